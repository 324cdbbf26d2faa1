/*
 * Lets the user pick one of three do-not-disturb states, "0", "1" or "2", each shown as a button
 * with its own check image. A tap stores the chosen state in App.sysSettings, broadcasts it with
 * Events.ACTION_REQUEST_SET_NEW_DND_STATE, and redraws the checks through initData. initData reads
 * the stored state, turns every check off and then turns one on. bindViews runs in onCreate,
 * before initData first runs in onResume, because initData uses the image fields that bindViews
 * sets. The settings are written to storage only in onStop.
 */
package com.elvavan.cnmeach.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.module.account.AccountManager;

public class SettingMyDnd extends TitleBarActivity {
	
	private final String activityTag = "SettingSilentPeriod";
	private Button stateTwoButton;
	private Button stateOneButton;
	private Button stateZeroButton;
	private ImageView stateTwoCheck;
	private ImageView stateOneCheck;
	private ImageView stateZeroCheck;

	/**
	 * Does nothing when App.isSendDataEnable() is false: no stored change, no broadcast and no
	 * redraw. The state is stored before initData runs, so the redraw shows the new value. Saving
	 * to storage is left to onStop.
	 */
	private void applyDndState(String state) {
		if (!App.isSendDataEnable()) {
			return;
		}
		App.sysSettings.setIsInDndState(state);
		final Intent intent = new Intent(Events.ACTION_REQUEST_SET_NEW_DND_STATE);
		intent.putExtra("state",state);
		App.ctx.sendBroadcast(intent);
		initData();
	}

	private void bindViews() {
		stateTwoButton = (Button) findViewById(R.id.setting_dnd_state_2);
		stateOneButton = (Button) findViewById(R.id.setting_dnd_state_1);
		stateZeroButton = (Button) findViewById(R.id.setting_dnd_state_0);		
		stateTwoCheck = (ImageView) findViewById(R.id.setting_btn_dnd_state_2);
		stateOneCheck = (ImageView) findViewById(R.id.setting_btn_dnd_state_1);
		stateZeroCheck = (ImageView) findViewById(R.id.setting_btn_dnd_state_0);		
		
		stateTwoButton.setOnClickListener(this);	
		stateOneButton.setOnClickListener(this);
		stateZeroButton.setOnClickListener(this);
		
	}
	/**
	 * For example, a stored "2" turns all three checks off and then turns stateTwoCheck on. Any
	 * value other than "1" or "2" marks the zero option, and so does "0".
	 */
	private void initData() {

		String state = App.sysSettings.getIsInDndState();
		
		clearCheckImages();
		
		// When StringUtil.isNull reports the stored state as null, the zero option is marked and
		// the equals checks below are skipped.
		if(StringUtil.isNull(state)) {
			stateZeroCheck.setImageResource(R.drawable.settings_switch_on);
			return;
		}
		
		if(state.equals("1")) {
			stateOneCheck.setImageResource(R.drawable.settings_switch_on);
		} else if(state.equals("2")) {
			stateTwoCheck.setImageResource(R.drawable.settings_switch_on);
		} else {
			stateZeroCheck.setImageResource(R.drawable.settings_switch_on);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; then each state button maps to its own state
		// string.
		super.onClick(v);

		switch (v.getId()) {
		case R.id.header_back_btn:
			finish();
			break;
		case R.id.setting_dnd_state_0:
			applyDndState("0");
			break;
		case R.id.setting_dnd_state_1:
			applyDndState("1");
			break;
		case R.id.setting_dnd_state_2:
			applyDndState("2");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, activityTag);
		setTitleBarActivityContentView(R.layout.setting_dnd_setting_activity);
		findViewById(R.id.header_back_btn).setOnClickListener(this);
		leftUseImageButton(false);
		leftUseImageButton(false);
		setSligConfig(SligConfig.NON);
		hideRightButton(true);
		setLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setCenterTextViewMessage(R.string.str_title_dnd_setting);
		bindViews();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so the checks show the stored state even if it changed while this
		// screen was paused.
		initData();
		setupView(findViewById(R.id.header_back_btn));
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		// Writes sysSettings, including any state set by applyDndState, which does not save on its
		// own.
		AccountManager.saveSystemSettings(App.sysSettings);
	}
	
	/**
	 * Resets all three checks so that initData leaves exactly one of them on.
	 */
	private void clearCheckImages() {
		stateOneCheck.setImageResource(R.drawable.settings_switch_off);
		stateTwoCheck.setImageResource(R.drawable.settings_switch_off);
		stateZeroCheck.setImageResource(R.drawable.settings_switch_off);
	}
}
