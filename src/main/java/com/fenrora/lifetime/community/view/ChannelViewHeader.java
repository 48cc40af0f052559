/*
 * Header row that shows a channel name and, when tapped, opens the channel detail route through
 * ARouter with the channel id.
 */
package com.fenrora.lifetime.community.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.community.R;

public class ChannelViewHeader extends LinearLayout {
    Context context;
    TextView channelNameText;
    String channelId;

    public ChannelViewHeader(Context context) {
        super(context);
        this.context=context;
        init();
    }

    private void init() {
        View itemView= LayoutInflater.from(context).inflate(R.layout.channel_view_item,this);
        channelNameText=itemView.findViewById(R.id.channel_name);
        channelNameText.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads channelId at tap time, so the id from the latest setData call is
                        // used; before any setData it is null.
                        ARouter.getInstance().build("/main/channelDetail").withString("id",channelId).navigation();
                    }
                }
        );
    }



    /**
     * Both the shown name and the id used by the tap listener come from here.
     */
    public void setData(String channelName, String channelId) {
        channelNameText.setText(channelName);
        this.channelId=channelId;
    }
}
