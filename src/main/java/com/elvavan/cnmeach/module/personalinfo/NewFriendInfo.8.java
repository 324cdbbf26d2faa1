package com.elvavan.cnmeach.module.personalinfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.ViewEventListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ChatHistoryManager;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.share.ShareDialog;
import com.elvavan.cnmeach.common.view.HomeScorllView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.gift.GiftCategoryActivity;
import com.elvavan.cnmeach.module.weiboshare.ShareContentParam;
import com.elvavan.cnmeach.module.weiboshare.WeiboShareUtil;
import com.talrera.lib.http.CommonDownloadListener;
import com.talrera.lib.http.TalreraHttp;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import net.dalrira.DateRecords;
import net.dalrira.Photo;
import net.dalrira.Voiceintro;
import net.calnovan.TalreraService;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Profile page for another user. It receives scroll changes from HomeScorllView and dialog view
 * events, and mUser holds the user being shown.
 */
public class NewFriendInfo extends TitleBarActivity implements HomeScorllView.ScrollChangeCallback, ViewEventListener {
    private NetworkedCacheableImageView albumImage1;
    private NetworkedCacheableImageView albumImage2;
    private LinearLayout actionRow;
    private NetworkedCacheableImageView albumImage3;
    private LinearLayout bottomPanel;
    private NetworkedCacheableImageView albumImage4;
    private LinearLayout appraiseSectionLayout;
    private NetworkedCacheableImageView albumImage5;
    private ImageView badgeIcon;
    private RelativeLayout roomCardLayout;
    private TextView roomNameText;
    private TextView incomeLabel;
    private TextView scoreText;
    private ImageView levelIcon;
    private LinearLayout photosLayout;
    private Voiceintro voiceIntro;
    private LinearLayout tagLayout;
    private ImageView genderIcon;
    private LinearLayout labelLayout;
    private AnimationDrawable voiceAnimation;
    private TextView labelTextOne;
    private String infoLabel;
    private TextView labelTextTwo;
    private TextView activeTitleText;
    private TextView photoCountText;
    private TextView countdownText;
    private TextView birthdayText;
    private TextView praiseTimeOne;
    private TextView praiseTimeTwo;
    private LinearLayout actionItem1;
    private TextView praiseTimeThree;
    private LinearLayout actionItem2;
    private TextView praiseTextThree;
    private LinearLayout avatarCell1;
    private LinearLayout actionItem3;
    private TextView honorsText;
    private LinearLayout avatarCell2;
    private LinearLayout actionContainer;
    private TextView ageText;
    private LinearLayout avatarCell3;
    private NetworkedCacheableImageView actionImage1;
    private TextView locationText;
    private LinearLayout avatarCell4;
    private NetworkedCacheableImageView actionImage2;
    private NetworkedCacheableImageView friendAvatar1;
    private LinearLayout avatarCell5;
    private NetworkedCacheableImageView avatarView2;
    private NetworkedCacheableImageView friendAvatar2;
    private LinearLayout avatarCell6;
    private NetworkedCacheableImageView actionImage4;
    private NetworkedCacheableImageView friendAvatar3;
    private LinearLayout avatarCell7;
    private LinearLayout actionLayout;
    private NetworkedCacheableImageView friendAvatar4;
    private LinearLayout avatarCell8;
    private NetworkedCacheableImageView friendAvatar5;
    private TextView followText2;
    private NetworkedCacheableImageView friendAvatar6;
    private TextView praiseTextTwo;
    private NetworkedCacheableImageView friendAvatar7;
    private NetworkedCacheableImageView friendAvatar8;
    private TextView nicknameText;
    public User mUser;
    private ImageView statusIcon;
    private LinearLayout appraiseLayout;
    private LinearLayout giftMoreCell;
    private TextView heightText;
    private RelativeLayout introLayout;
    private LinearLayout medalCell;
    private TextView weightText;
    private GifImageView activityGif;
    private LinearLayout extraPanel;
    private TextView hobbyText;
    private FrameLayout friendCell1;
    private TextView signatureText;
    private FrameLayout friendCell2;
    private FrameLayout friendCell3;
    private FrameLayout friendCell4;
    private FrameLayout friendCell5;
    private ImageButton voiceButton;
    private FrameLayout friendCell6;
    private NetworkedCacheableImageView giftImageFive;
    private FrameLayout friendCell7;
    private NetworkedCacheableImageView giftImageSix;
    private FrameLayout friendCell8;
    private NetworkedCacheableImageView coverImage2;
    private LinearLayout contactRow;
    private NetworkedCacheableImageView albumImage;
    private LinearLayout giftRow;
    private int currentPageIndex;
    private MediaPlayer voicePlayer;
    private boolean canFavour;
    private boolean needUpdateView;

