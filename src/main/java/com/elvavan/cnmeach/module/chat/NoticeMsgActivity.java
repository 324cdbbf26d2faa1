/*
 * Shows the "tips" notice records kept in the local database as a pull-to-refresh list and opens
 * other screens when an item asks for it. onCreate builds a NewNoticeAdapter over the shared
 * messages list and gives it the handler below, whose switch on what picks a destination and whose
 * obj carries an Intent with the item's extras. reloadMessages does the first load synchronously,
 * each pull adds a further page in front of the shown rows, and the broadcast receiver appends new
 * tips at the end. tipMessages, messages and the paging offset loadedCount are changed together on
 * the main thread. Long-press and menu actions go through a confirm dialog that updates the
 * database and then calls reloadMessages.
 */
package com.elvavan.cnmeach.module.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ChatHistoryManager;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.view.PullToRefreshBase;
import com.elvavan.cnmeach.common.view.PullToRefreshListView;
import com.elvavan.cnmeach.module.activecenter.ActiveCenterActivity;
import com.elvavan.cnmeach.module.album.PhotoActivity;
import com.elvavan.cnmeach.module.auditorium.TaoYuanJieYiActivity;
import com.elvavan.cnmeach.module.evaluate.SendPraiseActivity;
import com.elvavan.cnmeach.module.friendliness.InviteSwornStatusActivity;
import com.elvavan.cnmeach.module.game.ChooiceCardActivity;
import com.elvavan.cnmeach.module.game.GameCenterActivity;
import com.elvavan.cnmeach.module.gift.GiftCategoryActivity;
import com.elvavan.cnmeach.module.gift.SettingReceivedgiftActivity;
import com.elvavan.cnmeach.module.halloffame.HallOfFameActivity;
import com.elvavan.cnmeach.module.look.NewLookActivity;
import com.elvavan.cnmeach.module.mall.AllMallMainActivity;
import com.elvavan.cnmeach.module.mall.PropsMyPropInfoDetailActivity;
import com.elvavan.cnmeach.module.mall.VipCenterActivity;
import com.elvavan.cnmeach.module.marry.ProposeActivity;
import com.elvavan.cnmeach.module.medal.MedalActivity;
import com.elvavan.cnmeach.module.meet.XieHouActivity;
import com.elvavan.cnmeach.module.mine.MyRelationActivity;
import com.elvavan.cnmeach.module.newmarry.weddinghall.NewWeddingHallActivity;
import com.elvavan.cnmeach.module.notice.NewNoticeAdapter;
import com.elvavan.cnmeach.module.organization.OrganizationActivity;
import com.elvavan.cnmeach.module.organization.OrganizationDetailActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.personalitydecorate.PersonalityDecorateActivity;
import com.elvavan.cnmeach.module.piazza.PlazaFragment;
import com.elvavan.cnmeach.module.piazza.PlazaSendActivity;
import com.elvavan.cnmeach.module.searchuser.SearchUserActivity;
import com.elvavan.cnmeach.module.setting.SystemSettingActivity;
import com.elvavan.cnmeach.module.task.DoTaskGotoUtil;
import com.elvavan.cnmeach.module.task.NewTaskHomeActivity;
import com.elvavan.cnmeach.module.throwball.ThrowBallMapActivity;
import com.elvavan.cnmeach.module.vauth.NewVauthActivity;
import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.elvavan.cnmeach.module.xazu.MasterAndApprenticeActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.dalrira.DateRecords;
import net.dalrira.MissionInfo;
import net.dalrira.Prop;

/**
 * Implements View.OnClickListener so that a click on R.id.title_back reaches onClick and closes
 * the screen through finish.
 */
