/*
 * Shows the user's bag, with its slot counts and stored props, and dialogs to buy more slots or
 * raise a prop's level. Each request is sent as a packet through PacketSender, only while
 * App.isOnline() is true and mostly after showLoading(). Replies arrive through the overridden
 * on...Loaded and on...Result callbacks, which branch on the response code. The items list is
 * handed to BagAdapter once, so reloads clear and refill that same instance. onStart, and a code 0
 * from onCellResult or onBagOperationResult, send the props request again to refresh the bag.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.adapter.BagAdapter;
import com.elvavan.cnmeach.newpack.request.task.DataListener;
import com.elvavan.cnmeach.newpack.request.task.RequestTask;
import com.elvavan.cnmeach.newpack.util.MoneyUtil;
import com.elvavan.cnmeach.newpack.util.ParseUtil;
import com.elvavan.cnmeach.newpack.util.callback.HonorDataListener;
import com.elvavan.cnmeach.newpack.view.callback.MoneyChangeListener;
import com.elvavan.cnmeach.newpack.view.dialog.BagCellPriceDialog;
import com.elvavan.cnmeach.newpack.view.dialog.TipDialog;
import com.elvavan.cnmeach.util.ConfirmDialog;
import com.elvavan.cnmeach.util.ToastManager;

import net.dalrira.BagInfo;
import net.dalrira.BagItem;
import net.dalrira.BroadcastActions;
import net.dalrira.CellPrice;
import net.dalrira.PropsItem;
import net.calnovan.NetResponse;
import net.calnovan.PacketFactory;
import net.calnovan.PacketSender;
import net.calnovan.RequestParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 背包界面，主要功能提供显示我的背包信息，可以进行内容的使用，购道具动作
 *
 */
