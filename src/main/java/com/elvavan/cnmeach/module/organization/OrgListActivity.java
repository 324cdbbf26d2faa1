/*
 * Shows a paged list of recommended organizations of one type, read from the "org_type" extra,
 * which also picks the title. Each request asks for 20 items starting at loadedCount;
 * handleOrgList appends the reply, clears the list first when loadedCount is 0, then sets
 * loadedCount to the list size. Pull-to-refresh therefore resets the offset to 0 and replaces the
 * list, while load-more continues from the end.
 */
package com.elvavan.cnmeach.module.organization;

import android.os.Bundle;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.view.listview.PullRefreshAndLoadMoreNewView;

import java.util.ArrayList;

import net.dalrira.RecommendOrgInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.IQSender;

public class OrgListActivity extends TitleBarActivity implements
		PullRefreshAndLoadMoreNewView.RankViewLoadStateListener {
	private PullRefreshAndLoadMoreNewView refreshListView;
	private HotOrgListAdapter adapter;
	private final String logTag = "OrgListActivity";
	private int orgType=0;
	private ArrayList<RecommendOrgInfo> orgList=new ArrayList<RecommendOrgInfo>();
	/**
	 * Offset of the next page; it always equals orgList.size() after a successful reply.
	 */
	private int loadedCount=0;

	private void requestOrgList(){
		if(App.isSendDataEnable()){
			// After 40 items are loaded this asks for offset 40 and count 20.
			IQSender.getOrgList(orgType,loadedCount,20);
		}
	}
	private void initView(){
		refreshListView = (PullRefreshAndLoadMoreNewView)findViewById(R.id.activity_org_list_layout);
		refreshListView.updateLoadMoreState(false);
		refreshListView.disableItemClick();
		refreshListView.setLoadStateListener(this);
		refreshListView.setDivider(null);
		refreshListView.setDividerHeight(0);
		adapter=new HotOrgListAdapter(this,orgList);
		refreshListView.setAdapter(adapter);
	}
	/**
	 * The load state is ended and the progress dismissed for every code; on failure the list and
	 * offset stay unchanged.
	 */
	public void handleOrgList(ALXmppEvent event){
		super.handleOrgList(event);
		dismissLoadingProgress();
		refreshListView.onLoadCompleted();
		if(event.getResponseCode()==0){
			ArrayList<RecommendOrgInfo> infos=(ArrayList<RecommendOrgInfo>)event.getData();
			// The event's boolean decides whether load-more stays available.
			boolean hasMore=event.getBoolean();
			refreshListView.updateLoadMoreState(hasMore);
			if(loadedCount==0){
				orgList.clear();
			}
			orgList.addAll(infos);
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
			loadedCount=orgList.size();
		}

	}
	public void onActivityFinished() {
		super.onActivityFinished();
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			default:
				break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this,logTag);
		orgType=getIntent().getIntExtra("org_type",0);
		setupView(null);
		requestActivityData();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * When sending is disabled the load state is ended at once so the loading indicator does not
	 * hang.
	 */
	public void onLoadMore(PullRefreshAndLoadMoreNewView view) {
		if(App.isSendDataEnable()){
			requestOrgList();
		}else{
			refreshListView.onLoadCompleted();
		}
	}

	protected void onPause() {
		super.onPause();
	}

	public void onRefresh(PullRefreshAndLoadMoreNewView view) {
		if(App.isSendDataEnable()){
			// Resetting the offset makes the reply clear and replace the list.
			loadedCount=0;
			requestOrgList();
		}else{
			refreshListView.onLoadCompleted();
		}
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}

	protected void requestActivityData() {
		super.requestActivityData();
		showLoadingProgress();
		requestOrgList();
	}

	/**
	 * Flags 1 to 4 each set a title; any other value leaves the title unset.
	 */
	public void setTitle(int flag) {
		switch (flag){
			case 1:
				setCenterTextViewMessage(getString(2131624910));
				break;
			case 2:
				setCenterTextViewMessage(getString(2131624908));
				break;
			case 3:
				setCenterTextViewMessage(getString(2131624909));
				break;
			case 4:
				setCenterTextViewMessage(getString(2131624911));
				break;
		}
	}

	/**
	 * Relies on onCreate reading orgType before this runs, since the title is chosen from it.
	 */
	protected void setupView(View contentView) {
		super.setupView(contentView);
		setSligConfig(SligConfig.NON);
		leftUseImageButton(false);
		hideRightButton(true);
		setTitle(orgType);
		setTitleBarActivityContentView(2131427403);
		initView();
	}
}
