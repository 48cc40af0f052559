/*
 * Edits the user's signature. The field is prefilled from the logged-in user's data when a
 * signature exists, and the toolbar "保存" button sends the trimmed text to MineSignPresenter. The
 * presenter closes the page by calling finishActivity.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.bean.Toolbar;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.contract.MineSignContract;
import com.fenrora.lifetime.mine.presenter.MineSignPresenter;

/**
 * 个性签名：编辑后点“保存”。
 */
@Route(path = "/mine/sign")
public class MineSignActivity extends MVPBaseActivity<MineSignContract.IView, MineSignPresenter>
        implements MineSignContract.IView {

    private EditText mSignET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_sign);
        initToolbar();
        setTbRightView(new Toolbar(false, "保存", R.color.colorPrimary));
        mSignET = (EditText) findViewById(R.id.mine_sign_content);
        // Each link of the chain is checked in order, so a logged-out user, missing user info or
        // missing signature leaves the field empty instead of throwing.
        if (Data.isLogin() && Data.getUser().getUserInfo() != null && Data.getUser().getUserInfo().getSignature() != null) {
            mSignET.setText(Data.getUser().getUserInfo().getSignature());
            // Places the cursor at the end of the prefilled text.
            mSignET.setSelection(mSignET.length());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.toolbar_right) {
            // Surrounding whitespace is trimmed, and an empty signature is still sent.
            mPresenter.setSign(mSignET.getText().toString().trim());
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
