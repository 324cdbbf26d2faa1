/*
 * Runs the screen where a user attaches a voice clip and a text message to a gift before sending
 * it. The user holds the record button to record, then taps the same button to play the take back,
 * or taps re-record to discard it. Recording and playback callbacks update the time text and
 * volume bar, partly through uiHandler. Uploading and background images go through broadcasts:
 * this screen sends a request action and uploadReceiver handles the reply. When the upload reply
 * arrives, returnResult sends the file id, message and updated gift back to the caller and closes
 * the screen.
 */
package com.elvavan.cnmeach.module.gift;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.ALTimeUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NewALAudioRecorderTask;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.android.media.audio.player.ALMusicPlayer;
import com.elvavan.cnmeach.common.util.android.media.audio.player.ALMusicPlayerCallback;
import com.elvavan.cnmeach.common.util.android.media.audio.recorder.ALAudioRecordCallback;
import com.elvavan.cnmeach.common.util.android.media.audio.recorder.ALAudioRecorder;
import com.elvavan.cnmeach.module.piazza.PlazaFragment;
import com.bun.miitmdid.R;

import java.io.File;
import java.io.IOException;

import net.dalrira.Gifts;

/**
 * Acts as the callback for both the recorder (amplitude, progress, max duration) and the playback
 * player (progress, stop, error).
 */
public class EditGiftAcitivty extends TitleBarActivity implements ALAudioRecordCallback,ALMusicPlayerCallback{

	/**
	 * Has two modes: a touch listener for press-and-hold recording, or a click listener for
	 * playback once a take is finished.
	 */
	private Button recordButton;
	private Button reRecordButton;
	private View popupView;
	private LinearLayout recordHintLayout;
	private LinearLayout cancelHintLayout;
	private ProgressBar volumeBar;

	/**
	 * Holds the current take; null means there is no take, which is how canSubmit and confirmExit
	 * tell whether anything was recorded.
	 */
	private NewALAudioRecorderTask audioRecorder;

	private TextView priceText;
	/**
	 * Used only inside getRecordedDuration to read the clip length, and released at the end of
	 * each call.
	 */
	private MediaPlayer mediaPlayer;

	/**
	 * Non-null only while playback runs; togglePlayback uses the null check as its play/stop
	 * state.
	 */
	private ALMusicPlayer musicPlayer;

	private final String TAG = "EditGiftAcitivty";
	private final String audioExtension = ".amr";
	private final String audioPath = App.AUDIO_PATH;
	private String outputPath = audioPath;

	private Gifts gift;
	/**
	 * Filled from the upload reply just before returnResult puts it into the result intent.
	 */
	private String uploadedFileId;

	private CheckBox noticeCheckBox;
	private ImageView sendIcon;
	private EditText messageInput;

	private BitmapDrawable backgroundDrawable;
	private View backgroundView;

