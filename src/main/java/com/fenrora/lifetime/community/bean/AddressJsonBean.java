/*
 * Models the province, city and district tree read from JSON, with each level giving its name as
 * the text shown in the picker. There are no setters, so the fields are filled by reflection when
 * the JSON is parsed. The ids are exposed through getters, while the names are reached only
 * through getPickerViewText.
 */
package com.fenrora.lifetime.community.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * One province of the address data (asset province.json), with its cities and their districts;
 * each level is an item of the address picker.
 */
public class AddressJsonBean implements IPickerViewData {
    private String id;
    private String name;
    private List<ChildrenBean> children;

    public String getId() {
        return id;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class ChildrenBean implements IPickerViewData {
        private String id;
        private String name;
        private List<ChildrenBeans> children;

        public String getId() {
            return id;
        }

        public List<ChildrenBeans> getChildren() {
            return children;
        }

        @Override
        public String getPickerViewText() {
            return name;
        }

        /**
         * A district; a city without districts gets one empty one.
         */
        public static class ChildrenBeans implements IPickerViewData {
            private String id;
            private String name = "";

            public String getId() {
                return id;
            }

            @Override
            public String getPickerViewText() {
                return name;
            }
        }
    }
}
