/*
 * Fills one inflated layout with a gift's details (name, price with a currency icon, description,
 * image, badge, discount range and limited-stock state) and wires its send button to a callback.
 * Callers pick an entry point by use. The three sendGifts overloads show a single gift or one gift
 * from a list. sendMarryGifts and sendSwornGifts add a pager, a thumbnail strip and up to five
 * receiver avatars. The show methods display plaza gifts, org honors and medals. The gift to send
 * is held in the static curSendGifts, and several views are also static so code without the
 * instance, such as updateLimitGiftsRemainder, can reach them; onDetachedFromWindow clears them
 * all. Sending goes through notifySendGiftClick, which adds the precious checkbox state, and
 * bitmaps loaded under recycleTag are trimmed from the app bitmap cache on dismiss.
 */
package com.elvavan.cnmeach.common.view.gift;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.library.PagedAdapter;
import com.caltenor.view.library.PagedView;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALTimeUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.CommonViewManager;
import com.elvavan.cnmeach.common.view.HorizontalListView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.piazza.PlazaGift;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.dalrira.ALMedal;
import net.dalrira.Fellow;
import net.dalrira.Gifts;
import net.dalrira.MarrySendGiftInfo;
import net.dalrira.OrgHonor;
import net.dalrira.ShowMainZoneItemInfo;

/**
 * A LinearLayout that can also serve as a PopupWindow dismiss listener, so whoever registers it
 * gets doRecycle run when the popup closes.
 */
