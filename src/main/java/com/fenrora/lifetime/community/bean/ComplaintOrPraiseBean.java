/*
 * Stores one complaint or praise record as six Strings, all set together by the constructor and
 * changeable afterwards through the setters. The images value is a single String, not a list, so
 * any split into separate images happens outside this class.
 */
package com.fenrora.lifetime.community.bean;

public class ComplaintOrPraiseBean {

    private String id;
    private String biotopeId;
    private String status;
    private String content;
    private String images;
    private String onwerContenr;

    /**
     * Arguments come in the order id, biotopeId, status, content, images, onwerContenr. Since all
     * are Strings, swapping two still compiles but stores values in the wrong fields.
     */
    public ComplaintOrPraiseBean(String id, String biotopeId, String status, String content, String images, String onwerContenr) {
        this.id = id;
        this.biotopeId = biotopeId;
        this.status = status;
        this.content = content;
        this.images = images;
        this.onwerContenr = onwerContenr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBiotopeId() {
        return biotopeId;
    }

    public void setBiotopeId(String biotopeId) {
        this.biotopeId = biotopeId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getOnwerContenr() {
        return onwerContenr;
    }

    public void setOnwerContenr(String onwerContenr) {
        this.onwerContenr = onwerContenr;
    }
}
