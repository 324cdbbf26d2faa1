/*
 * Screen that lists purchasable props of one category, either homepage decorations or chat
 * bubbles, chosen by the "type" extra. onCreate builds the list, registers a receiver and
 * broadcasts a request for the props mall list. When the notify broadcast arrives, LoadPropsTask
 * reads all stored props from the database in the background. It keeps the items of the matching
 * category and refills the list shared with DynamicAdapter. Tapping a row opens the buy screen for
 * that prop.
 */
package com.elvavan.cnmeach.module.personalitydecorate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.module.mall.PropsBuyPropActivity;
import com.bun.miitmdid.R;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.Prop;
import net.dalrira.Props;

public class HomeDynamicActivity extends TitleBarActivity implements
		android.widget.AdapterView.OnItemClickListener {
	public static final int DYNAMIC_TYPE = 0;
	public static final int BUBBLE_TYPE = 1;
	private List<Prop> propList = new ArrayList<Prop>();
	private ListView listView;
	private DynamicAdapter adapter;
	private int type;
	/**
	 * Reloads from the database whenever the mall list notify action arrives, because the request
	 * and its answer travel as broadcasts, not as a direct call.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null)
				return;
			String action = intent.getAction();
			if (action.equals(Events.NOTIFY_UI_GET_PROPS_MALL_LIST)) {
				new LoadPropsTask().execute();
			}
		}

	};

	/**
	 * Requests only when App.isSendDataEnable allows it. Otherwise no spinner shows and the list
	 * stays empty until a notify broadcast comes.
	 */
	private void initData() {
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			Intent intent = new Intent(Events.ACTION_REQUEST_GET_PROPS_MALL_LIST);
			sendBroadcast(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, HomeDynamicActivity.class.getSimpleName());
		setTitleBarActivityContentView(R.layout.activity_home_dynamic);
		leftUseImageButton(false);
		// setupViews registers the receiver, so running it before initData means the reply cannot
		// arrive before anything is listening.
		setupViews();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws if the receiver is not registered, so the call is wrapped.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes propList directly; this matches the rows because the adapter shares
		// the same list object.
		Prop prop = propList.get(position);
		Intent intent = new Intent(this, PropsBuyPropActivity.class);
		intent.putExtra("prop", prop);
		startMyActivity(intent);
	}

	@Override
	protected void registerBroadcaset() {
		super.registerBroadcaset();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_GET_PROPS_MALL_LIST);
		registerReceiver(receiver, filter);
	}

	private void setupViews() {
		Intent intent = getIntent();
		// Any type other than DYNAMIC_TYPE is treated as the bubble list.
		type = intent.getIntExtra("type", DYNAMIC_TYPE);
		if (type == DYNAMIC_TYPE) {
			setCenterTextViewMessage(R.string.info_home_dynamic);
		} else {
			setCenterTextViewMessage(R.string.info_bubble);
		}
		listView = (ListView) findViewById(R.id.dynamic_listview);
		adapter = new DynamicAdapter(this, propList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		registerBroadcaset();
	}

	/**
	 * Flattens the category groups, keeping items from HOMEPAGE groups for DYNAMIC_TYPE and from
	 * BUBBLE groups otherwise. For example, a HOMEPAGE group of 2 items and a BUBBLE group of 3
	 * give 2 items on the homepage screen.
	 */
	private List<Prop> filterProps(List<Props> maillists) {
		List<Prop> list = new ArrayList<Prop>();
		for (Props props : maillists) {
			if (type == DYNAMIC_TYPE) {
				if (props.getPropsType().equals("HOMEPAGE")) {
					list.addAll(props.getPropitems());
				}
			} else {
				if (props.getPropsType().equals("BUBBLE")) {
					list.addAll(props.getPropitems());
				}
			}
		}
		return list;
	}

	private class LoadPropsTask extends AsyncTask<Void, Void, List<Prop>> {

		@Override
		protected List<Prop> doInBackground(Void... params) {
			ArrayList<Props> allPropsList = App.dbUtil.getAllPropsList();
			return filterProps(allPropsList);
		}

		@Override
		protected void onPostExecute(List<Prop> result) {
			super.onPostExecute(result);
			// The spinner is dismissed and the adapter refreshed even when the result is null, in
			// which case the old contents stay.
			dismissLoadingProgress();
			if (result != null) {
				// Results replace the contents of the list the adapter shares.
				propList.clear();
				propList.addAll(result);
			}
			adapter.notifyDataSetChanged();
		}
	}

}
