/*
 * Runs the online-notice subscription screen, which shows a list of packages for sale, the users
 * already subscribed to, and a status line with the open slot count. Data only arrives by
 * broadcast: requestPackageList sends a request action, and the receiver fills packages,
 * subscribedList and peopleCount before refreshAdapters rebuilds both list adapters. The receiver
 * is registered in onStart and unregistered in onStop. A purchase starts when buyHandler gets a
 * package and shows a confirm dialog; buyPackage then calls App.buyPrivilege and passes the
 * outcome to resultHandler. A success adds the package's people to peopleCount, shows a dialog and
 * requests the list again.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.view.MyListView;
import com.elvavan.cnmeach.module.mall.SettingRecommendSubcribeActivity;
import com.elvavan.cnmeach.module.wallet.MyWallet;

import java.util.ArrayList;

import net.dalrira.BuyPrivilegeResult;
import net.dalrira.ConsumePackage;
import net.dalrira.HttpResultWrap;
import net.calnovan.HttpDataAsynHelper;

public class SettingSubscribeNoticeActivity extends TitleBarActivity {
	// 套餐列表
	private ArrayList<ConsumePackage> packages = null;

	// 我已经订阅的用户列表
	private ArrayList<ConsumePackage> subscribedList = null;

	private String expiredTime = "";
	/**
	 * Decimal string, or empty when the server has sent none; every place that parses it first
	 * checks for the empty value, and any other non-numeric text would make Integer.parseInt
	 * throw.
	 */
	private String peopleCount = "";

	private ImageButton backButton;

	private MyListView packageListView;

	private TextView countText;

	private RelativeLayout recommendLayout;

	private TextView statusText;

	private SettingSubnoticeAdapter packageAdapter = null;

	private MySubscribeNoticeAdapter subscribedAdapter = null;

	private ArrayList<User> recommendList;

	private MyListView subscribedListView;
	/**
	 * Hides the progress spinner for every action it receives, then branches on the action. Only
	 * actions added in initReceiver pass the filter, so getAction is one of those strings.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			dismissLoadingProgress();
			String action = intent.getAction();
			if (action.equals(Events.NOTIFY_UI_GET_SUBSCRIPTION_PACKAGE_LIST)) {
				// Empties both lists in place before the extras are read, so a reply without
				// "list" or "mySubList" leaves that list empty rather than stale.
				clearLists();

				if (intent.getSerializableExtra("list") != null) {
					@SuppressWarnings("unchecked")
					ArrayList<ConsumePackage> packages = (ArrayList<ConsumePackage>) intent.getSerializableExtra("list");
					SettingSubscribeNoticeActivity.this.packages = packages;
				}
				// With no expiry time, the status line is built from the opencount extra; the
				// people branch below may then replace that text.
				if (intent.getStringExtra("exipredtime") != null) {
					String time = intent.getStringExtra("exipredtime");
					expiredTime = time;
				} else {
					findViewById(R.id.title_right_button).setVisibility(View.VISIBLE);
					String text = getString(R.string.my_subscribe) + getString(R.string.notify_subscribe) + getString(R.string.has_open) + intent.getStringExtra("opencount")
							+ getString(R.string.people);
					statusText.setText(text);
				}
				// An empty people string hides the slot views and the title button and keeps the
				// opencount text. Otherwise the text shows peopleCount with the multi_open
				// wording.
				if (intent.getStringExtra("people") != null) {
					peopleCount = intent.getStringExtra("people");
					String text = getString(R.string.my_subscribe) + getString(R.string.notify_subscribe) + getString(R.string.has_open) + intent.getStringExtra("opencount")
							+ getString(R.string.people);
					if (peopleCount == null || peopleCount.equals("")) {
						findViewById(2131301987).setVisibility(View.GONE);
						findViewById(R.id.title_right_button).setVisibility(View.GONE);
					} else {
						peopleCount = "" + (Integer.parseInt(peopleCount) - SettingSubscribeNoticeActivity.this.subscribedList.size());
						text = getString(R.string.multi_open) + getString(2131628078) + peopleCount + getString(R.string.position);
						findViewById(R.id.title_right_button).setVisibility(View.GONE);
						findViewById(2131301987).setVisibility(View.VISIBLE);
					}
					statusText.setText(text);
				}
				// Assigned by reference after the people branch, so the subtraction above sees the
				// list as it stood after clearLists.
				if (intent.getSerializableExtra("mySubList") != null) {
					@SuppressWarnings("unchecked")
					ArrayList<ConsumePackage> list = (ArrayList<ConsumePackage>) intent.getSerializableExtra("mySubList");
					subscribedList = list;
					for (ConsumePackage consumePackage : subscribedList) {
					}
				}
				// Rebuilds both adapters from the fields set above and recomputes countText.
				refreshAdapters();
			} else if (action.equals(Events.NOTIFY_UI_BUY_SUBSCRIPTION_PACKAGE_SUCCESS)) {
				ConsumePackage detail = (ConsumePackage) intent.getSerializableExtra("detail");
				// peopleCount must be updated before showBuySuccessDialog, because that message
				// includes it. Example: "5" plus a package with people "3" gives "8"; an empty
				// count takes "3" directly.
				if (peopleCount.equals("")) {
					peopleCount = detail.getPeople();
				} else {
					peopleCount = "" + (Integer.parseInt(peopleCount) + Integer.parseInt(detail.getPeople()));
				}
				showBuySuccessDialog(detail.getPrice());
				// Requests the package list again so that a later list broadcast redraws the
				// screen with the new state.
				Intent notifyIntent = new Intent();
				notifyIntent.setAction(Events.ACTION_REQUEST_SUBSCRIPTION_PACKAGE_LIST);
				sendBroadcast(notifyIntent);
			} else if (action.equals(Events.NOTIFY_UI_BUY_SUBSCRIPTION_PACKAGE_FAIL)) {
				showInsufficientBalanceDialog();
			} else if (action.equals(Events.NOTIFY_UI_SUBSCRIBE_USER_SUCCESS) || action.equals(Events.NOTIFY_UI_SUBSCRIBE_USER_FAIL)) {

			} else if (action.equals(Events.NOTIFY_UI_GET_RECOMMENT_SUBSCRIBE_LIST)) {
				if (intent.getSerializableExtra("list") != null) {
					@SuppressWarnings("unchecked")
					ArrayList<User> users = (ArrayList<User>) intent.getSerializableExtra("list");
					recommendList = users;
				}
			} else if (action.equals(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS)) {
				String path = intent.getStringExtra("path");
				String type = intent.getStringExtra("type");
				String jid = intent.getStringExtra("viewid");

				// Any successful icon download redraws the subscribed list through refreshIcon.
				refreshIcon(path, type, jid);
			}

		}

	};

	/**
	 * Opens the profile of the tapped subscribed user. The position indexes subscribedList
	 * directly, which matches because refreshAdapters builds subscribedAdapter from that same
	 * list.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			ConsumePackage consumePackage = subscribedList.get(position);

			// If the entry is null, the User is sent without a jid or nick.
			User user2 = new User();
			if (consumePackage != null) {
				user2.setJid(consumePackage.getJid());
				user2.setNick(consumePackage.getNick());
			}
			UmengUtils.markEvent(SettingSubscribeNoticeActivity.this, "VIEW_HOME_PAGE", new String[] { "界面" }, new String[] { "上线通知界面" });

			Intent intent = new Intent(SettingSubscribeNoticeActivity.this, NewFriendInfo.class);
			intent.putExtra("user", user2);
			startMyActivity(intent);

		}

	};

	/**
	 * Handed to SettingSubnoticeAdapter in refreshAdapters. A message with what 1 carries the
	 * chosen ConsumePackage in obj. Nothing happens when App.isSendDataEnable() is false.
	 */
	private Handler buyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ConsumePackage pack = (ConsumePackage) msg.obj;
				UmengUtils.markEvent(SettingSubscribeNoticeActivity.this, "BUY_SUBSCRIBE_PRIVILEGE", new String[] { "产品ID" }, new String[] { pack.getId() });
				if (pack != null) {
					if (!App.isSendDataEnable()) {
						return;
					}
					showLoadingProgress();
					showBuyConfirmDialog(pack);
				}
				break;
			case 2:
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Shared by the back button and the recommendation row. The back button closes the screen, and
	 * the row opens SettingRecommendSubcribeActivity.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.title_back_img:
				finish();
				break;
			case R.id.recommend_notice_list:
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), SettingRecommendSubcribeActivity.class);
				startMyActivity(intent);
				break;
			default:
				break;
			}

		}
	};

	private String defaultCode = "33763";

	/**
	 * Gives both lists empty instances in onCreate, before onStart registers the receiver, so
	 * clearLists, refreshAdapters and the receiver's size checks all find non-null lists.
	 */
	private void initData() {
		packages = new ArrayList<ConsumePackage>();
		subscribedList = new ArrayList<ConsumePackage>();
	}

	/**
	 * Paired with the unregister in onStop, so broadcasts only reach the screen while it is
	 * started.
	 */
	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_GET_SUBSCRIPTION_PACKAGE_LIST);
		filter.addAction(Events.NOTIFY_UI_BUY_SUBSCRIPTION_PACKAGE_SUCCESS);
		filter.addAction(Events.NOTIFY_UI_BUY_SUBSCRIPTION_PACKAGE_FAIL);
		filter.addAction(Events.NOTIFY_UI_SUBSCRIBE_USER_SUCCESS);
		filter.addAction(Events.NOTIFY_UI_SUBSCRIBE_USER_FAIL);
		filter.addAction(Events.NOTIFY_UI_GET_RECOMMENT_SUBSCRIBE_LIST);
		filter.addAction(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS);
		registerReceiver(receiver, filter);
	}

	/**
	 * Must run before any broadcast arrives, because the receiver and refreshAdapters write to
	 * statusText, countText and both list views.
	 */
	private void initView() {
		leftUseImageButton(false);
		setCenterTextViewMessage(R.string.http_online_notice);
		// title设置
		backButton = (ImageButton) findViewById(R.id.title_back_img);
		packageListView = (MyListView) findViewById(R.id.pacakge_list);
		subscribedListView = (MyListView) findViewById(R.id.subscribed_userlist);
		countText = (TextView) findViewById(R.id.title_count);
		recommendLayout = (RelativeLayout) findViewById(R.id.recommend_notice_list);
		statusText = (TextView) findViewById(R.id.topstatebar);

		// A cache colour hint of 0 makes the list background transparent while scrolling.
		packageListView.setCacheColorHint(0);
		subscribedListView.setCacheColorHint(0);

		backButton.setOnClickListener(clickListener);
		recommendLayout.setOnClickListener(clickListener);
		subscribedListView.setOnItemClickListener(itemClickListener);

		setupView(findViewById(R.id.recommend_notice_list));
	}

	@Override
	public void finish() {
		// Empties the lists in place before the activity closes.
		clearLists();
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "SettingSubscribeNoticeActivity");
		// The content view must be set before initView looks up its views, and initData must run
		// before requestPackageList can lead to a reply.
		setTitleBarActivityContentView(R.layout.setting_subscribe);

		initView();
		initData();
		requestPackageList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases cached bitmaps recorded under this screen's tag.
		App.getApplication(this).getBitmapCache().trimMemory(true, "SettingSubscribeNoticeActivity");
	}

	@Override
	protected void onResume() {
		// Reapplies setupView to the recommendation row and reloads the list each time the screen
		// returns to the front.
		setupView(findViewById(R.id.recommend_notice_list));
		super.onResume();
		requestPackageList();
	}

	@Override
	protected void onStart() {
		super.onStart();
		initReceiver();
	}

	@Override
	protected void onStop() {
		super.onStop();
		App.getApplication(this).getBitmapCache().trimMemory(false, "SettingSubscribeNoticeActivity");
		dismissLoadingProgress();
		// unregisterReceiver throws if the receiver is not registered; the catch keeps onStop from
		// failing in that case.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates new adapters on every call instead of updating the old ones. The package adapter
	 * gets buyHandler, so purchase requests come back to this activity.
	 */
	private void refreshAdapters() {

		packageAdapter = new SettingSubnoticeAdapter(this.getApplicationContext(), packages, buyHandler);
		subscribedAdapter = new MySubscribeNoticeAdapter(this, subscribedList);
		subscribedAdapter.setRecyleTag("SettingSubscribeNoticeActivity");
		setAbsListViewOnScrollListener(subscribedListView);

		packageAdapter.notifyDataSetChanged();
		packageListView.setAdapter(packageAdapter);
		packageAdapter.notifyDataSetChanged();
		subscribedListView.setAdapter(subscribedAdapter);

		// When no count is known and nobody is subscribed, countText shows a fixed resource
		// string; otherwise it shows peopleCount between the has_been_openend and
		// position_notice_people strings.
		if (peopleCount.equals("") && subscribedList.size() == 0) {
			countText.setText(getResources().getString(2131625114));
		} else {
			String str = getResources().getString(R.string.has_been_openend) + peopleCount + getResources().getString(R.string.position_notice_people);
			countText.setText(str);
		}
	}

	/**
	 * When App.isSendDataEnable() is false, it sends nothing and shows no spinner. Otherwise the
	 * spinner stays up until a registered action reaches the receiver.
	 */
	private void requestPackageList() {
		Intent requestIntent = new Intent();
		requestIntent.setAction(Events.ACTION_REQUEST_SUBSCRIPTION_PACKAGE_LIST);
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			sendBroadcast(requestIntent);
		}
	}

	/**
	 * The left key closes the dialog and opens MyWallet; the right key, labelled with the recharge
	 * string, only closes it.
	 */
	private void showInsufficientBalanceDialog() {
		final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, getString(R.string.notify_insufficient_diamond_balance_dialog_title),
				getString(R.string.notify_insufficient_diamond_balance_dialog_message), null);
		dialog.setRightButtonName(getString(R.string.recharge));
		dialog.setRightKeySelector(R.drawable.btn_confrim_selector);
		dialog.setRightKeyListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
			}
		});
		dialog.setLeftKeyListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
				Intent intent = new Intent(SettingSubscribeNoticeActivity.this, MyWallet.class);
				startMyActivity(intent);
			}
		});

		dialog.showDialog();
	}

	private void refreshIcon(String path, String type, String jid) {

		// Redraws through subscribedAdapter, which exists here because subscribedList only gets
		// entries in the receiver just before refreshAdapters runs.
		if (subscribedList != null && subscribedList.size() > 0) {
			for (int i = 0; i < subscribedList.size(); i++) {
				subscribedList.get(i).getJid().equals(jid);
			}
			subscribedAdapter.notifyDataSetChanged();

		}
	}

	private void showBuySuccessDialog(String price) {
		// The message includes the current peopleCount, so callers must update it first.
		String message = getString(R.string.notify_purfacful1) + price + getString(R.string.diamond) + "," + getString(2131628078) + peopleCount
				+ getString(R.string.position);
		final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, getString(R.string.notify_subscribe), message);
		dialog.setLeftButtonName(getString(R.string.positive));
		dialog.setLeftKeyListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
			}
		});

		dialog.showDialog();
	}

	private void showBuyConfirmDialog(final ConsumePackage pack) {
		final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, getString(R.string.make_sure), getString(2131628082));
		// This price message replaces the plain message passed to the constructor.
		String message = getString(2131628082) + getString(R.string.this_stime) + getString(R.string.need) + pack.getPrice() + getString(2131624633);
		dialog.setMessage(message);
		dialog.setLeftButtonName(getString(R.string.positive));
		dialog.setRightButtonName(getString(R.string.recharge));
		dialog.setRightKeySelector(R.drawable.btn_confrim_selector);
		// The left key confirms: it closes the dialog, shows the spinner and starts buyPackage
		// with the package id. The right key only closes.
		dialog.setLeftKeyListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
				showLoadingProgress();
				buyPackage(pack.getId());
			}
		});
		dialog.setRightKeyListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
			}
		});

		dialog.showDialog();
	}

	/**
	 * Clears in place, so any adapter still holding these same list objects also sees them empty.
	 * Null lists are skipped.
	 */
	private void clearLists() {
		if (packages != null && packages.size() > 0) {
			packages.clear();
		}
		if (subscribedList != null && subscribedList.size() > 0) {
			subscribedList.clear();
		}

	}

	/**
	 * Passes the callback outcome to resultHandler in msg.arg1: 0 with the package for result code
	 * 200, 1 for any other code, and 2 on an error. Posting through the handler moves the UI work
	 * onto the thread that created the activity.
	 */
	private void buyPackage(String id) {

		App.buyPrivilege(id, "subscribe", "", new HttpDataAsynHelper.Callback() {

			@Override
			public void onSuccess(Bundle data) {
			}

			@Override
			public void onSuccess(HttpResultWrap resultwrap) {
				Message msg = resultHandler.obtainMessage();
				BuyPrivilegeResult res = (BuyPrivilegeResult) resultwrap;
				if (resultwrap.getResultCode() == 200) {
					ConsumePackage em = res.getPackage();
					msg.arg1 = 0;
					msg.obj = em;
					resultHandler.sendMessage(msg);
				} else {
					msg.arg1 = 1;
					resultHandler.sendMessage(msg);
				}
			}

			@Override
			public void onError(Exception e) {
				Message msg = resultHandler.obtainMessage();
				msg.arg1 = 2;
				resultHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Hides the spinner for every outcome. Case 0 matches the receiver's buy-success branch, case
	 * 1 shows the top-up dialog, and case 2 only hides the spinner.
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadingProgress();
			int state = msg.arg1;
			switch (state) {
			case 0:
				ConsumePackage em = (ConsumePackage) msg.obj;
				if (peopleCount.equals("")) {
					peopleCount = em.getPeople();
				} else {
					// Example: peopleCount "4" and em.getPeople() "6" give "10". A non-numeric
					// people value would make parseInt throw here.
					peopleCount = "" + (Integer.parseInt(peopleCount) + Integer.parseInt(em.getPeople()));
				}
				showBuySuccessDialog(em.getPrice());
				Intent notifyIntent = new Intent();
				notifyIntent.setAction(Events.ACTION_REQUEST_SUBSCRIPTION_PACKAGE_LIST);
				sendBroadcast(notifyIntent);
				break;
			case 1:
				showInsufficientBalanceDialog();
				break;
			case 2:
				break;
			default:
				break;
			}
		}

	};
}
