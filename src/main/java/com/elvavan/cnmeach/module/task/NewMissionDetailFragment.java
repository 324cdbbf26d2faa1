/*
 * Shows one mission's details and lets the user act on it. The screen displays the requirement
 * text, difficulty stars, reward rows and an action button, and the user can claim the award, jump
 * to a target screen, or invite and share. At startup, onCreate calls initLastIntentData, which
 * takes the MissionInfo argument, registers missionReceiver and creates the HTTP manager. Each
 * onResume calls requestDetail. A successful detail callback replaces missionInfo and posts
 * message 0 to resultHandler, which calls bindData to redraw everything. Award and share-text
 * broadcasts arrive in missionReceiver. Image sharing runs through shareWithImage,
 * captureAndSaveShare, shareHandler and then shareToPlatform. SMS and Weixin invites need an
 * invite code and secret, which are requested by broadcast when missing; handleGetInviteCode then
 * finishes the invite.
 */
package com.elvavan.cnmeach.module.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgImageView;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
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
import com.elvavan.cnmeach.common.util.share.ShareDialog;
import com.elvavan.cnmeach.common.view.listener.ViewEventListener;
import com.elvavan.cnmeach.module.album.PhotoActivity;
import com.elvavan.cnmeach.module.hotlist.NewRankingActivity;
import com.elvavan.cnmeach.module.invite.InviteUserActivity;
import com.elvavan.cnmeach.module.mall.AllMallMainActivity;
import com.elvavan.cnmeach.module.meet.XieHouActivity;
import com.elvavan.cnmeach.module.personalinfo.PersonalInfo;
import com.elvavan.cnmeach.module.piazza.ActivityToFragment;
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
import net.dalrira.InviteFri;
import net.dalrira.MissionInfo;
import net.dalrira.PointsGood;
import net.dalrira.TaskMenuInfo;
import net.dalrira.VersionConfig;
import net.calnovan.ALMissionManager;
import net.calnovan.ALXmppEvent;
import net.calnovan.HttpDataAsynHelper;
import net.calnovan.TalreraService;

/**
 * setContentView, findViewById, finish, startMyActivity and the broadcast helpers called on this
 * come from ActivityToFragment. BaseHttpInfoCallback delivers every list and detail callback, but
 * only the two detail callbacks and onConnectFail change anything here.
 */
