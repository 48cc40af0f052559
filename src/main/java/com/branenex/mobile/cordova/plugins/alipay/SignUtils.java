/*
 * Produces the Base64 signature text for an order by signing the order's UTF-8 bytes with the
 * given key.
 */
package com.branenex.mobile.cordova.plugins.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 订单签名：RSA (SHA1withRSA) over the order text with the merchant's PKCS#8 private key (Base64).
 */
public class SignUtils {

    /**
     * Returns null instead of throwing when the key is not valid Base64 PKCS#8 RSA data or signing
     * fails, so callers must check for null. NO_WRAP keeps the signature on a single line with no
     * line breaks.
     */
    public static String sign(String content, String privateKey) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
