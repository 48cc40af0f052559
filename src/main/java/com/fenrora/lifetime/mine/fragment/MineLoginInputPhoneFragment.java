/*
 * First login step: takes an 11-character phone number and passes it to the host MineLoginActivity
 * through next. The text watcher switches the next button and the clear icon on or off by length.
 * The click handler applies RegexUtils.checkPhone before handing the number over, so the host only
 * receives numbers that pass that check.
 */
package com.fenrora.lifetime.mine.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.base.BaseFragment;
import com.fenrora.lifetime.commonutils.util.RegexUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.activity.MineLoginActivity;

/**
 * A plain BaseFragment with no presenter; all behaviour lives in the listeners attached in
 * onViewCreated.
 */
public class MineLoginInputPhoneFragment extends BaseFragment {

    private EditText mineLoginPhoneNum;
    private ImageView mineLoginClear;
    private TextView mineLoginNext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView=inflater.inflate(R.layout.fragment_mine_login_inputphone,container,false);
        initView(mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // At exactly 11 characters, next becomes visible, enabled and Color0078, and the clear
        // icon shows. Any other length disables next, turns it Color808B and hides the clear icon,
        // but next is never hidden again once shown: deleting one digit from 11 leaves it visible
        // but disabled.
        mineLoginPhoneNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (mineLoginPhoneNum.getText().toString().length()==11){
                    mineLoginNext.setVisibility(View.VISIBLE);
                    mineLoginClear.setVisibility(View.VISIBLE);
                    mineLoginNext.setEnabled(true);
                    mineLoginNext.setTextColor(getResources().getColor(R.color.Color0078));
                }else {
                    mineLoginNext.setEnabled(false);
                    mineLoginClear.setVisibility(View.GONE);
                    mineLoginNext.setTextColor(getResources().getColor(R.color.Color808B));
                }
            }
        });
        mineLoginClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the text to empty fires the watcher again, which hides this icon and
                // disables next.
                mineLoginPhoneNum.setText("");
            }
        });
        mineLoginNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile = mineLoginPhoneNum.getText().toString();
                // Length alone enabled the button. This format check still rejects an 11-character
                // entry that fails checkPhone, shows a warning toast and skips the hand-off.
                if (!RegexUtils.checkPhone(mobile)) {
                    ToastUtils.showWarningToast("请输入正确的手机号码");
                    return;
                }
                ((MineLoginActivity)activity).next(mobile);
            }
        });
    }

    /**
     * Runs from onCreateView, before onViewCreated attaches listeners to these views, so all three
     * must exist in the layout.
     */
    private void initView(View view){
        mineLoginPhoneNum=(EditText)view.findViewById(R.id.mine_login_phoneNum);
        mineLoginClear=(ImageView)view.findViewById(R.id.mine_login_phoneNum_clear);
        mineLoginNext=(TextView)view.findViewById(R.id.mine_login_next);

    }
}
