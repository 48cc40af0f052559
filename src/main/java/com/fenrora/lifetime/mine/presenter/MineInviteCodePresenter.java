/*
 * Builds the current user's invite QR code and saves a given bitmap as a JPEG in external storage.
 * getInviteQrCode puts a URL carrying Data's user id into a 440x440 image with the notify logo
 * drawn on it, and hands the image to the view. saveBitmap passes the work to saveImageToGallery
 * and turns its boolean into a success or error toast.
 */
package com.fenrora.lifetime.mine.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.scanview.QrcodeUtils;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.contract.MineInviteCodeContract;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MineInviteCodePresenter extends BasePresenterImpl<MineInviteCodeContract.IInviteCodeView> implements MineInviteCodeContract.IInviteCodePresenter {


    @Override
    public void saveBitmap(Bitmap bitmap) {
        // The result is whatever compress returned; if the file cannot be opened, the flag stays
        // false and the error toast is shown.
        if (saveImageToGallery(mView.getContext(),bitmap)){
            ToastUtils.showSuccessToast("保存图片成功");
        }else{
            ToastUtils.showErrorToast("保存图片失败");
        }
    }

    @Override
    public void getInviteQrCode() {
        if (mView != null) {
            mView.showQrCode(QrcodeUtils.INSTANCE.createImage("https://wap.example/inviteuser/get.html?userId=" + Data.getUserId(), 440, 440, BitmapFactory.decodeResource(mView.getContext().getResources(), R.mipmap.notify_logo)));
        }
    }


    public boolean saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        boolean mBoolean = false;
        // mkdir creates only the last folder level and its result is ignored. A failed create
        // shows up later as the FileNotFoundException caught below.
        File appDir = new File(Environment.getExternalStorageDirectory(), "DemoGallery");
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        // The name is the current time in milliseconds, so two saves within the same millisecond
        // would target the same file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // mBoolean is set before flush and close, so it holds compress's answer at JPEG
            // quality 60.
            mBoolean = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://" + file.getAbsolutePath())));
        context.sendBroadcast(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        return mBoolean;
    }
}
