/*
 * Shows the details of one mission, either a normal (daily) task or a step task, and lets the user
 * claim its reward, follow its redirect, share it or send an invite. The MissionInfo passed in the
 * intent is drawn first and is then replaced by a fresh copy fetched over HTTP each time the
 * screen resumes. The HTTP callbacks post to resultHandler, which redraws through updateViews; a
 * broadcast receiver refetches after an award or a login and stores share text that comes back.
 * isNormal, taskId and missionInfo are shared by almost every method. initLastIntentData must run
 * before setupView, because setupView reads missionInfo and isXmission. Sharing and inviting are
 * asynchronous: flags such as isSharing, pendingInvite and isTaskShare carry state from the
 * request to the reply.
 */
package com.elvavan.cnmeach.module.task;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgImageView;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.InnerGotoManager;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.MyViewUtil;
import com.elvavan.cnmeach.common.util.Picture_Util;
import com.elvavan.cnmeach.common.util.SmileLayoutInitUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.common.util.android.AndroidUtils;
import com.elvavan.cnmeach.common.util.android.TelePhoneUtils;
import com.elvavan.cnmeach.common.view.listener.ViewEventListener;
import com.elvavan.cnmeach.module.album.PhotoActivity;
import com.elvavan.cnmeach.module.hotlist.NewRankingActivity;
import com.elvavan.cnmeach.module.invite.InviteUserActivity;
import com.elvavan.cnmeach.module.mall.AllMallMainActivity;
import com.elvavan.cnmeach.module.meet.XieHouActivity;
import com.elvavan.cnmeach.module.personalinfo.PersonalInfo;
import com.elvavan.cnmeach.module.piazza.PlazaFragment;
import com.elvavan.cnmeach.module.piazza.PlazaSendActivity;
import com.elvavan.cnmeach.module.protect.MyProtectActivity;
import com.elvavan.cnmeach.module.throwball.ThrowBallMapActivity;
import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.elvavan.cnmeach.module.weiboshare.ShareContentParam;
import com.elvavan.cnmeach.module.weiboshare.WeiXinShare;
import com.elvavan.cnmeach.module.weiboshare.WeiboShareUtil;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import net.jalvovia.get.parser.base.BaseHttpManager;
import net.dalrira.HttpResultWrap;
import net.dalrira.MissionInfo;
import net.dalrira.PointsGood;
import net.dalrira.TaskMenuInfo;
import net.dalrira.VersionConfig;
import net.calnovan.ALMissionManager;
import net.calnovan.ALXmppEvent;
import net.calnovan.HttpDataAsynHelper;
import net.calnovan.TalreraService;

/**
 * Implements TimeOutListener for the loading timeout, ViewEventListener for the reward popup's
 * show and dismiss, and BaseHttpInfoCallback for the mission detail replies.
 */
public class NewMissionDetailActivity extends TitleBarActivity implements BaseActivity.TimeOutListener, ViewEventListener, BaseHttpInfoCallback{
    private TextView titleView, requireView, inviteCountView;
    private MissionInfo missionInfo;
    private LinearLayout difficultyLayout;
    private Button actionButton;
    private String taskId;
    private TextView goldView, glamourView, jindouView, pointsView, expView, progressView;
    private BaseHttpManager httpManager;
    private final String tag = "NewMissionDetailActivity";
    /**
     * Chooses between task_id with the daily_info endpoint (true) and task_step_id with the
     * level_info endpoint (false). It also picks which status getters updateButton reads.
     */
    private boolean isNormal = false;
    /**
     * Set only in updateButton, from the status the server returned. It decides whether the action
     * button claims a reward or follows the redirect.
     */
    private boolean canClaimAward = false;
    /**
     * Filled from the award broadcast for the reward popup, and set to null again by onDismiss.
     */
    private String goldReward = "", jindouReward = "", expReward = "", glamourReward = "";
    /**
     * Kept so that an SMS invite that has to wait for an invite code can be resumed with the same
     * number in handleGetInviteCode.
     */
    private String phoneNumber;
    private Button inviteButton;
    private boolean isXmission = false;
    /**
     * pendingInvite marks an invite waiting for a code; pendingInviteWeixin remembers whether it
     * goes to WeChat (true) or to SMS (false).
     */
    private boolean pendingInvite, pendingInviteWeixin;
    private ALIapJumpUtils jumpUtils;

    /**
     * Last chosen share target code (11, 12 or 13), set by the popup buttons and by the dialog
     * listener before startShareFlow.
     */
    int shareType;
    /**
     * Filled only by the share-text broadcast. It is null until that reply arrives.
     */
    private String shareText;
    private String shareLink;
    /**
     * Routes the next share-text reply: true stores it in shareText, false stores it in
     * App.inviteText. The receiver sets it back to true after every reply, so a false value
     * affects just one reply.
     */
    private boolean isTaskShare = true;

