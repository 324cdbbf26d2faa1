package net.calnovan;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.datingmatches.business.DatingMatches;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.PlazaFragment;
import com.elvavan.cnmeach.module.piazza.Tweet;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import net.dalrira.Ball;
import net.dalrira.Bonus;
import net.dalrira.ChooiceCardInfo;
import net.dalrira.FlowerInfo;
import net.dalrira.Gifts;
import net.dalrira.GoldEgg;
import net.dalrira.Intimate;
import net.dalrira.LuckHeart;
import net.dalrira.Message;
import net.dalrira.Organization;
import net.dalrira.OrganizationAllRank;
import net.dalrira.OrganizationRankDetailsActive;
import net.dalrira.OrganizationRankDetailsHot;
import net.dalrira.OrganizationRankDetailsWeiWang;
import net.dalrira.OrganizationRequestTouTiao;
import net.dalrira.OrganizationTouTiaoThemes;

public class TalreraService extends Service implements XmppEventsListener {

    /**
     * Static copies, reassigned on each onStartCommand.
     */
    private static String appPackageName = "";
    private static ActivityManager activityManager = null;

    private final String appKey;
    private String pendingJid;
    private NotificationManager notificationManager;

    /**
     * Assigned in onStartCommand to the service handling the latest start command.
     */
    public static TalreraService instance;

    public Organization myOrganization = null;

    private Vector<PlazaCallBack> plazaCallBacks;

    public ArrayList<Tweet> view_Org_HotVoiceTweets;

