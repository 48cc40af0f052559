/*
 * Fetches the logged-in user's address list and shows it. When the list is null or empty, it
 * instead posts an AddressEvent with a null address on the default EventBus and switches the view
 * to its empty state. Request errors go to the base presenter's handleError.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.Address;
import com.fenrora.lifetime.commonutils.bean.AddressEvent;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.contract.MineUserAddressContract;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineUserAddressPresenter extends BasePresenterImpl<MineUserAddressContract.View> implements MineUserAddressContract.Presenter {
    @Override
    public void getAddressList() {
        MineApi.instance().getUserAddressList(Data.getUserId())

                .subscribe(new SimpleSubscriber<List<Address>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        handleError(ex);
                    }

                    @Override
                    public void onNext(List<Address> addresses) {
                        // Neither the list nor the empty-state event is delivered if the view has
                        // detached before the response arrives.
                        if (mView != null) {
                            if(addresses != null && addresses.size() != 0){
                                mView.setAddressList(addresses);
                                mView.showContentState();
                            }else{
                                EventBus.getDefault().post(new AddressEvent(null));
                                mView.showEmptyState();
                            }
                        }
                    }
                });
    }
}
