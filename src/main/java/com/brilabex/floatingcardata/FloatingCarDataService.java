package com.brilabex.floatingcardata;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.brilabex.floatingcardata.connectivity.ConnectivityInfo;

/**
 * Runs the connectivity collector and keeps the newest GPS fix while the service is alive.
 */
public class FloatingCarDataService extends Service {
    private static final long  LOCATION_MIN_TIME_MILLIS = 1000;
    private static final float LOCATION_MIN_DISTANCE_METERS = 0;

    private ConnectivityInfo.Collector _collector;
    private LocationManager _locationManager;
    private TelephonyManager _telephonyManager;

    /**
     * Volatile because the collector's throughput thread reads it.
     */
    private volatile ExtendedLocation _lastLocation;

    private final LocationListener _locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            _lastLocation = new ExtendedLocation(location, SystemClock.elapsedRealtime(),
                    System.currentTimeMillis(), _telephonyManager.getNetworkType());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        _telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        _collector = new ConnectivityInfo.Collector(this);
        _collector.start();

        _locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        _locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                LOCATION_MIN_TIME_MILLIS, LOCATION_MIN_DISTANCE_METERS, _locationListener);
    }

    @Override
    public void onDestroy() {
        _locationManager.removeUpdates(_locationListener);
        _collector.stop();

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public String getCurrentCountryCode() {
        return _telephonyManager.getNetworkCountryIso();
    }

    /**
     * The newest GPS fix, or null before the first one.
     */
    public ExtendedLocation getLastLocation() {
        return _lastLocation;
    }
}
