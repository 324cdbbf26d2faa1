/*
 * Shows the pet notification messages stored in the local database in a pull-to-refresh list, and
 * turns taps inside those messages into navigation or actions. onCreate builds the title bar and
 * list, then refreshList reads the first page synchronously; each later pull runs
 * loadMoreMessages, which reads the next page off the UI thread, using loadedCount as the database
 * offset. The adapter shares the same messages list and reports taps to messageHandler as Android
 * messages whose what code selects a screen or action. Leaving the screen through finish clears
 * the pet notification record and updates the stored pet messages.
 */
package com.elvavan.cnmeach.module.notice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.ActivityForwardUtils;
import com.elvavan.cnmeach.common.util.AdsWallManager;
import com.elvavan.cnmeach.common.util.AndroidUtils;
import com.elvavan.cnmeach.common.util.ChatHistoryManager;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.view.PullToRefreshBase;
import com.elvavan.cnmeach.common.view.PullToRefreshListView;
import com.elvavan.cnmeach.module.account.ChanagePwd;
import com.elvavan.cnmeach.module.activecenter.ActiveCenterActivity;
import com.elvavan.cnmeach.module.album.PhotoActivity;
import com.elvavan.cnmeach.module.auditorium.TaoYuanJieYiActivity;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.chat.CollectionActivity;
import com.elvavan.cnmeach.module.evaluate.SendPraiseActivity;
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
import com.elvavan.cnmeach.module.medal.MedalActivity;
import com.elvavan.cnmeach.module.meet.XieHouActivity;
import com.elvavan.cnmeach.module.mine.MyRelationActivity;
import com.elvavan.cnmeach.module.organization.OrganizationActivity;
import com.elvavan.cnmeach.module.organization.OrganizationDetailActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.personalitydecorate.PersonalityDecorateActivity;
import com.elvavan.cnmeach.module.piazza.PlazaFragment;
import com.elvavan.cnmeach.module.piazza.PlazaSendActivity;
import com.elvavan.cnmeach.module.protect.EnableProtectActivity;
import com.elvavan.cnmeach.module.protect.MyProtectActivity;
import com.elvavan.cnmeach.module.protect.ProtectorListActivity;
import com.elvavan.cnmeach.module.protect.UpGreadeProtectActivity;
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

import net.dalrira.DateRecords;
import net.dalrira.Message;
import net.dalrira.MissionInfo;
import net.dalrira.Prop;
import net.dalrira.VersionConfig;
import net.dalrira.WebPageConfig;
import net.calnovan.ALXmlCreator;
import net.calnovan.AlXmlTag;
import net.calnovan.XmppDomainConfigure;

/**
 * Shared state is small: messages is the single list the adapter renders, loadedCount is the next
 * read offset and must match how many rows came from the database, and loading keeps page reads
 * from overlapping.
 */
public class PetMsgActivity extends TitleBarActivity {
    public static final int REQUEST_COUNT = 20;

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private LinearLayout emptyView;

    private PetMsgAdapter adapter;

    /**
     * Offset for the next page read. refreshList sets it from the first page, loadMoreMessages
     * adds each page's size, and removeMessage takes one off per deleted row.
     */
    private int loadedCount = 0;
    /**
     * The adapter keeps this same list instance, so it must be changed in place (clear, addAll,
     * remove) and never reassigned, or the list view would stop seeing updates.
     */
    private ArrayList<Message> messages = new ArrayList<Message>();

    /**
     * True from the start of a background page read until its onPostExecute runs, so repeated
     * pulls while a read is pending start no second read.
     */
    private boolean loading = false;

    /**
     * Sets up the title bar: text buttons on both sides instead of image buttons, sliding menu
     * disabled, the right button kept visible with this activity as its listener, and the pet
     * message title.
     */
    private void init() {
        leftUseImageButton(false);
        setSligConfig(SligConfig.NON);
        rightUseImageButton(false);
        hideRightButton(false);
        this.setRightBtnClickListener(this);
        setCenterTextViewMessage(R.string.neaby_pet_server_msg);
    }

