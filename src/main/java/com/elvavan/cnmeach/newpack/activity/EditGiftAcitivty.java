/*
 * Lets the user attach a text message and a voice recording to a gift, then uploads the recording
 * and returns the result to the caller. onCreate builds the views, reads the gift from the "gift"
 * extra, registers a broadcast receiver and broadcasts a request for the gift's background image.
 * The record button starts in touch-to-record mode; once the recorder reports a stop, it switches
 * to tap-to-play, and the cancel button returns it to recording mode. Recorder, player and
 * background downloads report back through the callback methods and broadcasts. Both finish and
 * onExit run applyConfig, which releases the audio objects, the receiver and pending handler
 * messages.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.record.AmrRecorder;
import com.elvavan.cnmeach.branch.setting.AppSettings;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.util.NumberFormatter;
import com.elvavan.cnmeach.newpack.util.audio.media.voice.listener.PlaybackCallback;
import com.elvavan.cnmeach.newpack.util.audio.media.voice.listener.PlayerState;
import com.elvavan.cnmeach.newpack.util.audio.media.voice.playback.AudioPlayer;
import com.elvavan.cnmeach.newpack.util.audio.media.voice.playback.RecordCallback;
import com.elvavan.cnmeach.newpack.view.BitmapRecycler;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.util.ToastManager;
import net.dalrira.BroadcastActions;
import net.dalrira.GiftInfo;

import java.io.File;
import java.io.IOException;

/**
 * Acts as its own RecordCallback and PlaybackCallback, so events from AmrRecorder and AudioPlayer
 * update the record button's background and the time text in tv_send.
 */
