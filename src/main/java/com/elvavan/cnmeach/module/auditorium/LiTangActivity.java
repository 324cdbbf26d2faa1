/*
 * Runs the auditorium screen, which has a wedding tab and a sworn-brotherhood tab, each showing a
 * PagedView whose adapter wraps an ArrayList kept on this activity. Page requests go out through
 * TalreraService.adapter, and the replies come back in handleGetLiTangRankInfo and
 * handleGetLiTangJieYiInfoData, which append to those lists, refresh the adapters and advance the
 * page index fields. Each tab has its own looping background player; its on/off choice is saved in
 * App.settings, and switchTab, onPause, onResume and finish start, stop or drop the players.
 * onCreate must create the players before setupView, because setupView binds the views and then
 * calls switchTab, which plays music and updates the music buttons. Clicks go through onClick,
 * which opens other activities, dialogs or the gift window; a sent gift records its price in
 * countString, which getRemainingTime and getFeeAmount later read.
 */
package com.elvavan.cnmeach.module.auditorium;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.caltenor.view.library.PagedView;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.CheckMyMarryHomeActivity;
import com.elvavan.cnmeach.activity.MarryActivity;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.MyBalanceUtils;
import com.elvavan.cnmeach.common.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.android.media.audio.player.ALMusicPlayer;
import com.elvavan.cnmeach.common.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.common.view.gift.GiftPopWindow;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.marry.ProposeActivity;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.newpack.dialog.DialogListener;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.util.ToastManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.dalrira.BroadcastActions;
import net.dalrira.Gifts;
import net.dalrira.JieYiInfo;
import net.dalrira.MarrySendGiftInfo;
import net.dalrira.WebPageConfig;
import net.dalrira.WeddingListInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.TalreraService;

/**
 * 礼堂页面,包含婚礼和结义两个标签
 * */
public class LiTangActivity extends TitleBarActivity implements GiftPopWindow.OnSendGiftButtonClickCallback, ALPopWindowUtils.NewPopWindowCallback {


    /**
     * Passed to App.registerActivity in onCreate as the key under which this screen is registered.
     */
    private final String logTag = "LiTangActivity";
    /**
     * Anchor view for the gift pop window opened by showShareDialog; bound in registerActions.
     */
    private RelativeLayout rootLayout;
    /**
     * Animated by handleShowNewMessageAnimation when a SHOW_NEW_MESSAGE_HINT event arrives.
     */
    private ImageView newMessageHint;

    //婚礼模式相关list
    ArrayList wedItems = new ArrayList();
    /**
     * Built over wedItems itself, so handleGetLiTangRankInfo only has to append to wedItems and
     * call refresh() for new pages to appear.
     */
    private WedPageAdapter wedAdapter;
    /**
     * Its current page number is used as an index into wedItems by onClick and by
     * handleGetLiTangRankInfo, so pages and list entries must stay one-to-one.
     */
    PagedView wedPager;

    /**
     * 当前选中的婚礼
     * */
    WeddingListInfo currentMarry;
    /**
     * 初始为婚礼模式
     * */
    private int currentTab = R.id.litang_wed_tab;

    /**
     * Same role for the sworn tab: getCurrentPage() indexes jieYiItems in onClick.
     */
    PagedView jieYiPager;
    /**
     * Holds JieYiInfo entries; handleGetLiTangJieYiInfoData appends each non-empty reply here.
     */
    ArrayList jieYiItems = new ArrayList();
    private JieYiPageAdapter jieYiAdapter;
    /**
     * Set to the decimal string of the reply's int data in handleGetLiTangJieYiInfoData; it stays
     * null until that first reply, and it is also passed on to the list activity.
     */
    private String jieYiNum;
    //结义列表是否还有更多
    boolean jieYiHasMore;
    /**
     * 结义模式下头顶显示的结义人数
     * */
    private TextView jieYiCountText;
    /**
     * 婚礼背景音乐
     * */
    private ALMusicPlayer wedMusicPlayer;
    /**
     * 结义背景音乐
     * */
    private ALMusicPlayer jieYiMusicPlayer;

    //婚礼列表是否还有更多
    boolean wedHasMore;
    /**
     * Sent as the page argument of requestJieYiList; after each reply it is set to the position of
     * the last loaded item, e.g. 20 items give 19.
     */
    private int jieYiPageIndex = 0;
    /**
     * Sent as the page argument of requestWedList and updated the same way in
     * handleGetLiTangRankInfo.
     */
    private int wedPageIndex = 0;
    private final int pageSize = 20;
    /**
     * 婚礼背景音乐的开关
     * */
    private boolean wedMusicOn;
    /**
     * 结义背景音乐的开关
     * */
    private boolean jieYiMusicOn;
    /**
     * Its background shows on or off through updateWedMusicButton; clicks toggle wedMusicOn.
     */
    private ImageView wedMusicButton;
    private ImageView jieYiMusicButton;
    /**
     * 婚礼列表初次加载
     * */
    private boolean wedFirstLoad = true;
    /**
     * 结义列表初次加载
     * */
    private boolean jieYiFirstLoad = true;
    /**
     * showPayDialog compares its request code with this value (or 822) to pick the coin message
     * and the VIP fee.
     */
    private final int feeDialogCode = 602;
    private final int feeDialogCodeAlt = 601;
    /**
     * Looks up the same view that registerActions already wires to onClick.
     */
    AutoBgButton marryButton;
    /**
     * Decimal price of the last gift sent from onSendGiftButtonClickCallback; it starts at "0", so
     * getRemainingTime returns 0 and getFeeAmount passes 0 to MyBalanceUtils until a gift is sent.
     */
    private String countString = "0";
    private final int initialPage = 1;

