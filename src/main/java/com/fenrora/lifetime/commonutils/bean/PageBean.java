/*
 * Paging state kept in public fields. init resets pageNo to 0, and pageSize defaults to 10.
 */
package com.fenrora.lifetime.commonutils.bean;

import java.util.List;

/**
 * 分页实体
 */
public class PageBean<T> {
    public int pageNo;

    public int pageSize = 10;

    public int totalPage;

    public long totalCount;

    public List<T> list;

    public void init() {
        this.pageNo = 0;
    }

    /**
     * Returns the page to request without advancing pageNo. Example: pageNo 2 and totalPage 3 give
     * next 3, and hasNext is true. At pageNo 3, hasNext is false.
     */
    public int next() {
        return pageNo + 1;
    }

    public boolean hasNext() {
        return pageNo < totalPage;
    }

    @Override
    public String toString() {
        return "PageBean{" +
                "pageNo=" + pageNo +
                ", pageSize=" + pageSize +
                ", totalPage=" + totalPage +
                ", totalCount=" + totalCount +
                ", list=" + list +
                '}';
    }
}
