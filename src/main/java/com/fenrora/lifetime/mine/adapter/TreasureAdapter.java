/*
 * Shows treasure cards in a RecyclerView, each with a video player, avatar, description, user name
 * and status icon. Each bind records its holder in a position-to-holder map and stores the bound
 * position in index. getView and getPosition expose those to outside callers, such as code that
 * controls playback. Only the card at position 0 starts its video when bound. Tapping a card
 * routes to "/share/treasure/details" with the card's id.
 */
package com.fenrora.lifetime.mine.adapter;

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
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.ChangeTreasureBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreasureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ChangeTreasureBean> dataList;
    Context mContext;
    /**
     * Set on every bind, so it holds the most recently bound position rather than a chosen one.
     */
    private int index;
    /**
     * Maps each position to the holder that currently shows it; onBindViewHolder keeps it up to
     * date.
     */
    private Map<Integer, MyHolder> map;

    public TreasureAdapter(Context context){
        mContext = context;
        map = new HashMap<>();
    }

    public void setDataList(List<ChangeTreasureBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_treasure, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        // Earlier entries for a recycled holder are removed, so it is mapped only under the
        // position it now shows.
        map.values().removeAll(Collections.singleton(myHolder));
        map.put(position,myHolder);
        ChangeTreasureBean itemData = dataList.get(position);
        myHolder.videoPlayer.setUp(itemData.getVideoName(), null);
        // A new controller is built on every bind, with the card's head image as the cover.
        TxVideoPlayerController controller = new TxVideoPlayerController(mContext);
        controller.setImage(itemData.getHeadImg());
        myHolder.videoPlayer.setController(controller);
        GlideUtil.getInstance().loadUrlHeadImage(myHolder.imageView,itemData.getAvatar());
        myHolder.titleName.setText(itemData.getDescription());
        myHolder.userName.setText(itemData.getUserName());
        index = position;
        // Only the first card starts playing automatically when it is bound.
        if (position  == 0) {
            myHolder.videoPlayer.start();
        }

        // TextUtils.equals accepts null. "STAY_EXCHANGE" hides the icon, "HAS_EXCHANGED" shows it
        // unselected, and any other status, including null, shows it selected.
        if (TextUtils.equals(itemData.getStatus(),"STAY_EXCHANGE")){
            myHolder.status.setVisibility(View.GONE);
        }else if (TextUtils.equals(itemData.getStatus(),"HAS_EXCHANGED")){
            myHolder.status.setVisibility(View.VISIBLE);
            myHolder.status.setSelected(false);
        }else {
            myHolder.status.setVisibility(View.VISIBLE);
            myHolder.status.setSelected(true);
        }

        // The listener is replaced on each bind and captures this bind's itemData, so a tap always
        // opens the card currently shown.
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request bean carries only the treasure id and is passed as the serializable
                // extra "exchange_data".
                TreasureDetailsBean.ExchangeRequestListBean data = new TreasureDetailsBean.ExchangeRequestListBean();
                data.setTreasureId(itemData.getId());
                ARouter.getInstance().build("/share/treasure/details").withSerializable("exchange_data",data).navigation();
            }
        });
    }


    /**
     * Returns the holder currently showing position i. It returns null when no holder has been
     * bound to i, or when that holder has since been rebound elsewhere.
     */
    public MyHolder getView(int i) {
        MyHolder viewHolder = map.get(i);
        if (viewHolder == null){
            viewHolder = null;
        }
        return viewHolder;
    }

    public int getPosition() {
        return index;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero cards.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * videoPlayer and bottomLayout are public so that callers of getView can reach them.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        public NiceVideoPlayer videoPlayer;
        public View bottomLayout;

        ImageView imageView;
        View videoView;
        TextView titleName;
        TextView userName;
        ImageView status;
        public MyHolder(View itemView) {
            super(itemView);
            videoPlayer =  itemView.findViewById(R.id.video_player);
            bottomLayout = itemView.findViewById(R.id.card_bottom_layout);
            imageView =  itemView.findViewById(R.id.head_image);
            videoView =  itemView.findViewById(R.id.video_view);
            titleName =  itemView.findViewById(R.id.title_name);
            userName =  itemView.findViewById(R.id.user_name);
            status =  itemView.findViewById(R.id.treasure_status);

        }
    }
}
