/*
 * Builds the text and URLs that share screens send, keyed by the TYPE_SHARE_FROM_* codes.
 * getContentText picks a message for each source from string resources, fixed text, or share text
 * that the mission screens keep in static fields. getDuimainSiteUrl picks the link the same way,
 * and getShareUseText supplies a random stock message when a mission screen has no text. Homepage
 * links are built from the user's jid through getShareUrl or getShareHomePageUrl, falling back to
 * the site root when the bare jid is empty. The static mission fields are read at call time, so
 * those screens must set shareText and link before a share for them to be used.
 */
package com.elvavan.cnmeach.common.util.share;

import android.content.Context;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.task.MissionListFragment;
import com.elvavan.cnmeach.module.task.NewMissionDetailFragment;
import com.elvavan.cnmeach.module.weiboshare.WeiboShareUtil;
import com.elvavan.cnmeach.R;

import java.util.Random;

import net.dalrira.VersionConfig;

public class ShareParamsFactory {
    /**
     * Source codes passed as type to the methods below. Codes 15 to 23 have no case in
     * getContentText or getShareUrl and get an empty string there. getDuimainSiteUrl returns the
     * default site for every code except 14, and except 2 or 11 when their screen's link is set.
     */
    public static final int TYPE_SHARE_FROM_HOMEPAGE = 1;
    public static final int TYPE_SHARE_FROM_TASK = 2;
    public static final int TYPE_SHARE_FROM_PLAZA_MAGIC_TYPE_HAPPY_BIRTHDAY = 3;//生日
    public static final int TYPE_SHARE_FROM_PLAZA_MAGIC_TYPE_LIKE = 4;//喜欢
    public static final int TYPE_SHARE_FROM_PLAZA_MAGIC_TYPE_LOVE = 5;//爱情
    public static final int TYPE_SHARE_FROM_PLAZA_MAGIC_TYPE_ZHA_REN = 6;//诈人
    public static final int TYPE_SHARE_FROM_PLAZA_MAGIC_TYPE_BEAT = 7;//揍
    public static final int TYPE_SHARE_FROM_PLAZA_MAGIC_TYPE_HAPPY_FESTIVAL = 8;//节日
    public static final int TYPE_SHARE_FROM_MARRIAGE_CERTIFICATE = 9;//结婚证
    public static final int TYPE_SHARE_FROM_ThrrowBall = 10;//扔球
    public static final int TYPE_SHARE_FROM_INVITE = 11;//邀请好友
    public static final int TYPE_SHARE_FROM_WEB_INNER = 12;//web分享-正常内链的
    public static final int TYPE_SHARE_FROM_WEB_OUT = 13;//web分享-外层web
    public static final int TYPE_SHARE_FROM_ABOUT_GUANGFANG_WEIXIN = 14;//关于页面官方微信
    public static final int TYPE_SHARE_FROM_LEYUAN = 15;//乐园
    public static final int TYPE_SHARE_FROM_CHAT_GIFT = 16;//单聊界面送礼物
    public static final int TYPE_SHARE_FROM_BEING_MASTER = 17;//成为家长
    public static final int TYPE_SHARE_FROM_JOINING_ORG = 18;//加入部落
    public static final int TYPE_SHARE_FROM_GETTING_TITLE = 19;//获得称号
    public static final int TYPE_SHARE_FROM_RANKING = 20;//晒我的排名
    public static final int TYPE_SHARE_FROM_RECALL = 21;//召回
    public static final int TYPE_SHARE_FROM_WEB_OUT_LIVE = 22;//web分享-外层web直播
    public static final int TYPE_SHARE_FROM_VOICE_LIVE = 23;//语音直播分享


