/*
 * Row of selectable children that keeps at most one of them selected. setOnSelectClickListener
 * gives each child that exists at call time a click handler, so it must run after the children are
 * added. A click on an unselected child clears the selected state in the whole subtree, selects
 * the clicked child and its descendants, and reports the new index through getIndex().
 */
package com.fenrora.lifetime.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ComplaintAndPraiseLayout extends LinearLayout {

    public ComplaintAndPraiseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectClickListener(final OnSelectClickListener listener) {
        for (int i = 0, j = getChildCount(); i < j; i++)
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the child that is already selected does nothing, so the listener
                    // fires only when the choice changes.
                    if (!v.isSelected()) {
                        toSelected(false, ComplaintAndPraiseLayout.this);
                        toSelected(true, v);
                        listener.selectClickListener(getIndex());
                    }
                }
            });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Index of the first selected direct child, or -1 when none is selected.
     */
    public int getIndex() {
        for (int i = 0, j = getChildCount(); i < j; i++)
            if (getChildAt(i).isSelected())
                return i;
        return -1;
    }

    /**
     * Recurses so every descendant of a view shares its selected state, not just the view itself.
     */
    public void toSelected(boolean isSelected, View v) {
        v.setSelected(isSelected);
        if (v instanceof ViewGroup)
            for (int i = 0, j = ((ViewGroup) v).getChildCount(); i < j; i++)
                toSelected(isSelected, ((ViewGroup) v).getChildAt(i));
    }

    public interface OnSelectClickListener {
        void selectClickListener(int i);
    }
}
