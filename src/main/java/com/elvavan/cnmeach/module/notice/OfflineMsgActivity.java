/*
 * Shows the notice messages stored in the local database for one of three sources, chosen by the
 * "from_activity" extra, and turns taps on them into navigation or server requests. onCreate
 * builds a single pull-to-refresh page whose adapter reads systemDisplayList. onStart fills that
 * list through showSystemTab, while refreshSystemMessages and messageReceiver add more rows, all
 * advancing the shared systemLoadedCount offset. Item actions reach actionHandler, which either
 * launches a screen or broadcasts a request that is answered through notifyReceiver or a handle*
 * override. For weddings, a 101 reply to an invite opens a buy dialog, and picks in its popup flow
 * through invitationHandler, requestBuyInvitation and handleBuyQingtie.
 */
package com.elvavan.cnmeach.module.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.R;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.adapter.RankAdapter;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ActivityForwardUtils;
import com.elvavan.cnmeach.common.util.AdsWallManager;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.AndroidUtils;
import com.elvavan.cnmeach.common.util.AppUtils;
import com.elvavan.cnmeach.common.util.ChatHistoryManager;
import com.elvavan.cnmeach.common.util.ImageWorkerParams;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.util.share.ShareMsgManager;
import com.elvavan.cnmeach.common.view.PullToRefreshBase;
import com.elvavan.cnmeach.common.view.PullToRefreshListView;
import com.elvavan.cnmeach.module.account.ChanagePwd;
import com.elvavan.cnmeach.module.activecenter.ActiveCenterActivity;
import com.elvavan.cnmeach.module.album.PhotoActivity;
import com.elvavan.cnmeach.module.auditorium.TaoYuanJieYiActivity;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.chat.CollectionActivity;
import com.elvavan.cnmeach.module.evaluate.SendPraiseActivity;
import com.elvavan.cnmeach.module.friendliness.InviteSwornStatusActivity;
import com.elvavan.cnmeach.module.game.ChooiceCardActivity;
import com.elvavan.cnmeach.module.game.GameCenterActivity;
import com.elvavan.cnmeach.module.gameinteractiveapp.GameIntent;
import com.elvavan.cnmeach.module.gift.GiftCategoryActivity;
import com.elvavan.cnmeach.module.gift.SettingReceivedgiftActivity;
import com.elvavan.cnmeach.module.halloffame.HallOfFameActivity;
import com.elvavan.cnmeach.module.hotlist.NewRankingActivity;
import com.elvavan.cnmeach.module.look.NewLookActivity;
import com.elvavan.cnmeach.module.mall.AllMallMainActivity;
import com.elvavan.cnmeach.module.mall.PropsMallMainActivity;
import com.elvavan.cnmeach.module.mall.PropsMyPropInfoDetailActivity;
import com.elvavan.cnmeach.module.mall.VipCenterActivity;
import com.elvavan.cnmeach.module.marry.BuyInvitationAdapter;
import com.elvavan.cnmeach.module.marry.ProposeActivity;
import com.elvavan.cnmeach.module.marry.WeddingCerArrangeActivity;
import com.elvavan.cnmeach.module.medal.MedalActivity;
import com.elvavan.cnmeach.module.meet.XieHouActivity;
import com.elvavan.cnmeach.module.mine.MyRelationActivity;
import com.elvavan.cnmeach.module.newmarry.OurMarryHomeActivity;
import com.elvavan.cnmeach.module.newmarry.weddinghall.NewWeddingHallActivity;
import com.elvavan.cnmeach.module.newmarry.weddingvenue.WeddingVenueActivity;
import com.elvavan.cnmeach.module.organization.OrganizationActivity;
import com.elvavan.cnmeach.module.organization.OrganizationDetailActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.personalitydecorate.PersonalityDecorateActivity;
import com.elvavan.cnmeach.module.piazza.PlazaFragment;
import com.elvavan.cnmeach.module.piazza.PlazaGift;
import com.elvavan.cnmeach.module.piazza.PlazaSendActivity;
import com.elvavan.cnmeach.module.protect.EnableProtectActivity;
import com.elvavan.cnmeach.module.protect.MyProtectActivity;
import com.elvavan.cnmeach.module.protect.ProtectorListActivity;
import com.elvavan.cnmeach.module.protect.UpGreadeProtectActivity;
import com.elvavan.cnmeach.module.report.Feedback;
import com.elvavan.cnmeach.module.searchuser.SearchUserActivity;
import com.elvavan.cnmeach.module.setting.SystemSettingActivity;
import com.elvavan.cnmeach.module.setting.VoiceBroadCastSettingActivity;
import com.elvavan.cnmeach.module.task.DoTaskGotoUtil;
import com.elvavan.cnmeach.module.task.NewTaskHomeActivity;
import com.elvavan.cnmeach.module.throwball.ThrowBallMapActivity;
import com.elvavan.cnmeach.module.vauth.NewVauthActivity;
import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.elvavan.cnmeach.module.weiboshare.ShareContentParam;
import com.elvavan.cnmeach.module.weiboshare.WeiboShareUtil;
import com.elvavan.cnmeach.module.xazu.MasterAndApprenticeActivity;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import net.dalrira.DateRecords;
import net.dalrira.FlowerInfo;
import net.dalrira.Intimate;
import net.dalrira.MarryInfo;
import net.dalrira.MissionInfo;
import net.dalrira.Prop;
import net.dalrira.VersionConfig;
import net.dalrira.WebPageConfig;
import net.calnovan.ALXmlCreator;
import net.calnovan.ALXmppEvent;
import net.calnovan.AlXmlTag;
import net.calnovan.TalreraService;
import net.calnovan.XmppDomainConfigure;

/**
 * Extends TitleBarActivity and overrides its handle* callbacks to react to wedding, invitation,
 * organization and divorce replies; onCreate registers the activity with App under its own class
 * name.
 */
public class OfflineMsgActivity extends TitleBarActivity {

    /**
     * Page size of the database queries. A page shorter than this is taken as the last one and
     * hides the load-more footer: 7 rows hide it, while a full 20 leave the decision to the
     * total-count check.
     */
    @SuppressWarnings("ucd")
    public static final int REQUEST_COUNT = 20;
    /**
     * Values of the "from_activity" extra. FROMACTIVITY and FROMAREADING switch the title, the
     * database list that is queried and the rows marked read in finish; any other value uses the
     * system list.
     */
    public static final int FROMACTIVITY = 111;
    public static final int FROMAREADING = 222;
    private TextView offlineTabText;
    private TextView secondTabText;
    private TextView systemTabText;
    private TextView refreshNumText;
    private TextView titleText;
    private ViewPager viewPager;
    /**
     * Pages handed to the pager adapter; initView adds only the system page.
     */
    private List<View> pageViews = new ArrayList<View>();
    private RankAdapter pagerAdapter;
    private ImageView offlineIndicator;
    private ImageView secondIndicator;
    private ImageView systemIndicator;
    private RelativeLayout offlineTab;
    private RelativeLayout secondTab;
    private RelativeLayout systemTab;
    private ListView systemListView;
    private PullToRefreshListView systemRefreshList;
    private LinearLayout systemEmptyView;
    private ExpandableListView leaveListView;
    private LinearLayout leaveEmptyView;
    private RelativeLayout leaveMoreLayout;
    private ExpandableListView giftListView;
    private LinearLayout giftEmptyView;
    private RelativeLayout giftMoreLayout;
    private RelativeLayout visitLayout, plazaLayout, praiseLayout;
    /**
     * Leave and gift rows held in memory; their sizes are compared with the database totals to
     * decide whether the load-more footers stay visible.
     */
    private ArrayList<net.dalrira.Message> leaveMessages = new ArrayList<net.dalrira.Message>();
    private ArrayList<net.dalrira.Message> giftMessages = new ArrayList<net.dalrira.Message>();
    /**
     * Expandable-list data: each group entry has a child list at the same index that holds just
     * that one message, so groups and children must always be added to and removed from together.
     */
    private ArrayList<net.dalrira.Message> leaveGroups = new ArrayList<net.dalrira.Message>();
    private ArrayList<ArrayList<net.dalrira.Message>> leaveChildren = new ArrayList<ArrayList<net.dalrira.Message>>();
    private ArrayList<net.dalrira.Message> giftGroups = new ArrayList<net.dalrira.Message>();
    private ArrayList<ArrayList<net.dalrira.Message>> giftChildren = new ArrayList<ArrayList<net.dalrira.Message>>();
    /**
     * systemMessages holds every loaded system row for the footer check, while systemDisplayList
     * is the list the adapter renders. reloadSystemList may replace the systemMessages reference
     * with a fresh database list, but systemDisplayList is never reassigned, because the adapter
     * keeps a reference to it.
     */
    private ArrayList<net.dalrira.Message> systemMessages = new ArrayList<net.dalrira.Message>();
    private ArrayList<net.dalrira.Message> systemDisplayList = new ArrayList<net.dalrira.Message>();
    private ArrayList<ArrayList<net.dalrira.Message>> systemChildren = new ArrayList<ArrayList<net.dalrira.Message>>();
    /**
     * Created in initSystemAdapter and set to null in onDestroy, so most callers check it before
     * notifying.
     */
    private NewNoticeAdapter noticeAdapter = null;
    /**
     * True while the system tab is the active one. onStart reads it once to pick the starting tab,
     * and later to decide whether to refresh the adapter.
     */
    private boolean isNoticeTab = false;
    /**
     * Value of the "msg_type" extra. initView maps 6, 10, 13, 14 and 25 to a title and a
     * messageType, and onStart maps 13, 14 and 6 to a tab.
     */
    private int msgType = 0;
    private String messageType = "";
    /**
     * Set by requestSwornDetails and cleared in the default branch of notifyReceiver's
     * sworn-details handling. Only a reply that follows a request made here opens the status
     * screen.
     */
    private boolean isAwaitingSwornInvite = false;
    private AlertDialogCreator dialogCreator;
    private PopupWindow buyLuckPopWindow;
    private BuyInvitationAdapter buyInvitationAdapter;
    /**
     * Guards the one-time tab setup in onStart, so coming back to the activity does not reset the
     * selected tab or request user info again.
     */
    private boolean isStartInitialized = false;
    /**
     * Invitation prices filled by handleQingtiePriceInfo; buyInvitationAdapter is built on this
     * same list, so the list is appended to and never reassigned.
     */
    private ArrayList<FlowerInfo> flowerInfos = new ArrayList<FlowerInfo>();
    /**
     * Wedding details from the last successful handleWeddingInfo reply; gotoPropose and
     * gotoWeddingCer read them.
     */
    private MarryInfo marryInfo;
    private User coupleUserOne;
    private User coupleUserTwo;
    /**
     * Marriage id shared by actionHandler, handleWeddingInfo and requestBuyInvitation; the note
     * inside actionHandler lists which cases set it.
     */
    private String marryId;
    /**
     * Copy of the "from_activity" extra, written once in onCreate before any load starts and read
     * later on the background thread of refreshSystemMessages.
     */
    private int sourceType;
    /**
     * Handles the three tab headers and the close button. Each tab logs an event through
     * UmengUtils, paints its own text and indicator in the selected colour and the other two in
     * the unselected colours, runs that tab's show method and moves the pager to page 0, 1 or 2.
     * The close button finishes the activity, and finishing marks the messages read.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The first three ids are those bound to offlineTab, secondTab and systemTab in
            // initView; the last is the close button that initView also wires to this listener.
            switch (view.getId()) {
                case 2131300526:
                    UmengUtils.markEvent(OfflineMsgActivity.this, "VIEW_OFFLINE_MSG", null, null);
                    isNoticeTab = false;
                    offlineTabText.setTextColor(getResources().getColor(2131100154));
                    offlineIndicator.setBackgroundColor(getResources().getColor(2131100154));
                    systemTabText.setTextColor(getResources().getColor(2131100156));
                    systemIndicator.setBackgroundColor(getResources().getColor(2131100155));
                    secondTabText.setTextColor(getResources().getColor(2131100156));
                    secondIndicator.setBackgroundColor(getResources().getColor(2131100155));
                    showLeaveTab();
                    viewPager.setCurrentItem(0);
                    break;
                case 2131300469:
                    UmengUtils.markEvent(OfflineMsgActivity.this, "VIEW_SYSTEM_MSG", null, null);
                    isNoticeTab = false;
                    offlineTabText.setTextColor(getResources().getColor(2131100156));
                    offlineIndicator.setBackgroundColor(getResources().getColor(2131100155));
                    systemTabText.setTextColor(getResources().getColor(2131100156));
                    systemIndicator.setBackgroundColor(getResources().getColor(2131100155));
                    secondTabText.setTextColor(getResources().getColor(2131100154));
                    secondIndicator.setBackgroundColor(getResources().getColor(2131100154));
                    showGiftTab();
                    viewPager.setCurrentItem(1);
                    break;
                case 2131297419:
                    UmengUtils.markEvent(OfflineMsgActivity.this, "VIEW_SYSTEM_MSG", null, null);
                    // Only this tab sets isNoticeTab to true; the other two clear it.
                    isNoticeTab = true;
                    offlineTabText.setTextColor(getResources().getColor(2131100156));
                    offlineIndicator.setBackgroundColor(getResources().getColor(2131100155));
                    systemTabText.setTextColor(getResources().getColor(2131100154));
                    systemIndicator.setBackgroundColor(getResources().getColor(2131100154));
                    secondTabText.setTextColor(getResources().getColor(2131100156));
                    secondIndicator.setBackgroundColor(getResources().getColor(2131100155));
                    showSystemTab();
                    viewPager.setCurrentItem(2);
                    break;
                case 2131303244:
                    finish();
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * These flags gate addGiftMessage and addSystemMessage, so live broadcasts change a list only
     * after its tab has been shown; showSystemTab sets isSystemListening.
     */
    private boolean isGiftListening = false;
    private boolean isSystemListening = false;
    // Handles the actions posted by the notice list items.
    private Handler actionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Most cases read extras from msg.obj, so the sender must attach an Intent for them.
            // Cases that build their own Intent replace it and do not need one.
            Intent intent = null;
            if (msg.obj != null) {
                intent = (Intent) msg.obj;
            }

