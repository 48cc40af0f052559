/*
 * Declares the presenter and view for settling a cart. The presenter requests transport fees for
 * TransportFreeBean items and an address id, and the fees return to the view as a TransportBean
 * list. toPay takes the balance, type, total, password, address, remark, integral and per-store
 * beans, and the view can close itself.
 */
package com.fenrora.lifetime.mall.contract;

import com.fenrora.lifetime.commonutils.bean.SettleBean;
import com.fenrora.lifetime.commonutils.bean.TransportBean;
import com.fenrora.lifetime.commonutils.bean.TransportFreeBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

import java.util.List;

public interface MallSettleContract {
    interface MallSettlePresenter extends BasePresenter<MallSettleView> {
        void getTransportFee(List<TransportFreeBean> data, String addressId);

        void toPay(double userMoney, int type, double totalMoney, String paypwd, String addressId, String remak, String integral, List<SettleBean.StoreListBean> beans);
    }

    interface MallSettleView extends BaseView {
        void notifyTransportFee(List<TransportBean> data);
        void closeActivity();
    }
}
