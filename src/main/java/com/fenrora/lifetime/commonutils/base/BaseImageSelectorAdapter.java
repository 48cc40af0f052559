/*
 * RecyclerView adapter for an editable image grid. Each holder caches its view lookups by id. The
 * subclass picks the layout, wires clicks once per holder in setViewClickListener, and binds data
 * in convert. Clicks travel from the holder to the adapter's single OnViewClickListener together
 * with the holder's adapter position, which is read at the moment of the click.
 */
package com.fenrora.lifetime.commonutils.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of an image grid: its data is an ArrayList the adapter owns (setData copies), items can
 * be removed and moved, and clicks on the views a subclass registers in setViewClickListener go to
 * the OnViewClickListener with the item's position.
 */
public abstract class BaseImageSelectorAdapter<T> extends RecyclerView.Adapter<BaseImageSelectorAdapter.BaseImageSelectorHolder<T>> {

    protected Context mContext;
    /**
     * Final and owned by the adapter. getData returns this same list, so changes made through it
     * alter the grid without notifying the adapter.
     */
    private final ArrayList<T> mData = new ArrayList<>();
    private OnViewClickListener mOnViewClickListener;

    public BaseImageSelectorAdapter(Context context) {
        mContext = context;
    }

    protected abstract int getLayoutId(int viewType);

    protected abstract void setViewClickListener(BaseImageSelectorHolder<T> holder);

    protected abstract void convert(BaseImageSelectorHolder holder, T model, int position);

    @Override
    public BaseImageSelectorHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        BaseImageSelectorHolder<T> holder = new BaseImageSelectorHolder<>(view, this);
        // Clicks are wired once here at creation rather than on every bind, because the holder
        // itself is the listener and looks up the position only when a click happens.
        setViewClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseImageSelectorHolder<T> holder, int position) {
        convert(holder, getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> data) {
        mData.clear();
        // A null argument just empties the grid.
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // notifyDataSetChanged rebinds every item, so convert receives the new positions of the
        // items after the removed one.
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void moveItem(int fromPosition, int toPosition) {
        // The remove runs first and shifts later items down, then the item is inserted at
        // toPosition in the shortened list; moving from 0 to 2 in [a, b, c] gives [b, c] and then
        // [b, c, a].
        mData.add(toPosition, mData.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
    }

    public void setOnItemClickListener(OnViewClickListener listener) {
        mOnViewClickListener = listener;
    }

    public interface OnViewClickListener {
        void onViewClick(View view, int position);
    }

    public static class BaseImageSelectorHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final BaseImageSelectorAdapter<T> mAdapter;
        private final SparseArray<View> mViews = new SparseArray<>();

        public BaseImageSelectorHolder(View itemView, BaseImageSelectorAdapter<T> adapter) {
            super(itemView);
            mAdapter = adapter;
        }

        public View getView(int id) {
            // Checks the cache first and caches a view found by findViewById. A null result reads
            // as a miss, so an id the layout lacks is searched again on every call.
            View view = mViews.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                mViews.put(id, view);
            }
            return view;
        }

        public ImageView getImageView(int id) {
            return (ImageView) getView(id);
        }

        public void setViewClickListener(int id) {
            getView(id).setOnClickListener(this);
        }

        public void setImageResource(int id, int resId) {
            getImageView(id).setImageResource(resId);
        }

        public void setVisibility(int id, int visibility) {
            getView(id).setVisibility(visibility);
        }

        @Override
        public void onClick(View v) {
            if (mAdapter.mOnViewClickListener != null) {
                mAdapter.mOnViewClickListener.onViewClick(v, getAdapterPosition());
            }
        }
    }
}
