/*
 * Lists text lines received by broadcast and returns the one the user taps. onCreate builds the
 * views, registers tipsReceiver and, when sending is enabled, broadcasts a request. Each
 * NOTIFY_UI_RECEIVE_THE_STRIKE_TIPS reply replaces tips, and showTips rebuilds one card per line.
 * A tap finishes with RESULT_OK and the line under WORD; the back key or the right title button
 * finishes with RESULT_CANCELED.
 */
package com.elvavan.cnmeach.module.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.view.AlwaysUseWordItem;

import java.util.ArrayList;

public class AccostedAssistantActivity extends TitleBarActivity{

	private LinearLayout wordLayout;
	private Button requestButton;
	/**
	 * Holds the lines from the latest reply, since the receiver swaps in the reply's own list.
	 * Card handlers read whatever list this holds at click time.
	 */
	private ArrayList<String> tips = new ArrayList<String>();
	private final String tag = "AccostedAssistant";
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		setupView(this.findViewById(R.id.topfunction_rightsetting_bt));
		super.onResume();
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Asks for the lines again; the reply arrives through tipsReceiver, which rebuilds the
			// cards.
			case R.id.command_button:
				Intent tipsIntent = new Intent(Events.ACTION_REQUEST_GET_STRIKE_TIPS);
				sendBroadcast(tipsIntent);
				break;
			case R.id.topfunction_rightsetting_bt:
				setResult(RESULT_CANCELED);
				finish();
				break;
			default:
				break;
			}
		}
		
	};
	
	private BroadcastReceiver tipsReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The loading indicator is dismissed before the action is checked, so any delivered
			// intent clears it.
			dismissLoadingProgress();
			if (action == null){
				return;
			}if (action.equals(Events.NOTIFY_UI_RECEIVE_THE_STRIKE_TIPS)) {
				Log.d(tag, "收到搭讪数据");
				Bundle bundle = intent.getExtras();
				// The old list is cleared before the field takes the reply's list. Cards are
				// rebuilt right after, so none index into the old one.
				if (tips != null) {
					tips.clear();
				}
				tips = bundle.getStringArrayList("list");
				showTips();
			}
		
		}
	};
	
	/**
	 * The receiver is registered before the request goes out, so no reply arrives unheard. With
	 * sending disabled it stays registered, but no request or loading indicator is issued.
	 */
	private void initReceiver(){
		IntentFilter intentFil = new IntentFilter();
		intentFil.addAction(Events.NOTIFY_UI_RECEIVE_THE_STRIKE_TIPS);
		registerReceiver(tipsReceiver, intentFil);
		if (!App.isSendDataEnable()) {
			return;
		}
		showLoadingProgress();
		Intent intent = new Intent(Events.ACTION_REQUEST_GET_STRIKE_TIPS);
		sendBroadcast(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, tag);
		setTitleBarActivityContentView(R.layout.always_use_word);
		// initViews must run before initReceiver, since a reply rebuilds wordLayout.
		initViews();
		initReceiver();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Unregistering here stops replies from arriving while the activity is finishing.
		try {
			unregisterReceiver(tipsReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// finish may already have unregistered the receiver; a second unregister throws and is caught.
		try {
			unregisterReceiver(tipsReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is consumed and ends the screen as a cancel, the same as the right title button.
		case KeyEvent.KEYCODE_BACK:
			setResult(RESULT_CANCELED);
			finish();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showTips() {
		// The last reply's cards go first: they read tips by index, and an empty reply holds none.
		wordLayout.removeAllViews();
		// An empty reply leaves wordLayout empty.
		if (tips.size() < 1) {
			return;
		}
		// Two or more lines form one card stack: index 0 gets the top background, the last index
		// the bottom, and the rest the middle, so 4 lines give types 0, 2, 2, 1. A single line
		// gets the stand-alone card, and only the multi-line branch sets the layout visible.
		if (tips.size() > 1) {
			addWordItem(0, 0);
			for (int i = 1; i < tips.size() - 1; i++) {
				addWordItem(2, i);
			}
			addWordItem(1, tips.size() - 1);
			wordLayout.setVisibility(View.VISIBLE);
		} else {
			addWordItem(-1, 0);
		}
	}
	
	private void initViews(){
		leftUseImageButton(false);
		setCenterTextViewMessage(R.string.strike_tips);
		wordLayout = (LinearLayout) findViewById(R.id.viptip_content_ll);
		requestButton = (Button) findViewById(R.id.command_button);
		findViewById(R.id.topfunction_rightsetting_bt).setOnClickListener(clickListener);
		requestButton.setOnClickListener(clickListener);
		setupView(this.findViewById(R.id.topfunction_rightsetting_bt));
	}

	/**
	 * Hands the chosen line back to the caller under WORD and closes the screen.
	 */
	private void finishWithWord(String word) {
		Intent intent = new Intent();
		intent.putExtra("WORD", word);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	// type: -1 单条, 0 顶部, 1 底部, 2 中间
	private void addWordItem(int type, final int i){
		// The index is captured rather than the text, so a click reads tips as it is then.
		AlwaysUseWordItem item = new AlwaysUseWordItem(this);
		switch (type) {
		case -1:
			item.setBackgroundResource(R.drawable.ddvip_set_card_bg_2);
			break;
		case 0:
			item.setBackgroundResource(R.drawable.ddvip_set_card_bg_3);
			break;
		case 2:
			item.setBackgroundResource(R.drawable.ddvip_set_card_bg_1);
			break;
		case 1:
			item.setBackgroundResource(R.drawable.ddvip_set_card_bg_4);
			break;

		default:
			item.setBackgroundResource(R.drawable.ddvip_set_card_bg_1);
			break;
		}
		item.tvAlwaysUseWord.setText(tips.get(i));
		item.setGravity(Gravity.CENTER);
		item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishWithWord(tips.get(i));
			}
		});
		wordLayout.addView(item);
	}
	
	
	
}
