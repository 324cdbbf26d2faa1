/*
 * Shows one protect relation between a jid and a protector and lets the current user remove,
 * upgrade or buy it. onCreate reads the extras, binds views and registers a receiver. Each
 * onResume broadcasts an info request, and the result broadcast fills the days, rank, level images
 * and description lines and decides which action buttons show. Removal goes through a confirm
 * dialog and a second broadcast; its result updates the protector list in App.myVcard and closes
 * this screen, and possibly the list screen too. The receiver is unregistered on each exit path,
 * and a repeated unregister is swallowed.
 */
package com.elvavan.cnmeach.module.protect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.dalrira.ProtectInfo;
import net.dalrira.Stone;

public class ProtectInfoActivity extends BaseActivity implements View.OnClickListener {

	private String jid;
	private String protector;// 孵化师
	private TextView titleText;
	private String nick;
	private ImageButton settingsButton;
	private ImageButton backButton;
	private TextView daysText;
	private TextView rankText;
	private RelativeLayout levelBackground;
	private ImageView levelIcon;
	private ImageView levelBadge;
	private TextView removeButton;
	private TextView upgradeButton;
	private TextView buyButton;
	private TextView descText1;
	private TextView descText2;
	private TextView descText3;
	private TextView descText4;
	private TextView descText5;
	private TextView descText6;
	private ArrayList<TextView> descViews = new ArrayList<TextView>();
	/**
	 * Last successful info result; the remove-result branch reads its jid and protector to update
	 * the local protector list.
	 */
	private ProtectInfo protectInfo;
	/**
	 * Copied only when the current user is the protector, so it stays 0 until such a result
	 * arrives; onClick and the settings screen read it.
	 */
	private int level;
	private Stone stone;
	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action == null) {
				return;
			}
			// Runs before the action is matched, so any delivered broadcast ends the spinner,
			// including ones with a failure code.
			dismissLoadingProgress();
			if (action.equals(Events.NOTIFY_UI_REQUEST_GET_PROTECT_INFO_RESULT)) {
				int code = intent.getIntExtra("code", 0);
				// A non-zero code leaves the screen as it was.
				if (code != 0) {
					return;
				} else {
					protectInfo = (ProtectInfo) intent.getSerializableExtra("info");
					if (protectInfo == null) {
						return;
					}

					//设置操作按钮
					if(protectInfo!=null&& !StringUtil.isEmpty(protectInfo.getProtector())){
						// Remove shows when the current user is on either side; upgrade and buy
						// only when the user is the protector. Upgrade hides from level 3 up:
						// level 2 shows it, level 3 hides it.
						if(protectInfo.getProtector().equals(App.myVcard.getJid())||protectInfo.getJid().equals(App.myVcard.getJid())){
							showView(removeButton);
							if(protectInfo.getProtector().equals(App.myVcard.getJid())){
								level = protectInfo.getLevel();
								if(protectInfo.getLevel()<3){
									showView(upgradeButton);
								}else{
									goneView(upgradeButton);
								}
								showView(buyButton);
							}
						}else{
							goneView(removeButton);
							goneView(buyButton);
						}
					}

					// 设置剩余时间和等级
					showText(daysText, protectInfo.getDays() + getString(2131624499));
					String rank = "";
					// Levels 1 to 3 each pick their own label string and three images; any other
					// level leaves rank empty and the images unchanged.
					switch (protectInfo.getLevel()) {
					case 1:
						rank = String.format(getString(2131627621), getString(2131627623),
								protectInfo.getRank());
						levelBackground.setBackgroundResource(2131232789);
						levelIcon.setImageResource(2131232785);
						levelBadge.setImageResource(2131232799);
						break;
					case 2:
						rank = String.format(getString(2131627621), getString(2131627618),
								protectInfo.getRank());
						levelBackground.setBackgroundResource(2131232788);
						levelIcon.setImageResource(2131232784);
						levelBadge.setImageResource(2131232798);
						break;
					case 3:
						rank = String.format(getString(2131627621), getString(2131627622),
								protectInfo.getRank());
						levelBackground.setBackgroundResource(2131232787);
						levelIcon.setImageResource(2131232783);
						levelBadge.setImageResource(2131232797);
						break;
					default:
						break;
					}
					showText(rankText, rank);
					
					//设置描述
					if(protectInfo.getDesc()!=null&&protectInfo.getDesc().size()<=descViews.size()){
						for(int i=0;i< protectInfo.getDesc().size();i++){
							TextView _descView=descViews.get(i);
							_descView.setText(protectInfo.getDesc().get(i));
							_descView.setVisibility(View.VISIBLE);
						}
					}
					
					// With no stone, handling stops here; the buttons, rank and descriptions above
					// are already applied.
					stone=(Stone)intent.getSerializableExtra("stone");
					if(stone==null){
						return;
					}
					// An unmarried stone hides remove and buy again when the current user is
					// neither the jid nor the protector.
					if(!stone.isMarried()&&protectInfo!=null&&!StringUtil.isEmpty(protectInfo.getProtector())){
						if(!protectInfo.getProtector().equals(App.myVcard.getJid())&&!protectInfo.getJid().equals(App.myVcard.getJid())){
							goneView(removeButton);
							goneView(buyButton);
						}
					}
					
				}
			}else if (action.equals(Events.NOTIFY_UI_REQUEST_REMOVE_PROTECT_RESULT)) {
				int code = intent.getIntExtra("code", 0);
				switch (code) {
				case 0:
					MyToastUtil.getInstance().showToastOnCenter(getString(2131625483)); // 成功
					//删除成功后减少孵化师人数
					if(protectInfo.getJid().equals(App.myVcard.getJid())){
						User user=new User();
						user.setJid(protectInfo.getProtector());
						App.myVcard.getRelation().getProtectorList().remove(user);
					}
					if(App.myVcard.getRelation().getProtectorList().size()==0){
						App.myVcard.getRelation().setOtherProtect(false);
					}
					// Unless the result reports that a protect remains, the list screen is told to
					// close as well before this one finishes.
					if(!intent.getBooleanExtra("isHasProtect", false)){//如果不是有孵化师
						Intent _intent=new Intent(Events.NOTIFY_UI_PROTECTOR_LIST_FINISH);//通知孵化师列表finish
						_intent.setPackage(getPackageName());
						sendBroadcast(_intent);
					}
					finish();
					break;
				// Codes 999 and 101 each show their own message and keep the screen open; other
				// codes show nothing.
				case 999:
					MyToastUtil.getInstance().showToastOnCenter(getString(2131625482));
					break;

				case 101:
					MyToastUtil.getInstance().showToastOnCenter(getString(2131627084));
					break;
					
				default:
					break;
				}
			}
		}
	};
	
	private void initReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_REQUEST_GET_PROTECT_INFO_RESULT);
		filter.addAction(Events.NOTIFY_UI_REQUEST_REMOVE_PROTECT_RESULT);
		// From Android 13 the receiver is registered as not exported, so only broadcasts from
		// inside the app reach it; outgoing requests are also limited to this package.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(resultReceiver, filter);
		}
	}
		
	/**
	 * Both exit paths unregister, and onDestroy does too, since the receiver is registered in
	 * onCreate.
	 */
	@Override
	public void finish() {
		unregisterResultReceiver();
		App.unregisterActivity(this);
		super.finish();
	}
	
	@Override
	public void myNoTranstionFinish() {
		unregisterResultReceiver();
		App.unregisterActivity(this);
		super.myNoTranstionFinish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back:
			finish();
			break;

		
		// Both extras are required; without either, tapping remove does nothing.
		case R.id.tv_remove:
			if (jid != null && protector != null) {
				showRemoveDialog();
			}
			break;

		case R.id.tv_buy_protect:
			openBuyProtect();
			break;
			
		// The level below 3 check repeats the button visibility rule, so the dialog never opens at
		// level 3.
		case R.id.tv_upgrade:
			if(level<3){
				showUpgradeDialog(level);
			}
			break;
			
		case R.id.settings_btn:
			// This button is shown only when the current user is the protector, as decided in
			// initViews.
			Intent tIntent=new Intent(this,AttentionSettingActivity.class);
			tIntent.putExtra("jid", jid);
			tIntent.putExtra("level", level);
			startMyActivity(tIntent);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "ProtectInfoActivity");
		setContentRes(2131428182);
		initViews();
		bindListeners();
		initReceiver();
	}

	@Override
	protected void onDestroy() {
		unregisterResultReceiver();
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// Requests on every resume, so returning from the upgrade, buy or settings screens
		// refreshes the data.
		if (jid != null && protector != null) {
			requestProtectInfo(jid, protector);
		}
		super.onResume();
	}
	
	private void initViews() {

		jid = getIntent().getStringExtra("jid");
		protector = getIntent().getStringExtra("protector");
		nick = getIntent().getStringExtra("nick");
		backButton = (ImageButton) findViewById(R.id.btn_back);
		settingsButton=(ImageButton)findViewById(R.id.settings_btn);
		settingsButton.setImageResource(2131233250);
		titleText = (TextView) findViewById(R.id.title);
		// The protector extra must be present, since equals is called on it directly. The user's
		// own view gets a fixed label plus the settings button; otherwise the nick is used and the
		// button is hidden.
		if (protector.equals(App.myVcard.getJid())) {
			showText(titleText, getString(2131626744)+getString(2131627427));
			showView(settingsButton);
		} else {
			showText(titleText, nick + getString(2131627427));
			goneView(settingsButton);
		}
		levelBackground=(RelativeLayout)findViewById(R.id.layout_bg);
		levelIcon=(ImageView)findViewById(R.id.ic_level_icon);
		levelBadge=(ImageView)findViewById(R.id.ic_level_badge);
		daysText=(TextView)findViewById(R.id.tv_days);
		rankText=(TextView)findViewById(R.id.tv_ranks);
		removeButton=(TextView)findViewById(R.id.tv_remove);
		upgradeButton=(TextView)findViewById(R.id.tv_upgrade);
		buyButton=(TextView)findViewById(R.id.tv_buy_protect);

		descText1=(TextView)findViewById(R.id.tv_desc1);
		descText2=(TextView)findViewById(R.id.tv_desc2);
		descText3=(TextView)findViewById(R.id.tv_desc3);
		descText4=(TextView)findViewById(R.id.tv_desc4);
		descText5=(TextView)findViewById(R.id.tv_desc5);
		descText6=(TextView)findViewById(R.id.tv_desc6);
		
		// This order sets which description entry each view receives: entry 0 goes to tv_desc1.
		descViews.add(descText1);
		descViews.add(descText2);
		descViews.add(descText3);
		descViews.add(descText4);
		descViews.add(descText5);
		descViews.add(descText6);
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(this);
		removeButton.setOnClickListener(this);
		upgradeButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		setViewOnclickListener(buyButton, this);
	}
	
	private void showRemoveDialog(){
		AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
		creator.setTitle(getString(2131625480));
		
		creator.setMessage(getString(2131625481));
		creator.setLeftKeyListener(new AlOnClickListener() {
			@Override
			public void onClick() {
				removeProtect(jid, protector);
			}
		});
		creator.showDialog();
	}
	
	/**
	 * Can run several times, once from finish or myNoTranstionFinish and again from onDestroy.
	 * Unregistering an already removed receiver throws, and that exception is caught here.
	 */
	private void unregisterResultReceiver() {
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * When sending is disabled it returns before the spinner shows. The task only sends the
	 * broadcast off the main thread; the answer arrives through resultReceiver.
	 */
	private void requestProtectInfo(String jid, String protector) {

		if (!App.isSendDataEnable()) {
			return;
		}
		showLoadingProgress();
		new AsyncTask<String, String, String> (){
			@Override
			protected String doInBackground(String... strings) {
				Intent intent = new Intent(Events.ACTION_REQUEST_GET_PROTECT_INFO);
				intent.setPackage(getPackageName());
				intent.putExtra("jid", jid);
				intent.putExtra("protector", protector);
				sendBroadcast(intent);
				return null;
			}
		}.execute("");

	}
	
	private void openBuyProtect(){
		Intent intent=new Intent(this, EnableProtectActivity.class);
		intent.putExtra("isBuyProtect", true);
		intent.putExtra("jid", jid);
		startMyActivity(intent);
	}
	
	private void showUpgradeDialog(int level){
    	String[] listItems = null;
		AlertDialogCreator creator;
		
		// Level 1 offers two items and level 2 offers one. Position 0 always targets level 3 and
		// position 1 targets level 2, so picking the second item at level 1 opens the upgrade to
		// 2.
		switch (level) {
		case 1:
			listItems=new String[]{getString(2131628309),getString(2131628308)};
			break;
		case 2:
			listItems=new String[]{getString(2131628309)};
			break;
		default:
			break;
		}
		// The dialog is attached to the activity that ActivityManager reports as current, not
		// necessarily this one.
		creator = AlertDialogCreator.createNoButtonWithListItemDialog(ActivityManager.getActivityManager().getCurrentActivity(), false, listItems);
		creator.setItemClickListener(new AlItemOnClickListener() {
			@Override
			public void OnClick(int position) {
				switch (position) {
				case 0:
					openUpgradeProtect(3, jid);
					break;
				case 1:
					openUpgradeProtect(2, jid);
					break;
				default:
					break;
				}
			}
		});
		creator.showDialog();
	}
	
	/**
	 * 升级孵化
	 */
	private void openUpgradeProtect(int toLevel,String jid) {
		Intent intent=new Intent(this, UpGreadeProtectActivity.class);
		intent.putExtra("jid", jid);
		intent.putExtra("level", toLevel);
		startMyActivity(intent);
	}
	
	/**
	 * 移除孵化
	 */
	private void removeProtect(String sendTo, String forPeople) {
		if (!App.isSendDataEnable()) {
			return;
		}
		showLoadingProgress();

		Intent intent = new Intent(Events.ACTION_REQUEST_REMOVE_PROTECT);
		intent.setPackage(getPackageName());
		intent.putExtra("jid", sendTo);
		intent.putExtra("protector", forPeople);
		sendBroadcast(intent);

	}
	
}
