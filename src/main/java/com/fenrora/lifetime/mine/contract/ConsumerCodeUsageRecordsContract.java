/*
 * Pairs a presenter that fetches the usage records of one card coupon, given its ID, with a view
 * that gets them back.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mine.bean.ConsumerCodeUsageRecordsBean;

/**
 * 消费码使用记录契约
 */
public interface ConsumerCodeUsageRecordsContract {
    /**
     * 消费码使用记录Presenter接口
     */
    interface IConsumerCodeUsageRecordsPresenter extends BasePresenter<IConsumerCodeUsageRecordsView> {
        /**
         * 获取 消费码使用记录列表
         *
         * @param id 卡卷ID
         */
        void getData(String id);
    }

    /**
     * Gets one whole records bean, not a list, in answer to getData, and extends BaseNetWorkView
     * rather than plain BaseView.
     */
    interface IConsumerCodeUsageRecordsView extends BaseNetWorkView {
        /**
         * 更新消费码使用记录
         */
        void notifyData(ConsumerCodeUsageRecordsBean data);
    }
}