@SuppressWarnings("deprecation")
public class NewMissionDetailFragment extends ActivityToFragment implements BaseActivity.TimeOutListener,
        ViewEventListener, BaseHttpInfoCallback, View.OnClickListener {

    private TextView titleView;
    private TextView requireView;
    private TextView inviteTipView;
    private TextView goldView;
    private TextView glamourView;
    private TextView jindouView;
    private TextView pointsView;
    private TextView expView;
    private LinearLayout starLayout;
    private TextView extraView;
    private Button actionButton;
    private Button inviteButton;

    /**
     * Created in initLastIntentData with this fragment as its callback. finish and
     * myNoTranstionFinish detach it and set it to null, after which requestDetail returns without
     * sending anything.
     */
    private BaseHttpManager httpManager;
    /**
     * Starts as the Serializable "info" argument and is replaced by every successful detail
     * response. bindData, updateButton, performTaskAction and the handlers all read the current
     * value.
     */
    private MissionInfo missionInfo;
    /**
     * Static, so every instance shares them. onCreate clears both. missionReceiver refills them
     * from an "invite" share-text result. shareText is the fallback text when missionInfo.share is
     * empty, and link goes with Weixin invites.
     */
    public static String shareText, link;
    /**
     * Supplies the jump handler that MyURLSpan passes to InnerGotoManager when a link inside the
     * requirement text is tapped.
     */
    private ALIapJumpUtils iapJumpUtils;
    /**
     * Holds task_id for normal tasks and task_step_id for step tasks. It appears in the detail
     * URL, the claim broadcast and every shareDirect call, and requestDetail sends nothing while
     * it is empty.
     */
    private String taskId;
    /**
     * The contact number chosen by inviteByPhone. It is kept so that handleGetInviteCode can
     * resume an SMS invite once the code arrives.
     */
    private String pendingPhone;
    private final String logTag = "NewMissionDetailActivity";

    /**
     * Selects both the getters used (task_* versus step_*) and the detail endpoint (daily_info
     * versus level_info).
     */
    private boolean isNormalTask = false;
    /**
     * Set by updateButton from the mission status. While true, performTaskAction sends the
     * claim-award broadcast instead of navigating.
     */
    private boolean awardReady = false;
    /**
     * These four strings come from the award broadcast and feed the reward toast. onDismiss sets
     * them to null.
     */
    private String goldText = "";
    private String jindouText = "";
    private String expText = "";
    private String glamourText = "";
    /**
     * Platform code that the popup buttons and the invite listener set before calling
     * shareWithImage. shareToPlatform maps 11, 12 and 13 to default share-menu entries.
     */
    int shareType;
    /**
     * When true, setupView switches to the alternative styling and a received award resets
     * ALMissionManager's xmission state. initLastIntentData sets it to false.
     */
    private boolean isXmissionTask = false;

    /**
     * Begins true and is passed as "isTaskTxt" by initLastIntentData. An invite_button click sets
     * it to false. A share-text result and both finish paths set it back to true.
     */
    private boolean shareTextLoaded = true;
    /**
     * Set by shareWithImage and cleared by shareHandler for both success and failure. This keeps a
     * second tap from starting another capture while one is in progress.
     */
    private boolean shareBusy = false;

    /**
     * Runs only from resultHandler message 0, after a detail response has replaced missionInfo.
     * taskId is therefore recomputed from the new object before the views are refreshed.
     */
    private void bindData() {

        if (isNormalTask) {
            taskId = missionInfo.getTask_id();
        } else {
            taskId = missionInfo.getTask_step_id();
        }

        // Step tasks show step_task_detail and normal tasks show task_require. Both get the same
        // prefix and go through setHtmlText, so links and smiley images in the text become
        // tappable spans and drawables.
        if (!isNormalTask) {
            setHtmlText(requireView, getString(R.string.require_prefix_with_space) + missionInfo.getStep_task_detail());
        } else {
            setHtmlText(requireView, getString(R.string.require_prefix_with_space) + missionInfo.getTask_require());
        }

        renderStars();

        updateInviteVisibility();

        updateMissionReward();

        updateButton();
        onDataBound();
    }

    /**
     * Returns silently when the activity or its sharePopWindowView anchor is null; bindViews sets
     * that anchor. Every option dismisses the popup before acting. The three platform buttons
     * share an image, the wx_friend button sends a Weixin text invite, the contacts button opens
     * the picker, and the QR button opens InviteUserActivity with 2.
     */
    public void createSharePopupWindow_new(final BaseActivity activity) {
        if (activity == null) {
            return;
        }
        if (activity.sharePopWindowView == null) {
            return;
        }

        View contentView = App.layoutinflater.inflate(R.layout.share_popwindow_new, null);

        AutoBgImageView sinaView = (AutoBgImageView) contentView.findViewById(R.id.share_popup_window_sina);

        AutoBgImageView wxCircleView = (AutoBgImageView) contentView.findViewById(R.id.share_popup_window_wx_friend);
        AutoBgImageView wxView = (AutoBgImageView) contentView.findViewById(R.id.share_popup_window_wx);

        AutoBgImageView qqView = (AutoBgImageView) contentView.findViewById(R.id.share_popup_window_qq);

        AutoBgImageView contactsView = (AutoBgImageView) contentView.findViewById(R.id.share_popup_window_contacts);

        AutoBgImageView qrCodeView = (AutoBgImageView) contentView.findViewById(R.id.share_popup_qrcode);
        Button cancleBtn = (Button) contentView.findViewById(R.id.share_popup_window_cancel);

        // Full width and wrapped height, so the sheet spans the screen bottom. The final true
        // makes the window focusable, letting it take input away from the screen beneath.
        final PopupWindow add_photo_view_popwindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        add_photo_view_popwindow.setContentView(contentView);
        add_photo_view_popwindow.setFocusable(true);
        add_photo_view_popwindow.setTouchable(true);
        add_photo_view_popwindow.setAnimationStyle(R.style.share_popup_animation);

        sinaView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                add_photo_view_popwindow.dismiss();
                // 11 becomes default share-menu entry 0 in shareToPlatform, 13 becomes entry 3 and
                // 12 becomes entry 1.
                shareType = 11;
                shareWithImage(shareType);

            }
        });

        wxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_photo_view_popwindow.dismiss();
                shareType = 13;
                shareWithImage(shareType);
            }
        });

        qqView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_photo_view_popwindow.dismiss();
                shareType = 12;
                shareWithImage(shareType);
            }
        });

        wxCircleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_photo_view_popwindow.dismiss();
                // This button sends a text invite on the Weixin path instead of sharing an image.
                // The phone is null because only the SMS path uses it.
                NewMissionDetailFragment.dispatchInvite(NewMissionDetailFragment.this, null, true);
            }
        });

        contactsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_photo_view_popwindow.dismiss();
                pickContact();
            }
        });

        qrCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_photo_view_popwindow.dismiss();
                InviteUserActivity.initeUser((BaseActivity)getActivity(), 2);
            }
        });

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_photo_view_popwindow.dismiss();
            }
        });

        // Anchored to the host activity's share view and placed at the bottom of that window with
        // no offset.
        add_photo_view_popwindow.showAtLocation(activity.sharePopWindowView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Uses request code 1024, but onActivityResult does not check the code and hands any returned
     * data to handleContactResult.
     */
    protected void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 1024);
   }

    /**
     * Filled by handleGetInviteCode and cleared after every sent invite, so each invite asks for a
     * fresh code and secret pair.
     */
    private String inviteCode = "", inviteSecret = "";

    /**
     * If the code or secret is missing, this records the chosen channel in invitePending and
     * inviteViaWeixin, requests a code and returns. The phone is not stored here; a resumed SMS
     * invite reads pendingPhone. Once both values exist, the text is App.inviteText or, when that
     * is empty, default_invite_content formatted with code and secret. The code is then prefixed
     * to the text.
     */
    private void sendInvite(String phone, boolean isWeixin) {
        if (!isInviteInfoReady()) {
            invitePending = true;
            if (isWeixin) {
                inviteViaWeixin = true;
            } else {
                inviteViaWeixin = false;
            }
            requestInviteCode();
            return;
        }

        String inviteText = TextUtils.isEmpty(App.inviteText)
                ? String.format(getString(R.string.default_invite_content), inviteCode, inviteSecret)
                : App.inviteText;

        String msg = ("邀请码是" + inviteCode + ",") + inviteText;
        
        if (!isWeixin) {
            TelePhoneUtils.sendSms(getActivity(), phone, msg);
        } else {
            WeiXinShare.shareToWeixinNormal(getActivity(), msg, link);
        }
        // Clearing both values makes the next invite fetch a new pair instead of reusing this one.
        inviteCode = "";
        inviteSecret = "";
    }

    static void dispatchInvite(NewMissionDetailFragment fragment, String phone, boolean isWeixin) {
        fragment.sendInvite(phone, isWeixin);
    }

    private boolean invitePending = false;
    private boolean inviteViaWeixin = false;

    private boolean isInviteInfoReady() {
        if (TextUtils.isEmpty(inviteCode)) {
            return false;
        }
        if (TextUtils.isEmpty(inviteSecret)) {
            return false;
        }
        return true;
    }

    /**
     * Nothing is sent while App.isSendDataEnable() is false. invitePending then stays set until
     * some later code event arrives.
     */
    private void requestInviteCode() {
        if (App.isSendDataEnable()) {
            showLoading();
            Intent intent = new Intent(Events.ACTION_REQUEST_INVITE_CODE);
            sendIntentBroadcast(intent);
        }
    }

    /**
     * Stores strData1 as the code and strData2 as the secret. If an invite was waiting, it is
     * resent with pendingPhone and the remembered channel. If either value is still empty,
     * sendInvite simply requests a code again.
     */
    public void handleGetInviteCode(ALXmppEvent event) {
        dismissLoading();
        inviteCode = event.getStrData1();
        inviteSecret = event.getStrData2();
        if (invitePending) {
            invitePending = false;
            sendInvite(pendingPhone, inviteViaWeixin);
        }
    }

    /**
     * Hands the default share-menu items, an empty content parameter, the taskId and the
     * weibo_share_tail text to the host activity's shareDirect.
     */
    private void showWeiboShare() {
        ArrayList<WeiboShareUtil.WeiboShareMenuItem> shareTo = WeiboShareUtil.getDefaultShareMenuItem(getActivity());
        ShareContentParam contentParams = new ShareContentParam();

        ((BaseActivity) getActivity()).shareDirect(shareTo, contentParams, true, true, taskId, getString(R.string.weibo_share_tail));

    }

    /**
     * After the host records the success, message 2 on resultHandler calls requestDetail, so the
     * button reflects any status change the share caused.
     */
    public void handleWeiboShareSuccess() {

        ALlog.d("Weibo--回调到了没，擦！");
        ((BaseActivity) getActivity()).updateWeiboShareSuccess();
        resultHandler.sendEmptyMessage(2);
    }

    public void onShareSuccess() {
        resultHandler.sendEmptyMessage(2);
    }

    /**
     * In both branches awardReady is true only for status 1. Step tasks read getIntStatus() and
     * the step text, colour and background. Normal tasks read getIntStatus(task_status) and the
     * normal-mission versions. A non-empty missionInfo.button replaces only the label; colour and
     * background still come from the status.
     */
    public void updateButton() {
        if (!isNormalTask) {
            awardReady = missionInfo.getIntStatus() == 1;
            if (missionInfo.getIntStatus() != 3 && missionInfo.isStep_activity()) {
                // 只读取一次状态，结果未被使用
                missionInfo.getIntStatus();
            }

            actionButton.setText(missionInfo.getStepStatusText());
            actionButton.setTextColor(Color.parseColor(missionInfo.getStatusColor()));
            actionButton.setBackgroundResource(missionInfo.getStepStatusBgRes());

            if (!TextUtils.isEmpty(missionInfo.button)) {
                actionButton.setText(missionInfo.button);
            }
        } else {

            awardReady = missionInfo.getIntStatus(missionInfo.getTask_status()) == 1;

            String missionId = missionInfo.getTask_id().toString().trim();
            if ((missionInfo.getIntStatus(missionInfo.getTask_status()) == 3 || missionInfo
                    .getIntStatus(missionInfo.getTask_status()) == 2)
                    && (!"60014".equals(missionId)
                            && !"60015".equals(missionId)
                            && !"60016".equals(missionId)
                            && !"60017".equals(missionId) && !"60019"
                                .equals(missionId))) {
                // 只做比较，结果未被使用
                "60021".equals(missionId);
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
     * Each of the five reward rows is shown only when showReward accepts its value, and the
     * visible row's TextView receives that value unchanged. A rejected value sets the whole row to
     * GONE.
     */
    public void updateMissionReward() {
        if (missionInfo.showReward(missionInfo.getAddglamour())) {
            findViewById(R.id.lyt_glamour).setVisibility(View.VISIBLE);
            String unit = getString(R.string.glamour_get_params);
            String formatUnit = String.format(unit, missionInfo.getAddglamour());
            glamourView.setText(missionInfo.getAddglamour());
        } else {
            findViewById(R.id.lyt_glamour).setVisibility(View.GONE);
        }

        if (missionInfo.showReward(missionInfo.getAddgold())) {
            findViewById(R.id.lyt_gold).setVisibility(View.VISIBLE);
            String unit = getString(R.string.gold_get_params);
            String formatUnit = String.format(unit, missionInfo.getAddgold());
            goldView.setText(missionInfo.getAddgold());
        } else {
            findViewById(R.id.lyt_gold).setVisibility(View.GONE);
        }

        if (missionInfo.showReward(missionInfo.getAddjindou())) {
            findViewById(R.id.lyt_jindou).setVisibility(View.VISIBLE);
            String unit = getString(R.string.jindou_get_params);
            String formatUnit = String.format(unit, missionInfo.getAddjindou());
            jindouView.setText(missionInfo.getAddjindou());
        } else {
            findViewById(R.id.lyt_jindou).setVisibility(View.GONE);
        }

        if (missionInfo.showReward(missionInfo.getAddpoints())) {
            findViewById(R.id.lyt_points).setVisibility(View.VISIBLE);
            String unit = getString(R.string.points_get_params);
            String formatUnit = String.format(unit, missionInfo.getAddpoints());
            pointsView.setText(missionInfo.getAddpoints());
        } else {
            findViewById(R.id.lyt_points).setVisibility(View.GONE);
        }

        if (missionInfo.showReward(missionInfo.getAddexp())) {
            findViewById(R.id.lyt_experience).setVisibility(View.VISIBLE);
            String unit = getString(R.string.exp_get_params);
            String formatUnit = String.format(unit, missionInfo.getAddexp());
            expView.setText(missionInfo.getAddexp());
        } else {
            findViewById(R.id.lyt_experience).setVisibility(View.GONE);
        }

    }

    /**
     * After the host finishes, this detaches the HTTP callback so late responses reach nothing,
     * clears App.isNewInvateTask, unregisters the receiver and restores shareTextLoaded.
     */
    @Override
    public void finish() {
        super.finish();
        if (httpManager != null) {
            httpManager.setHttpCallback(null);
            httpManager = null;
        }
        App.isNewInvateTask = false;
        unregisterMissionReceiver();
        shareTextLoaded = true;
    }

    /**
     * Performs the same cleanup as finish but does not call super.finish().
     */
    public void myNoTranstionFinish() {
        if (httpManager != null) {
            httpManager.setHttpCallback(null);
            httpManager = null;
        }
        App.isNewInvateTask = false;
        unregisterMissionReceiver();
        shareTextLoaded = true;
    }

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the fragment. Message 1 carries the platform "type" after the image is saved; message 2
     * reports a failed save. Both clear shareBusy and the loading view first.
     */
    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            shareBusy = false;
            dismissLoading();
            switch (msg.what) {
            case 1:
                Bundle bundle = msg.getData();
                int type = bundle.getInt("type");
                shareToPlatform(type);
                break;
            case 2:
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.share_failed));
                break;
            }
        }

    };

    /**
     * Any exception from unregisterReceiver3 is printed and swallowed, so finish and
     * myNoTranstionFinish always complete their remaining cleanup.
     */
    protected void unregisterMissionReceiver() {
        try {
            unregisterReceiver3(missionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passed to InnerGotoManager.gotoInner in performTaskAction. message.what is the jump type and
     * message.obj the Intent holding its extras. Cases that set ok re-target that Intent and start
     * it after the switch; the other cases act directly.
     */
    private Handler navHandler = new Handler() {
        @Override
        public void handleMessage(final Message message) {
            final Intent i = (Intent) message.obj;
            boolean ok = false;
            int type = message.what;
            switch (type) {
            case 107:
                final String _url = i.getStringExtra("url");
                int shareTo = -1;
                // Checked in order, so a url containing both "qq" and "weixin" picks 3. A url
                // matching none of the three leaves shareTo at -1 and nothing is shared.
                if (_url.contains("qq")) {
                    shareTo = 3;
                } else if (_url.contains("sina")) {
                    shareTo = 2;
                } else if (_url.contains("weixin")) {
                    shareTo = 4;
                }
                ShareContentParam param = new ShareContentParam();
                param.mShareType = 1;
                param.shareContent = shareText;
                // Non-empty mission-specific share text wins over the static shareText.
                if (!TextUtils.isEmpty(missionInfo.share)) {
                    param.shareContent = missionInfo.share;
                }
                if (shareTo != -1) {
                    ((BaseActivity) getActivity()).shareDirect(shareTo, param, false, false, taskId, null);
                }

                break;

            case 105:
                NewRankingActivity.start(getActivity(), 1);
                break;
            case 113:
                WebViewManager.getInstance().gotoSpreadActivity(((BaseActivity) getActivity()));
                break;
            case 100:
                // isNeedToken defaults to false. The page title is the task name for normal tasks
                // and the step title for step tasks.
                String path = i.getStringExtra("url");
                boolean isNeedToken = i.getBooleanExtra("isNeedToken", false);
                String title = isNormalTask ? missionInfo.getTask_name() : missionInfo.getStep_title();
                WebViewManager.getInstance().gotoSpecUrlActivity((BaseActivity)getActivity(), title, path, isNeedToken);
                break;
            case 110:
                // Returns before the ok check, so nothing starts when offline, logged off or not
                // logged in.
                if (!App.isNetAviable() || App.isUserLogoff || !App.isLogined()) {
                    return;
                }
                TalreraService.handleUIEnterChatRoomRequest(2, null, null, null);
                break;
            case 115:
                final String msg2 = i.getStringExtra("msg");
                MyToastUtil.getInstance().showCustomToastOnCenter(msg2);
                break;
            case 114:
                // Sets ok with no setClass, so the incoming Intent is started exactly as received.
                ok = true;
                break;
            case 101:
                ok = true;
                i.setClass((BaseActivity)getActivity(), PersonalInfo.class);
                break;
            case 112:
                ((BaseActivity) getActivity()).gotoPlaza();
                break;
            case 109:
                ok = true;
                i.setClass(getActivity(), PhotoActivity.class);
                break;
            case 317:
                ok = true;
                i.setClass((BaseActivity)getActivity(), MyProtectActivity.class);
                // MyProtectActivity receives the user's own vcard plus a flag to show others'
                // protection.
                i.putExtra("u", App.myVcard);
                i.putExtra("isShowProtectOther", true);
                break;
            case 116:
                AndroidUtils.rateApplication((BaseActivity) getActivity());
                // This local taskId shadows the field and is recomputed from missionInfo. After
                // rating, the finish request uses it, and on success a claim broadcast follows
                // with the same id and flags as performTaskAction, except that isXmission is left
                // out.
                String taskId = isNormalTask ? missionInfo.getTask_id() : missionInfo.getTask_step_id();
                HttpDataAsynHelper
                        .newFinishTaskRequest(App.myAccount.getUsername(), App.myAccount.getToken(), taskId, "APP",
                                new HttpDataAsynHelper.Callback() {
                                    @Override
                                    public void onSuccess(HttpResultWrap wrap) {
                                        Intent intent = new Intent();
                                        intent.setAction(Events.ACTION_REQUEST_SYSTEM_RECEIVE_AWARDS);
                                        intent.putExtra("isNew", true);
                                        intent.putExtra("isNormal", isNormalTask);
                                        intent.putExtra("type", "finishtask");
                                        intent.putExtra("id",
                                                isNormalTask ? missionInfo.getTask_id() : missionInfo.getTask_step_id());
                                        sendIntentBroadcast(intent);
                                    }

                                    // Both onError and the Bundle variant of onSuccess leave the
                                    // screen unchanged.
                                    @Override
                                    public void onError(Exception e) {

                                    }

                                    @Override
                                    public void onSuccess(Bundle bundle) {

                                    }

                                });

                break;
            case 118:
                ok = true;
                i.setClass((BaseActivity) getActivity(), ThrowBallMapActivity.class);
                break;
            case 145:
                String text = i.getStringExtra("text");
                MyToastUtil.getInstance().showToastOnCenter(text);
                break;
            case 146:
                showWeiboShare();
                break;
            }
            // Only the cases that set ok reach this point with an Intent to start: 101, 109, 114,
            // 118 and 317.
            if (ok) {
                ((BaseActivity) getActivity()).startMyActivity(i);
            }
        }
    };

    /**
     * Every message dismisses loading first. 0 rebinds after a successful detail, 1 (failure or
     * connect fail) does nothing more, and 2 calls requestDetail, which shows loading again.
     */
    private Handler resultHandler = new Handler() {
        public void handleMessage(Message msg) {
            dismissLoading();
            switch (msg.what) {
            case 0:
                bindData();
                break;
            case 1:
                break;
            case 2:
                requestDetail();
                break;
            }
        };
    };

    @SuppressWarnings("deprecation")
    protected void registerMissionReceiver() {

        // Login-done is the filter's first action. It matches neither named branch in
        // missionReceiver, so it falls into the final else and reloads the detail.
        IntentFilter missionFilter = new IntentFilter(Events.NOTIFY_UI_LOGIN_PROCCESS_DONE);

        missionFilter.addAction(Events.NOTIFY_UI_RECEIVE_MISSION_AWARD);
        missionFilter.addAction(Events.NOTIFY_UI_GET_TASK_SHARE_TEXT_RESULT);
        registerReceiver3(missionReceiver, missionFilter);
    }

    private BroadcastReceiver missionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();

            dismissLoading();

            // After an award, this resets xmission state when needed, reloads the detail, and
            // writes 0 to "taskcompletecount" with a synchronous commit. It then shows the reward
            // toast with the four received strings.
            if (action.equals(Events.NOTIFY_UI_RECEIVE_MISSION_AWARD)) {
                if (isXmissionTask) {
                    ALMissionManager.resetXmissionState();
                }
                requestDetail();
                App.settings.edit().putInt("taskcompletecount", 0).commit();
                goldText = intent.getStringExtra("gold");
                jindouText = intent.getStringExtra("jindou");
                glamourText = intent.getStringExtra("glamour");
                expText = intent.getStringExtra("exp");
                MyViewUtil.showNewRewardToast((BaseActivity)getActivity(), goldText, jindouText, expText, glamourText);
            }
            else if (action.equals(Events.NOTIFY_UI_GET_TASK_SHARE_TEXT_RESULT)) {

                // Only code 0 with type "invite" updates shareText, App.inviteText and link.
                // shareTextLoaded becomes true for any result, including failures.
                int code = intent.getIntExtra("code", 0);
                String type = intent.getStringExtra("type");
                if (code == 0 && type != null && type.equals("invite")) {
                    ALlog.d("成功拿到分享的文案咯 invite");
                    shareText = intent.getStringExtra("text");
                    App.inviteText = intent.getStringExtra("text");
                    link = intent.getStringExtra("link");
                }
                shareTextLoaded = true;
            } else {
                requestDetail();
            }

        }
    };

    /**
     * Returns when there is no data or URI. Only the first row of the picked contact is read,
     * giving its display name, has-number flag and id.
     */
    private void handleContactResult(Intent data) {
        if (data == null) { return; }

        Uri uri = data.getData();

        String name = "";
        String contactId = "";
        String number = "";

        if (uri != null) {
            Cursor c2 = getActivity().managedQuery(uri, null, null, null, null);
            if (c2.moveToFirst()) {
                // 取得联系人名字
                int nameFieldColumnIndex = c2.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);

                name = c2.getString(nameFieldColumnIndex);

                int hasNumber = c2.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
                int id = c2.getColumnIndex(ContactsContract.Contacts._ID);
                String hasNumberStr = c2.getString(hasNumber);
                contactId = c2.getString(id);
                // A has-number value of "1" means true and anything else means false. Only then
                // are the contact's phone rows queried by contact id.
                boolean result = Boolean.parseBoolean((hasNumberStr.equalsIgnoreCase("1") ? "true" : "false"));
                if (result) {
                    Cursor phone = getActivity().getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                    // The loop overwrites number on every row, so a contact with two numbers is
                    // invited at the second one.
                    while (phone.moveToNext()) {
                        number = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                    phone.close();

                }
                // Cursors from managedQuery are tracked by the activity, and this code closes c2
                // directly only below API 14.
                if (Integer.parseInt(android.os.Build.VERSION.SDK) < 14) {
                    c2.close();
                }

            }
            // Runs even when the cursor had no row. inviteByPhone then gets empty strings and
            // returns early.
            inviteByPhone(name, number);
        }
    }

    /**
     * Returns on an empty number. Otherwise it stores the number in pendingPhone first, so a
     * deferred SMS invite resumed by handleGetInviteCode still has it.
     */
    protected void inviteByPhone(final String name, final String number) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        pendingPhone = number;
        sendInvite(number, false);
    }

    /**
     * An InviteFri event opens the contact picker, the same as the btn_pick_contact button.
     */
    public void onEventMainThread(InviteFri inviteFri) {
        pickContact();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on whatever requestCode and resultCode it carries. Null data is
        // dropped inside handleContactResult.
        handleContactResult(data);
    }

    /**
     * The reply comes back as NOTIFY_UI_GET_TASK_SHARE_TEXT_RESULT in missionReceiver. The force
     * flag travels as the "isTaskTxt" extra.
     */
    private void requestShareText(boolean force) {
        Intent intent = new Intent(Events.ACTION_REQUEST_TASK_SHARE_TEXT);
        intent.putExtra("isTaskTxt", force);
        sendIntentBroadcast(intent);
    }

    /**
     * Package-private so the invite listener can call it. While shareBusy is set, taps are ignored
     * until shareHandler clears it after the save succeeds or fails.
     */
    final void shareWithImage(final int type) {
        if (shareBusy)
            return;

        shareBusy = true;
        showLoading();


        captureAndSaveShare(type);
    }

    /**
     * Sets App.isNewInvateTask, then shares the mission's text straight to the platform of type
     * (11, 12 or 13); any other type opens the share dialog with the image saved at
     * App.SHARE_IMAGE_SAVE_PATH.
     */
    private void shareToPlatform(int type) {
        App.isNewInvateTask = true;
        ArrayList<WeiboShareUtil.WeiboShareMenuItem> shareTo = null;
        shareTo = WeiboShareUtil.getDefaultShareMenuItem(getActivity());
        ShareContentParam contentParams = new ShareContentParam();
        // mShareType 11 is set before the content text is chosen.
        contentParams.mShareType = 11;
        if (!TextUtils.isEmpty(missionInfo.share)) {
            contentParams.shareContent = missionInfo.share;
        } else {
            contentParams.shareContent = shareText;
        }
        int shareToType = -1;
        switch (type) {
        case 11:
            // Default share-menu indexes: type 11 uses entry 0, type 12 entry 1 and type 13 entry
            // 3.
            shareToType = shareTo.get(0).shareTo;
            break;
        case 12:
            shareToType = shareTo.get(1).shareTo;
            break;
        case 13:
            shareToType = shareTo.get(3).shareTo;
            break;
        }
        // For example, invite_button calls captureAndSaveShare(0). shareHandler then passes type 0
        // here, shareToType stays -1, and the share dialog opens with the saved image.
        if (shareToType == -1) {
            ShareDialog.createSharePopupWindow(11,
                    (BaseActivity)getActivity(), App.SHARE_IMAGE_SAVE_PATH, null, taskId);
        } else {
            ((BaseActivity) getActivity()).shareDirect(shareToType, contentParams, false, false, taskId, null);
        }

    }

    /**
     * Replaces each URLSpan from the HTML text. Null or empty urls and urls not starting with
     * "app" do nothing; "app" links go to InnerGotoManager with iapJumpUtils' jump handler.
     */
    private class MyURLSpan extends ClickableSpan {
        private String url;

        MyURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            if (StringUtil.isNull(url)) {
                return;
            }
            if (!url.startsWith("app")) {
                return;
            }
            InnerGotoManager.getInstance().gotoInner(getActivity(), iapJumpUtils.getJumpHandler(), url, "app", false);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Runs after the default link styling, so this fixed colour replaces the default link
            // colour.
            ds.setColor(Color.parseColor("#fda330"));
        }
    }

    /**
     * Posting to a new Handler on the current looper runs the capture as a later message, after
     * the current click handling returns. prepare gets the activity and the
     * share_popup_window_view id and returns the bitmap that is saved.
     */
    private void captureAndSaveShare(final int type) {

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                final Picture_Util pictureutil = new Picture_Util();
                final Bitmap b = pictureutil.prepare(getActivity(), R.id.share_popup_window_view);

                WeiboShareUtil.saveBitmap(App.SHARE_IMAGE_SAVE_PATH, b, new WeiboShareUtil.SaveImageCallback() {

                    // Both outcomes recycle the bitmaps before messaging shareHandler. Message 1
                    // carries the type in a Bundle; a failure sends the empty message 2.
                    @Override
                    public void onSaveSuccess(String path) {
                        pictureutil.recycleBitmap();
                        b.recycle();

                        Bundle bundle = new Bundle();
                        bundle.putInt("type", type);

                        Message msg = new Message();
                        msg.setData(bundle);
                        msg.what = 1;
                        shareHandler.sendMessage(msg);
                    }

                    @Override
                    public void onSaveFail() {
                        pictureutil.recycleBitmap();
                        b.recycle();
                        shareHandler.sendEmptyMessage(2);
                    }
                });
            }
        });

    }


    private void setHtmlText(TextView text, String source) {

        // The literal 'white' colour value is swapped before parsing, because the replacement has
        // to be in the source string that Html.fromHtml reads.
        if (!TextUtils.isEmpty(source) && source.contains("'white'")) {
            source = source.replace("'white'", "'#535353'");
        }
        // smileImageGetter turns img tags into ImageSpans, and the movement method makes link
        // spans respond to taps.
        Spanned tx = Html.fromHtml(source, smileImageGetter, null);
        text.setText(tx);
        text.setMovementMethod(LinkMovementMethod.getInstance());
        final CharSequence chars = text.getText();
        // When the TextView holds Spannable text, the text is copied and all spans are cleared.
        // Only the links, as MyURLSpan, and the images are put back at their original ranges, so
        // any other HTML styling is dropped. The max width is applied only in this branch.
        if (chars instanceof Spannable) {
            int end = chars.length();
            Spannable sp = (Spannable) text.getText();
            URLSpan[] us = sp.getSpans(0, end, URLSpan.class);
            ImageSpan[] imgs = sp.getSpans(0, end, ImageSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(chars);
            style.clearSpans();
            for (URLSpan url : us) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), 0x21);
            }

            for (ImageSpan img : imgs) {
                style.setSpan(img, sp.getSpanStart(img), sp.getSpanEnd(img), 0x22);
            }
            text.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.max_discussion_text_width));
            text.setText(style);
        }
    }


    /**
     * Sends nothing when sending is disabled, after finish has set httpManager to null, or while
     * taskId is empty. For example, normal task "60002" requests MISSION_API +
     * "/task/daily_info/index/60002". The response arrives in one of the two detail callbacks.
     */
    protected void requestDetail() {
        if (App.isSendDataEnable()) {
            if (httpManager == null) {
                return;
            }
            if (TextUtils.isEmpty(taskId)) {
                return;
            }
            if (!isNormalTask) {
                httpManager.doGetMethod(VersionConfig.MISSION_API + "/task/level_info/index/" + taskId);
            } else {
                httpManager.doGetMethod(VersionConfig.MISSION_API + "/task/daily_info/index/" + taskId);
            }
            showLoading();
        }
    }

    @Override
    public void onShow() {

    }

    /**
     * Clears the reward texts that the award toast used.
     */
    @Override
    public void onDismiss() {
        goldText = null;
        jindouText = null;
        glamourText = null;
        expText = null;
    }

    /**
     * The static share fields are cleared before initLastIntentData can request new text.
     * initLastIntentData must run before setupView because the alternative layout reads
     * missionInfo. App.inviteText is then reset and another share-text request is sent with force
     * false.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        shareText = null;
        link = null;
        iapJumpUtils = new ALIapJumpUtils((BaseActivity)getActivity());
        initLastIntentData();
        setupView(null);
        App.inviteText = "";
        requestShareText(false);
    }

    public void initLastIntentData() {
        // The arguments must hold a MissionInfo under "info". isNormalTask is then set to true, so
        // taskId comes from getTask_id and the share-text request below is sent.
        missionInfo = (MissionInfo) getArguments().getSerializable("info");
        isNormalTask = true;
        isXmissionTask = false;
        if (isNormalTask) {
            taskId = missionInfo.getTask_id();
        } else {
            taskId = missionInfo.getTask_step_id();
        }
        ALlog.i("----taskId:" + taskId);
        registerMissionReceiver();
        // Created after the receiver is registered. requestDetail, called from onResume, needs
        // this instance to exist.
        httpManager = new BaseHttpManager(this);
        if (isNormalTask) {
            requestShareText(shareTextLoaded);
        }
    }

    @Override
    public void onGetNormalTaskList(ArrayList<MissionInfo> taskList, int statusCode) {

    }

    @Override
    public void onGetTaskLevelList(ArrayList<MissionInfo> taskList, int statusCode) {

    }

    @Override
    public void onGetNormalTaskDetail(MissionInfo mission, int statusCode) {
        // Only statusCode 200 counts as success. The result goes through resultHandler, so
        // bindData runs on that handler's looper rather than in the callback.
        if (statusCode == 200) {
            missionInfo = mission;
            resultHandler.sendEmptyMessage(0);
        } else {
            resultHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onGetTaskLevelDetail(MissionInfo mission, int statusCode) {
        if (statusCode == 200) {
            missionInfo = mission;
            resultHandler.sendEmptyMessage(0);
        } else {
            resultHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onConnectFail() {
        // Message 1 only dismisses the loading view and keeps the current missionInfo on screen.
        resultHandler.sendEmptyMessage(1);
    }

    @Override
    public void onTimeout() {
        dismissLoading();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onGetTaskList(ArrayList<MissionInfo> taskList, int page, int taskType) {

    }

    @Override
    public void onGetHotGoodsList(ArrayList<PointsGood> pointGoodList, int statusCode) {

    }

    @Override
    public void onGetNewGoodsList(ArrayList<PointsGood> pointGoodList, int statusCode) {

    }

    @Override
    public void onGetTaskLevelListFormNew(ArrayList<MissionInfo> taskList, MissionInfo.TaskBox taskBox, int statusCode) {

    }

    @Override
    public void onGetPushMsgList(ArrayList<net.dalrira.Message> msgList, int statusCode) {

    }

    @Override
    public void onGetTaskMenu(TaskMenuInfo menu1, TaskMenuInfo menu2, TaskMenuInfo menu3, TaskMenuInfo menu4,
            int statusCode) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_action:
            performTaskAction();
            break;
        case R.id.btn_pick_contact:
            pickContact();
            break;
        case R.id.invite_button:
            // shareTextLoaded is set to false here, then the capture starts with type 0 without
            // the shareBusy guard. After saving, type 0 ends in the share dialog.
            shareTextLoaded = false;
            captureAndSaveShare(0);
            break;
        case R.id.lyt_up:
            InviteUserActivity.initeUser((BaseActivity)getActivity(), 2);
            break;
        case R.id.lyt_weixin:
            sendInvite(null, true);
            break;
        default:
            break;
        }
    }

    /**
     * When awardReady is true, this broadcasts the claim request (only if sending is enabled) and
     * stops. Otherwise it navigates only when a redirect exists or the task id is 60014, 60015 or
     * 60016.
     */
    private void performTaskAction() {
        if (missionInfo == null) {
            return;
        }

        if (awardReady) {
            if (App.isSendDataEnable()) {
                Intent intent = new Intent(Events.ACTION_REQUEST_SYSTEM_RECEIVE_AWARDS);
                intent.putExtra("id", taskId);
                intent.putExtra("isNew", true);
                intent.putExtra("isNormal", isNormalTask);

                intent.putExtra("isXmission", isXmissionTask);
                sendIntentBroadcast(intent);
            }
            return;
        }
        if (missionInfo.getRedirect() != null || "60014".equals(missionInfo.getTask_id())
                || "60015".equals(missionInfo.getTask_id()) || "60016".equals(missionInfo.getTask_id())) {
           // Ids 60002, 60004, 60018 and 60026 open fixed screens, and 60027 only switches
           // PlazaFragment.SHOW_TYPE to 1 and clears App.isLoginPlaza. For example, task "60004"
           // with a redirect opens PlazaSendActivity, but with no redirect the outer check fails
           // and nothing happens.
           if("60002".equals(missionInfo.getTask_id()) || "60004".equals(missionInfo.getTask_id())
                   || "60018".equals(missionInfo.getTask_id()) || "60026".equals(missionInfo.getTask_id())
                   || "60027".equals(missionInfo.getTask_id())){
               Intent intent = null;
              if("60002".equals(missionInfo.getTask_id())){
                  intent = new Intent(getActivity(), XieHouActivity.class);
              } else if("60004".equals(missionInfo.getTask_id())){
                  intent = new Intent(getActivity(), PlazaSendActivity.class);
              } else if("60018".equals(missionInfo.getTask_id())){
                  intent = new Intent(getActivity(), AllMallMainActivity.class);
              } else if("60026".equals(missionInfo.getTask_id())){
                  intent = new Intent(getActivity(), MyWallet.class);
              } else if("60027".equals(missionInfo.getTask_id())){
                  if(PlazaFragment.SHOW_TYPE != 1){
                      PlazaFragment.SHOW_TYPE = 1;
                      App.isLoginPlaza = false;
                  }
              }
              if(intent != null){
                  this.startMyActivity(intent);
              }
            } else{
                // Every other case routes the redirect through gotoInner with navHandler. That
                // handler then acts on the jump type it receives.
                String jumpId = missionInfo.getRedirect();
                InnerGotoManager.getInstance().gotoInner(getActivity(), navHandler, jumpId, "app", false);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ALlog.i("-----onResume");
        // Reloads the detail on every resume, so status changes made on other screens show up when
        // the user returns.
        requestDetail();
    }

    /**
     * 在bindViews中控件查找完成后调用
     */
    private void onViewsBound(){
        
    }
    
    /**
     * 在setupView中布局与控件准备好之后调用
     */
    private void onLayoutReady(){
        
    }
    
    /**
     * 在bindData末尾调用
     */
    private void onDataBound(){
        
    }
    
    /**
     * The view argument is not read; the layout comes from setContentView. bindViews must follow
     * it because it looks up the views inside that layout.
     */
    public void setupView(View view) {
        
        setContentView(R.layout.new_mission_detail_activity);
        bindViews();

        if (isXmissionTask) {

            ScrollView sv = (ScrollView) findViewById(R.id.scrollView);
            sv.setBackgroundColor(Color.parseColor("#ffffff"));
            findViewById(R.id.share_popup_window_view).setBackgroundResource(R.drawable.bg_single_line_view);
            findViewById(R.id.descContainer).setVisibility(View.VISIBLE);
            findViewById(R.id.descContainer2).setVisibility(View.VISIBLE);
            findViewById(R.id.footer_below_scroll_clickable_container).setVisibility(View.GONE);
            titleView.setText(missionInfo.getStep_title());
            // Uses -1, the MATCH_PARENT value, for both dimensions, with pixel margins of 55 at
            // the sides and 80 at top and bottom.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            params.setMargins(55, 80, 55, 80);

            sv.setLayoutParams(params);
        }

        onLayoutReady();

        new ALIapJumpUtils((BaseActivity)getActivity());
    }

    private void bindViews() {
        ((BaseActivity) getActivity()).sharePopWindowView = findViewById(R.id.share_popup_window_view);
        titleView = (TextView) findViewById(R.id.info);
        requireView = (TextView) findViewById(R.id.requireView);
        inviteTipView = (TextView) findViewById(R.id.invite_tip);
        goldView = (TextView) findViewById(R.id.gold_get);
        glamourView = (TextView) findViewById(R.id.glamour_get);
        jindouView = (TextView) findViewById(R.id.jindou_get);
        pointsView = (TextView) findViewById(R.id.points_get);
        expView = (TextView) findViewById(R.id.experience_get);
        starLayout = (LinearLayout) findViewById(R.id.star_layout);
        extraView = (TextView) findViewById(R.id.extra_info_view);
        actionButton = (Button) findViewById(R.id.btn_action);
        inviteButton = (Button) findViewById(R.id.invite_button);
        onViewsBound();
        // Listeners are attached last because setViewClickListener uses inviteButton, which is
        // found just above.
        setViewClickListener();
    }
    
    public void setViewClickListener() {
        findViewById(R.id.btn_action).setOnClickListener(this);
        findViewById(R.id.btn_pick_contact).setOnClickListener(this);
        findViewById(R.id.lyt_weixin).setOnClickListener(this);
        findViewById(R.id.lyt_up).setOnClickListener(this);
        inviteButton.setOnClickListener(this);
    }

    /**
     * Always adds five stars, counting the difficulty down. A difficulty of 3 gives three checked
     * and two plain stars; 7 gives five checked; 0 or less gives five plain.
     */
    private void renderStars() {
        starLayout.removeAllViews();

        int raw = missionInfo.getStep_difficulty();

        for (int i = 0; i < 5; i++) {
            if (raw > 0) {
                ImageView iv = new ImageView(getActivity());
                iv.setPadding(5, 0, 5, 0);
                iv.setImageResource(R.drawable.common_star_checked);
                starLayout.addView(iv);
                raw -= 1;
            } else {
                ImageView iv = new ImageView(getActivity());
                iv.setPadding(5, 0, 5, 0);
                iv.setImageResource(R.drawable.common_star);
                starLayout.addView(iv);
            }
        }
    }

    private void updateInviteVisibility() {
        // A non-empty invite list shows the invite layout and button and hides the stars and tip.
        // An empty or null list hides only the invite layout and leaves the other views as they
        // were.
        if (missionInfo.getInviteList() != null && missionInfo.getInviteList().size() > 0) {
            findViewById(R.id.invite_layout).setVisibility(View.VISIBLE);
            starLayout.setVisibility(View.GONE);
            findViewById(R.id.invite_tip).setVisibility(View.GONE);
            findViewById(R.id.invite_button).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.invite_layout).setVisibility(View.GONE);
        }
    }

    private Html.ImageGetter smileImageGetter = new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String source) {
            if (StringUtil.isNull(source) || source.contains("http://")) { return null; }
            int id = 0;
            if (source.matches("\\d*")) {
                id = SmileLayoutInitUtil.simlepticons[Integer.parseInt(source)];
            } else {
                int i = StringUtils.getStringArrayIndex(SmileLayoutInitUtil.smilenames, "{" + source + "}");
                if (i >= 0) {
                    id = SmileLayoutInitUtil.simleptexts[i];
                }
            }
            if (id != 0) {
                Drawable d = App.ctx.getResources().getDrawable(id);
                if (d != null) {
                    d.setBounds(0, 0, d.getIntrinsicWidth() / 2, d.getIntrinsicHeight() / 2);
                }
                return d;
            }
            return null;
        }
    };

}
