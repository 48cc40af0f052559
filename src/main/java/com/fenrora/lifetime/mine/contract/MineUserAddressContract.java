/*
 * Pairs an address-list view with its presenter: getAddressList takes no arguments, and
 * setAddressList gives the view a list of Address.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.bean.Address;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;

import java.util.List;

public class MineUserAddressContract {
	public interface Presenter extends BasePresenter<View> {
		void getAddressList();
	}

	public interface View extends BaseNetWorkView{
		void setAddressList(List<Address> list);
	}
}
