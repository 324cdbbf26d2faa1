package net.calnovan;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.PlazaLogoutTimer;
import com.elvavan.cnmeach.common.util.PlazaOrgLogoutTimer;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.game.GameNetworkEvent;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.PlazaPriceList;
import com.elvavan.cnmeach.module.piazza.Tweet;
import com.elvavan.cnmeach.module.searchuser.entity.AdvanceSearchCondition;
import com.elvavan.cnmeach.module.task.NewTaskHomeActivity;
import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.elvavan.cnmeach.module.weiboshare.ShareContentParam;

import de.greenrobot.event.EventBus;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import net.dalrira.Activities;
import net.dalrira.AttentionSetting;
import net.dalrira.Ball;
import net.dalrira.ChatFace;
import net.dalrira.DateRecords;
import net.dalrira.DialogParam;
import net.dalrira.FlowerInfo;
import net.dalrira.GetMissionAwardResult;
import net.dalrira.Gifts;
import net.dalrira.GoldAwardHttpRqWrap;
import net.dalrira.LogisticsInfo;
import net.dalrira.LuckHeart;
import net.dalrira.LvXmppData;
import net.dalrira.MagicReq;
import net.dalrira.Message;
import net.dalrira.OrganizationEditReq;
import net.dalrira.OrganizationInfor;
import net.dalrira.PlazaSendFlowerInfo;
import net.dalrira.RankData;
import net.dalrira.RechargeInfo;
import net.dalrira.SnsData;
import net.dalrira.TrueWordAsk;
import net.dalrira.TruwWordAnswer;
import net.dalrira.TweetGame;
import net.dalrira.UPPayInfo;

public class TalreraService extends Service implements XmppEventsListener {
    private static boolean autoAccept = false;

    public static TalreraService instance = null;
    public static boolean isNeedShowDialog = false;

    /*서버와 lv리간의 접속 및 서버로부터의 회신패킷을 수신하여 처리하는 클라스에 대한 참조*/
    public static XmppAdapter adapter;

    private final String appKey = "203.0.113.10";
    private final String sessionToken = "203.0.113.10";
    private final String accountToken = "9225";
    public static AudioManager audioManager = (AudioManager) App.ctx.getSystemService(Context.AUDIO_SERVICE);
    private DateRecords currentDateRecord;
    private GetMissionAwardResult missionAwardResult;
    private c2sPingThread pingThread = new c2sPingThread();
    private ClickPointThread clickPointThread = new ClickPointThread();
    private boolean isConnected = false;
    private boolean isLogin = false;
    private boolean connectionActive = false;
    private final String bssidCache = "https://www.yeepay.com/app-merchant-proxy/command.action";
    private HttpsUtils httpsUtils = new HttpsUtils();
    private int rechargeType = -1;
    /*충전할때 쓰는변수들*/
    private String lastLocationInfo = "";
    private String myActivityGenders = "";
    public String tmpfee = "";
    private LvXmppData lvXmppData = null;
    private String c2sPingJid = "";
    private String c2sPingSid = "";
    private String wifiBssid = "";
    private String imei = null;
    private String giftVersionTag = null;
    private String chatSceneId = null;
    private String pendingString4 = null;
    private String pendingFileId = null;
    private String forbiddenWordVersion = null;
    private int chatGiftCount = 0;
    private String currentScene = "";
    private String currentDesk = "";
    private String currentGiftId = "";
    private int connectErrorCode = -1;
    private String connectErrorMessage = "";
    private String registerPassword = "";
    private String registerSecret = "";
    private String currentSortType = "0";
    private boolean chatEnterInProgress = false;
    private ArrayList<DialogParam> dialogQueue = new ArrayList<DialogParam>();
    private boolean checkingUpdate = false;
    private boolean finishActivityPending = false;
    private boolean hasNickname = false;
    private ArrayList<Message> messageList = new ArrayList<>();
    private GoldAwardHttpRqWrap goldAwardRequest = null;
    private boolean awardRequestPending = false;
    private ArrayList<DateRecords> dateRecords = new ArrayList();
    public final int MAX_RECEIVE_TWEET_COUNT = 160;//广场最多收到的消息个数
    public PlazaPriceList mPlazaPriceList = new PlazaPriceList();
    public PlazaPriceList mPlazaOrgPriceList = new PlazaPriceList("10", "50", "250", "300");
    private Vector<PlazaCallBack> plazaCallBacks = new Vector<PlazaCallBack>();
    private boolean plazaActive = false;
    private boolean orgPlazaActive = false;
    public OrganizationInfor mOrganizationInfor = new OrganizationInfor();
    public boolean isOrgJoinSuccess = false;
    private boolean connectCancelled = false;
    public ArrayList<FlowerInfo> flowersInfo = new ArrayList<FlowerInfo>();
    public ArrayList<Tweet> hotVoiceTweets = new ArrayList<Tweet>();
    public ArrayList<Tweet> org_HotVoiceTweets = new ArrayList<Tweet>();
    public ArrayList<Tweet> view_Org_HotVoiceTweets = new ArrayList<Tweet>();
    private int hotVoiceIndex = 0;
    private boolean serverNoticeReceived = false;
    public int chatGiftAnimVer = 0;
    private SensorEventListener sensorListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            if (values != null && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                try {
                    if (App.isRingModeEnable) {
                        if (values[0] < 1.0) {
                            audioManager.setMode(AudioManager.MODE_IN_CALL);
                            audioManager.setSpeakerphoneOn(false);
                        } else {
                            audioManager.setMode(AudioManager.MODE_NORMAL);
                            audioManager.setSpeakerphoneOn(true);
                        }
                    } else {
                        audioManager.setMode(AudioManager.MODE_IN_CALL);
                        audioManager.setSpeakerphoneOn(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    private FastDatingTimerCallback fastDatingTimerCallback = null;
    private boolean fastDatingRunning = false;
    private Runnable fastDatingTickTask = new Runnable() {
        public void run() {
            if (App.mFastDatingTick == 0) {
                if (fastDatingTimerCallback != null) {
                    fastDatingTimerCallback.onFastDatingTimerTimeout();
                }
                notifyLoveBallBoom();
                stopFastDatingTimer();
                return;
            }
            if (fastDatingTimerCallback != null) {
                fastDatingTimerCallback.onFastDatingTimerChanged(App.mFastDatingTick, ((App.FAST_DATING_START_TIME - App.mFastDatingTick) * 100) / App.FAST_DATING_START_TIME);
            }
            App.mFastDatingTick--;
            fastDatingHandler.postDelayed(this, 1000);
        }
    };
    /*UI비동기성사 및 timer처리를 위한 인자들*/
    private Handler fastDatingHandler = new Handler();
    /*xmpp체계(xmpp adapter)에서 호출되여 전달된 자역적명령을 처리하기 위한 handler*/
    Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0: {
                    final DateRecords record = (DateRecords) msg.obj;
                    MyToastUtil.getInstance().showToastOnTop(record.getNick() + TalreraService.this.getString(2131626531));
                    break;
                }
                case 1: {
                    final String jid = (String) msg.obj;
                    String string = TalreraService.this.buildGiftMessage(msg.arg1, jid, (Gifts) null);
                    TalreraService.this.notifyIfForeground(string);
                    break;
                }
                case 2: {
                    Gifts gift = (Gifts) msg.obj;
                    break;
                }

                case 4: {
                    MyToastUtil.getInstance().showToastOnCenter(TalreraService.this.getString(2131627761));
                    break;
                }
                case 5: {
                    MyToastUtil.getInstance().showToastOnCenter(TalreraService.this.getString(2131626616));
                    break;
                }
                case 6: {
                    MyToastUtil.getInstance().showToastOnCenter(TalreraService.this.messageForCode(msg.arg1));
                    break;
                }
                case 7: {
                    DateRecords record = (DateRecords) msg.obj;
                    MyToastUtil.getInstance().showToastOnCenter(new StringBuilder().append(record.getNick())
                            .append(TalreraService.this.getString(2131626605))
                            .append(record.getScene()).toString());
                    break;
                }
                case 8: {
                    TalreraService.isNeedShowDialog = false;
                    currentDateRecord = null;
                    TalreraService.this.cancelNotification(-2073947342);
                    if (dialogQueue.size() > 0 && dialogQueue.get(0).getDialogStyle() == 6) {
                        dialogQueue.remove(0);
                    }
                    break;
                }
                case 9: {
                    MyToastUtil.getInstance().showToastOnCenter(TalreraService.this.getString(2131625218));
                    break;
                }
                case 10: {
                    isNeedShowDialog = false;
                    TalreraService.this.cancelNotification(-2073947344);
                    break;
                }
                case 11: {
                    isNeedShowDialog = false;
                    TalreraService.this.cancelNotification(-2073947352);
                    break;
                }
                case 12: {
                    isNeedShowDialog = false;
                    TalreraService.this.releaseResources();
                    TalreraService.this.cancelAllNotifications();
                    break;
                }
                case 13: {
                    isNeedShowDialog = false;
                    TalreraService.this.cancelNotification(-2073947351);
                    break;
                }
                case 14: {
                    final String data = (String) msg.obj;
                    MyToastUtil.getInstance().showToastOnCenter(data);
                    break;
                }
                case 16: {
                    final int time = msg.arg1;
                    if (time == 0) {
                        TalreraService.this.requestReconnect();
                    } else {
                        adapter.xmppSendC2SPingRequest(TalreraService.this.getLac(), TalreraService.this.getCellid(), TalreraService.this.c2sPingJid, TalreraService.this.c2sPingSid, TalreraService.this.wifiBssid);
                        final android.os.Message showMessage = handler.obtainMessage(16);
                        if (time == 30) {
                            showMessage.arg1 = 15;//如果时间是30秒失败了，那么下次尝试的时候就改成15秒
                        } else {
                            showMessage.arg1 = 0;//接下来应该是重新连接
                        }
                        handler.sendMessageDelayed(showMessage, time * 1000);
                    }
                    break;
                }
                case 22: {
                    final DateRecords record = (DateRecords) msg.obj;
                    TalreraService.this.openChatWithRecord(record);
                    break;
                }
                case 24: {
                    TalreraService.this.cancelNotification(2131624348);
                    break;
                }
                case 25: {
                    DateRecords record = (DateRecords) msg.obj;
                    if (record == null) return;
                    if (StringUtil.isEmpty(record.getJid())) break;
                    if (ChatMain.instance == null || ChatMain.instance.user == null || !record.getJid().equals(ChatMain.instance.user.getJid())) {
                        DialogParam dialog = new DialogParam();
                        dialog.setDateRecord(record);
                        dialog.setDialogStyle(10);
                    } else {
                        TalreraService.this.playNotification(2131558432);
                    }
                    break;
                }
                case 26: {
                    TalreraService.isNeedShowDialog = false;
                    TalreraService.this.cancelNotification(2131428221);
                    break;
                }
                case 28: {
                    DialogParam param = (DialogParam) msg.obj;
                    TalreraService.this.peekTopActivity(param);
                    break;
                }
                case 29: {
                    TalreraService.this.cancelNotification(-2073947340);
                    break;
                }
                case 30: {
                    TalreraService.this.cancelNotification(-2073947339);
                    break;
                }

                case 1861: {
                    TalreraService.this.notifyActivitiesGenderChanged();
                    break;
                }
                case 31: {
                    String content = TalreraService.this.getString(2131626400);
                    String result_message_content = "";
                    if (missionAwardResult.userList != null && missionAwardResult.userList.size() > 0) {
                        content += TalreraService.this.getString(2131624193);
                        for (User player : missionAwardResult.userList) {
                            result_message_content += player.getJid() + " " + player.getNick() + "\n";
                        }
                    }
                    ActivityManager.getActivityManager().getCurrentActivity().showOneButtonNoticeDialog(content, result_message_content);
                    break;
                }
                case 32: {
                    TalreraService.this.cancelNotification(-2073947312);
                    if (pendingDialogMessages != null && pendingDialogMessages.size() > 0) {
                        final Message message = pendingDialogMessages.remove(0);
                        DialogParam dialog = new DialogParam();
                        dialog.setMessage(message);
                        dialog.setDialogStyle(26);
                        showQueuedDialog(dialog);
                    }
                    break;
                }
                case 50: {
                    TalreraService.this.cancelNotification(msg.arg1);
                    break;
                }
                case 41: {
                    MatchManager.getMatchManager().stopMatch();
                    break;
                }
                case 10086: {
                    TalreraService.this.cancelDatingTimeoutMessage();
                    break;
                }
                case 77777: {
                    if (!serverNoticeReceived) {
                        serverNoticeReceived = true;
                    }
                    break;
                }
                case 1000: {
                    TalreraService.this.cancelPendingReconnect();
                    final boolean isUIRequest = true;
                    TalreraService.this.scheduleReconnect(isUIRequest);
                    break;
                }
                case 77: {
                    String content = TalreraService.this.getString(2131626399);
                    String result_message_content = "";
                    if (missionAwardResult.userList != null && missionAwardResult.userList.size() > 0) {
                        content += TalreraService.this.getString(2131624193);
                        for (User player : missionAwardResult.userList) {
                            result_message_content += player.getJid() + " " + player.getNick() + "\n";
                        }
                    }
                    ActivityManager.getActivityManager().getCurrentActivity().showOneButtonNoticeDialog(content, result_message_content);
                    break;
                }
                case 78: {
                    String content = TalreraService.this.getString(2131626401);
                    String result_message_content = "";
                    ActivityManager.getActivityManager().getCurrentActivity().showOneButtonNoticeDialog(content, result_message_content);
                    break;
                }
                case 79: {
                    String content = TalreraService.this.getString(2131626402);
                    String result_message_content = "";
                    ActivityManager.getActivityManager().getCurrentActivity().showOneButtonNoticeDialog(content, result_message_content);
                    break;
                }
                case 77778: {
                    Bundle data = msg.getData();
                    final String errorCode = data.getString("msg");
                    final String jid = data.getString("conflictSid");
                    final int conflictCode = data.getInt("errorCode");
                    TalreraService.this.handleLoginConflict(errorCode, jid, conflictCode);
                    break;
                }
            }

        }

    };
    private DialogParam pendingDialog = null;
    private Runnable pendingDialogTask = new Runnable() {
        public void run() {
            showQueuedDialog(pendingDialog);
        }
    };
    private long lastActivityTime = 0;
    private MediaPlayer mediaPlayer = null;

    {
        new Handler() {
            public void handleMessage(android.os.Message msg) {

            }
        };
    }

    private String currNetworkType = "";
    private String pendingJid = "";
    private BroadcastReceiver mainActionReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    TalreraService.this.handleNetworkChange(intent);
                    GameNetworkEvent event = new GameNetworkEvent();
                    event.intent = intent;
                    EventBus.getDefault().post(event);
                } else if (action.equalsIgnoreCase(Events.ACTION_STOP_APPLICATION)) {
                    TalreraService.this.stopSelf();
                } else if (action.equalsIgnoreCase("go_to_mywallet")) {
                    Intent wallet = new Intent(instance, MyWallet.class);
                    wallet.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(wallet);
                } else if (action.equalsIgnoreCase("go_to_newfriendinfo")) {
                    Intent tuijianIntent = new Intent(instance, NewFriendInfo.class);
                    tuijianIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    User mUser=new User();
                    mUser.setJid(intent.getStringExtra("jid"));
                    tuijianIntent.putExtra("user",mUser);
                    startActivity(tuijianIntent);
                }else if (action.equalsIgnoreCase("go_to_newtaskhome_activity")) {
                    Intent tuijianIntent = new Intent(instance, NewTaskHomeActivity.class);
                    tuijianIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(tuijianIntent);
                } else if (action.equalsIgnoreCase(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
                    new Thread(new Runnable() {
                        public void run() {
                            TalreraService.this.applyRingerMode(intent);
                        }
                    }).start();
                } else if (action.equals(Intent.ACTION_TIME_TICK)) {
                    TalreraService.this.resetFastDatingAtMidnight(intent);
                } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                    // nothing to do when the screen turns on
                } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                    if (App.isLoginOrgPlaza) {
                        PlazaOrgLogoutTimer.startTimer();
                    }

