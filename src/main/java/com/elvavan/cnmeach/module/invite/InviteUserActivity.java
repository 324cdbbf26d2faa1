/*
 * Shows a list of contacts and sends the tapped one an invitation carrying an invite code and
 * link: an SMS for phone-book contacts, a Weibo post for Weibo friends, or an image share for the
 * third type, chosen through the "type" extra. Contacts arrive through the local-contacts or
 * Weibo-friends callbacks, which refill the shared users list and post to the handler so the
 * adapter refreshes. The invite code is requested by broadcast on every start and again after a
 * login-done broadcast, and it comes back through handleGetInviteCode. A tap made before the code
 * is known is parked in pendingItemClick and pendingPosition and replayed when the code arrives.
 */
package com.elvavan.cnmeach.module.invite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.android.ALContactsManager;
import com.elvavan.cnmeach.common.util.android.TelePhoneUtils;
import com.elvavan.cnmeach.common.util.share.ShareParamsFactory;
import com.elvavan.cnmeach.common.view.InviteUserItem;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.weiboshare.IWeiboShare;
import com.elvavan.cnmeach.module.weiboshare.ShareContentParam;
import com.talrera.common.share.core.ShareManager;
import com.talrera.common.share.core.ShareParams;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import java.util.ArrayList;

import net.calnovan.ALXmppEvent;

public class InviteUserActivity extends TitleBarActivity implements ALContactsManager.LoadLocalContactCallback, IWeiboShare.Callback {

    /**
     * Values of the "type" extra, each selecting the contact loader in loadActivityData, the title
     * in updateTitle and the send path in inviteUser.
     */
    public static final int INVITE_PHONE_BOOK_CONTACTS = 1;
    public static final int INVITE_WEIBO_CONTACTS = 2;
    public static final int INVITE_WEIXIN_CONTACTS = 3;

