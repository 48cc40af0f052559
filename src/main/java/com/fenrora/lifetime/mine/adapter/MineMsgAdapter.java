/*
 * Shows a list of Message items in a RecyclerView as text rows or image-and-text rows, each filled
 * with title, content and creation time, and coloured by whether the message's isRead flag is "Y".
 * getItemViewType picks the row kind. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the holder and hands it to the matching bind method. Clicking a text row
 * either passes an unread message to the registered OnItemClickListener or routes it by type
 * through toTargetPage. The row then marks the message read in memory. The caller owns the list
 * through setItems and refreshes the RecyclerView itself.
 */
package com.fenrora.lifetime.mine.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.Message;

import java.util.List;

public class MineMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes produced by getItemViewType and matched in both onCreateViewHolder and
     * onBindViewHolder, so the three methods must agree on them.
     */
    private static final int MSG_TXT = 0;
    private static final int MSG_IMG_TXT = 1;

    /**
     * Receives clicks on text rows whose isRead is exactly "N"; other clicks go to toTargetPage
     * instead.
     */
    public interface OnItemClickListener{
        void onItemClick(Message msg);
    }

    /**
     * Caller-supplied list, possibly null; the adapter reads it by position on every bind and does
     * not copy it.
     */
    private List<Message> mItems;

    /**
     * Context used to inflate every row layout.
     */
    private Activity mActivity;

    private OnItemClickListener itemClickListener;

    public MineMsgAdapter(Activity context) {
        mActivity = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The layout is inflated without a parent view; RecyclerView attaches the returned row
        // itself.
        if(viewType == MSG_TXT){
            return new TxtViewHolder(View.inflate(mActivity, R.layout.mine_layout_msg_txt_item, null));
        }else if (viewType == MSG_IMG_TXT){
            return new ImgTxtViewHolder(View.inflate(mActivity, R.layout.mine_layout_msg_img_txt_item, null));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type is recomputed from the position, which matches the type used to create the
        // holder as long as the list has not changed in between.
        int viewType = getItemViewType(position);

        if(viewType == MSG_TXT){
            TxtViewHolder txtVH = (TxtViewHolder) holder;
            Message msg = mItems.get(position);
            // A null message leaves the holder as it was, with no text, colour or click listener
            // set on this pass.
            if(txtVH != null && msg != null){
                bindViewForTxt(txtVH, msg);
            }
        }else if (viewType == MSG_IMG_TXT){
            ImgTxtViewHolder imgTxtVH = (ImgTxtViewHolder) holder;
            Message msg = mItems.get(position);
            if(imgTxtVH != null && msg != null){
                bindViewForImgTxt(imgTxtVH, msg);
            }
        }

    }

    /**
     * Sets the read or unread colours, fills the three texts with empty strings in place of null
     * fields, and installs a click listener bound to this message.
     */
    private void bindViewForTxt(TxtViewHolder txtVH, final Message msg) {

        // Only the exact value "Y" counts as read; null or any other value shows the unread
        // colours, with title and content coloured differently.
        if(msg.isRead != null && msg.isRead.equals("Y")){
            txtVH.titleTV.setTextColor(0XFFAAB4BE);
            txtVH.contentTV.setTextColor(0XFFAAB4BE);
        }else{
            txtVH.titleTV.setTextColor(0XFF3C3C3C);
            txtVH.contentTV.setTextColor(0XFF66737F);
        }
        txtVH.titleTV.setText(msg.title == null ? "" : msg.title);
        txtVH.contentTV.setText(msg.content == null ? "" : msg.content);
        txtVH.dateTimeTV.setText(msg.createTime == null ? "" : msg.createTime);

        // A new listener is installed on every bind, so a recycled row never keeps the previous
        // message's handler.
        txtVH.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only isRead "N" with a listener set goes to the listener, and that path does not
                // navigate here. For example, "N" with no listener, null, or "Y" all go straight
                // to toTargetPage.
                if("N".equals(msg.isRead)&& itemClickListener!=null){
                    itemClickListener.onItemClick(msg);
                }else{
                    toTargetPage(msg);
                }
                // Set after either path, on the message object only; the row's colours change on
                // its next bind.
                msg.isRead = "Y";
            }
        });
    }

    /**
     * Public, so code outside the adapter can route a message the same way. Each branch opens an
     * ARouter path with FLAG_ACTIVITY_NEW_TASK. A null message or an unmatched type opens nothing.
     */
    public void toTargetPage(Message msg){
        if(msg != null){
            // pageLink is passed as the page address.
            if("H5".equals(msg.type)){
                ARouter.getInstance()
                        .build("/common/html5")
                        .withString("url", msg.pageLink)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation();
            }else if("WY_HURRY".equals(msg.type) || "WY_BILL".equals(msg.type)){
                // Both payment-related types open the same screen with the login and house-binding
                // flags set, and pass no data from the message.
                ARouter.getInstance()
                        .build("/community/manage_payment")
                        .withBoolean("need_login", true)
                        .withBoolean("need_bind_house", true)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation();
            }else if("WY_NOTICE".equals(msg.type)){
                // For notices, pageLink carries the notice id.
                ARouter.getInstance()
                        .build("/community/notice_details")
                        .withString("notice_id", msg.pageLink)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation();
            }else if("ORDER_INFO".equals(msg.type) || "REFUND_MONEY_MESSAGE".equals(msg.type)){
                // Order and refund messages both treat pageLink as the order id.
                ARouter.getInstance()
                        .build("/mine/Order/detail")
                        .withString("orderId", msg.pageLink)
                        .withBoolean("need_login", true)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation();
            }else if ("PURE_MESSAGE".equals(msg.type)){
                // Detail is looked up by the message's own id rather than by pageLink.
                ARouter.getInstance()
                        .build("/mine/messageDetail")
                        .withString("messageId",msg.id)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation();
            }
        }
    }

    /**
     * Uses the same colour rules and null-to-empty texts as bindViewForTxt, and adds the image.
     * Its click only marks the message read, with no listener call or navigation.
     */
    private void bindViewForImgTxt(ImgTxtViewHolder imgTxtVH, final Message msg) {
        if(msg.isRead != null && msg.isRead.equals("Y")){
            imgTxtVH.titleTV.setTextColor(0XFFAAB4BE);
            imgTxtVH.contentTV.setTextColor(0XFFAAB4BE);
        }else{
            imgTxtVH.titleTV.setTextColor(0XFF3C3C3C);
            imgTxtVH.contentTV.setTextColor(0XFF66737F);
        }
        imgTxtVH.titleTV.setText(msg.title == null ? "" : msg.title);
        imgTxtVH.contentTV.setText(msg.content == null ? "" : msg.content);
        imgTxtVH.dateTimeTV.setText(msg.createTime == null ? "" : msg.createTime);
        // masterImgUrl is loaded centre-cropped into the row image.
        GlideUtil.getInstance().loadUrlCenterCrop(imgTxtVH.imageView, msg.masterImgUrl);

        imgTxtVH.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msg.isRead = "Y";
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never asks to bind a position in that
        // case.
        return mItems == null ? 0 : mItems.size();
    }

    public List<Message> getItems() {
        return mItems;
    }

    /**
     * Only swaps the reference.
     */
    public void setItems(List<Message> mItems) {
        this.mItems = mItems;
    }

    /**
     * Caches the text-row views once per holder, so binding avoids repeated findViewById calls.
     */
    private class TxtViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootView;
        TextView dateTimeTV;
        TextView titleTV;
        TextView contentTV;

        TxtViewHolder(View itemView) {
            super(itemView);
            rootView = (LinearLayout) itemView.findViewById(R.id.mine_msg_txt_root);
            dateTimeTV = (TextView) itemView.findViewById(R.id.mine_msg_txt_datetime);
            titleTV = (TextView) itemView.findViewById(R.id.mine_msg_txt_title);
            contentTV = (TextView) itemView.findViewById(R.id.mine_msg_txt_content);
        }

    }

    /**
     * Same lookups as TxtViewHolder plus the image view, against the image-and-text layout ids.
     */
    private class ImgTxtViewHolder extends RecyclerView.ViewHolder{
        LinearLayout rootView;
        TextView dateTimeTV;
        TextView titleTV;
        TextView contentTV;
        ImageView imageView;

        ImgTxtViewHolder(View itemView) {
            super(itemView);
            rootView = (LinearLayout) itemView.findViewById(R.id.mine_msg_img_txt_root);
            dateTimeTV = (TextView) itemView.findViewById(R.id.mine_msg_img_txt_datetime);
            titleTV = (TextView) itemView.findViewById(R.id.mine_msg_img_txt_title);
            contentTV = (TextView) itemView.findViewById(R.id.mine_msg_img_txt_content);
            imageView = (ImageView) itemView.findViewById(R.id.mine_msg_img_txt_img);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // -1 is returned when the list is null or empty or the message is null. Any non-null
        // message gets MSG_TXT; for example, [msg, null] yields 0 and then -1.
        int res = -1;
        if(mItems != null && mItems.size() != 0){
            Message msg = mItems.get(position);
            if(msg != null){
                res = MSG_TXT;
            }
        }
        return res;
    }

    /**
     * Passing null turns the listener path off, so unread text rows then route directly through
     * toTargetPage.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
