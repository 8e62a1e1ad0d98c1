package com.talvato.android.quinoa.lib.errors;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonObject;
import com.talvato.android.quinoa.lib.GlobalGson;
import com.talvato.android.quinoa.lib.QuinoaContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorManagerTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final QuinoaContext mContext = new QuinoaContext(mApp);

    private static JsonObject json(ErrorEvent event) {
        return GlobalGson.INSTANCE.toJsonTree(event).getAsJsonObject();
    }

    private static String methods(ErrorEvent event) {
        StringBuilder result = new StringBuilder();
        for (Object line : json(event).getAsJsonArray("backtrace")) {
            result.append(((JsonObject) line).get("method").getAsString());
        }
        return result.toString();
    }

    private static Exception withTrace(String... classes) {
        Exception ex = new Exception();
        StackTraceElement[] trace = new StackTraceElement[classes.length];
        for (int i = 0; i < classes.length; i++) {
            trace[i] = new StackTraceElement(classes[i], "m" + i, "F.java", i);
        }
        ex.setStackTrace(trace);
        return ex;
    }

    @Test
    public void recordedErrorIsReturnedOnceThenCleared() throws Exception {
        new ErrorManager(mContext).recordError(new IllegalStateException("boom"), ErrorType.GENERAL);

        ErrorEvent[] events = new ErrorManager(mContext).getErrorsAndClear();
        assertEquals(1, events.length);
        JsonObject event = json(events[0]);
        assertEquals("IllegalStateException", event.get("name").getAsString());
        assertEquals(ErrorType.GENERAL.getPrefix() + "boom", event.get("message").getAsString());
        assertEquals(ErrorType.GENERAL.getTag(), event.get("tag").getAsString());
        assertEquals("2.4.1", event.get("sdkVersion").getAsString());
        assertEquals(mApp.getPackageName(), event.get("appId").getAsString());
        assertEquals(mApp.getPackageManager().getPackageInfo(mApp.getPackageName(), 0).versionName,
                event.get("appVersion").getAsString());
        assertEquals(0, new ErrorManager(mContext).getErrorsAndClear().length);
    }

    @Test
    public void onlyNewestFiveAreKeptInOrder() {
        for (int i = 0; i < 7; i++) {
            new ErrorManager(mContext).recordError(new Exception("e" + i), ErrorType.GENERAL);
        }

        ErrorEvent[] events = new ErrorManager(mContext).getErrorsAndClear();
        assertEquals(5, events.length);
        for (int i = 0; i < 5; i++) {
            assertEquals(ErrorType.GENERAL.getPrefix() + "e" + (i + 2), json(events[i]).get("message").getAsString());
        }
    }

    @Test
    public void backtraceStartsOneAboveFirstOwnFrameKeepsFive() {
        ErrorManager manager = new ErrorManager(mContext);
        String own = "com.talvato.X";
        assertEquals("m1m2m3m4m5", methods(manager.recordError(withTrace("a", "b", own, own, own, own, own, own), ErrorType.GENERAL)));
        assertEquals("m0m1", methods(manager.recordError(withTrace(own, "b"), ErrorType.GENERAL)));
        assertEquals("m0m1m2", methods(manager.recordError(withTrace("a", "b", "c"), ErrorType.GENERAL)));
        JsonObject noTraceNoMessage = json(manager.recordError(withTrace(), ErrorType.GENERAL));
        assertEquals(0, noTraceNoMessage.getAsJsonArray("backtrace").size());
        assertEquals(ErrorType.GENERAL.getPrefix() + "null", noTraceNoMessage.get("message").getAsString());
    }
}
