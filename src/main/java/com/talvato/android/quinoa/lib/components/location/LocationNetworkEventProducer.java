package com.talvato.android.quinoa.lib.components.location;

import com.talvato.android.quinoa.lib.QuinoaContext;
import com.talvato.android.quinoa.lib.components.AppContext;
import com.talvato.android.quinoa.lib.components.ISensorEventProducer;

public class LocationNetworkEventProducer implements ISensorEventProducer {
    private final QuinoaContext mContext;
    private final AppContext mAppContext;
    private final long mMinTimeInterval;
    private final float mMinDistanceInterval;

    public LocationNetworkEventProducer(QuinoaContext context, AppContext appContext, long minTimeInterval,
                                        float minDistanceInterval) {
        mContext = context;
        mAppContext = appContext;
        mMinTimeInterval = minTimeInterval;
        mMinDistanceInterval = minDistanceInterval;
    }
}