public class GiftPopWindow extends LinearLayout implements
        PopupWindow.OnDismissListener {
    private final String TAG = "GiftPopWindow";
    private TextView giftNameText, priceText, descText,
            pageCounterText, titleText, tipText,
            buttonText, giftPriceText;
    /**
     * Static, so each new instance's initViews overwrites it with its own view, and the detach of
     * any instance sets it to null. Read by showGifts, showPlazaGifts and showOrgHonor.
     */
    public static TextView new_receiver_data;
    /**
     * Holds the "position/count" counter text, for example index 2 in a list of 5 gives "3/5".
     */
    private String pageIndicatorText;
    public static LinearLayout ll_price;
    private NetworkedCacheableImageView giftImage;
    private View badgeView;
    public LinearLayout receiver_layout, send_gift_layout;
    private RelativeLayout rootLayout;
    /**
     * Static so updateLimitGiftsRemainder can write into it. It is shown only for limited gifts
     * and is null once any instance has detached.
     */
    public static TextView limit_text;// 展示限量剩余
    /**
     * Grouping key passed to every tag-aware loadImage call and to trimMemory. Setting it after
     * images are loaded does not regroup those images, so setRecycleTag must come first.
     */
    private String recycleTag = "";
    private PagedView    giftPager;
    private ListView   spareListView;
    private CheckBox   preciousCheckBox;
    /**
     * Set by sendMarryGifts, sendSwornGifts and the list sendGifts, and set to null by
     * clearBackgrounds. onPageSwitched and updatePageCounter dereference it, so they need one of
     * those setters to have run since the last clear.
     */
    private ArrayList<Gifts> giftList;
    private ImageButton prevButton, nextButton;
    private HorizontalListView    giftThumbList;
    /**
     * Icon next to the price. Reset to the default on every selection change and replaced only
     * when the gift's money type equals Gifts.MONEY_TYPE_YUANBAO.
     */
    private int      backgroundResId;
    private boolean  moneyTypeIsYuanbao;
    private String  selectedGiftName;
    private int    selectedIndex;
    /**
     * Replaced only when the selected gift has a database entry and a non-empty desc2. Otherwise
     * descText is set again to whatever this field held before.
     */
    private String selectedGiftDesc;

    private LinearLayout headerLayout;
    /**
     * Five receiver slots. Slot n shows entry n-1 of the receiver list passed to sendMarryGifts or
     * sendSwornGifts, and the avatar, mark and nick fields below use the same numbering.
     */
    private LinearLayout receiverLayout1, receiverLayout2, receiverLayout3,receiverLayout4, receiverSlot5Layout;
    private NetworkedCacheableImageView  receiverAvatar1,receiverAvatar2,receiverAvatar3,receiverAvatar4,receiverAvatar5,selectedGiftImage;
    private ImageView receiverSelectMark1, receiverSelectMark2,receiverSelectMark3,receiverSelectMark4,receiverSelectMark5;
    private TextView receiverNick1, receiverNick2, receiverNick3,receiverNick4, receiverNick5;
    /**
     * Static gift that the marry and sworn send buttons pass to the callback. Updated by page
     * changes and thumbnail clicks, and nulled when any instance detaches.
     */
    public static Gifts curSendGifts;

    private LinearLayout discountLayout;
    private TextView discountDateText;
    private TextView discountScaleText;

    private View limitBadgeView;
    /**
     * Static send button. Enabled and disabled for limited gifts, and given a new click listener
     * by each send method, so only the last call's listener is active.
     */
    public static LinearLayout button_layout;

    /**
     * Holds no work of its own. It is nulled on detach and by the PlazaGift send button.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Discount bounds are in seconds, and multiplying by the long literal 1000l widens the product
     * to long, so an int seconds value cannot overflow. Example: begin 1000, end 2000 and now
     * 2,500,000 ms is past 2,000,000, so the flag is cleared. The method can clear the flag but
     * never sets it, so a gift already marked not-discounted stays that way.
     */
    public static void updateDiscountState(Gifts gifts) {
        if (null == gifts)
            return;
        long now = System.currentTimeMillis();
        if (now < gifts.getDiscountBegin() * 1000l || now > gifts.getDiscountEnd() * 1000l) {
            gifts.setDiscount(false);
        }
    }
    /**
     * Formats the remaining count into a string resource and shows it. Does nothing when
     * limit_text is null, which is the case once any instance has detached.
     */
    public static void updateLimitGiftsRemainder(String remainder) {
        if (limit_text != null){
            String txt = String.format(App.ctx.getString(2131626643), remainder);
            limit_text.setText(txt);
        }
    }

    /**
     * Drops giftList and the badge and root backgrounds, then asks the shared bitmap cache to trim
     * bitmaps filed under recycleTag. Differs from doRecycleSelected only in the boolean passed to
     * trimMemory.
     */
    public void doRecycle() {
        clearBackgrounds();
        App.getApplication(App.ctx).getBitmapCache().trimMemory(true, recycleTag);
    }

    /**
     * Same clearing as doRecycle but with false as the trimMemory flag. Because clearBackgrounds
     * also nulls giftList, any later page handling needs giftList to be set again.
     */
    public void doRecycleSelected() {
        clearBackgrounds();
        App.getApplication(App.ctx).getBitmapCache().trimMemory(false, recycleTag);
    }

    public TextView getButtonText() {
        return buttonText;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        System.out.println("GiftPopWindow---->onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        System.out.println("GiftPopWindow---->onDetachedFromWindow");
        // The handler does no work of its own. The static views and curSendGifts are dropped on
        // every detach so they do not keep this detached view tree reachable, including the case
        // where the PlazaGift send button has already nulled the handler.
        if (handler != null) {
            handler = null;
        }
        new_receiver_data = null;
        limit_text = null;
        curSendGifts = null;
        button_layout = null;
        ll_price = null;
    }

    /**
     * Must be called before the show or send methods to take effect, because each image load reads
     * the tag at that moment.
     */
    public void setRecycleTag(String tag) {
        recycleTag = tag;
    }

    /**
     * Replaces any callback given to a constructor. With no callback set, a send click does
     * nothing beyond its own view updates.
     */
    public void setSendGiftButtonClickCallback(OnSendGiftButtonClickCallback callback) {
        sendGiftCallback = callback;
    }

    /**
     * Runs only if this view was registered as the popup's dismiss listener, and releases the gift
     * list, backgrounds and tagged bitmaps.
     */
    @Override
    public void onDismiss() {
        doRecycle();
    }


    /**
     * Each constructor inflates its layout into this view before initViews, since findViewById
     * only finds views that are already children.
     */
    public GiftPopWindow(Context context) {
        super(context);
        App.layoutinflater.inflate(2131428300, this);
        initViews();
    }

    /**
     * Same as the plain constructor but sets recycleTag before any image is loaded.
     */
    public GiftPopWindow(Context context, String tag) {
        super(context);
        this.recycleTag = tag;
        App.layoutinflater.inflate(2131428300, this);
        initViews();
    }
    
    /**
     * Stores the send callback before inflating, so it is ready before any send method wires the
     * button.
     */
    public GiftPopWindow(Context context, OnSendGiftButtonClickCallback callback) {
        super(context);
        sendGiftCallback = callback;
        App.layoutinflater.inflate(2131428300, this);
        initViews();
    }

    /**
     * Inflates a different layout id from the other constructors. Any id that layout lacks makes
     * the matching field null in initViews.
     */
    public GiftPopWindow(Context context, OnSendGiftButtonClickCallback callback, boolean showAlmightyResource) {
        super(context);
        sendGiftCallback = callback;
        App.layoutinflater.inflate(
                2131427913, this);
        initViews();
    }


    /**
     * Binds every field by id after inflation. findViewById returns null for ids the inflated
     * layout lacks, and the static fields assigned here replace those of any earlier instance.
     */
    private void initViews() {
        giftNameText = (TextView) findViewById(2131297812);
        selectedGiftImage = (NetworkedCacheableImageView) findViewById(2131297174);
        titleText = (TextView) findViewById(2131300879);
        priceText = (TextView) findViewById(2131297814);

        descText = (TextView) findViewById(2131301121);
        pageCounterText = (TextView) findViewById(2131301692);
        preciousCheckBox = (CheckBox) findViewById(2131297037);
        button_layout = (LinearLayout) findViewById(2131296846);
        ll_price = ( LinearLayout) findViewById(2131299607);
        giftImage = (NetworkedCacheableImageView) findViewById(2131297799);
        giftPriceText = (TextView) findViewById(2131301122);
        new_receiver_data = (TextView) findViewById(2131300339);
        receiver_layout = (LinearLayout) findViewById(2131301124);
        send_gift_layout = (LinearLayout) findViewById(2131301687);
        badgeView = findViewById(2131299360);
        tipText = (TextView) findViewById(2131301125);
        limit_text = (TextView) findViewById(2131299403);
        limitBadgeView = findViewById(2131299404);
        spareListView = (ListView)findViewById(2131299764);
        rootLayout = (RelativeLayout) findViewById(2131301459);
        prevButton = (ImageButton)findViewById(2131299348);
        nextButton = (ImageButton)findViewById(2131301240);
        
        giftThumbList = (HorizontalListView)findViewById(2131298108);
        
        headerLayout = (LinearLayout) findViewById(2131302087);
        receiverLayout1 = (LinearLayout) findViewById(2131302029);
        receiverLayout2 = (LinearLayout) findViewById(2131302034);
        receiverLayout3 = (LinearLayout) findViewById(2131302039);
        receiverLayout4 = (LinearLayout) findViewById(2131302044);
        receiverSlot5Layout = (LinearLayout) findViewById(2131302049);

        receiverAvatar1 = (NetworkedCacheableImageView) findViewById(2131302027);
        receiverAvatar2 = (NetworkedCacheableImageView) findViewById(2131302032);
        receiverAvatar3 = (NetworkedCacheableImageView) findViewById(2131302037);
        receiverAvatar4 = (NetworkedCacheableImageView) findViewById(2131302042);
        receiverAvatar5 = (NetworkedCacheableImageView) findViewById(2131302047);

        receiverSelectMark1 = (ImageView) findViewById(2131302028);
        receiverSelectMark2 = (ImageView) findViewById(2131302033);
        receiverSelectMark3 = (ImageView) findViewById(2131302038);
        receiverSelectMark4 = (ImageView) findViewById(2131302043);
        receiverSelectMark5 = (ImageView) findViewById(2131302048);


        receiverNick1 = (TextView) findViewById(2131302031);
        receiverNick2 = (TextView) findViewById(2131302036);
        receiverNick3 = (TextView) findViewById(2131302041);
        receiverNick4 = (TextView) findViewById(2131302046);
        receiverNick5 = (TextView) findViewById(2131302051);
        
        buttonText = (TextView) findViewById(2131296860);

        discountLayout = (LinearLayout) findViewById(2131297291);
        discountDateText = (TextView) findViewById(2131297292);
        discountScaleText = (TextView) findViewById(2131302533);
    }


    /**
     * Calls onPageSwitched before doRecycleSelected because doRecycleSelected sets giftList to
     * null and onPageSwitched reads it.
     */
    private PagedView.OnPagedViewChangeListener mPagedViewChangeListener = new PagedView.OnPagedViewChangeListener() {
        @Override
        public void onPageChanged(PagedView pagedView, int oldPage, int newPage) {
            onPageSwitched(oldPage, newPage);
            doRecycleSelected();
        }

        @Override
        public void onStartTracking(PagedView view) {

        }

        @Override
        public void onStopTracking(PagedView view) {

        }
    };
    


    /**
     * Nulling giftList here means the page, thumbnail and counter handlers need giftList set again
     * by a list method before they run.
     */
    private void clearBackgrounds() {
        giftList = null;
        if (badgeView != null) {
            badgeView.setBackgroundDrawable(null);
        }
        if (rootLayout != null) {
            rootLayout.setBackgroundDrawable(null);
        }
    }


    /**
     * Shows a gift list with a pager and thumbnail strip plus marriage receivers to choose from.
     * The index must be within gifts. receiverInfoList must hold at least two entries because
     * entries 0 and 1 are read without a check, and only sizes 2 to 5 set slots 3 to 5. The button
     * sends only after a receiver avatar has been tapped.
     */
    public void sendMarryGifts(ArrayList<Gifts> gifts, int index, final PopupWindow pw,
                          ArrayList<MarrySendGiftInfo> receiverInfoList, final String hintMessage) {

        // Each call starts with no receiver chosen, so the button shows the hint until an avatar
        // is tapped again.
        App.swornGiftReceiverJid = null;
        receiverChosen = false;

        // In this mode the large giftImage and the receiver_layout are hidden, and the picture of
        // the selected gift goes to selectedGiftImage instead.
        badgeView.setVisibility(View.GONE);
        CommonViewManager.goneView(receiver_layout);
        CommonViewManager.goneView(giftImage);

        giftList = gifts;
        final Gifts g = gifts.get(index);
        updateDiscountState(g);
        // Marks the starting gift for the thumbnail highlight. Other gifts' isSelect flags are
        // left as they are until a thumbnail click clears them.
        g.isSelect = true;
        GiftPopWindow.curSendGifts = g;
        // Captured once for the inner listeners, so their counters keep using the list size from
        // this call.
        int count = gifts.size();
        pageIndicatorText = String.valueOf(index+1) +"/" + String.valueOf(count);
        pageCounterText.setText(pageIndicatorText);
        
        selectedGiftName = g.getName();
        giftNameText.setText(selectedGiftName);
        preciousCheckBox.setClickable(true);
        CommonViewManager.goneView(limit_text);
        CommonViewManager.goneView(limitBadgeView);
        button_layout.setEnabled(true);

        String priceNum = g.getPrice();
        priceText.setText(priceNum);
        
        // The price icon is the default drawable unless the money type equals
        // Gifts.MONEY_TYPE_YUANBAO, and order 1 puts it left of the price.
        moneyTypeIsYuanbao = Gifts.MONEY_TYPE_YUANBAO.equals(g.getMoneyType());

        backgroundResId = 2131233263;

        if (moneyTypeIsYuanbao){
            backgroundResId = 2131233331;
        }
        setDrawableOnText(backgroundResId, priceText, 1);
        
        // The database lookup only acts as a condition here. The description still comes from the
        // passed gift's desc2.
        Gifts gift = App.dbUtil.loadCurGiftById(g.getId());

        if (gift != null && !TextUtils.isEmpty(g.getDesc2())) {
            selectedGiftDesc = g.getDesc2();
        }
        descText.setText(selectedGiftDesc);
        // The precious checkbox is shown only when getPrecious() is exactly the string "true".
        // Null, empty or any other value hides it.
        if (TextUtils.isEmpty(curSendGifts.getPrecious()) || !curSendGifts.getPrecious().equals("true")) {
            preciousCheckBox.setVisibility(View.GONE);

        } else {
            preciousCheckBox.setVisibility(View.VISIBLE);
        }
        
        selectedGiftImage.loadImage(App.getBareFileId(curSendGifts.getFileId()), false, 0, 
                recycleTag, false, false, true);

        // The pager is found here rather than in initViews, so giftPager stays null until a marry
        // or sworn call has run.
        giftPager = (PagedView) findViewById(2131300336);
        // The thumbnail adapter holds the same list object, so isSelect changes made in the click
        // handler show up after notifyDataSetChanged.
        giftThumbList.setAdapter(new MarryGuideAdapter(giftList, recycleTag));

        // A thumbnail click refreshes counter, name, image, price icon, precious box and
        // description from the tapped gift. It does not move giftPager.
        giftThumbList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Example: tapping position 0 of 4 gifts shows "1/4".
                    pageIndicatorText = String.valueOf(position+1) +"/" + String.valueOf(count);
                    pageCounterText.setText(pageIndicatorText);
                    
                    selectedGiftName = giftList.get(position).getName();
                    giftNameText.setText(selectedGiftName);

                    selectedIndex = position;
                    // Every gift's isSelect is cleared before curSendGifts moves on, so only one
                    // thumbnail is flagged through this path. notifyDataSetChanged then
                    // makes MarryGuideAdapter redraw the highlight from isSelect.
                    for (Gifts item : giftList) {
                        item.isSelect = false;
                    }
                    GiftPopWindow.curSendGifts =  giftList.get(position);
                    GiftPopWindow.curSendGifts.isSelect = true;

                    // Loads the tapped gift's picture into selectedGiftImage under recycleTag, so
                    // trimMemory can release it later.
                    selectedGiftImage.loadImage(App.getBareFileId(curSendGifts.getFileId()), false, 0, 
                            recycleTag, false, false, true);
                    backgroundResId = 2131233263;
                    moneyTypeIsYuanbao = Gifts.MONEY_TYPE_YUANBAO.equals(giftList.get(position).getMoneyType());

                    if (moneyTypeIsYuanbao){
                        backgroundResId = 2131233331;
                    }
                    setDrawableOnText(backgroundResId, priceText, 1);
                    priceText.setText(giftList.get(position).getPrice());

                    if (TextUtils.isEmpty(curSendGifts.getPrecious()) || !curSendGifts.getPrecious().equals("true")) {
                        preciousCheckBox.setVisibility(View.GONE);
                    } else {
                        preciousCheckBox.setVisibility(View.VISIBLE);
                    }
                    
                    // Same description rule as at setup: the text changes only when the database
                    // holds the gift and its desc2 is non-empty.
                    Gifts gift = App.dbUtil.loadCurGiftById(giftList.get(position).getId());
                    if (gift != null && !TextUtils.isEmpty(giftList.get(position).getDesc2())) {
                        selectedGiftDesc = giftList.get(position).getDesc2();
                    }
                    descText.setText(selectedGiftDesc);
                    ((BaseAdapter)giftThumbList.getAdapter()).notifyDataSetChanged();
            }
        });

        // The pager gets its own adapter over the same list and starts scrolling to the requested
        // index before its change listener is attached.
        giftPager.setAdapter(new GuideAdapter(giftList, recycleTag));
        giftPager.smoothScrollToPage(index);
        giftPager.setOnPageChangeListener(new PagedView.OnPagedViewChangeListener() {

            @Override
            public void onStopTracking(PagedView pagedView) {
            }

            @Override
            public void onStartTracking(PagedView pagedView) {
            }
            // A page change updates counter, name, curSendGifts, price and precious box. Unlike a
            // thumbnail click, it leaves isSelect and selectedGiftImage unchanged.
            @Override
            public void onPageChanged(PagedView pagedView, int oldPage,
                                      int newPage) {
                    pageIndicatorText = String.valueOf(newPage+1) +"/" + String.valueOf(count);
                    pageCounterText.setText(pageIndicatorText);
                    
                    selectedGiftName = giftList.get(newPage).getName();
                    giftNameText.setText(selectedGiftName);

                    selectedIndex = newPage;
                    curSendGifts =  giftList.get(newPage);

                    backgroundResId = 2131233263;
                    moneyTypeIsYuanbao = Gifts.MONEY_TYPE_YUANBAO.equals(giftList.get(newPage).getMoneyType());

                    if (moneyTypeIsYuanbao){
                        backgroundResId = 2131233331;
                    }
                    setDrawableOnText(backgroundResId, priceText, 1);
                    priceText.setText(giftList.get(newPage).getPrice());

                    if (TextUtils.isEmpty(curSendGifts.getPrecious()) || !curSendGifts.getPrecious().equals("true")) {
                        preciousCheckBox.setVisibility(View.GONE);
                    } else {
                        preciousCheckBox.setVisibility(View.VISIBLE);
                    }
                    
                    Gifts gift = App.dbUtil.loadCurGiftById(g.getId());
                    if (gift != null && !TextUtils.isEmpty(g.getDesc2())) {
                        selectedGiftDesc = giftList.get(newPage).getDesc2();
                    }
                    descText.setText(selectedGiftDesc);
            }
        });
        
        // Previous and next buttons just scroll the pager, and what they do at the list ends is up
        // to PagedView.
        prevButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                giftPager.smoothScrollToPrevious();
            }
        });
        
        nextButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                giftPager.smoothScrollToNext();
            }
        });

        
        // With a receiver chosen, the current gift goes to the callback and
        // App.isChooiceMarryGiftTo is set. Otherwise the flag is cleared and hintMessage is
        // toasted. The popup stays open in both cases.
        button_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (receiverChosen) {
                    notifySendGiftClick(GiftPopWindow.curSendGifts, false);
                    App.isChooiceMarryGiftTo = true;
                } else {
                    App.isChooiceMarryGiftTo = false;
                    MyToastUtil.getInstance().showToastOnCenter(hintMessage);
                }
            }
        });
        
        // Slots 1 and 2 are filled unconditionally, so a list shorter than two throws
        // IndexOutOfBoundsException at the get(1) calls below.
        int size = receiverInfoList.size();    
        receiverLayout1.setVisibility(View.VISIBLE);
        receiverLayout2.setVisibility(View.VISIBLE);
        receiverNick1.setText(receiverInfoList.get(0).getUserNick());
        receiverNick2.setText(receiverInfoList.get(1).getUserNick());

        receiverAvatar1.loadImage(App.getBareFileId(receiverInfoList.get(0).getUserAvatar()), false, 100, "GiftPopWindow");
        receiverAvatar2.loadImage(App.getBareFileId(receiverInfoList.get(1).getUserAvatar()), false, 100, "GiftPopWindow");
        
        
        // A slot whose jid equals the current user's own jid is hidden, so the user cannot choose
        // themselves among the first two receivers. Only slots 1 and 2 get this check.
        if (!TextUtils.isEmpty(receiverInfoList.get(0).getUserJid())) {
            if (receiverInfoList.get(0).getUserJid().equals(App.myVcard.getJid()))
                receiverLayout1.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(receiverInfoList.get(1).getUserJid())){
            if (receiverInfoList.get(1).getUserJid().equals(App.myVcard.getJid()))
                receiverLayout2.setVisibility(View.GONE);
        }
        
        // Sizes 2 to 5 decide which of slots 3 to 5 are visible and filled. Any other size leaves
        // those slots as a previous call set them.
        switch (size) {
        case 2:
            receiverLayout3.setVisibility(View.GONE);
            receiverLayout4.setVisibility(View.GONE);
            receiverSlot5Layout.setVisibility(View.GONE);
            break;
        case 3:
            receiverAvatar3.loadImage(App.getBareFileId(receiverInfoList.get(2).getUserAvatar()), false, 100, "GiftPopWindow");
            receiverNick3.setText(receiverInfoList.get(2).getUserNick());
            receiverLayout3.setVisibility(View.VISIBLE);
            receiverLayout4.setVisibility(View.GONE);
            receiverSlot5Layout.setVisibility(View.GONE);
            break;
        case 4:
            receiverAvatar3.loadImage(App.getBareFileId(receiverInfoList.get(2).getUserAvatar()), false, 100, "GiftPopWindow");
            receiverAvatar4.loadImage(App.getBareFileId(receiverInfoList.get(3).getUserAvatar()), false, 100, "GiftPopWindow");
            receiverNick3.setText(receiverInfoList.get(2).getUserNick());
            receiverNick4.setText(receiverInfoList.get(3).getUserNick());
            receiverLayout3.setVisibility(View.VISIBLE);
            receiverLayout4.setVisibility(View.VISIBLE);
            receiverSlot5Layout.setVisibility(View.GONE);
            break;
        case 5:
            receiverAvatar3.loadImage(App.getBareFileId(receiverInfoList.get(2).getUserAvatar()), false, 100, "GiftPopWindow");
            receiverAvatar4.loadImage(App.getBareFileId(receiverInfoList.get(3).getUserAvatar()), false, 100, "GiftPopWindow");
            receiverAvatar5.loadImage(App.getBareFileId(receiverInfoList.get(4).getUserAvatar()), false, 100, "GiftPopWindow");
            receiverNick3.setText(receiverInfoList.get(2).getUserNick());
            receiverNick4.setText(receiverInfoList.get(3).getUserNick());
            receiverNick5.setText(receiverInfoList.get(4).getUserNick());
            receiverLayout3.setVisibility(View.VISIBLE);
            receiverLayout4.setVisibility(View.VISIBLE);
            receiverSlot5Layout.setVisibility(View.VISIBLE);
            break;
        }
        
        // Tapping an avatar shows its mark, hides the other four, sets receiverChosen and stores
        // that receiver's jid in App.marryGiftReceiverJid. Example: tapping avatar 3 and then
        // avatar 1 leaves only mark 1 visible and the jid of entry 0 stored. Listeners are
        // attached to all five avatars, and hidden slots cannot be tapped.
        receiverAvatar1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                receiverSelectMark1.setVisibility(View.VISIBLE);
                receiverChosen = true;
                App.marryGiftReceiverJid = receiverInfoList.get(0).getUserJid();
                receiverSelectMark2.setVisibility(View.GONE);
                receiverSelectMark3.setVisibility(View.GONE);
                receiverSelectMark4.setVisibility(View.GONE);
                receiverSelectMark5.setVisibility(View.GONE);

            }
        });

        receiverAvatar2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                receiverSelectMark2.setVisibility(View.VISIBLE);
                receiverChosen = true;
                App.marryGiftReceiverJid = receiverInfoList.get(1).getUserJid();
                receiverSelectMark1.setVisibility(View.GONE);
                receiverSelectMark3.setVisibility(View.GONE);
                receiverSelectMark4.setVisibility(View.GONE);
                receiverSelectMark5.setVisibility(View.GONE);
            }
        });

        receiverAvatar3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                receiverSelectMark3.setVisibility(View.VISIBLE);
                receiverChosen = true;
                App.marryGiftReceiverJid = receiverInfoList.get(2).getUserJid();
                receiverSelectMark1.setVisibility(View.GONE);
                receiverSelectMark2.setVisibility(View.GONE);
                receiverSelectMark4.setVisibility(View.GONE);
                receiverSelectMark5.setVisibility(View.GONE);
            }
        });

        receiverAvatar4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                receiverSelectMark4.setVisibility(View.VISIBLE);
                receiverChosen = true;
                App.marryGiftReceiverJid = receiverInfoList.get(3).getUserJid();
                receiverSelectMark1.setVisibility(View.GONE);
                receiverSelectMark2.setVisibility(View.GONE);
                receiverSelectMark3.setVisibility(View.GONE);
                receiverSelectMark5.setVisibility(View.GONE);
            }
        });

        receiverAvatar5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                receiverSelectMark5.setVisibility(View.VISIBLE);
                receiverChosen = true;
                App.marryGiftReceiverJid = receiverInfoList.get(4).getUserJid();
                receiverSelectMark1.setVisibility(View.GONE);
                receiverSelectMark2.setVisibility(View.GONE);
                receiverSelectMark3.setVisibility(View.GONE);
                receiverSelectMark4.setVisibility(View.GONE);
            }
        });
        
        // For a limited gift the remaining count is requested by broadcast with the gift id, and
        // the send button is disabled while the limit text and badge are shown.
        if (g.isLimit()) {
            Intent i = new Intent(Events.ACTION_REQUEST_GET_LIMIT_GIFT_COUNT);
            i.putExtra("id", g.getId());
            App.ctx.sendBroadcast(i);
            button_layout.setEnabled(false);
            CommonViewManager.showView(limit_text);
            CommonViewManager.showView(limitBadgeView);
        } else {
            CommonViewManager.goneView(limit_text);
            CommonViewManager.goneView(limitBadgeView);
            button_layout.setEnabled(true);
            // Custom gifts get a different button label. Mingren and ordinary gifts keep the label
            // already set.
            if (g.isCustomGift()) {
                buttonText.setText(2131625944);
            } else if (g.isMingren()) {
            } else {
            }
        }

        // An empty or null file id clears the image so a previous gift's picture does not remain.
        String imageId = g.getFileId();
        if (!StringUtil.isNull(imageId)) {
            imageId = App.getBareFileId(imageId);
            giftImage.loadImage(imageId, false, 0, recycleTag, false, false, true);
        } else {
            giftImage.setImageBitmap(null);
        }
        // The discount layout is hidden first and shown again only for discounted gifts. In every
        // branch the badge background is chosen but the badge stays GONE.
        discountLayout.setVisibility(View.GONE);
        if (g.isDiscount()) {
            badgeView.setVisibility(View.GONE);
            discountLayout.setVisibility(View.VISIBLE);
            badgeView.setBackgroundResource(2131232649);
            discountScaleText.setText(StringUtil.discount2str(g.getDiscountScale()));
            discountDateText.setText("");
            // The date line is a prefix string followed by the begin and end formatted as month
            // and day, joined by " - ".
            discountDateText.setText(App.ctx.getString(2131626249)
                    + ALTimeUtils.forMatMonthDay(g.getDiscountBegin()) + " - "
                    + ALTimeUtils.forMatMonthDay(g.getDiscountEnd()));
            button_layout.setBackgroundResource(2131236157);
        } else if (g.isLimit()) {
            badgeView.setVisibility(View.GONE);
            badgeView.setBackgroundResource(2131232657);
        } else if (g.isCustomGift()) {
            badgeView.setVisibility(View.GONE);
            badgeView.setBackgroundResource(2131232648);
        } else if (g.isMingren()) {
            badgeView.setVisibility(View.GONE);
            badgeView.setBackgroundResource(2131232646);
        } else if (g.isHot()) {
            badgeView.setVisibility(View.GONE);
            badgeView.setBackgroundResource(2131232654);
        } else {
            badgeView.setVisibility(View.GONE);
        }        
    }

    /**
     * Reset at the start of sendMarryGifts and sendSwornGifts and set by any avatar tap. Both send
     * buttons check it.
     */
    private boolean receiverChosen = false;
    
    private OnSendGiftButtonClickCallback sendGiftCallback;
    
    public static interface OnMyShowRecItemClickCallback {
        void OnMyShowRecItemClickCallback(View view, ShowMainZoneItemInfo info, boolean selected);
    }

    /**
     * precious carries the checkbox state at click time. fromMeach is forAnswer in the gift
     * sendGifts overloads and false in the marry and sworn paths.
     */
    public static interface OnSendGiftButtonClickCallback {
        void onSendGiftButtonClickCallback(Gifts info, boolean precious, boolean fromMeach);
    }
    
    /**
     * Reads the checkbox when the button is clicked, not when the gift was shown, so a later tick
     * still counts.
     */
    private void notifySendGiftClick(Gifts g, boolean fromMeach) {
        if (sendGiftCallback != null) {
            sendGiftCallback.onSendGiftButtonClickCallback(g, preciousCheckBox.isChecked(), fromMeach);
        }
    }
    
    /**
     * Refreshes all gift details for newPage. A null entry returns with nothing changed, and
     * giftList must be non-null here.
     */
    private void  onPageSwitched(int oldPage, int newPage) {
        Gifts g = giftList.get(newPage);
        if (g == null) {
            return;
        } 
        // gift pager may add an empty gift item to show some
        // guidance, remember to bypass
        if (TextUtils.isEmpty(g.getId())) {
            // Skipping continues in the direction of travel. Example: moving from page 2 to an
            // id-less page 3 scrolls on to page 4, which raises another page change.
            if (newPage > oldPage) {
                giftPager.smoothScrollToNext();
            } else {
                giftPager.smoothScrollToPrevious();
            }
            return;
        } else {
            // Only a gift with an id becomes curSendGifts, so the send button never gets the
            // placeholder entry.
            curSendGifts = g;
        }

        // Limited gifts request their remaining count and disable the button. The other branch
        // re-enables it and picks the background by the mingren flag.
        if (g.isLimit()) {
            Intent i = new Intent(Events.ACTION_REQUEST_GET_LIMIT_GIFT_COUNT);
            i.putExtra("id", g.getId());
            App.ctx.sendBroadcast(i);
            button_layout.setEnabled(false);
            CommonViewManager.showView(limit_text);
            CommonViewManager.showView(limitBadgeView);
            button_layout.setBackgroundResource(2131232610);
        } else {
            CommonViewManager.goneView(limit_text);
            CommonViewManager.goneView(limitBadgeView);
            button_layout.setEnabled(true);
            if (g.isMingren()) {
                button_layout.setBackgroundResource(2131232604);
            } else {
                button_layout.setBackgroundResource(2131236157);
            }
        }

        if (TextUtils.isEmpty(g.getPrecious()) || !g.getPrecious().equals("true")) {
            preciousCheckBox.setVisibility(View.GONE);
        } else {
            preciousCheckBox.setVisibility(View.VISIBLE);
        }

        giftNameText.setText(g.getName());

        // The price icon and the description format depend on the money type. The format receives
        // price, name and points in that order, and a non-empty desc2 replaces the result.
        boolean money_type_is_Yuanbao = Gifts.MONEY_TYPE_YUANBAO.equals(g.getMoneyType());

        String str = App.ctx.getString(2131625017);
        int drawableId = 2131233263;
        String worth = g.getPrice();
        if (money_type_is_Yuanbao) {
            str = App.ctx.getString(2131625018);
            drawableId = 2131233331;
        }
        str = String.format(str, worth, g.getName(), g.getPoints());
        if (!TextUtils.isEmpty(g.getDesc2())) {
            str = g.getDesc2();
        }
        badgeView.setVisibility(View.GONE);
        discountLayout.setVisibility(View.GONE);
        // Branch order here is discount, limit, hot, mingren, so a gift that is both hot and
        // mingren gets the hot background.
        if (g.isDiscount()) {
            badgeView.setVisibility(View.GONE);
            discountLayout.setVisibility(View.VISIBLE);
            badgeView.setBackgroundResource(2131232649);
            discountScaleText.setText(StringUtil.discount2str(g.getDiscountScale()));
            discountDateText.setText("");
            discountDateText.setText(App.ctx.getString(2131626249)
                    + ALTimeUtils.forMatMonthDay(g.getDiscountBegin()) + " - "
                    + ALTimeUtils.forMatMonthDay(g.getDiscountEnd()));
            button_layout.setBackgroundResource(2131236157);
        } else if (g.isLimit()) {
            badgeView.setVisibility(View.GONE);
            badgeView.setBackgroundResource(2131232657);
        } else if (g.isHot()) {
            badgeView.setVisibility(View.GONE);
            badgeView.setBackgroundResource(2131232654);
        } else if (g.isMingren()) {
            badgeView.setVisibility(View.GONE);
            badgeView.setBackgroundResource(2131232646);
        }
        
        priceText.setText(worth);

        setDrawableOnText(drawableId, priceText, 1);

        descText.setText(str);

        // Keeps the counter in step with the page actually shown, for example page 4 of 9 reads
        // "5/9".
        updatePageCounter(newPage);

    }
    /**
     * Adapter for the thumbnail strip over the caller's list, not a copy. getItem returns null and
     * getItemId returns 0, so click handlers work from the position only.
     */
    private class MarryGuideAdapter extends BaseAdapter {

        private ArrayList<Gifts> items = new ArrayList<Gifts>();
        private String  tag;

        public MarryGuideAdapter(ArrayList<Gifts> itemlist, String tag) {
            items = itemlist;
            this.tag = tag;
        }
        
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vh;
            // Recycled views are cast to NewPopGiftItem, so only this adapter's own items may be
            // handed back as convertView.
            Gifts g = items.get(position);
            if (convertView == null) {
                vh = new NewPopGiftItem(App.ctx);
            } else {
                vh =  convertView;
            }
            ((NewPopGiftItem)vh).select(g.isSelect);
            ((NewPopGiftItem)vh).setRecycleTag(tag);
            ((NewPopGiftItem)vh).showGiftImg(g.getFileId());
            return vh;
        }
    }

    /**
     * Pager adapter over the same list. It shows only the gift image and ignores isSelect.
     */
    private class GuideAdapter extends PagedAdapter {

        private ArrayList<Gifts> items = new ArrayList<Gifts>();
        private String  tag;

        public GuideAdapter(ArrayList<Gifts> itemlist, String tag) {
            items = itemlist;
            this.tag = tag;
        }
        
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vh;
            Gifts g = items.get(position);
            if (convertView == null) {
                vh = new NewPopGiftItem(App.ctx, tag);
            } else {
                vh =  convertView;
            }
            ((NewPopGiftItem)vh).setRecycleTag(tag);
            ((NewPopGiftItem)vh).showGiftImg(g.getFileId());
            return vh;
        }
    }
    
    
    /**
     * Shows a plaza gift for sending. Price, description, image and the button are set only when
     * the database has a gift for its id. Otherwise only the name and view visibility change.
     */
    public void sendGifts(PlazaGift g, final PopupWindow pw) {
        CommonViewManager.goneView(receiver_layout);
        CommonViewManager.showView(pageCounterText);
        giftNameText.setText(g.getName());
        Gifts gifts = App.dbUtil.loadCurGiftById(g.getId());
        if (gifts != null) {
            boolean money_type_is_Yuanbao = Gifts.MONEY_TYPE_YUANBAO.equals(gifts.getMoneyType());

            String str = App.ctx.getString(2131625017);
            int drawableId = 2131233263;
            String worth = gifts.getPrice();
            if (money_type_is_Yuanbao) {
                str = App.ctx.getString(2131625018);
                drawableId = 2131233331;
            }
            // The format takes price, name and points. A non-empty desc2 from a second lookup of
            // the same id replaces it.
            str = String.format(str, worth, g.getName(), g.getPoints());
            if (!TextUtils.isEmpty(g.getId())) {
                Gifts realGift = App.dbUtil.loadCurGiftById(g.getId());
                if (realGift != null && !TextUtils.isEmpty(realGift.getDesc2())) {
                    str = realGift.getDesc2();
                }
            }
            priceText.setText(worth);

            setDrawableOnText(drawableId, priceText, 1);

            // Replaces any earlier checked-change listener with one that does nothing. The checked
            // state is still read at send time by notifySendGiftClick.
            preciousCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                }
            });
            if (TextUtils.isEmpty(gifts.getPrecious()) || !gifts.getPrecious().equals("true")) {
                preciousCheckBox.setVisibility(View.GONE);
            } else {
                preciousCheckBox.setVisibility(View.VISIBLE);
            }
            // The popup is dismissed before the callback runs, and the callback receives the
            // database copy of the gift, not the PlazaGift.
            button_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pw.dismiss();
                    notifySendGiftClick(gifts, false);
                    // Nulling the handler here does not affect the static cleanup in
                    // onDetachedFromWindow.
                    if (handler != null) {
                        handler = null;
                    }
                }
            });
            descText.setText(str);

            String fileId = gifts.getFileId();
            if (!StringUtil.isNull(fileId)) {
                fileId = App.getBareFileId(fileId);
                giftImage.loadImage(fileId, false, 0, recycleTag, false, false, true);
            } else {
                giftImage.setImageBitmap(null);
            }
        }
    }


    /**
     * Shows one gift, preferring its database copy. If there is none, the send layout is hidden
     * and the passed object is displayed as is.
     */
    public void sendGifts(Gifts g, final PopupWindow pw, final boolean forAnswer, boolean hidePrecious) {
        Gifts g1 = App.dbUtil.loadCurGiftById(g.getId());
        if (g1 == null) {
            send_gift_layout.setVisibility(View.GONE);
        } else {
            send_gift_layout.setVisibility(View.VISIBLE);
            g = g1;
        }
        CommonViewManager.showView(giftImage);

        updateDiscountState(g);

        giftNameText.setText(g.getName());
        curSendGifts = g;
        // A limited gift requests its count and disables the button. This overload only hides
        // limit_text in the other branch and does not touch the limit badge.
        if (g.isLimit()) {
            Intent i = new Intent(Events.ACTION_REQUEST_GET_LIMIT_GIFT_COUNT);
            i.putExtra("id", g.getId());
            App.ctx.sendBroadcast(i);
            button_layout.setEnabled(false);
            CommonViewManager.showView(limit_text);
        } else {
            CommonViewManager.goneView(limit_text);
        }

        // fall back to the gift type when no money type is set
        String moneyType = g.getMoneyType();
        String type = TextUtils.isEmpty(moneyType) ? g.getType() : moneyType;
        boolean money_type_is_Yuanbao = Gifts.MONEY_TYPE_YUANBAO.equals(type);

        String worth = g.getPrice();
        // One of two literal format strings is picked by the money type and filled with the price.
        // A non-empty desc2 replaces the result.
        String str = String.format(money_type_is_Yuanbao ? "\u4ef7\u503c%1$s\u94f6\u5e01" : "\u4ef7\u503c%1$s\u91d1\u5e01", worth);
        if (!TextUtils.isEmpty(g.getDesc2())) {
            str = g.getDesc2();
        }
        priceText.setText(worth);
        preciousCheckBox.setClickable(true);

        if (TextUtils.isEmpty(g.getPrecious()) || !g.getPrecious().equals("true")) {
            preciousCheckBox.setVisibility(View.GONE);
        } else {
            preciousCheckBox.setVisibility(View.VISIBLE);
        }
        final Gifts gift = g;
        // Sends the chosen gift with forAnswer as fromMeach, then dismisses the popup.
        button_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifySendGiftClick(gift, forAnswer);
                pw.dismiss();
            }
        });

        // getCategoryId() is dereferenced, so a gift with a null category throws here. REAL_GIFT
        // replaces the description and shows a visible badge.
        if (g.getCategoryId().equals("REAL_GIFT")) {
            str = getContext().getString(2131624627);
            badgeView.setBackgroundResource(2131232030);
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }
        descText.setText(str);

        String fileId = g.getFileId();
        if (!StringUtil.isNull(fileId)) {
            fileId = App.getBareFileId(fileId);
            // Loaded through Universal Image Loader with a download URL built from the bare id,
            // rather than the tag-based loadImage used elsewhere.
            ImageLoader.getInstance().displayImage(NetworkedCacheableImageView.getDownloadUrl(true) + fileId, giftImage);
        } else {
            giftImage.setImageBitmap(null);
        }

        // Unlike the other discount displays, the date range here has no prefix string.
        if (g.isDiscount()) {
            discountLayout.setVisibility(View.VISIBLE);
            discountScaleText.setText(StringUtil.discount2str(g.getDiscountScale()));
            discountDateText.setText(ALTimeUtils.forMatMonthDay(g.getDiscountBegin()) + " - "
                    + ALTimeUtils.forMatMonthDay(g.getDiscountEnd()));
        } else {
            discountLayout.setVisibility(View.GONE);
        }
        // In this overload the limit and hot badges are made visible. A gift that is neither keeps
        // the badge state set by the REAL_GIFT check above.
        if (g.isLimit()) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setBackgroundResource(2131232031);
        } else if (g.isHot()) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setBackgroundResource(2131232029);
        }
        buttonText.setText("\u6211\u4e5f\u9001\u4e00\u4e2a");
        // With hidePrecious, the button and the checkbox are both hidden after everything else is
        // set, so the gift can be viewed but not sent.
        if (hidePrecious) {
            button_layout.setVisibility(View.GONE);
            preciousCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * Shows gift number index from a list without pager or thumbnails and stores the list in
     * giftList. The index must be within range.
     */
    public void sendGifts(ArrayList<Gifts> gifts, int index, final PopupWindow pw, final boolean forAnswer) {
        CommonViewManager.goneView(receiver_layout);
        CommonViewManager.showView(giftImage);
        giftList = gifts;
        final Gifts g = gifts.get(index);
        updateDiscountState(g);
        giftNameText.setText(g.getName());
        curSendGifts = g;
        if (g.isLimit()) {
            Intent i = new Intent(Events.ACTION_REQUEST_GET_LIMIT_GIFT_COUNT);
            i.putExtra("id", g.getId());
            App.ctx.sendBroadcast(i);
            button_layout.setEnabled(false);
            CommonViewManager.showView(limit_text);
            CommonViewManager.showView(limitBadgeView);
            button_layout.setBackgroundResource(2131232610);
        } else {
            CommonViewManager.goneView(limit_text);
            CommonViewManager.goneView(limitBadgeView);
            button_layout.setEnabled(true);
            // For non-limited gifts the button background goes by category, then custom, then
            // mingren. Only custom gifts change the button label.
            if (g.getCategoryId().equals("REAL_GIFT")) {
                button_layout.setBackgroundResource(2131235230);
            } else if (g.isCustomGift()) {
                button_layout.setBackgroundResource(2131231120);
                buttonText.setText(2131625944);
            } else if (g.isMingren()) {
                button_layout.setBackgroundResource(2131232604);
            } else {
                button_layout.setBackgroundResource(2131236157);
            }
        }

        boolean money_type_is_Yuanbao = Gifts.MONEY_TYPE_YUANBAO.equals(g.getMoneyType());

        int drawableId = 2131233263;
        String str = App.ctx.getString(2131625017);
        String worth = g.getPrice();
        if (money_type_is_Yuanbao) {
            str = App.ctx.getString(2131625018);
            drawableId = 2131233331;
        }
        str = String.format(str, worth, g.getName(), g.getPoints());
        if (!TextUtils.isEmpty(g.getDesc2())) {
            str = g.getDesc2();
        }
        priceText.setText(worth);

        setDrawableOnText(drawableId, priceText, 1);

        preciousCheckBox.setClickable(true);
        if (TextUtils.isEmpty(g.getPrecious()) || !g.getPrecious().equals("true")) {
            preciousCheckBox.setVisibility(View.GONE);
        } else {
            preciousCheckBox.setVisibility(View.VISIBLE);
        }
        button_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifySendGiftClick(g, forAnswer);
                pw.dismiss();
            }
        });
        // REAL_GIFT gifts show a fixed string resource instead of the formatted or desc2 text.
        String desc = g.getCategoryId().equals("REAL_GIFT") ? getContext().getString(2131624627) : str;
        descText.setText(desc);

        String fileId = g.getFileId();
        if (!StringUtil.isNull(fileId)) {
            fileId = App.getBareFileId(fileId);
            giftImage.loadImage(fileId, false, 0, recycleTag, false, false, true);
        } else {
            giftImage.setImageBitmap(null);
        }
        discountLayout.setVisibility(View.GONE);
        // REAL_GIFT is checked first, so a discounted real gift keeps the discount layout hidden
        // and gets the REAL_GIFT button background.
        if (g.getCategoryId().equals("REAL_GIFT")) {
            badgeView.setVisibility(View.GONE);
            badgeView.setBackgroundResource(2131235226);
            button_layout.setBackgroundResource(2131235230);
        } else if (g.isDiscount()) {
            badgeView.setVisibility(View.GONE);
            discountLayout.setVisibility(View.VISIBLE);
            badgeView.setBackgroundResource(2131232649);
            discountScaleText.setText(StringUtil.discount2str(g.getDiscountScale()));
            discountDateText.setText("");
            discountDateText.setText(App.ctx.getString(2131626249)
                    + ALTimeUtils.forMatMonthDay(g.getDiscountBegin()) + " - "
                    + ALTimeUtils.forMatMonthDay(g.getDiscountEnd()));
            button_layout.setBackgroundResource(2131236157);
        } else if (g.isLimit()) {
            badgeView.setVisibility(View.GONE);
            badgeView.setBackgroundResource(2131232657);
        } else if (g.isCustomGift()) {
            badgeView.setVisibility(View.GONE);
            badgeView.setBackgroundResource(2131232648);
        } else if (g.isMingren()) {
            badgeView.setVisibility(View.GONE);
            badgeView.setBackgroundResource(2131232646);
        } else if (g.isHot()) {
            badgeView.setVisibility(View.GONE);
            badgeView.setBackgroundResource(2131232654);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Like sendMarryGifts but for fellows. Nicks come from getSeniority, the jid from getUsername,
     * one receiver is allowed, and the button dismisses the popup after either outcome.
     */
    public void sendSwornGifts(ArrayList<Gifts> gifts, int index, final PopupWindow pw,
                               ArrayList<Fellow> receiverInfoList, final String hintMessage) {

        App.swornGiftReceiverJid = null;
        receiverChosen = false;

        badgeView.setVisibility(View.GONE);
        CommonViewManager.goneView(receiver_layout);
        CommonViewManager.goneView(giftImage);

        giftList = gifts;
        final Gifts g = gifts.get(index);
        updateDiscountState(g);
        GiftPopWindow.curSendGifts = g;
        // The starting gift is flagged for the thumbnail highlight, and other gifts' flags stay
        // until a thumbnail click clears them.
        g.isSelect = true;
        int count = gifts.size();
        pageIndicatorText = String.valueOf(index+1) +"/" + String.valueOf(count);
        pageCounterText.setText(pageIndicatorText);

        selectedGiftName = g.getName();
        giftNameText.setText(selectedGiftName);
        preciousCheckBox.setClickable(true);
        CommonViewManager.goneView(limit_text);
        CommonViewManager.goneView(limitBadgeView);
        button_layout.setEnabled(true);
        // This background is set before any limit check and is replaced further down by the limit
        // or discount branches.
        button_layout.setBackgroundResource(2131232604);
        String priceNum = g.getPrice();
        priceText.setText(priceNum);

        moneyTypeIsYuanbao = Gifts.MONEY_TYPE_YUANBAO.equals(g.getMoneyType());

        backgroundResId = 2131233263;

        if (moneyTypeIsYuanbao){
            backgroundResId = 2131233331;
        }
        setDrawableOnText(backgroundResId, priceText, 1);

        Gifts gift = App.dbUtil.loadCurGiftById(g.getId());

        if (gift != null && !TextUtils.isEmpty(g.getDesc2())) {
            selectedGiftDesc = g.getDesc2();
        }
        descText.setText(selectedGiftDesc);
        if (TextUtils.isEmpty(curSendGifts.getPrecious()) || !curSendGifts.getPrecious().equals("true")) {
            preciousCheckBox.setVisibility(View.GONE);

        } else {
            preciousCheckBox.setVisibility(View.VISIBLE);
        }

        selectedGiftImage.loadImage(App.getBareFileId(curSendGifts.getFileId()), false, 0,
                recycleTag, false, false, true);

        giftPager = (PagedView) findViewById(2131300336);
        giftThumbList.setAdapter(new MarryGuideAdapter(giftList, recycleTag));

        // A thumbnail click clears every isSelect, flags the tapped gift, reloads its picture and
        // details, then refreshes the strip.
        giftThumbList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pageIndicatorText = String.valueOf(position+1) +"/" + String.valueOf(count);
                pageCounterText.setText(pageIndicatorText);

                selectedGiftName = giftList.get(position).getName();
                giftNameText.setText(selectedGiftName);

                selectedIndex = position;
                for (Gifts item : giftList) {
                    item.isSelect = false;
                }
                GiftPopWindow.curSendGifts = giftList.get(position);
                GiftPopWindow.curSendGifts.isSelect = true;

                selectedGiftImage.loadImage(App.getBareFileId(curSendGifts.getFileId()), false, 0,
                        recycleTag, false, false, true);

                backgroundResId = 2131233263;

                moneyTypeIsYuanbao = Gifts.MONEY_TYPE_YUANBAO.equals(giftList.get(position).getMoneyType());

                if (moneyTypeIsYuanbao){
                    backgroundResId = 2131233331;
                }

                setDrawableOnText(backgroundResId, priceText, 1);
                priceText.setText(giftList.get(position).getPrice());

                if (TextUtils.isEmpty(curSendGifts.getPrecious()) || !curSendGifts.getPrecious().equals("true")) {
                    preciousCheckBox.setVisibility(View.GONE);
                } else {
                    preciousCheckBox.setVisibility(View.VISIBLE);
                }

                Gifts gift = App.dbUtil.loadCurGiftById(giftList.get(position).getId());
                if (gift != null && !TextUtils.isEmpty(giftList.get(position).getDesc2())) {
                    selectedGiftDesc = giftList.get(position).getDesc2();
                }
                descText.setText(selectedGiftDesc);
                ((BaseAdapter)giftThumbList.getAdapter()).notifyDataSetChanged();
            }
        });

        giftPager.setAdapter(new GuideAdapter(giftList, recycleTag));
        giftPager.smoothScrollToPage(index);
        giftPager.setOnPageChangeListener(new PagedView.OnPagedViewChangeListener() {

            @Override
            public void onStopTracking(PagedView pagedView) {
            }

            @Override
            public void onStartTracking(PagedView pagedView) {
            }
            // A page change updates counter, name, price and precious box and sets curSendGifts,
            // without touching isSelect or the big image.
            @Override
            public void onPageChanged(PagedView pagedView, int oldPage,
                                      int newPage) {
                pageIndicatorText = String.valueOf(newPage+1) +"/" + String.valueOf(count);
                pageCounterText.setText(pageIndicatorText);

                selectedGiftName = giftList.get(newPage).getName();
                giftNameText.setText(selectedGiftName);

                selectedIndex = newPage;
                curSendGifts =  giftList.get(newPage);

                backgroundResId = 2131233263;
                moneyTypeIsYuanbao = Gifts.MONEY_TYPE_YUANBAO.equals(giftList.get(newPage).getMoneyType());

                if (moneyTypeIsYuanbao){
                    backgroundResId = 2131233331;
                }

                setDrawableOnText(backgroundResId, priceText, 1);
                priceText.setText(giftList.get(newPage).getPrice());

                if (TextUtils.isEmpty(curSendGifts.getPrecious()) || !curSendGifts.getPrecious().equals("true")) {
                    preciousCheckBox.setVisibility(View.GONE);
                } else {
                    preciousCheckBox.setVisibility(View.VISIBLE);
                }

                Gifts gift = App.dbUtil.loadCurGiftById(g.getId());
                if (gift != null && !TextUtils.isEmpty(g.getDesc2())) {
                    selectedGiftDesc = giftList.get(newPage).getDesc2();
                }
                descText.setText(selectedGiftDesc);
            }
        });

        prevButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                giftPager.smoothScrollToPrevious();
            }
        });

        nextButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                giftPager.smoothScrollToNext();
            }
        });


        // After a chosen receiver the current gift goes to the callback and
        // App.isChooiceSwornGiftTo is set. Otherwise the hint is toasted. The popup is dismissed
        // in both cases.
        button_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (receiverChosen) {
                    notifySendGiftClick(GiftPopWindow.curSendGifts, false);
                    App.isChooiceSwornGiftTo = true;
                } else {
                    App.isChooiceSwornGiftTo = false;
                    MyToastUtil.getInstance().showToastOnCenter(hintMessage);
                }
                pw.dismiss();
            }
        });

        int size = receiverInfoList.size();
        // With no receivers the method returns here. The pager, thumbnail and button handlers
        // above are already set, but the receiver slots, limit state, image and badge are not
        // updated. A list of exactly one fills only the first slot.
        if (size == 0)
            return;
        
        receiverLayout1.setVisibility(View.VISIBLE);
        // Example: with one fellow, slot 2 is hidden and its nick and avatar are not touched.
        receiverLayout2.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        receiverNick1.setText(receiverInfoList.get(0).getSeniority());
        if (size > 1)
            receiverNick2.setText(receiverInfoList.get(1).getSeniority());

        receiverAvatar1.loadImage(App.getBareFileId(receiverInfoList.get(0).getAvatar()), false, 100, "GiftPopWindow");
        if (size > 1)
            receiverAvatar2.loadImage(App.getBareFileId(receiverInfoList.get(1).getAvatar()), false, 100,  "GiftPopWindow");


        // Case 1 falls through to case 2, so one or two fellows both hide slots 3 to 5. Sizes
        // above 5 leave those slots unchanged.
        switch (size) {
        case 1:
        case 2:
            receiverLayout3.setVisibility(View.GONE);
            receiverLayout4.setVisibility(View.GONE);
            receiverSlot5Layout.setVisibility(View.GONE);
            break;
        case 3:
            receiverAvatar3.loadImage(App.getBareFileId(receiverInfoList.get(2).getAvatar()), false, 100, "GiftPopWindow");
            receiverNick3.setText(receiverInfoList.get(2).getSeniority());
            receiverLayout3.setVisibility(View.VISIBLE);
            receiverLayout4.setVisibility(View.GONE);
            receiverSlot5Layout.setVisibility(View.GONE);
            break;
        case 4:
            receiverAvatar3.loadImage(App.getBareFileId(receiverInfoList.get(2).getAvatar()), false, 100, "GiftPopWindow");
            receiverAvatar4.loadImage(App.getBareFileId(receiverInfoList.get(3).getAvatar()), false, 100,  "GiftPopWindow");
            receiverNick3.setText(receiverInfoList.get(2).getSeniority());
            receiverNick4.setText(receiverInfoList.get(3).getSeniority());
            receiverLayout3.setVisibility(View.VISIBLE);
            receiverLayout4.setVisibility(View.VISIBLE);
            receiverSlot5Layout.setVisibility(View.GONE);
            break;
        case 5:
            receiverAvatar3.loadImage(App.getBareFileId(receiverInfoList.get(2).getAvatar()), false, 100, "GiftPopWindow");
            receiverAvatar4.loadImage(App.getBareFileId(receiverInfoList.get(3).getAvatar()), false, 100,  "GiftPopWindow");
            receiverAvatar5.loadImage(App.getBareFileId(receiverInfoList.get(4).getAvatar()), false, 100,  "GiftPopWindow");
            receiverNick3.setText(receiverInfoList.get(2).getSeniority());
            receiverNick4.setText(receiverInfoList.get(3).getSeniority());
            receiverNick5.setText(receiverInfoList.get(4).getSeniority());
            receiverLayout3.setVisibility(View.VISIBLE);
            receiverLayout4.setVisibility(View.VISIBLE);
            receiverSlot5Layout.setVisibility(View.VISIBLE);
            break;
        }

        // Tapping a fellow marks that slot alone and stores its username in
        // App.swornGiftReceiverJid, which was cleared at the start of this method.
        receiverAvatar1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                receiverSelectMark1.setVisibility(View.VISIBLE);
                receiverChosen = true;
                App.swornGiftReceiverJid = receiverInfoList.get(0).getUsername();
                receiverSelectMark2.setVisibility(View.GONE);
                receiverSelectMark3.setVisibility(View.GONE);
                receiverSelectMark4.setVisibility(View.GONE);
                receiverSelectMark5.setVisibility(View.GONE);

            }
        });

        receiverAvatar2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                receiverSelectMark2.setVisibility(View.VISIBLE);
                receiverChosen = true;
                App.swornGiftReceiverJid = receiverInfoList.get(1).getUsername();
                receiverSelectMark1.setVisibility(View.GONE);
                receiverSelectMark3.setVisibility(View.GONE);
                receiverSelectMark4.setVisibility(View.GONE);
                receiverSelectMark5.setVisibility(View.GONE);
            }
        });

        receiverAvatar3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                receiverSelectMark3.setVisibility(View.VISIBLE);
                receiverChosen = true;
                App.swornGiftReceiverJid = receiverInfoList.get(2).getUsername();
                receiverSelectMark1.setVisibility(View.GONE);
                receiverSelectMark2.setVisibility(View.GONE);
                receiverSelectMark4.setVisibility(View.GONE);
                receiverSelectMark5.setVisibility(View.GONE);
            }
        });

        receiverAvatar4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                receiverSelectMark4.setVisibility(View.VISIBLE);
                receiverChosen = true;
                App.swornGiftReceiverJid = receiverInfoList.get(3).getUsername();
                receiverSelectMark1.setVisibility(View.GONE);
                receiverSelectMark2.setVisibility(View.GONE);
                receiverSelectMark3.setVisibility(View.GONE);
                receiverSelectMark5.setVisibility(View.GONE);
            }
        });

        receiverAvatar5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                receiverSelectMark5.setVisibility(View.VISIBLE);
                receiverChosen = true;
                App.swornGiftReceiverJid = receiverInfoList.get(4).getUsername();
                receiverSelectMark1.setVisibility(View.GONE);
                receiverSelectMark2.setVisibility(View.GONE);
                receiverSelectMark3.setVisibility(View.GONE);
                receiverSelectMark4.setVisibility(View.GONE);
            }
        });

        // The same limit handling as onPageSwitched, applied once to the starting gift.
        if (g.isLimit()) {
            Intent i = new Intent(Events.ACTION_REQUEST_GET_LIMIT_GIFT_COUNT);
            i.putExtra("id", g.getId());
            App.ctx.sendBroadcast(i);
            button_layout.setEnabled(false);
            CommonViewManager.showView(limit_text);
            CommonViewManager.showView(limitBadgeView);
            button_layout.setBackgroundResource(2131232610);
        } else {
            CommonViewManager.goneView(limit_text);
            CommonViewManager.goneView(limitBadgeView);
            button_layout.setEnabled(true);
            if (g.isCustomGift()) {
                button_layout.setBackgroundResource(2131231120);
                buttonText.setText(2131625944);
            } else if (g.isMingren()) {
                button_layout.setBackgroundResource(2131232604);
            } else {
                button_layout.setBackgroundResource(2131236157);
            }
        }

        String imageId = g.getFileId();
        if (!StringUtil.isNull(imageId)) {
            imageId = App.getBareFileId(imageId);
            giftImage.loadImage(imageId, false, 0, recycleTag, false, false, true);
        } else {
            giftImage.setImageBitmap(null);
        }
        discountLayout.setVisibility(View.GONE);
        // Discount wins over the other flags, and here the button background is reset by that
        // branch, replacing the earlier limit or custom choice.
        if (g.isDiscount()) {
            badgeView.setVisibility(View.GONE);
            discountLayout.setVisibility(View.VISIBLE);
            badgeView.setBackgroundResource(2131232649);
            discountScaleText.setText(StringUtil.discount2str(g.getDiscountScale()));
            discountDateText.setText("");
            discountDateText.setText(App.ctx.getString(2131626249)
                    + ALTimeUtils.forMatMonthDay(g.getDiscountBegin()) + " - "
                    + ALTimeUtils.forMatMonthDay(g.getDiscountEnd()));
            button_layout.setBackgroundResource(2131236157);
        } else if (g.isLimit()) {
            badgeView.setVisibility(View.GONE);
            badgeView.setBackgroundResource(2131232657);
        } else if (g.isCustomGift()) {
            badgeView.setVisibility(View.GONE);
            badgeView.setBackgroundResource(2131232648);
        } else if (g.isMingren()) {
            badgeView.setVisibility(View.GONE);
            badgeView.setBackgroundResource(2131232646);
        } else if (g.isHot()) {
            badgeView.setVisibility(View.GONE);
            badgeView.setBackgroundResource(2131232654);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }


    /**
     * Read-only view of a plaza gift. The description view is cleared and returned for the caller
     * to fill. With no database entry, only the name changes and the returned view keeps its
     * earlier text.
     */
    public TextView showGifts(PlazaGift g) {
        CommonViewManager.goneView(send_gift_layout);
        giftNameText.setText(g.getName());
        boolean money_type_is_Yuanbao = false;
        Gifts gifts = App.dbUtil.loadCurGiftById(g.getId());
        if (gifts != null) {
            money_type_is_Yuanbao = Gifts.MONEY_TYPE_YUANBAO.equals(gifts.getMoneyType());

            String str = App.ctx.getString(2131625017);
            int drawableId = 2131233263;
            String worth = gifts.getPrice();
            if (money_type_is_Yuanbao) {
                str = App.ctx.getString(2131625018);
                drawableId = 2131233331;
            }
            str = String.format(str, worth, g.getName(), g.getPoints());
            if (!TextUtils.isEmpty(g.getId())) {
                Gifts realGift = App.dbUtil.loadCurGiftById(g.getId());
                if (realGift != null && !TextUtils.isEmpty(realGift.getDesc2())) {
                    str = realGift.getDesc2();
                }
            }
        // Price goes to giftPriceText, not priceText, because the send section was hidden above.
        giftPriceText.setText(worth);

        setDrawableOnText(drawableId, giftPriceText, 1);
        
        new_receiver_data.setText("");

        // The plaza gift's own file id is used, not the database copy's.
        String fileId = g.getFileid();
        if (!StringUtil.isNull(fileId)) {
            fileId = App.getBareFileId(fileId);
            giftImage.loadImage(fileId, false, 0, recycleTag, false, false, true);
        } else {
            giftImage.setImageBitmap(null);
        }
        }
        
        return new_receiver_data;
    }

    /**
     * Like showGifts but writes the description itself. recycleTag is switched to tag only when a
     * file id exists, and it stays switched for later loads.
     */
    public void showGifts(PlazaGift g, String tag) {
        CommonViewManager.goneView(send_gift_layout);
        giftNameText.setText(g.getName());
        boolean money_type_is_Yuanbao = false;
        Gifts gifts = App.dbUtil.loadCurGiftById(g.getId());
        if (gifts != null) {
            money_type_is_Yuanbao = Gifts.MONEY_TYPE_YUANBAO.equals(gifts.getMoneyType());

            String str = App.ctx.getString(2131625017);
            int drawableId = 2131233263;
            String worth = gifts.getPrice();
            if (money_type_is_Yuanbao) {
                str = App.ctx.getString(2131625018);
                drawableId = 2131233331;
            }
            str = String.format(str, worth, g.getName(), g.getPoints());
            if (!TextUtils.isEmpty(g.getId())) {
                Gifts realGift = App.dbUtil.loadCurGiftById(g.getId());
                if (realGift != null && !TextUtils.isEmpty(realGift.getDesc2())) {
                    str = realGift.getDesc2();
                }
            }
        giftPriceText.setText(worth);

        setDrawableOnText(drawableId, giftPriceText, 1);
        new_receiver_data.setText(str);

        String fileId = g.getFileid();
        if (!StringUtil.isNull(fileId)) {
        	recycleTag = tag;
            fileId = App.getBareFileId(fileId);
            giftImage.loadImage(fileId, false, 0, recycleTag, false, false, true);
        } else {
            giftImage.setImageBitmap(null);
        }
        }
    }
    
    
    /**
     * Shows a plaza gift without send controls. Unlike showGifts, the price comes from the
     * PlazaGift itself, gold or yuanbao by money type, and goes only into the formatted
     * description.
     */
    public void showPlazaGifts(PlazaGift g) {
        CommonViewManager.goneView(send_gift_layout);
        CommonViewManager.goneView(tipText);
        CommonViewManager.goneView(preciousCheckBox);
        CommonViewManager.goneView(button_layout);
        giftNameText.setText(g.getName());
        boolean money_type_is_Yuanbao = false;

        String fileId = g.getFileid();
        if (!StringUtil.isNull(fileId)) {
            fileId = App.getBareFileId(fileId);
            giftImage.loadImage(fileId, false, 0, recycleTag, false, false, true);
        } else {
            giftImage.setImageBitmap(null);
        }
        // The money type is read from the PlazaGift, so a gift missing from the database is still
        // formatted, and desc2 replaces the text only when the database has it.
        money_type_is_Yuanbao = Gifts.MONEY_TYPE_YUANBAO.equals(g.getMoneyType());

            String str = App.ctx.getString(2131625017);
        String worth = g.getGold();
            if (money_type_is_Yuanbao) {
                str = App.ctx.getString(2131625018);
            worth = g.getYuanbao();
            }
            str = String.format(str, worth, g.getName(), g.getPoints());
            if (!TextUtils.isEmpty(g.getId())) {
                Gifts realGift = App.dbUtil.loadCurGiftById(g.getId());
                if (realGift != null && !TextUtils.isEmpty(realGift.getDesc2())) {
                    str = realGift.getDesc2();
                }
            }

        new_receiver_data.setText(str);
    }
    
    /**
     * The price, tip and send views are hidden before the null check, so a null honor still leaves
     * them hidden.
     */
    public void showOrgHonor(OrgHonor g) {
        CommonViewManager.goneView(send_gift_layout);
        CommonViewManager.goneView(giftPriceText);
        CommonViewManager.goneView(tipText);
        if (g == null) {
            return;
        }
        giftNameText.setText(g.getName());

        new_receiver_data.setText(g.getDesc());

        String fileId = g.getFileid();
        if (!StringUtil.isNull(fileId)) {
            fileId = App.getBareFileId(fileId);
            // Uses the four-argument loadImage, unlike the gift paths.
            giftImage.loadImage(fileId, false, 0, recycleTag);
        } else {
            giftImage.setImageBitmap(null);
        }
    }

    /**
     * -1 leaves the badge untouched. Any other id sets its background while keeping it hidden.
     */
    public void showLable(int resId) {
        if (resId != -1) {
            badgeView.setVisibility(View.GONE);
            badgeView.setBackgroundResource(resId);
        }
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so the icon is first sized to a
     * 12dp square. Order 1 places it left, 2 places it right, and any other value loads it without
     * applying it.
     */
    private void setDrawableOnText(int drawableId, TextView view, int order) {
        Drawable drawable_acer = App.ctx.getResources().getDrawable(drawableId);
        drawable_acer.setBounds(0, 0, App.dip2px(App.ctx, 12),
                App.dip2px(App.ctx, 12));// 设置图片宽高
        if (order == 1) {
            view.setCompoundDrawables(drawable_acer, null, null, null);
        } else if (order == 2) {
            view.setCompoundDrawables(null, null, drawable_acer, null);
        }
    }

    

    /**
     * Example: index 0 with four gifts shows "1/4". giftList must be non-null.
     */
    private void updatePageCounter(int index) {
        pageCounterText.setText((index+1) + "/" + (giftList.size()));
    }

    /**
     * The send and price views are hidden before the null check. The description formats
     * condition, experience and glamour into a string resource, and the image loads with the last
     * flag false, unlike the gift paths.
     */
    public void showMedalHonor(ALMedal g) {
        CommonViewManager.goneView(giftPriceText);
        CommonViewManager.goneView(tipText);
        CommonViewManager.goneView(preciousCheckBox);
        CommonViewManager.goneView(button_layout);
        CommonViewManager.goneView(ll_price);
        if (g == null) {
            return;
        }

        giftNameText.setText(g.getName());

        String str = App.ctx.getString(2131626757);

        str = String.format(str, g.getCondition(), g.getExp(), g.getGlmour());
        descText.setText(str);

        String fileId = g.getAvatar();
        if (!StringUtil.isNull(fileId)) {
            fileId = App.getBareFileId(fileId);
            giftImage.loadImage(fileId, false, 0, recycleTag, false, false, false);
        } else {
            giftImage.setImageBitmap(null);
        }
    }
}
