/*
 * Declares the complaint or praise form. The presenter submits a type, building id, content, local
 * images, name and phone, and separately fetches an upload token and the building list.
 */
package com.fenrora.lifetime.community.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.photo.entity.LocalMedia;

import java.util.List;

public interface ComplaintOrPraiseContract {
    interface IComplaintOrPraiseView extends BaseNetWorkView {
        void showSuccessDialog();
        /**
         * Progress toggle: true shows the indicator, false hides it.
         */
        void showOrHideProgress(boolean show);
        /**
         * Receives the hasmore flag that comes from the building lookup.
         */
        void hasmoreBuild(boolean hasmore);
    }


    interface IComplaintOrPraisePresenter extends BasePresenter<IComplaintOrPraiseView> {
        void addComplaintOrPraise(String type, String buildId, String content, List<LocalMedia> imageList, String name, String phone);
        void getQiNiuToken();
        void getBuildingList();
    }

}
