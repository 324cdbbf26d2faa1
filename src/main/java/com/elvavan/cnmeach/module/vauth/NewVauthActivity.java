/*
 * Runs the photo identity verification screen, where the user pairs a freshly taken photo with one
 * of their existing album photos and submits both. onCreate builds the views, registers
 * resultReceiver and then broadcasts requests for the current verification state and extra profile
 * info; the replies arrive in resultReceiver, which fills the views. Taking a photo goes through
 * the base class's takePhotos, comes back in onGetProcessPhotosResult, is uploaded by broadcast,
 * and is confirmed by a success broadcast whose path must match uploadPath. Picking a comparison
 * photo goes through PhotoActivity and onActivityResult. submitVauth checks canSubmit, updates the
 * photo flags on App.myVcard and broadcasts the request.
 */
package com.elvavan.cnmeach.module.vauth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.util.android.ALFileManager;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.util.imageProcess.ALImageProcessParams;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.album.PhotoActivity;
import com.bun.miitmdid.R;

import net.dalrira.Photo;

public class NewVauthActivity extends TitleBarActivity implements BaseActivity.TimeOutListener {
	
	private final String TAG = "NewVauthActivity";
	/**
	 * Request code that selectPhoto passes to startMyActivityForResult and that onActivityResult
	 * matches to read the picked photo.
	 */
	public static final int SELECT_MY_PHOTO = 10011;
	/**
	 * Set by each click in onClick; only AL_SUBMIT_VAUTH_TAKE_PHOTO changes behaviour, in
	 * onGetProcessPhotosResult.
	 */
	private enum SubmitVAuthStep{AL_SUBMIT_VAUTH_NONE, AL_SUBMIT_VAUTH_SELECT_PHOTO, AL_SUBMIT_VAUTH_TAKE_PHOTO,AL_SUBMIT_VAUTH_SUBMIT};
	

	private TextView descriptionView;
	private NetworkedCacheableImageView takePhotoImageView;
	private NetworkedCacheableImageView selectPhotoImageView;
	private TextView helpLinkView;
	private Button submitButton;
	
	/**
	 * Path of the last photo sent for upload; the receiver accepts an upload success only when its
	 * "path" extra equals this, so results for other files are ignored.
	 */
	private String uploadPath;
	/**
	 * Large and small file ids of the taken photo, filled by the upload success broadcast or by
	 * the state broadcast; hasUploadedPhoto needs both non-empty.
	 */
	private String uploadUrl;
	private String smallUploadUrl;
	private String lastFileId;
	private String photoIndex; //photos list中的第几张照片。下标从零开始
	private String avatarFileId; //用作对比用照片对应的avatar url
	/**
	 * Decoded from the taken photo for display and recycled in onDestroy.
	 */
	private Bitmap photoBitmap;
	private Bitmap placeholderBitmap;
	
	private SubmitVAuthStep submitStep = SubmitVAuthStep.AL_SUBMIT_VAUTH_NONE;
	//已拍了参考照
	private boolean photoUploaded = false;
	//已选择了对比照片
	private boolean comparisonSelected = false;
	
