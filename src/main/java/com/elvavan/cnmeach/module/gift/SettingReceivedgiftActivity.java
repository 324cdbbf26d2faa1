/*
 * Runs a two-tab screen: a grid of the user's received gifts and a paged ranking of the users who
 * sent them gifts. On resume it registers giftReceiver and broadcasts a gift-list request. The
 * reply comes back as a broadcast and is copied into receivedGifts and freeGifts, and
 * refreshGiftView then rebuilds the grid adapter. messageHandler shows the loading indicator on
 * message 0 and hides it when the list arrives or after a ten-second timeout. The rank tab
 * requests pages through TalreraService.adapter, and handlerGetGiftSenderRank appends each result
 * to rankUsers and updates the footer and summary.
 */
package com.elvavan.cnmeach.module.gift;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AppUtils;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.common.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.common.view.RadioTitleBar;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.GiftRankAdapter;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.dalrira.Gifts;
import net.calnovan.ALXmppEvent;
import net.calnovan.TalreraService;

public class SettingReceivedgiftActivity extends TitleBarActivity implements ALPopWindowUtils.NewPopWindowCallback, RadioTitleBar.RadioTitleTabChangeListener {

    private GridView giftGridView;

    /**
     * Keeps message 0 from showing the loading indicator twice; hideLoading resets it.
     */
    private boolean  isLoadingShown = false;

    private RadioTitleBar titleTabBar;

    private BitmapDrawable goldGiftBitmap;

    private BitmapDrawable useGiftBitmap;

    private BitmapDrawable freeGiftBitmap;

    private BitmapDrawable limitGiftBitmap;

    /**
     * Holds every gift from the last non-empty reply; freeGifts is the list actually bound to the
     * grid.
     */
    private ArrayList<Gifts> receivedGifts;

    /**
     * goldGifts and useGifts are filled only by classifyGift, according to each gift's type
     * string.
     */
    private ArrayList<Gifts> goldGifts;

    private ArrayList<Gifts> freeGifts;

    private ArrayList<Gifts> useGifts;

    private ALIapJumpUtils jumpUtils;

    private SettingNewGiftAdapter giftAdapter;

    /**
     * Message 0 shows the loading indicator once. Message 1 means the list arrived: it hides the
     * indicator and removes pending 1 and 2 messages, so the timeout cannot fire later. Message 2
     * is the delayed timeout that onResume posts, and it only hides the indicator.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 0:
                    if(!isLoadingShown){
                        isLoadingShown = true;
                        showLoadingProgress();
                    }
                    break;
                case 1:
                    hideLoading();
                    cancelHandlerMessages();
                    break;
                case 2:
                    hideLoading();
                    break;
            }
        }
    };

    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action != null){
                if(action.equals(Events.NOTIFY_UI_GET_MY_GIFTS_LIST)){

                    // Every list is emptied before the copy, so a missing or empty reply leaves
                    // the grid hidden and the no-gift tips showing.
                    clearGiftLists();

                    ArrayList<Gifts> list = (ArrayList<Gifts>)intent.getSerializableExtra("list");
                    // receivedGifts is refilled only when the reply has entries.
                    if(list != null && list.size() > 0){
                        receivedGifts.clear();
                        receivedGifts.addAll(list);
                    }
                    prepareFreeGifts();
                    // Ends the loading state and cancels the ten-second timeout posted in
                    // onResume.
                    messageHandler.sendEmptyMessage(1);

                }else if(action.equals(Events.NOTIFY_UI_USER_GIVE_GIFTS)){
                    // A gift was given or gold was received, so the list is requested again; the
                    // reply comes back as the first action above.
                    requestMyGiftList();
                }else if(action.equals(Events.NOTIFY_UI_GET_SYSTEM_GIVE_GOLD)){
                    requestMyGiftList();
                }else if (action.equals(Events.NOTIFY_UI_DOWNLOAD_GIFT_PICTURE_SUCCESS)){
                    String filepath = intent.getStringExtra("path");
                    String fileid = intent.getStringExtra("fileid");
                    if (fileid != null && filepath != null) {
                        UpdateListImagePath(filepath, fileid);
                    }
                }
                // Runs for every non-null action, so the grid also refreshes before a re-requested
                // list has arrived.
                refreshGiftView();
            }
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    private NetworkedCacheableImageView avatarImage;

    private TextView nickText;

    private TextView countText;

    private GiftRankAdapter rankAdapter;

    private ListView rankListView = null;

    private View footerView;

    private View emptyLayout;

    private TextView tabTitleText;

    private ArrayList<User> rankUsers = new ArrayList<User>();

    private int rankOffset = 0;

    /**
     * Holds the inclusive end index of a page of ten; requestRankPage recomputes it and rankOffset
     * from rankUsers.
     */
    private int rankLimit = 10 - 1;

