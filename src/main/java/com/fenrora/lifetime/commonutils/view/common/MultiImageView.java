/*
 * Lays out up to nine picture cells in a custom grid and loads each picture through GlideUtil.
 * setList rebuilds the ImageViews and keeps the caller's list; onMeasure and onLayout both derive
 * the cell size and column count from the current child count, so they always agree. A tap hands
 * the whole list and the cell's index to the listener.
 */
package com.fenrora.lifetime.commonutils.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrora.lifetime.commonutils.bean.DynamicImageBean;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.util.SizeUtils;

import java.util.List;

/**
 * The pictures of a feed item as a grid of square cells: one picture takes two thirds of the
 * width, four go two to a row, otherwise three to a row (nine at most). A tap reports the list and
 * the tapped index.
 */
public class MultiImageView extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private final int mSpacing = SizeUtils.dp2px(4);
    /**
     * The caller's list as given, passed unchanged to click listeners even when it holds more than
     * nine entries.
     */
    private List<DynamicImageBean> mList;
    private OnItemClickListener mOnItemClickListener;

    public MultiImageView(Context context) {
        super(context);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setList(List<DynamicImageBean> list) {
        mList = list;
        removeAllViews();
        // A null list gives no cells; more than nine entries shows only the first nine.
        int count = list == null ? 0 : Math.min(list.size(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            final int position = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The listener is read at tap time, so one set after setList still gets
                        // the taps.
                        mOnItemClickListener.onItemClick(v, mList, position);
                    }
                }
            });
            addView(image);
            GlideUtil.getInstance().loadUrl(image, list.get(i).getImage());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private int columns() {
        int count = getChildCount();
        // For example 1 picture gives 1 column, 4 give 2, and 2, 3 or 5 to 9 give 3.
        return count == 1 ? 1 : (count == 4 ? 2 : 3);
    }

    private int cellSize(int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        if (getChildCount() == 1) {
            // A single picture gets a larger cell, two thirds of the width inside the padding.
            return available * 2 / 3;
        }
        // Otherwise three cells and two gaps fill the width, e.g. (300 - 2 * 12) / 3 = 92px; with
        // four pictures two such cells leave the right third empty.
        return (available - 2 * mSpacing) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        // No pictures: the view takes no height, padding included.
        if (count == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        int cell = cellSize(width);
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Rounds rows up: 5 pictures in 3 columns give (5 + 2) / 3 = 2 rows.
        int rows = (count + columns() - 1) / columns();
        // The width is taken from the spec's size whatever its mode; the height adds gaps only
        // between rows, plus the padding.
        setMeasuredDimension(width, rows * cell + (rows - 1) * mSpacing + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        int columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            // Cell i sits in column i % columns and row i / columns, e.g. i = 4 with 3 columns
            // goes to column 1, row 1.
            int left = getPaddingLeft() + (i % columns) * (cell + mSpacing);
            int top = getPaddingTop() + (i / columns) * (cell + mSpacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, List<DynamicImageBean> imageList, int position);
    }
}
