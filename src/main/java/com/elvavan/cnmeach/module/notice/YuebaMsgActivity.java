/*
 * Lists the stored yueba messages from the local database in a pull-to-refresh list, reading them
 * page by page from an offset, and turns taps on message links into navigation. On create the
 * title bar is set up, the list and its adapter are bound to one shared message list, and the
 * first page is read at once on the calling thread; each pull then reads the next page on a
 * background task and appends it. The adapter is given a Handler and sends it android.os.Message
 * objects whose what code picks a destination and whose obj Intent carries the link's parameters.
 * loadOffset counts the rows held in memory and is the start position for the next database read,
 * so loading, removing and the empty case all adjust it.
 */
package com.elvavan.cnmeach.module.notice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import net.dalrira.DateRecords;
import net.dalrira.MissionInfo;
import net.dalrira.Prop;
import net.dalrira.VersionConfig;
import net.dalrira.WebPageConfig;
import net.calnovan.ALXmlCreator;
import net.calnovan.AlXmlTag;
import net.calnovan.XmppDomainConfigure;

public class YuebaMsgActivity extends TitleBarActivity {
    public static final int REQUEST_COUNT = 20;
    private PullToRefreshListView pullRefreshView;
    private ListView listView;
    private LinearLayout emptyLayout;
    private YuebaMsgAdapter adapter;
    /**
     * Start position for the next getYueBaMsgList read, equal to the number of rows loaded so far;
     * refreshMessages treats zero as "nothing loaded" and rebuilds from scratch.
     */
    private int loadOffset = 0;
    /**
     * The adapter holds this same list instance from initViews, so it is changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private ArrayList<net.dalrira.Message> messages = new ArrayList<net.dalrira.Message>();
    /**
     * Set before a background read starts and cleared in onPostExecute, so a second pull while a
     * read is running is ignored.
     */
    private boolean isLoading = false;


    /**
     * Sets up the title bar: image buttons off on both sides, slide config NON, the right button
     * shown with this activity as its click listener, and the centre title text.
     */
    private void init() {
        leftUseImageButton(false);
        setSligConfig(SligConfig.NON);
        rightUseImageButton(false);
        this.hideRightButton(false);
        this.setRightBtnClickListener(this);
        setCenterTextViewMessage("约吧消息");
    }

