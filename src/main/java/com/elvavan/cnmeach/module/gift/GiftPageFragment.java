/*
 * Shows a gift catalogue read from the local database, lets the user sort it and send a gift to
 * one target user, and reacts to the broadcast results of that send. onCreate reads the arguments,
 * builds the views and posts a delayed LoadCategoriesTask. That task fills loadedGifts and the
 * category list, which showCategories turns into the list adapter and the category grid. A send
 * goes out as an ACTION_REQUEST_GIVE_GIFT_TO_USER broadcast, either straight from
 * onSendGiftButtonClickCallback or, for custom gifts, after EditGiftAcitivty returns to
 * onActivityResult. The receiver handles success, failure codes, balance updates and limited-gift
 * counts; lastPrice and the two balance fields link the send path to the recharge dialogs.
 */
package com.elvavan.cnmeach.module.gift;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.ChatHistoryManager;
import com.elvavan.cnmeach.common.util.MyBalanceUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.animation.AnimationEndListener;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.common.view.gift.GiftCategoryItem;
import com.elvavan.cnmeach.common.view.gift.GiftPopWindow;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.mall.PropsBuyPropActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.ActivityToFragment;
import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.bun.miitmdid.R;

import java.util.ArrayList;
import java.util.Date;

import net.dalrira.DateRecords;
import net.dalrira.GiftCategory;
import net.dalrira.Gifts;
import net.dalrira.Message;
import net.dalrira.Prop;

/**
 * The host's send-button, dialog-state and pop-window callbacks all land here; the static instance
 * is set in onCreate and cleared in finish, so other code can reach the live page.
 */
