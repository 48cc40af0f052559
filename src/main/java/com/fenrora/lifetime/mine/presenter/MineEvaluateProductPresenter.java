/*
 * Submits an order's product reviews, uploading attached images to Qiniu first. EvaluateOrder
 * parses the review JSON, drops entries marked as not commented, uploads every image through a
 * thread pool, and only when every upload produced a key rewrites each review's image list with
 * those keys before evaluateOrderToServer posts the reviews. Each upload task reads mQiNiuToken,
 * so getQiNiuToken must have stored a token before EvaluateOrder runs. Success closes the activity
 * and posts OrderStateChangeEvent on the default EventBus; failures show a toast and re-enable the
 * view's button.
 */
package com.fenrora.lifetime.mine.presenter;

import com.qiniu.android.http.ResponseInfo;
import com.fenrora.lifetime.commonutils.api.CommApi;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.OrderStateChangeEvent;
import com.fenrora.lifetime.commonutils.bean.QiNiuToken;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.LogUtils;
import com.fenrora.lifetime.commonutils.util.QiNiuUtils;
import com.fenrora.lifetime.commonutils.util.ThreadPoolUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.util.gsonUtil;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.EvaluateBean;
import com.fenrora.lifetime.mine.contract.MineEvaluateProductContract;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;

public class MineEvaluateProductPresenter extends BasePresenterImpl<MineEvaluateProductContract.View> implements MineEvaluateProductContract.Presenter {

    /**
     * Filled asynchronously by getQiNiuToken; set to null when the token request fails, left
     * unchanged when the response has no token.
     */
    private QiNiuToken mQiNiuToken = null;

    @Override
    public void EvaluateOrder(final String orderId, final String Evaluates) {
        final List<EvaluateBean> mEvaluateBeen = gsonUtil.fromJson(Evaluates, EvaluateBean.class);

        Iterator<EvaluateBean> mEvaluateBeanIterator = mEvaluateBeen.iterator();
        while (mEvaluateBeanIterator.hasNext()) {
            EvaluateBean next = mEvaluateBeanIterator.next();
            // Every entry's selection list is set to null before sending.
            next.setSelectList(null);
            // iscomment is a three-state Boolean: false removes the entry, true keeps it and
            // resets the flag to null, and null keeps the entry untouched.
            if (next.iscomment() != null) {
                if (!next.iscomment()) {
                    // Removing through the iterator allows deleting while looping over the same
                    // list.
                    mEvaluateBeanIterator.remove();
                } else {
                    next.setIscomment(null);
                }
            }
        }

        // When every entry was filtered out, no upload or request happens and the activity is
        // simply closed.
        if (mEvaluateBeen.size() > 0) {
            if (mView != null) {
                mView.showOrHideProgress(true);
            }
            //创建线程池一次性上传所有的图片，然后获取七牛返回的key
            ThreadPoolUtils executor =
                    new ThreadPoolUtils(0, Runtime.getRuntime().availableProcessors() * 2);
            Callable<ResponseInfo> task;
            final List<Callable<ResponseInfo>> tasks = new ArrayList<>();
            List<String> urls = new ArrayList<>();
            // One task per image; urls records each source path only so its count can be compared
            // with the number of keys returned.
            for (final EvaluateBean evaluateBean : mEvaluateBeen) {
                for (final String s : evaluateBean.getCommentImageList()) {
                    urls.add(s);
                    task = new Callable<ResponseInfo>() {
                        @Override
                        public ResponseInfo call() throws Exception {
                            // The token is read when the task runs, not when it is created.
                            return uploadToQiNiu(evaluateBean.getSkuId(), s, mQiNiuToken.token);
                        }
                    };
                    tasks.add(task);
                }
            }
            List<String> qiniuKey = new ArrayList<>();
            try {
                // invokeAll returns only after every task has finished, with futures in the same
                // order as tasks.
                List<Future<ResponseInfo>> responseInfolist = executor.invokeAll(tasks);
                for (Future<ResponseInfo> responseFuture : responseInfolist) {
                    // get() rethrows a failed task as an exception, which lands in the catch
                    // below; an upload whose response is not isOK simply adds no key.
                    ResponseInfo responseInfo = responseFuture.get();
                    String key = responseInfo.response.getString("key");
                    if (responseInfo.isOK()) {
                        qiniuKey.add(key);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showErrorToast("图片上传失败,请重试");
                if (mView != null) {
                    mView.enableButton();
                }
            } finally {
                if (mView != null) {
                    mView.showOrHideProgress(false);
                }
            }
            LogUtils.e("urls.size()====" + urls.size() + "===qiniuKey.size()===" + qiniuKey.size());
            //如果key和图片数长度相等则表示图片全部上传成功
            if (urls.size() == qiniuKey.size()) {
                for (EvaluateBean evaluateBean : mEvaluateBeen) {
                    // Clearing first replaces the local paths with uploaded keys rather than
                    // adding to them.
                    evaluateBean.getCommentImageList().clear();
                    for (String s : qiniuKey) {
                        // Keys are matched back by the prefix uploadToQiNiu puts in the file name;
                        // the trailing underscore keeps skuId 4 from claiming a key starting
                        // product_42_.
                        if (s.startsWith("product_" + evaluateBean.getSkuId() + "_")) {
                            evaluateBean.getCommentImageList().add(s);
                        }
                    }
                }
                evaluateOrderToServer(orderId, mEvaluateBeen);
            } else {
                ToastUtils.showErrorToast("图片上传失败,请重试");
                if (mView != null) {
                    mView.enableButton();
                }
            }
        } else {
            if (mView != null) {
                mView.closeActivity();
            }
        }
    }

    private void evaluateOrderToServer(String orderId, List<EvaluateBean> mEvaluateBeen) {
        // mView is dereferenced when subscribing, so this runs only with a view attached.
        MineApi.instance().commentOrder(Data.getUserId(), orderId, mEvaluateBeen).subscribe(new SimpleSubscriber<String>(mView.getContext(), true) {
            @Override
            protected void onError(ApiException ex) {
                ToastUtils.showShortToast(ex.getMsg());
                if (mView != null) {
                    mView.enableButton();
                }
            }

            @Override
            public void onNext(String s) {
                ToastUtils.showSuccessToast("评价成功");
                mView.closeActivity();
                EventBus.getDefault().post(new OrderStateChangeEvent());
            }
        });
    }

    @Override
    public void getQiNiuToken() {
        CommApi.instance().getQiNiuToken().subscribe(new SimpleSubscriber<QiNiuToken>() {
            @Override
            protected void onError(ApiException ex) {
                mQiNiuToken = null;
            }

            @Override
            public void onNext(QiNiuToken qiNiuToken) {
                // A response without a token leaves any earlier token in place.
                if (qiNiuToken == null || qiNiuToken.token == null) {
                    return;
                }
                mQiNiuToken = qiNiuToken;
            }
        });
    }

    private ResponseInfo uploadToQiNiu(String skuId, String FileUrl, String qiNiuToken) {
        // The skuId in the name lets EvaluateOrder regroup keys by product, and the random UUID
        // keeps names of several images for the same product distinct.
        String qiniuFileName = "product_" + skuId + "_" + UUID.randomUUID().toString() + ".png";
        // Returns the ResponseInfo directly rather than through a callback, so each task's future
        // carries its upload's outcome.
        return QiNiuUtils.getDefault().syncPut(FileUrl, qiniuFileName, qiNiuToken, null);
    }

}
