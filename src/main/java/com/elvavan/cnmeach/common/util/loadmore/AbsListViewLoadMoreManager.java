/*
 * Adds infinite scroll to a ListView or GridView. It sets itself as the view's scroll listener,
 * passes every event on to an optional external listener, and calls the OnLoadMoreListener when
 * the last item comes into view during a scroll. The loading flag blocks further requests until
 * the caller calls onLoadMoreComplete. It also pauses the shared image loader while the list is
 * moving and resumes it when the list stops.
 */
package com.elvavan.cnmeach.common.util.loadmore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.R;

public class AbsListViewLoadMoreManager implements OnScrollListener {
    private RelativeLayout footView;
    /**
     * 进度条对象
     */
    private ProgressBar progressBar;
    /**
     * 是否正在加载
     */
    private boolean loading = false;
    private LayoutInflater layoutInflater;
    /**
     * 加载更多时候的监听器
     */
    private OnLoadMoreListener loadMoreListener;
    /**
     * 外部设置的滚动监听器
     */
    private OnScrollListener externalScrollListener;

    /**
     * Starts at 0, which is SCROLL_STATE_IDLE, so no load fires until the user has begun to
     * scroll.
     */
    private int scrollState;

    /**
     * 可以构造方法里面传如ListView或者GridView，都可以
     *
     * @param absListView
     * @param context
     */
    public AbsListViewLoadMoreManager(AbsListView absListView, Context context) {
        initViews(context, absListView);
    }

    /**
     * 初始化界面显示
     *
     * @param context
     * @param absListView
     */
    private void initViews(Context context, AbsListView absListView) {
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 初始化底部正在加载界面
        footView = (RelativeLayout) layoutInflater.inflate(
                R.layout.layout_progressbar_footview, null);
        progressBar = (ProgressBar) footView
                .findViewById(R.id.layout_progressbar_footview_progressbar);
        // This replaces any scroll listener already on the view, so other listeners must be passed
        // through setOnScrollListener.
        absListView.setOnScrollListener(this);
        // Only ListView supports footer views, so a GridView caller must place getFootView()
        // itself.
        if (absListView instanceof ListView) {
            ((ListView) absListView).addFooterView(footView);
        }
    }

    /**
     * 获取底部正在加载界面
     */
    public View getFootView() {
        return footView;
    }

    /**
     * Calling this directly does not set loading, so it does not block the request that onScroll
     * would send.
     */
    public void onLoadMore() {
        progressBar.setVisibility(View.VISIBLE);
        if (null != loadMoreListener) {
            loadMoreListener.onLoadMore();
        }

    }

    /**
     * The owner must call this when a page has loaded. Until then loading stays true and no
     * further pages are requested.
     */
    public void onLoadMoreComplete() {
        loading = false;
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (null != externalScrollListener) {
            externalScrollListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }
        if (null == loadMoreListener) {
            return;
        }
        // When every item fits on screen there is nothing left to scroll to, so the spinner is
        // hidden.
        if (visibleItemCount == totalItemCount) {
            // 数据已经全部加载，或数据为空时，或已加入全部项
            progressBar.setVisibility(View.GONE);
            return;
        }
        // With firstVisibleItem 10, visibleItemCount 5 and totalItemCount 15, 10+5 ≥ 15, so the
        // last item is in view.
        boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
        // The non-idle check stops the onScroll calls made during layout, with no user scroll,
        // from starting a load.
        if (!loading && loadMore && scrollState != SCROLL_STATE_IDLE) {
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
            onLoadMore();
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            // Redraws the rows once scrolling stops, after the image loader was paused during
            // motion.
            view.invalidateViews();
        }
        if (null != externalScrollListener) {
            externalScrollListener.onScrollStateChanged(view, scrollState);
        }
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().resume();
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().pause();
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().pause();
                break;
            default:
                break;
        }
        // Saved after forwarding the event, and then read by onScroll to tell whether the user is
        // scrolling.
        this.scrollState = scrollState;
    }

    /**
     * 设置加载更多监听器
     *
     * @param onLoadMoreListener
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.loadMoreListener = onLoadMoreListener;
    }

    /**
     * 设置滚动事件监听器
     *
     * @param l
     */
    public void setOnScrollListener(OnScrollListener l) {
        externalScrollListener = l;
    }

}
