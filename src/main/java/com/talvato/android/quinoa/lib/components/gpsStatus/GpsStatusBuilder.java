/*
 * Builds a GPS status producer from an optional interval, after checking that location permission
 * has been granted. The interval is wrapped in a TimeIntervalHelper that the producer receives. A
 * negative interval throws a RuntimeException, and a missing permission throws
 * UnableToBuildSensorProducerException.
 */
package com.talvato.android.quinoa.lib.components.gpsStatus;

import com.talvato.android.quinoa.lib.PermissionChecker;
import com.talvato.android.quinoa.lib.PermissionUtils;
import com.talvato.android.quinoa.lib.QuinoaContext;
import com.talvato.android.quinoa.lib.components.AppContext;
import com.talvato.android.quinoa.lib.components.ISensorComponentBuilder;
import com.talvato.android.quinoa.lib.components.ISensorEventProducer;
import com.talvato.android.quinoa.lib.components.UnableToBuildSensorProducerException;
import com.talvato.android.quinoa.lib.configuration.ConfigSection;
import com.talvato.android.quinoa.lib.helpers.TimeIntervalHelper;

public class GpsStatusBuilder implements ISensorComponentBuilder {

    @Override
    public ISensorEventProducer build(ConfigSection configuration, AppContext appContext, QuinoaContext context) {
        Long interval = configuration.getLongValue("interval");
        // A missing interval becomes 0 rather than an error, and only negative values throw, so 0
        // passes this check.
        if (interval == null) {
            interval = 0L;
        } else if (interval < 0) {
            throw new RuntimeException("interval must be greater than zero");
        }

        // This runs after the interval check, so a negative interval is reported before a missing
        // permission.
        if (!getPermissionChecker().isLocationGranted(context.getContext())) {
            throw new UnableToBuildSensorProducerException("Location permission is required for this component");
        }

        // The long is narrowed to an int with intValue() before it goes to TimeIntervalHelper.
        int intervalMillis = interval.intValue();
        TimeIntervalHelper timeIntervalHelper = new TimeIntervalHelper(intervalMillis);
        return new GpsStatusEventProducer(appContext, context, timeIntervalHelper);
    }

    /**
     * Package-private and non-final, so a subclass in the same package can supply a different
     * checker; a new one is made on every call.
     */
    PermissionChecker getPermissionChecker() {
        return new PermissionChecker(new PermissionUtils(), false);
    }
}
