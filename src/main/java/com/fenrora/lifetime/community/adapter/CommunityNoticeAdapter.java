/*
 * Shows notices as rows with a title, a creation time and an optional content line, read straight
 * from a list of NoticeBean set by the caller.
 */
package com.fenrora.lifetime.community.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.NoticeBean;

import java.util.List;

public class CommunityNoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * setList only swaps this reference and does not notify; a null list shows zero rows through
     * getItemCount.
     */
    List<NoticeBean> list;

    public void setList(List<NoticeBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.community_notice_item, viewGroup, false);
        RecyclerView.ViewHolder holder = new CommunityNoticeHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        final CommunityNoticeHolder holder = (CommunityNoticeHolder) viewHolder;
        holder.noticeItemTitleName.setText(list.get(i).getNoticeTitle());
        holder.noticeItemTime.setText(list.get(i).getCreateTime());
        // TextUtils.isEmpty treats null and empty text alike, so a notice without content
        // collapses the content view with GONE.
        if(TextUtils.isEmpty(list.get(i).getNoticeContent())){
            holder.noticeItemContent.setVisibility(View.GONE);
        }else{
            // Visibility is restored here because a recycled holder may come from a notice whose
            // content was empty.
            holder.noticeItemContent.setVisibility(View.VISIBLE);
            holder.noticeItemContent.setText(list.get(i).getNoticeContent());
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Finds the three text views once per holder, so binding only sets text.
     */
    class CommunityNoticeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView noticeItemTitleName, noticeItemTime, noticeItemContent;

        public CommunityNoticeHolder(View itemView) {
            super(itemView);
            noticeItemTitleName = itemView.findViewById(R.id.notice_item_title_name);
            noticeItemTime = itemView.findViewById(R.id.notice_item_time);
            noticeItemContent = itemView.findViewById(R.id.notice_item_content);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
