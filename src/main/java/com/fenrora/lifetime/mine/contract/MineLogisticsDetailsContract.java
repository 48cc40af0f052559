/*
 * The presenter loads the log entries for one refund return id, and the view receives them as a
 * list through setRefundLog.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mine.bean.logisticsItemBean;

import java.util.List;

public class MineLogisticsDetailsContract {
    public interface Presenter extends BasePresenter<View> {
        /**
         * Takes a single string id as given.
         */
        void getrefundLogByRefundReturnId(String refundLogId);
    }

    public interface View extends BaseNetWorkView {
        void setRefundLog(List<logisticsItemBean> items1);
    }
}
