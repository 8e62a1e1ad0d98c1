package com.talvato.android.quinoa.lib.components;

import com.talvato.android.quinoa.lib.QuinoaContext;
import com.talvato.android.quinoa.lib.configuration.ConfigSection;

public interface ISensorComponentBuilder {
    ISensorEventProducer build(ConfigSection configuration, AppContext appContext, QuinoaContext context);
}
