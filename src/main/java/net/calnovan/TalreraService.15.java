package net.calnovan;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.AndroidUtils;
import com.elvavan.cnmeach.common.util.QiniuUtil;
import com.elvavan.cnmeach.common.util.SPUtils;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.datingmatches.business.DatingMatches;
import com.elvavan.cnmeach.common.util.datingmatches.pojo.DatingProfile;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.module.account.GetAccountActivity;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.chat.EvaluateActivity;
import com.elvavan.cnmeach.module.chat.NoticeMsgActivity;
import com.elvavan.cnmeach.module.chat.SecretaryActivity;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.marry.HallMsgActivity;
import com.elvavan.cnmeach.module.miyou.chatmain.MiYouChatMainActivity;
import com.elvavan.cnmeach.module.notice.OfflineMsgActivity;
import com.elvavan.cnmeach.module.notice.VisitNoticeActivity;
import com.elvavan.cnmeach.module.organization.OrgMessageActivity;
import com.elvavan.cnmeach.module.organization.OrganizationActivity;
import com.elvavan.cnmeach.module.organization.OrganizationReqlistActivity;
import com.elvavan.cnmeach.module.piazza.PlazaAtActivity;
import com.elvavan.cnmeach.module.task.NewTaskHomeActivity;
import com.elvavan.cnmeach.module.throwball.ThrowBallMapActivity;
import com.elvavan.cnmeach.module.xazu.TheApprenticeBegActivity;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.Locale;
import net.dalrira.Account;
import net.dalrira.ConsumptionRecords;
import net.dalrira.DateRecords;
import net.dalrira.DialogParam;
import net.dalrira.Gifts;
import net.dalrira.Job;
import net.dalrira.Message;
import net.dalrira.MiYouMessage;
import net.dalrira.MiYouMsgListBean;

/**
 * 负责输出事件到UI跟逻辑层的服务
 *
 */
public class TalreraService extends Service implements XmppEventsListener {

    /**
     * When set, an accepted invitation clears chatRoomEnterRequested instead of setting it.
     */
    private static boolean autoAccept;

    public static XmppAdapter adapter;

    /**
     * Starts at -1. Only the value 5 is checked in this file, where it makes onInvitationAccepted
     * close the open dialog.
     */
    public static int dialogState = -1;

    public static TalreraService instance;

    private static boolean chatRoomEnterRequested = false;

    public static DateRecords tmpNoticeUser = null;
    public static DateRecords tmpGiftTimerNoticeUser = null;

    private final String appKey;

    private String currentUserJid;
    private String currentScene;
    private String currentDesk;
    private String currentGiftId;
    private int connectErrorCode;
    private String connectErrorMessage;
    private ArrayList<Message> messageList;
    private boolean invitationPending;
    private ArrayList<DateRecords> dateRecords;
    private String lastResponse;
    private boolean serviceStopped;
    private BroadcastReceiver broadcastReceiver;

