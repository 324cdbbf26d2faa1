/*
 * Turns an in-app link string into a navigation request for a Handler. gotoInner strips everything
 * up to "://", tests the rest against an ordered chain of prefixes, copies query values into
 * Intent extras, and posts one Message whose what is one of the int codes below (or -1) and whose
 * obj is that Intent. The receiving handler does the actual navigation. A few branches act at once
 * (start an activity, call PlazaSweetListItem.ban) and still post -1. A link no branch claims goes
 * to the web view code. The class holds no state that gotoInner changes, so one shared instance
 * serves every caller.
 */
package com.elvavan.cnmeach.common.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.PlazaSweetListItem;
import com.elvavan.cnmeach.module.browser.DmLiveWebViewActivity;
import com.elvavan.cnmeach.module.kgehome.KgeHomeActivity;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.PlazaGift;
import com.elvavan.cnmeach.module.task.CRequest;
import com.elvavan.cnmeach.module.task.NewTaskHomeActivity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import net.dalrira.ALMedal;
import net.dalrira.Gifts;
import net.dalrira.OrgHonor;
import net.dalrira.Organization;
import net.dalrira.Photo;
import net.dalrira.TweetTruewords;

/**
 * Implements Serializable only so that the shared instance can be written out; readResolve below
 * swaps any deserialized copy for the one held by SingletonHolder, so callers comparing instances
 * still see a single object.
 */
public class InnerGotoManager implements Serializable {
    private static final long serialVersionUID = 1L;
    private String TAG = "InnerGotoManager";