    /**
     * The first fill goes through refreshMessages, which reads synchronously because loadOffset is
     * still 0 at this point.
     */
    private void initData() {
        refreshMessages();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() on every close path, including the finish() calls made by
        // handler codes 442 and 443.
        App.dbUtil.updateYuebaMessageByType();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "TitleBarActivity");
        // The content view must be set before initViews looks views up, and initViews must create
        // the adapter before initData, since refreshMessages uses pullRefreshView, emptyLayout and
        // adapter without null checks.
        setTitleBarActivityContentView(R.layout.layout_yueba_msg_layout);
        init();
        initViews();
        initData();
    }

    /**
     * Appends the next page after loadOffset. Example: after a first page of 20 rows the offset is
     * 20; a pull reads from 20, and if 15 rows come back the list grows to 35 and the offset
     * becomes 35.
     */
    private synchronized void loadMore() {
        if (isLoading)
            return;

        isLoading = true;

        new AsyncTask<String, String, ArrayList<net.dalrira.Message>>() {

            @Override
            protected ArrayList<net.dalrira.Message> doInBackground(String... params) {
                ArrayList<net.dalrira.Message> list = new ArrayList<net.dalrira.Message>();

                // Reads loadOffset when the background work runs; the field is only changed on the
                // main thread, in onPostExecute, removeMessage and refreshMessages.
                ArrayList<net.dalrira.Message> downListFromLocal = App.dbUtil.getYueBaMsgList(loadOffset);

                return downListFromLocal;
            }

            @Override
            protected void onPostExecute(ArrayList<net.dalrira.Message> downListFromServer) {
                super.onPostExecute(downListFromServer);

                // A null or empty result leaves the list and the offset unchanged, so the next
                // pull asks for the same position again.
                if (downListFromServer != null && downListFromServer.size() > 0) {
                    messages.addAll(downListFromServer);
                    loadOffset += downListFromServer.size();

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                // Both steps run whatever the result, so the pull header stops spinning and later
                // pulls are accepted again.
                isLoading = false;
                pullRefreshView.onRefreshComplete();
            }
        }.execute("");
    }

    /**
     * With loadOffset at 0 the first page is reloaded synchronously on the calling thread;
     * otherwise the list already in memory is only redrawn.
     */
    private void refreshMessages() {
        if (loadOffset == 0) {
            messages.clear();
            messages.addAll(App.dbUtil.getYueBaMsgList(loadOffset));

            if (messages != null && messages.size() > 0) {
                // The offset becomes the number of rows just read, so the next loadMore continues
                // right after them.
                loadOffset = messages.size();
                pullRefreshView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                // Moves the list to the position equal to the row count, toward its newest end,
                // after the first load.
                listView.setSelection(messages.size());
            } else {
                pullRefreshView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                // With nothing stored, the empty layout is shown and the chat-history item matched
                // by jid "yueba" and create type 16 is deleted.
                DateRecords dr = new DateRecords();
                dr.setJid("yueba");
                dr.setCreateType(16);
                ChatHistoryManager.getChatHistoryManager().deleteChatHistoryItem(dr);
            }
        } else if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Takes the inner ListView from the pull-to-refresh wrapper, drops its divider, sets the cache
     * colour hint to 0, and wires a pull to loadMore.
     */
    private void initViews() {
        pullRefreshView = (PullToRefreshListView) findViewById(R.id.all_message_listview);
        listView = pullRefreshView.getRefreshableView();
        listView.setDivider(null);
        listView.setCacheColorHint(0);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
        pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            public void onRefresh() {
                loadMore();
            }
        });

        // messageHandler is a field initializer, so it is already assigned when onCreate reaches
        // this line.
        adapter = new YuebaMsgAdapter(this, messages, App.layoutinflater, messageHandler);
        listView.setAdapter(adapter);
    }

    // 按消息链接类型跳转到对应页面
    private Handler messageHandler = new Handler() {

        // msg.what picks the destination and msg.obj must be an Intent, since most cases read
        // extras from it. Cases either start a screen themselves or reuse the incoming Intent and
        // set needStart for the single start at the end; unknown codes fall into default and do
        // nothing.
        @Override
        public void handleMessage(android.os.Message msg) {
            Intent i = msg.obj != null ? (Intent) msg.obj : null;

            boolean needStart = false;
            switch (msg.what) {
                // Opens the url extra in a web page; isNeedToken defaults to false when the extra
                // is absent.
                case 100: {
                    String url = i.getStringExtra("url");
                    boolean needToken = i.getBooleanExtra("isNeedToken", false);
                    WebViewManager.getInstance().gotoSpecUrlActivity(YuebaMsgActivity.this, null, url, needToken);
                }
                break;
                case 101: {
                    // The jid extra must be present, because equals is called on it; it is wrapped
                    // in a User and the incoming Intent is redirected to NewFriendInfo.
                    String jid = i.getStringExtra("jid");
                    if (jid.equals(App.myVcard.getJid())) {
                        User user = new User();
                        user.setJid(jid);
                        i.putExtra("user", user);
                        i.setClass(YuebaMsgActivity.this, NewFriendInfo.class);
                    } else {
                        User user = new User();
                        user.setJid(jid);
                        i.putExtra("user", user);
                        i.setClass(YuebaMsgActivity.this, NewFriendInfo.class);
                    }
                    needStart = true;
                }
                break;
                case 103: {
                    String url = i.getStringExtra("url");
                    String title = i.getStringExtra("title");
                    // Same as code 100 but with a title, and the token flag is always passed as
                    // true.
                    WebViewManager.getInstance().gotoSpecUrlActivity(YuebaMsgActivity.this, title, url, true);
                }
                break;
                case 104:
                    i.setClass(YuebaMsgActivity.this, MyWallet.class);
                    // Codes 104, 106 and 318 all open the wallet; only 104 adds toPoint.
                    i.putExtra("toPoint", true);
                    needStart = true;
                    break;
                case 105: {
                    // A missing type extra is passed on as -1.
                    int type = i.getIntExtra("type", -1);
                    NewRankingActivity.start(YuebaMsgActivity.this, type);
                }
                break;
                case 106:
                    i.setClass(YuebaMsgActivity.this, MyWallet.class);
                    needStart = true;
                    break;
                case 112: {
                    // Switching to show type 0 clears App.isLoginPlaza only when the type actually
                    // changes, then the plaza opens.
                    if (PlazaFragment.SHOW_TYPE != 0) {
                        PlazaFragment.SHOW_TYPE = 0;
                        App.isLoginPlaza = false;
                    }
                    gotoPlaza();
                }
                break;
                case 114:
                    i.setClass(YuebaMsgActivity.this, SendPraiseActivity.class);
                    i.putExtra("isSetResultRequest", false);
                    needStart = true;
                    break;
                case 118:
                    i.setClass(YuebaMsgActivity.this, ThrowBallMapActivity.class);
                    needStart = true;
                    break;
                case 121: {
                    Prop prop1 = (Prop) i.getSerializableExtra("prop");
                    // A fresh Intent carries only the prop extra, so other extras of the incoming
                    // Intent are dropped; the event name is recorded after the start.
                    i = new Intent(YuebaMsgActivity.this, PropsMyPropInfoDetailActivity.class);
                    i.putExtra("prop", prop1);
                    startMyActivity(i);
                    UmengUtils.markEvent(YuebaMsgActivity.this, "NOTICE_VIEW_PROPS_GIFT", null, null);
                }
                break;
                case 122: {
                    User user1 = (User) i.getSerializableExtra("user");
                    // Codes 122 and 124 both open the gift category for the given user and differ
                    // only in the event name recorded.
                    i = new Intent(YuebaMsgActivity.this, GiftCategoryActivity.class);
                    i.putExtra("user", user1);
                    startMyActivity(i);
                    UmengUtils.markEvent(YuebaMsgActivity.this, "NOTICE_PRESENT_GIFT_IN_RETURN", null, null);
                }
                break;
                //到个人荣誉墙
                case 123:
                    MedalActivity.showMedals(YuebaMsgActivity.this, App.myVcard);
                    break;
                case 124: {
                    User user2 = (User) i.getSerializableExtra("user");
                    i = new Intent(YuebaMsgActivity.this, GiftCategoryActivity.class);
                    i.putExtra("user", user2);
                    startMyActivity(i);
                    UmengUtils.markEvent(YuebaMsgActivity.this, "NOTICE_CLICK_SEND_BIRTHDAY_GIFT", null, null);
                }
                break;
                case 125:
                    // Builds a new Intent, so no extras of the incoming one reach the props mall.
                    i = new Intent();
                    i.setClass(YuebaMsgActivity.this, PropsMallMainActivity.class);
                    i.putExtra("first", false);
                    startMyActivity(i);
                    UmengUtils.markEvent(YuebaMsgActivity.this, "NOTICE_CLICK_RECHARGE", null, null);
                    break;
                case 126:
                    i = new Intent(YuebaMsgActivity.this, HallOfFameActivity.class);
                    startMyActivity(i);
                    break;
                case 128: {
                    String url = i.getStringExtra("url");
                    WebViewManager.getInstance().gotoEventWeb(YuebaMsgActivity.this, url, null);
                }
                break;
                case 129: {
                    // Like code 112 but for show type 1, and it clears App.isLoginOrgPlaza
                    // instead.
                    if (PlazaFragment.SHOW_TYPE != 1) {
                        PlazaFragment.SHOW_TYPE = 1;
                        App.isLoginOrgPlaza = false;
                    }
                    gotoPlaza();
                }
                break;
                case 130:
                    // Codes 130 and 140 open the ranking with fixed types 1 and 0.
                    NewRankingActivity.start(YuebaMsgActivity.this, 1);
                    break;
                case 140:
                    NewRankingActivity.start(YuebaMsgActivity.this, 0);
                    break;
                case 141: {
                    String orgId = i.getStringExtra("id");
                    i = new Intent(YuebaMsgActivity.this, OrganizationDetailActivity.class);
                    i.putExtra("id", orgId);
                    startMyActivity(i);
                }
                break;
                case 143:
                    i = new Intent(YuebaMsgActivity.this, NewVauthActivity.class);
                    startMyActivity(i);
                    break;
                case 144: {
                    String url = i.getStringExtra("url");
                    String text = i.getStringExtra("text");
                    String to = i.getStringExtra("to");
                    String shareText;
                    try {
                        // Any failure, including a missing text extra, falls back to the raw
                        // extra. Example: "a%20b+c" decodes to "a b c".
                        shareText = URLDecoder.decode(text, "UTF-8");
                    } catch (Exception e) {
                        shareText = i.getStringExtra("text");
                    }
                    shareMessage(shareText, url, to);
                }
                break;
                case 147: {
                    String level = i.getStringExtra("level");
                    String title = i.getStringExtra("title");

                    // A missing or unparsable level becomes -1 and nothing happens. Example: "5"
                    // opens the task home with isXmission true, "3" opens it without that flag,
                    // "abc" does nothing.
                    int levelId = NumericUtils.parseInt(level, -1);
                    if (levelId != -1) {
                        if (levelId == 5) {
                            i = new Intent(YuebaMsgActivity.this, NewTaskHomeActivity.class);
                            i.putExtra("isXmission", true);
                        } else {
                            i = new Intent(YuebaMsgActivity.this, NewTaskHomeActivity.class);
                        }
                        MissionInfo info = new MissionInfo();
                        info.setId(levelId);
                        info.setTitle(title);
                        i.putExtra("info", info);
                        i.putExtra("isNormal", false);
                        startMyActivity(i);
                    }
                }
                break;
                case 149:
                    AndroidUtils.rateApplication(YuebaMsgActivity.this);
                    break;
                case 150:
                    // Codes 150 and 304 are identical: own protect page with the own vcard and
                    // isShowProtectOther set.
                    i.setClass(YuebaMsgActivity.this, MyProtectActivity.class);
                    i.putExtra("u", App.myVcard);
                    i.putExtra("isShowProtectOther", true);
                    needStart = true;
                    break;
                case 201:
                    // Codes 201, 206 and 207 all open the same plaza send screen with the incoming
                    // extras.
                    i.setClass(YuebaMsgActivity.this, PlazaSendActivity.class);
                    needStart = true;
                    break;
                case 203:
                    i.setClass(YuebaMsgActivity.this, SearchUserActivity.class);
                    needStart = true;
                    break;
                case 204:
                    i.setClass(YuebaMsgActivity.this, NewLookActivity.class);
                    needStart = true;
                    break;
                case 205:
                    i.setClass(YuebaMsgActivity.this, XieHouActivity.class);
                    needStart = true;
                    break;
                case 206:
                    i.setClass(YuebaMsgActivity.this, PlazaSendActivity.class);
                    needStart = true;
                    break;
                case 207:
                    i.setClass(YuebaMsgActivity.this, PlazaSendActivity.class);
                    needStart = true;
                    break;
                case 208:
                    i.setClass(YuebaMsgActivity.this, MasterAndApprenticeActivity.class);
                    needStart = true;
                    break;
                case 298: {
                    String orgid = i.getStringExtra("orgid");
                    // A missing, unparsable or non-positive orgid stays 0 and selects show type 0;
                    // a positive one selects type 1. Example: "12" gives type 1, "x" gives type 0.
                    // Both branches reset App.isLoginPlaza on a change.
                    int orgId = 0;
                    if (orgid != null) {
                        try {
                            orgId = Integer.parseInt(orgid);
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
                }
                break;
                case 300:
                    i.setClass(YuebaMsgActivity.this, VoiceBroadCastSettingActivity.class);
                    needStart = true;
                    break;
                case 301: {
                    String jid = i.getStringExtra("jid");
                    String sex = i.getStringExtra("sex");
                    // For the own jid the own relation is marked otherProtect before the own
                    // protect page opens; any other jid opens the protector list with jid and sex.
                    if (jid.equals(App.myVcard.getJid())) {
                        i.setClass(YuebaMsgActivity.this, MyProtectActivity.class);
                        App.myVcard.getRelation().setOtherProtect(true);
                        i.putExtra("u", App.myVcard);
                    } else {
                        i.setClass(YuebaMsgActivity.this, ProtectorListActivity.class);
                        i.putExtra("jid", jid);
                        i.putExtra("sex", sex);
                    }
                    needStart = true;
                }
                break;
                //升级
                case 303: {
                    String jid = i.getStringExtra("jid");
                    i.setClass(YuebaMsgActivity.this, UpGreadeProtectActivity.class);
                    i.putExtra("jid", jid);
                    needStart = true;
                }
                break;
                case 304:
                    i.setClass(YuebaMsgActivity.this, MyProtectActivity.class);
                    i.putExtra("u", App.myVcard);
                    i.putExtra("isShowProtectOther", true);
                    needStart = true;
                    break;
                case 309: {
                    String msgId = i.getStringExtra("msgId");
                    // A Message is built carrying only the id, so removing it from the in-memory
                    // list depends on how Message equality is defined.
                    net.dalrira.Message m = new net.dalrira.Message();
                    m.setMsgId(msgId);
                    App.dbUtil.deleteSystemMsgById(m.getMsgId());
                    removeMessage(m);
                    // Usually only redraws; if removal brings loadOffset to 0, the page is
                    // reloaded from the database and the empty layout may appear.
                    refreshMessages();
                }
                break;
                case 315:
                    i.setClass(YuebaMsgActivity.this, ChooiceCardActivity.class);
                    needStart = true;
                    break;
                case 318:
                    i.setClass(YuebaMsgActivity.this, MyWallet.class);
                    needStart = true;
                    break;
                case 322: {
                    String vendor = i.getStringExtra("vendor");
                    AdsWallManager.getInstance().gotoSpecAdsWall(vendor);
                }
                break;
                case 323: {
                    String orgid = i.getStringExtra("org");
                    String answer = i.getStringExtra("action");

                    // Nothing is sent when sending is disabled; empty org or action returns before
                    // the loading progress is shown and before the final start.
                    if (App.isSendDataEnable()) {
                        if (TextUtils.isEmpty(orgid) || TextUtils.isEmpty(answer)) {
                            return;
                        }

                        showLoadingProgress();

                        ArrayList<AlXmlTag> values = new ArrayList<AlXmlTag>();

                        AlXmlTag orgidTag = new AlXmlTag("orgid");
                        orgidTag.setText(orgid);
                        values.add(orgidTag);

                        AlXmlTag answerTag = new AlXmlTag("answer");
                        answerTag.setText(answer);
                        values.add(answerTag);

                        // Sends a set IQ holding orgid and answer tags, addressed to the domain
                        // looked up for the namespace string as written.
                        ALXmlCreator.sendXmppRequest(ALXmlCreator.createSetIqXml(values, XmppDomainConfigure.getALXmppDomainConfig().getDomainByNameSpace(
                                "jabber:iq:organzations:rspinvite"), "jabber:iq:organzations:rspinvite"));
                    }

                }
                break;
                case 324: {
                    String shareTxt = i.getStringExtra("shareTxt");
                    App.createSharePopupWindow(YuebaMsgActivity.this, shareTxt, false);
                }
                break;
                case 325:
                    // When App.isThreeLoginSet is true a one-button dialog is shown and the method
                    // returns, so no screen starts.
                    if (App.isThreeLoginSet) {
                        AlertDialogCreator dc = AlertDialogCreator.createOneButtonNormalDialog(YuebaMsgActivity.this, false);
                        dc.setMessage(getString(R.string.string_list_cleanup_cute_you_already_set_password));
                        dc.setTitle(getString(R.string.string_invite_register));
                        dc.showDialog();
                        return;
                    } else {
                        i.setClass(YuebaMsgActivity.this, ChanagePwd.class);
                        needStart = true;
                    }
                    break;
                case 326:
                    i.setClass(YuebaMsgActivity.this, NewTaskHomeActivity.class);
                    needStart = true;
                    break;
                case 327: {
                    Prop prop = (Prop) i.getSerializableExtra("prop");
                    ActivityForwardUtils.forwordVipPropsBuyPropActivity(YuebaMsgActivity.this, prop);
                }
                break;
                case 331:
                    AndroidUtils.toDownloadLiveApp(YuebaMsgActivity.this);
                    break;
                case 336:
                    MyToastUtil.getInstance().showToastOnCenter(getString(R.string.string_list_cleanup_cute_yes));
                    break;
                case 337:
                    i.setClass(YuebaMsgActivity.this, AllMallMainActivity.class);
                    needStart = true;
                    break;
                case 338: {
                    // The web page opens with no title and the URL from VersionConfig.CAR_H5_URL.
                    WebPageConfig webPageConfig = new WebPageConfig();
                    webPageConfig.setTitle(null);
                    webPageConfig.setUrl(VersionConfig.CAR_H5_URL);
                    i.setClass(YuebaMsgActivity.this, WebViewActivity.class);
                    i.putExtra("config", webPageConfig);
                    needStart = true;
                    break;
                }
                case 440: {
                    String game_room_id = i.getStringExtra("game_room_id");
                    String game_id = i.getStringExtra("game_id");
                    // getLaunchIntentForPackage gives null when the package isn't installed, and
                    // that value is what GameIntent wraps; room and game ids are added with normal
                    // set to false.
                    GameIntent gameIntent = new GameIntent(YuebaMsgActivity.this.getPackageManager().getLaunchIntentForPackage("com.looveen.game.plugin"));
                    gameIntent.putExtra("roomid", game_room_id);
                    gameIntent.putExtra("gameid", game_id);
                    gameIntent.putExtra("normal", false);
                    i = gameIntent;
                    needStart = true;
                    break;
                }
                case 441: {
                    // Same launch as code 440 but with no extras.
                    GameIntent gameIntent = new GameIntent(YuebaMsgActivity.this.getPackageManager().getLaunchIntentForPackage("com.looveen.game.plugin"));
                    i = gameIntent;
                    needStart = true;
                    break;
                }
                case 442: {
                    // Posts a DoTaskGotoUtil of type 3 on the default EventBus for subscribers
                    // elsewhere, then closes this screen; code 443 does the same with type 2.
                    DoTaskGotoUtil doTaskGotoUtil = new DoTaskGotoUtil();
                    doTaskGotoUtil.type = 3;
                    EventBus.getDefault().post(doTaskGotoUtil);
                    finish();
                    break;
                }
                case 443: {
                    DoTaskGotoUtil doTaskGotoUtil1 = new DoTaskGotoUtil();
                    doTaskGotoUtil1.type = 2;
                    EventBus.getDefault().post(doTaskGotoUtil1);
                    finish();
                    break;
                }
                case 444:
                    i.setClass(YuebaMsgActivity.this, NewLookActivity.class);
                    needStart = true;
                    break;
                case 445:
                    //进入活动中心
                    i.setClass(YuebaMsgActivity.this, ActiveCenterActivity.class);
                    needStart = true;
                    break;
                case 446:
                    //进入游戏中心
                    i.setClass(YuebaMsgActivity.this, GameCenterActivity.class);
                    needStart = true;
                    break;
                case 447:
                    i.setClass(YuebaMsgActivity.this, CollectionActivity.class);
                    i.putExtra("fans", false);
                    needStart = true;
                    break;
                case 448:
                    i.setClass(YuebaMsgActivity.this, MyRelationActivity.class);
                    needStart = true;
                    break;
                case 449:
                    // A new Intent is used, so only isMyIcon is passed to the photo screen.
                    i = new Intent(YuebaMsgActivity.this, PhotoActivity.class);
                    i.putExtra("isMyIcon", true);
                    needStart = true;
                    break;
                case 450:
                    i = new Intent(YuebaMsgActivity.this, VipCenterActivity.class);
                    needStart = true;
                    break;
                // 前往个人装扮首页
                case 451:
                    i = new Intent(YuebaMsgActivity.this, PersonalityDecorateActivity.class);
                    needStart = true;
                    break;
                // 进入系统设置 - 设置
                case 452:
                    i = new Intent(YuebaMsgActivity.this, SystemSettingActivity.class);
                    needStart = true;
                    break;
                case 454:
                    i = new Intent(YuebaMsgActivity.this, TaoYuanJieYiActivity.class);
                    needStart = true;
                    break;
                //	前往我的收到的礼物
                case 455:
                    i = new Intent(YuebaMsgActivity.this, SettingReceivedgiftActivity.class);
                    needStart = true;
                    break;
                case 456:
                    i = new Intent(YuebaMsgActivity.this, OrganizationActivity.class);
                    // setFlags replaces any flags with FLAG_ACTIVITY_CLEAR_TOP alone.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("isFromFaxian", false);
                    needStart = true;
                    break;
                case 458: {
                    // Opens a chat from the username, nick and avatar extras.
                    String jid = i.getStringExtra("username");
                    String name = i.getStringExtra("nick");
                    String avatar = i.getStringExtra("avatar");
                    App.toChatMain(YuebaMsgActivity.this, jid, name, avatar);
                    break;
                }
                case 459: {
                    // All four values are passed on as strings, unparsed.
                    String id = i.getStringExtra("id");
                    String rmb = i.getStringExtra("rmb");
                    String glod = i.getStringExtra("glod");
                    String desc = i.getStringExtra("award_desc");
                    App.toChargeConfirmAc(YuebaMsgActivity.this, id, rmb, glod, desc);
                    break;
                }
                case 464: {
                    String jid = i.getStringExtra("jid");
                    // The incoming Intent is redirected to the protect page with isBuyProtect set
                    // and the jid put back.
                    i.setClass(YuebaMsgActivity.this, EnableProtectActivity.class);
                    i.putExtra("isBuyProtect", true);
                    i.putExtra("jid", jid);
                    needStart = true;
                    break;
                }
                //反馈
                case 466:
                    i.setClass(YuebaMsgActivity.this, Feedback.class);
                    needStart = true;
                    break;
                default:
                    break;
            }

            // Single start for every case that set needStart; cases that returned earlier never
            // reach it.
            if (needStart)
                startMyActivity(i);
        }
    };

    /**
     * Builds share content of type 10 from txt with url as the link, then opens the share popup
     * with title and the fixed "50402" value, after calling getDefaultShareMenuItem.
     */
    private void shareMessage(String txt, String title, String url) {
        WeiboShareUtil.getDefaultShareMenuItem(this);

        ShareContentParam param = new ShareContentParam();
        param.mShareType = 10;
        param.shareContent = txt;
        param.weiXinToUrl = url;

        App.createSharePopupWindow_new(this, param, title, "50402", false, false, false);
    }

    /**
     * A null message is ignored. ArrayList.remove matches by equals, and loadOffset drops by one
     * for any non-null message, keeping the next read position in step with the rows held.
     */
    private void removeMessage(net.dalrira.Message m) {
        if (m != null) {
            messages.remove(m);
            if (adapter != null)
                adapter.notifyDataSetChanged();
            loadOffset--;
        }
    }
}
