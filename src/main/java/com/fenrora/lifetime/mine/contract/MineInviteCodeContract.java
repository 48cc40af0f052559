/*
 * Invite code: the presenter makes a QR code bitmap that the view displays, and saveBitmap takes a
 * bitmap back to store.
 */
package com.fenrora.lifetime.mine.contract;

import android.graphics.Bitmap;

import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

/**
 * 邀请码Contract
 */
public interface MineInviteCodeContract {
    /**
     * getInviteQrCode takes no arguments and hands its bitmap to the view through showQrCode.
     */
    interface IInviteCodePresenter extends BasePresenter<IInviteCodeView> {
        /**
         * 获取邀请码图片
         *
         */
        void getInviteQrCode();

        /**
         * 保存到相册
         *
         * @param bitmap
         */
        void saveBitmap(Bitmap bitmap);
    }

    interface IInviteCodeView extends BaseView {
        /**
         * 显示邀请码图片
         *
         * @param bitmap
         */
        void showQrCode(Bitmap bitmap);

    }
}
