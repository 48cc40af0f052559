// Stand-in for the TUTK IOTC SDK's IO-control payloads: each request is an 8-byte record for a channel.
package com.tutk.IOTC;

public class AVIOCTRLDEFs {

    /** The channel (int, little-endian) and 4 bytes of request data. */
    private static byte[] record(int channel, byte data) {
        return new byte[]{(byte) channel, (byte) (channel >> 8), (byte) (channel >> 16), (byte) (channel >> 24), data, 0, 0, 0};
    }

    public static class SMsgAVIoctrlGetSupportStreamReq {
        public static byte[] parseContent() {
            return record(0, (byte) 0);
        }
    }

    public static class SMsgAVIoctrlDeviceInfoReq {
        public static byte[] parseContent() {
            return record(0, (byte) 0);
        }
    }

    public static class SMsgAVIoctrlGetAudioOutFormatReq {
        public static byte[] parseContent() {
            return record(0, (byte) 0);
        }
    }

    public static class SMsgAVIoctrlTimeZone {
        public static byte[] parseContent() {
            return record(0, (byte) 0);
        }
    }

    /** The cruise mode byte: 1 starts, 0 stops. */
    public static class SMsgAVIoctrlCruiseStart {
        public static byte[] parseContent(int channel, byte mode) {
            return record(channel, mode);
        }
    }
}
