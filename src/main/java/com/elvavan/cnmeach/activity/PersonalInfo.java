/*
 * Shows the current user's own profile and lets it be edited, reading values from App.currentUser
 * and App.loginSettings and writing them into views looked up by resource id. onCreate builds and
 * wires the views, registers userInfoReceiver for profile broadcasts and asks for fresh data;
 * onStart and onResume then redraw text, badges, binding rows and the voice panel from the shared
 * App.currentUser. Taps go through onClick to editing activities. Photos flow through
 * onActivityResult: a camera or gallery result, then a crop step, then an upload broadcast. The
 * voice panel keeps a single AudioPlayer field that updateVoicePanel and togglePlayback replace on
 * each call, preferring a local recording from AudioManager2 over the remote voice URL.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.HallOfFameActivity;
import com.elvavan.cnmeach.newpack.activity.DatingProfileActivity;
import com.elvavan.cnmeach.newpack.activity.NewVauthActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.WebViewActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.util.BlogLauncher;
import com.elvavan.cnmeach.newpack.util.NewMessageHint;
import com.elvavan.cnmeach.newpack.util.VipPrivilegeLauncher;
import com.elvavan.cnmeach.newpack.util.file.DirUtils;
import com.elvavan.cnmeach.newpack.util.audio.player.AudioListener;
import com.elvavan.cnmeach.newpack.util.audio.player.AudioPlayer;
import com.elvavan.cnmeach.newpack.util.audio.record.AudioManager2;
import com.elvavan.cnmeach.newpack.util.audio.record.AudioPopup;
import com.elvavan.cnmeach.newpack.util.effect.EffectUtil;
import com.elvavan.cnmeach.newpack.util.popup.HonorPopupHelper;
import com.elvavan.cnmeach.newpack.util.popup.PopupFactory;
import com.elvavan.cnmeach.util.ConfirmDialog;
import com.elvavan.cnmeach.util.CropUri;
import com.elvavan.cnmeach.util.DigestUtils;
import com.elvavan.cnmeach.util.FileUtil;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.ToastManager;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.social.SocialFactory;
import share.ShareCallback;
import share.ShareHelper;
import share.ShareManager;
import net.dalrira.BroadcastActions;
import net.dalrira.InterestItem;
import net.dalrira.PhotoItem;
import net.dalrira.ProfileHelper;
import net.dalrira.UserInfo;
import net.dalrira.VoiceInfo;
import net.dalrira.WebConfig;
import net.calnovan.NetResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Extends TitleBarActivity, whose openActivity, showLoadingDialog, showView/hideView and ...ById
 * helpers it uses to start screens and toggle views by id; the custom callback, listener, receiver
 * and handler objects in the field initializers are each constructed with this activity.
 */
public class PersonalInfo extends TitleBarActivity {
    private final String logTag = "PersonalInfo";
    /**
     * Set true in setupViews and not changed in the shown code; it decides whether the id,
     * location, account, birthday, constellation and nickname views take input.
     */
    private boolean editable;
    private TextView authTitleText;
    private TextView professionText;
    private TextView scoreText;
    private TextView appraiseText;
    private ImageView appraiseIcon;
    private TextView privilegeText;
    private LinearLayout basicInfoLayout;
    private LinearLayout albumLayout;
    private RelativeLayout authLayout;
    private RelativeLayout emptyAuthLayout;
    private LinearLayout jobLayout;
    private ImageView jobIcon;
    private TextView jobNameText;
    private ImageView avatarImage;
    private LinearLayout vipLayout;
    private TextView vipLevelText;
    private ImageView coverImage;
    private ImageView celebrityIcon;
    private ImageView vipBadge;
    private ImageView svipBadge;
    private TextView genderText;

    private TextView accountNameText;
    private TextView nicknameText;
    private TextView idText;
    private TextView locationText;
    private TextView accountText;
    private TextView birthdayText;
    private TextView constellationText;
    private TextView emotionText;
    private TextView marriageText;
    private TextView heightText;
    private TextView weightText;
    private TextView signatureText;
    
    private TextView emailText;
    private TextView phoneNumberText;
    private TextView creditText;
    private TextView emailLabelText;
    private TextView bindPhoneLabel;
    private TextView emailVerifyLabel;
    private TextView bindTipText;
    private TextView memberStatusText;
    private AutoBgButton emailBindButton;
    private AutoBgButton certifyButton;
    private AutoBgButton creditButton;
    private AutoBgButton phoneBindButton;
    
    /**
     * Only read in onActivityResult to size the gallery scroll; while it is null that scroll is
     * skipped.
     */
    private ArrayList galleryItems;
    private ArrayList savedPhotos = new ArrayList();
    private ArrayList selectedPhotos = new ArrayList();
    /**
     * Photo list returned under request code 75; saveUserInfo writes it into App.currentUser when
     * it is non-null.
     */
    ArrayList albumPhotos = null;
    private boolean hasScrolled = false;
    private LinearLayout badgeLayout;
    private AudioPopup audioPopup;
    TextView voiceTimeText;
    SeekBar voiceSeekBar;
    ImageButton voicePlayButton;
    AnimationDrawable voiceAnimation;
    private MediaPlayer mediaPlayer = null;
    AudioPlayer audioPlayer;
    private boolean pendingFlag = false;
    boolean audioPrepared = false;
    /**
     * pendingProvince and pendingCity start empty and are copied into the weibo id and weibo name
     * when onBindResult sees code 0.
     */
    String pendingProvince = "";
    String pendingCity = "";
    boolean voicePlaying = false;
    /**
     * Format string loaded in setupViews; formatDuration passes it minutes and then seconds.
     */
    String durationFormat;
    private boolean photoScrolled = false;
    private ShareCallback shareListener = new PersonalInfoShareCallback(this);
    private WebConfig webConfig;
    int voiceLength;
    /**
     * Set by onPageResume while audio plays, so the panel rebuild is held back until
     * resumePendingPlayback clears it.
     */
    private boolean resumeOnRestart = false;
    private final long maxRecordMillis = 20000L;
    private final int maxRecordSeconds = 20;
    private int viewStatus = 0;
    ShareHelper shareHandler;
    private String shareAppKey = "YOUR_APP_KEY";
    com.weibo.sdk.android.net.g weiboRequestListener = new PersonalInfoWeiboListener(this);
    private Handler mainHandler = new Handler();
    private ArrayList pendingItems = new ArrayList();
    Handler updateHandler = new PersonalInfoHandler(this);
    private PhotoItem pendingPhoto;
    private Context activityContext;
    private View.OnClickListener recordClickListener = new VoiceRecordClickListener(this);
    private View.OnClickListener voiceClickListener = new VoicePlayClickListener(this);
    private int lastAudioIndex = -1;
    private int currentAudioIndex = -1;
    private String audioUrl = "";
    /**
     * Shared by every badge icon that showUserBadges builds.
     */
    private View.OnClickListener photoClickListener = new BadgeClickListener(this);
    /**
     * Copied into authState by initViews when the user has a voice URL; authState keeps the Java
     * default 0 until then.
     */
    private int authStatusCode = 2;
    private int authState;
    /**
     * Passed to each AudioPlayer that prepareAudio creates.
     */
    private AudioListener audioListener = new PersonalInfoAudioListener(this);
    /**
     * Registered twice, by registerActions and registerAudioReceiver, with different filters.
     */
    BroadcastReceiver userInfoReceiver = new PersonalInfoReceiver(this);

