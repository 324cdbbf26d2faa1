/*
 * Shows a paged list of consumption records, chosen by the isYuanbao intent extra, and lets the
 * user filter them by type or delete them all. requestRecords broadcasts a request carrying the
 * type and an index range. resultReceiver handles the reply broadcast, updates the paging state
 * and builds rows into listLayout through showRecords, addRecordGroup and addRecordItem. The
 * filter popup posts codes 0 to 3 to filterHandler, which resets paging and requests again. The
 * delete option confirms in a dialog and broadcasts a delete request, whose result clears the list
 * and shows the empty message.
 */
package com.elvavan.cnmeach.module.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.PopUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.ConsumptionItem;
import com.elvavan.cnmeach.common.view.SingleDatetimeItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.dalrira.ConsumptionRecords;

public class MyConsumptionRecords extends TitleBarActivity{
	private final String tag = "MyConsumptionRecords";
	private PopupWindow pop = null;
	private View view = null;
	private ImageButton toolbarButton;
	/**
	 * The group being rendered: addRecordItem reads rows from it, and after showRecords it still
	 * holds the last group, which the receiver checks to decide whether to replace the shown rows.
	 */
	private ArrayList<ConsumptionRecords> list = null;
	/**
	 * Groups from the latest reply; each non-empty inner list becomes one block under a single
	 * date header.
	 */
	private ArrayList<ArrayList<ConsumptionRecords>> recodeLists = null;
	private ScrollView scrollView;
	private TextView emptyTv;
	private LinearLayout listLayout;
	/**加载更多相关**/
	private Button mFootBtn;
	private RelativeLayout mFooterProgressLayout;
	private View footerView;
	private SimpleDateFormat sdf = null;
	/**
	 * Sent as the "type" extra; filterHandler sets it, and the receiver and updateTitle compare
	 * against these four strings.
	 */
	private String type = "all";//all,consume,charge,award
	/**
	 * First index of the next page; it advances by recodeSize only when a reply returns a full
	 * page.
	 */
	private int startIndex = 0;
	/**
	 * Page size, so the first request asks for 0 to 20 and the next for 20 to 40.
	 */
	private int recodeSize = 20;
	/**
	 * Decides whether the "load more" footer is appended after the rows.
	 */
	private boolean hasMoreRecodes = false;
	/**
	 * Set by the footer button so the next reply is appended instead of replacing the list; only
	 * resetPaging clears it.
	 */
	private boolean isLoading = false;
	private LinearLayout filterLayout;
	private TextView typeLabel;
	private boolean isYuanbao = false;
	
