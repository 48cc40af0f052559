package com.fenrora.lifetime.mall.presenter;

import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.mall.contract.MallTicketCenterContract;

/**
 * 领券中心页本身不取数据，列表在 MallTicketFragment 里。
 */
public class MallTicketCenterPresenter extends BasePresenterImpl<MallTicketCenterContract.IMallTicketCenterView>
        implements MallTicketCenterContract.IMallTicketCenterPresenter {
}
