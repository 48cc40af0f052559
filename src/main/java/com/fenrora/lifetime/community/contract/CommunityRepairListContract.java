/*
 * Declares a paged repair list that also lets the user call a number and save a repair entry. The
 * view gets each page with its page number, and saveRepairSuccess receives the repair id.
 */
package com.fenrora.lifetime.community.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.community.bean.RepairListBean;

import java.util.List;

public interface CommunityRepairListContract {

    interface ICommunityRepairListView extends BaseNetWorkView {
        void notifyData(List<RepairListBean> list, int pageNum);
        void saveRepairSuccess(int repairId);
    }

    interface ICommunityRepairListParensent extends BasePresenter<ICommunityRepairListView> {
        void listRepair(boolean isLoadMore);
        void callPhone(String phone);
        void saveRepair(String images, String content, String name, int keyId);
    }
}
