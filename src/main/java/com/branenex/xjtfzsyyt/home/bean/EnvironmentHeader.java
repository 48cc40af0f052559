/*
 * Describes one selectable header entry: a title, a selected flag, and two drawable resource ids
 * for its unselected and selected looks. The constructor sets all four values, and the setters
 * allow changes later.
 */
package com.branenex.xjtfzsyyt.home.bean;

import android.support.annotation.DrawableRes;

public class EnvironmentHeader {
    @DrawableRes
    private int unSelectedId;
    @DrawableRes
    private int selectedId;
    private String titleName;
    /**
     * Chooses which of the two drawable ids applies; setting it here does not clear the flag on
     * any other header.
     */
    private boolean selected;

    public int getUnSelectedId() {
        return unSelectedId;
    }

    public void setUnSelectedId(int unSelectedId) {
        this.unSelectedId = unSelectedId;
    }

    public int getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public EnvironmentHeader(int unSelectedId, int selectedId, String titleName, boolean selected) {
        this.unSelectedId = unSelectedId;
        this.selectedId = selectedId;
        this.titleName = titleName;
        this.selected = selected;
    }
}
