/*
 * Builds a WebPageConfig with a title, a URL and sometimes headers, puts it under the "config"
 * extra, and starts WebViewActivity with it, one method per target page. URLs come from App-wide
 * state: the version config, server info, current language, and the signed-in account's username
 * and token, which buildUserPath joins into a path suffix. The "play" methods share one branch on
 * App.isPlayMeachWithInnerWeb. When it is true, the page opens in-app through startMyActivity.
 * Otherwise the same URL goes to an ACTION_VIEW intent for an outside browser. Apart from the
 * lazily created singleton, the class holds no state, so every call reads the current App values.
 */
package com.elvavan.cnmeach.common.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.module.browser.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import net.dalrira.VersionConfig;
import net.dalrira.WebPageConfig;

/**
 * @类功能说明：Web页面跳转管理器
 */

public class WebViewManager {

    /**
     * Set once by getInstance. It is the only instance field, so methods depend only on App static
     * state and their arguments.
     */
    private static WebViewManager instance = null;

    public static final int GLAMOUR = 1;
    public static final int EXP_LEVEL = 2;
    public static final int VISTIS = 3;
    public static final int TITLES = 4;
    public static final String TITLES_SWORN = "jiebai";
    public static final String HOT_TITLES = "a5";
    public static final String NEW_FAST_DATING = "xiehou";
    public static final int DATING_MATCH = 5;
    public static final int TITLES_REGAL = 6;
    public static final int TITLES_HOT = 7;
    public static final int TITLES_GLAMOUR = 8;
    public static final int TITLES_NEW = 9;
    public static final int MASTER_APPRENTICE = 10;
    public static final int HALL_OF_FAME = 11;
    public static final int MEACH_MEDAL = 12;
    public static final int MY_MEACH_LIF = 13;
    public static final int GLOBAL_TITLES_GREETE = 14;
    public static final int GLOBAL_TITLES_GLAMOUR = 15;
    public static final int ORGANIZATOIN_SEE = 21;
    public static final int ORGANIZATION_SCOPE = 22;
    public static final int ORGANIZATION_GP = 23;
    public static final int ORGANIZATION_RANK = 24;
    public static final String ORGANIZATION_TOUTIAO = "banghuitoutiao";
    public static final String ORGANIZATION_HOTRANK = "banghuirebang";
    public static final String ORGANIZATION_WEIWANGRANK = "banghuiweiwangbang";
    public static final String ORGANIZATION_HUOYUERANK = "banghuihuoyuebang";
    public static final String ORGANIZATION_QIANDAO = "qiandao";
    public static final String QUYU_ZHOUBANG = "qyzhoub";
    public static final String QUYU_ZONGBANG = "qyzhongb";
    public static final String CAR_SYSTEM = "zuojia";
    public static final String V_AUTH = "a8";
    public static final String THROW_BALL = "a7";
    public static final String LEVEL = "level";
    public static final String ZHIZUNMINGREN = "zhizunmingren";
    public static final String CHAOJIMINGREN = "chaojimingren";
    public static final String DUIMIANMINGREN = "duimianmingren";

    public static final String RENOWN_VALUE = "https://web.example/meachsetting/play/children/11#mingwangzhi";

    /**
     * Payment type codes that gotoChargeInfo switches on. Any other value falls back to the same
     * page as TYPE_PAYPAL.
     */
    public static final int TYPE_PAYPAL = 0;
    public static final int TYPE_BANK = 1;
    public static final int TYPE_OTHER = 2;
    public static final int TYPE_TAOBAO = 3;

    // username/token/android/version path appended to web urls
    private String buildUserPath() {
        // Gives username/token/android/version. For example, a curVersion of "V3.2" ends the path
        // with "android/3.2". substring(1) drops the first character, so curVersion must be
        // non-empty. App.myAccount must also be set before any caller builds a URL.
        return App.myAccount.getUsername() + '/' + App.myAccount.getToken() + '/' + "android" + '/'
                + App.curVersion.substring(1);
    }

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static WebViewManager getInstance() {
        if (instance == null) {
            instance = new WebViewManager();
        }
        return instance;
    }

    /**
     * Always opens in-app and ignores the isPlayMeachWithInnerWeb switch that the play methods
     * follow.
     */
    public void gotoMeachBlog(final BaseActivity activity) {
        Intent intent = new Intent();
        WebPageConfig config = new WebPageConfig();
        intent.setClass(activity, WebViewActivity.class);
        config.setTitle(activity.getString(R.string.official_information));
        config.setUrl(App.mVersionConfig.MEACH_BLOG);
        intent.putExtra("config", config);
        activity.startMyActivity(intent);
    }

