/*
 * Feedback form: the presenter loads feedback types for the view's list and submits a contact,
 * text and reason id, after which the view can finish.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mine.bean.FeedbackItem;

import java.util.List;

public class MineFeedbackContract {
    public interface IPresenter extends BasePresenter<IView> {
        void getFeedbackTypes();
        /**
         * The reason id is passed as a String.
         */
        void addFeedback(String contact,String content,String secondReasonId);
    }

    public interface IView extends BaseNetWorkView {
        void notifyData(List<FeedbackItem> feedbackItems);
        void finishActivity();
    }
}
