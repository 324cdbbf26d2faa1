/*
 * Shows the user's bag as a grid of cells and lets them inspect, use, upgrade, discard or send an
 * item, or buy more cells, each through an XMPP IQ request whose reply arrives in one of the
 * handle* overrides. Taps in the list reach actionHandler as messages carrying the tapped
 * PackageGoods, which is kept in selectedGoods for the dialogs that follow. A reload goes through
 * initData and ends in handleGetPackageList, which rebuilds goodsList, the list object the adapter
 * draws, and pads it with empty PackageGoods up to the cell limit. Successful use, upgrade or
 * discard, a gift-sent broadcast and each onStart all trigger that reload.
 */
package com.elvavan.cnmeach.module.backpack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.PackageDialogUtil;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.MyBalanceUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.image.ALAsycTask;
import com.elvavan.cnmeach.common.util.image.ALAsyncTaskCallback;
import com.elvavan.cnmeach.common.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.common.view.gift.GiftPopWindow;
import com.elvavan.cnmeach.module.mall.SendGiftChooiceUserActivity;
import com.elvavan.cnmeach.module.wallet.MyWallet;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.ExpansionInfo;
import net.dalrira.Gifts;
import net.dalrira.PackageGoods;
import net.calnovan.ALXmlCreator;
import net.calnovan.ALXmppEvent;
import net.calnovan.AlXmlTag;
import net.calnovan.XmppDomainConfigure;

