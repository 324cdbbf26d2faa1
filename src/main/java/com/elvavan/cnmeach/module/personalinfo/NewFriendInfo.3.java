package com.elvavan.cnmeach.module.personalinfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.dialog.listener.ViewEventListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALTimeUtils;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.view.FlowLayout;
import com.elvavan.cnmeach.common.view.HomeScorllView;
import com.elvavan.cnmeach.common.view.ProgressWheel.ProgressWheel;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.groupview.GroupView;
import com.elvavan.cnmeach.module.album.PhotoActivity;
import com.elvavan.cnmeach.module.evaluate.SendPraiseActivity;
import com.bun.miitmdid.R;
import java.util.ArrayList;
import net.dalrira.Gifts;
import net.dalrira.UserPraise;
import pl.droidsonroids.gif.GifImageView;

/**
 * This is the profile page for mUser. Scroll changes and dialog view events come back through the
 * two implemented interfaces, and clicks on most widgets are routed to this activity.
 */
public class NewFriendInfo extends TitleBarActivity implements HomeScorllView.ScrollChangeCallback, ViewEventListener {
    public User mUser;
    View.OnClickListener menuClickListener;
    private LinearLayout menuLayoutFive;
    private LinearLayout menuLayoutSix;
    private LinearLayout menuLayoutSeven;
    private AnimationDrawable voiceAnimation;
    private MediaPlayer voicePlayer;
    private Runnable progressRunnable;
    private Runnable countdownRunnable;
    private LinearLayout bottomPanel;
    private LinearLayout appraiseSectionLayout;
    private LinearLayout albumLayout;
    private LinearLayout giftLayout;
    private LinearLayout flowerLayout;
    private LinearLayout jiaNianHuaLayout;
    private LinearLayout menuContainer;
    private ViewStub giftStub;
    private RelativeLayout photoLayoutOne;
    private RelativeLayout photoLayoutTwo;
    private RelativeLayout photoLayoutThree;
    private ImageView menuIconOne;
    private AutoBgButton favourButton;
    private TextView chatText;
    private TextView followText;
    private TextView giftText;
    private TextView detailText3;
    private TextView detailText4;
    private TextView dateText;
    private TextView nicknameText;
    private TextView ageText;
    private TextView countdownText;
    private ImageButton voiceButton;
    private LinearLayout basicInfoLayout;
    private boolean isInitialized;
    private boolean isFinishing;
    private NetworkedCacheableImageView backgroundImage;
    private Button actionButton2;
    private ImageView backIcon;
    private ImageView statusIcon;
    private ImageView genderIcon2;
    private TextView ageText2;
    private LinearLayout menuLayoutOne;
    private LinearLayout menuLayoutTwo;
    private LinearLayout menuLayoutThree;
    private LinearLayout menuLayoutFour;
    private NetworkedCacheableImageView albumImage2;
    private ProgressWheel progressWheel;
    private NetworkedCacheableImageView albumImage;
    private NetworkedCacheableImageView avatarLarge;

