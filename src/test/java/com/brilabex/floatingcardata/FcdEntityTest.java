package com.brilabex.floatingcardata;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.Test;

public class FcdEntityTest {
    private static final long EPOCH_2000 = 946684800000L;

    @Test
    public void writesFortyByteLittleEndianRecord() {
        FcdEntity e = new FcdEntity(EPOCH_2000 + 1999, EPOCH_2000 + 86400000L, 48.14816, -17.10765, 140.6,
                4.4, 70000, 359.6, 359.4, 13.5, -2.5, "SKX", -1, (byte) 13);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        e.writeToStream(os);

        ByteBuffer b = ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0).putInt(1).putInt(86400)                   // zero lead, whole seconds since 2000
                .putInt(-1710765).putInt(4814816)             // lon before lat, 1e-5 fixed point
                .putShort((short) 14).putShort((short) 0)     // speed rounds up; bearing 359.6 -> 360 -> 0
                .put((byte) 'S').put((byte) 'K').put((byte) 'X').put((byte) 0)
                .putShort((short) 141).putShort((short) 4)
                .putShort((short) (70000 - 65536))            // vertical accuracy wraps as a short
                .putShort((short) -2).putShort((short) 359)   // computed speed -2.5 rounds to -2
                .put((byte) 255).put((byte) 13);              // foreground -1 as 255, network type
        assertArrayEquals(b.array(), os.toByteArray());
    }
}
