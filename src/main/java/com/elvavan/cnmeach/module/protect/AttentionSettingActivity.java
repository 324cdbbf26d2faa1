/*
 * Shows and edits four on/off attention settings for the user whose jid comes in the launching
 * intent. On create it broadcasts a request for the current settings and registers a receiver for
 * two result actions. A request result stores the four strings and builds the switch rows. A
 * setting result either redraws the rows or, on codes 101 and 102, shows a toast and asks for the
 * settings again. Clicking a row flips its stored string and image at once, then broadcasts a
 * setting that carries only that field. Outgoing requests are sent only while
 * App.isSendDataEnable() is true.
 */
package com.elvavan.cnmeach.module.protect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.MyToastUtil;

import net.dalrira.AttentionSetting;

public class AttentionSettingActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout onlineAttentionLayout;
	private RelativeLayout wordSignAttentionLayout;
	private RelativeLayout audioSignAttentionLayout;
	private RelativeLayout photosAttentionLayout;
	private ImageView onlineAttentionSwitch;
	private ImageView wordSignAttentionSwitch;
	private ImageView audioSignAttentionSwitch;
	private ImageView photosAttentionSwitch;
	private String jid;
	private final String TAG = "AttentionSettingActivity";
	/**
	 * Each of these four strings drives one row: null or empty hides it, "on" shows switch_on, and
	 * any other value shows switch_off.
	 */
	private String onlineAttentionStr = null;
	private String wordSignAttentionStr = null;
	private String audioSignAttentionStr = null;
	private String photosAttentionStr = null;

	/**
	 * The progress is dismissed before the action is checked, so any delivered result ends the
	 * spinner shown by requestMyAttention or sendAttentionSetting, even when its extra can't be
	 * read.
	 */
	BroadcastReceiver attentionReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			dismissLoadingProgress();
			if (Events.NOTIFY_UI_REQUEST_MY_ATTENTION_RESULT.equals(action)) {
				AttentionSetting attentionSetting = readAttentionSetting(intent);
				if (attentionSetting == null) {
					return;
				}
				onlineAttentionStr = attentionSetting.getOnlineAttentionStr();
				wordSignAttentionStr = attentionSetting
						.getWordSignAttentionStr();
				audioSignAttentionStr = attentionSetting
						.getAudioSignAttentionStr();
				photosAttentionStr = attentionSetting.getPhotosAttentionStr();
				// Views are looked up and click listeners attached only here, so the four rows
				// stay unwired until the first request result arrives.
				initViews();
			} else if (Events.NOTIFY_UI_SETTING_MY_ATTENTION_RESULT
					.equals(action)) {
				AttentionSetting attentionSetting = readAttentionSetting(intent);
				if (attentionSetting == null) {
					return;
				}
				int errorCode = attentionSetting.getErrorCode();
				// Code 0 redraws from the fields onClick already flipped. Codes other than 0, 101
				// and 102 leave the local flip in place without a redraw.
				if(errorCode ==0){
					initViews();
				}else if(errorCode ==101){
					MyToastUtil.getInstance().showCenterToastOnCenter(
							getString(R.string.basic_operation_no_permission));
					// Asking again makes the request result overwrite the strings that onClick
					// flipped, so the switches show the stored state again.
					requestMyAttention(jid);
				}else if(errorCode ==102){
					MyToastUtil.getInstance().showCenterToastOnCenter(
							getString(R.string.settings_attention_success_fail_to_changed));
					requestMyAttention(jid);
				}
			}

		}
	};

	@Override
	public void destroyBitmapDrawable() {
		super.destroyBitmapDrawable();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void initLastIntentData() {
		super.initLastIntentData();
	}

	@Override
	public void loadBitmapDrawable() {
		super.loadBitmapDrawable();
	}

	@Override
	public void myNoTranstionFinish() {
		super.myNoTranstionFinish();
	}

	@Override
	public void onClick(View view) {
		// Back always works. Every other click is dropped while sending is disabled, before any
		// local flip, so the UI does not change without a matching broadcast.
		if (view.getId() != R.id.back_head && !App.isSendDataEnable()) {
			return;
		}
		switch (view.getId()) {
		case R.id.back_head:
			finish();
			break;
		case R.id.rl_online_attention:
			// An empty string leaves its row hidden, so this branch normally sees a non-empty
			// value. "on" becomes "off", and any other value, such as "off", becomes "on".
			if (!TextUtils.isEmpty(onlineAttentionStr)) {
				if ("on".equals(onlineAttentionStr)) {
					onlineAttentionSwitch
							.setImageResource(R.drawable.switch_off);
					onlineAttentionStr = "off";
				} else {
					onlineAttentionSwitch
							.setImageResource(R.drawable.switch_on);
					onlineAttentionStr = "on";
				}
			}
			// Only the toggled field is set on the outgoing setting; the other three are left
			// unset.
			AttentionSetting attentionSetting = new AttentionSetting();
			attentionSetting.setOnlineAttentionStr(onlineAttentionStr);
			sendAttentionSetting(attentionSetting, jid);
			break;
		// Same flip-then-send pattern as the online row, applied to the word signature field.
		case R.id.rl_word_signature_attention:
			if (!TextUtils.isEmpty(wordSignAttentionStr)) {
				if ("on".equals(wordSignAttentionStr)) {
					wordSignAttentionSwitch
							.setImageResource(R.drawable.switch_off);
					wordSignAttentionStr = "off";
				} else {
					wordSignAttentionSwitch
							.setImageResource(R.drawable.switch_on);
					wordSignAttentionStr = "on";
				}
			}
			AttentionSetting attentionSetting2 = new AttentionSetting();
			attentionSetting2.setWordSignAttentionStr(wordSignAttentionStr);
			sendAttentionSetting(attentionSetting2, jid);
			break;
		// Same pattern for the audio signature field.
		case R.id.rl_audio_signature_attention:
			if (!TextUtils.isEmpty(audioSignAttentionStr)) {
				if ("on".equals(audioSignAttentionStr)) {
					audioSignAttentionSwitch
							.setImageResource(R.drawable.switch_off);
					audioSignAttentionStr = "off";
				} else {
					audioSignAttentionSwitch
							.setImageResource(R.drawable.switch_on);
					audioSignAttentionStr = "on";
				}
			}
			AttentionSetting attentionSetting3 = new AttentionSetting();
			attentionSetting3.setAudioSignAttentionStr(audioSignAttentionStr);
			sendAttentionSetting(attentionSetting3, jid);
			break;
		// Same pattern for the photos field.
		case R.id.rl_photos_attention:
			if (!TextUtils.isEmpty(photosAttentionStr)) {
				if ("on".equals(photosAttentionStr)) {
					photosAttentionSwitch
							.setImageResource(R.drawable.switch_off);
					photosAttentionStr = "off";
				} else {
					photosAttentionSwitch
							.setImageResource(R.drawable.switch_on);
					photosAttentionStr = "on";
				}
			}
			AttentionSetting attentionSetting4 = new AttentionSetting();
			attentionSetting4.setPhotosAttentionStr(photosAttentionStr);
			sendAttentionSetting(attentionSetting4, jid);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		App.registerActivity(this, TAG);
		jid = getIntent().getStringExtra("jid");
		// The jid read just above goes out with this request and is reused by every later setting
		// broadcast and re-request.
		requestMyAttention(jid);
		registerAttentionReceiver();
		// Only the back button is wired here; the setting rows get listeners in initViews once the
		// request result arrives.
		setContentRes(R.layout.activity_attention_setting);

		findViewById(R.id.back_head).setOnClickListener(this);
		enableSldFinish(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate; without it the receiver would stay registered
		// after the activity is destroyed.
		unregisterReceiver(attentionReceiver);
		App.getApplication(this).getBitmapCache().trimMemory(true, TAG);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		App.getApplication(this).getBitmapCache().trimMemory(false, TAG);
	}

	/**
	 * Runs on every successful result, so views are looked up again each time. The lookups must
	 * come before updateAttentionViews, which dereferences the switch fields.
	 */
	private void initViews() {
		showView(R.id.setting_layout);
		onlineAttentionLayout = (RelativeLayout) findViewById(R.id.rl_online_attention);
		wordSignAttentionLayout = (RelativeLayout) findViewById(R.id.rl_word_signature_attention);
		audioSignAttentionLayout = (RelativeLayout) findViewById(R.id.rl_audio_signature_attention);
		photosAttentionLayout = (RelativeLayout) findViewById(R.id.rl_photos_attention);
		onlineAttentionSwitch = (ImageView) findViewById(R.id.iv_online_switch);
		wordSignAttentionSwitch = (ImageView) findViewById(R.id.iv_word_signature_switch);
		audioSignAttentionSwitch = (ImageView) findViewById(R.id.iv_audio_signature_switch);
		photosAttentionSwitch = (ImageView) findViewById(R.id.iv_photos_switch);
		updateAttentionViews(onlineAttentionStr, wordSignAttentionStr,
				audioSignAttentionStr, photosAttentionStr);
		onlineAttentionLayout.setOnClickListener(this);
		wordSignAttentionLayout.setOnClickListener(this);
		audioSignAttentionLayout.setOnClickListener(this);
		photosAttentionLayout.setOnClickListener(this);
	}

	/**
	 * Returns null when the extra is missing, is of another type, or reading it throws a
	 * RuntimeException, such as when the extras can't be unparcelled. Callers then ignore the
	 * broadcast.
	 */
	private static AttentionSetting readAttentionSetting(Intent intent) {
		try {
			Object extra = intent.getSerializableExtra("myAttention");
			return extra instanceof AttentionSetting ? (AttentionSetting) extra
					: null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private void registerAttentionReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_REQUEST_MY_ATTENTION_RESULT);
		filter.addAction(Events.NOTIFY_UI_SETTING_MY_ATTENTION_RESULT);
		// From API 33 the receiver is registered as not exported, so broadcasts from outside the
		// app are not delivered to it. Earlier versions have no such flag and use the two-argument
		// call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(attentionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(attentionReceiver, filter);
		}
	}

	/**
	 * The parameters shadow the fields of the same names, and each of the four rows is decided on
	 * its own.
	 */
	private void updateAttentionViews(String onlineAttentionStr,
			String wordSignAttentionStr, String audioSignAttentionStr,
			String photosAttentionStr) {
		if (TextUtils.isEmpty(onlineAttentionStr)) {
			goneView(onlineAttentionLayout);
		} else {
			showView(onlineAttentionLayout);
			if ("on".equals(onlineAttentionStr)) {
				onlineAttentionSwitch.setImageResource(R.drawable.switch_on);
			} else {
				onlineAttentionSwitch.setImageResource(R.drawable.switch_off);
			}
		}

		if (TextUtils.isEmpty(wordSignAttentionStr)) {
			goneView(wordSignAttentionLayout);
		} else {
			showView(wordSignAttentionLayout);
			if ("on".equals(wordSignAttentionStr)) {
				wordSignAttentionSwitch.setImageResource(R.drawable.switch_on);
			} else {
				wordSignAttentionSwitch.setImageResource(R.drawable.switch_off);
			}
		}

		if (TextUtils.isEmpty(audioSignAttentionStr)) {
			goneView(audioSignAttentionLayout);
		} else {
			showView(audioSignAttentionLayout);
			if ("on".equals(audioSignAttentionStr)) {
				audioSignAttentionSwitch.setImageResource(R.drawable.switch_on);
			} else {
				audioSignAttentionSwitch
						.setImageResource(R.drawable.switch_off);
			}
		}

		if (TextUtils.isEmpty(photosAttentionStr)) {
			goneView(photosAttentionLayout);
		} else {
			showView(photosAttentionLayout);
			if ("on".equals(photosAttentionStr)) {
				photosAttentionSwitch.setImageResource(R.drawable.switch_on);
			} else {
				photosAttentionSwitch.setImageResource(R.drawable.switch_off);
			}
		}
	}

	/**
	 * When sending is disabled, no spinner is shown and nothing is broadcast, so the rows stay
	 * hidden until a result arrives. setPackage limits delivery to receivers in this app's
	 * package.
	 */
	private void requestMyAttention(String jid) {
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			Intent intent = new Intent();
			intent.setAction(Events.ACTION_REQUEST_MY_ATTENTION);
			intent.setPackage(getPackageName());
			intent.putExtra("jid", jid);
			sendBroadcast(intent);
		}
	}

	private void sendAttentionSetting(AttentionSetting setting, String jid) {
		// When sending is disabled, nothing is sent.
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			Intent intent = new Intent();
			intent.setAction(Events.ACTION_REQUEST_SETTING_MY_ATTENTION);
			intent.setPackage(getPackageName());
			// This is the same "myAttention" key that readAttentionSetting reads back from the
			// result broadcasts.
			intent.putExtra("myAttention", setting);
			intent.putExtra("jid", jid);
			sendBroadcast(intent);
		}
	}

}
