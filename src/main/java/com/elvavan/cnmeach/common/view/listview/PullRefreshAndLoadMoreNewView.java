/*
 * Combines a pull-to-refresh ListView from the handmark library with an
 * AbsListViewLoadMoreManager, so one view supports both pull-down refresh and load-more paging. A
 * pull checks App.isSendDataEnable() and the refreshing flag, stamps the last-updated label,
 * resets the index window to the initial range and asks the RankViewLoadStateListener to reload.
 * Reaching the list end computes the next window from adapter.getRealCount(), arms a 20-second
 * timeout and asks the listener for the next page. Callers read getStartIndex/getEndIndex for
 * their request and call onLoadCompleted when it finishes, which stops both animations, clears the
 * refreshing flag and cancels the timeout. The mode setters switch the pull direction, and
 * showNoDataInfo swaps the list for a placeholder.
 */
package com.elvavan.cnmeach.common.view.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.NewViewAdapter;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.loadmore.AbsListViewLoadMoreManager;
import com.elvavan.cnmeach.common.util.loadmore.OnLoadMoreListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.extras.SoundPullEventListener;

public class PullRefreshAndLoadMoreNewView extends LinearLayout implements AdapterView.OnItemClickListener {
	private ListView listView;
	private NewViewAdapter adapter;
	private View headerView;
	public static final int TYPE_USER_LIST = 1;
	public static final int TYPE_PROPS_BUY_DETAILS = 2;
	/**
	 * Wrapper that owns listView; visibility, pull mode, labels and refresh state are set on it,
	 * while adapter, divider and click settings go to listView.
	 */
	public PullToRefreshListView mPullRefreshListView;
	LayoutInflater layoutInflater;
	private RankViewLoadStateListener loadStateListener;
	/**
	 * onItemClick forwards to this field, but setItemClickListener installs its listener on
	 * listView and does not write to this field.
	 */
	private AdapterView.OnItemClickListener itemClickListener;
	/**
	 * Initial window, 0 to 30 by default, restored on every pull-refresh; only setInitLoadCount
	 * changes it.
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
	private SoundPullEventListener<ListView> soundPullEventListener;
	/**
	 * Armed only on the load-more path; after 20 seconds it runs onLoadCompleted, which also ends
	 * any pull animation, and then shows the timeout toast.
	 */
	private Runnable loadTimeoutRunnable = new Runnable() {
		@Override
		public void run() {
			// 超时后解除刷新、加载的状态
			onLoadCompleted();
			MyToastUtil.getInstance().showCenterToastOnCenter(App.ctx.getString(R.string.loadtimeout));
		}
	};
	/**
	 * Built in initView around the inner listView, not around the pull wrapper.
	 */
	private AbsListViewLoadMoreManager loadMoreManager;

	public void setLoadStateListener(RankViewLoadStateListener listener) {
		this.loadStateListener = listener;
	}

	public void setInitLoadCount(int initStartIndex, int initEndIndex, int pageSize) {
		this.initStartIndex = initStartIndex;
		this.initEndIndex = initEndIndex;
		this.pageSize = pageSize;
	}

	public PullRefreshAndLoadMoreNewView(Context context) {
		super(context);
		initView(context);
	}

	public PullRefreshAndLoadMoreNewView(Context context, NewViewAdapter adapter) {
		super(context);
		this.adapter = adapter;
		initView(context);
	}

	public PullRefreshAndLoadMoreNewView(Context context, NewViewAdapter adapter, View headerView) {
		super(context);
		this.adapter = adapter;
		this.headerView = headerView;
		initView(context);
	}

