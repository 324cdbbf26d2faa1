/*
 * Shows a couple's relationship panel (avatars, love name, level and a love-value progress bar)
 * and picks its body, title and bottom button from the numeric state in the MarryInfo given at
 * construction. onCreate finds the views, fills in the data, calls updateStateView to choose the
 * layout and registers a broadcast receiver. A bottom-button click goes through handleStateAction,
 * which maps the same states to an action: checking whether the viewer may propose, opening the
 * wedding venue, showing the gift picker or asking for proposal details. Requests leave as
 * broadcasts on the host context, and invitation results return through the receiver, which is
 * unregistered when the window detaches.
 */
package com.elvavan.cnmeach.common.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.gift.GiftPopWindow;
import com.elvavan.cnmeach.module.marry.ProposeActivity;
import com.elvavan.cnmeach.module.newmarry.weddingvenue.WeddingVenueActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.dalrira.Gifts;
import net.dalrira.MarryInfo;
import net.dalrira.MarrySendGiftInfo;

/**
 * 恋爱对话框
 */
public class MarryDialog extends BaseDialogForMy implements ALPopWindowUtils.NewPopWindowCallback, GiftPopWindow.OnSendGiftButtonClickCallback {
    /***-- Views Start --***/
    private LinearLayout contentLayout2;        // 婚恋信息视图
    private NetworkedCacheableImageView husbandAvatar;     // 夫君头像
    private NetworkedCacheableImageView wifeAvatar;        // 夫人头像
    private LinearLayout progressLayout;		//进度 layout
    private TextView loveNumText;               // 爱情值进度
    private ProgressBar loveProgress;
    private TextView loveTipText;
    private TextView loveName;
    private TextView loveLevel;
    private TextView emptyStateText;     // 无婚恋信息时的文本
    private RelativeLayout sendGiftLayout;
    private LinearLayout giftListLayout;
    private TextView giftTipText;       // 送礼物小提示
    private TextView waitingText;       // 状态提示文本
    private TextView venueButton;       // 婚礼会场按钮
    /***-- Views End --***/

    private Context hostContext;
    /**
     * Null means there is no relationship data: onCreate skips the avatar and progress binding,
     * and updateStateView shows the go-to-marry layout. Paths that read getMarryId or the spouse
     * fields assume it is non-null.
     */
    private MarryInfo marryInfo;
    /**
     * The user being viewed, supplied through setUser; checkCanPropose and startProposeActivity
     * read its sex, jid and relation, so it must be set before the bottom button can lead there.
     */
    private User user;

    /**
     * Only this constructor sets marryInfo; the other two leave it null, so those dialogs open in
     * the no-relationship layout.
     */
    public MarryDialog(Context context, MarryInfo marryInfo) {
        super(context);
        hostContext = context;
        this.marryInfo = marryInfo;
    }

    public MarryDialog(Context context) {
        super(context);
        hostContext = context;
    }

    public MarryDialog(Context context, int theme) {
        super(context, theme);
        hostContext = context;
    }

    /**
     * Starts the invitation request; the outcome comes back later through resultReceiver, not
     * through this call.
     */
    private AlOnClickListener invitationListener = new AlOnClickListener() {

        @Override
        public void onClick() {
            requestInvitation();
        }
    };


