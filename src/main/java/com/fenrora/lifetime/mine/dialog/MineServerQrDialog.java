/*
 * Alert dialog that shows a QR image loaded from a URL given at construction. The constructor
 * fixes a 0.7 width scale and a bounce entrance. onCreateView inflates a layout whose root must be
 * an ImageView, since it is cast directly. setUiBeforShow loads qrUrl into that view through
 * GlideUtil, showing a placeholder image meanwhile.
 */
package com.fenrora.lifetime.mine.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.dialog.widget.internal.BaseAlertDialog;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.mine.R;

public class MineServerQrDialog extends BaseAlertDialog<MineServerQrDialog> {
    private ImageView mView;
    private Context mContext;
    private String qrUrl;

    public MineServerQrDialog(Context context, String qrUrl) {
        super(context);
        mContext = context;
        this.widthScale(0.7f);
        showAnim(new BounceEnter());
        this.qrUrl = qrUrl;
    }


    @Override
    public View onCreateView() {
        mView = (ImageView) View.inflate(mContext, R.layout.mine_server_qr_dialog_layout, null);
        return mView;
    }

    @Override
    public void setUiBeforShow() {
        GlideUtil.getInstance().loadUrl(mView, qrUrl, R.mipmap.placeholder_img_goods_small);

    }
}