    private Button retryButton;

    private RelativeLayout footerLayout;

    /**
     * Stays set while a rank page request is outstanding, so retry clicks and tab switches cannot
     * send a second one; handlerGetGiftSenderRank clears it.
     */
    private boolean isRequesting = false;

    private TextView emptyHintText;

    private AdapterView.OnItemClickListener rankItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Positions beyond the loaded users are ignored.
            if (position >= rankUsers.size()) {
                return;
            }
            User user = rankUsers.get(position);
            Intent intent = new Intent(SettingReceivedgiftActivity.this, NewFriendInfo.class);
            intent.putExtra("user", user);
            startMyActivity(intent);

        }
    };

    private TextView rankSummaryText;


    @Override
    public void destroyBitmapDrawable() {
        super.destroyBitmapDrawable();
        RecycleBitmapUtils.recycleBitmap(goldGiftBitmap);
        RecycleBitmapUtils.recycleBitmap(freeGiftBitmap);
        RecycleBitmapUtils.recycleBitmap(goldGiftBitmap);
        RecycleBitmapUtils.recycleBitmap(useGiftBitmap);
        RecycleBitmapUtils.recycleBitmap(limitGiftBitmap);
    }

    @Override
    public void loadBitmapDrawable() {
        super.loadBitmapDrawable();

        BitmapUtil.createBitmapDrawable(R.drawable.no_gift_tips);
        freeGiftBitmap = BitmapUtil.createBitmapDrawable(R.drawable.mycar_bg_drawable);
        goldGiftBitmap = BitmapUtil.createBitmapDrawable(R.drawable.bg_received_300i_new);
    }

    /**
     * Trims the bitmap cache, empties all gift lists and removes pending loading messages, so the
     * timeout cannot run after finishing.
     */
    @Override
    public void finish() {
        super.finish();
        App.getApplication(this).getBitmapCache().trimMemory(true, "SettingReceivedgiftActivity");
        clearGiftLists();
        cancelHandlerMessages();
    }

    /**
     * loadBitmapDrawable and initView run before initData creates the gift lists. giftReceiver,
     * which uses those lists, is registered only later, in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideRightButton(true);
        jumpUtils = new ALIapJumpUtils(this);
        App.registerActivity(this, "SettingReceivedgiftActivity");
        setTitleBarActivityContentView(R.layout.activity_my_received_gift_radio);
        loadBitmapDrawable();
        initView();
        initData();
    }

    private void initData() {
        receivedGifts = new ArrayList<Gifts>();
        freeGifts = new ArrayList<Gifts>();
        goldGifts = new ArrayList<Gifts>();
        useGifts = new ArrayList<Gifts>();
    }

    private void initView() {
        leftUseImageButton(false);
        hideTitleBar();
        setCustomTitleBar(titleTabBar);
        goneView(R.id.share_button);

        titleTabBar = (RadioTitleBar)findViewById(R.id.mytab_widget_top_layout);
        // Tab 0 is the gift grid and tab 1 the rank list, matching the cases in onTabChanged.
        titleTabBar.setTabNames(getString(2131624113),getString(R.string.gift_tab_rank));
        titleTabBar.mTabChangeListener = this;
        goneView(titleTabBar.square_button);
        titleTabBar.view_back.setImageResource(R.drawable.arrows_left_white);
        titleTabBar.view_back.setOnClickListener(backClickListener);

        setCenterTextViewMessage(R.string.str_button_received_gift);

        giftGridView = (GridView) findViewById(R.id.myreceivegift_gridview);
        giftGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SettingReceivedgiftActivity.this, ReceiveGiftDetailInfoActivity.class);
                // The position indexes receivedGifts. After prepareFreeGifts, the grid's freeGifts
                // holds the same entries in the same order.
                Gifts gift = receivedGifts.get(position);
                intent.putExtra("gift", gift);
                startActivity(intent);
            }
        });

        setupView(findViewById(R.id.rl_limit_gift));

        emptyLayout = (View) findViewById(R.id.receivegift_null_layout);

        rankListView = (ListView) findViewById(R.id.rank_list);
        rankListView.setOnItemClickListener(rankItemClickListener);
        rankListView.setCacheColorHint(0);
        // The footer starts hidden and carries the retry button that loads the next rank page.
        View footerView = createFooterView();
        rankListView.addFooterView(footerView);

        rankAdapter = new GiftRankAdapter(this, rankUsers);
        rankListView.setAdapter(rankAdapter);

        avatarImage = (NetworkedCacheableImageView) findViewById(R.id.image);
        nickText = (TextView) findViewById(R.id.title);
        countText = (TextView) findViewById(R.id.number);

        rankSummaryText = (TextView) findViewById(R.id.rank_summary);

        tabTitleText = (TextView) findViewById(R.id.titlebar_txt_title_message);

        loadUserInfo();
    }

    /**
     * Called when a popup closes; it redraws the grid only if an adapter has been built.
     */
    @Override
    public void onPopWindowClosed() {
        if (giftAdapter != null) {
            giftAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyBitmapDrawable();
        App.getApplication(this).getBitmapCache().trimMemory(true, "SettingReceivedgiftActivity");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passes false here, where finish and onDestroy pass true.
        App.getApplication(this).getBitmapCache().trimMemory(false, "SettingReceivedgiftActivity");
    }

    private void cancelHandlerMessages(){
        messageHandler.removeMessages(1);
        messageHandler.removeMessages(2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideLoading();
        // Wrapped because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        try {
            unregisterReceiver(giftReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // The receiver is registered on each resume and unregistered on each pause, so broadcasts
        // sent while paused are missed and the list is requested again here.
        setupView(findViewById(R.id.rl_limit_gift));
        super.onResume();
        registerGiftReceiver();

        // The loading indicator and its ten-second timeout are posted only when a request was
        // actually sent; when offline, only the toast appears.
        if(requestMyGiftList()){
            messageHandler.sendEmptyMessage(0);
            messageHandler.sendEmptyMessageDelayed(2, 10*1000);
        }
    }

    private void prepareFreeGifts() {
        // freeGifts is replaced only when there are received gifts. The receiver has already
        // cleared it, so an empty reply leaves it empty.
        if(receivedGifts != null && receivedGifts.size() > 0){
            freeGifts.clear();
            freeGifts.addAll(receivedGifts);
        }
        refreshGiftView();
    }

    /**
     * Rebuilds freeGifts, goldGifts and useGifts from only the received gifts whose file id
     * matches the downloaded one, sorting each by type. Gifts with other file ids stay out of all
     * three lists until the next full reply. fileid must be non-null, which the receiver checks
     * before calling.
     */
    public void UpdateListImagePath(String filepath, String fileid){
        if(receivedGifts != null && receivedGifts.size() > 0){
            freeGifts.clear();
            goldGifts.clear();
            useGifts.clear();
            for (Gifts gift : receivedGifts) {
                if (fileid.equals(gift.getFileId())) {
                    classifyGift(gift);
                }
            }
            refreshGiftView();
        }
    }

    /**
     * Builds a fresh SettingNewGiftAdapter over freeGifts on each call and shows the grid only
     * when that list has entries. The no-gift tips depend on receivedGifts instead, and their text
     * includes a link to the points store.
     */
    private void refreshGiftView() {
        if (freeGifts.size() > 0) {
            giftGridView.setAdapter(giftAdapter);
            giftAdapter = new SettingNewGiftAdapter(this, freeGifts);
            giftGridView.setAdapter(giftAdapter);
            setAbsListViewOnScrollListener2(giftGridView);
            giftGridView.setVisibility(View.VISIBLE);
        } else {
            giftGridView.setVisibility(View.GONE);
        }

        if(receivedGifts.size() == 0){
            findViewById(R.id.nogfttips_layout).setVisibility(View.VISIBLE);

            String pointstoreHref = ALIapJumpUtils.getHrefTag("app://pointstore", getString(R.string.str_gift_no_gift_button_points_store));
            String jumptext = String.format(getString(R.string.str_gift_no_gift_tips), pointstoreHref);
            jumpUtils.setJumpText((TextView)findViewById(R.id.desc_text), jumptext);

        }else{
            findViewById(R.id.nogfttips_layout).setVisibility(View.GONE);
        }
    }



    private void hideLoading(){
        isLoadingShown = false;
        dismissLoadingProgress();
    }

    /**
     * Copies the stored image path from App.dbUtil when a record exists for the gift. The gift is
     * then added to the list matching its type string of free, gold or use; any other type goes
     * into none of them.
     */
    private void classifyGift(Gifts gifts){
        Intent intent = new Intent();
        intent.setAction(Events.ACTION_REQUEST_DOWNLOAD_GIFT_PICTURE);
        if (App.dbUtil.loadCurGiftById(gifts.getId()) != null) {
            gifts.setImagePath(App.dbUtil.loadCurGiftById(gifts.getId()).getImagePath());
        }

        if (gifts.getType().equals("free")) {
            freeGifts.add(gifts);
        }
        if (gifts.getType().equals("gold")) {
            goldGifts.add(gifts);
        }
        if (gifts.getType().equals("use")) {
            useGifts.add(gifts);
        }
    }

    private void registerGiftReceiver() {
        // Covers the list reply and the two events that trigger a re-request.
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(Events.NOTIFY_UI_GET_MY_GIFTS_LIST);
        intentFilter.addAction(Events.NOTIFY_UI_USER_GIVE_GIFTS);
        intentFilter.addAction(Events.NOTIFY_UI_GET_SYSTEM_GIVE_GOLD);

        this.registerReceiver(giftReceiver, intentFilter);
    }


    /**
     * Switching to the rank tab loads the first page only when no users are loaded yet.
     */
    @Override
    public void onTabChanged(int index) {

        switch (index) {
            case 0:

                tabTitleText.setText("11111");
                System.out.println("11111");

                tabTitleText.setText(getResources().getString(R.string.gift_tab_gift_title));
                goneView(R.id.rank_list_layout);
                showView(giftGridView);
                break;
            case 1:

                tabTitleText.setText(getResources().getString(R.string.gift_tab_rank_title));
                showView(R.id.rank_list_layout);
                goneView(giftGridView);
                if(rankUsers.size() == 0){
                    requestRankPage();
                }
                break;
        }
    }

    private View createFooterView() {
        footerView =  LayoutInflater.from(this).inflate(R.layout.newstore_footer, null);
        retryButton = (Button) footerView.findViewById(R.id.retryButton);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.loadingLayout);
        emptyHintText = (TextView) footerView.findViewById(R.id.empty_hint);
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestRankPage();
            }
        });
        goneView(footerView);
        return footerView;
    }

    private boolean requestMyGiftList(){
        // Refreshes the global network flag before deciding, and returns whether the request
        // broadcast was sent.
        App.isNetWorkAviable = AppUtils.isNetworkConnected();
        if(App.isNetWorkAviable){
            Intent intent = new Intent();
            intent.setAction(Events.ACTION_REQUEST_MY_GIFT_LIST);
            sendBroadcast(intent);
            return true;
        }else{
            MyToastUtil.getInstance().showToastOnCenter(getString(R.string.str_network_exception));
            return false;
        }

    }

    private void clearGiftLists(){

        if(freeGifts != null){
            freeGifts.clear();
        }

        if(goldGifts != null){
            goldGifts.clear();
        }

        if(useGifts != null){
            useGifts.clear();
        }

        if(receivedGifts != null){
            receivedGifts.clear();
        }


    }

    private void requestRankPage() {
        // Does nothing while a page is outstanding. A request also needs App.isSendDataEnable and
        // a non-null TalreraService adapter; otherwise nothing is sent and no loading indicator
        // appears.
        if (isRequesting) {
            return;
        }
        if (App.isSendDataEnable() && TalreraService.adapter != null) {
            isRequesting = true;
            showLoadingProgress();
            // The next page starts right after the loaded users: with 10 loaded, offset is 10 and
            // limit 19; with none, they are 0 and 9.
            rankOffset = rankUsers.size();
            rankLimit = rankOffset + 10 - 1;
            TalreraService.adapter.xmppRequestGiftSendersRank(App.myVcard.getJid(), rankOffset, rankLimit);
        }
    }

    /**
     * Response code 0 appends the page. Any other code only clears the request flag and dismisses
     * the loading indicator.
     */
    @Override
    public void handlerGetGiftSenderRank(ALXmppEvent event) {
        isRequesting = false;
        dismissLoadingProgress();
        if (event.getResponseCode() == 0) {
            isDataReceive = true;
            ArrayList<User> userList = (ArrayList<User>) event.getData();
            boolean more = event.getBoolean();
            if (userList != null && userList.size() > 0) {
                rankUsers.addAll(userList);
                if (rankUsers.size() != 0) {
                    if (rankListView.getVisibility() == View.GONE) {
                        showView(rankListView);
                    }
                    rankAdapter.notifyDataSetChanged();
                }
            }
            // If no users are loaded after this reply, the list is hidden and the empty-rank hint
            // with its points store link is shown.
            if (rankUsers.size() == 0) {
                goneView(rankListView);
                findViewById(R.id.empty_rank_title).setVisibility(View.VISIBLE);

                String pointstoreHref = ALIapJumpUtils.getHrefTag("app://pointstore", getString(R.string.str_gift_no_gift_button_points_store));
                String jumptext = String.format(getString(R.string.str_gift_no_gift_tips), pointstoreHref);
                jumpUtils.setJumpText((TextView) findViewById(R.id.empty_desc), jumptext);
            }
            // The more flag shows the footer for further pages; otherwise the footer is removed
            // from the list.
            if (more) {
                showView(footerView);
            } else {
                rankListView.removeFooterView(footerView);
            }
            // The string data feeds the summary text and the integer the gift count.
            showRankSummary(event.getStrData1(), event.getIntData());
        }
    }

    private void loadUserInfo() {
        // Avatar and nickname come from App.myVcard.
        String fileId = App.getBareFileId(App.myVcard.getAvatar());
        avatarImage.loadImage(fileId, false, 10, "SettingReceivedgiftActivity");
        nickText.setText(App.myVcard.getNick());
    }

    private void showRankSummary(String grand, int giftCount) {
        rankSummaryText.setText(getString(R.string.receive_gift_amount, grand));
        String textString = giftCount + "";
        // Counts above 100 are capped: 150 shows 100+, while 100 shows 100.
        if (giftCount > 100) {
            textString = 100 + "+";
        }
        countText.setText(textString);
    }
}
