/*
 * Drives the "me" tab: a user-centre screen that shows the signed-in user's profile, counters,
 * currency and red-dot hints, and opens the matching screen for each tapped row. onCreateView
 * registers with EventBus, then calls initUI, init and checkAppPraise, in that order. onResume
 * asks the server for fresh user data, then redraws the screen from the locally stored NewMyInfo.
 * Server replies reach updateXmppEvent, and bus events reach the onEventMainThread handlers. Each
 * of these calls refreshUserInfo or updates a single view. Most hint state lives in boolean
 * preferences. Most of those keys are prefixed with the account username, so each account keeps
 * its own flags.
 */
package com.elvavan.cnmeach.module.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.GuidePage;
import com.elvavan.cnmeach.common.base.AlarmManager;
import com.elvavan.cnmeach.common.base.BaseFragment;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AuthDialog;
import com.elvavan.cnmeach.common.dialog.RatingDialog;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ACache;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.ConstanstFrist;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.DateUtils;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.view.BabushkaText;
import com.elvavan.cnmeach.common.view.CommonViewManager;
import com.elvavan.cnmeach.common.view.NewTitleView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.adswall.AdsWallActivity;
import com.elvavan.cnmeach.module.album.PhotoActivity;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.chat.CollectionActivity;
import com.elvavan.cnmeach.module.gift.SettingReceivedgiftActivity;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.hotlist.NewRankingActivity;
import com.elvavan.cnmeach.module.mall.AllMallMainActivity;
import com.elvavan.cnmeach.module.mall.VipCenterActivity;
import com.elvavan.cnmeach.module.medal.MedalActivity;
import com.elvavan.cnmeach.module.personalinfo.PersonalInfo;
import com.elvavan.cnmeach.module.personalitydecorate.PersonalityDecorateActivity;
import com.elvavan.cnmeach.module.pet.PetShowFragment;
import com.elvavan.cnmeach.module.setting.SystemSettingActivity;
import com.elvavan.cnmeach.module.task.NewTaskHomeActivity;
import com.elvavan.cnmeach.module.vauth.NewVauthActivity;
import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.bun.miitmdid.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.dalrira.AppPraise;
import net.dalrira.NewMyInfo;
import net.dalrira.VersionConfig;
import net.dalrira.WebPageConfig;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQSender;
import net.calnovan.TalreraService;
import net.calnovan.TaskUiEvent;

/**
 * Depends on BaseFragment for rootView, mActivity, mainActivity, findViewById, showView/hideView
 * and startMyActivity, and is its own click listener for every row registered in setListener.
 */
public class GengDuoFragment extends BaseFragment {


    /**
     * Request code for the PersonalInfo screen. onClick starts that screen with it, and
     * onActivityResult matches it to decide whether to reload the avatar and user data.
     */
    public static final int REQUEST_REFRESH_USER_VCARD = 12345;
    private NewTitleView titleView;

    /**
     * Holds the last snapshot read by refreshUserInfo. It stays null until the first refresh,
     * which is why loadAvatar checks for null before reading it.
     */
    private NewMyInfo myInfo;
    private NetworkedCacheableImageView avatarImage;
    private NetworkedCacheableImageView avatarBorderImage;
    private ImageView vauthImage;
    private ImageView vipImage;
    private TextView nickText;
    private TextView idText;
    private TextView levelText;
    private TextView giftCountText;
    private TextView honorsCountText;
    private TextView fansCountText;
    private View personalInfoRedDot;
    private RelativeLayout personalInfoLayout;
    private LinearLayout giftLayout;
    private LinearLayout honorsLayout;
    private LinearLayout fansLayout;
    private RelativeLayout relationsLayout;
    private RelativeLayout albumsLayout;
    private RelativeLayout levelRightsLayout;
    private RelativeLayout walletLayout;
    private RelativeLayout taskLayout;
    private RelativeLayout clubLayout;
    private RelativeLayout propsLayout;
    private RelativeLayout dressupLayout;
    private RelativeLayout mallLayout;
    private RelativeLayout settingLayout;
    private RelativeLayout cashWithdrawLayout;
    private RelativeLayout inviteFriendLayout;
    private View cashWithdrawDivider;
    private View mallDivider;

    private TextView picCountText;
    private ImageView messageRedDot;//消息
    private ImageView propsRedDot;//道具
    private ImageView taskRedDot;
    private ImageView messageIcon;
    private ImageView taskNotifyImage;

    private TextView currencySummaryText;
    private TextView goldText;
    private TextView jindouText;
    private View petContainer;

