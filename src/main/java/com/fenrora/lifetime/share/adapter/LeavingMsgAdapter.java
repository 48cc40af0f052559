/*
 * Adapter that lists the comments of a treasure detail, one row per CommentListBean with avatar,
 * name, time and text. setData replaces the list and addData appends a further batch to it, and
 * each is followed by a redraw of every row.
 */
package com.fenrora.lifetime.share.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.bean.TreasureDetailsBean;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.view.CircleImageView;
import com.fenrora.lifetime.share.R;

import java.util.ArrayList;
import java.util.List;

public class LeavingMsgAdapter extends RecyclerView.Adapter<LeavingMsgAdapter.LeavingMsgHolder> {
    private Context mContext;

    /**
     * Starts empty so that addData works before any setData. After setData this field is the
     * caller's own list.
     */
    private List<TreasureDetailsBean.CommentListBean> mData = new ArrayList<>();

    /**
     * 构造方法
     */
    public LeavingMsgAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<TreasureDetailsBean.CommentListBean> data) {
        this.mData = data;
        this.notifyDataSetChanged();
    }

    /**
     * Appends into whatever list mData holds, so after setData the caller's list grows as well;
     * the whole-set notify redraws rows already shown.
     */
    public void addData(List<TreasureDetailsBean.CommentListBean> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public LeavingMsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_treasure_details_leavingmsg, parent, false);
        return new LeavingMsgHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LeavingMsgHolder holder, final int position) {
        // position is always below mData.size(), because getItemCount returns exactly that size.
        TreasureDetailsBean.CommentListBean commentListBean = mData.get(position);
        holder.mName.setText(commentListBean.getUserName());
        holder.mTime.setText(commentListBean.getCommentTime());
        holder.mContent.setText(commentListBean.getContent());

        // The avatar is loaded from the bean's URL through the shared GlideUtil instance, and no
        // placeholder is passed here.
        GlideUtil.getInstance().loadUrl(holder.mCircleImageView,commentListBean.getUserImg());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class LeavingMsgHolder extends RecyclerView.ViewHolder {
        public CircleImageView mCircleImageView;
        public TextView mName, mTime, mContent;

        public LeavingMsgHolder(View itemView) {
            super(itemView);
            mCircleImageView = itemView.findViewById(R.id.leavingMsgIv);
            mName = itemView.findViewById(R.id.leavingMsgNameTv);
            mTime = itemView.findViewById(R.id.leavingMsgTimeTv);
            mContent = itemView.findViewById(R.id.leavingMsgContent);
        }
    }

}
