/*
 * Shows details for one owned prop passed in as the "prop" extra, combined with the locally stored
 * copy of that prop, and lets the user activate it. For subscription props it also lists the
 * subscription packages. Requests go out as broadcasts, and propReceiver handles the results: an
 * activation result or a package list. A successful activation refreshes the screen and updates
 * the user's card. The bitmap cache is trimmed on stop and destroy, using the same activityTag.
 */
package com.elvavan.cnmeach.module.mall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.DateUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.animation.AnimationUtils;
import com.elvavan.cnmeach.common.view.MyListView;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.personalinfo.MySubscribeNoticeAdapter;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.dalrira.ConsumePackage;
import net.dalrira.Prop;
import net.calnovan.TalreraService;

public class PropsMyPropInfoDetailActivity extends TitleBarActivity {

	private String activityTag = "PropsMyPropInfoDetailActivity";
	
	private ImageView propImageView;
	private TextView propNameView;
	private TextView validityView;
	private TextView remainCountView;
	private TextView descriptionView;
	private RelativeLayout propInfoLayout;
	private RelativeLayout useLayout;
	private RelativeLayout usedLayout;
	private IntentFilter receiverFilter;
	
	private Prop prop = null;
	private Prop localProp = null;
	/**
	 * Holds 86,400, the number of seconds in a day. Prop times are treated as seconds elsewhere,
	 * where the end time is multiplied by 1000 before formatting.
	 */
	private long dayMillis = 1 * 24 * 60 * 60;
	/**
	 * Thirty days in the same unit, 2,592,000, used to turn a start-to-end span into a whole
	 * number of months.
	 */
	private long monthMillis = 30 * dayMillis;
	
	private final String subscribeType = "SUBSCRIBE";
	
