package net.calnovan;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALSdcardUtils;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.android.ALFileManager;
import com.elvavan.cnmeach.common.util.audio.record.ALAudioRecordManager;
import com.elvavan.cnmeach.common.util.voicesig.VoiceSigManager;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.searchuser.entity.Interest;
import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import net.dalrira.Award;
import net.dalrira.Ball;
import net.dalrira.CustTitles;
import net.dalrira.DateRecords;
import net.dalrira.DialogParam;
import net.dalrira.Gifts;
import net.dalrira.Message;
import net.dalrira.UserPraise;
import net.dalrira.Voiceintro;

/**
 * Service that receives XMPP events and rebroadcasts them to the UI as intents. The handleUI
 * methods pass UI requests on to the static adapter, so that field must be set before any of them
 * run.
 */
public class TalreraService extends Service implements XmppEventsListener {
    public static XmppAdapter adapter;
    public static List<String> mOrgBackground = new ArrayList<>();
    private final String appKey;
    private ArrayList<DialogParam> dialogQueue;
    Handler handler;

    /**
     * Drops the pending invitation, re-posts message 12 and tells the UI. It then removes at most
     * one queued dialog: the first one of style 1 whose date record's jid equals the bare jid.
     */
    public void handleGetUserCancelInvitationEvent(String jid) {
        App.removeInvitingRequest(new DateRecords(jid));
        // Removing before sending collapses repeats, so only one message 12 is ever queued.
        this.handler.removeMessages(12);
        this.handler.sendEmptyMessage(12);
        Intent cancelInvitationIntent = new Intent(Events.NOTIFY_UI_USER_CANCEL_INVITATION);
        sendBroadcast(cancelInvitationIntent);
        if (this.dialogQueue.size() > 0) {
            int i = 0;
            while (true) {
                // Reaching the end without a match leaves the sentinel -1, so nothing is removed.
                if (i >= this.dialogQueue.size()) {
                    i = -1;
                    break;
                }
                DialogParam listItem = this.dialogQueue.get(i);
                if (listItem.getDialogStyle() == 1) {
                    DateRecords dateRecord = listItem.getDateRecord();
                    // compare against the bare jid without its resource part
                    if (jid.indexOf("/") != -1) {
                        // The jid is stripped only once. On later style-1 items indexOf returns -1
                        // and it stays bare.
                        jid = jid.substring(0, jid.indexOf("/"));
                    }
                    if (dateRecord != null && dateRecord.getJid().equals(jid)) {
                        break;
                    }
                }
                i++;
            }
            // Guards against the -1 sentinel and against an index that is no longer inside the
            // queue.
            if (i != -1 && this.dialogQueue.size() > i) {
                try {
                    this.dialogQueue.remove(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Saves the gift and broadcasts it, then asks for a user info refresh. A dialog is shown only
     * when ChatMain is the last tracked activity and the app is in the foreground. Otherwise a
     * notification is shown. With no tracked activities, neither appears.
     */
    public void handleGetUserGiveGiftsEvent(Gifts gift) {
        App.dbUtil.saveMyGift(gift);
        Intent intent = new Intent(Events.NOTIFY_UI_USER_GIVE_GIFTS);
        intent.putExtra("gift", gift);
        sendBroadcast(intent);
        int length = App.myActivities.size();
        DialogParam params = new DialogParam();
        params.setGift(gift);
        params.setDialogStyle(0);
        sendBroadcast(new Intent(Events.ACTION_REQUEST_GET_USER_INFOMATION));
        if (length > 0) {
            if (App.myActivities.get(length - 1).name.equals("ChatMain") && isOnForeground()) {
                showDialog2(params);
                return;
            }
            String giftDesc = buildDialogText(params.getDialogStyle(), params);
            // Removing message 10 before re-sending restarts the 2000 ms delay. A burst of gifts
            // therefore fires message 10 once, two seconds after the last gift.
            this.handler.removeMessages(10);
            showNotification(-2073947344, giftDesc, false, null);
            this.handler.sendEmptyMessageDelayed(10, 2000L);
        }
    }

    public void handleGetUserInterestListEvent(ArrayList<Interest> interestList) {
        Intent intent = new Intent(Events.NOTIFY_UI_THE_USER_INTEREST_LIST);
        intent.putExtra("list", interestList);
        sendBroadcast(intent);
    }

    /**
     * Fills in empty praise texts in place before broadcasting. Lookup is by id in femalePraise,
     * then malePraise, then a fixed placeholder. Texts that are already set are left alone.
     */
    public void handleGetUserPraiseListResultEvent(boolean my, ArrayList<UserPraise> praiseList, Award award, boolean more) {
        for (UserPraise userPraise : praiseList) {
            String praiseText = userPraise.getText();
            if (StringUtil.isEmpty(praiseText)) {
                String praiseText2 = App.femalePraise.get(userPraise.getId());
                if (praiseText2 == null) {
                    praiseText2 = App.malePraise.get(userPraise.getId());
                }
                if (praiseText2 == null) {
                    praiseText2 = "[null,正在修改]";
                }
                userPraise.setText(praiseText2);
            }
        }
        Intent intent = new Intent(Events.NOTIFY_UI_GET_USER_PRAISE_LIST);
        intent.putExtra("isMyPraiseList", my);
        intent.putExtra("list", praiseList);
        intent.putExtra("award", award);
        intent.putExtra("more", more);
        sendBroadcast(intent);
    }

    /**
     * The branch depends on both the save string and the score. "false" with score > 0 is a new
     * score, stored as the voice signature. "delete" or "true" need score 0. Any other combination
     * sends the failure action only when error is false.
     */
    public void handleGetVoiceFileScoreReslut(String save, int score, int vol, int timbre, int freq, int tone, boolean error) {
        Intent intent = new Intent();
        if (save != null && save.equals("false") && score > 0) {
            intent.setAction(Events.NOTIFY_UI_THE_GET_VOICE_SCORE_RESULT);
            intent.putExtra("score", score);
            intent.putExtra("vol", vol);
            intent.putExtra("timbre", timbre);
            intent.putExtra("freq", freq);
            intent.putExtra("tone", tone);
            Voiceintro voiceintro = new Voiceintro();
            voiceintro.setVoiceFileUrl(ALAudioRecordManager.loadAudioPath());
            voiceintro.setVoiceFreq(freq);
            voiceintro.setVoiceScore(score);
            voiceintro.setVoiceTimbre(timbre);
            voiceintro.setVoiceTone(tone);
            voiceintro.setVoiceVol(vol);
            voiceintro.setAudioLen(ALAudioRecordManager.getAudioLen());
            VoiceSigManager.saveVoiceSig(voiceintro);
            // The save request goes out only when the recorded file still exists on the device.
            if (ALAudioRecordManager.isLocalAudioExsit()) {
                sendBroadcast(new Intent(Events.ACTION_REQUEST_SAVE_VOICE_FILE));
            }
        } else if (save != null && save.equals("delete") && score == 0) {
            intent.setAction(Events.NOTIFY_UI_THE_DELETE_VOICE_FILE_RESULT);
        } else if (save != null && save.equals("true") && score == 0) {
            intent.setAction(Events.NOTIFY_UI_THE_SAVE_VOICE_FILE_RESULT);
            ALAudioRecordManager.setUploadAudioState(false);
            // Copies the stored signature into the vcard and persists it. Then it resets the
            // stored audio path to "" and the length to 0.
            VoiceSigManager.setVoiceSigToVcard(App.myVcard, VoiceSigManager.loadVoiceSig());
            AccountManager.saveMyVcard(App.myVcard);
            ALAudioRecordManager.saveAudioPath("");
            ALAudioRecordManager.setAudioLen(0);
        } else if (!error) {
            intent.setAction(Events.NOTIFY_UI_THE_GET_VOICE_SCORE_FAILURE);
            ALAudioRecordManager.setUploadAudioState(false);
        }
        sendBroadcast(intent);
    }

    public void handleGoldegg(String eggnum) {
        if (!TextUtils.isEmpty(eggnum)) {
            adapter.goldeggHit(eggnum);
        }
    }

    public void handleHttpDownloadVoiceFileEvent(String localPath) {
        Intent intent = new Intent(Events.NOTIFY_UI_THE_DOWNLOAD_VOICE_FILE_RESULT);
        intent.putExtra("fileLocalPath", localPath);
        sendBroadcast(intent);
    }

    public void handleHttpGetDeletePicEvent(boolean result) {
        Intent intent = new Intent();
        if (result) {
            intent.setAction(Events.NOTIFY_UI_DELETE_ICON_SUCCESS);
        } else {
            intent.setAction(Events.NOTIFY_UI_DELETE_ICON_FAIL);
        }
        sendBroadcast(intent);
    }

    /**
     * Type selects the target. 0 is an icon, 1 is a message attachment, 2 is a gift picture. A
     * null path means the download failed. savePath travels in the "type" extra and saveViewId in
     * "viewid".
     */
    public void handleHttpGetDownloadPicEvent(int type, String fileid, String path, String savePath, String saveViewId) {
        Intent intent = new Intent();
        if (type != 0) {
            if (type != 1) {
                if (type == 2) {
                    if (path == null) {
                        intent = new Intent(Events.NOTIFY_UI_DOWNLOAD_GIFT_PICTURE_FAIL);
                        sendBroadcast(intent);
                    } else {
                        App.dbUtil.modifyCurGiftsById(fileid, path);
                        intent = new Intent(Events.NOTIFY_UI_DOWNLOAD_GIFT_PICTURE_SUCCESS);
                        intent.putExtra("path", path);
                        intent.putExtra("fileid", fileid);
                        intent.putExtra("type", savePath);
                        intent.putExtra("viewid", saveViewId);
                        sendBroadcast(intent);
                    }
                }
            } else if (path == null) {
                intent.setAction(Events.NOTIFY_UI_ATTACHMENT_DOWNLOAD_FAIL);
            } else {
                intent.setAction(Events.NOTIFY_UI_ATTACHMENT_DOWNLOAD_SUCCESS);
                intent.putExtra("path", path);
                intent.putExtra("fileid", fileid);
                // On success the file id is recorded as downloaded. The message is updated only
                // when the loaded record carries a non-empty file id.
                App.dbUtil.saveDownloadFileid(fileid);
                Message msg = App.dbUtil.loadMessageByFileId(fileid);
                if (!StringUtil.isEmpty(msg.getFIleId())) {
                    msg.setFilePath(path);
                    msg.setDisplayed(true);
                    App.dbUtil.saveDateRecordMessage(msg);
                }
            }
        } else {
            if (StringUtil.isEmpty(fileid)) {
                mOrgBackground.remove(fileid);
            }
            if (path == null) {
                intent.setAction(Events.NOTIFY_UI_DOWNLOAD_ICON_FAIL);
                intent.putExtra("fileid", fileid);
            } else {
                intent.setAction(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS);
                intent.putExtra("path", path);
                intent.putExtra("fileid", fileid);
                intent.putExtra("type", savePath);
                intent.putExtra("viewid", saveViewId);
            }
        }
        sendBroadcast(intent);
    }

    public void handleMyBallList(ArrayList<Ball> balls) {
        Intent intent = new Intent(Events.NOTIFY_UI_RECEIVE_MY_HYRANGEA_BALL_LIST);
        intent.putExtra("list", balls);
        sendBroadcast(intent);
    }

    public void handlePickUpBallResult(Ball ball, String error_code) {
        Intent intent = new Intent(Events.NOTIFY_UI_PICK_UP_HYDRANGEA_BALL_RESULT);
        intent.putExtra("ball", ball);
        intent.putExtra("code", error_code);
        sendBroadcast(intent);
    }

    public void handlePointsTransferFailed(String error_code, String error_desc) {
        Intent intent = new Intent(Events.NOTIFY_UI_POINTS_TRANSFER_RESULT);
        intent.putExtra("success", false);
        intent.putExtra("errCode", error_code);
        intent.putExtra("errorDesc", error_desc);
        sendBroadcast(intent);
    }

    public void handlePointsTransferSuccess(String uid, long points) {
        Intent intent = new Intent(Events.NOTIFY_UI_POINTS_TRANSFER_RESULT);
        intent.putExtra("success", true);
        intent.putExtra("uid", uid);
        intent.putExtra("points", points);
        sendBroadcast(intent);
    }

    public void handleQueryBallResult(Ball ball) {
        Intent intent = new Intent(Events.NOTIFY_UI_QUERY_HYDRANGEA_BALL_RESULT);
        intent.putExtra("ball", ball);
        sendBroadcast(intent);
    }

    public void handleReceiveGiftDetailInfoResult(Gifts gift) {
        Intent intent = new Intent(Events.NOTIFY_UI_GET_RECEVIE_GIFT_DETAIL_INFO);
        intent.putExtra("gift", gift);
        sendBroadcast(intent);
    }

    /**
     * The result is broadcast first. A null error_code means success, which adds a type-19 message
     * to the chat. If taskId names a known dating record, that record is then marked responded in
     * memory and in the database.
     */
    public void handleResponseBallResult(Ball ball, String error_code, String taskId) {
        Intent intent = new Intent(Events.NOTIFY_UI_RESPONSE_HYDRANGEA_BALL_RESULT);
        intent.putExtra("ball", ball);
        intent.putExtra("code", error_code);
        sendBroadcast(intent);
        if (error_code == null) {
            new Message();
            Message msg = new Message();
            msg.setType(19);
            msg.getMsgId();
            msg.setFrom(ball.getJid());
            msg.setJid(ball.getJid());
            msg.setFromNick(ball.getFromNick());
            msg.setFromAvatar(ball.getFromAvatar());
            // The order matters. The message takes the ball's original sender fields before the
            // ball's own from fields are overwritten with this user's vcard.
            ball.setFromJid(App.myVcard.getJid());
            ball.setFromNick(App.myVcard.getNick());
            ball.setFromAvatar(App.myVcard.getAvatar());
            // The ball and the message share one id, read from the message.
            ball.setMsgId(msg.getMsgId());
            msg.setBall(ball);
            handleNewMessage(msg);
        }
        if (!TextUtils.isEmpty(taskId)) {
            DateRecords task = App.getDatingRecordFromTaskList(taskId);
            if (task != null) {
                task.setResponsed(true);
                App.dbUtil.updateDateRecordResponsed(task.getJid());
            }
        }
    }

    public void handleSendBallMsgResult(String ballId, String msgId, String uid, String error) {
        Intent intent = new Intent(Events.NOTIFY_UI_SEND_HYDRANGEA_BALL_MSG_RESULT);
        intent.putExtra("ballid", ballId);
        intent.putExtra("time", msgId);
        intent.putExtra("jid", uid);
        intent.putExtra("code", error);
        sendBroadcast(intent);
    }

    /**
     * Applies the first entry whose non-empty key exists in titles3 by setting that title's plaza
     * to the entry's value. It then sets every other title whose plaza is 1 to "0". The vcard is
     * saved and the broadcast sent even when no key matched.
     */
    public void handleSetTitlesResult(HashMap<String, String> map) {
        String id = "";
        CustTitles custTitles = null;
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Map.Entry<String, String> entry = iterator.next();
            String pId = entry.getKey();
            String newId = entry.getValue();
            if (!StringUtil.isEmpty(pId)) {
                id = pId;
                CustTitles pcust = App.myVcard.getTitles3().get(pId);
                if (pcust != null) {
                    custTitles = pcust;
                    custTitles.setPlaza(newId);
                    break;
                }
            }
        }
        if (custTitles != null) {
            for (Map.Entry<String, CustTitles> entry2 : App.myVcard.getTitles3().entrySet()) {
                String pId2 = entry2.getKey();
                if (!StringUtil.isEmpty(pId2)) {
                    CustTitles pcust2 = App.myVcard.getTitles3().get(pId2);
                    // Integer.parseInt throws NumberFormatException if a stored plaza value is not
                    // numeric.
                    if (pcust2 != null && !TextUtils.isEmpty(pcust2.getPlaza()) && Integer.parseInt(pcust2.getPlaza()) == 1 && !id.equals(pId2)) {
                        pcust2.setPlaza("0");
                    }
                }
            }
            // id holds the matched key here, because the loop broke right after assigning it.
            App.myVcard.getTitles3().put(id, custTitles);
        }
        AccountManager.saveMyVcard(App.myVcard);
        sendBroadcast(new Intent(Events.NOTIFY_UI_SET_TITLES_RESULT));
    }

    /**
     * A non-empty account that differs from the current username switches to that account's
     * database and starts a fresh vcard. With no account and no password, a six-digit password is
     * generated.
     */
    public void handleThirdPartLoginResult(String account, String password) {
        String pwd = "";
        if (account != null && !"".equals(account)) {
            if (!account.equals(App.myAccount.getUsername())) {
                App.dbUtil.loadDataBase(account);
                App.myVcard = new User();
            }
        } else if (StringUtil.isEmpty(password)) {
            // no account yet: generate a six-digit password
            SecureRandom r = new SecureRandom();
            // Each step appends one digit from 0 to 9. For example 0, 3, 8, 2, 7, 1 gives
            // "038271", and the leading zero is kept because it is text.
            for (int i = 0; i < 6; i++) {
                pwd = pwd + r.nextInt(10);
            }
            if (pwd.length() < 6) {
                password = "123456";
            } else {
                password = pwd;
            }
        }
        Intent intent = new Intent(Events.NOTIFY_UI_THIRD_PART_LOGIN_RESULT);
        // Limiting delivery to this app's own package keeps the password extra out of other apps'
        // receivers.
        intent.setPackage(getPackageName());
        intent.putExtra("uid", account);
        intent.putExtra("password", password);
        sendBroadcast(intent);
    }

    public void handleThrowBallResult(Ball ball, String error_code) {
        Intent intent = new Intent(Events.NOTIFY_UI_THROW_HYDRANGEA_BALL_RESULT);
        intent.putExtra("ball", ball);
        intent.putExtra("code", error_code);
        sendBroadcast(intent);
    }

    public void handleToMeFavoitelsitEvent(final ArrayList<User> to_me_list, String jid, final boolean more, final String num) {
        // The fan count is stored on the calling thread. Only the broadcast runs on the new
        // thread.
        App.dbUtil.insertFansSum(num);
        new Thread() {
            @Override
            public void run() {
                Intent intent = new Intent(Events.NOTIFY_UI_THE_GET_TO_ME_FAVORITE_LIST);
                intent.putExtra("data", to_me_list);
                intent.putExtra("more", more);
                TalreraService.this.sendBroadcast(intent);
            }
        }.start();
    }

    /**
     * Only a success changes anything. A failure sends no broadcast.
     */
    public void handleToMeFavoriteResult(boolean isSuccess, String jid, String num) {
        if (isSuccess) {
            App.dbUtil.deleteFavoriteToListById(jid);
            App.dbUtil.insertFansSum(num);
            Intent intent = new Intent(Events.NOTIFY_UI_THE_DELETE_TO_ME_FAVORITE_SUCCESS);
            intent.putExtra("jid", jid);
            sendBroadcast(intent);
        }
    }

    public void handleUIGetRecommendDateUserRequest() {
        adapter.xmppGetRecommendDateUser();
    }

    public void handleUIGetUserBindWeiboStatusRequest(String type, String token) {
        adapter.xmppRequestBindUserSinaWeiboStatus(type, token);
    }

    public void handleUIGetUserUnBindWeiboStatusRequest() {
        adapter.xmppRequestUnBindUserSinaWeiboStatus();
    }

    public void handleUIRequestAddUserBlackList(String jid) {
        adapter.xmpppAddUserBlackList(jid);
    }

    public void handleUIRequestClearMyPointsHistory() {
        adapter.xmppClearMyPointsHistory();
    }

    public void handleUIRequestDeleteVoiceFile() {
        adapter.xmppDeleteVoiceFile();
    }

    public void handleUIRequestDownloadVoiceFile(String fileId, String viewId) {
        adapter.httpMediaServerAudioHandler(2, viewId, null, null, null, null, fileId, "", false);
    }

    public void handleUIRequestMyPoints() {
        adapter.xmppMyPoints();
    }

    public void handleUIRequestMyPointsHistory(int pageIndex, int pageSize) {
        adapter.xmppMyPointsHistory(pageIndex, pageSize);
    }

    public void handleUIRequestSaveVoiceFile() {
        adapter.xmppSaveVoiceFile();
    }

    public void handleUIRequestTransferPoints(String uid, long points) {
        adapter.xmppRequestTransferPoints(uid, points);
    }

    public void handleUIRequestUserBlackList(String jid, String msg) {
        adapter.xmppUserBlackList(jid, msg);
    }

    public void handleUIRquestDelUserBlackList(String jid) {
        adapter.xmppDelUserBlackList(jid);
    }

    /**
     * Broadcasts the upload result. It then copies the file only when the stored local audio path
     * equals viewId and external storage is available.
     */
    public void handleUploadVoiceFileResult(String downLoadUrl, String viewId) {
        Intent intent = new Intent(Events.NOTIFY_UI_THE_UPLOAD_VOICE_FILE_RESULT);
        intent.putExtra("fileUrl", downLoadUrl);
        intent.putExtra("viewId", viewId);
        sendBroadcast(intent);
        ALlog.e("发出语音上传成功广播---。。。。。---NOTIFY_UI_THE_UPLOAD_VOICE_FILE_RESULT--------->>>");
        if (!TextUtils.isEmpty(ALAudioRecordManager.loadAudioPath()) && ALAudioRecordManager.loadAudioPath().equals(viewId) && ALSdcardUtils.isExtStorageAvailable()) {
            String mVoicePath = App.getBareFileId(downLoadUrl);
            File source = new File(ALAudioRecordManager.loadAudioPath());
            try {
                // The copy is named by the bare file id taken from the download URL and placed
                // under AUDIO_PATH.
                ALFileManager.copy(source, new File(App.AUDIO_PATH + "/" + mVoicePath));
                // The stored path switches to the bare id only after the copy succeeds. If the
                // copy throws, the old local path stays.
                ALAudioRecordManager.saveAudioPath(mVoicePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void handleVAuthetication(String url, String smallUrl, String vavatar, String index) {
        Intent intent = new Intent(Events.NOTIFY_UI_THROUGHT_V_AUTHETICATION);
        intent.putExtra("url", url);
        intent.putExtra("smallurl", smallUrl);
        intent.putExtra("vavatar", vavatar);
        intent.putExtra("index", index);
        sendBroadcast(intent);
    }

    /**
     * The state is persisted only when a vcard is loaded. The broadcast is sent either way.
     */
    public void handleVAutheticationState(int state, String smallUrl, String url, String vavatar, String index) {
        User myVcard = App.myVcard;
        if (myVcard != null) {
            myVcard.setVauthed(state);
            AccountManager.saveMyVcard(App.myVcard);
        }
        Intent intent = new Intent(Events.NOTIFY_UI_V_AUTHETICATION_STATE);
        intent.putExtra("state", state);
        intent.putExtra("smallurl", smallUrl);
        intent.putExtra("url", url);
        intent.putExtra("vavatar", vavatar);
        intent.putExtra("index", index);
        sendBroadcast(intent);
    }

    public void handlerUIGetUserBindEmailStatusRequest(String email, String token) {
        adapter.xmppRequsetBindEmailStatus(email, token);
    }
}
