/*
 * Shows one card per string in the list. Each card has a fixed top image and a row of five
 * overlapping avatar images, and taps on a card are reported by position. Only the list's size is
 * used; all images come from fixed resources. upData swaps the list and redraws.
 */
package com.fenrora.lifetime.community.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrora.lifetime.commonutils.util.SizeUtils;
import com.fenrora.lifetime.community.R;

import java.util.List;

public class SwimPoolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<String> list;
    /**
     * Avatar drawables in display order. The bind loop reads indexes 0 to 4, so this array needs
     * at least five entries.
     */
    int[] imgArray = {R.mipmap.img_head_first_community, R.mipmap.img_head_two_community, R.mipmap.img_head_three_community
            , R.mipmap.img_head_four_community, R.mipmap.img_head_five_community};
    OnItemClickListener onItemClickListener;
    public void upData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    public SwimPoolAdapter(Context context) {
        mContext = context;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_swim_pool, parent, false);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        MyHolder myHolder = (MyHolder) holder;


        // The avatarsAdded flag stops a recycled holder from adding five more avatars every time
        // it is rebound. The avatars are added once per holder and reused afterwards.
        for (int i = 0; !myHolder.avatarsAdded && i < 5; i++) {
            // Inflated without a parent, so the root's layout attributes from the item layout are
            // not applied. That is why layout params are set by hand below.
            ImageView roundImageView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.item_swim_child_img, null);
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(SizeUtils.dp2px(32), SizeUtils.dp2px(32));
            // Each 32dp avatar starts 16dp further right than the previous one, from 16dp at i = 0
            // to 80dp at i = 4. Neighbours therefore overlap by half their width.
            mLayoutParams.leftMargin = SizeUtils.dp2px((i + 1) * 16);
            roundImageView.setLayoutParams(mLayoutParams);
            roundImageView.setImageResource(imgArray[i]);
            myHolder.relativeLayout.addView(roundImageView);
        }
        myHolder.avatarsAdded = true;
        myHolder.roundedImageView.setImageResource(R.mipmap.img_top_one_community);
        myHolder.lyParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Reports the position captured when this card was bound. onItemClickListener is
              // called without a null check, so it must be set before a card is tapped.
              onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        ImageView roundedImageView;
        RelativeLayout relativeLayout;
        LinearLayout lyParent;
        /**
         * Set after the first bind so that later binds skip avatar inflation.
         */
        boolean avatarsAdded;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            relativeLayout = itemView.findViewById(R.id.relayout_img);
            roundedImageView = itemView.findViewById(R.id.roudIv_swim);
            lyParent = itemView.findViewById(R.id.ly_parent);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
