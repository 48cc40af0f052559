/*
 * The presenter's findChannel call loads the channels to choose from, and the view receives them
 * as one list through seChannelList.
 */
package com.branenex.xjtfzsyyt.home.contract;

import com.branenex.xjtfzsyyt.home.bean.ChooseChannelBean;
import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;

import java.util.List;

public interface ChooseChannelContract {
    interface IChooseChannelView extends BaseNetWorkView {
        void seChannelList(List<ChooseChannelBean> channelBeanList);
    }

    interface IChooseChannelPrensenter extends BasePresenter<IChooseChannelView> {
        void findChannel();
    }
}
