package com.example.testcustomwidgetslibrary.calendar.event;

/**
 * A calendar event, ordered by its time through EventsComparator.
 */
public class Event {

    private final long eventTimeInMillis;

    public Event(long eventTimeInMillis) {
        this.eventTimeInMillis = eventTimeInMillis;
    }

    public long getEventTimeInMillis() {
        return eventTimeInMillis;
    }
}
