/*
 * Shows one of eight pop-up dialogs (styles 0 to 7) inside an Activity, chosen by the "style" int
 * extra and filled from a DialogParam read from the "param" extra. initWindow picks the layout and
 * window shape, setupStyle binds views and text for that style, and createIntentFilter registers
 * the broadcasts the style listens to. Button taps, the back key, handler timers and the receiver
 * all close the dialog through dismissServiceDialog. That method stops pending handler messages,
 * finishes the Activity and broadcasts NOTIFY_SERVICE_DIALOG_DISMISS with the param, a close code
 * (101, 102 or 103) and the remaining countdown.
 */
package com.elvavan.cnmeach.module;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.animation.AnimationEndListener;
import com.elvavan.cnmeach.common.view.BabushkaText;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.gift.SettingReceivedgiftActivity;
import com.elvavan.cnmeach.module.hotlist.NewRankingActivity;
import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.elvavan.cnmeach.module.weiboshare.ShareContentParam;
import com.elvavan.cnmeach.module.weiboshare.WeiboShareUtil;
import com.bun.miitmdid.R;

import java.util.ArrayList;
import java.util.Locale;

import net.dalrira.DateRecords;
import net.dalrira.DialogParam;

public class DialogOperationActivity extends Activity implements View.OnClickListener {
    /**
     * Set only by style 3, which points it at primaryButton; FlipAnimationListener starts its flip
     * animations on this view.
     */
    Button animatedView;
    AnimationEndListener animationListener;
    /**
     * Counts completed right-then-left flip pairs; FlipAnimationListener stops flipping once it
     * reaches 3.
     */
    int animationCycles = 0;
    /**
     * True means the next animation end loads flip_right, false means flip_left; it toggles on
     * every animation end.
     */
    boolean animationFlip = true;
    /**
     * Stays -1 until initWindow reads the extra; any value outside 0 to 7 takes the default branch
     * there and closes at once.
     */
    private int style = -1;
    private Button primaryButton;
    private Button secondaryButton;
    private IntentFilter intentFilter;
    /**
     * Read from the intent and sent back on dismiss with the close code and time left written into
     * it, so it must be set before dismissServiceDialog runs.
     */
    private DialogParam dialogParam;
    private NetworkedCacheableImageView iconImage;
    private TextView titleView;
    private ImageView backgroundImage;
    private ProgressBar progressBar;
    private BabushkaText messageText;
    /**
     * Seconds left on the style 1 and style 5 timers; dismissServiceDialog reports it as the
     * param's timeLeft, so a timer that runs out reports -1.
     */
    private int countdown = 0;
    /**
     * Passed to the bitmap cache when images load and again to trimMemory in onDestroy, tying this
     * dialog's cached images together.
     */
    private final String tag = "DialogOperationActivity";