                    if (App.isLoginPlaza) {
                        PlazaLogoutTimer.startTimer();
                    }
                } else if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
                    TalreraService.this.updateLanguage();
                } else if (action.equals(Events.ACTION_REQUEST_UPLOAD_ICON_TO_MDEIA_SERVER)) {
                    String icon_path = intent.getStringExtra("path");
                    String viewId = intent.getStringExtra("name");
                    TalreraService.this.uploadPhoto(icon_path, viewId);
                } else if (action.equals(Events.ACTION_REQUEST_DELET_ICON_FROM_MEDIA_SERVER)) {
                    String fileId = intent.getStringExtra("fileid");
                    TalreraService.this.requestMediaServerInit(fileId);
                } else if (action.equals(Events.ACTION_REQUEST_DOWNLOAD_ICON_FROM_MEDIA_SERVER)) {
                    String fileId = intent.getStringExtra("fileid");
                    String path = intent.getStringExtra("path");
                    String imageType = intent.getStringExtra("type");
                    String viewid = intent.getStringExtra("viewid");
                    boolean isIcon = intent.getBooleanExtra("isIcon", true);
                    TalreraService.this.handleMediaServer(path, fileId, imageType, viewid, isIcon);
                } else if (action.equals(Events.ACTION_REQUEST_SET_PRIVACY_STATUS)) {
                    boolean showPic = intent.getBooleanExtra("showPic", true);
                    boolean showDis = intent.getBooleanExtra("showDis", true);
                    boolean showStrangerpic = intent.getBooleanExtra("showStrangerpic", true);
                    boolean showNewVoice = intent.getBooleanExtra("showNewVoice", true);
                    boolean isVisit = intent.getBooleanExtra("isVisit", true);
                    TalreraService.this.setPrivacyStatus(showPic, showDis, showStrangerpic, showNewVoice, isVisit);
                } else if (action.equals(Events.ACTION_REQUEST_GET_PRIVACY_STATUS)) {
                    TalreraService.this.requestPrivacyStatus();
                } else if (action.equals(Events.ACTION_REQUEST_GET_PRIVILEGE_STATUS)) {
                    TalreraService.this.requestPrivilegeStatus();
                } else if (action.equals(Events.ACTION_REQUEST_SEND_MESSAGE)) {
                    Message msg = (Message) intent.getSerializableExtra("msg");
                    boolean is_direct = intent.getBooleanExtra("is_direct", false);
                    if (is_direct) {
                        adapter.xmppSendMessage(msg);
                        DateRecords reocrd = App.getDatingRecordFromTaskList(msg.getTo());
                        if (reocrd != null && msg != null) {
                            reocrd.setLastMsgTime(msg.getTime().getTime());
                            App.reorderDatingTaskByLastMsg(reocrd, msg);
                        }
                    } else {
                        TalreraService.this.sendMessage(msg);
                    }
                } else if (action.equals(Events.ACTION_REQUEST_SEND_MESSAGE_RECEIPT)) {
                    String from = intent.getStringExtra("to");
                    String id = intent.getStringExtra("id");
                    TalreraService.this.recordEvent(from, id);
                } else if (action.equals(Events.ACTION_DOWNLOAD_ATTACHMENT)) {
                    String fileId = intent.getStringExtra("fileid");
                    String path = intent.getStringExtra("path");
                    String viewid = intent.getStringExtra("viewid");
                    TalreraService.this.requestMediaServerSync(fileId, viewid, path);
                } else if (action.equals(Events.ACTION_CONNECT_TO_XMPP_SERVER)) {
                    TalreraService.this.reconnect(true, App.myAccount.getUsername(),
                            App.myAccount.getPassword(), "ACTION_CONNECT_TO_XMPP_SERVER", false);
                } else if (action.equals(Events.ACTION_UPLOAD_MY_PHONE_CONTACTS)) {
                    ArrayList<String> list = intent.getStringArrayListExtra("contacts");
                    TalreraService.this.removeItems(list);
                } else if (action.equals(Events.ACTION_SUBSCRIBE_PRESENCE)) {
                    String jid = intent.getStringExtra("jid");
                    TalreraService.this.validateTextStatus(jid);
                } else if (action.equals(Events.ACTION_UNSUBSCRIBE_PRESENCE)) {
                    String jid = intent.getStringExtra("jid");
                    TalreraService.this.validateText(jid);
                } else if (action.equals(Events.ACTION_REQUEST_THE_LIST_OF_LOCAL_PEOPLE)) {
                    String gender = intent.getStringExtra("gender");
                    String startIndex = intent.getStringExtra("startIndex");
                    String endIndex = intent.getStringExtra("endIndex");
                    TalreraService.this.requestUsersNearBy(gender, startIndex, endIndex);
                } else if (action.equals(Events.ACTION_REQUEST_TO_GET_FAXIAN_LOOK_DATA)) {
                    String gender = intent.getStringExtra("gender");
                    String start = intent.getStringExtra("start");
                    String end = intent.getStringExtra("end");
                    String newreg = intent.getStringExtra("newreg");
                    TalreraService.this.getUserOnline(gender, start, end, newreg);
                } else if (action.equals(Events.ACTION_REQUEST_ENTER_CHATROOM)) {
                    int mode = intent.getIntExtra("mode", 2);
                    String scene = intent.getStringExtra("scene");
                    String desk = intent.getStringExtra("desk");
                    boolean vip = intent.getBooleanExtra("vip", false);
                    String isVIP = "0";
                    if (vip) {
                        isVIP = "1";
                    }
                    TalreraService.handleUIEnterChatRoomRequest(mode, scene, desk, isVIP);
                } else if (action.equals(Events.ACTION_REQUEST_EXIT_CHATROOM)) {
                    String desk = intent.getStringExtra("desk");
                    String scene = intent.getStringExtra("scene");
                    String jid = intent.getStringExtra("jid");
                    TalreraService.this.exitChatRoom(scene, desk, jid);
                } else if (action.equals(Events.ACTION_REQUEST_FINISH_ALL_CHAT_TASK)) {
                    TalreraService.this.endAllDatingTasks();
                } else if (action.equals(Events.ACTION_REQUEST_THE_USER_LIST_OF_CURRENT_SCENE)) {
                    boolean force = intent.getBooleanExtra("first", false);
                    String startIndex = intent.getStringExtra("startIndex");
                    String endIndex = intent.getStringExtra("endIndex");
                    TalreraService.this.requestChatRoomUsers(force, startIndex, endIndex);
                } else if (action.equals(Events.ACTION_REQUEST_THE_RESOURCE_OF_CURRENT_SCENE)) {
                    String scene = intent.getStringExtra("scene");
                    TalreraService.this.requestChatRoomBgList(scene);
                } else if (action.equals(Events.ACTION_REQUEST_THE_INFOMATION_OF_CURRENT_SCENE)) {
                    String scene = intent.getStringExtra("scene");
                    TalreraService.this.requestChatRoomInfo(scene);
                } else if (action.equals(Events.ACTION_REQUEST_GET_ALL_SCENE_INFOMATION)) {
                    TalreraService.this.requestAllSceneInfo();
                } else if (action.equals(Events.ACTION_REQUEST_SET_NEW_DND_STATE)) {
                    String state = intent.getStringExtra("state");
                    TalreraService.this.setDndEnable(state);
                } else if (action.equals(Events.ACTION_REQUEST_INVITE_USER_TO_CHAT)) {
                    autoAccept = false;
                    String jid = intent.getStringExtra("jid");
                    String reason = intent.getStringExtra("postscript");
                    if (reason == null) {
                        reason = "";
                    }
                    TalreraService.this.invitePeople(jid, reason);
                } else if (action.equals(Events.ACTION_REQUEST_CANCEL_INVITE_USER_TO_CHAT)) {
                    String jid = intent.getStringExtra("jid");
                    TalreraService.this.cancelInvite(jid);
                } else if (action.equals(Events.ACTION_REQUEST_ACCEPT_INVITATION)) {
                    String jid = intent.getStringExtra("jid");
                    TalreraService.this.acceptInvitation(jid);
                } else if (action.equals(Events.ACTION_REQUEST_REJECT_INVITATION)) {
                    String jid = intent.getStringExtra("jid");
                    TalreraService.this.refuseInvitation(jid);
                } else if (action.equals(Events.ACTION_REQUEST_BIND_CUSTOM_ACCOUNT)) {
                    String name = intent.getStringExtra("name");
                    String pwd = intent.getStringExtra("pwd");
                    TalreraService.this.bindCustomAccount(name, pwd);
                } else if (action.equals(Events.ACTION_REQUEST_CHECK_EMAIL_VALIDATION)) {
                    String email = intent.getStringExtra("email");
                    TalreraService.this.checkEmailValid(email);
                } else if (action.equals(Events.ACTION_REQUEST_UNBIND_CUSTOM_ACCOUNT)) {
                    TalreraService.this.resetSessionAndDisconnect();
                } else if (action.equals(Events.ACTION_REQUEST_CHANGE_PASSWORD)) {
                    String orgPwd = intent.getStringExtra("pwd");
                    String newPwd = intent.getStringExtra("orgPwd");

                    TalreraService.this.changePassword(newPwd, orgPwd);
                } else if (action.equals(Events.ACTION_REQUEST_REGISTER_NEW_ACCOUNT)) {
                    int loginType = intent.getIntExtra("login_type", -1);
                    String password = intent.getStringExtra("third_part_uid");
                    String nick = intent.getStringExtra("third_part_ackey");
                    String sex = intent.getStringExtra("register_invitecode");
                    String birth = intent.getStringExtra("phone");
                    String marriage = intent.getStringExtra("verifycode");
                    String lan = intent.getStringExtra("third_part_unionid");
                    String loginToken = intent.getStringExtra("loginToken");
                    TalreraService.this.registerAccount(loginType, password, sex, birth, marriage, lan, nick, loginToken);
                } else if (action.equals(Events.ACTION_REQUEST_LOGIN_WITH_CUSTOM_ACCOUNT)) {
                    String name = intent.getStringExtra("name");
                    String pwd = intent.getStringExtra("pwd");
                    TalreraService.this.loginWithAccount(name, pwd);
                } else if (action.equals(Events.ACTION_REQUEST_UPLOAD_MY_INFOMATION)) {
                    TalreraService.this.saveAndUploadMyInfo();
                } else if (action.equals(Events.ACTION_REQUEST_MY_ALL_DATE_RECORDS)) {
                    boolean first = intent.getBooleanExtra("first", true);
                    boolean byHot = intent.getBooleanExtra("byHot", false);
                    String pageToken = intent.getStringExtra("page");
                    TalreraService.this.requestMyDateRecords(first, byHot, pageToken);
                } else if (action.equals(Events.ACTION_REQUEST_DATE_DETAIL_WITH_SPECIFIED_USER)) {
                    String jid = intent.getStringExtra("jid");
                    TalreraService.this.requestMyAppointments(jid);
                } else if (action.equals(Events.ACTION_REQUEST_GET_USER_INFOMATION)) {
                    String jid = intent.getStringExtra("jid");
                    if (jid == null) {
                        TalreraService.this.hasNickname = true;
                    }
                    TalreraService.this.requestUserInfo(jid);
                } else if (action.equals(Events.ACTION_REQUEST_KICKOUT_USER)) {
                    String jid = intent.getStringExtra("jid");
                    TalreraService.this.kickoutUser(jid);
                } else if (action.equals(Events.ACTION_REQUEST_MY_GIFT_LIST)) {
                    TalreraService.this.requestMyGiftList(null);
                } else if (action.equals(Events.ACTION_REQUEST_GET_CURRENT_GIFT_LIST)) {
                    TalreraService.this.requestGiftVersionCheck();
                } else if (action.equals(Events.ACTION_REQUEST_GIVE_GIFT_TO_USER)) {
                    String id = intent.getStringExtra("id");
                    String jid = intent.getStringExtra("jid");
                    boolean notice = intent.getBooleanExtra("notice", false);
                    String score = intent.getStringExtra("intimate");
                    String fileid = intent.getStringExtra("fileid");
                    String info = intent.getStringExtra("txt");
                    String voice = intent.getStringExtra("voclen");
                    String roomId = intent.getStringExtra("roomId");
                    String bathid = intent.getStringExtra("giftNum");
                    boolean isUnLockChat = intent.getBooleanExtra("isUnLockChat", false);
                    boolean isMimi = intent.getBooleanExtra("ismimi", false);
                    TalreraService.this.giveGiftToUser(jid, id, notice, score, fileid, info, voice, roomId, bathid, isUnLockChat, isMimi);
                } else if (action.equals(Events.ACTION_REQUEST_BUY_GIFT_TO_PACKAGE)) {
                    String buyid = intent.getStringExtra("id");
                    String jid = intent.getStringExtra("jid");
                    boolean notice = intent.getBooleanExtra("notice", false);
                    String score = intent.getStringExtra("intimate");
                    String fileid = intent.getStringExtra("fileid");
                    String info = intent.getStringExtra("txt");
                    String voice = intent.getStringExtra("voclen");
                    String roomId = intent.getStringExtra("roomId");
                    String bathid = intent.getStringExtra("giftNum");
                    String mId = intent.getStringExtra("bagid");
                    ArrayList giftsList = (ArrayList) intent.getSerializableExtra("list");
                    int index = intent.getIntExtra("index", 0);
                    String bagtype = intent.getStringExtra("bagtype");
                    TalreraService.this.buyGiftToPackage(jid, buyid, notice, score, fileid, info, voice, roomId, bathid, giftsList, index, bagtype, mId);
                } else if (action.equals(Events.ACTION_REQUEST_GIVE_MARRY_GIFT_TO_USER)) {
                    String marryGiftId = intent.getStringExtra("id");
                    String jid = intent.getStringExtra("jid");
                    boolean notice = intent.getBooleanExtra("notice", false);
                    String score = intent.getStringExtra("intimate");
                    String fileid = intent.getStringExtra("fileid");
                    String msg = intent.getStringExtra("txt");
                    String voice = intent.getStringExtra("voclen");
                    String marryId = intent.getStringExtra("marryId");
                    TalreraService.this.giveGift(jid, marryGiftId, notice, score, fileid, msg, voice, marryId);
                } else if (action.equals(Events.ACTION_REQUEST_CHECK_GIFTS_EXCHANGE_RATE)) {
                    String id = intent.getStringExtra("id");
                    String count = intent.getStringExtra("count");
                    TalreraService.this.checkGiftInfo(id, count);
                } else if (action.equals(Events.ACTION_REQUEST_USE_GIFTS)) {
                    String id = intent.getStringExtra("id");
                    String count = intent.getStringExtra("count");
                    TalreraService.this.consumeGiftOne(id, count);
                } else if (action.equals(Events.ACTION_REQUEST_GIFT_EXCHANGE_FOR_GOLD)) {
                    String id = intent.getStringExtra("id");
                    String count = intent.getStringExtra("count");
                    TalreraService.this.consumeGiftZero(id, count);
                } else if (action.equals(Events.ACTION_REQUEST_GIFT_EXCHANGE_FOR_OBJECT)) {
                    String id = intent.getStringExtra("id");
                    String count = intent.getStringExtra("count");
                    LogisticsInfo loginInfo = (LogisticsInfo) intent.getSerializableExtra("info");
                    TalreraService.this.consumeGift(id, count, loginInfo);
                } else if (action.equals(Events.ACTION_REQUEST_DOWNLOAD_GIFT_PICTURE)) {
                    String fileId = intent.getStringExtra("fileid");
                    String path = intent.getStringExtra("path");
                    String viewid = intent.getStringExtra("viewid");
                    TalreraService.this.requestMediaServerDownload(path, fileId, viewid);
                } else if (action.equals(Events.ACTION_REQUEST_RECHARGE_PACKAGE_LIST)) {
                    TalreraService.this.requestGoldPackage();
                } else if (action.equals(Events.ACTION_REQUEST_FREE_GOLD_PACKAGE_LIST)) {
                    TalreraService.this.requestFreeGoldPackage();
                } else if (action.equals(Events.ACTION_REQUEST_UPLOAD_RECHARGE_INFO)) {
                    int type = intent.getIntExtra("type", -1);
                    String orderPrice = intent.getStringExtra("order");
                    String orderId = intent.getStringExtra("productid");
                    String result = intent.getStringExtra("fee");
                    TalreraService.this.rechargeType = type;
                    TalreraService.this.lastLocationInfo = orderId;
                    TalreraService.this.myActivityGenders = orderPrice;
                    TalreraService.this.tmpfee = result;
                    TalreraService.this.retryRecharge(type, orderPrice, orderId);
                } else if (action.equals(Events.ACTION_REQUEST_SUBMIT_RECHARGE_ORDER)) {
                    RechargeInfo info = (RechargeInfo) intent.getSerializableExtra("info");
                    TalreraService.this.submitRechargeOrder(info);
                } else if (action.equals(Events.ACTION_REQUEST_CHECK_RECHARGE_STATUS)) {
                    String orderNo = intent.getStringExtra("order");
                    TalreraService.this.checkRechargeStatus(orderNo, true, 10);
                } else if (action.equals(Events.ACTION_REQUEST_MY_CONSUMPTION_RECORDS)) {
                    String orderType = intent.getStringExtra("type");
                    int startIndex = intent.getIntExtra("startIndex", 0);
                    int endIndex = intent.getIntExtra("endIndex", 0);
                    boolean isPlazaMoney = intent.getBooleanExtra("yuanbao", false);
                    TalreraService.this.getMyConsumptionRecords(isPlazaMoney, orderType, startIndex, endIndex);
                } else if (action.equals(Events.ACTION_REQUEST_DELETE_MY_CONSUMPTION_RECORDS)) {
                    boolean isPlazaMoney = intent.getBooleanExtra("yuanbao", false);
                    TalreraService.this.deleteConsumptionRecords(isPlazaMoney);
                } else if (action.equals(Events.ACTION_REQUEST_GET_MY_PRIVILEGE_STATE)) {
                    TalreraService.this.requestPrivilegeState();
                } else if (action.equals(Events.ACTION_REQUEST_VIP_PACKAGE_LIST)) {
                    TalreraService.this.requestVipPackage();
                } else if (action.equals(Events.ACTION_REQUEST_BUY_VIP_PACKAGE)) {
                    String id = intent.getStringExtra("id");
                    TalreraService.this.buyVip(id);
                } else if (action.equals(Events.ACTION_REQUEST_KICKOUT_PACKAGE_LIST)) {
                    TalreraService.this.requestKickoutPackage();
                } else if (action.equals(Events.ACTION_REQUEST_BUY_KICKPACKAGE_PACKAGE)) {
                    String id = intent.getStringExtra("id");
                    TalreraService.this.buyKickoutPackage(id);
                } else if (action.equals(Events.ACTION_REQUEST_ADVERTISE_PACKAGE_LIST)) {
                    TalreraService.this.requestAdvertisePackage();
                } else if (action.equals(Events.ACTION_REQUEST_BUY_ADVERTISE_PACKAGE)) {
                    String id = intent.getStringExtra("id");
                    TalreraService.this.buyAdvertise(id);
                } else if (action.equals(Events.ACTION_REQUEST_GET_POPULAR_USERS_LIST)) {
                    TalreraService.this.requestAdvertisePeople();
                } else if (action.equals(Events.ACTION_REQUEST_SUBSCRIPTION_PACKAGE_LIST)) {
                    TalreraService.this.requestPresencePackage();
                } else if (action.equals(Events.ACTION_REQUEST_BUY_SUBSCRIPTION_PACKAGE)) {
                    String id = intent.getStringExtra("id");
                    TalreraService.this.buyPresence(id);
                } else if (action.equals(Events.ACTION_REQUEST_RECOMMEND_SUBSCRIBE_LIST)) {
                    TalreraService.this.requestSubRecommendList();
                } else if (action.equals(Events.ACTION_REQUEST_SUBSCRIBE_USER)) {
                    String jid = intent.getStringExtra("jid");
                    TalreraService.this.subscribePeople(jid);
                } else if (action.equals(Events.ACTION_REQUEST_UNSUBSCRIBE_USER)) {
                    String jid = intent.getStringExtra("jid");
                    TalreraService.this.unsubscribePeople(jid);
                } else if (action.equals(Events.ACTION_REQUEST_SEND_FEEDBACK_MESSAGE)) {
                    String content = intent.getStringExtra("comment");
                    String jid = intent.getStringExtra("email");
                    TalreraService.this.sendFeedBack(content, jid);
                } else if (action.equals(Events.ACTION_REQUEST_REPORT_USER)) {
                    String jid = intent.getStringExtra("jid");
                    String type = intent.getStringExtra("reason");
                    String comment = intent.getStringExtra("comment");
                    String msgid = intent.getStringExtra("msgid");
                    String msgtype = intent.getStringExtra("msgtype");
                    boolean forshow = intent.getBooleanExtra("forshow", false);
                    TalreraService.this.reportUser(jid, type, comment, forshow, msgid, msgtype);
                } else if (action.equals(Events.ACTION_REQUEST_PRAISE_USER)) {
                    String jid = intent.getStringExtra("jid");
                    String id = intent.getStringExtra("id");
                    String orgPlaza = intent.getStringExtra("name");
                    TalreraService.this.praiseUser(jid, id, orgPlaza);
                } else if (action.equals(Events.ACTION_REQUEST_GET_USER_PRAISE_LIST)) {
                    String jid = intent.getStringExtra("jid");
                    String start = intent.getStringExtra("startIndex");
                    String end = intent.getStringExtra("endIndex");
                    TalreraService.this.requestUserPraiseList(jid, start, end);
                } else if (action.equals(Events.ACTION_REQUEST_LOTTERY_DRAW)) {
                    TalreraService.this.requestLotteryDraw();
                } else if (action.equals(Events.NOTIFY_SERVICE_DIALOG_DISMISS)) {
                    DialogParam dialogParam = (DialogParam) intent.getSerializableExtra("param");
                    TalreraService.this.handleDialog(dialogParam);
                } else if (action.equals(Events.NOTIFY_SERVICE_NEED_SHOW_ALERT_DIALOG)) {
                    boolean uiDialogDismiss = intent.getBooleanExtra("uiDialogDismiss", false);
                    TalreraService.this.showNextDialog(uiDialogDismiss);
                } else if (action.equals(Events.ACTION_REQUEST_COMMIT_INTRODUCTOR)) {

                } else if (action.equals(Events.ACTION_REQUEST_CHECK_VERSION_UPDATE)) {
                    TalreraService.this.requestServerInfo();
                } else if (action.equals(Events.ACTION_REQUEST_GET_WEIBO_REWARD)) {
                    boolean isFriend = intent.getBooleanExtra("isFriend", true);
                    boolean isTwitter = intent.getBooleanExtra("isTwitter", true);
                    SnsData snsData = (SnsData) intent.getSerializableExtra("SnsData");
                    TalreraService.this.requestWeiboReward(isFriend, isTwitter, snsData);
                } else if (action.equals(Events.NOTIFY_SERVICE_CHATMAIN_INIT_COMPLETE)) {
                    TalreraService.this.leaveChatRoom();
                } else if (action.equals(Events.ACTION_REQUEST_GET_MY_FAVORITE_LIST)) {
                    String version = intent.getStringExtra("version");
                    int count = intent.getIntExtra("count", 0);
                    TalreraService.this.handleCountUpdate(version, count);
                } else if (action.equals(Events.ACTION_REQUEST_GET_NEW_MY_FAVORITE_LIST)) {
                    String version_fans = intent.getStringExtra("fansVer");
                    String version_frirends = intent.getStringExtra("friendsVer");
                    String count_fans = intent.getStringExtra("favorite_to_count");
                    String count_frirends = intent.getStringExtra("favorite_my_count");
                    TalreraService.this.requestRoster(version_fans, version_frirends, count_fans, count_frirends);
                } else if (action.equals(Events.ACTION_REQUEST_ADD_USER_TO_MY_FAVORITE_LIST)) {
                    String jid = intent.getStringExtra("jid");
                    TalreraService.this.sendFavorite(jid);
                } else if (action.equals(Events.ACTION_REQUEST_DELETE_USER_FROM_MY_FAVORITE_LIST)) {
                    String jid = intent.getStringExtra("jid");
                    TalreraService.this.cancelFavorite(jid);
                } else if (action.equals(Events.ACTION_REQUEST_SEARCH_USER)) {
                    String flag = intent.getStringExtra("key");
                    String searchType = intent.getStringExtra("type");
                    String start = intent.getStringExtra("start");
                    String end = intent.getStringExtra("end");
                    AdvanceSearchCondition condition = (AdvanceSearchCondition) intent.getSerializableExtra("condition");
                    TalreraService.this.searchUser(condition, searchType, flag, start, end);
                } else if (action.equals(Events.ACTION_REQUEST_USER_GIFT_LIST)) {
                    String userJid = intent.getStringExtra("jid");
                    TalreraService.this.requestMyGifts(userJid);
                } else if (action.equals(Events.ACTION_REQUEST_MARRY_GIFT_LIST)) {
                    String userJid = intent.getStringExtra("jid");
                    String marryId = intent.getStringExtra("marryId");
                    TalreraService.this.requestMarryGifts(userJid, marryId);
                } else if (action.equals(Events.ACTION_REQUEST_CLEAR_MY_SNAPPSHOT)) {
                    TalreraService.this.cleanSceneSnapshot();
                } else if (action.equals(Events.ACTION_REQUEST_GET_USER_INTEREST_LIST)) {
                    TalreraService.this.requestUserInterestList();
                } else if (action.equals(Events.ACTION_REQUEST_CHANGE_USER_STATE)) {
                    String state = intent.getStringExtra("param");
                    TalreraService.this.changeUserState(state);
                } else if (action.equals(Events.ACTION_REQUEST_THIRD_PART_LOGIN)) {
                    int loginType = intent.getIntExtra("third_part_type", -1);
                    String userName = intent.getStringExtra("third_part_uid");
                    String origin = intent.getStringExtra("register_invitecode");
                    String third_part_unionid = intent.getStringExtra("third_part_unionid");
                    TalreraService.this.requestThirdPartLogin(loginType, userName, origin, third_part_unionid);
                } else if (action.equals(Events.ACTION_REQUEST_GET_TO_ME_FAVORITE_LIST)) {
                    String version = intent.getStringExtra("version");
                    int count = intent.getIntExtra("count", 0);
                    TalreraService.this.showErrorCode(version, count);
                } else if (action.equals(Events.ACTION_REQUEST_DELETE_TO_ME_FAVORITE)) {
                    String jid = intent.getStringExtra("jid");
                    String sendJid = intent.getStringExtra("id");
                    TalreraService.this.deleteFavoriteToMe(sendJid, jid);
                } else if (action.equals(Events.ACTION_REQUEST_SET_VOICE_FILE_SCORE)) {
                    String fileName = intent.getStringExtra("fileName");
                    String userName = intent.getStringExtra("fileUrl");
                    String id = intent.getStringExtra("viewId");
                    String userInstructions =  intent.getStringExtra("len");
                    boolean fileCreationTime = intent.getBooleanExtra("isNeedScore", true);
                    TalreraService.this.uploadVoiceFile(fileName, userName, id, userInstructions, fileCreationTime);
                } else if (action.equals(Events.ACTION_REQUEST_SAVE_VOICE_FILE)) {
                    TalreraService.this.handleUIRequestSaveVoiceFile();
                } else if (action.equals(Events.ACTION_REQUEST_DELETE_VOICE_FILE)) {
                    TalreraService.this.handleUIRequestDeleteVoiceFile();
                } else if (action.equals(Events.ACTION_REQUEST_DOWNLOAD_VOICE_FILE)) {
                    String fileUrl = intent.getStringExtra("fileUrl");
                    String filePath = intent.getStringExtra("filePath");
                    TalreraService.this.handleUIRequestDownloadVoiceFile(fileUrl, filePath);
                } else if (action.equals(Events.ACTION_REQUEST_SEND_OFFLINE_MESSAGE)) {
                    Message msg = (Message) intent.getSerializableExtra("msg");
                    TalreraService.this.sendOfflineMessage(msg);
                } else if (action.equals(Events.ACTION_REQUEST_ADD_USER_BLACK_LIST)) {
                    String jid = intent.getStringExtra("jid");
                    TalreraService.this.handleUIRequestAddUserBlackList(jid);
                } else if (action.equals(Events.ACTION_REQUEST_DEL_USER_BLACK_LIST)) {
                    String jid = intent.getStringExtra("jid");
                    TalreraService.this.handleUIRquestDelUserBlackList(jid);
                } else if (action.equals(Events.ACTION_REQUEST_GET_USER_BLACK_LIST)) {
                    String start = intent.getStringExtra("start");
                    String count = intent.getStringExtra("count");
                    TalreraService.this.handleUIRequestUserBlackList(start, count);
                } else if (action.equals(Events.ACTION_REQUEST_SET_ADD_SPECIAL)) {
                    String jid = intent.getStringExtra("jid");
                    adapter.requestAddSpcial(jid);
                } else if (action.equals(Events.ACTION_REQUEST_SET_DEL_SPECIAL)) {
                    String jid = intent.getStringExtra("jid");
                    adapter.requestDelSpcial(jid);
                } else if (action.equals(Events.ACTION_REQUEST_GET_RECOMMEND_DATE_USER_LIST)) {
                    TalreraService.this.handleUIGetRecommendDateUserRequest();
                } else if (action.equals(Events.ACTION_REQUEST_MY_POINTS)) {
                    TalreraService.this.handleUIRequestMyPoints();
                } else if (action.equals(Events.ACTION_REQUEST_TRANSFER_POINTS)) {
                    String toUid = intent.getStringExtra("uid");
                    long value = intent.getLongExtra("points", 0);
                    TalreraService.this.handleUIRequestTransferPoints(toUid, value);
                } else if (action.equals(Events.ACTION_REQUEST_MY_POINTS_HISTORY)) {
                    int start = intent.getIntExtra("startIndex", 0);
                    int count = intent.getIntExtra("endIndex", 0);
                    TalreraService.this.handleUIRequestMyPointsHistory(start, count);
                } else if (action.equals(Events.ACTION_REQUEST_CLEAR_MY_POINTS_HISTORY)) {
                    TalreraService.this.handleUIRequestClearMyPointsHistory();
                } else if (action.equals(Events.ACTION_REQUEST_GET_MUL_USER_INFO_LIST)) {
                    ArrayList list = (ArrayList) intent.getSerializableExtra("list");
                    TalreraService.this.requestMulUserInfo(list);
                } else if (action.equals(Events.ACTION_REQUEST_GET_JOB_LIST)) {
                    TalreraService.this.requestProfessionalList();
                } else if (action.equals(Events.ACTION_REQUEST_GET_COMMON_TIPS)) {
                    TalreraService.this.requestTips(true);
                } else if (action.equals(Events.ACTION_REQUEST_GET_STRIKE_TIPS)) {
                    TalreraService.this.requestTips(false);
                } else if (action.equals(Events.ACTION_REQUEST_ENTER_AVENTURE_ROOM)) {
                    TalreraService.this.enterAdventureRoom();
                } else if (action.equals(Events.ACTION_REQUEST_EXIT_AVENTURE_ROOM)) {
                    TalreraService.this.exitAdventureRoom();
                } else if (action.equals(Events.ACTION_REQUEST_GET_AVENTURE_USER)) {
                    TalreraService.this.findAdventure();
                } else if (action.equals(Events.ACTION_REQUEST_DELETE_DATE_RECORDS)) {
                    String jid = intent.getStringExtra("jid");
                    ArrayList list = (ArrayList) intent.getSerializableExtra("list");
                    boolean isEndAll = intent.getBooleanExtra("isEndAll", false);
                    TalreraService.this.deleteAppointments(list, isEndAll);
                } else if (action.equals(Events.ACTION_REQUEST_DISCONNECT_FROM_SERVER)) {
                    adapter.xmppDisconnect();
                } else if (action.equals(Events.ACTION_REQUEST_GET_RANKING_LIST)) {
                    int type = intent.getIntExtra("type", 0);
                    String start = intent.getStringExtra("start");
                    String end = intent.getStringExtra("end");
                    TalreraService.this.requestRankingList(type, start, end);
                } else if (action.equals(Events.ACTION_NOTIFY_SERVER_SHARE_RESULT)) {
                    String description = intent.getStringExtra("type");
                    if (description != null) {
                        TalreraService.this.broadcastReceiveAwards("finishtask", description, "");
                    }
                } else if (action.equals(Events.ACTION_REQUEST_GET_USER_EXTRA_INFOMATION)) {
                    String jid = intent.getStringExtra("jid");
                    adapter.xmppRequestUserExtraInfo(jid);
                } else if (action.equals(Events.ACTION_REQUEST_CHECK_MY_APPOINMENTS)) {
                    adapter.xmppCheckMyAppoinments();
                } else if (action.equals(Events.NOTIFY_UI_NEW_DATING_TASK_ARRIVED)) {
                    DateRecords record = (DateRecords) intent.getSerializableExtra("task");
                    onNewDatingTaskArrived(record);
                } else if (action.equals(Events.ACTION_REQUEST_SHOW_SHARE_DIALOG)) {
                    ArrayList menus = (ArrayList) intent.getSerializableExtra("menus");
                    ShareContentParam param = (ShareContentParam) intent.getSerializableExtra("content");
                    boolean isNeedGold = intent.getBooleanExtra("isNeedGold", false);
                    boolean isFollow = intent.getBooleanExtra("isFollow", false);
                    String missionId = intent.getStringExtra("missionId");
                    String goldType = intent.getStringExtra("url");
                    TalreraService.this.shareOnTopActivity(menus, param, isNeedGold, isFollow, missionId, goldType);
                } else if (action.equals(Events.NOTIFY_UI_LOGIN_SUCCESS)) {
                    App.dbUtil.saveUserLoginHistory(App.myVcard.getJid(), "-1", "");
                    int count = App.dbUtil.getUserHistoryCountByJidAndScene(App.myVcard.getJid(), "-1");
                    if (count > 2 && count % 3 == 0) {
                        Intent goldShare = new Intent(Events.ACTION_REQUEST_FREE_GOLD_PACKAGE_LIST);
                        sendBroadcast(goldShare);
                        App.isSetGoldShare = false;
                    } else {
                        App.isSetGoldShare = true;
                        App.isShowGoldShare = false;
                    }
                } else if (action.equals(Events.NOTIFY_UI_GET_MY_ACTIVITY_RESULT)) {
                    Activities activity = (Activities) intent.getSerializableExtra("activities");
                    if (activity == null) return;

                    activity.setJid(StringUtils.getindexJid(App.myVcard.getJid()));
                    activity.setDate(new java.util.Date(System.currentTimeMillis()));
                    activity.setState(0);
                    App.dbUtil.saveMyActivityInfo(activity);

                    Intent refreshIntent = new Intent(Events.NOTIFY_UI_REFUSH_ACTIVITY_INFO);
                    sendBroadcast(refreshIntent);
                } else if (action.equals(Events.NOTIFY_SERVER_INVITING_ACTIVITY_HIDED)) {
                    autoAccept = true;
                } else if (action.equals(Events.ACTION_REQUEST_GET_PROPS_MALL_LIST)) {
                    TalreraService.this.requestPropsMallList();
                } else if (action.equals(Events.ACTION_REQUEST_GET_CURRENT_BUY_PROPS_INFO)) {
                    String id = intent.getStringExtra("props");
                    TalreraService.this.requestCurrentBuyPropsInfo(id);
                } else if (action.equals(Events.ACTION_REQUEST_GET_MY_PROPS_LIST)) {
                    TalreraService.this.requestMyProps();
                } else if (action.equals(Events.ACTION_REQUEST_GET_PURCHASE_INFO_LIST)) {
                    TalreraService.this.requestPurchaseInfoList();
                } else if (action.equals(Events.ACTION_REQUEST_DELETE_PURCHASE_INFO)) {
                    TalreraService.this.deletePurchaseInfoList();
                } else if (action.equals(Events.ACTION_REQUEST_OPTIONAL_PRAISE)) {
                    int count = intent.getIntExtra("count", 5);
                    String gender = intent.getStringExtra("sex");
                    TalreraService.this.requestOptionalPraise(count, gender);
                } else if (action.equals(Events.ACTION_REQUEST_V_AUTHETICATION)) {
                    String img = intent.getStringExtra("url");
                    String thumb = intent.getStringExtra("smallurl");
                    String memo = intent.getStringExtra("index");
                    String fileId = intent.getStringExtra("selectPhotoFileid");
                    TalreraService.this.requestVAuthentication(img, thumb, memo, fileId);
                } else if (action.equals(Events.ACTION_REQUEST_CANCEL_V_AUTHETICATION)) {
                    TalreraService.this.cancelVAuthetication();
                } else if (action.equals(Events.ACTION_REQUEST_GET_RECEIVE_GIFT_DETAIL_INFO)) {
                    String giftid = intent.getStringExtra("giftid");
                    String jid = intent.getStringExtra("jid");
                    TalreraService.this.requestGiftDetail(giftid, jid);
                } else if (action.equals(Events.ACTION_REQUEST_V_AUTHETICATION_STATE)) {
                    TalreraService.this.requestVAutheticationState();
                } else if (action.equals(Events.ACTION_REQUEST_DELETE_PRAISE)) {
                    String jid = intent.getStringExtra("sid");
                    TalreraService.this.deletePraise(jid);
                } else if (action.equals(Events.ACTION_REQUEST_SYSTEM_RECEIVE_AWARDS)) {
                    String version = intent.getStringExtra("type");
                    String count = intent.getStringExtra("id");
                    boolean isNsNotiece = intent.getBooleanExtra("isNew", false);
                    boolean obj = intent.getBooleanExtra("isNormal", false);
                    boolean from = intent.getBooleanExtra("isXmission", false);
                    if (isNsNotiece) {
                        TalreraService.this.requestMissionAward(obj, from, count);
                    } else {
                        TalreraService.this.dispatchPair(version, count);
                    }
                } else if (action.equals(Events.ACTION_REQUEST_EFFECTIVE_PROP)) {
                    String type = intent.getStringExtra("proptype");
                    String effect = intent.getStringExtra("prop");
                    String day = intent.getStringExtra("effect");
                    TalreraService.this.useEffectiveProp(type, effect, day);
                } else if (action.equals(Events.NOTIFY_SERVICE_APK_DOWNLOAD_COMPLETED)) {
                    String path = intent.getStringExtra("path");
                    boolean result = intent.getBooleanExtra("result", false);
                    TalreraService.this.installApkIfNeeded(result, path);
                } else if (action.equals(Events.ACTION_REQUEST_GET_MY_HYRANGEA_BALL_LIST)) {
                    String path = intent.getStringExtra("path");
                    boolean result = intent.getBooleanExtra("result", false);
                    TalreraService.this.requestMyHydrangeaBallList();
                } else if (action.equals(Events.ACTION_REQUEST_QUERY_HYDRANGEA_BALL)) {
                    Ball ball = (Ball) intent.getSerializableExtra("ball");
                    TalreraService.this.queryHydrangeaBall(ball);
                } else if (action.equals(Events.ACTION_REQUEST_THROW_HYDRANGEA_BALL)) {
                    Ball ball = (Ball) intent.getSerializableExtra("ball");
                    TalreraService.this.throwHydrangeaBall(ball);
                } else if (action.equals(Events.ACTION_REQUEST_PICK_UP_HYDRANGEA_BALL)) {
                    String ballid = intent.getStringExtra("ballid");
                    TalreraService.this.pickUpHydrangeaBall(ballid);
                } else if (action.equals(Events.ACTION_REQUEST_RESPONSE_HYDRANGEA_BALL)) {
                    Ball ball = (Ball) intent.getSerializableExtra("ball");
                    TalreraService.this.requestHydrangeaBall(ball);
                } else if (action.equals(Events.ACTION_REQUEST_DELETE_HYDRANGEA_BALL)) {
                    String ballid = intent.getStringExtra("ballid");
                    String jid = intent.getStringExtra("jid");
                    TalreraService.this.deleteHydrangeaBall(ballid, jid);
                } else if (action.equals(Events.ACTION_REQUEST_SEND_HYDRANGEA_BALL_MSG)) {
                    Ball ball = (Ball) intent.getSerializableExtra("ball");
                    TalreraService.this.sendHydrangeaBall(ball);
                } else if (action.equals(Events.ACTION_NOTIFY_SET_TITLES_RESULT)) {
                    String id = intent.getStringExtra("id");
                    boolean isPlaza = intent.getBooleanExtra("plaza", false);
                    TalreraService.this.requestSetTitles(id, isPlaza);
                } else if (action.equals(Events.ACTION_REQEUST_SEND_TIME_GIFT)) {
                } else if (action.equals(Events.ACTION_REQEUST_MASTER_AND_APPRENTICE_STATUS)) {
                    TalreraService.this.requestMasterAndApprenticeStatus(intent);
                } else if (action.equals(Events.ACTION_REQEUST_THE_APPRENTICE_BEG_LIST)) {
                    TalreraService.this.requestApprenticeBegList(intent);
                } else if (action.equals(Events.ACTION_REQEUST_APPRENTICE_TO_GRADUATE)) {
                    TalreraService.this.requestApprenticeToGraduate(intent);
                } else if (action.equals(Events.ACTION_REQEUST_MY_MASTER_INFORMATION)) {
                    TalreraService.this.requestMasterInformation(intent);
                } else if (action.equals(Events.ACTION_REQEUST_MY_APPRENTICE_LIST)) {
                    TalreraService.this.requestMyApprenticeList(intent);
                } else if (action.equals(Events.ACTION_REQEUST_MY_APPRENTICE_INFORMATION)) {
                    TalreraService.this.requestApprenticeInformation(intent);
                }else if (action.equals(Events.ACTION_REQEUST_HANDLE_THE_APPRENTICE_BEG)) {
                    TalreraService.this.handleApprenticeBeg(intent);
                } else if (action.equals(Events.ACTION_REQEUST_FIRE_APPRENTICE)) {
                    TalreraService.this.requestFireApprentice(intent);
                } else if (action.equals(Events.ACTION_REQEUST_FIRE_MASTER)) {
                } else if (action.equals(Events.ACTION_REQUEST_GOLDEGG)) {
                    String id = intent.getStringExtra("id");
                    TalreraService.this.handleGoldegg(id);
                } else if (action.equals(Events.ACTION_PLAZA_MAGICS_ANIMATION_END)) {
                    if (plazaCallBacks.size() > 0) {
                        plazaCallBacks.get(plazaCallBacks.size() - 1).plazaMagicsAnimationEnd();
                    }
                } else if (action.equals(Events.ACTION_REQUEST_SEND_TIMEOUT)) {
                } else if (action.equals(Events.ACTION_NOTIFY_GIFT_TIMER_OVER)) {
                    if (!ActivityManager.getActivityManager().isActivityOnTop("ChatMain") || !TalreraService.isOnForeground()) {
                        Message msg = (Message) intent.getSerializableExtra("message");
                        DateRecords reocrd = App.getDatingRecordFromTaskList(msg.getJid());
                        if (reocrd == null) return;
                        String notice = msg.getBody();
                        DialogParam dialog = new DialogParam();
                        dialog.setDateRecord(reocrd);
                        TalreraService.this.showNotification(-2073947337, notice, false, dialog);
                    }
                } else if (action.equals(Events.ACTION_REQUEST_HIT_RED_PACKAGE)) {
                    final String packgeid = intent.getStringExtra("id");
                    TalreraService.this.hitRedPackage(packgeid);
                } else if (action.equals(Events.ACTION_REQUEST_SET_NOTE_NAME)) {
                    User user = (User) intent.getSerializableExtra("user");
                    TalreraService.this.setUserNoteName(user);
                } else if (action.equals(Events.ACTION_REQUEST_SEARCH_FAVORITE_LIST)) {
                    int what = intent.getIntExtra("type", 0);
                    String keyword = intent.getStringExtra("keyword");
                    TalreraService.this.searchMyFavoriteList(what, keyword);
                } else if (action.equals(Events.ACTION_REQUEST_GET_MEDAL_LIST)) {
                    String id = intent.getStringExtra("jid");
                    adapter.xmppGetHonorsList(id);
                } else if (action.equals(Events.ACTION_REQUEST_ACTIVE_MEDAL)) {
                    String id = intent.getStringExtra("id");
                    String level = intent.getStringExtra("level");
                    adapter.xmppActiveHonor(id, level);
                } else if (action.equals(Events.ACTION_REQUEST_GET_HALL_OF_FAME_LIST)) {
                    String start = intent.getStringExtra("start");
                    String end = intent.getStringExtra("count");
                    adapter.xmppGetHallOfFameList(start, end);
                } else if (action.equals(Events.ACTION_REQUEST_GET_HALL_OF_FAME_FOR_GROUP_LIST)) {
                    String start = intent.getStringExtra("start");
                    String end = intent.getStringExtra("count");
                    adapter.xmppGetHallOfFameForGroup(start, end);
                } else if (action.equals(Events.ACTION_REQUEST_GET_USER_OF_FAME)) {
                    String id = intent.getStringExtra("jid");
                    adapter.xmppGetSpecUserOfFame(id);
                } else if (action.equals(Events.ACTIONI_REQUEST_GET_MEACH_LIFE)) {
                    String id = intent.getStringExtra("jid");
                    adapter.xmppGetMeachlife(id);
                } else if (action.equals(Events.ACTIONI_REQUEST_USER_APPRENTICE_LIST)) {
                    int start = intent.getIntExtra("start", 0);
                    int end = intent.getIntExtra("end", 0);
                    String userJid = intent.getStringExtra("jid");
                    adapter.xmppRequestUserApprenticeList(userJid, start, end);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_GETALL)) {
                    int start = intent.getIntExtra("startIndex", 0);
                    int end = intent.getIntExtra("endIndex", 19);
                    adapter.xmppAllOrganization(start, end);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_CREATE)) {
                    OrganizationEditReq mOrganizationEditReq = (OrganizationEditReq) intent.getSerializableExtra("mOrganizationEditReq");
                    adapter.xmppCreateOrganization(mOrganizationEditReq);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_REQLIST)) {
                    int start = intent.getIntExtra("startIndex", 0);
                    int end = intent.getIntExtra("endIndex", 19);
                    adapter.xmppOrganizationReqlist(start, end);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_SPECIFIC_QUERY)) {
                    String id = intent.getStringExtra("id");
                    adapter.xmppOrganizationSpecificQuery(id);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_EDIT)) {
                    OrganizationEditReq request = (OrganizationEditReq) intent.getSerializableExtra("mmOrganizationEditReq");
                    adapter.xmppEditOrganization(request);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_MEMBERS_LIST)) {
                    int start = intent.getIntExtra("startIndex", 0);
                    int end = intent.getIntExtra("endIndex", 19);
                    String orgId = intent.getStringExtra("id");
                    int sorttype = intent.getIntExtra("sorttype", 0);
                    adapter.xmppOrganizationMemberList(start, end, orgId,sorttype);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_COCHAIRMAN_APPOINT)) {
                    String jid = intent.getStringExtra("jid");
                    adapter.xmppSetOrganizationCochainmanAppoint(jid);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_COCHAIRMAN_RELIEVE)) {
                    String jid = intent.getStringExtra("jid");
                    adapter.xmppSetOrganizationCochainmanRelieve(jid);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_KICKOUT)) {
                    String jid = intent.getStringExtra("jid");
                    adapter.xmppSetOrganizationKickout(jid);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_DISSOLVE)) {
                    String orgId = intent.getStringExtra("id");
                    adapter.xmppSetOrganizationDissolve(orgId);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_JION)) {
                    String orgId = intent.getStringExtra("id");
                    adapter.xmppSetOrganizationJion(orgId);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_JION_AGREE)) {
                    String orgId = intent.getStringExtra("jid");
                    adapter.xmppSetOrganizationJionAgree(orgId);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_JION_REJECT)) {
                    String orgId = intent.getStringExtra("jid");
                    boolean isall = intent.getBooleanExtra("isall", false);
                    adapter.xmppSetOrganizationJionReject(orgId, isall);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_EXIT)) {
                    String orgId = intent.getStringExtra("id");
                    adapter.xmppSetOrganizationExit(orgId);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_PLAZA_PRICE_LIST)) {
                    adapter.xmppPlazaOrgPriceList();
                } else if (action.equals(Events.ACTION_REQUEST_PLAZA_LOGOUT)) {
                    String orgId = intent.getStringExtra("group");
                    adapter.xmppPlazaLogout(orgId);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_AWARD_CEREMONY)) {
                    adapter.xmppAwardCeremony();
                } else if (action.equals(Events.ACTION_REQUEST_GET_LIMIT_GIFT_COUNT)) {
                    String id = intent.getStringExtra("id");
                    adapter.xmppCheckLimitGiftInfo(id);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_RECOMMEND_BACKGROUDS)) {
                    adapter.xmppOrganizationRecommendBackgrouds();
                } else if (action.equals(Events.ACTION_REQUEST_FLOWERBALL_TRENDS_GET)) {
                    int start = intent.getIntExtra("startIndex", 0);
                    int end = intent.getIntExtra("endIndex", 19);
                    adapter.xmppFlowerBallTrends(start, end);
                } else if (action.equals(Events.ACTION_REQUEST_FLOWERBALL_TRENDS_EXIT)) {
                    adapter.xmppSetFlowerBallTrendsExit();
                } else if (action.equals(Events.ACTION_REQUEST_FLOWERBALL_RANKING)) {
                    adapter.xmppFlowerBallRanking();
                } else if (action.equals(Events.ACTION_REQUEST_FREE_LOVEBALL_COUNT)) {
                    adapter.xmppRequestFreeLoveBallCount();
                } else if (action.equals(Events.ACTION_REQUEST_PICK_LOVEBALL)) {
                    adapter.xmppPickLoveBall();
                } else if (action.equals(Events.ACTION_REQUEST_USE_HOLY_WATER)) {
                    adapter.xmppUseHolyWater();
                } else if (action.equals(Events.ACTION_REQUEST_GET_NEW_DATING_PARTNER)) {

                    adapter.xmppGetNewDatingPartner();

                } else if (action.equals(Events.ACTION_REQUEST_CHAT_MAGIC_FACE_LIST)) {

                } else if (action.equals(Events.ACTION_REQUEST_CHAT_MAGIC_FACE_USE)) {
                    final String useGoid = intent.getStringExtra("id");
                    final String useTojid = intent.getStringExtra("jid");

                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_SIGNED)) {
                    adapter.organizationSigned();
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_HONORS)) {
                    String organizationId = intent.getStringExtra("orgid");
                    adapter.getOrganizationHonors(organizationId);

                } else if (action.equals(Events.ACTION_REQUEST_PLAZA_TRUEWORDS_RECOMMEND)) {
                    // 广场真心话 推荐数据
                    adapter.getPlazaTruewordsRecommend();

                } else if (action.equals(Events.ACTION_REQUEST_BIND_SINA_WEIBO)) {
                    User mWeiboUser = (User) intent.getSerializableExtra("sinaUser");
                    String token = intent.getStringExtra("sinaUid");
                    String mUid = intent.getStringExtra("sinaNick");
                    TalreraService.this.handleUIGetUserBindWeiboStatusRequest(token, mUid);
                } else if (action.equals(Events.ACTION_REQUEST_UNBIND_SINA_WEIBO)) {
                    TalreraService.this.handleUIGetUserUnBindWeiboStatusRequest();
                } else if (action.equals(Events.ACTION_REQUEST_BIND_EMAIL)) {
                    String adrr = intent.getStringExtra("emailadd");
                    String pss = intent.getStringExtra("emailpas");
                    TalreraService.this.handlerUIGetUserBindEmailStatusRequest(adrr, pss);
                } else if (action.equals(Events.ACTION_REQUEST_DATING_SCENE)) {
                    String strSize = App.screen_width + "x" + App.screen_height;
                    try {
                        adapter.setDatingSceneReq(strSize);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (action.equals(Events.ACTION_REQUEST_GET_DATING_SCENE)) {
                    String strID = intent.getStringExtra("id");
                    try {
                        adapter.setBuyDatingSceneReq(strID);
                    } catch (IOException e) {
                        // failure is ignored
                    }

                } else if (action.equals(Events.ACTION_REQUEST_CHAT_FACE)) {
                    try {
                        adapter.getDatingChatFaceReq();
                    } catch (IOException e) {
                        // failure is ignored
                    }

                } else if (action.equals(Events.ACTION_SEEND_NEW_CHAT_FACE)) {
                    try {
                        ChatFace faceData = (ChatFace) intent.getSerializableExtra("chatFace");
                        String toGoid = intent.getStringExtra("to_jid");
                        adapter.sendNewChatFaceReq(faceData, toGoid);
                    } catch (IOException e) {
                        // failure is ignored
                    }

                } else if (action.equals(Events.ACTION_REQUEST_INVITE_CODE)) {
                    adapter.xmppGetInviteCode();
                } else if (action.equals(Events.ACTION_REQUEST_BIND_EMAIL_SEND_AGAIN)) {
                    adapter.xmppRequestBindEmailSendAgain();
                } else if (action.equals(Events.ACTION_REQUEST_MYSELF_LOCATION)) {
                    adapter.xmppRequestMySelfLocation();
                } else if (action.equals(Events.ACTION_REQUEST_SET_RANK_LOCATION)) {
                    String province = intent.getStringExtra("province");
                    String cityName = intent.getStringExtra("cityName");

                    adapter.xmppRequestSetRankLocation("", cityName);
                } else if (action.equals(Events.ACTION_REQUEST_RANK_LIST)) {
                    RankData data = (RankData) intent.getSerializableExtra("rankData");
                    String start = intent.getStringExtra("start");
                    String length = intent.getStringExtra("end");
                    TalreraService.this.requestRankList(data, App.myAccount.getUsername(), start, length);
                } else if (action.equals(Events.ACTION_REQUEST_ZONE_TOTAL_RANK_LIST)) {
                    RankData data = (RankData) intent.getSerializableExtra("rankData");
                    String start = intent.getStringExtra("start");
                    String length = intent.getStringExtra("end");
                    TalreraService.this.requestZoneTotalRankList(data, App.myAccount.getUsername(), start, length);
                } else if (action.equals(Events.ACTION_REQUEST_LOCATION_ALL)) {
                    adapter.xmppRequestLocationAll();
                } else if (action.equals(Events.ACTION_REQUEST_CITY_LOCATION)) {
                    String cityName = intent.getStringExtra("cityName");
                    adapter.xmppRequestCityLocation(cityName);
                } else if (action.equals(Events.ACTION_REQUEST_UPPAY_UPLOAD_RECHARGE_INFO)) {
                    UPPayInfo upaypayInfo = (UPPayInfo) intent.getSerializableExtra("upPayInfo");
                    TalreraService.this.requestUpPayList(upaypayInfo);
                } else if (action.equals(Events.ACTION_REQUEST_CHECK_CODE_REGISTER_INFO)) {
                    String code = intent.getStringExtra("code");
                    TalreraService.this.checkInviteCode(code);
                } else if (action.equals(Events.ACTION_REQUEST_NEARBY_USERS)) {
                    String start = intent.getStringExtra("start");
                    String end = intent.getStringExtra("end");
                    String gender = intent.getStringExtra("gender");
                    String distance = intent.getStringExtra("time");
                    adapter.xmppGetUserNearby(gender, start, end, distance);
                } else if (action.equals(Events.ACTION_REQUEST_LOCK_LOVE_BALL)) {
                    String lovebin = intent.getStringExtra("id");
                    adapter.xmppRequestLockHydrangeaBall(lovebin);
                } else if (action.equals(Events.ACTION_REQUEST_LUCK_HEART_PRICE)) {
                    adapter.xmppRequestLuckHeartPriceList();
                } else if (action.equals(Events.ACTION_REQUEST_BUY_LUCK_HEART)) {
                    Bundle bundle = intent.getBundleExtra("data");
                    LuckHeart heart = (LuckHeart) bundle.getSerializable("luckHeart");
                    adapter.xmppRequestBuyLuckHeart(heart);

                } else if (action.equals(Events.ACTION_REQUEST_LOTTERYING)) {
                    adapter.xmppRequestLotterying();
                } else if (action.equals(Events.ACTION_REQUEST_ACTIVITY_VOTE)) {
                    String url = intent.getStringExtra("eventurl");
                    String jid = intent.getStringExtra("jid");
                    adapter.xmppRequestActivityVote(url, jid);
                } else if (action.equals(Events.ACTION_REQUEST_PLAZA_SEND_FLOWER)) {
                    Bundle bundle = intent.getBundleExtra("data");
                    PlazaSendFlowerInfo flowerInfo = (PlazaSendFlowerInfo) bundle.getSerializable("sendInfo");
                    adapter.xmppRequestPlazaSendFlower(flowerInfo);
                } else if (action.equals(Events.ACTION_REQUEST_GET_PLAZA_SENDER_LIST_INFO)) {
                    String msgId = intent.getStringExtra("msgId");
                    String orgId = intent.getStringExtra("orgId");
                    adapter.xmppRequestPlazaSenderListInfo(msgId, orgId);
                } else if (action.equals(Events.ACTION_REQUEST_GET_PERSON_RECOMMEND_BACKGROUND)) {
                    adapter.xmppRequestPersonRecommendedBackground();
                } else if (action.equals(Events.ACTION_REQUEST_BUY_PERSON_RECOMMEND_BACKGROUND)) {
                    String id = intent.getStringExtra("backgroundId");
                    adapter.xmppRequestBuyPersonRecommendedBackground(id);
                } else if (action.equals(Events.ACTION_REQUEST_GET_MY_INTICATE_FRIENDS_LIST)) {
                    int start = intent.getIntExtra("start",0);
                    int count = intent.getIntExtra("count",20);
                    adapter.xmppRequestGetMyInticateFriendList(start+"", count+"");
                } else if (action.equals(Events.ACTION_REQUEST_GET_CAN_WITH_ME_SWRON_PERSON)) {
                    String type = intent.getStringExtra("type");
                    String start = intent.getStringExtra("start");
                    String count = intent.getStringExtra("count");
                    adapter.xmppRequestGetCanWithMeSwornPerson(type,start,count);
                } else if (action.equals(Events.ACTION_REQUEST_GET_WITH_MY_FRIEND_SWORN)) {
                    ArrayList<String> jids = intent.getStringArrayListExtra("jids");
                    adapter.xmppRequestWithMyFriendSworn(jids);
                } else if (action.equals(Events.ACTION_REQUEST_GET_JINLANPU)) {
                    String id = intent.getStringExtra("swornId");
                    adapter.xmppRequestGetJinLanTotem(id);
                } else if (action.equals(Events.ACTION_REQUEST_SET_OR_MODIFY_SWORN_NAME)) {
                    String id = intent.getStringExtra("swornId");
                    String name = intent.getStringExtra("swornName");
                    adapter.xmppRequestSetOrModifySwornName(id,name);
                } else if (action.equals(Events.ACTION_REQUEST_SET_SWORN_RANK)) {
                    String id = intent.getStringExtra("swornId");
                    ArrayList infos = (ArrayList) intent.getSerializableExtra("fellowList");
                    adapter.xmppRequestSetSwornRank(infos,id);
                } else if (action.equals(Events.ACTION_REQUEST_GET_SWORN_STYLE)) {
                    String id = intent.getStringExtra("swornId");
                    String map = intent.getStringExtra("welfare");
                    adapter.xmppRequestSwornStyle(id,map);
                } else if (action.equals(Events.ACTION_REQUEST_GET_SWORN_COMPLETE)) {
                    String swornId = intent.getStringExtra("swornId");
                    adapter.xmppRequestSwornComplete(swornId);
                } else if (action.equals(Events.ACTION_REQUEST_SWORN_BROKEN)) {
                    String swornId = intent.getStringExtra("swornId");
                    adapter.xmppRequestSwornBroken(swornId);
                } else if (action.equals(Events.ACTION_REQUEST_SWORN_RED_PACKET)) {
                    String swornId = intent.getStringExtra("swornId");
                    adapter.xmppRequestSwornRedPacket(swornId);
                } else if (action.equals(Events.ACTION_REQUEST_GET_USER_PHOTO_LIST)) {
                    String jid = intent.getStringExtra("jid");
                    adapter.xmppRequestGetUserPhoto(jid);
                } else if (action.equals(Events.ACTION_REQUEST_GET_SWORN_CANCEL_REQUEST)) {
                    String id = intent.getStringExtra("id");
                    adapter.xmppRequestCancelSwornIntive(id);
                } else if (action.equals(Events.ACTION_REQUEST_SWORN_DETAILS)) {
                    String id = intent.getStringExtra("swornId");
                    adapter.xmppRequestSwornDetails(id);
                } else if (action.equals(Events.ACTION_REQUEST_GET_AGREE_SWORN_INVITE)) {
                    String id = intent.getStringExtra("intimateId");
                    String action1 = intent.getStringExtra("action");
                    adapter.xmppRequestAgreeSwornInvite(id,action1);
                } else if (action.equals(Events.ACTION_REQUEST_GET_EXITS_SWORN)) {
                    String id = intent.getStringExtra("intimateId");
                    adapter.xmppRequestExitsSworn(id);
                } else if (action.equals(Events.ACTION_REQUEST_ADD_SWORN_MEMBER)) {
                    String id = intent.getStringExtra("intimateId");
                    ArrayList<String> jids = intent.getStringArrayListExtra("jids");
                    adapter.xmppRequestAddSwornMember(id,jids);
                } else if (action.equals(Events.ACTION_REQUEST_GET_SWORN_CONDITION)) {
                    adapter.xmppRequestGetSwornCondition();
                } else if (action.equals(Events.ACTION_REQUEST_UPLOAD_MY_PHOTOS)) {
                    adapter.xmppModifyMyPhotos(App.myVcard);
                } else if (action.equals(Events.ACTION_REQUEST_GET_ORGNIZATION_VIP)) {
                    String id = intent.getStringExtra("id");
                    adapter.xmppGetOrgnizationVip(id);
                } else if (action.equals(Events.ACTION_REQUEST_PUBLISH_ORGANIZATION_NOTICE)) {
                    String content = intent.getStringExtra("body");
                    adapter.xmppPublishOrganizationNotice(content);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_PLAZA_SHUTUP)) {
                    String id = intent.getStringExtra("jid");
                    adapter.xmppOrganizationPlazaShutUp(id);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_BLACK_LIST)) {
                    String start = intent.getStringExtra("start");
                    String count = intent.getStringExtra("end");
                    adapter.xmppRequestOrganizationBlackList(start,count);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_FUNDS_LIST)) {
                    String id = intent.getStringExtra("orgid");
                    int start = intent.getIntExtra("start",0);
                    int end = intent.getIntExtra("end",0);
                    adapter.xmppRequestOrganizationFundsList(id,start,end);
                } else if (action.equals(Events.ACTION_REQUEST_ADD_ORGANIZATION_BLACK_LIST)) {
                    String jid = intent.getStringExtra("jid");
                    adapter.xmppRequestAddOrganizationBlackList(jid);
                } else if (action.equals(Events.ACTION_REQUEST_REMOVE_ORGANIZATION_BLACK_LIST)) {
                    String jid = intent.getStringExtra("jid");
                    adapter.xmppRequestRemoveOrganizationBlackList(jid);
                } else if (action.equals(Events.ACTION_REQUEST_SET_MY_BIRTHDAY)) {
                    adapter.xmppModifyMyInfo(App.myVcard,0);
                } else if (action.equals(Events.ACTION_REQUEST_SET_MY_MARRIAGE)) {
                    adapter.xmppModifyMyInfo(App.myVcard,1);
                } else if (action.equals(Events.ACTION_REQUEST_SET_MY_NICK)) {
                    adapter.xmppModifyMyInfo(App.myVcard,2);
                } else if (action.equals(Events.ACTION_REQUEST_SET_MY_JOB)) {
                    adapter.xmppModifyMyInfo(App.myVcard,3);
                } else if (action.equals(Events.ACTION_REQUEST_SET_MY_SIGNATURE)) {
                    adapter.xmppModifyMyInfo(App.myVcard,4);
                } else if (action.equals(Events.ACTION_REQUEST_SET_MY_INTERST)) {
                    adapter.xmppModifyMyInfo(App.myVcard,5);
                } else if (action.equals(Events.ACTION_REQUEST_SET_MY_BACKGROUND)) {
                    adapter.xmppModifyMyInfo(App.myVcard,6);
                } else if (action.equals(Events.ACTION_REQUEST_SET_MY_REGION)) {
                    adapter.xmppModifyMyInfo(App.myVcard,7);
                } else if (action.equals(Events.ACTION_REQUEST_SET_MY_HEIGHT)) {
                    adapter.xmppModifyMyInfo(App.myVcard,8);
                } else if (action.equals(Events.ACTION_REQUEST_SET_MY_WEIGHT)) {
                    adapter.xmppModifyMyInfo(App.myVcard,9);
                }else if(Events.ACTION_REQUEST_TO_CHOOICE_CARD.equals(action)){
                    String cardIndex = intent.getStringExtra("cardIndex");
                    adapter.xmppRequestChooiceCard(cardIndex);
                }else if(Events.ACTION_REQUEST_TO_JOIN_CHOOICE_CARD.equals(action)){
                    adapter.xmppRequestJoinChooiceCard();
                }else if(Events.ACTION_REQUEST_TO_EXIT_CHOOICE_CARD.equals(action)){
                    adapter.xmppRequestExitChooiceCard();
                } else if (action.equals(Events.ACTION_REQUEST_TO_CHECK_PLAZA_ANIMATION_STATE)) {
                    String id = intent.getStringExtra("group");
                    final String orgid = intent.getStringExtra("orgid");
                    adapter.xmppCheckPlazaAnimationState(id,orgid);
                } else if (action.equals(Events.NOTIFY_UI_PLAZA_AUDIO_START_PLAY)) {
                    registerShakeSensor();
                } else if (action.equals(Events.NOTIFY_UI_PLAZA_AUDIO_STOP_PLAY)) {
                    releaseAudioSensor();
                } else if (action.equals(Events.NOTIFY_UI_CHAT_MAIN_START_MUSIC_PLAY)) {
                    registerShakeSensor();
                } else if (action.equals(Events.NOTIFY_UI_CHAT_MAIN_STOP_MUSIC_PLAY)) {
                    releaseAudioSensor();
                } else if (action.equals(Events.ACTION_REQUEST_PRAISE_PLAZA_VOICE)) {
                    String msgid = intent.getStringExtra("msgid");
                    String orgid = intent.getStringExtra("orgid");
                    String receiver = intent.getStringExtra("receiver");
                    adapter.xmppPraisePlazaVoice(msgid,orgid,receiver);
                } else if (action.equals(Events.ACTION_REQUEST_INCREAM_PLAY_PLAZA_VOICE)) {
                    String msgid = intent.getStringExtra("msgid");
                    String orgid = intent.getStringExtra("orgid");
                    String receiver = intent.getStringExtra("receiver");
                    adapter.xmppIncreamPlazaVoicePlayCount(msgid,orgid,receiver);
                } else if (action.equals(Events.ACTION_REQUEST_TO_GET_ORGANIZATION_WEI_WANG_RANK)) {
                    String start = intent.getStringExtra("start");
                    String end = intent.getStringExtra("end");
                    adapter.xmppRequestOrganizationWeiWangRank(start, end);
                } else if (action.equals(Events.ACTION_REQUEST_TO_GET_ORGANIZATION_ACTIVE_RANK)) {
                    String start = intent.getStringExtra("start");
                    String end = intent.getStringExtra("end");
                    adapter.xmppRequestOrganizationActiveRank(start, end);
                } else if (action.equals(Events.ACTION_REQUEST_TO_GET_ORGANIZATION_HOT_RANK)) {
                    String start = intent.getStringExtra("start");
                    String end = intent.getStringExtra("end");
                    adapter.xmppRequestOrganizationHotRank(start, end);
                } else if (action.equals(Events.ACTION_REQUEST_TO_GET_ORGANIZATION_ALL_RANK)) {
                    String start = intent.getStringExtra("start");
                    String end = intent.getStringExtra("end");
                    adapter.xmppRequestOrganizationAllRank(start, end);
                } else if (action.equals(Events.ACTION_REQUEST_TO_GET_ORGANIZATION_TOUTIAO_THEMES)) {
                    adapter.xmppRequestOrganizationTouTiaoThemes();
                } else if (action.equals(Events.ACTION_REQUEST_TO_GET_ORGANIZATION_REQUEST_TOUTIAO)) {
                    String theme = intent.getStringExtra("theme");
                    String duration = intent.getStringExtra("duration");
                    String desc = intent.getStringExtra("desc");
                    adapter.xmppRequestOrganizationRequestTouTiao(theme, duration, desc);
                } else if (action.equals(Events.ACTION_REQUEST_CUSTOM_GIFT_LIST)) {
                    String scene = intent.getStringExtra("jid");
                    String tojid = intent.getStringExtra("id");
                    String orgid = intent.getStringExtra("customizeid");
                    adapter.xmppRequestCustomGiftList(scene, tojid, orgid);
                } else if (action.equals(Events.ACTION_REQUEST_CUSTOM_GIFT_DETAIL)) {
                    String giftId = intent.getStringExtra("id");
                    adapter.xmppRequestCustomGiftDetailInfo(giftId);
                } else if (action.equals(Events.ACTION_REQUEST_CUSTOM_GIFT_BACKGROUND_ID)) {
                    String orgid = intent.getStringExtra("id");
                    adapter.xmppRequestCustomGiftBackground(orgid);
                } else if (action.equals(Events.ACTION_REQUEST_PHOTOS_NOT_CAN_WRITE_AND_DELETE_CACHE)) {
                    if (App.settings.getBoolean(getString(2131625174), true)) {
                        App.settings.edit().putBoolean(getString(2131625174), false).commit();
                        showSystemSettingDialog();
                    } else {
                        MyToastUtil.getInstance().showToastOnCenter(getString(2131627447));
                    }
                } else if (action.equals(Events.ACTION_REQUEST_EDIT_PERSON_INTRO)) {
                    String requestText = intent.getStringExtra("postscript");
                    adapter.xmppRequestEditPersonIntro(requestText);
                } else if (action.equals(Events.ACTION_REQUEST_TASK_SHARE_TEXT)) {
                    boolean isTaskText = intent.getBooleanExtra("isTaskTxt", true);
                    adapter.xmppRequestTaskShareDucument(isTaskText);
                } else if (action.equals(Events.ACTION_REQUEST_ROOM_SHARE_TEXT)) {
                    String channel = intent.getStringExtra("platapp");
                    adapter.xmppRequestRoomShareText(channel);
                } else if (action.equals(Events.ACTION_REQUEST_PROTECT_PRICE_LIST)) {
                    int petPrice = intent.getIntExtra("level", 0);
                    adapter.xmppRequestProtectPriceList(petPrice);
                } else if (action.equals(Events.ACTION_REQUEST_USE_PROTECT)) {
                    String level = intent.getStringExtra("jid");
                    String guardianid = intent.getStringExtra("id");
                    adapter.xmppRequestUseProtect(guardianid,level);
                } else if (action.equals(Events.ACTION_REQUEST_REMOVE_PROTECT)) {
                    String level = intent.getStringExtra("jid");
                    String guardianid = intent.getStringExtra("protector");
                    adapter.xmppRequestRemoveProtect(level,guardianid);
                } else if (action.equals(Events.ACTION_REQUEST_GET_PROTECT_INFO)) {
                    String level = intent.getStringExtra("jid");
                    String levelInfo = intent.getStringExtra("protector");
                    adapter.xmppRequestGetProtectInfo(level,levelInfo);
                } else if (action.equals(Events.ACTION_REQUEST_GET_PROTECTOR_LIST)) {
                    String level = intent.getStringExtra("jid");
                    adapter.xmppRequestProtectorList(level);
                } else if (action.equals(Events.ACTION_REQUEST_GET_MY_PROTECT_USER_LIST)) {
                    adapter.xmppRequestGetMyProtectUserList();
                } else if (action.equals(Events.ACTION_REQUEST_UPGRADE_PROTECT_LEVEL)) {
                    String id = intent.getStringExtra("id");
                    String jid = intent.getStringExtra("jid");
                    adapter.xmppRequestUpgradeProtectLevel(id,jid);
                } else if (action.equals(Events.ACTION_REQUEST_LIKE_PEOPLE_OF_LOOK)) {
                    String start = intent.getStringExtra("start");
                    String count = intent.getStringExtra("end");
                    String gender = intent.getStringExtra("sex");
                    adapter.xmppRequestLikePeople(start,count,gender);
                } else if (action.equals(Events.ACTION_REQUEST_NEW_PEOPLE)) {
                    String start = intent.getStringExtra("start");
                    String count = intent.getStringExtra("end");
                    String gender = intent.getStringExtra("sex");
                    adapter.xmppRequestNewPeople(start,count,gender);
                } else if (action.equals(Events.ACTION_REQUEST_NEW_PEOPLE)) {
                    String jid = intent.getStringExtra("jid");
                    adapter.xmppRequestMyAttentionSetting(jid);
                } else if (action.equals(Events.ACTION_REQUEST_SETTING_MY_ATTENTION)) {
                  AttentionSetting setting = (AttentionSetting) intent.getSerializableExtra("myAttention");
                    String one = setting.getOnlineAttentionStr();
                    String two = setting.getWordSignAttentionStr();
                    String three = setting.getAudioSignAttentionStr();
                    String four = setting.getPhotosAttentionStr();
                    String jid = intent.getStringExtra("jid");
                    adapter.xmppRequestSettingMyAttention(one,two,three,four,jid);
                } else if (action.equals(Events.ACTION_REQUEST_MY_ATTENTION)) {
                    String jid = intent.getStringExtra("jid");
                    adapter.xmppRequestMyAttentionSetting(jid);
                } else if (action.equals(Events.ACTION_REQUEST_SINCERITY_STONE_USER_LIST)) {
                    adapter.xmppRequestSincerityStoneUserList();
                } else if (action.equals(Events.ACTION_REQUEST_MARRY_PROPS_LIST)) {
                    adapter.xmppRequestMarryPropsList();
                } else if (action.equals(Events.ACTION_REQUEST_PROPOSE)) {
                    String jid = intent.getStringExtra("jid");
                    String pronId = intent.getStringExtra("style");
                    String dressId = intent.getStringExtra("dress");
                    String ringId = intent.getStringExtra("ring");
                    String bgId = intent.getStringExtra("background");
                    String buyGoodsId = intent.getStringExtra("giftId");
                    adapter.xmppRequestPropose(jid,pronId,dressId,ringId,bgId,buyGoodsId);
                } else if (action.equals(Events.ACTION_REQUEST_PROPOSE_DETAIL)) {
                    String jid = intent.getStringExtra("jid");
                    String marJid = intent.getStringExtra("marJid");
                    adapter.xmppRequestProposeDetail(jid,marJid);
                } else if (action.equals(Events.ACTION_REQUEST_RESPONSE_PROPOSE)) {
                    String jid = intent.getStringExtra("jid");
                    String result = intent.getStringExtra("answer");
                    String content = intent.getStringExtra("txt");
                    String audios = intent.getStringExtra("voice");
                    adapter.xmppRequestReponsePropose(jid,result,content,audios);
                } else if (action.equals(Events.ACTION_REQUEST_WEDDING_CER_INFO)) {
                    String jid = intent.getStringExtra("jid");
                    adapter.xmppRequestWeddingCerInfo(jid);
                } else if (action.equals(Events.ACTION_REQUEST_INVITATION_INFO)) {
                    adapter.xmppRequestInvitationInfo();
                } else if (action.equals(Events.ACTION_REQUEST_BUY_INVITATION)) {
                    int id = intent.getIntExtra("invitationid",0);
                    String marryId = intent.getStringExtra("marryId");
                    adapter.xmppRequestBuyInvitation(id,marryId);
                } else if (action.equals(Events.ACTION_REQUEST_SUBMIT_WEDDING_CER_INFO)) {
                    String words = intent.getStringExtra("txt");
                    String audios = intent.getStringExtra("voice");
                    String date = intent.getStringExtra("date");
                    int timeId = intent.getIntExtra("timeId",0);
                    String marryId = intent.getStringExtra("marryId");
                    String famous = intent.getStringExtra("specialfav");
                    String noPeople = intent.getStringExtra("famous");
                    String orgId = intent.getStringExtra("orgmembers");
                    User manUser = (User) intent.getSerializableExtra("man");
                    User featureUser = (User) intent.getSerializableExtra("woman");
                    final String startTime = intent.getStringExtra("starttime");
                    ArrayList guers = (ArrayList) intent.getSerializableExtra("users");
                    adapter.xmppRequestSubmitWeddingCer(words,audios,date,timeId,guers,famous,noPeople,orgId,marryId,manUser,featureUser,startTime);
                } else if (action.equals(Events.ACTION_REQUEST_INVITE_GUESTS)) {
                    ArrayList guers = (ArrayList) intent.getSerializableExtra("users");
                    String marryId = intent.getStringExtra("marryId");
                    String famous = intent.getStringExtra("specialfav");
                    String noPeople = intent.getStringExtra("famous");
                    String orgId = intent.getStringExtra("orgmembers");
                    adapter.xmppRequestInviteGuests(guers,famous,noPeople,orgId,marryId);
                } else if (action.equals(Events.ACTION_REQUEST_FAST_INVITE_DATA)) {
                    adapter.xmppRequestFastInviteData();
                } else if (action.equals(Events.ACTION_REQUEST_LOOK_OVER_INVICATION)) {
                    final String marryId = intent.getStringExtra("marryId");
                    if (!TextUtils.isEmpty(marryId)){
                        adapter.xmppRequestLookOverInvication(marryId);
                    }
                } else if (action.equals(Events.ACTION_REQUEST_MARRY_INFO)) {
                    String jid = intent.getStringExtra("jid");
                    boolean myself = intent.getBooleanExtra("isMyHome",false);
                    adapter.xmppRequestMarryInfo(jid,myself);
                } else if (action.equals(Events.ACTION_REQUEST_LOVE_HOME_INFO)) {
                    String start = intent.getStringExtra("start");
                    String count = intent.getStringExtra("count");
                    adapter.xmppRequestLoveHomeInfo(start,count);
                } else if (action.equals(Events.ACTION_REQUEST_SEND_LOVE_MSG)) {
                    String text = intent.getStringExtra("txt");
                    String image = intent.getStringExtra("pic");
                    String audio = intent.getStringExtra("audio");
                    String audioLen = intent.getStringExtra("timelen");
                    adapter.xmppRequestSendLoveMsg(text,image,audio,audioLen);
                } else if (action.equals(Events.ACTION_REQUEST_DIVORCE)) {
                    String marryId = intent.getStringExtra("marryId");
                    boolean isForcedDivorce = intent.getBooleanExtra("isForcedDivorce", false);
                    adapter.xmppRequestDivorce(marryId,isForcedDivorce);
                } else if (action.equals(Events.ACTION_REQUEST_JOIN_WEDDING)) {
                    String marryId = intent.getStringExtra("marryId");
                    adapter.xmppRequestJoinWedding(marryId);
                } else if (action.equals(Events.ACTION_REQUEST_SEND_WEDDING_CHAT_MSG)) {
                    String type = intent.getStringExtra("msgType");
                    String text = intent.getStringExtra("body");
                    String jid = intent.getStringExtra("atUserJid");
                    String marryId = intent.getStringExtra("marryId");
                    adapter.xmppRequestSendWeddingChatMsg(type,text,jid,marryId);
                } else if (action.equals(Events.ACTION_REQUEST_SEND_WEDDING_CHAT_VOICE_MSG)) {
                    String type = intent.getStringExtra("msgType");
                    String text = intent.getStringExtra("body");
                    String jid = intent.getStringExtra("atUserJid");
                    String marryId = intent.getStringExtra("marryId");
                    String fileId = intent.getStringExtra("fileId");
                    String audioLen = intent.getStringExtra("voiceLen");
                    adapter.xmppRequestSendWeddingChatVoiceMsg(type,text,jid,marryId,fileId,audioLen);
                } else if (action.equals(Events.ACTION_REQUEST_EXIT_WEDDING)) {
                    String marryId = intent.getStringExtra("marryId");
                    adapter.xmppRequestExitWedding(marryId);
                } else if (action.equals(Events.ACTION_REQUEST_WEDDING_YES_I_DO)) {
                    String husbandAnswer = intent.getStringExtra("husband_answer");
                    String wifeAnswer = intent.getStringExtra("wife_answer");
                    boolean isHusban = intent.getBooleanExtra("isHusband",false);
                    String marryId = intent.getStringExtra("marryId");
                    adapter.xmppRequestSetWeddingYesIDo(husbandAnswer,wifeAnswer,isHusban,marryId);
                } else if (action.equals(Events.ACTION_REQUEST_WEDDING_SEND_GIFT_FOR_HUSBAND_AND_WIFE)) {
                    String giftName = intent.getStringExtra("giftName");
                    String marryId = intent.getStringExtra("marryId");
                    String isAllSide = intent.getBooleanExtra("isAllSide",true) ? "true" : "false";
                    adapter.xmppRequestSendWeddingGiftForHusbandAndWife(giftName,marryId,isAllSide);
                } else if (action.equals(Events.ACTION_REQUEST_WEDDING_TAKE_RED_PACKET_AND_SUGAR)) {
                    String goods_id = intent.getStringExtra("giftName");
                    String rianId = intent.getStringExtra("rianId");
                    String marryId = intent.getStringExtra("marryId");
                    adapter.xmppRequestTakeWeddingRedPacketAndSugar(goods_id,rianId,marryId);
                } else if (action.equals(Events.ACTION_REQUEST_WEDDING_SEND_GIFT_FOR_GUEST)) {
                    String giftName = intent.getStringExtra("giftName");
                    String isAllSide = intent.getStringExtra("marryId");
                    adapter.xmppRequestSendWeddingGiftForGuest(giftName,isAllSide);
                } else if (action.equals(Events.ACTION_REQUEST_WEDDING_CHANGE_RING)) {
                    String chainId = intent.getStringExtra("ringId");
                    String jid = intent.getStringExtra("toJid");
                    String role = intent.getStringExtra("toRole");
                    adapter.xmppRequestWeddingChangeRing(chainId,jid,role);
                } else if (action.equals(Events.ACTION_REQUEST_WEDDING_HISTORY_MSG)) {
                    String minMsgId = intent.getStringExtra("minMsgId");
                    String count = intent.getStringExtra("count");
                    String roomId = intent.getStringExtra("marryId");
                    String types = intent.getStringExtra("msgType");
                    adapter.xmppRequestWeddingHistoryMsg(minMsgId,count,roomId,types);
                } else if (action.equals(Events.ACTION_REQUEST_WEDDING_GIFT_INFO)) {
                    String roomId = intent.getStringExtra("marryId");
                    adapter.xmppRequestWeddingGiftInfo(roomId);
                } else if (action.equals(Events.ACTION_REQUEST_MARRY_STATUS)) {
                    String roomId = intent.getStringExtra("marryId");
                    adapter.xmppRequestMarryStatus(roomId);
                } else if (action.equals(Events.ACTION_REQUEST_GET_INVICATION)) {
                    String roomId = intent.getStringExtra("marryId");
                    adapter.xmppRequestGetInvication(roomId);
                } else if (action.equals(Events.ACTION_REQUEST_RESPONSE_DIVORCE)) {
                    String roomId = intent.getStringExtra("marryId");
                    String answer = intent.getStringExtra("yesOrNo");
                    try {
                        adapter.xmppRequestResponseDivirce(roomId,answer);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (action.equals(Events.ACTION_REQUEST_WEDDING_MEILI)) {
                    String roomId = intent.getStringExtra("marryId");
                    adapter.xmppRequestWeddingMeiLi(roomId);
                } else if (action.equals(Events.ACTION_REQUEST_RESET_WEDDING_ACTION)) {
                    String giftName = intent.getStringExtra("giftName");
                    String marryId = intent.getStringExtra("marryId");
                    boolean isGuest = intent.getBooleanExtra("isGuest",false);
                    adapter.xmppRequestResetWeddingAction(giftName,isGuest,marryId);
                } else if (action.equals(Events.ACTION_REQUEST_CANCEL_RESPONSE_DIVORCE)) {
                    String marryId = intent.getStringExtra("marryId");
                    adapter.xmppRequestCancelDivorce(marryId);
                } else if (action.equals(Events.ACTION_REQUEST_WEDDING_GIFT_LIST)) {
                    String marryId = intent.getStringExtra("marryId");
                    adapter.xmppRequestWeddingGiftList(marryId);
                } else if (action.equals(Events.ACTION_REQUEST_GIFT_RANK)) {
                    String marryId = intent.getStringExtra("marryId");
                    adapter.xmppRequestWeddingGiftRank(marryId);
                } else if (action.equals(Events.ACTION_REQUEST_WEDDING_SUGAR_AND_RED_NUM)) {
                    String marryId = intent.getStringExtra("marryId");
                    adapter.xmppRequestWeddingSugarAndRedNum(marryId);
                } else if (action.equals(Events.ACTION_REQUEST_GET_VERIFICATION)) {
                    TalreraService.this.requestVerificationImage();
                } else if (action.equals(Events.ACTION_REQUEST_CHECK_VERIFICATION)) {
                    String email = intent.getStringExtra("email");
                    String verification = intent.getStringExtra("verification");
                    TalreraService.this.checkVerification(email, verification);
                } else if (action.equals(Events.ACTION_REQUEST_INVATE_USER_TO_ORGANIZATION)) {
                    String jid = intent.getStringExtra("jid");
                    adapter.xmppRequestInvateUserToOrg(jid);
                } else if (action.equals(Events.ACTION_REQUEST_LOGIN_AWARD)) {
                    adapter.xmppRequestGetLoginAward();
                } else if (action.equals(Events.ACTION_REQUEST_JOIN_WEDDING_PAO_MA_DENG)) {
                    String marryId = intent.getStringExtra("marryId");
                    adapter.xmppRequestJoinWeddingPaoMaDeng(marryId);
                }else if(Events.ACTION_REQUEST_GET_RECOMMEND_ORG.equals(action)){
                    adapter.onJxaGetRecommendOrgResult();
                }else if(Events.ACTION_REQUEST_SEARCH_ORG.equals(action)){
                    String keyword = intent.getStringExtra("keyword");
                    String start = intent.getStringExtra("start");
                    String end = intent.getStringExtra("end");
                    adapter.onJxaGetSearchOrgResult(keyword,start,end);
                }else if(Events.ACTION_REQUEST_K_GET_RANK_DETAILS.equals(action)){
                    String start = intent.getStringExtra("start");
                    String count = intent.getStringExtra("end");
                    adapter.onJxaGetKgeRankResult(start,count);
                }else if(Events.ACTION_REQUEST_K_GE_PERSONAL_DETAILS.equals(action)){
                    String id = intent.getStringExtra("jid");
                    String start = intent.getStringExtra("start");
                    String count = intent.getStringExtra("count");
                    adapter.onJxaGetKgePersonalResult(id,start,count);
                }else if(Events.ACTION_REQUEST_SETTING_WEDDING_GREETING.equals(action)){
                    String roomId = intent.getStringExtra("marryId");
                    String content = intent.getStringExtra("content");
                    adapter.xmppSetMarriageHeCi(roomId,content);
                }else if(Events.ACTION_REQUEST_WEDDING_GREETING_PRICE.equals(action)){
                    String roomId = intent.getStringExtra("marryId");
                    adapter.xmppRequestWeddingGreetingPrice(roomId);
                }else if(Events.ACTION_REQUEST_INIT_SECRETARY.equals(action)){
                    initSecretary();
                }else if(Events.ACTIONI_REQUEST_RANK_DATA.equals(action)){
                    String start=intent.getStringExtra("start");
                    String length=intent.getStringExtra("end");
                    RankData data=(RankData) intent.getSerializableExtra("data");
                    adapter.xmppGetRankData(data,start,length);
                }else if(Events.ACTION_REQUEST_TO_GET_HOME_DATA.equals(action)){
                    adapter.xmppGetHomeData();
                }else if(Events.ACTIONI_REQUEST_CHAT_SEND_FREE_FLOWER.equals(action)){
                    final String jid=intent.getStringExtra("jid");
                    final String traceId=intent.getStringExtra("id");
                    sendFreeGift(jid,traceId);
                }else if(Events.ACTION_REQUEST_TO_GET_VAUTH_LIST.equals(action)){
                    String start = intent.getStringExtra("start");
                    String count = intent.getStringExtra("count");
                    adapter.xmppGetVauthList("",start,count);
                }else if(Events.ACTION_REQUEST_TO_GET_INTERESTED_LIST.equals(action)){
                    String sex = intent.getStringExtra("sex");
                    String start = intent.getStringExtra("start");
                    String count = intent.getStringExtra("count");
                    adapter.xmppGetInterestedList(sex,start,count);
                }else if(Events.ACTION_REQUEST_TO_GET_HELP_VIDEO.equals(action)){
                    adapter.xmppGetHelpVideo();
                }else if(Events.ACTION_REQUEST_TO_GET_RECOMMEND_DATA.equals(action)){
                    adapter.xmppGetRecommendData();
                }else if(Events.ACTION_REQUEST_TO_GET_DUIMIAN_F1_DATA.equals(action)){
                    String start = intent.getStringExtra("start");
                    String count = intent.getStringExtra("count");
                    adapter.xmppGetDuimianListF1(start,count);
                }else if(Events.ACTION_REQUEST_TO_GET_SPEED_PASSION_LIST.equals(action)){
                    String start = intent.getStringExtra("start");
                    String count = intent.getStringExtra("count");
                    adapter.xmppGetSpeedPassionList(start,count);
                }else if(Events.ACTION_REQUEST_TO_GET_LAST_WEEK_TOTAL_MILEAGE_LIST.equals(action)){
                    String time = intent.getStringExtra("timeline");
                    adapter.xmppGetLastWeekTotalMileageList(time);
                }else if(Events.ACTION_REQUEST_TO_UPGRADE_CAR.equals(action)){
                    String id = intent.getStringExtra("sadid");
                    String level = intent.getStringExtra("level");
                    adapter.xmppUpgradeCar(id,level);
                }else if(Events.ACTION_REQUEST_TO_SET_SUBSCRIBE_CAR_NOTICE.equals(action)){
                    adapter.xmppSubscribeCarNotice();
                }else if(Events.ACTION_REQUEST_TO_SET_UNSUBSCRIBE_CAR_NOTICE.equals(action)){
                    adapter.xmppUnsubscribeCarNotice();
                }else if(Events.ACTION_REQUEST_TO_USER_CAR_CHANGE_NOTICE.equals(action)){
                    adapter.xmppUserCarChangeNotice();
                }else if(Events.ACTION_REQUEST_TO_SET_CAR_ADD_OIL.equals(action)){
                    String oil = intent.getStringExtra("gastype");
                    adapter.xmppCarAddOil(oil);
                }else if(Events.ACTION_REQUEST_TO_SET_DEFAULT_SCENE.equals(action)){
                    String id = intent.getStringExtra("sencesid");
                    adapter.xmppSetDefaultScene(id);
                }else if(Events.ACTION_REQUEST_TO_BUY_SCENE.equals(action)){
                    String buyId = intent.getStringExtra("sencesid");
                    adapter.xmppBuyScene(buyId);
                }else if(Events.ACTION_REQUEST_TO_USE_SKILL.equals(action)){
                    String skillId = intent.getStringExtra("skid");
                    String user = intent.getStringExtra("touser");
                    String orgId = intent.getStringExtra("orgid");
                    if(TextUtils.isEmpty(orgId)){
                        orgId = "0";
                    }
                    adapter.xmppUseSkill(skillId, user, orgId);
                }else if(Events.ACTION_REQUEST_TO_PRAISE_APP.equals(action)){
                    adapter.xmppTopraiseApp();
                }else if(action.equals(Events.ACTION_REQUEST_ROBOT_CHAT)){
                    adapter.xmppRobotChat();
                }else if(action.equals("talrera_molove_cn_notify_ui_upload_avatar_success")){
                    String largeAvatar = intent.getStringExtra("largeAvatar");
                    String smallAvatar = intent.getStringExtra("smallAvatar");
                    String picIndex = intent.getStringExtra("picIndex");
                    adapter.xmppUploadAvatar(largeAvatar,smallAvatar,picIndex);
                }else if (action.equals(Events.ACTION_REQUEST_TO_CLOSEACCOUNT)) {
                    adapter.xmppCloseAccount();
                }else if (action.equals(Events.NOTIFY_UI_SHAKE_ENTER_CHAT)) {
                    adapter.xmppShakeGetChatbar();
                }else if (action.equals(Events.NOTIFY_UI_EXIT_CHATBAR)) {
                    String chatId = intent.getStringExtra("barid");
                    adapter.xmppExitChatbar(chatId);
                }else if (action.equals(Events.ACTION_REQUEST_TO_GET_CHATBAR_LIST)) {
                    String label = intent.getStringExtra("tag_id");
                    String start = intent.getStringExtra("start");
                    String count = intent.getStringExtra("count");
                    if(TextUtils.isEmpty(label)){
                        label = "0";
                    }
                    adapter.xmppGetChatbarList(label,start,count);
                }else if (action.equals(Events.ACTION_REQUEST_TO_GET_CHATBAR_MSG_LIST)) {
                    String chatId = intent.getStringExtra("bar_id");
                    String start = intent.getStringExtra("start");
                    int count = intent.getIntExtra("count",10);
                    adapter.xmppGetChatbarMsgList(chatId,start,count+"");
                }else if (action.equals(Events.ACTION_REQUEST_TO_SEND_CHATBAR_MSG)) {
                    Message msg = (Message) intent.getSerializableExtra("msg");
                    sendChatMessage(msg);
                }else if (action.equals(Events.ACTION_REQUEST_TO_CLICK_ENTER_CHATBAR)) {
                    String chatId = intent.getStringExtra("barid");
                    adapter.xmppClickEnterChatbar(chatId);
                }else if (action.equals(Events.ACTION_REQUEST_TO_GET_CHATBAR_ENTER_USER_LIST)) {
                    String barId = intent.getStringExtra("bar_id");
                    String start = intent.getStringExtra("start");
                    adapter.xmppGetChatbarEnterUsers(barId,start);
                }else if (action.equals(Events.ACTION_REQUEST_TO_GET_SHARE_MSG)) {
                    String roomId = intent.getStringExtra("bar_id");
                    adapter.xmppGetShareMsgConfig(roomId);
                }else if (action.equals(Events.ACTION_REQUEST_TO_GET_CHATBAR_AD_INFO)) {
                    adapter.xmppGetChatbarAd();
                }else if (action.equals(Events.ACTION_REQUEST_TO_REPORT_CHATBAR)) {
                    String baridSter = intent.getStringExtra("bar_id");
                    String address = intent.getStringExtra("reason");
                    String type = intent.getStringExtra("type");
                    adapter.xmppReportChatbar(baridSter,address,type);
                }else if (action.equals(Events.ACTION_REQUEST_TO_USE_INTERACT_SKILL)) {
                    String user = intent.getStringExtra("user");
                    String skillId = intent.getStringExtra("skillid");
                    String barid = intent.getStringExtra("barid");
                    adapter.xmppUseInteractSkill(user,skillId,barid);
                }else if (action.equals(Events.ACTION_REQUEST_TO_KICKOUT)) {
                    String username = intent.getStringExtra("username");
                    String barid = intent.getStringExtra("barid");
                    adapter.xmppKickout(username,barid);
                }else if(action.equals(Events.ACTION_REQUEST_ORGANIZATION_FREE_HONGBAO_TIME)){
                    adapter.xmppFreeHongbaoTime();
                }else if(action.equals(Events.ACTION_REQUEST_MY_VCARD_INFO)){
                    resetState();
                }

            }
        }
    };
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            TalreraService.this.onRefreshBroadcast();
        }
    };

    private class DatingMatchesBroadcastReceiver extends BroadcastReceiver {
        public IntentFilter createIntentFilter() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("talrera_molove_cn_action_request_dating_profile");
            filter.addAction("talrera_molove_cn_action_request_save_dating_profile");
            return filter;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("talrera_molove_cn_action_request_dating_profile")) {
                    TalreraService.this.requestDatingProfile(intent);
                } else if (action.equals("talrera_molove_cn_action_request_save_dating_profile")) {
                    TalreraService.this.saveDatingProfile(intent);
                }
            }
        }
    }

    class BackgroundTask extends AsyncTask<Void, Void, Void> {
        TalreraService service;

        protected Void doInBackground(Void... params) {
            throw new AbstractMethodError();
        }
    }

    private class ClickPointThread extends Thread {

        @Override
        public void run() {
            super.run();
            clickPointRunning = true;
            while (true) {
                try {
                    sleep(600000);//10分钟点一次
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                HttpDataHelper.clickPointRequest(App.myAccount.getUsername(), App.curVersion.replace("V", ""), App.downLoadUrl);
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private boolean clickPointRunning = false;

    Handler uiHandler = new Handler();
    private DatingMatchesBroadcastReceiver datingMatchesReceiver = new DatingMatchesBroadcastReceiver();
    private Vector<LeftMenuCallBack> leftMenuCallBacks = new Vector<LeftMenuCallBack>();
    private BroadcastReceiver leftMenuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Events.NOTIFY_UI_RECEIVE_SYSTEM_MESSAGE)) {
                Enumeration<LeftMenuCallBack> callBacks = leftMenuCallBacks.elements();
                while (callBacks.hasMoreElements()) {
                    callBacks.nextElement().NOTIFY_UI_RECEIVE_SYSTEM_MESSAGE();
                }
            } else if (action.equals(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE)) {
                Enumeration<LeftMenuCallBack> callBacks = leftMenuCallBacks.elements();
                while (callBacks.hasMoreElements()) {
                    callBacks.nextElement().NOTIFY_UI_RECEIVE_LEAVE_MESSAGE();
                }
            } else if (action.equals(Events.NOTIFY_UI_RECEIVE_FAVOTITE_MESSAGE)
                    || action.equals(Events.NOTIFY_UI_GET_DELETE_FAVORITE_RESULT)
                    || action.equals(Events.NOTIFY_UI_THE_DELETE_TO_ME_FAVORITE_SUCCESS)) {
                Enumeration<LeftMenuCallBack> callBacks = leftMenuCallBacks.elements();
                while (callBacks.hasMoreElements()) {
                    callBacks.nextElement().NOTIFY_UI_RECEIVE_NEW_MESSAGE();
                }
            } else if (action.equals(Events.NOTIFY_UI_RECEIVE_SECRETARY_NEW_MESSAGE)) {
                Enumeration<LeftMenuCallBack> callBacks = leftMenuCallBacks.elements();
                while (callBacks.hasMoreElements()) {
                    callBacks.nextElement().NOTIFY_UI_RECEIVE_SECRETARY_NEW_MESSAGE();
                }
            } else if (action.equals(Events.NOTIFY_UI_RECEIVE_NEW_MESSAGE)
                    || action.equals(Events.ACTION_NOTIFY_GIFT_RECEIVE_REQUEST)) {
                Enumeration<LeftMenuCallBack> callBacks = leftMenuCallBacks.elements();
                while (callBacks.hasMoreElements()) {
                    callBacks.nextElement().NOTIFY_UI_RECEIVE_NEW_MESSAGE();
                }
            } else if (action.equals(Events.NOTIFY_UI_NEW_INVITING_REQUEST_ARRIVED)) {
                Enumeration<LeftMenuCallBack> callBacks = leftMenuCallBacks.elements();
                while (callBacks.hasMoreElements()) {
                    callBacks.nextElement().NOTIFY_UI_NEW_INVITING_REQUEST_ARRIVED();
                }
            } else if (action.equals(Events.NOTIFY_UI_NEW_INVITING_REQUEST_REMOVED)) {
                Enumeration<LeftMenuCallBack> callBacks = leftMenuCallBacks.elements();
                while (callBacks.hasMoreElements()) {
                    callBacks.nextElement().NOTIFY_UI_NEW_INVITING_REQUEST_REMOVED();
                }
            } else if (action.equals(Events.NOTIFY_UI_GET_MY_INFOMATION)) {
                Enumeration<LeftMenuCallBack> callBacks = leftMenuCallBacks.elements();
                while (callBacks.hasMoreElements()) {
                    callBacks.nextElement().NOTIFY_UI_GET_MY_INFOMATION();
                }
            } else if (action.equals(Events.ACTION_REQUEST_UPLOAD_MY_INFOMATION)) {
                Enumeration<LeftMenuCallBack> callBacks = leftMenuCallBacks.elements();
                while (callBacks.hasMoreElements()) {
                    callBacks.nextElement().ACTION_REQUEST_UPLOAD_MY_INFOMATION();
                }
            } else if (action.equals(Events.ACTION_TAKEOFF_GOLD)) {
                Enumeration<LeftMenuCallBack> callBacks = leftMenuCallBacks.elements();
                while (callBacks.hasMoreElements()) {
                    callBacks.nextElement().ACTION_TAKEOFF_GOLD();
                }
            } else if (action.equals(Events.ACTION_PAGE_OPENED)) {
            } else if (action.equals(Events.NOTIFY_UI_GET_TASKCOMPLETE_RESULT)) {
                Enumeration<LeftMenuCallBack> callBacks = leftMenuCallBacks.elements();
                while (callBacks.hasMoreElements()) {
                    callBacks.nextElement().NOTIFY_UI_GET_TASKCOMPLETE_RESULT();
                }
            } else if (action.equals(Events.NOTIFY_UI_RECEIVE_HYDRANGEA_BALL)) {
                Enumeration<LeftMenuCallBack> callBacks = leftMenuCallBacks.elements();
                while (callBacks.hasMoreElements()) {
                    callBacks.nextElement().NOTIFY_UI_RECEIVE_HYDRANGEA_BALL();
                }
                ALXmppEvent event = new ALXmppEvent(ALXmppEventType.SHOW_NEW_BALL_MESSAGE);
                EventBus.getDefault().post(event);
            } else if (action.equals(Events.NOTIFY_UI_RECEIVE_HYDRANGEA_BALL_MSG)) {
                Enumeration<LeftMenuCallBack> callBacks = leftMenuCallBacks.elements();
                while (callBacks.hasMoreElements()) {
                    callBacks.nextElement().NOTIFY_UI_RECEIVE_HYDRANGEA_BALL_MSG();
                }
            } else if (action.equals(Events.NOTIFY_UI_HYDRANGEA_BALL_IS_PICK_UP_MSG)) {
                Enumeration<LeftMenuCallBack> callBacks = leftMenuCallBacks.elements();
                while (callBacks.hasMoreElements()) {
                    callBacks.nextElement().NOTIFY_UI_HYDRANGEA_BALL_IS_PICK_UP_MSG();
                }
            } else if (action.equals(Events.NOTIFY_UI_THE_APPRENTICE_BEG_COUNT_RECEIVED)) {
                Enumeration<LeftMenuCallBack> callBacks = leftMenuCallBacks.elements();
                while (callBacks.hasMoreElements()) {
                    callBacks.nextElement().NOTIFY_UI_THE_APPRENTICE_BEG_COUNT_RECEIVED();
                }
            } else if (action.equals(Events.NOTIFY_UI_ORGANIZATION_INFOR)) {
                Enumeration<LeftMenuCallBack> callBacks = leftMenuCallBacks.elements();
                while (callBacks.hasMoreElements()) {
                    callBacks.nextElement().NOTIFY_UI_ORGANIZATION_INFOR();
                }
            }
        }
    };
    private BroadcastReceiver plazaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(Events.ACTION_PLAZA_TWEETLIST_REQ)) {
                    int lastId = intent.getIntExtra("lastid", -1);
                    int count = intent.getIntExtra("count", 80);
                    int reqType = intent.getIntExtra("reqtype", 0);
                    String group = intent.getStringExtra("group");
                    adapter.tweetlist(lastId, count, reqType, group, null);
                } else if (action.equals(Events.ACTION_PLAZA_PUBLISH_REQ)) {
                    boolean isTop = intent.getBooleanExtra("istop", false);
                    String color = intent.getStringExtra("color");
                    ArrayList<String> jids = intent.getStringArrayListExtra("jids");
                    String body = intent.getStringExtra("body");
                    intent.getStringExtra("type");
                    MagicReq magicReq = (MagicReq) intent.getSerializableExtra("mMagicReq");
                    String group = intent.getStringExtra("group");
                    TrueWordAsk trueWordAsk = (TrueWordAsk) intent.getSerializableExtra("mTrueWordAsk");
                    TruwWordAnswer trueWordAnswer = (TruwWordAnswer) intent.getSerializableExtra("mTruwWordAnswer");
                    TweetGame tweetGame = (TweetGame) intent.getSerializableExtra("mTweetGame");
                    String voice = intent.getStringExtra("voice");
                    String len = intent.getStringExtra("len");
                    String org = intent.getStringExtra("org");
                    boolean isOrgNormalVoice = intent.getBooleanExtra("isOrgNormalVoice", true);
                    adapter.publish(isTop, color, jids, body, magicReq, group, trueWordAsk, trueWordAnswer,
                            tweetGame, voice, len, org, isOrgNormalVoice);
                }
            }
        }
    };
    private List<SDCardListener> sdCardListeners = new ArrayList<SDCardListener>();

    private ArrayList<Message> pendingDialogMessages = new ArrayList<Message>();
}
