/*
 * Pairs a spec name with its list of tag strings, both taken by the constructor.
 */
package com.fenrora.lifetime.mall.bean;

import java.util.List;

/**
 * @Description: 商城选择弹窗的数据bean
 */
public class MallDialogTestbean {
    private String sepcName;
    private List<String> tags;


    /**
     * The list is kept by reference, so later changes to the caller's list show up through
     * getTags.
     */
    public MallDialogTestbean(String sepcName, List<String> tags) {
        this.sepcName = sepcName;
        this.tags = tags;
    }

    public String getSepcName() {
        return sepcName;
    }

    public void setSepcName(String sepcName) {
        this.sepcName = sepcName;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
