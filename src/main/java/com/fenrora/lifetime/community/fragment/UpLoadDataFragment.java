/*
 * Collects three images, two for the ID-photo list and one business license, and hands their paths
 * to the host activity for registration. Tapping one of the add areas records the target slot in
 * mImageType, requests storage and camera permissions and opens the image picker with request code
 * 188. onActivityResult then shows the returned image in that slot and keeps its compressed path
 * as the slot layout's tag. Those tags are the only record of the picks: submit is enabled once
 * all three are set, and tapping it reads them into the two lists passed to
 * BusinessEnterActivity.businessRegister.
 */
package com.fenrora.lifetime.community.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseFragment;
import com.fenrora.lifetime.commonutils.photo.PictureSelector;
import com.fenrora.lifetime.commonutils.photo.config.PictureMimeType;
import com.fenrora.lifetime.commonutils.photo.entity.LocalMedia;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.view.ShapedImageView;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.activity.BusinessEnterActivity;
import com.fenrora.lifetime.community.contract.UpLoadDataContract;
import com.fenrora.lifetime.community.presenter.UpLoadDataPresenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * description ：上传数据页面
 */
public class UpLoadDataFragment extends MVPBaseFragment<UpLoadDataContract.IUpLoadDataView, UpLoadDataPresenter> implements UpLoadDataContract.IUpLoadDataView {
    /**
     * Slot codes for mImageType; onActivityResult matches TYPE_POSITIVE and TYPE_BACK and sends
     * every other value, TYPE_LICENSE included, to the license slot.
     */
    public static final int TYPE_POSITIVE = 4;
    public static final int TYPE_BACK = 5;
    private static final int TYPE_LICENSE = 6;

    private RelativeLayout mAddPositiveLayout;
    private ShapedImageView mPositiveImage;
    private RelativeLayout mAddBackLayout;
    private ShapedImageView mBackImage;
    private RelativeLayout mAddBusinessLicenseLayout;
    private ShapedImageView mBusinessLicenseImage;
    private TextView mSubmit;

    /**
     * Slot that the next picker result fills; onClick sets it before addPhoto, and it starts at
     * the positive slot.
     */
    private int mImageType = TYPE_POSITIVE;
    private RxPermissions mRxPermissions;

    /**
     * Rebuilt on every submit from the layout tags, so each submit sends the current picks.
     */
    private List<String> mIdCardImageList;//证件照列表
    private List<String> mBusLicenseImgList;//营业执照列表

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_upload_data, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View view) {
        mRxPermissions = new RxPermissions(getActivity());
        mAddPositiveLayout = view.findViewById(R.id.addPositiveLayout);
        mAddBackLayout = view.findViewById(R.id.addBackLayout);
        mAddBusinessLicenseLayout = view.findViewById(R.id.addBusinessLicenseLayout);
        // A null tag means no image has been picked for that slot; the submit check in
        // onActivityResult relies on this.
        mAddPositiveLayout.setTag(null);
        mAddBackLayout.setTag(null);
        mAddBusinessLicenseLayout.setTag(null);

        mPositiveImage = view.findViewById(R.id.positiveImage);
        mBackImage = view.findViewById(R.id.backImage);
        mBusinessLicenseImage = view.findViewById(R.id.businessLicenseImage);
        mSubmit = view.findViewById(R.id.submitTv);


        mAddPositiveLayout.setOnClickListener(this);
        mAddBackLayout.setOnClickListener(this);
        mAddBusinessLicenseLayout.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 is the request code given to forResult in addPhoto; other request codes and
        // cancelled picks are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            List<LocalMedia> mSelectList = PictureSelector.obtainMultipleResult(data);
            if (mSelectList != null) {
                // Only the first returned item is used, and its compressed path rather than the
                // original is both shown and stored.
                String imagePath = mSelectList.get(0).getCompressPath();
                if (mImageType == TYPE_POSITIVE) {
                    GlideUtil.getInstance().loadUrl(mPositiveImage, imagePath);
                    mAddPositiveLayout.setTag(imagePath);
                } else if (mImageType == TYPE_BACK) {
                    GlideUtil.getInstance().loadUrl(mBackImage, imagePath);
                    mAddBackLayout.setTag(imagePath);
                } else {
                    GlideUtil.getInstance().loadUrl(mBusinessLicenseImage, imagePath);
                    mAddBusinessLicenseLayout.setTag(imagePath);
                }

                // Checked after every accepted pick, so submit turns on with whichever pick comes
                // last; for example, license, then back, then positive enables it on the positive
                // pick.
                if (mAddPositiveLayout.getTag() != null
                        && mAddBackLayout.getTag() != null
                        && mAddBusinessLicenseLayout.getTag() != null) {
                    mSubmit.setEnabled(true);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Reads the three tags at submit time; the host must be a BusinessEnterActivity or the
        // cast throws ClassCastException. The ID list holds the positive image first, then the
        // back image.
        if (v.getId() == R.id.submitTv) {
            mIdCardImageList = new ArrayList<>();
            mBusLicenseImgList = new ArrayList<>();
            mIdCardImageList.add((String) mAddPositiveLayout.getTag());
            mIdCardImageList.add((String) mAddBackLayout.getTag());
            mBusLicenseImgList.add((String) mAddBusinessLicenseLayout.getTag());

            ((BusinessEnterActivity) getActivity()).businessRegister(mIdCardImageList, mBusLicenseImgList);
        } else {
            // Only the three add layouts and submit get this listener, so this branch sets the
            // slot for an add tap before the picker opens; an unmatched id would keep the previous
            // slot.
            if (v.getId() == R.id.addPositiveLayout) {
                mImageType = TYPE_POSITIVE;
            } else if (v.getId() == R.id.addBackLayout) {
                mImageType = TYPE_BACK;
            } else if (v.getId() == R.id.addBusinessLicenseLayout) {
                mImageType = TYPE_LICENSE;
            }
            addPhoto();
        }
    }


    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    private void addPhoto() {
        mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // The callback receives the combined grant result but does not read it, so
                        // the picker opens whether or not the permissions were granted.
                        PictureSelector.create(UpLoadDataFragment.this)
                                .openGallery(PictureMimeType.ofImage())
                                .theme(R.style.picture_QQ_style)
                                .imageSpanCount(4)
                                .selectionMode(1)
                                .isCamera(true)
                                .compress(true)
                                .compressMode(1)
                                .forResult(188);
                    }
                });
    }

}
