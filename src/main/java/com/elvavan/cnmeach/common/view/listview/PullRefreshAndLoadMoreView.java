/*
 * Wraps a ListView in a LinearLayout that can switch to a no-data image and text, and drives paged
 * loading through an AbsListViewLoadMoreManager. When the manager reports the end of the list,
 * mLoadMoreListener works out the next startIndex/endIndex from the adapter's real count, arms a
 * 20-second timeout and calls the RankViewLoadStateListener's onLoadMore. The caller fetches that
 * range and is expected to call onLoadCompleted, which clears isRefreshing, resets the manager's
 * footer state and cancels the timeout. If the timeout fires first, its task calls onLoadCompleted
 * itself and shows a toast.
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

public class PullRefreshAndLoadMoreView extends LinearLayout implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    public static final int TYPE_USER_LIST = 0x01;
    public static final int TYPE_PROPS_BUY_DETAILS = 0x02;
    /**
     * Range used by setLoadIndex(true): with the defaults a first load covers startIndex 0 to
     * endIndex 30, and mPageSize sizes each later page. setInitLoadCount replaces all three.
     */
    private int mInitStartIndex = 0;
    private int mInitEndIndex = 30;
    private int mPageSize = 30;

    /**
     * Public and also exposed through getters, so the RankViewLoadStateListener can read which
     * rows to request; in this class only setLoadIndex writes them.
     */
    public int startIndex = 0;
    public int endIndex = 30;

    private boolean isRefreshing = false;//是否正在刷新数据
    private boolean mRefleshAudioEnable = true;//刷新时是否允许播放声音效果
    private boolean hasMoreData = false;


    private ListView mListView;
    private View mHeaderView;
    private View mContentView;
    private View mNoDataView;
    private ImageView mNoDataImageView;
    private TextView mNoDataTextView;
    private NewViewAdapter mAdapter;
    private RankViewLoadStateListener mLoadStateListener;

    LayoutInflater inflater;

    private AbsListViewLoadMoreManager mLoadMoreManager;

    public interface RankViewLoadStateListener {
        public void onRefresh(PullRefreshAndLoadMoreView v);

        public void onLoadMore(PullRefreshAndLoadMoreView v);
    }


    public PullRefreshAndLoadMoreView(Context context) {
        super(context);
        initViews(context);
    }


    public PullRefreshAndLoadMoreView(Context context, NewViewAdapter adapter) {
        super(context);
        mAdapter = adapter;
        initViews(context);
    }

    public PullRefreshAndLoadMoreView(Context context, NewViewAdapter adapter, View headerView) {
        super(context);
        mAdapter = adapter;
        mHeaderView = headerView;
        initViews(context);
    }

    /**
     * For a later page the start is the number of rows the adapter already holds, and the end is
     * start + mPageSize - 1: with 30 real rows and mPageSize 30, startIndex becomes 30 and
     * endIndex 59. The non-initial branch needs mAdapter to be non-null.
     */
    private void setLoadIndex(boolean isInitLoad) {
        if (isInitLoad) {
            startIndex = mInitStartIndex;
            endIndex = mInitEndIndex;
        } else {
            startIndex = mAdapter.getRealCount();
            endIndex = startIndex + mPageSize - 1;
        }
    }

    public void disableItemClick() {
        setItemClickListener(null);
    }

    public void enbaleItemClickListener(boolean isEnable) {
        if (isEnable) {
            mListView.setOnItemClickListener(this);
        } else {
            mListView.setOnItemClickListener(null);
        }
    }

    public NewViewAdapter getAdapter() {
        return mAdapter;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public ListView getListView() {
        return mListView;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public boolean isEnableRefreshSound() {
        return mRefleshAudioEnable;
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    /**
     * Only this method cancels the pending load timeout; onLoadMoreCompleted resets the footer but
     * leaves a timeout armed by onLoadMore to fire later.
     */
    public void onLoadCompleted() {
        isRefreshing = false;
        mLoadMoreManager.onLoadMoreComplete();
        cancelLoadTimeout();
    }

    public void onLoadMoreCompleted() {
        mLoadMoreManager.onLoadMoreComplete();
    }

    public void removeFootView() {
        mListView.removeFooterView(mLoadMoreManager.getFootView());
    }

    public void setAdapter(NewViewAdapter adapter) {
        mAdapter = adapter;
        mListView.setAdapter(adapter);
    }

    public void setDivider(Drawable divider) {
        mListView.setDivider(divider);
    }

    public void setDividerHeight(int height) {
        mListView.setDividerHeight(height);
    }

    public void setInitLoadCount(int start, int end, int pageSize) {
        mInitStartIndex = start;
        mInitEndIndex = end;
        mPageSize = pageSize;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    /**
     * Zero is transparent for the colors and clears the background resources; a transparent cache
     * color hint stops the ListView painting a solid fill behind rows while scrolling.
     * mContentView is this layout itself, so its own background is cleared too.
     */
    public void setListBackgroundNull() {
        mListView.setBackgroundColor(0);
        mListView.setBackgroundResource(0);
        mListView.setCacheColorHint(0);
        mContentView.setBackgroundColor(0);
        mContentView.setBackgroundResource(0);
    }

    public void setLoadStateListener(RankViewLoadStateListener listener) {
        mLoadStateListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mListView.setOnItemLongClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        mLoadMoreManager.setOnScrollListener(scrollListener);
    }

    public void setUpdateFootViewBg(int res) {
        if (mLoadMoreManager != null) {
            mLoadMoreManager.getFootView().setBackgroundResource(res);
        }
    }

    public void showNoDataInfo(int res, String text) {
        mListView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.VISIBLE);
        mNoDataImageView.setImageResource(res);
        mNoDataTextView.setText(text);
    }

    public void showRefereshListView() {
        mListView.setVisibility(View.VISIBLE);
        mNoDataView.setVisibility(View.GONE);
    }

    /**
     * With false the manager no longer holds mLoadMoreListener, so reaching the end no longer
     * leads to onLoadMore; true registers it again.
     */
    public void updateLoadMoreState(boolean enablePullUp) {
        if (enablePullUp) {
            mLoadMoreManager.setOnLoadMoreListener(mLoadMoreListener);
        } else {
            mLoadMoreManager.setOnLoadMoreListener(null);
        }
    }

    /**
     * Created with no Looper argument, so the timeout runs on the thread that constructed the
     * view, normally the UI thread.
     */
    private Handler handler = new Handler();
    private Runnable loadTimeoutTask = new Runnable() {
        @Override
        public void run() {
            onLoadCompleted();
            MyToastUtil.getInstance().showCenterToastOnCenter(App.ctx.getString(R.string.DialogContent_35));
        }

    };

    /**
     * removeCallbacks drops every queued copy of the task, so repeated startLoadTimeout calls are
     * all cancelled at once.
     */
    private void cancelLoadTimeout() {
        handler.removeCallbacks(loadTimeoutTask);
    }

    private void startLoadTimeout() {
        handler.postDelayed(loadTimeoutTask, 20 * 1000);
    }

    private void initViews(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's views to this LinearLayout and returns
        // this, so mContentView is the wrapper itself and the findViewById calls search the
        // inflated children.
        mContentView = inflater.inflate(R.layout.common_view_listview, this);
        mListView = (ListView) findViewById(R.id.common_listview);
        // mLoadMoreListener is already set here because field initializers run before any
        // constructor body reaches initViews.
        mLoadMoreManager = new AbsListViewLoadMoreManager(mListView, App.ctx);
        mLoadMoreManager.setOnLoadMoreListener(mLoadMoreListener);
        mListView.setOnItemClickListener(this);
        // The header goes in before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set; mHeaderView is only non-null when the
        // three-argument constructor assigned it before calling initViews.
        if (mHeaderView != null) {
            mListView.addHeaderView(mHeaderView);
        }
        mListView.setAdapter(mAdapter);

        mNoDataView = (View) findViewById(R.id.common_listview_no_data_layout);
        mNoDataImageView = (ImageView) findViewById(R.id.no_data_image_view);
        mNoDataTextView = (TextView) findViewById(R.id.no_data_text_view);
    }

    public void setRequestType(int requestType){

    }

    private OnLoadMoreListener mLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            setLoadIndex(false);
            // The request goes out only when hasMoreData or App.isSendDataEnable() is true;
            // otherwise onLoadCompleted ends the loading state at once. With no listener
            // registered nothing is requested and no timeout is armed.
            if (hasMoreData || App.isSendDataEnable()) {
                if (mLoadStateListener != null) {
                    ALlog.d("已到底部，回调通知开始加载更多");
                    startLoadTimeout();
                    mLoadStateListener.onLoadMore(PullRefreshAndLoadMoreView.this);
                }
            } else {
                onLoadCompleted();
            }
        }
    };

    public PullRefreshAndLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
