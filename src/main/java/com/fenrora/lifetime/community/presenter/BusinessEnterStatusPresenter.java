/*
 * Declares no members; it only binds the status contract's view type to BasePresenterImpl.
 */
package com.fenrora.lifetime.community.presenter;

import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.community.contract.BusinessEnterStatusContract;

public class BusinessEnterStatusPresenter extends BasePresenterImpl<BusinessEnterStatusContract.IBusinessEnterStatusView> implements BusinessEnterStatusContract.IBusinessEnterStatusPrensenter {


}
