package com.brilabex.floatingcardata.connectivity;

import static com.brilabex.floatingcardata.connectivity.ConnectivityInfo.InfoType.*;
import static org.junit.Assert.*;

import android.util.SparseIntArray;
import com.brilabex.floatingcardata.connectivity.ConnectivityInfo.CellType;
import com.brilabex.floatingcardata.utils.Utils;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityInfoTest {
    private static final double LAT = 48.14816;
    private static final double LON = 17.10765;
    private static final int MAX = Integer.MAX_VALUE;
    private static final byte[] SK = {'S', 'K', 0, 0};
    private static final byte[] NULL_SIGNAL = {0x40, -1, -1, -1, -1, -1, -1, -1, -1};
    /** Empty signal-strength and neighbour lists, null signal, no throughputs. */
    private static final byte[] EMPTY_TAIL = {0x40, 0x40, 0x40, -1, -1, -1, -1, -1, -1, -1, -1, 0, 0};

    private static SparseIntArray arr(int... keyValues) {
        SparseIntArray a = new SparseIntArray();
        for (int i = 0; i < keyValues.length; i += 2) {
            a.put(keyValues[i], keyValues[i + 1]);
        }
        return a;
    }

    private static List<SparseIntArray> list(SparseIntArray... a) {
        return new ArrayList<>(Arrays.asList(a));
    }

    private static ConnectivityInfo info(int ts, String cc, int cellType, List<SparseIntArray> ci,
            List<SparseIntArray> css, List<SparseIntArray> nci, SparseIntArray sig, ThroughputData tp) {
        return new ConnectivityInfo(ts, cc, "23101", "sub", "23102", 13, 1, LAT, LON, cellType, "35", "+421", 25,
                ci, css, nci, sig, tp);
    }

    private static byte[] write(ConnectivityInfo info) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        info.writeToStream(os);
        return os.toByteArray();
    }

    private static ByteBuffer head(int ts, byte[] cc, int cellType) {
        return ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN).putInt(ts).put(cc)
                .put((byte) 13).put((byte) 1).putInt(1710765).putInt(4814816).putInt(25).put((byte) cellType);
    }

    private static byte[] done(ByteBuffer b) {
        return Arrays.copyOf(b.array(), b.position());
    }

    private static ThroughputData twoSamples() {
        ThroughputData tp = new ThroughputData();
        tp.add(ThroughputDataTest.at(LAT + 0.001, LON - 0.001, 13), 60000, 200000);
        tp.add(ThroughputDataTest.at(LAT + 0.001, LON - 0.001, 13), 0, 300000);
        return tp;
    }

    @Test
    public void writesGsmRecordWithListsSignalAndThroughputs() {
        ThroughputData tp = twoSamples();
        int ts = (int) Utils.convertUnixTimeMillisToBrilabexTimeSeconds(System.currentTimeMillis());
        byte[] out = write(info(ts, "SK", CellType.GSM,
                list(arr(CID, 5, LAC, 300, MCC, MAX, MNC, 1)),
                list(arr(ASU_LEVEL, 20, RSSI, MAX, LEVEL, 3)),
                list(arr(CID, 70000, LAC, 300, NETWORK_TYPE, 13, RSSI, -90)),
                null, tp));
        short upTs = (short) (tp.getUplink().values().iterator().next().getTimestamp() - ts * 1000L);
        short downTs = (short) (tp.getDownlink().values().iterator().next().getTimestamp() - ts * 1000L);

        ByteBuffer b = head(ts, SK, CellType.GSM).put((byte) 1)
                // unknown MCC: no bit 2 and not written; values fit shorts
                .put((byte) 0x8B).putShort((short) 5).putShort((short) 300).putShort((short) 1)
                // unknown RSSI does not widen the list and is cut to one byte
                .put((byte) 0x41).put((byte) 20).put((byte) -1).put((byte) 3)
                // 4-byte list; the network type column is forced to one byte; missing PSC is -1
                .put((byte) 0xC1).putInt(70000).putInt(300).put((byte) 13).putInt(-1).putInt(-90)
                .put(NULL_SIGNAL)
                // uplink: count 1 has min only; downlink: count 2 adds max and avg
                .put((byte) 1).putShort((short) -100).putShort((short) 100).put((byte) 13).putShort(upTs)
                .put((byte) 1).putInt(60000)
                .put((byte) 1).putShort((short) -100).putShort((short) 100).put((byte) 13).putShort(downTs)
                .put((byte) 2).putInt(200000).putInt(300000).putInt(250000);
        assertArrayEquals(done(b), out);
    }

    @Test
    public void cellStructFieldsAndWidthFollowTheCellType() {
        ByteBuffer wcdma = head(0, SK, CellType.WCDMA).put((byte) 1).put(new byte[]{0x5F, 1, 2, 3, 4, 5});
        ByteBuffer lte = head(0, SK, CellType.LTE).put((byte) 1).put((byte) 0xCF)
                .putInt(26000000).putInt(231).putInt(2).putInt(300);

        assertArrayEquals(done(wcdma.put(EMPTY_TAIL)), write(info(0, "SK", CellType.WCDMA,
                list(arr(CID, 1, LAC, 2, MCC, 3, MNC, 4, PSC, 5)), list(), list(), null, new ThroughputData())));
        assertArrayEquals(done(lte.put(EMPTY_TAIL)), write(info(0, "SK", CellType.LTE,
                list(arr(CI, 26000000, MCC, 231, MNC, 2, PCI, 300, TAC, MAX)), list(), list(), null,
                new ThroughputData())));
    }

    @Test
    public void signalStructWritesAllValuesAndUnknownForcesIntWidth() {
        byte[] out = write(info(7, null, CellType.UNKNOWN, list(), list(), list(),
                arr(GSM_SIGNAL_STRENGTH, 31, LEVEL, MAX), new ThroughputData()));

        // a null country code keeps its four bytes, all zero
        ByteBuffer b = head(7, new byte[4], CellType.UNKNOWN).put(new byte[]{0, 0x40, 0x40, (byte) 0xC0})
                .putInt(-1).putInt(-1).putInt(-1).putInt(-1).putInt(-1).putInt(-1).putInt(31).putInt(MAX)
                .putShort((short) 0);
        assertArrayEquals(done(b), out);
    }

    @Test
    public void listCountIsCappedAt63AndLaterEntriesDoNotWiden() {
        List<SparseIntArray> css = new ArrayList<>();
        for (int i = 0; i < 70; i++) {
            css.add(arr(ASU_LEVEL, i, RSSI, i < 63 ? -90 : 100000, LEVEL, 3));
        }
        byte[] out = write(info(0, "SK", CellType.UNKNOWN, list(), css, list(), null, new ThroughputData()));

        assertEquals((byte) (63 | 0x40), out[24]);
        assertEquals(62, out[25 + 62 * 3]);
        assertEquals(23 + 1 + (1 + 63 * 3) + 1 + 9 + 2, out.length);
    }

    @Test
    public void addPropertiesPutsQuotedIdentifiers() {
        ConnectivityInfo info = new ConnectivityInfo(0, "SK", "23\"01", null, "a\\b", 13, 1, LAT, LON, 1,
                "35", "+421", 25, list(), list(), list(), null, new ThroughputData());
        Map<String, String> p = new HashMap<>();
        info.addProperties(p);
        info.addProperties(null);

        Map<String, String> expected = new HashMap<>();
        expected.put("#", "\"1\"");
        expected.put("s", "\"23\\\"01\"");
        expected.put("r", "null");
        expected.put("n", "\"a\\\\b\"");
        expected.put("q", "\"+421\"");
        expected.put("e", "\"35\"");
        assertEquals(expected, p);
    }

    @Test
    public void toStringNamesRecordValues() {
        String s = info(0, "SK", CellType.GSM, list(arr(CID, 5, LAC, 300, MCC, 231, MNC, 1)), list(),
                list(arr(NETWORK_TYPE, 13)), null, twoSamples()).toString();

        for (String part : new String[]{"lat=48.14816, lon=17.10765, simOperator=23101, subcriberId=sub",
                "cid=5, lac=300, mcc=231, mnc=1", "cid=-1, lac=-1, networkType=13", "gsmSignalStrength=-1",
                "min=200000, max=300000, avg=250000, sampleCount=2"}) {
            assertTrue(part, s.contains(part));
        }
    }
}