	private LinearLayout subscribeListLayout;
	private MyListView subscribeListView;
	private ArrayList<ConsumePackage> subscribeList = new ArrayList<ConsumePackage>();
	private MySubscribeNoticeAdapter subscribeAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, activityTag);
		setTitleBarActivityContentView(R.layout.activity_props_own_details_view);
		// The extra must be present, since it is dereferenced immediately.
		prop = (Prop)getIntent().getSerializableExtra("prop");
		
		// localProp prefers the database copy and falls back to the passed prop. It stays null
		// when the prop has no id, and in that case the details block in refreshPropDetails is
		// skipped and the use button does nothing.
		if(prop.getProp() != null){
			localProp = App.dbUtil.getPropByProp(prop.getProp());
			if(localProp == null){
				localProp = prop;
			}
		}
		
		initViews();
		refreshPropDetails();
		// The filter must exist before registerPropReceiver, which registers with it.
		initIntentFilter();
		initData();
		registerPropReceiver();
		requestMyPropsList();
	}
	
	private void requestMyPropsList() {
		if(!App.isSendDataEnable()){
			return;
		}
		sendBroadcast(new Intent(Events.ACTION_REQUEST_GET_MY_PROPS_LIST));
	}

	private void initData() {
		subscribeAdapter = new MySubscribeNoticeAdapter(this, subscribeList);
		subscribeAdapter.setRecyleTag(activityTag);
		subscribeListView.setAdapter(subscribeAdapter);
	}

	@Override
	protected void onDestroy() {
		App.getApplication(this).getBitmapCache().trimMemory(true, activityTag);
		recycleBitmap(propImageView);
		try {
			// Registered again right before unregistering
			registerPropReceiver();
			unregisterReceiver(propReceiver);
			dismissLoadingProgress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The package list is fetched on every resume, and only for SUBSCRIBE props.
		if(prop != null){
			if(prop.getPropType().equals(subscribeType)){
				requestSubscriptionList();
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		App.getApplication(this).getBitmapCache().trimMemory(false, activityTag);
	}
	
	private void refreshPropDetails() {
		dismissLoadingProgress();
		if(prop != null){
			if(localProp != null){
				// The image and description come from localProp, while the name, times and counts
				// come from the passed prop.
				if(!StringUtil.isEmpty(localProp.getPropFileId())){
					String filesId=App.getBareFileId(localProp.getPropFileId());
					App.displayImage(App.getPicDownloadUrl(true)+ filesId, propImageView,App.commonImageDisplayOpt);
				}
				if(!StringUtil.isEmpty(prop.getPropName())){
					propNameView.setText(prop.getPropName());
				}
	            // The remaining-count line is shown only when the value is non-empty and parses to
	            // zero or more.
	            if(!TextUtils.isEmpty(prop.getPropRemain()) && Integer.parseInt(prop.getPropRemain()) >=0) {
	                remainCountView.setVisibility(View.VISIBLE);
	                remainCountView.setText("剩余条数：" + prop.getPropRemain());
	            } else {
	                remainCountView.setVisibility(View.GONE);
	            }
				int validity = 0;
				
				String propsName=String.format(getString(R.string.next_props_own_validity), prop.getPropName());
				String validityLimit;
				String validityTemp = "";
				// When either time is 0, validity stays 0. Example: a span of 5,184,000 divided by
				// 2,592,000 gives 2 months.
				if(prop.getPropEndTime()!= 0 && prop.getPropStartTime()!= 0){
					long validityDays = prop.getPropEndTime() - prop.getPropStartTime();
					long flag = 0;
					if(validityDays != flag){
						validity = (int)(validityDays/monthMillis);
					}
				}
				// Subscription props append the subscriber-count tip only when the count is
				// positive, then always append the people lines. Other props end with either the
				// forever text or the end time formatted from seconds.
				if(prop.getPropType().equals(subscribeType)){
					String propsTemp = String.format(getString(R.string.next_props_own_subscribe_tip), prop.getPropsSubscribeCount());
					if(prop.getPropsSubscribeCount() > 0){
						propsName += propsTemp;
					}
					String peopleName = getString(R.string.next_props_own_subscribe_tip_people);
					propsName += peopleName;
					String peopleName1 = prop.getPropPeople()+getString(R.string.next_props_own_subscribe_tip_people1);
					propsName += peopleName1; 
				}else {
					if(prop.isForever()){
						propsName = propsName + getString(R.string.next_props_money_no_valid_period)+getString(R.string.forever);
					} else {
						validityLimit = getString(R.string.next_props_money_no_valid_period);
						propsName = propsName + validityLimit+" "+ DateUtils.getFormatTime(prop.getPropEndTime() * 1000L);
					}
				}
				validityTemp = validity + getString(R.string.next_props_money_valid_period);
				validityView.setText(propsName);
				descriptionView.setText(Html.fromHtml(localProp.getPropDesc()));
			}
			// The use button and the already-used panel are mutually exclusive, switched on the
			// prop's effective flag.
			if(prop.isPropeffective()){
				useLayout.setVisibility(View.GONE);
				usedLayout.setVisibility(View.VISIBLE);
			}else {
				useLayout.setVisibility(View.VISIBLE);
				usedLayout.setVisibility(View.GONE);
			}
		}
	}

	private void initViews() {
		leftUseImageButton(false);
		setSligConfig(SligConfig.NON);
		hideRightButton(true);
		String title = getString(R.string.next_props_own_info_title);
		if(prop != null && prop.getPropName() != null){
			title = prop.getPropName();
		}
		setCenterTextViewMessage(title);
		propImageView = (ImageView)findViewById(R.id.next_props_own_info_unused_imageView);
		propNameView = (TextView)findViewById(R.id.next_props_own_info_unused_name);
		validityView = (TextView)findViewById(R.id.next_props_own_info_unused_validity);
		remainCountView = (TextView)findViewById(R.id.next_props_own_info_unused_remain_count);
		descriptionView = (TextView)findViewById(R.id.next_props_own_info_unused_description);
		propInfoLayout = (RelativeLayout)findViewById(R.id.next_props_own_info_unused_layout);
		useLayout = (RelativeLayout)findViewById(R.id.next_props_own_info_button_rlayout);
		usedLayout = (RelativeLayout)findViewById(R.id.next_props_own_info_used_layout);
		useLayout.setOnClickListener(useClickListener);
		
		subscribeListView = (MyListView)findViewById(R.id.next_props_own_info_subscribe_listview);
		subscribeListLayout = (LinearLayout)findViewById(R.id.next_props_own_info_subscribe_layout);
		subscribeListView.setOnItemClickListener(subscribeItemClickListener);
	}
	
	private View.OnClickListener useClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.next_props_own_info_button_rlayout){
				if(localProp == null){
					return;
				}
				if(!App.isSendDataEnable()){
					return;
				}
				showLoadingProgress();
				Intent intent = new Intent();
				intent.setAction(Events.ACTION_REQUEST_EFFECTIVE_PROP);
				// The request sends localProp's type and id. Progress shown here is dismissed when
				// NOTIFY_UI_EFFECTIVE_PROP_RESULT arrives.
				intent.putExtra("proptype", localProp.getPropType());
				intent.putExtra("prop", localProp.getProp());
				sendBroadcast(intent);
			}
		}
	};
	
	private void initIntentFilter() {
		receiverFilter = new IntentFilter();
		receiverFilter.addAction(Events.NOTIFY_UI_EFFECTIVE_PROP_RESULT);
		receiverFilter.addAction(Events.NOTIFY_UI_GET_SUBSCRIPTION_PACKAGE_LIST);
	}
	
	
	@Override
	public void finish() {
		try {
			// Registered again right before unregistering
			registerPropReceiver();
			unregisterReceiver(propReceiver);
			dismissLoadingProgress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}
	
	
	private void requestSubscriptionList(){
		Intent intent = new Intent();
		intent.setAction(Events.ACTION_REQUEST_SUBSCRIPTION_PACKAGE_LIST);
		if(App.isSendDataEnable()){
			showLoadingProgress();
			sendBroadcast(intent);
		}
	}
	 
	private void registerPropReceiver(){
		registerReceiver(propReceiver, receiverFilter);
	}
	
	private BroadcastReceiver propReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			dismissLoadingProgress();
			if(action.equals(Events.NOTIFY_UI_EFFECTIVE_PROP_RESULT)){
				boolean bool = intent.getBooleanExtra("bool", false);
				// On failure only the progress is dismissed. On success the prop is marked
				// effective first, so the refresh switches to the used panel before the card
				// update and the list re-request.
				if(bool){
					TalreraService.instance.requestPricelist();
					prop.setPropeffective(bool);
					refreshPropDetails();
					applyPropToVcard(prop);
					requestMyPropsList();
				}
			}
			else if (action.equals(Events.NOTIFY_UI_GET_SUBSCRIPTION_PACKAGE_LIST)){
				
				// The package list is replaced only when the "mySubList" extra is present. The
				// visibility refresh runs either way.
				if(intent.getSerializableExtra("mySubList") != null){
					ArrayList<ConsumePackage> subscribeListTemp = (ArrayList<ConsumePackage>)intent.getSerializableExtra("mySubList");
					if(null != subscribeListTemp) {
						subscribeList.clear();
						subscribeList.addAll(subscribeListTemp);
					}
				}
				refreshSubscriptionList();
			}
		}
	};
	
	private void refreshSubscriptionList() {
		dismissLoadingProgress();
		// The whole subscription section is hidden while there are no packages.
		if(subscribeList != null && subscribeList.size() > 0){
			subscribeListLayout.setVisibility(View.VISIBLE);
		}else {
			subscribeListLayout.setVisibility(View.GONE);
		}
		
		if(subscribeAdapter != null) {
			subscribeAdapter.notifyDataSetChanged();
		}
	}
	
	private AdapterView.OnItemClickListener subscribeItemClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ConsumePackage cp = subscribeList.get(position);
			User user = new User();
			// A null package still opens the friend page, with an empty User.
			if(cp != null) {
				user.setJid(cp.getJid());
				user.setNick(cp.getNick());
			}
			UmengUtils.markEvent(PropsMyPropInfoDetailActivity.this, "VIEW_HOME_PAGE",
					new String[] { "界面" },
					new String[] { "上线通知界面" });
			Intent it = new Intent(PropsMyPropInfoDetailActivity.this, NewFriendInfo.class);
			it.putExtra("user", user);
			startMyActivity(it);	
		}
	};
	
	private void applyPropToVcard(Prop prop) {
		// Looks up the stored copy to read its type. VIP props set the VIP flag and level, and
		// HOMEPAGE props set home effects parsed from the prop id. Each of these saves the card,
		// and other types leave it unchanged.
		Prop headdressprop = App.dbUtil.getPropByProp(prop.getProp());
		if(headdressprop != null){
			if(headdressprop.getPropType().equals("VIP")){
				App.myVcard.setIsVip(true);
				App.myVcard.setViplevel(headdressprop.getPropLevel());
				AccountManager.saveMyVcard(App.myVcard);
			}
			else if(headdressprop.getPropType().equals("HOMEPAGE")){
				AnimationUtils.AnimationType parseHomeEffects = DataUtils.parseHomeEffects(prop.getProp());
				App.myVcard.setHomeEffects(parseHomeEffects);
				AccountManager.saveMyVcard(App.myVcard);
			}
		}
	}
}
