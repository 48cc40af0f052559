/*
 * Submits reviews for a service order. The JSON list of review items is filtered down to the
 * selected ones, and each attached local image is uploaded to Qiniu in parallel under a key tied
 * to its item. Only when every upload returns a key are the items rewritten with those keys and
 * posted to the server. Each upload task reads the shared mQiNiuToken, so getQiNiuToken must have
 * stored a token before EvaluateOrder runs. On success the view closes and a
 * ServerOrderStateChangeEvent goes out on EventBus; with nothing selected the view just closes.
 */
package com.fenrora.lifetime.mine.presenter;

import com.qiniu.android.http.ResponseInfo;
import com.fenrora.lifetime.commonutils.api.CommApi;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.QiNiuToken;
import com.fenrora.lifetime.commonutils.bean.ServerOrderStateChangeEvent;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.LogUtils;
import com.fenrora.lifetime.commonutils.util.QiNiuUtils;
import com.fenrora.lifetime.commonutils.util.ThreadPoolUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.util.gsonUtil;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.EvaluateServerBean;
import com.fenrora.lifetime.mine.contract.MineEvaluateServerContract;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;

public class MineEvaluateServerPresenter extends BasePresenterImpl<MineEvaluateServerContract.View> implements MineEvaluateServerContract.Presenter{

    /**
     * Upload token shared by every upload task. It is set only when a getQiNiuToken response
     * carries a non-null token, and reset to null when that request errors.
     */
    private QiNiuToken mQiNiuToken = null;

