/*
 * Declares an empty presenter and view pair for the ticket center; neither adds methods to
 * BasePresenter or BaseNetWorkView.
 */
package com.fenrora.lifetime.mall.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;

public interface MallTicketCenterContract {
    interface IMallTicketCenterPresenter extends BasePresenter<IMallTicketCenterView> {
    }

    interface IMallTicketCenterView extends BaseNetWorkView {
    }
}
