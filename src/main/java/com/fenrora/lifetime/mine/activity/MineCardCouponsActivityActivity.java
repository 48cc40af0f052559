/*
 * Shows the signed-in user's count of unused card coupons, and tapping the ticket entry opens the
 * coupon list. The count is requested on every resume. The reply arrives through notifyTicket,
 * which writes it into the text view.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.contract.CardCouponsContract;
import com.fenrora.lifetime.mine.presenter.CardCouponsPresenter;

/**
 * 我的卡券：未使用的卡券数，点入卡券列表。
 */
@Route(path = "/mine/MineCardCouponsActivityActivity")
public class MineCardCouponsActivityActivity extends MVPBaseActivity<CardCouponsContract.ICardCouponsView, CardCouponsPresenter>
        implements CardCouponsContract.ICardCouponsView {

    /**
     * Assigned in onCreate, which runs before onResume sends the first count request, so
     * notifyTicket always finds it bound.
     */
    private TextView mCountTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_card_coupons);
        mCountTV = (TextView) findViewById(R.id.mine_card_coupons_count);
        // The activity itself is the click listener, and onClick picks the action by view id.
        findViewById(R.id.mine_card_coupons_ticket).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从列表返回时数量可能已变
        mPresenter.countTicketByUserId();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mine_card_coupons_ticket) {
            ARouter.getInstance().build("/mine/MineCardCouponsListActivity").navigation();
        }
    }

    @Override
    public void notifyTicket(String count) {
        // The count string is shown as received, followed by a fixed suffix. For example, "3"
        // becomes "3张未使用".
        mCountTV.setText(count + "张未使用");
    }
}