	/**
	 * Handles the replies to requests this screen broadcasts: the voice upload, the background
	 * picture download, and the background id lookup.
	 */
	private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			// An upload reply ends the flow: the progress dialog is hidden and the returned file
			// reference becomes the result.
			if (action.equals(Events.NOTIFY_UI_THE_UPLOAD_VOICE_FILE_RESULT)) {
				dismissLoadingProgress();
				String result = intent.getStringExtra("fileUrl");
				uploadedFileId = result;
				returnResult();
			} else if (action.equals(Events.NOTIFY_UI_DOWNLOAD_GIFT_PICTURE_SUCCESS)) {
				onGiftPictureDownloaded(intent);
			} else if (action.equals(Events.NOTIFY_UI_GET_CUSTOM_GIFT_BACKGROUND_ID)) {
				onBackgroundIdReceived(intent);
			}
		}
	};
	/**
	 * A format string that takes minutes then seconds; it is loaded in initLastIntentData before
	 * any recording progress can arrive.
	 */
	private String timeFormat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: views must exist before refreshGiftInfo writes into them, and the
		// receiver must be registered before the background id request so the reply is not missed.
		super.onCreate(savedInstanceState);
		App.registerActivity(this, TAG);
		setupView(null);
		initLastIntentData();
		registerBroadcaset();
		requestBackgroundId();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The background bitmap is owned by this screen, so it is recycled here when the activity
		// ends.
		RecycleBitmapUtils.recycleBitmap(backgroundDrawable);
	}

	@Override
	protected void setupView(View contextView) {
		super.setupView(contextView);
		setTitleBarActivityContentView(R.layout.layout_edit_gift_public);
		hideRightButton(true);
		leftUseImageButton(false);
		setSligConfig(SligConfig.NON);
		hideTitleBar();
		backgroundView = this.findViewById(R.id.rl_root);
		recordButton = (Button) findViewById(R.id.button_record);
		reRecordButton = (Button) findViewById(R.id.button_re_record);
		// The record button starts in recording mode; onRecordingFinished and resetRecording
		// switch its listeners later.
		recordButton.setOnTouchListener(recordTouchListener);
		this.setViewOnclickListener(R.id.public_imageview, this);
		this.setViewOnclickListener(R.id.button_re_record, this);
		this.setViewOnclickListener(R.id.send_btn, this);
		this.setViewOnclickListener(R.id.send_icon, this);
		sendIcon = (ImageView) findViewById(R.id.send_icon);
		messageInput = (EditText) findViewById(R.id.message_et);
		priceText = (TextView) findViewById(R.id.price_tv);
		noticeCheckBox = (CheckBox) findViewById(R.id.notice_check_box);
		// The popup is built once here and only shown or dismissed during touches.
		initPopupWindow();
		setupTextLimitWatcher();
	}

	@Override
	protected void registerBroadcaset() {
		super.registerBroadcaset();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_THE_UPLOAD_VOICE_FILE_RESULT);
		filter.addAction(Events.NOTIFY_UI_DOWNLOAD_GIFT_PICTURE_SUCCESS);
		filter.addAction(Events.NOTIFY_UI_GET_CUSTOM_GIFT_BACKGROUND_ID);
		this.registerReceiver(uploadReceiver, filter);
	}	
	
	@Override
	protected void unRegisterBroadcaset() {
		super.unRegisterBroadcaset();
		// Any unregister failure is caught and printed, so releaseResources goes on to stop audio
		// even when this throws.
		try {
			this.unregisterReceiver(uploadReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initLastIntentData() {
		super.initLastIntentData();
		timeFormat = getResources().getString(R.string.minute_second_format);
		// The caller must pass the gift, because requestBackgroundId and the receiver handlers
		// read it without a null check.
		gift = (Gifts) getIntent().getSerializableExtra("gift");
		refreshGiftInfo();
	}

	private void requestBackgroundId() {
		// The reply comes back as NOTIFY_UI_GET_CUSTOM_GIFT_BACKGROUND_ID and is matched by gift
		// id in onBackgroundIdReceived.
		Intent intent = new Intent(Events.ACTION_REQUEST_CUSTOM_GIFT_BACKGROUND_ID);
		intent.putExtra("id", gift.getId());
		sendBroadcast(intent);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		// Reached only after onRecordingFinished has installed this activity as the record
		// button's click listener.
		case R.id.button_record:
			togglePlayback();
			break;
		case R.id.button_re_record:
			resetRecording();
			break;
		case R.id.send_btn:
			confirmExit();
			break;
		case R.id.send_icon:
			submitVoice();
			break;
		default:
			break;
		}
	}

	@Override
	public void handleUiErrorEventForRecordAudio() {
		// A failed audio start drops back to recording mode, so the user can try again once
		// permission is granted.
		super.handleUiErrorEventForRecordAudio();
		resetRecording();
		MyToastUtil.getInstance().showToastOnCenter(getString(R.string.permisssion_need_audio_error_tip));
	}

	/**
	 * Picks a description template and icon by currency type and fills it with price, name and
	 * points. A non-empty desc2 stored for the same gift id replaces the formatted text.
	 */
	private void refreshGiftInfo() {
		if (gift != null) {
			String desc = "";
			int image = 0;
			boolean isYuanbaoType = Gifts.MONEY_TYPE_YUANBAO.equals(gift.getMoneyType());
			if (isYuanbaoType) {
				desc = App.ctx.getString(R.string.ui_gift_yuanbao_desc);
				image = R.drawable.scoreimg2;
			} else {
				desc = App.ctx.getString(R.string.ui_gift_jinbi_desc);
				image = R.drawable.ico_bean;
			}
			desc = String.format(desc, gift.getPrice(), gift.getName(), gift.getPoints());
			if (!TextUtils.isEmpty(gift.getId())) {
				Gifts curGift = App.dbUtil.loadCurGiftById(gift.getId());
				if (curGift != null && !TextUtils.isEmpty(curGift.getDesc2())) {
					desc = curGift.getDesc2();
				}
			}
			priceText.setText(desc);
			this.setCompoundIcon(image, this.priceText, 1);
			this.noticeCheckBox.setChecked(this.gift.isNotice());
			// The notice option is shown only when precious is exactly the string "true"; it is
			// hidden when that is empty or any other value.
			if(TextUtils.isEmpty(gift.getPrecious())||!gift.getPrecious().equals("true")){
				noticeCheckBox.setVisibility(View.GONE);
			} else {
				noticeCheckBox.setVisibility(View.VISIBLE);
			}
			
		}

	}

	private void setupTextLimitWatcher() {
		messageInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: 12 characters show 38 left; 60 characters show 0 instead of a negative
				// number; empty text shows 50.
				String text = messageInput.getText().toString();
				int length = text.length();
				// Shows how many of the 50 allowed characters are left
				if (length > 0) {
					
					if(length<=50){
						showText(R.id.tv_left_length,
								(50 - length) + "");
					} else {
						showText(R.id.tv_left_length,"0");
					}
				} else {
					showText(R.id.tv_left_length,50);	
				}
			}
		});
	}

	@Override
	public void onAudioAmplitudeChanged(int amplitude) {
		// The amplitude is passed as message 0 so the volume bar is updated on the thread that
		// owns uiHandler.
		Message msg = uiHandler.obtainMessage();
		msg.what = 0;
		msg.arg1 = amplitude;
		uiHandler.sendMessage(msg);
	}

	@Override
	public void onAudioProgressChanged(int elapsedTime) {
		showElapsedTime(elapsedTime);
	}

	@Override
	public void onAudioError(ALAudioRecorder.ALAudioRecordErroCode code) {

	}

	@Override
	public void onRecordStop() {

	}

	@Override
	public void onAudioMaxDurationReached() {
		if (recordPopup != null) {
			recordPopup.dismiss();
		}
		onRecordingFinished();
	}

	@Override
	public void onMusicProgressChanged(int elapsedTime) {
		showPlaybackTime(elapsedTime);
	}

	@Override
	public void onMusicError() {
		// Playback ended with an error, so only the icon goes back to play; the time text is left
		// as it was.
		this.recordButton.setBackgroundResource(R.drawable.voice_play);
	}

	@Override
	public void onMusicStop() {
		this.recordButton.setBackgroundResource(R.drawable.voice_play);
		// After playback stops, the time text shows the clip's full length again in place of the
		// playback position.
		showDuration();
	}

	@Override
	public void onMusicPause() {
		
	}

	@Override
	public void onMusicPlay() {
		
	}

	/**
	 * Set to false while the finger is above the button; on release that case discards the take.
	 */
	boolean keepRecording = false;
	/**
	 * When true, a release only stops the recorder and closes the popup, and the button state is
	 * left unchanged.
	 */
	boolean recordLocked = false;
	private PopupWindow recordPopup = null;
	/**
	 * Press and release times are used to measure how long the button was held.
	 */
	private long touchDownTime = 0;
	private long touchUpTime = 0;

	private View.OnTouchListener recordTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				keepRecording = true;

				touchDownTime = System.currentTimeMillis();

				showRecordPopWindow();
				PlazaFragment.stopPlazaAudioPlay();

				// Recording starts only when external storage is mounted.
				boolean isHasSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

				try {
					if (isHasSDCard) {
						startAacRecord(App.AUDIO_PATH);
					} else {
						MyToastUtil.getInstance().showToastOnCenter(getString(R.string.qun_yyj_tip_no_sd_card_cant_recording_audio));
						recordPopup.dismiss();
						// Returning false here leaves recording mode, because no recorder was
						// started.
						return false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				// Pending amplitude messages are cleared so a late volume update cannot reach the
				// popup after it closes.
				uiHandler.removeMessages(0);
				try {
					audioRecorder.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}

				recordPopup.dismiss();
				if (recordLocked) {
					return true;
				}
				touchUpTime = System.currentTimeMillis();

				// Whole seconds with the remainder dropped; a hold of 1900 ms gives 1 and is
				// rejected as too short, while 2100 ms gives 2 and is kept.
				long recordtime = (touchUpTime - touchDownTime) / 1000;
				if (recordtime > 1) {
					if (audioRecorder != null) {
						if (audioRecorder.getOutPutFile().exists()) {
							// Released while in the cancel zone: the time text is cleared, the take
							// is discarded, and the button stays in recording mode.
							if (keepRecording) {
								onRecordingFinished();
							} else {
								showText(R.id.time, "");
								audioRecorder.release();
								audioRecorder = null;
							}
						}
					}
				} else {
					// Too short: the time is cleared, the recorder is released and nulled so
					// canSubmit sees no take, and a toast explains why.
					resetTimeText();
					try {
						audioRecorder.release();
						audioRecorder = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.ui_qun_yb_tip_record_time_short));
					return true;
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// The y value is relative to the button's top, so a negative value means the
				// finger has moved above the button into the cancel zone.
				Float y = Float.valueOf(event.getY());
				if (y < 0) {
					keepRecording = false;
					recordHintLayout.setVisibility(View.GONE);
					cancelHintLayout.setVisibility(View.VISIBLE);
				} else {
					keepRecording = true;
					recordHintLayout.setVisibility(View.VISIBLE);
					cancelHintLayout.setVisibility(View.GONE);
				}
			}
			return true;

		}
	};

	private void initPopupWindow() {

		popupView = App.layoutinflater.inflate(R.layout.popup_window_voice_record, null);
		recordPopup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// The popup takes no focus and ignores outside touches, so it only shows status while the
		// button tracks the touch.
		recordPopup.setFocusable(false);
		recordPopup.setOutsideTouchable(false);
		recordPopup.setBackgroundDrawable(new BitmapDrawable());
		recordPopup.setAnimationStyle(R.style.myPopupAnimation);

		recordHintLayout = (LinearLayout) popupView.findViewById(R.id.rl_record_hint);
		cancelHintLayout = (LinearLayout) popupView.findViewById(R.id.rl_cancel_hint);
		volumeBar = (ProgressBar) popupView.findViewById(R.id.progress_bar);
	}

	private void showRecordPopWindow() {
		recordPopup.showAtLocation((View) findViewById(R.id.rl_root), Gravity.CENTER, 0, 0);
	}

	@Override
	public void onRecording() {

	}

	@Override
	public void onBackPressed() {
		// Back goes through the same check as the close button, so text or a take that is not yet
		// sent triggers a confirmation.
		confirmExit();
	};

	private void startAacRecord(String path) {
		// Each press makes a new recorder, replacing any earlier one, and playback elsewhere is
		// stopped so it does not mix with the recording.
		audioRecorder = new NewALAudioRecorderTask(this, 300000, path, "");
		audioRecorder.start(EditGiftAcitivty.this);
		PlazaFragment.stopPlazaAudioPlay();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen stops the recorder and playback, but the recorder object is kept, so
		// a finished take can still be submitted.
		pauseAudio();
	};

	@Override
	public void finish() {
		// Resources are released after finish; myNoTranstionFinish does the same so either way out
		// cleans up.
		super.finish();
		releaseResources();
	};

	private void resetTimeText() {
		showText(R.id.time, "");
	}

	private void showDuration() {
		showText(R.id.time, ALTimeUtils.formatAudioTime(getRecordedDuration()));
	}

	private void stopRecording() {
		if (audioRecorder != null) {
			audioRecorder.stop();
		}
		// A visible re-record button means a finished take exists, so the icon returns to play;
		// otherwise it goes back to record.
		this.recordButton.setBackgroundResource(reRecordButton.getVisibility() == View.VISIBLE
				? R.drawable.voice_play : R.drawable.voice_record);
	}
	
	private void stopMusicPlayer() {
		if(musicPlayer != null) {
			musicPlayer.stop();
			musicPlayer = null;
			this.recordButton.setBackgroundResource(R.drawable.voice_play);
		}
	}

	@Override
	public void myNoTranstionFinish() {
		super.myNoTranstionFinish();
		releaseResources();
	}

	private void releaseResources() {
		// Unregisters the activity and the receiver, stops and drops the recorder and both
		// players, and clears handler messages 0 and 1.
		App.unregisterActivity(this);
		unRegisterBroadcaset();

		if (audioRecorder != null) {
			audioRecorder.stop();
			audioRecorder.release();
			audioRecorder = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer = null;
		}

		if (musicPlayer != null) {
			musicPlayer.stop();
			musicPlayer = null;
		}
		uiHandler.removeMessages(0);
		uiHandler.removeMessages(1);
	}

	private void pauseAudio() {
		if (audioRecorder != null) {
			audioRecorder.stop();
		}

		if (musicPlayer != null) {
			musicPlayer.stop();
			musicPlayer = null;
		}
	}

	private void togglePlayback() {
		// There is no player, so this starts playback of the recorded file and shows the pause
		// icon; a second tap stops and drops the player.
		if (musicPlayer == null) {
			musicPlayer = new ALMusicPlayer(EditGiftAcitivty.this, audioRecorder.getOutPutPath(), EditGiftAcitivty.this);
			musicPlayer.setCountDownRequest(true);
			musicPlayer.play();
			PlazaFragment.stopPlazaAudioPlay();
			this.recordButton.setBackgroundResource(R.drawable.voice_pause);
		} else {
			musicPlayer.stop();
			musicPlayer = null;
			this.recordButton.setBackgroundResource(R.drawable.voice_play);
		}
	}

	private void onRecordingFinished() {
		// Switches the button from press-and-hold recording to tap-to-play and shows re-record;
		// the recorder is kept for playback and upload.
		recordButton.setOnTouchListener(null);
		recordButton.setOnClickListener(this);
		recordButton.setBackgroundResource(R.drawable.voice_play);
		reRecordButton.setVisibility(View.VISIBLE);
	}

	private void resetRecording() {
		// Reverses onRecordingFinished: stops playback, discards the take and restores the touch
		// listener and record icon.
		resetTimeText();

		if (musicPlayer != null) {
			musicPlayer.stop();
			musicPlayer = null;
		}
		if (audioRecorder != null) {
			audioRecorder.stop();
			audioRecorder.release();
			audioRecorder = null;
		}
		reRecordButton.setVisibility(View.GONE);
		recordButton.setOnClickListener(null);
		recordButton.setOnTouchListener(recordTouchListener);
		recordButton.setBackgroundResource(R.drawable.voice_record);
	}

	private boolean canSubmit() {
		// The text is checked first, so with both fields empty the user sees the empty-message
		// toast.
		if (messageInput.getText().toString().length() == 0) {
			MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.ui_qun_yb_select_notice_is_empty));
			return false;
		}
		File outputFile = audioRecorder != null ? audioRecorder.getOutPutFile() : null;
		if (outputFile == null) {
			MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.ui_qun_yb_record_voice_empty));
			return false;
		}
		return true;
	}

	private void showElapsedTime(int sec) {
		// Example: 75 seconds gives minute 1 and second 15.
		int min = sec / 60;
		int second = sec % 60;
		String timeText = String.format(timeFormat, min, second);
		showText(R.id.time, timeText);
	}

	private void submitVoice() {

		// Recording and playback are stopped first so the file is complete before its length is
		// read.
		stopRecording();
		stopMusicPlayer();
		
		if (!canSubmit()) {
			return;
		}
		if (App.isSendDataEnable()) {
			// The length is sent as a string of whole seconds; the reply arrives as
			// NOTIFY_UI_THE_UPLOAD_VOICE_FILE_RESULT and leads to returnResult.
			int lenth = getRecordedDuration();
			if (lenth > 0) {
				showLoadingProgress();
				Intent intent = new Intent(Events.ACTION_REQUEST_SET_VOICE_FILE_SCORE);
				intent.putExtra("fileUrl", audioRecorder.getOutPutPath());
				// The name comes from the current time in milliseconds doubled, so 1000 ms would
				// give "2000".
				intent.putExtra("fileName", "" + System.currentTimeMillis() * 2);
				intent.putExtra("viewId", audioRecorder.getOutPutPath());
				intent.putExtra("len", "" + lenth);
				intent.putExtra("isNeedScore", false);
				sendBroadcast(intent);
			}
		}
	}

	private void returnResult() {
		// Writes the voice length and notice choice into the gift before it goes back to the
		// caller with the uploaded file id and message text.
		final int len = this.getRecordedDuration();
		gift.setVoclen(len + "");
		gift.setNotice(noticeCheckBox.isChecked());
		Intent intent = new Intent();
		intent.putExtra("fileid", uploadedFileId);
		intent.putExtra("txt", messageInput.getText().toString());
		intent.putExtra("gift", gift);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void requestBackgroundPicture() {
		// There is nothing to download when the gift has no background picture id.
		if (TextUtils.isEmpty(gift.getBackpic())) {
			return;
		}
		// The reply is NOTIFY_UI_DOWNLOAD_GIFT_PICTURE_SUCCESS, which calls applyBackground again
		// to use the saved file.
		Intent intent = new Intent(Events.ACTION_REQUEST_DOWNLOAD_GIFT_PICTURE);
		intent.putExtra("fileid", App.getBareFileId(gift.getBackpic()));
		intent.putExtra("viewid", App.getBareFileId(gift.getBackpic()));
		intent.putExtra("path", App.GIFTS_PATH);
		sendBroadcast(intent);
		return;
	}

	private int getRecordedDuration() {
		// Prepares a MediaPlayer on the recorder's output file and divides its length in
		// milliseconds by 1000. The result is never below 1: 2600 ms gives 2, and 400 ms gives 0,
		// which becomes 1.
		int len = 0;
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				Log.v(TAG, "文件playingFile:" + audioRecorder.getOutPutFile().getCanonicalPath());
				try {
					mediaPlayer.setDataSource(audioRecorder.getOutPutFile().getCanonicalPath());
					mediaPlayer.prepare();
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				} catch (IllegalStateException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			len = mediaPlayer.getDuration() / 1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (len < 1) {
			len = 1;
		}
		String stringLen = String.valueOf(len);
		mediaPlayer.release();
		mediaPlayer = null;
		return len;
	}

	private void applyBackground() {
		// Uses the local copy if one exists and hides the hint; otherwise it asks for a download
		// and waits for the download reply.
		String picPath = App.getLocalFileByFileId(App.GIFTS_PATH, gift.getBackpic());
		if (picPath != null) {
			backgroundDrawable = (BitmapDrawable) BitmapDrawable.createFromPath(picPath);
			backgroundView.setBackgroundDrawable(backgroundDrawable);
			this.goneView(R.id.metting_hint);
		} else {
			requestBackgroundPicture();
		}
	}

	private void showPlaybackTime(int sec) {
		showText(R.id.time, ALTimeUtils.formatAudioTime(sec));
	}

	private void onGiftPictureDownloaded(Intent intent) {
		if (intent != null) {
			String key = intent.getStringExtra("fileid");
			applyBackground();
		}

	}

	private void onBackgroundIdReceived(Intent intent) {
		String reqGiftId = intent.getStringExtra("giftId");
		String id = intent.getStringExtra("fileid");
		// Replies for other gifts are ignored; a match stores the background id on the gift and
		// applies it.
		if (gift.getId().equals(reqGiftId)) {
			gift.setBackpic(id);
			applyBackground();
		}
	}

	@SuppressWarnings("deprecation")
	private void setCompoundIcon(int resId, TextView tv, int loc) {
		Drawable drawable = App.ctx.getResources().getDrawable(resId);
		// The icon is drawn as a 12 dp square; loc 1 places it on the left, 2 on the right, and
		// any other value leaves the view unchanged.
		drawable.setBounds(0, 0, App.dip2px(App.ctx, 12), App.dip2px(App.ctx, 12));
		if (loc == 1) {
			tv.setCompoundDrawables(drawable, null, null, null);
		} else if (loc == 2) {
			tv.setCompoundDrawables(null, null, drawable, null);
		}
	}

	private boolean confirmExit() {

		File outputFile = audioRecorder != null ? audioRecorder.getOutPutFile() : null;

		// With no text and no take there is nothing to lose, so the screen closes at once and
		// returns true.
		if (messageInput.getText().toString().length() == 0 && outputFile == null) {
			finish();
			return true;
		}

		AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
		creator.setMessage(getString(R.string.ui_back_confirm_msg));
		creator.setRightButtonName(getString(R.string.dialog_yes_button_text));
		creator.setLeftButtonName(getString(R.string.dialog_no_button_text));
		creator.setTitle(getString(R.string.ui_gift_edit_exit_confirm_tip));
		// Only the left button gets a listener here, and it closes the screen; the method returns
		// false while the dialog is showing.
		creator.setLeftKeyListener(new AlOnClickListener() {

			@Override
			public void onClick() {

				finish();

			}
		});
		creator.showDialog();
		return false;
	}

	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(final android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Scales the amplitude to a percentage of 32768 and caps it at 100; for example,
				// 16384 gives 50.
				int ratio = msg.arg1 * 100 / 32768;
				if (ratio > 100) {
					ratio = 100;
				}

				if (volumeBar != null) {

					volumeBar.setProgress(ratio);
				}
				break;
			case 1:
				// Message 1 stops the recorder and closes the popup, without the length check done
				// on a normal release.
				audioRecorder.stop();
				recordPopup.dismiss();
				break;
			default:
				break;
			}
		};
	};
	
}
