/*
 * Drives the institution, grade and course screens under Robolectric against TestApi, checking
 * what each screen posts, lists, saves and starts next. It also checks the Commons rules for a
 * stored choice. Screens.until waits for a list's adapter to appear or be replaced, which marks a
 * shown answer. selected() reads a row's highlight from the drawable its circle was created from.
 * Several tests pre-seed the choice with Commons.save… or with raw preference writes before
 * building a screen.
 */
package rs.rts.mojaskola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Choosing an institution, a grade and a course, and the stored-choice rules behind them. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceTest {

    private static final String API = TestApi.BASE;
    /**
     * Paths the screens post to. answer sets TestApi's reply for a path, and received is read back
     * to check what was posted.
     */
    private static final String INSTITUTIONS = "/mobile/school/institution";
    private static final String GRADES = "/mobile/school/grade";
    private static final String COURSES = "/mobile/school/course";

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A row counts as chosen only when its circle's background was created from
     * R.drawable.active_button.
     */
    private static boolean selected(RecyclerView list, int position, int circleId) {
        View circle = Screens.row(list, position).findViewById(circleId);
        return shadowOf(circle.getBackground()).getCreatedFromResId() == R.drawable.active_button;
    }

    @Test
    public void choosesAnInstitutionAndHighlightsTheSavedOneOnReload() throws Exception {
        // Server order puts Прва (id 1) at row 0 and Друга (id 2) at row 1.
        TestApi.answer(INSTITUTIONS, "{\"result\":0,\"institutions\":[{\"institution_id\":1,\"name\":\"Прва\"},"
                + "{\"institution_id\":2,\"name\":\"Друга\"}]}");
        ActivityController<IzborInstitucijeActivity> controller = Robolectric.buildActivity(IzborInstitucijeActivity.class).setup();
        Activity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.recycler_izbor_institucija);
        Screens.until(() -> list.getAdapter() != null);
        assertEquals("Друга", Screens.text(Screens.row(list, 1), R.id.ime_institucije));
        // With nothing chosen, dalje is disabled. Clicking it anyway only shows a toast and starts
        // no activity.
        assertFalse(screen.findViewById(R.id.dalje).isEnabled());

        screen.findViewById(R.id.dalje).performClick();
        assertEquals("Изаберите институцију", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Choosing row 1 must also leave row 0 unhighlighted, so at most one institution is
        // marked.
        Screens.row(list, 1).performClick();
        assertTrue(selected(list, 1, R.id.checkbox));
        assertFalse(selected(list, 0, R.id.checkbox));
        screen.findViewById(R.id.dalje).performClick();
        // dalje saves id 2 and its name through Commons, then passes both to the grade screen as
        // the idInstitucije and imeInstitucije extras.
        assertEquals(2, Commons.getInstitution(context).getInstitution_id());
        assertEquals("Друга", Commons.getInstitutionName(context));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(IzborRazredaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("idInstitucije", -1));
        assertEquals("Друга", next.getStringExtra("imeInstitucije"));

        // The reload reverses the order, so the saved Друга moves to row 0.
        TestApi.answer(INSTITUTIONS, "{\"result\":0,\"institutions\":[{\"institution_id\":2,\"name\":\"Друга\"},"
                + "{\"institution_id\":1,\"name\":\"Прва\"}]}");
        // This tap on Прва is never saved. After the reload, the highlight follows the saved id 2,
        // and dalje keeps Друга.
        Screens.row(list, 0).performClick();
        RecyclerView.Adapter<?> before = list.getAdapter();
        // pause/resume makes the screen fetch again. Waiting for a different adapter instance
        // separates the reloaded list from the old one.
        controller.pause().resume();
        Screens.until(() -> list.getAdapter() != before);
        assertTrue(selected(list, 0, R.id.checkbox));
        assertFalse(selected(list, 1, R.id.checkbox));
        screen.findViewById(R.id.dalje).performClick();
        assertEquals("Друга", Commons.getInstitutionName(context));
    }

    @Test
    public void laterLaunchSkipsToCoursesWhenAnInstitutionIsSaved() {
        // With an institution already saved, the institution screen goes straight to the course
        // screen and finishes itself.
        Commons.saveInstitutionIdAndName(context, 2, "Друга");
        Activity screen = Robolectric.buildActivity(IzborInstitucijeActivity.class).setup().get();
        assertEquals(IzborPredmetaActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void choosesAGradeOfTheInstitution() throws Exception {
        TestApi.answer(GRADES, "{\"result\":0,\"grades\":[{\"grade_id\":11,\"name\":\"Први\"},{\"grade_id\":12,\"name\":\"Други\"}]}");
        // Institution 7 from the extras must reach the server as institution_id in the grade
        // request body.
        Intent intent = new Intent(context, IzborRazredaActivity.class).putExtra("idInstitucije", 7).putExtra("imeInstitucije", "Прва");
        ActivityController<IzborRazredaActivity> controller = Robolectric.buildActivity(IzborRazredaActivity.class, intent).setup();
        Activity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.recycler_izbor_razreda);
        Screens.until(() -> list.getAdapter() != null);
        assertEquals(7, new JSONObject(TestApi.received.get(GRADES)).getInt("institution_id"));
        assertEquals("Други", Screens.text(Screens.row(list, 1), R.id.razred));

        // Saving with no grade chosen only shows a toast.
        screen.findViewById(R.id.sacuvaj).performClick();
        assertEquals("Изаберите разред", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        Screens.row(list, 1).performClick();
        assertTrue(selected(list, 1, R.id.razred_checkbox));
        assertTrue(screen.findViewById(R.id.sacuvaj).isEnabled());
        // Saving grade 12 stores its id and name and opens the course screen.
        screen.findViewById(R.id.sacuvaj).performClick();
        assertEquals(12, Commons.getRazred(context).getGrade_id());
        assertEquals("Други", Commons.getGradeName(context));
        assertEquals(IzborPredmetaActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // A tap left unsaved gives way to the stored grade on reload, name and id alike.
        Screens.row(list, 0).performClick();
        RecyclerView.Adapter<?> before = list.getAdapter();
        controller.pause().resume();
        Screens.until(() -> list.getAdapter() != before);
        screen.findViewById(R.id.sacuvaj).performClick();
        assertEquals("Други", Commons.getGradeName(context));

        // The back button finishes the grade screen.
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptyGradeListDisablesSavingAChoiceMadeBefore() {
        // Tapping the single grade enables save. Reloading with an empty list must disable it
        // again, even though that earlier tap happened.
        TestApi.answer(GRADES, "{\"result\":0,\"grades\":[{\"grade_id\":11,\"name\":\"Први\"}]}");
        ActivityController<IzborRazredaActivity> controller = Robolectric.buildActivity(IzborRazredaActivity.class).setup();
        View save = controller.get().findViewById(R.id.sacuvaj);
        RecyclerView list = controller.get().findViewById(R.id.recycler_izbor_razreda);
        Screens.until(() -> list.getAdapter() != null);
        Screens.row(list, 0).performClick();
        assertTrue(save.isEnabled());

        TestApi.answer(GRADES, "{\"result\":0,\"grades\":[]}");
        controller.pause().resume();
        Screens.until(() -> TestApi.received.containsKey(GRADES));
        // Waits until the empty reply has been handled, so the disabled state is checked after the
        // reload rather than before it.
        Screens.awaitAnswer();
        assertFalse(save.isEnabled());
    }

    @Test
    public void choosesACourseOfTheSavedGrade() throws Exception {
        // With the saved grade 12, the course request must carry grade_id 12, and the menu shows
        // both saved names.
        Commons.saveInstitutionIdAndName(context, 2, "Друга");
        Commons.saveGradeIdAndName(context, 12, "Други");
        TestApi.answer(COURSES, "{\"result\":0,\"courses\":[{\"course_id\":121,\"name\":\"Физика\"}]}");
        Activity screen = Robolectric.buildActivity(IzborPredmetaActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_izbor_predmeta);
        Screens.until(() -> list.getAdapter() != null);
        assertEquals(12, new JSONObject(TestApi.received.get(COURSES)).getInt("grade_id"));
        assertEquals("Други", Screens.text(screen.getWindow().getDecorView(), R.id.menu_razred));
        assertEquals("Друга", Screens.text(screen.getWindow().getDecorView(), R.id.ime_institucije_menu));

        // Tapping a course starts the lessons screen with its id and name as the courseId and
        // imePredmeta extras.
        Screens.row(list, 0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LekcijeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(121, next.getIntExtra("courseId", -1));
        assertEquals("Физика", next.getStringExtra("imePredmeta"));
    }

    @Test
    public void answersThatAreNotSuccessLeaveTheListEmpty() {
        // Two non-success cases: result 1 even with a course listed, and null, which removes the
        // path so the server has no answer. In both, no adapter is set.
        for (String answer : new String[]{"{\"result\":1,\"courses\":[{\"course_id\":1,\"name\":\"X\"}]}", null}) {
            if (answer == null) {
                TestApi.answers.remove(COURSES);
            } else {
                TestApi.answer(COURSES, answer);
            }
            Activity screen = Robolectric.buildActivity(IzborPredmetaActivity.class).setup().get();
            Screens.awaitAnswer();
            assertNull(((RecyclerView) screen.findViewById(R.id.recycler_izbor_predmeta)).getAdapter());
        }

        // A reply without "result", such as an error reply, is no success on any screen.
        Map<Class<? extends Activity>, Integer> lists = Map.of(IzborInstitucijeActivity.class, R.id.recycler_izbor_institucija,
                IzborRazredaActivity.class, R.id.recycler_izbor_razreda, IzborPredmetaActivity.class, R.id.recycler_izbor_predmeta,
                LekcijeActivity.class, R.id.lekcije_recycler);
        // Every list path replies with an error object that has no "result". Each of the four
        // screens must then leave its list without an adapter.
        for (String path : new String[]{INSTITUTIONS, GRADES, COURSES, "/mobile/school/lesson"}) {
            TestApi.answer(path, "{\"error\":\"X\"}");
        }
        for (Map.Entry<Class<? extends Activity>, Integer> list : lists.entrySet()) {
            Activity screen = Robolectric.buildActivity(list.getKey()).setup().get();
            Screens.awaitAnswer();
            assertNull(((RecyclerView) screen.findViewById(list.getValue())).getAdapter());
        }
    }

    @Test
    public void aHalfWrittenChoiceCountsAsNoneAndAChangeOfSettingsClearsBoth() {
        // An id saved without a name counts as no institution, and a grade name saved without an
        // id counts as no grade.
        context.getSharedPreferences("mojaskolaprefs", Context.MODE_PRIVATE).edit().putInt("selectedInstitutionId", 3).commit();
        assertNull(Commons.getInstitution(context));
        context.getSharedPreferences("mojaskolaprefs", Context.MODE_PRIVATE).edit().putString("selectedgradeName", "Први").commit();
        assertNull(Commons.getRazred(context));

        // Id 0 is stored and read back as a real choice. clearSharedPrefs then removes both the
        // institution and the grade.
        Commons.saveInstitutionIdAndName(context, 0, "Прва");
        Commons.saveGradeIdAndName(context, 0, "Први");
        assertEquals("Прва", Commons.getInstitution(context).getName());
        assertEquals("Први", Commons.getRazred(context).getName());
        Commons.clearSharedPrefs(context);
        assertNull(Commons.getInstitution(context));
        assertNull(Commons.getRazred(context));
    }
}
