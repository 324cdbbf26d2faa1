/*
 * Lists the user's chat-bubble props and lets each one be switched on or off. setupView binds the
 * views, attaches the adapter to bubbleList, registers the broadcast receiver and then asks the
 * server for the list. The list arrives as a HeadWidgetSettingListEvent and replaces bubbleList in
 * place. A row toggle in the adapter sends a broadcast request, and a successful effective-prop
 * result broadcast causes the list to be requested again. The receiver is unregistered in
 * onDestroy.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.view.BabushkaText;
import com.luck.picture.lib.R;

import java.util.ArrayList;

import net.dalrira.HeadWidgetSettingBean;
import net.dalrira.event.HeadWidgetSettingListEvent;
import net.calnovan.IQSender;

public class ChatBubbleSettingActivity extends TitleBarActivity {


	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.tv_no_content)
	BabushkaText tv_no_content;
	@BindView(R.id.ll_no_content)
	LinearLayout ll_no_content;
	private ChatBubbleRvAdapter adapter;

	/**
	 * The same instance is handed to the adapter, so showBubbles must update it in place rather
	 * than replace it.
	 */
	private ArrayList<HeadWidgetSettingBean> bubbleList = new ArrayList<>();

	private void requestBubbleList() {
		IQSender.getHeadWidgetSettingList("LIAOTIAN_QIPAO");
	}

	private void init() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new ChatBubbleRvAdapter(this, bubbleList);
		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		adapter.setOnItemClickListener(new ChatBubbleRvAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {

			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupView(null);
		enableSlidFinish(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver field is always set, but it is registered only in setupView, so onDestroy
		// assumes setupView has run.
		if(bubbleReceiver != null) {
			unregisterReceiver(bubbleReceiver);
		}
	}

	private BroadcastReceiver bubbleReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals(Events.NOTIFY_UI_SET_TITLES_RESULT)) {

			}else if(action.equals(Events.NOTIFY_UI_EFFECTIVE_PROP_RESULT)){
				// Only a true result triggers a reload; on failure the rows keep their old state,
				// which is correct because the adapter never changed them.
				boolean bool = intent.getBooleanExtra("bool", false);
				if(bool) {
					requestBubbleList();
				}
			}
		}
	};


	public void onEventMainThread(HeadWidgetSettingListEvent event) {
		// Non-zero codes are ignored, leaving the current list and empty-state view as they were.
		if(event.code == 0) {
			showBubbles(event.list);
		}
	}

	@Override
	protected void setupView(View view) {
		super.setupView(view);
		App.registerActivity(this, ChatBubbleSettingActivity.class.getSimpleName());
		setTitleBarActivityContentView(R.layout.chat_bubble_layout);
		ButterKnife.bind(this);
		setCenterTextViewMessage("气泡");
		leftUseImageButton(false);
		hideRightButton(true);
		setLeftButtonClickListener(this);
		init();
		// The receiver is registered before the first request so that results arriving early are
		// not missed.
		registerReceivers();
		requestBubbleList();
	}

	private void showBubbles(ArrayList<HeadWidgetSettingBean> list) {
		bubbleList.clear();
		bubbleList.addAll(list);
		adapter.notifyDataSetChanged();
		// An empty list hides the RecyclerView and rebuilds the grey "no bubble settings" message;
		// reset() clears earlier pieces so repeated empty results do not stack the text.
		if(bubbleList.size() > 0 ) {
			recyclerView.setVisibility(View.VISIBLE);
			ll_no_content.setVisibility(View.GONE);
		}else {
			recyclerView.setVisibility(View.GONE);
			ll_no_content.setVisibility(View.VISIBLE);
			tv_no_content.reset();
			tv_no_content.addPiece(new BabushkaText.Piece.Builder("暂时没有气泡设置哦")
					.textColor(getResources().getColor(R.color.gray03)).build());
			tv_no_content.display();
		}
	}

	private void registerReceivers() {
		IntentFilter dressupFilter = new IntentFilter();
		dressupFilter.addAction(Events.NOTIFY_UI_SET_TITLES_RESULT);
		dressupFilter.addAction(Events.NOTIFY_UI_EFFECTIVE_PROP_RESULT);
		registerReceiver(bubbleReceiver, dressupFilter);

	}
}
