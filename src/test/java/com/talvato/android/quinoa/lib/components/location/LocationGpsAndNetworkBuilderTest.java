package com.talvato.android.quinoa.lib.components.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.google.gson.JsonParser;
import com.talvato.android.quinoa.lib.configuration.ConfigSection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LocationGpsAndNetworkBuilderTest {
    private static ConfigSection cfg(String json) {
        return new ConfigSection(JsonParser.parseString(json).getAsJsonObject());
    }

    @Test
    public void validConfigBuildsProducers() {
        ConfigSection config = cfg("{minTimeInterval:1000,minDistanceInterval:5.5}");
        assertTrue(new LocationGpsBuilder().build(config, null, null) instanceof LocationGpsEventProducer);
        assertTrue(new LocationNetworkBuilder().build(config, null, null) instanceof LocationNetworkEventProducer);
    }

    @Test
    public void missingKeyGivesNullTracedByGpsOnly() {
        for (String json : new String[]{"{minDistanceInterval:5.5}", "{minTimeInterval:1000}", "{minTimeInterval:1000,minDistanceInterval:null}"}) {
            ShadowLog.clear();
            assertNull(json, new LocationGpsBuilder().build(cfg(json), null, null));
            assertEquals(json, Log.ERROR, ShadowLog.getLogsForTag("LocationGpsBuilder").get(0).type);
            ShadowLog.clear();
            assertNull(json, new LocationNetworkBuilder().build(cfg(json), null, null));
            assertTrue(json, ShadowLog.getLogs().isEmpty());
        }
    }
}
