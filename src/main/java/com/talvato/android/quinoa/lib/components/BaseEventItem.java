package com.talvato.android.quinoa.lib.components;

import java.util.Date;

public class BaseEventItem {
    private final Date date;
    private final String correlationId;
    private final String parentCorrelationId;
    private final String visitId;

    public BaseEventItem(Date date, String correlationId, String parentCorrelationId, String visitId) {
        this.date = date;
        this.correlationId = correlationId;
        this.parentCorrelationId = parentCorrelationId;
        this.visitId = visitId;
    }
}
