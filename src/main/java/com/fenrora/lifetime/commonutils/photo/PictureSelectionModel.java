/*
 * Collects album options as Intent extras, each setter returning this for chaining, and forResult
 * hands the Intent to its PictureSelector to launch PictureSelectorActivity. Options never set are
 * absent from the Intent, and the activity's defaults apply: single/multi mode 2 (multi), at most
 * 9, at least 0, 4 per row, camera cell on, compression off.
 */
package com.fenrora.lifetime.commonutils.photo;

import android.content.Intent;

import com.fenrora.lifetime.commonutils.photo.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册的选项：主题、最多/最少张数、每行张数、单选（1）或多选（2）、是否可拍照、是否压缩、已选的图片。
 */
public class PictureSelectionModel {

    private final PictureSelector selector;
    /**
     * Built up by the setters and launched unchanged by forResult, so only options set before
     * forResult count.
     */
    private final Intent intent = new Intent();

    /**
     * 相册只有图片一种类型（PictureMimeType.ofImage()）。
     */
    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        intent.putExtra(PictureSelectorActivity.EXTRA_THEME, themeStyleId);
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        intent.putExtra(PictureSelectorActivity.EXTRA_MAX, maxSelectNum);
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        intent.putExtra(PictureSelectorActivity.EXTRA_MIN, minSelectNum);
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        intent.putExtra(PictureSelectorActivity.EXTRA_SPAN_COUNT, imageSpanCount);
        return this;
    }

    /**
     * 1 means single pick and forces the maximum to 1; any other value is multi-pick.
     */
    public PictureSelectionModel selectionMode(int selectionMode) {
        intent.putExtra(PictureSelectorActivity.EXTRA_SELECTION_MODE, selectionMode);
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        intent.putExtra(PictureSelectorActivity.EXTRA_CAMERA, isCamera);
        return this;
    }

    /**
     * 相册只列出图片，不另开预览页，这个选项不起作用。
     */
    public PictureSelectionModel previewImage(boolean previewImage) {
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        intent.putExtra(PictureSelectorActivity.EXTRA_COMPRESS, compress);
        return this;
    }

    /**
     * 压缩方式只有一种（缩到长边不超过 1280 像素的 JPEG），这个选项不起作用。
     */
    public PictureSelectionModel compressMode(int compressMode) {
        return this;
    }

    /**
     * Copied into an ArrayList as the Parcelable extra requires; null leaves the extra absent, and
     * the album then starts with nothing selected.
     */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        if (selectionMedia != null) {
            intent.putParcelableArrayListExtra(PictureSelectorActivity.EXTRA_SELECTION, new ArrayList<>(selectionMedia));
        }
        return this;
    }

    public void forResult(int requestCode) {
        selector.startForResult(intent, requestCode);
    }
}
