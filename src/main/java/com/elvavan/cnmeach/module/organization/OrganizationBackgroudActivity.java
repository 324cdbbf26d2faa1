/*
 * Lets the user set the organization's background either by picking a recommended image from a
 * grid or by taking or choosing a photo. A recommended image that is already in App.ICON_PATH is
 * submitted at once. Otherwise a download is requested, and the user taps it again once it
 * arrives. A photo goes from the camera (request 2) or gallery (request 3) to CropImage (request
 * 7) and is then uploaded. The upload-success broadcast fills the shared editReq and submits it.
 * handleEditOrg copies the chosen background into the cached organization and closes the page. The
 * receiver is registered in onCreate and unregistered in both finish and onDestroy.
 */
package com.elvavan.cnmeach.module.organization;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.EventHandler;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.MediaHelper;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.android.FileUtils;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.module.album.CropImage;
import com.bun.miitmdid.R;

import java.io.File;
import java.io.IOException;

import net.dalrira.OrganizationEditReq;
import net.dalrira.Photo;
import net.calnovan.ALXmppEvent;
import net.calnovan.TalreraService;

public class OrganizationBackgroudActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton backButton;
	private TextView titleView;
	private LinearLayout galleryLayout;
	private LinearLayout cameraLayout;
	private GridView backgroundGrid;
	private TextView emptyView;
	private OrganizationRecommendBackgroudsAdapter backgroundAdapter;

	/**
	 * Set once a cropped file exists; the upload-success branch of the receiver does nothing while
	 * this is null.
	 */
	private Photo pendingPhoto;
	private ProcessTask processTask;

	private final String logTag = "OrganizationBackgroudActivity";

	/**
	 * Gets the download-success and upload-success actions in registerIconReceiver.
	 */
	IntentFilter filter = new IntentFilter();
	/**
	 * A single request is reused for every submission; only its background is set, either from a
	 * grid tap or from an upload.
	 */
	private OrganizationEditReq editReq = null;

	/**
	 * initViews must run before refreshRecommendList, which uses emptyView and the adapter. The
	 * receiver is registered before any download can be requested, so no success broadcast is
	 * missed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, logTag);
		setContentRes(2131428077);
		editReq = new OrganizationEditReq();
		initViews();
		registerIconReceiver();
		refreshRecommendList();
	}

	private void goBack() {
		this.finish();
	}

	/**
	 * The receiver is unregistered here and again in onDestroy. The platform throws
	 * IllegalArgumentException for the second call, which the catch absorbs.
	 */
	@Override
	public void finish() {
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
		UmengUtils.markEvent(this, "CLICK_BACKGROUD_ORGNIZATION", null, null);
	}

	private void initViews() {
		super.setupView(findViewById(R.id.btn_back));
		backButton = (ImageButton) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.title);
		galleryLayout = (LinearLayout) findViewById(R.id.org_bg_gellery_view);
		cameraLayout = (LinearLayout) findViewById(R.id.org_bg_camera_view);
		backgroundGrid = (GridView) findViewById(R.id.bg_gridview);
		emptyView = (TextView) findViewById(R.id.bg_empty_view);

		// Stays null unless the service and the organization exist and isMyOrgAvalidate() is true.
		String orgBackground = null;
		if (TalreraService.instance != null && TalreraService.instance.myOrganization != null
				&& TalreraService.instance.myOrganization.isMyOrgAvalidate()) {
			orgBackground = TalreraService.instance.myOrganization.getBackground();
		}
		backgroundAdapter = new OrganizationRecommendBackgroudsAdapter(this, orgBackground);
		backgroundAdapter.setRecyleTag(logTag);
		backgroundGrid.setAdapter(backgroundAdapter);

		galleryLayout.setOnClickListener(this);
		cameraLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// The loading indicator cannot be dismissed by the user while a request is pending.
		setLoadingProgressCancelAble(false);
	}

	private void registerIconReceiver() {
		filter.addAction(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS);
		filter.addAction(Events.NOTIFY_UI_UPLOAD_ICON_SUCCESS);
		registerReceiver(receiver, filter);
	}

	/**
	 * When App.isSendDataEnable() is false nothing is sent and no progress is shown. The reply
	 * arrives through handleEditOrg.
	 */
	private void submitBackgroundEdit() {
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			Intent intent = new Intent(Events.ACTION_REQUEST_ORGANIZATION_EDIT);
			intent.putExtra("mmOrganizationEditReq", editReq);
			sendBroadcast(intent);
		}

	}

	/**
	 * The event itself is not inspected. The page always closes, and the cached background is
	 * updated only for a non-empty value and a valid organization.
	 */
	@Override
	public void handleEditOrg(ALXmppEvent event) {
		super.handleEditOrg(event);
		dismissLoadingProgress();
		if (processTask != null) {
			processTask.finish();
		}
		if (editReq != null) {
			String bg = editReq.getBackground();
			if (!StringUtil.isNull(bg) && TalreraService.instance != null && TalreraService.instance.myOrganization != null)
				if (TalreraService.instance.myOrganization.isMyOrgAvalidate()) {
					TalreraService.instance.myOrganization.setBackground(bg);
				}
		}
		this.finish();
	}

	/**
	 * setupView is repeated on every resume, before the base class resumes.
	 */
	@Override
	protected void onResume() {
		super.setupView(findViewById(R.id.btn_back));
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Trims the bitmap cache for this page's tag, the same tag the adapter uses as its recycle
	 * tag. The trim is partial here and full in onDestroy.
	 */
	@Override
	protected void onStop() {
		App.getApplication(this).getBitmapCache().trimMemory(false, logTag);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.getApplication(this).getBitmapCache().trimMemory(true, logTag);
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Also serves as the download-success callback, which is why it hides the progress first. The
	 * click listener is re-installed on every refresh.
	 */
	private void refreshRecommendList() {
		dismissLoadingProgress();
		if (TalreraService.instance != null && TalreraService.instance.orgRecommendBack != null
				&& TalreraService.instance.orgRecommendBack.size() > 0) {
			emptyView.setVisibility(View.GONE);
			backgroundGrid.setVisibility(View.VISIBLE);
			backgroundAdapter.setItems(TalreraService.instance.orgRecommendBack);
			backgroundGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position indexes orgRecommendBack directly, which is the same list
					// handed to setItems.
					String fileName = App.getBareFileId(TalreraService.instance.orgRecommendBack.get(position).getLargefileid());

					boolean isExistFile = FileUtil.isFileExist(App.ICON_PATH + File.separator + fileName);
					UmengUtils.markEvent(OrganizationBackgroudActivity.this, "SELECT_RECOMED_BACKGROUD_PICTURE", null, null);
					// If the file exists locally, its bare name becomes the background. If not,
					// the name is added to TalreraService.mOrgBackground, a download is requested
					// and the grid is redrawn. That tap does not submit anything.
					if (isExistFile) {
						editReq.setBackground(fileName);
						submitBackgroundEdit();
					} else {
						TalreraService.mOrgBackground.add(fileName);
						downloadIcon(fileName);
						backgroundAdapter.notifyDataSetChanged();
					}
				}
			});
		} else {
			emptyView.setVisibility(View.VISIBLE);
			backgroundGrid.setVisibility(View.GONE);
		}
	}

	/**
	 * fileid and viewid both carry the bare name, and the file is saved under ICON_PATH. A success
	 * broadcast leads to refreshRecommendList.
	 */
	private void downloadIcon(String tag) {
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			Intent intent = new Intent(Events.ACTION_REQUEST_DOWNLOAD_ICON_FROM_MEDIA_SERVER);
			intent.putExtra("fileid", tag);
			intent.putExtra("viewid", tag);
			intent.putExtra("path", App.ICON_PATH);
			intent.putExtra("isIcon", true);
			sendBroadcast(intent);
		}
	}

	/**
	 * Either action first hides the progress, so a download or upload ends the wait no matter
	 * which one finished.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			dismissLoadingProgress();
			if (processTask != null) {
				processTask.finish();
			}
			if (action.equals(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS)) {
				refreshRecommendList();
			} else if (action.equals(Events.NOTIFY_UI_UPLOAD_ICON_SUCCESS)) {
				// lFileid is the large image id and sFileid the thumbnail id.
				String fileId = intent.getStringExtra("lFileid");
				String sFileId = intent.getStringExtra("sFileid");
				if (pendingPhoto != null) {
					String keyFlag = "fileid=";
					int index = fileId.indexOf(keyFlag);
					if (index >= 0) {
						index += keyFlag.length();
						fileId.substring(index);
					}

					// The cropped file is renamed to the large id's bare name and copied under the
					// thumbnail's bare name. Both ids then resolve to the same local image. A
					// failed copy is only printed and the edit is still sent.
					String bareFileId = App.getBareFileId(fileId);
					String bareThumbFileId = App.getBareFileId(sFileId);
					new File(pendingPhoto.getPicPath()).renameTo(new File(App.ICON_PATH + "/" + bareFileId));

					File bigImageFile = new File(App.ICON_PATH + "/" + bareFileId);
					pendingPhoto.setPicFileid(fileId);
					pendingPhoto.setThumbnailFileid(sFileId);
					try {
						FileUtils.copyFile(bigImageFile, new File(App.ICON_PATH + "/" + bareThumbFileId));
					} catch (IOException e) {
						e.printStackTrace();
					}

					// Unlike the grid path, which sets a bare file name, this sets the full
					// large-image id.
					editReq.setBackground(fileId);
					submitBackgroundEdit();
				}
			}
		}
	};

	/**
	 * A bounded wait behind a progress dialog. activity must be set before execution, because
	 * onPreExecute builds the dialog from it.
	 */
	private class ProcessTask extends AsyncTask<String, String, String> {
		private ProgressDialog progressDialog;

		private int progressCount;

		public boolean done;
		OrganizationBackgroudActivity activity;

		/**
		 * Pushing the count past 30 makes the background loop clear done on its next pass.
		 */
		public void finish() {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			progressCount = 31;
		}

		@Override
		protected String doInBackground(String... arg0) {
			while (done) {
				if (progressCount <= 30) {
					try {
						Thread.sleep(1000L);
						progressCount++;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					done = false;
				}
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
				progressDialog = null;
			}
			progressDialog = ProgressDialog.show(activity, activity.getString(2131627559),
					activity.getString(2131627589), true, true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
				Toast toast = Toast.makeText(activity, 2131624661, Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	/**
	 * Camera and gallery each need the SD card, otherwise a toast is shown. Their request codes 2
	 * and 3 are handled in onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back: {
			goBack();
		}
			break;
		case R.id.org_bg_camera_view: {
			if (MediaHelper.sdcardExist()) {
				UmengUtils.markEvent(this, "SELECT_PHOTO_BACKGROUD_PICTURE", null, null);
				MediaHelper.takePhoto(this, 2);
			} else {
				EventHandler.showToast(App.ctx.getString(2131627054));
			}
		}
			break;
		case R.id.org_bg_gellery_view: {
			if (MediaHelper.sdcardExist()) {
				UmengUtils.markEvent(this, "SELECT_PHOTO_BACKGROUD_PICTURE", null, null);
				MediaHelper.selectPicture(this, 3);
			} else {
				EventHandler.showToast(App.ctx.getString(2131627054));
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Created up front because every crop output is saved inside ICON_PATH.
		File file = new File(App.ICON_PATH);
		if (file != null && !file.exists()) {
			file.mkdirs();
		}
		// The camera result carries no data. The capture is read from MediaHelper.tmpuri and
		// cropped to a 640x640 square saved under ICON_PATH with the same file name.
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				Uri tmpuri = MediaHelper.tmpuri;
				if (tmpuri != null) {
					Intent i = new Intent(this, CropImage.class);
					i.putExtra("aspectX", 1);
					i.putExtra("aspectY", 1);
					i.putExtra("outputX", 640);
					i.putExtra("outputY", 640);
					i.putExtra("return-data", false);
					final String TEMPORARY_PATH = tmpuri.getPath();
					String temporaryFileName = new File(TEMPORARY_PATH).getName();
					File sdFileImage = new File(App.ICON_PATH + "/" + temporaryFileName);
					i.putExtra("save_path", sdFileImage.getPath());
					i.putExtra("image-path", TEMPORARY_PATH);
					i.putExtra("scale", true);
					startActivityForResult(i, 7);
				}
			}
		} else if (requestCode == 3) {
			if (resultCode == RESULT_OK && data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					// The path resolved by FileUtil is preferred, with the URI path as fallback.
					// The crop output is named by the current time in milliseconds.
					String fileName = uri.getPath();
					if (FileUtil.getFilePathByUri(uri) != null) {
						fileName = FileUtil.getFilePathByUri(uri);
					}
					Intent i = new Intent(this, CropImage.class);
					i.putExtra("aspectX", 1);
					i.putExtra("aspectY", 1);
					i.putExtra("outputX", 640);
					i.putExtra("outputY", 640);
					File file1 = new File(App.ICON_PATH + "/" + System.currentTimeMillis());
					i.putExtra("image-path", fileName);
					i.putExtra("save_path", file1.getPath());
					i.putExtra("scale", true);
					startActivityForResult(i, 7);
				}
			}
		} else if (requestCode == 7) {
			if (resultCode == RESULT_OK) {
				// The crop activity returns the saved file's path in the intent's action string.
				String tmpPath = data.getAction();
				if (tmpPath != null) {
					File file1 = new File(tmpPath);
					if (!file1.exists()) {
						return;
					}
					Photo photo = new Photo();
					photo.setPicPath(file1.getAbsolutePath());
					photo.setThumbnailPath(file1.getAbsolutePath());
					// pendingPhoto is stored before the send check, so it stays set even when no
					// upload is sent.
					pendingPhoto = photo;
					if (!App.isSendDataEnable()) {
						return;
					}
					showLoadingProgress();
					// upload the cropped image to the media server
					String path = file1.getAbsolutePath();
					Intent intent = new Intent(Events.ACTION_REQUEST_UPLOAD_ICON_TO_MDEIA_SERVER);
					intent.putExtra("path", path);
					// The name is the part after the last '/', for example "/x/icon/123.jpg" gives
					// "123.jpg".
					intent.putExtra("name", path.substring(path.lastIndexOf("/") + 1, path.length()));
					sendBroadcast(intent);
				}
			}
		}
	}
}
