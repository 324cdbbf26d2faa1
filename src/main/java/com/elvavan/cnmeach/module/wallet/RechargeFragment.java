/*
 * Builds the wallet screen: gold, yuanbao and points balances, VIP status, an ad banner and a list
 * of recharge offers, with taps routed to recharge, records and info pages. onActivityCreated runs
 * init, initUI, initItemClickListener and requestData in that order. requestData fires two
 * broadcasts and one XMPP request. The broadcast replies land in balanceReceiver, which fills the
 * balances and consumePackages. The XMPP replies land in updateXmppEvent, which fills info,
 * rechargeItems and adInfos and redraws, and gotoRecharge reads consumePackages, so the recharge
 * buttons act only after a package-list reply has arrived.
 */
package com.elvavan.cnmeach.module.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseFragment;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.RechargeDialogUtil;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALTimeUtils;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.view.MyChargeBannerView;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.browser.WebViewActivity;

import java.util.ArrayList;

import net.dalrira.AdInfo;
import net.dalrira.ChargeAmoutItem;
import net.dalrira.ChargeIndexInfo;
import net.dalrira.ConsumePackage;
import net.dalrira.RechargeItem;
import net.dalrira.VersionConfig;
import net.dalrira.WebPageConfig;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.TalreraService;
import net.calnovan.XmppAdapter;

public class RechargeFragment extends BaseFragment {

	/**
	 * Root of the inflated layout; every view lookup goes through it, so onCreateView must set it
	 * before init or initUI run.
	 */
	private View rootView6;
	/*** vip相关 */
	private TextView vipLevelText;
	/*** vip相关 */
	private TextView vipExpiredText;
	/*** 会员充值优惠列表相关 */
	private ListView rechargeListView;
	private RechargeListAdapter rechargeAdapter;
	/**
	 * Offers from the latest recharge-items XMPP reply; each reply replaces the list rather than
	 * merging into it, and a tap indexes it directly by list position.
	 */
	private ArrayList<RechargeItem> rechargeItems;
	/*** 会员充值页面广告图相关 */
	private MyChargeBannerView chargeBanner;
	/**
	 * Banner ads from the same reply; when null or empty the banner is hidden and onResume skips
	 * restarting it.
	 */
	ArrayList<AdInfo> adInfos;
	/*** 充值页面消费套餐相关 */
	private ArrayList<ConsumePackage> consumePackages;
	/**
	 * Value of the wallet_free_gold_stamp setting as read in init, in epoch milliseconds; 0 means
	 * none was stored yet.
	 */
	private long freeGoldStamp;
	/**
	 * Set in init when the package name matches one of two app-name string resources, and then the
	 * extra recharge button is shown.
	 */
	private boolean isSpecialChannel = false;
	private String[] chargeTypeNames = null;
	/**
	 * Index into chargeTypeNames of the last row picked in the charge-type dialog; starts at 0.
	 */
	private int selectedTypeIndex = 0;
	/**
	 * Latest VIP data from XMPP; null until the first reply, and updateVipInfo treats null as not
	 * VIP.
	 */
	private ChargeIndexInfo info;
	private String[] tipNames;

