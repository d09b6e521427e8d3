/*
 * Checks three things: the channel arithmetic ColorUtil is expected to perform, the order
 * EventsComparator yields, and that a lesson-row layout inflates the library's CustomImageView and
 * CustomTextView.
 */
package com.example.testcustomwidgetslibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.example.testcustomwidgetslibrary.calendar.event.Event;
import com.example.testcustomwidgetslibrary.calendar.event.EventsComparator;
import com.example.testcustomwidgetslibrary.utils.ColorUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rs.rts.mojaskola.R;

/** Colours, event order and the widgets that the layouts inflate. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsLibraryTest {

    @Test
    public void darkerAndLighterColoursScaleEachChannelWithinItsBounds() {
        // Each colour channel is expected to scale by 1 - 0.2: 200→160, 100→80, 0 stays 0. Alpha
        // 100 is kept.
        assertEquals(Color.argb(100, 160, 80, 0), ColorUtil.getDarkerColor(Color.argb(100, 200, 100, 0), 0.2));
        // A factor of 1.5 would make every channel negative, so they are expected to stop at 0.
        assertEquals(Color.argb(100, 0, 0, 0), ColorUtil.getDarkerColor(Color.argb(100, 200, 100, 50), 1.5));
        // 100×1.5 gives 150, while 200×1.5 gives 300, which is expected to stop at 255. Alpha 7 is
        // kept.
        assertEquals(Color.argb(7, 150, 255, 0), ColorUtil.getLighterColor(Color.argb(7, 100, 200, 0), 0.5));
    }

    @Test
    public void eventsSortByTimeAndEqualTimesKeepTheirOrder() {
        // second and tie share time 200. Because List.sort is stable, they keep their input order
        // when the comparator calls them equal.
        Event late = new Event(300), first = new Event(100), second = new Event(200), tie = new Event(200);
        List<Event> events = new ArrayList<>(Arrays.asList(late, second, first, tie));
        events.sort(new EventsComparator());
        assertEquals(Arrays.asList(first, second, tie, late), events);
    }

    @Test
    public void layoutsInflateTheLibraryWidgets() {
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.row_lista_lekcija, null);
        assertTrue(row.findViewById(R.id.thumb_lekcije) instanceof CustomImageView);
        assertEquals("Погледај", ((CustomTextView) row.findViewById(R.id.pregledaj)).getText().toString());
    }
}
