package com.elvavan.cnmeach.branch.activity;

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
import com.elvavan.cnmeach.activity.ProposeActivity;
import com.elvavan.cnmeach.activity.SwornDetailsActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.WebViewActivity;
import com.elvavan.cnmeach.newpack.activity.mode.TitleBarMode;
import com.elvavan.cnmeach.newpack.listener.DialogListener;
import com.elvavan.cnmeach.newpack.util.BetValidator;
import com.elvavan.cnmeach.newpack.util.GiftPopupManager;
import com.elvavan.cnmeach.newpack.util.NewMessageHint;
import com.elvavan.cnmeach.newpack.util.alutils.res.ColorUtil;
import com.elvavan.cnmeach.newpack.util.callback.HonorDataListener;
import com.elvavan.cnmeach.newpack.util.media.audio.player.core.AudioPlayer;
import com.elvavan.cnmeach.newpack.view.callback.MoneyChangeListener;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.util.CustomDialog;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.ToastManager;

import event.dispatch.core.EventDispatcher;

import java.util.ArrayList;

import net.dalrira.BroadcastActions;
import net.dalrira.GiftInfo;
import net.dalrira.GiftItem;
import net.dalrira.MarryRecord;
import net.dalrira.SwornRecord;
import net.dalrira.UserInfo;
import net.dalrira.WebConfig;
import net.calnovan.EventType;
import net.calnovan.TalreraService;
import net.calnovan.NetResponse;

/**
 * 礼堂页面,包含婚礼和结义两个标签
 * */
public class LiTangActivity extends TitleBarActivity implements HonorDataListener, MoneyChangeListener {


    private final String logTag = "LiTangActivity";
    private RelativeLayout rootLayout;
    private ImageView newMessageHint;

    //婚礼模式相关list
    ArrayList wedItems = new ArrayList();
    private WedPageAdapter wedAdapter;
    PagedView wedPager;

    /**
     * 当前选中的婚礼
     * */
    MarryRecord currentMarry;
    /**
     * 初始为婚礼模式
     * */
    private int currentTab = R.id.litang_wed_tab;

    PagedView jieYiPager;
    ArrayList jieYiItems = new ArrayList();
    private JieYiPageAdapter jieYiAdapter;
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
    private AudioPlayer wedMusicPlayer;
    /**
     * 结义背景音乐
     * */
    private AudioPlayer jieYiMusicPlayer;

    //婚礼列表是否还有更多
    boolean wedHasMore;
    private int jieYiPageIndex = 0;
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
     * showPayDialog treats this code, like 822, as the coin fee case.
     */
    private final int feeDialogCode = 602;
    private final int feeDialogCodeAlt = 601;
    AutoBgButton marryButton;
    private String countString = "0";
    private final int initialPage = 1;

    /**
     * The tab id is stored first so that onResume knows which track to resume. Each branch starts
     * its own track only if its switch is on and stops the other track, so at most one of the two
     * plays.
     */
    private void switchTab(int id) {

        currentTab = id;

        switch (id) {

            case R.id.litang_wed_tab:
                showView(R.id.litang_wed_count);
                hideView(2131167551);
                // The wedding branch reads the cached switch and the sworn branch reads
                // preferences. The two stay the same because a toggle saves at once.
                if (wedMusicPlayer != null) {
                    if (wedMusicOn) {
                        wedMusicPlayer.play();
                    } else {
                        wedMusicPlayer.stop();
                    }
                }
                if (jieYiMusicPlayer != null) {
                    jieYiMusicPlayer.stop();
                }
                setViewBackground(R.id.litang_wed_tab, R.drawable.shape_latang_tab_selected_bg);
                setViewBackground(R.id.litang_jieyi_tab, R.drawable.shape_latang_tab);
                ((TextView) findViewById(R.id.litang_wed_tab)).setTextColor(ColorUtil.getColor(this, R.color.litang_black_txt));
                ((TextView) findViewById(R.id.litang_jieyi_tab)).setTextColor(ColorUtil.getColor(this, R.color.money_title));
                showView(R.id.wed_vicinity_root);
                hideView(R.id.litang_wandering_root);
                showView(R.id.jieYi_vicinity_rot);
                showView(R.id.wed_vicinity_root);
                hideView(R.id.litang_wandering_root);
                // wedFirstLoad stays true until a non-empty result arrives, so each return to this
                // tab asks again while the list is still empty.
                if (wedFirstLoad) {
                    requestWedList();
                }
                updateWedMusicButton();
                break;

            case R.id.litang_jieyi_tab:
                hideView(R.id.litang_wed_count);
                showView(2131167551);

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

                setViewBackground(R.id.litang_jieyi_tab, 2130841809);
                setViewBackground(R.id.litang_wed_tab, 2130840405);
                ((TextView) findViewById(R.id.litang_jieyi_tab)).setTextColor(ColorUtil.getColor(this, R.color.litang_black_txt));
                ((TextView) findViewById(R.id.litang_wed_tab)).setTextColor(ColorUtil.getColor(this, R.color.money_title));
                hideView(R.id.wed_vicinity_root);
                showView(R.id.litang_wandering_root);
                hideView(R.id.jieYi_vicinity_rot);
                hideView(R.id.wed_vicinity_root);
                showView(R.id.litang_wandering_root);
                if (jieYiFirstLoad)
                    requestJieYiList();
                updateJieYiMusicButton();
                break;
        }
    }


