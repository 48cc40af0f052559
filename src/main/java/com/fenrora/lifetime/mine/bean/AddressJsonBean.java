/*
 * Three-level region tree for a picker: this province holds cities, and each city holds districts.
 * Every level shows its name through getPickerViewText. Only the child lists, the district id and
 * the display names are exposed; the other ids stay private.
 */
package com.fenrora.lifetime.mine.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * 省市区数据（assets 中的 province.json）的一个省，下有市，市下有区县。
 */
public class AddressJsonBean implements IPickerViewData {
    private String id;
    private String name;
    private List<ChildrenBean> children;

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

        public List<ChildrenBeans> getChildren() {
            return children;
        }

        @Override
        public String getPickerViewText() {
            return name;
        }

        /**
         * 区县；没有区县的市用一个空的占位。
         */
        public static class ChildrenBeans implements IPickerViewData {
            private String id;
            /**
             * Starts as an empty string, so a district without a name shows blank in the picker
             * rather than null.
             */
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
