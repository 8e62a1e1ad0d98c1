package examples;

import android.app.Application;
import android.location.Address;
import android.location.Geocoder;

import com.google.gson.JsonParser;
import com.talvato.android.quinoa.lib.GlobalGson;
import com.talvato.android.quinoa.lib.QuinoaContext;
import com.talvato.android.quinoa.lib.components.SensorEventType;
import com.talvato.android.quinoa.lib.components.location.FusedLocationEventBuilder;
import com.talvato.android.quinoa.lib.components.location.LocationGpsBuilder;
import com.talvato.android.quinoa.lib.configuration.ConfigSection;
import com.talvato.android.quinoa.lib.configuration.GeneralConfigType;
import com.talvato.android.quinoa.lib.errors.ErrorEvent;
import com.talvato.android.quinoa.lib.errors.ErrorManager;
import com.talvato.android.quinoa.lib.errors.ErrorType;
import com.talvato.android.quinoa.lib.visitannotator.EventDetails;
import com.talvato.android.quinoa.lib.visitannotator.EventFromFile;
import com.talvato.android.quinoa.lib.visitannotator.ParsedEventFileData;
import com.talvato.android.quinoa.lib.visitannotator.demographic.DemographicAnnotator;
import com.talvato.android.quinoa.lib.visitannotator.demographic.DemographicData;
import com.talvato.android.quinoa.lib.visitannotator.geocode.ReverseGeocodedAnnotator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;
import java.util.Locale;

/** Shows the quinoa library's builders, config lookup, error store and annotators at work. */
@RunWith(RobolectricTestRunner.class)
public class QuinoaExample {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        QuinoaContext context = new QuinoaContext(app);

        ConfigSection fused = new ConfigSection(JsonParser.parseString(
                "{\"priority\":\"PRIORITY_HIGH_ACCURACY\",\"fastestInterval\":1000,\"interval\":5000,\"smallestDisplacement\":10}")
                .getAsJsonObject());
        System.out.println("Fused producer: " + new FusedLocationEventBuilder().build(fused, null, context));
        ConfigSection gps = new ConfigSection(JsonParser.parseString("{\"minTimeInterval\":1000}").getAsJsonObject());
        System.out.println("GPS producer without minDistanceInterval: " + new LocationGpsBuilder().build(gps, null, context));

        System.out.println("getByName(\"NOTIFICATION\"): " + GeneralConfigType.getByName("NOTIFICATION"));
        System.out.println("getByName(\"notification\"): " + GeneralConfigType.getByName("notification"));

        ErrorManager errorManager = new ErrorManager(context);
        errorManager.recordError(new IllegalArgumentException("bad value"), ErrorType.GENERAL);
        ErrorEvent[] errors = errorManager.getErrorsAndClear();
        System.out.println("Stored errors: " + GlobalGson.INSTANCE.toJson(errors));
        System.out.println("After clearing: " + errorManager.getErrorsAndClear().length + " errors");

        ParsedEventFileData visit = new ParsedEventFileData("corr-1", "parent-1", "visit-1", Collections.singletonList(
                new EventFromFile(SensorEventType.GPS_LOCATION_CHANGED.getValue(), new EventDetails(52.52, 13.40, 15, false))));
        DemographicAnnotator demographic = new DemographicAnnotator(new DemographicData());
        System.out.println(demographic.getAnnotationEventType() + ": "
                + GlobalGson.INSTANCE.toJson(demographic.buildAnnotationEventItem(visit)));
        Geocoder geocoder = new Geocoder(app);
        Address address = new Address(Locale.GERMANY);
        address.setLocality("Berlin");
        Shadows.shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
        ReverseGeocodedAnnotator geocoded = new ReverseGeocodedAnnotator(geocoder);
        System.out.println(geocoded.getAnnotationEventType() + ": "
                + geocoded.buildAnnotationEventItem(visit).getClass().getSimpleName() + " for " + address.getLocality());
    }
}
