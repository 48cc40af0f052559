/*
 * Builds a search screen list: an optional row of hot search tags, then a history title row and
 * one row per past keyword. getItemCount recomputes hotPosition and hisPosition on every call, and
 * getItemViewType and onBindViewHolder map positions through them. Tag taps, history item taps and
 * confirmed history clears are handed to listeners the caller sets. The list setters do not
 * notify, so the caller refreshes the view after changing data.
 */
package com.fenrora.lifetime.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.animation.FadeEnter.FadeEnter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.fenrora.lifetime.commonutils.view.FlowTagLayout;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.bean.HisBean;

import java.util.List;

public class MallSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types. Any position that is neither the hot row nor the history title is treated as a
     * history item.
     */
    private static final int TYPE_HOT = 1;
    private static final int TYPE_HIS_TITLE = 2;
    private static final int TYPE_HIS_ITEM = 3;

    private Context mContext;

    private List<HisBean> mHistoryItems;
    private List<String> mHotItems;

    /**
     * One tag adapter is created up front and reused. Each bind of the hot row reloads it with the
     * current hot list.
     */
    private MallTagSearchAdapter<String> hotTagAdapter;
    private FlowTagLayout.OnTagClickListener onTagClickListener;
    private OnClearHisListener onClearHisListener;
    private OnHisItemClickListener onHisItemClickListener;

    /**
     * -1 marks a missing row and never matches a real position.
     */
    private int hotPosition = -1;
    private int hisPosition = -1;

    public MallSearchAdapter(Context context) {
        this.mContext = context;
        hotTagAdapter = new MallTagSearchAdapter<>(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_HOT) {
            viewHolder = new HotViewHolder(View.inflate(mContext, R.layout.mall_layout_search_hot, null));
        } else if (viewType == TYPE_HIS_TITLE) {
            viewHolder = new HisTitleViewHolder(View.inflate(mContext, R.layout.mall_layout_search_history_title, null));
        } else {
            viewHolder = new HisItemViewHolder(View.inflate(mContext, R.layout.mall_layout_search_history_item, null));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HOT) {
            HotViewHolder hotVH = (HotViewHolder) holder;
            hotVH.flowTagLayout.setAdapter(hotTagAdapter);
            if (onTagClickListener != null) {
                hotVH.flowTagLayout.setOnTagClickListener(onTagClickListener);
            }
            // Refills the shared adapter, so the hot row reflects the latest setmHotItems list.
            hotTagAdapter.clearAndAddAll(mHotItems);
        } else if (viewType == TYPE_HIS_TITLE) {
            HisTitleViewHolder hisTitleVH = (HisTitleViewHolder) holder;
            // The top divider in the history title shows only when a hot row sits above it.
            if (mHotItems != null && mHotItems.size() > 0) {
                hisTitleVH.topLine0.setVisibility(View.VISIBLE);
            } else {
                hisTitleVH.topLine0.setVisibility(View.GONE);
            }
            hisTitleVH.clearHisView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearHistory();
                }
            });
        } else if (viewType == TYPE_HIS_ITEM) {
            HisItemViewHolder hisItemVH = (HisItemViewHolder) holder;
            hisItemVH.rootView.setVisibility(View.VISIBLE);
            // History rows start right after the title. For example, with hot tags present,
            // hisPosition is 1, so position 2 maps to index 0. Without hot tags, position 1 maps
            // to index 0.
            final HisBean hisBean = mHistoryItems.get(position - (hisPosition + 1));
            if (hisBean != null && hisBean.keyword != null) {
                hisItemVH.textView.setText(hisBean.keyword);
                hisItemVH.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onHisItemClickListener != null) {
                            // Reports the adapter position at click time, which counts the hot and
                            // title rows and can be RecyclerView.NO_POSITION. It is not the index
                            // into the history list.
                            onHisItemClickListener.onHisItemClick(holder.getAdapterPosition(), hisBean.keyword);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == hotPosition ? TYPE_HOT :
                (position == hisPosition ? TYPE_HIS_TITLE : TYPE_HIS_ITEM);
    }

    @Override
    public int getItemCount() {
        int cnt = 0;
        // Both markers are reset first, so a section that became empty stops matching any
        // position.
        hotPosition = -1;
        hisPosition = -1;
        if (mHotItems != null && mHotItems.size() > 0) {
            cnt += 1;
            hotPosition = 0;
        }
        if (mHistoryItems != null && mHistoryItems.size() > 0) {
            cnt += 1 + mHistoryItems.size();
            // The title goes at 1 when a hot row exists, otherwise at 0. For example, 3 hot tags
            // and 4 history items give 1 + 1 + 4 = 6 rows, with hotPosition 0 and hisPosition 1.
            hisPosition = hotPosition == 0 ? 1 : 0;
        }
        return cnt;
    }

    private void clearHistory() {
        final NormalDialog dialog = new NormalDialog(mContext);
        // The dialog asks for confirmation before clearing, with the title hidden and a fade-in
        // animation.
        dialog.content("确定清空历史搜索吗？").isTitleShow(false)
                .style(0).showAnim(new FadeEnter()).show();
        // The first button listener only dismisses the dialog. The second calls onClearHis, if a
        // listener is set, and then dismisses.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                if (onClearHisListener != null) {
                    onClearHisListener.onClearHis();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Swaps the reference only; call notifyDataSetChanged afterwards so positions are recounted.
     */
    public void setmHistoryItems(List<HisBean> mHistoryItems) {
        this.mHistoryItems = mHistoryItems;
    }

    public void setmHotItems(List<String> mHotItems) {
        this.mHotItems = mHotItems;
    }

    public void setOnTagClickListener(FlowTagLayout.OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setOnClearHisListener(OnClearHisListener onClearHisListener) {
        this.onClearHisListener = onClearHisListener;
    }

    private class HotViewHolder extends RecyclerView.ViewHolder {
        FlowTagLayout flowTagLayout;
        LinearLayout rootView;

        public HotViewHolder(View itemView) {
            super(itemView);
            flowTagLayout = itemView.findViewById(R.id.mall_search_hot_flow);
            rootView = itemView.findViewById(R.id.mall_search_hot_root);
        }
    }

    private class HisTitleViewHolder extends RecyclerView.ViewHolder {
        View topLine0;
        TextView clearHisView;
        RelativeLayout rootView;

        public HisTitleViewHolder(View itemView) {
            super(itemView);
            topLine0 = itemView.findViewById(R.id.mall_search_history_topline0);
            clearHisView = itemView.findViewById(R.id.mall_search_history_title_clear);
            rootView = itemView.findViewById(R.id.mall_search_history_title_root);
        }
    }

    private class HisItemViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        View rootView;

        public HisItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.mall_search_history_root);
            textView = itemView.findViewById(R.id.mall_search_history_txt);
        }
    }

    public interface OnClearHisListener {
        void onClearHis();
    }

    public interface OnHisItemClickListener {
        void onHisItemClick(int position, String word);
    }

    public void setOnHisItemClickListener(OnHisItemClickListener onHisItemClickListener) {
        this.onHisItemClickListener = onHisItemClickListener;
    }
}
