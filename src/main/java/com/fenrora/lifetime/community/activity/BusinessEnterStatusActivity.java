/*
 * Shows the state of the user's merchant application from the intent's string extra by setting a
 * title and a hint in two text views, with no presenter call, so the screen does not change after
 * onCreate.
 */
package com.fenrora.lifetime.community.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.contract.BusinessEnterStatusContract;
import com.fenrora.lifetime.community.presenter.BusinessEnterStatusPresenter;

/**
 * State of the user's merchant application (extra "businessEnterStatus").
 */
public class BusinessEnterStatusActivity extends MVPBaseActivity<BusinessEnterStatusContract.IBusinessEnterStatusView, BusinessEnterStatusPresenter> implements BusinessEnterStatusContract.IBusinessEnterStatusView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_enter_status);
        String status = getIntent().getStringExtra("businessEnterStatus");
        TextView statusText = findViewById(R.id.business_status);
        TextView statusHint = findViewById(R.id.business_status_hint);
        // Calling equals on the literal means a missing extra (null) does not throw and simply
        // falls through to the last branch.
        if ("AUDITING".equals(status)) {
            statusText.setText("审核中");
            statusHint.setText("您的入驻申请已提交，我们会尽快审核");
        } else if ("REJECT".equals(status)) {
            statusText.setText("审核未通过");
            statusHint.setText("请修改资料后重新提交入驻申请");
        } else {
            statusText.setText("已入驻");
            statusHint.setText("您的店铺已通过审核");
        }
    }
}