public class EditGiftAcitivty extends TitleBarActivity implements
		RecordCallback, PlaybackCallback {

	private final String logTag = "EditGiftAcitivty";

	private AudioPlayer voicePlayer;
	private boolean recording = false;
	private final int startType = 1;
	private final int stopType = 2;

	AmrRecorder recorder;
	private Button recordButton;
	private Button cancelButton;

	private final String fileExtension = ".amr";
	private final String basePath = App.voicePath;
	/**
	 * 5 * 60 * 1000 = 300000 ms, a five-minute cap; it seeds durationLimit, which fileNameOf
	 * passes to the AmrRecorder it creates.
	 */
	private final int maxDurationMs = 5 * 60 * 1000;
	private int durationLimit = maxDurationMs;

	private MediaPlayer player;
	private String currentPath = basePath;

	private View backgroundView2;
	private BitmapDrawable backgroundDrawable;
	private String timeFormat;

	private CheckBox optionCheck;
	private TextView nameView;
	private ImageView soundIcon;

	LinearLayout levelLayout;
	LinearLayout tipLayout;
	ProgressBar levelBar;

	private GiftInfo gift;
	EditText contentEdit;

	/**
	 * Built when the activity is constructed. It is registered in registerReceivers and
	 * unregistered in applyConfig.
	 */
	private BroadcastReceiver receiver = new FeeConfirmListener(this);
	private static final String emptyValue = null;
	String fileId;
	boolean isSending = false;
	boolean isCanceled = false;
	private final int levelMax = 50;
	PopupWindow popupWindow = null;
	long startTime = 0, elapsedTime = 0;

	private View popupView;

	/**
	 * Cleanup runs after super.finish on every finish path, including submitResult and an exit
	 * with nothing entered.
	 */
	@Override
	public void finish() {
		super.finish();
		this.applyConfig();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.addActivity(this, logTag);
		// setupViews must come before initData, because showGiftInfo writes into nameView and
		// optionCheck. initData must come before requestGiftInfo, which reads gift.getId().
		setupViews((View) null);
		initData();
		requestGiftInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops recording and playback so that audio does not keep running while the screen is
		// paused. The recorder object is kept, so its file stays available.
		initViews();
	}

	@Override
	public void onBackPressed() {
		confirmExit();
	}

	/**
	 * Finishes at once when the text field is empty and no recorder file exists. Otherwise it
	 * shows a confirm dialog whose outcome is handled by ExitDialogListener. Returns true only for
	 * the immediate exit.
	 */
	private boolean confirmExit() {
		File recordFile = recorder != null ? recorder.getFile() : null;
		boolean exitWithoutConfirm = false;
		// A null recorder counts as "no recording", the same as a recorder with no file.
		if (contentEdit.getText().toString().length() == 0 && recordFile == null) {
			exitWithoutConfirm = true;
			EditGiftAcitivty.this.finish();
		}
		if (!exitWithoutConfirm) {
			ConfirmDialog dlg = ConfirmDialog.create(EditGiftAcitivty.this, false);
			dlg.setTitleText(getString(R.string.reply_dialog_title));
			dlg.setMessageText(getString(R.string.reply_dialog_con));
			dlg.setCancelText(getString(R.string.reply_dialog_con_cancel));
			dlg.setConfirmText(getString(R.string.reply_dialog_con_sure));
			dlg.setDialogListener(new ExitDialogListener(this));
			dlg.show();
		}
		return exitWithoutConfirm;
	}

	@Override
	protected void setupViews(View v) {
		super.setupViews(v);
		this.inflateCustomView(R.layout.gift_edit_layout);
		this.setLeftHidden(true);
		this.setLeftImageMode(false);
		this.setAttachment(TitleBarMode.NON);
		this.hideTitleLayout();

		backgroundView2 = findViewById(R.id.rt_replyMessage_chatbg);
		recordButton = (Button) findViewById(R.id.btn_edit_audio);
		cancelButton = (Button) findViewById(R.id.btn_cancel_edit_audio);

		// touchListener is already set here because field initializers run at construction, before
		// onCreate. Recording is driven by touch on this button until showRecordButton swaps in a
		// click listener.
		recordButton.setOnTouchListener(touchListener);

		setClickListener(R.id.leftButton, this);
		setClickListener(R.id.btn_cancel_edit_audio, this);
		setClickListener(R.id.ll_back, this);
		setClickListener(R.id.iv_edit_play_audio, this);
		soundIcon = ((ImageView) this.findViewById(R.id.iv_edit_play_audio));
		contentEdit = ((EditText) this.findViewById(R.id.et_edit_content_audio));
		nameView = (TextView) this.findViewById(R.id.tv_gift_name);
		optionCheck = (CheckBox) this.findViewById(R.id.cb_hidden_dissolve);
		registerActions();
		bindTextWatcher();
	}

	/**
	 * Inflates the recording popup once and keeps it for reuse. It is not focusable and is not
	 * dismissed by outside touches, so only onRecordStop closes it. levelLayout, tipLayout and
	 * levelBar are held in fields so other code can update them while recording.
	 */
	private void registerActions() {
		LayoutInflater mLayoutInflater = App.inflater;
		popupView = mLayoutInflater.inflate(R.layout.voice_record_popup, null);
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(false);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.dialog_anim_style);

		levelLayout = (LinearLayout) popupView
				.findViewById(R.id.voice_rcd_hint_loading);
		tipLayout = (LinearLayout) popupView
				.findViewById(R.id.voice_rcd_hint_tooshort);

		levelBar = (ProgressBar) popupView
				.findViewById(R.id.recoding_linearlayout);
	}

	/**
	 * Stops the recorder and playback first, so the file is complete before it is validated and
	 * measured. Nothing is sent when the network is down, and no message is shown in that case.
	 * fileUrl and viewId both carry the recorder file path. fileName is the current time in
	 * milliseconds doubled, for example 1000 becomes "2000". measureDuration never returns below
	 * 1, so "len" is at least "1".
	 */
	private void uploadRecord() {

		stopRecorder();
		stopPlayer();
		if (!validateInput()) {
			return;
		}

		if (App.isNetworkConnected()) {
			int durationSeconds = measureDuration();
			if (durationSeconds > 0) {
				showLoadingDialog();
				Intent intent = new Intent(BroadcastActions.ACTION_UPLOAD_VOICE);
				intent.putExtra("fileUrl", recorder.getFilePath());
				intent.putExtra("fileName",
						System.currentTimeMillis() * 2 + "");
				intent.putExtra("viewId", recorder.getFilePath());
				intent.putExtra("len", durationSeconds + "");
				intent.putExtra("isNeedScore", false);
				sendBroadcast(intent);
			}
		}
	}

	final void resetStatus() {
		setViewText(R.id.tv_send, "");
	}

	/**
	 * Stops the recorder but keeps the object, so validateInput and uploadRecord can still reach
	 * its file.
	 */
	private void stopRecorder() {
		if (recorder != null) {
			recorder.stop();
		}
		recordButton.setBackgroundResource(R.drawable.bg_voice_record_bg);
	}

	/**
	 * The button background is reset only when a player actually existed.
	 */
	private void stopPlayer() {
		if (voicePlayer != null) {
			voicePlayer.stop();
			voicePlayer = null;
			recordButton.setBackgroundResource(R.drawable.btn_record);
		}
	}

	/**
	 * Checks the text first and the recording second, and shows only the first error found.
	 * Returns true only when both are present.
	 */
	private boolean validateInput() {
		boolean validate = false;
		if (contentEdit.getText().toString().length() == 0) {
			ToastManager.getInstance().showError(getString(R.string.enter_content_tips));
		} else {
			File recordFile = recorder != null ? recorder.getFile() : null;
			if (recordFile == null) {
				ToastManager.getInstance().showError(getString(R.string.enter_sound_tips));
			} else {
				validate = true;
			}
		}
		return validate;
	}

	/**
	 * Called from onRecordStop. It removes touch-to-record so that later taps reach onClick as
	 * playback toggles, and it shows the cancel button.
	 */
	final void showRecordButton() {
		recordButton.setOnTouchListener(null);
		recordButton.setOnClickListener(this);
		recordButton.setBackgroundResource(R.drawable.btn_record);
		cancelButton.setVisibility(View.VISIBLE);
	}

	private void bindTextWatcher() {

		contentEdit.addTextChangedListener(new JieYiPageAdapter(this));
	}

	@Override
	public void onClick(View v) {

		// The base class handles its own ids first; the switch below only handles this screen's
		// buttons.
		super.onClick(v);

		switch (v.getId()) {

		case R.id.btn_edit_audio: {
			togglePlayback();
			break;
		}

		case R.id.btn_cancel_edit_audio:
			resetRecording();
			break;
		// Tapping this view sends the recording through uploadRecord; it does not play it.
		case R.id.iv_edit_play_audio:
			uploadRecord();
			break;

		case R.id.ll_back: {
			confirmExit();
		}
			break;

		}
	}

	/**
	 * Discards the recording. The recorder is released and set to null, so validateInput and
	 * confirmExit then see no recording. The button goes back to touch-to-record and the time text
	 * is cleared.
	 */
	private void resetRecording() {
		resetStatus();
		if (voicePlayer != null) {
			voicePlayer.stop();
			voicePlayer = null;
		}
		if (recorder != null) {
			recorder.stop();
			recorder.release();
			recorder = null;
		}

		cancelButton.setVisibility(View.GONE);
		recordButton.setOnClickListener(null);
		recordButton.setOnTouchListener(touchListener);
		recordButton.setBackgroundResource(R.drawable.bg_voice_record_bg);
	}

	/**
	 * Only reachable once showRecordButton has made the button clickable, which happens after a
	 * recorder exists; it needs a non-null recorder. The first tap creates an auto-playing
	 * AudioPlayer and pauses other app audio. The next tap stops it and clears it.
	 */
	private void togglePlayback() {

		if (voicePlayer == null) {
			voicePlayer = new AudioPlayer(this, recorder.getFilePath(), this);
			voicePlayer.setAutoPlay(true);
			voicePlayer.play();
			AppSettings.pauseOtherAudio();
			recordButton.setBackgroundResource(R.drawable.bg_pause_selector);
		} else {
			voicePlayer.stop();
			voicePlayer = null;
			recordButton.setBackgroundResource(R.drawable.btn_record);
		}
	}

	private void handleImageResult(Intent data) {
		if (data != null) {
			data.getStringExtra("fileid");
			loadBackground();
		}
	}

	/**
	 * Uses the cached image for the gift's file id when one exists: it becomes the background of
	 * the chat background view and another view is hidden. Without a cached image, requestFile
	 * asks for a download.
	 */
	private void loadBackground() {

		String exists = App.getLocalFilePath(App.imageCachePath, gift.getFileId());
		if (exists != null) {

			backgroundDrawable = (BitmapDrawable) BitmapDrawable
					.createFromPath(exists);
			backgroundView2.setBackgroundDrawable(backgroundDrawable);
			hideView(2131166161);
		} else {
			requestFile();
		}
	}

	/**
	 * Does nothing when the gift has no file id. Both fileid and viewid carry the key from
	 * App.getFileKey, and the download goes to the image cache folder.
	 */
	private void requestFile() {
		if (!TextUtils.isEmpty(gift.getFileId())) {
			Intent intent = new Intent(BroadcastActions.ACTION_DOWNLOAD_IMAGE);
			intent.putExtra("fileid", App.getFileKey(gift.getFileId()));
			intent.putExtra("viewid", App.getFileKey(gift.getFileId()));
			intent.putExtra("path", App.imageCachePath);
			sendBroadcast(intent);
		}
	}

	/**
	 * Ignores results for other gifts by comparing ids. A match stores the new file id and retries
	 * loadBackground, which now either finds the cached file or asks for the download.
	 */
	private void handleDataResult(Intent data) {
		String giftId = data.getStringExtra("giftId");
		String fileId = data.getStringExtra("fileid");
		if (gift.getId().equals(giftId)) {
			gift.setFileId(fileId);
			loadBackground();
		}
	}

	/**
	 * The reply is expected on ACTION_GIFT_BACKGROUND_RESULT, one of the actions registerReceivers
	 * subscribes to.
	 */
	private void requestGiftInfo() {

		Intent intent = new Intent(BroadcastActions.ACTION_REQUEST_GIFT_BACKGROUND);
		intent.putExtra("id", gift.getId());
		sendBroadcast(intent);
	}

	@Override
	protected void initData() {
		super.initData();
		timeFormat = getResources().getString(R.string.time_format);
		Intent intent = getIntent();
		// A missing extra leaves gift null; showGiftInfo skips it, but requestGiftInfo
		// dereferences it later in onCreate.
		gift = (GiftInfo) intent.getSerializableExtra("gift");
		// Receivers are registered before requestGiftInfo broadcasts, so the reply cannot arrive
		// unheard.
		registerReceivers();
		showGiftInfo();
	}

	@Override
	protected void registerReceivers() {
		super.registerReceivers();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_DOWNLOAD_IMAGE_RESULT);
		filter.addAction(BroadcastActions.ACTION_GIFT_BACKGROUND_RESULT);
		filter.addAction(BroadcastActions.ACTION_UPLOAD_VOICE_RESULT);
		registerReceiver(receiver, filter);
	}

	@Override
	protected void unregisterReceivers() {
		super.unregisterReceivers();
		// unregisterReceiver throws when the receiver is not registered. The exception is caught
		// so that a second cleanup pass, through finish and then onExit, does not crash.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showGiftInfo() {
		if (gift != null) {
			// A dynamic gift uses the dynamic tip format and the tag_bc icon; any other type uses
			// the recharge format and tag_rmb.
			boolean isDynamicGift = GiftInfo.TYPE_DYNAMIC.equals(gift.getType());
			int resId = R.drawable.tag_rmb;
			String tipText = App.context
					.getString(R.string.chongzhi_result_tip_format);
			String giftName = gift.getName();
			if (isDynamicGift) {
				tipText = App.context.getString(R.string.dynamic_result_tip_format);
				resId = R.drawable.tag_bc;
			}
			String tip = String.format(tipText, giftName, gift.getPrice(),
					gift.getScore());
			String senderId = gift.getId();
			if (!TextUtils.isEmpty(senderId)) {
				GiftInfo senderGift = App.giftManager.getGift(senderId);
				if (senderGift != null && !TextUtils.isEmpty(senderGift.getImageUrl())) {
					String uri = senderGift.getImageUrl();
				}
			}
			nameView.setText(giftName + " " + getString(R.string.gift));
			setCompoundIcon2(resId, nameView, 1);
			optionCheck.setChecked(gift.isHidden());
			// The hide option is shown only when canHide is exactly the string "true"; a null,
			// empty or other value hides it.
			if (!TextUtils.isEmpty(gift.getCanHide())) {
				String canHide = gift.getCanHide();
				if (canHide.equals("true")) {
					optionCheck.setVisibility(View.VISIBLE);
				} else {
					optionCheck.setVisibility(View.GONE);
				}
			} else {
				optionCheck.setVisibility(View.GONE);
			}
		}
	}

	// Length of the recorded file in seconds, never less than 1
	private int measureDuration() {
		int size = 0;
		try {
			if (player == null) {
				player = new MediaPlayer();
				Log.v(logTag,
						"文件playingFile:"
								+ recorder.getFile().getCanonicalPath());
				try {
					player.setDataSource(recorder.getFile().getCanonicalPath());
					player.prepare();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			// Integer division truncates: 2500 ms gives 2, and 800 ms gives 0, which the clamp
			// below raises to 1. If preparing or reading the file fails, size stays 0 and also
			// becomes 1.
			size = player.getDuration() / 1000;

		} catch (Exception e) {
			e.printStackTrace();
		}

		size = size < 1 ? 1 : size;
		String duration = String.valueOf(size);
		// The player is released and set to null, so every call prepares a fresh player for the
		// current recorder file.
		player.release();
		player = null;
		return size;
	}

	/**
	 * Writes the voice length and the hide choice into the gift. It then returns fileId, the text
	 * and the gift with RESULT_OK, and finishes, which also runs applyConfig.
	 */
	final void submitResult() {
		int duration = measureDuration();
		gift.setVoiceLength(duration + "");
		gift.setHidden(optionCheck.isChecked());
		Intent intent = new Intent();
		intent.putExtra("fileid", fileId);
		intent.putExtra("txt", contentEdit.getText().toString());
		intent.putExtra("gift", gift);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Splits seconds into minutes and seconds for time_format; for example, 125 gives 2 and 5.
	 */
	private void showTimeText(int seconds) {
		setViewText(R.id.tv_send,
				String.format(timeFormat, seconds / 60, seconds % 60));
	}

	private void showVolumeText(int seconds) {
		setViewText(R.id.tv_send, NumberFormatter.formatSeconds(seconds));
	}

	private void showDurationText() {
		int durationSeconds = measureDuration();
		setViewText(R.id.tv_send, NumberFormatter.formatSeconds(durationSeconds));
	}

	@Override
	public void onRecordStart() {
	}

	@Override
	public void onPlayComplete() {
		recordButton.setBackgroundResource(R.drawable.btn_record);
		showDurationText();
	}

	/**
	 * The popup may not exist yet, hence the null check. After it closes, the button moves to
	 * playback mode.
	 */
	@Override
	public void onRecordStop() {
		if (popupWindow != null)
			popupWindow.dismiss();
		showRecordButton();
	}

	@Override
	public void onRecordCancel() {
	}

	/**
	 * A too-short recording is thrown away completely, as with cancel, and then the user is told.
	 */
	@Override
	public void onRecordTooShort() {
		super.onRecordTooShort();
		resetRecording();
		ToastManager.getInstance().showInfo(getString(R.string.too_short));
	}

	/**
	 * Sends the amplitude as arg1 of a what-0 message, so the handler does the UI work.
	 * applyConfig later drops any of these still pending.
	 */
	@Override
	public void onAmplitudeChanged(int amp) {
		Message msg = handler.obtainMessage();
		msg.what = 0;
		msg.arg1 = amp;
		handler.sendMessage(msg);
	}

	@Override
	public void onPlayStateChanged(PlayerState state) {
	}

	@Override
	public void onPlayStart() {
	}

	@Override
	public void onPlayTimeChanged(int seconds) {
		// Playback time is formatted with NumberFormatter, while recording time uses time_format
		// in showTimeText; both write to tv_send.
		showVolumeText(seconds);

	}

	@Override
	public void onRecordTimeChanged(int seconds) {
		showTimeText(seconds);
	}

	@Override
	public void onPlayStop() {
		recordButton.setBackgroundResource(R.drawable.btn_record);
	}

	@Override
	public void onPlayPause() {
	}

	@Override
	public void onExit() {
		super.onExit();
		applyConfig();
	}

	private View.OnTouchListener touchListener = new EditGiftTouchListener(this);

	Handler handler = new MessageHandler(this);

	/**
	 * May run twice, through finish and then onExit. Each step tolerates that because the fields
	 * are set to null and unregistering is guarded. It drops pending what-0 and what-1 messages so
	 * none reach the handler afterwards.
	 */
	private void applyConfig() {
		App.removeActivity(this);
		unregisterReceivers();
		if (recorder != null) {
			recorder.stop();
			recorder.release();
			recorder = null;
		}
		if (player != null) {
			player.stop();
			player = null;
		}
		if(voicePlayer != null){
			voicePlayer.stop();
			voicePlayer = null;
		}
		handler.removeMessages(0);
		handler.removeMessages(1);
	}

	/**
	 * Scales the icon to a 12 dp square. Type 1 puts it on the left and type 2 on the right; any
	 * other type sets nothing.
	 */
	private void setCompoundIcon2(int resId, TextView view, int type) {
		Drawable left = App.context.getResources().getDrawable(resId);
		int width = App.dip2px(App.context, 12f);
		left.setBounds(0, 0, width, width);
		if (type == 1) {
			view.setCompoundDrawables(left, null, null, null);
		} else if (type == 2) {
			view.setCompoundDrawables(null, null, left, null);
		}
	}

	private void initViews() {
		if (recorder != null) {
			recorder.stop();
		}
		if (voicePlayer != null) {
			voicePlayer.stop();
			voicePlayer = null;
		}
	}

	/**
	 * Creates the recorder with durationLimit as its cap and the given path, and registers this
	 * activity for its callbacks. It also pauses other app audio before recording.
	 */
	private void fileNameOf(String path) {
		recorder = new AmrRecorder(this, durationLimit, path, "");
		recorder.setCallback(this);
		AppSettings.pauseOtherAudio();
	}

	final void showPopup() {
		// Centers the popup over the chat background view; it is closed again in onRecordStop.
		popupWindow.showAtLocation(findViewById(R.id.rt_replyMessage_chatbg),
				Gravity.CENTER, 0, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The background bitmap is recycled only at destroy, after the view teardown in
		// super.onDestroy.
		BitmapRecycler.recycle(backgroundDrawable);
	}
}
