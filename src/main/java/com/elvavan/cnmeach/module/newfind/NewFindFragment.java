/*
 * Builds the discovery screen: a set of tiles that each open another activity or web page, with
 * badges for new or unread items. onCreateView inflates the layout, looks up the tiles and badges,
 * subscribes to EventBus and a broadcast receiver, and wires click listeners. onActivityCreated
 * then starts downloading a game plugin APK and schedules a delayed task. Each onResume rereads
 * preferences and global App flags to redraw the badges, and starts async unread-count tasks.
 * onClick bumps a per-tile counter in App.settings and launches the matching screen; the game tile
 * shows a progress dialog instead until pluginReady is true.
 */
package com.elvavan.cnmeach.module.newfind;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseFragment;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AppIconImageOptionUtil;
import com.elvavan.cnmeach.common.util.ImageBitmapUtil;
import com.elvavan.cnmeach.common.util.ConstanstFrist;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.elvavan.cnmeach.common.view.ViewVisibilityUtil;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.activecenter.ActiveCenterActivity;
import com.elvavan.cnmeach.module.auditorium.LiTangActivity;
import com.elvavan.cnmeach.module.auditorium.TaoYuanJieYiActivity;
import com.elvavan.cnmeach.module.browser.DmLiveWebViewActivity;
import com.elvavan.cnmeach.module.browser.SlideWebViewActivity;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.gameinteractiveapp.GameIntent;
import com.elvavan.cnmeach.module.gameinteractiveapp.VoiceLiveIntent;
import com.elvavan.cnmeach.module.halloffame.HallOfFameActivity;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.hotlist.NewRankingActivity;
import com.elvavan.cnmeach.module.kgehome.KgeMainActivity;
import com.elvavan.cnmeach.module.look.NewLookActivity;
import com.elvavan.cnmeach.module.medal.MedalActivity;
import com.elvavan.cnmeach.module.organization.OrganizationActivity;
import com.elvavan.cnmeach.module.throwball.ThrowBallMapActivity;
import com.elvavan.cnmeach.module.xazu.MasterAndApprenticeActivity;
import com.talrera.lib.http.TalreraHttp;
import com.morgoo.droidplugin.pm.PluginManager;

import de.greenrobot.event.EventBus;

import java.util.Date;

import net.dalrira.DayActivityEvent;
import net.dalrira.VersionConfig;
import net.dalrira.WebPageConfig;

public class NewFindFragment extends BaseFragment {
    private RelativeLayout rankingLayout, ballLayout, ktvLayout, shimenLayout, marryHallLayout, brotherLayout, leyuanGameLayout, celebrityLayout, medalLayout, activityLayout, heartbeatLayout;
    private TextView ballNewNum;
    private ImageView ballUnreadTip;
    private ImageView medalNewNum;
    private NetworkedCacheableImageView gameImage;
    private ImageView firstBallTip;
    private ImageView marryTip;
    private ImageView shimenGif;
    private ImageView rankingGif;
    private ImageView activityGif;
    private TextView activityGuide;
    private boolean newGameShown;
    /**
     * Preference key read by initNewGameTip; being public and static, the same key string is
     * reachable from outside this fragment.
     */
    public static String NEW_GAME = "new_game";
    private ImageView ballHotIconTip;
    private ImageView ktvNewTip;
    /**
     * The three decoded background bitmaps are kept in fields as well as set on their ImageViews
     * in initUI.
     */
    private Bitmap shimenBitmap;
    private Bitmap rankingBitmap;
    private Bitmap activityBitmap;
    private ImageView heartbeatNewTip;
    /**
     * Package-private, unlike the other badge views, so it is reachable from the helper classes in
     * this package.
     */
    ImageView shimenNewNum;

