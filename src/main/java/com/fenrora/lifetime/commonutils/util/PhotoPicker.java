/*
 * Runs three picking flows (camera capture, gallery pick and the platform crop action) and turns
 * their results into an image file path handed to a PhotoPickerCallBack. All state is held in
 * static fields: the callback, the crop flag, the target file path, the crop size and weak
 * references to the screen that started the flow. Because of that, only one flow can be in
 * progress at a time, and each new call overwrites the previous state. The host must forward its
 * onRequestPermissionsResult and onActivityResult calls to this class. With cropping on, a camera
 * or gallery result starts a crop, and the final path is delivered on the crop result.
 */
package com.fenrora.lifetime.commonutils.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PhotoPicker {
    /**
     * Request codes are shared by startActivityForResult and requestPermissions, and both result
     * methods dispatch on them. A host that uses the same numbers for its own requests would have
     * those results routed here.
     */
    private static final int REQUEST_PHOTO_FROM_CAMERA = 1000; // 拍照
    private static final int REQUEST_PHOTO_FROM_GALLERY = 1001; // 从图库中获取一张照片
    private static final int REQUEST_PHOTO_FROM_CROP = 1002; // 裁剪照片
    private static final int REQUEST_TAKE_PHOTO_PERMISSIONS = 1005; // 申请拍照权限
    private static final int REQUEST_FILE_PERMISSIONS = 1006; // 申请读sd卡权限

    /**
     * Set only when cropping is requested. onActivityResult launches the crop from whichever
     * reference is still reachable, then clears it. The reference is weak so the static field does
     * not keep the screen alive.
     */
    private static WeakReference<Activity> activityWeakReference;
    private static WeakReference<Fragment> fragmentWeakReference;
    private static PhotoPickerCallBack pickerCallBack;
    /**
     * Absolute path of the latest output: the camera target, the crop target, or the gallery file
     * resolved in onActivityResult. callBack receives this value.
     */
    private static String photoFilePath;
    private static boolean isCrop;
    /**
     * Crop output size in pixels. A size of 0 by 0 means a square aspect with no fixed output
     * size.
     */
    private static int cropOutPutSizeX = 0;
    private static int cropOutPutSizeY = 0;

    /**
     * Callback and crop flag are stored before the permission check. If a permission is missing,
     * the request is shown and onCancel fires at once. If the user then grants it,
     * onRequestPermissionsResult calls this method again with the stored values.
     */
    public static void takePhoto(final Activity activity, boolean isCrop, final PhotoPickerCallBack pickerCallBack) {
        PhotoPicker.pickerCallBack = pickerCallBack;
        PhotoPicker.isCrop = isCrop;
        if (PhotoPicker.isCrop) {
            activityWeakReference = new WeakReference<>(activity);
        }
        if (requestTakePhotoPermissions(activity)) {
            try {
                // If the file cannot be created, the catch shows a toast and neither callBack nor
                // onCancel is invoked.
                File photoFile = createPhotoFile(activity);
                photoFilePath = photoFile.getAbsolutePath();
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app gets a content URI from the FileProvider whose authority is the
                // package name plus ".provider". getUriForFile throws if no such provider covers
                // the file's directory.
                Uri uri = FileProvider.getUriForFile(activity, activity.getApplication().getPackageName() + ".provider", photoFile);
                i.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Before API 21 the grant flag on the intent is not applied to the EXTRA_OUTPUT
                // URI. So each activity able to handle the capture intent is granted read and
                // write access explicitly.
                if (Build.VERSION.SDK_INT < 21) {
                    List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                }
                activity.startActivityForResult(i, REQUEST_PHOTO_FROM_CAMERA);
            } catch (IOException e) {
                Toast.makeText(activity, "图片创建失败！", Toast.LENGTH_SHORT).show();
            }
        } else {
            pickerCallBack.onCancel();
        }
    }

    /**
     * Fragment variant that skips the permission check, so the caller must already hold camera and
     * storage access. The fragment must be attached, since its context and activity are
     * dereferenced. The result reaches the fragment's onActivityResult, which must forward it
     * here.
     */
    public static void takePhotoNoPermissionCheck(final Fragment fragment, boolean isCrop, final PhotoPickerCallBack pickerCallBack) {
        PhotoPicker.pickerCallBack = pickerCallBack;
        PhotoPicker.isCrop = isCrop;
        if (PhotoPicker.isCrop) {
            fragmentWeakReference = new WeakReference<>(fragment);
        }
        try {
            File photoFile = createPhotoFile(fragment.getContext());
            photoFilePath = photoFile.getAbsolutePath();
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = FileProvider.getUriForFile(fragment.getContext(), fragment.getContext().getPackageName() + ".provider", photoFile);
            i.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            if (Build.VERSION.SDK_INT < 21) {
                List<ResolveInfo> resInfoList = fragment.getActivity().getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    fragment.getActivity().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            }
            fragment.startActivityForResult(i, REQUEST_PHOTO_FROM_CAMERA);
        } catch (IOException e) {
            Toast.makeText(fragment.getContext(), "图片创建失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests READ_EXTERNAL_STORAGE if it is missing and reports onCancel right away. A later
     * grant re-enters this method through onRequestPermissionsResult.
     */
    public static void pickPhoto(Activity activity, boolean isCrop, final PhotoPickerCallBack pickerCallBack) {
        PhotoPicker.pickerCallBack = pickerCallBack;
        PhotoPicker.isCrop = isCrop;
        if (PhotoPicker.isCrop) {
            activityWeakReference = new WeakReference<>(activity);
        }
        if (requestPickPhotoPermission(activity)) {
            Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK, null);
            pickPhotoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(pickPhotoIntent, REQUEST_PHOTO_FROM_GALLERY);
        } else {
            pickerCallBack.onCancel();
        }
    }

    /**
     * Fragment variant of pickPhoto with no permission check. The gallery result arrives in the
     * fragment as REQUEST_PHOTO_FROM_GALLERY.
     */
    public static void pickPhotoNoPermissionCheck(Fragment fragment, boolean isCrop, final PhotoPickerCallBack pickerCallBack) {
        PhotoPicker.pickerCallBack = pickerCallBack;
        PhotoPicker.isCrop = isCrop;
        if (PhotoPicker.isCrop) {
            fragmentWeakReference = new WeakReference<>(fragment);
        }
        Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK, null);
        pickPhotoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        fragment.startActivityForResult(pickPhotoIntent, REQUEST_PHOTO_FROM_GALLERY);
    }

    /**
     * 需要 open photo page 能够调用回调 onActivityResult(int requestCode, int resultCode, Intent data) 方法
     *
     * @param activity
     * @param uri
     * @param pickerCallBack
     */
    public static void cropPhoto(Activity activity, Uri uri, final PhotoPickerCallBack pickerCallBack) {
        // Only the callback is replaced; the crop flag and weak references are left as they are.
        // If getPhotoCropIntent returns null, no crop starts and no callback fires.
        PhotoPicker.pickerCallBack = pickerCallBack;
        Intent cropIntent = getPhotoCropIntent(activity, uri);
        if (cropIntent != null) {
            activity.startActivityForResult(cropIntent, REQUEST_PHOTO_FROM_CROP);
        }
    }

    /**
     * After launching, this overload resets the crop size to 0 by 0. A size set with
     * setPhotoCropOutPut therefore applies to one fragment crop; the Activity overload keeps it.
     */
    public static void cropPhoto(Fragment fragment, Uri uri, final PhotoPickerCallBack pickerCallBack) {
        PhotoPicker.pickerCallBack = pickerCallBack;
        Intent cropIntent = getPhotoCropIntent(fragment.getContext(), uri);
        if (cropIntent != null) {
            fragment.startActivityForResult(cropIntent, REQUEST_PHOTO_FROM_CROP);
        }
        cropOutPutSizeX = 0;
        cropOutPutSizeY = 0;
    }

    /**
     * 设置图片裁剪时存储的图片大小
     *
     * @param cropOutPutSizeX
     * @param cropOutPutSizeY
     */
    public static void setPhotoCropOutPut(int cropOutPutSizeX, int cropOutPutSizeY) {
        // Read when getPhotoCropIntent builds the next crop intent, so it must be set before the
        // crop starts.
        PhotoPicker.cropOutPutSizeX = cropOutPutSizeX;
        PhotoPicker.cropOutPutSizeY = cropOutPutSizeY;
    }

    /**
     * Creates a new output file and points photoFilePath at it, so the crop result reports the
     * cropped copy, not the source image. Returns null when the file cannot be created.
     */
    private static Intent getPhotoCropIntent(Context context, Uri uri) {
        try {
            File photoFile = createPhotoFile(context);
            photoFilePath = photoFile.getAbsolutePath();
            // The output is a plain file URI, unlike the capture flow, which passes a FileProvider
            // content URI.
            Uri outputUri = Uri.fromFile(photoFile);
            // 剪裁图片的动作
            Intent cropImage = new Intent("com.android.camera.action.CROP");
            // Uri路径
            cropImage.setDataAndType(uri, "image/*");
            // 设置可裁剪
            cropImage.putExtra("crop", "true");
            // With no size set, only a 1:1 aspect is requested. Otherwise, for example, 400 by 300
            // gives aspect 400:300 (that is, 4:3) and a 400x300 output.
            if (cropOutPutSizeX == 0 && cropOutPutSizeY == 0) {
                cropImage.putExtra("aspectX", 1);
                cropImage.putExtra("aspectY", 1);
            } else {
                cropImage.putExtra("aspectX", cropOutPutSizeX);
                cropImage.putExtra("aspectY", cropOutPutSizeY);
                cropImage.putExtra("outputX", cropOutPutSizeX);
                cropImage.putExtra("outputY", cropOutPutSizeY);
            }
            cropImage.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cropImage.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            return cropImage;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 需要在 Activity onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 方法之中实现
     *
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Any denied entry cancels with a toast. An empty grantResults passes the loop and re-runs
        // the action, which checks the permissions again.
        switch (requestCode) {
            case REQUEST_FILE_PERMISSIONS:
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(activity, "没有sdcard读取权限！", Toast.LENGTH_SHORT).show();
                        pickerCallBack.onCancel();
                        return;
                    }
                }
                // Re-entry uses the stored crop flag and callback from the first call.
                pickPhoto(activity, isCrop, pickerCallBack);
                break;
            case REQUEST_TAKE_PHOTO_PERMISSIONS:
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(activity, "没有拍照权限或sdcard写入权限！", Toast.LENGTH_SHORT).show();
                        pickerCallBack.onCancel();
                        return;
                    }
                }
                takePhoto(activity, isCrop, pickerCallBack);
                break;
        }
    }

    /**
     * 需要在 Activity onActivityResult(int requestCode, int resultCode, Intent data) 方法之中实现
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK with a request code not listed here is ignored. A non-OK result for one of
        // this class's codes drops both weak references and calls onCancel.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PHOTO_FROM_CAMERA: {
                    // The flag is consumed here, and the captured file becomes the crop input. If
                    // neither reference is still reachable, no crop starts and no callback fires.
                    if (PhotoPicker.isCrop) {
                        PhotoPicker.isCrop = false;
                        if (activityWeakReference != null && activityWeakReference.get() != null) {
                            cropPhoto(activityWeakReference.get(), Uri.fromFile(new File(photoFilePath)), pickerCallBack);
                            activityWeakReference.clear();
                        }
                        if (fragmentWeakReference != null && fragmentWeakReference.get() != null) {
                            cropPhoto(fragmentWeakReference.get(), Uri.fromFile(new File(photoFilePath)), pickerCallBack);
                            fragmentWeakReference.clear();
                        }
                    } else {
                        pickerCallBack.callBack(photoFilePath);
                    }
                    break;
                }
                case REQUEST_PHOTO_FROM_GALLERY: {
                    // A gallery result carries the picked image's content URI in data.
                    Uri dataUri = data.getData();
                    if (PhotoPicker.isCrop) {
                        PhotoPicker.isCrop = false;
                        if (activityWeakReference != null && activityWeakReference.get() != null) {
                            cropPhoto(activityWeakReference.get(), dataUri, pickerCallBack);
                            activityWeakReference.clear();
                        }
                        if (fragmentWeakReference != null && fragmentWeakReference.get() != null) {
                            cropPhoto(fragmentWeakReference.get(), dataUri, pickerCallBack);
                            fragmentWeakReference.clear();
                        }
                    } else {
                        // Resolves the content URI to a file path through the MediaStore DATA
                        // column. If the query throws (a null cursor fails at moveToFirst), the
                        // URI's own path part is used instead.
                        try {
                            String[] proj = {MediaStore.Images.Media.DATA};
                            Cursor cursor = Utils.getContext().getContentResolver().query(dataUri, proj, null, null, null);
                            assert cursor != null;
                            cursor.moveToFirst();
                            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            photoFilePath = cursor.getString(column_index);
                            cursor.close();
                        } catch (Exception e) {
                            photoFilePath = dataUri.getPath();
                        }
                        pickerCallBack.callBack(photoFilePath);
                    }
                    break;
                }
                case REQUEST_PHOTO_FROM_CROP: {
                    // photoFilePath was set to the crop output file in getPhotoCropIntent.
                    pickerCallBack.callBack(photoFilePath);
                    break;
                }
            }
        } else {
            if (requestCode == REQUEST_PHOTO_FROM_CAMERA ||
                    requestCode == REQUEST_PHOTO_FROM_GALLERY ||
                    requestCode == REQUEST_PHOTO_FROM_CROP) {
                activityWeakReference = null;
                fragmentWeakReference = null;
                pickerCallBack.onCancel();
            }
        }
    }

    /**
     * Returns true only when read storage, write storage and camera are all granted. Otherwise it
     * asks for all three at once under REQUEST_TAKE_PHOTO_PERMISSIONS and returns false.
     */
    private static boolean requestTakePhotoPermissions(Activity activity) {
        boolean bool = true;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            activity.getWindow().setWindowAnimations(android.R.style.Animation);
            ActivityCompat.requestPermissions(activity,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    },
                    REQUEST_TAKE_PHOTO_PERMISSIONS);
            bool = false;
        }
        return bool;
    }

    /**
     * Returns true if READ_EXTERNAL_STORAGE is granted. Otherwise it requests it under
     * REQUEST_FILE_PERMISSIONS and returns false.
     */
    private static boolean requestPickPhotoPermission(Activity activity) {
        boolean bool = false;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.getWindow().setWindowAnimations(android.R.style.Animation);
            ActivityCompat.requestPermissions(activity,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    },
                    REQUEST_FILE_PERMISSIONS);
        } else {
            bool = true;
        }
        return bool;
    }

    /**
     * The timestamp to the second is only a prefix. createTempFile adds a random part before
     * ".png", so two files made in the same second still get different names.
     */
    private static File createPhotoFile(Context context) throws IOException {
        String FILENAME = "yyyy_MM_dd_HH_mm_ss";
        String timeStamp = new SimpleDateFormat(FILENAME).format(new Date());
        File albumF = getPhotosDirectory(context);
        return File.createTempFile(timeStamp, ".png", albumF);
    }

    /**
     * Uses an app subfolder of the public Pictures directory, creating it when absent. If mkdirs
     * fails, the app's cache directory is used instead.
     */
    private static File getPhotosDirectory(Context context) {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File photoFile = new File(pictures, "fenrora");
        if (!photoFile.exists()) {
            if (!photoFile.mkdirs()) {
                photoFile = context.getCacheDir();
            }
        }
        return photoFile;
    }

    /**
     * callBack gets an absolute file path, or the URI path when gallery resolution fails. onCancel
     * covers denied permissions and non-OK results.
     */
    public interface PhotoPickerCallBack {
        void callBack(String filePath);

        void onCancel();
    }

    /**
     * Drops the callback, the path and both screen references. The crop flag and crop size are
     * left unchanged.
     */
    public static void clear() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
        }
        if (fragmentWeakReference != null) {
            fragmentWeakReference.clear();
        }
        photoFilePath = null;
        pickerCallBack = null;
        activityWeakReference = null;
        fragmentWeakReference = null;
    }
}
