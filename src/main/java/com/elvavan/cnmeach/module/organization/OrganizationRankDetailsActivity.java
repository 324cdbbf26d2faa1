/*
 * Shows one of four ranking lists, chosen by the "rank_flag" extra and switchable from a popup
 * under the title: three organization rankings (weiWang, hot, active) share rankListView, and a
 * K-ge ranking has its own layout and list. Each request goes out as a broadcast with string
 * "start" and "end" bounds. Results come back through rankReceiver, or through handleGetOrgKGe for
 * K-ge. These store the page and post a code to handler, which switches layouts and, for code 1,
 * appends the page to that type's list through showRankList. rankType (1 weiWang, 2 hot, 3 active,
 * 4 K-ge) is the state every path checks: organization results for another type are dropped, and
 * the load-more footer pages the current type, starting from the size of its accumulated list.
 * finish and myNoTranstionFinish drop pending messages, unregister the receiver and reset the
 * organization paging.
 */
package com.elvavan.cnmeach.module.organization;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.PopUtil;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.kgehome.KgeHomeActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.dalrira.KgeRankForDetailsInfo;
import net.dalrira.KgeRankInfo;
import net.dalrira.OrganizationHotRank;
import net.dalrira.OrganizationRankDetailsActive;
import net.dalrira.OrganizationRankDetailsHot;
import net.dalrira.OrganizationRankDetailsWeiWang;
import net.dalrira.OrganizationWeiWangRank;
import net.calnovan.ALXmppEvent;

/**
 * The activity itself handles clicks on the back, help, title, my-info and find-org views; popup
 * rows, list rows and footers use their own listeners.
 */
