/*
 * Exercises Requests.createPostRequest under Robolectric against TestApi, with Caller as both the
 * dialog context and the listener that records each callback. The post helper fixes every argument
 * except URL, params, headers and tag, so each test varies only those. awaitResult waits until
 * Caller's tag is set, which is how a test knows a callback has arrived. The tests cover the
 * success path with its dialog and headers, three kinds of failure, and the refusal of a request
 * with no tag.
 */
package com.example.testcustomwidgetslibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

import com.example.testcustomwidgetslibrary.exception.TagException;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import rs.rts.mojaskola.R;
import rs.rts.mojaskola.TestApi;

/** The POST request helper: what it sends, its loading dialog, and what it hands back. */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

    /** An activity that starts requests and keeps what comes back. */
    public static class Caller extends Activity implements RequestListener {
        /**
         * keep sets these four together. tag stays null until a callback arrives, so awaitResult
         * and the failure loop use it as the "answered" flag.
         */
        Object result;
        String tag;
        boolean succeeded;
        boolean onMainThread;

        @Override
        public void onRequestLoadSuccessful(Object result, String requestTag) {
            keep(result, requestTag, true);
        }

        @Override
        public void onRequestLoadFailed(Object result, String requestTag) {
            keep(result, requestTag, false);
        }

        private void keep(Object result, String requestTag, boolean succeeded) {
            this.result = result;
            this.tag = requestTag;
            this.succeeded = succeeded;
            // Records whether the callback ran on the main looper, which Requests ensures by
            // posting through a Handler bound to the main looper.
            this.onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    /**
     * setup() takes the activity through create, start and resume, so it can host the
     * ProgressDialog that Requests builds from it.
     */
    private final Caller caller = Robolectric.buildActivity(Caller.class).setup().get();

    /**
     * Every call shows a non-cancelable spinner dialog with this message, posts application/json
     * with caching on and logging on, and expects a JSON object back.
     */
    private void post(String url, Map<String, Object> params, Map<String, String> headers, String tag) throws TagException {
        new Requests(caller, true).createPostRequest(url, params, RequestTypeOfExpectedResponseEnum.JSON_OBJECT, true,
                caller, true, "Учитавање...", R.style.MyAlertDialogStyle2, LoadingDialogProgressStyleEnum.STYLE_SPINNER,
                false, "application/json", headers, tag);
    }

    private void awaitResult() {
        rs.rts.mojaskola.Screens.until(() -> caller.tag != null);
    }

    @Test
    public void postsTheParamsAsJsonAndHandsTheParsedAnswerToTheCaller() throws Exception {
        // The reply carries "n":5, and the test later reads it from the parsed JSONObject that
        // Caller received.
        TestApi.answer("/echo", "{\"result\":0,\"n\":5}");
        Map<String, Object> params = new HashMap<>();
        params.put("grade_id", 12);
        post(TestApi.BASE + "/echo", params, Collections.singletonMap("X-Token", "abc"), "ucitavanje");

        // The dialog is checked before awaitResult because it is dismissed only inside the
        // main-thread callback.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Учитавање...", shadowOf(dialog).getMessage().toString());
        assertEquals(ProgressDialog.STYLE_SPINNER, shadowOf(dialog).getProgressStyle());
        assertFalse(shadowOf(dialog).isCancelable());
        awaitResult();
        assertFalse(dialog.isShowing());

        // new JSONObject(params) serialises {grade_id=12} into the body, so the server sees
        // grade_id 12. The test reads header names in lower case.
        assertEquals(12, new JSONObject(TestApi.received.get("/echo")).getInt("grade_id"));
        assertEquals("application/json", TestApi.headers.get("content-type"));
        assertEquals("abc", TestApi.headers.get("x-token"));
        assertTrue(caller.succeeded);
        assertTrue(caller.onMainThread);
        assertEquals("ucitavanje", caller.tag);
        assertEquals(5, ((JSONObject) caller.result).getInt("n"));
    }

    @Test
    public void errorsStatusesAndUnreadableBodiesComeBackAsFailures() throws Exception {
        // Binding to port 0 yields a free loopback port; closing the socket leaves nothing
        // listening there, so the POST fails to connect.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        TestApi.answer("/text", "not json");
        // The test expects an IOException for /missing, the kind post raises for a status outside
        // 2xx.
        TestApi.answers.remove("/missing");
        String[] urls = {"http://127.0.0.1:" + closedPort + "/x", TestApi.BASE + "/missing", TestApi.BASE + "/text"};
        // Each entry pairs with the URL at the same index: a refused connection, a missing path,
        // and "not json", which fails JSONObject parsing.
        Class<?>[] errors = {IOException.class, IOException.class, JSONException.class};
        for (int i = 0; i < urls.length; i++) {
            // Resetting tag makes awaitResult wait for this request's callback instead of
            // accepting the previous one.
            caller.tag = null;
            post(urls[i], null, null, "t" + i);
            awaitResult();
            assertFalse(urls[i], caller.succeeded);
            assertEquals("t" + i, caller.tag);
            assertTrue(urls[i] + ": " + caller.result, errors[i].isInstance(caller.result));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // With params null, no body is written, so the server recorded an empty string for /text.
        assertEquals("", TestApi.received.get("/text"));
    }

    @Test
    public void aRequestWithoutATagIsRefusedBeforeAnythingIsSent() {
        // Both null and "" fail the tag check at the top of createPostRequest, before the dialog
        // or the thread is created.
        for (String tag : new String[]{null, ""}) {
            try {
                post(TestApi.BASE + "/untagged", null, null, tag);
                fail("no TagException for " + tag);
            } catch (TagException expected) {
                assertNull(ShadowDialog.getLatestDialog());
            }
        }
        // Running the main looper would deliver any callback that had been posted; the test then
        // checks that none arrived and that nothing reached /untagged.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(TestApi.received.get("/untagged"));
        assertNull(caller.tag);
    }
}
