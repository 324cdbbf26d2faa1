/*
 * Lists the protectors of one user, identified by the jid and sex intent extras. onCreate reads
 * both extras before initViews, because the adapter is built with jid over the protectors list and
 * given the handler. Every resume shows the enable button and, when connected, requests the list
 * by broadcasting PAGE_PROTECTOR_LIST. A receiver listens for ROOM_MEMBERS and LISTEN_ROOMLEFT.
 * The isProtecting flag makes the enable button open either the viewer's own protect info or the
 * enable screen. onDestroy releases the adapter, drops queued handler messages and unregisters the
 * receiver.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.ProtectorListAdapter;
import com.elvavan.cnmeach.newpack.util.BlogLauncher;
import com.elvavan.cnmeach.util.StringUtils;
import net.dalrira.BroadcastActions;

import java.util.ArrayList;

public class ProtectorListActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView titleText;
	private String jid;
	private String sex;
	private FrameLayout enableButton;
	private ListView listView;
	ProtectorListAdapter adapter;
	private ImageButton backButton;
	private ImageButton helpButton;
	/**
	 * Backing list of the adapter, shared with the receiver and handler that are built with this
	 * activity.
	 */
	ArrayList protectors = new ArrayList();
	/**
	 * When true, the enable button opens ProtectInfoActivity with the viewer as protector. When
	 * false, it opens EnableProtectActivity.
	 */
	boolean isProtecting = false;
	private Handler handler = new ProtectorListHandler(this);

	private BroadcastReceiver receiver = new ProtectorListReceiver(this);

	private void initViews() {
		this.titleText = ((TextView) findViewById(R.id.mini_title_text));
		this.backButton = ((ImageButton) findViewById(R.id.button_left));
		this.helpButton = ((ImageButton) findViewById(R.id.button_right_plus));
		this.enableButton = ((FrameLayout) findViewById(R.id.protector_list_btn_on));
		this.listView = ((ListView) findViewById(2131165455));
		this.adapter = new ProtectorListAdapter(this, this.protectors, this.jid, false);
		this.adapter.setHandler(this.handler);
		this.listView.setAdapter(this.adapter);
	}

	/**
	 * Only the exact value "male" picks the man string. null or any other value picks the woman
	 * string.
	 */
	private void initTitle() {
		String str1 = getString(R.string.protect_info_other_anyone);
		String str2;
		if ((this.sex != null) && (this.sex.equals("male")))
			str2 = String.format(str1,
					new Object[] { getString(R.string.protect_info_man) });
		else
			str2 = String.format(str1,
					new Object[] { getString(R.string.protect_info_woman) });
		setViewText(this.titleText, str2);
		showView(this.helpButton);
		this.helpButton.setImageResource(R.drawable.love_mini_icon_selector);
	}

	private void setListeners() {
		this.backButton.setOnClickListener(this);
		this.helpButton.setOnClickListener(this);
		this.enableButton.setOnClickListener(this);
	}

	private void unregisterReceiverSafely() {
		try {
			unregisterReceiver(this.receiver);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * When not connected, it returns early, so no loading indicator is left showing.
	 */
	private void requestProtectors() {
		if (!App.isConnected()) {
			return;
		}
		showLoading();
		Intent localIntent = new Intent(BroadcastActions.PAGE_PROTECTOR_LIST);
		localIntent.putExtra("jid", this.jid);
		sendBroadcast(localIntent);
	}

	private void registerReceivers() {
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction(BroadcastActions.ROOM_MEMBERS);
		localIntentFilter.addAction(BroadcastActions.LISTEN_ROOMLEFT);
		registerReceiver(this.receiver, localIntentFilter);
	}

	/**
	 * The explicit null test comes before StringUtils.isEmpty, so both null and empty ids stop
	 * here.
	 */
	private void openEnableProtect() {
		if ((this.jid == null) || (StringUtils.isEmpty(this.jid)))
			return;
		Intent localIntent = new Intent(this, EnableProtectActivity.class);
		localIntent.putExtra("jid", this.jid);
		launch(localIntent);
	}

	/**
	 * Sends the same extras that ProtectInfoActivity reads: protector set to the viewer, jid and
	 * nick. The screen is launched only when jid is non-null.
	 */
	private void openMyProtectInfo() {
		Intent localIntent = new Intent(this, ProtectInfoActivity.class);
		localIntent.putExtra("protector", App.myself.getJid());
		localIntent.putExtra("jid", this.jid);
		localIntent.putExtra("nick", App.myself.getNick());
		if (this.jid == null)
			return;
		launch(localIntent);
	}

	private void openWebPage(String paramString) {
		BlogLauncher.getInstance().open(this, paramString);
	}

	@Override
	public void finish() {
		unregisterReceiverSafely();
		super.finish();
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.button_left:
			finish();
			break;
		case R.id.button_right_plus:
			openWebPage(getString(R.string.love_protector_help_url));
			break;
		case R.id.protector_list_btn_on:
			if (this.isProtecting) {
				openMyProtectInfo();
			} else {
				openEnableProtect();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		App.addActivity(this, "ProtectorListActivity");
		setLayout(R.layout.protector_list_activity);
		this.jid = getIntent().getStringExtra("jid");
		this.sex = getIntent().getStringExtra("sex");
		initViews();
		initTitle();
		setListeners();
		registerReceivers();
	}

	/**
	 * removeMessages(0) drops queued handler messages whose what is 0, so none of them are
	 * delivered after destruction. The adapter is released before the receiver is unregistered.
	 */
	@Override
	protected void onDestroy() {
		if (this.adapter != null) {
			this.adapter.release();
		}
		this.handler.removeMessages(0);
		unregisterReceiverSafely();
		App.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Runs on every resume, so the list is requested again after returning from the protect
	 * screens.
	 */
	@Override
	protected void onResume() {
		requestProtectors();
		showView(this.enableButton);
		super.onResume();
	}
}
