/*
 * Starts camera, gallery, video and crop activities for result, and creates timestamped JPEG files
 * to receive their output. Results return to the given activity under ACTION_TAKE_PHOTOS,
 * ACTION_SELECT_PHOTOS and ACTION_CROP_PHOTOS, while video uses the literal code 3. Taking a photo
 * first asks for the storage permission and then the camera permission through a listener. Only
 * after both are granted does it record the new file's path in static state. Callers read that
 * path with getImagePath once the camera returns and clear it with resetImagePath, so only one
 * capture path is held at a time.
 */
package com.elvavan.cnmeach.common.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.imageProcess.ALImageProcessParams;
import com.elvavan.cnmeach.common.util.imageProcess.ALImageProcessUtils;
import com.elvavan.cnmeach.module.album.CropImage;
import com.yanzhenjie.permission.FileProvider;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AndroidMultiMediaManager {
	public static final int ACTION_TAKE_PHOTOS = 0x4;
	public static final int ACTION_SELECT_PHOTOS = 0x5;
	public static final int ACTION_CROP_PHOTOS = 0x6;
	/**
	 * Directory for camera output files. It is public and not final, and createTakePhotoFile reads
	 * it on each call, so reassigning it changes where later photos go.
	 */
	public static String TEMP_TAKE_PHOTO_FILE_PATH = Environment.getExternalStorageDirectory() + File.separator
			+ "demoapp/images/";
	/**
	 * Content URI handed to the camera as its output target, built from the same file whose path
	 * goes into photoPath.
	 */
	private static Uri photoUri;
	/**
	 * Absolute path of the latest camera output file, or null after a failed file creation or
	 * resetImagePath. It is static, so every caller shares one value.
	 */
	private static String photoPath;

	/**
	 * Replaces the params' save directory with the path of a new empty CROP_ file inside it, then
	 * crops through ALImageProcessUtils and returns that result. If the file cannot be created,
	 * the original save path is passed on unchanged.
	 */
	public  static String cropPhotosInExplicitCrop(BaseActivity act, ALImageProcessParams params) {
		try {
			params.setSavePath(createTempImageFile(params.getSavePath(), "CROP_").getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ALImageProcessUtils.cropImage(params);
	}

	private static boolean isSdcardAvailable() {
		if (!ALSdcardUtils.isExtStorageAvailable()) {
			return false;
		}
		return true;
	}

	/**
	 * Opens CropImage for a square crop of the image at getImagePath, sized to the requested width
	 * and height, with output going to a fresh CROP_ file under getSavePath. Bad parameters throw
	 * IllegalArgumentException first, while missing storage or a failed file creation return
	 * without starting anything.
	 */
	public static  void dispatchCropPhotos(BaseActivity act, ALImageProcessParams params) {
		// The value's string form must be all digits, so a negative size such as -200 is rejected
		// because the minus sign is not a digit.
		if (!TextUtils.isDigitsOnly(params.getRequestHeight() + "")) {
			throw new IllegalArgumentException("requestHeight param error!");
		}

		if (!TextUtils.isDigitsOnly(params.getRequestWidth() + "")) {
			throw new IllegalArgumentException("requestWidth param error!");
		}

		if (TextUtils.isEmpty(params.getImagePath())) {
			throw new IllegalArgumentException("image path param error!");
		}

		if (TextUtils.isEmpty(params.getSavePath())) {
			throw new IllegalArgumentException("save image path param error!");
		}

		if (!isSdcardAvailable()) {
			return;
		}
		Intent intent = new Intent(act, CropImage.class);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", params.getRequestWidth());
		intent.putExtra("outputY", params.getRequestHeight());
		intent.putExtra("return-data", false);

		File saveFileDir = new File(params.getSavePath());
		if (!saveFileDir.exists()) {
			saveFileDir.mkdirs();
		}
		File saveFile = null;
		try {
			// The file is created empty on disk before launch. If creation fails, the method
			// returns without starting the crop screen.
			saveFile = createTempImageFile(params.getSavePath(), "CROP_");
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		intent.putExtra("image-path", params.getImagePath());
		intent.putExtra("save_path", saveFile.getPath());
		intent.putExtra("scale", true);
		act.startActivityForResult(intent, ACTION_CROP_PHOTOS);
	}

	public static void dispatchSelectPhotos(BaseActivity act) {
		if (!isSdcardAvailable()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// A chooser with a null title lets the user pick any app that handles image content, and
		// the pick comes back under ACTION_SELECT_PHOTOS.
		act.startActivityForResult(Intent.createChooser(intent, null), ACTION_SELECT_PHOTOS);

	}

	public static void dispatchTakePictureIntent(final BaseActivity act) {
        PermissionUtils.setApplyPermissionListener(new PermissionUtils.ApplyPermissionCallBack() {
            @Override
            public void applyPermissionSettingCallBack(int requestCode) {
                // When the settings callback fires, the storage request is issued again, which
                // restarts the chain at its first step.
                PermissionUtils.requestPermission(act, MyConstants.PERMISSION_HINT_STORAGE, MyConstants.PERMISSION_GROUP_STORAGE_RESULT_CODE, Permission.Group.STORAGE);
            }

            @Override
            public void applyPermissionSuccess(int requestCode) {
                // Requests run in a fixed order: a storage grant triggers the camera request, and
                // only the camera grant reaches the capture code below.
                if (requestCode == MyConstants.PERMISSION_GROUP_STORAGE_RESULT_CODE){
                    PermissionUtils.requestPermission(act, MyConstants.PERMISSION_HINT_CAMERA, MyConstants.PERMISSION_GROUP_CAMERA_RESULT_CODE, Permission.Group.CAMERA);
                }else if (requestCode == MyConstants.PERMISSION_GROUP_CAMERA_RESULT_CODE){
                    if (!isSdcardAvailable()) {
                        FileUtil.saveUserLog("拍认证照片SD卡不存在###");
                        return;
                    }
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    try {
                        // The file exists before launch so the camera has a target, and its path
                        // is kept for getImagePath after the result.
                        File f = createTakePhotoFileAndRecordPath();
                        photoPath = f.getAbsolutePath();
                        // The authority is the app's package name plus ".provider", so a package
                        // named a.b uses authority a.b.provider.
                        photoUri = FileProvider.getUriForFile(act, act.getPackageName() + ".provider", f);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                        photoPath = null;
                        // Collects the stack trace of the exception and of each chained cause into
                        // one string for the user log.
                        StringWriter sw = new StringWriter();
                        PrintWriter pw = new PrintWriter(sw);
                        e.printStackTrace(pw);
                        Throwable cause = e.getCause();
                        while (cause != null) {
                            cause.printStackTrace(pw);
                            cause = cause.getCause();
                        }
                        pw.close();
                        String result = sw.toString();
                        FileUtil.saveUserLog("拍认证照片文件路径获取异常###" + result);
                    }

                    // Pins the intent to the first handler whose package name contains "android".
                    // If none matches, the system resolves the intent as usual.
                    final PackageManager packageManager = act.getPackageManager();
                    List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);

                    try {
                        for (ResolveInfo resolveInfo : resolveInfos) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            if (packageName.contains("android")) {
                                intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                                break;
                            }
                        }
                        act.startActivityForResult(intent, ACTION_TAKE_PHOTOS);
                    } catch (Exception e) {
                        e.printStackTrace();
                        StringWriter sw = new StringWriter();
                        PrintWriter pw = new PrintWriter(sw);
                        e.printStackTrace(pw);
                        Throwable cause = e.getCause();
                        while (cause != null) {
                            cause.printStackTrace(pw);
                            cause = cause.getCause();
                        }
                        pw.close();
                        String result = sw.toString();
                        FileUtil.saveUserLog("拍认证照片调用相机的时候异常###" + result);
                    }
                }
            }
        });
        // Runs after the listener is registered, starting the chain at the storage step.
        PermissionUtils.requestPermission(act, MyConstants.PERMISSION_HINT_STORAGE, MyConstants.PERMISSION_GROUP_STORAGE_RESULT_CODE, Permission.Group.STORAGE);

	}

	/**
	 * Launches the system video recorder with no output location, under request code 3 rather than
	 * one of the ACTION_ constants.
	 */
	public static void dispatchTakeVideoIntent(BaseActivity act) {
		if (!isSdcardAvailable()) {
			return;
		}
		Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		act.startActivityForResult(takeVideoIntent, 3);
	}

	@SuppressLint("SimpleDateFormat")
	private static File createTakePhotoFile() throws IOException {
		// The timestamp is to the second. File.createTempFile adds a random part between prefix
		// and suffix, so two photos taken in the same second still get distinct
		// IMG_<timestamp>_<random>.jpg names.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "IMG_" + timeStamp + "_";
		File storageDir = new File(TEMP_TAKE_PHOTO_FILE_PATH);
		if (!storageDir.exists()) {
			storageDir.mkdirs();
		}
		File photoFile = File.createTempFile(imageFileName, ".jpg", storageDir);
		return photoFile;
	}

	private static File createTakePhotoFileAndRecordPath() throws IOException {
		File photoFile = createTakePhotoFile();
		photoPath = photoFile.getAbsolutePath();
		return photoFile;
	}

	/**
	 * Returns the last recorded camera file path, or null if none was recorded or it was reset.
	 */
	public static String getImagePath() {
		return photoPath;
	}
	public static void resetImagePath(){
		photoPath = null;
	}

	@SuppressLint("SimpleDateFormat")
	private static File createTempImageFile(String path, String prefix) throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String fileName = prefix + timeStamp + "_";
		File saveFileDir = new File(path);
		if (!saveFileDir.exists()) {
			saveFileDir.mkdirs();
		}
		File saveFile = File.createTempFile(fileName, ".jpg", saveFileDir);
		return saveFile;
	}
}
