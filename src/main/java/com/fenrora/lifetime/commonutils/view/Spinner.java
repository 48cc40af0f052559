/*
 * Shows a string list in a popup anchored below this text view and toggles it on each tap.
 * setItems copies the strings into mItems, which expand hands to a new ArrayAdapter each time it
 * builds the popup. collapse dismisses and drops the popup, so the next tap builds a fresh one
 * from the current items. A chosen row goes to the caller's listener, or with none set becomes the
 * shown text.
 */
package com.fenrora.lifetime.commonutils.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Text field that drops down its items under itself when tapped. The item click listener gets
 * the tapped position; it sets the shown text and calls collapse() itself.
 */
public class Spinner extends AppCompatTextView {

    /**
     * Own copy of the items: later changes to the caller's list are not seen, and a null list
     * leaves it empty.
     */
    private final List<String> mItems = new ArrayList<>();
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private PopupWindow mPopup;

    public Spinner(Context context) {
        this(context, null);
    }

    public Spinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A popup closed by an outside touch is still referenced but no longer showing, so
                // this tap builds a new one.
                if (mPopup != null && mPopup.isShowing()) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
    }

    public void setItems(List<String> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private void expand() {
        // With no items no popup is made, so the tap does nothing.
        if (mItems.isEmpty()) {
            return;
        }
        ListView listView = new ListView(getContext());
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mItems));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(parent, view, position, id);
                } else {
                    // Default choice when no listener is set: show the tapped string and close the
                    // list.
                    setText(mItems.get(position));
                    collapse();
                }
            }
        });
        // The popup is as wide as this view is now; the final true makes it focusable so it takes
        // input while open.
        mPopup = new PopupWindow(listView, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopup.setOutsideTouchable(true);
        mPopup.showAsDropDown(this);
    }

    public void collapse() {
        if (mPopup != null) {
            mPopup.dismiss();
            // Clearing the reference makes the next tap expand instead of collapse.
            mPopup = null;
        }
    }
}