public class MyPackageActivity extends TitleBarActivity implements
		GiftPopWindow.OnSendGiftButtonClickCallback, ALPopWindowUtils.NewPopWindowCallback {
	private PackageAdapter adapter;
	private ListView listView;
	/**
	 * The same list instance is handed to PackageAdapter in setupAdapter, so it must be changed in
	 * place and followed by notifyDataSetChanged; assigning a new list here would leave the
	 * adapter drawing the old one.
	 */
	private List<PackageGoods> goodsList = new ArrayList<PackageGoods>();
	private TextView cellCountView;

	private AutoBgButton cellPriceButton;
	/**
	 * Holds the expansion option picked in the expansion dialog so that handleExpansionPackage can
	 * reuse it for the cost dialog when the server replies -2.
	 */
	private ExpansionInfo expansionInfo;
	/**
	 * Set by every actionHandler case from msg.obj; the upgrade confirm listeners read this field
	 * at click time, so they act on whichever item was stored last.
	 */
	private PackageGoods selectedGoods;
	/**
	 * Filled by handleGetPackageList; handleExpansionPackage only updates its cell counts when it
	 * is non-null.
	 */
	private net.dalrira.Package packageInfo;
	private RelativeLayout parentLayout;

	private PackageDialogUtil dialogUtil;

	/**
	 * Values for Message.what sent to actionHandler; the payload in msg.obj is a PackageGoods,
	 * except for EXPANSION_REQUEST, which carries an ExpansionInfo.
	 */
	public static final int CLICK_LISTENER = 1000;
	public static final int EXPANSION_REQUEST = 1001;
	public static final int CLICK_DISCARD = 1002;
	public static final int CLICK_USE = 1003;
	public static final int CLICK_SEND = 1004;
	public static final int CLICK_UPGRADE = 1005;
	public static final int CLICK_COMBINE = 1006;
	/**
	 * Created with the no-argument Handler constructor while the activity is constructed, so
	 * messages are handled on that thread's looper, where the views and dialogs live.
	 */
	private Handler actionHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case CLICK_LISTENER:

				selectedGoods = (PackageGoods) msg.obj;
				if (null == selectedGoods) {
					break;
				}

				// Equip items get the goods detail dialog and every other item type gets the gift
				// detail dialog; the handler itself is given to the dialog, and the other cases
				// dismiss that dialog before acting.
				if (selectedGoods.getItemType() == PackageGoods.TYPE.Equip) {
					dialogUtil.showGoodsDetailDialog(selectedGoods, this);
				} else {
					dialogUtil.showGiftDetailDialog(selectedGoods, this);
				}
				break;
			case EXPANSION_REQUEST:
				dialogUtil.dismiss();
				expansionInfo = (ExpansionInfo) msg.obj;
				if (null == expansionInfo) {
					break;
				}
				// Asks the server to add getBuynum() cells; the reply is handled in
				// handleExpansionPackage.
				addCells(expansionInfo.getBuynum());
				break;
			case CLICK_DISCARD:
				dialogUtil.dismiss();
				selectedGoods = (PackageGoods) msg.obj;

				AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(MyPackageActivity.this, false);
				creator.setLeftKeyListener(new AlOnClickListener() {

					@Override
					public void onClick() {
						// Discard runs only from the left button of the confirmation dialog, and
						// deleteGoods removes one unit of the item.
						deleteGoods(selectedGoods);
					}
				});
				creator.setMessage(getString(2131626865, selectedGoods.getPropsname_label()));
				creator.setTitle(getString(2131627764));
				creator.showDialog();
				break;
			case CLICK_UPGRADE:
				dialogUtil.dismiss();
				selectedGoods = (PackageGoods) msg.obj;
				if (null == selectedGoods) {
					return;
				}

				checkUpgrade();
				break;
			case CLICK_USE:
				dialogUtil.dismiss();
				selectedGoods = (PackageGoods) msg.obj;
				if (null == selectedGoods) {
					return;
				}
				applyEffect(selectedGoods, "use");
				break;
			case CLICK_SEND:
				dialogUtil.dismiss();
				selectedGoods = (PackageGoods) msg.obj;
				// arg1 equal to 1 becomes checked=true in the extras; any other value becomes
				// false.
				int userCheckGift = msg.arg1;
				if (null == selectedGoods) {
					return;
				}
				// The gift is looked up in the local database by props id; if it is not found
				// there, the send screen is not opened.
				Gifts g = App.dbUtil.loadCurGiftById(selectedGoods
						.getProps_id());
				if (null == g) {
					return;
				}

				Intent i = new Intent(MyPackageActivity.this,
						SendGiftChooiceUserActivity.class);
				if (1 == userCheckGift) {
					i.putExtra("checked", true);
				} else {
					i.putExtra("checked", false);
				}
				i.putExtra("isPackage", true);
				i.putExtra("gift", g);
				// The cell id goes along as bagid, so the send screen can refer to this bag cell.
				i.putExtra("bagid", selectedGoods.getCellId());
				startMyActivity(i);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 背包物品详细信息对话框中"升级"按钮的逻辑入口
	 */
	private void checkUpgrade() {
		// Without a cell id there is nothing to upgrade, so the method ends silently.
		if (null == selectedGoods || TextUtils.isEmpty(selectedGoods.getCellId()))
			return;

		String[] starLevel = null;
		String star = null;
		starLevel = getResources().getStringArray(2130903172);
		int level = selectedGoods.getPropsLevel();
		// Levels 1 to 10 map to starLevel[level - 1], for example level 4 takes index 3; any other
		// level leaves star null.
		switch (level) {
		case 1:
			star = starLevel[0];
			break;
		case 2:
			star = starLevel[1];
			break;
		case 3:
			star = starLevel[2];
			break;
		case 4:
			star = starLevel[3];
			break;
		case 5:
			star = starLevel[4];
			break;
		case 6:
			star = starLevel[5];
			break;
		case 7:
			star = starLevel[6];
			break;
		case 8:
			star = starLevel[7];
			break;
		case 9:
			star = starLevel[8];
			break;
		case 10:
			star = starLevel[9];
			break;
		default:
			break;
		}

		// Order matters: the level-11 cap is checked first, then the two named props that stop at
		// level 5, and only otherwise is an upgrade dialog shown.
		if (11 <= selectedGoods.getPropsLevel()) {
			MyToastUtil.getInstance().showCenterToastOnCenter(
					getString(2131626421));
		} else if ((selectedGoods.getPropsname().equals("PRESENCE_SHENZHU") || selectedGoods
				.getPropsname().equals("PRESENCE_FEIMA"))
				&& selectedGoods.getPropsLevel() >= 5) {
			MyToastUtil.getInstance().showCenterToastOnCenter(
					getString(2131626742));
		} else {
			String fee = selectedGoods.getUpgradeMoney();
			// Only a money type of exactly "gold" takes the gold path; any other value, null
			// included, is treated as jindou.
			if ("gold".equals(selectedGoods.getMoneyType())) {
				showGoldUpgradeDialog(star, fee + getString(2131624633));
			} else {
				showJindouUpgradeDialog(star,
						fee + getString(2131628553));
			}
		}
	}

	private BroadcastReceiver giftReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Only the gift-sent action is registered in registerBroadcaset; receiving it reloads
			// the bag so a sent item disappears.
			if (null == intent) {
				return;
			}

			String action = intent.getAction();
			if (action.equals(Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS)) {
				initData();
			}
		}
	};

	private void initData() {
		// When sending is disabled nothing is requested and no loading indicator is shown.
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			ArrayList<AlXmlTag> xmlTags = new ArrayList<AlXmlTag>();
			// Sends an empty get IQ in the bag props namespace; the reply arrives in
			// handleGetPackageList.
			ALXmlCreator.sendXmppRequest(ALXmlCreator.createGetIqXml(xmlTags,
					XmppDomainConfigure
							.getALXmppDomainConfig()
							.getDomainByNameSpace(
									"jabber:iq:moblove:bag:props:request"),
					"jabber:iq:moblove:bag:props:request"));
		}
	}

	@Override
	public void handleDelPackageProps(ALXmppEvent event) {
		super.handleDelPackageProps(event);
		int responseCode = event.getResponseCode();
		switch (responseCode) {
		case 0:
			// On success the loading indicator is left up, because initData shows it again and
			// handleGetPackageList dismisses it.
			initData();
			MyToastUtil.getInstance().showToastOnCenter(
					getString(2131627143));
			break;
		case -2:
			dismissLoadingProgress();
			MyToastUtil.getInstance().showToastOnCenter(
					getString(2131628180));
			break;
		case -1:
			dismissLoadingProgress();
			MyToastUtil.getInstance().showToastOnCenter(
					getString(2131628179));
			break;
		default:
			break;
		}
	}

	@Override
	public void handleExpansionPackage(ALXmppEvent event) {
		super.handleExpansionPackage(event);
		dismissLoadingProgress();

		String errorMsg = event.getStrData1();
		int responseCode = event.getResponseCode();

		switch (responseCode) {
		case 0:
			// The reply carries the new user and max cell counts, used both for the counter text
			// and for padding.
			net.dalrira.Package pkg = (net.dalrira.Package) event.getData();
			// This updates the packageInfo loaded by handleGetPackageList in place, when a bag list
			// has loaded.
			if (null != packageInfo) {
				packageInfo.setMaxCell(pkg.getMaxCell());
				packageInfo.setUserCell(pkg.getUserCell());
			}
			showText(cellCountView, getString(2131627368,
					pkg.getUserCell(), pkg.getMaxCell()));
			// goodsList already holds placeholders for the old limit, so only the difference is
			// added: with 20 entries and a new max of 25, five empty cells are appended.
			fillEmptyCells(pkg.getMaxCell());
			break;
		case -4:
			MyToastUtil.getInstance().showToastOnCenter(
					getString(2131626995));
			break;
		case -3:
			MyToastUtil
					.getInstance()
					.showToastOnCenter(getString(2131626016));
			break;
		case -2:
			// -2 reuses the ExpansionInfo chosen earlier and offers the wallet through the cost
			// dialog.
			showExpansionCostDialog(expansionInfo);
			break;
		case -1:
			MyToastUtil.getInstance().showToastOnCenter(
					getString(2131626014));
			break;
		case 10001:
			// Codes 10001 to 10004 show the server's own message when present and fall back to a
			// fixed string when it is empty; return and break end the method alike here.
			if (TextUtils.isEmpty(errorMsg)) {
				MyToastUtil.getInstance().showToastOnCenter(
						getResources().getString(
								2131624634));
				return;
			}

			MyToastUtil.getInstance().showToastOnCenter(errorMsg);
			break;
		case 10002:
			if (TextUtils.isEmpty(errorMsg)) {
				MyToastUtil
						.getInstance()
						.showToastOnCenter(
								getResources().getString(2131625158));
				return;
			}

			MyToastUtil.getInstance().showToastOnCenter(errorMsg);
			break;
		case 10003:
			if (TextUtils.isEmpty(errorMsg)) {
				MyToastUtil.getInstance().showToastOnCenter(
						getResources().getString(
								2131625076));
				return;
			}

			MyToastUtil.getInstance().showToastOnCenter(errorMsg);
			break;
		case 10004:
			if (TextUtils.isEmpty(errorMsg)) {
				MyToastUtil
						.getInstance()
						.showToastOnCenter(
								getResources().getString(2131624299));
				return;
			}

			MyToastUtil.getInstance().showToastOnCenter(errorMsg);
			break;
		default:
			break;
		}
	}

	@Override
	public void handleGetExpansionPackagePrice(ALXmppEvent event) {
		super.handleGetExpansionPackagePrice(event);
		dismissLoadingProgress();
		if (0 == event.getResponseCode()) {
			// The int data is passed to the expansion dialog together with the price options; an
			// empty or missing option list shows nothing beyond dismissing the loading indicator.
			int gold_diff = event.getIntData();
			List<ExpansionInfo> list = (List<ExpansionInfo>) event.getData();
			if (null == list || list.isEmpty()) {
				return;
			}
			// The dialog reports the chosen option back through actionHandler as an
			// EXPANSION_REQUEST message.
			dialogUtil.showExpansionDialog(gold_diff, list, actionHandler);
		} else if (-1 == event.getResponseCode()) {
			MyToastUtil.getInstance().showToastOnCenter(
					getString(2131626014));
		}
	}

	@Override
	public void handleGetPackageList(ALXmppEvent event) {
		super.handleGetPackageList(event);
		dismissLoadingProgress();

		if (0 == event.getResponseCode()) {
			packageInfo = (net.dalrira.Package) event.getData();
			if (null == packageInfo) {
				return;
			}
			showText(cellCountView, getString(2131627368,
					packageInfo.getUserCell(), packageInfo.getMaxCell()));

			// Clearing first drops the placeholders of the previous load; fillEmptyCells then pads
			// again, so 7 items and a max of 20 give 13 empty cells.
			goodsList.clear();
			goodsList.addAll(packageInfo.getmList());
			fillEmptyCells(packageInfo.getMaxCell());
		}
	}

	@Override
	public void handleUsePackageGoods(ALXmppEvent event) {
		super.handleUsePackageGoods(event);
		dismissLoadingProgress();

		// Code 0 reloads the bag to show the effect; each listed error code has its own toast, and
		// any other code shows nothing.
		switch (event.getResponseCode()) {
		case 0:
			initData();
			break;
		case -2:
			MyToastUtil.getInstance().showToastOnCenter(
					getString(2131628179));
			break;
		case -3:
			MyToastUtil.getInstance().showToastOnCenter(
					getString(2131628328));
			break;
		case -4:
			MyToastUtil.getInstance().showToastOnCenter(
					getString(2131628329));
			break;
		case -1:
			MyToastUtil.getInstance().showToastOnCenter(
					getString(2131628327));
			break;
		case 101:
			MyToastUtil.getInstance().showToastOnCenter(
					getString(2131625647));
			break;
		case 102:
			MyToastUtil.getInstance().showToastOnCenter(
					getString(2131627140));
			break;
		case 103:
			MyToastUtil.getInstance().showToastOnCenter(
					getString(2131625496));
			break;
		case 104:
			MyToastUtil.getInstance().showToastOnCenter(
					getString(2131626687));
			break;
		case 999:
			MyToastUtil.getInstance().showToastOnCenter(
					getString(2131627685));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// Only the cell price button is handled here; other views are left to the superclass.
		if (id == R.id.cell_price_btn) {
			requestCellPrice();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setupView must run before bindListeners, because it looks up cellPriceButton.
		setupView(null);
		bindListeners();
		registerBroadcaset();
	}

	@Override
	public void onSendGiftButtonClickCallback(Gifts gift, boolean isGroup,
			boolean isPublic) {

	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so the call is guarded.
		super.onDestroy();
		try {
			unregisterReceiver(giftReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Loading in onStart refreshes the bag each time the screen becomes visible again, for
		// instance after the wallet or send screens.
		initData();
	}

	@Override
	protected void registerBroadcaset() {
		super.registerBroadcaset();
		IntentFilter intentFilter = new IntentFilter(
				Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS);
		registerReceiver(giftReceiver, intentFilter);
	}

	@Override
	public void onPopWindowClosed() {
	}

	@Override
	protected void setupView(View customizedView) {
		super.setupView(customizedView);
		App.registerActivity(this, MyPackageActivity.class.getSimpleName());
		// The content view has to be set before the findViewById calls below, and setupAdapter
		// needs listView, so it comes last.
		setTitleBarActivityContentView(2131427961);
		setCenterTextViewMessage(2131627367);
		leftUseImageButton(false);

		listView = (ListView) findViewById(R.id.list);
		cellCountView = (TextView) findViewById(R.id.cells_count);
		cellPriceButton = (AutoBgButton) findViewById(R.id.cell_price_btn);
		parentLayout = (RelativeLayout) findViewById(R.id.parent);

		dialogUtil = new PackageDialogUtil(this);
		setupAdapter();
	}

	private void bindListeners() {
		cellPriceButton.setOnClickListener(this);
	}

	private void setupAdapter() {
		adapter = new PackageAdapter(this, goodsList, actionHandler);
		listView.setAdapter(adapter);
	}

	/**
	 * Pads the goods list with empty cells up to the total cell count in the
	 * background, then refreshes the adapter once the task has finished.
	 */
	private ALAsyncTaskCallback taskCallback = new ALAsyncTaskCallback() {

		@Override
		public Object onTaskFinish(Object result) {
			// Runs after onTaskStart, on the main thread. It appends the placeholders still
			// needed and redraws the list.
			int totalCount = (Integer) result;
			List<PackageGoods> listData = new ArrayList<PackageGoods>();
			// If the list already holds totalCount or more entries, nothing is added and nothing
			// is removed.
			int emptyCount = totalCount - goodsList.size();
			if (emptyCount > 0) {
				for (int i = 0; i < emptyCount; i++) {
					listData.add(new PackageGoods());
				}
			}
			goodsList.addAll(listData);
			adapter.notifyDataSetChanged();
			return null;
		}

		@Override
		public Object onTaskStart(Object params) {
			// goodsList is only read on the main thread, so the total is passed through.
			return params;
		}

		@Override
		public Object onTaskCancel() {
			return null;
		}
	};

	/**
	 * The total is boxed into an Integer for the task and cast back in onTaskFinish.
	 */
	private void fillEmptyCells(int totalCount) {
		ALAsycTask asycTask = new ALAsycTask(taskCallback);
		asycTask.execute(totalCount);
	}

	/**
	 * 使用或升级后都要请求XMPP：ALXmppEvent event（服务器返回）
	 */
	private void applyEffect(PackageGoods goods, String type) {
		// type is "use" from CLICK_USE or "upgrade" from the upgrade confirm buttons; the server
		// reply for both arrives in handleUsePackageGoods.
		if (null == goods) {
			return;
		}
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			ArrayList<AlXmlTag> xmlTags = new ArrayList<AlXmlTag>();
			AlXmlTag typeTag = new AlXmlTag("type");
			typeTag.setText(type);
			xmlTags.add(typeTag);

			AlXmlTag cellTag = new AlXmlTag("cell");
			cellTag.setText(goods.getCellId());
			xmlTags.add(cellTag);

			AlXmlTag propsTag = new AlXmlTag("props");
			propsTag.setText(goods.getPropsname());
			xmlTags.add(propsTag);

			AlXmlTag propstypeTag = new AlXmlTag("propstype");
			propstypeTag.setText(goods.getPropstype());
			xmlTags.add(propstypeTag);

			// Unlike the other bag requests, this one is a set IQ; the four tags identify the cell
			// and the item and say which action to take.
			ALXmlCreator.sendXmppRequest(ALXmlCreator.createSetIqXml(xmlTags,
					XmppDomainConfigure
							.getALXmppDomainConfig()
							.getDomainByNameSpace(
									"jabber:iq:moblove:bag:effective"),
					"jabber:iq:moblove:bag:effective"));
		}
	}

	private void showJindouUpgradeDialog(String level, String fee) {
		// A negative difference from MyBalanceUtils counts as too little jindou and is shown in
		// the recharge prompt; otherwise the confirm dialog is offered.
		long diff = MyBalanceUtils.myJindouDiference(NumericUtils.parseLong(
				fee, 0));
		if (diff < 0) { // 金豆不足，提示去充值
			String content = String.format(getResources().getString(
					2131625937), diff);

			// Which dialog style is built depends on App.isUseNewDialog; in both, the left button
			// closes the dialog and opens MyWallet.
			if (!App.isUseNewDialog) {
				final AlertDialogUtil alertDialog = new AlertDialogUtil(this, false, false,
						getResources().getString(2131627764), content,
						null);
				alertDialog
						.setRightButtonName(getString(2131624518));
				alertDialog
						.setRightKeySelector(2131231946);
				alertDialog.setRightKeyListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismissDialog();
					}
				});
				alertDialog.setLeftKeyListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismissDialog();
						Intent intent = new Intent(MyPackageActivity.this,
								MyWallet.class);
						startMyActivity(intent);
					}
				});
				alertDialog.showDialog();
			}else {
				final AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(MyPackageActivity.this, false);
				creator.setMessage(content);
				creator.setTitle(getString(2131627764));
				creator.setLeftButtonName(getString(2131627704));
				creator.setLeftKeyListener(new AlOnClickListener() {
					public void onClick() {
						creator.dismissDialog();
						Intent intent = new Intent(MyPackageActivity.this, MyWallet.class);
						startMyActivity(intent);
					}
				});
				creator.showDialog();
			}
			return;
		}

		// The confirmation is not shown when sending is disabled, since confirming would send
		// nothing.
		if (!App.isSendDataEnable()) {
			return;
		}
		// 金豆足够，升级
		String content = String.format(getResources().getString(
				2131628306), selectedGoods
				.getPropsLevel(), selectedGoods.getPropsLevel() + 1, level,
				fee);

		final AlertDialogUtil alertDialog = new AlertDialogUtil(this, false, false, getResources()
				.getString(2131627764), content, null);
		alertDialog.setRightButtonName(getString(2131624518));
		alertDialog.setRightKeySelector(2131231946);
		alertDialog.setRightKeyListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismissDialog();
			}
		});
		// The left button confirms and sends the upgrade for selectedGoods; the right button only
		// closes the dialog.
		alertDialog.setLeftKeyListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyEffect(selectedGoods, "upgrade");
				alertDialog.dismissDialog();
			}
		});
		alertDialog.showDialog();
	}

	private void showGoldUpgradeDialog(String level, String fee) {
		// Same flow as showJindouUpgradeDialog, but checked against the gold balance.
		long diff = MyBalanceUtils.myGoldDiference(NumericUtils.parseLong(fee,
				0));
		if (diff < 0) { // 金币不足，提示去充值
			String content = String.format(getResources().getString(
					2131625936), diff);

			if (!App.isUseNewDialog) {
				final AlertDialogUtil alertDialog = new AlertDialogUtil(this, false, false,
						getResources().getString(2131627764), content,
						null);
				alertDialog
						.setRightButtonName(getString(2131624518));
				alertDialog
						.setRightKeySelector(2131231946);
				alertDialog.setRightKeyListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismissDialog();
					}
				});
				alertDialog.setLeftKeyListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismissDialog();
						Intent intent = new Intent(MyPackageActivity.this,
								MyWallet.class);
						startMyActivity(intent);
					}
				});
				alertDialog.showDialog();
			}else {
				final AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(MyPackageActivity.this, false);
				creator.setMessage(content);
				creator.setTitle(getString(2131627764));
				creator.setLeftButtonName(getString(2131627704));
				creator.setLeftKeyListener(new AlOnClickListener() {
					public void onClick() {
						creator.dismissDialog();
						Intent intent = new Intent(MyPackageActivity.this, MyWallet.class);
						startMyActivity(intent);
					}
				});
				creator.showDialog();
			}
			return;
		}

		if (!App.isSendDataEnable()) {
			return;
		}
		// 金币足够，升级
		String content = String.format(getResources().getString(
				2131628306), selectedGoods
				.getPropsLevel(), selectedGoods.getPropsLevel() + 1, level,
				fee);

		final AlertDialogUtil alertDialog = new AlertDialogUtil(this, false, false, getResources()
				.getString(2131627764), content, null);
		alertDialog.setRightButtonName(getString(2131624518));
		alertDialog.setRightKeySelector(2131231946);
		alertDialog.setRightKeyListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismissDialog();
			}
		});
		alertDialog.setLeftKeyListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyEffect(selectedGoods, "upgrade");
				alertDialog.dismissDialog();
			}
		});
		alertDialog.showDialog();
	}

	/**
	 * 金币不足，提示去充值
	 */
	private void showExpansionCostDialog(ExpansionInfo costInfo) {
		if (null == costInfo) {
			return;
		}

		// The parsed gold value is not stored; costStr below comes from MyBalanceUtils instead.
		if (null != App.myVcard.getMyGold()
				&& App.myVcard.getMyGold().length() > 0) {
			NumericUtils.parseInt(App.myVcard.getMyGold(), 0);
		}
		String content = null;
		String costStr = "";
		// When the balance is positive the message shows the difference from MyBalanceUtils,
		// otherwise the full cost; both get the same suffix, and any money type other than "gold"
		// uses the jindou balance.
		if ("gold".equals(costInfo.getMoney_type())) {
			if (MyBalanceUtils.getMyGold() > 0) {
				long balance = MyBalanceUtils.myGoldDiference(costInfo
						.getCostgold());
				costStr = balance + getString(2131624609);
			} else {
				costStr = costInfo.getCostgold() + getString(2131624609);
			}
		} else {
			if (MyBalanceUtils.getMyJindou() > 0) {
				long balance = MyBalanceUtils.myJindouDiference(costInfo
						.getCostgold());
				costStr = balance + getString(2131624609);
			} else {
				costStr = costInfo.getCostgold() + getString(2131624609);
			}
		}
		content = String.format(getResources().getString(
				2131626017), costStr);
		final AlertDialogUtil alertDialog = new AlertDialogUtil(this, false,
				false, getString(2131627028), content, null);
		alertDialog.setRightButtonName(getString(2131624518));
		alertDialog.setRightKeySelector(2131231946);
		alertDialog.setRightKeyListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismissDialog();
			}
		});
		alertDialog.setLeftKeyListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismissDialog();
				Intent intent = new Intent(MyPackageActivity.this,
						MyWallet.class);
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing MyWallet on the task's back stack to
				// the front instead of stacking a second copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startMyActivity(intent);
			}
		});
		alertDialog.showDialog();
	}

	private void deleteGoods(PackageGoods goods) {
		if (null == goods) {
			return;
		}
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			ArrayList<AlXmlTag> list = new ArrayList<AlXmlTag>();
			AlXmlTag item = new AlXmlTag("item");
			item.setAtt("cell_id", goods.getCellId());
			item.setAtt("props_id", goods.getProps_id());
			// props_num is fixed at 1, so each request removes a single unit; the reply arrives in
			// handleDelPackageProps.
			item.setAtt("props_num", "1");

			list.add(item);
			ALXmlCreator.sendXmppRequest(ALXmlCreator.createGetIqXml(list,
					XmppDomainConfigure.getALXmppDomainConfig()
							.getDomainByNameSpace(
									"jabber:iq:moblove:bag:bagdelete"),
					"jabber:iq:moblove:bag:bagdelete"));
		}
	}

	private void addCells(int numOfCells) {
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			ArrayList<AlXmlTag> list = new ArrayList<AlXmlTag>();
			AlXmlTag num = new AlXmlTag("buynum");
			// The count is sent as decimal text in a buynum tag, for example 5 becomes "5".
			num.setText(numOfCells + "");

			list.add(num);
			ALXmlCreator.sendXmppRequest(ALXmlCreator.createGetIqXml(list,
					XmppDomainConfigure.getALXmppDomainConfig()
							.getDomainByNameSpace(
									"jabber:iq:moblove:bag:addcells"),
					"jabber:iq:moblove:bag:addcells"));
		}
	}

	/**
	 * Sends an empty get IQ for the cell price; handleGetExpansionPackagePrice shows the options
	 * it returns.
	 */
	private void requestCellPrice() {
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			ALXmlCreator
					.sendXmppRequest(ALXmlCreator.createGetIqXml(
							new ArrayList<AlXmlTag>(),
							XmppDomainConfigure
									.getALXmppDomainConfig()
									.getDomainByNameSpace(
											"jabber:iq:moblove:bag:cellprice"),
							"jabber:iq:moblove:bag:cellprice"));
		}
	}
}
