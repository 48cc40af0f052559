/*
 * Checks how Apdu.splitPayload cuts a command into frames and which hex string Crc16Util.crc16Hex
 * gives for a known byte run. Each frame's fields are read at fixed offsets: total length at bytes
 * 1 to 4, frame count at 12, frame number at 13, payload size at 14, payload from 15.
 */
package smit.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The card reader's APDU framing and the CRC its frames carry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CardReaderFrameTest {

    @Test
    public void longApduIsSplitIntoNumberedFramesOfAtMost48Bytes() {
        byte[] data = new byte[100];
        // Each byte holds its own index, so a frame's first payload byte shows which slice of the
        // input it carries.
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;

        List<byte[]> frames = Apdu.splitPayload(data);

        assertEquals(3, frames.size());
        int[] sizes = {48, 48, 4};
        for (int i = 0; i < 3; i++) {
            byte[] f = frames.get(i);
            assertEquals(0x6f, f[0]);
            assertArrayEquals("total length field", HexUtil.intToBytes(106, 4), java.util.Arrays.copyOfRange(f, 1, 5));
            assertEquals("frame count", 3, f[12]);
            assertEquals("frame number", i + 1, f[13]);
            assertEquals(sizes[i], f[14]);
            // 15 header bytes, the payload and one trailing byte give 64, 64 and 20 bytes here.
            assertEquals(15 + sizes[i] + 1, f.length);
            // Frame i begins at input offset i*48, so this reads 0, 48 and 96.
            assertEquals(i * 48, f[15]);
        }
    }

    @Test
    public void shortApduIsOneFrame() {
        List<byte[]> frames = Apdu.splitPayload(new byte[] {0x00, (byte) 0xA4, 0x04, 0x00});
        assertEquals(1, frames.size());
        // 15 header bytes, 4 payload bytes and 1 trailing byte.
        assertEquals(20, frames.get(0).length);
        assertEquals(4, frames.get(0)[14]);
    }

    @Test
    public void crcIsModbusCrc16LowByteFirst() {
        assertEquals("840a", Crc16Util.crc16Hex("01 03 00 00 00 01"));
    }
}
