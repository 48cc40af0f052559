/*
 * Hosts one MallTicketFragment with flag 1 in a container and adds a toolbar button that opens
 * MallMyTicketActivity; all coupon listing and claiming happen inside the fragment.
 */
package com.fenrora.lifetime.mall.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.bean.Toolbar;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.contract.MallTicketCenterContract;
import com.fenrora.lifetime.mall.fragment.MallTicketFragment;
import com.fenrora.lifetime.mall.presenter.MallTicketCenterPresenter;

/**
 * 领券中心：全部店铺可领的优惠券（MallTicketFragment，flag 1），点“领取”即领；右上角进“我的优惠券”。
 */
@Route(path = "/mall/MallTicketCenterActivity")
public class MallTicketCenterActivity extends MVPBaseActivity<MallTicketCenterContract.IMallTicketCenterView, MallTicketCenterPresenter>
        implements MallTicketCenterContract.IMallTicketCenterView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_ticket_center);
        setTbRightView(new Toolbar(false, getString(R.string.mall_my_ticket), 0));
        // On recreation the fragment manager restores the earlier fragment itself, so adding only
        // on a fresh start keeps a single copy in the container.
        if (savedInstanceState == null) {
            MallTicketFragment fragment = new MallTicketFragment();
            Bundle args = new Bundle();
            args.putInt("flag", 1);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.mall_ticket_container, fragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The toolbar button starts MallMyTicketActivity directly by class, not through a router
        // path.
        if (v.getId() == R.id.toolbar_right) {
            startActivity(new Intent(this, MallMyTicketActivity.class));
        }
    }
}
