/*
 * Lets the user view an avatar image full screen and, for their own avatar, replace it with a
 * photo from their album or from the device gallery. Either path goes through CropImage for a 640
 * by 640 square crop. uploadAvatarFile then hands the file to the messaging layer by broadcast and
 * keeps a pending Photo. The upload result comes back on two channels: uploadReceiver updates
 * App.myVcard, the stored account info and other screens, and handleUploadAvatar closes the screen
 * with an is_ok result. The fields uploadPending, pendingPhoto and photoIndex carry state from the
 * pick step to that receiver.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.EventHandler;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.MediaHelper;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.view.magicimageview.MagicImageView;
import com.elvavan.cnmeach.common.view.magicimageview.MagicImageViewAttacher;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.album.CropImage;
import com.elvavan.cnmeach.module.album.PhotoActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

import net.dalrira.Message;
import net.dalrira.NewMyInfo;
import net.dalrira.Photo;
import net.calnovan.ALXmppEvent;
import net.calnovan.IQSender;

public class PreviewAvatorActivity extends BaseActivity {
	private MagicImageView previewImage;
	private Button chooseButton;
	private RelativeLayout backLayout;
	private ImageButton backButton;
	private Button pickButton;
	private String bigImageUrl;
	/**
	 * Set from the isMyAvatar extra; the album choose button is shown only when it is true.
	 */
	private boolean isMyAvatar = false;
	private String activityTag = "PreviewAvatorActivity";
	/**
	 * True only for gallery uploads, so uploadReceiver must also add the uploaded picture to the
	 * album; album picks are already in it.
	 */
	private boolean uploadPending = false;
	/**
	 * The Photo built in uploadAvatarFile for the file now uploading; uploadReceiver fills in its
	 * server file ids when the upload succeeds.
	 */
	private Photo pendingPhoto;
	private Photo selectedPhoto;
	/**
	 * Album position sent as the new avatar's picture index: taken from PhotoActivity's result, or
	 * set to the last slot after a gallery upload is appended.
	 */
	private int photoIndex = 0;

	/**
	 * Runs for the avatar upload reply; only response code 0 returns RESULT_OK with is_ok set to
	 * the caller and closes the screen, and other codes leave it open.
	 */
	@Override
	public void handleUploadAvatar(ALXmppEvent iq) {
		super.handleUploadAvatar(iq);
		if (iq.getResponseCode() == 0) {
			ALlog.d("头像设置成功");
			Intent intent = new Intent();
			intent.putExtra("is_ok", true);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	/**
	 * Drives the pick, crop and upload chain by request code: album pick 1234 leads to crop 7,
	 * gallery pick 3 leads to crop 71, and crops 7 and 71 start the upload. Any result other than
	 * RESULT_OK stops the chain here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		// photo chosen from the album
		if (requestCode == 1234) {
			// Both crop requests ask CropImage for a 1:1 square scaled to 640 by 640 and saved to
			// a file instead of returned as data.
			Intent intent = new Intent(this, CropImage.class);
			intent.putExtra("aspectX",1);
			intent.putExtra("aspectY",1);
			intent.putExtra("outputX",640);
			intent.putExtra("outputY",640);
			intent.putExtra("return-data",false);
			
			// PhotoActivity returns the chosen Photo and its album position; that position becomes
			// the avatar index.
			selectedPhoto = (Photo)data.getSerializableExtra("photo");
			photoIndex = data.getIntExtra("position", 0);
			
			// Album photos live on the server, so the crop source is a download URL built from the
			// photo's file id rather than a local path, and the crop is saved under ICON_PATH
			// named by that id.
			File file = new File(App.ICON_PATH + "/" + selectedPhoto.getPicFileid());
			intent.putExtra("save_path", file.getPath());
			intent.putExtra("image-path","");
			intent.putExtra("scale",true);
			String url = BaseActivity.getDownloadUrl(false) + selectedPhoto.getPicFileid();
			intent.putExtra("isBitmapFromNet", true);
			intent.putExtra("imageDownloadUrl", url);
			ALlog.d("照片--下载--" + url);
			startActivityForResult(intent, 7);
		}

		// cropped album photo
		if (requestCode == 7) {
			// CropImage passes the saved file path back as the intent action.
			String filePath = data.getAction();
			previewImage.setImageURI(Uri.fromFile(new File(filePath)));
			uploadAvatarFile(filePath);
		}
		
		// cropped gallery picture, to be added to the album after upload
		if (requestCode == 71 && resultCode == RESULT_OK){
			String filePath = data.getAction();
			previewImage.setImageURI(Uri.fromFile(new File(filePath)));
			// Set before the upload so uploadReceiver adds this new picture to the album.
			uploadPending = true;
			uploadAvatarFile(filePath);
		}

		// picture picked from the gallery
		if (requestCode == 3 && resultCode == RESULT_OK
				&& null != data) {
			Uri uri = data.getData();
			if (uri != null) {
				String photoPath;
				// Prefers the file path FileUtil resolves for the content URI and falls back to
				// the URI's own path when none is found.
				if (FileUtil.getFilePathByUri(uri) != null) {
					photoPath = FileUtil.getFilePathByUri(uri);
				} else {
					photoPath = uri.getPath();
				}

				Intent intent = new Intent(this, CropImage.class);
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 640);
				intent.putExtra("outputY", 640);
				intent.putExtra("return-data", false);
				// A gallery picture has no file id yet, so its crop is saved under the current
				// time in milliseconds.
				File file = new File(App.ICON_PATH + "/" + System.currentTimeMillis());
				intent.putExtra("image-path",photoPath);
				intent.putExtra("save_path", file.getPath());
				intent.putExtra("scale", true);
				startActivityForResult(intent, 71);
			}
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		App.registerActivity(this, activityTag);
		setContentRes(2131427413);

		// imageBigUrl is appended to the download URL below, so it is expected to be a file id
		// rather than a full URL.
		bigImageUrl = getIntent().getStringExtra("imageBigUrl");
		isMyAvatar = getIntent().getBooleanExtra("isMyAvatar", false);
		previewImage = (MagicImageView)findViewById(R.id.preview_avator_image);

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnFail(2131230825)
				.resetViewBeforeLoading(true).cacheOnDisc(true)
				.cacheInMemory(false).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.showImageOnLoading(2131233815)
				.showImageForEmptyUri(2131233815)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(100, false, true, false)).build();

		previewImage.setBackgroundResource(0);
		ImageLoader.getInstance().displayImage(
				getDownloadUrl(false) + bigImageUrl, previewImage, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
						// A failed load shows a fixed fallback drawable in place of the options'
						// own failure image.
						previewImage.setImageResource(2131236163);
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap arg2) {
						previewImage.setImageBitmap(arg2);
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});
		ALlog.d("upPhoto--预览时图片链接--"+ getDownloadUrl(false) + bigImageUrl);
		chooseButton = (Button) findViewById(R.id.preview_avator_choose_button);
		chooseButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// With an empty album there is nothing to choose, so a toast is shown and
				// PhotoActivity is not opened.
				if (App.myVcard.getPhotos().size() == 0) {
					MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131628311));
					return;
				}
				
				Intent intent = new Intent();
				intent.setClass(PreviewAvatorActivity.this, PhotoActivity.class);
				intent.putExtra("isFromSettingAvator", true);
				intent.putExtra("isMyIcon", true);
				startActivityForResult(intent, 1234);
			}
		});

		// Only the owner may pick a replacement from the album; the gallery pick button is set up
		// in initButtons either way.
		if (isMyAvatar) {
			chooseButton.setVisibility(View.VISIBLE);
		} else {
			chooseButton.setVisibility(View.GONE);
		}

		backLayout = (RelativeLayout) findViewById(R.id.preview_avator_top_left_layout);
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		//点击时关闭Activity
		previewImage.setOnViewTapListener(new MagicImageViewAttacher.OnViewTapListener() {
			
			@Override
			public void onViewTap(View arg0, float arg1, float arg2) {
				finish();
			}
		});
		
		// Listens for the upload result; registered here and unregistered in onDestroy, so it
		// lives as long as the activity.
		IntentFilter intentFilter = new IntentFilter(Events.NOTIFY_UI_UPLOAD_ICON_SUCCESS);
		registerReceiver(uploadReceiver, intentFilter);
		
		initButtons();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(uploadReceiver);
	}
	
	/**
	 * Wires the back button and the gallery pick button; the pick needs external storage and
	 * returns through request code 3.
	 */
	private void initButtons(){
		backButton = (ImageButton)findViewById(R.id.expression_image_browser_back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		pickButton = (Button)findViewById(R.id.expression_image_browser_pick_photo);
		pickButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!MediaHelper.sdcardExist()) {
					EventHandler.showToast(App.ctx.getString(2131627054));
					return;
				}
				
				MediaHelper.selectPicture(PreviewAvatorActivity.this, 3);
			}
		});
	}
	
	/**
	 * Handles the upload success broadcast, which carries the local path and the large and small
	 * file ids. Without uploadPending only the avatar fields change; with it, the new picture is
	 * first appended to the album.
	 */
	private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if (arg1 != null) {
				dismissLoadingProgress();
				String path = arg1.getStringExtra("path");
				String largeAvatar = arg1.getStringExtra("lFileid");
				final String smallAvatar = arg1.getStringExtra("sFileid");
				if (uploadPending) {
					// Ids are copied only when the broadcast's path matches the pending photo's
					// thumbnail path, so a result for another file does not rename this one.
					if (!TextUtils.isEmpty(path)
							&& pendingPhoto != null
							&& pendingPhoto.getThumbnailPath().equals(path)) {
						pendingPhoto.setPicFileid(largeAvatar);
						pendingPhoto.setThumbnailFileid(smallAvatar);

						File dest = new File(path);
						// The local file is renamed to the bare small file id, and both paths of
						// the photo are pointed at the new name.
						if (dest.exists()) {
							dest.renameTo(new File(App.ICON_PATH + "/"
									+ App.getBareFileId(smallAvatar)));
							pendingPhoto.setThumbnailPath(App.ICON_PATH + "/"
									+ App.getBareFileId(smallAvatar));
							pendingPhoto.setPicPath(pendingPhoto
									.getThumbnailPath());
						}
					}

					// Builds a new list instead of changing the vcard's list, then sends an add
					// request to the server with the thumbnail and picture ids.
					ArrayList<Photo> newPhotos = new ArrayList<Photo>();
					newPhotos.addAll(App.myVcard.getPhotos());
					newPhotos.add(pendingPhoto);
					App.myVcard.setPhotos(newPhotos);
					App.myVcard.setGotPhotos(true);
					IQSender.reqPhotoEdit("add", pendingPhoto
							.getThumbnailFileid(),
							pendingPhoto.getPicFileid(),
							pendingPhoto.getPicFileid(), "");
					// The appended photo is the last entry; for example an album of 4 becomes 5
					// and the avatar index becomes 4.
					photoIndex = newPhotos.size() - 1;
				}

				// Tells other screens of the new avatar, then updates the in-memory vcard and the
				// saved account info with the same ids and index.
				sendUploadSuccessBroadcast(largeAvatar, smallAvatar,
						String.valueOf(photoIndex));
				App.myVcard.setLarge_avatar(largeAvatar);
				App.myVcard.setSmall_avatar(smallAvatar);
				App.myVcard.setPicindex(String.valueOf(photoIndex));
				NewMyInfo info = AccountManager.loadNewMyInfo();
				info.setAvatar(smallAvatar);
				AccountManager.saveNewMyInfo(info);
			}
		}
	};

	/**
	 * Sends the avatar success action with largeAvatar, smallAvatar and picIndex extras to any
	 * receiver of it.
	 */
	private void sendUploadSuccessBroadcast(String largeAvatar, String smallAvatar, String picIndex) {
		Intent intent = new Intent("talrera_molove_cn_notify_ui_upload_avatar_success");
		intent.putExtra("largeAvatar", largeAvatar);
		intent.putExtra("smallAvatar", smallAvatar);
		intent.putExtra("picIndex", picIndex);
		sendBroadcast(intent);
	}
	
	/**
	 * Starts the upload of a cropped file: a missing file only shows a toast, and when sending is
	 * disabled nothing happens and no progress is shown.
	 */
	private void uploadAvatarFile(String mCurrentPhotoPath) {
		if (mCurrentPhotoPath != null) {

			File f = new File(mCurrentPhotoPath);
			if (!f.exists()) {
				MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131628318));
				return;
			}

			if (App.isSendDataEnable()) {
				// The file name is the text after the last slash; for example /a/b/123 gives 123.
				sendFileMessage(mCurrentPhotoPath, mCurrentPhotoPath
						.substring(mCurrentPhotoPath.lastIndexOf("/") + 1,
								mCurrentPhotoPath.length()));
				// The pending Photo starts with the local path as both thumbnail and picture path,
				// and uploadReceiver matches on that thumbnail path.
				Photo photo = new Photo();
				photo.setThumbnailPath(mCurrentPhotoPath);
				photo.setPicPath(mCurrentPhotoPath);
				pendingPhoto = photo;
				showLoadingProgress();
			}
		}
	}

	private void sendFileMessage(String path, String fileName) {
		// Without network no message is sent, but the caller still records the pending photo and
		// shows progress.
		if (!App.isNetAviable()) {
			return;
		}
		Message msg = new Message();
		msg.setType(36);
		msg.setFilePath(path);
		msg.setFileName(fileName);
		// The upload itself is requested by broadcasting a type 36 file message with the path and
		// name to the message sending action.
		Intent intent = new Intent(Events.ACTION_REQUEST_SEND_MESSAGE);
		intent.putExtra("msg", msg);
		App.ctx.sendBroadcast(intent);
	}
}
