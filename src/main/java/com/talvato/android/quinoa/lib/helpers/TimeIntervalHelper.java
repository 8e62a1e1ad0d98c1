package com.talvato.android.quinoa.lib.helpers;

public class TimeIntervalHelper {
    private final int mIntervalMillis;

    public TimeIntervalHelper(int intervalMillis) {
        mIntervalMillis = intervalMillis;
    }
}
