/*
 * Form for the business details step: name, service type, phone, an address chosen from a
 * three-level picker, street detail, required signature photos, optional ambient photos and an
 * agreement checkbox. Text edits, the checkbox, address and service type choices, signature photo
 * results and photo deletions all call setEnabled. setEnabled turns submit on only when every
 * required field is filled, the phone has 11 characters, at least one signature photo exists and
 * the box is ticked. Region data reaches the picker through setProvideData after initData asks the
 * presenter for it. On submit the phone is rechecked, and the values go as a BusinessEnterBean,
 * with both photo path lists, to BusinessEnterActivity.setCurrentItem.
 */
package com.fenrora.lifetime.community.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.OptionsPickerView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseFragment;
import com.fenrora.lifetime.commonutils.photo.PictureSelector;
import com.fenrora.lifetime.commonutils.photo.config.PictureMimeType;
import com.fenrora.lifetime.commonutils.photo.entity.LocalMedia;
import com.fenrora.lifetime.commonutils.util.KeyboardUtils;
import com.fenrora.lifetime.commonutils.util.RegexUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.ImageSelectorRecyclerView;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.activity.BusinessEnterActivity;
import com.fenrora.lifetime.community.activity.ServiceTypeActivity;
import com.fenrora.lifetime.community.bean.BusinessEnterBean;
import com.fenrora.lifetime.community.bean.ServiceTypeBean;
import com.fenrora.lifetime.community.bean.provinceBean;
import com.fenrora.lifetime.community.contract.WriteInfoContract;
import com.fenrora.lifetime.community.presenter.WriteInfoPresenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * description ：填写资料页面
 */
