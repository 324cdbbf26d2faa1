/*
 * Lets the user choose who receives an invitation and either send it or hand the choice back to
 * the caller. A two-page pager shows group rows with checkboxes (page 0) and a friend list (page
 * 1), and a search box sits above it. Checking a row adds that group's count to selectedCount, and
 * the counter text shows it against maxCount. Server replies arrive through the overridden
 * base-class callbacks: group counts, the send result, a purchase that raises maxCount, and the
 * price list for the sort popup. The receiver is registered in onResume and removed in onPause or
 * finish.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.adapter.RankAdapter;
import com.elvavan.cnmeach.module.marry.BuyInvitationAdapter;
import com.elvavan.cnmeach.module.piazza.PlazaAudioSelectAdapter;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.module.chat.FriendsDataProcesser;
import com.elvavan.cnmeach.common.view.CustomEditText;

import net.dalrira.BroadcastActions;
import net.dalrira.FastData;
import net.calnovan.ALXmppEvent;

import java.util.ArrayList;
import java.util.List;

public class SendInvitationActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView countText;
    private ImageButton sendButton;

    private TextView filterButton;
    RelativeLayout firstTab, secondTab;
    private TextView firstTabText, secondTabText;
    private ImageView firstTabIndicator, secondTabIndicator;

    private ViewPager viewPager;
    /**
     * Holds the pager pages in order: index 0 is the check page and index 1 is the friend list.
     * The tab clicks call setCurrentItem(0) and setCurrentItem(1), so they depend on this order.
     */
    private List pageViews = new ArrayList();
    private RankAdapter pagerAdapter;

    private RelativeLayout attRow, famousRow, secRow, orgRow;
    private CheckBox attCheckBox, famousCheckBox, secCheckBox, orgCheckBox;
    private View footerView;
    private Button footerButton;

    ListView friendListView, searchListView;

    /**
     * The selection limit. It comes from the "max" extra (0 when absent), is replaced by a
     * successful purchase reply, and is compared with selectedCount when Send is pressed.
     */
    int maxCount = 0;
    String marryId;

    int friendCount = 0;
    int tempCount = 0;

    PlazaAudioSelectAdapter friendAdapter;
    PlazaAudioSelectAdapter searchAdapter;

    /**
     * Sent back to the caller under the "selected" extra by finishWithResult.
     */
    ArrayList selectedUids = new ArrayList();
    ArrayList selectedIds = new ArrayList();
    /**
     * Group sizes for the three counted rows. Only onInvitationFastInvite sets them, so they are 0
     * until its reply arrives.
     */
    private int attCount, famousCount, orgCount;
    boolean attChecked = false, famousChecked = false, orgChecked = false;
    private boolean secChecked = false;

    private PopupWindow sortPopup;
    private BuyInvitationAdapter popupAdapter;

    /**
     * Running total of recipients. Checking a counted row adds that row's group count and
     * unchecking subtracts it, so the total stays in step with the checked rows.
     */
    int selectedCount = 0;

    /**
     * Read from the "isSec" extra. When true, Send returns the selection to the caller instead of
     * loading the member list.
     */
    private boolean secMode = false;
    String otherJid;
    String inviteMessage;
    private ArrayList listItems = new ArrayList();

    /**
     * Paging window for the search request, sent as the strings "0" and "19".
     */
    int startIndex = 0;
    int endIndex = 19;
    ArrayList resultCacheA = new ArrayList();
    ArrayList resultCacheB = new ArrayList();

    /**
     * Mirrors the pager page chosen by the tab clicks: 0 or 1.
     */
    private int currentTab = 0;

    private Handler uiHandler = new InvitationHandler(this);
    AlertDialogCreator confirmDialog;

    /**
     * While true, sendSearchRequest sends nothing and returns true.
     */
    boolean requesting = false;

    private AdapterView.OnItemClickListener friendItemClickListener = new FriendItemClickListener(this);

    CustomEditText searchEdit;
    private TextView.OnEditorActionListener searchEditorListener = new SearchEditorActionListener(this);

    private TextWatcher searchTextWatcher = new SearchTextWatcher(this);

    /**
     * Inflates page 0 and keeps its four rows and checkboxes. It must run before bindListeners,
     * which attaches click handlers to these rows.
     */
    private View createCheckPage() {
        LayoutInflater inflater = App.layoutinflater;
        View v = inflater.inflate(R.layout.layout_check_list_page, null);

        attRow = (RelativeLayout) v.findViewById(R.id.attentions_row);
        famousRow = (RelativeLayout) v.findViewById(R.id.famous_row);
        secRow = (RelativeLayout) v.findViewById(R.id.secretary_row);
        orgRow = (RelativeLayout) v.findViewById(R.id.org_row);

        attCheckBox = (CheckBox) v.findViewById(R.id.attentions_checker);
        famousCheckBox = (CheckBox) v.findViewById(R.id.famous_checker);
        secCheckBox = (CheckBox) v.findViewById(R.id.secretary_checker);
        orgCheckBox = (CheckBox) v.findViewById(R.id.org_checker);

        return v;
    }

    /**
     * Runs only when App.isSendDataEnable() allows it. The parameter hides the startIndex field
     * and is passed to the task as the list offset; handleRefreshXianghu passes 0.
     */
    void loadFriendsByType(int startIndex) {
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            new FriendsLoadTask(this, startIndex).execute(new String[]{""});
        }
    }

    /**
     * Builds page 1. The footer is added before setAdapter, which older ListView versions require.
     * This adapter and the search adapter post to the same uiHandler and use the same recycle tag.
     */
    private View createListPage() {
        LayoutInflater inflater = App.layoutinflater;
        View v = inflater.inflate(R.layout.layout_gifts, null);
        friendListView = (ListView) v.findViewById(R.id.gifts_listview);
        friendListView.addFooterView(createFooterView());
        friendAdapter = new PlazaAudioSelectAdapter(this, uiHandler);
        friendAdapter.setRecyleTag("SendInvitationActivity");
        friendListView.setAdapter(friendAdapter);
        friendListView.setOnItemClickListener(friendItemClickListener);
        friendListView.setItemsCanFocus(true);

        return v;
    }

    RelativeLayout footerRow;

    /**
     * The footer's content row starts GONE, so the footer takes no space until other code shows
     * it.
     */
    private View createFooterView() {
        footerView = LayoutInflater.from(SendInvitationActivity.this).inflate(
                R.layout.layout_gift_page_footer, null);
        footerButton = (Button) footerView.findViewById(R.id.footer_button);
        footerRow = (RelativeLayout) footerView
                .findViewById(R.id.content_layout);
        footerRow.setVisibility(View.GONE);
        footerButton.setOnClickListener(new FriendsFooterClickListener(this));
        return footerView;
    }

    /**
     * Reads the local count of friends before starting the friend version check. When that check
     * finishes, handleRefreshXianghu reloads the list from offset 0.
     */
    private void sendFriendCountRequest() {
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            friendCount = App.dbUtil.getFavotiteForMyCount();
            FriendsDataProcesser.getDefault().checkFriendVersion();
        }
    }

    private void requestRecommendations() {
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            new RecommendationsTask(this).execute(new String[]{""});
        }
    }

    /**
     * Runs on every onResume. Unlike the loaders, it does not check App.isSendDataEnable() and
     * shows no progress.
     */
    final void requestStatusUpdate() {
        new StatusUpdateTask(this).execute(new String[]{""});
    }

    private void setupSendButton() {
        setBackgroundRes(sendButton, R.drawable.shape_text_bg);
        showView(sendButton);
        updateSelectionCount();
    }

    /**
     * Send is enabled when at least one recipient is counted or any counted group row is checked.
     * The secretary row does not take part.
     */
    final void updateSelectionCount() {
        if (selectedCount <= 0 && !attChecked && !famousChecked
                && !orgChecked) {
            sendButton.setEnabled(false);
        } else {
            sendButton.setEnabled(true);
        }
        // Example: selectedCount 3 and maxCount 5 give the label text followed by "(3/5)".
        String numString = "(" + selectedCount + "/" + maxCount + ")";
        countText.setText(getString(R.string.multi_invitation) + numString);
    }

    private void bindListeners() {
        setViewOnclickListener(backButton, this);
        setViewOnclickListener(sendButton, this);
        setViewOnclickListener(firstTab, this);
        setViewOnclickListener(secondTab, this);
        setViewOnclickListener(filterButton, this);
        setViewOnclickListener(attRow, this);
        setViewOnclickListener(famousRow, this);
        setViewOnclickListener(secRow, this);
        setViewOnclickListener(orgRow, this);
        searchEdit.addTextChangedListener(searchTextWatcher);
        searchEdit.setOnEditorActionListener(searchEditorListener);
        searchListView.setOnItemClickListener(searchItemClickListener);
    }


    private AlOnClickListener confirmDialogListener = new ConfirmDialogListener(this);

    /**
     * A single-button dialog that cannot be cancelled, shown when Send is pressed with too many
     * recipients or when the server replies 101 to a send.
     */
    private void showConfirmDialog() {

        String message = getString(R.string.multi_sent_limit);

        confirmDialog = AlertDialogCreator.createOneButtonNormalDialog(SendInvitationActivity.this, false);
        confirmDialog.setTitle(getString(R.string.multi_sent_limit_title));
        confirmDialog.setMessage(message);
        confirmDialog.setCentralButtonName(getString(R.string.ok));
        confirmDialog.setCenterKeyListener(confirmDialogListener);
        confirmDialog.showDialog();
    }

    /**
     * Anchored at the filter button and backed by popupAdapter. That adapter reads listItems,
     * which handleQingtiePriceInfo fills.
     */
    final void showSortPopup() {
        sortPopup = ShowGiftPopWindowsUtil.getInstance().showBuyLuckHeartView(SendInvitationActivity.this,
                filterButton, getString(R.string.cuidan_pick_title), popupAdapter);
    }

    private void loadSpecialList() {
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            new SpecialListTask(this).execute(new String[]{""});
        }
    }

    private void loadMemberList() {
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            new MemberListTask(this).execute(new String[]{""});
        }
    }

    /**
     * Listens for the invitation result, the invitation failure and the search-result actions. It
     * is registered in onResume, so it is active only while the screen is in front.
     */
    private void registerResultReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_INVITATION_RESULT);
        filter.addAction(BroadcastActions.ACTION_INVITATION_FAILED);
        filter.addAction(Events.NOTIFY_UI_GET_SEARCH_RESULT);
        this.registerReceiver(resultReceiver, filter);
    }

    /**
     * Both onPause and finish call this, and unregisterReceiver throws IllegalArgumentException
     * for a receiver that is not registered. The catch absorbs that second call.
     */
    private void unregisterResultReceiver() {
        try {
            this.unregisterReceiver(resultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands back result code 2 with the three group flags, the chosen ids and the total. The
     * secretary flag is not included.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("isAttChecked", attChecked);
        data.putExtra("isFamousChecked", famousChecked);
        data.putExtra("isOrgChecked", orgChecked);
        data.putExtra("selected", selectedUids);
        data.putExtra("selectedCount", selectedCount);
        setResult(2, data);
        finish();
    }

    private BroadcastReceiver resultReceiver = new InvitationResultReceiver(this);

    // Returns true when a search is already running or has been sent.
    synchronized boolean sendSearchRequest(String key) {
        // When a request is already marked as running, nothing is sent and control falls through
        // to return true.
        if (!requesting) {

            if (App.isSendDataEnable()) {
                requesting = true;
                if (TextUtils.isEmpty(key))
                    return false;
                showLoadingProgress();
                Intent intent = new Intent();
                intent.setAction(Events.ACTION_REQUEST_SEARCH_USER);
                intent.putExtra("key", key);
                intent.putExtra("type", "uid");
                // The window is sent as strings. The soft keyboard is hidden before the broadcast
                // so the results list is not covered.
                intent.putExtra("start", startIndex + "");
                intent.putExtra("end", endIndex + "");
                App.imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

                sendBroadcast(intent);
            } else {
                return false;
            }
        }

        return true;
    }

    private AdapterView.OnItemClickListener searchItemClickListener = new SearchItemClickListener(this);

    @Override
    public void onInvitationFastInvite(ALXmppEvent resp) {
        super.onInvitationFastInvite(resp);
        dismissLoadingProgress();

        // Only status 0 is handled. Any other status just dismisses the progress indicator.
        switch (resp.getIntData()) {
            case 0: {
                ArrayList<FastData> items = (ArrayList<FastData>) resp.getData();
                for (FastData item : items) {
                    // The three type names map to the three counted rows, and any other type is
                    // skipped. Counts stay 0 until this arrives; a row already checked then has
                    // the change in its count added to selectedCount.
                    if (item.getType().equals("specialfav")) {
                        // Example: attentions is checked while attCount is still 0 and
                        // selectedCount is 3. A reply with count 12 adds 12 - 0, so selectedCount
                        // becomes 15 and attCount becomes 12.
                        if (attChecked) selectedCount += item.getCount() - attCount;
                        attCount = item.getCount();
                        showText(R.id.attentions_count, attCount
                                + getString(R.string.desc_person));
                    } else if (item.getType().equals("famous")) {
                        if (famousChecked) selectedCount += item.getCount() - famousCount;
                        famousCount = item.getCount();
                        showText(R.id.famous_count, famousCount
                                + getString(R.string.desc_person));
                    } else if (item.getType().equals("orgmembers")) {
                        if (orgChecked) selectedCount += item.getCount() - orgCount;
                        orgCount = item.getCount();
                        showText(R.id.org_count, orgCount
                                + getString(R.string.desc_person));
                    }
                }
                updateSelectionCount();

            }
            break;
        }
    }

    @Override
    public void handleInviteWeddingUser(ALXmppEvent resp) {
        super.handleInviteWeddingUser(resp);
        dismissLoadingProgress();

        // 0 shows a success toast and returns the selection; 101 shows the limit dialog; 102 and
        // 999 show toasts. Any other status only dismisses progress.
        switch (resp.getIntData()) {
            case 0: {
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.request_alert_success));
                finishWithResult();
            }
            break;
            case 101: {
                showConfirmDialog();
            }
            break;
            case 102: {
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.multi_sent_not_vip));
            }
            break;
            case 999: {
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.toast_network_error));
            }
            break;
        }
    }

    @Override
    public void handleBuyQingtie(ALXmppEvent resp) {
        super.handleBuyQingtie(resp);
        dismissLoadingProgress();
        switch (resp.getIntData()) {
            case 0: {
                // A successful purchase replaces the limit with the value returned by the server.
                // The popup opened by showSortPopup is closed, and the counter is redrawn against
                // the new limit.
                maxCount = resp.getIntData1();
                sortPopup.dismiss();
                updateSelectionCount();
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.cuidan_buy_success));
            }
            break;
            case 101: {
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.multi_sent_not_vip));
            }
            break;
            case 102: {
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.store_credit_not_enough));
            }
            break;
            case 999: {
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.toast_network_error));
            }
            break;
        }
    }

    @Override
    public void handleQingtiePriceInfo(ALXmppEvent resp) {
        super.handleQingtiePriceInfo(resp);
        dismissLoadingProgress();
        switch (resp.getIntData()) {
            case 0: {
                // Each successful reply appends its items, and nothing clears listItems first. An
                // empty or null list leaves the popup unchanged.
                ArrayList items = (ArrayList) resp.getData();
                if (items != null && items.size() != 0) {
                    listItems.addAll(items);
                    popupAdapter.notifyDataSetChanged();
                }
            }
            break;
        }
    }

    @Override
    public void handleRefreshXianghu() {
        super.handleRefreshXianghu();
        // The friend check (sendFriendCountRequest) brought other friends into the local store.
        loadFriendsByType(0);
    }

    @Override
    protected void onPause() {
        // The receiver is removed here so it never outlives the foreground state; onResume
        // registers it again.
        unregisterResultReceiver();
        App.unregisterActivity(this);
        super.onPause();
    }

    @Override
    public void finish() {
        // The receiver is removed before super.finish(), so broadcasts sent while the screen is
        // closing are not handled.
        unregisterResultReceiver();
        App.unregisterActivity(this);
        super.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back: {
                finish();
                break;
            }
            case R.id.send: {
                // With too many recipients, Send only shows the limit dialog. Otherwise secMode
                // returns the selection at once, and the normal mode first loads the member list.
                if (selectedCount > maxCount) {
                    showConfirmDialog();
                } else {
                    if (!secMode) {
                        loadMemberList();
                    } else {
                        finishWithResult();
                    }
                }
                break;
            }
            // Highlights the first tab and clears the second, then moves the pager to page 0.
            case R.id.first: {
                firstTabText.setTextColor(getResources().getColor(R.color.blue_color));
                firstTabIndicator.setBackgroundColor(getResources().getColor(R.color.blue_color));

                secondTabText.setTextColor(getResources().getColor(R.color.title_text_color));
                secondTabIndicator.setBackgroundColor(getResources().getColor(R.color.white));

                viewPager.setCurrentItem(0);

                currentTab = 0;
            }
            break;

            case R.id.select_hot_part: {
                showSortPopup();
            }
            break;
            // Example: with attCount 12 and selectedCount 3, checking makes the total 15 and
            // unchecking brings it back to 3.
            case R.id.attentions_row: {

                if (attChecked) {
                    attCheckBox.setChecked(false);
                    attChecked = false;
                    selectedCount -= attCount;
                } else {
                    attCheckBox.setChecked(true);
                    attChecked = true;
                    selectedCount += attCount;
                }
                updateSelectionCount();
            }
            break;
            case R.id.famous_row: {
                if (famousChecked) {
                    famousCheckBox.setChecked(false);
                    famousChecked = false;
                    selectedCount -= famousCount;
                } else {
                    famousCheckBox.setChecked(true);
                    famousChecked = true;
                    selectedCount += famousCount;
                }
                updateSelectionCount();
            }
            break;
            // Toggles only the flag and the box. selectedCount and the Send button state stay as
            // they are.
            case R.id.secretary_row: {
                if (secChecked) {
                    secCheckBox.setChecked(false);
                    secChecked = false;
                } else {
                    secCheckBox.setChecked(true);
                    secChecked = true;
                }
            }
            break;

            case R.id.org_row: {
                if (orgChecked) {
                    orgChecked = false;
                    orgCheckBox.setChecked(false);
                    selectedCount -= orgCount;
                } else {
                    orgChecked = true;
                    orgCheckBox.setChecked(true);
                    selectedCount += orgCount;
                }
                updateSelectionCount();
            }
            break;
            case R.id.second: {
                secondTabText.setTextColor(getResources().getColor(R.color.blue_color));
                secondTabIndicator.setBackgroundColor(getResources().getColor(R.color.blue_color));

                firstTabText.setTextColor(getResources().getColor(R.color.title_text_color));
                firstTabIndicator.setBackgroundColor(getResources().getColor(R.color.white));

                viewPager.setCurrentItem(1);

                currentTab = 1;

            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because setupSendButton and bindListeners use the views it
        // finds. The three loads then start the group list, the friend check and the
        // recommendations.
        setContentView(R.layout.layout_auto_reply_setting_top);

        initViews();
        setupSendButton();
        bindListeners();
        loadSpecialList();
        sendFriendCountRequest();
        requestRecommendations();
    }

    @Override
    protected void onResume() {
        // Registration happens here and not in onCreate because onPause undoes it. The page
        // listener is attached again on every resume.
        App.registerActivity(this, "SendInvitationActivity");
        registerResultReceiver();

        viewPager.setOnPageChangeListener(new PagerChangeListener(this));

        requestStatusUpdate();
        super.onResume();
    }

    private void initViews() {


        // The extras default to 0, null and false when the caller leaves them out.
        maxCount = getIntent().getIntExtra("max", 0);
        marryId = getIntent().getStringExtra("marryId");
        secMode = getIntent().getBooleanExtra("isSec", false);
        otherJid = getIntent().getStringExtra("otherJid");

        backButton = (ImageButton) findViewById(R.id.back);

        sendButton = (ImageButton) findViewById(R.id.send);
        // Starts disabled; setupSendButton then sets its state from the current selection.
        sendButton.setEnabled(false);

        countText = (TextView) findViewById(R.id.counts_board);
        filterButton = (TextView) findViewById(R.id.select_hot_part);

        firstTab = (RelativeLayout) findViewById(R.id.first);
        firstTabText = (TextView) findViewById(R.id.first_text);
        showText(firstTabText, getString(R.string.frame_page_mine));
        firstTabIndicator = (ImageView) findViewById(R.id.first_indicator);
        secondTab = (RelativeLayout) findViewById(R.id.second);
        secondTabText = (TextView) findViewById(R.id.second_text);
        showText(secondTabText, getString(R.string.cuidan_pick_all));
        secondTabIndicator = (ImageView) findViewById(R.id.second_indicator);


        searchEdit = (CustomEditText) findViewById(R.id.search_edit);
        searchListView = (ListView) findViewById(R.id.response_list);

        searchAdapter = new PlazaAudioSelectAdapter(this, uiHandler);
        searchAdapter.setRecyleTag("SendInvitationActivity");

        searchListView.setAdapter(searchAdapter);

        viewPager = (ViewPager) findViewById(R.id.guideviewer);

        // Page 0 is the check page and page 1 is the list page, matching the tab indexes used in
        // onClick.
        pageViews.add(createCheckPage());
        pageViews.add(createListPage());

        pagerAdapter = new RankAdapter(pageViews);

        viewPager.setAdapter(pagerAdapter);

        // Wraps the same listItems list that handleQingtiePriceInfo appends to. It has to exist
        // before showSortPopup runs.
        popupAdapter = new BuyInvitationAdapter(listItems, uiHandler);
        enableSldFinish(false);
    }
}