    // 0: countdown tick, 2 and 3: close the dialog
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    updateCountdown("");
                    break;
                case 2:
                    dismissServiceDialog(103);
                    break;
                case 3:
                    // Message 3 is posted ten seconds after a style 6 dialog opens, so an
                    // unanswered style 6 dialog closes with code 101.
                    dismissServiceDialog(101);
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Reports code 101 before the default back handling; finish() has already run by then.
        dismissServiceDialog(101);
        super.onBackPressed();
    }

    public void onClick(View v) {
        // Taps on the view with id dialogOperationSecondaryButton run handlePrimaryAction, and
        // taps on dialogOperationPrimaryButton run handleSecondaryAction.
        switch (v.getId()) {
            case R.id.dialogOperationSecondaryButton:
                handlePrimaryAction();

                break;

            case R.id.dialogOperationPrimaryButton:
                handleSecondaryAction();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Has to run before registerReceiver, because initWindow builds intentFilter; it also does
        // so on the default path that closes at once.
        initWindow();

        registerReceiver(receiver, intentFilter);

        // With this off, only buttons, back, timers and broadcasts can close the dialog.
        setFinishOnTouchOutside(false);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Trims the cache entries filed under this dialog's tag before its two image views recycle
        // their bitmaps.
        App.getApplication(this).getBitmapCache().trimMemory(true, tag);

        RecycleBitmapUtils.recycleBitmap(backgroundImage);

        RecycleBitmapUtils.recycleBitmap(iconImage);

        // Wrapped in try because unregisterReceiver throws IllegalArgumentException for a receiver
        // that is not registered; the error is only printed.
        try {
            unregisterReceiver(receiver);
        } catch(Exception e) {
            e.printStackTrace();
        }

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
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Needs setContentView and readDialogParam to have run first, since each branch looks up views
     * in the chosen layout and reads dialogParam; a style missing from the switch binds no views.
     */
    private void setupStyle(int style) {
        switch (style) {
            case 0: {
                secondaryButton = (Button) findViewById(R.id.dialogOperationSecondaryButton);
                primaryButton = (Button) findViewById(R.id.dialogOperationPrimaryButton);
                iconImage = (NetworkedCacheableImageView) findViewById(R.id.icon);
                messageText = (BabushkaText) findViewById(R.id.msg);
                // Built from the sender nick and gift name around two string resources; only the
                // exchange and use branches show it, since gold builds its own text.
                String giftReceivedString = "";
                giftReceivedString += dialogParam.getGift().getNick();
                giftReceivedString += getString(R.string.string_gift_received_you_send_gift_part1);
                giftReceivedString += dialogParam.getGift().getName();
                giftReceivedString += getString(R.string.string_gift_received_you_send_gift_part2);
                // When the right button is hidden it gets no click listener here either, so only
                // the secondary button can close this dialog.
                if (dialogParam.isShowRightBtn()) {
                    primaryButton.setVisibility(View.VISIBLE);
                    primaryButton.setOnClickListener(this);
                } else {
                    primaryButton.setVisibility(View.GONE);
                }
                // Gold gifts get the hot and red button backgrounds and a coloured, multi-piece
                // message built with BabushkaText's reset, addPiece and display.
                if (dialogParam.getGift().getType().equals("gold")) {
                    primaryButton.setBackgroundResource(R.drawable.button_bg_hot);
                    secondaryButton.setBackgroundResource(R.drawable.dialog_g_left_button_red_bg_selector);
                    primaryButton.setTextColor(getResources().getColor(com.luck.picture.lib.R.color.white));
                    secondaryButton.setTextColor(getResources().getColor(R.color.bt_nextarrow_color));
                    // Points arrive as a string, so only the exact text "0" picks the glamour
                    // branch; "00" or an empty string still counts as points.
                    if (!dialogParam.getGift().getPoints().equals("0")) {
                        // Saves false under a key built from the username plus a constant, one key
                        // for points gifts and another for glamour gifts.
                        PreferenceUtils.saveBooleanVal(App.myAccount.getUsername() + MyConstants.NEWUSER_ISSHOW_RECEIVE_GOLD_GIFT_DIALOG, false);

                        primaryButton.setText("去看看");
                        secondaryButton.setText("知道了");

                        messageText.reset();
                        messageText.addPiece(new BabushkaText.Piece.Builder("恭喜你获得")
                                .textColor(getResources().getColor(R.color.black))
                                .build());
                        messageText.addPiece(new BabushkaText.Piece.Builder(dialogParam.getGift().getPoints() + "积分")
                                .textColor(getResources().getColor(R.color.red))
                                .build());
                        messageText.addPiece(new BabushkaText.Piece.Builder("。积分可以换")
                                .textColor(getResources().getColor(R.color.black))
                                .build());
                        messageText.addPiece(new BabushkaText.Piece.Builder("话费、化妆品、手机")
                                .textColor(getResources().getColor(R.color.red))
                                .build());
                        messageText.addPiece(new BabushkaText.Piece.Builder("等实物哦")
                                .textColor(getResources().getColor(R.color.black))
                                .build());
                        messageText.display();

                    } else {
                        PreferenceUtils.saveBooleanVal(App.myAccount.getUsername() + MyConstants.NEWUSER_ISSHOW_RECEIVE_SILVER_GIFT_DIALOG, false);

                        messageText.reset();
                        messageText.addPiece(new BabushkaText.Piece.Builder("恭喜你获得")
                                .textColor(getResources().getColor(R.color.black))
                                .build());
                        messageText.addPiece(new BabushkaText.Piece.Builder(dialogParam.getGift().getGlamour() + "魅力值")
                                .textColor(getResources().getColor(R.color.red))
                                .build());
                        messageText.addPiece(new BabushkaText.Piece.Builder("。得到魅力值可以登上荣耀的")
                                .textColor(getResources().getColor(R.color.black))
                                .build());
                        messageText.addPiece(new BabushkaText.Piece.Builder("新人榜")
                                .textColor(getResources().getColor(R.color.red))
                                .build());
                        messageText.addPiece(new BabushkaText.Piece.Builder("和")
                                .textColor(getResources().getColor(R.color.black))
                                .build());
                        messageText.addPiece(new BabushkaText.Piece.Builder("魅力榜")
                                .textColor(getResources().getColor(R.color.red))
                                .build());
                        messageText.addPiece(new BabushkaText.Piece.Builder("哦")
                                .textColor(getResources().getColor(R.color.black))
                                .build());
                        messageText.display();

                        primaryButton.setText("去看看");
                        secondaryButton.setText("以后再看");
                        secondaryButton.setVisibility(View.VISIBLE);
                        primaryButton.setVisibility(View.VISIBLE);
                    }
                } else if (dialogParam.getGift().getType().equals("exchange")) {
                    if (!dialogParam.getGift().getExchangeRate().equals("0")) {
                        giftReceivedString += getString(R.string.string_gift_received_you_send_gift_end1);
                        giftReceivedString += dialogParam.getGift().getExchangeRate();
                        giftReceivedString += getString(R.string.gift_gold_unit_1);
                        giftReceivedString += dialogParam.getGift().getName();
                        giftReceivedString += getString(R.string.string_gift_received_you_send_gift_end2);

                    }

                    primaryButton.setText(getString(R.string.string_ok));
                    messageText.setText(giftReceivedString);
                } else if (dialogParam.getGift().getType().equals("use")) {
                    giftReceivedString += getString(R.string.string_gift_received_you_user_gift);
                    primaryButton.setText(getString(R.string.string_ok));
                    primaryButton.setBackgroundResource(R.drawable.dialog_g_left_button_red_bg_selector);
                    primaryButton.setVisibility(View.GONE);
                    messageText.setText(giftReceivedString);
                }

                // Gold gifts use a bundled drawable; other gift types load their picture by bare
                // file id through the cache.
                if (dialogParam.getGift().getType().equals("gold")) {
                    iconImage.setImageResource(R.drawable.dialog_receivegift_img);
                } else {


                    // A null file id makes length() throw; the catch prints it and the dialog
                    // shows without a gift picture.
                    try {
                        if (dialogParam.getGift().getFileId().length() > 0) {
                            String fileId = App.getBareFileId(dialogParam.getGift().getFileId());
                            if (!StringUtil.isNull(fileId)) {
                                iconImage.loadImage(fileId, false, 0.0f, tag, false, false, true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                secondaryButton.setOnClickListener(this);
            }
            break;
            case 1: {
                secondaryButton = (Button) findViewById(R.id.dialogOperationSecondaryButton);
                primaryButton = (Button) findViewById(R.id.dialogOperationPrimaryButton);
                messageText = (BabushkaText) findViewById(R.id.msg);
                iconImage = (NetworkedCacheableImageView) findViewById(R.id.icon);
                progressBar = (ProgressBar) findViewById(R.id.dialogOperationProgressbar);
                // With no image id the spinner is hidden and a default head icon is shown;
                // otherwise the spinner stays until NOTIFY_UI_DOWNLOAD_ICON_SUCCESS or FAIL
                // arrives.
                if (dialogParam.getDateRecord().getImageFileId().length() > 0) {
                    String fileId = App.getBareFileId(dialogParam.getDateRecord().getImageFileId());
                    if (!StringUtil.isNull(fileId)) {
                        iconImage.loadImage(fileId, false, 0.0f, tag, false, false, false);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    iconImage.setBackgroundResource(FileUtil.getToHeadIcon());
                }

                messageText.setText(getString(R.string.string_dating_judging_invite_head) + dialogParam.getDateRecord().getNick()
                        + getString(R.string.string_dating_judging_invite_tail));
                primaryButton.setText(getString(R.string.string_dating_accept) + "(" + dialogParam.getTimeLeft() + ")");
                // The button already shows the full time, so the counter starts one lower. For
                // timeLeft "5": the button shows (5) and countdown is 4, then ticks show 4, 3, 2,
                // 1, 0 a second apart and the dialog closes with code 102 and timeLeft "-1".
                // parseInt throws NumberFormatException if timeLeft is not a whole number.
                countdown = Integer.parseInt(dialogParam.getTimeLeft()) - 1;
                scheduleCountdown();
                secondaryButton.setOnClickListener(this);
                primaryButton.setOnClickListener(this);

                break;
            }
            case 2: {
                secondaryButton = (Button) findViewById(R.id.dialogOperationSecondaryButton);
                primaryButton = (Button) findViewById(R.id.dialogOperationPrimaryButton);
                messageText = (BabushkaText) findViewById(R.id.msg);
                String firstString = dialogParam.getPriaser() + getString(R.string.string_dating_voice_owner_praised_you);
                // A praise sentence plus a closing line; when praiseGold is not exactly "0" it is
                // replaced by a version that adds the praise count and the gold that can be
                // collected.
                SpannableStringBuilder builder = new SpannableStringBuilder(firstString + "\"" + dialogParam.getPraiseContent() + "\","
                        + getString(R.string.string_gift_received_send_gold_guide_jingjing));
                if (!dialogParam.getPraiseGold().equals("0")) {
                    builder = new SpannableStringBuilder(firstString + "\"" + dialogParam.getPraiseContent() + "\"," + getString(R.string.string_feel_you_voice_already)
                            + dialogParam.getPraiseCount() + getString(R.string.string_person_times) + getString(R.string.string_you_can_collect_from)
                            + dialogParam.getPraiseGold() + getString(R.string.string_gift_gold_unit_1));
                }

                // Both spans colour text white: one covers the praiser part, the other runs from
                // the first comma in the whole text to the end, so a comma inside the praiser's
                // name moves that start forward.
                builder.setSpan(new ForegroundColorSpan(0xffffffff), 0, firstString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(0xffffffff), builder.toString().indexOf(","), builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                messageText.setText(builder);
                // With no gold to collect, the primary button is hidden and the secondary button
                // alone is given a fixed width of 160dp.
                if (!dialogParam.getPraiseGold().equals("0")) {
                    primaryButton.setOnClickListener(this);
                } else {
                    primaryButton.setVisibility(View.GONE);

                    LinearLayout.LayoutParams btnSecondary = new LinearLayout.LayoutParams(dpToPx(this, 160), LinearLayout.LayoutParams.WRAP_CONTENT);
                    secondaryButton.setLayoutParams(btnSecondary);
                }
                secondaryButton.setOnClickListener(this);

                break;
            }
            case 3: {
                titleView = (TextView) findViewById(R.id.title);
                secondaryButton = (Button) findViewById(R.id.dialogOperationSecondaryButton);
                primaryButton = (Button) findViewById(R.id.dialogOperationPrimaryButton);
                messageText = (BabushkaText) findViewById(R.id.msg);
                primaryButton.setText(R.string.string_share);
                // The share button doubles as the view FlipAnimationListener animates.
                animatedView = primaryButton;
                secondaryButton.setOnClickListener(this);
                primaryButton.setOnClickListener(this);
                animatedView.setOnClickListener(this);
                break;
            }
            case 4: {
                secondaryButton = (Button) findViewById(R.id.dialogOperationSecondaryButton);
                primaryButton = (Button) findViewById(R.id.dialogOperationPrimaryButton);
                iconImage = (NetworkedCacheableImageView) findViewById(R.id.icon);
                messageText = (BabushkaText) findViewById(R.id.msg);

                // Lottery wins show only the count; other wins also show the gift's exchange rate
                // as its worth.
                if (dialogParam.getLotteryStyle()) {
                    messageText.setText(getString(R.string.you_winned) + dialogParam.getCount() + getString(2131625869));
                } else {
                    messageText.setText(getString(R.string.you_winned) + dialogParam.getCount() + getString(R.string.get_item_prefix)
                            + getString(R.string.string_worth) + dialogParam.getGift().getExchangeRate() + getString(2131625869));
                }

                secondaryButton.setOnClickListener(this);
                primaryButton.setOnClickListener(this);
                break;
            }
            case 5: {
                secondaryButton = (Button) findViewById(R.id.dialogOperationSecondaryButton);
                primaryButton = (Button) findViewById(R.id.dialogOperationPrimaryButton);
                messageText = (BabushkaText) findViewById(R.id.msg);

                // countdown was set to 20 in initWindow; the predecrement shows 19 first, and
                // updateCountdown keeps counting until the value drops below 0, then closes with
                // code 101.
                scheduleCountdown();
                messageText.setText((--countdown) + getString(2131625891));
                secondaryButton.setOnClickListener(this);
                primaryButton.setOnClickListener(this);

                break;
            }
            case 6: {
                secondaryButton = (Button) findViewById(R.id.dialogOperationSecondaryButton);
                primaryButton = (Button) findViewById(R.id.dialogOperationPrimaryButton);
                messageText = (BabushkaText) findViewById(R.id.msg);
                progressBar = (ProgressBar) findViewById(R.id.dialogOperationProgressbar);
                iconImage = (NetworkedCacheableImageView) findViewById(R.id.icon);
                // Same avatar loading as style 1, but with no image id only the spinner is hidden
                // and no default icon is set.
                if (dialogParam.getDateRecord().getImageFileId().length() > 0) {
                    String fileId = App.getBareFileId(dialogParam.getDateRecord().getImageFileId());
                    if (!StringUtil.isNull(fileId)) {
                        iconImage.loadImage(fileId, false, 0.0f, tag, false, false, false);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);

                }

                messageText.setText(dialogParam.getDateRecord().getNick() + getString(R.string.string_random_dating_time_out_tip));
                // Chinese locales get button text that depends on the user's own sex ("male" or
                // anything else); other languages use one fixed string.
                if (Locale.getDefault().getLanguage().equals("zh")) {
                    if (App.myVcard.getSex().equals("male")) {
                        secondaryButton.setText(getString(R.string.dialog_random_dating_time_out_dialog_snub_her) + getString(R.string.string_girl));
                    } else {
                        secondaryButton.setText(getString(R.string.dialog_random_dating_time_out_dialog_snub_her) + getString(R.string.string_boy));
                    }
                } else {
                    secondaryButton.setText(getString(2131625901));
                }

                primaryButton.setText(getString(R.string.string_dating_accept));
                secondaryButton.setOnClickListener(this);
                primaryButton.setOnClickListener(this);

                // close automatically after ten seconds
                handler.sendEmptyMessageDelayed(3, 10000);
                break;
            }
            case 7: {
                secondaryButton = (Button) findViewById(R.id.dialogOperationSecondaryButton);
                primaryButton = (Button) findViewById(R.id.dialogOperationPrimaryButton);
                messageText = (BabushkaText) findViewById(R.id.msg);
                // 0xFFFFFFFF is opaque white in ARGB.
                messageText.setTextColor(0xFFFFFFFF);
                messageText.setText(dialogParam.getDateRecord().getNick() + getString(R.string.string_uploade_image_audio_to_publish) + dialogParam.getScene()
                        + getString(R.string.string_dating_description));

                secondaryButton.setText(getString(R.string.string_cancel));
                primaryButton.setText(getString(R.string.string_ok));

                secondaryButton.setOnClickListener(this);
                primaryButton.setOnClickListener(this);
                break;
            }

        }

    }

    /**
     * Every style listens for ACTION_REQUEST_FINISH_DIALOG; styles 1 and 6 add icon download
     * results and invitation cancel, and style 0 adds gift picture results. Actions outside the
     * filter never reach the receiver.
     */
    private void createIntentFilter() {
        intentFilter = new IntentFilter();
        intentFilter.addAction(Events.ACTION_REQUEST_FINISH_DIALOG);
        if (style == 1 || style == 6) {
            intentFilter.addAction(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS);
            intentFilter.addAction(Events.NOTIFY_UI_DOWNLOAD_ICON_FAIL);
            intentFilter.addAction(Events.NOTIFY_UI_USER_CANCEL_INVITATION);

        } else if (style == 0) {
            intentFilter.addAction(Events.NOTIFY_UI_DOWNLOAD_GIFT_PICTURE_SUCCESS);
            intentFilter.addAction(Events.NOTIFY_UI_DOWNLOAD_GIFT_PICTURE_FAIL);
        }
    }

    private void readDialogParam() {
        // Stays null when the intent has no "param" extra; setupStyle and dismissServiceDialog
        // then throw NullPointerException on first use.
        dialogParam = (DialogParam) getIntent().getSerializableExtra("param");
    }

    private void initWindow() {
        // The style decides the layout, how setupStyle binds views, the filter contents and what
        // each button does.
        style = getIntent().getIntExtra("style", -1);

        // Styles 1, 2 and 6 widen the window to full width and pin it to the top; the rest keep
        // the theme's default size and position.
        android.view.WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        switch (style) {
            case 0:
                setFinishOnTouchOutside(false);
                setContentView(R.layout.dialog_receivegift);
                break;
            case 1:
                setContentView(R.layout.dialog_dating_judging_dialog_invite);
                wmlp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
                wmlp.gravity = Gravity.TOP;
                getWindow().setAttributes(wmlp);
                break;
            case 2:
                setContentView(R.layout.cuipopup);
                wmlp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
                wmlp.gravity = Gravity.TOP;
                getWindow().setAttributes(wmlp);
                break;
            case 3:
                setContentView(R.layout.dialog_receivegift);
                break;
            case 4:
                setContentView(R.layout.dialog_receivegift);
                break;
            case 5:
                setContentView(R.layout.cuipopup);
                // Style 5's countdown starts here instead of coming from the param.
                countdown = 20;
                break;
            case 6:
                setContentView(R.layout.dialog_dating_judging_dialog_invite);
                wmlp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
                wmlp.gravity = Gravity.TOP;
                getWindow().setAttributes(wmlp);
                break;
            case 7:
                setContentView(R.layout.cuipopup);
                break;
            default:
                // Unknown styles close at once with code 101 and skip the rest of setup; the param
                // and the filter are still needed by dismissServiceDialog and onCreate.
                readDialogParam();
                createIntentFilter();
                dismissServiceDialog(101);
                return;

        }

        // The param must be read before setupStyle, and the filter is built last; both use the
        // style already stored.
        readDialogParam();
        setupStyle(style);
        createIntentFilter();
    }

    /**
     * Anonymous inner class, so it changes this Activity's views directly; it runs on the main
     * thread, as registerReceiver is called without a handler.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts without an action are ignored instead of failing on equals.
            if (action == null) {
                return;
            }

            if (action.equals(Events.ACTION_REQUEST_FINISH_DIALOG)) {
                dismissServiceDialog(101);
            } else if (action.equals(Events.ACTION_REQUEST_UPDATE_TEXT_MESSAGE)) {
                String count = intent.getStringExtra("time");
                updateCountdown(count);
            } else if (action.equals(Events.NOTIFY_UI_DOWNLOAD_ICON_FAIL)) {
                progressBar.setVisibility(View.GONE);

            } else if (action.equals(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS)) {
                String path = intent.getStringExtra("path");
                String viewid = intent.getStringExtra("viewid");
                // Download results are broadcast for any waiting view; only the one whose viewid
                // matches this icon view's hashCode as a string is shown here.
                if (viewid == null || !viewid.equals(iconImage.hashCode()+"")) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                iconImage.setImageBitmap(BitmapUtil.decodeFile(path, 1));

            } else if (action.equals(Events.NOTIFY_UI_DOWNLOAD_GIFT_PICTURE_SUCCESS)) {
                String path = intent.getStringExtra("path");
                String viewid = intent.getStringExtra("viewid");
                if (viewid == null || !viewid.equals(iconImage.hashCode()+"")) {
                    return;
                }

                iconImage.setImageBitmap(BitmapUtil.decodeFile(path, 1));
            } else if (action.equals(Events.NOTIFY_UI_DOWNLOAD_GIFT_PICTURE_FAIL)) {
            } else if (action.equals(Events.NOTIFY_UI_USER_CANCEL_INVITATION)) {
                // Style 6 also registers for this action but ignores it; only style 1 shows a
                // toast and closes with code 103.
                if (style == 1) {
                    MyToastUtil.getInstance().showToastOnCenter(getString(R.string.string_invitation_be_cancelled));
                    dismissServiceDialog(103);
                }
            }

        }
    };

    /**
     * Removes every message code from 0 to 3, so no tick or delayed close fires after the dialog
     * has closed.
     */
    private void cancelCountdown() {
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
    }

    /**
     * Posts one tick a second ahead; updateCountdown posts the next one, so the timer ends when it
     * stops rescheduling.
     */
    private void scheduleCountdown() {
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Closes the dialog and reports how it closed. Each path passes 101, 102 or 103: back, unknown
     * style, finish broadcast, style 5 timeout, style 6 timeout and handlePrimaryAction use 101;
     * style 1 timeout and every handleSecondaryAction branch use 102; message 2 and invitation
     * cancel use 103.
     */
    private void dismissServiceDialog(int type) {
        cancelCountdown();
        // finish() only schedules the close, so the broadcast below is still sent, and callers may
        // keep working after this returns.
        finish();
        Intent intent = new Intent(Events.NOTIFY_SERVICE_DIALOG_DISMISS);
        dialogParam.setKeyPressed(type);
        // The reported time is the counter as it stands at close, for example "-1" when the style
        // 1 timer runs out.
        dialogParam.setTimeLeft(countdown + "");
        intent.putExtra("param", dialogParam);
        sendBroadcast(intent);

    }

    /**
     * Type 1 is used by style 3 and type 2 by style 2. Lottery wins share type 2 with the gold
     * count and sex, other wins type 3 with sex only, praise shares type 5 with the praise text.
     * Any other type leaves the param null and sends nothing.
     */
    private void shareContent(int type) {
        ShareContentParam mShareContentParam = null;
        switch (type) {
            case 1:
                mShareContentParam = new ShareContentParam();
                if (dialogParam.getLotteryStyle()) {
                    mShareContentParam.mShareType = 2;
                    mShareContentParam.mGold = dialogParam.getCount();
                    mShareContentParam.mSex = App.myVcard.getSex();
                } else {
                    mShareContentParam.mShareType = 3;
                    mShareContentParam.mSex = App.myVcard.getSex();
                }
                break;
            case 2:
                mShareContentParam = new ShareContentParam();
                mShareContentParam.mShareType = 5;
                mShareContentParam.mPraise = dialogParam.getPraiseContent();
                break;
        }

        if (mShareContentParam != null) {
            // The share dialog is not opened here; the default menu items and content go out in an
            // ACTION_REQUEST_SHOW_SHARE_DIALOG broadcast for another component to show.
            ArrayList<WeiboShareUtil.WeiboShareMenuItem> menus = WeiboShareUtil.getDefaultShareMenuItem(this);
            Intent dialog = new Intent(Events.ACTION_REQUEST_SHOW_SHARE_DIALOG);
            dialog.putExtra("menus", menus);
            dialog.putExtra("content", mShareContentParam);
            sendBroadcast(dialog);
        }
    }

    /**
     * Runs for taps on dialogOperationSecondaryButton. Style 0 logs an analytics event, style 1
     * broadcasts accept, style 5 broadcasts a chat invite cancel and style 6 starts or resumes a
     * chat. Every branch except the style 6 chat-resume path ends by closing with code 101.
     */
    private void handlePrimaryAction() {
        switch (style) {
            case 0:
                UmengUtils.markEvent(this, "RECEIVE_GIFT", new String[] {
                        "动作"
                }, new String[] {
                        "确认"
                });
                break;
            case 1:
                Intent i = new Intent(Events.ACTION_REQUEST_ACCEPT_INVITATION);
                i.putExtra("jid", dialogParam.getDateRecord().getJid());
                sendBroadcast(i);
                break;
            case 5:

                i = new Intent(Events.ACTION_REQUEST_CANCEL_INVITE_USER_TO_CHAT);
                i.putExtra("jid", dialogParam.getInviteJid());
                sendBroadcast(i);
                break;
            case 6:
                i = new Intent();
                // When a dating record for this jid is already in the task list, the chat screen
                // opens on top with CLEAR_TOP; otherwise an invite broadcast is sent instead.
                DateRecords datingRecord = App.getDatingRecordFromTaskList(dialogParam.getDateRecord().getJid());
                if (datingRecord != null) {
                    i = new Intent(this, ChatMain.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("info", datingRecord);
                    startActivity(i);
                    // Returns before dismissServiceDialog, so on this path the dialog is not
                    // finished and no dismiss broadcast is sent.
                    return;
                }
                i = new Intent(Events.ACTION_REQUEST_INVITE_USER_TO_CHAT);
                i.putExtra("jid", dialogParam.getDateRecord().getJid());
                sendBroadcast(i);
                break;
        }
        dismissServiceDialog(101);
    }

    /**
     * Handles one timer tick for styles 1 and 5: it shows the current value, decrements it and
     * either reschedules or closes. Any other style does nothing, so a stray tick is harmless. The
     * time argument is not read.
     */
    private void updateCountdown(String time) {
        switch (style) {
            case 1:
                primaryButton.setText(getString(R.string.string_dating_accept) + "(" + countdown + ")");
                // The value is shown before the decrement, so the last value shown is 0; the next
                // decrement gives -1, which stops the timer and closes with code 102.
                if (--countdown < 0) {
                    cancelCountdown();
                    dismissServiceDialog(102);
                } else {
                    scheduleCountdown();
                }

                break;
            case 5: {
                // Same show-then-decrement step as style 1, but reaching -1 closes with code 101
                // instead.
                messageText.setText(countdown + getString(2131625891));
                if (--countdown < 0) {
                    cancelCountdown();
                    dismissServiceDialog(101);
                } else {
                    scheduleCountdown();
                }
                break;
            }
        }

    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: at density 2.0, 160dp gives
     * 320.5, which becomes 320; at density 1.5, 160dp gives exactly 240.
     */
    private int dpToPx(Context context, float dp) {
        if (dp == 0) {
            return 0;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        int px = (int) (dp * scale + 0.5f);
        return px;
    }

    /**
     * Runs for taps on dialogOperationPrimaryButton. Every style except 4 ends with close code
     * 102; style 4 matches no case, so tapping there does nothing and that dialog does not close.
     */
    private void handleSecondaryAction() {
        switch (style) {
            case 0:
                Intent intent = new Intent();
                // The branch is chosen by comparing the button's current text with known strings,
                // so text set in setupStyle ("去看看", or string_ok for other gift types) decides
                // where the tap goes; text that matches none only closes.
                if (primaryButton.getText().equals(getString(R.string.string_gift_received_tips_3))) {
                    intent.setClass(this, SettingReceivedgiftActivity.class);
                    startActivity(intent);
                } else if(primaryButton.getText().equals(getString(R.string.string_gift_received_tips_1))) {
                    UmengUtils.markEvent(this, "RECEIVE_GIFT", new String[] {
                            "动作"
                    }, new String[] {
                            "查看积分"
                    });
                    intent.putExtra("isReceiveGift", true);
                    intent.setClass(this, MyWallet.class);
                    startActivity(intent);
                } else if(primaryButton.getText().equals("去看看")) {
                    // Points gifts open the wallet flagged with isReceiveGift; glamour gifts open
                    // the ranking screen with argument 2.
                    if (!dialogParam.getGift().getPoints().equals("0")) {
                        intent.putExtra("isReceiveGift", true);
                        intent.setClass(this, MyWallet.class);
                        startActivity(intent);
                    } else {
                        NewRankingActivity.start(this, 2);
                    }
                }

                dismissServiceDialog(102);
                break;
            case 1:
                Intent i = new Intent(Events.ACTION_REQUEST_REJECT_INVITATION);
                i.putExtra("jid", dialogParam.getDateRecord().getJid());
                sendBroadcast(i);

                dismissServiceDialog(102);
                break;
            case 2:
                // Closing first is fine because finish() returns at once; the share broadcast is
                // still sent afterwards from this method.
                dismissServiceDialog(102);
                shareContent(2);
                break;
            case 3:
                dismissServiceDialog(102);
                shareContent(1);
                break;
            case 5:
                dismissServiceDialog(102);
                break;
            case 6:

                dismissServiceDialog(102);
                break;
            case 7:
                dismissServiceDialog(102);
                break;
        }

    }

    /**
     * Set to null by ReleasePlayerOnErrorListener once the player has failed and been released.
     */
    MediaPlayer mediaPlayer;

    /**
     * Alternates flip_right and flip_left on animatedView by loading the next animation each time
     * one ends. Each left flip adds one to the cycle count, so after the first animation there are
     * three right-left pairs, and the end after the third left flip posts message 1 instead of
     * starting another.
     */
    static class FlipAnimationListener extends AnimationEndListener {
        DialogOperationActivity activity;

        @Override
        public void onAnimationEnd(Animation animation) {
            if (activity.animationCycles == 3) {
                activity.handler.sendEmptyMessage(1);
                return;
            }
            Animation a;
            if (activity.animationFlip) {
                activity.animationFlip = false;
                a = AnimationUtils.loadAnimation(activity, R.anim.flip_right);
            } else {
                activity.animationFlip = true;
                a = AnimationUtils.loadAnimation(activity, R.anim.flip_left);
                activity.animationCycles += 1;
            }
            // Reattached to each new animation, because a loaded animation starts with no listener
            // and the chain would stop after one step.
            a.setAnimationListener(activity.animationListener);
            activity.animatedView.startAnimation(a);
        }
    }

    /**
     * Does nothing when playback completes.
     */
    static class IgnoreCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {


        }
    }

    /**
     * Stops and releases the activity's player on error and clears the field, so later code sees
     * no player.
     */
    static class ReleasePlayerOnErrorListener implements MediaPlayer.OnErrorListener {
        DialogOperationActivity activity;

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {

            if (activity.mediaPlayer != null) {
                activity.mediaPlayer.stop();
                activity.mediaPlayer.release();
                activity.mediaPlayer = null;
            }

            // Returning false tells MediaPlayer the error was not handled, which makes it call the
            // OnCompletionListener next.
            return false;
        }
    }
}
