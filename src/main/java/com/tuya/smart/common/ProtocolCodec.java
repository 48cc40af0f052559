/*
 * Static helpers that build publish beans and that AES-encrypt, decrypt and sign payloads with a
 * device's localKey. Each crypto helper builds a fresh AESUtil keyed with the raw bytes of
 * localKey. The plain variants change the bean or request in place and return it. The Base64 JSON
 * variants return a new value or null. signData produces the short signature that GwControlModel
 * puts in front of protocol 3.1 control data.
 */
package com.tuya.smart.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.smart.android.common.utils.AESUtil;
import com.tuya.smart.android.device.bean.CloudControlBean2_1;
import com.tuya.smart.android.device.bean.PublishBean;
import com.tuya.smart.android.device.bean.PublishBean2_1;
import com.tuya.smart.android.hardware.intranet.api.request.HRequest;
import com.tuya.smart.android.hardware.intranet.api.response.HDpResponse;

public class ProtocolCodec {

    public static PublishBean buildPublishBean(String gwId, long time, String pv, int protocol, String data) {
        PublishBean bean = new PublishBean();
        bean.setPv(pv);
        bean.setT(time);
        bean.setGwId(gwId);
        bean.setProtocol(protocol);
        bean.setData(data);
        return bean;
    }

    /**
     * When localKey is empty or encryption throws, the bean comes back with its data still in
     * plaintext, so the return value does not show whether encryption happened.
     */
    public static PublishBean encryptPublishBean(PublishBean bean, String localKey) {
        String data = bean.getData();
        if (!TextUtils.isEmpty(localKey)) {
            AESUtil aes = new AESUtil();
            aes.setALGO("AES");
            aes.setKeyValue(localKey.getBytes());
            try {
                String str = aes.encrypt(data);
                bean.setData(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    /**
     * Same contract as encryptPublishBean: an empty key or a failure leaves the data as received.
     */
    public static PublishBean decryptPublishBean(PublishBean bean, String localKey) {
        String data = bean.getData();
        if (!TextUtils.isEmpty(localKey)) {
            AESUtil aes = new AESUtil();
            aes.setALGO("AES");
            aes.setKeyValue(localKey.getBytes());
            try {
                String str = aes.decrypt(data);
                bean.setData(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    /**
     * Serializes the whole bean, null fields included, and returns Base64 ciphertext. An empty key
     * or a failure gives null, not plaintext.
     */
    public static String encryptPublishJson(PublishBean2_1 bean, String localKey) {
        String data = JSONObject.toJSONString(bean, SerializerFeature.WriteMapNullValue);
        if (!TextUtils.isEmpty(localKey)) {
            AESUtil aes = new AESUtil();
            aes.setALGO("AES");
            aes.setKeyValue(localKey.getBytes());
            try {
                return aes.encryptWithBase64(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Inverse of encryptPublishJson: decrypts the Base64 text and parses it as PublishBean2_1.
     * Returns null on an empty key, a decryption failure or malformed JSON.
     */
    public static PublishBean2_1 decryptPublishJson(String aesStr, String localKey) {
        if (!TextUtils.isEmpty(localKey)) {
            AESUtil aes = new AESUtil();
            aes.setALGO("AES");
            aes.setKeyValue(localKey.getBytes());
            try {
                String str = aes.decryptWithBase64(aesStr);
                return JSONObject.parseObject(str, PublishBean2_1.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static PublishBean2_1 buildPublishBean2_1(long currentTimeStamp, int protocol, CloudControlBean2_1 data) {
        PublishBean2_1 bean = new PublishBean2_1();

        bean.setData(data);
        bean.setProtocol(protocol);
        bean.setT(currentTimeStamp);

        return bean;
    }

    /**
     * Replaces the request data with AESUtil.encrypt output; the same request object is changed
     * and returned, and an empty key or an error leaves the plaintext in place.
     */
    public static HRequest encryptRequest(HRequest request, String localKey) {
        String data = request.getData();
        if (!TextUtils.isEmpty(localKey)) {
            AESUtil aes = new AESUtil();
            aes.setALGO("AES");
            aes.setKeyValue(localKey.getBytes());
            try {
                String str = aes.encrypt(data);
                request.setData(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return request;
    }

    /**
     * Same as encryptRequest but uses the Base64 form, which sendSignedControl then signs.
     */
    public static HRequest encryptRequestBase64(HRequest request, String localKey) {
        String data = request.getData();
        if (!TextUtils.isEmpty(localKey)) {
            AESUtil aes = new AESUtil();
            aes.setALGO("AES");
            aes.setKeyValue(localKey.getBytes());
            try {
                String str = aes.encryptWithBase64(data);
                request.setData(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return request;
    }

    /**
     * A null result covers an empty key, a failed decryption and unparsable JSON alike.
     */
    public static HDpResponse decryptDpResponse(String aesStr, String localKey) {
        if (!TextUtils.isEmpty(localKey)) {
            AESUtil aes = new AESUtil();
            aes.setALGO("AES");
            aes.setKeyValue(localKey.getBytes());
            try {
                String str = aes.decryptWithBase64(aesStr);
                return JSONObject.parseObject(str, HDpResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String signData(String lpv, String data, String localKey) {
        // The hashed text is "data=<data>||lpv=<lpv>||<localKey>", so the key goes into the hash
        // input but not into the output.
        String toSign = "data=" + data + "||" + "lpv=" + lpv + "||" + localKey;
        String strSign = HashUtil.hash(toSign);
        // The lowercased hash is cut to characters 8 through 23, a 16-character signature. A null
        // hash gives null, which sendSignedControl treats as failure.
        return strSign == null ? null : strSign.toLowerCase().substring(8, 24);
    }


}
