/*
 * Links a presenter that fetches the channel list and follows a channel by id with a network-aware
 * view that receives the list and the follow state as a boolean.
 */
package com.branenex.xjtfzsyyt.home.contract;

import com.branenex.xjtfzsyyt.home.bean.Channel;
import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;

import java.util.List;

public interface ChannelContract {

    interface IChannelView extends BaseNetWorkView {
        void setChannelList(List<Channel.ChannelVosBean> channelList);
        void setisAttention(boolean isAttion);
    }

    interface IChannelPresenter extends BasePresenter<IChannelView> {
        void getChannelList();

        void channelConcern(String channelId);

    }
}
