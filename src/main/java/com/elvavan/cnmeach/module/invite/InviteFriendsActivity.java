/*
 * Shows a table of six share and invite targets and sends each tap down one of two asynchronous
 * paths. Rows 1 and 6 build an invite text and send it through WeChat or SMS. That needs an invite
 * code and key fetched by broadcast; when they are missing, the waiting flag and the pending phone
 * and channel fields carry the request until handleGetInviteCode resumes it. Rows 2, 3 and 5
 * render a share image and save it off the click. resultHandler then calls shareTaskResult, which
 * maps the share code to a menu entry for shareDirect. The share text and link arrive separately
 * through shareTextReceiver and are used by both paths.
 */
package com.elvavan.cnmeach.module.invite;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.caltenor.view.tableview.ALBasicListItem;
import com.caltenor.view.tableview.ALTableView;
import com.caltenor.view.tableview.ViewItem;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.Picture_Util;
import com.elvavan.cnmeach.common.util.android.TelePhoneUtils;
import com.elvavan.cnmeach.module.weiboshare.ShareContentParam;
import com.elvavan.cnmeach.module.weiboshare.WeiXinShare;
import com.elvavan.cnmeach.module.weiboshare.WeiboShareUtil;

import java.util.ArrayList;

import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import net.jalvovia.get.parser.base.BaseHttpManager;
import net.dalrira.MissionInfo;
import net.dalrira.TaskMenuInfo;
import net.dalrira.VersionConfig;
import net.calnovan.ALXmppEvent;

public class InviteFriendsActivity extends TitleBarActivity implements ALTableView.ALTableViewClickListener, View.OnClickListener, BaseHttpInfoCallback {
    private ALTableView tableView;

