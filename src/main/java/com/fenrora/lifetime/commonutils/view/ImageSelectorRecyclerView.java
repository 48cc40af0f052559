/*
 * Shows the selected images in a grid, with an optional trailing plus cell for adding more, a
 * delete icon on each image, and long-press drag to reorder. The constructor reads the XML
 * attributes first, then attaches the drag helper, a GridLayoutManager built with the span count,
 * and the inner adapter, which reports clicks back to this view. onViewClick sends each click to
 * the Delegate as an add, delete or preview event, chosen by the position and the id of the
 * clicked view. The adapter and the drag callback both read the plus switch and the maximum count:
 * the adapter uses them to add the extra cell, and the drag callback uses them to keep that cell
 * fixed.
 */
package com.fenrora.lifetime.commonutils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenrora.lifetime.commonutils.R;
import com.fenrora.lifetime.commonutils.base.BaseImageSelectorAdapter;
import com.fenrora.lifetime.commonutils.photo.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：图片选择显示控件。
 */
public class ImageSelectorRecyclerView extends RecyclerView implements BaseImageSelectorAdapter.OnViewClickListener {
    private GridLayoutManager mGridLayoutManager;
    private PhotoAdapter mPhotoAdapter;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * While this is null, onViewClick returns at once and clicks have no effect.
     */
    private Delegate mDelegate;

    /**
     * 是否开启图片+号功能
     */
    private boolean mIsPlusSwitchOpened = true;
    /**
     * 是否支持图片排序
     */
    private boolean mIsSortable = true;
    /**
     * 图片点击删除图标资源id
     */
    private int mDeleteDrawableResId = R.mipmap.mine_icon_close;
    /**
     * 显示的最大图片数量
     */
    private int mMaxItemCount = 9;
    /**
     * 布局的列数
     */
    private int mItemSpanCount = 3;

    /**
     * Image shown in the plus cell by convert. The plusDrawable attribute or setPlusDrawableResId
     * can replace it.
     */
    private int mPlusDrawableResId = R.mipmap.image_show_piceker_add;

    public ImageSelectorRecyclerView(Context context) {
        this(context, null);
    }

    public ImageSelectorRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageSelectorRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Must run before the GridLayoutManager is built, because that manager takes
        // mItemSpanCount only when it is constructed; moved later, the itemSpanCount attribute
        // would be ignored.
        initAttrs(context, attrs);

