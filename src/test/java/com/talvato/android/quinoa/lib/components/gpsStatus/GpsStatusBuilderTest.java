package com.talvato.android.quinoa.lib.components.gpsStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.google.gson.JsonParser;
import com.talvato.android.quinoa.lib.QuinoaContext;
import com.talvato.android.quinoa.lib.components.UnableToBuildSensorProducerException;
import com.talvato.android.quinoa.lib.configuration.ConfigSection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GpsStatusBuilderTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final QuinoaContext mContext = new QuinoaContext(mApp);

    private Object build(String json) {
        return new GpsStatusBuilder().build(new ConfigSection(JsonParser.parseString(json).getAsJsonObject()), null, mContext);
    }

    @Test
    public void intervalWithFineLocationBuildsProducer() {
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(build("{interval:1000}") instanceof GpsStatusEventProducer);
    }

    @Test
    public void missingOrZeroIntervalIsAcceptedWithCoarseLocationOnly() {
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertTrue(build("{}") instanceof GpsStatusEventProducer);
        assertTrue(build("{interval:0}") instanceof GpsStatusEventProducer);
    }

    @Test
    public void negativeIntervalThrowsBeforePermissionCheck() {
        RuntimeException ex = assertThrows(RuntimeException.class, () -> build("{interval:-1}"));
        assertEquals(RuntimeException.class, ex.getClass());
    }

    @Test
    public void noLocationPermissionThrows() {
        assertThrows(UnableToBuildSensorProducerException.class, () -> build("{interval:1000}"));
    }
}