    /**
     * Called by EventBus on the main thread for each incoming MiYou message. It writes the
     * conversation-list row first, then saves the message itself unless that chat is open, and
     * always posts ReceiveNewMiYouMessageEvent last, so subscribers find both rows already stored.
     */
    public void onEventMainThread(MiYouMessage bean) {
        if (bean != null) {

            MiYouMsgListBean msgListBean = new MiYouMsgListBean();
            String jid = StringUtils.hanldGetFrom(bean.getFrom());
            String type = bean.getType();
            String keep = bean.getKeep();
            String nick = bean.getFromNick();
            String avatar = bean.getFromAvatar();
            String body = bean.getBody();
            String sex = bean.getSex();
            msgListBean.setAvatar(avatar);
            msgListBean.setJid(jid);
            msgListBean.setNick(nick);
            msgListBean.setSex(sex);
            long time = bean.getTime();
            msgListBean.setTime(time);
            // The unread count is read before this method saves the message, so it does not
            // include this message.
            int unreadMsgCount = App.dbUtil.getMiYouChatHistoryUnreadMessageCountByJid(jid);
            msgListBean.setUnreadMsgCount(unreadMsgCount);
            // Expiry is kept per sender under "miyou_over_time" + jid, and 0 means it has not been
            // set yet.
            long overTime = (long) SPUtils.get(App.ctx, "miyou_over_time" + jid, 0L);
            // The expiry is written only when no list row exists for this sender and none is
            // stored yet. Later messages never push it back. For example, a first message at time
            // 1000000000000 gives overTime 1000086400000, which is 86400000 ms (24 h) later.
            if (App.dbUtil.loadMiYouChatHistoryItem(jid) == null) {
                if (overTime == 0L) {
                    // 首条消息起一天后过期
                    overTime = time + 86400000L;
                    SPUtils.put(App.ctx, "miyou_over_time" + jid, overTime);
                }
            }
            msgListBean.setOverTime(overTime);
            // A type not listed here leaves lastMsg unset on the row.
            switch (type) {
                case "keep":
                    // Only "true" or "1" count as kept. Any other value, null included, is stored
                    // as "false".
                    if (TextUtils.equals(keep, "true") || TextUtils.equals(keep, "1")) {
                        msgListBean.setKeep_me("true");
                        bean.setKeep_me("true");
                    } else {
                        msgListBean.setKeep_me("false");
                        bean.setKeep_me("false");
                    }
                    msgListBean.setLastMsg(body);
                    break;
                case "text":
                    msgListBean.setLastMsg(body);
                    break;
                case "pic":
                    msgListBean.setLastMsg("[图片]");
                    break;
                case "voice":
                    msgListBean.setLastMsg("[语音]");
                    break;
                case "card":
                    msgListBean.setLastMsg(body);
                    break;
            }
            App.dbUtil.insertMiYouChatHistoryItem(msgListBean);

            // When the chat screen exists, the message is saved here only if that screen shows a
            // different sender. If the screen exists but its bean is null, nothing is saved here.
            if (MiYouChatMainActivity.instance != null) {
                if (MiYouChatMainActivity.instance.bean != null) {
                    if (!StringUtils.hanldGetFrom(bean.getFrom()).equals(StringUtils.hanldGetFrom(MiYouChatMainActivity.instance.bean.getJid()))) {
                        bean.setJid(StringUtils.hanldGetFrom(bean.getFrom()));
                        bean.setIsReadState(1);
                        App.dbUtil.saveMiYouChatHistoryMsg(bean);
                    }
                }
            } else {
                bean.setJid(StringUtils.hanldGetFrom(bean.getFrom()));
                bean.setIsReadState(1);
                App.dbUtil.saveMiYouChatHistoryMsg(bean);
            }
            EventType.ReceiveNewMiYouMessageEvent event = new EventType.ReceiveNewMiYouMessageEvent();
            event.message = bean;
            EventBus.getDefault().post(event);
        }
    }

    class BackgroundTask extends AsyncTask<Void, Void, Void> {

        TalreraService service;

        protected Void doInBackground(final Void... ids) {
            throw new AbstractMethodError();
        }

    }

    /**
     * 保存个人交友信息
     */
    private void saveDatingProfile(Intent arg1) {
        if (arg1 == null) {
            return;
        }
        DatingProfile profile = (DatingProfile) arg1.getSerializableExtra("profile");
        DatingMatches.getInstance().setMyDatingProfile(profile);
        adapter.handleRequestSaveDatingProfile(profile);
    }

    /**
     * Feedback is sent first. The log upload runs on a separate thread so the caller is not
     * blocked by it.
     */
    private void sendFeedBack(String feedback, String msg) {
        adapter.xmppSendFeedBack(feedback, msg);
        new Thread() {
            @Override
            public void run() {
                uploadLogArchive();
            }
        }.start();
    }

    private void cancelFavorite(String id) {
        adapter.xmppFavoriteOperation(false, id);
    }

    /**
     * Any code other than 402, 403 or 404 yields an empty string.
     */
    private String messageForCode(int code) {
        String msg = "";
        switch (code) {
            case 402:
                msg = this.getString(2131626151);
                break;
            case 403:
                msg = this.getString(2131626153);
                break;
            case 404:
                msg = this.getString(2131625318);
                break;
        }
        return msg;
    }

