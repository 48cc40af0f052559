/*
 * Holds an id, a biotopeName and three location ids for province, city and district, each stored
 * as a String with plain accessors.
 */
package com.fenrora.lifetime.mine.bean;

public class Village {
    private String id;
    private String biotopeName;
    /**
     * All three location ids are independent strings. Nothing here checks that the city and
     * district belong to the given province.
     */
    private String idGeoProvince;
    private String idGeoCity;
    private String idGeoDistrict;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBiotopeName() {
        return biotopeName;
    }

    public void setBiotopeName(String biotopeName) {
        this.biotopeName = biotopeName;
    }

    public String getIdGeoProvince() {
        return idGeoProvince;
    }

    public void setIdGeoProvince(String idGeoProvince) {
        this.idGeoProvince = idGeoProvince;
    }

    public String getIdGeoCity() {
        return idGeoCity;
    }

    public void setIdGeoCity(String idGeoCity) {
        this.idGeoCity = idGeoCity;
    }

    public String getIdGeoDistrict() {
        return idGeoDistrict;
    }

    public void setIdGeoDistrict(String idGeoDistrict) {
        this.idGeoDistrict = idGeoDistrict;
    }
}
