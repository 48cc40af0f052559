/*
 * Pairs a view that receives the SkillClassify list through setSKillClassify with a presenter
 * whose argument-free getSKillClassify requests it. The view also extends BaseNetWorkView.
 */
package com.fenrora.lifetime.share.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.share.bean.SkillClassify;

import java.util.List;

public interface SkillClassifyContract {
    interface ISkillClassifyView extends BaseNetWorkView {
        void setSKillClassify(List<SkillClassify> list);
    }

    interface ISkillClassifyPresenter extends BasePresenter<ISkillClassifyView> {
        /**
         * 获取技能分类列表
         */
        void getSKillClassify();
    }
}