    /**
     * Switches between the filled and empty voice-intro layouts based on App.currentUser's voice
     * URL; onResume calls it on every resume, so the layouts follow a URL set while another screen
     * was on top.
     */
    public void initViews() {
        VoiceInfo voiceInfo = App.currentUser.getVoiceInfo();
        // Null and empty URLs both take the else branch, because the length check runs only after
        // the null check.
        if (voiceInfo.getUrl() != null
                && voiceInfo.getUrl().length() > 0) {
            authLayout.setVisibility(View.VISIBLE);
            emptyAuthLayout.setVisibility(View.GONE);
            // The title shown is the voice title with a fixed string resource appended.
            authTitleText.setText(voiceInfo.getTitle()
                    + getString(2131297902));
            // This is the only place authState is assigned; with no voice URL it keeps whatever
            // value it had.
            authState = authStatusCode;
        } else {
            emptyAuthLayout.setVisibility(View.VISIBLE);
            authLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Starts binding a social account: each call replaces shareHandler with a new ShareHelper from
     * SocialFactory and calls authorize, which reports to shareListener. onActivityResult passes
     * results to shareHandler while it is assigned.
     */
    public void applyConfig() {

        shareHandler = SocialFactory.create(PersonalInfo.this);
        shareHandler.authorize(PersonalInfo.this,
                shareListener);
    }

    /**
     * Converts dp to whole pixels with App.density, rounding half up: 25 dp at density 1.5 gives
     * 37.5 + 0.5 = 38. A value of 0 dp returns 0 without reading density.
     */
    private int dpToPixels(Context context, float dp) {
        return dp == 0.0F ? 0 : (int) (App.density * dp + 0.5F);
    }

    /**
     * Acts on a share choice reached through access$2300: 0 opens WebViewActivity on the user's
     * weibo page, 1 hands the activity to the ShareManager singleton, and any other id does
     * nothing.
     */
    private void handleShareAction(int actionID) {

        switch (actionID) {
            case 0: {
                Intent intent = new Intent(activityContext,
                        WebViewActivity.class);

                // webConfig is a field, so the last config built stays after the intent is sent;
                // its URL is the fixed mobile address followed by App.currentUser's weibo id.
                webConfig = new WebConfig();
                webConfig.setUrl("http://m.weibo.cn/"
                        + App.currentUser.getWeiboId());
                intent.putExtra("config", webConfig);
                // If a WebViewActivity is already in the task, Android closes the activities above
                // it before delivering this intent.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                openActivity(intent);
                break;
            }

            case 1: {

                ShareManager share = ShareManager.getInstance();
                share.share(PersonalInfo.this);
            }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a non-cancelable result popup from an inflated layout. The image, title and
     * description come from resource ids, and butRes replaces the button text unless it is -1, in
     * which case the layout's own text stays. The button's ResultDialogClickListener receives the
     * intent and the PopupWindow that PopupFactory.show returns, anchored to a view looked up by
     * id.
     */
    private void showResultDialog(int imgRes, int titleRes, int discRes,
                                  Intent intent, int butRes) {

        HonorPopupHelper helper = new HonorPopupHelper(PersonalInfo.this);
        helper.setCancelable(false);
        View view = App.inflater.inflate(
                2130903288, null);

        helper.setCancelable(false);
        ImageView typeImg = (ImageView) view
                .findViewById(2131166927);
        TextView titleText = (TextView) view
                .findViewById(2131166212);
        TextView discriptionText = (TextView) view
                .findViewById(2131166214);
        Button butOK = (Button) view.findViewById(2131166225);
        if (butRes != -1) {
            butOK.setText(butRes);
        }
        typeImg.setImageResource(imgRes);
        titleText.setText(titleRes);
        discriptionText.setText(discRes);
        PopupWindow dialogPopWindow = PopupFactory.show(findViewById(2131165769),
                view, helper);

        butOK.setOnClickListener(new ResultDialogClickListener(this, intent, dialogPopWindow));

    }

    /**
     * Rebuilds the row of badge icons for userInfo in a fixed order: certification, female rank,
     * overall rank, VIP level, then member status. A null userInfo or layout returns before any
     * view changes. The row's visibility follows whether any icon was collected, and each icon
     * becomes a 25 dp clickable ImageView.
     */
    private void showUserBadges(Context context, UserInfo userInfo,
                                LinearLayout layout) {

        if (userInfo == null || layout == null) {
            return;
        }

        // Default icon, kept for certification levels 3, 4 and 5; level 2 and every other level
        // replace it before it is added.
        int resourceId = 2130839614;
        // A null gender counts as not female.
        boolean isFemale = "female".equals(userInfo.getGender());
        ArrayList<Integer> images = new ArrayList<Integer>();
        // A certified user gets exactly one certification icon. An uncertified user gets none and
        // resourceId becomes -1, which is never added itself because each later branch reassigns
        // resourceId before adding it.
        if (NewMessageHint.isCertified(userInfo.getCertification())) {

            switch (userInfo.getCertificationLevel()) {
                case 2:
                    resourceId = 2130839616;
                    break;

                case 3:
                case 4:
                case 5:
                    break;

                default:
                    resourceId = 2130839618;
                    break;

            }

            images.add(resourceId);
        } else {
            resourceId = -1;
        }

        if (isFemale) {
            // A positive femaleRank n picks femaleRankIcons[n - 1], so rank 1 is the first entry;
            // femaleTopRank is only consulted when femaleRank is 0 or less, and only for values 1
            // to 3.
            if (userInfo.getFemaleRank() > 0) {
                resourceId = NewMessageHint.femaleRankIcons[userInfo.getFemaleRank() - 1];
                images.add(resourceId);

            } else {
                if (userInfo.getFemaleTopRank() > 0
                        && userInfo.getFemaleTopRank() <= 3) {
                    resourceId = NewMessageHint.femaleTopIcons[userInfo.getFemaleTopRank() - 1];
                    images.add(resourceId);

                }
            }
        }

        // Overall ranks follow the same pattern with rankIcons and topIcons, so a female user can
        // show both a female badge and an overall badge.
        if (userInfo.getRank() > 0) {
            resourceId = NewMessageHint.rankIcons[userInfo.getRank() - 1];
            images.add(resourceId);
        } else {
            if (userInfo.getTopRank() > 0 && userInfo.getTopRank() <= 3) {
                resourceId = NewMessageHint.topIcons[userInfo.getTopRank() - 1];
                images.add(resourceId);
            }
        }

        if (userInfo.getVipLevel() > 0) {
            int show = userInfo.getVipLevel();
            // VIP levels 1 to 3 map to their own icons; a higher level sets -1, which the check
            // below filters out, so it adds no VIP icon.
            switch (show) {
                case 1:
                    resourceId = 2130839408;
                    break;
                case 2:
                    resourceId = 2130839410;
                    break;
                case 3:
                    resourceId = 2130839412;
                    break;
                default:
                    resourceId = -1;
                    break;

            }
            if (resourceId != -1) {
                images.add(resourceId);
            }
        } else {
            // A VIP level of 0 or below adds a fixed icon of its own, so this branch always adds
            // one entry.
            images.add(2130839732);
        }

        // Member status 1 adds a member icon and also hides one more view by id.
        if (userInfo.getMemberStatus() == 1) {
            images.add(2130839730);
            hideViewById(2131166615);
        }

        // Because a non-positive VIP level always adds an icon, the list can only be empty for a
        // VIP level above 3 with no certification, rank or member badge; in that case the row and
        // a companion view are hidden.
        if (images.size() == 0) {
            hideViewById(2131166606);
            hideViewById(2131166608);
        } else {
            showViewById(2131166608);
            showViewById(2131166606);
        }

        // Clearing first makes repeated calls, such as one from each refreshUserInfo, replace the
        // row instead of appending to it.
        layout.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            ImageView badgeView = new ImageView(App.appContext);
            if (i > 0) {
                badgeView.setPadding(5, 0, 5, 0);
            } else {
                badgeView.setPadding(5, 0, 5, 0);
            }

            // The tag is the list index, a comma and the resource id, so the second badge carries
            // "1," followed by its icon's id.
            badgeView.setTag(i + "," + images.get(i));
            badgeView.setOnClickListener(photoClickListener);
            badgeView.setImageResource(images.get(i));
            // Width and height are both dpToPixels(25): at density 2 that is 25 × 2 + 0.5 = 50.5,
            // truncated to 50 px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    dpToPixels(App.appContext,
                            25.0F), dpToPixels(App.appContext,
                    25.0F));
            badgeView.setLayoutParams(layoutParams);
            layout.addView(badgeView);
        }
    }

    // Accessors used by the listener classes of this screen.
    static void access$1700(PersonalInfo info, int imgRes, int titleRes, int discRes, Intent intent, int butRes) {
        info.showResultDialog(imgRes, titleRes, discRes, intent, butRes);
    }

    static void access$1900(PersonalInfo info, UserInfo userInfo) {
        info.updateVoicePanel(userInfo);
    }

    static void access$2000(PersonalInfo info, VoiceInfo voiceInfo) {
        info.togglePlayback(voiceInfo);
    }

    static void access$2300(PersonalInfo info, int actionID) {
        info.handleShareAction(actionID);
    }

    static void access$2500(PersonalInfo info, UserInfo userInfo) {
        info.resetVoicePlayback(userInfo);
    }

    /**
     * Shows a toast with a fixed string after the superclass's own network-error handling.
     */
    @Override
    public void onNetworkError() {
        super.onNetworkError();
        ToastManager.getInstance().show(getString(2131299448));
    }

    /**
     * Maps response codes 801, 802 and 803 to three different long toasts; any other code gets
     * only the superclass handling.
     */
    @Override
    public void onRequestError2(NetResponse response) {
        super.onRequestError2(response);
        int err = response.getCode();
        if (err == 801) {
            ToastManager.getInstance().showLong(
                    getString(2131298419));
        } else if (err == 802) {
            ToastManager.getInstance().showLong(
                    getString(2131298420));
        } else if (err == 803) {
            ToastManager.getInstance().showLong(
                    getString(2131298421));
        }

    }

    /**
     * Reply to an unbind request. Code 0 resets the weibo bind state to 0 and redraws the credit
     * row through refreshCredits, which puts the button back to its unbound text and background.
     * The same string resource is toasted for every code.
     */
    @Override
    public void onUnbindResult(NetResponse response) {
        super.onUnbindResult(response);
        int err = response.getCode();
        if (err == 0) {
            App.currentUser.setWeiboBindState(0);
            refreshCredits();
            ToastManager.getInstance().showLong(
                    getString(2131298346));
        } else {
            ToastManager.getInstance().showLong(
                    getString(2131298346));
        }
    }

    /**
     * Reply to a bind request. Code 0 sets the bind state to 1, stores pendingCity as the weibo
     * name and pendingProvince as the weibo id, then redraws the credit row. 801 and every other
     * nonzero code show the same toast and leave the user unchanged.
     */
    @Override
    public void onBindResult(NetResponse response) {
        super.onBindResult(response);
        int err = response.getCode();
        if (err == 801) {
            ToastManager.getInstance().showLong(getString(2131298423));
        } else if (err == 0) {
            App.currentUser.setWeiboBindState(1);
            App.currentUser.setWeiboName(pendingCity);
            App.currentUser.setWeiboId(pendingProvince);
            refreshCredits();
            ToastManager
                    .getInstance()
                    .showLong(
                            getString(2131298339));

        } else {
            ToastManager.getInstance().showLong(getString(2131298423));
        }
    }

    /**
     * Draws the weibo row from the bind state: any nonzero state shows "name/id" with one button
     * look, and 0 shows a placeholder with the other text and background.
     */
    private void refreshCredits() {
        if(App.currentUser.getWeiboBindState() != 0){
            creditText.setText(App.currentUser.getWeiboName()+"/"+App.currentUser.getWeiboId());
            
            creditButton.setText(getString(2131300132));
            creditButton.setBackgroundResource(2130841664);
        }else{
            creditText.setText(getString(2131299519));
            creditButton.setText(getString(2131300117));
            creditButton.setBackgroundResource(2130840187);
        }
    }

    /**
     * Opens EmailSendDetail for the given address after playing the tap effect; onClick uses it
     * for an email that is set but not verified.
     */
    public void fileNameOf(String mail) {
        Intent intent = new Intent();
        intent.setClass(PersonalInfo.this, EmailSendDetail.class);
        intent.putExtra("email", mail);
        EffectUtil.play();
        openActivity(intent);
    }

    /**
     * Starts EmailBind as a plain activity with extra "emailbind" set to 1; onClick takes this
     * path when the verified flag is nonzero.
     */
    private void openEmailBinding() {
        EffectUtil.play();
        Intent intent = new Intent(PersonalInfo.this, EmailBind.class);
        intent.putExtra("emailbind", 1);
        openActivity(intent);
    }

    /**
     * Chooses between two phone-row states. An empty or null phone shows a placeholder in one
     * color plus the bind button; a set phone shows the number in another color with
     * bindPhoneLabel instead. setupViews and every onResume call it.
     */
    private void refreshPhoneBinding() {
        if(TextUtils.isEmpty(App.currentUser.getPhone())){
            phoneNumberText.setTextColor(getResources().getColor(2131427695));
            phoneNumberText.setText(getString(2131300131));
            
            showView(phoneBindButton);
            hideView(bindPhoneLabel);
        }else{
            phoneNumberText.setTextColor(getResources().getColor(2131427712));
            phoneNumberText.setText(App.currentUser.getPhone());
            
            hideView(phoneBindButton);
            showView(bindPhoneLabel);
        }
    }

    /**
     * The email row has three states. emailVerified equal to 1 shows the address and the verified
     * label. Otherwise an empty or null address shows a placeholder and the bind button, and a set
     * address shows with the button text changed and the label hidden.
     */
    final void refreshEmailInfo() {
        if(App.currentUser.getEmailVerified() == 1){
            emailText.setText(App.currentUser.getEmail());
            emailText.setTextColor(getResources().getColor(android.R.color.black));
            
            hideView(emailBindButton);
            showView(emailVerifyLabel);
            emailVerifyLabel.setText(getString(2131298344));
            
        }else{
            if(TextUtils.isEmpty(App.currentUser.getEmail())){
                emailText.setText(getString(2131299519));
                emailText.setTextColor(getResources().getColor(2131427695));
                // Density is cast to int before multiplying, so a density of 1.5 gives 10 px of
                // side padding and 3.0 gives 30.
                emailBindButton.setPadding(10*(int)App.density, 0, 10*(int)App.density, 0);
                emailBindButton.setBackgroundResource(2130840187);
                emailBindButton.setText(getString(2131300117));
                
                hideView(emailVerifyLabel);
                showView(emailBindButton);
            }else{
                emailText.setText(App.currentUser.getEmail());
                emailText.setTextColor(getResources().getColor(android.R.color.black));
                hideView(emailVerifyLabel);
                emailBindButton.setText(getString(2131298440));
            }   
        }

    }

    /**
     * Rebuilding the panel would replace audioPlayer through prepareAudio, so while a player is
     * mid-playback the rebuild is held back by setting resumeOnRestart; otherwise the panel is
     * redrawn now.
     */
    @Override
    public void onPageResume() {
        super.onPageResume();
        if(audioPlayer!=null && audioPlayer.isPlaying()){
            resumeOnRestart = true;
        }else{
            updateVoicePanel(App.currentUser);
        }
        
    }

    /**
     * Replaces audioPlayer with a new player on each call, reporting to audioListener. With b true
     * the path is a remote voice path resolved by App.getMediaUrl and cached under
     * App.mediaCachePath; with b false it is a local recording path used as is. Preparation is set
     * to run asynchronously.
     */
    private void prepareAudio(String audioPath, boolean b) {
        if(b){
            audioPlayer = new AudioPlayer(this, App.getMediaUrl(audioPath),App.mediaCachePath, audioListener);
        }else{
            audioPlayer = new AudioPlayer(this, audioPath, audioListener);
        }
        audioPlayer.setPrepareAsync(true);
        
    }

    /**
     * Returns the panel to its idle look (progress 0, play icon, voicePlaying false), then
     * rebuilds it, which also creates a fresh player.
     */
    final void resetPlayer() {
        voiceSeekBar.setProgress(0);
        voicePlaying = false;
        voicePlayButton.setImageResource(2130838441);
        updateVoicePanel(App.currentUser);
    }

    /**
     * Play-button handler reached through access$2000: it stops a playing player, or else builds a
     * new one and starts it.
     */
    private void togglePlayback(VoiceInfo voiceInfo) {
        // While a recording is waiting to be sent, a tap uploads it through sendAudioBroadcast
        // instead of playing anything.
        if(AudioManager2.isRecordPending()){
            sendAudioBroadcast();
            return;
        }
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
        } else {
            String audioPath = voiceInfo.getUrl();
            boolean b = true;
            // A local recording takes precedence over the voice URL, the same choice
            // updateVoicePanel makes.
            if (AudioManager2.hasRecord()) {
                audioPath = AudioManager2.getRecordPath();
                b = false;
            } else {
                audioPath = voiceInfo.getUrl();
                b = true;
            }

            prepareAudio(audioPath, b);

            // This check runs on the player that prepareAudio has just created.
            if (audioPlayer.isPlaying()) {
                audioPlayer.stop();
            } else {
                voicePlaying = true;
                audioPlayer.play();
                // The toast follows play when App.audioReady is false; playback is still
                // attempted.
                if(!App.audioReady){
                    ToastManager.getInstance().show(getString(2131299691));
                }
            }
        }
    }

