/*
 * Shows liker avatars in a grid capped at 16 cells; when more than 15 likers exist, the last cell
 * becomes a "more" button instead of an avatar.
 */
package com.fenrora.lifetime.commonutils.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.fenrora.lifetime.commonutils.R;
import com.fenrora.lifetime.commonutils.base.BaseImageSelectorAdapter;
import com.fenrora.lifetime.commonutils.bean.CommentUserBean;
import com.fenrora.lifetime.commonutils.util.GlideUtil;

/**
 * Description : 自定义选择图适配器
 */

public class PraisePhotoAdapter extends BaseImageSelectorAdapter<CommentUserBean> {
    public PraisePhotoAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // Example: 20 likers gives 16 cells, while exactly 15 gives 15 cells and no button.
        return super.getItemCount() > 15 ? 16 : super.getItemCount();
    }

    @Override
    public CommentUserBean getItem(int position) {
        // The button cell has no bean, so callers get null for it.
        return (isPlusItem(position)) ? null : super.getItem(position);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_common_praise_image;
    }

    public boolean isPlusItem(int position) {
        // Uses the uncapped count to decide and the capped count to place it. With 20 likers only
        // position 15 qualifies.
        return super.getItemCount() > 15 && position == getItemCount() - 1;
    }

    @Override
    protected void setViewClickListener(BaseImageSelectorHolder<CommentUserBean> holder) {
        holder.setViewClickListener(R.id.imageSelector);
    }

    @Override
    protected void convert(BaseImageSelectorHolder holder, CommentUserBean commentUserBean, int position) {
        if (isPlusItem(position)) {
            holder.setImageResource(R.id.imageSelector, R.mipmap.btn_more_praise);
        }else {
            ImageView mImageView = (ImageView) holder.getView(R.id.imageSelector);
            GlideUtil.getInstance().loadUrl(mImageView, commentUserBean.getAvatar(),R.mipmap.placeholder_img_square_big);
        }
    }
}
