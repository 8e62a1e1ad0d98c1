package com.brilabex.floatingcardata.connectivity;

import static android.telephony.TelephonyManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.CellSignalStrengthLte;
import android.telephony.NeighboringCellInfo;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import com.brilabex.floatingcardata.FloatingCarDataService;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.*;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CollectorTest.NeighborShadow.class)
public class CollectorTest {
    private static final double LAT = 48.14816;
    private static final double LON = 17.10765;

    /** Robolectric has no neighbouring-cell list; this one returns the test's. */
    @Implements(TelephonyManager.class)
    public static class NeighborShadow extends ShadowTelephonyManager {
        static List<NeighboringCellInfo> cells;

        @Implementation
        protected List<NeighboringCellInfo> getNeighboringCellInfo() {
            return cells;
        }
    }

    private ServiceController<FloatingCarDataService> controller;
    private FloatingCarDataService service;
    private ShadowTelephonyManager tm;
    private ConnectivityInfo.Collector collector;
    private int tx;
    private int rx;

    @Before
    public void setUp() {
        NeighborShadow.cells = new ArrayList<>();
        controller = Robolectric.buildService(FloatingCarDataService.class).create();
        service = controller.get();
        tm = shadowOf((TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE));
        tm.setNetworkType(NETWORK_TYPE_LTE);
        tm.setNetworkCountryIso("sk");
        tm.setNetworkOperator("23102");
        activeNetwork(ConnectivityManager.TYPE_MOBILE);
        ShadowTrafficStats.setMobileTxBytes(0);
        ShadowTrafficStats.setMobileRxBytes(0);
        collector = new ConnectivityInfo.Collector(service);
        collector.start();
    }

    @After
    public void tearDown() {
        collector.stop();
        controller.destroy();
    }

    private void activeNetwork(int type) {
        shadowOf((ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                        NetworkInfo.State.CONNECTED));
    }

