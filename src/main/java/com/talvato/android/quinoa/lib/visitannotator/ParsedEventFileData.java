package com.talvato.android.quinoa.lib.visitannotator;

import java.util.List;

public class ParsedEventFileData {
    private final String mCorrelationId;
    private final String mParentCorrelationId;
    private final String mVisitId;
    private final List<EventFromFile> mEvents;

    public ParsedEventFileData(String correlationId, String parentCorrelationId, String visitId, List<EventFromFile> events) {
        mCorrelationId = correlationId;
        mParentCorrelationId = parentCorrelationId;
        mVisitId = visitId;
        mEvents = events;
    }

    public String getCorrelationId() {
        return mCorrelationId;
    }

    public String getParentCorrelationId() {
        return mParentCorrelationId;
    }

    public String getVisitId() {
        return mVisitId;
    }

    public List<EventFromFile> getEvents() {
        return mEvents;
    }
}
