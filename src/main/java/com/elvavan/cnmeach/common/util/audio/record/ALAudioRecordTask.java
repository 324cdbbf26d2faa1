/*
 * Drives a popup record window: holding the talk button records audio, releasing it stops
 * recording, and the user can then play back, discard or save the clip. Touch and click listeners
 * wired in initialize() call private helpers that show or hide window views through
 * ALAudioRecordTaskInfo. Recorder and player callbacks arrive through the implemented interfaces
 * and update the time label and the level bar. Saving may store the path and length via
 * ALAudioRecordManager and broadcast an upload request, then notifies the caller's callback.
 * Closing the window resets the view and stops any recorder or player.
 */
package com.elvavan.cnmeach.common.util.audio.record;

import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALSdcardUtils;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.PermissionUtils;
import com.elvavan.cnmeach.common.util.android.ALFileManager;
import com.elvavan.cnmeach.common.util.android.media.audio.recorder.ALAudioRecordCallback;
import com.elvavan.cnmeach.common.util.android.media.audio.recorder.ALAudioRecorder;
import com.elvavan.cnmeach.common.util.audio.play.ALAudioPlayTask;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.util.net.download.ALHttpDownloadTask;
import com.elvavan.cnmeach.common.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.module.piazza.PlazaFragment;
import com.elvavan.cnmeach.newpack.util.audio.aac.recorder.AdtsMixRecoder;
import com.yanzhenjie.permission.Permission;

