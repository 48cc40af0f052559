/*
 * RecyclerView adapter that shows one image per treasure bean followed by a single extra add cell.
 * getItemCount reports one more than the data size, and onBindViewHolder turns that last position
 * into the add cell instead of reading the list. Clicks go to one ItemClickListener: an image tap
 * passes its bean and position, and the add cell calls registerTreasure.
 */
package com.fenrora.lifetime.share.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.view.RatioImageView;
import com.fenrora.lifetime.share.R;
import com.fenrora.lifetime.share.bean.MyTreaureBean;
import com.fenrora.lifetime.share.view.widget.SquareLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ChangeTreasureAdapter extends RecyclerView.Adapter<ChangeTreasureAdapter.ChangeTreasureHolder> {
    private Context mContext;

    private ItemClickListener mItemClickListener;

    /**
     * The constructor and setData assign the caller's list itself, so later outside changes show
     * only after setData or a notify call.
     */
    private List<MyTreaureBean> mData = new ArrayList<>();

    /**
     * 构造方法
     */
    public ChangeTreasureAdapter(Context context, List<MyTreaureBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    /**
     * Swaps in the list and redraws every row; an empty list still leaves the single add cell on
     * screen.
     */
    public void setData(List<MyTreaureBean> data) {
        this.mData = data;
        this.notifyDataSetChanged();
    }


    @Override
    public ChangeTreasureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_change_treasure, parent, false);
        return new ChangeTreasureHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ChangeTreasureHolder holder, final int position) {
        // The last position is the add cell. With 3 beans getItemCount is 4, so positions 0 to 2
        // show images and position 3 shows the layout. Both views are toggled on every bind
        // because recycled holders move between the two roles.
        if (position == getItemCount() - 1) {
            holder.mImageView.setVisibility(View.GONE);
            holder.mSquareLinearLayout.setVisibility(View.VISIBLE);
            holder.mSquareLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.registerTreasure();
                }
            });
        } else {
            // Here position is below mData.size(), so get stays in range.
            final MyTreaureBean data = mData.get(position);
            holder.mImageView.setVisibility(View.VISIBLE);
            holder.mSquareLinearLayout.setVisibility(View.GONE);
            GlideUtil.getInstance().loadUrlSource(holder.mImageView, data.getHeadImg(), R.mipmap.placeholder_img_goods_small);
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Image taps do nothing until setItemClickListener has been called.
                    if (mItemClickListener != null) {
                        mItemClickListener.clickImageView(v, data, position);
                    }
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // The extra slot is the trailing add cell.
        return mData.size() + 1;
    }

    class ChangeTreasureHolder extends RecyclerView.ViewHolder {
        public RatioImageView mImageView;

        public SquareLinearLayout mSquareLinearLayout;

        public ChangeTreasureHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.changeTreasureIv);
            mSquareLinearLayout = itemView.findViewById(R.id.addTreasureLayout);
        }
    }

    /**
     * 设置Item点击监听
     *
     * @param itemClickListener
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void clickImageView(View view, MyTreaureBean data, int position);

        void registerTreasure();
    }
}
