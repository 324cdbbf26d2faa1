/*
 * Drives a three-tab props mall (a grid of props by category, a props list, and recent records)
 * held in a ViewPager. Selecting a tab stores it in currentTab, moves the pager, recolours the tab
 * headers and starts a loader task for that tab. Data requests go out as package-limited
 * broadcasts, and results arrive through one receiver registered on a shared filter. initViews,
 * applyConfig and registerActions then fill the grid, list and recent pages from the categories,
 * propList and recentItems fields. A static cachedItems list is created in onCreate and dropped
 * when the screen exits or finishes.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.activity.titlebar.AttachmentType;
import com.elvavan.cnmeach.newpack.view.PropsRowView;
import com.elvavan.cnmeach.newpack.view.ViewRecycler;
import com.elvavan.cnmeach.newpack.view.dialog.SimpleDialog;
import com.elvavan.cnmeach.util.ActivityCallbacks;
import com.elvavan.cnmeach.util.CustomDialog;
import com.elvavan.cnmeach.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class PropsMallMainActivity extends TitleBarActivity implements ActivityCallbacks {

    /**
     * Static, so it is shared by every instance; each onCreate replaces it and finish or onExit
     * clears it and sets it to null.
     */
    public static ArrayList cachedItems;

    private final String tag;

    private LayoutInflater inflater;
    private ImageView headerImage;
    RelativeLayout tabOneLayout;
    private TextView tabOneText;
    private ImageView tabOneIndicator;
    RelativeLayout tabTwoLayout;
    private TextView tabTwoText;
    private ImageView tabTwoIndicator;
    RelativeLayout tabThreeLayout;
    private TextView tabThreeText;
    private ImageView tabThreeIndicator;
    private ViewPager viewPager;
    private List pageViews;
    private com.elvavan.cnmeach.adapter.PageViewAdapter pagerAdapter;

    // ---- grid props page fields -----
    LinearLayout gridContainer;
    LinearLayout gridEmptyView;
    private RelativeLayout gridWrapper;

    // ---- prop list page fields -----
    private ListView propListView;
    private RelativeLayout propListWrapper;
    private LinearLayout propEmptyView;
    private ProgressBar propProgress;

    // ---- recent page fields -----
    private MyListView recentList;
    private RelativeLayout recentWrapper;
    private LinearLayout recentEmptyView;
    ProgressBar recentProgress;

    private IntentFilter filter;
    private Bitmap backgroundBitmap;
    private BitmapDrawable backgroundDrawable;

    ArrayList categories;
    private ArrayList gridItems;
    ArrayList propList;
    private com.elvavan.cnmeach.newpack.adapter.PropListAdapter propAdapter;
    boolean loaded;

    ArrayList recentItems;
    private com.elvavan.cnmeach.newpack.adapter.RecentPropAdapter recentAdapter;

    /**
     * Tab indices 0, 1 and 2 match the order in which setupTabs adds pages to pageViews, so one
     * index drives both the pager page and the highlight.
     */
    int tabProps;
    int tabList;
    int tabRecent;
    /**
     * -1 means no tab selected yet, and refreshTabHighlight then falls back to highlighting the
     * first tab.
     */
    int currentTab;

    int itemTypeA;
    int itemTypeB;
    int itemTypeC;

    int requestCode;
    int timeoutMillis;
    int initialTab;
    protected boolean firstLaunch;

    private View.OnClickListener tabClickListener;
    Handler handler;
    Handler uiHandler;
    private BroadcastReceiver receiver;

    private com.elvavan.cnmeach.newpack.view.OnPropClickListener propClickListener;
    private com.elvavan.cnmeach.newpack.view.OnPropClickListener gridItemClickListener;

    public PropsMallMainActivity() {
        tag = "PropsMallMainActivity";
        pageViews = new ArrayList();
        pagerAdapter = null;
        filter = new IntentFilter();
        backgroundBitmap = null;
        categories = new ArrayList();
        gridItems = new ArrayList();
        propList = new ArrayList();
        propAdapter = null;
        loaded = false;
        recentItems = new ArrayList();
        recentAdapter = null;
        tabProps = 0;
        tabList = 1;
        tabRecent = 2;
        currentTab = -1;
        itemTypeA = 1;
        itemTypeB = 2;
        itemTypeC = 3;
        requestCode = 12345;
        timeoutMillis = 5000;
        initialTab = 0;
        firstLaunch = false;
        tabClickListener = new PropsMallTabClickListener(this);
        handler = new PropsMallHandler(this);
        uiHandler = new PropsMallUiHandler(this);
        receiver = new PropsMallReceiver(this);
        propClickListener = new PropsMallPropClickListener(this);
        gridItemClickListener = new PropsMallGridItemClickListener(this);
    }

    /**
     * The pager is moved before the highlight and data load, and each call starts a new loader
     * task, so reselecting a tab fetches again.
     */
    private void selectTab(int tabIndex) {
        currentTab = tabIndex;
        if (viewPager != null) {
            viewPager.setCurrentItem(tabIndex);
        }
        refreshTabHighlight();
        loadTabData();
    }

    static void access$1600(PropsMallMainActivity propsmallmainactivity, int tabIndex) {
        propsmallmainactivity.selectTab(tabIndex);
    }

    /**
     * A selected tab gets the same colour resource for text and indicator, except the third
     * indicator, which uses a literal orange. Unselected tabs use separate text and indicator
     * colours.
     */
    private void setTabHighlight(boolean showProps, boolean showList, boolean showRecent) {
        if (showProps) {
            tabOneText.setTextColor(getResources().getColor(2131427395));
            tabOneIndicator.setBackgroundColor(getResources().getColor(2131427395));
        } else {
            tabOneText.setTextColor(getResources().getColor(2131427396));
            tabOneIndicator.setBackgroundColor(getResources().getColor(2131427397));
        }
        if (showList) {
            tabTwoText.setTextColor(getResources().getColor(2131427395));
            tabTwoIndicator.setBackgroundColor(getResources().getColor(2131427395));
        } else {
            tabTwoText.setTextColor(getResources().getColor(2131427396));
            tabTwoIndicator.setBackgroundColor(getResources().getColor(2131427397));
        }
        if (showRecent) {
            tabThreeText.setTextColor(getResources().getColor(2131427395));
            tabThreeIndicator.setBackgroundColor(Color.parseColor("#ff9c00"));
        } else {
            tabThreeText.setTextColor(getResources().getColor(2131427396));
            tabThreeIndicator.setBackgroundColor(getResources().getColor(2131427397));
        }
    }

    private void setupTabs() {
        inflater = LayoutInflater.from(this);
        headerImage = (ImageView) findViewById(2131165217);
        setTitleIcon(headerImage);
        setTitleRes(2131297451);
        tabOneLayout = (RelativeLayout) findViewById(2131165359);
        tabOneIndicator = (ImageView) findViewById(2131165360);
        tabOneText = (TextView) findViewById(2131165361);
        tabOneLayout.setOnClickListener(tabClickListener);
        tabTwoLayout = (RelativeLayout) findViewById(2131165362);
        tabTwoIndicator = (ImageView) findViewById(2131165363);
        tabTwoText = (TextView) findViewById(2131165364);
        tabTwoLayout.setOnClickListener(tabClickListener);
        tabThreeLayout = (RelativeLayout) findViewById(2131169387);
        tabThreeIndicator = (ImageView) findViewById(2131169389);
        tabThreeText = (TextView) findViewById(2131169388);
        tabThreeLayout.setOnClickListener(tabClickListener);
        viewPager = (ViewPager) findViewById(2131165366);
        // Pages must be added in tab-index order, because setCurrentItem(tabIndex) relies on page
        // position equalling the tab constant.
        View firstPage = createPropsPage();
        pageViews.add(firstPage);
        View secondPage = createListPage();
        pageViews.add(secondPage);
        View thirdPage = createRecentPage();
        pageViews.add(thirdPage);
        pagerAdapter = new com.elvavan.cnmeach.adapter.PageViewAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        // Selecting the first tab only after the adapter is set lets the pager move and the first
        // grid load start at once.
        selectTab(tabProps);
    }

    private void refreshTabHighlight() {
        if (currentTab == tabProps) {
            setTabHighlight(true, false, false);
        } else if (currentTab == tabList) {
            setTabHighlight(false, true, false);
        } else if (currentTab == tabRecent) {
            setTabHighlight(false, false, true);
        } else {
            setTabHighlight(true, false, false);
        }
    }

    private View createPropsPage() {
        // Inflated with no parent so the pager adapter can attach the page itself. The wrapper,
        // container and empty views are kept in fields for later filling.
        View page = inflater.inflate(2130903527, null);
        gridWrapper = (RelativeLayout) page.findViewById(2131169391);
        gridContainer = (LinearLayout) page.findViewById(2131169392);
        gridEmptyView = (LinearLayout) page.findViewById(2131169393);
        return page;
    }

    private View createListPage() {
        View page = inflater.inflate(2130903529, null);
        propListView = (ListView) page.findViewById(2131169407);
        propListWrapper = (RelativeLayout) page.findViewById(2131169406);
        propEmptyView = (LinearLayout) page.findViewById(2131169408);
        propProgress = (ProgressBar) page.findViewById(2131169409);
        setListView(propListView);
        return page;
    }

    private View createRecentPage() {
        View page = inflater.inflate(2130903531, null);
        recentWrapper = (RelativeLayout) page.findViewById(2131169415);
        recentList = (MyListView) page.findViewById(2131169416);
        recentEmptyView = (LinearLayout) page.findViewById(2131169417);
        recentProgress = (ProgressBar) page.findViewById(2131169418);
        return page;
    }

    private void loadTabData() {
        // Only the grid task is wrapped in a try, so an exception from starting it is logged
        // instead of crashing the tab switch.
        if (currentTab == tabProps) {
            try {
                new PropsGridLoadTask(this).execute(new Void[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (currentTab == tabList) {
            new PropsListLoadTask(this).execute(new Void[0]);
        } else if (currentTab == tabRecent) {
            new RecentListLoadTask(this).execute(new Void[0]);
        }
    }

    private void registerReceivers() {
        // The filter is a field because onExit, finish and onDestroy re-register the receiver with
        // this same filter before unregistering it.
        filter.addAction(net.dalrira.Events.PROPS_CATEGORIES_RESULT);
        filter.addAction(net.dalrira.Events.PROPS_LIST_RESULT);
        filter.addAction(net.dalrira.Events.PROPS_RECORDS_RESULT);
        registerReceiver(receiver, filter);
    }

    final void sendFirstCommand() {
        // While offline nothing is sent and no loading indicator is shown. setPackage keeps the
        // request inside this app's own package.
        if (App.isConnected()) {
            showLoading();
            Intent intent = new Intent(net.dalrira.Events.REQUEST_PROPS_CATEGORIES);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    }

    final void sendSecondCommand() {
        if (App.isConnected()) {
            showLoading();
            Intent intent = new Intent(net.dalrira.Events.REQUEST_PROPS_LIST);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    }

    final void sendThirdCommand() {
        if (App.isConnected()) {
            showLoading();
            Intent intent = new Intent(net.dalrira.Events.REQUEST_PROPS_RECORDS);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    }

    private void showPromptDialog() {
        // App.useNewDialogStyle picks a SimpleDialog with one confirm listener, or a CustomDialog
        // with separate confirm and cancel listeners. Both use the same title and message.
        if (App.useNewDialogStyle) {
            SimpleDialog dialog = SimpleDialog.create(this, false);
            dialog.setTitleText(getString(2131297489));
            dialog.setMessageText(getString(2131297490));
            dialog.setOnConfirmListener(new PropsMallPromptListener(this));
            dialog.showDialog();
            return;
        } else {
            CustomDialog customDialog = new CustomDialog(this, true, false, getString(2131297489), getString(2131297490));
            customDialog.setPositiveListener(new PropsMallDialogConfirmListener(this, customDialog));
            customDialog.setLeftButtonText(getString(2131296315));
            customDialog.setRightButtonText(getString(2131296316));
            customDialog.setNegativeListener(new PropsMallDialogCancelListener(this, customDialog));
            customDialog.showDialog();
            return;
        }
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
    }

    /**
     * Appends one row of four slots per group of props, category by category. Only the first row
     * of a category shows its title, and the total is padded to at least five rows.
     */
    public void initViews() {
        gridItems.clear();
        int count = 0;
        for (net.dalrira.PropCategory category : (List<net.dalrira.PropCategory>) categories) {
            String title = category.getTitle();
            ArrayList items = category.getProps();
            if (items != null && !items.isEmpty()) {
                // Four props per row
                int rows = (items.size() - 1) / 4 + 1;
                for (int i = 0; i < rows; i++) {
                    PropsRowView row = new PropsRowView(this, 1);
                    int idx = i * 4;
                    // Slots past the end are null: with 9 props the third row starts at index 8
                    // and holds only that prop.
                    row.setProps(
                            items.size() > idx ? (net.dalrira.PropItem) items.get(idx) : null,
                            items.size() > idx + 1 ? (net.dalrira.PropItem) items.get(idx + 1) : null,
                            items.size() > idx + 2 ? (net.dalrira.PropItem) items.get(idx + 2) : null,
                            items.size() > idx + 3 ? (net.dalrira.PropItem) items.get(idx + 3) : null);
                    // The recycle tag matches the string passed to the image cache in onStop and
                    // onDestroy.
                    row.setRecycleTag("PropsMallMainActivity");
                    row.setOnItemClickListener(gridItemClickListener);
                    if (i == 0) {
                        row.setTitle(title);
                    } else {
                        row.setTitle(null);
                    }
                    // count spans all categories, so two categories with 3 and 6 props give 1 + 2
                    // = 3 rows, and two padding rows bring the total to five.
                    gridContainer.addView(row);
                    count++;
                }
            }
        }
        // Pad the grid with empty rows up to five rows
        while (count < 5) {
            PropsRowView emptyRow = new PropsRowView(this, 1);
            emptyRow.setProps(null, null, null, null);
            gridContainer.addView(emptyRow);
            count++;
        }
        refreshGrid();
        gridContainer.setVisibility(View.VISIBLE);
    }

    public void applyConfig() {
        // Marks the list as loaded even when it comes back empty, in which case the empty view is
        // shown instead of the list.
        loaded = true;
        if (propList != null && propList.size() > 0) {
            propListView.setVisibility(View.VISIBLE);
            propEmptyView.setVisibility(View.GONE);
            // The adapter is built once around propList and reused, so later results are shown by
            // refreshing it rather than replacing it.
            if (propAdapter == null) {
                propAdapter = new com.elvavan.cnmeach.newpack.adapter.PropListAdapter(
                        this, propList, propClickListener);
                propAdapter.setRecycleTag("PropsMallMainActivity");
                propListView.setAdapter(propAdapter);
            }
            propAdapter.notifyDataSetChanged();
        } else {
            propListView.setVisibility(View.GONE);
            propEmptyView.setVisibility(View.VISIBLE);
        }
    }

    public void registerActions() {
        // Same pattern as applyConfig for recentItems: an empty or null list shows the empty view,
        // otherwise the adapter is created once and refreshed.
        if (recentItems != null && recentItems.size() > 0) {
            recentList.setVisibility(View.VISIBLE);
            recentEmptyView.setVisibility(View.GONE);
            if (recentAdapter == null) {
                recentAdapter = new com.elvavan.cnmeach.newpack.adapter.RecentPropAdapter(
                        this, recentItems);
                recentList.setAdapter(recentAdapter);
                recentAdapter.notifyDataSetChanged();
            } else {
                recentAdapter.notifyDataSetChanged();
            }
        } else {
            recentList.setVisibility(View.GONE);
            recentEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void recycleResources() {
        super.recycleResources();
        // After the superclass cleanup, the activity layout and background drawable are released
        // through ViewRecycler.
        ViewRecycler.recycle(activityLayout);
        ViewRecycler.recycle(backgroundDrawable);
    }

    @Override
    public void onExit() {
        super.onExit();
        // Removing the activity from App's list and dropping the static cache here mirrors the
        // same steps in finish.
        App.removeActivity(this);
        if (cachedItems != null) {
            cachedItems.clear();
            cachedItems = null;
        }
        try {
            // Registering first keeps the unregister call from failing when the receiver is already gone
            registerReceiver(receiver, filter);
            unregisterReceiver(receiver);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        App.removeActivity(this);
        if (cachedItems != null) {
            cachedItems.clear();
            cachedItems = null;
        }
        try {
            // Registering first keeps the unregister call from failing when the receiver is already gone
            registerReceiver(receiver, filter);
            unregisterReceiver(receiver);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        App.addActivity(this, "PropsMallMainActivity");
        inflateCustomView(2130903526);
        onPrepare();
        // Without the "first" extra, the screen is treated as a first launch and shows the
        // first-run view. A non-first launch hides the left title button and lets back finish the
        // activity.
        firstLaunch = getIntent().getBooleanExtra("first", true);
        if (firstLaunch) {
            showFirstRun();
        } else {
            setAttachment(AttachmentType.NON);
            setLeftImageMode(false);
            setLeftHidden(true);
        }
        setFinishOnBack(!firstLaunch);
        // A fresh shared cache is created before the tabs are set up and loaded.
        cachedItems = new ArrayList();
        setupTabs();
        registerReceivers();
        setSlidable(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 2 is the one onOptionsItemSelected reacts to.
        menu.add(0, 2, 2, getResources().getString(2131296384));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        recycleResources();
        // Marks the image cache entries under this tag as recycled (true) before the receiver is
        // unregistered. onStop passes false for the same tag.
        App.getApp(this).getImageCache().markRecycled(true, "PropsMallMainActivity");
        try {
            // Registering first keeps the unregister call from failing when the receiver is already gone
            registerReceiver(receiver, filter);
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The prompt dialog opens only for item 2 on the recent tab, and any other selection hides
        // the item.
        if (item.getItemId() == 2 && currentTab == tabRecent) {
            item.setVisible(true);
            showPromptDialog();
        } else {
            item.setVisible(false);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false on the first two tabs keeps the options menu from showing there.
        if (currentTab == tabRecent) {
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new page-change listener is set on every resume and replaces the previous one, so
        // swipes keep updating the selected tab.
        viewPager.setOnPageChangeListener(new PropsMallPageChangeListener(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        App.getApp(this).getImageCache().markRecycled(false, "PropsMallMainActivity");
    }
}
