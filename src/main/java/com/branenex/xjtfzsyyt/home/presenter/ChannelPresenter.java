/*
 * Loads the user's channel catalogue and lets the user follow a channel. getChannelList flattens
 * the channel types into one list of entries, each tagged with its type name, and hands that list
 * to the view. A successful follow shows a toast, reloads the whole list through getChannelList
 * and marks the view as following.
 */
package com.branenex.xjtfzsyyt.home.presenter;

import com.branenex.xjtfzsyyt.home.api.MainApi;
import com.branenex.xjtfzsyyt.home.bean.Channel;
import com.branenex.xjtfzsyyt.home.contract.ChannelContract;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  频道
 */

public class ChannelPresenter extends BasePresenterImpl<ChannelContract.IChannelView> implements ChannelContract.IChannelPresenter {

    @Override
    public void getChannelList(){
        MainApi.instance().getChannelList(Data.getUserId())
                .subscribe(new SimpleSubscriber<List<Channel>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        handleError(ex);
                    }

                    @Override
                    public void onNext(List<Channel> lists) {
                        // A null or empty response, or a missing view, changes nothing on the
                        // view, not even the content state.
                        if (lists != null && lists.size() >0 && mView != null) {
                            List<Channel.ChannelVosBean> channelVosBeanList=new ArrayList<>();
                            for (Channel channel : lists) {
                                // Types without entries add nothing, and the result keeps type
                                // order first, then entry order within each type.
                                if (channel.getChannelVos() !=null && channel.getChannelVos().size()>0){
                                    for (Channel.ChannelVosBean c : channel.getChannelVos()) {
                                        // The type name is copied into each entry so the flat list
                                        // still shows where an entry came from; this changes the
                                        // response objects themselves.
                                        c.setChannelTypeName(channel.getChannelTypeName());
                                        channelVosBeanList.add(c);
                                    }
                                }
                            }

                            mView.showContentState();
                            mView.setChannelList(channelVosBeanList);
                        }
                    }
                });
    }

    @Override
    public void channelConcern(String id){
        // Always sends "Y" as the type, the same parameter that ChannelDetailPresenter forwards as
        // given.
        MainApi.instance().channelConcern(Data.getUserId(), id, "Y")
                .subscribe(new SimpleSubscriber<String>(mView.getContext(), true) {
                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showErrorToast(ex.getMsg());
                    }

                    @Override
                    public void onNext(String s) {
                        ToastUtils.showSuccessToast("关注成功");
                        // The list is fetched again instead of being edited locally, so the
                        // followed channel's state comes from a new server response.
                        getChannelList();
                        if (mView != null)
                            mView.setisAttention(true);
                    }
                });
    }
}
