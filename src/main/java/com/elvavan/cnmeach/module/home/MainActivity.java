package com.elvavan.cnmeach.module.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.AlarmManager;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.base.Listen;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.EasyDialog;
import com.elvavan.cnmeach.common.dialog.RechargeDialogUtil;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.AndroidUtils;
import com.elvavan.cnmeach.common.util.AppIconImageOptionUtil;
import com.elvavan.cnmeach.common.util.AppUtils;
import com.elvavan.cnmeach.common.util.ConstanstFrist;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.Mylog;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.android.keyboard.ALKeyBoardManager;
import com.elvavan.cnmeach.common.util.animation.NewAnimationUtils;
import com.elvavan.cnmeach.common.util.image.ALAsycTask;
import com.elvavan.cnmeach.common.util.image.ALAsyncTaskCallback;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.util.share.ShareDialog;
import com.elvavan.cnmeach.common.view.MainBottomItem;
import com.elvavan.cnmeach.common.view.ProgressWheel.ProgressWheel;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.chat.ChatFriendFragment;
import com.elvavan.cnmeach.module.discover.NewFaXianFragment;
import com.elvavan.cnmeach.module.gameinteractiveapp.VoiceLiveIntent;
import com.elvavan.cnmeach.module.halloffame.HallOfFameActivity;
import com.elvavan.cnmeach.module.mall.AllMallMainActivity;
import com.elvavan.cnmeach.module.medal.MedalActivity;
import com.elvavan.cnmeach.module.mine.GengDuoFragment;
import com.elvavan.cnmeach.module.newfind.NewFindFragment2;
import com.elvavan.cnmeach.module.organization.OrganizationActivity;
import com.elvavan.cnmeach.module.organization.OrganizationDetailActivity;
import com.elvavan.cnmeach.module.piazza.PlazaFragment;
import com.elvavan.cnmeach.module.piazza.Tweet;
import com.elvavan.cnmeach.module.startup.GuideActivity;
import com.elvavan.cnmeach.module.task.DoTaskGotoUtil;
import com.elvavan.cnmeach.module.throwball.ThrowBallMapActivity;
import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.elvavan.cnmeach.voip.TelRequest;
import com.elvavan.cnmeach.voip.VoipWaitingActivity;
import com.elvavan.cnmeach.R;
import com.talrera.common.share.core.ShareCofig;
import com.talrera.common.share.core.ShareManager;
import com.talrera.common.share.core.ShareParams;
import com.talrera.common.share.core.ShareRespond;
import com.talrera.common.share.core.WechatShare;
import com.talrera.lib.http.CommonDownloadListener;
import com.talrera.lib.http.TalreraHttp;
import com.talrera.lib.utils.RxBus;
import com.talrera.lib.utils.TimeMonitor;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Map;

import net.jalvovia.get.parser.base.BaseHttpManager;
import net.dalrira.AppIconBean;
import net.dalrira.GetMissionAwardResult;
import net.dalrira.HttpResultWrap;
import net.dalrira.LoginAwardGetInfoBean;
import net.dalrira.LoginAwardInfoBean;
import net.dalrira.LoginAwardMonthDay;
import net.dalrira.NewThrowBallNumEvent;
import net.dalrira.Organization;
import net.dalrira.PhotoEditEvent;
import net.dalrira.TaskMenuInfo;
import net.dalrira.event.GetRewardProparerEvent;
import net.dalrira.event.LoginAwardEvent;
import net.dalrira.event.LoginAwardGetEvent;
import net.dalrira.event.LoginAwardRepairEvent;
import net.calnovan.ALXmppEvent;
import net.calnovan.HttpDataAsynHelper;
import net.calnovan.HttpDataHelper;
import net.calnovan.IQSender;
import net.calnovan.TalreraService;

public class MainActivity extends TitleBarActivity implements PlazaFragment.InvokeMainButtom {
    public static final int TAB_NONE = -1;
    public static final int TAB_FAXIAN = 0;
    public static final int TAB_MEACH = 1;
    public static final int TAB_PLAZA = 2;
    public static final int TAB_MESSAGE = 3;
    public static final int TAB_MORE = 4;
    public static MainActivity mainActivity;
    public static final String PET = "pet";
    public static TimeMonitor monitor;

    public static int currentTab = TAB_NONE;
    public static MemoryCache memoryCache = new MemoryCache();
    public static long onlineTime;
    private FragmentTransaction fragmentTransaction;
    private FragmentTransaction plazaTransaction;
    private NewFindFragment2 meachFragment;
    private NewFaXianFragment faxianFragment;
    private ChatFriendFragment messageFragment;
    private GengDuoFragment moreFragment;
    private LinearLayout bottomBar;
    private TextView plazaButtonText;
    private NetworkedCacheableImageView plazaButtonImage;
    private ImageView headerImage;
    private ProgressWheel progressWheel;
    public static PlazaFragment plazaFragment;
    ImageView guideImage;
    Bitmap guideBitmap;
    private int[] bottomTextResIds = new int[]{// 底部按钮
            R.string.bottom_btn_find2, R.string.bottom_btn_mych, R.string.bottom_btn_Ranking, R.string.bottom_btn_chat, R.string.pet_Miyou
    };

    private int[] bottomSelectImgResIds = new int[]{// 底部按钮图片,位置和底部按钮按顺序匹配
            R.drawable.bottom_bar_faxian_help, R.drawable.bottom_bar_faxian, 2131232053, 2131232052, 0, 0, R.drawable.bottom_bar_tab_msg_select, R.drawable.bottom_bar_tab_msg, R.drawable.find_icon_press, R.drawable.find_icon
    };

    private ArrayList<MainBottomItem> bottomItems = new ArrayList<MainBottomItem>();
    private MainBottomItem messageTab;
    private MainBottomItem meTab;
    private MainBottomItem faxianTab;
    private MainBottomItem plazaTab;
    private MainBottomItem findTab;
    private SensorManager sensorManager;
    private Sensor shakeSensor;
    public final int START_SHAKE = 113;
    public final int STOP_SHAKE = 114;
    public final int SHOW_POPWINDOW_LOG = 19;
    public static final int MSG_TYPE_CLOSE_RECOMMEND_WINDOW = 5;
    private long lastShakeTime = 0L;
    private int unreadTotal = 0;
    private boolean shakeReady = true;
    private boolean nightMode = false;
    private boolean fromRegister = false;

    private boolean checkingVersion = false;
    ShareBroadcast shareReceiver;

    private boolean ballMessageUnread = false;

    private ImageView appIconView;
    private AppIconBean appIconBean = new AppIconBean();
    private String[] bottomIconUrls;

    private void loadAppIcons() {
        appIconView = (ImageView) findViewById(R.id.imIcon1);
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                AppIconBean moblovebean = AppIconImageOptionUtil.getIconBean("moblove_botton");
                AppIconBean messagebean = AppIconImageOptionUtil.getIconBean("msg_botton");
                AppIconBean findbean = AppIconImageOptionUtil.getIconBean("find_botton");
                AppIconBean homebean = AppIconImageOptionUtil.getIconBean("home_botton");
                appIconBean = AppIconImageOptionUtil.getIconBean("plaza_botton");
                String[] bottomIconUrl = new String[]{// 底部按钮图片,位置和底部按钮按顺序匹配(未选中,选中)
                        moblovebean.getDefaultIcon(),
                        moblovebean.getSelected(), findbean.getDefaultIcon(),
                        findbean.getSelected(), "", "", // 广场
                        messagebean.getDefaultIcon(), // 消息
                        messagebean.getSelected(), homebean.getDefaultIcon(),// 我
                        homebean.getSelected()};
                MainActivity.this.bottomIconUrls = bottomIconUrl;
                return null;
            }

