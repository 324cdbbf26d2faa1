/*
 * Records a voice clip of up to five minutes, plays it back, resets it, lets the user choose
 * recipients, and hands the clip and publish requests to other components through broadcasts.
 * onCreate reads the intent extras (group, organization, price, target user, time format) and
 * registers the receiver, then builds the views. Clicks go through onClick to the record, play,
 * delete, send and user-picker handlers. Recorder and player callbacks, plus two self-reposting
 * Handler runnables, update the elapsed-time label and the progress bar from the shared recorder,
 * player, recordPath and recordedLength fields. applyConfig tears everything down from finish,
 * onDestroy and reloadView.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.android.media.audio.recorder.ALAudioRecorder;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.MyBalanceUtils;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.android.media.audio.player.ALMusicPlayerCallback;
import com.elvavan.cnmeach.common.util.android.media.audio.player.ALMusicPlayer;
import com.elvavan.cnmeach.common.util.android.media.audio.recorder.ALAudioRecordCallback;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.PlazaVoiceSelectUserAcitivty;
import com.elvavan.cnmeach.util.ConfirmDialog;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.util.ToastManager;
import net.dalrira.BroadcastActions;
import net.dalrira.Organization;
import net.dalrira.UserInfo;

import java.util.ArrayList;

/**
 * Implementing both callback interfaces lets this one object receive recorder and player events
 * and update the same views.
 */
