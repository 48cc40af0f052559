/*
 * Wraps one list of CommentUserBean entries, which starts null and is stored and returned by
 * reference.
 */
package com.fenrora.lifetime.community.bean;

import com.fenrora.lifetime.commonutils.bean.CommentUserBean;

import java.util.List;

public class LikeBean {
    List<CommentUserBean>  list;

    public List<CommentUserBean> getList() {
        return list;
    }

    public void setList(List<CommentUserBean> list) {
        this.list = list;
    }
}
