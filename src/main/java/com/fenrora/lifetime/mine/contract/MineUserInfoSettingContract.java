/*
 * Pairs a user-info settings view with its presenter. Besides its callbacks, the view offers
 * getNickName and getSex, so those values are not passed in through setUserInfo, which takes only
 * a HeaderItem.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;
import com.fenrora.lifetime.mine.bean.HeaderItem;

public class MineUserInfoSettingContract {

    public interface MineUserInfoSettingView extends BaseView {

        void showOrHideProgress(boolean isShow);

        /**
         * Receives a file path String, the same kind of path that compressImage takes.
         */
        void notifyCompressFinish(String filePath);

        void finishActivity();

        String getNickName();

        int getSex();

    }

    public interface MineUserInfoSettingPresenter extends BasePresenter<MineUserInfoSettingView> {

        void setUserInfo(HeaderItem headerItem);

        void compressImage(String oldFilePath);
    }
}