    public void gotoPlayMeachActivity(final BaseActivity activity) {
        Intent intent = new Intent();
        WebPageConfig config = new WebPageConfig();
        intent.setClass(activity, WebViewActivity.class);
        config.setTitle(activity.getString(R.string.play_meach));
        // Base page with only the language query, in the form MEACH_INFO + "?lan=" + language.
        // There is no id segment or fragment.
        config.setUrl(App.mVersionConfig.MEACH_INFO + "?lan=" + App.getCurrentLanguage());
        intent.putExtra("config", config);
        // The config is built and attached even on the browser branch, which reads only its URL.
        if (App.isPlayMeachWithInnerWeb) {
            activity.startMyActivity(intent);
        } else {
            Uri uri = Uri.parse(config.getUrl());
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    public void gotoPlayMeachActivity(final BaseActivity activity, final String meachId) {
        Intent intent = new Intent();
        WebPageConfig config = new WebPageConfig();
        intent.setClass(activity, WebViewActivity.class);
        config.setTitle(activity.getString(R.string.play_meach));
        // The id is used twice, as a path segment and as the fragment. For example, id "7" gives
        // MEACH_INFO + "7?lan=<lang>#7". MEACH_INFO is joined directly, so any separator before
        // the id must already be part of it.
        config.setUrl(App.mVersionConfig.MEACH_INFO + meachId + "?lan=" + App.getCurrentLanguage()
                + "#" + meachId);
        intent.putExtra("config", config);
        if (App.isPlayMeachWithInnerWeb) {
            activity.startMyActivity(intent);
        } else {
            Uri uri = Uri.parse(config.getUrl());
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Builds the same URL as the (activity, String) overload, but the activity comes from
     * ActivityManager's current activity. If that returns null, the first use of activity throws
     * NullPointerException.
     */
    public void gotoPlayMeachActivity(String str) {
        final String meachId = str;
        final BaseActivity activity = ActivityManager.getActivityManager()
                .getCurrentActivity();
        Intent intent = new Intent();
        WebPageConfig config = new WebPageConfig();
        intent.setClass(activity, WebViewActivity.class);
        config.setTitle(activity.getString(R.string.play_meach));
        config.setUrl(App.mVersionConfig.MEACH_INFO + meachId + "?lan=" + App.getCurrentLanguage()
                + "#" + meachId);
        intent.putExtra("config", config);
        if (App.isPlayMeachWithInnerWeb) {
            activity.startMyActivity(intent);
        } else {
            Uri uri = Uri.parse(config.getUrl());
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Uses the caller's URL unchanged, with no language or id added.
     */
    public void gotoPlayMeachActivityForKge(final BaseActivity activity, final String url) {
        Intent intent = new Intent();
        WebPageConfig config = new WebPageConfig();
        intent.setClass(activity, WebViewActivity.class);
        config.setTitle(activity.getString(R.string.play_meach));
        config.setUrl(url);
        intent.putExtra("config", config);
        if (App.isPlayMeachWithInnerWeb) {
            activity.startMyActivity(intent);
        } else {
            Uri uri = Uri.parse(config.getUrl());
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * The second parameter is used as the whole URL, not as an id, and nothing is put in front of
     * it.
     */
    public void gotoRenownValueActivity(final BaseActivity activity, final String meachId) {
        Intent intent = new Intent();
        WebPageConfig config = new WebPageConfig();
        intent.setClass(activity, WebViewActivity.class);
        config.setTitle(activity.getString(R.string.play_meach));
        config.setUrl(meachId);
        intent.putExtra("config", config);
        if (App.isPlayMeachWithInnerWeb) {
            activity.startMyActivity(intent);
        } else {
            Uri uri = Uri.parse(config.getUrl());
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Here the fragment is the separate anchor argument instead of the id. For example, id "7"
     * with anchor "top" gives MEACH_INFO + "7?lan=<lang>#top".
     */
    public void gotoPlayMeachActivity(final BaseActivity activity, final String meachId,
            final String anchor) {
        Intent intent = new Intent();
        WebPageConfig config = new WebPageConfig();
        intent.setClass(activity, WebViewActivity.class);
        config.setTitle(activity.getString(R.string.play_meach));
        config.setUrl(App.mVersionConfig.MEACH_INFO + meachId + "?lan="
                + App.getCurrentLanguage() + '#' + anchor);
        intent.putExtra("config", config);
        if (App.isPlayMeachWithInnerWeb) {
            activity.startMyActivity(intent);
        } else {
            Uri uri = Uri.parse(config.getUrl());
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * The int is joined as decimal text, giving the same shape as the String overload: 12 gives
     * "12?lan=<lang>#12".
     */
    public void gotoPlayMeachActivity(final BaseActivity activity, final int meachId) {
        Intent intent = new Intent();
        WebPageConfig config = new WebPageConfig();
        intent.setClass(activity, WebViewActivity.class);
        config.setTitle(activity.getString(R.string.play_meach));
 
        config.setUrl(App.mVersionConfig.MEACH_INFO + meachId + "?lan=" + App.getCurrentLanguage()
               + '#' + meachId);
        intent.putExtra("config", config);
        if (App.isPlayMeachWithInnerWeb) {
            activity.startMyActivity(intent);
        } else {
            Uri uri = Uri.parse(config.getUrl());
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    public void gotoPlayMeachActivity(final BaseActivity activity, final int meachId,
            boolean noid) {
        Intent intent = new Intent();
        WebPageConfig config = new WebPageConfig();
        intent.setClass(activity, WebViewActivity.class);
        config.setTitle(activity.getString(R.string.play_meach));
        // When noid is true, the path segment is dropped but the id is kept as the fragment,
        // giving MEACH_INFO + "?lan=<lang>#12". When false, the URL matches the (activity, int)
        // overload.
        if (!noid) {
            config.setUrl(App.mVersionConfig.MEACH_INFO + meachId + "?lan="
                    + App.getCurrentLanguage() + '#' + meachId);
        } else {
            config.setUrl(App.mVersionConfig.MEACH_INFO + "?lan=" + App.getCurrentLanguage()
                    + '#' + meachId);
        }
        intent.putExtra("config", config);
        if (App.isPlayMeachWithInnerWeb) {
            activity.startMyActivity(intent);
        } else {
            Uri uri = Uri.parse(config.getUrl());
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * The language goes into the path instead of a query string, and the page always opens in-app.
     */
    public void gotoRemitInfoWeb(final BaseActivity activity) {
        Intent intent = new Intent();
        WebPageConfig config = new WebPageConfig();
        intent.setClass(activity, WebViewActivity.class);
        config.setTitle(activity.getString(R.string.kuanxi_infomation));
        config.setUrl("https://web.example/meachsetting/bank/index/"
                + App.getCurrentLanguage() + "/android");
        intent.putExtra("config", config);
        activity.startMyActivity(intent);
    }

    public void gotoChargeInfo(final BaseActivity activity, int type) {
        Intent intent = new Intent();
        WebPageConfig config = new WebPageConfig();
        intent.setClass(activity, WebViewActivity.class);
        String urlString = null;
        switch (type) {
        case TYPE_PAYPAL:
            urlString = "https://web.example/meachsetting/paypal";
            break;
        case TYPE_BANK:
            urlString = "https://web.example/meachsetting/billpay";
            break;
        case TYPE_OTHER:
            urlString = "https://web.example/meachsetting/otherpay";
            break;
        case TYPE_TAOBAO:
            urlString = "https://web.example/meachsetting/taobao";
            break;
        // Unknown type codes fall back to the PayPal page instead of failing.
        default:
            urlString = "https://web.example/meachsetting/paypal";
            break;
        }
        // Only the URL is set on this config; no title is given.
        config.setUrl(urlString);
        intent.putExtra("config", config);
        activity.startMyActivity(intent);
    }

    public void gotoSpreadActivity(final BaseActivity activity) {
        Intent intent = new Intent();
        WebPageConfig config = new WebPageConfig();
        intent.setClass(activity, WebViewActivity.class);
        config.setTitle(activity.getString(R.string.spread_assistant_title));
        // The buildUserPath suffix is appended with no separator, so MEACH_PROMOTION_ASSISTANT has
        // to end with "/" to form a proper path.
        config.setUrl(App.mVersionConfig.MEACH_PROMOTION_ASSISTANT + buildUserPath());
        intent.putExtra("config", config);
        activity.startMyActivity(intent);
    }

    public void gotoPointShopWeb(final BaseActivity activity) {
        WebPageConfig config = new WebPageConfig();
        // When the server gives no point-market URL, the method returns without opening any page.
        if (!StringUtil.isEmpty(App.serverInfo.getPointMarketUrl())) {
            // Removes every "V" in curVersion, not just the first character as buildUserPath does.
            // For example, "V3.2" gives "3.2".
            String s = App.curVersion.replace("V", "");
            // The path is index/<user id>/<token>/android/<version>. The user id is taken from the
            // vCard JID by StringUtil.getUserId, not from the account username.
            Uri uri = Uri.parse(App.serverInfo.getPointMarketUrl() + "index/"
                    + StringUtil.getUserId(App.myVcard.getJid()) + "/" + App.myAccount.getToken()
                    + "/android/" + s);
            config.setTitle(activity.getString(R.string.point_shop_title));
            config.setUrl(uri.toString());
            Intent intent = new Intent();
            intent.setClass(activity, WebViewActivity.class);
            intent.putExtra("config", config);
            activity.startMyActivity(intent);
        }
    }

    public void gotoCoverGodnessWeb(final BaseActivity activity, String suffx) {
        Intent intent = new Intent();
        WebPageConfig config = new WebPageConfig();
        intent.setClass(activity, WebViewActivity.class);
        String url = App.serverInfo.getCoveractUrl();
        // Adds a trailing slash only when it is missing, so a base with or without "/" leads to
        // the same URL before suffx. getCoveractUrl must not return null, because endsWith is
        // called on it.
        if (!url.endsWith("/")) {
            url += "/";
        }
        config.setUrl(url + suffx);
        intent.putExtra("config", config);
        activity.startMyActivity(intent);
    }

    public void gotoOrgFuliWeb(final BaseActivity activity, String orgId) {
        Intent intent = new Intent();
        WebPageConfig config = new WebPageConfig();
        intent.setClass(activity, WebViewActivity.class);
        String url = App.serverInfo.getMobiledomain() + VersionConfig.ORG_FULI_RUL_SUFIX;
        // orgId is added to the query as given, without encoding.
        config.setUrl(url + "?orgid=" + orgId);
        intent.putExtra("config", config);
        // This is the only method here that sets the need_sensor extra.
        intent.putExtra("need_sensor", true);
        activity.startMyActivity(intent);
    }

    public void gotoEventWeb(final BaseActivity activity, String url, String title) {
        Intent intent = new Intent();
        WebPageConfig config = new WebPageConfig();
        intent.setClass(activity, WebViewActivity.class);
        // The title is set only when non-empty; otherwise the config is left without one.
        if (!TextUtils.isEmpty(title)) {
            config.setTitle(title);
        }
        config.setUrl(url);
        // Account details travel as header entries in the config, instead of in the URL path as
        // buildUserPath does.
        Map<String, String> headers = new HashMap<String, String>();
        // Each call asks PackactIdGenerator for a fresh id, passing 10.
        headers.put("id", PackactIdGenerator.getPackactIdGenerator().getPackactId(10));
        headers.put("username", App.myAccount.getUsername());
        headers.put("token", App.myAccount.getToken());
        headers.put("language", App.getCurrentLanguage());
        headers.put("os", "android");
        // Same first-character strip as buildUserPath, so curVersion must be non-empty here as
        // well.
        headers.put("version", App.curVersion.substring(1));
        config.setHeaders(headers);
        intent.putExtra("config", config);
        activity.startMyActivity(intent);
    }

    public void gotoLeftMenuAdBannerWeb(final BaseActivity activity, String url) {
        Intent intent = new Intent();
        WebPageConfig config = new WebPageConfig();
        intent.setClass(activity, WebViewActivity.class);
        // Avoids a double slash. A URL ending in "/" gets the user path directly; otherwise one
        // "/" is put in first.
        if (url.endsWith("/")) {
            url = url + buildUserPath();
        } else {
            url = url + "/" + buildUserPath();
        }
        config.setUrl(url);
        intent.putExtra("config", config);
        activity.startMyActivity(intent);
    }

    public void gotoSpecUrlActivity(final BaseActivity activity, String title, String url,
            boolean needAppendUser) {
        Intent intent = new Intent();
        WebPageConfig config = new WebPageConfig();
        intent.setClass(activity, WebViewActivity.class);
        config.setTitle(title);
        // The URL changes only when needAppendUser is true, using the same slash rule as
        // gotoLeftMenuAdBannerWeb.
        if (needAppendUser) {
            if (url.endsWith("/")) {
                url = url + buildUserPath();
            } else {
                url = url + "/" + buildUserPath();
            }
        }
        config.setUrl(url);
        intent.putExtra("config", config);
        activity.startMyActivity(intent);
    }
}
