/*
 * Supplies data for the main profile screen: a refreshed user profile, the ticket count and the
 * unread notification count. getUserInfo runs only when logged in and derives a level number from
 * the cached user to send with the request. Its result updates Data before the view, and
 * completion tells the view the refresh has ended. The count calls pass their numbers to the view
 * and drop errors silently.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.CommApi;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.User;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.GetNotificationCountBean;
import com.fenrora.lifetime.mine.bean.TicketCountBean;
import com.fenrora.lifetime.mine.contract.MineMainContract;

public class MineMainParensenter extends BasePresenterImpl<MineMainContract.IMineMainView> implements MineMainContract.IMineMainParensenter {


    @Override
    public void getUserInfo(final boolean isManual) {

        if (Data.isLogin()) {
            // MAX_VALUE is the default when no rank can be derived, and a register flag of Y
            // forces 0. Otherwise a digit-only levelRank is parsed, so "3" becomes 3 while "V3"
            // leaves MAX_VALUE.
            int userLevel = Integer.MAX_VALUE;
            if (Data.getUser() != null && Data.getUser().getIsRegister() != null && "Y".equals(Data.getUser().getIsRegister())) {
                userLevel = 0;
            }else if(Data.getUser() != null && Data.getUser().getUserLevel() != null){
                String levelStr = Data.getUser().getUserLevel().getLevelRank();
                if (levelStr != null && !levelStr.isEmpty() && isNumeric(levelStr) ){
                    userLevel = Integer.valueOf(levelStr);
                }
            }
            CommApi.instance().getUserInfo(Data.getUserId(),userLevel).subscribe(new SimpleSubscriber<User>() {
                @Override
                protected void onError(ApiException ex) {

                    // Error toasts appear only for a manual refresh; background refreshes fail
                    // silently.
                    if (isManual) {

                        if (ex != null && ex.getMsg() != null) {

                            ToastUtils.showErrorToast(ex.getMsg());
                        } else {
                            ToastUtils.showErrorToast("刷新失败");
                        }

                    }


                }

                @Override
                public void onNext(User user) {

                    if (user != null) {

                        if (mView != null) {


                            // Updates the cached user before the view is told, so the view sees
                            // data that matches Data.
                            Data.updateUser(user, true,mView.getContext());
                            mView.notifyUserInfo(user);

                        }
                    }


                }

                @Override
                public void onComplete() {
                    super.onComplete();

                    if (mView != null) {

                        // Signals the view that the refresh has finished, after any onNext update.
                        mView.refreshCompleted();
                    }
                }
            });
        }


    }

    @Override
    public void countTicketByUserId() {

        // Errors are ignored, and the count is passed to the view unchanged.
        MineApi.instance().countTicketByUserId(Data.getUserId()).subscribe(new SimpleSubscriber<TicketCountBean>() {
            @Override
            protected void onError(ApiException ex) {

            }

            @Override
            public void onNext(TicketCountBean s) {


                if(mView!=null){

                    mView.notifyTicket(s.getCount());
                }
            }
        });
    }

    @Override
    public void getNotification() {
        // Errors are ignored; on success the unread count goes to the view.
        MineApi.instance().getNotificationCount(Data.getUserId()).subscribe(new SimpleSubscriber<GetNotificationCountBean.DataBean>() {
            @Override
            protected void onError(ApiException ex) {

            }


            @Override
            public void onNext(GetNotificationCountBean.DataBean dataBean) {

               if(mView!=null){

                   mView.getNotificationSuccess(dataBean.getNotReadCount());
               }

            }
        });
    }

    /**
     * Walks the string from the end and returns false at the first non-digit, so "12" is true and
     * "1a" or "-1" is false. An empty string returns true, which is why the caller checks isEmpty
     * first. Character.isDigit also accepts non-ASCII Unicode digits.
     */
    public boolean isNumeric(String str){
        for (int i = str.length();--i>=0;){
            if (!Character.isDigit(str.charAt(i))){
                return false;
            }
        }
        return true;
    }
}
