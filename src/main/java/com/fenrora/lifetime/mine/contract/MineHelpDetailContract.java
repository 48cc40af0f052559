/*
 * The presenter fetches one help entry by its id, and the view receives it as a single HelpItem
 * through notifyData.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mine.bean.HelpItem;

public class MineHelpDetailContract {
    public interface IPresenter extends BasePresenter<IView> {
        void getHelpDetail(String helpId);
    }

    public interface IView extends BaseNetWorkView {
        void notifyData(HelpItem helpItem);
    }
}
