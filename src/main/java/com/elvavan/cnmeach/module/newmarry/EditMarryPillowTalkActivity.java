/*
 * Lets the user compose a "悄悄话" message either as text with at most one picture or as a recorded
 * voice clip, each on its own ViewPager page. onCreate calls setupView, which binds the views,
 * wires the title-bar submit button, builds both pages and creates the music player, in that
 * order. Submit uploads the chosen picture or voice file first, and each upload completion calls
 * sendMessage, which broadcasts the text, picture URL, voice URL and duration; onEventMainThread
 * then hides the progress and finishes or shows an error. Switching tabs clears the other page's
 * data, and currentTab decides which content is submitted.
 */
package com.elvavan.cnmeach.module.newmarry;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.adapter.MyPagerAdapter;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALTimeUtils;
import com.elvavan.cnmeach.common.util.FullyGridLayoutManager;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.Mylog;
import com.elvavan.cnmeach.common.util.PictureSelectorConfig;
import com.talrera.lib.media.MediaManager;
import com.talrera.lib.media.player.IMusicPlayerCallback;
import com.talrera.lib.media.player.IMusicPlayerEngine;
import com.talrera.lib.media.recorder.AudioRecorder;
import com.talrera.lib.media.recorder.IAudioRecorderEngine;
import com.talrera.lib.media.recorder.NoMusicControlCallBackFromRecorder;
import com.talrera.lib.upload.IUploadCallback;
import com.talrera.lib.upload.TalreraUploadManager;
import com.talrera.lib.upload.Type;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.dalrira.event.EditMarryPillowTalkEvent;

public class EditMarryPillowTalkActivity extends TitleBarActivity {
	public static final int STATE_IDLE= 0;
	public static final int STATE_PREPARING= 1;
	public static final int STATE_PLAYING= 2;
	public static final int STATE_PAUSE=3;
	/**
	 * Playback state that startMusic cycles IDLE → PLAYING → PAUSE → PLAYING; onMusicStop puts it
	 * back to IDLE so the next tap starts playback again.
	 */
	public int mPlayState = STATE_IDLE;
	public static final String TYPE_NORMAL_PIC = "pic";
	public static final String TYPE_VOICE = "voice";
	@BindView(R.id.rl_tab_imageText)
	RelativeLayout rlTabImageText;
	@BindView(R.id.rl_tab_voice)  RelativeLayout rlTabVoice;
	@BindView(R.id.tv_line_imageText)
	TextView tvLineImageText;
	@BindView(R.id.tv_line_voice)
	TextView tvLineVoice;
	@BindView(R.id.rl_layout_bg)	LinearLayout  rlLayoutBg;
	@BindView(R.id.view_line)
	View viewLine;
	@BindView(R.id.viewpager)
	ViewPager viewpager;
	@BindView(R.id.tv_tab_imageText) TextView tvTabImageText;
	@BindView(R.id.tv_tab_voice)
	TextView tvTabVoice;
	// ImageTextPage
	private View imageTextPage;
	private EditText textInput;
	private TextView wordCountText;
	private  GridImageAdapter imageAdapter;
	private RecyclerView recyclerView;
	/**
	 * Shared by submit, the upload callback and setTabChange. uploadedPicUrl first holds the local
	 * path from onActivityResult and is replaced by the server URL when the upload completes.
	 */
	private  String text,uploadedPicUrl,uploadedVoiceUrl;
	//VoicePage
	private View voicePage;
	private ImageView playIcon;
	private ImageView loadingImage;
	private ImageView clearButton;
	RelativeLayout playLayout;
	private LinearLayout playRow;
	/**
	 * Local path of the last accepted recording; an empty or null value makes voice submit refuse
	 * with a toast.
	 */
	private  String voicePath;
	TextView statusText;
	TextView timeText;
	TextView durationText;
	private  TextView voiceLengthText;
	ProgressBar recordProgress;
	ImageView micImage;
	private AnimationDrawable frameAnimation;
	private MyPagerAdapter  pagerAdapter;
	/**
	 * Index 0 is the image-text page and index 1 the voice page, matching currentTab and the tab
	 * header indices.
	 */
	private List<View> pages = new ArrayList<View>();
	private int currentTab = 0;
	Unbinder unbinder;
	/**
	 * Picker result list; onActivityResult replaces it and switching to the voice tab clears it.
	 */
	private List<LocalMedia> selectedMedia = new ArrayList<>();
	/**
	 * Length of the accepted recording in whole seconds, derived from the metadata duration in
	 * milliseconds divided by 1000.
	 */
	int voiceDuration = 0;
	IAudioRecorderEngine audioRecorder;
	IMusicPlayerEngine musicPlayer;
	/**
	 * Opens the picture picker with a limit of 1 and the current selection, whose result comes
	 * back through onActivityResult.
	 */
	private GridImageAdapter.onAddPicClickListener addPicListener = new GridImageAdapter.onAddPicClickListener() {
		@Override
		public void onAddPicClick() {
			PictureSelectorConfig.initMultiConfig(EditMarryPillowTalkActivity.this,1,selectedMedia);
		}
	};

