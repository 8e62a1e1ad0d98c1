/*
 * Bundles an Android Location with two timestamps, a network type and, optionally, a computed
 * speed and bearing. Each constructor copies the Location it is given, so later changes to the
 * caller's object do not reach this one.
 */
package com.brilabex.floatingcardata;

import android.location.Location;

public class ExtendedLocation {
    private Location _location;

    private long     _timestampMillis;
    private long     _date;
    private int      _networkType;

    private double   _computedSpeed;
    private double   _computedBearing;

    /**
     * This constructor leaves computed speed and bearing at their default of 0.0.
     */
    public ExtendedLocation(Location location, long timestampMillis, long date, int networkType) {
        _location        = new Location(location);
        this._timestampMillis = timestampMillis;
        this._date            = date;
        this._networkType     = networkType;
    }

    public ExtendedLocation(Location location, long timestampMillis, long date, int networkType, double computedSpeed, double computedBearing) {
        _location = new Location(location);
        this._timestampMillis = timestampMillis;
        this._date            = date;
        this._networkType     = networkType;

        this._computedSpeed   = computedSpeed;
        this._computedBearing = computedBearing;
    }

    /**
     * Copy constructor. A null argument leaves every field at its default, so getLocation returns
     * null and every number is zero.
     */
    public ExtendedLocation(ExtendedLocation l) {
        if (l != null) {
            this._location        = new Location(l.getLocation());
            this._timestampMillis = l.getTimestampMillis();
            this._date            = l.getDate();
            this._networkType     = l.getNetworkType();

            this._computedSpeed   = l.getComputedSpeed();
            this._computedBearing = l.getComputedBearing();
        }
    }

    /**
     * Returns the internal copy itself, not a new one, so mutating the result changes this object.
     */
    public Location getLocation(){
        return _location;
    }

    public long getTimestampMillis(){
        return _timestampMillis;
    }

    public long getDate(){
        return _date;
    }

    public int getNetworkType(){
        return _networkType;
    }

    public double getComputedSpeed(){
        return _computedSpeed;
    }

    public double getComputedBearing() {
        return _computedBearing;
    }
}
