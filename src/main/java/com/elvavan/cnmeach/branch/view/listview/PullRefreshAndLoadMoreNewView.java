/*
 * Wraps a PullToRefreshListView in a LinearLayout and combines pull-to-refresh with paged loading
 * at the end of the list. initView sets the pull labels and takes the inner ListView. It hands
 * that list to a ListLoadHelper, whose scroll listener is built with this view, as are the refresh
 * listener and the delayed load runnable. Paging state lives in startIndex and endIndex, which
 * setLoadIndex resets to the first page or moves past the adapter's data size. reset clears the
 * loading state, calls k() on the pull view and cancels the queued delayed load. The adapter and
 * header are read only once, during initView.
 */
package com.elvavan.cnmeach.branch.view.listview;

import android.content.Context;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.extras.SoundPullEventListener;

@SuppressWarnings("rawtypes")
public class PullRefreshAndLoadMoreNewView extends LinearLayout implements AdapterView.OnItemClickListener {
    public PullToRefreshListView pullToRefresh;
    LayoutInflater inflater;

    private ListView listView;
    private View loadingView;
    private ImageView emptyImageView;
    private TextView emptyTextView;

    private ListLoadHelper scrollHelper;

    private int firstStartIndex = 0;
    private int firstEndIndex = 19;
    private int pageSize = 20;
    public int startIndex = 0;
    public int endIndex = 19;
    /**
     * This field is package-private, so other classes in this package can set it; reset() clears
     * it and isLoading() reports it.
     */
    boolean loading = false;
    private int requestType = 1;
    private boolean autoLoad = true;
    /**
     * 20 * 1000 = 20000 ms between scheduleLoad and the run of loadRunnable.
     */
    private final int delayMillis = 20 * 1000;
    boolean refreshing = false;
    /**
     * Bound to the Looper of the constructing thread, which therefore needs one.
     */
    private Handler handler = new Handler();
    PullNewLoadStateListener loadStateListener;
    /**
     * These initializers run before any constructor body, so the listeners exist when initView
     * registers them.
     */
    private Runnable loadRunnable = new PullNewLoadRunnable(this);
    private ListScrollListener scrollListener = new PullNewScrollListener(this);
    /**
     * Registered with the pull container in initView as its refresh listener.
     */
    private com.handmark.pulltorefresh.library.j pullRefreshListener = new PullNewRefreshListener(this);
    /**
     * This listener is attached and detached only through setupRefreshSoundListener.
     */
    private SoundPullEventListener pullSoundListener;

    private PagedListAdapter adapter;

    private View headerView;

    public PullRefreshAndLoadMoreNewView(Context context) {
        super(context);

        initView(context);
    }

    public PullRefreshAndLoadMoreNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Adapter and header must be set before initView, because initView reads them once to attach
     * the header and set the adapter.
     */
    public PullRefreshAndLoadMoreNewView(Context context, PagedListAdapter adapter, View headerView) {
        super(context);
        this.adapter = adapter;

        this.headerView = headerView;

        initView(context);
    }

    public PullRefreshAndLoadMoreNewView(Context context, PagedListAdapter adapter) {
        super(context);
        this.adapter = adapter;

        initView(context);
    }

    private void initView(Context context) {
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.inflater.inflate(R.layout.view_new_pull_refresh_list, this);
        this.pullToRefresh = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // The refreshing label is looked up through the application context, while the pull and
        // release labels use the passed context.
        this.pullToRefresh.getLoadingLayoutProxy().setRefreshingLabel(App.context.getString(R.string.katon_barrage));
        this.pullToRefresh.getLoadingLayoutProxy().setPullLabel(context.getString(R.string.pull_to_refresh_pull_label));
        this.pullToRefresh.getLoadingLayoutProxy().setReleaseLabel(context.getString(R.string.pull_to_refresh_release_label));
        // getRefreshableView returns the ListView inside the pull container, and all of the list
        // setup below applies to that inner view.
        this.listView = this.pullToRefresh.getRefreshableView();

        this.scrollHelper = new ListLoadHelper(this.listView, App.context);
        this.scrollHelper.setListScrollListener(this.scrollListener);

        this.listView.setOnItemClickListener(this);
        this.listView.setSelector(R.drawable.pop_transparent_bg);

        // The header is added before setAdapter, as older ListView versions require.
        if (this.headerView != null) {
            listView.addHeaderView(this.headerView);
        }

        this.listView.setAdapter(adapter);

        this.pullToRefresh.setOnRefreshListener(pullRefreshListener);

        this.loadingView = findViewById(R.id.loading_view);
        this.emptyImageView = (ImageView) findViewById(R.id.empty_image_view);
        this.emptyTextView = (TextView) findViewById(R.id.empty_text_view);
    }

    final void scheduleLoad() {
        handler.postDelayed(this.loadRunnable, delayMillis);
    }

    private void cancelLoad() {
        handler.removeCallbacks(this.loadRunnable);
    }

    /**
     * With reset the window is 0..19; otherwise it begins at the adapter's data size. For example,
     * 45 items gives 45..64. The false branch requires a non-null adapter.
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
     * Passing null removes whatever pull event listener the container had, not just the sound
     * listener.
     */
    private void setupRefreshSoundListener(boolean state) {
        if (state)
            this.pullToRefresh.setOnPullEventListener(this.pullSoundListener);
        else
            this.pullToRefresh.setOnPullEventListener(null);
    }

    /**
     * Clears both load flags, calls k() on the pull container, and then removes any queued delayed
     * load so it cannot run after the reset.
     */
    public void reset() {
        loading = false;
        scrollHelper.resetLoadState();
        this.pullToRefresh.k();
        cancelLoad();
    }

    /**
     * Passing false gives the helper a null listener, so scroll-driven loads stop reaching
     * scrollListener.
     */
    public void setScrollListenerEnabled(boolean state) {
        if (state)
            this.scrollHelper.setListScrollListener(this.scrollListener);
        else
            this.scrollHelper.setListScrollListener(null);
    }

    public boolean isLoading() {
        return this.loading;
    }

    /**
     * Passing null also removes this view, which initView set as the click listener.
     */
    public void clearItemClickListener() {
        setItemClickListener(null);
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

    public int getStartIndex() {
        return startIndex;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
    }

    /**
     * Keeps the stored adapter, which setLoadIndex reads for the data size, in step with the
     * list's adapter.
     */
    public void setAdapter(PagedListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    /**
     * The flag is stored in autoLoad and applied at once: true attaches pullSoundListener as the
     * pull event listener, and false clears it.
     */
    public void setEnableRefreshSound(boolean state) {
        this.autoLoad = state;
        setupRefreshSoundListener(this.autoLoad);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setLoadStateListener(PullNewLoadStateListener listener) {
        loadStateListener = listener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollHelper.setOnScrollListener(listener);
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }
}