    private void sendRefuseInviteResult(boolean result) {
        Intent intent = new Intent(Events.NOTIFY_UI_THE_REFUSE_INVITE_RESULT);
        intent.putExtra("result", result);
        sendBroadcast(intent);
    }

    private void checkVerification(String tel, String code) {
        adapter.httpCheckVerification(tel, code);
    }

    /**
     * 更新推送信息的语种
     */
    private void updateLanguage() {
        // Sent as language-country, for example "zh-CN". With no country set, the string ends in
        // "-".
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        adapter.setLanguage(language + "-" + country);
    }

    private void praiseUser(String user, String praise, String amount) {
        adapter.xmppPraiseUser(user, praise, amount);
    }

    private void pickUpHydrangeaBall(String hydrangeaID) {
        adapter.xmppRequestPickUpHydrangeaBall(hydrangeaID);
    }

    private void onUnbindCustomAccount(boolean result) {
        Intent intent = new Intent(Events.NOTIFY_UI_GET_UNBIND_CUSTOM_ACCOUNT_RESULT);
        intent.putExtra("result", result);
        sendBroadcast(intent);
        // On success the logoff flag is written to the field, the database and the preferences.
        // The account is then reset so that only the username is kept.
        if (result) {// 如果解绑成功，断开连接，重新登录
            adapter.xmppDisconnect();
            App.isUserLogoff = true;
            App.dbUtil.saveSystemSetting(App.isUserLogoff);
            App.settings.edit().putBoolean("isUserLogoff", App.isUserLogoff).commit();
            String username = App.myAccount.getUsername();
            App.myAccount = new Account();
            App.myAccount.setUsername(username);
            App.dbUtil.saveMyAccount(App.myAccount);

            Intent i = new Intent(this, GetAccountActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }

    private void requestMarryGifts(String toJid, String shape) {
        // A null recipient sends nothing.
        if (toJid == null)
            return;
        adapter.xmppGetMarryGifts(toJid, shape);
    }

    /**
     * 更改在线状态
     */
    private void changeUserState(String oldState) {
        adapter.xmppChangeUserState(oldState);
    }

    /**
     * Returns null for unlisted IDs and for -2073947320. The two gift-timer IDs also return null
     * when the user is not in the task list, so callers must handle a null intent.
     */
    private Intent buildNotificationIntent(int notifyID, DialogParam param) {
        Intent intent = null;
        switch (notifyID) {
            case -2073947343:
                // The first match wins, in this order: gifts 14, praise 13, plaza-at 25, intimate
                // 27, answer 28, otherwise 10. A null message leaves msg_type unset.
                Message msg = param.getMessage();
                intent = new Intent(this, OfflineMsgActivity.class);
                if (msg != null) {
                    if (msg.getGifts() != null)
                        intent.putExtra("msg_type", 14);
                    else if (msg.getPraise() != null)
                        intent.putExtra("msg_type", 13);
                    else if (msg.isPlazaat()) {
                        intent.putExtra("msg_type", 25);
                    } else if (msg.getIntimateid() != null) {
                        intent.putExtra("msg_type", 27);
                    } else if (msg.getAnswer() != null) {
                        intent.putExtra("msg_type", 28);
                    } else
                        intent.putExtra("msg_type", 10);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case -2073947354:
                Message messages = param.getMessage();
                intent = new Intent(this, OfflineMsgActivity.class);
                if (messages != null) {
                    if (messages.getGifts() != null)
                        intent.putExtra("msg_type", 14);
                    else if (messages.getPraise() != null)
                        intent.putExtra("msg_type", 13);
                    else if (messages.isPlazaat()) {
                        intent.putExtra("msg_type", 25);
                    } else if (messages.getIntimateid() != null) {
                        intent.putExtra("msg_type", 27);
                    } else if (messages.getAnswer() != null) {
                        intent.putExtra("msg_type", 28);
                    } else
                        intent.putExtra("msg_type", 10);
                }
                // tmpNoticeUser is overwritten even with null. The offline screen is replaced by
                // ChatMain only when the user is in the task list. Either intent gets CLEAR_TOP
                // below.
                DateRecords records = param.getDateRecord();
                tmpNoticeUser = records;
                if (tmpNoticeUser != null && App.getDatingRecordFromTaskList(tmpNoticeUser.getJid()) != null) {
                    intent = new Intent(this, ChatMain.class);
                    intent.putExtra("info", param.getDateRecord());
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case -2073947338:
                // These two cases set no flags and keep the intent null unless the user is in the
                // task list.
                records = param.getDateRecord();
                tmpGiftTimerNoticeUser = records;
                if (tmpGiftTimerNoticeUser != null && App.getDatingRecordFromTaskList(tmpGiftTimerNoticeUser.getJid()) != null) {
                    intent = new Intent(this, ChatMain.class);
                    intent.putExtra("info", param.getDateRecord());
                }
                break;
            case -2073947337:
                records = param.getDateRecord();
                tmpGiftTimerNoticeUser = records;
                if (tmpGiftTimerNoticeUser != null && App.getDatingRecordFromTaskList(tmpGiftTimerNoticeUser.getJid()) != null) {
                    intent = new Intent(this, ChatMain.class);
                    intent.putExtra("info", param.getDateRecord());
                }
                break;

            case -2073947320:
                if (App.isLogEnable()) {
                    ALlog.d("任务完成提示");
                }
                break;
            case -2073947321:
                intent = new Intent(this, NoticeMsgActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case -2073947341:
                intent = AndroidUtils.installApk(this, param.getApkPath());
                break;
            case -2073947340:
                intent = new Intent(this, ThrowBallMapActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case -2073947322:
                intent = new Intent(this, SecretaryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case -2073947325:
                intent = new Intent(this, EvaluateActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case -2073947323:
                intent = new Intent(this, OrgMessageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case -2073947312:
                String action = param.getMessage().getPush_type_url();
                // An unknown push type falls back to MainActivity.
                if ("org_homepage".equals(action)) {
                    intent = new Intent(this, OrganizationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("isFromFaxian", false);
                } else if ("org_recruit".equals(action)) {
                    intent = new Intent(this, OrganizationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("isFromFaxian", true);
                } else if ("task_list".equals(action)) {
                    intent = new Intent(this, NewTaskHomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                break;
            case -2073947357:
                intent = new Intent(this, OfflineMsgActivity.class);
                intent.putExtra("isNotice", true);
                intent.putExtra("msg_type", 6);
                break;
            case -2073947319:
                intent = new Intent(this, HallMsgActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case -2073947328:
                intent = new Intent(this, TheApprenticeBegActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case -2073947335:
                intent = new Intent(this, OrganizationReqlistActivity.class);
                break;
            case -2073947355:
            case -2073947353:
                intent = new Intent(this, ChatMain.class);
                intent.putExtra("info", param.getDateRecord());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                tmpNoticeUser = param.getDateRecord();
                break;
            case -2073947326:
                intent = new Intent(this, PlazaAtActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case -2073947324:
                intent = new Intent(this, VisitNoticeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            default:
                break;
        }
        return intent;
    }

    /**
     * Marks the message as displayed before it is dispatched. Unlisted types are not sent, but
     * they still get the recipient bookkeeping below.
     */
    private void sendMessage(final Message message) {
        if (message == null)
            return;
        ALlog.i("----发送消息 type" + message.getType());
        message.setDisplayed(true);
        switch (message.getType()) {
            // 带文件的消息先上传再发送
            case 1:
            case 3:
            case 36:
            case 37:
            case 38:
                QiniuUtil qiniuUtil = new QiniuUtil();
                String type = qiniuUtil.getTypeByMessage(message);
                qiniuUtil.upload(type, message.getFilePath(), "", new QiniuUtil.OnUploadCallback() {
                    @Override
                    public void complete(String url) {
                        handleMessageUploadResult(message, url);
                    }

                    @Override
                    public void onUploadFail() {

                    }
                });
                break;
            case 0:
            case 2:
            case 4:
            case 5:
            case 24:
            case 26:
            case 35:
            case 47:
            case 59:
            case 60:
                adapter.xmppSendMessage(message);
                break;
            case 9:
                adapter.xmppSendMessageWaiter(message);
                break;
            default:
                break;
        }
        // This runs right after dispatch, before any upload has finished. It is skipped for an
        // empty recipient and for "waiter.mk".
        if (message.getTo() != null && message.getTo().length() > 0 && !message.getTo().equals("waiter.mk")) {
            String jid = message.getTo();
            int r = jid.indexOf('/');
            if (r != -1) {
                jid = jid.substring(0, jid.indexOf("/"));
            }
            // The body is rewritten after the send call, so the formatted text is applied to the
            // local message object.
            if (message.getType() == 35) {
                message.setBody(getString(2131626496, message.getBody()));
            }

            //更新交友列表记录跟状态
            DateRecords dataRecord = App.getDatingRecordFromTaskList(message.getTo());
            if (dataRecord != null) {
                if (message != null) {
                    dataRecord.setLastMsgTime(message.getTime().getTime());
                    App.reorderDatingTaskByLastMsg(dataRecord, message);
                }
            }
        }
    }

    /**
     * 接受邀请
     */
    private void acceptInvitation(DateRecords user) {
        // This acts at most once per pending invitation. The flag is cleared even when the user is
        // no longer in dateRecords. The room is entered with codes 0, 0 before the user is removed
        // from the list.
        if (invitationPending) {
            invitationPending = false;
            if (dateRecords.contains(user)) {
                Intent intent = new Intent(Events.NOTIFY_UI_USER_ACCEPT_MY_INVITATION);
                intent.putExtra("user", user);
                sendBroadcast(intent);
                chatRoomEnterRequested = true;
                onEnterChatroomResult(0, 0, user);
                try {
                    dateRecords.remove(user);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 按日期分组后发送我的消费记录
     */
    private void sendConsumptionRecords(ArrayList<ConsumptionRecords> list) {

        // Groups records by local calendar day, comparing only neighbouring entries. This assumes
        // the list is sorted by time. For example, days [1,1,2,1] give [[1,1],[2],[1]]. An empty
        // list gives no groups and recodeSize 0.
        ArrayList<ArrayList<ConsumptionRecords>> recodeList = new ArrayList<ArrayList<ConsumptionRecords>>();
        if (list.size() > 0) {
            ArrayList<ConsumptionRecords> cons = new ArrayList<ConsumptionRecords>();
            cons.add(list.get(0));
            for (int i = 0; i < list.size() - 1; i++) {
                if (list.get(i).getTime().getYear() == list.get(i + 1).getTime().getYear()
                        && list.get(i).getTime().getMonth() == list.get(i + 1).getTime().getMonth()
                        && list.get(i).getTime().getDate() == list.get(i + 1).getTime().getDate()) {
                    cons.add(list.get(i + 1));
                } else {
                    recodeList.add(cons);
                    cons = new ArrayList<ConsumptionRecords>();
                    cons.add(list.get(i + 1));
                }

            }
            // cons always holds at least one record at this point.
            if (cons.size() > 0) {
                recodeList.add(cons);
            }
        }

        Intent intent = new Intent(Events.NOTIFY_UI_GET_MY_CONSUMPTION_RECORDS);
        intent.putExtra("list", recodeList);
        // recodeSize is the total number of records, not the number of day groups.
        intent.putExtra("recodeSize", list != null ? list.size() : 0);
        sendBroadcast(intent);
    }

    /**
     * 根据本地礼物数据库更新远程礼物信息
     */
    private void refreshGifts(final ArrayList<Gifts> giftList) {
        // Runs on its own thread because it does one database lookup per gift. The passed gifts
        // are changed in place. Null entries and gifts with no local row keep the server values.
        // The event is posted from this background thread.
        new Thread() {
            @Override
            public void run() {
                for (Gifts gift : giftList) {
                    if (gift != null) {
                        Gifts localGift = App.dbUtil.loadCurGiftById(gift.getId());
                        if (localGift != null) {
                            gift.setLimit(localGift.isLimit());
                            gift.setHot(localGift.isHot());
                            gift.setMingren(localGift.isMingren());
                        }
                    }
                }

                EventType.GetRecieveGiftsSuccessEvent event = new EventType.GetRecieveGiftsSuccessEvent();
                event.list = giftList;
                EventBus.getDefault().post(event);
            }
        }.start();
    }

    private void onInvitationAccepted(DateRecords user) {
        try {
            dateRecords.remove(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // autoAccept inverts the flag: an automatic accept leaves the room-enter request cleared.
        if (autoAccept) {
            chatRoomEnterRequested = false;
        } else {
            chatRoomEnterRequested = true;
        }
        Intent intent = new Intent(Events.NOTIFY_UI_USER_ACCEPT_MY_INVITATION);
        intent.putExtra("user", user);
        sendBroadcast(intent);
        if (dialogState == 5) {
            sendBroadcast(new Intent(Events.ACTION_REQUEST_FINISH_DIALOG));
        }
    }

    private void handleLoginFailed(String errorMsg) {
        // Reconnect is cancelled and session fields are reset before logging off, so nothing
        // retries with the old scene, desk or gift.
        cancelPendingReconnect();
        currentScene = "";
        currentGiftId = "";
        currentDesk = "";
        connectErrorCode = -1;
        connectErrorMessage = "";

        logoffUser();
        ChatMain chatMain = ChatMain.instance;
        if (chatMain != null) {
            chatMain.finish();
        }
        // GetAccountActivity is opened only outside the login screen, and only when the top
        // tracked activity is not already GetAccountActivity. An empty activity stack also opens
        // it.
        if (!App.isInLoginActivity) {
            if (App.myActivities.size() > 0) {
                int size = App.myActivities.size();
                if (size > 0) {
                    if (!App.myActivities.get(size - 1).name.equals("GetAccountActivity")) {
                        Intent i = new Intent(this, GetAccountActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service
                        // context.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                }

            } else {
                Intent i = new Intent(this, GetAccountActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        }
        // The failure broadcast is always sent, after the screen change.
        Intent intent = new Intent(Events.NOTIFY_UI_LOGIN_FAILED);
        intent.putExtra("msg", errorMsg);
        sendBroadcast(intent);
    }

    private void sendOfflineMessage(Message message) {
        if (message == null) {
            return;
        }
        message.setDisplayed(true);
        // The message is kept in messageList before it is handed to the adapter.
        messageList.add(message);
        adapter.xmppSendOfflineMessage(message);
    }

    /**
     * 删除指定约会
     */
    private void deleteAppointments(ArrayList<String> idList, boolean opType) {
        adapter.xmppDeletMyAppointments(idList, opType);
    }

    /**
     * 服务器返回邮箱验证结果
     */
    private void sendEmailValidationResult(int result) {
        Intent intent = new Intent(Events.NOTIFY_UI_GET_CHECK_EMAIL_VALIDATION_RESULT);
        intent.putExtra("result", result);
        sendBroadcast(intent);
    }

    /**
     * 发送验证结果
     */
    private void sendVerificationResult(int result, String url) {
        Intent intent = new Intent(Events.NOTIFY_UI_CHECK_VERIFICATION_RESULT);
        intent.putExtra("code", result);
        // The url is passed under the extra name "desc".
        intent.putExtra("desc", url);
        sendBroadcast(intent);
    }

    /**
     * 请求收到礼物的详细数据
     */
    private void requestGiftDetail(String gname, String group) {
        adapter.xmppRequestReceiveGiftDetailInfo(gname, group);
    }

    /**
     * 请求道具生效
     */
    private void requestEffectiveProp(String to, String user, String propID) {
        adapter.xmppRequestEffectiveProp(to, user, propID);
    }

    /**
     * 发送工作列表
     */
    private void sendJobList(ArrayList<Job> jobList) {
        Intent intent = new Intent(Events.NOTIFY_UI_GET_USER_JOB_LIST);
        intent.putExtra("list", jobList);
        sendBroadcast(intent);
    }

}
