/*
 * Loads the categories users can file feedback under and submits feedback. getFeedbackTypes hands
 * a non-empty category list to the view, and otherwise shows one of two error toasts: one for an
 * empty list, one for any other failure. addFeedback sends the logged-in user's id with the chosen
 * type, details and phone, and finishes the screen only on a successful result. The two calls
 * share no state.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.FeedbackItem;
import com.fenrora.lifetime.mine.contract.MineFeedbackContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

public class MineFeedbackPresenter extends BasePresenterImpl<MineFeedbackContract.IView> implements MineFeedbackContract.IPresenter {


    @Override
    public void getFeedbackTypes() {
        MineApi.instance().getFeedbackTypes().flatMap(new Function<List<FeedbackItem>, ObservableSource<List<FeedbackItem>>>() {
            @Override
            public ObservableSource<List<FeedbackItem>> apply(List<FeedbackItem> feedbackItemList) throws Exception {
                if (feedbackItemList != null && feedbackItemList.size() > 0) {
                    return Observable.just(feedbackItemList);
                } else {
                    // An empty category list is turned into error Error.EMPTY, which onError reports
                    // separately from network failures.
                    return Observable.error(new ApiException(Error.EMPTY));
                }
            }
        }).subscribe(new SimpleSubscriber<List<FeedbackItem>>() {
            @Override
            protected void onError(ApiException ex) {
                // A null exception or any code other than Error.EMPTY gets the generic "cannot
                // load types" message.
                if (ex != null && ex.getCode() == Error.EMPTY) {
                    ToastUtils.showErrorToast("反馈类型为空");
                } else {
                    ToastUtils.showErrorToast("无法获取反馈类型");
                }
            }

            @Override
            public void onNext(List<FeedbackItem> value) {
                if (mView != null) {
                    mView.notifyData(value);
                }
            }
        });
    }

    @Override
    public void addFeedback(String typeId, String details, String phone) {

        // Nothing is validated here: typeId, details and phone go to the server as given, and the
        // subscriber gets the view context with the "正在提交" label.
        MineApi.instance().addFeedback(Data.getUserId(), typeId, details, phone).subscribe(new SimpleSubscriber<ApiResult>(mView.getContext(), true, "正在提交") {
            @Override
            protected void onError(ApiException ex) {
                ToastUtils.showErrorToast("抱歉，出错了");
            }

            @Override
            public void onNext(ApiResult value) {
                // Success needs a non-null result with isSuccess. Otherwise a warning toast
                // appears and the screen stays open, while request errors get the separate error
                // toast above.
                if (value != null && value.isSuccess()) {
                    ToastUtils.showSuccessToast("感谢您的反馈");
                    if (mView != null) {
                        mView.finishActivity();
                    }
                } else {
                    ToastUtils.showWarningToast("反馈提交失败了");
                }
            }
        });
    }
}
