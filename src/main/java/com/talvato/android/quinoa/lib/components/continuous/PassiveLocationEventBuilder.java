/*
 * Checks that the required "interval" setting is present and positive, then gets a location client
 * handler from a new API factory and passes both to a new PassiveLocationEventProducer. Bad
 * configuration throws a RuntimeException and never yields null.
 */
package com.talvato.android.quinoa.lib.components.continuous;

import com.talvato.android.quinoa.lib.QuinoaContext;
import com.talvato.android.quinoa.lib.components.AppContext;
import com.talvato.android.quinoa.lib.components.ContinuousComponentBuilder;
import com.talvato.android.quinoa.lib.components.ContinuousEventProducer;
import com.talvato.android.quinoa.lib.configuration.ConfigSection;
import com.talvato.android.quinoa.lib.playservices.SenseGoogleApiFactory;
import com.talvato.android.quinoa.lib.playservices.location.ILocationClientHandler;

public class PassiveLocationEventBuilder implements ContinuousComponentBuilder {

    @Override
    public ContinuousEventProducer build(QuinoaContext context, AppContext appContext, ConfigSection config) {
        Long interval = config.getLongValue("interval");
        // A missing key is an error here, unlike GpsStatusBuilder, which treats a missing interval
        // as 0.
        if (interval == null) {
            throw new RuntimeException("The config key interval must be present.");
        }
        // Zero is rejected along with negatives, so 0 fails and 1 passes.
        if (interval <= 0) {
            throw new RuntimeException("Interval must be greater than zero.");
        }

        // A fresh factory is created on each build, and the handler it returns goes to the
        // producer.
        SenseGoogleApiFactory apiFactory = new SenseGoogleApiFactory();
        ILocationClientHandler locationClientHandler = apiFactory.getLocationClientHandler(context);
        return new PassiveLocationEventProducer(context, appContext, locationClientHandler, interval);
    }
}
