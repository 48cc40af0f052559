/*
 * Static, stateless conversions between bytes, ints, longs and hex text.
 */
package smit.app.lib;

/**
 * Byte, hex and number conversions of the reader SDK. Multi-byte numbers are big-endian, as the
 * frame length fields are; hex text is upper case.
 */
public class TypeConvert {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** The byte as an unsigned value, 0..255. */
    public static int byteToInt(byte b) {
        return b & 0xff;
    }

    /** The low 8 bits of the value. */
    public static byte intToByte(int i) {
        // Values above 127 become negative bytes, e.g. 200 gives -56.
        return (byte) i;
    }

    /** Up to 4 bytes, big-endian, as an int; null or empty gives 0. */
    public static int bytesToInt(byte[] bytes) {
        // More than 4 bytes keep only the last 4 after the cast; e.g. {0x01, 0x00} gives 256.
        return (int) bytesToLong(bytes);
    }

    /** Up to 8 bytes, big-endian, as a long; null or empty gives 0. */
    public static long bytesToLong(byte[] bytes) {
        long r = 0;
        if (bytes != null) {
            for (byte b : bytes) {
                // Each byte is masked before it is shifted in, so sign bits never spread; e.g.
                // {0xFF} gives 255, not -1. Bytes beyond 8 push the first ones out.
                r = (r << 8) | (b & 0xff);
            }
        }
        return r;
    }

    /** Two upper-case hex digits a byte; null gives null. */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Shifting and then masking yields the high nibble for negative bytes too, e.g. (byte)
            // 0xAB gives "AB".
            sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
        }
        return sb.toString();
    }

    /** Hex text (either case, spaces ignored) as bytes; an odd digit count takes a leading 0. Null gives null. */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        String s = hex.replace(" ", "");
        // E.g. "ABC" becomes "0ABC", giving {0x0A, 0xBC}; any non-hex character makes parseInt
        // throw NumberFormatException.
        if (s.length() % 2 != 0) {
            s = "0" + s;
        }
        byte[] r = new byte[s.length() / 2];
        for (int i = 0; i < r.length; i++) {
            r[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return r;
    }

    /** The low byte of the value as two upper-case hex digits, e.g. 1 gives "01". */
    public static String intToHexString(int i) {
        // Values above 255 lose their high bits: 256 gives "00".
        return bytesToHexString(new byte[]{(byte) i});
    }
}
