/*
 * Shows a horizontal avatar picker: six preset avatars, an optional custom avatar from the
 * logged-in user's profile, and a trailing "+" entry that reports clicks to
 * OnAddItemClickedListener. The constructor fills mItems and sets the selected position. The bind
 * step uses that position to tint every row except the selected one and the "+" entry. A click on
 * an avatar scrolls it into view, and callers push the chosen position back through
 * notifyColorFilter. addCustomNewItem swaps in a newly picked picture.
 */
package com.fenrora.lifetime.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.HeaderItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 个人中心头像适配器
 */
public class MineCompleteHeaderAdapter extends RecyclerView.Adapter<MineCompleteHeaderAdapter.ViewHolder> {

    /**
     * View types: TYPE_RES comes from HeaderItem.type 0, TYPE_CUS from any other type value, and
     * TYPE_ADD only from the last adapter position.
     */
    private static final int TYPE_RES = 0; // 预设的头像
    private static final int TYPE_CUS = 1; // 用户自己上传的头像
    private static final int TYPE_ADD = 2; // 用于点击"+"选择图片的条目
    private Context mContent;
    private RecyclerView mRecyclerView;
    /**
     * Adapter position drawn without a tint; derived from the user's avatar key at construction
     * and changed only by notifyColorFilter.
     */
    private int selectedPosition;


    private List<HeaderItem> mItems;

    public MineCompleteHeaderAdapter(Context context) {
        mContent = context;
        mItems = new ArrayList<>();
        initData();
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for notifyColorFilter and the holder click, so both need the adapter attached
        // first.
        mRecyclerView = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContent).inflate(R.layout.mine_layout_complete_header_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final int viewType = getItemViewType(position);
        if (viewType == TYPE_RES) { // 预设的头像
            // Preset keys are asset file names, so user_default_avatar1 is loaded from the app's
            // assets folder.
            GlideUtil.getInstance().loadUrlCenterCrop(holder.imageView, "file:///android_asset/" + mItems.get(position).url);
        } else if (viewType == TYPE_CUS) { // 用户自己上传的头像
            String url;
            // Type 1 keys get the user's QiNiu prefix, or nothing when it is null. Any other
            // non-zero type, such as the 2 set by addCustomNewItem, is loaded as given.
            if (mItems.get(position).type == 1) {
                url = (Data.getUser().getQiNiuPrefix() == null ? "" : Data.getUser().getQiNiuPrefix()) + mItems.get(position).url;
            } else {
                url = mItems.get(position).url;
            }
            GlideUtil.getInstance().loadUrlCenterCrop(holder.imageView, url);
        } else if (viewType == TYPE_ADD) { // 用于点击"+"选择图片的条目
            holder.imageView.setImageResource(R.mipmap.img_user_add);
            // Replaces the scroll listener set in the holder constructor; holders are pooled per
            // view type, so this listener stays with the "+" entry.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addItemClickedListener != null) {
                        addItemClickedListener.onAddItemClicked();
                    }
                }
            });
        }

        //判断选中项并设置颜色
        if (position == selectedPosition || position == getItemCount() - 1) {
            holder.imageView.clearColorFilter();
        } else {
            holder.imageView.setColorFilter(0x88727272);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the "+" entry, so six presets give seven rows.
        return mItems == null ? 0 : mItems.size() + 1;
    }

    public List<HeaderItem> getItems() {
        return mItems;
    }

    public void setItems(List<HeaderItem> mItems) {
        this.mItems = mItems;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return TYPE_ADD;
        } else {
            return mItems.get(position).type == 0 ? TYPE_RES : TYPE_CUS;
        }
    }

    private void initData() {
        //生成默认的头像 分别是六个资源
        mItems.add(new HeaderItem("user_default_avatar1", 0));
        mItems.add(new HeaderItem("user_default_avatar2", 0));
        mItems.add(new HeaderItem("user_default_avatar3", 0));
        mItems.add(new HeaderItem("user_default_avatar4", 0));
        mItems.add(new HeaderItem("user_default_avatar5", 0));
        mItems.add(new HeaderItem("user_default_avatar6", 0));

        /**
         首次获取自定义头像,如果没有默认头像 或者 用户自定义头像保存在列表中
         将自定义头像添加到mItems
         **/
        if (Data.isLogin() && Data.getUser() != null && Data.getUser().getUserInfo() != null) {
            String cusHeadKey = Data.getUser().getUserInfo().getAvatarKey();
            if (cusHeadKey != null && !"".equals(cusHeadKey) && !cusHeadKey.contains("user_default_avatar")) {
                mItems.add(new HeaderItem(cusHeadKey, 1));
            }
        }
        // Must run after every item is added, because the fallback position depends on
        // getItemCount.
        selectedPosition = getDefaultHeadPosition();
    }


    private int getDefaultHeadPosition() {
        // Fallback is the middle row: six presets give 7 / 2 = 3, and with a custom avatar 8 / 2 =
        // 4. The first item whose url equals the stored avatar key overrides it.
        int selectedPos = getItemCount() / 2;
        if (Data.isLogin() && Data.getUser().getUserInfo() != null) {
            for (int i = 0; i < getItems().size(); i++) {
                HeaderItem item = getItems().get(i);
                String selectHeadKey = Data.getUser().getUserInfo().getAvatarKey();
                if (item != null && selectHeadKey != null && item.url.equals(selectHeadKey)) {
                    selectedPos = i;
                    break;
                }
            }
        }
        return selectedPos;
    }

    /**
     * 更换为自己用户的头像他
     *
     * @param path 自己用户头像的key
     */
    public void addCustomNewItem(String path) {
        // Overwrites the first non-null non-preset item instead of adding a second custom one. The
        // item becomes type 2, which getItemViewType treats as custom and onBindViewHolder loads
        // without a prefix. The RecyclerView is not notified here.
        for (HeaderItem item : mItems) {
            if (item == null || item.type == 0) {
                continue;
            }
            item.type = TYPE_ADD;
            item.url = path;
            return;
        }
        mItems.add(new HeaderItem(path, TYPE_ADD));
    }

    /**
     * @param selectedPosition 选择头像的位置
     * @description 选择状态带有滤镜
     */
    public void notifyColorFilter(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Skips the refresh during a layout pass, where notifyDataSetChanged would throw; the new
        // position still takes effect on the next bind.
        if (!mRecyclerView.isComputingLayout()) {
            notifyDataSetChanged();
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.mine_complete_header_item_img);
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only scrolls; the selection is not changed here.
            mRecyclerView.smoothScrollToPosition(getAdapterPosition());
        }
    }

    private OnAddItemClickedListener addItemClickedListener;

    public void setAddItemClickedListener(OnAddItemClickedListener addItemClickedListener) {
        this.addItemClickedListener = addItemClickedListener;
    }

    public interface OnAddItemClickedListener {
        void onAddItemClicked();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