    private byte[] record() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        collector.getConnectivityInfo(LAT, LON).writeToStream(os);
        return os.toByteArray();
    }

    /** The uplink and downlink lists of a record without cells or neighbours, as text. */
    private static String throughputs(byte[] r) {
        ByteBuffer b = ByteBuffer.wrap(r).order(ByteOrder.LITTLE_ENDIAN);
        int width = (r[26] & 0xC0) == 0x40 ? 1 : (r[26] & 0xC0) == 0x80 ? 2 : 4;
        b.position(27 + 8 * width);
        StringBuilder sb = new StringBuilder();
        for (int side = 0; side < 2; side++) {
            sb.append('[');
            for (int n = b.get(); n > 0; n--) {
                sb.append(b.getShort()).append(',').append(b.getShort()).append(',').append(b.get()).append(',');
                short msFromRecordSecond = b.getShort();
                assertTrue(msFromRecordSecond > -5000 && msFromRecordSecond < 1000);
                int count = b.get();
                sb.append(count).append(',').append(b.getInt());
                if (count > 1) {
                    sb.append(',').append(b.getInt()).append(',').append(b.getInt());
                }
            }
            sb.append(']');
        }
        assertEquals(r.length, b.position());
        return sb.toString();
    }

    private void feedLocation(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        shadowOf((LocationManager) service.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Steps the counters by a second's bytes, then the clock by a second (a pass seeing the new
     * time sees the new counters); repeats until a record carries a sample.
     */
    private byte[] measure(int up, int down, int steps) throws InterruptedException {
        byte[] r = null;
        for (int i = 0; i < steps; i++) {
            ShadowTrafficStats.setMobileTxBytes(tx += up);
            ShadowTrafficStats.setMobileRxBytes(rx += down);
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            Thread.sleep(300);
            r = record();
            if (!throughputs(r).equals("[][]")) {
                break;
            }
        }
        return r;
    }

    @Test
    public void recordCarriesTelephonyStateAndListenerUpdatesUntilStopped() {
        CellSignalStrengthLte css = CellSignalStrengthLteBuilder.newBuilder().setRssi(-60).setRsrp(-100).build();
        tm.setAllCellInfo(Arrays.asList( // the GSM cell is not of the current type and is skipped
                CellInfoGsmBuilder.newBuilder().setCellIdentity(CellIdentityGsmBuilder.newBuilder().setCid(7).build())
                        .build(),
                CellInfoLteBuilder.newBuilder().setCellSignalStrength(css).setCellIdentity(CellIdentityLteBuilder
                        .newBuilder().setCi(26000000).setMcc("231").setMnc("02").setPci(300).setTac(1000).build())
                        .build()));
        NeighborShadow.cells.add(new NeighboringCellInfo(20, "00640ABC", NETWORK_TYPE_GPRS));
        tm.setServiceState(ServiceStateBuilder.newBuilder().setVoiceRegState(ServiceState.STATE_OUT_OF_SERVICE).build());
        SignalStrength sig = new SignalStrength();
        tm.setSignalStrength(sig);
        byte[] r = record();

        ByteBuffer b = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN).put(r, 0, 4)
                .put((byte) 's').put((byte) 'k').put((byte) 0).put((byte) 0).put((byte) 13)
                .put((byte) ServiceState.STATE_OUT_OF_SERVICE).putInt(1710765).putInt(4814816).putInt(-1).put((byte) 3)
                .put((byte) 1).put((byte) 0xDF).putInt(26000000).putInt(231).putInt(2).putInt(300).putInt(1000)
                .put((byte) 0x41).put((byte) css.getAsuLevel()).put((byte) css.getDbm()).put((byte) css.getLevel())
                .put((byte) 0x81).putShort((short) 0xABC).putShort((short) 0x64).put((byte) 1).putShort((short) -1)
                .putShort((short) 20)
                // unavailable signal values are Integer.MAX_VALUE and force 4 bytes
                .put((byte) 0xC0).putInt(sig.getCdmaDbm()).putInt(sig.getCdmaEcio()).putInt(sig.getEvdoDbm())
                .putInt(sig.getEvdoEcio()).putInt(sig.getEvdoSnr()).putInt(sig.getGsmBitErrorRate())
                .putInt(sig.getGsmSignalStrength()).putInt(sig.getLevel())
                .put((byte) 0).put((byte) 0);
        assertArrayEquals(Arrays.copyOf(b.array(), b.position()), r);

        collector.stop();
        tm.setServiceState(ServiceStateBuilder.newBuilder().setVoiceRegState(ServiceState.STATE_POWER_OFF).build());
        assertEquals(ServiceState.STATE_OUT_OF_SERVICE, record()[9]);
    }

    @Test
    public void noNeighbouringCellListGivesAnEmptyOne() {
        NeighborShadow.cells = null;
        assertEquals(0x40, record()[25]);
    }

    /** Live throughput threads of every collector, the service's own among them. */
    private static Set<Thread> throughputThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : e.getValue()) {
                if (frame.getClassName().endsWith("ConnectivityInfo$Collector$1")) {
                    threads.add(e.getKey());
                }
            }
        }
        return threads;
    }

    @Test
    public void stopThenStartLeavesOnlyTheNewThroughputThread() throws Exception {
        collector.stop();
        Set<Thread> others = throughputThreads();
        activeNetwork(ConnectivityManager.TYPE_WIFI);
        collector.start();
        Thread.sleep(300); // the new thread is now in its idle sleep
        Set<Thread> started = throughputThreads();
        started.removeAll(others);
        assertEquals(1, started.size());

        collector.stop();
        collector.start();
        Thread old = started.iterator().next();
        old.join(7000);
        assertFalse(old.isAlive());
    }

    private static String ids(Map<String, String> p) {
        return Arrays.asList(p.get("s"), p.get("r"), p.get("e"), p.get("q"), p.get("n")).toString();
    }

    @Test
    public void identifiersNeedPhoneStatePermissionAndReadySim() {
        tm.setSubscriberId("sub");
        tm.setDeviceId("35");
        tm.setLine1Number("+421");
        tm.setSimOperator("23101");
        tm.setSimState(SIM_STATE_ABSENT);
        Map<String, String> p = new HashMap<>();
        collector.getConnectivityInfo(LAT, LON).addProperties(p);
        assertEquals("[\"\", \"\", \"\", \"\", \"23102\"]", ids(p));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        tm.setSimState(SIM_STATE_READY);
        collector.getConnectivityInfo(LAT, LON).addProperties(p);
        assertEquals("[\"23101\", \"sub\", \"35\", \"+421\", \"23102\"]", ids(p));
    }

    @Test
    public void risingMobileCountersReachOneRecordAndAreThenCleared() throws Exception {
        feedLocation(LAT + 0.001, LON - 0.001);
        assertEquals("[-100,100,13,1,60000][-100,100,13,1,200000]", throughputs(measure(60000, 200000, 8)));
        assertEquals("[][]", throughputs(record()));
    }

    @Test
    public void ratesAtOrBelowTheNetworkFloorAreDropped() throws Exception {
        feedLocation(LAT, LON);
        // each floor is hit on one side while the other side is just above its own floor
        int[][] cases = {{NETWORK_TYPE_LTE, 50000, 100001}, {NETWORK_TYPE_LTE, 50001, 100000},
                {NETWORK_TYPE_EDGE, 1000, 2001}, {NETWORK_TYPE_CDMA, 1001, 2000},
                {NETWORK_TYPE_UMTS, 5000, 10001}, {NETWORK_TYPE_EVDO_A, 5001, 10000}};
        String[] expected = {"[][0,0,13,1,100001]", "[0,0,13,1,50001][]", "[][0,0,13,1,2001]",
                "[0,0,13,1,1001][]", "[][0,0,13,1,10001]", "[0,0,13,1,5001][]"};
        for (int i = 0; i < cases.length; i++) {
            tm.setNetworkType(cases[i][0]);
            assertEquals(expected[i], throughputs(measure(cases[i][1], cases[i][2], 8)));
        }
    }

    @Test
    public void nothingIsMeasuredOnUnknownNetworkTypeOrWifi() throws Exception {
        feedLocation(LAT, LON);
        tm.setNetworkType(NETWORK_TYPE_UNKNOWN);
        assertEquals("[][]", throughputs(measure(60000, 200000, 3)));

        tm.setNetworkType(NETWORK_TYPE_LTE);
        activeNetwork(ConnectivityManager.TYPE_WIFI);
        assertEquals("[][]", throughputs(measure(60000, 200000, 3)));
    }
}
