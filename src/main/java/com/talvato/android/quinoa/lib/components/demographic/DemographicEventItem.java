package com.talvato.android.quinoa.lib.components.demographic;

import com.talvato.android.quinoa.lib.components.BaseEventItem;
import com.talvato.android.quinoa.lib.visitannotator.demographic.DemographicData;

import java.util.Date;

public class DemographicEventItem extends BaseEventItem {
    private final DemographicData demographicData;

    public DemographicEventItem(Date date, String correlationId, String parentCorrelationId, String visitId,
                                DemographicData demographicData) {
        super(date, correlationId, parentCorrelationId, visitId);
        this.demographicData = demographicData;
    }
}
