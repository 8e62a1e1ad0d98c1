package com.talvato.android.quinoa.lib.components;

import com.talvato.android.quinoa.lib.QuinoaContext;
import com.talvato.android.quinoa.lib.configuration.ConfigSection;

public interface ContinuousComponentBuilder {
    ContinuousEventProducer build(QuinoaContext context, AppContext appContext, ConfigSection config);
}
