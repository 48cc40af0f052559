/*
 * Pairs a skill-share list view with its presenter. getSkillsList takes ishot, categoryId and
 * pageNo, and its result reaches notifyListData. getSkillsUserNumber asks for the published-work
 * count, which the view receives through notifyNumber.
 */
package com.fenrora.lifetime.share.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.share.bean.SkillsBean;

import java.util.List;

public interface SkillsShareContract {
    interface ISkillsShareView extends BaseNetWorkView {
        /**
         * 刷新技能分享列表数据
         */
        void notifyListData(List<SkillsBean> bean, long total);

        /**
         * Receives the count as an int, unlike the long total passed to notifyListData.
         */
        void notifyNumber(int bean);

    }

    interface ISkillsSharePresenter extends BasePresenter<ISkillsShareView> {
        /**
         * 请求技能分享列表数据
         *
         * @param ishot          1热门  2最新
         * @param categoryId     分类id 若类型为热门 这id为空字符
         */
        void getSkillsList(int ishot, String categoryId, int pageNo);

        /**
         * 获取技能分享发布作品数量
         */
        void getSkillsUserNumber();
    }
}
