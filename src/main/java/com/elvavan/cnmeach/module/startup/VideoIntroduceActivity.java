/*
 * Plays an introduction video, then forwards the user to the next startup screen. With the
 * "isintroduce" extra it plays the URI passed as "path" in introVideoView. Otherwise it plays the
 * file path from VideoIntroduceManager in videoView, or moves straight on when that path is empty.
 * Video completion, the skip button and a returned activity result all end in goNext, which picks
 * the next screen from App flags.
 */
package com.elvavan.cnmeach.module.startup;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.VideoIntroduceManager;
import com.elvavan.cnmeach.module.account.GetAccountActivity;
import com.elvavan.cnmeach.module.home.MainActivity;

public class VideoIntroduceActivity extends BaseActivity implements View.OnClickListener {
	private VideoView videoView;
	private VideoView introVideoView;
	private Button skipButton;
	private boolean fromAbout;

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		goNext();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.skip_btn:
			goNext();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		getWindow().setFormat(-3);
		setContentRes(R.layout.activity_video_introduce);
		ALlog.e("test VideoIntroduceActivity");
		// When true, goNext only closes this screen instead of routing onward.
		fromAbout = getIntent().getBooleanExtra("from_about", false);

		skipButton = (Button) findViewById(R.id.skip_btn);
		skipButton.setOnClickListener(this);

		videoView = (VideoView) findViewById(R.id.videoview);
		introVideoView = (VideoView) findViewById(R.id.introvideo);
		String path = VideoIntroduceManager.getInstance().getResFilePath();

		// Hides the default view so only introVideoView shows; the early return keeps the
		// manager's path from being used.
		if (getIntent().getBooleanExtra("isintroduce", false)) {
			videoView.setVisibility(View.GONE);
			Uri uri = getIntent().getParcelableExtra("path");
			introVideoView.setVideoURI(uri);
			introVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer arg0) {
					goNext();
				}
			});
			introVideoView.start();
			return;
		}

		if (!TextUtils.isEmpty(path)) {
			videoView.setVideoPath(path);
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer arg0) {
					goNext();
				}
			});
			videoView.start();
		} else {
			goNext();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		VideoIntroduceManager.getInstance().save();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only videoView is paused here; introVideoView is left as is.
		videoView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Checks are ordered: a pending database upgrade wins, then logoff, then whether a username is
	 * stored. The first-use and guide rules match UpgradeDataActivity, so both screens route a
	 * user alike. Example: first use with App.isShowGuideActivity false opens MainActivity with
	 * "first" set to true.
	 */
	private void goNext() {
		if (fromAbout) {
			finish();
			return;
		}

		Intent intent = new Intent();
		if (App.isDatabaseUpdate) {
			intent.setClass(this, UpgradeDataActivity.class);
		} else if (App.isUserLogoff) {
			intent.setClass(this, GetAccountActivity.class);
		} else if (App.myAccount.getUsername() != null) {
			if (!App.isFirstUse) {
				intent.setClass(this, MainActivity.class);
				intent.putExtra("first", true);
			} else {
				if (App.isShowGuideActivity) {
					intent.setClass(this, GuideActivity.class);
				} else {
					intent.setClass(this, MainActivity.class);
					intent.putExtra("first", true);
				}
			}
		} else {
			intent.setClass(this, GetAccountActivity.class);
		}
		startMyActivity(intent);
		finish();
	}

}