    /**
     * Handles the invitation result: code 0 opens the invitation dialog, 101 to 104 each show
     * their own centered toast, and any other code is ignored. A missing "code" extra reads as 0
     * and is therefore treated as success.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Events.NOTIFY_UI_GET_INVICATION_RESULT)) {
                // 邀请函返回
                int code = intent.getIntExtra("code", 0);
                if (code == 0) //请求成功
                {
                    showInvitationDialog();
                } else if (code == 101) {
                    MyToastUtil.getInstance().showCenterToastOnCenter(hostContext.getResources().getString(R.string.get_invite_false_3));
                } else if (code == 102) {
                    MyToastUtil.getInstance().showCenterToastOnCenter(hostContext.getResources().getString(R.string.get_invite_false_4));
                } else if (code == 103) {
                    MyToastUtil.getInstance().showCenterToastOnCenter(hostContext.getResources().getString(R.string.get_invite_false_5));
                } else if (code == 104) {
                    MyToastUtil.getInstance().showCenterToastOnCenter(hostContext.getResources().getString(R.string.get_invite_false_6));
                }
            }
        }

    };

    /**
     * Called once from onCreate and paired with the unregister in onDetachedFromWindow; both go
     * through getContext(), so the pair must keep using the same context.
     */
    private void registerResultReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.NOTIFY_UI_GET_INVICATION_RESULT);

        getContext().registerReceiver(resultReceiver, filter);
    }

    /**
     * Broadcasts the request with the marriage id from a background task and returns nothing; when
     * App reports no network it silently does nothing. The reply is expected as a
     * NOTIFY_UI_GET_INVICATION_RESULT broadcast.
     */
    private void requestInvitation() {
        if (!App.isNetAviable()) {
            return;
        }
        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {

                Intent intent = new Intent(Events.ACTION_REQUEST_GET_INVICATION);
                intent.putExtra("marryId", marryInfo.getMarryId());
                hostContext.sendBroadcast(intent);

                return null;
            }

        }.execute("");

    }

    /**
     * Each avatar click builds a User that carries only the jid, opens the profile screen and
     * dismisses the dialog. The avatar listeners are attached only when marryInfo is present. The
     * bottom text dispatches on the current state through handleStateAction.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 查看夫君资料
            case R.id.husband_avatar:
                User husband = new User();
                husband.setJid(marryInfo.getHusbandJid());
                Intent toFriendInfo = new Intent(hostContext, NewFriendInfo.class);
                toFriendInfo.putExtra("user", husband);
                ((BaseActivity) hostContext).startMyActivity(toFriendInfo);
                this.dismiss();
                break;
            // 查看夫人资料
            case R.id.wife_avatar:
                User wife = new User();
                wife.setJid(marryInfo.getWifeJid());
                Intent toFriendInfo1 = new Intent(hostContext, NewFriendInfo.class);
                toFriendInfo1.putExtra("user", wife);
                ((BaseActivity) hostContext).startMyActivity(toFriendInfo1);
                this.dismiss();
                break;

            case R.id.btn_wedding_venue:
                // 打开婚礼会场
                openWeddingVenue();
                break;

            case R.id.bottom_text:
                handleStateAction(marryInfo);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marry_dialog);

        contentLayout2 = (LinearLayout) findViewById(R.id.content_layout2);
        husbandAvatar = (NetworkedCacheableImageView) findViewById(R.id.husband_avatar);
        wifeAvatar = (NetworkedCacheableImageView) findViewById(R.id.wife_avatar);
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        loveNumText = (TextView) findViewById(R.id.love_num_text);
        loveProgress = (ProgressBar) findViewById(R.id.love_progress);
        loveTipText = (TextView) findViewById(R.id.love_tip_text);
        loveName = (TextView) findViewById(R.id.loveName);
        loveLevel = (TextView) findViewById(R.id.loveLevel);
        emptyStateText = (TextView) findViewById(R.id.state_empty_text);
        sendGiftLayout = (RelativeLayout) findViewById(R.id.send_gift_title_layout);
        giftListLayout = (LinearLayout) findViewById(R.id.send_gift_list_layout);
        giftTipText = (TextView) findViewById(R.id.gift_tip_text);
        waitingText = (TextView) findViewById(R.id.state_2_text);
        venueButton = (TextView) findViewById(R.id.btn_wedding_venue);
        // Without marryInfo the avatars, name, level and progress keep their layout defaults and
        // the avatars get no click listener.
        if (marryInfo != null) {
            loveName.setText(marryInfo.getLoveName());
            husbandAvatar.loadImage(App.getBareFileId(marryInfo.getHusbandAvatar()), false, 100.0F, null);
            wifeAvatar.loadImage(App.getBareFileId(marryInfo.getWifeAvatar()), false, 100.0F, null);
            loveLevel.setText("Lv" + marryInfo.getLoveLevel());
            // The percentage of current over target love value, computed in long arithmetic and
            // truncated: current "30" and target "120" give 30*100/120 = 25. It stays 0 when
            // either string is null by StringUtil.isNull.
            int progress = 0;
            if (!StringUtil.isNull(marryInfo.getLoveCurrentNum()) && !StringUtil.isNull(marryInfo.getLoveTargetNum()))
                progress = (int) (Long.parseLong(marryInfo.getLoveCurrentNum()) * 100 / Long.parseLong(marryInfo.getLoveTargetNum()));
            loveProgress.setProgress(progress);
            loveProgress.setMax(100);
            String s = marryInfo.getLoveCurrentNum() + "/" + marryInfo.getLoveTargetNum();
            loveNumText.setText(s);

            husbandAvatar.setOnClickListener(this);
            wifeAvatar.setOnClickListener(this);
        }

        venueButton.setOnClickListener(this);

        // Must run after every view has been found, since it toggles their visibility; it also
        // handles a null marryInfo.
        updateStateView(marryInfo);
        setBottomTextClickListener(this);
        setLeftTitleButtonVisible(false);

        registerResultReceiver();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        getContext().unregisterReceiver(resultReceiver);

    }

    @Override
    public void onPopWindowClosed() {
        // 礼物选择窗口被关闭

    }

    /**
     * Called by the gift pop-window on send. It broadcasts the gift id, the receiver jid held in
     * App.marryGiftReceiverJid, the secret flag as "notice", a fixed "intimate" of "-1" and the
     * marriage id, then clears App.isChooiceMarryGiftTo. Nothing is sent when
     * App.isSendDataEnable() is false.
     */
    @Override
    public void onSendGiftButtonClickCallback(Gifts gift, boolean isSecret, boolean climb) {
        if (!App.isSendDataEnable()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Events.ACTION_REQUEST_GIVE_MARRY_GIFT_TO_USER);
        intent.putExtra("id", gift.getId());
        intent.putExtra("jid", App.marryGiftReceiverJid);
        intent.putExtra("notice", isSecret);
        intent.putExtra("intimate", "-1");
        intent.putExtra("marryId", marryInfo.getMarryId());
        hostContext.sendBroadcast(intent);
        App.isChooiceMarryGiftTo = false;

    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Loads the marriage gift list from the local database and builds a two-entry recipient list
     * from marryInfo, husband first and wife second. It then opens the gift pop-window anchored on
     * sendGiftLayout and passes this dialog, which implements both callback interfaces. Requires a
     * non-null marryInfo.
     */
    public void showSendGiftDialog() {
        ArrayList<Gifts> gifts = App.dbUtil.loadCurGiftsListByMarry();
        ArrayList<MarrySendGiftInfo> marryDatas = new ArrayList<MarrySendGiftInfo>();

        MarrySendGiftInfo husband = new MarrySendGiftInfo();
        husband.setUserAvatar(marryInfo.getHusbandAvatar());
        husband.setUserJid(marryInfo.getHusbandJid());
        husband.setUserNick(marryInfo.getHusbandNick());
        MarrySendGiftInfo wife = new MarrySendGiftInfo();
        wife.setUserAvatar(marryInfo.getWifeAvatar());
        wife.setUserJid(marryInfo.getWifeJid());
        wife.setUserNick(marryInfo.getWifeNick());
        marryDatas.clear();
        marryDatas.add(husband);
        marryDatas.add(wife);
        String str = hostContext.getString(R.string.marry_gift_name_tip);
        ShowGiftPopWindowsUtil.getInstance().sendMarryGift(App.ctx, sendGiftLayout, gifts, 0, this, "", this, false, marryDatas, str);
    }

    /**
     * Mirrors the layouts chosen by updateStateView. States 0, 1 and 3, any unknown state and a
     * null marryInfo all lead to the proposal check. State 2 does nothing, because its bottom bar
     * is hidden. State 4 opens the venue and state 5 opens the gift picker.
     */
    private void handleStateAction(MarryInfo marryInfo) {
        if (marryInfo == null) { // 点击去结婚
            checkCanPropose();
            return;
        }
        Intent intent = new Intent();
        marryInfo.getState();
        switch (this.marryInfo.getState()) {
            case 0:
            case 1:
            case 3:
                checkCanPropose();
                break;

            case 2:
                break;

            case 4:
                openWeddingVenue();
                break;

            case 5:
                // 赠送礼物
                showSendGiftDialog();
                break;

            // In state 6 only the husband or the wife enters the venue; any other viewer instead
            // broadcasts a request for the proposal details with both spouses' jids.
            case 6:
                if (!App.myVcard.getJid().equals(marryInfo.getHusbandJid())
                        && !App.myVcard.getJid().equals(marryInfo.getWifeJid())) {
                    // 非当事人，请求求婚详情
                    intent = new Intent(Events.ACTION_REQUEST_PROPOSE_DETAIL);
                    intent.putExtra("jid", marryInfo.getHusbandJid());
                    intent.putExtra("marJid", marryInfo.getWifeJid());
                    hostContext.sendBroadcast(intent);
                    break;
                }
                // 走进会场
                WeddingVenueActivity.start(hostContext, marryInfo.getMarryId());
                break;

            default:
                checkCanPropose();
                break;
        }

    }

    /**
     * 更新界面状态
     *
     * @param marryInfo 当前的婚恋信息
     */
    private void updateStateView(MarryInfo marryInfo) {
        if (marryInfo == null) { // 状态为空，前往结婚
            contentLayout2.setVisibility(View.INVISIBLE);
            emptyStateText.setVisibility(View.VISIBLE);
            setAbBottomVisible(true);
            String stateText = hostContext.getString(R.string.marry_btn_go_to_marry);
            setBottomText(stateText);
            setTvTitle(hostContext.getString(R.string.marry));
            venueButton.setVisibility(View.GONE);
            return;
        }

        // Hidden up front so that only state 5 has to show it.
        venueButton.setVisibility(View.GONE);
        // 有婚恋信息，根据状态显示
        marryInfo.getState();
        // States 0, 1 and 3 and unknown values show the empty text with a go-to-marry button.
        // State 2 shows the waiting text and hides the bottom bar. States 4 and 6 show the waiting
        // text with a join-wedding button. State 5 shows the gift section, a gift-to-spouse button
        // and the venue button.
        switch (this.marryInfo.getState()) {
            case 0:
            case 1:
            case 3: // 显示去结婚
                contentLayout2.setVisibility(View.INVISIBLE);
                emptyStateText.setVisibility(View.VISIBLE);
                setAbBottomVisible(true);
                String stateText = hostContext.getString(R.string.marry_btn_go_to_marry);
                setBottomText(stateText);
                setTvTitle(hostContext.getString(R.string.marry_title_marrying));
                break;

            case 2:
                contentLayout2.setVisibility(View.VISIBLE);
                emptyStateText.setVisibility(View.GONE);
                sendGiftLayout.setVisibility(View.GONE);
                giftListLayout.setVisibility(View.GONE);
                giftTipText.setVisibility(View.GONE);
                waitingText.setVisibility(View.VISIBLE);
                waitingText.setText(hostContext.getString(R.string.marry_state_2_text));
                setAbBottomVisible(false);
                setTvTitle(hostContext.getString(R.string.marry_title_proposing));
                break;

            case 4:
            case 6:
                contentLayout2.setVisibility(View.VISIBLE);
                emptyStateText.setVisibility(View.GONE);
                sendGiftLayout.setVisibility(View.GONE);
                giftListLayout.setVisibility(View.GONE);
                giftTipText.setVisibility(View.GONE);
                waitingText.setVisibility(View.VISIBLE);
                waitingText.setText(hostContext.getString(R.string.marry_state_2_text));
                setAbBottomVisible(true);
                setBottomText(hostContext.getString(R.string.marry_join_wedding));
                setTvTitle(hostContext.getString(R.string.marry_title_proposing));
                break;

            case 5:
                // 赠送礼物
                contentLayout2.setVisibility(View.VISIBLE);
                emptyStateText.setVisibility(View.GONE);
                sendGiftLayout.setVisibility(View.VISIBLE);
                giftListLayout.setVisibility(View.VISIBLE);
                giftTipText.setVisibility(View.VISIBLE);
                waitingText.setVisibility(View.GONE);
                setAbBottomVisible(true);
                setBottomText(hostContext.getString(R.string.gift_gift_to_spouse));
                venueButton.setVisibility(View.VISIBLE);
                setTvTitle(hostContext.getString(R.string.marry_title_marrying));
                break;

            default:
                contentLayout2.setVisibility(View.INVISIBLE);
                emptyStateText.setVisibility(View.VISIBLE);
                setAbBottomVisible(true);
                String text = hostContext.getString(R.string.marry_btn_go_to_marry);
                setBottomText(text);
                setTvTitle(hostContext.getString(R.string.marry_title_marrying));
                break;
        }
    }


    /**
     * 开始求婚
     */
    private void startProposeActivity() {
        // The applicant from the viewed user's relation goes out as "jid". The partner goes out as
        // "marJid": the lover's jid when the viewed user is the applicant, otherwise the viewed
        // user's own jid. For example, viewing B with applicant A gives jid A and marJid B.
        Intent intent = new Intent(hostContext, ProposeActivity.class);
        intent.putExtra("jid", user.getRelation().getApplicant());
        intent.putExtra("avatar", user.getSmall_avatar());
        if (user.getJid().equals(user.getRelation().getApplicant())) {
            intent.putExtra("marJid", user.getRelation().getLoverJid());
        } else {
            intent.putExtra("marJid", user.getJid());
        }
        ((BaseActivity) hostContext).startMyActivity(intent);
    }

    /**
     * 打开婚礼会场
     */
    private void openWeddingVenue() {
        WeddingVenueActivity.start(hostContext, marryInfo.getMarryId());
    }

    private void showInvitationDialog() {
        // Fills the invitation template with the URL-decoded husband nickname and shows it in a
        // one-button dialog on the host activity.
        String tempString = hostContext.getString(R.string.invite_warn_desc);
        String content = String.format(tempString, Uri.decode(marryInfo.getHusbandNick()));
        AlertDialogCreator alertDialogCreator = AlertDialogCreator.createOneButtonNormalDialog((BaseActivity) hostContext, false);
        alertDialogCreator.setTitle(hostContext.getString(R.string.item_group_menu_feast));
        alertDialogCreator.setMessage(content);
        alertDialogCreator.showDialog();
    }

    /**
     * 检查是否可以求婚
     */
    private void checkCanPropose() {
        // 判断自己是否是同性
        if (!TextUtils.isEmpty(user.getSex()) && user.getSex().equals(App.myVcard.getSex())) {
            // Reached only when the viewed user's sex is non-empty and equal to the viewer's own;
            // an empty sex skips this check.
            MyToastUtil.getInstance().showToastOnCenter(hostContext.getString(R.string.YouAreNotAllowedMarry));
            return;
        }
        // 结婚状态判断
        if (App.myVcard.getRelation().getMarStatus() == 0 ||
                App.myVcard.getRelation().getMarStatus() == 3) {
            // From here the viewer's own marriage status decides the outcome: 0 and 3 may propose,
            // while 1, 2, 4, 5 and 6 each show a specific refusal toast. Any other value does
            // nothing.
            startProposeActivity();
        } else if (App.myVcard.getRelation().getMarStatus() == 1) {
            MyToastUtil.getInstance().showToastOnCenter(hostContext.getString(R.string.user_is_proposeing));
        } else if (App.myVcard.getRelation().getMarStatus() == 2) {
            MyToastUtil.getInstance().showToastOnCenter(hostContext.getString(R.string.user_is_married));
        } else if (App.myVcard.getRelation().getMarStatus() == 4) {
            MyToastUtil.getInstance().showToastOnCenter(hostContext.getString(R.string.user_is_an_idiot));
        } else if (App.myVcard.getRelation().getMarStatus() == 5) {
            MyToastUtil.getInstance().showToastOnCenter(hostContext.getString(R.string.user_is_the_angel));
        } else if (App.myVcard.getRelation().getMarStatus() == 6) {
            MyToastUtil.getInstance().showToastOnCenter(hostContext.getString(R.string.user_cannot_propose));
        }
    }
}