public class NoticeMsgActivity extends TitleBarActivity implements
        View.OnClickListener {

    /**
     * Created in initViews over the messages list and set to null in onDestroy, so each notify
     * call below first checks it for null.
     */
    private NewNoticeAdapter adapter = null;
    /**
     * The rows the adapter shows. NewNoticeAdapter is given this same instance, so the list is
     * only ever changed in place. Pages from a pull go in at the front, and live messages go at
     * the end.
     */
    private ArrayList<net.dalrira.Message> messages = new ArrayList<net.dalrira.Message>();
    private ArrayList<ArrayList<net.dalrira.Message>> messageGroups = new ArrayList<ArrayList<net.dalrira.Message>>();
    /**
     * Every tips record loaded or received so far. addMessage checks it to drop a message that is
     * already held. It holds the same records as messages, but not always in the same order.
     */
    private ArrayList<net.dalrira.Message> tipMessages = new ArrayList<net.dalrira.Message>();
    private LinearLayout emptyLayout;
    /**
     * Offset handed to loadMessageRecord for the next page. Each loaded page and each received
     * message raise it, a single delete lowers it by one, and delete-all sets it back to 0 so that
     * reloadMessages does its first load again.
     */
    private int loadedCount = 0;
    public static final int REQUEST_COUNT = 20;

    // Dispatches the actions triggered from notice items by message type
    private Handler handler = new Handler() {
        // When msg.obj is set it must be an Intent. Most cases read extras from it or retarget it
        // with setClass, so those cases expect a non-null obj.
        public void handleMessage(Message msg) {
            Intent trigger = null;
            if (msg.obj != null) {
                trigger = (Intent) msg.obj;
            }
            // Cases that only prepare trigger set this flag, and the single startMyActivity call
            // after the switch launches it. Cases that open something themselves leave it false.
            boolean isStartAc = false;
            switch (msg.what) {
                // Opens the url extra in the web screen with the title extra and the last argument
                // fixed to true, where case 100 reads that flag from the extras instead.
                case 103:
                    String url = trigger.getStringExtra("url");
                    String title = trigger.getStringExtra("title");
                    WebViewManager.getInstance().gotoSpecUrlActivity(NoticeMsgActivity.this, title, url, true);
                    break;
                case 205:
                    // setClass only changes the target, so the item's own extras are still carried
                    // to XieHouActivity. The other setClass cases below rely on the same
                    // behaviour.
                    trigger.setClass(NoticeMsgActivity.this, XieHouActivity.class);
                    isStartAc = true;
                    break;
                case 143:
                    // Uses a fresh Intent and starts it at once, so no extras from the item are
                    // passed on.
                    trigger = new Intent(NoticeMsgActivity.this, NewVauthActivity.class);
                    startMyActivity(trigger);
                    break;
                case 144:
                    Intent trigger2 = (Intent) msg.obj;
                    String jid = trigger2.getStringExtra("url");
                    String nick = trigger2.getStringExtra("text");
                    break;
                case 121:
                    // The Prop is forwarded under the same "prop" key to the detail screen, and
                    // the analytics event is recorded after the screen is started.
                    Prop pr = (Prop) trigger.getSerializableExtra("prop");
                    Intent intent = new Intent(NoticeMsgActivity.this,
                            PropsMyPropInfoDetailActivity.class);
                    intent.putExtra("prop", pr);
                    startMyActivity(intent);
                    UmengUtils.markEvent(NoticeMsgActivity.this,
                            "NOTICE_VIEW_PROPS_GIFT", null, null);
                    break;
                case 124:
                    UmengUtils.markEvent(NoticeMsgActivity.this,
                            "NOTICE_CLICK_SEND_BIRTHDAY_GIFT", null, null);
                    User u = (User) trigger.getSerializableExtra("user");
                    intent = new Intent(NoticeMsgActivity.this,
                            GiftCategoryActivity.class);
                    intent.putExtra("user", u);
                    startMyActivity(intent);
                    break;
                case 125:
                    Prop pro = (Prop) trigger.getSerializableExtra("prop");
                    intent = new Intent(NoticeMsgActivity.this,
                            PropsMyPropInfoDetailActivity.class);
                    intent.putExtra("prop", pro);
                    startMyActivity(intent);
                    UmengUtils.markEvent(NoticeMsgActivity.this,
                            "NOTICE_CLICK_RECHARGE", null, null);
                    break;
                case 123:
                    // Shows the current user's own medals from App.myVcard and reads no extras.
                    MedalActivity.showMedals(NoticeMsgActivity.this, App.myVcard);
                    break;
                case 122:
                    u = (User) trigger.getSerializableExtra("user");
                    intent = new Intent(NoticeMsgActivity.this,
                            GiftCategoryActivity.class);
                    intent.putExtra("user", u);
                    startMyActivity(intent);
                    UmengUtils.markEvent(NoticeMsgActivity.this,
                            "NOTICE_PRESENT_GIFT_IN_RETURN", null, null);
                    break;
                case 201:
                    trigger.setClass(NoticeMsgActivity.this,
                            PlazaSendActivity.class);
                    isStartAc = true;
                    break;
                case 337:
                    trigger.setClass(NoticeMsgActivity.this,
                            AllMallMainActivity.class);
                    isStartAc = true;
                    break;
                case 203:
                    trigger.setClass(NoticeMsgActivity.this, SearchUserActivity.class);
                    isStartAc = true;
                    break;
                case 449:
                    // Replaces trigger with a new Intent, so isMyIcon is the only extra
                    // PhotoActivity gets.
                    trigger = new Intent(NoticeMsgActivity.this, PhotoActivity.class);
                    trigger.putExtra("isMyIcon", true);
                    isStartAc = true;
                    break;
                case 462:
                    // The avatar and username extras are read before setClass and then put back
                    // next to the current user's jid. ProposeActivity therefore gets this user
                    // under "jid" and the other party under "marJid".
                    String avatar = trigger.getStringExtra("avatar");
                    String marJid = trigger.getStringExtra("username");
                    trigger.setClass(NoticeMsgActivity.this,
                            ProposeActivity.class);
                    trigger.putExtra("jid", App.myVcard.getJid());
                    trigger.putExtra("marJid", marJid);
                    trigger.putExtra("avatar", avatar);
                    isStartAc = true;
                    break;
                case 206:
                case 207:
                    trigger.setClass(NoticeMsgActivity.this, PlazaSendActivity.class);
                    isStartAc = true;
                    break;
                case 298: {
                    // A missing or non-numeric orgid counts as 0. A positive id sets the plaza
                    // show type to 1 and any other value sets it to 0. App.isLoginPlaza is cleared
                    // only when the type actually changes. Example: "12" parses to 12 and gives
                    // type 1, while "abc" falls back to 0 and gives type 0.
                    String orgId = trigger.getStringExtra("orgid");
                    int orgid = 0;
                    if (orgId != null) {
                        try {
                            orgid = Integer.parseInt(orgId);
                        } catch (Exception e) {
                            orgid = 0;
                        }
                    }
                    if (orgid > 0) {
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
                case 129:
                    // Switches to show type 1 like case 298 with a positive id, but clears
                    // App.isLoginOrgPlaza rather than isLoginPlaza.
                    if (PlazaFragment.SHOW_TYPE != 1) {
                        PlazaFragment.SHOW_TYPE = 1;
                        App.isLoginOrgPlaza = false;
                    }
                    gotoPlaza();
                    break;
                case 458://去个人聊天
                    // The sender's username extra is used as the chat partner's jid in
                    // App.toChatMain.
                    String fromJid = trigger.getStringExtra("username");
                    nick = trigger.getStringExtra("nick");
                    avatar = trigger.getStringExtra("avatar");
                    App.toChatMain(NoticeMsgActivity.this, fromJid, nick, avatar);
                    break;
                case 459:
                    // All four values are passed as strings, without parsing, to
                    // App.toChargeConfirmAc.
                    String id = trigger.getStringExtra("id");
                    String rmb = trigger.getStringExtra("rmb");
                    String glod = trigger.getStringExtra("glod");
                    String awardDesc = trigger.getStringExtra("award_desc");
                    App.toChargeConfirmAc(NoticeMsgActivity.this, id, rmb, glod, awardDesc);
                    break;
                case 101:
                    // The jid extra must be present, because equals is called on it. It is wrapped
                    // in a User so that NewFriendInfo receives it under the "user" key.
                    String focus = trigger.getStringExtra("jid");
                    if (focus.equals(App.myVcard.getJid())) {
                        User u1 = new User();
                        u1.setJid(focus);
                        trigger.putExtra("user", u1);
                        trigger.setClass(NoticeMsgActivity.this, NewFriendInfo.class);
                        isStartAc = true;
                    } else {
                        User u1 = new User();
                        u1.setJid(focus);
                        trigger.putExtra("user", u1);
                        trigger.setClass(NoticeMsgActivity.this, NewFriendInfo.class);
                        isStartAc = true;
                    }

                    break;
                case 147://等级提升
                    trigger = (Intent) msg.obj;
                    Intent intent1;
                    // Passes -1 as the fallback to NumericUtils.parseInt, and a result of -1
                    // starts nothing. Level 5 adds isXmission. Every other level still builds a
                    // MissionInfo whose id is the level and whose title is the title extra.
                    // Example: "5" gives id 5 with isXmission true, and "7" gives id 7 without it.
                    String newLevel = trigger.getStringExtra("level");
                    String model = trigger.getStringExtra("title");
                    int newLeveInt = NumericUtils.parseInt(newLevel, -1);
                    if (newLeveInt != -1) {
                        if (newLeveInt == 5) {
                            intent1 = new Intent(NoticeMsgActivity.this, NewTaskHomeActivity.class);
                            intent1.putExtra("isXmission", true);
                        } else {
                            intent1 = new Intent(NoticeMsgActivity.this, NewTaskHomeActivity.class);
                        }

                        MissionInfo info = new MissionInfo();
                        info.setId(newLeveInt);
                        info.setTitle(model);
                        intent1.putExtra("info", info);
                        intent1.putExtra("isNormal", false);
                        startMyActivity(intent1);
                    }
                    break;
                case 463:
                    trigger.setClass(NoticeMsgActivity.this, InviteSwornStatusActivity.class);
                    isStartAc = true;
                    break;
                // Only sets the unread flag for "at", so this case needs no obj.
                case 0:
                    App.setDatingTaskUnreadMsg("at", true);
                    break;

                case 297:
                    trigger.getStringExtra("intimateId");
                    break;
                case 112:
                    // Resets the plaza show type to 0 and clears isLoginPlaza when the type
                    // changes, but opens no screen.
                    if (PlazaFragment.SHOW_TYPE != 0) {
                        PlazaFragment.SHOW_TYPE = 0;
                        App.isLoginPlaza = false;
                    }
                    break;
                case 445://跳转到活动中心
                    trigger.setClass(NoticeMsgActivity.this, ActiveCenterActivity.class);
                    isStartAc = true;
                    break;
                case 446://跳转到游戏中心
                    trigger.setClass(NoticeMsgActivity.this, GameCenterActivity.class);
                    isStartAc = true;
                    break;
                case 204:
                case 444:
                    trigger.setClass(NoticeMsgActivity.this, NewLookActivity.class);
                    isStartAc = true;
                    break;
                case 452:
                    trigger = new Intent(NoticeMsgActivity.this, SystemSettingActivity.class);
                    isStartAc = true;
                    break;
                case 451:
                    trigger = new Intent(NoticeMsgActivity.this, PersonalityDecorateActivity.class);
                    isStartAc = true;
                    break;
                case 450:
                    trigger = new Intent(NoticeMsgActivity.this, VipCenterActivity.class);
                    isStartAc = true;
                    break;
                case 447:
                    // Adds fans=false to the item's extras before CollectionActivity opens.
                    trigger.setClass(NoticeMsgActivity.this, CollectionActivity.class);
                    trigger.putExtra("fans", false);
                    isStartAc = true;
                    break;
                case 448:
                    trigger.setClass(NoticeMsgActivity.this, MyRelationActivity.class);
                    isStartAc = true;
                    break;
                case 126:
                    trigger = new Intent(NoticeMsgActivity.this, HallOfFameActivity.class);
                    isStartAc = true;
                    break;
                case 104:
                    // Adds toPoint=true to the item's extras before MyWallet opens.
                    trigger.setClass(NoticeMsgActivity.this, MyWallet.class);
                    trigger.putExtra("toPoint", true);
                    isStartAc = true;
                    break;
                case 456:
                    trigger = new Intent(NoticeMsgActivity.this, OrganizationActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an OrganizationActivity already in the task
                    // and finishes the activities above it, rather than stacking a new copy.
                    trigger.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    trigger.putExtra("isFromFaxian", false);
                    isStartAc = true;
                    break;
                case 141:
                    trigger = (Intent) msg.obj;
                    // Copies only the id extra into a new Intent for OrganizationDetailActivity.
                    String orgid = trigger.getStringExtra("id");
                    intent1 = new Intent(NoticeMsgActivity.this, OrganizationDetailActivity.class);
                    intent1.putExtra("id", orgid);
                    startMyActivity(intent1);
                    break;
                case 208:
                    trigger.setClass(NoticeMsgActivity.this, MasterAndApprenticeActivity.class);
                    isStartAc = true;
                    break;
                case 332:
                    trigger.setClass(NoticeMsgActivity.this, ChooiceCardActivity.class);
                    isStartAc = true;
                    break;
                case 326:
                    trigger.setClass(NoticeMsgActivity.this, NewTaskHomeActivity.class);
                    isStartAc = true;
                    break;
                case 118:
                    trigger.setClass(NoticeMsgActivity.this, ThrowBallMapActivity.class);
                    isStartAc = true;
                    break;
                case 336:
                    // Shows a centred toast only and needs no obj.
                    MyToastUtil.getInstance().showToastOnCenter(getString(R.string.up_system_invite));
                    break;
                case 114:
                    trigger.setClass(NoticeMsgActivity.this, SendPraiseActivity.class);
                    trigger.putExtra("isSetResultRequest", false);
                    isStartAc = true;
                    break;
                case 100:
                    // Unlike case 103, no title is passed, and the token flag comes from the
                    // isNeedToken extra, which defaults to false.
                    url = trigger.getStringExtra("url");
                    boolean isNeedToken = trigger.getBooleanExtra("isNeedToken", false);
                    WebViewManager.getInstance().gotoSpecUrlActivity(NoticeMsgActivity.this, null, url, isNeedToken);
                    break;
                case 120:
                    UmengUtils.markEvent(NoticeMsgActivity.this,
                            "REPLY_MSG", null, null);
                    break;
                case 442: {
                    // Posts a DoTaskGotoUtil with type 3 on the default EventBus and closes this
                    // screen through the overridden finish, which runs its cleanup too. Case 443
                    // does the same with type 2.
                    DoTaskGotoUtil gotoUtil = new DoTaskGotoUtil();
                    gotoUtil.type = 3;
                    EventBus.getDefault().post(gotoUtil);
                    finish();
                    break;
                }
                case 443: {
                    DoTaskGotoUtil gotoUtil = new DoTaskGotoUtil();
                    gotoUtil.type = 2;
                    EventBus.getDefault().post(gotoUtil);
                    finish();
                    break;
                }
                case 453:
                    NewWeddingHallActivity.start(NoticeMsgActivity.this);
                    break;
                case 454:
                    trigger = new Intent(NoticeMsgActivity.this, TaoYuanJieYiActivity.class);
                    isStartAc = true;
                    break;
                case 455:
                    trigger = new Intent(NoticeMsgActivity.this, SettingReceivedgiftActivity.class);
                    isStartAc = true;
                    break;
                default:
                    break;

            }
            // Reached after every case, but only the flagged cases start trigger here.
            if (isStartAc) {
                startMyActivity(trigger);
            }
        }

        ;
    };

    /**
     * Leaving the screen marks every tips record as read in the database, clears the notification
     * and sets the unread flag for "at". It also unregisters the receiver, as onDestroy does.
     */
    public void finish() {
        // super.finish() runs first, and the cleanup below still runs on this instance afterwards.
        super.finish();

        App.cancelNotification(-2073947321);
        App.dbUtil.updateMessageByType("tips");
        App.setDatingTaskUnreadMsg("at", true);

        // unregisterReceiver throws when the receiver is no longer registered. finish,
        // myNoTranstionFinish and onDestroy can each reach this call, so the later calls end up in
        // this catch.
        try {
            unregisterReceiver(noticeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same cleanup as finish after the base class's myNoTranstionFinish, but cancels a
     * different notification id than finish and onCreate do.
     */
    @Override
    public void myNoTranstionFinish() {
        super.myNoTranstionFinish();

        App.cancelNotification(-2073947326);
        App.dbUtil.updateMessageByType("tips");
        App.setDatingTaskUnreadMsg("at", true);

        try {
            unregisterReceiver(noticeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The base onClick runs first. Only R.id.title_back is handled here, and it goes through
     * finish so the read-marking cleanup runs.
     */
    public void onClick(View v) {

        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initViews creates the adapter and the list views that the receiver's
        // addMessage and setupList's reloadMessages both touch, so it must come before
        // registerNoticeReceiver and setupList.
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "NoticeMsgActivity");
        setTitleBarActivityContentView(R.layout.activity_message_notice);

        initViews();
        initState();
        registerNoticeReceiver();
        setupList();
        App.cancelNotification(-2073947321);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    private void initState() {
    }

    private PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * A row id of -1 is consumed without any action. Otherwise the row position indexes messages
     * directly, and a non-null message opens the type 1 dialog, which deletes that one record. The
     * lock is held only while the message is read and the dialog is set up.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
            if (id == -1) {
                return true;
            }

            synchronized (messages) {
                net.dalrira.Message msg = messages.get(position);
                if (msg != null) {
                    showConfirmDialog(1, R.string.subbmit_InquireRetrievePassword, msg);
                }
            }
            return true;
        }
    };
    /**
     * Only NOTIFY_UI_RECEIVE_LEAVE_MESSAGE is registered. A message is added only when it is
     * non-null and the database already lists its msg id under the "tips" type, so other
     * leave-message types never show here. A receiver registered this way runs on the main thread,
     * so addMessage can touch views.
     */
    private BroadcastReceiver noticeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            net.dalrira.Message tipMessage = (net.dalrira.Message) intent
                    .getSerializableExtra("msg");

            if (action.equals(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE)) {
                if (tipMessage != null
                        && "tips".equals(App.dbUtil
                        .getLeaveMessageTypeById(tipMessage.getMsgId()))) {
                    addMessage(tipMessage);
                    App.setDatingTaskUnreadMsg("at", true);
                }
            }
        }

    };

    @Override
    protected void onDestroy() {
        // Drops the adapter reference and unregisters the receiver behind the same catch as
        // finish. It then calls trimMemory on the app's bitmap cache with this screen's name.
        super.onDestroy();

        if (adapter != null) {
            adapter = null;
        }

        try {
            unregisterReceiver(noticeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        App.getApplication(this)
                .getBitmapCache()
                .trimMemory(true, "NoticeMsgActivity");
    }

    /**
     * Sets up the title bar with a centre title, a text left button routed to finish and no right
     * button. It then binds the views. The adapter is made after bindViews because it is set on
     * listView, and it wraps messages and the item handler.
     */
    private void initViews() {

        setCenterTextViewMessage(R.string.view_other_tipp_title);
        leftUseImageButton(false);
        hideRightButton(true);
        setLeftButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        bindViews();
        adapter = new NewNoticeAdapter(NoticeMsgActivity.this, messages,
                App.layoutinflater, handler);
        listView.setAdapter(adapter);

    }

    private void registerNoticeReceiver() {
        // Registered once in onCreate, and undone by whichever of finish, myNoTranstionFinish or
        // onDestroy runs.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE);

        registerReceiver(noticeReceiver, filter);
    }

    /**
     * Loads the next page of "tips" in the background, starting at offset loadedCount. The offset,
     * tipMessages and the visible list are only changed in onPostExecute, on the main thread. The
     * page goes in at index 0, ahead of the rows already shown, because this runs from
     * the pull-to-refresh gesture.
     */
    private synchronized void loadMoreMessages() {
        // The offset is copied before the task starts, so the background query uses the count as
        // it was when the pull began, even if a received or deleted message changes loadedCount in
        // the meantime.
        final int offset = loadedCount;
        new AsyncTask<String, String, ArrayList<net.dalrira.Message>>() {
            @Override
            protected ArrayList<net.dalrira.Message> doInBackground(String... params) {
                ArrayList<net.dalrira.Message> loadMessages = App.dbUtil
                        .loadMessageRecord("tips", offset);
                return loadMessages;
            }

            @Override
            protected void onPostExecute(ArrayList<net.dalrira.Message> result) {
                super.onPostExecute(result);
                // A null or empty page changes nothing but still ends the refresh below. Example:
                // with loadedCount at 20 and a page of 8 returned, loadedCount becomes 28 and
                // those 8 rows take positions 0 to 7.
                if (result != null && result.size() > 0) {
                    loadedCount += result.size();
                    tipMessages.addAll(result);
                    messages.addAll(0, result);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    int newCount = result.size();
                }
                onDataChanged();
                // Runs on every outcome, so the pull-to-refresh header is always released.
                refreshListView.onRefreshComplete();
            }
        }.execute("");
    }

    private void onDataChanged() {
    }

    /**
     * Attaches the base class's scroll listener to the inner ListView, then runs the first load.
     */
    private void setupList() {
        setAbsListViewOnScrollListener(listView);
        reloadMessages();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Flags each shown Message as displayed in memory only. The database update comes from the
     * caller's updateMessageByType before this runs.
     */
    private void markAllDisplayed() {
        if (messages.size() > 0) {
            for (net.dalrira.Message m : messages) {
                m.setDisplayed(true);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Does real work only while loadedCount is 0, which is the first call and any call after
     * delete-all has reset it. Otherwise it only calls onDataChanged. Unlike loadMoreMessages,
     * this load runs on the calling thread.
     */
    private void reloadMessages() {

        if (loadedCount == 0) {// 第一次装载 tips
            ArrayList<net.dalrira.Message> loadMessages = App.dbUtil
                    .loadMessageRecord("tips", loadedCount);
            // The size of the first page becomes the offset that the next pull will use.
            loadedCount = loadMessages.size();
            tipMessages.addAll(loadMessages);

            if (tipMessages.size() > 0) {
                refreshListView.setVisibility(View.VISIBLE);
                messages.addAll(tipMessages);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                emptyLayout.setVisibility(View.GONE);
                // Selecting by messages.size() opens the list at its last rows.
                listView.setSelection(messages.size());

            } else {
                refreshListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // With no tips left, removes from ChatHistoryManager the entry with jid "at" and
                // create type 5, using the same "at" key as the unread flag.
                DateRecords dr = new DateRecords();
                dr.setJid("at");
                dr.setCreateType(5);
                ChatHistoryManager.getChatHistoryManager().deleteChatHistoryItem(
                        dr);
            }
        }
        onDataChanged();
    }

    /**
     * getRefreshableView returns the ListView inside the pull-to-refresh wrapper. The long-click
     * listener and adapter go on that inner list, while visibility and the refresh callback go on
     * the wrapper. The header's nick text and picture are fixed resources.
     */
    private void bindViews() {

        refreshListView = (PullToRefreshListView) findViewById(R.id.listView);
        listView = refreshListView.getRefreshableView();
        listView.setOnItemLongClickListener(itemLongClickListener);
        listView.setDivider(null);
        listView.setCacheColorHint(0);

        TextView nick = (TextView) findViewById(R.id.nick);
        nick.setText(getString(R.string.whosauntoverbot));

        View clip = findViewById(R.id.addDrawable);
        setBackgroundRes(clip, R.drawable.messageinfomationfeedback_avatar);

        emptyLayout = (LinearLayout) findViewById(R.id.empty);

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreMessages();
            }
        });

    }


    /**
     * Skips a message that tipMessages already contains, judged by its equals. A new message goes
     * at the end of the shown list, counts toward loadedCount, shows the list and hides the empty
     * view.
     */
    private void addMessage(net.dalrira.Message message) {
        if (tipMessages.contains(message)) {
            return;
        }
        tipMessages.add(message);
        messages.add(message);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadedCount++;
        refreshListView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Item id 0 opens the delete-all dialog (type 2) and id 1 opens the mark-all-read dialog
        // (type 3). Only type 1 reads the message argument.
        switch (item.getItemId()) {
            case 0:
                showConfirmDialog(2, R.string.deletePopTitle, new net.dalrira.Message());
                break;
            case 1:
                showConfirmDialog(3, R.string.sure_to_mark_all_read,
                        new net.dalrira.Message());
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the left button has an action, and type chooses it. Type 1 deletes one record by msg id
     * and drops it from the lists, type 2 deletes every tips record and empties the lists, and
     * type 3 marks all tips read. Every choice then sets the "at" unread flag and calls
     * reloadMessages.
     */
    private void showConfirmDialog(final int type, int resId,
                                   final net.dalrira.Message message) {
        final AlertDialogCreator dialog = AlertDialogCreator
                .createTwoButtonNormalDialog(this, false);
        dialog.setTitle(getString(R.string.string_prompt));
        dialog.setLeftKeyListener(new AlOnClickListener() {

            @Override
            public void onClick() {
                dialog.dismissDialog();
                if (type == 1) {
                    // A message without a msg id is left in place, but the unread flag and the
                    // reload below still run.
                    if (message != null && !TextUtils.isEmpty(message.getMsgId())) {
                        App.dbUtil.deletMessageRecordByMsgId(message.getMsgId());
                        removeMessage(message);
                    }
                } else if (type == 2) {
                    App.dbUtil.deleteAllMessageRecord("tips");
                    // Setting loadedCount to 0 makes the reloadMessages call below do its first
                    // load. That load now finds no rows, so it shows the empty view and removes
                    // the history entry.
                    loadedCount = 0;
                    clearMessages();
                } else if (type == 3) {
                    App.dbUtil.updateMessageByType("tips");
                    markAllDisplayed();
                }

                App.setDatingTaskUnreadMsg("at", true);
                reloadMessages();
            }
        });
        dialog.setMessage(getString(resId));
        dialog.showDialog();
    }

    /**
     * Removes the message by equals from both lists and lowers loadedCount by one, so the next
     * page offset matches the rows still in the database. Example: with 20 loaded and one deleted,
     * the next pull starts at offset 19.
     */
    private void removeMessage(net.dalrira.Message msg) {
        if (msg != null) {
            tipMessages.remove(msg);
            messages.remove(msg);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            loadedCount--;
        }
    }

    /**
     * Empties the lists in place, because the adapter holds the same messages instance. The
     * reloadMessages call that follows in the dialog notifies the adapter.
     */
    private void clearMessages() {
        if (tipMessages != null && messages != null && messageGroups != null) {
            tipMessages.clear();
            messages.clear();
            messageGroups.clear();
        }
    }

}
