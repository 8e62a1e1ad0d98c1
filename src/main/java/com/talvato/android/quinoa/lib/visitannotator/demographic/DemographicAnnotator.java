/*
 * Implements VisitAnnotator by attaching one fixed DemographicData, supplied at construction, to
 * each parsed visit. Every call builds an item stamped with the current time that carries the
 * visit's correlation id, parent correlation id and visit id, and the type reported is
 * DEMOGRAPHIC_EVENT.
 */
package com.talvato.android.quinoa.lib.visitannotator.demographic;

import com.talvato.android.quinoa.lib.components.BaseEventItem;
import com.talvato.android.quinoa.lib.components.SensorEventType;
import com.talvato.android.quinoa.lib.components.demographic.DemographicEventItem;
import com.talvato.android.quinoa.lib.visitannotator.ParsedEventFileData;
import com.talvato.android.quinoa.lib.visitannotator.VisitAnnotator;

import java.util.Date;

public class DemographicAnnotator implements VisitAnnotator {
    private DemographicData mDemographicData;

    public DemographicAnnotator(DemographicData demographicData) {
        mDemographicData = demographicData;
    }

    @Override
    public BaseEventItem buildAnnotationEventItem(ParsedEventFileData parsedEventFileData) {
        // Never returns null and ignores the parsed events. The same DemographicData instance is
        // shared by all items built.
        return new DemographicEventItem(new Date(), parsedEventFileData.getCorrelationId(), parsedEventFileData.getParentCorrelationId(),
                parsedEventFileData.getVisitId(), mDemographicData);
    }

    @Override
    public SensorEventType getAnnotationEventType() {
        return SensorEventType.DEMOGRAPHIC_EVENT;
    }
}
