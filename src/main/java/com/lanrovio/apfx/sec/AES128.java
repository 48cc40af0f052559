/*
 * Wraps JCE AES for byte arrays. encrypt and decrypt build a key from raw bytes, run a single
 * doFinal, and rethrow each checked JCE failure as a plain Exception carrying the cause. genKey
 * supplies a random 128-bit key. parseByte and parseBase64 convert between bytes and Base64 text
 * through commons-codec, so keys and ciphertext can be printed or stored. The charset field is
 * shared static state that only main reads, and main round-trips a sample string.
 */
package com.lanrovio.apfx.sec;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AES128 {

    private static String charset = "utf-8";

    /**
     * 加密
     * @param toEnc  明文
     * @param key  密钥
     * @return  密文
     * @throws Exception
     */
    public static byte[] encrypt(byte[] toEnc,byte[] key) throws Exception{
        try {
            // The key bytes are not checked here; a length AES does not accept makes init throw
            // InvalidKeyException, which is rethrown below as Exception.
            SecretKeySpec k = new SecretKeySpec(key, "AES");
            Cipher enCipher;
            byte[] encryptedText;
            // Only the algorithm is named, so mode and padding are the provider's defaults;
            // decrypt must run with the same defaults to undo encrypt.
            enCipher = Cipher.getInstance("AES");
            enCipher.init(Cipher.ENCRYPT_MODE, k);
            encryptedText = enCipher.doFinal(toEnc);
            return encryptedText;
        } catch (NoSuchAlgorithmException e) {
            throw new Exception(e);
        } catch (NoSuchPaddingException e) {
            throw new Exception(e);
        } catch (InvalidKeyException e) {
            throw new Exception(e);
        } catch (IllegalBlockSizeException e) {
            throw new Exception(e);
        } catch (BadPaddingException e) {
            throw new Exception(e);
        }
    }
    /**
     * 解密
     * @param toDec  密文
     * @param key  密钥
     * @return  明文
     * @throws Exception
     */
    public static byte[] decrypt(byte[] toDec,byte[] key) throws Exception{
        try {
            SecretKeySpec k = new SecretKeySpec(key, "AES");
            Cipher deCipher;
            byte[] decryptedText;
            deCipher = Cipher.getInstance("AES");
            // A wrong key or damaged input can make doFinal throw BadPaddingException or
            // IllegalBlockSizeException, and either surfaces as a plain Exception.
            deCipher.init(Cipher.DECRYPT_MODE, k);
            decryptedText = deCipher.doFinal(toDec);
            return decryptedText;
        } catch (NoSuchAlgorithmException e) {
            throw new Exception(e);
        } catch (NoSuchPaddingException e) {
            throw new Exception(e);
        } catch (InvalidKeyException e) {
            throw new Exception(e);
        } catch (IllegalBlockSizeException e) {
            throw new Exception(e);
        } catch (BadPaddingException e) {
            throw new Exception(e);
        }
    }
    /**
     * 生成密钥
     * @return  密钥
     * @throws Exception
     */
    public static byte[] genKey() throws Exception{
        try {
            KeyGenerator gen = KeyGenerator.getInstance("AES");
            SecureRandom rdm = new SecureRandom();

            gen.init(128, rdm);
            // A 128-bit key encodes to 16 bytes.
            byte[] key = gen.generateKey().getEncoded();
            return key;
        } catch (NoSuchAlgorithmException e) {
            throw new Exception(e);
        }
    }
    public static void setCharset(String charset) {
        // Static and unsynchronized, so a change affects every later caller in the process.
        AES128.charset = charset;
    }
    public static String getCharset(){
        return charset;
    }
    /**
     * parse the byte[] into string
     * @param toBase64 byte[]
     * @return string
     */
    public static String parseByte(byte[] toBase64) {
        // Base64 output is ASCII, so the platform default charset used by this String constructor
        // does not alter it.
        return new String(org.apache.commons.codec.binary.Base64.encodeBase64(toBase64));
    }
    /**
     * parse the string to byte[]
     * @param toByte string
     * @return byte[]
     * @throws Exception
     */
    public static byte[] parseBase64(String toByte) throws Exception {
        return org.apache.commons.codec.binary.Base64.decodeBase64(toByte);
    }
    public static void main(String[] args) throws Exception,UnsupportedEncodingException {
        String toEnc = "e+6+Z/ni5UAdiHvHBmasgG4YRn/yEgBRfJbTdvKmgNk=";

        byte[] key = genKey();
        System.err.println("加密钥："+parseByte(key));
        System.out.println("加密前："+ toEnc);
        byte[] toDec = encrypt(toEnc.getBytes(getCharset()),key);
        System.out.println("加密后："+parseByte(toDec));
        toDec = decrypt(toDec, key);
        // Encoding and then decoding restores the same bytes, so this prints the decrypted
        // plaintext.
        System.out.println("解密后："+new String(parseBase64(parseByte(toDec)),getCharset()));
    }
}
