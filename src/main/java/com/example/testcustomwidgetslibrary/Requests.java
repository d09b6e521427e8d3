package com.example.testcustomwidgetslibrary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.example.testcustomwidgetslibrary.exception.TagException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends HTTP requests off the main thread and hands each result, on the main thread, to the
 * activity that started it, which implements RequestListener.
 */
public class Requests {

    private static final String TAG = "Requests";

    private final Context context;
    private final boolean logging;
    /**
     * Built on the main looper, so the dialog is dismissed and the listener is called on the main
     * thread, whichever thread posts.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The context shows the loading dialog; with logging on, each request and its answer are
     * written to the log.
     */
    public Requests(Context context, boolean logging) {
        this.context = context;
        this.logging = logging;
    }

    /**
     * POSTs params as a JSON object (no body when null) with the content type and headers given,
     * showing a loading dialog while it runs when showLoadingDialog is set. The body comes back
     * parsed as the expected type through onRequestLoadSuccessful; an I/O error, a status outside
     * 2xx or a body that does not parse comes back through onRequestLoadFailed.
     */
    public void createPostRequest(final String url, Map<String, Object> params,
                                  final RequestTypeOfExpectedResponseEnum expectedResponse,
                                  final boolean useCache, final Activity activity,
                                  boolean showLoadingDialog, String loadingMessage, int loadingDialogTheme,
                                  LoadingDialogProgressStyleEnum progressStyle, boolean cancelable,
                                  final String contentType, final Map<String, String> headers,
                                  final String requestTag) throws TagException {
        // This check comes before the dialog is shown or a thread is started, so a refused request
        // leaves nothing behind.
        if (requestTag == null || requestTag.isEmpty()) {
            throw new TagException("Every request needs a tag");
        }

        final ProgressDialog dialog;
        if (showLoadingDialog) {
            dialog = new ProgressDialog(context, loadingDialogTheme);
            dialog.setMessage(loadingMessage);
            dialog.setProgressStyle(progressStyle.style);
            dialog.setCancelable(cancelable);
            dialog.show();
        } else {
            dialog = null;
        }

        // Serialized on the calling thread, so params is read before this method returns. A null
        // params map sends no body at all.
        final String body = params == null ? null : new JSONObject(params).toString();
        new Thread(() -> {
            Object result;
            try {
                // JSON_OBJECT is the only expected type.
                result = new JSONObject(post(url, body, useCache, contentType, headers));
            } catch (IOException | JSONException e) {
                // The exception itself becomes the result, and the main-thread step tells failure
                // from success by its type.
                result = e;
            }
            if (logging) {
                Log.d(TAG, "POST " + url + " " + body + " -> " + result);
            }
            final Object answer = result;
            mainHandler.post(() -> {
                // When cancelable is set, the user may already have closed the dialog, so it is
                // dismissed only if still showing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The cast fails on the main thread if the activity does not implement
                // RequestListener.
                RequestListener listener = (RequestListener) activity;
                if (answer instanceof Exception) {
                    listener.onRequestLoadFailed(answer, requestTag);
                } else {
                    listener.onRequestLoadSuccessful(answer, requestTag);
                }
            });
        }).start();
    }

    private static String post(String url, String body, boolean useCache, String contentType,
                               Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setUseCaches(useCache);
            // This is set before the extra headers, so a Content-Type entry in headers replaces
            // it.
            connection.setRequestProperty("Content-Type", contentType);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // Any status outside 200 to 299 becomes an IOException, and its body is never read. A
            // 204 passes this check, but its empty body then fails JSON parsing.
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            // Runs after success and after every throw, so the connection is always released.
            connection.disconnect();
        }
    }
}