    private final String logTag = "InviteUserActivity";
    public IWeiboShareAPI mWeiboShareAPI;
    private ListView listView;
    private InviteUserAdapter adapter;
    private ArrayList<User> users = new ArrayList<User>();
    private int inviteType = INVITE_PHONE_BOOK_CONTACTS;
    /**
     * hasInviteCode needs both of these non-empty, and sendInviteSms empties both after each SMS,
     * so the next SMS tap needs a new code.
     */
    private String inviteCode = "";
    private String inviteLink = "";
    /**
     * inviteUser sets these two together when a tap comes before the code, and -1 marks no stored
     * position.
     */
    private boolean pendingItemClick = false;
    private int pendingPosition = -1;
    /**
     * Listens for the login-done event; on a non-null intent it hides progress and asks for a code
     * again only if none is held.
     */
    private BroadcastReceiver inviteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                dismissLoadingProgress();
                if (!hasInviteCode()) {
                    requestActivityData();
                }
            }
        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            inviteUser(position);
        }
    };

    private void initWidget() {
        setupListView();
    }

    /**
     * Starts this screen with one INVITE_ constant as "type"; initLastIntentData falls back to the
     * phone-book type when the extra is absent.
     */
    public static void initeUser(BaseActivity activity, int type) {
        Intent intent = new Intent(activity, InviteUserActivity.class);
        intent.putExtra("type", type);
        activity.startMyActivity(intent);
    }

    /**
     * Releases the receiver and the timeout on finish, as myNoTranstionFinish does on its path;
     * the catch in unRegisterBroadcaset absorbs the exception Android throws when a receiver is
     * unregistered twice.
     */
    @Override
    public void finish() {
        super.finish();
        unRegisterBroadcaset();
        cancelTimeoutEvent();
    }

    @Override
    public void handleGetInviteCode(ALXmppEvent event) {
        super.handleGetInviteCode(event);
        dismissLoadingProgress();
        // The code and link come from the event's first and second string fields.
        inviteCode = event.getStrData1();
        inviteLink = event.getStrData2();
        // Replays the tap that arrived before the code. The position is reset before the replay so
        // a later code event does not send again.
        if (pendingItemClick) {
            pendingItemClick = false;
            int position = pendingPosition;
            pendingPosition = -1;
            inviteUser(position);
        }
    }

    @Override
    public void handleWeiboShareSuccess() {
        super.handleWeiboShareSuccess();
        ALlog.d("Weibo--回调到了没，擦！");
        MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string
                .weibo_share_success));
    }

    @Override
    protected void initLastIntentData() {
        super.initLastIntentData();
        inviteType = getIntent().getIntExtra("type", INVITE_PHONE_BOOK_CONTACTS);
    }

    @Override
    protected void loadActivityData() {
        super.loadActivityData();
        showLoadingProgress();
        switch (inviteType) {
            case INVITE_PHONE_BOOK_CONTACTS:
                ALContactsManager.getLocalContactsManager().loadLocalContacts(this, this);
                break;
            case INVITE_WEIBO_CONTACTS:
                getSinaWeiboFriends(this, this);
                break;
            case INVITE_WEIXIN_CONTACTS:
                break;
            default:
                break;
        }
    }

    @Override
    public void myNoTranstionFinish() {
        super.myNoTranstionFinish();
        unRegisterBroadcaset();
        cancelTimeoutEvent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 通过WeiboShareSDK.createWeiboAPI工厂方法创建IWeiboShareAPI实例
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();
        App.registerActivity(this, logTag);
        initLastIntentData();
        setupView(null);
        loadActivityData();
        registerBroadcaset();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getApplication(this).getBitmapCache().trimMemory(true, logTag);
    }

    @Override
    public void onError() {
        dismissLoadingProgress();
    }

    @Override
    public void onGetFriends(ArrayList<User> friends) {
        if (friends != null) {
            users.clear();
            users.addAll(friends);
        }
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onLoadFinish(ArrayList<User> users) {
        this.users.clear();
        this.users.addAll(users);
        handler.sendEmptyMessage(0);
    }

    // 调用 IWeiboShareAPI 的 handleWeiboResponse 方法来接收微博客户端返回的数据
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        requestActivityData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        App.getApplication(this).getBitmapCache().trimMemory(false, logTag);
    }

    @Override
    protected void registerBroadcaset() {
        super.registerBroadcaset();
        IntentFilter filter = new IntentFilter(Events.NOTIFY_UI_LOGIN_PROCCESS_DONE);
        registerReceiver(inviteReceiver, filter);
    }

    @Override
    protected void requestActivityData() {
        super.requestActivityData();
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            sendBroadcast(new Intent(Events.ACTION_REQUEST_INVITE_CODE));
        }
    }

    @Override
    protected void setViewClickListener() {
        super.setViewClickListener();
    }

    @Override
    protected void setupView(View view) {
        super.setupView(view);
        setSligConfig(SligConfig.NON);
        hideRightButton(true);
        leftUseImageButton(false);
        setTitleBarActivityContentView(R.layout.ac_invite_user);
        initWidget();
        updateTitle();
    }

    @Override
    protected void showProgressBar(ProgressBar loadBar) {
        super.showProgressBar(loadBar);
    }

    @Override
    protected void unRegisterBroadcaset() {
        super.unRegisterBroadcaset();
        try {
            unregisterReceiver(inviteReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStartShare() {
    }

    @Override
    public void onSuccess(int shareType) {
    }

    @Override
    public void onFailed(int error) {
        handler.sendEmptyMessage(0);
    }

    private void updateTitle() {
        // The phone-book type keeps this generic title; an unknown type keeps it too.
        String title = getString(R.string.invite_friends);
        switch (inviteType) {
            case INVITE_PHONE_BOOK_CONTACTS:
                break;
            case INVITE_WEIBO_CONTACTS:
                title = getString(R.string.invite_from_weibo);
                break;
            case INVITE_WEIXIN_CONTACTS:
                title = getString(R.string.invite_from_weixin);
                break;
        }
        setCenterTextViewMessage(title);
    }

    private void shareInviteImage(User selectedContact) {
        //分享邀请图片
        ShareContentParam param = new ShareContentParam();
        param.mShareType = 9;
        param.isShareUrl = false;
        param.bareJid = getBareJid(App.myVcard.getJid());
        inviteShare(4, param, App.SHARE_IMAGE_SAVE_PATH);
    }

    private void setupListView() {
        listView = (ListView) findViewById(R.id.invite_contacts_list);
        listView.setOnItemClickListener(itemClickListener);
        listView.setCacheColorHint(Color.TRANSPARENT);
        adapter = new InviteUserAdapter(this, users);
        listView.setAdapter(adapter);
    }

    private void shareToWeibo(User selectedContact) {
        // The message is the invite text with code and link filled in, followed by the contact's
        // at-nick, so the mention ends the post.
        String content = selectedContact.getAtNick();
        String text = String.format(getString(R.string.invite_text), inviteCode, inviteLink);
        content = text + content;
        ShareParams params = new ShareParams();
        params.setText(content);
        params.setImageUrl(ShareParamsFactory.getShareImageUrl());
        ShareManager.getInstance().share(ShareManager.SharePlatform.sinaweibo, this, params);
    }

    /**
     * Created on the activity's thread when the activity is built, so load callbacks that send to
     * it get the refresh run there; the message content is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissLoadingProgress();
            adapter.notifyDataSetChanged();
        }
    };

    private boolean hasInviteCode() {
        // TextUtils.isEmpty treats null as empty, so a null code or link also counts as missing.
        if (TextUtils.isEmpty(inviteCode)) {
            return false;
        }
        return !TextUtils.isEmpty(inviteLink);
    }

    private void inviteUser(int position) {
        // Stores the tap, sends a code request and shows a waiting toast; handleGetInviteCode
        // calls back here with the stored position.
        if (!hasInviteCode()) {
            pendingItemClick = true;
            pendingPosition = position;
            requestActivityData();
            MyToastUtil.getInstance().showToastOnCenter(getString(R.string.getting_invite_info_tips));
            return;
        }
        // -1 is the no-position marker, so nothing is sent for it.
        if (position == -1) {
            return;
        }
        User user = users.get(position);
        if (user == null) {
            return;
        }
        switch (inviteType) {
            case INVITE_PHONE_BOOK_CONTACTS:
                sendInviteSms(user);
                break;
            case INVITE_WEIBO_CONTACTS:
                shareToWeibo(user);
                break;
            case INVITE_WEIXIN_CONTACTS:
                shareInviteImage(user);
                break;
            default:
                break;
        }
    }

    private void sendInviteSms(User selectedContact) {
        String message;
        // A non-empty App.inviteText takes precedence over the formatted resource text.
        if (!TextUtils.isEmpty(App.inviteText)) {
            message = App.inviteText;
        } else {
            message = String.format(getString(R.string.invite_text), inviteCode, inviteLink);
        }
        TelePhoneUtils.sendSms(this, selectedContact.getPhone(), message);
        // Emptying both forces a new code for the next SMS.
        inviteCode = "";
        inviteLink = "";
    }

    /**
     * Shares the activity's users list, so refilling it and calling notifyDataSetChanged is how
     * rows update; taps are resolved by position in inviteUser, not through getItem.
     */
    private class InviteUserAdapter extends BaseAdapter {

        private ArrayList<User> users;
        private BaseActivity context;

        public InviteUserAdapter(BaseActivity context, ArrayList<User> users) {
            this.users = users;
            this.context = context;
        }

        private void bindItem(InviteUserItem theItem, int position) {
            // init resets a recycled row before the nick is set, and an avatar is shown only for
            // Weibo contacts.
            User contact = users.get(position);
            theItem.init();
            theItem.setNick(contact.getNick());
            if (inviteType == INVITE_WEIBO_CONTACTS) {
                theItem.showIcon(contact.getImageFileId());
            }
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            InviteUserItem theItem;
            // The cast holds because this adapter only ever returns InviteUserItem rows.
            if (convertView == null) {
                theItem = new InviteUserItem(context);
            } else {
                theItem = (InviteUserItem) convertView;
            }
            bindItem(theItem, position);
            return theItem;
        }
    }

}
