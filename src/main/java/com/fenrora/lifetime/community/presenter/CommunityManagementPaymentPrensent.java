/*
 * Fetches the data for the property fee screen: the community list, the building and unit options,
 * the user's latest payments, and the floors and rooms of a building. Each method calls one
 * BHouseApi endpoint and passes its result to a matching view callback. floorAndDoor and getDoor
 * first reshape the server's nested lists into the parallel options1Items and options2Items lists
 * used by the pickers. The subscribers' onError methods are empty, so failures only reach the user
 * through the toasts these methods raise themselves for empty results.
 */
package com.fenrora.lifetime.community.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.community.api.BHouseApi;
import com.fenrora.lifetime.community.bean.BiotopeBean;
import com.fenrora.lifetime.community.bean.DoorBean;
import com.fenrora.lifetime.community.bean.DoorListBean;
import com.fenrora.lifetime.community.bean.FloorBean;
import com.fenrora.lifetime.community.bean.FloorListBean;
import com.fenrora.lifetime.community.bean.PaymentListBean;
import com.fenrora.lifetime.community.contract.CommunityManagementPaymentContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:物业缴费
 */
public class CommunityManagementPaymentPrensent extends BasePresenterImpl<CommunityManagementPaymentContract.ICommunityManagementPaymentView>
        implements CommunityManagementPaymentContract.ICommunityManagementPaymentParensent {
    @Override
    public void getBiotope() {
        BHouseApi.instance().getBiotope()
                .subscribe(new SimpleSubscriber<List<BiotopeBean>>() {
                    // Failures are dropped, so the view keeps whatever it showed before.
                    @Override
                    protected void onError(ApiException ex) {
                    }

                    @Override
                    public void onNext(List<BiotopeBean> biotopeBeans) {
                        if(mView!=null){
                            // The list is forwarded as received, without a null or empty check.
                            mView.biotopeNotify(biotopeBeans);
                        }
                    }
                });
    }

    @Override
    public void floorAndDoor(String familyBiotopeId, String iscircle) {
        // iscircle is passed to the server, and its nullness also picks the empty-result toast
        // text and the flag given to the view.
        BHouseApi.instance().floorAndDoor(familyBiotopeId,iscircle)
                .flatMap(new Function<ArrayList<FloorBean>, ObservableSource<FloorListBean>>() {
                    @Override
                    public ObservableSource<FloorListBean> apply(ArrayList<FloorBean> floorBeans) throws Exception {
                        // With iscircle null an empty result reports that the community has no
                        // buildings; otherwise it reports that the building has no units. Either
                        // way the EMPTY error then ends in the empty onError.
                        if(floorBeans==null||floorBeans.size()==0){
                            if (iscircle == null) {
                                ToastUtils.showErrorToast("该小区没有楼栋");
                            }else {
                                ToastUtils.showErrorToast("该楼栋没有单元");
                            }
                            return Observable.error(new ApiException(Error.EMPTY));
                        }
                        FloorListBean floorListBean = new FloorListBean();
                        // The server list itself becomes options1Items, so options2Items must
                        // follow its order and size.
                        floorListBean.options1Items = floorBeans;
                        boolean hasUnits = false;
                        // Example: building A with units u1 and u2 and building B with none give
                        // options2Items [[u1,u2],[]]; if no building had units the list would end
                        // up empty.
                        for (int j = 0; j < floorBeans.size(); j++) {//遍历楼栋
                            // Buildings without children add an empty entry, so options2Items
                            // stays the same length as options1Items and indexes line up.
                            if (floorBeans.get(j).getChildren()==null||floorBeans.get(j).getChildren().size() == 0) {
                                floorListBean.options2Items.add(new ArrayList<FloorBean>());
                                continue;
                            }
                            hasUnits = true;
                            ArrayList<FloorBean> chindsBeans = new ArrayList<>();
                            // The children are copied into a new list rather than sharing the
                            // building's own child list.
                            for (int i = 0; i < floorBeans.get(j).getChildren().size(); i++)   {//遍历该楼栋下所有单元
                                FloorBean fb = floorBeans.get(j).getChildren().get(i);
                                chindsBeans.add(fb);
                            }
                            floorListBean.options2Items.add(chindsBeans);
                        }
                        // Without any units an empty options2Items tells the view to use the
                        // one-column picker.
                        if (!hasUnits) {
                            floorListBean.options2Items.clear();
                        }
                        return Observable.just(floorListBean);
                    }
                })
                .subscribe(new SimpleSubscriber<FloorListBean>() {

                    @Override
                    public void onNext(FloorListBean floorListBean) {
                        if(mView!=null){
                            // iscircle==null tells the view whether this result came from the
                            // top-level building query.
                            mView.floorAndDoorNotify(floorListBean,iscircle==null);
                        }
                    }

                    // This also swallows the EMPTY error raised above, so the toast is the only
                    // visible sign of it.
                    @Override
                    protected void onError(ApiException ex) {

                    }
                });
    }

    @Override
    public void newestPayHistory() {
        // Payment history is looked up by the current user id.
        BHouseApi.instance().newestPayHistory(Data.getUserId())
                .subscribe(new SimpleSubscriber<List<PaymentListBean>>() {
                    @Override
                    protected void onError(ApiException ex) {
                    }

                    @Override
                    public void onNext(List<PaymentListBean> paymentListBeans) {
                        if(mView!=null){
                            // The list is forwarded unchecked, so the view may receive null or an
                            // empty list.
                            mView.payListNotify(paymentListBeans);
                        }
                    }
                });
    }

    @Override
    public void getDoor(String buildingId) {
        BHouseApi.instance().getDoor(buildingId)
                .flatMap(new Function<List<DoorBean>, ObservableSource<DoorListBean>>() {
                    @Override
                    public ObservableSource<DoorListBean> apply(List<DoorBean> doorList) throws Exception {
                        // An empty result shows the "该小区没有开放" toast and ends as an EMPTY error,
                        // which the empty onError drops.
                        if (doorList == null || doorList.size() == 0) {
                            ToastUtils.showErrorToast("该小区没有开放");
                            return Observable.error(new ApiException(Error.EMPTY));
                        }
                        DoorListBean doorListBean = new DoorListBean();
                        // Each DoorBean adds its floor to options1Items and its houses to
                        // options2Items at the same index. For example, floors 1 and 2 with houses
                        // [101,102] and [201] give options1Items [1,2] and options2Items
                        // [[101,102],[201]].
                        for (int i = 0; i < doorList.size(); i++) {
                            doorListBean.options1Items.add(doorList.get(i).getFloor());
                            ArrayList<DoorBean.HouseListBean> houseListBeans = new ArrayList<>();
                            // getHouseList() is dereferenced unchecked; if it throws, RxJava ends
                            // the stream with an error, which reaches the empty onError.
                            for (int j = 0; j < doorList.get(i).getHouseList().size(); j++) {
                                houseListBeans.add(doorList.get(i).getHouseList().get(j));
                            }
                            doorListBean.options2Items.add(houseListBeans);
                        }
                        return Observable.just(doorListBean);
                    }
                })
                .subscribe(new SimpleSubscriber<DoorListBean>() {
                    @Override
                    protected void onError(ApiException ex) {
                    }

                    @Override
                    public void onNext(DoorListBean doorListBean) {
                        if(mView!=null){
                            mView.doorNotify(doorListBean);
                        }
                    }
                });
    }
}
