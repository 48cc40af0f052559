/*
 * Read-only share content; every part, including the link and the image address, is plain text
 * with only a getter, and nothing here checks that a field is present.
 */
package com.fenrora.lifetime.mine.bean;

/**
 * The invitation a new family member is sent: page link, title, picture and text.
 */
public class FamilyShareBean {

    private String url;
    private String title;
    private String imageUrl;
    private String content;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContent() {
        return content;
    }
}
