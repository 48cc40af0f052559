/*
 * Checks that the user has the phone number registered for a chosen room. It reads the address and
 * room id from the extras. It asks the presenter for the community's contact phone, by biotopeId,
 * and shows it as help text. It sends an SMS code to the entered number, and on submit asks the
 * presenter to verify the room and address. The presenter reads the number and the code back
 * through getPhone and getVerCode, not as arguments.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.RegexUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.common.Tool;
import com.fenrora.lifetime.mine.contract.MineBuildingVerifyContract;
import com.fenrora.lifetime.mine.presenter.MineBuildingVerifyPresenter;

/**
 * 验证房屋登记的手机号：短信验证码通过后把房间交回添加房屋页。
 */
@Route(path = "/mine/building/VerifyRoom")
public class MineBuildingVerifyRoomActivity extends MVPBaseActivity<MineBuildingVerifyContract.View, MineBuildingVerifyPresenter>
        implements MineBuildingVerifyContract.View {

    /**
     * Shown at the top of the screen and passed to verifyMobile together with houseId.
     */
    private String address;
    private String houseId;
    private EditText mPhoneET;
    private EditText mCodeET;
    private TextView mGetCodeTV;
    private TextView mPropertyPhoneTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_building_verify);
        address = getIntent().getStringExtra("address");
        houseId = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.mine_verify_address)).setText(address);
        mPhoneET = (EditText) findViewById(R.id.mine_verify_phone);
        mCodeET = (EditText) findViewById(R.id.mine_verify_code);
        mGetCodeTV = (TextView) findViewById(R.id.mine_verify_get_code);
        mPropertyPhoneTV = (TextView) findViewById(R.id.mine_verify_property_phone);
        mGetCodeTV.setOnClickListener(this);
        findViewById(R.id.mine_verify_commit).setOnClickListener(this);
        // biotopeId is used only here. The result comes back through notifyPhone.
        mPresenter.getCommunityPhone(getIntent().getStringExtra("biotopeId"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mine_verify_get_code) {
            // Only a number that passes checkPhone gets a code request. The value is trimmed
            // first, so spaces around it do not make it fail.
            if (RegexUtils.checkPhone(getPhone())) {
                mPresenter.getVerifyCode(getPhone());
            } else {
                ToastUtils.showWarningToast("请输入正确的手机号码");
            }
        } else if (v.getId() == R.id.mine_verify_commit) {
            // Nothing is checked here. The presenter pulls the phone and the code through the
            // getters.
            mPresenter.verifyMobile(houseId, address);
        }
    }

    @Override
    public String getPhone() {
        // Trimmed, so leading or trailing spaces are never sent.
        return mPhoneET.getText().toString().trim();
    }

    @Override
    public String getVerCode() {
        return mCodeET.getText().toString().trim();
    }

    @Override
    public void notifyVerifyCode(int errorCode) {
        // errorCode is not read. Every callback hands the get-code view to Tool.CountDown.
        Tool.CountDown(mGetCodeTV);
    }

    @Override
    public void notifyPhone(String phone) {
        // The phone is appended as it is given, so a null shows as the text "null".
        mPropertyPhoneTV.setText("手机号不是房屋登记的号码？请联系物业：" + phone);
    }
}
