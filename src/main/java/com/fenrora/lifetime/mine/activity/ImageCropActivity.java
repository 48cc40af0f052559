/*
 * Decodes the photo at the PHOTO_PATH extra, cuts the largest centred square from it and previews
 * that square. The confirm button writes the square as a JPEG in the cache directory and returns
 * its absolute path in the path extra. Every button press finishes the activity; cancelling, or a
 * save that throws, sets no OK result.
 */
package com.fenrora.lifetime.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪拍好的头像：取照片（extra PHOTO_PATH）中间的正方形，确定后把裁好的文件路径以 extra path 返回。
 */
public class ImageCropActivity extends BaseActivity {

    private Bitmap mCropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        Bitmap photo = BitmapFactory.decodeFile(getIntent().getStringExtra("PHOTO_PATH"));
        // A missing or unreadable file decodes to null, and the activity ends at once.
        if (photo == null) {
            ToastUtils.showErrorToast("图片读取失败");
            finish();
            return;
        }
        int side = Math.min(photo.getWidth(), photo.getHeight());
        // The offsets centre the square: a 4000x3000 photo gives side 3000, x offset 500 and y
        // offset 0.
        mCropped = Bitmap.createBitmap(photo, (photo.getWidth() - side) / 2, (photo.getHeight() - side) / 2, side, side);
        ((ImageView) findViewById(R.id.image_crop_preview)).setImageBitmap(mCropped);
        findViewById(R.id.image_crop_cancel).setOnClickListener(this);
        findViewById(R.id.image_crop_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_crop_sure) {
            // The timestamp makes each confirm write a new file name.
            File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                mCropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                // Reached only if opening the output file did not throw.
                setResult(RESULT_OK, new Intent().putExtra("path", out.getAbsolutePath()));
            } catch (IOException e) {
                ToastUtils.showErrorToast("图片保存失败");
            }
        }
        finish();
    }
}
