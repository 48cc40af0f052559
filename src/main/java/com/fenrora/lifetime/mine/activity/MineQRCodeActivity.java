/*
 * Shows the user's own QR code. Right after the layout is built, the presenter is asked for the
 * code content, and setMyCode renders that string into a bitmap in the image view. The close icon
 * finishes the page.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.view.scanview.QrcodeUtils;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.contract.MineQRCodeContract;
import com.fenrora.lifetime.mine.presenter.MineQRCodePresenter;

/**
 * 功    能：我的二维码
 *
 */
@Route(path = "/mine/qrCode")
public class MineQRCodeActivity extends MVPBaseActivity<MineQRCodeContract.View, MineQRCodePresenter> implements MineQRCodeContract.View {

    private ImageView mMineQrcodeImg;
    private ImageView mPageClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_qrcode);
        initView();
        initData();
    }

    private void initData() {
        // Runs after initView, so mMineQrcodeImg exists before setMyCode can use it.
        mPresenter.getMyCode();
    }

    private void initView() {
        mMineQrcodeImg = (ImageView) findViewById(R.id.mine_qrcode_img);
        mPageClose = (ImageView) findViewById(R.id.page_close);
        mPageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setMyCode(String url) {
        // The received string is encoded as a 300 by 300 pixel image.
        mMineQrcodeImg.setImageBitmap(QrcodeUtils.INSTANCE.createImage(url, 300, 300, null));
    }


}
