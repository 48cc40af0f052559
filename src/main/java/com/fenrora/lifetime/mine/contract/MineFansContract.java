/*
 * The presenter loads a user's fans, either fresh or as more items, and the view receives a Fans
 * list together with the same isLoadMore flag.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mine.bean.Fans;

import java.util.List;

public class MineFansContract {
    public interface IPresenter extends BasePresenter<IView> {
        void getMyFans(String userId,boolean isLoadMore);
    }

    public interface IView extends BaseNetWorkView {
        void notifyData(List<Fans> attentions,boolean isLoadMore);
    }
}
