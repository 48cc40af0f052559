/*
 * Shows a bottom sheet keypad of nine image keys plus a separate zero button, and reports the
 * tapped key's number to a listener. The inner Adapter loads each cell's image by resource name
 * and tags the cell with its key number, which the grid's item click handler reads back. The zero
 * button is handled through onClick instead. Both paths use the listener field set by
 * setOnPanelKeyClickedListener.
 */
package com.fenrora.zlwjsmart.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.fenrora.ysysmarthome.R;

public class ZLWJPanelNumberDialog extends BottomBaseDialog
        implements View.OnClickListener {
    private ZLWJOnPanelKeyClickedListener onPanelKeyClickedListener;

    public ZLWJPanelNumberDialog(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.zlwj_dialog_panel_number, null);
        GridView gridView = rootView.findViewById(R.id.grid_view);
        rootView.findViewById(R.id.close).setOnClickListener(this);
        // The zero button sits outside the grid, so its taps arrive through onClick rather than
        // through the grid's item listener.
        rootView.findViewById(R.id.number_zero).setOnClickListener(this);
        gridView.setAdapter(new Adapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The key number is taken from the cell's tag set in getView. Without a listener
                // or an Integer tag, the tap is ignored.
                if (onPanelKeyClickedListener != null
                        && view.getTag() != null
                        && view.getTag() instanceof Integer) {
                    onPanelKeyClickedListener.onPanelKeyClicked((Integer) view.getTag());
                }
            }
        });
        return rootView;
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            dismiss();
        } else if (v.getId() == R.id.number_zero
                && v.getTag() != null
                && v.getTag() instanceof Integer) {
            onPanelKeyClickedListener.onPanelKeyClicked((Integer) v.getTag());
        }
    }

    public ZLWJPanelNumberDialog setOnPanelKeyClickedListener(ZLWJOnPanelKeyClickedListener onPanelKeyClickedListener) {
        this.onPanelKeyClickedListener = onPanelKeyClickedListener;
        return this;
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Fixed at nine cells. getItem and getItemId return constants because only getView and
            // its tags matter.
            return 9;
        }

        @Override
        public Integer getItem(int position) {
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                convertView = imageView;
            }

            // Looks up mipmap images named panel_key1 to panel_key9 using position + 1.
            // getIdentifier returns 0 when no such resource exists, and then no image is set.
            int resId = convertView.getResources().getIdentifier("panel_key" + (position + 1),
                    "mipmap", convertView.getContext().getPackageName());
            if (resId != 0) {
                ((ImageView) convertView).setImageResource(resId);
            }
            // The key number is position + 14, so the cells map to keys 14 to 22. For example, the
            // first cell, position 0, is key 14.
            convertView.setTag(position + 14);
            return convertView;
        }
    }
}