    /**
     * Thin wrapper used by initUI to put each decoded bitmap into its ImageView.
     */
    private void setImage(Bitmap bitmap, ImageView iv) {
        iv.setImageBitmap(bitmap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView; without it EventBus would keep delivering
        // DayActivityEvent to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onUpdateRequest() {
    }

    /**
     * Created together with the fragment and handed this fragment; registered in
     * registerBallReceiver and unregistered in destroy.
     */
    private BroadcastReceiver ballReceiver = new NewBallReceiver(this);

    @Override
    public String getFragmentTag() {
        return null;
    }

    NetworkedCacheableImageView bottomImage;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView must be set first, because initUI, initNewGameTip and onActivityCreated all
        // look views up through it.
        rootView = inflater.inflate(R.layout.fragment_newfind_new, null);
        // The host is cast to both TitleBarActivity and MainActivity, so this fragment can only be
        // attached to a MainActivity; any other host throws ClassCastException here.
        mActivity = (TitleBarActivity) getActivity();
        mainActivity = (MainActivity) getActivity();
        // Registration makes onEventMainThread receive DayActivityEvent; it is done before the
        // views exist, but delivery comes later on the main thread.
        EventBus.getDefault().register(this);
        // initUI must run before setListener, otherwise the layout fields are still null and
        // setOnClickListener would throw.
        initUI();
        init();
        registerBallReceiver();
        setListener();
        preloadIconBeans();
        return rootView;
    }

    @Override
    public void init() {
        // mActivity was assigned in onCreateView just before init runs, so hideTitleBar has a host
        // to act on.
        initNewGameTip();
        mActivity.hideTitleBar();

    }

