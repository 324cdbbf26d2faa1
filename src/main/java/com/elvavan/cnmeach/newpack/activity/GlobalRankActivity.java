/*
 * Shows two rank lists, a week list and a glamour list, as swipeable pages under a two-button tab
 * bar with a sliding cursor, scoped either globally or to an area taken from intent extras. Data
 * is requested by broadcast. Global ranks use the week or glamour request action with start and
 * end extras. Area ranks use AREA_RANK_REQUEST carrying a RankRequest. Both paths retry after 200
 * ms while offline or logged out, and a receiver registered for five result actions handles
 * replies. Tab switches and onStart go through refreshTab, which rebinds the top-three headers
 * from weekTopItems or glamourTopItems and redraws the adapters backed by weekItems or
 * glamourItems. Top avatars are blanked on onStop and after leaving a tab, and images tagged with
 * tag are released on reload, finish and destroy.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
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
import com.elvavan.cnmeach.branch.common.IconUrlResolver;
import com.elvavan.cnmeach.newpack.util.NewMessageHint;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.DrawableUtil;
import com.elvavan.cnmeach.util.PopupHelper;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.view.OnRefreshListener;
import com.elvavan.cnmeach.view.PullToRefreshListView;
import net.dalrira.BroadcastActions;
import net.dalrira.RankItem;
import net.dalrira.RankRequest;

import java.util.ArrayList;
import java.util.List;

public class GlobalRankActivity extends TitleBarActivity {
    /**
     * Set to the live activity at the end of onCreate and reset to null in onDestroy, so other
     * code can reach this screen only while it exists.
     */
    public static GlobalRankActivity instance = null;

    /**
     * Used both as the registration tag and as the image tag on every avatar request, so that
     * release(true, tag) can drop all of this screen's images together.
     */
    String tag = "GlobalRankActivity";

    private ImageButton backButton;
    private ImageButton refreshButton;

    TextView titleText;


    private ImageButton leftButton;

    RadioGroup tabGroup;
    private ImageView cursorView;

    ViewPager viewPager;

    private BallPagerAdapter pagerAdapter;

    /**
     * Left x, in pixels, of the selected tab. selectTab animates the cursor from this value to the
     * new tab's left edge and then stores that edge, so it must track where the cursor really is.
     */
    private int cursorOffset = 0;

    /**
     * Filled by buildTabButtons with one RadioButton per title and read by index in populateTabs.
     */
    List tabButtons = new ArrayList();

    private List pageViews = new ArrayList();
    private LayoutInflater inflater;
    private int tabWidth;
    /**
     * String resource ids for the two tab labels. The array length decides how many tab buttons
     * buildTabButtons creates.
     */
    private Integer[] tabTitles = new Integer[] { 2131298080,
            2131298081, };

    private View popupView;


    /**
     * Tab indexes: 0 is the week page and 1 the glamour page, both in the pager and in the tab
     * group. The same values pick the broadcast action in sendRankBroadcast.
     */
    private static final int WEEK_STYLE = 0;
    private static final int GLAMOUR_STYLE = 1;

    int currentTab = 0;

    int rankCount = 21;

    /**
     * Sent as the start and end string extras whenever the week tab requests data, for example "0"
     * and "20".
     */
    int weekStart = 0;
    int weekEnd = 20;

    /**
     * Becomes true only through markLoaded. Until then selectTab rebinds this tab's views but
     * sends no request for it.
     */
    boolean weekLoaded;

    PullToRefreshListView glamourRefreshList;

    View glamourFooter;


    NetworkedCacheableImageView glamourTop1Image;

    View weekFooter;
    private View weekTop1Header;
    private View weekTop2Header;

    Button weekMoreButton;

    int glamourStart = 0;
    int glamourEnd = 20;

    boolean glamourLoaded;

    /**
     * Resolved URLs of second- and third-place avatars. Both bind methods append to this list on
     * every run where the avatar is present, and onDestroy clears it.
     */
    public ArrayList imageUrls = new ArrayList();

    ArrayList rankList = new ArrayList();
    ArrayList rankTopList = new ArrayList();

    boolean pageVisible = true;

    /**
     * Tab shown before the latest selectTab, or -1 before the first call. Its top avatars are
     * cleared after a switch.
     */
    private int lastTab = -1;

    /**
     * Area name the lists are scoped to. onCreate replaces it with the "area" or "otherArea"
     * extra, and it goes into every RankRequest and into the popup row labels.
     */
    String area = "";

    private String otherArea = "";
    /**
     * True in area mode. It makes selectTab use sendRankRequest instead of sendRankBroadcast and
     * picks which popup rows updatePopup shows.
     */
    boolean showArea = false;
    /**
     * Registered in onCreate and unregistered by whichever of reloadView, finish or onDestroy runs
     * first. Later unregister calls throw, and each one is caught.
     */
    private BroadcastReceiver rankReceiver = new GlobalRankReceiver(this);
    /**
     * Marker values compared in setTextIcon to choose the side of the text that gets the icon. Any
     * other value sets no drawable.
     */
    private static final int DRAWABLE_LEFT = 11111;
    private static final int DRAWABLE_RIGHT = 22222;
    /**
     * Stays null until showPopup first runs.
     */
    PopupWindow areaPopup = null;

    private Handler uiHandler = new GlobalRankUiHandler(this);

    private RadioGroup.OnCheckedChangeListener tabCheckedListener = new GlobalRankTabCheckedListener(this);

    private View.OnClickListener titleClickListener = new GlobalRankTitleClickListener(this);
    private View.OnClickListener glamourMoreListener = new GlobalRankGlamourMoreListener(this);

    private View.OnClickListener weekMoreListener = new GlobalRankWeekMoreListener(this);

    Handler rankHandler = new GlobalRankDataHandler(this);
    private View.OnClickListener searchClickListener = new GlobalRankSearchClickListener(this);

    private OnRefreshListener weekRefreshListener = new GlobalRankWeekRefreshListener(this);

    private OnRefreshListener glamourRefreshListener = new GlobalRankGlamourRefreshListener(this);

   Handler refreshHandler = new GlobalRankRefreshHandler(this);
    private LinearLayout chooseAreaLayout;

    /**
     * Moves the cursor to the chosen tab, recolors the labels and requests the tab's data if it
     * has been loaded. It then rebinds the tab's views and blanks the avatars of the previous tab.
     * The position is expected to be 0 or 1, the only children of tabGroup.
     */
    private void selectTab(int position) {
        // The animation starts from the stored offset, not from 0, and fillAfter keeps the cursor
        // at its end point. The offset is updated afterwards so the next switch starts there. On a
        // 1080 px screen, moving from tab 0 to tab 1 goes from x 0 to x 540.
        TranslateAnimation animation = new TranslateAnimation(cursorOffset,
                tabGroup.getChildAt(position).getLeft(), 0, 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(100);
        animation.setFillAfter(true);
        cursorView.startAnimation(animation);
        cursorOffset = tabGroup.getChildAt(position).getLeft();

        // The selected label gets the fixed orange and the other label the resource color, so only
        // one tab looks active.
        if (position == 0) {
            ((RadioButton) tabGroup.getChildAt(0)).setTextColor(Color
                    .parseColor("#ff9e00"));
            ((RadioButton) tabGroup.getChildAt(1)).setTextColor(getResources()
                    .getColor(2131427396));
            currentTab = WEEK_STYLE;
            Analytics.onEvent(this,
                    "CLICK_GLOBAL_RANK",
                    null, null);
        } else if (position == 1) {
            ((RadioButton) tabGroup.getChildAt(1)).setTextColor(Color
                    .parseColor("#ff9e00"));
            ((RadioButton) tabGroup.getChildAt(0)).setTextColor(getResources()
                    .getColor(2131427396));
            currentTab = GLAMOUR_STYLE;
            Analytics.onEvent(this,
                    "CLICK_GLOBAL_GLAMOUR_RANK",
                    null, null);
        }
        // Every request carries the current area and the period "total". Only the area path sends
        // this object; the global path sends plain start and end extras.
        RankRequest data = new RankRequest();
        data.setArea(area);
        data.setPeriod("total");

        // Area mode sends one AREA_RANK_REQUEST tagged with the tab's category string, while
        // global mode broadcasts the tab's own action. In both modes nothing is sent until
        // markLoaded has set the tab's loaded flag.
        if (showArea) {
            if (currentTab == GLAMOUR_STYLE) {
                if (glamourLoaded) {
                    showLoading();
                    data.setCategory("meili");
                    sendRankRequest(data, String.valueOf(glamourStart),
                            String.valueOf(glamourEnd));
                }
            } else if (currentTab == WEEK_STYLE) {
                if (weekLoaded) {
                    showLoading();
                    data.setCategory("nvshen");
                    sendRankRequest(data, String.valueOf(weekStart),
                            String.valueOf(weekEnd));
                }
            }
        } else {
            if (currentTab == GLAMOUR_STYLE) {
                if (glamourLoaded) {
                    showLoading();
                    sendRankBroadcast(1, String.valueOf(glamourStart),
                            String.valueOf(glamourEnd));
                }
            } else if (currentTab == WEEK_STYLE) {
                if (weekLoaded) {
                    showLoading();
                    sendRankBroadcast(0, String.valueOf(weekStart),
                            String.valueOf(weekEnd));
                }
            }
        }
        // Rebinding runs whether or not a request was sent, so the headers and rows show whatever
        // data is already held for this tab.
        refreshTab(currentTab);

    
        // Skipped on the first call, when no tab has been shown yet.
        if (lastTab != -1) {
            clearImages(lastTab);
        }

        lastTab = currentTab;
    }

    /**
     * Only type 1 gets a background resource; other types leave the image unchanged.
     */
    private void setIndicatorBackground(int type, ImageView image) {
        if (type == 1)
            image.setBackgroundResource(2130839730);
    }


    /**
     * Broadcasts a global rank request for a tab type, with start and end as string extras.
     */
    private void sendRankBroadcast(int type, String start, String end) {
        Intent intent = null;

        // While offline or logged out nothing is sent. A retry task is posted 200 ms later on a
        // new Handler bound to the calling thread's looper.
        if (!App.isConnected() || !App.isLoggedIn()) {
            new Handler().postDelayed(new GlobalRankBroadcastRetry(this), 200);
        } else {
            // The type must be WEEK_STYLE or GLAMOUR_STYLE, the only values selectTab passes; each
            // one maps to its own request action.
            switch (type) {
            case WEEK_STYLE:
                intent = new Intent(BroadcastActions.WEEK_RANK_REQUEST);
                break;
            case GLAMOUR_STYLE:
                intent = new Intent(BroadcastActions.GLAMOUR_RANK_REQUEST);
                break;
            }
            intent.putExtra("start", start);
            intent.putExtra("end", end);
            sendBroadcast(intent);
        }
    }

    /**
     * Used for the first-place avatar. It delegates to loadHeadImage, which sizes the view to the
     * full screen width.
     */
    private void loadImage(NetworkedCacheableImageView mImage,
            String headurl) {
        loadHeadImage(mImage, headurl);
    }

    /**
     * Click handler for a first-place avatar; the listener holds the activity and the item.
     */
    private void bindRankClick(View v, final RankItem item) {
        v.setOnClickListener(new GlobalRankItemClickListener(this, item));
    }


    /**
     * Click handler for the second- and third-place avatars. The flag is passed through to the
     * listener, and both callers here pass false.
     */
    private void bindTopRankClick(View v, final RankItem item,
            final boolean clickBackground) {
        v.setOnClickListener(new GlobalRankTopClickListener(
                this, item, clickBackground));
    }



    /**
     * Sizes the avatar to the given pixels and shows the placeholder first. It requests the avatar
     * URL only when one is present, so an item without an avatar keeps the placeholder. Callers
     * pass half the screen width for both sides, for example 540 by 540 on a 1080 px screen.
     */
    private void bindRankImage(NetworkedCacheableImageView image,
            RankItem item, int scaleWidth, int scaleHeight) {
        ViewGroup.LayoutParams layoutParams = image
                .getLayoutParams();
        layoutParams.height = scaleHeight;
        layoutParams.width = scaleWidth;
        image.setLayoutParams(layoutParams);
        image.setImageResource(2130841107);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        if (!StringUtils.isEmpty(item.getAvatar()))
            image.setImageUrl(item.getAvatar(), false, 0f, tag);
    }

    /**
     * Icons are 12 dp square. setCompoundDrawables draws with the drawable's own bounds, which are
     * empty by default, so setBounds must come first or the icon has no size. Each call sets one
     * side and passes null for the others, which removes any drawable those sides had.
     */
    private void setTextIcon(int id, TextView view, int s) {
        Drawable left = getResources().getDrawable(id);
        left.setBounds(0, 0, App.dipToPx(this, 12.0f),
                App.dipToPx(this, 12.0f));
        if (s == DRAWABLE_LEFT) {
            view.setCompoundDrawables(left, null, null, null);
        } else if (s == DRAWABLE_RIGHT) {
            view.setCompoundDrawables(null, null, left, null);
        }
    }

    /**
     * A null name leaves the previous text in place. A VIP level above 1 turns the text red;
     * levels 0 and 1 leave the color as it was.
     */
    private void bindRankText(TextView tv, RankItem item) {
        if (item.getName() != null)
            tv.setText(item.getName());
        if (item.getVipLevel() > 1)
            tv.setTextColor(Color.RED);
    }

    /**
     * Lays out the first-place avatar at the full screen width and three quarters of that height,
     * e.g. 1080 by 810. The multiplication runs before the integer division, so a width of 1082
     * gives 811, not 810. A null view is ignored. The value is resolved through App.getImageUrl,
     * and CENTER_CROP fills the box without stretching.
     */
    private void loadHeadImage(
            NetworkedCacheableImageView iv, String url) {
        if (iv != null) {
            FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(App.screenWidth, App.screenWidth * 3/4 );
            iv.setLayoutParams(layoutParams);
            String imageUrl = App.getImageUrl(url);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setImageUrl(imageUrl, false, 0f, tag);
        }
    }

    /*
     * 背景图只取上面四分之三
     */
    private void setTopBackground(String url, ImageView image) {
        // With a URL the bitmap is decoded through DrawableUtil; without one the placeholder
        // resource is decoded and scaled. Both aim at a square the width of the screen.
        Bitmap bitmap = null;
        if (url != null)
            bitmap = DrawableUtil.decodeBitmap(url, App.screenWidth,
                    App.screenWidth);
        else
            bitmap = DrawableUtil.scaleBitmap(
                    BitmapFactory.decodeResource(getResources(),
                            2130841107), App.screenWidth, App.screenWidth);
        // If decoding produced no bitmap, the view is left untouched. Otherwise createBitmap keeps
        // rows 0 to height*3/4, e.g. 810 of 1080. The view's height is then set to the cropped
        // height so the whole crop shows.
        if (bitmap != null) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight() * 3 / 4);
            Drawable drawable = new BitmapDrawable(bitmap);
            ViewGroup.LayoutParams layoutParams = image
                    .getLayoutParams();
            layoutParams.height = bitmap.getHeight();
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(layoutParams);

            image.setBackgroundDrawable(drawable);

        }
    }

    /**
     * Rebuilds the tab bar with one button per page. tabButtons must hold at least as many entries
     * as pageViews; initViews gives both lists two entries.
     */
    private void populateTabs() {
        tabGroup.removeAllViews();

        for (int i = 0; i < pageViews.size(); i++) {
            tabGroup.addView((View) tabButtons.get(i));
        }
    }

    /**
     * Rebinds whichever tab is current; onStart calls it.
     */
    final void refreshCurrent() {
        refreshTab(currentTab);
    }

    /**
     * Wires the title bar, measures the screen, then builds both pages and the tab buttons. It
     * must run before anything uses titleText, the lists or the tab group, which is why onCreate
     * calls it right after setContentView.
     */
    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.tv_back);
        backButton.setBackgroundResource(2130841069);
        backButton.setImageDrawable(null);
        backButton.setOnClickListener(titleClickListener);
        refreshButton = (ImageButton) findViewById(R.id.refresh_btn);
        refreshButton.setOnClickListener(titleClickListener);
        titleText = (TextView) findViewById(R.id.tv_title);
        chooseAreaLayout=(LinearLayout) findViewById(R.id.ll_choose_area);
        chooseAreaLayout.setOnClickListener(titleClickListener);
        // Same view id as backButton, so both fields refer to the same back button, and its click
        // listener is set a second time here.
        leftButton = (ImageButton) findViewById(R.id.tv_back);
        leftButton.setOnClickListener(titleClickListener);
        inflater = LayoutInflater.from(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The two tabs share the screen width, so each tab and the cursor are half of it, e.g. 540
        // px on a 1080 px screen.
        tabWidth = dm.widthPixels / 2;

        tabGroup = (RadioGroup) findViewById(R.id.tabs_rg);
        cursorView = (ImageView) findViewById(R.id.cursor);

        viewPager = (ViewPager) findViewById(R.id.pager);

        android.view.ViewGroup.LayoutParams layoutParams = cursorView
                .getLayoutParams();
        layoutParams.width = tabWidth;
        cursorView.setLayoutParams(layoutParams);
        // The week page is added first so it is pager position 0 and the glamour page is position
        // 1, matching WEEK_STYLE and GLAMOUR_STYLE.
        pageViews.add(buildWeekPage());
  

        pageViews.add(buildGlamourPage());

        pagerAdapter = new BallPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        // Buttons are built after the pages so that populateTabs finds one button per page.
        buildTabButtons();

        populateTabs();
    }


    /*
     * 魅力榜视图封装
     */
    private View buildGlamourPage() {
    	// Inflates the same layout as the week page. Only the fields, the adapter mode and the
    	// listeners differ.
    	View mRankView = inflater.inflate(2130903557,
                null);


    	
    	
    	glamourRefreshList = (PullToRefreshListView) mRankView.findViewById(R.id.pull_refresh_list);
    	// Headers, footer and adapter attach to the inner ListView of the pull-to-refresh wrapper,
    	// not to the wrapper.
    	glamourListView = (ListView) glamourRefreshList.getRefreshableView();

        styleListView(glamourListView);
      glamourRefreshList.setOnRefreshListener(glamourRefreshListener);
     

      
 
        // The footer and both headers start hidden, and the headers become visible only when
        // bindGlamourTop has top items. All three are added before setAdapter, which older
        // ListView versions require.
        glamourFooter = inflater.inflate(2130903625,
                null);
        glamourMoreButton = (Button) glamourFooter
                .findViewById(R.id.footer_button);
        glamourFooter.setVisibility(View.GONE);
        glamourListView.addFooterView(glamourFooter);
        
        // Added in this order so the first-place header sits above the second- and third-place
        // header.
        glamourTop1Header = inflater.inflate(2130903558, null);
        glamourTop1Header.setVisibility(View.GONE);
        glamourListView.addHeaderView(glamourTop1Header);

        glamourTop2Header = inflater.inflate(2130903559, null);
        glamourTop2Header.setVisibility(View.GONE);
        glamourListView.addHeaderView(glamourTop2Header);

        // The adapter is built over glamourItems itself, so rows update by changing that list and
        // calling notifyDataSetChanged. Mode 2 is passed here, where the week page passes
        // WEEK_STYLE.
        glamourAdapter = new RankListAdapter(this,
                2, glamourItems);
        glamourListView.setAdapter(glamourAdapter);
        glamourAdapter.setImageTag(tag);
        bindListScroll(glamourListView);
        glamourMoreButton.setOnClickListener(glamourMoreListener);
        mRankView.findViewById(R.id.ll_search).setOnClickListener(
                searchClickListener);
        return mRankView;
    }

    /**
     * Mirror of buildGlamourPage for the week list, writing to the week fields and listeners.
     */
    private View buildWeekPage() {
    	
    	
    	View mRankView = inflater.inflate(2130903557,
                null);
  	
    	weekRefreshList = (PullToRefreshListView) mRankView.findViewById(R.id.pull_refresh_list);
        weekListView = (ListView) weekRefreshList.getRefreshableView();

        styleListView(weekListView);

        weekRefreshList.setOnRefreshListener(weekRefreshListener);
        
        weekFooter = inflater.inflate(2130903625,
                null);

        weekMoreButton = (Button) weekFooter
                .findViewById(R.id.footer_button);
    
        weekFooter.setVisibility(View.GONE);
        weekListView.addFooterView(weekFooter);

        weekTop1Header = inflater.inflate(2130903558, null);
        weekTop1Header.setVisibility(View.GONE);
        weekListView.addHeaderView(weekTop1Header);

        weekTop2Header = inflater.inflate(2130903559, null);
        weekTop2Header.setVisibility(View.GONE);
        weekListView.addHeaderView(weekTop2Header);

        // Backed directly by weekItems, so refreshTab only needs notifyDataSetChanged after that
        // list changes.
        weekAdapter = new RankListAdapter(this,
                WEEK_STYLE, weekItems);
        weekListView.setAdapter(weekAdapter);
        weekAdapter.setImageTag(tag);
        bindListScroll(weekListView);
        weekMoreButton.setOnClickListener(weekMoreListener);
        mRankView.findViewById(R.id.ll_search).setOnClickListener(
                searchClickListener);
             

        return mRankView;
    }

    /**
     * Shared list styling: scrolling cache off, 2 px dividers, and the list starts hidden.
     */
    private void styleListView(ListView lv) {
        lv.setCacheColorHint(2131427345);
        lv.setScrollingCacheEnabled(false);
        lv.setSelector(2131427345);
        lv.setDivider(getResources().getDrawable(2131427345));
        lv.setDividerHeight(2);
        lv.setVisibility(View.GONE);
    }


    /**
     * Each button's id is set to its index, so the checked id in the RadioGroup equals the tab and
     * pager position.
     */
    private void buildTabButtons() {
        for (int i = 0; i < tabTitles.length; i++) {
            RadioButton tabButton = (RadioButton) inflater.inflate(
                    2130903286, null);
            tabButton.setId(i);
            tabButton.setText(tabTitles[i]);
            tabButton.setLayoutParams(new ViewGroup.LayoutParams(tabWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            tabButtons.add(tabButton);
        }
    }

    /**
     * Tab clicks and pager swipes go to separate listeners. Both are set after initViews has
     * created the views.
     */
    private void bindListeners() {
        tabGroup.setOnCheckedChangeListener(tabCheckedListener);

        viewPager.setOnPageChangeListener(new GlobalRankPageChangeListener(this));
    }

    /**
     * A single receiver handles week, glamour, area, rank-update and common results.
     */
    private void registerRankReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.WEEK_RANK_RESULT);
        intentFilter.addAction(BroadcastActions.COMMON_RESULT);
        intentFilter.addAction(BroadcastActions.GLAMOUR_RANK_RESULT);
        intentFilter.addAction(BroadcastActions.RANK_UPDATE_RESULT);
        intentFilter.addAction(BroadcastActions.AREA_RANK_RESULT);
        registerReceiver(rankReceiver, intentFilter);
    }

    /**
     * The first load is deferred 300 ms after onCreate instead of running inside it.
     */
    private void scheduleLoad() {
        new Handler().postDelayed(new GlobalRankLoadTask(this), 300);
    }

    /**
     * Sets both flags at once, so after this call every tab switch requests that tab's data again.
     */
    final void markLoaded() {
        weekLoaded = true;
        glamourLoaded = true;
    }


    /**
     * Page views and adapters created by buildWeekPage and buildGlamourPage; they stay null until
     * initViews runs.
     */
    PullToRefreshListView weekRefreshList;
    ListView weekListView;
    RankListAdapter weekAdapter;
    ListView glamourListView;
    RankListAdapter glamourAdapter;

    /**
     * Avatar views last bound in the week headers, kept so clearImages can blank them. Each stays
     * null until its header has been bound.
     */
    NetworkedCacheableImageView weekTop1Image;
    private NetworkedCacheableImageView weekTop2Image;
    private NetworkedCacheableImageView weekTop3Image;

    private View glamourTop1Header;
    private View glamourTop2Header;


    private NetworkedCacheableImageView glamourTop2Image;
    private NetworkedCacheableImageView glamourTop3Image;

    /**
     * Per-tab row data for the adapters and top-three entries for the headers. The adapters read
     * weekItems and glamourItems directly, so clearing those lists empties the rows.
     */
    ArrayList weekItems = new ArrayList();
    ArrayList weekTopItems = new ArrayList();
    ArrayList glamourItems = new ArrayList();
    ArrayList glamourTopItems = new ArrayList();
    Button glamourMoreButton;

    /**
     * Binds up to three top glamour entries: entry 0 fills the large first-place header, and
     * entries 1 and 2 fill the shared second- and third-place header. An empty list touches
     * nothing. One entry fills only the first header. With two entries the third-place slot keeps
     * whatever it showed before. Holders and view lookups are rebuilt on every call.
     */
    final void bindGlamourTop() {
        int size = glamourTopItems.size();
        if (size > 0) {
            GlobalRankTopOneHolder viewCache1 = new GlobalRankTopOneHolder(
                    this);

            viewCache1.avatar = (NetworkedCacheableImageView) glamourTop1Header
                    .findViewById(R.id.iv_rank_uphone_1);
            viewCache1.name = (TextView) glamourTop1Header
                    .findViewById(R.id.tv_rank_uname_1);
            viewCache1.vip = (ImageView) glamourTop1Header.findViewById(R.id.vip);
            viewCache1.background = (ImageView) glamourTop1Header
                    .findViewById(R.id.iv_rank_uhead_bg_1);
            viewCache1.firstValue = (TextView) glamourTop1Header
                    .findViewById(R.id.tv_bada);
      
            // Name with the gender icon on the right, VIP icon and cropped background come first.
            // The glamour value gets a leading space so its text does not touch the left icon.
            bindRankText(viewCache1.name, (RankItem) glamourTopItems.get(0));
            setTextIcon(IconUrlResolver.getIconRes(
                    ((RankItem) glamourTopItems.get(0)).getGender()),
                    viewCache1.name, DRAWABLE_RIGHT);
            NewMessageHint.showVipIcon(
                    ((RankItem) glamourTopItems.get(0)).getVipLevel(), viewCache1.vip,
                    false);
            setTopBackground(
                    ((RankItem) glamourTopItems.get(0)).getBackground(),
                    viewCache1.background);
            viewCache1.firstValue
                    .setText(" "
                            + ((RankItem) glamourTopItems.get(0)).getGlamour());
            setTextIcon(2130841101,
                    viewCache1.firstValue, DRAWABLE_LEFT);
            // Kept so clearImages can blank this avatar; loadImage then requests it at full width.
            glamourTop1Image = viewCache1.avatar;
            loadImage(viewCache1.avatar,
                    ((RankItem) glamourTopItems.get(0)).getAvatar());
            bindRankClick(viewCache1.avatar, (RankItem) glamourTopItems.get(0));
            glamourTop1Header.setVisibility(View.VISIBLE);
        }

        if (size > 1) {
            GlobalRankTopTwoHolder viewCache2 = new GlobalRankTopTwoHolder(
                    this);
            viewCache2.avatar2 = (NetworkedCacheableImageView) glamourTop2Header
                    .findViewById(R.id.iv_rank_uphone_2);
            viewCache2.name2 = (TextView) glamourTop2Header
                    .findViewById(R.id.tv_rank_uname_2);
            viewCache2.vip2 = (ImageView) glamourTop2Header.findViewById(R.id.vip2);
            viewCache2.background2 = (ImageView) glamourTop2Header
                    .findViewById(R.id.iv_rank_uhead_bg_2);
            viewCache2.firstValue2 = (TextView) glamourTop2Header
                    .findViewById(R.id.tv_bada2);
            viewCache2.avatar3 = (NetworkedCacheableImageView) glamourTop2Header
                    .findViewById(R.id.iv_rank_uphone_3);
            viewCache2.name3 = (TextView) glamourTop2Header
                    .findViewById(R.id.tv_rank_uname_3);
            viewCache2.vip3 = (ImageView) glamourTop2Header.findViewById(R.id.vip3);
            viewCache2.background3 = (ImageView) glamourTop2Header
                    .findViewById(R.id.iv_rank_uhead_bg_3);
            viewCache2.firstValue3 = (TextView) glamourTop2Header
                    .findViewById(R.id.tv_bada3);
            // Kept so clearImages can blank the second- and third-place avatars when the tab is
            // left or the activity stops.
            glamourTop2Image = viewCache2.avatar2;
            glamourTop3Image = viewCache2.avatar3;
            if (size > 1) {
                bindRankText(viewCache2.name2, (RankItem) glamourTopItems.get(1));
                setTextIcon(IconUrlResolver.getIconRes(
                        ((RankItem) glamourTopItems.get(1)).getGender()),
                        viewCache2.name2, DRAWABLE_RIGHT);
                NewMessageHint.showVipIcon(
                        ((RankItem) glamourTopItems.get(1)).getVipLevel(), viewCache2.vip2,
                        false);
                setTopBackground(
                        ((RankItem) glamourTopItems.get(1)).getBackground(),
                        viewCache2.background2);
                viewCache2.firstValue2
                        .setText(" "
                                + ((RankItem) glamourTopItems.get(1)).getGlamour());
                setTextIcon(2130841101,
                        viewCache2.firstValue2, DRAWABLE_LEFT);
                // Half-screen square avatar. Its resolved URL is also appended to imageUrls when
                // the item has one.
                bindRankImage(viewCache2.avatar2,
                        (RankItem) glamourTopItems.get(1),
                        App.screenWidth / 2,
                        App.screenWidth / 2);
                bindTopRankClick(viewCache2.avatar2, (RankItem) glamourTopItems.get(1), false);
                if (!StringUtils.isEmpty(((RankItem) glamourTopItems.get(1)).getAvatar())) {
                    String url = App
                            .getImageUrl(((RankItem) glamourTopItems.get(1))
                                    .getAvatar());
                    imageUrls.add(url);
                }

            }
            // Checked separately, so with exactly two entries the third-place views keep their
            // earlier contents.
            if (size > 2) {
                bindRankText(viewCache2.name3, (RankItem) glamourTopItems.get(2));
                setTextIcon(IconUrlResolver.getIconRes(
                        ((RankItem) glamourTopItems.get(2)).getGender()),
                        viewCache2.name3, DRAWABLE_RIGHT);
                NewMessageHint.showVipIcon(
                        ((RankItem) glamourTopItems.get(2)).getVipLevel(), viewCache2.vip3,
                        false);
                setTopBackground(
                        ((RankItem) glamourTopItems.get(2)).getBackground(),
                        viewCache2.background3);
                viewCache2.firstValue3
                        .setText(" "
                                + ((RankItem) glamourTopItems.get(2)).getGlamour());
                setTextIcon(2130841101,
                        viewCache2.firstValue3, DRAWABLE_LEFT);
                bindRankImage(viewCache2.avatar3,
                        (RankItem) glamourTopItems.get(2),
                        App.screenWidth / 2,
                        App.screenWidth / 2);
                bindTopRankClick(viewCache2.avatar3, (RankItem) glamourTopItems.get(2), false);
                if (!StringUtils.isEmpty(((RankItem) glamourTopItems.get(2)).getAvatar())) {
                    String url = App
                            .getImageUrl(((RankItem) glamourTopItems.get(2))
                                    .getAvatar());
                    imageUrls.add(url);
                }
            }

            // Shown as soon as a second entry exists, even when the third slot was not filled.
            glamourTop2Header.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same flow as bindGlamourTop for the week list. Each entry shows two counts, getBadaCount and
     * getMoodCount, each with its own left icon, instead of one glamour value.
     */
    final void bindWeekTop() {
        int size = weekTopItems.size();
        if (size > 0) {
            GlobalRankTopOneHolder viewCache1 = new GlobalRankTopOneHolder(
                    this);
            viewCache1.avatar = (NetworkedCacheableImageView) weekTop1Header
                    .findViewById(R.id.iv_rank_uphone_1);
            viewCache1.name = (TextView) weekTop1Header
                    .findViewById(R.id.tv_rank_uname_1);
            viewCache1.vip = (ImageView) weekTop1Header.findViewById(R.id.vip);
            viewCache1.background = (ImageView) weekTop1Header
                    .findViewById(R.id.iv_rank_uhead_bg_1);
            viewCache1.firstValue = (TextView) weekTop1Header.findViewById(R.id.tv_bada);
            viewCache1.secondValue = (TextView) weekTop1Header
                    .findViewById(R.id.tv_xinqing);
            bindRankText(viewCache1.name, (RankItem) weekTopItems.get(0));
            setTextIcon(IconUrlResolver.getIconRes(
                    ((RankItem) weekTopItems.get(0)).getGender()),
                    viewCache1.name, DRAWABLE_RIGHT);
            NewMessageHint.showVipIcon(
                    ((RankItem) weekTopItems.get(0)).getVipLevel(), viewCache1.vip,
                    false);
            setTopBackground(
                    ((RankItem) weekTopItems.get(0)).getBackground(),
                    viewCache1.background);
            // The leading space keeps the count off the icon that setTextIcon puts on the left
            // just after.
            viewCache1.firstValue
                    .setText(" " + ((RankItem) weekTopItems.get(0)).getBadaCount());
            setTextIcon(2130841098, viewCache1.firstValue,
                    DRAWABLE_LEFT);
            viewCache1.secondValue.setText(" "
                    + ((RankItem) weekTopItems.get(0)).getMoodCount());
            setTextIcon(2130841102,
                    viewCache1.secondValue, DRAWABLE_LEFT);

            weekTop1Image = viewCache1.avatar;
            loadImage(viewCache1.avatar, ((RankItem) weekTopItems.get(0)).getAvatar());
            bindRankClick(viewCache1.avatar, (RankItem) weekTopItems.get(0));
            weekTop1Header.setVisibility(View.VISIBLE);
        }

        if (size > 1) {
            GlobalRankTopTwoHolder viewCache2 = new GlobalRankTopTwoHolder(
                    this);
            viewCache2.avatar2 = (NetworkedCacheableImageView) weekTop2Header
                    .findViewById(R.id.iv_rank_uphone_2);
            viewCache2.name2 = (TextView) weekTop2Header.findViewById(R.id.tv_rank_uname_2);
            viewCache2.vip2 = (ImageView) weekTop2Header
                    .findViewById(R.id.vip2);
            viewCache2.background2 = (ImageView) weekTop2Header
                    .findViewById(R.id.iv_rank_uhead_bg_2);
            viewCache2.firstValue2 = (TextView) weekTop2Header.findViewById(R.id.tv_bada2);
            viewCache2.secondValue2 = (TextView) weekTop2Header
                    .findViewById(R.id.tv_xinqing2);
            viewCache2.avatar3 = (NetworkedCacheableImageView) weekTop2Header
                    .findViewById(R.id.iv_rank_uphone_3);
            viewCache2.name3 = (TextView) weekTop2Header.findViewById(R.id.tv_rank_uname_3);
            viewCache2.vip3 = (ImageView) weekTop2Header
                    .findViewById(R.id.vip3);

            viewCache2.background3 = (ImageView) weekTop2Header
                    .findViewById(R.id.iv_rank_uhead_bg_3);
            viewCache2.firstValue3 = (TextView) weekTop2Header.findViewById(R.id.tv_bada3);
            viewCache2.secondValue3 = (TextView) weekTop2Header
                    .findViewById(R.id.tv_xinqing3);

            weekTop2Image = viewCache2.avatar2;
            weekTop3Image = viewCache2.avatar3;
            if (size > 1) {
                bindRankText(viewCache2.name2, (RankItem) weekTopItems.get(1));
                setTextIcon(IconUrlResolver.getIconRes(
                        ((RankItem) weekTopItems.get(1)).getGender()),
                        viewCache2.name2, DRAWABLE_RIGHT);
                NewMessageHint.showVipIcon(
                        ((RankItem) weekTopItems.get(1)).getVipLevel(), viewCache2.vip2,
                        false);
                setTopBackground(
                        ((RankItem) weekTopItems.get(1)).getBackground(),
                        viewCache2.background2);
                viewCache2.firstValue2
                        .setText(" " + ((RankItem) weekTopItems.get(1)).getBadaCount());
                setTextIcon(2130841098, viewCache2.firstValue2,
                        DRAWABLE_LEFT);
                viewCache2.secondValue2.setText(" "
                        + ((RankItem) weekTopItems.get(1)).getMoodCount());
                setTextIcon(2130841102,
                        viewCache2.secondValue2, DRAWABLE_LEFT);
                bindRankImage(viewCache2.avatar2,
                        (RankItem) weekTopItems.get(1),
                        App.screenWidth / 2,
                        App.screenWidth / 2);
                bindTopRankClick(viewCache2.avatar2, (RankItem) weekTopItems.get(1), false);
                if (!StringUtils.isEmpty(((RankItem) weekTopItems.get(1)).getAvatar())) {
                    String url = App
                            .getImageUrl(((RankItem) weekTopItems.get(1)).getAvatar());
                    imageUrls.add(url);
                }
            }
            if (size > 2) {
                bindRankText(viewCache2.name3, (RankItem) weekTopItems.get(2));
                setTextIcon(IconUrlResolver.getIconRes(
                        ((RankItem) weekTopItems.get(2)).getGender()),
                        viewCache2.name3, DRAWABLE_RIGHT);
                NewMessageHint.showVipIcon(
                        ((RankItem) weekTopItems.get(2)).getVipLevel(), viewCache2.vip3,
                        false);
                setTopBackground(
                        ((RankItem) weekTopItems.get(2)).getBackground(),
                        viewCache2.background3);
                viewCache2.firstValue3
                        .setText(" " + ((RankItem) weekTopItems.get(2)).getBadaCount());
                setTextIcon(2130841098, viewCache2.firstValue3,
                        DRAWABLE_LEFT);
                viewCache2.secondValue3.setText(" "
                        + ((RankItem) weekTopItems.get(2)).getMoodCount());
                setTextIcon(2130841102,
                        viewCache2.secondValue3, DRAWABLE_LEFT);
                bindRankImage(viewCache2.avatar3,
                        (RankItem) weekTopItems.get(2),
                        App.screenWidth / 2,
                        App.screenWidth / 2);
                bindTopRankClick(viewCache2.avatar3, (RankItem) weekTopItems.get(2), false);
                if (!StringUtils.isEmpty(((RankItem) weekTopItems.get(2)).getAvatar())) {
                    String url = App
                            .getImageUrl(((RankItem) weekTopItems.get(2)).getAvatar());
                    imageUrls.add(url);
                }
            }
            weekTop2Header.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Null or empty lists are left alone. Otherwise the list is emptied in place, which also
     * empties any adapter backed by the same list.
     */
    private void clearList(ArrayList list) {
        if (list != null && list.size() > 0)
            list.clear();
    }

    /**
     * True only for a non-null name equal to the area held in App.locationInfo; a null argument
     * returns false.
     */
    private boolean isCurrentArea(String mArea) {

        if (mArea != null && App.locationInfo.getArea().equals(mArea))
            return true;

        return false;
    }

    /**
     * Opens RankLocationActivity with the given area as the "Areafrom" extra.
     */
    private void openLocation(String area) {

        Intent intent = new Intent();
        intent.setClass(this, RankLocationActivity.class);
        intent.putExtra("Areafrom", area);
        launchActivity(intent);
    }

    /*
     * 清除排行榜listview的图片
     */
    private void clearImages(int tab) {

        // Drops the drawables of the three top avatars for tab 0 (week) or tab 1 (glamour). Views
        // not yet bound are null and are skipped, and any other tab value does nothing. The views
        // stay blank until the next bind reloads them.
        if (tab == 0) {
            if (weekTop1Image != null) {
                weekTop1Image.setImageDrawable(null);
            }
            if (weekTop2Image != null) {
                weekTop2Image.setImageDrawable(null);
            }
            if (weekTop3Image != null) {
                weekTop3Image.setImageDrawable(null);
            }

        } else if (tab == 1) {

            if (glamourTop1Image != null) {
                glamourTop1Image.setImageDrawable(null);
            }
            if (glamourTop2Image != null) {
                glamourTop2Image.setImageDrawable(null);
            }
            if (glamourTop3Image != null) {
                glamourTop3Image.setImageDrawable(null);
            }

        }
    }

    /*
     * 刷新排行榜listview
     */
    private void refreshTab(int tab) {
        // Rebinds the top headers, jumps back to the first row and redraws the adapter rows. When
        // the first-place header is shown, that first row is the header. The adapter null checks
        // cover calls made before the pages exist.
        if (tab == 0) {
            bindWeekTop();
            if (weekAdapter != null) {
                weekListView.setSelection(0);
                weekAdapter.notifyDataSetChanged();
            }
        } else if (tab == 1) {
            bindGlamourTop();
            if (glamourAdapter != null) {
                glamourListView.setSelection(0);
                glamourAdapter.notifyDataSetChanged();
            }
        }
    }

    /*
     * 延迟刷新列表
     */
    private void scheduleTabRefresh(final int tab) {
        // Defers a refresh by 300 ms, posting a task built from this activity and the tab.
        new Handler().postDelayed(new GlobalRankTabRefreshTask(this, tab), 300);
    }
    /**
     * Sends one area rank request carrying the RankRequest plus start and end. While offline or
     * logged out nothing is sent and a retry task is posted after 200 ms. That task is built from
     * the activity alone.
     */
    public void sendRankRequest(RankRequest data, String start, String end) {

        if (!App.isConnected() || !App.isLoggedIn()) {
            new Handler().postDelayed(new GlobalRankRequestRetry(this), 200);
        } else {
            Intent intent = new Intent(BroadcastActions.AREA_RANK_REQUEST);
            intent.putExtra("rankData", data);
            intent.putExtra("start", start);
            intent.putExtra("end", end);
            sendBroadcast(intent);
        }
    }

    /**
     * Inflates a fresh popup view on every call, shows it at the top offset by 60 dp and anchored
     * under the title, then binds its rows. updatePopup depends on the popupView set here.
     */
    public void showPopup() {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(2130903257, null);

        areaPopup = PopupHelper.createPopup(this, popupView);
        areaPopup.showAtLocation(popupView, Gravity.TOP, 0, App.dipToPx(this, 60.0f));
        areaPopup.showAsDropDown(titleText);
        updatePopup();
    }

    /**
     * Requires showPopup to have run, because every row is looked up in popupView. Global mode
     * shows rows 1 and 2 and gives row 2 a background. Area mode shows rows 3 to 5 and gives row 3
     * a background.
     */
    public void updatePopup() {

    	TextView tabView1 = (TextView) popupView.findViewById(R.id.text1);
    	TextView tabView2 =(TextView) popupView.findViewById(R.id.text2);
    	TextView tabView3 =(TextView) popupView.findViewById(R.id.text3);
    	TextView tabView4 =(TextView) popupView.findViewById(R.id.text4);
    	TextView tabView5 =(TextView) popupView.findViewById(R.id.text5);
        FrameLayout frameLayout1 = (FrameLayout) popupView
                .findViewById(R.id.framelayout1);
        FrameLayout frameLayout2 = (FrameLayout) popupView
                .findViewById(R.id.framelayout2);
        FrameLayout frameLayout3 = (FrameLayout) popupView
                .findViewById(R.id.framelayout3);
        FrameLayout frameLayout4 = (FrameLayout) popupView
                .findViewById(R.id.framelayout4);
        FrameLayout frameLayout5 = (FrameLayout) popupView
                .findViewById(R.id.framelayout5);

        if (!showArea) {
            hideView(frameLayout3);
          
            hideView(frameLayout4);
            hideView(frameLayout5);
            showView(frameLayout1);
            showView(frameLayout2);
            frameLayout2.setBackgroundResource(2130841413);

        } else {

        	hideView(frameLayout1);
            hideView(frameLayout2);
            showView(frameLayout3);
          
            showView(frameLayout4);
            showView(frameLayout5);
            frameLayout3.setBackgroundResource(2130841421);

        }

        // With an area name, rows 3 and 4 are labelled with it plus the week and total suffixes,
        // e.g. area "X" gives "X周榜" and "X总榜". With no name, row 5 is hidden and row 4 takes the
        // background that row 2 uses in global mode.
        if (!StringUtils.isEmpty(area)) {
        	tabView3.setText(area + "周榜");
        	tabView4.setText(area + "总榜");
        } else {
            popupView.findViewById(R.id.framelayout5).setVisibility(
                    View.GONE);
            popupView.findViewById(R.id.framelayout4).setBackgroundResource(
                    2130841413);
        }

        // All five rows get click listeners whatever their visibility; hidden rows just cannot be
        // tapped.
        frameLayout1.setOnClickListener(new GlobalRankGlobalWeekListener(this));
        frameLayout2.setOnClickListener(new GlobalRankGlobalTotalListener(this));

        frameLayout3.setOnClickListener(new GlobalRankAreaWeekListener(this));
        frameLayout4.setOnClickListener(new GlobalRankAreaTotalListener(this));

        frameLayout5.setOnClickListener(new GlobalRankOtherAreaListener(this));

    }

    /**
     * Broadcasts an update request with no extras. onCreate sends it only when no area is set.
     */
    public void requestRankUpdate() {
        Intent intent = new Intent(BroadcastActions.RANK_UPDATE_REQUEST);
        sendBroadcast(intent);
    }

    /**
     * After the base reload, releases the tagged images and unregisters the receiver. The catch
     * covers a receiver that was already unregistered.
     */
    @Override
    public void reloadView() {
        super.reloadView();
        try {
            App.getApp(this).getImageLoader().release(true, tag);
            unregisterReceiver(rankReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageStart() {

    }

    /**
     * Releases images and the receiver before finishing. onDestroy repeats both, and its second
     * unregister throws and is caught.
     */
    @Override
    public void finish() {

        try {
            App.getApp(this).getImageLoader().release(true, tag);
            unregisterReceiver(rankReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }


    /**
     * initViews runs before the extras are read because the title is set from them. The receiver
     * is registered before the delayed load is posted, so it is in place by the time the load task
     * runs.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, tag);
        setContentView(2130903549);

        enableTitleBar(true);
        showRightButton(false);
        initViews();
        // Scope resolution: a non-empty "otherArea" wins and also replaces area. Otherwise a
        // non-empty "area" turns area mode on. Otherwise the global title is used and showArea
        // keeps the "isShowArea" extra, default false. Example: area "X" with no otherArea gives
        // the title "X总榜" and showArea true.
        area = getIntent().getStringExtra("area");
        otherArea = getIntent().getStringExtra("otherArea");

        showArea = getIntent().getBooleanExtra("isShowArea", false);
        if (!StringUtils.isEmpty(otherArea)) {

            showArea = true;
            titleText.setText(otherArea + "总榜");
            area = otherArea;
        } else {
            if (!StringUtils.isEmpty(area)) {
                showArea = true;
                titleText.setText(area + "总榜");

            } else {

                titleText.setText("全球总榜");

            }

        }
        // Only global mode, with no area, asks for a rank update up front.
        if (StringUtils.isEmpty(area)) {
            requestRankUpdate();
        }
        bindListeners();
        registerRankReceiver();
        scheduleLoad();
        instance = this;
        enableSlideFinish(false);
    }

    /**
     * Releases the tagged images and the receiver, clears the static instance and empties every
     * data list. Unregistering throws if finish already did it, hence the catch.
     */
    protected void onDestroy() {
        super.onDestroy();
        App.getApp(this).getImageLoader().release(true, tag);
        imageUrls.clear();
        try {
            unregisterReceiver(rankReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        instance = null;
        clearList(rankList);
        clearList(rankTopList);
        clearList(weekItems);
        clearList(weekTopItems);
        clearList(glamourItems);
        clearList(glamourTopItems);

    }

    /**
     * Back always goes through finish() so that its cleanup runs, and the key event is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The back button is rebound on every resume, before the base onResume runs.
     */
    @Override
    protected void onResume() {
        bindBackButton(findViewById(R.id.tv_back));
        super.onResume();
        pageVisible = true;
    }

    /**
     * Rebinds the current tab each time the activity becomes visible, reloading the avatars that
     * onStop blanked.
     */
    @Override
    protected void onStart() {
        super.onStart();
        refreshCurrent();
    }

    /**
     * Blanks the current tab's top avatars while the activity is not visible; onStart binds them
     * again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        clearImages(currentTab);
    }

}
