/*
 * Shows the full JieYiInfo list with a count passed in by the calling screen. onCreate reads the
 * "jieYiNum" extra, then calls setupView to build the views, then calls requestActivityData, which
 * asks the XMPP adapter for a page of 20 at the pull view's startIndex. Each successful reply in
 * handleGetLiTangJieYiRankInfo appends to jieYiList, which MyListAdapter renders directly, and the
 * reply's flag turns load-more on or off. Pull-to-refresh empties the list and resets the offset
 * before it requests again.
 */
package com.elvavan.cnmeach.module.auditorium;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.NewViewAdapter;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.view.NewTitleView;
import com.elvavan.cnmeach.common.view.listview.PullRefreshAndLoadMoreView;

import java.util.ArrayList;

import net.dalrira.JieYiInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.TalreraService;
import net.calnovan.XmppAdapter;

public class TaoYuanJieYiListActivity extends TitleBarActivity implements PullRefreshAndLoadMoreView.RankViewLoadStateListener {
	private final String tag = TaoYuanJieYiListActivity.class.getSimpleName();
	private PullRefreshAndLoadMoreView pullRefreshView;
	/**
	 * MyListAdapter holds this same list object, so appending here and calling
	 * notifyDataSetChanged updates the rows.
	 */
	private ArrayList<JieYiInfo> jieYiList = new ArrayList<JieYiInfo>();
	private MyListAdapter adapter;
	/**
	 * onCreate overwrites this with the extra before setupView runs, and initViews then replaces
	 * it with the formatted text.
	 */
	private String jieYiNum="";
	private NewTitleView titleView;
	private TextView jieYiNumText;

	@Override
	protected void setupView(View contentView) {
		super.setupView(contentView);
		setSligConfig(SligConfig.NON);
		setTitleBarActivityContentView(R.layout.activity_tiaoyuan_jieyi_list);
		hideTitleBar();
		initViews();
	}

	private void initViews() {
		titleView=(NewTitleView)findViewById(R.id.title_view);
		titleView.setTitleText(R.string.tao_yuan_jie_yi);
		titleView.setTitleBackground(R.color.new_title_bg);
		titleView.setBackOnListener(view -> finish());
		pullRefreshView = (PullRefreshAndLoadMoreView) findViewById(R.id.refresh_view_play_detail);
		adapter = new MyListAdapter(jieYiList);
		pullRefreshView.setAdapter(adapter);
		pullRefreshView.disableItemClick();
		pullRefreshView.setLoadStateListener(this);
		pullRefreshView.setListBackgroundNull();
		pullRefreshView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			}
		});
		jieYiNumText=(TextView)findViewById(R.id.jieyi_num_tv);
		// The formatted text replaces the raw count passed in by the caller
		jieYiNum = String.format(getString(R.string.jieyi_num),jieYiNum);
		jieYiNumText.setText(jieYiNum);
		}

	private void requestRankList(){
		 if (App.isSendDataEnable()){
		 	showLoadingProgress();
		 	XmppAdapter adapter = TalreraService.adapter;
		 	if (adapter != null) {
		 		// The offset comes from the list view's own startIndex, which onRefresh resets to
		 		// 0. The page size is 20.
		 		adapter.xmppJieYiRankList(pullRefreshView.startIndex+"","20");
			}
		 }
	}

	@Override
	public void handleGetLiTangJieYiRankInfo(ALXmppEvent event) {
		super.handleGetLiTangJieYiRankInfo(event);
		dismissLoadingProgress();
		if (event.getResponseCode()==0){
        pullRefreshView.onLoadCompleted();
        // The reply's flag decides whether load-more stays available; it is applied after the rows
        // are updated.
        boolean load = event.getBoolean();
        ArrayList<JieYiInfo> list =(ArrayList<JieYiInfo> ) event.getData();
		// Each reply is appended. onRefresh clears the list first.
		if (list != null) {
			jieYiList.addAll(list);
		}
		if (adapter!=null){
		adapter.notifyDataSetChanged();
		}
          pullRefreshView.updateLoadMoreState(load);
		}
	}



	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			default:
				break;
		}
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

	@Override
	public void onActivityFinished() {
		super.onActivityFinished();
	}

	@Override
	protected void onDestroy() {
		// The bitmap drawable is released before the base class's own onDestroy runs.
		destroyBitmapDrawable();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, TaoYuanJieYiListActivity.class.getSimpleName());
		// This must come before setupView, because initViews formats this value into the count
		// text.
		jieYiNum =getIntent().getStringExtra("jieYiNum");
		setupView(null);
		// This runs after setupView, so pullRefreshView and adapter exist when the first reply
		// arrives.
		requestActivityData();
	}

	@Override
	protected void requestActivityData() {
		super.requestActivityData();
		requestRankList();
	}

	@Override
	public void onRefresh(PullRefreshAndLoadMoreView view) {
		if(App.isSendDataEnable()){
			// Emptying the list and notifying right away clears the rows on screen before the new
			// first page is appended.
			jieYiList.clear();
			if (adapter!=null){
			adapter.notifyDataSetChanged();
			}
			// The offset lives on the list view, and requestRankList reads it from there.
			pullRefreshView.startIndex = 0;
			requestRankList();
		}else{
			pullRefreshView.onLoadCompleted();
		}
	}

	@Override
	public void onLoadMore(PullRefreshAndLoadMoreView view) {
		if(App.isSendDataEnable()){
			requestRankList();
		}else{
			pullRefreshView.onLoadCompleted();
		}
	}

	/**
	 * This adapter renders rows straight from the activity's list, with each row showing a date, a
	 * description and a nickname string.
	 */
	private class MyListAdapter extends NewViewAdapter {

		private ArrayList<JieYiInfo> dataList;

		public MyListAdapter(ArrayList<JieYiInfo> dataList) {
			this.dataList = dataList;
			initDefaultBitmap();
		}

		@Override
		public int getCount() {
			// getCount and getRealCount both report the list size.
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public int getRealCount() {
			return dataList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when no recycled view is offered; otherwise its cached
			// ViewHolder is reused.
			if (convertView == null) {
				convertView = App.layoutinflater.inflate(R.layout.activity_jieyi_item, null);
				holder = new ViewHolder();
				holder.jieyi_date_txt = (TextView) convertView.findViewById(R.id.tv_jieyi_date_item);
				holder.jieyi_content_txt = (TextView) convertView.findViewById(R.id.tv_jieyi_content_item);
				holder.point_img = (ImageView) convertView.findViewById(R.id.jieyi_pic);
				holder.nick_list_txt = (TextView) convertView.findViewById(R.id.tv_nick_list);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			JieYiInfo info = dataList.get(position);
			// The row text comes straight from the JieYiInfo fields dateLine, desc and nickS.
			holder.jieyi_date_txt.setText(info.dateLine);
			holder.jieyi_content_txt.setText(info.desc);
			holder.nick_list_txt.setText(info.nickS);
			return convertView;
		}

		@Override
		public void clear() {
			// Because dataList is the activity's jieYiList, clear also empties the activity's list
			// before dropping the reference.
			if (dataList != null) {
				dataList.clear();
				dataList = null;
			}
		}
	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is inflated.
	 */
	private class ViewHolder {
		public TextView jieyi_date_txt, jieyi_content_txt, nick_list_txt;
		public ImageView point_img;
	}
}