    /**
     * Creates the recording popup once and reuses it; finish releases it and clears the field, so
     * a later call would build a new one.
     */
    final void showAudioPopup() {
        if (audioPopup == null) {

            audioPopup = new AudioPopup(PersonalInfo.this, new AudioPopupClickListener(this));

        }
        audioPopup.show(findViewById(2131165769));

    }

    /**
     * Subscribes userInfoReceiver to the results of nickname, signature, tag and location edits,
     * avatar upload and delete, and login.
     */
    private void registerActions() {
        IntentFilter filter = new IntentFilter(
                BroadcastActions.EDIT_NICKNAME_RESULT);
        filter.addAction(BroadcastActions.EDIT_SIGNATURE_RESULT);
        filter.addAction(BroadcastActions.UPLOAD_AVATAR_RESULT);
        filter.addAction(BroadcastActions.DELETE_AVATAR_RESULT);
        filter.addAction(BroadcastActions.LOGIN_RESULT);
        filter.addAction(BroadcastActions.EDIT_TAGS_RESULT);
        filter.addAction(BroadcastActions.EDIT_LOCATION_RESULT);
        // registerAudioReceiver adds a second filter for the same receiver, and the single
        // unregisterReceiver call in finish removes it.
        registerReceiver(userInfoReceiver, filter);

    }

