/*
 * Binds a list of followed users into swipeable RecyclerView rows, each showing avatar, nickname,
 * sex icon, level and signature. setItems stores the caller's list, and onBindViewHolder reads it
 * by position. Tapping a row opens the user's center page through ARouter. Tapping the delete view
 * opens a confirmation dialog, and confirming hands the position and item to the
 * OnDeleteAttentionListener. The adapter never removes anything from the list itself.
 */
package com.fenrora.lifetime.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.animation.FadeEnter.FadeEnter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.tubb.smrv.SwipeHorizontalMenuLayout;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.util.SizeUtils;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.Attention;
import com.fenrora.lifetime.mine.widget.SexImageView;

import java.util.List;
import java.util.Locale;

public class MineAttentionAdapter extends RecyclerView.Adapter<MineAttentionAdapter.ViewHolder> {

    private Context mContent;

    /**
     * Held by reference, not copied; while null, getItemCount returns 0, so no rows are bound.
     */
    private List<Attention> mItems;

    class ViewHolder extends RecyclerView.ViewHolder {

        SwipeHorizontalMenuLayout swipeLayout;
        RelativeLayout rootView;
        View lineTop;
        View lineBottom;
        TextView del;
        ImageView head;
        TextView nickName;
        SexImageView sexImageView;
        TextView level;
        TextView sign;

        public ViewHolder(View itemView) {
            super(itemView);

            swipeLayout = itemView.findViewById(R.id.mine_attention_item_swipe);
            rootView = itemView.findViewById(R.id.smContentView);
            lineTop = itemView.findViewById(R.id.mine_attention_item_line_top);
            lineBottom = itemView.findViewById(R.id.mine_attention_item_line_bottom);
            del = itemView.findViewById(R.id.mine_attention_item_del);
            head = itemView.findViewById(R.id.mine_attention_item_head);
            nickName = itemView.findViewById(R.id.mine_attention_item_nick);
            sexImageView = itemView.findViewById(R.id.mine_attention_item_sex);
            level = itemView.findViewById(R.id.mine_attention_item_level);
            sign = itemView.findViewById(R.id.mine_attention_item_sign);

        }



    }

    public MineAttentionAdapter(Context context) {
        this.mContent = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(View.inflate(mContent, R.layout.mine_layout_attention_item,null));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Attention item = mItems.get(position);
        if (item == null) return ;
        // Holders are recycled, so both branches are needed: only the first row shows the top
        // divider, and a reused holder must hide it again.
        if (position == 0) {
            holder.lineTop.setVisibility(View.VISIBLE);
        } else {
            holder.lineTop.setVisibility(View.GONE);
        }
        // The last row's bottom divider has a left margin of 0, and every other row uses
        // SizeUtils.dp2px(75). Each branch sets the margin so a recycled holder does not keep the
        // previous row's value.
        if (position == mItems.size() - 1) {
            RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) holder.lineBottom.getLayoutParams();
            if (bottomParams != null) {
                bottomParams.leftMargin = 0;
            }
        } else {
            RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) holder.lineBottom.getLayoutParams();
            if (bottomParams != null) {
                bottomParams.leftMargin = SizeUtils.dp2px(75);
            }
        }

        // A recycled holder may still have its swipe menu open from the row it showed before, so
        // the menu is closed before new data is bound.
        if (holder.swipeLayout.isMenuOpen()) {
            holder.swipeLayout.smoothCloseEndMenu();
        }

        holder.nickName.setText(item.nickName == null ? "" : item.nickName);

        holder.sign.setText(item.signature == null ? "" : item.signature);

        GlideUtil.getInstance().loadUrlHeadImage(holder.head,item.avatarUrl);

        holder.sexImageView.setSex(item.sex);

        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured at bind, so it reflects
                // moves since binding; the item is the one that was bound.
                cancelAttention(holder.getAdapterPosition(), item);
            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row with a null or empty attentionUserId ignores the tap, so no page is opened
                // without a user id.
                if (item.attentionUserId == null || "".equals(item.attentionUserId)) return ;
                ARouter.getInstance().build("/mine/center").withString("userId", item.attentionUserId).navigation();
            }
        });

        // For example, a levelRank of 5 is shown as LV5.
        holder.level.setText(String.format(Locale.getDefault(),"LV%d", item.levelRank));
    }

    /**
     * 取消关注
     */
    private void cancelAttention(final int position, final Attention item) {
        // Shows a title-less confirmation dialog. Nothing is removed here; confirming only
        // forwards the position and item to deleteAttentionListener.
        final NormalDialog dialog = new NormalDialog(mContent);
        dialog.content("确定取消关注吗？")//
                .isTitleShow(false)
                .style(0)//
                .showAnim(new FadeEnter())//
                .show();
        // The first listener only dismisses the dialog. The second notifies the delete listener,
        // if one is set, and then dismisses.
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        if (deleteAttentionListener != null) {
                            deleteAttentionListener.onDelete(position, item);
                        }
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public List<Attention> getItems() {
        return mItems;
    }

    /**
     * Only stores the reference. The caller must notify the adapter afterwards for the
     * RecyclerView to rebind.
     */
    public void setItems(List<Attention> mItems) {
        this.mItems = mItems;
    }


    public interface OnDeleteAttentionListener {
        void onDelete(int position, Attention item);
    }

    /**
     * Null until setDeleteAttentionListener is called; while it is null, confirming a delete just
     * closes the dialog.
     */
    private OnDeleteAttentionListener deleteAttentionListener;


    public void setDeleteAttentionListener(OnDeleteAttentionListener deleteAttentionListener) {
        this.deleteAttentionListener = deleteAttentionListener;
    }
}
