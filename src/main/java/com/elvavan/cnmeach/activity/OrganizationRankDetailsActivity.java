/*
 * Shows one organization ranking chosen by the "rank_flag" extra: member, score or fame rows in
 * rankListView, or wealth rows in infoListView below an organization header. Requests go out as
 * broadcasts carrying "start" and "end" string extras. Results come back through rankReceiver,
 * which listens for four result actions, and for wealth also through onPacketReceived. Each
 * ranking keeps its own page range, latest page list, accumulated item list and loaded flag. The
 * show methods append the latest page to the accumulated items, and the load-more button computes
 * the next range from the current item count. finish and reloadView drop queued handler messages
 * 1–4, unregister the receiver and reset ranges and flags.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.util.BlogLauncher;
import com.elvavan.cnmeach.newpack.util.NewMessageHint;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.PopupHelper;

import java.util.ArrayList;

import net.dalrira.BroadcastActions;
import net.calnovan.NetResponse;

public class OrganizationRankDetailsActivity extends BaseActivity implements View.OnClickListener {
	private final String tag = "OrganizationRankDetailsActivity";
	Handler handler = new OrgRankHandler(this);
	TextView titleText;
	TextView rankCountText;
	private ImageButton moreButton;
	ListView rankListView;
	FrameLayout findOrgLayout;
	
	/**
	 * Holds one of rankTypeMember (1), rankTypeScore (2), rankTypeFame (3) or rankTypeWealth (4),
	 * set once in onCreate. The more button's switch compares against the same numbers.
	 */
	int rankType = 0;
	private final int rankTypeMember = 1;
	private final int rankTypeScore = 2;
	private final int rankTypeFame = 3;
	
	com.elvavan.cnmeach.newpack.adapter.OrgRankAdapter memberAdapter;
	com.elvavan.cnmeach.newpack.adapter.OrgScoreRankAdapter scoreAdapter;
	com.elvavan.cnmeach.newpack.adapter.OrgRankAdapter fameAdapter;
	
	/**
	 * Latest received page for each ranking, read by the show methods; a null page makes them
	 * return early.
	 */
	ArrayList memberList;
	ArrayList scoreList;
	ArrayList fameList;
	
	RelativeLayout memberLayout;
	RelativeLayout scoreLayout;
	
	// each page request covers the range start..start+19
	int memberStart = 0;
	int memberEnd = memberStart + 19;
	int scoreStart = 0;
	int scoreEnd = scoreStart + 19;
	int fameStart = 0;
	int fameEnd = fameStart + 19;

	net.dalrira.MemberRankPage memberPage;
	net.dalrira.ScoreRankPage scorePage;
	net.dalrira.FameRankPage famePage;
	
	/**
	 * False until a ranking is first shown. The first show attaches that ranking's adapter to
	 * rankListView, and later shows only append and notify.
	 */
	private boolean memberLoaded;
	private boolean scoreLoaded;
	private boolean fameLoaded;
	
	private final int rankTypeWealth = 4;
	/**
	 * Wealth uses the same 20-row window as the others, so the first request covers 0..19.
	 */
	int wealthStart = 0;
	int wealthEnd = wealthStart + 19;
	ListView infoListView;
	TextView infoEmptyText;
	private RelativeLayout headerLayout;
	private NetworkedCacheableImageView avatarImage;
	ArrayList wealthList = new ArrayList();
	private TextView nameText;
	private ImageView rankIcon;
	private ImageView vipIcon;
	private LinearLayout infoLayout;
	private TextView memberCountText;
	private TextView rankValueText;
	/**
	 * Starts as an empty object so a header click before any response still has an object to read
	 * a jid from. Each successful packet replaces it.
	 */
	net.dalrira.OrgRankInfo rankInfo = new net.dalrira.OrgRankInfo();
	
	/**
	 * Every page received so far, per ranking. Their sizes give the next start offset in
	 * loadMoreRank.
	 */
	ArrayList memberItems = new ArrayList();
	ArrayList scoreItems = new ArrayList();
	ArrayList fameItems = new ArrayList();
	
	private View footerView;
	private Button loadMoreButton;
	RelativeLayout footerEmptyLayout;
	RelativeLayout infoFooterEmptyLayout;
	
	private BroadcastReceiver rankReceiver = new OrgRankReceiver(this);
	
	/**
	 * rank_flag is compared with three string resources; any other value, including a missing
	 * extra, selects fame. The receiver is registered before the first request so a fast reply is
	 * not lost. Wealth has no case in requestRankPage, so its first load comes from onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		App.addActivity(this, "OrganizationRankDetailsActivity");
		super.onCreate(savedInstanceState);
		String rankFlag = getIntent().getStringExtra("rank_flag");
		if(getString(2131298959).equals(rankFlag)){
			rankType = rankTypeMember;
		}else if(getString(2131298960).equals(rankFlag)){
			rankType = rankTypeScore;
		}else if(getString(R.string.kge_wealth_rank).equals(rankFlag)){
			rankType = rankTypeWealth;
		}else{
			rankType = rankTypeFame;
		}
		
		registerRankReceiver();
		initContentView(R.layout.rank_details);
		
		initViews();
		requestRankPage(rankType);
	}
	
	private void initViews() {
		backButton = (ImageView)findViewById(R.id.back_button);
		rankListView = (ListView)findViewById(R.id.rank_listview);
		
		// The footer is added before any adapter is set on rankListView, which older Android
		// versions require for addFooterView. It starts hidden until a page reports more rows.
		footerEmptyLayout = addFooterView(rankListView);
		
		hideView(footerEmptyLayout);
		
		
		titleText = (TextView)findViewById(R.id.back_title);
		rankCountText = (TextView) findViewById(R.id.rank_caption);
		moreButton = (ImageButton)findViewById(R.id.more_button);
		
		backButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		
		findOrgLayout = (FrameLayout)findViewById(R.id.find_org_btn); 
		findOrgLayout.setOnClickListener(this);
		
		titleText.setOnClickListener(this);
		
		memberAdapter = new com.elvavan.cnmeach.newpack.adapter.OrgRankAdapter(OrganizationRankDetailsActivity.this);
		scoreAdapter = new com.elvavan.cnmeach.newpack.adapter.OrgScoreRankAdapter(OrganizationRankDetailsActivity.this);
		fameAdapter = new com.elvavan.cnmeach.newpack.adapter.OrgRankAdapter(OrganizationRankDetailsActivity.this);
		
		memberLayout = (RelativeLayout) findViewById(R.id.rank_member);
		scoreLayout = (RelativeLayout) findViewById(R.id.rank_score);
		
		headerLayout = (RelativeLayout) findViewById(R.id.kge_info_layout);
		avatarImage = (NetworkedCacheableImageView) findViewById(R.id.avatar_image);
		nameText = (TextView) findViewById(R.id.kgename);
		rankIcon = (ImageView) findViewById(R.id.ge_rank_gun);
		vipIcon = (ImageView) findViewById(R.id.ge_rank_vip);
		infoLayout = (LinearLayout) findViewById(R.id.kgeinfo);
		memberCountText = (TextView) findViewById(R.id.tv_orgcount);
		rankValueText = (TextView) findViewById(R.id.rank_value);
		
		headerLayout.setOnClickListener(this);
		
		infoListView = (ListView) findViewById(R.id.wealth_listview);
		infoEmptyText = (TextView) findViewById(R.id.empty_text);
		infoFooterEmptyLayout = addFooterView(infoListView);
		
		infoAdapter = new WealthRankAdapter(OrganizationRankDetailsActivity.this, wealthList);
		infoListView.setAdapter(infoAdapter);
		
		infoListView.setOnItemClickListener(new WealthRankItemClickListener(this));
	}
	
	/**
	 * Each call inflates a new footer, adds it to the given list, repoints footerView and
	 * loadMoreButton at it, and returns its load-more layout: footerEmptyLayout for rankListView,
	 * infoFooterEmptyLayout for infoListView.
	 */
	private RelativeLayout addFooterView(ListView listView) {
		footerView = App.inflater.inflate(R.layout.load_more, null);
		loadMoreButton = (Button) footerView.findViewById(R.id.btn_loadmore);
		RelativeLayout emptyLayout = (RelativeLayout) footerView.findViewById(R.id.empty_layout);
		emptyLayout.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		// Each footer's button gets its own listener bound to this activity.
		loadMoreButton.setOnClickListener(new LoadMoreClickListener(this));
		return emptyLayout;
	}
	
	private void registerRankReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastActions.ACTION_MEMBER_RANK_RESULT);
		intentFilter.addAction(BroadcastActions.ACTION_SCORE_RANK_RESULT);
		intentFilter.addAction(BroadcastActions.ACTION_FAME_RANK_RESULT);
		intentFilter.addAction(BroadcastActions.ACTION_WEALTH_RANK_RESULT);
		registerReceiver(rankReceiver, intentFilter);
	}
	
	/**
	 * Appends the latest member page. On the first call the items become the adapter's data and
	 * the adapter is attached; later calls add to the same list and notify. For example, two
	 * 20-row pages leave 40 items. The footer follows memberPage.hasMore(). A null memberList
	 * returns before the footer is touched, but the loaded flag stays set.
	 */
	private void showMemberRank(){
		titleText.setText("");
		titleText.setText(R.string.org_weiwang_rank);
		
		
		if(!memberLoaded){
			memberLoaded = true;
			if(memberList == null)return;
			memberItems.addAll(memberList);
			memberAdapter.setItems(memberItems);
			rankListView.setAdapter(memberAdapter);
		}else{
			if(memberList == null)return;
			memberItems.addAll(memberList);
			memberAdapter.notifyDataSetChanged();
		}
		
		if(memberPage.hasMore()){
			showView(footerEmptyLayout);
		}else{
			hideView(footerEmptyLayout);
		}
	}
	
	/**
	 * Same flow as showMemberRank, using the score lists, adapter and scorePage.
	 */
	private void showScoreRank() {
		titleText.setText("");
		titleText.setText(R.string.org_rebang_rank);
		
		if(!scoreLoaded){
			scoreLoaded = true;
			if(scoreList == null)return;
			scoreItems.addAll(scoreList);
			scoreAdapter.setItems(scoreItems);
			rankListView.setAdapter(scoreAdapter);
		}else{
			if(scoreList == null)return;
			scoreItems.addAll(scoreList);
			scoreAdapter.notifyDataSetChanged();
		}
		
		if(scorePage.hasMore()){
			showView(footerEmptyLayout);
		}else{
			hideView(footerEmptyLayout);
		}
		
	}
	/**
	 * Same flow as showMemberRank, using the fame lists, adapter and famePage.
	 */
	private void showFameRank() {
		titleText.setText("");
		titleText.setText(R.string.org_hot_rank);
		
		if(!fameLoaded){
			fameLoaded = true;
			if(fameList == null)return;
			fameItems.addAll(fameList);
			fameAdapter.setItems(fameItems);
			rankListView.setAdapter(fameAdapter);
		}else{
			if(fameList == null)return;
			fameItems.addAll(fameList);
			fameAdapter.notifyDataSetChanged();
		}
		
		if(famePage.hasMore()){
			showView(footerEmptyLayout);
		}else{
			hideView(footerEmptyLayout);
		}
		
	}
	
	/**
	 * Wealth (4) falls to default here, so only the click listener is replaced. Its rows are shown
	 * in infoListView instead.
	 */
	private void switchRank(int rankType) {
		switch(rankType){
			case rankTypeMember:
				showMemberRank();
				break;
			case rankTypeScore:
				showScoreRank();
				break;
			case rankTypeFame:
				showFameRank();
				break;
			default:
				break;
		}
		
		rankListView.setOnItemClickListener(new RankItemClickListener(this, rankType));
		
	}
	
	
	/**
	 * A hidden item hides the header. Otherwise the avatar loads under this activity's cache tag,
	 * the name turns red for VIP level 2 or higher and white below that, and a rank of "-1" shows
	 * the unranked string instead of the number.
	 */
	private void showOrgInfo(net.dalrira.OrgRankInfo item) {
		titleText.setText("");
		titleText.setText(getString(R.string.kge_title));
		
		if(item.isHidden()){
			hideView(headerLayout);
		}else{
			avatarImage.setBackgroundResource(0);
			avatarImage.loadImage(App.getImageUrl(item.getAvatar()), false, 100f, "OrganizationRankDetailsActivity");
			if(item.getVipLevel() >= 2){
				nameText.setTextColor(Color.rgb(255, 0, 0));
			}else{
				nameText.setTextColor(Color.rgb(255, 255, 255));
			}
			
			NewMessageHint.setNameStyle(item.getNameStyle(), nameText);
			nameText.setText(item.getName());
			
			String numberStr = getString(R.string.message_group_niums, item.getMemberCount());
			
			memberCountText.setText("");
			memberCountText.setText(numberStr);
			
			rankValueText.setText("");
			if("-1".equals(item.getRank())){
				rankValueText.setText(getString(R.string.kge_details_unranked));
			}else{
				rankValueText.setText(item.getRank());
			}
			
			NewMessageHint.setRankIcon(item.getRankLevel(), rankIcon);
			NewMessageHint.setVipIcon(item.getVipLevel(), vipIcon, false);
			
			showView(headerLayout);
		}
	}
	WealthRankAdapter infoAdapter;
	/**
	 * Does nothing while disconnected: no dialog and no broadcast. Offsets travel as strings, so
	 * the first page sends "0" and "19".
	 */
	private void requestMemberRank(int start,int end){
		if(App.isConnected()){
			showLoadingDialog();
			Intent intent = new Intent();
			intent.setAction(BroadcastActions.ACTION_REQUEST_MEMBER_RANK);
			intent.putExtra("start", ""+start);
			intent.putExtra("end", ""+end);
			sendBroadcast(intent);
		}
	}
	
	private void requestScoreRank(int start,int end){
		if(App.isConnected()){
			showLoadingDialog();
			Intent intent = new Intent();
			intent.setAction(BroadcastActions.ACTION_REQUEST_FAME_RANK);
			intent.putExtra("start", ""+start);
			intent.putExtra("end", ""+end);
			sendBroadcast(intent);
		}
	}
	private void requestFameRank(int start,int end){
		if(App.isConnected()){
			showLoadingDialog();
			Intent intent = new Intent();
			intent.setAction(BroadcastActions.ACTION_REQUEST_SCORE_RANK);
			intent.putExtra("start", ""+start);
			intent.putExtra("end", ""+end);
			sendBroadcast(intent);
		}
	}
	
	final void requestWealthRank(int start, int end) {
		if(App.isConnected()){
			showLoadingDialog();
			Intent intent = new Intent();
			intent.setAction(BroadcastActions.ACTION_REQUEST_WEALTH_RANK);
			intent.putExtra("start", ""+start);
			intent.putExtra("end",""+ end);
			sendBroadcast(intent);
		}
	}
	
	
	/**
	 * Dropping messages 1–4 keeps queued handler updates from touching views after closing. The
	 * whole cleanup sits in a try, so super.finish() still runs if any step throws, for example
	 * unregistering a receiver that is already gone.
	 */
	@Override
	public void finish() {

		try {
			handler.removeMessages(1);   
			handler.removeMessages(2);   
			handler.removeMessages(3);
			handler.removeMessages(4);
			
			if(rankReceiver != null){
				unregisterReceiver(rankReceiver);
			}
			
			memberStart = 0;
			memberEnd = 19;
			scoreStart = 0;
			scoreEnd = 19;
			fameStart = 0;
			fameEnd = 19;
			
			App.removeActivity(OrganizationRankDetailsActivity.this);
			memberLoaded = false;
			scoreLoaded = false;
			fameLoaded = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}
	
	
	/**
	 * Performs the same cleanup as finish before handing off to the base reloadView.
	 */
	@Override
	public void reloadView() {

		try {
			handler.removeMessages(1);       
			handler.removeMessages(2);       
			handler.removeMessages(3);
			handler.removeMessages(4);
			
			if(rankReceiver != null){
				unregisterReceiver(rankReceiver);
			}
			
			memberStart = 0;
			memberEnd = 19;
			scoreStart = 0;
			scoreEnd = 19;
			fameStart = 0;
			fameEnd = 19;
			
			App.removeActivity(OrganizationRankDetailsActivity.this);
			memberLoaded = false;
			scoreLoaded = false;
			fameLoaded = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.reloadView();
	}
	
	// Requests the next page of the given rank type, starting after the items already loaded.
	private void loadMoreRank(int rankType) {
		switch(rankType){
		case rankTypeMember:
			// With 20 member rows loaded this requests 20..39, and each later click moves on by
			// the current size.
			memberStart = memberItems.size();
			memberEnd = memberStart + 19;
			requestMemberRank(memberStart, memberEnd);
			break;
		case rankTypeScore:
			scoreStart = scoreItems.size();
			scoreEnd = scoreStart + 19;
			requestScoreRank(scoreStart, scoreEnd);
			break;
		case rankTypeFame:
			fameStart = fameItems.size();
			fameEnd = fameStart + 19;
			requestFameRank(fameStart, fameEnd);
			break;
		case rankTypeWealth:
			wealthStart = wealthList.size();
			wealthEnd = wealthStart + 19;
			requestWealthRank(wealthStart, wealthEnd);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Sends the first page request for member, score or fame. Wealth is requested from onResume
	 * instead.
	 */
	private void requestRankPage(int rankType) {
		switch(rankType){
			case rankTypeMember:
				requestMemberRank(memberStart, memberEnd);
				break;
			case rankTypeScore:
				requestScoreRank(scoreStart, scoreEnd);
				break;
			case rankTypeFame:
				requestFameRank(fameStart, fameEnd);
				break;
			default:
				break;
		}
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
	        case R.id.back_button:

				finish();
	            break;
	        case R.id.back_title:

	        	showPopup();
	        	break;
	        case R.id.more_button:
	        	
	        	// The cases are the rank type values. The first three open named help pages, and
	        	// wealth opens the configured URL.
	        	switch(rankType){
	        	case 1:
					BlogLauncher.getInstance().openHelp(this, "banghuiweiwangbang");
	        		break;
	        	case 2:
					BlogLauncher.getInstance().openHelp(this, "banghuirebang");
	        		break;
	        	case 3:
					BlogLauncher.getInstance().openHelp(this, "banghuihuoyuebang");
	        		break;
	        	case 4:
	        		BlogLauncher.getInstance().openUrl(this, App.appConfig.wealthRankHelpUrl);
	        		break;
	        	default:
	        		break;
	        	}
	        	break;
	        	
	        case R.id.find_org_btn:

				Intent intent = new Intent();
				intent.setClass(OrganizationRankDetailsActivity.this, FindOrgByAccountActivity.class);
				openActivity(intent);
				
	        	break;
	        case R.id.kge_info_layout:

				Intent intent2 = new Intent();
				intent2.setClass(OrganizationRankDetailsActivity.this, KgeHomeActivity.class);
				intent2.putExtra("jid", rankInfo.getJid());
				openActivity(intent2);
	        	break;
	        default:
	        	break;
        }
	}

	PopupWindow popupWindow = null;
	private ImageView backButton;
	
	/**
	 * Each call inflates a new popup view and window. bindPopupItems must come after the inflate,
	 * because it looks up the four tab layouts in popupView.
	 */
	private void showPopup(){
		LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		popupView = layoutInflater.inflate(R.layout.popup_rank_select, null);
		popupWindow = PopupHelper.createPopup(this, popupView);
		popupWindow.showAtLocation(popupView,
				Gravity.TOP, 0, App.dpToPx(OrganizationRankDetailsActivity.this, 60.0F));
		popupWindow.showAsDropDown(titleText);
		bindPopupItems();
	}
	private View popupView;
	private void bindPopupItems() {
		FrameLayout memberLayouts = (FrameLayout) popupView.findViewById(R.id.member_layout);
		FrameLayout scoreLayouts = (FrameLayout) popupView.findViewById(R.id.score_layout);
		FrameLayout fameLayouts = (FrameLayout) popupView.findViewById(R.id.fame_layout);
		FrameLayout wealthLayouts = (FrameLayout) popupView.findViewById(R.id.wealth_layout);
		
		memberLayouts.setOnClickListener(new MemberRankTabListener(this));
		
		scoreLayouts.setOnClickListener(new ScoreRankTabListener(this));
		
		fameLayouts.setOnClickListener(new FameRankTabListener(this));
		
		wealthLayouts.setOnClickListener(new WealthRankTabListener(this));
	}
	
	/**
	 * The loading dialog is dismissed for every response, but only code 0 is handled. Rows are
	 * appended to wealthList and the adapter is notified. The footer follows hasMore(). The
	 * handler gets message 3 and the header is filled when any rows exist, and message 4 when
	 * there are none. A null data object leaves everything after the dismiss untouched.
	 */
	@Override
	public void onPacketReceived(NetResponse response) {
		super.onPacketReceived(response);
		dismissLoadingDialog();
		if(response.getCode() == 0){
			rankInfo = (net.dalrira.OrgRankInfo) response.getData();
			if(rankInfo != null){
				ArrayList items = rankInfo.getItems();
				if(items != null){
					if(items.size() >0){
						wealthList.addAll(items);
						infoAdapter.notifyDataSetChanged();
					}
				}
				
				if(rankInfo.hasMore()){
					showView(infoFooterEmptyLayout);
				}else{
					hideView(infoFooterEmptyLayout);
				}

				if(wealthList != null && wealthList.size() > 0){
					handler.sendEmptyMessage(3);
					showOrgInfo(rankInfo);
				}else{
					handler.sendEmptyMessage(4);
				}
				
			}
		}
	}

	
	/**
	 * On the wealth ranking, each resume clears the list and refetches from 0 to wealthEnd. This
	 * covers every row reached so far: after one load-more, wealthEnd is 39, so rows 0..39 come
	 * back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		if(rankType == rankTypeWealth && App.isConnected()){
			if(wealthList != null){
				wealthList.clear();
			}
			requestWealthRank(0, wealthEnd);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
