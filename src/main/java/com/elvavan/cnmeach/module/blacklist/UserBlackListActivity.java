/*
 * Shows the signed-in user's blacklist, or an organization's blacklist, as a paged list, and lets
 * the user remove entries or open a profile. The list and remove requests go out as broadcasts,
 * and the results come back to a receiver that is registered in onCreate and unregistered in
 * onDestroy. The "type" extra picks the mode, and that choice sets the title, the request actions,
 * the extras and which remove action is used. Each received page is appended to blackList. The
 * adapter holds that same list instance, so every change must mutate it in place and then notify
 * the adapter.
 */
package com.elvavan.cnmeach.module.blacklist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.view.listview.PullRefreshAndLoadMoreView;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取黑名单list
 */
public class UserBlackListActivity extends TitleBarActivity implements
        PullRefreshAndLoadMoreView.RankViewLoadStateListener {
    public static final int GET_ORG = 110;
    public static final int GET_PERSONAL = 100;

    /**
     * Compared against the "type" extra of the icon-download broadcast.
     */
    public static String IMAGE_TYPE = "457188";
    private ImageView backButton;
    private LinearLayout emptyView;
    private RelativeLayout listContainer;
    private UserBlackListAdapter adapter;
    private TextView emptyTitleText;
    private TextView emptySubtitleText;
    private PullRefreshAndLoadMoreView listView;
    private final String TAG = "UserBlackListActivity";

    /**
     * Shared by reference with UserBlackListAdapter, so it must never be reassigned.
     */
    private ArrayList<User> blackList = new ArrayList<User>();
    /**
     * Overwritten in initViews from the launching intent's "type" extra.
     */
    private int listType = GET_PERSONAL;

    /**
     * Sent as a string extra, named "count" in personal mode and "end" in organization mode.
     */
    private final String pageSize = "20";

    /**
     * Set by the last long-press, and used by the personal delete result to pick which row to
     * drop.
     */
    private int selectedIndex = 0;

    @Override
    public void finish() {
        super.finish();
    }

    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.backButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before sendGetUserBlackListBrodcast, which reads listView.startIndex.
        // The receiver is registered before the first request is sent so that the result is not
        // missed.
        super.onCreate(savedInstanceState);
        App.registerActivity(this, TAG);
        setTitleBarActivityContentView(R.layout.user_black_list_layout);
        initData();
        initViews();
        registerReceivers();
        sendGetUserBlackListBrodcast();
    }

    @Override
    protected void onDestroy() {
        App.getApplication(this).getBitmapCache()
                .trimMemory(true, TAG);
        // Pairs with registerReceivers in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key closes any open dialog and then the activity. Returning true consumes the
        // event so the default handling does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dialog != null) {
                dialog.dismissDialog();
            }
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onLoadMore(PullRefreshAndLoadMoreView listView) {

        // When sending is disabled, onLoadCompleted is still called so that the list's loading
        // footer is cleared.
        if (App.isSendDataEnable()) {
            sendGetUserBlackListBrodcast();
        } else {
            this.listView.onLoadCompleted();
        }
    }

    @Override
    public void onRefresh(PullRefreshAndLoadMoreView listView) {

    }

    @Override
    protected void onResume() {
        setupView(backButton);
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        App.getApplication(this).getBitmapCache()
                .trimMemory(false, TAG);
    }

    /**
     * Requests one page that starts at the list view's current startIndex. The reply arrives in
     * receiver as either NOTIFY_UI_THE_GET_USER_BLACK_LIST_RESULT or
     * NOTIFY_UI_GET_ORGANIZATION_BLACK_LIST_RESULT, depending on listType.
     */
    public void sendGetUserBlackListBrodcast() {
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            Intent intent = new Intent();
            // The two modes use different actions and different extra names for the page size:
            // "count" here and "end" below.
            if (listType == GET_PERSONAL) {
                intent.setAction(Events.ACTION_REQUEST_GET_USER_BLACK_LIST);
                intent.putExtra("start", "" + listView.startIndex);
                intent.putExtra("count", pageSize);

            } else if (listType == GET_ORG) {
                intent.setAction(Events.ACTION_REQUEST_ORGANIZATION_BLACK_LIST);
                intent.putExtra("start", "" + listView.startIndex);
                intent.putExtra("end", pageSize);
            }
            sendBroadcast(intent);
            showLoadingProgress();
        }
    }

    public void sendSetDelUserBlackList(String jid) {
        Intent intent = new Intent();
        intent.setAction(Events.ACTION_REQUEST_DEL_USER_BLACK_LIST);
        intent.putExtra("jid", jid);
        sendBroadcast(intent);
    }

    /**
     * Exactly one of the list container and the empty view is visible afterwards.
     */
    public void showlistview(boolean needShow) {
        if (needShow) {
            listContainer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {

    }

    private void initViews() {

        leftUseImageButton(false);
        setSligConfig(SligConfig.NON);
        hideRightButton(true);

        // With no "type" extra this is 0, which matches neither constant, so no title is set and
        // the request intent gets no action.
        listType = getIntent().getIntExtra("type", 0);

        if (listType == GET_PERSONAL) {
            setCenterTextViewMessage(R.string.slidingmenu_black_list);
        } else if (listType == GET_ORG) {
            setCenterTextViewMessage(R.string.organization_black_list);
        }

        backButton = (ImageView) findViewById(R.id.backButton);
        listView = (PullRefreshAndLoadMoreView) findViewById(R.id.listView);
        listView.setDividerHeight(1);
        listView.setDivider(getResources().getDrawable(R.drawable.horizontal_line));
        emptyView = (LinearLayout) findViewById(R.id.emptyView);
        listContainer = (RelativeLayout) findViewById(R.id.listContaniner);
        emptyTitleText = (TextView) findViewById(R.id.emptyTitleText);
        emptySubtitleText = (TextView) findViewById(R.id.emptySubtitleText);
        backButton.setOnClickListener(this);

        // The adapter receives blackList itself, not a copy, so appends in the receiver show up
        // after notifyDataSetChanged.
        adapter = new UserBlackListAdapter(blackList, this);
        listView.setAdapter(adapter);
        listView.setLoadStateListener(this);
        listView.setItemClickListener(itemClickListener);

        listView.setOnItemLongClickListener(itemLongClickListener);
    }

    /**
     * These five actions are the only broadcasts the receiver below handles. Any other action
     * falls through every branch.
     */
    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Events.NOTIFY_UI_THE_GET_USER_BLACK_LIST_RESULT);
        intentFilter.addAction(Events.NOTIFY_UI_THE_USER_DEL_BLACK_LIST_RESULT);
        intentFilter.addAction(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS);
        intentFilter.addAction(Events.NOTIFY_UI_GET_ORGANIZATION_BLACK_LIST_RESULT);
        intentFilter.addAction(Events.NOTIFY_UI_REMOVE_ORGANIZATION_BLACK_LIST_RESULT);
        registerReceiver(receiver, intentFilter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Runs for every handled action, including icon downloads and remove results.
            dismissLoadingProgress();
            String action = intent.getAction();
            // Pages are appended to blackList rather than replacing it. An empty or missing page
            // shows the empty view only when no rows are already held.
            if (action.equals(Events.NOTIFY_UI_THE_GET_USER_BLACK_LIST_RESULT)) {
                listView.onLoadCompleted();
                // Unchecked cast. The sender is expected to put an ArrayList of User under "list".
                ArrayList<User> list = (ArrayList<User>) intent
                        .getSerializableExtra("list");
                boolean hasMore = intent.getBooleanExtra("hasMore", false);
                // The hasMore flag decides whether the list keeps offering load-more. It is
                // applied even when the page is empty.
                listView.updateLoadMoreState(hasMore);
                if (list != null && list.size() > 0) {
                    isDataReceive = true;
                    blackList.addAll(list);
                    showlistview(true);
                } else if (blackList.isEmpty()) {
                    showlistview(false);
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (action.equals(Events.NOTIFY_UI_THE_USER_DEL_BLACK_LIST_RESULT)) {
                String jid = intent.getStringExtra("jid");
                if (jid != null && jid.length() > 0) {
                    MyToastUtil.getInstance().showToastOnCenter(getString(R.string.remove_blacklist_success));
                    // Drops the row at selectedIndex, the last long-pressed position, instead of
                    // searching for the returned jid. The result is therefore matched to the most
                    // recent long-press.
                    blackList.remove(selectedIndex);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    // The list container or the empty view is re-chosen after every removal. For
                    // example, removing the only row leaves size 0 and shows the empty view.
                    if (blackList != null && blackList.size() > 0) {
                        showlistview(true);
                    } else {
                        showlistview(false);
                    }
                }
            } else if (action.equals(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS)) {
                intent.getStringExtra("path");
                intent.getStringExtra("viewid");
                intent.getStringExtra("type").equals(IMAGE_TYPE);
            } else if (action.equals(Events.NOTIFY_UI_GET_ORGANIZATION_BLACK_LIST_RESULT)) {

                listView.onLoadCompleted();
                dismissLoadingProgress();

                // A missing code defaults to 0, which is handled as success.
                int code = intent.getIntExtra("code", 0);
                ArrayList<User> list = (ArrayList<User>) intent.getSerializableExtra("blackList");
                boolean hasMore = intent.getBooleanExtra("more", false);
                listView.updateLoadMoreState(hasMore);
                // On success, a page is appended just as in personal mode. The empty texts are
                // filled only when nothing has been received at all.
                if (code == 0) {
                    if (list != null && list.size() > 0) {
                        isDataReceive = true;
                        blackList.addAll(list);
                        showlistview(true);
                    } else if (blackList.isEmpty()) {
                        showlistview(false);
                        showText(emptyTitleText, getString(R.string.block_list_empty));
                        emptyTitleText.setTextSize(18);
                        showText(emptySubtitleText, getString(R.string.block_list_empty_tips));
                    }

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    // Any non-zero code shows the empty view with the empty-list texts, even if
                    // rows were already loaded.
                    showlistview(false);
                    showView(emptyTitleText);
                    showText(emptyTitleText, getString(R.string.block_list_empty));
                    emptyTitleText.setTextSize(18);
                    showText(emptySubtitleText, getString(R.string.block_list_empty_tips));
                }
            } else if (action.equals(Events.NOTIFY_UI_REMOVE_ORGANIZATION_BLACK_LIST_RESULT)) {

                // Code 0 removes the returned jid from the list. The codes 101, 102, 103 and 999
                // each show their own toast, and any other code is ignored.
                int code = intent.getIntExtra("code", 0);
                switch (code) {
                    case 0:
                        String jid = intent.getStringExtra("jid");
                        if (jid != null && !TextUtils.isEmpty(jid)) {
                            // Looks the row up through User.equals, using a User that carries only
                            // the returned jid. Unlike the personal path, this path does not
                            // depend on selectedIndex.
                            User temp = new User();
                            temp.setJid(jid);
                            if (blackList.contains(temp)) {
                                blackList.remove(temp);
                                adapter.notifyDataSetChanged();
                            }

                            // The empty texts are shown only once the last row is gone.
                            if (blackList == null || blackList.size() <= 0) {
                                showlistview(false);
                                showText(emptyTitleText, getString(R.string.block_list_empty));
                                emptyTitleText.setTextSize(18);
                                showText(emptySubtitleText, getString(R.string.block_list_empty_tips));
                            }

                        }
                        break;

                    case 101:
                        MyToastUtil.getInstance().showToastOnCenter(context.getString(R.string.control_user_failed_right));
                        break;

                    case 102:
                        MyToastUtil.getInstance().showToastOnCenter(context.getString(R.string.org_not_exitst));
                        break;

                    case 103:
                        MyToastUtil.getInstance().showToastOnCenter(context.getString(R.string.user_check_failed));
                        break;

                    case 999:
                        MyToastUtil.getInstance().showToastOnCenter(context.getString(R.string.remove_blacklist_failed));
                        break;

                    default:

                        break;
                }


            }
        }
    };

    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                       long id) {

            // Recorded before the dialog opens, so that the personal delete result later removes
            // this row. Returning true consumes the long-press.
            selectedIndex = position;
            User user = blackList.get(position);
            showItemOptionsDialog(user);

            return true;
        }
    };

    /**
     * GET_ORG sends the organization remove action, and every other listType sends the personal
     * delete action. In both cases only the jid is sent, and the outcome arrives through receiver.
     */
    private void removeBlackUser(User user) {

        Intent intent;
        if (listType == GET_ORG) {
            intent = new Intent(Events.ACTION_REQUEST_REMOVE_ORGANIZATION_BLACK_LIST);
        } else {
            intent = new Intent(Events.ACTION_REQUEST_DEL_USER_BLACK_LIST);
        }
        intent.putExtra("jid", user.getJid());
        sendBroadcast(intent);
    }

    private void showItemOptionsDialog(final User user) {

        // The item order matters: index 0 removes the user, index 1 opens the profile, and index 2
        // cancels, which reaches the default branch.
        String[] items = new String[]{getString(R.string.remove_user_from_black),
                getString(R.string.view_peopel_info_menu_account), getString(R.string.dialog_pannel_cancel_btn_txt)};
        mDialogCreator = AlertDialogCreator.createNoButtonWithListItemDialog(this, false, user.getNick(), items);
        mDialogCreator.showDialog();
        mDialogCreator.setItemClickListener(new AlItemOnClickListener() {
            @Override
            public void OnClick(int position) {
                // The dialog is dismissed first for every choice, including cancel.
                mDialogCreator.dismissDialog();
                switch (position) {
                    case 0:
                        removeBlackUser(user);
                        break;

                    case 1:

                        // Logs an analytics event before opening the profile.
                        UmengUtils.markEvent(UserBlackListActivity.this,
                                "VIEW_HOME_PAGE",
                                new String[]{"\u754c\u9762"},
                                new String[]{"\u9ed1\u540d\u5355\u754c\u9762"});

                        Intent intent = new Intent(UserBlackListActivity.this,
                                NewFriendInfo.class);
                        intent.putExtra("user", user);
                        startMyActivity(intent);

                        break;

                    default:
                        break;
                }

            }
        });
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // Taps at positions beyond the held rows are ignored.
            if (blackList.size() > position) {
                Intent intent = new Intent(UserBlackListActivity.this,
                        NewFriendInfo.class);
                intent.putExtra("user", (Serializable) blackList.get(position));
                startMyActivity(intent);
            }
        }
    };

}
