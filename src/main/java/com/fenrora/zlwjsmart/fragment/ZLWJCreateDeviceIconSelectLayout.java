/*
 * Compound view for picking a control's icon, either from a built-in icon dialog or from a camera
 * shot or gallery image with a 150 by 150 crop. iconPath records the choice: a resource name for a
 * built-in icon, or a file path for a photo. setIconPath reverses this to show a stored icon. init
 * must be called once the child views exist and before any click or setIconPath, because both use
 * iconView.
 */
package com.fenrora.zlwjsmart.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.fenrora.lifetime.commonutils.util.PhotoPicker;
import com.fenrora.ysysmarthome.R;
import com.fenrora.zlwjsmart.dialog.ZLWJIconSelectorDialog;

public class ZLWJCreateDeviceIconSelectLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Set in init; null until then.
     */
    ImageButton iconView;
    /**
     * Null until an icon is chosen or set; holds either a resource name or an image file path.
     */
    String iconPath;

    public ZLWJCreateDeviceIconSelectLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        iconView = (ImageButton) findViewById(R.id.control_icon);
        iconView.setOnClickListener(this);
        findViewById(R.id.local_icon_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == iconView) {
            final ZLWJIconSelectorDialog dialog = new ZLWJIconSelectorDialog(getContext(), 0);
            dialog.setIconSelectedListener(new ZLWJIconSelectorDialog.OnIconSelectedListener() {
                @Override
                public void onIconSelected(@DrawableRes int id) {
                    // Stores the resource's full name from getResourceName rather than the numeric
                    // id, so the choice can be saved as text.
                    iconPath = getResources().getResourceName(id);
                    iconView.setImageResource(id);
                }
            }).show();
        } else if (v.getId() == R.id.local_icon_button) {
            showPhotoSelectDialog();
        }
    }

    /**
     * 显示相册选择器
     */
    private void showPhotoSelectDialog() {
        // Position 0 in this array starts the camera and position 1 the gallery, matching the
        // checks in the item listener.
        final String[] items = {"\u62cd\u7167", "\u76f8\u518c"};
        //显示底部的popup
        final ActionSheetDialog dialog = new ActionSheetDialog(getContext(), items, null);
        dialog.itemTextSize(20f)
                .itemTextColor(0xFF3C3C3C)
                .titleTextSize_SP(13f)
                .titleTextColor(0xFF8F8E94)
                .cornerRadius(12);
        dialog.title("\u9009\u62e9\u56fe\u7247")
                .show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {// 拍照
                    // The crop output size is set just before each launch, for both the camera and
                    // the gallery.
                    PhotoPicker.setPhotoCropOutPut(150, 150);
                    // Requires the view to sit in an Activity context, since the context is cast
                    // to Activity here.
                    PhotoPicker.takePhoto((Activity) getContext(), true, new PhotoPicker.PhotoPickerCallBack() {
                        @Override
                        public void callBack(String photoPath) {
                            saveSelectedLocalIcon(photoPath);
                        }

                        // Cancelling leaves the current icon and iconPath unchanged.
                        @Override
                        public void onCancel() {

                        }
                    });
                } else if (position == 1) {// 选择图片
                    PhotoPicker.setPhotoCropOutPut(150, 150);
                    PhotoPicker.pickPhoto((Activity) getContext(), true, new PhotoPicker.PhotoPickerCallBack() {
                        @Override
                        public void callBack(String photoPath) {
                            saveSelectedLocalIcon(photoPath);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                // Runs after either choice, so the sheet closes once the picker has been started.
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the picked image and stores its path; the path is stored whatever the decode result
     * is.
     */
    private void saveSelectedLocalIcon(String photoPath) {
        // 读取保存的图标
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
        // 临时显示在图标控件上
        iconView.setImageBitmap(bitmap);
        iconPath = photoPath;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
        // An empty or null path leaves the shown icon as it is.
        if (!TextUtils.isEmpty(iconPath)) {
            // Paths under external storage are treated as photo files; anything else is treated as
            // a mipmap resource name looked up in the app's package.
            if (iconPath.startsWith(Environment.getExternalStorageDirectory().getPath())) {
                Bitmap bitmap = BitmapFactory.decodeFile(iconPath);
                // A file that does not decode leaves the current icon in place.
                if (bitmap != null) {
                    iconView.setImageBitmap(bitmap);
                }
            } else {
                int resId = getResources().getIdentifier(iconPath, "mipmap", getContext().getPackageName());
                // getIdentifier returns 0 when no such resource exists, in which case the icon is
                // left unchanged.
                if (resId != 0) {
                    iconView.setImageResource(resId);
                }
            }
        }
    }

}
