/*
 * Shows a paged list of user records, online users by default or nearby users when the launching
 * intent's "type" extra is "near", above a strip of up to four users from a new-people result.
 * Pages are requested by broadcasting start, end, gender and, for nearby mode only, time extras.
 * Results arrive either through listReceiver or the handleGetNearByList event; both append to
 * nearbyRecords, the list behind the adapter, and then post a refresh-complete message.
 * clearOnLoad, startIndex and endIndex are shared by the request and response sides, so a filter
 * change or pull-down makes the next response replace the list instead of extending it. onCreate
 * must call initView before initData and initNoticeView, because those two read the views and
 * gender defaults that initView prepares.
 */
package com.elvavan.cnmeach.module.look;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.ImageWorkerManager;
import com.elvavan.cnmeach.common.util.ImageWorkerParams;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.view.PullToRefreshBase;
import com.elvavan.cnmeach.common.view.PullToRefreshListView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.newdialog.DialogUtils;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.orhanobut.logger.Logger;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.DateRecords;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

/**
 * 新的列表页面
 */

public class NewLookActivity extends TitleBarActivity implements BaseActivity.TitleBarNoticeAreaListener, ImageWorkerManager.ImageWorkerCallBack {

    private final String logTag = "NewLookActivity";
    public static final int CHECKAdICON = 10101111;
    public static final int CHECKHALLICON = 1010222;
    public static final int CHECKNEARBYICON = 1010333;
    public static final int CHECKSEARCHICON = 1010444;

    public static final int REQUESTOUTIME = 10 * 1000;// 请求超时时间

    private static int pageSize = 19;

    public static boolean onlineScrolling = false;
    public static boolean nearbyScrolling = false;

    /**
     * Set once in initView from onlineListMode. It decides whether the filter button opens the
     * dialog (0) or toggles the notice panel (1), and which gender icon field a filter change
     * starts from.
     */
    private int listMode = 0; // 0 - online, 1 - nearby
    /**
     * Reset to false by the first list response that sees it, so one reset clears the old rows
     * exactly once.
     */
    private boolean clearOnLoad = false; // 加载完毕后，是否需要清除记录
    /**
     * With endIndex, this is the window sent as the "start" and "end" extras. Load-more moves it
     * to the current list size, and a reset puts it back to 0..pageSize.
     */
    private int startIndex = 0; // 请求的起始位置
    private int endIndex = 19; // 请求的结束位置
    private ImageButton backButton; // 返回按钮
    private TextView titleText; // 显示模式
    private ImageButton filterButton; // 设置过滤条件
    /**
     * Holds the gender chosen in the notice panel until the filter is applied. selectedGender is
     * the code requestUserList actually sends: 0 as "female", 1 as "male", 2 as "all".
     */
    private int pendingGender = 2; // 在未确定之前，所筛选的目标性别
    private int selectedGender = 2;// 所选择的目标性别
    private RelativeLayout emptyLayout; // 空白列表
    private PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * Shared by the adapter and both response paths. Any code that changes it must call
     * notifyDataSetChanged on listAdapter.
     */
    private ArrayList<DateRecords> nearbyRecords = new ArrayList<DateRecords>();
    private RelativeLayout loadMoreLayout; // 加载更多
    private Button loadMoreButton; // 加载更多按钮
    private TextView noMoreText; // 没有更多内容提示
    private OnlineListAdapter2 listAdapter; // 在线列表数据适配器
    /**
     * Becomes false only when the intent's "type" extra equals "near". Any other value, including
     * a missing extra, keeps online mode.
     */
    private boolean onlineListMode = true; // 是否是在线大厅模式
    private int onlineGenderIcon;// 在线页面的性别过滤图标
    private int nearbyGenderIcon;// 附近页面的性别过滤图标
    private View noticeView = null;
    /**
     * Set by any tap in the notice panel. onDismiss applies the filter only while this is true,
     * then clears it.
     */
    private boolean filterChanged = false; // 是否更改了筛选条件
    private TextView maleTab;
    private TextView femaleTab;
    private TextView allGenderTab;
    private View refreshArea;
    private TextView timeTabOne;
    private TextView timeTabThree;
    private TextView timeTabSeven;
    /**
     * Sent as the "time" extra only in nearby mode. The three time tabs set it to 1, 3 or 7.
     */
    private int timeFilter = 7; // 默认7天

    private ImageView newMessageHintImage;

    private NetworkedCacheableImageView firstUserAvatar; // 第一名头像
    private TextView firstUserName; // 第一名昵称
    private LinearLayout firstUserLayout; // 第一名布局
    private NetworkedCacheableImageView secondUserAvatar; // 第二名头像
    private TextView secondUserName; // 第二名昵称
    private LinearLayout secondUserLayout; // 第二名布局
    private NetworkedCacheableImageView thirdUserAvatar; // 第三名头像
    private TextView thirdUserName; // 第三名昵称
    private LinearLayout thirdUserLayout; // 第三名布局
    private NetworkedCacheableImageView fourthUserAvatar; // 第四名头像
    private TextView fourthUserName; // 第四名昵称
    private LinearLayout fourthUserLayout; // 第四名布局

    /**
     * Replaced wholesale by each new-people broadcast and read later by newPeopleHandler when it
     * fills the top strip.
     */
    private ArrayList<User> newPeopleList = new ArrayList<User>();
    /**
     * 标题栏按钮的点击事件
     */
    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.btn_filter:

                    // Online mode (0) opens the gender dialog. Nearby mode (1) toggles the
                    // title-bar notice panel that holds the gender and time tabs.
                    switch (listMode) {
                        case 0:
                            showFilterDialog();
                            break;
                        case 1:
                            if (!isTitleBarNoticeAreaShowing()) {
                                showTitleBarNotice();
                            } else {
                                // Clearing the background undoes the one onShow sets, so the panel
                                // is plain again before it hides.
                                noticeView.setBackgroundResource(0);
                                dismissTitleBarNotice();
                            }
                            break;
                        default:
                            break;
                    }

                    break;
                default:
                    break;
            }

        }
    };

    /**
     * The image worker calls this when an image is ready. runOnUiThread makes the adapter redraw
     * happen on the UI thread, whichever thread delivers the callback, and any exception is only
     * printed.
     */
    @Override
    public void iwCallback(ImageWorkerParams imageWorkerParams) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    listAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Pull-to-refresh entry point. The request itself goes through messageHandler instead of a
     * direct call.
     */
    private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener() {
        public void onRefresh() {

            // When sending is disabled, the pull is completed at once so the refresh header does
            // not stay spinning with no request behind it.
            if (!App.isSendDataEnable()) {
                refreshListView.onRefreshComplete();
                return;
            }

            showLoadingProgress();

            // 1: 下拉刷新
            if (refreshListView.getCurrentMode() == 1) {
                // A pull-down resets the window to the first page and marks the list for clearing.
                // Any other mode keeps the current window, so the request repeats the last range.
                clearOnLoad = true;
                startIndex = 0;
                endIndex = pageSize;
                refreshRequested = true;
                // refreshRequested tells the arg1 == 4 handler that this completion follows a
                // reset, so loadStep stays at 5 instead of growing.
                loadStep = 5;
            }

            // arg1 3 routes to requestUserList on the handler's thread after the current callback
            // returns.
            Message msg = messageHandler.obtainMessage();
            msg.arg1 = 3;
            messageHandler.sendMessage(msg);

        }
    };
    /**
     * Reset to 5 by every reset-style load. It grows by pageSize + 1 after each completion that
     * did not follow a reset.
     */
    private int loadStep = 5;
    private boolean refreshRequested = false;
    /**
     * arg1 3 sends a list request, and arg1 4 ends the pull-to-refresh animation and updates
     * loadStep. Both response paths post arg1 4 after updating the list.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.arg1 == 3) { // 请求列表
                requestUserList();
            } else if (msg.arg1 == 4) { // 刷新结束
                refreshListView.onRefreshComplete();


                if (!refreshRequested) {
                    // With pageSize 19, a completion after load-more moves loadStep from 5 to 25.
                    // After a reset the flag is consumed instead and loadStep is left unchanged.
                    loadStep += (pageSize + 1);
                } else {
                    refreshRequested = false;
                }
            }
        }

    };
    /**
     * Posted by onCreate with a one-second delay for the first request. finish and
     * myNoTranstionFinish remove it so it cannot fire after closing.
     */
    private Runnable requestRunnable = new Runnable() {
        @Override
        public void run() {
            requestUserList();
        }

    };

    /**
     * Requests location permission, sets the default gender filter from the user's own sex, and
     * binds the adapter to nearbyRecords. It reads filterButton and listView, so initView must run
     * first.
     */
    private void initData() {

        // The permission result arrives asynchronously. A grant posts AllowLocationPermissionEvent
        // on EventBus, and a denial is only logged. The list request is not held back by either
        // outcome.
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.LOCATION)
                .onGranted(new Action<List<String>>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onAction(List<String> permissions) {
                        Logger.d("用户同意了定位权限 ");
                        EventBus.getDefault().post(new EventType.AllowLocationPermissionEvent());
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Logger.d("用户拒绝了定位权限 ");
                    }
                })
                .start();

        // The default filter is the opposite sex. "male" gives code 0 (sent as "female") with the
        // female icon, and any other value gives code 1 (sent as "male") with the male icon. Both
        // icon fields are overwritten here.
        if (App.myVcard.getSex().equals("male")) {
            selectedGender = 0;
            pendingGender = 0;
            filterButton.setBackgroundResource(R.drawable.female_icon);
            onlineGenderIcon = R.drawable.female_icon;
            nearbyGenderIcon = R.drawable.female_icon;
        } else {
            selectedGender = 1;
            pendingGender = 1;
            filterButton.setBackgroundResource(R.drawable.male_icon);
            onlineGenderIcon = R.drawable.male_icon;
            nearbyGenderIcon = R.drawable.male_icon;
        }

        // The adapter keeps a reference to nearbyRecords, so later additions and clears show up
        // only after notifyDataSetChanged.
        listAdapter = new OnlineListAdapter2(nearbyRecords, this);
        listView.setAdapter(listAdapter);
    }

    private void initReceiver() {

        // Covers the list results, the new-people result, the page-opened notice and network-down.
        // Network-down reaches onReceive but only dismisses the progress indicator.
        IntentFilter broadcastFilter = new IntentFilter();
        broadcastFilter.addAction(Events.NOTIFY_UI_RECEIVE_THE_USER_LIST_OF_ONLINE);
        broadcastFilter.addAction(Events.NOTIFY_UI_RECEIVE_THE_USER_LIST_OF_LOCAL_PEOPLE);
        broadcastFilter.addAction(Events.NOTIFY_UI_NETWORK_OUT_OF_SERVICE);
        broadcastFilter.addAction(Events.NOTIFY_UI_GET_NEARBY_USERS);
        broadcastFilter.addAction(Events.ACTION_PAGE_OPENED);
        broadcastFilter.addAction(Events.NOTIFY_UI_NEW_PEOPLE_RESULT);

        // Paired with unregisterReceiver in finish, myNoTranstionFinish and onDestroy.
        registerReceiver(listReceiver, broadcastFilter);

    }

    /**
     * Builds the custom title bar, looks up the new-people strip views, and sets up the
     * pull-to-refresh list with its footer and item clicks.
     */
    private void initView() {

        LayoutInflater inflater = LayoutInflater.from(NewLookActivity.this);
        // Placeholder icons only. initData replaces both right after, based on the user's sex.
        onlineGenderIcon = R.drawable.gender_filter_default_icon;
        nearbyGenderIcon = R.drawable.gender_filter_default_icon;
        final View titleBar = inflater.inflate(R.layout.common_titlebar,
                null);
        backButton = (ImageButton) titleBar.findViewById(R.id.btn_back);
        filterButton = (ImageButton) titleBar.findViewById(R.id.btn_filter);
        backButton.setOnClickListener(toolbarClickListener);
        filterButton.setOnClickListener(toolbarClickListener);

        titleText = (TextView) titleBar.findViewById(R.id.tv_title);
        // listMode is derived here from the intent-driven onlineListMode and never changes
        // afterwards.
        if (onlineListMode) {
            titleText.setText(getString(R.string.look_online_users));
            listMode = 0;
        } else {
            titleText.setText(getString(R.string.look_nearby_users));
            listMode = 1;
        }
        setCustomTitleBar(titleBar);

        newMessageHintImage = (ImageView) this.findViewById(R.id.look_mainpage_hint_new_image);
        emptyLayout = (RelativeLayout) findViewById(R.id.look_empty_layout);
        firstUserLayout = (LinearLayout) findViewById(R.id.look_new_people_first);
        firstUserAvatar = (NetworkedCacheableImageView) findViewById(R.id.look_new_people_first_avatar);
        firstUserName = (TextView) findViewById(R.id.look_new_people_first_nick);
        secondUserLayout = (LinearLayout) findViewById(R.id.look_new_people_second);
        secondUserAvatar = (NetworkedCacheableImageView) findViewById(R.id.look_new_people_second_avatar);
        secondUserName = (TextView) findViewById(R.id.look_new_people_second_nick);
        thirdUserLayout = (LinearLayout) findViewById(R.id.look_new_people_third);
        thirdUserAvatar = (NetworkedCacheableImageView) findViewById(R.id.look_new_people_third_avatar);
        thirdUserName = (TextView) findViewById(R.id.look_new_people_third_nick);
        fourthUserLayout = (LinearLayout) findViewById(R.id.look_new_people_fourth);
        fourthUserAvatar = (NetworkedCacheableImageView) findViewById(R.id.look_new_people_fourth_avatar);
        fourthUserName = (TextView) findViewById(R.id.look_new_people_fourth_nick);

        refreshListView = (PullToRefreshListView) findViewById(R.id.look_pull_refresh_list);
        listView = refreshListView.getRefreshableView();
        listView.setCacheColorHint(0);
        // The footer is added here, before initData calls setAdapter. Older ListView versions
        // accept footers only before an adapter is set.
        listView.addFooterView(createFooterView());
        refreshListView.setOnRefreshListener(refreshListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as an index into nearbyRecords.
                openUserProfile(nearbyRecords.get(position));
            }
        });

    }

    /**
     * Stops the pending first request and any queued new-people messages before unregistering, so
     * none of them touch views after closing.
     */
    @Override
    public void finish() {

        messageHandler.removeCallbacks(requestRunnable);
        newPeopleHandler.removeMessages(1);
        newPeopleHandler.removeMessages(2);

        // The receiver can be unregistered from up to three paths. A repeat call throws
        // IllegalArgumentException, which this catch absorbs.
        try {
            unregisterReceiver(listReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();


    }

    /**
     * The event path for nearby results. Its data is the page list and its boolean says whether
     * more pages exist. It updates the same state as listReceiver's online branch.
     */
    @Override
    public void handleGetNearByList(ALXmppEvent event) {
        super.handleGetNearByList(event);

        dismissLoadingProgress();

        ArrayList<DateRecords> list = (ArrayList<DateRecords>) event.getData();
        boolean more = event.getBoolean();

        // The footer is shown first and then hidden when no more pages remain. In that case the
        // "no more" text is set visible, but it sits inside the now-gone layout.
        loadMoreLayout.setVisibility(View.VISIBLE);

        if (!more) {
            loadMoreLayout.setVisibility(View.GONE);
            noMoreText.setVisibility(View.VISIBLE);
            loadMoreButton.setVisibility(View.GONE);
        } else {
            noMoreText.setVisibility(View.GONE);
            loadMoreButton.setVisibility(View.VISIBLE);
        }

        // A pending reset clears the old rows only now, when new data arrives, so the list does
        // not go blank while the request is in flight.
        if (clearOnLoad) {
            clearOnLoad = false;
            nearbyRecords.clear();
        }

        if (list != null) {
            nearbyRecords.addAll(list);
        }

        // The empty view depends on the whole accumulated list, not on this page. An empty
        // load-more page keeps earlier rows visible.
        if (nearbyRecords.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

        // An empty page disables scrolling while refreshing, and still notifies the adapter, since
        // a reload may have cleared the list.
        if (list.size() == 0) {
            refreshListView.setDisableScrollingWhileRefreshing(true);
            listAdapter.notifyDataSetChanged();
        } else {

            listAdapter.notifyDataSetChanged();
        }

        // Ends the refresh animation through messageHandler, which also updates loadStep.
        Message msg = messageHandler.obtainMessage();
        msg.arg1 = 4;
        messageHandler.sendMessage(msg);
    }

    /**
     * Starts the new-message hint animation on newMessageHintImage, but only for
     * SHOW_NEW_MESSAGE_HINT events.
     */
    @Override
    public void handleShowNewMessageAnimation(ALXmppEvent event) {
        super.handleShowNewMessageAnimation(event);

        if (event.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {

            DataUtils.setNewMessageHintAnim(NewLookActivity.this, newMessageHintImage);
        }
    }

    /**
     * A second exit path with the same cleanup as finish, for closing without the transition. The
     * base class call runs first here.
     */
    @Override
    public void myNoTranstionFinish() {
        super.myNoTranstionFinish();

        messageHandler.removeCallbacks(requestRunnable);
        newPeopleHandler.removeMessages(1);
        newPeopleHandler.removeMessages(2);

        try {
            unregisterReceiver(listReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the title bar content, page size, views, receiver, defaults and notice panel in that
     * order, then schedules the first list request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, logTag);

        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        if ("near".equals(type))
            onlineListMode = false;

        setTitleBarActivityContentView(R.layout.look_titlebar_new);
        setFinishActivityRequest(true);

        // Runs before initView so that endIndex already equals the computed pageSize when the
        // first request is sent.
        computePageSize();

        initView();
        initReceiver();
        initData();
        initNoticeView();

        // The first request goes out one second after creation. Setting refreshRequested keeps its
        // completion from growing loadStep.
        messageHandler.postDelayed(requestRunnable, 1000);
        refreshRequested = true;
    }

    /**
     * Trims the bitmap cache with true here, while onStop passes false.
     */
    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(listReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();

        App.getApplication(this).getBitmapCache().trimMemory(true, logTag);
    }

    /**
     * Called when the notice panel closes. The pending gender and time filter are applied only if
     * a tab was tapped, and the flag is cleared before applying.
     */
    @Override
    public void onDismiss() {
        if (filterChanged) {
            filterChanged = false;

            applyFilter(pendingGender, timeFilter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Gives the notice view its background while shown. The hide paths reset it with
     * setBackgroundResource(0).
     */
    @Override
    public void onShow() {
        setBackgroundRes(noticeView, R.drawable.personal_vcard_background);

    }

    @Override
    public void onTimeout() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The cache is trimmed on every stop, and again with true on destroy.
        App.getApplication(this).getBitmapCache().trimMemory(false, logTag);
    }
    /**
     * Inflates the load-more footer and keeps its button, "no more" text and container in fields.
     * The container starts hidden until the first response decides what it shows.
     */
    private View createFooterView() {

        View layout = LayoutInflater.from(this).inflate(R.layout.load_more_footer, null);
        loadMoreButton = (Button) layout.findViewById(R.id.btn_load_more);
        noMoreText = (TextView) layout.findViewById(R.id.tv_no_more);
        loadMoreLayout = (RelativeLayout) layout.findViewById(R.id.rl_load_more);
        loadMoreLayout.setVisibility(View.GONE);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The next page starts after the rows already held. For example, 19 rows with
                // pageSize 19 gives start 19 and end 38.
                startIndex = nearbyRecords.size();
                endIndex = startIndex + pageSize;

                Message msg = messageHandler.obtainMessage();
                msg.arg1 = 3;
                messageHandler.sendMessage(msg);

                showLoadingProgress();
            }

        });

        return layout;
    }

    /**
     * Builds and broadcasts one list request from the current mode, gender, window and time
     * filter. The reply comes back asynchronously to listReceiver or handleGetNearByList.
     */
    private void requestUserList() {

        // Returns silently without showing progress, so no response is expected.
        if (!App.isSendDataEnable()) return;

        showLoadingProgress();

        // A pending reset always asks for the first page, whatever window load-more left behind.
        if (clearOnLoad) {
            startIndex = 0;
            endIndex = pageSize;
        }

        Intent data = null;
        if (onlineListMode) {
            data = new Intent(Events.ACTION_REQUEST_THE_USER_LIST_OF_ONLINE);
        } else {
            data = new Intent(Events.ACTION_REQUEST_NEARBY_USERS);
        }

        // Maps selectedGender codes 0, 1 and 2 to "female", "male" and "all". Any other code sends
        // no gender extra at all.
        switch (selectedGender) {
            case 0:
                // Female, Male
                data.putExtra("gender", "female");
                break;
            case 1:
                data.putExtra("gender", "male");
                break;
            case 2:
                data.putExtra("gender", "all");
                break;
            default:
                break;
        }
        // start and end are sent as strings, not ints.
        data.putExtra("start", "" + startIndex);
        data.putExtra("end", "" + endIndex);

        if (!onlineListMode) {
            data.putExtra("time", "" + timeFilter);
        }

        sendBroadcast(data);
    }

    /**
     * Derives a page size from the screen's height-to-width ratio. For an 800x480 screen, 800 * 16
     * / 480 gives 26, rounding down to a multiple of 4 gives 24, and 24 - 1 = 23, which beats 19.
     */
    private void computePageSize() {
        int rowsOfAd = 0;
        int columnsOfAd = 0;
        // 屏幕尺寸换算
        rowsOfAd = ((int) (App.screen_height * 16 / App.screen_width));
        columnsOfAd = rowsOfAd - (rowsOfAd % 4);
        // This keeps the larger of the current and derived values. Because pageSize is static, the
        // largest value seen in the process carries into later instances.
        pageSize = pageSize > columnsOfAd - 1 ? pageSize : columnsOfAd - 1;
        endIndex = pageSize;
    }

    /**
     * Shows the gender choice list, using one of two dialog implementations chosen by
     * App.isUseNewDialog. Both share the same item handling, apart from how they dismiss and
     * filter out the OK entry.
     */
    private void showFilterDialog() {

        final String[] items = getResources().getStringArray(
                R.array.look_filter_gender);
        if (!App.isUseNewDialog) {
            final AlertDialogUtil dialog = new AlertDialogUtil(this, true, false, getString(R.string.look_please_choose), items);
            dialog.setPostiveButtonName(getString(R.string.btn_ok));
            dialog.setPostiveButtonListener(new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogii, int whichBtn) {
                    // The positive button only closes the dialog and leaves the filter as it is.
                    dialog.dismissDialog();
                }
            });
            dialog.setItemListener(new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogii, int whichBtn) {

                    // The dialog is dismissed before the early returns below, so it closes on
                    // every path.
                    dialog.dismissDialog();

                    if (!App.isSendDataEnable()) return;

                    showLoadingProgress();

                    int iconId = 0;

                    // This icon is the fallback kept when whichBtn is not 0, 1 or 2.
                    if (listMode == 0) {
                        iconId = onlineGenderIcon;
                    } else {
                        iconId = nearbyGenderIcon;
                        // In nearby mode with distance display off, the user is prompted to enable
                        // it and nothing else changes.
                        if (!App.sysSettings.isShowDistance()) {
                            DialogUtils.newInstance().showEnableShowDistance(NewLookActivity.this);
                            return;
                        }
                    }

                    // Items 0, 1 and 2 log the choice to the analytics service and pick the
                    // female, male or "all" icon.
                    switch (whichBtn) {
                        case 0:
                            // 用友盟来统计用户以何条件搜索的人
                            UmengUtils.markEvent(NewLookActivity.this, "SEARCH_USER_GENDER_FILTER", new String[]{"性别"},
                                    new String[]{"女"});
                            iconId = R.drawable.female_icon;
                            break;
                        case 1:
                            UmengUtils.markEvent(NewLookActivity.this, "SEARCH_USER_GENDER_FILTER", new String[]{"性别"},
                                    new String[]{"男"});
                            iconId = R.drawable.male_icon;
                            break;
                        case 2:
                            UmengUtils.markEvent(NewLookActivity.this, "SEARCH_USER_GENDER_FILTER", new String[]{"性别"},
                                    new String[]{"全部"});
                            iconId = R.drawable.checkbox_8_selector;
                            break;
                    }

                    // Online mode applies the choice at once, clearing the list on the next
                    // response. Nearby mode only stages it in pendingGender for the notice panel
                    // to apply.
                    switch (listMode) {
                        case 0:
                            selectedGender = whichBtn;
                            clearOnLoad = true;
                            loadStep = 5;
                            onlineGenderIcon = iconId;
                            refreshRequested = true;
                            filterButton.setBackgroundResource(onlineGenderIcon);
                            // in order to immediately apply new gender type, force the list refreshing
                            requestUserList();
                            // Shows the refreshing header to match the request that
                            // requestUserList just sent.
                            refreshListView.refreshingHeader();
                            break;
                        case 1:
                            loadStep = 5;
                            pendingGender = whichBtn;
                            nearbyGenderIcon = iconId;
                            filterButton.setBackgroundResource(nearbyGenderIcon);
                            break;
                        default:
                            break;
                    }
                }
            });
            dialog.showDialog();
        } else {

            // This dialog has no buttons of its own apart from the central OK entry, which is
            // added here.
            AlertDialogCreator dialog = AlertDialogCreator.createNoButtonWithListItemDialog(this, false, items);
            dialog.setCentralButtonName(getString(R.string.btn_ok));
            dialog.setItemClickListener(new AlItemOnClickListener() {
                @Override
                public void OnClick(int whichBtn) {

                    // An entry whose text equals the OK label is ignored, so only real gender
                    // items change anything.
                    if (getString(R.string.btn_ok).equals(items[whichBtn])) {
                        return;
                    }
                    if (!App.isSendDataEnable()) return;

                    showLoadingProgress();

                    int iconId = 0;

                    if (listMode == 0) {
                        iconId = onlineGenderIcon;
                    } else {
                        iconId = nearbyGenderIcon;
                        if (!App.sysSettings.isShowDistance()) {
                            DialogUtils.newInstance().showEnableShowDistance(NewLookActivity.this);
                            return;
                        }
                    }

                    switch (whichBtn) {
                        case 0:
                            // 用友盟来统计用户以何条件搜索的人
                            UmengUtils.markEvent(NewLookActivity.this, "SEARCH_USER_GENDER_FILTER", new String[]{"性别"},
                                    new String[]{"女"});
                            iconId = R.drawable.female_icon;
                            break;
                        case 1:
                            UmengUtils.markEvent(NewLookActivity.this, "SEARCH_USER_GENDER_FILTER", new String[]{"性别"},
                                    new String[]{"男"});
                            iconId = R.drawable.male_icon;
                            break;
                        case 2:
                            UmengUtils.markEvent(NewLookActivity.this, "SEARCH_USER_GENDER_FILTER", new String[]{"性别"},
                                    new String[]{"全部"});
                            iconId = R.drawable.checkbox_8_selector;
                            break;
                    }

                    switch (listMode) {
                        case 0:
                            selectedGender = whichBtn;
                            clearOnLoad = true;
                            loadStep = 5;
                            onlineGenderIcon = iconId;
                            refreshRequested = true;
                            filterButton.setBackgroundResource(onlineGenderIcon);
                            // in order to immediately apply new gender type, force the list refreshing
                            requestUserList();
                            refreshListView.refreshingHeader();
                            break;
                        case 1:
                            loadStep = 5;
                            pendingGender = whichBtn;
                            nearbyGenderIcon = iconId;
                            filterButton.setBackgroundResource(nearbyGenderIcon);
                            break;
                        default:
                            break;
                    }
                }
            });
            dialog.showDialog();
        }
    }

    /**
     * Inflates the filter panel shown in the title-bar notice area and wires its tabs, its refresh
     * area and its dismiss strip. Tabs only stage values; the refresh area or dismissal applies
     * them.
     */
    private void initNoticeView() {

        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.look_filter_tab, null);

        refreshArea = contentView.findViewById(R.id.look_filter_refresh_area);
        maleTab = (TextView) contentView.findViewById(R.id.look_gender_filter_male);
        femaleTab = (TextView) contentView.findViewById(R.id.look_gender_filter_female);
        allGenderTab = (TextView) contentView.findViewById(R.id.look_gender_filter_all);
        timeTabOne = (TextView) contentView.findViewById(R.id.look_time_filter_day);
        timeTabThree = (TextView) contentView.findViewById(R.id.look_time_filter_week);
        timeTabSeven = (TextView) contentView.findViewById(R.id.look_time_filter_month);

        timeTabSeven.setOnClickListener(tabClickListener);
        timeTabThree.setOnClickListener(tabClickListener);
        timeTabOne.setOnClickListener(tabClickListener);
        allGenderTab.setOnClickListener(tabClickListener);
        femaleTab.setOnClickListener(tabClickListener);
        maleTab.setOnClickListener(tabClickListener);
        refreshArea.setOnClickListener(refreshClickListener);

        View dismissBar = contentView.findViewById(R.id.filter_dismiss_area);
        dismissBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isTitleBarNoticeAreaShowing()) {
                    noticeView.setBackgroundResource(0);
                    dismissTitleBarNotice();
                }
            }
        });

        // Runs after initData, so the gender tabs reflect the default gender chosen from the
        // user's sex.
        this.updateGenderTabs();
        setTitleBarNoticeLayout(contentView, true);
        // With auto-dismiss off, the panel stays until the user hides it.
        setTitleBarNoticeAreaShowDuration(1000);
        setTitleBarNoticeAreaAutoDismiss(false);
        setTitleBarNoticeAreaListener(this);

        // Assigned last. onShow and the hide paths set its background through this field.
        noticeView = contentView;
    }

    /**
     * Each gender or time tab highlights itself and resets its two siblings, then stages its value
     * in pendingGender or timeFilter.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.look_gender_filter_male:
                    setBackgroundRes(maleTab, R.drawable.lbtn_4);
                    setBackgroundRes(femaleTab, R.drawable.lbtn_5);
                    setBackgroundRes(allGenderTab, R.drawable.lbtn_6);
                    pendingGender = 0;
                    break;
                case R.id.look_gender_filter_female:
                    setBackgroundRes(maleTab, R.drawable.lbtn_7);
                    setBackgroundRes(femaleTab, R.drawable.lbtn_8);
                    setBackgroundRes(allGenderTab, R.drawable.lbtn_6);
                    pendingGender = 1;
                    break;
                case R.id.look_gender_filter_all:
                    setBackgroundRes(maleTab, R.drawable.lbtn_7);
                    setBackgroundRes(femaleTab, R.drawable.lbtn_5);
                    setBackgroundRes(allGenderTab, R.drawable.lbtn_9);
                    pendingGender = 2;
                    break;
                case R.id.look_time_filter_day:
                    setBackgroundRes(timeTabOne, R.drawable.lbtn_4);
                    setBackgroundRes(timeTabThree, R.drawable.lbtn_5);
                    setBackgroundRes(timeTabSeven, R.drawable.lbtn_6);
                    timeFilter = 1;
                    break;
                case R.id.look_time_filter_week:
                    setBackgroundRes(timeTabOne, R.drawable.lbtn_7);
                    setBackgroundRes(timeTabThree, R.drawable.lbtn_8);
                    setBackgroundRes(timeTabSeven, R.drawable.lbtn_6);
                    timeFilter = 3;
                    break;
                case R.id.look_time_filter_month:
                    setBackgroundRes(timeTabOne, R.drawable.lbtn_7);
                    setBackgroundRes(timeTabThree, R.drawable.lbtn_5);
                    setBackgroundRes(timeTabSeven, R.drawable.lbtn_9);
                    timeFilter = 7;
                    break;
                default:
                    break;
            }

            // Set even for an unmatched id, so any tap marks the filter to be applied on
            // dismissal.
            filterChanged = true;
        }

    };

    /**
     * Hides the panel and applies the staged gender and time at once, whether or not a tab was
     * tapped.
     */
    private View.OnClickListener refreshClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            noticeView.setBackgroundResource(0);
            dismissTitleBarNotice();

            applyFilter(pendingGender, timeFilter);
        }

    };

    /**
     * Redraws the three gender tabs from pendingGender, using the same drawables the tab clicks
     * use. A value outside 0 to 2 changes nothing.
     */
    private void updateGenderTabs() {
        switch (pendingGender) {
            case 0:
                setBackgroundRes(maleTab, R.drawable.lbtn_4);
                setBackgroundRes(femaleTab, R.drawable.lbtn_5);
                setBackgroundRes(allGenderTab, R.drawable.lbtn_6);
                break;
            case 1:
                setBackgroundRes(maleTab, R.drawable.lbtn_7);
                setBackgroundRes(femaleTab, R.drawable.lbtn_8);
                setBackgroundRes(allGenderTab, R.drawable.lbtn_6);
                break;
            case 2:
                setBackgroundRes(maleTab, R.drawable.lbtn_7);
                setBackgroundRes(femaleTab, R.drawable.lbtn_5);
                setBackgroundRes(allGenderTab, R.drawable.lbtn_9);
                break;
        }
    }

    /**
     * Opens the profile screen for another user, passing a User that carries only the jid.
     */
    private void openUserProfile(DateRecords user) {

        Intent personalInfoIntent = new Intent();
        // Only a record whose jid differs from the current user's gets a target class and the
        // "user" extra. The user's own record passes an empty intent on to startMyActivity.
        if (!user.getJid().equals(
                App.myVcard.getJid())) {
            User tmpUser = new User();
            tmpUser.setJid(user.getJid());
            personalInfoIntent.setClass(NewLookActivity.this, NewFriendInfo.class);
            personalInfoIntent.putExtra("user", tmpUser);
        }

        startMyActivity(personalInfoIntent);
    }

    /**
     * Handles list and new-people results. Any action dismisses the loading progress first. The
     * local-people and nearby-users actions do nothing more.
     */
    private BroadcastReceiver listReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                final String action = intent.getAction();
                dismissLoadingProgress();
                if (action.equals(Events.NOTIFY_UI_RECEIVE_THE_USER_LIST_OF_ONLINE)) {
                    ArrayList<DateRecords> list = ((ArrayList<DateRecords>) intent.getSerializableExtra("list"));
                    boolean more = intent.getBooleanExtra("more", false);

                    loadMoreLayout.setVisibility(View.VISIBLE);

                    if (!more) {
                        loadMoreLayout.setVisibility(View.GONE);
                        noMoreText.setVisibility(View.VISIBLE);
                        loadMoreButton.setVisibility(View.GONE);
                    } else {
                        noMoreText.setVisibility(View.GONE);
                        loadMoreButton.setVisibility(View.VISIBLE);
                    }

                    if (clearOnLoad) {
                        clearOnLoad = false;
                        nearbyRecords.clear();
                    }
                    if (list != null) {
                        nearbyRecords.addAll(list);
                    }
                    if (nearbyRecords.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }

                    // An empty page disables scrolling while refreshing. Unlike
                    // handleGetNearByList, it does not notify the adapter, even when a reset has
                    // just cleared the list.
                    if (list.size() == 0) { // 无更多记录
                        refreshListView.setDisableScrollingWhileRefreshing(true);
                    } else {

                        listAdapter.notifyDataSetChanged();
                    }

                    Message msg = messageHandler.obtainMessage();
                    msg.arg1 = 4;
                    messageHandler.sendMessage(msg);

                } else if (Events.NOTIFY_UI_RECEIVE_THE_USER_LIST_OF_LOCAL_PEOPLE.equals(action)) {

                } else if (action.equals(Events.ACTION_PAGE_OPENED)) {
                    App.getApplication(NewLookActivity.this).getBitmapCache().trimMemory(false, logTag);
                } else if (action.equals(Events.NOTIFY_UI_GET_NEARBY_USERS)) {

                } else if (action.equals(Events.NOTIFY_UI_NEW_PEOPLE_RESULT)) {
                    // A non-empty result shows and fills the top strip (message 2). A null or
                    // empty result hides it (message 1).
                    newPeopleList = (ArrayList<User>) intent.getSerializableExtra("newPeopleList");
                    if (newPeopleList != null && newPeopleList.size() > 0) {
                        newPeopleHandler.sendEmptyMessage(2);
                    } else {
                        newPeopleHandler.sendEmptyMessage(1);
                    }
                }
            }
        }
    };

    /**
     * what 1 hides the new-people strip. what 2 shows it and fills it from newPeopleList. finish
     * removes both kinds of pending message.
     */
    private Handler newPeopleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    goneView(R.id.look_new_people_component);
                    break;
                case 2:
                    showView(R.id.look_new_people_component);
                    showTopUsers(newPeopleList);
                    break;
            }
        }
    };

    /**
     * Needs at least one user, since index 0 is read without a check. The receiver posts message 2
     * only when the list is non-empty.
     */
    private void showTopUsers(ArrayList<User> newPeopleList) {
        final int count = newPeopleList.size();
        showView(firstUserLayout);
        // Each slot clears its name and resets its avatar to the default before loading, so the
        // previous user's picture does not show while the new one loads.
        firstUserName.setText("");
        firstUserName.setText(newPeopleList.get(0).getNick());
        firstUserAvatar.setImageResource(R.drawable.default_avatar);
        firstUserAvatar.loadImage(App.getBareFileId(newPeopleList.get(0).getmAvatar()), false, 10.0f, logTag);
        // Counts 1 to 3 show that many slots and hide the rest. default falls through into case 4,
        // so five or more users show only the first four.
        switch (count) {
            case 1:
                goneView(secondUserLayout);
                goneView(thirdUserLayout);
                goneView(fourthUserLayout);
                break;
            case 2:
                showView(secondUserLayout);
                secondUserName.setText("");
                secondUserName.setText(newPeopleList.get(1).getNick());
                secondUserAvatar.setImageResource(R.drawable.default_avatar);
                secondUserAvatar.loadImage(App.getBareFileId(newPeopleList.get(1).getmAvatar()), false, 10.0f, logTag);
                goneView(thirdUserLayout);
                goneView(fourthUserLayout);
                break;
            case 3:
                showView(secondUserLayout);
                showView(thirdUserLayout);
                secondUserName.setText("");
                thirdUserName.setText("");
                secondUserName.setText(newPeopleList.get(1).getNick());
                thirdUserName.setText(newPeopleList.get(2).getNick());
                secondUserAvatar.setImageResource(R.drawable.default_avatar);
                secondUserAvatar.loadImage(App.getBareFileId(newPeopleList.get(1).getmAvatar()), false, 10.0f, logTag);
                thirdUserAvatar.setImageResource(R.drawable.default_avatar);
                thirdUserAvatar.loadImage(App.getBareFileId(newPeopleList.get(2).getmAvatar()), false, 10.0f, logTag);
                goneView(fourthUserLayout);
                break;
            default:
            case 4:
                showView(secondUserLayout);
                showView(thirdUserLayout);
                showView(fourthUserLayout);
                secondUserName.setText("");
                thirdUserName.setText("");
                fourthUserName.setText("");
                secondUserName.setText(newPeopleList.get(1).getNick());
                thirdUserName.setText(newPeopleList.get(2).getNick());
                fourthUserName.setText(newPeopleList.get(3).getNick());
                secondUserAvatar.setImageResource(R.drawable.default_avatar);
                secondUserAvatar.loadImage(App.getBareFileId(newPeopleList.get(1).getmAvatar()), false, 10.0f, logTag);
                thirdUserAvatar.setImageResource(R.drawable.default_avatar);
                thirdUserAvatar.loadImage(App.getBareFileId(newPeopleList.get(2).getmAvatar()), false, 10.0f, logTag);
                fourthUserAvatar.setImageResource(R.drawable.default_avatar);
                fourthUserAvatar.loadImage(App.getBareFileId(newPeopleList.get(3).getmAvatar()), false, 10.0f, logTag);
                break;
        }
    }

    /**
     * Applies a gender code and a day count, then forces a reset request. It is called from the
     * panel's refresh area and from onDismiss with the staged values.
     */
    private void applyFilter(int whichBtn, int timeDays) {

        if (!App.isSendDataEnable()) return;

        int iconId = 0;

        if (listMode == 0) {
            iconId = onlineGenderIcon;
        } else {
            iconId = nearbyGenderIcon;
            // In nearby mode with distance display off, the user is prompted and returns with
            // nothing changed, so the staged values stay pending.
            if (!App.sysSettings.isShowDistance()) {
                DialogUtils.newInstance().showEnableShowDistance(NewLookActivity.this);
                return;
            }
        }

        switch (whichBtn) {
            case 0:
                // 用友盟来统计用户以何条件搜索的人
                UmengUtils.markEvent(NewLookActivity.this, "SEARCH_USER_GENDER_FILTER", new String[]{"性别"},
                        new String[]{"女"});
                iconId = R.drawable.female_icon;
                break;
            case 1:
                UmengUtils.markEvent(NewLookActivity.this, "SEARCH_USER_GENDER_FILTER", new String[]{"性别"},
                        new String[]{"男"});
                iconId = R.drawable.male_icon;
                break;
            case 2:
                UmengUtils.markEvent(NewLookActivity.this, "SEARCH_USER_GENDER_FILTER", new String[]{"性别"},
                        new String[]{"全部"});
                iconId = R.drawable.checkbox_8_selector;
                break;
        }

        // Only 1, 3 and 7 are accepted. Any other count leaves timeFilter unchanged.
        switch (timeDays) {
            case 1:
                timeFilter = 1;
                break;
            case 3:
                timeFilter = 3;
                break;
            case 7:
                timeFilter = 7;
                break;
            default:
                break;
        }

        // The new gender, the list reset and the icon are applied in both modes. The icon is
        // stored in onlineGenderIcon whatever listMode is.
        selectedGender = whichBtn;
        clearOnLoad = true;
        loadStep = 5;
        onlineGenderIcon = iconId;
        refreshRequested = true;
        filterButton.setBackgroundResource(onlineGenderIcon);
        // in order to immediately apply new gender type, force the list refreshing
        requestUserList();
        // Shows the refreshing header to match the request that requestUserList just sent.
        refreshListView.refreshingHeader();

    }
}
