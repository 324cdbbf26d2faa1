/*
 * Login and registration entry screen: it shows a swipeable pager of five guide fragments with a
 * dot indicator, and it lets the user register with a password or sign in through QQ or WeChat
 * only after ticking the agreement box and accepting a permission dialog. A third-party sign-in
 * arrives as a ThirdPartyRespond, which stores the profile fields and loginType and broadcasts a
 * login request, while handler messages show progress and arm a 30-second timeout.
 * thirdPartReceiver then either opens EnterPersonInfoActivity when no uid comes back or stores the
 * credentials in App.myAccount and broadcasts an XMPP connect. eventReceiver turns login success,
 * failure and version-check broadcasts into handler messages, which dismiss progress, show errors
 * or open the next screen.
 */
package com.elvavan.cnmeach.module.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.AndroidUtils;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.animation.AnimationUtils;
import com.elvavan.cnmeach.common.util.audio.record.ALAudioRecordManager;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.view.PageIndicator;
import com.elvavan.cnmeach.module.animation.NewShareCropMagicViewActivity;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.chat.FriendsDataProcesser;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.PlazaFragment;
import com.elvavan.cnmeach.module.startup.GuideActivity;
import com.talrera.common.register.RegisterByQQActivity;
import com.talrera.common.register.RegisterByWechatActivity;
import com.talrera.common.register.ThirdPartyRespond;
import com.talrera.common.share.core.ShareHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import net.dalrira.WebPageConfig;
import net.calnovan.ALXmppEvent;
import net.calnovan.TalreraService;

import sina.MySinaWeibo;
import sina.WeiboUtils;

import tencent.ITencent;

