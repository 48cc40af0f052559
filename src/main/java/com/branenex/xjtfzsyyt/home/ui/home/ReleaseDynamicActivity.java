/*
 * Collects a post's text, picked images and target channel, then hands them to the presenter to
 * publish. onCreate wires the views and calls getQiNiuToken at once, so the presenter starts its
 * own request before any send. The channel comes back from a routed channel-picker page and the
 * images from PictureSelector, and both arrive through onActivityResult. The toolbar's right
 * button checks the input and submits it. The presenter then drives showOrHideProgress, and on
 * success it calls showSuccess, which closes the page.
 */
package com.branenex.xjtfzsyyt.home.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branenex.xjtfzsyyt.home.R;
import com.branenex.xjtfzsyyt.home.contract.ReleaseChannelContract;
import com.branenex.xjtfzsyyt.home.presenter.ReleaseChannelPresenter;
import com.fenrora.lifetime.commonutils.bean.Toolbar;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.photo.PictureSelector;
import com.fenrora.lifetime.commonutils.photo.config.PictureMimeType;
import com.fenrora.lifetime.commonutils.photo.entity.LocalMedia;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.ImageSelectorRecyclerView;
import com.fenrora.lifetime.commonutils.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态：文字、图片（先传七牛）和所发布的频道（选择频道页交回）；发布成功后通知首页刷新并关闭。
 */
public class ReleaseDynamicActivity extends MVPBaseActivity<ReleaseChannelContract.IReleaseChannelView, ReleaseChannelPresenter>
        implements ReleaseChannelContract.IReleaseChannelView, ImageSelectorRecyclerView.Delegate<LocalMedia> {

    /**
     * Request codes that tell the two onActivityResult replies apart; they only need to differ
     * from each other.
     */
    private static final int CHOOSE_CHANNEL = 1;
    private static final int CHOOSE_IMAGE = 188;

    private EditText content;
    private TextView channelName;
    private ImageSelectorRecyclerView images;
    /**
     * Null until the channel page returns a result, and sending is refused while it is empty.
     */
    private String channelId;
    /**
     * Created on first show and reused; a hide before any show does nothing.
     */
    private LoadingDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_release_dynamic);
        Toolbar toolbar = new Toolbar();
        toolbar.setRightText(getString(R.string.home_screens_release_send));
        setTbRightView(toolbar);
        content = findViewById(R.id.release_content);
        channelName = findViewById(R.id.release_channel_name);
        images = findViewById(R.id.release_images);
        images.setDelegate(this);
        images.setPlusDrawableResId(R.mipmap.image_show_piceker_add);
        findViewById(R.id.release_channel).setOnClickListener(this);
        mPresenter.getQiNiuToken();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.release_channel) {
            // The current channelId goes to the picker as an extra, and its reply is handled in
            // onActivityResult under CHOOSE_CHANNEL.
            ARouter.getInstance().build("/home/ChooseChannelActivity").withString("channelId", channelId)
                    .navigation(this, CHOOSE_CHANNEL);
        } else if (id == R.id.toolbar_right) {
            String text = content.getText().toString().trim();
            // The channel is checked first, so every post needs one; after that, a post needs
            // either text or at least one image, and text that is only spaces counts as no text
            // after trim.
            if (TextUtils.isEmpty(channelId)) {
                ToastUtils.showWarningToast(getString(R.string.home_screens_release_no_channel));
            } else if (TextUtils.isEmpty(text) && images.getSelectedImages().isEmpty()) {
                ToastUtils.showWarningToast(getString(R.string.home_screens_release_no_content));
            } else {
                // For each image the compressed file is sent if there is one; a null or empty
                // compress path falls back to the original path.
                List<String> paths = new ArrayList<>();
                for (LocalMedia media : images.getSelectedImages()) {
                    paths.add(TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath());
                }
                mPresenter.releaseDynamic(channelId, text, paths, "2", Data.getBiotopeId());
            }
        }
    }

    @Override
    public void onClickAddPhotoItem(ImageSelectorRecyclerView view, View itemView, int i, ArrayList<LocalMedia> list) {
        // The current selection is handed to the picker, so it returns the full new set of images,
        // which onActivityResult then puts in place of the old one; the maximum comes from the
        // view's own limit.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(view.getMaxItemCount())
                .selectionMode(2)
                .compress(true)
                .selectionMedia(view.getSelectedImages())
                .forResult(CHOOSE_IMAGE);
    }

    @Override
    public void onClickDeletePhotoItem(ImageSelectorRecyclerView view, View itemView, int i, LocalMedia media, ArrayList<LocalMedia> list) {
        // Removes only the tapped position from the view's list.
        view.removeItem(i);
    }

    /**
     * Tapping an image for preview has no effect here.
     */
    @Override
    public void onClickPreviewPhotoItem(ImageSelectorRecyclerView view, View itemView, int i, LocalMedia media, ArrayList<LocalMedia> list) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results that carry no Intent are ignored for both request codes.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == CHOOSE_CHANNEL) {
            channelId = data.getStringExtra("channelId");
            channelName.setText(data.getStringExtra("channelName"));
        } else if (requestCode == CHOOSE_IMAGE) {
            List<LocalMedia> picked = PictureSelector.obtainMultipleResult(data);
            // The picked list replaces the whole selection rather than adding to it.
            if (picked != null) {
                images.setData(picked);
            }
        }
    }

    @Override
    public void showOrHideProgress(boolean show) {
        if (show) {
            if (progress == null) {
                progress = new LoadingDialog(this);
            }
            progress.show();
        } else if (progress != null) {
            progress.dismiss();
        }
    }

    @Override
    public void showSuccess() {
        ToastUtils.showSuccessToast(getString(R.string.home_screens_release_success));
        // After a successful post the page closes, so the user cannot send the same post twice
        // from it.
        finish();
    }
}
