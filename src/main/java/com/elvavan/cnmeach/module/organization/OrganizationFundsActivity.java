/*
 * Shows an organization's fund history as a list of gold changes that grows one page at a time.
 * onCreate reads the organization id and fund total from the intent, wires the views and
 * broadcasts a request for the first page. The receiver takes each reply, a list of groups of
 * OrganizationMember records, and appends rows to listContainer, with a date header above the
 * first row of each group. When the reply says more records exist, the start/end window moves on
 * by one page and a footer button requests the next window.
 */
package com.elvavan.cnmeach.module.organization;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.view.FundItem;
import com.elvavan.cnmeach.common.view.SingleDatetimeItem;
import com.bun.miitmdid.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.dalrira.OrganizationMember;

public class OrganizationFundsActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageButton closeButton;
    private ImageButton helpButton;
    private TextView headerView;

    /**
     * Both read from intent extras in onCreate; fundNum is shown only after a reply that holds at
     * least one group.
     */
    private String orgId;
    private String fundNum;
    private LinearLayout emptyView;

    private boolean hasMore = false;
    /**
     * Replaced as a whole by each successful reply; refreshFundList renders only the groups of the
     * latest reply.
     */
    private ArrayList<ArrayList<OrganizationMember>> fundList = new ArrayList<ArrayList<OrganizationMember>>();

    /**
     * Window sent as the start and end extras: 0 and 19 for the first request, then 20 and 39
     * after a reply with more set, because both move by pageSize.
     */
    private int startIndex = 0;
    private int endIndex = 19;
    private int pageSize = 20;
    /**
     * Group being rendered; refreshFundList sets it before calling addFundItems, and addFundItem
     * reads rows from it by index.
     */
    private ArrayList<OrganizationMember> currentMembers;
    private LinearLayout listContainer;
    private View footerView;
    private Button loadMoreButton;
    private boolean showFooter = false;
    /**
     * Built in findViews, so formatDate works only after findViews has run.
     */
    private SimpleDateFormat dateFormat = null;
    private TextView fundNumView;

    private RelativeLayout footerLayout;

    private void initReceiver() {
        IntentFilter it = new IntentFilter();
        it.addAction(Events.NOTIFY_UI_GET_ORGANIZATION_FUNDS_LIST_RESULT);
        registerReceiver(receiver, it);
    }

    /**
     * The receiver is unregistered here and in onDestroy. unregisterFundReceiver swallows the
     * exception if it is already unregistered.
     */
    @Override
    public void finish() {
        super.finish();
        unregisterFundReceiver();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.close_button:
            finish();
            break;
        case R.id.help_button:
            // Opens the renown-value web page through WebViewManager, titled with the ql_desc_44
            // string.
            openRenownValue(getString(R.string.ql_desc_44));
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "OrganizationFundsActivity");
        setContentRes(R.layout.activity_organization_fundslist);
        orgId = getIntent().getStringExtra("orgid");
        fundNum = getIntent().getStringExtra("fundNum");
        // findViews must run before setupHeader and bindClickListeners, which use the view fields
        // it fills.
        findViews();
        setupHeader();
        bindClickListeners();
        requestFundList();
        initReceiver();
    }

    @Override
    protected void onDestroy() {
        unregisterFundReceiver();
        super.onDestroy();
        // Uses the same tag string that addFundItem passes when loading avatars.
        App.getApplication(this).getBitmapCache().trimMemory(true, "OrganizationFundsActivity");
    }

    private void refreshFundList() {
        // Detaches the footer so new rows go below earlier ones and above the footer; rows already
        // in listContainer stay, so each page extends the list.
        listContainer.removeView(footerView);
        for (int i = 0; i < fundList.size(); i++) {
            currentMembers = fundList.get(i);
            if (currentMembers != null && currentMembers.size() > 0) {
                addFundItems(currentMembers.size());
            }
        }
        if (showFooter) {
            listContainer.addView(footerView);
        }
    }

    private void requestFundList() {
        // Without a network connection it returns before showing progress, so no request goes out
        // and the window is unchanged.
        if (!App.isNetAviable()) {
            return;
        }
        Intent request = new Intent(Events.ACTION_REQUEST_ORGANIZATION_FUNDS_LIST);
        request.putExtra("orgid", orgId);
        request.putExtra("start", startIndex);
        request.putExtra("end", endIndex);
        // The progress indicator is dismissed by the receiver on any reply carrying the result
        // action, whatever its code.
        showLoadingProgress();
        sendBroadcast(request);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(Events.NOTIFY_UI_GET_ORGANIZATION_FUNDS_LIST_RESULT)) {
                    dismissLoadingProgress();
                    // A missing code extra reads as 0 and counts as success; any other value
                    // clears every row and shows the empty view.
                    int code = intent.getIntExtra("code", 0);
                    if (code == 0) {
                        fundList = (ArrayList<ArrayList<OrganizationMember>>) intent
                                .getSerializableExtra("fundList");
                        hasMore = intent.getBooleanExtra("more", false);
                        if (fundList.size() > 0) {
                            refreshFundList();
                            hideView(emptyView);
                            showText(fundNumView, getString(R.string.org_fund_title) + ": "
                                    + fundNum);
                            showView(R.id.view_bottomlayout);
                        } else {
                            // An empty page also removes rows from earlier pages, including the
                            // footer.
                            listContainer.removeAllViews();
                            showView(emptyView);
                        }
                        if (hasMore) {
                            // The window moves only on replies with more set, so the next footer
                            // click asks for the following page.
                            startIndex += pageSize;
                            endIndex += pageSize;
                            // Refreshing detached the footer, so it is attached again at the
                            // bottom here.
                            listContainer.addView(footerView);
                            showView(footerView);
                        } else {
                            hideView(footerView);
                        }
                    } else {
                        listContainer.removeAllViews();
                        showView(emptyView);
                    }
                }
            }
        }
    };

    private void setupHeader() {
        showText(titleView, getString(R.string.org_fund_title));
        showView(helpButton);
        helpButton.setImageResource(R.drawable.rules_icon);
    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.title);
        closeButton = (ImageButton) findViewById(R.id.close_button);
        helpButton = (ImageButton) findViewById(R.id.help_button);
        headerView = (TextView) findViewById(R.id.header_view);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        listContainer = (LinearLayout) findViewById(R.id.liner_funds);
        // Dates render as year/month/day separated by slashes.
        dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        fundNumView = (TextView) findViewById(R.id.text_fundnum);
        inflateFooter();
    }

    private View inflateFooter() {
        // Inflated once and reused; its button requests whatever window startIndex and endIndex
        // hold at the time.
        footerView = LayoutInflater.from(this).inflate(R.layout.item_load_footer, null);
        loadMoreButton = (Button) footerView.findViewById(R.id.button_load);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.footer_view);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFundList();
            }
        });
        return footerView;
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
    }

    private String formatDate(long date) {
        return dateFormat.format(new Date(date));
    }

    private void openRenownValue(String title) {
        WebViewManager.getInstance().gotoRenownValueActivity(this, title);
    }

    /**
     * position is a placement code within a group: -1 marks a single-row group, which hides the
     * separator and falls through to case 0; 0 marks a first row, which gets a date header from
     * that row's time; any other code adds only the row. The header is added to listContainer
     * before its row.
     */
    private void addFundItem(int position, int realPosition) {
        FundItem item = new FundItem(this);
        SingleDatetimeItem datetimeItem = null;
        switch (position) {
        case -1:
            item.splite.setVisibility(View.GONE);
        case 0:
            datetimeItem = new SingleDatetimeItem(this);
            datetimeItem.viewDatetime.setText(formatDate(currentMembers.get(realPosition).getTime()
                    .getTime()));
            break;
        }
        item.viewActionInfo.setText(currentMembers.get(realPosition).getDesc());

        // A non-numeric gold value parses to 0 and gets no sign; "50" shows as "+50" followed by
        // the gold label, and "-30" keeps its own minus.
        if (NumericUtils.parseLong(currentMembers.get(realPosition).getGold(), 0) > 0) {
            item.viewConsumeInfo.setText("+"
                    + String.format("%s%s", currentMembers.get(realPosition).getGold(),
                            getString(R.string.common_gold)));
        } else {
            item.viewConsumeInfo.setText(String.format("%s%s", currentMembers.get(realPosition)
                    .getGold(), getString(R.string.common_gold)));
        }
        // The avatar is loaded by the bare file id derived from the record's avatar value.
        String fileid = App.getBareFileId(currentMembers.get(realPosition).getAvatar());
        item.avatar.loadImage(fileid, false, 10, "OrganizationFundsActivity");
        if (datetimeItem != null) {
            listContainer.addView(datetimeItem);
        }
        listContainer.addView(item);
    }

    /**
     * Size 1 gives (-1,0); size 2 gives (0,0),(1,1); size 3 gives (0,0),(2,1),(1,2). Only the
     * first row of a group gets the date header.
     */
    private void addFundItems(int size) {
        if (size == 1) {
            addFundItem(-1, 0);
        } else {
            addFundItem(0, 0);
            for (int i = 1; i < size - 1; i++) {
                addFundItem(2, i);
            }
            addFundItem(1, size - 1);
        }
    }

    private void unregisterFundReceiver() {
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
