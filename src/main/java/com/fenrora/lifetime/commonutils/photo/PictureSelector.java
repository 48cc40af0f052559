/*
 * Holds the page that opens the album, so the chained options end in the right
 * startActivityForResult. For a Fragment the Activity supplies the Context for the Intent, but the
 * Fragment starts it, so the result arrives in the Fragment's onActivityResult.
 */
package com.fenrora.lifetime.commonutils.photo;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.fenrora.lifetime.commonutils.photo.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择入口：PictureSelector.create(页面).openGallery(类型)…forResult(请求码) 打开相册，
 * 在 onActivityResult 中用 obtainMultipleResult(data) 取回选中的图片。
 */
public final class PictureSelector {

    private final Activity mActivity;
    private final Fragment mFragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        // The fragment must be attached, because its activity is used to build the launch Intent.
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /**
     * 相册返回的图片；没有时为空列表。
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = data == null ? null
                : data.<LocalMedia>getParcelableArrayListExtra(PictureSelectorActivity.EXTRA_RESULT);
        // A null Intent or missing extra both give a new empty list, never null.
        return result == null ? new ArrayList<LocalMedia>() : result;
    }

    void startForResult(Intent intent, int requestCode) {
        // The target class is set here, so PictureSelectionModel only has to fill the extras.
        intent.setClass(mActivity, PictureSelectorActivity.class);
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }
}
