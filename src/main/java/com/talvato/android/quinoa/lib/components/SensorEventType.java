package com.talvato.android.quinoa.lib.components;

public enum SensorEventType {
    VISIT(1),
    GPS_LOCATION_CHANGED(2),
    NETWORK_LOCATION_CHANGED(3),
    PASSIVE_LOCATION_CHANGED(4),
    FUSED_LOCATION(5),
    REVERSE_GEOCODED_LOCATION(6),
    DEMOGRAPHIC_EVENT(7);

    private final int mValue;

    SensorEventType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
