/*
 * Binds the healthy card view contract to BasePresenterImpl and adds no members or requests of its
 * own.
 */
package com.branenex.xjtfzsyyt.home.presenter;

import com.branenex.xjtfzsyyt.home.contract.HealthyCardContract;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;

public class HealthyCardPresenter extends BasePresenterImpl<HealthyCardContract.IHealthyCardView>
        implements HealthyCardContract.IHealthyCardPresenter {

}
