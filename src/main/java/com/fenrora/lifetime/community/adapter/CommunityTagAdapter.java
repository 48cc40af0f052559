/*
 * Shows selectable rating tags in a BaseAdapter for grid- or list-style views. A tap flips the
 * select flag on the CommentsBean itself and restyles the tag. The selection lives only in the
 * beans, so whoever holds the list reads the chosen tags from it. Unlike the RecyclerView
 * adapters, setList refreshes the view at once.
 */
package com.fenrora.lifetime.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.CommentsBean;

import java.util.List;

/**
 * 评价标签：点一下选中或取消，选中状态记在 CommentsBean 里（对话框提交时读它）。
 */
public class CommunityTagAdapter extends BaseAdapter {
    private final Context context;
    private List<CommentsBean> list;

    public CommunityTagAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<CommentsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call builds a fresh view, and its click handler is
        // always tied to the bean at this position.
        final TextView tag = (TextView) LayoutInflater.from(context).inflate(R.layout.community_tag_item, parent, false);
        final CommentsBean bean = list.get(position);
        tag.setText(bean.getContent());
        show(tag, bean.isSelect());
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first and the style is then taken from the new value, so the
                // look always matches the bean.
                bean.setSelect(!bean.isSelect());
                show(tag, bean.isSelect());
            }
        });
        return tag;
    }

    /**
     * A selected tag gets white text on orange, and an unselected one gets grey text on light
     * grey; setSelected also lets selector drawables follow the state.
     */
    private static void show(TextView tag, boolean select) {
        tag.setSelected(select);
        tag.setTextColor(select ? Color.WHITE : Color.parseColor("#666666"));
        tag.setBackgroundColor(select ? Color.parseColor("#FF7A1A") : Color.parseColor("#F0F0F0"));
    }
}
