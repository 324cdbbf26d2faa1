/*
 * Shows the protection-level upgrade offers for the user and level passed in the launching intent,
 * and sends the chosen upgrade. onCreate reads the "jid" and "level" extras, asks for the price
 * list by broadcast and registers resultReceiver for the two result actions. A price-list reply
 * fills priceList and builds one clickable row per offer through refreshPriceList. Tapping a row
 * opens a confirmation dialog whose button sends the upgrade broadcast, and the upgrade reply
 * either finishes the screen or shows an error toast. The receiver is released from both finish
 * and onDestroy, so it must tolerate being unregistered twice.
 */
package com.elvavan.cnmeach.module.protect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.dalrira.ProtectInfo;

public class UpGreadeProtectActivity extends BaseActivity implements OnClickListener {

	private ImageButton backButton;
	private ImageButton actionButton;
	private TextView titleView;

	private LinearLayout priceListLayout;

	private RelativeLayout levelBackground;
	private ImageView levelIcon;
	private ImageView levelBadge;
	/**
	 * Description slots in the order 1, 2, 3, 6, 12, 7; fillPriceTexts writes description entry i
	 * into slot i of this order.
	 */
	private ArrayList<TextView> priceViews = new ArrayList<TextView>();

	/**
	 * Last non-empty offer list received; an empty or missing reply leaves the previous contents
	 * in place.
	 */
	private ArrayList<ProtectInfo> priceList = new ArrayList<ProtectInfo>();

	private String userJid;

	// 30天
	private long monthDuration = 30 * 24 * 60 * 60;
	// 7天
	private long weekDuration = 7 * 24 * 60 * 60;
	/**
	 * Level taken from the intent; 0 means none was given, and then no price list is requested.
	 */
	private int currentLevel = 0;

