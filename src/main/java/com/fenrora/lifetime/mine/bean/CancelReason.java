/*
 * One cancellation reason: the id identifies it, and the picker shows the reason text.
 */
package com.fenrora.lifetime.mine.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 服务订单的取消原因，选择框显示 reason。
 */
public class CancelReason implements IPickerViewData {
    private String id;
    private String reason;

    public String getId() {
        return id;
    }

    @Override
    public String getPickerViewText() {
        return reason;
    }
}
