/*
 * Checks the side drawer shared by the screens and the screens it opens. The menu button toggles
 * the drawer at the end edge, back and resume close it, the entries open the three info screens,
 * and the settings entry clears the stored choice and restarts. Every open or closed check goes
 * through settle, which advances the main looper and drives the drawer's scroll. Only after that
 * does it read isDrawerOpen, so each assertion sees the drawer at rest.
 */
package rs.rts.mojaskola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The side drawer, the settings change and the screens that the drawer opens. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private static final String API = TestApi.BASE;
    /**
     * INFO_SCREENS and INFO_ENTRIES pair by index: entry i opens screen i. The info-screen test
     * relies on this to know which entry belongs to the screen already shown.
     */
    private static final List<Class<? extends Activity>> INFO_SCREENS =
            Arrays.asList(UsloviKoriscenjaActivity.class, PravilaPrivatnostiActivity.class, OAplikacijiActivity.class);
    private static final int[] INFO_ENTRIES = {R.id.uslovi_layout, R.id.pravila_layout, R.id.o_aplikaciji_layout};

    private final Context context = RuntimeEnvironment.getApplication();

    /** Lets the drawer's animation run to its end: Robolectric never draws, so it calls computeScroll. */
    private static boolean settle(DrawerLayout drawer) {
        // 100 steps of 20 ms cover 2 s of looper time. After each step, computeScroll moves the
        // drawer one step further.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        // The drawer is checked at Gravity.END, the edge it opens from on these screens.
        return drawer.isDrawerOpen(Gravity.END);
    }

    @Test
    public void theMenuButtonOpensAndClosesTheDrawerAtTheEndEdgeOnEveryScreen() {
        // All seven screens share the drawer and its menu button.
        List<Class<? extends Activity>> screens = Arrays.asList(IzborInstitucijeActivity.class, IzborRazredaActivity.class,
                IzborPredmetaActivity.class, LekcijeActivity.class, UsloviKoriscenjaActivity.class,
                PravilaPrivatnostiActivity.class, OAplikacijiActivity.class);
        for (Class<? extends Activity> type : screens) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            DrawerLayout drawer = screen.findViewById(R.id.drawer);
            // The first click opens the drawer and the second closes it, so the button toggles.
            screen.findViewById(R.id.menu).performClick();
            assertTrue(type.getSimpleName(), settle(drawer));
            screen.findViewById(R.id.menu).performClick();
            assertFalse(type.getSimpleName(), settle(drawer));
        }
    }

    @Test
    public void backAndResumeCloseAnOpenDrawerFirst() {
        ActivityController<LekcijeActivity> controller = Robolectric.buildActivity(LekcijeActivity.class).setup();
        Activity screen = controller.get();
        DrawerLayout drawer = screen.findViewById(R.id.drawer);
        screen.findViewById(R.id.menu).performClick();
        assertTrue(settle(drawer));
        // With the drawer open, the first back closes it and keeps the screen. Only the second
        // back finishes the screen.
        screen.onBackPressed();
        assertFalse(settle(drawer));
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        screen.findViewById(R.id.menu).performClick();
        assertTrue(settle(drawer));
        // Resuming the screen closes a drawer that was left open.
        controller.pause().resume();
        assertFalse(settle(drawer));
    }

    @Test
    public void changingSettingsClearsTheChoiceAndStartsOver() {
        // promeni_podesavanja must clear both the saved institution and grade, start institution
        // choice and finish the course screen.
        Commons.saveInstitutionIdAndName(context, 2, "Друга");
        Commons.saveGradeIdAndName(context, 12, "Други");
        Activity screen = Robolectric.buildActivity(IzborPredmetaActivity.class).setup().get();
        screen.findViewById(R.id.promeni_podesavanja).performClick();
        assertNull(Commons.getInstitution(context));
        assertNull(Commons.getRazred(context));
        assertEquals(IzborInstitucijeActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void everyDrawerOpensTheTermsThePrivacyPolicyAndTheAboutPage() {
        // Only the four choice screens are checked here; the info screens' own drawers are checked
        // in the next test.
        for (Class<? extends Activity> type : Arrays.asList(IzborInstitucijeActivity.class, IzborRazredaActivity.class,
                IzborPredmetaActivity.class, LekcijeActivity.class)) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            for (int i = 0; i < INFO_ENTRIES.length; i++) {
                // performClick fires the entry's listener whether or not the drawer is open, so
                // the drawer is not opened first.
                screen.findViewById(INFO_ENTRIES[i]).performClick();
                assertEquals(type.getSimpleName(), INFO_SCREENS.get(i).getName(),
                        shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    @Test
    public void infoScreensShowTheirTextTheSavedChoiceAndTheOtherEntries() {
        // Each text is paired by index with INFO_SCREENS, and the body of each screen must show
        // it.
        int[] texts = {R.string.uslovi_tekst, R.string.pravila_tekst, R.string.o_aplikaciji_tekst};
        Commons.saveInstitutionIdAndName(context, 2, "Друга");
        Commons.saveGradeIdAndName(context, 12, "Други");
        for (int i = 0; i < INFO_SCREENS.size(); i++) {
            Activity screen = Robolectric.buildActivity(INFO_SCREENS.get(i)).setup().get();
            View decor = screen.getWindow().getDecorView();
            String name = INFO_SCREENS.get(i).getSimpleName();
            assertTrue(name, shows(decor, context.getString(texts[i])));
            // With a choice saved, the institution block is visible and shows the saved
            // institution and grade names.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.ime_institucije_layout).getVisibility());
            assertEquals("Друга", Screens.text(decor, R.id.ime_institucije_menu));
            assertEquals("Други", Screens.text(decor, R.id.menu_razred));

            DrawerLayout drawer = screen.findViewById(R.id.drawer);
            screen.findViewById(R.id.menu).performClick();
            assertTrue(settle(drawer));
            for (int j = 0; j < INFO_ENTRIES.length; j++) {
                screen.findViewById(INFO_ENTRIES[j]).performClick();
                // The entry for the screen already shown only closes the drawer and starts
                // nothing. The other two entries start their screens.
                if (i == j) {
                    assertFalse(name, settle(drawer));
                    assertNull(name, shadowOf(screen).getNextStartedActivity());
                } else {
                    assertEquals(name, INFO_SCREENS.get(j).getName(),
                            shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
                }
            }
            screen.findViewById(R.id.back).performClick();
            assertTrue(name, screen.isFinishing());
        }

        // Once the choice is cleared, the info screen hides the institution block entirely.
        Commons.clearSharedPrefs(context);
        Activity screen = Robolectric.buildActivity(OAplikacijiActivity.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.ime_institucije_layout).getVisibility());
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals the given string.
     * Partial matches do not count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theMenuScreenOpensInstitutionChoice() {
        // The menu screen's settings entry leads to institution choice.
        Activity screen = Robolectric.buildActivity(MenuActivity.class).setup().get();
        screen.findViewById(R.id.promeni_podesavanja).performClick();
        assertEquals(IzborInstitucijeActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