	/**
	 * Every action received dismisses the loading progress first, so NOTIFY_UI_UPLOAD_ICON_FAIL,
	 * which has no branch of its own, only ends the spinner.
	 */
	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			dismissLoadingProgress();
			if(action.equals(Events.NOTIFY_UI_UPLOAD_ICON_SUCCESS)){
				if(intent != null){
					String path = intent.getStringExtra("path");
					String lFileid = intent.getStringExtra("lFileid");
					String sFileid = intent.getStringExtra("sFileid");
					if(!StringUtil.isEmpty(path) && uploadPath != null && uploadPath.equals(path)){
						uploadUrl = lFileid;
						smallUploadUrl = sFileid;
						photoUploaded = true;
						updateSubmitButton();
					}
				}	
			}else if(action.equals(Events.NOTIFY_UI_THROUGHT_V_AUTHETICATION)){
				// The state is set to 2 before updateVauthState reads it, so the passed layout is
				// shown; the flags are cleared so another submission needs a new upload.
				App.myVcard.setVauthed(2);
				updateVauthState(intent);
				photoUploaded = false;
				comparisonSelected = false;
				showAlertDialog(getString(R.string.vauth_passed_protrait), getString(R.string.vauth_passed_unlock_complete));
			}else if(action.equals(Events.NOTIFY_UI_V_AUTHETICATION_STATE)){
				// State replies are applied only while this screen is the top activity.
				if (ActivityManager.getActivityManager()
						.isActivityOnTop(NewVauthActivity.class.getSimpleName()))
					updateVauthState(intent);
			}else if(action.equals(Events.NOTIFY_UI_GET_MY_EXTRA_INFOMATION)){
				ALlog.d("请求附加资料成功");
				String desc = App.myVcard.vauthdesc;
				// The first and second integers parsed from vauthdesc become the two format
				// arguments of text_vauth_steps.
				String tipStr = getString(R.string.text_vauth_steps,(StringUtil.getIntFromStr(desc).get(0)), (StringUtil.getIntFromStr(desc).get(1)));
				descriptionView.setText(tipStr);
			}
		}
	};
	/**
	 * Stays -1 until the first state reply; updateVauthState handles 0, 1 and 2 and leaves the
	 * views unchanged for any other value.
	 */
	private int vauthState = -1;// 0-1-2
	
	private void takePhoto(){
		UmengUtils.markEvent(this, "AUTH_VIEW_CAMERA_CLICK_COUNT", null, null);		
		ALImageProcessParams params = new ALImageProcessParams();
		// Asks for a 640 by 640 image without explicit crop, saved under App.ICON_PATH; the
		// processed file comes back through onGetProcessPhotosResult.
		params.setRequestHeight(640);
		params.setRequestWidth(640);
		params.setExplicitCrop(false);	
		params.setSavePath(App.ICON_PATH);

		takePhotos(params);
	}

	private boolean hasComparisonPhoto(){
		return !TextUtils.isEmpty(avatarFileId) && !TextUtils.isEmpty(photoIndex);
	}
	
	private boolean hasUploadedPhoto(){
		return !TextUtils.isEmpty(uploadUrl) && !TextUtils.isEmpty(smallUploadUrl);
	}
	
	/**
	 * In state 2 only a new uploaded photo is needed; otherwise both photos are. Example: state 0
	 * with photoUploaded true and both urls set, but no comparison picked, returns false.
	 */
	private boolean canSubmit(){
		if(vauthState == 2 && photoUploaded && hasUploadedPhoto()){
			return true;
		}else{
			if(photoUploaded && comparisonSelected && hasUploadedPhoto() && hasComparisonPhoto()){
				return true;
			}
		}
		return false;
	}

	@Override
	protected void dismissProgressBar(ProgressBar pb) {
		super.dismissProgressBar(pb);
	}

	@Override
	public void finish() {
		super.finish();
		// Cleanup runs in finish, and onDestroy also releases the receiver. unregisterReceiver
		// throws if the receiver is not registered, so that call is wrapped.
		cancelTimeoutEvent();
		try {
			UmengUtils.markEvent(this, "AUTH_VIEW_OPEN_COUNT", null, null);
			unRegisterBroadcaset();	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored; on RESULT_OK the picker's data intent is read directly.
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		case SELECT_MY_PHOTO:
			// The picker returns the index under the key "postion"; this local shadows the field,
			// which onPhotoSelected sets.
			String photoIndex = data.getStringExtra("postion");
			String selectePhotoFileid = data.getStringExtra("fileid");
			onPhotoSelected(photoIndex, selectePhotoFileid);
			lastFileId = selectePhotoFileid;
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		// The help link and the info view open the same web page.
		case R.id.id_info_top_right:
		case R.id.info:
			WebViewManager.getInstance().gotoPlayMeachActivity(this, "a8");
			break;
		case R.id.activity_new_vauth_take_photo_imageview:
			// The step is recorded before the camera starts so the processed result is routed to
			// uploadPhoto.
			submitStep = SubmitVAuthStep.AL_SUBMIT_VAUTH_TAKE_PHOTO;
			takePhoto();
			break;
		case R.id.activity_new_vauth_select_photo_imageview:
			submitStep = SubmitVAuthStep.AL_SUBMIT_VAUTH_SELECT_PHOTO;
			selectPhoto();
			break;
		case R.id.activity_new_vauth_activity_submit_button:
			submitStep = SubmitVAuthStep.AL_SUBMIT_VAUTH_SUBMIT;
			submitVauth();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views exist before the receiver can touch them, and the receiver is registered before
		// the requests go out so no reply is missed.
		setupView(null);
		registerBroadcaset();
		requestActivityData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes true here and false in onStop, both keyed by TAG.
		App.getApplication(this).getBitmapCache().trimMemory(true, TAG);
		try {
			unRegisterBroadcaset();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(placeholderBitmap != null && !placeholderBitmap.isRecycled()){
			placeholderBitmap.recycle();
			placeholderBitmap = null;
		}
		if(photoBitmap != null && !photoBitmap.isRecycled()){
			photoBitmap.recycle();
			photoBitmap = null;
		}
	}
	
	@Override
	protected void onGetProcessPhotosResult(String path, String fid) {
		super.onGetProcessPhotosResult(path, fid);
		// Results that arrive while another step is recorded are not uploaded.
		switch (submitStep) {
		case AL_SUBMIT_VAUTH_TAKE_PHOTO:
			uploadPhoto(path, fid);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		App.getApplication(this).getBitmapCache().trimMemory(false, TAG);
	}
	
	@Override
	public void onTimeout() {
		dismissLoadingProgress();
	}
	
	@Override
	protected void registerBroadcaset() {
		super.registerBroadcaset();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_UPLOAD_ICON_SUCCESS);
		filter.addAction(Events.NOTIFY_UI_UPLOAD_ICON_FAIL);
		filter.addAction(Events.NOTIFY_UI_THROUGHT_V_AUTHETICATION);
		filter.addAction(Events.NOTIFY_UI_V_AUTHETICATION_STATE);
		filter.addAction(Events.NOTIFY_UI_V_AUTHETICATION_STATE);
		filter.addAction(Events.NOTIFY_UI_GET_MY_EXTRA_INFOMATION);
		registerReceiver(resultReceiver, filter);
	}
	
	@Override
	protected void requestActivityData() {
		super.requestActivityData();
		// When sending is disabled nothing is requested, no progress is shown and the views keep
		// their layout defaults.
		if(App.isSendDataEnable()){
			showLoadingProgress();
			sendBroadcast(new Intent(Events.ACTION_REQUEST_V_AUTHETICATION_STATE));
			sendBroadcast(new Intent(Events.ACTION_REQUEST_GET_USER_EXTRA_INFOMATION));
		}
	}
	
	@Override
	protected void setupView(View convertView) {
		super.setupView(convertView);
		App.registerActivity(this, TAG);
		setTitleBarActivityContentView(R.layout.activity_new_vauth);
		setCenterTextViewMessage(R.string.text_title_auth_activity);
		setSligConfig(SligConfig.NON);
		leftUseImageButton(false);
		hideRightButton(true);
		
		descriptionView = (TextView) findViewById(R.id.activity_new_vauth_description_textview);
		
		helpLinkView = (TextView) findViewById(R.id.id_info_top_right);
		// Underlines the help link text.
		helpLinkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		helpLinkView.getPaint().setAntiAlias(true);
		
		submitButton = (Button) findViewById(R.id.activity_new_vauth_activity_submit_button);
		takePhotoImageView = (NetworkedCacheableImageView) findViewById(R.id.activity_new_vauth_take_photo_imageview);
		selectPhotoImageView = (NetworkedCacheableImageView) findViewById(R.id.activity_new_vauth_select_photo_imageview);
		helpLinkView.setOnClickListener(this);
		takePhotoImageView.setOnClickListener(this);
		selectPhotoImageView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		findViewById(R.id.info).setOnClickListener(this);
	}

	@Override
	protected void showProgressBar(ProgressBar pb) {
		super.showProgressBar(pb);

		// Each progress display also schedules a timeout whose onTimeout dismisses it; finish
		// cancels the pending event.
		sendTimeoutEvent(this);
	}
	
	@Override
	protected void unRegisterBroadcaset() {
		super.unRegisterBroadcaset();
		unregisterReceiver(resultReceiver);
	}

	private void submitVauth(){
		UmengUtils.markEvent(this, "CLICK_AUTH_VIEW_SUBMIT_COUNT", null, null);
		// An incomplete submission only shows a dialog and sends nothing.
		if(!canSubmit()){
			showAlertDialog(getString(R.string.vauth_passed_protrait), getString(R.string.vauth_passed_unlock_incomplete));
			return;
		}
		// Local photo flags on App.myVcard are updated before the request is broadcast.
		updateVauthPosition();
		Intent i = new Intent(Events.ACTION_REQUEST_V_AUTHETICATION);
		i.putExtra("url", uploadUrl);
		i.putExtra("smallurl", smallUploadUrl);
		i.putExtra("index", photoIndex);
		i.putExtra("selectPhotoFileid", avatarFileId);
		sendBroadcast(i);
		showLoadingProgress();
	}
	
	private void selectPhoto(){
		UmengUtils.markEvent(this, "AUTH_VIEW_CLICK_COMPARISON_COUNT", null, null);
		Intent intent = new Intent(this, PhotoActivity.class);
		intent.putExtra("selectMyPhoto", true);
		// Passes the current comparison id to the picker as selectRenZhengPicUrl.
		intent.putExtra("selectRenZhengPicUrl", avatarFileId);
		intent.putExtra("isMyIcon", true);
		startMyActivityForResult(intent, SELECT_MY_PHOTO);
	}
	
	private void onPhotoSelected(String photoIndex, String avatarFileId){
		comparisonSelected = true;
		this.photoIndex = photoIndex;
		// The id is normalised with getBareFileId before it is stored and loaded.
		avatarFileId = App.getBareFileId(avatarFileId);
		this.avatarFileId = avatarFileId;
		loadImageInto(avatarFileId, selectPhotoImageView);
		// In state 2 updateVauthState already enabled the button, so it is not recalculated here.
		if(vauthState != 2){
			updateSubmitButton();
		}
	}
	
	private void uploadPhoto(String path, String fileId){
		// A missing file returns silently: no progress, no upload, and uploadPath keeps its old
		// value.
		if(!ALFileManager.isFileExsit(path)){
			return;
		}
		showLoadingProgress();
		Intent i = new Intent(Events.ACTION_REQUEST_UPLOAD_ICON_TO_MDEIA_SERVER);
		i.putExtra("path", path);
		i.putExtra("name", fileId);
		sendBroadcast(i);
		// The reply broadcast is delivered later on the main thread, so setting uploadPath after
		// sendBroadcast still happens before the receiver compares paths.
		uploadPath = path;
		photoBitmap = BitmapUtil.decodeBitmapFromFile(path, false);
		takePhotoImageView.setImageBitmap(photoBitmap);
	}
	
	private boolean updateSubmitButton(){
		if(canSubmit()){
			submitButton.setEnabled(true);
			return true;
		}else{
			submitButton.setEnabled(false);
			return false;
		}
	}
	
	private void updateVauthState(Intent data){
		// The state is read from App.myVcard, not from the intent.
		vauthState = App.myVcard.getVauthed();
		
		switch (vauthState) {
		case 0:
			// 未进行认证
			submitButton.setText(R.string.vauth_not_upload_comparison_photo);
			takePhotoImageView.setClickable(true);
			selectPhotoImageView.setClickable(true);
			break;
		case 1:
			submitButton.setText(R.string.vauth_in_progress);
			takePhotoImageView.setClickable(false);
			selectPhotoImageView.setClickable(false);
			break;
		case 2:
			// 认证通过
			submitButton.setText(R.string.bindcard_bind_vauth_icon_text);
			// A passed state counts as having a comparison photo, so canSubmit then needs only a
			// new upload.
			comparisonSelected = true;
			submitButton.setEnabled(true);
			takePhotoImageView.setClickable(true);
			selectPhotoImageView.setClickable(true);
			submitButton.setBackgroundResource(R.drawable.new_profile_btn);
			break;
		default:
			break;
		}
		// These extras overwrite the local fields, with null when an extra is absent.
		smallUploadUrl = data.getStringExtra("smallurl");
		uploadUrl = data.getStringExtra("url");
		avatarFileId = data.getStringExtra("vavatar");
		photoIndex = data.getStringExtra("index");

		// With no small image id the take-photo view shows a fixed placeholder resource; otherwise
		// the stored image is loaded.
		lastFileId = smallUploadUrl;
		if(StringUtil.isEmpty(lastFileId)){
			takePhotoImageView.setImageResource(2131235531);
		}else{
			loadImageInto(smallUploadUrl, takePhotoImageView);
		}
		if(StringUtil.isEmpty(avatarFileId)){
			selectPhotoImageView.setImageResource(2131235532);
		}else{
			loadImageInto(avatarFileId, selectPhotoImageView);
		}
		
	}
	
	private void showAlertDialog(String title, String message){
		// App.isUseNewDialog chooses between two dialog types; the older one needs an explicit
		// acknowledge button that dismisses it.
		if(!App.isUseNewDialog){
			final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, title, message);
			dialog.setLeftButtonName(getString(R.string.text_ack));
			dialog.setLeftKeyListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
				}
			});
			dialog.showDialog();
		}else{
			AlertDialogCreator dialog = AlertDialogCreator.createOneButtonNormalDialog(this, false);
			dialog.setTitle(title);
			dialog.setMessage(message);
			dialog.showDialog();
		}
	}
	
	private void loadImageInto(String fileId, NetworkedCacheableImageView imageView){
		// Passes TAG, the same key given to trimMemory in onStop and onDestroy.
		imageView.loadImage(fileId, false, 10.0f, TAG);
	}
	
	/**
	 * 修改认证下标以及重置原认证
	 */
	private void updateVauthPosition(){
		//重置原认证照片的认证标识
		int oldPosition = App.myVcard.getvAuthPos();
		// The old flag is cleared only for a valid index, and vAuthPos is reset to -1.
		if(oldPosition != -1 && oldPosition < App.myVcard.getPhotos().size()){
			((Photo) App.myVcard.getPhotos().get(oldPosition)).setVauth(false);
			App.myVcard.setvAuthPos(-1);
		}
		//设置新认证图片的认证标识
		int newPosition = NumericUtils.parseInt(photoIndex, -1);
		// parseInt falls back to -1, so "3" marks photo 3 while null or non-numeric text marks
		// nothing; an index past the list throws inside the try, is ignored and leaves vAuthPos as
		// it was.
		if(newPosition != -1){
			try {
				((Photo) App.myVcard.getPhotos().get(newPosition)).setVauth(true);
				App.myVcard.setvAuthPos(newPosition);
			} catch (Exception e) {
			}
		}
	}
}
