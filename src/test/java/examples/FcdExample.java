package examples;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import com.brilabex.floatingcardata.ExtendedLocation;
import com.brilabex.floatingcardata.FcdEntity;
import com.brilabex.floatingcardata.FloatingCarDataService;
import com.brilabex.floatingcardata.connectivity.ConnectivityInfo;
import java.io.ByteArrayOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Example: one GPS fix through the real service, then a connectivity record and a location
 * record written to one stream. Run with: mvn -q test -Dtest=FcdExample
 */
@RunWith(RobolectricTestRunner.class)
public class FcdExample {
    @Test
    public void writeOneFix() {
        FloatingCarDataService service = Robolectric.buildService(FloatingCarDataService.class).create().get();
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setNetworkCountryIso("sk");
        telephony.setNetworkOperator("23102");
        telephony.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.14816);
        fix.setLongitude(17.10765);
        fix.setAltitude(140);
        fix.setSpeed(13.9f);
        fix.setBearing(271.4f);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) service.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        ExtendedLocation last = service.getLastLocation();
        Location l = last.getLocation();

        ConnectivityInfo info = new ConnectivityInfo.Collector(service).getConnectivityInfo(l.getLatitude(), l.getLongitude());
        FcdEntity entity = new FcdEntity(l.getTime(), last.getDate(), l.getLatitude(), l.getLongitude(), l.getAltitude(),
                l.getAccuracy(), 0, l.getBearing(), last.getComputedBearing(), l.getSpeed(), last.getComputedSpeed(),
                service.getCurrentCountryCode(), 1, (byte) last.getNetworkType());

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        info.writeToStream(os);
        int connectivityBytes = os.size();
        entity.writeToStream(os);

        System.out.println(info);
        StringBuilder hex = new StringBuilder();
        for (byte b : os.toByteArray()) {
            hex.append(String.format("%02x", b));
        }
        System.out.println("connectivity " + connectivityBytes + " bytes + location " + (os.size() - connectivityBytes)
                + " bytes: " + hex);
    }
}
