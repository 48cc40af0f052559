/*
 * Adds, updates and deletes the user's addresses through MineApi, and builds three-level province,
 * city and district lists for an address picker from a bundled JSON asset. The three network calls
 * share one pattern. The user id comes from Data, a failure shows a warning toast with the server
 * message, and success shows a success toast and asks the view to close, passing the saved Address
 * only after an add. getLocalJsonData reads the asset, parses it with parseData, and flattens it
 * into index-aligned lists in a provinceBean, which the view receives on the main thread.
 */
package com.fenrora.lifetime.mine.presenter;

import com.google.gson.Gson;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.Address;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.GetJsonDataUtil;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.AddressBean;
import com.fenrora.lifetime.mine.bean.AddressJsonBean;
import com.fenrora.lifetime.mine.bean.provinceBean;
import com.fenrora.lifetime.mine.contract.MineAddAddressContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONArray;

public class MineAddAddressPresenter extends BasePresenterImpl<MineAddAddressContract.View> implements MineAddAddressContract.Presenter {
    @Override
    public void SaveAddress(String userName, String userPhone, String quxian, String addressContent, String isDefault) {
        // Builds the request body from the form fields; quxian is stored as the district id, and
        // unlike UpdateAddress no address id is set.
        AddressBean addressBean = new AddressBean();
        addressBean.setUserName(userName);
        addressBean.setMobile(userPhone);
        addressBean.setAddress(addressContent);
        addressBean.setGeoDistrictId(quxian);
        addressBean.setIsDefault(isDefault);
        MineApi.instance()
                .SaveAddress(Data.getUserId(), addressBean)
                .subscribe(new SimpleSubscriber<Address>() {
                    @Override
                    protected void onError(ApiException ex) {
                        // Errors only show a toast; the view is not closed.
                        ToastUtils.showWarningToast(ex.getMsg());
                    }

                    @Override
                    public void onNext(Address s) {
                        ToastUtils.showSuccessToast("添加地址成功");
                        if (mView != null) {
                            // Only the add path hands the saved Address back; delete and update
                            // pass null.
                            mView.closeActivity(s);

                        }
                    }
                });
    }

    @Override
    public void DeleteAddress(String userAddressId) {
        // Deletion sends only the user id and the address id.
        MineApi.instance()
                .DeleteAddress(Data.getUserId(), userAddressId)
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showWarningToast(ex.getMsg());
                    }

                    @Override
                    public void onNext(String s) {
                        ToastUtils.showSuccessToast("删除地址成功");
                        // Checks mView for null, like the save path.
                        if (mView != null) {
                            mView.closeActivity(null);
                        }
                    }
                });
    }

    @Override
    public void UpdateAddress(String addressId, String userName, String userPhone, String quxian, String addressContent, String isDefault) {
        AddressBean addressBean = new AddressBean();
        // Same fields as SaveAddress, plus the existing address id that identifies the record to
        // change.
        addressBean.setUserAddressId(addressId);
        addressBean.setUserName(userName);
        addressBean.setMobile(userPhone);
        addressBean.setAddress(addressContent);
        addressBean.setGeoDistrictId(quxian);
        addressBean.setIsDefault(isDefault);
        MineApi.instance()
                .UpdateAddress(Data.getUserId(), addressBean)
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showWarningToast(ex.getMsg());
                    }

                    @Override
                    public void onNext(String s) {
                        ToastUtils.showSuccessToast("更新地址成功");
                        if (mView != null) {
                            mView.closeActivity(null);
                        }
                    }
                });
    }


    @Override
    public void getLocalJsonData() {
        //获取市区地址
        Observable.just("province.json")
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) {
                        //读取assets 本地的json的文件
                        String json = new GetJsonDataUtil().getJson(mView.getContext(), s);
                        return json;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<String, ArrayList<AddressJsonBean>>() {
                    @Override
                    public ArrayList<AddressJsonBean> apply(String s) {
                        // On malformed JSON, parseData returns whatever it parsed so far, possibly
                        // nothing. That yields a provinceBean with fewer or no provinces rather
                        // than an error.
                        return parseData(s);
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<ArrayList<AddressJsonBean>, provinceBean>() {
                    @Override
                    public provinceBean apply(ArrayList<AddressJsonBean> addressJsonBeen) {
                        // options1Items holds provinces, and options2Items and options3Items get
                        // one entry per province in the same order. Index i in each list therefore
                        // refers to the same province, and index c inside refers to the same city.
                        provinceBean provinceBean = new provinceBean();
                        provinceBean.options1Items=addressJsonBeen;
                        for (int i = 0; i < addressJsonBeen.size(); i++) {//遍历省份
                            ArrayList<AddressJsonBean.ChildrenBean> CityList = new ArrayList<>();//该省的城市列表（第二级）
                            ArrayList<ArrayList<AddressJsonBean.ChildrenBean.ChildrenBeans>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

                            for (int c = 0; c < addressJsonBeen.get(i).getChildren().size(); c++) {//遍历该省份的所有城市
                                AddressJsonBean.ChildrenBean childrenBean = addressJsonBeen.get(i).getChildren().get(c);
                                CityList.add(childrenBean);//添加城市
                                ArrayList<AddressJsonBean.ChildrenBean.ChildrenBeans> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                                 // A city with no districts gets one blank ChildrenBeans entry, so
                                 // every district list has at least one element. For example, a
                                 // city with 0 districts gets a list of size 1, and one with 3
                                 // districts gets size 3.
                                 if (addressJsonBeen.get(i).getChildren().get(c).getChildren().size()==0){
                                     City_AreaList.add(new AddressJsonBean.ChildrenBean.ChildrenBeans());
                                 }
                                //遍历该城市的所有地区，数量可能为0
                                for (int d = 0; d < addressJsonBeen.get(i).getChildren().get(c).getChildren().size(); d++) {
                                    AddressJsonBean.ChildrenBean.ChildrenBeans childrenBeans = addressJsonBeen.get(i).getChildren().get(c).getChildren().get(d);
                                    City_AreaList.add(childrenBeans);
                                }
                                // One district list per city, added in city order so it lines up
                                // with CityList.
                                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
                            }
                            /**
                             * 添加城市数据
                             */
                            provinceBean.options2Items.add(CityList);
                            /**
                             * 添加地区数据
                             */
                            provinceBean.options3Items.add(Province_AreaList);

                        }
                        return provinceBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<provinceBean>() {
                    @Override
                    public void accept(provinceBean provinceBean) throws Exception {
                        // Subscribed with only an onNext consumer, so an exception while reading
                        // or flattening is not delivered to the view.
                        mView.setProvideData(provinceBean);
                    }
                });
    }
    /**
     * Parses the JSON array element by element with Gson. Any exception, from invalid JSON or an
     * element that is not an object, is printed and stops parsing, and the method returns the
     * beans parsed up to that point. Input that is not an array at all gives an empty list.
     */
    public ArrayList<AddressJsonBean> parseData(String result) {//Gson 解析
        ArrayList<AddressJsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                AddressJsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), AddressJsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

}
