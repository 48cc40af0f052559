/*
 * Bottom sheet with share targets. The caller wires the two main targets through the chained
 * setters, while the other option and cancel both just close the dialog. Touching outside does not
 * dismiss it.
 */
package com.fenrora.lifetime.community.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.fenrora.lifetime.community.R;

public class CommunityShareDialog extends BottomBaseDialog<CommunityShareDialog> {

    TextView qq;
    TextView wx;
    TextView other;
    TextView shareDialogCancel;

    public CommunityShareDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.community_share_dialog, null);
        qq = (TextView) view.findViewById(R.id.share_dialog_qq);
        wx = (TextView) view.findViewById(R.id.share_dialog_wx);
        other = (TextView) view.findViewById(R.id.share_dialog_other);
        shareDialogCancel = (TextView) view.findViewById(R.id.share_dialog_cancel);
        setCanceledOnTouchOutside(false);
        return view;
    }

    /**
     * The click handlers are attached here, once the views found in onCreateView exist.
     */
    @Override
    public void setUiBeforShow() {
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dismiss();
            }
        });
        shareDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * The qq view is assigned in onCreateView, so this and setWxClickListener need the dialog's
     * view to exist; both return the dialog for chaining.
     */
    public CommunityShareDialog setQqClickListener(View.OnClickListener onClickListener){
        qq.setOnClickListener(onClickListener);
      return  this;
    }

    public CommunityShareDialog setWxClickListener(View.OnClickListener onClickListener){
        wx.setOnClickListener(onClickListener);
        return this;
    }


}
