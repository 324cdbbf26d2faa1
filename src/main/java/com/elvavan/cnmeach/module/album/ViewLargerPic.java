/*
 * Shows a full-screen picture in one of two modes, chosen from the launch intent. The first mode
 * is a single image given by local path, base64 text or file id, with a button that saves it to
 * the device gallery. The second is a swipeable pager over a list of Photo entries. On the user's
 * own album, a dialog from the action button can replace a page by camera or gallery, or delete
 * it; uploads go out by broadcast, and uploadIconReceiver later puts the uploaded photo into
 * photoList and App.myVcard and reports the edit through IQSender. On another user's album the
 * list is cut to the viewer's upload limit, with an upgrade hint on the page at that limit.
 */
package com.elvavan.cnmeach.module.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.dialog.listener.AlertDialogEventListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.EventHandler;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.MediaHelper;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.PermissionUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UserUtils;
import com.elvavan.cnmeach.common.util.Util;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.util.android.AndroidUtils;
import com.elvavan.cnmeach.common.util.image.ImageParam;
import com.elvavan.cnmeach.common.view.ALViewPager;
import com.elvavan.cnmeach.common.view.magicimageview.MagicImageViewAttacher;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.mall.PropsMallMainActivity;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.bun.miitmdid.R;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import net.dalrira.Photo;
import net.calnovan.IQSender;

/**
 * Serves as its own click, image-tap, download-progress and dialog-event listener.
 * getOnMatrixChangedListener and getOnViewTapListener return this same instance for whoever
 * attaches it to an image view.
 */
