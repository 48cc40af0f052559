/*
 * Add-address screen: the presenter loads local JSON region data, which reaches the view as a
 * provinceBean through setProvideData, and it saves, updates or deletes addresses, while
 * closeActivity hands the view an Address.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.bean.Address;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;
import com.fenrora.lifetime.mine.bean.provinceBean;

public class MineAddAddressContract {
    public interface Presenter extends BasePresenter<View> {
        void getLocalJsonData();
        void SaveAddress(String useraddressId, String phone,String name1, String name2,String address);
        void DeleteAddress(String useraddressId);
        /**
         * Takes a second id besides useraddressId, along with the same contact fields that
         * SaveAddress takes.
         */
        void UpdateAddress(String useraddressId, String useraddressaddressId, String phone, String name1, String name2, String address);
    }

    public interface View extends BaseView {
        void setProvideData(provinceBean objectData);
        void closeActivity(Address objectData);
    }
}
