/*
 * Presenter for the swim pool screen with no members, so all of its behavior comes from
 * BasePresenterImpl.
 */
package com.fenrora.lifetime.community.presenter;

import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.community.contract.SwimPoolContract;

public class SwimPoolPresenter  extends BasePresenterImpl<SwimPoolContract.View> implements SwimPoolContract.Presenter {
}
