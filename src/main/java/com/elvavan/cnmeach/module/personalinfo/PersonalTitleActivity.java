/*
 * Lists the user's titles, read from the titles3 map of App.myVcard. setupView builds the title
 * bar, finds the ListView, registers a receiver for Events.NOTIFY_UI_SET_TITLES_RESULT and loads
 * once. Each such broadcast loads the list again, and onDestroy unregisters the receiver.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import net.dalrira.CustTitles;

public class PersonalTitleActivity extends TitleBarActivity {

	private ListView listView;
	/**
	 * loadTitles clears and refills this same list object, and any adapter built here holds that
	 * same list.
	 */
	private ArrayList<CustTitles> titleList = new ArrayList<CustTitles>();
	private PersonalTitleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupView(null);

		enableSlidFinish(true);
	}

	@Override
	protected void setupView(View view) {
		super.setupView(view);
		App.registerActivity(this, PersonalTitleActivity.class.getSimpleName());
		setTitleBarActivityContentView(R.layout.personal_title);
		setCenterTextViewMessage(R.string.personal_title);
		leftUseImageButton(false);
		hideRightButton(true);
		setLeftButtonClickListener(this);
		initListView();
		initPlaceholder();


		registerTitleReceiver();
		loadTitles();

	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.listview);
	}

	private void initPlaceholder() {

	}

	private BroadcastReceiver titleReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Events.NOTIFY_UI_SET_TITLES_RESULT)) {
				loadTitles();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in setupView; unregistering a receiver that was never
		// registered throws IllegalArgumentException, so setupView must have run first.
		if (titleReceiver != null)
			unregisterReceiver(titleReceiver);
	}

	private void registerTitleReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Events.NOTIFY_UI_SET_TITLES_RESULT);
		registerReceiver(titleReceiver, intentFilter);
	}

	private void loadTitles() {
		titleList.clear();
		CustTitles custTitles;
		String id;
		// One iterator is stepped size() times over the key set. Each key is written into its
		// CustTitles with setId, and values are cast to CustTitles, so any other value type
		// throws.
		Set<String> t = App.myVcard.getTitles3().keySet();
		Iterator<String> iterator = t.iterator();
		for (int i = 0; i < t.size(); i++) {
			id = iterator.next();
			custTitles = (CustTitles) App.myVcard.getTitles3().get(id);
			custTitles.setId(id);
			titleList.add(custTitles);
		}
		// With an empty map the list is left empty and only an existing adapter is notified, so
		// old rows go away. Otherwise a new adapter is built and set on every load.
		if (titleList == null || titleList.size() == 0) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			return;
		}
		adapter = new PersonalTitleAdapter(this, titleList);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}
}
