/*
 * Wraps an ExpandableListView inflated from a layout and drives paging through an
 * AbsListViewLoadMoreManager attached to that list. When the manager reports the list end, the
 * view computes the next index window from the adapter's group count, arms a 20-second timeout on
 * its handler and asks the registered RankViewLoadStateListener to fetch. Callers read
 * getStartIndex/getEndIndex for their request and call onLoadCompleted when it finishes, which
 * resets the footer, clears the refreshing flag and cancels the timeout. A placeholder view
 * replaces the list through showNoDataInfo, and showRefereshListView hides it again.
 */
package com.elvavan.cnmeach.common.view.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.loadmore.AbsListViewLoadMoreManager;
import com.elvavan.cnmeach.common.util.loadmore.OnLoadMoreListener;
import com.elvavan.cnmeach.R;

/**
 * 封装了ExpandableListView并自带LoadMore的View
 */
public class ExpandableAndLoadMoreView extends LinearLayout implements AdapterView.OnItemClickListener {
	private ExpandableListView listView;
	private BaseExpandableListAdapter adapter;
	private AbsListViewLoadMoreManager loadMoreManager;
	public static final int TYPE_USER_LIST = 1;
	public static final int TYPE_PROPS_BUY_DETAILS = 2;
	LayoutInflater layoutInflater;
	private RankViewLoadStateListener loadStateListener;
	private View headerView;
	/**
	 * Initial window, 0 to 30 by default; only setLoadIndex(true) reads it and only
	 * setInitLoadCount changes it.
	 */
	private int initStartIndex = 0;
	private int initEndIndex = 30;
	private int pageSize = 30;   // 加载更多时每页的数量
	private View noDataView;
	private ImageView noDataImage;
	private TextView noDataText;
	/**
	 * 默认加载数据起始位置
	 */
	public int startIndex = 0;
	/**
	 * 默认加载数据结束位置
	 */
	public int endIndex = 30;
	// 主要用来判断是否允许进行下拉刷新，用来防止因网络不好而导致的重复下拉
	private boolean refreshing = false;
	private boolean enableRefreshSound = true;
	// 是否还有更多的数据
	private boolean hasMoreData = false;
	private Handler handler = new Handler();
	/**
	 * Runs 20 seconds after startLoadTimeout unless cancelLoadTimeout removes it first; it ends
	 * the load through onLoadCompleted, then shows the load-timeout toast.
	 */
	private Runnable loadTimeoutRunnable = new Runnable() {
		@Override
		public void run() {
			// 超时后解除刷新、加载的状态
			onLoadCompleted();
			MyToastUtil.getInstance().showCenterToastOnCenter(App.ctx.getString(R.string.loadtimeout));
		}
	};

	
	public void setLoadStateListener(RankViewLoadStateListener listener) {
		this.loadStateListener = listener;
	}

	/**
	 * Affects only later loads: startIndex and endIndex keep their current values until
	 * setLoadIndex runs again, and pageSize sizes each load-more window.
	 */
	public void setInitLoadCount(int initStartIndex, int initEndIndex, int pageSize) {
		this.initStartIndex = initStartIndex;
		this.initEndIndex = initEndIndex;
		this.pageSize = pageSize;
	}

	public ExpandableAndLoadMoreView(Context context) {
		super(context);
		initView(context);
	}

	public ExpandableAndLoadMoreView(Context context, BaseExpandableListAdapter adapter) {
		super(context);
		this.adapter = adapter;
		initView(context);
	}

	public ExpandableAndLoadMoreView(Context context, BaseExpandableListAdapter adapter, View headerView) {
		super(context);
		this.adapter = adapter;
		this.headerView = headerView;
		initView(context);
	}

	/**
	 * Inflated from XML this leaves adapter and headerView null, so initView installs a null
	 * adapter; setAdapter must be called before any load-more, which reads the adapter's group
	 * count.
	 */
	public ExpandableAndLoadMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	public void setRequestType(int requestType) {
	}

	/**
	 * Every constructor calls this after assigning adapter and headerView, so the header is added
	 * before setAdapter as ListView expects; loadMoreListener is already set because field
	 * initializers run before the constructor body.
	 */
	private void initView(Context context) {
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.widget_expandable_and_load_more, this);
		listView = (ExpandableListView) findViewById(R.id.lv_Expandable);

		loadMoreManager = new AbsListViewLoadMoreManager(listView, App.ctx);
		loadMoreManager.setOnLoadMoreListener(loadMoreListener);
		listView.setOnItemClickListener(this);
		listView.setSelector(R.color.white);
		if (headerView != null) {
			listView.addHeaderView(headerView);
		}
		listView.setAdapter(adapter);

