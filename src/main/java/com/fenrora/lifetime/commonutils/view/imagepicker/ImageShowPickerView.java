/*
 * Keeps the pictures in mList, capped at mMaxNum, and the nested adapter shows them in order with
 * one extra add tile at index mList.size() while room remains. setNewData and addData fill the
 * list and refresh; show attaches a four-column GridLayoutManager and the adapter. Every tap
 * passes remainNum, mMaxNum minus the picture count, to the listener.
 */
package com.fenrora.lifetime.commonutils.view.imagepicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrora.lifetime.commonutils.R;
import com.fenrora.lifetime.commonutils.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of pictures (4 a row) followed by an add tile while fewer than maxNum (6 by default) are
 * shown. Each picture has a delete mark unless ispv_showDelete is false. Taps go to the
 * ImageShowPickerListener; a delete removes the picture before the listener is told. show() puts
 * the grid up; pictures can be set or added before or after it.
 */
public class ImageShowPickerView extends RecyclerView {

    private final List<ImageShowPickerBean> mList = new ArrayList<>();
    private final boolean mShowDelete;
    private int mMaxNum;
    private ImageShowPickerListener mPickerListener;
    private final PickerAdapter mAdapter = new PickerAdapter();

    public ImageShowPickerView(Context context) {
        this(context, null);
    }

    public ImageShowPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageShowPickerView);
        // Layout attributes set the cap and the delete mark, defaulting to 6 and shown.
        mMaxNum = a.getInt(R.styleable.ImageShowPickerView_ispv_maxNum, 6);
        mShowDelete = a.getBoolean(R.styleable.ImageShowPickerView_ispv_showDelete, true);
        a.recycle();
        // Keeps the grid out of nested scrolling with a surrounding scroll container.
        setNestedScrollingEnabled(false);
    }

    public void setPickerListener(ImageShowPickerListener pickerListener) {
        mPickerListener = pickerListener;
    }

    public void setMaxNum(int maxNum) {
        // Lowering it below the current count keeps the pictures already held, hides the add tile
        // and makes remainNum negative.
        mMaxNum = maxNum;
        mAdapter.notifyDataSetChanged();
    }

    public <T extends ImageShowPickerBean> void setNewData(List<T> list) {
        // The new pictures still pass through addData's cap.
        mList.clear();
        addData(list);
    }

    public <T extends ImageShowPickerBean> void addData(List<T> list) {
        // The list must not be null. Pictures beyond the cap are dropped: cap 6 with 4 held and 3
        // added keeps the first 2.
        for (T bean : list) {
            if (mList.size() < mMaxNum) {
                mList.add(bean);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void show() {
        // Until this runs no layout manager or adapter is set, so nothing is drawn; data set
        // earlier appears then.
        setLayoutManager(new GridLayoutManager(getContext(), 4));
        setAdapter(mAdapter);
    }

    private int remainNum() {
        // Cap 6 with 4 pictures leaves 2.
        return mMaxNum - mList.size();
    }

    private class PickerAdapter extends Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_show_picker, parent, false);
            return new ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            ImageView image = (ImageView) holder.itemView.findViewById(R.id.image_show_picker_image);
            View delete = holder.itemView.findViewById(R.id.image_show_picker_delete);
            // The add tile is the one row past the pictures; getItemCount only adds that row while
            // below the cap.
            if (position == mList.size()) {
                image.setImageResource(R.mipmap.image_show_piceker_add);
                delete.setVisibility(GONE);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPickerListener != null) {
                            mPickerListener.addOnClickListener(remainNum());
                        }
                    }
                });
                return;
            }
            // Loaded through GlideUtil from the bean's URL or path.
            GlideUtil.getInstance().loadUrl(image, mList.get(position).getImageShowPickerUrl());
            delete.setVisibility(mShowDelete ? VISIBLE : GONE);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPickerListener != null) {
                        // Passes the view's own list, not a copy, and the position at click time.
                        mPickerListener.picOnClickListener(mList, holder.getAdapterPosition(), remainNum());
                    }
                }
            });
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, because earlier deletes shift rows after binding.
                    int index = holder.getAdapterPosition();
                    mList.remove(index);
                    // A full refresh, since the add tile can reappear once the list drops below
                    // the cap.
                    notifyDataSetChanged();
                    if (mPickerListener != null) {
                        // Gets the removed index and the room after removal: cap 6 with 6
                        // pictures, one delete gives 1.
                        mPickerListener.delOnClickListener(index, remainNum());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size() < mMaxNum ? mList.size() + 1 : mList.size();
        }
    }
}
