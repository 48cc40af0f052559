/*
 * The presenter loads the help list without arguments, and the view receives all entries as
 * HelpItem objects through notifyData.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mine.bean.HelpItem;

import java.util.List;

public class MineHelpFeedbackContract {
    public interface IPresenter extends BasePresenter<IView> {
        void getHelpList();
    }

    public interface IView extends BaseNetWorkView {
        void notifyData(List<HelpItem> helpItems);
    }
}
