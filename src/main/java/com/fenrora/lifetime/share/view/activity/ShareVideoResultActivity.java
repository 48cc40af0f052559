/*
 * Shows whether posting a video succeeded, based on a result flag injected from the launching
 * intent, and offers one follow-up action. On success the button opens the exchange screen; on
 * failure it asks the presenter to push the same video URL and description again.
 */
package com.fenrora.lifetime.share.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.share.R;
import com.fenrora.lifetime.share.contract.ShareVideoPushContract;
import com.fenrora.lifetime.share.presenter.ShareVideopushPresenter;

/**
 * desc   : 视频上传结果
 */

@Route(path = "/share/ShareVideoResultActivity")
public class ShareVideoResultActivity extends MVPBaseActivity<ShareVideoPushContract.IView, ShareVideopushPresenter> implements ShareVideoPushContract.IView {
    private ImageView mResultImageView;
    private TextView mResultTitle;
    private TextView mResultDec;
    private TextView mResultButton;
    /**
     * Filled from intent extras by ARouter.inject in onCreate. result stays false when its extra
     * is absent.
     */
    @Autowired
    public boolean result;
    @Autowired
    public String videoUrl;
    @Autowired
    public String videoDec;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_video_result);
        initView();
        // Injection must come before initData, because initData chooses every icon and text from
        // result. initView can run earlier since it only binds views.
        ARouter.getInstance().inject(this);
        initData();
    }

    private void initData() {
        if (result) {
            mResultImageView.setImageResource(R.mipmap.icon_compelete);
            mResultTitle.setText("发布成功");
            mResultDec.setText("你的宝物登记成功啦，快去交换吧~");
            mResultButton.setText("前去交换");
        } else {
            mResultImageView.setImageResource(R.mipmap.icon_fail);
            mResultTitle.setText("发布失败");
            mResultDec.setText("你的宝物登记失败，重新发布试一试~");
            mResultButton.setText("重试");
        }
    }

    private void initView() {
        mResultImageView = (ImageView) findViewById(R.id.result_imageView);
        mResultTitle = (TextView) findViewById(R.id.result_title);
        mResultDec = (TextView) findViewById(R.id.result_dec);
        mResultButton = (TextView) findViewById(R.id.result_button);
        mResultButton.setOnClickListener(this);
    }

    @Override
    public void showProgressDialog() {}

    /**
     * After the base handling, this branches only on result, not on which view was clicked.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (result) {
            ARouter.getInstance().build("/share/ShareExchangeActivity").navigation();
        } else {
            // A retry is skipped while mPresenter is null; otherwise the injected videoUrl and
            // videoDec are pushed again with true as the third argument.
            if (mPresenter != null) {
                mPresenter.pushVideo(videoUrl, videoDec, true);
            }
        }
    }
}
