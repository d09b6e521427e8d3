package rs.rts.mojaskola;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives the app's screens in Robolectric as a user would. */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper until condition holds; requests answer on another thread. */
    public static void until(BooleanSupplier condition) {
        // idleFor runs only tasks due within 10 ms of the looper's own clock; the real sleep gives
        // the request thread time. 500 rounds give at least about 5 s of wall time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more so a condition that turned true on the last round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits until the request's answer has reached the screen: Requests then closes its dialog. */
    static void awaitAnswer() {
        // Needs a dialog to have been shown at all. A null latest dialog keeps waiting until
        // timeout.
        until(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The row at position of a list, laid out so that its views exist. */
    static View row(RecyclerView list, int position) {
        // A tall exact height lays out every row that fits in 20000 px; findViewByPosition gives
        // null for rows outside it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Starts the screen that activity asked for, as Android would. */
    static <T extends Activity> T next(Activity activity, Class<T> expected) {
        // Null when the activity started nothing; the assertion then fails with the expected class
        // in its message.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue("expected " + expected.getSimpleName() + ", got " + intent,
                intent != null && expected.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