            // Cases that only retarget the incoming Intent set canStart, and one startMyActivity
            // call at the end launches it. Cases that navigate by themselves leave the flag false.
            boolean canStart = false;
            switch (msg.what) {
                // Refreshes the count views and the new-number text, then calls
                // App.setDatingTaskUnreadMsg for "system".
                case 3:
                    updataMsgAndNoticeCount();
                    refreshLeftNewNum(null);
                    App.setDatingTaskUnreadMsg("system", true);
                    break;
                case 100: {
                    // isNeedToken defaults to false when the extra is absent. Case 103 always
                    // passes true and also forwards a title.
                    String url = intent.getStringExtra("url");
                    boolean isNeedToken = intent.getBooleanExtra("isNeedToken", false);
                    WebViewManager.getInstance().gotoSpecUrlActivity(OfflineMsgActivity.this, null, url, isNeedToken);
                    break;
                }
                case 101: {
                    // Both branches send NewFriendInfo a User that carries only the jid. The jid
                    // extra must be present, or the equals call throws.
                    String jid = intent.getStringExtra("jid");
                    if (jid.equals(App.myVcard.getJid())) {
                        User user = new User();
                        user.setJid(jid);
                        intent.putExtra("user", user);
                        intent.setClass(OfflineMsgActivity.this, NewFriendInfo.class);
                    } else {
                        User user = new User();
                        user.setJid(jid);
                        intent.putExtra("user", user);
                        intent.setClass(OfflineMsgActivity.this, NewFriendInfo.class);
                    }
                    canStart = true;
                    break;
                }
                case 103: {
                    String subNewUrl = intent.getStringExtra("url");
                    String subNewTitle = intent.getStringExtra("title");
                    WebViewManager.getInstance().gotoSpecUrlActivity(OfflineMsgActivity.this, subNewTitle, subNewUrl, true);
                    break;
                }
                case 104:
                    intent.setClass(OfflineMsgActivity.this, MyWallet.class);
                    intent.putExtra("toPoint", true);
                    canStart = true;
                    break;
                case 105: {
                    // type defaults to -1 when the extra is absent and is passed to
                    // NewRankingActivity unchanged; cases 130 and 140 use the fixed types 1 and 0.
                    int activityType = intent.getIntExtra("type", -1);
                    NewRankingActivity.start(OfflineMsgActivity.this, activityType);
                    break;
                }
                case 106:
                    intent.setClass(OfflineMsgActivity.this, MyWallet.class);
                    canStart = true;
                    break;
                case 112:
                    // Plaza type 0 is selected here. The login flag is cleared only when the type
                    // actually changes, so a repeat visit to type 0 keeps it.
                    if (PlazaFragment.SHOW_TYPE != 0) {
                        PlazaFragment.SHOW_TYPE = 0;
                        App.isLoginPlaza = false;
                    }
                    gotoPlaza();
                    break;
                case 114:
                    intent.setClass(OfflineMsgActivity.this, SendPraiseActivity.class);
                    intent.putExtra("isSetResultRequest", false);
                    canStart = true;
                    break;
                case 118:
                    intent.setClass(OfflineMsgActivity.this, ThrowBallMapActivity.class);
                    canStart = true;
                    break;
                case 119: {
                    // The gift popup is anchored on the title text view and is skipped when no
                    // PlazaGift extra was sent.
                    PlazaGift plazaGift = (PlazaGift) intent.getSerializableExtra("plazagift");
                    if (plazaGift != null) {
                        ShowGiftPopWindowsUtil.getInstance().showPlazaGiftView(OfflineMsgActivity.this, titleText,
                                plazaGift, "OfflineMsgActivity", null);
                    }
                    break;
                }
                case 121: {
                    // Forwards the prop to its detail screen in a new Intent and logs the click.
                    Prop prop = (Prop) intent.getSerializableExtra("prop");
                    Intent intentProps = new Intent(OfflineMsgActivity.this, PropsMyPropInfoDetailActivity.class);
                    intentProps.putExtra("prop", prop);
                    startMyActivity(intentProps);
                    UmengUtils.markEvent(OfflineMsgActivity.this, "NOTICE_VIEW_PROPS_GIFT", null, null);
                    break;
                }
                case 122: {
                    // Return gifts and birthday gifts (case 124) both open the gift category
                    // screen for the user sent with the item, and each logs its own event.
                    User user = (User) intent.getSerializableExtra("user");
                    Intent returnGiftIntent = new Intent(OfflineMsgActivity.this, GiftCategoryActivity.class);
                    returnGiftIntent.putExtra("user", user);
                    startMyActivity(returnGiftIntent);
                    UmengUtils.markEvent(OfflineMsgActivity.this, "NOTICE_PRESENT_GIFT_IN_RETURN", null, null);
                    break;
                }
                case 123:
                    MedalActivity.showMedals(OfflineMsgActivity.this, App.myVcard);
                    break;
                case 124: {
                    User tojidUser = (User) intent.getSerializableExtra("user");
                    Intent birthdayIntent = new Intent(OfflineMsgActivity.this, GiftCategoryActivity.class);
                    birthdayIntent.putExtra("user", tojidUser);
                    startMyActivity(birthdayIntent);
                    // Opens the web screen on VersionConfig.CAR_H5_URL with no title.
                    UmengUtils.markEvent(OfflineMsgActivity.this, "NOTICE_CLICK_SEND_BIRTHDAY_GIFT", null, null);
                    break;
                }
                case 125: {
                    Intent intentRecharge = new Intent();
                    intentRecharge.setClass(OfflineMsgActivity.this, PropsMallMainActivity.class);
                    intentRecharge.putExtra("first", false);
                    startMyActivity(intentRecharge);
                    UmengUtils.markEvent(OfflineMsgActivity.this, "NOTICE_CLICK_RECHARGE", null, null);
                    break;
                }
                case 126: {
                    Intent hallOfFameIntent = new Intent(OfflineMsgActivity.this, HallOfFameActivity.class);
                    startMyActivity(hallOfFameIntent);
                    break;
                }
                case 128: {
                    String subUr = intent.getStringExtra("url");
                    WebViewManager.getInstance().gotoEventWeb(OfflineMsgActivity.this, subUr, null);
                    break;
                }
                case 129:
                    if (PlazaFragment.SHOW_TYPE != 1) {
                        PlazaFragment.SHOW_TYPE = 1;
                        App.isLoginOrgPlaza = false;
                    }
                    gotoPlaza();
                    break;
                case 130:
                    NewRankingActivity.start(OfflineMsgActivity.this, 1);
                    break;
                case 140:
                    NewRankingActivity.start(OfflineMsgActivity.this, 0);
                    break;
                case 141: {
                    String orgId = intent.getStringExtra("id");
                    Intent orgIntent = new Intent(OfflineMsgActivity.this, OrganizationDetailActivity.class);
                    orgIntent.putExtra("id", orgId);
                    startMyActivity(orgIntent);
                    break;
                }
                case 143: {
                    Intent vauth_intent = new Intent(OfflineMsgActivity.this, NewVauthActivity.class);
                    startMyActivity(vauth_intent);
                    break;
                }
                case 144: {
                    String pushUrl = intent.getStringExtra("url");
                    String pushShareText = intent.getStringExtra("text");
                    String toJid = intent.getStringExtra("to");
                    String pushShareType = intent.getStringExtra("type");

                    // URL-decodes the share text as UTF-8, so "a%20b+c" becomes "a b c". If
                    // decoding throws, which includes a null text, the raw extra is used instead.
                    try {
                        pushShareText = URLDecoder.decode(pushShareText, "UTF-8");
                    } catch (Exception e) {
                        pushShareText = intent.getStringExtra("text");
                    }
                    shareMessage(pushShareType, pushShareText, pushUrl, toJid);
                    break;
                }
                case 147: {
                    Intent taskFromChatIntent = (Intent) msg.obj;
                    String level = taskFromChatIntent.getStringExtra("level");
                    String title = taskFromChatIntent.getStringExtra("title");
                    // parseInt falls back to -1, so a missing or non-numeric level such as "abc"
                    // opens nothing. Level "5" adds isXmission to the task screen, and any other
                    // number opens it plainly; both carry a MissionInfo built from the level and
                    // the title.
                    int l = NumericUtils.parseInt(level, -1);

                    if (l != -1) {
                        Intent taskIntent;
                        if (l == 5) {
                            taskIntent = new Intent(OfflineMsgActivity.this, NewTaskHomeActivity.class);
                            taskIntent.putExtra("isXmission", true);
                        } else {
                            taskIntent = new Intent(OfflineMsgActivity.this, NewTaskHomeActivity.class);
                        }
                        MissionInfo mi = new MissionInfo();
                        mi.setId(l);
                        mi.setTitle(title);
                        taskIntent.putExtra("info", mi);
                        taskIntent.putExtra("isNormal", false);
                        startMyActivity(taskIntent);
                    }
                    break;
                }
                case 149:
                    AndroidUtils.rateApplication(OfflineMsgActivity.this);
                    break;
                case 150:
                    intent.setClass(OfflineMsgActivity.this, MyProtectActivity.class);
                    intent.putExtra("u", App.myVcard);
                    intent.putExtra("isShowProtectOther", true);
                    canStart = true;
                    break;
                case 201:
                    intent.setClass(OfflineMsgActivity.this, PlazaSendActivity.class);
                    canStart = true;
                    break;
                case 203:
                    intent.setClass(OfflineMsgActivity.this, SearchUserActivity.class);
                    canStart = true;
                    break;
                case 204:
                    intent.setClass(OfflineMsgActivity.this, NewLookActivity.class);
                    canStart = true;
                    break;
                case 205:
                    intent.setClass(OfflineMsgActivity.this, XieHouActivity.class);
                    canStart = true;
                    break;
                case 206:
                case 207:
                    intent.setClass(OfflineMsgActivity.this, PlazaSendActivity.class);
                    canStart = true;
                    break;
                case 208:
                    intent.setClass(OfflineMsgActivity.this, MasterAndApprenticeActivity.class);
                    canStart = true;
                    break;
                case 297: {
                    String intimateId = intent.getStringExtra("intimateId");
                    requestSwornDetails(intimateId);
                    break;
                }
                case 298: {
                    // A missing or unparsable "orgid" counts as 0. For example, "12" selects plaza
                    // type 1, while "x" or "0" select type 0; the login flag is cleared only when
                    // the type actually changes.
                    int orgId = 0;
                    String orgIdStr = intent.getStringExtra("orgid");
                    if (orgIdStr != null) {
                        try {
                            orgId = Integer.parseInt(orgIdStr);
                        } catch (Exception e) {
                            orgId = 0;
                        }
                    }

                    if (orgId > 0) {
                        if (PlazaFragment.SHOW_TYPE != 1) {
                            PlazaFragment.SHOW_TYPE = 1;
                            App.isLoginPlaza = false;
                        }
                    } else {
                        if (PlazaFragment.SHOW_TYPE != 0) {
                            PlazaFragment.SHOW_TYPE = 0;
                            App.isLoginPlaza = false;
                        }
                    }

                    gotoPlaza();
                    break;
                }
                case 300:
                    intent.setClass(OfflineMsgActivity.this, VoiceBroadCastSettingActivity.class);
                    canStart = true;
                    break;
                case 301: {
                    String senderJid = intent.getStringExtra("jid");
                    String sex = intent.getStringExtra("sex");
                    // When the sender is the current user, setOtherProtect(true) is called on the
                    // shared App.myVcard relation before that vcard goes to MyProtectActivity.
                    // Otherwise the protector list opens with the sender's jid and sex.
                    if (senderJid.equals(App.myVcard.getJid())) {
                        intent.setClass(OfflineMsgActivity.this, MyProtectActivity.class);
                        App.myVcard.getRelation().setOtherProtect(true);
                        intent.putExtra("u", App.myVcard);
                    } else {
                        intent.setClass(OfflineMsgActivity.this, ProtectorListActivity.class);
                        intent.putExtra("jid", senderJid);
                        intent.putExtra("sex", sex);
                    }
                    canStart = true;
                    break;
                }
                case 303: {
                    String protectJid = intent.getStringExtra("jid");
                    intent.setClass(OfflineMsgActivity.this, UpGreadeProtectActivity.class);
                    intent.putExtra("jid", protectJid);
                    canStart = true;
                    break;
                }
                case 304:
                    intent.setClass(OfflineMsgActivity.this, MyProtectActivity.class);
                    intent.putExtra("u", App.myVcard);
                    intent.putExtra("isShowProtectOther", true);
                    canStart = true;
                    break;
                case 305:
                case 306:
                    // Cases 305, 306, 307, 308 and 468 store marryId in the field, because
                    // handleWeddingInfo (state 4) and requestBuyInvitation read the field later.
                    marryId = intent.getStringExtra("marryId");
                    requestMarryStatus(marryId);
                    break;
                case 307:
                    marryId = intent.getStringExtra("marryId");
                    requestMarryStatus(marryId);
                    break;
                case 308: {
                    marryId = intent.getStringExtra("marryId");
                    String jidString = intent.getStringExtra("fromJid");
                    // Invites only the message's sender, wrapped as a one-element guest list, to
                    // the wedding given by marryId.
                    ArrayList<User> guests = new ArrayList<User>();
                    guests.add(new User(jidString));
                    requestInviteGuests(guests, marryId);
                    break;
                }
                case 309: {
                    // Deletes the row from the database first, then from memory through
                    // removeSystemMessage, which matches a new Message carrying only the id by
                    // Message.equals. removeSystemMessage lowers the offset, so with one row
                    // loaded it drops to 0 and reloadSystemList queries the database again;
                    // otherwise the reload only redraws.
                    String delMsgId = intent.getStringExtra("msgId");
                    net.dalrira.Message delMsg = new net.dalrira.Message();
                    delMsg.setMsgId(delMsgId);
                    App.dbUtil.deleteSystemMsgById(delMsg.getMsgId());
                    removeSystemMessage(delMsg);
                    updataMsgAndNoticeCount();
                    reloadSystemList();
                    break;
                }
                case 311:
                case 312:
                    // Accept and decline both take this path; the choice travels in the yes_or_no
                    // extra.
                    requestDivorceResponse(intent.getStringExtra("marryId"), intent.getStringExtra("yes_or_no"));
                    break;
                case 315:
                    intent.setClass(OfflineMsgActivity.this, ChooiceCardActivity.class);
                    canStart = true;
                    break;
                case 316:
                    gotoOrgPlaza();
                    break;
                case 318:
                    intent.setClass(OfflineMsgActivity.this, MyWallet.class);
                    canStart = true;
                    break;
                case 322: {
                    String vendor = intent.getStringExtra("vendor");
                    AdsWallManager.getInstance().gotoSpecAdsWall(vendor);
                    break;
                }
                case 323: {
                    String org = intent.getStringExtra("org");
                    String action = intent.getStringExtra("action");
                    // Sends only when sending is enabled and both extras are non-empty. The
                    // loading indicator shown here is dismissed in handleRepOrgInvite, which reads
                    // the echoed answer back.
                    if (App.isSendDataEnable()) {
                        if (!TextUtils.isEmpty(org) && !TextUtils.isEmpty(action)) {
                            showLoadingProgress();

                            ArrayList<AlXmlTag> tags = new ArrayList<AlXmlTag>();
                            AlXmlTag tag = new AlXmlTag("orgid");
                            tag.setText(org);
                            tags.add(tag);

                            AlXmlTag actionTag = new AlXmlTag("answer");
                            actionTag.setText(action);
                            tags.add(actionTag);

                            // Builds a set IQ with orgid and answer tags and addresses it to the
                            // domain configured for the invite-reply namespace.
                            ALXmlCreator.sendXmppRequest(ALXmlCreator
                                    .createSetIqXml(
                                            tags,
                                            XmppDomainConfigure.getALXmppDomainConfig().getDomainByNameSpace(
                                                    "jabber:iq:organzations:rspinvite"), "jabber:iq:organzations:rspinvite"));
                        }
                    }
                    break;
                }
                case 324: {
                    String shareText = intent.getStringExtra("shareTxt");
                    App.createSharePopupWindow(OfflineMsgActivity.this, shareText, false);
                    break;
                }
                case 325:
                    // When App.isThreeLoginSet is true, a one-button dialog is shown instead of
                    // opening ChanagePwd.
                    if (!App.isThreeLoginSet) {
                        intent.setClass(OfflineMsgActivity.this, ChanagePwd.class);
                        canStart = true;
                    } else {
                        AlertDialogCreator alt = AlertDialogCreator.createOneButtonNormalDialog(OfflineMsgActivity.this, false);
                        alt.setMessage(getString(2131628542));
                        alt.setTitle(getString(2131624660));
                        alt.showDialog();
                    }
                    break;
                case 326:
                    intent.setClass(OfflineMsgActivity.this, NewTaskHomeActivity.class);
                    canStart = true;
                    break;
                case 327: {
                    Prop vipProp = (Prop) intent.getSerializableExtra("prop");
                    ActivityForwardUtils.forwordVipPropsBuyPropActivity(OfflineMsgActivity.this, vipProp);
                    break;
                }
                case 331:
                    AndroidUtils.toDownloadLiveApp(OfflineMsgActivity.this);
                    break;
                case 332:
                    intent.setClass(OfflineMsgActivity.this, ChooiceCardActivity.class);
                    canStart = true;
                    break;
                case 336:
                    MyToastUtil.getInstance().showToastOnCenter(getString(2131628653));
                    break;
                case 337:
                    intent.setClass(OfflineMsgActivity.this, AllMallMainActivity.class);
                    canStart = true;
                    break;
                case 338: {
                    WebPageConfig config = new WebPageConfig();
                    config.setTitle(null);
                    config.setUrl(VersionConfig.CAR_H5_URL);
                    intent.setClass(OfflineMsgActivity.this, WebViewActivity.class);
                    intent.putExtra("config", config);
                    canStart = true;
                    break;
                }
                case 440: {
                    // getLaunchIntentForPackage returns null when the package is not installed.
                    // GameIntent wraps whatever comes back, and the room and game ids are added as
                    // extras.
                    String gameRoomId = intent.getStringExtra("game_room_id");
                    String gameId = intent.getStringExtra("game_id");
                    GameIntent gameIntent = new GameIntent(getPackageManager()
                            .getLaunchIntentForPackage("com.looveen.game.plugin"));
                    gameIntent.putExtra("roomid", gameRoomId);
                    gameIntent.putExtra("gameid", gameId);
                    gameIntent.putExtra("normal", false);
                    intent = gameIntent;
                    canStart = true;
                    break;
                }
                case 441:
                    intent = new GameIntent(getPackageManager().getLaunchIntentForPackage("com.looveen.game.plugin"));
                    canStart = true;
                    break;
                case 442: {
                    // Posts a DoTaskGotoUtil of type 3 on the default EventBus for a subscriber
                    // elsewhere, then closes this screen; case 443 does the same with type 2.
                    DoTaskGotoUtil util = new DoTaskGotoUtil();
                    util.type = 3;
                    EventBus.getDefault().post(util);
                    finish();
                    break;
                }
                case 443: {
                    DoTaskGotoUtil util = new DoTaskGotoUtil();
                    util.type = 2;
                    EventBus.getDefault().post(util);
                    finish();
                    break;
                }
                case 444:
                    intent.setClass(OfflineMsgActivity.this, NewLookActivity.class);
                    canStart = true;
                    break;
                case 445:
                    intent.setClass(OfflineMsgActivity.this, ActiveCenterActivity.class);
                    canStart = true;
                    break;
                case 446:
                    intent.setClass(OfflineMsgActivity.this, GameCenterActivity.class);
                    canStart = true;
                    break;
                case 447:
                    intent.setClass(OfflineMsgActivity.this, CollectionActivity.class);
                    intent.putExtra("fans", false);
                    canStart = true;
                    break;
                case 448:
                    intent.setClass(OfflineMsgActivity.this, MyRelationActivity.class);
                    canStart = true;
                    break;
                case 449:
                    // This case and the ones up to 456 build a fresh Intent, so they work even
                    // when msg.obj is null.
                    intent = new Intent(OfflineMsgActivity.this, PhotoActivity.class);
                    intent.putExtra("isMyIcon", true);
                    canStart = true;
                    break;
                case 450:
                    intent = new Intent(OfflineMsgActivity.this, VipCenterActivity.class);
                    canStart = true;
                    break;
                case 451:
                    intent = new Intent(OfflineMsgActivity.this, PersonalityDecorateActivity.class);
                    canStart = true;
                    break;
                case 452:
                    intent = new Intent(OfflineMsgActivity.this, SystemSettingActivity.class);
                    canStart = true;
                    break;
                case 453:
                    NewWeddingHallActivity.start(OfflineMsgActivity.this);
                    break;
                case 454:
                    intent = new Intent(OfflineMsgActivity.this, TaoYuanJieYiActivity.class);
                    canStart = true;
                    break;
                case 455:
                    intent = new Intent(OfflineMsgActivity.this, SettingReceivedgiftActivity.class);
                    canStart = true;
                    break;
                case 456:
                    intent = new Intent(OfflineMsgActivity.this, OrganizationActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an OrganizationActivity that is already in
                    // the task and finishes the activities above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("isFromFaxian", false);
                    canStart = true;
                    break;
                case 458: {
                    // Opens a chat through App.toChatMain with the sender's user name, nick and
                    // avatar.
                    String userName = intent.getStringExtra("username");
                    String realName = intent.getStringExtra("nick");
                    String headImage = intent.getStringExtra("avatar");
                    App.toChatMain(OfflineMsgActivity.this, userName, realName, headImage);
                    break;
                }
                case 459: {
                    // The charge id, amounts and award text go to the confirm screen unchanged;
                    // the gold amount comes from the "glod" extra.
                    String chargeId = intent.getStringExtra("id");
                    String rmb = intent.getStringExtra("rmb");
                    String gold = intent.getStringExtra("glod");
                    String awardDesc = intent.getStringExtra("award_desc");
                    App.toChargeConfirmAc(OfflineMsgActivity.this, chargeId, rmb, gold, awardDesc);
                    break;
                }
                case 460: {
                    String jidProtect = intent.getStringExtra("jid");
                    // Adds the "@mk" suffix when it is missing: "123" becomes "123@mk", "123@mk"
                    // is kept, and null passes through unchanged.
                    if (jidProtect != null && !jidProtect.contains("@mk")) {
                        jidProtect = jidProtect + "@mk";
                    }
                    Intent newIntent = new Intent(OfflineMsgActivity.this, EnableProtectActivity.class);
                    newIntent.putExtra("jid", jidProtect);
                    startMyActivity(newIntent);
                    break;
                }
                case 462: {
                    // ProposeActivity gets the current user's jid as the first party and the
                    // message's username as the partner.
                    String marryJid = intent.getStringExtra("username");
                    String avatar = intent.getStringExtra("avatar");
                    intent.setClass(OfflineMsgActivity.this, ProposeActivity.class);
                    intent.putExtra("jid", App.myVcard.getJid());
                    intent.putExtra("marJid", marryJid);
                    intent.putExtra("avatar", avatar);
                    canStart = true;
                    break;
                }
                case 463:
                    intent.setClass(OfflineMsgActivity.this, InviteSwornStatusActivity.class);
                    canStart = true;
                    break;
                case 464: {
                    // Unlike case 460, the jid is passed exactly as received, and isBuyProtect is
                    // set.
                    String jidProtect1 = intent.getStringExtra("jid");
                    intent.setClass(OfflineMsgActivity.this, EnableProtectActivity.class);
                    intent.putExtra("isBuyProtect", true);
                    intent.putExtra("jid", jidProtect1);
                    canStart = true;
                    break;
                }
                case 465:
                    EventBus.getDefault().post(new EventType.OpenVoiceLiveEvent());
                    break;
                case 466:
                    intent.setClass(OfflineMsgActivity.this, Feedback.class);
                    canStart = true;
                    break;
                case 467:
                    AppUtils.gotoH5wawaji(OfflineMsgActivity.this);
                    break;
                case 468:
                    marryId = intent.getStringExtra("marryId");

                    // The boolean tells OurMarryHomeActivity whether this is the current user's
                    // own marriage; it is true only when the current id is non-empty and equal to
                    // marryId.
                    if (!TextUtils.isEmpty(App.myVcard.getRelation().getMarryId()) && App.myVcard.getRelation().getMarryId().equals(marryId)) {
                        OurMarryHomeActivity.start(OfflineMsgActivity.this, marryId, true);
                    } else {
                        OurMarryHomeActivity.start(OfflineMsgActivity.this, marryId, false);
                    }
                    break;
                default:
                    break;
            }

            if (canStart) {
                startMyActivity(intent);
            }
        }

    };

    /**
     * Order matters here: msgType and sourceType must be read before initView and before any load,
     * and initView creates the adapter that reloadSystemList later uses without a null check.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setFinishAllActivityStackRequest();
        App.registerActivity(this, "OfflineMsgActivity");
        setTitleBarActivityContentView(2131428045);
        setCenterTextViewMessage(2131628137);
        titleText = (TextView) findViewById(2131302293);
        setFinishActivityRequest(true);
        leftUseImageButton(false);
        hideRightButton(false);
        isNoticeTab = getIntent().getBooleanExtra("isNotice", false);
        isNoticeTab = true;
        // For example, from_activity 111 shows the activity title and later queries the activity
        // list, 222 does the same for reading, and 0 or an absent extra keeps the default system
        // title.
        int fromActivity = getIntent().getIntExtra("from_activity", 0);
        sourceType = fromActivity;
        if (fromActivity == FROMACTIVITY) {
            setCenterTextViewMessage(2131625229);
        } else if (fromActivity == FROMAREADING) {
            setCenterTextViewMessage(2131627657);
        }
        msgType = getIntent().getIntExtra("msg_type", 0);
        initView();
        registerMessageReceiver();
        registerNotifyReceiver();
        // The same notification id is cleared again in finish and in myNoTranstionFinish.
        cleanNotificationRecord(-2073947357);
        // Starts the invitation price request early, so buyInvitationAdapter has rows by the time
        // a buy popup can open; the answer arrives in handleQingtiePriceInfo.
        requestInvitationInfo();
        enableSlidFinish(false);
        sharePopWindowView = findViewById(R.id.parent);
    }

    /**
     * Binds the header views and the pager. It must run after msgType is set and before onStart,
     * because showSystemTab needs the tab text views and the system list built here.
     */
    private void initView() {
        sharePopWindowView = findViewById(R.id.parent);
        findViewById(2131303244).setOnClickListener(tabClickListener);
        setupView(findViewById(2131303244));
        // msgType is read from the intent in onCreate, before this runs.
        switch (msgType) {
            // For example, msg_type 14 sets messageType to "gift" with its own title string, and 6
            // sets "leave" and also forces isNoticeTab to true.
            case 6:
                titleText.setText(getString(2131625134));
                isNoticeTab = true;
                messageType = "leave";
                break;
            case 10:
                titleText.setText(getString(2131626935));
                messageType = "leave";
                break;
            case 25:
                titleText.setText(getString(2131626933));
                messageType = "plaza";
                break;
            case 13:
                titleText.setText(getString(2131626938));
                messageType = "praise";
                break;
            case 14:
                titleText.setText(getString(2131626934));
                messageType = "gift";
                break;
            default:
                break;
        }
        // refreshNumText is assigned inline, so the field and the call share the same view.
        initRefreshNewNum(null, refreshNumText = (TextView) findViewById(2131300823));
        findViewById(2131303244).setOnClickListener(tabClickListener);
        offlineIndicator = (ImageView) findViewById(2131300525);
        secondIndicator = (ImageView) findViewById(2131300468);
        systemIndicator = (ImageView) findViewById(2131297418);
        offlineTab = (RelativeLayout) findViewById(2131300526);
        offlineTabText = (TextView) findViewById(2131300527);
        secondTab = (RelativeLayout) findViewById(2131300469);
        secondTabText = (TextView) findViewById(2131300478);
        systemTab = (RelativeLayout) findViewById(2131297419);
        systemTabText = (TextView) findViewById(2131297422);
        secondTab.setSoundEffectsEnabled(false);
        offlineTab.setSoundEffectsEnabled(false);
        systemTab.setSoundEffectsEnabled(false);
        offlineTab.setOnClickListener(tabClickListener);
        secondTab.setOnClickListener(tabClickListener);
        systemTab.setOnClickListener(tabClickListener);
        viewPager = (ViewPager) findViewById(2131303190);
        // Only the system page is created; createSystemPage also builds noticeAdapter and binds it
        // to the list.
        pageViews.add(createSystemPage());
        RankAdapter adapter = pagerAdapter = new RankAdapter(pageViews);
        viewPager.setAdapter(adapter);
        // The adapter posts messages with what 1 and an invitation id to invitationHandler.
        buyInvitationAdapter = new BuyInvitationAdapter(flowerInfos, invitationHandler);
    }

    /**
     * Delegates to reloadSystemList, which queries the database only when nothing is loaded yet
     * and otherwise just redraws.
     */
    private void initData() {
        reloadSystemList();
    }

    private void showGiftTab() {
    }

    /**
     * Loads the next page of leave messages after leaveLoadedCount. The synchronized method and
     * isLeaveLoading prevent overlapping loads; the flag is cleared only in onPostExecute, so a
     * call made before the first page arrives returns at once.
     */
    final synchronized void loadLeaveMessages() {
        if (isLeaveLoading) {
            return;
        }
        isLeaveLoading = true;
        showLoadingProgress();

        new AsyncTask<String, String, ArrayList<net.dalrira.Message>>() {

            @Override
            protected ArrayList<net.dalrira.Message> doInBackground(String... aurl) {
                // Runs off the main thread; the offset and leaveMessages are updated here, before
                // the result reaches the UI thread.
                ArrayList<net.dalrira.Message> messages = App.dbUtil.loadMessageRecordByLeaveActivity(leaveLoadedCount);
                leaveLoadedCount += messages.size();
                leaveMessages.addAll(messages);

                return messages;
            }

            @Override
            protected void onPostExecute(ArrayList<net.dalrira.Message> messages) {
                super.onPostExecute(messages);

                // Each message becomes a group with a one-element child list. If 7 rows arrive, 7
                // groups are added and the footer hides because 7 is below 20; with 20 rows,
                // updateLeaveFooter decides against the database total.
                if (messages != null && messages.size() > 0) {
                    for (net.dalrira.Message message : messages) {
                        if (message != null) {
                            leaveGroups.add(message);

                            ArrayList<net.dalrira.Message> subMessages = new ArrayList<net.dalrira.Message>();
                            subMessages.add(message);
                            leaveChildren.add(subMessages);
                        }
                    }

                    if (messages.size() < REQUEST_COUNT) {
                        hideLeaveFooter();
                    }
                } else {
                    hideLeaveFooter();
                }

                dismissLoadingProgress();
                isLeaveLoading = false;

                updateLeaveFooter();
            }
        }.execute("");
    }

    /**
     * Gift version of loadLeaveMessages: it pages by giftLoadedCount through the "gift" query and
     * is guarded by isGiftLoading.
     */
    final synchronized void loadGiftMessages() {
        if (isGiftLoading) {
            return;
        }
        isGiftLoading = true;
        showLoadingProgress();

        new AsyncTask<String, String, ArrayList<net.dalrira.Message>>() {

            @Override
            protected ArrayList<net.dalrira.Message> doInBackground(String... aurl) {
                ArrayList<net.dalrira.Message> messages = App.dbUtil.loadMessageRecord("gift", giftLoadedCount);
                giftLoadedCount += messages.size();
                giftMessages.addAll(messages);

                return messages;
            }

            @Override
            protected void onPostExecute(ArrayList<net.dalrira.Message> messages) {
                super.onPostExecute(messages);

                if (messages != null && messages.size() > 0) {
                    for (net.dalrira.Message message : messages) {
                        if (message != null) {
                            giftGroups.add(message);

                            ArrayList<net.dalrira.Message> subMessages = new ArrayList<net.dalrira.Message>();
                            subMessages.add(message);
                            giftChildren.add(subMessages);
                        }
                    }

                    if (messages.size() < REQUEST_COUNT) {
                        hideGiftFooter();
                    }
                } else {
                    hideGiftFooter();
                }

                updateGiftFooter();

                dismissLoadingProgress();
                isGiftLoading = false;
            }
        }.execute("");
    }

    /**
     * The null checks cover systemMessages, whose reference reloadSystemList replaces with a
     * database result.
     */
    private void clearSystemLists() {
        if (systemMessages != null && systemDisplayList != null && systemChildren != null) {
            systemMessages.clear();
            systemDisplayList.clear();
            systemChildren.clear();
        }
    }

    /**
     * Pull-to-refresh handler that fetches the page after systemLoadedCount from the query for the
     * current source. isSystemRefreshing blocks overlapping refreshes and is cleared in
     * onPostExecute.
     */
    private synchronized void refreshSystemMessages() {
        if (isSystemRefreshing) {
            return;
        }
        isSystemRefreshing = true;

        new AsyncTask<String, String, ArrayList<net.dalrira.Message>>() {
            @Override
            protected ArrayList<net.dalrira.Message> doInBackground(String... aurl) {
                ArrayList<net.dalrira.Message> smessages = new ArrayList<net.dalrira.Message>();
                // sourceType picks which query runs; all three take the current offset as their
                // starting point.
                if (sourceType == FROMACTIVITY) {
                    smessages = App.dbUtil.getActivityMsgList(systemLoadedCount);
                } else if (sourceType == FROMAREADING) {
                    smessages = App.dbUtil.getReadingMsgList(systemLoadedCount);
                } else {
                    smessages = App.dbUtil.getSystemMsgList(systemLoadedCount);
                }
                // The offset and systemMessages are updated in onPostExecute, on the main thread,
                // together with the display list.

                return smessages;
            }

            @Override
            protected void onPostExecute(ArrayList<net.dalrira.Message> smessages) {
                super.onPostExecute(smessages);

                // Older rows go to the front of systemDisplayList and to the end of
                // systemMessages. For example, with 20 rows shown and 20 more arriving, the offset
                // becomes 40 and the new rows appear above the old ones.
                if (smessages != null && smessages.size() > 0) {
                    systemLoadedCount += smessages.size();
                    systemMessages.addAll(smessages);
                    systemDisplayList.addAll(0, smessages);
                    if (noticeAdapter != null) {
                        noticeAdapter.notifyDataSetChanged();
                    }

                    if (smessages.size() < REQUEST_COUNT) {
                        hideSystemFooter();
                    }
                } else {
                    hideSystemFooter();
                }

                updateSystemFooter();

                isSystemRefreshing = false;

                // Called on every path, so the pull-to-refresh header stops spinning even when no
                // rows come back.
                systemRefreshList.onRefreshComplete();
            }
        }.execute("");

    }

    /**
     * Database offsets for paging. Each equals the number of rows loaded into memory, and the add
     * methods raise it by one when a live message is inserted, so the offset keeps matching the
     * rows held.
     */
    private int leaveLoadedCount = 0;
    private boolean isLeaveLoading = false;

    private int systemLoadedCount = 0;
    private boolean isSystemRefreshing = false;

    private int giftLoadedCount = 0;
    private boolean isGiftLoading = false;

    private void hideLeaveFooter() {
        leaveMoreLayout.setVisibility(View.GONE);
    }

    /**
     * Keeps the load-more footer visible only while memory holds fewer rows than the database. For
     * example, 20 loaded of 35 shows it, and 35 of 35 hides it; the count query runs on the
     * calling thread.
     */
    private void updateLeaveFooter() {
        int total = App.dbUtil.loadNumMessageRecordByLeaveActivity();
        if (leaveMessages.size() >= total) {
            hideLeaveFooter();
        } else {
            showViewIfExists(leaveMoreLayout);
        }
    }

    private void hideGiftFooter() {
        if (giftMoreLayout != null) {
            giftMoreLayout.setVisibility(View.GONE);
        }
    }

    private void updateGiftFooter() {
        int total = App.dbUtil.loadNumMessageRecordByGiftActivity();

        if (giftMessages.size() >= total) {
            hideGiftFooter();
        } else {
            showViewIfExists(giftMoreLayout);
        }
    }

    /**
     * Applies the same total check to the system list.
     */
    private void updateSystemFooter() {
        int total = App.dbUtil.loadNumMessageRecordBySystemActivity();
        if (systemMessages.size() >= total) {
            hideSystemFooter();
        }
    }

    private void hideSystemFooter() {
    }

    /**
     * Shows footers without failing when the current layout lacks them.
     */
    private void showViewIfExists(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both receivers are registered in onCreate and unregistered in finish, myNoTranstionFinish
     * and onDestroy. The try blocks there absorb the IllegalArgumentException that a second
     * unregistration throws.
     */
    private void registerMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.NOTIFY_UI_RECEIVE_SYSTEM_MESSAGE);
        filter.addAction(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS);
        registerReceiver(messageReceiver, filter);
    }

    private void registerNotifyReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.NOTIFY_UI_GET_MUL_USER_INFO_RESULT);
        filter.addAction(Events.NOTIFY_UI_SWORN_DETAILS_RESULT);
        filter.addAction(Events.ACTION_PLAZA_PUBLISH);
        registerReceiver(notifyReceiver, filter);
    }

    private BroadcastReceiver notifyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Only the three actions in the filter reach this receiver; batch user info results
            // fall through with no effect.
            if (action.equals(Events.NOTIFY_UI_GET_MUL_USER_INFO_RESULT)) {
                // Batch user info results are not used here.
            } else if (Events.ACTION_PLAZA_PUBLISH.equals(action)) {
                boolean isSuc = intent.getBooleanExtra("isSuc", false);
                // Acts only while App.isSharePlazaOffView is set and then clears it, so one
                // publish result produces one toast and one dismissal.
                if (App.isSharePlazaOffView) {
                    dismissLoadingProgress();
                    App.isSharePlazaOffView = false;
                    if (isSuc) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(2131625142));

                    } else {
                        MyToastUtil.getInstance().showToastOnCenter(getString(2131628456));
                    }

                }

            } else if (action.equals(Events.NOTIFY_UI_SWORN_DETAILS_RESULT)) {
                dismissLoadingProgress();
                // The "data" bundle must be present. A missing Intimate gives error code 0, and a
                // non-numeric code also parses to 0.
                Bundle bundle = intent.getBundleExtra("data");

                Intimate intimate = (Intimate) bundle.getSerializable("intimate");
                int errorCode = intimate != null ? NumericUtils.parseInt(intimate.getErrorCode(), 0) : 0;
                switch (errorCode) {
                    case 101:
                        MyToastUtil.getInstance().showToastOnCenter(getString(2131628116));
                        break;
                    case 102:
                        MyToastUtil.getInstance().showToastOnCenter(getString(2131628119));
                        break;
                    case 898:
                        MyToastUtil.getInstance().showToastOnCenter(getString(2131628098));
                        break;
                    case 899:
                        MyToastUtil.getInstance().showToastOnCenter(getString(2131628097));
                        break;
                    default:
                        // With no known error, and only if this screen asked for the details, the
                        // received broadcast intent is reused: the intimate id and an invited flag
                        // are added and the intent is retargeted to InviteSwornStatusActivity.
                        // With no Intimate the flag is still cleared, but nothing opens.
                        if (isAwaitingSwornInvite) {
                            isAwaitingSwornInvite = false;
                            if (intimate == null) {
                                break;
                            }
                            intent.putExtra("intimateId", intimate.getId());
                            intent.putExtra("isInvited", true);
                            intent.setClass(OfflineMsgActivity.this, InviteSwornStatusActivity.class);
                            startMyActivity(intent);
                        }
                        break;
                }

            }
        }
    };

    /**
     * Puts a live leave message at the top, skips duplicates found by Message.equals, keeps the
     * group and child lists aligned and raises the offset to match.
     */
    private synchronized void addLeaveMessage(net.dalrira.Message message) {
        if (leaveMessages.contains(message)) {
            return;
        }
        leaveMessages.add(0, message);
        leaveGroups.add(0, message);

        ArrayList<net.dalrira.Message> messages = new ArrayList<net.dalrira.Message>();
        messages.add(message);
        leaveChildren.add(0, messages);

        leaveLoadedCount += 1;

        leaveListView.setVisibility(View.VISIBLE);
        leaveEmptyView.setVisibility(View.GONE);
    }

    /**
     * Gift version of addLeaveMessage; it does nothing until isGiftListening is set.
     */
    private void addGiftMessage(net.dalrira.Message message) {
        if (!isGiftListening) {
            return;
        }
        if (giftMessages.contains(message)) {
            return;
        }
        giftMessages.add(0, message);
        giftGroups.add(0, message);

        ArrayList<net.dalrira.Message> messages = new ArrayList<net.dalrira.Message>();
        messages.add(message);
        giftChildren.add(0, messages);

        giftLoadedCount += 1;

        giftListView.setVisibility(View.VISIBLE);
        giftEmptyView.setVisibility(View.GONE);
    }

    /**
     * Appends a live system message to both lists, after the rows already shown, if the system tab
     * has been opened and the message is not already held.
     */
    private void addSystemMessage(net.dalrira.Message message) {
        if (!isSystemListening) {
            return;
        }
        if (systemMessages.contains(message)) {
            return;
        }
        systemMessages.add(message);
        systemDisplayList.add(message);
        if (noticeAdapter != null) {
            noticeAdapter.notifyDataSetChanged();
        }
        systemLoadedCount++;
        systemRefreshList.setVisibility(View.VISIBLE);
        systemEmptyView.setVisibility(View.GONE);
    }

    /**
     * Removes the message from both flat lists and drops the first child list equal to a
     * one-element list of it, since List.equals compares elements. The offset drops by one even
     * when nothing matched, so callers must pass a message that is held.
     */
    private void removeSystemMessage(net.dalrira.Message message) {
        if (message != null) {
            systemMessages.remove(message);
            systemDisplayList.remove(message);
            ArrayList<net.dalrira.Message> messages = new ArrayList<net.dalrira.Message>();
            messages.add(message);
            systemChildren.remove(messages);
            if (noticeAdapter != null) {
                noticeAdapter.notifyDataSetChanged();
            }
            systemLoadedCount--;
        }
    }

    /**
     * Each broadcast refreshes the counts first. A system message goes to addSystemMessage. A
     * leave message is sorted by the type stored for its id: gift goes to the gift list, plaza,
     * praise and visit reveal their summary rows, and anything else joins the leave list.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            updataMsgAndNoticeCount();
            net.dalrira.Message message = (net.dalrira.Message) intent.getSerializableExtra("msg");

            if (action.equals(Events.NOTIFY_UI_RECEIVE_SYSTEM_MESSAGE)) {
                addSystemMessage(message);
                App.setDatingTaskUnreadMsg("system", true);
            } else if (action.equals(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE)) {
                if (message != null) {
                    String type = App.dbUtil.getLeaveMessageTypeById(message.getMsgId());

                    if ("gift".equals(type)) {
                        addGiftMessage(message);
                    } else if ("plaza".equals(type)) {
                        hideView(leaveEmptyView);
                        showView(leaveListView);
                        showView(plazaLayout);
                    } else if ("praise".equals(type)) {
                        hideView(leaveEmptyView);
                        showView(leaveListView);
                        showView(praiseLayout);
                    } else if ("visit".equals(type)) {
                        hideView(leaveEmptyView);
                        showView(leaveListView);
                        showView(visitLayout);
                    } else {
                        addLeaveMessage(message);
                    }
                }
            }
        }

    };

    /**
     * Overrides dispatchMessage rather than handleMessage, so every message, including posted
     * Runnables, ends in this switch; only what 1 with an Intent does anything.
     */
    private Handler invitationHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Intent intent = (Intent) msg.obj;
                    if (intent == null) {
                        return;
                    }
                    // A missing "invitationid" becomes 0, which requestBuyInvitation treats as no
                    // request.
                    int buyInvitationId = intent.getIntExtra("invitationid", 0);

                    requestBuyInvitation(buyInvitationId);
                    break;
            }
        }
    };

    /**
     * Shows the loading indicator, then broadcasts the purchase request from a background task;
     * the reply comes back in handleBuyQingtie.
     */
    private void requestBuyInvitation(final int buyInvitationId) {
        if (!App.isSendDataEnable()) {
            return;
        }
        showLoadingProgress();

        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                Intent intent = new Intent(Events.ACTION_REQUEST_BUY_INVITATION);

                // Both the marryId field (set by cases 305, 306, 307, 308 or 468) and a non-zero
                // invitation id are required; otherwise no broadcast is sent.
                if (!StringUtil.isEmpty(marryId) && buyInvitationId != 0) {
                    intent.putExtra("marryId", marryId);
                    intent.putExtra("invitationid", buyInvitationId);
                } else {
                    return null;
                }
                sendBroadcast(intent);

                return null;
            }
        }.execute("");
    }

    /**
     * Broadcasts an invitation for the given guests to the wedding marryId, with the parameter
     * shadowing the field. Without an id nothing is sent; the reply is handled in
     * handleInviteWeddingUser.
     */
    private void requestInviteGuests(final ArrayList<User> users, final String marryId) {
        if (!App.isSendDataEnable()) {
            return;
        }
        showLoadingProgress();

        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                Intent intent = new Intent(Events.ACTION_REQUEST_INVITE_GUESTS);
                intent.putExtra("users", users);

                if (!StringUtil.isEmpty(marryId)) {
                    intent.putExtra("marryId", marryId);
                } else {
                    return null;
                }
                sendBroadcast(intent);

                return null;
            }
        }.execute("");
    }

    /**
     * Sets isAwaitingSwornInvite before broadcasting, so the sworn-details result in
     * notifyReceiver knows to open the status screen.
     */
    private void requestSwornDetails(final String intimateId) {
        if (!App.isSendDataEnable()) {
            return;
        }
        isAwaitingSwornInvite = true;
        Intent intent = new Intent(Events.ACTION_REQUEST_SWORN_DETAILS);
        intent.putExtra("swornId", intimateId);
        sendBroadcast(intent);
    }

    /**
     * Highlights the system header text, enables live system additions, and then loads or redraws
     * the list.
     */
    private void showSystemTab() {
        changeHeadIcon(false, false, true);
        isSystemListening = true;
        initData();
    }

    private void showLeaveTab() {
    }

    /**
     * Resets all three header texts to the unselected colour, then highlights at most one: the
     * first true flag in offline, second, system order. The indicators are left unchanged.
     */
    public void changeHeadIcon(boolean offlineSelected, boolean secondSelected, boolean systemSelected) {
        offlineTabText.setTextColor(getResources().getColor(2131100156));
        secondTabText.setTextColor(getResources().getColor(2131100156));
        systemTabText.setTextColor(getResources().getColor(2131100156));
        if (offlineSelected) {
            offlineTabText.setTextColor(getResources().getColor(2131100154));
        } else if (secondSelected) {
            secondTabText.setTextColor(getResources().getColor(2131100154));
        } else if (systemSelected) {
            systemTabText.setTextColor(getResources().getColor(2131100154));
        }
    }

    /**
     * The first call, with offset 0, replaces systemMessages with page one of the query for the
     * current source; later calls only redraw. If 15 rows come back, the offset becomes 15, the
     * list shows 15 rows and scrolls to the last. With no rows, the empty view shows and the
     * "system" chat history item with create type 3 is deleted.
     */
    private void reloadSystemList() {
        if (systemLoadedCount == 0) {
            if (sourceType == FROMACTIVITY) {
                systemMessages = App.dbUtil.getActivityMsgList(systemLoadedCount);
            } else if (sourceType == FROMAREADING) {
                systemMessages = App.dbUtil.getReadingMsgList(systemLoadedCount);
            } else {
                systemMessages = App.dbUtil.getSystemMsgList(systemLoadedCount);
            }
            if (systemMessages != null && systemMessages.size() > 0) {
                systemLoadedCount = systemMessages.size();
                systemDisplayList.addAll(systemMessages);
                systemRefreshList.setVisibility(View.VISIBLE);
                systemEmptyView.setVisibility(View.GONE);
                // No null check here; this relies on initView having built the adapter first.
                noticeAdapter.notifyDataSetChanged();
                systemListView.setSelection(systemDisplayList.size());
            } else {
                systemRefreshList.setVisibility(View.GONE);
                systemEmptyView.setVisibility(View.VISIBLE);
                DateRecords dateRecords = new DateRecords();
                dateRecords.setJid("system");
                dateRecords.setCreateType(3);
                ChatHistoryManager.getChatHistoryManager().deleteChatHistoryItem(dateRecords);
            }
        } else {
            if (noticeAdapter != null) {
                noticeAdapter.notifyDataSetChanged();
            }
        }
        // Runs on both paths, so the footer state follows the latest database total.
        updateSystemFooter();
    }

    @Override
    public void iwCallback(ImageWorkerParams params) {

    }

    @Override
    protected void onResume() {
        // Installed on every resume; setOnPageChangeListener holds a single listener, so each call
        // replaces the earlier one.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        super.onResume();
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Swiping to page 0 or 1 replays the matching header click, which also runs that tab's
         * show method; other pages do nothing here.
         */
        @Override
        public void onPageSelected(int arg0) {
            if (arg0 == 0) {
                offlineTab.performClick();
            } else if (arg0 == 1) {
                secondTab.performClick();
            }
        }
    }

    /**
     * menuId picks what runs on confirm: 0 deletes every system message and resets the offset, 1
     * deletes the given message, and 4 updates the system messages through
     * updateSystemMessageByType. The old dialog takes its title from the message and falls back to
     * a default; the new one always uses the default and also calls markSystemRead for 4.
     */
    private void showDeleteDialog(final int menuId, int messageId, final net.dalrira.Message message) {
        String title = message.getTitle();
        System.out.println("-----------------title:" + title);
        if (TextUtils.isEmpty(title)) {
            title = getString(2131624660);
        }

        if (!App.isUseNewDialog) {
            final AlertDialogUtil dialog = new AlertDialogUtil(this, true, false, title, getString(messageId));
            dialog.setPostiveButtonListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    dialog.dismissDialog();
                    if (menuId == 0) {
                        UmengUtils.markEvent(OfflineMsgActivity.this, "DELETE_SYSTEM_MSG", new String[]{"动作"}, new String[]{"全部"});
                        App.dbUtil.deleteAllSystemMsg();
                        systemLoadedCount = 0;
                        clearSystemLists();
                    } else if (menuId == 1) {
                        UmengUtils.markEvent(OfflineMsgActivity.this, "DELETE_SYSTEM_MSG", new String[]{"动作"}, new String[]{"单条"});
                        App.dbUtil.deleteSystemMsgById(message.getMsgId());
                        removeSystemMessage(message);
                    } else if (menuId == 4) {
                        App.dbUtil.updateSystemMessageByType();
                        App.setDatingTaskUnreadMsg("system", true);
                    }
                    // Runs after any choice in this dialog. Counts are refreshed next, and
                    // reloadSystemList queries again when the offset is 0, as it is right after
                    // delete-all.
                    App.setDatingTaskUnreadMsg("system", true);
                    updataMsgAndNoticeCount();
                    reloadSystemList();
                }
            });
            dialog.setPostiveButtonName(getString(2131628719));
            dialog.setNegativeButtonName(getString(2131624846));
            dialog.setNegativeButtonListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    dialog.dismissDialog();
                }
            });
            dialog.showDialog();
        } else {
            final AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
            creator.setTitle(getString(2131624660));
            creator.setMessage(getString(messageId));
            creator.setLeftKeyListener(new AlOnClickListener() {
                @Override
                public void onClick() {
                    creator.dismissDialog();

                    if (menuId == 0) {
                        UmengUtils.markEvent(OfflineMsgActivity.this, "DELETE_SYSTEM_MSG", new String[]{"动作"}, new String[]{"全部"});
                        App.dbUtil.deleteAllSystemMsg();
                        systemLoadedCount = 0;
                        clearSystemLists();
                    } else if (menuId == 1) {
                        UmengUtils.markEvent(OfflineMsgActivity.this, "DELETE_SYSTEM_MSG", new String[]{"动作"}, new String[]{"单条"});
                        App.dbUtil.deleteSystemMsgById(message.getMsgId());
                        removeSystemMessage(message);
                    } else if (menuId == 4) {
                        App.dbUtil.updateSystemMessageByType();
                        markSystemRead();
                        App.setDatingTaskUnreadMsg("system", true);
                    }
                    updataMsgAndNoticeCount();
                    reloadSystemList();
                }
            });
            creator.showDialog();
        }
    }

    /**
     * Sets each displayed message as displayed and redraws the list; the database side is handled
     * by the caller.
     */
    private void markSystemRead() {
        if (systemDisplayList.size() > 0) {
            for (net.dalrira.Message message : systemDisplayList) {
                message.setDisplayed(true);
            }

            if (noticeAdapter != null) {
                noticeAdapter.notifyDataSetChanged();
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Item 2 asks to delete all and item 3 to mark all read. An empty Message is passed
        // because no row is targeted, and its empty title makes the old dialog use the default
        // title.
        if (item.getItemId() == 2) {
            showDeleteDialog(0, 2131625130, new net.dalrira.Message());
        }

        if (item.getItemId() == 3) {
            showDeleteDialog(4, 2131625133, new net.dalrira.Message());
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The first start picks the starting tab: isNoticeTab chooses the system branch, then msg_type
     * 13, 14 or 6 overrides that choice. Later starts skip this block and only refresh the adapter
     * when data arrived while the system tab was not active.
     */
    @Override
    protected void onStart() {
        if (!isStartInitialized) {
            isStartInitialized = true;

            // Asks for user info about unread senders before the list is shown.
            requestUnreadUserInfo();

            if (!isNoticeTab) {
                showLeaveTab();
                viewPager.setCurrentItem(0);
                offlineTabText.setTextColor(getResources().getColor(2131100154));
                offlineIndicator.setBackgroundColor(getResources().getColor(2131100154));
                systemTabText.setTextColor(getResources().getColor(2131100156));
                systemIndicator.setBackgroundColor(getResources().getColor(2131100155));
                secondTabText.setTextColor(getResources().getColor(2131100156));
                secondIndicator.setBackgroundColor(getResources().getColor(2131100155));
            } else {
                showSystemTab();
                viewPager.setCurrentItem(1);
                offlineTabText.setTextColor(getResources().getColor(2131100156));
                offlineIndicator.setBackgroundColor(getResources().getColor(2131100155));
                systemTabText.setTextColor(getResources().getColor(2131100154));
                systemIndicator.setBackgroundColor(getResources().getColor(2131100154));
                secondTabText.setTextColor(getResources().getColor(2131100156));
                secondIndicator.setBackgroundColor(getResources().getColor(2131100155));
            }
            // msg_type is read again from the launch intent; 13 also resets msgType to 0 after
            // switching.
            msgType = getIntent().getIntExtra("msg_type", 0);
            if (msgType == 13) {
                showLeaveTab();
                viewPager.setCurrentItem(0);
                msgType = 0;
                offlineTabText.setTextColor(getResources().getColor(2131100154));
                offlineIndicator.setBackgroundColor(getResources().getColor(2131100154));
                systemTabText.setTextColor(getResources().getColor(2131100155));
                systemIndicator.setBackgroundColor(getResources().getColor(2131100155));
                secondTabText.setTextColor(getResources().getColor(2131100155));
                secondIndicator.setBackgroundColor(getResources().getColor(2131100155));
            } else if (msgType == 14) {
                showGiftTab();
                viewPager.setCurrentItem(1);
                offlineTabText.setTextColor(getResources().getColor(2131100155));
                offlineIndicator.setBackgroundColor(getResources().getColor(2131100155));
                systemTabText.setTextColor(getResources().getColor(2131100155));
                systemIndicator.setBackgroundColor(getResources().getColor(2131100155));
                secondTabText.setTextColor(getResources().getColor(2131100154));
                secondIndicator.setBackgroundColor(getResources().getColor(2131100154));
            } else if (msgType == 6) {
                showSystemTab();
                viewPager.setCurrentItem(2);
                offlineTabText.setTextColor(getResources().getColor(2131100155));
                offlineIndicator.setBackgroundColor(getResources().getColor(2131100155));
                systemTabText.setTextColor(getResources().getColor(2131100154));
                systemIndicator.setBackgroundColor(getResources().getColor(2131100154));
                secondTabText.setTextColor(getResources().getColor(2131100155));
                secondIndicator.setBackgroundColor(getResources().getColor(2131100155));
            }
        }

        super.onStart();

        if (isDataReceive) {
            if (!isNoticeTab) {
                if (noticeAdapter != null) {
                    noticeAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Drops the adapter reference and trims the bitmap cache for this screen with true; onStop
        // trims with false.
        super.onDestroy();

        if (noticeAdapter != null) {
            noticeAdapter = null;
        }
        try {
            unregisterReceiver(messageReceiver);
            unregisterReceiver(notifyReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        App.getApplication(this).getBitmapCache().trimMemory(true, "OfflineMsgActivity");
    }

    @Override
    protected void onStop() {
        super.onStop();

        App.getApplication(this).getBitmapCache().trimMemory(false, "OfflineMsgActivity");
    }

    @Override
    public void onActivityFinished() {
        super.onActivityFinished();
    }

    /**
     * Collects the jid of every unread message, duplicates included, and broadcasts the list even
     * when it is empty; results arrive as NOTIFY_UI_GET_MUL_USER_INFO_RESULT.
     */
    private void requestUnreadUserInfo() {
        Intent intent = new Intent(Events.ACTION_REQUEST_GET_MUL_USER_INFO_LIST);
        ArrayList<net.dalrira.Message> unreadMessages = App.dbUtil.loadUnreadMessageList();
        ArrayList<String> jids = new ArrayList<String>();
        if (unreadMessages.size() > 0) {
            for (net.dalrira.Message message : unreadMessages) {
                jids.add(message.getJid());
            }
        }
        intent.putExtra("list", jids);
        sendBroadcast(intent);
    }

    public void updataMsgAndNoticeCount() {
    }

    /**
     * Broadcasts a marriage status request from a background task without showing the loading
     * indicator, and only while sending is enabled.
     */
    private void requestMarryStatus(final String marryId) {
        if (!App.isSendDataEnable()) {
            return;
        }

        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                Intent intent = new Intent(Events.ACTION_REQUEST_MARRY_STATUS);
                intent.putExtra("marryId", marryId);
                sendBroadcast(intent);

                return null;
            }
        }.execute("");
    }

    /**
     * Opens the plaza with type 1 only when TalreraService has an instance whose organization is
     * valid; otherwise a toast is shown and nothing opens. isClickHourse is set before navigating.
     */
    private void gotoOrgPlaza() {
        String orgId = null;
        if (TalreraService.instance != null) {
            if (TalreraService.instance.myOrganization != null && TalreraService.instance.myOrganization.isMyOrgAvalidate()) {
                orgId = TalreraService.instance.myOrganization.getId();
            }
        }
        if (TextUtils.isEmpty(orgId)) {
            MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131624084));
            return;
        }

        if (PlazaFragment.SHOW_TYPE != 1) {
            PlazaFragment.SHOW_TYPE = 1;
            App.isLoginPlaza = false;
        }
        PlazaFragment.isClickHourse = true;
        gotoPlaza();
    }

    /**
     * Passes the applicant and lover jids with productPro set to true; nothing opens when
     * marryInfo is null.
     */
    private void gotoPropose() {
        Intent intent = new Intent(this, ProposeActivity.class);
        intent.setClass(this, ProposeActivity.class);
        if (marryInfo != null) {
            intent.putExtra("jid", marryInfo.getApplicant());
            intent.putExtra("marJid", marryInfo.getLoverJid());
            intent.putExtra("productPro", true);
            startMyActivity(intent);
        }
    }

    /**
     * Opens the arrangement screen only when the marriage info and both partners came back in the
     * last reply.
     */
    private void gotoWeddingCer() {
        Intent intent = new Intent(this, WeddingCerArrangeActivity.class);
        if (marryInfo != null && coupleUserOne != null && coupleUserTwo != null) {
            intent.putExtra("jid", marryInfo.getApplicant());
            intent.putExtra("otherJid", marryInfo.getLoverJid());
            startMyActivity(intent);
        }
    }

    /**
     * A reply with code 0 carries MarryInfo and both partners, and the state decides the outcome:
     * 1 opens the proposal, 2 opens arrangement for the applicant only, 3 and 5 show a toast, 4
     * opens the venue, and 6 shows a fixed message. A missing marriage id shows a toast and
     * returns; code 101 shows a toast.
     */
    @Override
    public void handleWeddingInfo(ALXmppEvent event) {
        super.handleWeddingInfo(event);
        dismissLoadingProgress();
        int errorCode = event.getIntData();
        switch (errorCode) {
            case 0:
                marryInfo = (MarryInfo) event.getData2();
                coupleUserOne = (User) event.getData();
                coupleUserTwo = (User) event.getData1();
                if (marryInfo != null && !StringUtil.isEmpty(marryInfo.getMarryId())) {
                    switch (marryInfo.getState()) {
                        case 1:
                            gotoPropose();
                            break;
                        case 2:
                            if (marryInfo.getApplicant().equals(App.myVcard.getJid())) {
                                gotoWeddingCer();
                            } else {

                                MyToastUtil.getInstance().showToastOnCenter(getString(2131628395));
                            }
                            break;
                        case 3:
                            MyToastUtil.getInstance().showToastOnCenter(getString(2131626778));
                            break;
                        case 4:
                            // This uses the marryId field, not marryInfo's id, so it depends on
                            // the request having come from case 305, 306, 307 or 468.
                            WeddingVenueActivity.start(OfflineMsgActivity.this, marryId);

                            break;
                        case 5:
                            // Shows one toast to a member of the couple and another to anyone
                            // else.
                            if (marryInfo != null && coupleUserTwo != null && coupleUserOne != null) {
                                if (App.myVcard.getJid().equals(coupleUserTwo.getJid()) || App.myVcard.getJid().equals(coupleUserOne.getJid())) {
                                    MyToastUtil.getInstance().showToastOnCenter(getString(2131626777));
                                } else {
                                    MyToastUtil.getInstance().showToastOnCenter(getString(2131626780));
                                }
                            }
                            break;
                        case 6:
                            MyToastUtil.getInstance().showToastOnCenter("已完成布置，不能进入");

                            break;
                        default:
                            break;
                    }
                } else {
                    MyToastUtil.getInstance().showToastOnCenter(getString(2131626719));
                    return;
                }
                break;
            case 101:
                MyToastUtil.getInstance().showToastOnCenter(getString(2131625195));
                break;
        }

    }

    /**
     * Reply to requestInviteGuests: 0 confirms, 101 offers to buy invitations, and 102 and 999
     * show error toasts.
     */
    @Override
    public void handleInviteWeddingUser(ALXmppEvent event) {
        super.handleInviteWeddingUser(event);
        dismissLoadingProgress();
        int errorCode = event.getIntData();
        switch (errorCode) {
            case 0:
                MyToastUtil.getInstance().showToastOnCenter(getString(2131626547));
                break;
            case 999:
                MyToastUtil.getInstance().showToastOnCenter(getString(2131627351));
                break;
            case 101:
                showWeddingInviteDialog();
                break;
            case 102:
                MyToastUtil.getInstance().showToastOnCenter(getString(2131628188));
                break;
            default:
                break;
        }
    }

    /**
     * Opens the purchase popup, then closes the dialog.
     */
    private AlOnClickListener buyRecordListener = new AlOnClickListener() {

        @Override
        public void onClick() {
            showRecordPopWindow();
            dialogCreator.dismissDialog();
        }
    };

    /**
     * The dialog is built once and reused; later calls only show it again.
     */
    private void showWeddingInviteDialog() {

        String message = getString(2131625436);

        if (dialogCreator == null) {
            dialogCreator = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
            dialogCreator.setTitle(getString(2131625437));
            dialogCreator.setMessage(message);
            dialogCreator.setLeftButtonName(getString(2131625418));

            dialogCreator.setLeftKeyListener(buyRecordListener);
        }

        dialogCreator.showDialog();
    }

    /**
     * The popup is anchored on the pager and backed by buyInvitationAdapter; its reference is kept
     * so handleBuyQingtie can close it.
     */
    private void showRecordPopWindow() {
        buyLuckPopWindow = ShowGiftPopWindowsUtil.getInstance().showBuyLuckHeartView(this, viewPager,
                getString(2131625432), buyInvitationAdapter);
    }

    /**
     * Shows the loading indicator, then broadcasts the invitation price request from a background
     * task.
     */
    private void requestInvitationInfo() {
        if (!App.isSendDataEnable()) {
            return;
        }
        showLoadingProgress();

        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                Intent intent = new Intent(Events.ACTION_REQUEST_INVITATION_INFO);
                sendBroadcast(intent);

                return null;
            }
        }.execute("");
    }

    /**
     * Appends a non-empty price list to flowerInfos; a repeated reply appends again rather than
     * replacing.
     */
    @Override
    public void handleQingtiePriceInfo(ALXmppEvent event) {
        super.handleQingtiePriceInfo(event);
        dismissLoadingProgress();
        int intData = event.getIntData();
        switch (intData) {
            case 0:
                ArrayList<FlowerInfo> flowerList = (ArrayList<FlowerInfo>) event.getData();
                if (flowerList != null && flowerList.size() != 0) {
                    flowerInfos.addAll(flowerList);
                    buyInvitationAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * On success, the popup is dismissed and a toast shown only while this activity is on top; the
     * error codes map to toasts.
     */
    @Override
    public void handleBuyQingtie(ALXmppEvent event) {
        super.handleBuyQingtie(event);
        dismissLoadingProgress();
        int intData = event.getIntData();
        switch (intData) {
            case 0:
                if (ActivityManager.getActivityManager().isActivityOnTop(this)) {
                    buyLuckPopWindow.dismiss();
                    MyToastUtil.getInstance().showToastOnCenter(getString(2131625452));
                }
                break;
            case 101:
                MyToastUtil.getInstance().showToastOnCenter(getString(2131628188));
                break;
            case 999:
                MyToastUtil.getInstance().showToastOnCenter(getString(2131627351));
                break;
            case 102:
                MyToastUtil.getInstance().showToastOnCenter(getString(2131627028));
                break;
            default:
                break;
        }
    }

    @Override
    public void handleResponseLihun(ALXmppEvent event) {
        // Codes 101 and 102 show the same message.
        super.handleResponseLihun(event);
        dismissLoadingProgress();
        int errorCode = event.getIntData();
        switch (errorCode) {
            case 101:
                MyToastUtil.getInstance().showToastOnCenter(getString(2131626390));
                break;
            case 102:
                MyToastUtil.getInstance().showToastOnCenter(getString(2131626390));
                break;
            case 103:
                MyToastUtil.getInstance().showToastOnCenter(getString(2131628539));
                break;
            case 999:
                MyToastUtil.getInstance().showToastOnCenter(getString(2131627351));
                break;
        }

    }

    /**
     * Sends the divorce answer at once, as the yesOrNo extra, with no sending check and no loading
     * indicator.
     */
    private void requestDivorceResponse(String marryId, String state) {
        Intent intent = new Intent(Events.ACTION_REQUEST_RESPONSE_DIVORCE);
        intent.putExtra("marryId", marryId);
        intent.putExtra("yesOrNo", state);
        sendBroadcast(intent);
    }

    /**
     * The default tip covers unknown codes, and code 0 picks agree or decline text from the echoed
     * answer. For example, 805 shares one tip with 999, 803 and 808, while 806 and 807 share
     * another.
     */
    @Override
    public void handleRepOrgInvite(ALXmppEvent ef) {
        super.handleRepOrgInvite(ef);
        dismissLoadingProgress();
        String answer = ef.getStrData2();
        int code = ef.getResponseCode();

        String tips = getString(2131627579);
        if (code == 0) {
            tips = "agree".equals(answer) ? getString(2131624057) : getString(2131624059);
        } else {

            switch (code) {
                case 999:
                case 808:
                case 805:
                case 803:
                    tips = getString(2131624053);
                    break;
                case 801:
                    tips = getString(2131624051);
                    break;
                case 802:
                    tips = getString(2131624052);
                    break;
                case 804:
                    tips = getString(2131624054);
                    break;
                case 806:
                case 807:
                    tips = getString(2131624056);
                    break;
            }
        }

        MyToastUtil.getInstance().showToastOnCenter(tips);
    }

    private void shareMessage(String shareType, String shareContent, String url, String weiXinToUrl) {
        WeiboShareUtil.getDefaultShareMenuItem(this);
        ShareContentParam param = new ShareContentParam();
        param.mShareType = 10;
        param.shareContent = shareContent;
        param.weiXinToUrl = weiXinToUrl;
        int currentMsgType = msgType;
        // The share goes through ShareMsgManager.doShare with the share type, this activity, the
        // url and a fixed tag.
        ShareMsgManager.doShare(shareType, this, url, "50203");
    }

    private void initListDefaults() {
    }

    /**
     * The adapter renders systemDisplayList directly, so list edits elsewhere need
     * notifyDataSetChanged; the adapter posts item actions to actionHandler.
     */
    private void initSystemAdapter() {
        noticeAdapter = new NewNoticeAdapter(OfflineMsgActivity.this, systemDisplayList, App.layoutinflater, actionHandler);
        noticeAdapter.mType = NewNoticeAdapter.NoticeType.TYPE_SYSTEM;
        systemListView.setAdapter(noticeAdapter);
    }

    /**
     * Builds the only pager page: a pull-to-refresh list with no dividers, a long-press delete,
     * and an empty view that reloadSystemList toggles.
     */
    private View createSystemPage() {
        View view = App.layoutinflater.inflate(2131428029, null);
        systemRefreshList = (PullToRefreshListView) view.findViewById(2131302100);
        systemListView = (ListView) systemRefreshList.getRefreshableView();
        systemListView.setDivider(null);
        systemListView.setCacheColorHint(0);
        systemListView.setOnItemLongClickListener(systemItemLongClickListener);

        systemEmptyView = (LinearLayout) view.findViewById(2131300450);
        systemRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refreshSystemMessages();
            }
        });
        initListDefaults();
        initSystemAdapter();
        return view;
    }

    private AdapterView.OnItemLongClickListener systemItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        // Rows with id -1 are not adapter items and are consumed without a dialog; for other rows,
        // position indexes systemDisplayList.
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (id == -1) {
                return true;
            }
            synchronized (systemDisplayList) {
                net.dalrira.Message message = systemDisplayList.get(position);
                if (message != null) {
                    showDeleteDialog(1, 2131625131, message);
                }
                return true;
            }

        }
    };

    /**
     * Updates the rows of the current source in the database before finishing, then unregisters
     * the receivers; the second unregistration in onDestroy is caught.
     */
    @Override
    public void finish() {
        cleanNotificationRecord(-2073947357);
        if (sourceType == FROMACTIVITY) {
            App.dbUtil.updateActivityMessageByType();
        } else if (sourceType == FROMAREADING) {
            App.dbUtil.updateReadingMessageByType();
        } else {
            App.dbUtil.updateSystemMessageByType();
            App.setDatingTaskUnreadMsg("system", true);
        }
        super.finish();
        try {
            unregisterReceiver(messageReceiver);
            unregisterReceiver(notifyReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Finishes without a transition and always updates the system table, whatever sourceType is.
     */
    @Override
    public void myNoTranstionFinish() {
        cleanNotificationRecord(-2073947357);
        App.dbUtil.updateSystemMessageByType();
        App.setDatingTaskUnreadMsg("system", true);
        super.myNoTranstionFinish();
        try {
            unregisterReceiver(messageReceiver);
            unregisterReceiver(notifyReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
