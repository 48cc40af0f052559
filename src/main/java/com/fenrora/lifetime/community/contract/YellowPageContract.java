/*
 * Declares the yellow page screen's view and presenter. The presenter's listYellowPage fetches
 * entries, which it hands to the view through setList.
 */
package com.fenrora.lifetime.community.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.community.bean.YellowPageBean;

import java.util.List;

public interface YellowPageContract {
    interface IYellowPageView extends BaseNetWorkView{
         void setList(List<YellowPageBean> list);
    }

    interface IYellowPageParensenter extends BasePresenter<IYellowPageView>{
        void listYellowPage();

    }
}
