/*
 * Form for publishing a skill share, with a title, a content body, selected images, a category and
 * a money field. The category comes from the launching intent or from the category chooser's
 * result, and images come from the gallery picker's result. Both results arrive in
 * onActivityResult. setEnabled decides whether the toolbar publish button is active, and it runs
 * again after every text edit and after each result. Publishing packs the trimmed field values
 * into a SkillPushBean for the presenter.
 */
package com.fenrora.lifetime.share.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.photo.PictureSelector;
import com.fenrora.lifetime.commonutils.photo.config.PictureMimeType;
import com.fenrora.lifetime.commonutils.photo.entity.LocalMedia;
import com.fenrora.lifetime.commonutils.util.EmojiFilter;
import com.fenrora.lifetime.commonutils.view.ImageSelectorRecyclerView;
import com.fenrora.lifetime.commonutils.view.LimitCountEditTextView;
import com.fenrora.lifetime.share.R;
import com.fenrora.lifetime.share.bean.SkillClassify;
import com.fenrora.lifetime.share.bean.SkillPushBean;
import com.fenrora.lifetime.share.contract.SkillPublishContract;
import com.fenrora.lifetime.share.presenter.SkillPublishPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 分享生活->生活技能分享发布
 */
@Route(path = "/share/ShareSkillPublishActivity")
public class ShareSkillPublishActivity extends MVPBaseActivity<SkillPublishContract.ISkillPublishView, SkillPublishPresenter>
        implements SkillPublishContract.ISkillPublishView, View.OnClickListener, ImageSelectorRecyclerView.Delegate<LocalMedia>, TextWatcher {

    private TextView mToolbarLeft;
    private TextView mToolbarRight;
    private EditText mPublishTitle;
    private LimitCountEditTextView mPublishContent;
    private ImageSelectorRecyclerView mPublishImgRv;
    private TextView mPublishClassifyTv;
    private RelativeLayout mPublishClassify;
    private EditText mPublishMoney;
    /**
     * Set from the intent extra "classify" or from the chooser result; its type name fills the
     * category label that setEnabled checks.
     */
    public SkillClassify classify;
    /**
     * Request code for the category chooser, matched again in onActivityResult.
     */
    public static final int SKILL_CLASS_REQ = 256;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_publish);
        // Read before initView and initData so that initData can show its name in the label.
        classify = getIntent().getParcelableExtra("classify");

        initView();
        initData();
    }

    private void initData() {
        if (classify != null){
            mPublishClassifyTv.setText(classify.getTypeName());
        }
        if (mPresenter != null){
            // Requests a Qiniu token from the presenter once at startup, before any publish.
            mPresenter.getQiNiuToken(false, null);
        }
    }

    private void initView() {
        mToolbarLeft = (TextView) findViewById(R.id.toolbar_left);
        mToolbarLeft.setOnClickListener(this);
        mToolbarRight = (TextView) findViewById(R.id.toolbar_right);
        mToolbarRight.setOnClickListener(this);

        mPublishTitle = (EditText) findViewById(R.id.publish_title);
        mPublishContent = (LimitCountEditTextView) findViewById(R.id.publish_content);
        mPublishImgRv = (ImageSelectorRecyclerView) findViewById(R.id.publish_img_rv);
        mPublishClassifyTv = (TextView) findViewById(R.id.publish_classify_tv);
        mPublishClassify = (RelativeLayout) findViewById(R.id.publish_classify);
        mPublishClassify.setOnClickListener(this);
        mPublishMoney = (EditText) findViewById(R.id.publish_money);

        mPublishImgRv.setDelegate(this);
        // The title drops characters rejected by EmojiFilter and is capped at 30 characters.
        mPublishTitle.setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(30)});

        // All three fields share this activity as their TextWatcher; only afterTextChanged acts,
        // rechecking the button.
        mPublishTitle.addTextChangedListener(this);
        mPublishMoney.addTextChangedListener(this);
        mPublishContent.addTextChangedListener(this);

        // Runs before initData fills the category label, so the button starts disabled until a
        // later edit or result rechecks it.
        setEnabled();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_left) {
            finish();
        } else if (id == R.id.toolbar_right) {
            if (mPresenter != null){
                // Values are trimmed, so whitespace-only input is sent as empty; the last argument
                // is always an empty string.
                mPresenter.publishSkillShare(new SkillPushBean(
                        mPublishTitle.getText().toString().trim(),
                        mPublishContent.getText().toString().trim(),
                        classify.getShareSkillTypeId(),
                        mPublishMoney.getText().toString().trim(),
                        mPublishImgRv.getSelectedImages(),""));
            }
        } else if (id == R.id.publish_classify) {
            // Opens the chooser with ReChoose set to true, and its choice returns through
            // SKILL_CLASS_REQ.
            ARouter.getInstance()
                    .build("/share/SharePublishClassActivity")
                    .withBoolean("ReChoose",true)
                    .navigation(this,SKILL_CLASS_REQ);
        }
    }

    /**
     * The title, content and money need non-empty trimmed text, while the category label only has
     * to be non-empty, untrimmed.
     */
    private void setEnabled(){
        if (!TextUtils.isEmpty(mPublishTitle.getText().toString().trim())
                &&!TextUtils.isEmpty(mPublishContent.getText().toString().trim())
                && !TextUtils.isEmpty(mPublishMoney.getText().toString().trim())
                &&!TextUtils.isEmpty(mPublishClassifyTv.getText().toString())
                &&mPublishImgRv.getSelectedImages().size()>=0){
            mToolbarRight.setEnabled(true);
        }else {
            mToolbarRight.setEnabled(false);
        }
    }

    @Override
    public void onClickAddPhotoItem(ImageSelectorRecyclerView imageSelectorRecyclerView, View itemView, int i, ArrayList<LocalMedia> arrayList) {
        // Allows between 1 and the view's capacity images in a 4-column grid, with camera and
        // compression turned on. The current selection is preselected, and the picks return under
        // request code 188.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_QQ_style)
                .maxSelectNum(imageSelectorRecyclerView.getMaxItemCount())
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2) // 多选
                .isCamera(true)
                .compress(true)
                .compressMode(1)
                .selectionMedia(imageSelectorRecyclerView.getSelectedImages())
                .forResult(188);
    }

    @Override
    public void onClickDeletePhotoItem(ImageSelectorRecyclerView imageSelectorRecyclerView, View itemView, int i, LocalMedia localMedia, ArrayList<LocalMedia> arrayList) {
        // Emptying the selection disables publishing directly without calling setEnabled, so any
        // later text edit recomputes the button state.
        imageSelectorRecyclerView.removeItem(i);
        if (imageSelectorRecyclerView.getSelectedImages().size() <= 0){
            mToolbarRight.setEnabled(false);
        }
    }

    @Override
    public void onClickPreviewPhotoItem(ImageSelectorRecyclerView imageSelectorRecyclerView, View itemView, int i, LocalMedia localMedia, ArrayList<LocalMedia> arrayList) {
        // Preview shows the compressed path of each image and opens at the tapped index.
        ArrayList<String> mImagePathList = new ArrayList<>();

        for (LocalMedia media : arrayList) {
            mImagePathList.add(media.getCompressPath());
        }
        ARouter.getInstance()
                .build("/common/preview")
                .withStringArrayList("imgArray",mImagePathList)
                .withInt("currentPageOnStart",i)
                .navigation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, which keeps the previous images and category.
        if (resultCode == RESULT_OK){
            if (requestCode == 188) {
                // 图片选择结果回调
                List<LocalMedia> tempQueueSelectList = PictureSelector.obtainMultipleResult(data);
                // A null result leaves the current images in place.
                if (tempQueueSelectList != null) {
                    mPublishImgRv.setData(tempQueueSelectList);
                    setEnabled();
                }
            }else if (requestCode == SKILL_CLASS_REQ){
                classify = data.getExtras().getParcelable("classify");
                if (classify != null){
                    mPublishClassifyTv.setText(classify.getTypeName());
                    setEnabled();
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Each edit in the title, content or money field rechecks whether publishing is allowed.
        setEnabled();
    }
}