public class OrganizationRankDetailsActivity extends BaseActivity implements
		View.OnClickListener{

	private final String logTag= "OrganizationRankDetailsActivity" ;
	private TextView myRankText;
	private TextView scoreText;
	private ImageView vipIcon;
	private LinearLayout headerLayout;
	private KgeListAdapter kgeAdapter;
	private OrganizationWeiWangRankDetailsAdapter weiWangAdapter;
	private OrganizationHotRankDetailsAdapter hotAdapter;
	/**
	 * Active rows are OrganizationWeiWangRank objects, so the active list reuses the weiWang
	 * adapter class in a second instance.
	 */
	private OrganizationWeiWangRankDetailsAdapter activeAdapter;
	/**
	 * When a loaded flag is false, the next page for that type installs the adapter with setItems
	 * and setAdapter; when it is true, the page is appended and the adapter notified.
	 */
	private boolean weiWangLoaded;
	private boolean hotLoaded;
	private boolean activeLoaded;
	/**
	 * These three hold only the latest page received for each type; the accumulated rows are in
	 * weiWangItems, hotItems and activeItems.
	 */
	private ArrayList<OrganizationWeiWangRank> weiWangRankList;
	private ArrayList<OrganizationHotRank> hotRankList;
	private ArrayList<OrganizationWeiWangRank> activeRankList;
	private OrganizationRankDetailsWeiWang weiWangDetails;
	private OrganizationRankDetailsHot hotDetails;
	private OrganizationRankDetailsActive activeDetails;
	private ImageView backButton;
	private ListView rankListView;
	private TextView titleText;
	private ImageButton helpButton;
	private TextView emptyText;
	private View footerView;
	private Button loadMoreButton;
	private RelativeLayout loadMoreLayout;
	private RelativeLayout kgeLoadMoreLayout;
	private FrameLayout findOrgLayout;
	private RelativeLayout listLayout;
	private RelativeLayout kgeLayout;
	private ListView kgeListView;
	private TextView kgeEmptyText;
	private RelativeLayout myInfoLayout;
	private NetworkedCacheableImageView myAvatar;
	private TextView myNickText;
	private ImageView myVerifiedIcon;
	/**
	 * Message codes: 1 shows an organization page, 2 shows the organization empty text, 3 shows
	 * K-ge rows, and 4 shows the K-ge empty text.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 1 appends the stored page for the current type and shows the shared list
			// layout.
			case 1:
				showRankList(rankType);
				showView(listLayout);
				goneView(kgeLayout);
				goneView(findOrgLayout);
				break;
			// Code 2 leaves findOrgLayout as it is and shows emptyText in place of the list.
			case 2:
				goneView(kgeLayout);
				showView(listLayout);
				showView(emptyText);
				goneView(rankListView);
				break;
			case 3:
				goneView(listLayout);
				showView(kgeLayout);
				goneView(kgeEmptyText);
				showView(kgeListView);
				goneView(findOrgLayout);
				break;
			case 4:
				goneView(listLayout);
				showView(kgeLayout);
				showView(kgeEmptyText);
				goneView(kgeListView);
				goneView(findOrgLayout);
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Set in onCreate from the intent and changed by the popup rows; 0 only before onCreate runs.
	 */
	private int rankType=0;
	/**
	 * Each window spans start to start+19. After 20 weiWang rows, loadMoreForType makes it 20 to
	 * 39.
	 */
	private int weiWangStart = 0;
	private int weiWangEnd = weiWangStart + 19;
	private int hotStart = 0;
	private int hotEnd = hotStart + 19;
	private int activeStart = 0;
	private int activeEnd = activeStart + 19;
	private int kgeStart = 0;
	private int kgeEnd = kgeStart + 19;
	/**
	 * This exact list instance is given to kgeAdapter in initViews, so addAll followed by
	 * notifyDataSetChanged is enough to update the K-ge list.
	 */
	private ArrayList<KgeRankForDetailsInfo> kgeRankList = new ArrayList<KgeRankForDetailsInfo>();
	private KgeRankInfo kgeRankInfo=new KgeRankInfo();
	private ArrayList<OrganizationWeiWangRank> weiWangItems=new ArrayList<OrganizationWeiWangRank>();
	private ArrayList<OrganizationHotRank> hotItems=new ArrayList<OrganizationHotRank>();
	private ArrayList<OrganizationWeiWangRank> activeItems=new ArrayList<OrganizationWeiWangRank>();
	
	
	private BroadcastReceiver rankReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The progress indicator is dismissed for every one of the four actions, including
			// results that are then dropped for the wrong type.
			dismissLoadingProgress();
			String action = intent.getAction();
			if (Events.NOTIFY_UI_GET_ORGANIZATION_WEI_WANG_RANK.equals(action)) {
				// Drops a result that arrives after the user has switched to another ranking.
				if (rankType != 1) {
					return;
				}
				// Without a details object there is nothing to read isOrganizationMore from later,
				// so the result is ignored.
				weiWangDetails = (OrganizationRankDetailsWeiWang) intent
						.getSerializableExtra("detailsWeiWang");
				if (weiWangDetails == null) {
					return;
				}

				weiWangRankList = weiWangDetails
						.getOrganizationWeiWangRankList();
				if(weiWangRankList==null||weiWangRankList.size()<=0){
					handler.sendEmptyMessage(2);
				}
				
				handler.sendEmptyMessage(1);

			} else if (Events.NOTIFY_UI_GET_ORGANIZATION_HOT_RANK
					.equals(action)) {
				if (rankType != 2) {
					return;
				}
				hotDetails = (OrganizationRankDetailsHot) intent
						.getSerializableExtra("detailsHot");
				if (hotDetails == null) {
					return;
				}

				hotRankList = hotDetails.getOrganizationHotRankList();
				if(hotRankList==null||hotRankList.size()<=0){
					handler.sendEmptyMessage(2);
				}
				handler.sendEmptyMessage(1);
			} else if (Events.NOTIFY_UI_GET_ORGANIZATION_ACTIVE_RANK
					.equals(action)) {
				if (rankType != 3) {
					return;
				}
				activeDetails = (OrganizationRankDetailsActive) intent
						.getSerializableExtra("detailsActive");
				if (activeDetails == null) {
					return;
				}

				activeRankList = activeDetails.getOrganizationActiveRankList();
				if(activeRankList==null||activeRankList.size()<=0){
					handler.sendEmptyMessage(2);
				}
				handler.sendEmptyMessage(1);
			} else if (Events.NOTIFY_UI_K_GET_RANK_DETAILS_RESULT
					.equals(action)) {
				// A missing "code" counts as 0, which is success; any other code leaves the K-ge
				// view unchanged.
				int code = intent.getIntExtra("code", 0);
				if (code == 0) {
					kgeRankInfo = (KgeRankInfo) intent
							.getSerializableExtra("info");
					if(kgeRankInfo!=null){
						ArrayList<KgeRankForDetailsInfo> rankList = kgeRankInfo.getKgeRankForDetailsInfoList();
						if(rankList!=null&&rankList.size()>0){
							// Pages are appended, so the K-ge list grows across load-more requests
							// until onResume clears it.
							kgeRankList.addAll(rankList);
							kgeAdapter.notifyDataSetChanged();
						}
						// The footer's load-more layout follows the server's isMore flag for the
						// latest page.
						if(kgeRankInfo.isMore()){
							showView(kgeLoadMoreLayout);
						}else{
							goneView(kgeLoadMoreLayout);
						}
						// The choice uses the accumulated list, not the page, so an empty later
						// page still shows earlier rows with code 3.
						if(kgeRankList!=null&&kgeRankList.size()>0){
							handler.sendEmptyMessage(3);
							showMyRankInfo(kgeRankInfo);
						}else{
							handler.sendEmptyMessage(4);
						}
					}
				}
			}
		}
	};

	/**
	 * Handles a K-ge result delivered as an ALXmppEvent. Response code 0 is success, and the data
	 * goes through the same append, footer, and code 3 or 4 steps as the broadcast branch.
	 */
	@Override
	public void handleGetOrgKGe(ALXmppEvent event) {
		super.handleGetOrgKGe(event);
		dismissLoadingProgress();
		if(event.getResponseCode()==0){
			kgeRankInfo = (KgeRankInfo) event.getData();
			if(kgeRankInfo!=null){
				ArrayList<KgeRankForDetailsInfo> rankList = kgeRankInfo.getKgeRankForDetailsInfoList();
				if(rankList!=null&&rankList.size()>0){
					kgeRankList.addAll(rankList);
					kgeAdapter.notifyDataSetChanged();
				}
				if(kgeRankInfo.isMore()){
					showView(kgeLoadMoreLayout);
				}else{
					goneView(kgeLoadMoreLayout);
				}
				if(kgeRankList!=null&&kgeRankList.size()>0){
					handler.sendEmptyMessage(3);
					showMyRankInfo(kgeRankInfo);
				}else{
					handler.sendEmptyMessage(4);
				}
			}
		}
	}
	
	/**
	 * View holder stored in each K-ge row's tag, so recycled rows skip the findViewById lookups.
	 */
	class RankItemHolder {
		private NetworkedCacheableImageView avatarView;
		private TextView nickText;
		private TextView orgNameText;
		private TextView scoreText;
		private TextView numberText;
		private ImageView rankBadge;
		private ImageView famousIcon;
		private ImageView verifiedIcon;
		private ImageView vipIcon;
	}
	
	/**
	 * Replaced on every showPopupMenu call; row clicks dismiss it before switching.
	 */
	private PopupWindow popupWindow=null;
	private View popupContentView;
	@SuppressWarnings("deprecation")
	private void loadPopView(){
		
		FrameLayout rankWeiWangItem=((FrameLayout)popupContentView.findViewById(R.id.weiwang));
		FrameLayout rankHotItem=((FrameLayout)popupContentView.findViewById(R.id.rehong));
		FrameLayout rankActiveItem=((FrameLayout)popupContentView.findViewById(R.id.hyd));
		FrameLayout rankKgeItem=((FrameLayout)popupContentView.findViewById(R.id.kgh));
		rankWeiWangItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(popupWindow!=null){
					popupWindow.dismiss();
				}
				if(rankType==1){
					return;
				}
				goneView(kgeLayout);
				showView(listLayout);
				goneView(findOrgLayout);
				showView(rankListView);
				goneView(emptyText);
				rankType = 1;
				titleText.setText("");
				titleText.setText(R.string.rank);
				// Reuse path: the adapter still holds weiWangItems, so rebinding it restores the
				// rows without a request. weiWangDetails is non-null here because weiWangRankList
				// came from it.
				if(weiWangRankList!=null&&weiWangRankList.size()>0){
					rankListView.setAdapter(weiWangAdapter);
				
					if(weiWangDetails.isOrganizationMore()){
						showView(loadMoreLayout);
					}else{
						goneView(loadMoreLayout);
					}
				}else{
					// Clearing the flag makes the arriving page install the adapter again through
					// showWeiWangRank's first-load branch.
					weiWangLoaded = false;
					requestWeiWangRank(weiWangStart, weiWangEnd);
				}
			}
		});
		rankHotItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(popupWindow!=null){
					popupWindow.dismiss();
				}
				if(rankType==2){
					return;
				}
				goneView(kgeLayout);
				showView(listLayout);
				goneView(findOrgLayout);
				showView(rankListView);
				goneView(emptyText);
				rankType = 2;
				titleText.setText("");
				titleText.setText(R.string.hot);
				// Same reuse rule as the weiWang row, with hotItems behind hotAdapter.
				if(hotRankList!=null&&hotRankList.size()>0){
					rankListView.setAdapter(hotAdapter);
					if(hotDetails.isOrganizationMore()){
						showView(loadMoreLayout);
					}else{
						goneView(loadMoreLayout);
					}
				}else{
					hotLoaded = false;
					requestHotRank(hotStart, hotEnd);
				}
			}
		});
		rankActiveItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(popupWindow!=null){
					popupWindow.dismiss();
				}
				if(rankType==3){
					return;
				}
				goneView(kgeLayout);
				showView(listLayout);
				goneView(findOrgLayout);
				showView(rankListView);
				goneView(emptyText);
				rankType = 3;
				titleText.setText("");
				titleText.setText(R.string.active);
				// Same reuse rule, with activeItems behind activeAdapter.
				if(activeRankList!=null&&activeRankList.size()>0){
					rankListView.setAdapter(activeAdapter);
					if(activeDetails.isOrganizationMore()){
						showView(loadMoreLayout);
					}else{
						goneView(loadMoreLayout);
					}
				}else{
					activeLoaded = false;
					requestActiveRank(activeStart, activeEnd);
				}
			}
		});
		// The K-ge row has no loaded flag; kgeAdapter already wraps kgeRankList, so rebinding
		// shows whatever has accumulated.
		rankKgeItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(popupWindow!=null){
					popupWindow.dismiss();
				}
				if(rankType==4){
					return;
				}
				showView(kgeLayout);
				goneView(listLayout);
				goneView(findOrgLayout);
				rankType = 4;
				titleText.setText("");
				titleText.setText(R.string.k_ge_rank);
				if(kgeRankList!=null&&kgeRankList.size()>0){
					kgeListView.setAdapter(kgeAdapter);
					// kgeRankInfo holds the last K-ge page received, so its isMore decides the
					// footer.
					if(kgeRankInfo.isMore()){
						showView(kgeLoadMoreLayout);
					}else{
						goneView(kgeLoadMoreLayout);
					}
				}else{
					requestKgeRank(kgeStart, kgeEnd);
				}
			}
		});
	}
	

	/**
	 * Clears pending handler codes so none run after the activity ends, and unregisters the
	 * receiver. The try block means an exception here, such as unregisterReceiver's
	 * IllegalArgumentException for a receiver no longer registered, is printed and super.finish
	 * still runs.
	 */
	@Override
	public void finish() {
		try {
			handler.removeMessages(1);
			handler.removeMessages(2);
			handler.removeMessages(3);
			handler.removeMessages(4);
			if(rankReceiver!=null){
				unregisterReceiver(rankReceiver);
			}
			// Organization windows go back to 0 to 19 and the loaded flags go back to false; the
			// K-ge window is left as it is.
			weiWangStart = 0;
			weiWangEnd = weiWangStart+19;
			hotStart = 0;
			hotEnd = hotStart+19;
			activeStart = 0;
			activeEnd = activeStart + 19;
			App.unregisterActivity(this);
			weiWangLoaded =false;
			hotLoaded = false;
			activeLoaded = false; 
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	/**
	 * Same cleanup as finish, for the exit that goes through myNoTranstionFinish.
	 */
	@Override
	public void myNoTranstionFinish() {
		try {
			handler.removeMessages(1);
			handler.removeMessages(2);
			handler.removeMessages(3);
			handler.removeMessages(4);
			if(rankReceiver!=null){
				unregisterReceiver(rankReceiver);
			}
			weiWangStart = 0;
			weiWangEnd = weiWangStart+19;
			hotStart = 0;
			hotEnd = hotStart+19;
			activeStart = 0;
			activeEnd = activeStart + 19;
			App.unregisterActivity(this);
			weiWangLoaded =false;
			hotLoaded = false;
			activeLoaded = false; 
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.myNoTranstionFinish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.help:
			// Help opens a page keyed by the current ranking type; type 4 passes the K-ge info
			// value from App.mVersionConfig.
			switch (rankType) {
			case 1:
				WebViewManager.getInstance().gotoPlayMeachActivity(this,"banghuiweiwangbang");
				break;
			case 2:
				WebViewManager.getInstance().gotoPlayMeachActivity(this,"banghuirebang");
				break;
			case 3:
				WebViewManager.getInstance().gotoPlayMeachActivity(this,"banghuihuoyuebang");
				break;
			case 4:
				WebViewManager.getInstance().gotoPlayMeachActivityForKge(this, App.mVersionConfig.KGE_INFO);
				break;
			default:
				break;
			}
			break;
		case R.id.title:
			showPopupMenu();
			break;
		case R.id.myInfoLayout:
			// Opens the K-ge home of the current user, using the jid from the last K-ge result.
			Intent myIntent = new Intent();
			myIntent.setClass(this, KgeHomeActivity.class);
			myIntent.putExtra("jid", kgeRankInfo.getMyJid());
			startMyActivity(myIntent);
			break;
		case R.id.findOrgLayout:
			Intent findOrgAcIntent = new Intent();
			findOrgAcIntent.setClass(this, FindOrgByAccountActivity.class);
			startMyActivity(findOrgAcIntent);
		default:
			break;
		}
	};



	/**
	 * rank_flag is compared with three string resources: the weiwang string gives 1, the next two
	 * give 2 and 4, and anything else, including a missing extra, gives 3. The receiver is
	 * registered first and views are built before refreshRankByType, because results need the
	 * adapters and views in place.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		App.registerActivity(this, logTag);
		super.onCreate(savedInstanceState);
		String rankFlag = getIntent().getStringExtra("rank_flag");
		if(getString(R.string.weiwang).equals(rankFlag)){
			rankType = 1;
		}else if(getString(2131627298).equals(rankFlag)){
			rankType = 2;
		}else if(getString(2131627299).equals(rankFlag)){
			rankType = 4;
		}else{
			rankType = 3;
		}
		registerRankReceiver();
		setContentRes(R.layout.organization_rank_details);
		initViews();
		// Type 4 has no case in refreshRankByType; onResume, which runs after onCreate, loads it.
		refreshRankByType(rankType);
	}

	protected void onDestroy() {
		super.onDestroy();
	};

	@Override
	protected void onResume() {
		super.onResume();
		// For K-ge, each resume with sending enabled clears the rows and refetches 0 to kgeEnd in
		// one request, covering every page loaded so far. After one load-more, kgeEnd is 39, so 0
		// to 39 is requested. With sending disabled, the rows are kept.
		if(rankType==4&&App.isSendDataEnable()){
			if(kgeRankList!=null){
				kgeRankList.clear();
				kgeAdapter.notifyDataSetChanged();
			}
			requestKgeRank(0, kgeEnd);
		}
		
	}


	/**
	 * Loaded flag false: activeItems is installed as the adapter's items and bound to the list.
	 * True: the page is appended and the adapter notified. The flag is set even when the page is
	 * null, and a null page returns before the footer update.
	 */
	private void showActiveRank() {
		titleText.setText("");
		titleText.setText(R.string.active);
		if(!activeLoaded){
			activeLoaded = true;
			if(activeRankList==null){
				return;
			}
			activeItems.addAll(activeRankList);
			activeAdapter.setItems(activeItems);
			rankListView.setAdapter(activeAdapter);
		}else{
			if(activeRankList==null){
				return;
			}
			activeItems.addAll(activeRankList);
			activeAdapter.notifyDataSetChanged();
		}
		
		
		// activeDetails is non-null here because the receiver returns before posting code 1 when
		// it is null.
		if(activeDetails.isOrganizationMore()){
			showView(loadMoreLayout);
		}else{
			goneView(loadMoreLayout);
		}
	}

	/**
	 * Same first-load and append rule as showActiveRank, for the hot list and hotDetails.
	 */
	private void showHotRank() {
		titleText.setText("");
		titleText.setText(R.string.hot);
		if(!hotLoaded){
			hotLoaded = true;
			if(hotRankList==null){
				return;
			}
			hotItems.addAll(hotRankList);
			hotAdapter.setItems(hotItems);
			rankListView.setAdapter(hotAdapter);
		}else{
			if(hotRankList==null){
				return;
			}
			hotItems.addAll(hotRankList);
			hotAdapter.notifyDataSetChanged();
		}
		
		
		if(hotDetails.isOrganizationMore()){
			showView(loadMoreLayout);
		}else{
			goneView(loadMoreLayout);
		}
	}

	/**
	 * Same first-load and append rule as showActiveRank, for the weiWang list and weiWangDetails.
	 */
	private void showWeiWangRank() {
		titleText.setText("");
		titleText.setText(R.string.rank);
		if(!weiWangLoaded){
			weiWangLoaded = true;
			if(weiWangRankList==null){
				return;
			}
			weiWangItems.addAll(weiWangRankList);
			weiWangAdapter.setItems(weiWangItems);
			rankListView.setAdapter(weiWangAdapter);
		}else{
			if(weiWangRankList==null){
				return;
			}
			weiWangItems.addAll(weiWangRankList);
			weiWangAdapter.notifyDataSetChanged();
		}
		
		
		if(weiWangDetails.isOrganizationMore()){
			showView(loadMoreLayout);
		}else{
			goneView(loadMoreLayout);
		}
	}

	/**
	 * Listens for the four result actions that rankReceiver handles; finish and
	 * myNoTranstionFinish unregister it.
	 */
	private void registerRankReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_GET_ORGANIZATION_WEI_WANG_RANK);
		filter.addAction(Events.NOTIFY_UI_GET_ORGANIZATION_HOT_RANK);
		filter.addAction(Events.NOTIFY_UI_GET_ORGANIZATION_ACTIVE_RANK);
		filter.addAction(Events.NOTIFY_UI_K_GET_RANK_DETAILS_RESULT);
		registerReceiver(rankReceiver, filter);
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.back);
		rankListView = (ListView) findViewById(R.id.register_scrollview2);
		// The footer is added before any adapter is set on rankListView, and its load-more layout
		// starts hidden until a result reports more rows.
		loadMoreLayout = createFooterView(rankListView);
		goneView(loadMoreLayout);
		titleText = (TextView) findViewById(R.id.title);
		emptyText = (TextView) findViewById(R.id.empty);
		helpButton = (ImageButton) findViewById(R.id.help);
		backButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		findOrgLayout=(FrameLayout)findViewById(R.id.findOrgLayout);
		findOrgLayout.setOnClickListener(this);
		titleText.setOnClickListener(this);
		weiWangAdapter = new OrganizationWeiWangRankDetailsAdapter(this);
		hotAdapter = new OrganizationHotRankDetailsAdapter(this);
		activeAdapter = new OrganizationWeiWangRankDetailsAdapter(this);
		listLayout=(RelativeLayout)findViewById(R.id.rankListLayout);
		kgeLayout=(RelativeLayout)findViewById(R.id.kgeRankLayout);
		myInfoLayout=(RelativeLayout)findViewById(R.id.myInfoLayout);
		myAvatar=(NetworkedCacheableImageView)findViewById(R.id.myAvatar);
		myNickText=(TextView)findViewById(R.id.myNick);
		myVerifiedIcon=(ImageView)findViewById(R.id.verifiedIcon);
		vipIcon=(ImageView)findViewById(R.id.vipIcon);
		headerLayout=(LinearLayout)findViewById(R.id.headerLayout);
		scoreText=(TextView)findViewById(R.id.myScore);
		myRankText=(TextView)findViewById(R.id.myRank);
		myInfoLayout.setOnClickListener(this);
		kgeListView=(ListView)findViewById(R.id.kgeListView);
		kgeEmptyText=(TextView)findViewById(R.id.nData);
		kgeLoadMoreLayout = createFooterView(kgeListView);
		// kgeAdapter keeps a reference to kgeRankList rather than a copy of the rows.
		kgeAdapter = new KgeListAdapter(kgeRankList);
		kgeListView.setAdapter(kgeAdapter);
		kgeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer row's position equals the list size, so this bound check ignores
				// clicks on it.
				if(kgeRankList==null||kgeRankList.size()<=position){
					return;
				}
				// A click on the user's own entry does nothing; every other row opens that user's
				// K-ge home.
				if(App.myVcard.getJid().equals(kgeRankList.get(position).getJid())){
					return;
				}
				Intent infoIntent=new Intent();
				infoIntent.setClass(OrganizationRankDetailsActivity.this, KgeHomeActivity.class);
				infoIntent.putExtra("jid",kgeRankList.get(position).getJid());
				startMyActivity(infoIntent);
				
			}
		});
	}
	
	/**
	 * Each call inflates a new footer, adds it to the given list, overwrites footerView and
	 * loadMoreButton, and returns the footer's load-more layout. initViews calls this once for
	 * rankListView (loadMoreLayout) and once for kgeListView (kgeLoadMoreLayout).
	 */
	private RelativeLayout createFooterView(ListView listView) {
		footerView = App.layoutinflater.inflate(
				R.layout.more_expand_list_item, null);
		loadMoreButton = (Button) footerView.findViewById(R.id.more_button);
		RelativeLayout moreLayout = (RelativeLayout) footerView
				.findViewById(R.id.load_more_Layout);
		// Hidden until a result's more flag shows it.
		moreLayout.setVisibility(View.GONE);
		listView.addFooterView(footerView);

		loadMoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// rankType is read at click time, so either footer pages whichever ranking is
				// current.
				loadMoreForType(rankType);
			}
		});

		return moreLayout;
	}

	/**
	 * start and end are sent as strings. When App.isSendDataEnable() is false, nothing is sent and
	 * no progress is shown.
	 */
	private void requestWeiWangRank(int start, int end) {
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			Intent intent = new Intent();
			intent.setAction(Events.ACTION_REQUEST_TO_GET_ORGANIZATION_WEI_WANG_RANK);
			intent.putExtra("start", start + "");
			intent.putExtra("end", end + "");
			sendBroadcast(intent);
		}
	}

	/**
	 * Only the three organization types are requested here; type 4 is requested from onResume and
	 * from the K-ge popup row.
	 */
	private void refreshRankByType(int type) {
		switch (type) {
		case 1:
			requestWeiWangRank(weiWangStart, weiWangEnd);
			break;
		case 2:
			requestHotRank(hotStart, hotEnd);
			break;
		case 3:
			requestActiveRank(activeStart, activeEnd);
			break;
		default:
			break;
		}
	}

	private void requestHotRank(int start, int end) {
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			Intent intent = new Intent();
			intent.setAction(Events.ACTION_REQUEST_TO_GET_ORGANIZATION_HOT_RANK);
			intent.putExtra("start", start + "");
			intent.putExtra("end", end + "");
			sendBroadcast(intent);
		}
	}
	
	private void requestKgeRank(int start, int end) {
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			Intent intent = new Intent();
			intent.setAction(Events.ACTION_REQUEST_K_GET_RANK_DETAILS);
			intent.putExtra("start", start + "");
			intent.putExtra("end", end + "");
			sendBroadcast(intent);
		}
	}

	private void requestActiveRank(int start, int end) {
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			Intent intent = new Intent();
			intent.setAction(Events.ACTION_REQUEST_TO_GET_ORGANIZATION_ACTIVE_RANK);
			intent.putExtra("start", start + "");
			intent.putExtra("end", end + "");
			sendBroadcast(intent);
		}
	}
	
	/**
	 * A new content view is inflated each time, so loadPopView must run after it to bind the rows
	 * of that view.
	 */
	private void showPopupMenu(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupContentView=inflater.inflate(R.layout.popup_menu_rank_item, null);
		
		popupWindow = PopUtil.getConsumptionRecordsSelectPopupWindowWithView(
				this, popupContentView);
		
		popupWindow.showAtLocation(popupContentView, Gravity.TOP, -(App.dip2px(this, 24)), App.dip2px(this, 60));
		
		popupWindow.showAsDropDown(titleText);
		loadPopView();
	}
	/**
	 * Fills the current user's K-ge header from the latest result, or hides it when isMineNull is
	 * true. The nick is red at VIP level 2 or higher and white otherwise, before the fame color is
	 * applied. A rank of "-1" is shown as the empty string resource.
	 */
	private void showMyRankInfo(KgeRankInfo info){
		titleText.setText("");
		titleText.setText(getString(R.string.k_ge_rank));
		if(info.isMineNull()){
			goneView(myInfoLayout);
		}else{
			myAvatar.setBackgroundResource(0);
			myAvatar.loadImage(App.getBareFileId(info.getMyAvatar()),false,100,logTag);
			if(info.getVipLevel()>=2){
				myNickText.setTextColor(Color.RED);
			}else{
				myNickText.setTextColor(Color.WHITE);
			}
			DataUtils.setMemberOfFameTextViewColor(info.getFamousLevel(),myNickText);
			myNickText.setText(info.getMyNick());
			String scoreStr=getString(R.string.vip_member_score, info.getMyScore());
			scoreText.setText("");
			scoreText.setText(scoreStr);
			myRankText.setText("");
			if("-1".equals(info.getMyRank())){
				myRankText.setText(getString(R.string.empty));
			}else{
				myRankText.setText(info.getMyRank());
			}
			DataUtils.setHeadVerification(info.getVauthed(), myVerifiedIcon);
			DataUtils.setVip(info.getVipLevel(), vipIcon, false);
			showView(myInfoLayout);
		}
	}

	/**
	 * The row listener captures type at call time, and each call replaces the previous listener. A
	 * later switch of rankType therefore takes effect once the next page is shown.
	 */
	private void showRankList(final int type) {
		switch (type) {
		case 1:
			showWeiWangRank();
			break;
		case 2:
			showHotRank();
			break;
		case 3:
			showActiveRank();
			break;
		default:
			break;
		}
		rankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (type) {
				case 1:
					// Rows index the accumulated items, so footer positions at or past the size
					// are ignored.
					if(weiWangItems==null||weiWangItems.size()<=position){
						return;
					}
					OrganizationWeiWangRank temp = weiWangItems.get(position);
					Intent intent = new Intent(
							OrganizationRankDetailsActivity.this,
							OrganizationDetailActivity.class);
					// The organization id goes as a string with isCreate false, opened for a
					// result with request code 0.
					intent.putExtra("id", temp.getOrganizationId() + "");
					intent.putExtra("isCreate", false);
					startMyActivityForResult(intent, 0);
					break;
				case 2:
					if(hotItems==null||hotItems.size()<=position){
						return;
					}
					OrganizationHotRank tempHot = hotItems.get(position);
					Intent intentHot = new Intent(
							OrganizationRankDetailsActivity.this,
							OrganizationDetailActivity.class);
					intentHot.putExtra("id", tempHot.getOrganizationId() + "");
					intentHot.putExtra("isCreate", false);
					startMyActivityForResult(intentHot, 0);
					break;
				case 3:
					if(activeItems==null||activeItems.size()<=position){
						return;
					}
					OrganizationWeiWangRank tempActive = activeItems.get(position);
					Intent intentActive = new Intent(
							OrganizationRankDetailsActivity.this,
							OrganizationDetailActivity.class);
					intentActive.putExtra("id",
							tempActive.getOrganizationId() + "");
					intentActive.putExtra("isCreate", false);
					startMyActivityForResult(intentActive, 0);
					break;
				default:
					break;
				}

			}
		});
	}
	
	/**
	 * The next window starts at the number of rows already held. With 20 hot rows, the request is
	 * 20 to 39. K-ge counts kgeRankList.
	 */
	private void loadMoreForType(int type) {
		switch (type) {
		case 1:
			weiWangStart=weiWangItems.size();
			weiWangEnd=weiWangStart+19;
			requestWeiWangRank(weiWangStart, weiWangEnd);
			break;
		case 2:
			hotStart=hotItems.size();
			hotEnd=hotStart+19;
			requestHotRank(hotStart, hotEnd);
			break;
		case 3:
			activeStart = activeItems.size();
			activeEnd =activeStart+19;
			requestActiveRank(activeStart, activeEnd);
			break;
		case 4:
			kgeStart=kgeRankList.size();
			kgeEnd=kgeStart+19;
			requestKgeRank(kgeStart, kgeEnd);
			break;
		default:
			break;
		}
	}

	/**
	 * Renders K-ge rows from the activity's kgeRankList and owns the three bitmaps for the
	 * top-three badges.
	 */
	private class KgeListAdapter extends ViewAdapter {

		private ArrayList<KgeRankForDetailsInfo> items;
		private Bitmap firstBitmap;
		private Bitmap secondBitmap;
		private Bitmap thirdBitmap;

		public KgeListAdapter(ArrayList<KgeRankForDetailsInfo> items) {
			this.items = items;
			this.initDefaultBitmap();
		}

		/**
		 * items is the activity's kgeRankList, so clearing here empties that list as well before
		 * the field is set to null and the badge bitmaps are recycled.
		 */
		@Override
		public void clear() {
			if (items != null) {
				items.clear();
				items = null;
			}
			this.recycleDefaultBitmap();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		/**
		 * Rows are recycled, so the number text and badge are hidden first, then only one is
		 * shown. Positions 0, 1 and 2 get badge bitmaps; other positions show "No." plus
		 * position+1, so position 3 shows "No.4".
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RankItemHolder item;
			if (convertView == null) {
				convertView = App.layoutinflater.inflate(
						R.layout.kge_item, null);
				item = new RankItemHolder();
				item.avatarView = (NetworkedCacheableImageView) convertView
						.findViewById(R.id.avatar);
				item.nickText = (TextView) convertView
						.findViewById(R.id.nickName);
				item.orgNameText=(TextView)convertView
						.findViewById(R.id.orgName);
				item.scoreText=(TextView)convertView
						.findViewById(R.id.score);
				item.numberText=(TextView)convertView
						.findViewById(R.id.rankNumber);
				item.rankBadge=(ImageView)convertView.findViewById(R.id.kgeRankBadge);
				item.vipIcon=(ImageView)convertView.findViewById(R.id.vipIcon);
				item.verifiedIcon=(ImageView)convertView.findViewById(R.id.verifiedIcon);
				item.famousIcon=(ImageView)convertView.findViewById(R.id.memberOfFameIcon);
				convertView.setTag(item);
			} else
				item = (RankItemHolder) convertView.getTag();
			
			final KgeRankForDetailsInfo detail = items.get(position);
			item.avatarView.loadImage(App.getBareFileId(detail.getAvatar()),false,100,logTag);
			item.nickText.setText("");
			item.nickText.setText(detail.getNick());
			item.orgNameText.setText("");
			item.orgNameText.setText(getString(R.string.org_name)+detail.getOrgName());
			item.scoreText.setText("");
			// Formats the score into the same vip_member_score string used for the user's own
			// score.
			String scoreString = String.format(getString(R.string.vip_member_score), detail.getScore());
			item.scoreText.setText(scoreString);
			item.numberText.setVisibility(View.GONE);
			item.rankBadge.setVisibility(View.GONE);
			
			switch (position) {
			case 0:
				item.rankBadge.setImageBitmap(firstBitmap);
				item.rankBadge.setVisibility(View.VISIBLE);
				break;
			case 1:
				item.rankBadge.setImageBitmap(secondBitmap);
				item.rankBadge.setVisibility(View.VISIBLE);
				break;
			case 2:
				item.rankBadge.setImageBitmap(thirdBitmap);
				item.rankBadge.setVisibility(View.VISIBLE);
				break;
			default:
				item.numberText.setText("No."+(position+1));
				item.numberText.setVisibility(View.VISIBLE);
				break;
			}
			// An avatar tap opens NewFriendInfo for that jid, while a row tap opens
			// KgeHomeActivity; both ignore the user's own entry.
			item.avatarView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(App.myVcard.getJid().equals(detail.getJid())){
						return;
					}
					User user= new User();
					user.setJid(detail.getJid());
					Intent infoIntent=new Intent();
					infoIntent.putExtra("user",user);
					infoIntent.setClass(OrganizationRankDetailsActivity.this, NewFriendInfo.class);
					startMyActivity(infoIntent);
				}
			});
			DataUtils.setStarMiniImg(detail.getFamouslevel(), item.famousIcon);
			// Reset for recycled rows; shown only when vauthed is exactly 1.
			item.verifiedIcon.setVisibility(View.GONE);
			if(detail.getVauthed()==1){
				item.verifiedIcon.setVisibility(View.VISIBLE);
			}
			// Red at VIP level 2 or higher, dark gray otherwise; the fame-color call that follows
			// can replace this color.
			if(detail.getViplevel()>=2){
				item.nickText.setTextColor(Color.RED);
			}else{
				item.nickText.setTextColor(Color.parseColor("#4c4946"));
			}
			DataUtils.setMemberOfFameTextViewColor(detail.getFamouslevel(), item.nickText);
			DataUtils.setVip(detail.getViplevel(), item.vipIcon, false);
			return convertView;
		}
		/**
		 * Runs from the constructor, so the badge bitmaps exist before the first getView.
		 */
		@Override
		protected void initDefaultBitmap() {
			super.initDefaultBitmap();
			firstBitmap = BitmapUtil.readBitMap(R.drawable.nearby_no_1);
			secondBitmap = BitmapUtil.readBitMap(R.drawable.nearby_no_2);
			thirdBitmap = BitmapUtil.readBitMap(R.drawable.nearby_no_3);
		}

		/**
		 * Called from clear, which releases the badge bitmaps together with the rows.
		 */
		@Override
		protected void recycleDefaultBitmap() {
			RecycleBitmapUtils.recycleBitmap(firstBitmap);
			RecycleBitmapUtils.recycleBitmap(secondBitmap);
			RecycleBitmapUtils.recycleBitmap(thirdBitmap);
		}
	}
}
