/*
 * Builds the byte arrays sent as commands: buildControlPacket makes a fixed 15-byte control
 * packet, wrapPayload puts a whole payload in one packet, and splitPayload cuts a payload into
 * 48-byte slices with one packet each. All of them share one 15-byte header: bytes 0 and 10 hold
 * 0x6f (111), bytes 1 to 4 hold a four-byte length field from HexUtil.intToBytes, and bytes 5 to 9
 * are zero. Byte 11 is 56 for the control packet and 54 for payload packets. Byte 12 holds the
 * packet count, byte 13 the 1-based index and byte 14 the slice length, and payload packets end
 * with one zero byte after the data.
 */
package smit.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Apdu工具类
 */
public class Apdu {

    private static final String TAG = Apdu.class.getSimpleName();
    public Apdu() {
    }

    /**
     * 创建验证包
     *
     * @param type
     * @return
     */
    public static byte[] buildControlPacket(int type) {
        // Stays null when type is zero or negative, so callers get null rather than a packet.
        byte[] command = null;

        if (type <= 0)
            return command;

        command = new byte[15];
        command[0] = 111;

        byte[] len = HexUtil.intToBytes(5, 4);
        System.arraycopy(len, 0, command, 1, 4);

        command[5] = 0;
        command[6] = 0;
        command[7] = 0;
        command[8] = 0;
        command[9] = 0;
        // Byte 11 is 56 here, where the payload packets below use 54.
        command[10] = 111;
        command[11] = 56;

        command[12] = 0;
        command[13] = 0;

        // The type value fills the last byte through HexUtil.toByte; bytes 12 and 13 stay zero
        // because a control packet is never split.
        command[14] = HexUtil.toByte(type);
        return command;
    }

    /**
     * APDU包裹
     *
     * @param data
     */
    public static byte[] wrapPayload(byte[] data) {
        byte[] result = null;

        // Any exception, including the NullPointerException from a null data array, is caught and
        // turns the result into null.
        try {
            int sendbytes = data.length;
            // The length field counts the payload plus 6. For a 10-byte payload it holds 16, and
            // the array is 15 + 10 + 1 = 26 bytes.
            int totalLength = sendbytes + 6;

            byte[] base = new byte[15 + data.length + 1];
            base[0] = 111;
            byte[] len = HexUtil.intToBytes(totalLength, 4);
            System.arraycopy(len, 0, base, 1, 4);

            base[5] = 0;
            base[6] = 0;
            base[7] = 0;
            base[8] = 0;
            base[9] = 0;
            base[10] = 111;
            base[11] = 54;

            base[12] = 0;
            base[13] = 0;

            base[14] = HexUtil.toByte(sendbytes);
            System.arraycopy(data, 0, base, 15, sendbytes);
			// The array was sized one byte past the data to hold this trailing zero.
			base[15 + sendbytes] = 0;
            result = base;

        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * Description:发送APDU
     *
     * @param data
     * @return List<byte[] ></>
     */
    public static List<byte[]> splitPayload(byte[] data) {
        // The list is returned as built on normal exit; it becomes null only if an exception, such
        // as one from null data, is caught below.
        List<byte[]> result = new ArrayList<byte[]>();

        try {
            int sendbytes = data.length; // 数据长度
            int totalLength = sendbytes + 6; // 总长度=数据长度+6

            int adpuMaxBytes = 48; // APDU的长度
            // Example: 100 bytes gives adpuPacketNum 2 and apduLast 4, so packets of 64, 64 and 20
            // bytes. 96 bytes gives exactly two 64-byte packets and no tail.
            int adpuPacketNum = sendbytes / adpuMaxBytes; // 需要拆分的数据包个数
            int apduLast = sendbytes % adpuMaxBytes; // 最后一包数据

            Log.i(TAG, "sendbytes=" + sendbytes + ", adpuPacketNum=" + adpuPacketNum + ",apduLast=" + apduLast);
            // Payloads under 48 bytes, including an empty one, go out as a single packet shaped
            // like wrapPayload's, with count and index left at 0.
            if (adpuPacketNum == 0) { // 不足一包
                byte[] base = new byte[15 + sendbytes + 1];
                base[0] = 0x6f;
                byte[] len = HexUtil.intToBytes(totalLength, 4);
                System.arraycopy(len, 0, base, 1, 4);

                base[5] = 0;
                base[6] = 0;
                base[7] = 0;
                base[8] = 0;
                base[9] = 0;
                base[10] = 111;
                base[11] = 54;

                base[12] = 0;
                base[13] = 0;

                base[14] = HexUtil.toByte(sendbytes);
                System.arraycopy(data, 0, base, 15, sendbytes);
                base[15 + sendbytes] = 0;
                result.add(base);
            } else {

                for (int i = 0; i < adpuPacketNum; i++) {
                    // Full slices are always 64 bytes: 15 header bytes, 48 data bytes and the
                    // trailing zero at index 63.
                    byte[] base = new byte[64];
                    base[0] = 0x6f;
                    // Every slice carries the length of the whole payload plus 6, not the length
                    // of its own slice.
                    byte[] len = HexUtil.intToBytes(totalLength, 4);
                    System.arraycopy(len, 0, base, 1, 4);

                    base[5] = 0;
                    base[6] = 0;
                    base[7] = 0;
                    base[8] = 0;
                    base[9] = 0;
                    base[10] = 111;
                    base[11] = 54;
                    // The count in byte 12 includes the short tail packet when there is one, so
                    // all packets of a payload agree on it; for 100 bytes it is 3.
                    if (apduLast > 0) {
                        base[12] = (byte) (adpuPacketNum + 1);
                    } else {
                        base[12] = (byte) adpuPacketNum;
                    }

                    // The index is 1-based and runs from 1 to adpuPacketNum across the full
                    // slices.
                    base[13] = (byte) (i + 1);
                    base[14] = HexUtil.toByte(adpuMaxBytes);
                    System.arraycopy(data, i * adpuMaxBytes, base, 15, adpuMaxBytes);
                    base[63] = 0;
                    result.add(base);
                }

                // The tail packet takes the remaining bytes from offset adpuPacketNum * 48 and
                // sets count and index both to the last position, 3 in the 100-byte example.
                if (apduLast > 0) {
                    byte[] base = new byte[15 + apduLast + 1];
                    base[0] = 0x6f;
                    byte[] len = HexUtil.intToBytes(totalLength, 4);
                    System.arraycopy(len, 0, base, 1, 4);

                    base[5] = 0;
                    base[6] = 0;
                    base[7] = 0;
                    base[8] = 0;
                    base[9] = 0;
                    base[10] = 111;
                    base[11] = 54;

                    base[12] = (byte) (adpuPacketNum + 1);
                    base[13] = (byte) (adpuPacketNum + 1);
                    base[14] = HexUtil.toByte(apduLast);
                    System.arraycopy(data, adpuPacketNum * adpuMaxBytes, base, 15, apduLast);
                    base[15 + apduLast] = 0;
                    result.add(base);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }
}
