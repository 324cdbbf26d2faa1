/*
 * Shows a leaderboard screen with two parts: a header list holding the two top entries and further
 * top users cached in the local database, and a paged ranking list filled from broadcast-driven
 * requests. onCreate runs readIntentExtras, then initContent, which wires views, adapters and the
 * broadcast receiver, and then initViews, which loads the cached winners on a background task and
 * reads the stats synchronously. A ranking page is requested by broadcasting
 * ACTION_REQUEST_HALL_OF_FAME with start and count extras. The result arrives in
 * onHallOfFameEvent, which caches it, appends it to rankItems and refreshes the count. finish and
 * reloadView reset the static request flags in HallRequestFlags.
 */
package com.elvavan.cnmeach.newpack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.ActionCallback;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreView;
import com.elvavan.cnmeach.newpack.activity.MedalActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.adapter.HallOfFameAdapter;
import com.elvavan.cnmeach.newpack.adapter.HallOfFameTopAdapter;
import com.elvavan.cnmeach.newpack.util.BlogLauncher;
import com.elvavan.cnmeach.newpack.util.NewMessageHint;
import com.elvavan.cnmeach.newpack.util.alutils.color.ColorUtil;
import com.elvavan.cnmeach.newpack.view.BitmapRecycler;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.DrawableUtil;

import java.util.ArrayList;

import net.client.hall.HallRequestFlags;
import net.dalrira.BroadcastActions;
import net.dalrira.HallOfFameUser;
import net.calnovan.EventData;
import net.calnovan.EventType;

