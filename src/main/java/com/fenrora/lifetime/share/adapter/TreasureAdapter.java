/*
 * Shows a list of treasure cards from a list of ChangeTreasureBean set before binding. Each card
 * has a video player, an avatar, a description, a user name and a status badge. Each bind sets up
 * the card's player with a fresh controller, records which holder now serves that position, and
 * remembers that position as the latest one bound. getView and getPosition let outside code reach
 * the player for a position and that latest position. Tapping a card routes to the treasure
 * details screen with the item's id.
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.bean.TreasureDetailsBean;
import com.fenrora.lifetime.commonutils.niceplayer.NiceVideoPlayer;
import com.fenrora.lifetime.commonutils.niceplayer.TxVideoPlayerController;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.share.R;
import com.fenrora.lifetime.share.bean.ChangeTreasureBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreasureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    private List<ChangeTreasureBean> dataList;
    /**
     * Holders are keyed by the adapter position they were last bound to. A recycled holder is
     * removed from its old key when it is bound again.
     */
    private Map<Integer, TreasureAdapter.MyHolder> map;
    /**
     * Position passed to the most recent onBindViewHolder call; getPosition returns it.
     */
    private int index;

    public TreasureAdapter(Context mContext) {
        this.mContext = mContext;
        map = new HashMap<>();
    }

    /**
     * Stores the list reference as given; items are read from it at bind time and its size gives
     * the item count.
     */
    public void setDataList(List<ChangeTreasureBean> data) {
        this.dataList = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_treasure,
                parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        // Recording the holder at bind time lets getView reach the player for a position; the
        // holder's entry under its earlier position is removed first.
        map.values().removeAll(Collections.singleton(myHolder));
        map.put(position, myHolder);
        ChangeTreasureBean itemData = dataList.get(position);
        myHolder.videoPlayer.setUp(itemData.getVideoName(), null);
        // A new controller is made on every bind, so the player of a recycled holder shows the
        // cover image of the new item rather than the old one.
        TxVideoPlayerController controller = new TxVideoPlayerController(mContext);
        controller.setImage(itemData.getHeadImg());
        myHolder.videoPlayer.setController(controller);
        GlideUtil.getInstance().loadUrlHeadImage(myHolder.imageView, itemData.getAvatar());
        myHolder.titleName.setText(itemData.getDescription());
        myHolder.userName.setText(itemData.getUserName());
        index = position;
        // Playback starts at bind time only for the item at position 0.
        if (position == 0) {
            myHolder.videoPlayer.start();
        }

        // TextUtils.equals accepts null, so a null or unknown status falls to the last branch,
        // where the badge is shown and selected. STAY_EXCHANGE hides the badge, and HAS_EXCHANGED
        // shows it unselected.
        if (TextUtils.equals(itemData.getStatus(), "STAY_EXCHANGE")) {
            myHolder.status.setVisibility(View.GONE);
        } else if (TextUtils.equals(itemData.getStatus(), "HAS_EXCHANGED")) {
            myHolder.status.setVisibility(View.VISIBLE);
            myHolder.status.setSelected(false);
        } else {
            myHolder.status.setVisibility(View.VISIBLE);
            myHolder.status.setSelected(true);
        }
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // itemData is captured from this bind, so a click opens the item bound at that
                // time. The request bean carries only the treasure id and is passed as a
                // Serializable under "exchange_data".
                TreasureDetailsBean.ExchangeRequestListBean data
                        =  new TreasureDetailsBean.ExchangeRequestListBean();
                data.setTreasureId(itemData.getId());
                ARouter.getInstance().build("/share/treasure/details")
                        .withSerializable("exchange_data",data)
                        .navigation();
            }
        });
    }

    /**
     * Returns the holder last bound to position i, or null when none is recorded, for example
     * before that position has ever been bound.
     */
    public MyHolder getView(int i) {
        TreasureAdapter.MyHolder viewHolder = map.get(i);
        if (viewHolder == null) {
            viewHolder = null;
        }
        return viewHolder;
    }

    public int getPosition(){
        return index;
    }

    @Override
    public int getItemCount() {
        // A list that was never set gives zero items instead of failing.
        return dataList == null ? 0 : dataList.size();
    }


    public class MyHolder extends RecyclerView.ViewHolder {
        public NiceVideoPlayer videoPlayer;
        public View bottomLayout;
        ImageView imageView;
        View videoView;
        TextView titleName;
        TextView userName;
        ImageView status;

        /**
         * Views are looked up once per holder and reused across binds.
         */
        public MyHolder(View itemView) {
            super(itemView);
            videoPlayer = (NiceVideoPlayer)itemView.findViewById(R.id.video_player);
            bottomLayout = itemView.findViewById(R.id.card_bottom_layout);
            imageView = itemView.findViewById(R.id.head_image);
            videoView = itemView.findViewById(R.id.video_view);
            titleName = itemView.findViewById(R.id.title_name);
            userName = itemView.findViewById(R.id.user_name);
            status = itemView.findViewById(R.id.treasure_status);
        }
    }

}
