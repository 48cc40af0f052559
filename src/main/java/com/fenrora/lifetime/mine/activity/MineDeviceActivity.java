/*
 * Shows the name of the user's linked access-control device and lets the user unlink it after
 * confirming in a dialog. The device is requested on create, under the loading state, and again on
 * error retry. setDevice puts the device name on screen. Only the dialog's second button sends the
 * unlink request.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.Device;
import com.fenrora.lifetime.mine.contract.MineDeviceContract;
import com.fenrora.lifetime.mine.presenter.MineDevicePresenter;

import java.util.List;

/**
 * 我的门禁：关联的门禁设备，可解除关联；没有设备时页面关闭。
 */
@Route(path = "/mine/device")
public class MineDeviceActivity extends MVPBaseActivity<MineDeviceContract.View, MineDevicePresenter>
        implements MineDeviceContract.View {

    private TextView mDeviceTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_device);
        initToolbar();
        initStateLayout(R.id.state_layout);
        mDeviceTV = (TextView) findViewById(R.id.mine_device_name);
        findViewById(R.id.mine_device_relieve).setOnClickListener(this);
        showLoadingState();
        mPresenter.getMyDevice();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mine_device_relieve) {
            // The dialog is final so the button callbacks can dismiss this same instance.
            final NormalDialog dialog = new NormalDialog(this);
            dialog.content("确定解除关联该设备吗？").isTitleShow(false).style(NormalDialog.STYLE_ONE).show();
            // The first button only closes the dialog. The second closes it and asks the presenter
            // to unlink.
            dialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    dialog.dismiss();
                }
            }, new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    dialog.dismiss();
                    // This screen passes no arguments with the unlink request.
                    mPresenter.deviceRelieve();
                }
            });
        }
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        mPresenter.getMyDevice();
    }

    /**
     * 解除关联针对第一台设备。
     */
    @Override
    public void setDevice(List<Device> device) {
        // Only the first entry's name is shown. Any further devices are not displayed.
        mDeviceTV.setText(device.get(0).getDeviceName());
    }
}
