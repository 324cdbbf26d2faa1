/*
 * Shows one sworn group's details and lets the user act on them. The details are its title, its
 * level drawn as star icons, its progress value, and the avatars and names of two to five members.
 * From here the user can open a member's profile, send one of a few gifts, share a message or open
 * the owner's options. Every server request leaves as a broadcast intent, and every answer returns
 * through updateReceiver, which onCreate registers before the first request and onDestroy
 * unregisters. refreshViews reads the package-visible members, intimateInfo and swornName, and
 * does nothing until members holds two to five entries. countText keeps the price of the last gift
 * sent by sendInvite, and getMemberCount and getCost turn it into the amounts shown in the confirm
 * dialogs.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.util.BetValidator;
import com.elvavan.cnmeach.newpack.util.BlogLauncher;
import com.elvavan.cnmeach.newpack.util.GiftPopupManager;
import com.elvavan.cnmeach.newpack.util.callback.HonorDataListener;
import com.elvavan.cnmeach.newpack.util.NewMessageHint;
import com.elvavan.cnmeach.newpack.util.ParseUtil;
import com.elvavan.cnmeach.newpack.view.BitmapRecycler;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.newpack.view.callback.MoneyChangeListener;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.DrawableUtil;
import com.elvavan.cnmeach.util.StringUtils;
import net.dalrira.BroadcastActions;
import net.dalrira.GiftInfo;
import net.dalrira.IntimateInfo;
import net.dalrira.SwornMember;
import net.dalrira.UserInfo;
import net.calnovan.EventType;
import net.calnovan.NetResponse;

import java.util.ArrayList;

public class SwornDetailsActivity extends TitleBarActivity implements
        View.OnClickListener, HonorDataListener, MoneyChangeListener {

    /**
     * Key given to App.registerActivity and to the activity tracker, so both refer to this screen
     * by the same name.
     */
    private final String logTag = "SwornDetailsActivity";

    // Quantity of members
    private final int sizeTwo = 2;
    private final int sizeThree = 3;
    private final int sizeFour = 4;
    private final int sizeFive = 5;

    /**
     * Stars that one icon of each kind stands for; showStars breaks a level down by these, largest
     * first.
     */
    private final int starsPerBigIcon = 16;
    private final int starsPerMidIcon = 4;
    private final int starsPerSmallIcon = 1;

    /**
     * Level that draws a single unlit star, and also the fallback when the level text does not
     * parse.
     */
    private final int levelNone = 0;
    private final int levelOne = 1;
    private final int levelTwo = 2;
    private final int levelThree = 3;
    private final int levelFour = 4;

    /**
     * showRemoveDialog compares its option with codeAlternate to pick the alternate text and cost;
     * any other value, codeDefault included, takes the default path.
     */
    private final int codeAlternate = 602;
    private final int codeDefault = 601;

    /**
     * Read from the launching intent and sent with the details request; applyConfig and
     * registerActions send intimateId instead.
     */
    private String swornId;
    /**
     * Taken from the intent extra, defaulting to true; it chooses whether the option button or the
     * gift bar is visible.
     */
    boolean isMyPage;

    private TextView titleView;
    private ImageButton optionButton;

    private NetworkedCacheableImageView memberAvatar1;
    private NetworkedCacheableImageView memberAvatar2;
    private NetworkedCacheableImageView memberAvatar3;
    private NetworkedCacheableImageView memberAvatar4;
    private NetworkedCacheableImageView memberAvatar5;

    private TextView memberName1;
    private TextView memberName2;
    private TextView memberName3;
    private TextView memberName4;
    private TextView memberName5;

    private TextView swornTitleView;
    private TextView swornValueView;
    private LinearLayout starLayout;

    private ProgressBar progressBar;
    private TextView progressText;
    private ImageView hintIcon;

    String swornName;
    IntimateInfo intimateInfo;
    /**
     * Raw list of SwornMember entries; refreshViews and openMemberProfile act only when it holds
     * two to five of them.
     */
    ArrayList members;
    String intimateId;
    String ownerId;

    /**
     * Full gift list copied from App.giftManager on each gift-bar click, before filtering.
     */
    private ArrayList candidates;
    /**
     * Set to this activity by setCallback2 before the gift popup opens, so the chosen gift comes
     * back through sendInvite.
     */
    private MoneyChangeListener callback;
    private HonorDataListener dataCallback;
    private View anchorView;

    /**
     * Created with the field so it already exists when onCreate registers it; onDestroy must
     * unregister this same instance.
     */
    private BroadcastReceiver updateReceiver = new SwornDetailsReceiver(this);

    Handler handler = new SwornDetailsHandler(this);

    /**
     * Starts at -1; getMemberCount subtracts it from the parsed count whenever it is not zero.
     */
    long baseCount = -1;
    long lastUpdate = -1;
    /**
     * Decimal text of the last gift price, written by sendInvite; until a gift is sent,
     * getMemberCount and getCost read it as 0.
     */
    private String countText = "0";

    /**
     * Opens NewFriendInfo for the member at index i, passing a UserInfo that carries only the jid.
     * It does nothing unless members holds two to five entries, the same range refreshViews draws.
     */
    private void openMemberProfile(int i) {
        if (members != null && members.size() >= sizeTwo
                && members.size() <= sizeFive) {
            String id = ((SwornMember) members.get(i)).getJid();
            UserInfo info = new UserInfo();
            info.setJid(id);
            Intent intent = new Intent(SwornDetailsActivity.this,
                    NewFriendInfo.class);
            intent.putExtra("user", info);
            openActivity(intent);
        }
    }

    // Shows the level as big (16), middle (4) and small (1) star icons.
    private void showStars(LinearLayout layout, int stars) {
        showView(layout);
        // Cleared on each call so that a repeated refresh replaces the stars instead of adding to
        // them.
        layout.removeAllViews();

        // A level of zero still shows one unlit small star rather than an empty row.
        if (stars == levelNone) {
            ImageView light = new ImageView(SwornDetailsActivity.this);
            light.setPadding(5, 0, 5, 0);
            light.setImageResource(R.drawable.small_star_off);
            layout.addView(light);
            return;
        }

        // Example: 21 stars give 21/16 = 1 big icon and a remainder of 5, then 5/4 = 1 middle icon
        // and 5%4 = 1 small icon. For a negative level the quotient and remainder are not
        // positive, so the row stays empty.
        int bigStarCount = stars / starsPerBigIcon;
        if (bigStarCount > 0) {
            for (int i = 0; i < bigStarCount; i++) {
                ImageView big = new ImageView(SwornDetailsActivity.this);
                big.setPadding(5, 0, 5, 0);
                big.setImageResource(R.drawable.big_star_on);
                layout.addView(big);
            }
        }

        int left = stars % starsPerBigIcon;
        if (left > 0) {
            int midStarCount = left / starsPerMidIcon;
            if (midStarCount > 0) {
                for (int i = 0; i < midStarCount; i++) {
                    ImageView mid = new ImageView(SwornDetailsActivity.this);
                    mid.setPadding(5, 0, 5, 0);
                    mid.setImageResource(R.drawable.mid_star_on);
                    layout.addView(mid);
                }
            }

            int smallStarCount = left % starsPerMidIcon;
            if (smallStarCount > 0)
                for (int i = 0; i < smallStarCount; i++) {
                    ImageView small = new ImageView(SwornDetailsActivity.this);
                    small.setPadding(5, 0, 5, 0);
                    small.setImageResource(R.drawable.small_star_on);
                    layout.addView(small);
                }
        }
    }

    /**
     * Static bridges that let other classes in the package reach the private instance methods of
     * the same name.
     */
    static void showRemoveDialog(SwornDetailsActivity activity, int option) {
        activity.showRemoveDialog(option);
    }

    static void refreshViews(SwornDetailsActivity activity, boolean isMyPage) {
        activity.refreshViews(isMyPage);
    }

    /**
     * Asks for the group details by broadcast with swornId; when offline, nothing is sent and no
     * loading dialog appears. The answer arrives as SWORN_DETAILS_RESULT through updateReceiver.
     */
    private void initViews() {
        if (App.isConnected()) {
            showLoadingDialog();

            Intent intent = new Intent();
            intent.setAction(BroadcastActions.REQUEST_SWORN_DETAILS);
            intent.putExtra("swornId", swornId);
            this.sendBroadcast(intent);
        }
    }

    /**
     * Same pattern as initViews, but it uses the apply action and sends intimateId as the id.
     */
    final void applyConfig() {
        if (App.isConnected()) {
            showLoadingDialog();

            Intent intent = new Intent();
            intent.setAction(BroadcastActions.REQUEST_SWORN_APPLY);
            intent.putExtra("swornId", intimateId);
            this.sendBroadcast(intent);
        }
    }

    /**
     * Sends the register request for intimateId; its answer comes back as SWORN_REGISTER_RESULT.
     */
    final void registerActions() {
        if (App.isConnected()) {
            showLoadingDialog();

            Intent intent = new Intent();
            intent.setAction(BroadcastActions.REQUEST_SWORN_REGISTER);
            intent.putExtra("swornId", intimateId);
            this.sendBroadcast(intent);
        }
    }

    /**
     * Every result action this screen reacts to must be listed here; a broadcast whose action is
     * left out never reaches updateReceiver.
     */
    private void registerActionReceivers() {
        IntentFilter updateIntentFilter = new IntentFilter();

        updateIntentFilter.addAction(BroadcastActions.SWORN_DETAILS_RESULT);
        updateIntentFilter.addAction(BroadcastActions.SWORN_REGISTER_RESULT);
        updateIntentFilter.addAction(BroadcastActions.SWORN_APPLY_RESULT);
        updateIntentFilter.addAction(BroadcastActions.SWORN_CHANGED);
        updateIntentFilter.addAction(BroadcastActions.SEND_GIFT_RESULT);
        updateIntentFilter.addAction(BroadcastActions.SEND_GIFT_ERROR);
        updateIntentFilter.addAction(BroadcastActions.BALANCE_CHANGED);

        registerReceiver(updateReceiver, updateIntentFilter);
    }

    /**
     * Binds the layout's views to fields and wires their clicks. refreshViews, onClick and
     * bindClickListeners3 dereference these fields, so this must run before them. As in
     * refreshViews, owners see the option button and everyone else sees the gift bar.
     */
    final void initViews6() {
        showViewById(R.id.sworn_details_title);
        titleView = (TextView) findViewById(R.id.title_text);
        optionButton = (ImageButton) findViewById(R.id.title_right_btn);
        optionButton.setImageResource(R.drawable.title_my_love_plats_up_btn_ic);
        memberAvatar1 = (NetworkedCacheableImageView) findViewById(R.id.uservis_avatar1);
        memberAvatar2 = (NetworkedCacheableImageView) findViewById(R.id.uservis_avatar2);
        memberAvatar3 = (NetworkedCacheableImageView) findViewById(R.id.uservis_avatar3);
        memberAvatar4 = (NetworkedCacheableImageView) findViewById(R.id.uservis_avatar4);
        memberAvatar5 = (NetworkedCacheableImageView) findViewById(R.id.uservis_avatar5);

        memberName1 = (TextView) findViewById(R.id.uservis_name1);
        memberName2 = (TextView) findViewById(R.id.uservis_name2);
        memberName3 = (TextView) findViewById(R.id.uservis_name3);
        memberName4 = (TextView) findViewById(R.id.uservis_name4);
        memberName5 = (TextView) findViewById(R.id.uservis_name5);

        swornTitleView = (TextView) findViewById(R.id.sworn_details_title_tv);
        swornValueView = (TextView) findViewById(R.id.sworn_details_value);
        starLayout = (LinearLayout) findViewById(R.id.sworn_details_value_star);
        progressBar = (ProgressBar) findViewById(R.id.sworn_details_progressbar);
        progressText = (TextView) findViewById(R.id.sworn_details_title_value);

        anchorView = findViewById(R.id.sworn_details);
        if (isMyPage) {
            showView(optionButton);
            hideViewById(R.id.sworn_details_bar_layout);
            hideViewById(R.id.sworn_details_bar_tv);
        } else {
            showViewById(R.id.sworn_details_bar_layout);
            showViewById(R.id.sworn_details_bar_tv);
            hideView(optionButton);
        }

        bindClickListeners3();
    }

    /**
     * Every click is routed to onClick, which switches on the view id.
     */
    private void bindClickListeners3() {
        optionButton.setOnClickListener(this);
        findViewById(R.id.sworn_details_bar_tv).setOnClickListener(this);
        findViewById(R.id.sworn_details_bottom_tv).setOnClickListener(this);
        memberAvatar1.setOnClickListener(this);
        memberAvatar2.setOnClickListener(this);
        memberAvatar3.setOnClickListener(this);
        memberAvatar4.setOnClickListener(this);
        memberAvatar5.setOnClickListener(this);
    }

    /**
     * Does nothing while ownerId is empty. The owner gets a three-entry list and removable stays
     * true; anyone else gets two entries and removable false, and OptionsDialogListener receives
     * that flag along with the dialog.
     */
    private void showOptionsMenu() {
        boolean removable = true;
        if (!TextUtils.isEmpty(ownerId)) {
            String[] options;

            if (ownerId.equals(App.currentUser.getJid())) {
                options = new String[] { getString(R.string.intimate_manager),
                        getString(R.string.intimate_invite),
                        getString(R.string.cancel) };
            } else {
                options = new String[] {
                        getString(R.string.intimate_option_invite),
                        getString(R.string.cancel) };
                removable = false;
            }

            final ConfirmDialog dialog = ConfirmDialog.createList(
                    SwornDetailsActivity.this, false, options);
            dialog.setTitle(getString(R.string.intimate_options));
            dialog.setListener(new OptionsDialogListener(this, dialog, removable));
            dialog.show();
        }
    }

    /**
     * The amount string is formatted into the message resource, and ChargeDialogListener handles
     * the buttons.
     */
    final void showChargeDialog() {
        ConfirmDialog dialog = ConfirmDialog.create(SwornDetailsActivity.this, false);
        dialog.setMessage(String.format(getResources().getString(
                R.string.intimate_charge_title), "100000"));
        dialog.setListener(new ChargeDialogListener(this));
        dialog.show();
    }

    final void showTipDialog() {
        ConfirmDialog dialog = ConfirmDialog.create(SwornDetailsActivity.this, false);
        dialog.setMessage(String.format(getResources().getString(
                R.string.intimate_distribute), "10000"));
        dialog.setListener(new TipDialogListener(this));
        dialog.show();
    }

    /**
     * The body embeds getMemberCount. Users who are not VIP get an icon alert with the VIP badge
     * and separate confirm and cancel listeners; VIP users get a plain confirm dialog.
     */
    final void showConsumeDialog() {
        String body = String
                .format(getResources().getString(R.string.intimate_tips_body),
                        getMemberCount());

        if (!App.isVip) {
            com.elvavan.cnmeach.util.IconAlertDialog dialog = new com.elvavan.cnmeach.util.IconAlertDialog(
                    this,
                    false,
                    false,
                    getResources().getString(R.string.intimate_tips_title),
                    body, null);
            dialog.setButtonText(getString(R.string.cancel));
            dialog.setIcon(R.drawable.vip);
            dialog.setConfirmListener(new ConsumeDialogListener(this, dialog));
            dialog.setCancelListener(new ConsumeCancelListener(this, dialog));
            dialog.show();
        } else {
            ConfirmDialog dialog = ConfirmDialog.create(SwornDetailsActivity.this, false);
            dialog.setTitle(getString(R.string.intimate_tips_title));
            dialog.setMessage(body);
            dialog.setListener(new VipConsumeListener(this, dialog));
            dialog.show();
        }
    }

    /**
     * Static bridge to the private digit check below.
     */
    static boolean fileNameOf(SwornDetailsActivity swornDetailsActivity, String id) {
        return swornDetailsActivity.fileNameOf(id);
    }

    // True when every character is a decimal digit.
    private boolean fileNameOf(String iconId) {
        // Scans from the last character to the first; an empty string skips the loop and returns
        // true. Only ASCII 0 to 9 count, so a sign or a space gives false.
        int length = iconId.length();
        while (--length >= 0) {
            char thisChar = iconId.charAt(length);
            if (thisChar < '0' || thisChar > '9')
                return false;
        }
        return true;
    }

    /**
     * Redraws the whole screen from intimateInfo and members. It returns without touching any view
     * unless members holds two to five entries, so the previous content stays. Slots one and two
     * are always filled, and the switch fills and shows the rest by size and hides the unused
     * ones.
     */
    private void refreshViews(boolean isMyPage2) {
        if (members == null)
            return;
        int sizes = members.size();
        if (sizes < sizeTwo || sizes > sizeFive) {
            return;
        }

        if (isMyPage2) {
            showView(optionButton);
            hideViewById(R.id.sworn_details_bar_layout);
            hideViewById(R.id.sworn_details_bar_tv);
        } else {
            showViewById(R.id.sworn_details_bar_layout);
            showViewById(R.id.sworn_details_bar_tv);
            hideView(optionButton);
        }

        titleView.setText(swornName);

        swornTitleView.setText(intimateInfo.getTitle());

        String level = String.format(getResources().getString(
                R.string.intimate_level), intimateInfo.getLevel());
        swornValueView.setText(level);

        // A level that does not parse falls back to levelNone, which draws one unlit star.
        int swornLevel = ParseUtil.parseInt(intimateInfo.getLevel(), levelNone);
        showStars(starLayout, swornLevel);

        // Percent of current over max, computed in long before the cast; for example, current 30
        // and max 120 give 3000/120 = 25. Both strings must hold whole numbers for parseLong, and
        // when either is empty the bar shows 0.
        int x = 0;
        if (!StringUtils.isEmpty(intimateInfo.getCurrentValue())
                && !StringUtils.isEmpty(intimateInfo.getMaxValue())) {
            x = (int) (Long.parseLong(intimateInfo.getCurrentValue()) * 100 / Long
                    .parseLong(intimateInfo.getMaxValue()));
        }
        progressBar.setProgress(x);
        progressBar.setMax(100);
        // Shows the raw values as current/max, for example 30/120.
        String progress = new StringBuilder(String.valueOf(
                intimateInfo.getCurrentValue())).append("/").append(intimateInfo.getMaxValue())
                .toString();
        progressText.setText(progress);

        showViewById(R.id.sworn_first_bg);
        showViewById(R.id.sworn_second_bg);

        memberAvatar1.loadImage(App.getImageUrl(((SwornMember) members.get(0)).getAvatar()),
                false, 0.0F, "SwornDetailsActivity");
        memberAvatar2.loadImage(App.getImageUrl(((SwornMember) members.get(1)).getAvatar()),
                false, 0.0F, "SwornDetailsActivity");

        memberName1.setText(((SwornMember) members.get(0)).getNickname());
        memberName2.setText(((SwornMember) members.get(1)).getNickname());

        // The layout has slots three to five for every size; only those within the member count
        // get data and are shown.
        switch (sizes) {
        case sizeTwo:
            hideViewById(R.id.sworn_third_bg);
            hideViewById(R.id.sworn_fourth_bg);
            hideViewById(R.id.sworn_fifth_bg);
            break;
        case sizeThree:
            memberAvatar3.loadImage(App.getImageUrl(((SwornMember) members
                    .get(2)).getAvatar()), false, 0.0F, "SwornDetailsActivity");

            memberName3.setText(((SwornMember) members.get(2)).getNickname());

            showViewById(R.id.sworn_third_bg);
            hideViewById(R.id.sworn_fourth_bg);
            hideViewById(R.id.sworn_fifth_bg);
            break;
        case sizeFour:
            memberAvatar3.loadImage(App.getImageUrl(((SwornMember) members
                    .get(2)).getAvatar()), false, 0.0F, "SwornDetailsActivity");
            memberAvatar4.loadImage(App.getImageUrl(((SwornMember) members
                    .get(3)).getAvatar()), false, 0.0F, "SwornDetailsActivity");

            memberName3.setText(((SwornMember) members.get(2)).getNickname());
            memberName4.setText(((SwornMember) members.get(3)).getNickname());

            showViewById(R.id.sworn_third_bg);
            showViewById(R.id.sworn_fourth_bg);
            hideViewById(R.id.sworn_fifth_bg);
            break;
        case sizeFive:
            memberAvatar3.loadImage(App.getImageUrl(((SwornMember) members
                    .get(2)).getAvatar()), false, 0.0F, "SwornDetailsActivity");
            memberAvatar4.loadImage(App.getImageUrl(((SwornMember) members
                    .get(3)).getAvatar()), false, 0.0F, "SwornDetailsActivity");
            memberAvatar5.loadImage(App.getImageUrl(((SwornMember) members
                    .get(4)).getAvatar()), false, 0.0F, "SwornDetailsActivity");

            memberName3.setText(((SwornMember) members.get(2)).getNickname());
            memberName4.setText(((SwornMember) members.get(3)).getNickname());
            memberName5.setText(((SwornMember) members.get(4)).getNickname());

            showViewById(R.id.sworn_third_bg);
            showViewById(R.id.sworn_fourth_bg);
            showViewById(R.id.sworn_fifth_bg);
            break;
        }
    }

    /**
     * An option equal to codeAlternate switches both the message text and the cost to the
     * alternate rule; any other option uses the default. The cost from getCost is formatted into
     * the message, and VIP status picks the dialog type as in showConsumeDialog.
     */
    private void showRemoveDialog(int option) {
        String body = getResources().getString(R.string.intimate_tips_body);
        boolean alternate = false;
        if (option == codeAlternate) {
            body = getResources()
                    .getString(R.string.intimate_alternate_body);
            alternate = true;
        }

        String message = String.format(body, getCost(alternate));

        if (!App.isVip) {
            com.elvavan.cnmeach.util.IconAlertDialog dialog = new com.elvavan.cnmeach.util.IconAlertDialog(
                    this,
                    false,
                    false,
                    getResources().getString(R.string.intimate_tips_title),
                    message, null);
            dialog.setButtonText(getString(R.string.cancel));
            dialog.setIcon(R.drawable.vip);
            dialog.setConfirmListener(new RemoveDialogListener(this, dialog));
            dialog.setCancelListener(new RemoveCancelListener(this, dialog));
            dialog.show();
        } else {
            ConfirmDialog dialog = ConfirmDialog.create(SwornDetailsActivity.this, false);
            dialog.setMessage(message);
            dialog.setTitle(getString(R.string.intimate_tips_title));
            dialog.setListener(new RemoveVipListener(this, dialog));
            dialog.show();
        }
    }

    /**
     * Stores the listener handed to GiftPopupManager; onClick sets it to this activity.
     */
    public void setCallback2(MoneyChangeListener callback) {
        this.callback = callback;
    }

    /**
     * Broadcasts a SEND_GIFT request for the chosen gift to App.giftTargetJid, tagged with
     * intimateId; the outcome returns as SEND_GIFT_RESULT or SEND_GIFT_ERROR.
     */
    @Override
    public void sendInvite(GiftInfo gift, boolean alwaysSendgift,
                           boolean sendSystemGift) {
        Intent intent = new Intent();
        intent.setAction(BroadcastActions.SEND_GIFT);
        intent.putExtra("id", gift.getId());
        intent.putExtra("jid", App.giftTargetJid);
        intent.putExtra("notice", alwaysSendgift);
        intent.putExtra("intimate", intimateId);

        int count = 0;

        // The user-specific price is tried first. If it is not an integer the base price is used,
        // and a base price that is not an integer throws out of this method.
        try {
            count = Integer.parseInt(gift.getPrice(App.currentUser));
        } catch (NumberFormatException e) {
            count = Integer.parseInt(gift.getBasePrice());
        }

        // Kept as text so that getMemberCount and getCost can check it for digits again later.
        countText = new StringBuilder(String.valueOf(count)).toString();

        sendBroadcast(intent);
        // Resets the shared App.giftPending flag once the request has been sent.
        App.giftPending = false;
    }

    @Override
    public void loadTitleBackground() {
        super.loadTitleBackground();
        // Decoded here and recycled in releaseTitleBackground, which onDestroy calls.
        pageBackground = DrawableUtil.decodeResource(R.drawable.new_user_info_bg);
    }

    /**
     * Parses countText only when it is non-empty and all digits, and otherwise returns 0; when
     * baseCount is not zero it is subtracted from the parsed value.
     */
    public int getMemberCount() {
        int count = 0;
        if (countText != null && countText.length() > 0
                && countText.matches("\\d*")) {
            count = Integer.parseInt(countText);
            if (baseCount != 0)
                count -= baseCount;
        }
        return count;
    }

    @Override
    public void releaseTitleBackground() {
        super.releaseTitleBackground();
        BitmapRecycler.recycle(pageBackground);
    }

    @Override
    public void handleEvent(NetResponse msg) {
        super.handleEvent(msg);

        // Other event types are left to the superclass call above.
        if (msg.getType() == EventType.SHOW_NEW_MESSAGE_HINT) {
            NewMessageHint.show(SwornDetailsActivity.this, hintIcon);
        }
    }

    /**
     * Passes the parsed countText to BetValidator's default or alternate rule and returns the
     * absolute value, so the dialog never shows a negative amount; empty or non-digit text costs
     * 0.
     */
    public long getCost(boolean alternate) {
        long charge = 0;
        if (countText != null && countText.length() > 0
                && countText.matches("\\d*")) {
            int total = Integer.parseInt(countText);
            if (!alternate)
                charge = BetValidator.getDefaultCost(total);
            else
                charge = BetValidator.getAlternateCost(total);
        }
        return Math.abs(charge);
    }

    @Override
    public void onEmptyHook() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.title_right_btn:
            showOptionsMenu();
            break;
        case R.id.sworn_details_bar_tv: {
            candidates = App.giftManager
                    .getGiftList();

            // Collect at most three of the sworn gifts
            ArrayList subCandidates = new ArrayList();
            // Scans in list order and stops as soon as three matching gifts are collected.
            for (int i = 0; i < candidates.size(); i++) {
                if (((GiftInfo) candidates.get(i)).getId().equals(
                        "482")
                        || ((GiftInfo) candidates.get(i)).getId().equals(
                                "483")
                        || ((GiftInfo) candidates.get(i)).getId().equals(
                                "484")) {
                    subCandidates.add((GiftInfo) candidates.get(i));
                    if (subCandidates.size() == sizeThree)
                        break;
                }
            }

            String title = getResources().getString(R.string.intimate_spread_title);
            // Makes this activity the money-change listener before the popup opens, so the gift
            // choice reaches sendInvite.
            setCallback2(this);

            // The popup gets the filtered gifts, the member list, the title and this activity as
            // its callback.
            GiftPopupManager.getInstance().show(App.context, anchorView,
                    subCandidates, 0, callback, "SwornDetailsActivity",
                    dataCallback, false, members, title);
        }
            break;
        case R.id.sworn_details_bottom_tv:
            BlogLauncher.getInstance().launch(SwornDetailsActivity.this,
                    getString(R.string.intimate_share_message));
            break;
        // Reached because onCreate sets this activity as the back button's click listener.
        case R.id.title_left_btn:
            finish();
            break;
        // Each avatar index matches the member index that refreshViews drew into that slot.
        case R.id.uservis_avatar1:
            openMemberProfile(0);
            break;
        case R.id.uservis_avatar2:
            openMemberProfile(1);
            break;
        case R.id.uservis_avatar3:
            openMemberProfile(2);
            break;
        case R.id.uservis_avatar4:
            openMemberProfile(3);
            break;
        case R.id.uservis_avatar5:
            openMemberProfile(4);
            break;
        }
    }

    /**
     * Reads swornId and isMyPage from the intent and sets up the title bar and background. It then
     * registers updateReceiver before initViews sends the details request, so the reply cannot
     * arrive with no receiver in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, logTag);

        setContentLayout(R.layout.sworn_details_layout);
        initTitleBar();

        Intent intent = getIntent();

        swornId = intent.getStringExtra("swornId");
        isMyPage = intent.getBooleanExtra("isMyPage", true);

        hintIcon = (ImageView) findViewById(R.id.title_new_message_hint_iv);

        loadTitleBackground();

        setViewBackground(R.id.sworn_details, pageBackground);
        bindBackButton(findViewById(R.id.title_left_btn));
        findViewById(R.id.title_left_btn).setOnClickListener(this);

        registerActionReceivers();

        initViews();
    }

    /**
     * Recycles the background, tells the tracker this screen is finished, and unregisters the
     * receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseTitleBackground();
        App.getInstance(this).getActivityTracker().onActivityStopped(true, logTag);
        this.unregisterReceiver(updateReceiver);
    }

    /**
     * Requests fresh details each time the screen comes back into view, then clears the
     * App.pending fields.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initViews();

        App.pendingData = null;
        App.pendingTarget = null;
        App.pendingExtra = null;
    }

    /**
     * Reports a plain stop to the tracker, passing false where onDestroy passes true.
     */
    @Override
    protected void onStop() {
        super.onStop();
        App.getInstance(this).getActivityTracker().onActivityStopped(false, logTag);
    }

}