    private ALBasicListItem weixinFriendItem;
    private ALBasicListItem weixinMomentsItem;
    private ALBasicListItem weiboShareItem;
    private ALBasicListItem inviteUserItem;
    private ALBasicListItem otherShareItem;
    private ALBasicListItem phoneContactsItem;
    private EditText inviteUrlField;
    /**
     * Parallel to the table rows: the index is the row position and the value is the type code (1
     * to 6) that onClick(int) switches on, so rows and codes must be added in the same order.
     */
    private ArrayList<Integer> itemTypes = new ArrayList<Integer>();
    private BaseHttpManager httpManager;
    private int shareType;
    /**
     * Set in startShare and cleared by resultHandler on either save outcome; while true, further
     * image shares are ignored.
     */
    private boolean shareInProgress = false;
    /**
     * Both start empty, so hasInviteCode is false until handleGetInviteCode fills them;
     * shareInvite empties them again after each send, so every invite fetches a new pair.
     */
    private String inviteCode = "";
    private String inviteKey = "";
    private String shareLink;
    private String shareExtra;
    /**
     * Set when shareInvite lacks a code; with pendingPhoneNumber and pendingWeixinShare it records
     * which invite to resume once the code arrives.
     */
    private boolean waitingForInviteCode = false;
    private String pendingPhoneNumber;
    private boolean pendingWeixinShare = false;
    /**
     * onGetTaskMenu fills the name and id; shareTaskResult reads its share text and falls back to
     * defaultShareContent when that is empty.
     */
    private MissionInfo taskInfo = new MissionInfo();
    /**
     * Starts as the invite URL in initViews and is replaced by the broadcast share text when that
     * text is non-empty.
     */
    private String defaultShareContent;
    /**
     * Created during activity construction on the main thread, so messages from the image-save
     * callbacks are handled there: what 1 carries the share code under "type", and what 2 reports
     * a failed save.
     */
    private Handler resultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Cleared before the switch so that any outcome, including an unknown code, lets the
            // user start another share.
            shareInProgress = false;
            dismissLoadingProgress();
            int resultCode = msg.what;
            switch (resultCode) {
                case 1:
                    // share image saved
                    Bundle data = msg.getData();
                    int type = data.getInt("type");
                    shareTaskResult(type);
                    break;
                case 2:
                    // share image could not be saved
                    MyToastUtil.getInstance().showToastOnCenter(getString(R.string.share_content_prepare_failed));
                    break;

                default:
                    break;
            }
        }

    };
    /**
     * Receives the share text result that requestShareText asks for. A missing "code" extra
     * defaults to 0 and is treated as success.
     */
    private BroadcastReceiver shareTextReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // The progress dialog is dismissed for any non-null intent, before the action is
                // checked.
                dismissLoadingProgress();
                if (action.equals(Events.NOTIFY_UI_GET_TASK_SHARE_TEXT_RESULT)) {
                    int code = intent.getIntExtra("code", 0);
                    if (code == 0) {
                        ALlog.d("成功拿到分享的文案咯");
                        App.inviteText = intent.getStringExtra("text");
                        // An empty text still overwrites App.inviteText, which makes shareInvite
                        // fall back to the formatted template, but it leaves defaultShareContent
                        // unchanged.
                        if (!TextUtils.isEmpty(App.inviteText)) {
                            defaultShareContent = App.inviteText;
                        }
                        // Overwritten on every success; getStringExtra returns null when there is
                        // no "link" extra.
                        shareLink = intent.getStringExtra("link");
                    }
                }
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before setupView, because setupView calls loadTaskMenus, which uses it.
        httpManager = new BaseHttpManager(this);
        setupView(null);
        enableSlidFinish(true);
    }

    /**
     * Sends three GETs only when App.isSendDataEnable() is true; their results come back through
     * the BaseHttpInfoCallback methods, such as onGetTaskMenu.
     */
    private void loadTaskMenus() {
        if (App.isSendDataEnable()) {
            httpManager.doGetMethod(VersionConfig.TASK_URL);
            httpManager.doGetMethod(VersionConfig.MISSION_API + "/task/main");
            httpManager.doGetMethod(VersionConfig.MISSION_API + "/task/daily_list");
        }
    }

    /**
     * Uses the legacy android.text.ClipboardManager and stores the trimmed text; content must be
     * non-null because trim is called on it.
     */
    public static void copy(String content, final Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    /**
     * The reply arrives through handleGetInviteCode. When sending is disabled, nothing is sent,
     * and waitingForInviteCode stays set until a later code arrives.
     */
    private void requestInviteCode() {
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            sendBroadcast(new Intent(Events.ACTION_REQUEST_INVITE_CODE));
        }
    }

    /**
     * Clears the table and itemTypes first so that a rebuild does not duplicate rows or shift the
     * position-to-code mapping; commit() runs once, after all six rows are added.
     */
    private void setupShareItems() {
        tableView.clear();
        itemTypes.clear();
        tableView.setClickListener(this);

        weixinFriendItem = new ALBasicListItem(this);
        weixinFriendItem.title.setTextColor(getResources().getColor(R.color.color_item_title));
        weixinFriendItem.image.setBackgroundResource(R.drawable.share_item_wechat_bg);
        weixinFriendItem.title.setText(R.string.title_weixin_friends);
        ViewItem viewItem1 = new ViewItem(weixinFriendItem);
        tableView.addViewItem(viewItem1);
        itemTypes.add(1);

        weixinMomentsItem = new ALBasicListItem(this);
        weixinMomentsItem.title.setTextColor(getResources().getColor(R.color.color_item_title));
        weixinMomentsItem.image.setBackgroundResource(R.drawable.share_item_wemonents_bg);
        weixinMomentsItem.title.setText(R.string.title_weixin_moments);
        ViewItem viewItem2 = new ViewItem(weixinMomentsItem);
        tableView.addViewItem(viewItem2);
        itemTypes.add(2);

        weiboShareItem = new ALBasicListItem(this);
        weiboShareItem.title.setTextColor(getResources().getColor(R.color.color_item_title));
        weiboShareItem.image.setBackgroundResource(R.drawable.share_item_weobo_bg);
        weiboShareItem.title.setText(R.string.title_share_from_weibo_text);
        ViewItem viewItem3 = new ViewItem(weiboShareItem);
        tableView.addViewItem(viewItem3);
        itemTypes.add(3);

        inviteUserItem = new ALBasicListItem(this);
        inviteUserItem.title.setTextColor(getResources().getColor(R.color.color_item_title));
        inviteUserItem.image.setBackgroundResource(R.drawable.share_item_myfriends_bg);
        inviteUserItem.title.setText(R.string.title_get_contacts);
        ViewItem viewItem= new ViewItem(inviteUserItem);
        tableView.addViewItem(viewItem);
        itemTypes.add(4);

        otherShareItem = new ALBasicListItem(this);
        otherShareItem.title.setTextColor(getResources().getColor(R.color.color_item_title));
        otherShareItem.image.setBackgroundResource(R.drawable.share_item_other_bg);
        otherShareItem.title.setText(R.string.title_other_share_text);
        ViewItem viewItem4 = new ViewItem(otherShareItem);
        tableView.addViewItem(viewItem4);
        itemTypes.add(5);

        phoneContactsItem = new ALBasicListItem(this);
        phoneContactsItem.title.setTextColor(getResources().getColor(R.color.color_item_title));
        phoneContactsItem.image.setBackgroundResource(R.drawable.share_item_phone_bg);
        phoneContactsItem.title.setText(R.string.title_phone_contacts);
        ViewItem viewItem5 = new ViewItem(phoneContactsItem);
        tableView.addViewItem(viewItem5);
        itemTypes.add(6);
        tableView.commit();
    }

    /**
     * Receivers are unregistered after the base finish; unRegisterBroadcaset tolerates being
     * called again.
     */
    @Override
    public void finish() {
        super.finish();
        unRegisterBroadcaset();
    }

    /**
     * Stores both strings, then resumes the pending invite only when one was requested and both
     * are non-empty. Example: a tap on WeChat friends with no code sets the flags, and a reply
     * carrying code and key then calls shareInvite(pendingPhoneNumber, true). If the reply has an
     * empty key, the flag stays set for the next reply.
     */
    @Override
    public void handleGetInviteCode(ALXmppEvent event) {
        super.handleGetInviteCode(event);
        dismissLoadingProgress();
        inviteCode = event.getStrData1();
        inviteKey = event.getStrData2();
        if (waitingForInviteCode && hasInviteCode()) {
            waitingForInviteCode = false;
            shareInvite(pendingPhoneNumber, pendingWeixinShare);
        }
    }

    @Override
    public void handleWeiboShareSuccess() {
        super.handleWeiboShareSuccess();
        ALlog.d("Weibo--回调到了没，擦！");
        MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.personal_center_share_success));
    }

    /**
     * Maps the row position through itemTypes. Codes 1 and 6 take the invite-text path; 2, 3 and 5
     * start an image share with codes 13, 11 and 12; 4 opens InviteUserActivity.
     */
    @Override
    public void onClick(int position) {
        switch (itemTypes.get(position)) {
            case 1:
                //weixin friends
                shareInvite(null, true);
                break;
            case 2:
                //weixin monents
                shareType = 13;
                startShare(13);
                break;
            case 3:
                //weibo share
                shareType = 11;
                startShare(11);
                break;
            case 4:
                //invite friends
                InviteUserActivity.initeUser(this, 2);
                break;
            case 5:
                //other share
                shareType = 12;
                startShare(12);
                break;
            case 6:
                //phone contacts
                selectPhoneContacts();
                break;
            default:
                break;
        }
    }

    /**
     * Empty numbers are dropped. The number is kept in pendingPhoneNumber so that an invite
     * resumed after the code fetch still goes by SMS to it.
     */
    @Override
    protected void onGetPhoneContactsResult(String name, String phone) {
        if(TextUtils.isEmpty(phone)){
            return;
        }
        pendingPhoneNumber = phone;
        shareInvite(phone, false);
    }

    /**
     * Only a 200 status updates taskInfo; the new invite task's name becomes both title and
     * description, and its id is stored as a string.
     */
    @Override
    public void onGetTaskMenu(TaskMenuInfo mainTaskInfo, TaskMenuInfo dailyTaskInfo, TaskMenuInfo achieveTask, TaskMenuInfo newInviteTask, int statusCode) {
        if (statusCode == 200) {
            taskInfo.setTitle(newInviteTask.getTaskName());
            taskInfo.setDesc(newInviteTask.getTaskName());
            taskInfo.setTask_id(newInviteTask.getTaskId() + "");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Called from setupView before requestShareText, so the receiver is already listening when the
     * reply is broadcast.
     */
    @Override
    protected void registerBroadcaset() {
        super.registerBroadcaset();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Events.NOTIFY_UI_GET_TASK_SHARE_TEXT_RESULT);
        registerReceiver(shareTextReceiver, intentFilter);
    }

    /**
     * The order matters: the content view must be set before initViews looks up views, and the
     * receiver must be registered before the share text is requested.
     */
    @Override
    protected void setupView(View container) {
        super.setupView(container);
        App.registerActivity(this, InviteFriendsActivity.class.getSimpleName());
        setSligConfig(SligConfig.NON);
        setTitleBarActivityContentView(R.layout.activity_invite_friends);
        this.setCenterTextViewMessage(R.string.personal_center_myAttr_getUsr);
        this.leftUseImageButton(false);
        this.hideRightButton(true);
        this.setLeftButtonClickListener(this);
        initViews();
        loadTaskMenus();
        registerBroadcaset();
        requestShareText(false);
    }

    @Override
    protected void unRegisterBroadcaset() {
        super.unRegisterBroadcaset();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example on a second unregister; the catch keeps finish from crashing.
        try {
            unregisterReceiver(shareTextReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when both the code and the key are non-null and non-empty.
     */
    private boolean hasInviteCode() {
        if (TextUtils.isEmpty(inviteCode)) {
            return false;
        }
        if (TextUtils.isEmpty(inviteKey)) {
            return false;
        }
        return true;
    }

    /**
     * Posts to a new Handler on the calling thread, so the image is rendered after the current
     * click handling returns. Both save callbacks recycle the bitmaps and then report to
     * resultHandler: message 1 with the share code, or message 2.
     */
    private void prepareShareImage(final int type) {
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                final Picture_Util pictureUtil = new Picture_Util();
                final Bitmap bitmap = pictureUtil.prepare(InviteFriendsActivity.this, 2131299800);
                WeiboShareUtil.saveBitmap(App.SHARE_IMAGE_SAVE_PATH, bitmap, new WeiboShareUtil.SaveImageCallback() {

                    @Override
                    public void onSaveSuccess(String path) {
                        pictureUtil.recycleBitmap();
                        bitmap.recycle();
                        Bundle data = new Bundle();
                        data.putInt("type", type);
                        Message msg = new Message();
                        msg.setData(data);
                        msg.what = 1;
                        resultHandler.sendMessage(msg);
                    }

                    @Override
                    public void onSaveFail() {
                        pictureUtil.recycleBitmap();
                        bitmap.recycle();
                        resultHandler.sendEmptyMessage(2);
                    }
                });
            }
        });
    }

    private void initViews() {
        tableView = (ALTableView) findViewById(R.id.table);
        View tvInviteRule = findViewById(R.id.invite_rule);
        tvInviteRule.setOnClickListener(this);

        inviteUrlField = (EditText) findViewById(R.id.tv_inviteUrl);
        inviteUrlField.setText("" + App.myVcard.inviteUrl);
        defaultShareContent = "" + App.myVcard.inviteUrl;
        // Together with TYPE_NULL and the filter below, this makes the field display-only while
        // keeping it selectable for the long-press copy.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inviteUrlField.getWindowToken(), 0);
        inviteUrlField.setInputType(InputType.TYPE_NULL);
        inviteUrlField.setFilters(new InputFilter[]{
                new InputFilter() {

                    @SuppressLint("NewApi")
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                               int dend) {

                        // Any insertion is replaced by "", and a deletion (empty source) returns
                        // the span being removed, so the text stays intact. Example: typing "a"
                        // inserts nothing, and backspace puts the deleted character back.
                        if (source.length() < 1) {
                            return dest.subSequence(dstart, dend);
                        }
                        return "";
                    }
                }
        });

        inviteUrlField.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                copy(inviteUrlField.getText().toString(), getBaseContext());
                MyToastUtil.getInstance().showCenterToastOnCenter(
                        getResources().getString(R.string.toast_my_link_copy));
                // Returning false leaves the long press unconsumed, so the EditText's default
                // long-click handling still runs after the copy.
                return false;
            }
        });
        setupShareItems();
    }

    /**
     * The progress dialog is made non-cancelable so it stays up until resultHandler dismisses it
     * after the image save.
     */
    private void startShare(int shareTo) {
        if (shareInProgress) {
            return;
        }
        shareInProgress = true;
        this.setLoadingProgressCancelAble(false);
        showLoadingProgress();
        prepareShareImage(shareTo);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // The rule link opens the rule screen; any other id, which in practice is the left title
        // button registered in setupView, closes this activity.
        switch (v.getId()) {
            case R.id.invite_rule:
                intent = new Intent(this, InviteFriendsRuleActivity.class);
                break;

            default:
                this.finish();
                break;
        }
        if (intent != null) {
            startMyActivity(intent);
        }
    }

    /**
     * Asks for the share text; the reply is handled by shareTextReceiver. setupView passes false.
     */
    private void requestShareText(boolean isTaskTxt) {
        Intent intent = new Intent(Events.ACTION_REQUEST_TASK_SHARE_TEXT);
        intent.putExtra("isTaskTxt", isTaskTxt);
        sendBroadcast(intent);
    }

    /**
     * Without a code pair, it records the channel, requests a code and returns;
     * handleGetInviteCode calls back in. With a code pair, the content is App.inviteText or
     * title_invite_text formatted with inviteCode and then inviteKey. It is sent by SMS to
     * phoneNumber, or to WeChat together with shareLink. The pair is cleared even when
     * App.inviteText made it unnecessary for the content.
     */
    private void shareInvite(String phoneNumber, boolean isWeixin) {
        if (!hasInviteCode()) {
            waitingForInviteCode = true;
            if (isWeixin) {
                pendingWeixinShare = true;
            } else {
                pendingWeixinShare = false;
            }
            MyToastUtil.getInstance().showToastOnCenter(getString(R.string.data_loading_text));
            requestInviteCode();
            return;
        }
        String content = "";
        if (TextUtils.isEmpty(App.inviteText)) {
            String text = getString(R.string.title_invite_text);
            content = String.format(text, inviteCode, inviteKey);
        } else {
            content = App.inviteText;
        }
        if (!isWeixin) {
            TelePhoneUtils.sendSms(this, phoneNumber, content);
        } else {
            WeiXinShare.shareToWeixinNormal(this, content, shareLink);
        }
        inviteCode = "";
        inviteKey = "";
    }

    /**
     * The content type is always 11 whatever the target. Codes 11, 12 and 13 select menu entries
     * 0, 1 and 3 of the default share menu, and only 13 passes shareLink as the key; any other
     * code leaves the target at 0.
     */
    private void shareTaskResult(int shareTo) {
        App.isNewInvateTask = true;
        ArrayList<WeiboShareUtil.WeiboShareMenuItem> menus = WeiboShareUtil.getDefaultShareMenuItem(this);
        ShareContentParam shareContentParam = new ShareContentParam();
        shareContentParam.mShareType = 11;
        if (!TextUtils.isEmpty(taskInfo.share)) {
            shareContentParam.shareContent = taskInfo.share;
        } else {
            shareContentParam.shareContent = defaultShareContent;
        }
        int shareTo_real = 0;
        String shareKey = "";
        switch (shareTo) {
            case 11:
                shareTo_real = menus.get(0).shareTo;
                break;
            case 12:
                shareTo_real = menus.get(1).shareTo;
                break;
            case 13:
                shareTo_real = menus.get(3).shareTo;
                shareKey = shareLink;
                break;

            default:
                break;
        }
        shareDirect(shareTo_real, shareContentParam, false, false, shareExtra, shareKey);
    }
}