	@Override
	public void finish() {
		super.finish();
		// finish and onDestroy both unregister, and the second call throws because the receiver is
		// already gone, so each call is wrapped in a catch.
		try {
			this.unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		int id = view.getId();
		switch (id) {
		case R.id.left_btn_container:
			finish();
			break;
		case R.id.ll_filter:
			// Built once from the view made in initPopupView and reused on later taps.
			if (pop == null) {
				pop = PopUtil.getConsumptionRecordsSelectPopupWindowWithView(
						this, this.view);
			}
			pop.showAsDropDown(filterLayout, -80, 10);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, tag);
		setTitleBarActivityContentView(R.layout.consumption_records);
		
		// Read before initViews, because the first request and the popup layout both depend on it.
		isYuanbao = getIntent().getBooleanExtra("isYuanbao", false);
		
		initViews();
		hideTitleBar();
		sdf = new SimpleDateFormat("yyyy/MM/dd");
		
		
		initPopupView();
		initFooterView();
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 2 is the one onOptionsItemSelected maps to confirmDelete.
		menu.add(Menu.NONE, 2, 2, this.getResources().getString(R.string.clear_my_consumption_records));
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case 2:
			confirmDelete();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		setupView(findViewById(R.id.left_btn_container));
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		try {
			this.unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	
	private void initPopupView(){
		view = App.layoutinflater.inflate(R.layout.consumption_records_filter, null);
		FrameLayout llFrameFilterAll = (FrameLayout)view.findViewById(R.id.ll_frame_filter_all);
		FrameLayout llFrameFilterConsume = (FrameLayout)view.findViewById(R.id.ll_frame_filter_consume);
		FrameLayout llFrameFilterCharge = (FrameLayout)view.findViewById(R.id.ll_frame_filter_charge);
		FrameLayout llFrameFilterAward = (FrameLayout)view.findViewById(R.id.ll_frame_filter_award);
		// With the charge option hidden, the award option becomes the last entry, so it takes the
		// bottom background and bottom padding.
		if(isYuanbao){
			llFrameFilterCharge.setVisibility(View.GONE);
			llFrameFilterAward.setBackgroundResource(R.drawable.dialog_select_bottom_persistent_drawable);
			llFrameFilterAward.setPadding(0, 0, 0, 12);
		}
		
		llFrameFilterAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each option posts a code that filterHandler maps to a type: 0 all, 1 consume, 2
				// charge, 3 award.
				filterHandler.sendEmptyMessage(0);
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
			}
		});
		
		llFrameFilterConsume.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filterHandler.sendEmptyMessage(1);
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
			}
		});
		
		llFrameFilterCharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filterHandler.sendEmptyMessage(2);
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
			}
		});
		
		llFrameFilterAward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filterHandler.sendEmptyMessage(3);
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
			}
		});
	}
	
	
	private View initFooterView() {

		footerView = LayoutInflater.from(this).inflate(
				R.layout.listview_footview_item, null);

		mFootBtn = (Button) footerView.findViewById(R.id.btn_refresh);
		mFooterProgressLayout = (RelativeLayout) footerView.findViewById(R.id.footer_loading_layout);
		mFootBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// startIndex was already advanced by the last full reply, so this request fetches
				// the next page, and isLoading makes the receiver append it.
				isLoading = true;
				requestRecords();
			}
		});

		return footerView;
	}
	

	
	private void initViews(){
		leftUseImageButton(false);
		setSligConfig(SligConfig.NON);
		hideRightButton(true);
		setCenterTextViewMessage(R.string.myconsumptions);
		findViewById(R.id.left_btn_container).setOnClickListener(this);
		emptyTv = (TextView)findViewById(R.id.empty_tv);
		filterLayout = (LinearLayout)findViewById(R.id.ll_filter);
		typeLabel = (TextView)findViewById(R.id.label_type);
		toolbarButton = (ImageButton)findViewById(R.id.right_rightbutton);
		scrollView = (ScrollView)findViewById(R.id.scroll_view);
		
		toolbarButton.setOnClickListener(this);
		filterLayout.setOnClickListener(this);
		setupView(findViewById(R.id.left_btn_container));
		
		// One receiver handles both the list replies and the delete result, and tells them apart
		// by action.
		IntentFilter filter = new IntentFilter(Events.NOTIFY_UI_GET_MY_CONSUMPTION_RECORDS);
		filter.addAction(Events.NOTIFY_UI_GET_DELETE_MY_CONSUMPTION_RECORDS_RESULT);
		registerReceiver(resultReceiver, filter);
		
		listLayout = (LinearLayout)findViewById(R.id.list_layout);
		
		type = "all";
		// The initial request for page 0 of all types.
		requestRecords();
	}
	
	private void showRecords(){
		// The footer is taken out first so that it ends up after the newly added groups and is
		// never added twice.
		listLayout.removeView(footerView);
		for(int i = 0 ; i < recodeLists.size() ; i ++){
			list = recodeLists.get(i);
			if(list != null && list.size() > 0){
				addRecordGroup(list.size());
			}
		}
		if(hasMoreRecodes){
			listLayout.addView(footerView);
		}
		
	}
	
	/**
	 * Overrides dispatchMessage, so every message posted here runs this code directly. Paging is
	 * reset before the request so that a new filter starts at index 0 and replaces the shown rows.
	 */
	private Handler filterHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			resetPaging();
			scrollView.smoothScrollTo(0, 0);
			switch (msg.what) {
			case 0:
				type = "all";
				requestRecords();
				break;
			case 1:
				type = "consume";
				requestRecords();
				break;
			case 2:
				type = "charge";
				requestRecords();
				break;
			case 3:
				type = "award";
				requestRecords();
				break;
			}
		}
	};
	private void resetPaging(){
		startIndex = 0;
		recodeSize = 20;
		hasMoreRecodes = false;
		isLoading = false;
	}
	private void requestRecords(){
		// When sending is disabled, nothing is requested and no progress indicator is shown.
		if(!App.isSendDataEnable()){
			return;
		}
		showLoadingProgress();
		if(!StringUtil.isNull(type)){
			Intent intent = new Intent(Events.ACTION_REQUEST_MY_CONSUMPTION_RECORDS);
			intent.putExtra("yuanbao", isYuanbao);
			intent.putExtra("type", type);
			intent.putExtra("startIndex", startIndex);
			// The end index is exclusive of the next page start, e.g. 20 gives 20 to 40.
			intent.putExtra("endIndex", startIndex + recodeSize);
			sendBroadcast(intent);
		}
	}
	
	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			
			dismissLoadingProgress();
			// After a delete, every row and the footer are removed. The empty message is chosen
			// first by isYuanbao, then the award or charge type replaces it.
			if(intent.getAction().equals(Events.NOTIFY_UI_GET_DELETE_MY_CONSUMPTION_RECORDS_RESULT)){
				listLayout.removeAllViews();
				findViewById(R.id.rl_empty_container).setVisibility(View.VISIBLE);
				if(!isYuanbao){
					emptyTv.setText(R.string.text_my_gold_empty);
				}else{
					emptyTv.setText(R.string.text_my_yuanbao_empty);
				}
				if(type.equals("award")){
					if(!isYuanbao){
						emptyTv.setText(R.string.text_my_gold_award_empty);
					}else{
						emptyTv.setText(R.string.text_my_yuanbao_award_empty);
					}
				}else if(type.equals("charge")){
					emptyTv.setText(R.string.text_my_gold_charge_empty);
				}
			}else{
				int size = intent.getIntExtra("recodeSize", 0);
				recodeLists = (ArrayList<ArrayList<ConsumptionRecords>>)intent.getSerializableExtra("list");
				// A full page means more may follow: a reply of 20 with recodeSize 20 sets
				// hasMoreRecodes and moves startIndex from 0 to 20, while a reply of 13 leaves
				// startIndex as it was.
				if(recodeLists!=null&&size==recodeSize){
					hasMoreRecodes = true;
					startIndex += recodeSize;
				}else{
					hasMoreRecodes = false;
				}
				// Replacing happens only for a fresh request (not isLoading) when rows are already
				// shown; a paging reply, or one with nothing shown, keeps the existing rows and
				// appends.
				if(isLoading||list == null||list.size()<=0){
				}else{
					list.clear();
					listLayout.removeAllViews();
				}
				
				updateTitle();
				
				if(recodeLists!=null &&recodeLists.size()>0){
					showRecords();
					findViewById(R.id.rl_empty_container).setVisibility(View.GONE);
				}else{
					//过滤了不一定是为空,有可能有数据
					if((list==null||list.size()==0)){
						findViewById(R.id.rl_empty_container).setVisibility(View.VISIBLE);
						
						if(!isYuanbao){
							emptyTv.setText(R.string.text_my_gold_empty);
						}else{
							emptyTv.setText(R.string.text_my_yuanbao_empty);
						}
						
						if(type.equals("award")){
							if(!isYuanbao){
								emptyTv.setText(R.string.text_my_gold_award_empty);
							}else{
								emptyTv.setText(R.string.text_my_yuanbao_award_empty);
							}
						}else if(type.equals("charge")){
							emptyTv.setText(R.string.text_my_gold_charge_empty);
						}
					}
						
				    // The footer is placed again here because showRecords, which usually handles
				    // it, is skipped on an empty reply.
				    listLayout.removeView(footerView);
					if(hasMoreRecodes){
						listLayout.addView(footerView);
					}
				}
			}
		}
	};
	/**
	 * App.isUseNewDialog chooses between two dialog implementations. Both confirm buttons send the
	 * same delete broadcast with the isYuanbao flag and show progress, and resultReceiver handles
	 * the result.
	 */
	private void showDeleteDialog(){
		if(!App.isUseNewDialog){
			AlertDialogUtil dialog = new AlertDialogUtil(this, true, false, getString(R.string.tip_text),
					getString(R.string.delete_confirm_tx));
			dialog.setPostiveButtonName(getString(R.string.confirmDelete));
			dialog.setPostiveButtonListener(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface di, int which) {
					dialog.dismissDialog();
					Intent intent = new Intent(Events.ACTION_REQUEST_DELETE_MY_CONSUMPTION_RECORDS);
					intent.putExtra("yuanbao", isYuanbao);
					sendBroadcast(intent);
					showLoadingProgress();
				}
			});
			dialog.setNegativeButtonName(getString(R.string.cancel));
			dialog.setNegativeButtonListener(new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface di, int which) {
					dialog.dismissDialog();
				}
			});
			dialog.showDialog();
		}else{
			AlertDialogCreator dialog = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
			dialog.setTitle(getString(R.string.tip_text));
			dialog.setMessage(getString(R.string.delete_confirm_tx));
			// In this dialog the left key confirms the delete.
			dialog.setLeftKeyListener(new AlOnClickListener() {
				
				@Override
				public void onClick() {
					dialog.dismissDialog();
					Intent intent = new Intent(Events.ACTION_REQUEST_DELETE_MY_CONSUMPTION_RECORDS);
					intent.putExtra("yuanbao", isYuanbao);
					sendBroadcast(intent);
					showLoadingProgress();
				}
			});
			dialog.showDialog();
		}
		
	}
	
	/**
	 * Shows the label for the current filter; a type outside the four strings leaves the label
	 * unchanged.
	 */
	private void updateTitle(){
		if(type.equals("all")){
			typeLabel.setText(getString(R.string.myconsumptions));
		}else if(type.equals("consume")){
			typeLabel.setText(getString(R.string.filter_consume));
		}else if(type.equals("charge")){
			typeLabel.setText(getString(R.string.filter_charge));
		}else if(type.equals("award")){
			typeLabel.setText(getString(R.string.filter_award));
		}
	}
	
	/**
	 * Gives each row a position code: -1 for a lone row, 0 for the first, 2 for the middle rows
	 * and 1 for the last. For example, size 4 yields 0, 2, 2, 1, and size 2 yields 0, 1.
	 */
	private void addRecordGroup(int size){
		if(size == 1){
			addRecordItem(-1, 0);
		}else{
			addRecordItem(0, 0);
			for(int i = 1 ; i < size - 1 ; i ++){
				addRecordItem(2, i);
			}
			addRecordItem(1, size - 1);
		}
	}
	
	/**
	 * The type parameter hides the field of the same name. Codes -1 and 0 add a date header taken
	 * from that row's record, and codes -1 and 1 hide the divider because the row closes its
	 * group.
	 */
	private void addRecordItem(int type,int position){
		ConsumptionItem consumptionItem = new ConsumptionItem(this);
		SingleDatetimeItem sdItem = null;
		switch (type) {
		
		case -1:
			consumptionItem.splite.setVisibility(View.GONE);
			sdItem = new SingleDatetimeItem(this);
			sdItem.viewDatetime.setText(formatDate(list.get(position).getTime().getTime()));
			break;
		case 0:
			sdItem = new SingleDatetimeItem(this);
			sdItem.viewDatetime.setText(formatDate(list.get(position).getTime().getTime()));
			break;
		case 1:
			consumptionItem.splite.setVisibility(View.GONE);
			break;
		case 2:
			break;
		}
		
		consumptionItem.viewActionInfo.setText(list.get(position).getConsumeReason());
		consumptionItem.viewConsumeInfo.setText(list.get(position).getConsumeGold());
		
		// The header is added before its row, so the date appears above the first entry of each
		// group.
		if(sdItem!=null){
			listLayout.addView(sdItem);
		}
		listLayout.addView(consumptionItem);
	}
	
	/**
	 * Formats with the yyyy/MM/dd pattern set in onCreate.
	 */
	private String formatDate(long time){
		return sdf.format(new Date(time));
	}
	
	private void confirmDelete(){
		// The dialog only opens when sending is enabled, since confirming sends a broadcast.
		if(!App.isSendDataEnable()){
			return;
		}
		showDeleteDialog();
	}
}