    private void initData() {
        refreshList();
    }

    /**
     * Cleanup runs in finish rather than onDestroy, so it also happens when a handler case such as
     * 442 or 443 closes the screen itself.
     */
    @Override
    public void finish() {
        super.finish();
        // notification record id of the pet messages
        cleanNotificationRecord(-2073947311);

        // Updates the stored pet messages once the user leaves, after the whole list has been on
        // screen.
        App.dbUtil.updatePetMessageByType();

    }

    /**
     * Order matters here: initListView must run before initData because refreshList uses
     * refreshListView, emptyView and adapter, all of which initListView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, TitleBarActivity.class.getSimpleName());
        setTitleBarActivityContentView(R.layout.activity_pet_msg_layout);
        init();
        initListView();
        initData();
    }

    /**
     * Reads the next page of pet messages in the background and appends it, driven by the
     * pull-to-refresh listener. Synchronized together with the loading flag, so a second pull
     * during a pending read returns at once.
     */
    private synchronized void loadMoreMessages() {
        if (loading) {
            return;
        }

        loading = true;
        // The offset is copied before the task starts, so the background read uses the count as it
        // was at the moment of the pull even though loadedCount later changes on the UI thread.
        final int offset = loadedCount;

        new AsyncTask<String, String, ArrayList<Message>>() {

            @Override
            protected ArrayList<Message> doInBackground(String... params) {
                // The empty list made here is replaced at once by the database result; whatever
                // getPetMsgList returns, including null, goes to onPostExecute.
                ArrayList<Message> messages = new ArrayList<Message>();

                messages = App.dbUtil.getPetMsgList(offset);

                return messages;
            }

            @Override
            protected void onPostExecute(ArrayList<Message> result) {
                super.onPostExecute(result);

                // Only a non-empty page changes state. For example, with 20 rows loaded and a
                // 20-row page returned, the list holds 40 and loadedCount becomes 40, so the next
                // pull reads from offset 40. A null or empty result leaves both unchanged.
                if (result != null && result.size() > 0) {
                    PetMsgActivity.this.messages.addAll(result);
                    loadedCount += result.size();

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                // These two steps run on every result, including an empty one, so the next pull is
                // allowed again and the pull-to-refresh indicator stops spinning even when nothing
                // new arrived.
                loading = false;
                refreshListView.onRefreshComplete();
            }
        }.execute("");
    }

    /**
     * Rebuilds the list from the database only when nothing is counted as loaded, on first start
     * or after deletes bring loadedCount back to 0. Otherwise it only asks the adapter to redraw
     * the current rows.
     */
    private void refreshList() {
        if (loadedCount == 0) {
            messages.clear();

            // This first read runs on the calling thread (the UI thread), unlike later pages,
            // which loadMoreMessages reads in the background.
            messages.addAll(App.dbUtil.getPetMsgList(loadedCount));

            // A non-empty first page sets loadedCount to its size and shows the list. setSelection
            // with messages.size() points one past the last row, which moves the view toward the
            // end of the list.
            if (messages != null && messages.size() > 0) {
                loadedCount = messages.size();

                refreshListView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);

                adapter.notifyDataSetChanged();
                listView.setSelection(messages.size());

            } else {
                // With no messages the list is hidden and the empty view shown. The chat history
                // entry with jid "petmsg" and create type 14 is then deleted, so no entry for this
                // screen is left in chat history while it has nothing to show.
                refreshListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);

                DateRecords record = new DateRecords();
                record.setJid("petmsg");
                record.setCreateType(14);
                ChatHistoryManager.getChatHistoryManager().deleteChatHistoryItem(record);
            }

        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Finds the list and empty views, strips dividers and the cache colour (0x00000000 is fully
     * transparent), ties pulling to loadMoreMessages, and binds an adapter that shares the
     * messages list and sends taps to messageHandler.
     */
    private void initListView() {
        refreshListView = (PullToRefreshListView) this.findViewById(R.id.pet_serverHelp_listview);

        listView = refreshListView.getRefreshableView();

        listView.setDivider(null);

        listView.setCacheColorHint(0x00000000);

        emptyView = (LinearLayout) findViewById(R.id.pet_empty_view);

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadMoreMessages();
            }
        });

        // The adapter is created after messageHandler has been set in the field initializer, so
        // the handler it receives is never null.
        adapter = new PetMsgAdapter(this, messages, App.layoutinflater, messageHandler);

        listView.setAdapter(adapter);

    }

    /**
     * Opens the share popup for case 144: the message text, the target URL and the link URL are
     * packed into a ShareContentParam with share type 10 and handed to App along with the fixed
     * arguments shown.
     */
    private void showSharePopup(String text, String url, String toUrl) {
        WeiboShareUtil.getDefaultShareMenuItem(this);
        ShareContentParam shareContent = new ShareContentParam();
        shareContent.mShareType = 10;
        shareContent.shareContent = text;
        shareContent.weiXinToUrl = toUrl;
        App.createSharePopupWindow_new(this, shareContent, url, "50402", false, false,
                false);
    }

    /**
     * Takes one message out of the shown list and redraws. loadedCount drops by one so the next
     * page read starts one row earlier, matching the row just deleted from the database in case
     * 309.
     */
    private void removeMessage(Message message) {
        if (message != null) {
            // ArrayList.remove(Object) matches by equals, so this removes a row only if Message
            // equality matches the id-only Message built in case 309.
            messages.remove(message);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            loadedCount--;
        }
    }

    /**
     * Receives tap actions from PetMsgAdapter. The what code selects the action, and obj carries
     * an Intent with that action's extras. Cases that only set needStart are opened by one
     * startMyActivity call after the switch. Cases that start their own screen or dialog leave
     * needStart false.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            boolean needStart = false;
            // intent and intent_broad start as the same object, so cases that call intent.setClass
            // reuse the incoming Intent and pass all of its extras on. Cases that assign a new
            // Intent drop those extras.
            Intent intent_broad = (msg.obj != null) ? (Intent) msg.obj : null;

            Intent intent = intent_broad;
            switch (msg.what) {
                case 100: {
                    String url = intent_broad.getStringExtra("url");
                    // The token flag defaults to false when the message did not include it.
                    boolean needToken = intent_broad.getBooleanExtra("isNeedToken", false);
                    WebViewManager.getInstance().gotoSpecUrlActivity(PetMsgActivity.this, null,
                            url, needToken);
                    break;
                }
                case 149: {
                    AndroidUtils.rateApplication(PetMsgActivity.this);
                    break;
                }

                case 144: {

                    String url = intent_broad.getStringExtra("url");
                    String text = intent_broad.getStringExtra("text");
                    String toUrl = intent_broad.getStringExtra("to");

                    // The share text arrives URL-encoded, for example "a%20b" decodes to "a b". If
                    // decoding throws, including a NullPointerException for a missing text extra,
                    // the raw extra is used unchanged.
                    try {
                        text = URLDecoder.decode(text, "UTF-8");
                    } catch (Exception e) {
                        text = intent_broad.getStringExtra("text");
                    }
                    showSharePopup(text, url, toUrl);
                    break;
                }
                case 121: {
                    Prop prop = (Prop) intent_broad.getSerializableExtra("prop");
                    Intent intent_prop0 = new Intent(PetMsgActivity.this,
                            PropsMyPropInfoDetailActivity.class);
                    intent_prop0.putExtra("prop", prop);
                    PetMsgActivity.this.startMyActivity(intent_prop0);
                    UmengUtils.markEvent(PetMsgActivity.this, "NOTICE_VIEW_PROPS_GIFT", null, null);
                    break;
                }
                // Cases 122 and 124 open the same gift screen for the user carried in the message
                // and differ only in the analytics event recorded.
                case 122: {
                    User user = (User) intent_broad.getSerializableExtra("user");

                    Intent intent0 = new Intent(PetMsgActivity.this, GiftCategoryActivity.class);
                    intent0.putExtra("user", user);
                    PetMsgActivity.this.startMyActivity(intent0);
                    UmengUtils.markEvent(PetMsgActivity.this, "NOTICE_PRESENT_GIFT_IN_RETURN", null, null);
                    break;
                }
                case 124: {
                    User user = (User) intent_broad.getSerializableExtra("user");
                    Intent intent0 = new Intent(PetMsgActivity.this, GiftCategoryActivity.class);
                    intent0.putExtra("user", user);
                    PetMsgActivity.this.startMyActivity(intent0);
                    UmengUtils.markEvent(PetMsgActivity.this, "NOTICE_CLICK_SEND_BIRTHDAY_GIFT", null, null);
                    break;
                }
                case 125: {
                    Intent chargeIntent = new Intent();
                    chargeIntent.setClass(PetMsgActivity.this, PropsMallMainActivity.class);
                    // Opens the props mall with "first" set to false.
                    chargeIntent.putExtra("first", false);
                    PetMsgActivity.this.startMyActivity(chargeIntent);
                    UmengUtils.markEvent(PetMsgActivity.this, "NOTICE_CLICK_RECHARGE", null, null);
                    break;
                }
                case 126: {
                    Intent famelist = new Intent(PetMsgActivity.this, HallOfFameActivity.class);
                    PetMsgActivity.this.startMyActivity(famelist);
                    break;
                }
                case 101: {
                    String userid = intent_broad.getStringExtra("jid");
                    // Builds a User holding only the jid and opens NewFriendInfo with it, using
                    // the incoming Intent so its other extras go along. The result is the same in
                    // both branches.
                    if (userid.equals(App.myVcard.getJid())) {
                        User user = new User();
                        user.setJid(userid);
                        intent_broad.putExtra("user", user);
                        intent_broad.setClass(PetMsgActivity.this, NewFriendInfo.class);
                    } else {
                        User user = new User();
                        user.setJid(userid);
                        intent_broad.putExtra("user", user);
                        intent_broad.setClass(PetMsgActivity.this, NewFriendInfo.class);
                    }
                    needStart = true;
                    break;
                }
                // Answers an organization invitation. It returns without doing anything if data
                // sending is disabled or either the org id or the answer is empty.
                case 323: {
                    String org = intent_broad.getStringExtra("org");
                    String action = intent_broad.getStringExtra("action");

                    if (!App.isSendDataEnable()) {
                        return;
                    }

                    if (TextUtils.isEmpty(org) || TextUtils.isEmpty(action)) {
                        return;
                    }

                    showLoadingProgress();
                    // The request body is an IQ set with an orgid tag and an answer tag, sent to
                    // the domain configured for the rspinvite namespace.
                    ArrayList<AlXmlTag> arrayList = new ArrayList<AlXmlTag>();
                    AlXmlTag orgTag = new AlXmlTag("orgid");
                    orgTag.setText(org);
                    arrayList.add(orgTag);

                    AlXmlTag actionTag = new AlXmlTag("answer");
                    actionTag.setText(action);
                    arrayList.add(actionTag);

                    ALXmlCreator.sendXmppRequest(ALXmlCreator.createSetIqXml(
                            arrayList,
                            XmppDomainConfigure.getALXmppDomainConfig().getDomainByNameSpace(
                                    "jabber:iq:organzations:rspinvite"),
                            "jabber:iq:organzations:rspinvite"));
                    break;
                }
                // Cases 104, 106 and 318 all open the wallet; only 104 adds toPoint.
                case 104: {
                    intent.setClass(PetMsgActivity.this, MyWallet.class);
                    intent.putExtra("toPoint", true);
                    needStart = true;
                    break;
                }
                case 106: {
                    intent.setClass(PetMsgActivity.this, MyWallet.class);
                    needStart = true;
                    break;
                }
                case 318: {
                    intent.setClass(PetMsgActivity.this, MyWallet.class);
                    needStart = true;
                    break;
                }
                case 105: {
                    // The ranking type comes from the message and defaults to -1 when absent.
                    // Cases 140 and 130 open the same screen with fixed types 0 and 1.
                    int typeInt = intent_broad.getIntExtra("type", -1);
                    NewRankingActivity.start(PetMsgActivity.this, typeInt);
                    break;
                }
                case 140: {
                    NewRankingActivity.start(PetMsgActivity.this, 0);
                    break;
                }
                case 123: {
                    MedalActivity.showMedals(PetMsgActivity.this, App.myVcard);
                    break;
                }
                case 143: {
                    Intent intent_validate = new Intent(PetMsgActivity.this, NewVauthActivity.class);
                    PetMsgActivity.this.startMyActivity(intent_validate);
                    break;
                }
                case 458: {
                    String username = intent_broad.getStringExtra("username");
                    String nickname = intent_broad.getStringExtra("nick");
                    String avatar = intent_broad.getStringExtra("avatar");
                    App.toChatMain(PetMsgActivity.this, username, nickname, avatar);
                    break;
                }
                case 459: {
                    String id = intent_broad.getStringExtra("id");
                    String rmb = intent_broad.getStringExtra("rmb");
                    String glod = intent_broad.getStringExtra("glod");
                    String awardDesc = intent_broad.getStringExtra("award_desc");
                    App.toChargeConfirmAc(PetMsgActivity.this, id, rmb, glod, awardDesc);
                    break;
                }
                case 456: {
                    // A fresh Intent with FLAG_ACTIVITY_CLEAR_TOP: if an OrganizationActivity is
                    // already in the task, the activities above it are closed instead of stacking
                    // a second copy.
                    intent = new Intent(PetMsgActivity.this, OrganizationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("isFromFaxian", false);
                    needStart = true;
                    break;

                }
                case 141: {
                    Intent intentOrg = (Intent) msg.obj;
                    String id = intentOrg.getStringExtra("id");
                    Intent intent_org = new Intent(PetMsgActivity.this,
                            OrganizationDetailActivity.class);
                    intent_org.putExtra("id", id);
                    PetMsgActivity.this.startMyActivity(intent_org);
                    break;
                }
                case 130: {
                    NewRankingActivity.start(PetMsgActivity.this, 1);
                    break;
                }
                // Picks the plaza tab from the organization id. For example, "12" parses to 12,
                // which is positive, so SHOW_TYPE becomes 1. A null id, "0" or "abc" gives 0 and
                // SHOW_TYPE becomes 0.
                case 298: {
                    String orgid = intent_broad.getStringExtra("orgid");
                    int groupId = 0;
                    try {
                        groupId = orgid != null ? Integer.parseInt(orgid) : 0;
                    } catch (Exception e) {
                        groupId = 0;
                    }
                    if (groupId > 0) {
                        // App.isLoginPlaza is reset only when SHOW_TYPE actually changes, so
                        // reopening the tab that is already selected keeps its current login
                        // state.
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
                // Same switch to SHOW_TYPE 1 as case 298, but it resets App.isLoginOrgPlaza
                // instead of App.isLoginPlaza.
                case 129: {
                    if (PlazaFragment.SHOW_TYPE != 1) {
                        PlazaFragment.SHOW_TYPE = 1;
                        App.isLoginOrgPlaza = false;
                    }
                    gotoPlaza();
                    break;
                }
                // For the user's own jid, this marks the cached relation as protected by others
                // and opens MyProtectActivity with the user's own card. Any other jid opens that
                // user's protector list with the jid and sex from the message.
                case 301: {
                    needStart = true;
                    String jid = intent_broad.getStringExtra("jid");
                    String sex = intent_broad.getStringExtra("sex");
                    if (jid.equals(App.myVcard.getJid())) {
                        intent.setClass(PetMsgActivity.this, MyProtectActivity.class);
                        App.myVcard.getRelation().setOtherProtect(true);
                        intent.putExtra("u", App.myVcard);
                    } else {
                        intent.setClass(PetMsgActivity.this, ProtectorListActivity.class);
                        intent.putExtra("jid", jid);
                        intent.putExtra("sex", sex);
                    }
                    break;
                }
                case 303: {
                    needStart = true;
                    String jid = intent_broad.getStringExtra("jid");
                    intent.setClass(PetMsgActivity.this, UpGreadeProtectActivity.class);
                    intent.putExtra("jid", jid);
                    break;
                }
                case 464: {
                    needStart = true;
                    String jid = intent_broad.getStringExtra("jid");
                    intent.setClass(PetMsgActivity.this, EnableProtectActivity.class);
                    intent.putExtra("isBuyProtect", true);
                    intent.putExtra("jid", jid);
                    break;
                }
                // Codes 150 and 304 share this branch and open the user's own protection page with
                // the protect-other section shown.
                case 150:
                case 304: {
                    needStart = true;
                    intent.setClass(PetMsgActivity.this, MyProtectActivity.class);
                    intent.putExtra("u", App.myVcard);
                    intent.putExtra("isShowProtectOther", true);
                    break;
                }
                case 300: {
                    needStart = true;
                    intent.setClass(PetMsgActivity.this, VoiceBroadCastSettingActivity.class);
                    break;
                }
                case 128: {
                    String url = intent_broad.getStringExtra("url");
                    WebViewManager.getInstance().gotoEventWeb(PetMsgActivity.this, url, null);
                    break;
                }
                case 440: {

                    String gameRoomId = intent_broad.getStringExtra("game_room_id");
                    String gameId = intent_broad.getStringExtra("game_id");
                    // Wraps the launch intent of the game plugin package in a GameIntent and adds
                    // room id, game id and normal=false. getLaunchIntentForPackage returns null
                    // when the package is not installed. Case 441 launches the same package
                    // without extras.
                    GameIntent intent1 = new GameIntent(PetMsgActivity.this.getPackageManager()
                            .getLaunchIntentForPackage("com.looveen.game.plugin"));
                    intent1.putExtra("roomid", gameRoomId);
                    intent1.putExtra("gameid", gameId);
                    intent1.putExtra("normal", false);
                    intent = intent1;
                    needStart = true;
                    break;
                }
                case 441: {
                    intent = new GameIntent(PetMsgActivity.this.getPackageManager()
                            .getLaunchIntentForPackage("com.looveen.game.plugin"));
                    needStart = true;
                    break;
                }
                case 444: {
                    intent.setClass(PetMsgActivity.this, NewLookActivity.class);
                    needStart = true;
                    break;
                }
                case 445: {
                    intent.setClass(PetMsgActivity.this, ActiveCenterActivity.class);
                    needStart = true;
                    break;
                }
                // Cases 442 and 443 post a DoTaskGotoUtil on the default EventBus, with types 3
                // and 2, so subscribers elsewhere can move to the task target, then close this
                // screen, which also runs the cleanup in finish.
                case 442: {
                    DoTaskGotoUtil doTaskGotoUtil = new DoTaskGotoUtil();
                    doTaskGotoUtil.type = 3;
                    EventBus.getDefault().post(doTaskGotoUtil);
                    PetMsgActivity.this.finish();
                    break;
                }

                case 443: {
                    DoTaskGotoUtil doTaskGotoUtil = new DoTaskGotoUtil();
                    doTaskGotoUtil.type = 2;
                    EventBus.getDefault().post(doTaskGotoUtil);
                    PetMsgActivity.this.finish();
                    break;
                }
                case 447: {
                    intent.setClass(PetMsgActivity.this, CollectionActivity.class);
                    intent.putExtra("fans", false);
                    needStart = true;
                    break;
                }
                case 448: {
                    intent.setClass(PetMsgActivity.this, MyRelationActivity.class);
                    needStart = true;
                    break;
                }
                case 450: {
                    intent = new Intent(PetMsgActivity.this, VipCenterActivity.class);
                    needStart = true;
                    break;
                }
                case 451: {
                    intent = new Intent(PetMsgActivity.this, PersonalityDecorateActivity.class);
                    needStart = true;
                    break;
                }
                case 452: {
                    intent = new Intent(PetMsgActivity.this, SystemSettingActivity.class);
                    needStart = true;
                    break;
                }
                case 455: {
                    intent = new Intent(PetMsgActivity.this, SettingReceivedgiftActivity.class);
                    needStart = true;
                    break;
                }
                case 449: {
                    intent = new Intent(PetMsgActivity.this, PhotoActivity.class);
                    intent.putExtra("isMyIcon", true);
                    needStart = true;
                    break;
                }
                // Reassigning intent here changes nothing, because it already refers to
                // intent_broad. The posting screen gets all extras the message carried, as it does
                // in cases 206 and 207.
                case 201: {
                    intent = intent_broad;
                    intent.setClass(PetMsgActivity.this, PlazaSendActivity.class);
                    needStart = true;
                    break;
                }
                case 114: {
                    intent.setClass(PetMsgActivity.this, SendPraiseActivity.class);
                    intent.putExtra("isSetResultRequest", false);
                    needStart = true;
                    break;
                }
                case 118: {
                    intent.setClass(PetMsgActivity.this, ThrowBallMapActivity.class);
                    needStart = true;
                    break;
                }
                case 315: {
                    intent.setClass(PetMsgActivity.this, ChooiceCardActivity.class);
                    needStart = true;
                    break;
                }
                case 326: {
                    needStart = true;
                    intent.setClass(PetMsgActivity.this, NewTaskHomeActivity.class);
                    break;
                }
                case 112: {
                    if (PlazaFragment.SHOW_TYPE != 0) {
                        PlazaFragment.SHOW_TYPE = 0;
                        App.isLoginPlaza = false;
                    }
                    gotoPlaza();
                    break;
                }
                case 203: {
                    intent.setClass(PetMsgActivity.this, SearchUserActivity.class);
                    needStart = true;
                    break;
                }
                case 204: {
                    intent.setClass(PetMsgActivity.this, NewLookActivity.class);
                    needStart = true;
                    break;
                }
                case 205: {
                    intent.setClass(PetMsgActivity.this, XieHouActivity.class);
                    needStart = true;
                    break;
                }
                case 206: {
                    intent.setClass(PetMsgActivity.this, PlazaSendActivity.class);
                    needStart = true;
                    break;
                }
                case 207: {
                    intent.setClass(PetMsgActivity.this, PlazaSendActivity.class);
                    needStart = true;
                    break;
                }
                // Unlike case 100, this opens the page with a title and always with the token flag
                // set.
                case 103: {

                    String url = intent_broad.getStringExtra("url");
                    String title = intent_broad.getStringExtra("title");
                    WebViewManager.getInstance().gotoSpecUrlActivity(PetMsgActivity.this, title, url, true);
                    break;
                }
                case 322: {
                    String vendor = ((Intent) msg.obj).getStringExtra("vendor");
                    AdsWallManager.getInstance().gotoSpecAdsWall(vendor);
                    break;

                }

                // Returns rather than breaks. With needStart still false the tail would do nothing
                // anyway, so both exit the same way.
                case 324: {
                    String shareTxt = intent_broad.getStringExtra("shareTxt");
                    App.createSharePopupWindow(PetMsgActivity.this, shareTxt, false);
                    return;
                }
                case 331: {
                    AndroidUtils.toDownloadLiveApp(PetMsgActivity.this);
                    break;
                }
                case 337: {
                    intent.setClass(PetMsgActivity.this, AllMallMainActivity.class);
                    needStart = true;
                    break;
                }
                case 327: {
                    Prop prop = (Prop) intent_broad.getSerializableExtra("prop");
                    ActivityForwardUtils.forwordVipPropsBuyPropActivity(PetMsgActivity.this, prop);
                    break;
                }
                // Opens the built-in web view on the fixed CAR_H5_URL with no title. The
                // WebPageConfig travels as the "config" extra on the reused incoming Intent.
                case 338: {
                    WebPageConfig wpConfig = new WebPageConfig();
                    wpConfig.setTitle(null);
                    wpConfig.setUrl(VersionConfig.CAR_H5_URL);
                    intent.setClass(PetMsgActivity.this, WebViewActivity.class);
                    intent.putExtra("config", wpConfig);
                    needStart = true;
                    break;
                }
                case 208: {
                    intent.setClass(PetMsgActivity.this, MasterAndApprenticeActivity.class);
                    needStart = true;
                    break;
                }
                case 454: {
                    intent = new Intent(PetMsgActivity.this, TaoYuanJieYiActivity.class);
                    needStart = true;
                    break;
                }

                // Opens the task home for a mission whose id is the parsed level. For example, "5"
                // gives id 5 plus isXmission=true, "3" gives id 3 without that flag, and a level
                // that does not parse yields -1, so nothing opens.
                case 147: {
                    Intent data = (Intent) msg.obj;
                    String level = data.getStringExtra("level");
                    String title = data.getStringExtra("title");
                    int vipLevel = NumericUtils.parseInt(level, -1);

                    if (vipLevel != -1) {
                        Intent intent2;
                        if (vipLevel == 5) {
                            intent2 = new Intent(PetMsgActivity.this, NewTaskHomeActivity.class);
                            intent2.putExtra("isXmission", true);
                        } else {
                            intent2 = new Intent(PetMsgActivity.this, NewTaskHomeActivity.class);

                        }
                        MissionInfo missionInfo = new MissionInfo();
                        missionInfo.setId(vipLevel);
                        missionInfo.setTitle(title);
                        intent2.putExtra("info", missionInfo);
                        intent2.putExtra("isNormal", false);
                        PetMsgActivity.this.startMyActivity(intent2);
                    }
                    break;
                }

                // Deletes one message by id from the database, then drops it from the list through
                // removeMessage. If that leaves loadedCount at 0, refreshList reloads from the
                // database: deleting the only loaded message gives an empty read, so the empty
                // view appears and the chat history entry is removed.
                case 309: {
                    String msgId = intent_broad.getStringExtra("msgId");
                    Message message = new Message();
                    message.setMsgId(msgId);
                    App.dbUtil.deleteSystemMsgById(message.getMsgId());
                    removeMessage(message);
                    refreshList();
                    break;
                }
                // Accounts flagged by App.isThreeLoginSet get an explanatory one-button dialog
                // instead of the password change screen.
                case 325: {

                    if (App.isThreeLoginSet) {
                        AlertDialogCreator dialog = AlertDialogCreator
                                .createOneButtonNormalDialog(PetMsgActivity.this, false);
                        dialog.setMessage(getString(R.string.activity_chanage_pwd_tip_for_three_set_account));
                        dialog.setTitle(PetMsgActivity.this.getString(R.string.dialog_defalut_title));
                        dialog.showDialog();
                    } else {
                        intent.setClass(PetMsgActivity.this, ChanagePwd.class);
                        needStart = true;
                    }

                    break;
                }
                case 446: {
                    intent.setClass(PetMsgActivity.this, GameCenterActivity.class);
                    needStart = true;
                    break;
                }
                // Only shows a centred toast. No screen is opened.
                case 336: {
                    MyToastUtil.getInstance().showToastOnCenter(
                            getString(R.string.tip_message_send_failed_for_accessory_null));

                    break;
                }
                default:
                    break;
            }
            // Single start point for every case that set needStart, using whichever Intent the
            // case left in intent.
            if (needStart) {
                PetMsgActivity.this.startMyActivity(intent);
            }
        }
    };

}
