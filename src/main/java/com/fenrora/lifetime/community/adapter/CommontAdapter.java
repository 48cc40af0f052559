/*
 * setList stores the comments, onCreateViewHolder inflates a pk_comment_item row into a MyHolder,
 * and onBindViewHolder copies the PkComment at that position into the holder's views, loading the
 * avatar through GlideUtil.
 */
package com.fenrora.lifetime.community.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.PkComment;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment list adapter: each row shows the commenter's avatar and name, the time and the comment.
 */
public class CommontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Starts as an empty list so getItemCount works before setList is called; setList replaces the
     * reference without notifying, so the caller must refresh the view.
     */
    List<PkComment> list = new ArrayList<>();

    public void setList(List<PkComment> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();

        RecyclerView.ViewHolder holder = new MyHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pk_comment_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        MyHolder holder = (MyHolder) viewHolder;
        PkComment comment = list.get(i);
        GlideUtil.getInstance().loadUrlHeadImage(holder.head_image, comment.getAvatar());
        holder.releaseName.setText(comment.getNickName());
        // The creation time is shown exactly as the string the bean holds, with no formatting
        // here.
        holder.releaseTime.setText(comment.getCreateTime());
        holder.content.setText(comment.getContent());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each child view once when the holder is created, so binding only sets values.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        TextView opinion, releaseName, releaseTime, content;//是否点赞  发布人  发布时间 评论内容
        ImageView head_image;//头像

        public MyHolder(View itemView) {
            super(itemView);
            opinion = itemView.findViewById(R.id.opinion);
            head_image = itemView.findViewById(R.id.head_image);
            releaseName = itemView.findViewById(R.id.release_name);
            releaseTime = itemView.findViewById(R.id.release_time);
            content = itemView.findViewById(R.id.content);
        }
    }
}
