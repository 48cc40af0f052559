/*
 * Pairs a settings view with its presenter: the presenter reads the cache size, clears the cache
 * and exits the account, and the view receives the size as a String plus exit and finish
 * callbacks.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;

public class MineSettingContract {

    public interface IView extends BaseNetWorkView {
        void notifyCacheSize(String size);
        void notifyExitAccount();

        void finishActivity();
    }

    public interface IPresenter extends BasePresenter<IView>{
        void getCacheSize();

        void clearCache();

        void exitAccount();
    }
}
