/*
 * Pairs an album folder's name with its pictures; the class declares only getters.
 */
package com.fenrora.lifetime.commonutils.photo.entity;

import java.util.List;

/**
 * 相册里的一个文件夹和其中的图片。
 */
public class LocalMediaFolder {

    private String name;
    private List<LocalMedia> images;

    public String getName() {
        return name;
    }

    public List<LocalMedia> getImages() {
        return images;
    }
}
