/*
 * Pairs a wallet view with its presenter: the presenter loads wallet info and logs, and the view
 * receives a double amount, a WalletLog list with a refresh flag, and an empty-layout call.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mine.bean.WalletLog;

import java.util.List;

public class MineWalletContract {

    public interface IView extends BaseNetWorkView {
        void notifyInfo(double amount);
        /**
         * getWalletLogs takes no refresh flag, but this callback carries one.
         */
        void notifyLogs(List<WalletLog> logs, boolean isRefresh);
        void inflateEmptyLayout();
    }

    public interface IPresenter extends BasePresenter<IView> {
        void getWalletInfo();
        void getWalletLogs();
    }
}
