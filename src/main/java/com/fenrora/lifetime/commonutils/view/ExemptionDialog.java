/*
 * Builds a confirmation dialog with content text, a cancel button that just dismisses it, and a
 * right button whose text and click action the caller supplies. Views are looked up in
 * onCreateView, so every setter that touches them needs onCreateView to have run first. All
 * setters except the two-argument content setter return the dialog for chaining.
 */
package com.fenrora.lifetime.commonutils.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.fenrora.lifetime.commonutils.R;

public class ExemptionDialog extends BaseDialog<ExemptionDialog> {

    TextView commit;

    TextView cancel;
    View line;
    public ExemptionDialog(Context context) {
        super(context);
    }
    public ExemptionDialog(Context context, boolean isBottomSheet) {
        super(context, isBottomSheet);
    }
    TextView exemptionContent;

    @Override
    public View onCreateView() {
        // The dialog uses a width scale of 0.8, and taps outside it do not close it.
        widthScale(0.8f);
        setCanceledOnTouchOutside(false);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_exemption, null);
        commit = inflate.findViewById(R.id.exemption_commit);
        cancel = inflate.findViewById(R.id.exemption_cancel);
        line = inflate.findViewById(R.id.vertical_line);
        exemptionContent =  inflate.findViewById(R.id.exemption_content);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Only cancel gets a default action. The right button does nothing until
        // setRightButtonListener supplies one, and that listener must dismiss the dialog itself if
        // needed.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public ExemptionDialog setRightBtnTitle(String title){
        commit.setText(title);
        return this;
    }

    public ExemptionDialog setRightButtonListener(View.OnClickListener listener){
        commit.setOnClickListener(listener);
        return this;
    }
    public void setExemptionContent(String garagePlaceNo, String ownerTelein){
        String ex =mContext.getResources().getString(R.string.exemption_content);
        // The string resource is a format pattern filled with garagePlaceNo and then ownerTelein,
        // in that order.
        exemptionContent.setText(String.format(ex,garagePlaceNo,ownerTelein));
    }
    public ExemptionDialog setExemptionContent(String content){
        exemptionContent.setText(content);
        return this;
    }
    public ExemptionDialog setExemptionContentPadding(int left, int top, int right, int bottom){
        exemptionContent.setPadding(left,top,right,bottom);
        return this;
    }
    public ExemptionDialog setExemptionContentSize(int contentSize){
        exemptionContent.setTextSize(contentSize);
        return this;
    }
    public ExemptionDialog setSingleButton(){
        // Hides both the cancel button and the vertical divider so only the right button remains.
        cancel.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        return this;
    }
    public ExemptionDialog setRightButtonText(String btnText){
        commit.setText(btnText);
        return this;
    }
}