public class ViewLargerPic extends BaseActivity implements
		View.OnClickListener, MagicImageViewAttacher.OnMatrixChangedListener, MagicImageViewAttacher.OnViewTapListener, ImageDetailFragment.ImageDownloadListener, AlertDialogEventListener {

	/**
	 * Wraps the single-image view in onCreate and is cleaned up in onDestroy, so it exists in both
	 * modes even when that view is hidden.
	 */
	private MagicImageViewAttacher imageAttacher;//用户相册的图片匹配对象 用作响应
	/**
	 * Holds the decoded single-image bitmap. Every load path recycles the previous one before
	 * decoding a new one, and onDestroy recycles what is left.
	 */
	Bitmap bitmap = null;//用于用户传入的图片 重新进行绘制成bitmap
	/**
	 * Read from the "index" extra, defaulting to 0. It is the first page shown and the starting
	 * value of currentIndex.
	 */
	private int startIndex;//传入的当前要看图片的位置
	private ImagePagerAdapter pagerAdapter;
	private TextView progressText;
	private ImageView imageView;
	private ProgressBar progressBar;
	private String fileId;
	private ALViewPager viewPager;
	private ImageView backButton;
	private TextView titleView;
	private RelativeLayout titleBar;
	private ImageView newMessageHint;
	ImageParam imageParam = null;
	boolean isMyIcon = false;//判断是否为自己的图片 这里的图片主要指的在图片详情中的点击图片相对应的响应
	private boolean isOrgIcon = false;
	/**
	 * The list the pager actually shows. For another user it is a truncated copy of
	 * originalPhotos; for the own album it is also written back to App.myVcard after edits.
	 */
	private ArrayList<Photo> photoList;//传入的图片列表
	/**
	 * Keeps the full list as received, so that refreshPhotoList can rebuild photoList after the
	 * upload limit has changed.
	 */
	private ArrayList<Photo> originalPhotos;
	/**
	 * Photo whose upload has been requested but not yet confirmed. uploadIconReceiver accepts a
	 * result only when its path equals this photo's thumbnail path, then clears it.
	 */
	private Photo pendingPhoto;
	private Button actionButton;
	/**
	 * A Handler built without a Looper binds to the thread that constructs the activity, which is
	 * the main thread, so fragments can report progress from any thread through
	 * onDownloadPercentChanged.
	 */
	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 is the percentage. Any value other than 100 shows the bar and label, and
			// exactly 100 hides them; the text is updated in both cases, e.g. 42 shows "42%".
			if (msg.arg1 != 100) {
				showView(progressBar);
				showView(progressText);
			} else {
				hideView(progressBar);
				hideView(progressText);
			}
			progressBar.setProgress(msg.arg1);
			progressText.setText(msg.arg1 + "%");
		}
	};
	private User user;//如果当前打开的是其他人的相册 user表示其他人的实体
	private ImageView authIcon;
	private TextView authText;
	private boolean waitingVauth = false;
	/**
	 * Set when App.myVcard reports the vauthed value 2. It chooses which icon and text the overlay
	 * on the vAuthPos page shows.
	 */
	private boolean isVAuthed = false;
	/**
	 * The fragment most recently built by the adapter's getItem. Because the pager also builds
	 * neighbouring pages, this can be a page beside the one on screen.
	 */
	private ImageDetailFragment currentFragment;
	/**
	 * Stays -1 until the pager is set up. After that it follows page changes and is the position
	 * used by the action dialog, deletion, the upload hint and the title.
	 */
	private int currentIndex = -1;//默认当前传入的position
	private boolean photoReplaced;//判断是否经过其他操作过
	private float touchDownX;
	private float touchX;
	private float touchY;
	private float touchDownY;
	private boolean swipeActive;
	private boolean titleVisible = true;//判断点击标题是否显示
	/**
	 * Both texts are filled by updateHintTexts and shown by updateUploadHint on the hint page.
	 */
	private String uploadLimitHint;
	private String uploadHintText;
	/**
	 * Set before leaving for the mall or web page and on the dialog's left button. onStart
	 * consumes it to re-apply the upload limit and the hint.
	 */
	private boolean needRefresh = false;
	private final String tag = "ViewLargerPic";

	@Override
	public void onMatrixChanged(RectF rect) {
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		// Taps toggle the verification overlay only on the page at vAuthPos; taps on other pages
		// do nothing.
		if (currentIndex == vAuthPos) {
			if (findViewById(R.id.vauth_overlay)
					.getVisibility() == View.VISIBLE) {
				hideOverlay();
			} else {
				showOverlay();
			}
		}
	}

	/**
	 * Collects the message and notification events that should animate the new-message hint in the
	 * title bar. It is registered in onCreate and unregistered only in onDestroy.
	 */
	private void initReceiver() {
		IntentFilter messgaeFilter = new IntentFilter();
		messgaeFilter
				.addAction(Events.NOTIFY_UI_RECEIVE_SYSTEM_MESSAGE);
		messgaeFilter.addAction(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE);
		messgaeFilter.addAction(Events.NOTIFY_UI_RECEIVE_FAVOTITE_MESSAGE);
		messgaeFilter.addAction(Events.ACTION_PLAZA_RECEIVE_SYSTEM_TWEET);
		messgaeFilter.addAction(Events.ACTION_PAGE_OPENED);
		messgaeFilter.addAction(Events.NOTIFY_UI_GET_TASKCOMPLETE_RESULT);
		messgaeFilter.addAction(Events.NOTIFY_UI_RECEIVE_MISSION_AWARD);
		messgaeFilter.addAction(Events.NOTIFY_UI_RECEIVE_NEW_MESSAGE);
		messgaeFilter.addAction(Events.NOTIFY_UI_NEW_INVITING_REQUEST_ARRIVED);
		messgaeFilter.addAction(Events.NOTIFY_UI_NEW_INVITING_REQUEST_REMOVED);
		messgaeFilter.addAction(Events.NOTIFY_UI_RECEIVE_HYDRANGEA_BALL);
		messgaeFilter.addAction(Events.NOTIFY_UI_RECEIVE_HYDRANGEA_BALL_MSG);
		messgaeFilter.addAction(Events.NOTIFY_UI_HYDRANGEA_BALL_IS_PICK_UP_MSG);
		messgaeFilter.addAction(Events.ACTION_PAGE_CLOSED);
		messgaeFilter.addAction(Events.NOTIFY_UI_LOVE_BALL_BOOM);
		messgaeFilter.addAction(Events.NOTIFY_UI_GET_DELETE_FAVORITE_RESULT);
		messgaeFilter.addAction(Events.NOTIFY_UI_THE_DELETE_TO_ME_FAVORITE_SUCCESS);
		registerReceiver(newMessageReceiver, messgaeFilter);
	}

	private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Four of the registered actions are not in this test: the system message, plaza
			// system tweet, page opened and page closed events. They reach the receiver but leave
			// the hint untouched.
			if (action
					.equals(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE)
					|| action
							.equals(Events.NOTIFY_UI_RECEIVE_FAVOTITE_MESSAGE)
					|| action
							.equals(Events.NOTIFY_UI_GET_TASKCOMPLETE_RESULT)
					|| action
							.equals(Events.NOTIFY_UI_RECEIVE_MISSION_AWARD)
					|| action
							.equals(Events.NOTIFY_UI_RECEIVE_NEW_MESSAGE)
					|| action
							.equals(Events.NOTIFY_UI_NEW_INVITING_REQUEST_ARRIVED)
					|| action
							.equals(Events.NOTIFY_UI_RECEIVE_HYDRANGEA_BALL)
					|| action
							.equals(Events.NOTIFY_UI_RECEIVE_HYDRANGEA_BALL_MSG)
					|| action
							.equals(Events.NOTIFY_UI_HYDRANGEA_BALL_IS_PICK_UP_MSG)
					|| action
							.equals(Events.NOTIFY_UI_NEW_INVITING_REQUEST_REMOVED)
					|| action
							.equals(Events.NOTIFY_UI_GET_DELETE_FAVORITE_RESULT)
					|| action
							.equals(Events.NOTIFY_UI_THE_DELETE_TO_ME_FAVORITE_SUCCESS)
					|| action.equals(Events.NOTIFY_UI_LOVE_BALL_BOOM)) {
				DataUtils.setNewMessageHintAnim(ViewLargerPic.this,
						newMessageHint);
			}
		}
	};

	/**
	 * Receivers are unregistered here and again in onDestroy. uploadIconReceiver is only
	 * registered for the user's own album, and unregistering a receiver that is not registered
	 * throws, hence the try blocks.
	 */
	@Override
	public void finish() {
		// instance is the static handle set in onCreate. Clearing it here means other code sees
		// null as soon as finishing starts, not only after onDestroy.
		instance = null;
		try {
			unregisterReceiver(downloadReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			unregisterReceiver(uploadIconReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	public ImageParam getImageParam() {
		return imageParam;
	}

	public void hideShowTitle() {
		if (titleVisible) {
			titleBar.setVisibility(View.INVISIBLE);
			titleVisible = false;
		} else {
			titleBar.setVisibility(View.VISIBLE);
			titleVisible = true;
		}
	}

	public boolean isWaitingVauthed() {
		return waitingVauth;
	}

	public MagicImageViewAttacher.OnMatrixChangedListener getOnMatrixChangedListener() {
		return this;
	}

	public MagicImageViewAttacher.OnViewTapListener getOnViewTapListener() {
		return this;
	}

	/**
	 * Three result codes are handled. Code 2 is a camera shot whose file is at MediaHelper.tmpuri,
	 * 3 is a gallery pick delivered as a content or file Uri, and 7 is a ready image path carried
	 * in the result intent's action string.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2) { // 相机
			if (resultCode == RESULT_OK) {//从相机回传
				// The camera branch polls the file system and decodes a bitmap, so it runs on a
				// worker thread. Only the final upload call is posted back through EventHandler.
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (MediaHelper.tmpuri != null) {
							String s = MediaHelper.tmpuri.getPath();
							boolean isLand = BitmapUtil.isBitmapWidthGreaterThanHeight(s);//判断是否宽大于高
							// Sizing is the same in both branches. An image already smaller than
							// 480x640 gets width and height of 0. A larger image is requested at
							// 480x640, or 640x480 when wider than tall: a 3000x2000 photo is asked
							// for at 640x480.
							int screenWidth = 480;
							int screenHeight = 640;
							int width = 0;
							int height = 0;
							if (BitmapUtil.isBitmapSmallerThanRequest(s, screenWidth, screenHeight)) {
								screenWidth = 0;
								screenHeight = 0;
							} else {
								//在480 640的屏幕上
								if (isLand) {
									width = screenHeight;
									height = screenWidth;
								} else {
									width = screenWidth;
									height = screenHeight;
								}
							}
							File file = new File(s);
							long length = file.length();
							// 等待相机把文件写完
							while(!file.exists() || length <= 0) {
								try {
									Thread.sleep(300);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								file = new File(s);
								length = file.length();
							}
							Bitmap bitmap = BitmapUtil.getResizeBitmap(s, width, height);
							if (bitmap == null) {
								return;
							}
							// Turns the pixels to match the EXIF orientation, so the stored copy,
							// which carries no EXIF data of its own, is shown upright; e.g. a
							// value of 90 produces a bitmap rotated a quarter turn.
							int rotation = getExifRotation(s);
							if (rotation != 0) {
								//处理方向
								Matrix matrix = new Matrix();
								matrix.preRotate(rotation);
								bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
							}
							// The target folder is created before compressing into it, because
							// writing into a folder that does not exist would fail.
							final File dirFile = new File(App.IMAGE_PATH + "/");
							if( !dirFile.exists()){
								dirFile.mkdirs();
							}
							// The compressed copy keeps the camera file's name under IMAGE_PATH.
							// That path becomes pendingPhoto's thumbnail path, which
							// uploadIconReceiver later matches.
							final File bitmapFile = new File(App.IMAGE_PATH + "/"
									+ (new File(s)).getName());
							BitmapUtil.compressBitmap(ViewLargerPic.this, bitmap, Uri.fromFile(bitmapFile));
							int maxThumbHeight = 80;
							if (App.screen_width < 480) {
								maxThumbHeight = 60;
							}
							try {
								int size = bitmap.getHeight() <= maxThumbHeight ? bitmap.getHeight() : maxThumbHeight;
								if (bitmap.getHeight() > size) {
									try {
										Matrix matrixSmall = new Matrix();
										matrixSmall.postScale(0.3f, 0.3f); //长和宽放大缩小的比例
										Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrixSmall, true);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// uploadPhoto shows a loading indicator, so it is handed to
							// EventHandler instead of running on this worker thread.
							EventHandler.getInstance().post(new Runnable() {
								@Override
								public void run() {
									uploadPhoto(bitmapFile.getPath());
								}
							});
						}
					}
				}).start();
			}
		} else if (requestCode == 3) {//相册返回
			if (resultCode == RESULT_OK) {
				if (data == null) return;
				Uri uri = data.getData();
				if (uri == null) return;
				String path;
				// 将uri转化为绝对路径
				if (FileUtil.getFilePathByUri(uri) != null) {
					path = FileUtil.getFilePathByUri(uri);
				} else {
					path = uri.getPath();
				}

				File selectFile = FileUtil.getFileByPath(path);
				// A missing or zero-length pick shows a toast and stops before any decoding.
				if (selectFile == null || selectFile.length() <= 0) {
					EventHandler.showToast(getString(R.string.systemint_7));
					return;
				}
				if (FileUtil.getMIMEType(selectFile).endsWith("image/*")) {//获取的图片类型
					final File dirFile = new File(App.IMAGE_PATH + "/");
					if( !dirFile.exists()){
						dirFile.mkdirs();
					}
					// The copy is named from the current time in milliseconds doubled, e.g. 1000
					// gives "2000", so repeated picks get distinct names under IMAGE_PATH.
					final File bitmapFile = new File(App.IMAGE_PATH + "/" + (System.currentTimeMillis() * 2));
					boolean isLand = BitmapUtil.isBitmapWidthGreaterThanHeight(path);//判断是否宽大于高
					int screenWidth = 480;
					int screenHeight = 640;
					int width = 0;
					int height = 0;
					if (BitmapUtil.isBitmapSmallerThanRequest(path, screenWidth, screenHeight)) {
						screenWidth = 0;
						screenHeight = 0;
					} else {
						//在480 640的屏幕上
						if (isLand) {
							width = screenHeight;
							height = screenWidth;
						} else {
							width = screenWidth;
							height = screenHeight;
						}
					}
					Bitmap bitmap = BitmapUtil.getResizeBitmap(path, width, height);
					if (bitmap == null) {
						return;
					}
					// Rotation and compression run only when no file of that name exists yet. If
					// one exists, the existing file is uploaded as it is.
					if (!bitmapFile.exists()) {
						int rotation = getExifRotation(path);
						if (rotation != 0) {
							Matrix matrix = new Matrix();
							matrix.preRotate(rotation);
							bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
						}
						BitmapUtil.compressBitmap(ViewLargerPic.this, bitmap, Uri.fromFile(bitmapFile));
					}
					int maxThumbHeight = 80;
					if (App.screen_width < 480) {
						maxThumbHeight = 60;
					}
					int size = bitmap.getHeight() <= maxThumbHeight ? bitmap.getHeight() : maxThumbHeight;
					if (bitmap.getHeight() > size) {
						try {
							Matrix matrixSmall = new Matrix();
							matrixSmall.postScale(0.3f, 0.3f); //长和宽放大缩小的比例
							Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrixSmall, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					uploadPhoto(bitmapFile.getPath());
				} else {
					EventHandler.showToast(getString(R.string.user_jurisdiction_upload_file_type));
				}
			}
		} else if (requestCode == 7) {
			if (resultCode == RESULT_OK) {
				// For this code the image path comes back in the intent's action string, not in
				// its data Uri.
				String path = data.getAction();
				if (path == null) {
					return;
				} else {
					File selectFile = new File(path);
					if (!selectFile.exists()) {
						return;
					}
				}
				// Asks the media service to upload the file. The name is the part after the last
				// slash, e.g. "/a/b/c.jpg" gives "c.jpg".
				Intent intent = new Intent(Events.ACTION_REQUEST_UPLOAD_ICON_TO_MDEIA_SERVER);
				intent.putExtra("path", path);
				intent.putExtra("name", path.substring(path.lastIndexOf("/") + 1, path.length()));
				sendBroadcast(intent);
				Photo newPhoto = new Photo();
				newPhoto.setThumbnailPath(path);
				newPhoto.setPicPath(path);
				// Recorded so that uploadIconReceiver can recognise the matching success broadcast
				// by path.
				pendingPhoto = newPhoto;
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The camera_gallery button is also used as the save button in single-image mode, but
		// there initViews gives it its own listener, so this branch serves the pager mode only.
		if (id == R.id.camera_gallery) {
			openPhotoGallery();
		} else if (id == R.id.hint_button) {
			// Set before leaving, so that onStart re-applies a possibly raised upload limit when
			// the user comes back.
			needRefresh = true;
			if (UserUtils.getMaxPhotoUploadLimit(App.myVcard) != 80) {
				Intent intent = new Intent();
				intent.setClass(this, PropsMallMainActivity.class);
				intent.putExtra("first", false);
				startMyActivity(intent);
			} else {
				WebViewManager.getInstance().gotoPlayMeachActivity(this, 11);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, tag);
		setContentRes(R.layout.viewlargerpic);
		instance = this;
		// The flag is static, so it is reset here to stop a value left by an earlier instance from
		// clearing the new pager in onStop.
		jumpRecycle = false;
		// initViews registers downloadReceiver before loadUserPhotos sends the list request, so
		// the list reply has a registered receiver.
		initViews();
		enableSldFinish(false);
		loadUserPhotos();
		initReceiver();
	}

	/**
	 * newMessageReceiver is unregistered here; the other two receivers are unregistered in finish
	 * and here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The attacher is created unconditionally in initViews, so it is always present here.
		imageAttacher.cleanup();

		try {
			unregisterReceiver(newMessageReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			unregisterReceiver(downloadReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			unregisterReceiver(uploadIconReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Releases the single-image bitmap and detaches it from the view after it is recycled, so
		// the view never draws a recycled bitmap.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}

		if (imageView != null) {
			imageView.setImageBitmap(null);
		}
	}

	@Override
	public void onDismiss() {
		setDialogShown(false);
	}

	@Override
	public void onDownloadPercentChanged(int percent, int position) {
		// Fragments for neighbouring pages also load, and their progress is dropped here so the
		// bar reflects only the visible page.
		if (currentIndex != position) {
			return;
		}
		Message msg = new Message();
		msg.what = 0;
		msg.arg1 = percent;
		progressHandler.sendMessage(msg);
	}

	@Override
	public void onLeftButtonClick() {
		needRefresh = true;
	}

	@Override
	protected void onResume() {
		View contentView = findViewById(R.id.imageview);
		setupView(contentView);
		super.onResume();
	}

	@Override
	public void onShow() {
		setDialogShown(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Brings back the adapter that onStop detached when the activity was left through
		// openPhotoGallery, and returns to the page the user was on.
		if (pagerAdapter != null && jumpRecycle) {
			jumpRecycle = false;
			pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(),
					photoList);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(currentIndex);
		}
		// Consumed once. It rebuilds the truncated list and the hint after a trip to the mall or
		// web page.
		if (needRefresh) {
			needRefresh = false;
			refreshPhotoList();
			updateUploadHint();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Trims the shared bitmap cache for this activity's tag whenever it leaves the screen.
		App.getApplication(this).getBitmapCache().trimMemory(false, tag);
		// Detaching the adapter lets FragmentStatePagerAdapter drop its fragments while another
		// activity is in front; onStart attaches a new one.
		if (jumpRecycle) {
			viewPager.setAdapter(null);
		}
	}


	/**
	 * Offers four items: take photo, pick from album, delete and cancel, in that index order. Any
	 * of the first three for the page at the profile's picindex shows a toast instead.
	 */
	public void showPhotoLongClickDialog(final int position) {
		String takePhtoStr = getString(R.string.app_common_take_photo_info);
		String albumPhotoStr = getString(R.string.app_common_album_info);
		String cancelStr = getString(R.string.app_common_cancel_info);
		final String[] selections = new String[] { takePhtoStr,
				albumPhotoStr,
				getString(R.string.app_common_delete_info),
				cancelStr };
		if (!App.isUseNewDialog) {
			final AlertDialogUtil alertDialog = new AlertDialogUtil(this, true,
					false, getString(R.string.app_common_my_selfphoto_info),
					selections);
			alertDialog.setItemListener(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					alertDialog.dismissDialog();
					switch (whichButton) {
						case 0:
							// picindex is parsed with 0 as the fallback. For example, with
							// picindex "0" or an unparsable value, page 0 cannot be replaced or
							// deleted from this dialog.
							if (position == NumericUtils.parseInt(App.myVcard.getPicindex(),0)) {
								MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.viewpicnotification_0));
							} else {
								takePhotoAt(position);
							}
							break;
						case 1:
							if (position == NumericUtils.parseInt(App.myVcard.getPicindex(),0)) {
								MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.viewpicnotification_0));
							} else {
								pickPhotoAt(position);
							}
							break;
						case 2:
							if (position == NumericUtils.parseInt(App.myVcard.getPicindex(),0)) {
								MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.viewpicnotification_0));
							} else {
								dispatchPhotoAction(REQUEST_CODE_DELETE, position);
							}
							break;
						case 3:
							mDialogCreator.dismissDialog();
							break;
					}
				}
			});
			alertDialog.setPostiveButtonName(cancelStr);
			alertDialog.setPostiveButtonListener(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					alertDialog.dismissDialog();
				}
			});
			alertDialog.showDialog();
		} else {
			final AlertDialogCreator dialogCreator = AlertDialogCreator.createNoButtonWithListItemDialog(this, false, selections);
			dialogCreator.setTitle(getString(R.string.app_common_my_selfphoto_info));
			dialogCreator.setItemClickListener(new AlItemOnClickListener() {
				@Override
				public void OnClick(int index) {
					switch (index) {
						case 0:
							if (position == NumericUtils.parseInt(App.myVcard.getPicindex(),0)) {
								MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.viewpicnotification_0));
							} else {
								takePhotoAt(position);
							}
							break;
						case 1:
							if (position == NumericUtils.parseInt(App.myVcard.getPicindex(),0)) {
								MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.viewpicnotification_0));
							} else {
								pickPhotoAt(position);
							}
							break;
						case 2:
							if (position == NumericUtils.parseInt(App.myVcard.getPicindex(),0)) {
								MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.viewpicnotification_0));
							} else {
								dispatchPhotoAction(REQUEST_CODE_DELETE, position);
							}
							break;
						case 3:
							dialogCreator.dismissDialog();
							break;
					}

				}
			});
			dialogCreator.showDialog();
		}
	}

	/**
	 * A photo at the profile's verification position, with vauthed 1 or 2, gets a warning dialog
	 * first. The message depends on that value. Confirming the warning still deletes the photo.
	 */
	private void showVAuthPrompt(final int position) {
		if ((App.myVcard.getVauthed() == 2 && position == App.myVcard
				.getvAuthPos())
				|| (App.myVcard.getVauthed() == 1 && position == App.myVcard
						.getvAuthPos())) {
			String promptString = getString(R.string.vauth_prompt_only_one_vauth_photo);
			showPhotoActionDialog(position, REQUEST_CODE_DELETE, null,
					App.myVcard.getVauthed() == 1 ? getString(R.string.you_should_change_vauth_pic_to_another_first)
							: promptString);
		} else {
			deletePhoto(position);
		}
	}

	/**
	 * In the own album the button opens the edit dialog for the current page. Otherwise it opens
	 * PhotoActivity for the viewed user and closes this screen, with jumpRecycle set so onStop
	 * detaches the pager.
	 */
	private void openPhotoGallery() {
		if (isMyIcon) {
			showPhotoLongClickDialog(currentIndex);
		} else {
			jumpRecycle = true;
			Intent intent = new Intent(this, PhotoActivity.class);
			intent.putExtra("isMyIcon", false);
			intent.putExtra("user", user);
			startMyActivity(intent);
			finish();
		}
	}

	private void moveToFrontAt(int position) {
		moveToFront(position);
	}

	/**
	 * A gallery pick for the verification photo goes through the warning dialog first. Otherwise
	 * the position is recorded only when storage is present, for uploadIconReceiver to replace.
	 */
	private void pickPhotoForIndex(int position) {
		if ((App.myVcard.getVauthed() == 2 && position == App.myVcard
				.getvAuthPos())
				|| (App.myVcard.getVauthed() == 1 && position == App.myVcard
						.getvAuthPos())) {
			String promptString = getString(R.string.vauth_prompt_only_one_vauth_photo);
			showPhotoActionDialog(position,
					REQUEST_CODE_UPLOAD_FROM_GALLERY, null,
					App.myVcard.getVauthed() == 1 ? getString(R.string.you_should_change_vauth_pic_to_another_first)
							: promptString);
		} else {
			if (MediaHelper.sdcardExist()) {
				MediaHelper.selectPicture(this, 3);
				selectPhotoPos = position;
			}
		}
	}

	/**
	 * Same rule as the gallery pick, for the camera. takePhotoPos is set only when storage exists
	 * and the camera is launched.
	 */
	private void takePhotoForIndex(int position) {
		if ((App.myVcard.getVauthed() == 2 && position == App.myVcard
				.getvAuthPos())
				|| (App.myVcard.getVauthed() == 1 && position == App.myVcard
						.getvAuthPos())) {
			String promptString = getString(R.string.vauth_prompt_only_one_vauth_photo);
			showPhotoActionDialog(position,
					REQUEST_CODE_TAKE_FROM_CAMERA, null,
					App.myVcard.getVauthed() == 1 ? getString(R.string.you_should_change_vauth_pic_to_another_first)
							: promptString);
		} else {
			if (MediaHelper.sdcardExist()) {
				MediaHelper.takePhoto(this, 2);
				takePhotoPos = position;
			}
		}
	}

	/**
	 * Moves the photo to the start of both App.myVcard's list and photoList. For example, position
	 * 2 in [a,b,c,d] gives [c,a,b,d] in each list.
	 */
	private void moveToFront(int pos) {
		ArrayList<Photo> photos = App.myVcard.getPhotos();
		Photo sel = photos.get(pos);
		photos.remove(pos);
		photos.add(0, sel);
		photoList.remove(pos);
		photoList.add(0, sel);
		pagerAdapter.notifyDataSetChanged();
	}

	private void takePhotoAt(int position) {
		dispatchPhotoAction(REQUEST_CODE_TAKE_FROM_CAMERA, position);
	}

	private void pickPhotoAt(int position) {
		dispatchPhotoAction(REQUEST_CODE_UPLOAD_FROM_GALLERY, position);
	}

	private void initViews() {
		View contentView = findViewById(R.id.imageview);
		setupView(contentView);
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		newMessageHint = (ImageView) findViewById(R.id.new_message_hint);
		imageView = (ImageView) findViewById(R.id.imageview);
		titleView = (TextView) findViewById(R.id.title);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		progressText = (TextView) findViewById(R.id.progress_text);

		imageAttacher = new MagicImageViewAttacher(imageView);

		// Reads the launch extras that decide the mode. In single-image mode, pic_path takes
		// priority over base64bmp, which takes priority over fileid.
		Intent intent = getIntent();
		final String pic_path = intent.getStringExtra("pic_path");
		fileId = intent.getStringExtra("fileid");
		String base64bmp = intent.getStringExtra("base64bmp");

		ALlog.i("pic_path=" + pic_path);
		ALlog.i("fileid=" + fileId);

		isMyIcon = getIntent().getBooleanExtra("isMyIcon", false);
		isOrgIcon = getIntent().getBooleanExtra("isOrgIcon", false);
		user = (User) getIntent().getSerializableExtra("user");
		boolean isIcon = intent.getBooleanExtra("isIcon", false);

		checkViewPhotoEnabled();

		findViewById(R.id.hint_button).setOnClickListener(this);
		viewPager = (ALViewPager) findViewById(R.id.viewpager);

		// Any of the three single-image extras selects single-image mode. Then the button becomes
		// a save action and the pager is hidden.
		if (!StringUtil.isEmpty(pic_path) || !StringUtil.isEmpty(fileId)
				|| !StringUtil.isEmpty(base64bmp)) {
			actionButton = (Button) findViewById(R.id.camera_gallery);
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setText(R.string.content_operation_panel_save);
			actionButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener is installed before the permission request. A grant runs the
					// save, and a settings callback asks again.
					PermissionUtils.setApplyPermissionListener(new PermissionUtils.ApplyPermissionCallBack(){
						@Override
						public void applyPermissionSuccess(int requestCode) {
							if (requestCode == MyConstants.PERMISSION_GROUP_STORAGE_RESULT_CODE) {
								// Looks for a local copy under IMAGE_PATH by the bare file id,
								// then falls back to pic_path if that file exists. It saves only
								// when a file was found and the bare id is not null.
								String fileId = App.getBareFileId(ViewLargerPic.this.fileId);

								String p = null;
								p = App.getLocalFileByFileId(App.IMAGE_PATH, fileId);
								if (p == null && !TextUtils.isEmpty(pic_path) && new File(pic_path).exists()) {
									p = pic_path;
								}
								if (p != null) {
									fileId = App.getBareFileId(ViewLargerPic.this.fileId);
									if (fileId != null) {
										AndroidUtils.AddPicToGallery(ViewLargerPic.this, p, fileId);
										MyToastUtil.getInstance().showCustomToastOnCenter(getString(R.string.toast_5));
									}
								}
							}
						}

						@Override
						public void applyPermissionSettingCallBack(int requestCode) {
							PermissionUtils.requestPermission(ViewLargerPic.this, MyConstants.PERMISSION_HINT_STORAGE, MyConstants.PERMISSION_GROUP_STORAGE_RESULT_CODE, Permission.Group.STORAGE);
						}
					});
					PermissionUtils.requestPermission(ViewLargerPic.this, MyConstants.PERMISSION_HINT_STORAGE, MyConstants.PERMISSION_GROUP_STORAGE_RESULT_CODE, Permission.Group.STORAGE);
				}
			});
			findViewById(R.id.viewpager).setVisibility(View.GONE);
			if (!StringUtil.isEmpty(pic_path)) {
				File file = new File(pic_path);
				if (file.exists()) {
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
						bitmap = null;
					}
					try {
						bitmap = BitmapUtil.decodeFile(pic_path, 1);
						imageView.setImageBitmap(bitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}
					logBitmapSize(bitmap);
					imageView.setVisibility(View.VISIBLE);
					dismissLoadingProgress();
				} else {
					// When the given path does not exist, the image is downloaded by file id into
					// IMAGE_PATH. The save button stays disabled until the download-success
					// broadcast enables it again, and the request is sent only while the network
					// is available.
					Intent requestIntent = new Intent(
							Events.ACTION_REQUEST_DOWNLOAD_ICON_FROM_MEDIA_SERVER);
					requestIntent.putExtra("fileid", fileId);
					requestIntent.putExtra("path", App.IMAGE_PATH);
					requestIntent.putExtra("isIcon", false);
					imageView.setVisibility(View.GONE);
					showLoadingProgress();
					actionButton.setEnabled(false);
					if (App.isNetAviable()) {
						sendBroadcast(requestIntent);
					}
				}
			} else if (!StringUtil.isEmpty(base64bmp)) {
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					bitmap = null;
				}
				try {
					bitmap = BitmapUtil.unCompressImage(base64bmp);
					imageView.setImageBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
				logBitmapSize(bitmap);
				imageView.setVisibility(View.VISIBLE);
				dismissLoadingProgress();
			} else if (!StringUtil.isEmpty(fileId)) {
				Intent requestIntent = new Intent(
						Events.ACTION_REQUEST_DOWNLOAD_ICON_FROM_MEDIA_SERVER);
				requestIntent.putExtra("fileid", fileId);
				String p = null;
				// isIcon selects the icon folder instead of the image folder. In that case the
				// download keeps the save button enabled and leaves out the "isIcon" extra.
				if (isIcon) {
					p = App.getLocalFileByFileId(App.ICON_PATH, fileId);
				} else {
					p = App.getLocalFileByFileId(App.IMAGE_PATH, fileId);
				}
				if (p == null) {
					if (isIcon) {
						requestIntent.putExtra("path", App.ICON_PATH);
					} else {
						requestIntent.putExtra("path", App.IMAGE_PATH);
						requestIntent.putExtra("isIcon", false);
						actionButton.setEnabled(false);
					}
					imageView.setVisibility(View.GONE);
					showLoadingProgress();
					if (App.isNetAviable()) {
						sendBroadcast(requestIntent);
					}
				} else {
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
						bitmap = null;
					}
					try {
						bitmap = BitmapUtil.decodeFile(p, 1);
						imageView.setImageBitmap(bitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}
					logBitmapSize(bitmap);
					imageView.setVisibility(View.VISIBLE);
					dismissLoadingProgress();
				}
			}
		} else {
			// Pager mode. Without a photos extra, or with an empty one, only the single-image view
			// is hidden and nothing else is set up.
			startIndex = intent.getIntExtra("index", 0);
			photoList = (ArrayList<Photo>) intent
					.getSerializableExtra("photos");
			// originalPhotos is a separate list holding the same Photo objects, so truncating
			// photoList later does not shrink it.
			originalPhotos = new ArrayList<Photo>();
			if (photoList != null) {
				originalPhotos.addAll(photoList);
			}
			if (photoList != null && photoList.size() > 0) {
				authIcon = (ImageView) findViewById(R.id.vauth_icon);
				authText = (TextView) findViewById(R.id.vauth_text);
				actionButton = (Button) findViewById(R.id.camera_gallery);
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setOnClickListener(this);
				if (isMyIcon) {
					// The verification page position found in the list is also stored on
					// App.myVcard, so the delete and replace checks can read it there.
					vAuthPos = getVauthPhotoPosition(photoList);
					App.myVcard.setvAuthPos(vAuthPos);
					if (App.myVcard.getVauthed() == 2) {
						isVAuthed = true;
					}
					IntentFilter filter = new IntentFilter(
							Events.NOTIFY_UI_UPLOAD_ICON_SUCCESS);
					// The upload receiver is registered only for the own album, since only there
					// can photos be replaced or added.
					registerReceiver(uploadIconReceiver, filter);
					actionButton.setText(R.string.ViewLargerPic_0);
				} else if (!isOrgIcon) {
					// For another user the list is truncated first. The user's vAuthPos is taken
					// only when that user's vauthed value is 1.
					refreshPhotoList();
					if (user.getVauthed() == 1) {
						vAuthPos = user.getvAuthPos();
					}
					actionButton
							.setText(R.string.you_can_make_a_request_to_take_a_look_at_more_photos);
				} else {
					actionButton.setVisibility(View.GONE);
				}

				// 设置适配器
				pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(),
						photoList);

				viewPager.setPageMargin((int) getResources().getDimension(
						R.dimen.margin_size));
				// Keeps one page on each side alive. This is why getItem, and with it
				// currentFragment, may refer to a neighbouring page.
				viewPager.setOffscreenPageLimit(1);
				viewPager.setOnTouchListener(touchListener);

				viewPager.setAdapter(pagerAdapter);
				viewPager.setCurrentItem(startIndex);
				currentIndex = startIndex;
				if (isMyIcon) {
					// The title starts as the 1-based page number over the profile's photo count,
					// e.g. "3/12"; after the first swipe onPageChanged uses photoList's size
					// instead.
					titleView.setText(currentIndex + 1 + "/"
							+ App.myVcard.getNumofPic());
				} else {
					titleView.setText(currentIndex + 1 + "/"
							+ user.getNumofPic());
				}
				updatePageState(currentIndex);
			}
			imageView.setVisibility(View.GONE);
			dismissLoadingProgress();
		}

		backButton = (ImageView) findViewById(R.id.back_button);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewLargerPic.this.finish();
			}
		});
		// Registered in both modes. It carries the single-image download results as well as the
		// photo-list reply and the per-photo download results for the pager.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_ATTACHMENT_DOWNLOAD_SUCCESS);
		filter.addAction(Events.NOTIFY_UI_ATTACHMENT_DOWNLOAD_FAIL);
		filter.addAction(Events.NOTIFY_UI_GET_USER_PHOTO_LIST);
		filter.addAction(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS);
		registerReceiver(downloadReceiver, filter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Runs when the user's photo list arrives by broadcast, and repeats the mode choice with the
	 * received photoList. In pager mode the adapter is updated only through refreshPhotoList, on
	 * the other-user branch.
	 */
	private void onPhotoListReceived() {
		Intent intent = getIntent();
		final String pic_path = intent.getStringExtra("pic_path");
		String base64bmp = intent.getStringExtra("base64bmp");
		boolean isIcon = intent.getBooleanExtra("isIcon", false);

		if (!StringUtil.isEmpty(pic_path) || !StringUtil.isEmpty(fileId)
				|| !StringUtil.isEmpty(base64bmp)) {
			actionButton = (Button) findViewById(R.id.camera_gallery);
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setText(R.string.content_operation_panel_save);
			// This save listener copies the file without asking for storage permission first.
			actionButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String fileId = App.getBareFileId(ViewLargerPic.this.fileId);

					String p = null;
					p = App.getLocalFileByFileId(App.IMAGE_PATH, fileId);
					if (p == null && !TextUtils.isEmpty(pic_path) && new File(pic_path).exists()) {
						p = pic_path;
					}
					if (p != null) {
						fileId = App.getBareFileId(ViewLargerPic.this.fileId);
						if (fileId != null) {
							AndroidUtils.AddPicToGallery(ViewLargerPic.this, p, fileId);
							MyToastUtil.getInstance().showCustomToastOnCenter(getString(R.string.toast_5));
						}
					}
				}
			});
			findViewById(R.id.viewpager).setVisibility(View.GONE);
			if (!StringUtil.isEmpty(pic_path)) {
				File file = new File(pic_path);
				if (file.exists()) {
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
						bitmap = null;
					}
					try {
						bitmap = BitmapUtil.decodeFile(pic_path, 1);
						imageView.setImageBitmap(bitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}
					logBitmapSize(bitmap);
					imageView.setVisibility(View.VISIBLE);
					dismissLoadingProgress();
				} else {
					Intent requestIntent = new Intent(
							Events.ACTION_REQUEST_DOWNLOAD_ICON_FROM_MEDIA_SERVER);
					requestIntent.putExtra("fileid", fileId);
					requestIntent.putExtra("path", App.IMAGE_PATH);
					requestIntent.putExtra("isIcon", false);
					imageView.setVisibility(View.GONE);
					showLoadingProgress();
					actionButton.setEnabled(false);
					if (App.isNetAviable()) {
						sendBroadcast(requestIntent);
					}
				}
			} else if (!StringUtil.isEmpty(base64bmp)) {
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					bitmap = null;
				}
				try {
					bitmap = BitmapUtil.unCompressImage(base64bmp);
					imageView.setImageBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
				logBitmapSize(bitmap);
				imageView.setVisibility(View.VISIBLE);
				dismissLoadingProgress();
			} else if (!StringUtil.isEmpty(fileId)) {
				Intent requestIntent = new Intent(
						Events.ACTION_REQUEST_DOWNLOAD_ICON_FROM_MEDIA_SERVER);
				requestIntent.putExtra("fileid", fileId);
				String p = null;
				if (isIcon) {
					p = App.getLocalFileByFileId(App.ICON_PATH, fileId);
				} else {
					p = App.getLocalFileByFileId(App.IMAGE_PATH, fileId);
				}
				if (p == null) {
					if (isIcon) {
						requestIntent.putExtra("path", App.ICON_PATH);
					} else {
						requestIntent.putExtra("path", App.IMAGE_PATH);
						requestIntent.putExtra("isIcon", false);
						actionButton.setEnabled(false);
					}
					imageView.setVisibility(View.GONE);
					showLoadingProgress();
					if (App.isNetAviable()) {
						sendBroadcast(requestIntent);
					}
				} else {
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
						bitmap = null;
					}
					try {
						bitmap = BitmapUtil.decodeFile(p, 1);
						imageView.setImageBitmap(bitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}
					logBitmapSize(bitmap);
					imageView.setVisibility(View.VISIBLE);
					dismissLoadingProgress();
				}
			}
		} else {
			startIndex = intent.getIntExtra("index", 0);
			originalPhotos = new ArrayList<Photo>();
			originalPhotos.addAll(photoList);
			if (photoList != null && photoList.size() > 0) {
				authIcon = (ImageView) findViewById(R.id.vauth_icon);
				authText = (TextView) findViewById(R.id.vauth_text);
				viewPager = (ALViewPager) findViewById(R.id.viewpager);
				actionButton = (Button) findViewById(R.id.camera_gallery);
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setOnClickListener(this);
				if (isMyIcon) {
					vAuthPos = getVauthPhotoPosition(photoList);
					App.myVcard.setvAuthPos(vAuthPos);
					if (App.myVcard.getVauthed() == 2) {
						isVAuthed = true;
					}
					IntentFilter filter = new IntentFilter(
							Events.NOTIFY_UI_UPLOAD_ICON_SUCCESS);
					registerReceiver(uploadIconReceiver, filter);
					actionButton
							.setText(R.string.you_can_make_a_request_to_take_a_look_at_more_photos);
				} else if (!isOrgIcon) {
					refreshPhotoList();
					if (user.getVauthed() == 1) {
						vAuthPos = user.getvAuthPos();
					}
					actionButton
							.setText(R.string.you_can_make_a_request_to_take_a_look_at_more_photos);
				} else {
					actionButton.setVisibility(View.GONE);
				}
				currentIndex = startIndex;
				// If reading the viewed user's count throws, for example because user is null, the
				// title shows only the 1-based page number.
				try {
					titleView.setText(currentIndex + 1 + "/"
							+ user.getNumofPic());
				} catch (Exception e) {
					titleView.setText("" + (currentIndex + 1));
					e.printStackTrace();
				}
				updatePageState(currentIndex);
			}
			imageView.setVisibility(View.GONE);
			dismissLoadingProgress();
		}
	}

	private void showOverlay() {
		findViewById(R.id.vauth_overlay).setVisibility(
				View.VISIBLE);
	}

	/**
	 * Rebuilds photoList from originalPhotos and cuts it to the limit. With a limit of 20 and 25
	 * photos, indexes 24 down to 21 are removed, leaving 21 pages; the page at index 20 is the one
	 * updateUploadHint covers with the hint.
	 */
	private void refreshPhotoList() {
		checkViewPhotoEnabled();
		int maxUploadLimit = UserUtils
				.getMaxPhotoUploadLimit(App.myVcard);
		photoList.clear();
		photoList.addAll(originalPhotos);
		if (maxUploadLimit < photoList.size()) {
			for (int i = photoList.size() - 1; i > maxUploadLimit; i--) {
				photoList.remove(i);
			}
		}
		// Creates and attaches the adapter on first use. After that it swaps the list in and
		// notifies, so existing pages refresh.
		if (pagerAdapter==null) {
			pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(),
					photoList);
			viewPager.setAdapter(pagerAdapter);
		}else {
			pagerAdapter.setPhotoList(photoList);
			pagerAdapter.notifyDataSetChanged();
		}

		viewPager.setCurrentItem(currentIndex);
	}

	/**
	 * Internal action codes used by dispatchPhotoAction and showPhotoActionDialog. They are
	 * separate from the 2, 3 and 7 codes that onActivityResult receives.
	 */
	private static final int REQUEST_CODE_TAKE_FROM_CAMERA = 0;
	private static final int REQUEST_CODE_UPLOAD_FROM_GALLERY = 1;
	private static final int REQUEST_CODE_DELETE = 2;
	private static final int REQUEST_CODE_MOVE_TO_FRONT = 3;

	private void dispatchPhotoAction(int requestCode, int position) {
		switch (requestCode) {
			case REQUEST_CODE_TAKE_FROM_CAMERA:
				takePhotoForIndex(position);
				break;
			case REQUEST_CODE_DELETE:
				confirmDelete(position);
				break;
			case REQUEST_CODE_MOVE_TO_FRONT:
				moveToFrontAt(position);
				break;
			case REQUEST_CODE_UPLOAD_FROM_GALLERY:
				pickPhotoForIndex(position);
				break;
		}
	}

	/**
	 * Warning dialog whose confirm button performs the given action on the position. The camera
	 * and gallery actions record the position in three fields, so uploadIconReceiver knows which
	 * page to replace.
	 */
	private void showPhotoActionDialog(final int position, final int action, String title, String message) {
		if (!App.isUseNewDialog) {
			final AlertDialogUtil alertDialog = new AlertDialogUtil(this, true,
					false, "", message);
			alertDialog.setPostiveButtonName(App.ctx.getString(R.string.app_common_ok_info));
			alertDialog.setPostiveButtonListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					alertDialog.dismissDialog();
					switch (action) {
						case REQUEST_CODE_TAKE_FROM_CAMERA:
							MediaHelper.takePhoto(ViewLargerPic.this, 2);
							takePhotoPos = position;
							photoReplaced = true;
							pendingPhotoPos = position;
							break;
						case REQUEST_CODE_UPLOAD_FROM_GALLERY:
							MediaHelper.selectPicture(ViewLargerPic.this, 3);
							selectPhotoPos = position;
							photoReplaced = true;
							pendingPhotoPos = position;
							break;
						case REQUEST_CODE_DELETE:
							deletePhoto(position);
							break;
						case REQUEST_CODE_MOVE_TO_FRONT:
							moveToFront(position);
							break;
					}
				}
			});
			alertDialog.setNegativeButtonName(App.ctx.getString(R.string.app_common_cancel_info));
			alertDialog.setNegativeButtonListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					alertDialog.dismissDialog();
				}
			});
			alertDialog.showDialog();
		} else {
			AlertDialogCreator dialogCreator = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
			dialogCreator.setMessage(message);
			dialogCreator.setLeftKeyListener(new AlOnClickListener() {
				@Override
				public void onClick() {
					switch (action) {
						case REQUEST_CODE_TAKE_FROM_CAMERA:
							MediaHelper.takePhoto(ViewLargerPic.this, 2);
							takePhotoPos = position;
							photoReplaced = true;
							pendingPhotoPos = position;
							break;
						case REQUEST_CODE_UPLOAD_FROM_GALLERY:
							MediaHelper.selectPicture(ViewLargerPic.this, 3);
							selectPhotoPos = position;
							photoReplaced = true;
							pendingPhotoPos = position;
							break;
						case REQUEST_CODE_DELETE:
							deletePhoto(position);
							break;
						case REQUEST_CODE_MOVE_TO_FRONT:
							moveToFront(position);
							break;
					}
				}
			});
			dialogCreator.showDialog();
		}
	}

	private void hideOverlay() {
		findViewById(R.id.vauth_overlay).setVisibility(
				View.GONE);
	}

	/**
	 * The title here uses photoList's size. For another user this is the truncated length, e.g.
	 * "5/21", not the user's full count used when the pager first opened.
	 */
	private void onPageChanged(int index) {
		titleView.setText(index + 1 + "/" + photoList.size());
		currentIndex = index;
		updatePageState(index);

	}

	/**
	 * Returns false in every case, so the touch listener never consumes a move. It only shows a
	 * toast when the viewer is on the last photo and all photos fit within the limit.
	 */
	private synchronized boolean checkUploadLimit() {
		int maxUploadLimit = UserUtils
				.getMaxPhotoUploadLimit(App.myVcard);
		if (maxUploadLimit >= originalPhotos.size()
				&& currentIndex == originalPhotos.size() - 1) {
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.upload_photo_reached_highest_limit));
		}
		return false;
	}

	/**
	 * The x position of the previous touch event. The move test compares each event with the one
	 * before it, not with the touch-down point.
	 */
	private float lastTouchX = 0;

	private synchronized void setDialogShown(boolean value) {
	}

	/**
	 * -1 means no page. vAuthPos marks the verification page, and takePhotoPos and selectPhotoPos
	 * mark the page waiting to be replaced by a camera or gallery upload.
	 */
	private int vAuthPos = -1;
	private int takePhotoPos = -1;
	private int selectPhotoPos = -1;
	private int pendingPhotoPos = -1;

	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			touchX = event.getX();
			touchY = event.getY();
			boolean handled = false;
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					touchDownX = touchX;
					touchDownY = touchY;
					break;
				case MotionEvent.ACTION_MOVE:

					// Offset from the previous event: from 300 to 270 is -30, which is below -20,
					// so a fast leftward drag runs the limit check.
					int moveOffsetX = (int) (touchX - lastTouchX);
					if (moveOffsetX < -20) {
						handled = checkUploadLimit();
					} else {
						swipeActive = false;
					}
					break;
				case MotionEvent.ACTION_UP:
					swipeActive = false;
					break;
			}
			lastTouchX = touchX;
			return handled;
		}
	};

	/**
	 * Shows the verification overlay only on the vAuthPos page, with the icon and text chosen by
	 * isVAuthed. It hides the overlay on every other page, then updates the upload hint.
	 */
	private void updatePageState(int index) {
		if (index == vAuthPos) {
			if (isVAuthed) {
				authIcon.setBackgroundResource(R.drawable.gz_vip_05);
				authText.setText(R.string.vauth_vauthed_text);
			} else {
				authIcon.setBackgroundResource(R.drawable.gz_vip_06);
				authText.setText(R.string.vauth_apply_for_vauth_text);
			}
			findViewById(R.id.vauth_overlay).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.vauth_overlay).setVisibility(View.GONE);
		}
		updateUploadHint();
	}

	/**
	 * Not used for the own album. For another user with more photos than the limit, the hint
	 * appears only on the page whose index equals the limit, i.e. the extra page that
	 * refreshPhotoList keeps.
	 */
	private void updateUploadHint() {
		if (isMyIcon) {
			return;
		}
		int maxUploadLimit = UserUtils
				.getMaxPhotoUploadLimit(App.myVcard);
		if (maxUploadLimit >= originalPhotos.size()) {
			hideView(R.id.hint);
		} else if (currentIndex == maxUploadLimit) {
			updateHintTexts(originalPhotos.size(), UserUtils.getMaxPhotoUploadLimit(App.myVcard));
			showView(R.id.hint);
			showText(R.id.hint_text, getString(R.string.user_tips_upload_more_photo, user.getNick()));
			showText(R.id.hint_text_2, uploadLimitHint);
			showText(R.id.hint_button, uploadHintText);
			// Removes the touch listener from the most recently built fragment's image, which is
			// normally the hint page when it has just been built.
			if (currentFragment != null) {
				currentFragment.mImageView.setOnTouchListener(null);
			}
		} else {
			hideView(R.id.hint);
		}
	}

	/**
	 * A missing file shows a toast. When sending is enabled, the image is sent as a message named
	 * by its last path segment, and pendingPhoto is set so the upload result can be matched to it.
	 */
	private void uploadPhoto(String pictureName) {
		if (pictureName != null) {
			File selectFile = new File(pictureName);
			if (!selectFile.exists()) {
				MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.toast_16));
				return;
			}
			if (App.isSendDataEnable()) {
				sendImageMessage(pictureName,
						pictureName.substring(pictureName.lastIndexOf("/") + 1, pictureName.length()));
				Photo newPhoto = new Photo();
				newPhoto.setThumbnailPath(pictureName);
				newPhoto.setPicPath(pictureName);
				pendingPhoto = newPhoto;
				showLoadingProgress();
			}
		}
	}

	/**
	 * The verification photo goes to the warning dialog. Any other photo gets a plain confirm
	 * dialog before deletePhoto runs.
	 */
	private void confirmDelete(final int position) {
		if ((App.myVcard.getVauthed() == 2 && position == App.myVcard
				.getvAuthPos())
				|| (App.myVcard.getVauthed() == 1 && position == App.myVcard
						.getvAuthPos())) {
			showVAuthPrompt(position);
		} else {
			if (!App.isUseNewDialog) {
				final AlertDialogUtil alertDialog = new AlertDialogUtil(this, true,
						false,
								getString(R.string.app_common_delete_photo_info),
								getString(R.string.app_common_sure_delete_photo_info));
				alertDialog.setPostiveButtonName(getString(R.string.app_common_ok_info));
				alertDialog.setPostiveButtonListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
						alertDialog.dismissDialog();
						deletePhoto(position);
					}
				});

				alertDialog.setNegativeButtonName(getString(R.string.app_common_cancel_info));
				alertDialog.setNegativeButtonListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
						alertDialog.dismissDialog();
					}
				});
				alertDialog.showDialog();
			} else {
				AlertDialogCreator dialogCreator = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
				dialogCreator.setMessage(getString(R.string.app_common_sure_delete_photo_info));
				dialogCreator.setLeftKeyListener(new AlOnClickListener() {
					@Override
					public void onClick() {
						deletePhoto(position);
					}
				});
				dialogCreator.showDialog();
			}
		}
	}

	/**
	 * Requires sending to be enabled and a position inside photoList. It then asks the media
	 * server to delete the files, removes the photo locally, rebuilds the pager and saves the
	 * updated profile.
	 */
	private void deletePhoto(int position) {
		if (!App.isSendDataEnable()) {
			return;
		}
		Intent deleteIntent = new Intent();
		deleteIntent.setAction(Events.ACTION_REQUEST_DELET_ICON_FROM_MEDIA_SERVER);
		if (position >= photoList.size()) {
			return;
		}
		Photo photo = photoList.get(position);
		if (photo != null) {
			String deleteFileId = App.getBareFileId(photo.getThumbnailFileid());
			String deleteFileId2 = App.getBareFileId(photo.getPicFileid());
			// Joins the bare thumbnail id and the bare picture id with a comma, e.g. "a,b", or
			// just "a" when only one exists. The delete request is sent only when at least one id
			// exists.
			String picsToBeRemoved = "";
			if (deleteFileId != null) {
				picsToBeRemoved += deleteFileId;
			}
			if (deleteFileId2 != null) {
				if (!TextUtils.isEmpty(picsToBeRemoved)) {
					picsToBeRemoved += ",";
				}
				picsToBeRemoved += deleteFileId2;
			}
			if (!TextUtils.isEmpty(picsToBeRemoved)) {
				deleteIntent.putExtra("fileid", picsToBeRemoved);
				sendBroadcast(deleteIntent);
			}
			photoList.remove(photo);
			// Steps back one page after removal. Deleting index 0 gives -1: the title shows "1/n",
			// and the index is then reset to 0.
			currentIndex--;
			App.myVcard.setPhotos(photoList);
			pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(),
					photoList);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(currentIndex);
			titleView.setText(((currentIndex+1)==0?1:(currentIndex+1)) + "/"
					+ photoList.size());
			if (currentIndex == -1) {
				currentIndex = 0;
			}
			vAuthPos = App.myVcard.getvAuthPos();
			updatePageState(currentIndex);
			// Deleting the page at the stored verification position while vauthed is 2 also asks
			// for the verification to be cancelled.
			if (App.myVcard.getVauthed() == 2
					&& App.myVcard.getvAuthPos() == position) {
				Intent cancelVAuthRequestIntent = new Intent(
						Events.ACTION_REQUEST_CANCEL_V_AUTHETICATION);
				sendBroadcast(cancelVAuthRequestIntent);
			}
			// Keeps picindex pointing at the same photo. With picindex "3", deleting position 1
			// makes it "2", while deleting position 4 leaves it alone.
			if (position < NumericUtils.parseInt(App.myVcard.getPicindex(), 0)) {
				App.myVcard.setPicindex(""
						+ (NumericUtils.parseInt(
								App.myVcard.getPicindex(), 0) - 1));
			}
			App.myVcard.setNumofPic(photoList.size());
			AccountManager.saveMyVcard(App.myVcard);
			IQSender.reqPhotoEdit("delete",
					photo.getThumbnailFileid(), photo.getPicFileid(), "", ""
							+ position);
		}
	}

	/**
	 * The list is requested only when the user has not loaded photos yet. The reply comes back to
	 * downloadReceiver as the photo-list action.
	 */
	private void loadUserPhotos() {
		if (user == null) {
			return;
		}
		if (!user.isGotPhotos()) {
			Intent intent = new Intent(
					Events.ACTION_REQUEST_GET_USER_PHOTO_LIST);
			intent.putExtra("jid", user.getJid());
			sendBroadcast(intent);
		}
	}

	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent != null) {
				String action = intent.getAction();

				if (action
						.equals(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS)) {
					String path = intent.getStringExtra("path");
					String fileid = intent
							.getStringExtra("fileid");
					if (photoList == null) {
						return;
					}
					for (int i = 0; i < photoList.size(); i++) {
						// Records the downloaded path on the first photo whose picture file id
						// equals the broadcast id, then stops.
						if (photoList.get(i).getPicFileid().equals(fileid)) {
							photoList.get(i).setPicPath(path);
							return;
						}
					}
				} else if (action
						.equals(Events.NOTIFY_UI_ATTACHMENT_DOWNLOAD_SUCCESS)) {
					String path = intent.getStringExtra("path");
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
						bitmap = null;
					}
					try {
						bitmap = BitmapUtil.decodeFile(path, 1);
						// The save button is enabled again only after the downloaded file is
						// decoded without throwing.
						actionButton.setEnabled(true);
						imageView.setImageBitmap(bitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}
					logBitmapSize(bitmap);
					imageView.setVisibility(View.VISIBLE);
					dismissLoadingProgress();
				} else if (action
						.equals(Events.NOTIFY_UI_ATTACHMENT_DOWNLOAD_FAIL)) {
					imageView.setVisibility(View.GONE);
					dismissLoadingProgress();
				} else if (Events.NOTIFY_UI_GET_USER_PHOTO_LIST
						.equals(action)) {
					// Replaces photoList with the received list before onPhotoListReceived repeats
					// the mode set-up.
					photoList = (ArrayList<Photo>) intent
							.getSerializableExtra("list");
					onPhotoListReceived();
				} else {
					imageView.setVisibility(View.GONE);
					dismissLoadingProgress();
				}
			}
		}
	};

	private void checkViewPhotoEnabled() {
		if (!isMyIcon && user != null) {
			if (!UserUtils.isViewPhotoEnable(user, App.myVcard)) {
				int maxUploadLimit = UserUtils
						.getMaxPhotoUploadLimit(App.myVcard);
			}
		}
	}

	/**
	 * The first switch keys on the first argument, which updateUploadHint fills with the total
	 * photo count, and a value of 20 returns early, leaving both fields unchanged. The second
	 * switch keys on the limit, sets the limit text and overwrites the button text when the limit
	 * is 20, 40, 60 or 80. Any other limit keeps the first switch's button text and an empty limit
	 * text.
	 */
	private void updateHintTexts(int currentLevel, int maxLimit) {
		if (currentLevel == 20) {
			getString(2131624264);
			getString(2131624325);
			return;
		}
		String currentLevelUploadCount;
		switch (currentLevel) {
		case 40:
			getString(R.string.vip_tips_upgrade_for_more_photo_40);
			currentLevelUploadCount = getString(2131624325);
			break;
		case 60:
			getString(R.string.vip_tips_upgrade_for_more_photo_60);
			currentLevelUploadCount = getString(2131624323);
			break;
		case 80:
			getString(R.string.vip_tips_upgrade_for_more_photo_80);
			currentLevelUploadCount = getString(2131624324);
			break;
		case 120:
			getString(R.string.vip_tips_upgrade_for_more_photo_120);
			currentLevelUploadCount = getString(2131624322);
			break;
		default:
			currentLevelUploadCount = "";
			break;
		}
		String currentMaxLevel = "";
		switch (maxLimit) {
		case 20:
			currentMaxLevel += getString(R.string.vip_tips_upgrade_for_more_photo_20_current);
			currentLevelUploadCount = getString(2131624325);
			break;
		case 40:
			currentMaxLevel += getString(R.string.vip_tips_upgrade_for_more_photo_40_current);
			currentLevelUploadCount = getString(2131624323);
			break;
		case 60:
			currentMaxLevel += getString(R.string.vip_tips_upgrade_for_more_photo_60_current);
			currentLevelUploadCount = getString(2131624324);
			break;
		case 80:
			currentMaxLevel += getString(R.string.vip_tips_upgrade_for_more_photo_80_current);
			currentLevelUploadCount = getString(2131624322);
			break;
		}
		uploadLimitHint = currentMaxLevel;
		uploadHintText = currentLevelUploadCount;
	}

	@Override
	public void onTimeout() {
		
	}

	@Override
	public void onRightButtonClick() {
	}

	/**
	 * Maps the EXIF orientation to degrees clockwise. Flipped orientations, an empty path and an
	 * unreadable file all give 0.
	 */
	private int getExifRotation(String imgPath) {
		if (imgPath == null || imgPath.length() == 0) {
			return 0;
		}
		try {
			ExifInterface exifInterface = new ExifInterface(imgPath);
			int rotate = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (rotate) {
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
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Does nothing without a network. uploadPhoto still sets pendingPhoto and shows the loading
	 * indicator in that case.
	 */
	private void sendImageMessage(String pictureName, String fileId) {
		if (!App.isNetAviable()) {
			return;
		}
		net.dalrira.Message message = new net.dalrira.Message();
		message.setType(36);
		message.setFilePath(pictureName);
		message.setFileName(fileId);
		Intent intent = new Intent(Events.ACTION_REQUEST_SEND_MESSAGE);
		intent.putExtra("msg", message);
		App.ctx.sendBroadcast(intent);
	}

	/**
	 * Runs when an upload succeeds and matches it to pendingPhoto by path. It then renames the
	 * file to the small id under ICON_PATH, copies it to the large id name, places the photo in
	 * the list and reports the edit.
	 */
	private BroadcastReceiver uploadIconReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ALlog.i("----------接收上传头像成功的广播");
			if (intent != null) {
				dismissLoadingProgress();
				String path = intent.getStringExtra("path");
				String lFileId = intent.getStringExtra("lFileid");
				String sFileId = intent.getStringExtra("sFileid");

				// A broadcast whose path differs from pendingPhoto, or one that arrives with no
				// upload pending, is ignored apart from closing the loading indicator.
				if (!TextUtils.isEmpty(path) && pendingPhoto != null
						&& pendingPhoto.getThumbnailPath().equals(path)) {
					pendingPhoto.setPicFileid(lFileId);
					pendingPhoto.setThumbnailFileid(sFileId);
					File file = new File(path);
					if (file.exists()) {
						// After the rename, both thumbnail and picture paths point at the small-id
						// file, and a copy is written under the large-id name so either id finds a
						// local file.
						file.renameTo(new File(App.ICON_PATH+"/"+App.getBareFileId(sFileId)));
						pendingPhoto.setThumbnailPath(App.ICON_PATH+"/"+App.getBareFileId(sFileId));
						pendingPhoto.setPicPath(pendingPhoto.getThumbnailPath());
						copyFile(new File(pendingPhoto.getThumbnailPath()),
									new File(App.ICON_PATH
									+'/' + App.getBareFileId(lFileId)), true);
						// When the dialog path set pendingPhotoPos to the same position as the
						// camera or gallery position, it is reset to -1 here.
						if (pendingPhotoPos != -1 && (pendingPhotoPos==takePhotoPos || pendingPhotoPos==selectPhotoPos)) {
							pendingPhotoPos=-1;
						}
						Photo replacedPhoto = null;
						ArrayList<Photo> photos = new ArrayList<Photo>();
						photos.addAll(App.myVcard.getPhotos());
						try {
							// takePhotoPos wins if both positions are set. Each position is reset
							// to -1 once used. If neither is set, the photo is appended to
							// photoList, and replacedPhoto is the new photo itself, so it is sent as an add.
							if (takePhotoPos != -1) {
								replacedPhoto = photoList.get(takePhotoPos);
								photoList.set(takePhotoPos, pendingPhoto);
								photos.set(takePhotoPos, pendingPhoto);
								takePhotoPos = -1;
								photoReplaced = true;
							} else if (selectPhotoPos != -1) {
								replacedPhoto = photoList.get(selectPhotoPos);
								photoList.set(selectPhotoPos, pendingPhoto);
								photos.set(selectPhotoPos, pendingPhoto);
								selectPhotoPos = -1;
								photoReplaced = true;
							} else {
								replacedPhoto = pendingPhoto;
								photoList.add(pendingPhoto);
								photos.add(pendingPhoto);
							}
						} catch (Exception e) {
						}
						App.myVcard.setPhotos(photoList);
						pagerAdapter = new ImagePagerAdapter(
								getSupportFragmentManager(), photoList);
						viewPager.setAdapter(pagerAdapter);
						viewPager.setCurrentItem(currentIndex);
						titleView.setText(currentIndex + 1 + "/"
								+ App.myVcard.getNumofPic());
						vAuthPos = App.myVcard.getvAuthPos();
						updatePageState(currentIndex);
						App.myVcard.setPhotos(photoList);
						// "add" is sent when the photo was appended and "replace" when it
						// overwrote a page; the page's picture file id goes along in both cases.
						// Appending makes replacedPhoto the new photo itself, so its own picture
						// file id is sent.
						IQSender.reqPhotoEdit(replacedPhoto == pendingPhoto ? "add" : "replace",
								pendingPhoto.getThumbnailFileid(),
								pendingPhoto.getPicFileid(),
								replacedPhoto.getPicFileid(), "" + currentIndex);
					}
					pendingPhoto = null;
				}
			}
		}
	};

	/**
	 * Returns without copying when the source is missing, not a regular file or unreadable. It
	 * creates the destination folder when needed, and deletes an existing destination first when
	 * overwrite is true.
	 */
	private void copyFile(File src, File dest, Boolean overwrite) {
		if (!src.exists())
			return;
		if (!src.isFile())
			return;
		if (!src.canRead())
			return;
		if (!dest.getParentFile().exists())
			dest.getParentFile().mkdirs();
		if (dest.exists() && overwrite)
			dest.delete();
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dest);

			int c;
			byte[] buffer = new byte[1024];
			// Copies in 1 KB chunks until read reports end of stream. Both streams are closed in
			// every case.
			while ((c = in.read(buffer)) > 0) {
				out.write(buffer, 0, c);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			Util.closeSilently(in);
			Util.closeSilently(out);
		}
	}

	@Override
	public void onCenterButtonClick() {

	}

	@Override
	public void onItemClickListener() {

	}

	/**
	 * Set in onCreate and cleared in finish, so it refers to the activity while this screen is
	 * open.
	 */
	public static ViewLargerPic instance;
	/**
	 * Static flag set when leaving for PhotoActivity. onStop detaches the pager while it is set,
	 * and onStart reattaches one and clears it.
	 */
	public static boolean jumpRecycle;

	/**
	 * FragmentStatePagerAdapter builds one ImageDetailFragment per photo from the bare picture
	 * file id. setPhotoList only swaps the list reference, so callers must call
	 * notifyDataSetChanged afterwards.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		private ArrayList<Photo> photos = new ArrayList<Photo>();

		public ImagePagerAdapter(FragmentManager fm, ArrayList<Photo> photos) {
			super(fm);
			this.photos = photos;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// Trims the shared bitmap cache each time a page is dropped. The position check guards
			// against lists that shrank after a delete.
			if (position < photos.size()) {
				photos.get(position).getPicFileid();
				App.getApplication(ViewLargerPic.this).getBitmapCache()
						.trimMemory(false, tag);
			}
		}

		@Override
		public int getCount() {
			if (photos != null && photos.size() > 0) {
				return photos.size();
			} else {
				return 0;
			}
		}

		@Override
		public Fragment getItem(int position) {
			String p = App.getBareFileId(photos.get(position).getPicFileid());
			// Resets the progress views for each new page. The fragment's own progress callbacks
			// then show them again for the current page.
			hideView(progressBar);
			hideView(progressText);
			progressBar.setProgress(0);
			progressText.setText("0");
			// The page at vAuthPos is built with the flag set to true, all other pages with false.
			if (vAuthPos == position) {
				currentFragment = ImageDetailFragment.newInstance(p, true, ViewLargerPic.this, position);
			} else {
				currentFragment = ImageDetailFragment.newInstance(p, false, ViewLargerPic.this, position);
			}
			return currentFragment;
		}

		public void setPhotoList(ArrayList<Photo> photos) {
			this.photos = photos;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Every page selection goes to onPageChanged, which updates the title, currentIndex,
		 * overlay and hint.
		 */
		@Override
		public void onPageSelected(int index) {
			onPageChanged(index);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}

	private void logBitmapSize(Bitmap bitmap) {
		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			int densitWidth = App.dip2px(this, width);
			int densityHeight = App.dip2px(this, height);
		}
	}
}
