/*
 * Keeps one process-wide debug switch. While the switch is on, it broadcasts named debug events as
 * intents that carry a name extra and a data extra. Nothing is sent until enable(true) has been
 * called.
 */
package com.brilabex.floatingcardata;

import android.content.Context;
import android.content.Intent;

public class DebugMode {
    private static final String INTENT_DEBUG_EVENT = "com.brilabex.floatingcardata.DEBUG_EVENT";
    private static final String DEBUG_EVENT_NAME = "name";
    private static final String DEBUG_EVENT_DATA = "data";
    private DebugMode(){}

    private static boolean _isEnabled = false;

    public static void enable(boolean enable) {
        _isEnabled = enable;
    }

    public static boolean isEnabled() {
        return _isEnabled;
    }

    /**
     * Does nothing while the switch is off. Otherwise, every receiver registered for the action
     * string gets both extras.
     */
    public static void event(Context context, String eventName, String eventData) {
        if (_isEnabled) {
            Intent intent = new Intent(INTENT_DEBUG_EVENT);
            intent.putExtra(DEBUG_EVENT_NAME, eventName);
            intent.putExtra(DEBUG_EVENT_DATA, eventData);
            context.sendBroadcast(intent);
        }
    }
}
