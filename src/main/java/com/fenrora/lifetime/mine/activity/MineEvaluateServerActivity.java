/*
 * Lets the user rate each service in an order. For every item in the "OrderList" extra it builds a
 * row with image, name, star rating, comment box and image picker. Each row writes into its own
 * EvaluateServerBean in mEvaluates. Photo picking runs through the ImageSelectorRecyclerView
 * delegate callbacks and onActivityResult, and mPickingRv remembers which row opened the gallery.
 * On submit, the compressed paths of the selected photos are copied into each bean, and all beans
 * are sent as JSON with the order id. getQiNiuToken is requested when the screen is created.
 */
package com.fenrora.lifetime.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.photo.PictureSelector;
import com.fenrora.lifetime.commonutils.photo.config.PictureMimeType;
import com.fenrora.lifetime.commonutils.photo.entity.LocalMedia;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.util.gsonUtil;
import com.fenrora.lifetime.commonutils.view.ImageSelectorRecyclerView;
import com.fenrora.lifetime.commonutils.view.LoadingDialog;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.EvaluateServerBean;
import com.fenrora.lifetime.mine.bean.ServerListItem;
import com.fenrora.lifetime.mine.contract.MineEvaluateServerContract;
import com.fenrora.lifetime.mine.presenter.MineEvaluateServerPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价服务订单：每项服务打星、写评价、配图；打了星的服务才提交。
 */
@Route(path = "/mine/Order/server/evaluate")
public class MineEvaluateServerActivity extends MVPBaseActivity<MineEvaluateServerContract.View, MineEvaluateServerPresenter>
        implements MineEvaluateServerContract.View, ImageSelectorRecyclerView.Delegate<LocalMedia> {

    /**
     * Request code for the gallery. onActivityResult handles only results carrying it.
     */
    private static final int REQUEST_PICTURE = 188;

    private String orderId;
    /**
     * Holds one bean per service row, in row order. Every bean is serialized on submit, rated or
     * not.
     */
    private List<EvaluateServerBean> mEvaluates = new ArrayList<>();
    /**
     * Created on the first showOrHideProgress call and reused after that.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * 正在选图的那一行。
     */
    private ImageSelectorRecyclerView mPickingRv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_evaluate);
        orderId = getIntent().getStringExtra("orderId");
        // If the extra is missing, the page has no rows, and submitting always shows the rating
        // warning.
        ArrayList<ServerListItem.ListBean> products = getIntent().getParcelableArrayListExtra("OrderList");
        LinearLayout listLayout = (LinearLayout) findViewById(R.id.mine_evaluate_list);
        if (products != null) {
            for (ServerListItem.ListBean product : products) {
                // Each bean is keyed by the item's order detail id rather than a SKU id.
                EvaluateServerBean bean = new EvaluateServerBean(product.getOrderDetailId());
                mEvaluates.add(bean);
                listLayout.addView(createItem(listLayout, product.getProductImage(), product.getProductName(), bean));
            }
        }
        // The submit button is not kept in a field, and this screen never disables it.
        findViewById(R.id.mine_evaluate_commit).setOnClickListener(this);
        mPresenter.getQiNiuToken();
    }

    private View createItem(LinearLayout parent, String image, String name, final EvaluateServerBean bean) {
        View item = getLayoutInflater().inflate(R.layout.mine_evaluate_item, parent, false);
        GlideUtil.getInstance().loadUrl((ImageView) item.findViewById(R.id.mine_evaluate_item_img), image);
        ((TextView) item.findViewById(R.id.mine_evaluate_item_name)).setText(name);
        ((RatingBar) item.findViewById(R.id.mine_evaluate_item_star)).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The star value is truncated to an int, so 4.5 becomes 4. Any rating above 0
                // marks the service as rated.
                bean.setStarNum((int) rating);
                bean.setIscomment(rating > 0);
            }
        });
        ((EditText) item.findViewById(R.id.mine_evaluate_item_content)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The bean gets the full text after every edit, so it always holds the latest
                // comment.
                bean.setCommentContent(s.toString());
            }
        });
        ImageSelectorRecyclerView images = (ImageSelectorRecyclerView) item.findViewById(R.id.mine_evaluate_item_images);
        // The bean is stored in the view's tag so the delegate callbacks, which only get the view,
        // can find the bean to update.
        images.setTag(bean);
        images.setDelegate(this);
        return item;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mine_evaluate_commit) {
            boolean any = false;
            for (EvaluateServerBean bean : mEvaluates) {
                // Becomes true as soon as any service has a rating above 0.
                any |= bean.iscomment();
                // 上传的是本地压缩图
                bean.getCommentImageList().clear();
                // The path list was just cleared, so repeated submits rebuild it instead of adding
                // duplicate paths.
                for (LocalMedia media : bean.getSelectList()) {
                    bean.getCommentImageList().add(media.getCompressPath());
                }
            }
            // At least one rated service is required. Unrated ones are still included in the JSON.
            if (!any) {
                ToastUtils.showWarningToast("请为服务打分");
                return;
            }
            // Stars, text and image paths for every service go out as one JSON string with the
            // order id.
            mPresenter.EvaluateOrder(orderId, gsonUtil.toJson(mEvaluates));
        }
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public void showOrHideProgress(boolean show) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        if (show) {
            mLoadingDialog.show();
        } else {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onClickAddPhotoItem(ImageSelectorRecyclerView helper, View view, int position, ArrayList<LocalMedia> models) {
        // Stored so onActivityResult knows which row the gallery result belongs to, since all rows
        // share REQUEST_PICTURE.
        mPickingRv = helper;
        // The row's current images are passed in and its own maximum is the limit, so the gallery
        // opens with the existing photos already chosen.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_QQ_style)
                .maxSelectNum(helper.getMaxItemCount())
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .isCamera(true)
                .compress(true)
                .compressMode(1)
                .selectionMedia(helper.getSelectedImages())
                .forResult(REQUEST_PICTURE);
    }

    @Override
    public void onClickDeletePhotoItem(ImageSelectorRecyclerView helper, View view, int position, LocalMedia model, ArrayList<LocalMedia> models) {
        // After the view drops the image, the bean's list is reset from the view so the two stay
        // the same.
        helper.removeItem(position);
        ((EvaluateServerBean) helper.getTag()).setSelectList(helper.getSelectedImages());
    }

    @Override
    public void onClickPreviewPhotoItem(ImageSelectorRecyclerView helper, View view, int position, LocalMedia model, ArrayList<LocalMedia> models) {
        // The preview gets a copy of this row's image paths and opens at the tapped position.
        ARouter.getInstance().build("/common/preview")
                .withStringArrayList("imgArray", new ArrayList<>(helper.getSelectedImagePaths()))
                .withInt("currentPageOnStart", position)
                .navigation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or no remembered row is ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICTURE && mPickingRv != null) {
            // The gallery result replaces the row's images, and the bean is then updated from the
            // view.
            mPickingRv.setData(PictureSelector.obtainMultipleResult(data));
            ((EvaluateServerBean) mPickingRv.getTag()).setSelectList(mPickingRv.getSelectedImages());
        }
    }
}