    private LinearLayout avatarCell1;
    private LinearLayout avatarCell2;
    private LinearLayout avatarCell3;
    private LinearLayout avatarCell4;
    private LinearLayout avatarCell5;
    private LinearLayout avatarCell6;
    private LinearLayout avatarCell7;
    private LinearLayout avatarCell8;
    private NetworkedCacheableImageView giftImageFive;
    private NetworkedCacheableImageView giftImageSix;
    private NetworkedCacheableImageView coverImage2;
    private NetworkedCacheableImageView actionImage1;
    private NetworkedCacheableImageView actionImage2;
    private NetworkedCacheableImageView actionImage3;
    private NetworkedCacheableImageView actionImage4;
    private TextView genderLabel;
    private ImageView genderIcon;
    private TextView relationText;
    private TextView praiseTextTwo;
    private TextView followText2;
    private TextView praiseTextThree;
    private RelativeLayout introLayout;
    private LinearLayout actionContainer;
    private LinearLayout actionItem2;
    private LinearLayout actionItem3;
    private LinearLayout actionLayout;
    private TextView praiseTimeOne;
    private TextView praiseTimeTwo;
    private TextView praiseTimeThree;
    private TextView voteCountText;
    private TextView actionText;
    private boolean isDownloading;
    /**
     * 活动gif
     */
    private GifImageView activityGif;
    /**
     * 边框gif
     */
    private GifImageView gifBorderView;
    private boolean isSelf;
    private NetworkedCacheableImageView coverView;
    private boolean isBlockedView;
    private ImageView extraView2;
    private ImageView stateIcon;
    private ImageView jinyanIcon;
    private GroupView groupOne;
    private ImageView loverPlaceholderIcon;
    private ImageView groupOneIcon;
    private GroupView groupThree;
    private ImageView groupThreeIcon;
    private GroupView groupTwo;
    private ImageView groupTwoIcon;
    private LinearLayout infoRowFour;
    private LinearLayout infoRowFive;
    private ImageView effectView;
    private FlowLayout interestFlowLayout;
    private ImageView badgeIcon;
    private ImageView iconBg1;
    private ImageView iconBg2;
    private ImageView iconBg3;
    private LinearLayout badgeContainer;
    private ImageView detailIcon;
    private ImageButton actionButton;
    private ArrayList<UserPraise> praiseList;
    private ImageView chatIcon;
    private ImageView carLogoView;
    private String countdownFormat;
    private final String tag;
    private final Handler uiHandler;
    /**
     * This is the voice playback state read by both refresh loops. releaseVoicePlayer sets it back
     * to 0.
     */
    private int currentPageIndex;

