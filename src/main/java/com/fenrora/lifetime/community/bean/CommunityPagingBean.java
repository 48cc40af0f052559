/*
 * Generic page wrapper whose item type is fixed by the caller; comparing pageNo with totalPage
 * tells whether more pages remain.
 */
package com.fenrora.lifetime.community.bean;

import java.util.List;

/**
 * 社区分页数据：当前页、总页数和本页列表。
 */
public class CommunityPagingBean<T> {
    private int pageNo;
    private int totalPage;
    /**
     * Holds the items of this page only.
     */
    private List<T> list;

    public int getPageNo() {
        return pageNo;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<T> getList() {
        return list;
    }
}
