/*
 * Lists help topics by title and opens the matching detail page through ARouter when a row is
 * tapped. The last row is styled differently from the others: its divider spans the full width and
 * a spacer view is shown below it.
 */
package com.fenrora.lifetime.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.util.SizeUtils;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.HelpItem;

import java.util.List;

public class MineHelpAdapter extends RecyclerView.Adapter<MineHelpAdapter.ViewHolder> {

    private Context mContent;

    private List<HelpItem> mItems;

    public MineHelpAdapter(Context context) {
        mContent = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(mContent, R.layout.mine_layout_help_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HelpItem item = mItems.get(position);
        if (item != null) {
            holder.title.setText(item.title == null ? "" : item.title);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.lineBottom.getLayoutParams();
            if(params != null){
                // Both branches run on each bind because holders are recycled. Other rows get a
                // 15dp inset divider and a hidden spacer. Nothing is changed when the line has no
                // layout params.
                if (position == mItems.size() - 1) {
                    params.leftMargin = 0;
                    holder.placeView.setVisibility(View.VISIBLE);
                } else {
                    params.leftMargin = SizeUtils.dp2px(15);
                    holder.placeView.setVisibility(View.GONE);
                }
            }

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's id is passed to /mine/helpDetail as the helpId extra.
                    ARouter.getInstance().build("/mine/helpDetail").withString("helpId", item.id).navigation();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public List<HelpItem> getItems() {
        return mItems;
    }

    public void setItems(List<HelpItem> mItems) {
        this.mItems = mItems;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootView;
        View lineBottom;
        TextView title;
        View placeView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.mine_help_item_root);
            lineBottom = itemView.findViewById(R.id.mine_help_item_line);
            title = itemView.findViewById(R.id.mine_help_item_title);
            placeView = itemView.findViewById(R.id.mine_help_item_place);
        }
    }
}
