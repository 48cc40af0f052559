/*
 * Edits one shipping address. Without an address extra it creates a new one; with it, the form is
 * prefilled, the title changes and a delete action appears in the toolbar. The area comes from a
 * three-level province, city and district picker, fed by local data that the presenter delivers
 * through setProvideData; only the district id is sent. save checks the fields and asks the
 * presenter to create or update. The presenter finishes through closeActivity, which posts the
 * address on EventBus only when a From extra was given.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.OptionsPickerView;
import com.fenrora.lifetime.commonutils.bean.Address;
import com.fenrora.lifetime.commonutils.bean.AddressEvent;
import com.fenrora.lifetime.commonutils.bean.Toolbar;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.RegexUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.AddressJsonBean;
import com.fenrora.lifetime.mine.bean.provinceBean;
import com.fenrora.lifetime.mine.contract.MineAddAddressContract;
import com.fenrora.lifetime.mine.presenter.MineAddAddressPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * 新增收货地址，或修改、删除 extra "address" 给出的地址。带 From 打开时，新增的地址交回下单页。
 */
@Route(path = "/mine/user/address/add")
public class MineAddAddressActivity extends MVPBaseActivity<MineAddAddressContract.View, MineAddAddressPresenter>
        implements MineAddAddressContract.View {

    private String from;
    private Address mAddress;
    private EditText mNameET;
    private EditText mPhoneET;
    private TextView mAreaTV;
    private EditText mDetailET;
    private CheckBox mDefaultCB;
    private provinceBean mProvince;
    /**
     * For an existing address this starts as its stored district id; save refuses to continue
     * while it is empty.
     */
    private String mDistrictId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_add_address);
        from = getIntent().getStringExtra("From");
        mAddress = (Address) getIntent().getSerializableExtra("address");
        mNameET = (EditText) findViewById(R.id.mine_add_address_name);
        mPhoneET = (EditText) findViewById(R.id.mine_add_address_phone);
        mAreaTV = (TextView) findViewById(R.id.mine_add_address_area);
        mDetailET = (EditText) findViewById(R.id.mine_add_address_detail);
        mDefaultCB = (CheckBox) findViewById(R.id.mine_add_address_default);
        // This activity is the click handler for the area field and the save button; toolbar
        // clicks also arrive in onClick.
        mAreaTV.setOnClickListener(this);
        findViewById(R.id.mine_add_address_save).setOnClickListener(this);
        if (mAddress != null) {
            setTitleName("修改收货地址");
            setTbRightView(new Toolbar(false, "删除", 0));
            mNameET.setText(mAddress.getUserName());
            mPhoneET.setText(mAddress.getMobile());
            mAreaTV.setText(mAddress.getAreaInfo());
            mDetailET.setText(mAddress.getAddress());
            // The default flag is stored as Y or N, and any value other than Y shows unchecked.
            mDefaultCB.setChecked("Y".equals(mAddress.getIsDefault()));
            mDistrictId = mAddress.getGeoDistrictId();
        }
        // Requested on every open. Until setProvideData runs, the area picker will not open.
        mPresenter.getLocalJsonData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mine_add_address_area) {
            showAreaPicker();
        } else if (v.getId() == R.id.mine_add_address_save) {
            save();
        } else if (v.getId() == R.id.toolbar_right && mAddress != null) {
            mPresenter.DeleteAddress(mAddress.getUserAddressId());
        }
    }

    private void showAreaPicker() {
        // A tap before the local data arrives does nothing, and the user has to tap again.
        if (mProvince == null) {
            return;
        }
        OptionsPickerView picker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The three indexes walk nested lists: options2Items is indexed by province then
                // city, and options3Items by province, city and district.
                AddressJsonBean province = mProvince.options1Items.get(options1);
                AddressJsonBean.ChildrenBean city = mProvince.options2Items.get(options1).get(options2);
                AddressJsonBean.ChildrenBean.ChildrenBeans district = mProvince.options3Items.get(options1).get(options2).get(options3);
                mDistrictId = district.getId();
                // The three names are joined with no separator.
                mAreaTV.setText(province.getPickerViewText() + city.getPickerViewText() + district.getPickerViewText());
            }
        }).setTitleText("所在地区").build();
        picker.setPicker(mProvince.options1Items, mProvince.options2Items, mProvince.options3Items);
        picker.show();
    }

    private void save() {
        String name = mNameET.getText().toString().trim();
        String phone = mPhoneET.getText().toString().trim();
        String detail = mDetailET.getText().toString().trim();
        // Checks stop at the first failure, so only one warning shows at a time. Values are
        // trimmed, so input made of spaces counts as empty.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showWarningToast("请输入收货人");
        } else if (!RegexUtils.checkPhone(phone)) {
            ToastUtils.showWarningToast("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(mDistrictId)) {
            ToastUtils.showWarningToast("请选择所在地区");
        } else if (TextUtils.isEmpty(detail)) {
            ToastUtils.showWarningToast("请输入详细地址");
        } else {
            String isDefault = mDefaultCB.isChecked() ? "Y" : "N";
            // A null mAddress means create; otherwise the existing address id is updated with the
            // same fields.
            if (mAddress == null) {
                mPresenter.SaveAddress(name, phone, mDistrictId, detail, isDefault);
            } else {
                mPresenter.UpdateAddress(mAddress.getUserAddressId(), name, phone, mDistrictId, detail, isDefault);
            }
        }
    }

    @Override
    public void setProvideData(provinceBean objectData) {
        mProvince = objectData;
    }

    @Override
    public void closeActivity(Address objectData) {
        // Posted only when the presenter returned an address and the screen was opened with From;
        // the activity closes either way.
        if (objectData != null && !TextUtils.isEmpty(from)) {
            EventBus.getDefault().post(new AddressEvent(objectData));
        }
        finish();
    }
}
