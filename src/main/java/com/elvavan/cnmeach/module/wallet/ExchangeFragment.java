/*
 * Runs the points exchange page: it requests a list of new gifts and a list of hot gifts, shows up
 * to three and six of them with image, points and sales text, and opens a tapped gift's redirect
 * address in WebViewActivity. onCreateView inflates rootView5 and stores the host activity.
 * onActivityCreated then issues both requests in init before initUI finds the views and registers
 * the points receiver. The two list callbacks copy data into newGoods or hotGoods and post a
 * message to handler2, which binds the matching slots. The user's point total comes from
 * broadcasts, other taps open the points mall, points bill or points transfer, and onDestroy drops
 * pending messages and unregisters the receiver.
 */
package com.elvavan.cnmeach.module.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseFragment;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.browser.WebViewActivity;

import java.util.ArrayList;

import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import net.jalvovia.get.parser.base.BaseHttpManager;
import net.dalrira.MissionInfo;
import net.dalrira.PointsGood;
import net.dalrira.TaskMenuInfo;
import net.dalrira.VersionConfig;
import net.dalrira.WebPageConfig;

public class ExchangeFragment extends BaseFragment implements
		BaseHttpInfoCallback {

	/**
	 * Shows the user's point total; only the broadcast receiver writes it.
	 */
	private TextView pointsView;
	/**
	 * Root inflated in onCreateView; every lookup in initUI goes through it, so initUI must run
	 * after onCreateView.
	 */
	private View rootView5;
	private TextView newGoodsPoints0, newGoodsPoints1, newGoodsPoints2,
			hotGoodsPoints0, hotGoodsPoints1, hotGoodsPoints2,
			hotGoodsPoints3, hotGoodsPoints4, hotGoodsPoints5;
	private TextView newGoodsSales0, newGoodsSales1, newGoodsSales2,
			hotGoodsSales0, hotGoodsSales1, hotGoodsSales2,
			hotGoodsSales3, hotGoodsSales4, hotGoodsSales5;
	private NetworkedCacheableImageView newGoodsImage0, newGoodsImage2,
			newGoodsImage3, hotGoodsImage0, hotGoodsImage1, hotGoodsImage2,
			hotGoodsImage3, hotGoodsImage4, hotGoodsImage5;

	private BaseHttpManager httpManager;
	/**
	 * Both lists are replaced wholesale by the list callbacks, and only on a non-empty response,
	 * so an empty answer keeps the previous gifts on screen and clickable.
	 */
	private ArrayList<PointsGood> newGoods = new ArrayList<PointsGood>();
	private ArrayList<PointsGood> hotGoods = new ArrayList<PointsGood>();;
	/**
	 * Set only when the new goods list arrives. It gates clicks on the three new gift slots.
	 */
	private boolean goodsLoaded = false;
	private final String TAG = "ExchangeFragment";

	@Override
	public void init() {
		// The manager is built with this fragment as its callback, then sends two GET requests
		// whose URLs differ only in their last path segment.
		httpManager = new BaseHttpManager(this);
        httpManager.doGetMethod(VersionConfig.GOODS_API+"/gift/lists/index/1");
        httpManager.doGetHotPoitGiftMethod(VersionConfig.GOODS_API+"/gift/lists/index/2");
	}

	@Override
	public void initUI() {
		newGoodsImage0 = (NetworkedCacheableImageView) rootView5
				.findViewById(R.id.gift_picurl0);
		newGoodsImage2 = (NetworkedCacheableImageView) rootView5
				.findViewById(R.id.gift_picurl2);
		newGoodsImage3 = (NetworkedCacheableImageView) rootView5
				.findViewById(R.id.gift_picurl3);
		newGoodsPoints0 = (TextView) rootView5
				.findViewById(R.id.gift_points_txt0);
		newGoodsPoints1 = (TextView) rootView5
				.findViewById(R.id.gift_points_txt1);
		newGoodsPoints2 = (TextView) rootView5
				.findViewById(R.id.gift_points_txt2);
		newGoodsSales0 = (TextView) rootView5
				.findViewById(R.id.gift_sales_txt0);
		newGoodsSales1 = (TextView) rootView5
				.findViewById(R.id.gift_sales_txt1);
		newGoodsSales2 = (TextView) rootView5
				.findViewById(R.id.gift_sales_txt2);
		// The three new-gift slots are wired by numeric id; onClick matches the same literals, so
		// both places must change together.
		rootView5.findViewById(2131300319).setOnClickListener(this);
		rootView5.findViewById(2131300320).setOnClickListener(this);
		rootView5.findViewById(2131300321).setOnClickListener(this);

		hotGoodsImage0 = (NetworkedCacheableImageView) rootView5
				.findViewById(R.id.gift_picurl0_00);
		hotGoodsImage1 = (NetworkedCacheableImageView) rootView5
				.findViewById(R.id.gift_picurl0_01);
		hotGoodsImage2 = (NetworkedCacheableImageView) rootView5
				.findViewById(R.id.gift_picurl0_02);
		hotGoodsImage3 = (NetworkedCacheableImageView) rootView5
				.findViewById(R.id.gift_picurl0_10);
		hotGoodsImage4 = (NetworkedCacheableImageView) rootView5
				.findViewById(R.id.gift_picurl0_11);
		hotGoodsImage5 = (NetworkedCacheableImageView) rootView5
				.findViewById(R.id.gift_picurl0_12);
		hotGoodsPoints0 = (TextView) rootView5
				.findViewById(R.id.gift_points_txt0_00);
		hotGoodsPoints1 = (TextView) rootView5
				.findViewById(R.id.gift_points_txt0_01);
		hotGoodsPoints2 = (TextView) rootView5
				.findViewById(R.id.gift_points_txt0_02);
		hotGoodsPoints3 = (TextView) rootView5
				.findViewById(R.id.gift_points_txt0_10);
		hotGoodsPoints4 = (TextView) rootView5
				.findViewById(R.id.gift_points_txt0_11);
		hotGoodsPoints5 = (TextView) rootView5
				.findViewById(R.id.gift_points_txt0_12);
		hotGoodsSales0 = (TextView) rootView5
				.findViewById(R.id.gift_sales_txt0_00);
		hotGoodsSales1 = (TextView) rootView5
				.findViewById(R.id.gift_sales_txt0_01);
		hotGoodsSales2 = (TextView) rootView5
				.findViewById(R.id.gift_sales_txt0_02);
		hotGoodsSales3 = (TextView) rootView5
				.findViewById(R.id.gift_sales_txt0_10);
		hotGoodsSales4 = (TextView) rootView5
				.findViewById(R.id.gift_sales_txt0_11);
		hotGoodsSales5 = (TextView) rootView5
				.findViewById(R.id.gift_sales_txt0_12);
		// Six hot-gift slots, in hotGoods order 0 to 5, wired by numeric id and matched by the
		// same literals in onClick.
		rootView5.findViewById(2131298218).setOnClickListener(this);
		rootView5.findViewById(2131298219).setOnClickListener(this);
		rootView5.findViewById(2131298220).setOnClickListener(this);
		rootView5.findViewById(2131298221).setOnClickListener(this);
		rootView5.findViewById(2131298222).setOnClickListener(this);
		rootView5.findViewById(2131298223).setOnClickListener(this);

		// 跳转积分商城网页
		rootView5.findViewById(R.id.more_options).setOnClickListener(this);

		pointsView = (TextView) rootView5.findViewById(R.id.my_points_num_text);
		// 跳转积分账单页面
		rootView5.findViewById(R.id.my_points_num_linearLayout)
				.setOnClickListener(this);
		// 积分转账
		rootView5.findViewById(R.id.points_transfer).setOnClickListener(this);

		// Both actions update pointsView; the receiver is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_GET_MY_INFOMATION);
		filter.addAction(Events.NOTIFY_UI_GET_MY_POINTS);
		mActivity.registerReceiver(receiver, filter);
	}

	@Override
	public void setListener() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The requests go out before initUI finds the slot views; results reach those views only
		// through handler2 messages.
		init();
		initUI();

		// Trims the shared bitmap cache under this fragment's TAG each time the page is created.
		App.getApplication(getActivity()).getBitmapCache()
				.trimMemory(false, TAG);
	}

	@Override
	public void onClick(View v) {
		WebPageConfig config = new WebPageConfig();
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.more_options:
			UmengUtils.markEvent(mActivity, "VIEW_EXCHANGE_GIFT", null, null);
			// The analytics event is recorded even when sending is disabled and this returns
			// early.
			if (!App.isSendDataEnable()) {
				return;
			}
			// With no mall URL configured, the tap does nothing beyond recording the event.
			if (!StringUtil.isEmpty(App.serverInfo.getPointMarketUrl())) {
				// In this class, dismissLoadingProgress is called only from handler2 and the
				// receiver.
				mActivity.showLoadingProgress();
				// replace drops every "V" in the version string, not only a leading one.
				String phoneVersion = App.curVersion.replace("V", "");
				// Joins the mall URL, "index/", the user id from the JID, the token, "android" and
				// the version with slashes; e.g. base "B/", id "42", token "t", version "1" give
				// "B/index/42/t/android/1".
				Uri uri = Uri.parse(App.serverInfo.getPointMarketUrl()
						+ "index/" + StringUtil.getUserId(App.myVcard.getJid())
						+ "/" + App.myAccount.getToken() + "/android" + "/" + phoneVersion);
				config.setTitle(getString(R.string.option_points_mall));
				config.setUrl(uri.toString());
				intent = new Intent();
				intent.setClass(mActivity, WebViewActivity.class);
				intent.putExtra("config", config);
				startMyActivity(intent);
			}
			break;
		case R.id.points_transfer:
			// Reuses the intent created at the top of onClick; the gift cases below build fresh
			// ones.
			intent.setClass(mActivity, PointsTransferActivity.class);
			startMyActivity(intent);
			break;
		case R.id.my_points_num_linearLayout:
			UmengUtils.markEvent(mActivity, "VIEW_POINT_LIST", null, null);
			// 　积分账单
			intent.setClass(mActivity, MyPointsListActivity.class);
			startMyActivity(intent);
			break;
		case 2131300319:
			// goodsLoaded is set only after a non-empty new list was stored, so index 0 exists
			// once it is true.
			if(!goodsLoaded){
				return;
			}
			config = new WebPageConfig();
			config.setTitle(null);
			config.setUrl(newGoods.get(0).getGift_redirect());
			intent = new Intent();
			intent.setClass(mActivity, WebViewActivity.class);
			intent.putExtra("config", config);
			startMyActivity(intent);
			break;
		case 2131300320:
			// Slots 1 and 2 also check the size, since the new list can hold fewer than three
			// gifts.
			if(!goodsLoaded || newGoods.size() <= 1){
				return;
			}
			config = new WebPageConfig();
			config.setTitle(null);
			config.setUrl(newGoods.get(1).getGift_redirect());
			intent = new Intent();
			intent.setClass(mActivity, WebViewActivity.class);
			intent.putExtra("config", config);
			startMyActivity(intent);
			break;
		case 2131300321:
			if(!goodsLoaded || newGoods.size() <= 2){
				return;
			}
			config = new WebPageConfig();
			config.setTitle(null);
			config.setUrl(newGoods.get(2).getGift_redirect());
			intent = new Intent();
			intent.setClass(mActivity, WebViewActivity.class);
			intent.putExtra("config", config);
			startMyActivity(intent);
			break;
		case 2131298218:
			// Hot slots check only the list size; with four hot gifts, taps on the last two slots
			// return here.
			if(hotGoods.size() <= 0){
				return;
			}
			config = new WebPageConfig();
			config.setTitle(null);
			config.setUrl(hotGoods.get(0).getGift_redirect());
			intent = new Intent();
			intent.setClass(mActivity, WebViewActivity.class);
			intent.putExtra("config", config);
			startMyActivity(intent);
			break;
		case 2131298219:
			if(hotGoods.size() <= 1){
				return;
			}
			config = new WebPageConfig();
			config.setTitle(null);
			config.setUrl(hotGoods.get(1).getGift_redirect());
			intent = new Intent();
			intent.setClass(mActivity, WebViewActivity.class);
			intent.putExtra("config", config);
			startMyActivity(intent);
			break;
		case 2131298220:
			if(hotGoods.size() <= 2){
				return;
			}
			config = new WebPageConfig();
			config.setTitle(null);
			config.setUrl(hotGoods.get(2).getGift_redirect());
			intent = new Intent();
			intent.setClass(mActivity, WebViewActivity.class);
			intent.putExtra("config", config);
			startMyActivity(intent);
			break;
		case 2131298221:
			if(hotGoods.size() <= 3){
				return;
			}
			config = new WebPageConfig();
			config.setTitle(null);
			config.setUrl(hotGoods.get(3).getGift_redirect());
			intent = new Intent();
			intent.setClass(mActivity, WebViewActivity.class);
			intent.putExtra("config", config);
			startMyActivity(intent);
			break;
		case 2131298222:
			if(hotGoods.size() <= 4){
				return;
			}
			config = new WebPageConfig();
			config.setTitle(null);
			config.setUrl(hotGoods.get(4).getGift_redirect());
			intent = new Intent();
			intent.setClass(mActivity, WebViewActivity.class);
			intent.putExtra("config", config);
			startMyActivity(intent);
			break;
		case 2131298223:
			if(hotGoods.size() <= 5){
				return;
			}
			config = new WebPageConfig();
			config.setTitle(null);
			config.setUrl(hotGoods.get(5).getGift_redirect());
			intent = new Intent();
			intent.setClass(mActivity, WebViewActivity.class);
			intent.putExtra("config", config);
			startMyActivity(intent);
			break;

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView5 = inflater.inflate(R.layout.pager_view_5, null);
		mActivity = (TitleBarActivity) getActivity();
		return rootView5;
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment; arg1 2 binds new gifts, 3
	 * binds hot gifts, and every message first dismisses the loading progress.
	 */
	private Handler handler2 = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			mActivity.dismissLoadingProgress();
			int type = msg.arg1;
			if(type == 2){
				bindNewGoods();
			}else if(type == 3){
				bindHotGoods();
			}
		}
		
	};
	/**
	 * Binds up to six hot goods. Slots past the end of a shorter list keep their old content.
	 */
	private void bindHotGoods(){
		if(hotGoods.size() > 0) loadGiftImage(hotGoodsImage0, hotGoods.get(0).getGift_picurl() , TAG);
		if(hotGoods.size() > 1) loadGiftImage(hotGoodsImage1, hotGoods.get(1).getGift_picurl() , TAG);
		if(hotGoods.size() > 2) loadGiftImage(hotGoodsImage2, hotGoods.get(2).getGift_picurl() , TAG);
		if(hotGoods.size() > 3) loadGiftImage(hotGoodsImage3, hotGoods.get(3).getGift_picurl() , TAG);
		if(hotGoods.size() > 4) loadGiftImage(hotGoodsImage4, hotGoods.get(4).getGift_picurl() , TAG);
		if(hotGoods.size() > 5) loadGiftImage(hotGoodsImage5, hotGoods.get(5).getGift_picurl() , TAG);
		setPointsText(hotGoodsPoints0, R.string.exchange_points, hotGoods, 0);
		setPointsText(hotGoodsPoints1, R.string.exchange_points, hotGoods, 1);
		setPointsText(hotGoodsPoints2, R.string.exchange_points, hotGoods, 2);
		setPointsText(hotGoodsPoints3, R.string.exchange_points, hotGoods, 3);
		setPointsText(hotGoodsPoints4, R.string.exchange_points, hotGoods, 4);
		setPointsText(hotGoodsPoints5, R.string.exchange_points, hotGoods, 5);
		setSalesText(hotGoodsSales0, R.string.string_exchange_sales, hotGoods, 0);
		setSalesText(hotGoodsSales1, R.string.string_exchange_sales, hotGoods, 1);
		setSalesText(hotGoodsSales2, R.string.string_exchange_sales, hotGoods, 2);
		setSalesText(hotGoodsSales3, R.string.string_exchange_sales, hotGoods, 3);
		setSalesText(hotGoodsSales4, R.string.string_exchange_sales, hotGoods, 4);
		setSalesText(hotGoodsSales5, R.string.string_exchange_sales, hotGoods, 5);
	}
	/**
	 * Binds up to three new goods. Positions 1 and 2 go to newGoodsImage2 and newGoodsImage3,
	 * because there is no newGoodsImage1.
	 */
	private void bindNewGoods(){
		if(newGoods.size() > 0) loadGiftImage(newGoodsImage0, newGoods.get(0).getGift_picurl() , TAG);
		if(newGoods.size() > 1) loadGiftImage(newGoodsImage2, newGoods.get(1).getGift_picurl() , TAG);
		if(newGoods.size() > 2) loadGiftImage(newGoodsImage3, newGoods.get(2).getGift_picurl() , TAG);
		setPointsText(newGoodsPoints0, R.string.exchange_points, newGoods, 0);
		setPointsText(newGoodsPoints1, R.string.exchange_points, newGoods, 1);
		setPointsText(newGoodsPoints2, R.string.exchange_points, newGoods, 2);
		setSalesText(newGoodsSales0, R.string.string_exchange_sales, newGoods, 0);
		setSalesText(newGoodsSales1, R.string.string_exchange_sales, newGoods, 1);
		setSalesText(newGoodsSales2, R.string.string_exchange_sales, newGoods, 2);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(handler2!=null){
			// Drops queued bind messages so none runs against a destroyed fragment.
			handler2.removeCallbacksAndMessages(null);
		}
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, e.g. if initUI never ran; the catch lets destroy finish.
		try {
			mActivity.unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpdateRequest() {
		
	}

	@Override
	public void onGetTaskMenu(TaskMenuInfo mainMenu, TaskMenuInfo dailyMenu,
			TaskMenuInfo newerMenu, TaskMenuInfo activityMenu, int nRet) {
		
	}

	@Override
	public void onGetTaskLevelList(ArrayList<MissionInfo> mList, int nRet) {
		
	}

	@Override
	public void onGetTaskLevelListFormNew(ArrayList<MissionInfo> missionList,
			MissionInfo.TaskBox taskBox, int nRet) {
		
	}

	@Override
	public void onGetTaskLevelDetail(MissionInfo mInfo, int nRet) {
		
	}

	@Override
	public void onGetNormalTaskList(ArrayList<MissionInfo> mList, int nRet) {
		
	}

	@Override
	public void onGetNormalTaskDetail(MissionInfo mInfo, int nRet) {
		
	}

	@Override
	public void onGetTaskList(ArrayList<MissionInfo> taskList, int nRet,
			int taskType) {
		
	}

	/**
	 * A failed request is ignored, so the slots and goodsLoaded keep their previous state.
	 */
	@Override
	public void onConnectFail() {
		
	}

	@Override
	public void onGetNewGoodsList(ArrayList<PointsGood> msgList, int nRet) {
		// Null or empty results are ignored; otherwise the list is replaced, a bind message with
		// arg1 2 is queued and new-gift taps are enabled.
		if(msgList!=null&&msgList.size()>0){
			newGoods.clear();
			newGoods.addAll(msgList);
			Message msg = handler2.obtainMessage();
			msg.arg1 = 2;
			handler2.sendMessage(msg);
			goodsLoaded = true;
		}
	}

	@Override
	public void onGetHotGoodsList(ArrayList<PointsGood> msgList, int nRet) {
		// Same as the new list but with arg1 3 and no flag; hot-gift taps are gated by list size
		// instead.
		if(msgList!=null&&msgList.size()>0){
			hotGoods.clear();
			hotGoods.addAll(msgList);
			Message msg = handler2.obtainMessage();
			msg.arg1 = 3;
			handler2.sendMessage(msg);
		}
	}

	private void setPointsText(TextView view, int resId,
			ArrayList<PointsGood> list, int position) {
		try {
			// isAdded guards getResources, which throws on a detached fragment. The catch also
			// absorbs an out-of-range position and leaves the slot's old text; with two new gifts,
			// position 2 throws and is skipped. String.format puts the gift's points, as a string,
			// into the resource format.
			if(isAdded()){
				view.setText(String.format(getResources().getString(resId),
						String.valueOf(list.get(position)
								.getGift_points())));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadGiftImage(NetworkedCacheableImageView target, String url , String tag){
		// The image view is switched to use the url as given, then loaded with the shared display
		// options from App.
		target.setUseNormalUrl(true);
		target.loadImage(url, 0f, false,
		App.commonImageWithoutCacheMemoryDisplayOpt);
		
	}
	/**
	 * Unlike setPointsText, this has no try/catch. A position past the end of the list is
	 * skipped and leaves the slot's old text.
	 */
	private void setSalesText(TextView view, int resId,
			ArrayList<PointsGood> list, int position) {
		// isAdded is checked first because getActivity() returns null once the fragment is
		// detached.
		if(isAdded() && position < list.size()){
			view.setText(String.format(getActivity().getResources().getString(resId),
					String.valueOf(list.get(position).getGift_sales())));
		}
	}

	@Override
	public void onGetPushMsgList(ArrayList<net.dalrira.Message> mList, int nRet) {
		
	}

	@Override
	public void destroy() {

	}

	@Override
	public String getFragmentTag() {
		return null;
	}
	
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A null intent is ignored; any other intent dismisses the loading progress first,
			// whatever its action.
			if (intent == null) {
				return;
			}
			mActivity.dismissLoadingProgress();
			String action = intent.getAction();
			if (action.equals(Events.NOTIFY_UI_GET_MY_POINTS)) {
				String result = intent.getStringExtra("points");
				// An empty points extra leaves the shown total as it is.
				if (!StringUtil.isEmpty(result)) {
					pointsView.setText(result);
				}
			} else if (action.equals(Events.NOTIFY_UI_GET_MY_INFOMATION)) {
				// For this action the total is read from App.myVcard rather than from the intent.
				pointsView.setText(App.myVcard.getMyPoint());
			} 
		}

	};
	
}
