/*
 * Shows an organization's fund records. onCreate reads the organization id and a fund number from
 * the Intent, then requestFunds broadcasts a request for records startIndex through endIndex
 * behind a loading dialog. An OrgFundsReceiver registered for the result action handles the reply.
 * refreshList walks groups, a list of OrgMember record lists, and addGroupViews and addRecordView
 * append one row per record, with a date header opening each group.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.util.BlogLauncher;
import com.elvavan.cnmeach.newpack.util.ParseUtil;
import com.elvavan.cnmeach.view.FundRecordItemView;
import com.elvavan.cnmeach.view.SectionHeaderView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.dalrira.BroadcastActions;
import net.dalrira.OrgMember;

public class OrganizationFundsActivity extends BaseActivity implements View.OnClickListener{
	private final String tag = "OrganizationFundsActivity";
	
	private TextView titleView;
	private ImageButton backButton;
	private ImageButton helpButton;
	
	TextView totalText;
	private TextView amountText;
	LinearLayout listLayout;
	
	private String orgId;
	LinearLayout headerLayout;
	
	boolean isLoading = false;
	
	/**
	 * Each element is a list of OrgMember records that share one date header; refreshList skips
	 * null or empty elements.
	 */
	ArrayList groups = new ArrayList();
	int startIndex = 0;
	/**
	 * The request window starts with endIndex at pageSize - 1 past startIndex.
	 */
	int endIndex = 19;
	int pageSize = 20;
	@SuppressWarnings("rawtypes")
	private ArrayList currentGroup;
	String fundNum;

	private Button loadMoreButton;
	private RelativeLayout footerLayout;
	private boolean showFooter = false;
	View footerView;
	private SimpleDateFormat dateFormat = null;
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, tag);
		
		setContentLayout(2130903452);
		
		orgId = this.getIntent().getStringExtra("orgid");
		fundNum = this.getIntent().getStringExtra("fundNum");
		
		initViews();
		setupTitle();
		bindListeners();
		requestFunds();
		registerFundsReceiver();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterFundsReceiver();
		App.getApp(this).getImageLoader().clearByTag(true, tag);
	}


	private void initViews(){
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageButton) findViewById(R.id.top_back_btn);
		helpButton = (ImageButton) findViewById(R.id.tv_help);
		
		amountText = (TextView) findViewById(R.id.tv_funds);
		headerLayout = (LinearLayout) findViewById(R.id.tl_header);
		listLayout = (LinearLayout) findViewById(R.id.ll_content);
	
		// The pattern gives year, month and day separated by slashes, used for each group's
		// header.
		dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		
		totalText = (TextView) findViewById(R.id.tv_total_funds);
		
		this.createFooter();
	}
	
	private void setupTitle(){
		setTitleText(titleView, getString(2131298852));
		showTitleRightButton(helpButton);
		helpButton.setImageResource(2130839755);
	}
	
	private String formatDate(long time){
		return dateFormat.format(new Date(time));
	}
	
	/**
	 * A group of one gets type -1; larger groups get 0 for the first record, 2 for middle records
	 * and 1 for the last. For example, size 3 gives types 0, 2 and 1 at indices 0, 1 and 2, and
	 * size 2 gives just 0 and 1.
	 */
	private void addGroupViews(int groupSize){
		switch(groupSize){
		case 1:
			this.addRecordView(-1, 0);
			break;
		default:
			this.addRecordView(0, 0);
			for(int i = 1; i < groupSize - 1; i++){
				this.addRecordView(2, i);
			}
			this.addRecordView(1, groupSize - 1);
			break;
		}
	}
	
	private void bindListeners() {
				backButton.setOnClickListener(this);
				helpButton.setOnClickListener(this);
	}
	private View createFooter(){
		footerView = LayoutInflater.from(this).inflate(2130903625, null);
		
		loadMoreButton = (Button)footerView.findViewById(R.id.organ_funds_footer_bt);
		footerLayout = (RelativeLayout)footerView.findViewById(R.id.rl_foot_bar);
		
		loadMoreButton.setOnClickListener(new FundsFooterClickListener(this));
		
		return footerView;
	}
	
	void requestFunds(){
		// When the network is not ready, no request is sent and no loading dialog appears.
		if(App.isNetworkReady()){
			
			Intent i = new Intent(BroadcastActions.ACTION_REQUEST_ORG_FUNDS);
			i.putExtra("orgid", orgId);
			i.putExtra("start", startIndex);
			i.putExtra("end", endIndex);
			
			showLoadingDialog();
			sendBroadcast(i);
		}
	}
	
	void refreshList(){
		// The footer is removed before rows are appended so it can be re-added at the end, and it
		// comes back only when showFooter is set.
		listLayout.removeView(footerView);
		
		for (int i = 0; i < groups.size(); i++) {
			currentGroup = (ArrayList)groups.get(i);
			if (currentGroup != null && currentGroup.size() > 0) {
				this.addGroupViews(currentGroup.size());
			}
		}
		
		if(showFooter){
			listLayout.addView(footerView);
		}
	}
	
	/**
	 * Both finish and onDestroy call this; the call that runs second gets the exception
	 * unregisterReceiver throws for a receiver that is no longer registered, and the catch absorbs
	 * it.
	 */
	private void unregisterFundsReceiver(){
		try{
			unregisterReceiver(receiver);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void registerFundsReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_ORG_FUNDS_RESULT);
		registerReceiver(receiver,filter);
	}
	
	// -1: only record of its group, 0: first record of a group; both get a date header
	private void addRecordView(int viewType, int groupIndex){
		FundRecordItemView recordItem = new FundRecordItemView(this);
		SectionHeaderView recordSection = null;
		
		// Types 1 and 2 get no header; type -1 also hides the row's divider.
		switch(viewType){
		case 1:	
			break;
		case 0:
			recordSection = new SectionHeaderView(this);
			recordSection.titleText.setText(this
					.formatDate(((OrgMember)currentGroup.get(groupIndex)).getDate().getTime()));
			break;
		case 2:
			break;
		case -1:
			recordItem.divider.setVisibility(View.GONE);
			recordSection = new SectionHeaderView(this);
			recordSection.titleText.setText(this
					.formatDate(((OrgMember)currentGroup.get(groupIndex)).getDate().getTime()));
			break;
		}

		recordItem.nameText.setText(((OrgMember)currentGroup.get(groupIndex)).getNickname());
		String amount = "";
		// Positive amounts get a "+" prefix, so "500" becomes "+500" followed by the suffix
		// resource. Zero or negative amounts such as "-200" are shown as they are.
		if(ParseUtil.toLong(((OrgMember)currentGroup.get(groupIndex)).getAmount(), 0) > 0){
			amount = "+" + ((OrgMember)currentGroup.get(groupIndex)).getAmount() + getString(2131296333);
		}else{
			amount = ((OrgMember)currentGroup.get(groupIndex)).getAmount() + getString(2131296333);
		}
		
		recordItem.amountText.setText(amount);
		String imageUrl = App.getImageUrl(((OrgMember)currentGroup.get(groupIndex)).getAvatar());
		recordItem.avatarView.loadImage(imageUrl, false, 10.0F, tag);
		
		// The header is added before its record row so that it appears above it.
		if(recordSection != null){
			listLayout.addView(recordSection);
		}
		
		listLayout.addView(recordItem);
	}
	
	
	private BroadcastReceiver receiver = new OrgFundsReceiver(this);

	
	private void showMessage(String message){
		BlogLauncher.getInstance().openHelpMessage(this,message);
	}
	
	@Override
	public void finish() {
		super.finish();
		unregisterFundsReceiver();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_btn:
			finish();
			break;
		case R.id.tv_help:
			this.showMessage(getString(2131298862));
			break;
		}
	}
}
