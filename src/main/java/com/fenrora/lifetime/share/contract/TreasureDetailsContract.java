/*
 * Pairs a treasure detail view with its presenter. getTreasureDetails feeds setTreasureDetails.
 * moreTreasureComment and moreTreasureRequest deliver a PageBean of TreasureDetailsBean's nested
 * comment or exchange-request entries, or a failure callback. The show, hide, send-exchange and
 * agree-exchange actions each report through a matching success and failure pair.
 * getMyTreasureList pairs with showChangeTreasurePop, while leavingMsg has no callback of its own
 * here.
 */
package com.fenrora.lifetime.share.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.bean.TreasureDetailsBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.share.bean.MyTreaureBean;

import java.util.List;

public interface TreasureDetailsContract {
    /**
     * Callbacks take three forms: data setters, Success/Fail pairs and pop-up triggers.
     * showChangeTreasureNextPop takes a string and an isGive flag for the follow-up pop-up.
     */
    interface ITreasureDetailsView extends BaseNetWorkView {

        /**
         * 设置宝物详情信息
         */
        void setTreasureDetails(TreasureDetailsBean bean);

        /**
         * 显示更多宝物评论成功
         */
        void showMoreTreasureCommentSuccess(PageBean<TreasureDetailsBean.CommentListBean> bean);
        /**
         * 显示更多宝物评论失败
         */
        void showMoreTreasureCommentFail();

        /**
         * 显示更多交换请求成功
         */
        void showMoreTreasureRequestSuccess(PageBean<TreasureDetailsBean.ExchangeRequestListBean> bean);
        /**
         * 显示更多交换请求失败
         */
        void showMoreTreasureRequestFail();

        /**
         * 设置转赠/交换弹窗
         */
        void showChangeTreasurePop(List<MyTreaureBean> bean);

        /**
         * 设置转赠/交换弹窗
         */
        void showChangeTreasureNextPop(String moreChange,boolean isGive);


        /**
         * 公开宝物成功
         */
        void showTreasureSuccess();
        /**
         * 公开宝物失败
         */
        void showTreasureFail();
        /**
         * 隐藏宝物成功
         */
        void hideTreasureSuccess();
        /**
         * 隐藏宝物失败
         */
        void hideTreasureFail();

        /**
         * 发送交换请求成功
         */
        void exchangeTreasureRequestSuccess();
        /**
         * 发送交换请求失败
         */
        void exchangeTreasureRequestFail();

        /**
         * 同意交换请求成功
         */
        void agreeExchangeTreasureSuccess();
        /**
         * 同意交换请求失败
         */
        void agreeExchangeTreasureFail();

        void onRefresh();
    }

    /**
     * exchangeTreasureRequest takes currentId before treasureId, the reverse of showTreasure,
     * hideTreasure and getMyTreasureList, so callers must watch the argument order.
     * agreeExchangeTreasure takes a skill id instead of currentId.
     */
    interface ITreasurePresenter extends BasePresenter<ITreasureDetailsView> {
        /**
         * 获取宝物详情
         */
        void getTreasureDetails(String treasureId,String currentId,boolean isCurrentUser);

        /**
         * 查看更多宝物评论
         */
        void moreTreasureComment(String treasureId);
        /**
         * 查看更多交换请求
         */
        void moreTreasureRequest(String treasureId);

        /**
         * 获取我的宝盒
         */
        void getMyTreasureList(String treasureId,String currentId);

        /**
         * 公开宝物
         */
        void showTreasure(String treasureId, String currentId);
        /**
         * 隐藏宝物
         */
        void hideTreasure(String treasureId, String currentId);

        /**
         * 留言
         */
        void leavingMsg(String treasureId, String content,String parentCommentId);

        /**
         * 发送交换请求
         */
        void exchangeTreasureRequest(String currentId, String treasureId);

        /**
         * 同意交换请求
         */
        void agreeExchangeTreasure(String treasureId, String skillId);

    }
}
