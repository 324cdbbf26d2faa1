/*
 * Shows another user's profile. onCreate reads a UserInfo from the intent into the static user and
 * binds the views. It then either renders at once or broadcasts a request for details and waits
 * for USER_INFO_UPDATED. updateProfileViews is the main render pass; it calls helpers for badges,
 * photos, organization, linked user, address and info texts, and each of them reads the shared
 * static user. Most user actions send broadcasts keyed by the user's jid, and receivers and
 * handlers built with this screen take the replies. Voice playback moves mediaPlayer, playState
 * and a 500 ms progress runnable between playing and stopped, and onStop tears it down.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.branch.common.IconUrlResolver;
import com.elvavan.cnmeach.newpack.HallOfFameActivity;
import com.elvavan.cnmeach.newpack.activity.NewVauthActivity;
import com.elvavan.cnmeach.newpack.activity.OrganizationDetailActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.WebViewActivity;
import com.elvavan.cnmeach.newpack.activity.mode.TitleBarMode;
import com.elvavan.cnmeach.newpack.util.BlogLauncher;
import com.elvavan.cnmeach.newpack.util.NewMessageHint;
import com.elvavan.cnmeach.newpack.util.NumberParser;
import com.elvavan.cnmeach.newpack.util.VipLauncher;
import com.elvavan.cnmeach.newpack.util.popup.HonorPopupHelper;
import com.elvavan.cnmeach.newpack.util.popup.PopupFactory;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.NewStyleDialog;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.ArrayUtil;
import com.elvavan.cnmeach.util.BirthdayUtils;
import com.elvavan.cnmeach.util.ConfirmDialog;
import com.elvavan.cnmeach.util.StringChecker;
import net.dalrira.BroadcastActions;
import net.dalrira.ChatInfo;
import net.dalrira.InterestItem;
import net.dalrira.OrganizationInfo;
import net.dalrira.UserInfo;
import net.dalrira.VoiceInfo;
import net.dalrira.WebConfig;
import net.calnovan.EventType;
import net.calnovan.NetResponse;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Profile screen for another user. The user shown is kept in the static field user and the live
 * screen in instance. finish and releaseResources clear both, so no method may run against user
 * after the screen has closed; when it had been opened over another profile screen, that one takes
 * both back in onResume.
 */
public class FriendInfo extends TitleBarActivity {
    /**
     * Many render helpers dereference this without a null check, so it must be non-null whenever
     * they run; onCreate sets it from the intent extra named user.
     */
    public static UserInfo user;
    /** This screen's user as it left the top, for when a profile screen opened over it clears user. */
    private UserInfo shownUser;
    /**
     * Static, so every instance of this screen in the process shares it; the chat click sets it to
     * true and this class never resets it.
     */
    static boolean chatHintShown = false;
    public static FriendInfo instance = null;
    private TextView nameText;
    private TextView genderText;
    private TextView distanceText;
    private TextView bioText;
    private TextView ageText;
    private TextView constellationText;
    private TextView heightText;
    private TextView appraiseText;
    private TextView idText;
    TextView statusText;
    LinearLayout giftsLayout;
    private LinearLayout playLayout;
    private ImageView nameIcon;
    private ImageView appraiseIcon;
    private ImageView giftArrowIcon;
    private ImageView playButton;
    private ImageView giftIcon;
    private ImageView giftBadgeIcon;
    private ImageView hallOfFameIcon;
    private ImageView badgeIconB;
    private ImageView badgeIconA;
    private LinearLayout linkedUserLayout;
    private NetworkedCacheableImageView organizationImage;
    private TextView organizationName;
    private String timeFormat;
    /**
     * Current voice playback state, set by playAudio, stopAudio and updateFileSection and compared
     * against statePlaying and stateStopped.
     */
    int playState;
    private TextView jidText;
    private TextView countText;
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    private LinearLayout fileLayout;
    private LinearLayout fansLayout;
    private RelativeLayout rankLayout;
    private RelativeLayout rankInfoLayout;
    private RelativeLayout appraiseInfoLayout;
    private RelativeLayout downloadLayout;
    private RelativeLayout hobbyLayout;
    private RelativeLayout introLayout;
    private TextView titleText3;
    private TextView rankText;
    private TextView giftCountText;
    private TextView hobbyText;
    private TextView playTimeText;
    private TextView fileSizeText;
    private TextView appraiseCountText;
    private TextView quoteText;
    private TextView interestText;
    private TextView habitText;
    private TextView occupationText;
    private TextView moodText;
    private TextView chatText;
    private TextView hintText;
    private NetworkedCacheableImageView photoView1;
    private NetworkedCacheableImageView photoView2;
    private NetworkedCacheableImageView photoView3;
    private NetworkedCacheableImageView photoView4;
    private NetworkedCacheableImageView photoView5;
    private NetworkedCacheableImageView companyLogo;
    private ImageView avatarIcon;
    private FrameLayout photoFrame1;
    private FrameLayout photoFrame2;
    private FrameLayout photoFrame3;
    private FrameLayout photoFrame4;
    private FrameLayout photoFrame5;
    private LinearLayout levelLayout;
    private RelativeLayout hintLayout;
    private TextView editText;
    private TextView inputHint;
    private View divider;
    private RelativeLayout addressLayout;
    private TextView addressTitleText;
    private TextView addressText;
    private ImageView addressIcon;
    private LinearLayout addressContainer;
    private LinearLayout tagContainer;
    private ImageView messageHintIcon;
    ArrayList items;
    private ImageView chatIcon;
    private ImageView callIcon;
    ImageView statusIcon;
    private TextView genderLabel;
    private TextView subscribeText;
    /**
     * Tag passed to App.registerActivity, to every image load and to the image cache lifecycle
     * calls in onStop and onDestroy, which ties this screen's loads to those calls.
     */
    private final String tag5 = "FriendInfo";
    private ArrayList<String> pendingList = new ArrayList<String>();
    private final long refreshDelay = 10000L;
    private int relation = 0;
    private boolean sameGender = false;
    private final int stateIdle = 0;
    private final int stateLoading = 1;
    private final int statePaused = 2;
    private final int stateError = 3;
    private MediaPlayer mediaPlayer = null;
    /**
     * Path the play row checks with File.exists: with no file there a download broadcast is sent,
     * otherwise a tap toggles playback.
     */
    String localFilePath = "";
    /**
     * Playback state values: statePlaying is 0 and stateStopped is 2, and playState is compared
     * against both.
     */
    private int statePlaying = 0;
    int stateStopped = 2;
    private ConfirmDialog removeDialog = null;
    private ConfirmDialog optionsDialog = null;
    private int selectedIndex = 0;
    private boolean introHidden = false;
    /**
     * Each handler and receiver below is built with this screen so its callbacks can reach the
     * fields; releaseResources unregisters the subscribe, gift, block state, follow, profile and
     * call receivers, and finish and onDestroy unregister updateReceiver.
     */
    Handler updateHandler = new UpdateHandler(this);
    private BroadcastReceiver followReceiver = new FollowReceiver(this);
    private BroadcastReceiver blockReceiver2 = new BlockStateReceiver(this);
    private BroadcastReceiver callReceiver = new CallReceiver(this);
    private BroadcastReceiver profileReceiver = new ProfileReceiver(this);
    private Handler delayHandler = new DelayHandler(this);
    private BroadcastReceiver subscribeReceiver = new SubscribeReceiver(this);
    private BroadcastReceiver giftReceiver = new GiftReceiver(this);
    private BroadcastReceiver blockReceiver = new BlockReceiver(this);
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private final Handler progressHandler = new Handler();
    /**
     * Progress tick: updateProgress posts it again 500 ms later while playing and removes it once
     * playback is stopped.
     */
    private Runnable r = new ProgressRunnable(this);
    /**
     * Levels per icon group; these match the divisors 16 and 4 used in showLevelIcons.
     */
    private final int crownLevelSize = 16;
    private final int diamondLevelSize = 4;
    private BroadcastReceiver updateReceiver = new UpdateReceiver(this);
    /**
     * One listener shared by all badge views that showUserBadges creates; each view's tag holds
     * its position and drawable id as "index,resId".
     */
    private View.OnClickListener tagClickListener = new TagClickListener(this);

    /**
     * Converts dp to pixels with the display density and rounds to nearest by adding 0.5 before
     * truncating; for example 35 dp at density 1.5 gives (int)(52.5 + 0.5) = 53 px, and at density
     * 2.0 gives 70 px.
     */
    private int dpToPx(Context context, float value) {
        // Zero returns early, so no resources are read for it.
        if (value == 0) {
            return 0;
        }

        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (scale * value + 0.5f);
    }

