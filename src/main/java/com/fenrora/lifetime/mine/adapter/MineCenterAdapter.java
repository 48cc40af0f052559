/*
 * Binds activity entries into RecyclerView rows, each describing who acted, what they did and the
 * topic they acted on. The handleType string drives three parts of a row: whether a target
 * nickname with a suffix is shown, whether comment content is shown, and the verb returned by
 * getOperateTxt. After setSelf(true), the actor is shown as "我" instead of the nickname. Tapping
 * the topic block opens the topic detail route with the topic id. Tapping the avatar opens the
 * user center unless it is the logged-in user's own avatar.
 */
package com.fenrora.lifetime.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.DynamicItem;

import java.util.List;

public class MineCenterAdapter extends RecyclerView.Adapter<MineCenterAdapter.ViewHolder> {

    private Context mContext;

    private List<DynamicItem> mItems;

    /**
     * Set by setSelf; when true, every row names the actor as "我" rather than item.userNickname.
     */
    private boolean isSelf = false;

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView headView;
        ImageView topicView;
        TextView nickName;

        TextView targetNickName;

        TextView suffix;

        TextView operate;

        TextView content;
        TextView topicContent;
        TextView topicType;
        TextView topicDatetime;

        LinearLayout topicRoot;

        public ViewHolder(View itemView) {
            super(itemView);

            headView = itemView.findViewById(R.id.mine_center_dynamic_item_head);

            topicView = itemView.findViewById(R.id.mine_center_dynamic_item_topic_icon);

            nickName = itemView.findViewById(R.id.mine_center_dynamic_item_nick);

            targetNickName = itemView.findViewById(R.id.mine_center_dynamic_item_target_nick);

            suffix = itemView.findViewById(R.id.mine_center_dynamic_item_suffix);

            operate = itemView.findViewById(R.id.mine_center_dynamic_item_opr);

            content = itemView.findViewById(R.id.mine_center_dynamic_item_content);
            topicContent = itemView.findViewById(R.id.mine_center_dynamic_item_topic_content);
            topicType = itemView.findViewById(R.id.mine_center_dynamic_item_topic_type);
            topicDatetime = itemView.findViewById(R.id.mine_center_dynamic_item_topic_datetime);

            topicRoot = itemView.findViewById(R.id.mine_center_dynamic_item_topic_root);
        }
    }

    public MineCenterAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(View.inflate(mContext, R.layout.layout_mine_center_dynamic_item, null));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null list or a null entry at this position leaves the holder's views untouched.
        if (mItems == null) return ;
        if (mItems.get(position) == null) return ;
        final DynamicItem item = mItems.get(position);
        //头像
        GlideUtil.getInstance().loadUrlHeadImage(holder.headView, item.avatarUrl);
        //昵称
        if (isSelf) {
            holder.nickName.setText("我");
        } else {
            holder.nickName.setText(item.userNickname == null ? "" : item.userNickname);
        }

        //targetNickName
        if (item.handleType != null && item.handleType.equals("3")) {
            holder.targetNickName.setText(item.praiseUserNickName == null ? "" : item.praiseUserNickName);
            holder.suffix.setText("的评论");
            holder.suffix.setVisibility(View.VISIBLE);
        } else {
            holder.targetNickName.setText("");
            holder.suffix.setVisibility(View.GONE);
        }
        //content
        if (item.handleType != null && item.handleType.equals("2")) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setText(item.commentContent == null ? "" : item.commentContent);
            holder.content.setVisibility(View.VISIBLE);
        }

        //operate
        holder.operate.setText(getOperateTxt(item.handleType));

        //topic
        GlideUtil.getInstance().loadUrl(holder.topicView, item.topicImageUrl);

        holder.topicContent.setText(item.topicTitle == null ? "" : item.topicTitle);
        holder.topicType.setText(item.topicTypeName == null ? "" : item.topicTypeName);
        holder.topicDatetime.setText(item.timeConvert == null ? "" : item.timeConvert);

        holder.topicRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/app/common/TopicDetailActivity").withString("topic_info_id",item.topicId).navigation();
            }

        });
        holder.headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar tap is ignored only when a user is logged in and item.userId equals
                // Data.getUserId(). Otherwise, including when either id is null or no one is
                // logged in, it navigates to /mine/center with item.userId.
                if (Data.isLogin() && item.userId != null && Data.getUserId() != null && Data.getUserId().equals(item.userId)) {//自己的头像
                } else {
                    ARouter.getInstance().build("/mine/center").withString("userId", item.userId).navigation();
                }
            }
        });
    }

    /**
     * handleType（评论、点赞、收藏等类型：1-评论，2-收藏，3-点赞）
     */
    private String getOperateTxt(String handleType) {
        // Maps "1", "2" and "3" to the matching verb; null or any other value yields an empty
        // string. For example, "2" gives "收藏了".
        String txt = "";
        if (handleType == null) {
            txt = "";
        } else if (handleType.equals("1")) {
            txt = "评论了";
        } else if (handleType.equals("2")) {
            txt = "收藏了";
        } else if (handleType.equals("3")) {
            txt = "点赞了";
        }
        return txt;
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Stores the caller's list without copying it or notifying the adapter. The caller must
     * trigger a notify for new rows to appear.
     */
    public void setItems(List<DynamicItem> mItems) {
        this.mItems = mItems;
    }

    /**
     * Call before binding; rows already shown keep their old nickname until they are rebound.
     */
    public void setSelf(boolean self) {
        isSelf = self;
    }
}
