/*
 * Keeps the local list of mutual follows in step with the server over XMPP. checkFriendVersion
 * sends the stored version and the local count. When the server's answer differs, the new version
 * is saved and requestXianghu starts paging. Each page is merged into the database, users without
 * data are fetched in bulk, and the last page posts XMPP_UI_REFRESH_XIANGHU for the UI. The
 * refreshing flag stops a second paging run from starting until the last page, a failed response
 * or a lost connection clears it. Responses arrive through onEvent, registered with EventBus in
 * the constructor.
 */
package com.elvavan.cnmeach.module.chat;

import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.personalinfo.User;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.TalreraService;

public class FriendsDataProcesser {

    private int offset;
    private static FriendsDataProcesser instance;
    /**
     * Users are accumulated across pages. The list is cleared when a new run starts, and its size
     * becomes the offset of the next page.
     */
    private ArrayList<User> xianghuUsers = new ArrayList<User>();
    private boolean refreshing = false;

    public FriendsDataProcesser() {
        EventBus.getDefault().register(this);
    }

    private void handleFriendsCheck(ALXmppEvent event) {
        if(event.getResponseCode() == 0) {
            String version = event.getStrData1();
            int size = event.getIntData();
            int mySize = App.dbUtil.getFavotiteForMyCount();
            // A refresh starts when either the server version or the server count differs from
            // local. For example, the same version with 20 on the server and 18 local still
            // refreshes.
            if(!version.equals(App.FAVORITE_FORMY_VERSION) || size != mySize){//需要更新
            App.FAVORITE_FORMY_VERSION = version;
            App.settings.edit().putString("FAVORITE_FORMY_VERSION",
                        App.FAVORITE_FORMY_VERSION).commit();
                requestXianghu();
            }
        }
    }

    private void handleMassUserInfo(ALXmppEvent event) {
        if(event.getResponseCode() == 0) {
            ArrayList<User> users = (ArrayList<User>) event.getData();
            if(users != null && users.size() > 0) {
                App.dbUtil.updateFavoriteForMyList(users);
                ALlog.d("得到批量用户数据");
            }
        }
    }

    private void handleXianghuResult(ALXmppEvent event) {
        if(event.getResponseCode() == 0) {
            boolean more = event.getBoolean();
            ArrayList<User> users = (ArrayList<User>) event.getData();
            String userId = event.getStrData1();
            String type = event.getStrData2();
            // Fan and friend sums are stored only when both the user id and the type are
            // non-empty.
            if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(type)) {
                App.dbUtil.insertFansAndFriendsSum(userId, type, event.getStrData3(), event.getStrData4());
            }
            if(users != null && users.size() > 0) {
                xianghuUsers.addAll(users);
                //检查出没数据的用户
                ArrayList<String> noData = App.dbUtil.updateFavoriteForMyList(users);
                if(noData.size() > 0) {//去请求
                    ALlog.d("请求没有数据的东西");
                    requestMassUserInfo(noData);
                }
            }
            ALlog.d("还有没有 " + more);
            // The next page starts at the number of users gathered so far. After a first page of
            // 20 users, the next request is for 20 to 39.
            if(more) {//还有
                if(App.isSendDataEnable() && TalreraService.adapter != null) {
                    requestXianghu(xianghuUsers.size());
                } else {
                    // If sending is disabled or the adapter is gone, paging stops and the flag is
                    // cleared so a later run can start. The remaining pages are not fetched.
                    refreshing = false;
                }
            }else{
                refreshing = false;
                ALlog.d("通知界面請求數據");
                // Only the last page marks the friends check done and tells the UI to reload.
                AccountManager.setCheckUserFriends(true);
                EventBus.getDefault().post(new ALXmppEvent(ALXmppEventType.XMPP_UI_REFRESH_XIANGHU));
            }
        }else{
            refreshing = false;
        }
    }

    public static FriendsDataProcesser getDefault() {
        if(instance == null) {
            instance = new FriendsDataProcesser();
        }
        return instance;
    }

    public void checkFriendVersion() {
        if(TalreraService.adapter != null) {
            int size = App.dbUtil.getFavotiteForMyCount();
            TalreraService.adapter.xmppCheckFriendsVer(App.FAVORITE_FORMY_VERSION, size);
        }
    }

    /**
     * This lets callers clear a flag left set when no further response will arrive.
     */
    public void forceSetRefreshingDisable() {
        refreshing = false;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onEvent(ALXmppEvent event) {
        switch (event.getType()) {
            case XMPP_CHECK_MY_XIANGHU:
                handleXianghuResult(event);
                break;
            case XMPP_GET_MASS_USER_INFO:
                handleMassUserInfo(event);
                break;
            case XMPP_CHECK_FRIENDS_RESULT:
                handleFriendsCheck(event);
                break;
        }
    }

    synchronized public void requestMassUserInfo(ArrayList<String> jids) {
        if(TalreraService.adapter != null) {
            TalreraService.adapter.xmppCheckUserInfoMass(jids);
        }
    }

    synchronized public void requestXianghu() {
        // Calls made while a run is in progress are dropped.
        if(refreshing) {
            ALlog.d("正在请求");
            return;
        }
        // If nothing can be sent, refreshing stays false, so a later call is not blocked.
        if(App.isSendDataEnable() && TalreraService.adapter != null) {
            xianghuUsers.clear();
            TalreraService.adapter.xmppGetXianghuGuanzhu(0, 19);
            ALlog.d("请求相互关注区间 " + offset + " - " + (offset + 19));
            refreshing = true;
        }
    }

    /**
     * This fetches continuation pages. It neither checks nor sets refreshing and relies on the
     * flag set by the first request.
     */
    public void requestXianghu(int offset) {
        if(App.isSendDataEnable() && TalreraService.adapter != null) {
            TalreraService.adapter.xmppGetXianghuGuanzhu(offset, offset + 19);
            ALlog.d("请求相互关注区间 " + offset + " - " + (offset + 19));
        }
    }
}
