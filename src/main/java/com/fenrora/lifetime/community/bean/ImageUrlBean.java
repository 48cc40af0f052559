/*
 * Wraps a single String image value with a getter and a setter.
 */
package com.fenrora.lifetime.community.bean;

public class ImageUrlBean {

    String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
