/*
 * Shows the user's sworn group, with its name, level, progress and members, and drives one bottom
 * action. When the group has members and status "6", the action opens a gift popup for the group.
 * Otherwise it checks eligibility, broadcasts a condition request and waits on a receiver. The
 * receiver chains two replies: the condition result sets the minimum hot degree and asks for the
 * friend list. The list result filters eligible friends into App.canWithMeSworn and opens the
 * picker activity. setDatas must run before the dialog is shown, and the context must be a
 * BaseActivity for the casts used here.
 */
package com.elvavan.cnmeach.common.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.common.view.HorizontalListView2;
import com.elvavan.cnmeach.common.view.gift.GiftPopWindow;
import com.elvavan.cnmeach.module.friendliness.SelectSwornObjectActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.SwornAdapter;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.dalrira.Fellow;
import net.dalrira.Gifts;
import net.dalrira.Intimate;
import net.dalrira.MaxIntimateFriend;
import net.dalrira.MyIntimateFriend;

public class SwornDialog extends BaseDialogForMy implements
		GiftPopWindow.OnSendGiftButtonClickCallback, ALPopWindowUtils.NewPopWindowCallback {
	
	private Intimate intimate;
	private ArrayList<Fellow> fellows;
	private User user;
	private HorizontalListView2 friendList;
	private TextView hintText, nameText, levelText, tacheText, hotdegreeText;
	private ProgressBar progressBar;
	private Context context;
	/**
	 * Minimum hot degree a friend needs to be selectable. It is set from the condition reply, or
	 * 2000 when that value cannot be parsed.
	 */
	private int minHotdegree;
	private LinearLayout actionLayout, bottomLayout;
	/**
	 * Copy of the latest friend list, from which eligible fellows are picked.
	 */
	private ArrayList<Fellow> selectableFellows = new ArrayList<Fellow>();

	public SwornDialog(Context mContext, int theme) {
		super(mContext, theme);
		this.context = mContext;
	}

	public SwornDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.sworn_bottom_button:
			// Same check as in onCreate: a group with fellows and status "6" gets the gift action.
			if (intimate != null && intimate.getFellows() != null
					&& intimate.getFellows().size() != 0
					&& intimate.getStatus() != null
					&& intimate.getStatus().equals("6")) {
				ArrayList<Gifts> giftsFilter = App.dbUtil
						.loadCurGiftsListByCategory();
				ArrayList<Gifts> gifts = new ArrayList<Gifts>();
				// Keeps gifts with ids 482, 483 or 484 in the order the database returns them,
				// stopping after three.
				for (int i = 0; i < giftsFilter.size(); i++) {
					if (giftsFilter.get(i).getId().equals("482")
							|| giftsFilter.get(i).getId().equals("483")
							|| giftsFilter.get(i).getId().equals("484")) {
						gifts.add(giftsFilter.get(i));
						if(gifts.size()==3){
							break;
						}
					}
				}
				
				String wish = context.getResources().getString(2131627878);
				
				ShowGiftPopWindowsUtil.getInstance().sendSwornGift(App.ctx,
						bottomButton, gifts, 0, this, "", this, false, fellows,
						wish);
			} else {
				// An unparsable hot degree counts as 0 and is rejected by the 500 threshold.
				if (NumericUtils.parseInt(user.getHotdegree(), 0) < 500) {
					MyToastUtil.getInstance().showToastOnCenter(context.getString(2131624559));
				} else if(App.myVcard.getmSwornInfo() == null && (App.myVcard.getRelation() == null || TextUtils.isEmpty(App.myVcard.getRelation().getIntimate().getId()))){
					registerReceiver2();
					requestSwornCondition();
				} else {
					MyToastUtil.getInstance().showToastOnCenter(context.getString(2131624560));
				}
			}
			break;
		case R.id.gift_board_nav_btn:
			WebViewManager.getInstance().gotoPlayMeachActivity((BaseActivity) context, "jiebai");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131428341);
		actionLayout = (LinearLayout) findViewById(R.id.sworn_action_layout);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_right_my);
		tacheText = (TextView) findViewById(R.id.dialog_status_desc);
		progressBar = (ProgressBar) findViewById(R.id.dialog_progress);
		hotdegreeText = (TextView) findViewById(R.id.sworn_hotdegree);
		nameText = (TextView) findViewById(R.id.tv_my_simple_name_my);
		levelText = (TextView) findViewById(R.id.tv_lovee_v_my);
		friendList = (HorizontalListView2) findViewById(R.id.sworn_friend_list);
		hintText = (TextView) findViewById(R.id.sworn_hint_text);

		friendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position indexes the same fellows list the adapter shows. Only the
				// jid is set on the User passed to the profile screen.
				MaxIntimateFriend friend = intimate.getFellows().get(position);
				User user = new User();
				user.setJid(friend.getUsername());
				Intent intent = new Intent(context, NewFriendInfo.class);
				intent.putExtra("user", user);
				((BaseActivity) context).startMyActivity(intent);
				dismiss();
			}
		});
		setTvTitle(context.getString(2131628584));
		setLeftTitleButtonClickListener(this);
		setBottomOnClickListener(this);
		// With no intimate, the labels, progress and list keep their layout defaults.
		if (intimate != null) {
			nameText.setText(intimate.getName());
			levelText.setText("Lv" + intimate.getLevel());
			int progress = 0;
			if (!StringUtil.isNull(intimate.getTache())
					&& !StringUtil.isNull(intimate.getUpTache())) {
				// Percentage of tache toward upTache in long arithmetic, truncated: 30 of 120
				// gives 3000 / 120 = 25, shown beside the text 30/120.
				progress = (int) (Long.parseLong(intimate.getTache()) * 100 / Long
						.parseLong(intimate.getUpTache()));
			}
			progressBar.setProgress(progress);
			progressBar.setMax(100);
			String str = intimate.getTache() + "/" + intimate.getUpTache();
			tacheText.setText(str);
			friendList.setAdapter(new SwornAdapter(context, intimate
					.getFellows()));
		}
		// Active groups hide the hint and show the action row; everyone else sees the hint and a
		// different bottom label.
		if (intimate != null && intimate.getFellows() != null
				&& intimate.getFellows().size() != 0 && intimate.getStatus() != null
				&& intimate.getStatus().equals("6")) {
			hintText.setVisibility(View.GONE);
			actionLayout.setVisibility(View.VISIBLE);
			setBottomText(context.getString(2131627916));
		} else {
			hintText.setVisibility(View.VISIBLE);
			actionLayout.setVisibility(View.INVISIBLE);
			setBottomText(context.getString(2131628125));
		}
		// Registered on every create and removed in onDetachedFromWindow.
		registerReceiver2();

	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unregisterReceiver2();
	}

	@Override
	public void onSendGiftButtonClickCallback(Gifts mGift, boolean isSelf, boolean fromGroup) {
		// Broadcasts a gift request to the receiver chosen in the popup, tagged with this group's
		// id and with isSelf as the notice extra. Afterwards it clears the App flag that marks a
		// sworn-gift choice in progress.
		Intent intent = new Intent();
		intent.setAction(Events.ACTION_REQUEST_GIVE_GIFT_TO_USER);
		intent.putExtra("id", mGift.getId());
		intent.putExtra("jid", App.swornGiftReceiverJid);
		intent.putExtra("notice", isSelf);
		intent.putExtra("intimate", this.intimate.getId());
		try {
			Integer.parseInt(mGift.getPriceOf(App.myVcard));
		} catch (NumberFormatException e) {
			Integer.parseInt(mGift.getPrice());
		}
		context.sendBroadcast(intent);
		App.isChooiceSwornGiftTo = false;
	}
	
	@Override
	public void onPopWindowClosed() {
	}

	/**
	 * 设置金兰义正数据源
	 * 
	 * @param intimate 亲密信息
	 * @param fellows 亲密好友列表
	 * @param user 要对话的用户资料
	 */
	public void setDatas(Intimate intimate, ArrayList<Fellow> fellows, User user) {
		this.intimate = intimate;
		this.fellows = fellows;
		this.user = user;
	}
	
	private void requestSwornCondition(){
		if(App.isNetAviable()){
			// Sent only when the network is available; otherwise nothing is sent and the receiver
			// keeps waiting.
			Intent intent = new Intent(Events.ACTION_REQUEST_GET_SWORN_CONDITION);
			getContext().sendBroadcast(intent);
		}
	}

	private void registerReceiver2() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_SWORN_CONDITION_RESULT);
		filter.addAction(Events.NOTIFY_UI_GET_MY_INTICATE_FRIENDS_LIST_SUCCESS);
		getContext().registerReceiver(receiver, filter);
	}
	
	private void requestFriendList(){
		if(!App.isNetAviable()){
			return;
		}
		Intent intent = new Intent(Events.ACTION_REQUEST_GET_MY_INTICATE_FRIENDS_LIST);
		// Asks for at most 100 friends, starting from the first.
		intent.putExtra("start", 0);
		intent.putExtra("count", 100);
		getContext().sendBroadcast(intent);
	}

	private void unregisterReceiver2() {
		// Unregistering a receiver that is not registered throws. That happens here when the list
		// reply has already unregistered it before the dialog detaches, and the exception is
		// caught and printed.
		try {
			getContext().unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Events.NOTIFY_UI_SWORN_CONDITION_RESULT)) {
				// A missing code defaults to 0 and also continues the chain; any other code stops
				// it.
				int code = intent.getIntExtra("code", 0);
				if (code == 0) {
					String hotdegreeStr = intent.getStringExtra("hotdegree");
					minHotdegree = NumericUtils.parseInt(hotdegreeStr, 2000);
					requestFriendList();
				}
			} else if(action.equals(Events.NOTIFY_UI_GET_MY_INTICATE_FRIENDS_LIST_SUCCESS)){
				MyIntimateFriend friend = (MyIntimateFriend) intent.getSerializableExtra("friend");
				if (friend.getFellows().size() > 0) {
					ArrayList<Fellow> fellows = friend.getFellows();
					selectableFellows.clear();
					selectableFellows.addAll(fellows);
					App.canWithMeSworn.clear();
					ALlog.e("test 结拜条件"+minHotdegree);
					for(Fellow fellow:selectableFellows){
						// With a minimum of 2000, fellows at 2500 and 1800 keep only the first.
						// Each kept fellow is unchecked before being added.
						if(NumericUtils.parseInt(fellow.getHotdegree(), 0) >= minHotdegree){
							fellow.setChecked(false);
							App.canWithMeSworn.add(fellow);
						}
					}
				}
				// The receiver is removed and the picker opened even when the returned list is
				// empty.
				unregisterReceiver2();
				Intent intent1 = new Intent(SwornDialog.this.context, SelectSwornObjectActivity.class);
				((BaseActivity) SwornDialog.this.context).startMyActivity(intent1);
			}
		}
	};
}
