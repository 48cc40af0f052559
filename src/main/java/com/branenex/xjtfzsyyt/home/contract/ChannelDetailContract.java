/*
 * Defines the channel detail screen. The presenter loads the newest and hot posts for a channel
 * and user, follows the channel and likes a post, and the view gets a success callback for each.
 * inflateEmptyLayout gives the presenter a way to show an empty state.
 */
package com.branenex.xjtfzsyyt.home.contract;

import com.branenex.xjtfzsyyt.home.bean.ChannelNewAndInfoBean;
import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.bean.CommentUserBean;
import com.fenrora.lifetime.commonutils.bean.DynamicBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;

import java.util.List;

public interface ChannelDetailContract {
    interface IChannelDetailView extends BaseNetWorkView {
        void channelDetailNewSuccess(ChannelNewAndInfoBean channelNewAndInfoBean);

        void channelDetailHotSuccess(List<DynamicBean> dynamicBeans);

        /**
         * The follow state arrives here as a String, unlike the boolean used in ChannelContract.
         */
        void channelConcernSuccess(String isAttention);

        void addUserLikeByIdSuccess(List<CommentUserBean> mLikeUserData, String user);

        void inflateEmptyLayout();
    }

    interface IChannelDetailPresenter extends BasePresenter<IChannelDetailView> {
        void channelDetailNew(String channelId,String userId);

        void channelDetailHot(String channelId,String userId);

        void channelConcern(String channelId,String userId);

        void addUserLikeById(String userId,String idChannel,String dynamicId);
    }
}
