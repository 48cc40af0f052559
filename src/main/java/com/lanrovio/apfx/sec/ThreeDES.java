/*
 * Encrypts and decrypts text with DESede using a text key. Both directions build a fresh Cipher
 * through the shared cipher helper, so calls keep no state between them.
 */
package com.lanrovio.apfx.sec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES (DESede) in ECB mode with PKCS5 padding over the JDK's cipher. The key is the first 24
 * bytes of the key text in UTF-8; the cipher text travels as Base64.
 */
public class ThreeDES {

    /**
     * Used both for the key bytes and for the plain text in each direction.
     */
    private static String charset = "utf-8";

    /**
     * 加密
     * @param key  密钥（至少24字节）
     * @param data  明文
     * @return  Base64密文
     * @throws Exception
     */
    public static String encryptThreeDESECB(String key, String data) throws Exception {
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeBase64(cipher.doFinal(data.getBytes(charset)));
    }

    /**
     * 解密
     * @param key  密钥（至少24字节）
     * @param data  Base64密文
     * @return  明文
     * @throws Exception
     */
    public static String decryptThreeDESECB(String key, String data) throws Exception {
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, key);
        // Reverses encryption: Base64 text back to bytes, then decryption, then UTF-8 text. A
        // wrong key or damaged input throws from doFinal.
        return new String(cipher.doFinal(Base64.decodeBase64(data.getBytes(charset))), charset);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // DESedeKeySpec reads the first 24 key bytes and throws InvalidKeyException when fewer are
        // given.
        SecretKey secretKey = SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key.getBytes(charset)));
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, secretKey);
        return cipher;
    }
}
