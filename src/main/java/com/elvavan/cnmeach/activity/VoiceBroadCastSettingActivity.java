/*
 * Shows whether voice broadcast is on and lets the user ask for it to be flipped. A tap on the
 * toggle does not change the stored setting. Instead it broadcasts a privacy-settings update that
 * carries the opposite voice flag along with the other four stored flags. The status image is
 * redrawn from App.settings in onResume and through updateStatusImage. A receiver that holds this
 * activity listens for voice-broadcast-changed actions from onCreate until finish or onDestroy.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import net.dalrira.BroadcastActions;

public class VoiceBroadCastSettingActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Used both to register with App and to report this screen's state to the activity monitor in
	 * onStop and onDestroy.
	 */
	private final String tagName = "VoiceBroadCastSettingActivity";
	private RelativeLayout toggleLayout;
	private ImageView statusImage;
	/**
	 * Registered in onCreate and unregistered in finish or onDestroy, so it receives voice-broadcast changes
	 * only while this screen is open.
	 */
	private BroadcastReceiver stateReceiver = new VoiceBroadcastStateReceiver(this);

	private void initViews() {
		initTitleBar(2131165475);

		findViewById(R.id.leftLayout).setOnClickListener(this);
		toggleLayout = (RelativeLayout) findViewById(R.id.layout_on_toggle);
		statusImage = (ImageView) findViewById(R.id.iv_on_open_status);
		toggleLayout.setOnClickListener(this);

	}

	private void registerStateReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_VOICE_BROADCAST_CHANGED);
		registerReceiver(stateReceiver, filter);
	}

	/**
	 * Both finish and onDestroy call this, so the second call meets a receiver that is already
	 * unregistered; Android throws IllegalArgumentException then, and the catch absorbs it.
	 */
	private void unregisterStateReceiver() {
		try {
			unregisterReceiver(stateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the global setting on every call, so the image always matches the stored value rather
	 * than any local state; package-visible so other classes in the package can trigger a refresh.
	 */
	final void updateStatusImage() {
		if (App.settings.isVoiceBroadcastEnabled()) {
			statusImage.setImageResource(R.drawable.user_set_item_on);
		} else {
			statusImage.setImageResource(R.drawable.user_set_item_off);
		}
	}

	/**
	 * Copies the current stored values of the other four flags into the intent, so a receiver gets
	 * a complete settings set in which only showNewVoice differs.
	 */
	private void broadcastSettings(boolean showVoice) {
		Intent intent = new Intent(BroadcastActions.ACTION_UPDATE_PRIVACY_SETTINGS);
		intent.putExtra("showPic", App.settings.isShowPic());
		intent.putExtra("showDis", App.settings.isShowDistance());
		intent.putExtra("showStrangerpic", App.settings.isShowStrangerPic());
		intent.putExtra("isVisit", App.settings.isVisit());
		intent.putExtra("showNewVoice", showVoice);
		sendBroadcast(intent);
	}

	@Override
	public void exitScreen() {
		super.exitScreen();
	}

	@Override
	protected void resumeScreen() {
		super.resumeScreen();
	}

	@Override
	public void finish() {
		unregisterStateReceiver();
		super.finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.leftLayout:
			finish();
			break;
		case R.id.layout_on_toggle:

			// Requests the inverse of the stored value, e.g. enabled sends false; the image
			// changes only once the stored setting changes and updateStatusImage runs.
			if (App.settings.isVoiceBroadcastEnabled()) {
				broadcastSettings(false);
			} else {
				broadcastSettings(true);
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, tagName);
		setContentLayout(R.layout.activity_voice_broadcast_setting);

		initViews();
		registerStateReceiver();
	}

	@Override
	protected void onDestroy() {
		unregisterStateReceiver();
		super.onDestroy();
		App.get((Context) this).getActivityMonitor().notifyActivityState(true, tagName);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		// Refreshes before super.onResume so a change made while the screen was paused shows up at
		// once.
		updateStatusImage();
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Reports false here, while onDestroy reports true for the same tag.
		App.get((Context) this).getActivityMonitor().notifyActivityState(false, tagName);
	}
}
