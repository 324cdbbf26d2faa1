/*
 * Shows a list of appraise items for the user whose "jid" is passed in. initViews builds the
 * adapter over items, adds a load-more footer, registers a receiver for the APPRAISE_RESULT and
 * APPRAISE_UPDATE broadcasts and then sends message 0 to handler to start loading. The handlers,
 * the receiver and the listeners are separate classes that are each given this activity. Both
 * finish and cleanup unregister the receiver inside a try/catch, so running both does not fail.
 * The page is registered with App under pageTag and reported to the page monitor in onStop and
 * onDestroy.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.AppraiseAdapter;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.newpack.view.dialog.ListDialog;
import com.elvavan.cnmeach.util.ConfirmDialog;
import com.elvavan.cnmeach.util.StringUtils;
import net.dalrira.AppraiseItem;
import net.dalrira.BroadcastActions;

import java.util.ArrayList;

public class AppraiseInfo extends TitleBarActivity {

	/**
	 * One tag is shared by App.registerPage, the page monitor and the adapter.
	 */
	static String pageTag = "AppraiseInfo";

	/**
	 * Static reference that is set in onCreate and cleared in both finish and cleanup.
	 */
	public static AppraiseInfo instance;
	String jid;
	ArrayList<AppraiseItem> items = new ArrayList<AppraiseItem>();
	AppraiseAdapter adapter;

	/**
	 * Current page number, starting at 0.
	 */
	int page = 0;
	private boolean isShow = true;
	int pageSize = 19;
	int pageSizeLimit = 19;
	TextView headerText;
	private TextView subHeaderText;
	ListView listView;
	View footerView;
	RelativeLayout footerLayout;
	Button footerButton;
	private final int limit = 10000;
	ALIapJumpUtils iapJumpUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		App.registerPage(this, pageTag);
		setContentLayout(R.layout.appraise_info);
		jid = getIntent().getStringExtra("jid");
		// Defaults to true. When false, long-clicking an item opens no options.
		isShow = getIntent().getBooleanExtra("ishow", true);
		iapJumpUtils = new ALIapJumpUtils(this);
		initViews();
	}

	@Override
	protected void onResume() {
		// attachView is given the back button before super.onResume().
		attachView(findViewById(R.id.left_btn));
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes any loading indicator once the page leaves the screen.
		dismissLoading();
		// false reports a stop, while onDestroy reports true for destruction.
		App.getApp(this).getPageMonitor().notifyPageStopped(false, pageTag);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.getApp(this).getPageMonitor().notifyPageStopped(true, pageTag);
	}

	@Override
	public void finish() {
		instance = null;
		// unregisterReceiver throws when the receiver is no longer registered. The catch keeps the
		// second of finish and cleanup from failing.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	@Override
	public void cleanup() {
		super.cleanup();
		instance = null;
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.left_btn:
			finish();
			break;

		default:
			break;
		}
	}

	Handler handler = new AppraiseRefreshHandler(this);

	private void initViews() {
		findViewById(R.id.left_btn).setOnClickListener(this);
		showRightButton(false);
		setTitleBarMode(TitleBarMode.NON);
		showBackButton(true);
		setTitleText(R.string.appraise_title);
		headerText = (TextView) findViewById(R.id.header_text);
		subHeaderText = (TextView) findViewById(R.id.sub_header_text);
		listView = (ListView) findViewById(R.id.appraise_list);
		adapter = new AppraiseAdapter(items, this, isShow, itemHandler);
		adapter.setPageTag(pageTag);
		// The footer is added before setAdapter, which is the order ListView needs on older
		// platform versions.
		initFooterView();
		listView.setAdapter(adapter);
		registerActions();
		// Both branches set the same divider; isShow only decides whether the long-click options
		// are attached.
		if (isShow) {
			listView.setOnItemLongClickListener(longClickListener);
			listView.setDivider(getResources().getDrawable(
					R.drawable.friend_gallery_separator_line));
		} else {
			listView.setDivider(getResources().getDrawable(
					R.drawable.friend_gallery_separator_line));
		}

		// Message 0 starts the first load once the views, adapter and receiver are ready.
		handler.sendEmptyMessage(0);

	}

	private void registerActions() {
		IntentFilter filter = new IntentFilter(BroadcastActions.APPRAISE_RESULT);
		filter.addAction(BroadcastActions.APPRAISE_UPDATE);
		registerReceiver(receiver, filter);
	}

	private void initFooterView() {
		// Inflated with no parent, then added as the list footer. The load-more row inside it
		// starts hidden.
		footerView = App.inflater.inflate(
				R.layout.appraise_list_footer_layout, null);
		footerLayout = (RelativeLayout) footerView
				.findViewById(R.id.load_more);
		footerButton = (Button) footerView.findViewById(R.id.more);
		listView.addFooterView(footerView);
		footerLayout.setVisibility(View.GONE);
		footerButton.setOnClickListener(new AppraiseFooterClickListener(this));
	}

	private BroadcastReceiver receiver = new AppraiseUpdateReceiver(this);

	private AdapterView.OnItemLongClickListener longClickListener = new AppraiseLongClickListener(this);

	private Handler itemHandler = new AppraiseItemHandler(this);

	/**
	 * Offers copy and report for the long-clicked item. Items with empty content get no dialog.
	 * App.useNewDialogStyle picks either a ConfirmDialog or a ListDialog, and both get the item's
	 * content.
	 */
	private void showOptionsDialog(int position) {
		// position is used directly as an index into items.
		AppraiseItem item = items.get(position);
		final String body = item.getContent();
		if (StringUtils.isEmpty(body)) {
			return;
		}
		String[] optionList = new String[] { getString(R.string.string_copy),
				getString(R.string.string_report) };
		if (!App.useNewDialogStyle) {
			confirmDialog = new ConfirmDialog(this, true, false, "",
					optionList, false);
			confirmDialog.setOnItemClickListener(new AppraiseOptionListener(this, body));
			confirmDialog.show();
		} else {
			ListDialog dialog = ListDialog.create(this, false, optionList);
			dialog.setCancelable(true);
			dialog.setOnItemClickListener(new AppraiseOptionClickListener(this, body));
			dialog.show();

		}
	}

	/**
	 * Removes every item whose id is empty, in place, and returns the same list. After each
	 * removal i steps back by one, so the item that shifted into slot i is checked too. For ids
	 * ["a","","","b"], i=1 removes the first empty and drops back to 0, the next pass at 1 removes
	 * the second empty, and ["a","b"] remains.
	 */
	private ArrayList removeEmptyItems(ArrayList temp) {
		for (int i = 0; i < temp.size(); i++) {
			AppraiseItem item = (AppraiseItem) temp.get(i);
			if (StringUtils.isEmpty(item.getId())) {
				temp.remove(i);
				i--;
			}
		}
		return temp;
	}
}
