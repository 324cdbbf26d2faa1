/*
 * Shows a paged ranking of the guests who gave gifts at one wedding, with gold and silver totals
 * above the list. Pages are requested through IQSender using an inclusive index window (pageStart,
 * pageEnd). The answer arrives in handleWeddingGiftRank, which uses isRefresh to decide whether
 * the page replaces the list or is appended. Load-more moves the window forward, pull-to-refresh
 * resets it to the first page, and a failed load-more moves it back. initData sends the first
 * request before initViews creates the adapter that the response handler uses.
 */
package com.elvavan.cnmeach.module.newmarry.giftlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import net.calnovan.ALXmppEvent;
import net.calnovan.IQSender;

public class WeddingGiftListActivity extends TitleBarActivity {

    @BindView(R.id.rv_gift_list)
    RecyclerView rvGiftList;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tv_gold_count)
    TextView tvGoldCount;
    @BindView(R.id.tv_silver_count)
    TextView tvSilverCount;
    private GiftListAdapter giftAdapter;
    private List<User> giftUsers = new ArrayList<>();
    private String marryId;
    /**
     * The window covers pageSize rows: 0..19 first, then 20..39 and so on, so pageEnd starts at
     * pageSize - 1.
     */
    private int pageSize = 20;
    private int pageEnd = 19;
    private int pageStart = 0;
    private String bridegroomNick;
    private String brideNick;
    /**
     * Starts false, so the first page is appended to the empty list; true only while a
     * pull-to-refresh is pending.
     */
    private boolean isRefresh;
    private String goldCount;
    private String silverCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "WeddingGiftListActivity");
        setTitleBarActivityContentView(R.layout.activity_wedding__gift_list_layout);
        // Binding must follow setting the content view so that the @BindView lookups find the
        // views.
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    private void initData() {
        Intent intent = getIntent();
        marryId = intent.getStringExtra("marry_id");
        bridegroomNick = intent.getStringExtra("bridegroom_nick");
        brideNick = intent.getStringExtra("bride_nick");

        //请求礼物列表
        requestGiftPage(pageStart, pageEnd);
    }

    /**
     * The extra keys here must match those read in initData.
     */
    public static void start(Context context, String marryId, String bridegroomNickStr, String brideNickStr) {
        Intent starter = new Intent(context, WeddingGiftListActivity.class);
        starter.putExtra("marry_id", marryId);
        starter.putExtra("bridegroom_nick", bridegroomNickStr);
        starter.putExtra("bride_nick", brideNickStr);
        context.startActivity(starter);
    }

    @Override
    public void handleWeddingGiftRank(ALXmppEvent event) {
        super.handleWeddingGiftRank(event);
        dismissLoadingProgress();
        int ret = event.getIntData();
        // Stops the refresh spinner and turns load-more back on, after onRefresh turned it off.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
            giftAdapter.setEnableLoadMore(true);
        }
        // A result of 0 means success; any other value is a failure.
        if (ret == 0) {
            ArrayList<User> giftGoldCoinRank = (ArrayList<User>) event.getData();
            int giftListSize = 0;
            if (giftGoldCoinRank != null) {
                giftListSize = giftGoldCoinRank.size();
                // An empty page installs the empty view, clears the list on a refresh and ends
                // load-more.
                if (giftListSize == 0) {
                    View emptyView = createEmptyView();
                    giftAdapter.setEmptyView(emptyView);
                    if (isRefresh) {
                        giftAdapter.setNewData(giftGoldCoinRank);
                    }
                    giftAdapter.loadMoreEnd(isRefresh);
                } else {
                    if (isRefresh) {
                        giftAdapter.setNewData(giftGoldCoinRank);
                    } else if (giftListSize > 0) {
                        giftAdapter.addData(giftGoldCoinRank);
                    }

                    // A short page is treated as the last one. For example, 13 rows on a refresh
                    // call loadMoreEnd(true), which hides the load-more footer; a full 20 rows
                    // leaves more to load.
                    if (giftListSize < pageSize) {
                        giftAdapter.loadMoreEnd(isRefresh);
                    } else {
                        giftAdapter.loadMoreComplete();
                    }
                }
            }

            //更新头部礼物数据
            goldCount = event.getStrData1();
            // The totals are updated even when the page list is null; an empty total is shown as
            // "0".
            silverCount = event.getStrData2();
            if (!TextUtils.isEmpty(goldCount)) {
                tvGoldCount.setText(goldCount);
            } else {
                tvGoldCount.setText("0");
            }
            if (!TextUtils.isEmpty(silverCount)) {
                tvSilverCount.setText(silverCount);
            } else {
                tvSilverCount.setText("0");
            }
        } else if (!isRefresh) {
            // A failed page moves the window back so a retry asks for the same page.
            pageEnd = pageStart - 1;
            // Example: a failed request for 20..39 sets pageEnd to 19, so the next loadNextPage
            // asks for 20..39 again.
            giftAdapter.loadMoreFail();
        }
    }

    private void loadNextPage() {
        // Moves the window one page forward, e.g. from 0..19 to 20..39; responses that follow
        // append rather than replace.
        pageStart = pageEnd + 1;
        pageEnd = pageEnd + pageSize;
        isRefresh = false;
        requestGiftPage(pageStart, pageEnd);
    }

    private void initViews() {
        enableSlidFinish(false);
        hideLeftButton(false);
        leftUseImageButton(false);
        // The title is built from both nicknames, each passed through
        // StringUtils.handleStringTooLong with a limit of 4.
        setCenterTextViewMessage(getString(R.string.nicklabel_and_nicklabel_gift_ranking, StringUtils.handleStringTooLong(bridegroomNick, 4, null), StringUtils.handleStringTooLong(brideNick, 4, null)));

        rvGiftList.setLayoutManager(new LinearLayoutManager(this));
        rvGiftList.setHasFixedSize(true);

        giftAdapter = new GiftListAdapter(R.layout.item_gift_list_layout, giftUsers);

        // Fires when the list scrolls to its end while load-more is enabled.
        giftAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadNextPage();
            }
        }, rvGiftList);

        rvGiftList.setAdapter(giftAdapter);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is turned off so a page append cannot land during the refresh; the
                // window goes back to the first page.
                giftAdapter.setEnableLoadMore(false);
                pageStart = 0;
                pageEnd = 19;
                isRefresh = true;
                requestGiftPage(pageStart, pageEnd);
            }
        });

        giftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's data list, which holds the rows shown.
                User user = (User) adapter.getData().get(position);
                String jid = user.getJid();
                openUserInfo(jid);
            }
        });
    }

    private View createEmptyView() {
        return App.layoutinflater.inflate(R.layout.common_empty_list_layout, null);
    }

    private void requestGiftPage(int pageStart, int pageEnd) {
        showLoadingProgress();
        // The window bounds are sent as decimal strings; the progress shown here is dismissed in
        // handleWeddingGiftRank.
        IQSender.requestWeddingGiftList(marryId, pageStart + "", pageEnd + "");
    }

    private void openUserInfo(String jid) {
        User user = new User();
        // Only the jid, after StringUtils.addMk, is passed to the profile screen inside a fresh
        // User.
        jid = StringUtils.addMk(jid);
        user.setJid(jid);
        Intent integer = new Intent(WeddingGiftListActivity.this, NewFriendInfo.class);
        integer.putExtra("user", user);
        startActivity(integer);
    }

}
