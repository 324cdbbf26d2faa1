/*
 * Runs a mall screen made of a two-page ViewPager and a gift ListView that can be filtered by
 * category and sorted. The first page lists props in titled rows of four, and the second page
 * shows grid items or an empty hint. onCreate reads the intent extras, builds the title bar, tabs
 * and pager, then registers a broadcast receiver and posts a delayed start. showList, initViews
 * and registerActions turn the category, prop and grid lists held in fields into views. A tapped
 * gift is bought through a BUY_GIFT broadcast when BetValidator reports enough balance; otherwise
 * a pay dialog shows the shortfall. finish, reloadView and onDestroy each clear the static
 * instance and unregister the receiver, and each tolerates the receiver already being gone.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.activity.SourceActivity;
import com.elvavan.cnmeach.branch.activity.SendGiftChooiceUserActivity;
import com.elvavan.cnmeach.listener.AnimationListener;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.adapter.ProductGridAdapter;
import com.elvavan.cnmeach.newpack.adapter.ProductListAdapter;
import com.elvavan.cnmeach.newpack.base.lib.log.debug.Logger;
import com.elvavan.cnmeach.newpack.util.BetValidator;
import com.elvavan.cnmeach.newpack.util.NewMessageHint;
import com.elvavan.cnmeach.newpack.util.alutils.color.ColorUtil;
import com.elvavan.cnmeach.newpack.util.callback.HonorDataListener;
import com.elvavan.cnmeach.newpack.view.BitmapRecycler;
import com.elvavan.cnmeach.newpack.view.PanelCallback;
import com.elvavan.cnmeach.newpack.view.ProductRowView;
import com.elvavan.cnmeach.newpack.view.callback.ItemSelectListener;
import com.elvavan.cnmeach.newpack.view.callback.MoneyChangeListener;
import com.elvavan.cnmeach.newpack.view.dialog.SimpleDialog;
import com.elvavan.cnmeach.pager.MallPagerAdapter;
import com.elvavan.cnmeach.util.ConfirmDialog;
import com.elvavan.cnmeach.util.NetworkCallback;
import net.dalrira.BroadcastActions;
import net.dalrira.GiftCategory;
import net.dalrira.GiftInfo;
import net.dalrira.OrgMember2;
import net.dalrira.PropInfo;
import net.dalrira.UserInfo;
import net.calnovan.EventType;
import net.calnovan.NetResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements several callback interfaces so that the adapters, panel and network layer can report
 * gift taps, money changes and request errors back to this screen.
 */
