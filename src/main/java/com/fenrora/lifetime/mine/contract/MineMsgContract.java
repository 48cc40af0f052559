/*
 * Pairs a message view with its presenter: list loads and single-message lookups go to the
 * presenter, and results come back through view callbacks.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mine.bean.Message;

import java.util.List;

public class MineMsgContract {

    public interface IView extends BaseNetWorkView {
        /**
         * Carries a flag with the same name as the one given to getMsg, so the view can tell which
         * kind of load produced the list.
         */
        void notifyData(List<Message> messages, boolean isRefresh);
        void notifyToDetail(Message message);
    }

    public interface IPresenter extends BasePresenter<IView>{
        void getMsg(boolean isRefresh);
        void getMsgDetail(String messageId);
    }
}
