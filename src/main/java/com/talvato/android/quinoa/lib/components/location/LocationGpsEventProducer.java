package com.talvato.android.quinoa.lib.components.location;

import com.talvato.android.quinoa.lib.QuinoaContext;
import com.talvato.android.quinoa.lib.components.AppContext;
import com.talvato.android.quinoa.lib.components.ISensorEventProducer;

public class LocationGpsEventProducer implements ISensorEventProducer {
    private final QuinoaContext mContext;
    private final AppContext mAppContext;
    private final long mMinTimeInterval;
    private final float mMinDistanceInterval;

    public LocationGpsEventProducer(QuinoaContext context, AppContext appContext, long minTimeInterval,
                                    float minDistanceInterval) {
        mContext = context;
        mAppContext = appContext;
        mMinTimeInterval = minTimeInterval;
        mMinDistanceInterval = minDistanceInterval;
    }
}