    private boolean isSharing = false; // 防止重复分享
    /**
     * Receives the outcome of saveAndShareImage. It always clears isSharing and hides the progress
     * first, so a new share can start whatever the result. A what of 1 carries the share type in
     * the bundle under "type"; a what of 2 means the image could not be saved.
     */
    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isSharing = false;
            dismissLoadingProgress();
            switch (msg.what) {
                case 1:
                    int type = msg.getData().getInt("type");
                    shareByType(type);
                    break;
                case 2:
                    MyToastUtil.getInstance().showToastOnCenter(getString(R.string.my_invite_share_photo_wrong));
                    break;
                default:
                    break;
            }
        };
    };


    @SuppressLint("HandlerLeak")
    private Handler jumpHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Intent intent = (Intent) msg.obj;
            boolean startFlag = false;
            switch (msg.what) {
                case 100:
                    String url = intent.getStringExtra("url");
                    boolean isNeedToken = intent.getBooleanExtra("isNeedToken", false);
                    String title = "";
                    // The web page title follows the mission kind, the same choice refreshTaskInfo
                    // makes.
                    if (isNormal) {
                        title = NewMissionDetailActivity.this.missionInfo.getTask_name();

                    } else {
                        title = NewMissionDetailActivity.this.missionInfo.getStep_title();
                    }
                    WebViewManager.getInstance().gotoSpecUrlActivity(
                            NewMissionDetailActivity.this, title,
                            url, isNeedToken);
                    break;
                case 317:
                    intent.setClass(NewMissionDetailActivity.this,
                            MyProtectActivity.class);
                    intent.putExtra("u", App.myVcard);
                    intent.putExtra("isShowProtectOther", true);
                    startFlag = true;
                    break;
                case 101:
                    intent.setClass(NewMissionDetailActivity.this,
                            PersonalInfo.class);
                    startFlag = true;
                    break;
                case 109:
                    startFlag = true;
                    intent.setClass(NewMissionDetailActivity.this,
                            PhotoActivity.class);
                    break;
                case 110:
                    // Entering the chat room is skipped silently unless the network is up, the
                    // user has not logged off and the user is logged in.
                    if (!App.isNetAviable())
                        break;
                    if (App.isUserLogoff) {
                        break;
                    }
                    if (!App.isLogined())
                        break;
                    TalreraService.handleUIEnterChatRoomRequest(2, null, null, null);
                    break;
                case 105:
                    NewRankingActivity.start(NewMissionDetailActivity.this, 1);
                    break;

                case 118:
                    intent.setClass(NewMissionDetailActivity.this, ThrowBallMapActivity.class);
                    startFlag = true;
                    break;
                case 107:
                    String shareTo = intent.getStringExtra("url");
                    // The checks run in order, so a target containing both "qq" and "weixin" maps
                    // to 3. For example, "share_weixin" gives 4. A target with none of the three
                    // keywords leaves idx at -1 and nothing is shared.
                    int idx = -1;
                    if (shareTo.contains("qq")) {
                        idx = 3;
                    } else if (shareTo.contains("sina")) {
                        idx = 2;
                    } else if (shareTo.contains("weixin")) {
                        idx = 4;
                    }
                    ShareContentParam param = new ShareContentParam();
                    param.mShareType = 1;
                    param.shareContent = shareText;
                    // Share text from the mission itself takes priority over the fetched
                    // shareText.
                    if (!TextUtils.isEmpty(missionInfo.share)) {
                        param.shareContent = missionInfo.share;
                    }
                    if (idx != -1) {
                        NewMissionDetailActivity.this.shareDirect(idx, param, false, false, taskId, null);
                    }
                    break;
                case 116:
                    AndroidUtils.rateApplication(NewMissionDetailActivity.this);
                    // Rates the app and then reports the task as finished for the step or task id.
                    // On success it broadcasts the same award claim the action button sends,
                    // without the isXmission extra.
                    String taskID = isNormal ? NewMissionDetailActivity.this.missionInfo.getTask_id() :
                        NewMissionDetailActivity.this.missionInfo.getTask_step_id();
                    HttpDataAsynHelper.newFinishTaskRequest(App.myAccount.getUsername(), App.myAccount.getToken(),
                            taskID, "APP", new HttpDataAsynHelper.Callback() {
                                @Override
                                public void onSuccess(Bundle bundle) {
                                }

                                @Override
                                public void onError(Exception e) {
                                }

                                @Override
                                public void onSuccess(HttpResultWrap result) {
                                    Intent intent = new Intent();
                                    intent.setAction(Events.ACTION_REQUEST_SYSTEM_RECEIVE_AWARDS);
                                    intent.putExtra("isNew", true);
                                    intent.putExtra("isNormal", isNormal);
                                    intent.putExtra("type", "finishtask");
                                    intent.putExtra("id", isNormal ? NewMissionDetailActivity.this.missionInfo.getTask_id() :
                                            NewMissionDetailActivity.this.missionInfo.getTask_step_id());
                                    sendBroadcast(intent);
                                }
                            });
                    break;
                case 112:
                    gotoPlaza();
                    break;
                case 113:
                    WebViewManager.getInstance().gotoSpreadActivity(NewMissionDetailActivity.this);
                    break;
                case 114:
                    // The intent is started exactly as InnerGotoManager built it; no target class
                    // is set here.
                    startFlag = true;
                    break;
                case 145:
                    String text = intent.getStringExtra("text");
                    MyToastUtil.getInstance().showToastOnCenter(text);
                    break;
                case 146:
                    shareDefault();
                    break;
                case 115:
                    String message = intent.getStringExtra("msg");
                    MyToastUtil.getInstance().showCustomToastOnCenter(message);
                    break;
            }
            if (startFlag) {
                startMyActivity(intent);
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLastIntentData has to come before setupView: setupView, refreshHeader and
        // refreshTaskInfo dereference missionInfo, and the xmission styling reads isXmission.
        App.registerActivity(this, "NewMissionDetailActivity");
        jumpUtils = new ALIapJumpUtils(this);
        initLastIntentData();
        setupView(null);
        // Resets the invite text to the default template. sendInvite compares against this
        // template to tell whether a server-supplied invite text has replaced it.
        App.inviteText = getString(R.string.invite_code_text);
    }

    /**
     * A completed share can change the mission's progress, so message 2 triggers a refetch through
     * resultHandler.
     */
    protected void onShareSuccess() {
        super.onShareSuccess();
        resultHandler.sendEmptyMessage(2);
    }

    /**
     * Re-entry is ignored while isSharing is true, and the progress dialog cannot be cancelled
     * meanwhile. Only shareHandler clears the flag, so every path through saveAndShareImage must
     * end in a message to it.
     */
    final void startShareFlow(final int type) {
        if (isSharing)
            return;

        isSharing = true;
        setLoadingProgressCancelAble(false);
        showLoadingProgress();

        saveAndShareImage(type);
    }

    private void saveAndShareImage(final int type) {

        // Posted to the current thread's looper, so the capture runs after the click callback that
        // started the flow has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                final Picture_Util pictureUtil = new Picture_Util();
                // Renders the content view into a bitmap. Both the helper's bitmap and this one
                // are recycled in each callback before the handler is notified.
                final Bitmap bitmap = pictureUtil.prepare(NewMissionDetailActivity.this, R.id.news_main_contentview);

                WeiboShareUtil.saveBitmap(App.SHARE_IMAGE_SAVE_PATH, bitmap,
                                new WeiboShareUtil.SaveImageCallback() {

                            @Override
                            public void onSaveSuccess(String path) {
                                pictureUtil.recycleBitmap();
                                bitmap.recycle();
                                Bundle data = new Bundle();
                                data.putInt("type", type);
                                Message msg = new Message();
                                msg.setData(data);
                                msg.what = 1;
                                shareHandler.sendMessage(msg);
                            }

                            @Override
                            public void onSaveFail() {
                                pictureUtil.recycleBitmap();
                                bitmap.recycle();
                                shareHandler.sendEmptyMessage(2);
                            }

                        });
            }
        });
    }

    /**
     * Maps the share type to an entry of the default share menu: 11 uses item 0, 12 item 1 and 13
     * item 3. Only type 13 sends shareLink; the others send an empty link. Any other type passes
     * target 0. For example, the WeChat button stores 11, which uses menuItems.get(0).shareTo.
     * App.isNewInvateTask stays true until finish or myNoTranstionFinish resets it.
     */
    private void shareByType(int type) {
        App.isNewInvateTask = true;
        ArrayList<WeiboShareUtil.WeiboShareMenuItem> menuItems = WeiboShareUtil.getDefaultShareMenuItem(this);
        ShareContentParam param = new ShareContentParam();
        param.mShareType = 11;
        if (!TextUtils.isEmpty(missionInfo.share)) {
            param.shareContent = missionInfo.share;
        } else {
            param.shareContent = shareText;
        }
        String link;
        int shareTo;
        switch (type) {
            case 11:
                shareTo = menuItems.get(0).shareTo;
                link = "";
                break;
            case 12:
                shareTo = menuItems.get(1).shareTo;
                link = "";
                break;
            case 13:
                shareTo = menuItems.get(3).shareTo;
                link = shareLink;
                break;
            default:
                link = "";
                shareTo = 0;
                break;
        }
        shareDirect(shareTo, param, false, false, taskId, link);
    }

    /**
     * Fire-and-forget request. The answer arrives as NOTIFY_UI_GET_TASK_SHARE_TEXT_RESULT in
     * receiver, where isTaskShare decides where the text is stored.
     */
    private void requestShareText(boolean isTask) {
        Intent intent = new Intent(Events.ACTION_REQUEST_TASK_SHARE_TEXT);
        intent.putExtra("isTaskTxt", isTask);
        sendBroadcast(intent);
    }

    /**
     * Every action this receiver gets hides the loading progress first, including the login-done
     * action that falls to the final else.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                String action = intent.getAction();
                dismissLoadingProgress();
                // A reward was granted. The xmission state is reset, the mission is refetched, the
                // completion counter is zeroed, and the returned amounts are shown in the reward
                // popup.
                if (action.equals(Events.NOTIFY_UI_RECEIVE_MISSION_AWARD)) {
                    if (isXmission) {
                        ALMissionManager.resetXmissionState();
                    }
                    requestActivityData();
                    // commit() writes the preference synchronously on the main thread.
                    App.settings.edit().putInt("taskcompletecount", 0).commit();
                    goldReward = intent.getStringExtra("gold");
                    jindouReward = intent.getStringExtra("jindou");
                    glamourReward = intent.getStringExtra("glamour");
                    expReward = intent.getStringExtra("exp");

                    // 弹成就、任务获得的奖励层
                    MyViewUtil.showNewRewardToast(NewMissionDetailActivity.this, goldReward, jindouReward, expReward, glamourReward);

                } else if (action.equals(Events.NOTIFY_UI_GET_TASK_SHARE_TEXT_RESULT)) {
                    int code = intent.getIntExtra("code", 0);
                    // On a non-zero code nothing is stored, but isTaskShare is still reset just
                    // below.
                    if (code == 0) {
                        ALlog.d("成功拿到分享的文案咯");

                        if (isTaskShare) {
                            shareText = intent.getStringExtra("text");
                        } else {
                            App.inviteText = intent.getStringExtra("text");
                        }
                        shareLink = intent.getStringExtra("link");
                    }
                    isTaskShare = true;
                } else {
                    // The only other registered action is NOTIFY_UI_LOGIN_PROCCESS_DONE; after a
                    // login the mission is fetched again.
                    requestActivityData();
                }
            }
        }
    };

    /**
     * Called from initLastIntentData. It listens for login completion, mission awards and
     * share-text results.
     */
    protected void registerBroadcaset() {
        super.registerBroadcaset();

        IntentFilter filter = new IntentFilter(
                Events.NOTIFY_UI_LOGIN_PROCCESS_DONE);
        filter.addAction(Events.NOTIFY_UI_RECEIVE_MISSION_AWARD);
        filter.addAction(Events.NOTIFY_UI_GET_TASK_SHARE_TEXT_RESULT);

        registerReceiver(receiver, filter);
    }

    /**
     * Both finish and myNoTranstionFinish call this. unregisterReceiver throws
     * IllegalArgumentException when the receiver is not registered, so a second call is caught
     * here instead of crashing.
     */
    protected void unRegisterBroadcaset() {
        super.unRegisterBroadcaset();
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * A Weibo share success refetches the mission through resultHandler message 2, the same as
     * onShareSuccess.
     */
    @Override
    public void handleWeiboShareSuccess() {
        super.handleWeiboShareSuccess();
        ALlog.d("Weibo--回调到了没，擦！");
        updateWeiboShareSuccess();

        resultHandler.sendEmptyMessage(2);
    }

    /**
     * Returns without a request when sending is disabled, after finish has nulled httpManager, or
     * when taskId is empty. For example, a step mission with id 42 requests MISSION_API +
     * "/task/level_info/index/42", while a normal mission uses "/task/daily_info/index/42". The
     * reply comes back through the BaseHttpInfoCallback methods further down.
     */
    protected void requestActivityData() {
        super.requestActivityData();
        if (!App.isSendDataEnable())
            return;
        if (httpManager == null) {
            return;
        }
        if (TextUtils.isEmpty(taskId)) {
            return;
        }

        if (!isNormal) {
            StringBuffer contentBuf = new StringBuffer(VersionConfig.MISSION_API);
            contentBuf.append("/task/level_info");
            contentBuf.append("/index");
            contentBuf.append("/" + taskId);
            httpManager.doGetMethod(contentBuf.toString());

        } else {
            StringBuffer contentBuf = new StringBuffer(VersionConfig.MISSION_API);
            contentBuf.append("/task/daily_info");
            contentBuf.append("/index");
            contentBuf.append("/" + taskId);
            httpManager.doGetMethod(contentBuf.toString());
        }
        // The progress is shown only after a request was actually issued. resultHandler hides it
        // again, and so does the timeout started in showProgressBar.
        showLoadingProgress();
    }

    @Override
    public void finish() {
        super.finish();
        // Detaching the callback keeps late HTTP replies from reaching a finished activity.
        // Nulling the manager turns any later requestActivityData call into a no-op.
        if (httpManager != null) {
            httpManager.setHttpCallback(null);
            httpManager = null;
        }
        App.isNewInvateTask = false;
        unRegisterBroadcaset();
        cancelTimeoutEvent();
        isTaskShare = true;
    }

    /**
     * sharePopWindowView is the anchor createSharePopupWindow_new needs; the popup is not shown
     * while it is null.
     */
    private void initWidget() {
        sharePopWindowView = findViewById(R.id.news_main_contentview);
        titleView = (TextView) findViewById(R.id.info);
        requireView = (TextView) findViewById(R.id.require_instruction);
        inviteCountView = (TextView) findViewById(R.id.invite_count);
        goldView = (TextView) findViewById(R.id.mission_award_gold);
        glamourView = (TextView) findViewById(R.id.mission_award_flower);
        jindouView = (TextView) findViewById(R.id.mission_award_jindou);
        pointsView = (TextView) findViewById(R.id.mission_award_points);
        expView = (TextView) findViewById(R.id.mission_award_exp);
        difficultyLayout = (LinearLayout) findViewById(R.id.star_panel);
        progressView = (TextView) findViewById(R.id.task_detail_progress);
        actionButton = (Button) findViewById(R.id.action_button);
        inviteButton = (Button) findViewById(R.id.invite);
        initViewStates();
        setViewClickListener();
    }

    // 分享的窗口
    public void createSharePopupWindow_new(final BaseActivity ctx) {
    	if(ctx == null) {
    		return;
    	}
        if (ctx.sharePopWindowView == null) {
            return;
        }
        View menuView = App.layoutinflater.inflate(
                R.layout.share_popup_layout_widthout_qq, null);

        AutoBgImageView weixinback = (AutoBgImageView)menuView.findViewById(R.id.weixinback);
        AutoBgImageView invite = (AutoBgImageView) menuView
                .findViewById(2131296765);
        AutoBgImageView sinaback = (AutoBgImageView)menuView.findViewById(R.id.sinaback);
        AutoBgImageView qqback = (AutoBgImageView)menuView.findViewById(R.id.qqback);
        AutoBgImageView contact = (AutoBgImageView)menuView.findViewById(2131296756);
        AutoBgImageView myinvite = (AutoBgImageView)menuView.findViewById(2131296764);
        Button cancel = (Button) menuView.findViewById(R.id.cancel);

        final PopupWindow popupWindow = new PopupWindow(menuView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setContentView(menuView);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        sinaback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                shareType = 13;
                NewMissionDetailActivity.this.startShareFlow(shareType);
            }
        });
        weixinback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                shareType = 11;
                NewMissionDetailActivity.this.startShareFlow(shareType);
            }
        });
        qqback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                shareType = 12;
                NewMissionDetailActivity.this.startShareFlow(shareType);
            }
        });
        invite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                sendInvite(null, true);
            }
        });
        contact.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                selectPhoneContacts();
            }
        });
        myinvite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                InviteUserActivity.initeUser(NewMissionDetailActivity.this, 2);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // 显示窗体
        popupWindow.showAtLocation(ctx.sharePopWindowView, Gravity.BOTTOM,
                0, 0);
    }

    @Override
    protected void initLastIntentData() {
        super.initLastIntentData();

        // The "info" extra is dereferenced right away, so the caller must always supply it.
        // isNormal defaults to true when the extra is missing.
        missionInfo = (MissionInfo) getIntent().getSerializableExtra("info");
        isNormal = getIntent().getBooleanExtra("isNormal", true);
        isXmission = getIntent().getBooleanExtra("isXmission", false);
        if (isNormal) {
            taskId = missionInfo.getTask_id();
        } else {
            taskId = missionInfo.getTask_step_id();
        }
        ALlog.i("----taskId:" + taskId);
        // The receiver is registered before the share-text request goes out, so the reply cannot
        // arrive unheard. Share text is requested only for normal missions.
        registerBroadcaset();
        httpManager = new BaseHttpManager(this);
        if (isNormal) {
            requestShareText(isTaskShare);
        }
    }

    /**
     * Always adds five stars: the first difficulty-many are lit and the rest are dim. For example,
     * difficulty 3 gives on, on, on, off, off. A value of 0 or less gives five dim stars, and a
     * value above 5 gives five lit stars.
     */
    private void showDifficulty() {
        difficultyLayout.removeAllViews();
        int currentLevel = missionInfo.getStep_difficulty();
        for(int i = 0; i<5; i++) {
            if(currentLevel>0) {
                ImageView starView = new ImageView(NewMissionDetailActivity.this);
                starView.setPadding(5, 0, 5, 0);
                starView.setImageResource(R.drawable.star_on);
                difficultyLayout.addView(starView);
                currentLevel--;
            } else {
                ImageView starView = new ImageView(NewMissionDetailActivity.this);
                starView.setPadding(5, 0, 5, 0);
                starView.setImageResource(R.drawable.star_off);
                difficultyLayout.addView(starView);
            }
        }
    }

    private void showInviteList() {
        // A non-empty invite list swaps the difficulty stars and invite count for the invite panel
        // and button.
        if(missionInfo.getInviteList()!= null&&missionInfo.getInviteList().size()>0) {
            findViewById(R.id.invite_users_panel).setVisibility(View.VISIBLE);
            difficultyLayout.setVisibility(View.GONE);
            inviteCountView.setVisibility(View.GONE);
            findViewById(R.id.invite).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.invite_users_panel).setVisibility(View.GONE);
        }
    }

    /**
     * Only normal missions show the progress panel, and only when their progress text is not
     * empty.
     */
    private void refreshTaskInfo() {
        if (!isNormal) {
            titleView.setText(missionInfo.getStep_title());
        } else {
            titleView.setText(missionInfo.getTask_name());
            if(StringUtil.isEmpty(missionInfo.getTask_progress())) {
                this.goneView(R.id.progress_panel);
            } else {
                this.showView(R.id.progress_panel);
                progressView.setText(missionInfo.getTask_progress());
            }
        }
    }

    private void updateViews() {
        // taskId is recomputed because missionInfo may have just been replaced by the server copy.
        if (isNormal) {
            taskId = missionInfo.getTask_id();
        } else {
            taskId = missionInfo.getTask_step_id();
        }

        //设置步骤要求说明
        if (!isNormal) {
            setHtmlText(requireView, this.getString(R.string.require_instruction) + missionInfo.getStep_task_detail());
        } else {
            setHtmlText(requireView, this.getString(R.string.require_instruction) + missionInfo.getTask_require());
        }
        showDifficulty();
        showInviteList();
        updateMissionReward();
        updateButton();
        refreshTaskInfo();
    }

    /**
     * Renders mission HTML with emoticon images and clickable links. The text is drawn first so
     * that its spans can be read back, then rebuilt.
     */
    private void setHtmlText(TextView view, String text) {

        // Font colour 'white' is rewritten to '#535353' before parsing.
        if (!TextUtils.isEmpty(text) && text.contains("'white'"))
            text = text.replace("'white'", "'#535353'");
        view.setText(Html.fromHtml(text, imageGetter, null));

        // LinkMovementMethod is required for the ClickableSpan rebuilt below to receive taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());

        CharSequence charSequence = view.getText();
        if (charSequence instanceof Spannable) {

            int end = charSequence.length();
            Spannable sp = (Spannable) view.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            ImageSpan[] imgs = sp.getSpans(0, end, ImageSpan.class);
            // clearSpans removes every span from the copy. Only URL spans (rewrapped as MyURLSpan)
            // and image spans are put back, so other formatting from Html.fromHtml is not kept.
            SpannableStringBuilder ssb = new SpannableStringBuilder(charSequence);
            ssb.clearSpans();
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                ssb.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (ImageSpan span : imgs) {
                ssb.setSpan(span, sp.getSpanStart(span), sp.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            view.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.mission_detail_text_max_width));
            view.setText(ssb);
        }
    }

    /**
     * Each message first hides the progress and cancels the timeout. Message 0 redraws from
     * missionInfo, 1 only stops the loading state (error or connection failure), and 2 refetches
     * the mission.
     */
    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            dismissLoadingProgress();
            cancelTimeoutEvent();
            switch (msg.what) {
                case 0:
                    updateViews();
                    break;

                case 1:
                    break;
                case 2:
                    requestActivityData();
                    break;

                default:
                    break;
            }
        }

        ;
    };

    public void updateMissionReward() {
        // Each reward row is filled only when showReward accepts its value. The raw reward string
        // is put into the view as it is.
        if (missionInfo.showReward(missionInfo.getAddglamour())) {
            findViewById(R.id.flower_reward_layout).setVisibility(View.VISIBLE);
            String.format(getString(R.string.mission_award_flower), missionInfo.getAddglamour());
            glamourView.setText(missionInfo.getAddglamour());
        }

        if (missionInfo.showReward(missionInfo.getAddgold())) {
            findViewById(R.id.gold_reward_layout).setVisibility(View.VISIBLE);
            String.format(getString(R.string.mission_award_gold), missionInfo.getAddgold());
            goldView.setText(missionInfo.getAddgold());
        }

        if (missionInfo.showReward(missionInfo.getAddjindou())) {
            String.format(getString(R.string.mission_award_jindou), missionInfo.getAddjindou());
            jindouView.setText(missionInfo.getAddjindou());
        }

        if (missionInfo.showReward(missionInfo.getAddpoints())) {
            findViewById(R.id.points_reward_layout).setVisibility(View.VISIBLE);
            String.format(getString(R.string.mission_award_points), missionInfo.getAddpoints());
            pointsView.setText(missionInfo.getAddpoints());
        }

        if (missionInfo.showReward(missionInfo.getAddexp())) {
            findViewById(R.id.exp_reward_layout).setVisibility(View.VISIBLE);
            String.format(getString(R.string.mission_award_exp), missionInfo.getAddexp());
            expView.setText(missionInfo.getAddexp());
        }
    }

    // 更新按钮的文字、颜色和背景
    @SuppressWarnings("deprecation")
    public void updateButton() {
        // canClaimAward is recomputed here and is true only on status 1. Step
        // and normal missions read different status getters. A non-empty missionInfo.button always
        // replaces the status text. Colour strings must be parseable by Color.parseColor, which
        // throws IllegalArgumentException otherwise.
        canClaimAward = false;
        // Step missions read getIntStatus() and the step colour and background getters. Normal
        // missions pass getTask_status() through getIntStatus and use the normal-mission getters.
        if (!isNormal) {
            if (missionInfo.getIntStatus() == 1) {
                canClaimAward = true;
            }
            if (missionInfo.getIntStatus() != 3 && missionInfo.isStep_activity()) {
                if (missionInfo.getIntStatus() == 1) {
                } else {
                }
            }
            actionButton.setText(missionInfo.getStepStatusText());
            actionButton.setTextColor(Color.parseColor(missionInfo.getStatusColor()));
            actionButton.setBackgroundResource(missionInfo.getStepStatusBgRes());
            if (!TextUtils.isEmpty(missionInfo.button)) {
                actionButton.setText(missionInfo.button);
            }
        } else {
            if (missionInfo.getIntStatus(missionInfo.getTask_status()) == 1) {
                canClaimAward = true;
            }
            String idStr = missionInfo.getTask_id().toString().trim();
            if (missionInfo.getIntStatus(missionInfo.getTask_status()) == 3
                    || missionInfo.getIntStatus(missionInfo.getTask_status()) == 2) {

                if ("60014".equals(idStr) || "60015".equals(idStr)
                        || "60016".equals(idStr) || "60017".equals(idStr)
                        || "60019".equals(idStr) || "60021".equals(idStr)) {
                } else {

                }
            }
            actionButton.setText(missionInfo.getNormalMissionStatusText());
            actionButton.setTextColor(Color.parseColor(missionInfo.getNormalMissionStatusColor()));
            actionButton.setBackgroundResource(missionInfo.getNormalMissionStatusBgRes());
            if (!TextUtils.isEmpty(missionInfo.button)) {
                actionButton.setText(missionInfo.button);
            }
        }
    }

    /**
     * An invite needs both the code and the inviter name. sendInvite clears both after each send.
     */
    private boolean hasInviteCode() {
        if (TextUtils.isEmpty(inviteCode)) {
            return false;
        }

        if (TextUtils.isEmpty(inviteName)) {
            return false;
        }
        return true;
    }

    /**
     * The code arrives later in handleGetInviteCode, which also hides the progress shown here.
     */
    private void requestInviteCode() {
        if (!App.isSendDataEnable())
            return;

        showLoadingProgress();
        Intent intent = new Intent(Events.ACTION_REQUEST_INVITE_CODE);
        sendBroadcast(intent);
    }

    /**
     * An empty phone is ignored. The number is stored first, so that an invite waiting for a code
     * can use it when the code arrives.
     */
    @Override
    protected void onGetPhoneContactsResult(String name, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }

        phoneNumber = phone;
        sendInvite(phone, false);
    }

    private String inviteCode = "";

    private String inviteName = "";

    /**
     * Stores the code and name and, if an invite was waiting, runs it again with the saved phone
     * and channel. That second call finds the code present and sends.
     */
    @Override
    public void handleGetInviteCode(ALXmppEvent event) {
        super.handleGetInviteCode(event);
        dismissLoadingProgress();
        inviteCode = event.getStrData1();
        inviteName = event.getStrData2();
        if (pendingInvite) {
            pendingInvite = false;
            sendInvite(phoneNumber, pendingInviteWeixin);
        }
    }

    /**
     * Shares through the default share menu with an empty content param, using the friend-share
     * title string.
     */
    private void shareDefault() {
        ShareContentParam param = new ShareContentParam();
        ArrayList<WeiboShareUtil.WeiboShareMenuItem> shareTo = WeiboShareUtil.getDefaultShareMenuItem(this);
        super.shareDirect(shareTo, param, true, true, taskId, getString(R.string.msg_task_friend_share_title));
    }

    /**
     * The first call without a code only records the pending state and requests a code. For
     * example, a contact pick calls sendInvite(phone, false); with no code, pendingInvite becomes
     * true, the code is requested, handleGetInviteCode calls sendInvite(phoneNumber, false), and
     * an SMS is sent.
     */
    void sendInvite(String phone, boolean weixin) {
        if (!hasInviteCode()) {
            pendingInvite = true;
            if (weixin) {
                pendingInviteWeixin = true;
            } else {
                pendingInviteWeixin = false;
            }
            MyToastUtil.getInstance().showToastOnCenter(getString(R.string.toast_loading_invite_code));
            requestInviteCode();
            return;
        }
        String body;
        // The default template is used, filled with the code and name, unless a server-supplied
        // invite text has replaced App.inviteText.
        if (TextUtils.isEmpty(App.inviteText) || App.inviteText.equals(getString(R.string.invite_code_text))) {
            body = String.format(getString(R.string.invite_code_text), inviteCode, inviteName);
        } else {
            body = App.inviteText;
        }
        String message = "邀请码是" + inviteCode + "," + body;
        if (!weixin) {
            TelePhoneUtils.sendSms(this, phone, message);
        } else {
            WeiXinShare.shareToWeixinNormal(this, message, shareLink);
        }

        // Clearing the code means every invite fetches a new one.
        inviteCode = "";
        inviteName = "";
    }

    @Override
    public void onGetNormalTaskDetail(MissionInfo info, int status) {
        super.onGetNormalTaskDetail(info, status);
        if (status == 200) {
            missionInfo = info;
            resultHandler.sendEmptyMessage(0);
        } else {
            resultHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onConnectFail() {
        super.onConnectFail();
        resultHandler.sendEmptyMessage(1);
    }

    @Override
    public void onGetTaskLevelDetail(MissionInfo info, int status) {
        super.onGetTaskLevelDetail(info, status);
        if (status == 200) {
            missionInfo = info;
            resultHandler.sendEmptyMessage(0);
        } else {
            resultHandler.sendEmptyMessage(1);
        }

    }

    @Override
    public void onTimeout() {
        dismissLoadingProgress();
    }

    /*
     * 处理按钮的点击
     */
    private void handleActionButton() {
        if (missionInfo == null) {
            return;
        }

        if (canClaimAward) {
            // When sending is disabled the tap does nothing; no message is shown.
            if (App.isSendDataEnable()) {
                Intent intent = new Intent(Events.ACTION_REQUEST_SYSTEM_RECEIVE_AWARDS);
                intent.putExtra("id", taskId);
                intent.putExtra("isNew", true);
                intent.putExtra("isNormal", isNormal);
                intent.putExtra("isXmission", isXmission);
                sendBroadcast(intent);
            }
        } else {
            if (missionInfo.getRedirect() == null && !"60014".equals(missionInfo.getTask_id())
                    && !"60015".equals(missionInfo.getTask_id()) && !"60016".equals(missionInfo.getTask_id())) {
                return;
            }
            if ("60002".equals(missionInfo.getTask_id()) || "60004".equals(missionInfo.getTask_id())||"60018".equals(missionInfo.getTask_id()) ||"60026".equals(missionInfo.getTask_id()) || "60027".equals(missionInfo.getTask_id())) {
                Intent in = null;
                if("60002".equals(missionInfo.getTask_id())){
                    in = new Intent(NewMissionDetailActivity.this,XieHouActivity.class);
                } else if("60004".equals(missionInfo.getTask_id())){
                    in = new Intent(NewMissionDetailActivity.this,PlazaSendActivity.class);
                } else if("60018".equals(missionInfo.getTask_id())){
                    in = new Intent(NewMissionDetailActivity.this,AllMallMainActivity.class);
                } else if("60026".equals(missionInfo.getTask_id())){
                    in = new Intent(NewMissionDetailActivity.this,MyWallet.class);
                } else if("60027".equals(missionInfo.getTask_id())){
                    // Switches the plaza to show type 1 and clears App.isLoginPlaza, only when
                    // that type is not already active, before gotoPlaza.
                    if(PlazaFragment.SHOW_TYPE!=1){
                        PlazaFragment.SHOW_TYPE=1;
                        App.isLoginPlaza = false;
                    }
                    gotoPlaza();
                }
                if(in != null) {
                    startMyActivity(in);
                }
                return;
            }
            String url = missionInfo.getRedirect();

            InnerGotoManager.getInstance().gotoInner(this, jumpHandler, url, "app", false);
        }
    }

    /**
     * The same click handler serves the action button and three invite controls here. The invite
     * button is added through its field.
     */
    @Override
    protected void setViewClickListener() {
        super.setViewClickListener();

        findViewById(R.id.action_button).setOnClickListener(this);
        findViewById(R.id.contact).setOnClickListener(this);
        findViewById(2131303391).setOnClickListener(this);
        findViewById(R.id.myinvite).setOnClickListener(this);
        inviteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.action_button:
                handleActionButton();
                break;
            case 2131303391:
                sendInvite(null, true);
                break;
            case R.id.contact:
                selectPhoneContacts();
                break;
            case R.id.myinvite:
                InviteUserActivity.initeUser(NewMissionDetailActivity.this, 2);
                break;
            case R.id.invite:
                // Routes the coming share-text reply into App.inviteText instead of shareText,
                // then opens the share popup without waiting for that reply.
                isTaskShare = false;
                requestShareText(false);
                createSharePopupWindow_new(this);
                break;
            default:
                break;
        }
    }

    protected void onResume() {
        super.onResume();
        ALlog.i("-----onResume");
        // Also the first fetch of the mission, since onCreate requests nothing itself. Every
        // return to the screen refreshes it.
        requestActivityData();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Same teardown as finish, for the finish path that skips the transition.
     */
    @Override
    public void myNoTranstionFinish() {
        super.myNoTranstionFinish();
        if (httpManager != null) {
            httpManager.setHttpCallback(null);
            httpManager = null;
        }
        App.isNewInvateTask = false;
        unRegisterBroadcaset();
        cancelTimeoutEvent();
        isTaskShare = true;
    }

    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onGetTaskMenu(TaskMenuInfo newInfo, TaskMenuInfo growInfo, TaskMenuInfo getGoldUserInfo, TaskMenuInfo getGoldByInvateFriend, int status) {

    }

    private void initViewStates() {
    }

    @Override
    public void onGetNewGoodsList(ArrayList<PointsGood> newGoods, int status) {

    }

    /**
     * The content layout must be set before initWidget looks up its views. For xmission the scroll
     * view gets a white background, the story background and fixed pixel margins of 55
     * horizontally and 80 vertically.
     */
    @Override
    protected void setupView(View view) {
        super.setupView(view);
        setSligConfig(SligConfig.NON);
        hideRightButton(true);
        leftUseImageButton(false);
        setTitleBarActivityContentView(R.layout.mission_detail_new);
        initWidget();

        //xmission set
        if (isXmission) {
            ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_view_result_match_good);
            scrollView.setBackgroundColor(Color.parseColor("#ffffff"));
            findViewById(R.id.news_main_contentview).setBackgroundResource(R.drawable.story_1);
            findViewById(R.id.require_instruction_title).setVisibility(View.VISIBLE);
            findViewById(R.id.task_instruction_title).setVisibility(View.VISIBLE);
            findViewById(R.id.other_instruction_title).setVisibility(View.GONE);
            titleView.setText(missionInfo.getStep_title());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(55, 80, 55, 80);
            scrollView.setLayoutParams(layoutParams);
        }

        refreshHeader();
        new ALIapJumpUtils(this);
    }

    private void refreshHeader() {
        // The title bar shows getTitle(), and the body title is set by refreshTaskInfo.
        setCenterTextViewMessage(missionInfo.getTitle());
        refreshTaskInfo();
    }

    /**
     * Replaces Html's URLSpan so that a tap goes through InnerGotoManager and the jump handler
     * from ALIapJumpUtils. URLs that do not start with "app" do nothing on tap.
     */
    private class MyURLSpan extends ClickableSpan {
        private String url;

        MyURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            if (!StringUtil.isNull(url)&&url.startsWith("app")) {
                InnerGotoManager.getInstance().gotoInner(NewMissionDetailActivity.this,
                        jumpUtils.getJumpHandler(), url, "app", false);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Links are drawn in orange, over the default link colour that super set.
            ds.setColor(Color.parseColor("#fda330"));
        }
    }

    private Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String url) {

            Drawable drawable = null;
            if (StringUtil.isNull(url) || url.contains("http://"))
                return null;

            int id = 0;
            if (url.matches("\\d*")) {
                int n = Integer.parseInt(url);
                if (n < SmileLayoutInitUtil.simlepticons.length)
                    id = SmileLayoutInitUtil.simlepticons[n];
            } else {
                int index = StringUtils.getStringArrayIndex(
                        SmileLayoutInitUtil.smilenames, "{" + url + "}");
                if (index >= 0 && index < SmileLayoutInitUtil.simleptexts.length)
                    id = SmileLayoutInitUtil.simleptexts[index];
            }

            if (id != 0) {
                drawable = App.ctx.getResources().getDrawable(id);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
                }
            }

            return drawable;
        }
    };


    @Override
    protected void showProgressBar(ProgressBar progressBar) {
        // Each progress bar starts the timeout, and onTimeout later hides the progress if no reply
        // has arrived.
        super.showProgressBar(progressBar);
        sendTimeoutEvent(this);
    }

    @Override
    public void onGetHotGoodsList(ArrayList<PointsGood> newGoods, int status) {

    }

    @Override
    public void onShow() {
    }

    /**
     * Called when the reward popup closes; it drops the amounts shown from the last award
     * broadcast.
     */
    @Override
    public void onDismiss() {
        goldReward = null;
        jindouReward = null;
        glamourReward = null;
        expReward = null;
    }

}
