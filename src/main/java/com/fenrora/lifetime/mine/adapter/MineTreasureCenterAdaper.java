/*
 * Shows an activity feed, pairing each actor's avatar and name with an action line and a card for
 * the target item. The caller supplies rows through setItems. setSelf makes every row name its
 * actor as "me" instead of the user name. onBindViewHolder handles three log types, topic,
 * treasure and shared skill, which decide the action line text, whether the comment and type
 * labels show, and which route the card opens on a tap. Tapping the avatar opens that user's
 * center page unless it belongs to the logged-in user.
 */
package com.fenrora.lifetime.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.bean.TreasureDetailsBean;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.DynamicNewItem;

import java.util.List;

public class MineTreasureCenterAdaper extends  RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;
    private List<DynamicNewItem> mItems;
    /**
     * When true, every row shows "我" ("me") instead of the entry's user name. It is set through
     * setSelf and applies to all rows alike.
     */
    private boolean isSelf = false;

    public MineTreasureCenterAdaper(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_mine_center_dynamic_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        MyHolder holder = (MyHolder)h;
        // Skips binding when the list is not set or the entry at this position is null.
        if(mItems != null && mItems.get(position) != null){
            final DynamicNewItem item = mItems.get(position);
            GlideUtil.getInstance().loadUrlHeadImage(holder.headView, item.getAvatar());
            if(isSelf){
                holder.nickName.setText("我");
            }else {
                holder.nickName.setText(item.getUserName() == null ? "" : item.getUserName());
            }
            GlideUtil.getInstance().loadUrl(holder.topicView, item.getHeadImg());
            // TextUtils.equals tolerates a null log type, which then matches none of the three
            // branches.
            if (TextUtils.equals(item.getLogType(),"TOPIC")) {
                // Topic entries show the handle type's display name as the action line, with the
                // comment text in its own view below.
                holder.operate.setText(item.getHandleTypeName());
                // Collect actions show no comment text. This compares the display name, not a type
                // code, so the label text must match exactly. A null name shows the comment text.
                if ("收藏了".equals(item.getHandleTypeName())){
                    holder.content.setVisibility(View.GONE);
                }else {
                    holder.content.setText(item.getCommentContent() == null ? "" : item.getCommentContent());
                    holder.content.setVisibility( View.VISIBLE);
                }
                //话题动态列表点击
                holder.topicRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the topic detail, passing the entry's topic id as the extra
                        // topic_info_id.
                        ARouter.getInstance().build("/app/common/TopicDetailActivity").withString("topic_info_id",item.getTopicId()).navigation();
                    }
                });
                holder.topicType.setVisibility( View.VISIBLE);
                holder.topicType.setText(item.getTopicTypeName() == null ? "" : item.getTopicTypeName());
                holder.topicContent.setText(item.getTopicTitle() == null ? "" : item.getTopicTitle());
            }else if (TextUtils.equals(item.getLogType(),"TREASURE")){
                // Treasure entries use the comment content as the action line and hide both the
                // topic type and the separate comment view.
                holder.operate.setText(item.getCommentContent());
                holder.topicType.setVisibility( View.GONE);
                holder.content.setVisibility( View.GONE);
                //换宝动态列表点击
                holder.topicRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request bean gets only a treasure id, taken from the entry's topic
                        // id, and is passed as the serializable extra exchange_data.
                        TreasureDetailsBean.ExchangeRequestListBean requestListBean = new TreasureDetailsBean.ExchangeRequestListBean();
                        requestListBean.setTreasureId(item.getTopicId());
                        ARouter.getInstance().build("/share/treasure/details").withSerializable("exchange_data",requestListBean).navigation();
                    }
                });
                 // Treasure and shared-skill cards show the topic content, while topic cards show
                 // the topic title.
                 holder.topicContent.setText(item.getTopicContent() == null ? "" : item.getTopicContent());

            }else if (TextUtils.equals(item.getLogType(),"SHARE_SKILL")){
                holder.operate.setText(item.getCommentContent());
                holder.topicType.setVisibility( View.GONE);
                holder.content.setVisibility( View.GONE);
                //服务动态列表点击
                holder.topicRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the other two types, this route passes the entry's own id rather
                        // than its topic id.
                        ARouter.getInstance().build("/share/ShareSkillDetailActivity").withString("id",item.getId()).navigation();
                    }
                });
                holder.topicContent.setText(item.getTopicContent() == null ? "" : item.getTopicContent());
            }
            // The time is set for every row whatever its log type, with a null time shown as empty
            // text.
            holder.topicDatetime.setText(item.getLogTime() == null ? "" : item.getLogTime());
            holder.headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The profile opens unless the viewer is logged in and both ids are present
                    // and equal. Logged in as user 7, tapping an entry by user 7 does nothing,
                    // while tapping user 8, or any avatar while logged out, opens that user's
                    // center.
                    if(!Data.isLogin()||item.getUserId()==null||Data.getUserId()==null||!Data.getUserId().equals(item.getUserId())) {
                        ARouter.getInstance().build("/mine/center").withString("userId",item.getUserId()).navigation();
                    }
                }
            });
        }
    }

    /**
     * Maps a numeric handle type to an action label: "1" comment, "2" collect, "3" like. Null or
     * any other value gives an empty string. The "2" label is the same text the topic branch
     * checks to hide the comment.
     */
    private String getOperateTxt(String handleType) {
        String txt= "";
        if (handleType==null){
            txt="";
        }else if (handleType.equals("1")) {
            txt = "评论了";
        }else if (handleType.equals("2")) {
            txt = "收藏了" ;
        }else if (handleType.equals("3")){
            txt = "点赞了";
        }
        return txt;
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public void setItems(List<DynamicNewItem> items){
        // Replaces the list reference without notifying the RecyclerView, so the caller must
        // refresh the adapter for new rows to appear.
        this.mItems = items;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    /**
     * Views are looked up once per inflated row, so binding only fills them.
     */
    class MyHolder extends RecyclerView.ViewHolder {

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

        public MyHolder(View itemView) {
            super(itemView);

            headView = (ImageView)itemView.findViewById(R.id.mine_center_dynamic_item_head);
            topicView = (ImageView)itemView.findViewById(R.id.mine_center_dynamic_item_topic_icon);
            nickName = (TextView)itemView.findViewById(R.id.mine_center_dynamic_item_nick);
            targetNickName = (TextView)itemView.findViewById(R.id.mine_center_dynamic_item_target_nick);
            suffix = (TextView)itemView.findViewById(R.id.mine_center_dynamic_item_suffix);
            operate = (TextView)itemView.findViewById(R.id.mine_center_dynamic_item_opr);
            content = (TextView)itemView.findViewById(R.id.mine_center_dynamic_item_content);
            topicContent = (TextView)itemView.findViewById(R.id.mine_center_dynamic_item_topic_content);
            topicType = (TextView)itemView.findViewById(R.id.mine_center_dynamic_item_topic_type);
            topicDatetime = (TextView)itemView.findViewById(R.id.mine_center_dynamic_item_topic_datetime);
            topicRoot = (LinearLayout)itemView.findViewById(R.id.mine_center_dynamic_item_topic_root);

        }
    }
}
