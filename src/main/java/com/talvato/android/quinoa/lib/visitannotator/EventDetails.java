package com.talvato.android.quinoa.lib.visitannotator;

/**
 * The location details of an {@link EventFromFile}.
 */
public class EventDetails {
    private final double mLatitude;
    private final double mLongitude;
    private final double mAccuracy;
    private final boolean mLocationObfuscated;

    public EventDetails(double latitude, double longitude, double accuracy, boolean locationObfuscated) {
        mLatitude = latitude;
        mLongitude = longitude;
        mAccuracy = accuracy;
        mLocationObfuscated = locationObfuscated;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public double getAccuracy() {
        return mAccuracy;
    }

    public boolean isLocationObfuscated() {
        return mLocationObfuscated;
    }
}