	/**
	 * Tab header clicks only move the pager; the page change listener then updates currentTab and
	 * the tab styling.
	 */
	@OnClick({R.id.rl_tab_imageText,R.id.rl_tab_voice})
	@Override
	public void  onClick(View view){

		switch (view.getId()){
			case R.id.rl_tab_image_text:
				viewpager.setCurrentItem(0);
				break;
			case R.id.rl_tab_voice:
				viewpager.setCurrentItem(1);
				break;
			default:
				break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passes no main view; setupView sets the layout itself and runs all initialisation.
		setupView(null);
	}

	private void init() {
		leftUseImageButton(false);

		setLeftButtonClickListener( v->{
			finish();
		});

		rightUseImageButton(false);
		hideRightButton(false);

		setRightBtnClickListener(this);
		setRightButtonName("提交");
		enableSlidFinish(false);
		// Reads the trimmed text, then branches on currentTab. On tab 0 it needs text or a
		// picture; with pictures, each upload sends its own message on completion, e.g. one
		// picture gives sendMessage(text, url, "", 0), while text alone is sent at once. On tab 1
		// it needs a recording and uploads it as voice.
		setRightBtnClickListener( view ->{
			text = textInput.getText().toString().trim();
			if(currentTab == 0) {
				if (TextUtils.isEmpty(text) && selectedMedia.size()==0) {
					MyToastUtil.getInstance().showCenterToastOnCenter("请输入文字或上传图片后再提交");
					return;
				}


				if(selectedMedia.size()>0){
					for(int i=0;i<selectedMedia.size();i++) {
						uploadFile(selectedMedia.get(i).getPath(),TYPE_NORMAL_PIC);
					}
				}else{
					sendMessage(text,uploadedPicUrl,uploadedVoiceUrl,voiceDuration);
				}
			}else{
				if(TextUtils.isEmpty(voicePath)){
					MyToastUtil.getInstance().showCenterToastOnCenter("请录制语音后再提交");
					return;
				}
				uploadFile(voicePath,TYPE_VOICE);
			}
		});
	}


	/**
	 * Returning true without calling super consumes the second-finger-down event, so no child
	 * view, including the press-and-hold mic, receives it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Logger.d("event:" + ev.getAction());
		if (ev.getAction() == MotionEvent.ACTION_POINTER_2_DOWN) {
			//第二根手指按下时拦截
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful picker results are handled; a cancelled picker leaves the previous
		// selection in place.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case PictureConfig.CHOOSE_REQUEST:
					// The returned list replaces the field object, which is why the adapter is
					// given the list again below.
					selectedMedia = PictureSelector.obtainMultipleResult(data);
					for(LocalMedia localMedia:selectedMedia){
						Log.i("图片-----》", localMedia.getPath());
						// With a selection limit of 1 this stores the path of the single picked
						// item, and the upload later overwrites it with the URL.
						uploadedPicUrl  = localMedia.getPath();
					}
					imageAdapter.setList(selectedMedia);
					imageAdapter.notifyDataSetChanged();
					break;
				default:
					break;
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the ButterKnife bindings and stops any playback so the player does not keep
		// running after the screen is gone.
		unbinder.unbind();
		if (musicPlayer != null) {
			musicPlayer.stop();
		}
	}
	/**
	 * Receives the send result after sendMessage's broadcast and always dismisses the loading
	 * progress first. Code 0 shows success and closes the screen, 101, 102 and 999 show their
	 * string resources, and any other code only hides the progress.
	 */
	public void onEventMainThread(EditMarryPillowTalkEvent event) {
		dismissLoadingProgress();
		switch (event.code) {
			case 0:
				MyToastUtil.getInstance().showToastOnCenter("提交成功");
				finish();
				break;
			case 101:
				MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.personal_data_out_nickname_name));
				break;
			case 102:
				MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.personal_data_out_ininvalid));
				break;
			case 999:

				MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.login_fail));
				break;
		}
	}

	/**
	 * Styles the selected tab and clears the data of the other page, so a submit carries only one
	 * kind of content. Selecting 0 drops the recording and hides the play row; selecting 1 drops
	 * the text and picture and hides the keyboard.
	 */
	public void setTabChange(int position){

		switch(position){
			case 0:
				tvTabImageText.setTextColor(getResources().getColor(R.color.hot_red));
				tvTabVoice.setTextColor(getResources().getColor(R.color.search_tv_bg_disable));
				tvLineImageText.setVisibility(View.VISIBLE);
				tvLineVoice.setVisibility(View.GONE);
				uploadedVoiceUrl = "";
				voiceDuration =0;
				playLayout.setVisibility(View.GONE);
				voicePath = "";
				durationText.setText("");
				break;

			case 1:
				tvTabImageText.setTextColor(getResources().getColor(R.color.search_tv_bg_disable));
				tvTabVoice.setTextColor(getResources().getColor(R.color.hot_red));
				tvLineImageText.setVisibility(View.GONE);
				tvLineVoice.setVisibility(View.VISIBLE);
				text = "";
				uploadedPicUrl = "";
				textInput.setText("");
				selectedMedia.clear();
				imageAdapter.notifyDataSetChanged();
				// getCurrentFocus can return null when nothing has focus, so the resulting
				// exception is caught instead of crashing the tab switch.
				try {
					App.imm.hideSoftInputFromWindow(this.getCurrentFocus()
							.getWindowToken(), 0);
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
		}
	}

	/**
	 * Order matters: the content view must be set before ButterKnife.bind, and binding must happen
	 * before init and initPages, which use the bound views and the pages' views.
	 */
	@Override
	protected void setupView(View mainView){
		super.setupView(mainView);
		App.registerActivity(this,
				EditMarryPillowTalkActivity.class.getSimpleName());
		setTitleBarActivityContentView(R.layout.activity_edit_marry_pillow_talk);

		unbinder = ButterKnife.bind(this);

		this.setCenterTextViewMessage("悄悄话");
		init();
		initPages();
		initMusicPlayer();

	}

	/**
	 * 播放/暂停/恢复对应的URL
	 * @param url
	 */
	public void startMusic(String url) {


		// The url is used only when starting from IDLE; in the other states the same call pauses
		// or resumes whatever is already loaded.
		if(musicPlayer!=null){
			switch (mPlayState) {

				case STATE_IDLE:
					musicPlayer.play(url);
					mPlayState = STATE_PLAYING ;
					break;
				case STATE_PLAYING:
					musicPlayer.pause();
					mPlayState = STATE_PAUSE;
					break;
				case STATE_PAUSE:
					musicPlayer.resume();
					mPlayState = STATE_PLAYING ;
					break;
				default:
					break;
			}
		}
	}

	private void initVoicePage(){
		playLayout  = (RelativeLayout)voicePage.findViewById(R.id.layout_play);
		playRow = (LinearLayout) voicePage.findViewById(R.id.play_icon_outer_layer);
		playIcon = (ImageView) voicePage.findViewById(R.id.play_icon);
		playIcon.setBackgroundResource(R.drawable.voice_anim_l);
		// The play icon's background is the frame animation, so later start and reset calls act on
		// this drawable.
		frameAnimation = (AnimationDrawable) playIcon.getBackground();

		loadingImage = (ImageView) voicePage.findViewById(R.id.loading);
		clearButton = (ImageView) voicePage.findViewById(R.id.btn_clear);
		durationText = (TextView) voicePage.findViewById(R.id.tv_duration);
		statusText = (TextView) voicePage.findViewById(R.id.tv_status);
		timeText = (TextView) voicePage.findViewById(R.id.time);
		voiceLengthText = (TextView) voicePage.findViewById(R.id.tv_voice_length);
		recordProgress = (ProgressBar) voicePage.findViewById(R.id.progressBar);
		micImage = (ImageView) voicePage.findViewById(R.id.mic_image);
		micImage.setOnTouchListener(recordTouchListener);
		playRow.setOnClickListener(v -> {
			startMusic(voicePath);
		});
		// Resets the same recording fields as switching to tab 0, so voice submit then refuses
		// until a new clip is recorded.
		clearButton.setOnClickListener(v -> {
			uploadedVoiceUrl = "";
			voiceDuration = 0;
			playLayout.setVisibility(View.GONE);
			voicePath = "";
			durationText.setText("");
		});
	}

	/**
	 * Stops the frame animation, selects frame 0 and invalidates it, so the icon shows its first
	 * frame rather than a mid-animation one.
	 */
	private void resetPlayAnimation() {
		if (frameAnimation != null) {
			frameAnimation.stop();
			frameAnimation.selectDrawable(0);
			frameAnimation.invalidateSelf();
			if (playIcon != null) {
				playIcon.clearAnimation();
			}
		}
	}
	private void initPages(){
		// A limit of 2 keeps both pages alive, so their views and entered content persist while
		// swiping.
		viewpager.setOffscreenPageLimit(2);
		imageTextPage =  getLayoutInflater().inflate(R.layout.view_imagetext_page, null);//发表图文布局
		pages.add(imageTextPage);
		voicePage =  getLayoutInflater().inflate(R.layout.view_voice_page, null );
		pages.add(voicePage);
		pagerAdapter = new MyPagerAdapter(pages);
		viewpager.setAdapter(pagerAdapter);
		viewpager.addOnPageChangeListener(new PageChange());

		// The page views must be inflated before these lookups, and both pages must be set up
		// before setTabChange, which touches textInput, playLayout and durationText.
		initImageTextPage();
		initVoicePage();
		setTabChange(currentTab);
		viewpager.setCurrentItem(currentTab);

	}

	/**
	 * Keeps currentTab in step with the visible page; the submit handler reads it to choose
	 * between picture and voice.
	 */
	private class PageChange implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0){

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2){

		}

		@Override
		public void onPageSelected(int arg0) {

			currentTab = arg0;
			setTabChange(arg0);
		}

	}

	private void initImageTextPage(){
		textInput = (EditText) imageTextPage.findViewById(R.id.send_msg_edittext);
		wordCountText = (TextView) imageTextPage.findViewById(R.id.send_blog_word_count_TextView);
		recyclerView = (RecyclerView) imageTextPage.findViewById(R.id.recyclerView);
		// Three-column grid with a selection maximum of 1, so it holds one picture plus the add
		// button.
		FullyGridLayoutManager manager = new FullyGridLayoutManager(EditMarryPillowTalkActivity.this, 3, GridLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(manager);
		imageAdapter = new GridImageAdapter(this, addPicListener);
		imageAdapter.setList(selectedMedia);
		imageAdapter.setSelectMax(1/* 最多可选择的图片数 */);
		recyclerView.setAdapter(imageAdapter);
		// Tapping a picture opens the library preview only when its type code is 1; other items do
		// nothing.
		imageAdapter.setOnItemClickListener((position, v) -> {
			if (selectedMedia.size() > 0) {
				LocalMedia media = selectedMedia.get(position);
				String pictureType = media.getPictureType();
				int mediaType = PictureMimeType.pictureToVideo(pictureType);
				if (mediaType == 1) {
					// 预览
					PictureSelector.create(EditMarryPillowTalkActivity.this).externalPicturePreview(position, selectedMedia);
				}
			}
		});
		textInput.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int editStart ;
			private int editEnd;
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				temp = charSequence;
			}

			// Shows an "n/300" counter and enforces the 300-character limit. Typing a 301st
			// character at the end gives editStart 301, so range 300–301 is deleted and the cursor
			// goes to 300; setText runs the watcher again, but length 300 does not trigger another
			// deletion.
			@Override
			public void afterTextChanged(Editable editable) {
				editStart = textInput.getSelectionStart();
				editEnd = textInput.getSelectionEnd();
				wordCountText.setText(editable.length() + "/300");
				if (temp.length() > 300) {
					MyToastUtil.getInstance()
							.showToastOnCenter(
									getResources().getString(
											R.string.blog_content_num_big));
					int cursor = editStart - 1;
					editable.delete(editStart - 1, editEnd);
					textInput.setText(editable);
					textInput.setSelection(cursor);
				}
			}
		});

	}

	/**
	 * Returns the clip duration in milliseconds from the file metadata, or 0 for an empty path,
	 * missing metadata or any exception; the retriever is always released.
	 */
	final int getAudioDuration(String src){
		int duration = 0;
		try {
			if(!TextUtils.isEmpty(src)){
				MediaMetadataRetriever retr = new MediaMetadataRetriever();
				try {
					retr.setDataSource(src);
					String time  = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
					Logger.d("ccc:duration:" + time);
					if(!TextUtils.isEmpty(time)){
						duration = Integer.parseInt(time);
					}
				} finally {
					retr.release();
				}
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		return duration;
	}
	/**
	 * Set when the finger is lifted outside the cancel area, and read in onRecordStop to discard
	 * that recording without the "too short" warning.
	 */
	Boolean cancelled =false;
	/**
	 * Press-and-hold recorder on the mic image: DOWN creates and starts a new recorder and UP or
	 * CANCEL stops it. The recorder callbacks update the hint, progress and mic scale, and decide
	 * whether the clip is kept.
	 */
	private View.OnTouchListener recordTouchListener = new View.OnTouchListener() {
		boolean cancelling = false;
		long pressTime = 0;
		String  countdownText = "00:00";

		// Uses view-local coordinates: inside means 0 to 107dp horizontally and from 50px above
		// the top to 50px below 95dp. For example, y = -60 is outside, so releasing there cancels.
		private boolean isOutOfCancelArea( int x, int y) {
			boolean rslt = (x < 0 || x > App.dip2px(107) || y < -50
					|| y > App.dip2px(95) + 50);
			return rslt;
		}
		public MotionEvent mEvent;
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Any playing preview is stopped before handling the touch, so playback and recording
			// do not overlap.
			if (musicPlayer != null && musicPlayer.isPlaying()) {

				musicPlayer.stop();
			}
			mEvent = event;
			// Updated on every event, including moves, so the amplitude callback can switch
			// between the swipe-to-cancel and release-to-cancel hints.
			if (isOutOfCancelArea((int) event.getX(), (int) mEvent.getY())) {
				cancelling = true;
			} else {
				cancelling = false;
			}

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					cancelled = false;
					pressTime = System.currentTimeMillis();
					countdownText = "00:00";
					statusText.setText("上滑取消（" + countdownText + "”）");
					// The 60000 limit matches the progress formula below, where 30 seconds gives
					// 30*100*1000/60000 = 50 percent. From 50 seconds on, the hint and bar turn
					// red.
					audioRecorder = MediaManager.createAmrRecoder(60000, new NoMusicControlCallBackFromRecorder() {
						@Override
						public void onRecording() {
							Logger.e("test onRecording");
							timeText.setText("00:00");
							recordProgress.setProgress(0);
							micImage.setScaleX(1);
							micImage.setScaleY(1);
						}

						@Override
						public void onAudioProgressChanged(int progressInSeconds) {
							Logger.e("test onAudioProgressChanged");
							if (progressInSeconds < 50) {
								statusText.setTextColor(getResources().getColor(R.color.white_color));
								recordProgress.setBackground(ContextCompat.getDrawable(EditMarryPillowTalkActivity.this, R.drawable.rectangle_round_blue));
							} else {
								statusText.setTextColor(getResources().getColor(R.color.red_color));
								recordProgress.setBackground(ContextCompat.getDrawable(EditMarryPillowTalkActivity.this, R.drawable.rectangle_round_red));
							}
							// Splits seconds into minutes and seconds, e.g. 75 becomes 1 and 15.
							countdownText = String.format(getResources().getString(R.string.common_publicroom_swipe_cancel_time), progressInSeconds / 60, progressInSeconds % 60);
							int progress = (int) ((progressInSeconds * 100 * 1000) / (60000));
							recordProgress.setProgress(progress);
						}

						@Override
						public void onAudioMaxDurationReached() {

						}

						@Override
						public void onRecordStop(File audioFile) {
							Logger.e("test onRecordStop");
							// Keeps the clip only if progress moved, the press lasted over one
							// second, it was not cancelled and the metadata duration exceeds 1 ms.
							// It is also stored only when App.isNetWorkAviable is true; e.g. 3500
							// ms gives voiceDuration 3.
							if (recordProgress.getProgress() > 0 && (System.currentTimeMillis() - pressTime > 1000) && !cancelled && getAudioDuration(audioFile.getAbsolutePath())>1) {
								statusText.setText("开始录制");

								if (App.isNetWorkAviable) {
									voiceDuration = getAudioDuration(audioFile.getAbsolutePath())/1000;
									voicePath = audioFile.getAbsolutePath();
									playLayout.setVisibility(View.VISIBLE);
									durationText.setText( ALTimeUtils.formatPlazaAudioTime(voiceDuration));
								}
							} else {
								if (!cancelled) {
									statusText.setText("录制时长过短");
									Toast.makeText(EditMarryPillowTalkActivity.this, "录制时长过短", Toast.LENGTH_SHORT).show();
								}
							}
							// Runs for both kept and rejected clips so the next press starts from
							// a clean timer, bar and mic size.
							timeText.setText("00:00");
							recordProgress.setProgress(0);
							micImage.setScaleX(1);
							micImage.setScaleY(1);

						}

						@Override
						public void onAudioError(AudioRecorder.ALAudioRecordErroCode error) {
							Logger.e("test onAudioError");
							dismissLoadingProgress();
							timeText.setText("00:00");
							micImage.setScaleX(1);
							micImage.setScaleY(1);
							recordProgress.setProgress(0);
							dismissLoadingProgress();
						}

						@Override
						public void onAudioAmplitudeChanged(int amplitude) {
							if (amplitude == 0) {
								micImage.setScaleX(1);
								micImage.setScaleY(1);
								return;
							}
							System.out.println("onAudioAmplitudeChanged:" + amplitude);
							// Scales the mic with loudness: a factor of 5 gives 1.5, and the scale
							// is capped at 2.
							double factor = amplitude / App.dip2px(250);
							float scaleFactor = (float) (factor * 0.1 + 1);
							if (scaleFactor > 2) {
								scaleFactor = 2;
							}
							micImage.setScaleX(scaleFactor);
							micImage.setScaleY(scaleFactor);
							if(cancelling){
								statusText.setText("松开取消（" + countdownText + "”）");
								micImage.setImageResource(R.drawable.microphone_cancel);
							}else{
								statusText.setText("上滑取消（" + countdownText + "”）");
								micImage.setImageResource(R.drawable.microphone);
							}
						}
					});
					audioRecorder.start();

					break;
				// A cancelled gesture is handled like a release, so the recorder is stopped either
				// way and the cancel-area check decides whether the clip is discarded.
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					if (isOutOfCancelArea((int) event.getX(),
							(int) event.getY())) {
						cancelled = true;
						statusText.setText("已取消发送");
					}
					audioRecorder.stop();
					break;

			}
			// Consuming every event keeps the move and up events coming to this listener for the
			// whole gesture.
			return true;
		}
	};
	/**
	 * The callbacks keep mPlayState and the play animation in step with the player; the instance
	 * is stopped in onDestroy and before recording.
	 */
	private void initMusicPlayer(){
		musicPlayer = MediaManager.createMusicPlayer(this, new IMusicPlayerCallback() {
			@Override
			public void onMusicStop() {

				mPlayState = STATE_IDLE;
				// Restores the full length as the label once playback ends, replacing the
				// countdown.
				durationText.setText(voiceDuration+"\"");
				Logger.i("--onMusicStop----->>");
				if (playIcon != null) {
					resetPlayAnimation();
				}

			}

			@Override
			public void onMusicProgressChanged(int positionInSeconds) {
				Logger.i("--onMusicProgressChanged----->>" + positionInSeconds);
				// Shows the remaining time, e.g. a 10-second clip at position 3 shows 7. Positions
				// past voiceDuration are ignored so the value never goes negative.
				if(voiceDuration>= positionInSeconds) {
					durationText.setText((ALTimeUtils.formatPlazaAudioTimeForCountDown(voiceDuration - positionInSeconds)));
				}

			}

			@Override
			public void onMusicPlay() {
				Logger.i("--onMusicPlay----->>");
				if (playIcon != null) {
					if (frameAnimation != null) {
						// A running animation is reset to frame 0 first, so each play starts the
						// animation from its beginning.
						if (frameAnimation.isRunning()) {
							resetPlayAnimation();
						}
						frameAnimation.start();
					}
				}
			}

			@Override
			public void onMusicPause() {

				if (playIcon != null) {
					resetPlayAnimation();
				}
			}

			@Override
			public void onMusicError() {
				Logger.i("--onMusicError----->>");
			}
		});
	}

	/**
	 * 发送消息
	 *
	 */
	private void sendMessage(String txt,String pic,String audio,int timelen) {
		// The progress shown here stays up until onEventMainThread or an upload failure dismisses
		// it.
		showLoadingProgress();
		Intent intent = new Intent();
		intent.setAction(Events.ACTION_REQUEST_SEND_LOVE_MSG);
		intent.putExtra("txt", txt);
		intent.putExtra("pic", pic);
		intent.putExtra("audio", audio);
		// timelen is sent as a string of whole seconds, while the other extras are passed as
		// given, possibly empty.
		intent.putExtra("timelen", "" + timelen);
		sendBroadcast(intent);
	}
	/**
	 * A null path does nothing, and a missing file shows a toast and hides the progress. The type
	 * picks the upload command and extension, with any unknown type treated as a picture.
	 */
	private void uploadFile(String filePath, String type) {
		if (filePath != null) {
			showLoadingProgress();
			File file = new File(filePath);
			if (!file.exists()) {
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.plz_file_not_exist));
				dismissLoadingProgress();
				return;
			}
			String cmd;
			String ext;
			switch (type) {
				case TYPE_VOICE:
					cmd = "AudioServlet";
					ext = "aac";
					break;
				case TYPE_NORMAL_PIC:
					cmd = "PhotoServlet";
					ext = "jpg";
					break;
				default:
					cmd = "PhotoServlet";
					ext = "jpg";
					break;
			}
			Type uploadType = new Type(cmd, ext, "imeach");
			TalreraUploadManager.createQiniuUpload(
					App.serverInfo.getUploadUrl(), uploadType)
					.upload(null, file.getAbsolutePath(), new IUploadCallback() {
				@Override
				public void onComplete(String url) {
					Mylog.e("TitleBarActivity", "----onComplete----" + url);
					if(TextUtils.equals(TYPE_NORMAL_PIC,type)){
						uploadedPicUrl = url;
					}else{
						uploadedVoiceUrl = url;
					}
					sendMessage(text,uploadedPicUrl,uploadedVoiceUrl,voiceDuration);
				}

				@Override
				public void onUploadFail(int res) {
					Mylog.e("TitleBarActivity", "----onUploadFail----");
					dismissLoadingProgress();
				}
			});
		}
	}


}
