/*
 * Base adapter for tag layouts. Items live in an internal list that onlyAddAll replaces in full,
 * and each row is a recycled tag view whose text comes from getText. Subclasses change the labels
 * by overriding getText.
 */
package com.fenrora.lifetime.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrora.lifetime.mall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情里的标签（如“包邮”）：FlowTagLayout 的适配器，每项显示 toString()。
 */
public class MallTagAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    /**
     * Owned by the adapter: the caller's elements are copied in, so later changes to the caller's
     * list do not show up here.
     */
    protected final List<T> mItems = new ArrayList<>();

    public MallTagAdapter(Context context) {
        mContext = context;
    }

    /**
     * 换成给定的标签（null 为空）。
     */
    public void onlyAddAll(List<T> items) {
        // Cleared first, so passing null leaves an empty adapter rather than stale tags.
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        // Notifies even when nothing changed, so attached layouts always redraw.
        notifyDataSetChanged();
    }

    /**
     * Same as onlyAddAll, with identical behaviour.
     */
    public void clearAndAddAll(List<T> items) {
        onlyAddAll(items);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the items are replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled view when one is given; the text is set on every call, so no old label
        // survives.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.mall_tag_item, parent, false);
        ((TextView) view.findViewById(R.id.mall_tag_item_txt)).setText(getText(getItem(position)));
        return view;
    }

    protected String getText(T item) {
        // String.valueOf turns a null item into the text "null" instead of throwing.
        return String.valueOf(item);
    }
}
