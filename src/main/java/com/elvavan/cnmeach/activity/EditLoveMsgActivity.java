/*
 * Lets the user write a message with emoticons and optionally attach a photo, then hands the send
 * off as a broadcast. A photo comes from the camera (request 2) or the album (request 3). Either
 * result launches CropImage for a square 640x640 crop (request 7), whose returned file path
 * becomes imagePath and is shown in photoView. On send, a non-empty imagePath goes out as an
 * UPLOAD_PICTURE broadcast, otherwise the text goes out as SEND_LOVE_MSG. Both sends happen only
 * while App reports the network as available, and the two result receivers live from onCreate
 * until finish.
 */
package com.elvavan.cnmeach.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.MediaHelper;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.SmileLayoutInitUtil;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.view.ALEditText;
import com.elvavan.cnmeach.module.album.CropImage;
import com.elvavan.cnmeach.view.EditTextEventListener;
import net.dalrira.BroadcastActions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class EditLoveMsgActivity extends BaseActivity implements View.OnClickListener, EditTextEventListener {
	private final String TAG = "EditLoveMsgActivity";

	ALEditText editText;
	TextView countText;
	ImageButton emoticonButton;
	private TextView titleText;
	LinearLayout toolbarLayout;

	private ImageView photoButton1;
	private ImageView photoButton2;
	private ImageView photoView;

	SmileLayoutInitUtil emoticonHelper;
	boolean isFirstLoad = true;
	boolean isPicked = false;

	/**
	 * Built with this activity at construction, registered in onCreate and unregistered in finish,
	 * so results are heard only while the screen is open.
	 */
	BroadcastReceiver loveMsgReceiver = new LoveMsgReceiver(this);
	BroadcastReceiver picReceiver = new PicReceiver(this);
	String picPath="";
	/**
	 * Path of the last cropped image; it stays "" until a crop result arrives, and while it is
	 * non-empty the send button uploads the picture instead of sending text.
	 */
	private String imagePath = "";
	private BitmapDrawable defaultImage;
	
    /**
     * Positions inside smilenames insert that named code. Later positions insert their offset past
     * the table, zero-padded to two digits in braces: with 40 names, position 43 gives "{03}" and
     * position 52 gives "{12}". The converted smiley goes in at the cursor, and nothing is
     * inserted once the text reaches 997 characters.
     */
    private void insertEmoticon(int position) {
		// keep room for the emoticon code in the text
		if (editText.getText().length() < 997) {
			String reclacedtext = "";
			if (position < SmileLayoutInitUtil.smilenames.length) {
				reclacedtext = SmileLayoutInitUtil.smilenames[position];
			} else {
				reclacedtext = position - SmileLayoutInitUtil.smilenames.length < 10 ? ("{0" + (position - SmileLayoutInitUtil.smilenames.length) + "}")
						: ("{" + (position - SmileLayoutInitUtil.smilenames.length) + "}");
			}
			CharSequence str = App.smileyUtil.convertSmiley(reclacedtext);
			editText.getText().insert(editText.getSelectionStart(), str);
		}
	}
    
    
    private void registerLoveMsgReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.LOVE_MSG_RESULT);
		registerReceiver(loveMsgReceiver, filter);
	}
    
    private void registerPicReceiver(){
    	IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.UPLOAD_PICTURE_RESULT);
		registerReceiver(picReceiver, filter);
    }
    
    /**
     * Must run after setContentView, since every lookup reads the inflated layout; the thumbnail
     * starts hidden and appears only when a crop result arrives.
     */
    private void initViews(){
    	titleText = (TextView) findViewById(R.id.header_text);
    	String title = getString(R.string.love_his_edit);
    	titleText.setText(title);
    	
    	editText = (ALEditText) findViewById(R.id.edit_text);
		editText.setAlEditTextEventListener(this);
		countText = (TextView) findViewById(R.id.count_text);
		bindTextWatcher();
		
		photoButton1 = (ImageView) findViewById(R.id.imgbtn_1);
		photoButton2 = (ImageView) findViewById(R.id.imgbtn_2);
		bindPhotoClick1();
		bindPhotoClick2();
		emoticonHelper = new SmileLayoutInitUtil();
		photoView = (ImageView) findViewById(R.id.photo_thumbnail);
		
		toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_layout);
		toolbarLayout.setVisibility(View.VISIBLE);
		hideView(photoView);

		emoticonButton = (ImageButton) findViewById(R.id.emoticon_btn);
		bindSendClick();
    }
    
    private void bindSendClick() {
		emoticonButton.setOnClickListener(new SendClickListener(this));
	}

    private void bindPhotoClick1() {
		findViewById(R.id.imgbtn_1).setOnClickListener(new PhotoClickListener(this));
	}

    private void bindPhotoClick2() {
		findViewById(R.id.imgbtn_2).setOnClickListener(new AlbumClickListener(this));
	}
    
    private void bindTextWatcher(){
    	editText.addTextChangedListener(new EditTextWatcher(EditLoveMsgActivity.this));
    }
    
    /**
     * Both empty text and an empty picture are refused with a centered toast. When offline it
     * returns silently, with no toast and no progress. Otherwise it shows progress, broadcasts
     * "txt" and "pic" extras, and sets LoveHomeActivity.needReload.
     */
    void sendLoveMsg(String text,String pic){
    	if(TextUtils.isEmpty(text)&&TextUtils.isEmpty(pic)){
    		MyToastUtil.getInstance().showToastOnCenter(this.getString(R.string.love_his_edit_empty));
			return;

    	}
    	if(App.isNetAviable()){
    		showLoadingProgress();
    		Intent intent = new Intent();
    		intent.setAction(BroadcastActions.SEND_LOVE_MSG);
    		intent.putExtra("txt", text);
    		intent.putExtra("pic", pic);
    		sendBroadcast(intent);
    		LoveHomeActivity.needReload = true;
    	}
    }
    
    /**
     * Returns null when the file cannot be opened, and BitmapFactory also returns null for data it
     * cannot decode, so callers may get null.
     */
    public static Bitmap decodeBitmapFile(String path) {
		Bitmap result = null;
		try {
			result = BitmapFactory.decodeStream(new FileInputStream(path));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}
    
    /**
     * The "name" extra is the text after the last slash: "/sdcard/img/a.jpg" gives "a.jpg". A path
     * with no slash is used whole, because lastIndexOf gives -1 and the substring starts at 0.
     */
    private void sendPicture(String path){
    	if(App.isNetAviable()){
    		Intent intent = new Intent(BroadcastActions.UPLOAD_PICTURE);
        	intent.putExtra("path", path);
        	intent.putExtra("name", path.substring(path.lastIndexOf("/")+1, path.length()));
        	sendBroadcast(intent);
        	showLoadingProgress();
    	}
    }
    
	public void initDefaultImage() {
		defaultImage=BitmapUtil.createBitmapDrawable(R.drawable.all_default_head_background);
	}
	/**
	 * Recycles the drawable that initDefaultImage made for the top background; it runs from
	 * onDestroy, and the drawable must not be drawn afterwards.
	 */
	public void releaseDefaultImage() {
		RecycleBitmapUtils.recycleBitmap(defaultImage);
	}
	/**
	 * Repeats the teardown done in finish; Android throws IllegalArgumentException when a receiver
	 * is unregistered twice, so only one of the two may run for a given registration.
	 */
	public void onPauseCleanup() {
		App.unregisterActivity(this);
        editText.setAlEditTextEventListener(null);
		if (loveMsgReceiver != null) {
			unregisterReceiver(loveMsgReceiver);
		}
		if(picReceiver!=null){
			unregisterReceiver(picReceiver);
		}
	}
	@Override
	public void finish() {
		super.finish();
		App.unregisterActivity(this);
        editText.setAlEditTextEventListener(null);
		if (loveMsgReceiver != null) {
			unregisterReceiver(loveMsgReceiver);
		}
		if(picReceiver!=null){
			unregisterReceiver(picReceiver);
		}
	}

    
    @Override
	public void onTextClear() {
		
	}
	/**
	 * Re-runs smiley conversion over the whole text on every change and then puts the cursor at
	 * the end, so even an edit in the middle leaves the cursor after the last character.
	 */
	@Override
	public void onTextChanged() {
		editText.setText(App.smileyUtil.convertSmiley(editText.getText()));
		editText.setSelection(editText.getText().toString().length());
	}
	@Override
	public void onTextFocus() {
		
	}
	/**
	 * IMAGE_PATH is created first so the crop screen has a directory to save into; requests 2 and
	 * 3 both forward to CropImage under request 7.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		File file = new File(FileUtil.IMAGE_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		if (requestCode == 2) {
			// 拍照之后的照片
			if (resultCode == Activity.RESULT_OK) {
				// MediaHelper.tmpuri holds the camera output location; when it is null no crop
				// starts.
				Uri imge = MediaHelper.tmpuri;
				if (imge != null) {
					Intent intent = new Intent(this, CropImage.class);
					// aspectX,aspectY 是宽高的比例
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					// outputX,outputY 是剪裁图片的宽高
					intent.putExtra("outputX", 640);
					intent.putExtra("outputY", 640);
					// 只保留图片Url，大片不返回
					intent.putExtra("return-data", false);
					String oldPath = imge.getPath();
					File file2 = new File(oldPath);
					
					// The crop is saved in IMAGE_PATH under the camera file's own name: a camera
					// file "/x/cam.jpg" becomes IMAGE_PATH + "/cam.jpg".
					File f = new File(FileUtil.IMAGE_PATH + "/" + file2.getName());
					String u = f.getPath();
					intent.putExtra("save_path", u);

					intent.putExtra("image-path", oldPath);
					intent.putExtra("scale", true);
					startActivityForResult(intent, 7);
				}
			}
		} else if (requestCode == 3) {
			// 返回选中的相册图片
			if (resultCode == Activity.RESULT_OK && data!=null) {
				Uri u =data.getData();
				if(u!=null){
					String df=  FileUtil.getFilePathByUri(u);
					// Falls back to the URI's own path when FileUtil cannot resolve a file path
					// for it.
					String path = df != null ? df : u.getPath();
						Intent intent = new Intent(this, CropImage.class);
						intent.putExtra("aspectX", 1);
						intent.putExtra("aspectY", 1);
						intent.putExtra("outputX", 640);
						intent.putExtra("outputY", 640);
						intent.putExtra("return-data", false);

						// Album crops are named by the current time in milliseconds times three,
						// with no extension.
						File file2 = new File(FileUtil.IMAGE_PATH + "/"
								+ (System.currentTimeMillis() * 3));
						intent.putExtra("image-path", path);
						intent.putExtra("save_path", file2.getPath());
						intent.putExtra("scale", true);
						startActivityForResult(intent, 7);
				}
				
				}
			
		} else if (requestCode == 7) {
			if (resultCode == Activity.RESULT_OK) {
				// the cropped image path comes back as the action
				String action = data.getAction();
				if(action!=null){
					File f2= new File(action);
					// A returned path that does not exist is ignored, leaving imagePath and the
					// thumbnail unchanged.
					if(f2.exists()){
						showView(photoView);
						photoView.setImageBitmap(decodeBitmapFile(action));
						imagePath = action;
						
						
					}
				}
				
			}
		}
	}
	/**
	 * A pending image takes precedence: only sendPicture runs, and the typed text is not sent in
	 * that branch.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
		case R.id.send_btn:
			String loveText = editText.getText().toString();
			
			if(TextUtils.isEmpty(loveText)&&TextUtils.isEmpty(imagePath)){
				MyToastUtil.getInstance().showToastOnCenter(this.getString(R.string.love_his_edit_empty));
				return;
			}
			if(TextUtils.isEmpty(imagePath)){
				sendLoveMsg(loveText,picPath);
			}else{
				sendPicture(imagePath);
			}
			
			break;
		}
	}
	/**
	 * setContentView must precede every findViewById, and initDefaultImage must precede
	 * setBackground, which paints the top layout with that drawable.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, TAG);
		setContentView(R.layout.edit_love_msg_view);
		initDefaultImage();
		registerLoveMsgReceiver();
		registerPicReceiver();
		setBackground(R.id.top_layout, defaultImage);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.send_btn).setOnClickListener(this);
		initViews();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseDefaultImage();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
}
