package com.talvato.android.quinoa.lib.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class GeneralConfigTypeTest {

    @Test
    public void exactNameFindsType() {
        assertEquals(GeneralConfigType.VISIT_DETECTOR, GeneralConfigType.getByName("VISIT_DETECTOR"));
    }

    @Test
    public void otherCaseUnknownOrNullNameGivesNull() {
        assertNull(GeneralConfigType.getByName("visit_detector"));
        assertNull(GeneralConfigType.getByName("VISIT"));
        assertNull(GeneralConfigType.getByName(null));
    }
}
