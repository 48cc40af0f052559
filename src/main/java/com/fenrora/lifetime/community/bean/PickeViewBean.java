/*
 * Supplies the display text for a picker item: getPickerViewText returns content, which is set by
 * the constructor or by setContent. allDateStr and dateStr are extra Strings stored alongside it.
 */
package com.fenrora.lifetime.community.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

public class PickeViewBean implements IPickerViewData {
    private String content;

    /**
     * Both date strings start null, because the constructor sets only content.
     */
    private String allDateStr;
    private String dateStr;
    public PickeViewBean(String content){
        this.content = content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAllDateStr() {
        return allDateStr;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public void setAllDateStr(String allDateStr) {
        this.allDateStr = allDateStr;
    }

    @Override
    public String getPickerViewText() {
        return content;
    }
}
