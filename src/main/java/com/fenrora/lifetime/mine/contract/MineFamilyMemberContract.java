/*
 * The presenter loads family members without arguments, and the view receives the whole list as
 * FamilyMemberBean items through setFamilyList.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mine.bean.FamilyMemberBean;

import java.util.List;

public class MineFamilyMemberContract {
    public interface Presenter extends BasePresenter<View> {
        void getFamilyList();
    }

    public interface View extends BaseNetWorkView {
        void setFamilyList(List<FamilyMemberBean> members);
    }
}