    class BackgroundTask extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... unused) {
            throw new AbstractMethodError();
        }

        TalreraService service;
    }

    @Override
    public void onPlazaJxaTweetlist(ArrayList<Tweet> tweetList, String orgID,
                                    String type, String errorMsg) {
        // Any error message short-circuits the whole response. Only the newest callback hears of
        // the failure, and the hot voice list is cleared only when such a callback exists.
        if (!TextUtils.isEmpty(errorMsg)) {

            // Throughout this service only the most recently added callback, the last element, is
            // notified. With none registered, results are still cached but nobody is told.
            if (plazaCallBacks.size() > 0) {
                plazaCallBacks.get(plazaCallBacks.size() - 1)
                        .onPlazaJxaGetTweetlistFail(errorMsg);
                if (view_Org_HotVoiceTweets != null)
                    view_Org_HotVoiceTweets.clear();
            }
            return;
        }

        // Types for which StringUtil.isNull holds go to the general plaza cache, and "1" goes to
        // an organisation cache. Any other type is dropped without a callback.
        if (StringUtil.isNull(type)) {

            final ArrayList<Tweet> tweetList_ = tweetList;

            // Each response is handled on its own new thread, so the callbacks below run off the
            // calling thread. Nothing orders two overlapping responses against each other while
            // they change the shared static cache.
            new Thread() {
                @Override
                public void run() {
                    // The pending special request is cleared only when its type matches this feed,
                    // 0 here and 1 for organisation feeds, and the response size equals the
                    // requested count.
                    if (App.requestSpecType == 0
                            && App.requestSpecCount == tweetList_.size()) {
                        App.requestSpecType = -1;
                        App.requestSpecCount = 0;
                    }
                    // A lastid of -1 marks this response as a refresh: the cached plaza list, its
                    // counters and both top tweets are reset and rebuilt. isRefresh is captured
                    // here because the loop below moves lastid off -1, so checking lastid
                    // afterwards would never see a refresh.
                    boolean isRefresh = lastid == -1;
                    if (lastid == -1) {
                        tweets.clear();
                        PLAZA_OTHER_SYSTEM = 0;
                        PLAZA_OTHER_USER = 0;
                        PLAZA_OTHER_ANDME = 0;
                        userTopTweet = null;

                        systemTopTweet = null;
                        if (tweetList_ != null) {
                            // Walks the page from last to first. lastid ends as the smallest id
                            // among tweets whose topmost flag is not "1". Pinned tweets are still
                            // placed but never move the paging cursor. Ids 120, 118 and 115 with
                            // 120 pinned give lastid 115.
                            for (int i = tweetList_.size() - 1; i >= 0; i--) {
                                if (!tweetList_.get(i).getTopmost()
                                        .equals("1")) {
                                    int id = (int) tweetList_.get(i).getId();

                                    if (lastid == -1) {
                                        lastid = id;
                                    } else {
                                        if (lastid > id) {
                                            lastid = id;
                                        }
                                    }

                                }

                                placeTweet(tweetList_.get(i), false);
                            }
                        }

                        // A refresh is reported with -1 in place of a count and both flags true.
                        if (plazaCallBacks.size() > 0) {
                            plazaCallBacks.get(plazaCallBacks.size() - 1)
                                    .onPlazaJxaTweetlist(tweetList_, -1, true,
                                            true);
                        }

                    } else {
                        if (tweetList_ != null && tweetList_.size() > 0) {
                            // On a follow-up page the cursor simply takes the id of the page's
                            // first element, not the smallest id as in the refresh branch.
                            lastid = (int) tweetList_.get(0).getId();
                            for (int i = tweetList_.size() - 1; i >= 0; i--) {
                                placeTweet(tweetList_.get(i), false);

                            }

                            if (plazaCallBacks.size() > 0) {
                                plazaCallBacks.get(plazaCallBacks.size() - 1)
                                        .onPlazaJxaTweetlist(tweetList_,
                                                tweetList_.size(), true, false);
                            }

                        } else {
                            // An empty follow-up page is still reported, with the first flag
                            // false, so the listener learns the page was empty.
                            if (plazaCallBacks.size() > 0) {
                                plazaCallBacks
                                        .get(plazaCallBacks.size() - 1)
                                        .onPlazaJxaTweetlist(tweetList_,
                                                tweetList_.size(), false, false);
                            }
                        }
                    }

                    // Only a non-empty refresh is written to the database, so an empty refresh
                    // leaves the stored plaza tweets as they were.
                    if (isRefresh && tweetList_ != null
                            && tweetList_.size() > 0) {
                        App.dbUtil.batchInsertPlazaTweetList(tweetList_);

                    }
                }
            }.start();


        } else if ((type.equals("1"))) {
            // 他人的机构动态

            if (!TextUtils.isEmpty(orgID) && !TextUtils.isEmpty(PlazaFragment.viewOrgId)
                    && orgID.equals(PlazaFragment.viewOrgId)) {
                // This branch is reached only when orgID equals the organisation the plaza is
                // currently viewing. It fills the view_org_ cache through placeTopTweet and is
                // never persisted.
                final ArrayList<Tweet> tweetList_ = tweetList;
                new Thread() {
                    @Override
                    public void run() {
                        if (App.requestSpecType == 1
                                && App.requestSpecCount == tweetList_.size()) {
                            App.requestSpecType = -1;
                            App.requestSpecCount = 0;
                        }
                        // Same refresh rule as the plaza: -1 resets the viewed-organisation cache,
                        // and view_org_lastid becomes the smallest id among tweets not pinned.
                        if (view_org_lastid == -1) {

                            VIEW_ORG_PLAZA_OTHER_SYSTEM = 0;
                            VIEW_ORG_PLAZA_OTHER_USER = 0;
                            VIEW_ORG_PLAZA_OTHER_SYSTEM = 0;
                            view_org_tweets.clear();
                            view_org_userTopTweet = null;
                            view_org_systemTopTweet = null;
                            if (tweetList_ != null) {
                                for (int i = tweetList_.size() - 1; i >= 0; i--) {

                                    if (!tweetList_.get(i).getTopmost()
                                            .equals("1")) {
                                        int id = (int) tweetList_.get(i)
                                                .getId();

                                        if (view_org_lastid == -1) {
                                            view_org_lastid = id;
                                        } else {
                                            if (view_org_lastid > id) {
                                                view_org_lastid = id;
                                            }
                                        }

                                    }
                                    placeTopTweet(tweetList_.get(i), false);

                                }
                            }
                            if (plazaCallBacks.size() > 0) {
                                plazaCallBacks
                                        .get(plazaCallBacks.size() - 1)
                                        .onPlazaJxaTweetlistForOrg(
                                                tweetList_, -1, true, true);
                            }
                        } else {
                            if (tweetList_ != null && tweetList_.size() > 0) {
                                view_org_lastid = (int) tweetList_.get(0)
                                        .getId();
                                for (int i = tweetList_.size() - 1; i >= 0; i--) {
                                    placeTopTweet(tweetList_.get(i), false);

                                }
                                if (plazaCallBacks.size() > 0) {
                                    plazaCallBacks
                                            .get(plazaCallBacks.size() - 1)
                                            .onPlazaJxaTweetlistForOrg(
                                                    tweetList_,
                                                    tweetList_.size(),
                                                    true, false);
                                }


                            } else {
                                if (plazaCallBacks.size() > 0) {
                                    plazaCallBacks
                                            .get(plazaCallBacks.size() - 1)
                                            .onPlazaJxaTweetlistForOrg(
                                                    tweetList_,
                                                    tweetList_.size(),
                                                    false, false);
                                }
                            }
                        }
                    }
                }.start();
            } else {//拉取自己组织的动态

                // Any other organisation response counts as the user's own feed. It is dropped
                // without a callback when there is no valid own organisation.
                if (myOrganization != null
                        && myOrganization.isMyOrgAvalidate()) {
                    final ArrayList<Tweet> tweetList_ = tweetList;
                    new Thread() {
                        @Override
                        public void run() {
                            if (App.requestSpecType == 1
                                    && App.requestSpecCount == tweetList_.size()) {
                                App.requestSpecType = -1;
                                App.requestSpecCount = 0;
                            }
                            // Captured before the loop, since the loop moves org_lastid off -1.
                            boolean isRefresh = org_lastid == -1;
                            if (org_lastid == -1) {
                                ORG_PLAZA_OTHER_SYSTEM = 0;
                                ORG_PLAZA_OTHER_USER = 0;
                                ORG_PLAZA_OTHER_ANDME = 0;
                                org_tweets.clear();
                                org_userTopTweet = null;
                                org_systemTopTweet = null;
                                if (tweetList_ != null) {
                                    for (int i = tweetList_.size() - 1; i >= 0; i--) {

                                        if (!tweetList_.get(i).getTopmost()
                                                .equals("1")) {
                                            int id = (int) tweetList_.get(i)
                                                    .getId();
                                            if (org_lastid == -1) {
                                                org_lastid = id;

                                            } else {
                                                if (org_lastid > id) {
                                                    org_lastid = id;
                                                }
                                            }
                                        }

                                        insertOrgTweet(tweetList_.get(i), false);

                                    }

                                }
                                if (plazaCallBacks.size() > 0) {
                                    plazaCallBacks
                                            .get(plazaCallBacks.size() - 1)
                                            .onPlazaJxaTweetlistForOrg(
                                                    tweetList_, -1, true, true);
                                }


                            } else {
                                if (tweetList_ != null && tweetList_.size() > 0) {
                                    org_lastid = (int) tweetList_.get(0)
                                            .getId();
                                    for (int i = tweetList_.size() - 1; i >= 0; i--) {
                                        insertOrgTweet(tweetList_.get(i), false);
                                    }
                                    if (plazaCallBacks.size() > 0) {
                                        plazaCallBacks
                                                .get(plazaCallBacks.size() - 1)
                                                .onPlazaJxaTweetlistForOrg(
                                                        tweetList_,
                                                        tweetList_.size(),
                                                        true, false);
                                    }

                                } else {
                                    if (plazaCallBacks.size() > 0) {
                                        plazaCallBacks
                                                .get(plazaCallBacks.size() - 1)
                                                .onPlazaJxaTweetlistForOrg(
                                                        tweetList_,
                                                        tweetList_.size(),
                                                        false, false);
                                    }
                                }
                            }
                            // Only a non-empty refresh of the own organisation feed updates the
                            // stored list.
                            if (isRefresh && tweetList_ != null && tweetList_.size() > 0) {
                                App.dbUtil.updatePlazaTweetListForOrg(tweetList_);
                            }
                        }
                    }.start();

                }

            }
        }
    }

    /**
     * The paging cursors below use -1 to mean no page is held yet. Setting one back to -1 makes
     * the next response of that feed a full refresh that clears its cache.
     */
    public static Vector<Tweet> tweets = new Vector<Tweet>();
    public static int lastid = -1;
    public static Tweet systemTopTweet;
    public static Tweet userTopTweet;
    public static int PLAZA_OTHER_SYSTEM = 0;
    public static int PLAZA_OTHER_USER = 0;
    public static int PLAZA_OTHER_ANDME = 0;

    public static Vector<Tweet> org_tweets = new Vector<Tweet>();
    public static int org_lastid = -1;

    public static Tweet org_systemTopTweet;
    public static Tweet org_userTopTweet;
    public static int ORG_PLAZA_OTHER_SYSTEM = 0;
    public static int ORG_PLAZA_OTHER_USER = 0;
    public static int ORG_PLAZA_OTHER_ANDME = 0;

    public static Vector<Tweet> view_org_tweets = new Vector<Tweet>();
    public static int view_org_lastid = -1;

    public static Tweet view_org_systemTopTweet;
    public static Tweet view_org_userTopTweet;
    public static int VIEW_ORG_PLAZA_OTHER_SYSTEM = 0;
    public static int VIEW_ORG_PLAZA_OTHER_USER = 0;

    @Override
    public void onPointsTransferFailed(final String reason, final String productId) {
        handlePointsTransferFailed(reason, productId);
    }

    @Override
    public void onPointsTransferSuccess(final String customId, final long amount) {
        handlePointsTransferSuccess(customId, amount);
    }

    @Override
    public void onQueryHydrangeaBallResult(final Ball ball) {
        handleQueryBallResult(ball);
    }

    @Override
    public void onReceiveGiftDetailInfoResult(final Gifts gifts) {
        handleReceiveGiftDetailInfoResult(gifts);
    }

    @Override
    public void onReceiveNewMessageEvent(Message newMessageEvent) {
        handleReceivedMessage(newMessageEvent);
    }

    @Override
    public void onRedPacket(GoldEgg goldEgg) {
        // Red packets reach only the newest plaza callback and are dropped when none is
        // registered.
        if (plazaCallBacks.size() > 0) {
            plazaCallBacks.get(plazaCallBacks.size() - 1).onRedPacket(goldEgg);
        }
    }

    @Override
    public void onRedPacketHit(int rest, int get, String toast_msg) {
        final Intent intent = new Intent(Events.NOTIFY_HIT_RED_PACKAGE_RESULT);
        // Receivers read the rest value under "gold" and the gained amount under "yinbi".
        intent.putExtra("gold", rest);
        intent.putExtra("yinbi", get);
        intent.putExtra("desc", toast_msg);
        sendBroadcast(intent);

    }

    @Override
    public void onReportResult(String result) {
        ALXmppEvent event = new ALXmppEvent(ALXmppEventType.REPORT_USER_RESULT);
        // 0 is the fallback handed to NumericUtils.parseInt for a result it cannot read as a
        // number.
        event.setResponseCode(NumericUtils.parseInt(result, 0));
        EventBus.getDefault().post(event);
    }

    @Override
    public void onResponseBuyLuckHeart(final LuckHeart luckPriceInfo) {
        handleBuyLuckHeart(luckPriceInfo);
    }

    @Override
    public void onResponseHydrangeaBallResult(final Ball ball, final String opusId, final String blesses) {
        handleResponseBallResult(ball, opusId, blesses);
    }

    @Override
    public void onResponseLuckHeartPriceList(final ArrayList<LuckHeart> userInfos) {
        handleGetLuckHeartList(userInfos);
    }

    @Override
    public void onResponsePlazaFlowerInfoList(ArrayList<FlowerInfo> flowersInfo) {
        updateFlowersInfo(flowersInfo);
    }

    @Override
    public void onSaveDatingProfileResult(boolean isSuccess) {
        DatingMatches.getInstance().setIsExistDatingProfile(true);
        final Intent intent = new Intent("talrera_molove_cn_notify_ui_save_dating_profile");
        intent.putExtra("success", isSuccess);
        sendBroadcast(intent);
    }

    @Override
    public void onSearchMyFavoritesListEvent(final ArrayList<User> result) {
        broadcastFavoriteList(result);
    }

    @Override
    public void onSendChooiceCardDynamicResult(ArrayList<ChooiceCardInfo> result) {
        final Intent intent = new Intent(Events.NOTIFY_UI_CHOOICE_CARD_DYNAMIC_RESULT);
        intent.putExtra("list", result);
        sendBroadcast(intent);
    }

    @Override
    public void onSendChooiceCardJoinResult(ChooiceCardInfo result) {
        final Intent intent = new Intent(Events.NOTIFY_UI_CHOOICE_CARD_JOIN_RESULT);
        intent.putExtra("cardInfo", result);
        sendBroadcast(intent);
    }

    @Override
    public void onSendChooiceCardResult(ChooiceCardInfo result) {
        final Intent intent = new Intent(Events.NOTIFY_UI_CHOOICE_CARD_RESULT);
        intent.putExtra("cardInfo", result);
        sendBroadcast(intent);
    }

    @Override
    public void onSendHydrangeaBallMsgResult(
            final String opusUserJid, final String blesses, final String senderId, final String to) {
        handleSendBallMsgResult(
                opusUserJid, blesses, senderId, to);
    }

    @Override
    public void onSendMessageFailedEvents(final String msgId) {
        // The send state is stored before the broadcast, so a receiver that reloads messages from
        // the database already sees it.
        App.dbUtil.setMessageSendStateByMsgId(msgId, 2);
        Intent intent = new Intent(Events.NOTIFY_UI_SEND_MESSAGE_FAILED);
        intent.putExtra("id", msgId);
        sendBroadcast(intent);
    }

    @Override
    public void onSendOfflineMessageSuccessEvent() {
        notifyOfflineMessageSent();
    }

    @Override
    public void onSendOrganizationActiveRankResult(OrganizationRankDetailsActive detailsActive) {
        Intent intent = new Intent(Events.NOTIFY_UI_GET_ORGANIZATION_ACTIVE_RANK);
        intent.putExtra("detailsActive", detailsActive);
        sendBroadcast(intent);
    }

    @Override
    public void onSendOrganizationAllRankResult(OrganizationAllRank organizationAllRank) {
        Intent intent = new Intent(Events.NOTIFY_UI_GET_ORGANIZATION_ALL_RANK);
        intent.putExtra("allRank", organizationAllRank);
        sendBroadcast(intent);
    }

    @Override
    public void onSendOrganizationHotRankResult(OrganizationRankDetailsHot detailsHot) {
        Intent intent = new Intent(Events.NOTIFY_UI_GET_ORGANIZATION_HOT_RANK);
        intent.putExtra("detailsHot", detailsHot);
        sendBroadcast(intent);
    }

    @Override
    public void onSendOrganizationRequestTouTiaoResult(OrganizationRequestTouTiao requestTouTiao) {
        Intent intent = new Intent(Events.NOTIFY_UI_GET_ORGANIZATION_REQUEST_TOUTIAO);
        intent.putExtra("requestTouTiao", requestTouTiao);
        sendBroadcast(intent);
    }

    @Override
    public void onSendOrganizationTouTiaoThemesResult(OrganizationTouTiaoThemes themes) {
        Intent intent = new Intent(Events.NOTIFY_UI_GET_ORGANIZATION_TOUTIAO_THEMES);
        intent.putExtra("organizationTouTiaoThemes", themes);
        sendBroadcast(intent);
    }

    @Override
    public void onSendOrganizationWeiWangRankResult(OrganizationRankDetailsWeiWang detailsWeiWang) {
        Intent intent = new Intent(Events.NOTIFY_UI_GET_ORGANIZATION_WEI_WANG_RANK);
        intent.putExtra("detailsWeiWang", detailsWeiWang);
        sendBroadcast(intent);
    }

    @Override
    public void onSessionIdUpdateEvent(String result) {
        setSessionId(result);
    }

    @Override
    public void onSetActionAddSpcial(final String jid, final String lastFriendVer, final String code) {
        // The stored version advances and the local favorite is flagged only for a "0" code with a
        // jid and a friend version present. The broadcast below goes out for every code, so
        // listeners also receive failures. commit() writes the version synchronously before the
        // favorite row is touched.
        if (!StringUtil.isEmpty(code) && !StringUtil.isEmpty(jid) && !StringUtil.isEmpty(lastFriendVer) && "0".equals(code)) {
            App.FAVORITE_FORMY_VERSION = lastFriendVer;
            App.settings.edit()
                    .putString("FAVORITE_FORMY_VERSION",
                            App.FAVORITE_FORMY_VERSION).commit();
            // A jid without a local favorite row only advances the version.
            User ef = App.dbUtil.getFavoriteForMyByJid(jid);
            if (ef != null) {
                ef.setSpecial_focus("1");
                App.dbUtil.updateFavoriteUser(ef);
            }
        }
        Intent intent = new Intent(Events.ACTION_REQUEST_RESULT_ADD_SPECIAL);
        intent.putExtra("code", code);
        sendBroadcast(intent);
    }

    @Override
    public void onSetActionDelSpcial(final String jid, final String lastFriendVer, final String code) {
        // Same rule as adding a special focus, with the flag set back to "0".
        if (!StringUtil.isEmpty(code) && !StringUtil.isEmpty(jid) && !StringUtil.isEmpty(lastFriendVer) && "0".equals(code)) {
            App.FAVORITE_FORMY_VERSION = lastFriendVer;
            App.settings.edit()
                    .putString("FAVORITE_FORMY_VERSION",
                            App.FAVORITE_FORMY_VERSION).commit();
            User ef = App.dbUtil.getFavoriteForMyByJid(jid);
            if (ef != null) {
                ef.setSpecial_focus("0");
                App.dbUtil.updateFavoriteUser(ef);
            }
        }
        Intent intent = new Intent(Events.ACTION_REQUEST_RESULT_DEL_SPECIAL);
        intent.putExtra("code", code);
        sendBroadcast(intent);
    }

    @Override
    public void onSetNoteNickResult(String jid) {
        Intent intent = new Intent(Events.NOTIFY_UI_SET_NOTE_NAME_RESULT);
        intent.putExtra("jid", jid);
        sendBroadcast(intent);
    }

    @Override
    public void onSetOrModifySwornName(Intimate intimate) {
        Intent intent = new Intent(Events.NOTIFY_UI_SET_OR_MODIFY_SWORN_NAME);
        Bundle bundle = new Bundle();
        // Sworn results travel inside a Bundle under "data", not as direct extras, so receivers
        // must unwrap that bundle before reading "intimate".
        bundle.putSerializable("intimate", intimate);
        intent.putExtra("data", bundle);
        sendBroadcast(intent);
    }

    @Override
    public void onSetSwornRank(Intimate intimate) {
        Intent intent = new Intent(Events.NOTIFY_UI_SET_SWORN_RANK_RESULT);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intimate", intimate);
        intent.putExtra("data", bundle);
        sendBroadcast(intent);
    }

    @Override
    public void onSetTitlesResult(HashMap<String, String> map) {
        handleSetTitlesResult(map);
    }

    @Override
    public void onThirdPartLoginResult(String page, String revId) {
        handleThirdPartLoginResult(page, revId);
    }

    @Override
    public void onSwornBroken(Intimate intimate) {
        Intent intent = new Intent(Events.NOTIFY_UI_SWORN_BROKEN);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intimate", intimate);
        intent.putExtra("data", bundle);
        sendBroadcast(intent);
    }

    @Override
    public void onSwornComplete(Intimate intimate) {
        Intent intent = new Intent(Events.NOTIFY_UI_GET_SWORN_COMPLETE);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intimate", intimate);
        intent.putExtra("data", bundle);
        sendBroadcast(intent);
    }

    @Override
    public void onSwornRedPacket(Intimate intimate, Bonus bonus) {
        Intent intent = new Intent(Events.NOTIFY_UI_SWORN_RED_PACKET);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intimate", intimate);
        bundle.putSerializable("bonus", bonus);
        intent.putExtra("data", bundle);
        sendBroadcast(intent);
    }

    @Override
    public void onSwornStyle(Intimate intimate) {
        Intent intent = new Intent(Events.NOTIFY_UI_SWORN_STYLE_RESULT);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intimate", intimate);
        intent.putExtra("data", bundle);
        sendBroadcast(intent);
    }

    @Override
    public void onTheApprenticeBegCountReceived(int count) {
        // Count and preference are saved before the broadcast, so a receiver can read them at
        // once.
        App.dbUtil.saveNewCount("apprentice", count);
        PreferenceUtils.saveIntVal(MyConstants.APPRENTICEBEG_NEW_COUNT_NUM, 1);
        Intent intent = new Intent(Events.NOTIFY_UI_THE_APPRENTICE_BEG_COUNT_RECEIVED);
        intent.putExtra("count", count);
        sendBroadcast(intent);
        // The string resource gets the count as its only format argument.
        String ticker = String.format(App.ctx.getString(R.string.dangtudi_has_count_new_beg_toast), count);
        showNotification(-2073947328
                , ticker, false, null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        appPackageName = getPackageName();
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        instance = this;
        initService();
        // The base Service.onStartCommand ignores its flags argument and returns a sticky start
        // mode, so passing 1 changes nothing there. The static fields, instance and initService
        // are redone on every start command, not only the first.
        return super.onStartCommand(intent, 1, startId);
    }
    
}
