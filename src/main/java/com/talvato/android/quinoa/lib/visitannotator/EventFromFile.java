package com.talvato.android.quinoa.lib.visitannotator;

public class EventFromFile {
    private final int mEventType;
    private final EventDetails mDetails;

    public EventFromFile(int eventType, EventDetails details) {
        mEventType = eventType;
        mDetails = details;
    }

    public int getEventType() {
        return mEventType;
    }

    public EventDetails getDetails() {
        return mDetails;
    }
}
