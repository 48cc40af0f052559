/*
 * Loads a family house's repair records page by page, posts comments on them and dials a phone
 * number. listRepair keeps the current page in a field that both the request and its asynchronous
 * callbacks read. It turns an empty page into an error and reports through nonMoreData whether
 * further pages remain. The house id comes from the user held by Data.
 */
package com.fenrora.lifetime.community.presenter;

import android.content.Intent;
import android.net.Uri;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.community.api.BHouseApi;
import com.fenrora.lifetime.community.bean.CommunityPagingBean;
import com.fenrora.lifetime.community.bean.RepairListBean;
import com.fenrora.lifetime.community.contract.CommunityRepairListContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class CommunityRepairListParensent extends BasePresenterImpl<CommunityRepairListContract.ICommunityRepairListView> implements CommunityRepairListContract.ICommunityRepairListParensent {
    /**
     * Page last requested, where 1 is the first page. It is set before each request and read again
     * in the callbacks, so it also decides how errors are shown.
     */
    int pageNo = 1;
    int pageSize = 10;

    @Override
    public void listRepair(final boolean next) {
        // A refresh restarts at page 1; loading more asks for the page after the last one, e.g. 3
        // after 2.
        if (next)
            pageNo = pageNo + 1;
        else
            pageNo = 1;
        // Without a user, a user house or a family house id, no request is made and the view only
        // gets nonMoreData(false).
        if (Data.getUser() == null || Data.getUser().getUserHouse() == null || Data.getUser().getUserHouse().getFamilyHouseId() == null) {
            mView.nonMoreData(false);
            return;
        }

        BHouseApi.instance().listRepair(Data.getUser().getUserHouse().getFamilyHouseId(), pageNo, pageSize).flatMap(new Function<CommunityPagingBean<RepairListBean>, ObservableSource<CommunityPagingBean<RepairListBean>>>() {
            @Override
            public ObservableSource<CommunityPagingBean<RepairListBean>> apply(CommunityPagingBean<RepairListBean> repairListBeanCommunityPagingBean) throws Exception {
                // An empty page is turned into an error so the view can show its empty state
                if (repairListBeanCommunityPagingBean.getList() != null && repairListBeanCommunityPagingBean.getList().size() != 0)
                    return Observable.just(repairListBeanCommunityPagingBean);
                else
                    return Observable.error(new ApiException(Error.EMPTY));
            }
        })
                .subscribe(new SimpleSubscriber<CommunityPagingBean<RepairListBean>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        // Errors, including the empty-page error, are surfaced only on the first
                        // page; a failed or empty later page only ends the loading indicator and
                        // steps pageNo back so a retry requests the same page.
                        if (pageNo == 1){
                            handleError(ex);
                        } else {
                            pageNo = pageNo - 1;
                            if (mView != null)
                                mView.nonMoreData(ex.getCode() != Error.EMPTY);
                        }
                    }

                    @Override
                    public void onNext(CommunityPagingBean<RepairListBean> repairListBean) {

                        if (repairListBean != null && mView != null) {
                            // Compares the page numbers the server returns: page 2 of 3 gives
                            // true, while page 3 of 3 gives false.
                            if (repairListBean.getPageNo() < repairListBean.getTotalPage())
                                mView.nonMoreData(true);
                            else
                                mView.nonMoreData(false);

                            // The presenter's own pageNo goes to the view, not the page number in
                            // the response.
                            mView.notifyData(repairListBean.getList(), pageNo);
                            mView.refreshCompleted();
                            mView.showContentState();
                        }
                    }
                });
    }

    @Override
    public void saveRepair(String repairId, String commentType, String comment, final int position) {
        // Sends a comment on one repair for the current user; position is only passed back to the
        // view on success.
        BHouseApi.instance().saveComment(repairId, commentType, comment, Data.getUserId())
                .subscribe(new SimpleSubscriber<ApiResult>(mView.getContext(), true) {
                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showShortToast(ex.getMsg());
                    }

                    @Override
                    public void onNext(ApiResult apiResult) {
                        // A response with a nonzero code shows nothing.
                        if (apiResult.code == 0 && mView != null) {
                            ToastUtils.showSuccessToast("点评成功");
                            mView.saveRepairSuccess(position);
                        }
                    }
                });
    }

    @Override
    public void callPhone(String phone) {
        Intent intent = new Intent();
        // ACTION_CALL places the call without opening the dialer first, and Android only allows it
        // with the CALL_PHONE permission.
        intent.setAction(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        this.mView.getContext().startActivity(intent);
    }
}
