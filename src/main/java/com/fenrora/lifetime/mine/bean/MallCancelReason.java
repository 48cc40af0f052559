/*
 * Cancel reason for a goods order; as an IPickerViewData it hands the picker its name as the text
 * to show.
 */
package com.fenrora.lifetime.mine.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 商品订单的取消原因，选择框显示 name。
 */
public class MallCancelReason implements IPickerViewData {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