public class NewPlazaAudioRecordActivity extends TitleBarActivity implements
		ALAudioRecordCallback, ALMusicPlayerCallback {

	/**
	 * Passed to App.registerActivity in onCreate.
	 */
	private final String tag = "NewPlazaAudioRecordActivity";
	private ALAudioRecorder recorder;
	private String recordFileName;
	private String recordPath;
	/**
	 * Wall-clock start of the current recording in ms; progressUpdater subtracts it from the
	 * current time to get elapsed seconds.
	 */
	private long recordStartTime = 0;
	private ALMusicPlayer player;
	/**
	 * Not final because toggleRecording may append a trailing slash to it.
	 */
	private String recordDir = App.AUDIO_PATH;
	private final String defaultDir = App.AUDIO_PATH;
	private final String amrExtension = ".amr";
	private String messageType = "10024";
	/**
	 * The value "gray" is sent as "white" by sendVoiceBroadcast; any other value is sent
	 * unchanged.
	 */
	private String bubbleColor = "gray";
	/**
	 * Sent as the "istop" extra, and forced to true once a voice path is attached.
	 */
	private boolean sendTop = false;
	/**
	 * Treated as seconds wherever it is shown. Zero means nothing usable was recorded, which
	 * triggers the too-short toast and skips the send broadcast.
	 */
	private int recordedLength = 0;

	private RelativeLayout selectUserLayout;
	private ImageView sendView;
	private ProgressBar progressBar;
	private View recordButton;
	private View playButton;
	private View deleteButton;
	/**
	 * Minutes-and-seconds format from resources, read in readIntentExtras; it must be set before
	 * any updateProgress or showRecordedState call.
	 */
	private String timeFormat;
	private UserInfo targetUser;
	private String price;
	private String groupId = null;
	private Organization organization = null;
	private boolean hintShown = false;
	Handler uiHandler = new Handler();

	ImageView levelImageOne;
	ImageView levelImageTwo;
	ImageView levelImageThree;
	/**
	 * Raw list whose items are cast to User when read; filled from the picker result or from
	 * targetUser, and passed back to the picker as "selected".
	 */
	ArrayList selectedUsers = new ArrayList();

	/**
	 * Set only while toggleRecording runs, so a call made while it is still set does nothing;
	 * onAudioError clears it.
	 */
	private boolean recording;
	/**
	 * 5 × 60 × 1000 = 300000 ms; passed to the recorder as its limit and used as the denominator
	 * in updateProgress.
	 */
	private final int maxRecordLimit = 5 * 60 * 1000;
	private int maxRecordMillis = maxRecordLimit;
	int counter = 0;

	/**
	 * Shows the gold-shortfall dialog with a recharge button; the listeners each receive this
	 * activity and the dialog.
	 */
	private void showConfirmDialog(String title, String content, String remark) {

		// Only remark fills the message placeholder; sendVoiceBroadcast passes the gold difference
		// in that position.
		String message = String.format(getResources().getString(
				R.string.plaza_audio_record_shortfall), new StringBuilder().append(
				remark).toString());

		ConfirmDialog confirm = new ConfirmDialog(this, false, false,
				getResources().getString(R.string.plaza_audio_record_shortfall_title),
				message);
		confirm.setConfirmText(getString(R.string.plaza_audio_record_recharge));
		confirm.setIcon(R.drawable.gold_coin);

		confirm.setOnPositiveClickListener(new ConfirmDialogOkListener(this, confirm));

		confirm.setOnNegativeClickListener(new ConfirmDialogCancelListener(this, confirm));

		confirm.show();

	}

	/**
	 * Joins nicknames with " ; " and keeps a trailing separator: Ann and Bo become "Ann ; Bo ; ".
	 * The label is cleared first, so an empty selection shows nothing.
	 */
	private void showSelectedUsers() {
		showText(R.id.tv_selected_user, "");

		if (selectedUsers.size() > 0) {

			String str = "";

			for (User info : (ArrayList<User>) selectedUsers) {
				str += info.getNick() + " ; ";
			}

			showText(R.id.tv_selected_user, str);
		}
	}

	/**
	 * Teardown run from finish(), onDestroy() and reloadView(). The receiver and the periodic UI callbacks are
	 * removed first, so nothing touches views while the recorder and player are released. Each
	 * release sits in its own try block, so a failure in one still lets the other run.
	 */
	private void applyConfig() {

		App.unregisterActivity(this);

		unregisterActions();

		removeCallbacks();

		try {
			if (recorder != null) {
				recorder.stop();
				recorder.release();
				recorder = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (player != null) {
				player.stop();
				player.setCallback(null);
				player = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs for the send button. Playback and recording are stopped first so the file is finished
	 * before its path is broadcast; nothing is sent while sending is disabled or recordedLength is
	 * 0.
	 */
	private void registerActions() {

		stopPlayback();

		stopRecording();

		if (App.isSendDataEnable() && recordedLength > 0) {

			showLoadingProgress();

			Intent intent = new Intent(Events.ACTION_REQUEST_SET_VOICE_FILE_SCORE);
			ALlog.d("原来的长度" + recordedLength);

			// The duration is read by opening the file in a throwaway player; it is 0 when the
			// path is empty or the read throws.
			int extractMetadata = fileNameOf(recordPath);

			ALlog.d("读出来的文件长度" + extractMetadata);

			if (extractMetadata != 0 && recordedLength == 0)
				recordedLength = extractMetadata;

			intent.putExtra("fileUrl", recordPath);
			// The name is the current time in ms multiplied by two, as a decimal string.
			intent.putExtra("fileName", String
					.valueOf((System.currentTimeMillis()) * 2));
			intent.putExtra("viewId", recordPath);
			intent.putExtra("len", String.valueOf(recordedLength));
			intent.putExtra("isNeedScore", false);

			sendBroadcast(intent);
		}
	}

	/**
	 * A missing or non-numeric price parses to 0. If gold does not cover it, the shortfall dialog
	 * is shown and nothing is published.
	 */
	final void sendVoiceBroadcast() {
		if (App.isSendDataEnable()) {

			boolean remain = MyBalanceUtils.myGoldEnough(NumericUtils
					.parseInt(price, 0));

			if (!remain) {

				// The arguments are current gold, price and the difference, each converted to a
				// string.
				showConfirmDialog(
						new StringBuilder().append(MyBalanceUtils.getMyGold())
								.toString(), new StringBuilder().append(price)
								.toString(),
						new StringBuilder()
								.append(
										MyBalanceUtils
												.myGoldDiference(NumericUtils.parseInt(
														price, 0)))
								.toString());

				return;
			}

			Intent intent = new Intent();
			intent.setAction(Events.ACTION_PLAZA_PUBLISH_REQ);
			ArrayList<String> jids = new ArrayList<String>();
			// the default gray bubble is sent as white
			if (bubbleColor.equals("gray"))
				intent.putExtra("color", "white");
			else
				intent.putExtra("color", bubbleColor);

			// Keeps the first occurrence of each jid, so users with jids a, b, a give [a, b].
			if (selectedUsers.size() > 0) {

				for (int i = 0; i < selectedUsers.size(); i++) {

					User item = (User) selectedUsers.get(i);

					if (!jids.contains(item.getJid()))
						jids.add(item.getJid());

				}
			}

			intent.putExtra("jids", jids);

			intent.putExtra("type", messageType);

			// The voice and len extras are added only with a non-empty voicePath, and that also
			// sends istop as true.
			if (!TextUtils.isEmpty(voicePath)) {
				intent.putExtra("voice", voicePath);
				intent.putExtra("len", String.valueOf(recordedLength));
				sendTop = true;
			}

			intent.putExtra("istop", sendTop);

			if (!StringUtils.isEmpty(groupId)) {
				intent.putExtra("group", groupId);
			}

			// If reading the organization id throws, it is logged and the request still goes out
			// without "org".
			try {

				if (organization != null
						&& !TextUtils.isEmpty(organization.getId()))
					intent.putExtra("org", organization.getId());

			} catch (Exception e) {
				e.printStackTrace();
			}

			sendBroadcast(intent);

			// Any earlier task is cancelled before a new one is stored, so the field holds at most
			// one VoiceSendTask.
			if (sendTask != null) {
				sendTask.cancelTask();
			}

			sendTask = new VoiceSendTask(this);
			sendTask.start(new String[] { "" });
		}

	}

	/**
	 * Request code 3 must match the check in onActivityResult.
	 */
	private void selectUsers() {
		Intent intent = new Intent(this, PlazaVoiceSelectUserAcitivty.class);

		if (intent != null) {

			intent.putExtra("selected", selectedUsers);
			this.startActivityForResult(intent, 3);
		}
	}

	/**
	 * A null recorder selects the start branch and a live one selects stop. Starting requires a
	 * network; otherwise only a toast is shown.
	 */
	private synchronized void toggleRecording() {
		if (!recording) {
			recording = true;

			if (recorder == null) {

				if (App.isNetAviable()) {

					// Other app music is stopped before the recorder opens the microphone.
					App.stopMusicControlService();

					if (!FileUtil.isFileExist(recordDir))
						new java.io.File(recordDir).mkdirs();

					recordPath = null;
					// The file name is the current time in ms plus ".amr".
					String recordName = new StringBuilder().append(
							System.currentTimeMillis()).append(amrExtension)
							.toString();
					recordFileName = recordName;

					recordStartTime = System.currentTimeMillis();

					// Without the slash, concatenation would fuse the directory and file names,
					// e.g. "/x/audio" + "aac…" instead of "/x/audio/aac…".
					if (!recordDir.endsWith("/"))
						recordDir = new StringBuilder().append(recordDir)
								.append("/").toString();

					// This composed path is replaced by the recorder's own getFilePath() once
					// recording starts.
					recordPath = new StringBuilder().append(recordDir)
							.append("aac").append(recordName).toString();

					recordButton
							.setBackgroundResource(R.drawable.piazza_audio_stop_btn_bg);

					// The elapsed-time updater is posted before the recorder starts and reposts
					// itself every 200 ms until removeCallbacks.
					uiHandler.post(progressUpdater);

					recorder = new ALAudioRecorder(this, recordDir, recordName,
							maxRecordLimit, this);
					recorder.start();
					recordPath = recorder.getFilePath();
				} else {
					ToastManager.getInstance().show(
							getString(R.string.plaza_audio_record_no_network));
				}
			} else {
				// The stop branch releases and clears the recorder, so the next click starts a
				// fresh one.
				recorder.stop();
				recorder.release();
				recorder = null;

				// With nothing recorded it returns before play, delete and send are enabled.
				if (recordedLength == 0) {
					ToastManager.getInstance().show(
							getString(R.string.plaza_audio_record_too_short));
					recording = false;
					return;
				}

				recordButton
						.setBackgroundResource(R.drawable.voice_record);

				recordButton.setEnabled(false);
				playButton.setEnabled(true);
				deleteButton.setEnabled(true);
				sendView.setEnabled(true);
				sendView.setImageResource(R.drawable.mm_title_btn_send_on);
			}

			recording = false;
		}
	}

	/**
	 * Each play click builds a new player from recordPath; playbackUpdater then polls progress
	 * every 100 ms.
	 */
	private void togglePlayback() {
		if (player == null) {
			player = new ALMusicPlayer(this, recordPath, this);
			player.play();
			playButton.setBackgroundResource(R.drawable.piazza_audio_stop_btn_bg);
			uiHandler.post(playbackUpdater);
		} else {
			player.stop();
			player = null;
			playButton.setBackgroundResource(R.drawable.piazza_audio_play_btn_bg);
		}
	}

	private void stopPlayback() {

		if (player != null) {
			player.stop();
			player = null;

			playButton.setBackgroundResource(R.drawable.piazza_audio_play_btn_bg);
		}
	}

	@Override
	public void onAudioProgressChanged(int written) {
		// The reported value is stored and shown as whole seconds.
		recordedLength = written;
		updateProgress(recordedLength);
	}

	@Override
	public void onAudioMaxDurationReached() {
		ALlog.i("最大录音长度");
		// The recorder is still set, so this takes the stop branch of toggleRecording.
		toggleRecording();
	}

	@Override
	public void onAudioAmplitudeChanged(int level) {

	}

	@Override
	public void onRecording() {

	}

	@Override
	public void onRecordStop() {

		ALlog.i("录音停止");

		// The total label shows the recorded length, and both updaters stop.
		showRecordedState();
		removeCallbacks();
	}

	/**
	 * Stops the recorder without releasing or clearing it; applyConfig later releases it.
	 */
	private void stopRecording() {

		if (recorder != null) {

			recorder.stop();

			if (recordedLength == 0) {
				ToastManager.getInstance().show(
						getString(R.string.plaza_audio_record_too_short));
			} else {
				recordButton
						.setBackgroundResource(R.drawable.voice_record);

				recordButton.setEnabled(false);
				playButton.setEnabled(true);
				deleteButton.setEnabled(true);
			}

		}

	}

	/**
	 * Returns the UI to its initial idle state; "05:00" matches the five-minute limit.
	 */
	private void resetRecording() {

		if (player != null)
			player.stop();
		player = null;

		sendView.setEnabled(false);
		sendView.setImageResource(R.drawable.mm_title_btn_send_off);
		playButton.setBackgroundResource(R.drawable.piazza_audio_play_btn_bg);
		playButton.setEnabled(false);
		deleteButton.setEnabled(false);
		recordButton.setEnabled(true);

		showText(R.id.tv_process, "00:00");

		showText(R.id.tv_total, "05:00");

		updateProgress(0);

	}

	/**
	 * The content view must be set before the findViewById calls below.
	 */
	protected void initViews(View view) {
		setTitleBarActivityContentView(R.layout.plaza_audio_record);

		setCenterTextViewMessage(R.string.plaza_audio_record_title);

		hideLeftButton(false);
		hideRightButton(true);

		progressBar = (ProgressBar) findViewById(R.id.pb_progress);

		playButton = findViewById(R.id.play);
		recordButton = findViewById(R.id.record);
		deleteButton = findViewById(R.id.delete);
		// All five clickable views route to this activity's onClick.
		setViewOnclickListener(R.id.record, this);
		setViewOnclickListener(R.id.play, this);
		setViewOnclickListener(R.id.delete, this);
		setViewOnclickListener(R.id.send, this);
		setViewOnclickListener(R.id.select_user_layout, this);

		sendView = (ImageView) findViewById(R.id.send);

		playButton.setEnabled(false);
		deleteButton.setEnabled(false);
		sendView.setEnabled(false);

		levelImageOne = (ImageView) findViewById(R.id.iv_level_one);
		levelImageTwo = (ImageView) findViewById(R.id.iv_level_two);
		levelImageThree = (ImageView) findViewById(R.id.iv_level_three);
		selectUserLayout = (RelativeLayout) findViewById(R.id.select_user_layout);

		// Organization id "1000" hides the user picker; INVISIBLE keeps its layout space.
		if (organization != null && organization.getId().equals("1000"))
			selectUserLayout.setVisibility(View.INVISIBLE);

	}

	@Override
	public void onMusicPlay() {

	}

	private void removeCallbacks() {

		// Removing a runnable that is not queued does nothing, so this can run in any state.
		uiHandler.removeCallbacks(progressUpdater);
		uiHandler.removeCallbacks(playbackUpdater);
	}

	private void showRecordedState() {

		progressBar.setProgress(0);

		// Splits seconds into minutes and remainder, e.g. 75 gives 1 and 15 for timeFormat.
		String sizestr = String.format(timeFormat, new Integer(recordedLength
				/ 60), new Integer(recordedLength % 60));

		showText(R.id.tv_process, "00:00");

		showText(R.id.tv_total, sizestr);

		recordButton.setBackgroundResource(R.drawable.voice_record);
		recordButton.setEnabled(false);
		playButton.setEnabled(true);
		deleteButton.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		// The title bar's own click handling runs first.
		super.onClick(v);

		switch (v.getId()) {

		case R.id.record:
			toggleRecording();
			break;

		case R.id.play:

			togglePlayback();
			break;

		case R.id.delete:
			resetRecording();
			break;

		case R.id.send:
			registerActions();
			break;

		case R.id.select_user_layout:
			selectUsers();
			break;

		default:
			break;
		}
	}

	@Override
	public void onMusicProgressChanged(int pos) {
		progressBar.setProgress(getPlayProgress());
	}

	@Override
	public void onMusicPause() {

	}

	@Override
	public void onMusicStop() {

		// Clearing the player makes the next play click create a new one.
		player = null;
		playButton.setBackgroundResource(R.drawable.piazza_audio_play_btn_bg);
		removeCallbacks();
		progressBar.setProgress(0);
	}

	@Override
	public void onMusicError() {

		player = null;
		playButton.setBackgroundResource(R.drawable.piazza_audio_play_btn_bg);
		progressBar.setProgress(0);
		removeCallbacks();
	}

	@Override
	public void onAudioError(ALAudioRecorder.ALAudioRecordErroCode code) {
		// Restores the same idle controls as resetRecording, re-enables record and shows a failure
		// toast.
		recording = false;
		recordButton.setBackgroundResource(R.drawable.voice_record);
		recordButton.setEnabled(true);
		removeCallbacks();
		sendView.setEnabled(false);
		sendView.setImageResource(R.drawable.mm_title_btn_send_off);
		playButton.setBackgroundResource(R.drawable.piazza_audio_play_btn_bg);
		playButton.setEnabled(false);
		deleteButton.setEnabled(false);
		showText(R.id.tv_process, "00:00");
		showText(R.id.tv_total, "05:00");
		updateProgress(0);
		ToastManager.getInstance().show(getString(R.string.plaza_audio_record_failed));
	}

	/**
	 * Both values default to 1, so with no player it returns 100. With a player, position is
	 * divided by 1000 before comparison with the duration: duration 60 and position 30000 give 30
	 * × 100 / 60 = 50.
	 */
	private int getPlayProgress() {

		float totalProgress = 1;
		float playProgress = 1;

		if (player != null) {
			totalProgress = player.getMusicDuration();
			playProgress = player.getCurrentPosition() / 1000;
		}

		return (int) (playProgress * 100.0f / totalProgress);
	}

	/**
	 * Builds a player with no callback only to read the duration; returns 0 for an empty path or
	 * if anything throws.
	 */
	private int fileNameOf(String file) {

		int extractMetadata = 0;

		try {

			if (!TextUtils.isEmpty(file)) {

				ALMusicPlayer player = new ALMusicPlayer(this, file, null);
				extractMetadata = player.getMusicDuration();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return extractMetadata;
	}

	/**
	 * Public entry point to the same teardown as finish and onDestroy.
	 */
	public void reloadView() {
		applyConfig();
	}

	private Runnable progressUpdater = new Runnable() {

		@Override
		public void run() {
			// Elapsed whole seconds come from the wall clock, so the label advances even between
			// recorder callbacks.
			updateProgress((int) ((System.currentTimeMillis() - recordStartTime) / 1000));
			uiHandler.postDelayed(this, 200);
		}
	};

	private void updateProgress(int second) {

		showText(
				R.id.tv_process,
				String.format(timeFormat, new Integer(second / 60),
						new Integer(second % 60)));

		// Converts seconds to a percentage of 300000 ms: 90 s gives 9,000,000 / 300,000 = 30.
		int percent = second * 100 * 1000 / maxRecordLimit;

		ALlog.d("那啥" + percent);

		progressBar.setProgress(percent);
	}

	private Runnable playbackUpdater = new Runnable() {

		@Override
		public void run() {

			progressBar.setProgress((int) getPlayProgress());
			uiHandler.postDelayed(this, 100);
		}
	};

	VoiceSendTask sendTask;
	String voicePath;

	@Override
	protected void onResume() {
		super.onResume();

		showTargetUser();

	}

	/**
	 * The price labels are filled only once, guarded by hintShown. A target user passed in
	 * replaces the whole selection on every resume.
	 */
	private void showTargetUser() {

		if (!hintShown) {

			hintShown = true;

			showText(R.id.tv_price, price);

			showText(R.id.tv_price_label,
					new StringBuilder().append(
							getString(R.string.plaza_audio_record_price)).append(
							":").toString());

		}

		if (targetUser != null) {

			selectedUsers.clear();
			selectedUsers.add(targetUser);
			showSelectedUsers();
		}
	}

	/**
	 * Must run before initViews, which reads organization, and before any progress update, which
	 * needs timeFormat.
	 */
	protected void readIntentExtras() {

		groupId = getIntent().getStringExtra("group");

		organization = (Organization) getIntent().getSerializableExtra("org");

		price = getIntent().getStringExtra("price");

		targetUser = (UserInfo) getIntent().getSerializableExtra("user");

		timeFormat = this.getResources().getString(R.string.plaza_audio_record_time);

		registerActions3();
	}

	private BroadcastReceiver recordReceiver = new RecordReceiver(this);

	/**
	 * The receiver is registered for seven actions and removed in unregisterActions.
	 */
	protected void registerActions3() {

		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.ACTION_PLAZA_PUBLISH);
		filter.addAction(Events.NOTIFY_UI_THE_UPLOAD_VOICE_FILE_RESULT);
		filter.addAction(BroadcastActions.PLAZA_TOP_RESULT);
		filter.addAction(BroadcastActions.PLAZA_MESSAGE_FAILED);
		filter.addAction(BroadcastActions.PLAZA_PRICE_RESULT);
		filter.addAction(BroadcastActions.CONNECTION_CHANGED);
		filter.addAction(BroadcastActions.ORG_PLAZA_MESSAGE_RESULT);

		registerReceiver(recordReceiver, filter);
	}

	/**
	 * finish and onDestroy both call applyConfig, so teardown can run twice; the null checks and
	 * try blocks absorb the second pass.
	 */
	@Override
	public void finish() {
		super.finish();

		applyConfig();
	}

	@Override
	protected void onDestroy() {
		applyConfig();

		super.onDestroy();
	}

	protected void unregisterActions() {

		try {
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered, as on a second teardown; it is caught and logged here.
			unregisterReceiver(recordReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Intent extras and the receiver are set up before the views are built.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		App.registerActivity(this, tag);

		readIntentExtras();

		initViews(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful picker result with data is handled. A non-empty list replaces the
		// selection, and a missing or empty one clears it.
		if (requestCode == 3
				&& resultCode == Activity.RESULT_OK && data != null) {

			final ArrayList users = (ArrayList) data
					.getSerializableExtra("users");

			if (users != null && users.size() > 0) {
				selectedUsers.clear();
				selectedUsers.addAll(users);

				// The returned list is emptied after its users are copied.
				users.clear();
			} else
				selectedUsers.clear();

			// Renders the selection the same way showSelectedUsers does.
			showText(R.id.tv_selected_user, "");

			if (selectedUsers.size() > 0) {

				String str = "";

				for (User info : (ArrayList<User>) selectedUsers) {
					str += info.getNick() + " ; ";
				}

				showText(R.id.tv_selected_user, str);
			}

		}
	}
}
