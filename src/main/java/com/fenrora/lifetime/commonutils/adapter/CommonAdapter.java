/*
 * Shows a comment thread. When the praise list mData is non-empty, adapter position 0 is a header
 * holding a grid of the praising users' avatars, and each later position maps to the reply at that
 * position minus one. A reply row shows the avatar, the time and the name, plus text with an
 * optional coloured reply-to prefix and links formatted by UrlUtils. Tapping a reply shows one
 * shared CommonDialog holding that reply's index. The dialog's reply and report callbacks dismiss
 * it and forward the index to OnItemClickListener. setData does not notify, so the caller must
 * refresh for the header to appear or vanish.
 */
package com.fenrora.lifetime.commonutils.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.R;
import com.fenrora.lifetime.commonutils.base.BaseImageSelectorAdapter;
import com.fenrora.lifetime.commonutils.bean.CommentUserBean;
import com.fenrora.lifetime.commonutils.bean.ReplyVosBean;
import com.fenrora.lifetime.commonutils.holder.CommonViewHolder;
import com.fenrora.lifetime.commonutils.holder.PraiseViewHolder;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.view.CommonDialog;
import com.fenrora.lifetime.commonutils.view.CommonPraiseItemDecoration;
import com.fenrora.lifetime.commonutils.view.common.CircleMovementMethod;
import com.fenrora.lifetime.commonutils.view.common.UrlUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonAdapter extends BaseDynamicAdapter<ReplyVosBean, RecyclerView.ViewHolder> implements CommonDialog.OnCommonDialogItemClickListener {

    private Activity mActivity;

    /**
     * Built once in the constructor and reused for every reply; its position is reset before each
     * show.
     */
    private CommonDialog mCommonDialog;

    /**
     * Whether this list is empty decides if a header row exists, which shifts every reply position
     * by one.
     */
    private List<CommentUserBean> mData = new ArrayList<>();


    private final CircleMovementMethod mCircleMovementMethod;

    /**
     * Kept so that the decoration from a previous bind can be removed first; otherwise each rebind
     * of the header would stack another spacing decoration on the same RecyclerView.
     */
    private RecyclerView.ItemDecoration itemDecoration;

    public CommonAdapter(Activity activity) {
        this.mActivity = activity;
        mCircleMovementMethod = new CircleMovementMethod(Color.LTGRAY, Color.LTGRAY);

        mCommonDialog = new CommonDialog(mActivity);
        mCommonDialog.setCommonDialogItemClickListener(this);

    }

    public void setData(List<CommentUserBean> data) {
        this.mData = data;
    }


    @Override
    protected void convert(final RecyclerView.ViewHolder holder, final ReplyVosBean replyVosBean, int position) {

        int positionType = getItemViewType(position);
        if (positionType == TYPE_HEADER) {
            if (holder instanceof PraiseViewHolder) {
                PraiseViewHolder praiseVH = (PraiseViewHolder) holder;
                // 8 columns, matching the 8 passed to CommonPraiseItemDecoration below.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 8);
                praiseVH.mRecyclerView.setLayoutManager(gridLayoutManager);
                final PraisePhotoAdapter mPhotoAdapter = new PraisePhotoAdapter(mContext);
                mPhotoAdapter.setOnItemClickListener(new BaseImageSelectorAdapter.OnViewClickListener() {
                    @Override
                    public void onViewClick(View view, int position) {
                        // Plus items are ignored. Only a tap on the image view opens the user
                        // centre, using the tapped index into mData.
                        if (!mPhotoAdapter.isPlusItem(position)) {
                            if (view.getId() == R.id.imageSelector) {
                                //点赞头像跳转
                                ARouter.getInstance().build("/mine/center").withString("userId", mData.get(position).getId()).navigation();

                            }
                        }
                    }
                });

                mPhotoAdapter.setData(mData);

                if (itemDecoration != null) {
                    praiseVH.mRecyclerView.removeItemDecoration(itemDecoration);
                    itemDecoration = null;
                }
                itemDecoration = new CommonPraiseItemDecoration(8, 6);
                praiseVH.mRecyclerView.addItemDecoration(itemDecoration);
                praiseVH.mRecyclerView.setAdapter(mPhotoAdapter);
            }
        } else {
            // newPosition is the index into the reply list. With a header, adapter position 3 is
            // reply 2; without one, the two are equal.
            int newPosition = position;
            if (mData.size() > 0) {
                newPosition = position - 1;
            }

            if (holder instanceof CommonViewHolder) {
                final CommonViewHolder commonVH = (CommonViewHolder) holder;
                // With a header above, every reply uses the plain colour. Without one, only the
                // first reply gets the dynamic_comment drawable.
                if (mData.size() > 0) {
                    commonVH.itemView.setBackgroundResource(R.color.ColorF0F3);
                } else {
                    if (newPosition == 0) {
                        commonVH.itemView.setBackgroundResource(R.drawable.dynamic_comment);
                    } else {
                        commonVH.itemView.setBackgroundResource(R.color.ColorF0F3);
                    }
                }
                // INVISIBLE rather than GONE keeps commonIv's space, so the rows stay aligned
                // while only the first reply shows the icon.
                if(newPosition == 0){
                    commonVH.commonIv.setVisibility(View.VISIBLE);
                }else{
                    commonVH.commonIv.setVisibility(View.INVISIBLE);
                    }

                //显示头像
                GlideUtil.getInstance().loadUrl(commonVH.headIv, replyVosBean.getCommentUserAvatar(), R.mipmap.placeholder_img_square_big);
                commonVH.headIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //进入用户信息页
                        ARouter.getInstance().build("/mine/center").withString("userId", replyVosBean.getIdCommentUser()).navigation();

                    }
                });

                commonVH.createDateTv.setText(replyVosBean.getCommentTimeStr());

                //用户名
                if (!TextUtils.isEmpty(replyVosBean.getCommentUserName())) {
                    commonVH.nameTv.setText(replyVosBean.getCommentUserName());
                }


                //评论的内容
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // When the reply targets another user, the text is a fixed prefix, the coloured
                // name and ": ", followed by the content.
                if (!TextUtils.isEmpty(replyVosBean.getArguedUserName())) {
                    //评论
                    builder.append("回复");
                    builder.append(setClickableSpan(replyVosBean.getArguedUserName(), replyVosBean.getIdArguedUser()));
                    builder.append(": ");
                }
                String contentBodyStr = replyVosBean.getCommentContent();

                //含有链接的 需识别
                builder.append(UrlUtils.formatUrlString(contentBodyStr));

                commonVH.mCommonTv.setText(builder);

                // Captured in a final local so the listener keeps the reply index, not the adapter
                // position; this is the value onReplyClick and onReportClick later receive.
                final int clickPosition = newPosition;
                commonVH.mCommonLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCommonDialog.setPosition(clickPosition);
                        mCommonDialog.show();
                    }
                });

            }
        }

    }

    @NonNull
    private SpannableString setClickableSpan(String textStr, final String userId) {
        final SpannableString subjectSpanText = new SpannableString(textStr);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.Color3C6D));
        subjectSpanText.setSpan(colorSpan, 0, subjectSpanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return subjectSpanText;
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_common;
    }


    @Override
    public RecyclerView.ViewHolder getHolder(View v, ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case TYPE_HEADER:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_praise, parent, false);
                holder = new PraiseViewHolder(view);
                break;
            default:
                holder = new CommonViewHolder(v);
                break;
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the praise header; for example, 4 replies with at least one praise user
        // give 5.
        return mData.size() > 0 ? super.getItemCount() + 1 : super.getItemCount();
    }

    /**
     * Every other row reports -1, which getHolder's default branch turns into a CommonViewHolder.
     */
    private static final int TYPE_HEADER = 3;

    @Override
    public int getItemViewType(int position) {
        return hasPraise(position) ? TYPE_HEADER : -1;
    }

    @Override
    public ReplyVosBean getItem(int position) {
        // Position 0 yields null for the header, and convert's header branch never reads the item.
        // Later positions step back one, so position 1 returns reply 0.
        if (mData.size() > 0) {
            return position == 0 ? null : super.getItem(position - 1);
        } else {
            return super.getItem(position);
        }
    }

    private boolean hasPraise(int position) {
        if (mData.size() > 0 && position == 0)
            return true;
        return false;
    }

    OnItemClickListener onItemClickListener;

    @Override
    public void onReplyClick(int position) {
        // Dismisses first, then passes on the index the dialog received through setPosition.
        mCommonDialog.dismiss();
        if (onItemClickListener != null) {
            onItemClickListener.onReplyClick(position);
        }
    }

    @Override
    public void onReportClick(int position) {
        // Same order as onReplyClick: dismiss, then pass the reply index to the listener if one is
        // set.
        mCommonDialog.dismiss();
        if (onItemClickListener != null) {
            onItemClickListener.onReportClick(position);
        }
    }

    public interface OnItemClickListener {

        //点击回复
        void onReplyClick(int position);
        //举报
        void onReportClick(int position);
    }

    /**
     * Only one listener is held, and a later call replaces it; with none set, dialog choices just
     * close the dialog.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
