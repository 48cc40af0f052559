/*
 * Adapts a single image address to ImageShowPickerBean. getImageShowPickerUrl returns the address
 * unchanged for the picker to load.
 */
package com.fenrora.lifetime.commonutils.bean;

import com.fenrora.lifetime.commonutils.view.imagepicker.ImageShowPickerBean;

/**
 * 图片展示控件的一项：一张图片的地址（本地路径或网址）。
 */
public class ImageBean extends ImageShowPickerBean {

    private String imageUrl;

    public ImageBean(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageShowPickerUrl() {
        return imageUrl;
    }
}