public class HallOfFameActivity extends TitleBarActivity implements
        ActionCallback {
    /**
     * Passed to image loads, both adapters, App.registerActivity and the activity monitor, so the
     * same value identifies this screen in all of those calls.
     */
    private final String tag = "HallOfFameActivity";

    ImageView viewToggleIcon;

    /**
     * Decoded in loadDrawables, set as the background of R.id.title, and released in
     * releaseResources.
     */
    private BitmapDrawable rankBackground;

    private BitmapDrawable headerBackground;

    /**
     * Placeholder set on myAvatarView before the network image is requested, so the slot is never
     * blank while loading.
     */
    private BitmapDrawable defaultAvatar;

    private NetworkedCacheableImageView myAvatarView;

    HallOfFameAdapter rankAdapter;

    /**
     * Rebuilt only by syncDataSource: it is emptied in list mode and holds the two winners plus
     * topUsers in grid mode; applyListMode checks its size to decide whether to show the mini-user
     * row.
     */
    private ArrayList<HallOfFameUser> myRankUsers = new ArrayList<HallOfFameUser>();

    /**
     * Backing list of winnerAdapter, filled once in initViews from the database; syncDataSource
     * also copies it.
     */
    ArrayList topUsers = new ArrayList();

    ArrayList<HallOfFameUser> rankUsers = new ArrayList<HallOfFameUser>();

    /**
     * Backing list of rankAdapter; each ranking event appends to it and nothing here clears it, so
     * pages accumulate.
     */
    ArrayList rankItems = new ArrayList();

    /**
     * true means list view, false means grid view; flipped by the ivHallLevel click and applied
     * through applyListMode.
     */
    boolean listMode = true;

    HallOfFameUser mainUser = new HallOfFameUser();

    /**
     * Set once the first ranking event has been applied; onStart uses it to decide whether to
     * restart the background animation.
     */
    boolean hasLoaded = false;

    Animation spinAnimation;

    private TextView firstNameText;

    private TextView secondNameText;

    private TextView firstInfoText;

    private TextView secondInfoText;

    private NetworkedCacheableImageView firstAvatarView;

    private NetworkedCacheableImageView secondAvatarView;

    private ImageView firstRankIcon;

    private ImageView secondRankIcon;

    private ImageView firstBadgeIcon;

    private ImageView secondBadgeIcon;

    /**
     * Kept so onStart can reload the first avatar after the activity returns from a stop.
     */
    private String firstAvatarUrl;

    private String secondAvatarUrl;

    PullRefreshAndLoadMoreView rankList;

    private HallOfFameUser firstUser;

    private HallOfFameUser secondUser;

    private TextView countText;

    private LinearLayout contentLayout;

    private ImageView messageHintIcon;

    private View firstItemView;

    private View secondItemView;

    private ImageView collapseIcon;

    PullRefreshAndLoadMoreView headerList;

    private View headerView;

    private LayoutInflater inflater;

    /**
     * Sent as the "count" extra of every ranking request.
     */
    private final int pageSize = 500;

    public static boolean loaded = false;

    /**
     * Gates the UI part of onHallOfFameEvent; when false, results are still cached in the database
     * but not shown.
     */
    public static boolean autoRefresh = true;

    /**
     * Static, so the score and rank set in initViews outlive this instance until finish resets
     * them to 0.
     */
    public static int hallScore = 0;

    public static int hallRank = 0;

    HallOfFameTopAdapter winnerAdapter;

    /**
     * Sent as the "start" extra of each ranking request.
     */
    int startIndex = 0;

    /**
     * Set to rankItems.size() - 1 after each applied event, so it is -1 while the list is empty.
     */
    int lastIndex = 0;

    /**
     * Comes from the stats array in initViews and later from the event's int value; 0 keeps the
     * count view hidden.
     */
    int myRank = 0;

    /**
     * Registered in registerEventReceiver for two actions: a refresh rebinds the current user's
     * row, and a new-message hint reveals the hint icon.
     */
    private BroadcastReceiver eventReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BroadcastActions.ACTION_REFRESH_MY_HALL_INFO.equals(action)) {
                bindMyInfo();
            } else if (BroadcastActions.ACTION_NEW_MESSAGE_HINT.equals(action)) {
                messageHintIcon.setVisibility(View.VISIBLE);
            }
        }
    };

    boolean firstVisit = false;

    /**
     * Requires the content layout to be set already, because every view is looked up here;
     * contentLayout must be assigned before initHeaderView adds headerList to it.
     */
    private void registerActions() {
        contentLayout = (LinearLayout) findViewById(R.id.rl_all);

        rankList = (PullRefreshAndLoadMoreView) findViewById(R.id.list);
        rankAdapter = new HallOfFameAdapter(this, rankItems);
        rankAdapter.setActivityTag(tag);
        rankList.setAdapter(rankAdapter);
        // Only load-more is active, so the one way to get another page is scrolling to the end,
        // which calls onLoadMoreTrigger.
        rankList.disablePullRefresh();
        rankList.enableLoadMore();
        rankList.setDivider(null);
        rankList.setDividerHeight(0);
        rankList.setUpdateFootViewBg(0);
        rankList.setLoadStateListener(new PullRefreshAndLoadMoreView.LoadStateListener() {

            @Override
            public void onPullToRefreshBegin() {
            }

            @Override
            public void onPullToRefreshStatusChanged(int status) {
            }

            @Override
            public void onPullToRefreshTriggered() {
            }

            @Override
            public void onRefreshTrigger() {
            }

            @Override
            public void onLoadMoreTrigger() {
                // Requests the next page with the current startIndex and pageSize; results come
                // back through onHallOfFameEvent.
                requestRanking();
            }
        });

        // initHeaderView builds its own HallOfFameTopAdapter over the same topUsers, and that
        // instance is the one attached to headerList.
        winnerAdapter = new HallOfFameTopAdapter(this, topUsers);
        winnerAdapter.setActivityTag(tag);

        initHeaderView();
    }

    /**
     * Shows the current user's own row; it runs again whenever eventReceiver gets
     * ACTION_REFRESH_MY_HALL_INFO, so every lookup is repeated each time.
     */
    final void bindMyInfo() {
        findViewById(R.id.rl_main_user).setVisibility(View.VISIBLE);
        myAvatarView = (NetworkedCacheableImageView) findViewById(R.id.iv_main_user_avatar);
        collapseIcon = (ImageView) findViewById(R.id.iv_hall_toggle_header);
        TextView curCash = (TextView) findViewById(R.id.tv_current_cash);
        TextView name = (TextView) findViewById(R.id.tv_name);

        name.setText(App.myself.getNick());
        // The cash text is derived from the user's jid by parseHallContent, the same way as for
        // the two winners.
        curCash.setText(parseHallContent(App.myself.getJid()));

        collapseIcon.setImageResource(R.drawable.icon_up_white);
        collapseIcon.setVisibility(View.VISIBLE);

        // The default avatar is set first so the row shows it until loadImage replaces it.
        myAvatarView.setImageDrawable(defaultAvatar);

        // A click on this row reaches onClick, which launches BlogLauncher with 11, the same as
        // rl_hall_my_info.
        findViewById(R.id.rl_current_user).setOnClickListener(this);

        String avatarUrl = App.getImageUrl(App.myself.getAvatar());
        myAvatarView.loadImage(avatarUrl, false, 100, tag);
    }

    /**
     * The view is collapsed first and shown again only for a nonzero rank: myRank 0 sets the text
     * "0" but leaves it hidden, and myRank 37 shows "37".
     */
    final void updateHallCount() {
        collapseView(R.id.tv_user_count);
        countText.setText("" + myRank);
        if (myRank != 0) {
            showView(R.id.tv_user_count);
        }
    }

    /**
     * Inflates the header that holds the two winner slots and wraps it in a
     * PullRefreshAndLoadMoreView, so the winners scroll above the other top users.
     */
    private void initHeaderView() {
        inflater = LayoutInflater.from(this);
        headerView = inflater.inflate(R.layout.header_hall_of_fame, null);
        firstItemView = headerView.findViewById(R.id.rl_first);
        secondItemView = headerView.findViewById(R.id.rl_second);
        firstRankIcon = (ImageView) headerView.findViewById(R.id.iv_top_first);
        secondRankIcon = (ImageView) headerView
                .findViewById(R.id.iv_top_second);
        firstBadgeIcon = (ImageView) headerView
                .findViewById(R.id.iv_vip_badge_first);
        secondBadgeIcon = (ImageView) headerView
                .findViewById(R.id.iv_vip_badge_second);
        firstNameText = (TextView) headerView.findViewById(R.id.tv_name_first);
        secondNameText = (TextView) headerView
                .findViewById(R.id.tv_name_second);
        firstInfoText = (TextView) headerView
                .findViewById(R.id.tv_current_cash_first);
        secondInfoText = (TextView) headerView
                .findViewById(R.id.tv_current_cash_second);
        firstAvatarView = (NetworkedCacheableImageView) headerView
                .findViewById(R.id.iv_avatar_first);
        secondAvatarView = (NetworkedCacheableImageView) headerView
                .findViewById(R.id.iv_avatar_second);
        headerList = new PullRefreshAndLoadMoreView(this, winnerAdapter,
                headerView);
        headerList.setClickable(false);
        headerList.disablePullRefresh();
        headerList.enableLoadMore();
        headerList.setDivider(null);
        headerList.setDividerHeight(0);
        headerList.setUpdateFootViewBg(0);
        winnerAdapter = new HallOfFameTopAdapter(this, topUsers);
        winnerAdapter.setActivityTag(tag);
        headerList.setAdapter(winnerAdapter);
        // Because headerList sits inside contentLayout, showContainer and hideContainer on
        // contentLayout show or hide the whole header in one step.
        contentLayout.addView(headerList);
        // Every callback is empty, so reaching the end of the header list loads nothing.
        headerList.setLoadStateListener(new PullRefreshAndLoadMoreView.LoadStateListener() {

            @Override
            public void onRefreshTrigger() {
            }

            @Override
            public void onPullToRefreshTriggered() {
            }

            @Override
            public void onPullToRefreshStatusChanged(int lastStatus) {
            }

            @Override
            public void onPullToRefreshBegin() {
            }

            @Override
            public void onLoadMoreTrigger() {
            }
        });
    }

    /**
     * Does nothing while offline, so no progress indicator appears. When online, the numbers go
     * out as strings, for example start "0" and count "500". onHallOfFameEvent dismisses the
     * progress only when autoRefresh is set.
     */
    final void requestRanking() {
        if (App.isOnline()) {
            Intent intent = new Intent(BroadcastActions.ACTION_REQUEST_HALL_OF_FAME);
            intent.putExtra("start", "" + startIndex);
            intent.putExtra("count", "" + pageSize);
            sendBroadcast(intent);
            showLoadingProgress();
        }
    }

    /**
     * Fills the two winner slots; a null argument leaves that slot's views as they were before.
     */
    private void bindWinners(HallOfFameUser first,
                             HallOfFameUser second) {

        if (first != null) {
            firstUser = first;
            firstNameText.setText(first.getNick());
            firstInfoText.setText(parseHallContent(first.getJid()));
            String firstAvatarUrl = App.getImageUrl(first
                    .getAvatar());
            firstRankIcon.setBackgroundResource(R.drawable.hall_of_fame_first);
            this.firstAvatarUrl = firstAvatarUrl;
            firstAvatarView.loadImage(firstAvatarUrl, false, 100, tag);

            // User level badge
            if (first.isVip()) {
                firstBadgeIcon
                        .setBackgroundResource(R.drawable.icon_user_level_3);
            } else {
                firstBadgeIcon
                        .setBackgroundResource(R.drawable.icon_user_level_0_big);
            }

            switch (first.getVipType()) {
                case 1:
                    firstBadgeIcon
                            .setBackgroundResource(R.drawable.icon_user_level_0_big);
                    break;

                case 2:
                    firstBadgeIcon
                            .setBackgroundResource(R.drawable.icon_user_level_2);
                    break;
                case 3:
                    firstBadgeIcon
                            .setBackgroundResource(R.drawable.icon_user_level_3);
                    break;
                default:
                    firstBadgeIcon
                            .setBackgroundResource(R.drawable.icon_user_level_0_big);
                    break;
            }

            firstAvatarView.requestLayout();
            // The view's tag holds the user so itemClickListener can read it back; the position
            // records the slot index, 0 or 1.
            firstItemView.setTag(first);
            first.setPosition(0);
            // Attaches itemClickListener through checkSetListener, so tapping the slot opens that
            // user's details.
            checkSetListener(firstItemView, itemClickListener);
        }
        if (second != null) {
            secondUser = second;
            secondNameText.setText(second.getNick());
            secondInfoText.setText(parseHallContent(second.getJid()));
            String secondAvatarUrl = App
                    .getImageUrl(second.getAvatar());
            second.setPosition(1);
            secondRankIcon.setBackgroundResource(R.drawable.hall_of_fame_second);

            // User level badge
            if (second.isVip()) {
                secondBadgeIcon
                        .setBackgroundResource(R.drawable.icon_user_level_3);
            } else {
                secondBadgeIcon
                        .setBackgroundResource(R.drawable.icon_user_level_0_big);
            }

            switch (second.getVipType()) {
                case 1:
                    secondBadgeIcon
                            .setBackgroundResource(R.drawable.icon_user_level_0_big);
                    break;

                case 2:
                    secondBadgeIcon
                            .setBackgroundResource(R.drawable.icon_user_level_2);
                    break;
                case 3:
                    secondBadgeIcon
                            .setBackgroundResource(R.drawable.icon_user_level_3);
                    break;
                default:
                    secondBadgeIcon
                            .setBackgroundResource(R.drawable.icon_user_level_0_big);
                    break;
            }

            secondAvatarView.requestLayout();

            // Stored so onStart can reload the second avatar after a stop.
            this.secondAvatarUrl = secondAvatarUrl;
            secondAvatarView.loadImage(secondAvatarUrl, false, 100, tag);

            secondItemView.setTag(second);
            checkSetListener(secondItemView, itemClickListener);
        }

    }

    /**
     * Reacts only to views whose tag is a HallOfFameUser; any other tag is ignored.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof HallOfFameUser) {
                HallOfFameUser user = (HallOfFameUser) v.getTag();
                HeroUtil.viewHeroInfo(HallOfFameActivity.this, user);
            }

        }
    };

    /**
     * Sends clicks on the back button, info row, rule link and both tabs to onClick.
     */
    private void applyConfig() {

        findViewById(R.id.iv_back).setOnClickListener(this);

        findViewById(R.id.rl_hall_my_info).setOnClickListener(this);
        findViewById(R.id.tv_hall_rule).setOnClickListener(this);
        findViewById(R.id.tv_this_round).setOnClickListener(this);
        findViewById(R.id.tvHallRank).setOnClickListener(this);

        findViewById(R.id.iv_my_medal_hall).setOnClickListener(this);
    }

    /**
     * readIntentExtras runs before the views exist; initViews must come after initContent because
     * it binds to the adapters and views created there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readIntentExtras();

        initContent(null);
        initViews();
    }

    @Override
    protected void initContent(View contentView) {
        super.initContent(contentView);

        // setContentLayout must come before any findViewById here, and loadDrawables must come
        // before the setViewBackground calls that use its drawables.
        hideTitleLayout();
        App.registerActivity(this, tag);
        setTitleText(R.string.title_hall_of_fame);
        setContentLayout(R.layout.activity_hall_of_fame);
        loadDrawables();
        setViewBackground(R.id.iv_bg, headerBackground);
        setViewBackground(R.id.title, rankBackground);

        viewToggleIcon = (ImageView) findViewById(R.id.ivHallLevel);

        countText = (TextView) findViewById(R.id.tv_hall_of_fame_user_count);

        spinAnimation = AnimationUtils.loadAnimation(this, R.anim.loading);
        // A linear interpolator makes the loading animation run at a constant rate instead of
        // speeding up and slowing down.
        LinearInterpolator lin = new LinearInterpolator();
        spinAnimation.setInterpolator(lin);

        messageHintIcon = (ImageView) findViewById(R.id.ivNewMessageHint);

        applyConfig();
        registerActions();

        registerEventReceiver();
    }

    /**
     * Builds a SHOW_NEI_PAGER event, hands it to the call below, then finishes the activity; both
     * the back button and onBackPressed lead here.
     */
    private void closeToHome() {
        EventData response = new EventData();
        response.setType(EventType.SHOW_NEI_PAGER);
        c.a.a.c_2.a().c(response);
        finish();
    }

    protected void initViews() {
        // Reads both winner slots and the full top-user list off the main thread. onPostExecute
        // then runs on the UI thread, so it can touch topUsers and the views. AsyncTask makes
        // users, written in the background, visible there.
        new AsyncTask<Void, Void, HallOfFameUser[]>() {
            private ArrayList users;

            @Override
            protected HallOfFameUser[] doInBackground(
                    Void... params) {
                HallOfFameUser first = App.database
                        .getHallUser(0);
                HallOfFameUser second = App.database
                        .getHallUser(1);
                users = App.database.getHallUsers();
                return new HallOfFameUser[]{first, second};
            }

            @Override
            protected void onPostExecute(HallOfFameUser[] result) {
                // A null list from the database leaves topUsers empty, but the winners are still
                // bound and the list mode is still applied.
                if (users != null) {
                    topUsers.addAll(users);
                }
                bindWinners(result[0], result[1]);
                applyListMode(listMode);
            }
        }.execute(new Void[0]);

        // Runs on the calling thread and may finish before the task above. Elements 0, 1 and 3 are
        // read, so the array needs at least four entries.
        int[] range = App.database.getHallOfFameStats();
        hallScore = range[0];
        hallRank = range[1];
        myRank = range[3];

        // Uses the myRank just read, so the count view reflects the cached stats before any
        // network page arrives.
        updateHallCount();
    }

    /**
     * These bitmaps live until releaseResources, which onDestroy calls.
     */
    @Override
    public void loadDrawables() {
        rankBackground = DrawableUtil.decodeDrawable(R.drawable.bg_nb);
        headerBackground = DrawableUtil.decodeDrawable(R.drawable.bg_hall_title);
        defaultAvatar = DrawableUtil.decodeDrawable(R.drawable.default_avatar);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so the base class sees every click before the cases below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivHallLevel:
                // Flipping the flag and calling applyListMode swaps the list and grid containers
                // and rebuilds myRankUsers; an analytics event is logged too.
                listMode = !listMode;
                applyListMode(listMode);

                Analytics.onEvent(
                        HallOfFameActivity.this,
                        "HALL_OF_FAME_CLICK_VIEW_TYPE", null, null);
                break;
            case R.id.rl_hall_my_info:
            case R.id.rl_current_user:
                BlogLauncher.getInstance().launch(this, 11);
                break;
            case R.id.iv_back:
                closeToHome();
                break;
            case R.id.tv_this_round:
                switchTab(R.id.tv_this_round);
                break;
            case R.id.tvHallRank: {
                switchTab(R.id.tvHallRank);

                break;

            }
            case R.id.iv_my_medal_hall: {
                Intent medalIntent = new Intent(this, MedalActivity.class);
                // The medal screen receives App.myself as its "user" extra.
                medalIntent.putExtra("user", App.myself);
                launchActivity(medalIntent);
            }
            break;
            case R.id.tv_hall_rule:
                // Opens the rule page through the same launcher, passing the string "11".
                BlogLauncher.getInstance().launchPage("11");
                break;
            default:
                break;
        }
    }

    /**
     * Restyles the two tab headers and toggles the views tied to each tab.
     */
    private void switchTab(int id) {
        switch (id) {

            case R.id.tv_this_round:
                setViewBackgroundResource(R.id.tv_this_round,
                        R.drawable.icon_left_tab_press);
                setViewBackgroundResource(R.id.tvHallRank, R.drawable.icon_right_tab_normal);

                ((TextView) findViewById(R.id.tv_this_round))
                        .setTextColor(ColorUtil
                                .getColor(this,
                                        R.color.hall_ranking_on_color));
                ((TextView) findViewById(R.id.tvHallRank))
                        .setTextColor(ColorUtil
                                .getColor(this,
                                        R.color.hall_ranking_off_color));
                // The this-round tab shows the last-round and rule views, hides the side views,
                // and shows the count only when myRank is nonzero.
                showView(R.id.tv_last_round);
                showView(R.id.tv_hall_rule);
                hideSideViews();

                collapseView(R.id.tv_user_count);

                countText.setText("" + myRank);
                if (myRank != 0) {
                    showView(R.id.tv_user_count);
                }
                break;
            case R.id.tvHallRank:
                setViewBackgroundResource(R.id.tvHallRank,
                        R.drawable.icon_right_tab_press);
                setViewBackgroundResource(R.id.tv_this_round, R.drawable.icon_left_tab_normal);
                ((TextView) findViewById(R.id.tvHallRank))
                        .setTextColor(ColorUtil
                                .getColor(this,
                                        R.color.hall_ranking_on_color));
                ((TextView) findViewById(R.id.tv_this_round))
                        .setTextColor(ColorUtil
                                .getColor(this,
                                        R.color.hall_ranking_off_color));
                // After a stop the view state is only reapplied; otherwise a fresh page is
                // requested. Both paths end with the counters hidden and the count collapsed.
                if (resumedFromStop) {
                    resetViewState();
                    hideCounters();
                } else {
                    requestRanking();
                }

                hideCounters();
                collapseView(R.id.tv_user_count);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the mode toggle and reapplies the current mode so the containers match listMode.
     */
    private void resetViewState() {
        viewToggleIcon.setVisibility(View.GONE);
        applyListMode(listMode);
    }

    private void hideCounters() {
        hideView(R.id.tv_last_round);
        hideView(R.id.tv_user_count);
    }

    private void hideSideViews() {
        viewToggleIcon.setVisibility(View.GONE);
        hideContainer(contentLayout);
        findViewById(R.id.rl_mini_user).setVisibility(
                View.GONE);
    }

    /**
     * syncDataSource runs first so that myRankUsers is current before its size is checked.
     */
    private void applyListMode(boolean listMode) {
        syncDataSource(listMode);
        if (listMode == true) {
            showView(R.id.tv_hall_rule);
            showContainer(contentLayout);
            findViewById(R.id.rl_mini_user).setVisibility(
                    View.GONE);
            viewToggleIcon.setImageResource(R.drawable.icon_list_view);
        } else {
            hideView(R.id.tv_hall_rule);
            viewToggleIcon.setImageResource(R.drawable.icon_grid);
            // After syncDataSource(false), myRankUsers holds at least the two winner slots, so the
            // mini-user row is shown and contentLayout hidden.
            if (myRankUsers.size() > 0) {
                findViewById(R.id.rl_mini_user).setVisibility(
                        View.VISIBLE);
                hideContainer(contentLayout);
            }
        }
    }

    /**
     * In grid mode the list becomes the two winners followed by topUsers: topUsers [A, B, C] gives
     * [firstUser, secondUser, A, B, C]. A winner that was never bound goes in as null.
     */
    private void syncDataSource(boolean listMode) {
        if (listMode) {
            winnerAdapter.notifyDataSetChanged();
            myRankUsers.clear();
        } else {
            myRankUsers.clear();
            myRankUsers.addAll(topUsers);
            myRankUsers.add(0, firstUser);
            myRankUsers.add(1, secondUser);
        }
    }

    /**
     * Payload layout: getData is the page of users, getIntValue is the user's own rank, and
     * getBooleanValue enables the scroll listener for further load-more.
     */
    @Override
    public void onHallOfFameEvent(EventData response) {
        super.onHallOfFameEvent(response);
        if (response.getType() == EventType.HALL_OF_FAME) {
            View back = findViewById(R.id.iv_bg);
            back.startAnimation(spinAnimation);
            ArrayList users = (ArrayList) response.getData();
            myRank = response.getIntValue();
            boolean listFull = response.getBooleanValue();
            if (users != null && !users.isEmpty()) {
                // The cache is cleared before each non-empty page is saved, so it keeps only the
                // most recent page.
                App.database.clearHallOfFame();
                App.database.saveHallOfFame(users);
            }

            if (autoRefresh) {
                dismissLoadingProgress();
                // The list is reset before new items are appended, which ends its loading state;
                // setScrollListenerEnabled(listFull) decides whether another load-more can fire.
                rankList.reset();
                rankList.setScrollListenerEnabled(listFull);
                hasLoaded = true;
                if (users != null) {
                    rankItems.addAll(users);
                }
                if (rankAdapter != null) {
                    rankAdapter.notifyDataSetChanged();
                }
                updateHallCount();
                // For example, a first page of 500 users into an empty list gives lastIndex 499.
                lastIndex = rankItems.size() - 1;
            }
        }
    }

    @Override
    public void onNewMessageEvent(EventData response) {
        super.onNewMessageEvent(response);
        if (response.getType() == EventType.SHOW_NEW_MESSAGE_HINT) {
            // The same hint icon is also made visible directly by eventReceiver for
            // ACTION_NEW_MESSAGE_HINT.
            NewMessageHint.show(this, messageHintIcon);
        }
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        Intent intent = getIntent();
        // firstEntry ends up true whatever the "first" extra holds, because the next line
        // overwrites it.
        firstEntry = intent.getBooleanExtra("first", false);
        firstEntry = true;
        // mainUser carries only the current user's jid.
        mainUser.setJid(App.myself.getJid());
    }

    @Override
    protected void registerEventReceiver() {
        // Paired with unregisterEventReceiver, which finish and reloadView both call.
        super.registerEventReceiver();
        IntentFilter intentFilter = new IntentFilter(
                BroadcastActions.ACTION_REFRESH_MY_HALL_INFO);
        intentFilter.addAction(BroadcastActions.ACTION_NEW_MESSAGE_HINT);
        registerReceiver(eventReceiver, intentFilter);
    }

    @Override
    protected void unregisterEventReceiver() {
        super.unregisterEventReceiver();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // catching it lets finish and reloadView both call this without crashing.
        try {
            if (eventReceiver != null) {
                unregisterReceiver(eventReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Listener release happens even when unregistering failed, because it comes after the
        // catch.
        releaseListeners();
    }

    /**
     * Called from onDestroy; after this the three drawables and the header's images must not be
     * drawn again.
     */
    @Override
    public void releaseResources() {
        unbindDrawables(headerView);
        BitmapRecycler.release(headerBackground);
        BitmapRecycler.release(rankBackground);

        BitmapRecycler.release(defaultAvatar);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Back goes through closeToHome, so the home pager is shown before the activity finishes.
     */
    @Override
    public void onBackPressed() {
        closeToHome();
    }

    /**
     * Resets the shared request flags and the static score and rank, so the next visit starts from
     * page 0 with no stale stats.
     */
    @Override
    public void finish() {
        super.finish();

        unregisterEventReceiver();
        HallRequestFlags.loadingStarted = false;
        HallRequestFlags.loadingMore = false;
        HallRequestFlags.loadingDone = false;
        HallRequestFlags.pageIndex = 0;
        hallRank = 0;
        hallScore = 0;
    }

    /**
     * Clears the same request flags as finish and also zeroes the start and end indices, but
     * leaves hallRank and hallScore unchanged.
     */
    @Override
    public void reloadView() {
        super.reloadView();
        unregisterEventReceiver();
        HallRequestFlags.loadingStarted = false;
        HallRequestFlags.loadingMore = false;
        HallRequestFlags.loadingDone = false;
        HallRequestFlags.pageIndex = 0;
        HallRequestFlags.startIndex = HallRequestFlags.endIndex = 0;
    }

    /**
     * Only hides the progress indicator; no new request is sent.
     */
    @Override
    public void reload() {
        dismissLoadingProgress();
    }

    /**
     * onStop clears the background animation, so it is restarted here once data has loaded or the
     * activity is coming back from a stop.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (hasLoaded || resumedFromStop) {
            View back = findViewById(R.id.iv_bg);
            back.startAnimation(spinAnimation);
        }

        if (resumedFromStop) {
            if (listMode && winnerAdapter != null) {
                winnerAdapter.notifyDataSetChanged();
            }
            // The images are requested again from the stored URLs when the activity returns from a
            // stop.
            firstAvatarView.loadImage(firstAvatarUrl, false, 100, tag);
            secondAvatarView.loadImage(secondAvatarUrl, false, 100, tag);

        }

    }

    /**
     * Reports the activity as inactive to the monitor and stops the background animation that
     * onStart may restart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        App.getInstance(this).getActivityMonitor().setActivityState(false, tag);
        View back = findViewById(R.id.iv_bg);
        back.clearAnimation();
    }

    /**
     * Updates the monitor, then frees the bitmaps; the views must not be used after this.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance(this).getActivityMonitor().setActivityState(true, tag);
        releaseResources();
    }

}
