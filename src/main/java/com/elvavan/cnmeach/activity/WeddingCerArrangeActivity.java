/*
 * Arranges a wedding ceremony from a certificate and collects what the request needs: a date, a
 * host, guests, the speaking partners and an oath. The oath can be recorded as voice or typed as
 * text. The certificate is loaded when the screen opens and fills the invite text, the date, the
 * host and the date grid. Sub-screens are all launched with request code 0, and onActivityResult
 * tells them apart by result codes 1 to 4. Recording runs through an AmrRecorder whose callbacks
 * land on this class; once a recording is saved, the record button switches to playback through
 * AudioPlayer. Submitting needs oathReady, a date and a non-zero host id, and then passes through
 * a confirm dialog. The server's answer is handled in onWeddingArranged.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.WeddingDateAdapter;
import com.elvavan.cnmeach.branch.app.AppSettings;
import com.elvavan.cnmeach.branch.audio.AmrRecorder;
import com.elvavan.cnmeach.newpack.dialog.DialogListener;
import com.elvavan.cnmeach.newpack.util.NumberFormatter;
import com.elvavan.cnmeach.newpack.util.media.voice.audio.play.AudioPlayer;
import com.elvavan.cnmeach.newpack.util.media.voice.audio.play.RecordCallback;
import com.elvavan.cnmeach.newpack.util.media.voice.audio.record.InterNotifyListener;
import com.elvavan.cnmeach.newpack.util.media.voice.audio.record.RecordResult;
import com.elvavan.cnmeach.newpack.view.BitmapRecycler;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.util.AlertMessageDialog;
import com.elvavan.cnmeach.util.DrawableUtil;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.TimeUtil;
import com.elvavan.cnmeach.util.ToastManager;

import net.dalrira.BroadcastActions;
import net.dalrira.Certificate;
import net.dalrira.HostItem;
import net.dalrira.UserInfo;
import net.calnovan.NetResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class WeddingCerArrangeActivity extends BaseActivity implements
		View.OnClickListener, RecordCallback, InterNotifyListener {

	private static final String TAG = null;
	private TextView titleText;
	private ImageButton backButton, submitButton;
	private LinearLayout voiceTabLayout, textTabLayout;
	private ImageView recordButton, deleteButton;
	private TextView recordTimeText;
	private NetworkedCacheableImageView cerImage;
	TextView oathText;
	private TextView inviteCountText;
	TextView manNameText;
	private TextView dateText, coupleText;
	private LinearLayout textOathLayout;
	private FrameLayout voiceOathLayout;
	private PopupWindow datePopup;
	private ImageView dateCloseButton, dateConfirmButton;
	private TextView dateTitleText;
	private GridView dateGrid;
	WeddingDateAdapter dateAdapter;
	private AudioPlayer player;
	AmrRecorder recorder;
	private MediaPlayer mediaPlayer;
	/**
	 * 300000, which is five minutes when read as milliseconds; each new AmrRecorder receives it as
	 * its length limit.
	 */
	private final int maxDuration = 5 * 60 * 1000;
	String jid, otherJid;

	long startTime = 0;
	long endTime = 0;
	boolean selectedFlag = false;
	private String countdownFormat;
	Certificate cerInfo;
	/**
	 * Comes from the certificate's invite count or from the invitation result (code 2); it feeds
	 * the confirm and success messages.
	 */
	private int selectedCount;
	/**
	 * Only read by showResultDialog, where zero selects the message variant without it.
	 */
	int secCount;
	/**
	 * Empty until a date is known. Submit, the popup's confirm button and host selection all test
	 * it for emptiness, and the certificate can prefill it.
	 */
	String weddingDate = "";
	ArrayList ids;
	boolean attChecked, famousChecked, orgChecked;
	PopupWindow progressPopup = null;
	private View progressView;
	private LinearLayout progressContainer;
	private LinearLayout progressHintLayout;
	ProgressBar progressBar;
	/**
	 * Host id returned with result code 3; 0 means no host is chosen, and submit is refused.
	 */
	int selectedId;
	private TextView dateTextView;
	boolean textMode = false;
	/**
	 * Set by a saved recording or a non-empty text oath. Cleared by delete, by switching oath
	 * mode, or by an empty text result. Submit checks it first.
	 */
	private boolean oathReady = false;
	ArrayList selectedList = new ArrayList();
	private DialogListener dialogListener = new ArrangeConfirmListener(this);
	private View.OnClickListener confirmListener = new ArrangeSuccessClickListener(this);
	/**
	 * onRecordError posts what=0 here with the error id in arg1; releaseResources drops pending
	 * messages 0 and 1.
	 */
	Handler uiHandler = new ArrangeHandler(this);
	private View.OnTouchListener recordTouchListener = new RecordTouchListener(this);
	private BroadcastReceiver recordReceiver = new VoiceUploadReceiver(this);
	private String selectedItemName;
	UserInfo manInfo, womanInfo;

	// Lets the helper classes of this screen start an upload.
	static void requestVoiceUpload(WeddingCerArrangeActivity activity, String fname) {
		activity.uploadVoice(fname);
	}

	/**
	 * finish and exitScreen both call this, so it can run more than once. Each object is nulled
	 * after it is stopped, so a later run skips it, and unregisterRecordReceiver absorbs a
	 * repeated unregister.
	 */
	private void releaseResources() {
		App.unregisterActivity(this);
		unregisterRecordReceiver();
		if (recorder != null) {
			recorder.stop();
			recorder.release();
			recorder = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer = null;
		}

		if (player != null) {
			player.stop();
			player = null;
		}

		// Drops queued messages so none is handled after the recorder and players are gone.
		uiHandler.removeMessages(0);
		uiHandler.removeMessages(1);
	}

	/**
	 * Without a network nothing is requested and cerInfo stays null; onCertificateLoaded dismisses
	 * the loading dialog shown here.
	 */
	private void fetchCerInfo() {
		if (App.isNetworkAvailable()) {
			showLoadingDialog();
			new LoadCertificateTask(this).execute(new String[] { "" });
		}
	}

	/**
	 * Stops recording and playback first so the file is complete, then measures its length in
	 * seconds. The broadcast uses the recorder's file path as both fileUrl and viewId. The
	 * recorder is only stopped, not nulled, so its path is still readable here.
	 */
	final void sendVoiceFile() {
		stopRecorderIfAny();
		stopPlayerIfAny();
		if (App.isNetworkAvailable()) {
			int duration = getRecordLength();
			if (duration > 0) {
				showLoadingDialog();
				Intent intent = new Intent(
						BroadcastActions.ACTION_SEND_VOICE_FILE);
				intent.putExtra("fileUrl", recorder.getFilePath());
				// Doubles the current time and turns it into a string, e.g. 1000 ms gives "2000".
				intent.putExtra("fileName",
						System.currentTimeMillis() * 2 + "");
				intent.putExtra("viewId", recorder.getFilePath());
				intent.putExtra("len", duration + "");
				intent.putExtra("isNeedScore", false);
				sendBroadcast(intent);
			}
		}
	}

	/**
	 * Does nothing while cerInfo is null. An invite count of 0 shows the default text formatted
	 * with the maximum invites; otherwise the count is stored in selectedCount and shown.
	 */
	private void fillCerInfo() {
		if (null != cerInfo) {
			loadCerImage();

			if (cerInfo.getInviteCount() == 0) {
				String invite = "";

				invite = getString(R.string.wedding_invite_default_0);

				String msg = String.format(invite, cerInfo.getMaxInvites());

				setViewText(inviteCountText, msg);
			} else {
				selectedCount = cerInfo.getInviteCount();
				String msg = String.format(
						getString(R.string.wedding_invite_default_txt),
						selectedCount);
				setViewText(inviteCountText, msg);
			}

			if (!StringUtils.isEmpty(cerInfo.getWeddingDate())) {
				weddingDate = cerInfo.getWeddingDate();
				setViewText(dateText, weddingDate);

				ArrayList<HostItem> nameList = cerInfo.getHosts();

				// Stops at the first host whose id equals the certificate's host id; with no
				// match, manNameText keeps its previous text.
				for (HostItem item : nameList) {
					if (item.getId() == cerInfo.getHostId()) {
						String name = item.getName();
						setViewText(manNameText, name);
						break;
					}
				}

				// A date already set on the certificate is final, so both selectors are disabled
				// and a disabled view delivers no clicks.
				findViewById(R.id.iv_selected_date).setEnabled(false);

				findViewById(R.id.iv_selected_man).setEnabled(false);
			} else {
				setViewText(dateText, getString(R.string.select_wedding_date));
			}

			// The grid keeps its initial data unless the certificate supplies a non-empty date
			// list.
			if (cerInfo.getDates() != null && cerInfo.getDates().size() > 0) {
				dateAdapter.setDates(cerInfo.getDates());
				dateAdapter.notifyDataSetChanged();
			}

			setViewText(dateTextView, String.format(getString(R.string.wedding_tip),
					cerInfo.getTitle()));
		}
	}

	/**
	 * Must run after setContentLayout, because every lookup searches the inflated layout; it also
	 * builds both popups, which later steps use.
	 */
	private void initViewBindings() {
		jid = getIntent().getStringExtra("jid");
		otherJid = getIntent().getStringExtra("otherJid");
		titleText = (TextView) findViewById(R.id.title);
		backButton = (ImageButton) findViewById(R.id.leftLayout);
		submitButton = (ImageButton) findViewById(R.id.rightLayout);
		voiceTabLayout = (LinearLayout) findViewById(R.id.layout_voice_oath);
		textTabLayout = (LinearLayout) findViewById(R.id.layout_text_oath);
		recordButton = (ImageView) findViewById(R.id.iv_record);
		deleteButton = (ImageView) findViewById(R.id.iv_delete);
		recordTimeText = (TextView) findViewById(R.id.tv_record_time);
		cerImage = (NetworkedCacheableImageView) findViewById(R.id.cer_image);
		textOathLayout = (LinearLayout) findViewById(R.id.layout_oath_txt);
		voiceOathLayout = (FrameLayout) findViewById(R.id.layout_oath_record);
		oathText = (TextView) findViewById(R.id.et_oath);
		dateTextView = (TextView) findViewById(R.id.tv_duration_tip);

		// Takes minutes then seconds, as filled in by showCountdown.
		countdownFormat = getResources()
				.getString(R.string.voice_share_count_down_format_with_limit);

		inviteCountText = (TextView) findViewById(R.id.tv_selected_user);
		manNameText = (TextView) findViewById(R.id.tv_selected_man);
		dateText = (TextView) findViewById(R.id.tv_selected_date);
		coupleText = (TextView) findViewById(R.id.tv_selected_couple);

		initDatePopup();
		initProgressPopup();
	}

	/**
	 * Neither focusable nor closable by outside touches, and its text label is hidden, so only the
	 * bar is visible.
	 */
	private void initProgressPopup() {
		progressView = App.inflater.inflate(R.layout.popup_split_progress,
				null);
		progressPopup = new PopupWindow(progressView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		progressPopup.setFocusable(false);
		progressPopup.setOutsideTouchable(false);
		progressPopup.setBackgroundDrawable(new BitmapDrawable());
		progressPopup.setAnimationStyle(R.style.WeddingProgressPopupAnimation);
		progressContainer = (LinearLayout) progressView
				.findViewById(R.id.container_progress);
		progressHintLayout = (LinearLayout) progressView
				.findViewById(R.id.layout_progress_hint);
		progressBar = (ProgressBar)( progressView.findViewById(R.id.progWeddingEvaluate));
		progressView.findViewById(R.id.tvProgressText).setVisibility(View.GONE);
	}

	private void initTitleButtons() {
		setViewText(titleText, getString(R.string.wedding_cereminy_arrange));

		setViewImage(submitButton, R.drawable.stfts_fa_bu);
		showView(submitButton);
	}

	/**
	 * Focusable, unlike the progress popup. The title shows today's formatted date, the adapter
	 * starts from the current Calendar, and grid item taps go to WeddingDateClickListener.
	 */
	private void initDatePopup() {
		View view = App.inflater.inflate(R.layout.popup_wedding_date, null);

		datePopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		datePopup.setFocusable(true);
		datePopup.setOutsideTouchable(false);
		datePopup.setBackgroundDrawable(new BitmapDrawable());
		datePopup.setAnimationStyle(R.style.WeddingProgressPopupAnimation);

		dateCloseButton = (ImageView) view.findViewById(R.id.btn_popup_close);
		dateConfirmButton = (ImageView) view.findViewById(R.id.btn_popup_confirm);
		dateTitleText = (TextView) view.findViewById(R.id.tv_popup_title);
		dateGrid = (GridView) view.findViewById(R.id.datePicker);

		dateTitleText.setText(TimeUtil.formatDate(System.currentTimeMillis()));

		dateAdapter = new WeddingDateAdapter(
				Calendar.getInstance());
		dateGrid.setAdapter(dateAdapter);
		dateGrid.setOnItemClickListener(new WeddingDateClickListener(this));
	}

	/**
	 * Anchored to the date selector's window and placed at its bottom edge.
	 */
	private void showDatePopup() {
		datePopup.showAtLocation(findViewById(R.id.iv_selected_date),
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Package-visible and final so helper classes of this screen can show it.
	 */
	final void showProgressPopup() {
		progressPopup.showAtLocation(findViewById(R.id.iv_selected_date),
				Gravity.CENTER, 0, 0);
	}

	private void loadCerImage() {
		if (null != cerInfo) {
			cerImage.loadImage(App.getImageUrl(cerInfo.getImage()),
					false, 100.0F,
					"WeddingCerArrangeActivity");
		}
	}

	/**
	 * The record button starts with recordTouchListener for recording. enableRecordButton later
	 * removes it so taps reach onClick, and resetRecording puts it back.
	 */
	private void bindClickListeners() {
		recordButton.setOnTouchListener(recordTouchListener);
		setViewClickListener(backButton, this);
		setViewClickListener(submitButton, this);
		setViewClickListener(voiceTabLayout, this);
		setViewClickListener(textTabLayout, this);
		setViewClickListener(recordButton, this);
		setViewClickListener(deleteButton, this);
		setIdClickListener(2131170680, this);
		setIdClickListener(R.id.iv_selected_date, this);
		setIdClickListener(R.id.iv_selected_man, this);
		setIdClickListener(R.id.layout_oath_couple, this);
		setViewClickListener(dateCloseButton, this);
		setViewClickListener(dateConfirmButton, this);
		setViewClickListener(oathText, this);
	}

	private void openManWomanSetting() {
		Intent intent = new Intent(this, SettingManAndWomanActivity.class);

		intent.putExtra("otherJid", otherJid);

		launchForResult(intent, 0);
	}

	/**
	 * Does nothing until a certificate has loaded, since the extras come from it.
	 */
	private void openSendInvitation() {
		Intent intent = new Intent(this, SendInvitationActivity.class);
		if (null != cerInfo) {
			intent.putExtra("max", cerInfo.getMaxInvites());
			intent.putExtra("isSec", true);
			intent.putExtra("marryId", cerInfo.getMarryId());
			intent.putExtra("otherJid", otherJid);

			launchForResult(intent, 0);
		}
	}

	private void openSelectWeddingTime() {
		Intent intent = new Intent(this, SelectWeddingTimeActivity.class);
		intent.putExtra("cer", cerInfo);
		intent.putExtra("ids", ids);

		// Compares two strings made by TimeUtil.formatDate, so a date picked for today adds
		// expired=true.
		if (weddingDate
				.equals(TimeUtil.formatDate(Calendar.getInstance()
						.getTime().getTime()))) {
			intent.putExtra("expired", true);
		}

		launchForResult(intent, 0);
	}

	/**
	 * Fills, in this order, the invite count, the date, the host name and the certificate title;
	 * the user's choice goes to dialogListener.
	 */
	private void showConfirmDialog() {
		final String msg = String.format(
				WeddingCerArrangeActivity.this
						.getString(R.string.wedding_confirm_arrange),
				selectedCount, weddingDate, selectedItemName, cerInfo.getTitle());

		ConfirmDialog dialog = ConfirmDialog.create(this, false);

		dialog.setMessage(msg);
		dialog.setTitleText(getString(R.string.str_confirm_settings));
		dialog.setDialogListener(dialogListener);
		dialog.show();
	}

	/**
	 * For example, selectedCount 5 with secCount 0 gives the variant without seconds, filled with
	 * 5; a non-zero secCount adds it as the second argument.
	 */
	private void showResultDialog() {
		String msg = secCount == 0 ? String.format(
				getString(R.string.wedding_invite_success_msg_without_sec),
				selectedCount) : String.format(
				getString(R.string.wedding_invite_success_msg_with_sec),
				selectedCount, secCount);

		messageDialog = new AlertMessageDialog(this, false, false,
				getString(R.string.wedding_success_invite_title), msg);

		messageDialog.setButtonText(getString(R.string.ok));
		messageDialog.setButtonListener(confirmListener);
		messageDialog.setCancelText("");

		messageDialog.show();
	}

	/**
	 * Turns the record button into a play control: touch recording is removed, taps route to
	 * toggleRecording through onClick, delete and time become visible, and the voice oath counts
	 * as ready.
	 */
	final void enableRecordButton() {
		recordButton.setOnTouchListener(null);
		recordButton.setOnClickListener(this);
		recordButton.setBackgroundResource(R.drawable.wedding_lv_play);
		showView(recordButton);
		showView(deleteButton);
		showView(recordTimeText);
		oathReady = true;
	}

	final void clearRecordTime() {
		setViewText(recordTimeText, "");
	}

	/**
	 * Opens the recorded file in a fresh MediaPlayer and turns its length into whole seconds by
	 * truncation, e.g. 2500 ms gives 2. Results under 1 fall back to 1, so 800 ms, or any failure
	 * that yields 0, returns 1. The player is then released and nulled so each call starts over.
	 */
	private int getRecordLength() {
		int recordDuration = 1;
		int duration;
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				Log.v("WeddingCerArrangeActivity", "\u6587\u4ef6playingFile:"
						+ recorder.getFile().getCanonicalPath());
				try {
					mediaPlayer.setDataSource(recorder
							.getFile().getCanonicalPath());
					mediaPlayer.prepare();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			duration = mediaPlayer.getDuration() / 1000;
		} catch (Exception e) {
			e.printStackTrace();
			duration = 0;
		}

		if (duration >= 1) {
			recordDuration = duration;
		}

		String.valueOf(recordDuration);

		mediaPlayer.release();
		mediaPlayer = null;

		return recordDuration;
	}

	/**
	 * Stops any playback and restores the record state. It leaves oathReady alone, so callers
	 * clear it themselves.
	 */
	private void resetRecording() {
		if (player != null) {
			player.stop();
			player = null;
		}
		clearRecordTime();
		deleteButton.setVisibility(View.GONE);
		recordButton.setOnClickListener(null);
		recordButton.setOnTouchListener(recordTouchListener);
		recordButton.setBackgroundResource(R.drawable.wedding_lv_record);
	}

	/**
	 * A null player means nothing is playing, so a tap starts playback; otherwise it stops
	 * playback. onPlayComplete also nulls player, so the next tap after playback ends starts
	 * again.
	 */
	private void toggleRecording() {
		if (player == null) {
			player = new AudioPlayer(this, recorder.getFilePath(), this);
			player.setLocalSource(true);
			player.start();
			AppSettings.stopOtherAudio();

			recordButton.setBackgroundResource(R.drawable.wedding_lv_stop);
		} else {
			player.stop();
			player = null;
			recordButton.setBackgroundResource(R.drawable.wedding_lv_play);
		}
	}

	private void updateRecordTime() {
		int rt = getRecordLength();
		setViewText(recordTimeText, NumberFormatter.formatDuration(rt));
	}

	/**
	 * The recorder is kept, not nulled, because sendVoiceFile still reads its file path after
	 * this.
	 */
	private void stopRecorderIfAny() {
		if (recorder != null) {
			recorder.stop();
		}
		recordButton.setBackgroundResource(R.drawable.wedding_lv_record);
	}

	private void stopPlayerIfAny() {
		if (player != null) {
			player.stop();
			player = null;
			recordButton.setBackgroundResource(R.drawable.wedding_lv_play);
		}
	}

	private void openEditOath() {
		Intent intent = new Intent(this, EditTxtOathActivity.class);

		launchForResult(intent, 0);
	}

	/**
	 * Listens for voice upload results; unregistered in both releaseResources and onDestroy, and
	 * the catch absorbs the repeat.
	 */
	private void registerRecordReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_VOICE_UPLOAD_RESULT);
		registerReceiver(recordReceiver, filter);
	}

	private void unregisterRecordReceiver() {
		try {
			unregisterReceiver(recordReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Lets the helper classes of this screen start a new recording.
	static void requestRecording(WeddingCerArrangeActivity activity, String fileName) {
		activity.startRecording(fileName);
	}

	/**
	 * Creates a new recorder for each recording, limited to maxDuration, with this activity
	 * receiving its callbacks; other audio is stopped afterwards.
	 */
	private void startRecording(String fileName) {
		int len = maxDuration;
		recorder = new AmrRecorder(this, len, fileName, "");
		recorder.setListener(this);

		AppSettings.stopOtherAudio();
	}

	private void uploadVoice(String fname) {
		if (App.isNetworkAvailable()) {
			showLoadingDialog();
			new UploadVoiceTask(this, fname).execute(new String[] { "" });
		}
	}

	/**
	 * Splits seconds into minutes and remainder, e.g. 125 gives 2 and 5.
	 */
	private void showCountdown(int rt) {
		String rtStr = String.format(countdownFormat, rt / 60, rt % 60);
		setViewText(recordTimeText, rtStr);
	}

	private void showDuration(int rt) {
		setViewText(recordTimeText, NumberFormatter.formatDuration(rt));
	}

	/**
	 * Returns the button to record mode before telling the user, so a new recording can start at
	 * once.
	 */
	@Override
	public void onRecordFailed() {
		super.onRecordFailed();
		resetRecording();
		ToastManager.getInstance().show(getString(R.string.control_media_record_error));
	}

	@Override
	public void onRecordComplete() {
		recordButton.setBackgroundResource(R.drawable.wedding_lv_play);
		updateRecordTime();
	}

	/**
	 * Hands the error to uiHandler instead of touching views from the recorder's callback.
	 */
	@Override
	public void onRecordError(int msgID) {
		Message msg = uiHandler.obtainMessage();
		msg.what = 0;
		msg.arg1 = msgID;
		uiHandler.sendMessage(msg);
	}

	@Override
	public void onRecordResult(RecordResult result) {
	}

	@Override
	public void loadBackground() {
		super.loadBackground();
		background = DrawableUtil.decodeResource(R.drawable.wedding_place_holder);
	}

	@Override
	public void onPlayStarted() {
	}

	@Override
	public void onPlayStopped() {
		recordButton.setBackgroundResource(R.drawable.wedding_lv_play);
	}

	@Override
	public void releaseBackground() {
		super.releaseBackground();
		BitmapRecycler.recycle(background);
	}

	/**
	 * While recording, time is shown in the countdown format with its limit; during playback,
	 * onPlayProgress shows a plain duration instead.
	 */
	@Override
	public void onRecordProgress(int rt) {
		showCountdown(rt);
	}

	/**
	 * Only code 0 updates the wedding status and shows the success dialog. Codes 101 to 105 and
	 * 999 each show a toast, and unknown codes show nothing; the loading dialog is dismissed in
	 * every case.
	 */
	@Override
	public void onWeddingArranged(NetResponse response) {
		super.onWeddingArranged(response);

		dismissLoadingDialog();
		switch (response.getCode()) {
		case 0:
			App.service.getWeddingManager().updateWeddingStatus(6);
			showResultDialog();
			break;

		case 101:
			ToastManager.getInstance().show(
					getString(R.string.wedding_already_waiting));
			break;

		case 102:
			ToastManager.getInstance().show(
					getString(R.string.your_partner_have_no_cer));
			break;
		case 103:
			ToastManager.getInstance().show(
					getString(R.string.other_partner_have_no_cer));
			break;
		case 104:
			ToastManager.getInstance().show(
					getString(R.string.wedding_already_marryed));
			break;

		case 105:
			ToastManager.getInstance().show(
					getString(R.string.balance_not_enough_tip));
			break;

		case 999:
			ToastManager.getInstance().show(getString(R.string.server_unavailable));
			break;

		default:
			break;
		}
	}

	/**
	 * Only code 0 stores the certificate and fills the views; any other code leaves cerInfo null,
	 * so the actions that need it do nothing.
	 */
	@Override
	public void onCertificateLoaded(NetResponse response) {
		super.onCertificateLoaded(response);

		dismissLoadingDialog();

		switch (response.getCode()) {
		case 0:
			cerInfo = (Certificate) response.getData();
			fillCerInfo();
			break;

		case 101:
			ToastManager.getInstance().show(getString(R.string.no_wedding_cer));
			break;

		case 102:
			ToastManager.getInstance().show(
					getString(R.string.only_marry_can_see_cer_arrange));
			break;

		case 999:
			ToastManager.getInstance().show(getString(R.string.server_unavailable));
			break;

		default:
			break;
		}
	}

	@Override
	public void exitScreen() {
		releaseResources();
		super.exitScreen();
	}

	@Override
	public void finish() {
		releaseResources();
		super.finish();
	}

	@Override
	public void onRecordBegin() {
	}

	@Override
	public void onRecordInterrupted() {
	}

	@Override
	public void onPlayProgress(int rt) {
		showDuration(rt);
	}

	/**
	 * Closes the progress popup first, then switches the button to playback.
	 */
	@Override
	public void onRecordSaved() {
		if (progressPopup != null) {
			progressPopup.dismiss();
		}
		enableRecordButton();
	}

	/**
	 * All sub-screens use request code 0, and the result code picks the branch: 1 for text oath, 2
	 * for invitation selection, 3 for host id, and 4 for the man and woman. A result with no
	 * extras changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 0) {
			if (resultCode == 1) {
				if (data.getExtras() != null) {
					String oath = data.getExtras().getString("txtOath");

					// An empty text oath clears readiness, so submit is refused until a new oath
					// is given.
					if (!StringUtils.isEmpty(oath)) {
						setViewText(oathText, oath);
						oathReady = true;
					} else {
						oathReady = false;
					}
				}
			} else if (resultCode == 2) {
				if (data.getExtras() != null) {
					selectedList = (ArrayList) data.getExtras()
							.getSerializable("selected");

					attChecked = data.getExtras().getBoolean("isAttChecked");
					famousChecked = data.getExtras().getBoolean(
							"isFamousChecked");
					orgChecked = data.getExtras().getBoolean("isOrgChecked");
					selectedCount = data.getExtras().getInt("selectedCount");

					String msg = String
							.format(getString(R.string.wedding_invite_default_txt),
									selectedCount);

					setViewText(inviteCountText, msg);
				}
			} else if (resultCode == 3) {
				if (data.getExtras() != null) {
					selectedId = data.getExtras().getInt("id");

					ArrayList<HostItem> list = cerInfo.getHosts();

					Iterator<HostItem> it = list.iterator();
					// Has no break, so when several hosts share the id the last one wins;
					// selectedItemName later fills the confirm message.
					while (it.hasNext()) {
						HostItem item = it.next();
						if (item.getId() == selectedId) {
							selectedItemName = item.getName();

							setViewText(manNameText, selectedItemName);
							manNameText
									.setTextColor(getResources().getColor(
											R.color.default_text_color));
						}
					}
				}
			} else if (resultCode == 4) {
				if (data.getExtras() != null) {
					String txt = "";

					manInfo = (UserInfo) data.getExtras().getSerializable(
							"man");

					womanInfo = (UserInfo) data.getExtras().getSerializable(
							"woman");

					// Builds the text from whichever partners came back; when both are null,
					// coupleText keeps its old text and color.
					if (manInfo != null && womanInfo != null) {
						txt = String.format(getString(R.string.man_who_can_say),
								manInfo.getNickname())
								+ String.format(
										getString(R.string.woman_who_can_say),
										womanInfo.getNickname());

						setViewText(coupleText, txt);
						coupleText
								.setTextColor(getResources().getColor(
										R.color.default_text_color));
					} else if (manInfo != null) {
						txt = String.format(getString(R.string.man_who_can_say),
								manInfo.getNickname());
						setViewText(coupleText, txt);
						coupleText
								.setTextColor(getResources().getColor(
										R.color.default_text_color));
					} else if (womanInfo != null) {
						txt = String.format(
								getString(R.string.woman_who_can_say),
								womanInfo.getNickname());
						setViewText(coupleText, txt);
						coupleText
								.setTextColor(getResources().getColor(
										R.color.default_text_color));
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftLayout:
			finish();
			break;

		case R.id.btn_popup_close:
			datePopup.dismiss();
			break;

		// With no date picked the popup stays open; otherwise the date is shown in the default
		// text color.
		case R.id.btn_popup_confirm:
			if (!StringUtils.isEmpty(weddingDate)) {
				setViewText(dateText, weddingDate);
				dateText.setTextColor(getResources().getColor(
						R.color.default_text_color));
				datePopup.dismiss();
			}
			break;

		case R.id.rightLayout:

			// The oath is checked before the date and host, so a missing oath is reported first.
			if (!oathReady) {
				ToastManager.getInstance().show(getString(R.string.manlove_not_selected));
				break;
			}

			if (!StringUtils.isEmpty(weddingDate) && 0 != selectedId) {
				showConfirmDialog();
				break;
			}

			ToastManager.getInstance().show(getString(2131299234));
			break;

		// Switches to the text oath and opens the editor but keeps oathReady, unlike the voice tab
		// branch, which clears it.
		case R.id.et_oath:
			hideView(voiceOathLayout);
			showView(textOathLayout);
			openEditOath();
			resetRecording();
			textMode = true;
			break;

		// Returns to voice mode and discards any typed oath, so a new recording or text is needed
		// before submit.
		case R.id.layout_text_oath:
			hideView(textOathLayout);
			showView(voiceOathLayout);
			setViewText(oathText, "");
			oathReady = false;
			textMode = false;
			break;

		case R.id.layout_voice_oath:
			hideView(voiceOathLayout);
			showView(textOathLayout);
			openEditOath();
			resetRecording();
			oathReady = false;
			textMode = true;
			break;

		case R.id.iv_record:
			toggleRecording();
			break;

		case R.id.iv_delete:
			resetRecording();
			oathReady = false;
			break;

		case 2131170680:
			openSendInvitation();
			break;

		case R.id.layout_oath_couple:
			openManWomanSetting();
			break;

		case R.id.iv_selected_date:
			showDatePopup();
			break;

		// Host selection needs a date first, because the chosen date is checked against today when
		// the time screen opens.
		case R.id.iv_selected_man:
			if (StringUtils.isEmpty(weddingDate)) {
				ToastManager.getInstance().show(getString(R.string.select_cer_first));
				break;
			}

			openSelectWeddingTime();
			break;

		default:
			break;
		}
	}

	/**
	 * The order matters. The layout must exist before background and view lookups, loadBackground
	 * assigns background before it is applied, bindings fill the fields that listeners attach to,
	 * and the certificate is requested last so fillCerInfo finds its views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		App.registerActivity(this, "WeddingCerArrangeActivity");
		setContentLayout(R.layout.activity_wedding_cereminy_arrange);
		loadBackground();
		setLayoutBackground(R.id.rl_outer_layout, background);
		initViewBindings();
		initTitleButtons();
		bindClickListeners();

		fetchCerInfo();

		// Unregistered in releaseResources and onDestroy.
		registerRecordReceiver();
	}

	/**
	 * Unregisters again in case finish did not run; the catch absorbs the repeat.
	 */
	@Override
	protected void onDestroy() {
		unregisterRecordReceiver();
		releaseBackground();
		super.onDestroy();
	}

	/**
	 * Nulling player lets the next tap on the button start playback from the beginning.
	 */
	@Override
	public void onPlayComplete() {
		player = null;
		recordButton.setBackgroundResource(R.drawable.wedding_lv_play);
	}

}
