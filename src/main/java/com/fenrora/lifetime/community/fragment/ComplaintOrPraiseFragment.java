/*
 * Runs a form for filing either a complaint or a praise, chosen by the put type passed to
 * newInstance, with the choice of home, a content category, free text and up to six pictures.
 * onViewCreated fills in the user's default home, asks the presenter for the upload token and the
 * building list, then builds the category rows for the chosen type. The picture picker, the text
 * watcher, the category listener and onActivityResult all share mSelectList and re-evaluate when
 * the submit button is enabled. Submitting hands everything to the presenter, which reports back
 * through showOrHideProgress, showSuccessDialog and hasmoreBuild.
 */
package com.fenrora.lifetime.community.fragment;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.fenrora.lifetime.commonutils.bean.BuildingBean;
import com.fenrora.lifetime.commonutils.bean.ImageBean;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseFragment;
import com.fenrora.lifetime.commonutils.photo.PictureSelector;
import com.fenrora.lifetime.commonutils.photo.config.PictureMimeType;
import com.fenrora.lifetime.commonutils.photo.entity.LocalMedia;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.KeyboardUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.LoadingDialog;
import com.fenrora.lifetime.commonutils.view.imagepicker.ImageShowPickerBean;
import com.fenrora.lifetime.commonutils.view.imagepicker.ImageShowPickerListener;
import com.fenrora.lifetime.commonutils.view.imagepicker.ImageShowPickerView;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.activity.ExchangeRoomActivity;
import com.fenrora.lifetime.community.animation.HeightEvaluator;
import com.fenrora.lifetime.community.animation.ViewHideAnimationListener;
import com.fenrora.lifetime.community.bean.MineRoomListBean;
import com.fenrora.lifetime.community.contract.ComplaintOrPraiseContract;
import com.fenrora.lifetime.community.presenter.ComplaintOrPraisePresenter;
import com.fenrora.lifetime.community.view.ComplaintAndPraiseLayout;
import com.fenrora.lifetime.community.widget.SuccessDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ComplaintOrPraiseFragment extends MVPBaseFragment<ComplaintOrPraiseContract.IComplaintOrPraiseView, ComplaintOrPraisePresenter> implements ComplaintOrPraiseContract.IComplaintOrPraiseView {
    private ImageShowPickerView mImageShowPickerView;
    private LinearLayout mSelectHomeLayout;
    private LinearLayout mSelectComplaintOrPraiseLayout;
    private ComplaintAndPraiseLayout mSelectComplaintOrPraiseParent;
    private TextView mHomeTv;
    private TextView mComplaintOrPraiseContent;
    private TextView mComplaintOrPraiseTitle;
    private TextView mSubmit;
    private TextView mPromptTextView;
    private View mView;
    private LoadingDialog mLoading;
    private SuccessDialog mSuccessDialog;
    private EditText mEditText;
    private TextView mHasMoreBuildTv;
    private ValueAnimator settingsFrameAnimator;
    /**
     * Full height of the expanded category list, where -1 means not yet measured; it is computed
     * once on the first toggle and reused for every later animation.
     */
    private int originalSettingsFrameHeight = -1;
    private String[] items;
    /**
     * Current picture selection, shared by the gallery preselection, delete callback,
     * submit-enable checks and the final submit; onActivityResult replaces the whole list.
     */
    private List<LocalMedia> mSelectList = new ArrayList<>();
    private static final int SELECTOR_HOME = 1;
    private RxPermissions mRxPermissions;
    private static final String PUT_TYPE = "put_type";
    private String mPutType;
    /**
     * Set by the presenter via hasmoreBuild; until it turns true, tapping the home row does
     * nothing.
     */
    private boolean mHasMoreBuild = false;
    private String mBiotopeId;
    private List<BuildingBean> mBuildingBeanList;

    /**
     * Callers must create the fragment here, because configComplaintOrPraiseItems reads PUT_TYPE
     * from the arguments and calls equals on it without a null check.
     */
    public static ComplaintOrPraiseFragment newInstance(String putType) {
        ComplaintOrPraiseFragment fragment = new ComplaintOrPraiseFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PUT_TYPE, putType);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_complaint_or_praise, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View view) {
        mLoading = new LoadingDialog(getActivity()).setLoadingText("图片上传中");
        mSuccessDialog = new SuccessDialog(getActivity());
        mRxPermissions = new RxPermissions(getActivity());
        mSelectHomeLayout = (LinearLayout) view.findViewById(R.id.selectHomeLayout);
        mHomeTv = (TextView) view.findViewById(R.id.homeTv);
        mHasMoreBuildTv = (TextView) view.findViewById(R.id.hasMoreBuildTv);
        mSelectComplaintOrPraiseLayout = (LinearLayout) view.findViewById(R.id.selectComplaintOrPraiseLayout);
        mView = (View) view.findViewById(R.id.view);
        mComplaintOrPraiseTitle = (TextView) view.findViewById(R.id.complaintOrPraiseTitle);
        mComplaintOrPraiseContent = (TextView) view.findViewById(R.id.complaintOrPraiseContent);
        mSelectComplaintOrPraiseParent = (ComplaintAndPraiseLayout) view.findViewById(R.id.selectComplaintOrPraiseParent);
        mSubmit = (TextView) view.findViewById(R.id.submitTv);
        mEditText = (EditText) view.findViewById(R.id.ediText);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled only with at least one picture plus either non-blank typed
                // text or a chosen category; typing alone never enables it.
                if (mSelectList.size() > 0 && (!TextUtils.isEmpty(s.toString().trim()) || !TextUtils.isEmpty(mComplaintOrPraiseContent.getText().toString()))) {
                    mSubmit.setEnabled(true);
                } else {
                    mSubmit.setEnabled(false);
                }
            }
        });
        mPromptTextView = (TextView) view.findViewById(R.id.upPhoto_mark);
        mImageShowPickerView = (ImageShowPickerView) view.findViewById(R.id.imagePickerView);

        mImageShowPickerView.setPickerListener(new ImageShowPickerListener() {
            @Override
            public void addOnClickListener(int remainNum) {
                mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                ).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // Opens the gallery for 1 to 6 images, preselecting the current list so
                        // the result returned under request code 188 is the complete new selection
                        // rather than an addition.
                        PictureSelector.create(ComplaintOrPraiseFragment.this)
                                .openGallery(PictureMimeType.ofImage())
                                .theme(R.style.picture_QQ_style)
                                .maxSelectNum(6)
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                // multiple selection
                                .selectionMode(2)
                                .isCamera(true)
                                .compress(true)
                                .compressMode(1)
                                .selectionMedia(mSelectList)
                                .forResult(188);
                    }
                });
            }

            @Override
            public void picOnClickListener(List<ImageShowPickerBean> list, int position, int remainNum) {


            }

            @Override
            public void delOnClickListener(int position, int remainNum) {
                // The remaining-count prompt is recomputed from the list size, e.g. 4 pictures
                // left after a delete gives 6 - 4 = 2 more allowed.
                mSelectList.remove(position);
                mPromptTextView.setText("最多可上传6张图片，还可以上传" + (6 - mSelectList.size()) + "张");
                // Removing the last picture disables submit regardless of text, matching the rule
                // in the text watcher.
                if (mSelectList.size() <= 0) {
                    mSubmit.setEnabled(false);
                }
            }
        });

        mImageShowPickerView.show();
        mSelectHomeLayout.setOnClickListener(this);
        mSelectComplaintOrPraiseLayout.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The default home and its id come from the logged-in user's house; if there is no login
        // or no house, mBiotopeId stays null until a home is picked in ExchangeRoomActivity.
        if (Data.isLogin()) {
            if (Data.getUser().getUserHouse() != null) {
                mHomeTv.setText(Data.getUser().getUserHouse().getFamilyHouseName());
                mBiotopeId = Data.getUser().getUserHouse().getFamilyBiotopeId();
            }
        }
        mPresenter.getQiNiuToken();
        mPresenter.getBuildingList();

        configComplaintOrPraiseItems();
    }

    private void configComplaintOrPraiseItems() {
        mPutType = getArguments().getString(PUT_TYPE);
        // Any put type other than "投诉" falls into the praise branch, and the same check decides
        // the "0"/"1" type sent on submit.
        if (mPutType.equals("投诉")) {
            mComplaintOrPraiseTitle.setText("投诉内容");
            mComplaintOrPraiseContent.setHint("请选择投诉内容");
            mEditText.setHint("请留下您的宝贵建议，我们会第一时间改进，您的满意是我们前进的动力！");

            items = getContext().getResources().getStringArray(R.array.complaint);
        } else {
            mComplaintOrPraiseTitle.setText("表扬内容");
            mComplaintOrPraiseContent.setHint("请选择表扬内容");
            mEditText.setHint("谢谢您的表扬！");
            items = getContext().getResources().getStringArray(R.array.praise);
        }


        // One row is inflated per string in the chosen array; the row's position inside the parent
        // is the index passed back to selectClickListener and used to read items.
        for (int i = 0; i < items.length; i++) {
            View mView = View.inflate(getContext(), R.layout.include_complaint_or_praise_item, null);
            TextView mItemContentTv = (TextView) mView.findViewById(R.id.itemContentTv);
            LinearLayout mComplaintOrPraiseItem = (LinearLayout) mView.findViewById(R.id.complaintOrPraiseItem);
            mItemContentTv.setText(items[i]);
            //最后一项去掉下划线
            if (i == items.length - 1) {
                mComplaintOrPraiseItem.setBackgroundColor(getResources().getColor(R.color.white));
            }
            mSelectComplaintOrPraiseParent.addView(mView);
        }
        mSelectComplaintOrPraiseParent.setOnSelectClickListener(new ComplaintAndPraiseLayout.OnSelectClickListener() {
            @Override
            public void selectClickListener(int pos) {

                // Picking a category fills the content field, collapses the list and hides the
                // keyboard; because content is now set, one picture is enough to enable submit.
                mComplaintOrPraiseContent.setText(items[pos]);
                expendOrCloseComplaintOrPraiseItems();
                hideKeyboard();
                if (mSelectList.size() > 0) {
                    mSubmit.setEnabled(true);
                }
            }
        });
    }

    public void expendOrCloseComplaintOrPraiseItems() {
        // The height is the row count times one row's dimension, e.g. 5 rows of 40px give 200px;
        // it assumes every row has exactly that height and is measured only after the rows were
        // added.
        if (originalSettingsFrameHeight == -1) {
            int settingControlHeight = (int) getResources().getDimension(R.dimen.select_complaint_or_praise_height);
            originalSettingsFrameHeight = mSelectComplaintOrPraiseParent.getChildCount() * settingControlHeight;
        }
        // A running animation is cancelled first so that two animators never drive the same height
        // at once when the user taps quickly.
        if (settingsFrameAnimator != null) {
            settingsFrameAnimator.cancel();
        }
        // Visibility decides the direction: a GONE list is made visible and grown from 0 to full
        // height, otherwise it shrinks from full height to 0.
        if (mSelectComplaintOrPraiseParent.getVisibility() == View.GONE) {
            mSelectComplaintOrPraiseParent.setVisibility(View.VISIBLE);
            mView.setVisibility(View.VISIBLE);
            settingsFrameAnimator = ValueAnimator.ofObject(new HeightEvaluator(mSelectComplaintOrPraiseParent), 0, originalSettingsFrameHeight);
        } else {
            settingsFrameAnimator = ValueAnimator.ofObject(new HeightEvaluator(mSelectComplaintOrPraiseParent), originalSettingsFrameHeight, 0);
            // Only the collapse path gets an end listener, which is given both the list and the
            // divider view mView.
            settingsFrameAnimator.addListener(new ViewHideAnimationListener(mSelectComplaintOrPraiseParent, mView));
        }
        settingsFrameAnimator.setInterpolator(new FastOutSlowInInterpolator());
        settingsFrameAnimator.setDuration(200);
        settingsFrameAnimator.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.selectHomeLayout) {
            if (mHasMoreBuild) {
                Intent intent = new Intent(getActivity(), ExchangeRoomActivity.class);
                intent.putExtra("id", mBiotopeId);
                Log.i("tag",mBiotopeId+"=====mBiotopeId=====");
                // Request code 1 equals SELECTOR_HOME, so the chosen room comes back through the
                // SELECTOR_HOME branch of onActivityResult.
                startActivityForResult(intent,1);
            }
        } else if (v.getId() == R.id.selectComplaintOrPraiseLayout) {
            hideKeyboard();
            expendOrCloseComplaintOrPraiseItems();
        } else if (v.getId() == R.id.submitTv) {
            // The complaint type is sent as "0" and praise as "1"; the content label text is sent
            // as is, and the typed text is trimmed first.
            mPresenter.addComplaintOrPraise(Data.getUserId(), mBiotopeId, mPutType.equals("投诉") ? "0" : "1", mSelectList, mComplaintOrPraiseContent.getText().toString(), mEditText.getText().toString().trim());
        }
    }

    public void hideKeyboard() {
        KeyboardUtils.hideSoftInput(getContext(), mEditText);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the previous pictures or home stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) {
                //图片选择结果回调
                mSelectList = PictureSelector.obtainMultipleResult(data);
                if (mSelectList == null) {
                    mSubmit.setEnabled(false);
                } else {
                    // Submit is only switched on here, never off, when text or a category is
                    // present; with neither, it keeps its previous state.
                    if (!TextUtils.isEmpty(mEditText.getText().toString().trim()) || !TextUtils.isEmpty(mComplaintOrPraiseContent.getText().toString())) {
                        mSubmit.setEnabled(true);
                    }
                    List<ImageBean> imageBeens = new ArrayList<>();
                    for (LocalMedia localMedia : mSelectList) {
                        // Compressed paths are shown because the gallery was opened with
                        // compression on.
                        imageBeens.add(new ImageBean(localMedia.getCompressPath()));
                    }
                    mImageShowPickerView.setNewData(imageBeens);
                    mPromptTextView.setText("最多可上传6张图片，还可以上传" + (6 - mSelectList.size()) + "张");
                }
            } else if (requestCode == SELECTOR_HOME) {
                // The chosen room replaces both the shown address and the id sent on submit.
                MineRoomListBean.DataBean dataBean= (MineRoomListBean.DataBean) data.getSerializableExtra("result");
                mHomeTv.setText(dataBean.getDetailedAddress());
                mBiotopeId=dataBean.getId();
            }
        }
    }

    @Override
    public void showOrHideProgress(boolean isShow) {
        // Shows the loading dialog only when it is not already showing; every other call dismisses
        // it.
        if (isShow && !mLoading.isShowing()) {
            mLoading.show();
        } else {
            mLoading.dismiss();
        }
    }

    @Override
    public void showSuccessDialog() {
        ToastUtils.showSuccessToast("提交成功");
        // On success, a toast is shown and the hosting activity is closed, so the form is not
        // reused.
        getActivity().finish();
    }

    @Override
    public void hasmoreBuild(boolean hasMoreBuild) {
        mHasMoreBuild = hasMoreBuild;
        // The more-buildings hint is only ever made visible here, never hidden again.
        if (mHasMoreBuild) {
            mHasMoreBuildTv.setVisibility(View.VISIBLE);
        }
    }

}