    /**
     * Records the tab in currentTab, so that onResume later restarts the right music, then swaps
     * tab styling, visible roots and players. It loads the first page of a tab only while that
     * tab's first-load flag is still true. It ends with the update*MusicButton call, which uses
     * the player and button without null checks, so it may run only after initMusicPlayers and
     * registerActions.
     */
    private void switchTab(int id) {

        // Stored before the switch so onResume can restart the matching player.
        currentTab = id;

        switch (id) {

            case R.id.litang_wed_tab:
                showView(R.id.litang_wed_count);
                hideView(R.id.litang_jieyi_count_layout);
                // Null-checked because finish() and reloadView() set the players to null.
                if (wedMusicPlayer != null) {
                    // The wedding case reads the field, while the sworn case reads the saved
                    // setting; the music-button click keeps both equal by saving every toggle.
                    if (wedMusicOn) {
                        wedMusicPlayer.play();
                    } else {
                        wedMusicPlayer.stop();
                    }
                }
                // Only one tab's music should sound, so the other player is stopped.
                if (jieYiMusicPlayer != null) {
                    jieYiMusicPlayer.stop();
                }
                // The selected tab gets the selected background and black text, and the other tab
                // gets the plain style.
                findViewById(R.id.litang_wed_tab).setBackgroundResource(R.drawable.shape_latang_tab_selected_bg);
                findViewById(R.id.litang_jieyi_tab).setBackgroundResource(R.drawable.shape_latang_tab);
                ((TextView) findViewById(R.id.litang_wed_tab)).setTextColor(getResources().getColor(R.color.litang_black_txt));
                ((TextView) findViewById(R.id.litang_jieyi_tab)).setTextColor(getResources().getColor(R.color.money_title));
                // The wedding tab shows the wedding root and the sworn vicinity root, and hides
                // the wandering root.
                showView(R.id.wed_vicinity_root);
                hideView(R.id.litang_wandering_root);
                showView(R.id.jieYi_vicinity_rot);
                showView(R.id.wed_vicinity_root);
                hideView(R.id.litang_wandering_root);
                // wedFirstLoad becomes false only after a non-empty reply, so each switch back to
                // this tab asks again until some data arrives.
                if (wedFirstLoad) {
                    requestWedList();
                }
                // Plays or stops according to wedMusicOn once more and sets the button image to
                // match.
                updateWedMusicButton();
                break;

            // Mirror of the wedding case: it shows the sworn count, plays sworn music if that is
            // enabled and stops wedding music.
            case R.id.litang_jieyi_tab:
                hideView(R.id.litang_wed_count);
                showView(R.id.litang_jieyi_count_layout);

                // isJieYiMusicOn reads App.settings, with a default of true when nothing was
                // saved.
                if (jieYiMusicPlayer != null) {
                    if (isJieYiMusicOn()) {
                        jieYiMusicPlayer.play();
                    } else {
                        jieYiMusicPlayer.stop();
                    }
                }
                if (wedMusicPlayer != null) {
                    wedMusicPlayer.stop();
                }

                findViewById(R.id.litang_jieyi_tab).setBackgroundResource(R.drawable.shape_latang_tab_selected_bg);
                findViewById(R.id.litang_wed_tab).setBackgroundResource(R.drawable.shape_latang_tab);
                ((TextView) findViewById(R.id.litang_jieyi_tab)).setTextColor(getResources().getColor(R.color.litang_black_txt));
                ((TextView) findViewById(R.id.litang_wed_tab)).setTextColor(getResources().getColor(R.color.money_title));
                // The sworn tab hides both vicinity roots and shows the wandering root.
                hideView(R.id.wed_vicinity_root);
                showView(R.id.litang_wandering_root);
                hideView(R.id.jieYi_vicinity_rot);
                hideView(R.id.wed_vicinity_root);
                showView(R.id.litang_wandering_root);
                // As with weddings, requests repeat until the first non-empty reply clears
                // jieYiFirstLoad.
                if (jieYiFirstLoad)
                    requestJieYiList();
                updateJieYiMusicButton();
                break;
        }
    }


    /**
     * Registered in initViews and unregistered in applyConfig from onDestroy, where it is then set
     * to null.
     */
    private BroadcastReceiver broadcastReceiver = new LiTangReceiver(this);

    /**
     * Stops and drops both players. After this the null-guarded paths (switchTab, onPause,
     * onResume, finish) skip playback.
     */
    public void reloadView() {
        if (wedMusicPlayer != null) {
            wedMusicPlayer.stop();
            wedMusicPlayer = null;
        }
        if (jieYiMusicPlayer != null) {
            jieYiMusicPlayer.stop();
            jieYiMusicPlayer = null;
        }
    }

