/*
 * Read-only Serializable holder of one image address.
 */
package com.fenrora.lifetime.commonutils.bean;

import java.io.Serializable;

/**
 * 动态里的一张图片。
 */
public class DynamicImageBean implements Serializable {

    private String image;

    public String getImage() {
        return image;
    }
}