    /**
     * Order matters here. The layout is set before setupViews and initAudioViews look up views by
     * id, and both receivers are registered before requestUserInfo sends REQUEST_MY_INFO, so any
     * broadcast sent in reply has a listener. onStart then fills the views from App.currentUser.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        App.addActivity(this, "PersonalInfo");
        setContentLayout(2130903487);
        activityContext = this;
        System.gc();

        selectedPhotos.clear();
        setupViews();
        initAudioViews();
        registerActions();
        registerAudioReceiver();
        requestUserInfo();
    }

    /**
     * Leaving the screen stops any playback and redraws the voice panel, which leaves a freshly
     * prepared player in audioPlayer.
     */
    @Override
    public void onPause() {
        super.onPause();
        resetVoicePlayback(App.currentUser);
    }

    /**
     * These refreshes run before super.onResume, so the voice-intro layouts, the view toggled by
     * refreshTitleVisibility and the phone row already match App.currentUser when
     * TitleBarActivity's resume logic runs.
     */
    @Override
    protected void onResume() {
        setBackButton(findViewById(2131165217));
        refreshTitleVisibility();
        initViews();
        refreshPhoneBinding();
        super.onResume();
    }

    /**
     * Hides one view when the user has a voice URL and shows it otherwise, the same rule initViews
     * applies to emptyAuthLayout.
     */
    private void refreshTitleVisibility() {
        if (!StringUtils.isEmpty(App.currentUser.getVoiceInfo().getUrl())) {
            findViewById(2131169096).setVisibility(
                    View.GONE);
        } else {
            findViewById(2131169096).setVisibility(
                    View.VISIBLE);
        }
    }

    /**
     * When offline, nothing is sent and no loading dialog appears, so the screen shows whatever
     * App.currentUser already holds.
     */
    private void requestUserInfo() {
        if (App.isConnected()) {
            showLoadingDialog();
            sendBroadcast(new Intent(BroadcastActions.REQUEST_MY_INFO));
        }
    }

    /**
     * Writes the interest names into professionText, each followed by a space, so music and film
     * become "music film ". A null user, a null list or an empty list shows a placeholder resource
     * with a different color list. The tap listener on the tags row is set again on each call,
     * replacing the previous one.
     */
    public void refreshTags() {

        if (App.currentUser != null && App.currentUser.getInterests() != null
                && App.currentUser.getInterests().size() > 0) {
            String tag = "";
            ArrayList<InterestItem> interestItems = (ArrayList<InterestItem>) App.currentUser
                    .getInterests();
            for (InterestItem interestItem : interestItems) {
                tag += interestItem.getName() + " ";
            }

            ColorStateList colors = getResources()
                    .getColorStateList(2131427377);
            professionText.setTextColor(colors);
            professionText.setText(tag);

        } else {
            ColorStateList colors = getResources().getColorStateList(
                    2131427338);
            professionText.setTextColor(colors);
            professionText.setText(2131297033);
        }
        findViewById(2131166695).setOnClickListener(new TagsClickListener(this));
    }

    /**
     * Writes albumPhotos into the user when present, then saves the whole user through
     * ProfileHelper.save.
     */
    private void saveUserInfo() {
        if (albumPhotos != null) {
            App.currentUser.setPhotos(albumPhotos);
        }
        ProfileHelper.save(App.currentUser);
    }

