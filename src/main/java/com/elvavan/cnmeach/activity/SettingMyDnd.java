/*
 * Lets the user pick one of three do-not-disturb modes and shows a check next to the active one. A
 * click on a mode button stores "0", "1" or "2" in App.settings, broadcasts the change and redraws
 * the checks. onStop writes the settings to the profile through ProfileHelper.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.util.StringUtils;
import net.dalrira.BroadcastActions;
import net.dalrira.ProfileHelper;

public class SettingMyDnd extends TitleBarActivity {
	private final String pageName = "SettingSilentPeriod";
	private Button mode2Button;
	private Button mode1Button;
	private Button mode0Button;

	private ImageView mode2Check;
	private ImageView mode1Check;
	private ImageView mode0Check;

	private void initViews() {

		mode2Button = (Button) findViewById(R.id.mode_2_button);
		mode1Button = (Button) findViewById(R.id.mode_1_button);
		mode0Button = (Button) findViewById(R.id.mode_0_button);

		mode2Check = (ImageView) findViewById(R.id.mode_2_check);
		mode1Check = (ImageView) findViewById(R.id.mode_1_check);
		mode0Check = (ImageView) findViewById(R.id.mode_0_check);

		mode2Button.setOnClickListener(this);
		mode1Button.setOnClickListener(this);
		mode0Button.setOnClickListener(this);

	}

	/**
	 * Reads the stored state and checks exactly one mode. "1" and "2" check their own rows; an
	 * empty state or any other value, such as "0" or "7", falls back to mode 0.
	 */
	private void applyConfig() {
		String state = App.settings.getDndState();
		// All three checks are first reset to unchecked, so a previously checked row does not stay
		// marked.
		registerActions();
		if (!StringUtils.isEmpty(state)) {
			if (state.equals("1"))
				mode1Check.setImageResource(R.drawable.check_icon);
			else if (state.equals("2"))
				mode2Check.setImageResource(R.drawable.check_icon);
			else
				mode0Check.setImageResource(R.drawable.check_icon);
		} else {
			mode0Check.setImageResource(R.drawable.check_icon);
		}

	}

	private void registerActions() {
		mode2Check.setImageResource(R.drawable.uncheck_icon);
		mode1Check.setImageResource(R.drawable.uncheck_icon);
		mode0Check.setImageResource(R.drawable.uncheck_icon);

	}

	/**
	 * Applies a mode only while the network is available; offline the click changes nothing on
	 * screen or in settings. Otherwise it saves the state, broadcasts DND_STATE_CHANGED with the
	 * value under "state", then redraws the checks.
	 */
	private void fileNameOf(String dndState) {
		if (App.isNetworkAvailable()) {
			App.settings.setDndState(dndState);
			Intent intent = new Intent(BroadcastActions.DND_STATE_CHANGED);
			intent.putExtra("state", dndState);
			App.appContext.sendBroadcast(intent);
			applyConfig();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_finish:
			finish();
			break;
		case R.id.mode_1_button:
			fileNameOf("1");
			break;
		case R.id.mode_0_button:
			fileNameOf("0");
			break;
		case R.id.mode_2_button:
			fileNameOf("2");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.addActivity(this, pageName);
		inflateCustomView(R.layout.silent_period_activity);

		findViewById(R.id.iv_finish).setOnClickListener(this);

		setLeftImageMode(false);
		setLeftImageMode(false);
		setTitleBarMode(TitleBarMode.NON);
		setLeftHidden(true);
		setLeftClickListener(new SilentPeriodBackListener(this));
		setTitleRes(R.string.settings_my_dnd);
		initViews();
	}

	@Override
	protected void onResume() {
		// Checks are redrawn on every resume so they match the stored state.
		applyConfig();
		attachScrollView(findViewById(R.id.iv_finish));
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Persists App.settings whenever the screen stops, including any mode chosen here.
		ProfileHelper.save(App.settings);
	}
}
