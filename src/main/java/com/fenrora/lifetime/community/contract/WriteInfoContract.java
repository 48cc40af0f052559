/*
 * Declares the info-entry screen's view and presenter. The presenter loads local JSON data, and
 * the view receives the parsed province data through setProvideData.
 */
package com.fenrora.lifetime.community.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.community.bean.provinceBean;

public interface WriteInfoContract {
    interface IWriteInfoView extends BaseNetWorkView{
         void setProvideData(provinceBean provinceBean);


    }
    interface IWriteInfoPrensenter  extends BasePresenter<IWriteInfoView>{
        void getLocalJsonData();
    }
}
