package com.talvato.android.quinoa.lib.playservices;

import com.talvato.android.quinoa.lib.QuinoaContext;
import com.talvato.android.quinoa.lib.playservices.location.ILocationClientHandler;
import com.talvato.android.quinoa.lib.playservices.location.LocationClientHandler;

public class SenseGoogleApiFactory {

    public ILocationClientHandler getLocationClientHandler(QuinoaContext context) {
        return new LocationClientHandler(context);
    }
}
