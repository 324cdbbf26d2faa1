package net.calnovan;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.LogUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.Tweet;
import com.elvavan.cnmeach.module.setting.SystemSetting;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipOutputStream;
import net.dalrira.ConsumePackage;
import net.dalrira.DateRecords;
import net.dalrira.DialogParam;
import net.dalrira.FreeGoldPackage;
import net.dalrira.Gifts;
import net.dalrira.LuckHeart;
import net.dalrira.Message;
import net.dalrira.MyUpdatedInfo;
import net.dalrira.SceneInfo;

public class TalreraService extends Service implements XmppEventsListener {
   
    public static XmppAdapter adapter;
    public static Tweet org_systemTopTweet;
    public static Tweet org_userTopTweet;
    public static Tweet systemTopTweet;
    public static Tweet userTopTweet;
    public static Vector<Tweet> tweets = new Vector<>();
    private static boolean plazaLoaded = false;
    public static int lastid = -1;
    public static int reqtype = 0;
    public static boolean ISNEWMESSAGE = false;
    public static int PLAZA_OTHER_SYSTEM = 0;
    public static int PLAZA_OTHER_USER = 0;
    public static int PLAZA_OTHER_ANDME = 0;
    public static Vector<Tweet> org_tweets = new Vector<>();
    private static boolean orgPlazaLoaded = false;
    public static int org_lastid = -1;
    public static int org_reqtype = 0;
    public static boolean ORG_ISNEWMESSAGE = false;
    public static int ORG_PLAZA_OTHER_SYSTEM = 0;
    public static int ORG_PLAZA_OTHER_USER = 0;
    public static int ORG_PLAZA_OTHER_ANDME = 0;
    private WifiManager wifiManager;
    private String pendingContent;
    private String pendingFileId;
    private String giftVersionTag;
    private String forbiddenWordVersion;
    private String wifiBssid;
    private String imei;
    private String chatSceneId;
    private ArrayList<DateRecords> dateRecords;
    private Vector<PlazaCallBack> plazaCallBacks;
    public ArrayList<Tweet> org_HotVoiceTweets;
    Handler handler;
    private String currNetworkType;
    private BroadcastReceiver wifiScanReceiver;
    private Vector<LeftMenuCallBack> leftMenuCallBacks;
    private BroadcastReceiver logoutReceiver;
    private ArrayList<Message> pushMessages;
    private boolean uploadLogArchive() {
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(LogUtil.pathName + "log.zip"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        try {
            String toStr = "/AndroidRec.vmd";
            addToZip(LogUtil.pathName, toStr, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        try {
            out.finish();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        String logServerUrl = "http://203.0.113.10:8888/ttmedia/save.php?type=log&userid=" + App.myAccount.getUsername() + "&platform=Android&suffix=zip";
        try {
            String fName = "/AndroidRec.vmd";
            fName = URLEncoder.encode(fName, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        HttpURLConnection urlConn = null;
        URL url = null;
        try {
            url = new URL(logServerUrl);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setDoOutput(true);
            urlConn.setDoInput(true);
            urlConn.setConnectTimeout(30000);
            urlConn.setReadTimeout(30000);
            System.setProperty("http.keepAlive", "false");
            String boundary = "-----------------------------748270674536";
            urlConn.setRequestProperty("Content-type", "multipart/form-data; boundary=" + boundary);
            File fileToUpload = new File(LogUtil.pathName + "log.zip");
            if (!fileToUpload.exists() || fileToUpload.length() <= 0) {
                urlConn.disconnect();
                return false;
            }
            long fileSize = fileToUpload.length();
            OutputStream os = urlConn.getOutputStream();
            FileInputStream fis = new FileInputStream(fileToUpload);
            byte buffer[] = ("-------------------------------748270674536\r\nContent-Disposition: form-data; name=\"attach\"; " + "filename=\"AndroidRec.vmd\"" + "\r\n" + "Content-Type: unknown/unknown\r\n\r\n").getBytes();
            os.write(buffer);

            int read;
            while ((read = fis.read(buffer)) != -1) {
                os.write(buffer, 0, read);
                os.flush();
            }
            String stopBoundary = "\r\n-------------------------------748270674536--";
            os.write(stopBoundary.getBytes());
            fis.close();
            os.close();
            if (200 == urlConn.getResponseCode()) {
                StringBuffer sb = new StringBuffer();
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "UTF-8"));
                String line = "";
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                urlConn.disconnect();

                return sb.toString().equals("ok") ? true : true;
            } else {
                urlConn.disconnect();
                return false;
            }
        } catch (SocketTimeoutException e) {
            urlConn.disconnect();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            urlConn.disconnect();

            return false;
        }
    }
    private void registerPlazaReceiver() {
        IntentFilter filter = new IntentFilter();

        filter.addAction(Events.ACTION_PLAZA_LOGIN_REQ);
        filter.addAction(Events.ACTION_PLAZA_TWEETLIST_REQ);
        filter.addAction(Events.ACTION_PLAZA_PUBLISH_REQ);
        //log out
        filter.addAction(Events.ACTIOIN_PLAZA_LOGOUT_REQ);

        registerReceiver(logoutReceiver, filter);
    }
    private void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        registerReceiver(wifiScanReceiver, filter);
    }
    public void clearPlazaInfo() {
        tweets = new Vector<Tweet>();
        plazaLoaded = false;
        systemTopTweet = null;
        userTopTweet = null;
        lastid = -1;
        reqtype = 0;
        ISNEWMESSAGE = false;

        PLAZA_OTHER_SYSTEM = 0;
        PLAZA_OTHER_USER = 0;
        PLAZA_OTHER_ANDME = 0;
    }
    public void clearOrganizatioinPlazaInfo() {
        App.isLoginOrgPlaza = false;
        org_tweets = new Vector<Tweet>();
        orgPlazaLoaded = false;
        org_systemTopTweet = null;
        org_userTopTweet = null;
        org_lastid = -1;
        org_reqtype = 0;
        ORG_ISNEWMESSAGE = false;
        ORG_PLAZA_OTHER_SYSTEM = 0;
        ORG_PLAZA_OTHER_USER = 0;
        ORG_PLAZA_OTHER_ANDME = 0;
        if (org_HotVoiceTweets != null) {
            org_HotVoiceTweets.clear();
        }
    }
    public long getAllSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }
    public long getAvailaleSize() {
        long size = 0;
        File path = new File(App.MOLOVE_PATH);
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        size = availableBlocks * blockSize / 1024 / 1024;
        return size;
    }
    @Override
    public void OnGetUserRefuseInvitatiobEevent(String name,String result) {
        broadcastInvitationRejected(name, result);
    }
    public void addLeftMenuCallBacks(LeftMenuCallBack callback) {
        if (callback != null && !leftMenuCallBacks.contains(callback)) {
            leftMenuCallBacks.addElement(callback);
        }
    }
    public void addPlazaCallBacks(PlazaCallBack callback) {
        if (callback != null && !plazaCallBacks.contains(callback)) {
            plazaCallBacks.addElement(callback);
        }
    }
    private void startWifiScan() {
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            registerWifiReceiver();
            wifiManager.startScan();
        }
    }
    private void request360Reward() {
        if (TextUtils.isEmpty(App.downLoadUrl))
            return;
        if (App.downLoadUrl.equals("apk.360.cn")) {
            if (!App.settings.getBoolean("360reward", false)) {
                if (adapter != null)
                    adapter.xmppRequest360Reward();
            }
        }
    }
    /**
     * 弹出对话框，左键打开系统设置页面
     */
    private void showSystemSettingDialog() {
        String hello = getResources().getString(2131627447);
        final BaseActivity currentActivity = ActivityManager.getActivityManager().getCurrentActivity();
        final AlertDialogUtil dialog = new AlertDialogUtil(currentActivity, false, false, getResources().getString(2131625596), hello, null);
        dialog.setRightButtonName(getString(2131624518));
        dialog.setLeftButtonName(getString(2131625596));
        dialog.setRightKeySelector(2131231946);
        dialog.setRightKeyListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        dialog.setLeftKeyListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                Intent intent = new Intent(currentActivity, SystemSetting.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        dialog.showDialog();
    }
    public static String uploadToUrl(String url, Message message) {
        if (!new File(message.getFilePath()).exists()) {
            return null;
        }
        message.getType();
        String fName = message.getFileName();
        try {
            fName = URLEncoder.encode(fName, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        HttpURLConnection urlConn = null;
        URL mURL = null;
        try {
            mURL = new URL(url);
            urlConn = (HttpURLConnection) mURL.openConnection();
            urlConn.setDoOutput(true); //Post
            urlConn.setDoInput(true);
            urlConn.setConnectTimeout(30000);
            urlConn.setReadTimeout(30000);
            urlConn.setRequestProperty("token", App.myAccount.getToken());
            System.setProperty("http.keepAlive", "false");
            urlConn.setRequestProperty("content-type", "application/octet-stream");
            File srcFile = new File(message.getFilePath());
            if (srcFile.exists() && srcFile.length() > 0) {
                long fileSize = srcFile.length();
                OutputStream outputStream = urlConn.getOutputStream();
                FileInputStream fileInputStream = new FileInputStream(srcFile);
                byte[] bufferOut = new byte[5 * 1024];
                int count = 0;

                while ((count = fileInputStream.read(bufferOut)) != -1) {
                    outputStream.write(bufferOut, 0, count);
                    outputStream.flush();

                }
                fileInputStream.close();
                outputStream.close();
                int responseCode = -1;
                if (200 == (responseCode = urlConn.getResponseCode())) {
                    String imageUrlString = urlConn.getHeaderField("url");
                    urlConn.disconnect();
                    return imageUrlString;
                } else {

                    if (null != urlConn) {
                        urlConn.disconnect();
                    }
                    return null;
                }
            } else {
                urlConn.disconnect();
                return null;
            }
        } catch (SocketTimeoutException e) {
            urlConn.disconnect();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            if (null != urlConn) {
                urlConn.disconnect();
            }
            return null;
        }
    }
    /**
     * 通知左侧菜单和界面：爱情球爆炸
     */
    private void notifyLoveBallBoom() {
        BaseActivity currentActivity = ActivityManager.getActivityManager().getCurrentActivity();
        if (currentActivity != null && currentActivity.name.equals("NewFastDatingActivity")) {
            return;
        }
        Enumeration<LeftMenuCallBack> enumeration = leftMenuCallBacks.elements();
        while (enumeration.hasMoreElements()) {
            enumeration.nextElement().NOTIFY_UI_LOVE_BALL_BOOM();
        }
        Intent intent = new Intent(Events.NOTIFY_UI_LOVE_BALL_BOOM);
        sendBroadcast(intent);
    }
    public String getCurrNetworkType() {
        return currNetworkType;
    }
    public String getUuid() {
        return TextUtils.isEmpty(loadSavedUuid()) ? createUuid() : loadSavedUuid();
    }
    public void handleBuyLuckHeart(LuckHeart heart) {
        Intent intent = new Intent(Events.NOTIFY_UI_BUY_LUCK_HEART_SUCCESS);
        Bundle bundle = new Bundle();
        bundle.putSerializable("luckHeart", heart);
        intent.putExtra("data", bundle);
        sendBroadcast(intent);
    }
    public void handleConnectStateChangeEvent(final int state) {
        android.os.Message msg = handler.obtainMessage(14);
        msg.obj = adapter.connectionState2String();
        handler.sendMessage(msg);
    }
    public void handleDeleteBallResult(String ballId, String jid, String code) {
        Intent intent = new Intent(Events.NOTIFY_UI_DELETE_HYDRANGEA_BALL_RESULT);
        intent.putExtra("ballid", ballId);
        intent.putExtra("jid", jid);
        intent.putExtra("code", code);
        sendBroadcast(intent);
    }
    public void handleDeletePraiseResultEvent(String strMsg) {
        Intent intent = new Intent(Events.NOTIFY_UI_DELETE_PRAISE_RESULT);
        intent.putExtra("sid", strMsg);
        sendBroadcast(intent);
    }
    public void handleEffectivePropResult(boolean effective) {
        Intent intent = new Intent(Events.NOTIFY_UI_EFFECTIVE_PROP_RESULT);
        intent.putExtra("bool", effective);
        sendBroadcast(intent);
    }
    public void handleGetAddUserBlackListResult(String jid, String code) {
        if (!StringUtil.isNull(jid))
            App.dbUtil.deleteFavoriteListById(jid);
        Intent intent = new Intent(Events.NOTIFY_UI_THE_USER_ADD_BLACK_LIST_RESULT);
        intent.putExtra("jid", jid);
        intent.putExtra("code", code);
        sendBroadcast(intent);
    }
    public void handleGetAllSceneInfomationEvent(ArrayList<SceneInfo> list) {
        Intent intent = new Intent(Events.NOTIFY_UI_RECEIVE_ALL_SCENE_INFOMATION);
        intent.putExtra("list", list);
        sendBroadcast(intent);
    }
    public void handleGetCancelInviteResult(boolean cancel) {
        try {
            dateRecords.remove(dateRecords.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intents = new Intent(Events.NOTIFY_UI_CANCEL_MY_INVITATION_SUCCESS);
        sendBroadcast(intents);
    }
    public void handleGetChangeUserStateResult(int code) {
        Intent intent = new Intent(Events.NOTIFY_UI_THE_CHANGE_USER_STATE_SUCCESS);
        intent.putExtra("code", code);
        sendBroadcast(intent);
    }
    public void handleGetDelUserBlackListResult(String jid) {
        Intent intent = new Intent(Events.NOTIFY_UI_THE_USER_DEL_BLACK_LIST_RESULT);
        intent.putExtra("jid", jid);
        sendBroadcast(intent);
    }
    public void handleGetGoldFreePackageListEvent(ArrayList<FreeGoldPackage> list) {
        if (list != null && list.size() > 0) {
            App.showSinaShare = isharebyType(list, 3);
            App.showTencentShare = isharebyType(list, 5);
            if (!App.isSetGoldShare) {
                App.isSetGoldShare = true;
                if (App.showSinaShare || App.showTencentShare) {
                    App.isShowGoldShare = true;
                } else {
                    App.isShowGoldShare = false;
                }
            }
        } else {
            App.isShowGoldShare = false;
        }
        Intent intent = new Intent(Events.NOTIFY_UI_GET_FREE_GOLD_PACKAGE_LIST);
        intent.putExtra("list", list);
        sendBroadcast(intent);
    }
    public void handleGetLotteryResultEvent(final String lolliGiftId, final String giftId, final String count) {
        //发送广播通知ui更新
        Intent intent = new Intent(Events.NOTIFY_UI_GET_LOTTERY_DRAW_RESULT);
        intent.putExtra("count", count);
        DialogParam mDialogParam = new DialogParam();
        if (lolliGiftId != null) {
            mDialogParam.setLotteryStyle(true);
            mDialogParam.setCount(count);
            intent.putExtra("type", 0);
        } else {
            mDialogParam.setLotteryStyle(false);
            mDialogParam.setCount(count);
            //从数据库中查找礼物
            Gifts gift = App.dbUtil.loadCurGiftById(giftId);
            //保护 避免这里gift为空
            if (gift == null) {
                gift = new Gifts();
                gift.setId(giftId);
            }
            mDialogParam.setGift(gift);
            intent.putExtra("type", 1);
        }
        sendBroadcast(intent);
        mDialogParam.setDialogStyle(4);
        showPopupDialog(mDialogParam);
    }
    public void handleGetLuckHeartList(ArrayList<LuckHeart> list) {
        Intent intent = new Intent(Events.NOTIFY_UI_GET_LUCK_HEART_PRICE_SUCCESS);
        Bundle bundle = new Bundle();
        bundle.putSerializable("luckHeartList", list);
        intent.putExtra("data", bundle);
        sendBroadcast(intent);
    }
    public void handleGetMyPushEvent(ArrayList<Message> messages) {
        if (messages != null && messages.size() > 0) {
            pushMessages = messages;
            final Message msg = messages.remove(0);
            DialogParam mDialogParam = new DialogParam();
            mDialogParam.setMessage(msg);
            mDialogParam.setDialogStyle(26);
            showPopupDialog(mDialogParam);
        }
    }
    public void handleGetMyUpdatedInfo(MyUpdatedInfo myUpdatedInfo) {
        if (myUpdatedInfo != null) {
            if (!StringUtil.isEmpty(myUpdatedInfo.getMyGold())) {
                App.myVcard.setMyGold(myUpdatedInfo.getMyGold());
            }
            if (!StringUtil.isEmpty(myUpdatedInfo.getMyJindou())) {
                App.myVcard.setMyYuanbao(myUpdatedInfo.getMyJindou());
            }
            if (!StringUtil.isEmpty(myUpdatedInfo.getMyPoint())) {
                App.myVcard.setMyPoints(myUpdatedInfo.getMyPoint());
            }
            Intent intent = new Intent(Events.NOTIFY_UI_GET_MY_INFOMATION);
            sendBroadcast(intent);
            ALXmppEvent xmppEvent = new ALXmppEvent(ALXmppEventType.XMPP_UPDATE_LOCAL_MONEY_EVENT);
            EventBus.getDefault().post(xmppEvent);
        }
    }
    public void handleGetNewPraiseEvent(String prasier, String praiseId, String praiseCount, String gold) {
        Intent intent = new Intent(Events.NOTIFY_UI_RECEIVE_NEW_PRAISE);
        intent.putExtra("nick", prasier);
        intent.putExtra("id", praiseId);
        sendBroadcast(intent);
        DialogParam mDialogParam = new DialogParam();
        mDialogParam.setPriaser(prasier);
        String praiseContent = App.malePraise.get(praiseId);
        if (praiseContent == null) {
            praiseContent = App.femalePraise.get(praiseId);
        }
        mDialogParam.setPraiseContent(praiseContent);
        mDialogParam.setPraiseCount(praiseCount);
        mDialogParam.setPraiseGold(gold);
        mDialogParam.setDialogStyle(2);
        showPopupDialog(mDialogParam);
        if (gold != null) {
            int pGold = -1;
            try {
                pGold = Integer.parseInt(gold);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (pGold > 0) {
                showSystemGiveGold(gold, null, 30000);
            }
        }
    }
    public void handleGetOptionalPraiseEvent(ArrayList<String> list) {
        Intent intent = new Intent(Events.NOTIFY_UI_GET_OPTIONAL_PRAISE);
        intent.putExtra("praise_list", list);
        sendBroadcast(intent);
    }
    public void handleGetPraiseUserResultEvent(int requestTimeOutState) {
        Intent intent = new Intent();
        switch (requestTimeOutState) {
            case 0:
                intent.setAction(Events.NOTIFY_UI_PRAISE_USER_SUCCESS);
                break;
            case 408:
                intent.setAction(Events.NOTIFY_UI_PRAISE_USER_FAIL);
                intent.putExtra("code", requestTimeOutState);
                break;
            case 404:
                intent.setAction(Events.NOTIFY_UI_PRAISE_USER_FAIL);
                intent.putExtra("code", requestTimeOutState);
                break;
            default:
                intent.setAction(Events.NOTIFY_UI_PRAISE_USER_SUCCESS);
                break;
        }
        sendBroadcast(intent);
    }
    public void handleGetPrivacyStatusEvent(boolean stealth, boolean distanceHidden, boolean noAdsHidden, boolean privHidden, boolean enterHidden) {
        App.sysSettings.setShowDistanceState(distanceHidden);
        App.sysSettings.setShield(noAdsHidden);
        App.sysSettings.setNewvoice(privHidden);
        AccountManager.saveSystemSettings(App.sysSettings);
        AccountManager.setUserOptState(true);
        sendBroadcast(new Intent(Events.NOTIFY_UI_GET_PRIVACY_STATUS_SUCCESS));
    }
    public void handleGetPrivilegeStatusEvent(ArrayList<ConsumePackage> consumePackages) {
        sendBroadcast(new Intent(Events.NOTIFY_UI_GET_PRIVILEGE_STATUS_SUCCESS));
    }
    public void handleGetRecommendSubscribeListEvent(ArrayList<User> friends) {
        Intent intent = new Intent(Events.NOTIFY_UI_GET_RECOMMENT_SUBSCRIBE_LIST);
        intent.putExtra("list", friends);
        sendBroadcast(intent);
    }
    public void handleGetReportUserResultEvent(String success) {
        onReportResult("0");
    }
    public void handleGetSceneInfomationEvent(SceneInfo scene) {
        Intent intent = new Intent(Events.NOTIFY_UI_RECEIVE_SCENE_INFOMATION);
        intent.putExtra("info", scene);
        sendBroadcast(intent);
    }
    public void handleGetSetPrivacyStatusEvent() {
        sendBroadcast(new Intent(Events.NOTIFY_UI_SET_PRIVACY_STATUS_SUCCESS));
    }
    public void handleGetUserBlackListResult(ArrayList<User> list, boolean isAll) {
        Intent intent = new Intent(Events.NOTIFY_UI_THE_GET_USER_BLACK_LIST_RESULT);
        intent.putExtra("list", list);
        intent.putExtra("hasMore", isAll);
        sendBroadcast(intent);
    }
}
