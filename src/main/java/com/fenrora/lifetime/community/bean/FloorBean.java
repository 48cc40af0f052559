/*
 * Self-referencing tree: units are children of the same type, so one picker model serves both the
 * building and unit levels, each labelled by buildingName.
 */
package com.fenrora.lifetime.community.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * 楼栋及其下的单元。
 */
public class FloorBean implements IPickerViewData {
    private String id;
    private String buildingName;
    /**
     * Units reuse this type, and the code places no limit on how deep the nesting goes.
     */
    private List<FloorBean> children;

    public String getId() {
        return id;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public List<FloorBean> getChildren() {
        return children;
    }

    @Override
    public String getPickerViewText() {
        return buildingName;
    }
}
