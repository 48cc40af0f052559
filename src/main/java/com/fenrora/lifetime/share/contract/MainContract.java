/*
 * Pairs a skill-share list view with its presenter. The presenter requests a page by ishot,
 * categoryId and pageNo, and the view extends BaseNetWorkView and receives the SkillsBean list
 * plus a long total.
 */
package com.fenrora.lifetime.share.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.share.bean.SkillsBean;

import java.util.List;

public interface MainContract {
    interface IMainView extends BaseNetWorkView {
        /**
         * 刷新技能分享列表数据
         */
        void notifyListData(List<SkillsBean> bean, long total);

    }

    interface IMainPresenter extends BasePresenter<IMainView> {
        /**
         * 请求技能分享列表数据
         *
         * @param ishot          1热门  2最新
         * @param categoryId     分类id 若类型为热门 这id为空字符
         */
        void getSkillsList(int ishot, String categoryId, int pageNo);
    }
}