    /**
     * Created fresh in onActivityCreated. dispatchTouchEvent reaches into its tvPaopao view, so it
     * must exist before touches are forwarded here.
     */
    private PetShowFragment petFragment;
    private NetworkedCacheableImageView shortcutIcon1;
    private NetworkedCacheableImageView shortcutIcon2;
    private NetworkedCacheableImageView shortcutIcon3;
    private NetworkedCacheableImageView shortcutIcon4;
    private NetworkedCacheableImageView shortcutIcon5;
    private NetworkedCacheableImageView shortcutIcon6;
    private NetworkedCacheableImageView shortcutIcon7;
    private NetworkedCacheableImageView shortcutIcon8;
    private NetworkedCacheableImageView shortcutIcon9;
    /**
     * Built once in init and reused by every showSilverGiftDialog call, which replaces its content
     * view each time.
     */
    private Dialog giftDialog;

    /**
     * The key is the username plus a constant, and it defaults to true, so an account that has
     * never stored this flag counts as not yet having seen the tip.
     */
    private boolean isFirstPhoneSettingTip() {
        return PreferenceUtils.getBooleanVal(App.myAccount.getUsername() + MyConstants.FIRST_CLICK_PHONE_SETTING, true);

    }

    /**
     * The key here is global, not per user, and defaults to true, so the dot shows until the props
     * row is tapped. That tap saves false, and the dot hides on the next call, which runs from
     * onResume.
     */
    private void updatePropsRedDot() {
        if (PreferenceUtils.getBooleanVal(MyConstants.SAVE_IS_HAVE_NEW_PROPS_STATE, true)) {
            propsRedDot.setVisibility(View.VISIBLE);
        } else {
            propsRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * The message dot shows if any of the three per-user tip flags is still true. It hides only
     * when all three have been set to false.
     */
    private void updateMessageRedDot() {
        if (isFirstForgiftTip() || isFirstMimiTip() || isFirstPhoneSettingTip()) {
            messageRedDot.setVisibility(View.VISIBLE);
        } else {
            messageRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * Per-user flag that defaults to true: a missing key means the tip has not been seen.
     */
    private boolean isFirstForgiftTip() {
        if (PreferenceUtils.getBooleanVal(App.myAccount.getUsername() + MyConstants.FIRST_REGISTER_USER_SETTING_FORGIFT_TIP, true)) {
            return true;
        }
        return false;
    }

    /**
     * Unlike the other dots, this one defaults to false, so it stays hidden until some other code
     * stores true under this key.
     */
    private void updateTaskRedDot() {
        if (PreferenceUtils.getBooleanVal(ConstanstFrist.FIRST_REGISTER_USER_MY_TASK_TIP, false)) {
            taskRedDot.setVisibility(View.VISIBLE);
        } else {
            taskRedDot.setVisibility(View.GONE);
        }
    }


    /**
     * Runs after initUI in onCreateView. The gift dialog must be built here, because
     * refreshUserInfo, first called from onResume, may show it.
     */
    @Override
    public void init() {
        mActivity.hideTitleBar();
        mActivity.initRefreshNewNum(null, null);
        mActivity.hideLeftButton(true);
        mActivity.hideRightButton(true);

        // The dialog is tied to the host activity and uses the lightVauthDialog style.
        giftDialog = new Dialog(getActivity(), R.style.lightVauthDialog);

    }

    /**
     * Binds every view field from rootView. All later code assumes these fields are non-null, so
     * this must run before setListener and before any refresh.
     */
    @Override
    public void initUI() {

        titleView = (NewTitleView) findViewById(R.id.titlebar);
        titleView.setTitleText("我");
        //把返回键去掉
        titleView.setBackIsVisible(false);

        messageIcon = (ImageView) findViewById(R.id.btn_message);
        petContainer = findViewById(R.id.pet_container);
        avatarImage = (NetworkedCacheableImageView) findViewById(R.id.avatar_image);
        avatarBorderImage = (NetworkedCacheableImageView) findViewById(R.id.avatar_border_image);
        vauthImage = (ImageView) findViewById(R.id.vauth_image);
        vipImage = (ImageView) findViewById(R.id.vip_image);
        nickText = (TextView) findViewById(R.id.nick_text);
        idText = (TextView) findViewById(R.id.id_text);
        personalInfoLayout = (RelativeLayout) findViewById(R.id.personal_info_layout);
        levelText = (TextView) findViewById(R.id.level_text);
        personalInfoRedDot = findViewById(R.id.personal_info_red_dot);
        giftCountText = (TextView) findViewById(R.id.gift_count_text);
        honorsCountText = (TextView) findViewById(R.id.honors_count_text);
        fansCountText = (TextView) findViewById(R.id.fans_count_text);
        giftLayout = (LinearLayout) findViewById(R.id.gift_layout);
        honorsLayout = (LinearLayout) findViewById(R.id.honors_layout);
        fansLayout = (LinearLayout) findViewById(R.id.fans_layout);
        relationsLayout = (RelativeLayout) findViewById(R.id.relations_layout);
        albumsLayout = (RelativeLayout) findViewById(R.id.albums_layout);
        levelRightsLayout = (RelativeLayout) findViewById(R.id.level_rights_layout);
        walletLayout = (RelativeLayout) findViewById(R.id.wallet_layout);
        taskLayout = (RelativeLayout) findViewById(R.id.task_layout);
        clubLayout = (RelativeLayout) findViewById(R.id.club_layout);
        propsLayout = (RelativeLayout) findViewById(R.id.props_layout);
        dressupLayout = (RelativeLayout) findViewById(R.id.dress_up_layout);
        mallLayout = (RelativeLayout) findViewById(R.id.mall_layout);
        settingLayout = (RelativeLayout) findViewById(R.id.setting_layout);
        cashWithdrawLayout = (RelativeLayout) findViewById(R.id.cash_withdraw_layout);
        inviteFriendLayout = (RelativeLayout) findViewById(R.id.invite_friend_layout);
        cashWithdrawDivider = findViewById(R.id.cash_withdraw_divider);
        mallDivider = findViewById(R.id.mall_divider);
        picCountText = (TextView) findViewById(R.id.photo_tv);
        currencySummaryText = (TextView) findViewById(R.id.currency_summary_text);
        goldText = (TextView) findViewById(R.id.gold_text);
        jindouText = (TextView) findViewById(R.id.jindou_text);
        propsRedDot = (ImageView) findViewById(R.id.props_red_dot);
        messageRedDot = (ImageView) findViewById(R.id.message_red_dot);
        taskNotifyImage = (ImageView) findViewById(R.id.task_notify_image);
        taskRedDot = (ImageView) findViewById(R.id.task_red_dot);

        shortcutIcon1 = (NetworkedCacheableImageView) findViewById(R.id.shortcut_icon1);
        shortcutIcon2 = (NetworkedCacheableImageView) findViewById(R.id.shortcut_icon2);
        shortcutIcon3 = (NetworkedCacheableImageView) findViewById(R.id.shortcut_icon3);
        shortcutIcon4 = (NetworkedCacheableImageView) findViewById(R.id.shortcut_icon4);
        shortcutIcon5 = (NetworkedCacheableImageView) findViewById(R.id.shortcut_icon5);
        shortcutIcon6 = (NetworkedCacheableImageView) findViewById(R.id.shortcut_icon6);
        shortcutIcon7 = (NetworkedCacheableImageView) findViewById(R.id.shortcut_icon7);
        shortcutIcon8 = (NetworkedCacheableImageView) findViewById(R.id.shortcut_icon8);
        shortcutIcon9 = (NetworkedCacheableImageView) findViewById(R.id.shortcut_icon9);


        // Called only after every findViewById above, because it dereferences the row fields.
        setListener();
        // The personal-info dot defaults to visible. onClick clears both the preference and the
        // view when the row is tapped.
        if (PreferenceUtils.getBooleanVal("new_red_gengduo", true)) {
            personalInfoRedDot.setVisibility(View.VISIBLE);
        } else {
            personalInfoRedDot.setVisibility(View.GONE);
        }

        // When the App flag checked here is true, the mall row and its divider are hidden.
        // Otherwise they are shown, and refreshUserInfo applies the same rule to the cash-withdraw
        // row.
        if (App.isHuaweiOrOppoDownload()) {
            hideView(mallLayout);
            hideView(mallDivider);
        } else {
            showView(mallLayout);
            showView(mallDivider);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The flag is saved before the guide is posted. Later calls, even ones made before the
        // guide runs, therefore find true and skip it, so the guide runs at most once per install.
        if (!PreferenceUtils.getBooleanVal("isReadGengduo", false)) {
            PreferenceUtils.saveBooleanVal("isReadGengduo", true);
            // Posting to the view's queue defers the guide until after layout, so the target views
            // have positions the guide can point at.
            vauthImage.post(new Runnable() {
                @Override
                public void run() {
                    GuidePage.GuideConfig guideConfig = new GuidePage.GuideConfig();
                    // Each entry anchors a guide page to a view in this fragment's layout. The
                    // first one is shifted 10dp up and to the left, converted to pixels with
                    // App.dip2px.
                    guideConfig.guideMap.put(2131232809, new GuidePage.Point(getView(), R.id.vauth_image, -App.dip2px(getActivity(), 10), -App.dip2px(getActivity(), 10)));
                    guideConfig.guideMap.put(2131232810, new GuidePage.Point(getView(), R.id.relations_layout));
                    GuidePage.start(getActivity(), guideConfig);
                }
            });
        }

        // A new PetShowFragment replaces any one the system restored into the container, which has
        // no user. commitAllowingStateLoss lets it go through even after the host has saved its state.
        petFragment = new PetShowFragment(App.myVcard.getIdFromJid(), true, "me");
        getChildFragmentManager().beginTransaction().replace(R.id.pet_container, petFragment).commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with the extra set to true triggers a refresh. A cancel, a null
        // Intent or a missing extra leaves the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_REFRESH_USER_VCARD:
                    if (data != null && data.getBooleanExtra("is_refresh_vcard", false)) {
                        loadAvatar();
                        // Reloads the avatar from the current myInfo first, then asks the server
                        // for new data, which arrives later through updateXmppEvent.
                        requestMyInfo();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null for branches that navigate on their own or return early, so the shared
        // startMyActivity call at the end runs only for branches that built an Intent.
        Intent goActivity = null;
        switch (v.getId()) {
            case R.id.task_layout:
                // Each row keeps a tap counter in App.settings: read with default 0, add 1, and
                // commit synchronously. For example, a first tap stores 1 and a second stores 2.
                // The task row then returns, so it never reaches the shared start below.
                App.settings.edit().putInt("class_personal_task", App.settings.getInt("class_personal_task", 0) + 1).commit();
                NewTaskHomeActivity.start(getActivity());
                return;
            case R.id.relations_layout:
                App.settings.edit().putInt("class_personal_relations", App.settings.getInt("class_personal_relations", 0) + 1).commit();
                goActivity = new Intent(mActivity, MyRelationActivity.class);
                break;
            case R.id.albums_layout:
                App.settings.edit().putInt("class_personal_albums", App.settings.getInt("class_personal_albums", 0) + 1).commit();
                goActivity = new Intent(mActivity, PhotoActivity.class);
                goActivity.putExtra("isMyIcon", true);
                break;
            case R.id.club_layout:
                App.settings.edit().putInt("class_personal_club", App.settings.getInt("class_personal_club", 0) + 1).commit();
                goActivity = new Intent(mActivity, VipCenterActivity.class);
                break;
            case R.id.fans_layout:
                App.settings.edit().putInt("class_personal_fans", App.settings.getInt("class_personal_fans", 0) + 1).commit();
                goActivity = new Intent(mActivity, CollectionActivity.class);
                // The collection screen is opened with the "fans" extra set to false.
                goActivity.putExtra("fans", false);
                break;
            case R.id.gift_layout:
                App.settings.edit().putInt("class_personal_gift", App.settings.getInt("class_personal_gift", 0) + 1).commit();
                goActivity = new Intent(mActivity, SettingReceivedgiftActivity.class);
                break;
            case R.id.props_layout:
                App.settings.edit().putInt("class_personal_props", App.settings.getInt("class_personal_props", 0) + 1).commit();
                goActivity = new Intent(mActivity, AllMallMainActivity.class);
                goActivity.putExtra("isFromUserCenter", true);
                // Clearing this global flag makes updatePropsRedDot hide the dot on the next
                // onResume. The view itself is not changed here.
                PreferenceUtils.saveBooleanVal(MyConstants.SAVE_IS_HAVE_NEW_PROPS_STATE, false);
                break;
            case R.id.mall_layout:
                App.settings.edit().putInt("class_personal_mall", App.settings.getInt("class_personal_mall", 0) + 1).commit();
                // The point shop opens through WebViewManager, so goActivity stays null and
                // nothing else is started.
                WebViewManager.getInstance().gotoPointShopWeb(mActivity);

                break;
            case R.id.wallet_layout:
                App.settings.edit().putInt("class_wallet", App.settings.getInt("class_wallet", 0) + 1).commit();
                goActivity = new Intent(mActivity, MyWallet.class);
                goActivity.putExtra("isFromGengduo", true);
                break;
            case R.id.level_rights_layout:
                // This row has no tap counter. The page URL is the server's mobile domain followed
                // by a fixed path.
                goActivity = new Intent(mActivity, WebViewActivity.class);

                WebPageConfig config = new WebPageConfig();
                config.setTitle(null);
                config.setUrl(App.serverInfo.getMobiledomain() + VersionConfig.GOTO_LEVEL_QUANYI_URL);
                goActivity.putExtra("config", config);
                break;
            case R.id.setting_layout:
                App.settings.edit().putInt("class_personal_set", App.settings.getInt("class_personal_set", 0) + 1).commit();
                goActivity = new Intent(mActivity, SystemSettingActivity.class);
                break;
            case R.id.honors_layout:
                App.settings.edit().putInt("class_personal_honors", App.settings.getInt("class_personal_honors", 0) + 1).commit();
                goActivity = new Intent(mActivity, MedalActivity.class);
                goActivity.putExtra("user", App.myVcard);
                UmengUtils.markEvent(getActivity(), "CLICK_MY_MEDALS", null, null);
                break;
            case R.id.dress_up_layout:
                App.settings.edit().putInt("class_personal_dressup", App.settings.getInt("class_personal_dressup", 0) + 1).commit();
                goActivity = new Intent(mActivity, PersonalityDecorateActivity.class);

                break;
            case R.id.vauth_image:
                App.settings.edit().putInt("class_personal_auth", App.settings.getInt("class_personal_auth", 0) + 1).commit();
                // For a user already verified (vauthed == 1), the auth dialog is shown with the
                // stored image URL, and the method returns. Any other value opens the verification
                // screen.
                if (myInfo.getVauthed() == 1) {
                    AuthDialog dialog = new AuthDialog(getActivity());
                    dialog.setIsMyAuth(true);
                    dialog.setAuthHeadUrl(myInfo.getVauthUrl());
                    dialog.show();
                    return;
                }

                goActivity = new Intent(mActivity, NewVauthActivity.class);

                break;
            case R.id.personal_info_layout:
                App.settings.edit().putInt("class_personal_info", App.settings.getInt("class_personal_info", 0) + 1).commit();
                // Hides the personal-info dot at once and persists that, so initUI will not show
                // it again.
                PreferenceUtils.saveBooleanVal("new_red_gengduo", false);
                personalInfoRedDot.setVisibility(View.GONE);
                // Started for a result, not through startMyActivity, so onActivityResult can
                // refresh the screen when the user comes back.
                startActivityForResult(new Intent(mActivity, PersonalInfo.class), REQUEST_REFRESH_USER_VCARD);
                break;

            case R.id.cash_withdraw_layout:
                WebPageConfig pageConfig = new WebPageConfig();
                pageConfig.setTitle(null);
                // Unlike the level-rights and invite pages, this URL is used without the
                // mobile-domain prefix.
                pageConfig.setUrl(VersionConfig.GOTO_CASH_WITHDRAW_URL);
                goActivity = new Intent(mActivity, WebViewActivity.class);
                goActivity.putExtra("config", pageConfig);
                break;
            case R.id.invite_friend_layout:
                // If building the URL throws, the exception is printed. In that case goActivity is
                // still null and no screen opens.
                try {
                    String inviteWebUrl = App.serverInfo.getMobiledomain() + VersionConfig.INVITE_FRIEND_URL;
                    WebPageConfig inviteWebPageConfig = new WebPageConfig();
                    inviteWebPageConfig.setTitle(null);
                    inviteWebPageConfig.setUrl(inviteWebUrl);
                    goActivity = new Intent(mActivity, WebViewActivity.class);
                    goActivity.putExtra("config", inviteWebPageConfig);
                    // The invite-code request is broadcast only while App allows sending data. The
                    // invite page opens either way.
                    if (App.isSendDataEnable()) {
                        Intent intent = new Intent(Events.ACTION_REQUEST_INVITE_CODE);
                        getActivity().sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        if (goActivity != null) {
            startMyActivity(goActivity);
        }
    }

    @Override
    public String getFragmentTag() {
        return GengDuoFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the shared rootView and casts the host to both TitleBarActivity and MainActivity,
        // so this fragment can only be hosted by a MainActivity.
        rootView = inflater.inflate(R.layout.fragment_new_gengduo_tab, container, false);
        mActivity = (TitleBarActivity) getActivity();
        mainActivity = (MainActivity) getActivity();
        // Registered here and unregistered in onDestroy, so events can reach this fragment for its
        // whole life, including while no view is attached.
        EventBus.getDefault().register(this);
        initUI();
        init();
        // Runs last, after the views are bound, so a reply that comes back quickly has a view tree
        // to show a dialog over.
        checkAppPraise();
        return rootView;
    }

    /**
     * Mirrors the task notice from the shared App flag and asks the host to update its own tab
     * hint. Any exception, such as one from a detached host, is printed and ignored.
     */
    public void onEventMainThread(TaskUiEvent event) {
        try {
            if (App.isTaskCompletedNotify) {
                CommonViewManager.showView(taskNotifyImage);
            } else {
                CommonViewManager.goneView(taskNotifyImage);
            }
            ((MainActivity) getActivity()).isShowMeNotice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two ways to ask for the rating prompt. In the first, the user never chose "later" and
     * RatingDialog.needAppPraise() agrees. In the second, the user chose "later", a saved time
     * exists, and comparing today's formatted time with the saved one gives 1. With no saved time,
     * the method returns without asking.
     */
    private void checkAppPraise() {
        String time = ACache.get(mActivity).getAsString(MyConstants.APP_PRAISE_LATER_TIME);
        boolean isLatterClick = ACache.get(mActivity).getAsBoolean(MyConstants.APP_PRAISE_LATER_CLICK, false);

        if (!isLatterClick && RatingDialog.needAppPraise()) {
            IQSender.getAppPraise();
        } else {
            if (TextUtils.isEmpty(time)) {
                return;
            }
            // The saved value is a millisecond timestamp stored as a string. Both sides go through
            // the same DateUtils formatting before compare_date is called.
            int flag = DateUtils.compare_date(DateUtils.getFormatTime(System.currentTimeMillis()), DateUtils.getFormatTime(Long.parseLong(time)));
            if (isLatterClick && flag == 1) {
                IQSender.getAppPraise();
            }
        }
    }

    /**
     * Shows the rating dialog only when the payload has a non-empty description. A null event or
     * an empty description is ignored.
     */
    public void onEventMainThread(AppPraise advertiseList) {
        if (advertiseList != null && !TextUtils.isEmpty(advertiseList.getDes())) {
            RatingDialog dialog = new RatingDialog(getActivity(), advertiseList);
            dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after the superclass call, so bus events can still arrive while the fragment
        // is being torn down.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every clickable row here goes to this fragment's onClick, so a row added to the layout also
     * needs a case there to do anything.
     */
    @Override
    public void setListener() {
        personalInfoLayout.setOnClickListener(this);
        vauthImage.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        honorsLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        relationsLayout.setOnClickListener(this);
        albumsLayout.setOnClickListener(this);
        levelRightsLayout.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        taskLayout.setOnClickListener(this);
        clubLayout.setOnClickListener(this);
        propsLayout.setOnClickListener(this);
        dressupLayout.setOnClickListener(this);
        mallLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        cashWithdrawLayout.setOnClickListener(this);
        inviteFriendLayout.setOnClickListener(this);
    }

    /**
     * Not an override. Each touch forwarded here hides the pet fragment's bubble text. If the pet
     * fragment or its view is not ready yet, the exception is printed and the touch is otherwise
     * ignored.
     */
    public void dispatchTouchEvent(MotionEvent ev) {
        try {
            petFragment.tvPaopao.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onUpdateRequest() {

    }

    /**
     * Synchronized on this fragment, so overlapping calls run the refresh one at a time.
     */
    public synchronized void updateDataRequest() {

        refreshUserInfo();
    }

    /**
     * Sends each server event type to its handler. Both the user-centre and my-info events redraw
     * the whole screen through updateDataRequest, and the message-hint event animates the message
     * icon.
     */
    @Override
    public void updateXmppEvent(ALXmppEvent event) {
        super.updateXmppEvent(event);
        ALXmppEventType type = event.getType();
        if (type == ALXmppEventType.XMPP_CHECK_ADS_WALL) {
            handleAdsWall(event);
        } else if (type == ALXmppEventType.XMPP_GET_USER_CENTER) {
            updateDataRequest();
        } else if (type == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
            DataUtils.setNewMessageHintAnim(mActivity, messageIcon);
        } else if (type == ALXmppEventType.GET_MY_INFO) {
            updateDataRequest();
        }
    }

    private boolean isFirstMimiTip() {
        if (PreferenceUtils.getBooleanVal(App.myAccount.getUsername() + MyConstants.FIRST_REGISTER_MIMI_TIP, true)) {
            return true;
        }
        return false;
    }


    /**
     * Dismisses any loading spinner first, whatever the response code. An ad-wall screen opens
     * only for a success code of 0 and a non-empty list.
     */
    private void handleAdsWall(ALXmppEvent event) {
        if (mActivity != null) {
            mActivity.dismissLoadingProgress();
        }

        if (event.getResponseCode() == 0) {
            ArrayList<String> ads = (ArrayList<String>) event.getData();
            if (ads != null && ads.size() > 0) {
                // Each of the two named entries is removed only if present. The index check is
                // needed because remove(-1) would throw. For example, a list of three entries that
                // contains both named ones shrinks to one.
                if (ads.indexOf("youmi") != -1) {
                    ads.remove(ads.indexOf("youmi"));
                }

                if (ads.indexOf("domob") != -1) {
                    ads.remove(ads.indexOf("domob"));
                }
                // A single remaining entry never opens a screen. It only logs an analytics event
                // when that entry is the one named here. Any other size, including a list emptied
                // by the removals, opens AdsWallActivity with what is left.
                if (ads.size() == 1) {
                    String ad_type = ads.get(0);
                    if ("dianle".equals(ad_type)) {
                        if (mActivity != null) {
                            UmengUtils.markEvent(mActivity, "VIEW_MONEY_WALL", null, null);
                        }
                    }
                } else {
                    if (mActivity != null) {
                        Intent goActivity = new Intent(mActivity, AdsWallActivity.class);
                        goActivity.putExtra("ads", ads);
                        mActivity.startMyActivity(goActivity);
                    }
                }
            }
        }
    }

    /**
     * Sends the request only when App allows sending data and the service adapter exists.
     * Otherwise it does nothing, and nothing is returned either way.
     */
    private void requestMyInfo() {
        if (App.isSendDataEnable()) {
            if (TalreraService.adapter != null)
                TalreraService.adapter.xmppRequestMyInfo(App.myAccount.getUsername());
        }
    }

    /**
     * Fills the shared giftDialog with a fresh layout each time it is called. The dialog spans the
     * screen width, and a tap outside it does not close it.
     */
    private void showSilverGiftDialog() {

        View dialogView = View.inflate(getActivity(), R.layout.dialog_silver_gift_layout, null);
        giftDialog.setContentView(dialogView, new ViewGroup.LayoutParams(App.screen_width, ViewGroup.LayoutParams.WRAP_CONTENT));
        giftDialog.setCanceledOnTouchOutside(false);

        BabushkaText info = (BabushkaText) dialogView.findViewById(R.id.info_text);

        Button useGoldGiftBtn = (Button) dialogView.findViewById(R.id.use_gold_gift);
        Button useSilverGiftBtn = (Button) dialogView.findViewById(R.id.use_silver_gift);

        NetworkedCacheableImageView giftImage = (NetworkedCacheableImageView) dialogView.findViewById(R.id.icon);
        giftImage.setImageResource(R.drawable.silver_gift);

        // The text view is reset before pieces are added, so only the pieces added below are
        // shown. The charm value comes from App.myVcard.getGlamour().
        info.reset();
        info.addPiece(new BabushkaText.Piece.Builder("恭喜你获得")
                .textColor(getResources().getColor(R.color.com_dialog_txt_color)).build());
        info.addPiece(new BabushkaText.Piece.Builder(App.myVcard.getGlamour() + "魅力值")
                .textColor(getResources().getColor(R.color.glamour_color)).build());
        info.addPiece(new BabushkaText.Piece.Builder("。得到魅力值可以登上荣耀的")
                .textColor(getResources().getColor(R.color.com_dialog_txt_color)).build());
        info.addPiece(new BabushkaText.Piece.Builder("新人榜")
                .textColor(getResources().getColor(R.color.glamour_color)).build());
        info.addPiece(new BabushkaText.Piece.Builder("和")
                .textColor(getResources().getColor(R.color.com_dialog_txt_color)).build());
        info.addPiece(new BabushkaText.Piece.Builder("魅力榜")
                .textColor(getResources().getColor(R.color.glamour_color)).build());
        info.addPiece(new BabushkaText.Piece.Builder("哦")
                .textColor(getResources().getColor(R.color.com_dialog_txt_color)).build());
        info.display();

        useGoldGiftBtn.setText("去看看");
        useSilverGiftBtn.setText("以后再看");

        // Both buttons reuse the gift layout's ids. The first one opens the ranking screen and the
        // second only closes the dialog.
        useGoldGiftBtn.setVisibility(View.VISIBLE);
        useSilverGiftBtn.setVisibility(View.VISIBLE);

        useGoldGiftBtn.setTextColor(getActivity().getResources().getColor(com.luck.picture.lib.R.color.white));
        useSilverGiftBtn.setTextColor(getActivity().getResources().getColor(2131100025));

        useGoldGiftBtn.setBackgroundResource(R.drawable.rounded_btn_green);
        useSilverGiftBtn.setBackgroundResource(R.drawable.rounded_btn_transparent);

        useSilverGiftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (GengDuoFragment.this.giftDialog != null) {
                    GengDuoFragment.this.giftDialog.dismiss();
                }


            }
        });
        useGoldGiftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (GengDuoFragment.this.giftDialog != null) {
                    GengDuoFragment.this.giftDialog.dismiss();
                }
                NewRankingActivity.start(getActivity(), 2);

            }
        });
        giftDialog.show();


        // Saving false under the per-user key means refreshUserInfo will never show this dialog
        // again for this account.
        PreferenceUtils.saveBooleanVal(App.myAccount.getUsername() + MyConstants.NEWUSER_ISSHOW_RECEIVE_SILVER_GIFT_DIALOG, false);
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        // Reads the locally stored snapshot, not the server, so the screen shows whatever the last
        // saved response contained. Every view below is redrawn from it.
        myInfo = AccountManager.loadNewMyInfo();

        nickText.setText(myInfo.getNick());
        DataUtils.setNick(nickText, myInfo.getNick(), myInfo.getViplevel(), myInfo.getFamouslevel());
        idText.setText("ID:" + App.myAccount.getUsername());
        // An empty level hides the label. Otherwise it reads "LV" plus the level, for example
        // "LV12".
        if (TextUtils.isEmpty(myInfo.getLevel())) {
            levelText.setVisibility(View.GONE);
        } else {
            levelText.setText("LV" + myInfo.getLevel());
            levelText.setVisibility(View.VISIBLE);
        }
        giftCountText.setText(myInfo.getGift_count());
        honorsCountText.setText(myInfo.getHonors_count());
        fansCountText.setText(myInfo.getFans_count());
        DataUtils.setVip(myInfo.getViplevel(), vipImage, false);
        DataUtils.setZhaoziImg(avatarBorderImage, myInfo.getBorder());
        DataUtils.setHeadVerificationNew(myInfo.getVauthed(), vauthImage);
        loadAvatar();
        // An empty or null photo count is shown as "0".
        if (!TextUtils.isEmpty(myInfo.getNumOfPic())) {
            picCountText.setText(myInfo.getNumOfPic());
        } else {
            picCountText.setText("0");
        }

        // The cash-withdraw row is hidden when the App flag is set or when is_cash_show is exactly
        // "false". Any other value, including null or "False", shows it.
        if (App.isHuaweiOrOppoDownload() || TextUtils.equals("false", myInfo.getIs_cash_show())) {
            hideView(cashWithdrawLayout);
            hideView(cashWithdrawDivider);
        } else {
            showView(cashWithdrawLayout);
            showView(cashWithdrawDivider);
        }

        // For privilege 1, gold and jindou get their own red labels, and the summary becomes a
        // white drop-out button. Otherwise only the summary line shows both values, for example
        // gold 100 and jindou 5 give "<coin>: 100  <jindou>: 5".
        if (App.myVcard.privilege == 1) {
            goldText.setText(getString(R.string.coin) + ":" + myInfo.getGold());
            goldText.setTextColor(mActivity.getResources().getColor(R.color.quality_red));
            jindouText.setText(getString(R.string.jindou) + ":" + myInfo.getJindou());
            jindouText.setTextColor(mActivity.getResources().getColor(R.color.quality_red));

            currencySummaryText.setText(getString(R.string.drop_out));
            currencySummaryText.setTextColor(Color.WHITE);
            currencySummaryText.setBackgroundResource(2131234367);
        } else {
            String currencyHint = getString(R.string.coin) + ": " + myInfo.getGold() + "  " + getString(R.string.jindou) + ": " + myInfo.getJindou();
            currencySummaryText.setText(currencyHint);
            currencySummaryText.setTextColor(mActivity.getResources().getColor(2131099759));
        }

        // Repeats the task-notice logic from the TaskUiEvent handler, so a full refresh also
        // brings the hint up to date.
        if (App.isTaskCompletedNotify) {
            CommonViewManager.showView(taskNotifyImage);
        } else {
            CommonViewManager.goneView(taskNotifyImage);
        }
        ((MainActivity) getActivity()).isShowMeNotice();

        //银币逻辑
        if (!TextUtils.isEmpty(App.myVcard.getGlamour()) && Integer.parseInt(App.myVcard.getGlamour()) >= 20 && AlarmManager.getInstance().isNewUser()) {
            boolean isFirstShowSilverGift = PreferenceUtils.getBooleanVal(App.myAccount.getUsername() + MyConstants.NEWUSER_ISSHOW_RECEIVE_SILVER_GIFT_DIALOG, true);
            if (isFirstShowSilverGift) {
                showSilverGiftDialog();
            }
        }
    }

    /**
     * Does nothing before the first refreshUserInfo. An empty avatar URL shows the built-in
     * default image. Otherwise the bare file id from App.getBareFileId is loaded, with this class
     * name as the tag.
     */
    private void loadAvatar() {
        if (myInfo == null) {
            return;
        }
        String avatarUrl = myInfo.getAvatar();
        if (!TextUtils.isEmpty(avatarUrl)) {
            String avatar = App.getBareFileId(avatarUrl);
            avatarImage.loadImage(avatar, false, 100, GengDuoFragment.class.getSimpleName());
        } else {
            avatarImage.setImageResource(R.drawable.default_avatar);
        }
    }

    @Override
    public void onResume() {
        // The server request goes out first and answers later through updateXmppEvent. The red
        // dots and the screen are then redrawn from local data, so the screen never waits for the
        // network.
        super.onResume();

        requestMyInfo();
        updateTaskRedDot();
        updateMessageRedDot();
        updatePropsRedDot();
        refreshUserInfo();
        try {
            if (App.isTaskCompletedNotify) {
                CommonViewManager.showView(taskNotifyImage);
            } else {
                CommonViewManager.goneView(taskNotifyImage);
            }
            ((MainActivity) getActivity()).isShowMeNotice();
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadAvatar();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Only logs that the fragment started. All screen updates happen in onResume.
        ALlog.d("GengDuoFragment onStart");
    }
}
