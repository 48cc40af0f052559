/*
 * Renders a topic detail screen. Position 0 is a header built from a TopicItem, and positions 1
 * onward come from commentList, whose ItemData entries each carry their own view type: spacer,
 * section title or comment. Callers prepend highlighted comments with
 * notifyWonderfulCommentSetChanged, append pages with addCommentData, and replace the regular
 * comments with refreshCommentData while the highlighted ones are kept. Like and collect taps read
 * an id stored in the tapped view's tag and pass it to OnItemButtonClickedListener. The host then
 * reports a successful like through notifyLikeCommentSuccess and a bookmark change through
 * notifyMarkChanged, and these update both the model and the given view.
 */
package com.branenex.xjtfzsyyt.home.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branenex.xjtfzsyyt.home.R;
import com.branenex.xjtfzsyyt.home.bean.TopicComment;
import com.fenrora.lifetime.commonutils.bean.TopicItem;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.util.SizeUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class TopicDetailAdapter extends RecyclerView.Adapter<TopicDetailAdapter.ItemView> {

    private static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_SPACE = 1;

    public static final int VIEW_TYPE_TITLE = 2;

    public static final int VIEW_TYPE_COMMENT = 4;

    private TopicItem topicInfo;
    private List<ItemData> commentList = new ArrayList<>();

    private OnItemButtonClickedListener buttonClickedListener;

    /**
     * One row below the header. title is read only for title rows and comment only for comment
     * rows. itemType defaults to 0, which equals VIEW_TYPE_HEADER, so callers must set it;
     * otherwise the row inflates the header layout and binding matches no case.
     */
    public static class ItemData {
        String title;
        TopicComment comment;
        boolean isWonderful;
        int itemType;

        public ItemData(String title) {
            this.title = title;
        }

        public ItemData(TopicComment comment) {
            this.comment = comment;
        }

        /**
         * Returns this so calls chain, e.g. new
         * ItemData(comment).setItemType(VIEW_TYPE_COMMENT).setWonderful(true).
         */
        public ItemData setItemType(int type) {
            itemType = type;
            return this;
        }

        public ItemData setWonderful(boolean wonderFul) {
            isWonderful = wonderFul;
            return this;
        }
    }

    public TopicDetailAdapter(TopicItem topicInfo) {
        this.topicInfo = topicInfo;
    }

    @Override
    public ItemView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                view = inflater.inflate(R.layout.topic_detial_item_header, parent, false);
                break;
            case VIEW_TYPE_SPACE:
                view = inflater.inflate(R.layout.home_item_space, parent, false);
                break;
            case VIEW_TYPE_TITLE:
                // Title rows are a plain TextView built in code, which is why binding casts
                // itemView straight to TextView.
                TextView title = new TextView(parent.getContext());
                title.setTextSize(14);
                // Converts 10 dp to pixels so the padding scales with screen density.
                int padding = SizeUtils.dp2px(10);
                title.setPadding(padding, padding, padding, padding);
                title.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.Color9B9B));
                view = title;
                break;
            case VIEW_TYPE_COMMENT:
                view = inflater.inflate(R.layout.topic_detial_item_comment, parent, false);
                break;
        }
        return new ItemView(view);
    }

    @Override
    public void onBindViewHolder(ItemView holder, int position) {
        // Holders are recycled across positions, so any row-level listener is cleared on each
        // bind.
        holder.itemView.setOnClickListener(null);
        if (position == 0) {//topic header
            holder.topicTitle.setText(topicInfo.getTopicTitle());
            String html = topicInfo.getTopicContent();
            // Content containing "<html>" is parsed by Jsoup, and word-break is set on its body so
            // long unbroken text wraps in the WebView. Other content is loaded as-is; both paths
            // use a null base URL and UTF-8.
            if (html.contains("<html>")) {
                Document doc = Jsoup.parse(html);
                doc.body().attr("style", "word-break: break-word");
                html = doc.toString();
                holder.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            } else {
                holder.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }
            holder.topicTypeTag.setText(topicInfo.getTypeName());
            holder.commentTime.setText(topicInfo.getReleaseTime());
            holder.topicTypeTag.setText(topicInfo.getTypeName());
            holder.topicReadNum.setText(String.valueOf(topicInfo.getBrowseCount()));
            holder.topicComment.setText(String.valueOf(topicInfo.getCommentCount()));
            // The collect listener set in the ItemView constructor reads this tag back as the
            // topic id.
            holder.collect.setTag(topicInfo.getId());
            // The bookmark flag is compared case-insensitively; "Y" selects the filled icon.
            holder.collect.setImageResource(topicInfo.getIsMark().equalsIgnoreCase("Y") ? R.mipmap.collect_down : R.mipmap.collect);
        } else {
            // Subtracts 1 because position 0 is the header, which has no entry in commentList.
            final ItemData itemData = commentList.get(position - 1);
            switch (itemData.itemType) {
                case VIEW_TYPE_TITLE:
                    ((TextView) (holder.itemView)).setText(itemData.title);

                    break;
                case VIEW_TYPE_COMMENT:
                    holder.commentName.setText(itemData.comment.getUserName());
                    holder.commentLikedNumber.setText(String.valueOf(itemData.comment.getWonPraiseCount()));
                    // The like listener below reads this tag back as the comment id. Disabling the
                    // button once a comment is liked prevents repeat likes from the list.
                    holder.commentLikedNumber.setTag(itemData.comment.getId());
                    holder.commentLikedNumber.setEnabled(!itemData.comment.isLiked());
                    holder.commentLikedNumber.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A like on the user's own comment shows a warning and is not
                            // forwarded to the listener.
                            if (Data.getUserId().equals(itemData.comment.getUserId())) {
                                ToastUtils.showWarningToast("不能给自己点赞");
                                return;
                            }

                            if (buttonClickedListener != null) {
                                buttonClickedListener.likeButtonClicked(v, v.getTag().toString());
                            }
                        }
                    });
                    holder.commentContent.setText(itemData.comment.getCommentContent());
                    holder.commentTime.setText(itemData.comment.getCommentTime());
                    GlideUtil.getInstance().loadUrlDontAnimate(holder.commentAvatar, itemData.comment.getUserHeadUrl());
                    // Captured into a final local so the click opens the profile of the comment
                    // bound here, with need_login set to true.
                    final String userId = itemData.comment.getUserId();
                    holder.commentAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                ARouter.getInstance().build("/mine/center")
                                        .withString("userId", userId)
                                        .withBoolean("need_login", true)
                                        .navigation();
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return commentList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Must match the offset used in onBindViewHolder: the header has its own type and every
        // other row uses its stored itemType.
        return position == 0 ? VIEW_TYPE_HEADER : commentList.get(position - 1).itemType;
    }

    /**
     * Inserts at index 0, so the highlighted comments appear right under the header, ahead of
     * every entry already present.
     */
    public void notifyWonderfulCommentSetChanged(List<ItemData> dataList) {
        commentList.addAll(0, dataList);
        notifyDataSetChanged();
    }

    public void addCommentData(List<ItemData> dataList) {
        commentList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Keeps the entries flagged wonderful in their current order, then appends the new data. For
     * example, [W1, W2, R1, R2] refreshed with [R3] becomes [W1, W2, R3]; title and spacer rows
     * survive only if they are flagged.
     */
    public void refreshCommentData(List<ItemData> dataList) {
        List<ItemData> wonderful = new ArrayList<>();
        for (ItemData item : commentList) {
            if (item.isWonderful) {
                wonderful.add(item);
            }
        }
        commentList.clear();
        commentList.addAll(wonderful);
        commentList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void notifyTopicDetailChanged(TopicItem topicInfo) {
        this.topicInfo = topicInfo;
        notifyDataSetChanged();
    }

    public void notifyLikeCommentSuccess(TextView likeCommentView, String commentId) {
        // a wonderful comment may also appear again in the regular list, so keep searching after a wonderful match
        for (ItemData data : commentList) {
            // Every matching wonderful entry is updated, but the loop stops at the first matching
            // entry that is not wonderful.
            if (data.comment != null && data.comment.getId().equals(commentId)) {
                data.comment.setCanUp("N");
                data.comment.setWonPraiseCount(data.comment.getWonPraiseCount() + 1);
                if (!data.isWonderful) {
                    break;
                }
            }
        }

        // The visible count comes from the view's current text, not the model: "12" becomes "13",
        // and the button is then disabled.
        int likeNum = Integer.valueOf(likeCommentView.getText().toString()) + 1;
        likeCommentView.setText(String.valueOf(likeNum));
        likeCommentView.setEnabled(false);
    }

    /**
     * Writes "Y" or "N" into the model and sets the icon from it, keeping both in step with what
     * onBindViewHolder would show.
     */
    public void notifyMarkChanged(ImageView markView, boolean isMark) {
        topicInfo.setIsMark(isMark ? "Y" : "N");
        markView.setImageResource(topicInfo.getIsMark().equalsIgnoreCase("Y") ? R.mipmap.collect_down : R.mipmap.collect);
    }

    /**
     * Returns true only for exactly "Y", which is what notifyMarkChanged writes.
     */
    public boolean isMarked() {
        return topicInfo.getIsMark().equals("Y");
    }

    /**
     * Removes every comment-side row while the header stays, since getItemCount always adds one.
     */
    public void clearComments() {
        commentList.clear();
        notifyDataSetChanged();
    }

    public TopicItem getTopicInfo() {
        return topicInfo;
    }

    /**
     * Serves every view type. findViewById returns null for ids a layout lacks, so each bind
     * branch touches only its own views, and the collect listener is attached only when that view
     * exists.
     */
    class ItemView extends RecyclerView.ViewHolder {

        TextView topicTypeTag, topicTitle, topicReadNum, topicComment, commentName, commentTime, commentContent, commentLikedNumber;
        WebView webView;
        ImageView collect, commentAvatar;

        ItemView(View itemView) {
            super(itemView);
            topicTypeTag = itemView.findViewById(R.id.type_tag);
            topicTitle = itemView.findViewById(R.id.topic_title);
            webView = itemView.findViewById(R.id.topic_message);
            topicReadNum = itemView.findViewById(R.id.topic_read);
            topicComment = itemView.findViewById(R.id.topic_comment);
            collect = itemView.findViewById(R.id.collect);
            commentName = itemView.findViewById(R.id.name);
            commentTime = itemView.findViewById(R.id.time);
            commentContent = itemView.findViewById(R.id.comment);
            commentLikedNumber = itemView.findViewById(R.id.like_num);
            commentAvatar = itemView.findViewById(R.id.avatar);
            if (collect != null)
                collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (buttonClickedListener != null) {
                            buttonClickedListener.collectButtonClicked(v,v.getTag().toString());
                        }
                    }
                });
        }
    }

    /**
     * Implemented by the host to perform the like or bookmark action. Each method receives the
     * tapped view and the id read from its tag.
     */
    public interface OnItemButtonClickedListener {

        void likeButtonClicked(View button, String commentID);

        void collectButtonClicked(View button,String topicId);
    }

    /**
     * May stay null, in which case like and collect taps are ignored after the self-like check.
     */
    public void setButtonClickedListener(OnItemButtonClickedListener listener) {
        this.buttonClickedListener = listener;
    }

}