    /**
     * Turns an interval in seconds into short relative text using the largest unit that fits: 7 or
     * more whole days gives one fixed string; otherwise it gives the count of whole days, hours or
     * minutes followed by that branch's string resource.
     */
    private String formatTimeAgo(long interval) {
        long oneDay = 86400l;
        long days = interval / oneDay;
        String timeText = "";
        // For example 200000 s is 2 whole days, so the result is 2 followed by the day-branch
        // suffix; 7200 s is 0 days and falls through to 2 hours.
        if (days >= 7) {
            timeText = getResources().getString(2131297222);
        } else if (days > 0) {
            timeText = days + getResources().getString(2131297225);
        } else {
            // The days variable is reused here for whole hours and below for whole minutes.
            days = interval / 3600;
            if (days > 0) {
                timeText = days + getResources().getString(2131297226);
            } else {
                days = interval / 60;
                if (days > 0) {
                    timeText = days + getResources().getString(2131297143);
                } else {
                    // Anything under one minute, including a negative interval from a last-online
                    // time ahead of the local clock, is shown as 1 of the minute unit, because
                    // integer division truncates toward zero and no count is above zero.
                    timeText = "1" + getResources().getString(2131297143);
                }
            }
        }

        return timeText;
    }

    /**
     * Builds both a ConfirmDialog and a NewStyleDialog with the same title and message, then
     * configures them for the given id. It shows the ConfirmDialog, or the NewStyleDialog when
     * App.isForWhiteLabel is set. Listener classes reach it through callShowActionDialog.
     */
    private void showActionDialog(int id) {
        ConfirmDialog cdialog = new ConfirmDialog(this, false, false, getString(2131296349), getString(2131296623), null);
        NewStyleDialog dialog = NewStyleDialog.create(this, false);
        dialog.setMessage(getString(2131296623));
        dialog.setTitle(getString(2131296349));
        switch (id) {
            // 407 returns before anything is shown, and both dialogs built above are discarded.
            case 407:
                return;
            // 408 swaps in a different message on both dialogs and wires confirm, cancel and
            // dismiss listeners, each given the dialog or dialogs it acts on.
            case 408:
                cdialog.setMessage(getString(2131296624));
                dialog.setMessage(getString(2131296624));
                dialog.setDismissListener(new AddFriendDialogListener(this, dialog, cdialog));
                cdialog.setFirstButtonListener(new AddFriendCancelListener(this, cdialog));
                cdialog.setConfirmText(getString(2131296439));
                cdialog.setCancelText(getString(2131296441));
                cdialog.setIcon(2130838511);
                cdialog.setSecondButtonListener(new AddFriendConfirmListener(this, cdialog));
                cdialog.setIcon(2130838511);
                break;
            // 409 keeps the default message and wires the remove listeners; its NewStyleDialog
            // dismiss listener receives only that dialog.
            case 409:
                cdialog.setCancelText(getString(2131296441));
                cdialog.setIcon(2130838511);
                cdialog.setSecondButtonListener(new RemoveFriendConfirmListener(this, cdialog));
                cdialog.setFirstButtonListener(new RemoveFriendCancelListener(this, cdialog));
                dialog.setDismissListener(new RemoveFriendDialogListener(this, dialog));
                break;
            // Any other id shows the default title and message with no listeners attached.
            default:
                break;
        }
        if (!App.isForWhiteLabel) {
            cdialog.show();
        } else {
            dialog.show();
        }
    }

    /**
     * Shows a non-cancelable popup from an inflated layout with the given icon, title and content
     * resource ids, anchored through PopupFactory on view 2131166588. Its button listener receives
     * both the intent and the popup.
     */
    final void showPopup(int icon, int string, int dst, Intent intent) {
        HonorPopupHelper helper = new HonorPopupHelper(this);
        helper.setCancelable(false);
        View okView = App.inflater.inflate(2130903288, null);
        helper.setCancelable(false);
        ImageView iconView = (ImageView) okView.findViewById(2131166927);
        TextView titleView = (TextView) okView.findViewById(2131166212);
        TextView contentText = (TextView) okView.findViewById(2131166214);
        View okText = okView.findViewById(2131166225);
        iconView.setImageResource(icon);
        titleView.setText(string);
        contentText.setText(dst);
        // The click listener is attached after showing because it needs the PopupWindow that
        // PopupFactory.show returns.
        PopupWindow popup = PopupFactory.show(findViewById(2131166588), okView, helper);
        okText.setOnClickListener(new IntentClickListener(this, intent, popup));
    }