    /**
     * Registers the receiver for four actions: marriage state change, failed gift, rank change and
     * ring gift sent. onCreate calls it after setupView.
     */
    private void initViews() {

        IntentFilter intentFilter = new IntentFilter(BroadcastActions.MARRY_STATE_CHANGED);
        intentFilter.addAction(Events.NOTIFY_UI_GIVE_GIFTS_FAIL);
        intentFilter.addAction(BroadcastActions.RANK_CHANGED);
        intentFilter.addAction(BroadcastActions.RING_GIFT_SENT);

        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Called from onDestroy. unregisterReceiver throws IllegalArgumentException for a receiver
     * that is not registered; the catch prints it, and in that case the field is left non-null.
     */
    private void applyConfig() {
        try {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setTitleBarActivityContentView, because every findViewById here needs the
     * inflated layout. All listed views route clicks to this activity's onClick.
     */
    private void registerActions() {
        newMessageHint = (ImageView) findViewById(R.id.iv_new_message_hint);

        findViewById(R.id.litang_wed_tab).setOnClickListener(this);
        findViewById(R.id.litang_jieyi_tab).setOnClickListener(this);
        findViewById(R.id.rl_litang_rank).setOnClickListener(this);
        findViewById(R.id.litang_check_more).setOnClickListener(this);
        findViewById(R.id.litang_my_marry).setOnClickListener(this);
        findViewById(R.id.wed_launch_jieyi).setOnClickListener(this);
        findViewById(R.id.create_jieyi).setOnClickListener(this);
        findViewById(R.id.litang_wed_help).setOnClickListener(this);
        wedMusicButton = (ImageView) findViewById(R.id.wed_music_button);
        wedMusicButton.setOnClickListener(this);
        jieYiMusicButton = (ImageView) findViewById(R.id.jieyi_music_button);
        jieYiMusicButton.setOnClickListener(this);

        //婚礼模式的相关控制

        wedPager = (PagedView) findViewById(R.id.wed_pager);
        // The adapter receives the list object itself; it gets no copy.
        wedAdapter = new WedPageAdapter(this, wedItems);
        wedPager.setOnPageChangeListener(new WedPageChangeListener(this));
        wedPager.setAdapter(wedAdapter);
        findViewById(R.id.wed_page_next).setOnClickListener(this);
        findViewById(R.id.wed_page_prev).setOnClickListener(this);

        // Built the same way as the wedding pager, except that the adapter is set before the
        // listener.
        jieYiPager = (PagedView) findViewById(R.id.jieyi_pager);
        jieYiAdapter = new JieYiPageAdapter(this, jieYiItems);
        jieYiPager.setAdapter(jieYiAdapter);
        jieYiPager.setOnPageChangeListener(new JieYiPageChangeListener(this));
        findViewById(R.id.jieyi_page_next).setOnClickListener(this);
        findViewById(R.id.jieyi_page_prev).setOnClickListener(this);
        findViewById(R.id.jieyi_back_button).setOnClickListener(this);

        jieYiCountText = (TextView) findViewById(R.id.jieyi_count);
        // jieYiNum is still null at this point in onCreate, and the text is formatted again when
        // the first sworn reply arrives.
        jieYiCountText.setText(String.format(getString(R.string.litang_jieyi_count), jieYiNum));

        // Looks up the same view that was wired to onClick above under R.id.wed_launch_jieyi.
        marryButton = (AutoBgButton) findViewById(R.id.wed_launch_jieyi);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
    }

    /**
     * The order matters: the music flags and the players must exist before setupView, because
     * setupView calls switchTab, which plays music and updates the buttons. switchTab also starts
     * the first wedding request, since wedFirstLoad starts true.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        App.registerActivity(this, logTag);

        // Loads the saved toggles (default true) into the fields that the click handler flips.
        wedMusicOn = isWedMusicOn();
        jieYiMusicOn = isJieYiMusicOn();

        initMusicPlayers();

        // Inflates the layout, binds views and selects the initial wedding tab.
        setupView(null);
        initViews();
        initData();
        enableSldFinish(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the broadcast receiver after the superclass teardown.
        applyConfig();
    }

    /**
     * 发送赠送礼物的广播
     */
    @Override
    public void onSendGiftButtonClickCallback(Gifts giftInfo, boolean seeding, boolean isInviteVoice) {
        // Only acts while App.isSendDataEnable() is true. The broadcast carries the gift id, the
        // receiver JID from App.marryGiftReceiverJid, the seeding flag as "notice", "-1" as
        // intimate and the current wedding's id. currentMarry is set by the wed_launch_jieyi click
        // before showShareDialog opens the gift window.
        if (App.isSendDataEnable()) {
            Intent intent = new Intent();
            intent.setAction(Events.ACTION_REQUEST_GIVE_MARRY_GIFT_TO_USER);
            intent.putExtra("id", giftInfo.getId());
            intent.putExtra("jid", App.marryGiftReceiverJid);
            intent.putExtra("notice", seeding);
            intent.putExtra("intimate", "-1");
            intent.putExtra("marryId", currentMarry.marryId);

            // Uses the price for App.myVcard if it parses as an int, otherwise the general price.
            // If that also fails to parse, the NumberFormatException leaves this method before the
            // broadcast is sent.
            int hang = 0;

            try {
                hang = Integer.parseInt(giftInfo.getPriceOf(App.myVcard));
            } catch (NumberFormatException e) {
                hang = Integer.parseInt(giftInfo.getPrice());
            }

            // For example, a price of 520 stores "520", which getRemainingTime and getFeeAmount
            // parse later.
            countString = "" + hang;

            this.sendBroadcast(intent);
            // Cleared only after the broadcast has been sent.
            App.isChooiceMarryGiftTo = false;
        }
    }

    /**
     * Shown when the user is neither spouse and currentMarry.isEnter() is false; button clicks go
     * to dialogListener.
     */
    private void showRequestDialog() {
        String requestNow = getString(R.string.litang_tip_request_now);
        com.elvavan.cnmeach.util.ConfirmDialog dialog = new com.elvavan.cnmeach.util.ConfirmDialog(this, false, true, getString(R.string.litang_timeout_tip), requestNow);

        dialog.setConfirmText(getString(R.string.litang_tip_apply_success));
        dialog.setListener(dialogListener);
        dialog.show();

    }

    /**
     * Sends wedPageIndex as the page and "20" as the size. The progress shown here is dismissed by
     * handleGetLiTangRankInfo when the reply arrives.
     */
    final void requestWedList() {
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            if (TalreraService.adapter != null) {
                TalreraService.adapter.xmppWeddingRankList("" + wedPageIndex, "20");
            }
        }
    }

    /**
     * Builds a two-entry recipient list (husband first, then wife) from the wedding record, loads
     * the marriage gift list from App.dbUtil and opens the gift window on rootLayout with this
     * activity as both callbacks, so a chosen gift returns through onSendGiftButtonClickCallback.
     */
    private void showShareDialog(WeddingListInfo record) {
        ArrayList<Gifts> k = App.dbUtil.loadCurGiftsListByMarry();
        ArrayList<MarrySendGiftInfo> till = new ArrayList<MarrySendGiftInfo>();
        MarrySendGiftInfo male = new MarrySendGiftInfo();
        male.setUserAvatar(record.husAvatar);
        male.setUserJid(record.husJid);
        male.setUserNick(record.husNick);
        MarrySendGiftInfo female = new MarrySendGiftInfo();
        female.setUserAvatar(record.wifeAvatar);
        female.setUserJid(record.wifeJid);
        female.setUserNick(record.wifeNick);
        till.clear();
        till.add(male);
        till.add(female);
        String title = getString(R.string.str_send_love_letter_success);
        ShowGiftPopWindowsUtil.getInstance().sendMarryGift(App.ctx, rootLayout, k, 0, this, "LiTangActivity", this, false, till, title);
    }

    /**
     * Formats the time-left message with getRemainingTime. App.isUseNewDialog picks the dialog
     * style: the older dialog gets separate confirm and cancel listeners, while the newer one gets
     * only a confirm listener.
     */
    final void showTimeLeftDialog() {
        String messageFmt = getResources().getString(R.string.mysetting_timeleft_message);
        String message = String.format(messageFmt, getRemainingTime());

        if (!App.isUseNewDialog) {

            com.elvavan.cnmeach.util.ConfirmDialog dialog = new com.elvavan.cnmeach.util.ConfirmDialog(this, false, false, getResources().getString(R.string.mysetting_timeleft_title),
                    message);
            dialog.setConfirmText(getString(R.string.mysetting_string_vip_100));
            dialog.setIcon(R.drawable.ic_dialog_nvip);
            dialog.setOnPositiveClickListener(new FeeConfirmListener(this, dialog));
            dialog.setOnNegativeClickListener(new FeeCancelListener(this, dialog));
            dialog.show();

        } else {
            ConfirmDialog dialog = ConfirmDialog.createConfirm(this, false);
            dialog.setTitleText(getString(R.string.mysetting_timeleft_title));
            dialog.setContent(message);
            dialog.setConfirmListener(new ShareClickListener(this, dialog));
            dialog.showDialog();
        }

    }

    /**
     * Like requestWedList, but it checks App.isNetAviable instead of the send flag and always asks
     * for page "0".
     */
    final void requestRankData() {
        if (App.isNetAviable()) {
            showLoadingProgress();
            if (TalreraService.adapter != null) {
                TalreraService.adapter.xmppWeddingRankList("0", "20");
            }
        }
    }

    /**
     * Needs currentMarry to be set; the husband's nickname is URI-decoded before it is put into
     * the message.
     */
    final void showConfirmDialog() {
        String messageFmt = getString(R.string.litang_tip_contact_marryie);
        String message = String.format(messageFmt, Uri.decode(currentMarry.husNick));

        ConfirmDialog confirmDialog = ConfirmDialog.createConfirm(this, false);
        confirmDialog.setTitleText(getString(R.string.litang_tip_apply_success));
        confirmDialog.setContent(message);
        confirmDialog.showDialog();
    }

    private void checkPartnerJid(String jid) {
        if (!StringUtils.isEmpty(jid)) {

            if (App.myVcard.getJid().equals(jid)) {
                return;
            }


        }
    }


    /**
     * Calls the superclass first, then animates the hint image only for SHOW_NEW_MESSAGE_HINT
     * events.
     */
    @Override
    public void handleShowNewMessageAnimation(ALXmppEvent arg0) {
        super.handleShowNewMessageAnimation(arg0);

        if (arg0.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
            DataUtils.setNewMessageHintAnim(this, newMessageHint);
        }
    }

    /**
     * Nothing needs to happen when the gift window closes.
     */
    @Override
    public void onPopWindowClosed() {

    }

    /**
     * Runs the superclass handler first, then dispatches on the clicked view's id; ids not listed
     * do nothing here.
     */
    @Override
    public void onClick(View arg0) {
        super.onClick(arg0);

        int id = arg0.getId();

        switch (id) {

            case R.id.litang_wed_tab:
            case R.id.litang_jieyi_tab:
                switchTab(id);
                break;
            case R.id.rl_litang_rank:
                Intent intent = new Intent(this, WedRankListActivity.class);
                this.startMyActivity(intent);
                break;
            case R.id.litang_wed_help_title:
            case R.id.litang_wed_help_icon:
                intent = new Intent(this, WebViewActivity.class);
                WebPageConfig config = new WebPageConfig();
                config.setUrl("http://m.litang.example/setting/play/children/jiehun");
                intent.putExtra("config", config);

                this.startMyActivity(intent);
                break;
            // Opens the help page in WebViewActivity, passing a WebPageConfig that carries its URL
            // under the "config" extra.
            case R.id.litang_wed_help: {
                Intent webIntent = new Intent(this, WebViewActivity.class);
                WebPageConfig webConfig = new WebPageConfig();
                webConfig.setUrl("http://m.litang.example/setting/play/children/jiehun");
                webIntent.putExtra("config", webConfig);

                this.startMyActivity(webIntent);
                break;
            }
            case R.id.litang_check_more:
                //查看更多结义
                Intent i = new Intent(this, TaoYuanJieYiListActivity.class);
                // Passes the total sworn count; it is null if no sworn reply has arrived yet.
                i.putExtra("jieYiNum", jieYiNum);
                this.startMyActivity(i);
                break;
            // Flips the flag, saves it with commit(), then updateWedMusicButton starts or stops
            // playback and swaps the icon.
            case R.id.wed_music_button:
                wedMusicOn = !wedMusicOn;
                saveWedMusicOn(wedMusicOn);
                updateWedMusicButton();
                break;
            case R.id.jieyi_music_button:
                jieYiMusicOn = !jieYiMusicOn;
                saveJieYiMusicOn(jieYiMusicOn);
                updateJieYiMusicButton();
                break;

            case R.id.wed_page_prev:
                wedPager.smoothScrollToPrevious();
                break;
            // Fetches more only when the pager reports the last loaded index and the server said
            // there is more, e.g. 20 items and page 19.
            case R.id.wed_page_next:
                wedPager.smoothScrollToNext();
                if (wedPager.getCurrentPage() == (wedItems.size() - 1) && wedHasMore) {
                    requestWedList();
                }
                break;
            case R.id.jieyi_page_prev:
                jieYiPager.smoothScrollToPrevious();
                break;
            // Same paging rule for the sworn list, using jieYiHasMore.
            case R.id.jieyi_page_next:
                jieYiPager.smoothScrollToNext();
                if (jieYiPager.getCurrentPage() == (jieYiItems.size() - 1) && jieYiHasMore) {
                    requestJieYiList();
                }
                break;
            case R.id.wed_launch_jieyi:
                //直接订婚相关按钮
                if (wedItems == null || wedItems.size() <= 0) {
                    return;
                }
                // Takes the wedding under the pager's current page. Status 5 opens the gift window
                // instead of entering the wedding.
                currentMarry = (WeddingListInfo) wedItems.get(wedPager.getCurrentPage());

                if (currentMarry.status == 5) {
                    showShareDialog(currentMarry);
                    return;
                }

                Intent marryI = new Intent();

                // Either spouse goes straight into MarryActivity, with the husband's JID as "jid"
                // and the wife's as "other".
                if (currentMarry.husJid.equals(App.myVcard.getJid()) || currentMarry.wifeJid.equals(App.myVcard.getJid())) {

                    marryI.setClass(LiTangActivity.this, MarryActivity.class);

                    marryI.putExtra("jid", currentMarry.husJid);
                    marryI.putExtra("other", currentMarry.wifeJid);

                    startMyActivity(marryI);

                    return;
                }

                // Other users enter only if the record allows it; otherwise they get the request
                // dialog.
                if (currentMarry.isEnter()) {

                    marryI.setClass(LiTangActivity.this, MarryActivity.class);

                    marryI.putExtra("jid", currentMarry.husJid);
                    marryI.putExtra("other", currentMarry.wifeJid);

                    startMyActivity(marryI);
                } else {
                    showRequestDialog();
                }
                break;
            case R.id.litang_my_marry:
                // Routes by the logged-in user's marriage status.
                handleMarryStatus(App.myVcard);
                break;
            case R.id.create_jieyi:
                //查看结义详情
                if (jieYiItems == null || jieYiItems.size() <= 0) {
                    return;
                }
                // "isMyPage" is true only when the user's intimate relation has a non-empty id
                // equal to this record's jieyiId.
                JieYiInfo record = (JieYiInfo) jieYiItems.get(jieYiPager.getCurrentPage());
                Intent jieyiIntent = new Intent(this, SwornDetailsActivity.class);
                jieyiIntent.putExtra("swornId", record.jieyiId);
                boolean myPage = false;
                //是否为自己的结义
                if (App.myVcard.getRelation().getIntimate() != null && !TextUtils.isEmpty(App.myVcard.getRelation().getIntimate().getId()) && record.jieyiId.equals(App.myVcard.getRelation().getIntimate().getId())) {
                    myPage = true;
                }
                jieyiIntent.putExtra("isMyPage", myPage);
                this.startMyActivity(jieyiIntent);
                break;
            case R.id.jieyi_back_button:
                //告知TAB返回到内容
                ALXmppEvent response = new ALXmppEvent(ALXmppEventType.SHOW_NEI_PAGER);
                // Posts SHOW_NEI_PAGER on the EventBus so the hosting tab returns to its content,
                // then closes this screen.
                EventBus.getDefault().post(response);
                this.finish();
                break;
        }
    }

    /**
     * Returns without action for a null user or relation. Status 0 or 3 shows a not-engaged toast;
     * 1 opens the proposal; 2 opens it only when this user is the applicant, otherwise the
     * partner-busy dialog; 4 or 6 opens MarryActivity; 5 opens the marriage home with the marryId;
     * any other value does nothing.
     */
    private void handleMarryStatus(User g) {

        if (g == null || g.getRelation() == null) {
            return;
        }

        switch (g.getRelation().getMarStatus()) {
            case 0:
            case 3:
                ToastManager.getInstance().show(getString(R.string.litang_not_engaged));
                break;
            case 1:
                openProposeActivity();
                break;
            case 2:
                // The two propose helpers read App.myVcard rather than g; onClick passes
                // App.myVcard, so both refer to the same user.
                if (g.getRelation().getApplicant().equals(g.getJid())) {
                    openProposeActivity();
                } else {
                    showPartnerBusyDialog();
                }
                break;
            case 4:
            case 6:
                openMarryActivity();
                break;
            case 5:
                //查看我的结婚信息
                Intent intent = new Intent(LiTangActivity.this, CheckMyMarryHomeActivity.class);
                intent.putExtra("marryId", g.getRelation().getMarryId());
                this.startMyActivity(intent);
                break;
        }

    }

    /**
     * The content view must be set before registerActions looks up views, and registerActions must
     * run before switchTab, which uses the music buttons and pagers.
     */
    @Override
    protected void setupView(View arg0) {
        super.setupView(arg0);
        // Sets the slide config to NON, turns off the image left button and hides the title bar,
        // so the layout supplies its own controls.
        setSligConfig(SligConfig.NON);
        leftUseImageButton(false);
        setTitleBarActivityContentView(R.layout.activity_litang);
        hideTitleBar();

        registerActions();
        switchTab(currentTab);
    }

    public void onInitData() {

    }

    protected void initData() {
    }

    /**
     * Both players loop, so a tab's music keeps going until switchTab, onPause or finish stops it.
     */
    private void initMusicPlayers() {
        wedMusicPlayer = new ALMusicPlayer(this, R.raw.litang_wed_music, null);
        wedMusicPlayer.setLooping(true);
        jieYiMusicPlayer = new ALMusicPlayer(this, R.raw.litang_jieyi_music, null);
        jieYiMusicPlayer.setLooping(true);

    }

    /**
     * Default true, so music is on until the user turns it off.
     */
    private boolean isWedMusicOn() {
        return App.settings.getBoolean("litang_wed_music", true);
    }

    private boolean isJieYiMusicOn() {
        return App.settings.getBoolean("litang_jieyi_music", true);
    }

    /**
     * 保存用户设定的婚礼背景音乐的状态
     *
     * @param open
     */
    private void saveWedMusicOn(boolean open) {
        // commit() writes synchronously, so onResume's later read of the setting sees the new
        // value.
        App.settings.edit().putBoolean("litang_wed_music", open).commit();
    }

    /**
     * 保存用户设定的结义背景音乐的状态
     *
     * @param open
     */
    private void saveJieYiMusicOn(boolean open) {
        App.settings.edit().putBoolean("litang_jieyi_music", open).commit();
    }

    /**
     * No null check: calling this after finish() or reloadView() has dropped the player throws
     * NullPointerException.
     */
    private void updateWedMusicButton() {
        if (wedMusicOn) {
            wedMusicPlayer.play();
            wedMusicButton.setBackgroundResource(R.drawable.litang_music_on_button);
        } else {
            wedMusicPlayer.stop();
            wedMusicButton.setBackgroundResource(R.drawable.litang_music_off_button);
        }
    }

    private void updateJieYiMusicButton() {
        if (jieYiMusicOn) {
            jieYiMusicPlayer.play();
            jieYiMusicButton.setBackgroundResource(R.drawable.litang_music_on_button);
        } else {
            jieYiMusicPlayer.stop();
            jieYiMusicButton.setBackgroundResource(R.drawable.litang_music_off_button);
        }
    }


    /**
     * 名字超过4个字时只保留前3个字并加上省略号,空名字返回一个空格
     *
     * @param name
     * @return
     */
    private String fileNameOf(String name) {

        String transName = name;

        if (!TextUtils.isEmpty(transName)) {
            // Examples: "abcde" becomes "abc...", while "abcd" is returned unchanged.
            if (transName.length() > 4) {
                transName = transName.substring(0, 3) + "...";
            }
        } else {
            transName = " ";
        }

        return transName;

    }

    /**
     * Both players are stopped whichever tab is showing; onResume restarts only the current tab's
     * music.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (wedMusicPlayer != null) {
            wedMusicPlayer.stop();
        }
        if (jieYiMusicPlayer != null) {
            jieYiMusicPlayer.stop();
        }
    }

    // 恢复播放
    @Override
    protected void onResume() {
        // Each resume replaces the wedding pager listener set in registerActions with a
        // ResumePageChangeListener, then plays or stops the current tab's music according to the
        // saved setting.
        super.onResume();
        wedPager.setOnPageChangeListener(new ResumePageChangeListener(this));
        switch (currentTab) {
            case R.id.litang_wed_tab:
                if (wedMusicPlayer != null) {
                    if (isWedMusicOn())
                        wedMusicPlayer.play();
                    else
                        wedMusicPlayer.stop();
                }
                break;
            // Any value other than the wedding tab id is handled as the sworn tab.
            case R.id.litang_jieyi_tab:
            default:
                if (jieYiMusicPlayer != null) {
                    if (isJieYiMusicOn())
                        jieYiMusicPlayer.play();
                    else
                        jieYiMusicPlayer.stop();
                }
                break;
        }
    }

    // 释放播放
    @Override
    public void finish() {

        // The players are stopped and set to null after super.finish(), so later lifecycle calls
        // skip them through their null checks.
        super.finish();
        if (wedMusicPlayer != null) {
            wedMusicPlayer.stop();
            wedMusicPlayer = null;
        }
        if (jieYiMusicPlayer != null) {
            jieYiMusicPlayer.stop();
            jieYiMusicPlayer = null;
        }

    }

    @Override
    protected void onStart() {

        super.onStart();
    }


    /***
     * 显示对方比较忙
     */
    private void showPartnerBusyDialog() {

        // Shows a hint dialog whose only active button is cancel, handled by JieYiAlertListener;
        // the confirm text is set to empty.
        String message = getString(R.string.litang_partner_busy);

        com.elvavan.cnmeach.util.ConfirmDialog dialog = new com.elvavan.cnmeach.util.ConfirmDialog(this, false, false,
                getString(R.string.string_hint), message);

        dialog.setLeftButtonText(getString(R.string.cancel));

        dialog.setOnNegativeClickListener(new JieYiAlertListener(this, dialog));
        dialog.setConfirmText("");

        dialog.show();
    }

    //直接启动求婚页
    private void openProposeActivity() {

        // "jid" is the applicant. "marJid" is the lover when this user is the applicant, and this
        // user otherwise; for example, when B receives A's proposal, jid is A and marJid is B.
        Intent intent = null;

        intent = new Intent(LiTangActivity.this, ProposeActivity.class);
        intent.putExtra("jid", App.myVcard.getRelation().getApplicant());

        if (App.myVcard.getJid().equals(App.myVcard.getRelation().getApplicant())) {
            intent.putExtra("marJid", App.myVcard.getRelation().getLoverJid());
        } else {
            intent.putExtra("marJid", App.myVcard.getJid());
        }

        startMyActivity(intent);
    }

    /**
     * Same pairing as openProposeActivity, but the partner goes in the "other" extra for
     * MarryActivity.
     */
    private void openMarryActivity() {

        Intent intent = null;

        intent = new Intent(LiTangActivity.this, MarryActivity.class);

        intent.putExtra("jid", App.myVcard.getRelation().getApplicant());


        if (App.myVcard.getJid().equals(App.myVcard.getRelation().getApplicant())) {
            intent.putExtra("other", App.myVcard.getRelation().getLoverJid());
        } else {
            intent.putExtra("other", App.myVcard.getJid());
        }

        startMyActivity(intent);
    }

    /**
     * Scans from the last character to the first and returns false at the first code outside 48 to
     * 57, so signs, spaces and decimal points fail. An empty string returns true, which is why
     * callers check the length first.
     */
    private boolean isNumeric(String str) {
        for (int i = str.length(); --i >= 0; ) {
            int chr = str.charAt(i);
            if (chr < 48 || chr > 57)
                return false;
        }
        return true;
    }

    /**
     * A non-numeric countString gives 0. Otherwise the price is parsed as an int, and
     * jieYiBaseValue is subtracted whenever it is neither 0 nor the unset value -1.
     */
    public int getRemainingTime() {
        // Example: countString "520" with jieYiBaseValue -1 gives 520; with jieYiBaseValue 100 it
        // gives 420. The compound subtraction narrows the long result back to int.
        int value = 0;
        if (countString != null && countString.length() > 0) {
            if (!isNumeric(countString)) {
                return value;
            }
            // A digit string beyond int range still throws NumberFormatException here.
            value = Integer.parseInt(countString);

            if (jieYiBaseValue != 0 && jieYiBaseValue != -1) {
                value -= jieYiBaseValue;
            }
        }
        return value;
    }

    /**
     * Returns 0 for null, empty or non-digit text. Otherwise it parses the price and asks
     * MyBalanceUtils for the gold difference (not VIP) or the jindou difference (VIP), returning
     * the absolute value, so a negative difference comes back positive.
     */
    public long getFeeAmount(boolean isVIP) {
        long value = 0L;
        if (countString != null && countString.length() > 0) {
            if (!isNumeric(countString)) {
                return Math.abs(value);
            }
            int feeLevel = Integer.parseInt(countString);
            if (!isVIP) {
                value = MyBalanceUtils.myGoldDiference(feeLevel);
            } else {
                value = MyBalanceUtils.myJindouDiference(feeLevel);
            }
        }
        return Math.abs(value);
    }

    /**
     * Sends jieYiPageIndex as the page and "20" as the size; the reply lands in
     * handleGetLiTangJieYiInfoData.
     */
    final void requestJieYiList() {
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            if (TalreraService.adapter != null) {
                TalreraService.adapter.xmppGetLiTangJieYiInfo("" + jieYiPageIndex, "20");
            }
        }
    }

    /**
     * Created with the instance, so showRequestDialog can attach it at any time.
     */
    private DialogListener dialogListener = new DialogClickListener(this);

    /**
     * 婚礼列表数据返回
     */
    @Override
    public void handleGetLiTangRankInfo(ALXmppEvent notice) {
        // The progress is dismissed for every response code, but only code 0 changes state. An
        // empty first reply returns early, so wedFirstLoad stays true and the next switch to the
        // wedding tab asks again.
        super.handleGetLiTangRankInfo(notice);
        dismissLoadingProgress();
        switch (notice.getResponseCode()) {

            case 0:
                ArrayList<WeddingListInfo> records = (ArrayList<WeddingListInfo>) notice.getData();
                // getBoolean carries the server's has-more flag, which the next-page click checks.
                wedHasMore = notice.getBoolean();

                if (wedFirstLoad && (records == null || records.size() <= 0)) {
                    return;
                }

                wedFirstLoad = false;

                wedItems.addAll(records);
                if (wedAdapter != null) {
                    wedAdapter.refresh();
                }

                // For example, a list of 20 items sets the index to 19 for the next request.
                wedPageIndex = wedItems.size() - 1;
                showView(R.id.litang_wed_count);
                // Posts what=1 with the wedding under the current page to the handler.
                Message message = new Message();
                message.obj = wedItems.get(wedPager.getCurrentPage());
                message.what = 1;
                handler.sendMessage(message);

                break;

            default:
                break;
        }
    }

    /**
     * A ProposeHandler built with this activity; it receives the what=1 message posted after each
     * wedding reply.
     */
    Handler  handler = new ProposeHandler(this);
    /**
     * 结义列表数据返回
     */
    @Override
    public void handleGetLiTangJieYiInfoData(ALXmppEvent notice) {

        // Same flow as the wedding reply: the total count arrives as int data and the has-more
        // flag as the boolean; an empty first reply leaves jieYiFirstLoad true.
        super.handleGetLiTangJieYiInfoData(notice);
        dismissLoadingProgress();
        switch (notice.getResponseCode()) {
            case 0:

                jieYiNum = "" + notice.getIntData();
                jieYiHasMore = notice.getBoolean();

                ArrayList<JieYiInfo> records = (ArrayList<JieYiInfo>) notice.getData();

                if (jieYiFirstLoad && (records == null || records.size() <= 0)) {
                    return;
                }

                jieYiFirstLoad = false;

                jieYiItems.addAll(records);
                if (jieYiAdapter != null) {
                    jieYiAdapter.refresh();
                }
                // Then the header count is formatted again with the new jieYiNum.
                jieYiPageIndex = jieYiItems.size() - 1;
                jieYiCountText.setText(String.format(getString(R.string.litang_jieyi_count), jieYiNum));
                break;
            default:
                break;
        }
    }

    /**
     * Request codes equal to feeDialogCode or 822 switch the message to the coin text and price it
     * with the VIP rule in getFeeAmount; any other code uses the time-left text and the non-VIP
     * rule. The dialog style follows App.isUseNewDialog, as in showTimeLeftDialog.
     */
    private void showPayDialog(int requestCode) {
        String messageFmt = getResources().getString(R.string.mysetting_timeleft_message);
        boolean isVIP = false;
        if (requestCode == feeDialogCode || requestCode == 822) {
            messageFmt = getResources().getString(R.string.litang_jieyi_coin_left);
            isVIP = true;
        }
        String message = String.format(messageFmt, getFeeAmount(isVIP));

        if (!App.isUseNewDialog) {

            com.elvavan.cnmeach.util.ConfirmDialog dialog = new com.elvavan.cnmeach.util.ConfirmDialog(this, false, false, getResources().getString(R.string.mysetting_timeleft_title),
                    message);
            dialog.setConfirmText(getString(R.string.mysetting_string_vip_100));
            dialog.setIcon(R.drawable.ic_dialog_nvip);
            dialog.setOnPositiveClickListener(new PayConfirmListener(this, dialog));
            dialog.setOnNegativeClickListener(new PayCancelListener(this, dialog));
            dialog.show();

        } else {
            ConfirmDialog payDialog = ConfirmDialog.createConfirm(this, false);
            payDialog.setContent(message);
            payDialog.setTitleText(getString(R.string.mysetting_timeleft_title));
            payDialog.setConfirmListener(new PayDialogListener(this, payDialog));
            payDialog.showDialog();
        }
    }


    /**
     * Both start at -1, and getRemainingTime skips the subtraction when the value is 0 or -1.
     */
    long jieYiBaseValue = -1;
    long wedBaseValue = -1;

}
