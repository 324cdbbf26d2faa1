/*
 * Plays an introduction video from the local file VideoIntroduceManager reports, then continues
 * the startup flow. Skipping, the end of playback, a result from another activity, or a missing
 * file all call enterNextPage. When opened from the about page, enterNextPage only closes the
 * screen. Otherwise it chooses the next screen by the same App flags as the advertisement cover.
 */
package com.elvavan.cnmeach.module.startup;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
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

public class AudioIntroduceActivity extends BaseActivity implements View.OnClickListener {
	private boolean fromAbout;
	private Button skipButton;
	private VideoView videoView;

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		enterNextPage();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.skip:
			enterNextPage();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentRes(2131427363);
		ALlog.e("test AudioIntroduceActivity");
		fromAbout = getIntent().getBooleanExtra("from_about", false);
		skipButton = (Button) findViewById(R.id.skip);
		skipButton.setOnClickListener(this);
		videoView = (VideoView) findViewById(R.id.video);
		
		String localPath = VideoIntroduceManager.getInstance().getResFilePath();
		if (!TextUtils.isEmpty(localPath)) {
			videoView.setVideoPath(localPath);
			videoView.start();
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					enterNextPage();
				}
			});
		} else {
			// With no local file the screen leaves at once, still inside onCreate.
			enterNextPage();
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saving runs however the screen ends, including when it left straight from onCreate.
		VideoIntroduceManager.getInstance().save();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing keeps playback from continuing while another screen is in front.
		videoView.pause();
	}

	private void enterNextPage() {
		// Opened with from_about, the screen just closes and starts nothing, and the App flags
		// below are never read.
		if (fromAbout) {
			finish();
			return;
		}
		// Checks run in this order: a database upgrade goes to the upgrade screen; a logged-off
		// user or one with no username goes to the account screen; otherwise the main page opens,
		// or the guide on first use when App.isShowGuideActivity is set.
		Intent intent = new Intent();
		if (App.isDatabaseUpdate) {
			intent.setClass(this, UpgradeDataActivity.class);
		} else if (App.isUserLogoff) {
			intent.setClass(this, GetAccountActivity.class);
		} else {
			if (App.myAccount.getUsername() == null) {
				intent.setClass(this, GetAccountActivity.class);
			} else {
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
			}
		}
		startMyActivity(intent);
		finish();
	}

}
