package com.talvato.android.quinoa.lib.components.continuous;

import com.talvato.android.quinoa.lib.QuinoaContext;
import com.talvato.android.quinoa.lib.components.AppContext;
import com.talvato.android.quinoa.lib.components.ContinuousEventProducer;
import com.talvato.android.quinoa.lib.playservices.location.ILocationClientHandler;

public class PassiveLocationEventProducer implements ContinuousEventProducer {
    private final QuinoaContext mContext;
    private final AppContext mAppContext;
    private final ILocationClientHandler mLocationClientHandler;
    private final long mInterval;

    public PassiveLocationEventProducer(QuinoaContext context, AppContext appContext,
                                        ILocationClientHandler locationClientHandler, long interval) {
        mContext = context;
        mAppContext = appContext;
        mLocationClientHandler = locationClientHandler;
        mInterval = interval;
    }
}
