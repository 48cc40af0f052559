/*
 * A popup listing strings in a vertical RecyclerView. It marks the entry at selectPosition with a
 * visible image and selected text, and reports taps through OnItemClickListener. The view is
 * inflated in onCreatePopupView and the adapter built in setUiBeforShow, so update works only
 * after the popup has been shown once. Callers move the mark with setSelectPosition, then call
 * update to redraw.
 */
package com.fenrora.lifetime.share.view.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.flyco.dialog.widget.popup.base.BasePopup;
import com.fenrora.lifetime.commonutils.base.BaseAdapterHelper;
import com.fenrora.lifetime.commonutils.base.CommonRecyclerAdp;
import com.fenrora.lifetime.share.R;

import java.util.List;

public class ChangeFragmentPop extends BasePopup<ChangeFragmentPop> {
    private RecyclerView mPopRecycler;
    private CommonRecyclerAdp<String> adapter;
    private List<String> mList;
    private Context mContent;
    /**
     * Defaults to 0, so the first entry is marked until a caller sets another index.
     */
    private int selectPosition;
    private View mView;

    private OnItemClickListener onItemClickListener;

    public ChangeFragmentPop(Context context, List<String> mList) {
        super(context);
        this.mContent = context;
        this.mList = mList;
    }

    @Override
    public View onCreatePopupView() {
        mView = View.inflate(mContext, R.layout.change_fragment_adapter_layout, null);
        return mView;
    }

    @Override
    public void setUiBeforShow() {
        mPopRecycler = mView.findViewById(R.id.pop_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContent, LinearLayoutManager.VERTICAL, false);
        mPopRecycler.setLayoutManager(linearLayoutManager);
        adapter = new CommonRecyclerAdp<String>(mContent, mList, R.layout.fragment_pop_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item, final int Position) {
                helper.setText(R.id.item_text, item);
                // Both branches set image and text state, because a recycled row would otherwise
                // keep the mark of an earlier item.
                if (selectPosition == Position) {
                    helper.setInVisible(R.id.item_img, true);
                    helper.setSelect(R.id.item_text, true);
                } else {
                    helper.setInVisible(R.id.item_img, false);
                    helper.setSelect(R.id.item_text, false);
                }

                helper.setOnItemClickListener(new BaseAdapterHelper.OnItemCliceListener() {
                    @Override
                    public void itemClick(View view) {
                        // The listener is called without a null check, so it must be set before
                        // any row is tapped.
                        onItemClickListener.itemClick(view, Position);
                    }
                });
            }
        };
        mPopRecycler.setAdapter(adapter);
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    /**
     * Redraws every row; throws a NullPointerException if setUiBeforShow has not yet created the
     * adapter.
     */
    public void update() {
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void itemClick(View view, int Position);
    }

}
