/*
 * Holds a profile's id, name and text validity flag, plus two drawable resource ids for normal and
 * selected display. isValid turns the text flag into a boolean.
 */
package com.fenrora.lifetime.mine.bean;

public class SmartProfiles {
//            "id":"",  //id
//                    "smartProfilesName":"回家", //版型名称
//                    "isValid":"Y" //是否有效,Y 开启版型,N 关闭版型

    String id;
    String smartProfilesName;
    String isValid;
    /**
     * Both drawable ids are ints, so they are 0 until set through their setters.
     */
    int normalDrawable;
    int selectedDrawable;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSmartProfilesName() {
        return smartProfilesName;
    }

    public void setSmartProfilesName(String smartProfilesName) {
        this.smartProfilesName = smartProfilesName;
    }

    public String getIsValid() {
        return isValid;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    /**
     * Returns true only for exactly "Y", case-sensitive. "N", "y" or any other text gives false. A
     * null isValid throws NullPointerException because equals is called on the field itself.
     */
    public boolean isValid() {
        return isValid.equals("Y");
    }

    public int getNormalDrawable() {
        return normalDrawable;
    }

    public void setNormalDrawable(int normalDrawable) {
        this.normalDrawable = normalDrawable;
    }

    public int getSelectedDrawable() {
        return selectedDrawable;
    }

    public void setSelectedDrawable(int selectedDrawable) {
        this.selectedDrawable = selectedDrawable;
    }
}
