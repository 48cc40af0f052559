/*
 * Generic RecyclerView adapter base that keeps its items in mList and leaves the layout, the
 * holder type and the binding to subclasses. onCreateViewHolder inflates getLayoutId() and passes
 * the view to getHolder. onBindViewHolder looks up getItem(position) and hands it to convert. The
 * list-changing methods each send the matching change notification.
 */
package com.fenrora.lifetime.commonutils.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDynamicAdapter<T, K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<K> {

    public Context mContext;

    public List<T> mList = new ArrayList<>();

    public BaseDynamicAdapter() {
        super();
    }

    protected abstract void convert(K holder, T item, int position);

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // mContext is set only when a holder is first created, so subclasses that read it in
        // convert rely on creation having happened before binding.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return this.createBaseViewHolder(view, parent, viewType);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    protected K createBaseViewHolder(View view, ViewGroup parent, int viewType) {
        return this.getHolder(view, parent, viewType);
    }

    public abstract int getLayoutId();

    public abstract K getHolder(View v, ViewGroup parent, int viewType);

    public void setNewList(List<T> list) {
        // A null list becomes an empty list so that getItemCount and the add methods keep working;
        // the whole list is then redrawn.
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public void addData(@NonNull T data) {
        mList.add(data);
        notifyItemInserted(getItemCount() - 1);
    }

    public void addData(@NonNull List<T> newData) {
        mList.addAll(newData);
        // The start is derived from the count after addAll. With CommonAdapter's header row, 5
        // replies plus 3 new ones give a count of 9, so the range starts at 9 - 3 = 6, which is
        // the adapter position of the first new reply.
        notifyItemRangeInserted(getItemCount() - newData.size(), newData.size());
    }

    public List<T> getList() {
        return mList;
    }

    public T getItem(int position) {
        return mList.get(position);
    }

}
