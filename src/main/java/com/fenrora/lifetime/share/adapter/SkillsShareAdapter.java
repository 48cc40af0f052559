/*
 * Adapter that lists SkillsBean entries as cards with title, type, price, poster name, release
 * time, content, avatar and a large image. It adds a tag image that shows only for status "N".
 * setList stores the reference without notifying, so the caller refreshes the view. A null list
 * counts as zero rows.
 */
package com.fenrora.lifetime.share.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.share.R;
import com.fenrora.lifetime.share.bean.SkillsBean;

import java.util.List;

public class SkillsShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Null until setList; getItemCount then reports 0, so no bind reads it.
     */
    List<SkillsBean> list;

    public SkillsShareAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.skills_share_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder always creates MyHolder.
        MyHolder mHolder = (MyHolder) holder;
        SkillsBean skillsBean = list.get(position);
        mHolder.type_name.setText(skillsBean.getTitle());
        mHolder.type_flag.setText(skillsBean.getTypeName());
        // The price is shown with a yuan sign in front of the bean's description, for example "30"
        // becomes "¥30".
        mHolder.money.setText("¥" + skillsBean.getPriceDes());
        mHolder.head_name.setText(skillsBean.getUserName());
        mHolder.content.setText(skillsBean.getContent());
        mHolder.head_time.setText(skillsBean.getReleaseTime());
        // TextUtils.equals accepts a null status without throwing. Null, or any value other than
        // "N", hides the tag. Visibility is set in both branches so a recycled row never keeps the
        // previous row's tag.
        if (TextUtils.equals(skillsBean.getStatus(),"N")) {
            mHolder.tag_image.setVisibility(View.VISIBLE);
        } else {
            mHolder.tag_image.setVisibility(View.GONE);
        }
        // Avatar and large image load through different GlideUtil methods; only the large image
        // gets the square placeholder.
        GlideUtil.getInstance().loadUrlHeadImage(mHolder.head_image, skillsBean.getAvatarUrl());
        GlideUtil.getInstance().loadUrl(mHolder.big_image, skillsBean.getHeadImgUrl(), R.mipmap.placeholder_img_square_big);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Only stores the reference; rows update once the caller notifies the adapter.
     */
    public void setList(List<SkillsBean> list) {
        this.list = list;
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        TextView type_name;
        TextView type_flag;
        TextView money;
        TextView head_name;
        TextView head_time;
        TextView content;

        ImageView head_image;
        ImageView big_image;
        ImageView tag_image;
        public MyHolder(View itemView) {
            super(itemView);
            type_name = (TextView) itemView.findViewById(R.id.type_name);
            type_flag = (TextView) itemView.findViewById(R.id.type_flag);
            money = (TextView) itemView.findViewById(R.id.money);
            head_name = (TextView) itemView.findViewById(R.id.head_name);
            head_image = (ImageView) itemView.findViewById(R.id.head_image);
            head_time = (TextView) itemView.findViewById(R.id.head_time);
            content= (TextView) itemView.findViewById(R.id.content);
            big_image= (ImageView) itemView.findViewById(R.id.big_image);
            tag_image= (ImageView) itemView.findViewById(R.id.tag_image);
        }
    }
}
