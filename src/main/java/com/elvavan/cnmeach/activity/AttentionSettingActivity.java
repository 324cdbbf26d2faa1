/*
 * Lets the user switch up to four attention options for the user given by the "jid" extra.
 * onCreate asks for the current states by broadcasting GET_ATTENTION_STATE and registers
 * AttentionReceiver for the state and setting result broadcasts. initViews and updateSwitches turn
 * the four state strings into hidden rows or visible rows with on or off icons. Clicking a row
 * flips its state locally and broadcasts SET_ATTENTION with a setting that carries only that row's
 * state. onDestroy unregisters the receiver, and stops are reported to the page monitor.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import net.dalrira.AttentionSetting;
import net.dalrira.BroadcastActions;

public class AttentionSettingActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout firstRow;
	private RelativeLayout secondRow;
	private RelativeLayout thirdRow;
	private RelativeLayout fourthRow;
	private ImageView firstSwitch;
	private ImageView secondSwitch;
	private ImageView thirdSwitch;
	private ImageView fourthSwitch;
	private String jid;
	private final String tag = "AttentionSettingActivity";
	/**
	 * Each state starts as null. "on" shows the checked icon, any other non-empty value shows
	 * unchecked, and null or empty hides the row.
	 */
	String firstState = null;
	String secondState = null;
	String thirdState = null;
	String fourthState = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerPage(this, tag);
		jid = getIntent().getStringExtra("jid");
		// requestAttentionState sends nothing and shows no loading when App.checkConnection() is
		// false.
		requestAttentionState(jid);
		registerStateReceiver();
		setLayout(R.layout.attention_setting);
		findViewById(R.id.left_btn).setOnClickListener(this);
		setSwipeBackEnabled(false);
	}

	private void registerStateReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ATTENTION_STATE_RESULT);
		filter.addAction(BroadcastActions.ATTENTION_SETTING_RESULT);
		registerReceiver(receiver, filter);
	}

	/**
	 * Binds the four rows and switches, applies the current state fields through updateSwitches
	 * and then sets the click listeners. The state fields should therefore hold the received
	 * values before it runs, and the switch views are null until it does.
	 */
	final void initViews() {
		initTitleBar(2131165475);
		firstRow = (RelativeLayout) findViewById(R.id.attention_one);
		secondRow = (RelativeLayout) findViewById(R.id.attention_two);
		thirdRow = (RelativeLayout) findViewById(R.id.attention_three);
		fourthRow = (RelativeLayout) findViewById(R.id.attention_four);
		firstSwitch = (ImageView) findViewById(R.id.attention_one_switch);
		secondSwitch = (ImageView) findViewById(R.id.attention_two_switch);
		thirdSwitch = (ImageView) findViewById(R.id.attention_three_switch);
		fourthSwitch = (ImageView) findViewById(R.id.attention_four_switch);
		updateSwitches(firstState, secondState, thirdState, fourthState);
		firstRow.setOnClickListener(this);
		secondRow.setOnClickListener(this);
		thirdRow.setOnClickListener(this);
		fourthRow.setOnClickListener(this);
	}

	/**
	 * Each row is handled on its own. Null or empty hides it, "on" shows it checked, and anything
	 * else shows it unchecked. For example, ("on", null, "off", "") shows row one checked and row
	 * three unchecked, and hides rows two and four.
	 */
	private void updateSwitches(String fs, String ss, String ts, String fos) {
		if (TextUtils.isEmpty(fs)) {
			hideView(firstRow);
		} else {
			showView(firstRow);
			if ("on".equals(fs)) {
				firstSwitch
						.setImageResource(R.drawable.attention_checked_selector);
			} else {
				firstSwitch
						.setImageResource(R.drawable.attention_unchecked_selector);
			}
		}
		if (TextUtils.isEmpty(ss)) {
			hideView(secondRow);
		} else {
			showView(secondRow);
			if ("on".equals(ss)) {
				secondSwitch
						.setImageResource(R.drawable.attention_checked_selector);
			} else {
				secondSwitch
						.setImageResource(R.drawable.attention_unchecked_selector);
			}
		}
		if (TextUtils.isEmpty(ts)) {
			hideView(thirdRow);
		} else {
			showView(thirdRow);
			if ("on".equals(ts)) {
				thirdSwitch
						.setImageResource(R.drawable.attention_checked_selector);
			} else {
				thirdSwitch
						.setImageResource(R.drawable.attention_unchecked_selector);
			}
		}
		if (TextUtils.isEmpty(fos)) {
			hideView(fourthRow);
		} else {
			showView(fourthRow);
			if ("on".equals(fos)) {
				fourthSwitch
						.setImageResource(R.drawable.attention_checked_selector);
			} else {
				fourthSwitch
						.setImageResource(R.drawable.attention_unchecked_selector);
			}
		}
	}

	/**
	 * 接收所有关注状态的广播
	 */
	BroadcastReceiver receiver = new AttentionReceiver(this);

	/**
	 * 点击切换按钮，发送关注设置状态
	 * 
	 * @param ms
	 * @param jid2
	 */
	private void sendAttentionSetting(AttentionSetting ms, String jid2) {
		// Sends nothing when App.checkConnection() is false. In that case the switch already
		// flipped in onClick keeps its new icon.
		if (App.checkConnection()) {
			showLoading();
			Intent packetIntent = new Intent();
			packetIntent.setAction(BroadcastActions.SET_ATTENTION);
			packetIntent.putExtra("myAttention", ms);
			packetIntent.putExtra("jid", jid2);
			sendBroadcast(packetIntent);
		}
	}

	/**
	 * 进入页面时请求关注设置状态
	 * 
	 * @param jid
	 */
	private void requestAttentionState(String jid) {
		if (App.checkConnection()) {
			showLoading();
			Intent packetIntent = new Intent();
			packetIntent.setAction(BroadcastActions.GET_ATTENTION_STATE);
			packetIntent.putExtra("jid", jid);
			sendBroadcast(packetIntent);
		}
	}

	@Override
	public void refreshViews() {
		super.refreshViews();
	}

	@Override
	public void releaseResources() {
		super.releaseResources();
	}

	@Override
	public void cleanup() {
		super.cleanup();
	}

	@Override
	protected void onExit() {
		super.onExit();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onCreate. unregisterReceiver throws if the receiver
		// is not registered.
		unregisterReceiver(receiver);
		App.getApp(this).getPageMonitor().notifyPageStopped(true, tag);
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
		// false reports a stop, while onDestroy reports true.
		App.getApp(this).getPageMonitor().notifyPageStopped(false, tag);
	}

	@Override
	public void onClick(View v) {
		// Clicks on any other id fall through and do nothing.
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		// Flips the first state between "on" and "off" and updates its icon at once, before any
		// reply comes back. A null or empty state is left unchanged but is still sent. For
		// example, "on" becomes "off" with the unchecked icon, and a setting carrying only
		// firstState "off" is broadcast.
		case R.id.attention_one:
			if (!TextUtils.isEmpty(firstState)) {
				if ("on".equals(firstState)) {
					firstSwitch
							.setImageResource(R.drawable.attention_unchecked_selector);
					firstState = "off";
				} else {
					firstSwitch
							.setImageResource(R.drawable.attention_checked_selector);
					firstState = "on";
				}
			}

			// Only the first state is set on the new setting, and its other fields keep the class
			// defaults.
			AttentionSetting tempatten = new AttentionSetting();
			tempatten.setFirstState(firstState);
			sendAttentionSetting(tempatten, jid);
			break;
		// Same toggle and send as the first row, for the second state only.
		case R.id.attention_two:
			if (!TextUtils.isEmpty(secondState)) {
				if ("on".equals(secondState)) {
					secondSwitch
							.setImageResource(R.drawable.attention_unchecked_selector);
					secondState = "off";
				} else {
					secondSwitch
							.setImageResource(R.drawable.attention_checked_selector);
					secondState = "on";
				}
			}

			AttentionSetting tempatten1 = new AttentionSetting();
			tempatten1.setSecondState(secondState);
			sendAttentionSetting(tempatten1, jid);
			break;
		// Same toggle and send, for the third state only.
		case R.id.attention_three:
			if (!TextUtils.isEmpty(thirdState)) {
				if ("on".equals(thirdState)) {
					thirdSwitch
							.setImageResource(R.drawable.attention_unchecked_selector);
					thirdState = "off";
				} else {
					thirdSwitch
							.setImageResource(R.drawable.attention_checked_selector);
					thirdState = "on";
				}
			}

			AttentionSetting tempatten2 = new AttentionSetting();
			tempatten2.setThirdState(thirdState);
			sendAttentionSetting(tempatten2, jid);
			break;
		// Same toggle and send, for the fourth state only.
		case R.id.attention_four:
			if (!TextUtils.isEmpty(fourthState)) {
				if ("on".equals(fourthState)) {
					fourthSwitch
							.setImageResource(R.drawable.attention_unchecked_selector);
					fourthState = "off";
				} else {
					fourthSwitch
							.setImageResource(R.drawable.attention_checked_selector);
					fourthState = "on";
				}
			}

			AttentionSetting tempatten3 = new AttentionSetting();
			tempatten3.setFourthState(fourthState);
			sendAttentionSetting(tempatten3, jid);
			break;
		}
	}
}
