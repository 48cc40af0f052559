/*
 * A bottom dialog showing MyTreaureBean items in a horizontal RecyclerView. It forwards the
 * adapter's item-tap and register callbacks to a listener chosen by the caller. setUiBeforShow
 * builds the spacing decoration and the adapter over the list given to the constructor, and
 * addList appends to that list and redraws.
 */
package com.fenrora.lifetime.share.view.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.fenrora.lifetime.share.R;
import com.fenrora.lifetime.share.adapter.ChangeTreasureAdapter;
import com.fenrora.lifetime.share.bean.MyTreaureBean;

import java.util.ArrayList;
import java.util.List;

public class ChangeTreasurePop extends BottomBaseDialog<ChangeTreasurePop> implements ChangeTreasureAdapter.ItemClickListener {

    private View mView;
    private RecyclerView mRecyclerView;

    private ChangeTreasureAdapter mAdapter;
    /**
     * The constructor replaces this with the caller's list without copying, so both refer to the
     * same list.
     */
    private List<MyTreaureBean> mList = new ArrayList<>();
    private CustomDecoration mCustomDecoration;
    private ChangeTreasureAdapter.ItemClickListener mItemClickListener;

    public ChangeTreasurePop(Context context, List<MyTreaureBean> list) {
        super(context);
        mList = list;
    }

    @Override
    public View onCreateView() {
        mView = View.inflate(mContext, R.layout.change_treasure, null);
        return mView;
    }

    public ChangeTreasurePop setItemClickListener(ChangeTreasureAdapter.ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
        return this;
    }

    @Override
    public void setUiBeforShow() {
        mRecyclerView = mView.findViewById(R.id.changeTreasureRv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Drops the decoration from an earlier showing, so spacing is not applied twice when the
        // dialog is shown again.
        if (null != mCustomDecoration) {
            mRecyclerView.removeItemDecoration(mCustomDecoration);
            mCustomDecoration = null;
        }
        mCustomDecoration = new CustomDecoration(15);

        mRecyclerView.addItemDecoration(mCustomDecoration);
        mAdapter = new ChangeTreasureAdapter(mContext, mList);
        mAdapter.setItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Forwards only when a listener is set; otherwise the tap is ignored.
     */
    @Override
    public void clickImageView(View view, MyTreaureBean data, int position) {
        if (null != mItemClickListener) {
            mItemClickListener.clickImageView(view, data, position);
        }
    }

    @Override
    public void registerTreasure() {
        if (null != mItemClickListener) {
            mItemClickListener.registerTreasure();
        }
    }

    /**
     * Also grows the caller's list, since it is shared. Throws a NullPointerException if called
     * before setUiBeforShow created mAdapter.
     */
    public void addList(MyTreaureBean bean) {
        mList.add(bean);
        mAdapter.notifyDataSetChanged();
    }
}
