/*
 * Bottom sheet offering edit, move and delete for a device control, built on the flyco
 * BottomBaseDialog. The caller sets a listener through the chained setter and then shows the
 * sheet. A tap on any of the four buttons closes the sheet first, then forwards edit, move or
 * delete to the listener.
 */
package com.fenrora.zlwjsmart.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.fenrora.ysysmarthome.R;

/**
 * 长按设备图标后弹出的编辑、移动、删除选项
 */
public class ZLWJDeviceControlEditDialog extends BottomBaseDialog<ZLWJDeviceControlEditDialog>
        implements View.OnClickListener {
    private OnDeviceControlEditClickedListener deviceControlEditClickedListener;

    public ZLWJDeviceControlEditDialog(Activity activity) {
        super(activity);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.zlwj_dialog_device_control_edit, null);
        rootView.findViewById(R.id.edit).setOnClickListener(this);
        rootView.findViewById(R.id.move).setOnClickListener(this);
        rootView.findViewById(R.id.delete).setOnClickListener(this);
        rootView.findViewById(R.id.close).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public void onClick(View v) {
        // Dismisses on every click, close included, and before the callback, so the sheet is
        // already closing when the listener acts; with no listener a click only closes it.
        dismiss();
        if (deviceControlEditClickedListener == null) {
            return;
        }
        if (v.getId() == R.id.edit) {
            deviceControlEditClickedListener.onEditClicked();
        } else if (v.getId() == R.id.move) {
            deviceControlEditClickedListener.onMoveClicked();
        } else if (v.getId() == R.id.delete) {
            deviceControlEditClickedListener.onDeleteClicked();
        }
    }

    /**
     * Returns this so it can be chained before show().
     */
    public ZLWJDeviceControlEditDialog setDeviceControlEditClickedListener(OnDeviceControlEditClickedListener listener) {
        this.deviceControlEditClickedListener = listener;
        return this;
    }

    public interface OnDeviceControlEditClickedListener {
        void onEditClicked();

        void onMoveClicked();

        void onDeleteClicked();
    }
}
