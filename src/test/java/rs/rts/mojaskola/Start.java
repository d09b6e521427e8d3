package rs.rts.mojaskola;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host here, Robolectric, against the API stand-in (see the README): opens
 * the launcher, then takes the first row of each screen and prints what each screen lists.
 * Kept out of the default test run; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        // Nothing here loads TestApi, so its server and base URL are not in play.
        Activity screen = Robolectric.buildActivity(IzborInstitucijeActivity.class).setup().get();
        RecyclerView list = show(screen, R.id.recycler_izbor_institucija, R.id.ime_institucije);
        // Clicking a row selects it; dalje then moves on, and Screens.next fails if another screen
        // opened.
        Screens.row(list, 0).performClick();
        screen.findViewById(R.id.dalje).performClick();

        screen = Screens.next(screen, IzborRazredaActivity.class);
        list = show(screen, R.id.recycler_izbor_razreda, R.id.razred);
        Screens.row(list, 0).performClick();
        screen.findViewById(R.id.sacuvaj).performClick();

        screen = Screens.next(screen, IzborPredmetaActivity.class);
        list = show(screen, R.id.recycler_izbor_predmeta, R.id.ime_predmeta);
        // On the course list the row click itself opens the lessons, with no button.
        Screens.row(list, 0).performClick();

        screen = Screens.next(screen, LekcijeActivity.class);
        show(screen, R.id.lekcije_recycler, R.id.naslov_lekcije);
    }

    private static RecyclerView show(Activity screen, int listId, int textId) {
        RecyclerView list = screen.findViewById(listId);
        // Each screen fills its list only after its request is answered.
        Screens.until(() -> list.getAdapter() != null);
        System.out.println(screen.getClass().getSimpleName() + ":");
        // Every row is laid out and read, so each must fit in the height Screens.row lays out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            System.out.println("  " + Screens.text(Screens.row(list, i), textId));
        }
        return list;
    }
}