    private BroadcastReceiver broadcastReceiver = new LiTangReceiver(this);

    /**
     * Both players are stopped and dropped. They are created only in onCreate, so the null-checked
     * calls afterwards do not play anything.
     */
    @Override
    public void reloadView() {
        super.reloadView();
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
     * The receiver listens for four actions, and applyConfig must unregister it again.
     */
    private void initViews() {

        IntentFilter intentFilter = new IntentFilter(BroadcastActions.MARRY_STATE_CHANGED);
        intentFilter.addAction(BroadcastActions.GIFT_SEND_RESULT);
        intentFilter.addAction(BroadcastActions.RANK_CHANGED);
        intentFilter.addAction(BroadcastActions.RING_GIFT_SENT);

        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * An exception here is caught because unregistering a receiver that is not registered throws.
     * The field is nulled only after a successful unregister.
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
     * Both pagers wrap the same list objects that the result callbacks append to, so addAll
     * followed by refresh shows the new items.
     */
    private void registerActions() {
        newMessageHint = (ImageView) findViewById(R.id.iv_new_message_hint);

        findViewById(R.id.litang_wed_tab).setOnClickListener(this);
        findViewById(R.id.litang_jieyi_tab).setOnClickListener(this);
        findViewById(R.id.rl_litang_rank).setOnClickListener(this);
        findViewById(R.id.litang_check_more).setOnClickListener(this);
        findViewById(2131167576).setOnClickListener(this);
        findViewById(R.id.wed_launch_jieyi).setOnClickListener(this);
        findViewById(R.id.create_jieyi).setOnClickListener(this);
        findViewById(2131167555).setOnClickListener(this);
        wedMusicButton = (ImageView) findViewById(R.id.wed_music_button);
        wedMusicButton.setOnClickListener(this);
        jieYiMusicButton = (ImageView) findViewById(R.id.jieyi_music_button);
        jieYiMusicButton.setOnClickListener(this);

        //婚礼模式的相关控制

        wedPager = (PagedView) findViewById(R.id.wed_pager);
        wedAdapter = new WedPageAdapter(this, wedItems);
        wedPager.setOnPageChangeListener(new WedPageChangeListener(this));
        wedPager.setAdapter(wedAdapter);
        findViewById(R.id.wed_page_next).setOnClickListener(this);
        findViewById(R.id.wed_page_prev).setOnClickListener(this);

        jieYiPager = (PagedView) findViewById(R.id.jieyi_pager);
        jieYiAdapter = new JieYiPageAdapter(this, jieYiItems);
        jieYiPager.setAdapter(jieYiAdapter);
        jieYiPager.setOnPageChangeListener(new JieYiPageChangeListener(this));
        findViewById(R.id.jieyi_page_next).setOnClickListener(this);
        findViewById(R.id.jieyi_page_prev).setOnClickListener(this);
        findViewById(R.id.jieyi_back_button).setOnClickListener(this);

        jieYiCountText = (TextView) findViewById(R.id.jieyi_count);
        // jieYiNum is not set yet at this point. The text is rewritten when the sworn list result
        // arrives.
        jieYiCountText.setText(String.format(getString(R.string.litang_jieyi_count), jieYiNum));

        marryButton = (AutoBgButton) findViewById(R.id.wed_launch_jieyi);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
    }

    /**
     * Order matters here: the music switches and players must exist before onInitContent, because
     * it calls switchTab, which plays or stops the players and sets the music buttons. initViews
     * then registers the receiver, which applyConfig removes in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        App.registerActivity(this, logTag);

        // Both switches default to on when they were never saved.
        wedMusicOn = isWedMusicOn();
        jieYiMusicOn = isJieYiMusicOn();

        initMusicPlayers();

        onInitContent(null);
        initViews();
        initData();
        setSlidable(false);
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
        applyConfig();
    }

    /**
     * 发送赠送礼物的广播
     */
    @Override
    public void sendInviteBroadcast(GiftInfo giftInfo, boolean seeding, boolean isInviteVoice) {
        if (App.isLoggedIn()) {
            Intent intent = new Intent();
            intent.setAction(BroadcastActions.SEND_GIFT);
            intent.putExtra("id", giftInfo.getId());
            intent.putExtra("jid", App.myJid);
            intent.putExtra("notice", seeding);
            intent.putExtra("intimate", "-1");
            intent.putExtra("marryId", currentMarry.marryId);

            int hang = 0;

            try {
                hang = Integer.parseInt(giftInfo.getPrice(App.currentUser));
            } catch (NumberFormatException e) {
                hang = Integer.parseInt(giftInfo.getDefaultPrice());
            }

            // countString holds the last gift price as text, for example "520". getRemainingTime
            // and getFeeAmount read it later.
            countString = "" + hang;

            this.sendBroadcast(intent);
            App.giftSending = false;
        }
    }

    private void showRequestDialog() {
        String requestNow = getString(R.string.litang_tip_request_now);
        ConfirmDialog dialog = ConfirmDialog.create(this, false);

        dialog.setTitle(getString(R.string.litang_timeout_tip));
        dialog.setMessage(requestNow);
        dialog.setButtonText(getString(R.string.litang_tip_apply_success));
        dialog.setListener(dialogListener);
        dialog.show();

    }

    /**
     * The offset is sent as text, with a fixed page size of 20.
     */
    final void requestWedList() {
        if (App.isLoggedIn()) {
            showLoading();
            if (TalreraService.instance != null) {
                TalreraService.instance.requestWedList("" + wedPageIndex, "20");
            }
        }
    }

    /**
     * The share popup gets the cached gift list and two recipients, the male first and the female
     * second.
     */
    private void showShareDialog(MarryRecord record) {
        ArrayList k = App.giftCache.getGiftList();
        ArrayList<GiftItem> till = new ArrayList<GiftItem>();
        GiftItem male = new GiftItem();
        male.setAvatar(record.maleAvatar);
        male.setJid(record.maleJid);
        male.setNick(record.maleNick);
        GiftItem female = new GiftItem();
        female.setAvatar(record.femaleAvatar);
        female.setJid(record.femaleJid);
        female.setNick(record.femaleNick);
        till.clear();
        till.add(male);
        till.add(female);
        String title = getString(R.string.str_send_love_letter_success);
        GiftPopupManager.getInstance().showSharePopup(App.appContext, rootLayout, k, 0, this, "LiTangActivity", this, false, till, title);
    }

    /**
     * App.newDialogStyle chooses between the old CustomDialog and the newer ConfirmDialog.
     */
    final void showTimeLeftDialog() {
        String messageFmt = getResources().getString(R.string.mysetting_timeleft_message);
        String message = String.format(messageFmt, getRemainingTime());

        if (!App.newDialogStyle) {

            CustomDialog dialog = new CustomDialog(this, false, false, getResources().getString(R.string.mysetting_timeleft_title),
                    message, null);
            dialog.setConfirmText(getString(R.string.mysetting_string_vip_100));
            dialog.setIcon(R.drawable.ic_dialog_nvip);
            dialog.setConfirmListener(new FeeConfirmListener(this, dialog));
            dialog.setCancelListener(new FeeCancelListener(this, dialog));
            dialog.show();

        } else {
            ConfirmDialog dialog = ConfirmDialog.create(this, false);
            dialog.setTitle(getString(R.string.mysetting_timeleft_title));
            dialog.setMessage(message);
            dialog.setListener(new ShareClickListener(this, dialog));
            dialog.show();
        }

    }

    /**
     * This needs only the network, not a login.
     */
    final void requestRankData() {
        if (App.isNetworkReady()) {
            showLoading();
            RankRequestTask task = new RankRequestTask(this);
            task.startTask(new String[]{""});
        }
    }

    /**
     * maleNick is kept percent-encoded and is decoded only for display.
     */
    final void showConfirmDialog() {
        String messageFmt = getString(R.string.litang_tip_contact_marryie);
        String message = String.format(messageFmt, Uri.decode(currentMarry.maleNick));

        ConfirmDialog confirmDialog = ConfirmDialog.createNotice(this, false);
        confirmDialog.setTitle(getString(R.string.litang_tip_apply_success));
        confirmDialog.setMessage(message);
        confirmDialog.show();
    }

    private void checkPartnerJid(String jid) {
        if (!StringUtils.isEmpty(jid)) {

            if (App.currentUser.getJid().equals(jid)) {
                return;
            }


        }
    }


    @Override
    public void onNewMessageHint(NetResponse arg0) {
        super.onNewMessageHint(arg0);

        if (arg0.getEventType() == EventType.SHOW_NEW_MESSAGE_HINT) {
            NewMessageHint.show(this, newMessageHint);
        }
    }

    @Override
    public void onEmptyData() {

    }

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
                this.openActivity(intent);
                break;
            case 2131165491:
            case 2131165492:
                intent = new Intent(this, WebViewActivity.class);
                WebConfig config = new WebConfig();
                config.setUrl("http://m.litang.example/setting/play/children/jiehun");
                intent.putExtra("config", config);

                if (App.useInnerBrowser) {
                    this.openActivity(intent);
                } else {
                    Uri uri = Uri.parse(config.getUrl());
                    Intent intend = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intend);
                }
                break;
            case 2131167555: {
                Intent webIntent = new Intent(this, WebViewActivity.class);
                WebConfig webConfig = new WebConfig();
                webConfig.setUrl("http://m.litang.example/setting/play/children/jiehun");
                webIntent.putExtra("config", webConfig);

                if (App.useInnerBrowser) {
                    this.openActivity(webIntent);
                } else {
                    Uri uri = Uri.parse(webConfig.getUrl());
                    Intent intend = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intend);
                }
                break;
            }
            case R.id.litang_check_more:
                //查看更多结义
                Intent i = new Intent(this, TaoYuanJieYiListActivity.class);
                i.putExtra("jieYiNum", jieYiNum);
                this.openActivity(i);
                break;
            case R.id.wed_music_button:
                // The new state is saved at once, and updateWedMusicButton also starts or stops
                // the track.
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
                wedPager.showPrevious();
                break;
            case R.id.wed_page_next:
                wedPager.showNext();
                // More is fetched only when the last loaded item is reached and the server said
                // there is more. With 20 items, reaching page 19 sends the request.
                if (wedPager.getCurrentPage() == (wedItems.size() - 1) && wedHasMore) {
                    requestWedList();
                }
                break;
            case R.id.jieyi_page_prev:
                jieYiPager.showPrevious();
                break;
            case R.id.jieyi_page_next:
                jieYiPager.showNext();
                if (jieYiPager.getCurrentPage() == (jieYiItems.size() - 1) && jieYiHasMore) {
                    requestJieYiList();
                }
                break;
            case R.id.wed_launch_jieyi:
                //直接订婚相关按钮
                if (wedItems == null || wedItems.size() <= 0) {
                    return;
                }
                // currentMarry is set here and later read by sendInviteBroadcast and
                // showConfirmDialog.
                currentMarry = (MarryRecord) wedItems.get(wedPager.getCurrentPage());

