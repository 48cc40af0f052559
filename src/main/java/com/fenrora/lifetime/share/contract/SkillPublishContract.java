/*
 * Pairs a view that adds no methods to BaseNetWorkView with a presenter. The presenter either
 * publishes a SkillPushBean or, through getQiNiuToken, requests a token using a hide flag and that
 * bean.
 */
package com.fenrora.lifetime.share.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.share.bean.SkillPushBean;

public interface SkillPublishContract {
    interface ISkillPublishView extends BaseNetWorkView {
    }

    interface ISkillPublishPresenter extends BasePresenter<ISkillPublishView> {
        /**
         * 发布技能分享
         */
        void publishSkillShare(SkillPushBean bean);

        void getQiNiuToken(boolean shareSkillHide, SkillPushBean skillPushBean);
    }
}
