/*
 * Tests the lessons screen against TestApi, whose server starts when the API field first reads
 * TestApi.BASE. The first test answers the lesson path with two lessons and opens the screen with
 * a course id and name. It then waits for the list, checks the posted course_id, the header, the
 * rows and the thumbnail, follows both player links and presses back. The second test opens the
 * player directly.
 */
package rs.rts.mojaskola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/** A course's lessons and playing one of them. */
@RunWith(RobolectricTestRunner.class)
public class LessonsTest {

    private static final String API = TestApi.BASE;
    private static final String LESSONS = "/mobile/school/lesson";

    @Test
    public void listsTheCourseLessonsAndOpensThePlayer() throws Exception {
        // answer also drops any body received earlier on this path, so the course_id read below
        // comes from this screen's request.
        TestApi.answer(LESSONS, "{\"result\":0,\"lessons\":["
                + "{\"name\":\"Азбука\",\"thumb\":\"" + API + "/1.png\",\"video\":\"" + API + "/1.mp4\"},"
                + "{\"name\":\"Слова\",\"thumb\":\"" + API + "/2.png\",\"video\":\"" + API + "/2.mp4\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LekcijeActivity.class)
                .putExtra("courseId", 111).putExtra("imePredmeta", "Српски језик");
        Activity screen = Robolectric.buildActivity(LekcijeActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.lekcije_recycler);
        // The answer arrives on the server's thread, so the main looper is run until the adapter
        // is set, failing after 500 rounds.
        Screens.until(() -> list.getAdapter() != null);
        assertEquals(111, new JSONObject(TestApi.received.get(LESSONS)).getInt("course_id"));
        View decor = screen.getWindow().getDecorView();
        assertEquals("Српски језик", Screens.text(decor, R.id.ime_predmeta));
        // The count shown is the number of lessons in the answer above, here two.
        assertEquals("2", Screens.text(decor, R.id.broj_lekcija));
        assertEquals("Слова", Screens.text(Screens.row(list, 1), R.id.naslov_lekcije));
        ImageView thumb = Screens.row(list, 0).findViewById(R.id.thumb_lekcije);
        assertEquals(R.drawable.story_thumb, shadowOf(thumb.getDrawable()).getCreatedFromResId());

        Screens.row(list, 0).findViewById(R.id.pregledaj).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // thumbnail click's intent.
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(API + "/1.mp4", player.getStringExtra("videoUrl"));
        // The thumbnail opens the same player as the pregledaj button, with its own row's video.
        Screens.row(list, 1).findViewById(R.id.thumb_lekcije).performClick();
        assertEquals(API + "/2.mp4", shadowOf(screen).getNextStartedActivity().getStringExtra("videoUrl"));

        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void playsTheLessonVideo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class)
                .putExtra("videoUrl", API + "/1.mp4");
        Activity screen = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) screen.findViewById(R.id.videoView));
        assertEquals(API + "/1.mp4", video.getVideoURIString());
        // START means the player called start on the view after setting its URI.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
