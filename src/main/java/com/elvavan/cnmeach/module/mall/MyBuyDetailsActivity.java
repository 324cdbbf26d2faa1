/*
 * Shows the user's purchase records in a list and lets them delete the records after a
 * confirmation dialog. Loading and deleting both work by sending a request broadcast and waiting
 * for a result broadcast. purchaseReceiver handles each result, updating the shared purchaseList
 * and calling fushPurchaseDetailsView to switch between the list and the empty view. setupView
 * must run before any result arrives, because the refresh uses the views it looks up.
 */
package com.elvavan.cnmeach.module.mall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.view.MyListView;
import com.luck.picture.lib.R;

import java.util.ArrayList;

import net.dalrira.Prop;

public class MyBuyDetailsActivity extends TitleBarActivity {

	private final String activityTag = "MyBuyDetailsActivity";

	private ImageView backButton;

	private RelativeLayout contentLayout;

	private LinearLayout emptyView;

	private MyListView purchaseListView;
	
	/**
	 * Cleared and refilled in place but never reassigned, so the adapter built once around it only
	 * needs notifyDataSetChanged afterwards.
	 */
	private ArrayList<Prop> purchaseList = new ArrayList<Prop>();
	
	private PropsPurchaseDetailsContentListAdapter purchaseAdapter = null;
	
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        App.registerActivity(this, activityTag);
	        // Views come first because the receiver's refresh reaches purchaseListView and
	        // emptyView, which are null until initViews has run.
	        setupView(null);
	        requestActivityData();
	        registerBroadcaset();
	    }

	@Override
	protected void registerBroadcaset() {
		super.registerBroadcaset();
		// Listens for the two replies: the loaded list and the outcome of a delete request.
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Events.NOTIFY_UI_GET_PURCHASE_INFO_LIST);
		mIntentFilter.addAction(Events.NOTIFY_UI_DELETE_PURCHASE_INFO_RESULT);
		registerReceiver(purchaseReceiver, mIntentFilter);
	}

	
	@Override
	protected void requestActivityData() {
		super.requestActivityData();
		// When sending is disabled the method returns before showing progress, so no spinner is
		// left waiting for a reply that never comes.
		if (!App.isSendDataEnable()) {
			return;
		}
		showLoadingProgress();
		Intent intent = new Intent(
				Events.ACTION_REQUEST_GET_PURCHASE_INFO_LIST);
		sendBroadcast(intent);
	}

	private BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			String action = intent.getAction();
			// Progress is dismissed for either action, matching the showLoadingProgress calls made
			// before each request.
			dismissLoadingProgress();
			if(action.equals(Events.NOTIFY_UI_GET_PURCHASE_INFO_LIST)) {
				ArrayList<Prop> purchaseListTemp = (ArrayList<Prop>) intent.getSerializableExtra("list");
				// A null or empty reply leaves the current list untouched. On first load that list
				// is still empty, so the refresh below shows the empty view.
				if(null != purchaseListTemp && purchaseListTemp.size() > 0){
					purchaseList.clear();
					purchaseList.addAll(purchaseListTemp);
				}
				fushPurchaseDetailsView();
			} else if(action.equals(Events.NOTIFY_UI_DELETE_PURCHASE_INFO_RESULT)){
				boolean result = intent.getBooleanExtra("bool", false);
				if(result){
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.nits_delete_purchase_suc));
					// The delete request carries no extras, and on success the whole local list is
					// cleared rather than single entries.
					purchaseList.clear();
					fushPurchaseDetailsView();
				} else {
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.nits_delete_purchase_fail));
				}
			}
		}
	};

	private void showDeleteConfirmDialog() {
		// Both dialog styles lead to requestDeletePurchaseInfo on confirm. The old style dismisses
		// itself on each button before acting, while the new style is only given a listener for
		// its left key.
		if(!App.isUseNewDialog){
			final AlertDialogUtil dialog = new AlertDialogUtil(this, true, false, getString(R.string.hint), getString(R.string.confirm_delete_purchase));
			dialog.setPostiveButtonListener(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog1, int which) {
					dialog.dismissDialog();
					requestDeletePurchaseInfo();
				}
			});
			dialog.setPostiveButtonName(getString(R.string.sure));
			dialog.setNegativeButtonName(getString(R.string.cancel));
			dialog.setNegativeButtonListener(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog1, int which) {
					dialog.dismissDialog();
				}
			});
			dialog.showDialog();
		}else {
            AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
            creator.setTitle(getString(R.string.hint));
            creator.setMessage(getString(R.string.confirm_delete_purchase));
            creator.setLeftKeyListener(new AlOnClickListener() {
                @Override
                public void onClick() {
                    requestDeletePurchaseInfo();
                }
            });
            creator.showDialog();
        }
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false tells the framework not to display the options menu.
		return false;
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 2, 2, getResources().getString(R.string.dialog_delete));
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// Id 2 is the delete item added in onCreateOptionsMenu; any other item is hidden.
		case 2:
			item.setVisible(true);
			showDeleteConfirmDialog();
			break;
		default:
			item.setVisible(false);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void finish() {
		super.finish();
		unregisterReceiver(purchaseReceiver);
	}
	
	@Override
	public void myNoTranstionFinish() {
		super.myNoTranstionFinish();
		unregisterReceiver(purchaseReceiver);
	}
	
	@Override
	protected void onDestroy() {
		destroyBitmapDrawable();
		super.onDestroy();
	}

	@Override
	public void onActivityFinished() {
		super.onActivityFinished();
	}



	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}


	/**
	 * Example: two props received gives a visible list and a hidden empty view; after a successful
	 * delete the list size is 0, so the list is hidden and the empty view shown.
	 */
	public void fushPurchaseDetailsView(){
		if(null != purchaseList && purchaseList.size() > 0){
			purchaseListView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			// The adapter is created once with purchaseList and attached; later calls only notify
			// it of changes.
			if(purchaseAdapter == null) {
				purchaseAdapter = new PropsPurchaseDetailsContentListAdapter(this, purchaseList);
				purchaseListView.setAdapter(purchaseAdapter);
				purchaseAdapter.notifyDataSetChanged();
			} else {
				purchaseAdapter.notifyDataSetChanged();
			}
		} else {
			purchaseListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} 
	}
	
	@Override
	protected void setupView(View view) {
		super.setupView(view);
		setSligConfig(SligConfig.NON);
		leftUseImageButton(false);
		hideRightButton(true);
		// The layout must be set before initViews, whose findViewById calls look inside it.
		setTitleBarActivityContentView(R.layout.activity_buy_details_main_view);
		initViews();
	}

	private void initViews() {
		setSligConfig(SligConfig.NON);
		hideRightButton(true);
		// The back button lives in a separately inflated title-bar view, and tapping it routes
		// through finish.
		View view = App.layoutinflater.inflate(R.layout.left_menu_button_view,
				null);
		backButton = (ImageView) view.findViewById(R.id.back_button);
		setViewOnclickListener(backButton, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setCustomTitleBar(view);
		contentLayout = (RelativeLayout) findViewById(R.id.content_message_lay);
		purchaseListView = (MyListView) findViewById(R.id.content_message_listview);
		emptyView = (LinearLayout) findViewById(R.id.empty_view);
		contentLayout.setBackgroundColor(this.getResources().getColor(R.color.white));

	}

	
	/**
	 * Follows the same pattern as requestActivityData; the result returns as
	 * NOTIFY_UI_DELETE_PURCHASE_INFO_RESULT with a boolean "bool" extra.
	 */
	private void requestDeletePurchaseInfo(){
		if(!App.isSendDataEnable()){
			return;
		}
		showLoadingProgress();
		Intent intent =new Intent(Events.ACTION_REQUEST_DELETE_PURCHASE_INFO);
		sendBroadcast(intent); 
	}
	
}
