/*
 * Shows the protect relationship between a user (the jid extra) and a protector, and offers to
 * cancel it, level it up, buy protection, upgrade it or open the sincerity-stone screen. initViews
 * reads the extras and decides whether the viewer is the protector, which sets the title and
 * whether the settings button is shown. Each time the screen resumes with both ids present and a
 * network available, ProtectInfoTask reloads the data. A receiver listens for upgrade, protect and
 * propose broadcasts. The package-private level and proposeInfo fields decide which dialog or
 * screen a click opens. The receiver is unregistered in reloadView, finish and onDestroy through a
 * helper that tolerates repeated calls.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.core.stack.ActivityStack;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.util.StringUtils;
import net.dalrira.BroadcastActions;
import net.dalrira.ProposeInfo;
import net.dalrira.ProtectInfo;

import java.util.ArrayList;

public class ProtectInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView titleText;
	RelativeLayout topLayout;
	ImageView conditionCheckBox;
	ImageView realUserCheckBox;
	TextView originalPriceText;
	TextView realPriceText;
	TextView cancelText;
	TextView levelUpText;
	TextView confirmText;
	RelativeLayout bottomLayout;
	TextView vipText;
	/**
	 * Both come from the intent. initViews calls equals on protectorJid, so the protector extra
	 * must be present.
	 */
	String jid;
	String protectorJid;
	ProtectInfo protectInfo;

	private String nick;
	ImageView realUserCheck;
	private TextView sexCondition;
	private TextView ageCondition;
	private TextView constellationCondition;
	private TextView vipLevelCondition;
	private TextView moneyLevelCondition;
	private TextView protectLevelCondition;
	/**
	 * Selects the dialog contents: 1, 2 and 3 map to gold, silver and bronze in the upgrade
	 * dialog, and level-up is offered only while level is below 3.
	 */
	int level;
	ProposeInfo proposeInfo;
	private ImageButton backButton;
	private ImageButton settingButton;
	/**
	 * Holds the six condition views in a fixed order: sex, age, constellation, VIP level, money
	 * level and protect level.
	 */
	ArrayList conditionViews = new ArrayList();
	private BroadcastReceiver receiver = new ProtectInfoReceiver(this);

	/**
	 * Three paths call this, and unregistering a receiver that is not registered throws, so the
	 * exception is caught and printed.
	 */
	private void unregisterReceiverSafely() {
		try {
			unregisterReceiver(this.receiver);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	private void initViews() {
		this.jid = getIntent().getStringExtra("jid");
		this.protectorJid = getIntent().getStringExtra("protector");
		this.nick = getIntent().getStringExtra("nick");
		this.backButton = ((ImageButton) findViewById(R.id.button_left));
		this.settingButton = ((ImageButton) findViewById(R.id.button_right_plus));
		this.settingButton.setImageResource(R.drawable.topbar_protect_setting_selector);
		this.titleText = ((TextView) findViewById(R.id.mini_title_text));
		String str;
		// If the viewer is the protector, the title uses the "mine" wording and the settings
		// button is shown. Otherwise the title starts with the nick and the button is hidden.
		if (this.protectorJid.equals(App.myself.getJid())) {
			str = getString(R.string.protect_title_me_mine_anyone)
					+ getString(R.string.protect_info_title_p);
			setViewText(this.titleText, str);
			showView(this.settingButton);
		} else {
			str = this.nick + getString(R.string.protect_info_title_p);
			setViewText(this.titleText, str);
			hideView(this.settingButton);
		}

		this.topLayout = ((RelativeLayout) findViewById(R.id.protect_info_top_layout));

		this.conditionCheckBox = ((ImageView) findViewById(R.id.protect_info_condition_check_box));

		this.realUserCheckBox = ((ImageView) findViewById(R.id.protect_info_realuser_check_box));

		this.originalPriceText = ((TextView) findViewById(R.id.protect_info_original_price));

		this.realPriceText = ((TextView) findViewById(R.id.protect_info_real_price));

		this.cancelText = ((TextView) findViewById(R.id.protect_info_cancel));

		this.levelUpText = ((TextView) findViewById(R.id.protect_info_level_up));

		this.bottomLayout = ((RelativeLayout) findViewById(R.id.propect_info_bottom_layout));

		this.vipText = ((TextView) findViewById(R.id.protect_info_vip_true));

		this.confirmText = ((TextView) findViewById(R.id.protect_info_confirm));

		this.realUserCheck = ((ImageView) findViewById(R.id.protect_info_realuser_check));

		this.sexCondition = ((TextView) findViewById(R.id.protect_info_condition_sex));

		this.ageCondition = ((TextView) findViewById(R.id.protect_info_condition_age));

		this.constellationCondition = ((TextView) findViewById(R.id.protect_info_condition_constellaiton));

		this.vipLevelCondition = ((TextView) findViewById(R.id.protect_info_condition_vip_level));

		this.moneyLevelCondition = ((TextView) findViewById(R.id.protect_info_condition_money_level));

		this.protectLevelCondition = ((TextView) findViewById(R.id.protect_info_condition_protect_level));

		this.conditionViews.add(this.sexCondition);
		this.conditionViews.add(this.ageCondition);
		this.conditionViews.add(this.constellationCondition);
		this.conditionViews.add(this.vipLevelCondition);
		this.conditionViews.add(this.moneyLevelCondition);
		this.conditionViews.add(this.protectLevelCondition);
	}

	/**
	 * Level 1 offers two items (member and VIP) and level 2 offers only member. Any other level
	 * leaves items null. The dialog is attached to the top activity on the stack, not necessarily
	 * to this one.
	 */
	private void showLevelUpDialog(int paramInt) {
		String[] items = null;
		switch (paramInt) {
		case 1:
			items = new String[] { getString(R.string.protect_info_member),
					getString(R.string.protect_info_vip) };
			break;
		case 2:
			items = new String[] { getString(R.string.protect_info_member) };
			break;
		default:
			break;
		}
		ConfirmDialog localConfirmDialog = ConfirmDialog.createList(ActivityStack
				.getInstance().getTopActivity(), false, items);
		localConfirmDialog.setListener(new LevelUpItemListener(this));
		localConfirmDialog.show();
	}

	private void setListeners() {
		this.backButton.setOnClickListener(this);
		this.cancelText.setOnClickListener(this);
		this.levelUpText.setOnClickListener(this);
		this.settingButton.setOnClickListener(this);
		this.bottomLayout.setOnClickListener(this);
		setViewClickListener(this.confirmText, this);
	}

	private void openBuyProtect() {
		Intent localIntent = new Intent(this, EnableProtectActivity.class);
		localIntent.putExtra("isBuyProtect", true);
		localIntent.putExtra("jid", this.jid);
		launch(localIntent);
	}

	/**
	 * The template takes three arguments: a level name, a level label and the cost. For example,
	 * level 2 gives the silver strings and proposeInfo.getCost(). For other levels the template is
	 * shown unformatted. onClick reaches this only after checking that proposeInfo is non-null.
	 */
	private void showUpgradeDialog() {
		String str = getString(R.string.protect_info_upgread_beshaped_content);
		switch (this.level) {
		case 1:
			str = String.format(str,
					new Object[] { getString(R.string.protect_level_gold),
							getString(R.string.protect_info_gold),
							Integer.valueOf(this.proposeInfo.getCost()) });
			break;
		case 2:
			str = String.format(str,
					new Object[] { getString(R.string.protect_level_silver),
							getString(R.string.protect_info_silver),
							Integer.valueOf(this.proposeInfo.getCost()) });
			break;
		case 3:
			str = String.format(str,
					new Object[] { getString(R.string.protect_level_bronze),
							getString(R.string.protect_info_bronze),
							Integer.valueOf(this.proposeInfo.getCost()) });
			break;
		default:
			break;
		}

		ConfirmDialog localConfirmDialog = ConfirmDialog.create(this, false);
		localConfirmDialog
				.setTitle(getString(R.string.protect_info_upgread_beshaped_title));
		localConfirmDialog.setMessage(str);
		localConfirmDialog.setListener(new UpgradeConfirmListener(this));
		localConfirmDialog.show();
	}

	/**
	 * With no network, nothing happens and no loading indicator is shown.
	 */
	private void loadStoneInfo() {
		if (App.isNetworkAvailable()) {
			showLoading();
			new SincerityStoneTask(this).execute(new String[] { "" });
		}
	}

	/**
	 * Launches the stone screen only for a real proposal id, meaning one that is non-empty and not
	 * "0", and passes id, jid and level. Otherwise the stone info is fetched first.
	 */
	final void openSincerityStone() {
		Intent localIntent = new Intent(this, MadeSincerityStoneActivity.class);
		if ((this.proposeInfo != null) && (!StringUtils.isEmpty(this.proposeInfo.getId()))
				&& (!this.proposeInfo.getId().equals("0"))) {
			localIntent.putExtra("id", this.proposeInfo.getId());

			localIntent.putExtra("jid", this.jid);

			localIntent.putExtra("level", this.level);

			launch(localIntent);
		} else {
			loadStoneInfo();
		}
	}

	private void showCancelDialog() {
		ConfirmDialog localConfirmDialog = ConfirmDialog.create(this, false);
		localConfirmDialog.setTitle(getString(R.string.protect_info_cancel_content));
		localConfirmDialog.setMessage(getString(R.string.protect_info_confirm_cancel));
		localConfirmDialog.setListener(new CancelProtectListener(this));
		localConfirmDialog.show();
	}

	private void registerReceivers() {
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction(BroadcastActions.LISTEN_UPGRADE);
		localIntentFilter.addAction(BroadcastActions.LISTEN_PROTECT);
		localIntentFilter.addAction(BroadcastActions.LISTEN_PROPOSE);
		registerReceiver(this.receiver, localIntentFilter);
	}

	private void openUpgrade(int paramInt, String paramString) {
		Intent localIntent = new Intent(this, UpGreadeProtectActivity.class);
		localIntent.putExtra("jid", paramString);
		localIntent.putExtra("level", paramInt);
		launch(localIntent);
	}

	/**
	 * Loading is shown only when the request actually starts, which keeps the indicator from
	 * appearing offline.
	 */
	private void loadProtectInfo(String paramString1, String paramString2) {
		if (App.isNetworkAvailable()) {
			showLoading();
			new ProtectInfoTask(this, paramString1, paramString2)
					.execute(new String[] { "" });
		}
	}

	/**
	 * Sends KICK_PROTECT with both ids and shows loading. Offline, it does nothing.
	 */
	private void kickProtect(String paramString1, String paramString2) {
		if (App.isNetworkAvailable()) {
			showLoading();
			Intent localIntent = new Intent(BroadcastActions.KICK_PROTECT);
			localIntent.putExtra("jid", paramString1);
			localIntent.putExtra("protector", paramString2);
			sendBroadcast(localIntent);
		}
	}

	/**
	 * Unregisters and removes the activity from the App's list before the base reload.
	 */
	@Override
	public void reloadView() {
		unregisterReceiverSafely();
		App.removeActivity(this);
		super.reloadView();
	}

	@Override
	public void finish() {
		unregisterReceiverSafely();
		App.removeActivity(this);
		super.finish();
	}

	/**
	 * Cancel requires both ids. Level-up requires level below 3. A tap on the bottom panel shows
	 * the upgrade dialog when the proposal id is "0" and otherwise goes to openSincerityStone.
	 */
	@Override
	public void onClick(View paramView) {
		Intent localIntent;
		switch (paramView.getId()) {
		case R.id.button_left:
			finish();
			break;
		case R.id.button_right_plus:
			localIntent = new Intent(this, AttentionSettingActivity.class);
			localIntent.putExtra("jid", this.jid);
			localIntent.putExtra("level", this.level);
			launch(localIntent);
			break;
		case R.id.protect_info_cancel:
			if ((this.jid != null) && (this.protectorJid != null)) {
				showCancelDialog();
			}
			break;
		case R.id.protect_info_level_up:
			if (this.level < 3) {
				showLevelUpDialog(this.level);
			}
			break;
		case R.id.protect_info_confirm:
			openBuyProtect();
			break;
		case R.id.propect_info_bottom_layout:
			if ((this.proposeInfo != null) && (!StringUtils.isEmpty(this.proposeInfo.getId()))
					&& (this.proposeInfo.getId().equals("0"))) {
				showUpgradeDialog();
			} else {
				openSincerityStone();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		App.addActivity(this, "ProtectInfoActivity");
		setLayout(R.layout.protect_info_new_layout);
		initViews();
		setListeners();
		registerReceivers();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiverSafely();
		super.onDestroy();
	}

	/**
	 * Reloads on every resume, so the data is fetched again after returning from any screen this
	 * one launched.
	 */
	@Override
	protected void onResume() {
		if ((this.jid != null) && (this.protectorJid != null)) {
			loadProtectInfo(this.jid, this.protectorJid);
		}
		super.onResume();
	}
}
