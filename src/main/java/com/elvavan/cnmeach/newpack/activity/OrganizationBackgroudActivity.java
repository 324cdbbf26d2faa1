/*
 * Lets the user set an organization background, either from the list held by
 * TalreraService.instance or from a camera or gallery image. Camera results (request 2) and
 * gallery results (request 3) are sent to CropImage for a square crop (request 7). The cropped
 * file is then broadcast for upload. BackgroundResultReceiver listens for upload and download
 * results, and submitBackground broadcasts the OrganizationEdit. onResponse copies its background
 * id into the loaded organization and closes the screen. The receiver is registered in onCreate
 * and unregistered in both finish and onDestroy, each time inside a try.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.activity.CropImage;
import com.elvavan.cnmeach.newpack.adapter.BackgroundAdapter;
import com.elvavan.cnmeach.util.CropUri;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.FileUtil;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.ToastUtil;
import net.dalrira.BroadcastActions;
import net.dalrira.OrganizationEdit;
import net.dalrira.PhotoItem;

import java.io.File;

import net.calnovan.TalreraService;
import net.calnovan.NetResponse;

/**
 * Picks an organization background, either from the TalreraService list or from a gallery or camera
 * image that is cropped to 640x640 and uploaded.
 */
public class OrganizationBackgroudActivity extends BaseActivity implements View.OnClickListener {

	private final String tag = "OrganizationBackgroudActivity";

	private ImageButton backButton;
	private TextView titleText;
	private LinearLayout galleryLayout, cameraLayout;
	private GridView backgroundGrid;
	private TextView emptyView;
	BackgroundAdapter backgroundAdapter;

	PhotoItem selectedBackground;
	ProgressDialogHelper progressDialog;
	/**
	 * True between onStop and the next onStart.
	 */
	private boolean paused = false;
	IntentFilter actionFilter = new IntentFilter();
	OrganizationEdit organizationEdit = null;
	private final long timeoutMs = 30 * 1000;

	private void setupViews() {
		initViews(findViewById(R.id.back_button));
		backButton = (ImageButton) findViewById(R.id.back_button);
		titleText = (TextView) findViewById(R.id.title_text);
		galleryLayout = (LinearLayout) findViewById(R.id.getPhotoLayout);
		cameraLayout = (LinearLayout) findViewById(R.id.getCameraLayout);
		backgroundGrid = (GridView) findViewById(R.id.backgroundGrid);
		emptyView = (TextView) findViewById(R.id.emptyView);

		// The current background id is read only when the service, its organization and the loaded
		// flag are all present; otherwise the adapter gets null.
		String photo = TalreraService.instance != null && TalreraService.instance.organization != null && TalreraService.instance.organization.isLoaded() ? TalreraService.instance.organization.getBackgroundId() : null;
		backgroundAdapter = new BackgroundAdapter(this, photo);
		backgroundAdapter.setImageTag(tag);

		backgroundGrid.setAdapter(backgroundAdapter);
		galleryLayout.setOnClickListener(this);
		cameraLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		setSwipeBackEnabled(false);
	}

	/**
	 * A missing or empty list shows the empty view and hides the grid. The item click listener is
	 * attached only when there are items to click.
	 */
	final void loadBackgrounds() {
		dismissLoading();
		if (TalreraService.instance != null && TalreraService.instance.backgrounds != null && TalreraService.instance.backgrounds.size() > 0) {
			emptyView.setVisibility(View.GONE);
			backgroundGrid.setVisibility(View.VISIBLE);
			backgroundAdapter.setItems(TalreraService.instance.backgrounds);
			backgroundGrid.setOnItemClickListener(new BackgroundItemClickListener(this));
		} else {
			emptyView.setVisibility(View.VISIBLE);
			backgroundGrid.setVisibility(View.GONE);
		}
	}

	private void registerActionReceiver() {
		actionFilter.addAction(BroadcastActions.ACTION_DOWNLOAD_FILE_RESULT);
		actionFilter.addAction(BroadcastActions.ACTION_UPLOAD_FILE_RESULT);
		// Listens only for download and upload results.
		registerReceiver(actionReceiver, actionFilter);
	}

