/*
 * Records a push-to-talk voice clip while a view is held, shows a level meter and elapsed seconds,
 * and hands the finished file to the caller's Handler and to a broadcast. Pressing creates a temp
 * file under App.AUDIO_PATH, starts the recorder, polls amplitude every 250 ms and ticks once a
 * second, stopping on its own at maxDuration. Releasing stops recording and, for holds of at least
 * two whole seconds, sends RECORDING_FINISH, which measures the file off the main thread and then
 * notifies uiHandler. The listeners, timers and callbacks share recordFile, isRecording,
 * maxDurationReached and stopRequested.
 */
package com.elvavan.cnmeach.common.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.module.piazza.PlazaFragment;

import java.io.File;
import java.io.IOException;

public class ChatRecordUtil {

	private String logTag = "ChatRecordUtil";
	private VideoRecorder recorder = new VideoRecorder();
	/**
	 * A null suffix makes File.createTempFile end each file name in ".tmp".
	 */
	private static final String tempFileSuffix = null;
	private File recordDir;
	private File recordFile;
	private View touchView;
	private Context context;
	/**
	 * Created in getVideoTime only to read the file's length, then released and set back to null.
	 */
	MediaPlayer mediaPlayer = null;

	/**
	 * Press and release times in milliseconds; their difference decides whether a clip is long
	 * enough to send.
	 */
	private long startTime = 0;
	private long endTime = 0;

	/**
	 * 是否已请求停止录音。
	 */
	private boolean stopRequested = false;

	/**
	 * 每次按下递增，旧的计时线程据此退出。
	 */
	private volatile int recordSession = 0;

	/**
	 * Set while a recording runs; the amplitude loop is started only when this is false, and every
	 * stop path clears it.
	 */
	boolean isRecording = false;
	/**
	 * Set when a timer stops the recorder at maxDuration, so the release that follows skips its
	 * own length check and finish message, which the timer already sent.
	 */
	boolean maxDurationReached = false;

	/**
	 * Message codes for amplitudeHandler; RECORDING_INTENSITY also goes to uiHandler with arg1
	 * holding elapsed seconds, and RECORDING_FINISH with arg1 holding the measured seconds and obj
	 * the file path.
	 */
	public final int ACTION_EXECUTE_LAMP_ANIMATION = 1;
	public final int RECORDING_INTENSITY = 2;
	public final int RECORDING_FINISH = 3;

	/**
	 * Created only by initThrowBallData and used only by the throw-ball path to run elapsedTicker.
	 */
	private Handler timerHandler;
	private Handler uiHandler;
	private View indicatorView;
	private int elapsedSeconds;
	private static final int MAX_DURATION_SECONDS =40;
	/**
	 * Limit in seconds shared by both timers: a clip held past 40 s is cut at 40.
	 */
	private int maxDuration=MAX_DURATION_SECONDS;
	// 显示振幅大小的控件与它的窗口类型dialog
	private LinearLayout levelContainer;

	/**
	 * Handles one-off level updates, the self-repeating 250 ms amplitude poll, and the
	 * end-of-recording step.
	 */
	private Handler amplitudeHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ACTION_EXECUTE_LAMP_ANIMATION:
				showAmplitudeLevel(msg.arg1);
				break;
			case RECORDING_INTENSITY:
				if (recorder != null) {
					// Scales the peak reading to a count of lit images: 16384 gives
					// 16384*8/32768+1 = 5, and 0 gives 1.
					int amplitude = recorder.getMaxAmplitude() * 8 / 32768 + 1;
					showAmplitudeLevel(amplitude);
					// Re-posting keeps the poll going every 250 ms until a stop path removes
					// pending RECORDING_INTENSITY messages.
					amplitudeHandler.sendEmptyMessageDelayed(RECORDING_INTENSITY, 250);
				}