        // The callback reads mIsSortable and the adapter's data on every gesture, so changes to
        // them apply at the next long press.
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelperCallback());
        mItemTouchHelper.attachToRecyclerView(this);

        mGridLayoutManager = new GridLayoutManager(context, mItemSpanCount);
        setLayoutManager(mGridLayoutManager);

        mPhotoAdapter = new PhotoAdapter(context);
        // The adapter reports taps on the imageSelector and imageDelete views of each cell to
        // onViewClick.
        mPhotoAdapter.setOnItemClickListener(this);
        setAdapter(mPhotoAdapter);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImageSelectorRecyclerView);
        // getIndexCount covers only the attributes actually set in XML, so unset ones keep the
        // field defaults above.
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            initAttr(ta.getIndex(i), ta);
        }
        ta.recycle();
    }

    /**
     * Each branch passes the current field value as the fallback, so a value that cannot be read
     * leaves the default unchanged.
     */
    private void initAttr(int attr, TypedArray ta) {
        if (attr == R.styleable.ImageSelectorRecyclerView_isPlusSwitchOpened) {
            mIsPlusSwitchOpened = ta.getBoolean(attr, mIsPlusSwitchOpened);
        } else if (attr == R.styleable.ImageSelectorRecyclerView_isSortable) {
            mIsSortable = ta.getBoolean(attr, mIsSortable);
        } else if (attr == R.styleable.ImageSelectorRecyclerView_deleteDrawable) {
            mDeleteDrawableResId = ta.getResourceId(attr, mDeleteDrawableResId);
        } else if (attr == R.styleable.ImageSelectorRecyclerView_maxItemCount) {
            mMaxItemCount = ta.getInteger(attr, mMaxItemCount);
        } else if (attr == R.styleable.ImageSelectorRecyclerView_itemSpanCount) {
            mItemSpanCount = ta.getInteger(attr, mItemSpanCount);
        } else if (attr == R.styleable.ImageSelectorRecyclerView_plusDrawable) {
            mPlusDrawableResId = ta.getResourceId(attr, mPlusDrawableResId);
        }
    }

    /**
     * 设置图片选择控件的代理
     * @param delegate
     */
    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * 设置是否支持图片排序
     * @param isSortable
     */
    public void setIsSortable(boolean isSortable) {
        mIsSortable = isSortable;
    }

    /**
     * 设置删除图片图标资源 id
     * @param deleteDrawableResId
     */
    public void setDeleteDrawableResId(@DrawableRes int deleteDrawableResId) {
        mDeleteDrawableResId = deleteDrawableResId;
    }

    /**
     * 设置最大可添加的图片数量
     * @param maxItemCount
     */
    public void setMaxItemCount(int maxItemCount) {
        // Only stores the limit and does not refresh the list; the adapter uses it the next time
        // it counts items or checks for the plus cell.
        mMaxItemCount = maxItemCount;
    }

    public int getMaxItemCount() {
        return mMaxItemCount;
    }

    /**
     * 设置添加图片图标资源 id
     * @param plusDrawableResId
     */
    public void setPlusDrawableResId(@DrawableRes int plusDrawableResId) {
        mPlusDrawableResId = plusDrawableResId;
    }

    /**
     * 设置是否开启图片+号功能
     */
    public void setIsPlusSwitchOpened(boolean isPlusSwitchOpened) {
        // Like the other setters, this only stores the flag; getItemCount and isPlusItem pick it
        // up on their next call.
        mIsPlusSwitchOpened = isPlusSwitchOpened;
    }

    /**
     * 获取已添加的图片
     * @return
     */
    public List<LocalMedia> getSelectedImages() {
        // Holds only real images: the plus cell exists only as an extra count in getItemCount, not
        // as an entry in this list.
        return mPhotoAdapter.getData();
    }

    /**
     * 获取添加图片路径
     * @return
     */
    public List<String > getSelectedImagePaths() {
        // Gives one entry per image, in the adapter's list order, using the compressed path rather
        // than getPath, which convert uses for display.
        List<String> mPaths = new ArrayList<>();
        for (LocalMedia localMedia : mPhotoAdapter.getData()) {
            mPaths.add(localMedia.getCompressPath());
        }
        return mPaths;
    }

    public void setData(List<LocalMedia> data) {
        mPhotoAdapter.setData(data);
    }

    @Override
    public void onViewClick(View view, int position) {
        if (mDelegate == null) {
            return;
        }

        // Checked first because the plus cell also uses the imageSelector id; without this order,
        // tapping plus would be reported as a preview of a null item.
        if (mPhotoAdapter.isPlusItem(position)) {
            mDelegate.onClickAddPhotoItem(this, view, position, (ArrayList<LocalMedia>) mPhotoAdapter.getData());
        } else if (view.getId() == R.id.imageDelete) {
            // Only reports the tap; nothing is removed until the host calls removeItem.
            mDelegate.onClickDeletePhotoItem(this, view, position, mPhotoAdapter.getItem(position), (ArrayList<LocalMedia>) mPhotoAdapter.getData());
        } else if (view.getId() == R.id.imageSelector) {
            mDelegate.onClickPreviewPhotoItem(this, view, position, mPhotoAdapter.getItem(position), (ArrayList<LocalMedia>) mPhotoAdapter.getData());
        }
    }

    /**
     * The counterpart of the delete callback: the host decides whether to delete and then calls
     * this.
     */
    public void removeItem(int position) {
        mPhotoAdapter.removeItem(position);
    }

    private class ItemTouchHelperCallback extends ItemTouchHelper.Callback {
        @Override
        public boolean isItemViewSwipeEnabled() {
            // Swiping is off, so the swipe flags set in getMovementFlags never lead to onSwiped.
            return false;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Dragging needs sorting to be on and at least two real images, because the plus cell
            // is not in getData. For example, one image plus the plus cell gives size 1, so no
            // drag.
            return mIsSortable && mPhotoAdapter.getData().size() > 1;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int movementFlags;
            // Zero flags mean the plus cell can never be picked up.
            if (mPhotoAdapter.isPlusItem(viewHolder.getAdapterPosition())) {
                movementFlags = 0;
            } else {
                int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
                int swipeFlag = dragFlag;
                movementFlags = ItemTouchHelper.Callback.makeMovementFlags(dragFlag, swipeFlag);
            }
            return movementFlags;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
            boolean result = false;
            // Refuses a drop onto the plus cell so that the cell stays last. For example, with 3
            // images and the plus cell at position 3, moving image 0 onto position 3 returns false
            // and nothing moves.
            if (srcViewHolder.getItemViewType() == targetViewHolder.getItemViewType() &&
                    !mPhotoAdapter.isPlusItem(targetViewHolder.getAdapterPosition())) {
                mPhotoAdapter.moveItem(srcViewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
                result = true;
            }
            return result;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // ItemTouchHelper passes a null holder when it returns to idle, so this check also
            // keeps the cast below from running on null. The highlight is undone in clearView.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                ViewCompat.setScaleX(viewHolder.itemView, 1.2f);
                ViewCompat.setScaleY(viewHolder.itemView, 1.2f);
                BaseImageSelectorAdapter.BaseImageSelectorHolder holder = (BaseImageSelectorAdapter.BaseImageSelectorHolder) viewHolder;
                holder.getImageView(R.id.imageSelector).setColorFilter(getResources().getColor(R.color.image_selected_color));
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Undoes the scale and tint set in onSelectedChanged once the drag ends, so a recycled
            // holder does not stay enlarged or tinted.
            ViewCompat.setScaleX(viewHolder.itemView, 1.0f);
            ViewCompat.setScaleY(viewHolder.itemView, 1.0f);
            BaseImageSelectorAdapter.BaseImageSelectorHolder holder = (BaseImageSelectorAdapter.BaseImageSelectorHolder) viewHolder;
            holder.getImageView(R.id.imageSelector).setColorFilter(null);
            super.clearView(recyclerView, viewHolder);
        }

    }

    private class PhotoAdapter extends BaseImageSelectorAdapter<LocalMedia> {
        public PhotoAdapter(Context context) {
            super(context);
        }

        /**
         * For example, with a maximum of 9: 4 images give 5 cells, with the plus cell at position
         * 4; 9 images give 9 cells and no plus cell.
         */
        @Override
        public int getItemCount() {
            // 如果没有达到最大显示数量，并且设置了需要 +号图片，则增加一个可显示的数量用于显示 +号图片
            return mIsPlusSwitchOpened && super.getItemCount() < mMaxItemCount ? super.getItemCount() + 1 : super.getItemCount();
        }

        @Override
        public LocalMedia getItem(int position) {
            // Returns null for the plus cell, so the delete and preview callbacks never receive it
            // as a model.
            return isPlusItem(position) ? null : super.getItem(position);
        }

        @Override
        protected int getLayoutId(int viewType) {
            // Image cells and the plus cell share one layout; convert sets them apart by position.
            return R.layout.item_image_selector;
        }

        @Override
        protected void setViewClickListener(BaseImageSelectorHolder<LocalMedia> holder) {
            // Both views send clicks to the same listener; onViewClick tells them apart by view
            // id.
            holder.setViewClickListener(R.id.imageSelector);

            holder.setViewClickListener(R.id.imageDelete);
        }

        @Override
        protected void convert(BaseImageSelectorHolder holder, LocalMedia model, int position) {
            // Both branches set the delete icon's visibility because holders are recycled: a
            // holder that showed the plus cell can later show an image, and the other way round.
            if (isPlusItem(position)) {
                holder.setVisibility(R.id.imageDelete, View.GONE);
                holder.setImageResource(R.id.imageSelector, mPlusDrawableResId);
            } else {
                holder.setVisibility(R.id.imageDelete, View.VISIBLE);
                holder.setImageResource(R.id.imageDelete, mDeleteDrawableResId);
                ImageView mImageView = (ImageView) holder.getView(R.id.imageSelector);
                // Loads the original path for display, while getSelectedImagePaths returns
                // compressed paths.
                Glide.with(mContext).load(model.getPath()).into(mImageView);
            }
        }
        public boolean isPlusItem(int position) {
            // True only for the last position, and only when the plus switch is on and the image
            // count is below the maximum; this matches the extra cell that getItemCount adds.
            return mIsPlusSwitchOpened && super.getItemCount() < mMaxItemCount && position == getItemCount() - 1;
        }
    }

    /**
     * onViewClick passes LocalMedia items and ArrayList<LocalMedia> lists through this interface.
     */
    public interface Delegate<T> {
        /**
         * 当添加更多图片时的回调
         * @param view
         * @param position
         * @param models
         */
        void onClickAddPhotoItem(ImageSelectorRecyclerView recyclerView, View view, int position, ArrayList<T> models);

        /**
         * 当删除一张图片时的回调
         *
         * @param view
         * @param position
         * @param model
         * @param models
         */
        void onClickDeletePhotoItem(ImageSelectorRecyclerView recyclerView, View view, int position, T model, ArrayList<T> models);

        /**
         * 当浏览图片时的回调
         *
         * @param view
         * @param position
         * @param model
         * @param models
         */
        void onClickPreviewPhotoItem(ImageSelectorRecyclerView recyclerView, View view, int position, T model, ArrayList<T> models);
    }
}