		noDataView = findViewById(R.id.include_nodata);
		noDataImage = (ImageView) findViewById(R.id.iv_network_blocked);
		noDataText = (TextView) findViewById(R.id.tv_no_theme_hint);
	}

	public BaseExpandableListAdapter getAdapter() {
		return adapter;
	}

	public ExpandableListView getListView() {
		return listView;
	}

	public void setAdapter(BaseExpandableListAdapter adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
	}


	public void setGroupIndicator(Drawable d) {
		listView.setGroupIndicator(d);
	}

	public void setOnGroupClickListener(ExpandableListView.OnGroupClickListener listener) {
		listView.setOnGroupClickListener(listener);
	}

	public void setOnGroupExpandListener(ExpandableListView.OnGroupExpandListener listener) {
		listView.setOnGroupExpandListener(listener);
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public boolean isEnableRefreshSound() {
		return enableRefreshSound;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	/**
	 * Re-enabling installs this view, whose onItemClick does nothing, so it does not bring back a
	 * listener given to setItemClickListener.
	 */
	public void enbaleItemClickListener(boolean enbale) {
		if (enbale) {
			listView.setOnItemClickListener(this);
		} else {
			listView.setOnItemClickListener(null);
		}
	}

	public void disableItemClick() {
		setItemClickListener(null);
	}

	public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		listView.setOnItemClickListener(itemClickListener);
	}

	public void setCacheColorHint(int color) {
		listView.setCacheColorHint(color);
	}

	/**
	 * Overrides the View method so the setting goes to the inner list only, not to this container.
	 */
	@Override
	public void setDrawingCacheEnabled(boolean enable) {
		listView.setDrawingCacheEnabled(enable);
	}

	public void setDividerHeight(int height) {
		listView.setDividerHeight(height);
	}

	public void setDivider(Drawable divider) {
		listView.setDivider(divider);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		loadMoreManager.setOnScrollListener(listener);
	}

	// 移除底部加载更多控制点
	public void removeFootView() {
		listView.removeFooterView(loadMoreManager.getFootView());
	}

	public void collapseGroup(int index) {
		listView.collapseGroup(index);
	}

	/**
	 * 设置本次加载数据的索引位置
	 *
	 * @param refresh 是否属于refresh操作
	 */
	private void setLoadIndex(boolean refresh) {
		if (refresh) {
			// 刷新的话直接设置成初始索引值，因为刷新就是重新加载刚开始的几页数据
			startIndex = initStartIndex;
			endIndex = initEndIndex;
		} else {
			//加载更多需要做些处理
			startIndex = adapter.getGroupCount();
			// Example: with 30 groups loaded and pageSize 30, a load-more gives startIndex 30 and
			// endIndex 59, an inclusive window of 30 items.
			endIndex = startIndex + pageSize - 1;
		}
	}

	/**
	 * Called by loadMoreManager when the list reaches its end; the window is computed first, so
	 * startIndex and endIndex are current even when the load is cut short.
	 */
	private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
		@Override
		public void onLoadMore() {   //加载下一页
			setLoadIndex(false);
			// hasMoreData is never assigned in this class and stays false, so this exits whenever
			// App.isSendDataEnable() is false, resetting the footer without calling the listener.
			if (!hasMoreData && !App.isSendDataEnable()) {
				// 不允许发送请求时直接结束加载
				onLoadCompleted();
				return;
			}
			// With no listener set, nothing is requested and no timeout is armed.
			if (null != loadStateListener) {
				ALlog.d("\u5df2\u5230\u5e95\u90e8\uff0c\u56de\u8c03\u901a\u77e5\u5f00\u59cb\u52a0\u8f7d\u66f4\u591a");
				// The timeout is armed before the callback so that a listener calling
				// onLoadCompleted synchronously still cancels it.
				startLoadTimeout();
				loadStateListener.onLoadMore(ExpandableAndLoadMoreView.this);
			}
		}
	};

	/**
	 * Ends any load, whether it succeeded or failed, and is also what the timeout runs;
	 * removeCallbacks with nothing pending has no effect, so a repeated call only repeats the
	 * resets.
	 */
	public void onLoadCompleted() {
		// 结束加载样式的同时，也取消了刷新状态控制的标志位
		refreshing = false;
		loadMoreManager.onLoadMoreComplete();
		cancelLoadTimeout();
	}

	/**
	 * 加载更多的时候，需要调用。
	 * 该方法只调用了加载完成的FooterView回收
	 */
	public void onLoadMoreCompleted() {
		// Leaves refreshing and the pending timeout untouched, so the timeout toast still appears
		// 20 seconds after the load started unless onLoadCompleted is also called.
		loadMoreManager.onLoadMoreComplete();
	}

	public interface RankViewLoadStateListener {
		/**
		 * 准备下拉刷新调用
		 *
		 * @param rankView 调用的控件
		 */
		void onRefresh(ExpandableAndLoadMoreView rankView);

		/**
		 * @param rankView 调用的控件
		 */
		void onLoadMore(ExpandableAndLoadMoreView rankView);
	}

	/**
	 * False detaches loadMoreListener from the manager, so reaching the list end no longer starts
	 * a request; true attaches it again.
	 */
	public void updateLoadMoreState(boolean hasMore) {
		if (hasMore) {
			loadMoreManager.setOnLoadMoreListener(loadMoreListener);
		} else {
			loadMoreManager.setOnLoadMoreListener(null);
		}
	}

	private void startLoadTimeout() {
		// Each call posts another copy of the runnable; cancelLoadTimeout removes every pending
		// copy at once.
		handler.postDelayed(loadTimeoutRunnable, 20000);
	}

	private void cancelLoadTimeout() {
		handler.removeCallbacks(loadTimeoutRunnable);
	}

	/**
	 * Hides the list and fills the placeholder; showRefereshListView changes only visibility and
	 * leaves the icon and text as they were set.
	 */
	public void showNoDataInfo(int resIcon, String str) {
		listView.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
		noDataImage.setImageResource(resIcon);
		noDataText.setText(str);
	}

	public void showRefereshListView() {
		listView.setVisibility(View.VISIBLE);
		noDataView.setVisibility(GONE);
	}
}
