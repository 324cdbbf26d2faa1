/*
 * Shows and toggles three sound settings: background music, sound effects and voice. initData
 * copies the stored values into local flags. Each button click flips one flag and writes it
 * straight back, background music to App.soundSettings and the other two to SoundUtil. Then
 * refreshSwitchImages redraws all three switches from the local flags. The activity registers
 * itself with App in onCreate and unregisters in finish and reloadView.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.util.SoundUtil;

public class BgmSettingActivity extends TitleBarActivity {

	private ImageView bgmSwitchImage;
	private ImageView effectSwitchImage;
	private ImageView voiceSwitchImage;
	
	private final String tag = "BgmSettingActivity";

	/**
	 * Local copies of the stored settings. A click flips one copy and saves it right away, so
	 * there is no separate save step.
	 */
	private boolean bgmEnabled;
	private boolean effectEnabled;
	private boolean voiceEnabled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, tag);
		setupView(null);
		initData();
		refreshSwitchImages();
	}

	@Override
	protected void setupView(View mainView) {
		super.setupView(mainView);
		inflateCustomView(R.layout.bgm_setting);
		setLeftImageMode(false);
		setLeftHidden(true);
		setViewClickListener(R.id.confirmButton, this);
		setViewClickListener(R.id.cancelButton, this);
		setViewClickListener(R.id.shockButton, this);

		bgmSwitchImage = (ImageView) findViewById(R.id.bgImagiew);
		effectSwitchImage = (ImageView) findViewById(R.id.effectImageView);
		voiceSwitchImage = (ImageView) findViewById(R.id.voiceImageView);
		
		setAttachment(TitleBarMode.NON);
		setTitleRes(R.string.add_setting_title_str);
		setFinishOnBack(true);
	}

	@Override
	public void reloadView() {
		super.reloadView();
		App.unregisterActivity(this);
	}

	@Override
	protected void initData() {
		super.initData();
		bgmEnabled = App.soundSettings.isBgmEnabled();
		effectEnabled = SoundUtil.isEffectEnabled();
		voiceEnabled = SoundUtil.isVoiceEnabled();
	}

	@Override
	public void finish() {
		super.finish();
		App.unregisterActivity(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.confirmButton:
			initViews();
			break;
		case R.id.cancelButton:
			applyConfig();
			break;
		case R.id.shockButton:
			registerActions();
			break;

		default:
			break;
		}
		// Runs after every click, including ids that match no case, and then just redraws the
		// unchanged state.
		refreshSwitchImages();
	}

	private void initViews() {
		bgmEnabled = !bgmEnabled;
		App.soundSettings.setBgmEnabled(bgmEnabled);
	}

	private void applyConfig() {
		effectEnabled = !effectEnabled;
		SoundUtil.setEffectEnabled(effectEnabled);
	}

	private void registerActions() {
		voiceEnabled = !voiceEnabled;
		SoundUtil.setVoiceEnabled(voiceEnabled);
	}

	/**
	 * Reads only the local flags, not the stored settings, so each toggle must update its flag
	 * before this runs.
	 */
	private void refreshSwitchImages() {
		if (voiceEnabled) {
			voiceSwitchImage.setImageResource(R.drawable.setting_switch_on);
		} else {
			voiceSwitchImage.setImageResource(R.drawable.setting_switch_off);
		}
		if (effectEnabled) {
			effectSwitchImage.setImageResource(R.drawable.setting_switch_on);
		} else {
			effectSwitchImage.setImageResource(R.drawable.setting_switch_off);
		}
		if (bgmEnabled) {
			bgmSwitchImage.setImageResource(R.drawable.setting_switch_on);
		} else {
			bgmSwitchImage.setImageResource(R.drawable.setting_switch_off);
		}
	}
}