public class GetAccountActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Set in onCreate and cleared in onActivityFinished; the login-success broadcast finishes the
     * activity through this reference, so it is null-checked there.
     */
    public static GetAccountActivity instance;
    public static final int CHECKNEARBYICON = 1010333;
    private ArrayList<User> users = new ArrayList<User>();
    /**
     * Holds LOGIN_BY_QQ (5) or LOGIN_BY_WEIXIN (6) once a response arrives; with the initial 1,
     * GetPlateForm and thirdPartReceiver fall to "qq" and the validation handler to "meach".
     */
    private int loginType = 1;
    private ITencent tencent;
    private String thirdPartToken = "";
    /**
     * thirdPartUid through avatarUrl are overwritten in onEventMainThread from a successful
     * response (unionId only for WeChat); startEnterPersonInfo sends them as extras, so before any
     * response each is an empty string.
     */
    private String thirdPartUid = "";
    private String accessToken = "";
    private String nickname = "";
    private String gender = "";
    private String unionId = "";
    private String avatarUrl = "";
    private Button qqButton, wechatButton;
    private CheckBox agreeCheckBox;
    /**
     * Failure reason compared in LOGIN_FAIL_EVENT to choose the device-login error dialog.
     */
    private final String retryFailedCode = "retryfailed";

    private ViewPager viewPager;
    private PageIndicator pageIndicator;
    private int[] iconResIds = {R.drawable.bac_1, R.drawable.bac_2};

    /**
     * Recycled and set to null in destroyBitmapDrawable; the null check there keeps a second call
     * from failing.
     */
    private ArrayList<BitmapDrawable> bitmapDrawables = new ArrayList<BitmapDrawable>();
    /**
     * Keeps the indicator dot in step with the pager and restarts the animation of the selected
     * page.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            updatePageIndicator(position);//先重置前一页、后一页和当前页的动画,再播放当前页的动画
            // Each step has its own try block: at position 0, getItem(-1) throws
            // IndexOutOfBoundsException and on the last page getItem(position + 1) does too, and a
            // page that is not an AccountAnimFragment throws ClassCastException; catching each one
            // separately lets the remaining steps still run.
            try{
                ((AccountAnimFragment) ((FragmentPagerAdapter) viewPager.getAdapter()).getItem(position - 1)).resetAnim();
            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                ((AccountAnimFragment) ((FragmentPagerAdapter) viewPager.getAdapter()).getItem(position + 1)).resetAnim();
            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                ((AccountAnimFragment) ((FragmentPagerAdapter) viewPager.getAdapter()).getItem(position)).resetAnim();
            }catch (Exception e){
                e.printStackTrace();
            }
            // Reset runs before play, so a page that is selected again starts its animation from
            // the beginning.
            try{
                ((AccountAnimFragment) ((FragmentPagerAdapter) viewPager.getAdapter()).getItem(position)).playAnim();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
     * the catch turns that into a logged stack trace.
     */
    private void unregisterEventReceiver() {
        try {
            unregisterReceiver(eventReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets per-account session state so that nothing from a previous login carries into this
     * screen.
     */
    private void initData() {
        // The opt-state flag is written on a background thread that nothing waits for, so it may
        // finish after onCreate has returned.
        new Thread() {
            public void run() {
                AccountManager.setUserOptState(false);
            };
        }.start();
        // A blank User replaces and is saved over the cached card of any earlier account.
        App.myVcard = new User();
        AccountManager.saveMyVcard(App.myVcard);

        ALAudioRecordManager.saveAudioPath("");
        App.removeAllInvitingRequest();
        setLoadingProgressCancelAble(false);
        // Wedding animation flags and the stored currentAnimation and currenrMarryId values are
        // cleared so that no animation state from a previous session remains.
        App.wedding6AnimationIsFinish = false;
        AnimationUtils.stopAnimationForWedding();
        App.settings.edit().putInt("currentAnimation", 0).commit();
        App.weddingGiftAnimationIsShou = false;
        App.weddingAnimationIsShow = false;
        App.settings.edit().putInt("currenrMarryId", 0).commit();

    }

    /**
     * QQ variant with no unionId. Message 4 (SHOW_PRESS_PROGRESS_EVENT) shows progress now, and
     * message 5 (LOGIN_TIMEOUT_DISMISS_DIALOG_EVENT) shows a timeout toast after 30 000 ms unless
     * thirdPartReceiver removes it first.
     */
    public void SendThirdPartLogin(int loginType, String openId) {
        handler.sendEmptyMessage(4);
        handler.sendEmptyMessageDelayed(5, 30 * 1000);
        Intent it = new Intent(Events.ACTION_REQUEST_THIRD_PART_LOGIN);
        it.putExtra("third_part_type", loginType);
        it.putExtra("third_part_uid", openId);
        it.putExtra("third_part_uid", openId);
        sendBroadcast(it);
    }

    /**
     * Called from onDestroy before super.onDestroy, so the bitmaps are released while the activity
     * still owns them.
     */
    public void destroyBitmapDrawable(){
        super.destroyBitmapDrawable();
        if(bitmapDrawables != null){
            for(BitmapDrawable bmp : bitmapDrawables){
                RecycleBitmapUtils.recycleBitmap(bmp);
            }
            bitmapDrawables.clear();
            bitmapDrawables = null;
        }

    }


    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void finish(){
        super.finish();
    }

    public void loadBitmapDrawable(){
        super.loadBitmapDrawable();
    }



    /**
     * Clears the static instance and drops both receivers. thirdPartReceiver is registered only
     * after the user accepts the auth dialog, so unregistering it may throw, and that is caught.
     */
    public void onActivityFinished() {
        super.onActivityFinished();
        GetAccountActivity.instance = null;
        try {
            unregisterEventReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (thirdPartReceiver != null) {
            try {
                unregisterReceiver(thirdPartReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private MySinaWeibo sinaWeibo;

    /**
     * Passes authorization results to whichever SDK wrapper field is non-null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (sinaWeibo != null) {
            sinaWeibo.authorizeCallBack(requestCode, resultCode, data);
        }
        if (tencent != null) {
            tencent.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Goes to the home screen without calling super, so Back never finishes the login screen and
     * it stays in the task.
     */
    public void onBackPressed() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }

    /**
     * Password registration and both third-party buttons need the agreement box ticked; the
     * agreement and privacy links open without that check.
     */
    @Override
    public void onClick(View view) {
        Intent it = new Intent();

        switch (view.getId()) {
            //用户名、密码注册
            case R.id.tvRegisterOld:
                if (!agreeCheckBox.isChecked()){
                    MyToastUtil.getInstance().showToastOnCenter(getString(R.string.str_click_agreement_tip));
                    return;
                }

                it.setClass(this, NewPageLonin.class);
                startMyActivity(it);
                break;
            case R.id.btn_qq_login:
                // Platform codes 2 (QQ) and 1 (WeChat) belong to showThirdPartAuthDialog alone and
                // are separate from the loginType values 5 and 6.
                showThirdPartAuthDialog(2, "QQ");
                break;
            case R.id.btn_wechat_login:
                showThirdPartAuthDialog(1, "微信");
                break;
            case R.id.tvAgreement://用户协议
                openUserAgreement();
                break;
            case R.id.tvPrivacyPolicy://隐私政策
                openPrivacyPolicy();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops plaza audio and clears plaza view state before this screen takes over, because the
        // layout set here becomes the only visible UI.
        PlazaFragment.stopPlazaAudioPlay();
        PlazaFragment.clearAudioEnv();
        setFinishAllActivityStackRequest();
        App.registerActivity(this, "GetAccountActivity");
        setContentView(R.layout.activity_get_account_new);
        loadBitmapDrawable();
        NewShareCropMagicViewActivity.instance = null;
        if (App.getApplication(this).getBitmapCache() != null)
            App.getApplication(this).getBitmapCache().trimMemory();
        resetPlazaViewState();
        // The static instance is published before the receivers are registered, so a login-success
        // broadcast can already reach it.
        GetAccountActivity.instance = this;

        // initViews must run before anything that reads agreeCheckBox, viewPager or pageIndicator.
        initViews();
        initData();
        registerEventReceiver();

        // Per-account preference flags and friend checks are reset so that the next account starts
        // clean.
        App.settings.edit().putBoolean("360reward", false).commit();
        App.settings.edit().putBoolean("viewwallet", false).commit();
        AccountManager.setCheckUserFriends(false);
        AccountManager.setIntimateFriend(false);
        App.menuShowed = false;
        registerLoginEvents(true);
        AccountManager.setIntimateFriend(false);

        if(ImageLoader.getInstance().isInited()){
            ImageLoader.getInstance().clearMemoryCache();
        }
        enableSldFinish(false);

        TalreraService service = TalreraService.instance;
        if (service != null) {
            service.myOrganization = null;
        }
        FriendsDataProcesser.getDefault().forceSetRefreshingDisable();
        // Both timestamps are reset to 0, which the code that reads them will treat as never set.
        App.settings.edit().putLong("wallet_free_gold_stamp",0).commit();
        App.settings.edit().putLong(getString(R.string.String_netserver_key),0).commit();

        // Runs last so that the version-check result broadcast reaches a receiver that
        // registerLoginEvents has already subscribed.
        checkVersionUpdate();
    }

    /**
     * Bitmaps are released before the base class tears down.
     */
    protected void onDestroy() {
        destroyBitmapDrawable();
        super.onDestroy();

    }

    /**
     * A response is dropped unless this activity is on top, so a result that arrives while another
     * screen covers it does nothing. Any code other than 1 is treated as failure: it is logged and
     * the method returns, with progress already dismissed.
     */
    public void onEventMainThread(ThirdPartyRespond respond) {
        if (!ActivityManager.getActivityManager().isActivityOnTop(GetAccountActivity.class.getSimpleName()))
            return;
        dismissLoadingProgress();

        String str = respond.toString();
        Logger.t("login").i("第三方登录 主界面回调：" + str);
        FileUtil.saveUserLog("第三方登录回调信息，登陆界面：" + str);
        if (respond.getCode() != 1) {
            Logger.i("login 登录失败");
            return;
        }
        switch (respond.getPlatform()) {
            case qq:
                nickname = respond.getUser().getNick();
                thirdPartUid = respond.getUser().getOpenId();
                accessToken = respond.getUser().getAccessToken();
                loginType = 5;
                // Sex 1 maps to "男" and then to "male"; any other value, for example 2, maps to
                // "女" and then to "female".
                gender =  "男".equals(respond.getUser().getSex() == 1 ? "男":"女" ) ? "male":"female";
                String url = respond.getUser().getAvatar();
                // Every backslash is removed from a non-empty avatar URL; a null or empty URL is
                // stored unchanged.
                if (!TextUtils.isEmpty(url))
                    url = url.replace("\\", "");
                avatarUrl = url;
                App.weixinHeadUrl = url;
                SendThirdPartLogin(5, thirdPartUid);
                break;
            case wechat:
                nickname = respond.getUser().getNick();
                thirdPartUid = respond.getUser().getOpenId();
                accessToken = respond.getUser().getAccessToken();
                gender = respond.getUser().getSex() == 1 ? "male":"female";
                avatarUrl = respond.getUser().getAvatar();
                loginType = 6;
                unionId = respond.getUser().getUnionId();
                User user = new User();
                user.setNick(respond.getUser().getNick());
                user.setSex(gender);
                App.weixinHeadUrl = respond.getUser().getAvatar();
                // The login type is stored on the account before the request goes out.
                App.myAccount.setLoginType(loginType);
                SendThirdPartLogin(6, thirdPartUid, unionId);
                updateRegisterStep("weixin", "7");
                break;
        }
    }

    private void checkVersionUpdate() {
        // Whole days since the last recorded check. For example, 3 days and 5 hours, which is 277
        // 200 000 ms, gives 3.2, truncated to 3, so a check is sent; 23 hours gives 0, so no
        // check. A missing key falls back to 0, which yields days since the epoch and so always
        // triggers a check.
        int dayAfterCheck = (int) ((System.currentTimeMillis() - App.settings.getLong("last_check_version_time",0)) / 1000 / 60 / 60 / 24);
        if (!App.isNetAviable() || dayAfterCheck < 1)
           return;

        Intent checkVersionIntent = new Intent(Events.ACTION_REQUEST_CHECK_VERSION_UPDATE);
        sendBroadcast(checkVersionIntent);
    }

    private void openUserAgreement(){
        Intent i = new Intent();
        i.setClass(this, WebViewActivity.class);
        WebPageConfig config = new WebPageConfig();
        config.setTitle(getString(R.string.str_user_orotocol));
        // The current language code is appended directly to the base agreement URL.
        String url = App.mVersionConfig.USING_AGREEMENT + App.getCurrentLanguage();
        config.setUrl(url);
        i.putExtra("config", config);
        startMyActivity(i);
    }

    private void openPrivacyPolicy(){
        Intent i = new Intent();
        i.setClass(this, WebViewActivity.class);
        WebPageConfig config = new WebPageConfig();
        config.setTitle(getString(R.string.privacy_policy));
        config.setUrl(App.mVersionConfig.USING_AGREEMENT_YINGSI);
        i.putExtra("config", config);
        startMyActivity(i);
    }

    /**
     * Translates UI broadcasts into handler messages, so that login-success navigation and failure
     * dialogs run through handleMessage.
     */
    private BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS)) {
                    String type = intent.getStringExtra("type");
                    String viewid = intent.getStringExtra("viewid");
                    String path = intent.getStringExtra("path");
                    String fileId = intent.getStringExtra("fileid");

                } else if (action.equals(Events.NOTIFY_UI_NETWORK_AVAILABLE)) {
                    users.size();
                } else if (action.equals(Events.NOTIFY_UI_GOTO_HOME_PAGE)) {
                    handler.sendEmptyMessage(7);
                } else if (action.equals(Events.NOTIFY_UI_GET_CHECK_EMAIL_VALIDATION_RESULT)) {
                    int result = intent.getIntExtra("result", -1);
                    switch (result) {
                        case 0:
                            handler.sendEmptyMessage(3);
                            break;
                        case 1:
                            handler.sendEmptyMessage(2);
                            break;
                        default:
                            break;
                    }
                } else if (action.equals(Events.NOTIFY_UI_LOGIN_FAILED)) {
                    String msg = intent.getStringExtra("msg");
                    Message message = handler.obtainMessage();
                    message.what = 6;
                    message.obj = msg;
                    handler.sendMessage(message);
                } else if (action.equals(Events.NOTIFY_UI_LOGIN_SUCCESS)) {
                    // Finishes through the static reference, which onActivityFinished may already
                    // have cleared; hence the null check.
                    if (GetAccountActivity.instance != null)
                        GetAccountActivity.instance.finish();
                }else  if (action.equals(Events.NOTIFY_UI_REGISTER_SUCCESS)){
                    // The platform name used for the register step comes from loginType, with "qq"
                    // for any value other than sina or weixin.
                    String type = GetPlateForm();
                    updateRegisterStep(type, "3");
                } else if (Events.NOTIFY_UI_GET_CHECK_VERSION_UPDATE_RESULT.equals(action)) {
                    int result = intent.getIntExtra("result", 0);
                    // A missing extra defaults to 0, which shows no dialog.
                    handleVersionCheckResult(result);
                }
            }
        }
    };

    private void registerEventReceiver() {
        IntentFilter it = new IntentFilter(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS);
        it.addAction(Events.NOTIFY_UI_NETWORK_AVAILABLE);
        registerReceiver(eventReceiver, it);
    }

    /**
     * Handles the server reply to a third-party login request and the validation results while a
     * QQ or WeChat sign-in is in progress.
     */
    private BroadcastReceiver thirdPartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            String action = intent.getAction();
            if (action.equals(Events.NOTIFY_UI_THIRD_PART_LOGIN_RESULT)) {
                // A reply has arrived, so the pending 30-second timeout message is cancelled.
                handler.removeMessages(5);
                String type = intent.getStringExtra("type");
                String uid = intent.getStringExtra("uid");
                String password = intent.getStringExtra("password");
                // A null or empty uid means no account is linked to this third-party identity.
                // Message 8 (VALIDATION_NEED_TOKEN_EVENT) dismisses progress and cancels pending
                // messages, and the flow then switches to registration.
                if (uid == null || "".equals(uid)) {
                    handler.sendEmptyMessage(8);
                    String curr="";
                    switch (loginType) {
                        case LOGIN_BY_QQ:
                            curr = "qq";
                            break;
                        case LOGIN_BY_SINA:
                            curr = "sina";
                            break;
                        case LOGIN_BY_WEIXIN:
                            curr = "weixin";
                            break;
                        default:
                            curr = "qq";
                            break;
                    }
                    // A Sina login is not sent to registration; the user is asked to choose
                    // another method.
                    if (curr == "sina"){
                        MyToastUtil.getInstance().showToastOnCenter("请选择其他方式登录");
                    }else {
                        startEnterPersonInfo(password);
                        updateRegisterStep(curr, "1");
                    }
                } else {
                    // The logged-off flags are set to false in memory, the database and
                    // preferences, and then the returned uid and password go into App.myAccount.
                    // This happens before the connect broadcast, because that intent carries no
                    // credentials of its own.
                    App.weixinHeadUrl = null;
                    Intent loginIntent = new Intent();
                    App.isUserLogoff = false;
                    App.dbUtil.saveSystemSetting(App.isUserLogoff);
                    App.settings.edit().putBoolean("isUserLogoff", App.isUserLogoff).commit();
                    App.isAlreadyLogoff = false;
                    App.loginIsPhone = false;
                    loginIntent.setAction(Events.ACTION_CONNECT_TO_XMPP_SERVER);
                    App.myAccount.setLoginType(loginType);
                    App.myAccount.setUsername(uid);
                    App.myAccount.setPassword(password);
                    sendBroadcast(loginIntent);
                    // The timeout is armed again for the XMPP connect; LOGIN_SUCCESS_EVENT and
                    // LOGIN_FAIL_EVENT remove it.
                    handler.sendEmptyMessageDelayed(5, 30 * 1000);
                }

            } else if (action.equals(Events.NOTIFY_UI_CHECK_CODE_REGISTER_INFO)) {

            } else if (action.equals(Events.NOTIFY_UI_GET_CHECK_EMAIL_VALIDATION_RESULT)) {
                int result = intent.getIntExtra("result", -1);
                // For any result other than 1, the progress indicator is dismissed.
                if (result != 1) {
                    dismissLoadingProgress();
                }
                ArrayList<User> accounts = (ArrayList<User>) intent.getSerializableExtra("accounts");
                String currentType = "";
                switch (loginType) {
                    case LOGIN_BY_QQ:
                        currentType = "qq";
                        break;
                    case LOGIN_BY_SINA:
                        currentType = "sina";
                        break;
                    case LOGIN_BY_WEIXIN:
                        currentType = "weixin";
                        break;
                    default:
                        currentType = "meach";
                        break;
                }
                // Step 2 is recorded for every result before the code-specific message is chosen.
                updateRegisterStep(currentType, "2");
                switch (result) {
                    case 501:
                        break;
                    case 505:
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.String_validation_employee_not_exist));
                        break;
                    case 506:
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.String_validation_employee_used));
                        break;
                    case 507:
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.String_validation_employee_timeout));
                        break;
                    case 508:
                        break;
                    case 509:
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.String_mobile_email_err));
                        break;
                    case 510:
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.String_wrong_password));
                        break;
                    case 511:
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.String_verification_code_expired));
                        break;
                    case 513:
                        showOneButtonNoticeDialog(App.saveLoginUserName + " " + getString(R.string.package_name_forbidden), "");
                        break;
                    case 514:
                    case 515:
                        String warning = getString(R.string.package_name_not_validate_security);
                        String warnTitle = "";
                        // Each returned account adds one line. For example, two accounts produce a
                        // title of "jid1 nick1\njid2 nick2\n", and the warning gains the extra
                        // cause text.
                        if (accounts != null && accounts.size() > 0) {
                            warning = warning + getString(R.string.package_name_not_validate_security_cause);
                            for (User user : accounts) {
                                String line = user.getJid() + " " + user.getNick();
                                warnTitle = warnTitle + line + "\n";
                            }
                        }
                        showOneButtonNoticeDialog(warning, warnTitle);
                        break;
                    case 516:
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.String_verification_code_expired));
                        break;
                    default:
                        // For any other code, a dialog shows a format string with the numeric
                        // result as its argument.
                        showOneButtonNoticeDialog(getString(2131624116, result), "");
                        break;
                }
            }
        }
    };

    /**
     * Unregisters before registering, so that accepting the auth dialog twice does not leave two
     * registrations; the exception thrown on the first call, when nothing is registered yet, is
     * caught.
     */
    private void registerThirdPartReceiver() {
        if (thirdPartReceiver != null) {
            try {
                unregisterReceiver(thirdPartReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        IntentFilter it = new IntentFilter();
        it.addAction(Events.NOTIFY_UI_THIRD_PART_LOGIN_RESULT);
        it.addAction(Events.NOTIFY_UI_CHECK_CODE_REGISTER_INFO);
        it.addAction(Events.NOTIFY_UI_GET_CHECK_EMAIL_VALIDATION_RESULT);
        AndroidUtils.registerAppReceiver(this, thirdPartReceiver, it);
    }

    /**
     * Wires the click targets, builds the guide pager and sizes the indicator from the adapter, so
     * five fragments give five dots.
     */
    private void initViews() {
        View mRegister = findViewById(R.id.tvRegisterOld);
        View tvAgreement = findViewById(R.id.tvAgreement);
        View tvPrivacyPolicy = findViewById(R.id.tvPrivacyPolicy);
        mRegister.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);

        qqButton = (Button) findViewById(R.id.btn_qq_login);
        wechatButton = (Button) findViewById(R.id.btn_wechat_login);
        qqButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);

        setLoadingProgressCancelAble(false);


        int pageCount = iconResIds.length;
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));

        pageIndicator = (PageIndicator) findViewById(R.id.indicator);

        pageIndicator.setDotCount(viewPager.getAdapter().getCount());
        pageIndicator.setDotDrawable(getResources().getDrawable(R.drawable.xml_drawable_page_dot_gray_default));

        hideView(R.id.tv_for_anim_title_view);

        agreeCheckBox = (CheckBox) findViewById(R.id.register_agree_check);
        // Unticked on every creation, so the agreement must be ticked again each time this screen
        // is built.
        agreeCheckBox.setChecked(false);

    }

    /**
     * Creates all five guide fragments up front and keeps them. getItem returns the same instance
     * each time, which lets onPageSelected call resetAnim and playAnim on them directly; an index
     * outside 0 to 4 throws IndexOutOfBoundsException.
     */
    public static class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> fragments;

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<Fragment>();
            Fragment one = new GuideFragment1();
            fragments.add(one);

            Fragment two = new GuideFragment2();
            fragments.add(two);

            Fragment three = new GuideFragment3();
            fragments.add(three);

            Fragment four = new FourFragment();
            fragments.add(four);

            Fragment five = new FiveFragment();
            fragments.add(five);
        }

        @Override
        public Fragment getItem(int position) {

            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    /**
     * Subscribes eventReceiver to navigation, login result, validation, registration and
     * version-check broadcasts.
     */
    private void registerLoginEvents(boolean isRegister) {
        IntentFilter it = new IntentFilter();
        it.addAction(Events.NOTIFY_UI_GOTO_HOME_PAGE);
        it.addAction(Events.NOTIFY_UI_LOGIN_FAILED);
        it.addAction(Events.NOTIFY_UI_GET_CHECK_EMAIL_VALIDATION_RESULT);
        it.addAction(Events.NOTIFY_UI_REGISTER_SUCCESS);
        it.addAction(Events.NOTIFY_UI_GET_CHECK_VERSION_UPDATE_RESULT);

        registerReceiver(eventReceiver, it);

    }

    private void updatePageIndicator(int position){
        pageIndicator.setActiveDot(position);
    }

    /**
     * activityOff is set in onStop, so no dialog is shown once the activity is no longer visible.
     */
    private void showErrorDialog(String msg) {
        if (activityOff) {
            return;
        }
        AlertDialogCreator dialog = AlertDialogCreator.createOneButtonNormalDialog(this, false);
        dialog.setMessage(msg);
        dialog.showDialog();
    }

    /**
     * WeChat variant, which also sends the unionId. It posts the same progress message (4) and
     * 30-second timeout message (5) as the two-argument form.
     */
    public void SendThirdPartLogin(int loginType, String openId, String unionId) {
        handler.sendEmptyMessage(4);
        handler.sendEmptyMessageDelayed(5, 30 * 1000);
        Intent it = new Intent(Events.ACTION_REQUEST_THIRD_PART_LOGIN);
        it.putExtra("third_part_type", loginType);
        it.putExtra("third_part_uid", openId);
        it.putExtra("third_part_unionid", unionId);
        sendBroadcast(it);
    }

    /**
     * onStart clears activityOff and onStop sets it, so activityOff is true exactly while the
     * activity is stopped.
     */
    protected void onStart() {
        super.onStart();
        App.isLoginWithId = false;
        activityOff = false;
    }

    protected void onStop(){
        super.onStop();
        activityOff = true;
    }

    /**
     * Resets the static plaza and service view-organization state, so that no earlier account's
     * plaza data remains.
     */
    private void resetPlazaViewState() {
        PlazaFragment.viewOrg = null;
        PlazaFragment.viewOrgId = null;
        TalreraService.view_org_lastid = -1;
        TalreraService.view_org_reqtype = 0;

        TalreraService.view_org_lastid = -1;
        TalreraService.VIEW_ORG_PLAZA_OTHER_ANDME = 0;
        TalreraService.VIEW_ORG_PLAZA_OTHER_SYSTEM = 0;
        TalreraService.VIEW_ORG_PLAZA_OTHER_USER = 0;

        TalreraService.clearAllRemainTweetForViewOrg();

        TalreraService.view_org_systemTopTweet = null;
        TalreraService.view_org_userTopTweet = null;

        // A SHOW_TYPE of 2 is put back to 1; other values are left as they are.
        if (PlazaFragment.SHOW_TYPE == 2)
            PlazaFragment.SHOW_TYPE = 1;
    }

    /**
     * Checks the agreement box and then asks for consent before any SDK starts. Agreeing returns
     * early if the required app is not installed; otherwise it registers thirdPartReceiver before
     * launching the SDK activity, so that the result broadcast has a receiver.
     */
    private void showThirdPartAuthDialog(final int platform, String typeName) {
        if (!agreeCheckBox.isChecked()){
            MyToastUtil.getInstance().showToastOnCenter(getString(R.string.str_click_agreement_tip));
            return;
        }

        StringBuilder builder = new StringBuilder("是否同意 ");
        builder.append(typeName);
        builder.append("SDK 获取以下权限\n\n▪获取您的设备信息\n▪获取您的读写外部存储\n▪查看您的网络链接状态\n\n用于");
        builder.append(typeName);
        builder.append("登录");
        final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, "服务授权", builder.toString());
        dialog.setLeftButtonName("同意");
        dialog.setRightButtonName("拒绝");
        dialog.setRightKeySelector(R.drawable.pop_btn_default);
        dialog.setLeftKeyListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissDialog();
                if (platform == 1){
                    if (!ShareHelper.isWechatInstalled(GetAccountActivity.this, true)) {
                        return;
                    }
                    registerThirdPartReceiver();
                    showLoadingProgress();
                    updateRegisterStep("weixin", "0");
                    startActivity(new Intent(GetAccountActivity.this, RegisterByWechatActivity.class));
                } else if (platform == 2){
                    if (!ShareHelper.isQQInstalled(GetAccountActivity.this, true)) {
                        return;
                    }
                    registerThirdPartReceiver();
                    showLoadingProgress();
                    updateRegisterStep("qq", "0");
                    startActivity(new Intent(GetAccountActivity.this, RegisterByQQActivity.class));
                }
            }
        });

        dialog.setRightKeyListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissDialog();
            }
        });
        dialog.showDialog();
        // The message view is fetched after showDialog and null-checked before its gravity is
        // changed to left.
        if (dialog.getTvmsg() != null) {
            dialog.getTvmsg().setGravity(Gravity.LEFT);
        }

    }

    /**
     * Removes queued handler messages with codes 0, 5, 2, 1, 4, 6 and 7; code 8, which calls this
     * method, is not among them.
     */
    private void cancelPendingMessages() {
        handler.removeMessages(LOGIN_TIMEOUT_RETRY_ATTEMPT_EVENT);
        handler.removeMessages(LOGIN_TIMEOUT_DISMISS_DIALOG_EVENT);
        handler.removeMessages(VALIDATION_SUCCESS_EVENT);
        handler.removeMessages(1);
        handler.removeMessages(SHOW_PRESS_PROGRESS_EVENT);
        handler.removeMessages(LOGIN_FAIL_EVENT);
        handler.removeMessages(LOGIN_SUCCESS_EVENT);
    }

    /**
     * LOGIN_BY_QQ and LOGIN_BY_WEIXIN match the loginType values set in onEventMainThread; the
     * literal 5 and 6 passed to SendThirdPartLogin are the same codes.
     */
    private static final int LOGIN_BY_QQ = 5, LOGIN_BY_WEIXIN = 6, LOGIN_BY_SINA = 4;
    /**
     * The literal message codes used elsewhere map here: 4 shows progress, 5 is the login timeout,
     * 6 is failure, 7 is success and 8 means a token is needed.
     */
    private static final int VALIDATION_SUCCESS_EVENT = 2, LOGIN_TIMEOUT_RETRY_ATTEMPT_EVENT = 0, LOGIN_TIMEOUT_DISMISS_DIALOG_EVENT = 5, LOGIN_FAIL_EVENT = 6, LOGIN_SUCCESS_EVENT = 7, VALIDATION_NEED_TOKEN_EVENT = 8, THIRD_PART_LOGIN_INFO_SUCCESS = 9, SHOW_PRESS_PROGRESS_EVENT = 4;
    /**
     * Created during activity construction, so it is bound to the main looper and every case below
     * runs on the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PRESS_PROGRESS_EVENT:
                    showLoadingProgress();
                    break;
                case LOGIN_TIMEOUT_DISMISS_DIALOG_EVENT:
                    dismissLoadingProgress();
                    MyToastUtil.getInstance().showToastOnCenter(getString(R.string.prompt_login_timeout));
                    break;
                case LOGIN_FAIL_EVENT:
                    dismissLoadingProgress();
                    // The pending timeout is removed so that no timeout toast appears after the
                    // failure message.
                    handler.removeMessages(LOGIN_TIMEOUT_DISMISS_DIALOG_EVENT);
                    Object msgObj = msg.obj;
                    if (msgObj == null)//没有失败原因时,提示登录失败
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.prompt_login_fail));
                    else {
                        String text = (String) msgObj;
                        String obj = null;
                        // Known reason strings get a specific error dialog; any other reason falls
                        // back to the generic failure toast.
                        if ("account-forbiddened".equals(text)) {
                            obj = App.saveLoginUserName + " " + getString(R.string.package_name_forbidden);
                            showErrorDialog(obj);
                        } else if ("deviceid-forbiddened".equals(text)) {
                            obj = getString(R.string.package_name_forbidden_deviceid);
                            showErrorDialog(obj);
                        } else if (retryFailedCode.equals(text)) {
                            obj = getString(R.string.devicelogin);
                            showErrorDialog(obj);
                        } else if ("bad-protocol".equals(text)) {
                            obj = getString(R.string.str_bad_verion);
                            showErrorDialog(obj);
                        } else {
                            MyToastUtil.getInstance().showToastOnCenter(getString(R.string.prompt_login_fail));
                        }
                    }
                    break;
                case LOGIN_SUCCESS_EVENT:
                    dismissLoadingProgress();
                    handler.removeMessages(LOGIN_TIMEOUT_DISMISS_DIALOG_EVENT);

                    // Only a Sina login queues message 9, which sends the Weibo bind broadcast
                    // with the stored uid and nickname.
                    if (loginType == LOGIN_BY_SINA) {
                        Message message = new Message();
                        message.what = THIRD_PART_LOGIN_INFO_SUCCESS;
                        handler.sendMessage(message);
                    }

                    Intent it = new Intent();
                    // When isFirstUse is false, the main screen opens with first=true; on first
                    // use, the guide opens if isShowGuideActivity is set, and otherwise the main
                    // screen does.
                    if (App.isFirstUse == false) {
                        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        it.setClass(GetAccountActivity.this, MainActivity.class);
                        it.putExtra("first", true);
                    } else {
                        if (App.isShowGuideActivity) {
                            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            it.setClass(GetAccountActivity.this, GuideActivity.class);
                        } else {
                            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            it.setClass(GetAccountActivity.this, MainActivity.class);
                            it.putExtra("first", true);
                        }
                    }
                    startMyActivity(it);
                    // This activity finishes right after the next screen starts, so the login
                    // screen is not left under it.
                    finish();
                    App.isInLoginActivity = false;
                    break;
                case VALIDATION_NEED_TOKEN_EVENT:
                    dismissLoadingProgress();
                    cancelPendingMessages();
                    break;
                case THIRD_PART_LOGIN_INFO_SUCCESS:
                    WeiboUtils.getInstance().sendBindWeiboBrocast(GetAccountActivity.this, thirdPartUid, nickname);
                default:
                    break;
            }
        }

    };

    private void handleVersionCheckResult(int majorRequired) {
        if (majorRequired == 1) {
            showVersionUpdateDialog();
        }
    }

    /**
     * Sends every stored third-party profile field, plus the password from the server reply, to
     * the registration form.
     */
    private void startEnterPersonInfo(String registerPwd) {
        Intent it = new Intent();
        it.setClass(GetAccountActivity.this, EnterPersonInfoActivity.class);
        it.putExtra("third_part_type", loginType);
        it.putExtra("third_part_token", thirdPartToken);
        it.putExtra("third_part_uid", thirdPartUid);
        it.putExtra("third_part_ackey", accessToken);
        it.putExtra("third_part_unionid", unionId);
        it.putExtra("third_part_nickname", nickname);
        it.putExtra("third_part_gender", gender);
        it.putExtra("third_part_head", avatarUrl);
        it.putExtra("register_pwd", registerPwd);
        startMyActivity(it);
        if (loginType == LOGIN_BY_SINA) {
            App.isShareFacebook = true;
        }
    }

    /**
     * Maps loginType to the platform name used for register-step tracking: 4 gives "sina", 6 gives
     * "weixin", and everything else, including the initial 1, gives "qq".
     */
    private String GetPlateForm(){
        String plateform = "";
        switch (loginType){
            case LOGIN_BY_SINA:
                plateform = "sina";
                break;
            case LOGIN_BY_WEIXIN:
                plateform = "weixin";
                break;
            default:
                plateform = "qq";
                break;
        }
        return plateform;
    }

    public void handleBindWeiboStatus(ALXmppEvent event) {
        super.handleBindWeiboStatus(event);
        // Code 0 marks the cached card as Weibo-bound with the stored nickname and uid; 801 and
        // any other nonzero code show the failure toast.
        int code = event.getIntData();
        if (code == 801) {
            MyToastUtil.getInstance().showCustomToastOnCenter(getString(R.string.toast_bind_weibo_failed));
        } else if (code == 0) {
            App.myVcard.setWeiBoIsBind(1);
            App.myVcard.setWeibo_nick(nickname);
            App.myVcard.setWeibo_uid(thirdPartUid);
            MyToastUtil.getInstance().showCustomToastOnCenter(getString(R.string.toast_bind_weibo_success));
        } else {
            MyToastUtil.getInstance().showCustomToastOnCenter(getString(R.string.toast_bind_weibo_failed));
        }
    }
}
