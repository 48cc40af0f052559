/*
 * Pairs a single-message view with its presenter: getMsgDetail takes a message id as a String, and
 * notifyData gives the view one Message.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mine.bean.Message;

public class MineMsgDetailContract {
    public interface IView extends BaseNetWorkView {
        void notifyData(Message message);
    }

    public interface IPresenter extends BasePresenter<IView> {
        void getMsgDetail(String messageId);
    }
}