	public RechargeFragment() {
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				mActivity.dismissLoadingProgress();
				if (msg.arg1 == 0) {
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.recharge_success_str));
					requestData();
				}
			}
		};
	}

	@Override
	public String getFragmentTag() {
		return null;
	}

	@Override
	public void onUpdateRequest() {

	}

	@Override
	public void setListener() {

	}

	/**
	 * Shown after a recharge that began from the car H5 page; its confirm button closes the dialog
	 * and opens WebViewActivity at CAR_H5_URL, passing the page config under the extra key config.
	 */
	private void showCarH5Dialog(){
		final AlertDialogUtil dialog = new AlertDialogUtil(getActivity(), false, false, "", getString(R.string.get_pay_result_h5_car));
		dialog.setLeftButtonName(getString(R.string.button_confirm));
		dialog.setLeftKeyListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
				WebPageConfig webPageConfig = new WebPageConfig();
				webPageConfig.setTitle(null);
				webPageConfig.setUrl(VersionConfig.CAR_H5_URL);
				Intent intent = new Intent();
				intent.setClass(getActivity(), WebViewActivity.class);
				intent.putExtra("config", webPageConfig);
				startMyActivity(intent);
			}
		});
		dialog.showDialog();
	}

	/**
	 * A level above 0 shows, for level 3, the text VIP3 in purple plus the formatted expiry; a
	 * level of 0 or below, or no info at all, shows the not-VIP mark in gray and blanks the
	 * expiry.
	 */
	private void updateVipInfo(){
		if(null != info){
			if(info.getVipLevel() > 0){
			
				vipLevelText.setText("VIP" + info.getVipLevel());
				vipLevelText.setTextColor(mActivity.getResources().getColor(R.color.color_purple_1));

				vipExpiredText.setText(mActivity.getResources().getString(R.string.vip_expired_str, ALTimeUtils.longParseVipExpiredDate(info.getVipExpired())));

			} else {
				vipLevelText.setText(mActivity.getResources().getString(R.string.not_vip_mark));
				vipLevelText.setTextColor(mActivity.getResources().getColor(R.color.color_c3_gray));
				vipExpiredText.setText("");

			}
		} else {
			vipLevelText.setText(mActivity.getResources().getString(R.string.not_vip_mark));
			vipLevelText.setTextColor(mActivity.getResources().getColor(R.color.color_c3_gray));
			vipExpiredText.setText("");

		}
	}

	/**
	 * selectedTypeIndex must lie inside chargeTypeNames; it does here, because it only ever comes
	 * from a row of the dialog built from that same array.
	 */
	private void  updateChargeTypeText() {
		TextView charge_type = (TextView) rootView6.findViewById(R.id.charge_type);
		charge_type.setText(chargeTypeNames[selectedTypeIndex]);

	}

	/**
	 * Undoes the registration made in initUI; the catch stops a repeated call, or a call before
	 * initUI, from crashing, because unregistering an unknown receiver throws.
	 */
	@Override
	public void destroy() {
		try {
			mActivity.unregisterReceiver(balanceReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void init() {
		boolean isWoStore = "wostore.com".equalsIgnoreCase(App.downLoadUrl);

		// The package name is compared with two app-name string resources to detect the special
		// channel.
		if(getResources().getString(R.string.app_name_baydo_zh).equals(getActivity().getPackageName())
				|| getResources().getString(R.string.app_name_baydo_tw).equals(getActivity().getPackageName())){
			isSpecialChannel = true;
		}

		initBanner();
		chargeTypeNames = getResources().getStringArray(R.array.charge_type_array);
		tipNames = getResources().getStringArray(R.array.tip_name_array);
		// Records that the wallet has been viewed.
		App.settings.edit().putBoolean("viewwallet", true).commit();
		freeGoldStamp = App.settings.getLong("wallet_free_gold_stamp", 0);
		// With no stamp (0) the current time is stored; otherwise it is renewed only once at least
		// 24 hours (1000*60*60*24 = 86,400,000 ms) have passed, so a stamp 25 hours old is
		// replaced and one 23 hours old is kept, while freeGoldStamp keeps the value read before
		// any renewal.
		if(freeGoldStamp == 0){
			App.settings.edit().putLong("wallet_free_gold_stamp", System.currentTimeMillis()).commit();
		} else {
			if(System.currentTimeMillis() - freeGoldStamp >= 1000 * 60 * 60 * 24){
				App.settings.edit().putLong("wallet_free_gold_stamp", System.currentTimeMillis()).commit();
			}
		}
	}

	@Override
	public void initUI() {

		// Created here so that the clear in updateXmppEvent and the guard in the item-click
		// listener find a list.
		rechargeItems = new ArrayList<RechargeItem>();
		rootView6.findViewById(R.id.tv_my_consumption_records).setOnClickListener(this);
		rootView6.findViewById(R.id.tv_my_consumption_records_yuanbao).setOnClickListener(this);
		rootView6.findViewById(R.id.tv_do_gold_recharge).setOnClickListener(this);
		rootView6.findViewById(R.id.tv_do_gold_yuanbao).setOnClickListener(this);
		rootView6.findViewById(R.id.tv_do_gold_huafei).setOnClickListener(this);
		rootView6.findViewById(R.id.btn_remit_info).setOnClickListener(this);
		rootView6.findViewById(R.id.tv_do_gold_handler_other).setOnClickListener(this);
		rootView6.findViewById(R.id.ll_charge_type_hint).setOnClickListener(this);
		// The title bar's right button opens the points list.
		mActivity.setViewOnclickListener(R.id.right_btn, this);
		// The pasovoucher row is shown and clickable only when App.areaVersion is 1; otherwise it
		// is removed from the layout.
		if (App.areaVersion != 1)
			rootView6.findViewById(R.id.do_gold_at_pasovoucher).setVisibility(View.GONE);
		else {
			rootView6.findViewById(R.id.do_gold_at_pasovoucher).setVisibility(View.VISIBLE);
			rootView6.findViewById(R.id.tv_do_gold_at_pasovoucher).setOnClickListener(this);
		}

		// onReceive dismisses the loading progress for any of these five actions, but acts only on
		// the package-list, points and recharge-success ones.
		IntentFilter filter = new IntentFilter(Events.NOTIFY_UI_GET_RECHARGE_PACKAGE_LIST);
		filter.addAction(Events.NOTIFY_UI_RECHARGE_SUCCESS);
		filter.addAction(Events.NOTIFY_UI_RECHARGE_FAIL);
		filter.addAction(Events.NOTIFY_UI_GET_MY_INFOMATION);
		filter.addAction(Events.NOTIFY_UI_GET_MY_POINTS);
		mActivity.registerReceiver(balanceReceiver, filter);

		if(isSpecialChannel){
			showViewById(R.id.tv_do_gold_handler_other);
		}else{
			hideViewById(R.id.tv_do_gold_handler_other);
		}
		
		((TextView) rootView6.findViewById(R.id.tv_my_gold)).setText(App.myVcard.getMyGold());
		((TextView) rootView6.findViewById(R.id.tv_my_yuanbao)).setText(App.myVcard.getMyYuanbao());

		// Must be found here, because initItemClickListener, which runs next, attaches its
		// listener to it.
		rechargeListView = (ListView) rootView6.findViewById(R.id.lv_recharge_list);
	}

	/**
	 * init must run before initUI and initUI before initItemClickListener, which dereferences
	 * rechargeListView; requestData goes last so the receiver and views are ready for its replies.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		initUI();
		initItemClickListener();
		requestData();
	}

	/**
	 * The type codes passed to gotoRecharge are 1 for the gold button, 3 for yuanbao, 6 for the
	 * special-channel button and 5 for huafei; ids without a case do nothing.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		WebPageConfig config = new WebPageConfig();
		switch (v.getId()) {
			case R.id.right_btn: {
				UmengUtils.markEvent(mActivity,"VIEW_POINT_LIST",null,null);// 统计查看积分列表的集合
				intent.setClass(mActivity, MyPointsListActivity.class);
				startMyActivity(intent);
			}
			break;
			case R.id.tv_my_consumption_records: {
				gotoConsumptionRecords(true);
			}
			break;

			case R.id.tv_my_consumption_records_yuanbao:{
				gotoConsumptionRecords(false);
				break;
			}

			case R.id.tv_do_gold_recharge: {
				gotoRecharge(1);
			}
			break;
			case R.id.tv_do_gold_yuanbao: {
				gotoRecharge(3);
			}
			break;

			case R.id.tv_do_gold_handler_other:{
				gotoRecharge(6);
			}
			break;

			case R.id.tv_do_gold_huafei: {
				gotoRecharge(5);
			}
			break;

			case R.id.ll_charge_type_hint: {
				showChargeTypeDialog(getResources().getString(R.string.tag_charge_info));
			}
			break;

			case R.id.btn_remit_info: {
				WebViewManager.getInstance().gotoRemitInfoWeb(mActivity);
			}
			break;
		}
	}

	/**
	 * The host is cast to TitleBarActivity, so this fragment must sit in such an activity or the
	 * cast throws ClassCastException.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView6 = inflater.inflate(R.layout.new_wallet_activity, null);
		mActivity = (TitleBarActivity) getActivity();
		return rootView6;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the banner's automatic paging that onStop stopped.
		if(chargeBanner != null && adInfos != null && adInfos.size() > 0){
			updateAdBanner();
		}
	}

	/**
	 * Stops the banner's automatic paging while the screen is not visible.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if(chargeBanner != null){
			chargeBanner.stopAutoChangeHotVoice();
		}

	}

	/**
	 * Keeps the banner's page-indicator dot in step with the selected ad page; scroll callbacks
	 * are ignored.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {

			if(chargeBanner != null){
				chargeBanner.page_indicator.setActiveDot(position);
			}
		}

	}

	/**
	 * Every XMPP event dismisses the loading progress; charge-index info updates the VIP views,
	 * and a recharge-items reply replaces the offers and banner ads, then redraws both.
	 */
	@Override
	public void updateXmppEvent(ALXmppEvent event) {
		super.updateXmppEvent(event);
		mActivity.dismissLoadingProgress();

		if (event.getType() == ALXmppEventType.XMPP_CHARGE_INDEX_INFO) {
			info = (ChargeIndexInfo) event.getData();
			updateVipInfo();
		} else if (event.getType() == ALXmppEventType.XMPP_CHECK_RECHARGE_ITEMS) {
			rechargeItems.clear();
			rechargeItems = ((ChargeAmoutItem) event.getData()).getCrgItems();
			adInfos = ((ChargeAmoutItem) event.getData()).getAddInfos();
			updateRechargeList();
			updateAdBanner();
		}

	}

	private void initBanner(){
		chargeBanner = (MyChargeBannerView) rootView6.findViewById(R.id.view_charge_banner);
	}

	/**
	 * A tap opens ChargeGoogleConfirmActivity with the tapped offer under item; position indexes
	 * rechargeItems directly, so the list and its adapter must hold the same items.
	 */
	private void initItemClickListener(){
		rechargeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if(null == rechargeItems || rechargeItems.size() <=0){
					return;
				}

				RechargeItem item = rechargeItems.get(position);
				Intent intent = new Intent();
				intent.setClass(mActivity, ChargeGoogleConfirmActivity.class);
				intent.putExtra("item", item);
				startMyActivity(intent);
			}
		});
	}

	/** 请求充值列表**/
	private void requestRechargeList(){
		// Nothing is sent, and no progress shown, while sending is disabled; with no XMPP adapter
		// the progress shows but no request goes out.
		if (!App.isSendDataEnable()) {
			return;
		}
		mActivity.showLoadingProgress();
		XmppAdapter adapter = TalreraService.adapter;
		if (adapter != null) {
			adapter.xmppRequestNewRechargeList();
		}
	}

	/** 更新充值列表**/
	private void updateRechargeList(){
		// A fresh adapter wraps the current list on every reply.
		rechargeAdapter = new RechargeListAdapter(getActivity(), rechargeItems);
		rechargeListView.setAdapter(rechargeAdapter);
		rechargeAdapter.notifyDataSetChanged();
	}

	/** 更新广告图**/
	private void updateAdBanner(){
		// With no ads the banner is hidden and nothing else is set up.
		if(null == adInfos || adInfos.size() == 0){
			
			hideView(chargeBanner);
			return;
		}
		showView(chargeBanner);
		chargeBanner.setupViewpager(adInfos);
		// A new page listener is attached on each call, including the restart from onResume.
		chargeBanner.ad_page_view.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	/** 网络请求**/
	private void requestData(){
		// Sends the package-list and points broadcasts, answered through balanceReceiver, then the
		// XMPP offer request, answered through updateXmppEvent; nothing is sent while sending is
		// disabled.
		if (!App.isSendDataEnable()) {
			return;
		}

		mActivity.showLoadingProgress();
		Intent intent = new Intent(Events.ACTION_REQUEST_RECHARGE_PACKAGE_LIST);
		mActivity.sendBroadcast(intent);

		if (App.isSendDataEnable()) {
			mActivity.showLoadingProgress();
			intent = new Intent();
			intent.setAction(Events.ACTION_REQUEST_MY_POINTS);
			mActivity.sendBroadcast(intent);
		}

		requestRechargeList();
	}
	
	/** 跳转至充值页**/
	private void gotoRecharge(int type){

		// Recharge taps do nothing until a package-list broadcast has delivered a non-empty
		// "list". The first package is sent, as its id and as the item whose amount the screen
		// shows, together with the tapped type code.
		if(null == consumePackages || consumePackages.size() <1){

			return;
		}

		Intent intent = new Intent();
		intent.setClass(mActivity, NewRechargeGoogleActivity.class);
		intent.putExtra("id", consumePackages.get(0).getId());
		RechargeItem item = new RechargeItem();
		item.setId(consumePackages.get(0).getId());
		item.setRmb(consumePackages.get(0).getPrice());
		item.setGold(consumePackages.get(0).getGold());
		intent.putExtra("item", item);
		intent.putExtra("type", type);
		startMyActivity(intent);
	}

	/**
	 * Null-checked so that ids absent from this layout are ignored; GONE in hideViewById also
	 * frees the view's space.
	 */
	@Override
	protected void showViewById(int viewId){
		if(rootView6.findViewById(viewId) != null)
			rootView6.findViewById(viewId).setVisibility(View.VISIBLE);
	}

	@Override
	protected void hideViewById(int viewId){
		if(rootView6.findViewById(viewId) != null)
			rootView6.findViewById(viewId).setVisibility(View.GONE);
	}
	
	/**
	 * A package-list reply saves gold and yuanbao only when each string is non-empty and then
	 * redraws both from App.myVcard; a recharge success shows a notice and reloads everything
	 * through requestData.
	 */
	private BroadcastReceiver balanceReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				mActivity.dismissLoadingProgress();
				String action = intent.getAction();
				if (action.equals(Events.NOTIFY_UI_GET_RECHARGE_PACKAGE_LIST)) {
					String gold = intent.getStringExtra("gold");
					String yuanbao = intent.getStringExtra("yuanbao");

					if (!TextUtils.isEmpty(yuanbao)) {
						App.myVcard.setMyYuanbao(yuanbao);
						AccountManager.saveMyVcard(App.myVcard);
					}
					if (!StringUtil.isEmpty(gold)) {
						App.myVcard.setMyGold(gold);
						AccountManager.saveMyVcard(App.myVcard);
					}
					((TextView) rootView6.findViewById(R.id.tv_my_gold)).setText(App.myVcard.getMyGold());
					((TextView) rootView6.findViewById(R.id.tv_my_yuanbao)).setText(App.myVcard.getMyYuanbao());

					// Replaced even when the extra is absent; getSerializableExtra then gives
					// null, which makes gotoRecharge return early.
					consumePackages = (ArrayList<ConsumePackage>) intent.getSerializableExtra("list");
				} else if (action.equals(Events.NOTIFY_UI_GET_MY_POINTS)) {
					String points = intent.getStringExtra("points");
					if (!StringUtil.isEmpty(points)) {
						((TextView) rootView6.findViewById(R.id.tv_my_points)).setText(points);
					}
				} else if(action.equals(Events.NOTIFY_UI_RECHARGE_SUCCESS)){
					// The car-H5 flag is checked first: car H5 gets the web dialog, other origins
					// not flagged isFromGengduo get the success dialog, and the rest get a
					// centered toast.
					if(MyWallet.isFromH5CarPay){
						showCarH5Dialog();
					}else if(!MyWallet.isFromGengduo){
						RechargeDialogUtil.showRechargeSuccessDialog(getActivity(), "", "充值成功，咱们回去吧");
					}else{
						MyToastUtil.getInstance().showToastOnCenter(getString(R.string.recharge_success_str));
					}
					requestData();
				}
			}
		}
	};

	/**
	 * A pick stores the index and updates the label; rows 0 to 3 also open the charge-info page
	 * with codes swapped in pairs (0 gives 1, 1 gives 0, 2 gives 3, 3 gives 2), and any later row
	 * only updates the label.
	 */
	private void showChargeTypeDialog(String headTitle) {
		AlertDialogCreator alertDialog = AlertDialogCreator
				.createNoButtonWithListItemDialog(mActivity, false, chargeTypeNames);

		alertDialog.setTitle(headTitle);
		alertDialog.setCancelable(true);

		AlItemOnClickListener itemListener = new AlItemOnClickListener() {

			@Override
			public void OnClick(int i) {
				selectedTypeIndex = i;
				updateChargeTypeText();

				switch (i) {
					case 0: {
						WebViewManager.getInstance().gotoChargeInfo(mActivity, 1);
					}
					break;

					case 1:
					   {
						WebViewManager.getInstance().gotoChargeInfo(mActivity, 0);
					}
					break;

					case 2:{
						WebViewManager.getInstance().gotoChargeInfo(mActivity, 3);
					}
					break;

					case 3:{
						WebViewManager.getInstance().gotoChargeInfo(mActivity, 2);
					}
					break;
				}
			}
		};

		alertDialog.setItemClickListener(itemListener);
		alertDialog.showDialog();
	}
	
	/**
	 * 跳转至消费记录
	 * @param isGoldRecords true 为金币记录，false 为元宝记录
     */
	private void gotoConsumptionRecords(boolean isGoldRecords){
		// The isYuanbao extra is set only for yuanbao records; the gold records intent carries no
		// extra.
		Intent intent = new Intent();
		intent.setClass(mActivity, MyConsumptionRecords.class);
		if(!isGoldRecords){
			intent.putExtra("isYuanbao", true);
		}
		startMyActivity(intent);
	}
}
