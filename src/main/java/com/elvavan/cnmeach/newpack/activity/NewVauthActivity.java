/*
 * Runs a photo-verification screen where the user takes a photo, picks a comparison photo from
 * their own photos and submits both as broadcasts. A taken photo reaches onAttachmentReady and is
 * uploaded by broadcast. A comparison pick comes back from PhotoActivity through onActivityResult.
 * Answers arrive at VauthResultReceiver, which is registered in onCreate and unregistered when
 * finish runs. submitState records which click started the current flow, and canSubmit combines
 * the readiness flags, the stored URLs and the ids to gate both the button and the submit
 * broadcast.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.ActionCallback;
import com.elvavan.cnmeach.activity.PhotoActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.media.attach.Attachment;
import com.elvavan.cnmeach.newpack.util.BlogLauncher;
import com.elvavan.cnmeach.newpack.util.ParseUtil;
import com.elvavan.cnmeach.newpack.util.file.DirUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.SimpleDialog;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.ConfirmDialog;
import com.elvavan.cnmeach.util.DrawableUtil;
import com.elvavan.cnmeach.util.StringUtils;
import net.dalrira.BroadcastActions;
import net.dalrira.PhotoItem;

public class NewVauthActivity extends TitleBarActivity implements ActionCallback {

	/**
	 * Tag passed with every image load, so the release calls in onStop and onDestroy drop only
	 * this screen's images.
	 */
	private final String tag17 = "NewVauthActivity";
	private NetworkedCacheableImageView takePhotoView, selectPhotoView;
	private TextView protocolView;
	private Bitmap previewBitmap, selectedBitmap;
	private Button submitButton;

	/**
	 * Starts at NONE, and onClick sets it before each flow. Only TAKE_PHOTO makes
	 * onAttachmentReady upload the file, so an attachment arriving in any other state is ignored.
	 */
	private SubmitVauthState submitState = SubmitVauthState.AL_SUBMIT_VAUTH_NONE;

	String smallPhotoUrl;
	String photoUrl;
	private String avatarFileId;
	String localPhotoPath;
	private String photoIndex;

	TextView hintView;

	boolean takePhotoReady = false;
	boolean comparePhotoReady = false;
	/**
	 * Holds the small URL after handleImageResult and the raw file id after a comparison pick.
	 */
	private String currentPhotoUrl = "";

	private void loadImage(String photoUrl, NetworkedCacheableImageView imageView) {
		imageView.setImageUrl(photoUrl, false, 10f, tag17);
	}

	private BroadcastReceiver resultReceiver = new VauthResultReceiver(this);

	/**
	 * Builds a 640x640 attachment that is saved under App.photoDir and returns no data, then hands
	 * it to the base activity with setAttachment. The ready file comes back in onAttachmentReady,
	 * where submitState is TAKE_PHOTO because onClick set it just before.
	 */
	private void applyConfig() {
		Analytics.onEvent(this, "AUTH_VIEW_CAMERA_CLICK_COUNT", null, null);
		Attachment attachment = new Attachment();
		attachment.setOutputX(640);
		attachment.setOutputY(640);
		attachment.setReturnData(false);
		attachment.setSavePath(App.photoDir);
		setAttachment(attachment);
	}

	/**
	 * Opens PhotoActivity in own-photo mode and passes the current comparison id. Request code
	 * 10011 must match the case in onActivityResult, or the pick is dropped.
	 */
	private void registerActions() {
		Analytics.onEvent(this, "AUTH_VIEW_CLICK_COMPARISON_COUNT", null, null);
		Intent selectPhoto = new Intent(this, PhotoActivity.class);
		selectPhoto.putExtra("selectMyPhoto", true);
		selectPhoto.putExtra("selectRenZhengPicUrl", avatarFileId);
		startForResult(selectPhoto, 10011);
	}

	private void submitAuth() {
		Analytics.onEvent(this, "CLICK_AUTH_VIEW_SUBMIT_COUNT", null, null);

		// If the check fails, only the warning dialog shows, and nothing is broadcast or marked.
		if (!canSubmit()) {
			showErrorDialog(getString(R.string.warning), getString(R.string.all_vauth_unready_msg));
			return;
		}

		// Moves the auth mark in App.myInfo before the broadcast, so the local photo list already
		// shows the new index while the request is pending.
		updateSelectedPhotoState();
		Intent submitAuth = new Intent(BroadcastActions.ACTION_SUBMIT_VAUTH);
		submitAuth.putExtra("url", photoUrl);
		submitAuth.putExtra("smallurl", smallPhotoUrl);
		submitAuth.putExtra("index", photoIndex);
		submitAuth.putExtra("selectPhotoFileid", avatarFileId);
		sendBroadcast(submitAuth);
		// The spinner stays up until onCallback dismisses it.
		showLoading();
	}

	/**
	 * Moves the auth-photo mark in App.myInfo. The old index is cleared only when it is in range.
	 * Then the photo at photoIndex is marked when it is in range, with -1 as the fallback that
	 * means none.
	 */
	private void updateSelectedPhotoState() {
		int oPostion = App.myInfo.getAuthPhotoIndex();
		if (oPostion != -1 && oPostion < App.myInfo.getPhotos().size()) {
			PhotoItem last = App.myInfo.getPhotos().get(oPostion);
			last.setAuthPhoto(false);
			App.myInfo.setAuthPhotoIndex(-1);
		}

		// The index arrives as a string, and -1 is the fallback value. For example, "2" marks
		// photo 2 only when the list holds at least three items.
		int nPostion = ParseUtil.parseInt(photoIndex, -1);
		if (nPostion != -1 && nPostion < App.myInfo.getPhotos().size()) {
			PhotoItem last = App.myInfo.getPhotos().get(nPostion);
			last.setAuthPhoto(true);
			App.myInfo.setAuthPhotoIndex(nPostion);
		}
	}

	/**
	 * Stays -1 until handleImageResult copies it from App.myInfo. The three constants match the
	 * cases switched on there.
	 */
	private int authStatus = -1;
	private final int statusNone = 0;
	private final int statusPending = 1;
	private final int statusPassed = 2;

	/**
	 * Returns whether submitting is allowed and mirrors that answer in the button's enabled state.
	 */
	final boolean refreshSubmitButton() {
		boolean result = true;
		if (canSubmit()) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
			result = false;
		}
		return result;
	}

	private boolean canSubmit() {
		// There are two ways to pass. With passed status, a fresh taken photo and both URLs are
		// enough. Otherwise a comparison photo, its id and its index are also needed. For example,
		// status 2 with the take-photo flag set and both URLs present passes even when
		// avatarFileId is empty.
		return (authStatus == statusPassed && takePhotoReady && hasPhotoUrls()) || (takePhotoReady && comparePhotoReady && hasPhotoUrls() && hasFileIds());
	}

	private boolean hasPhotoUrls() {
		return !TextUtils.isEmpty(photoUrl) && !TextUtils.isEmpty(smallPhotoUrl);
	}

	private boolean hasFileIds() {
		return !TextUtils.isEmpty(avatarFileId) && !TextUtils.isEmpty(photoIndex);
	}

	/**
	 * Colors the first occurrence of each string resource inside its hint text with #FF9A17.
	 */
	private void highlightKeywords() {
		TextView hintView = (TextView) findViewById(R.id.hintText4);
		String string = hintView.getText().toString();
		String key = getString(R.string.authen_hint);
		int pos = string.indexOf(key);
		SpannableStringBuilder builder = new SpannableStringBuilder(string);
		ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.parseColor("#FF9A17"));
		builder.setSpan(yellowSpan, pos, pos + key.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		hintView.setText(builder);

		TextView hintView2 = (TextView) findViewById(R.id.hintText6);
		String string2 = hintView2.getText().toString();
		String key2 = getString(R.string.authen_hint_edition);
		int pos2 = string2.indexOf(key2);
		SpannableStringBuilder builder2 = new SpannableStringBuilder(string2);
		ForegroundColorSpan yellowSpan2 = new ForegroundColorSpan(Color.parseColor("#FF9A17"));
		builder2.setSpan(yellowSpan2, pos2, pos2 + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		hintView2.setText(builder2);
	}

	@Override
	protected void onAttachmentReady(String path, String localfileUrl) {
		super.onAttachmentReady(path, localfileUrl);
		// Only the take-photo flow reacts; the other states leave the attachment unused.
		switch (submitState) {
		case AL_SUBMIT_VAUTH_TAKE_PHOTO:
			applyPhotoPath(path, localfileUrl);
			break;
		}
	}

	private void applyPhotoPath(String path, String localfileUrl) {
		// Nothing happens unless the file exists on disk. When it does, the upload is broadcast
		// and the local file is decoded at once for the preview. That bitmap is recycled in
		// onDestroy.
		if (DirUtils.isFileExists(path)) {
			showLoading();
			Intent applyPath = new Intent(BroadcastActions.ACTION_UPLOAD_FILE);
			applyPath.putExtra("path", path);
			applyPath.putExtra("name", localfileUrl);
			sendBroadcast(applyPath);
			localPhotoPath = path;
			selectedBitmap = DrawableUtil.decodeFile(localPhotoPath, false);
			takePhotoView.setImageBitmap(selectedBitmap);
		}
	}

	@Override
	protected void registerActionReceivers() {
		super.registerActionReceivers();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_UPLOAD_FILE_RESULT);
		filter.addAction(BroadcastActions.ACTION_UPLOAD_FILE_FAILED);
		filter.addAction(BroadcastActions.ACTION_VAUTH_INFO_RESULT);
		filter.addAction(BroadcastActions.ACTION_SUBMIT_VAUTH_RESULT);
		filter.addAction(BroadcastActions.ACTION_SUBMIT_VAUTH_RESULT);
		filter.addAction(BroadcastActions.ACTION_MY_PHOTOS_RESULT);
		// Registered from onCreate. The same receiver is removed in unregisterActionReceivers.
		registerReceiver(resultReceiver, filter);
	}

	@Override
	public void onCallback() {
		// Dismisses the spinner shown by submitAuth, applyPhotoPath or requestAuthInfo.
		dismissLoading();
	}

	/**
	 * AUTH_VIEW_OPEN_COUNT 独立认证页面
	 */
	@Override
	public void finish() {
		super.finish();
		afterFinish();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered. Catching it here keeps a repeated finish from crashing.
		try {
			Analytics.onEvent(this, "AUTH_VIEW_OPEN_COUNT", null, null);
			unregisterActionReceivers();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void unregisterActionReceivers() {
		super.unregisterActionReceivers();
		unregisterReceiver(resultReceiver);
	}

	@Override
	protected void requestAuthInfo() {
		super.requestAuthInfo();
		// When offline, nothing is requested and no spinner is shown.
		if (App.isConnected()) {
			showLoading();
			sendBroadcast(new Intent(BroadcastActions.ACTION_REQUEST_VAUTH_INFO));
			sendBroadcast(new Intent(BroadcastActions.ACTION_REQUEST_MY_PHOTOS));
		}
	}

	private void handleImageResult(Intent data) {
		// The status from App.myInfo decides the button text and whether the photo views are
		// clickable. Only a passed status marks the comparison ready and enables the button
		// directly.
		authStatus = App.myInfo.getVauthStatus();
		switch (authStatus) {
		case statusNone:
			submitButton.setText(R.string.all_vauth_submit);
			takePhotoView.setClickable(true);
			selectPhotoView.setClickable(true);
			break;
		case statusPending:
			submitButton.setText(R.string.all_vauth_pending);
			takePhotoView.setClickable(false);
			selectPhotoView.setClickable(false);
			break;
		case statusPassed:
			submitButton.setText(R.string.all_vauth_resubmit);
			comparePhotoReady = true;
			submitButton.setEnabled(true);
			takePhotoView.setClickable(true);
			selectPhotoView.setClickable(true);
			submitButton.setBackgroundResource(R.drawable.btn_green_normal);
			break;
		default:
		}

		// The URLs and ids come from the intent extras. An empty small URL or id shows the default
		// drawable instead of loading.
		smallPhotoUrl = data.getStringExtra("smallurl");
		photoUrl = data.getStringExtra("url");
		avatarFileId = data.getStringExtra("vavatar");
		photoIndex = data.getStringExtra("index");
		currentPhotoUrl = smallPhotoUrl;

		if (StringUtils.isEmpty(smallPhotoUrl)) {
			takePhotoView.setImageResource(R.drawable.all_take_photo_default);
		} else {
			loadImage(smallPhotoUrl, takePhotoView);
		}

		if (StringUtils.isEmpty(avatarFileId)) {
			selectPhotoView.setImageResource(R.drawable.all_sel_photo_default);
		} else {
			// Here avatarFileId is loaded directly as an image URL, whereas onCompareSelected
			// first converts a file id with App.getFileUrl.
			loadImage(avatarFileId, selectPhotoView);
		}
	}

	private void onCompareSelected(String position, String fileid) {
		comparePhotoReady = true;
		photoIndex = position;
		// Stores the URL built from the file id, and submitAuth later sends this value as
		// selectPhotoFileid.
		avatarFileId = App.getFileUrl(fileid);
		loadImage(avatarFileId, selectPhotoView);
		// With passed status the button was already enabled in handleImageResult, so the refresh
		// is skipped.
		if (authStatus != statusPassed) {
			refreshSubmitButton();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// a comparison photo picked in PhotoActivity
			case 10011: {
				String position = data.getStringExtra("postion");
				String fileid = data.getStringExtra("fileid");
				onCompareSelected(position, fileid);
				// Overrides the value set above with the raw file id, not the URL from
				// App.getFileUrl.
				currentPhotoUrl = fileid;
				break;
			}
			default:
				break;
			}
		}
	}

	final void showErrorDialog(String title, String msg) {
		// App.useNewDialog chooses the dialog type. ConfirmDialog gets an OK button and a
		// listener, while SimpleDialog gets only a title and a message.
		if (!App.useNewDialog) {
			ConfirmDialog mConfirmDialog01 = new ConfirmDialog(this, false, false, title, msg);
			mConfirmDialog01.setPositiveText(getString(R.string.all_ok));
			mConfirmDialog01.setOnConfirmListener(new DialogActionListener(this, mConfirmDialog01));
			mConfirmDialog01.show();
		} else {
			SimpleDialog cdialog = SimpleDialog.create(this, false);
			cdialog.setTitle(title);
			cdialog.setMessage(msg);
			cdialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textView_click_look:
			BlogLauncher.getInstance().open(this, "a8");
			break;
		case R.id.verify_img_takephoto:
			// Each photo click sets submitState before starting its flow, so later callbacks can
			// tell which flow they belong to.
			submitState = SubmitVauthState.AL_SUBMIT_VAUTH_TAKE_PHOTO;
			applyConfig();
			break;
		case R.id.verify_img_selfes:
			submitState = SubmitVauthState.AL_SUBMIT_VAUTH_SELECT_PHOTO;
			registerActions();
			break;
		case R.id.verify_btn_submit:
			submitState = SubmitVauthState.AL_SUBMIT_VAUTH_SUBMIT;
			submitAuth();
			break;
		case R.id.authen_edition_check_click:
			BlogLauncher.getInstance().open(this, "a8");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must exist before receivers and requests, because the answers update those views.
		initViews(null);
		registerActionReceivers();
		requestAuthInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.from(this).getImageLoader().release(true, tag17);

		// Recycles only bitmaps that are not already recycled, then clears the field so nothing
		// can reuse a recycled bitmap.
		if (previewBitmap != null && !previewBitmap.isRecycled()) {
			previewBitmap.recycle();
			previewBitmap = null;
		}

		if (selectedBitmap != null && !selectedBitmap.isRecycled()) {
			selectedBitmap.recycle();
			selectedBitmap = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		App.from(this).getImageLoader().release(false, tag17);
	}

	@Override
	protected void initViews(View view) {
		super.initViews(view);
		// Registers this activity with the App under tag17 before the layout is inflated.
		App.addActivity(this, tag17);
		inflateCustomView(R.layout.activity_vauth);
		setTitleRes(R.string.all_vauth_title);
		setTitleBarMode(TitleBarMode.NON);
		setLeftImageMode(false);
		setLeftHidden(true);

		hintView = (TextView) findViewById(R.id.verify_state_hint);
		protocolView = (TextView) findViewById(R.id.authen_edition_check_click);
		// Underlines the protocol link text and turns on anti-aliasing.
		protocolView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		protocolView.getPaint().setAntiAlias(true);
		submitButton = (Button) findViewById(R.id.verify_btn_submit);
		takePhotoView = (NetworkedCacheableImageView) findViewById(R.id.verify_img_takephoto);
		selectPhotoView = (NetworkedCacheableImageView) findViewById(R.id.verify_img_selfes);

		protocolView.setOnClickListener(this);
		takePhotoView.setOnClickListener(this);
		selectPhotoView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		findViewById(R.id.textView_click_look).setOnClickListener(this);
		highlightKeywords();
	}
}
