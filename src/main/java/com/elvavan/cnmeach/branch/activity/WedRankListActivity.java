/*
 * Shows a paged list of ranked members fetched through TalreraService. onCreate builds the screen
 * and calls reloadData, whose applyConfig asks the service for the page that starts at the list's
 * startIndex, pageSize rows at a time. Results come back through onResponse as type 0: rows are
 * appended to items, the adapter is refreshed, loading more is allowed only while the response has
 * more, and the member count label is set from the response extra. Pulling to load more repeats
 * the request, and without a network the list's loading state is reset instead.
 */
package com.elvavan.cnmeach.branch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.branch.view.listview.PullLoadStateListener;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreView;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.util.StringUtils;

import java.util.ArrayList;

import net.dalrira.UserInfo;
import net.calnovan.TalreraService;
import net.calnovan.NetResponse;

public class WedRankListActivity extends TitleBarActivity implements
        PullLoadStateListener {

    @SuppressWarnings("unused")
    private final String tag11 = "WedRankListActivity";
    /**
     * Shared with the adapter; each page is appended, and nothing in this class clears it.
     */
    private ArrayList items = new ArrayList();

    private PullRefreshAndLoadMoreView listView;
    private WedRankListAdapter adapter;
    private RelativeLayout emptyLayout;
    private TextView countText;

    private final int pageSize = 20;
    /**
     * Stays empty until the first response; "-1" shows the no-record text, and any non-empty value
     * hides the empty layout.
     */
    private String total = "";

    public WedRankListActivity() {
        super();
    }

    private void initViews() {
        listView = (PullRefreshAndLoadMoreView) findViewById(R.id.commonlistview);
        adapter = new WedRankListAdapter(this, items);
        listView.setAdapter(adapter);
        listView.clearItemClickListener();
        listView.setLoadStateListener(this);
        listView.setDividerHeight(1);
        listView.setDivider(getResources().getDrawable(R.drawable.line2));
        listView.setOnClickListener(new WedRankListClickListener(this));

        emptyLayout = (RelativeLayout) this.findViewById(R.id.layoutEmpty);
        countText = (TextView) this.findViewById(R.id.member_count);
        // At this point total is still empty, so the label is formatted with "" and the empty
        // layout stays visible until a response arrives.
        if ("-1".equals(total)) {
            countText.setText(getString(R.string.members_no_record));
        } else {
            countText.setText(String.format(getString(R.string.members), total));
        }
        if (!StringUtils.isEmpty(total)) {
            hideView(emptyLayout);
        }
    }

    private void applyConfig() {
        // With no network or no running service instance nothing is requested and no loading
        // indicator is shown.
        if (App.isNetworkAvailable()) {
            if (TalreraService.instance != null) {
                showLoadingProgress();
                // Both numbers go out as strings, e.g. startIndex 0 with pageSize 20 sends "0" and
                // "20".
                TalreraService.instance.requestWedRankList(""
                        + listView.startIndex, ""
                        + pageSize);
            }
        }
    }

    /**
     * Opens NewFriendInfo with a UserInfo that carries only the jid; nothing happens when the id
     * is the user's own jid.
     */
    void fileNameOf(String id) {
        if (!App.myVcard.getJid().equals(id)) {
            UserInfo user = new UserInfo();
            user.setJid(id);
            Intent intent = new Intent(WedRankListActivity.this,
                    NewFriendInfo.class);
            intent.putExtra("user", user);
            startMyActivity(intent);
        }
    }

    @Override
    public void onReset() {
        super.onReset();
    }

    @Override
    protected void initView(View savedInstanceState) {
        super.initView(savedInstanceState);
        setAttachment(TitleBarMode.NON);
        setLeftImageMode(false);
        setTitleLabel(getString(R.string.member_rank));
        setLeftHidden(true);
        inflateCustomView(R.layout.wed_rank_member);
        initViews();
    }

    @Override
    public void onLoadMore(PullRefreshAndLoadMoreView view) {
        if (App.isNetworkAvailable()) {
            applyConfig();
        } else {
            // Ends the list's loading state so the footer does not stay stuck when no request can
            // be sent.
            listView.reset();
        }
    }

    @Override
    public void onResponse(NetResponse response) {
        super.onResponse(response);
        // The loading indicator is dismissed for every response type, not only the handled one.
        dismissLoadingProgress();
        switch (response.getType()) {
            case 0:
                // Resets the list's pull state before the new rows are added.
                listView.reset();
                boolean scroll = response.hasMore();
                ArrayList details = (ArrayList) response
                        .getData();
                items.addAll(details);
                total = response.getExtra();
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
                // Keeps loading more only while the server reports more rows, so the last page
                // stops further requests.
                listView.setScrollListenerEnabled(scroll);
                if ("-1".equals(total)) {
                    countText.setText(getString(R.string.members_no_record));
                } else {
                    countText.setText(String.format(getString(R.string.members), total));
                }

                if (!StringUtils.isEmpty(total)) {
                    hideView(emptyLayout);
                }
                break;
        }
    }

    @Override
    protected void reloadData() {
        super.reloadData();
        applyConfig();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "WedRankListActivity");
        initView(null);
        // reloadData calls applyConfig, which sends the first page request.
        reloadData();
    }

    @Override
    protected void onDestroy() {
        clearResources();
        super.onDestroy();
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
}
