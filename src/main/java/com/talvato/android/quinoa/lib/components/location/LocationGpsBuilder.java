/*
 * Reads minTimeInterval as a long and minDistanceInterval as a float, and both are required. It
 * builds a LocationGpsEventProducer from them. A missing value is thrown as
 * InvalidConfigurationException, then at once caught and traced, so the caller receives null.
 */
package com.talvato.android.quinoa.lib.components.location;

import com.talvato.android.quinoa.lib.QuinoaContext;
import com.talvato.android.quinoa.lib.Tracer;
import com.talvato.android.quinoa.lib.components.AppContext;
import com.talvato.android.quinoa.lib.components.ISensorComponentBuilder;
import com.talvato.android.quinoa.lib.components.ISensorEventProducer;
import com.talvato.android.quinoa.lib.components.InvalidConfigurationException;
import com.talvato.android.quinoa.lib.configuration.ConfigSection;

/**
 * Build a location producer for GPS
 */
public class LocationGpsBuilder implements ISensorComponentBuilder {

    private static final Tracer TRACER = new Tracer("LocationGpsBuilder");

    @Override
    public ISensorEventProducer build(ConfigSection configuration, AppContext appContext, QuinoaContext context) {
        // Stays null unless both settings are present and the producer is constructed.
        ISensorEventProducer producer = null;
        try {
            Long minTimeInterval = configuration.getLongValue("minTimeInterval");
            Float minDistInterval = configuration.getFloatValue("minDistanceInterval");
            // Either setting missing is enough, and the exception routes control to the trace and
            // the null return.
            if (minTimeInterval == null || minDistInterval == null) {
                throw new InvalidConfigurationException("minTimeInterval and minDistanceInterval is required");
            }

            producer = new LocationGpsEventProducer(context, appContext, minTimeInterval, minDistInterval);
        } catch (InvalidConfigurationException ex) {
            TRACER.traceError(ex);
        }

        return producer;
    }
}
