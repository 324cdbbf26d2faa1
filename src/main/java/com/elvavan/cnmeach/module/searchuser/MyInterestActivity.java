/*
 * Lets the user check interests from a list fetched by broadcast and hands the checked ones back
 * to the caller. onCreate registers interestReceiver, sends the list request and builds an adapter
 * over the still-empty interestList. The reply fills that list, and initData then rebuilds the
 * adapter. Item taps flip a row's checkbox, adjust selectedCount and write the checked flag into
 * the adapter's getIsSelected map, which returnResult later scans.
 */
package com.elvavan.cnmeach.module.searchuser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.searchuser.entity.Interest;
import com.elvavan.cnmeach.module.searchuser.entity.MyInterestViewHolder;

import java.util.ArrayList;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

public class MyInterestActivity extends TitleBarActivity {

	private ImageButton backButton;
	private ListView interestListView;
	private ImageButton selectButton;
	private ImageButton confirmButton;
	private int interestType;
	private ImageView messageHintView;

	private final String tag = "MyInterestActivity";
	private ArrayList<Interest> interestList = new ArrayList<Interest>();
	private ArrayList<Interest> selectedInterests = new ArrayList<Interest>();
	private MyInterestAadapter interestAdapter = null;
	/**
	 * Counts rows checked by taps on this screen. It starts at 0 and is not seeded from items that
	 * arrive already checked; it drives only the button visibility and images.
	 */
	private int selectedCount = 0;

	/**
	 * Back only closes the screen. Every other handled button, including the select-all one, first
	 * returns the checked interests through returnResult and then closes.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.navigation_back:
					finish();
					break;
				case R.id.back_save_button:
				case R.id.finish_button:
				case R.id.title_button3:
				case R.id.select_all_button:
					returnResult();
					finish();
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, tag);
		setTitleBarActivityContentView(R.layout.activity_my_interest);
		hideTitleBar();
		initViews();
		registerInterestReceiver();
		requestInterestList();
		initData();
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws if the receiver is no longer registered, which is the case
		// when finish has already unregistered it; the catch absorbs that.
		try {
			unregisterReceiver(interestReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void initData() {
		interestType = getIntent().getIntExtra("interest", -1);
		// A new adapter is built on every call, so the call after the reply replaces the empty one
		// built in onCreate.
		interestAdapter = new MyInterestAadapter(interestList, handler, interestType, this);
		interestListView.setAdapter(interestAdapter);
		dismissLoadingProgress();
		// Outside the 121920 mode the select button is always visible. In that mode it appears
		// only while selectedCount is above 0 (see itemClickListener).
		if (interestType != 121920) {
			selectButton.setVisibility(View.VISIBLE);
			confirmButton.setBackgroundResource(R.drawable.btn_title_def);
		}
	}

	@Override
	public void finish() {
		try {
			unregisterReceiver(interestReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.finish();
	}

	@Override
	public void handleShowNewMessageAnimation(ALXmppEvent event) {
		super.handleShowNewMessageAnimation(event);
		if (event.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
			DataUtils.setNewMessageHintAnim(this, messageHintView);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		setupView(findViewById(R.id.myinterest_root));
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private BroadcastReceiver interestReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent data) {
			String action = data.getAction();
			dismissLoadingProgress();
			if (action.equals(Events.NOTIFY_UI_THE_USER_INTEREST_LIST)) {
				interestList.clear();
				@SuppressWarnings("unchecked")
				ArrayList<Interest> list = (ArrayList<Interest>) data.getSerializableExtra("list");
				// In the 121920 mode every incoming item starts unchecked, which matches
				// selectedCount starting at 0.
				if (interestType == 121920) {
					for (Interest interest : list) {
						if (interest.isChecked()) {
							interest.setChecked(false);
						}
					}
				}

				// An empty list leaves interestList cleared and skips initData, so the screen
				// shows no rows.
				if (list != null && list.size() > 0) {
					interestList.addAll(list);
					// Caches the first non-empty list for the whole app. App.interestList is
					// filled only while it is non-null and empty, so later replies never overwrite
					// it.
					if(App.interestList != null && App.interestList.size() == 0){
						App.interestList.addAll(list);
					}
					initData();
				}
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			MyInterestViewHolder holder = (MyInterestViewHolder) v.getTag();
			holder.interest_state.toggle();

			// Example: checking two rows gives 2, and unchecking one leaves 1. In the 121920 mode
			// the select button stays visible until the count returns to 0.
			if (holder.interest_state.isChecked()) {
				selectedCount++;
			} else {
				selectedCount--;
			}

			if (selectedCount > 0) {
				if (interestType == 121920) {
					selectButton.setVisibility(View.VISIBLE);
					confirmButton.setBackgroundResource(R.drawable.btn_title_def);
				}
			} else {
				if (interestType == 121920) {
					selectButton.setVisibility(View.GONE);
					confirmButton.setBackgroundResource(R.drawable.button_ensure);
				}
			}
			// The map is keyed by row position. Writing the flag here is what collectSelected sees
			// later.
			Interest interest = (Interest) interestAdapter.getIsSelected().get(position);
			interest.setChecked(holder.interest_state.isChecked());
			interestAdapter.getIsSelected().put(position, interest);

			if (selectedCount == 0) {
				selectButton.setImageResource(R.drawable.btn_select_all_def);
			} else {
				selectButton.setImageResource(R.drawable.btn_deselect_all_def);
			}
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	private void registerInterestReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_THE_USER_INTEREST_LIST);
		registerReceiver(interestReceiver, filter);
	}

	/**
	 * Reads keys 0 to size-1 of the adapter's map, so it expects one entry per position with no
	 * gaps. With no adapter the result stays empty.
	 */
	private void collectSelected() {
		selectedInterests.clear();
		if (interestAdapter != null) {
			for (int i = 0; i < interestAdapter.getIsSelected().size(); i++) {
				Interest interest = (Interest) interestAdapter.getIsSelected().get(i);
				if (interest.isChecked()) {
					selectedInterests.add(interest);
				}
			}
		}
	}

