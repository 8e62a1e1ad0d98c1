package com.talvato.android.quinoa.lib.playservices.location;

import com.talvato.android.quinoa.lib.QuinoaContext;

public class LocationClientHandler implements ILocationClientHandler {
    private final QuinoaContext mContext;

    public LocationClientHandler(QuinoaContext context) {
        mContext = context;
    }
}
