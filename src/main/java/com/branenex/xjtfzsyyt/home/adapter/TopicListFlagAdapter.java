/*
 * Shows topic cards with a type tag and a content preview in a RecyclerView, from a list the
 * adapter owns. notifyDataSetChanged(list) replaces that list, addData appends to it, and
 * notifyDataSetChanged(item, position) swaps one entry; each ends in a full rebind.
 */
package com.branenex.xjtfzsyyt.home.adapter;

import android.support.v7.widget.RecyclerView;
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

public class TopicListFlagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TopicItem> topicItemList = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // ItemView looks up six ids in this layout, and an id missing from it would leave that
        // field null and make binding throw.
        return new ItemView(layoutInflater.inflate(R.layout.home_item_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemView.
        ItemView holder=(ItemView)vHolder;
        TopicItem topicItem = topicItemList.get(position);
        holder.topicTitle.setText(topicItem.getTopicTitle());
        holder.topicMessage.setText(topicItem.getTopicContent());
        holder.topicTypeTag.setText(topicItem.getTypeName());
        // Counts go through String.valueOf so that setText receives text rather than an int it
        // would treat as a resource id.
        holder.topicReadNum.setText(String.valueOf(topicItem.getBrowseCount()));
        holder.topicComment.setText(String.valueOf(topicItem.getCommentCount()));
        GlideUtil.getInstance().loadUrl(holder.topicIcon,topicItem.getTopicImage());
    }

    @Override
    public int getItemCount() {
        return topicItemList.size();
    }

    /**
     * Always discards the current rows first, so it suits a first page or a reload; later pages go
     * through addData.
     */
    public void notifyDataSetChanged(List<TopicItem> topicList) {
        topicItemList.clear();
        topicItemList.addAll(topicList);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged(TopicItem topicItem, int position) {
        //保留原有条目的文章内容
        if (topicItem!=null) {
            // Keeps the position and the old item's topicContent while taking every other field
            // from the new object. The position must be a valid index, and a null topicItem leaves
            // the list untouched without a refresh.
            TopicItem topic=topicItemList.remove(position);
            topicItem.setTopicContent(topic.getTopicContent());
            topicItemList.add(position,topicItem);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the stored object itself, so edits made through it appear once the adapter is next
     * notified.
     */
    public TopicItem getItem(int position) {
        return topicItemList.get(position);
    }

    public void addData(List<TopicItem> topicList) {
        topicItemList.addAll(topicList);
        notifyDataSetChanged();
    }

    class ItemView extends RecyclerView.ViewHolder {
        TextView topicTypeTag;
        TextView topicTitle;
        TextView topicMessage;
        TextView topicReadNum;
        TextView topicComment;
        ImageView topicIcon;
        ItemView(View itemView) {
            super(itemView);
            topicTypeTag=itemView.findViewById(R.id.type_tag);
            topicTitle=itemView.findViewById(R.id.topic_title);
            topicMessage=itemView.findViewById(R.id.topic_message);
            topicReadNum=itemView.findViewById(R.id.topic_read);
            topicComment=itemView.findViewById(R.id.topic_comment);
            topicIcon=itemView.findViewById(R.id.icon);

        }
    }

}
