package com.talvato.android.quinoa.lib.components.geocode;

import android.location.Address;

import com.talvato.android.quinoa.lib.components.BaseEventItem;

import java.util.Date;

public class ReverseGeocodedEventItem extends BaseEventItem {
    private final Address address;
    private final boolean locationObfuscated;

    public ReverseGeocodedEventItem(Date date, String correlationId, String parentCorrelationId, String visitId,
                                    Address address, boolean locationObfuscated) {
        super(date, correlationId, parentCorrelationId, visitId);
        this.address = address;
        this.locationObfuscated = locationObfuscated;
    }
}
