/*
 * Holds the single media-type code, 1, that ofImage hands out for images.
 */
package com.fenrora.lifetime.commonutils.photo.config;

/**
 * 相册里选择的媒体类型。
 */
public final class PictureMimeType {

    private static final int TYPE_IMAGE = 1;

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
