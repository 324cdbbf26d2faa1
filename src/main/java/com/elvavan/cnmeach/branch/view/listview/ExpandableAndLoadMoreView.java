/*
 * Wraps an ExpandableListView, inflated from a layout, in a LinearLayout and adds page-based
 * loading on top of it. A ListLoadHelper watches the list's scrolling and reports to a scroll
 * listener built with this view. The view keeps the requested page window in startIndex and
 * endIndex; setLoadIndex either returns it to the first page or moves it past the groups the
 * adapter already holds. A delayed runnable, also built with this view, is posted on a Handler by
 * scheduleLoad and removed again by reset.
 */
package com.elvavan.cnmeach.branch.view.listview;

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
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.common.list.loadmore.ListLoadHelper;
import com.elvavan.cnmeach.branch.common.list.loadmore.ListScrollListener;

@SuppressWarnings("rawtypes")
public class ExpandableAndLoadMoreView extends LinearLayout implements AdapterView.OnItemClickListener {
    LayoutInflater inflater;

    private ExpandableListView listView;
    private View loadingView;
    private ImageView emptyImageView;
    private TextView emptyTextView;

    private ListLoadHelper scrollHelper;

    /**
     * The first page covers indexes 0 through 19 inclusive, which matches the pageSize of 20.
     */
    private int firstStartIndex = 0;
    private int firstEndIndex = 19;
    private int pageSize = 20;
    /**
     * The current request window, inclusive at both ends; it is public and is also exposed through
     * the getters.
     */
    public int startIndex = 0;
    public int endIndex = 19;
    private boolean loading = false;
    private int requestType = 1;
    private boolean autoLoad = true;
    /**
     * Delay before loadRunnable runs: 20 * 1000 = 20000 ms.
     */
    private final int delayMillis = 20 * 1000;
    boolean pending = false;
    /**
     * Handler() binds to the Looper of the thread that constructs the view, so the view must be
     * built on a thread that has a Looper.
     */
    private Handler handler = new Handler();
    ExpandableLoadStateListener loadStateListener;
    /**
     * Field initializers run after super() but before the constructor body, so both helpers exist
     * by the time initView registers scrollListener.
     */
    private Runnable loadRunnable = new ExpandableLoadRunnable(this);
    private ListScrollListener scrollListener = new ExpandableScrollListener(this);

    private BaseExpandableListAdapter adapter;

    private View headerView;

    public ExpandableAndLoadMoreView(Context context) {
        super(context);

        initView(context);
    }

    public ExpandableAndLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The fields are assigned before initView because initView reads adapter and headerView only
     * once; a header stored afterwards would never be attached.
     */
    public ExpandableAndLoadMoreView(Context context, BaseExpandableListAdapter adapter, View headerView) {
        super(context);
        this.adapter = adapter;

        this.headerView = headerView;

        initView(context);
    }

    public ExpandableAndLoadMoreView(Context context, BaseExpandableListAdapter adapter) {
        super(context);
        this.adapter = adapter;

        initView(context);
    }

    private void initView(Context context) {
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.inflater.inflate(R.layout.view_expandable_listview, this);
        this.listView = (ExpandableListView) findViewById(R.id.list_view);

        // The helper gets the application context, not the context passed to the view.
        this.scrollHelper = new ListLoadHelper(this.listView, App.context);
        this.scrollHelper.setListScrollListener(this.scrollListener);

        this.listView.setOnItemClickListener(this);
        this.listView.setSelector(2131427438);

        // The header is added before setAdapter, because older ListView versions reject
        // addHeaderView once an adapter is set.
        if (this.headerView != null) {
            listView.addHeaderView(this.headerView);
        }

        this.listView.setAdapter(this.adapter);

        this.loadingView = findViewById(R.id.loading_view);
        this.emptyImageView = (ImageView) findViewById(R.id.empty_image_view);
        this.emptyTextView = (TextView) findViewById(R.id.empty_text_view);
    }

    /**
     * Each call queues another copy of the runnable, because Handler allows duplicates;
     * removeCallbacks in cancelLoad drops all of them.
     */
    final void scheduleLoad() {
        handler.postDelayed(this.loadRunnable, delayMillis);
    }

    private void cancelLoad() {
        handler.removeCallbacks(this.loadRunnable);
    }

    /**
     * With reset the window returns to 0..19. Otherwise it starts at the current group count: with
     * 20 groups loaded it becomes 20..39. The false branch needs a non-null adapter, which only
     * the adapter constructors or setAdapter supply.
     */
    final void setLoadIndex(boolean reset) {
        if (reset) {
            this.startIndex = this.firstStartIndex;
            this.endIndex = this.firstEndIndex;
        } else {
            this.startIndex = this.adapter.getGroupCount();
            this.endIndex = this.startIndex + this.pageSize - 1;
        }
    }

    /**
     * Clears the local flag and the helper's load state, then removes any queued delayed load so
     * it cannot fire after the reset.
     */
    public void reset() {
        loading = false;
        scrollHelper.resetLoadState();
        cancelLoad();
    }

    public void collapseGroupAt(int position) {
        this.listView.collapseGroup(position);
    }

    /**
     * Disabling passes null to the helper, so scroll events stop reaching scrollListener until the
     * same instance is registered again.
     */
    public void setScrollListenerEnabled(boolean enable) {
        if (enable)
            this.scrollHelper.setListScrollListener(this.scrollListener);
        else
            this.scrollHelper.setListScrollListener(null);
    }

    public BaseExpandableListAdapter getAdapter() {
        return adapter;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public ExpandableListView getListView() {
        return listView;
    }

    public int getStartIndex() {
        return startIndex;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
    }

    /**
     * Updates both the stored adapter that setLoadIndex reads and the list's adapter, so the two
     * stay in step.
     */
    public void setAdapter(BaseExpandableListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void setCacheColorHint(int color) {
        listView.setCacheColorHint(color);
    }

    public void setDivider(Drawable divider) {
        listView.setDivider(divider);
    }

    public void setDividerHeight(int height) {
        listView.setDividerHeight(height);
    }

    @Override
    public void setDrawingCacheEnabled(boolean enable) {
        listView.setDrawingCacheEnabled(enable);
    }

    public void setGroupIndicator(Drawable groupIndicator) {
        listView.setGroupIndicator(groupIndicator);
    }

    /**
     * Replaces this view, which initView registered as the item click listener.
     */
    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setLoadStateListener(ExpandableLoadStateListener listener) {
        loadStateListener = listener;
    }

    public void setOnGroupClickListener(ExpandableListView.OnGroupClickListener listener) {
        listView.setOnGroupClickListener(listener);
    }

    public void setOnGroupExpandListener(ExpandableListView.OnGroupExpandListener listener) {
        listView.setOnGroupExpandListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollHelper.setOnScrollListener(listener);
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }
}
