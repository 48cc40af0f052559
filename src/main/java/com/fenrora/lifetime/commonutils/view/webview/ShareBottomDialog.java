/*
 * Bottom-sheet dialog that offers share targets for a ShareBean. onCreateView inflates the share
 * layout, and setUiBeforShow hides the SMS entry when num is 3 and routes every entry's clicks to
 * this dialog. onClick hands the bean to ShareUtils for the chosen channel. After any click,
 * including the close entry, the optional ShareItemClickedListener receives the clicked view id
 * and the dialog dismisses itself.
 */
package com.fenrora.lifetime.commonutils.view.webview;

import android.content.Context;
import android.view.View;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.fenrora.lifetime.commonutils.R;
import com.fenrora.lifetime.commonutils.bean.ShareBean;
import com.fenrora.lifetime.commonutils.util.ShareUtils;

public class ShareBottomDialog extends BottomBaseDialog<ShareBottomDialog> implements View.OnClickListener {
    private View mView;
    private ShareBean mShareBean;
    /**
     * Display variant: only the value 3 changes anything, hiding the SMS entry, and constructors
     * that do not take it leave it 0.
     */
    private int num;
    private ShareItemClickedListener shareItemClickedListener;

    public ShareBottomDialog(Context context,View animateView) {
        super(context,animateView);
    }

    /**
     *
     * @param context
     * @param shareBean 传人的分享内容
     */
    public ShareBottomDialog(Context context,ShareBean shareBean) {
        super(context);
         mShareBean = shareBean;
    }

    public ShareBottomDialog(Context context,ShareBean shareBean,int num) {
        super(context);
        mShareBean = shareBean;
        this.num = num;
    }

    @Override
    public View onCreateView() {
        // The inflated root is kept in mView because setUiBeforShow looks up every entry in it, so
        // this must run before that method.
        mView = View.inflate(mContext, R.layout.mall_detail_share_dialog, null);
        return mView;
    }

    @Override
    public void setUiBeforShow() {
        if (num == 3) {
            // Hidden with GONE, yet it still receives the click listener below; it simply cannot
            // be tapped while hidden.
            mView.findViewById(R.id.mall_share_SMS).setVisibility(View.GONE);
        }

        mView.findViewById(R.id.mall_share_wechat).setOnClickListener(this);
        mView.findViewById(R.id.mall_share_pyq).setOnClickListener(this);
        mView.findViewById(R.id.mall_share_SMS).setOnClickListener(this);
        mView.findViewById(R.id.mall_share_QQ).setOnClickListener(this);
        mView.findViewById(R.id.mall_share_webo).setOnClickListener(this);
        mView.findViewById(R.id.mall_share_colse).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each share entry maps to a fixed channel code passed unchanged to ShareUtils.share:
        // wechat 1, pyq 2, QQ 16, webo 4. SMS instead sends the bean's content with its URL
        // appended directly, with no separator, as one message.
        if (view.getId() == R.id.mall_share_wechat) {
            ShareUtils.share(mContext, 1, mShareBean);
        } else if (view.getId() == R.id.mall_share_pyq) {
            ShareUtils.share(mContext, 2, mShareBean);
        } else if (view.getId() == R.id.mall_share_SMS) {
            ShareUtils.shareSms(mShareBean.getContent()+mShareBean.getUrl(),null);
        } else if (view.getId() == R.id.mall_share_QQ) {
            ShareUtils.share(mContext, 16, mShareBean);
        } else if (view.getId() == R.id.mall_share_webo) {
            ShareUtils.share(mContext, 4, mShareBean);
        }
        // The close entry matches no branch above, so it only reaches this callback and the
        // dismiss. For share entries, the callback runs after the share call returns.
        if(shareItemClickedListener != null){
            shareItemClickedListener.onShareItemClicked(view.getId());
        }
        // Every click ends the dialog, whichever entry was tapped.
        dismiss();
    }

    public void setShareItemClickedListener(ShareItemClickedListener shareItemClickedListener) {
        this.shareItemClickedListener = shareItemClickedListener;
    }

    public interface ShareItemClickedListener {
        public void onShareItemClicked(int viewId);
    }

}
