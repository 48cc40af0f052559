/*
 * Carries one report as four Strings (a currency id, a user id, the report content and its type),
 * all set together by the only constructor. Nothing checks them, so any may be null.
 */
package com.fenrora.lifetime.community.bean;

public class AddReportBean {
    String currencyId;
    String idUser;
    String tipoffContent;

    public String getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public String getIdUser() {
        return idUser;
    }

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }

    /**
     * Despite the id in their names, this getter and setter read and write the tipoffContent
     * field.
     */
    public String getIdTipoffContent() {
        return tipoffContent;
    }

    public void setIdTipoffContent(String idTipoffContent) {
        this.tipoffContent = idTipoffContent;
    }

    public String getTipoffType() {
        return tipoffType;
    }

    public void setTipoffType(String tipoffType) {
        this.tipoffType = tipoffType;
    }

    /**
     * Declared after the accessors that use it, which Java allows without any change in behaviour.
     */
    String tipoffType;

    public AddReportBean(String currencyId, String idUser, String tipoffContent, String tipoffType) {
        this.currencyId = currencyId;
        this.idUser = idUser;
        this.tipoffContent = tipoffContent;
        this.tipoffType = tipoffType;
    }
}
