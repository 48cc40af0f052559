/*
 * Collects return shipping details for the refund in the refundReturnId extra and submits them
 * through one of two presenter calls, chosen by the isOTO extra. The express company list arrives
 * from the presenter into mExpressList and is picked in a MineRefundDialog, which sets mExpressId.
 * On commit the fields are checked in order. With no pictures the form is submitted at once;
 * otherwise the presenter uploads them first and passes their URLs to notifyQiNiu, which submits.
 * Picture add, delete and preview come through the ImageSelectorRecyclerView delegate, and gallery
 * results come back in onActivityResult.
 */
package com.fenrora.lifetime.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.photo.PictureSelector;
import com.fenrora.lifetime.commonutils.photo.config.PictureMimeType;
import com.fenrora.lifetime.commonutils.photo.entity.LocalMedia;
import com.fenrora.lifetime.commonutils.util.RegexUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.ImageSelectorRecyclerView;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.RefundReason;
import com.fenrora.lifetime.mine.contract.MineAddLogisticsContract;
import com.fenrora.lifetime.mine.dialog.MineRefundDialog;
import com.fenrora.lifetime.mine.presenter.MineAddLogisticsPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 填写退货物流：快递公司、运单号、联系电话、备注和凭证图片。商品退货与 O2O 退款各走自己的提交。
 */
@Route(path = "/mine/MineAddLogisticsActivity")
public class MineAddLogisticsActivity extends MVPBaseActivity<MineAddLogisticsContract.IMineAddLogisticsView, MineAddLogisticsPresenter>
        implements MineAddLogisticsContract.IMineAddLogisticsView, ImageSelectorRecyclerView.Delegate<LocalMedia> {

    /**
     * Ties the gallery result in onActivityResult back to the request made in onClickAddPhotoItem.
     */
    private static final int REQUEST_PICTURE = 188;

    private String refundReturnId;
    private boolean isOTO;
    private TextView mExpressTV;
    private EditText mExpressNoET;
    private EditText mPhoneET;
    private EditText mRemarkET;
    private ImageSelectorRecyclerView mImagesRv;
    private List<RefundReason> mExpressList;
    /**
     * Set only by the dialog callback; commit requires it to be non-empty.
     */
    private String mExpressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_add_logistics);
        refundReturnId = getIntent().getStringExtra("refundReturnId");
        isOTO = getIntent().getBooleanExtra("isOTO", false);
        mExpressTV = (TextView) findViewById(R.id.mine_logistics_express);
        mExpressNoET = (EditText) findViewById(R.id.mine_logistics_no);
        mPhoneET = (EditText) findViewById(R.id.mine_logistics_phone);
        mRemarkET = (EditText) findViewById(R.id.mine_logistics_remark);
        mImagesRv = (ImageSelectorRecyclerView) findViewById(R.id.mine_logistics_images);
        mImagesRv.setDelegate(this);
        mExpressTV.setOnClickListener(this);
        findViewById(R.id.mine_logistics_commit).setOnClickListener(this);
        // Requested up front so that the list is usually ready before the company field is tapped.
        mPresenter.express();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mine_logistics_express) {
            // If the list has not arrived yet, a tap only requests it again, and the user taps
            // once more to pick.
            if (mExpressList == null) {
                mPresenter.express();
                return;
            }
            MineRefundDialog dialog = new MineRefundDialog(this);
            dialog.setRefundList(mExpressList);
            dialog.show();
            dialog.setTitleName("物流公司");
            dialog.setNoteMessage("请选择物流公司");
            dialog.setCommitCallBack(new MineRefundDialog.CommitCallBack() {
                @Override
                public void callBack(String name, String id) {
                    mExpressId = id;
                    mExpressTV.setText(name);
                }
            });
        } else if (v.getId() == R.id.mine_logistics_commit) {
            if (TextUtils.isEmpty(mExpressId)) {
                ToastUtils.showWarningToast("请选择物流公司");
            } else if (TextUtils.isEmpty(mExpressNoET.getText())) {
                ToastUtils.showWarningToast("请输入运单号");
            } else if (!RegexUtils.checkPhone(mPhoneET.getText().toString())) {
                ToastUtils.showWarningToast("请输入正确的电话号码");
            } else if (mImagesRv.getSelectedImages().isEmpty()) {
                // With no pictures, submit runs at once with an empty list; on the O2O path that
                // list joins to an empty string.
                submit(new ArrayList<String>());
            } else {
                // 图片上传完成后在 notifyQiNiu 里提交
                mPresenter.pushPhoto(mImagesRv.getSelectedImages());
            }
        }
    }

    private void submit(List<String> images) {
        if (isOTO) {
            // The two calls take their arguments in different orders. applyLogisticsOTO gets a
            // fixed "1", phone before remark and the URLs joined with commas. applyLogistics gets
            // the fixed EXPRESS_SELLER, remark before phone and the list itself.
            mPresenter.applyLogisticsOTO(refundReturnId, mExpressId, "1", mExpressNoET.getText().toString(),
                    mPhoneET.getText().toString(), mRemarkET.getText().toString(), TextUtils.join(",", images));
        } else {
            mPresenter.applyLogistics(refundReturnId, "EXPRESS_SELLER", mExpressId, mExpressNoET.getText().toString(),
                    mRemarkET.getText().toString(), mPhoneET.getText().toString(), images);
        }
    }

    @Override
    public void notifyQiNiu(List<String> urls) {
        // The presenter calls this once the uploads finish. submit reads the form fields again
        // here, so edits made during the upload are what gets sent.
        submit(urls);
    }

    @Override
    public void notifyExpress(List<RefundReason> express) {
        mExpressList = express;
    }

    @Override
    public void onClickAddPhotoItem(ImageSelectorRecyclerView helper, View view, int position, ArrayList<LocalMedia> models) {
        // Opens the gallery with the current selection preselected and the cap taken from the
        // selector view. onActivityResult then sets the whole returned selection.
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
        helper.removeItem(position);
    }

    @Override
    public void onClickPreviewPhotoItem(ImageSelectorRecyclerView helper, View view, int position, LocalMedia model, ArrayList<LocalMedia> models) {
        ARouter.getInstance().build("/common/preview")
                .withStringArrayList("imgArray", new ArrayList<>(helper.getSelectedImagePaths()))
                .withInt("currentPageOnStart", position)
                .navigation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICTURE) {
            // The returned list replaces the selector's data; a cancelled pick leaves it
            // unchanged.
            mImagesRv.setData(PictureSelector.obtainMultipleResult(data));
        }
    }
}
