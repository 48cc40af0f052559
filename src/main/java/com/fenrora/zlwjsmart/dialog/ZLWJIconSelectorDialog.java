/*
 * Shows a grid of icon drawables for the user to pick one. The constructor's type chooses the set:
 * 0 loads eleven device icons, and any other value loads twelve mode icons and gives each cell
 * 10dp padding. Tapping a cell passes that icon's drawable id to OnIconSelectedListener and closes
 * the dialog. With no listener set, taps do nothing and the dialog stays open.
 */
package com.fenrora.zlwjsmart.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.fenrora.lifetime.commonutils.util.SizeUtils;
import com.fenrora.ysysmarthome.R;

import java.util.ArrayList;
import java.util.List;

public class ZLWJIconSelectorDialog extends BaseDialog {

    private OnIconSelectedListener iconSelectedListener;

    private List<Integer> iconList = new ArrayList<>();

    /**
     * Set once in the constructor and read again by the adapter, so the icon set and the cell
     * padding always agree.
     */
    private int type;

    public ZLWJIconSelectorDialog(Context context, int type) {
        super(context);
        this.type = type;
        // Any non-zero type, not just 1, selects the mode icon set.
        if (type == 0)
            initDeviceIconList();
        else
            initProfilesIconList();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView() {

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.zlwj_dialog_icon_selector, null);

        GridView gridView = rootView.findViewById(R.id.grid_view);

        gridView.setAdapter(new Adapter());

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                if (iconSelectedListener != null) {

                    // The grid position maps directly to iconList because the adapter serves the
                    // same list in the same order.
                    iconSelectedListener.onIconSelected(iconList.get(position));

                    dismiss();
                }
            }
        });

        widthScale(0.75f);

        return rootView;
    }

    @Override
    public void setUiBeforShow() {

    }

    /**
     * Returns this so it can be chained before show().
     */
    public ZLWJIconSelectorDialog setIconSelectedListener(OnIconSelectedListener iconSelectedListener) {
        this.iconSelectedListener = iconSelectedListener;
        return this;
    }

    /**
     * The order here is the order shown in the grid and the index a tap resolves to.
     */
    private void initDeviceIconList() {
        iconList.add(R.mipmap.icon_device1);
        iconList.add(R.mipmap.icon_device2);
        iconList.add(R.mipmap.icon_device3);
        iconList.add(R.mipmap.icon_device4);
        iconList.add(R.mipmap.icon_device5);
        iconList.add(R.mipmap.icon_device6);
        iconList.add(R.mipmap.icon_device7);
        iconList.add(R.mipmap.icon_device10);
        iconList.add(R.mipmap.icon_device11);
        iconList.add(R.mipmap.icon_device12);
        iconList.add(R.mipmap.icon_device13);
    }

    private void initProfilesIconList() {
        iconList.add(R.mipmap.icon_mode1);
        iconList.add(R.mipmap.icon_mode2);
        iconList.add(R.mipmap.icon_mode3);
        iconList.add(R.mipmap.icon_mode4);
        iconList.add(R.mipmap.icon_mode5);
        iconList.add(R.mipmap.icon_mode6);
        iconList.add(R.mipmap.icon_mode7);
        iconList.add(R.mipmap.icon_mode8);
        iconList.add(R.mipmap.icon_mode9);
        iconList.add(R.mipmap.icon_mode10);
        iconList.add(R.mipmap.icon_mode11);
        iconList.add(R.mipmap.icon_mode12);
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return iconList.size();
        }

        @Override
        public Integer getItem(int position) {
            return iconList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            // The inflated layout's root must be an ImageView, because the image is set by casting
            // the row view. Padding is applied only when a new view is inflated; recycled views
            // already carry it, since type does not change.
            if (null == view) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.zlwj_square_imageview, viewGroup, false);
                if (type != 0) {
                    int padding10 = SizeUtils.dp2px(10f);
                    view.setPadding(padding10, padding10, padding10, padding10);
                }
            }

            ((ImageView) view).setImageResource(getItem(position));

            return view;
        }
    }

    public interface OnIconSelectedListener {

        /**
         * Receives an entry from iconList, a drawable resource id.
         */
        void onIconSelected(@DrawableRes int res);

    }
}
