package com.talvato.android.quinoa.lib.visitannotator.demographic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.talvato.android.quinoa.lib.GlobalGson;
import com.talvato.android.quinoa.lib.components.BaseEventItem;
import com.talvato.android.quinoa.lib.components.SensorEventType;
import com.talvato.android.quinoa.lib.components.demographic.DemographicEventItem;
import com.talvato.android.quinoa.lib.visitannotator.ParsedEventFileData;

import org.junit.Test;

import java.util.Collections;

public class DemographicAnnotatorTest {

    @Test
    public void annotatesVisitWithItsIdsAndDemographicData() {
        DemographicAnnotator annotator = new DemographicAnnotator(new DemographicData());
        BaseEventItem item = annotator.buildAnnotationEventItem(
                new ParsedEventFileData("corr", "parent", "visit", Collections.emptyList()));

        assertTrue(item instanceof DemographicEventItem);
        JsonObject json = GlobalGson.INSTANCE.toJsonTree(item).getAsJsonObject();
        assertEquals("corr", json.get("correlationId").getAsString());
        assertEquals("parent", json.get("parentCorrelationId").getAsString());
        assertEquals("visit", json.get("visitId").getAsString());
        assertTrue(json.has("demographicData"));
        assertEquals(SensorEventType.DEMOGRAPHIC_EVENT, annotator.getAnnotationEventType());
    }
}
