package com.talvato.android.quinoa.lib.components.continuous;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.talvato.android.quinoa.lib.configuration.ConfigSection;

import org.junit.Test;

public class PassiveLocationEventBuilderTest {

    private static RuntimeException buildFails(String json) {
        ConfigSection config = new ConfigSection(JsonParser.parseString(json).getAsJsonObject());
        return assertThrows(RuntimeException.class, () -> new PassiveLocationEventBuilder().build(null, null, config));
    }

    @Test
    public void positiveIntervalBuildsProducer() {
        ConfigSection config = new ConfigSection(JsonParser.parseString("{interval:1}").getAsJsonObject());
        assertTrue(new PassiveLocationEventBuilder().build(null, null, config) instanceof PassiveLocationEventProducer);
    }

    @Test
    public void missingOrNonPositiveIntervalThrows() {
        assertEquals("The config key interval must be present.", buildFails("{}").getMessage());
        assertEquals("The config key interval must be present.", buildFails("{interval:null}").getMessage());
        assertEquals("Interval must be greater than zero.", buildFails("{interval:0}").getMessage());
    }
}
