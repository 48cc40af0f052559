/*
 * Pairs a presenter that requests air box data for a given family member with a view that receives
 * the result as an int status plus the data bean.
 */
package com.branenex.xjtfzsyyt.home.contract;

import com.branenex.xjtfzsyyt.home.bean.FamilyMemberInfo;
import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.bean.AirBoxDataBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;

public interface AirContract {
    interface IAirView extends BaseNetWorkView {
        void setAirInfo(int status, AirBoxDataBean data);

    }

    interface IAirPresenter extends BasePresenter<IAirView> {
        void getAirInfo(FamilyMemberInfo mFamilyMemberInfo);
    }
}
