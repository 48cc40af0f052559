/*
 * Loads one shared skill's details and switches whether it is listed. getSkillDetail fetches the
 * detail for the current user and hands it to the view. SkillHide sends either the cancel-hide or
 * the hide request, then updates the status on the caller's detail object in place. It also posts
 * a SkillPushBean on the EventBus so subscribers elsewhere learn that the listing changed.
 */
package com.fenrora.lifetime.share.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.share.api.ShareApi;
import com.fenrora.lifetime.share.bean.SkillPushBean;
import com.fenrora.lifetime.share.bean.SkillShareDetail;
import com.fenrora.lifetime.share.contract.ShareSkillDetailContract;

import org.greenrobot.eventbus.EventBus;

public class ShareSkillDetailPresenter extends BasePresenterImpl<ShareSkillDetailContract.IShareSkillDetailView> implements ShareSkillDetailContract.IShareSkillDetailPresenter {

    @Override
    public void getSkillDetail(String id) {
        ShareApi.instance().getSkillDetail(Data.getUserId(), id)
                .subscribe(new SimpleSubscriber<SkillShareDetail>() {
                    @Override
                    protected void onError(ApiException ex) {
                        handleError(ex);
                    }

                    @Override
                    public void onNext(SkillShareDetail skillShareDetail) {
                        // A null body or a detached view leaves the screen as it was; errors go
                        // through the base class's handleError instead.
                        if (mView != null && skillShareDetail != null) {
                            mView.SetSkillDetail(skillShareDetail);
                            mView.showContentState();
                        }
                    }
                });
    }

    @Override
    public void SkillHide(boolean isHide, SkillShareDetail mSkillShareDetail) {
        // isHide true sends the cancel-hide request and sets status to Y on success; false sends
        // the hide request and sets status to N.
        if (isHide) {
            // mView is dereferenced for its context when subscribing, so a view must be attached
            // when this is called. mSkillShareDetail must also be non-null, since its id is read.
            ShareApi.instance().SkillCancelHide(Data.getUserId(), mSkillShareDetail.getId()).subscribe(new SimpleSubscriber<String>(mView.getContext(), true) {

                @Override
                protected void onError(ApiException ex) {
                    ToastUtils.showErrorToast(ex.getMsg());
                }

                @Override
                public void onNext(String s) {
                    ToastUtils.showSuccessToast("重新上架技能共享成功");
                    // The local status changes only after the server confirms, so a failed request
                    // leaves the object and the event bus untouched.
                    mSkillShareDetail.setStatus("Y");
                    //发起上架技能共享通知
                    EventBus.getDefault().post(new SkillPushBean());
                }
            });
        } else {
            ShareApi.instance().SkillHide(Data.getUserId(), mSkillShareDetail.getId()).subscribe(new SimpleSubscriber<String>(mView.getContext(), true) {

                @Override
                protected void onError(ApiException ex) {
                    ToastUtils.showErrorToast(ex.getMsg());
                }

                @Override
                public void onNext(String s) {
                    ToastUtils.showSuccessToast("取消技能共享成功");
                    mSkillShareDetail.setStatus("N");
                    //发起上架技能共享通知
                    EventBus.getDefault().post(new SkillPushBean());
                }
            });
        }
    }
}
