/*
 * Pairs a detail view that receives a SkillShareDetail through SetSkillDetail with a presenter.
 * The presenter fetches the detail by page skill id, and SkillHide takes a hide flag together with
 * the current detail.
 */
package com.fenrora.lifetime.share.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.share.bean.SkillShareDetail;

public interface ShareSkillDetailContract {
    public interface IShareSkillDetailView extends BaseNetWorkView {
        void SetSkillDetail(SkillShareDetail mSkillDetail);
    }
    public interface IShareSkillDetailPresenter extends BasePresenter<IShareSkillDetailView> {
        void getSkillDetail(String pageSkillId);
        void SkillHide(boolean skillIsHide,SkillShareDetail mSkillDetail);
    }
}
