/*
 * Holds one floating-car-data sample: two dates, position, altitude, accuracies, reported and
 * computed speed and bearing, a country code, a foreground flag and a network type. Values are
 * stored as given through the constructor or setters. writeToStream then packs them into a fixed
 * 40-byte little-endian record.
 */
package com.brilabex.floatingcardata;

import com.brilabex.floatingcardata.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FcdEntity {
    private long   _sensorDate;
    private long   _localDate;
    private double _latitude;
    private double _longitude;
    private double _altitude;
    private double _horizontalAccuracy;
    private double _verticalAccuracy;
    private double _bearing;
    private double _computedBearing;
    private double _speed;
    private double _computedSpeed;
    private String _countryCode;
    /**
     * -1 is the one value that writeToStream rewrites, storing it as the unsigned byte 255.
     */
    private int    _foreground;
    private byte   _networkType;

    /**
     * Stores every argument unchanged; no rounding or range check happens until serialisation.
     */
    public FcdEntity(long sensorDate, long localDate, double latitude, double longitude, double altitude,
                     double horizontalAccuracy, double verticalAccuracy,
                     double bearing, double computedBearing, double speed, double computedSpeed,
                     String countryCode, int foreground, byte networkType) {
        this._sensorDate         = sensorDate;
        this._localDate          = localDate;
        this._latitude           = latitude;
        this._longitude          = longitude;
        this._altitude           = altitude;
        this._horizontalAccuracy = horizontalAccuracy;
        this._verticalAccuracy   = verticalAccuracy;
        this._bearing            = bearing;
        this._computedBearing    = computedBearing;
        this._speed              = speed;
        this._computedSpeed      = computedSpeed;
        this._countryCode        = countryCode;
        this._foreground         = foreground;
        this._networkType        = networkType;
    }

    /**
     * Appends exactly 40 bytes in this order: a zero int, two date ints, longitude and latitude
     * ints, speed and bearing shorts, four country bytes, altitude and two accuracy shorts,
     * computed speed and bearing shorts, and two single bytes. countryCode must be non-null.
     */
    public void writeToStream(ByteArrayOutputStream os) {
        // The same 4-byte buffer is reused for every field. Each put writes at absolute index 0,
        // and only the first 2 or 4 bytes are copied out, so leftover bytes from a previous int
        // are never emitted.
        ByteBuffer buf = ByteBuffer.allocate(4);
        buf.order(ByteOrder.LITTLE_ENDIAN);

        // bearing range is 0-359. Not 0-360
        short bearing = (short)Math.round(getBearing());
        // Rounding can reach 360: for example, 359.6 rounds to 360, which is folded back to 0.
        if (bearing == 360) {
            bearing = 0;
        }

        short computedBearing = (short)Math.round(getComputedBearing());
        if (computedBearing == 360) {
            computedBearing = 0;
        }

        // The record always starts with four zero bytes.
        os.write(buf.putInt(0, 0).array(), 0, 4);
        // Utils converts Unix milliseconds to seconds on its own time scale, and the result is
        // narrowed to a 32-bit int.
        os.write(buf.putInt(0, (int)Utils.convertUnixTimeMillisToBrilabexTimeSeconds(getSensorDate())).array(), 0,4);
        os.write(buf.putInt(0, (int)Utils.convertUnixTimeMillisToBrilabexTimeSeconds(getLocalDate())).array(), 0,4);
        // Degrees are stored as fixed-point values with five decimals: 2.35222 becomes 235222.
        os.write(buf.putInt(0, (int)Math.round(getLongitude() * 100000.0)).array(), 0, 4);
        os.write(buf.putInt(0, (int)Math.round(getLatitude() * 100000.0)).array(), 0, 4);
        // Speed, altitude and both accuracies are rounded to whole units and kept as signed 16-bit
        // values.
        os.write(buf.putShort(0, (short)Math.round(getSpeed())).array(), 0, 2);
        os.write(buf.putShort(0, bearing).array(), 0, 2);
        // The first three characters are written as one byte each, and missing ones are padded
        // with 0. "DE" gives 'D','E',0. Characters beyond the third are dropped.
        os.write(getCountryCode().length() > 0 ? getCountryCode().charAt(0) : 0);
        os.write(getCountryCode().length() > 1 ? getCountryCode().charAt(1) : 0);
        os.write(getCountryCode().length() > 2 ? getCountryCode().charAt(2) : 0);
        // The fourth country byte is always zero.
        os.write(0);
        os.write(buf.putShort(0, (short)Math.round(getAltitude())).array(), 0, 2);
        os.write(buf.putShort(0, (short)Math.round(getHorizontalAccuracy())).array(), 0, 2);
        os.write(buf.putShort(0, (short)Math.round(getVerticalAccuracy())).array(), 0, 2);

        os.write(buf.putShort(0, (short)Math.round(getComputedSpeed())).array(), 0, 2);
        os.write(buf.putShort(0, computedBearing).array(), 0, 2);

        os.write(getForeground() == -1 ? 255 : getForeground());       // write unsigned byte
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so the byte is emitted as
        // is.
        os.write(getNetworkType());
    }

    // Setters and getters
    public void setSensorDate(long sensorDate) {
        this._sensorDate = sensorDate;
    }

    public long getSensorDate() {
        return _sensorDate;
    }

    public void setLocalDate(long localDate) {
        this._localDate = localDate;
    }

    public long getLocalDate() {
        return _localDate;
    }

    public void setLatitude(double latitude) {
        this._latitude = latitude;
    }

    public double getLatitude() {
        return _latitude;
    }

    public void setLongitude(double longitude) {
        this._longitude = longitude;
    }

    public double getLongitude() {
        return _longitude;
    }

    public void setAltitude(double altitude) {
        this._altitude = altitude;
    }

    public double getAltitude() {
        return _altitude;
    }

    public void setHorizontalAccuracy(double horizontalAccuracy) {
        this._horizontalAccuracy = horizontalAccuracy;
    }

    public double getHorizontalAccuracy() {
        return _horizontalAccuracy;
    }

    public void setVerticalAccuracy(double verticalAccuracy) {
        _verticalAccuracy = verticalAccuracy;
    }

    public double getVerticalAccuracy() {
        return _verticalAccuracy;
    }

    public void setBearing(double bearing) {
        this._bearing = bearing;
    }

    public double getBearing() {
        return _bearing;
    }

    public void setComputedBearing(double computedBearing) {
        _computedBearing = computedBearing;
    }

    public double getComputedBearing() {
        return _computedBearing;
    }

    public void setSpeed(double speed) {
        this._speed = speed;
    }

    public double getSpeed() {
        return _speed;
    }

    public void setComputedSpeed(double computedSpeed) {
        _computedSpeed = computedSpeed;
    }

    public double getComputedSpeed() {
        return _computedSpeed;
    }

    /**
     * Must not be null by the time writeToStream runs, because that method reads its length.
     */
    public void setCountryCode(String countryCode) {
        this._countryCode = countryCode;
    }

    public String getCountryCode() {
        return _countryCode;
    }

    public void setForeground(int foreground) {
        this._foreground = foreground;
    }

    public int getForeground() {
        return _foreground;
    }

    public void setNetworkType(byte networkType) {
        this._networkType = networkType;
    }

    public byte getNetworkType() {
        return _networkType;
    }
}