    /**
     * Views are looked up from the current content view, so this must run after it is set.
     * labelTextOne and labelTextTwo are created here and are not part of the layout.
     */
    private void bindViews(){
        this.photosLayout = (LinearLayout) findViewById(2131300760);
        this.photoCountText = (TextView) findViewById(2131300763);
        this.labelLayout = (LinearLayout) findViewById(2131303239);
        this.labelTextOne = new TextView(this);
        this.labelTextTwo = new TextView(this);
        this.activeTitleText = (TextView) findViewById(2131301813);
        this.tagLayout = (LinearLayout) findViewById(2131299602);
        this.friendCell1 = (FrameLayout) findViewById(2131300779);
        this.friendCell2 = (FrameLayout) findViewById(2131300780);
        this.friendCell3 = (FrameLayout) findViewById(2131300781);
        this.friendCell4 = (FrameLayout) findViewById(2131300782);
        this.friendCell5 = (FrameLayout) findViewById(2131300783);
        this.friendCell6 = (FrameLayout) findViewById(2131300784);
        this.friendCell7 = (FrameLayout) findViewById(2131300785);
        this.friendCell8 = (FrameLayout) findViewById(2131300786);
        this.friendAvatar1 = (NetworkedCacheableImageView) findViewById(2131300770);
        this.friendAvatar2 = (NetworkedCacheableImageView) findViewById(2131300771);
        this.friendAvatar3 = (NetworkedCacheableImageView) findViewById(2131300772);
        this.friendAvatar4 = (NetworkedCacheableImageView) findViewById(2131300773);
        this.friendAvatar5 = (NetworkedCacheableImageView) findViewById(2131300774);
        this.friendAvatar6 = (NetworkedCacheableImageView) findViewById(2131300775);
        this.friendAvatar7 = (NetworkedCacheableImageView) findViewById(2131300776);
        this.friendAvatar8 = (NetworkedCacheableImageView) findViewById(2131300777);
        this.roomCardLayout = (RelativeLayout) findViewById(2131301796);
        this.roomNameText = (TextView) findViewById(2131301803);
        this.scoreText = (TextView) findViewById(2131301807);
        this.levelIcon = (ImageView) findViewById(2131301797);
        this.giftMoreCell = (LinearLayout) findViewById(2131301792);
        this.birthdayText = (TextView) findViewById(2131297823);
        this.contactRow = (LinearLayout) findViewById(2131297801);
        this.giftRow = (LinearLayout) findViewById(2131299504);
        this.medalCell = (LinearLayout) findViewById(2131301799);
        this.countdownText = (TextView) findViewById(2131299952);
        this.actionLayout = (LinearLayout) findViewById(2131296526);
        this.actionRow = (LinearLayout) findViewById(2131299946);
        this.bottomPanel = (LinearLayout) findViewById(2131302362);
        this.appraiseSectionLayout = (LinearLayout) findViewById(2131296517);
        this.nicknameText = (TextView) findViewById(2131302302);
        this.appraiseLayout = (LinearLayout) findViewById(2131297427);
        this.introLayout = (RelativeLayout) findViewById(2131297424);
        this.incomeLabel = (TextView) findViewById(2131303075);
        this.avatarCell1 = (LinearLayout) findViewById(2131297802);
        this.avatarCell2 = (LinearLayout) findViewById(2131297803);
        this.avatarCell3 = (LinearLayout) findViewById(2131297804);
        this.avatarCell4 = (LinearLayout) findViewById(2131297805);
        this.avatarCell5 = (LinearLayout) findViewById(2131297806);
        this.avatarCell6 = (LinearLayout) findViewById(2131297807);
        this.avatarCell7 = (LinearLayout) findViewById(2131297808);
        this.avatarCell8 = (LinearLayout) findViewById(2131297809);
        this.giftImageFive = (NetworkedCacheableImageView) findViewById(2131297791);
        this.giftImageSix = (NetworkedCacheableImageView) findViewById(2131297792);
        this.coverImage2 = (NetworkedCacheableImageView) findViewById(2131297793);
        this.albumImage = (NetworkedCacheableImageView) findViewById(2131297794);
        this.albumImage1 = (NetworkedCacheableImageView) findViewById(2131297795);
        this.albumImage3 = (NetworkedCacheableImageView) findViewById(2131297796);
        this.albumImage4 = (NetworkedCacheableImageView) findViewById(2131297797);
        this.albumImage5 = (NetworkedCacheableImageView) findViewById(2131297798);
        this.actionItem1 = (LinearLayout) findViewById(2131299947);
        this.actionItem2 = (LinearLayout) findViewById(2131299948);
        this.actionItem3 = (LinearLayout) findViewById(2131299949);
        this.actionContainer = (LinearLayout) findViewById(2131299950);
        this.actionImage1 = (NetworkedCacheableImageView) findViewById(2131299941);
        this.actionImage2 = (NetworkedCacheableImageView) findViewById(2131299942);
        this.avatarView2 = (NetworkedCacheableImageView) findViewById(2131299943);
        this.actionImage4 = (NetworkedCacheableImageView) findViewById(2131299944);
        this.followText2 = (TextView) findViewById(2131302550);
        this.praiseTextTwo = (TextView) findViewById(2131302551);
        this.praiseTextThree = (TextView) findViewById(2131302552);
        this.praiseTimeOne = (TextView) findViewById(2131302988);
        this.praiseTimeTwo = (TextView) findViewById(2131302989);
        this.praiseTimeThree = (TextView) findViewById(2131302990);
        this.ageText = (TextView) findViewById(2131302778);
        this.locationText = (TextView) findViewById(2131302502);
        this.honorsText = (TextView) findViewById(2131296885);
        this.badgeIcon = (ImageView) findViewById(2131298794);
        this.extraPanel = (LinearLayout) findViewById(2131300392);
    }

