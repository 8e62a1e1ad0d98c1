package com.talvato.android.quinoa.lib.visitannotator.geocode;

import static com.talvato.android.quinoa.lib.components.SensorEventType.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Address;
import android.location.Geocoder;

import com.talvato.android.quinoa.lib.components.SensorEventType;
import com.talvato.android.quinoa.lib.components.geocode.ReverseGeocodedEventItem;
import com.talvato.android.quinoa.lib.visitannotator.EventDetails;
import com.talvato.android.quinoa.lib.visitannotator.EventFromFile;
import com.talvato.android.quinoa.lib.visitannotator.ParsedEventFileData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReverseGeocodedAnnotatorTest.RecordingGeocoder.class)
public class ReverseGeocodedAnnotatorTest {
    private static final List<Address> ONE_ADDRESS = Collections.singletonList(new Address(Locale.US));
    private static final EventFromFile GPS = event(GPS_LOCATION_CHANGED, 1, 10);
    private static final EventFromFile NO_DETAILS = new EventFromFile(GPS_LOCATION_CHANGED.getValue(), null);

    /** Records the latitudes asked for and answers with {@link #result}, throwing IOException when it is null. */
    @Implements(Geocoder.class)
    public static class RecordingGeocoder {
        static final List<Double> asked = new ArrayList<>();
        static List<Address> result;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            asked.add(latitude);
            if (result == null) {
                throw new IOException("offline");
            }
            return result;
        }
    }

    private static EventFromFile event(SensorEventType type, double latitude, double accuracy) {
        return new EventFromFile(type.getValue(), new EventDetails(latitude, 0, accuracy, false));
    }

    private static Object annotate(List<Address> result, EventFromFile... events) {
        RecordingGeocoder.result = result;
        return new ReverseGeocodedAnnotator(new Geocoder(RuntimeEnvironment.getApplication())).buildAnnotationEventItem(
                new ParsedEventFileData("corr", "parent", "visit", Arrays.asList(events)));
    }

    @Test
    public void locationEventIsGeocodedIntoItem() {
        assertTrue(annotate(ONE_ADDRESS, GPS) instanceof ReverseGeocodedEventItem);
        assertEquals(REVERSE_GEOCODED_LOCATION, new ReverseGeocodedAnnotator(null).getAnnotationEventType());
    }

    @Test
    public void smallestNonZeroAccuracyAmongLocationEventsWinsLaterOnTie() {
        RecordingGeocoder.asked.clear();
        annotate(ONE_ADDRESS, event(DEMOGRAPHIC_EVENT, 1, 1), NO_DETAILS, event(VISIT, 2, 0),
                event(NETWORK_LOCATION_CHANGED, 3, 20), event(PASSIVE_LOCATION_CHANGED, 4, 10), event(FUSED_LOCATION, 5, 10));
        annotate(ONE_ADDRESS, event(GPS_LOCATION_CHANGED, 6, 0), event(GPS_LOCATION_CHANGED, 7, 0));
        assertEquals(Arrays.asList(5.0, 6.0), RecordingGeocoder.asked);
    }

    @Test
    public void noLocationEventOrNoUsableAddressGivesNull() {
        RecordingGeocoder.asked.clear();
        assertNull(annotate(ONE_ADDRESS, event(DEMOGRAPHIC_EVENT, 1, 1), NO_DETAILS));
        assertNull(annotate(ONE_ADDRESS));
        assertTrue(RecordingGeocoder.asked.isEmpty());
        assertNull(annotate(null, GPS));
        assertNull(annotate(Collections.emptyList(), GPS));
        assertNull(annotate(Collections.singletonList(null), GPS));
    }
}
