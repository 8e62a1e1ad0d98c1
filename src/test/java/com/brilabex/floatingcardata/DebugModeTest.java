package com.brilabex.floatingcardata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugModeTest {
    @After
    public void disable() {
        DebugMode.enable(false);
    }

    @Test
    public void eventIsBroadcastOnlyWhileEnabled() {
        Application app = RuntimeEnvironment.getApplication();
        DebugMode.event(app, "off", "0");
        DebugMode.enable(true);
        DebugMode.event(app, "connectivity", "data");

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("com.brilabex.floatingcardata.DEBUG_EVENT", sent.get(0).getAction());
        assertEquals("connectivity", sent.get(0).getStringExtra("name"));
        assertEquals("data", sent.get(0).getStringExtra("data"));
    }
}
