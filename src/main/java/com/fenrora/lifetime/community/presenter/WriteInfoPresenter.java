/*
 * Builds the three-level province, city and area data for a picker from a local JSON file named
 * province.json, then hands the data to the view. The text is read through GetJsonDataUtil, parsed
 * with Gson into a list of AddressJsonBean, and then split into three parallel lists held by one
 * provinceBean. In those lists, one index means the same province in all three, and a second index
 * means the same city in the second and third lists. The first map runs on the thread that calls
 * getLocalJsonData; later steps move to io threads, and delivery to the view happens on the
 * Android main thread.
 */
package com.fenrora.lifetime.community.presenter;

import com.google.gson.Gson;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.GetJsonDataUtil;
import com.fenrora.lifetime.community.bean.AddressJsonBean;
import com.fenrora.lifetime.community.bean.provinceBean;
import com.fenrora.lifetime.community.contract.WriteInfoContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONArray;

public class WriteInfoPresenter extends BasePresenterImpl<WriteInfoContract.IWriteInfoView> implements WriteInfoContract.IWriteInfoPrensenter {

    @Override
    public void getLocalJsonData() {
        //加载本地json文件
        Observable.just("province.json")
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) {
                        // This step runs on the thread that calls getLocalJsonData and uses mView
                        // without a null check, so a view must be attached when the call is made.
                        return new GetJsonDataUtil().getJson(mView.getContext(), s);
                    }
                }).observeOn(Schedulers.io())//将下游工作的线程切换到对应的子线程，而上游工作的线程仍然还在主线程
                .map(new Function<String, ArrayList<AddressJsonBean>>() {
                    @Override
                    public ArrayList<AddressJsonBean> apply(String s) {
                        return parseData(s);//解析数据
                    }
                }).observeOn(Schedulers.io())
                .map(new Function<ArrayList<AddressJsonBean>, provinceBean>() {
                    @Override
                    public provinceBean apply(ArrayList<AddressJsonBean> addressJsonBeen) {

                        /**
                         * 添加省份数据
                         */
                        provinceBean provideData = new provinceBean();
                        // The first level is the parsed province list itself; the second and third
                        // levels are filled in province order by the loop below.
                        provideData.options1Items = addressJsonBeen;
                        // Example: if province i has two cities, and the first has three areas
                        // while the second has none, then options2Items gets a list of two cities.
                        // options3Items gets [[a, b, c], [one empty area]], so both lists line up
                        // with the city index.
                        for (int i = 0; i < addressJsonBeen.size(); i++) {//遍历省份

                            ArrayList<AddressJsonBean.ChildrenBean> CityList = new ArrayList<>();//该省的城市列表（第二级）
                            ArrayList<ArrayList<AddressJsonBean.ChildrenBean.ChildrenBeans>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

                            // Each province's getChildren() and each city's getChildren() are used
                            // without null checks, so the parsed JSON must contain these lists.
                            for (int c = 0; c < addressJsonBeen.get(i).getChildren().size(); c++) {//遍历该省份的所有城市


                                AddressJsonBean.ChildrenBean city = addressJsonBeen.get(i).getChildren().get(c);
                                CityList.add(city);//添加城市

                                ArrayList<AddressJsonBean.ChildrenBean.ChildrenBeans> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                                //如果无地区数据，添加一个空对象，防止三个选项长度不匹配造成崩溃
                                if (addressJsonBeen.get(i).getChildren().get(c).getChildren().size() == 0) {
                                    City_AreaList.add(new AddressJsonBean.ChildrenBean.ChildrenBeans());
                                }
                                for (int d = 0; d < addressJsonBeen.get(i).getChildren().get(c).getChildren().size(); d++) {//该城市对应地区所有数据
                                    AddressJsonBean.ChildrenBean.ChildrenBeans areas = addressJsonBeen.get(i).getChildren().get(c).getChildren().get(d);
                                    City_AreaList.add(areas);//添加该城市所有地区数据
                                }
                                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
                            }

                            /**
                             * 添加城市数据
                             */
                            provideData.options2Items.add(CityList);

                            /**
                             * 添加地区数据
                             */
                            provideData.options3Items.add(Province_AreaList);
                        }
                        return provideData;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<provinceBean>() {
                    @Override
                    public void accept(provinceBean provideData) throws Exception {
                        // The result is delivered only if a view is still attached by the time it
                        // reaches the main thread.
                        if (mView != null) {
                            mView.setProvideData(provideData);
                        }
                    }
                });
    }

    /**
     * Parses the JSON array one element at a time. If an exception occurs, such as invalid JSON or
     * a non-object element for which optJSONObject returns null, the stack trace is printed and
     * the entries parsed so far are returned. Bad input therefore gives a partial or empty list
     * instead of an exception, and an empty list leads to a provinceBean with no provinces.
     */
    public ArrayList<AddressJsonBean> parseData(String result) {//Gson 解析
        ArrayList<AddressJsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // Each element is turned back into a JSON string and then mapped by Gson onto an
                // AddressJsonBean.
                AddressJsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), AddressJsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }


}