	/**
	 * Inflated from XML this leaves adapter null, so setAdapter must be called before a load-more
	 * reads getRealCount().
	 */
	public PullRefreshAndLoadMoreNewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * This view is the list's initial click listener and forwards only when itemClickListener is
	 * non-null.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (itemClickListener != null) {
			itemClickListener.onItemClick(parent, view, position, id);
		}
	}

	public void enabledOtherAdapter(boolean enableData) {
	}

	public void setRequestType(int requestType) {
	}

	/**
	 * The header is added before setAdapter as ListView expects; loadMoreListener and
	 * refreshListener are field initializers, so they are already set when a constructor calls
	 * this.
	 */
	private void initView(Context context) {
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.widget_pulltorefresh_and_loadmore, this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_pl_refresh);

		mPullRefreshListView.getLoadingLayoutProxy().setRefreshingLabel(App.ctx.getString(R.string.enter_home));
		//默认下拉提示
		mPullRefreshListView.getLoadingLayoutProxy().setPullLabel(context.getString(R.string.factionActivity_pull_down));
		//释放刷新提示
		mPullRefreshListView.getLoadingLayoutProxy().setReleaseLabel(context.getString(R.string.factionActivity_release_update));

		// getRefreshableView returns the ListView inside the wrapper, and every list-level setting
		// below targets it.
		listView = mPullRefreshListView.getRefreshableView();

		loadMoreManager = new AbsListViewLoadMoreManager(listView, App.ctx);
		loadMoreManager.setOnLoadMoreListener(loadMoreListener);
		listView.setOnItemClickListener(this);
		listView.setSelector(R.drawable.transparent_bg);
		if (headerView != null) {
			listView.addHeaderView(headerView);
		}
		listView.setAdapter(adapter);

		mPullRefreshListView.setOnRefreshListener(refreshListener);

		noDataView = findViewById(R.id.include_nodata);
		noDataImage = (ImageView) findViewById(R.id.iv_network_blocked);
		noDataText = (TextView) findViewById(R.id.tv_no_theme_hint);
	}

	public NewViewAdapter getAdapter() {
		return adapter;
	}

	public ListView getListView() {
		return listView;
	}

	public void setAdapter(NewViewAdapter adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
	}

	public void setListDivider() {
		listView.setDivider(null);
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
	 * 条目点击监听开关
	 */
	public void enbaleItemClickListener(boolean enbale) {
		// True reinstalls this view as the click target, replacing any listener given to
		// setItemClickListener.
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

	/**
	 * 设置分割线高度
	 */
	public void setDividerHeight(int height) {
		listView.setDividerHeight(height);
	}

	/**
	 * 设置分割线Drawable
	 */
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
			startIndex = adapter.getRealCount();
			// Example: getRealCount() of 45 and pageSize 20 give startIndex 45 and endIndex 64, an
			// inclusive window of 20 items.
			endIndex = startIndex + pageSize - 1;
		}
	}

	//滑到底部加载更多
	private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
		// Called by loadMoreManager at the list end; the window is read from the adapter before
		// any check, so an adapter must be set.
		@Override
		public void onLoadMore() {   //加载下一页
			setLoadIndex(false);
			// hasMoreData is never assigned in this class and stays false, so this exits whenever
			// App.isSendDataEnable() is false.
			if (!hasMoreData && !App.isSendDataEnable()) {
				// 不允许发送请求时直接结束加载
				onLoadCompleted();
				return;
			}
			if (null != loadStateListener) {
				ALlog.d("\u5df2\u5230\u5e95\u90e8\uff0c\u56de\u8c03\u901a\u77e5\u5f00\u59cb\u52a0\u8f7d\u66f4\u591a");
				// Armed before the callback so that a synchronous onLoadCompleted inside it
				// cancels the timeout.
				startLoadTimeout();
				loadStateListener.onLoadMore(PullRefreshAndLoadMoreNewView.this);
			}
		}
	};

	//下拉刷新
	private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// This is checked before the refreshing flag, so with sending disabled the pull
			// animation ends and refreshing is cleared through onLoadCompleted.
			if (!hasMoreData && !App.isSendDataEnable()) {
				// 不允许发送请求时直接结束加载
				onLoadCompleted();
				return;
			}
			// A second pull during an outstanding refresh returns without calling
			// onRefreshComplete; this path arms no timeout, so refreshing stays true, and every
			// pull is ignored, until onLoadCompleted runs.
			if (refreshing) {
				// 防止卡住了
				ALlog.d("\u5361\u4f4f\u4e86");
				return;
			}
			refreshing = true; // 防止卡住了

			// Formats the current time with date and time, both abbreviated, as the pull header's
			// last-updated label.
			String label = DateUtils.formatDateTime(App.ctx, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

			// Resets the window to initStartIndex through initEndIndex, 0 to 30 by default.
			setLoadIndex(true);
			if (null != loadStateListener) {
				ALlog.d("\u6267\u884c\u4e0b\u62c9\u5237\u65b0\uff0c\u56de\u8c03\u901a\u77e5\u5f00\u59cb\u91cd\u65b0\u52a0\u8f7d");
				loadStateListener.onRefresh(PullRefreshAndLoadMoreNewView.this);
			}
		}
	};

	//设置拉动提示文字
	public void setPullLabel(String str) {
		mPullRefreshListView.getLoadingLayoutProxy().setPullLabel(str);
	}

	/**
	 * Ends whichever of refresh or load-more is active; removeCallbacks with nothing pending has
	 * no effect, so an extra call only repeats the resets.
	 */
	public void onLoadCompleted() {
		// 取消刷新样式的同时，也取消了刷新状态控制的标志位
		refreshing = false;
		loadMoreManager.onLoadMoreComplete();
		mPullRefreshListView.onRefreshComplete();
		cancelLoadTimeout();
	}

	/**
	 * Stops only the pull animation: refreshing stays true, so later pulls are ignored until
	 * onLoadCompleted runs.
	 */
	public void onRefreshCompleted() {
		mPullRefreshListView.onRefreshComplete();
	}

	/**
	 * 该方法只调用了加载完成的FooterView回收
	 */
	public void onLoadMoreCompleted() {     // 加载更多
		// Leaves refreshing and any pending timeout untouched, so the timeout toast can still
		// appear unless onLoadCompleted is called.
		loadMoreManager.onLoadMoreComplete();
	}

	//加载状态监听器
	public interface RankViewLoadStateListener {
		/**
		 * 准备下拉刷新
		 *
		 * @param rankView 控件
		 */
		void onRefresh(PullRefreshAndLoadMoreNewView rankView);

		/**
		 * 准备加载更多
		 *
		 * @param rankView 控件
		 */
		void onLoadMore(PullRefreshAndLoadMoreNewView rankView);
	}

	/**
	 * 是否允许进行LoadMore的监听
	 */
	public void updateLoadMoreState(boolean enable) {
		// False detaches loadMoreListener, so reaching the list end no longer calls onLoadMore;
		// true attaches it again.
		if (enable) {
			loadMoreManager.setOnLoadMoreListener(loadMoreListener);
		} else {
			loadMoreManager.setOnLoadMoreListener(null);
		}
	}

	/**
	 * Called only from setEnableRefreshSound, so the initial enableRefreshSound value of true does
	 * not reach the pull view until that setter runs.
	 */
	private void setupRefreshSoundListener(boolean enableRefreshSound) {
		if (enableRefreshSound) {
			mPullRefreshListView.setOnPullEventListener(soundPullEventListener);
		} else {
			mPullRefreshListView.setOnPullEventListener(null);
		}
	}

	/**
	 * 手动调用下拉刷新的样式、动画
	 */
	public void autoRefresh() {
		mPullRefreshListView.setRefreshing();
	}

	/**
	 * 禁用下拉刷新
	 */
	public void disablePullRefresh() {
		// DISABLED turns off pulling in both directions, so gestures no longer reach
		// refreshListener.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	/**
	 * 启用下拉刷新
	 */
	public void enablePullRefresh() {
		// Restores the pull-down gesture at the top of the list.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	/**
	 * 启用上拉刷新
	 */
	public void enablePullEndRefresh() {
		// Moves the gesture to the bottom of the list; it still reaches refreshListener, which
		// resets the window to the initial range.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
	}

	public void setEnableRefreshSound(boolean enableRefreshSound) {
		this.enableRefreshSound = enableRefreshSound;
		setupRefreshSoundListener(enableRefreshSound);
	}

	// 给定超时回调，防止卡住
	private void startLoadTimeout() {
		// Each call posts another copy; cancelLoadTimeout removes all pending copies at once.
		handler.postDelayed(loadTimeoutRunnable, 20000);
	}

	private void cancelLoadTimeout() {
		handler.removeCallbacks(loadTimeoutRunnable);
	}

	/**
	 * Hides the whole pull wrapper rather than only listView, so the pull header is hidden as
	 * well.
	 */
	public void showNoDataInfo(int resIcon, String str) {
		mPullRefreshListView.setVisibility(GONE);
		noDataView.setVisibility(VISIBLE);
		noDataImage.setImageResource(resIcon);
		noDataText.setText(str);
	}

	/**
	 * Makes both the inner list and its wrapper visible, which also undoes hiding listView
	 * directly.
	 */
	public void showRefereshListView() {
		listView.setVisibility(VISIBLE);
		mPullRefreshListView.setVisibility(VISIBLE);
		noDataView.setVisibility(GONE);
	}
}
