/*
 * Sorts events by ascending event time in milliseconds; events with the same time compare as
 * equal.
 */
package com.example.testcustomwidgetslibrary.calendar.event;

import java.util.Comparator;

public class EventsComparator implements Comparator<Event> {

    @Override
    public int compare(Event o1, Event o2) {
        return (o1.getEventTimeInMillis()<o2.getEventTimeInMillis())? -1 :
                ((o1.getEventTimeInMillis()==o2.getEventTimeInMillis())? 0 : 1);
    }

}