    /**
     * 进行交互处理
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        
        // Dispatches by view id; an id without a case gets only super.onClick.
        switch (id) {
        case 2131165217:
            finish();
            break;
        case 2131166155:
            Analytics.onEvent(PersonalInfo.this, "EDIT_PASSWORD", new String[]{
                    "动作"}, new String[]{
                    "编辑"});
            openChangePassword();
            break;
        // Re-applies editable to the profile fields; in the shown code editable is true from
        // setupViews onward, so this enables them.
        case 2131166204:
            idText.setEnabled(editable);
            locationText.setClickable(editable);
            accountText.setEnabled(editable);
            birthdayText.setClickable(editable);
            constellationText.setClickable(editable);
            nicknameText.setClickable(editable);
            break;

        // Both birthday views open the same birthday editor.
        case 2131166241:
        case 2131166243:

            Analytics.onEvent(PersonalInfo.this, "EDIT_BIRTHDAY", null, null);
            openActivity(new Intent(PersonalInfo.this,
                    EditBirthDayActivity.class));

            break;

        // celebrityIcon was found by this id in setupViews.
        case 2131166609:
            Analytics.onEvent(PersonalInfo.this, "CLICK_CELEBRITY_ICON", null, null);
            Intent intent14 = new Intent(PersonalInfo.this, HallOfFameActivity.class);
            launchActivity(intent14);
            break;
        // svipBadge and vipBadge carry these two ids; each opens BlogLauncher with its own number,
        // 14 or 15.
        case 2131166610:
            BlogLauncher.getInstance().open(this , 14);
            break;
        case 2131166611:
            BlogLauncher.getInstance().open(this , 15);
            break;
        // avatarImage was found by this id, so tapping the avatar opens VIP privileges with the
        // user's VIP level as a string, for example "2".
        case 2131166612:
            Analytics.onEvent(PersonalInfo.this, "ENTER_VIP_PRIVILEGE", null, null);
            VipPrivilegeLauncher.open(PersonalInfo.this, App.currentUser.getVipLevel()+ "");
            break;

        case 2131166657:
            Analytics.onEvent(PersonalInfo.this, "EDIT_NICKNAME", new String[]{
                    "动作"}, new String[]{
                    "编辑"});

            Intent intent = new Intent(PersonalInfo.this,
                    InputActivity.class);
            // The nickname case passes editType 111 to InputActivity, while the signature case
            // below opens the same activity with no extra.
            intent.putExtra("editType", 111);
            openActivity(intent);
            break;

        case 2131166673:
            Analytics.onEvent(PersonalInfo.this, "EDIT_PLACE", null, null);

            Intent level2Intent = new Intent();
            level2Intent.setClass(PersonalInfo.this,
                    SelectRegionActivity.class);
            level2Intent.putExtra("level", 1);
            openActivity(level2Intent);
            break;

        case 2131166676:
            Analytics.onEvent(PersonalInfo.this, "EDIT_SIGNATURE", new String[]{
                    "界面", "动作"}, new String[]{
                    "我的资料界面", "编辑"});

            openActivity(new Intent(PersonalInfo.this, InputActivity.class));
            break;

        case 2131166682:
            Analytics.onEvent(PersonalInfo.this, "EDIT_HEIGHT", null, null);
            // Height and weight share EditPersonalInfoActivity and are told apart by the "type"
            // extra.
            Intent infoIntent = new Intent(this, EditPersonalInfoActivity.class);
            infoIntent.putExtra("type", "height");
            openActivity(infoIntent);
            break;

        case 2131166685:
            Analytics.onEvent(PersonalInfo.this, "EDIT_WEIGHT", null, null);
            Intent infoIntentWeight = new Intent(this, EditPersonalInfoActivity.class);
            infoIntentWeight.putExtra("type", "weight");
            openActivity(infoIntentWeight);
            break;

        case 2131166688:
            Analytics.onEvent(PersonalInfo.this, "EDIT_JOB", new String[]{
                    "动作"}, new String[]{
                    "编辑"});

            openActivity(new Intent(PersonalInfo.this, EditProfession.class));

            break;
        case 2131166692:
            Analytics.onEvent(PersonalInfo.this, "EDIT_MARRIAGE_STATUS", null, null);
            openActivity(new Intent(PersonalInfo.this,
                    EditMarriageActivity.class));
            break;
        case 2131166701:
            openActivity(new Intent(PersonalInfo.this, AppraiseInfo.class));
            break;
        case 2131169056:
            Analytics.onEvent(PersonalInfo.this, "VIEW_MEMBER_CERTIFICATION", null, null);
            openActivity(new Intent(PersonalInfo.this,
                    NewVauthActivity.class));
            break;
        // creditButton: a bound weibo account gets the choice dialog, and an unbound one starts
        // authorization through applyConfig.
        case 2131169062:
            if(App.currentUser.getWeiboBindState() != 0){
                showChoiceDialog();
            }else{
                applyConfig();
            }
            break;
        case 2131169068:
            

            // The email button has four outcomes. A nonzero verified flag with an email other than
            // "" (null counts as other) opens EmailBind; a nonzero flag with "" does nothing; an
            // unverified non-empty email opens EmailSendDetail; anything else opens EmailBind for
            // a result.
            if (App.currentUser.getEmailVerified() != 0) {
                if (!"".equals(App.currentUser.getEmail())) {
                    openEmailBinding();
                }
            } else if (App.currentUser.getEmailVerified() == 0 && !StringUtils.isEmpty(App.currentUser.getEmail())) {
                fileNameOf(App.currentUser.getEmail());
            } else {
                openEmailBind();
            }

            break;
        case 2131169074:
            openActivity(new Intent(PersonalInfo.this, BindPhoneActivity.class));
            break;
        // Two ids lead to DatingProfileActivity.
        case 2131169097:
        case 2131169100:
            openActivity(new Intent(PersonalInfo.this, DatingProfileActivity.class));
            break;
        default:
            break;
        }

    }

    /**
     * Handles four request codes. Codes 2 (camera capture) and 3 (gallery pick) both lead to the
     * crop screen under code 7; code 7 is the crop result, which starts the upload; code 75 is the
     * album list. Every result is first passed to shareHandler when one exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The crop output paths point into App.imageDir, so the folder is created first if it is
        // absent.
        File path = new File(App.imageDir);
        if (!path.exists()) {
            path.mkdirs();
        }

        if (shareHandler != null) {
            shareHandler.onActivityResult(requestCode, resultCode,
                    data);
        }

        // 通过照相
        if (requestCode == 2) {

            if (resultCode == RESULT_OK) {
                // The photo location comes from CropUri.cameraUri rather than from data, and a
                // null value ends handling silently.
                Uri photoUri = CropUri.cameraUri;

                if (photoUri != null) {
                    Intent cropIntent = new Intent(this, CropImage.class);
                    // crop size
                    cropIntent.putExtra("aspectX", 1);
                    // Square 1:1 crop at 640 × 640 with return-data false, the same settings the
                    // gallery branch uses.
                    cropIntent.putExtra("aspectY", 1);
                    cropIntent.putExtra("outputX", 640);
                    cropIntent.putExtra("outputY", 640);
                    cropIntent.putExtra("return-data", false);

                    String imagePath = photoUri.getPath();
                    // The crop target keeps the camera file's name but sits directly in
                    // App.imageDir; for example, a photo named shot.jpg is saved as
                    // imageDir/shot.jpg.
                    String targetName = (new File(imagePath)).getName();
                    File tempFile = new File(App.imageDir + "/"
                            + targetName);
                    cropIntent.putExtra("save_path", tempFile.getPath());
                    cropIntent.putExtra("image-path", imagePath);
                    cropIntent.putExtra("scale", true);
                    openActivityForResult(cropIntent, 7);

                }
            }

        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK && data != null) {
                // get image path
                Uri resultPicture = data.getData();
                if (resultPicture != null) {
                    String resultPath = "";
                    // FileUtil.getPath is used when it resolves the URI; otherwise the raw URI
                    // path is used.
                    if (FileUtil.getPath(resultPicture) != null) {
                        resultPath = FileUtil
                                .getPath(resultPicture);
                    } else {
                        resultPath = resultPicture.getPath();
                    }

                    // The crop output is named from the clock times 3, so a time of 1000 ms yields
                    // imageDir/3000, with no extension.
                    File thumbFile = new File(
                            App.imageDir
                                    + "/"
                                    + (System.currentTimeMillis() * 3L));
                    Intent cropImage = new Intent(this, CropImage.class);
                    cropImage.putExtra("aspectX", 1);
                    cropImage.putExtra("aspectY", 1);
                    cropImage.putExtra("outputX", 640);
                    cropImage.putExtra("outputY", 640);
                    cropImage.putExtra("return-data", false);
                    cropImage.putExtra("image-path", resultPath);
                    cropImage.putExtra("save_path", thumbFile.getPath());

                    cropImage.putExtra("scale", true);

                    startActivityForResult(cropImage, 7);
                }
            }
        }

        else if (requestCode == 7) {

            if (resultCode == RESULT_OK) {
                // CropImage returns the saved path in the intent's action string; a null path or a
                // missing file ends handling without an upload.
                String picPath = data.getAction();

                if (picPath != null) {
                    File test = new File(picPath);
                    if (test.exists()) {

                        HorizontalScrollView galleryList = (HorizontalScrollView) this
                                .findViewById(2131166589);
                        // Scrolls the gallery to its end, 80 dp per existing item, so the new
                        // photo is in view. For example, 4 items at density 2 scroll 640 px. This
                        // is skipped once hasScrolled is set, and also while galleryItems is
                        // unassigned.
                        if (!hasScrolled && galleryItems != null) {
                            galleryList
                                    .scrollTo(
                                            App.dpToPx(
                                                    PersonalInfo.this,
                                                    80.0F)
                                                    * galleryItems.size(), 0);
                        }
                        // photoScrolled is set even when the scroll above was skipped.
                        photoScrolled = true;
                        Intent intent = new Intent(
                                BroadcastActions.UPLOAD_PHOTO);
                        intent.putExtra("path", picPath);
                        // The name is the text after the last slash, so /a/b/c.jpg gives c.jpg; a
                        // path without a slash is used whole because lastIndexOf returns -1.
                        intent.putExtra(
                                "name",
                                picPath.substring(
                                        picPath.lastIndexOf("/") + 1,
                                        picPath.length()));

                        sendBroadcast(intent);
                        showLoadingDialog();
                        // The uploaded file is kept in pendingPhoto as a local PhotoItem whose
                        // path and thumbnail path are both the cropped file.
                        PhotoItem photoItem = new PhotoItem();
                        photoItem.setPath(picPath);
                        photoItem.setThumbPath(picPath);
                        pendingPhoto = photoItem;
                        pendingPhoto.setLocal(true);
                    }
                }
            }

        } else if (requestCode == 75) {
            // Code 75 ignores resultCode and acts whenever data carries a "list" extra: the list
            // is set on the user, saved, and the tags redrawn.
            if (data != null) {

                albumPhotos = (ArrayList) data
                        .getSerializableExtra("list");
                if (albumPhotos != null) {
                    App.currentUser.setPhotos(albumPhotos);
                    saveUserInfo();
                    refreshTags();
                }
            }
        }
    }

    /**
     * Back goes straight to finish, so the popup and receiver cleanup there also runs on back.
     */
    @Override
    public void onBackPressed() {
        finish();

    }

