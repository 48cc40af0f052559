/*
 * Declares an empty view and presenter pair. All behaviour comes from BaseNetWorkView and
 * BasePresenter.
 */
package com.fenrora.lifetime.community.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;

public interface ComplaintAndPraiseContract {
     interface IComplaintAndPraiseView extends BaseNetWorkView {
     }

    interface IComplaintAndPraisePresenter extends BasePresenter<IComplaintAndPraiseView> {

    }
}
