/*
 * Serializable response wrapper around a list of CommentUserBean entries for a likes list. The
 * list stays null until setList is called.
 */
package com.fenrora.lifetime.commonutils.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Description 点赞列表响应实体类
 */
public class ThumbsUpBean implements Serializable {
    private List<CommentUserBean> list;


    public List<CommentUserBean> getList() {
        return list;
    }

    public void setList(List<CommentUserBean> list) {
        this.list = list;
    }
}
