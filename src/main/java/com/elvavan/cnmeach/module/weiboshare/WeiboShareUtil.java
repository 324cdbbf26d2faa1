/*
 * Builds the text, links, images and menu entries used when sharing to social platforms, and
 * writes bitmaps to files for sharing. A caller usually takes the menu from
 * getDefaultShareMenuItem, reads the platform id from the chosen WeiboShareMenuItem, and passes
 * that id with a ShareContentParam to getShareTextWithParam, getShareImageWithParam and appendUrl.
 * Every text and URL method reads shared static state on App (ctx, myVcard, areaVersion,
 * isNewInvateTask, inviteText, mVersionConfig), so App.ctx must be set before any of them runs.
 * The saveBitmap overloads stand apart and report the result through a return value or through
 * SaveImageCallback.
 */
package com.elvavan.cnmeach.module.weiboshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Random;

import net.calnovan.Base64;

/**
 * Static helper class whose platform ids are plain ints that are not contiguous: 0 to 5 and 11.
 * SHARE_TO_TENCENT_FRIEND appears in no menu built here, and getUrl maps it to the empty string.
 */
public final class WeiboShareUtil {

    /**
     * 分享到facebook
     */
    public static final int SHARE_TO_FACEBOOK = 0;
    /**
     * 分享到twitter
     */
    public static final int SHARE_TO_TWITTER = 1;
    /**
     * 分享到新浪微博
     */
    public static final int SHARE_TO_SINA = 2;

    /**
     * 分享到微信朋友圈
     */
    public static final int SHARE_TO_WEIXIN_PENGYOUQUAN = 5;

    /**
     * 分享到腾讯微博
     */
    public static final int SHARE_TO_TENCENT = 3;

    /**
     * 分享到微信
     */
    public static final int SHARE_TO_WEIXIN = 4;

    /**
     * 分享到QQ好友
     */
    public static final int SHARE_TO_TENCENT_FRIEND = 11;

    /**
     * Used only by the three-argument saveBitmap. onSaveFail runs when the file cannot be created
     * or an IOException occurs, and onSaveSuccess gets the absolute path after the flush. Neither
     * runs when compress returns false or when the path or bitmap is missing.
     */
    public static interface SaveImageCallback {

        void onSaveFail();

        void onSaveSuccess(String filePath);
    }

    /**
     * 获取分享用的logo图片url
     *
     * @return 图片url
     */
    public static String getMeachLogoImageUrl() {
        // This is the same resource that getShareImageWithParam returns for every share type other
        // than 1, 9 and 11.
        return App.ctx.getResources().getString(R.string.wx_share_iamge_url);
    }

