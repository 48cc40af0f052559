/*
 * Wraps one PageBean of ReplyVosBean items, held by reference, which stays null until setPage is
 * called.
 */
package com.fenrora.lifetime.community.bean;

import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.bean.ReplyVosBean;

public class PageObject {

    private PageBean<ReplyVosBean> page;

    public PageBean<ReplyVosBean> getPage() {
        return page;
    }

    public void setPage(PageBean<ReplyVosBean> page) {
        this.page = page;
    }
}
