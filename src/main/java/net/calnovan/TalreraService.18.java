package net.calnovan;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AndroidUtils;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.QiniuUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.util.roster.RosterListener;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.searchuser.entity.AdvanceSearchCondition;
import com.talrera.lib.upload.IUploadCallback;
import com.talrera.lib.upload.TalreraUploadManager;
import com.talrera.lib.upload.Type;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import net.dalrira.Ball;
import net.dalrira.DeviceInfo;
import net.dalrira.DialogParam;
import net.dalrira.Gifts;
import net.dalrira.HttpResultWrap;
import net.dalrira.HttpSendGiftResult;
import net.dalrira.Message;
import net.dalrira.RankData;
import net.dalrira.RechargeInfo;
import net.dalrira.SendGiftHttpRqWrap;
import net.dalrira.SnsData;

/**
 * Background service that sends requests through the shared static XmppAdapter and HTTP helpers
 * and reports results to the UI as broadcasts.
 */
public class TalreraService extends Service implements XmppEventsListener {

    /* 全局变量 */

    // 全局总adapter
    public static XmppAdapter adapter = null;
    private NotificationManager notificationManager;
    private HttpsUtils httpsUtils;
    /**
     * Static, so the value is shared across the process. It is reset to -1 each time a dialog is
     * handled.
     */
    public static int dialogState = -1;
    /**
     * Dialogs waiting to be shown. handleDialog shows the head of the queue and then removes it.
     */
    private ArrayList<DialogParam> dialogQueue;
    private String registerPassword;
    private String registerSecret;
    private int connectErrorCode;
    private String connectErrorMessage;
	private boolean hasNickname;

    Handler handler;

    class BackgroundTask extends AsyncTask<Void, Void, Void> {
        TalreraService service;

        protected Object doInBackground(Object[] params) {
            throw new AbstractMethodError();
        }
    }

    /**
     * Does nothing unless show is true and apkPath is neither null nor "".
     */
    private void installApkIfNeeded(boolean show, String apkPath) {
        if(!show || TextUtils.isEmpty(apkPath))return;
        Intent intent =AndroidUtils.installApk(this, apkPath);
        startActivity(intent);
    }




    /**
     * A type of -1 sends no login request.
     */
    private void requestThirdPartLogin(int type, String uid, String nick, String icon){
        if(type == -1){
            return;
        }
		adapter.xmppRequestThridPartLogin(type, uid, nick, icon);
	}


    private void requestRoster(String ownerJid,final String pageSize,String cursor,final String order){
        HttpDataAsynHelper.requestRoster(App.myAccount.getUsername(), ownerJid, cursor, pageSize, order, new RosterListener() {

            @Override
            public void onGetRosterList(ArrayList<User> heartbeatroster, ArrayList<User> ranklist, String nextPage, String head_limit, String head_name, String cycle) {
                TextUtils.isEmpty(head_name);
            }
        });
    }



    /**
     * Once the upload completes, the score is sent for the returned key before the upload result
     * is reported. A failed upload reports an empty result with zero values.
     */
    private void uploadVoiceFile(final String uri, String key, final String filePath, final String score, final boolean isCheckAgainstAudio){

        Type type = new Type("AudioServlet", "aac", "imeach");
        TalreraUploadManager.createQiniuUpload(App.serverInfo.getUploadUrl(), type).upload(null, key, new IUploadCallback() {
            @Override
            public void onComplete(String s) {
                adapter.setVoiceFileScore(s, score, isCheckAgainstAudio);
                onUploadVoiceFileResult(s, filePath);
            }

            @Override
            public void onUploadFail(int i) {
                onGetVoiceFileScoreResult("", 0, 0, 0, 0, 0, false);
            }
        });
    }



    /**
     * 获取榜单
     */
    private synchronized void requestRankingList(int rankingType,
                                                 String rankingPeriod, String rankingKind) {
        adapter.xmppGetRankingList(rankingType, rankingPeriod, rankingKind);
    }

