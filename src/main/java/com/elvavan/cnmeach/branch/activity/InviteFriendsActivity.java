/*
 * Invite-friends page with a read-only invite code field that copies itself on long-press, plus
 * six share rows mapped through itemTypes to type constants. Text invites need the owner's name
 * and phone. When these are missing, sendInvite parks the request in the pending fields,
 * broadcasts a user-info request, and onUserInfoResult resumes it. Other rows run startInvite,
 * postInvite and doInvite, which choose a task id from MenuBuilder's list and call share. A
 * matching ACTION_INVITE_RESULT broadcast re-runs doInvite, and a successful onFinish stores a
 * link and points in inviteInfo.
 */
package com.elvavan.cnmeach.branch.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.Toast;

import com.caltenor.view.tableview.ALBasicListItem;
import com.caltenor.view.tableview.ALTableView;
import com.caltenor.view.tableview.OnTableItemClickListener;
import com.caltenor.view.tableview.TableItemCell;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.InviteUserActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.util.share.ShareDialogs;
import com.elvavan.cnmeach.share.MenuBuilder;
import com.elvavan.cnmeach.share.MenuContent;
import com.elvavan.cnmeach.share.ShareSender;
import com.elvavan.cnmeach.share.TaskItem;
import com.elvavan.cnmeach.util.ToastManager;

import java.util.ArrayList;

import net.dalrira.BroadcastActions;
import net.dalrira.MissionInfo;
import net.dalrira.ServerConfig;
import net.dalrira.ShareResult;
import net.social.share.open.api.RequestCallback;
import net.social.share.open.api.TaskLoader;
import net.calnovan.NetResponse;

