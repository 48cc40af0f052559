/*
 * CardAdapter for a stack of video cards. Each card binds a ChangeTreasureBean to a video player,
 * an avatar and two text fields. Bound holders are stored by index in a map, so callers can get a
 * card's player through getView, and clean empties that map. Player-frame and avatar taps go to an
 * OnItemClickListener, and obtainDraggableArea gives the card layout the inner rectangle of a
 * card.
 */
package com.fenrora.lifetime.share.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.niceplayer.NiceVideoPlayer;
import com.fenrora.lifetime.commonutils.niceplayer.TxVideoPlayerController;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.view.cardslide.CardAdapter;
import com.fenrora.lifetime.share.R;
import com.fenrora.lifetime.share.bean.ChangeTreasureBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareCardAdapter extends CardAdapter {

    private Context mContext;
    /**
     * Assigned without any redraw; getCount returns 0 while it is null.
     */
    private List<ChangeTreasureBean> dataList;
    /**
     * Maps an index to the holder last bound at that index. Entries stay until clean, so a view
     * reused for a new index leaves its older entry pointing at the same holder.
     */
    private Map<Integer, ViewHolder> map;

    public ShareCardAdapter(Context mContext) {
        this.mContext = mContext;
        map = new HashMap<>();
    }

    public void setDataList(List<ChangeTreasureBean> list) {
        this.dataList = list;
    }

    public void clean() {
        this.map.clear();
    }

    @Override
    public int getLayoutId() {
        return R.layout.include_card_item;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void bindView(View view, final int index) {
        // The holder is kept in the view's tag, so the findViewById lookups run once per view and
        // later binds reuse them.
        Object tag = view.getTag();
        final ViewHolder viewHolder;
        if (tag != null) {
            viewHolder = (ViewHolder) tag;
        } else {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        // An exception thrown during binding is logged, and the card stays as far as binding got.
        try {
            viewHolder.bindData(dataList.get(index));
            map.put(index, viewHolder);

            // Only the card at index 0 starts playback as soon as it is bound; the others are only
            // set up here.
            if (index == 0) {
                viewHolder.videoPlayer.start();
            }

            // Listeners are attached again on every bind, so the captured index matches the card
            // now bound.
            viewHolder.backFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onPlayerClick(v, index);
                }
            });


            viewHolder.bottomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onHeadImageClick(v, index);
                }
            });
        } catch (Exception e) {
            Log.e("ShareCardAdapter", e.getLocalizedMessage());
        }
    }

    /**
     * Returns null when no card has been bound at that index since the last clean.
     */
    public NiceVideoPlayer getView(int i) {
        ViewHolder holder = map.get(i);
        return holder == null ? null : holder.videoPlayer;
    }

    @Override
    public Rect obtainDraggableArea(View view) {
        View cardView = view.findViewById(R.id.card_item_content);
        View videoLayout = view.findViewById(R.id.video_player);
        View bottomLayout = view.findViewById(R.id.card_bottom_layout);
        // Example: a view at left 100, with card padding 20 and player padding 10, gives left 130.
        // Right and top shrink the same way, while bottom uses the bottom layout's padding instead
        // of the player's.
        int left = view.getLeft() + cardView.getPaddingLeft() + videoLayout.getPaddingLeft();
        int right = view.getRight() - cardView.getPaddingRight() - videoLayout.getPaddingRight();
        int top = view.getTop() + cardView.getPaddingTop() + videoLayout.getPaddingTop();
        int bottom = view.getBottom() - cardView.getPaddingBottom() - bottomLayout.getPaddingBottom();

        return new Rect(left, top, right, bottom);
    }

    class ViewHolder {
        NiceVideoPlayer videoPlayer;
        View bottomLayout;
        ImageView imageView;
        View videoView;
        TextView titleName, userName;
        FrameLayout backFrame;

        public ViewHolder(View view) {
            videoPlayer = (NiceVideoPlayer) view.findViewById(R.id.video_player);
            bottomLayout = view.findViewById(R.id.card_bottom_layout);
            imageView = (ImageView) view.findViewById(R.id.head_image);
            videoView = view.findViewById(R.id.video_view);
            titleName = (TextView) view.findViewById(R.id.title_name);
            userName = (TextView) view.findViewById(R.id.user_name);
            backFrame = (FrameLayout) view.findViewById(R.id.back_frame);
        }

        public void bindData(ChangeTreasureBean itemData) {
            // setUp gives the player its source first. A new controller, with the bean's head
            // image as its cover, is then created on each bind and attached.
            videoPlayer.setUp(itemData.getVideoName(), null);
            TxVideoPlayerController controller = new TxVideoPlayerController(mContext);
            controller.setImage(itemData.getHeadImg());
            videoPlayer.setController(controller);
            GlideUtil.getInstance().loadUrl(imageView, itemData.getAvatar());
            titleName.setText(itemData.getDescription());
            userName.setText(itemData.getUserName());
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onPlayerClick(View v, int item);

        void onHeadImageClick(View v, int item);
    }

}
