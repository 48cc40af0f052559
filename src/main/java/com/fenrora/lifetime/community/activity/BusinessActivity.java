/*
 * Shows the merchant join page. Tapping business_join passes the current user id to the
 * presenter's joinIn, and BusinessContract's view carries on from there.
 */
package com.fenrora.lifetime.community.activity;

import android.os.Bundle;
import android.view.View;

import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.contract.BusinessContract;
import com.fenrora.lifetime.community.presenter.BusinessPresenter;

/**
 * Merchant join page; "立即入驻" checks the user's application and goes on to the form or to its
 * status.
 */
public class BusinessActivity extends MVPBaseActivity<BusinessContract.IBusinessView, BusinessPresenter> implements BusinessContract.IBusinessView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business);
        findViewById(R.id.business_join).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base activity handles the click first.
        super.onClick(v);
        if (v.getId() == R.id.business_join) {
            mPresenter.joinIn(Data.getUserId());
        }
    }
}