    /**
     * Returns the share message for a source code. obj is read only for the homepage code, where
     * it must be a User; unmatched codes return "".
     */
    public static String getContentText(Context context, int type, Object obj) {
        String ret = "";
        switch (type) {
            case TYPE_SHARE_FROM_HOMEPAGE:
                User user = (User) obj;
                // Sharing your own homepage uses the "my" template and anyone else's uses the
                // "other" template; both are filled with the nickname and a gender word.
                if (App.myVcard.getJid().equals(user.getJid())) {
                    ret = App.ctx.getString(R.string.text_share_homepage_my);
                    if (user != null) {
                        // The gender word defaults to text_gender and switches to text_gender_gril
                        // only when sex is exactly "female"; an empty, null or other value keeps
                        // the default.
                        String sex = App.ctx.getString(R.string.text_gender);
                        if (!TextUtils.isEmpty(user.getSex()) && user.getSex().equals("female")) {
                            sex = App.ctx.getString(R.string.text_gender_gril);
                        }
                        // String.format fills the template's placeholders in order, first with the
                        // nickname and then with the gender word.
                        ret = String.format(ret, user.getNick(), sex);
                    }
                } else {
                    ret = App.ctx.getString(R.string.text_share_homepage_other);
                    if (user != null) {
                        String sex = App.ctx.getString(R.string.text_gender);
                        if (!TextUtils.isEmpty(user.getSex()) && user.getSex().equals("female")) {
                            sex = App.ctx.getString(R.string.text_gender_gril);
                        }
                        ret = String.format(ret, user.getNick(), sex);
                    }
                }
                break;
            case TYPE_SHARE_FROM_TASK:
                // Uses the text the mission list stored statically, or a random stock message when
                // that text is null or empty.
                if (!TextUtils.isEmpty(MissionListFragment.shareText)) {
                    ret = MissionListFragment.shareText;
                } else {
                    ret = getShareUseText();
                }
                break;
            case TYPE_SHARE_FROM_PLAZA_MAGIC_TYPE_HAPPY_BIRTHDAY:
            case TYPE_SHARE_FROM_PLAZA_MAGIC_TYPE_LIKE:
            case TYPE_SHARE_FROM_PLAZA_MAGIC_TYPE_LOVE:
            case TYPE_SHARE_FROM_PLAZA_MAGIC_TYPE_ZHA_REN:
            case TYPE_SHARE_FROM_PLAZA_MAGIC_TYPE_BEAT:
            case TYPE_SHARE_FROM_PLAZA_MAGIC_TYPE_HAPPY_FESTIVAL:
                // All six plaza magic codes share one lookup, keyed by the same type value.
                ret = getPlazaMagicText(type);
                break;
            case TYPE_SHARE_FROM_MARRIAGE_CERTIFICATE:
                ret = getShareMarriageCertificateText();
                break;

            case TYPE_SHARE_FROM_ThrrowBall:
                ret = "嘘，这个绣球里藏着我不能说的秘密，只准你偷偷的看，不能说出来哟~";
                break;
            case TYPE_SHARE_FROM_INVITE:
                //邀请好友
                if (!TextUtils.isEmpty(NewMissionDetailFragment.shareText)) {
                    ret = NewMissionDetailFragment.shareText;
                } else {
                    ret = getShareUseText();
                }
                break;
            // Both web codes leave ret as "", so callers get an empty message for them.
            case TYPE_SHARE_FROM_WEB_INNER:

                break;
            case TYPE_SHARE_FROM_WEB_OUT:

                break;
            case TYPE_SHARE_FROM_ABOUT_GUANGFANG_WEIXIN:
                ret = "这是对面官方微信公众号，关注可得最新优惠资讯，还有最潮的撩妹斩男技巧。";
                break;

        }
        return ret;
    }

    /**
     * Only the homepage code produces a URL, built from the User in obj; any other code returns
     * "".
     */
    public static String getShareUrl(int type, Object obj) {
        String ret = "";
        switch (type) {
            case TYPE_SHARE_FROM_HOMEPAGE:
                User user = (User) obj;
                String userJid = StringUtils.getBareJid(user.getJid());
                // Falls back to the site root when the bare jid comes back empty.
                if (!TextUtils.isEmpty(userJid)) {
                    ret = WeiboShareUtil.getUserHomePageUrl(userJid);
                } else {
                    ret = "https://www.share.example";
                }
                break;
        }
        return ret;
    }