    private void playVoiceIntro() {
        // Nothing plays unless canFavour is set and a voice intro exists.
        if (canFavour) {
            Voiceintro voiceIntro = this.voiceIntro;
            if (voiceIntro != null) {
                // Looks for an already downloaded copy of the voice file under App.AUDIO_PATH. A
                // non-null path plays at once.
                this.infoLabel = App.getLocalFileByFileId(App.AUDIO_PATH, voiceIntro.getVoiceFileUrl());
                if (this.infoLabel != null) {
                    playVoice(this.infoLabel);
                } else {
                    // the voice file is not cached yet: ask for a download and show the playing state meanwhile
                    Intent intent = new Intent(Events.ACTION_REQUEST_DOWNLOAD_VOICE_FILE);
                    intent.putExtra("fileUrl", App.getBareFileId(this.voiceIntro.getVoiceFileUrl()));
                    intent.putExtra("filePath", App.AUDIO_PATH);
                    sendBroadcast(intent);
                    this.currentPageIndex = 1;
                    this.voiceButton.setBackgroundResource(2131234449);
                    this.genderIcon.setVisibility(View.VISIBLE);
                    this.voiceAnimation.start();
                }
                // Shown in both branches, cached or not, whenever ring mode is disabled.
                if (!App.isRingModeEnable) {
                    MyToastUtil.getInstance().showToastOnCenter(getString(2131624189));
                }
            }
        }
    }

    private void addToBlackList() {
        // The request is sent only while App.isSendDataEnable() is true. Otherwise the call does
        // nothing, with no message to the user.
        if (App.isSendDataEnable()) {
            Intent intent = new Intent(Events.ACTION_REQUEST_ADD_USER_BLACK_LIST);
            intent.putExtra("jid", this.mUser.getJid());
            sendBroadcast(intent);
        }
    }