    /**
     * 获取个人主页url
     *
     * @return String url
     */
    public static String getMyHomePageUrl() {
        // With no own id there is nothing to encode, so the method returns an empty string rather
        // than a bare prefix.
        String myJid = App.myVcard.getIdFromJid();
        if (StringUtil.isEmpty(myJid)) {
            return "";
        }
        String base64Str = "";
        try {
            // If the encoding throws, base64Str stays empty and the check below returns "" instead
            // of a link with an empty id.
            base64Str = Base64.encode(myJid.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (StringUtil.isEmpty(base64Str)) {
            return "";
        }
        // The link is the configured prefix followed directly by the Base64 text of the id, with
        // no separator or further escaping.
        return App.mVersionConfig.MY_HOME_PAGE_URL_PREFIX + base64Str;
    }

    /**
     * 获取用户资料页的URL
     *
     * @param userJid 对方JID
     * @return 个人主页url
     */
    public static String getUserHomePageUrl(String userJid) {
        // Same steps as getMyHomePageUrl and the same MY_HOME_PAGE_URL_PREFIX, so a link to one's
        // own page and a link to another user's page differ only in the encoded id.
        if (StringUtil.isEmpty(userJid)) {
            return "";
        }
        String base64Str = "";
        try {
            base64Str = Base64.encode(userJid.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (StringUtil.isEmpty(base64Str)) {
            return "";
        }
        return App.mVersionConfig.MY_HOME_PAGE_URL_PREFIX + base64Str;
    }

    /**
     * 默认的分享菜单
     *
     * @param ctx
     * @return
     */
    public static ArrayList<WeiboShareMenuItem> getDefaultShareMenuItem(Context ctx) {
        ArrayList<WeiboShareMenuItem> shareMenuItems = new ArrayList<WeiboShareMenuItem>();
        // 区域版本为1时显示国内平台
        if (App.areaVersion != 1) {
            shareMenuItems.add(new WeiboShareMenuItem(ctx.getString(R.string.facebook), SHARE_TO_FACEBOOK));
            shareMenuItems.add(new WeiboShareMenuItem(ctx.getString(R.string.twitter), SHARE_TO_TWITTER));
        } else {
            shareMenuItems.add(new WeiboShareMenuItem(ctx.getString(R.string.sina_weibo), SHARE_TO_SINA));
            shareMenuItems.add(new WeiboShareMenuItem(ctx.getString(R.string.tencent_weibo), SHARE_TO_TENCENT));
            shareMenuItems.add(new WeiboShareMenuItem(ctx.getString(R.string.weixin), SHARE_TO_WEIXIN));
            if (App.isNewInvateTask) {
                shareMenuItems.add(new WeiboShareMenuItem(ctx.getString(R.string.friend_ring), SHARE_TO_WEIXIN_PENGYOUQUAN));
            }
        }
        return shareMenuItems;
    }

    /**
     * 一体化分享接口 appendUrl
     *
     * @param text   分享的文字
     * @param shareTo 想要分享到的平台
     * @return 需要附加在分享信息上的url
     */
    public static String appendUrl(String text, int shareTo) {
        // Plain concatenation with no space between the parts. For Sina, Tencent, Facebook or QQ
        // friend the suffix is empty, so the text comes back unchanged; a null text becomes the
        // literal "null" followed by the URL.
        return text + getUrl(shareTo);
    }

    /**
     * 一体化分享接口 getShareTextWithParam
     *
     * @param shareTo 想要分享到的平台
     * @param param   分享内容参数类
     * @return 处理过后的分享文字
     */
    public static String getShareTextWithParam(int shareTo, ShareContentParam param) {
        // Chosen by mShareType, not by the platform. Types 7, 10, 12, 13 and any other unlisted
        // value fall through to the empty string at the end. shareTo is passed on, but none of the
        // text helpers shown use it.
        switch (param.mShareType) {
            case 2:
                return getShareWinningGoldText(shareTo, param.mSex, param.mGold);
            case 3:
                return getShareWinningVipText(shareTo, param.mSex);
            case 1:
                return getShareUseText(shareTo);
            case 4:
                return getShareSoundText(shareTo, param.mScore);
            case 5:
                return getSharePraiseText(shareTo, param.mPraise);
            case 6:
                return getShareVipText(shareTo, param.mNick);
            case 11:
                // A non-empty server-provided invite text wins; otherwise the built-in invite
                // string is used.
                return TextUtils.isEmpty(App.inviteText) ? App.ctx.getString(R.string.goto_invite_share) : App.inviteText;
            case 8:
                // Can return null when mShareMagicType is outside 1 to 6, because getShareTitle
                // has no fallback text.
                return getShareTitle(param.mShareMagicType);
            case 9:
                if (param.isMyHomePage) {
                    return App.ctx.getString(R.string.mime_share_good);
                } else {
                    String topicStr = App.ctx.getString(R.string.god_product_share);
                    // Two string resources referenced by numeric id: the first is used when isMale
                    // is true, the second replaces it otherwise.
                    String useStr = App.ctx.getString(2131626407);
                    if (!param.isMale) {
                        useStr = App.ctx.getString(2131627994);
                    }
                    // The topic string is a format with two slots, filled in order with the
                    // nickname and the gender-dependent string.
                    return String.format(topicStr, param.mNick, useStr);
                }
            case 14:
                // Returned exactly as supplied, so the caller is responsible for null or empty
                // content.
                return param.shareContent;
        }

        return "";
    }

    /**
     * 一体化分享接口 getShareImageWithParam
     *
     * @param ctx     用于调用 getResource之类的可能需要用到的方法
     * @param shareTo 目标平台，如果某些方法只能分享到指定平台时会需要用到
     * @return 需要分享的本地图片地址
     */
    public static String getShareImageWithParam(Context ctx, int shareTo, ShareContentParam param) {
        String shareImagePath = "";
        // Types 1, 9 and 11 use App.SHARE_IMAGE_SAVE_PATH, which saveBitmap can fill in advance.
        // Every other type gets the logo URL resource string instead of a local path, so callers
        // must handle both forms.
        switch (param.mShareType) {
            case 1:
            case 9:
            case 11:
                shareImagePath = App.SHARE_IMAGE_SAVE_PATH;
                break;
            default:
                shareImagePath = ctx.getString(R.string.wx_share_iamge_url);
                break;
        }

        return shareImagePath;
    }

    /**
     * 生成分享截图
     *
     * @return 截图的bitmap对象
     */
    public static Bitmap createShareImage() {
        // Pure delegation; the image content and size come entirely from WeiboShareImageCreator.
        return WeiboShareImageCreator.createShareImage();
    }

    /**
     * 获取需要附加在微博内容后的URL
     *
     * @param shareTo 目标是什么平台
     * @return 微博附加URL
     */
    public static String getUrl(int shareTo) {
        // WeChat Moments and Twitter share one suffix resource and WeChat has its own. Sina,
        // Tencent, Facebook (0), QQ friend (11) and unknown ids return "", which leaves
        // appendUrl's text unchanged.
        switch (shareTo) {
            case SHARE_TO_WEIXIN_PENGYOUQUAN:
            case SHARE_TO_TWITTER:
                return App.ctx.getResources().getString(2131628472);
            case SHARE_TO_WEIXIN:
                return App.ctx.getResources().getString(2131628467);
            case SHARE_TO_SINA:
            case SHARE_TO_TENCENT:
            default:
                return "";
        }
    }

    /**
     * 获取用户购买贵族类分享
     *
     * @param shareTo 目标是什么平台
     * @param nick    购买用户昵称
     * @return 分享内容
     */
    public static String getShareVipText(int shareTo, String nick) {
        // The nickname sits between two fixed strings; a null nick is appended by StringBuilder as
        // the text "null".
        StringBuilder sb = new StringBuilder();
        sb.append(App.ctx.getResources().getString(R.string.user));
        sb.append(nick);
        sb.append(App.ctx.getResources().getString(R.string.please_call_me));
        return sb.toString();
    }

    /**
     * 获取用户打赏说说类分享
     *
     * @param shareTo 目标是什么平台
     * @param score   打赏金额
     * @return 分享内容
     */
    public static String getShareSoundText(int shareTo, int score) {
        StringBuilder sb = new StringBuilder();
        sb.append(App.ctx.getResources().getString(R.string.reward));
        // The amount is appended as a decimal int, so a score of 50 gives the reward text, then
        // "50", then the suffix text.
        sb.append(score);
        sb.append(App.ctx.getResources().getString(R.string.meidigong));
        return sb.toString();
    }

    /**
     * 获取用户赞一下类分享
     *
     * @param shareTo 目标是什么平台
     * @param praise  赞更新的数量
     * @return 分享内容
     */
    public static String getSharePraiseText(int shareTo, String praise) {
        StringBuilder sb = new StringBuilder();
        // The praised text is wrapped in straight double quotes before the fixed suffix.
        sb.append("\"");
        sb.append(praise);
        sb.append("\"");
        sb.append(App.ctx.getResources().getString(R.string.praise_share_text));
        return sb.toString();
    }

    /**
     * 获取使用贵族类分享
     *
     * @param shareTo 目标是什么平台
     * @return 分享内容
     */
    public static String getShareUseText(int shareTo) {
        // Seeding with the current milliseconds means two calls in the same millisecond pick the
        // same text. nextInt(2000) yields 0 to 1999 and % 3 maps that to 0, 1 or 2; for example,
        // 1000 % 3 = 1 selects the second text.
        Random r = new Random(System.currentTimeMillis());
        int random = r.nextInt(2000) % 3;
        String str;
        switch (random) {
            case 0:
                str = App.ctx.getResources().getString(R.string.use_te_quan_share_1);
                break;
            case 1:
                str = App.ctx.getResources().getString(R.string.use_te_quan_share_2);
                break;
            default:
                str = App.ctx.getResources().getString(R.string.use_te_quan_share_3);
                break;
        }
        return str;
    }

    /**
     * 获取赢取VIP类分享
     *
     * @param sex     赢取者性别
     * @param shareTo 目标是什么平台
     * @return 分享内容
     */
    public static String getShareWinningVipText(int shareTo, String sex) {
        StringBuilder sb = new StringBuilder();

        // Only the exact lowercase "male" selects the male strings; null, "Male" or any other
        // value takes the female branch. The same test is repeated for the closing phrase, so
        // pronoun and phrase always match.
        if (sex != null && sex.equals("male")) {//male
            sb.append(App.ctx.getResources().getString(R.string.he));
        } else {//female
            sb.append(App.ctx.getResources().getString(R.string.her));
        }
        sb.append(App.ctx.getResources().getString(R.string.custom_vip));
        if (sex != null && sex.equals("male")) {//male
            sb.append(App.ctx.getResources().getString(R.string.registe_male_agenct_string));
        } else {//female
            sb.append(App.ctx.getResources().getString(R.string.registe_female_agenct_string));
        }

        return sb.toString();
    }

    /**
     * 获取赢取金币类分享
     *
     * @param sex     赢取者性别
     * @param shareTo 目标是什么平台
     * @param gold    赢取的金币数
     * @return 分享内容
     */
    public static String getShareWinningGoldText(int shareTo, String sex, String gold) {
        StringBuilder sb = new StringBuilder();

        // Same gender rule as getShareWinningVipText. The gold amount string goes between the
        // pronoun and the gold label, unchanged and unparsed.
        if (sex != null && sex.equals("male")) {//male
            sb.append(App.ctx.getResources().getString(R.string.he));
        } else {//female
            sb.append(App.ctx.getResources().getString(R.string.her));
        }
        sb.append(gold);
        sb.append(App.ctx.getResources().getString(R.string.gold));
        if (sex != null && sex.equals("male")) {//male
            sb.append(App.ctx.getResources().getString(R.string.registe_male_agenct_string));
        } else {//female
            sb.append(App.ctx.getResources().getString(R.string.registe_female_agenct_string));
        }

        return sb.toString();
    }

    /**
     * 根据魔法分享类型获取分享文字
     *
     * @param shareMagicType 魔法分享类型
     * @return 分享文字
     */
    private static String getShareTitle(int shareMagicType) {
        String content = null;
        // Known magic types are 1 to 6. The default leaves content null, and getShareTextWithParam
        // passes that null on for share type 8.
        switch (shareMagicType) {
            case 1: {
                content = App.ctx.getResources().getString(R.string.share_magic_love);
                break;
            }
            case 2: {
                content = App.ctx.getResources().getString(R.string.share_magic_lucky);
                break;
            }
            case 3: {
                content = App.ctx.getResources().getString(R.string.share_magic_opportunity);
                break;
            }
            case 4: {
                content = App.ctx.getResources().getString(R.string.share_magic_wealth);
                break;
            }
            case 5: {
                content = App.ctx.getResources().getString(R.string.share_magic_career);
                break;
            }
            case 6: {
                content = App.ctx.getResources().getString(R.string.lightning_magic_share_title);
                break;
            }
            default:
                break;
        }

        return content;
    }

    /**
     * 保存bitmap对象至文件中
     *
     * @param path     保存的文件路径
     * @param bitmap   需要保存的bitmap对象
     * @param callback 保存结果回调
     * @return 保存是否成功
     */
    public static boolean saveBitmap(String path, Bitmap bitmap, SaveImageCallback callback) {
        // An empty path or null bitmap returns false at once without touching the callback.
        if (!StringUtil.isEmpty(path) && bitmap != null) {

            File file = null;
            FileOutputStream out = null;

            boolean isSuccess = false;
            try {
                file = new File(path);
                // An existing file is removed first because createNewFile returns false when the
                // file already exists, which would send the method down the failure branch.
                if (file.exists()) {
                    file.delete();
                }

                File folder = new File(file.getParent());

                if (!folder.exists()) {
                    // Missing parent folders are created so that createNewFile can succeed on a
                    // fresh path.
                    folder.mkdirs();
                }

                if (file.createNewFile()) {
                    out = new FileOutputStream(file);
                    // Saved as JPEG at quality 80 regardless of the path's extension.
                    isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                } else {
                    //新文件创建失败，方法会返回false
                    if (callback != null) {
                        callback.onSaveFail();
                    }
                    return false;
                }

                // 压缩失败时直接返回，不回调
                if (!isSuccess) {
                    return false;
                }

                // The stream is flushed before the success callback so the reported file is fully
                // written when the caller opens it.
                out.flush();

                if (callback != null) {
                    callback.onSaveSuccess(file.getAbsolutePath());
                }

            } catch (IOException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onSaveFail();
                }
                return false;
            } finally {
                // A failure while closing returns false from the finally block, which overrides
                // any earlier result. If onSaveSuccess has already run, onSaveFail also fires.
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onSaveFail();
                    }
                    return false;
                }
            }
            return isSuccess;
        }
        return false;
    }

    /**
     * Same steps as the callback overload, but it writes PNG at quality 100, which Android's PNG
     * encoder ignores since PNG is lossless. It reports only through the return value. A false
     * result from compress still flushes and closes the stream before returning false.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        if (!StringUtil.isEmpty(path) && bitmap != null) {

            File file = null;
            FileOutputStream out = null;

            boolean isSuccess = false;
            try {
                file = new File(path);
                if (file.exists()) {
                    file.delete();
                }

                File folder = new File(file.getParent());

                if (!folder.exists()) {
                    folder.mkdirs();
                }

                if (file.createNewFile()) {
                    out = new FileOutputStream(file);
                    isSuccess = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } else {
                    return false;
                }

                out.flush();

            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return isSuccess;
        }
        return false;
    }

    /**
     * One share-menu entry: the label to display and the platform id passed back to the text,
     * image and URL helpers. shareTo starts at -1 but is always overwritten by the only
     * constructor.
     */
    public static class WeiboShareMenuItem implements Serializable {

        /**
         * A fixed serialVersionUID keeps serialized entries readable as long as the fields stay
         * compatible.
         */
        private static final long serialVersionUID = -5100334339162166789L;

        public String menuText = "";
        public int shareTo = -1;

        public WeiboShareMenuItem(String text, int shareTo) {
            this.menuText = text;
            this.shareTo = shareTo;
        }
    }

}
