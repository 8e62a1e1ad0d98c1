/*
 * Turns a config section into a LocationRequest and wraps it in a FusedLocationEventProducer.
 * getLocationRequest applies the priority, fastest interval, interval and smallest displacement in
 * that order, and each step reads one key. A missing or unrecognised value throws
 * InvalidConfigurationException, which build catches and traces, returning null instead of a
 * producer. Priority strings are matched without regard to case against names that mirror
 * LocationRequest's priority constants.
 */
package com.talvato.android.quinoa.lib.components.location;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.android.gms.location.LocationRequest;
import com.talvato.android.quinoa.lib.QuinoaContext;
import com.talvato.android.quinoa.lib.Tracer;
import com.talvato.android.quinoa.lib.components.AppContext;
import com.talvato.android.quinoa.lib.components.ISensorComponentBuilder;
import com.talvato.android.quinoa.lib.components.ISensorEventProducer;
import com.talvato.android.quinoa.lib.components.InvalidConfigurationException;
import com.talvato.android.quinoa.lib.configuration.ConfigSection;

public class FusedLocationEventBuilder implements ISensorComponentBuilder {
    /**
     * Tag for the tracer that logs configuration errors caught in build.
     */
    private static final Tracer TRACER = new Tracer("FusedLocationEventBuilder");

    /**
     * Accepted values for the priority key; each maps to the LocationRequest constant of the same
     * name in priorityToInt.
     */
    public static final String PRIORITY_HIGH_ACCURACY = "PRIORITY_HIGH_ACCURACY";
    public static final String PRIORITY_BALANCED_POWER_ACCURACY = "PRIORITY_BALANCED_POWER_ACCURACY";
    public static final String PRIORITY_LOW_POWER = "PRIORITY_LOW_POWER";
    public static final String PRIORITY_NO_POWER = "PRIORITY_NO_POWER";

    /**
     * Config keys: interval, fastestInterval and smallestDisplacement are read as longs, and
     * priority as a string.
     */
    public static final String INTERVAL_KEY = "interval";
    public static final String FASTEST_INTERVAL_KEY = "fastestInterval";
    public static final String SMALLEST_DISPLACEMENT_KEY = "smallestDisplacement";
    public static final String PRIORITY_KEY = "priority";

    @Override
    public ISensorEventProducer build(ConfigSection configuration, AppContext appContext, QuinoaContext context) {
        // Configuration errors are logged here and fall through to null, so a caller gets null for
        // bad settings instead of an exception.
        try {
            LocationRequest locationRequest = getLocationRequest(configuration);
            // A null request also leads to the null return below.
            if (locationRequest != null) {
                return new FusedLocationEventProducer(context, appContext, locationRequest);
            }
        } catch (InvalidConfigurationException ex) {
            TRACER.traceError(ex);
        }

        return null;
    }

    @Nullable
    protected LocationRequest getLocationRequest(ConfigSection configuration) throws InvalidConfigurationException {
        // Starts from a request with library defaults, and each setter below overwrites one field.
        LocationRequest locationRequest = new LocationRequest();

        String priority = configuration.getStringValue(PRIORITY_KEY);
        // The steps run in order, and the first problem stops the chain. For example, a missing
        // fastestInterval throws before interval or smallestDisplacement is read.
        if (!setPriority(locationRequest, priority)) {
            locationRequest = null;
        } else if (!setFastestInterval(locationRequest, configuration)) {
            locationRequest = null;
        } else if (!setInterval(locationRequest, configuration)) {
            locationRequest = null;
        } else if (!setSmallestDisplacement(locationRequest, configuration)) {
            locationRequest = null;
        }

        return locationRequest;
    }

    private boolean setPriority(LocationRequest locationRequest, String priorityString) throws InvalidConfigurationException {
        boolean result = true;
        // TextUtils.isEmpty treats an absent key (null) and "" alike, and both are reported as a
        // missing priority.
        if (TextUtils.isEmpty(priorityString)) {
            missingKey(PRIORITY_KEY);
            result = false;
        } else {
            // For example, "priority_low_power" resolves to LocationRequest.PRIORITY_LOW_POWER,
            // while "LOW" resolves to null and the exception names the rejected value.
            Integer priority = priorityToInt(priorityString);
            if (priority == null) {
                throw new InvalidConfigurationException("Could not resolve priority with name: '" + priorityString + "'");
            }

            locationRequest.setPriority(priority);
        }

        return result;
    }

    @Nullable
    private Integer priorityToInt(String priority) {
        // The caller has already ruled out null and empty strings, so equalsIgnoreCase is called
        // on a real value.
        if (priority.equalsIgnoreCase(PRIORITY_HIGH_ACCURACY)) {
            return LocationRequest.PRIORITY_HIGH_ACCURACY;
        } else if (priority.equalsIgnoreCase(PRIORITY_BALANCED_POWER_ACCURACY)) {
            return LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
        } else if (priority.equalsIgnoreCase(PRIORITY_LOW_POWER)) {
            return LocationRequest.PRIORITY_LOW_POWER;
        } else if (priority.equalsIgnoreCase(PRIORITY_NO_POWER)) {
            return LocationRequest.PRIORITY_NO_POWER;
        }

        return null;
    }

    private boolean setFastestInterval(LocationRequest locationRequest, ConfigSection configuration) throws InvalidConfigurationException {
        boolean result = true;
        // There is no range check here, and the value goes to LocationRequest in milliseconds
        // exactly as read.
        Long fastestInterval = configuration.getLongValue(FASTEST_INTERVAL_KEY);
        if (fastestInterval == null) {
            missingKey(FASTEST_INTERVAL_KEY);
            result = false;
        } else {
            locationRequest.setFastestInterval(fastestInterval);
        }

        return result;
    }

    private boolean setInterval(LocationRequest locationRequest, ConfigSection configuration) throws InvalidConfigurationException {
        boolean result = true;
        // As with the fastest interval, the value is passed through in milliseconds without a
        // range check.
        Long interval = configuration.getLongValue(INTERVAL_KEY);
        if (interval == null) {
            missingKey(INTERVAL_KEY);
            result = false;
        } else {
            locationRequest.setInterval(interval);
        }

        return result;
    }

    private boolean setSmallestDisplacement(LocationRequest locationRequest, ConfigSection configuration) throws InvalidConfigurationException {
        boolean result = true;
        // The distance is read as a whole number and widened to float when passed to
        // setSmallestDisplacement, which takes meters.
        Long smallestDisplacement = configuration.getLongValue(SMALLEST_DISPLACEMENT_KEY);
        if (smallestDisplacement == null) {
            missingKey(SMALLEST_DISPLACEMENT_KEY);
            result = false;
        } else {
            locationRequest.setSmallestDisplacement(smallestDisplacement.longValue());
        }

        return result;
    }

    /**
     * Always throws, naming the key, for example "Missing required setting interval".
     */
    private void missingKey(String key) throws InvalidConfigurationException {
        throw new InvalidConfigurationException("Missing required setting " + key);
    }
}