    /**
     * Maps each plaza magic code to its string resource. Any other code leaves null, but
     * getContentText only passes the six magic codes here.
     */
    private static String getPlazaMagicText(int type) {
        String ret = null;
        switch (type) {
            case TYPE_SHARE_FROM_PLAZA_MAGIC_TYPE_LIKE:
                ret = App.ctx.getResources().getString(R.string.str_plaza_share_item_like_text);
                break;
            case TYPE_SHARE_FROM_PLAZA_MAGIC_TYPE_LOVE:
                ret = App.ctx.getResources().getString(R.string.str_plaza_share_item_love_text);
                break;
            case TYPE_SHARE_FROM_PLAZA_MAGIC_TYPE_ZHA_REN:
                ret = App.ctx.getResources().getString(R.string.str_plaza_share_item_zharen_text);
                break;
            case TYPE_SHARE_FROM_PLAZA_MAGIC_TYPE_BEAT:
                ret = App.ctx.getResources().getString(R.string.str_plaza_share_fun_beat);
                break;
            case TYPE_SHARE_FROM_PLAZA_MAGIC_TYPE_HAPPY_BIRTHDAY:
                ret = App.ctx.getResources().getString(R.string.str_plaza_share_item_happybirth_text);
                break;
            case TYPE_SHARE_FROM_PLAZA_MAGIC_TYPE_HAPPY_FESTIVAL:
                ret = App.ctx.getResources().getString(R.string.str_plaza_share_item_festival_text);
                break;
        }
        return ret;
    }

    public static String getDuimainSiteUrl(int type) {
        // Checks run in order. A task or invite code wins only when its screen's static link is
        // non-empty; otherwise it drops to the default site like any unmatched code. For example,
        // type 2 with an empty MissionListFragment.link returns the site root.
        if (type == TYPE_SHARE_FROM_TASK && !TextUtils.isEmpty(MissionListFragment.link)) {
            return MissionListFragment.link;
        }
        if (type == TYPE_SHARE_FROM_INVITE && (!TextUtils.isEmpty(NewMissionDetailFragment.link))) {
            return NewMissionDetailFragment.link;
        }

        if (type == TYPE_SHARE_FROM_ABOUT_GUANGFANG_WEIXIN) {
            return VersionConfig.ABOUT_WEIXIN_GUANFANG_URL;
        }
        return "https://www.share.example";
    }


    public static String getDuimainSiteUrl() {
        return "https://www.share.example";
    }

    public static String getShareImageUrl() {
        return "https://www.share.example/img/share.jpg";
    }

    /**
     * Seeds a new Random with the current time, draws a number in 0..1999 and takes it modulo 3 to
     * pick one of three stock texts. For example, a draw of 1000 gives 1000 % 3 = 1, so the result
     * is mi_share_text_1. Remainders 0 and 1 each cover 667 draws and 2 covers 666, so the three
     * texts are close to equally likely. Calls made within the same millisecond get the same seed
     * and therefore the same text.
     */
    public static String getShareUseText() {
        Random random = new Random(System.currentTimeMillis());
        int result = random.nextInt(2000);
        int remainder = result % 3;
        switch (remainder) {
            case 0:
                return App.ctx.getResources().getString(R.string.mi_share_text_0);
            case 1:
                return App.ctx.getResources().getString(R.string.mi_share_text_1);
            default:
                return App.ctx.getResources().getString(R.string.mi_share_text_2);
        }
    }

    //结婚证分享文案
    public static String getShareMarriageCertificateText() {

        String ret = App.ctx.getResources().getString(R.string.label_share_marriage_certificate);

        return ret;
    }

    /**
     * Same jid-to-URL rule as the homepage branch of getShareUrl, but it takes the jid directly
     * instead of a User.
     */
    public static String getShareHomePageUrl(String jid) {
        String userJid = StringUtils.getBareJid(jid);
        String ret = "https://www.share.example";
        if (!TextUtils.isEmpty(userJid)) {
            ret = WeiboShareUtil.getUserHomePageUrl(userJid);
        }
        return ret;
    }


    /**
     * The shared title is the app_name string resource.
     */
    public static String getTitle(Context context) {
        return context.getString(R.string.app_name);
    }

    public static String getWechatDescription(Context context) {
        return context.getString(R.string.label_share_wechar_desc);
    }


}