    /**
     * Cleanup runs after super.finish in the same call: the popup is released and the field
     * cleared.
     */
    @Override
    public void finish() {
        super.finish();
        if (audioPopup != null) {
            audioPopup.release();
            audioPopup = null;
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example on a second finish call; the catch only prints it.
        try {
            unregisterReceiver(userInfoReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each start redraws the profile and the voice panel; any exception from either, such as a
     * non-numeric birthday year, is printed and leaves the views as far as they had been updated.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            refreshUserInfo();
            updateVoicePanel(App.currentUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Member status 0 shows certifyButton, 1 and 2 show memberStatusText with different strings,
     * and any other value leaves both views as they were.
     */
    private void refreshMemberStatus() {
        switch (App.currentUser.getMemberStatus()) {
        case 0:
            hideView(memberStatusText);
            showView(certifyButton);
            certifyButton.setBackgroundResource(2130840187);
            break;
        case 1:
            hideView(certifyButton);
            showView(memberStatusText);
            memberStatusText.setText(getString(2131298047));
            break;
        case 2:
            showView(memberStatusText);
            hideView(certifyButton);
            memberStatusText.setText(getString(2131300133));
            break;

        default:
            break;
        }
    }

    /**
     * Redraws the profile fields from App.currentUser and App.loginSettings, and leaves everything
     * untouched when the user is null. It ends by redrawing the weibo row, the email row and the
     * badges, so these reflect the same user state.
     */
    final void refreshUserInfo() {
        if (App.currentUser != null) {
            NewMessageHint.showVipIcon(App.currentUser.getVipLevel(), avatarImage,
                    false);
            NewMessageHint.showMemberIcon(App.currentUser.getMemberStatus(), coverImage);
            // Any gender other than "male", including null, shows the second string.
            if ("male".equals(App.currentUser.getGender())) {
                genderText.setText(getString(2131296275));
            } else {
                genderText.setText(getString(2131296276));
            }
            // For login VIP level 1, the account name gains " / " followed by the masked phone for
            // phone logins, or by the bound account otherwise; an empty value adds nothing.
            // setupViews builds the same text.
            String loginName = App.loginSettings.getAccountName();
            if (App.loginSettings.getVipLevel() == 1) {
                if ("phone".equals(App.currentUser.loginType)) {
                    if (!TextUtils.isEmpty(App.currentUser.getPhone())) {
                        loginName += " / " + StringUtils.maskPhone(App.currentUser.getPhone());
                    }
                } else {
                    if (!TextUtils.isEmpty(App.currentUser.getBoundAccount())) {
                        loginName += " / " + App.currentUser.getBoundAccount();
                    }
                }
            }

            accountNameText.setText(loginName);
            nicknameText.setText(App.nickname);

            idText.setText(App.currentUser.getUserId());

            // With no province only the hint is set, so any location text already in the view
            // stays.
            if (App.currentUser.getProvince().length() > 0) {
                locationText.setText(App.currentUser.getProvince() + " "
                        + App.currentUser.getCity());

            } else {
                locationText.setHint(
                        2131296569);

            }
            marriageText.setText(App.currentUser.getMarriage());
            // The relation name shows only when the marriage text just set is non-empty.
            if (marriageText.length() > 0) {
                String emotion = App.currentUser.getRelation().getName();
                emotionText.setText(emotion);
                emotionText.setVisibility(View.VISIBLE);
            } else {
                emotionText.setVisibility(View.GONE);
            }
            accountText.setText(App.currentUser.getAccount());
            String birthday = App.currentUser.getBirthday(); // yyyy-mm-dd
            String constellation = "";
            if (!StringUtils.isEmpty(birthday)) {
                // If computing the constellation fails, the error is printed and the constellation
                // stays empty; the birthday still shows.
                try {
                    constellation = DigestUtils.getConstellation(birthday);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                birthdayText.setText(birthday);
                constellationText.setText(constellation);
            }
            // The computed constellation, possibly empty, is written into the user and read back
            // for the age branch below.
            App.currentUser.setConstellation(constellation);

            String constellationCache = App.currentUser.getConstellation();
            // When the birthday contains a dash, birthdayText is overwritten with an age: the
            // current year minus the part before the first dash, ignoring month and day, so a year
            // 30 below the current one shows 30. A non-numeric year makes parseInt throw out of
            // this method.
            if (!StringUtils.isEmpty(birthday)
                    && birthday.indexOf("-") != -1) {
                String year = birthday.substring(0,
                        birthday.indexOf("-"));
                Calendar calendar = Calendar.getInstance();
                int age = calendar.get(Calendar.YEAR)
                        - Integer.parseInt(year);

                birthdayText.setText(age + "");
                constellationText.setText(constellationCache);
            }

            heightText.setText(App.currentUser.getHeight());
            weightText.setText(App.currentUser.getWeight());
            signatureText.setText(App.currentUser.getSignature());

            refreshCredits();

            refreshEmailInfo();

            PersonalInfo.this.showUserBadges(PersonalInfo.this,
                    App.currentUser, badgeLayout);
        }
    }

    /**
     * Finds and wires the views by id, fills initial text from App.currentUser, and draws the
     * tags, member status and phone row; it must run before the refresh methods that read the
     * fields it assigns.
     */
    private void setupViews() {
        setRightButtonVisible(false);
        setAttachment(TitleBarMode.NON);
        setTitleBarVisible(true);
        setTitleText(2131296563);
        badgeLayout = (LinearLayout) findViewById(2131166608);

        setBackButton(findViewById(2131165217));

        // avatarImage, celebrityIcon, vipBadge and svipBadge send taps to onClick, where their ids
        // select the VIP, hall-of-fame and two BlogLauncher actions.
        avatarImage = (ImageView) findViewById(2131166612);
        coverImage = (ImageView) findViewById(2131169045);
        celebrityIcon = (ImageView) findViewById(2131166609);
        avatarImage.setOnClickListener(this);
        celebrityIcon.setOnClickListener(this);
        vipBadge = (ImageView) findViewById(2131166611);
        vipBadge.setOnClickListener(this);
        svipBadge = (ImageView) findViewById(2131166610);
        svipBadge.setOnClickListener(this);
        editable = true;
        accountNameText = (TextView) findViewById(2131169043);
        genderText = (TextView) findViewById(2131169082);
        appraiseText = (TextView) findViewById(2131166701);
        scoreText = (TextView) findViewById(2131166700);
        authTitleText = (TextView) findViewById(2131166601);
        appraiseIcon = (ImageView) findViewById(2131166702);
        professionText = (TextView) findViewById(2131166697);
        basicInfoLayout = (LinearLayout) findViewById(2131166591);
        albumLayout = (LinearLayout) findViewById(2131166598);
        authLayout = (RelativeLayout) findViewById(2131166599);
        emptyAuthLayout = (RelativeLayout) findViewById(2131169095);
        jobLayout = (LinearLayout) findViewById(2131166602);
        jobIcon = (ImageView) findViewById(2131166603);
        jobNameText = (TextView) findViewById(2131166604);
        albumLayout.setOnClickListener(this);

        privilegeText = (TextView) findViewById(2131166617);
        vipLayout = (LinearLayout) findViewById(2131169107);
        vipLevelText = (TextView) findViewById(2131169109);
        // vipLayout is made visible only for login VIP levels other than 0 and 1. Levels 2 and 3
        // set only the text, levels 4 to 6 also change a background, and any other level shows the
        // layout with its default content.
        if(App.loginSettings.getVipLevel() != 1 && App.loginSettings.getVipLevel() != 0){
            vipLayout.setVisibility(View.VISIBLE);
            switch (App.loginSettings.getVipLevel()) {
            case 2:
                vipLevelText.setText(2131297275);
                break;
            case 3:
                vipLevelText.setText(2131297276);
                break;
            case 4:
                findViewById(2131169108).setBackgroundResource(2130839939);
                vipLevelText.setText(2131297321);
                break;
            case 5:
                findViewById(2131169108).setBackgroundResource(2130839938);
                vipLevelText.setText(2131297320);
                break;
            case 6:
                findViewById(2131169108).setBackgroundResource(2130839940);
                vipLevelText.setText(2131299455);
                break;

            default:
                break;
            }
        }
        
        if ("male".equals(App.currentUser.getGender())) {
            genderText.setText(getString(2131296275));
        } else {
            genderText.setText(getString(2131296276));
        }

        nicknameText = (TextView) findViewById(2131165460);
        idText = (TextView) findViewById(2131166312);
        locationText = (TextView) findViewById(2131169087);
        accountText = (TextView) findViewById(2131169047);
        birthdayText = (TextView) findViewById(2131169084);
        constellationText = (TextView) findViewById(2131166244);
        emotionText = (TextView) findViewById(2131166691);

        marriageText = (TextView) findViewById(2131166690);

        heightText = (TextView) findViewById(2131166684);
        weightText = (TextView) findViewById(2131166687);
        signatureText = (TextView) findViewById(2131166694);

        nicknameText.setOnClickListener(this);
        findViewById(2131166241).setOnClickListener(this);
        findViewById(2131166243).setOnClickListener(
                this);
        findViewById(2131166673).setOnClickListener(this);
        findViewById(2131166682)
                .setOnClickListener(this);
        findViewById(2131166685)
                .setOnClickListener(this);
        findViewById(2131166692)
                .setOnClickListener(this);
        findViewById(2131166685)
                .setOnClickListener(this);
        findViewById(2131166676).setOnClickListener(
                this);
        findViewById(2131166155).setOnClickListener(this);
        findViewById(2131166657)
                .setOnClickListener(this);
        findViewById(2131169097)
                .setOnClickListener(this);
        findViewById(2131169100)
                .setOnClickListener(this);

        String loginName = App.loginSettings.getAccountName();
        if (App.loginSettings.getVipLevel() == 1) {
            if ("phone".equals(App.currentUser.loginType)) {
                if (!TextUtils.isEmpty(App.currentUser.getPhone())) {
                    loginName += " / " + StringUtils.maskPhone(App.currentUser.getPhone());
                }
            } else {
                if (!TextUtils.isEmpty(App.currentUser.getBoundAccount())) {
                    loginName += " / " + App.currentUser.getBoundAccount();
                }
            }
        }
        accountNameText.setText(loginName);
        nicknameText.setText(App.nickname);
        idText.setText(App.currentUser.getUserId());
        accountText.setText(App.currentUser.getAccount());
        String birthday = App.currentUser.getBirthday();
        String constellation = "";
        if (!StringUtils.isEmpty(birthday)) {
            try {
                constellation = DigestUtils.getConstellation(birthday);
            } catch (Exception e) {
                e.printStackTrace();
            }
            birthdayText.setText(birthday);
            constellationText.setText(constellation);
        }
        // As in refreshUserInfo, the constellation is stored even when empty; setupViews leaves
        // the full birthday in place, and the age replaces it later in onStart.
        App.currentUser.setConstellation(constellation);
        heightText.setText(App.currentUser.getHeight());
        weightText.setText(App.currentUser.getWeight());
        signatureText.setText(App.currentUser.getSignature());
        findViewById(2131166688).setOnClickListener(this);
        jobLayout.setOnClickListener(this);

        idText.setEnabled(editable);
        locationText.setClickable(editable);
        accountText.setEnabled(editable);
        birthdayText.setClickable(editable);
        constellationText.setClickable(editable);
        nicknameText.setClickable(editable);

        // durationFormat must be set before updateVoicePanel first calls formatDuration from
        // onStart.
        durationFormat = getResources().getString(2131297066);

        refreshTags();

        emailText = (TextView)findViewById(2131169070);
        phoneNumberText = (TextView)findViewById(2131169076);
        creditText = (TextView)findViewById(2131169064);
        emailLabelText = (TextView)findViewById(2131169058);
        bindPhoneLabel = (TextView)findViewById(2131169075);
        emailVerifyLabel = (TextView)findViewById(2131169069);
        bindTipText = (TextView)findViewById(2131169063);
        memberStatusText = (TextView)findViewById(2131169057);
        certifyButton = (AutoBgButton) findViewById(2131169056);
        certifyButton.setOnClickListener(this);
        // refreshMemberStatus needs memberStatusText and certifyButton, both assigned just above.
        refreshMemberStatus();
        emailBindButton = (AutoBgButton) findViewById(2131169068);
        emailBindButton.setOnClickListener(this);
        creditButton = (AutoBgButton) findViewById(2131169062);
        creditButton.setOnClickListener(this);
        phoneBindButton = (AutoBgButton) findViewById(2131169074);
        // refreshPhoneBinding needs phoneNumberText, bindPhoneLabel and phoneBindButton, all
        // assigned by this point.
        refreshPhoneBinding();
        phoneBindButton.setOnClickListener(this);
        
        bindPhoneLabel.setOnClickListener(new BindPhoneLabelClickListener(this));
    }

    /**
     * Registers userInfoReceiver for MY_INFO_UPDATED and PROFILE_CHANGED, a second filter on the
     * receiver that registerActions also uses.
     */
    public void registerAudioReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.MY_INFO_UPDATED);
        intentFilter.addAction(BroadcastActions.PROFILE_CHANGED);
        registerReceiver(userInfoReceiver, intentFilter);
    }

    /**
     * Dialog for an already bound weibo account, with two options and a cancel text; the item and
     * cancel listeners are separate classes that take this activity.
     */
    private void showChoiceDialog(){
        String[] stringArray = {getString(2131298341), getString(2131298342)};
        ConfirmDialog showConfirmDialog = new ConfirmDialog(PersonalInfo.this, true, false, getString(2131298340), stringArray);
        showConfirmDialog.setCancelText(getString(2131296441));
        showConfirmDialog.setOnItemClickListener(new CreditChoiceListener(this));
        showConfirmDialog.setOnCancelListener(new CreditCancelListener(this));
        showConfirmDialog.show();
    }
    
    private void openChangePassword(){
        openActivity(new Intent(this, ChanagePwd.class));
    }
    
    /**
     * Opens EmailBind for a result with request code 101 and extra "emialbind" set to 0; it is the
     * fallback branch of the email button.
     */
    private void openEmailBind(){
        EffectUtil.play();
        Intent intent = new Intent(PersonalInfo.this, EmailBind.class);
        intent.putExtra("emialbind", 0);
        openActivityForResult(intent, 101);
    }
    
    /**
     * Splits the value at 60 per minute into minutes and remaining seconds, so 75 gives 1 and 15,
     * which are passed to durationFormat in that order; a negative value gives negative parts.
     */
    private String formatDuration(int millis){
        int min = millis / 60;
        int sec = millis % 60;
        return String.format(durationFormat, min,sec);
    }
    
    /**
     * Uploads the local recording. If the file exists and the device is online, an UPLOAD_VOICE
     * broadcast carries the path (also as viewId), a name built from the clock times 2 as a long,
     * and the length as a string. Offline nothing happens; a missing file shows a toast.
     */
    private void sendAudioBroadcast(){
        if(DirUtils.exists(AudioManager2.getRecordPath())){
            if (App.isConnected()) {
                Intent intent = new Intent(
                        BroadcastActions.UPLOAD_VOICE);
                intent.putExtra("fileUrl", AudioManager2.getRecordPath());
                intent.putExtra("fileName",
                        System.currentTimeMillis() * 2L);
                intent.putExtra("viewId", AudioManager2.getRecordPath());
                intent.putExtra("len", AudioManager2.getRecordLength() + "");
                activityContext.sendBroadcast(intent);
            }
        }else{
            ToastManager.getInstance().show(getString(2131296748));
        }
    }
    
    /**
     * Stops any player and redraws the panel for userInfo; onPause and access$2500 use it.
     */
    private void resetVoicePlayback(UserInfo userInfo) {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        updateVoicePanel(userInfo);

    }
    
    /**
     * Runs the rebuild held back by onPageResume once, clearing the flag first so repeat calls do
     * nothing.
     */
    final void resumePendingPlayback(){
        if(resumeOnRestart){
            resumeOnRestart = false;
            updateVoicePanel(App.currentUser);
        }
    }
    
    /**
     * Returns progress as a percentage from the player's duration and its current position divided
     * by 1000. With no player both values stay 1, so the result is 100. The arithmetic is in
     * float, so a zero duration gives Infinity or NaN, which the int cast turns into
     * Integer.MAX_VALUE or 0.
     */
    final int getAudioProgress(){
        float fullTime = 1;
        float l = 1;
        if(audioPlayer!=null){
            fullTime = audioPlayer.getDuration();
            l = audioPlayer.getCurrentPosition()/1000;
        }
        return (int) (100*l/fullTime);
    }
    
    /**
     * Rebuilds the voice panel in one of two states. With neither a local recording nor a voice
     * URL, the playback views are hidden and a record prompt is shown whose tap goes to
     * recordClickListener. Otherwise a new player is prepared from the recording or the URL, the
     * playback views and duration text are shown, and the play button gets a new
     * VoicePlayButtonListener bound to this voiceInfo.
     */
    private void updateVoicePanel(UserInfo userInfo) {
        VoiceInfo voiceInfo = userInfo.getVoiceInfo();
        // The playing animation is hidden and stopped on each rebuild, so a rebuild during
        // playback also ends the animation.
        goneViewById(2131166756);
        voiceAnimation.stop();
        if (!AudioManager2.hasRecord()
                && TextUtils
                        .isEmpty(voiceInfo.getUrl())) {

            goneViewById(2131165962);
            goneViewById(2131169051);
            goneViewById(2131166752);
            goneViewById(2131168416);
            showViewById(2131169052);
            voiceSeekBar.setProgress(0);
            setImageResourceById(2131169048,
                    2130838456);
            setClickListenerById(2131169052, recordClickListener);
        } else {
            boolean b = true;
            String audioPath = voiceInfo.getUrl();
            int volumn;
            // The displayed length comes from the same source as the audio, either the recording
            // length or the voice info length, and is formatted by formatDuration.
            if (AudioManager2.hasRecord()) {
                audioPath = AudioManager2.getRecordPath();
                volumn = AudioManager2.getRecordLength();
                b = false;
            } else {
                audioPath = voiceInfo.getUrl();
                volumn = voiceInfo.getLength();
            }
            
            prepareAudio(audioPath, b);

            showViewById(2131165962);
            showViewById(2131169051);
            showViewById(2131166752);
            voiceSeekBar.setProgress(0);
            showViewById(2131168416);
            setTextById(2131168416,
                    formatDuration(volumn));
            goneViewById(2131169052);
            voiceSeekBar.setProgress(0);
            setImageResourceById(2131169048, 2130838455);
            // A recording still waiting to upload gets a different play-button icon; the status
            // text and its #787878 color are set only when none is pending.
            if(AudioManager2.isRecordPending()){
                voicePlayButton.setImageResource(2130837856);    
            }else{
                voicePlayButton.setImageResource(2130838441);
                setTextResById(2131169049, 2131299504);
                setTextColorById(2131169049,"#787878");
            }
            
            setClickListenerById(2131165962, new VoicePlayButtonListener(this, voiceInfo));
            
            setClickListenerById(2131169051, voiceClickListener);
        }

    }

    /**
     * Binds the voice widgets. It must run before the first updateVoicePanel from onStart, which
     * uses voiceSeekBar, voicePlayButton and voiceAnimation.
     */
    private void initAudioViews(){
        voiceTimeText = (TextView)findViewById(2131168416);
        voicePlayButton = (ImageButton)findViewById(2131165962);
        voiceSeekBar = (SeekBar)findViewById(2131166752);
        // The view's background must be an AnimationDrawable, or this cast throws during onCreate.
        voiceAnimation = (AnimationDrawable)findViewById(2131166756).getBackground();
        voiceSeekBar.setOnTouchListener(new VoiceSeekBarTouchListener(this));
    }
}
