/*
 * Read-only holder for the single string a QR code is drawn from.
 */
package com.fenrora.lifetime.commonutils.bean;

/**
 * 访客/开门二维码：qrCodeHash 是生成二维码的内容。
 */
public class VisitorBean {

    private String qrCodeHash;

    public String getQrCodeHash() {
        return qrCodeHash;
    }
}