    private void showNoticeDialog() {
        String message = getString(2131626986);
        final AlertDialogUtil alertDialog = new AlertDialogUtil(this, false, false, getString(2131626985),message);
        alertDialog.setLeftButtonName(getString(2131624522));
        alertDialog.setLeftKeyListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismissDialog();
            }
        });
        alertDialog.setRightButtonName("");
        alertDialog.showDialog();
    }

    private void playTitleAnimation() {

        // Plays only when both isDownloading and isBlockedView are true.
        if (isDownloading) {
            if (isBlockedView) {
                Animation scaleAniamtion = AnimationUtils.loadAnimation(this, 2130772255);

                findViewById(R.id.title).startAnimation(scaleAniamtion);
                isDownloading = true;
            }
        }
    }

    private void showChangeIconDialog() {
        if (!App.isUseNewDialog) {
            AlertDialogUtil alertDialog = new AlertDialogUtil(this, false, false, getString(2131624660),getString(2131627558));
            alertDialog.setLeftButtonName(getString(2131624510));
            alertDialog.setRightButtonName(getString(2131624518));
            alertDialog.setRightKeySelector(2131231946);
            final AlertDialogUtil finalAlertDialog = alertDialog;
            alertDialog.setLeftKeyListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finalAlertDialog.dismissDialog();

                    Intent intent = new Intent(NewFriendInfo.this, PhotoActivity.class);
                    intent.putExtra("isMyIcon", true);
                    // Effects and the gift animation are stopped before opening the photo page, so
                    // they do not keep running behind it.
                    stopEffects();
                    stopGiftAnimation();
                    NewFriendInfo.this.startMyActivity(intent);
                }

            });
            final AlertDialogUtil finalAlertDialog1 = alertDialog;
            // The right button only closes the dialog and opens nothing.
            alertDialog.setRightKeyListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    finalAlertDialog1.dismissDialog();

                }
            });
            alertDialog.showDialog();
        } else {
            final AlertDialogCreator dialog = AlertDialogCreator.createTwoButtonNormalDialog(NewFriendInfo.this, false);
            dialog.setTitle(getString(2131624660));
            dialog.setMessage(getString(2131627558));
            // In the new-style dialog only the left button gets a listener, and it opens the photo
            // page with isMyIcon set.
            dialog.setLeftKeyListener(new AlOnClickListener() {
                @Override
                public void onClick() {
                    dialog.dismissDialog();
                    Intent intent = new Intent(NewFriendInfo.this, PhotoActivity.class);
                    intent.putExtra("isMyIcon", true);
                    stopEffects();
                    stopGiftAnimation();
                    NewFriendInfo.this.startMyActivity(intent);
                }
            });
            dialog.showDialog();
        }
    }

    private void showPersonalInfoDialog() {
        // When the new-dialog flag is off, this method shows nothing.
        if (App.isUseNewDialog) {
            final AlertDialogCreator dialog = AlertDialogCreator.createTwoButtonNormalDialog(NewFriendInfo.this, false);
            dialog.setTitle(getString(2131625061));
            dialog.setMessage(getString(2131625060));
            dialog.setLeftKeyListener(new AlOnClickListener() {
                @Override
                public void onClick() {
                    Intent intent = new Intent(NewFriendInfo.this,
                            PersonalInfo.class);

                    stopEffects();
                    stopGiftAnimation();
                    NewFriendInfo.this.startMyActivity(intent);
                    dialog.dismissDialog();
                }
            });
            dialog.showDialog();
        }
    }

    private void stopGiftAnimation() {
        com.elvavan.cnmeach.common.util.animation.AnimationUtils.stopAnimationForGift();
    }

    private void releaseVoicePlayer() {
        // The state is reset first so that any progress or countdown runnable still queued sees 0
        // on its next run and removes itself instead of reposting.
        currentPageIndex = 0;
        App.stopMusicControlService();
        try {

            if (voicePlayer != null) {

                // Effect music is restarted only when a clip was actually cut off. A player that
                // had already finished leaves it alone.
                if (voicePlayer.isPlaying()) {
                    voicePlayer.stop();
                    com.elvavan.cnmeach.common.util.animation.AnimationUtils.restartEffectMusic();
                }

                voicePlayer.reset();
                voicePlayer.release();
                // Nulling the player makes a second call skip the player block and only reset the
                // UI.
                voicePlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        voiceButton.setBackgroundResource(2131232908);
        UpdateVoiceUI();
    }

    private void showCustomPraises() {
        // All three praise rows are hidden before filling them. Slots beyond the list size, or
        // slots whose entry is null, stay hidden.
        this.followText2.setVisibility(View.GONE);
        this.praiseTextTwo.setVisibility(View.GONE);
        this.introLayout.setVisibility(View.GONE);
        this.praiseTextThree.setVisibility(View.GONE);
        this.praiseList = mUser.getUserCustomPraiseList();
        // A null or empty custom praise list hides the whole bottom panel and the appraise
        // section. Entries after the third are ignored.
        if (praiseList != null && praiseList.size() > 0) {
            bottomPanel.setVisibility(View.VISIBLE);
            showView(appraiseSectionLayout);
            for (int i = 0; i < praiseList.size(); i++) {
                UserPraise praise = praiseList.get(i);
                if (praise != null) {
                    switch (i) {
                        case 0:
                            followText2.setTextColor(Color.BLACK);
                            followText2.setVisibility(View.VISIBLE);
                            followText2.setText(praise.getText().toString());
                            praiseTimeOne.setText(ALTimeUtils.formatTime(praise.getPraiseSecond()));
                            break;
                        case 1:
                            praiseTextTwo.setTextColor(Color.BLACK);
                            praiseTextTwo.setVisibility(View.VISIBLE);
                            // introLayout appears only when a second praise exists, alongside the
                            // second row.
                            this.introLayout.setVisibility(View.VISIBLE);
                            praiseTextTwo.setText(praise.getText().toString());
                            praiseTimeTwo.setText(ALTimeUtils.formatTime(praise.getPraiseSecond()));
                            break;
                        case 2:
                            praiseTextThree.setTextColor(Color.BLACK);
                            praiseTextThree.setVisibility(View.VISIBLE);
                            praiseTextThree.setText(praise.getText().toString());
                            praiseTimeThree.setText(ALTimeUtils.formatTime(praise.getPraiseSecond()));
                            break;
                    }
                }

            }
        } else {
            bottomPanel.setVisibility(View.GONE);
            hideView(appraiseSectionLayout);
        }
    }

    public static AnimationSet getBellAnimationSet() {
        AnimationSet set = new AnimationSet(true);
        // The swing runs from -30 to 20 degrees around the horizontal centre of the top edge
        // (pivot y is 0), so the view sways as if hung from its top.
        RotateAnimation rotate = new RotateAnimation(-30, 20, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0);
        rotate.setDuration(1000);
        // -1 repeats without end. REVERSE makes each second-long pass swing back the way it came
        // instead of jumping to the start.
        rotate.setRepeatCount(-1);
        rotate.setRepeatMode(Animation.REVERSE);
        set.addAnimation(rotate);
        set.setInterpolator(new LinearInterpolator());
        return set;
    }

    /**
     * 实现重复播放
     *
     * @param view
     * @param set
     */
    public static void startRepeatModeReStartAnimation(final View view, AnimationSet set) {

        // The view is made visible before starting so the animation is seen even if the view was
        // hidden. Repetition comes from the set that is passed in, for example
        // getBellAnimationSet.
        view.setVisibility(View.VISIBLE);

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        view.startAnimation(set);
    }

    private void showGifts() {
        // This expects getGifts() to return a non-null list. Only the first four entries are
        // displayed, and the loop never looks past index 7.
        ArrayList<Gifts> gifts = mUser.getGifts();

        int length = gifts.size();
        Gifts gift1 = null;
        Gifts gift2 = null;
        Gifts gift3 = null;
        Gifts gift4 = null;
        for (int i = 0; i < length; i++) {
            if (i == 0) {
                gift1 = gifts.get(i);
            } else if (i == 1) {
                gift2 = gifts.get(i);
            } else if (i == 2) {
                gift3 = gifts.get(i);
            } else if (i == 3) {
                gift4 = gifts.get(i);
            } else if (i == 4) {
                Gifts gift5 = gifts.get(i);
            } else if (i == 5) {
                Gifts gift6 = gifts.get(i);
            } else if (i == 6) {
                Gifts gift7 = gifts.get(i);
            } else if (i == 7) {
                Gifts gift8 = gifts.get(i);
                break;
            }
        }

        if (gift1 != null) {
            avatarCell1.setVisibility(View.VISIBLE);
            loadGiftImage(gift1, giftImageFive);


        } else {
            // Empty gift slots use INVISIBLE, so the first row keeps its spacing. Cells five to
            // eight below always use GONE.
            avatarCell1.setVisibility(View.INVISIBLE);

        }

        if (gift2 != null) {
            avatarCell2.setVisibility(View.VISIBLE);
            loadGiftImage(gift2, giftImageSix);


        } else {
            avatarCell2.setVisibility(View.INVISIBLE);
        }

        if (gift3 != null) {
            avatarCell3.setVisibility(View.VISIBLE);
            loadGiftImage(gift3, coverImage2);
        } else {
            avatarCell3.setVisibility(View.INVISIBLE);
        }

        if (gift4 != null) {
            avatarCell4.setVisibility(View.VISIBLE);
            loadGiftImage(gift4, albumImage);
        } else {
            avatarCell4.setVisibility(View.INVISIBLE);
        }

        avatarCell5.setVisibility(View.GONE);
        avatarCell6.setVisibility(View.GONE);
        avatarCell7.setVisibility(View.GONE);
        avatarCell8.setVisibility(View.GONE);

        // The action stub is hidden when there are four gifts or fewer, for example an empty list
        // or exactly four.
        if (length <= 4) {
            findViewById(R.id.action_stub).setVisibility(View.GONE);
        }
        refreshData();
    }

    private void updateCountdownText() {
        try {
            int countdown = getVoiceRemainingSeconds();
            // Remaining seconds are split into minutes and seconds for countdownFormat. For
            // example, 75 gives 1 and 15.
            String countdownStr = String.format(countdownFormat, countdown / 60, countdown % 60);
            // currentPageIndex: 0 stopped, 2 playing
            switch (currentPageIndex) {
                case 0:
                    uiHandler.removeCallbacks(countdownRunnable);
                    break;
                case 2:
                    // This reschedules itself once per second only while playing. An exception
                    // from the remaining-time read lands in the catch before this line, so the
                    // countdown stops ticking.
                    uiHandler.postDelayed(countdownRunnable, 1000);
                    countdownText.setText(countdownStr);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWidget() {

        sharePopWindowView = findViewById(R.id.share_popview);

        this.backIcon = ((ImageView) findViewById(R.id.back));

        this.genderLabel = ((TextView) findViewById(R.id.gendertext));
        this.genderIcon = ((ImageView) findViewById(com.luck.picture.lib.R.id.loading));
        // The background of this view must be an AnimationDrawable, or the cast throws and the
        // rest of the setup never runs.
        voiceAnimation = (AnimationDrawable) genderIcon.getBackground();
        this.detailText3 = ((TextView) findViewById(R.id.t_social1));

        this.detailText4 = ((TextView) findViewById(R.id.t_social2));
        this.actionButton2 = ((Button) findViewById(R.id.add_btn));
        this.actionButton2.setOnClickListener(this);
        this.statusIcon = ((ImageView) findViewById(R.id.ustate_button));
        this.ageText2 = ((TextView) findViewById(R.id.tx_age2));
        this.avatarLarge = ((NetworkedCacheableImageView) findViewById(R.id.avatarlarge));
        menuContainer = ((LinearLayout) findViewById(R.id.menu_line));
        this.genderIcon2 = ((ImageView) findViewById(R.id.ukey4));
        this.ageText = ((TextView) findViewById(R.id.tx_age));

        countdownText = ((TextView) findViewById(R.id.voice_mounts));
        voiceButton = ((ImageButton) findViewById(R.id.voice_button));
        basicInfoLayout = ((LinearLayout) findViewById(R.id.info_head2));
        progressWheel = ((ProgressWheel) findViewById(R.id.progress_wheel));

        // isSelf must already be set when this runs, because the voice panel is hidden only for
        // one's own profile.
        if (isSelf) {
            findViewById(R.id.voice_panel).setVisibility(View.GONE);
        }

        nicknameText = ((TextView) findViewById(R.id.nickname));

        this.activityGif = (GifImageView) findViewById(R.id.activity_gif);
        voteCountText = (TextView) findViewById(R.id.vote_mounts);
        effectView = (ImageView) findViewById(R.id.bind_band);

        this.albumImage2 = ((NetworkedCacheableImageView) findViewById(R.id.img_photo_area_firest_image));
        // These views are created here but are not added to any layout in this method.
        this.chatText = new TextView(this);
        this.giftText = new TextView(this);
        this.followText = new TextView(this);
        this.iconBg1 = new ImageView(this);
        this.iconBg2 = new ImageView(this);
        this.iconBg3 = new ImageView(this);
        this.stateIcon = ((ImageView) findViewById(R.id.date_ukey));

        dateText = ((TextView) findViewById(R.id.date_date));

        badgeIcon = (ImageView) findViewById(R.id.badge_icon);

        this.detailIcon = (ImageView) findViewById(R.id.set_down_img);
        backgroundImage = ((NetworkedCacheableImageView) findViewById(R.id.back_photo_area_image));

        gifBorderView = (GifImageView) findViewById(R.id.gif_border_img);
        detailIcon.setOnClickListener(this);
        this.favourButton = ((AutoBgButton) findViewById(R.id.collectionr_button));
        this.chatIcon = ((ImageView) findViewById(R.id.send_message_confirm_button_else));
        carLogoView = (ImageView) findViewById(R.id.cat_badge);
        this.favourButton.setOnClickListener(this);

        actionText = ((TextView) findViewById(R.id.best_moment));

        this.actionText.setOnClickListener(this);
        this.photoLayoutOne = ((RelativeLayout) findViewById(R.id.photo_area_firest));

        this.groupOne = ((GroupView) findViewById(R.id.img_group_firest));
        this.groupOneIcon = ((ImageView) findViewById(R.id.icon_group_firest));
        this.photoLayoutOne.setOnClickListener(this);
        this.photoLayoutTwo = ((RelativeLayout) findViewById(R.id.photo_area_fellow));

        this.groupTwo = ((GroupView) findViewById(R.id.img_group_fellow));
        this.groupTwoIcon = ((ImageView) findViewById(R.id.icon_group_fellow));
        this.photoLayoutTwo.setOnClickListener(this);
        this.photoLayoutThree = ((RelativeLayout) findViewById(R.id.photo_area_third));

        this.groupThree = ((GroupView) findViewById(R.id.img_group_third));
        this.groupThreeIcon = ((ImageView) findViewById(R.id.icon_group_third));
        this.photoLayoutThree.setOnClickListener(this);

        initMoreInfoList();
        this.menuLayoutOne = ((LinearLayout) findViewById(R.id.layout_layout_menu2));
        this.menuLayoutTwo = ((LinearLayout) findViewById(R.id.layout_layout_menu4));
        this.menuLayoutThree = ((LinearLayout) findViewById(R.id.layout_layout_pic_menu));
        this.menuLayoutFour = ((LinearLayout) findViewById(R.id.long_press1));
        this.menuLayoutFive = (((LinearLayout) findViewById(R.id.long_press3)));
        this.menuLayoutSix = (((LinearLayout) findViewById(R.id.long_press4)));
        this.menuLayoutSeven = (((LinearLayout) findViewById(R.id.long_press)));
        this.menuIconOne = (ImageView) findViewById(R.id.hint_content);
        this.jinyanIcon = (ImageView) findViewById(R.id.won_badge);

        // The listener's current value is read now. menuClickListener must be assigned before
        // initWidget runs, or these menu views get no click handler.
        this.menuLayoutOne.setOnClickListener(menuClickListener);
        this.menuLayoutTwo.setOnClickListener(menuClickListener);
        this.menuLayoutThree.setOnClickListener(menuClickListener);
        this.menuLayoutFour.setOnClickListener(menuClickListener);
        this.menuLayoutFive.setOnClickListener(menuClickListener);
        this.menuLayoutSeven.setOnClickListener(menuClickListener);
        this.menuLayoutSix.setOnClickListener(menuClickListener);
        this.menuIconOne.setOnClickListener(menuClickListener);
        this.interestFlowLayout = ((FlowLayout) findViewById(R.id.item_aihao_area));

        this.coverView = ((NetworkedCacheableImageView) findViewById(R.id.default_area_image));
        this.loverPlaceholderIcon = ((ImageView) findViewById(R.id.default_area_icon));

        this.relationText = ((TextView) findViewById(R.id.t_social5));
        this.extraView2 = (ImageView) findViewById(2131298861);

        this.loverPlaceholderIcon.setOnClickListener(this);
        this.coverView.setOnClickListener(this);

        this.badgeContainer = ((LinearLayout) findViewById(R.id.item_honour_area));
        this.giftLayout = ((LinearLayout) findViewById(R.id.item_gift_area));
        this.flowerLayout = ((LinearLayout) findViewById(R.id.item_gift_flower_area));
        this.infoRowFour = (LinearLayout) findViewById(R.id.item_3d_photo_area);
        this.infoRowFive = (LinearLayout) findViewById(R.id.item_ding_area);
        this.albumLayout = ((LinearLayout) findViewById(R.id.item_ban_area));
        jiaNianHuaLayout = ((LinearLayout) findViewById(R.id.jianianhua_area));
        // The App flag decides once, at setup time, whether this section is shown.
        if(App.isSHowJiaNianHua) {
            jiaNianHuaLayout.setVisibility(View.VISIBLE);
        }else {
            jiaNianHuaLayout.setVisibility(View.GONE);
        }

        this.actionButton = ((ImageButton) findViewById(R.id.more_button));
        this.actionButton.setOnClickListener(this);

        giftStub = (ViewStub) findViewById(R.id.gift_stub);

    }

    /**
     * 更新声音进度圈
     */
    private void updateProgressWheel() {
        int voicePercent = 0;
        int degree = 0;
        try {
            voicePercent = getVoiceProgressPercent();
        } catch (Exception e1) {
            e1.printStackTrace();
            // Returning here skips the repost below, so a failed progress read ends the 10 ms
            // refresh loop until something posts progressRunnable again.
            return;
        }
        double d = voicePercent;
        // The percent becomes degrees of a full circle: percent * 0.1 * 360 / 10 equals percent *
        // 3.6, so 50 gives 180 and 100 gives 360. The cast to int drops the fraction, so 33 gives
        // 118.
        d = d * 0.1 * 360 / 10;
        degree = (int) d;

        try {
            switch (currentPageIndex) {
                case 0:
                    uiHandler.removeCallbacks(progressRunnable);

                    break;
                case 2:
                    // While state 2 holds, this reposts progressRunnable every 10 ms, which keeps
                    // the wheel moving. Any value other than 0 or 2 neither reposts nor removes
                    // it, so the loop simply ends.
                    uiHandler.postDelayed(progressRunnable, 10);

                    progressWheel.setProgress(degree);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendInvitationRequest() {
        // When there is no network this returns before the loading indicator appears, so the user
        // gets no feedback.
        if (!App.isNetAviable())
            return;
        showLoadingProgress();

        AsyncTask<String, String, String> invitationTask = new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                Intent intent = new Intent(Events.ACTION_REQUEST_GET_INVICATION);
                // getRelation() must not be null here. The broadcast is sent from the background
                // thread, and the String arguments are ignored.
                intent.putExtra("marryId", mUser.getRelation().getMarryId());
                sendBroadcast(intent);
                return null;
            }
        };
        invitationTask.execute(new String[]{""});
    }


    /**
     * Start method of the page
     *
     * @param context
     * @param jid
     */
    public static void start(Context context, String jid) {
        Intent intent = new Intent(context, NewFriendInfo.class);
        User user = new User();
        // The raw jid goes through StringUtils.addMk before it is stored. The started page
        // receives a User that holds only this jid under the "user" key.
        user.setJid(StringUtils.addMk(jid));
        intent.putExtra("user", user);
        context.startActivity(intent);
    }

    private void openSendPraise() {
        ALlog.i("--------Blackme:" + mUser.isBlackme());
        ALlog.i("--------blacklist:" + mUser.isInblacklist());

        // The isBlackme check runs before the blacklist check. If both are true, only the first
        // message is shown, and either one stops the page from opening.
        if (mUser.isBlackme()) {
            AlertDialogCreator dialog = AlertDialogCreator.createOneButtonNormalDialog(this, false);
            dialog.setMessage(this.getString(2131624077));
            dialog.showDialog();
            return;
        }

        if (mUser.isInblacklist()) {
            AlertDialogCreator dialog = AlertDialogCreator.createOneButtonNormalDialog(this, false);
            dialog.setMessage(this.getString(2131624078));
            dialog.showDialog();
            return;
        }

        Intent intent = new Intent(this, SendPraiseActivity.class);

        intent.putExtra("user", mUser);
        // Request code 111 identifies this result when the praise page returns.
        startMyActivityForResult(intent, 111);
    }



    private void sendAddSpecialRequest() {
        // Nothing is sent unless App allows sending data, and the caller gets no signal that the
        // request was skipped.
        if (App.isSendDataEnable()) {
            Intent intent = new Intent(Events.ACTION_REQUEST_SET_ADD_SPECIAL);
            intent.putExtra("jid", mUser.getJid());
            sendBroadcast(intent);
        }
    }

    private void updateUserAchievement(User tmp) {
        // Only the gift, honour and custom-praise fields are copied from tmp. Everything else on
        // mUser stays as it was. Counts are turned into strings by concatenation, so 3 becomes
        // "3".
        mUser.setGiftCount("" + tmp.getGiftCount());
        mUser.setGifts(tmp.getGifts());
        mUser.setHonorsCount(tmp.getHonorsCount());
        mUser.setHonors(tmp.getHonors());
        mUser.setCustomAppraiseCount("" + tmp.getCustomAppraiseCount());
        mUser.setUserCustomPraiseList(tmp.getUserCustomPraiseList());
    }
}
