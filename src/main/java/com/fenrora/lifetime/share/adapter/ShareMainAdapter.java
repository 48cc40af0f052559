/*
 * Adapter that lists SkillsBean entries as cards with title, type, price, poster name, release
 * time, content, avatar and a large image. setList only stores the reference, so rows change only
 * after the caller notifies the adapter. getItemCount treats a null list as empty, so no bind
 * happens before a list is set.
 */
package com.fenrora.lifetime.share.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.share.R;
import com.fenrora.lifetime.share.bean.SkillsBean;

import java.util.List;

public class ShareMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> mList;

    /**
     * Stores the reference without a notify call; the caller has to trigger the refresh.
     */
    public void setList(List<SkillsBean> list) {
        this.list = list;
    }

    Context context;
    List<SkillsBean> list;

    public ShareMainAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.share_publish_class_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder always builds a MyHolder, so this cast holds for every item.
        MyHolder mHolder = (MyHolder) holder;
        SkillsBean skillsBean = list.get(position);
        mHolder.type_name.setText(skillsBean.getTitle());
        mHolder.type_flag.setText(skillsBean.getTypeName());
        // The price text is the bean's description with a yuan sign in front, so "50" shows as
        // "¥50".
        mHolder.money.setText("¥" + skillsBean.getPriceDes());
        mHolder.head_name.setText(skillsBean.getUserName());
        mHolder.content.setText(skillsBean.getContent());
        mHolder.head_time.setText(skillsBean.getReleaseTime());
        // The avatar uses the head-image loader. The large image uses the plain loader with the
        // big square placeholder.
        GlideUtil.getInstance().loadUrlHeadImage(mHolder.head_image, skillsBean.getAvatarUrl());
        GlideUtil.getInstance().loadUrl(mHolder.big_image, skillsBean.getHeadImgUrl(), R.mipmap.placeholder_img_square_big);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder never reads list before setList.
        return list == null ? 0 : list.size();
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

        public MyHolder(View itemView) {
            super(itemView);
            type_name = (TextView) itemView.findViewById(R.id.type_name);
            type_flag = (TextView) itemView.findViewById(R.id.type_flag);
            money = (TextView) itemView.findViewById(R.id.money);
            head_name = (TextView) itemView.findViewById(R.id.head_name);
            head_image = (ImageView) itemView.findViewById(R.id.head_image);
            head_time = (TextView) itemView.findViewById(R.id.head_time);
            content = (TextView) itemView.findViewById(R.id.content);
            big_image = (ImageView) itemView.findViewById(R.id.big_image);
        }
    }

}
