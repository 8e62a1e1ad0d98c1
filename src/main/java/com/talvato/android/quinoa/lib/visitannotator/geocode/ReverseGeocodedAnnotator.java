package com.talvato.android.quinoa.lib.visitannotator.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.support.annotation.Nullable;

import com.talvato.android.quinoa.lib.Tracer;
import com.talvato.android.quinoa.lib.components.BaseEventItem;
import com.talvato.android.quinoa.lib.components.SensorEventType;
import com.talvato.android.quinoa.lib.components.geocode.ReverseGeocodedEventItem;
import com.talvato.android.quinoa.lib.visitannotator.EventFromFile;
import com.talvato.android.quinoa.lib.visitannotator.ParsedEventFileData;
import com.talvato.android.quinoa.lib.visitannotator.VisitAnnotator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReverseGeocodedAnnotator implements VisitAnnotator {

    private Geocoder mGeocoder;
    private Tracer mTracer = new Tracer("ReverseGeocodedAnnotator");

    public ReverseGeocodedAnnotator(Geocoder geocoder) {
        mGeocoder = geocoder;
    }

    @Override
    public BaseEventItem buildAnnotationEventItem(ParsedEventFileData parsedEventFileData) {
        // Stays null unless an address is found, so callers must treat null as "no annotation".
        BaseEventItem eventItem = null;
        EventFromFile bestEventFromFile = getBestLocationEvent(parsedEventFileData.getEvents());
        if (bestEventFromFile == null) {
            mTracer.traceError(new RuntimeException("Failed to find the best location"));
        } else {
            List<Address> addresses = null;

            try {
                // An IOException is only logged and leaves addresses null, which leads to a null
                // result.
                addresses = mGeocoder.getFromLocation(bestEventFromFile.getDetails().getLatitude(), bestEventFromFile.getDetails().getLongitude(), 1);
                mTracer.trace("Received: " + addresses);
            } catch (IOException e) {
                mTracer.traceError(e);
            }

            // Guards against a null list, an empty list and a null first entry before using the
            // address.
            if (addresses != null && !addresses.isEmpty() && addresses.get(0) != null) {
                eventItem = new ReverseGeocodedEventItem(new Date(), parsedEventFileData.getCorrelationId(), parsedEventFileData.getParentCorrelationId(),
                        parsedEventFileData.getVisitId(), addresses.get(0), bestEventFromFile.getDetails().isLocationObfuscated());
            }
        }
        return eventItem;
    }

    @Override
    public SensorEventType getAnnotationEventType() {
        return SensorEventType.REVERSE_GEOCODED_LOCATION;
    }

    @Nullable
    private EventFromFile getBestLocationEvent(List<EventFromFile> events) {
        // Only events whose type is a location type and whose details are present can be chosen,
        // because details supply the coordinates.
        List<EventFromFile> validLocationEvents = new ArrayList<>();
        for (EventFromFile event : events) {
            if (isLocationEvent(event.getEventType()) && event.getDetails() != null) {
                validLocationEvents.add(event);
            }
        }

        // Starting at 0 means that if every candidate reports accuracy 0, the first valid event is
        // chosen.
        int bestEventIndex = 0;
        double currentBestAccuracy = Double.MAX_VALUE;
        for (int i = 0; i < validLocationEvents.size(); i++) {
            EventFromFile locationEvent = validLocationEvents.get(i);
            double accuracy = locationEvent.getDetails().getAccuracy();
            // Zero counts as no accuracy and is skipped. The <= lets a later event with equal
            // accuracy win: accuracies 20, 10, 10 select index 2.
            if (accuracy!=0 && accuracy <= currentBestAccuracy) {
                currentBestAccuracy = accuracy;
                bestEventIndex = i;
            }
        }

        // Checked after the loop, which does not run on an empty list; this keeps get(0) from
        // being called on an empty list.
        if (validLocationEvents.isEmpty()) {
            return null;
        }
        return validLocationEvents.get(bestEventIndex);
    }

    /**
     * Visit, network, GPS, passive and fused location events all count as location events.
     */
    private boolean isLocationEvent(int eventType) {
        return eventType == SensorEventType.VISIT.getValue() || eventType == SensorEventType.NETWORK_LOCATION_CHANGED.getValue()
                || eventType == SensorEventType.GPS_LOCATION_CHANGED.getValue() || eventType == SensorEventType.PASSIVE_LOCATION_CHANGED.getValue()
                || eventType == SensorEventType.FUSED_LOCATION.getValue();
    }
}
