/*
 * Shows the organization's pending requests in an ExpandableListView and pages them in from the
 * server in windows of twenty. requestRequestList broadcasts the current startIndex/endIndex
 * range, and onOrganizationRequestListResult appends each answer to requests. refreshList then
 * redraws the list and moves the window past what is loaded. Ignore-all and accept are broadcast
 * and mirrored locally at once by removing entries and redrawing, without waiting for a reply.
 * Leaving through back stores the request count and the first request's id on
 * TalreraService.instance.requestNotice, then sets RESULT_OK.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.adapter.RequestAdapter;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.util.NetworkCallback;
import com.elvavan.cnmeach.util.StringUtils;

import java.util.ArrayList;

import net.dalrira.BroadcastActions;
import net.dalrira.OrganizationRequest;
import net.calnovan.TalreraService;
import net.calnovan.NetResponse;

public class OrganizationReqlistActivity extends BaseActivity implements
        View.OnClickListener, NetworkCallback {
    private LayoutInflater inflater;
    private ImageButton backButton;
    private ImageButton searchButton;
    ExpandableListView requestListView;
    private TextView emptyView;
    private View footerView;
    private Button loadMoreButton;
    private RelativeLayout footerLayout;
    private boolean hasMore;
    private RequestAdapter requestAdapter;
    /**
     * At most one RequestListTask is kept. Starting a new one cancels the old one, and a list
     * result cancels the current one.
     */
    RequestListTask requestTask;
    private final String tag = "OrganizationReqlistActivity";
    /**
     * True from onStop until the next onStart.
     */
    private boolean paused = false;
    IntentFilter intentFilter = new IntentFilter();
    private int startIndex = 0;
    /**
     * endIndex is kept 19 above startIndex. After refreshList has seen twenty loaded entries, the
     * pair becomes 20 and 39.
     */
    private int endIndex = startIndex + 19;
    int selectedPosition = -1;
    boolean loading = false;
    /**
     * A raw list of OrganizationRequest objects. It is null until the first list result, and later
     * results are appended to it.
     */
    ArrayList requests = null;
    private Handler handler = new RequestHandler(this);
    private BroadcastReceiver receiver = new RequestReceiver(this);

    /**
     * This private overload first calls the base class's initViews(View) with the back button. The
     * footer is added before setAdapter because ListView on older platform versions rejects
     * footers added after an adapter is set.
     */
    private void initViews() {
        inflater = LayoutInflater.from(this);
        initViews(findViewById(R.id.back_button));
        backButton = (ImageButton) findViewById(R.id.back_button);
        searchButton = (ImageButton) findViewById(R.id.search_button);
        requestListView = (ExpandableListView) findViewById(R.id.organization_reqlist);
        emptyView = (TextView) findViewById(R.id.sublist_empty_text);
        requestListView.setGroupIndicator(null);
        requestListView.setDivider(null);
        requestListView.setChildDivider(null);
        // The literal is octal zero, which gives a transparent cache color hint.
        requestListView.setCacheColorHint(00000000);
        addFooterView();
        requestAdapter = new RequestAdapter(this, handler);
        requestAdapter.setSource("OrganizationReqlistActivity");
        requestListView.setAdapter(requestAdapter);
        requestListView.setOnGroupClickListener(new GroupClickListener(this));
        requestListView.setOnGroupExpandListener(new GroupExpandListener(this));
        requestListView.setOnGroupCollapseListener(new GroupCollapseListener(this));
        backButton.setOnClickListener(this);
    }

    /**
     * The footer's load-more layout starts hidden. refreshList shows it when the last response
     * reported more results.
     */
    private View addFooterView() {
        footerView = LayoutInflater.from(this).inflate(
                R.layout.organization_joined_list_footer, null);
        loadMoreButton = (Button) footerView.findViewById(R.id.forum_reply_load_more);
        footerLayout = (RelativeLayout) footerView
                .findViewById(R.id.load_more_button_layout);
        footerLayout.setVisibility(View.GONE);
        requestListView.addFooterView(footerView);
        loadMoreButton.setOnClickListener(new FooterClickListener(this));
        return footerView;
    }

    /**
     * With isAll true, the whole local list is cleared; otherwise only the entry for jid is
     * removed. In both cases the list is redrawn right after the broadcast rather than on a reply.
     * The list task is restarted with a single empty-string argument. Nothing happens when the
     * user is not logged in.
     */
    private void loadRequests(String jid, boolean isAll) {
        if (App.isLoggedIn()) {
            showLoading();
            Intent intent = new Intent(BroadcastActions.ACTION_REQUEST_LIST);
            if (!StringUtils.isEmpty(jid)) {
                intent.putExtra("jid", jid);
            }
            intent.putExtra("isall", isAll);
            sendBroadcast(intent);
            if (requestTask != null) {
                requestTask.cancel();
            }
            requestTask = new RequestListTask(this);
            requestTask.execute(new String[] {
                "",
            });
            if (!isAll) {
                removeRequest(jid);
                refreshList();
            } else {
                if (requests != null) {
                    requests.clear();
                }
                refreshList();
            }
        }
    }

    /**
     * Asks for the window from startIndex to endIndex. The loading indicator stays visible until
     * refreshList hides it.
     */
    final void requestRequestList() {
        if (App.isLoggedIn()) {
            showLoading();
            Intent intent = new Intent(BroadcastActions.ACTION_REQUEST_RANGE);
            intent.putExtra("startIndex", startIndex);
            intent.putExtra("endIndex", endIndex);
            sendBroadcast(intent);
        }
    }

    private void registerReceivers() {
        intentFilter.addAction(BroadcastActions.ACTION_REQUEST_UPDATE_1);
        intentFilter.addAction(BroadcastActions.ACTION_REQUEST_UPDATE_2);
        intentFilter.addAction(BroadcastActions.ACTION_REQUEST_UPDATE_3);
        intentFilter.addAction(BroadcastActions.ACTION_REQUEST_UPDATE_4);
        intentFilter.addAction(BroadcastActions.ACTION_REQUEST_UPDATE_5);
        registerReceiver(receiver, intentFilter);
    }

    /**
     * When more results exist, the footer is shown; otherwise the footer view is removed from the
     * list. The window start then becomes the loaded count. A null or empty list swaps in
     * emptyView and leaves the window unchanged.
     */
    final void refreshList() {
        hideLoading();
        if (requests != null && requests.size() > 0) {
            requestListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            requestAdapter.setItems(requests);
            if (hasMore) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                requestListView.removeFooterView(footerView);
            }
            if (requests != null) {
                startIndex = requests.size();
                endIndex = startIndex + 19;
            }
        } else {
            requestListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For example, three loaded requests give a count of "3" and the first entry's id, while an
     * empty list gives "0" and "". The notice update is skipped when requestNotice is null, but
     * RESULT_OK is set either way.
     */
    private void finishWithResult() {
        if (TalreraService.instance.requestNotice != null) {
            if (requests != null && requests.size() > 0) {
                Object object = requests.get(0);
                String lastId = "";
                if (object != null && ((OrganizationRequest) object).getId() != null) {
                    lastId = ((OrganizationRequest) object).getId();
                }
                TalreraService.instance.requestNotice.setCount(requests.size() + "");
                TalreraService.instance.requestNotice.setLastId(lastId);
            } else {
                TalreraService.instance.requestNotice.setCount("0");
                TalreraService.instance.requestNotice.setLastId("");
            }
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Shows registeredJID as the dialog message under the tip title.
     */
    private void showMessageDialog(String registeredJID, String requestJID) {
        ConfirmDialog dialog = ConfirmDialog.create(this, false);
        dialog.setTitle(getString(R.string.message_tip));
        dialog.setMessage(registeredJID);
        dialog.show();
    }

    /**
     * Broadcasts the accept for a non-empty jid, restarts the list task, and drops the matching
     * entry from the local list immediately.
     */
    private void acceptRequest(String jid) {
        if (App.isLoggedIn()) {
            showLoading();
            if (!StringUtils.isEmpty(jid)) {
                Intent intent = new Intent(BroadcastActions.ACTION_REQUEST_ACCEPT);
                intent.putExtra("jid", jid);
                sendBroadcast(intent);
                if (requestTask != null) {
                    requestTask.cancel();
                }
                requestTask = new RequestListTask(this);
                requestTask.execute(new String[] {
                    "",
                });
                removeRequest(jid);
                refreshList();
            }
        }
    }

    /**
     * Removes only the first entry whose jid matches. Null entries are skipped, and an empty jid
     * or an empty list does nothing.
     */
    private void removeRequest(String jid) {
        if (StringUtils.isEmpty(jid) || requests == null || requests.size() <= 0) {
            return;
        }
        for (int i = 0; i < requests.size(); i++) {
            Object object = requests.get(i);
            if (object != null && ((OrganizationRequest) object).getJid().equals(jid)) {
                requests.remove(i);
                return;
            }
        }
    }

    /**
     * Cancels the pending task, then appends the page to requests, or adopts the returned list if
     * none is held yet. A null page still triggers a refresh.
     */
    @Override
    public void onOrganizationRequestListResult(NetResponse response) {
        super.onOrganizationRequestListResult(response);
        hideLoading();
        if (requestTask != null) {
            requestTask.cancel();
        }
        ArrayList list = (ArrayList) response.getData();
        hasMore = response.isMore();
        if (list != null) {
            if (requests != null) {
                requests.addAll(list);
            } else {
                requests = list;
            }
        }
        refreshList();
    }

    @Override
    public void finish() {
        // Registering first guarantees that unregisterReceiver has a registration to remove, so it
        // cannot fail because the receiver was already unregistered. This matters because both
        // finish and onDestroy run this pair.
        try {
            registerReceiver(receiver, intentFilter);
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    /**
     * The back key takes the same path as the back button, so the result and requestNotice are set
     * either way.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finishWithResult();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before views are looked up, and the receivers are registered before
        // the first range request goes out.
        super.onCreate(savedInstanceState);
        App.setCurrentPage(this, "OrganizationReqlistActivity");
        setContentLayout(R.layout.new_group_requestlist);
        initViews();
        registerReceivers();
        requestRequestList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance(this).getStatistics().setPageActive(false, "OrganizationReqlistActivity");
        try {
            registerReceiver(receiver, intentFilter);
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.request_ignore_all:
                loadRequests(null, true);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clears the menu before inflating so its items are not added again on each preparation.
        menu.clear();
        getMenuInflater().inflate(R.menu.organization_request_list, menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        // Runs the base initViews again with the back button every time the screen resumes.
        initViews(findViewById(R.id.back_button));
        super.onResume();
        // Cancels any notification shown under this fixed id while the list is on screen.
        App.notificationManager.cancel(-2073947335);
    }

    @Override
    protected void onStart() {
        super.onStart();
        paused = false;
    }

    @Override
    protected void onStop() {
        paused = true;
        super.onStop();
        App.getInstance(this).getStatistics().setPageActive(false, "OrganizationReqlistActivity");
    }
}
