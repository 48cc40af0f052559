/*
 * Unwraps replies framed with a 10-byte header and a 2-byte trailer. Each method checks the first
 * byte and the second-to-last byte before copying out the middle. One method accepts a final
 * reply, and the other accepts a reply that announces more data.
 */
package smit.sdk;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import smit.app.lib.TypeConvert;

public class ResponseParser {

   public static byte[] extractResponse(byte[] response) {
      byte[] r = null;

      try {

         int sf = TypeConvert.byteToInt(response[0]);
         int rf = TypeConvert.byteToInt(response[response.length - 2]);

         if (!(sf == 0x80 && rf == 0x90)) {
            return null;
         }

         // Drops 10 leading and 2 trailing bytes, so a 20-byte reply yields its bytes 10 to 17. A
         // reply that is null, empty or shorter than 12 bytes throws here or above; the exception
         // is caught and the method returns null.
         r = new byte[response.length - 12];
         System.arraycopy(response, 10, r, 0, r.length);

      } catch (Exception e) {
         ThrowableExtension.printStackTrace(e);
      }
      return r;
   }

   public static byte[] extractMoreData(byte[] response) {
      byte[] r = null;

      try {

         int sf = TypeConvert.byteToInt(response[0]);
         int rf = TypeConvert.byteToInt(response[response.length - 2]);

         if (!(sf == 0x80 && rf == 0x61)) {

            return null;
         }

         // Uses the same framing as extractResponse; only the byte expected second from the end
         // differs.
         r = new byte[response.length - 12];
         System.arraycopy(response, 10, r, 0, r.length);

      } catch (Exception e) {
         ThrowableExtension.printStackTrace(e);
      }
      return r;
   }
}
