/*
 * Presenter for the upload data screen with no members; it relies entirely on what
 * BasePresenterImpl provides.
 */
package com.fenrora.lifetime.community.presenter;

import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.community.contract.UpLoadDataContract;

public class UpLoadDataPresenter extends BasePresenterImpl<UpLoadDataContract.IUpLoadDataView> implements UpLoadDataContract.IUpLoadDataPrensenter {

}
