/*
 * Title-bar screen that lists entries page by page, with a header showing a value taken from the
 * "jieYiNum" intent extra. onCreate reads the extra, builds the views and calls onLoadMore, which
 * requests a page from the list's startIndex through TalreraService. Further pages are requested
 * when the list calls onPullLoad. onJieYiListResponse appends each page to items and turns the
 * list's scroll listener on or off from the reply's more-data flag.
 */
package com.elvavan.cnmeach.branch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.view.listview.PullLoadStateListener;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreView;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.Attachment;

import java.util.ArrayList;

import net.calnovan.TalreraService;
import net.calnovan.NetResponse;

/**
 * Paged list of 20 entries per request, fetched through TalreraService.
 */
public class TaoYuanJieYiListActivity extends TitleBarActivity implements
		PullLoadStateListener {

	private final String TAG = "TaoYuanJieYiListActivity";

	private TextView headerText;

	private ArrayList items = new ArrayList();

	private JieYiAdapter listAdapter;

	private PullRefreshAndLoadMoreView listView;
	
	private String jieYiNum = "";

	/**
	 * The header text comes from formatting the header tip string with jieYiNum, and the result is
	 * stored back in jieYiNum.
	 */
	private void initViews() {
		listView = (PullRefreshAndLoadMoreView) findViewById(R.id.taoyuan_jieyi_list);
		listAdapter = new JieYiAdapter(this, items);
		listView.setAdapter(listAdapter);
		listView.initLoadMore();
		listView.setLoadStateListener(this);
		listView.setupHeader();
		listView.setOnClickListener(new ListItemClickListener(this));
		headerText = (TextView) findViewById(R.id.top_number_tips);
		jieYiNum = String.format(getString(R.string.taoyuan_jieyi_header_tips), jieYiNum);
		headerText.setText(jieYiNum);
	}

	@Override
	public void onPause4() {
		super.onPause4();
	}

	private final int PAGE_SIZE = 20;

	/**
	 * When connected, shows loading and asks for a page of 20 from the list's startIndex; with no
	 * TalreraService instance no request is sent.
	 */
	private void applyConfig() {
		if (App.isConnected()) {
			showLoading();

			if (TalreraService.instance != null) {
				TalreraService.instance.requestJieYiList(listView.startIndex + "",
						PAGE_SIZE + "");
			}
		}
	}

	@Override
	protected void setupViews(View upView) {

		super.setupViews(upView);

		setAttachment(Attachment.NON);

		setLeftImageMode(false);

		setTitleLabel(getString(R.string.taoyuan_jieyi_title_label));

		setLeftHidden(true);

		inflateCustomView(R.layout.taoyuan_jieyi_list_layout);

		initViews();

	}

	/**
	 * Offline, the list is reset instead of waiting for a reply.
	 */
	@Override
	public void onPullLoad(PullRefreshAndLoadMoreView paramPullRefreshView) {
		if (App.isConnected()) {
			applyConfig();
		} else {
			listView.reset();
		}
	}

	/**
	 * Handles only code 0: it resets the list and appends the page, enabling the scroll listener
	 * only if more data remains. Other codes just dismiss loading.
	 */
	@Override
	public void onJieYiListResponse(NetResponse response) {
		super.onJieYiListResponse(response);

		dismissLoading();

		switch (response.getCode()) {
		case 0:

			listView.reset();

			boolean hasData = response.hasMore();
			ArrayList list = (ArrayList) response.getData();
			items.addAll(list);

			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}

			listView.setScrollListenerEnabled(hasData);

			break;
		}
	}

	@Override
	protected void onLoadMore() {
		super.onLoadMore();
		applyConfig();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, TAG);
		
		// Must come before setupViews, which formats this value into the header.
		jieYiNum = getIntent().getStringExtra("jieYiNum");

		setupViews((View) null);
		onLoadMore();

	}

	@Override
	protected void onDestroy() {
		// Resources are released before the superclass teardown runs.
		releaseResources();
		super.onDestroy();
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

}
