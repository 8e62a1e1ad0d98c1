/*
 * Builds a LocationNetworkEventProducer from the same two settings the GPS builder reads,
 * minTimeInterval as a long and minDistanceInterval as a float. If either is absent it returns
 * null without logging or throwing.
 */
package com.talvato.android.quinoa.lib.components.location;

import com.talvato.android.quinoa.lib.QuinoaContext;
import com.talvato.android.quinoa.lib.components.AppContext;
import com.talvato.android.quinoa.lib.components.ISensorComponentBuilder;
import com.talvato.android.quinoa.lib.components.ISensorEventProducer;
import com.talvato.android.quinoa.lib.configuration.ConfigSection;

public class LocationNetworkBuilder implements ISensorComponentBuilder {

    @Override
    public ISensorEventProducer build(ConfigSection configuration, AppContext appContext, QuinoaContext context) {
        Long minTimeInterval = configuration.getLongValue("minTimeInterval");
        Float minDistInterval = configuration.getFloatValue("minDistanceInterval");
        // Both must be present; for example, a time interval with no distance gives null.
        if (minTimeInterval != null && minDistInterval != null) {
            return new LocationNetworkEventProducer(context, appContext, minTimeInterval, minDistInterval);
        }

        return null;
    }
}
