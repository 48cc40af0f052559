/*
 * Shows a bottom sheet grid of ten extra panel keys, numbered 23 to 32, and reports the tapped
 * key's number to a listener. notifyDataSetChanged fills dataList from a sparse array of key
 * beans. The inner Adapter turns each entry into a TextView tagged with its key number, and the
 * item click handler reads that tag back. notifyDataSetChanged may be called before the dialog
 * builds its view, because it refreshes the grid only when gridView already exists.
 */
package com.fenrora.zlwjsmart.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.fenrora.lifetime.commonutils.util.SizeUtils;
import com.fenrora.ysysmarthome.R;
import com.fenrora.zlwjsmart.bean.ZLWJPanelKeyBean;

import java.util.ArrayList;
import java.util.List;

public class ZLWJPanelMoreDialog extends BottomBaseDialog
        implements View.OnClickListener {
    private ZLWJOnPanelKeyClickedListener onPanelKeyClickedListener;
    /**
     * First key number covered by this dialog. Grid position p maps to key p + 23, both when names
     * are read and when cells are tagged.
     */
    private final int KEY_INDEX_START = 23;
    /**
     * Null until onCreateView runs, which is why notifyDataSetChanged checks it.
     */
    private GridView gridView;
    /**
     * Names shown in the grid, one per position. The inner Adapter reads this list directly and
     * keeps no copy.
     */
    private List<String> dataList = new ArrayList<>();

    public ZLWJPanelMoreDialog(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.zlwj_dialog_panel_more, null);
        gridView = rootView.findViewById(R.id.grid_view);
        rootView.findViewById(R.id.close).setOnClickListener(this);
        gridView.setAdapter(new Adapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The key number comes from the tag set in Adapter.getView, not from position. A
                // missing listener or a non-Integer tag drops the tap.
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
        }
    }

    /**
     * Rebuilds the list with exactly ten entries, for keys 23 to 32. For example, i = 0 looks up
     * key 23, and a key absent from the array gets the placeholder label. Returns this so calls
     * can be chained before show().
     */
    public ZLWJPanelMoreDialog notifyDataSetChanged(SparseArray<ZLWJPanelKeyBean> panelKeyArray) {
        dataList.clear();
        for (int i = 0; i < 10; i++) {
            if (panelKeyArray.get(i + KEY_INDEX_START) != null) {
                dataList.add(panelKeyArray.get(i + KEY_INDEX_START).getName());
            } else {
                dataList.add("未设置");
            }
        }
        // Before onCreateView there is no grid. The adapter then reads dataList when it is first
        // attached.
        if (gridView != null) {
            ((Adapter) gridView.getAdapter()).notifyDataSetChanged();
        }
        return this;
    }

    public ZLWJPanelMoreDialog setOnPanelKeyClickedListener(ZLWJOnPanelKeyClickedListener onPanelKeyClickedListener) {
        this.onPanelKeyClickedListener = onPanelKeyClickedListener;
        return this;
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public String getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // IDs are unused because clicks are resolved through view tags.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Styling is applied only when a new TextView is made. Recycled views keep it, so only
            // the text, colour and tag are reset below.
            if (convertView == null) {
                TextView textView = new TextView(parent.getContext());
                textView.setPadding(0, SizeUtils.dp2px(12), 0, SizeUtils.dp2px(12));
                textView.setBackgroundColor(Color.WHITE);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(14);
                convertView = textView;
            }

            TextView  textView = (TextView) convertView;
            textView.setText(getItem(position));
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.text_secondary));
            // The tag is the key number: position 4 gets 27, which the item click handler
            // forwards.
            convertView.setTag(position + KEY_INDEX_START);
            return convertView;
        }
    }
}