public class ALAudioRecordTask implements ALAudioRecordCallback,
		ALAudioPlayTask.ALAudioPlayTaskCallback, PopupWindow.OnDismissListener,
		ActivityManager.ActivityLifeCycleListener {
	/**
	 * Reports to the caller the saved path with its length in seconds, plus window show and
	 * dismiss events.
	 */
	public interface ALAudioRecordTaskCallback {
		void onAudioSaved(String path,int len);

		void onWindowDismissed();

		void onWindowShowed();
	}
	private final String tag = ALAudioRecordTask.class.getSimpleName();
	private final String fileExtension = ".aac";
	private final String audioPath = App.AUDIO_PATH;
	private BaseActivity activity;
	private ALAudioRecordTaskCallback saveCallback;
	private ALAudioRecordTaskInfo recordWindow;
	private AdtsMixRecoder adtsMixRecorder;
	private ALAudioRecorder audioRecorder;
	private String audioDir;
	private String filePath;
	private String fileName;
	private long startTime;
	private int recordedSeconds;
	private String mixFilePath;
	/**
	 * Limit in milliseconds passed to whichever recorder is started; the default is 5 * 60 * 1000
	 * = 300000, five minutes.
	 */
	private int maxDuration;
	private ALAudioPlayTask audioPlayTask;
	/**
	 * Set by resetView so the onMusicStop that follows does not redraw the play button and time.
	 * It is cleared by that stop, by a new show, or when a take is accepted.
	 */
	private boolean ignoreMusicStop;
	private boolean autoProcess;
	private String timeFormat;
	/**
	 * When true, a save closes the window after the callback has been notified.
	 */
	private boolean autoDismissRequest = true;
	/**
	 * Never reassigned, so startRecording always uses AdtsMixRecoder and stopRecording reads the
	 * path from it.
	 */
	private boolean useAdtsMixRecorder = true;

	/**
	 * Builds the popup right away, so the activity must be usable at construction. This
	 * constructor leaves the callback null.
	 */
	public ALAudioRecordTask(BaseActivity activity) {
		audioDir = audioPath;
		maxDuration = 5 * 60 * 1000;
		autoProcess = true;
		startTime = 0;
		ignoreMusicStop = false;
		recordedSeconds = 0;
		this.activity = activity;
		recordWindow = ALPopWindowUtils.showRecordWindow(activity, false);
		initialize();
	}
	
	public ALAudioRecordTask(BaseActivity activity, ALAudioRecordTaskCallback saveCallback){
		this(activity);
		this.saveCallback = saveCallback;
	}

	private void hidePlayView() {
		View view = recordWindow.getPlayView();
		hideView(view);
	}

	private void hideSaveButton() {
		View button = recordWindow.getSaveButtonLayout();
		hideView(button);
	}

	private void hidePressToTalk() {
		View layout = recordWindow.getPressToTalkView();
		hideView(layout);
	}

	/**
	 * Listeners are attached only to views that exist. The popup's dismiss listener is this task,
	 * so any way the window closes runs handleDismiss. Registering with ActivityManager lets
	 * onActivityFinish release the recorders.
	 */
	private void initialize() {
		if (recordWindow.getPlayView() != null) {
			recordWindow.getPlayView().setOnClickListener(playListener);
		}
		if (recordWindow.getPressToRecallView() != null) {
			recordWindow.getPressToRecallView().setOnClickListener(recallListener);
		}
		if (recordWindow.getPressToSaveView() != null) {
			recordWindow.getPressToSaveView().setOnClickListener(
					saveListener);
		}
		if (recordWindow.getCloseIconView() != null) {
			recordWindow.getCloseIconView().setOnClickListener(
					closeListener);
		}
		if (recordWindow.getPressToTalkView() != null) {
			recordWindow.getPressToTalkView().setOnTouchListener(touchListener);
		}
		recordWindow.getWindow().setOnDismissListener(this);
		timeFormat = activity.getResources().getString(R.string.time_format);
		ActivityManager.getActivityManager().setActivityLifeCycleListener(this);
	}

	/**
	 * Stops only when playing, but always drops the reference, so the next play tap creates a new
	 * player.
	 */
	private void stopPlayback() {
		if (audioPlayTask != null) {
			if(audioPlayTask.isPlaying()){
				audioPlayTask.stop();
			}
			audioPlayTask = null;
		}
	}

	private void clearRecordTime() {
		recordWindow.getRecordTimeView().setText(
				"");
	}

	/**
	 * Shows the recorded length rather than a play position; 125 seconds passes 2 and 5 to the
	 * time_format string.
	 */
	private void refreshRecordTime() {
		String timeString = String.format(timeFormat, recordedSeconds / 60,
				recordedSeconds % 60);
		recordWindow.getRecordTimeView().setText(
				timeString);
	}

	private void showPlayIdle() {
		View playView = recordWindow.getPlayView();
		showView(playView);
		setViewBackground(playView, R.drawable.piazza_audio_play_btn_bg);
	}

	private void showSaveButton() {
		View button = recordWindow.getSaveButtonLayout();
		showView(button);
	}

	private void showPressToTalk() {
		View layout = recordWindow.getPressToTalkView();
		showView(layout);
	}

	private void showPlayPlaying() {
		View playView = recordWindow.getPlayView();
		showView(playView);
		setViewBackground(playView, R.drawable.piazza_audio_stop_btn_bg);
	}

	public void dismiss() {
		if (recordWindow != null && recordWindow.getWindow() != null) {
			recordWindow.getWindow().dismiss();
		}
	}

	public int getMaxDuration() {
		return maxDuration;
	}

	public boolean isAutoDismissRequest() {
		return autoDismissRequest;
	}

	public boolean isAutoProccess() {
		return autoProcess;
	}

	public boolean isShowing() {
		if (recordWindow != null) {
			return recordWindow.getWindow().isShowing();
		}
		return false;
	}

	@Override
	public void onActivityCreate(BaseActivity self) {
	}

	@Override
	public void onActivityDestroy(BaseActivity self) {
	}
	
	@Override
	public void onActivityFinish(BaseActivity self) {
		release();
	}

	/**
	 * Leaving the screen stops playback and puts the recorded length back in the label, unless
	 * nothing has been recorded.
	 */
	@Override
	public void onActivityPause(BaseActivity self) {
		stopPlayback();
		if (recordedSeconds > 0) {
			showRecordTime(recordedSeconds);
		}
	}

	@Override
	public void onActivityResume(BaseActivity self) {
	}

	@Override
	public void onActivityStart(BaseActivity self) {
	}

	@Override
	public void onActivityStop(BaseActivity self) {
	}

	@Override
	public void onAudioAmplitudeChanged(int amplitude) {
		// Scales a 16-bit amplitude to a 0 to 100 bar: 16384 * 100 / 32768 gives 50, and results
		// above 100 are capped.
		int beat = amplitude * 100 / 32768;
		beat = beat > 100 ? 100 : beat;
		setRecordingBeat(beat);
	}

	@Override
	public void onAudioError(ALAudioRecorder.ALAudioRecordErroCode erroCode) {
		// A recorder error discards the counted length and blanks the label.
		recordedSeconds = 0;
		clearRecordTime();
	}

	@Override
	public void onAudioMaxDurationReached() {

	}

	@Override
	public void onAudioProgressChanged(int duration) {
		// The value is used as whole seconds, the same unit that showRecordTime formats and that
		// saving stores.
		recordedSeconds = duration;
		showRecordTime(recordedSeconds);
	}

	@Override
	public void onDismiss() {
		handleDismiss();
	}

	@Override
	public void onDownloadFail(ALHttpDownloadTask.ALHttpDownloadErrorCode erroCode) {

	}

	@Override
	public void onDownloadFinish(String filePath) {

	}

	@Override
	public void onMusicError() {
		showPlayIdle();
		stopPlayback();
		refreshRecordTime();
	}

	@Override
	public void onMusicPause() {

	}

	@Override
	public void onMusicPlay() {
		// During playback the label shows the play position, starting from zero.
		showRecordTime(0);
		showPlayPlaying();
	}

	@Override
	public void onMusicProgressChanged(int position) {
		showRecordTime(position);
	}

	@Override
	public void onMusicStop() {
		// Swallows one stop after resetView so the view it just cleared is not filled again.
		if (ignoreMusicStop) {
			ignoreMusicStop = false;
			return;
		}
		showPlayIdle();
		stopPlayback();
		refreshRecordTime();
	}

	@Override
	public void onPreDownload() {

	}

	@Override
	public void onRecordStop() {
		stopRecording();
	}

	@Override
	public void onRecording() {
		// Each new take restarts the counted seconds at zero.
		recordedSeconds = 0;
		showRecordTime(0);
	}

	@Override
	public void onUpdateProcess(int process) {

	}

	/**
	 * Stops any running recorder and playback, then drops references.
	 */
	public void release() {
		// Called when the activity finishes. Unlike handleDismiss, it neither resets the views nor
		// notifies the callback.
		if (audioRecorder != null && audioRecorder.isRecording()) {
			audioRecorder.stop();
		}
		audioRecorder = null;
		stopPlayback();
		audioPlayTask = null;
		if (adtsMixRecorder != null) {
			adtsMixRecorder.stopWorking();
		}
		adtsMixRecorder = null;
	}

	/**
	 * Returns the window to its state before recording: the talk button is shown, save and play
	 * are hidden, and the path and name are cleared. The flag is set first so the playback stop
	 * callback does not redraw the play view.
	 */
	public void resetView() {
		ignoreMusicStop = true;
		stopPlayback();
		clearRecordTime();
		hideSaveButton();
		showPressToTalk();
		hidePlayView();
		this.filePath = "";
		this.fileName = "";
	}

	public void setAutoDismissRequest(boolean autoDismissRequest) {
		this.autoDismissRequest = autoDismissRequest;
	}

	public void setAutoProccess(boolean autoProcess) {
		this.autoProcess = autoProcess;
	}

	public void setMaxDuration(int maxDuration) {
		this.maxDuration = maxDuration;
	}

	public void setNegativeButtonName(String negativeButtonName) {
		recordWindow.setNegativeButtonName(negativeButtonName);
	}

	public void setPostiveButtonName(String postiveButtonName) {
		recordWindow.setPostiveButtonName(postiveButtonName);
	}

	public void setSaveCallback(ALAudioRecordTaskCallback saveCallback) {
		this.saveCallback = saveCallback;
	}

	public void setSecondInfo(String info) {
		recordWindow.setSecondInfo(info);
	}

	/**
	 * Does nothing for a null anchor. The window opens only after the microphone permission is
	 * granted, and the callback then sees it shown.
	 */
	public void showRecordWindow(final View anchor) {
		if (anchor != null) {
			// The listener is registered before the request so the result reaches it; a trip to
			// settings asks for the permission again.
			PermissionUtils.setApplyPermissionListener(new PermissionUtils.ApplyPermissionCallBack() {
				@Override
				public void applyPermissionSettingCallBack(int resultCode) {
					PermissionUtils.requestPermission(activity, MyConstants.PERMISSION_HINT_MICROPHONE, MyConstants.PERMISSION_GROUP_MICROPHONE_RESULT_CODE, Permission.Group.MICROPHONE);
				}

				@Override
				public void applyPermissionSuccess(int resultCode) {
					if (resultCode == MyConstants.PERMISSION_GROUP_MICROPHONE_RESULT_CODE) {
						recordWindow.getWindow().showAtLocation(anchor,Gravity.CENTER_VERTICAL, 0, 0);
						if (saveCallback != null) {
							saveCallback.onWindowShowed();
						}
						ignoreMusicStop = false;
					}
				}
			});
			PermissionUtils.requestPermission(activity, MyConstants.PERMISSION_HINT_MICROPHONE, MyConstants.PERMISSION_GROUP_MICROPHONE_RESULT_CODE, Permission.Group.MICROPHONE);

		}
	}

	private void showRecordTime(int second) {
		String timeString = String.format(timeFormat, second / 60, second % 60);
		recordWindow.getRecordTimeView().setText(
				timeString);
	}

	private void setRecordingBeat(int beat) {
		recordWindow.getRecordingBeatView().setProgress(beat);
	}

	/**
	 * Uses the filePath and recordedSeconds left by the last stopRecording. With autoProcess on,
	 * the path and length are stored. If sending is enabled, an upload broadcast goes out;
	 * otherwise the upload-pending flag is set. The callback then gets the same path and length.
	 */
	private void saveRecording() {
		stopPlayback();
		if (autoProcess) {
			ALAudioRecordManager.saveAudioPath(filePath);
			ALAudioRecordManager.setAudioLen(recordedSeconds);
			if (App.isSendDataEnable()) {
				Intent uploadAudioIntent = new Intent(
						Events.ACTION_REQUEST_SET_VOICE_FILE_SCORE);
				uploadAudioIntent.putExtra("fileUrl", filePath);
				uploadAudioIntent.putExtra("fileName", fileName);
				uploadAudioIntent.putExtra("viewId", filePath);
				// The length travels as a string extra, such as "12".
				uploadAudioIntent.putExtra("len", recordedSeconds + "");
				activity.sendBroadcast(uploadAudioIntent);
			} else {
				ALAudioRecordManager.setUploadAudioState(true);
			}
		} else {
			if (App.isSendDataEnable()) {
			} else {
			}
		}
		if (saveCallback != null) {
			saveCallback.onAudioSaved(filePath, recordedSeconds);
		}
		if (autoDismissRequest) {
			recordWindow.getWindow().dismiss();
		}
	}

	/**
	 * Runs on every window close. The callback is told first, then the views are reset, the
	 * activity's blur is removed, and any recorder is stopped, so closing mid-take ends it.
	 */
	private void handleDismiss() {
		if (saveCallback != null) {
			saveCallback.onWindowDismissed();
		}
		resetView();
		stopPlayback();
		activity.exitBlur();
		if (audioRecorder != null) {
			if (audioRecorder.isRecording()) {
				audioRecorder.stop();
			}
			audioRecorder = null;
		}
		if (adtsMixRecorder != null) {
			adtsMixRecorder.stopWorking();
			adtsMixRecorder = null;
		}
	}

	private void startRecording() {
		// Without external storage nothing starts and no time is shown.
		if (ALSdcardUtils.isExtStorageAvailable()) {
			PlazaFragment.stopPlazaAudioPlay();
			if (!ALFileManager.isFileExsit(audioDir)) {
				ALFileManager.createFile(audioDir);
			}
			filePath = null;
			mixFilePath = null;
			// The name is the start time in milliseconds plus ".aac". The mix recorder gets only
			// the directory, and its file path is read back in stopRecording.
			fileName = System.currentTimeMillis() + fileExtension;
			// stopRecording measures the take's length against this start time.
			startTime = System.currentTimeMillis();
			if (useAdtsMixRecorder) {
				mixFilePath = audioDir;
				adtsMixRecorder = new AdtsMixRecoder(mixFilePath, this);
				adtsMixRecorder.setMaxDuration(maxDuration);
				adtsMixRecorder.startWorking();
			} else {
				audioRecorder = new ALAudioRecorder(activity, audioDir,
						fileName, maxDuration, this);
				audioRecorder.start();
			}
			showRecordTime(0);
		}
	}

	private void showView(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	private void hideView(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	private void setViewBackground(View view, int resId) {
		if (view != null) {
			view.setBackgroundResource(resId);
		}
	}

	/**
	 * Takes the path from whichever recorder ran; with the mix recorder it overrides any earlier
	 * value.
	 */
	private void stopRecording() {
		if (audioRecorder != null) {
			filePath = audioRecorder.getFilePath();
			audioRecorder.stop();
			audioRecorder = null;
		}
		if (useAdtsMixRecorder) {
			filePath = adtsMixRecorder.getGetFile().getAbsolutePath();
		}
		// The level bar drops to zero. The check below divides elapsed milliseconds into whole
		// seconds, so 1999 ms counts as 1 and is rejected, while 2000 ms counts as 2 and is kept.
		setRecordingBeat(0);
		// recordings of one second or less are rejected as too short
		if ((System.currentTimeMillis() - startTime) / 1000 > 1) {
			showSaveButton();
			hidePressToTalk();
			showPlayIdle();
			ignoreMusicStop = false;
		} else {
			// A rejected take keeps the talk button shown and the save button hidden, so it cannot
			// be saved.
			MyToastUtil.getInstance().showToastOnCenter(
					activity.getString(R.string.speaktimeisshort));
			clearRecordTime();
		}
	}

	/**
	 * A tap during playback stops and drops the player, and the next tap starts afresh from
	 * filePath. If a player exists but is not playing, the tap does nothing.
	 */
	private void togglePlayback() {
		if (audioPlayTask != null) {
			if (audioPlayTask.isPlaying()) {
				audioPlayTask.stop();
				audioPlayTask = null;
			}
		} else {
			audioPlayTask = new ALAudioPlayTask(activity, filePath, this);
			audioPlayTask.Play();
		}
	}

	/**
	 * Down starts the music control service and a new take. Up or cancel stops the service and
	 * asks the mix recorder to stop.
	 */
	private void handleTouchAction(int action) {
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			App.startMusicControlService();
			startRecording();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			App.stopMusicControlService();
			if (adtsMixRecorder != null) {
				adtsMixRecorder.stopWorking();
			}
			break;
		}
	}

	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			handleTouchAction(event.getAction());
			// Returning false leaves the event unconsumed, so the view's own touch handling still
			// runs.
			return false;
		}
	};
	private View.OnClickListener playListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			togglePlayback();
		}
	};
	private View.OnClickListener recallListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			resetView();
		}
	};
	private View.OnClickListener saveListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			saveRecording();
		}
	};
	/**
	 * Dismissing goes through onDismiss, so this close also resets the view and notifies the
	 * callback.
	 */
	private View.OnClickListener closeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (recordWindow.getWindow() != null) {
				recordWindow.getWindow().dismiss();
			}
		}
	};
}
