/*
 * Pairs a view that can show a progress dialog with a presenter. The presenter pushes a video by
 * file name, title and hide flag, and pushQiniu takes a PLShortVideoUploader and an upload token.
 */
package com.fenrora.lifetime.share.contract;

import com.qiniu.pili.droid.shortvideo.PLShortVideoUploader;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

public class ShareVideoPushContract {
    public interface IView extends BaseView {
        void showProgressDialog();
    }

    public interface IPresenter extends BasePresenter<IView> {
        void pushVideo(String fileName, String title, boolean skillIsHide);
        void pushQiniu(PLShortVideoUploader plShortVideoUploader, String uptoken);

    }
}