    /**
     * 发放免费礼物
     *
     * @param touser
     * @param giftId
     */
    private void sendFreeGift(String touser, String giftId) {

        Gifts gift = App.dbUtil.loadCurGiftById(giftId);

        HttpDataAsynHelper.Callback callback = new HttpDataAsynHelper.Callback() {

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onSuccess(Bundle data) {

            }

            @Override
            public void onSuccess(HttpResultWrap data) {
                Gifts gift2 = gift;
                Intent intent = new Intent();
                if (data.getResultCode() == 200) {
                    intent.setAction(Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS);
                    if (gift2 == null) {
                        gift2 = new Gifts();
                        gift2.setId(giftId);
                    }
                } else {
                    intent.setAction(Events.NOTIFY_UI_GIVE_GIFTS_FAIL);
                    intent.putExtra("code", data.getResultCode());
                }
                intent.putExtra("jid", touser);
                intent.putExtra("gift", gift2);
                sendBroadcast(intent);
            }
        };
        SendGiftHttpRqWrap rq = new SendGiftHttpRqWrap();
        rq.setFrom(App.myVcard.getJid());
        rq.setTo(touser);
        rq.setToken(App.myAccount.getToken());
        rq.setPropId(giftId);
        rq.setFree(true);

        HttpDataAsynHelper.requestSendGift(rq, callback);

    }
    private void sendHydrangeaBall(Ball ball) {
        adapter.xmppRequestSendHydrangeaBallMsg(ball);
    }
    /**
     * The callback URL from the server info is set on the recharge info before the request is
     * made, so the request carries it.
     */
    private void doRecharge2(RechargeInfo rechargeInfo) {
        rechargeInfo.setCallbackURL(App.serverInfo.getChargeCallbackUrl());
        httpsUtils.doRecharge(rechargeInfo,"https://www.yeepay.com/app-merchant-proxy/command.action");
    }
    /**
     * 获取榜单
     */
    private synchronized void requestRankList2(RankData r, final String period, final String kind,
                                               final String type) {
        HttpDataAsynHelper
                .requestRankList(r, period, kind, type, new HttpDataAsynHelper.Callback() {
                    @Override
                    public void onSuccess(Bundle data) {
                        RankData result = (RankData) data.getSerializable("result");
                        Intent broadCast = new Intent(
                                Events.NOTIFY_UI_ZONE_TOTAL_RANK_LIST);
                        broadCast.putExtra("list", result);
                        sendBroadcast(broadCast);
                    }

                    @Override
                    public void onError(Exception e) {

                    }

					@Override
					public void onSuccess(HttpResultWrap data) {
						
					}

                });

    }
    /**
     * 发送聊天消息
     *
     * @param msg
     */
    private void sendChatMessage(Message msg) {

        // Types 0, 24 and 26 go straight to the XMPP adapter. Types 39 and 40 carry a file that is
        // uploaded first, and the message is handled with the returned key only after the upload
        // completes. Other types are dropped. A failed upload sends nothing.
        switch (msg.getType()) {
            case 0:
            case 24:
            case 26:
                adapter.xmppSendChatbarMsg(msg);
                break;

            case 39:
            case 40:

                QiniuUtil qiniuUtil = new QiniuUtil();
                qiniuUtil.upload(qiniuUtil.getTypeByMessage(msg), msg.getFilePath(), "",
                        new QiniuUtil.OnUploadCallback() {

                            @Override
                            public void complete(String key) {
                                handleMessageUploadResult(msg, key);
                            }

                            @Override
                            public void onUploadFail() {
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * 取消某个Id的通知栏
     *
     * @param id
     */
    private void cancelNotification(int id) {
        notificationManager.cancel(id);
    }

    /**
     * Returns "" for any style not listed. Style 15 appends the unread count from the database,
     * e.g. "(3)" for three unread.
     */
    private String buildDialogText(int dialogStyle, DialogParam dp) {
        String text = "";
        switch (dialogStyle) {
            case 26:
                text = dp.getMessage().getBody();
                break;
            case 27:
                text = dp.getNewMessageBody();
                break;
            case 0:
                text = dp.getGift().getNick() + getString(2131627924) + dp.getGift().getName();
                break;
            case 1:
                text = dp.getDateRecord().getNick() + getString(2131626532);
                break;
            case 2:
                text = dp.getPraiseContent();
                break;
            case 3:
            case 4:
            case 5:
                text = getString(2131626925);
                break;
            case 6:
                text = dp.getDateRecord().getNick() + getString(2131627135);
                break;
            case 7:
                text = getString(2131626606) + dp.getDateRecord().getNick() + getString(2131626604) + dp.getScene();
                break;
            case 8:
                text = dp.getmSystemNotice();
                break;
            case 13:
                text = getString(2131624871);
                break;
            case 14:
                text = getString(2131627662);
                break;
            case 15:
                int unReadBall = App.dbUtil.getUnReadBall();
                text = getString(2131625373)+"("+unReadBall+")";
                break;
            case 16:
                text = getString(2131627664);
                break;
        }

        return text;
    }

    /**
     * A null fid means the download failed. On success the file id is recorded, and the stored
     * message is updated with the local path and marked displayed only when it has a file id.
     */
    private void onAudioDownloaded(String fid, String path, String viewId) {
        Intent i = new Intent();
        if (fid != null) {
            i.setAction(Events.NOTIFY_UI_DOWNLOAD_AUDIO_FILE_SUCCESS);
            i.putExtra("path", path);
            i.putExtra("viewId", viewId);
            i.putExtra("fileid", fid);
            App.dbUtil.saveDownloadFileid(fid);
            Message msg = App.dbUtil.loadMessageByFileId(fid);
            if (!StringUtil.isEmpty(msg.getFIleId())) {
                msg.setFilePath(path);
                msg.setDisplayed(true);
                App.dbUtil.saveDateRecordMessage(msg);
            }
        } else {
            i.setAction(Events.NOTIFY_UI_DOWNLOAD_AUDIO_FILE_FAIL);
        }

        sendBroadcast(i);
    }

    /**
     * For stype 4 a dialog is shown. Every other stype gets both a broadcast and a handler
     * message. A null id means gold: the message uses what 1 with obj set to the count. Otherwise
     * a gift from the local database is used: what 2 with obj set to the gift.
     */
    private void showSystemGiveGold(String count, String id, int stype) {
        Intent intent = new Intent(Events.NOTIFY_UI_GET_SYSTEM_GIVE_GOLD);
        intent.putExtra("type", stype);

        android.os.Message msgs = handler.obtainMessage();
        msgs.arg1 = stype;

        if(stype != 4){
            if (id == null) {
                intent.putExtra("isGold", true);
                intent.putExtra("count", count);
                msgs.what = 1;
                msgs.obj = count;
                handler.sendMessage(msgs);

            } else {
                Gifts gift = App.dbUtil.loadCurGiftById(id);
                if (gift != null) {
                    gift.setNick(getString(2131628128));
                }
                App.dbUtil.saveMyGift(gift);
                intent.putExtra("isGold", false);
                intent.putExtra("vipCard", gift);
                msgs.what = 2;
                msgs.obj = gift;
                handler.sendMessage(msgs);
            }

            sendBroadcast(intent);
        }
        else{
            // In the dialog path, a null id selects lottery style. Otherwise the gift is looked
            // up, or an id-only placeholder is made, and one unit of it is consumed before the
            // dialog is shown.
            DialogParam dp = new DialogParam();
            dp.setDialogStyle(3);
            boolean isLotteryStyle = false;
            Gifts gift = null;
            if (id == null) {
                isLotteryStyle = true;
            } else {
                gift = App.dbUtil.loadCurGiftById(id);
                if(gift == null){
                    gift = new Gifts();
                    gift.setId(id);
                }
                dp.setGift(gift);
                consumeGiftOne(gift.getId(), "1");
            }
            dp.setLotteryStyle(isLotteryStyle);
            dp.setCount(count);

            showDialog3(dp);
        }
    }

    private void requestChatRoomUsers(boolean chatRoom, String roomJid,
                                      String startCount) {
        adapter.xmppGetChatRoomUsers(chatRoom, roomJid, startCount);
    }

    /**
     * The password is kept for every register type, and the device info is sent along with the
     * registration.
     */
    private void registerAccount(int registerType, String email,
                                 String password, String token, String nickName,
                                 String mobile, String androidId, String macAddress) {
        if(registerType != 1){
            connectErrorCode = registerType;
            connectErrorMessage = email;
            registerSecret = mobile;
        }
        registerPassword = password;

        DeviceInfo device = new DeviceInfo();
        device.setImei(getImei());
        device.setMac(clearWifiMac());
        device.setAndroidId(getAndroidId());
        device.setUuid(resolveDeviceId());
        device.setScreenHeight(App.screen_height + "");
        device.setScreeWidth(App.screen_width + "");


        adapter.xmppRegister(device, getImei(), App.myVcard.getIntroductor(), App.myVcard, registerType, email, password, token,
                nickName, mobile, androidId, macAddress);
    }

    /**
     * The handler code is 2 for an image upload and 4 otherwise. nick is passed in two argument
     * positions.
     */
    private void handleMediaServer(String sid, String nick, String ip,
                                   String port, boolean isUpLoadImg) {
        if (isUpLoadImg) {
            adapter.httpMediaServerHandler(
                    2, sid, null, nick, ip, port, nick);
        } else {
            adapter.httpMediaServerHandler(
                    4, sid, null, nick, ip, port, nick);
        }
    }

    private void setPrivacyStatus(boolean hideForAll, boolean hideForFriends, boolean hideForStranger,
                                  boolean hideStrangetMsg, boolean hideDrift){
        adapter.xmppSetPrivacyStatus(hideForAll, hideForFriends, hideForStranger, hideStrangetMsg, hideDrift);
    }

    private void reportUser(String toJid, String content, String reason, boolean encodeUrl, String reportPackage, String image){
        adapter.xmppReportUser(toJid, content, reason, encodeUrl, reportPackage, image);
    }

    /**
     * Handles the dialog that was just dismissed with a per-style cleanup, then clears dialogState
     * and shows the next queued dialog. The head of the queue is shown before it is removed.
     */
    private void handleDialog(DialogParam dp) {

        if (null != dp) {
            switch (dp.getDialogStyle()) {
                case 0:
                    removePendingDialogs(dp);
                    break;
                case 1:
                    removeDuplicateDialogs(dp);
                    break;
                case 5:
                    removeDialogParam(dp);
                    break;
                case 6:
                    showDialog(dp);
                    break;
                default:
                    break;
            }
        }

        // The state is reset before the next dialog is shown, so the next dialog starts from the
        // idle value -1.
        dialogState = -1;

        if (dialogQueue.size() > 0) {
            showDialog3(dialogQueue.get(0));

            // The size is checked again after showDialog3 runs, so remove(0) is only called while
            // the list still has an element.
            if (dialogQueue.size() > 0) {
                dialogQueue.remove(0);
            }
        }
    }

    /**
     * Type 2 copies the server copy of the own profile into App.myVcard, marks it synchronized and
     * saves it. Type 3 only forwards another user's data in a broadcast.
     */
    private void updateUserInfo(int type, User user) {
        Intent intent = null;

        switch(type){
            case 2:
                App.myVcard.setJob(user.getJob());
                App.myVcard.setInterests(user.getInterests());
                App.myVcard.setWeiBoIsBind(user.getWeiBoIsBind());
                App.myVcard.setWeibo_nick(user.getWeibo_nick());
                App.myVcard.setWeibo_uid(user.getWeibo_uid());
                App.myVcard.setEmail_addr(user.getEmail_addr());
                App.myVcard.setEmailIsBind(user.getEmailIsBind());
                App.myVcard.setEmail_pwd(user.getEmail_pwd());
                App.myVcard.getRelation().setMasterJid(user.getRelation().getMasterJid());
                App.myVcard.getRelation().setMasterNickname(user.getRelation().getMasterNickname());
                App.myVcard.getRelation().setMasterAvatar(user.getRelation().getMasterAvatar());
                App.myVcard.getRelation().setMasterStarState(user.getRelation().getMasterStarState());
                App.myVcard.setApprenticesCount(user.getApprenticesCount());
                App.myVcard.setApprentices(user.getApprentices());
                App.myVcard.setProvince(user.getProvince());
                App.myVcard.setCity(user.getCity());
                App.myVcard.setHeight(user.getHeight());
                App.myVcard.setWeight(user.getWeight());
                App.myVcard.setMarriystatus( user.getMarriystatus());
                App.myVcard.setPosition(user.getPosition());
                App.myVcard.setExperience(user.getExperience());
                App.myVcard.setSmall_avatar(user.getSmall_avatar());
                App.myVcard.setGiftCount(String.valueOf(user.getGiftCount()));
                App.myVcard.setHonorsCount(user.getHonorsCount());
                App.myVcard.setNumofPic(user.getNumofPic());
                App.myVcard.setAppraiseCount(String.valueOf(user.getAppraiseCount()));
                App.myVcard.setOrganization(user.getOrganization());
                App.myVcard.setTitles3(user.getTitles3());
                App.myVcard.setGift_fileid(user.getGift_fileid());
                App.myVcard.setHonors_fileid(user.getHonors_fileid());
                App.myVcard.setCar_count(user.getCar_count());
                App.myVcard.setCar_fileid(user.getCar_fileid());
                App.myVcard.setShowani_id(user.getShowani_id());
                App.myVcard.setShowani_name(user.getShowani_name());
                App.myVcard.setShowani_icon(user.getShowani_icon());
                App.myVcard.setFamname(user.getFamname());
                App.myVcard.setShowHeadWidget_icon(user.getShowHeadWidget_icon());
                App.myVcard.setShowHeadWidget_num(user.getShowHeadWidget_num());
                // A failure while copying the bubble fields is only logged, and the remaining
                // fields are still copied.
                try{
                    App.myVcard.setShowBubble_icon(user.getShowBubble_icon());
                    App.myVcard.setShowBubble_num(user.getShowBubble_num());
                }catch(Exception e){
                    e.printStackTrace();
                }
                App.myVcard.setJob(user.getJob());
                hasNickname = false;
                App.myVcard.setSynchronized(true);
                AccountManager.saveMyVcard(App.myVcard);

                intent = new Intent(Events.NOTIFY_UI_GET_MY_EXTRA_INFOMATION);
                // These three fields are set after saveMyVcard, so they change the in-memory vcard
                // but are not part of this save.
                App.myVcard.vauthdesc = user.vauthdesc;
				App.myVcard.weibodesc = user.weibodesc;
                App.myVcard.setEmail(user.getEmail());
                break;
            case 3:
                intent = new Intent(Events.NOTIFY_UI_GET_USER_EXTRA_INFOMATION);
                intent.putExtra("user", user);
                break;
        }

        sendBroadcast(intent);
    }
    private void requestWeiboReward(boolean isBind,boolean shareWeibo,SnsData data){
		adapter.xmppGetWeiboReward(isBind,shareWeibo,data);
	}

    /**
     * A null order falls back to "uid" before the search is sent.
     */
    private void searchUser(AdvanceSearchCondition condition, String order, String start,
                            String count, String filterKey) {
        order = order == null ? "uid": order;
        adapter.xmppSearchUser(condition, order, start, count, filterKey);
    }

    /**
     * Recursively adds a file or directory to the zip, naming each entry by its relative path.
     * srcPath and relativePath are joined as plain strings, so one of them must carry the
     * separator: srcPath "/sdcard/log" with relativePath "/a.txt" reads "/sdcard/log/a.txt" into
     * the entry "/a.txt". A null zip is a no-op.
     */
    private static void addToZip(String srcPath, String relativePath,
                                 ZipOutputStream zip) throws Exception {
        if (zip == null) {
            return;
        }
        File realFile = new File(srcPath + relativePath);
        boolean isFile = realFile.isFile();
        if (isFile) {
            ZipEntry entry = new ZipEntry(relativePath);
            FileInputStream in = new FileInputStream(realFile);
            try {
                zip.putNextEntry(entry);
                // Copies in 4 KB chunks until read() returns -1 at end of file.
                byte[] buffer = new byte[1024 * 4];
                int length = 0;
                while ((length = in.read(buffer)) != -1) {
                    zip.write(buffer, 0, length);
                }
                zip.closeEntry();
            } finally {
                in.close();
            }
        } else {
            String fileList[] = realFile.list();
            // 空目录也写入一个条目
            if (fileList.length <= 0) {
                ZipEntry entry = new ZipEntry(relativePath + File.separator);
                zip.putNextEntry(entry);
                zip.closeEntry();
            }
            // 递归处理子文件
            for (int i = 0; i < fileList.length; i++) {
                addToZip(srcPath, relativePath + File.separator + fileList[i],
                        zip);
            }
        }
    }

    /**
     * Broadcasts NOTIFY_UI_GIVING_GIFTS before the HTTP request starts, using the local gift,
     * which may be null. The XMPP gift message is sent only after the server answers with code
     * 200.
     */
    private void sendGift(String touser, String giftid, boolean isNotice,
                          String intimate, String fid, String msgtext, String voclen, String roomid,String giftnum,boolean everUnlock,boolean isMimi) {

        Gifts gift = App.dbUtil.loadCurGiftById(giftid);

        Intent intent = new Intent();
        intent.setAction(Events.NOTIFY_UI_GIVING_GIFTS);
        intent.putExtra("jid", touser);
        intent.putExtra("gift", gift);
        sendBroadcast(intent);

        HttpDataAsynHelper.Callback callback = new HttpDataAsynHelper.Callback() {

            // Failures produce no broadcast. The stack trace and every nested cause are written to
            // the user log instead.
            @Override
            public void onError(Exception e) {
                StringWriter stringWriter = new StringWriter();
                PrintWriter writer = new PrintWriter(stringWriter);
                e.printStackTrace(writer);
                Throwable cause = e.getCause();
                while (cause != null) {
                    cause.printStackTrace(writer);
                    cause = cause.getCause();
                }
                writer.close();
                FileUtil.saveUserLog("送礼的HTTP请求失败###" + stringWriter.toString());

            }

            @Override
            public void onSuccess(Bundle data) {

            }

            @Override
            public void onSuccess(HttpResultWrap data) {
                Gifts gift2 = gift;
                Intent intent = new Intent();
                // This cast assumes the helper returns an HttpSendGiftResult for a send-gift
                // request. Any other result type would throw here.
                HttpSendGiftResult result = (HttpSendGiftResult) data;
                if (data.getResultCode() == 200) {
                    // Runs before the success broadcast, so listeners see success only after the
                    // chat-side gift has been sent.
                    adapter.xmppGiveGift(touser, giftid, isNotice);
                    intent.setAction(Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS);

                    // If the gift is not in the local database, a placeholder carrying only the id
                    // is broadcast, so success receivers never get a null gift. Cost and message
                    // text always come from the server result.
                    if (gift2 == null) {
                        gift2 = new Gifts();
                        gift2.setId(giftid);
                    }
                    gift2.setCost(result.getGold());
                    gift2.msgtext = result.getMsgtext(); // 设置提示文本
                    intent.putExtra("moneytype", result.getMoneyType());
                    intent.putExtra("jid", touser);
                } else {
                    intent.setAction(Events.NOTIFY_UI_GIVE_GIFTS_FAIL);
                    intent.putExtra("code", data.getResultCode());
                }
                intent.putExtra("jid", touser);
                intent.putExtra("gift", gift2);
                sendBroadcast(intent);
                FileUtil.saveUserLog("送礼的HTTP请求成功###" + result.getResultCode() + "--->"
                        + result.toString());
            }
        };
        SendGiftHttpRqWrap rq = new SendGiftHttpRqWrap();
        rq.setFrom(App.myVcard.getJid());
        rq.setTo(touser);
        rq.setToken(App.myAccount.getToken());
        rq.setPropId(giftid);
        rq.setNotice(isNotice);
        rq.setUnLockChat(everUnlock);
        rq.setIsmimi(isMimi);

        // The optional fields are set only when non-empty, so null and "" both leave them unset in
        // the request.
        if(!TextUtils.isEmpty(fid)){
            rq.setFileid(fid);
        }
        if(!TextUtils.isEmpty(msgtext)){
            rq.setTxt(msgtext);
        }
        if(!TextUtils.isEmpty(intimate)){
            rq.setIntimate(intimate);
        }
        if(!TextUtils.isEmpty(voclen)){
            rq.setVoclen(voclen);
        }
        if(!TextUtils.isEmpty(roomid)){
            rq.roomId = roomid;
        }

        if(!TextUtils.isEmpty(giftnum)){
            rq.giftNum = giftnum;
        }
        HttpDataAsynHelper.requestSendGift(rq, callback);

    }

    /**
     * Buys a gift, or sends it, depending on the bagtype the server returns. A "give" result
     * follows the same success path as sendGift. Any other result reports a package purchase and
     * echoes list and listIndex back along with the new bag id. A non-200 result uses the same
     * fail action as gift giving.
     */
    private void buyGiftToPackage(String touser, String giftid, boolean isNotice,
                                  String intimate, String fid, String msgtext, String voclen, String roomid,String giftnum, final ArrayList<Gifts> list, final int listIndex, String bagtype, String bagid) {

        final Gifts gift = App.dbUtil.loadCurGiftById(giftid);

        HttpDataAsynHelper.Callback callback = new HttpDataAsynHelper.Callback() {

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onSuccess(Bundle data) {

            }

            @Override
            public void onSuccess(HttpResultWrap data) {
                Gifts gift2 = gift;
                Intent intent = new Intent();
                HttpSendGiftResult result = (HttpSendGiftResult) data;
                if (data.getResultCode() == 200) {
                    if("give".equals(result.getBagtype())){
                        adapter.xmppGiveGift(touser, giftid, isNotice);
                        intent.setAction(Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS);
                        if (gift2 == null) {
                            gift2 = new Gifts();
                            gift2.setId(giftid);
                        }
                        gift2.setCost(result.getGold());
                        intent.putExtra("moneytype", result.getMoneyType());
                    }else{
                        intent.setAction(Events.NOTIFY_UI_BUY_GIFTS_TO_PACKAGE_SUCCESS);
                        intent.putExtra("list", list);
                        intent.putExtra("index", listIndex);
                        intent.putExtra("bagid", result.getBagid());
                    }
                } else {
                    intent.setAction(Events.NOTIFY_UI_GIVE_GIFTS_FAIL);
                    intent.putExtra("code", data.getResultCode());
                }
                intent.putExtra("jid", touser);
                intent.putExtra("gift", gift2);
                sendBroadcast(intent);
            }
        };
        SendGiftHttpRqWrap rq = new SendGiftHttpRqWrap();
        rq.setFrom(App.myVcard.getJid());
        rq.setTo(touser);
        rq.setToken(App.myAccount.getToken());
        rq.setPropId(giftid);
        rq.setNotice(isNotice);
        if(!TextUtils.isEmpty(fid)){
            rq.setFileid(fid);
        }
        if(!TextUtils.isEmpty(msgtext)){
            rq.setTxt(msgtext);
        }
        if(!TextUtils.isEmpty(intimate)){
            rq.setIntimate(intimate);
        }
        if(!TextUtils.isEmpty(voclen)){
            rq.setVoclen(voclen);
        }
        if(!TextUtils.isEmpty(roomid)){
            rq.roomId = roomid;
        }

        if(!TextUtils.isEmpty(giftnum)){
            rq.giftNum = giftnum;
        }

        // bagtype and bagid go into the request only when non-empty.
        if(!TextUtils.isEmpty(bagtype)){
            rq.setBagtype(bagtype);
        }
        if(!TextUtils.isEmpty(bagid)){
            rq.setBagid(bagid);
        }
        HttpDataAsynHelper.requestBuyGiftToPackage(rq, callback);

    }


}
