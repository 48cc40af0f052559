/*
 * Shows topic rows in a RecyclerView from a list the adapter owns. Page loads, count patches and
 * item swaps all edit that list and then call the no-argument notifyDataSetChanged(), so every
 * visible row rebinds.
 */
package com.branenex.xjtfzsyyt.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branenex.xjtfzsyyt.home.R;
import com.fenrora.lifetime.commonutils.bean.TopicItem;
import com.fenrora.lifetime.commonutils.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so nothing shows until a page is added. Positions from RecyclerView index
     * straight into this list.
     */
    private List<TopicItem> topicItemList = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Passing parent with false gives the row its layout params while leaving RecyclerView to
        // attach it.
        return new ItemView(layoutInflater.inflate(R.layout.health_dynamic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        TopicItem topicItem=topicItemList.get(position);
        // The cast holds because onCreateViewHolder only ever creates ItemView.
        ItemView holder= (ItemView) h;
        holder.topicTitle.setText(topicItem.getTopicTitle());
        // String.valueOf matters here: setText(int) would read a count such as 12 as a resource id
        // instead of showing the text "12".
        holder.topicReadNum.setText(String.valueOf(topicItem.getBrowseCount()));
        holder.topicComment.setText(String.valueOf(topicItem.getCommentCount()));
        GlideUtil.getInstance().loadUrl(holder.topicIcon,topicItem.getTopicImage());
    }

    @Override
    public int getItemCount() {
        return  topicItemList.size();
    }

    /**
     * Copies only the browse and comment counts onto the item already stored, keeping its title,
     * image and content. The position must be inside the list or get throws.
     */
    public void updateTopicItem(int position, TopicItem topicItem) {
        TopicItem topic=topicItemList.get(position);
        topic.setBrowseCount(topicItem.getBrowseCount());
        topic.setCommentCount(topicItem.getCommentCount());
        notifyDataSetChanged();
    }

    /**
     * With isRefresh true the list is replaced by topicList; with false the page is appended, so
     * 10 shown rows plus a page of 10 gives 20.
     */
    public void notifyDataSetChanged(List<TopicItem> topicList, boolean isRefresh) {
        Log.e("ssss","="+isRefresh);
        if(isRefresh)
            topicItemList.clear();
        topicItemList.addAll(topicList);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged(TopicItem topicItem, int position) {
        //保留原有条目的文章内容
        if (topicItem!=null) {
            // Removing and reinserting at the same index keeps row order, and the old item's
            // content is copied onto the new one before it goes in. A null topicItem changes
            // nothing and triggers no refresh.
            TopicItem topic=topicItemList.remove(position);
            topicItem.setTopicContent(topic.getTopicContent());
            topicItemList.add(position,topicItem);
            notifyDataSetChanged();
        }
    }

    private class ItemView extends RecyclerView.ViewHolder {
        TextView topicTitle;
        ImageView topicIcon;
        TextView topicComment;
        TextView topicReadNum;

        ItemView(View itemView) {
            super(itemView);
            topicTitle=itemView.findViewById(R.id.title_name);
            topicIcon=itemView.findViewById(R.id.image);
            topicComment=itemView.findViewById(R.id.topic_comment);
            topicReadNum=itemView.findViewById(R.id.topic_read);
        }
    }

    /**
     * Returns the stored object itself, so edits made through it appear once the adapter is next
     * notified.
     */
    public TopicItem getItem(int position) {
        return topicItemList.get(position);
    }

}
