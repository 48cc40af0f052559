/*
 * Binds the user's collected topics into RecyclerView rows showing type, title, HTML-rendered
 * content, view count, comment count and a cover image. Tapping the star opens a confirmation
 * dialog, and confirming passes the position and the item at that position to
 * OnCancelCollectListener. The adapter never removes the item itself. Tapping a row opens the
 * topic detail route for the item's id, started from the Activity with request code 1 so that
 * Activity receives the result.
 */
package com.fenrora.lifetime.mine.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.animation.FadeEnter.FadeEnter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.Collect;

import java.util.List;

public class MineCollectAdapter extends RecyclerView.Adapter<MineCollectAdapter.ViewHolder> {

    /**
     * An Activity rather than a plain Context, because navigation with a request code needs one to
     * start the topic page for a result.
     */
    private Activity mActivity;

    private List<Collect> mItems;

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootView;
        TextView type;
        ImageView img;
        ImageView star;
        TextView title;
        TextView content;
        TextView collectView;
        TextView comment;

        public ViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.mine_collect_item_root);
            type = itemView.findViewById(R.id.mine_collect_type);
            img = itemView.findViewById(R.id.mine_collect_item_img);
            star = itemView.findViewById(R.id.mine_collect_star);
            title = itemView.findViewById(R.id.mine_collect_title);
            content = itemView.findViewById(R.id.mine_collect_content);
            collectView = itemView.findViewById(R.id.mine_collect_view);
            comment = itemView.findViewById(R.id.mine_collect_comment);
        }
    }

    public MineCollectAdapter(Activity context) {
        this.mActivity = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(View.inflate(mActivity, R.layout.mine_layout_collect_item,null));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Collect item = mItems.get(position);

        if (item == null) return ;

        // A missing type falls back to "未知" and missing counts to "0"; a missing title or content
        // becomes an empty string.
        holder.type.setText(item.typeName == null ? "未知" : item.typeName);
        holder.title.setText(item.topicTitle == null ? "" : item.topicTitle);
        // Html.fromHtml turns the stored markup into styled text, so tags in topicContent are
        // rendered rather than shown literally.
        Spanned topicContent = Html.fromHtml(item.topicContent == null ? "":item.topicContent);
        holder.content.setText(topicContent);
        holder.collectView.setText(item.browseCount == null ? "0" : item.browseCount);
        holder.comment.setText(item.commentCount == null ? "0" : item.commentCount);

        GlideUtil.getInstance().loadUrl(holder.img,item.topicImage);

        holder.star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the star is tapped, not captured at bind time.
                cancelCollect(holder.getAdapterPosition());
            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 lets mActivity tell this result apart in onActivityResult.
                ARouter.getInstance().build("/app/common/TopicDetailActivity").withString("topic_info_id", item.id).navigation(mActivity,1);
            }
        });
    }

    private void cancelCollect(final int position) {

        final NormalDialog dialog = new NormalDialog(mActivity);
        dialog.content("确定取消该话题吗？")//
                .isTitleShow(false)
                .style(0)//
                .showAnim(new FadeEnter())//
                .show();
        // The first listener only closes the dialog. The second notifies the cancel listener, if
        // one is set, and then closes it.
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        if (cancelCollectListener != null) {
                            // The item is looked up from mItems when the user confirms, using the
                            // position taken when the star was tapped.
                            cancelCollectListener.onCancelCollect(position, mItems.get(position));
                        }
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public List<Collect> getItems() {
        return mItems;
    }

    /**
     * Keeps the caller's list by reference and does not notify the adapter; the caller must do so.
     */
    public void setItems(List<Collect> mItems) {
        this.mItems = mItems;
    }

    public interface OnCancelCollectListener {
        void onCancelCollect(int position, Collect item);
    }

    /**
     * While this is null, confirming in the dialog only closes it.
     */
    private OnCancelCollectListener cancelCollectListener;

    public void setCancelCollectListener(OnCancelCollectListener cancelCollectListener) {
        this.cancelCollectListener = cancelCollectListener;
    }

}
