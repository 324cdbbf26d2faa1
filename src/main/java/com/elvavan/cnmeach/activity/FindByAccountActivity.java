/*
 * Searches people by account id and lists the results above a load-more footer. searchAccount
 * sends the query as a PEOPLE_SEARCH broadcast. The reply arrives through SearchResultReceiver,
 * which onCreate registers for the result, failure and timeout actions, and which both finish and
 * onDestroy try to unregister. When the screen starts with no results, onStart posts a delayed
 * message to SearchHandler. startIndex and pageSize give the paging window sent with each request.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;

import net.dalrira.BroadcastActions;

import java.util.ArrayList;

public class FindByAccountActivity extends TitleBarActivity {

    EditText searchInput;
    ListView results;
    private LinearLayout searchLayout;

    RelativeLayout loadMoreLayout;
    Button loadMoreButton;
    TextView loadMoreText;

    /**
     * Used both to register the activity and as the key for the page tracker state.
     */
    private String pageName = FindByAccountActivity.class.getSimpleName();

    ArrayList items = new ArrayList();

    com.elvavan.cnmeach.adapter.RecommendSubscribeAdapter resultAdapter = null;

    /**
     * Sent as the "start" extra of each search, as text.
     */
    int startIndex = 0;
    /**
     * Sent as the "end" extra, so the request carries the page size rather than an end index.
     */
    int pageSize = 20;
    boolean appendMode = false;
    /**
     * When set, the next onStart skips the automatic delayed message once and then clears the
     * flag.
     */
    private boolean skipInitialLoad = false;

    View footerView = null;

    private Handler initHandler = new SearchHandler(this);

    private BroadcastReceiver resultReceiver = new SearchResultReceiver(
            this);

    View.OnClickListener clickListener = new SearchClickListener(this);
    private int offset = 0;

    private void initViews() {
        setTitleRes(R.string.feedback_find_by_account);
        setLeftImageMode(false);
        setAttachment(TitleBarMode.NON);
        setLeftHidden(true);

        findViewById(R.id.title_bar_back_btn).setOnClickListener(
                clickListener);

        searchInput = (EditText) findViewById(R.id.filter_input);
        searchLayout = (LinearLayout) findViewById(R.id.input_layout);
        searchLayout.setOnClickListener(clickListener);

        results = (ListView) findViewById(R.id.results);

        resultAdapter = new com.elvavan.cnmeach.adapter.RecommendSubscribeAdapter(items,
                5, this);
        resultAdapter.setPageName(pageName);
        // The footer is added before setAdapter, because the ListView wraps the adapter at that
        // point to show header and footer views.
        results.addFooterView(applyConfig());

        results.setAdapter(resultAdapter);

        results.setOnItemClickListener(new ResultItemClickListener(this));
    }

    private View applyConfig() {
        // The load-more button, its text and its layout all come from this one inflated footer.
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
        filter.addAction(BroadcastActions.SEARCH_RESULT);
        filter.addAction(BroadcastActions.REQUEST_FAILED);
        filter.addAction(BroadcastActions.REQUEST_TIMEOUT);
        registerReceiver(resultReceiver, filter);
    }

    /**
     * 发送按账号搜索的广播
     */
    final void searchAccount() {
        Intent intent = new Intent();
        // Trimmed first, so input made only of spaces counts as empty.
        String value = searchInput.getText().toString().trim();
        // Offline, nothing happens and no message is shown.
        if (App.isConnected()) {
            if (fileNameOf(value)) {
                intent.setAction(BroadcastActions.PEOPLE_SEARCH);
                intent.putExtra("key", value);
                // The "type" extra marks the key as an account id.
                intent.putExtra("type", "uid");
                intent.putExtra("start", new StringBuilder(
                        String.valueOf(this.startIndex)).toString());
                intent.putExtra("end",
                        new StringBuilder(String.valueOf(this.pageSize))
                                .toString());
                // The keyboard is closed before the request goes out.
                App.inputMethodManager.hideSoftInputFromWindow(
                        searchInput.getWindowToken(), 0);
                sendBroadcast(intent);
                showProgress();
                // The progress indicator and the request timer start only after the broadcast is
                // sent.
                startRequestTimer();
            } else {
                hideProgress();
                // A duration of 1 is Toast.LENGTH_LONG.
                Toast.makeText(this,
                        R.string.activity_4_3_search_null_content, 1).show();
            }
        }
    }

    /**
     * Returns true for any non-null string with at least one character.
     */
    public boolean fileNameOf(String paramString) {
        return (paramString != null) && (paramString.length() > 0);
    }

    @Override
    public void finish() {
        // The receiver is unregistered here and again in onDestroy; the second attempt throws, and
        // the exception is caught.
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
        inflateCustomView(R.layout.search_activity);
        setFinishOnBack(true);
        initViews();
        registerActions();
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(resultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();

        // onDestroy records the page state as true, and onStop records it as false.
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

        // Only an empty list triggers message 0, 200 ms after start, so returning to a screen that
        // has results keeps them as they are.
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

        App.get(this).getPageTracker()
                .setPageState(false, pageName);
    }

}