public class MyPackageActivity extends TitleBarActivity implements
		HonorDataListener, MoneyChangeListener {
	/**
	 * Shows used and maximum slot counts, set from onPropsLoaded and onPurchaseResult.
	 */
	private TextView countText;
	private AutoBgButton useButton;
	private RelativeLayout emptyLayout;
	private ListView listView;
	/**
	 * Slot count of the latest addcells request; starts at 1 and is overwritten by buyCells before
	 * each send.
	 */
	private int buyNum = 1;
	/**
	 * Last bag state from a successful props reply; while it is null, onPurchaseResult updates
	 * only the label and not this object.
	 */
	private BagInfo bagInfo;
	/**
	 * Backing list of the adapter built in applyConfig; it must stay the same instance, so
	 * onPropsLoaded refills it instead of replacing it.
	 */
	List items = new ArrayList();
	BagAdapter adapter;
	/**
	 * Slot-price dialog created once in initViews and shown from onBagLoaded.
	 */
	BagCellPriceDialog propsView;
	/**
	 * Price offered again through showPriceDialog when a purchase reply has code -2; a null value
	 * shows nothing.
	 */
	CellPrice pendingPrice;
	/**
	 * Prop read by showPurchaseDialog and the upgrade confirm text; showPurchaseDialog does
	 * nothing while it is null or has an empty cell id.
	 */
	BagItem selectedProp;

	/**
	 * Passed to both the adapter and propsView, so list rows and the price dialog share one
	 * handler bound to this activity.
	 */
	private Handler handler = new PackageHandler(this);

	/**
	 * Builds the confirm dialog for a slot price. The amount shown depends on currency: for "gold"
	 * with a positive gold balance it is MoneyUtil.getGoldAfterCost(price), with no gold it is the
	 * raw price; any other currency follows the same rule against the coin balance. For example, a
	 * price of 50 with a gold balance of 0 shows 50 plus the suffix string.
	 */
	private void showPriceDialog(CellPrice price) {
		if (price != null) {
			if (App.userInfo.getGold() != null && App.userInfo.getGold().length() > 0) {

				ParseUtil.parseInt(App.userInfo.getGold(), 0);
			}

			String confirmText = String.format(
					getResources().getString(2131300188),
					"gold".equals(price.getCurrencyType()) ? MoneyUtil.getGold() > 0 ? MoneyUtil
							.getGoldAfterCost(price.getPrice()) + getString(2131296333)
							: (price.getPrice() + getString(2131296333))
							: MoneyUtil
									.getCoin() > 0 ? MoneyUtil
									.getCoinAfterCost(price.getPrice())
									+ getString(2131296333)
									: (price.getPrice() + getString(2131296333)));

			final ConfirmDialog dialog = new ConfirmDialog(this, false, false,
					getString(2131296535), confirmText, null);
			dialog.setCancelButtonText(getString(2131296441));
			dialog.setCancelButtonIcon(2130838511);
			dialog.setCancelListener(new CellPriceCancelListener(this,
					dialog));
			dialog.setConfirmListener(new CellPriceConfirmListener(this, dialog));
			dialog.show();

		}
	}

	/**
	 * Shared DataListener for every RequestTask made by requestPropsPage.
	 */
	private DataListener requestCallback = new PropsPageListener(this);

	/**
	 * Registered for BAG_CHANGED in registerBagReceiver and removed in onDestroy.
	 */
	private BroadcastReceiver bagReceiver = new BagChangedReceiver(this);

	/**
	 * Starts a new RequestTask for cellNum each call; both callers pass the bag's maximum slot
	 * count.
	 */
	private void requestPropsPage(int cellNum) {
		RequestTask task = new RequestTask(this.requestCallback);
		task.requestProps(cellNum);
	}

	@Override
	protected void initViews(View view) {
		super.initViews(view);
		App.addActivity(this, getClass().getSimpleName());

		inflateCustomView(2130903369);

		setTitleRes(2131300163);

		setLeftImageMode(false);
		listView = (ListView) findViewById(R.id.rlist);
		countText = (TextView) findViewById(R.id.bag_count);
		useButton = (AutoBgButton) findViewById(R.id.enlarge_bag_button);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_view);
		propsView = new BagCellPriceDialog(this);
		applyConfig();
	}

	/**
	 * Sends a bagdelete packet naming the prop's cell and props id; a null prop or offline state
	 * sends nothing. props_num is fixed at 1, so removing several units takes several calls.
	 */
	private void deleteProp(BagItem prop) {
		if (prop != null) {
			if (App.isOnline()) {
				showLoading();
				ArrayList params = new ArrayList();
				RequestParam paramprop = new RequestParam("item");
				paramprop.addAttribute("cell_id", prop.getCellId());
				paramprop.addAttribute("props_id", prop.getPropsId());
				paramprop.addAttribute("props_num", "1");
				params.add(paramprop);

				PacketSender
						.send(PacketSender.buildPacket(params,PacketFactory.getInstance().createId("jabber:iq:moblove:bag:bagdelete"),"jabber:iq:moblove:bag:bagdelete"));
			}
		}

	}

	/**
	 * Requests the whole bag with an empty parameter list; onStart, onCellResult and
	 * onBagOperationResult call it to refresh the contents.
	 */
	final void registerActions() {
		if (App.isOnline()) {
			showLoading();
			PacketSender.send(PacketSender.buildPacket(new ArrayList<RequestParam>(),
					PacketFactory.getInstance()
							.createId("jabber:iq:moblove:bag:props:request"),
					"jabber:iq:moblove:bag:props:request"));
		}
	}

	/**
	 * Starts a level upgrade for selectedProp. The level picks a tip string, levels of 11 or more
	 * are refused with a warning, and the two PRESENCE codes are refused from level 5. Otherwise
	 * the upgrade price with a unit suffix goes to the gold or coin check, chosen by
	 * getUpgradeCurrency.
	 */
	final void showPurchaseDialog() {
		if (selectedProp != null && !TextUtils.isEmpty(selectedProp.getCellId())) {
			String purchaseTip = null;

			String[] array = getResources()
					.getStringArray(2131361898);
			// Level n from 1 to 10 takes array[n-1], so level 4 uses array[3]; any other level
			// leaves purchaseTip null.
			switch (selectedProp.getLevel()) {
			case 1:
				purchaseTip = array[0];
				break;
			case 2:
				purchaseTip = array[1];
				break;
			case 3:
				purchaseTip = array[2];
				break;
			case 4:
				purchaseTip = array[3];
				break;
			case 5:
				purchaseTip = array[4];
				break;
			case 6:
				purchaseTip = array[5];
				break;
			case 7:
				purchaseTip = array[6];
				break;
			case 8:
				purchaseTip = array[7];
				break;
			case 9:
				purchaseTip = array[8];
				break;
			case 10:
				purchaseTip = array[9];
				break;

			}

			// The general cap is tested first, so a PRESENCE_FEIMA prop at level 12 gets the
			// general warning rather than the per-prop one.
			if (selectedProp.getLevel() >= 11) {
				ToastManager.getInstance().showWarning(
						getString(2131300148));
			} else if ((selectedProp.getPropsCode().equals("PRESENCE_SHENZHU") || selectedProp
					.getPropsCode().equals("PRESENCE_FEIMA")) && selectedProp.getLevel() >= 5) {
				// these two props cannot be raised beyond level 5
				ToastManager.getInstance().showWarning(getString(2131300213));
			} else {
				// The suffix is appended only for display; the check methods pull the number back
				// out with ParseUtil.extractNumber.
				String value = selectedProp.getUpgradePrice();

				if ("gold".equals(selectedProp.getUpgradeCurrency())) {
					checkGoldPurchase(purchaseTip, value
							+ getString(2131296335));
				} else {
					checkCoinPurchase(purchaseTip, value
							+ getString(2131298222));
				}
			}
		}
	}

	/**
	 * Asks for the price list of extra slots; onClick calls it when the enlarge button is pressed.
	 */
	private void requestCellPrice() {

		if (App.isOnline()) {
			showLoading();
			PacketSender.send(PacketSender.buildPacket(new ArrayList<RequestParam>(),
					PacketFactory.getInstance()
							.createId("jabber:iq:moblove:bag:cellprice"),
					"jabber:iq:moblove:bag:cellprice"));
		}
	}

	/**
	 * Applies a prop through a bag:effective packet. Type, cell, props code and props type are
	 * sent as text elements, so the packet is built with buildTextPacket. A null prop or offline
	 * state sends nothing.
	 */
	private void useProp(BagItem prop, String type) {
		if (prop != null && App.isOnline()) {
			showLoading();
			ArrayList params = new ArrayList();

			RequestParam typeParam = new RequestParam("type");
			typeParam.setText(type);
			params.add(typeParam);

			RequestParam cellParam = new RequestParam("cell");
			cellParam.setText(prop.getCellId());
			params.add(cellParam);

			RequestParam propsParam = new RequestParam("props");
			propsParam.setText(prop.getPropsCode());
			params.add(propsParam);

			RequestParam typeProps = new RequestParam("propstype");
			typeProps.setText(prop.getPropsType());
			params.add(typeProps);

			PacketFactory packetFactory = PacketFactory.getInstance();
			String attr = "jabber:iq:moblove:bag:effective";
			PacketSender.send(PacketSender.buildTextPacket(params,
					packetFactory.createId(attr), attr));
		}
	}

	private void applyConfig() {
		adapter = new BagAdapter(this, items, handler);
		listView.setAdapter(adapter);
	}

	/**
	 * validity is MoneyUtil.getGoldAfterCost of the number extracted from showgold. Zero or more
	 * opens the upgrade confirm; a negative value opens a shortage dialog whose text includes that
	 * value.
	 */
	private void checkGoldPurchase(String tip, String showgold) {
		long validity = MoneyUtil.getGoldAfterCost(ParseUtil.extractNumber(showgold, 0));

		if (validity >= 0) {
			// Offline returns silently only on this branch; the shortage dialogs below are shown
			// regardless of connection.
			if (!App.isOnline()) {
				return;
			}
			// Format arguments are the current level, the next level, the tip and the price text;
			// a level 3 prop yields 3 and 4.
			String confirmText = String.format(
					getResources().getString(2131300146),
					selectedProp.getLevel(), selectedProp.getLevel() + 1, tip, showgold);

			final ConfirmDialog dialog = new ConfirmDialog(this, false, false,
					getResources().getString(2131297522),
					confirmText, null);
			dialog.setCancelButtonText(getString(2131296441));
			dialog.setCancelButtonIcon(2130838511);
			dialog.setCancelListener(new GoldUpgradeCancelListener(this,
					dialog));
			dialog.setConfirmListener(new GoldUpgradeConfirmListener(this, dialog));
			dialog.show();
		} else {
			String confirmText = String.format(
					getResources().getString(2131300254),
					validity);

			// App.simpleDialogMode swaps the two-button confirm for a one-button TipDialog with
			// its own listener.
			if (!App.simpleDialogMode) {
				final ConfirmDialog dialog = new ConfirmDialog(this, false,
						false,
						getResources().getString(
								2131297522),
						confirmText, null);
				dialog.setCancelButtonText(getString(2131296441));
				dialog.setCancelButtonIcon(2130838511);
				dialog.setCancelListener(new GoldShortageCancelListener(this,
						dialog));
				dialog.setConfirmListener(new GoldShortageConfirmListener(this, dialog));
				dialog.show();
			} else {
				final TipDialog dialog = TipDialog
						.create(this, false);
				dialog.setMessage(confirmText);

				dialog.setTitle(getResources().getString(
						2131297522));
				dialog.setButtonText(getResources().getString(
						2131296498));
				dialog.setButtonListener(new GoldShortageTipListener(this, dialog));
				dialog.show();
			}
		}
	}

	/**
	 * Same flow as checkGoldPurchase, but checked against MoneyUtil.getCoinAfterCost, with its own
	 * shortage string and listeners.
	 */
	private void checkCoinPurchase(String tip, String showgold) {

		long validity = MoneyUtil.getCoinAfterCost(ParseUtil.extractNumber(showgold, 0));

		if (validity >= 0) {
			if (!App.isOnline()) {
				return;
			}
			String confirmText = String.format(
					getResources().getString(2131300146),
					selectedProp.getLevel(), selectedProp.getLevel() + 1, tip, showgold);

			final ConfirmDialog dialog = new ConfirmDialog(this, false, false,
					getResources().getString(2131297522),
					confirmText, null);
			dialog.setCancelButtonText(getString(2131296441));
			dialog.setCancelButtonIcon(2130838511);
			dialog.setCancelListener(new CoinUpgradeCancelListener(this,
					dialog));
			dialog.setConfirmListener(new CoinUpgradeConfirmListener(this,
					dialog));
			dialog.show();
		} else {
			String confirmText = String.format(
					getResources().getString(2131300145),
					validity);

			if (!App.simpleDialogMode) {
				final ConfirmDialog dialog = new ConfirmDialog(this, false,
						false,
						getResources().getString(
								2131297522),
						confirmText, null);
				dialog.setCancelButtonText(getString(2131296441));
				dialog.setCancelButtonIcon(2130838511);
				dialog.setCancelListener(new CoinShortageCancelListener(this,
						dialog));
				dialog.setConfirmListener(new CoinShortageConfirmListener(this,
						dialog));
				dialog.show();
			} else {
				final TipDialog dialog = TipDialog
						.create(this, false);
				dialog.setMessage(confirmText);

				dialog.setTitle(getResources().getString(
						2131297522));
				dialog.setButtonText(getResources().getString(
						2131296498));
				dialog.setButtonListener(new CoinShortageTipListener(this,
						dialog));
				dialog.show();
			}

		}
	}

	/**
	 * buyNum is stored before sending, so it always holds the amount of the most recent request,
	 * not one the server has confirmed.
	 */
	private void buyCells(int gridNum) {
		if (App.isOnline()) {
			showLoading();
			ArrayList params = new ArrayList();
			RequestParam buyParam = new RequestParam("buynum");
			buyParam.setText(gridNum + "");
			buyNum = gridNum;
			params.add(buyParam);
			PacketSender
					.send(PacketSender.buildPacket(params,PacketFactory.getInstance().createId("jabber:iq:moblove:bag:addcells"),"jabber:iq:moblove:bag:addcells"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews(null) must run before the no-argument initViews, which uses useButton,
		// assigned only in the first.
		super.onCreate(savedInstanceState);
		initViews((View) null);
		initViews();
		registerBagReceiver();
	}

	private void initViews() {
		useButton.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		// Reloads the bag each time the screen starts, including on return from another screen.
		super.onStart();
		registerActions();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; catching it lets destruction finish.
		try{
		unregisterReceiver(bagReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void registerBagReceiver() {
		// The parent's registration runs first, then bagReceiver is added for BAG_CHANGED.
		super.registerBagReceiver();
		IntentFilter intentFilter = new IntentFilter(BroadcastActions.BAG_CHANGED);
		registerReceiver(bagReceiver, intentFilter);
	}

	@Override
	public void onItemUpdate(PropsItem bean, boolean create, boolean change) {

	}

	@Override
	public void onPropsLoaded(NetResponse response) {
		super.onPropsLoaded(response);
		hideLoading();
		// Only code 0 with non-null data changes anything; other codes just hide the loading view.
		switch (response.getCode()) {
		case 0:
			bagInfo = (BagInfo) response
					.getData();
			if (bagInfo != null) {
				// Label takes used then maximum count, so a bag holding 12 of 30 slots passes 12
				// and 30.
				setViewText(
						this.countText,
						this.getString(2131300182,
								bagInfo.getUsedCount(), bagInfo.getMaxCount()));
				this.items.clear();
				this.items.addAll(bagInfo.getItems());
				// After the list is refilled, a page request is made for the maximum slot count.
				this.requestPropsPage(bagInfo.getMaxCount());
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onBagLoaded(NetResponse response) {
		super.onBagLoaded(response);
		hideLoading();
		// On code 0, the price dialog opens with getIntExtra as its size, but only if the price
		// list is non-null and non-empty; code -1 shows a toast.
		if (response.getCode() == 0) {
			int size = response.getIntExtra();
			List data = (List) response.getData();
			if (data != null && !data.isEmpty()) {
				propsView.show(size, data, handler);
			}
		} else if (response.getCode() == -1) {
			ToastManager.getInstance().showToast(
					getString(2131300180));
		}

	}

	@Override
	public void onPurchaseResult(NetResponse response) {
		super.onPurchaseResult(response);
		hideLoading();
		// Code -2 reopens the price dialog for pendingPrice; -1, -3 and -4 show toasts.
		switch (response.getCode()) {
		case 0:
			BagInfo newInfo = (BagInfo) response
					.getData();
			// bagInfo is updated only if already loaded, but the label and the page request read
			// newInfo, so both still run before any props reply.
			if (bagInfo != null) {
				bagInfo.setMaxCount(newInfo.getMaxCount());
				bagInfo.setUsedCount(newInfo.getUsedCount());
			}
			setViewText(
					this.countText,
					this.getString(2131300182,
							newInfo.getUsedCount(), newInfo.getMaxCount()));
			this.requestPropsPage(newInfo.getMaxCount());
			break;
		case -1:
			ToastManager.getInstance().showToast(
					getString(2131300180));
			break;
		case -2:
			showPriceDialog(pendingPrice);
			break;
		case -3:
			ToastManager.getInstance().showToast(
					getString(2131300181));

			break;
		case -4:
			ToastManager.getInstance().showToast(
					getString(2131300189));
			break;
		default:
			break;
		}
	}

	@Override
	public void onCellResult(NetResponse response) {
		super.onCellResult(response);
		// Unlike the other callbacks, hideLoading is not called up front; code 0 leaves the
		// loading view to the reload that registerActions starts, while -1 and -2 hide it
		// themselves.
		switch (response.getCode()) {
		case 0:
			registerActions();
			ToastManager.getInstance().showToast(
					getString(2131298219));
			break;
		case -1:
			hideLoading();
			ToastManager.getInstance().showToast(
					getString(2131300198));
			break;
		case -2:
			hideLoading();
			ToastManager.getInstance().showToast(
					getString(2131300199));
			break;
		default:
			break;
		}
	}

	@Override
	public void onBagOperationResult(NetResponse response) {
		super.onBagOperationResult(response);
		hideLoading();
		// Only code 0 triggers a reload; listed error codes show toasts, and any other code does
		// nothing after hideLoading.
		switch (response.getCode()) {
		case 0:
			registerActions();
			break;
		case -1:
			ToastManager.getInstance().showToast(
					getString(2131300204));
			break;
		case -2:
			ToastManager.getInstance().showToast(
					getString(2131300198));
			break;
		case -3:
			ToastManager.getInstance().showToast(
					getString(2131300205));
			break;
		case -4:
			ToastManager.getInstance().showToast(
					getString(2131300206));
			break;
		case 101:
			ToastManager.getInstance().showToast(
					getString(2131300195));
			break;
		case 102:
			ToastManager.getInstance().showToast(
					getString(2131299819));
			break;
		case 103:
			ToastManager.getInstance().showToast(
					getString(2131300154));
			break;
		case 104:
			ToastManager.getInstance().showToast(
					getString(2131300194));
			break;
		case 999:
			ToastManager.getInstance().showToast(getString(2131296899));
			break;
		default:
			break;
		}

	}

	@Override
	public void onDataEmpty() {

	}

	@Override
	public void onClick(View v) {
		// super.onClick runs for every view; only the enlarge button adds a slot-price request
		// here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.enlarge_bag_button: {
			requestCellPrice();
			break;
		}
		}
	}
}
