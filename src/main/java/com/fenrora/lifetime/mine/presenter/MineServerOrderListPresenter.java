/*
 * Pages through the current user's service orders, filtered by a tab label that is mapped to a
 * server state code. The state, the paging cursor and the accumulated item list persist across
 * calls, so each later page is appended to the earlier ones. A refresh resets paging and clears
 * the list once the response arrives.
 */
package com.fenrora.lifetime.mine.presenter;

import android.text.TextUtils;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.ServerListItem;
import com.fenrora.lifetime.mine.bean.ServerSumEvernt;
import com.fenrora.lifetime.mine.contract.MineServerOrderListContract;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Function:服务订单列表
 */
public class MineServerOrderListPresenter extends BasePresenterImpl<MineServerOrderListContract.View> implements MineServerOrderListContract.Presenter {
    /**
     * Server state code for the filter. Null means no filter, which is the 全部 label. A label
     * matching no branch leaves the previous value, so the last mapped filter is reused.
     */
    private String mState;
    private PageBean mPageBean = new PageBean<>();
    private List<ServerListItem> mOrderListItems = new ArrayList<>();

    @Override
    public void getOrderListByState(String state, boolean isRefresh) {
        // An empty or null label sends no request at all.
        if (!TextUtils.isEmpty(state)) {
            if ("全部".equals(state)) {
                mState = null;
            } else if ("待付款".equals(state)) {
                mState = "STAY_PAY";
            } else if ("待接单".equals(state)) {
                mState = "STAY_CONFIRM";
            } else if ("未验证".equals(state)) {
                mState = "NOT_VERIFY";
            } else if ("已完成".equals(state)) {
                mState = "TRAN_SUCCESS";
            }
            //调接口
            if (isRefresh) {
                // Paging must be reset before next() picks the page to request, otherwise a
                // refresh would continue from the old position.
                mPageBean.init();
            }
            MineApi.instance().getServerListByState(Data.getUserId(), mState, mPageBean.next(), mPageBean.pageSize).subscribe(new SimpleSubscriber<PageBean<ServerListItem>>() {
                @Override
                protected void onError(ApiException ex) {
                    handleError(ex);
                }

                @Override
                public void onNext(PageBean<ServerListItem> orderListItemPageBean) {
                    if (mView != null) {
                        mView.showContentState();
                        if (isRefresh) {
                            // The old items are cleared only when the refresh response arrives, so
                            // they stay visible until then.
                            mOrderListItems.clear();
                            mView.refreshCompleted();
                            // Only a refresh publishes the total count, cast to int and tagged
                            // with the current state code.
                            EventBus.getDefault().post(new ServerSumEvernt(mState, (int) orderListItemPageBean.totalCount));
                        } else {
                            mView.nonMoreData(true);
                        }
                    }
                    if (orderListItemPageBean != null && mView != null) {
                        // Stores the server's page number so the next call continues from that
                        // page.
                        mPageBean.pageNo = orderListItemPageBean.pageNo;
                        mView.nonMoreData(orderListItemPageBean.hasNext());
                        if (orderListItemPageBean.list != null) {
                            mOrderListItems.addAll(orderListItemPageBean.list);
                        }
                        // An empty accumulated list shows the no-orders state instead of an empty
                        // list.
                        if (mOrderListItems.size() == 0) {
                            mView.showOnOrderState();
                        } else {
                            mView.notifyData(mOrderListItems);
                        }
                    }

                }
            });
        }
    }
}
