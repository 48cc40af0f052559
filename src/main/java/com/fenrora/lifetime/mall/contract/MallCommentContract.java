/*
 * Holds the comment-list view and presenter as public interfaces nested in a class. getCommentList
 * takes a product id and a refresh flag, and results arrive with a long total.
 */
package com.fenrora.lifetime.mall.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mall.bean.CommentItem;

import java.util.List;

public class MallCommentContract {
    public interface View extends BaseNetWorkView{
        void notifyData(List<CommentItem> data, long total);
    }
    public interface Presenter extends BasePresenter<View>{
        void getCommentList(String productId, boolean isRefresh);
    }
}