public class GiftPageFragment extends ActivityToFragment implements
		GiftPopWindow.OnSendGiftButtonClickCallback, BaseActivity.DialogStateListener,
		ALPopWindowUtils.NewPopWindowCallback {
	/**
	 * Recipient of the gift; readArguments allows it to be null only in throw-ball mode.
	 */
	private User user;
	/**
	 * When true, a send or a blacklist hit closes this page, the current instance and
	 * NewFriendInfo.
	 */
	private boolean close = false;
	/**
	 * Throw-ball mode has no recipient: picking a gift hands it back to the caller as the activity
	 * result instead of sending it.
	 */
	private boolean throwBall = false;
	/**
	 * Backing list of the gift adapter; showGifts and showGiftsAndSendList refill it in place, so
	 * the adapter keeps the same list reference.
	 */
	private ArrayList<Gifts> gifts = new ArrayList<Gifts>();
	/**
	 * Written by LoadCategoriesTask on its worker thread and read once by showCategories, which
	 * then sets it to null.
	 */
	private ArrayList<Gifts> loadedGifts = new ArrayList<Gifts>();
	/**
	 * Shared with NewGiftCategoryAdapter; showCategories clears and refills it, and
	 * setupGridAdapter then inserts the Hot entry at index 0.
	 */
	private ArrayList<GiftCategory> categories = new ArrayList<GiftCategory>();
	private boolean direct;
	private GiftCategoryAdapter adapter;
	private ListView listView;
	/**
	 * Keeps scheduleLoad from posting the initial load more than once.
	 */
	private boolean loadScheduled = false;
	private View loadingView;
	private View topView;
	/**
	 * Filled by loadSortedGifts on a worker thread and shown by SortGiftsTask.onPostExecute.
	 */
	private ArrayList<Gifts> sortedGifts = new ArrayList<Gifts>();
	private LoadCategoriesTask loadCategoriesTask;
	/**
	 * Set when onSaveInstanceState cancels a running category load, so that onResume starts it
	 * again.
	 */
	private boolean categoriesLoadCancelled = false;
	public static GiftPageFragment instance;
	/**
	 * Gift type from the arguments, passed to loadCurGiftsList(type) when the first load runs.
	 */
	public int type = 0;
	/**
	 * Posts the delayed first load; onDestroy removes its callbacks so a pending load does not run
	 * after destruction.
	 */
	Handler handler = new Handler();
	private ImageView backgroundImage;
	private View headerView;
	private TextView titleView;
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {

		}
	};
	/**
	 * Current tab in whole-catalogue mode: recommend (0), prop (1, by sales) or 2 (by price).
	 */
	private int sortType = 0;
	private NewGiftCategoryAdapter categoryAdapter;
	private GridView gridView;
	/**
	 * Direction for the next price sort; price taps flip it, and the hot and sell tabs reset it to
	 * true.
	 */
	private boolean priceAscending = true;
	private final String whiteColor = "#ffffff";
	private final String orangeColor = "#ff9a17";
	/**
	 * Stays -1 until a recharge package list broadcast brings a numeric value; getGoiddifference()
	 * only subtracts it when positive.
	 */
	private long goldBalance = -1;
	private long yuanbaoBalance = -1;
	/**
	 * Price of the last gift the user tried to send, kept as a string; both getGoiddifference
	 * variants parse it only if it is all digits.
	 */
	private String lastPrice = "0";
	private Animation fadeInAnimation;
	private Animation fadeOutAnimation;
	private View closeView;
	
	/**
	 * Ends the page when the view clicked has one of three close ids.
	 */
	private View.OnClickListener closeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btnleft || id == R.id.img_gift_btnleft ||
					id == 2131303244) {
				finish();
			}
		}
	};

	/**
	 * prop and recommend also serve as sortType values in selectSortTab, alongside the literal 2
	 * for price.
	 */
	public static final int prop = 1;
	public static final int medal = 2;
	public static final int gold = 3;
	public static final int silver = 4;

	public static final int recommend = 0;

	/**
	 * Every broadcast with a non-null intent first hides the loading view, then the action decides
	 * the work.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				dismissLoading();
				if (action.equals(Events.NOTIFY_UI_GET_GIFTS_LIST)
						|| action
								.equals(Events.NOTIFY_UI_DOWNLOAD_GIFT_PICTURE_SUCCESS)
						|| action
								.equals(Events.NOTIFY_UI_DOWNLOAD_GIFT_PICTURE_FAIL)) {

				} else if (action.equals(Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS)) {
					// Success: toast the gift name, its cost and the currency label; the label is
					// gold unless the money type is yuanbao.
					Gifts gift = (Gifts) intent
							.getSerializableExtra("gift");
					String moneyType = intent.getStringExtra("moneytype");

					String moneyTag = getString(R.string.gold);

					if (Gifts.MONEY_TYPE_YUANBAO.equals(moneyType)) {
						moneyTag = getString(R.string.jindou);
					}

					if (gift != null) {
						String result = getString(R.string.give_success_tip) + gift.getName() + getString(R.string.send_1)
								+ gift.getCost() + moneyTag;
						MyToastUtil.getInstance().showCustomToastOnCenter(result);

						if (user == null) {
							return;
						}
						String jid = user.getJid();
						// When the recipient already has a dating record, a type 14 gift message
						// is written only if no ChatMain instance exists.
						if (App.getDatingRecordFromTaskList(jid) != null) {
							if (null == ChatMain.instance) {
								DateRecords taskRecord = App
										.getDatingRecordFromTaskList(jid);
								Message chatMsg = new Message();
								chatMsg.setType(14);
								chatMsg.setGifts(gift);
								if (jid != null) {
									chatMsg.setJid(jid);
									chatMsg.setTo(jid);
									chatMsg.setToNick(taskRecord.getNick());
								}
								chatMsg.setFrom(App.myVcard.getJid());
								chatMsg.setFromNick(App.myVcard.getNick());
								chatMsg.setDate(new Date(System
										.currentTimeMillis()));
								chatMsg.setDisplayed(true);
								
								
								// The record is reordered once with the new message, then again
								// after its last-message time is set from that message.
								App.reorderDatingTaskByLastMsg(App.getDatingRecordFromTaskList(jid), chatMsg);
								App.dbUtil
										.saveDateRecordMessage(chatMsg);
								// The message id is read after the message is saved, and the gift
								// is stored with that id so the two are linked.
								gift.setMsgId(chatMsg.getMsgId());
								App.dbUtil.saveMyLikeGift(gift);

								taskRecord.setLastMsgTime(chatMsg.getTime()
										.getTime());
								App.reorderDatingTaskByLastMsg(taskRecord,
										chatMsg);
							}

						}else {
							// No dating record yet: both the recipient's nick and sex must be
							// non-empty, or nothing is recorded.
							if(user == null){
								return;
							}
							
							String userNick = user.getNick();
							String userSex = user.getSex();
							if(TextUtils.isEmpty(userNick) || TextUtils.isEmpty(userSex)){
								return;
							}
							/* 送礼*/
							Message chatMsg = new Message();
							chatMsg.setType(14);
							chatMsg.setGifts(gift);
							if (jid != null) {
								chatMsg.setJid(jid);
								chatMsg.setTo(jid);
								chatMsg.setToNick(user.getNick());
							}
							chatMsg.setFrom(App.myVcard.getJid());
							chatMsg.setFromNick(user.getNick());
							chatMsg.setDate(new Date(System
									.currentTimeMillis()));
							chatMsg.setDisplayed(true);
							chatMsg.setFromAvatar(user.getSmall_avatar());
							App.dbUtil
									.saveDateRecordMessage(chatMsg);
							gift.setMsgId(chatMsg.getMsgId());
							App.dbUtil.saveMyLikeGift(gift);
							// Unlike the other branch, this path also adds the message to chat
							// history and marks the task as read.
							ChatHistoryManager.getChatHistoryManager().insertNewChatHistoryByMe(chatMsg, 0);
							
							App.setDatingTaskUnreadMsg(jid, false);
							
							DateRecords taskRecord = App
									.getDatingRecordFromTaskList(jid);
							
							// Saving the message may or may not have created a record, so it is
							// looked up again and updated only if present.
							if (taskRecord != null) {
							taskRecord.setLastMsgTime(chatMsg.getTime()
									.getTime());
							App.reorderDatingTaskByLastMsg(taskRecord,
									chatMsg);
							}
						}
					}
					// Asks for the package list again so the receiver can refresh the balances,
					// unless an earlier return has already left the handler.
					sendIntentBroadcast(new Intent(
							Events.ACTION_REQUEST_RECHARGE_PACKAGE_LIST));
				} else if (action.equals(Events.NOTIFY_UI_GIVE_GIFTS_FAIL)) {
					// Failure code 0 shows nothing. 405 opens the low-balance dialog, 601 the gold
					// recharge dialog and 844 the VIP prop dialog; 620 to 622 show a message
					// without the code, and each other code shows its message followed by the
					// number, e.g. "…404".
					int code = intent.getIntExtra("code", 0);
					if (code != 0) {
						if (code == 404) {
							MyToastUtil.getInstance().showToastOnCenter(
									getString(R.string.service_react_404)
											+ code);
						} else if (code == 405) {
							showInsufficientBalanceDialog();
						} else if (code == 406) {
							MyToastUtil.getInstance().showToastOnCenter(
									getString(R.string.service_react_406)
											+ code);
						} else if (code == 407) {
							MyToastUtil.getInstance().showToastOnCenter(
									getString(R.string.service_react_407)
											+ code);
						} else if (code == 408) {
							MyToastUtil.getInstance().showToastOnCenter(
									getString(R.string.service_react_408)
											+ code);
						} else if (code == 600) {
							MyToastUtil.getInstance().showToastOnCenter(
									getString(R.string.service_react_600)
											+ code);
						} else if (code == 601) {
							showRechargeDialog(code);
						} else if (code == 606) {
							MyToastUtil.getInstance().showToastOnCenter(
									getString(R.string.service_react_606)
											+ code);
						} else if (code == 607) {
							MyToastUtil.getInstance().showToastOnCenter(
									getString(R.string.service_react_607)
											+ code);
						} else if (code == 608) {
							MyToastUtil.getInstance().showToastOnCenter(
									getString(R.string.service_react_608)
											+ code);
						} else if (code == 611) {
							MyToastUtil.getInstance()
									.showCenterToastOnCenter(
											getString(R.string.service_react_611)
													+ code);
						} else if (code == 612) {
							MyToastUtil.getInstance()
									.showCenterToastOnCenter(
											getString(R.string.service_react_612)
													+ code);
						} else if (code == 616) {
							MyToastUtil.getInstance().showToastOnCenter(
									getString(R.string.service_react_616)
											+ code);
						} else if (code == 617) {
							MyToastUtil.getInstance().showToastOnCenter(
									getString(R.string.service_react_617)
											+ code);
						}else if (code == 629) {
							MyToastUtil.getInstance().showToastOnCenter(
									getString(R.string.error_code_629)
											+ code);
						} else if (code == 821) {
							MyToastUtil.getInstance().showToastOnCenter(getString(R.string.err_code_821) + code);
						} else if (code == 822) {
							MyToastUtil.getInstance().showToastOnCenter(
									getString(R.string.err_code_822) + code);
						} else if (code == 830) {
							MyToastUtil.getInstance().showToastOnCenter(
									getString(R.string.err_code_830) + code);
						} else if (code == 831) {
							MyToastUtil.getInstance().showToastOnCenter(
									getString(R.string.err_code_831) + code);
						} else if (code == 840) {
							MyToastUtil.getInstance().showToastOnCenter(
									getString(R.string.err_code_831) + code);
						} else if (code == 844) {
							showBuyPropDialog();
						} else if (code == 620) {
							MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.err_quota_exceed));
						} else if (code == 621) {
							MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.err_quota_exceed));
						} else if (code == 622) {
							MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.err_in_room));
						} else {
							MyToastUtil.getInstance().showCenterToastOnCenter(
									getString(R.string.to_other_fail_tip)
											+ code);
						}
					}
				} else if (action
						.equals(Events.NOTIFY_UI_GET_RECHARGE_PACKAGE_LIST)) {
					// Balances are only taken from strings that are non-empty and made only of
					// digits, so a malformed extra leaves the previous value, e.g. -1.
					String goldStr = intent.getStringExtra("gold");
					String jindouStr = intent.getStringExtra("yuanbao");
					if (!StringUtil.isEmpty(goldStr)) {
						if (isNumeric(goldStr)) {
							goldBalance = Integer.parseInt(goldStr);

							String.format(
									getString(2131626088),
									goldBalance);
						}
					}
					if (!StringUtil.isEmpty(jindouStr)) {
						if (isNumeric(jindouStr)) {
							yuanbaoBalance = Integer.parseInt(jindouStr);
						}
						String.format(
								getString(R.string.yuanbao_balance),
								goldBalance, yuanbaoBalance);
					}
					onBalanceUpdated();
				} else if (action
						.equals(Events.NOTIFY_UI_SEND_TIME_GIFT_RESULT)) {

				} else if (action
						.equals(Events.ACTION_NOTIFY_GIFT_RECEIVE_ERROR)) {

				} else if (action
						.equals(Events.NOTIFY_UI_GET_LIMIT_GIFT_COUNT)) {
					// The count applies only when its id matches the gift currently open in
					// GiftPopWindow. A positive count re-enables the send button; a zero count
					// updates the remainder text but leaves the button as it is.
					String id = intent.getStringExtra("id");
					int count = intent.getIntExtra("count", 0);
					if (TextUtils.isEmpty(id)) {
						return;
					}
					Gifts curSendGifts = GiftPopWindow.curSendGifts;
					if (curSendGifts != null
							&& !TextUtils.isEmpty(curSendGifts.getId())
							&& curSendGifts.getId().equals(id)) {
						GiftPopWindow.updateLimitGiftsRemainder(count + "");
						if (count > 0) {
							GiftPopWindow.button_layout.setEnabled(true);
						}
					}
				}
			}
		}
	};
	/**
	 * Reads views from the content layout, so it must run after setContentView. Each end listener
	 * hides its view after its animation finishes: loadingView for fade-in, topView for fade-out.
	 */
	private void initAnimations() {
		loadingView = findViewById(R.id.layout_image_loading);
		topView = findViewById(R.id.top);
		fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in);
		AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in);
		AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out);
		fadeInListener = new AnimationEndListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				loadingView.setVisibility(View.GONE);
			}
		};
		fadeOutListener = new AnimationEndListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				topView.setVisibility(View.GONE);
			}
		};

		fadeInAnimation.setAnimationListener(fadeInListener);
		fadeOutAnimation.setAnimationListener(fadeOutListener);
	}

	/**
	 * Copies the caller's intent extras into the fragment arguments that readArguments later reads
	 * back; every flag defaults to false.
	 */
	public static Fragment getFragment(Intent intent, int type){
		Fragment fragment = new GiftPageFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("user", (User) intent
				.getSerializableExtra("user"));
		bundle.putBoolean("close", intent.getBooleanExtra("close", false));
		bundle.putBoolean("showMenu",
				intent.getBooleanExtra("showMenu", false));
		bundle.putBoolean("isThrowBall",
				intent.getBooleanExtra("isThrowBall", false));
		bundle.putBoolean("direct",
				intent.getBooleanExtra("direct", false));
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * Clears the static instance and unregisters the receiver, printing and ignoring any
	 * exception, then finishes the host activity.
	 */
	@Override
	public void finish(){
		super.finish();
		instance = null;
		try {
			unregisterReceiver3(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		getActivity().finish();
	}

	/**
	 * Parses lastPrice only if it is non-empty and all digits, asks MyBalanceUtils for the gold or
	 * jindou shortfall, and returns its absolute value; for any other price text the result is 0.
	 */
	public long getGoiddifference(boolean jindou) {
		long diferrence = 0;
		if (lastPrice != null && lastPrice.length() > 0
				&& lastPrice.matches("\\d*")) {
			int price = Integer.parseInt(lastPrice);
			if (!jindou) {
				diferrence = MyBalanceUtils.getDiference(price);
			} else {
				diferrence = MyBalanceUtils.myJindouDiference(price);
			}
		}

		return Math.abs(diferrence);

	}

	/**
	 * Request 100 matches the EditGiftAcitivty launch for custom gifts; only RESULT_OK goes on to
	 * send the gift with its attached file.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100: returning from EditGiftAcitivty, -1: RESULT_OK
		if (requestCode == 100 && resultCode == -1) {
			sendGiftWithFile(data);
		}
	}

	/**
	 * Order matters: the layout must exist before any view lookups, and readArguments fails fast
	 * on a missing user before the views and the delayed load are set up.
	 */
	@Override
	public void onCreate() {
		setContentView(R.layout.activity_giftcategory);
		instance = this;
		readArguments();
		initAnimations();

		initViews();
		scheduleLoad();
	}

	/**
	 * Drops the adapter, removes the pending delayed load, cancels any running category task and
	 * trims the bitmap cache entries under TAG.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.clear();
			adapter = null;
		}

		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if(loadCategoriesTask != null){
			try {
				loadCategoriesTask.cancel(true);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		App.getApplication(getActivity()).getBitmapCache()
				.trimMemory(true, TAG);
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * Restarts the category load only if onSaveInstanceState cancelled it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (categoriesLoadCancelled) {
			categoriesLoadCancelled = false;
			loadCategoriesTask = new LoadCategoriesTask();
			loadCategoriesTask.execute();
		}

	}

	/**
	 * Cancels a running category load and flags it so that onResume reloads.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(loadCategoriesTask != null){
			try {
				loadCategoriesTask.cancel(true);
				categoriesLoadCancelled = true;
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * The analytics event is logged before the send-data check, so it is recorded even when
	 * nothing is sent.
	 */
	@Override
	public void onSendGiftButtonClickCallback(final Gifts gift, boolean notice, boolean toOtherCity) {
		if (gift == null) {
			return;
		}

		UmengUtils.markEvent(getActivity(), "SEND_GIFT", new String[]{"礼物ID", "是否免费", "是否全站通告"},
				new String[]{gift.getId(), "free".equals(gift.getType()) ? "是" : "否", notice == false ? "否" : "是"});

		if (!App.isSendDataEnable()) {
			return;
		}

		try {

			// With no recipient, throw-ball mode returns the gift and a category holding only its
			// id with RESULT_OK (-1); custom gifts are refused with a toast, and in normal mode a
			// toast asks for a target.
			if (user == null || TextUtils.isEmpty(user.getJid())) {
				if (!throwBall) {
					Toast.makeText(getActivity(),
							R.string.toast_gift_send_target, Toast.LENGTH_SHORT)
							.show();
				} else {
					if(gift.isCustomGift()){
						MyToastUtil.getInstance().showCenterToastOnCenter("不能抛出定制礼物");
					}else {
						Intent data = new Intent();
						data.putExtra("gift", gift);

						GiftCategory g = new GiftCategory();
						g.setId(gift.getCategoryId());
						data.putExtra("category", g);
						getActivity().setResult(-1, data);
						finish();
					}
				}

				return;
			}

			// Blocked in either direction, by a black list or by the user's grey list: show the
			// message, and close the page chain only when close is set.
			if (user != null) {
				if (user.isBlackme()) {
					MyToastUtil.getInstance().showToastOnCenter(
							getString(R.string.err_user_in_black_list));
					if (close) {
						finish();
						if (instance != null) {
							instance.finish();
						}
						if (NewFriendInfo.instance != null) {
							NewFriendInfo.instance.finish();
						}
					}
					return;
				}
				if (user.isInblacklist()) {
					MyToastUtil.getInstance().showToastOnCenter(
							getString(R.string.err_user_in_my_grey_list));
					if (close) {
						finish();
						if (instance != null) {
							instance.finish();
						}
						if (NewFriendInfo.instance != null) {
							NewFriendInfo.instance.finish();
						}
					}
					return;
				}
			}

			// Prefers the price for the current user's vcard and falls back to the base price if
			// that is not a number; e.g. "" then "50" gives 50. If both fail, the outer catch ends
			// the call with nothing sent.
			int price = 0;
			try {
				price = Integer.parseInt(gift.getPriceOf(App.myVcard));
			} catch (NumberFormatException e) {
				price = Integer.parseInt(gift.getPrice());
			}

			lastPrice = price + "";

			String moneyType = gift.getMoneyType();
			boolean isEnough;
			// The code given to showRechargeDialog picks the currency: 602 chooses the yuanbao
			// message and shortfall, and 821 the gold ones.
			int type = 821;
			if (moneyType.equals(Gifts.MONEY_TYPE_YUANBAO)) {
				type = 602;
				isEnough = MyBalanceUtils.myJindouEnough(price);
			} else {
				isEnough = MyBalanceUtils.myGoldEnough(price);
			}

			if (isEnough) {
				
				// Custom gifts carry notice and the recipient jid in the gift itself, because
				// sendGiftWithFile reads them back from the result intent.
				if(gift.isCustomGift()){
					Intent intent = new Intent(getActivity(), EditGiftAcitivty.class);
					gift.setNotice(notice);
					gift.setJid(user.getJid());
					gift.setNotice(notice);
					intent.putExtra("gift", gift);
					startMyActivityForResult(intent, 100);
					return;
				}
				
				// Normal gifts are sent by broadcast. pendingGift keeps the gift and a balance
				// refresh is requested; the page then closes with result 102, or shows loading
				// until the receiver dismisses it.
				Intent intent = new Intent();
				intent.setAction(Events.ACTION_REQUEST_GIVE_GIFT_TO_USER);
				intent.putExtra("id", gift.getId());
				intent.putExtra("jid", user.getJid());
				intent.putExtra("notice", notice);
				sendIntentBroadcast(intent);
				pendingGift = gift;
				sendIntentBroadcast(new Intent(
						Events.ACTION_REQUEST_RECHARGE_PACKAGE_LIST));

				if (close) {
					getActivity().setResult(102);
					finish();
					if (instance != null) {
						instance.finish();
					}
					if (NewFriendInfo.instance != null) {
						NewFriendInfo.instance.finish();
					}
					ChatMain.isGoToCateGoryAc = true;
				} else {
					GiftPageFragment.this.showLoading();
				}
			} else {
				showRechargeDialog(type);
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Trims the bitmap cache for TAG without the flag that onDestroy passes.
	 */
	@Override
	public void onStop() {
		super.onStop();
		App.getApplication(getActivity()).getBitmapCache()
				.trimMemory(false, TAG);
	}

	private void onLoadFinished() {

	}

	private void onBalanceUpdated() {

	}

	/**
	 * The grid comes from a separately inflated layout. A Hot category is put at index 0, named
	 * only while the fragment is attached. The sort buttons are then bound, because this is the
	 * first point at which categories are shown.
	 */
	private void setupGridAdapter() {
		LayoutInflater inflater = App.layoutinflater;
		View convertView = inflater.inflate(R.layout.popwindow_gift_category,
				null);
		gridView = (GridView)convertView.findViewById(R.id.grid_view);

		GiftCategory g = new GiftCategory();
		if (isAdded()) {
			g.setName(getString(R.string.Hot));
		}
		categories.add(0, g);

		categoryAdapter = new NewGiftCategoryAdapter((BaseActivity) getActivity(),
				categories);
		gridView.setAdapter(categoryAdapter);
		bindSortButtons();
	}


	private void setupScrollListener() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {


			}
		});
	}

	private AnimationEndListener fadeInListener;
	private AnimationEndListener fadeOutListener;

	/**
	 * The title layout is inflated unattached. Once it lays out, half the difference between its
	 * height and the header's height is stored globally; e.g. 200 and 80 give 60.
	 */
	private void initViews() {
		LayoutInflater inflater = App.layoutinflater;
		final View root = inflater.inflate(R.layout.textbox_gift_title, null);
		titleView = (TextView) root.findViewById(R.id.title);
		headerView = root.findViewById(R.id.layout_header);

		closeView = root.findViewById(2131303244);
		backgroundImage = (ImageView) findViewById(R.id.iv_background);
		listView = (ListView) findViewById(R.id.listView);
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(itemClickListener);
		listView.setVisibility(View.VISIBLE);
		setupScrollListener();
		bindWalletButton();
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int top = root.getMeasuredHeight() - headerView.getMeasuredHeight();
				App.giftGuildMarginTop =  top / 2;
			}
		});
	}

	private void bindWalletButton() {
		setViewOnclickListener(R.id.btn_showgold, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(getActivity(), MyWallet.class);
				startMyActivity(in);
			}
		});
	}

	/**
	 * The only button runs buyVipProp, which opens the purchase screen for the VIP2 prop.
	 */
	private void showBuyPropDialog() {
		final AlertDialogCreator dialogCreator = AlertDialogCreator.createTwoButtonNormalDialog((BaseActivity) getActivity(), false);
		dialogCreator.setTitle(getString(R.string.to_other_fail_tip));
		dialogCreator.setMessage(getString(R.string.err_buy_prop_need_vip2));
		dialogCreator.setLeftButtonName(getString(R.string.okay));
		dialogCreator.setLeftKeyListener(new AlOnClickListener() {
			@Override
			public void onClick() {
				buyVipProp();
			}
		});

		dialogCreator.showDialog();
	}

	/**
	 * The shortfall in the message comes from getGoiddifference(), which uses the stored gold
	 * balance; App.isUseNewDialog selects the dialog style, and both styles send the user to
	 * MyWallet.
	 */
	private void showInsufficientBalanceDialog() {
		String message = String.format(
				getResources().getString(R.string.dialog_tip_2),
				getGoiddifference());
		if (!App.isUseNewDialog) {
			final AlertDialogUtil dialog =

					new AlertDialogUtil(getActivity(), false, false,
							getResources().getString(
									R.string.dialog_tip_withdraw),
							message, null);
			dialog.setRightButtonName(getString(R.string.btn_cancel));
			dialog.setRightKeySelector(R.drawable.dialog_cancel_selector);
			dialog.setRightKeyListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismissDialog();
				}
			});
			dialog.setLeftKeyListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
					Intent it = new Intent(getActivity(), MyWallet.class);
					startMyActivity(it);
				}
			});
			dialog.showDialog();
		} else {
			final AlertDialogCreator creator = AlertDialogCreator
					.createTwoButtonNormalDialog((BaseActivity) getActivity(), false);
			creator.setTitle(getString(R.string.dialog_tip_withdraw));
			creator.setMessage(message);

			creator.setLeftKeyListener(new AlOnClickListener() {

				@Override
				public void onClick() {
					creator.dismissDialog();
					Intent it = new Intent(getActivity(), MyWallet.class);
					startMyActivity(it);
				}

			});
			creator.showDialog();
		}
	}

	/**
	 * Last sort key applied inside a category; repeat taps on hot or sell are ignored, while price
	 * always reruns because each tap flips its direction.
	 */
	private String currentOrder = "";
	/**
	 * Without a categoryId, each button switches the whole-catalogue tab through selectSortTab;
	 * with one, it runs SortGiftsTask for that category.
	 */
	private void bindSortButtons() {
		setViewOnclickListener(R.id.buttonHot, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(categoryId)) {
					selectSortTab(recommend);
				}else{
					if(blankValue.equals(currentOrder)){
						return;
					}
					currentOrder = blankValue;
					new SortGiftsTask().execute(blankValue);
					updateSortState(blankValue);
				}
			}
		});
		setViewOnclickListener(R.id.buttonSell, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(categoryId)) {
					selectSortTab(prop);
				}else{
					if(orderBySellKey.equals(currentOrder)){
						return;
					}
					currentOrder = orderBySellKey;
					new SortGiftsTask().execute(orderBySellKey);
					updateSortState(orderBySellKey);
				}
			}
		});
		setViewOnclickListener(R.id.buttonPrice, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(categoryId)){
					selectSortTab(2);
				}else{
					// Stores the generic price key, so a later hot or sell tap is never taken for
					// a repeat.
					currentOrder = orderByPriceKey;
					if(priceAscending){
						new SortGiftsTask().execute(orderByPriceUpKey);
						updateSortState(orderByPriceUpKey);
					}else{
						new SortGiftsTask().execute(orderByPriceDownKey);
						updateSortState(orderByPriceDownKey);
					}
					priceAscending = !priceAscending;

				}
			}
		});
	}

	/**
	 * Sort keys that queryGifts and loadSortedGifts map to database queries; the blank key means
	 * hot/recommended order.
	 */
	private final String blankValue = "";
	private final String orderBySellKey = "ORDER_BY_SELL";
	private final String orderByPriceUpKey = "ORDER_BY_PRICE_UP";
	private final String orderByPriceDownKey = "ORDER_BY_PRICE_DOWN";
	private final String orderByPriceKey = "ORDER_BY_PRICE";

	/**
	 * Hot and sell reset the price direction so the next price tap starts ascending; the price
	 * keys leave it unchanged.
	 */
	private void updateSortState(String sortKey) {
		if ("".equals(sortKey)) {
			priceAscending = true;
		} else if(orderBySellKey.equals(sortKey)){
			priceAscending = true;
		}else if(orderByPriceUpKey.equals(sortKey)){
		}else if(orderByPriceDownKey.equals(sortKey)){
		}
	}

	/**
	 * Throws IllegalArgumentException when there is neither a recipient nor throw-ball mode, so
	 * onCreate fails before building the views.
	 */
	private void readArguments() {
		Bundle params = getArguments();
		user = (User) params.getSerializable("user");
		close = params.getBoolean("close", false);
		params.getBoolean("showMenu", true);
		throwBall = params.getBoolean("isThrowBall", false);
		direct = params.getBoolean("direct", false);
		type = params.getInt("type", 0);
		if (!throwBall && user == null) {
			throw new IllegalArgumentException("user can't be empty");
		}
	}

	/**
	 * Waits 500 ms before showing loading and starting the category task; onLoadFinished runs at
	 * once whether or not a load was posted.
	 */
	private void scheduleLoad() {
		if (!loadScheduled) {
			loadScheduled = true;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showLoading();
					loadCategoriesTask = new LoadCategoriesTask();
					loadCategoriesTask.execute();
				}
			}, 500);
		}

		onLoadFinished();
	}

	/**
	 * Runs on a worker thread and replaces sortedGifts with the query result for categoryId; an
	 * unknown key leaves it empty after the clear. The returned string is always empty.
	 */
	private String loadSortedGifts(String sortType) {
		sortedGifts.clear();
		if (TextUtils.isEmpty(sortType)) {
			sortedGifts = App.dbUtil.loadCurGiftsListByHotWithCategoryId(categoryId);
		} else if (sortType.equals(orderBySellKey)) {
			sortedGifts = App.dbUtil.loadCurGiftsListBySellWithCategoryId(categoryId);
		} else if (sortType.equals(orderByPriceUpKey)) {
			sortedGifts = App.dbUtil.loadCurGiftsListByValueWithCategoryId(categoryId, true);
		} else if (sortType.equals(orderByPriceDownKey)) {
			sortedGifts = App.dbUtil.loadCurGiftsListByValueWithCategoryId(categoryId, false);
		}
		return "";
	}

	/**
	 * Must run on the UI thread, as it is called from LoadCategoriesTask.onPostExecute and touches
	 * views and adapters.
	 */
	private void showCategories(ArrayList<GiftCategory> l) {
		categories.clear();
		if (l != null) {
			categories.addAll(l);
		}

		listView.setVisibility(View.VISIBLE);

		// The loaded gifts are moved into gifts and the field is set to null, so the adapter is
		// built once per load, even when no gifts were found.
		if (loadedGifts != null) {
			gifts.clear();
			gifts.addAll(loadedGifts);
			loadedGifts.clear();
			loadedGifts = null;
			adapter = new GiftCategoryAdapter(gifts, (BaseActivity) getActivity(), this);
			adapter.setDirect(direct);
			adapter.setCallback(this);
			adapter.setForLoveBall(throwBall);
			adapter.setRecyleTag(TAG);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		dismissLoading();

		setupGridAdapter();
		categoryAdapter.notifyDataSetChanged();
	}

	/**
	 * Shortfall against the stored gold balance. With lastPrice "300" and a balance of 120 the
	 * result is 180; while the balance is still -1 the full 300 is returned, and a balance of 500
	 * gives -200.
	 */
	public int getGoiddifference() {
		int diferrence = 0;
		if (lastPrice != null && lastPrice.length() > 0
				&& lastPrice.matches("\\d*")) {
			int price = Integer.parseInt(lastPrice);
			diferrence = price;
			if (goldBalance > 0) {
				diferrence = (int) (price - goldBalance);
			}
		}

		return diferrence;

	}

	/**
	 * Re-selecting the same tab does nothing except for price, which flips direction on every tap:
	 * ascending first, then descending. The list then scrolls back to the top.
	 */
	private void selectSortTab(int sortType) {
		if (this.sortType == sortType && sortType != 2) {
			return;
		}
		this.sortType = sortType;
		switch (sortType) {
			case recommend:
				priceAscending = true;
				new LoadGiftsTask().execute(blankValue);
				break;
			case prop:
				priceAscending = true;
				new LoadGiftsTask().execute(orderBySellKey);
				break;
			case 2:
				if (priceAscending) {
					new LoadGiftsTask().execute(orderByPriceUpKey);
				} else {
					new LoadGiftsTask().execute(orderByPriceDownKey);
				}
				priceAscending = !priceAscending;
				break;
		}
		listView.setSelection(0);
	}

	/**
	 * Maps a sort key to a whole-catalogue query; a key that matches none of them gives null.
	 */
	private ArrayList<Gifts> queryGifts(String sortType) {
		if (TextUtils.isEmpty(sortType)) {
			return App.dbUtil.loadCurGiftsList();
		} else if (sortType.equals(orderBySellKey)) {
			return App.dbUtil.loadCurGiftsListBySell();
		} else if (sortType.equals(orderByPriceUpKey)) {
			return App.dbUtil.loadCurGiftsListByValue(true);
		} else if (sortType.equals(orderByPriceDownKey)) {
			return App.dbUtil.loadCurGiftsListByValue(false);
		}
		return null;
	}

	/**
	 * Builds the prop with fixed name, key and file id and opens the purchase screen with it.
	 */
	private void buyVipProp() {
		Prop prop = new Prop();
		prop.setPropName("VIP2");
		prop.setProp("VIP_VIP2");
		prop.setPropFileId("8ff801a7-693b-4838-0097-733e2fdcaccb");

		Intent intent = new Intent(getActivity(), PropsBuyPropActivity.class);
		intent.putExtra("prop", prop);

		startMyActivity(intent);
	}

	/**
	 * The query runs in the background. The result is copied into gifts before it is cleared, so
	 * clearing it does not empty the adapter's data.
	 */
	private class LoadGiftsTask extends AsyncTask<String, String, ArrayList<Gifts>> {
		@Override
		protected ArrayList<Gifts> doInBackground(String... strings) {
			return queryGifts(strings[0]);
		}

		@Override
		protected void onPostExecute(ArrayList<Gifts> g) {
			super.onPostExecute(g);
			showGifts(g);
			g.clear();
			adapter.setSections(null);
			listView.setSelection(0);
			App.getApplication(getActivity()).getBitmapCache()
					.trimMemory(false, TAG);
		}
	}

	/**
	 * The background step fills loadedGifts for showCategories and returns the category list.
	 */
	private class LoadCategoriesTask extends AsyncTask<Object, Integer, ArrayList<GiftCategory>> {

		@Override
		protected ArrayList<GiftCategory> doInBackground(Object... params) {
			loadedGifts = App.dbUtil.loadCurGiftsList(type);
			return App.dbUtil.getAllGiftCategory();
		}

		@Override
		protected void onPostExecute(ArrayList<GiftCategory> giftCategories) {
			super.onPostExecute(giftCategories);
			// Clearing the field means onDestroy and onSaveInstanceState will not cancel a task
			// that has already finished.
			loadCategoriesTask = null;
			dismissLoading();
			if (giftCategories != null)
				showCategories(giftCategories);
		}
	}

	/**
	 * Refills the shared list in place; adapter must already exist, so this runs only after
	 * showCategories.
	 */
	private void showGifts(ArrayList<Gifts> l) {
		gifts.clear();
		gifts.addAll(l);
		adapter.notifyDataSetChanged();
	}

	private void showGiftsAndSendList(ArrayList<Gifts> newGifts,
			ArrayList<Gifts> sendList) {
		gifts.clear();
		gifts.addAll(newGifts);
		adapter.setSendList(sendList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Gold is the default; code 602 switches to the yuanbao message and shortfall. The shortfall
	 * fills the message's format argument, e.g. price 300 against a jindou shortfall of 40 shows
	 * 40.
	 */
	private void showRechargeDialog(int code) {
		String message = getResources().getString(R.string.dialog_tip_2);
		long diference = 0;
		boolean yuanbao = false;

		if (code == 602) {
			message = getResources().getString(R.string.dialog_tip_yuanbao);
			yuanbao = true;
		}

		diference = getGoiddifference(yuanbao);
		message = String.format(message, diference);

		if (!App.isUseNewDialog) {
			final AlertDialogUtil dialog =

					new AlertDialogUtil(getActivity(), false, false,
							getResources().getString(
									R.string.dialog_tip_withdraw),
							message, null);
			dialog.setRightButtonName(getString(R.string.btn_cancel));
			dialog.setRightKeySelector(R.drawable.dialog_cancel_selector);
			dialog.setRightKeyListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismissDialog();
				}
			});
			dialog.setLeftKeyListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
					Intent it = new Intent(getActivity(), MyWallet.class);
					startMyActivity(it);
				}
			});
			dialog.showDialog();
		} else {
			final AlertDialogCreator creator = AlertDialogCreator
					.createTwoButtonNormalDialog((BaseActivity) getActivity(), false);
			creator.setMessage(message);
			creator.setTitle(getString(R.string.dialog_tip_withdraw));
			creator.setLeftKeyListener(new AlOnClickListener() {

				@Override
				public void onClick() {
					creator.dismissDialog();
					Intent it = new Intent(getActivity(), MyWallet.class);
					startMyActivity(it);
				}

			});
			creator.showDialog();
		}
	}

	/**
	 * Scans from the last character and stops at the first non-digit, e.g. "12a" fails at 'a'; an
	 * empty string passes.
	 */
	private boolean isNumeric(String str) {
		int i = str.length();

		while (--i >= 0) {
			char c = str.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}

	/**
	 * The gift most recently sent by broadcast from onSendGiftButtonClickCallback.
	 */
	private Gifts pendingGift;

	/**
	 * Groups this page's bitmap cache entries so trimMemory and the adapter's recycle tag act on
	 * the same set.
	 */
	private static final String TAG = "GiftCategoryActivity";

	private String categoryId;

	/**
	 * Reads the file id and text from EditGiftAcitivty's result and the recipient jid, notice flag
	 * and voice length from the returned gift, then sends them in one broadcast.
	 */
	private void sendGiftWithFile(Intent data) {
		String fileid = data.getStringExtra("fileid");
		String txt = data.getStringExtra("txt");
		Gifts personal = (Gifts) data
				.getSerializableExtra("gift");

		ALlog.e("fileid " + fileid);
		ALlog.e("txt " + txt);

		if (!App.isSendDataEnable()) {
			return;
		}

		Intent intent = new Intent();
		intent.setAction(Events.ACTION_REQUEST_GIVE_GIFT_TO_USER);
		intent.putExtra("id", personal.getId());
		intent.putExtra("jid", personal.getJid());
		intent.putExtra("notice", personal.isNotice());
		intent.putExtra("fileid", fileid);
		intent.putExtra("txt", txt);
		intent.putExtra("voclen", personal.getVoclen());
		
		sendIntentBroadcast(intent);

		// As with a normal send, close shuts the page chain; otherwise loading stays up until a
		// result broadcast arrives.
		if (close) {
			finish();
			if (instance != null) {
				instance.finish();
			}
			if (NewFriendInfo.instance != null) {
				NewFriendInfo.instance.finish();
			}
		} else {
			GiftPageFragment.this.showLoading();
		}

	}



	

	@Override
	public void onPopWindowClosed() {
		
	}

	@Override
	public void onShow() {
		
	}

	@Override
	public void onDismiss() {
		
	}

	@Override
	public void onTimeout() {
		
	}
	/**
	 * The sorted list is passed both as the gift list and as the adapter's send list.
	 */
	private class SortGiftsTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... strings) {
			return loadSortedGifts(strings[0]);
		}

		@Override
		protected void onPostExecute(String sortType) {
			super.onPostExecute(sortType);
			showGiftsAndSendList(sortedGifts, sortedGifts);
			adapter.setSections(null);
			listView.setSelection(0);
			App.getApplication(getActivity()).getBitmapCache()
					.trimMemory(false, TAG);
		}
	}



	/**
	 * The grid adapter reads the shared categories list directly, so changes made in
	 * showCategories show up after notifyDataSetChanged.
	 */
	private class NewGiftCategoryAdapter extends ViewAdapter {
		private BaseActivity activity;
		private ArrayList<GiftCategory> categories;
		private final int minWidth = App.screen_width;

		public NewGiftCategoryAdapter(BaseActivity activity, ArrayList<GiftCategory> categories) {
			this.activity = activity;
			this.categories = categories;
		}

		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int position, View oldView, ViewGroup parent) {
			GiftCategoryItem view = null;
			// Reuses the recycled view when there is one, which assumes the grid only holds
			// GiftCategoryItem views.
			if (oldView == null) {
				view = new GiftCategoryItem(activity);
			} else {
				view = (GiftCategoryItem) oldView;

			}

			if (position < categories.size()) {
				GiftCategory category = categories.get(position);
				// Position 0 is the Hot entry added by setupGridAdapter, so its file id is cleared
				// before it is shown.
				if (position == 0) {
					category.setFileid(null);
				}

				view.showGift(category);
			} else {
				view.showGift(null);
			}

			return view;
		}
	}
}