	/**
	 * Listens for both replies: the price list and the upgrade result.
	 */
	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_GET_PROTECT_PRICE_LIST_RESULT);
		filter.addAction(Events.NOTIFY_UI_UPGRADE_PROTECT_LEVEL_RESULT);
		registerReceiver(resultReceiver, filter);
	}

	/**
	 * The receiver is released and the activity unregistered here; onDestroy also releases the
	 * receiver for a screen destroyed without finish().
	 */
	@Override
	public void finish() {
		// releaseReceiver catches the exception thrown when the receiver is already gone, so the
		// later call from onDestroy is harmless.
		releaseReceiver();
		App.unregisterActivity(this);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		releaseReceiver();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.anonymous_btn:
			// The action button opens a help page whose address comes from a string resource.
			openHelpPage(getString(R.string.protect_up_grade_url));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(UpGreadeProtectActivity.this, "UpGreadeProtectActivity");
		setContentRes(R.layout.protect_upgradeprotect_layout);
		// initViews must run before the check below, because it is where userJid and currentLevel
		// are read from the intent.
		initViews();
		bindListeners();

		// A request is sent only with both a non-empty jid and a non-zero level; otherwise the
		// screen stays without offers.
		if (!StringUtil.isEmpty(userJid)) {
			if (currentLevel != 0) {
				requestPriceList(currentLevel);
			}
		}

		initReceiver();
	}

	private void initViews() {
		userJid = getIntent().getStringExtra("jid");

		currentLevel = getIntent().getIntExtra("level", 0);

		backButton = (ImageButton) findViewById(R.id.back);
		actionButton = (ImageButton) findViewById(R.id.anonymous_btn);
		titleView = (TextView) findViewById(R.id.title);
		showText(titleView, getString(R.string.protect_layout_title));
		showView(actionButton);
		actionButton.setImageResource(R.drawable.protect_bg);

		priceListLayout = (LinearLayout) findViewById(R.id.protect_price_list_layout);

		levelBackground = (RelativeLayout) findViewById(R.id.top_layout);
		levelIcon = (ImageView) findViewById(R.id.level_icon);
		levelBadge = (ImageView) findViewById(R.id.level_badge);

		TextView p1 = (TextView) findViewById(R.id.per_price_1);
		TextView p2 = (TextView) findViewById(R.id.per_price_2);
		TextView p3 = (TextView) findViewById(R.id.per_price_3);

		TextView p6 = (TextView) findViewById(R.id.per_price_6);
		TextView p12 = (TextView) findViewById(R.id.per_price_12);

		TextView p7 = (TextView) findViewById(R.id.per_price_7);
		priceViews.add(p1);
		priceViews.add(p2);
		priceViews.add(p3);
		priceViews.add(p6);
		priceViews.add(p12);
		priceViews.add(p7);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		actionButton.setOnClickListener(this);
	}

	/**
	 * Returns silently without a network, so no loading indicator is left spinning; the reply
	 * arrives later through resultReceiver.
	 */
	private void requestUpgrade(String jid, String id) {
		if (!App.isNetAviable()) {
			return;
		}
		showLoadingProgress();
		Intent it = new Intent(Events.ACTION_REQUEST_UPGRADE_PROTECT_LEVEL);
		it.putExtra("jid", jid);
		it.putExtra("id", id);
		sendBroadcast(it);
	}

	/**
	 * Builds the confirmation text and dialog for one offer, first dismissing any dialog still
	 * open so only one exists at a time.
	 */
	private void showUpgradeDialog(final ProtectInfo info) {
		if (dialog != null) {
			dialog.dismissDialog();
			dialog = null;
		}

		selectedInfo = info;
		long duration = 0;
		if (selectedInfo.getDuration() != 0) {
			duration = selectedInfo.getDuration() / monthDuration;
		}

		String diamond = getString(R.string.diamond);
		String gold = getString(R.string.gold);
		String preLable = getString(R.string.protect_uprade_on_pre);


		String tip = preLable;
		String protectName = "";
		// Levels 1 to 3 pick a protection name; any other level leaves it empty in both the text
		// and the dialog title.
		switch (currentLevel) {
		case 1:
			protectName = getString(R.string.all_protect);
			break;
		case 2:
			protectName = getString(R.string.silent_protect);
			break;
		case 3:
			protectName = getString(R.string.perfect_protect);
			break;
		default:
			protectName = "";
			break;
		}
		
		String m = "";
		int moneyType = info.getMoneyType();
		// moneyType 0 is labelled gold and 1 diamond; any other value gets no currency label.
		switch (moneyType) {
		case 0:
			m = gold;
			break;
		case 1:
			m = diamond;
			break;
		default:
			m = "";
			break;
		}

		long month = info.getDuration() / monthDuration;
		long week = info.getDuration() / weekDuration;
		String month_lable = "";
		String week_lable = "";
		// Only one label is added: 7,776,000 seconds gives "/3" plus the month string, while
		// 1,209,600 seconds (14 days) is below a month and gives "/2" plus the zhou string.
		// Anything under 7 days gets neither.
		if (info.getDuration() >= (30 * 24 * 3600)) {

			month_lable = "/" + month + getString(R.string.month);
		} else if (info.getDuration() >= (7 * 24 * 3600)) {

			week_lable = "/" + week + getString(R.string.zhou);
		}
		tip += protectName;
		tip += month_lable;
		tip += week_lable;
		tip += getString(R.string.total_price);
		tip += selectedInfo.getTotalPrice();
		tip += m;

		View vv = App.layoutinflater.inflate(R.layout.room_info_item_layout, null);

		NetworkedCacheableImageView info_icon = (NetworkedCacheableImageView) vv.findViewById(R.id.icon);

		TextView info_title = (TextView) vv.findViewById(R.id.text);

		final CheckBox checkBox = (CheckBox) vv.findViewById(R.id.checkbox);

		final LinearLayout seletedLayout = (LinearLayout) vv.findViewById(R.id.selected_layout);

		if (info != null) {
			// The icon is loaded only when the offer carries a file id; otherwise the inflated
			// default stays.
			if (!StringUtil.isEmpty(info.getPropFileId())) {
				info_icon.loadImage(App.getBareFileId(info.getPropFileId()), false, 0, "UpGreadeProtectActivity", false,
						true);
			}
			
		}

		info_title.setText(tip);

		dialog = new AlertDialogUtil(UpGreadeProtectActivity.this, false, true, protectName, tip, vv);

		dialog.setMessage(tip);
		dialog.setLeftButtonName(getString(R.string.cancel_text));
		dialog.setRightButtonName(getString(R.string.submit));
		dialog.setRightKeySelector(R.drawable.blue_button);
		dialog.setLeftKeyListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
				requestUpgrade(userJid, info.getId());
			}
		});
		dialog.setRightKeyListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
				selectedInfo = null;
			}
		});
		dialog.showDialog();
	}

	private AlertDialogUtil dialog = null;
	private ProtectInfo selectedInfo = null;

	/**
	 * Each price row carries its ProtectInfo as its tag, set in refreshPriceList, and this
	 * listener reads it back. No dialog opens without a user jid.
	 */
	private OnClickListener itemClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			ProtectInfo info = (ProtectInfo) v.getTag();

			if (userJid == null)
				return;

			showUpgradeDialog(info);
		}
	};

	/**
	 * Appends one inflated row per offer to priceListLayout and highlights the first row in white
	 * text on the highlight background. It then themes the header by currentLevel: 1 silver, 2
	 * gold, 3 platinum. With no offers the list is hidden.
	 */
	private void refreshPriceList() {

		if (priceList != null && priceList.size() > 0) {
			int count = 0;
			for (ProtectInfo pi : priceList) {
				count++;
				View childLayout = App.layoutinflater.inflate(R.layout.protect_pricelist_item_layout, null);

				TextView price = (TextView) childLayout.findViewById(R.id.price1);
				TextView save = (TextView) childLayout.findViewById(R.id.price2);
				TextView value = (TextView) childLayout.findViewById(R.id.price3);

				if (count == 1) {
					price.setBackgroundResource(R.drawable.protect_price_text_highlight_bg);
					price.setTextColor(Color.parseColor("#ffffff"));
				} else {
					price.setBackgroundResource(R.drawable.protect_price_text_white_bg);
					price.setTextColor(Color.parseColor("#8a8a8a"));
				}

				// A null entry still gets a row and a click tag, but its texts stay as inflated.
				if (pi != null) {
					price.setText(buildAveragePriceText(pi));
					save.setText(buildSaveText(pi));
					value.setText(buildTotalText(pi));
				}
				childLayout.setTag(pi);
				childLayout.setOnClickListener(itemClickListener);
				priceListLayout.setVisibility(View.VISIBLE);
				priceListLayout.addView(childLayout);

				// this is price string list
				ArrayList<String> datas = pi.getDesc();
				// Runs once per offer on the same six views, so the descriptions left showing are
				// those of the last offer.
				fillPriceTexts(datas, priceViews);
			}

			switch (currentLevel) {
			case 1:
				levelBackground.setBackgroundResource(R.drawable.protect_upgrade_silver_bg);
				levelIcon.setImageResource(R.drawable.protect_upgrade_silver_ic);
				levelBadge.setImageResource(R.drawable.protect_upgrade_silver_badge);
				break;
			case 2:
				levelBackground.setBackgroundResource(R.drawable.protect_upgrade_gold_bg);
				levelIcon.setImageResource(R.drawable.protect_upgrade_gold_ic);
				levelBadge.setImageResource(R.drawable.protect_upgrade_gold_badge);
				break;
			case 3:
				levelBackground.setBackgroundResource(R.drawable.protect_upgrade_platinum_bg);
				levelIcon.setImageResource(R.drawable.protect_upgrade_platinum_ic);
				levelBadge.setImageResource(R.drawable.protect_upgrade_platinum_badge);
				break;
			}
		} else {
			priceListLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Both branches use the same prefix and average price and differ only in the currency label
	 * resource chosen by moneyType 0.
	 */
	private String buildAveragePriceText(ProtectInfo pi) {
		String average = "";
		if (pi.getMoneyType() == 0) {
			average = getString(R.string.proect_averageprice) + pi.getAveragePrice()
					+ getString(R.string.average_price_money_lable_gold);
		} else {
			average = getString(R.string.proect_averageprice) + pi.getAveragePrice()
					+ getString(R.string.average_price_money_lable_glod);
		}
		return average;
	}

	private String buildSaveText(ProtectInfo pi) {
		// The save amount is put into the protect_save format string, and money_lable is appended
		// after it.
		return String.format(getString(R.string.protect_save), pi.getSave()) + getString(R.string.money_lable);
	}

	private String buildTotalText(ProtectInfo pi) {
		// Integer division in whole months: 7,776,000 seconds gives 3, while a 15-day offer gives
		// 0 and reads "/0".
		long month = pi.getDuration() / monthDuration;
		String total = "";

		if (pi.getMoneyType() == 0) {
			total = pi.getTotalPrice() + getString(R.string.gold) + "/" + month + getString(R.string.month);
		} else {
			total = pi.getTotalPrice() + getString(R.string.diamond) + "/" + month + getString(R.string.month);
		}

		return total;
	}

	private void fillPriceTexts(ArrayList<String> datas, ArrayList<TextView> targets) {
		// Writes nothing unless all entries fit: more than six description strings leave every
		// slot unchanged, and each filled slot is made visible.
		if (datas.size() <= targets.size()) {
			for (int i = 0; i < datas.size(); i++) {
				TextView tv = targets.get(i);
				tv.setText(datas.get(i));
				tv.setVisibility(View.VISIBLE);
			}
		}
	}

	private void openHelpPage(String url) {
		WebViewManager.getInstance().gotoRenownValueActivity(this, url);
	}

	private void requestPriceList(int level) {
		if (!App.isNetAviable()) {
			return;
		}
		showLoadingProgress();
		Intent it = new Intent(Events.ACTION_REQUEST_PROTECT_PRICE_LIST);
		it.putExtra("level", level);
		sendBroadcast(it);
	}

	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// An intent without an action returns before the loading indicator is dismissed.
			if (action == null) {
				return;
			}
			dismissLoadingProgress();

			if (action.equals(Events.NOTIFY_UI_GET_PROTECT_PRICE_LIST_RESULT)) {

				// A missing code reads as 0 and counts as success; any other code drops the reply
				// without touching the list.
				int code = intent.getIntExtra("code", 0);
				switch (code) {
				case 0:
					break;
				default:
					return;
				}

				ArrayList<ProtectInfo> ps = (ArrayList<ProtectInfo>) intent.getSerializableExtra("proPriceList");

				if (ps != null && ps.size() > 0) {
					priceList.clear();
					priceList.addAll(ps);
				}

				// Runs even when the reply is empty, redrawing from whatever priceList already
				// holds.
				refreshPriceList();
			} else if (action.equals(Events.NOTIFY_UI_UPGRADE_PROTECT_LEVEL_RESULT)) {
				int code = intent.getIntExtra("code", 0);
				String errorDesc = intent.getStringExtra("errorDesc");
				switch (code) {
				case 0:
					// Success closes the screen before the toast is shown. A missing code also
					// lands here because of the default of 0.
					UpGreadeProtectActivity.this.finish();
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.protect_upgrade_success));
					break;
				case 101:
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.uprade_protect_wallet_err));
					break;
				case 102:
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.uprade_protect_8007_err));
					break;
				case 103:
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.uprade_protect_99999_err));
					break;
				case 106:
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.uprade_protect_shield_err));
					break;
				case 107:
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.uprade_protect_level_err));
					break;
				case 10001:
					// For codes 10001 to 10004 a non-empty errorDesc sent with the result wins;
					// otherwise the matching local error string is shown. Codes not listed show
					// nothing.
					if (TextUtils.isEmpty(errorDesc)) {
						MyToastUtil.getInstance().showToastOnCenter(
								UpGreadeProtectActivity.this.getResources().getString(R.string.error_10001));
					} else {
						MyToastUtil.getInstance().showToastOnCenter(errorDesc);
					}
					break;
				case 10002:
					if (TextUtils.isEmpty(errorDesc)) {
						MyToastUtil.getInstance().showToastOnCenter(
								UpGreadeProtectActivity.this.getResources().getString(R.string.error_10002));
					} else {
						MyToastUtil.getInstance().showToastOnCenter(errorDesc);
					}

					break;
				case 10003:
					if (TextUtils.isEmpty(errorDesc)) {
						MyToastUtil.getInstance().showToastOnCenter(
								UpGreadeProtectActivity.this.getResources().getString(R.string.error_10003));
					} else {
						MyToastUtil.getInstance().showToastOnCenter(errorDesc);
					}

					break;
				case 10004:
					if (TextUtils.isEmpty(errorDesc)) {
						MyToastUtil.getInstance().showToastOnCenter(
								UpGreadeProtectActivity.this.getResources().getString(R.string.error_10004));

					} else {
						MyToastUtil.getInstance().showToastOnCenter(errorDesc);
					}
					break;
				default:
					break;

				}
			}
		}
	};

	/**
	 * unregisterReceiver throws when the receiver is not registered, as on the second of the
	 * finish and onDestroy calls; the exception is caught and only printed.
	 */
	private void releaseReceiver() {
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
