/*
 * Builds a four-page ranking screen: a ViewPager of pull-to-refresh lists, each topped by a
 * first-place header and a header for the next two, under a RadioGroup tab strip whose indicator
 * slides beneath the checked tab. When a tab is checked, onTabSelected turns the tab position into
 * a rank type kept in currentTab. It then broadcasts a request for that type's rows, either a
 * plain ACTION_REQUEST_RANK or, when showArea is set, an ACTION_REQUEST_AREA_RANK carrying a
 * RankRequest, and rebinds that type's headers and list through refreshTab. A receiver registered
 * in onCreate listens for rank, area-rank and connection actions, and the per-type row and
 * top-item lists are shared with that receiver, the Handler fields and the adapters. Header images
 * of the type being left are released on tab change and in onStop, and onDestroy unregisters the
 * receiver, clears every list and recycles the image cache.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.BallPagerAdapter;
import com.elvavan.cnmeach.adapter.RankListAdapter;
import com.elvavan.cnmeach.branch.resource.IconUrlResolver;
import com.elvavan.cnmeach.newpack.activity.RankLocationActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.mode.TitleBarMode;
import com.elvavan.cnmeach.newpack.util.NewMessageHint;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.PopupHelper;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.view.PullToRefreshListView;
import com.elvavan.cnmeach.view.RefreshListener;
import net.dalrira.BroadcastActions;
import net.dalrira.RankInfo;
import net.dalrira.RankItem;
import net.dalrira.RankRequest;

import java.util.ArrayList;
import java.util.List;

public class RankActivity extends TitleBarActivity {

    /**
     * Assigned as the last step of onCreate and set back to null in onDestroy, so outside code can
     * reach the live activity only between those two points.
     */
    public static RankActivity instance = null;
    /**
     * Passed to every image load, to each RankListAdapter and to the image cache's recycle calls,
     * so all work started by this screen is grouped under one tag.
     */
    String logTag = "RankActivity";
    private ImageButton backButton;
    private ImageButton menuButton;
    TextView titleView;
    RadioGroup tabGroup;
    ViewPager viewPager;
    /**
     * One of four per-type gates (with richLoaded, xinrenLoaded and charmLoaded): onTabSelected
     * sends a request for a type only while its flag is true, and resetLoadedFlags sets all four
     * to true.
     */
    boolean nvshenLoaded;
    /**
     * Left x position of the tab the indicator was last animated to; it is the start point of the
     * next TranslateAnimation, because the indicator's own layout position never moves.
     */
    private int indicatorOffset;
    boolean xinrenLoaded;
    boolean charmLoaded;
    /**
     * Area sent as the RankRequest area and shown in the popup and title. It comes from the "area"
     * intent extra, and onResume fills it from App.getCurrentArea when it is empty.
     */
    String cityName = "";
    /**
     * Read from App.userCity when the activity is constructed and handed to RankLocationActivity
     * as "user_city".
     */
    String userCity = App.userCity;
    /**
     * Taken from the "isShowArea" extra; it chooses between the area request (requestRankData) and
     * the plain typed request (requestRankList), and it chooses which popup rows get
     * setSelectedRow.
     */
    boolean showArea = false;
    /**
     * A quarter of the screen width in pixels, one slot per tab; the tab buttons and the indicator
     * image both use it, so the indicator is exactly one tab wide.
     */
    private int tabWidth;
    private LayoutInflater inflater;
    private BallPagerAdapter pagerAdapter;
    /**
     * Radio buttons built by createTabButtons, indexed by tab position; refreshTabButtons adds as
     * many of them as there are entries in tabPages, so this list needs at least that many.
     */
    List tabViews = new ArrayList();
    /**
     * Page views in the order the ViewPager shows them: rich, goddess, charm, newcomer. That is
     * pager positions 0 to 3, matching the RadioButton ids.
     */
    private List tabPages = new ArrayList();
    ArrayList cachedRows = new ArrayList();
    ArrayList cachedTopItems = new ArrayList();
    private ImageView tabIndicator;
    /**
     * Backing list of goddessAdapter; the adapter is constructed with this same list, so rows
     * added here appear after notifyDataSetChanged in refreshTab.
     */
    ArrayList goddessRows = new ArrayList();
    PullToRefreshListView goddessRefreshList;
    ListView goddessListView;
    RankListAdapter goddessAdapter;
    NetworkedCacheableImageView goddessTopAvatar;
    private NetworkedCacheableImageView goddessSecondAvatar;
    private NetworkedCacheableImageView goddessThirdAvatar;
    private View goddessHeaderView;
    private View goddessTopThreeHeaderView;
    /**
     * Up to three leading goddess items for the headers: index 0 fills goddessHeaderView, and
     * indexes 1 and 2 fill the two slots of goddessTopThreeHeaderView.
     */
    ArrayList goddessTopItems = new ArrayList();
    Button goddessLoadMoreButton;
    View goddessFooterView;
    /**
     * Sent as the "start" extra (as a string) of each goddess request, with goddessPageSize (20)
     * sent as "end"; the other three types use the same pairing.
     */
    int goddessOffset = 0;
    int goddessPageSize = 20;
    ArrayList richRows = new ArrayList();
    PullToRefreshListView refreshList;
    ListView listView;
    RankListAdapter adapter;
    NetworkedCacheableImageView topAvatar;
    private NetworkedCacheableImageView secondAvatar;
    private NetworkedCacheableImageView thirdAvatar;
    View footerView;
    private View headerView;
    private View topThreeHeaderView;
    Button loadMoreButton;
    boolean richLoaded;
    ArrayList richTopItems = new ArrayList();
    int richOffset = 0;
    int richPageSize = 20;
    ArrayList newcomerRows = new ArrayList();
    PullToRefreshListView newcomerRefreshList;
    ListView newcomerListView;
    RankListAdapter newcomerAdapter;
    NetworkedCacheableImageView newcomerTopAvatar;
    private NetworkedCacheableImageView newcomerSecondAvatar;
    private NetworkedCacheableImageView newcomerThirdAvatar;
    private View newcomerHeaderView;
    private View newcomerTopThreeHeaderView;
    Button newcomerLoadMoreButton;
    View newcomerFooterView;
    ArrayList newcomerTopItems = new ArrayList();
    int newcomerOffset = 0;
    int newcomerPageSize = 20;
    ArrayList charmRows = new ArrayList();
    PullToRefreshListView charmRefreshList;
    ListView charmListView;
    RankListAdapter charmAdapter;
    NetworkedCacheableImageView charmTopAvatar;
    private NetworkedCacheableImageView charmSecondAvatar;
    private NetworkedCacheableImageView charmThirdAvatar;
    View charmFooterView;
    private View charmHeaderView;
    private View charmTopThreeHeaderView;
    Button charmLoadMoreButton;
    ArrayList charmTopItems = new ArrayList();
    int charmOffset = 0;
    int charmPageSize = 20;
    /**
     * Starts true and is set true again in onResume.
     */
    boolean resumed = true;
    /**
     * Full URLs of second- and third-place avatars, appended by the bind*TopItems methods each
     * time they bind an item with a non-empty avatar; public so other code can read the collected
     * URLs; cleared in onDestroy.
     */
    public ArrayList imageUrls = new ArrayList();
    /**
     * Rank type shown before the current one, so onTabSelected knows whose images to recycle; -1
     * means no tab has been selected yet, and the first selection then recycles nothing.
     */
    private int lastTab = -1;
    /**
     * Registered by registerActions2 in onCreate and unregistered in reloadView, finish and
     * onDestroy; each of those unregisters inside a try because a second unregister of the same
     * receiver throws.
     */
    private BroadcastReceiver receiver = new RankReceiver(this);

    private Handler handler = new RankHandler(this);

    /**
     * Posts a SelectTabRunnable for the given index 300 ms later on a new Handler, which is bound
     * to the calling thread's looper.
     */
    private void selectTabDelayed(int tabIndex) {
        new Handler().postDelayed(new SelectTabRunnable(this, tabIndex), 300);
    }

    /**
     * Only role 1 sets a background; any other role leaves the view's existing background, which
     * matters because the header views are reused each time the headers are rebound.
     */
    private void setIndicatorBackground(int i, ImageView view) {
        if (i == 1) {
            view.setBackgroundResource(2130839730);
        }
    }

    /**
     * Plain (non-area) rank request: when connected it shows the loading dialog and broadcasts
     * ACTION_REQUEST_RANK with the rank type and the start/end strings. When offline it sends
     * nothing and posts a RankRequestRetryRunnable after 200 ms instead.
     */
    private void requestRankList(int i, String str, String str2) {
        if (App.isConnected()) {
            showLoadingDialog();
            Intent intent = new Intent(BroadcastActions.ACTION_REQUEST_RANK);
            intent.putExtra("type", i);
            intent.putExtra("start", str);
            intent.putExtra("end", str2);
            sendBroadcast(intent);
            return;
        }
        new Handler().postDelayed(new RankRequestRetryRunnable(this), 200);
    }

    /**
     * Gives the first-place avatar a TopItemClickListener holding this activity and the item, so a
     * tap acts on that specific entry.
     */
    private void bindItemClick(View view, final RankItem rankItem) {
        view.setOnClickListener(new TopItemClickListener(this, rankItem));
    }

    /**
     * Used for the second- and third-place avatars; the boolean is passed through to
     * TopItemFlagClickListener, and every call in this class passes false.
     */
    private void bindItemClickWithFlag(View view, final RankItem rankItem, final boolean z) {
        view.setOnClickListener(new TopItemFlagClickListener(this, rankItem, z));
    }

    /**
     * Shared styling for all four rank lists. The scrolling cache is turned off, the same color
     * resource serves as cache hint, selector and 2 px divider, and the list starts GONE (8), so
     * it stays hidden until something outside this method makes it visible.
     */
    private void setupListView(ListView listView) {
        listView.setCacheColorHint(getResources().getColor(2131427345));
        listView.setScrollingCacheEnabled(false);
        listView.setSelector(2131427345);
        listView.setDivider(getResources().getDrawable(2131427345));
        listView.setDividerHeight(2);
        listView.setVisibility(8);
    }

    /**
     * A null name leaves the previous text in place. Gender above 1 shows red (-65536 is opaque
     * red), and any other gender restores the view's original colors.
     */
    private void bindNameText(TextView textView, RankItem rankItem) {
        if (rankItem.getName() != null) {
            textView.setText(rankItem.getName());
        }
        if (textView.getTag() == null) {
            textView.setTag(textView.getTextColors());
        }
        if (rankItem.getGender() > 1) {
            textView.setTextColor(-65536);
        } else {
            textView.setTextColor((ColorStateList) textView.getTag());
        }
    }

    /**
     * First-place avatars go through loadBannerImage, so they get the wide banner size rather than
     * the square size bindAvatar uses.
     */
    private void loadImage(NetworkedCacheableImageView networkedCacheableImageView, String str) {
        loadBannerImage(networkedCacheableImageView, str);
    }

    /**
     * Sizes the view to width i by height i2, shows the placeholder resource with FIT_XY, and
     * starts a network load only when the avatar is non-empty, so an empty avatar keeps the
     * placeholder. The avatar string is passed as is, whereas loadBannerImage first expands it
     * with App.getFullImageUrl.
     */
    private void bindAvatar(NetworkedCacheableImageView networkedCacheableImageView, RankItem rankItem, int i, int i2) {
        ViewGroup.LayoutParams layoutParams = networkedCacheableImageView.getLayoutParams();
        layoutParams.height = i2;
        layoutParams.width = i;
        networkedCacheableImageView.setLayoutParams(layoutParams);
        networkedCacheableImageView.setImageResource(2130841107);
        networkedCacheableImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (!StringUtils.isEmpty(rankItem.getAvatar())) {
            networkedCacheableImageView.a(rankItem.getAvatar(), false, 0.0f, this.logTag);
        }
    }

    /**
     * Connects tab clicks and page swipes; tabCheckListener is a field initialised before onCreate
     * runs, so it is non-null by the time this is called.
     */
    private void bindListeners() {
        this.tabGroup.setOnCheckedChangeListener(this.tabCheckListener);
        this.viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    /**
     * Each button's id is set to its index, so the RadioGroup's checkedId equals the tab position,
     * which onTabSelected passes to getChildAt. Width is tabWidth and height -1 (MATCH_PARENT), so
     * tabWidth must already be computed.
     */
    private void createTabButtons() {
        for (int i = 0; i < this.tabTitleIds.length; i++) {
            RadioButton radioButton = (RadioButton) this.inflater.inflate(2130903286, null);
            radioButton.setId(i);
            radioButton.setText(this.tabTitleIds[i].intValue());
            radioButton.setTextColor(getResources().getColor(2131427396));
            radioButton.setLayoutParams(new ViewGroup.LayoutParams(this.tabWidth, -1));
            this.tabViews.add(radioButton);
        }
    }

    /**
     * Removing all views first lets this run again without adding the same button twice, which
     * would throw because a view can have only one parent.
     */
    private void refreshTabButtons() {
        this.tabGroup.removeAllViews();
        for (int i = 0; i < this.tabPages.size(); i++) {
            this.tabGroup.addView((View) this.tabViews.get(i));
        }
    }

    /**
     * Called from onStart to rebind the headers and list of whichever rank type is current, which
     * reloads the images onStop released.
     */
    final void applyConfig() {
        refreshTab(this.currentTab);
    }

    /**
     * The order matters: the inflater and tabWidth are set before the pages and tab buttons that
     * use them are built. Pages are added as rich, goddess, charm, newcomer so that pager position
     * and RadioButton id agree.
     */
    private void registerActions() {
        this.backButton = (ImageButton) findViewById(R.id.title_back);
        this.backButton.setOnClickListener(this.titleClickListener);
        this.menuButton = (ImageButton) findViewById(R.id.menu_btn);
        this.menuButton.setOnClickListener(this.titleClickListener);
        this.titleView = (TextView) findViewById(R.id.title_name);
        this.titleLayout = (LinearLayout) findViewById(R.id.title_2);
        this.titleLayout.setOnClickListener(this.titleClickListener);
        this.inflater = LayoutInflater.from(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Example: on a 1080 px wide display each tab and the indicator are 270 px wide.
        this.tabWidth = displayMetrics.widthPixels / 4;
        this.tabGroup = (RadioGroup) findViewById(R.id.top_tab_group);
        this.tabIndicator = (ImageView) findViewById(R.id.top_tab_indicator);
        this.viewPager = (ViewPager) findViewById(R.id.content);
        ViewGroup.LayoutParams layoutParams = this.tabIndicator.getLayoutParams();
        layoutParams.width = this.tabWidth;
        this.tabIndicator.setLayoutParams(layoutParams);
        this.tabPages.add(createRichPage());
        this.tabPages.add(createGoddessPage());
        this.tabPages.add(createCharmPage());
        this.tabPages.add(createNewcomerPage());
        this.pagerAdapter = new BallPagerAdapter(this.tabPages);
        this.viewPager.setAdapter(this.pagerAdapter);
        createTabButtons();
        refreshTabButtons();
        setSlidable(false);
    }

    /**
     * Builds the rich page from the shared page layout. The load-more footer and both headers are
     * added hidden and before setAdapter, which older ListView versions require. The first-place
     * header is added before the top-three header, so they stack in that order above the rows.
     */
    private View createRichPage() {
        View inflate = this.inflater.inflate(2130903557, null);
        this.refreshList = (PullToRefreshListView) inflate.findViewById(R.id.ptr_ball_group_grid_pull_refresh_gridview);
        this.listView = (ListView) this.refreshList.getRefreshableView();
        setupListView(this.listView);
        this.refreshList.setOnRefreshListener(this.richRefreshListener);
        this.footerView = this.inflater.inflate(2130903625, null);
        this.loadMoreButton = (Button) this.footerView.findViewById(R.id.moreButton);
        this.footerView.setVisibility(8);
        this.listView.addFooterView(this.footerView);
        this.headerView = this.inflater.inflate(2130903558, null);
        this.headerView.setVisibility(8);
        this.listView.addHeaderView(this.headerView);
        this.topThreeHeaderView = this.inflater.inflate(2130903559, null);
        this.topThreeHeaderView.setVisibility(8);
        this.listView.addHeaderView(this.topThreeHeaderView);
        // Rank type 1 is passed to the adapter, the same number requestRankList sends for this
        // page.
        this.adapter = new RankListAdapter(this, 1, this.richRows);
        this.listView.setAdapter(this.adapter);
        this.adapter.setLogTag(this.logTag);
        registerScrollListener((AbsListView) this.listView);
        this.loadMoreButton.setOnClickListener(this.richMoreListener);
        // Every page's location label shares locationClickListener.
        inflate.findViewById(R.id.tv_location_).setOnClickListener(this.locationClickListener);
        return inflate;
    }

    /**
     * Same construction as createRichPage, but wired to the goddess fields and listeners and given
     * rank type 0.
     */
    private View createGoddessPage() {
        View inflate = this.inflater.inflate(2130903557, null);
        this.goddessRefreshList = (PullToRefreshListView) inflate.findViewById(R.id.ptr_ball_group_grid_pull_refresh_gridview);
        this.goddessListView = (ListView) this.goddessRefreshList.getRefreshableView();
        setupListView(this.goddessListView);
        this.goddessRefreshList.setOnRefreshListener(this.goddessRefreshListener);
        this.goddessFooterView = this.inflater.inflate(2130903625, null);
        this.goddessLoadMoreButton = (Button) this.goddessFooterView.findViewById(R.id.moreButton);
        this.goddessFooterView.setVisibility(8);
        this.goddessListView.addFooterView(this.goddessFooterView);
        this.goddessHeaderView = this.inflater.inflate(2130903558, null);
        this.goddessHeaderView.setVisibility(8);
        this.goddessListView.addHeaderView(this.goddessHeaderView);
        this.goddessTopThreeHeaderView = this.inflater.inflate(2130903559, null);
        this.goddessTopThreeHeaderView.setVisibility(8);
        this.goddessListView.addHeaderView(this.goddessTopThreeHeaderView);
        this.goddessAdapter = new RankListAdapter(this, 0, this.goddessRows);
        this.goddessListView.setAdapter(this.goddessAdapter);
        this.goddessAdapter.setLogTag(this.logTag);
        registerScrollListener((AbsListView) this.goddessListView);
        this.goddessLoadMoreButton.setOnClickListener(this.goddessMoreListener);
        inflate.findViewById(R.id.tv_location_).setOnClickListener(this.locationClickListener);
        return inflate;
    }

    /**
     * Same construction as createRichPage for the newcomer page, with rank type 3.
     */
    private View createNewcomerPage() {
        View inflate = this.inflater.inflate(2130903557, null);
        this.newcomerRefreshList = (PullToRefreshListView) inflate.findViewById(R.id.ptr_ball_group_grid_pull_refresh_gridview);
        this.newcomerListView = (ListView) this.newcomerRefreshList.getRefreshableView();
        setupListView(this.newcomerListView);
        this.newcomerRefreshList.setOnRefreshListener(this.newcomerRefreshListener);
        this.newcomerFooterView = this.inflater.inflate(2130903625, null);
        this.newcomerLoadMoreButton = (Button) this.newcomerFooterView.findViewById(R.id.moreButton);
        this.newcomerFooterView.setVisibility(8);
        this.newcomerListView.addFooterView(this.newcomerFooterView);
        this.newcomerHeaderView = this.inflater.inflate(2130903558, null);
        this.newcomerHeaderView.setVisibility(8);
        this.newcomerListView.addHeaderView(this.newcomerHeaderView);
        this.newcomerTopThreeHeaderView = this.inflater.inflate(2130903559, null);
        this.newcomerTopThreeHeaderView.setVisibility(8);
        this.newcomerListView.addHeaderView(this.newcomerTopThreeHeaderView);
        this.newcomerAdapter = new RankListAdapter(this, 3, this.newcomerRows);
        this.newcomerListView.setAdapter(this.newcomerAdapter);
        this.newcomerAdapter.setLogTag(this.logTag);
        registerScrollListener((AbsListView) this.newcomerListView);
        this.newcomerLoadMoreButton.setOnClickListener(this.newcomerMoreListener);
        inflate.findViewById(R.id.tv_location_).setOnClickListener(this.locationClickListener);
        return inflate;
    }

    /**
     * Same construction as createRichPage for the charm page, with rank type 2.
     */
    private View createCharmPage() {
        View inflate = this.inflater.inflate(2130903557, null);
        this.charmRefreshList = (PullToRefreshListView) inflate.findViewById(R.id.ptr_ball_group_grid_pull_refresh_gridview);
        this.charmListView = (ListView) this.charmRefreshList.getRefreshableView();
        setupListView(this.charmListView);
        this.charmRefreshList.setOnRefreshListener(this.charmRefreshListener);
        this.charmFooterView = this.inflater.inflate(2130903625, null);
        this.charmLoadMoreButton = (Button) this.charmFooterView.findViewById(R.id.moreButton);
        this.charmFooterView.setVisibility(8);
        this.charmListView.addFooterView(this.charmFooterView);
        this.charmHeaderView = this.inflater.inflate(2130903558, null);
        this.charmHeaderView.setVisibility(8);
        this.charmListView.addHeaderView(this.charmHeaderView);
        this.charmTopThreeHeaderView = this.inflater.inflate(2130903559, null);
        this.charmTopThreeHeaderView.setVisibility(8);
        this.charmListView.addHeaderView(this.charmTopThreeHeaderView);
        this.charmAdapter = new RankListAdapter(this, 2, this.charmRows);
        this.charmListView.setAdapter(this.charmAdapter);
        this.charmAdapter.setLogTag(this.logTag);
        registerScrollListener((AbsListView) this.charmListView);
        this.charmLoadMoreButton.setOnClickListener(this.charmMoreListener);
        inflate.findViewById(R.id.tv_location_).setOnClickListener(this.locationClickListener);
        return inflate;
    }

    /**
     * Subscribes the receiver to rank updates, connectivity changes and the results and failures
     * of both plain and area rank loads; it must run only once per registration, since reloadView,
     * finish and onDestroy each unregister it.
     */
    private void registerActions2() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_RANK_UPDATED);
        intentFilter.addAction(BroadcastActions.ACTION_CONNECTION_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_RANK_LOADED);
        intentFilter.addAction(BroadcastActions.ACTION_AREA_RANK_LOADED);
        intentFilter.addAction(BroadcastActions.ACTION_AREA_RANK_FAILED);
        registerReceiver(this.receiver, intentFilter);
    }

    /**
     * Defers the first load by 300 ms through InitialLoadRunnable, giving the views set up in
     * onCreate time to be laid out first.
     */
    private void postInitialLoad() {
        new Handler().postDelayed(new InitialLoadRunnable(this), 300);
    }

    /**
     * Sets all four gates to true, so the next selection of each tab sends a request again.
     */
    final void resetLoadedFlags() {
        this.nvshenLoaded = true;
        this.richLoaded = true;
        this.xinrenLoaded = true;
        this.charmLoaded = true;
    }

    /**
     * Fills the rich headers from richTopItems. With 1 item only the first-place header is shown.
     * With 2 items the first slot of the top-three header is resized to half the screen width and
     * the second slot is made INVISIBLE (4), which keeps its space. With 3 or more items the
     * second slot is bound and made VISIBLE again, undoing an earlier two-item bind. Items past
     * index 2 are not used here.
     */
    final void bindRichTopItems() {
        int size = this.richTopItems.size();
        if (size > 0) {
            TopItemHolder topHolder = new TopItemHolder(this);
            topHolder.avatar = (NetworkedCacheableImageView) this.headerView.findViewById(R.id.account_icon_);
            topHolder.nameText = (TextView) this.headerView.findViewById(R.id.account_name_txt_);
            topHolder.genderIcon = (ImageView) this.headerView.findViewById(R.id.account_sex);
            topHolder.roleIcon = (ImageView) this.headerView.findViewById(R.id.account_role_);
            topHolder.labelText = (TextView) this.headerView.findViewById(R.id.account_label_txt_);
            bindNameText(topHolder.nameText, (RankItem) this.richTopItems.get(0));
            // Puts the level icon to the right of the name; the leading space in the label text
            // below separates the value from the icon set on its left.
            setDrawableAt(IconUrlResolver.getIconRes(((RankItem) this.richTopItems.get(0)).getLevel()), topHolder.nameText, this.drawableRight);
            NewMessageHint.setGenderIcon(((RankItem) this.richTopItems.get(0)).getGender(), topHolder.genderIcon, false);
            setIndicatorBackground(((RankItem) this.richTopItems.get(0)).getRole(), topHolder.roleIcon);
            topHolder.labelText.setText(" " + ((RankItem) this.richTopItems.get(0)).getWealth());
            setDrawableAt(2130841100, topHolder.labelText, this.drawableLeft);
            // Kept so recycleImages can release this header image when the tab changes or the
            // activity stops.
            this.topAvatar = topHolder.avatar;
            // The first-place image is sized by loadBannerImage to full width by three quarters of
            // the width, e.g. 720 by 540 px on a 720 px screen.
            loadImage(topHolder.avatar, ((RankItem) this.richTopItems.get(0)).getAvatar());
            bindItemClick(topHolder.avatar, (RankItem) this.richTopItems.get(0));
            this.headerView.setVisibility(0);
        }
        if (size > 1) {
            TopThreeHolder pairHolder = new TopThreeHolder(this);
            pairHolder.firstAvatar = (NetworkedCacheableImageView) this.topThreeHeaderView.findViewById(R.id.avatar_1);
            pairHolder.firstNameText = (TextView) this.topThreeHeaderView.findViewById(R.id.name_1);
            pairHolder.firstGenderIcon = (ImageView) this.topThreeHeaderView.findViewById(R.id.sex_1);
            pairHolder.firstRoleIcon = (ImageView) this.topThreeHeaderView.findViewById(R.id.role_1);
            pairHolder.firstLabelText = (TextView) this.topThreeHeaderView.findViewById(R.id.label_1);
            pairHolder.secondAvatar = (NetworkedCacheableImageView) this.topThreeHeaderView.findViewById(R.id.avatar_2);
            pairHolder.secondNameText = (TextView) this.topThreeHeaderView.findViewById(R.id.name_2);
            pairHolder.secondGenderIcon = (ImageView) this.topThreeHeaderView.findViewById(R.id.sex_2);
            pairHolder.secondRoleIcon = (ImageView) this.topThreeHeaderView.findViewById(R.id.role_2);
            pairHolder.secondLabelText = (TextView) this.topThreeHeaderView.findViewById(R.id.label_2);
            // Both avatars are stored as soon as two items exist, even though the third-place slot
            // is filled only when a third item is present; recycleImages null-checks them.
            this.secondAvatar = pairHolder.firstAvatar;
            this.thirdAvatar = pairHolder.secondAvatar;
            pairHolder.firstFrame = (FrameLayout) this.topThreeHeaderView.findViewById(R.id.fl_1);
            pairHolder.secondFrame = (FrameLayout) this.topThreeHeaderView.findViewById(R.id.fl_2);
            if (size > 1) {
                bindNameText(pairHolder.firstNameText, (RankItem) this.richTopItems.get(1));
                setDrawableAt(IconUrlResolver.getIconRes(((RankItem) this.richTopItems.get(1)).getLevel()), pairHolder.firstNameText, this.drawableRight);
                NewMessageHint.setGenderIcon(((RankItem) this.richTopItems.get(1)).getGender(), pairHolder.firstGenderIcon, false);
                setIndicatorBackground(((RankItem) this.richTopItems.get(1)).getRole(), pairHolder.firstRoleIcon);
                pairHolder.firstLabelText.setText(" " + ((RankItem) this.richTopItems.get(1)).getWealth());
                setDrawableAt(2130841100, pairHolder.firstLabelText, this.drawableLeft);
                // Second place gets a square avatar half the screen wide, e.g. 360 by 360 px on a
                // 720 px screen.
                bindAvatar(pairHolder.firstAvatar, (RankItem) this.richTopItems.get(1), App.screenWidth / 2, App.screenWidth / 2);
                bindItemClickWithFlag(pairHolder.firstAvatar, (RankItem) this.richTopItems.get(1), false);
                // Only non-empty avatars are added to imageUrls, and they are added in their
                // full-URL form.
                if (!(StringUtils.isEmpty(((RankItem) this.richTopItems.get(1)).getAvatar()))) {
                    String c = App.getFullImageUrl(((RankItem) this.richTopItems.get(1)).getAvatar());
                    this.imageUrls.add(c);
                }
                // With exactly two items the first slot keeps half the width and the unused second
                // slot is hidden but still takes up space.
                if (size == 2) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(App.screenWidth / 2, -1);
                    pairHolder.firstFrame.setLayoutParams(layoutParams);
                    pairHolder.secondFrame.setVisibility(4);
                }
            }
            if (size > 2) {
                bindNameText(pairHolder.secondNameText, (RankItem) this.richTopItems.get(2));
                setDrawableAt(IconUrlResolver.getIconRes(((RankItem) this.richTopItems.get(2)).getLevel()), pairHolder.secondNameText, this.drawableRight);
                NewMessageHint.setGenderIcon(((RankItem) this.richTopItems.get(2)).getGender(), pairHolder.secondGenderIcon, false);
                setIndicatorBackground(((RankItem) this.richTopItems.get(2)).getRole(), pairHolder.secondRoleIcon);
                pairHolder.secondLabelText.setText(" " + ((RankItem) this.richTopItems.get(2)).getWealth());
                setDrawableAt(2130841100, pairHolder.secondLabelText, this.drawableLeft);
                bindAvatar(pairHolder.secondAvatar, (RankItem) this.richTopItems.get(2), App.screenWidth / 2, App.screenWidth / 2);
                bindItemClickWithFlag(pairHolder.secondAvatar, (RankItem) this.richTopItems.get(2), false);
                // Made visible explicitly because an earlier two-item bind may have set this slot
                // to INVISIBLE.
                pairHolder.secondFrame.setVisibility(0);
                if (!StringUtils.isEmpty(((RankItem) this.richTopItems.get(2)).getAvatar())) {
                    String c2 = App.getFullImageUrl(((RankItem) this.richTopItems.get(2)).getAvatar());
                    this.imageUrls.add(c2);
                }
            }
            this.topThreeHeaderView.setVisibility(0);
        }
    }

    /**
     * Same layout rules as bindRichTopItems. Each slot's label shows the goddess value, and an
     * extra label line shows the gift value with its own left icon; the top-three header here also
     * looks up label_1_2 and label_2_2.
     */
    final void bindGoddessTopItems() {
        int size = this.goddessTopItems.size();
        if (size > 0) {
            TopItemHolder topHolder = new TopItemHolder(this);
            topHolder.avatar = (NetworkedCacheableImageView) this.goddessHeaderView.findViewById(R.id.account_icon_);
            topHolder.nameText = (TextView) this.goddessHeaderView.findViewById(R.id.account_name_txt_);
            topHolder.genderIcon = (ImageView) this.goddessHeaderView.findViewById(R.id.account_sex);
            topHolder.roleIcon = (ImageView) this.goddessHeaderView.findViewById(R.id.account_role_);
            topHolder.labelText = (TextView) this.goddessHeaderView.findViewById(R.id.account_label_txt_);
            topHolder.extraLabelText = (TextView) this.goddessHeaderView.findViewById(R.id.account_label_2_txt_);
            bindNameText(topHolder.nameText, (RankItem) this.goddessTopItems.get(0));
            setDrawableAt(IconUrlResolver.getIconRes(((RankItem) this.goddessTopItems.get(0)).getLevel()), topHolder.nameText, this.drawableRight);
            NewMessageHint.setGenderIcon(((RankItem) this.goddessTopItems.get(0)).getGender(), topHolder.genderIcon, false);
            setIndicatorBackground(((RankItem) this.goddessTopItems.get(0)).getRole(), topHolder.roleIcon);
            topHolder.labelText.setText(" " + ((RankItem) this.goddessTopItems.get(0)).getGoddessValue());
            setDrawableAt(2130841099, topHolder.labelText, this.drawableLeft);
            topHolder.extraLabelText.setText(" " + ((RankItem) this.goddessTopItems.get(0)).getGiftValue());
            setDrawableAt(2130841103, topHolder.extraLabelText, this.drawableLeft);
            this.goddessTopAvatar = topHolder.avatar;
            loadImage(topHolder.avatar, ((RankItem) this.goddessTopItems.get(0)).getAvatar());
            bindItemClick(topHolder.avatar, (RankItem) this.goddessTopItems.get(0));
            this.goddessHeaderView.setVisibility(0);
        }
        if (size > 1) {
            TopThreeHolder pairHolder = new TopThreeHolder(this);
            pairHolder.firstAvatar = (NetworkedCacheableImageView) this.goddessTopThreeHeaderView.findViewById(R.id.avatar_1);
            pairHolder.firstNameText = (TextView) this.goddessTopThreeHeaderView.findViewById(R.id.name_1);
            pairHolder.firstGenderIcon = (ImageView) this.goddessTopThreeHeaderView.findViewById(R.id.sex_1);
            pairHolder.firstRoleIcon = (ImageView) this.goddessTopThreeHeaderView.findViewById(R.id.role_1);
            pairHolder.firstLabelText = (TextView) this.goddessTopThreeHeaderView.findViewById(R.id.label_1);
            pairHolder.firstExtraLabelText = (TextView) this.goddessTopThreeHeaderView.findViewById(R.id.label_1_2);
            pairHolder.secondAvatar = (NetworkedCacheableImageView) this.goddessTopThreeHeaderView.findViewById(R.id.avatar_2);
            pairHolder.secondNameText = (TextView) this.goddessTopThreeHeaderView.findViewById(R.id.name_2);
            pairHolder.secondGenderIcon = (ImageView) this.goddessTopThreeHeaderView.findViewById(R.id.sex_2);
            pairHolder.secondRoleIcon = (ImageView) this.goddessTopThreeHeaderView.findViewById(R.id.role_2);
            pairHolder.secondLabelText = (TextView) this.goddessTopThreeHeaderView.findViewById(R.id.label_2);
            pairHolder.secondExtraLabelText = (TextView) this.goddessTopThreeHeaderView.findViewById(R.id.label_2_2);
            this.goddessSecondAvatar = pairHolder.firstAvatar;
            this.goddessThirdAvatar = pairHolder.secondAvatar;
            pairHolder.firstFrame = (FrameLayout) this.goddessTopThreeHeaderView.findViewById(R.id.fl_1);
            pairHolder.secondFrame = (FrameLayout) this.goddessTopThreeHeaderView.findViewById(R.id.fl_2);
            if (size > 1) {
                bindNameText(pairHolder.firstNameText, (RankItem) this.goddessTopItems.get(1));
                setDrawableAt(IconUrlResolver.getIconRes(((RankItem) this.goddessTopItems.get(1)).getLevel()), pairHolder.firstNameText, this.drawableRight);
                NewMessageHint.setGenderIcon(((RankItem) this.goddessTopItems.get(1)).getGender(), pairHolder.firstGenderIcon, false);
                setIndicatorBackground(((RankItem) this.goddessTopItems.get(1)).getRole(), pairHolder.firstRoleIcon);
                pairHolder.firstLabelText.setText(" " + ((RankItem) this.goddessTopItems.get(1)).getGoddessValue());
                setDrawableAt(2130841099, pairHolder.firstLabelText, this.drawableLeft);
                pairHolder.firstExtraLabelText.setText(" " + ((RankItem) this.goddessTopItems.get(1)).getGiftValue());
                setDrawableAt(2130841103, pairHolder.firstExtraLabelText, this.drawableLeft);
                bindAvatar(pairHolder.firstAvatar, (RankItem) this.goddessTopItems.get(1), App.screenWidth / 2, App.screenWidth / 2);
                bindItemClickWithFlag(pairHolder.firstAvatar, (RankItem) this.goddessTopItems.get(1), false);
                if (!(StringUtils.isEmpty(((RankItem) this.goddessTopItems.get(1)).getAvatar()))) {
                    String c = App.getFullImageUrl(((RankItem) this.goddessTopItems.get(1)).getAvatar());
                    this.imageUrls.add(c);
                }
                if (size == 2) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(App.screenWidth / 2, -1);
                    pairHolder.firstFrame.setLayoutParams(layoutParams);
                    pairHolder.secondFrame.setVisibility(4);
                }
            }
            if (size > 2) {
                bindNameText(pairHolder.secondNameText, (RankItem) this.goddessTopItems.get(2));
                setDrawableAt(IconUrlResolver.getIconRes(((RankItem) this.goddessTopItems.get(2)).getLevel()), pairHolder.secondNameText, this.drawableRight);
                NewMessageHint.setGenderIcon(((RankItem) this.goddessTopItems.get(2)).getGender(), pairHolder.secondGenderIcon, false);
                setIndicatorBackground(((RankItem) this.goddessTopItems.get(2)).getRole(), pairHolder.secondRoleIcon);
                pairHolder.secondLabelText.setText(" " + ((RankItem) this.goddessTopItems.get(2)).getGoddessValue());
                setDrawableAt(2130841099, pairHolder.secondLabelText, this.drawableLeft);
                pairHolder.secondExtraLabelText.setText(" " + ((RankItem) this.goddessTopItems.get(2)).getGiftValue());
                setDrawableAt(2130841103, pairHolder.secondExtraLabelText, this.drawableLeft);
                bindAvatar(pairHolder.secondAvatar, (RankItem) this.goddessTopItems.get(2), App.screenWidth / 2, App.screenWidth / 2);
                bindItemClickWithFlag(pairHolder.secondAvatar, (RankItem) this.goddessTopItems.get(2), false);
                pairHolder.secondFrame.setVisibility(0);
                if (!StringUtils.isEmpty(((RankItem) this.goddessTopItems.get(2)).getAvatar())) {
                    String c2 = App.getFullImageUrl(((RankItem) this.goddessTopItems.get(2)).getAvatar());
                    this.imageUrls.add(c2);
                }
            }
            this.goddessTopThreeHeaderView.setVisibility(0);
        }
    }

    /**
     * Same layout rules as bindRichTopItems; each label shows the newcomer value with its left
     * icon.
     */
    final void bindNewcomerTopItems() {
        int size = this.newcomerTopItems.size();
        if (size > 0) {
            TopItemHolder topHolder = new TopItemHolder(this);
            topHolder.avatar = (NetworkedCacheableImageView) this.newcomerHeaderView.findViewById(R.id.account_icon_);
            topHolder.nameText = (TextView) this.newcomerHeaderView.findViewById(R.id.account_name_txt_);
            topHolder.genderIcon = (ImageView) this.newcomerHeaderView.findViewById(R.id.account_sex);
            topHolder.roleIcon = (ImageView) this.newcomerHeaderView.findViewById(R.id.account_role_);
            topHolder.labelText = (TextView) this.newcomerHeaderView.findViewById(R.id.account_label_txt_);
            bindNameText(topHolder.nameText, (RankItem) this.newcomerTopItems.get(0));
            setDrawableAt(IconUrlResolver.getIconRes(((RankItem) this.newcomerTopItems.get(0)).getLevel()), topHolder.nameText, this.drawableRight);
            NewMessageHint.setGenderIcon(((RankItem) this.newcomerTopItems.get(0)).getGender(), topHolder.genderIcon, false);
            setIndicatorBackground(((RankItem) this.newcomerTopItems.get(0)).getRole(), topHolder.roleIcon);
            topHolder.labelText.setText(" " + ((RankItem) this.newcomerTopItems.get(0)).getNewcomerValue());
            setDrawableAt(2130841101, topHolder.labelText, this.drawableLeft);
            this.newcomerTopAvatar = topHolder.avatar;
            loadImage(topHolder.avatar, ((RankItem) this.newcomerTopItems.get(0)).getAvatar());
            bindItemClick(topHolder.avatar, (RankItem) this.newcomerTopItems.get(0));
            this.newcomerHeaderView.setVisibility(0);
        }
        if (size > 1) {
            TopThreeHolder pairHolder = new TopThreeHolder(this);
            pairHolder.firstAvatar = (NetworkedCacheableImageView) this.newcomerTopThreeHeaderView.findViewById(R.id.avatar_1);
            pairHolder.firstNameText = (TextView) this.newcomerTopThreeHeaderView.findViewById(R.id.name_1);
            pairHolder.firstGenderIcon = (ImageView) this.newcomerTopThreeHeaderView.findViewById(R.id.sex_1);
            pairHolder.firstRoleIcon = (ImageView) this.newcomerTopThreeHeaderView.findViewById(R.id.role_1);
            pairHolder.firstLabelText = (TextView) this.newcomerTopThreeHeaderView.findViewById(R.id.label_1);
            pairHolder.secondAvatar = (NetworkedCacheableImageView) this.newcomerTopThreeHeaderView.findViewById(R.id.avatar_2);
            pairHolder.secondNameText = (TextView) this.newcomerTopThreeHeaderView.findViewById(R.id.name_2);
            pairHolder.secondGenderIcon = (ImageView) this.newcomerTopThreeHeaderView.findViewById(R.id.sex_2);
            pairHolder.secondRoleIcon = (ImageView) this.newcomerTopThreeHeaderView.findViewById(R.id.role_2);
            pairHolder.secondLabelText = (TextView) this.newcomerTopThreeHeaderView.findViewById(R.id.label_2);
            this.newcomerSecondAvatar = pairHolder.firstAvatar;
            this.newcomerThirdAvatar = pairHolder.secondAvatar;
            pairHolder.firstFrame = (FrameLayout) this.newcomerTopThreeHeaderView.findViewById(R.id.fl_1);
            pairHolder.secondFrame = (FrameLayout) this.newcomerTopThreeHeaderView.findViewById(R.id.fl_2);
            if (size > 1) {
                bindNameText(pairHolder.firstNameText, (RankItem) this.newcomerTopItems.get(1));
                setDrawableAt(IconUrlResolver.getIconRes(((RankItem) this.newcomerTopItems.get(1)).getLevel()), pairHolder.firstNameText, this.drawableRight);
                NewMessageHint.setGenderIcon(((RankItem) this.newcomerTopItems.get(1)).getGender(), pairHolder.firstGenderIcon, false);
                setIndicatorBackground(((RankItem) this.newcomerTopItems.get(1)).getRole(), pairHolder.firstRoleIcon);
                pairHolder.firstLabelText.setText(" " + ((RankItem) this.newcomerTopItems.get(1)).getNewcomerValue());
                setDrawableAt(2130841101, pairHolder.firstLabelText, this.drawableLeft);
                bindAvatar(pairHolder.firstAvatar, (RankItem) this.newcomerTopItems.get(1), App.screenWidth / 2, App.screenWidth / 2);
                bindItemClickWithFlag(pairHolder.firstAvatar, (RankItem) this.newcomerTopItems.get(1), false);
                if (!StringUtils.isEmpty(((RankItem) this.newcomerTopItems.get(1)).getAvatar())) {
                    String c = App.getFullImageUrl(((RankItem) this.newcomerTopItems.get(1)).getAvatar());
                    this.imageUrls.add(c);
                }
                if (size == 2) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(App.screenWidth / 2, -1);
                    pairHolder.firstFrame.setLayoutParams(layoutParams);
                    pairHolder.secondFrame.setVisibility(4);
                }
            }
            if (size > 2) {
                bindNameText(pairHolder.secondNameText, (RankItem) this.newcomerTopItems.get(2));
                setDrawableAt(IconUrlResolver.getIconRes(((RankItem) this.newcomerTopItems.get(2)).getLevel()), pairHolder.secondNameText, this.drawableRight);
                NewMessageHint.setGenderIcon(((RankItem) this.newcomerTopItems.get(2)).getGender(), pairHolder.secondGenderIcon, false);
                setIndicatorBackground(((RankItem) this.newcomerTopItems.get(2)).getRole(), pairHolder.secondRoleIcon);
                pairHolder.secondLabelText.setText(" " + ((RankItem) this.newcomerTopItems.get(2)).getNewcomerValue());
                setDrawableAt(2130841101, pairHolder.secondLabelText, this.drawableLeft);
                bindAvatar(pairHolder.secondAvatar, (RankItem) this.newcomerTopItems.get(2), App.screenWidth / 2, App.screenWidth / 2);
                bindItemClickWithFlag(pairHolder.secondAvatar, (RankItem) this.newcomerTopItems.get(2), false);
                pairHolder.secondFrame.setVisibility(0);
                if (!StringUtils.isEmpty(((RankItem) this.newcomerTopItems.get(2)).getAvatar())) {
                    String c2 = App.getFullImageUrl(((RankItem) this.newcomerTopItems.get(2)).getAvatar());
                    this.imageUrls.add(c2);
                }
            }
            this.newcomerTopThreeHeaderView.setVisibility(0);
        }
    }

    /**
     * Same layout rules as bindRichTopItems; each label shows the charm value, using the same
     * left-icon resource id as the newcomer headers.
     */
    final void bindCharmTopItems() {
        int size = this.charmTopItems.size();
        if (size > 0) {
            TopItemHolder topHolder = new TopItemHolder(this);
            topHolder.avatar = (NetworkedCacheableImageView) this.charmHeaderView.findViewById(R.id.account_icon_);
            topHolder.nameText = (TextView) this.charmHeaderView.findViewById(R.id.account_name_txt_);
            topHolder.genderIcon = (ImageView) this.charmHeaderView.findViewById(R.id.account_sex);
            topHolder.roleIcon = (ImageView) this.charmHeaderView.findViewById(R.id.account_role_);
            topHolder.labelText = (TextView) this.charmHeaderView.findViewById(R.id.account_label_txt_);
            bindNameText(topHolder.nameText, (RankItem) this.charmTopItems.get(0));
            setDrawableAt(IconUrlResolver.getIconRes(((RankItem) this.charmTopItems.get(0)).getLevel()), topHolder.nameText, this.drawableRight);
            NewMessageHint.setGenderIcon(((RankItem) this.charmTopItems.get(0)).getGender(), topHolder.genderIcon, false);
            setIndicatorBackground(((RankItem) this.charmTopItems.get(0)).getRole(), topHolder.roleIcon);
            topHolder.labelText.setText(" " + ((RankItem) this.charmTopItems.get(0)).getCharmValue());
            setDrawableAt(2130841101, topHolder.labelText, this.drawableLeft);
            this.charmTopAvatar = topHolder.avatar;
            loadImage(topHolder.avatar, ((RankItem) this.charmTopItems.get(0)).getAvatar());
            bindItemClick(topHolder.avatar, (RankItem) this.charmTopItems.get(0));
            this.charmHeaderView.setVisibility(0);
        }
        if (size > 1) {
            TopThreeHolder pairHolder = new TopThreeHolder(this);
            pairHolder.firstAvatar = (NetworkedCacheableImageView) this.charmTopThreeHeaderView.findViewById(R.id.avatar_1);
            pairHolder.firstNameText = (TextView) this.charmTopThreeHeaderView.findViewById(R.id.name_1);
            pairHolder.firstGenderIcon = (ImageView) this.charmTopThreeHeaderView.findViewById(R.id.sex_1);
            pairHolder.firstRoleIcon = (ImageView) this.charmTopThreeHeaderView.findViewById(R.id.role_1);
            pairHolder.firstLabelText = (TextView) this.charmTopThreeHeaderView.findViewById(R.id.label_1);
            pairHolder.secondAvatar = (NetworkedCacheableImageView) this.charmTopThreeHeaderView.findViewById(R.id.avatar_2);
            pairHolder.secondNameText = (TextView) this.charmTopThreeHeaderView.findViewById(R.id.name_2);
            pairHolder.secondGenderIcon = (ImageView) this.charmTopThreeHeaderView.findViewById(R.id.sex_2);
            pairHolder.secondRoleIcon = (ImageView) this.charmTopThreeHeaderView.findViewById(R.id.role_2);
            pairHolder.secondLabelText = (TextView) this.charmTopThreeHeaderView.findViewById(R.id.label_2);
            this.charmSecondAvatar = pairHolder.firstAvatar;
            this.charmThirdAvatar = pairHolder.secondAvatar;
            pairHolder.firstFrame = (FrameLayout) this.charmTopThreeHeaderView.findViewById(R.id.fl_1);
            pairHolder.secondFrame = (FrameLayout) this.charmTopThreeHeaderView.findViewById(R.id.fl_2);
            if (size > 1) {
                bindNameText(pairHolder.firstNameText, (RankItem) this.charmTopItems.get(1));
                setDrawableAt(IconUrlResolver.getIconRes(((RankItem) this.charmTopItems.get(1)).getLevel()), pairHolder.firstNameText, this.drawableRight);
                NewMessageHint.setGenderIcon(((RankItem) this.charmTopItems.get(1)).getGender(), pairHolder.firstGenderIcon, false);
                setIndicatorBackground(((RankItem) this.charmTopItems.get(1)).getRole(), pairHolder.firstRoleIcon);
                pairHolder.firstLabelText.setText(" " + ((RankItem) this.charmTopItems.get(1)).getCharmValue());
                setDrawableAt(2130841101, pairHolder.firstLabelText, this.drawableLeft);
                bindAvatar(pairHolder.firstAvatar, (RankItem) this.charmTopItems.get(1), App.screenWidth / 2, App.screenWidth / 2);
                bindItemClickWithFlag(pairHolder.firstAvatar, (RankItem) this.charmTopItems.get(1), false);
                if (!StringUtils.isEmpty(((RankItem) this.charmTopItems.get(1)).getAvatar())) {
                    String c = App.getFullImageUrl(((RankItem) this.charmTopItems.get(1)).getAvatar());
                    this.imageUrls.add(c);
                }
                if (size == 2) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(App.screenWidth / 2, -1);
                    pairHolder.firstFrame.setLayoutParams(layoutParams);
                    pairHolder.secondFrame.setVisibility(4);
                }
            }
            if (size > 2) {
                bindNameText(pairHolder.secondNameText, (RankItem) this.charmTopItems.get(2));
                setDrawableAt(IconUrlResolver.getIconRes(((RankItem) this.charmTopItems.get(2)).getLevel()), pairHolder.secondNameText, this.drawableRight);


                NewMessageHint.setGenderIcon(((RankItem) this.charmTopItems.get(2)).getGender(), pairHolder.secondGenderIcon, false);
                setIndicatorBackground(((RankItem) this.charmTopItems.get(2)).getRole(), pairHolder.secondRoleIcon);
                pairHolder.secondLabelText.setText(" " + ((RankItem) this.charmTopItems.get(2)).getCharmValue());
                setDrawableAt(2130841101, pairHolder.secondLabelText, this.drawableLeft);
                bindAvatar(pairHolder.secondAvatar, (RankItem) this.charmTopItems.get(2), App.screenWidth / 2, App.screenWidth / 2);
                bindItemClickWithFlag(pairHolder.secondAvatar, (RankItem) this.charmTopItems.get(2), false);
                pairHolder.secondFrame.setVisibility(0);
                if (!(StringUtils.isEmpty(((RankItem) this.charmTopItems.get(2)).getAvatar()))) {
                    String c2 = App.getFullImageUrl(((RankItem) this.charmTopItems.get(2)).getAvatar());
                    this.imageUrls.add(c2);
                }
            }
            this.charmTopThreeHeaderView.setVisibility(0);
        }
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds, so the 12 dp square bounds must be set
     * first or the icon would not show. A side marker matching neither drawableLeft nor
     * drawableRight leaves the text view unchanged.
     */
    private void setDrawableAt(int i, TextView textView, int i2) {
        Drawable drawable = getResources().getDrawable(i);
        drawable.setBounds(0, 0, App.dipToPx(this, 12.0f), App.dipToPx(this, 12.0f));
        if (i2 == this.drawableLeft) {
            textView.setCompoundDrawables(drawable, null, null, null);
        } else if (i2 == this.drawableRight) {
            textView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * A null view is ignored. Otherwise the view gets FrameLayout params of full screen width by
     * three quarters of it (1080 px gives 1080 by 810), the relative path is expanded to a full
     * URL, and the image is center-cropped.
     */
    private void loadBannerImage(NetworkedCacheableImageView networkedCacheableImageView, String str) {
        if (networkedCacheableImageView != null) {
            android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(App.screenWidth, (App.screenWidth * 3) / 4);
            networkedCacheableImageView.setLayoutParams(layoutParams);
            str = App.getFullImageUrl(str);
            networkedCacheableImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            networkedCacheableImageView.a(str, false, 0.0f, this.logTag);
        }
    }

    /**
     * A null or already-empty list is left alone; otherwise the list is cleared in place, so any
     * adapter holding the same list sees the change.
     */
    private void clearList(ArrayList arrayList) {
        if (arrayList != null && arrayList.size() > 0) {
            arrayList.clear();
        }
    }

    /**
     * Returns false for a null id; otherwise it compares the id with the signed-in user's id from
     * App.currentUser.
     */
    private boolean isCurrentUser(String str) {
        return str != null && App.currentUser.getUserId().equals(str);
    }

    /**
     * Opens RankLocationActivity with the user's city and the given "Areafrom" value, then calls
     * reloadView, which in this class also unregisters the receiver. onCreate calls this with
     * "week" when area mode starts without a city.
     */
    private void fileNameOf(String str) {
        Intent intent = new Intent();
        intent.setClass(this, RankLocationActivity.class);
        intent.putExtra("user_city", this.userCity);
        intent.putExtra("Areafrom", str);
        launchActivity(intent);
        reloadView();
    }

    // Tab position 0 shows rank type 1 (rich) and position 1 shows rank type 0 (goddess);
    // currentTab holds the rank type.
    private void onTabSelected(int checkedId) {
        // Animates from the last recorded offset to the checked tab's left edge over 100 ms at a
        // linear rate. fillAfter keeps the indicator drawn at the end point, and the new offset is
        // saved because the view's layout position does not change.
        TranslateAnimation animation = new TranslateAnimation((float) this.indicatorOffset, (float) ((RadioButton) this.tabGroup.getChildAt(checkedId)).getLeft(), 0f, 0f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(100);
        animation.setFillAfter(true);
        this.tabIndicator.startAnimation(animation);
        this.indicatorOffset = ((RadioButton) this.tabGroup.getChildAt(checkedId)).getLeft();
        // The checked tab gets one text color and the other three get the unchecked color; each
        // branch colors all four children by index, so the group must hold four buttons.
        if (checkedId == 0) {
            ((RadioButton) this.tabGroup.getChildAt(0)).setTextColor(getResources().getColor(2131427395));
            ((RadioButton) this.tabGroup.getChildAt(1)).setTextColor(getResources().getColor(2131427396));
            ((RadioButton) this.tabGroup.getChildAt(2)).setTextColor(getResources().getColor(2131427396));
            ((RadioButton) this.tabGroup.getChildAt(3)).setTextColor(getResources().getColor(2131427396));
            this.currentTab = 1;
            // Each branch also reports a view event for the newly shown rank to Analytics.
            Analytics.onEvent(this, "VIEW_USER_POSERON", null, null);
        } else if (checkedId == 1) {
            ((RadioButton) this.tabGroup.getChildAt(1)).setTextColor(getResources().getColor(2131427395));
            ((RadioButton) this.tabGroup.getChildAt(0)).setTextColor(getResources().getColor(2131427396));
            ((RadioButton) this.tabGroup.getChildAt(2)).setTextColor(getResources().getColor(2131427396));
            ((RadioButton) this.tabGroup.getChildAt(3)).setTextColor(getResources().getColor(2131427396));
            this.currentTab = 0;
            Analytics.onEvent(this, "VIEW_MOS_POLATAR", null, null);
        } else if (checkedId == 3) {
            ((RadioButton) this.tabGroup.getChildAt(3)).setTextColor(getResources().getColor(2131427395));
            ((RadioButton) this.tabGroup.getChildAt(0)).setTextColor(getResources().getColor(2131427396));
            ((RadioButton) this.tabGroup.getChildAt(1)).setTextColor(getResources().getColor(2131427396));
            ((RadioButton) this.tabGroup.getChildAt(2)).setTextColor(getResources().getColor(2131427396));
            this.currentTab = 3;
            Analytics.onEvent(this, "VIEW_NEWS_PAPER", null, null);
        } else if (checkedId == 2) {
            ((RadioButton) this.tabGroup.getChildAt(2)).setTextColor(getResources().getColor(2131427395));
            ((RadioButton) this.tabGroup.getChildAt(0)).setTextColor(getResources().getColor(2131427396));
            ((RadioButton) this.tabGroup.getChildAt(1)).setTextColor(getResources().getColor(2131427396));
            ((RadioButton) this.tabGroup.getChildAt(3)).setTextColor(getResources().getColor(2131427396));
            this.currentTab = 2;
            Analytics.onEvent(this, "VIEW_GLAMOUR", null, null);
        }
        // Built on every selection but used only in area mode, where the area name, the period
        // "week" and the type string (fuhao, xinren, nvshen or meili for types 1, 3, 0 and 2) go
        // inside the request extra.
        RankRequest rankRequest = new RankRequest();
        rankRequest.setArea(this.cityName);
        rankRequest.setPeriod("week");
        // Area mode: a request goes out only when the selected type's gate flag is true, starting
        // at that type's current offset with its page size.
        if (this.showArea) {
            if (this.currentTab == 1) {
                if (this.richLoaded) {
                    showLoadingDialog();
                    rankRequest.setType("fuhao");
                    requestRankData(rankRequest, String.valueOf(this.richOffset), String.valueOf(this.richPageSize));
                }
            } else if (this.currentTab == 3) {
                if (this.xinrenLoaded) {
                    showLoadingDialog();
                    rankRequest.setType("xinren");
                    requestRankData(rankRequest, String.valueOf(this.newcomerOffset), String.valueOf(this.newcomerPageSize));
                }
            } else if (this.currentTab == 0) {
                if (this.nvshenLoaded) {
                    showLoadingDialog();
                    rankRequest.setType("nvshen");
                    requestRankData(rankRequest, String.valueOf(this.goddessOffset), String.valueOf(this.goddessPageSize));
                }
            } else if (this.currentTab == 2 && this.charmLoaded) {
                showLoadingDialog();
                rankRequest.setType("meili");
                requestRankData(rankRequest, String.valueOf(this.charmOffset), String.valueOf(this.charmPageSize));
            }
        } else if (this.currentTab == 1) {
            if (this.richLoaded) {
                showLoadingDialog();
                requestRankList(1, String.valueOf(this.richOffset), String.valueOf(this.richPageSize));
            }
        } else if (this.currentTab == 3) {
            if (this.xinrenLoaded) {
                showLoadingDialog();
                requestRankList(3, String.valueOf(this.newcomerOffset), String.valueOf(this.newcomerPageSize));
            }
        } else if (this.currentTab == 0) {
            if (this.nvshenLoaded) {
                showLoadingDialog();
                requestRankList(0, String.valueOf(this.goddessOffset), String.valueOf(this.goddessPageSize));
            }
        } else if (this.currentTab == 2 && this.charmLoaded) {
            showLoadingDialog();
            requestRankList(2, String.valueOf(this.charmOffset), String.valueOf(this.charmPageSize));
        }
        // Rebinds even when no request was sent, so the tab immediately shows whatever rows and
        // top items are already held for that type.
        refreshTab(this.currentTab);
        // Releases the header images of the type just left; on the very first selection lastTab is
        // -1 and nothing is recycled.
        if (this.lastTab != -1) {
            recycleImages(this.lastTab);
        }
        this.lastTab = this.currentTab;
    }

    /**
     * First asks the app image cache to recycle (with false) entries under this log tag. For types
     * 0 and 1 it passes each header avatar to recycleImage; for types 3 and 2 it sets their
     * drawables to null. Null checks are needed because the first-place avatar field is set only
     * after a bind with at least one item, and the other two only after a bind with at least two.
     */
    private void recycleImages(int i) {
        App.getInstance((Context) this).getImageCache().recycle(false, this.logTag);
        if (i == 0) {
            if (this.goddessTopAvatar != null) {
                recycleImage(this.goddessTopAvatar);
            }
            if (this.goddessSecondAvatar != null) {
                recycleImage(this.goddessSecondAvatar);
            }
            if (this.goddessThirdAvatar != null) {
                recycleImage(this.goddessThirdAvatar);
            }
        } else if (i == 1) {
            if (this.topAvatar != null) {
                recycleImage(this.topAvatar);
            }
            if (this.secondAvatar != null) {
                recycleImage(this.secondAvatar);
            }
            if (this.thirdAvatar != null) {
                recycleImage(this.thirdAvatar);
            }
        } else if (i == 3) {
            if (this.newcomerTopAvatar != null) {
                this.newcomerTopAvatar.setImageDrawable(null);
            }
            if (this.newcomerSecondAvatar != null) {
                this.newcomerSecondAvatar.setImageDrawable(null);
            }
            if (this.newcomerThirdAvatar != null) {
                this.newcomerThirdAvatar.setImageDrawable(null);
            }
        } else if (i == 2) {
            if (this.charmTopAvatar != null) {
                this.charmTopAvatar.setImageDrawable(null);
            }
            if (this.charmSecondAvatar != null) {
                this.charmSecondAvatar.setImageDrawable(null);
            }
            if (this.charmThirdAvatar != null) {
                this.charmThirdAvatar.setImageDrawable(null);
            }
        }
    }

    /**
     * Rebinds the header views of rank type i, scrolls its list back to the top and tells the
     * adapter its rows may have changed. Types outside 0 to 3 do nothing.
     */
    private void refreshTab(int i) {
        if (i == 0) {
            bindGoddessTopItems();
            if (this.goddessAdapter != null) {
                this.goddessListView.setSelection(0);
                this.goddessAdapter.notifyDataSetChanged();
            }
        } else if (i == 1) {
            bindRichTopItems();
            if (this.adapter != null) {
                this.listView.setSelection(0);
                this.adapter.notifyDataSetChanged();
            }
        } else if (i == 3) {
            bindNewcomerTopItems();
            if (this.newcomerAdapter != null) {
                this.newcomerListView.setSelection(0);
                this.newcomerAdapter.notifyDataSetChanged();
            }
        } else if (i == 2) {
            bindCharmTopItems();
            if (this.charmAdapter != null) {
                this.charmListView.setSelection(0);
                this.charmAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Area-mode request: when connected it broadcasts ACTION_REQUEST_AREA_RANK with the
     * RankRequest and the start/end strings. When offline it posts an AreaRankRequestRetryRunnable
     * after 200 ms instead. The RankRequest can go into an Intent extra only because it is
     * Serializable or Parcelable.
     */
    public void requestRankData(RankRequest rankRequest, String str, String str2) {
        if (App.isConnected()) {
            showLoadingDialog();
            Intent intent = new Intent(BroadcastActions.ACTION_REQUEST_AREA_RANK);
            intent.putExtra("rankData", rankRequest);
            intent.putExtra("start", str);
            intent.putExtra("end", str2);
            sendBroadcast(intent);
            return;
        }
        new Handler().postDelayed(new AreaRankRequestRetryRunnable(this), 200);
    }

    /**
     * popupView must be inflated before initViews runs, since initViews looks up every row inside
     * it.
     */
    public void showPopup() {
        this.popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2130903257, null);
        this.popupWindow = PopupHelper.createPopup(this, this.popupView);
        this.popupWindow.showAtLocation(this.popupView, Gravity.TOP, 0, App.dipToPx(this, 60.0f));
        this.popupWindow.showAsDropDown(this.titleView);
        initViews();
    }

    /**
     * Marks the popup rows for the current mode: outside area mode the two city rows and the
     * no-area row get setSelectedRow and the two location rows get clearRow, and area mode
     * reverses this. It then attaches one click listener per row.
     */
    public void initViews() {
        TextView textView = (TextView) this.popupView.findViewById(R.id.location_rank_txt_);
        TextView textView2 = (TextView) this.popupView.findViewById(R.id.location_rank_all_txt_);
        TextView textView3 = (TextView) this.popupView.findViewById(R.id.city_rank_txt_);
        TextView textView4 = (TextView) this.popupView.findViewById(R.id.city_rank_all_txt_);
        TextView textView5 = (TextView) this.popupView.findViewById(R.id.no_area_txt_);
        FrameLayout txt = (FrameLayout) this.popupView.findViewById(R.id.location_rank_layout);
        FrameLayout all = (FrameLayout) this.popupView.findViewById(R.id.location_rank_all_layout);
        FrameLayout city = (FrameLayout) this.popupView.findViewById(R.id.city_rank_layout);
        FrameLayout cityAll = (FrameLayout) this.popupView.findViewById(R.id.city_rank_all_layout);
        FrameLayout area = (FrameLayout) this.popupView.findViewById(R.id.no_area_layout);
        if (!this.showArea) {
            setSelectedRow(city);
            setSelectedRow(cityAll);
            setSelectedRow(area);
            clearRow(txt);
            clearRow(all);
            all.setBackgroundResource(2130841413);
        } else {
            setSelectedRow(txt);
            setSelectedRow(all);
            clearRow(city);
            clearRow(cityAll);
            clearRow(area);
            city.setBackgroundResource(2130841421);
        }
        // With a known city, both city rows are labeled with the city name plus a fixed suffix;
        // without one, the no-area row is hidden (GONE) and the city-all row takes a different
        // background.
        if (!StringUtils.isEmpty(this.cityName)) {
            textView3.setText(this.cityName + "\u5468\u699c");
            textView4.setText(this.cityName + "\u603b\u699c");
        } else {
            this.popupView.findViewById(R.id.no_area_layout).setVisibility(8);
            this.popupView.findViewById(R.id.city_rank_all_layout).setBackgroundResource(2130841413);
        }
        txt.setOnClickListener(new LocationRankClickListener(this));
        all.setOnClickListener(new LocationRankAllClickListener(this));
        city.setOnClickListener(new CityRankClickListener(this));
        cityAll.setOnClickListener(new CityRankAllClickListener(this));
        area.setOnClickListener(new NoAreaClickListener(this));
    }

    /**
     * The receiver is unregistered after the inherited reload; the exception is caught because
     * finish and onDestroy also unregister, and a second attempt throws.
     */
    @Override
    public void reloadView() {
        super.reloadView();
        try {
            unregisterReceiver(this.receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageStart() {
    }

    /**
     * Unregisters before the inherited finish so no rank broadcast reaches the activity while it
     * is closing; the same try/catch guards against an earlier unregister.
     */
    @Override
    public void finish() {
        try {
            unregisterReceiver(this.receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    /**
     * Setup order matters. The intent extras are read before the area title mode is set.
     * registerActions finds titleView before the title text is set. Listeners and the receiver are
     * attached before the delayed first load is posted, and instance is published last.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initWindow();
        App.registerActivity(this, this.logTag);
        initWindow();
        setContentView(2130903549);
        setFinishOnBack(true);
        setLeftImageMode(false);
        // getStringExtra returns null when the "area" extra is absent, which replaces the ""
        // default.
        this.cityName = getIntent().getStringExtra("area");
        this.showArea = getIntent().getBooleanExtra("isShowArea", false);
        setAreaTitleEnabled(this.showArea);
        registerActions();
        setTitleBarMode(TitleBarMode.NON);
        if (this.showArea) {
            if (!StringUtils.isEmpty(this.cityName)) {
                // In area mode with a city, the title shows the city name followed by a fixed
                // suffix; without a city, the location picker is opened instead.
                this.titleView.setText(this.cityName + "\u5468\u699c");
            } else {
                fileNameOf("week");
            }
        }
        bindListeners();
        // Registered once in onCreate. It is unregistered in reloadView, finish and onDestroy, not in onStop,
        // so broadcasts still arrive while the activity is stopped.
        registerActions2();
        // The first load is posted 300 ms later rather than run here.
        postInitialLoad();
        instance = this;
    }

    /**
     * Releases everything the screen holds: the receiver (guarded because it may already be gone),
     * the collected image URLs, the static instance and the image cache (recycled here with true,
     * while onStop and tab changes pass false). It then empties every row and top-item list,
     * including those the adapters display.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(this.receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.imageUrls.clear();
        instance = null;
        App.getInstance((Context) this).getImageCache().recycle(true, this.logTag);
        clearList(this.cachedRows);
        clearList(this.cachedTopItems);
        clearList(this.goddessRows);
        clearList(this.goddessTopItems);
        clearList(this.richRows);
        clearList(this.richTopItems);
        clearList(this.newcomerRows);
        clearList(this.newcomerTopItems);
        clearList(this.charmRows);
        clearList(this.charmTopItems);
    }

    /**
     * setBackView is given the back button before the inherited onResume runs; an empty city name
     * is then filled from the app's current area.
     */
    @Override
    protected void onResume() {
        setBackView(findViewById(R.id.title_back));
        super.onResume();
        this.resumed = true;
        if (StringUtils.isEmpty(this.cityName)) {
            this.cityName = App.getCurrentArea();
        }
    }

    /**
     * Rebinding here reloads the header images that onStop released.
     */
    @Override
    protected void onStart() {
        super.onStart();
        applyConfig();
    }

    /**
     * Releases the cached images and the current tab's header images while the screen is not
     * visible; onStart brings them back through applyConfig.
     */
    @Override
    protected void onStop() {
        super.onStop();
        App.getInstance((Context) this).getImageCache().recycle(false, this.logTag);
        recycleImages(this.currentTab);
    }

    private View popupView;
    private LinearLayout titleLayout;
    /**
     * String resource ids of the four tab titles in tab-position order; createTabButtons makes one
     * button per entry.
     */
    private Integer[] tabTitleIds = new Integer[]{2131297261, 2131297262, 2131297263, 2131297260};
    /**
     * Holds a rank type, not a tab position; it starts at 0 and is reassigned by each tab
     * selection.
     */
    int currentTab = 0;
    int defaultPageSize = 21;
    private String emptyText = "";
    private String placeholderText = "";

    /**
     * Given to the RadioGroup in bindListeners; it receives the checked button id, which equals
     * the tab position.
     */
    private RadioGroup.OnCheckedChangeListener tabCheckListener = new TabCheckedListener(this);

    private View.OnClickListener titleClickListener = new TitleClickListener(this);

    PopupWindow popupWindow = null;
    /**
     * Load-more handlers, one per rank page, each attached to that page's footer button.
     */
    private View.OnClickListener richMoreListener = new RichMoreClickListener(this);

    private View.OnClickListener goddessMoreListener = new GoddessMoreClickListener(this);

    private View.OnClickListener newcomerMoreListener = new NewcomerMoreClickListener(this);

    private View.OnClickListener charmMoreListener = new CharmMoreClickListener(this);

    /**
     * Pull-to-refresh handlers, one per page, each paired with its own Handler field; every
     * handler is given this activity so it can reach the shared lists and views.
     */
    private RefreshListener richRefreshListener = new RichRefreshListener(this);

    Handler richHandler = new RichHandler(this);

    private RefreshListener goddessRefreshListener = new GoddessRefreshListener(this);

    Handler goddessHandler = new GoddessHandler(this);

    private RefreshListener newcomerRefreshListener = new NewcomerRefreshListener(this);

    Handler newcomerHandler = new NewcomerHandler(this);

    private RefreshListener charmRefreshListener = new CharmRefreshListener(this);

    Handler charmHandler = new CharmHandler(this);

    RankInfo pojoData;
    // Markers telling setDrawableAt on which side of the text the icon goes
    private int drawableLeft = 11111;
    private int drawableRight = 22222;
    /**
     * Shared by the location label on all four pages.
     */
    private View.OnClickListener locationClickListener = new LocationClickListener(this);
}
