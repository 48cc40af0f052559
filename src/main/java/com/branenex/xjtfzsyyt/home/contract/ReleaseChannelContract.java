/*
 * The presenter offers a token request and a releaseDynamic call whose arguments mirror
 * ReleaseDynamicBean's fields. The view shows or hides progress and is told on success.
 */
package com.branenex.xjtfzsyyt.home.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;

import java.util.List;

public interface ReleaseChannelContract {
    interface IReleaseChannelPrensenter extends BasePresenter<IReleaseChannelView> {
        void getQiNiuToken();

        void releaseDynamic(String content, String channelId,List<String> list,String type,String biotopeId);
    }

    interface IReleaseChannelView extends BaseNetWorkView {
        void showOrHideProgress(boolean show);

        void showSuccess();
    }
}