	private void initViews() {
		messageHintView = (ImageView) findViewById(R.id.message_sign);
		interestListView = (ListView) findViewById(R.id.interests_list);
		backButton = (ImageButton) findViewById(R.id.navigation_back);
		selectButton = (ImageButton) findViewById(R.id.select_all_button);
		confirmButton = (ImageButton) findViewById(R.id.title_button3);

		backButton.setOnClickListener(clickListener);
		selectButton.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);

		interestListView.setOnItemClickListener(itemClickListener);

		if (selectedCount == 0) {
			selectButton.setImageResource(R.drawable.btn_select_all_def);
		} else {
			selectButton.setImageResource(R.drawable.btn_deselect_all_def);
		}
	}

	/**
	 * When sending is disabled it returns before showing progress, so no reply comes and the list
	 * stays empty.
	 */
	private void requestInterestList() {
		if (!App.isSendDataEnable()) {
			return;
		}
		showLoadingProgress();
		sendBroadcast(new Intent(Events.ACTION_REQUEST_GET_USER_INTEREST_LIST));
	}

	/**
	 * In the 121920 mode, result code 72 only hands the list back. Otherwise code 75 is set, the
	 * same list replaces the interests on App.myVcard, the vcard is saved through AccountManager,
	 * and a set-interest broadcast is sent.
	 */
	private void returnResult() {
		Intent intent = new Intent();
		collectSelected();
		intent.putExtra("list", selectedInterests);
		if (interestType == 121920) {
			setResult(72, intent);
		} else {
			setResult(75, intent);
			if (selectedInterests != null) {
				App.myVcard.setInterests(selectedInterests);
				AccountManager.saveMyVcard(App.myVcard);
				sendBroadcast(new Intent(Events.ACTION_REQUEST_SET_MY_INTERST));
			}
		}
	}
}