public class AllMallMainActivity extends TitleBarActivity implements
        HonorDataListener, MoneyChangeListener,
        NetworkCallback, ItemSelectListener, SourceActivity {

    /**
     * onActivityResult matches this code and sends a successful result's data to
     * handleImageResult.
     */
    private final int requestCodeGift = 100;

    RelativeLayout tabLayoutOne;
    RelativeLayout tabLayoutTwo;
    /**
     * Categories shown in the panel grid; showList replaces its content and initGridView then
     * inserts a default entry at position 0.
     */
    ArrayList categoryList = new ArrayList();
    /**
     * Selects the first branch of updateTitleStyle; onCreate switches to titleModeAlt when the
     * screen is opened from the user center.
     */
    private final int titleModeDefault = 11;

    private final int titleModeAlt = 22;

    /**
     * Filled by fileNameOf, which replaces this reference with the database result for the current
     * category and sort key.
     */
    ArrayList productList = new ArrayList();
    private ProgressBar loadingBar;
    /**
     * Set in onCreate and cleared in finish(), reloadView() and onDestroy(), so it refers to the most
     * recently created screen until one of those runs.
     */
    public static AllMallMainActivity instance = null;

    private ImageView avatarView;

    /**
     * Sort modes handled by switchSortMode; applyCategory sets modeCategory so that a later switch
     * back to modeAll is not skipped as a repeat.
     */
    private final int modeAll = 0;
    private final int modeSell = 1;
    private final int modePriceUp = 2;
    private final int modeCategory = 3;

    /**
     * Read by updateTitleStyle; set before that call in onCreate so the chosen style is applied.
     */
    int currentTitleMode = titleModeDefault;

    /**
     * OrgMember2 groups whose titles and item lists initViews turns into rows of four props.
     */
    ArrayList productCategories = new ArrayList();
    LinearLayout productRowsLayout;
    LinearLayout thirdRowLayout;
    private TextView payText;

    /**
     * Set by registerActions once the second page's data has been applied.
     */
    boolean gridLoaded = false;

    /**
     * Gold and coin pay codes; onGiftSelected picks one from the gift's currency, and
     * showPayDialog uses the gold message only for payGoldCode.
     */
    private final int payGoldCode = 602;
    private final int payCoinCode = 601;

    /**
     * -1 means not yet set. updateTimeTexts shows the raw value, and applyConfig subtracts it
     * whenever it is set and non-zero.
     */
    long remainTimeBase = -1L;
    /**
     * Shown as raw text by updateTimeTexts, so an unset value appears as "-1".
     */
    long remainTimeEnd = -1L;

    private AutoBgButton sendButton;

    /**
     * Created on the first registerActions call that finds items and reused afterwards.
     */
    private ProductGridAdapter productGridAdapter = null;
    LinearLayout tabContainer;

    private TextView infoText;

    private RelativeLayout infoLayout;

    protected boolean pendingRefresh = false;
    private boolean propsLoaded = false;
    /**
     * Toggled by onPanelShow and onPanelHide; updateTitleBar reads it to decide whether to hide or
     * show the container.
     */
    private boolean panelVisible = false;

    private TextView titleLabel;
    private BitmapDrawable bgDrawable;

    private RelativeLayout headerLayout;

    private ImageView backIcon;

    private boolean showMenu = true;

    private final int feeCodeOne = 608;
    private final int feeCodeTwo = 611;
    private final int feeCodeThree = 612;

    String categoryId;
    ListView listView;
    /**
     * Backing list of the gift ListView adapter; refreshList and refreshItems clear and refill it
     * in place so the adapter keeps the same list object.
     */
    private ArrayList displayList = new ArrayList();
    private ArrayList rowList = new ArrayList();
    /**
     * Taken from the "close" extra; when true, handleImageResult finishes the screen after sending
     * instead of showing the loading dialog.
     */
    private boolean closeOnFinish = false;
    private Animation slideInAnim;
    private Animation slideOutAnim;
    private Animation fadeInAnim;
    private Animation fadeOutAnim;
    private GridView categoryGrid;
    private CategoryGridAdapter categoryAdapter;
    /**
     * Page 0 is the prop rows page and page 1 is the grid list page, matching tabAll and
     * tabSecond, which setTab passes to the pager.
     */
    private List pageViews = new ArrayList();
    private MallPagerAdapter pagerAdapter = null;

    private LayoutInflater inflater;
    int tabAll = 0;
    int tabSecond = 1;
    /**
     * -1 until setTab runs; updateTabColors treats -1 like the first tab.
     */
    int currentTab = -1;
    private TextView tabTextOne;
    private TextView tabTextTwo;
    private ImageView tabLineOne;
    private ImageView tabLineTwo;
    private boolean fromUserCenter = false;
    View titleBarView;
    View emptyHintView;
    private RelativeLayout emptyLayout;
    private LinearLayout emptyHintLayout;
    /**
     * Initial tab index from the "isShowMyProps" extra, passed unchanged to setTab; a value other
     * than 0 or 1 highlights tab one and loads no data.
     */
    private int showMyProps = 0;
    private ListView secondListView;
    /**
     * From the "isThrowBall" extra and handed to the gift list adapter when showList creates it.
     */
    private boolean isThrowBall = false;
    private IntentFilter receiverFilter = new IntentFilter();
    private Bitmap cachedBitmap = null;

    int tabOneCode = 1;
    int tabTwoCode = 2;

    private boolean initialized = false;

    int rechargeRequestCode = 12345;

    int refreshIntervalMs = 5000;
    int scrollOffset = 0;
    /**
     * Consumed by the first showList call that finds items: its content moves into displayList and
     * the field becomes null, so later showList calls do not rebuild the adapter.
     */
    ArrayList pendingList = new ArrayList();
    ProductListAdapter adapter;

    private ImageView messageHintView;
    /**
     * Passed as the "bagid" extra when a gift is sent from onGiftSendClick.
     */
    String bagId;
    private ViewPager pager;

    /**
     * Items for the second page; registerActions shows the list when it is non-empty and the empty
     * hint otherwise.
     */
    ArrayList gridItems = new ArrayList();

    UserInfo user;

    private AnimationListener slideInListener = new SlideInAnimationListener(this);
    private AnimationListener fadeOutListener = new FadeOutAnimationListener(this);

    /**
     * Order keys passed to the load tasks and compared by fileNameOf, queryAllProducts and
     * applySortHighlight; the empty key means the database's default order.
     */
    private final String sortNone = "";
    private final String sortBySell = "ORDER_BY_SELL";
    private final String sortByPriceUp = "ORDER_BY_PRICE_UP";
    private final String sortByPriceDown = "ORDER_BY_PRICE_DOWN";
    private final String sortByPrice = "ORDER_BY_PRICE";

    String currentOrder = "";

    /**
     * Starts at modeAll, so a first switchSortMode(modeAll) does nothing until another mode has
     * been selected.
     */
    private int sortMode = modeAll;
    /**
     * Direction for the next price sort; switchSortMode flips it after each price load, and the
     * all and sales modes reset it to true.
     */
    boolean sortAscending = true;

    private final String colorSelected = "#fffc0a";
    private final String colorNormal = "#b07638";

    /**
     * Price text of the last gift tapped, read by getRemainingPrice and applyConfig; "0" until a
     * gift is selected.
     */
    private String countText = "0";

    private BroadcastReceiver receiver = new ProductReceiver(this);

    Handler uiHandler = new MallUiHandler(this);

    private PanelCallback panelCallback = new GridPanelCallback(this);

    Handler refreshHandler = new MallRefreshHandler(this);

    private float lastTouchX = 0.0F;
    private float lastTouchY = 0.0F;

    private PanelCallback productItemListener = new ProductItemListener(this);

    private View.OnClickListener tabClickListener = new TabClickListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(this);

    /**
     * Builds a two-button ConfirmDialog; both listeners receive the dialog so they can dismiss it.
     */
    final void showConfirmDialog() {
        String message = getString(2131300200);

        ConfirmDialog dialog = new ConfirmDialog(this, false,
                false, getString(2131296308), message, null);
        dialog.setConfirmText(getString(2131296441));
        dialog.setConfirmBackground(2130838511);
        dialog.setCancelText(getString(2131300201));
        dialog.setCancelListener(new ConfirmCancelListener(this, dialog));
        dialog.setConfirmListener(new ConfirmOkListener(this, dialog));
        dialog.show();
    }

    /**
     * Starts the loader task for the current tab; a tab index other than tabAll or tabSecond
     * starts nothing. Only the first tab's start is wrapped to log exceptions.
     */
    private void loadTabData() {
        if (currentTab == tabAll) {
            try {
                new LoadTabOneTask(this).start(new Void[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (currentTab == tabSecond) {
            new LoadTabTwoTask(this).start(new Void[0]);
        }
    }

    /**
     * Highlights tab two only for tabSecond; every other value, including the initial -1,
     * highlights tab one.
     */
    private void updateTabColors() {
        if (currentTab == tabAll) {
            setTabColors(true, false, false);
        } else {
            if (currentTab == tabSecond) {
                setTabColors(false, true, false);
            } else {
                setTabColors(true, false, false);
            }
        }

    }

    /**
     * Each tab gets the selected or the normal text and underline colors; the third flag is
     * accepted but no third tab is colored.
     */
    private void setTabColors(boolean isOneSelected, boolean isTwoSelected, boolean isThreeSelected) {
        if (isOneSelected) {
            tabTextOne.setTextColor(getResources().getColor(2131427361));
            tabLineOne.setBackgroundColor(getResources().getColor(2131427395));
        } else {
            tabTextOne.setTextColor(getResources().getColor(2131427362));
            tabLineOne.setBackgroundColor(getResources().getColor(2131427397));
        }

        if (isTwoSelected) {
            tabTextTwo.setTextColor(getResources().getColor(2131427361));
            tabLineTwo.setBackgroundColor(getResources().getColor(2131427395));
        } else {
            tabTextTwo.setTextColor(getResources().getColor(2131427362));
            tabLineTwo.setBackgroundColor(getResources().getColor(2131427397));
        }

    }

    /**
     * Acts as a toggle: a visible panel is hidden, otherwise the container is shown.
     */
    final void updateTitleBar() {
        if (panelVisible) {
            hideContainer();
        } else {
            showContainer();
        }
    }

    /**
     * Inflates the category panel, puts the categories in its grid with a default named entry
     * first, makes the panel non-touchable, installs the layout as panel content and binds the
     * three sort buttons. showList calls it each time it runs, so the panel is rebuilt each time.
     */
    private void initGridView() {
        View layout = LayoutInflater.from(this).inflate(2130903392, null);
        categoryGrid = (GridView) layout.findViewById(2131165193);
        GiftCategory defaultCat = new GiftCategory();
        defaultCat.setName(this.getString(2131298460));
        categoryList.add(0, defaultCat);

        categoryAdapter = new CategoryGridAdapter(this, this, categoryList);
        categoryGrid.setAdapter(categoryAdapter);

        setPanelTouchable(false);

        categoryGrid.setOnItemClickListener(new GridItemClickListener(this));

        setPanelContent(layout);

        bindSortButtons();
    }

    /**
     * Does nothing when the tapped category has the current id. For example, with categoryId "7",
     * tapping "7" again is ignored and tapping "9" reloads.
     */
    private void applyCategory(GiftCategory category) {

        if (TextUtils.isEmpty(categoryId)
                || !categoryId.equals(category.getId())) {
            categoryId = category.getId();

            setTitleLabel(category.getName());
            setTitleText(titleLabel, category.getName());
            // A real id resets the sort highlight to "all", clears the order key and loads that
            // category; an empty id clears the products and falls back to the unfiltered list.
            if (!TextUtils.isEmpty(categoryId)) {

                resetSortButtons();
                setTextColorById(2131165370, "#fffc0a");
                setTextColorById(2131165373, "#b07638");
                setTextColorById(2131165376, "#b07638");
                currentOrder = "";

                new CategoryLoadTask(this)
                        .start(new String[]{""});
                // Recording modeCategory makes the next tap on the "all" button differ from
                // sortMode, so switchSortMode reloads instead of ignoring it.
                sortMode = modeCategory;
            } else {
                productList.clear();
                categoryId = null;
                // switchSortMode skips the reload when sortMode is already modeAll.
                switchSortMode(modeAll);
                showViewById(2131165205);
            }
        }
    }

    /**
     * Fills productList for the current categoryId using the order key: empty means default order,
     * then sales, price up or price down. Any other key leaves the cleared list. The returned
     * string is always empty.
     */
    private String fileNameOf(String result) {

        productList.clear();

        if (TextUtils.isEmpty(result)) {
            productList = App.giftDatabase.getGiftsOfCategory(categoryId);
        } else if (result.equals(sortBySell)) {
            productList = App.giftDatabase.getGiftsOfCategoryBySales(categoryId);
        } else if (result.equals(sortByPriceUp)) {
            productList = App.giftDatabase.getGiftsOfCategoryByPrice(
                    categoryId, true);
        } else if (result.equals(sortByPriceDown)) {
            productList = App.giftDatabase.getGiftsOfCategoryByPrice(
                    categoryId, false);
        }
        return "";
    }

    /**
     * Same key mapping as fileNameOf but across all gifts, and the list is returned instead of
     * stored; an unmatched key, including ORDER_BY_PRICE, returns null.
     */
    private ArrayList queryAllProducts(String order) {
        ArrayList list = null;
        if (TextUtils.isEmpty(order)) {
            list = App.giftDatabase.getAllGifts();
        } else if (order.equals(sortBySell)) {
            list = App.giftDatabase.getAllGiftsBySales();
        } else if (order.equals(sortByPriceUp)) {
            list = App.giftDatabase.getAllGiftsByPrice(true);
        } else if (order.equals(sortByPriceDown)) {
            list = App.giftDatabase.getAllGiftsByPrice(false);
        }
        return list;
    }

    /**
     * Scans from the last character backwards and returns false at the first non-ASCII-digit; an
     * empty string returns true because the loop never runs.
     */
    private boolean isDigitsOnly(String text) {
        int length = text.length();
        while (--length >= 0) {
            char ch = text.charAt(length);
            if (ch < '0' || ch > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * Restores the button colors for a saved order key; the empty and sales keys reset
     * sortAscending to true, the price keys set and show the arrow image but leave the direction
     * unchanged, and an unknown key changes nothing.
     */
    private void applySortHighlight(String order) {
        if ("".equals(order)) {
            sortAscending = true;
            setTextColorById(2131165370, "#fffc0a");
            setTextColorById(2131165373, "#b07638");
            setTextColorById(2131165376, "#b07638");
        } else if ("ORDER_BY_SELL".equals(order)) {
            sortAscending = true;
            setTextColorById(2131165370, "#b07638");
            setTextColorById(2131165373, "#fffc0a");
            setTextColorById(2131165376, "#b07638");
        } else if ("ORDER_BY_PRICE_UP".equals(order)) {
            setImageById(2131165377, 2130839170);
            showViewById(2131165377);
            setTextColorById(2131165370, "#b07638");
            setTextColorById(2131165373, "#b07638");
            setTextColorById(2131165376, "#fffc0a");
        } else if ("ORDER_BY_PRICE_DOWN".equals(order)) {
            setImageById(2131165377, 2130839175);
            showViewById(2131165377);
            setTextColorById(2131165370, "#b07638");
            setTextColorById(2131165373, "#b07638");
            setTextColorById(2131165376, "#fffc0a");
        }
    }

    /**
     * Repeated taps on the current mode are ignored, except price, which reloads each time to
     * reverse the order. Example: with sortAscending true, the first price tap loads
     * ORDER_BY_PRICE_UP and sets it to false, and the second tap loads ORDER_BY_PRICE_DOWN and
     * sets it back to true.
     */
    private void switchSortMode(int mode) {
        if (sortMode != mode || mode == modePriceUp) {
            switch (mode) {
                case modeAll:
                    sortAscending = true;
                    new LoadProductsTask(this).start(new String[]{""});
                    setTextColorById(2131165370, "#fffc0a");
                    setTextColorById(2131165373, "#b07638");
                    setTextColorById(2131165376, "#b07638");
                    setImageById(2131165368, 2130840017);
                    setImageById(2131165371, 2130840019);
                    setImageById(2131165374, 2130840022);
                    break;
                case modeSell:
                    sortAscending = true;
                    new LoadProductsTask(this).start(new String[]{"ORDER_BY_SELL"});
                    // adapter exists only when showList received pending items.
                    if (adapter != null) {
                        adapter.setHeaderItems((ArrayList) null);
                    }
                    setTextColorById(2131165370, "#b07638");
                    setTextColorById(2131165373, "#fffc0a");
                    setTextColorById(2131165376, "#b07638");
                    setImageById(2131165368, 2130840016);
                    setImageById(2131165371, 2130840020);
                    setImageById(2131165374, 2130840022);
                    break;
                case modePriceUp:
                    if (sortAscending) {
                        new LoadProductsTask(this).start(new String[]{"ORDER_BY_PRICE_UP"});
                    } else {
                        new LoadProductsTask(this).start(new String[]{"ORDER_BY_PRICE_DOWN"});
                    }
                    if (adapter != null) {
                        adapter.setHeaderItems((ArrayList) null);
                    }
                    setTextColorById(2131165370, "#b07638");
                    setTextColorById(2131165373, "#b07638");
                    setTextColorById(2131165376, "#fffc0a");
                    setImageById(2131165368, 2130840016);
                    setImageById(2131165371, 2130840019);
                    setImageById(2131165374, 2130840023);
                    // each tap on the price button flips the direction
                    sortAscending = !sortAscending;
                    break;
                default:
                    break;
            }
            // The mode is stored after the branch, and the list then scrolls to its first row so
            // the newly sorted items start at the top.
            sortMode = mode;
            listView.setSelection(0);
        }
    }

    /**
     * Each of the three sort buttons gets its own listener.
     */
    private void bindSortButtons() {
        setClickListenerById(2131165368,
                new SortAllListener(this));
        setClickListenerById(2131165371,
                new SortSellListener(this));
        setClickListenerById(2131165374,
                new SortPriceListener(this));
    }

    /**
     * Sets all three sort labels to the normal color; applyCategory then highlights the first
     * label.
     */
    private void resetSortButtons() {
        setTextColorById(2131165370, "#b07638");
        setTextColorById(2131165373, "#b07638");
        setTextColorById(2131165376, "#b07638");
    }

    /**
     * Gives the same colors and images as the modeAll branch of switchSortMode, but without
     * starting a load.
     */
    private void highlightDefaultSort() {
        setTextColorById(2131165370, "#fffc0a");
        setTextColorById(2131165373, "#b07638");
        setTextColorById(2131165376, "#b07638");
        setImageById(2131165368, 2130840017);
        setImageById(2131165371, 2130840019);
        setImageById(2131165374, 2130840022);
    }

    /**
     * Each call registers the receiver again. finish(), reloadView() and onDestroy() unregister it
     * once.
     */
    private void registerReceivers() {
        // One filter covers list changes, voice recording, payment results, recharge requests,
        // prop updates, panel closing, mall data loading and logout, all handled by the same
        // receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.GIFT_LIST_CHANGED);
        filter.addAction(BroadcastActions.GIFT_VOICE_RECORDED);
        filter.addAction(BroadcastActions.PAY_RESULT);
        filter.addAction(BroadcastActions.GO_TO_RECHARGE);
        filter.addAction(BroadcastActions.MY_PROPS_UPDATED);
        filter.addAction(BroadcastActions.PANEL_CLOSED);
        filter.addAction(BroadcastActions.MALL_DATA_LOADED);
        filter.addAction(BroadcastActions.ACCOUNT_LOGOUT);
        registerReceiver(receiver, filter);
    }

    /**
     * The listener receives this activity so that scrolling can reach its fields.
     */
    private void setScrollListener() {
        listView.setOnScrollListener(new ScrollListener(this));
    }

    /**
     * Loads the four animations and attaches listeners only to the slide-in and fade-out ones. It
     * also stores the title bar and empty hint views in fields.
     */
    private void initAnimations() {
        titleBarView = findViewById(2131165341);
        emptyHintView = findViewById(2131165205);
        slideInAnim = AnimationUtils.loadAnimation(this,
                2130968704);
        slideOutAnim = AnimationUtils.loadAnimation(this,
                2130968705);
        fadeInAnim = AnimationUtils.loadAnimation(this,
                2130968707);
        fadeOutAnim = AnimationUtils.loadAnimation(this,
                2130968708);
        slideInAnim.setAnimationListener(this.slideInListener);
        fadeOutAnim.setAnimationListener(this.fadeOutListener);
    }

    /**
     * One-button dialog whose confirm listener handles the recharge step.
     */
    final void showRechargeDialog() {
        SimpleDialog dialog = SimpleDialog.create(this, false);
        dialog.setMessage(getString(2131299521));
        dialog.setConfirmText(getString(2131299522));
        dialog.setOnConfirmListener(new RechargeListener(this));
        dialog.show();
    }

    /**
     * When offline nothing happens and no loading dialog appears; when online the loading dialog
     * is shown and data is requested by broadcast, and showList and initViews later dismiss it.
     */
    final void requestRefresh() {
        if (App.isConnected()) {
            showLoadingDialog();
            sendBroadcast(new Intent(BroadcastActions.REQUEST_MALL_DATA));
        }
    }

    /**
     * Reads the uploaded file id, text and gift from the returned data, and when online forwards
     * them with the gift's id, jid, notice and voice length as a SEND_GIFT broadcast. When offline
     * nothing is sent.
     */
    private void handleImageResult(Intent data) {
        String uploadedFileId = data.getStringExtra("fileid");
        String stringExtra = data.getStringExtra("txt");
        GiftInfo gift = (GiftInfo) data
                .getSerializableExtra("gift");
        Logger.debug("fileid " + uploadedFileId);
        Logger.debug("txt " + stringExtra);
        if (App.isConnected()) {

            Intent intent = new Intent();
            intent.setAction(BroadcastActions.SEND_GIFT);
            intent.putExtra("id", gift.getId());
            intent.putExtra("jid", gift.getJid());
            intent.putExtra("notice", gift.getNotice());
            intent.putExtra("fileid", uploadedFileId);
            intent.putExtra("txt", stringExtra);
            intent.putExtra("voclen", gift.getVoiceLength());
            sendBroadcast(intent);

            // With closeOnFinish set, this screen closes together with any screen held in the
            // static instance fields; otherwise it stays open behind a loading dialog.
            if (closeOnFinish) {
                finish();
                if (AllMallMainActivity.instance != null) {
                    AllMallMainActivity.instance
                            .finish();
                }
                if (NewFriendInfo.instance != null) {
                    NewFriendInfo.instance.finish();
                }
            } else {
                showLoadingDialog();
            }
        }
    }

    /**
     * Defaults are used when an extra is absent: no user, stay open, show the menu, and no
     * throw-ball mode.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        user = (UserInfo) intent.getSerializableExtra("user");
        closeOnFinish = intent.getBooleanExtra("close", false);
        showMenu = intent.getBooleanExtra("showMenu", true);
        isThrowBall = intent.getBooleanExtra("isThrowBall", false);
    }

    /**
     * Builds a custom title bar with back, pay, info, send and avatar controls, then wires up the
     * gift list, the tabs and the two-page pager. The local titleBarView here hides the field of
     * the same name.
     */
    private void initMainViews() {
        setAttachment(TitleBarMode.NON);
        setCustomTitleEnabled(true);
        View titleBarView = App.inflater.inflate(
                2130903055, null);
        backIcon = (ImageView) titleBarView
                .findViewById(2131165217);
        setClickListener(backIcon,
                new BackClickListener(this));

        payText = (TextView) titleBarView.findViewById(
                2131165354);
        setClickListener(payText,
                new TitleClickListener(this));

        infoLayout = (RelativeLayout) titleBarView.findViewById(2131165351);
        setClickListener(infoLayout,
                new ContainerClickListener(this));
        sendButton = (AutoBgButton) titleBarView.findViewById(2131165355);
        setClickListener(sendButton, new SendClickListener(this));
        avatarView = (ImageView) titleBarView.findViewById(
                2131165353);
        setClickListener(avatarView,
                new AvatarClickListener(this));
        infoText = (TextView) titleBarView.findViewById(2131165352);
        setTitleBarView(titleBarView);

        messageHintView = (ImageView) findViewById(2131165311);
        listView = (ListView) findViewById(2131165379);

        // A cache color hint of 0 lets the list draw over its own background while scrolling.
        listView.setCacheColorHint(0);
        listView.setOnItemClickListener(itemClickListener);
        listView.setVisibility(View.VISIBLE);
        listView.setOnTouchListener(new ListTouchListener(this));
        setScrollListener();

        bindSearchClick();

        // The layout listener receives this activity, so work that needs measured title bar sizes
        // can run once layout has happened.
        titleBarView.getViewTreeObserver().addOnGlobalLayoutListener(
                new LayoutListener(this));

        inflater = LayoutInflater.from(this);

        tabContainer = (LinearLayout) findViewById(
                2131165345);
        tabLayoutOne = (RelativeLayout) findViewById(
                2131165359);
        tabLineOne = (ImageView) findViewById(
                2131165360);
        tabTextOne = (TextView) findViewById(
                2131165361);
        tabLayoutOne.setOnClickListener(tabClickListener);

        tabLayoutTwo = (RelativeLayout) findViewById(
                2131165362);
        tabLineTwo = (ImageView) findViewById(
                2131165363);
        tabTextTwo = (TextView) findViewById(
                2131165364);
        tabLayoutTwo.setOnClickListener(tabClickListener);

        pager = (ViewPager) findViewById(2131165366);

        // The order must match tabAll and tabSecond, because setTab uses the tab index as the
        // pager position.
        pageViews.add(createFirstPage());
        pageViews.add(createSecondPage());

        pagerAdapter = new MallPagerAdapter(pageViews);
        pager.setAdapter(pagerAdapter);

        // Runs after the adapter is set so the pager can move to the requested page; it also
        // starts that tab's data load.
        setTab(showMyProps);
        updateTitleStyle();
    }

    /**
     * Keeps references to the header and row containers; initViews later adds the prop rows to
     * productRowsLayout.
     */
    private View createFirstPage() {
        View view = inflater.inflate(2130903527, null);

        headerLayout = (RelativeLayout) view
                .findViewById(2131169391);
        productRowsLayout = (LinearLayout) view
                .findViewById(2131169392);
        thirdRowLayout = (LinearLayout) view
                .findViewById(2131169393);
        return view;
    }

    /**
     * Keeps the second list, its empty hint and the progress bar, then passes the list to
     * attachListView.
     */
    private View createSecondPage() {
        View view = inflater.inflate(2130903529, null);

        secondListView = (ListView) view.findViewById(2131169407);
        emptyLayout = (RelativeLayout) view
                .findViewById(2131169406);
        emptyHintLayout = (LinearLayout) view
                .findViewById(2131169408);

        loadingBar = (ProgressBar) view.findViewById(2131169409);
        attachListView(secondListView);
        return view;
    }

    /**
     * Stores the tab, moves the pager if it exists, recolors the tabs and loads that tab's data,
     * in that order.
     */
    private void setTab(int tab) {
        this.currentTab = tab;
        if (pager != null) {
            pager.setCurrentItem(tab);
        }
        updateTabColors();
        loadTabData();
    }

    /**
     * The gold code switches to the gold message format. The formatted amount is getRemainingPrice
     * for that currency, which depends on countText set beforehand by onGiftSelected.
     * App.useSimpleDialog picks between the two dialog styles.
     */
    private void showPayDialog(int payCode) {
        String format = getResources().getString(2131296438);
        boolean useGold;

        if (payCode == payGoldCode) {
            format = getResources().getString(2131298190);
            useGold = true;
        } else {
            useGold = false;
        }

        String message = String.format(format, Long.valueOf(getRemainingPrice(useGold)));
        if (!App.useSimpleDialog) {
            ConfirmDialog dialog = new ConfirmDialog(this,
                    false, false, getResources().getString(2131296435),
                    message, null);
            dialog.setConfirmText(getString(2131296441));
            dialog.setConfirmBackground(2130838511);
            dialog.setCancelListener(new PayCancelListener(this, dialog));
            dialog.setConfirmListener(new PayConfirmListener(this, dialog));
            dialog.show();
        } else {
            SimpleDialog dialog = SimpleDialog.create(this, false);
            dialog.setMessage(message);
            dialog.setTitle(getString(2131296435));
            dialog.setOnConfirmListener(new PayDialogListener(this, dialog));
            dialog.show();
        }
    }

    /**
     * Requires adapter from showList; the first list refills displayList and the second becomes
     * the adapter's extra items before one redraw.
     */
    private void refreshItems(ArrayList list1, ArrayList list2) {
        displayList.clear();
        displayList.addAll(list1);
        adapter.setExtraItems(list2);
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies the categories for the panel, makes the gift list visible and, only on the first call
     * with pending items, creates and configures the gift list adapter over displayList.
     */
    private void showList(ArrayList list) {
        categoryList.clear();
        if (list != null) {
            categoryList.addAll(list);
        }

        listView.setVisibility(View.VISIBLE);
        if (pendingList != null && pendingList.size() > 0) {
            displayList.clear();
            displayList.addAll(pendingList);
            pendingList.clear();
            pendingList = null;
            adapter = new ProductListAdapter(
                    displayList, this, this);
            adapter.setMoneyChangeListener((MoneyChangeListener) this);
            adapter.setItemSelectListener((ItemSelectListener) this);
            adapter.setThrowBall(isThrowBall);
            adapter.setRecycleTag("AllMallMainActivity");
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            highlightDefaultSort();
        }

        // Runs on every call whether or not an adapter was created: it closes the loading dialog,
        // rebuilds the category panel, registers this screen as the source and posts
        // PanelReadyRunnable.
        dismissLoadingDialog();
        initGridView();
        setSource((SourceActivity) this);
        categoryAdapter.notifyDataSetChanged();
        runWhenReady(new PanelReadyRunnable(this));
    }

    /**
     * Builds a new list without the HOMEPAGE and BUBBLE types and leaves the input unchanged; an
     * item whose type is null would throw at equals.
     */
    private ArrayList filterHiddenItems(ArrayList rawList) {
        ArrayList respList = new ArrayList();
        // homepage and bubble items are not sold in the mall
        for (OrgMember2 item : (ArrayList<OrgMember2>) rawList) {
            if (!item.getType().equals("HOMEPAGE")
                    && !item.getType().equals("BUBBLE")) {
                respList.add(item);
            }
        }
        return respList;
    }

    /**
     * Requires adapter; replaces displayList's content and redraws the list.
     */
    private void refreshList(ArrayList list) {
        displayList.clear();
        displayList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * The two modes swap the backgrounds and text colors of infoLayout and payText. The alternate
     * mode also shows the send button and hides the container and avatar, and the default mode
     * hides the send button and shows the avatar. Any other mode changes nothing.
     */
    final void updateTitleStyle() {
        switch (currentTitleMode) {
            case titleModeDefault:
                showViewById(2131165346);
                hideViewById(2131165347);
                setViewBackground(infoLayout,
                        2130841807);
                setViewBackground((View) payText,
                        2130840406);
                infoText.setTextColor(ColorUtil.getColor(
                        this, 2131427450));
                payText.setTextColor(ColorUtil.getColor(
                        this, 2131427451));

                hideView(sendButton);
                showView(avatarView);
                break;

            case titleModeAlt:
                hideViewById(2131165346);
                showViewById(2131165347);

                setViewBackground((View) payText,
                        2130841809);
                setViewBackground(infoLayout,
                        2130840405);
                payText.setTextColor(ColorUtil.getColor(
                        this, 2131427450));
                infoText.setTextColor(ColorUtil.getColor(
                        this, 2131427451));

                showView((View) sendButton);
                hideContainer();
                setViewGone(avatarView);
                break;
            default:
                break;
        }
    }

    /**
     * An out-of-range or null list makes the call do nothing; otherwise the message is built from
     * the name of the gift at index, and the confirm listener receives the list and index.
     */
    private void showGiftDialog(ArrayList list, int index, String fileId) {
        if (list != null && index >= 0 && index < list.size()) {
            String message = getString(2131300192, ((GiftInfo) list.get(index)).getName());
            ConfirmDialog dialog = new ConfirmDialog(this, false, false,
                    getString(2131296535), message, null);
            dialog.setSubTitle(getString(2131296308));
            dialog.setConfirmText(getString(2131296441));
            dialog.setConfirmBackground(2130838511);
            dialog.setCancelText(getString(2131300193));
            dialog.setCancelListener(new GiftCancelListener(this, dialog));
            dialog.setConfirmListener(new GiftConfirmListener(this, dialog, list,
                    index));
            dialog.show();
        }
    }

    /**
     * The amount shown is applyConfig: the stored price minus remainTimeBase when that is set.
     */
    final void showInsufficientDialog() {
        String message = String.format(
                this.getResources().getString(2131296438),
                Integer.valueOf(applyConfig()));

        if (!App.useSimpleDialog) {
            ConfirmDialog dialog = new ConfirmDialog(this,
                    false, false, this.getResources().getString(
                    2131296435), message, null);
            dialog.setConfirmText(this.getString(2131296441));
            dialog.setConfirmBackground(2130838511);
            dialog.setCancelListener(new InsufficientCancelListener(this, dialog));
            dialog.setConfirmListener(new InsufficientOkListener(this, dialog));
            dialog.show();
        } else {
            SimpleDialog dialog = SimpleDialog.create(this, false);
            dialog.setTitle(this.getString(2131296435));
            dialog.setMessage(message);
            dialog.setOnConfirmListener(new InsufficientConfirmListener(this, dialog));
            dialog.show();
        }
    }

    /**
     * Does nothing for a null gift or when offline. The price comes from the price for
     * App.priceType, falling back to the plain price; for example, an unparsable first value with
     * "50" as the plain price gives 50. If both fail, the method returns quietly.
     */
    @Override
    public void onGiftSelected(GiftInfo gift, ArrayList list, int itemIndex) {
        if (gift != null && App.isConnected()) {
            try {
                int giftPrice;
                try {
                    giftPrice = Integer.parseInt(gift.getPriceFor(App.priceType));
                } catch (NumberFormatException e) {
                    try {
                        giftPrice = Integer.parseInt(gift.getPrice());
                    } catch (NumberFormatException fallbackError) {
                        fallbackError.printStackTrace();
                        return;
                    }
                }
                try {
                    // The price is stored before the balance check so that a following pay dialog
                    // can compute the shortfall from it.
                    countText = new StringBuilder(String.valueOf(giftPrice)).toString();
                    int payType = payCoinCode;
                    boolean canPay;

                    // Gold gifts are checked against gold and use payGoldCode; all other
                    // currencies are checked against coins.
                    if (gift.getCurrencyType().equals(GiftInfo.CURRENCY_GOLD)) {
                        payType = payGoldCode;
                        canPay = BetValidator.hasEnoughGold(giftPrice);
                    } else {
                        canPay = BetValidator.hasEnoughCoins(giftPrice);
                    }

                    // With enough balance, a BUY_GIFT broadcast carries the list and index, a
                    // balance refresh is requested and the loading dialog is shown; otherwise the
                    // pay dialog explains the shortfall.
                    if (canPay) {
                        Intent intent = new Intent();
                        intent.setAction(BroadcastActions.BUY_GIFT);
                        intent.putExtra("id", gift.getId());
                        intent.putExtra("jid", "0");
                        intent.putExtra("notice", false);
                        intent.putExtra("list", list);
                        intent.putExtra("index", itemIndex);
                        intent.putExtra("bagtype", "buy");
                        sendBroadcast(intent);
                        sendBroadcast(new Intent(BroadcastActions.REFRESH_BALANCE));
                        showLoadingDialog();
                        return;
                    }
                    showPayDialog(payType);
                } catch (NumberFormatException nne) {
                    nne.printStackTrace();
                }
            } catch (Resources.NotFoundException nfe) {
                nfe.printStackTrace();
            }
        }

    }

    /**
     * Opens the recipient chooser with the gift, the checked and package flags, and the current
     * bagId; a null gift opens nothing.
     */
    @Override
    public void onGiftSendClick(GiftInfo gift, boolean delete,
                                boolean bag) {
        if (gift != null) {
            Intent sendIntent = new Intent(this,
                    SendGiftChooiceUserActivity.class);
            sendIntent.putExtra("checked", delete);
            sendIntent.putExtra("gift", gift);
            sendIntent.putExtra("isPackage", bag);
            sendIntent.putExtra("bagid", bagId);
            launchActivity(sendIntent);
        }

    }

    /**
     * Parses countText only when it is non-empty and all digits, then asks BetValidator for the
     * gold or coin shortfall and returns its absolute value. For example, "120" with useGold true
     * returns |goldShortfall(120)|. Non-digit text returns 0, and a digit string beyond int range
     * makes parseInt throw.
     */
    public long getRemainingPrice(boolean useGold) {
        long cost = 0L;
        if (countText != null && countText.length() > 0
                && countText.matches("\\d*")) {
            int count = Integer.parseInt(countText);
            cost = !useGold ? BetValidator.coinShortfall(count)
                    : BetValidator.goldShortfall(count);
        }
        return Math.abs(cost);
    }

    private void bindSearchClick() {
        setClickListenerById(2131165343,
                new SearchClickListener(this));
    }

    /**
     * Writes both values as plain decimal text, with no formatting or unit conversion.
     */
    final void updateTimeTexts() {
        setTextById(2131165337, new StringBuilder(String.valueOf(
                remainTimeBase)).toString());
        setTextById(2131165344, new StringBuilder(String.valueOf(
                remainTimeEnd)).toString());
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
    }

    @Override
    public void onPageStop() {
    }

    @Override
    public void onPanelShow() {
        panelVisible = true;
    }

    @Override
    public void onPanelHide() {
        panelVisible = false;
    }

    /**
     * Clears rowList but not productRowsLayout, so rows are added after any already there. Each
     * category with items gets (n - 1) / 4 + 1 rows; for example, 9 props give 3 rows holding 4, 4
     * and 1, and the last row's other three slots are null. Categories without items add no rows.
     */
    public void initViews() {
        rowList.clear();
        int totalProps = 0;
        for (OrgMember2 category : (ArrayList<OrgMember2>) productCategories) {
            String catName = category.getTitle();
            ArrayList propList = category.getItems();
            if (propList != null && !propList.isEmpty()) {
                // four props per row
                int size = 4;
                int rowCount = (propList.size() - 1) / size + 1;
                for (int i = 0; i < rowCount; i++) {
                    ProductRowView row = new ProductRowView(
                            this, 1);

                    PropInfo p1 = propList.size() > i * size ? (PropInfo) propList
                            .get(i * size) : null;
                    PropInfo p2 = propList.size() > i * size + 1 ? (PropInfo) propList
                            .get(i * size + 1)
                            : null;
                    PropInfo p3 = propList.size() > i * size + 2 ? (PropInfo) propList
                            .get(i * size + 2)
                            : null;
                    PropInfo p4 = propList.size() > i * size + 3 ? (PropInfo) propList
                            .get(i * size + 3)
                            : null;

                    row.setItems(p1, p2, p3, p4);
                    row.setRecycleTag("AllMallMainActivity");

                    row.setOnItemClickListener(productItemListener);
                    // Only a category's first row carries its title, so the rows below it read as
                    // a continuation.
                    if (i == 0) {
                        row.setTitle(catName);
                    } else {
                        row.setTitle(null);
                    }
                    productRowsLayout.addView(row);
                    // Counts rows, not props; the padding loop below adds empty rows until there
                    // are 5. For example, one category of 6 props gives 2 rows plus 3 empty ones.
                    totalProps++;
                }
            }
        }

        // pad with empty rows so the page is filled
        for (; totalProps < 5; totalProps++) {
            ProductRowView emptyRow = new ProductRowView(
                    this, 1);
            emptyRow.setItems(null, null, null, null);
            productRowsLayout.addView(emptyRow);
        }

        dismissLoadingDialog();
        productRowsLayout.setVisibility(View.VISIBLE);

    }

    /**
     * A non-empty gridItems shows the list and creates the adapter on the first such call; later
     * calls only redraw. An empty or null list hides the list and shows the empty hint.
     */
    public void registerActions() {
        gridLoaded = true;
        if (gridItems != null && gridItems.size() > 0) {
            secondListView.setVisibility(View.VISIBLE);
            emptyHintLayout.setVisibility(View.GONE);
            if (productGridAdapter == null) {

                productGridAdapter = new ProductGridAdapter(
                        this, gridItems, panelCallback);
                productGridAdapter.setRecycleTag("AllMallMainActivity");
                secondListView.setAdapter(productGridAdapter);
            }
            productGridAdapter.notifyDataSetChanged();
        } else {
            secondListView.setVisibility(View.GONE);
            emptyHintLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Releases the title bar and background drawables in addition to what the superclass releases.
     */
    @Override
    public void releaseDrawables() {
        super.releaseDrawables();
        BitmapRecycler.recycle(titleBarDrawable);
        BitmapRecycler.recycle(bgDrawable);
    }

    /**
     * Does the same cleanup as finish; the unregister is wrapped because the receiver may already
     * be unregistered.
     */
    @Override
    public void reloadView() {
        super.reloadView();
        AllMallMainActivity.instance = null;
        App.removeActivity(this);
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the new-message-hint event refreshes the hint icon; other errors get just the
     * superclass handling.
     */
    @Override
    public void onRequestError(NetResponse result) {
        super.onRequestError(result);

        if (result.getEventType() == EventType.SHOW_NEW_MESSAGE_HINT) {
            NewMessageHint.update(this, messageHintView);
        }
    }

    /**
     * The stored price minus remainTimeBase when that is set and non-zero. For example, "120" with
     * remainTimeBase 20 gives 100. The compound subtraction narrows the long result back to int.
     */
    public int applyConfig() {
        // If remainTimeBase is larger than the price, the result goes negative; for example, "10"
        // with 20 gives -10.
        int count = 0;
        if (countText != null && countText.length() > 0
                && countText.matches("\\d*")) {
            count = Integer.parseInt(countText);
            if (remainTimeBase != 0L && remainTimeBase != -1L) {
                count -= remainTimeBase;
            }
        }
        return count;
    }

    /**
     * finish, reloadView and onDestroy can all run for the same screen, and unregistering a
     * receiver that is not registered throws IllegalArgumentException, so the exception is caught
     * here.
     */
    @Override
    public void finish() {
        super.finish();
        AllMallMainActivity.instance = null;
        App.removeActivity(this);
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A successful throw-ball result is passed on to this screen's caller before it closes; a
     * successful gift request goes to handleImageResult, and other results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == NewThrowBallIndexActivity1.requestCodeThrowBall) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        } else if (requestCode == requestCodeGift
                && resultCode == RESULT_OK) {
            handleImageResult(data);
        }

    }

    /**
     * The static instance is set before the views are built. readIntentExtras and initAnimations
     * run before initMainViews, and initAfterLayout runs after it because it needs listView.
     * updateTitleStyle is called again at the end because initMainViews has already applied the
     * default mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.addActivity(this, "AllMallMainActivity");
        setContentLayout(2130903054);
        fromUserCenter = this.getIntent()
                .getBooleanExtra("isFromUserCenter", false);
        showMyProps = this.getIntent().getIntExtra(
                "isShowMyProps", 0);

        AllMallMainActivity.instance = this;
        readIntentExtras();
        initAnimations();

        onPageStart();
        initMainViews();
        initAfterLayout();

        if (fromUserCenter) {
            currentTitleMode = titleModeAlt;
        }
        updateTitleStyle();
    }

    /**
     * The delayed start is posted only once per instance, 500 ms after layout setup. The receiver
     * is registered and the gift list is bound on every call.
     */
    private void initAfterLayout() {
        if (!initialized) {
            initialized = true;
            new Handler().postDelayed(new DelayedStart(this),
                    500L);
        }

        registerReceivers();

        bindListView(listView);
    }

    /**
     * instance is cleared only when it still points to this screen, so a newer instance is left in
     * place. Bitmaps cached under this screen's tag are recycled with the true flag.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AllMallMainActivity.instance == this) {
            AllMallMainActivity.instance = null;
        }
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        releaseDrawables();
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        releaseDrawables();
        App.getInstance((Context) this).getBitmapCache().recycleByTag(true, "AllMallMainActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Requests a fresh balance on every resume and sets a new page change listener each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sendBroadcast(new Intent(BroadcastActions.REFRESH_BALANCE));
        pager.setOnPageChangeListener(
                new PageChangeListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Recycles bitmaps cached under this screen's tag with the false flag, unlike onDestroy, which
     * passes true.
     */
    @Override
    protected void onStop() {
        super.onStop();
        App.getInstance((Context) this).getBitmapCache().recycleByTag(false, "AllMallMainActivity");
    }

}