                // Status 5 opens the gift share popup instead of the wedding page.
                if (currentMarry.status == 5) {
                    showShareDialog(currentMarry);
                    return;
                }

                Intent marryI = new Intent();

                // The two people in the wedding always reach the wedding page. Others reach it
                // only if it is public, and otherwise get the request dialog.
                if (currentMarry.jid.equals(App.currentUser.getJid()) || currentMarry.otherJid.equals(App.currentUser.getJid())) {

                    marryI.setClass(LiTangActivity.this, MarryActivity.class);

                    marryI.putExtra("jid", currentMarry.jid);
                    marryI.putExtra("other", currentMarry.otherJid);

                    openActivity(marryI);

                    return;
                }

                if (currentMarry.isPublic()) {

                    marryI.setClass(LiTangActivity.this, MarryActivity.class);

                    marryI.putExtra("jid", currentMarry.jid);
                    marryI.putExtra("other", currentMarry.otherJid);

                    openActivity(marryI);
                } else {
                    showRequestDialog();
                }
                break;
            case 2131167576:
                handleMarryStatus(App.currentUser);
                break;
            case R.id.create_jieyi:
                //查看结义详情
                if (jieYiItems == null || jieYiItems.size() <= 0) {
                    return;
                }
                SwornRecord record = (SwornRecord) jieYiItems.get(jieYiPager.getCurrentPage());
                Intent jieyiIntent = new Intent(this, SwornDetailsActivity.class);
                jieyiIntent.putExtra("swornId", record.swornId);
                boolean myPage = false;
                //是否为自己的结义
                if (App.currentUser.getMarryInfo().getSwornInfo() != null && !TextUtils.isEmpty(App.currentUser.getMarryInfo().getSwornInfo().getSwornId()) && record.swornId.equals(App.currentUser.getMarryInfo().getSwornInfo().getSwornId())) {
                    myPage = true;
                }
                jieyiIntent.putExtra("isMyPage", myPage);
                this.openActivity(jieyiIntent);
                break;
            case R.id.jieyi_back_button:
                //告知TAB返回到内容
                NetResponse response = new NetResponse();
                response.setEventType(EventType.SHOW_NEI_PAGER);
                EventDispatcher.getDefault().post(response);
                this.finish();
                break;
        }
    }

    /**
     * Status 0 and 3 show a toast, 1 opens the proposal page, and 2 opens it only for the
     * initiator. 4 and 6 open the wedding page and 5 opens my marriage home. A null user, null
     * marry info or any other status does nothing.
     */
    private void handleMarryStatus(UserInfo g) {

        if (g == null || g.getMarryInfo() == null) {
            return;
        }

        switch (g.getMarryInfo().getStatus()) {
            case 0:
            case 3:
                ToastManager.getInstance().showToast(getString(2131300022));
                break;
            case 1:
                openProposeActivity();
                break;
            case 2:
                if (g.getMarryInfo().getInitiatorJid().equals(g.getJid())) {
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
                intent.putExtra("marryId", g.getMarryInfo().getMarryId());
                this.openActivity(intent);
                break;
        }

    }

    /**
     * setContentView must come before registerActions, which looks up every view. switchTab then
     * applies the starting tab, the wedding tab, which also sends the first wedding list request.
     */
    @Override
    protected void onInitContent(View arg0) {
        super.onInitContent(arg0);
        setAttachment(TitleBarMode.NON);
        setLeftImageMode(false);
        setContentView(R.layout.activity_litang);

        registerActions();
        switchTab(currentTab);
    }

    @Override
    public void onInitData() {

        super.onInitData();

    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Both tracks loop until stopped.
     */
    private void initMusicPlayers() {
        wedMusicPlayer = new AudioPlayer(this, R.raw.litang_wed_music, null);
        wedMusicPlayer.setLooping(true);
        jieYiMusicPlayer = new AudioPlayer(this, R.raw.litang_jieyi_music, null);
        jieYiMusicPlayer.setLooping(true);

    }

    private boolean isWedMusicOn() {
        return App.preferences.getBoolean("litang_wed_music", true);
    }

    private boolean isJieYiMusicOn() {
        return App.preferences.getBoolean("litang_jieyi_music", true);
    }

    /**
     * 保存用户设定的婚礼背景音乐的状态
     *
     * @param open
     */
    private void saveWedMusicOn(boolean open) {
        // commit writes synchronously, so onResume reads the new value.
        App.preferences.edit().putBoolean("litang_wed_music", open).commit();
    }

    /**
     * 保存用户设定的结义背景音乐的状态
     *
     * @param open
     */
    private void saveJieYiMusicOn(boolean open) {
        App.preferences.edit().putBoolean("litang_jieyi_music", open).commit();
    }

    /**
     * Besides the icon, this starts or stops playback to match wedMusicOn.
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
            if (transName.length() > 4) {
                transName = transName.substring(0, 3) + "...";
            }
        } else {
            transName = " ";
        }

        return transName;

    }

    /**
     * Both tracks stop in the background, and onResume restarts only the current tab's track.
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

        String message = getString(R.string.litang_partner_busy);

        // The confirm text is empty, so the dialog offers cancel only.
        CustomDialog dialog = new CustomDialog(this, false, false,
                getString(R.string.string_hint), message);

        dialog.setCancelText(getString(R.string.cancel));

        dialog.setCancelListener(new JieYiAlertListener(this, dialog));
        dialog.setConfirmText("");

        dialog.show();
    }

    //直接启动求婚页
    private void openProposeActivity() {

        Intent intent = null;

        intent = new Intent(LiTangActivity.this, ProposeActivity.class);
        intent.putExtra("jid", App.currentUser.getMarryInfo().getInitiatorJid());

        if (App.currentUser.getJid().equals(App.currentUser.getMarryInfo().getInitiatorJid())) {
            intent.putExtra("marJid", App.currentUser.getMarryInfo().getPartnerJid());
        } else {
            intent.putExtra("marJid", App.currentUser.getJid());
        }

        openActivity(intent);
    }

    /**
     * The extras follow the same rule as openProposeActivity: "jid" is the initiator and "other"
     * is the non-initiator.
     */
    private void openMarryActivity() {

        Intent intent = null;

        intent = new Intent(LiTangActivity.this, MarryActivity.class);

        intent.putExtra("jid", App.currentUser.getMarryInfo().getInitiatorJid());


        if (App.currentUser.getJid().equals(App.currentUser.getMarryInfo().getInitiatorJid())) {
            intent.putExtra("other", App.currentUser.getMarryInfo().getPartnerJid());
        } else {
            intent.putExtra("other", App.currentUser.getJid());
        }

        openActivity(intent);
    }

    /**
     * Only ASCII '0' to '9' (48 to 57) count, so "12a" and "-5" are false. An empty string gives
     * true, which is why callers check the length first.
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
     * jieYiBaseValue is subtracted whenever it is not 0.
     */
    public int getRemainingTime() {
        int value = 0;
        if (countString != null && countString.length() > 0) {
            if (!isNumeric(countString)) {
                return value;
            }
            value = Integer.parseInt(countString);

            if (jieYiBaseValue != 0) {
                value -= jieYiBaseValue;
            }
        }
        return value;
    }

    /**
     * The fee level is the parsed countString. Non-VIP uses the time fee and VIP uses the coin
     * fee, and the result is always returned as a non-negative value.
     */
    public long getFeeAmount(boolean isVIP) {
        long value = 0L;
        if (countString != null && countString.length() > 0) {
            if (!isNumeric(countString)) {
                return Math.abs(value);
            }
            int feeLevel = Integer.parseInt(countString);
            if (!isVIP) {
                value = BetValidator.getTimeFee(feeLevel);
            } else {
                value = BetValidator.getCoinFee(feeLevel);
            }
        }
        return Math.abs(value);
    }

    final void requestJieYiList() {
        if (App.isLoggedIn()) {
            showLoading();
            if (TalreraService.instance != null) {
                TalreraService.instance.requestSwornList("" + jieYiPageIndex, "20");
            }
        }
    }

    /**
     * showRequestDialog uses this listener. It is created with the activity, before onCreate runs.
     */
    private DialogListener dialogListener = new DialogClickListener(this);

    /**
     * 婚礼列表数据返回
     */
    @Override
    public void onWedListResult(NetResponse notice) {
        super.onWedListResult(notice);
        dismissLoading();
        switch (notice.getCode()) {

            case 0:
                ArrayList<MarryRecord> records = (ArrayList<MarryRecord>) notice.getData();
                wedHasMore = notice.hasMore();

                if (wedFirstLoad && (records == null || records.size() <= 0)) {
                    return;
                }

                wedFirstLoad = false;

                wedItems.addAll(records);
                if (wedAdapter != null) {
                    wedAdapter.refresh();
                }

                wedPageIndex += wedItems.size() - 1;
                showView(R.id.litang_wed_count);
                Message message = new Message();
                // The item on the current page goes to the handler with what 1. After a first
                // successful load wedItems is not empty, so this index is present.
                message.obj = wedItems.get(wedPager.getCurrentPage());
                message.what = 1;
                handler.sendMessage(message);

                break;

            default:
                break;
        }
    }

    /**
     * This handler receives the current MarryRecord with what 1 from onWedListResult.
     */
    Handler  handler = new ProposeHandler(this);
    /**
     * 结义列表数据返回
     */
    @Override
    public void onJieYiListResult(NetResponse notice) {

        super.onJieYiListResult(notice);
        dismissLoading();
        switch (notice.getCode()) {
            case 0:

                // The total is stored before the empty check, so the "check more" screen receives
                // it even when the count text below is not rewritten.
                jieYiNum = "" + notice.getTotal();
                jieYiHasMore = notice.hasMore();

                ArrayList<SwornRecord> records = (ArrayList<SwornRecord>) notice.getData();

                if (jieYiFirstLoad && (records == null || records.size() <= 0)) {
                    return;
                }

                jieYiFirstLoad = false;

                jieYiItems.addAll(records);
                if (jieYiAdapter != null) {
                    jieYiAdapter.refresh();
                }
                // The next sworn request starts from this offset. With 20 records held, it sends
                // "19".
                jieYiPageIndex = jieYiItems.size() - 1;
                jieYiCountText.setText(String.format(getString(R.string.litang_jieyi_count), jieYiNum));
                break;
            default:
                break;
        }
    }

    /**
     * Request code 602 (feeDialogCode) or 822 switches to the coin-left message and the coin fee.
     * Any other code, such as 601, keeps the time-left message and the time fee.
     */
    private void showPayDialog(int requestCode) {
        String messageFmt = getResources().getString(R.string.mysetting_timeleft_message);
        boolean isVIP = false;
        if (requestCode == feeDialogCode || requestCode == 822) {
            messageFmt = getResources().getString(R.string.litang_jieyi_coin_left);
            isVIP = true;
        }
        String message = String.format(messageFmt, getFeeAmount(isVIP));

        if (!App.newDialogStyle) {

            CustomDialog dialog = new CustomDialog(this, false, false, getResources().getString(R.string.mysetting_timeleft_title),
                    message, null);
            dialog.setConfirmText(getString(R.string.mysetting_string_vip_100));
            dialog.setIcon(R.drawable.ic_dialog_nvip);
            dialog.setConfirmListener(new PayConfirmListener(this, dialog));
            dialog.setCancelListener(new PayCancelListener(this, dialog));
            dialog.show();

        } else {
            ConfirmDialog payDialog = ConfirmDialog.create(this, false);
            payDialog.setMessage(message);
            payDialog.setTitle(getString(R.string.mysetting_timeleft_title));
            payDialog.setListener(new PayDialogListener(this, payDialog));
            payDialog.show();
        }
    }


    /**
     * Both start at -1, and getRemainingTime skips the subtraction only when the value is 0.
     */
    long jieYiBaseValue = -1;
    long wedBaseValue = -1;

}