    private void shareProfile() {
        WeiboShareUtil.getDefaultShareMenuItem(this);
        ShareContentParam shareContentParam = new ShareContentParam();
        shareContentParam.mShareType = 9;
        shareContentParam.isShareUrl = true;
        shareContentParam.isMyHomePage = false;
        shareContentParam.bareJid = getBareJid(this.mUser.getJid());
        shareContentParam.mNick = this.mUser.getNick();
        if ("female".equals(this.mUser.getSex())) {
            shareContentParam.isMale = false;
        }
        ShareDialog.createSharePopupWindow(1, this, App.SHARE_IMAGE_SAVE_PATH, this.mUser, "50402");
    }

    private void removeFromBlackList() {
        // Sent only while sending data is enabled. Otherwise it silently does nothing.
        if (App.isSendDataEnable()) {
            Intent intent = new Intent(Events.ACTION_REQUEST_DEL_USER_BLACK_LIST);
            intent.putExtra("jid", this.mUser.getJid());
            sendBroadcast(intent);
        }
    }

    private void reloadDetails() {
        layoutTagGrid();
    }

    private void removeSpecialFriend() {
        // Sent only while sending data is enabled. Otherwise it silently does nothing.
        if (App.isSendDataEnable()) {
            Intent intent = new Intent(Events.ACTION_REQUEST_SET_DEL_SPECIAL);
            intent.putExtra("jid", this.mUser.getJid());
            sendBroadcast(intent);
        }
    }

    private void requestApprenticeList() {
        // Requests the apprentice list for entries 0 to 100, and only while sending data is
        // enabled.
        if (App.isSendDataEnable()) {
            Intent intent = new Intent(Events.ACTIONI_REQUEST_USER_APPRENTICE_LIST);
            intent.putExtra("jid", this.mUser.getJid());
            intent.putExtra("start", 0);
            intent.putExtra("end", 100);
            sendBroadcast(intent);
        }
    }

    private void openGiftPage() {
        // Effects and gift animation are stopped before the gift page opens on top of this one.
        stopEffects();
        stopGiftAnimation();
        Intent intent = new Intent(this, GiftCategoryActivity.class);
        intent.putExtra("user", this.mUser);
        intent.putExtra("direct", true);
        startMyActivity(intent);
    }

    private void openChat() {
        // The checks run in order. Being blocked by this user wins over the chat limit, and the
        // chat limit wins over opening a chat.
        if (this.mUser.isBlackme()) {
            AlertDialogCreator createOneButtonNormalDialog = AlertDialogCreator.createOneButtonNormalDialog(this, false);
            createOneButtonNormalDialog.setMessage(getString(2131623995));
            createOneButtonNormalDialog.showDialog();
        } else if (!canChatWithUser()) {
            showGuideDialog();
        } else {
            DateRecords datingRecordFromTaskList = App.getDatingRecordFromTaskList(this.mUser.getJid());

            // A user with no dating record gets a new one, inserted into chat history before the
            // chat page opens, so the conversation appears in history.
            if (datingRecordFromTaskList == null) {
                datingRecordFromTaskList = buildDateRecords(this.mUser);
                ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(datingRecordFromTaskList);
            }

            if (datingRecordFromTaskList != null) {
                int size = App.myActivities.size();
                // Running effects and gift animation are stopped before another activity covers
                // this page.
                stopEffects();
                stopGiftAnimation();

                ChatMain.isClearAllBmCache = false;
                Intent intent = new Intent(this, ChatMain.class);
                // This value is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an existing ChatMain in the
                // task is brought forward with the activities above it cleared.
                intent.setFlags(67108864);
                intent.putExtra("info", datingRecordFromTaskList);
                startMyActivity(intent);
            } else {
                // Reached only when no record could be obtained. Friends enter the chat room
                // through the service. Non-friends with undisturbed status "1" or "2" get the same
                // toast, and other statuses get nothing.
                String undisturbedstatus = this.mUser.getUndisturbedstatus();
                String isfriend = this.mUser.getIsfriend();
                if (isfriend == null || !isfriend.equals("true")) {
                    if (undisturbedstatus != null) {
                        if (undisturbedstatus.equals("2")) {
                            MyToastUtil.getInstance().showToastOnCenter(getString(2131625825));
                        } else if (undisturbedstatus.equals("1")) {
                            MyToastUtil.getInstance().showToastOnCenter(getString(2131625825));
                        }
                    }
                } else if (App.isSendDataEnable()) {
                    stopEffects();
                    stopGiftAnimation();
                    TalreraService.handlerUIEnterChatRoomRequestWithJid(this.mUser.getJid());
                }
            }
        }
    }

