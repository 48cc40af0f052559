/*
 * Lets the user rate each product in an order. For every product in the "OrderList" extra it
 * builds a row with image, name, star rating, comment box and image picker. Each row writes into
 * its own EvaluateBean in mEvaluates. Photo picking runs through the ImageSelectorRecyclerView
 * delegate callbacks and onActivityResult, and mPickingRv remembers which row opened the gallery.
 * On submit, the selected photos' compressed paths are copied into each bean, and all beans are
 * sent as JSON with the order id. The button then stays disabled until enableButton is called.
 * getQiNiuToken is requested when the screen is created.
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
import com.fenrora.lifetime.mine.bean.EvaluateBean;
import com.fenrora.lifetime.mine.bean.OrderListItem;
import com.fenrora.lifetime.mine.contract.MineEvaluateProductContract;
import com.fenrora.lifetime.mine.presenter.MineEvaluateProductPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价商品订单：每件商品打星、写评价、配图；打了星的商品才提交。
 */
@Route(path = "/mine/Order/evaluate")
public class MineEvaluateProductActivity extends MVPBaseActivity<MineEvaluateProductContract.View, MineEvaluateProductPresenter>
        implements MineEvaluateProductContract.View, ImageSelectorRecyclerView.Delegate<LocalMedia> {

    /**
     * Request code for the gallery. onActivityResult handles only results with this code.
     */
    private static final int REQUEST_PICTURE = 188;

    private String orderId;
    /**
     * Holds one bean per product row, in row order. Every bean is serialized on submit, whether it
     * was rated or not.
     */
    private List<EvaluateBean> mEvaluates = new ArrayList<>();
    private TextView mCommitTV;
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
        ArrayList<OrderListItem.ProductListBean> products = getIntent().getParcelableArrayListExtra("OrderList");
        LinearLayout listLayout = (LinearLayout) findViewById(R.id.mine_evaluate_list);
        if (products != null) {
            for (OrderListItem.ProductListBean product : products) {
                // Each bean is keyed by the product's SKU id.
                EvaluateBean bean = new EvaluateBean(product.getSkuId());
                mEvaluates.add(bean);
                listLayout.addView(createItem(listLayout, product.getProductImage(), product.getProductName(), bean));
            }
        }
        mCommitTV = (TextView) findViewById(R.id.mine_evaluate_commit);
        mCommitTV.setOnClickListener(this);
        mPresenter.getQiNiuToken();
    }

    private View createItem(LinearLayout parent, String image, String name, final EvaluateBean bean) {
        View item = getLayoutInflater().inflate(R.layout.mine_evaluate_item, parent, false);
        GlideUtil.getInstance().loadUrl((ImageView) item.findViewById(R.id.mine_evaluate_item_img), image);
        ((TextView) item.findViewById(R.id.mine_evaluate_item_name)).setText(name);
        ((RatingBar) item.findViewById(R.id.mine_evaluate_item_star)).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The star value is truncated to an int, so 3.5 becomes 3. Any rating above 0
                // marks the product as rated.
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
            for (EvaluateBean bean : mEvaluates) {
                // Becomes true as soon as any product has a rating above 0.
                any |= bean.iscomment();
                // 上传的是本地压缩图
                bean.getCommentImageList().clear();
                // The path list was just cleared, so submitting again rebuilds it instead of
                // adding the same paths twice.
                for (LocalMedia media : bean.getSelectList()) {
                    bean.getCommentImageList().add(media.getCompressPath());
                }
            }
            // At least one rated product is required. Unrated products are still included in the
            // JSON.
            if (!any) {
                ToastUtils.showWarningToast("请为商品打分");
                return;
            }
            // The button is disabled before sending so a second tap cannot submit twice.
            // enableButton turns it back on.
            mCommitTV.setEnabled(false);
            // Stars, text and image paths for every product go out as one JSON string.
            mPresenter.EvaluateOrder(orderId, gsonUtil.toJson(mEvaluates));
        }
    }

    @Override
    public void enableButton() {
        mCommitTV.setEnabled(true);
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
        // The row's current images are passed in and its own maximum is used as the limit, so the
        // gallery opens with the existing photos already chosen.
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
        ((EvaluateBean) helper.getTag()).setSelectList(helper.getSelectedImages());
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
            ((EvaluateBean) mPickingRv.getTag()).setSelectList(mPickingRv.getSelectedImages());
        }
    }
}
