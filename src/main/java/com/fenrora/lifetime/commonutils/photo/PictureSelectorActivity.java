/*
 * Lists device images newest first in a grid, with an optional first camera cell, and returns the
 * chosen images as LocalMedia in an extra. Options arrive as Intent extras from
 * PictureSelectionModel; images load on a background thread after the storage permission is
 * granted. In single mode a tap returns at once; in multi mode taps toggle a numbered selection
 * and the done button returns. Before returning, a background thread fills in sizes and, if asked,
 * writes scaled JPEG copies whose paths go into compressPath.
 */
package com.fenrora.lifetime.commonutils.photo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrora.lifetime.commonutils.R;
import com.fenrora.lifetime.commonutils.photo.entity.LocalMedia;
import com.fenrora.lifetime.commonutils.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 相册：按时间倒序列出手机里的图片（可选第一格拍照），单选时点一下即返回，
 * 多选时勾选后点"完成"返回；需要时把选中的图片压缩成长边不超过 1280 像素的 JPEG。
 */
public class PictureSelectorActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Keys shared with PictureSelectionModel, which writes them, and PictureSelector, which reads
     * EXTRA_RESULT.
     */
    static final String EXTRA_THEME = "theme";
    static final String EXTRA_MAX = "maxSelectNum";
    static final String EXTRA_MIN = "minSelectNum";
    static final String EXTRA_SPAN_COUNT = "imageSpanCount";
    static final String EXTRA_SELECTION_MODE = "selectionMode";
    static final String EXTRA_CAMERA = "isCamera";
    static final String EXTRA_COMPRESS = "compress";
    static final String EXTRA_SELECTION = "selectionMedia";
    static final String EXTRA_RESULT = "extra_result_media";

    /**
     * Matches the selectionMode value for single pick; any other value means multi-pick.
     */
    private static final int SINGLE = 1;
    /**
     * Distinct codes let onActivityResult and onRequestPermissionsResult tell the camera, storage
     * permission and camera permission apart.
     */
    private static final int REQUEST_CAMERA = 909;
    private static final int REQUEST_STORAGE = 910;
    private static final int REQUEST_CAMERA_PERMISSION = 911;
    private static final int MAX_SIDE = 1280;

    /**
     * Newest first from the query; camera shots are inserted at index 0.
     */
    private final ArrayList<LocalMedia> mImages = new ArrayList<>();
    /**
     * Kept in the order picked; the grid shows each item's index + 1 as its badge.
     */
    private ArrayList<LocalMedia> mSelected;
    private boolean mSingle;
    private boolean mCamera;
    private boolean mCompress;
    private int mMaxNum;
    private int mMinNum;
    /**
     * Set when the camera is launched and read when it returns, since the capture result Intent
     * does not carry the file.
     */
    private File mCameraFile;
    private TextView mDoneView;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int theme = intent.getIntExtra(EXTRA_THEME, 0);
        // The theme is applied before super.onCreate so it takes effect for the views; 0 keeps the
        // manifest theme.
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_selector_activity);
        mSingle = intent.getIntExtra(EXTRA_SELECTION_MODE, 2) == SINGLE;
        mCamera = intent.getBooleanExtra(EXTRA_CAMERA, true);
        mCompress = intent.getBooleanExtra(EXTRA_COMPRESS, false);
        // Single mode forces a maximum of 1 whatever was passed.
        mMaxNum = mSingle ? 1 : intent.getIntExtra(EXTRA_MAX, 9);
        mMinNum = intent.getIntExtra(EXTRA_MIN, 0);
        mSelected = intent.getParcelableArrayListExtra(EXTRA_SELECTION);
        if (mSelected == null) {
            mSelected = new ArrayList<>();
        }
        findViewById(R.id.picture_back).setOnClickListener(this);
        mDoneView = (TextView) findViewById(R.id.picture_done);
        mDoneView.setOnClickListener(this);
        // Hidden in single mode because a tap already returns.
        mDoneView.setVisibility(mSingle ? View.GONE : View.VISIBLE);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.picture_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, intent.getIntExtra(EXTRA_SPAN_COUNT, 4)));
        mAdapter = new PictureAdapter();
        recyclerView.setAdapter(mAdapter);
        // Run before images load so preselected items are already counted in the label.
        updateDoneView();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE) {
            // An empty grantResults, as when the request is interrupted, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                ToastUtils.showErrorToast("没有读取相册的权限");
            }
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // openCamera is retried, and this time passes its permission check.
                openCamera();
            } else {
                ToastUtils.showErrorToast("没有使用相机的权限");
            }
        }
    }

    /**
     * 在后台读取手机里的图片，最新的在前。
     */
    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<LocalMedia> images = new ArrayList<>();
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT},
                        MediaStore.Images.Media.SIZE + ">0", null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        LocalMedia media = new LocalMedia();
                        media.setPath(cursor.getString(0));
                        media.setWidth(cursor.getInt(1));
                        media.setHeight(cursor.getInt(2));
                        images.add(media);
                    }
                    cursor.close();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is swapped and the adapter notified only on the UI thread,
                        // which the adapter reads from.
                        mImages.clear();
                        mImages.addAll(images);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.picture_back) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.picture_done) {
            // Guards the minimum again when the done button is tapped; for example a minimum of 3
            // with 2 chosen shows the warning and stays.
            if (mSelected.size() < mMinNum) {
                ToastUtils.showWarningToast(String.format(Locale.getDefault(), "至少选择%d张图片", mMinNum));
                return;
            }
            finishWithResult();
        }
    }

    /**
     * Matches by path, not identity, because preselected items from the Intent are different
     * objects from the queried ones; a null path never matches.
     */
    private int indexOfSelected(LocalMedia media) {
        for (int i = 0; i < mSelected.size(); i++) {
            if (media.getPath() != null && media.getPath().equals(mSelected.get(i).getPath())) {
                return i;
            }
        }
        return -1;
    }

    private void onImageClick(LocalMedia media) {
        if (mSingle) {
            // Single mode replaces any preselection and returns immediately.
            mSelected.clear();
            mSelected.add(media);
            finishWithResult();
            return;
        }
        int index = indexOfSelected(media);
        if (index >= 0) {
            mSelected.remove(index);
        } else if (mSelected.size() >= mMaxNum) {
            ToastUtils.showWarningToast(String.format(Locale.getDefault(), "最多选择%d张图片", mMaxNum));
            return;
        } else {
            mSelected.add(media);
        }
        updateDoneView();
        mAdapter.notifyDataSetChanged();
    }

    private void updateDoneView() {
        // Shows the count against the maximum, for example the done text followed by (3/9).
        mDoneView.setText(String.format(Locale.getDefault(), "%s(%d/%d)", getString(R.string.picture_done), mSelected.size(), mMaxNum));
        // Needs at least one pick even when the minimum is 0; with a minimum of 3 it needs 3.
        mDoneView.setEnabled(mSelected.size() >= Math.max(1, mMinNum));
    }

    private void openCamera() {
        // The limit is checked before asking for permission, so no photo is taken that could not
        // be added.
        if (!mSingle && mSelected.size() >= mMaxNum) {
            ToastUtils.showWarningToast(String.format(Locale.getDefault(), "最多选择%d张图片", mMaxNum));
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        // External cache when available, otherwise internal cache.
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "picture");
        dir.mkdirs();
        mCameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // The authority must match a FileProvider declared with this package name plus
        // ".provider", or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", mCameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to the provider URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtils.showErrorToast("没有可用的相机");
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An empty file means nothing was written even on RESULT_OK, so it is ignored.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && mCameraFile != null && mCameraFile.length() > 0) {
            LocalMedia media = new LocalMedia();
            media.setPath(mCameraFile.getAbsolutePath());
            mImages.add(0, media);
            // Treated like a tap: single mode returns it at once, multi mode selects it; its size
            // is filled in later by prepare.
            onImageClick(media);
        }
    }

    /**
     * 在后台补上宽高、按需压缩，然后把选中的图片返回给调用的页面。
     */
    private void finishWithResult() {
        // Disabled at once so a second tap cannot start another pass.
        mDoneView.setEnabled(false);
        // A snapshot, so the background thread does not read a list the UI thread may change.
        final ArrayList<LocalMedia> selected = new ArrayList<>(mSelected);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (LocalMedia media : selected) {
                    // Done off the UI thread because it decodes and may re-encode images.
                    prepare(media);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_RESULT, selected));
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Fills width and height and sets compressPath for one item.
     */
    private void prepare(LocalMedia media) {
        String path = media.getPath();
        if (path == null || !new File(path).isFile()) {
            // 不是本机文件（如已上传的图片地址），原样返回
            if (media.getCompressPath() == null) {
                media.setCompressPath(path);
            }
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the size, leaving outWidth and outHeight set without
        // allocating pixels.
        BitmapFactory.decodeFile(path, options);
        media.setWidth(options.outWidth);
        media.setHeight(options.outHeight);
        // An existing compressed file is reused, so preselected images that were already
        // compressed are not compressed again.
        if (media.getCompressPath() != null && new File(media.getCompressPath()).isFile()) {
            return;
        }
        media.setCompressPath(mCompress ? compress(path, options) : path);
    }

    /**
     * 缩到长边不超过 1280 像素，存成质量 80 的 JPEG；失败时用原图。
     */
    private String compress(String path, BitmapFactory.Options bounds) {
        int sample = 1;
        // Halves while the next halving stays at or above the limit: a 4000x3000 image stops at
        // sample 2 (4000/4 = 1000 < 1280) and decodes at 2000x1500; a 2000-pixel side keeps sample
        // 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        Matrix matrix = new Matrix();
        // Scaling only shrinks: the 2000x1500 decode gets 0.64, giving 1280x960, while a
        // 1000-pixel image keeps its size.
        float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            matrix.postScale(scale, scale);
        }
        // Rotates pixels to the EXIF orientation, since the saved JPEG copy carries no orientation
        // tag.
        matrix.postRotate(readRotation(path));
        Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may return the same bitmap when the matrix changes nothing, so the source
        // is recycled only when a new one was made.
        if (transformed != bitmap) {
            bitmap.recycle();
            bitmap = transformed;
        }
        File dir = new File(getCacheDir(), "picture_compress");
        dir.mkdirs();
        // nanoTime keeps names distinct across images compressed in the same pass.
        File out = new File(dir, "compress_" + System.nanoTime() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            // Runs after compress has written the file, on success and failure alike.
            bitmap.recycle();
        }
    }

    /**
     * Maps the EXIF orientation to degrees; normal, flipped or unknown values and unreadable files
     * give 0.
     */
    private static int readRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private class PictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * With the camera cell on, every image shifts down one position: position 3 shows
         * mImages[2].
         */
        private int offset() {
            return mCamera ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return mImages.size() + offset();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_selector_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageView image = (ImageView) holder.itemView.findViewById(R.id.picture_item_image);
            TextView check = (TextView) holder.itemView.findViewById(R.id.picture_item_check);
            View cameraLabel = holder.itemView.findViewById(R.id.picture_item_camera);
            // Set on every bind because recycled holders may have shown the camera cell before.
            cameraLabel.setVisibility(position < offset() ? View.VISIBLE : View.GONE);
            if (position < offset()) {
                image.setImageResource(R.drawable.picture_camera);
                check.setVisibility(View.GONE);
                // Listeners are reattached on every bind for the same reason.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCamera();
                    }
                });
                return;
            }
            final LocalMedia media = mImages.get(position - offset());
            Glide.with(PictureSelectorActivity.this).load(new File(media.getPath())).into(image);
            int index = indexOfSelected(media);
            check.setVisibility(mSingle ? View.GONE : View.VISIBLE);
            check.setSelected(index >= 0);
            // Badge shows pick order, so removing an earlier pick renumbers the rest on the next
            // refresh.
            check.setText(index >= 0 ? String.valueOf(index + 1) : "");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageClick(media);
                }
            });
        }
    }
}
