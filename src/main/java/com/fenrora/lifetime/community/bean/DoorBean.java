/*
 * One floor with its doorplates. Only the inner house entry implements the picker interface, so a
 * picker lists doorplates while floor stays a plain grouping value.
 */
package com.fenrora.lifetime.community.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * 一层楼及该层的门牌。
 */
public class DoorBean {
    private String floor;
    private List<HouseListBean> houseList;

    public String getFloor() {
        return floor;
    }

    public List<HouseListBean> getHouseList() {
        return houseList;
    }

    /**
     * Picker item for one door: the id identifies the house, and the doorplate is both its data
     * and its picker label.
     */
    public static class HouseListBean implements IPickerViewData {
        private String id;
        private String doorplate;

        public String getId() {
            return id;
        }

        public String getDoorplate() {
            return doorplate;
        }

        @Override
        public String getPickerViewText() {
            return doorplate;
        }
    }
}
