package com.talvato.android.quinoa.lib.components.location;

import com.google.android.gms.location.LocationRequest;
import com.talvato.android.quinoa.lib.QuinoaContext;
import com.talvato.android.quinoa.lib.components.AppContext;
import com.talvato.android.quinoa.lib.components.ISensorEventProducer;

public class FusedLocationEventProducer implements ISensorEventProducer {
    private final QuinoaContext mContext;
    private final AppContext mAppContext;
    private final LocationRequest mLocationRequest;

    public FusedLocationEventProducer(QuinoaContext context, AppContext appContext, LocationRequest locationRequest) {
        mContext = context;
        mAppContext = appContext;
        mLocationRequest = locationRequest;
    }
}
