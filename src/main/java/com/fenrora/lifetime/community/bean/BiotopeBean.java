/*
 * Community option for a picker: the picker shows the name, and the id identifies which community
 * was chosen.
 */
package com.fenrora.lifetime.community.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 小区（缴费时选择）。
 */
public class BiotopeBean implements IPickerViewData {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
