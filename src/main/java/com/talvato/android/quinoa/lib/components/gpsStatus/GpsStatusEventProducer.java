package com.talvato.android.quinoa.lib.components.gpsStatus;

import com.talvato.android.quinoa.lib.QuinoaContext;
import com.talvato.android.quinoa.lib.components.AppContext;
import com.talvato.android.quinoa.lib.components.ISensorEventProducer;
import com.talvato.android.quinoa.lib.helpers.TimeIntervalHelper;

public class GpsStatusEventProducer implements ISensorEventProducer {
    private final AppContext mAppContext;
    private final QuinoaContext mContext;
    private final TimeIntervalHelper mTimeIntervalHelper;

    public GpsStatusEventProducer(AppContext appContext, QuinoaContext context, TimeIntervalHelper timeIntervalHelper) {
        mAppContext = appContext;
        mContext = context;
        mTimeIntervalHelper = timeIntervalHelper;
    }
}
