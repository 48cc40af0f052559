/*
 * Bottom sheet that shares a FamilyShareBean over WeChat, QQ or SMS. The three-argument
 * constructor supplies the share data and the string later passed to shareSms. onCreateView
 * inflates the sheet with both animations set to null, and setUiBeforShow routes all four buttons
 * to onClick. onClick copies the bean into a ShareBean, hands it to ShareUtils for the tapped
 * channel and then dismisses.
 */
package com.fenrora.lifetime.mine.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.fenrora.lifetime.commonutils.bean.ShareBean;
import com.fenrora.lifetime.commonutils.util.ShareUtils;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.FamilyShareBean;

public class MineMemberShareDialog extends BottomBaseDialog<MineMemberShareDialog> implements View.OnClickListener {
    private View mView;
    /**
     * Null unless the three-argument constructor is used, and while it is null onClick does
     * nothing at all, dismissal included.
     */
    private FamilyShareBean shareUrl;
    private String mAutor;

    public MineMemberShareDialog(Context context, View animateView) {
        super(context, animateView);
    }

    public MineMemberShareDialog(Context context) {
        super(context);
    }

    public MineMemberShareDialog(Context context, FamilyShareBean shareUrl, String autor) {
        super(context);
        this.shareUrl = shareUrl;
        mAutor = autor;
    }


    @Override
    public View onCreateView() {
        showAnim(null);
        dismissAnim(null);
        mView = View.inflate(mContext, R.layout.mine_member_share, null);
        return mView;
    }

    @Override
    public void setUiBeforShow() {
        mView.findViewById(R.id.member_share_qq).setOnClickListener(this);
        mView.findViewById(R.id.member_share_wechat).setOnClickListener(this);
        mView.findViewById(R.id.member_share_sms).setOnClickListener(this);
        mView.findViewById(R.id.member_share_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (shareUrl != null) {
            ShareBean shareBean = new ShareBean();
            shareBean.url = shareUrl.getUrl();
            shareBean.title = shareUrl.getTitle();
            shareBean.image = shareUrl.getImageUrl();
            shareBean.content = shareUrl.getContent();
            if (v.getId() == R.id.member_share_wechat) {
                // The share channel is picked by button id: 1 is passed for the WeChat button and
                // 16 for the QQ button.
                ShareUtils.share(mContext, 1, shareBean);
            } else if (v.getId() == R.id.member_share_qq) {
                ShareUtils.share(mContext, 16, shareBean);
            } else if (v.getId() == R.id.member_share_sms) {
                // The SMS text is the content directly followed by the URL with no separator;
                // nothing is sent when mAutor is empty, yet the sheet still dismisses below.
                if (!TextUtils.isEmpty(mAutor)) {
                    ShareUtils.shareSms(shareUrl.getContent() + shareUrl.getUrl(), mAutor);
                }
            }
            // Reached for every button, so the close button only dismisses.
            dismiss();
        }
    }
}