    private AnimationSet createSlideInAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        // Both axes are relative to the parent. The view moves from x 100% to 30% of parent width,
        // and from y -20% to 10% of parent height, over 1500 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(2, 1.0f, 2, 0.3f, 2, -0.2f, 2, 0.1f);
        translateAnimation.setDuration(1500);
        animationSet.addAnimation(translateAnimation);
        // This zero move keeps the set running from 1500 to 2500 ms. fillAfter(false) then returns
        // the view to its layout position.
        TranslateAnimation translateAnimation2 = new TranslateAnimation(2, 0.0f, 2, 0.0f, 2, 0.0f, 2, 0.0f);
        translateAnimation2.setStartOffset(1500);
        translateAnimation2.setDuration(1000);
        animationSet.addAnimation(translateAnimation2);
        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.setFillAfter(false);
        return animationSet;
    }

    private static AnimationSet createScaleAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        // Grows from nothing to full size around the view's own centre over 2 s.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1, 0.5f);
        scaleAnimation.setDuration(2000);
        animationSet.addAnimation(scaleAnimation);
        return animationSet;
    }

    private int getVoiceProgressPercent() {
        float f;
        float f2 = 1.0f;
        MediaPlayer voicePlayer = this.voicePlayer;
        if (voicePlayer != null) {
            float duration = voicePlayer.getDuration();
            f = (float) this.voicePlayer.getCurrentPosition();
            f2 = duration;
        } else {
            f = 1.0f;
        }
        // Percent of the voice intro already played, using float division before truncation. For
        // example, 3000 ms of 12000 ms gives 25. With no player it returns 100 (1 * 100 / 1). A
        // zero duration makes the division Infinity or NaN, which the int cast turns into
        // Integer.MAX_VALUE or 0.
        return (int) ((f * 100.0f) / f2);
    }

    private int getVoiceRemainingSeconds() {
        int duration;
        int currentPosition;
        MediaPlayer voicePlayer = this.voicePlayer;
        if (voicePlayer != null) {
            duration = voicePlayer.getDuration() / 1000;
            currentPosition = this.voicePlayer.getCurrentPosition() / 1000;
        } else {
            duration = 1;
            currentPosition = 1;
        }
        // Each value is truncated to whole seconds before subtracting. For example, 12500 ms total
        // and 3900 ms played give 12 - 3 = 9. With no player the result is 0.
        return duration - currentPosition;
    }

    private void resetVoiceView() {
        requestUserInfo(false);
    }

    private static AnimationSet createFloatUpAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        // Shifts the view from its place to 30% of the parent's height lower over 2 s.
        TranslateAnimation translateAnimation = new TranslateAnimation(2, 0.0f, 2, 0.0f, 2, 0.0f, 2, 0.3f);
        translateAnimation.setDuration(2000);
        animationSet.addAnimation(translateAnimation);
        return animationSet;
    }

    private static FrameLayout.LayoutParams createRandomLayoutParams() {
        // Both dimensions use wrap content (-2).
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        Random random = new Random();
        int nextInt = random.nextInt(2);
        if (nextInt != 0) {
            if (nextInt != 1) {
                if (nextInt == 2) {
                    layoutParams.gravity = 5;
                }
            } else {
                layoutParams.gravity = 1;
            }
        } else {
            layoutParams.gravity = 3;
        }
        // Horizontal margin is 0 to 49 px and vertical margin is 0 to screen_height / 8 - 1 px,
        // applied equally to both sides. nextInt throws if its bound is not positive, so
        // App.screen_height must be at least 8 here.
        int nextInt2 = random.nextInt(50);
        int nextInt3 = random.nextInt(App.screen_height / 8);
        layoutParams.setMargins(nextInt2, nextInt3, nextInt2, nextInt3);
        return layoutParams;
    }

    private void showNotAllowedDialog() {
        // The nickname is URI-decoded before being put into the message format.
        String format = String.format(getString(2131626230), new Object[]{Uri.decode(this.mUser.getNick())});
        AlertDialogCreator createOneButtonNormalDialog = AlertDialogCreator.createOneButtonNormalDialog(this, false);
        createOneButtonNormalDialog.setTitle(getString(2131627554));
        createOneButtonNormalDialog.setMessage(format);
        createOneButtonNormalDialog.showDialog();
    }

    private void showRoomCard(User user) {
        // Hidden first, so the card stays hidden for a null user or an empty roomId.
        goneView(this.roomCardLayout);
        if (user != null && !TextUtils.isEmpty(user.roomId)) {
            this.roomNameText.setText(user.roomName);
            // Non-numeric show level and score fall back to 0 instead of throwing.
            StringUtils.upDateShowLevel(this.levelIcon, NumericUtils.parseInt(user.showLevel, 0));
            this.scoreText.setText(String.format(getString(2131625739), new Object[]{Integer.valueOf(NumericUtils.parseInt(user.showScore, 0))}));
            this.roomCardLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
        }
    }

    private void showBannerImage(String str) {
        // The view is made visible before its image is requested, using the bare file id of the
        // given name.
        showView(this.albumImage2);
        this.albumImage2.loadImage(App.getBareFileId(str), 0.0f, false, App.commonImageDisplayOpt);
    }

    private void handlePhotoClick() {
        // Does nothing when this user has no photos. Otherwise it opens the preview if the viewer
        // has photos of their own, and otherwise offers to change the viewer's icon.
        if (this.mUser.getPhotos().size() != 0) {
            if (App.myVcard.getPhotos().size() > 0) {
                openAvatarPreview();
                return;
            }
            showChangeIconDialog();
        }
    }

    private void downloadActivityPicture(final String str) {
        // The same name is used for the download URL suffix and the local file name, so the file
        // is looked up again under App.IMAGE_PATH after the download.
        TalreraHttp.createHttp().download(App.getPicDownloadUrl(false) + str, App.IMAGE_PATH, str, true, false, new CommonDownloadListener() {
            public void onFinish(String s) {
                Logger.e("showActivityPicture---->>", s);
                File file = new File(App.IMAGE_PATH, str);
                if (file.exists()) {
                    // Any name containing ".gif" is shown as an animated drawable. A GIF that
                    // fails to load is only logged and leaves the view unchanged.
                    if (str.contains(".gif")) {
                        try {
                            NewFriendInfo.this.activityGif.setImageDrawable(new GifDrawable(file));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // decodeFile returns null for an undecodable file, which leaves the view
                        // with no bitmap.
                        Bitmap decodeFile = BitmapFactory.decodeFile(file.getAbsolutePath());
                        NewFriendInfo.this.activityGif.setImageBitmap(decodeFile);
                    }
                }
            }

            public void onDownloadError(Exception exc) {
                exc.printStackTrace();
            }
        });
    }

    private void showUserPhotos(final User user) {
        // A null user leaves the photo section as it was.
        if (user == null) {
            return;
        }
        // The click handler is set up even when the section is hidden just below.
        setupPhotoClick();
        if (user.getPhotos() == null || user.getPhotos().size() <= 0) {
            // An empty or null photo list hides the whole section and starts no background work.
            this.photosLayout.setVisibility(View.GONE);
            return;
        }

        this.photosLayout.setVisibility(View.VISIBLE);
        new com.elvavan.cnmeach.common.util.image.AsyncTask<String, String, ArrayList<String>>() {
            @Override
            protected synchronized ArrayList<String> doInBackground(String... strArr) {
                ArrayList<String> arrayList;
                arrayList = new ArrayList<>();
                int size = user.getPhotos().size();
                // Capped at 8 because only friendAvatar1 to friendAvatar8 exist to show
                // thumbnails.
                if (size > 8) {
                    size = 8;
                }

                // If an index can no longer be read, it is logged and skipped, so the result may
                // hold fewer than size entries. onPostExecute copes with any length up to 8.
                for (int i = 0; i < size; i++) {
                    try {
                        arrayList.add(((Photo) user.getPhotos().get(i)).getThumbnailFileid());
                    } catch (IndexOutOfBoundsException e) {
                        Log.e("showUserPhotos", "数组越界了");
                    }
                }

                return arrayList;
            }

            @Override
            protected void onPostExecute(ArrayList<String> arrayList) {
                super.onPostExecute(arrayList);
                // With four or fewer thumbnails, this view is hidden and only the first slots are
                // filled.
                if (arrayList.size() <= 4) {
                    NewFriendInfo.this.findViewById(2131300761).setVisibility(View.GONE);
                }

                NetworkedCacheableImageView networkedCacheableImageView = null;
                for (int i = 0; i < arrayList.size(); i++) {
                    switch (i) {
                        case 0:
                            networkedCacheableImageView = NewFriendInfo.this.friendAvatar1;
                            break;
                        case 1:
                            networkedCacheableImageView = NewFriendInfo.this.friendAvatar2;
                            break;
                        case 2:
                            networkedCacheableImageView = NewFriendInfo.this.friendAvatar3;
                            break;
                        case 3:
                            networkedCacheableImageView = NewFriendInfo.this.friendAvatar4;
                            break;
                        case 4:
                            networkedCacheableImageView = NewFriendInfo.this.friendAvatar5;
                            break;
                        case 5:
                            networkedCacheableImageView = NewFriendInfo.this.friendAvatar6;
                            break;
                        case 6:
                            networkedCacheableImageView = NewFriendInfo.this.friendAvatar7;
                            break;
                        case 7:
                            networkedCacheableImageView = NewFriendInfo.this.friendAvatar8;
                            break;
                    }

                    // Slot i always gets thumbnail i. Because the list never exceeds 8 entries,
                    // the switch always assigns a view before this call.
                    NewFriendInfo.this.loadOptionalImage(i, arrayList.get(i), networkedCacheableImageView);
                }
            }
        }.execute("");
    }

    //判断用户是否有权限与另一个用户进行聊天
    private boolean canChatWithUser() {
        // When the chat limit is switched off, everyone may chat and no profile data is read.
        if (!App.chatLimitEnable) {
            return true;
        }

        final int viplevel = App.myVcard.getViplevel();
        final int level = NumericUtils.parseInt(App.myVcard.getExperience().getLevel(), 0);
        final int famouslevel = App.myVcard.getFamouslevel();
        final int experience = NumericUtils.parseInt(App.myVcard.getExperience().getCur(), 0);

        // A VIP level, a fame level, or this user being in the local favourites table each allows
        // chat regardless of experience.
        if (viplevel > 0) {
            return true;
        }

        if (famouslevel > 0) {
            return true;
        }

        if (App.dbUtil.getFavoriteForMyByJid(this.mUser.getJid()) != null) {
            return true;
        }

        // Last rule, reached only without VIP, fame or a favourite entry. For example, with
        // chatLimitMinexp 500, current experience 499 is refused and 500 is allowed. Non-numeric
        // experience counts as 0.
        if (experience < App.chatLimitMinexp) {
            return false;
        } else {
            return true;
        }
    }

    private boolean hasActiveStatus() {
        // Only statuses 1, 2 and 3 count as active. Every other value returns false.
        return this.mUser.getStatus() == 1 || this.mUser.getStatus() == 2 || this.mUser.getStatus() == 3;
    }

    private void handleMasterAction() {
        // The existing master relation is checked first, then the viewer's own master state, and
        // only then is a new request opened.
        if (this.mUser.getJid().equals(App.myVcard.getRelation().getMasterJid())) {
            showIsYourMasterDialog();
        } else if (App.myVcard.getApprenticeStatus().isMaster()) {
            showIAmMasterDialog();
        } else if (App.myVcard.getApprenticeStatus().isExistMaster()) {
            showExistMasterDialog();
        } else {
            Intent intent = new Intent(this, InputActivity.class);
            intent.putExtra("editType", 114);
            intent.putExtra("jid", this.mUser.getJid());
            intent.putExtra("userNick", this.mUser.getNick());
            intent.putExtra("userHead", this.mUser.getImageFileId());
            startMyActivity(intent);
        }
    }
}
