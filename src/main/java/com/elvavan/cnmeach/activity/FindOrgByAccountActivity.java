/*
 * Searches organizations by keyword and lists them above a load-more footer. searchOrg sends an
 * ORG_SEARCH broadcast carrying the keyword and a start/end window. onResponse handles the
 * results: it replaces or appends rows and moves the window forward by 20. OrgSearchResultReceiver
 * is registered for the result, failure and timeout actions and is unregistered in finish or
 * onDestroy. appendMode decides between a fresh search and loading the next page.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.view.ALEditText2;

import net.dalrira.BroadcastActions;
import net.calnovan.NetResponse;

import java.util.ArrayList;

public class FindOrgByAccountActivity extends TitleBarActivity {

    ALEditText2 searchInput;
    ListView results;
    private LinearLayout searchLayout;

    RelativeLayout loadMoreLayout;
    Button loadMoreButton;
    TextView loadMoreText;

    private String pageName = FindOrgByAccountActivity.class.getSimpleName();

    ArrayList items = new ArrayList();

    com.elvavan.cnmeach.newpack.adapter.OrgResultAdapter resultAdapter = null;

    /**
     * Start of the next window; after a response it becomes the row count plus one.
     */
    int startIndex = 0;
    /**
     * End of the window, 20 past startIndex once a response has been handled.
     */
    int endIndex = 20;
    /**
     * When true, onResponse adds rows after the existing ones instead of replacing them.
     */
    boolean appendMode = false;
    private boolean skipInitialLoad = false;

    View footerView = null;

    private Handler initHandler = new OrgSearchHandler(this);

    private BroadcastReceiver resultReceiver = new OrgSearchResultReceiver(
            this);
    View.OnClickListener clickListener = new OrgSearchClickListener(this);
    private int offset = 0;

    private void initViews() {
        setTitleRes(R.string.feedback_find_org_by_account);
        setLeftImageMode(false);
        setAttachment(TitleBarMode.NON);
        setLeftHidden(true);

        findViewById(R.id.title_bar_back_btn).setOnClickListener(
                clickListener);

        searchInput = (ALEditText2) findViewById(R.id.filter_input);
        searchLayout = (LinearLayout) findViewById(R.id.input_layout);
        searchLayout.setOnClickListener(clickListener);

        results = (ListView) findViewById(R.id.results);

        resultAdapter = new com.elvavan.cnmeach.newpack.adapter.OrgResultAdapter(
                this);
        // items is handed to the adapter here; onResponse edits items and then calls
        // notifyDataSetChanged.
        resultAdapter.setItems(items);
        resultAdapter.setPageName(pageName);
        results.addFooterView(applyConfig());

        results.setAdapter(resultAdapter);

        results.setOnItemClickListener(new OrgResultItemClickListener(this));
    }

    private View applyConfig() {
        footerView = LayoutInflater.from(this).inflate(
                R.layout.load_more_button, null);

        loadMoreButton = (Button) footerView
                .findViewById(R.id.load_more_btn);
        loadMoreText = (TextView) footerView
                .findViewById(R.id.load_more_txt);
        loadMoreLayout = (RelativeLayout) footerView
                .findViewById(R.id.load_more_layout);

        loadMoreButton.setOnClickListener(clickListener);

        return footerView;
    }

    private void registerActions() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.REQUEST_FAILED);
        filter.addAction(BroadcastActions.REQUEST_TIMEOUT);
        filter.addAction(BroadcastActions.ORG_SEARCH_RESULT);
        registerReceiver(resultReceiver, filter);
    }

    /**
     * Checks connectivity itself and does nothing offline; start and end go out as decimal
     * strings, e.g. 21 and 41 for the second page.
     */
    private void sendSearchBroadcast(String key, int start, int end) {
        if (App.isConnected()) {
            Intent intent = new Intent();
            intent.setAction(BroadcastActions.ORG_SEARCH);
            intent.putExtra("keyword", key);
            intent.putExtra("start", new StringBuilder(String.valueOf(start))
                    .toString());
            intent.putExtra("end", new StringBuilder(String.valueOf(end))
                    .toString());
            sendBroadcast(intent);
        }
    }

    final void searchOrg() {
        String value = searchInput.getText().toString().trim();
        if (App.isConnected()) {
            // After the trim, whitespace-only input fails this check and shows the empty-search
            // toast.
            if (fileNameOf(value)) {
                App.inputMethodManager.hideSoftInputFromWindow(
                        searchInput.getWindowToken(), 0);
                sendSearchBroadcast(value, startIndex, endIndex);
                showProgress();
                startRequestTimer();
            } else {
                hideProgress();
                Toast.makeText(this,
                        R.string.activity_4_3_search_null_content, 1).show();
            }
        }
    }

    @Override
    public void onResponse(NetResponse response) {
        super.onResponse(response);
        if (response.getResultCode() != 0) {
            return;
        } else {
            ArrayList orgStatuses = (ArrayList) response.getData();
            hideProgress();
            if (orgStatuses.size() > 0) {
                loadMoreLayout.setVisibility(View.VISIBLE);
                hideView(R.id.no_result);
                // Fewer than 20 rows is taken as the last page, so the load-more button is hidden
                // and its listener removed; a full page of 20 keeps it active.
                if (orgStatuses.size() < 20) {
                    loadMoreText.setVisibility(View.GONE);
                    loadMoreButton.setVisibility(View.GONE);
                    loadMoreButton.setOnClickListener(null);
                } else {
                    loadMoreText.setVisibility(View.GONE);
                    loadMoreButton.setVisibility(View.VISIBLE);
                    loadMoreButton.setOnClickListener(clickListener);
                }
                // A fresh search replaces the old rows, while appendMode adds the page after them.
                if (!appendMode) {
                    items.clear();
                }
                items.addAll(orgStatuses);
                // Example: a fresh search returning 20 rows sets startIndex to 21 and endIndex to
                // 41; appending another 20 then gives 41 and 61.
                startIndex = items.size() + 1;
                endIndex = startIndex + 20;

                results.setVisibility(View.VISIBLE);
                findViewById(R.id.result_layout).setVisibility(
                        View.VISIBLE);
                if (!appendMode) {
                    // Only a fresh search jumps back to the top; appended pages keep the scroll
                    // position.
                    results.setSelection(0);
                }
            } else {
                // An empty page while appending shows the footer text in place of the button; an
                // empty fresh search clears the rows and shows the no-result view.
                if (appendMode) {
                    results.setVisibility(View.VISIBLE);
                    findViewById(R.id.result_layout).setVisibility(
                            View.VISIBLE);
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    loadMoreText.setVisibility(View.VISIBLE);
                    loadMoreButton.setVisibility(View.GONE);
                    loadMoreButton.setOnClickListener(null);
                } else {
                    items.clear();
                    findViewById(R.id.result_layout).setVisibility(
                            View.GONE);
                    showView(R.id.no_result);
                }
            }
            try {
                // Any exception from closing the keyboard is only logged, so the list still
                // refreshes below.
                App.inputMethodManager.hideSoftInputFromWindow(
                        searchInput.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs for every successful response, including empty ones, so cleared rows also
            // disappear.
            resultAdapter.notifyDataSetChanged();
        }
    }

    public boolean fileNameOf(String paramString) {
        return (paramString != null) && (paramString.length() > 0);
    }

    @Override
    public void finish() {
        try {
            unregisterReceiver(resultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, pageName);
        inflateCustomView(R.layout.search_org_activity);
        setFinishOnBack(true);
        initViews();
        registerActions();
    }

    @Override
    protected void onDestroy() {
        // The receiver may already be unregistered by finish, so a second attempt is caught.
        try {
            unregisterReceiver(resultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        App.get(this).getPageTracker()
                .setPageState(true, pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        applyViewStyle((View) findViewById(R.id.title_bar_back_btn));
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // An empty list posts message 0 to OrgSearchHandler after 200 ms, unless skipInitialLoad
        // asks to skip it once.
        if (items.size() == 0) {
            if (!skipInitialLoad) {
                initHandler.sendEmptyMessageDelayed(0, 200);
            } else {
                skipInitialLoad = false;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // onStop records the page state as false, and onDestroy records it as true.
        App.get(this).getPageTracker()
                .setPageState(false, pageName);
    }

}
