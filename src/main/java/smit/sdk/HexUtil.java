/*
 * Converts between byte arrays, unsigned int values and uppercase hex text. The USB transfer code
 * uses it to log packets, to read status bytes, and to carry response payloads as hex strings that
 * are joined and then decoded back into bytes.
 */
package smit.sdk;

public class HexUtil {

   /**
    * Masks to 0..255, so a byte read as -112 comes back as 144.
    */
   public static int toUnsigned(byte b) {

      return b & 0xFF;
   }

   public static String toHexString(byte[] bytes) {

      return toSpacedHexString(bytes, false);
   }

   /**
    * Each byte becomes two uppercase digits, with a leading zero where needed. With spacing, each
    * pair is followed by a space, the last one included, so {0x0A, 0xFF} gives "0A FF ". An empty
    * array gives "".
    */
   public static String toSpacedHexString(byte[] bytes, boolean insertSpace) {

      String hexStr = "";
      for (int i = 0; i < bytes.length; i++) {
         String str = Integer.toHexString(bytes[i] & 0xFF);
         if (str.length() == 1) {
            str = '0' + str;
         }
         if (insertSpace) {
            hexStr = hexStr + str.toUpperCase() + " ";
         } else {
            hexStr = hexStr + str.toUpperCase();
         }
      }
      return hexStr;
   }

   public static byte[] fromHexString(String hexString) {

      if ((hexString == null) || hexString.equals("")) {
         return null;
      }
      hexString = hexString.toUpperCase();
      // Odd-length input drops its last character, because the length is halved with integer
      // division.
      int length = hexString.length() / 2;
      char[] hexChars = hexString.toCharArray();
      byte[] d = new byte[length];
      for (int i = 0; i < length; i++) {
         int position = i * 2;
         int tmp = hexCharToByte(hexChars[position]) << 4;
         d[i] = (byte) (tmp | hexCharToByte(hexChars[position + 1]));
      }
      return d;
   }

   public static byte hexCharToByte(char c) {

      // Only uppercase digits are found here, which is why fromHexString uppercases first; any
      // other character yields -1.
      return (byte) "0123456789ABCDEF".indexOf(c);
   }

   public static byte toByte(int b) {

      return (byte) (b & 0xFF);
   }

   /**
    * Big-endian order: value 0x1234 with length 2 gives {0x12, 0x34}. Lengths outside 1 to 4
    * return a zeroed array of that length.
    */
   public static byte[] intToBytes(int value, int length) {

      byte[] ret = new byte[length];
      switch (length) {
      case 1:
         ret[0] = (byte) (value & 0xFF);
         break;
      case 2:
         ret[0] = (byte) ((value >> 8) & 0xFF);
         ret[1] = (byte) (value & 0xFF);
         break;
      case 3:
         ret[0] = (byte) ((value >> 16) & 0xFF);
         ret[1] = (byte) ((value >> 8) & 0xFF);
         ret[2] = (byte) (value & 0xFF);
         break;
      case 4:
         ret[0] = (byte) ((value >> 24) & 0xFF);
         ret[1] = (byte) ((value >> 16) & 0xFF);
         ret[2] = (byte) ((value >> 8) & 0xFF);
         ret[3] = (byte) (value & 0xFF);
      }
      return ret;
   }
}
