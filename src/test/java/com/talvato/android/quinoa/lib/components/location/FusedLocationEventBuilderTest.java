package com.talvato.android.quinoa.lib.components.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.location.LocationRequest;
import com.google.gson.JsonParser;
import com.talvato.android.quinoa.lib.configuration.ConfigSection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FusedLocationEventBuilderTest {
    private static final String VALID = "{priority:'PRIORITY_LOW_POWER',fastestInterval:1000,interval:5000,smallestDisplacement:25}";

    private static ConfigSection cfg(String json) {
        return new ConfigSection(JsonParser.parseString(json).getAsJsonObject());
    }

    @Test
    public void validConfigBuildsProducerWithAllSettings() throws Exception {
        FusedLocationEventBuilder builder = new FusedLocationEventBuilder();
        assertTrue(builder.build(cfg(VALID), null, null) instanceof FusedLocationEventProducer);

        LocationRequest request = builder.getLocationRequest(cfg(VALID));
        assertEquals(LocationRequest.PRIORITY_LOW_POWER, request.getPriority());
        assertEquals(1000, request.getFastestInterval());
        assertEquals(5000, request.getInterval());
        assertEquals(25f, request.getSmallestDisplacement(), 0f);
    }

    @Test
    public void priorityNamesMapIgnoringCase() throws Exception {
        String[] names = {"priority_high_accuracy", "Priority_Balanced_Power_Accuracy", "PRIORITY_LOW_POWER", "priority_no_power"};
        int[] expected = {LocationRequest.PRIORITY_HIGH_ACCURACY, LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY,
                LocationRequest.PRIORITY_LOW_POWER, LocationRequest.PRIORITY_NO_POWER};
        for (int i = 0; i < names.length; i++) {
            String json = VALID.replace("PRIORITY_LOW_POWER", names[i]);
            assertEquals(names[i], expected[i], new FusedLocationEventBuilder().getLocationRequest(cfg(json)).getPriority());
        }
    }

    @Test
    public void unknownPriorityOrAnyMissingKeyGivesNullAndIsTraced() {
        String[] bad = {
                VALID.replace("PRIORITY_LOW_POWER", "PRIORITY_MAX"),
                VALID.replace("'PRIORITY_LOW_POWER'", "''"),
                VALID.replace("priority:", "p:"),
                VALID.replace("fastestInterval", "fastest"),
                VALID.replace("interval:5000", "interval:null"),
                VALID.replace("smallestDisplacement", "displacement")};
        for (String json : bad) {
            ShadowLog.clear();
            assertNull(json, new FusedLocationEventBuilder().build(cfg(json), null, null));
            assertEquals(json, 1, ShadowLog.getLogsForTag("FusedLocationEventBuilder").size());
        }
    }
}