	private BroadcastReceiver actionReceiver = new BackgroundResultReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.addActivity(this, tag);
		setContentLayout(R.layout.org_background_activity);
		organizationEdit = new OrganizationEdit();
		setupViews();
		registerActionReceiver();
		// Views and the adapter must exist before loadBackgrounds fills them.
		loadBackgrounds();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.from(this).getImageLoader().release(true, tag);
		try {
			// finish unregisters first, so this call usually throws IllegalArgumentException for
			// an unregistered receiver, and the catch absorbs it.
			unregisterReceiver(actionReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		// initViews runs again on every resume, before the base resume.
		initViews(findViewById(R.id.back_button));
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		paused = false;
	}

	@Override
	protected void onStop() {
		paused = true;
		App.from(this).getImageLoader().release(false, tag);
		super.onStop();
	}

	@Override
	public void onResponse(NetResponse resp) {
		super.onResponse(resp);
		dismissLoading();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (organizationEdit != null) {
			String fileId = organizationEdit.getBackgroundId();
			if (!StringUtils.isBlank(fileId)) {
				if (TalreraService.instance != null && TalreraService.instance.organization != null) {
					if (TalreraService.instance.organization.isLoaded()) {
						TalreraService.instance.organization.setBackgroundId(fileId);
					}
				}
			}
		}
		finish();
	}

	final void submitBackground() {
		// When offline, nothing is sent and no spinner appears.
		if (App.isConnected()) {
			showLoading();
			Intent backgroud = new Intent(BroadcastActions.ACTION_EDIT_ORGANIZATION);
			backgroud.putExtra("mmOrganizationEditReq", organizationEdit);
			sendBroadcast(backgroud);
		}
	}

	private void exitPage() {
		finish();
	}

	@Override
	public void finish() {
		try {
			unregisterReceiver(actionReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
		Analytics.onEvent(this, "CLICK_BACKGROUD_ORGNIZATION", null, null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Makes sure photoDir exists, because both crop paths below write into it.
		File saveFile = new File(App.photoDir);
		if (!saveFile.exists())
			saveFile.mkdirs();
		// 2: camera capture, 3: gallery pick, 7: crop result
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				// The camera result is read from CropUri.captureUri rather than the intent. The
				// crop keeps the capture's file name under photoDir, so a capture at /x/IMG.jpg is
				// saved as photoDir/IMG.jpg.
				Uri imageUri = CropUri.captureUri;
				if (imageUri != null) {
					Intent intent = new Intent(this, CropImage.class);
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", 640);
					intent.putExtra("outputY", 640);
					intent.putExtra("return-data", false);
					String imagePath = imageUri.getPath();
					intent.putExtra("save_path", new File(App.photoDir + "/" + new File(imagePath).getName()).getPath());
					intent.putExtra("image-path", imagePath);
					intent.putExtra("scale", true);
					startActivityForResult(intent, 7);
				}
			}
		} else if (requestCode == 3) {
			if (resultCode == RESULT_OK && data != null) {
				Uri imageUri = data.getData();
				if (imageUri != null) {
					// Prefers the file system path for the URI and falls back to the URI's own
					// path. The crop file is named by the current time in milliseconds.
					String imagePath = FileUtil.getRealPath(imageUri) != null ? FileUtil.getRealPath(imageUri) : imageUri.getPath();
					Intent intent = new Intent(this, CropImage.class);
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", 640);
					intent.putExtra("outputY", 640);
					File cropFile = new File(App.photoDir + "/" + System.currentTimeMillis());
					intent.putExtra("image-path", imagePath);
					intent.putExtra("save_path", cropFile.getPath());
					intent.putExtra("scale", true);
					startActivityForResult(intent, 7);
				}
			}
		} else if (requestCode == 7) {
			if (resultCode == RESULT_OK) {
				// CropImage returns the cropped file's path as the intent action.
				String path = data.getAction();
				if (path != null) {
					File cropFilePath = new File(path);
					if (cropFilePath.exists()) {
						// The local path serves as both the full and the small URL of the selected
						// background.
						PhotoItem item = new PhotoItem();
						item.setUrl(cropFilePath.getAbsolutePath());
						item.setSmallUrl(cropFilePath.getAbsolutePath());
						selectedBackground = item;
						if (App.isConnected()) {
							showLoading();
							String filePath = cropFilePath.getAbsolutePath();
							Intent img = new Intent(BroadcastActions.ACTION_UPLOAD_FILE);
							img.putExtra("path", filePath);
							// The upload name is the last path segment; for example, /a/b/123
							// becomes 123.
							img.putExtra("name", filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length()));
							sendBroadcast(img);
						}
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			exitPage();
			break;
		case R.id.getPhotoLayout:
			// Both pickers first check the SD card; if it is not ready, only a toast is shown.
			if (CropUri.isSdCardReady()) {
				Analytics.onEvent(this, "SELECT_PHOTO_BACKGROUD_PICTURE", null, null);
				CropUri.pickImage(this, 3);
			} else {
				ToastUtil.show(App.appContext.getString(R.string.sd_error));
			}
			break;
		case R.id.getCameraLayout:
			if (CropUri.isSdCardReady()) {
				Analytics.onEvent(this, "SELECT_PHOTO_BACKGROUD_PICTURE", null, null);
				CropUri.takePhoto(this, 2);
			} else {
				ToastUtil.show(App.appContext.getString(R.string.sd_error));
			}
			break;
		}
	}

	private void uploadBackground(String fileid) {
		// Broadcasts a download of the given file id into photoDir, using the id as the view id as
		// well. When offline, nothing is sent.
		if (App.isConnected()) {
			showLoading();
			Intent upload = new Intent(BroadcastActions.ACTION_DOWNLOAD_FILE);
			upload.putExtra("fileid", fileid);
			upload.putExtra("viewid", fileid);
			upload.putExtra("path", App.photoDir);
			upload.putExtra("isIcon", true);
			sendBroadcast(upload);
		}
	}
}
