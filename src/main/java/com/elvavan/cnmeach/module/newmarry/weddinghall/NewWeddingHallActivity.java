package com.elvavan.cnmeach.module.newmarry.weddinghall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.module.auditorium.WedRankListActivity;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.marry.MarriageRankActivity;
import com.elvavan.cnmeach.module.newmarry.weddingvenue.WeddingVenueActivity;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.WebPageConfig;

/**
 * Shows a paged, pull-to-refresh list of wedding hall entries, with buttons that open the two rank
 * screens and an invite page. onCreate binds the views, wires the adapter and the refresh
 * listener, then asks the presenter for the first 20 rows; the reply comes back through
 * updateWeddingHallData or loadFail. The fields startIndex, endIndex and refreshing record which
 * range was last requested and whether its reply replaces or extends the list. Every request path
 * sets them before calling the presenter, and both callbacks read refreshing.
 */
public class NewWeddingHallActivity extends TitleBarActivity implements IWeddingHallView {

    @BindView(R.id.newWeddingHall_rv)
    RecyclerView rvWeddingHall;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * Unbinder returned by ButterKnife.bind; it is released once, in onDestroy.
     */
    private Unbinder binding;
    private WeddingHallPresenter presenter;
    private WeddingHallAdapter adapter;

    /**
     * True while the pending request came from pull-to-refresh: the reply then replaces the list
     * instead of being appended, and a failure is not reported to load-more.
     */
    private boolean refreshing;

    /**
     * Backing list handed to the adapter, empty until the first reply arrives.
     */
    private List<WeddingHallEntity> entities = new ArrayList<>();

    /**
     * Inclusive row range of the last request; 0..19 is the first page of 20 rows.
     */
    private int startIndex = 0;
    private int endIndex = 19;

    /**
     * Rows in a full page; a reply with fewer rows means there is nothing more to load.
     */
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.registerActivity(this, "NewWeddingHallActivity");
        setTitleBarActivityContentView(R.layout.activity_new_wedding_hall);
        // Binding has to run before setupViews, which uses the bound RecyclerView and
        // SwipeRefreshLayout.
        binding = ButterKnife.bind(this);

        setupViews();
        // Runs after setupViews because the reply is delivered into the adapter it creates.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound fields and click listeners; a second unbind would throw.
        binding.unbind();
        presenter.onDestroy();

    }

    private void initData() {
        presenter = new WeddingHallPresenter(this);
        // refreshing is still false here, so the first reply is appended to the empty list.
        presenter.requestWeddingHallData(startIndex, endIndex);

        showLoadingProgress();
    }

    @OnClick({R.id.marriage_rank, R.id.wed_rank, R.id.base_title_bar_back, R.id.invite})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wed_rank:
                // 婚礼排行
                Intent intent = new Intent(this, WedRankListActivity.class);
                startMyActivity(intent);
                break;
            case R.id.marriage_rank:
                // 恋人排行
                Intent intent1 = new Intent(this, MarriageRankActivity.class);
                startMyActivity(intent1);
                break;
            case R.id.base_title_bar_back:
                // 返回
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.invite:
                // 邀请
                openInviteWebPage(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateWeddingHallData(List<WeddingHallEntity> entities) {
        dismissLoadingProgress();

        // onRefresh turns load-more off, and it is turned back on here or in loadFail, once the
        // response arrives.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
            adapter.setEnableLoadMore(true);
        }
        int size = 0;
        if (entities != null) {
            size = entities.size();
        }
        // A refresh swaps in the new page, even an empty one; a load-more reply is appended only
        // if it has rows.
        if (refreshing) {
            adapter.setNewData(entities);
        } else {
            if (size > 0) {
                adapter.addData(entities);
            }
        }
        // For a reply of 12 entries, 12 < 20 ends paging; 20 entries calls loadMoreComplete, which
        // lets the next scroll fetch more. The size includes any head row the parser put in the
        // list. After a refresh, refreshing is passed to loadMoreEnd, which this library uses to
        // hide the end footer.
        if (size < pageSize) {
            adapter.loadMoreEnd(refreshing);
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void loadFail() {
        dismissLoadingProgress();
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
            adapter.setEnableLoadMore(true);
        }
        // A failed refresh only turns load-more back on and is not marked as a load-more failure.
        if (!refreshing) {
            adapter.loadMoreFail();
        }
    }

    private void setupViews() {
        setSligConfig(SligConfig.NON);
        hideTitleBar();

        rvWeddingHall.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WeddingHallAdapter(this, entities);
        // Called by the adapter when the list is scrolled to its footer.
        adapter.setOnLoadMoreListener(() -> loadNextPage(), rvWeddingHall);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more stays off until the reply arrives, so a scroll cannot overwrite
                // startIndex, endIndex and refreshing while the refresh is pending.
                adapter.setEnableLoadMore(false);
                startIndex = 0;
                endIndex = 19;
                refreshing = true;
                presenter.requestWeddingHallData(startIndex, endIndex);
            }
        });
        rvWeddingHall.setAdapter(adapter);
        rvWeddingHall.setHasFixedSize(true);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes the adapter's data; rows built from a head tag carry no marry id,
            // so tapping one passes null.
            WeddingHallEntity entity = (WeddingHallEntity) adapter.getData().get(position);
            WeddingVenueActivity.start(this, entity.getMarryId());
        });
    }

    private void loadNextPage() {
        // Moves to the next page: 0..19 becomes 20..39, then 40..59, and so on.
        startIndex = endIndex + 1;
        endIndex = endIndex + pageSize;
        refreshing = false;
        presenter.requestWeddingHallData(startIndex, endIndex);
    }

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, NewWeddingHallActivity.class);
        ctx.startActivity(intent);
    }

    private void openInviteWebPage(Context ctx) {
        Intent intent = new Intent(this, WebViewActivity.class);
        WebPageConfig config = new WebPageConfig();
        config.setUrl("https://play.example/client/play/index/jiehun");
        intent.putExtra("config", config);

        // The flag chooses between the in-app WebViewActivity, which receives the config as the
        // "config" extra, and the system browser, opened through ACTION_VIEW on the same URL.
        if (App.isPlayMeachWithInnerWeb) {
            startMyActivity(intent);
        } else {
            Uri uri = Uri.parse(config.getUrl());
            startActivity(new Intent("android.intent.action.VIEW", uri));
        }
    }
}