public class WriteInfoFragment extends MVPBaseFragment<WriteInfoContract.IWriteInfoView, WriteInfoPresenter>
        implements WriteInfoContract.IWriteInfoView, ImageSelectorRecyclerView.Delegate<LocalMedia>
        , TextWatcher, CompoundButton.OnCheckedChangeListener {

    /**
     * Selector codes stored in mSelectorType to route a picker result to the signature or the
     * ambient list; SERVICE_TYPE is the request code for ServiceTypeActivity and differs from the
     * picker's 188.
     */
    public static final int TYPE_SIGN = 1;//签名照
    public static final int TYPE_AMBIENT = 2;//店铺环境照
    private static final int SERVICE_TYPE = 3;//服务类型

    /**
     * 营业名称
     */
    private EditText mBusinessName;
    /**
     * 服务类型布局
     */
    private RelativeLayout mServiceTypeLayout;
    /**
     * Shows the chosen service type name; setEnabled treats non-empty text here as a service type
     * having been picked.
     */
    private TextView mServiceTypeContent;
    /**
     * 营业电话
     */
    private EditText mBusinessPhone;

    /**
     * Filled only by the picker callback; setEnabled checks this text rather than the geo ids.
     */
    private TextView mBusinessAddressContent;
    /**
     * 营业地址布局
     */
    private RelativeLayout mBusinessAddressLayout;
    /**
     * 细化到街道
     */
    private EditText mDetailsStreet;
    /**
     * 签字照片
     */
    private ImageSelectorRecyclerView mSignRecyclerView;
    /**
     * Its images are submitted with the form but are not required by setEnabled.
     */
    private ImageSelectorRecyclerView mAmbientRecyclerView;

    private RxPermissions mRxPermissions;

    /**
     * Decides which list the next picker result replaces; it is set inside the permission callback
     * just before the picker opens.
     */
    private int mSelectorType = TYPE_SIGN;

    private OptionsPickerView mPvOptions;
    /**
     * Null until setProvideData runs; onClick checks it before showing the address picker.
     */
    private provinceBean mProvinceBean;

    /**
     * Set together by the picker callback and null until an address is picked.
     */
    private String mGeoProvinceId, mGeoCityId, mGeoDistrictId;//地址id
    /**
     * Taken from the ServiceTypeBean returned by ServiceTypeActivity.
     */
    private String mServiceTyepId;//服务类型id
    /**
     * 协议复选框
     */
    private CheckBox mCheckBox;
    /**
     * 提交按钮
     */
    private TextView mSubmit;

    private TextView mAgreeMentTv;//协议content

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.fragment_write_info, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View view) {
        mRxPermissions = new RxPermissions(getActivity());

        mBusinessName = view.findViewById(R.id.businessName);
        mBusinessPhone = view.findViewById(R.id.businessPhone);
        mDetailsStreet = view.findViewById(R.id.detailStreet);
        mServiceTypeLayout = view.findViewById(R.id.serviceTypeLayout);
        mServiceTypeContent = view.findViewById(R.id.serviceTypeContent);
        mBusinessAddressLayout = view.findViewById(R.id.businessAddressLayout);
        mBusinessAddressContent = view.findViewById(R.id.businessAddressContent);
        mCheckBox = view.findViewById(R.id.checkBox);
        mAgreeMentTv = view.findViewById(R.id.protocol_content);
        mSubmit = view.findViewById(R.id.submitTv);

        mSignRecyclerView = view.findViewById(R.id.signRecyclerView);
        mAmbientRecyclerView = view.findViewById(R.id.ambientRecyclerView);
        mSignRecyclerView.setDelegate(this);
        mAmbientRecyclerView.setDelegate(this);

        mBusinessAddressLayout.setOnClickListener(this);
        mServiceTypeLayout.setOnClickListener(this);
        mAgreeMentTv.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        // All three EditTexts share this fragment as TextWatcher, so every edit reruns setEnabled
        // through afterTextChanged.
        mBusinessName.addTextChangedListener(this);
        mBusinessPhone.addTextChangedListener(this);
        mDetailsStreet.addTextChangedListener(this);
        mCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs after initView, so the views the picker callback writes to already exist.
        initData();
    }

    private void initData() {
        OptionsPickerView.Builder builder = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The three indices walk the nested lists; for example, options 2, 0, 5 give
                // province 2, city 0 of province 2 and district 5 of that city, joined by spaces.
                mBusinessAddressContent.setText(mProvinceBean.options1Items.get(options1).getPickerViewText()
                        + " " + mProvinceBean.options2Items.get(options1).get(options2).getPickerViewText()
                        + " " + mProvinceBean.options3Items.get(options1).get(options2).get(options3).getPickerViewText());
                // The ids come from the same items as the text, so the display and the submitted
                // ids always match.
                mGeoProvinceId = mProvinceBean.options1Items.get(options1).getId();
                mGeoCityId = mProvinceBean.options2Items.get(options1).get(options2).getId();
                mGeoDistrictId = mProvinceBean.options3Items.get(options1).get(options2).get(options3).getId();
                setEnabled();
            }
        });
        builder.setCancelColor(getResources().getColor(R.color.Color3C3C))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .setTitleText("")
                .setTextColorCenter(R.color.Color3C3C)
                .setContentTextSize(17);
        // The picker holds no items until setProvideData calls setPicker.
        mPvOptions = new OptionsPickerView<>(builder);

        // Asks the presenter for region data; the view receives such data through setProvideData.
        mPresenter.getLocalJsonData();
    }

    private void setEnabled() {
        // Name, phone and street are trimmed, so all-space input counts as empty, while the
        // service type and address texts are not. The trimmed phone must be exactly 11 characters:
        // "138 0013 800" is 12 and keeps submit disabled.
        if (!TextUtils.isEmpty(mBusinessName.getText().toString().trim())
                && !TextUtils.isEmpty(mServiceTypeContent.getText().toString())
                && !TextUtils.isEmpty(mBusinessPhone.getText().toString().trim())
                && mBusinessPhone.getText().toString().trim().length() == 11
                && !TextUtils.isEmpty(mDetailsStreet.getText().toString().trim())
                && !TextUtils.isEmpty(mBusinessAddressContent.getText().toString())
                && mSignRecyclerView.getSelectedImages().size() > 0
                && mCheckBox.isChecked()) {
            mSubmit.setEnabled(true);
        } else {
            mSubmit.setEnabled(false);
        }
    }

    @Override
    public void onClickAddPhotoItem(final ImageSelectorRecyclerView imageSelectorRecyclerView,
                                    View view, int position, ArrayList<LocalMedia> models) {
        mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // The view is matched by identity, and any list other than the signature
                        // list is treated as the ambient one.
                        if (imageSelectorRecyclerView == mSignRecyclerView) {
                            mSelectorType = TYPE_SIGN;
                        } else {
                            mSelectorType = TYPE_AMBIENT;
                        }
                        // Passing the current selection keeps already chosen images in the picker,
                        // and the result replaces the list. The picker opens whatever the
                        // permission result is; it asks for storage and camera itself.
                        PictureSelector.create(WriteInfoFragment.this)
                                .openGallery(PictureMimeType.ofImage())
                                .theme(R.style.picture_QQ_style)
                                .maxSelectNum(imageSelectorRecyclerView.getMaxItemCount())
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .selectionMode(2)
                                .isCamera(true)
                                .compress(true)
                                .compressMode(1)
                                .selectionMedia(imageSelectorRecyclerView.getSelectedImages())
                                .forResult(188);
                    }
                });
    }

    @Override
    public void onClickDeletePhotoItem(ImageSelectorRecyclerView imageSelectorRecyclerView,
                                       View view, int position, LocalMedia model, ArrayList<LocalMedia> models) {
        imageSelectorRecyclerView.removeItem(position);
        // Removing the last sign photo disables submit; ambient photos are optional.
        setEnabled();
    }

    @Override
    public void onClickPreviewPhotoItem(ImageSelectorRecyclerView imageSelectorRecyclerView,
                                        View view, int position, LocalMedia model, ArrayList<LocalMedia> models) {
        // Preview uses the compressed path of every item and starts on the tapped one; tapping the
        // third of four images opens page index 2.
        ArrayList<String> mImagePathList = new ArrayList<>();
        for (LocalMedia localMedia : models) {
            mImagePathList.add(localMedia.getCompressPath());
        }
        ARouter.getInstance()
                .build("/common/preview")
                .withStringArrayList("imgArray", mImagePathList)
                .withInt("currentPageOnStart", position)
                .navigation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or service type screen leaves every field unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) {
                List<LocalMedia> mSelectList = PictureSelector.obtainMultipleResult(data);
                if (mSelectList != null) {
                    // The signature result replaces the list and rechecks submit; the ambient
                    // result only replaces its list, since it is not required.
                    if (mSelectorType == TYPE_SIGN) {
                        mSignRecyclerView.setData(mSelectList);
                        setEnabled();
                    } else {
                        mAmbientRecyclerView.setData(mSelectList);
                    }
                }
            } else if (requestCode == SERVICE_TYPE) {
                // The result intent must carry a ServiceTypeBean under "serviceType"; without it
                // serviceTypeBean is null and the next line throws.
                ServiceTypeBean serviceTypeBean = (ServiceTypeBean) data.getSerializableExtra("serviceType");
                mServiceTypeContent.setText(serviceTypeBean.getServiceName());
                mServiceTyepId = serviceTypeBean.getServiceTypeId();
                setEnabled();
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.businessAddressLayout) {//选择营业地址
            // The picker is shown only when all three levels have data; otherwise the tap does
            // nothing. The keyboard is hidden so it does not cover the picker.
            if (mProvinceBean != null && mProvinceBean.options1Items != null) {
                if (mProvinceBean.options1Items.size() > 0
                        && mProvinceBean.options2Items.size() > 0
                        && mProvinceBean.options3Items.size() > 0) {
                    mPvOptions.show();
                    KeyboardUtils.hideSoftInput(getActivity());
                }
            }
        } else if (v.getId() == R.id.serviceTypeLayout) {//选择服务类型
            // Opens the service type screen with SERVICE_TYPE, so its result is handled in
            // onActivityResult.
            startActivityForResult(new Intent(getActivity(), ServiceTypeActivity.class), SERVICE_TYPE);
        } else if (v.getId() == R.id.protocol_content) {//协议
            // Opens the agreement page through the "/common/html5" route, with the address in the
            // "url" extra.
            ARouter.getInstance()
                    .build("/common/html5")
                    .withString("url", "https://wap.example/arg/index.html")
                    .navigation();
        } else if (v.getId() == R.id.submitTv) {
            // setEnabled only checks length, so the phone is validated again here; on failure a
            // warning toast is shown and nothing is submitted.
            if (!RegexUtils.checkPhone(mBusinessPhone.getText().toString().trim())) {
                ToastUtils.showWarningToast("请输入正确的手机号码");
            } else {
                // Uses trimmed texts and the ids stored by the pickers. The host must be a
                // BusinessEnterActivity or the cast throws.
                BusinessEnterBean mBusinessEnterBean =
                        new BusinessEnterBean(mBusinessName.getText().toString().trim()//商铺名称
                                , mServiceTyepId//服务类型id
                                , mBusinessPhone.getText().toString().trim()//营业电话
                                , mGeoProvinceId, mGeoCityId, mGeoDistrictId//省，市，区ID
                                , mDetailsStreet.getText().toString().trim());//详细地址
                //完成所有内容填写
                ((BusinessEnterActivity) getActivity()).setCurrentItem(mBusinessEnterBean,
                        mSignRecyclerView.getSelectedImagePaths(),
                        mAmbientRecyclerView.getSelectedImagePaths(),
                        1);
            }
        }
    }


    /**
     * Left empty; afterTextChanged does the recheck once the edit is applied.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        setEnabled();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setEnabled();
    }

    @Override
    public void setProvideData(provinceBean provideData) {
        // Stored even when null, so the onClick guard sees the latest value. setPicker runs only
        // when the second and third levels are non-empty; the first level's size is checked later
        // in onClick.
        mProvinceBean = provideData;
        if (provideData != null && provideData.options1Items != null) {
            if (provideData.options2Items.size() > 0 && provideData.options3Items.size() > 0) {
                mPvOptions.setPicker(provideData.options1Items, provideData.options2Items, provideData.options3Items);
            }
        }
    }
}