    /**
     * Private so that the only instance is the one SingletonHolder builds.
     */
    private InnerGotoManager() {
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates the instance, on the
     * first getInstance call, and class initialization is serialized by the JVM, so no explicit
     * locking is needed.
     */
    private static class SingletonHolder {
        static final InnerGotoManager instance = new InnerGotoManager();
    }

    /**
     * Returns the same instance on every call; gotoInner keeps no per-call fields, so sharing it
     * between callers does not mix their links.
     */
    public static InnerGotoManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Called by Java serialization after reading an object of this class; returning getInstance()
     * discards the freshly read copy so deserialization cannot produce a second instance.
     */
    private Object readResolve() {
        return InnerGotoManager.getInstance();
    }

    //web
    public static final int GOTO_WEBVIEW = 100;
    //跳转到名片页
    public static final int GOTO_VCARD = 101;
    /**
     * Each int code in this group is a Message.what value that gotoInner posts; the handler's
     * owner switches on it to pick a screen. The values from 100 upward don't repeat, and -1,
     * meaning no target, lies outside them. This one comes from the "goods" branch together with
     * "url" and "title" extras.
     */
    public static final int GOTO_MYPOINTS_GIFT = 103;
    //跳转到积分
    public static final int GOTO_MYPOINTS = 104;
    //跳转到排行榜
    public static final int GOTO_RANKING = 105;
    //跳转到钱包
    public static final int GOTO_MYWALLET = 106;
    //跳转到分享
    public static final int GOTO_SHARE = 107;
    //跳转到声播
    public static final int GOTO_VOICESOUNDRECORD = 108;
    //跳转到添加照片
    public static final int GOTO_PHOTO = 109;

    /**
     * Posted for links whose stripped text starts with "speeddate".
     */
    public static final int GOTO_ENTER_CHAT_ROOM = 110;

    public static final int GOTO_DATING_MATCHES_INDEX = 111;

    /**
     * Posted by the "plazanormal", "squaremessage" and plain "plaza" branches, and by "plazagroup"
     * when its value is "0".
     */
    public static final int GOTO_PLAZA = 112;                   //跳转到天下
    public static final int GOTO_SPREAD = 113;                  //传递广播
    public static final int GOTO_PRAISE = 114;                  //推荐
    public static final int GOTO_ALERT_MSG = 115;               //弹出提示信息框
    public static final int GOTO_EVALUATE_SOFTWARE = 116;       //软件评价
    public static final int GOTO_DONWLOAD_APP = 117;            //下载应用
    public static final int GOTO_THROW_BALL = 118;              //跳转到扔花球页面
    public static final int GOTO_GIFTS = 119;                   //跳转到礼物
    public static final int GOTO_SEND_LEAVE_MSG = 120;          //跳转到留言
    public static final int GOTO_PROP = 121;                    //道具
    public static final int GOTO_BACKGIFT = 122;                //回赠礼物
    public static final int GOTO_MEDAL_HALL = 123;              //勋章大厅
    public static final int GOTO_SENDBIRTHGIFT = 124;           //跳转到道具生日赠送
    public static final int GOTO_PROPRENEW = 125;               //跳转到道具续费
    public static final int GOTO_HALLOFFAME = 126;              //跳转到明人堂
    public static final int PLAZA_SHOW_MEDAL = 127;             //显示勋章

    public static final int GOTO_EVENT = 128;

    public static final int GOTO_PLAZAGROUP = 129;              //群天下

    public static final int GOTO_GLATOTAL = 130;                //魅力总榜

    public static final int GOTO_GUARD = 150;                   //爱心守护
    public static final int GOTO_POPTOTAL = 140;                //人气总榜

    public static final int GOTO_ORG = 141;                     //跳转到组织

    public static final int GOTO_ORGHONOR = 142;                //跳转到组织的勋章
    public static final int GOTO_VAUTH = 143;
    public static final int GOTO_SNS_SHARE = 144;             //sns分享
    public static final int REWARD_MISSION_SHOW_MESSAGE = 145;
    public static final int SHOW_SHARE_DIALOG = 146;
    public static final int GOTO_NEW_MISSION = 147;             //跳转到新任务

    public static final int GOTO_SHOW_ROOM = 148;

    public static final int GOTO_PRAISE_APP = 149;
    public static final int GOTO_CASUAL = 204;

    public static final int GOTO_VERSION_UPDATE = 202;

    public static final int GOTO_SEARCH = 203;

    public static final int GOTO_AT_USER = 201;
    //回答真话
    public static final int GOTO_ANSWER_TRUEWORDS = 200;
    //结拜界面
    public static final int GOTO_JIEBAI = 454;

    public static final int GOTO_DATING = 205;

    public static final int GOTO_PLAZA_SUPER = 206;

    public static final int GOTO_PLAZA_NORMAL = 207;

    public static final int GOTO_MASTER = 208;

    //自定义礼物
    public static final int GOTO_CUSTOM_GIFT = 299;

    //专用明天堂reply
    public static final int GOTO_SPEC_PLAZA_MSG = 298;

    public static final int GOTO_SWORN_RESPOING = 297;

    // 专用的声音设置
    public static final int GOTO_AUDIO_SETTING = 300;

    //防盗保护类型
    public static final int GOTO_PROTECT_LIST = 301;
    public static final int GOTO_ENABLE_PROTECT = 302;
    /**
     * Posted by the alert branch near the top of gotoInner, with the decoded-free "msg" value in a
     * "text" extra.
     */
    public static final int GOTO_UPGREADE_PROTECT = 303;
    /**
     * Posted for "openshare" links; the "open" branch skips that prefix so it can land here.
     */
    public static final int GOTO_MY_PROTECT = 304;
    //结婚申请跳转
    public static final int GOTO_PRODUCT_PROPOSE = 305;
    public static final int GOTO_WEDDING_CER = 306;
    //结婚邀请
    public static final int GOTO_INVICATION = 307;
    public static final int SEND_INVICATION = 308;

    /**
     * Posted by "marriage?type=ignore" with the value of the case-sensitive "msgId" key.
     */
    public static final int DELETE_THIS_MESSAGE = 309;
    /**
     * Posted by two branches: "marriage?type=reqinvit" (extras marryId and decoded nick) and any
     * link containing "weddingroom" (extra marryId only).
     */
    public static final int GET_INVICATION = 310;

    /**
     * Posted by the "shareplaza" branch once all of its text fields are URL-decoded.
     */
    public static final int ACTIVE_SHARE = 324;
    /**
     * Link prefixes. ALERT_MESSAGE_TAG is the one gotoInner matches through the constant; the
     * other tags equal literals that gotoInner spells out itself.
     */
    public static final String VAUTH_TAG = "vauth";
    public static final String ALERT_MESSAGE_TAG = "alert";
    public static final String SHARE_TO_TAG = "shareto";
    public static final String TAG_TRUEWORDS = "truewords";
    /**
     * A single-character separator inside "truewords" links; gotoInner relies on it being exactly
     * one char when it skips past it with indexOf + 1.
     */
    public static final String TAG_SPLIT = "ぁ";
    /**
     * Posted by "rsporginvite" links with "org" (from orgid) and "action" (from answer) extras.
     */
    public static final int JOIN_ORG = 323;            //组织加入邀请
    /**
     * Posted for links starting with "open" but not "openshare", with "to" and "tourl" extras,
     * both "" when absent.
     */
    public static final int OPEN_SPEC_APP = 321;
    public static final int GOTO_ADS_WALL = 322;        //广告墙
    public static final int GOTO_SETTING = 452;
    public static final int GOTO_VIPCENTENT = 450;
    public static final int GOTO_MYPHOTOS = 449;
    public static final int GOTO_MYRELATIONS = 448;
    public static final int GOTO_DISGUISE = 451;
    public static final int GOTO_JIEBAI_PERSONAL = 463;
    public static final int GOTO_CHAT = 458;        //跳转到聊天
    /**
     * Posted by two branches: any url containing "/chatbar/index/" and links starting
     * "share_chatbar"; both put the id in "bar_id".
     */
    public static final int PLAZA_ENTER_CHATBAR = 330;

    /**
     * Posted for links starting with "modifypwd"; no extras.
     */
    public static final int THREE_LOGIN_SET_PWD = 325;

    /**
     * 进入卡牌页
     */
    public static final int GOTO_CARDS_ACTIVITY = 332;

    /**
     * 由于某种情况导致副驾失效
     */
    public static final int REMOVE_COPILOT = 333;
    /**
     * 副驾添加成功
     */
    public static final int ADD_COPILOT = 334;
    /**
     * 续费提醒
     */
    public static final int CAR_RENEW = 335;
    public static final int UPDATE_TOAST = 336;
    /**
     * 跳转到买车(道具)界面
     */
    public static final int GOTO_PROPS_STORE = 337;
    /**
     * 跳转到车神界面
     */
    public static final int GOTO_CAR_STORE = 338;

    /**
     * 充值卡支付
     */
    public static final int GOTO_MYWALLET_CARPAY = 339;

    /**
     * Posted for "overseashtml" links with no extras.
     */
    public static final int HAIWAI_RECHARGE_SUC = 329;

    /**
     * Posted by "honorhtml" links with a User carrying jid (from id) and decoded nick.
     */
    public static final int MINGRENTANG_TO_MEDAL = 328;

    /**
     * 跳转到会员VIP界面
     */
    public static final int GOTO_BUY_VIP = 327;
    /**
     * 任务跳转
     */
    public static final int GOTO_TASK = 326;

    /**
     * Together with NORMAL_DIVORCE_REFUCE, chosen by the action value ("agree" or "refuse") in
     * "marriage?type=divorce" links.
     */
    public static final int NORMAL_DIVORCE_AGREE = 311;

    public static final int NORMAL_DIVORCE_REFUCE = 312;
    //打地鼠
    public static final int GOTO_GAME_DETAIL = 313;

    public static final int GOTO_RECOMMEND_DOWNLOAD = 314;

    public static final int GOTO_TURN_CARD = 315;
    //赛马
    public static final int GOTO_HORSE_MATCH = 316;
    //防盗保护列表
    public static final int GOTO_MY_PROTECT_LIST = 317;
    //金币列表
    public static final int GOTO_WALLET_GOLD_LIST = 318;
    //组织宝箱
    public static final int GOTO_ORG_BOX = 319;
    //知识挑战
    public static final int GOTO_ORG_KNOWLEDGE = 320;
    public static final int GOTO_DOWNLOAD_LIVE_APP = 331;
    public static final int GOTO_GAME_PARK = 440;
    public static final int GOTO_GAME_PARK_HOMEPAGE = 441;
    public static final int GOTO_MSG_FRAGMENT = 442;
    public static final int GOTO_FRIENDS_FRAGMENT = 443;
    public static final int GOTO_NEARBY = 444;
    public static final int GOTO_ACT = 445;
    public static final int GOTO_GAMECENTENT = 446;
    public static final int GOTO_MYFANS = 447;
    public static final int GOTO_MARRY = 453;
    public static final int GOTO_USERGIFT = 455;
    public static final int GOTO_ORG_HOMEPAGE = 456;
    public static final int GOTO_SEND_FRIEND_CARNUM = 457;
    public static final int GOTO_NEW_SEVEN_PAY = 459;
    public static final int GOTO_POROTECT = 460;
    public static final int GOTO_RECORD = 461;
    public static final int GOTO_PROPOSAL = 462;
    //防盗开启
    public static final int GOTO_OPEN_GUARD_ENABLE = 464;
    //开启直播间
    public static final int GOTO_OPEN_VOICE_LIVE = 465;
    public static final int GOTO_FEED_BACK = 466;

    public static final int GOTO_WAWAJI = 467;
    /**
     * 分享的类型
     */
    public static final int SHARE_TYPE_RECEIVE_GIFT = 2;
    /**
     * Share kinds form a separate numbering from 2 to 16, below every what code here, so the two
     * sets can't be confused; gotoInner itself never reads them.
     */
    public static final int SHARE_TYPE_RECEIVE_LUXURIES = 3;
    public static final int SHARE_TYPE_PRIASE_REWARD = 4;
    public static final int SHARE_TYPE_BE_MASTER = 5;
    public static final int SHARE_TYPE_APPERENTICE_BE_MASTER = 6;
    public static final int SHARE_TYPE_MASTER_LEVEL_UPGRADED = 7;
    public static final int SHARE_TYPE_ENTER_RANK = 8;
    public static final int SHARE_TYPE_ENTER_HALL_OF_FAME = 9;
    public static final int SHARE_TYPE_CREAT_ORG = 10;
    public static final int SHARE_TYPE_JOIN_ORG = 11;
    public static final int SHARE_TYPE_ORG_UPGRADE = 12;
    public static final int SHARE_TYPE_GLAMOUR_UPGRADED = 13;
    public static final int SHARE_TYPE_POINT_TO_GIFT = 14;
    public static final int SHARE_TYPE_THROW_LOVE_BALL = 15;
    public static final int SHARE_TYPE_RECEIVE_LOVE_BALL = 16;

    //结婚相关
    public static final int GOTO_OUR_MARRY_HOME = 468;

    /**
     * Posted by "groupchat?type=invite" links with groupid, inviter and apprentice extras, passed
     * on even when null.
     */
    public static final int GOTO_INVITE_IN_GROUP = 469;

    /**
     * Dispatches one link. handler and inner must be non-null: obtainMessage and substring run on
     * them without checks. When context is non-null exactly one message reaches handler, either
     * from an early exit or from the three lines at the end; its obj is always the Intent built
     * here, even when what is -1. isNeedToken is read only in the final web view branch.
     */
    public void gotoInner(final Context context, Handler handler, final String inner, String username, final boolean isNeedToken) {
        String url = inner;
        // The message is taken from the handler before the context check, so a null handler fails
        // here even when context is null.
        Message msg = handler.obtainMessage();
        // With no context the method posts nothing at all, unlike every other exit, which posts at
        // least a -1.
        if (null == context) {
            return;
        }
        // A plain Intent with no component is used as a parcel of extras; most branches only add
        // extras and leave the choice of screen to the what code.
        Intent intent = new Intent();
        //截取外部跳过来的url里有用的参数
        String realUrl = inner.substring(inner.indexOf("://") + "://".length());
        new CRequest();
        // Parsed once here for the plazauser branch; several later branches call
        // CRequest.URLRequest again on the same url.
        Map<String, String> params = CRequest.URLRequest(url);
        // -1 marks no target; branches that match but set no code, such as plazauser, still post
        // this value at the end.
        int what = -1;
        ALlog.d("----当前截取到的url是：" + realUrl);
        // Branches are tried top to bottom and the first match wins. Many prefixes begin other
        // prefixes (tasklist_new, tasklist, task; honors, honorhtml, honor; plazauser … plaza), so
        // a longer prefix must stay above its shorter one. A few tests use contains on the full
        // url or exact equals instead of startsWith.
        if (realUrl.startsWith("plazauser")) {
            String jid = params.get("username");
            String nick = params.get("nick");
            String money = params.get("money");
            String moneyType = params.get("money_type");
            // The values come straight from the parsed map, so any missing key reaches ban as
            // null; what stays -1, so the handler still receives a -1 message afterwards.
            PlazaSweetListItem.ban(context, nick, money, moneyType, jid, null);
        } else if (realUrl.startsWith("arbitcat_live")) {
            // Starts the web view activity directly; the handler still receives -1 afterwards.
            intent = new Intent(context, DmLiveWebViewActivity.class);
            intent.putExtra("FromShowDmLive", true);
            context.startActivity(intent);
        } else if (realUrl.startsWith("kgeroom")) {
            params = CRequest.URLRequest(url);
            String jid = (String) params.get("username");
            // The user id gets "@mk" appended before it goes into the "jid" extra.
            Intent intentToKge = new Intent(context, KgeHomeActivity.class);
            intentToKge.putExtra("jid",
                    jid + "@mk");
            context.startActivity(intentToKge);
        } else if (realUrl.startsWith("tasklist_new")) {
            Map<String, String> pmap = CRequest.URLRequest(url);
            int state;
            try {
                // A missing page key gives parseInt a null and a non-numeric value fails the same
                // way; both throw NumberFormatException, which ends the call with a -1 message and
                // no activity.
                state = Integer.parseInt(pmap.get("page"));
            } catch (NumberFormatException e) {
                msg.what = -1;
                msg.obj = intent;
                handler.sendMessage(msg);
                return;
            }
            // On a numeric page the task screen starts directly and the method falls through to
            // post -1.
            NewTaskHomeActivity.start(context, state);
        } else if (realUrl.startsWith(ALERT_MESSAGE_TAG)) {
            // This pattern recurs in many branches: drop everything up to the first "?" (the whole
            // url when there is none, since indexOf gives -1 and substring(0) keeps it), split on
            // "&", then split each pair on "=". Values are taken raw, without URL decoding, unless
            // a branch decodes them.
            if (url.indexOf("=") < url.length()) {
                url = url.substring(url.indexOf("?") + 1);
                String[] paramValues = url.split("&");
                String text = "";
                if (paramValues.length > 0) {
                    for (int i = 0; i < paramValues.length; i++) {
                        String[] p = paramValues[i].split("=");
                        if (2 == p.length) {
                            if (p[0].equals("msg")) {
                                text = p[1];
                            }
                        }
                    }
                }
                intent.putExtra("text", text);
                // The raw message goes to the handler under "text".
                what = REWARD_MISSION_SHOW_MESSAGE;
            } else {
                msg.what = -1;
                msg.obj = intent;
                handler.sendMessage(msg);
                return;
            }
        } else if (url.contains("/chatbar/index/")) {
            int id_start = url.indexOf("/chatbar/index/") + "/chatbar/index/".length();
            int id_end = url.lastIndexOf("/");
            if (id_end < id_start) {
                id_end = url.length();
            }
            String tag_id = url.substring(id_start, id_end);
            intent.putExtra("bar_id", tag_id);
            what = PLAZA_ENTER_CHATBAR;
        } else if (realUrl.startsWith("share_chatbar")) {
            // Everything after the first "=" becomes the id: "share_chatbar?id=77" gives "77".
            // With no "=" the index is -1 and the whole stripped link is kept.
            int i = realUrl.indexOf("=");
            String tag_id = realUrl.substring(i + 1, realUrl.length());
            ALlog.i("--------tag_id" + tag_id);
            intent.putExtra("bar_id", tag_id);
            what = PLAZA_ENTER_CHATBAR;
        } else if (realUrl.startsWith("open") && !realUrl.startsWith("openshare")) {
            if (url.indexOf("=") < url.length()) {
                url = url.substring(url.indexOf("?") + 1);
                String[] paramValues = url.split("&");
                String to = "";
                String tourl = "";
                if (paramValues.length > 0) {
                    for (int i = 0; i < paramValues.length; i++) {
                        String[] p = paramValues[i].split("=");
                        if (2 == p.length) {
                            if (p[0].equals("to")) {
                                to = p[1];
                            } else if (p[0].equals("url")) {
                                tourl = p[1];
                            }
                        }
                    }
                }
                intent.putExtra("to", to);
                intent.putExtra("tourl", tourl);
            }
            what = OPEN_SPEC_APP;
        } else if (realUrl.startsWith("tasklist")) {
            what = GOTO_TASK;
        } else if (realUrl.startsWith("rsporginvite")) {   //组织邀请加入
            if (url.indexOf("=") < url.length()) {
                url = url.substring(url.indexOf("?") + 1);
                String[] paramValues = url.split("&");
                String org = "";
                String answer = "";
                if (paramValues.length > 0) {
                    for (int i = 0; i < paramValues.length; i++) {
                        String[] p = paramValues[i].split("=");
                        if (2 == p.length) {
                            if (p[0].equals("orgid")) {
                                org = p[1];
                            } else if (p[0].equals("answer")) {
                                answer = p[1];
                            }
                        }
                    }
                }
                // An organization invite answer: orgid goes to "org" and answer to "action", both
                // "" when absent.
                intent.putExtra("org", org);
                intent.putExtra("action", answer);
            } else {
                msg.what = -1;
                msg.obj = intent;
                handler.sendMessage(msg);
                return;
            }
            what = JOIN_ORG;
        } else if (realUrl.startsWith("adswall")) {    //互动广告墙跳转
            if (url.indexOf("=") < url.length()) {
                url = url.substring(url.indexOf("?") + 1);
                String[] paramValues = url.split("&");
                String vendor = "";
                if (paramValues.length > 0) {
                    for (int i = 0; i < paramValues.length; i++) {
                        String[] p = paramValues[i].split("=");
                        if (2 == p.length) {
                            if (p[0].equals("vendor")) {
                                vendor = p[1];
                            }
                        }
                    }
                }
                // The ad wall vendor is passed raw, or as "" when the key is missing.
                intent.putExtra("vendor", vendor);
            } else {
                msg.what = -1;
                msg.obj = intent;
                handler.sendMessage(msg);
                return;
            }
            what = GOTO_ADS_WALL;
        } else if (realUrl.startsWith("shareplaza")) {    //分享到群天下
            if (url.indexOf("=") < url.length()) {
                url = url.substring(url.indexOf("?") + 1);
                String[] paramValues = url.split("&");
                String text = "";
                String title = "";
                String picUrl = "";
                String linkUrl = "";
                String plaza = "";
                String share_List = "";
                if (paramValues.length > 0) {
                    for (int i = 0; i < paramValues.length; i++) {
                        String[] p = paramValues[i].split("=");
                        if (2 == p.length) {
                            if (p[0].equals("text")) {
                                text = p[1];
                            } else if (p[0].equals("title")) {
                                title = p[1];
                            } else if (p[0].equals("picurl")) {
                                picUrl = p[1];
                            } else if (p[0].equals("linkurl")) {
                                linkUrl = p[1];
                            } else if (p[0].equals("plaza")) {
                                plaza = p[1];
                            } else if (p[0].equals("sharelist")) {
                                share_List = p[1];
                            }
                        }
                    }
                }
                try {
                    // All five fields are decoded before any extra is set, so on
                    // UnsupportedEncodingException the handler gets -1 with an Intent carrying
                    // none of them. share_List is passed on without decoding.
                    String mtext = URLDecoder.decode(text, "UTF-8");
                    String mtitle = URLDecoder.decode(title, "UTF-8");
                    String mpicUrl = URLDecoder.decode(picUrl, "UTF-8");
                    String mlinkUrl = URLDecoder.decode(linkUrl, "UTF-8");
                    String mplaza = URLDecoder.decode(plaza, "UTF-8");
                    // The decoded plaza value is turned into an int by NumericUtils.parseInt with
                    // 0 passed as the default.
                    int isPlaza = NumericUtils.parseInt(mplaza, 0);
                    intent.putExtra("shareTxt", mtext);
                    intent.putExtra("shareTitle", mtitle);
                    intent.putExtra("picurl", mpicUrl);
                    intent.putExtra("linkurl", mlinkUrl);
                    intent.putExtra("plaza", isPlaza);
                    intent.putExtra("share_list", share_List);
                    what = ACTIVE_SHARE;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = intent;
                    handler.sendMessage(msg);
                    return;
                }
            } else {
                msg.what = -1;
                msg.obj = intent;
                handler.sendMessage(msg);
                return;
            }

        } else if (realUrl.startsWith("modifypwd")) {  //三方登陆界面进入设置密码界面
            what = THREE_LOGIN_SET_PWD;
        } else if (realUrl.startsWith("gamecenter?name=turncard")) {  //点画卡牌
            what = GOTO_TURN_CARD;
        } else if (realUrl.startsWith("gamecenter?name=orgbox")) {  //组织宝箱
            what = GOTO_ORG_BOX;
        } else if (realUrl.startsWith("gamecenter?name=knowledgecontest")) {  //知识挑战
            what = GOTO_ORG_KNOWLEDGE;
        } else if (realUrl.contains("horsematch")) {  //赛马
            String matchId = "";
            String orgId = "";
            if (url.indexOf("=") < url.length()) {
                url = url.substring(url.indexOf("?") + 1);
                String[] params_ = url.split("&");
                if (params_.length > 0) {
                    for (int i = 0; i < params_.length; i++) {
                        String[] p = params_[i].split("=");
                        if (2 == p.length) {
                            if (p[0].equals("matchid")) {
                                matchId = p[1];
                            } else if (p[0].equals("org_id")) {
                                orgId = p[1];
                            }
                        }
                    }
                }
            } else {
                msg.what = -1;
                msg.obj = intent;
                handler.sendMessage(msg);
                return;
            }
            intent.putExtra("orgid", orgId);
            intent.putExtra("matchid", matchId);
            what = GOTO_HORSE_MATCH;
        } else if (realUrl.startsWith("protect?type=myprotect")) {  //引导加入防盗-查看防盗软件
            what = GOTO_MY_PROTECT_LIST;
        } else if (realUrl.startsWith("custgift")) {            //自定义礼物
            String customId = "";
            if (url.indexOf("=") < url.length()) {
                customId = url.substring(url.indexOf("=") + 1);
                url = url.substring(url.indexOf("?") + 1);
                String[] paramValues = url.split("&");
                String giftId = "";
                if (paramValues.length > 0) {
                    for (int i = 0; i < paramValues.length; i++) {
                        String[] p = paramValues[i].split("=");
                        if (2 == p.length) {
                            if (p[0].equals("giftid")) {
                                giftId = p[1];
                            } else if (p[0].equals("customizeid")) {
                                customId = p[1];
                            }
                        }
                    }
                }
                // The Gifts object carries only the custom id and the custom flag; the handler
                // receives it under "gift".
                Gifts g = new Gifts();
                g.setCustomizeid(customId);
                g.setCustomGift(true);
                intent.putExtra("gift", g);
            } else {
                msg.what = -1;
                msg.obj = intent;
                handler.sendMessage(msg);
                return;
            }

            what = GOTO_CUSTOM_GIFT;
        } else if (realUrl.startsWith("plazamsg")) {//专用明天堂reply
            if (url.indexOf("=") < url.length()) {
                url = url.substring(url.indexOf("?") + 1);
                String[] paramValues = url.split("&");
                String messageid = "";
                String orgId = "";
                String request = "";
                String orgname = "";
                String group = "";
                String reqcount = "";
                if (paramValues.length > 0) {
                    for (int i = 0; i < paramValues.length; i++) {
                        String[] p = paramValues[i].split("=");
                        if (2 == p.length) {
                            if (p[0].equals("msgid")) {
                                messageid = p[1];
                            } else if (p[0].equals("orgid")) {
                                orgId = p[1];
                            } else if (p[0].equals("reqtype")) {
                                request = p[1];
                            } else if (p[0].equals("orgname")) {
                                orgname = p[1];
                            } else if (p[0].equals("group")) {
                                group = p[1];
                            } else if (p[0].equals("reqcount")) {
                                reqcount = p[1];
                            }
                        }
                    }
                }
                intent.putExtra("msgid", messageid);
                intent.putExtra("orgid", orgId);
                intent.putExtra("reqtype", request);
                intent.putExtra("orgname", orgname);
                intent.putExtra("group", group);
                intent.putExtra("reqcount", reqcount);
            } else {
                msg.what = -1;
                msg.obj = intent;
                handler.sendMessage(msg);
                return;
            }
            what = GOTO_SPEC_PLAZA_MSG;
        } else if (realUrl.startsWith("task")) {  //新的新手任务界面
            String level = "";
            String title = "";
            if (url.indexOf("=") < url.length()) {
                url = url.substring(url.indexOf("?") + 1);
                String[] paramValues = url.split("&");
                if (paramValues.length > 0) {
                    for (int i = 0; i < paramValues.length; i++) {
                        String[] p = paramValues[i].split("=");
                        if (2 == p.length) {
                            if (p[0].equals("level")) {
                                level = p[1];
                            } else if (p[0].equals("title")) {
                                title = p[1];
                            }
                        }
                    }
                }
            } else {
                msg.what = -1;
                msg.obj = intent;
                handler.sendMessage(msg);
                return;
            }
            intent.putExtra("level", level);
            intent.putExtra("title", title);
            what = GOTO_NEW_MISSION;
        } else if (realUrl.startsWith("search")) {
            what = GOTO_SEARCH;
        } else if (realUrl.startsWith("dating")) {
            what = GOTO_DATING;
        } else if (realUrl.startsWith("plazasuper")) {
            what = GOTO_PLAZA_SUPER;
        } else if (realUrl.startsWith("plazanormal")) {
            what = GOTO_PLAZA;
        } else if (realUrl.startsWith("intireply")) {
            String intimateId = url.substring(url.indexOf("=") + 1);
            intent.putExtra("intimateId", intimateId);
            what = GOTO_SWORN_RESPOING;
        } else if (realUrl.startsWith("option?type=newvoice")) {
            what = GOTO_AUDIO_SETTING;
        } else if (realUrl.startsWith("protect?type=list")) {
            if (url.indexOf("=") < url.length()) {
                url = url.substring(url.indexOf("?") + 1);
                String[] paramValues = url.split("&");
                String jid = "";
                String sex = "";
                if (paramValues.length > 0) {
                    for (int i = 0; i < paramValues.length; i++) {
                        String[] p = paramValues[i].split("=");
                        if (2 == p.length) {
                            if (p[0].equals("username")) {
                                jid = p[1];
                            } else if (p[0].equals("sex")) {
                                sex = p[1];
                            }
                        }
                    }
                }
                intent.putExtra("jid", jid);
                intent.putExtra("sex", sex);
            }
            what = GOTO_PROTECT_LIST;
        } else if (realUrl.startsWith("protect?type=start")) {
            if (url.indexOf("=") < url.length()) {
                url = url.substring(url.indexOf("?") + 1);
                String[] paramValues = url.split("&");
                String jid = "";
                String sex = "";
                int level = 1;
                if (paramValues.length > 0) {
                    for (int i = 0; i < paramValues.length; i++) {
                        String[] p = paramValues[i].split("=");
                        if (2 == p.length) {
                            if (p[0].equals("username")) {
                                jid = p[1];
                            } else if (p[0].equals("sex")) {
                                sex = p[1];
                            } else if (p[0].equals("level")) {
                                // level falls back to 1 when the pair is absent, split away as
                                // "level=", or handed to NumericUtils.parseInt with 1 as the
                                // default.
                                level = NumericUtils.parseInt(p[1], 1);
                            }
                        }
                    }
                }
                intent.putExtra("jid", jid);
                intent.putExtra("sex", sex);
                intent.putExtra("level", level);
            }
            what = GOTO_OPEN_GUARD_ENABLE;
        } else if (realUrl.startsWith("protect?type=upgrade")) {
            int username_start = url.indexOf("username=") + "username=".length();
            String jid = url.substring(username_start);
            what = GOTO_UPGREADE_PROTECT;
        } else if (realUrl.startsWith("protect?type=outlist")) {
            if (url.indexOf("=") < url.length()) {
                url = url.substring(url.indexOf("?") + 1);
                String[] paramValues = url.split("&");
                String jid = "";
                String sex = "";
                if (paramValues.length > 0) {
                    for (int i = 0; i < paramValues.length; i++) {
                        String[] p = paramValues[i].split("=");
                        if (2 == p.length) {
                            if (p[0].equals("username")) {
                                jid = p[1];
                            } else if (p[0].equals("sex")) {
                                sex = p[1];
                            }
                        }
                    }
                }
                intent.putExtra("jid", jid);
                intent.putExtra("sex", sex);
            }
            what = GOTO_MY_PROTECT;
        } else if (realUrl.startsWith("marriage?type=request")) {
            String marryid = "";
            if (url.indexOf("=") < url.length()) {
                url = url.substring(url.indexOf("?") + 1);
                String[] paramValues = url.split("&");
                if (paramValues.length > 0) {
                    for (int i = 0; i < paramValues.length; i++) {
                        String[] p = paramValues[i].split("=");
                        if (2 == p.length) {
                            if (p[0].equals("marryid")) {
                                marryid = p[1];
                            }
                        }
                    }
                }
            }
            // marryId is put even when no marryid pair was found, as "".
            intent.putExtra("marryId", marryid);
            what = GOTO_PRODUCT_PROPOSE;
        } else if (realUrl.startsWith("marriage?type=invitation")) {
            String marryid = "";
            if (url.indexOf("=") < url.length()) {
                url = url.substring(url.indexOf("?") + 1);
                String[] paramValues = url.split("&");
                if (paramValues.length > 0) {
                    for (int i = 0; i < paramValues.length; i++) {
                        String[] p = paramValues[i].split("=");
                        if (2 == p.length) {
                            if (p[0].equals("marryid")) {
                                marryid = p[1];
                            }
                        }
                    }
                }
            }
            intent.putExtra("marryId", marryid);
            what = GOTO_INVICATION;
        } else if (realUrl.startsWith("marriage?type=myhome")) {
            String marryid = "";
            if (url.indexOf("=") < url.length()) {
                url = url.substring(url.indexOf("?") + 1);
                String[] paramValues = url.split("&");
                if (paramValues.length > 0) {
                    for (int i = 0; i < paramValues.length; i++) {
                        String[] p = paramValues[i].split("=");
                        if (2 == p.length) {
                            if (p[0].equals("marryid")) {
                                marryid = p[1];
                            }
                        }
                    }
                }
            }
            intent.putExtra("marryId", marryid);
            what = GOTO_OUR_MARRY_HOME;
        } else if (realUrl.startsWith("marriage?type=prepare")) {
            String marryid = "";
            if (url.indexOf("=") < url.length()) {
                url = url.substring(url.indexOf("?") + 1);
                String[] paramValues = url.split("&");
                if (paramValues.length > 0) {
                    for (int i = 0; i < paramValues.length; i++) {
                        String[] p = paramValues[i].split("=");
                        if (2 == p.length) {
                            if (p[0].equals("marryid")) {
                                marryid = p[1];
                            }
                        }
                    }
                }
            }
            intent.putExtra("marryId", marryid);
            what = GOTO_WEDDING_CER;
        } else if (realUrl.startsWith("marriage?type=sendinvit")) {
            String marryid = "";
            String fromjid = "";
            if (url.indexOf("=") < url.length()) {
                url = url.substring(url.indexOf("?") + 1);
                String[] paramValues = url.split("&");
                if (paramValues.length > 0) {
                    for (int i = 0; i < paramValues.length; i++) {
                        String[] p = paramValues[i].split("=");
                        if (2 == p.length) {
                            if (p[0].equals("marryid")) {
                                marryid = p[1];
                            } else if (p[0].equals("fromjid")) {
                                fromjid = p[1];
                            }
                        }
                    }
                }
            }
            intent.putExtra("marryId", marryid);
            intent.putExtra("fromJid", fromjid);
            what = SEND_INVICATION;
        } else if (realUrl.startsWith("marriage?type=ignore")) {
            String msgid = "";
            if (url.indexOf("=") < url.length()) {
                url = url.substring(url.indexOf("?") + 1);
                String[] paramValues = url.split("&");
                if (paramValues.length > 0) {
                    for (int i = 0; i < paramValues.length; i++) {
                        String[] p = paramValues[i].split("=");
                        if (2 == p.length) {
                            // The key match is case-sensitive, so a link using "msgid" leaves the
                            // extra "".
                            if (p[0].equals("msgId")) {
                                msgid = p[1];
                            }
                        }
                    }
                }
            }
            intent.putExtra("msgId", msgid);
            what = DELETE_THIS_MESSAGE;
        } else if (realUrl.startsWith("marriage?type=reqinvit")) {
            String marryid = "";
            String nick = "";
            if (url.indexOf("=") < url.length()) {
                url = url.substring(url.indexOf("?") + 1);
                String[] paramValues = url.split("&");
                if (paramValues.length > 0) {
                    for (int i = 0; i < paramValues.length; i++) {
                        String[] p = paramValues[i].split("=");
                        if (2 == p.length) {
                            if (p[0].equals("marryid")) {
                                marryid = p[1];
                            } else if (p[0].equals("nick")) {
                                try {
                                    // The nickname is URL-decoded; on UnsupportedEncodingException
                                    // the raw value is kept.
                                    nick = URLDecoder.decode(p[1], "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                    nick = p[1];
                                }
                            }
                        }
                    }
                }
            }
            intent.putExtra("marryId", marryid);
            intent.putExtra("nick", nick);
            what = GET_INVICATION;
        } else if (realUrl.startsWith("down") && !realUrl.startsWith("download")) {
            what = GOTO_RECOMMEND_DOWNLOAD;
        } else if (realUrl.contains("weddingroom")) {
            // contains, not startsWith, so "weddingroom" anywhere after the scheme selects this
            // branch; marryid comes from CRequest and is put even if the map holds none.
            intent.putExtra("marryId", CRequest.URLRequest(url).get("marryid"));
            what = GET_INVICATION;
        } else if (realUrl.startsWith("moleattack")) {
            what = GOTO_GAME_DETAIL;
        } else if (realUrl.startsWith("marriage?type=divorce")) {
            if (url.indexOf("=") < url.length()) {
                url = url.substring(url.indexOf("?") + 1);
                String[] paramValues = url.split("&");
                String marryid = "";
                String requestUser = "";
                String action = "";
                if (paramValues.length > 0) {
                    for (int i = 0; i < paramValues.length; i++) {
                        String[] p = paramValues[i].split("=");
                        if (2 == p.length) {
                            if (p[0].equals("marryid")) {
                                marryid = p[1];
                            } else if (p[0].equals("requestuser")) {
                                requestUser = p[1];
                            }
                            // A separate if, not else-if, so "action" is tested on every pair
                            // regardless of the keys above.
                            if (p[0].equals("action")) {
                                action = p[1];
                            }
                        }
                    }
                }
                intent.putExtra("marryId", marryid);
                // Only the exact words "agree" and "refuse" set a code; any other action leaves
                // what at -1 while the marryId extra is still set.
                if ("agree".equals(action)) {
                    intent.putExtra("yes_or_no", "agree");
                    what = NORMAL_DIVORCE_AGREE;
                } else if ("refuse".equals(action)) {
                    intent.putExtra("yes_or_no", "refuse");
                    what = NORMAL_DIVORCE_REFUCE;
                }
            } else {
                msg.what = -1;
                msg.obj = intent;
                handler.sendMessage(msg);
                return;
            }
        } else if (realUrl.startsWith("master")) {
            what = GOTO_MASTER;
        } else if (realUrl.startsWith("looklook")) {
            what = GOTO_CASUAL;
        } else if (realUrl.startsWith("plazagroup")) {
            // The value after the first "=" chooses the board: "0" gives GOTO_PLAZA, "1" gives
            // GOTO_PLAZAGROUP, anything else posts -1. Without "=" the whole url is compared and
            // so posts -1.
            String clazz = url.substring(url.indexOf("=") + 1);
            if (null != clazz && clazz.equals("0")) {
                what = GOTO_PLAZA;
            } else if (null != clazz && clazz.equals("1")) {
                what = GOTO_PLAZAGROUP;
            } else {
                msg.what = -1;
                msg.obj = intent;
                handler.sendMessage(msg);
                return;
            }
        } else if (realUrl.startsWith("vcard")) {
            int usernameIndex = (url.indexOf("username") + "username".length() + 1);
            String username2 = url.substring(usernameIndex);
            if (username2 != null) {
                // "@mk" is appended unless it already appears anywhere in the url, so
                // "username=a@mk" stays "a@mk".
                if (!url.contains("@mk")) {
                    username2 += "@mk";
                }
            } else {
                username2 = "";
            }
            intent.putExtra("jid", username2);
            what = GOTO_VCARD;
        } else if (realUrl.startsWith("goods")) {
            if (url.contains("url=")) {
                String str = url.substring(url.indexOf("url=") + "url=".length());
                if (null != str) {
                    url = url.substring(url.indexOf("url=") + "url=".length());
                    if (url.indexOf("http://") == -1 && url.indexOf("https://") == -1) {
                        url = "http://" + url;
                    }
                }
            }

            // The title comes from the app's string resources, so it follows the device locale.
            String title = context.getResources().getString(R.string.title_ecommerce);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            what = GOTO_MYPOINTS_GIFT;
        } else if (realUrl.startsWith("pointstore")) {
            what = GOTO_MYPOINTS;
        } else if (realUrl.startsWith("ranking")) {
            // type and area come from the shared query split; area stays null when absent.
            String type = "";
            String area = null;
            int rkType;
            String[] paramValues = url.substring(url.indexOf("?") + 1).split("&");
            if (paramValues.length > 0) {
                for (int i = 0; i < paramValues.length; i++) {
                    String[] p = paramValues[i].split("=");
                    if (2 == p.length) {
                        if (p[0].equals("type")) {
                            type = p[1];
                        } else if (p[0].equals("area")) {
                            area = p[1];
                        }
                    }
                }
            }
            if (type.equals("popular")) {
                what = GOTO_RANKING;
                rkType = 0;
            } else if (type.equals("rich")) {
                what = GOTO_RANKING;
                rkType = 1;
            } else if (type.equals("rookie")) {
                what = GOTO_RANKING;
                rkType = 3;
            } else if (type.equals("glamour")) {
                what = GOTO_RANKING;
                rkType = 2;
            } else {
                // the rank type here is taken from keywords in the url
                rkType = 0;
                // Without an exact type, keywords are searched in the whole url, scheme and other
                // parameters included, in this order. "new" also matches inside longer words. A
                // url mentioning "glamour" without type=glamour gives kind 2 with what -1.
                if (url.contains("hot")) {
                    rkType = 0;
                    what = GOTO_RANKING;
                } else if (url.contains("rich")) {
                    rkType = 1;
                    what = GOTO_RANKING;
                } else if (url.contains("new")) {
                    rkType = 3;
                    what = GOTO_RANKING;
                } else if (url.contains("glamour")) {
                    rkType = 2;
                    what = -1;
                } else if (type.equals("glatotal")) {
                    what = GOTO_GLATOTAL;
                } else if (type.equals("poptotal")) {
                    what = GOTO_POPTOTAL;
                } else {
                    what = GOTO_RANKING;
                }
            }
            // type is always an int; isShowArea is true only when area is non-empty, so
            // "type=rich&area=5" sends area "5" and true.
            intent.putExtra("type", rkType);
            intent.putExtra("area", area);
            intent.putExtra("isShowArea", !TextUtils.isEmpty(area));
        } else if (realUrl.startsWith("rank")) {
            // Keyword test on the whole url; when no keyword matches, no "type" extra is put at
            // all, while what is still GOTO_RANKING.
            if (url.contains("hot")) {
                intent.putExtra("type", 0);
            } else if (url.contains("rich")) {
                intent.putExtra("type", 1);
            } else if (url.contains("new")) {
                intent.putExtra("type", 3);
            } else if (url.contains("glamour")) {
                intent.putExtra("type", 2);
            }
            what = GOTO_RANKING;
        } else if (realUrl.startsWith("money")) {
            // The gold list is chosen by "page=goldlist" anywhere in the stripped link; any other
            // money link opens the wallet.
            if (realUrl.contains("page=goldlist")) {
                what = GOTO_WALLET_GOLD_LIST;
            } else {
                what = GOTO_MYWALLET;
            }
        } else if (realUrl.startsWith("shareto")) {
            if (url.indexOf("=") < url.length()) {
                url = url.substring(url.indexOf("?") + 1);
                String[] paramValues = url.split("&");
                String tourl = "";
                String body = "";
                String type = "";
                String to = "";
                if (paramValues.length > 0) {
                    for (int i = 0; i < paramValues.length; i++) {
                        String[] p = paramValues[i].split("=");
                        if (2 == p.length) {
                            if (p[0].equals("type")) {
                                type = p[1];
                            } else if (p[0].equals("body")) {
                                body = p[1];
                            } else if (p[0].equals("url")) {
                                tourl = p[1];
                            } else if (p[0].equals("to")) {
                                to = p[1];
                            }
                        }
                    }

                }
                // All four share fields are raw strings, "" when absent; type is not converted to
                // a number.
                intent.putExtra("text", body);
                intent.putExtra("url", tourl);
                intent.putExtra("to", to);
                intent.putExtra("type", type);

            } else {
                msg.what = -1;
                msg.obj = intent;
                handler.sendMessage(msg);
                return;
            }
            what = GOTO_SNS_SHARE;
        } else if (realUrl.startsWith("openshare")) {
            what = SHOW_SHARE_DIALOG;
        } else if (realUrl.startsWith("share")) {
            // The whole inbound link is forwarded so the receiver can read its parameters itself.
            intent.putExtra("url", url);
            what = GOTO_SHARE;
        } else if (realUrl.startsWith("voice")) {
            what = GOTO_VOICESOUNDRECORD;
        } else if (realUrl.startsWith("avatar")) {
            what = GOTO_PHOTO;
        } else if (realUrl.startsWith("speeddate")) {
            what = GOTO_ENTER_CHAT_ROOM;
        } else if (realUrl.startsWith("speeddating")) {
            what = GOTO_DATING_MATCHES_INDEX;
        } else if (realUrl.startsWith("squaremessage")) {
            what = GOTO_PLAZA;
        } else if (realUrl.startsWith("spread")) {
            what = GOTO_SPREAD;
        } else if (realUrl.startsWith("praiseapp")) {
            what = GOTO_PRAISE_APP;
        } else if (realUrl.startsWith("praise")) {
            what = GOTO_PRAISE;
            String jid = "";
            String sex = "";
            if (url.indexOf("=") < url.length()) {
                url = url.substring(url.indexOf("?") + 1);
                String[] paramValues = url.split("&");

                if (paramValues.length > 0) {
                    for (int i = 0; i < paramValues.length; i++) {
                        String[] p = paramValues[i].split("=");
                        if (2 == p.length) {
                            if (p[0].equals("jid")) {
                                jid = p[1];
                            } else if (p[0].equals("sex")) {
                                sex = p[1];
                            }
                        }
                    }
                }
            }
            // The User is always built, with jid and sex "" when absent.
            User u = new User(jid);
            u.setSex(sex);
            intent.putExtra("user", u);
        } else if (realUrl.startsWith("alert")) {
            if (!url.contains("msg")) {
                msg.what = -1;
                msg.obj = intent;
                handler.sendMessage(msg);
                return;
            } else {
                String txt = url.substring(url.indexOf("msg=") + "msg=".length());
                try {
                    txt = URLDecoder.decode(txt, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    txt = url.substring(url.indexOf("msg=") + "msg=".length());
                }

                intent.putExtra("msg", txt);
                what = GOTO_ALERT_MSG;
            }
        } else if (realUrl.startsWith("appstore")) {
            what = GOTO_EVALUATE_SOFTWARE;
        } else if (realUrl.startsWith("download")) {
            what = GOTO_DONWLOAD_APP;
        } else if (realUrl.startsWith("flowerball")) {
            what = GOTO_THROW_BALL;
        } else if (realUrl.startsWith("gift")) {
            // Fields are copied one by one onto a PlazaGift; only name is URL-decoded, keeping the
            // raw text on UnsupportedEncodingException.
            if (url.indexOf("=") < url.length()) {
                PlazaGift g = new PlazaGift();
                url = url.substring(url.indexOf("?") + 1);
                String[] paramValues = url.split("&");
                if (paramValues.length > 0) {
                    for (int i = 0; i < paramValues.length; i++) {
                        String[] p = paramValues[i].split("=");
                        if (2 == p.length) {
                            if (p[0].equals("id")) {
                                g.setId(p[1]);
                            } else if (p[0].equals("name")) {
                                String name = p[1];
                                try {
                                    name = URLDecoder.decode(name, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                    name = p[1];
                                }
                                g.setName(name);
                            } else if (p[0].equals("gold")) {
                                g.setGold(p[1]);
                            } else if (p[0].equals("points")) {
                                g.setPoints(p[1]);
                            } else if (p[0].equals("exp")) {
                                g.setExp(p[1]);
                            } else if (p[0].equals("glamour")) {
                                g.setGlamour(p[1]);
                            } else if (p[0].equals("fileid")) {
                                g.setFileid(p[1]);
                            } else if (p[0].equals("yuanbao")) {
                                g.setYuanbao(p[1]);
                            } else if (p[0].equals("moneytype")) {
                                g.setMoneyType(p[1]);
                            } else if (p[0].equals("jindou")) {
                                // "jindou" writes the same field as "yuanbao", so the later of the
                                // two in the query wins: "yuanbao=5&jindou=7" leaves 7.
                                g.setYuanbao(p[1]);
                            } else if (p[0].equals("fileid")) {
                                g.setFileid(p[1]);
                            }
                        }
                    }
                }
                intent.putExtra("plazagift", g);
            } else {
                msg.what = -1;
                msg.obj = intent;
                handler.sendMessage(msg);
                return;
            }
            what = GOTO_GIFTS;
        } else if (realUrl.startsWith("leave")) {
            // The text after the first "=" becomes the jid of an otherwise empty User.
            String jid = url.substring(url.indexOf("=") + 1);
            User u = new User();
            u.setJid(jid);
            intent.putExtra("user", u);
            what = GOTO_SEND_LEAVE_MSG;
        } else if (realUrl.startsWith("sendgift")) {
            String jid = "";
            String sex = "";
            // Builds a User to return a gift to; each key fills one field of theUser as it is met.
            Photo photo = null;
            User theUser = new User();
            if (url.indexOf("=") < url.length()) {
                url = url.substring(url.indexOf("?") + 1);
                String[] paramValues = url.split("&");
                if (paramValues.length > 0) {
                    for (int i = 0; i < paramValues.length; i++) {
                        String[] p = paramValues[i].split("=");
                        if (2 == p.length) {
                            if (p[0].equals("jid")) {
                                jid = p[1];
                                theUser.setJid(jid);
                            } else if (p[0].equals("sex")) {
                                sex = p[1];
                                theUser.setSex(sex);
                            } else if (p[0].equals("photo")) {
                                photo = new Photo();
                                // One file id serves both thumbnail and full picture, and each
                                // "photo" pair appends another Photo, so "photo=a&photo=b" adds
                                // two.
                                photo.setThumbnailFileid(p[1]);
                                photo.setPicFileid(p[1]);
                                theUser.getPhotos().add(photo);
                            } else if (p[0].equals("nick")) {
                                String tempNick = p[1];
                                // The nickname is URL-decoded; if decoding throws
                                // UnsupportedEncodingException the raw text is kept.
                                if (!TextUtils.isEmpty(tempNick)) {
                                    try {
                                        tempNick = URLDecoder.decode(tempNick, "UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                                theUser.setNick(tempNick);
                            }
                        }
                    }
                }
            }

            intent.putExtra("user", theUser);
            what = GOTO_BACKGIFT;
        } else if (realUrl.startsWith("propdetail")) {
            String id = url.substring(url.indexOf("=") + 1);
            // The id after the first "=" is looked up through App.dbUtil, and the result goes out
            // under "prop" without a check here; buyvip and proprenew do the same.
            intent.putExtra("prop", App.dbUtil.getPropByProp(id));
            what = GOTO_PROP;
        } else if (realUrl.startsWith("buyvip")) {
            String id = url.substring(url.indexOf("=") + 1);
            intent.putExtra("prop", App.dbUtil.getPropByProp(id));
            what = GOTO_BUY_VIP;
        } else if (realUrl.startsWith("plaza")) {
            what = GOTO_PLAZA;
        } else if (realUrl.startsWith("guard")) {
            what = GOTO_GUARD;
        } else if (realUrl.startsWith("honors")) {
            what = GOTO_MEDAL_HALL;
        } else if (realUrl.startsWith("honorhtml")) {
            User user = new User();
            if (url.indexOf("=") < url.length()) {
                url = url.substring(url.indexOf("?") + 1);
                String[] paramValues = url.split("&");
                if (paramValues.length > 0) {
                    for (int i = 0; i < paramValues.length; i++) {
                        String[] p = paramValues[i].split("=");
                        if (2 == p.length) {
                            if (p[0].equals("id")) {
                                user.setJid(p[1]);
                            } else if (p[0].equals("nick")) {
                                String tempNick = p[1];
                                if (!TextUtils.isEmpty(tempNick)) {
                                    try {
                                        tempNick = URLDecoder.decode(tempNick, "UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                                user.setNick(tempNick);
                            }
                        }
                    }
                }
            }

            intent.putExtra("user", user);
            what = MINGRENTANG_TO_MEDAL;
        } else if (realUrl.startsWith("overseashtml")) {
            what = HAIWAI_RECHARGE_SUC;

        } else if (realUrl.startsWith("sendbirthgift")) {
            String jid = "";
            String sex = "";
            Photo photo = null;
            User user = new User();
            if (url.indexOf("=") < url.length()) {
                url = url.substring(url.indexOf("?") + 1);
                String[] paramValues = url.split("&");
                if (paramValues.length > 0) {
                    for (int i = 0; i < paramValues.length; i++) {
                        String[] p = paramValues[i].split("=");
                        if (2 == p.length) {
                            if (p[0].equals("jid")) {
                                jid = p[1];
                                user.setJid(jid);
                            } else if (p[0].equals("sex")) {
                                sex = p[1];
                                user.setSex(sex);
                            } else if (p[0].equals("photo")) {
                                photo = new Photo();
                                photo.setThumbnailFileid(p[1]);
                                photo.setPicFileid(p[1]);
                                user.getPhotos().add(photo);
                            } else if (p[0].equals("nick")) {
                                String tempNick = p[1];
                                if (!TextUtils.isEmpty(tempNick)) {
                                    try {
                                        tempNick = URLDecoder.decode(tempNick, "UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                                user.setNick(tempNick);
                            }
                        }
                    }
                }
            }

            intent.putExtra("user", user);
            what = GOTO_SENDBIRTHGIFT;
        } else if (realUrl.startsWith("proprenew")) {
            String id = url.substring(url.indexOf("=") + 1);
            intent.putExtra("prop", App.dbUtil.getPropByProp(id));
            what = GOTO_PROPRENEW;
        } else if (realUrl.startsWith("halloffame")) {
            what = GOTO_HALLOFFAME;
        } else if (realUrl.startsWith("event")) {
            intent.putExtra("url", url.substring(url.indexOf("=") + 1));
            what = GOTO_EVENT;
        } else if (realUrl.startsWith("honor")) {
            // Reached after "honors" and "honorhtml". Only desc is URL-decoded; fileid goes to the
            // medal's avatar and glamour to setGlmour.
            if (url.indexOf("=") < url.length()) {
                ALMedal medal = new ALMedal();
                url = url.substring(url.indexOf("?") + 1);
                String[] paramValues = url.split("&");
                if (paramValues.length > 0) {
                    for (int i = 0; i < paramValues.length; i++) {
                        String[] p = paramValues[i].split("=");
                        if (2 == p.length) {
                            if (p[0].equals("id")) {
                                medal.setId(p[1]);
                            } else if (p[0].equals("name")) {
                                medal.setName(p[1]);
                            } else if (p[0].equals("desc")) {
                                String condition = p[1];
                                try {
                                    condition = URLDecoder.decode(condition, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                    condition = p[1];
                                }
                                medal.setCondition(condition);
                            } else if (p[0].equals("exp")) {
                                medal.setExp(p[1]);
                            } else if (p[0].equals("glamour")) {
                                medal.setGlmour(p[1]);
                            } else if (p[0].equals("fileid")) {
                                medal.setAvatar(p[1]);
                            }
                        }
                    }
                }
                intent.putExtra("medal", medal);
            } else {
                msg.what = -1;
                msg.obj = intent;
                handler.sendMessage(msg);
                return;
            }
            what = PLAZA_SHOW_MEDAL;
        } else if (realUrl.startsWith("orghonor")) {
            if (url.indexOf("=") < url.length()) {
                OrgHonor orgHonor = new OrgHonor();
                url = url.substring(url.indexOf("?") + 1);
                String[] paramValues = url.split("&");
                if (paramValues.length > 0) {
                    for (int i = 0; i < paramValues.length; i++) {
                        String[] p = paramValues[i].split("=");
                        if (2 == p.length) {
                            if (p[0].equals("id")) {
                                orgHonor.setId(p[1]);
                            } else if (p[0].equals("name")) {
                                orgHonor.setName(p[1]);
                            } else if (p[0].equals("fileid")) {
                                orgHonor.setFileid(p[1]);
                            } else if (p[0].equals("desc")) {
                                String condition = p[1];
                                try {
                                    condition = URLDecoder.decode(condition, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                    condition = p[1];
                                }
                                orgHonor.setDesc(condition);
                            }
                        }
                    }
                }
                intent.putExtra("mOrgHonor", orgHonor);
            } else {
                msg.what = -1;
                msg.obj = intent;
                handler.sendMessage(msg);
                return;
            }
            what = GOTO_ORGHONOR;
        } else if (realUrl.contains("org_homepage")) {
            what = GOTO_ORG_HOMEPAGE;
        } else if (realUrl.startsWith("org")) {
            if (url.indexOf("=") < url.length()) {
                url = url.substring(url.indexOf("?") + 1);
                String[] paramValues = url.split("&");
                String id = "";
                if (paramValues.length > 0) {
                    for (int i = 0; i < paramValues.length; i++) {
                        String[] p = paramValues[i].split("=");
                        if (2 == p.length) {
                            if (p[0].equals("id")) {
                                id = p[1];
                            }
                        }
                    }
                }
                if (!StringUtil.isNull(id)) {
                    // Single quotes are stripped from the id, so "id='42'" gives "42"; an id that
                    // StringUtil.isNull flags ends the call with -1.
                    id = id.replace("'", "");
                } else {
                    msg.what = -1;
                    msg.obj = intent;
                    handler.sendMessage(msg);
                    return;
                }
                intent.putExtra("id", id);
            } else {
                msg.what = -1;
                msg.obj = intent;
                handler.sendMessage(msg);
                return;
            }

            what = GOTO_ORG;

        } else if (realUrl.startsWith("truewords")) {
            // Without the separator, what stays -1 and the method falls through to the final send.
            // The part after the first separator is split again; at least two pieces are needed,
            // the first being the encoded question and the second the id.
            if (url.contains(TAG_SPLIT)) {
                int tag_index = url.indexOf(TAG_SPLIT) + 1;
                String str = url.substring(tag_index);
                String[] parts = str.split(TAG_SPLIT);
                if (parts.length > 1) {
                    what = GOTO_ANSWER_TRUEWORDS;
                    TweetTruewords mTrueWords = new TweetTruewords();
                    // The question object is attached only when parseLongParam returns true; the
                    // id extra is put either way.
                    if (mTrueWords.parseLongParam(parts[0])) {
                        intent.putExtra("mTweetTrueWords", mTrueWords);
                    }
                    intent.putExtra("id", parts[1]);
                } else {
                    msg.what = -1;
                    msg.obj = intent;
                    handler.sendMessage(msg);
                    return;
                }
            }
        } else if (realUrl.startsWith("vauth")) {
            what = GOTO_VAUTH;

        } else if (realUrl.startsWith("shareto")) {
            if (url.indexOf("=") < url.length()) {
                url = url.substring(url.indexOf("?") + 1);
                String[] paramValues = url.split("&");
                String tourl = "";
                String body = "";
                if (paramValues.length > 0) {
                    for (int i = 0; i < paramValues.length; i++) {
                        String[] p = paramValues[i].split("=");
                        if (2 == p.length) {
                            if (p[0].equals("type")) {
                                String type = p[1];
                            } else if (p[0].equals("body")) {
                                body = p[1];
                            } else if (p[0].equals("url")) {
                                tourl = p[1];
                            }
                        }
                    }

                }
                intent.putExtra("text", body);
                intent.putExtra("url", tourl);

            } else {
                msg.what = -1;
                msg.obj = intent;
                handler.sendMessage(msg);
                return;
            }
            what = GOTO_SNS_SHARE;
        } else if (realUrl.startsWith("at")) {
            String jid = "";
            String nick = "";
            String imgFileId = null;
            String orgId = null;
            String orgName = null;
            boolean isOrg = false;
            if (url.indexOf("=") < url.length()) {
                url = url.substring(url.indexOf("?") + 1);
                String[] paramValues = url.split("&");
                if (paramValues.length > 0) {
                    for (int i = 0; i < paramValues.length; i++) {
                        String[] p = paramValues[i].split("=");
                        if (2 == p.length) {
                            if (p[0].equals("jid")) {
                                jid = p[1];
                            } else if (p[0].equals("nick")) {
                                String tempNick = p[1];
                                try {
                                    tempNick = URLDecoder.decode(tempNick, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                    tempNick = p[1];
                                }
                                nick = tempNick;
                            } else if (p[0].equals("type")) {
                                String type = p[1];
                                if (!TextUtils.isEmpty(type) && type.equals("org")) {
                                    isOrg = true;
                                }
                            } else if (p[0].equals("orgid")) {
                                orgId = p[1];
                            } else if (p[0].equals("orgname")) {
                                orgName = p[1];
                            } else if (p[0].equals("avatar")) {
                                imgFileId = p[1];
                            }
                        }
                    }
                }

                intent.putExtra("jid", jid);
                intent.putExtra("nick", nick);
                intent.putExtra("imagefileid", imgFileId);
                // "group" is set to "1" only for type=org and left out otherwise.
                if (isOrg) intent.putExtra("group", "1");
                // An Organization is attached only when both orgid and orgname are non-empty;
                // imagefileid may go out as null.
                if (!TextUtils.isEmpty(orgId) && !TextUtils.isEmpty(orgName)) {
                    Organization org = new Organization();
                    org.setId(orgId);
                    org.setName(orgName);
                    intent.putExtra("org", org);
                }
            }
            what = GOTO_AT_USER;
        } else if (realUrl.startsWith("showroom")) {
            if (url.indexOf("=") < url.length()) {
                url = url.substring(url.indexOf("?") + 1);
                String[] paramValues = url.split("&");
                String roomid = "";
                String ip = "";
                String port = "";
                if (paramValues.length > 0) {
                    for (int i = 0; i < paramValues.length; i++) {
                        String[] p = paramValues[i].split("=");
                        if (2 == p.length) {
                            if (p[0].equals("roomid")) {
                                roomid = p[1];
                            } else if (p[0].equals("ip")) {
                                ip = p[1];
                            } else if (p[0].equals("port")) {
                                port = p[1];
                            }
                        }
                    }
                }
                intent.putExtra("roomid", roomid);
                intent.putExtra("ip", ip);
                intent.putExtra("port", port);
            } else {
                msg.what = -1;
                msg.obj = intent;
                handler.sendMessage(msg);
                return;
            }
            what = GOTO_SHOW_ROOM;
        } else if (realUrl.startsWith("version")) {
            // Version links end the call at once with -1 and an empty Intent.
            msg.what = -1;
            msg.obj = intent;
            handler.sendMessage(msg);
            return;
        } else if (realUrl.startsWith("live_download")) {
            what = GOTO_DOWNLOAD_LIVE_APP;
        } else if (realUrl.startsWith("turn_over_cards")) {
            what = GOTO_CARDS_ACTIVITY;
        } else if (realUrl.startsWith("rescindCopilot")) {
            what = REMOVE_COPILOT;
            Map<String, String> dataMap = CRequest.URLRequest(url);
            String usercar_id = dataMap.get("usercar_id");
            String userName = dataMap.get("username");
            String nick = dataMap.get("nick");
            String percent = dataMap.get("percent");
            // Missing values are turned into "" so each extra the handler reads here is a non-null
            // string.
            intent.putExtra("usercar_id", usercar_id == null ? "" : usercar_id);
            intent.putExtra("username", userName == null ? "" : userName);
            intent.putExtra("nick", nick == null ? "" : nick);
            intent.putExtra("percent", percent == null ? "" : percent);
        } else if (realUrl.startsWith("addCopilot") || realUrl.startsWith("useraddCopilot")) {
            what = ADD_COPILOT;
            Map<String, String> dataMap = CRequest.URLRequest(url);
            String carId = dataMap.get("usercar_id");
            intent.putExtra("usercar_id", carId == null ? "" : carId);
        } else if (realUrl.startsWith("renewal")) {
            what = CAR_RENEW;
            Map<String, String> dataMap = CRequest.URLRequest(url);
            String propId = dataMap.get("propsid");
            intent.putExtra("propsid", propId == null ? "" : propId);
        } else if (realUrl.startsWith("props_store") || realUrl.startsWith("gotobuycar")) {
            what = GOTO_PROPS_STORE;
        } else if (realUrl.startsWith("carstore")) {
            what = GOTO_CAR_STORE;
            Map<String, String> dataMap = CRequest.URLRequest(url);
            String userName = dataMap.get("username");
            intent.putExtra("username", userName == null ? "" : userName);
        } else if (realUrl.startsWith("gopay")) {
            what = GOTO_MYWALLET_CARPAY;
        } else if (
                realUrl.contains("leyou_room?")
                        || realUrl.contains("leyou_homepage")) {
            // Links of these two kinds are answered with -1 and no extras.
            msg.what = -1;
            msg.obj = intent;
            handler.sendMessage(msg);
            return;
        } else if (realUrl.equals("jump_msg")) {
            what = GOTO_MSG_FRAGMENT;
        } else if (realUrl.equals("jump_friends")) {
            what = GOTO_FRIENDS_FRAGMENT;
        } else if (realUrl.equals("jump_nearby")) {
            what = GOTO_NEARBY;
        } else if (realUrl.equals("jump_activity")) {
            what = GOTO_ACT;
        } else if (realUrl.equals("jump_game")) {
            what = GOTO_GAMECENTENT;
        } else if (realUrl.equals("jump_fans")) {
            what = GOTO_MYFANS;
        } else if (realUrl.equals("jump_relation")) {
            what = GOTO_MYRELATIONS;
        } else if (realUrl.equals("jump_shop")) {
            what = GOTO_MYPHOTOS;
        } else if (realUrl.equals("jump_vip")) {
            what = GOTO_VIPCENTENT;
        } else if (realUrl.equals("jump_disguise")) {
            what = GOTO_DISGUISE;
        } else if (realUrl.equals("jump_setting")) {
            what = GOTO_SETTING;
        } else if (realUrl.equals("jump_marriage")) {
            what = GOTO_MARRY;
        } else if (realUrl.equals("jump_jiebai")) {
            what = GOTO_JIEBAI;
        } else if (realUrl.equals("jump_usergift")) {
            what = GOTO_USERGIFT;
        } else if (realUrl.equals("jump_voice_live")) {
            what = GOTO_OPEN_VOICE_LIVE;
        } else if (realUrl.equals("jump_dollpage")) {
            what = GOTO_WAWAJI;
        } else if (realUrl.startsWith("feedback")) {
            what = GOTO_FEED_BACK;
        } else if (realUrl.startsWith("send_license")) {
            what = GOTO_SEND_FRIEND_CARNUM;
            Map<String, String> dataMap = CRequest.URLRequest(url);
            String carId = dataMap.get("carnum_id");
            intent.putExtra("carnum_id", carId == null ? "" : carId);
        } else if (realUrl.startsWith("groupchat?type=invite")) {
            what = GOTO_INVITE_IN_GROUP;
            Map<String, String> dataMap = CRequest.URLRequest(url);
            String groupid = dataMap.get("groupid");
            String inviter = dataMap.get("inviter");
            String apprentice = dataMap.get("apprentice");
            intent.putExtra("groupid", groupid);
            intent.putExtra("inviter", inviter);
            intent.putExtra("apprentice", apprentice);
        } else if (realUrl.startsWith("jump_propose")) {
            String userName = "";
            String avatar = "";
            what = GOTO_PROPOSAL;
            Map<String, String> dataMap = CRequest.URLRequest(url);
            userName = dataMap.get("username");
            avatar = dataMap.get("avatar");
            // username and avatar go out as read, null when absent.
            intent.putExtra("username", userName);
            intent.putExtra("avatar", avatar);
        } else if (realUrl.equals("jump_req_jiebai")) {
            what = GOTO_JIEBAI_PERSONAL;
        } else if (realUrl.startsWith("chat")) {
            String userName = "";
            String avatar = "";
            String nick = "";
            what = GOTO_CHAT;
            Map<String, String> dataMap = CRequest.URLRequest(url);
            userName = dataMap.get("username");
            nick = dataMap.get("nick");
            avatar = dataMap.get("avatar");
            intent.putExtra("username", userName);

            // Catching Exception also covers a missing nick (decode then throws
            // NullPointerException) and malformed % escapes; in both cases the "nick" extra is
            // simply not set.
            try {
                intent.putExtra("nick", URLDecoder.decode(nick, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.putExtra("avatar", avatar);
        } else if (realUrl.startsWith("new_seven_pay")) {
            String id = "";
            String rmb = "";
            String glod = "";
            String award = "";
            what = GOTO_NEW_SEVEN_PAY;
            Map<String, String> dataMap = CRequest.URLRequest(url);
            id = dataMap.get("id");
            rmb = dataMap.get("rmb");
            glod = dataMap.get("glod");
            award = dataMap.get("award_desc");
            intent.putExtra("id", id);
            intent.putExtra("rmb", rmb);
            intent.putExtra("glod", glod);

            try {
                // Same guard as in the chat branch: a missing or undecodable award_desc leaves
                // that extra unset while id, rmb and glod are already put.
                intent.putExtra("award_desc", URLDecoder.decode(award, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (realUrl.startsWith("protect")) {

            Map<String, String> dataMap = CRequest.URLRequest(url);
            String typeTag = dataMap.get("type");
            String jid = dataMap.get("username");
            String sex = dataMap.get("sex");

            // Only type "start" sets a code; any other protect link falls through with -1.
            if (!TextUtils.isEmpty(typeTag) && typeTag.equals("start")) {
                what = GOTO_POROTECT;
                intent.putExtra("jid", jid);
            }

        } else if (realUrl.startsWith("record")) {
            what = GOTO_RECORD;
        } else {
            url = url.trim();
            if (url.startsWith("app://")) {
                what = UPDATE_TOAST;
            } else {
                if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                    url = "http://" + url;
                }
                intent.putExtra("url", url);
                // The flag tells the receiving web view code whether to add a token.
                intent.putExtra("isNeedToken", isNeedToken);
                what = GOTO_WEBVIEW;
            }
        }
        // The single normal exit: whatever code the chain chose, or -1, goes to the handler
        // together with the Intent.
        msg.what = what;
        msg.obj = intent;
        handler.sendMessage(msg);
    }
}