    private void initNewGameTip() {

        // Defaults to false, so the badge stays hidden until something stores true under NEW_GAME.
        newGameShown = App.settings.getBoolean(NEW_GAME, false);
        if (newGameShown) {
            rootView.findViewById(R.id.iv_park_new).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.iv_park_new).setVisibility(View.GONE);
        }
    }

    boolean pluginReady = false;
    /**
     * Built with this fragment; installPluginApk sends it a message before installing.
     */
    Handler handler = new PluginHandler(this);
    Dialog leyuanDialog;
    ProgressBar progressBar;
    TextView progressText;
    TextView tipText;


    /**
     * Sends message 333 to handler, then asks PluginManager to install the downloaded APK from the
     * app files directory with flag 2, and posts a PluginInstallResult carrying the returned code
     * to the UI thread. Any exception during install is printed and swallowed, so no result is
     * posted in that case.
     */
    final void installPluginApk() {
        if (handler != null) {
            handler.sendEmptyMessage(333);
        }
        try {
            final int result = PluginManager.getInstance().installPackage(App.ctx.getFilesDir().getAbsolutePath() + "/360Download" + "/game-release.apk", 2);
            // runOnUiThread is needed because this method may run off the main thread;
            // getActivity() returns null once the fragment is detached, and the catch below would
            // then absorb that failure.
            getActivity().runOnUiThread(new PluginInstallResult(this, result));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // leyuanGameText is looked up here rather than in initUI, so it stays null until
        // onActivityCreated runs.
        leyuanGameText = (TextView) rootView.findViewById(R.id.tv_leyuan_game);
        downloadPluginApk();
        // The DelayedLoadTask runs 2000 ms after this call, posted on the root view, so it only
        // fires while that view is attached.
        rootView.postDelayed(new DelayedLoadTask(this), 2000);
    }


    @Override
    public void setListener() {
        // activityLayout is not wired here; it gets its listener only in onEventMainThread, so the
        // activity tile ignores taps until a DayActivityEvent has set dayActivity.
        rankingLayout.setOnClickListener(this);
        ballLayout.setOnClickListener(this);
        marryHallLayout.setOnClickListener(this);
        brotherLayout.setOnClickListener(this);
        leyuanGameLayout.setOnClickListener(this);
        celebrityLayout.setOnClickListener(this);
        medalLayout.setOnClickListener(this);
        ktvLayout.setOnClickListener(this);
        shimenLayout.setOnClickListener(this);
        heartbeatLayout.setOnClickListener(this);
    }

    private void downloadPluginApk() {
        // The APK is saved under a fixed name in the app files directory, the same path
        // installPluginApk later installs from; DownloadCallback receives the progress and
        // outcome.
        TalreraHttp.createHttp().download("http://down.vendor.example/game-release1000.apk",
                App.ctx.getFilesDir().getAbsolutePath() + "/360Download",
                "game-release.apk", true, false,
                new DownloadCallback(this));
    }

    @Override
    public void initUI() {
        bottomImage = (NetworkedCacheableImageView) rootView.findViewById(R.id.bottom);
        rankingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_ranking);
        ballLayout = (RelativeLayout) rootView.findViewById(R.id.rl_ball);
        marryHallLayout = (RelativeLayout) rootView.findViewById(R.id.rl_marry_hall);
        brotherLayout = (RelativeLayout) rootView.findViewById(R.id.rl_brother);
        ktvLayout = (RelativeLayout) rootView.findViewById(R.id.rl_ktv);
        leyuanGameLayout = (RelativeLayout) rootView.findViewById(R.id.rl_leyuan_game);
        celebrityLayout = (RelativeLayout) rootView.findViewById(R.id.rl_celebrity);
        medalLayout = (RelativeLayout) rootView.findViewById(R.id.rl_medal);
        activityLayout = (RelativeLayout) rootView.findViewById(R.id.rl_activity);
        heartbeatLayout = (RelativeLayout) rootView.findViewById(R.id.rl_heartbeat_channel);
        shimenLayout = (RelativeLayout) rootView.findViewById(R.id.rl_shimen);
        ballNewNum = (TextView) rootView.findViewById(R.id.iv_ball_new_num);

        medalNewNum = (ImageView) rootView.findViewById(R.id.iv_medal_new_num);
        firstBallTip = (ImageView) rootView.findViewById(R.id.iv_fistin_ball_tip);
        ballUnreadTip = (ImageView) rootView.findViewById(R.id.iv_ball_new_unread_tip);
        marryTip = (ImageView) rootView.findViewById(R.id.iv_marry_xi_icon_tip);
        ballHotIconTip = (ImageView) rootView.findViewById(R.id.iv_ball_hot_icon_tip);
        ktvNewTip = (ImageView) rootView.findViewById(R.id.iv_ktv_new);

        heartbeatNewTip = (ImageView) rootView.findViewById(R.id.iv_heartbeat_channel_new);
        shimenNewNum = (ImageView) rootView.findViewById(R.id.iv_shimen_new_num);

        shimenGif = (ImageView) rootView.findViewById(R.id.gif_shimen);
        rankingGif = (ImageView) rootView.findViewById(R.id.gif_ranking);
        activityGif = (ImageView) rootView.findViewById(R.id.gif_activity);
        activityGuide = (TextView) rootView.findViewById(R.id.activity_guide);

        gameImage = (NetworkedCacheableImageView) rootView.findViewById(R.id.iv_game);
        // Each background image is decoded once when the view is created, not on every resume.
        shimenBitmap = ImageBitmapUtil.decodeBitmap(getActivity(), R.drawable.find_shimen_bj);
        setImage(shimenBitmap, shimenGif);
        rankingBitmap = ImageBitmapUtil.decodeBitmap(getActivity(), R.drawable.find_rebang_bj);
        setImage(rankingBitmap, rankingGif);
        activityBitmap = ImageBitmapUtil.decodeBitmap(getActivity(), R.drawable.dm_faxian_icon_huodong);
        setImage(activityBitmap, activityGif);

        if (App.isHuaweiOrOppoDownload()) {
        }

    }

    private void preloadIconBeans() {
        // Asks AppIconImageOptionUtil for each tile's icon bean by key up front, before any tile
        // is shown.
        AppIconImageOptionUtil.getIconBean("hot_botton");

        AppIconImageOptionUtil.getIconBean("nearby_botton");
        AppIconImageOptionUtil.getIconBean("tball_botton");
        AppIconImageOptionUtil.getIconBean("marry_botton");
        AppIconImageOptionUtil.getIconBean("friend_botton");
        AppIconImageOptionUtil.getIconBean("sig_botton");
        AppIconImageOptionUtil.getIconBean("famous_botton");
        AppIconImageOptionUtil.getIconBean("medal_place_botton");

        AppIconImageOptionUtil.getIconBean("act_botton");
        AppIconImageOptionUtil.getIconBean("game_botton");
        AppIconImageOptionUtil.getIconBean("sing_botton");

        AppIconImageOptionUtil.getIconBean("eden_botton");

    }

    /**
     * 接收到活动配置后
     */

    public void onEventMainThread(DayActivityEvent event) {
        // Attaching the listener only here means rl_activity clicks always find dayActivity
        // non-null.
        activityLayout.setOnClickListener(this);
        // Wall-clock milliseconds of when the activity config arrived, stored under day_activity.
        long time = new Date().getTime();
        PreferenceUtils.saveLongVal("day_activity", time);

        // Under EventBus naming, onEventMainThread is delivered on the UI thread, so the views can
        // be touched directly.
        DayActivityEvent.DayActivity dayActivity = event.day_activity;

        this.dayActivity = dayActivity;
        activityGuide.setVisibility(View.VISIBLE);
        // INVISIBLE, not GONE, keeps the label's space in the layout when the name is empty.
        if (TextUtils.isEmpty(dayActivity.name)) {
            activityGuide.setVisibility(View.INVISIBLE);
        }
        activityGuide.setText(dayActivity.name);
        try {
            // Color.parseColor throws on a string it cannot parse, for example an empty font
            // value; the catch leaves the previous background in place.
            activityGuide.setBackgroundColor(Color.parseColor(dayActivity.font));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private DayActivityEvent.DayActivity dayActivity;
    TextView leyuanGameText;

    @Override
    public void onResume() {
        super.onResume();
        // Badges are rebuilt on every resume, so flags changed on other screens show up when the
        // user returns.
        refreshRedDots();
        loadUnreadCount();
        // Reads only the stored preference strings, so it redraws at once, unlike loadUnreadCount,
        // which runs an async task.
        updateBallUnreadTip();
    }

    @Override
    public void destroy() {
        // ballReceiver is never null here, since it is set at declaration; the activity check
        // avoids a null dereference after detach.
        if (ballReceiver != null && getActivity() != null)
            getActivity().unregisterReceiver(ballReceiver);
    }

    private void refreshRedDots() {
        updateFirstBallTip();
        updateKtvTip();
        updateMarryTip();
        updateThrowBallTip();
        checkVoiceLiveTip();
        updateMedalNewNum();
        checkDuimianLiveTip();
        updateHeartbeatTip();
    }


    @Override
    public void onClick(View v) {
        // Stays null for tiles that launch by other means or do nothing, and the final check then
        // skips startMyActivity.
        Intent inten = null;
        switch (v.getId()) {
            case R.id.ll_near:
                int nearCount = App.settings.getInt("class_near", 0);
                // Each tracked tile follows this pattern: read the counter (default 0),
                // pre-increment, and commit synchronously; for example a stored 3 becomes 4 before
                // the screen opens.
                App.settings.edit().putInt("class_near", ++nearCount).commit();
                inten = new Intent(mActivity, NewLookActivity.class);
                inten.putExtra("type", "near");
                break;
            case R.id.rl_ball:
                int ballCount = App.settings.getInt("class_ball", 0);
                App.settings.edit().putInt("class_ball", ++ballCount).commit();

                inten = new Intent(getActivity(), ThrowBallMapActivity.class);
                break;
            //婚庆大厅
            case R.id.rl_marry_hall:
                int marriageCount = App.settings.getInt("class_arriage_hall", 0);
                App.settings.edit().putInt("class_arriage_hall", ++marriageCount).commit();

                inten = new Intent(getActivity(), LiTangActivity.class);

                inten.putExtra("iswedding", true);
                break;
            case R.id.rl_brother:
                int brotherCount = App.settings.getInt("class_sworn", 0);
                App.settings.edit().putInt("class_sworn", ++brotherCount).commit();

                inten = new Intent(getActivity(), TaoYuanJieYiActivity.class);
                break;
            case R.id.rl_org:
                int orgCount = App.settings.getInt("class_org", 0);
                App.settings.edit().putInt("class_org", ++orgCount).commit();
                inten = new Intent(getActivity(), OrganizationActivity.class);
                break;
            case R.id.rl_shimen:
                inten = new Intent(getActivity(), MasterAndApprenticeActivity.class);
                break;
            case R.id.rl_ktv:
                inten = new Intent(getActivity(), KgeMainActivity.class);
                break;
            case R.id.rl_leyuan_game:

                // Returns before the counter update, so taps made while the plugin is not ready
                // are not counted.
                if (!pluginReady) {
                    showLeyuanProgressDialog();
                    return;
                }
                int leyuanCount = App.settings.getInt("leyuan_interface", 0);
                App.settings.edit().putInt("leyuan_interface", ++leyuanCount).commit();
                PackageManager packageManager = getActivity().getPackageManager();
                // PackageManager.getLaunchIntentForPackage returns null when no launchable
                // activity is found for that package; the result is wrapped in GameIntent either
                // way.
                inten = new GameIntent(packageManager.getLaunchIntentForPackage("com.looveen.game.plugin"));
                break;
            case R.id.rl_heartbeat_channel:
                int heartbeatCount = App.settings.getInt("class_heart_channel", 0);
                App.settings.edit().putInt("class_heart_channel", ++heartbeatCount).commit();
                WebPageConfig config3 = new WebPageConfig();
                config3.setTitle(null);
                config3.setUrl(App.serverInfo.getMobiledomain() + VersionConfig.GOTO_HEART_CHANNEL_URL_POSTFIX);
                inten = new Intent(getActivity(), WebViewActivity.class);
                inten.putExtra("config", config3);
                inten.putExtra("FromShowChannel", true);
                break;
            case R.id.rl_duimian_live:
                int duimianLiveCount = App.settings.getInt("class_duimian_live", 0);
                App.settings.edit().putInt("class_duimian_live", ++duimianLiveCount).commit();

                inten = new Intent(getActivity(), DmLiveWebViewActivity.class);
                inten.putExtra("FromShowDmLive", true);
                break;
            case R.id.rl_voice_live:
                // The per-user voice-live tip flag is cleared on tap, whether or not the app is
                // installed.
                PreferenceUtils.saveBooleanVal(App.myAccount.getUsername() + MyConstants.FIRST_REGISTER_USER_VOICE_LIVE_TIP, false);
                if (App.isInstallVoiceLive) {
                    try {
                        packageManager = getActivity().getPackageManager();
                        // Started with startActivity directly rather than startMyActivity; any
                        // launch failure is printed and ignored.
                        startActivity(new VoiceLiveIntent(packageManager.getLaunchIntentForPackage("com.talrera.voicebroadcast")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // If MainActivity reports the download as done it shows its dialog; otherwise
                    // it records the tap and shows loading progress.
                    if (mainActivity.isDownload) {
                        mainActivity.showVoiceLiveDialog();
                    } else {
                        mainActivity.isClickVoiceLive = true;
                        mainActivity.showLoadingProgress();
                    }
                }
                break;
            case R.id.rl_room:

                break;
            //名人堂
            case R.id.rl_celebrity:
                int celebrityCount = App.settings.getInt("class_fame_hall", 0);
                App.settings.edit().putInt("class_fame_hall", ++celebrityCount).commit();

                inten = new Intent(getActivity(), HallOfFameActivity.class);
                break;
            //勋章
            case R.id.rl_medal:
                int honorsCount = App.settings.getInt("class_honors_hall", 0);
                App.settings.edit().putInt("class_honors_hall", ++honorsCount).commit();

                inten = new Intent(getActivity(), MedalActivity.class);
                inten.putExtra("user", App.myVcard);
                break;
            case R.id.rl_activity:
                int count = App.settings.getInt("class_actcenter", 0);
                App.settings.edit().putInt("class_actcenter", ++count).commit();
                inten = new Intent(getActivity(), ActiveCenterActivity.class);
                // An empty or null url from the day activity config is passed on as an empty
                // string.
                inten.putExtra("url", !TextUtils.isEmpty(dayActivity.url) ? dayActivity.url : "");
                // The guide label is hidden once the tile is opened, and stays hidden until the
                // next DayActivityEvent sets it visible.
                activityGuide.setVisibility(View.INVISIBLE);

                break;

            case R.id.rl_game:
                int gameCount = App.settings.getInt("class_game", 0);
                App.settings.edit().putInt("class_game", ++gameCount).commit();
                WebPageConfig config1 = new WebPageConfig();
                config1.setTitle(null);
                config1.setUrl(App.serverInfo.getMobiledomain() + VersionConfig.GOTO_DUIMIAN_PLAY_GAME);
                inten = new Intent(getActivity(), WebViewActivity.class);
                inten.putExtra("config", config1);
                break;
            case R.id.rl_car:
                int carCount = App.settings.getInt("class_car", 0);
                App.settings.edit().putInt("class_car", ++carCount).commit();
                WebPageConfig config2 = new WebPageConfig();
                config2.setTitle(null);
                // Unlike the other web tiles, this URL comes from VersionConfig alone, with no
                // server domain prefix.
                config2.setUrl(VersionConfig.myCarPath);
                inten = new Intent(getActivity(), SlideWebViewActivity.class);
                inten.putExtra("config", config2);
                //单独配置
                inten.putExtra("from_duimian_car", true);
                break;
            case R.id.rl_ranking:
                int rankingCount = App.settings.getInt("class_ranking", 0);
                App.settings.edit().putInt("class_ranking", ++rankingCount).commit();

                inten = new Intent(getActivity(), NewRankingActivity.class);
                break;
        }
        if (inten != null) {
            startMyActivity(inten);
        }
    }

    private void registerBallReceiver() {
        IntentFilter filter = new IntentFilter();
        // One receiver listens for three actions: the new-ball action, the organization-info
        // notice and the new-light-honor notice.
        filter.addAction("com.elvavan.cnmeach.NEW_BALL_ACTION");
        filter.addAction(Events.NOTIFY_UI_ORGANIZATION_INFOR);
        filter.addAction("com.elvavan.cnmeach.NOTIFY_UI_NEWLIGHTHONOR");
        getActivity().registerReceiver(ballReceiver, filter);

    }

    private void updateFirstBallTip() {
        boolean isShowFirstInTip = PreferenceUtils.getBooleanVal("isShowFirstInBallTip", true);
        // Shown only while the preference is still true (default true) and the running version
        // string equals the one literal here; any other version hides it.
        if (isShowFirstInTip && "V5.6.0".equals(App.curVersion)) {
            firstBallTip.setVisibility(View.VISIBLE);
        } else {
            firstBallTip.setVisibility(View.GONE);
        }
    }

    private void updateKtvTip() {
        // Key is the username plus a suffix, so each account on the device has its own KTV tip
        // flag, defaulting to shown.
        boolean isShowKtvTip = PreferenceUtils.getBooleanVal(App.myAccount.getUsername() + MyConstants.FIRST_REGISTER_USER_KTV_TIP, true);
        if (isShowKtvTip) {
            ktvNewTip.setVisibility(View.VISIBLE);
        } else {
            ktvNewTip.setVisibility(View.GONE);
        }
    }


    private void checkVoiceLiveTip() {
        boolean isShowVoiceLiveTip = PreferenceUtils.getBooleanVal(App.myAccount.getUsername() + MyConstants.FIRST_REGISTER_USER_VOICE_LIVE_TIP, true);
    }


    private void updateMarryTip() {
        // Unlike the KTV and heartbeat tips, this key has no username prefix, so the flag is
        // shared by every account on the device.
        boolean isShowMarryTip = PreferenceUtils.getBooleanVal(ConstanstFrist.FIRST_REGISTER_USER_MARRY_TIP, true);
        if (isShowMarryTip) {
            marryTip.setVisibility(View.VISIBLE);
        } else {
            marryTip.setVisibility(View.GONE);
        }
    }

    private void updateThrowBallTip() {
        // Defaults to false, so the hot icon appears only after true has been stored for this key.
        boolean isShowThrowBallTip = PreferenceUtils.getBooleanVal(ConstanstFrist.FIRST_REGISTER_USER_THROW_BALL_TIP, false);
        if (isShowThrowBallTip) {
            ballHotIconTip.setVisibility(View.VISIBLE);
        } else {
            ballHotIconTip.setVisibility(View.GONE);
        }
    }

    final void updateMedalNewNum() {
        // Driven by the global App.newHonorLight flag rather than a preference, and toggled
        // through ViewVisibilityUtil.
        if (App.newHonorLight) {
            ViewVisibilityUtil.show(medalNewNum);
        } else {
            ViewVisibilityUtil.hide(medalNewNum);
        }
    }

    private void checkDuimianLiveTip() {
        boolean isShowDuimianLiveTip = PreferenceUtils.getBooleanVal(App.myAccount.getUsername() + MyConstants.FIRST_REGISTER_USER_DUIMIAN_LIVE_TIP, true);
    }


    private void updateHeartbeatTip() {
        boolean isShowHeartbeatTip = PreferenceUtils.getBooleanVal(App.myAccount.getUsername() + MyConstants.FIRST_REGISTER_USER_HEART_CHANNEL_TIP, true);
        if (isShowHeartbeatTip) {
            heartbeatNewTip.setVisibility(View.VISIBLE);
        } else {
            heartbeatNewTip.setVisibility(View.GONE);
        }
    }

    final void updateBallUnreadTip() {
        // Counts are stored as strings; Integer.parseInt throws NumberFormatException if the
        // stored text is not a number.
        String sentNum = App.settings.getString("throw_ball_new_read_num", "0");
        String receiveNum = App.settings.getString("throw_ball_new_receive_num", "0");
        // Example: "2" parses to 2 > 0, so the unread dot shows and the number view hides; "0"
        // hides both. The number view is never shown from here, only from showUnreadBallMessage.
        if (Integer.parseInt(sentNum) > 0) {
            ballUnreadTip.setVisibility(View.VISIBLE);
            ballNewNum.setVisibility(View.GONE);
        } else {
            ballNewNum.setVisibility(View.GONE);
            ballUnreadTip.setVisibility(View.GONE);
        }
    }


    public void checkUnreadBallMessage() {
        // The count is worked out in UnreadBallTask, which is given this fragment.
        new UnreadBallTask(this).execute("");
    }

    /**
     * Callback entry for the number badge, so code holding this fragment can show or hide
     * ballNewNum.
     */
    public void showUnreadBallMessage(boolean show) {
        if (show) {
            ViewVisibilityUtil.show(ballNewNum);
        } else {
            ViewVisibilityUtil.hide(ballNewNum);
        }
    }

    final void loadUnreadCount() {
        // Started on every onResume, so several tasks can be in flight if the user returns
        // quickly.
        new UnreadNoticeTask(this).execute("");
    }

    public void showMasterNotice() {
        new MasterNoticeTask(this).execute("");
    }

    private void showLeyuanProgressDialog() {
        // A new dialog is built on each tap while the plugin is not ready; the field points only
        // at the latest one.
        leyuanDialog = new Dialog(getActivity(), R.style.MyBallDialog);
        View view = View.inflate(getActivity(), R.layout.dialog_leyuan_show_progress, null);
        // Width is set to App.screen_width and height wraps the content.
        leyuanDialog.setContentView(view, new ViewGroup.LayoutParams(App.screen_width, ViewGroup.LayoutParams.WRAP_CONTENT));
        leyuanDialog.setCanceledOnTouchOutside(true);
        // The progress views are kept in fields, not locals, so the rest of the fragment can reach
        // whichever dialog was built last.
        progressBar = (ProgressBar) view.findViewById(R.id.progress_horizontal);
        progressText = (TextView) view.findViewById(R.id.tv_progress);
        tipText = (TextView) view.findViewById(R.id.tv_tip);
        tipText.setText("乐园加载中，请稍后...");
        leyuanDialog.show();
    }

}
