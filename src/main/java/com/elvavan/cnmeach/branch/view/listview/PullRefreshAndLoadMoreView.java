/*
 * Wraps a plain ListView, inflated from a layout, in a LinearLayout and adds page-based loading
 * when the user scrolls toward its end. A ListLoadHelper built on the list drives a scroll
 * listener constructed with this view. The view tracks the requested window in startIndex and
 * endIndex and can post a load runnable to run 20 seconds later. It can also swap the list for a
 * message panel, clear the backgrounds, and restyle the helper's footer. The adapter and header
 * are taken only from the constructors, before initView runs.
 */
package com.elvavan.cnmeach.branch.view.listview;

import android.content.Context;
import android.graphics.Color;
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
import com.elvavan.cnmeach.branch.common.list.loadmore.ListLoadHelper;
import com.elvavan.cnmeach.branch.common.list.loadmore.ListScrollListener;
import com.elvavan.cnmeach.newpack.adapter.PagedListAdapter;

@SuppressWarnings("rawtypes")
public class PullRefreshAndLoadMoreView extends LinearLayout implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    LayoutInflater inflater;

    private ListView listView;
    private View loadingView;
    private ImageView emptyImageView;
    private TextView emptyTextView;

    private ListLoadHelper scrollHelper;

    /**
     * The initial window is 0..19 inclusive, one full page of pageSize 20.
     */
    private int firstStartIndex = 0;
    private int firstEndIndex = 19;
    private int pageSize = 20;
    public int startIndex = 0;
    public int endIndex = 19;
    private boolean loading = false;
    private int requestType = 1;
    private boolean autoLoad = true;
    /**
     * 20 * 1000 = 20000 ms before a scheduled loadRunnable runs.
     */
    private final int delayMillis = 20 * 1000;
    boolean pending = false;
    /**
     * The Handler uses the Looper of the thread that builds the view, so that thread must have
     * one.
     */
    private Handler handler = new Handler();
    PullLoadStateListener loadStateListener;
    /**
     * Field initializers run before the constructor body, so scrollListener is ready when initView
     * hands it to the helper.
     */
    private Runnable loadRunnable = new PullLoadRunnable(this);
    private ListScrollListener scrollListener = new PullScrollListener(this);

    private PagedListAdapter adapter;

    private View headerView;
    private View footView;

    public PullRefreshAndLoadMoreView(Context context) {
        super(context);

        initView(context);
    }

    public PullRefreshAndLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Adapter and header are stored before initView, which reads them only once.
     */
    public PullRefreshAndLoadMoreView(Context context, PagedListAdapter adapter, View headerView) {
        super(context);
        this.adapter = adapter;

        this.headerView = headerView;

        initView(context);
    }

    public PullRefreshAndLoadMoreView(Context context, PagedListAdapter adapter) {
        super(context);
        this.adapter = adapter;

        initView(context);
    }

    private void initView(Context context) {
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // inflate with a non-null parent attaches the layout and returns that parent, so footView
        // refers to this LinearLayout itself.
        this.footView = this.inflater.inflate(R.layout.view_pull_refresh_list, this);
        this.listView = (ListView) findViewById(R.id.pull_refresh_list);

        // The helper is built on the list itself with the application context; its footer is what
        // setUpdateFootViewBg styles.
        this.scrollHelper = new ListLoadHelper(this.listView, App.context);
        this.scrollHelper.setListScrollListener(this.scrollListener);

        this.listView.setOnItemClickListener(this);

        // The header goes in before setAdapter, because older ListView versions reject it
        // afterwards.
        if (this.headerView != null) {
            listView.addHeaderView(this.headerView);
        }

        this.listView.setAdapter(adapter);

        this.loadingView = findViewById(R.id.loading_view);
        this.emptyImageView = (ImageView) findViewById(R.id.empty_image_view);
        this.emptyTextView = (TextView) findViewById(R.id.empty_text_view);
    }

    /**
     * Each call queues one more copy of loadRunnable, and cancelLoad removes every copy.
     */
    final void scheduleLoad() {
        handler.postDelayed(this.loadRunnable, delayMillis);
    }

    private void cancelLoad() {
        handler.removeCallbacks(this.loadRunnable);
    }

    /**
     * With reset the window is 0..19. Otherwise it starts at the adapter's data size, so 40 items
     * gives 40..59. A non-null adapter is required on that branch.
     */
    final void setLoadIndex(boolean reset) {
        if (reset) {
            this.startIndex = this.firstStartIndex;
            this.endIndex = this.firstEndIndex;
        } else {
            this.startIndex = this.adapter.getDataSize();
            this.endIndex = this.startIndex + this.pageSize - 1;
        }
    }

    /**
     * Clears the flag and the helper's state, then removes any queued delayed load so it cannot
     * fire after the reset.
     */
    public void reset() {
        loading = false;
        scrollHelper.resetLoadState();
        cancelLoad();
    }

    /**
     * Hides the list and shows loadingView, which holds the image and text views filled here.
     * Nothing in this class makes the list visible again, so the caller must restore it.
     */
    public void showMessage(int resId, String message) {
        this.listView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.VISIBLE);

        this.emptyImageView.setImageResource(resId);
        this.emptyTextView.setText(message);
    }

    public void setScrollListenerEnabled(boolean state) {
        if (state)
            this.scrollHelper.setListScrollListener(this.scrollListener);
        else
            this.scrollHelper.setListScrollListener(null);
    }

    public void clearItemClickListener() {
        setItemClickListener(null);
    }

    /**
     * Because footView is this layout, the container's background is cleared together with the
     * list's. The transparent cache color hint lets the list draw over whatever lies behind it
     * while it scrolls.
     */
    public void resetBackground() {
        listView.setBackgroundColor(Color.TRANSPARENT);
        listView.setBackgroundResource(Color.TRANSPARENT);
        listView.setCacheColorHint(Color.TRANSPARENT);
        footView.setBackgroundColor(Color.TRANSPARENT);
        footView.setBackgroundResource(Color.TRANSPARENT);
    }

    public PagedListAdapter getAdapter() {
        return adapter;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * This styles the footer owned by the helper, not footView.
     */
    public void setUpdateFootViewBg(int resId) {
        if (scrollHelper != null)
            scrollHelper.getFooterView().setBackgroundResource(resId);
    }

    public int getStartIndex() {
        return startIndex;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
    }

    /**
     * Returning false reports the long click as not handled.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View v, int pos, long id) {
        return false;
    }

    /**
     * Keeps the adapter that setLoadIndex reads in step with the one the list shows.
     */
    public void setAdapter(PagedListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void setDivider(Drawable divider) {
        listView.setDivider(divider);
    }

    public void setDividerHeight(int height) {
        listView.setDividerHeight(height);
    }

    /**
     * Replaces this view, which initView set as the list's click listener.
     */
    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setLoadStateListener(PullLoadStateListener listener) {
        loadStateListener = listener;
    }

    /**
     * The listener goes straight to the list, so this view's own onItemLongClick is not involved.
     */
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        listView.setOnItemLongClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollHelper.setOnScrollListener(listener);
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }
}