				break;
			case RECORDING_FINISH:
				setIndicatorVisible(false);
				// Measurement runs only when a file was created and still exists; otherwise only
				// the indicator is hidden.
				if (recordFile != null && recordFile.exists()) {
					getVideoTime();

					if (levelContainer == null)
						return;
					if (levelContainer.getChildCount() > 0)
						levelContainer.removeAllViews();
				}
				break;
			}
		}

	};

	/**
	 * Measures recordFile's length in whole seconds on a background task and reports it: a result
	 * of 0 sends what 1 to uiHandler, any other value sends RECORDING_FINISH and broadcasts the
	 * file. recordFile and uiHandler must already be set.
	 */
	public void getVideoTime() {

		new AsyncTask<String, Integer, Integer>() {

			@Override
			protected Integer doInBackground(String... params) {
				long duration = 0;
				int time = 0;
				boolean failed = false;
				try {
					// A new player is built for each call, since the end of the task releases it
					// and resets the field to null.
					if (null == mediaPlayer) {

						mediaPlayer = new MediaPlayer();
						Log.v(logTag, "文件playingFile:" + recordFile.getCanonicalPath());
						try {
							mediaPlayer.setDataSource(recordFile.getCanonicalPath());
							mediaPlayer.prepare();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
							failed = true;
						} catch (IllegalStateException e) {
							e.printStackTrace();
							failed = true;
						} catch (IOException e) {
							e.printStackTrace();
							failed = true;
						}

					}
					
					duration = mediaPlayer.getDuration();
					// Integer division drops the fraction: 2999 ms gives 2.
					time=(int) (duration/1000);

				} catch (Exception e) {
					e.printStackTrace();
					time = 0;
				}
				// Durations outside 1..50 seconds are reported as 1. For example, 500 ms truncates
				// to 0 and becomes 1, while 40000 ms gives 40. A file the player cannot prepare
				// gives 0 and is not sent.
				if (time < 1 || time > 50)
					time = 1;
				if (failed)
					time = 0;

				String totaltime = String.valueOf(time);

				mediaPlayer.release();
				mediaPlayer = null;
				return time;
			}

			@Override
			protected void onPostExecute(Integer result) {
				// A zero result stops here, with no RECORDING_FINISH and no broadcast.
				if (result == 0) {
					uiHandler.sendEmptyMessage(1);
					return;
				}
				Message msg = uiHandler.obtainMessage();
				msg.what = RECORDING_FINISH;
				msg.arg1 = result;
				msg.obj = recordFile.getAbsolutePath();
				uiHandler.sendMessage(msg);
				sendRecordBroadcast(recordFile.getAbsolutePath());
				super.onPostExecute(result);
			}
		}.execute("");

	}

	// 用户触摸语音录音按扭事件监听器
	private View.OnTouchListener voiceTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The press does all setup and the release all teardown; both branches return false.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// 开始记录语音，便生成语音文件
				setIndicatorVisible(true);
				// what 0 goes to the caller's handler on every press, before the storage check.
				uiHandler.sendEmptyMessage(0);
				startTime = System.currentTimeMillis();
				// Recording needs mounted external storage; without it a toast is shown, what 1
				// goes to uiHandler and nothing is recorded.
				boolean sdCardExit = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断是否有SD卡

				try {
					if (!sdCardExit) {
						// 显示请插入SD卡的TOAST
						MyToastUtil.getInstance().showToastOnCenter(context.getResources().getString(R.string.strchatroomthreemainjustsdcardmaybeprohibited)); // 请插入SD卡确认你的SD卡是否允许被使用
						uiHandler.sendEmptyMessage(1);
						return false;
					}

					recordDir = new File(App.AUDIO_PATH);
					if (!recordDir.exists()) {
						recordDir.mkdirs();
					}

					// Cleared first, so if createTempFile throws, a later RECORDING_FINISH finds
					// no file and does not measure one.
					recordFile = null;

					String audioFileDir = App.AUDIO_PATH;
					File audiofile = new File(audioFileDir);
					if (!audiofile.exists()) {
						audiofile.mkdirs();
						Log.v(logTag, "创建录音文件！" + audiofile.exists());
					}
					recordFile = File.createTempFile("videorecorder", tempFileSuffix, recordDir);
					stopRequested = false;
					// Capturing the incremented counter ties the timer thread started below to
					// this press.
					final int session = ++recordSession;
					// Polling only starts when not already recording, so a second press
					// does not queue a second amplitude loop.
					if (!isRecording) {
						isRecording = !isRecording;
						maxDurationReached = false;
						amplitudeHandler.sendEmptyMessage(RECORDING_INTENSITY);
					}
					// Counts i from 0 to maxDuration about once a second and sends each value to
					// uiHandler, so a full-length clip reports 0, 1, ... 40.
					new Thread(new Runnable() {

						@Override
						public void run() {
							for (int i = 0; i <= maxDuration; i++) {
								// A newer press or a failed start has moved recordSession on, so
								// this thread ends without touching the recorder.
								if (session != recordSession) {
									break;
								}
								// A release sets this flag; the thread consumes it and ends.
								if (stopRequested) {
									stopRequested = false;
									break;
								}
								try {
									// On the last pass the clip is cut: the recorder stops,
									// polling is cancelled and RECORDING_FINISH is queued, and the
									// final count is still sent below.
									if (i == maxDuration) {
										recorder.stopRecording();
										maxDurationReached = true;
										amplitudeHandler.sendEmptyMessage(RECORDING_FINISH);
										amplitudeHandler.removeMessages(RECORDING_INTENSITY);
										uiHandler.removeMessages(RECORDING_INTENSITY);
										isRecording = false;
									}
									Message msg = uiHandler.obtainMessage();
									msg.what = RECORDING_INTENSITY;
									msg.arg1 = i;
									uiHandler.sendMessage(msg);
									Thread.sleep(1000);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

					}).start();

					// If the recorder cannot start, recordSession is bumped so the thread just
					// started exits, polling is cancelled, the file is deleted and what 1 goes to
					// uiHandler.
					try {
						recorder.startRecording(recordFile);
					} catch (Exception e) {
						e.printStackTrace();
						recordSession++;
						amplitudeHandler.removeMessages(RECORDING_INTENSITY);
						uiHandler.removeMessages(RECORDING_INTENSITY);
						isRecording = false;
						recordFile.delete();
						recordFile = null;
						uiHandler.sendEmptyMessage(1);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				// 录音完毕

				setIndicatorVisible(false);

				recorder.stopRecording();
				amplitudeHandler.removeMessages(RECORDING_INTENSITY);
				uiHandler.removeMessages(RECORDING_INTENSITY);
				isRecording = false;
				// Tells the voice timer thread to end at its next check, at most about a second
				// later.
				stopRequested = true;

				if (!maxDurationReached) {
					endTime = System.currentTimeMillis();
					// Whole seconds held: 1999 ms gives 1 and is rejected as too short, while 2000
					// ms gives 2 and is finished, so the real minimum is two seconds.
					long seconds = (endTime - startTime) / 1000;
					if (seconds > 1) {
						// 停止录音，要处理语音文件了
						// 先要把录音文件处理了，才能把文件发送出去
						// 在可用标识时 显示浮动图片以及发送语音按钮
						amplitudeHandler.sendEmptyMessage(RECORDING_FINISH);
					} else {
						// A too-short hold ends with a toast and what 1; the file is neither
						// measured nor broadcast.
						MyToastUtil.getInstance().showToastOnCenter(context.getResources().getString(R.string.strchatroomthreemainjusttouchrecordviocetime)); // 按住录音,不要松开 录音时间太短
						uiHandler.sendEmptyMessage(1);
					}
				}
			}

			// Returning false leaves the event to the view's own touch handling, so the release
			// branch runs only if the view accepts the press.
			return false;
		}

	};

	/**
	 * 扔球的触摸事件
	 */
	private View.OnTouchListener throwBallTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Same flow as voiceTouchListener, but elapsed time comes from elapsedTicker on
			// timerHandler instead of a thread, so initThrowBallData must have been called.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				PlazaFragment.stopPlazaAudioPlay();
				// 开始记录语音，便生成语音文件
				setIndicatorVisible(true);
				uiHandler.sendEmptyMessage(0);
				startTime = System.currentTimeMillis();
				boolean sdCardExit = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断是否有SD卡

				try {
					if (!sdCardExit) {
						// 显示请插入SD卡的TOAST
						MyToastUtil.getInstance().showToastOnCenter(context.getResources().getString(R.string.strchatroomthreemainjustsdcardmaybeprohibited)); // 请插入SD卡确认你的SD卡是否允许被使用
						uiHandler.sendEmptyMessage(1);
						return false;
					}

					recordDir = new File(App.AUDIO_PATH);
					if (!recordDir.exists()) {
						recordDir.mkdirs();
					}

					recordFile = null;

					String audioFileDir = App.AUDIO_PATH;
					File audiofile = new File(audioFileDir);
					if (!audiofile.exists()) {
						audiofile.mkdirs();
						Log.v(logTag, "创建录音文件！" + audiofile.exists());
					}
					recordFile = File.createTempFile("videorecorder", tempFileSuffix, recordDir);
					stopRequested = false;

					// Drops any tick still pending from an earlier press, so only one tick chain
					// runs.
					timerHandler.removeCallbacks(elapsedTicker);
					// The recorder starts before any state is set; if it throws, the catch below
					// skips the timer and the polling.
					recorder.startRecording(recordFile);
					elapsedSeconds = 0;
					isRecording = true;
					maxDurationReached = false;
					// First tick after one second; elapsedTicker then reposts itself.
					timerHandler.postDelayed(elapsedTicker, 1000);
					amplitudeHandler.sendEmptyMessage(RECORDING_INTENSITY);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				// 录音完毕
				timerHandler.removeCallbacks(elapsedTicker);
				setIndicatorVisible(false);

				recorder.stopRecording();
				amplitudeHandler.removeMessages(RECORDING_INTENSITY);
				uiHandler.removeMessages(RECORDING_INTENSITY);
				isRecording = false;
				stopRequested = true;

				// elapsedTicker sets maxDurationReached on this path, so a clip cut at the limit
				// is not finished twice.
				if (!maxDurationReached) {
					endTime = System.currentTimeMillis();
					long seconds = (endTime - startTime) / 1000;
					if (seconds > 1) {
						// 停止录音，要处理语音文件了
						// 先要把录音文件处理了，才能把文件发送出去
						// 在可用标识时 显示浮动图片以及发送语音按钮
						amplitudeHandler.sendEmptyMessage(RECORDING_FINISH);
					} else {
						MyToastUtil.getInstance().showToastOnCenter(context.getResources().getString(R.string.strchatroomthreemainjusttouchrecordviocetime)); // 按住录音,不要松开 录音时间太短
						uiHandler.sendEmptyMessage(1);
					}
				}
			}

			return false;
		}
	};

	private Runnable timeControlRunnable = new Runnable() {

		@Override
		public void run() {

			amplitudeHandler.postDelayed(this, 250);
		}
	};

	/**
	 * 扔球录音计时runnable
	 */
	private Runnable elapsedTicker = new Runnable() {
		@Override
		public void run() {
			// Counts 1, 2, ... up to maxDuration and sends each to uiHandler; at 40 it stops the
			// recorder, marks maxDurationReached and queues RECORDING_FINISH, then stops
			// reposting.
			elapsedSeconds += 1;
			try {
				if (elapsedSeconds == maxDuration) {
					recorder.stopRecording();
					maxDurationReached = true;
					amplitudeHandler.sendEmptyMessage(RECORDING_FINISH);
					amplitudeHandler.removeMessages(RECORDING_INTENSITY);
					uiHandler.removeMessages(RECORDING_INTENSITY);
					isRecording = false;
					timerHandler.removeCallbacks(elapsedTicker);
				}
				Message msg = uiHandler.obtainMessage();
				msg.what = RECORDING_INTENSITY;
				msg.arg1 = elapsedSeconds;
				uiHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 达到最长录音时间后不再继续计时
			if (elapsedSeconds < maxDuration) {
				timerHandler.postDelayed(this, 1000);
			}
		}
	};

	/**
	 * 初始化录音对象，并设置触摸时的监听事件。
	 * 
	 * @param touchView
	 *            触发录音的触摸事件的组件
	 * @param levelContainer
	 *            用于存放振幅图片的容器
	 */
	public void initData(Context context, View touchView, View indicatorView, LinearLayout levelContainer, Handler handler) {
		// Both init methods write the same fields, so the last call decides which listener and
		// views are in use; context, touchView and handler must be non-null.
		this.touchView = touchView;
		this.indicatorView = indicatorView;
		this.levelContainer = levelContainer;

		this.context = context;
		this.uiHandler = handler;
		this.touchView.setOnTouchListener(voiceTouchListener);
	}

	/**
	 * 初始化录音对象，并设置触摸时的监听事件。
	 * 
	 * @param touchView
	 *            触发录音的触摸事件的组件
	 * @param levelContainer
	 *            用于存放振幅图片的容器
	 */
	public void initThrowBallData(Context context, View touchView, View indicatorView, LinearLayout levelContainer, Handler handler) {
		this.touchView = touchView;
		this.indicatorView = indicatorView;
		this.levelContainer = levelContainer;

		this.context = context;
		this.uiHandler = handler;
		this.touchView.setOnTouchListener(throwBallTouchListener);
		// The voice path never creates this handler; only the throw-ball listener needs it.
		timerHandler = new Handler();
	}

	/**
	 * 录音开始时显示指示窗口；录音结束时隐藏指示窗口。
	 */
	private void setIndicatorVisible(boolean visible) {
		// A null indicator is skipped; GONE also frees the indicator's layout space.
		if (indicatorView != null) {
			if (visible)
				indicatorView.setVisibility(View.VISIBLE);
			else
				indicatorView.setVisibility(View.GONE);
		}
	}

	// 广播录音文件信息
	private void sendRecordBroadcast(String fileName) {

		// When sending is disabled, the caller's handler gets what 4 and no broadcast goes out.
		if (!App.isSendDataEnable()) {
			Message msg = uiHandler.obtainMessage();
			msg.what = 4;
			uiHandler.sendMessage(msg);
			return;

		}

		String recordFileName = "";
		String recordFilePath = "";
		// With no recordFile, both extras stay empty strings.
		if (recordFile != null) {

			recordFileName = recordFile.getName();
			recordFilePath = fileName;
		}
		Intent intent = new Intent(Events.ACTION_REQUEST_SET_VOICE_FILE_SCORE);
		intent.putExtra("fileUrl", recordFilePath);
		intent.putExtra("fileName", recordFileName);
		// The id is the absolute hash of the touch view followed by the literal digits 54321, e.g.
		// a hash of 123 gives "12354321".
		String viewId = Math.abs(touchView.hashCode()) + "54321";
		intent.putExtra("viewId", viewId);
		context.sendBroadcast(intent);

	}

	/**
	 * 显示音量大小。
	 * 
	 * @param amplitude
	 *            用于确定显示图片的等级。
	 */
	private void showAmplitudeLevel(int amplitude) {
		if (levelContainer == null)
			return;
		if (levelContainer.getChildCount() > 0)
			levelContainer.removeAllViews();

		// Rebuilds the meter on every call as eight images with the first amplitude of them lit: 3
		// lights images 1 to 3, values above 8 light all and 0 or less lights none.
		for (int i = 1; i <= 8; i++) {
			ImageView levelView = new ImageView(context);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(5, 0, 5, 0);
			levelView.setLayoutParams(layoutParams);
			levelContainer.addView(levelView);

			if (i <= amplitude)
				levelView.setBackgroundResource(R.drawable.voiceinputshowlighton);
			else
				levelView.setBackgroundResource(R.drawable.voiceinputshowlightoff);
		}
	}

}