    @Override
    public void EvaluateOrder(String orderId, String Evaluates) {
        // Each item has its selectList cleared so it is not submitted. Unselected items are
        // removed through the iterator, because removing inside a for-each would throw
        // ConcurrentModificationException.
        List<EvaluateServerBean> mEvaluateBeen = gsonUtil.fromJson(Evaluates, EvaluateServerBean.class);
        Iterator<EvaluateServerBean> iterator = mEvaluateBeen.iterator();
        while (iterator.hasNext()){
            EvaluateServerBean evaluateBean = iterator.next();
            evaluateBean.setSelectList(null);
            if (evaluateBean.iscomment() != null){ //当iscomment不为null才进行判断，否则就当作全选
                // 当前item不是被选中状态，则移除此item
                if (!evaluateBean.iscomment()){
                    iterator.remove();
                }else{
                    // After a kept item is checked, its selection flag is nulled, so every
                    // submitted bean carries a null iscomment, like the items treated as selected
                    // by default.
                    evaluateBean.setIscomment(null);
                }
            }
        }

        if (mEvaluateBeen.size() > 0){
            if (mView != null) {
                mView.showOrHideProgress(true);
            }
            ThreadPoolUtils poolUtils = new ThreadPoolUtils(0, Runtime.getRuntime().availableProcessors() * 2);
            ArrayList<Callable<ResponseInfo>> callables = new ArrayList<>();
            // Every local image path is recorded here, so the number of uploads attempted can
            // later be compared with the number of keys returned.
            List<String> sourceUrls = new ArrayList<>();
            for (final EvaluateServerBean evaluateBean : mEvaluateBeen){
                for (final String url : evaluateBean.getCommentImageList()){
                    sourceUrls.add(url);
                    // One task per image, named after the item's orderDetailId. The token is read
                    // from mQiNiuToken when the task runs, not when it is built.
                    Callable<ResponseInfo> callable = new Callable<ResponseInfo>() {
                        @Override
                        public ResponseInfo call() throws Exception {
                            return uploadToQiNiu(evaluateBean.getOrderDetailId(),url,mQiNiuToken.token);
                        }
                    };
                    callables.add(callable);
                }
            }

            List<String> qiniuKeys = new ArrayList<>();
            try {
                List<Future<ResponseInfo>> futures =  poolUtils.invokeAll(callables);
                for (Future<ResponseInfo> future : futures){
                    // Future.get rethrows a failed task's exception wrapped in ExecutionException.
                    // That jumps to the catch, shows the failure toast and leaves qiniuKeys short.
                    ResponseInfo responseInfo = future.get();
                    String key = responseInfo.response.getString("key");
                    // Only uploads that report OK add a key, so a single rejected image makes the
                    // counts differ below.
                    if (responseInfo.isOK()){
                        qiniuKeys.add(key);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showErrorToast("图片上传失败,请重试");
            } finally {
                if (mView != null) {
                    mView.showOrHideProgress(false);
                }
            }
            LogUtils.e("urls.size()===="+sourceUrls.size()+"===qiniuKey.size()==="+qiniuKeys.size());
            // Example: two items with 2 and 1 images give 3 source paths. If one upload fails,
            // only 2 keys come back, the counts differ, and nothing is submitted.
            if (sourceUrls.size() == qiniuKeys.size()){
                // 所有图片上传成功,开始提交评价到服务器
                // 为mEvaluateBeen.commentImageList添加qiniuKeys图片
                for (EvaluateServerBean evaluateBean : mEvaluateBeen){
                    // Local URLs are swapped for uploaded keys. A key belongs to an item when it
                    // starts with product_<orderDetailId>_, the name uploadToQiNiu gives it.
                    evaluateBean.getCommentImageList().clear();
                    for (String qiniuKey : qiniuKeys){
                        // The trailing underscore keeps prefixes distinct. For orderDetailId 12,
                        // the prefix "product_12_" matches product_12_<uuid>.png but not
                        // product_123_<uuid>.png.
                        if (qiniuKey.startsWith("product_" + evaluateBean.getOrderDetailId() + "_")){
                            evaluateBean.getCommentImageList().add(qiniuKey);
                        }
                    }
                }
                evaluateOrderToServer(orderId,mEvaluateBeen);
            }else{
                ToastUtils.showErrorToast("图片上传失败,请重试");
            }

        }else{
            if (mView != null) {
                mView.closeActivity();
            }
        }

    }

    /**
     * 提交到订单评价到服务器
     * @param mEvaluateBeen
     */
    private void evaluateOrderToServer(String orderId,List<EvaluateServerBean> mEvaluateBeen) {
        // On success this shows a toast, closes the view and posts ServerOrderStateChangeEvent to
        // the default EventBus, so its subscribers learn that the order's state changed. On error
        // the server message is toasted.
        MineApi.instance().commentServer(Data.getUserId(),orderId,mEvaluateBeen).subscribe(new SimpleSubscriber<String>(mView.getContext(),true) {
            @Override
            protected void onError(ApiException ex) {
                ToastUtils.showShortToast(ex.getMsg());
            }

            @Override
            public void onNext(String s) {
                ToastUtils.showSuccessToast("评价成功");
                if (mView != null) {
                    mView.closeActivity();
                }
                EventBus.getDefault().post(new ServerOrderStateChangeEvent());
            }
        });
    }

    @Override
    public void getQiNiuToken() {
        // Fetches the token asynchronously. A response without a token leaves any earlier token in
        // place.
        CommApi.instance().getQiNiuToken().subscribe(new SimpleSubscriber<QiNiuToken>() {
            @Override
            protected void onError(ApiException ex) {
                mQiNiuToken = null;
            }

            @Override
            public void onNext(QiNiuToken qiNiuToken) {
                if (qiNiuToken != null && qiNiuToken.token != null) {
                    mQiNiuToken = qiNiuToken; // 设置七牛uploadToken
                }
            }
        });
    }

    /*
  * 开始上传商品图片到七牛
  * */
    private ResponseInfo uploadToQiNiu(String skuId, String FileUrl, String qiNiuToken) {
        // 拼接图片所需的Key,即上传到七牛的图片名
        String qiniuFileName = "product_" + skuId + "_" + UUID.randomUUID().toString() + ".png"; //图片名

        // syncPut blocks the pool thread until the upload ends. The UUID keeps keys unique when
        // one item has several images, and the product_<id>_ prefix is what EvaluateOrder matches
        // on.
        return QiNiuUtils.getDefault().syncPut(FileUrl, qiniuFileName, qiNiuToken, null);
    }
}
