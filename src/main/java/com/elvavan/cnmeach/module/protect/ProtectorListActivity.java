/*
 * Lists the protectors of the jid passed in and gives the current user an entry point to start or
 * view their own protect for that jid. onCreate reads jid and sex, builds the adapter over a
 * shared list and registers a receiver. Each onResume broadcasts a list request; the result
 * replaces the list contents and records whether the user already protects this jid. The screen
 * closes on a finish broadcast, which ProtectInfoActivity sends after a removal, or when the
 * adapter posts what 0 to finishHandler.
 */
package com.elvavan.cnmeach.module.protect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.bun.miitmdid.R;

import java.util.ArrayList;

public class ProtectorListActivity extends BaseActivity implements View.OnClickListener{

	private TextView titleText;
	private ImageButton backButton;
	private ImageButton rulesButton;
	private FrameLayout protectLayout;
	private ListView protectorListView;
	private ProtectAdapter adapter;
	private String targetJid;
	private String sex;
	
	/**
	 * The adapter holds this same list, so it is cleared and refilled in place and then notified
	 * instead of being replaced.
	 */
	private ArrayList<User> protectors=new ArrayList<User>();
	private boolean mineProtect = false;// 是否是自己的保护
	
	/**
	 * Only what 0 closes the screen; onDestroy removes pending 0 messages so none run afterwards.
	 */
	private Handler finishHandler=new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==0){
				finish();
			}
		};
	};

	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action == null) {
				return;
			}
			dismissLoadingProgress();
			if (action.equals(Events.NOTIFY_UI_REQUEST_GET_PROTECTOR_LIST_RESULT)) {
				int code = intent.getIntExtra("code", 0);
				if (code != 0) {
					return;
				} else {
					// The flag chooses the label and decides whether tapping fl_protect opens the
					// info screen or the enable screen.
					mineProtect=intent.getBooleanExtra("isMineProtect", false);
					if(mineProtect){
						showText(2131301030, getString(2131626674));
					}else{
						showText(2131301030, getString(2131626499));
					}
					ArrayList<User> proList=(ArrayList<User>) intent.getSerializableExtra("proList");
					protectors.clear();
					// A successful result must carry proList; an empty list leaves the displayed
					// list cleared.
					if(proList.size()>0){
						protectors.addAll(proList);
					}
					adapter.notifyDataSetChanged();
				}
			}else if(action.equals(Events.NOTIFY_UI_PROTECTOR_LIST_FINISH)){
				finish();//孵化已删除，finish自己
			}

		}
	};
	
	private void initViews() {
		titleText = (TextView) findViewById(R.id.title);

		backButton = (ImageButton) findViewById(R.id.btn_back);
		rulesButton=(ImageButton)findViewById(R.id.settings_btn);
		protectLayout=(FrameLayout)findViewById(R.id.fl_protect);
		protectorListView=(ListView)findViewById(R.id.lv_protector);
		adapter=new ProtectAdapter(this, protectors,targetJid,false);
		adapter.setmHandler(finishHandler);
		protectorListView.setAdapter(adapter);
	}
	
	private void openProtectInfo(){
		Intent intent=new Intent(this, ProtectInfoActivity.class);
		// The current user is passed as protector, so ProtectInfoActivity shows its own-view title
		// and settings button.
		intent.putExtra("protector", App.myVcard.getJid());
		intent.putExtra("jid", targetJid);
		intent.putExtra("nick", App.myVcard.getNick());
		if(targetJid!=null){
			startMyActivity(intent);
		}
	}
	
	private void requestProtectorList(){
		if(!App.isNetAviable()){
			return;
		}
		showLoadingProgress();
		Intent intent=new Intent(Events.ACTION_REQUEST_GET_PROTECTOR_LIST);
		intent.setPackage(getPackageName());
		intent.putExtra("jid", targetJid);
		sendBroadcast(intent);
	}
	
	private void bindListeners(){
		backButton.setOnClickListener(this);
		rulesButton.setOnClickListener(this);
		protectLayout.setOnClickListener(this);
	}
	
	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_REQUEST_GET_PROTECTOR_LIST_RESULT);
		filter.addAction(Events.NOTIFY_UI_PROTECTOR_LIST_FINISH);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(resultReceiver, filter);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.settings_btn:
			openRenownValue(getString(2131627624));
			break;
			
		case R.id.btn_back:
			finish();
			break;
		case R.id.fl_protect:
			if(mineProtect){
				openProtectInfo();
			}else{
				openEnableProtect();
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "ProtectorListActivity");
		setContentRes(2131428184);
		// The extras are read before initViews because the adapter is built with targetJid.
		targetJid=getIntent().getStringExtra("jid");
		sex=getIntent().getStringExtra("sex");
		initViews();
		updateTitle();
		bindListeners();
		initReceiver();
	}
	
	@Override
	protected void onDestroy() {
		if(adapter!=null){
			adapter.clear();
		}
		// Drops any pending finish request so the handler cannot call finish after destruction.
		finishHandler.removeMessages(0);
		unregisterResultReceiver();
		App.unregisterActivity(this);
		super.onDestroy();
	}
	
	/**
	 * The receiver is released in finish and again in onDestroy. The catch absorbs a repeated
	 * unregister.
	 */
	@Override
	public void finish() {
		unregisterResultReceiver();
		super.finish();
	}
	
	@Override
	protected void onResume() {
		// Refreshes on every resume, so a protect created or removed on another screen appears on
		// return.
		requestProtectorList();
		showView(protectLayout);
		super.onResume();
	}
	
	private void updateTitle(){
		String title=getString(2131627630);
		// Exactly "male" selects one string; any other value or null selects the other.
		if(sex!=null){
			if(sex.equals("male")){
				title=String.format(title, getString(2131626407));
			}else{
				title=String.format(title, getString(2131627994));
			}
		}else{
			title=String.format(title, getString(2131627994));
		}
			
		showText(titleText, title);
		showView(rulesButton);
		rulesButton.setImageResource(2131233371);
	}
	
	private void openEnableProtect(){
		// A null or empty jid makes the tap do nothing.
		if(targetJid==null||StringUtil.isEmpty(targetJid)){
			return;
		}
		Intent intent=new Intent(this,EnableProtectActivity.class);
		intent.putExtra("jid", targetJid);
		startMyActivity(intent);
	}
	
	private void unregisterResultReceiver() {
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void openRenownValue(String title) {
		WebViewManager.getInstance().gotoRenownValueActivity(ProtectorListActivity.this,title);
	}
}
