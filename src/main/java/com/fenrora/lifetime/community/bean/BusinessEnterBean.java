/*
 * Gathers the data for a store entry: name, service type, phone, a province, city and district id,
 * a street address, and four lists of image strings. The only constructor takes the seven scalar
 * values, so there is no no-argument constructor. The four image lists stay null until their
 * setters run, so callers must set them or check for null before iterating.
 */
package com.fenrora.lifetime.community.bean;

import java.util.List;

public class BusinessEnterBean {
    private String storeName;
    private String serviceTypeId;
    private String storePhone;
    /**
     * The province, city and district ids are independent Strings, and nothing here checks that
     * the city lies in the province or the district in the city.
     */
    private String geoProvinceId;
    private String geoCityId;
    private String geoDistrictId;
    private String storeAddress;
    /**
     * Each list is stored and returned by reference, so a caller that changes a returned list
     * changes this bean's contents too.
     */
    private List<String> doorImgList;
    private List<String> doorEnvImgList;
    private List<String> idCardImgList;
    private List<String> busLicenseImgList;

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public void setStorePhone(String storePhone) {
        this.storePhone = storePhone;
    }

    public String getGeoProvinceId() {
        return geoProvinceId;
    }

    public void setGeoProvinceId(String geoProvinceId) {
        this.geoProvinceId = geoProvinceId;
    }

    public String getGeoCityId() {
        return geoCityId;
    }

    public void setGeoCityId(String geoCityId) {
        this.geoCityId = geoCityId;
    }

    public String getGeoDistrictId() {
        return geoDistrictId;
    }

    public void setGeoDistrictId(String geoDistrictId) {
        this.geoDistrictId = geoDistrictId;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public List<String> getDoorImgList() {
        return doorImgList;
    }

    public void setDoorImgList(List<String> doorImgList) {
        this.doorImgList = doorImgList;
    }

    public List<String> getDoorEnvImgList() {
        return doorEnvImgList;
    }

    public void setDoorEnvImgList(List<String> doorEnvImgList) {
        this.doorEnvImgList = doorEnvImgList;
    }

    public List<String> getIdCardImgList() {
        return idCardImgList;
    }

    public void setIdCardImgList(List<String> idCardImgList) {
        this.idCardImgList = idCardImgList;
    }

    public List<String> getBusLicenseImgList() {
        return busLicenseImgList;
    }

    public void setBusLicenseImgList(List<String> busLicenseImgList) {
        this.busLicenseImgList = busLicenseImgList;
    }


    /**
     * All seven parameters are Strings, so swapping two arguments still compiles and silently
     * stores values in the wrong fields.
     */
    public BusinessEnterBean(String storeName, String serviceTypeId, String storePhone, String geoProvinceId, String geoCityId, String geoDistrictId, String storeAddress) {
        this.storeName = storeName;
        this.serviceTypeId = serviceTypeId;
        this.storePhone = storePhone;
        this.geoProvinceId = geoProvinceId;
        this.geoCityId = geoCityId;
        this.geoDistrictId = geoDistrictId;
        this.storeAddress = storeAddress;
    }
}
