/*
 * Lists the user's houses for viewing payment history. The presenter's houseList request ends in
 * notifyList, which builds one tappable row per house. A tap routes to PaymentListActivity with
 * that house's name and id. A failed load is retried through refreshDataWhenError.
 */
package com.fenrora.lifetime.community.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.PayBuildingListBean;
import com.fenrora.lifetime.community.contract.PaymentListBuildingContract;
import com.fenrora.lifetime.community.presenter.PaymentListBuildingPresenter;

import java.util.List;

/**
 * 缴费记录：先选房屋，再看这套房屋的缴费历史。
 */
@Route(path = "/community/PaymentListBuildingActivity")
public class PaymentListBuildingActivity extends MVPBaseActivity<PaymentListBuildingContract.IPaymentListBuildingView, PaymentListBuildingPresenter>
        implements PaymentListBuildingContract.IPaymentListBuildingView {

    /**
     * Plain container: rows are added directly, not through a RecyclerView, so every house row is
     * inflated at once.
     */
    private LinearLayout houseList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_list_building);
        initStateLayout(R.id.state_layout);
        houseList = findViewById(R.id.house_list);
        mPresenter.houseList();
    }

    @Override
    protected void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        mPresenter.houseList();
    }

    @Override
    public void notifyList(List<PayBuildingListBean> list) {
        // Emptied first so a reload after an error does not duplicate rows.
        houseList.removeAllViews();
        for (final PayBuildingListBean house : list) {
            // Inflated against the container but not attached, so the container's layout params
            // apply; addView below attaches it.
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.payment_building_item, houseList, false);
            row.setText(house.getFullName());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras must be named "name" and "buildId", the keys PaymentListActivity
                    // reads.
                    ARouter.getInstance().build("/community/PaymentListActivity")
                            .withString("name", house.getFullName())
                            .withString("buildId", house.getId())
                            .navigation();
                }
            });
            houseList.addView(row);
        }
    }
}
