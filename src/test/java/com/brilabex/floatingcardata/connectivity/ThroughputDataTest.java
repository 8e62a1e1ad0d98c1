package com.brilabex.floatingcardata.connectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import com.brilabex.floatingcardata.ExtendedLocation;
import com.brilabex.floatingcardata.connectivity.ThroughputData.AggregatedData;
import com.brilabex.floatingcardata.connectivity.ThroughputData.TpDataHeader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThroughputDataTest {
    private static final long EPOCH_2000 = 946684800000L;

    static ExtendedLocation at(double lat, double lon, int networkType) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lon);
        return new ExtendedLocation(l, 0, 0, networkType);
    }

    private static String agg(AggregatedData d) {
        return d.getCount() + ":" + d.getMin() + "/" + d.getMax() + "/" + d.getAvg();
    }

    @Test
    public void samplesAggregatePerPositionAndNetworkType() {
        ThroughputData d = new ThroughputData();
        long before = System.currentTimeMillis() - EPOCH_2000;
        d.add(at(48.1, 17.1, 13), 10, 0);
        d.add(at(48.1, 17.1, 13), 60, 7);
        d.add(at(48.1, 17.1, 13), 20, 0);
        d.add(at(48.1, 17.1, 3), 5, 0);
        d.add(null, 9, 9);
        long after = System.currentTimeMillis() - EPOCH_2000;

        AggregatedData up = d.getUplink().get(new TpDataHeader(48.1, 17.1, 13));
        assertEquals("3:10/60/30", agg(up));
        assertTrue(up.getTimestamp() >= before && up.getTimestamp() <= after);
        assertEquals("1:5/5/5", agg(d.getUplink().get(new TpDataHeader(48.1, 17.1, 3))));
        assertEquals(2, d.getUplink().size());
        // zero rates were not added to the downlink side
        assertEquals(1, d.getDownlink().size());
        assertEquals("1:7/7/7", agg(d.getDownlink().get(new TpDataHeader(48.1, 17.1, 13))));
    }

    @Test
    public void copyStaysUnchangedWhenTheOriginalGrowsOrIsCleared() {
        ThroughputData d = new ThroughputData();
        d.add(at(48.1, 17.1, 13), 10, 20);
        ThroughputData copy = new ThroughputData(d);
        d.add(at(48.1, 17.1, 13), 30, 40);
        assertEquals("2:10/30/20", agg(d.getUplink().get(new TpDataHeader(48.1, 17.1, 13))));
        d.clear();

        assertEquals(0, d.getUplink().size() + d.getDownlink().size());
        assertEquals("1:10/10/10", agg(copy.getUplink().get(new TpDataHeader(48.1, 17.1, 13))));
        assertEquals("1:20/20/20", agg(copy.getDownlink().get(new TpDataHeader(48.1, 17.1, 13))));
    }
}
