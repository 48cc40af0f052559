/*
 * Carries the fields of a post to be published: channel id, text content, user id, image list,
 * post type and community id. The three-argument constructor leaves type and biotopeId null, and
 * the five-argument one sets them. Neither constructor sets images, which is filled only through
 * setImages. Getters return the stored references as they are.
 */
package com.branenex.xjtfzsyyt.home.bean;

import java.util.List;

/**
 * 发表动态
 */
public class ReleaseDynamicBean {

    private String idChannel;
    private String dyanicContent;
    private String idUser;
    private List<String> images;
    /**
     * ：1、百晓通2、小区动态
     */
    private String type;
    /**
     * 小区id  当type为2时为必填
     */
    private String biotopeId;


    /**
     * Leaves type and biotopeId null; the field note says biotopeId is required when type is 2, so
     * that case needs the five-argument form or setBiotopeId.
     */
    public ReleaseDynamicBean(String idChannel, String dyanicContent, String idUser) {
        this.idChannel = idChannel;
        this.dyanicContent = dyanicContent;
        this.idUser = idUser;
    }

    public ReleaseDynamicBean(String idChannel, String dyanicContent, String idUser, String type, String biotopeId) {
        this.idChannel = idChannel;
        this.dyanicContent = dyanicContent;
        this.idUser = idUser;
        this.type = type;
        this.biotopeId = biotopeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBiotopeId() {
        return biotopeId;
    }

    public void setBiotopeId(String biotopeId) {
        this.biotopeId = biotopeId;
    }

    public String getIdChannel() {
        return idChannel;
    }

    public void setIdChannel(String idChannel) {
        this.idChannel = idChannel;
    }

    public String getDyanicContent() {
        return dyanicContent;
    }

    public void setDyanicContent(String dyanicContent) {
        this.dyanicContent = dyanicContent;
    }

    public String getIdUser() {
        return idUser;
    }

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }
}
