/*
 * Lists a user's fans with avatar, nickname, sex icon, level and signature. Row dividers change
 * with position: the top line is shown only on the first row, and the bottom line is inset on
 * every row but the last. Tapping a row opens that fan's user center through ARouter. setItems
 * only swaps the list, so the caller triggers the redraw.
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
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.util.SizeUtils;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.Fans;
import com.fenrora.lifetime.mine.widget.SexImageView;

import java.util.List;
import java.util.Locale;

/**
 * @description: 粉丝
 */
public class MineFansAdapter extends RecyclerView.Adapter<MineFansAdapter.ViewHolder> {

    private Context mContent;

    private List<Fans> mItems;

    public MineFansAdapter(Context context) {
        mContent = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(mContent, R.layout.mine_layout_fans_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Null entries still take a row but nothing is bound or clickable.
        final Fans item = mItems.get(position);
        if(item != null){
            // Both branches are needed because holders are recycled and would keep the last row's
            // setting.
            if(position == 0){
                holder.lineTop.setVisibility(View.VISIBLE);
            }else {
                holder.lineTop.setVisibility(View.GONE);
            }

            // The last row's bottom divider spans the full width; other rows start it 75dp in, set
            // on both paths for the same recycling reason.
            if(position == mItems.size() - 1){
                RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams)holder.lineBottom.getLayoutParams();
                if(bottomParams != null){
                    bottomParams.leftMargin = 0;
                }
            }else {
                RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams)holder.lineBottom.getLayoutParams();
                if(bottomParams != null){
                    bottomParams.leftMargin = SizeUtils.dp2px(75);
                }
            }
            holder.nickName.setText(item.nickName == null ? "" : item.nickName);
            holder.sign.setText(item.signature == null ? "" : item.signature);
            GlideUtil.getInstance().loadUrlHeadImage(holder.head, item.avatarUrl);
            holder.sexImageView.setSex(item.sex);
            // A levelRank of 3 shows "LV3".
            holder.level.setText(String.format(Locale.getDefault(),"LV%d",item.levelRank));

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows with a null or empty fansUserId ignore the click; otherwise the
                    // /mine/center route opens with that id as userId.
                    if(item.fansUserId != null && !"".equals(item.fansUserId)){
                        ARouter.getInstance().build("/mine/center").withString("userId",item.fansUserId).navigation();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public List<Fans> getItems() {
        return mItems;
    }

    public void setItems(List<Fans> mItems) {
        // Does not notify the RecyclerView, so callers refresh after setting items.
        this.mItems = mItems;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootView;
        View lineTop;
        View lineBottom;
        ImageView head;
        TextView nickName;
        SexImageView sexImageView;
        TextView level;
        TextView sign;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.mine_fans_item_root);
            lineTop = itemView.findViewById(R.id.mine_fans_item_line_top);
            lineBottom = itemView.findViewById(R.id.mine_fans_item_line_bottom);
            head = itemView.findViewById(R.id.mine_fans_item_head);
            nickName = itemView.findViewById(R.id.mine_fans_item_nick);
            sexImageView = itemView.findViewById(R.id.mine_fans_item_sex);
            level = itemView.findViewById(R.id.mine_fans_item_level);
            sign = itemView.findViewById(R.id.mine_fans_item_sign);
        }
    }
}
