/*
 * Loads the invitation QR code from the presenter when the screen opens and lets the user save it.
 * The bitmap arrives through showQrCode and is kept in mQrCode, so that the save button can hand
 * the same bitmap back to the presenter's saveBitmap.
 */
package com.fenrora.lifetime.mine.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.contract.MineInviteCodeContract;
import com.fenrora.lifetime.mine.presenter.MineInviteCodePresenter;

/**
 * 邀请好友：邀请二维码，可保存到相册。
 */
@Route(path = "/mine/inviteCode")
public class MineInviteCodeActivity extends MVPBaseActivity<MineInviteCodeContract.IInviteCodeView, MineInviteCodePresenter>
        implements MineInviteCodeContract.IInviteCodeView {

    private ImageView mQrCodeIV;
    /**
     * Null until showQrCode runs, so save taps before the code arrives do nothing.
     */
    private Bitmap mQrCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_invite_code);
        initToolbar();
        mQrCodeIV = (ImageView) findViewById(R.id.mine_invite_code_img);
        findViewById(R.id.mine_invite_code_save).setOnClickListener(this);
        mPresenter.getInviteQrCode();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mine_invite_code_save && mQrCode != null) {
            mPresenter.saveBitmap(mQrCode);
        }
    }

    @Override
    public void showQrCode(Bitmap bitmap) {
        mQrCode = bitmap;
        mQrCodeIV.setImageBitmap(bitmap);
    }
}