    /**
     * Collects badge drawables in a fixed order (membership, female rank, general rank, VIP level,
     * VIP status) and rebuilds tagList with one 35 dp clickable ImageView per badge. Nothing
     * happens when user or tagList is null.
     */
    private void showUserBadges(Context context, UserInfo user, LinearLayout tagList) {
        if (user != null && tagList != null) {
            boolean female = user.getGender().equals("female");
            ArrayList<Integer> reses = new ArrayList<Integer>();
            int resId = -1;

            // Membership levels 2 to 5 each map to their own drawable; any other level uses the
            // default branch.
            if (NewMessageHint.hasMembership(user.getMembership())) {
                switch (user.getMembershipLevel()) {
                    case 2:
                        resId = 2130839742;
                        break;
                    case 3:
                        resId = 2130839739;
                        break;
                    case 4:
                        resId = 2130839670;
                        break;
                    case 5:
                        resId = 2130839709;
                        break;
                    default:
                        resId = 2130839722;
                        break;
                }

                reses.add(resId);
            }

            if (female) {
                // Top rank takes precedence over rank level. The rank is a 1-based index into the
                // icon table, so it must not exceed the table length, and rank levels count only
                // from 1 to 3.
                if (user.getFemaleTopRank() > 0) {
                    resId = NewMessageHint.FEMALE_TOP_RANK_ICONS[user.getFemaleTopRank() - 1];

                    reses.add(resId);
                } else if (user.getFemaleRankLevel() > 0 && user.getFemaleRankLevel() <= 3) {
                    resId = NewMessageHint.FEMALE_RANK_ICONS[user.getFemaleRankLevel() - 1];

                    reses.add(resId);
                }
            }

            // The same top-rank-before-level rule as above, applied to users of every gender.
            if (user.getTopRank() > 0) {
                resId = NewMessageHint.TOP_RANK_ICONS[user.getTopRank() - 1];

                reses.add(resId);
            } else if (user.getRankLevel() > 0 && user.getRankLevel() <= 3) {
                resId = NewMessageHint.RANK_ICONS[user.getRankLevel() - 1];

                reses.add(resId);
            }

            // VIP levels 1 to 3 select their own drawable before the badge is added.
            if (user.getVipLevel() > 0) {

                switch (user.getVipLevel()) {
                    case 1:
                        resId = 2130839408;
                        break;
                    case 2:
                        resId = 2130839410;
                        break;
                    case 3:
                        resId = 2130839412;
                        break;
                    default:
                        break;
                }
                reses.add(resId);
            }

            if (user.getVipStatus() == 1) {
                reses.add(2130839730);
            }

            // With no badges, both related views are collapsed so no empty row remains; with at
            // least one, both are shown.
            if (reses.size() == 0) {
                collapseViewById(2131166606);
                collapseViewById(2131166608);
            } else {
                showViewById(2131166608);
                showViewById(2131166606);
            }

            // Cleared first so repeated render passes do not stack duplicate badges.
            tagList.removeAllViews();
            for (int i = 0; i < reses.size(); i++) {
                ImageView view = new ImageView(App.context);
                if (i > 0) {
                    view.setPadding(5, 0, 5, 0);
                } else {
                    view.setPadding(5, 0, 5, 0);
                }
                // The tag lets tagClickListener tell which badge was tapped; for example the
                // second badge gets "1," followed by its drawable id.
                view.setTag(i + "," + reses.get(i));
                view.setOnClickListener(tagClickListener);
                view.setImageResource(reses.get(i));
                view.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(
                        App.context, 35.0F), dpToPx(App.context, 35.0F)));
                tagList.addView(view);
            }
        }
    }

    /**
     * Draws a level as icon groups: one icon per 16 levels, then one per 4 of the remainder, then
     * one per remaining level. Level 0 shows a single placeholder icon instead. For example 37
     * gives 2 of the first kind (32), 1 of the second (4) and 1 of the third (1).
     */
    private void showLevelIcons(LinearLayout layout, int level) {
        showView(layout);
        // Cleared first because updateOrganization calls this on every render.
        layout.removeAllViews();
        if (level == 0) {
            ImageView imageView = new ImageView(this);
            imageView.setPadding(5, 0, 5, 0);
            imageView.setImageResource(2130841835);
            layout.addView(imageView);
        } else {
            // For a negative level every count is zero or negative, so the layout is shown but
            // stays empty.
            int crowns = level / 16;
            if (crowns > 0) {
                for (int i = 0; i < crowns; i++) {
                    ImageView imageView = new ImageView(this);
                    imageView.setPadding(5, 0, 5, 0);
                    imageView.setImageResource(2130841836);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(App
                            .dpToPx(this, 15.0F), App.dpToPx(this, 15.0F)));
                    layout.addView(imageView);
                }
            }

            int diamonds = level % 16;
            if (diamonds > 0) {
                int bigs = diamonds / 4;
                if (bigs > 0) {
                    for (int i = 0; i < bigs; i++) {
                        ImageView imageView = new ImageView(this);
                        imageView.setPadding(5, 0, 5, 0);
                        imageView.setImageResource(2130841838);
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(App
                                .dpToPx(this, 15.0F), App.dpToPx(this, 15.0F)));
                        layout.addView(imageView);
                    }
                }

                int smalls = diamonds % 4;
                if (smalls > 0) {
                    for (int i = 0; i < smalls; i++) {
                        ImageView imageView = new ImageView(this);
                        imageView.setPadding(5, 0, 5, 0);
                        imageView.setImageResource(2130841839);
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(App
                                .dpToPx(this, 15.0F), App.dpToPx(this, 15.0F)));
                        layout.addView(imageView);
                    }
                }
            }
        }
    }

    // Bridges used by the listener classes of this screen.
    static void callShowActionDialog(FriendInfo info, int id) {
        info.showActionDialog(id);
    }

    /**
     * copyUserFields writes into the static user, so that user must be non-null whenever a
     * listener calls this.
     */
    static void callCopyUserFields(FriendInfo info, UserInfo user2) {
        info.copyUserFields(user2);
    }

    /**
     * The dedup key joins the url with the view's hash code, so the same url can still load into a
     * different view, and a view whose url changes loads the new one.
     */
    private void loadImage(String url, NetworkedCacheableImageView imageview) {
        StringChecker.isEmpty(url);
        // Each url is loaded into a given view only once.
        if (!isImageRequested(url + imageview.hashCode())) {
            markImageRequested(url + imageview.hashCode());
            imageview.load(url, false, 10.0F, tag5);
        }
    }

    /**
     * Reveals the caption row only when a caption exists; a null caption leaves the row as it was
     * rather than hiding it.
     */
    private void showPhoto(UserInfo user) {
        if (user != null && user.getPhotoCaption() != null) {
            showViewById(2131166653);
            setTextById(2131166656, user.getPhotoCaption());
        }
    }

    /**
     * The message puts the nickname between two string resources, so user must be non-null. The
     * ConfirmDialog path wires a first-button listener; the white-label alert only shows the text.
     */
    final void showBlockDialog() {
        String info = getString(2131296366) + user.getNickname()
                + getString(2131296367);
        if (!App.isForWhiteLabel) {
            ConfirmDialog blockdialog = new ConfirmDialog(this, false, false,
                    getString(2131296942), info);

            blockdialog.setConfirmText(getString(2131296439));
            blockdialog.setFirstButtonListener(new BlockDialogListener(this, blockdialog));
            blockdialog.show();
        } else {
            NewStyleDialog blockdialog = NewStyleDialog.createAlert(this, false);
            blockdialog.setMessage(info);
            blockdialog.setTitle(getString(2131296942));
            blockdialog.show();
        }
    }

    /**
     * Formats the remaining seconds with timeFormat as minutes and seconds; for example 125 s
     * remaining gives the arguments 2 and 5. While playing it reposts r after 500 ms and updates
     * the text; when stopped it cancels r and shows a fixed resource. Any other state leaves both
     * untouched. Exceptions are printed rather than thrown, including one from timeFormat before
     * bindViews has set it.
     */
    final void updateProgress() {
        try {
            int remainingTime = getRemainingTime();
            String progressTime = String.format(timeFormat, remainingTime / 60,
                    remainingTime % 60);
            if (playState == statePlaying) {
                progressHandler.postDelayed(r, 500L);
                playTimeText.setText(progressTime);
            } else if (playState == stateStopped) {
                progressHandler.removeCallbacks(r);
                playTimeText.setText(2131297076);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whole seconds left in playback, from duration and position each truncated to seconds;
     * without a player both default to 1, so the result is 0. For example a duration of 65000 ms
     * and a position of 20400 ms give 65 - 20 = 45.
     */
    private int getRemainingTime() {
        int max = 1;
        int current = 1;
        if (mediaPlayer != null) {
            max = mediaPlayer.getDuration() / 1000;
            current = mediaPlayer.getCurrentPosition() / 1000;
        }
        int remaingTime = max - current;
        return remaingTime;
    }

    /**
     * Broadcasts PROFILE_ACTION with the shown user's jid as its only extra, so user must be
     * non-null.
     */
    final void sendProfileAction() {
        Intent intent = new Intent(BroadcastActions.PROFILE_ACTION);
        intent.putExtra("jid", user.getJid());

        sendBroadcast(intent);
    }

    /**
     * The first label depends on user.isHiddenFromCenter, so it reflects the current state each
     * time the dialog opens. The dialog is kept in optionsDialog so dismissOptionsDialog can close
     * it later.
     */
    private void showOptionsDialog() {
        String[] actionList = new String[]{
                user.isHiddenFromCenter() ? getString(2131297107) : getString(2131297105),
                getString(2131296949)};
        optionsDialog = new ConfirmDialog(this, true, false, user.getNickname(), actionList);
        optionsDialog.setItemClickListener(new OptionsItemListener(this));
        optionsDialog.setFirstButtonText(getString(2131296441));
        optionsDialog.show();
    }

    /**
     * Does nothing while no options dialog has been created.
     */
    final void dismissOptionsDialog() {
        if (optionsDialog != null) {
            optionsDialog.dismiss();
        }
    }

    /**
     * Each call builds a new dialog and replaces the reference that dismissRemoveDialog uses to
     * close it.
     */
    final void showRemoveDialog() {
        removeDialog = new ConfirmDialog(this, true, false, getString(2131297106), getString(2131297108));
        removeDialog.setFirstButtonText(getString(2131296441));
        removeDialog.setSecondButtonText(getString(2131297109));
        removeDialog.setFirstButtonListener(new RemoveDialogCancelListener(this));
        removeDialog.setSecondButtonListener(new RemoveDialogConfirmListener(this));
        removeDialog.show();
    }

    final void dismissRemoveDialog() {
        if (removeDialog != null) {
            removeDialog.dismiss();
        }
    }

    /**
     * Follow and unfollow each send a single broadcast carrying only the jid extra.
     */
    final void sendFollowBroadcast() {
        Intent intent = new Intent(BroadcastActions.FOLLOW);
        intent.putExtra("jid", user.getJid());

        sendBroadcast(intent);
    }

    final void sendUnfollowBroadcast() {
        Intent intent = new Intent(BroadcastActions.UNFOLLOW);
        intent.putExtra("jid", user.getJid());

        sendBroadcast(intent);
    }

    /**
     * Must run after the layout is inflated and before refreshProfile. It looks up the five photo
     * frames and views, the logo and the photo count text, then sizes them, and updatePhotoSection
     * depends on all of these fields.
     */
    private void initPhotoViews() {
        photoView1 = (NetworkedCacheableImageView) findViewById(2131166644);
        photoView2 = (NetworkedCacheableImageView) findViewById(2131166646);
        photoView3 = (NetworkedCacheableImageView) findViewById(2131166648);
        photoView4 = (NetworkedCacheableImageView) findViewById(2131166650);
        photoView5 = (NetworkedCacheableImageView) findViewById(2131166652);

        companyLogo = (NetworkedCacheableImageView) findViewById(2131166620);

        photoFrame1 = (FrameLayout) findViewById(2131166643);
        photoFrame2 = (FrameLayout) findViewById(2131166645);
        photoFrame3 = (FrameLayout) findViewById(2131166647);
        photoFrame4 = (FrameLayout) findViewById(2131166649);
        photoFrame5 = (FrameLayout) findViewById(2131166651);

        hintText = (TextView) findViewById(2131166641);
        levelLayout = (LinearLayout) findViewById(2131166625);

        updatePhotoSizes();

        setClickListenerById(2131166619, new OrganizationClickListener(this));
        setClickListenerById(2131166642, new PhotoMoreClickListener(this));
    }

    /**
     * Splits the screen width into five square frames minus a margin, and sizes each image 14 dp
     * smaller than its frame. App.density is truncated to int for the frame margin but not for the
     * image margin. Example: width 1080 and density 3.0 give frames of 216 - 42 = 174 px and
     * images of 174 - 42 = 132 px.
     */
    private void updatePhotoSizes() {
        int photoWidth = App.screenWidth / 5 - (int) App.density * 14;
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                photoWidth, photoWidth);
        photoFrame1.setLayoutParams(layoutParams1);
        photoFrame2.setLayoutParams(layoutParams1);
        photoFrame3.setLayoutParams(layoutParams1);
        photoFrame4.setLayoutParams(layoutParams1);
        photoFrame5.setLayoutParams(layoutParams1);

        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                (int) (photoWidth - App.density * 14.0F), (int) (photoWidth - App.density * 14.0F));
        photoView1.setLayoutParams(layoutParams2);
        photoView2.setLayoutParams(layoutParams2);
        photoView3.setLayoutParams(layoutParams2);
        photoView4.setLayoutParams(layoutParams2);
        photoView5.setLayoutParams(layoutParams2);
    }

    /**
     * Fills up to five slots from the user's photo list: entries past the fifth are ignored, and
     * slots without an entry become INVISIBLE rather than GONE, so they keep their space in the
     * row.
     */
    private void updatePhotoSection() {
        ArrayList<String> photos = user.getPhotoList();
        if (photos != null && photos.size() > 0) {
            showViewById(2131166640);
            findViewById(2131166642).setVisibility(View.VISIBLE);
            // The shown count comes from getPhotoCount, not the list size, so it can exceed five;
            // female users get a different format string.
            String text = String.format(getString(2131298045), new StringBuilder().append(user.getPhotoCount()).toString());
            if (user.getGender().equals("female")) {
                text = String.format(getString(2131298046), new StringBuilder().append(user.getPhotoCount()).toString());
            }
            hintText.setText(text);

            String photoUrl1 = null;
            String photoUrl2 = null;
            String photoUrl3 = null;
            String photoUrl4 = null;
            String photoUrl5 = null;

            // Each non-empty entry is expanded with App.getFullUrl before it is loaded into its
            // slot.
            for (int i = 0; i < photos.size(); i++) {
                if (i == 0) {
                    photoUrl1 = photos.get(i);
                    if (!StringChecker.isEmpty(photoUrl1)) {
                        photoUrl1 = App.getFullUrl(photoUrl1);
                    }
                } else if (i == 1) {
                    photoUrl2 = photos.get(i);
                    if (!StringChecker.isEmpty(photoUrl2)) {
                        photoUrl2 = App.getFullUrl(photoUrl2);
                    }
                } else if (i == 2) {
                    photoUrl3 = photos.get(i);
                    if (!StringChecker.isEmpty(photoUrl3)) {
                        photoUrl3 = App.getFullUrl(photoUrl3);
                    }
                } else if (i == 3) {
                    photoUrl4 = photos.get(i);
                    if (!StringChecker.isEmpty(photoUrl4)) {
                        photoUrl4 = App.getFullUrl(photoUrl4);
                    }
                } else if (i == 4) {
                    photoUrl5 = photos.get(i);
                    if (!StringChecker.isEmpty(photoUrl5)) {
                        photoUrl5 = App.getFullUrl(photoUrl5);
                    }
                }
            }

            if (photoUrl1 != null) {
                photoFrame1.setVisibility(View.VISIBLE);
                photoView1.setVisibility(View.VISIBLE);
                loadImage(photoUrl1, photoView1);
            } else {
                photoFrame1.setVisibility(View.INVISIBLE);
                photoView1.setVisibility(View.INVISIBLE);
            }

            if (photoUrl2 != null) {
                photoFrame2.setVisibility(View.VISIBLE);
                photoView2.setVisibility(View.VISIBLE);
                loadImage(photoUrl2, photoView2);
            } else {
                photoFrame2.setVisibility(View.INVISIBLE);
                photoView2.setVisibility(View.INVISIBLE);
            }

            if (photoUrl3 != null) {
                photoFrame3.setVisibility(View.VISIBLE);
                photoView3.setVisibility(View.VISIBLE);
                loadImage(photoUrl3, photoView3);
            } else {
                photoFrame3.setVisibility(View.INVISIBLE);
                photoView3.setVisibility(View.INVISIBLE);
            }

            if (photoUrl4 != null) {
                photoFrame4.setVisibility(View.VISIBLE);
                photoView4.setVisibility(View.VISIBLE);
                loadImage(photoUrl4, photoView4);
            } else {
                photoFrame4.setVisibility(View.INVISIBLE);
                photoView4.setVisibility(View.INVISIBLE);
            }

            if (photoUrl5 != null) {
                photoFrame5.setVisibility(View.VISIBLE);
                photoView5.setVisibility(View.VISIBLE);
                loadImage(photoUrl5, photoView5);
            } else {
                photoFrame5.setVisibility(View.INVISIBLE);
                photoView5.setVisibility(View.INVISIBLE);
            }

        } else {
            // With no photos, the section and its more-link are both removed from the layout.
            hideViewById(2131166640);
            findViewById(2131166642).setVisibility(View.GONE);
        }
    }

    /**
     * Returns without action when the user has no organization or the organization has no id. An
     * organization detail screen that is already open is finished first, so only the new one
     * stays.
     */
    final void openOrganization() {
        if (user.getOrganization() == null || StringChecker.isEmpty(user.getOrganization().getId())) {
            return;
        }
        if (OrganizationDetailActivity.current != null) {
            OrganizationDetailActivity.current.finish();
        }
        Intent intent = new Intent(this, OrganizationDetailActivity.class);
        intent.putExtra("id", user.getOrganization().getId());
        launchActivity(intent);
    }

    /**
     * Null-guarded because finish and releaseResources clear the static user. It shows the
     * organization rows, loads the logo and tags the clickable row with the organization id.
     */
    private void updateOrganization() {
        if (user == null) {
            return;
        }
        OrganizationInfo org = user.getOrganization();
        if (org != null) {
            showViewById(2131166618);
            showViewById(2131166619);
            findViewById(2131166619).setTag(org.getId());
            loadImage(App.getFullUrl(org.getLogo()), companyLogo);
            setTextById(2131166621, org.getName());
            // A negative level hides the LV label; showLevelIcons still receives the level below.
            if (org.getLevel() >= 0) {
                setTextById(2131166624, "LV" + org.getLevel());
            } else {
                hideViewById(2131166624);
            }

            // Rank types "1" and "2" each pick a background for the badge; any other value hides
            // it.
            if (org.getRankType().equals("1")) {
                findViewById(2131166622).setBackgroundResource(2130841803);
                showViewById(2131166622);
            } else if (org.getRankType().equals("2")) {
                findViewById(2131166622).setBackgroundResource(2130841817);
                showViewById(2131166622);
            } else {
                hideViewById(2131166622);
            }

            showLevelIcons(levelLayout, org.getLevel());

        } else {
            hideViewById(2131166618);
            hideViewById(2131166619);
        }
    }

    /**
     * Covers only the photo and organization sections; refreshAll also shows the main content view
     * and runs the full updateProfileViews pass.
     */
    private void refreshProfile() {
        updatePhotoSection();
        updateOrganization();
    }

    final void refreshAll() {
        showViewById(2131166588);
        updateProfileViews();
        refreshProfile();
    }

    /**
     * Requests details only when App.isServerConnected is true; otherwise nothing is sent and no
     * loading dialog appears, so the screen keeps the partial data from the intent.
     */
    private void sendViewBroadcast() {
        if (App.isServerConnected()) {
            Intent intent = new Intent(BroadcastActions.REQUEST_USER_INFO);
            intent.putExtra("jid", user.getJid());

            sendBroadcast(intent);
            showLoadingDialog();
        }
    }

    /**
     * Registered only from onCreate, when the user's details are not yet loaded.
     */
    private void registerUpdateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.USER_INFO_UPDATED);
        registerReceiver(updateReceiver, filter);
    }

    /**
     * Called from both finish and onDestroy, and also when the receiver was never registered;
     * Android's unregisterReceiver throws IllegalArgumentException in those cases, and the catch
     * absorbs it.
     */
    private void unregisterUpdateReceiver() {
        try {
            unregisterReceiver(updateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupStart() {
    }

    private void setupStop() {
    }

    /**
     * Runs on every onStart, so the remark is re-read each time the screen becomes visible; a
     * blank remark does not hide a row that is already shown.
     */
    private void updateRemark() {
        if (user != null && !StringChecker.isBlank(user.getRemark())) {
            showViewById(2131166660);
            editText.setText(user.getRemark());
        }
    }

    /**
     * Main render pass over the static user. It dereferences user and several of its members
     * without null checks, so call it only while user is set. It fills the header texts first,
     * then calls the section helpers and ends with the badges.
     */
    final void updateProfileViews() {
        // Status -1 skips both the status row and the title nickname.
        if (user.getOnlineStatus() != -1) {
            statusIcon.setVisibility(View.VISIBLE);
            switch (user.getOnlineStatus()) {
                case 0: {
                    statusIcon.setVisibility(View.GONE);

                    // Both sides are in seconds: current milliseconds divided by 1000, minus
                    // getLastOnlineTime, which is therefore read as epoch seconds.
                    long lastOnline = System.currentTimeMillis() / 1000L - user.getLastOnlineTime();
                    statusText.setText(getString(2131297317) + formatTimeAgo(lastOnline));
                    // Offline and status 3 show view 2131166713 and hide 2131166716; statuses 1
                    // and 2 do the reverse.
                    findViewById(2131166713).setVisibility(View.VISIBLE);
                    findViewById(2131166716).setVisibility(View.GONE);
                    break;
                }
                case 1:
                    statusIcon.setBackgroundResource(2130841486);
                    statusText.setText(2131297093);
                    findViewById(2131166713).setVisibility(View.GONE);
                    findViewById(2131166716).setVisibility(View.VISIBLE);
                    break;
                case 2:
                    statusIcon.setBackgroundResource(2130841483);
                    statusText.setText(2131297095);
                    findViewById(2131166713).setVisibility(View.GONE);
                    findViewById(2131166716).setVisibility(View.VISIBLE);
                    break;
                case 3:
                    statusIcon.setBackgroundResource(2130841484);
                    statusText.setText(2131297096);
                    findViewById(2131166713).setVisibility(View.VISIBLE);
                    findViewById(2131166716).setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            titleText3.setText(user.getNickname());
        }

        String myLocale = Locale.getDefault().getLanguage();
        // With subscription "to", a tap sends UNSUBSCRIBE (see onClick), so the label and
        // background switch to match. Any other value shows the subscribe text: a resource for
        // Chinese locales, otherwise the literal "Subscribe".
        if (user.getSubscription().equals("to")) {
            subscribeText.setText(2131296613);
            findViewById(2131166028).setBackgroundResource(2130841047);
        } else {
            if (myLocale.contains("zh")) {
                subscribeText.setText(2131296612);
            } else {
                subscribeText.setText("Subscribe");
            }
            findViewById(2131166028).setBackgroundResource(2130841046);
        }

        if (!StringChecker.isBlank(user.getNickname())) {
            showViewById(2131166657);
            nameText.setText(user.getNickname());
        } else {
            hideViewById(2131166657);
        }

        // Shows the part of the jid before "@", taken through fileNameOf.
        if (user.getJid() != null && user.getJid().length() > 0) {
            showViewById(2131166662);
            jidText.setText(fileNameOf(user.getJid()));
        } else {
            hideViewById(2131166662);
        }

        if (user.getGender() != null && user.getGender().length() > 0) {
            showViewById(2131166331);
            // Any non-empty gender other than "male" takes the second label; in Chinese locales
            // each branch appends its own suffix string to the label.
            if ("male".equals(user.getGender())) {
                genderText.setText(2131296275);
                if (myLocale.contains("zh")) {
                    genderLabel.setText(getString(2131296615) + getString(2131296277));
                } else {
                    genderLabel.setText(getString(2131296615));
                }
            } else {
                genderText.setText(2131296276);
                if (myLocale.contains("zh")) {
                    genderLabel.setText(getString(2131296615) + getString(2131296278));
                } else {
                    genderLabel.setText(getString(2131296615));
                }
            }
        } else {
            hideViewById(2131166331);
        }

        String birthday = user.getBirthday();

        // Expects a value that starts with a year followed by "-". The constellation comes from
        // the whole string, and the age is the current calendar year minus that year, with month
        // and day ignored.
        if (!StringChecker.isBlank(birthday)
                && birthday.length() > 0
                && birthday.indexOf("-") != -1) {
            showViewById(2131166243);
            try {
                String birthdayText = BirthdayUtils.getConstellation(birthday);
                constellationText.setText(birthdayText);

                birthday = birthday.substring(0, birthday.indexOf("-"));

                if (birthday.length() > 0) {
                    Calendar nowdate = Calendar.getInstance();
                    int birth = Integer.parseInt(birthday);
                    int age = nowdate.get(Calendar.YEAR) - birth;
                    birthday = age + "";
                }
                showViewById(2131166241);
                ageText.setText(birthday);

            } catch (Exception e) {
                // A failed constellation lookup or a non-numeric year lands here: the section
                // stays shown, but the age text is not updated in this pass.
                e.printStackTrace();
            }
        } else {
            hideViewById(2131166243);
            hideViewById(2131166241);
        }

        if (user.getBio().length() > 0) {
            showViewById(2131166673);
            bioText.setText(user.getBio());
            bioText.setVisibility(View.VISIBLE);
        } else {
            hideViewById(2131166673);
        }

        // The intro block collapses only when quote and interest text are both empty; each line
        // inside it is then collapsed or filled on its own.
        if (TextUtils.isEmpty(user.getQuote()) && TextUtils.isEmpty(user.getInterest().getText())) {
            collapseView(introLayout);
        } else {
            showView(introLayout);
        }
        if (TextUtils.isEmpty(user.getQuote())) {
            collapseView(quoteText);
        } else {
            quoteText.setText(user.getQuote());
            showView((View) quoteText);
        }

        if (TextUtils.isEmpty(user.getInterest().getText())) {
            collapseView(interestText);
        } else {
            interestText.setText(user.getInterest().getText());
            showView((View) interestText);
        }

        if (user.getHeight().length() > 0) {
            showViewById(2131166676);
            heightText.setText(user.getHeight());
        } else {
            hideViewById(2131166676);
        }

        String distance = user.getDistance();

        // A distance of "-1m" is treated like no distance: the row is hidden and the text set to
        // "---".
        if (!StringChecker.isEmpty(distance)
                && !distance.equals("-1m")) {
            showViewById(2131166670);
            distanceText.setText(user.getDistance());
        } else {
            hideViewById(2131166670);
            distanceText.setText("---");
        }

        String idvalue = ArrayUtil.toDisplayId(user.getJid());
        idText.setText(idvalue);

        initViews();
        onAfterLoad();
        updateAppraiseVisibility(user.isAppraised());
        updateFriendLayout();
        updateInfoTexts();
        updateAddress();
        showPhoto(user);
        user.getMembership();
        NewMessageHint.setVipIcon(user.getVipLevel(), giftIcon, true);
        updateExtraInfo();
        updateHintVisibility(user);
        // VIP status 1 swaps the badge image and the input hint; otherwise only the hint text
        // changes.
        if (user.getVipStatus() == 1) {
            giftBadgeIcon.setImageResource(2130839731);
            inputHint.setHint(getString(2131298047));
        } else {
            inputHint.setHint(getString(2131298048));
        }
        showUserBadges(this, user, tagContainer);
    }

    /**
     * Bound status 1 shows the row with the bound name and makes the row clickable; onClick sends
     * that row's id to applyConfig, which opens a page for getWeiboId. Any other status hides the
     * row and its container.
     */
    private void updateAddress() {
        if (user.getWeiboBound() == 1) {
            addressContainer.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.VISIBLE);
            addressText.setText(user.getWeiboName());
            addressText.setTextColor(getResources().getColor(2131427377));
            addressLayout.setOnClickListener(this);
        } else {
            addressLayout.setVisibility(View.GONE);
            addressContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the linked user card only when the option is enabled and the linked jid is known;
     * otherwise the card is GONE.
     */
    private void updateExtraInfo() {
        if (user.getLinkedUserOption().isEnabled() && user.getLinkedUser().getJid() != null) {
            linkedUserLayout.setVisibility(View.VISIBLE);
            String url = App.getFullUrl(user.getLinkedUser().getAvatar());
            if (!StringChecker.isBlank(url)) {
                organizationImage.load(url, false, 10f, tag5);
            }

            organizationName.setText(user.getLinkedUser().getName());

            if (!TextUtils.isEmpty(user.getLinkedUser().getSignature())) {
                setTextById(2131166639, user.getLinkedUser().getSignature());
                showViewById(2131166639);
            } else {
                hideViewById(2131166639);
            }
            // Age and constellation follow the same scheme as updateProfileViews, but
            // NumberParser.toInt falls back to 0 instead of throwing. A birthday without "-" is
            // shown as it is before the age suffix.
            String str = user.getLinkedUser().getBirthday();
            String constellation = "";
            if (!StringChecker.isBlank(str)) {
                try {
                    constellation = BirthdayUtils.getConstellation(str);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!StringChecker.isBlank(str) && str.indexOf("-") != -1) {
                    String year = str.substring(0, str.indexOf("-"));

                    Calendar nowdate = Calendar.getInstance();
                    int birth = NumberParser.toInt(year, 0);
                    int age = nowdate.get(Calendar.YEAR) - birth;
                    str = age + "";
                }

                setTextById(2131166637, new StringBuilder().append(str).append(getString(2131296989)).append(" | ").toString());
                setTextById(2131166638, constellation);
            } else {
                setTextById(2131166637, "");
                setTextById(2131166638, "");
            }

            if (user.getLinkedUser().getVipStatus() == 1) {
                setImageResourceById(2131166635, 2130839731);
            } else {
                hideViewById(2131166635);
            }

            // The verified mark is shown only for the exact string "1"; an empty or other value
            // hides it.
            String verified = user.getLinkedUser().getVerified();

            if (!StringChecker.isEmpty(verified)) {
                if (verified.equals("1")) {
                    showViewById(2131166634);
                } else {
                    hideViewById(2131166634);
                }
            } else {
                hideViewById(2131166634);
            }
            NewMessageHint.setVipIcon(user.getLinkedUser().getVipLevel(), avatarIcon, false);
            findViewById(2131166636).setBackgroundResource(IconUrlResolver.getBackgroundRes(user.getLinkedUser().getBackgroundType()));
        } else {
            linkedUserLayout.setVisibility(View.GONE);
        }
    }

    final void onBeforeLoad() {
    }

    final void onAfterLoad() {
    }

    /**
     * Looks up and wires every view field the render helpers use. It must run after
     * inflateCustomView and before any of them, and it reads user.isAppraised, so user must
     * already be set. Most rows get this activity as click listener, and onClick dispatches them
     * by view id.
     */
    private void bindViews() {
        hideTitleLayout();
        setTitleBarMode(TitleBarMode.NON);
        setHeaderHidden(true);
        findViewById(2131165355).setVisibility(View.GONE);
        findViewById(2131165355).setOnClickListener(new TitleBarClickListener(this));
        applyTitleView(findViewById(2131165216));

        giftIcon = (ImageView) findViewById(2131166612);
        giftBadgeIcon = (ImageView) findViewById(2131166616);
        inputHint = (TextView) findViewById(2131166617);
        giftIcon.setOnClickListener(this);

        messageHintIcon = (ImageView) findViewById(2131165311);

        hallOfFameIcon = (ImageView) findViewById(2131166609);
        hallOfFameIcon.setOnClickListener(this);

        badgeIconB = (ImageView) findViewById(2131166611);
        badgeIconB.setOnClickListener(this);

        badgeIconA = (ImageView) findViewById(2131166610);
        badgeIconA.setOnClickListener(this);

        hintLayout = (RelativeLayout) findViewById(2131166660);
        hintLayout.setOnClickListener(this);
        editText = (TextView) findViewById(2131166661);

        if (user.isAppraised()) {
            hintLayout.setVisibility(View.VISIBLE);
        } else {
            hintLayout.setVisibility(View.GONE);
        }

        linkedUserLayout = (LinearLayout) findViewById(2131166627);
        organizationImage = (NetworkedCacheableImageView) findViewById(2131166631);
        organizationName = (TextView) findViewById(2131166632);
        findViewById(2131166629).setOnClickListener(this);

        titleText3 = (TextView) findViewById(2131165216);
        nameText = (TextView) findViewById(2131166658);
        genderText = (TextView) findViewById(2131166665);
        distanceText = (TextView) findViewById(2131166672);
        bioText = (TextView) findViewById(2131166675);
        heightText = (TextView) findViewById(2131166678);
        idText = (TextView) findViewById(2131165752);
        statusText = (TextView) findViewById(2131166587);
        statusIcon = (ImageView) findViewById(2131166586);

        quoteText = (TextView) findViewById(2131166690);
        interestText = (TextView) findViewById(2131166691);

        introLayout = (RelativeLayout) findViewById(2131166688);
        hobbyLayout = (RelativeLayout) findViewById(2131166695);

        callIcon = (ImageView) findViewById(2131166714);
        chatText = (TextView) findViewById(2131166715);
        chatIcon = (ImageView) findViewById(2131166020);
        genderLabel = (TextView) findViewById(2131166021);
        subscribeText = (TextView) findViewById(2131166029);

        appraiseText = (TextView) findViewById(2131166701);
        ageText = (TextView) findViewById(2131166667);
        constellationText = (TextView) findViewById(2131166669);
        rankText = (TextView) findViewById(2131166700);

        habitText = (TextView) findViewById(2131166684);
        occupationText = (TextView) findViewById(2131166687);
        moodText = (TextView) findViewById(2131166694);
        hobbyText = (TextView) findViewById(2131166697);
        jidText = (TextView) findViewById(2131166663);
        countText = (TextView) findViewById(2131166594);
        fansLayout = (LinearLayout) findViewById(2131166596);
        appraiseCountText = (TextView) findViewById(2131166597);
        nameIcon = (ImageView) findViewById(2131166659);
        appraiseIcon = (ImageView) findViewById(2131166702);
        giftCountText = (TextView) findViewById(2131166704);
        giftsLayout = (LinearLayout) findViewById(2131166705);
        giftArrowIcon = (ImageView) findViewById(2131166706);
        topLayout = (LinearLayout) findViewById(2131166591);
        bottomLayout = (LinearLayout) findViewById(2131166013);

        findViewById(2131166713).setOnClickListener(this);
        findViewById(2131166716).setOnClickListener(this);
        findViewById(2131166027).setOnClickListener(this);
        findViewById(2131166717).setOnClickListener(this);
        findViewById(2131165217).setOnClickListener(this);
        findViewById(2131166027).setClickable(false);
        giftsLayout.setOnClickListener(this);

        rankLayout = (RelativeLayout) findViewById(2131166698);
        rankInfoLayout = (RelativeLayout) findViewById(2131166699);
        appraiseInfoLayout = (RelativeLayout) findViewById(2131166703);

        fileLayout = (LinearLayout) findViewById(2131166598);
        fileSizeText = (TextView) findViewById(2131166601);
        downloadLayout = (RelativeLayout) findViewById(2131166599);
        playLayout = (LinearLayout) findViewById(2131166602);
        playButton = (ImageView) findViewById(2131166603);
        playTimeText = (TextView) findViewById(2131166604);

        playLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);

        addressContainer = (LinearLayout) findViewById(2131166708);
        addressLayout = (RelativeLayout) findViewById(2131166709);
        addressTitleText = (TextView) findViewById(2131166712);
        addressText = (TextView) findViewById(2131166711);
        addressIcon = (ImageView) findViewById(2131166710);

        avatarIcon = (ImageView) findViewById(2131166633);

        findViewById(2131166615).setOnClickListener(this);
        tagContainer = (LinearLayout) findViewById(2131166608);

        setSlideEnabled(false);

        // timeFormat feeds String.format in updateProgress with minutes and seconds, so playback
        // text depends on this method having run.
        timeFormat = getResources().getString(2131297066);
    }

    /**
     * Gives other classes in this package access to playAudio, which creates a new player and
     * marks playback as running.
     */
    static void callPlayAudio(FriendInfo info, String filePath) {
        info.playAudio(filePath);
    }

    /**
     * Collapses the section only when mood, quote, interest text, occupation and habit are all
     * blank and introHidden is false; any one filled field keeps it visible.
     */
    private void updateHintVisibility(UserInfo user) {
        if (StringChecker.isBlank(user.getMood())
                && !introHidden
                && StringChecker.isBlank(user.getQuote())
                && StringChecker.isBlank(user.getInterest().getText())
                && StringChecker.isBlank(user.getOccupation())
                && StringChecker.isBlank(user.getHabit())) {
            collapseView(findViewById(2131166681));
        } else {
            showView(findViewById(2131166681));
        }
    }

    static void callShowMessageDialog(FriendInfo info, String jid) {
        info.showMessageDialog(jid);
    }

    /**
     * Merges the detail fields of a freshly fetched UserInfo into the existing static user instead
     * of replacing it. Fields not listed here, such as nickname and online status, keep their
     * current values.
     */
    private void copyUserFields(UserInfo user2) {
        user.setInterests(user2.getInterests());
        user.setWeiboName(user2.getWeiboName());
        user.setWeiboBound(user2.getWeiboBound());
        user.setWeiboId(user2.getWeiboId());
        user.setProvince(user2.getProvince());
        user.setCity(user2.getCity());
        user.setHabit(user2.getHabit());
        user.setOccupation(user2.getOccupation());
        user.setMood(user2.getMood());
        user.setExtraInfo(user2.getExtraInfo());
        user.setQuote(user2.getQuote());
        user.setDistance(user2.getDistance());
        user.setInterest(user2.getInterest());
        user.setPhotoList(user2.getPhotoList());
        // The linked user is updated field by field on the existing object, so both linked users
        // must be non-null.
        user.getLinkedUser().setJid(user2.getLinkedUser().getJid());
        user.getLinkedUser().setName(user2.getLinkedUser().getName());
        user.getLinkedUser().setAvatar(user2.getLinkedUser().getAvatar());
        user.getLinkedUser().setLevel(user2.getLinkedUser().getLevel());
        user.getLinkedUser().setSignature(user2.getLinkedUser().getSignature());
        user.getLinkedUser().setVipStatus(user2.getLinkedUser().getVipStatus());
        user.getLinkedUser().setVipLevel(user2.getLinkedUser().getVipLevel());
        user.getLinkedUser().setBackgroundType(user2.getLinkedUser().getBackgroundType());
        user.getLinkedUser().setVerified(user2.getLinkedUser().getVerified());
        user.getLinkedUser().setBirthday(user2.getLinkedUser().getBirthday());
        user.setCoverPhoto(user2.getCoverPhoto());
        user.setPhotoCaption(user2.getPhotoCaption());

        // Province and city were just copied from user2, so this checks the new values; when
        // either is empty, the previous location stays.
        if (!TextUtils.isEmpty(user.getProvince()) && !TextUtils.isEmpty(user.getCity())) {
            user.setLocation(user2.getProvince() + " " + user2.getCity());
        }

        user.setPhotoCount(user2.getPhotoCount());
    }

    /**
     * The message puts the given jid between two string resources; the white-label alert has no
     * title and no listener.
     */
    private void showMessageDialog(String jid) {
        String info = getString(2131296365)
                + jid
                + getString(2131296373);
        if (!App.isForWhiteLabel) {
            ConfirmDialog messagedialog = new ConfirmDialog(this, false, false, getString(2131296349),
                    info);

            messagedialog.setConfirmText(getString(2131296439));
            messagedialog.setFirstButtonListener(new MessageDialogListener(this, messagedialog));
            messagedialog.show();
        } else {
            NewStyleDialog messagedialog = NewStyleDialog.createAlert(this, false);
            messagedialog.setMessage(info);
            messagedialog.show();
        }
    }

    /**
     * Creates a fresh MediaPlayer for each play, and stopAudio releases it. Errors from the data
     * source or from prepare are printed rather than thrown. Completion and error listeners are
     * attached after start; then playState becomes statePlaying, and updatePlayButton starts the
     * progress ticks.
     */
    private void playAudio(String filePath) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        mediaPlayer.setLooping(false);
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));
        mediaPlayer.setOnErrorListener(new AudioErrorListener(this));
        playState = statePlaying;
        updatePlayButton();
    }

    private void resetView(View view) {
    }

    /**
     * Shows the rank row only for a user with a non-empty jid and a positive relation value.
     */
    public void updateFriendLayout() {
        if (user != null && user.getJid() != null && user.getJid().length() > 0 && relation > 0) {
            rankLayout.setVisibility(View.VISIBLE);
        } else {
            rankLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A voice url shows the file and download rows with the duration as text and sets playState to
     * stopped; through updatePlayButton this also cancels any progress ticks.
     */
    public void updateFileSection() {
        VoiceInfo voiceInfo = user.getVoice();
        if (voiceInfo.getUrl() != null && voiceInfo.getUrl().length() > 0) {
            fileLayout.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.VISIBLE);
            fileSizeText.setText(new StringBuilder().append(voiceInfo.getDuration()).toString());
            playState = stateStopped;
            updatePlayButton();
        } else {
            fileLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the habit, occupation and mood rows, hiding any that is blank, then builds the hobby
     * row from the interest list.
     */
    public void updateInfoTexts() {
        if (user != null) {
            selectedIndex = 0;
            divider = null;

            if (!StringChecker.isBlank(user.getHabit())) {
                resetView(habitText);
                showViewById(2131166682);
                habitText.setText(user.getHabit());
            } else {
                hideViewById(2131166682);
            }

            if (!StringChecker.isBlank(user.getOccupation())) {
                resetView(occupationText);
                showViewById(2131166685);
                occupationText.setText(user.getOccupation());
            } else {
                hideViewById(2131166685);
            }

            if (!StringChecker.isBlank(user.getMood())) {
                showViewById(2131166692);
                resetView(moodText);
                moodText.setText(user.getMood());
            } else {
                hideViewById(2131166692);
            }

            if (user.getInterests() != null && user.getInterests().size() > 0) {
                String interest = "";
                // Names are joined with two spaces after each one, the last included; a list of A
                // and B gives "A  B  ".
                for (InterestItem item : (ArrayList<InterestItem>) user.getInterests()) {
                    interest = interest + item.getName() + "  ";
                }

                showView(hobbyLayout);
                hobbyText.setText(interest);
                resetView(hobbyLayout);
                // The early return skips the hideView below, so the hobby row stays visible.
                return;
            }
            hideView(hobbyLayout);
        }
    }

    public void initViews() {
    }

    /**
     * Opens the user's bound weibo page in WebViewActivity, passing the address inside a WebConfig
     * extra.
     */
    public void applyConfig() {
        Intent msgintent = new Intent(App.context, WebViewActivity.class);
        WebConfig config = new WebConfig();
        config.setUrl("http://m.weibo.cn/" + user.getWeiboId());
        msgintent.putExtra("config", config);
        launchActivity(msgintent);
    }

    public void registerActions() {
    }

    /**
     * Stops the player only if it is playing, then resets and releases it and drops the reference,
     * so the next play builds a new one. With no player it changes nothing, playState included.
     */
    public void stopAudio() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            playState = stateStopped;
            updatePlayButton();
        }
    }

    /**
     * Picks the button background from playState, then runs updateProgress, which starts or
     * cancels the 500 ms ticks.
     */
    public void updatePlayButton() {
        if (playState == statePlaying) {
            playButton.setBackgroundResource(2130841054);
        } else if (playState == stateStopped) {
            playButton.setBackgroundResource(2130841053);
        }
        updateProgress();
    }

    /**
     * Clears instance and the static user and unregisters the six receivers inside one try, so a
     * failure is printed rather than thrown; the parent's cleanup runs last.
     */
    @Override
    public void releaseResources() {
        instance = null;
        try {
            unregisterReceiver(subscribeReceiver);
            unregisterReceiver(giftReceiver);
            unregisterReceiver(blockReceiver2);
            unregisterReceiver(followReceiver);
            unregisterReceiver(profileReceiver);
            unregisterReceiver(callReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        user = null;
        super.releaseResources();
    }

    /**
     * Parent handling runs first; only SHOW_NEW_MESSAGE_HINT adds work here, showing the hint on
     * messageHintIcon.
     */
    @Override
    public void handleEvent(NetResponse response) {
        super.handleEvent(response);
        if (response.getType() == EventType.SHOW_NEW_MESSAGE_HINT) {
            NewMessageHint.showNewMessageHint(this, messageHintIcon);
        }
    }

    /**
     * Returns the part of a jid before the "@".
     */
    public String fileNameOf(String filejid) {
        if (filejid != null && filejid.length() > 0) {
            filejid = filejid.substring(0, filejid.indexOf("@"));
        } else {
            filejid = "";
        }

        return filejid;
    }

    /**
     * Makes the fans row visible on every call. The label depends on the appraised flag, and the
     * count comes from user.getAppraiseCount.
     */
    public void updateAppraiseVisibility(boolean appraised) {
        fansLayout.setVisibility(View.VISIBLE);
        if (appraised) {
            appraiseCountText.setText(2131296972);
        } else {
            appraiseCountText.setText(2131296971);
        }
        countText.setText(new StringBuilder().append(user.getAppraiseCount()).toString());
    }

    /**
     * The update receiver is unregistered before finishing, and the static user is cleared only
     * after super.finish returns.
     */
    @Override
    public void finish() {
        instance = null;
        unregisterUpdateReceiver();
        super.finish();

        user = null;
    }

    /**
     * Dispatches by view id after the parent handler; most branches send a broadcast keyed by
     * user.getJid() or launch another screen.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case 2131165217:
                finish();
                break;

            // Toggles the subscription by broadcast and shows the loading dialog; without a
            // network nothing happens.
            case 2131166027:
                if (App.isNetworkAvailable()) {
                    if (user.getSubscription().equals("to")) {
                        Intent intent2 = new Intent(BroadcastActions.UNSUBSCRIBE);
                        intent2.putExtra("jid", user.getJid());
                        sendBroadcast(intent2);
                    } else {
                        Intent intent2 = new Intent(BroadcastActions.SUBSCRIBE);
                        intent2.putExtra("jid", user.getJid());
                        sendBroadcast(intent2);
                    }
                    showLoadingDialog();
                }
                break;

            // Appraising and cancelling both need a network and a login.
            case 2131166596:
                if (App.isNetworkAvailable() && App.isLoggedIn()) {
                    if (user.isAppraised()) {
                        Intent intent2 = new Intent(BroadcastActions.CANCEL_APPRAISE);
                        intent2.putExtra("jid", user.getJid());
                        sendBroadcast(intent2);
                    } else {
                        Intent intent2 = new Intent(BroadcastActions.APPRAISE);
                        intent2.putExtra("jid", user.getJid());
                        sendBroadcast(intent2);
                    }
                }
                break;

            // Without the local file, a download of the voice url into App.voiceDir is requested;
            // with it, taps alternate between playAudio and stopAudio according to playState.
            case 2131166602:
                if (!new File(localFilePath).exists()) {
                    if (user.getVoice().getUrl() != null) {
                        Intent intent = new Intent(BroadcastActions.DOWNLOAD_VOICE);
                        intent.putExtra("fileUrl", user.getVoice().getUrl());
                        intent.putExtra("filePath", App.voiceDir);
                        sendBroadcast(intent);
                    }
                } else {
                    if (playState == stateStopped) {
                        playAudio(localFilePath);
                    } else if (playState == statePlaying) {
                        stopAudio();
                    }
                }
                break;

            case 2131166609:
                Analytics.onEvent(this, "CLICK_CELEBRITY_ICON", null, null);
                openActivity(new Intent(this, HallOfFameActivity.class));
                break;

            case 2131166610:
                BlogLauncher.getInstance().open(this, 14);
                break;

            case 2131166611:
                BlogLauncher.getInstance().open(this, 15);
                break;

            case 2131166612:
                Analytics.onEvent(this, "ENTER_VIP_PRIVILEGE", null, null);
                VipLauncher.open(this, user.getVipLevel() + "");
                break;

            case 2131166615:
                Analytics.onEvent(this, "VIEW_MEMBER_CERTIFICATION", null, null);
                launchActivity(new Intent(this, NewVauthActivity.class));
                break;

            // The user's own linked jid opens NewPersonInfo. For another jid, an open
            // NewFriendInfo is reloaded with it and this screen finishes, so no second instance is
            // stacked. Only when none exists is a new one launched with a UserInfo that carries
            // just the jid.
            case 2131166629:
                if (user != null && user.getLinkedUser().getJid() != null) {
                    Intent intent;
                    if (user.getLinkedUser().getJid().equals(App.myUserInfo.getJid())) {
                        intent = new Intent(this, NewPersonInfo.class);
                    } else {
                        UserInfo info = new UserInfo();
                        info.setJid(user.getLinkedUser().getJid());
                        intent = new Intent(this, NewFriendInfo.class);
                        intent.putExtra("user", info);
                        if (NewFriendInfo.instance != null) {
                            NewFriendInfo.instance.loadUser(info);
                            finish();
                            break;
                        }
                    }
                    launchActivity(intent);
                }
                break;

            // Passes the whole user object together with edit type 115 to InputActivity.
            case 2131166660: {
                Intent intent = new Intent(this, InputActivity.class);
                intent.putExtra("editType", 115);
                intent.putExtra("user", user);
                launchActivity(intent);
                break;
            }

            case 2131166701: {
                Intent appraiseinfoIntent = new Intent(this, AppraiseInfo.class);
                appraiseinfoIntent.putExtra("jid", user.getJid());
                appraiseinfoIntent.putExtra("ishow", false);
                launchActivity(appraiseinfoIntent);
                break;
            }

            // The gifts screen is launched first, then the request for this jid's gifts is
            // broadcast.
            case 2131166705: {
                launchActivity(new Intent(this, RecieveGiftsAcivity.class));
                Intent intent2 = new Intent(BroadcastActions.VIEW_RECEIVED_GIFTS);
                intent2.putExtra("jid", user.getJid());
                sendBroadcast(intent2);
                break;
            }

            case 2131166709:
                applyConfig();
                break;

            case 2131166713:
                if (App.isNetworkAvailable() && !App.isLoggedIn()) {
                }
                break;

            // An existing chat opens ChatMain with FLAG_ACTIVITY_CLEAR_TOP, so a ChatMain already
            // in the task is brought forward with the screens above it closed.
            case 2131166716: {
                ChatInfo chatInfo = App.findChatInfo(user.getJid());

                if (chatInfo != null) {
                    Intent intent = new Intent(this, ChatMain.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("info", chatInfo);
                    launchActivity(intent);
                    break;
                }
                // With no existing chat, the shared static flag is set when online and logged in,
                // and it stays set for later taps.
                if (App.isNetworkAvailable() && App.isLoggedIn() && !chatHintShown) {
                    chatHintShown = true;
                }
                break;
            }

            case 2131166717:
                showOptionsDialog();
                break;

            case 2131166749:
                BlogLauncher.getInstance().openWithKey(this, "qyzhongb");
                break;

            default:
                break;
        }
    }

    /**
     * Sets instance, registers the activity and inflates the layout, then reads the user extra;
     * with no user nothing is bound. sameGender becomes true only when both genders are present
     * and equal.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;

        App.registerActivity(this, tag5);

        inflateCustomView(2130903242);
        user = (UserInfo) getIntent().getSerializableExtra("user");

        if (user != null) {
            String gender = user.getGender();
            if (gender != null && gender.equals(App.myUserInfo.getGender())) {
                sameGender = true;
            }

            registerActions();
            bindViews();
            initPhotoViews();
            refreshProfile();
            user.setNeedsRefresh(false);
            // Without loaded details, ask for them and wait for the update broadcast.
            if (!user.isLoaded()) {
                registerUpdateReceiver();
                sendViewBroadcast();
            } else {
                refreshAll();
            }
        }
    }

    /**
     * Signals the image cache with true for this tag, unregisters the update receiver again
     * (finish may already have done so, and the catch covers that), then calls the parent.
     */
    @Override
    protected void onDestroy() {
        App.get(this).getImageCache().notifyLifecycle(true, tag5);
        unregisterUpdateReceiver();
        super.onDestroy();
    }

    /**
     * Runs before a profile screen opened on top creates itself and overwrites the static user, so
     * shownUser captures this screen's user for onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        shownUser = user;
    }

    /**
     * Restores instance and user only when user was cleared by a screen that closed over this one;
     * the title view is reapplied before the parent's onResume.
     */
    @Override
    protected void onResume() {
        if (user == null && shownUser != null) {
            instance = this;
            user = shownUser;
        }
        applyTitleView(findViewById(2131165216));
        super.onResume();
    }

    /**
     * Re-reads the remark on each start, so the remark row matches the current user whenever the
     * screen becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        setupStart();
        setupStop();
        updateRemark();
    }

    /**
     * Signals the image cache with false for this tag, closes the loading dialog, and stops and
     * releases playback so audio does not continue while the screen is hidden.
     */
    @Override
    protected void onStop() {
        App.get(this).getImageCache().notifyLifecycle(false, tag5);
        dismissLoadingDialog();
        stopAudio();
        super.onStop();
    }
}