public class InviteFriendsActivity extends TitleBarActivity implements
        View.OnClickListener, OnTableItemClickListener, RequestCallback {
    private ALTableView tableView;
    private ALBasicListItem firstItem;
    private ALBasicListItem secondItem;
    private ALBasicListItem thirdItem;
    private ALBasicListItem fourthItem;
    private ALBasicListItem fifthItem;
    private ALBasicListItem sixthItem;
    /**
     * Maps row position to row type and is filled in step with the table, so onItemClick can turn
     * a clicked position into a type constant.
     */
    private ArrayList itemTypes = new ArrayList();

    private final int typeOne = 1;
    private final int typeTwo = 2;
    private final int typeThree = 3;
    private final int typeFour = 4;
    private final int typeFive = 5;
    private final int typeSix = 6;
    /**
     * Values 11 to 13 go into inviteType and doInvite rather than serving as row types; the
     * invite-result receiver compares its "type" extra against them.
     */
    private final int typeEleven = 11;
    private final int typeTwelve = 12;
    private final int typeThirteen = 13;

    EditText inviteCodeEdit;
    /**
     * Set by startInvite and cleared in postInvite's finally block, so repeated taps while an
     * invite is queued are ignored.
     */
    boolean requesting = false;
    private String inviteAccount;
    private String sourceTag;
    /**
     * Name and phone from the last user-info reply. Both must be non-empty for sendInvite to go
     * ahead, and sendInvite empties them after each send.
     */
    private String ownerName = "";
    private String ownerPhone = "";
    private String pendingShareText;
    private boolean pendingInfoRequest = false;
    private boolean pendingAutoSend = false;
    String inviteText;
    private MissionInfo inviteInfo = new MissionInfo();
    private int inviteType;
    private TaskLoader shareHelper;

    private final int shareChannelA = 1;
    private final int shareChannelB = 2;

    /**
     * Writes the trimmed text through android.text.ClipboardManager; a null content throws at
     * trim.
     */
    public static void copyToClipboard(String content, Context context) {
        ClipboardManager clip = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(content.trim());
    }

    /**
     * With auto false, the text and the default text go to the share dialog; with auto true,
     * ShareSender sends the default text along with inviteText. A parked call is resumed from
     * onUserInfoResult with pendingShareText and the saved auto flag.
     */
    private void sendInvite(String text, boolean auto) {
        if (!hasOwnerInfo()) {
            pendingInfoRequest = true;
            if (auto) {
                pendingAutoSend = true;
            } else {
                pendingAutoSend = false;
            }

            ToastManager.getInstance().show(getString(R.string.need_user_info));
            requestUserInfo();
            return;
        }

        // App.customInviteText wins when set; otherwise invite_text_content is formatted with the
        // owner name and then the phone.
        String defaultText = App.customInviteText;
        if (TextUtils.isEmpty(defaultText)) {
            defaultText = String.format(
                    getString(R.string.invite_text_content), ownerName,
                    ownerPhone);
        }

        if (!auto) {
            ShareDialogs.show(this,
                    text, defaultText);
        } else {
            ShareSender.send(this, defaultText,
                    inviteText);
        }
        // Because both fields are cleared, the next invite asks for user info again before
        // sending.
        ownerName = "";
        ownerPhone = "";
    }

    private void initViews() {
        // These loads run only when connected; offline, inviteInfo is not filled from them and
        // doInvite falls back to inviteAccount.
        if (App.isConnected()) {
            shareHelper.load(ServerConfig.shareInfoUrl);
            shareHelper.load(ServerConfig.taskServerUrl + "/task/main");
            shareHelper.load(ServerConfig.taskServerUrl + "/task/daily_list");
        }
    }

    private void applyConfig() {
        tableView = (ALTableView) findViewById(R.id.tableview);

        findViewById(R.id.invite_rule_btn).setOnClickListener(this);
        inviteCodeEdit = (EditText) findViewById(R.id.invite_code);
        // Concatenating with "" turns the stored invite code into text whatever its type.
        inviteCodeEdit.setText(App.myself.inviteCode + "");
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(inviteCodeEdit.getWindowToken(), 0);
        // TYPE_NULL together with hiding the soft keyboard keeps the field from opening a
        // keyboard, and the filter below blocks typed or pasted text.
        inviteCodeEdit.setInputType(InputType.TYPE_NULL);
        inviteCodeEdit.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start,
                    int end, Spanned dest, int dstart, int dend) {
                // Under the InputFilter contract, returning the replaced span of dest keeps the
                // old text for any insert or replace, and a short alert is shown. When the source
                // range is empty, returning null lets the change through.
                if (end > start) {
                    App.showSystemAlarm(
                            getApplicationContext(),
                            getString(R.string.invite_you_code_cannot_change),
                            Toast.LENGTH_SHORT);
                    return dest.subSequence(dstart, dend);
                }
                return null;
            }
        } });
        inviteCodeEdit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyToClipboard(App.myself.inviteCode + "",
                        InviteFriendsActivity.this);
                App.showSystemAlarm(getApplicationContext(),
                        getString(R.string.invite_code_copied),
                        Toast.LENGTH_SHORT);
                // Returning false leaves the long press unconsumed, so the view's own long-press
                // handling still runs after the copy.
                return false;
            }
        });

        registerActions();
    }

    /**
     * Clears both the table and itemTypes first so positions and types stay aligned when rows are
     * rebuilt. Each row adds one cell and one type, in the order 1 to 6, and commit follows the
     * last row.
     */
    private void registerActions() {
        tableView.clear();
        itemTypes.clear();
        tableView.setClickListener(this);
        firstItem = new ALBasicListItem(this);
        firstItem.titleView.setTextColor(getResources().getColor(
                R.color.title_txt));
        firstItem.iconView.setBackgroundResource(R.drawable.mulitpic);
        firstItem.titleView.setText(R.string.share_invitation_code);
        TableItemCell cell1 = new TableItemCell(firstItem);
        tableView.addItem(cell1);
        itemTypes.add(typeOne);

        secondItem = new ALBasicListItem(this);
        secondItem.titleView.setTextColor(getResources().getColor(
                R.color.title_txt));
        secondItem.iconView.setBackgroundResource(R.drawable.mutiimage);
        secondItem.titleView.setText(R.string.share_invite_code_messaging);
        TableItemCell cell2 = new TableItemCell(secondItem);
        tableView.addItem(cell2);
        itemTypes.add(typeTwo);

        thirdItem = new ALBasicListItem(this);
        thirdItem.titleView.setTextColor(getResources().getColor(
                R.color.title_txt));
        thirdItem.iconView.setBackgroundResource(R.drawable.qq);
        thirdItem.titleView.setText(R.string.share_invitation_qq);
        TableItemCell cell3 = new TableItemCell(thirdItem);
        tableView.addItem(cell3);
        itemTypes.add(typeThree);

        fourthItem = new ALBasicListItem(this);
        fourthItem.titleView.setTextColor(getResources().getColor(
                R.color.title_txt));
        fourthItem.iconView.setBackgroundResource(R.drawable.invitequery);
        fourthItem.titleView.setText(R.string.share_invitation_query);
        TableItemCell cell4 = new TableItemCell(fourthItem);
        tableView.addItem(cell4);
        itemTypes.add(typeFour);

        fifthItem = new ALBasicListItem(this);
        fifthItem.titleView.setTextColor(getResources().getColor(
                R.color.title_txt));
        fifthItem.iconView.setBackgroundResource(R.drawable.weixin);
        fifthItem.titleView.setText(R.string.share_invite_weixin);
        TableItemCell cell5 = new TableItemCell(fifthItem);
        tableView.addItem(cell5);
        itemTypes.add(typeFive);

        sixthItem = new ALBasicListItem(this);
        sixthItem.titleView.setTextColor(getResources().getColor(
                R.color.title_txt));
        sixthItem.iconView.setBackgroundResource(R.drawable.pengyouquan);
        sixthItem.titleView.setText(R.string.share_invite_friend_circle);
        TableItemCell cell6 = new TableItemCell(sixthItem);
        tableView.addItem(cell6);
        itemTypes.add(typeSix);

        tableView.commit();
    }

    @Override
    public void onItemClick(int newPosition) {
        // Example: tapping the third row reads itemTypes[2] = 3, sets inviteType to 11 and starts
        // an invite that uses the first task in MenuBuilder's list. A position outside itemTypes
        // throws.
        switch ((Integer) itemTypes.get(newPosition)) {
        case typeOne:
            sendInvite((String) null, true);
            break;
        case typeTwo:
            inviteType = typeThirteen;
            startInvite(inviteType);
            break;
        case typeThree:
            inviteType = typeEleven;
            startInvite(inviteType);
            break;
        case typeFour:
            InviteUserActivity.start(this, 2);
            break;
        case typeFive:
            inviteType = typeTwelve;
            startInvite(inviteType);
            break;
        case typeSix:
            pickContact();
            break;
        default:
            break;
        }
    }

    @Override
    protected void initView(View container) {
        super.initView(container);
        App.trackActivity(this, getClass().getSimpleName());
        setTitleBarMode(TitleBarMode.NON);
        setContentLayout(R.layout.invite_friends);
        setTitleText(R.string.share_title);
        showRightButton(false);
        showBackButton(true);
        setTitleBarClickListener(this);
        applyConfig();
        initViews();
        // The invite-result receiver is registered here and removed again in finish.
        registerReceivers();
        sendTaskBroadcast(false);
    }

    private boolean hasOwnerInfo() {
        return !TextUtils.isEmpty(ownerName) && !TextUtils.isEmpty(ownerPhone);
    }

    protected void onStart() {
        super.onStart();
    }

    private void requestUserInfo() {
        // Offline, neither the loading indicator nor the broadcast happens, so a parked invite
        // waits for a later user-info reply.
        if (App.isConnected()) {
            showLoading();
            this.sendBroadcast(new Intent(BroadcastActions.ACTION_REQUEST_USER_INFO));
        }
    }

    @Override
    protected void onFileSelected(String fileName, String posterCode) {
        // An empty poster code is ignored. Otherwise it is saved in pendingShareText so it
        // survives a user-info round trip, and the share dialog is offered.
        if (!TextUtils.isEmpty(posterCode)) {
            pendingShareText = posterCode;
            sendInvite(pendingShareText, false);
        }
    };

    @Override
    public void onUserInfoResult(NetResponse response) {
        super.onUserInfoResult(response);
        dismissLoading();
        ownerName = response.getName();
        ownerPhone = response.getPhone();
        // The parked invite resumes only when the reply supplies both name and phone; otherwise
        // pendingInfoRequest stays set for the next reply.
        if (pendingInfoRequest && hasOwnerInfo()) {
            pendingInfoRequest = false;
            sendInvite(pendingShareText, pendingAutoSend);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Any clicked view other than invite_rule_btn closes the activity.
        switch (v.getId()) {
        case R.id.invite_rule_btn:
            intent = new Intent(InviteFriendsActivity.this,
                    InviteFriendsRuleActivity.class);
            break;
        default:
            finish();
            break;
        }
        if (intent != null) {
            openActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initView, because initViews calls shareHelper.load.
        shareHelper = new TaskLoader(this);
        initView(null);
        setGestureEnabled(true);
    }

    /**
     * Message 0 dismisses the loading indicator; other codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                dismissLoading();
                break;

            default:
                break;
            }
        };
    };

    private void sendTaskBroadcast(boolean isTask) {
        Intent intent = new Intent(BroadcastActions.ACTION_TASK_TEXT);
        intent.putExtra("isTaskTxt", isTask);
        sendBroadcast(intent);
    }

    private void startInvite(int type) {
        if (!requesting) {
            requesting = true;
            // The loading indicator is made non-cancelable for the queued invite and is dismissed
            // by postInvite's runnable.
            setLoadingCancelable(false);
            showLoading();
            postInvite(type);
        }
    }

    private void postInvite(final int type) {
        // Runs the invite on a later pass of the message loop.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                // The finally block resets requesting and dismisses loading even if doInvite
                // throws, so a failed invite does not block later taps.
                try {
                    doInvite(type);
                } finally {
                    requesting = false;
                    dismissLoading();
                }
            }
        });
    }

    private void doInvite(int type) {
        App.isSharing = true;
        // Indexes 0, 1 and 3 are read below, so type 13 needs at least four entries in this list.
        ArrayList menuList = MenuBuilder.build(this);

        MenuContent menuContent = new MenuContent();
        menuContent.type = 11;
        // A link stored by a successful onFinish takes priority over inviteAccount.
        if (!TextUtils.isEmpty(inviteInfo.link)) {
            menuContent.url = inviteInfo.link;
        } else {
            menuContent.url = inviteAccount;
        }
        String content = "";
        int taskId = 0;
        // Type 11 takes the id of entry 0, type 12 the id of entry 1, and type 13 the id of entry
        // 3 plus inviteText as content. Any other type shares with task id 0 and empty content.
        switch (type) {
        case typeEleven:
            taskId = ((TaskItem) menuList.get(0)).id;
            break;
        case typeTwelve:
            taskId = ((TaskItem) menuList.get(1)).id;
            break;
        case typeThirteen:
            taskId = ((TaskItem) menuList.get(3)).id;
            content = inviteText;
            break;
        default:
            break;
        }

        share(taskId, menuContent, false, false, sourceTag,
                content);
    }

    @Override
    public void onFinish(ShareResult resultQQQZone, ShareResult resultWeiBo,
            ShareResult resultTenWeiBo, ShareResult resultRenn, int resultCode) {
        // Only result code 200 updates inviteInfo, and only from resultRenn; the points are stored
        // as text.
        if (resultCode == 200) {
            inviteInfo.setUrl(resultRenn.getLink());
            inviteInfo.setLink(resultRenn.getLink());
            inviteInfo.setPoints(resultRenn.getPoints() + "");
        }
    };

    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BroadcastActions.ACTION_INVITE_RESULT)) {
                int type = intent.getIntExtra("type", 0);
                // Matching the current inviteType re-runs the last started invite; this path goes
                // around the requesting guard and the loading indicator.
                if (type == inviteType) {
                    doInvite(type);
                }
            }
        }
    };

    @Override
    protected void registerReceivers() {
        super.registerReceivers();
        final IntentFilter pushFilter = new IntentFilter();
        pushFilter.addAction(BroadcastActions.ACTION_INVITE_RESULT);
        registerReceiver(resultReceiver, pushFilter);
    }

    @Override
    public void finish() {
        // Receivers are removed as soon as the activity finishes.
        super.finish();
        unregisterReceivers();
    }

    @Override
    protected void unregisterReceivers() {
        super.unregisterReceivers();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example on a second call; the catch logs it and carries on.
        try {
            unregisterReceiver(resultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