            @Override
            protected void onPostExecute(Object noture) {
                super.onPostExecute(noture);
                AppIconImageOptionUtil.setAppIconImage(appIconBean.getOther1(), appIconView, R.drawable.circle);
                AppIconImageOptionUtil.setAppIconImage(appIconBean.getOther(), appIconView, R.drawable.round_rect);
                AppIconImageOptionUtil.setAppIconImage(appIconBean.getSelected(), appIconView, R.drawable.bottom_bar_tab_plaza_select);
                AppIconImageOptionUtil.setAppIconImage(appIconBean.getDefaultIcon(), appIconView, R.drawable.bottom_bar_tab_plaza);
            }

        }.execute();
    }

    private void initBottomItems() {
        for (int i = 0; i < bottomTextResIds.length; i++) {
            MainBottomItem tab = new MainBottomItem(this);
            tab.setItemText(bottomTextResIds[i]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            params.gravity = Gravity.CENTER;
            params.topMargin = 5;
            params.bottomMargin = 5;
            bottomBar.addView(tab, params);
            // 设置各个按钮的静默和高亮图片
            tab.setSelectImgRes(bottomSelectImgResIds[2 * i], bottomSelectImgResIds[2 * i + 1]);
            tab.setItemSelected(false, i);
            bottomItems.add(tab);
            tab.setTag(i);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bottomItemClickListener != null) {
                        bottomItemClickListener.onItemClick((Integer) v.getTag());
                    }
                }
            });
        }

        if (bottomItems.size() > 3) {
            messageTab = bottomItems.get(3);
        }

        if (bottomItems.size() > 4) {
            meTab = bottomItems.get(4);
        }

        if (bottomItems.size() > 0) {
            faxianTab = bottomItems.get(0);
        }

        if (bottomItems.size() > 2) {
            plazaTab = bottomItems.get(2);
        }

        if (bottomItems.size() > 1) {
            findTab = bottomItems.get(1);
        }
    }

    private ImageView loginAwardImage;
    private EasyDialog loginAwardDialog;
    private ImageView loginAwardCloseView, loginAwardBox, loginAwardBackground;
    private TextView loginAwardText, mallEntryText;
    private Button loginAwardButton;
    private PopupWindow recommendPopup;
    private PopupWindow awardPopup;
    private GetMissionAwardResult missionAwardResult;

    private LoginAwardInfoBean loginAwardInfo;

    AlOnClickListener repairClickListner = new AlOnClickListener() {
        @Override
        public void onClick() {
            // 补签
            showLoadingProgress();
            IQSender.getLoginAwardRepair();
        }
    };

    private Disposable loginAwardSubscription;

    public void downVoiceLive() {
        voiceLiveHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                downVoiceLiveApk();
            }
        }, 20);
    }

    private void saveNotShowFlag() {
        App.settings.edit().putBoolean(getString(R.string.check_is_show_meet), false).commit();
    }

    private void showDelayedRecharge() {
        new Handler().postDelayed(() -> {
            if (App.isChargeOut && (loginAwardDialog != null && !loginAwardDialog.isShowing() || loginAwardDialog == null)) {
                try {
                    faxianFragment.showRechargeDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {

                case START_SHAKE:

                    if (messageFragment == null) {
                        return;
                    }

                    MyToastUtil.getInstance().showCenterToastOnCenter(getResources().getString(R.string.shake_message_remind_to_get_unread_message));
                    messageFragment.isShake(true);
                    break;

                case STOP_SHAKE:

                    MyToastUtil.getInstance().showCenterToastOnCenter(getResources().getString(R.string.stop_shake_to_show_unread_message));

                    App.dbUtil.updateSystemMessageByType();
                    App.dbUtil.updateAllRecordMessageReaded();
                    App.dbUtil.updateAllChatHistory();
                    App.dbUtil.setChatHistoryAllMessageReaded();
                    loadUnreadCount();
                    messageFragment.isShake(false);
                    messageFragment.onUpdateRequest();
                    break;
                case MSG_TYPE_CLOSE_RECOMMEND_WINDOW:
                    dismissRecommendPopup();
                    break;
            }
        }
    };
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(Events.NOTIFY_UI_THE_APPRENTICE_BEG_COUNT_RECEIVED)) {
                loadApprenticeCount();
            } else if (action.equals(Events.NOTIFY_UI_GET_LOGIN_AWARD)) {
                dismissLoadingProgress();
                Logger.i("-----NOTIFY_UI_GET_LOGIN_AWARD");
                if (awardPopup != null) {
                    awardPopup.dismiss();
                }
                if (intent.getIntExtra("code", 0) == 0) {
                    missionAwardResult = (GetMissionAwardResult) intent.getSerializableExtra("result");
                    showAwardAnimation();
                } else {
                    switch (intent.getIntExtra("code", 0)) {
                        case 101:
                            MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.sign_fail));
                            break;
                        case 102:
                            MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.award_sign_miss));
                            break;
                        case 103:
                            MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.award_repair_ed));
                            break;
                        case 104:
                        case 105:
                            MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.award_get_ed));
                            break;
                        default:
                            break;
                    }
                }
            } else if (action.equals(Events.NOTIFY_UI_GET_CHECK_VERSION_UPDATE_RESULT)) {
                int result = intent.getIntExtra("result", 0);
                if (checkingVersion) {
                    handleVersionCheckResult(result);
                    checkingVersion = false;
                }
            } else if (action.equals("com.elvavan.cnmeach.CLICK_CUTEPET_ACTION")) {
            } else if (action.equals(Events.NOTIFY_UI_ORGANIZATION_INFOR)) {// 有人申请加入组织
                loadOrgRequestCount();
            } else if (action.equals("com.elvavan.cnmeach.NOTIFY_UI_NEWLIGHTHONOR")) {
                isShowNewFindNotice();
            } else if (action.equals("from_wawaji_share_pengyouquan")) {// 分享到朋友圈
                System.out.println("---onReceive-from_wawaji_share_pengyouquan->>");
                String title = intent.getStringExtra("from_wawaji_share_title");
                String content = intent.getStringExtra("from_wawaji_share_content");
                String siteUrl = intent.getStringExtra("from_wawaji_share_url");
                ShareParams params = new ShareParams();
                params.setTitle(title);
                params.setText(content);
                params.setSiteUrl(siteUrl);
                params.setImageData(WechatShare.bmpToByteArray(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher), true));
                ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, (Activity) context, params);
            } else if (action.equals("from_wawaji_share_haoyou")) {// 分享到好友
                System.out.println("---onReceive-from_wawaji_share_haoyou->>");
                String title = intent.getStringExtra("from_wawaji_share_title");
                String content = intent.getStringExtra("from_wawaji_share_content");
                String siteUrl = intent.getStringExtra("from_wawaji_share_url");
                ShareParams params = new ShareParams();
                params.setTitle(title);
                params.setText(content);
                params.setSiteUrl(siteUrl);
                params.setFlag(0);
                params.setImageData(WechatShare.bmpToByteArray(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher), true));
                ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, (Activity) context, params);
            } else if (action.equals("from_wawaji_weixin_pay")) {// 微信支付
                System.out.println("---onReceive-from_wawaji_weixin_pay->>");
                String partnerId = intent.getStringExtra("from_wawaji_weixin_partnerId");
                String prepayId = intent.getStringExtra("from_wawaji_weixin_prepayId");
                String packageValue = intent.getStringExtra("from_wawaji_weixin_packageValue");
                String nonceStr = intent.getStringExtra("from_wawaji_weixin_nonceStr");
                String timeStamp = intent.getStringExtra("from_wawaji_weixin_timeStamp");
                String sign = intent.getStringExtra("from_wawaji_weixin_sign");
                ShareCofig cofig = ShareManager.getInstance().getConfig("wechat");
                IWXAPI mWxApi = WXAPIFactory.createWXAPI(MainActivity.this, cofig.getAppid());
                System.out.println("---mWxApi-->>" + cofig.getAppid());
                if (mWxApi != null) {
                    PayReq req = new PayReq();
                    req.appId = cofig.getAppid();
                    req.partnerId = partnerId;
                    req.prepayId = prepayId;
                    req.packageValue = packageValue;
                    req.nonceStr = nonceStr;
                    req.timeStamp = timeStamp;
                    req.sign = sign;
                    mWxApi.sendReq(req);

                }

            }
        }
    };

    private void showRecommendPopup() {
        recommendPopup.showAtLocation((View) findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
    }

    private boolean hasFirstRegisterTaskTip() {
        if (PreferenceUtils.getBooleanVal(ConstanstFrist.FIRST_REGISTER_USER_MY_TASK_TIP, false)) {
            return true;
        }
        return false;
    }

    private void runPlazaTransition() {
        try {
            if (plazaFragment == null || plazaFragment.isDetached() || !plazaFragment.isAdded()) {
                findPlazaFragment();
                ALlog.d("plazaFragment doChangeTab----");
                plazaFragment = new PlazaFragment();
                PlazaFragment.SHOW_TYPE = 0;
                plazaFragment.setmInvokeMainButtom(this);
                plazaTransaction.add(R.id.content, plazaFragment, "plaza");
                try {
                    Logger.i("----doChangeTab-22---");
                    plazaTransaction.commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            progressCounter += 5;
            if (progressCounter >= 10) {
                try {
                    Logger.i("----doChangeTab-33---");
                    fragmentTransaction.commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                resetPlazaProgress();
                findPlazaFragment();
                showPlazaTab();
                plazaFragment.setShowPlaza(true);
                plazaTab.setOnLongClickListener(plazaLongClickListener);
                updatePlazaButtonStyle(true);
                try {
                    Logger.i("----doChangeTab-66---");
                    plazaTransaction.commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (AlarmManager.getInstance().isNewUser()) {
                    boolean isShowPlazaGift = PreferenceUtils.getSharedPreferences().getBoolean("isShowPlazaGift", false);
                    AlarmManager.getInstance().unRegister(plazaGiftListen);
                    if (!isShowPlazaGift) {
                        onEventMainThread(new EventType.PlazaGift());
                    }
                }
                Logger.i("----doChangeTab-77---");
                progressWheel.setVisibility(View.GONE);
                uiHandler.postDelayed(plazaProgressRunnable, 10);
                progressWheel.setProgress(progressCounter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void refreshMessageList() {
        if (null != messageFragment) {
            messageFragment.onUpdateRequest();
        }
    }

    private void dismissLoginAwardDialog() {
        if (loginAwardDialog != null) {
            loginAwardDialog.dismissDialog();
            if (loginAwardImage != null) {
                loginAwardImage.setBackground(null);
            }
        }
    }

    private void dismissRecommendPopup() {
        recommendPopup.dismiss();
        App.reconmendInfo = null;
    }

    private void loadOrgRequestCount() {
        new AsyncTask<String, String, Integer>() {
            @Override
            protected Integer doInBackground(String... params) {
                int count = 0;

                String requestCount = TalreraService.instance.mOrganizationInfor.getReqcnt();

                if (!StringUtil.isNull(requestCount)) {
                    count = Integer.parseInt(requestCount);
                }
                return count;
            }

            @Override
            protected void onPostExecute(Integer count) {
                super.onPostExecute(count);
                isShowNewFindNotice();
            }

        }.execute(new String[]{""});
    }

    /**
     * 检测版本信息
     */
    private void checkVersionUpdate() {
        long curTime = System.currentTimeMillis();
        long lastTime = App.settings.getLong("last_check_version_time", 0);

        int days = (int) ((curTime - lastTime) / 1000 / 60 / 60 / 24);
        ALlog.i("test days======" + days + ",curTime=" + curTime + ",lastTime=" + lastTime);

        if (App.isSendDataEnable() && days >= 1) {
            checkingVersion = true;
            ALlog.e("检测版本信息");
            Intent checkIntent = new Intent(Events.ACTION_REQUEST_CHECK_VERSION_UPDATE);
            sendBroadcast(checkIntent);
            App.settings.edit().putLong("last_check_version_time", curTime).commit();
        }
    }

    private void handleVersionCheckResult(int result) {
        if (result == 1) {
            // 有更新
            showVersionUpdateDialog();
        }
    }

    private void showAwardAnimation() {
        if (missionAwardResult == null) {
            return;
        }
        NewAnimationUtils.showAwardSuccessAnimation(missionAwardResult);
    }

    private int progressCounter = 0;
    private Runnable plazaProgressRunnable = new Runnable() {

        @Override
        public void run() {
            runPlazaTransition();
        }
    };
    Listen plazaGiftListen;
    PlazaSendGiftDialog sendGiftDialog;

    private void resetPlazaProgress() {
        uiHandler.removeCallbacks(plazaProgressRunnable);
        progressCounter = 0;
        progressWheel.setVisibility(View.GONE);
    }

    /**
     * 广场长按监听器
     */
    private View.OnLongClickListener plazaLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            uiHandler.post(longPressRunnable);
            return true;
        }

    };

    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            onLongPressProgress();
        }
    };

    private void onLongPressProgress() {
        try {
            progressCounter += 40;
            if (progressCounter >= 400) {
                uiHandler.removeCallbacks(longPressRunnable);
                if (plazaFragment != null) {
                    nightMode = !nightMode;
                    App.dbUtil.savePlazaLightSwitch(App.myVcard.getJid(), nightMode);
                    plazaFragment.changeNightType(nightMode);
                    progressCounter = 0;
                    progressWheel.setVisibility(View.GONE);
                    updatePlazaButtonStyle(true);
                }
            } else {
                progressWheel.setVisibility(View.GONE);
                uiHandler.postDelayed(longPressRunnable, 200);
                progressWheel.setProgress(progressCounter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearPlazaOrgTrace() {
        super.clearPlazaOrgTrace();
        if (plazaFragment != null) {
            plazaFragment.clearViewOrgTrace(false);
            PlazaFragment.viewOrg = null;
            PlazaFragment.viewOrgId = null;
        }
    }

    public void clickEnterChatbar(String barId) {
        if (App.isSendDataEnable()) {
            Intent intent = new Intent(Events.ACTION_REQUEST_TO_CLICK_ENTER_CHATBAR);
            intent.putExtra("barid", barId);
            sendBroadcast(intent);
            showLoadingProgress();
        } else {
            MyToastUtil.getInstance().showToastOnCenter(getString(2131626900));
        }
    }

    private void initData() {
        fromRegister = getIntent().getBooleanExtra("from_register", false);
        if (fromRegister) {
            AlarmManager.getInstance().register(30000, EventType.NewUserSendRecommend.class, false, false);
        }
        Log.e("test", "test App.downloadurl=" + App.downLoadUrl);
    }

    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.NOTIFY_UI_THE_APPRENTICE_BEG_COUNT_RECEIVED);
        filter.addAction(Events.NOTIFY_UI_GET_LOGIN_AWARD);
        filter.addAction(Events.NOTIFY_UI_GET_CHECK_VERSION_UPDATE_RESULT);
        filter.addAction("com.elvavan.cnmeach.CLICK_CUTEPET_ACTION");
        // 有人申请加入组织
        filter.addAction(Events.NOTIFY_UI_ORGANIZATION_INFOR);

        filter.addAction("com.elvavan.cnmeach.NOTIFY_UI_NEWLIGHTHONOR");

        try {
            if (actionReceiver != null) {
                unregisterReceiver(actionReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            registerReceiver(actionReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startSensor() {
        if (messageTab != null && messageTab.getUnReadCount() > 0 && currentTab == TAB_MESSAGE) {
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            shakeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensorManager != null) {
                sensorManager.registerListener(shakeListener, shakeSensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    private void stopSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(shakeListener);
            sensorManager = null;
        }
    }

    int shakeCount = 1;
    private SensorEventListener shakeListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            int sensorType = event.sensor.getType();
            float[] values = event.values;
            float values0 = values[0];
            float values1 = values[1];
            float values2 = values[2];
            if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                if ((Math.abs(values0) > 15 || Math.abs(values1) > 15 || Math.abs(values2) > 15) && currentTab == TAB_MESSAGE && isRunningTasksTopActivity() && unreadTotal > 0 && messageFragment != null && messageFragment.currentTab == 0 && shakeReady) {
                    if (System.currentTimeMillis() - lastShakeTime > 10000) {
                        shakeReady = false;
                        uiHandler.sendEmptyMessage(START_SHAKE);
                        lastShakeTime = System.currentTimeMillis();
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                shakeReady = true;
                            }
                        }, 1000);
                    } else {
                        uiHandler.sendEmptyMessage(STOP_SHAKE);
                        lastShakeTime = 0L;
                        shakeReady = true;
                    }
                    shakeCount++;

                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };
    private static final String TAG = "MainActivity";

    private BottomItemClickListener bottomItemClickListener = new BottomItemClickListener() {
        @Override
        public void onItemClick(int index) {
            for (int i = 0; i < bottomItems.size(); i++) {
                if (index == i) {
                    bottomItems.get(i).setItemSelected(true, i);
                } else {
                    bottomItems.get(i).setItemSelected(false, i);
                }
            }
            switchTab(index, false);
        }
    };

    public void isShowMeNotice() {
        boolean clickMesOtherFlag = PreferenceUtils.getBooleanVal("click_me", false);
        if (showTaskNotice() || hasFirstRegisterTaskTip() || !clickMesOtherFlag) {
            meTab.showDotNotice();
        } else {
            meTab.goneDotNotice();
        }
    }

    public boolean showTaskNotice() {
        if (App.isTaskCompletedNotify) {
            return true;
        }
        return false;
    }

    /**
     * 刷新右下角米友未读信息
     */
    private void updateMiYouBadge() {
        int allUnreadCount = App.dbUtil.getMiYouUnReadAllCount();
        if (allUnreadCount > 0) {
            faxianTab.setBadgeValue(allUnreadCount);
        } else {
            faxianTab.setBadgeValue(0);
        }
    }

    private class HttpClickPointTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            HttpDataHelper.clickPointRequest(App.myAccount.getUsername(), App.curVersion.replace("V", ""), App.downLoadUrl);
            return null;
        }
    }

    private void sendLocationRequest() {
        Intent intent = new Intent();
        intent.setAction(Events.ACTION_REQUEST_MYSELF_LOCATION);
        sendBroadcast(intent);
    }

    private void handleLiveIq() {
        if (!TextUtils.isEmpty(App.liveIq)) {
            try {
                if (App.liveIq.contains("jabber:iq:message:tel:request")) {
                    TelRequest tr = null;
                    try {
                        tr = (TelRequest) StringUtils.getXMLObject(App.liveIq, TelRequest.class);
                        if (!tr.isMeSender()) {
                            VoipWaitingActivity.start(this, tr);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    App.liveIq = "";
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (moreFragment != null) {
                moreFragment.dispatchTouchEvent(ev);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.dispatchTouchEvent(ev);
    }

    private void hideAllFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (null != meachFragment) {
            transaction.hide(meachFragment);
        }
        if (null != faxianFragment) {
            transaction.hide(faxianFragment);
        }
        if (null != messageFragment) {
            transaction.hide(messageFragment);
        }
        if (null != plazaFragment) {
            plazaFragment.setShowPlaza(false);
            transaction.hide(plazaFragment);
        }
        if (null != moreFragment) {
            transaction.hide(moreFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    final void initLoginAwardDialog() {

        loginAwardDialog = new EasyDialog(MainActivity.this, R.layout.daily_login_dialog_layout, false);
        loginAwardCloseView = (ImageView) loginAwardDialog.getView(R.id.btnClose);
        loginAwardBox = (ImageView) loginAwardDialog.getView(R.id.ivBox);
        loginAwardBackground = (ImageView) loginAwardDialog.getView(R.id.ivAward);
        loginAwardText = (TextView) loginAwardDialog.getView(R.id.tvAwardNum);
        mallEntryText = (TextView) loginAwardDialog.getView(R.id.tvMallEntry);
        loginAwardButton = (Button) loginAwardDialog.getView(R.id.btnGet);
        loginAwardCloseView.setOnClickListener((v) -> dismissLoginAwardDialog());

        loginAwardButton.setOnClickListener((v -> {
            if (App.isSendDataEnable()) {
                IQSender.getLoginAward();
                dismissLoginAwardDialog();
            }
        }));

        mallEntryText.setOnClickListener((v) -> {
            Intent intent = new Intent(MainActivity.this, AllMallMainActivity.class);
            startActivity(intent);
        });
    }

    @Override
    public void showButtom() {
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                findViewById(R.id.buttom).setVisibility(View.VISIBLE);
                findViewById(R.id.plaza_image).setVisibility(View.VISIBLE);
                findViewById(R.id.titles).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideButtom() {
    }

    private void findFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        faxianFragment = (NewFaXianFragment) fragmentManager.findFragmentByTag("faxian");
        messageFragment = (ChatFriendFragment) fragmentManager.findFragmentByTag("message");
        meachFragment = (NewFindFragment2) fragmentManager.findFragmentByTag("meach");
        moreFragment = (GengDuoFragment) fragmentManager.findFragmentByTag("more");
        fragmentTransaction = fragmentManager.beginTransaction();
    }

    private void findPlazaFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        plazaFragment = (PlazaFragment) fragmentManager.findFragmentByTag("plaza");
        plazaTransaction = fragmentManager.beginTransaction();
    }

    private void initViews() {
        headerImage = (ImageView) findViewById(R.id.leftltBtn);
        if (null != getImLeftButton()) {
            getImLeftButton().setVisibility(View.GONE);
        }
        new RelativeLayout(this);
        bottomBar = (LinearLayout) findViewById(R.id.buttom);
        progressWheel = (ProgressWheel) findViewById(R.id.ProgressWheel);
        plazaButtonImage = (NetworkedCacheableImageView) findViewById(R.id.plaza_image);
        plazaButtonText = (TextView) findViewById(R.id.plaza_text);
        guideImage = (ImageView) findViewById(R.id.guide_image);
        initBottomItems();
        guideImage.post(new Runnable() {

            @Override
            public void run() {
                switchTab(TAB_FAXIAN, true);
            }
        });
        bottomItems.get(0).setItemSelected(true, 0);
    }

    private void showFaxianTab() {
        if (faxianFragment == null) {
            faxianFragment = new NewFaXianFragment();
            fragmentTransaction.add(R.id.content, faxianFragment, "faxian");
        } else {
            Logger.i("----doChangeTab-TAB_FAXIAN--show-");
            fragmentTransaction.show(faxianFragment);
        }
    }

    private void showMessageTab() {
        if (messageFragment == null) {
            messageFragment = new ChatFriendFragment();
            fragmentTransaction.add(R.id.content, messageFragment, "message");
            Logger.i("----doChangeTab-TAB_MESSAGE--add-");
        } else {
            Logger.i("----doChangeTab-TAB_MESSAGE--show-");
            fragmentTransaction.show(messageFragment);
        }
    }

    private void showFindTab() {
        if (meachFragment == null) {
            meachFragment = new NewFindFragment2();
            fragmentTransaction.add(R.id.content, meachFragment, "meach");
        } else {
            fragmentTransaction.show(meachFragment);
        }
    }

    private void showPlazaTab() {
        if (plazaFragment == null || plazaFragment.isDetached() || !plazaFragment.isAdded()) {
            Logger.i("----doChangeTab-44---");
            ALlog.d("plazaFragment new2");
            plazaFragment = new PlazaFragment();
            PlazaFragment.SHOW_TYPE = 0;
            plazaFragment.setmInvokeMainButtom(this);
            plazaTransaction.add(R.id.content, plazaFragment, "plaza");
        } else {
            ALlog.d("plazaFragment show");
            if (plazaFragment != null) {
                boolean isNightMode = App.dbUtil.loadPlazaLightSwitch(App.myVcard.getJid());
                plazaFragment.changeNightType(isNightMode);
            }
            Logger.i("----doChangeTab-55---");
            plazaTransaction.show(plazaFragment);
        }
    }

    private void showMoreTab() {
        if (moreFragment == null) {
            moreFragment = new GengDuoFragment();
            fragmentTransaction.add(R.id.content, moreFragment, "more");
            Logger.i("----doChangeTab-TAB_MORE--add-");
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    moreFragment.updateDataRequest();
                }
            }, 1000);
            Logger.i("----doChangeTab-TAB_MORE--show-");
            fragmentTransaction.show(moreFragment);
        }
    }

    private void loadApprenticeCount() {
        ALAsycTask apprentTask = new ALAsycTask(apprenticeCountCallback);
        apprentTask.execute("");
    }

    private void loadUnreadCount() {
        unreadTotal = 0;
        Logger.t("red").e("");
        ALAsycTask loadUnReadTask = new ALAsycTask(unreadCountCallback);
        loadUnReadTask.execute("");
    }

    private void switchTab(int tabIndex, boolean isFirstRun) {
        Logger.i("----doChangeTab-00---" + tabIndex + "---" + currentTab);
        if (tabIndex == currentTab) {
            ALlog.d("页卡一致");
            Logger.i("----doChangeTab-11---");
            return;
        }
        hideAllFragments();
        resetPlazaProgress();
        if (tabIndex == TAB_PLAZA) {
            Logger.i("----doChangeTab-22---");
            uiHandler.post(plazaProgressRunnable);
        }
        new Thread(() -> {
            nightMode = App.dbUtil.loadPlazaLightSwitch(App.myVcard.getJid());
            runOnUiThread(() -> updatePlazaButtonStyle(false));
        }).start();
        plazaTab.setOnLongClickListener(null);
        currentTab = tabIndex;
        ALlog.d("页卡切换到" + currentTab);
        if (currentTab == TAB_MESSAGE) {
            startSensor();
        } else {
            stopSensor();
        }
        uiHandler.post(() -> {
            Logger.i("----doChangeTab-88---");
            findFragments();
            if (faxianFragment != null) {
                fragmentTransaction.hide(faxianFragment);
                Logger.i("----doChangeTab-hide-faxian--");
            }
            if (messageFragment != null) {
                fragmentTransaction.hide(messageFragment);
                Logger.i("----doChangeTab-hide-chatFriend--");
            }
            if (meachFragment != null) {
                fragmentTransaction.hide(meachFragment);
                Logger.i("----doChangeTab-hide-newFind--");
            }
            if (moreFragment != null) {
                fragmentTransaction.hide(moreFragment);
                Logger.i("----doChangeTab-hide-gengDuo--");
            }

            switch (tabIndex) {
                case TAB_FAXIAN:
                    Logger.i("----doChangeTab-TAB_FAXIAN---");
                    App.settings.edit().putInt("class_duimian", App.settings.getInt("class_duimian", 0) + 1).apply();
                    App.canEnableDragTouch = true;
                    if (isFirstRun) {
                        faxianFragment = new NewFaXianFragment();
                        fragmentTransaction.add(R.id.content, faxianFragment, "faxian");
                    } else {
                        showFaxianTab();
                    }
                    loadUnreadCount();
                    fragmentTransaction.commitAllowingStateLoss();
                    break;
                case TAB_MESSAGE:
                    Logger.i("----doChangeTab-TAB_MESSAGE---");
                    App.settings.edit().putInt("class_message", App.settings.getInt("class_message", 0) + 1).apply();
                    App.canEnableDragTouch = false;
                    showMessageTab();
                    fragmentTransaction.commitAllowingStateLoss();
                    break;
                case TAB_MORE:
                    Logger.i("----doChangeTab-TAB_MORE---");
                    App.settings.edit().putInt("class_my", App.settings.getInt("class_my", 0) + 1).apply();
                    App.canEnableDragTouch = false;

                    PreferenceUtils.saveBooleanVal("click_me", true);// 是否点击了我标签
                    if (TalreraService.adapter != null) {
                        TalreraService.adapter.xmppRequestMyInfo(App.myAccount.getUsername());
                    }
                    showMoreTab();
                    loadUnreadCount();
                    if (App.settings.getBoolean(getString(R.string.check_is_show_meet), true)) {
                        saveNotShowFlag();
                    }
                    fragmentTransaction.commitAllowingStateLoss();
                    break;
                case TAB_MEACH:
                    App.settings.edit().putInt("class_find", App.settings.getInt("class_find", 0) + 1).apply();
                    App.canEnableDragTouch = true;
                    showFindTab();
                    loadUnreadCount();
                    fragmentTransaction.commitAllowingStateLoss();
                    break;

                case TAB_PLAZA:
                    Logger.i("----doChangeTab-TAB_PLAZA---");
                    App.settings.edit().putInt("class_plaza", App.settings.getInt("class_plaza", 0) + 1).apply();
                    App.canEnableDragTouch = true;
                    if (PreferenceUtils.getBooleanVal("isShowZhiyin", true) && AlarmManager.getInstance().isNewUser()) {
                        PreferenceUtils.saveBooleanVal("isShowZhiyin", false);
                        guideImage.setVisibility(View.VISIBLE);
                        guideBitmap = AppUtils.readBitMap(MainActivity.this, R.drawable.guide);
                        guideImage.setImageBitmap(guideBitmap);
                        guideImage.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                guideImage.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        guideImage.setVisibility(View.GONE);
                    }

                    break;
            }

            showButtom();

            loadApprenticeCount();

        });
    }

    private void updatePlazaButtonStyle(boolean isPlaza) {
        if (nightMode) {
            if (isPlaza) {
                plazaButtonImage.setBackgroundResource(R.drawable.bottom_bar_night_mode_select);
                plazaButtonText.setTextColor(getResources().getColor(R.color.bottom_bar_text_on));
            } else {
                plazaButtonImage.setBackgroundResource(R.drawable.bottom_bar_night_mode);
                plazaButtonText.setTextColor(getResources().getColor(R.color.bottom_bar_text_off));
            }
        } else {
            if (isPlaza) {
                plazaButtonImage.setBackgroundResource(R.drawable.bottom_bar_tab_plaza_select);
                plazaButtonText.setTextColor(getResources().getColor(R.color.main_theme_text_color));
            } else {
                plazaButtonImage.setBackgroundResource(R.drawable.bottom_bar_tab_plaza);
                plazaButtonText.setTextColor(getResources().getColor(R.color.text_color));
            }

        }
    }

    @Override
    public void showLoginAward() {
        super.showLoginAward();
    }

    @Override
    public void showPlaza() {
        plazaButtonImage.postDelayed(new Runnable() {

            @Override
            public void run() {
                bottomItems.get(TAB_PLAZA).performClick();
                plazaButtonImage.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (plazaFragment.isInited()) {
                            plazaFragment.setClickOpen(true);
                            plazaFragment.doFirstRun();
                        }
                    }
                }, 500);
            }
        }, 1500);
    }

    public void showUnreadBallMessage() {
        new AsyncTask<String, String, Integer>() {
            @Override
            protected Integer doInBackground(String... params) {
                int count = App.dbUtil.loadAllOfUnreadBallMessageRecord();
                return App.ball != null ? App.dbUtil.loadAllOfUnreadBallMessageRecord() + 1 : count;
            }

            @Override
            protected void onPostExecute(Integer count) {
                super.onPostExecute(count);
                if (count > 0) {
                    ballMessageUnread = true;
                } else {
                    ballMessageUnread = false;
                }
                ALlog.i("接收到绣球，，，，" + ballMessageUnread);
                isShowNewFindNotice();
            }
        }.execute(new String[]{""});
    }

    public void onEventMainThread(DoTaskGotoUtil event) {
        if (event.type == 1) {
            switchTab(TAB_FAXIAN, false);
            for (int i = 0; i < bottomItems.size(); i++) {
                if (TAB_FAXIAN == i) {
                    bottomItems.get(i).setItemSelected(true, i);
                } else {
                    bottomItems.get(i).setItemSelected(false, i);
                }
            }
        } else if (event.type == 2) {
            switchTab(TAB_MESSAGE, false);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (messageFragment == null) {
                        return;
                    }

                    messageFragment.onTabChanged(1);
                    for (int i = 0; i < bottomItems.size(); i++) {
                        if (TAB_MESSAGE == i) {
                            bottomItems.get(i).setItemSelected(true, i);
                        } else {
                            bottomItems.get(i).setItemSelected(false, i);
                        }
                    }
                }
            }, 150);
        } else if (event.type == 3) {
            switchTab(TAB_MESSAGE, false);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    messageFragment.onTabChanged(0);
                    for (int i = 0; i < bottomItems.size(); i++) {
                        if (TAB_MESSAGE == i) {
                            bottomItems.get(i).setItemSelected(true, i);
                        } else {
                            bottomItems.get(i).setItemSelected(false, i);
                        }
                    }
                }
            }, 150);
        }
    }

    private ALAsyncTaskCallback apprenticeCountCallback = new ALAsyncTaskCallback() {

        @Override
        public Object onTaskStart(Object param) {
            return App.dbUtil.loadNewCount("apprentice");
        }

        @Override
        public Object onTaskFinish(Object result) {
            if ((Integer) result > 0) {
                if (meTab != null) {
                    meTab.showDotNotice();
                } else {
                    meTab.goneDotNotice();
                }

            }
            return null;
        }

        @Override
        public Object onTaskCancel() {
            return null;
        }

    };
    private ALAsyncTaskCallback unreadCountCallback = new ALAsyncTaskCallback() {

        @Override
        public Object onTaskStart(Object param) {
            int count = App.dbUtil.getAllUnreadMessageCount();
            Logger.e("..111111...count...>>." + count);
            count += App.dbUtil.getCountOfUnreadSystemMsg();
            count += App.dbUtil.getCountOfUnreadActivityMsg();
            count += App.dbUtil.getCountOfUnreadReadingMsg();
            count += App.dbUtil.getCountOfUnreadPetMsg();
            count += App.dbUtil.getCountOfUnreadYuebaMsg();
            count += App.dbUtil.getFavotiteHistoryCount();
            count += App.dbUtil.loadAllNumberOfUnreadMessageRecord("praise");
            count += App.dbUtil.loadAllNumberOfUnreadMessageRecord("plaza");
            count += App.dbUtil.loadAllNumberOfUnreadMessageRecord("visit");
            count += App.dbUtil.loadAllNumberOfUnreadMessageRecord("gift");
            count += App.dbUtil.loadAllNumberOfUnreadMessageRecord("orgmsg");
            count += App.dbUtil.getSecretaryChatHistoryUnreadMessageCount();
            count += App.dbUtil.loadAllNumberOfUnreadMessageRecord("tips");
            count += App.dbUtil.loadAllNumberOfUnreadMessageRecord("hall");
            count += App.dbUtil.loadAllNumberOfUnreadMessageRecord("task");

            count += App.dbUtil.getGroupChatUnreadAllCount();

            unreadTotal = count;

            return count;
        }

        @Override
        public Object onTaskFinish(Object result) {
            Logger.t("red").e(result.toString());
            Integer j = (Integer) result;
            Logger.e("..222222...count...>>." + j);
            if (null != messageTab) {
                messageTab.setBadgeValue(j);
            }
            return null;
        }

        @Override
        public Object onTaskCancel() {
            return null;
        }

    };

    private Handler idleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public static class DoneUnLockTask {
    }

    private interface BottomItemClickListener {
        void onItemClick(int index);
    }

    public void onEventMainThread(PhotoEditEvent e) {
        if (TextUtils.isEmpty(e.codeText)) {
            if (e.type.equals("add")) {
                Toast.makeText(this, getResources().getString(R.string.photoedit_success), Toast.LENGTH_SHORT).show();
            } else if (e.type.equals("replace")) {
                Toast.makeText(this, getResources().getString(R.string.modify_succ), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, e.codeText, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void handleGetNewMyInfo(ALXmppEvent xmppEvent) {
        super.handleGetNewMyInfo(xmppEvent);
        // the answer's created_at (GetMyInfoParser) is the account's register time
        AlarmManager.getInstance().init(this, App.myVcard.getCreateAt());
        if (moreFragment != null) {
            moreFragment.updateXmppEvent(xmppEvent);
        }
    }

    @Override
    public void handleHomeData(ALXmppEvent xmppEvent) {
        super.handleHomeData(xmppEvent);
    }

    @Override
    public void handleGetChatbarList(ALXmppEvent xmppEvent) {
        super.handleGetChatbarList(xmppEvent);
        if (faxianFragment != null) {
            faxianFragment.updateXmppEvent(xmppEvent);
        }
    }

    @Override
    public void handleGetMyChatbarInfo(ALXmppEvent xmppEvent) {
        super.handleGetMyChatbarInfo(xmppEvent);
        if (faxianFragment != null) {
            faxianFragment.updateXmppEvent(xmppEvent);
        }
    }

    @Override
    public void handleGetRecommendCharbar(ALXmppEvent xmppEvent) {
        super.handleGetRecommendCharbar(xmppEvent);
        if (faxianFragment != null) {
            faxianFragment.updateXmppEvent(xmppEvent);
        }
    }

    @Override
    public void handleGetLookList(ALXmppEvent xmppEvent) {
        super.handleGetLookList(xmppEvent);
        if (faxianFragment != null) {
            faxianFragment.updateXmppEvent(xmppEvent);
        }
    }

    @Override
    public void handleChatbarInfoRefresh(ALXmppEvent xmppEvent) {
        super.handleChatbarInfoRefresh(xmppEvent);
    }

    @Override
    public void handleChatbarUserQuit(ALXmppEvent xmppEvent) {
        super.handleChatbarUserQuit(xmppEvent);
    }

    @Override
    public void handleBackToChatList(ALXmppEvent xmppEvent) {
        super.handleBackToChatList(xmppEvent);
    }

    @Override
    public void handleGetLiaobaTags(ALXmppEvent xmppEvent) {
        super.handleGetLiaobaTags(xmppEvent);
        if (faxianFragment != null) {
            faxianFragment.updateXmppEvent(xmppEvent);
        }
    }

    @Override
    public void handleCreateLiaobaSuccessCallback(ALXmppEvent xmppEvent) {
        super.handleCreateLiaobaSuccessCallback(xmppEvent);
        if (faxianFragment != null) {
            faxianFragment.updateXmppEvent(xmppEvent);
        }
    }

    @Override
    public void handleQuitChatbar(ALXmppEvent xmppEvent) {
        super.handleQuitChatbar(xmppEvent);
        if (faxianFragment != null) {
            faxianFragment.updateXmppEvent(xmppEvent);
        }
    }

    @Override
    public void handleChatbarHistoryList(ALXmppEvent xmppEvent) {
        super.handleChatbarHistoryList(xmppEvent);
        if (faxianFragment != null) {
            faxianFragment.updateXmppEvent(xmppEvent);
        }
    }

    @Override
    public void handleDayLoginReward(ALXmppEvent xmppEvent) {
        if (awardPopup != null) {
            awardPopup.dismiss();
            if (App.reconmendInfo != null) {
                showRecommendPopup();
            }
        }
        if (xmppEvent.getResponseCode() == 0) {
            missionAwardResult = (GetMissionAwardResult) xmppEvent.getData();
            showAwardAnimation();
        } else {
            switch (xmppEvent.getResponseCode()) {
                case 101:
                    MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.sign_fail));
                    break;
                case 102:
                    MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.award_sign_miss));
                    break;
                case 103:
                    MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.award_repair_ed));
                    break;
                case 104:
                case 105:
                    MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.award_get_ed));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void handleCheckAdsWallEvent(ALXmppEvent xmppEvent) {
        super.handleCheckAdsWallEvent(xmppEvent);
        if (moreFragment != null) {
            moreFragment.updateXmppEvent(xmppEvent);
        }
    }

    @Override
    public void handleRecordChatHistory(ALXmppEvent xmppEvent) {
        super.handleRecordChatHistory(xmppEvent);
        loadUnreadCount();
    }

    @Override
    public void handleGetPizzaSuperBroadcast(ALXmppEvent xmppEvent) {
        super.handleGetPizzaSuperBroadcast(xmppEvent);
        Tweet tweet = (Tweet) xmppEvent.getData();
    }

    @Override
    public void handleClickEnterChatbar(ALXmppEvent xmppEvent) {
        super.handleClickEnterChatbar(xmppEvent);
        dismissLoadingProgress();
        if (faxianFragment != null) {
            faxianFragment.updateXmppEvent(xmppEvent);
        }
    }

    @Override
    public void handleShakeEnterChatbar(ALXmppEvent xmppEvent) {
        super.handleGetLookList(xmppEvent);

    }

    @Override
    public void handleUseSkill(ALXmppEvent xmppEvent) {
        super.handleUseSkill(xmppEvent);
        if (plazaFragment != null) {
            plazaFragment.updateXmppEvent(xmppEvent);
        }
    }

    @Override
    public void handleGotoMyFragment(ALXmppEvent xmppEvent) {
        super.handleGotoMyFragment(xmppEvent);
        switchTab(TAB_MORE, false);
        for (int i = 0; i < bottomItems.size(); i++) {
            if (TAB_MORE == i) {
                bottomItems.get(i).setItemSelected(true, i);
            } else {
                bottomItems.get(i).setItemSelected(false, i);
            }
        }
    }

    @Override
    public void handlePraiseApp(ALXmppEvent xmppEvent) {
        if (xmppEvent.getResponseCode() == 0) {
            String messageString = xmppEvent.getStrData1();
            if (!TextUtils.isEmpty(messageString)) {
                showPraiseDialog(messageString);
            }
        }
    }

    @Override
    public void handleShowNewMessageAnimation(ALXmppEvent xmppEvent) {
        super.handleShowNewMessageAnimation(xmppEvent);
        switch (currentTab) {
            case TAB_FAXIAN:
                faxianFragment.updateXmppEvent(xmppEvent);
                break;

            case TAB_MEACH:
                meachFragment.updateXmppEvent(xmppEvent);
                break;

            case TAB_PLAZA:
                plazaFragment.updateXmppEvent(xmppEvent);
                break;

            case TAB_MESSAGE:
                messageFragment.updateXmppEvent(xmppEvent);
                break;

            case TAB_MORE:
                moreFragment.updateXmppEvent(xmppEvent);
                break;

            default:
                break;
        }
    }

    @Override
    public void handleNewBallMessage(ALXmppEvent xmppEvent) {
    }

    @Override
    public void handleHelpVideo(ALXmppEvent xmppEvent) {
        super.handleHelpVideo(xmppEvent);
    }

    @Override
    public void handleGotoMeachFragment(ALXmppEvent xmppEvent) {
        super.handleGotoMeachFragment(xmppEvent);
    }

    @Override
    public void handleGetRankData(ALXmppEvent xmppEvent) {
        super.handleGetRankData(xmppEvent);
    }

    @Override
    public void handleGetUserCenterInfo(ALXmppEvent xmppEvent) {
        super.handleGetUserCenterInfo(xmppEvent);
        if (moreFragment != null) {
            moreFragment.updateXmppEvent(xmppEvent);
        }
    }

    @Override
    public void handleRefreshXianghu() {
        super.handleRefreshXianghu();
        refreshMessageList();
    }

    @Override
    public void handleGetChatbarAdInfo(ALXmppEvent xmppEvent) {
        super.handleGetChatbarAdInfo(xmppEvent);
        if (faxianFragment != null) {
            faxianFragment.updateXmppEvent(xmppEvent);
        }
    }

    private void adjustInputMode() {
        // keep the keyboard hidden and leave the layout unchanged
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void onEventMainThread(ShareRespond code) {
        if (code != null && code.code == 1) {
            Toast.makeText(this, getResources().getString(R.string.share_succ), Toast.LENGTH_LONG).show();
            EventBus.getDefault().post(new DoneUnLockTask());
            finishShareTask(App.mTaskingId, getShareChannel(code.sharePlatform));
            Logger.e("第三方分享 ----------->>");
        }
        Logger.e("第三方分享 主界面回调：" + code.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != loginAwardSubscription) {
            RxBus.unSubscibe(LoginAwardEvent.class, loginAwardSubscription);
        }
        currentTab = TAB_NONE;
        long totalOnlineTime = PreferenceUtils.getLongVal("OnlineTotalTime", 0L);
        totalOnlineTime += System.currentTimeMillis() - onlineTime;
        PreferenceUtils.saveLongVal("OnlineTotalTime", totalOnlineTime);
        AlarmManager.getInstance().stop();
        if (loginAwardDialog != null) {
            loginAwardDialog = null;
        }
        if (null != uiHandler) {
            uiHandler.removeCallbacksAndMessages(null);
        }

        try {
            if (shareReceiver != null) {
                this.unregisterReceiver(shareReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Mylog.d(TAG, "--Activity--Main-destory-");
    }

    @Override
    public void onGetTaskMenu(TaskMenuInfo floginTaskInfo, TaskMenuInfo floginTaskInfo2, TaskMenuInfo floginTaskInfo3, TaskMenuInfo monthVoiceInfo, int flag) {
        super.onGetTaskMenu(floginTaskInfo, floginTaskInfo2, floginTaskInfo3, monthVoiceInfo, flag);
        if (floginTaskInfo.getStatus() == 1 || floginTaskInfo.getReceive() > 0) {
            App.isTaskCompletedNotify = true;
        } else {
            App.isTaskCompletedNotify = false;
        }
        isShowMeNotice();
    }

    public class ShareBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String imagePath = intent.getStringExtra("imagePath");
            String gameName = intent.getStringExtra("gameName");
            String userId = intent.getStringExtra("userId");
            String shareType = intent.getStringExtra("shareType");
            if (!TextUtils.isEmpty(shareType) && "voice_live".equals(shareType)) {
                ShareDialog.createSharePopupWindow(23, MainActivity.this, null, null, null);
            } else {
                ShareDialog.createSharePopupWindow(15, MainActivity.this, imagePath, null, null);
            }
        }
    }

    public void onEventMainThread(EventType.OrgRecommend event) {
        if (App.myVcard.getOrganization() == null || TextUtils.isEmpty(App.myVcard.getOrganization().getId())) {
            IQSender.getOrgRecommend();
        }
        PreferenceUtils.saveBooleanVal("isFirstOrgRecommend", false);
    }

    public void onEventMainThread(EventType.PlazaGift event) {
        boolean isShowPlazaGift = PreferenceUtils.getBooleanVal("isShowPlazaGift", false);
        if (isShowPlazaGift) {
            return;
        }
        IQSender.getSendPlazaGift();
    }

    public void onEventMainThread(EventType.PointRecommendSystemMsg event) {
        if (PreferenceUtils.getBooleanVal("has_point_recommend", false)) {
            return;
        }
        if (App.isSendDataEnable()) {
            IQSender.requestPointRecommendSystemMsg();
            PreferenceUtils.saveBooleanVal("has_point_recommend", true);
        }
    }

    public void onEventMainThread(GetRewardProparerEvent event) {
        if (event.code == 0) {
            boolean isShowPlazaGift = PreferenceUtils.getBooleanVal("isShowPlazaGift", false);
            if (isShowPlazaGift) {
                return;
            }
            sendGiftDialog = new PlazaSendGiftDialog(this, event.fielidList, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentTab == TAB_PLAZA) {
                        sendGiftDialog.dismiss();
                    } else {
                        sendGiftDialog.dismiss();
                        if (PlazaFragment.SHOW_TYPE != 0) {
                            PlazaFragment.SHOW_TYPE = 0;
                            App.isLoginPlaza = false;
                        }
                        gotoPlaza();
                    }
                }
            });
            sendGiftDialog.show();
            PreferenceUtils.saveBooleanVal("isShowPlazaGift", true);
        }
    }

    public void onEventMainThread(EventType.FirsetRecommendUserByMessage event) {
        IQSender.getSystemRecommendUser("1", "", "");
        AlarmManager.getInstance().register(120000, EventType.TwoRecommendUserByMessage.class, true, true);
    }

    public void onEventMainThread(EventType.TwoRecommendUserByMessage event) {
        IQSender.getSystemRecommendUser("2", (String) PreferenceUtils.getRecommendSharedPreferences().getAll().entrySet().iterator().next().getValue(), "");
        AlarmManager.getInstance().register(180000, EventType.ThreeRecommendUserByMessage.class, true, true);
    }

    public void onEventMainThread(EventType.ThreeRecommendUserByMessage event) {
        Map<String, ?> map = PreferenceUtils.getRecommendSharedPreferences().getAll();
        IQSender.getSystemRecommendUser("3", (String) map.entrySet().iterator().next().getValue(), (String) map.entrySet().iterator().next().getValue());
    }

    public void onEventMainThread(EventType.NewUserSendRecommend newUserSendRecommend) {
        IQSender.newUserSendRecommend();
    }

    public void onEventMainThread(EventType.ReceiveNewMiYouMessageEvent receiveNewMiYouMessageEvent) {
        updateMiYouBadge();
    }

    private String getShareChannel(ShareManager.SharePlatform sharePlat) {
        if (sharePlat == ShareManager.SharePlatform.sinaweibo) {
            return "WEIBO";
        } else if (sharePlat == ShareManager.SharePlatform.qzone) {
            return "QQ";
        } else if (sharePlat == ShareManager.SharePlatform.wechat) {
            return "WEIXIN";
        }
        return null;
    }

    /**
     * 分享完成后通知服务器任务完成
     */
    private void finishShareTask(String mTaskId, String channel) {
        if (TextUtils.isEmpty(mTaskId)) {
            return;
        }
        if (TextUtils.isEmpty(channel)) {
            return;
        }

        HttpDataAsynHelper.newFinishTaskRequest(App.myAccount.getUsername(), App.myAccount.getToken(), App.mTaskingId, channel, new HttpDataAsynHelper.Callback() {
            @Override
            public void onSuccess(Bundle result) {
                ALlog.e("第三方分享 任务分享完成：");
            }

            @Override
            public void onSuccess(HttpResultWrap resultWrap) {

            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    public void onEventMainThread(LoginAwardRepairEvent event) {
        dismissLoadingProgress();
        if (event.code == 0) {
            dismissLoginAwardDialog();
            showAwardToast(event.getInfoBean, "reqair_sign");
        } else if (event.code == 106) {
            RechargeDialogUtil.showRechargeTipDialog(this, "", "");
        } else if (event.code == -2) {
            MyToastUtil.getInstance().showToastOnCenter("已经签到过了");
            dismissLoginAwardDialog();
        } else {

            dismissLoginAwardDialog();
            switch (event.code) {
                case 101:
                    MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.sign_fail));
                    break;
                case 102:
                    MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.award_sign_miss));
                    break;
                case 103:
                    MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.award_repair_ed));
                    break;
                case 104:
                case 105:
                    MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.award_get_ed));
                    break;
                default:
                    MyToastUtil.getInstance().showCenterToastOnCenter("领取失败");
                    break;
            }
        }
    }

    public void onEventMainThread(LoginAwardGetEvent event) {
        Logger.i("-----LoginAwardGetEvent");
        if (event.code == 0) {
            showAwardToast(event.getInfoBean, "");
        } else {
            switch (event.code) {
                case 101:
                    MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.sign_fail));
                    break;
                case 102:
                    MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.award_sign_miss));
                    break;
                case 103:
                    MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.award_repair_ed));
                    break;
                case 104:
                case 105:
                    MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.award_get_ed));
                    break;
                default:
                    MyToastUtil.getInstance().showCenterToastOnCenter("领取失败");
                    break;
            }
        }
    }

    public void onEventMainThread(NewThrowBallNumEvent newThrowBallNumEvent) {
        if (newThrowBallNumEvent.code == 0) {
            Intent intent = new Intent();
            intent.setAction("com.elvavan.cnmeach.NEW_BALL_ACTION");
            sendBroadcast(intent);
        }
    }

    public void isShowNewFindNotice() {
    }

    private void showAwardToast(LoginAwardGetInfoBean awardInfoBean, String reqair_sign) {

        String string = "";
        if ("reqair_sign".equals(reqair_sign)) {
            string = "补签成功，并成功领取" + awardInfoBean.getJindou() + "银币";
        } else {
            string = "成功领取" + awardInfoBean.getJindou() + "银币";
        }
        if (!TextUtils.isEmpty(awardInfoBean.getReward_type())) {
            if (awardInfoBean.getReward_type().equals("glamour")) {
                string += "，宝箱得" + awardInfoBean.getValue() + "魅力";
            } else if (awardInfoBean.getReward_type().equals("props")) {
                string += "，宝箱得" + awardInfoBean.getValue();
            } else if (awardInfoBean.getReward_type().equals("jindou")) {
                string += "，宝箱得" + awardInfoBean.getValue() + "银币";
            } else if (awardInfoBean.getReward_type().equals("gold")) {
                string += "，宝箱得" + awardInfoBean.getValue() + "金币";
            } else if (awardInfoBean.getReward_type().equals("exp")) {
                string += "，宝箱得" + awardInfoBean.getValue() + "经验";
            }
        }

        MyToastUtil.getInstance().showCenterToastOnCenter(string);
    }

    void showLoginAwardInfo(LoginAwardInfoBean bean) {
        loginAwardInfo = bean;
        ArrayList<LoginAwardMonthDay> dayList = bean.getDayList();
        if (dayList.size() > 0) {
            for (int i = 0; i < dayList.size(); i++) {
                if (dayList.get(i).getDay().equals(bean.getToday())) {
                    if (TextUtils.equals(dayList.get(i).getIsBox(), "true")) {
                        loginAwardBox.setBackgroundResource(R.drawable.dlog_box);
                        loginAwardBackground.setBackgroundResource(R.drawable.dlog_award);
                        loginAwardText.setText("幸运宝箱");
                    } else {
                        loginAwardBox.setBackgroundResource(2131232008);
                        loginAwardBackground.setBackgroundResource(R.drawable.dlog_circle);
                        loginAwardText.setText(bean.getReward_jindou() + "银币");
                    }
                    break;
                }
            }

        }

        if (loginAwardDialog != null) {
            loginAwardDialog.toggleDialog();
        }
    }

    public void onEventMainThread(EventType.GoRechargeEvent event) {
        int recharge = App.settings.getInt("class_recharge_award", 0);
        App.settings.edit().putInt("class_recharge_award", recharge + 1).commit();
        try {
            faxianFragment.showRechargeDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(EventType.GoActivityEvent event) {
        faxianFragment.goToActivity();
    }

    public boolean isClickVoiceLive;
    public boolean isDownload;
    public boolean isLoadVoiceLivePluginFinshe;

    public void openVoiceLive() {
        if (App.isInstallVoiceLive) {
            try {
                PackageManager pm = getPackageManager();
                startActivity(new VoiceLiveIntent(pm.getLaunchIntentForPackage("com.talrera.voicebroadcast")));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isDownload) {// 正在下载
            showVoiceLiveDialog();
        } else {
            isClickVoiceLive = true;
            showLoadingProgress();
        }
    }

    public void onEventMainThread(EventType.InstallVoiceLiveSucessEvent event) {
        if (isClickVoiceLive) {
            dismissLoadingProgress();
            try {
                PackageManager pm = getPackageManager();
                Intent intent = (new VoiceLiveIntent(pm.getLaunchIntentForPackage("com.talrera.voicebroadcast")));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void onEventMainThread(EventType.OpenVoiceLiveEvent event) {
        openVoiceLive();
    }

    private void showPraiseDialog(String message) {
        AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
        creator.setLeftKeyListener(new AlOnClickListener() {
            @Override
            public void onClick() {
            }
        });
        creator.setRightKeyListener(new AlOnClickListener() {
            @Override
            public void onClick() {
                AndroidUtils.rateApplication(MainActivity.this);
            }
        });
        creator.setLeftKeySelector(2131231951);
        creator.setRightKeySelector(2131231949);
        creator.setLeftButtonTextColor("#8a8a8a");
        creator.setRightButtonTextColor("#ffffff");
        creator.setMessage(message);
        creator.setTitle(getString(2131624660));
        creator.setLeftButtonName(getString(2131628604));
        creator.setRightButtonName(getString(2131628605));
        creator.showDialog();
    }

    public void showVoiceLiveDialog() {
    }

    public void downVoiceLiveApk() {
        TalreraHttp.createHttp().download("http://download.example/" + App.VOICELIVE_URL_NAME, Environment.getExternalStorageDirectory().getAbsolutePath() + "/360Download", App.VOICELIVE_URL_NAME, true, false, new CommonDownloadListener() {
            @Override
            public void onProgress(int progress, long downloaded) {
                super.onProgress(progress, downloaded);
                isDownload = true;
                if (voiceLiveHandler != null) {
                    Message message = new Message();
                    message.what = 444;
                    message.obj = progress;
                    voiceLiveHandler.sendMessage(message);
                }
            }

            @Override
            public void onFinish(String path) {
                isDownload = false;
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        boolean isInstallVoiceLive = App.isInstallVoiceLive;
                    }


                }.start();
            }

            @Override
            public void onDownloadError(Exception ex) {
                System.out.println("--11--onDownloadError----");
                ex.printStackTrace();
                downVoiceLive();
            }

        });

    }

    public Handler voiceLiveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 444:
                    int jindu = (int) msg.obj;
                    if (voicelive_progressBar != null) {
                        voicelive_progressBar.setProgress(jindu);
                    }
                    if (tv_voicelive_progress != null) {
                        tv_voicelive_progress.setText(jindu + "%");
                    }
                    break;

                case 555:
                    if (voicelive_dialog != null) {
                        voicelive_dialog.dismiss();
                    }
                    break;
                case 666:
                    if (tv_voicelive_tip != null) {
                        tv_voicelive_tip.setText("语音直播安装中，请稍后...");
                    }
                    break;
            }
        }
    };

    public TextView tv_voicelive_tip;
    public TextView tv_voicelive_progress;
    public Dialog voicelive_dialog;
    public ProgressBar voicelive_progressBar;

    @Override
    public void showLeftView() {

    }

    @Override
    public void showAboveView() {

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {

            case R.id.mall:// 城堡
                intent = new Intent(this, MyWallet.class);
                break;

            case R.id.medal://勋章
                intent = new Intent(this, MedalActivity.class);
                intent.putExtra("user", App.myVcard);
                break;

            case R.id.hall_of_fame://名人堂
                intent = new Intent(this, HallOfFameActivity.class);
                break;
            case R.id.ll_organization:
                Organization organization = TalreraService.instance.myOrganization;
                if (organization != null && organization.isMyOrgAvalidate()) {
                    intent = new Intent(this, OrganizationDetailActivity.class);
                    intent.putExtra("id", TalreraService.instance.myOrganization.getId());
                } else {
                    intent = new Intent(this, OrganizationActivity.class);
                }
                break;
            case R.id.daily_order:
                // 每日一单
                intent = new Intent(this, OrganizationActivity.class);
                break;

            case R.id.wallet:// 钱包
                intent = new Intent(this, MyWallet.class);
                break;

            case R.id.treasure:// 扔瓶子
                intent = new Intent(this, ThrowBallMapActivity.class);
                break;

        }

        if (intent != null) {
            startMyActivity(intent);
        }

    }

    @Override
    public void onLetfOpened() {
        super.onLetfOpened();
        ALKeyBoardManager.dismissKeyBoard(this);
    }

    @Override
    public void onRightOpened() {
        super.onRightOpened();
        ALKeyBoardManager.dismissKeyBoard(this);
    }

    @Override
    public void onBackPressed() {
        if (!this.isFinishing()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onBehindAdded() {
        super.onBehindAdded();
    }

    @Override
    protected void setupView(View view) {
        super.setupView(view);
        new HttpClickPointTask().execute(new Void[0]);
        App.registerActivity(this, MainActivity.class.getSimpleName());
        setTitleBarActivityContentView(2131427909);
        setFinishActivityRequest(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadUnreadCount();
        isShowMeNotice();
        loadApprenticeCount();
        adjustInputMode();
        isShowNewFindNotice();
        startSensor();
        updateMiYouBadge();
    }

    @Override
    protected void onStop() {
        super.onStop();
        idleHandler.removeMessages(0);
        stopSensor();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e("cbt onCreate" + System.currentTimeMillis());
        mainActivity = this;
        currentTab = TAB_NONE;
        onlineTime = System.currentTimeMillis();
        new BaseHttpManager(this);
        plazaFragment = null;
        initData();
        Logger.e("--main---111-" + System.currentTimeMillis());
        handleLiveIq();
        Logger.e("--main---222-" + System.currentTimeMillis());
        ALlog.d("onCreate");
        sendLocationRequest();
        setupView(null);

        getWindow().getDecorView().post(() -> loadAppIcons());

        initViews();
        enableSlidFinish(false);
        initReceiver();
        checkVersionUpdate();
        int recommond = PreferenceUtils.getRecommendSharedPreferences().getAll().size();
        if (recommond == 0) {
            AlarmManager.getInstance().register(3000, EventType.FirsetRecommendUserByMessage.class, true, true);
        } else if (recommond == 1) {
            onEventMainThread(new EventType.TwoRecommendUserByMessage());
        } else if (recommond == 2) {
            onEventMainThread(new EventType.ThreeRecommendUserByMessage());
        }
        boolean isShowPlazaGift = PreferenceUtils.getBooleanVal("isShowPlazaGift", false);
        if (!isShowPlazaGift) {
            plazaGiftListen = AlarmManager.getInstance().register(60000, EventType.PlazaGift.class, true, true);
        }
        boolean isFirstOrgRecommend = PreferenceUtils.getBooleanVal("isFirstOrgRecommend", true);
        if (isFirstOrgRecommend) {
            AlarmManager.getInstance().register(480000, EventType.OrgRecommend.class, true, true);
        }
        boolean isShowGoldGiftDialog = PreferenceUtils.getBooleanVal(App.myAccount.getUsername() + MyConstants.NEWUSER_ISSHOW_RECEIVE_GOLD_GIFT_DIALOG, true);
        boolean isHasPointRecommendUser = PreferenceUtils.getBooleanVal("has_point_recommend", false);
        if (isShowGoldGiftDialog && !isHasPointRecommendUser) {
            AlarmManager.getInstance().register(780000, EventType.PointRecommendSystemMsg.class, true, true);
        }

        headerImage.postDelayed(() -> IQSender.reqAniConf(), 23000);

        shareReceiver = new ShareBroadcast();
        IntentFilter shareFilter = new IntentFilter();
        shareFilter.addAction("ShareBroadcast");
        registerReceiver(shareReceiver, shareFilter);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().register(this);
        getWindow().getDecorView().post(() -> loginAwardSubscription = RxBus.getData(LoginAwardEvent.class)
                .filter(loginAwardEvent -> loginAwardEvent.code == 0 && loginAwardEvent.awardInfoBean != null &&
                        loginAwardDialog == null)
                .map(loginAwardEvent -> loginAwardEvent.awardInfoBean)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .subscribe(loginAwardInfoBean -> getWindow().getDecorView().post(new MainActivityLoginAwardTask(MainActivity.this, loginAwardInfoBean))));

        // 判断下是否是第一次使用,一个Keyvalue 为true 的时候为第一次使用.
        boolean isFirstUseFlag = PreferenceUtils.getBooleanVal(MyConstants.NEW_FIRST_USE_SHOW_GUIDE, true);
        if (isFirstUseFlag) {// 如果是true,就进入引导页面
            Intent intent = new Intent();
            intent.setClass(this, GuideActivity.class);
            intent.putExtra("forHelp", true);
            startMyActivity(intent);
        }

        showDelayedRecharge();
        Logger.e("cbt Mainactivity onCreate end" + System.currentTimeMillis());
    }

}
