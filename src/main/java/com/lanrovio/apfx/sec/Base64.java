/*
 * Wraps commons-codec Base64: encoding strips carriage returns and line feeds, and decoding passes
 * bytes straight through.
 */
package com.lanrovio.apfx.sec;

public class Base64 {
    
    public static String encodeBase64(byte[] plainText)
    {
        return new String(org.apache.commons.codec.binary.Base64.encodeBase64(plainText)).replaceAll("\r", "").replaceAll("\n", "");
    }
    
    public static byte[] decodeBase64(byte[] bytesrc)
    {
    	return org.apache.commons.codec.binary.Base64.decodeBase64(bytesrc);
    }
}
