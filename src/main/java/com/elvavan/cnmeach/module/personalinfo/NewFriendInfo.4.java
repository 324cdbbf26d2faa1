package com.elvavan.cnmeach.module.personalinfo;
import android.content.BroadcastReceiver;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.MasterDialog;
import com.elvavan.cnmeach.common.dialog.listener.ViewEventListener;
import com.elvavan.cnmeach.common.util.ALSexFormatter;
import com.elvavan.cnmeach.common.util.CarLogoUtil;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.GifHeadBorderLoadUtil;
import com.elvavan.cnmeach.common.util.ImageWorkerParams;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.view.FlowLayout;
import com.elvavan.cnmeach.common.view.HomeScorllView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.weiboshare.ShareContentParam;
import com.elvavan.cnmeach.module.weiboshare.WeiboShareUtil;
import java.util.ArrayList;
import java.util.Calendar;
import net.dalrira.KgePersonalForSongInfo;
import net.dalrira.KgePersonalInfo;
import net.dalrira.MarryInfo;
import net.dalrira.Organization;
import net.dalrira.Photo;
import net.dalrira.Prop;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import pl.droidsonroids.gif.GifImageView;

/**
 * Profile screen for one user. It implements the scroll callback so scrollView can report to it,
 * and ViewEventListener so click handling can be routed to this activity.
 */
public class NewFriendInfo extends TitleBarActivity implements HomeScorllView.ScrollChangeCallback, ViewEventListener {
    /**
     * Static, so it is shared by every instance. Both finish paths cancel delayedTask on it and
     * then null it.
     */
    private static Handler delayHandler;
    /**
     * Both finish paths reset this to null.
     */
    public static NewFriendInfo instance;
    private NetworkedCacheableImageView photoView4;
    private NetworkedCacheableImageView albumImage2;
    private NetworkedCacheableImageView photoView5;
    private LinearLayout appraiseSectionLayout;
    private NetworkedCacheableImageView photoView6;
    private TextView actionText;
    private TextView headerText;
    private LinearLayout contentContainer;
    private ImageView jinyanIcon;
    private TextView ageLabel;
    private HomeScorllView scrollView;
    private View headerView;
    private String borderUrl;
    private LinearLayout detailLayout;
    KgePersonalInfo kgePersonalInfo;
    private AnimationDrawable voiceAnimation;
    private TextView jidText;
    User wedUser;
    private TextView locationText;
    User wedPartnerUser;
    private TextView signatureText;
    MarryInfo marryInfo;
    private TextView chatText;
    private TextView giftText;
    private TextView followText;
    private FlowLayout interestsLayout;
    private ImageView detailIcon;
    private ImageView stateIcon;
    private NetworkedCacheableImageView backgroundImage;
    private GifImageView gifBorderView;
    private ImageView backIcon;
    private LinearLayout extraInfoLayout;
    private LinearLayout giftLayout;
    private LinearLayout flowerLayout;
    private LinearLayout infoRowFour;
    private NetworkedCacheableImageView badgeImageView;
    private LinearLayout infoRowFive;
    private LinearLayout albumLayout;
    private LinearLayout actionLayout;
    private TextView summaryText;
    private ImageView blacklistIcon;
    private TextView favoriteText;
    private LinearLayout menuContainer;
    private TextView blackListText;
    public User mUser;
    private ImageView genderIcon2;
    private FrameLayout badgeFrame1;
    private TextView ageText;
    private FrameLayout badgeFrame2;
    private TextView blacklistText;
    private FrameLayout badgeFrame3;
    private FrameLayout badgeFrame4;
    private NetworkedCacheableImageView bgView1;
    private RelativeLayout bottomLayout2;
    private HomeEffectManager effectManager;
    private NetworkedCacheableImageView bgView2;
    private RelativeLayout guideRoot;
    private ImageButton voiceButton;
    private ImageView carLogoView;
    private HeadPendantManager pendantManager;
    private NetworkedCacheableImageView photoView1;
    private NetworkedCacheableImageView photoView2;
    private ImageView newMessageIcon;
    private LinearLayout bottomLayout;
    private NetworkedCacheableImageView photoView3;
    private int pageIndex;
    private boolean initSkin;
    private boolean hasRequested;
    private boolean isSelf;
    private boolean isMuted;
    private boolean isFinishing;
    private View overlayView;
    private boolean isDataReady;
    private boolean animVisible;
    private Organization mOrganization;
    private ArrayList<Photo> photoList;
    private boolean canRefresh;
    private NetworkedCacheableImageView.ALImageLoadingListener imageLoadingListener;
    private BroadcastReceiver actionReceiver;
    private BroadcastReceiver subscribeReceiver;
    private boolean isReleased;
    private Runnable delayedTask;
    private boolean isVcardReady;
    private boolean isDataLoaded;
    private boolean hasShownNotice;

    /**
     * Copies u onto the existing mUser field by field instead of replacing the reference. Anything
     * holding mUser sees the new values. Both users must have a non-null gold info.
     */
    private void updateVcardBase(User u) {
        mUser.setVote(u.getVote());
        mUser.setNick(u.getNick());
        mUser.setProvince(u.getProvince());
        mUser.setCity(u.getCity());
        mUser.setSex(u.getSex());
        mUser.setBirthday(u.getBirtyday());
        mUser.setHeight(u.getHeight());
        mUser.setWeight(u.getWeight());
        mUser.setMarriystatus(u.getMarriystatus());
        mUser.setLastLoginTimeStamp(u.getLastLoginTimeStamp());
        mUser.setEmail(u.getEmail());
        mUser.setPosition(u.getPosition());
        mUser.setOnline(u.isOnline());
        mUser.setSignature(u.getSignature());
        mUser.setUndisturbedstatus(u.getUndisturbedstatus());
        mUser.setNumofPic(u.getNumofPic());
        mUser.setPhotos(u.getPhotos());
        mUser.setStatus(u.getStatus());
        mUser.setVoiceintro(u.getVoiceintro());
        mUser.setExperience(u.getExperience());
        mUser.setGlamour(u.getGlamour());
        mUser.setvAuthPos(u.getvAuthPos());
        mUser.setVauthed(u.getVauthed());
        mUser.setViplevel(u.getViplevel());
        mUser.setStarState(u.getStarState());
        mUser.setFamouslevel(u.getFamouslevel());

        mUser.setHomePic(u.getHomePic());
        mUser.setHomeActivityAppear(u.getHomeActivityAppear());
        mUser.setHomeEffects(u.getHomeEffects());
        mUser.setCollectingnum(u.getCollectingnum());
        mUser.setApprenticeStatus(u.getApprenticeStatus());
        mUser.setSpecGift(u.getSpecGift());
        mUser.setGlobalGlmour(u.getGlobalGlmour());
        mUser.setGlobalGreet(u.getGlobalGreet());

        mUser.setIconBackground(u.getIconBackground());
        mUser.setCovergodness(u.getCovergodness());
        mUser.setActivityName(u.getActivityName());
        mUser.setActivityUrl(u.getActivityUrl());
        mUser.setHatImage(u.getHatImage());
        mUser.setNoteName(u.getNoteName());
        mUser.setSmall_avatar(u.getSmall_avatar());

        // These are copied as plain fields, not through setters.
        mUser.kgeFlowers = u.kgeFlowers;
        mUser.kgetPraise = u.kgetPraise;
        mUser.kgeCount = u.kgeCount;
        mUser.kgeLen = u.kgeLen;
        mUser.bubble = u.bubble;
        mUser.regType = u.regType;

        mUser.showPlazaIp = u.showPlazaIp;
        mUser.showPlazaPort = u.showPlazaPort;
        mUser.roomId = u.roomId;
        mUser.showLevel = u.showLevel;
        mUser.showScore = u.showScore;

        // Gold info is updated in place: type, level and gap go into mUser's existing object.
        mUser.getGoldInfo().setType(u.getGoldInfo().getType());
        mUser.getGoldInfo().setLevel(u.getGoldInfo().getLevel());
        mUser.getGoldInfo().setGap(u.getGoldInfo().getGap());

        mUser.setIsFavorite(u.isFavorite());
        mUser.setTitles2(u.getTitles2());
        mUser.setTitles3(u.getTitles3());
        if (mUser != null) {
            // Writes the merged user into both favourite tables, so the stored rows match the
            // fresh vcard.
            App.dbUtil.updateFavoriteUser(mUser);
            App.dbUtil.updateFavoriteToUser(mUser);
        }
    }


    /**
     * Fills the header and detail views from mUser. A null province, hat image check aside, or a
     * null experience in the second level call will throw.
     */
    private void bindUserInfo() {
        ALSexFormatter.setHomeSex(genderIcon2, mUser.getSex());
        ALSexFormatter.setHomeSexBackground(menuContainer, mUser.getSex());

        String birthDate = mUser.getBirtyday();
        // Age is whole calendar years taken from the text before the first '-'. Month and day are
        // ignored. That prefix must be digits, or parseInt throws.
        if (!StringUtil.isEmpty(birthDate) && birthDate.indexOf("-") != -1) {
            String dateString = birthDate.substring(0, birthDate.indexOf("-"));
            String newYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(dateString));
            ageText.setText(newYear);
        }
        if (mUser.getExperience() != null && !StringUtil.isEmpty(mUser.getExperience().getLevel())) {
            showText(2131302670, "Lv " + mUser.getExperience().getLevel());
        }

        DataUtils.setVip(mUser.getViplevel(), stateIcon, false);
        DataUtils.setHeadVerification2(mUser.getVauthed(), detailIcon);

        // a prop passed in the intent overrides the user's own head border
        Prop prop = (Prop) getIntent().getSerializableExtra("prop");
        // A prop passed in the intent overrides the user's own border.
        borderUrl = mUser.border;
        if (prop != null) {
            borderUrl = prop.getPreview_fileid();
        }
        // Only URLs containing ".gif" go to the animated border view. Everything else, including
        // an empty URL, goes to the static image loader.
        if (!TextUtils.isEmpty(borderUrl) && borderUrl.contains(".gif")) {
            GifHeadBorderLoadUtil.loadGifHeadBorder(borderUrl, gifBorderView);
        } else {
            backgroundImage.loadImageByFileId(borderUrl, App.roundImageAndNotEmptyUriDisplayOptions, ImageView.ScaleType.FIT_CENTER);
        }

        // Godness
        updateGodLevel();

        // 收藏
        if (!StringUtil.isEmpty(mUser.getCollectingnum())) {
            showText(2131297465, mUser.getCollectingnum());
        }
        // 魅力
        if (!StringUtil.isEmpty(mUser.getGlamour())) {
            showText(2131297828, mUser.getGlamour());
        }
        // 热度
        if (isSelf) {
            actionText.setVisibility(View.GONE);
            actionText.setText("");
        } else {
            actionText.setVisibility(View.VISIBLE);
            actionText.setText(getString(2131628498) + mUser.getHotdegree());
        }

        // show experience
        showText(2131302670, "Lv " + mUser.getExperience().getLevel());

        // show voice intro
        UpdateVoiceUI();
        refreshContent();
        // show hat image
        if (!TextUtils.isEmpty(mUser.getHatImage())) {
            showBannerImage(mUser.getHatImage());
        } else {
            hideView(albumImage2);
        }

        // show jid
        showText(jidText, StringUtils.getJidNoMk(mUser.getJid()));

        // show location
        if (mUser.getProvince().length() > 0) {
            showText(locationText, mUser.getProvince() + " " + mUser.getCity());
            locationText.setTextColor(getResources().getColor(2131100413));
        } else {
            showText(locationText, getString(2131627417));
            locationText.setTextColor(getResources().getColor(2131100411));
        }

        // show signature
        showText(signatureText, mUser.getSignature());

        showMoreInfo(mUser);

        // show interests
        if (interestsLayout.getChildCount() == 0) {
            showInterests(mUser);
        }

        loadRelationImages();

        updateFavourButton();

        refreshActionButtons(mUser);
    }

    /**
     * Most views route to this activity's onClick. The "more" button and the master button have
     * their own listeners.
     */
    private void bindClickListeners() {
        findViewById(2131303244).setOnClickListener(this);
        findViewById(2131296627).setOnClickListener(this);
        findViewById(2131303158).setOnClickListener(this);

        findViewById(2131296522).setOnClickListener(this);
        appraiseSectionLayout.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);

        findViewById(2131297094).setOnClickListener(this);
        findViewById(2131296677).setOnClickListener(this);
        findViewById(2131296698).setOnClickListener(this);
        findViewById(2131296735).setOnClickListener(this);
        findViewById(2131296660).setOnClickListener(this);
        findViewById(2131296719).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Counts every tap of the "more" button in settings. commit() writes
                        // synchronously on the UI thread.
                        App.settings.edit().putInt("class_home_more", App.settings.getInt("class_home_more", 0) + 1).commit();
                        // Toggles bottomLayout2. Its labels are refreshed only when it is about to
                        // be shown.
                        if (!bottomLayout2.isShown()) {
                            if (mUser.isInblacklist()) {
                                blacklistText.setText(getResources().getString(2131625837));
                            } else {
                                blacklistText.setText(getResources().getString(2131625245));
                            }
                            // Uses the viewer's own level from App.myVcard, not the profile's.
                            // Level 3 and above selects the first label and icon. The level must
                            // parse as an int.
                            if (Integer.parseInt(App.myVcard.getExperience().getLevel()) >= 3) {
                                blackListText.setText(2131628227);
                                blacklistIcon.setImageResource(2131231987);
                            } else {
                                blackListText.setText(2131628228);
                                blacklistIcon.setImageResource(2131231979);
                            }
                            // The plaza mute label changes only when the bean exists. The literal
                            // on the left keeps a null flag from throwing.
                            if (mUser.getPlazaJinyanBean() != null) {
                                if ("true".equals(mUser.getPlazaJinyanBean().getIs_jinyan())) {
                                    favoriteText.setText("广场解禁");
                                    jinyanIcon.setImageResource(2131231982);
                                } else {
                                    favoriteText.setText("广场禁言");
                                    jinyanIcon.setImageResource(2131231983);
                                }
                            }
                            bottomLayout2.setVisibility(View.VISIBLE);
                        } else {
                            bottomLayout2.setVisibility(View.GONE);
                        }
                    }
                }
        );
        actionLayout.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);

        findViewById(2131296841).setOnClickListener(this);
        findViewById(2131296505).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleMasterAction();
                    }
                }
        );
        setViewOnclickListener(chatText, this);
        setViewOnclickListener(giftText, this);
        setViewOnclickListener(followText, this);
        detailLayout.setOnClickListener(this);

        giftLayout.setOnClickListener(this);
        flowerLayout.setOnClickListener(this);
        infoRowFour.setOnClickListener(this);
        infoRowFive.setOnClickListener(this);
        albumLayout.setOnClickListener(this);
    }

    private void hideEffectFrames() {
        goneView(badgeFrame1);
        goneView(badgeFrame2);
        goneView(badgeFrame3);
        goneView(badgeFrame4);
    }


    @Override
    public void destroyBitmapDrawable() {
        super.destroyBitmapDrawable();

        RecycleBitmapUtils.recycleBitmap(mDrawable);
    }

    /**
     * Triggers the same path as tapping headerView.
     */
    public void doMenuClick() {
        headerView.performClick();
    }

    public void doShare() {
        ArrayList<WeiboShareUtil.WeiboShareMenuItem> listShareMenuItem = WeiboShareUtil.getDefaultShareMenuItem(this);
        ShareContentParam shareContentParam = new ShareContentParam();
        // Share type 4 is passed to shareDirect along with the default menu items.
        shareContentParam.mShareType = 4;
        super.shareDirect(listShareMenuItem, shareContentParam, false, false, null, null);
    }

    /**
     * isFinishing is set before super.finish() so handlers running during teardown can see it.
     */
    @Override
    public void finish() {
        isFinishing = true;
        mOrganization = null;
        super.finish();

        if (scrollView != null) {
            scrollView.setScrollChangeCallback(null);
        }
        scrollView = null;
        stopGiftAnimation();
        stopEffects();
        instance = null;
        voiceAnimation = null;
        // Each receiver has its own try, so a failure unregistering the first still lets the
        // second be unregistered.
        try {
            if (actionReceiver != null) {
                unregisterReceiver(actionReceiver);
            }
            actionReceiver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (subscribeReceiver != null) {
                unregisterReceiver(subscribeReceiver);
            }
            subscribeReceiver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The pending task is removed before the static handler is dropped, so it cannot run after
        // this screen closes.
        if (delayHandler != null) {
            delayHandler.removeCallbacks(delayedTask);
            delayedTask = null;
            delayHandler = null;
        }
        isDataReady = false;
        animVisible = false;
        if (overlayView != null) {
            overlayView.setVisibility(View.GONE);
        }
        if (bgView1 != null) {
            bgView1.setImageLoadingListener(null);
            bgView1 = null;
        }
        if (bgView2 != null) {
            bgView2.setImageLoadingListener(null);
            bgView2 = null;
        }
        if (imageLoadingListener != null) {
            imageLoadingListener = null;
        }
        com.elvavan.cnmeach.common.util.animation.AnimationUtils.stopAnimation();
        // Set last, once all teardown above has run.
        isReleased = true;
    }


    @Override
    public void handleGetKGeDetails(ALXmppEvent event) {
        super.handleGetKGeDetails(event);
        int responseCode = event.getResponseCode();
        dismissLoadingProgress();
        if (responseCode == 0) {
            if (!isTopActivity(this)) {
                return;
            }
            kgePersonalInfo = (KgePersonalInfo) event.getData();
            if (kgePersonalInfo != null) {
                ArrayList<KgePersonalForSongInfo> forSongList = kgePersonalInfo.getForSongInfoList();
                if (forSongList != null && forSongList.size() > 0) {
                    openKgeHome();
                } else {
                    MyToastUtil.getInstance().showToastOnCenter("对过还没上传歌曲");
                }
            }
        }

    }

    /**
     * Shows the master dialog for mUser together with the apprentice list carried by the event.
     */
    @Override
    public void handleGetOtherTudiList(ALXmppEvent event) {
        super.handleGetOtherTudiList(event);
        dismissLoadingProgress();
        event.getIntData();
        event.getIntData1();
        ArrayList<User> apprentice = (ArrayList<User>) event.getData();
        MasterDialog dialog = new MasterDialog(this);
        dialog.setDatas(mUser);
        dialog.setApprentice(apprentice);
        dialog.show();
    }


    /**
     * Applies a fresh vcard. canRefresh and initSkin are set before the JID check, so they change
     * even when the event is for another user. After that check, the event's user replaces mUser.
     */
    @Override
    public void handleMyVcard2(ALXmppEvent event) {
        super.handleUserHomeBase(event);
        dismissLoadingProgress();
        int responseCode = event.getResponseCode();
        if (responseCode == 0) {
            canRefresh = true;
            initSkin = true;
            User user = (User) event.getData();
            if (!user.getJid().equals(mUser.getJid())) {
                return;
            }
            mUser = user;
            updateCarView(user);
            // The resource is formatted with masternum plus one. For example, masternum 2 formats
            // as "3".
            String jtmcount = getResources().getString(2131626727, String.valueOf(user.getRelation().getMasternum() + 1));
            ageLabel.setText(jtmcount);
            if (mUser.isSame(user)) {
                // photoList is refilled from the new user. Later mUser.setPhotos(photoList) makes
                // mUser hold this activity's list, replacing the one set in updateVcardBase.
                photoList.clear();
                photoList.addAll(user.getPhotos());

                updateVcardBase(user);
                updateFavourButton();
                setUserInfo(user);
                bindUserData();
                showEffects(mUser);
                mUser.setPhotos(photoList);
                showUserPhotos(mUser);
                showRoomCard(mUser);
                contentContainer.setVisibility(View.VISIBLE);
                // Runs once per muted state. The frames are hidden, the badges reset, and the flag
                // is cleared.
                if (isMuted) {
                    hideEffectFrames();
                    resetBadgeImages();
                    isMuted = false;
                }
                updateStatusViews();

                applyNoteName();
                showRoomCard(user);
                isVcardReady = true;
                isDataLoaded = true;
                touchUnusedFlag();
                showAppraiseCount(mUser);
                updateHonorsCount(user, 2131628342);
                updateUserAchievement(user);
                updateGiftAndAppraiseVisibility();
                showGiftCount(user);
                showAppraiseCount(user);
                // Latches, so this branch runs at most once per instance and never after finishing
                // has begun.
                if (!isFinishing && !hasShownNotice) {
                    hasShownNotice = true;
                }
            }
            // Organization and blacklist state are applied on every successful response, outside
            // the branch above, and the blacklist label is refreshed to match.
            mUser.setOrganization(user.getOrganization());
            mUser.setInblacklist(user.isInblacklist());
            if (mUser.isInblacklist()) {
                blacklistText.setText(getResources().getString(2131625837));
            } else {
                blacklistText.setText(getResources().getString(2131625245));
            }

            if (user.getSaddle() != null)
                CarLogoUtil.setCarLogo(carLogoView, user.getSaddle().getSaddle());

            // The effect and pendant managers are created once each, and only when viewing someone
            // else's profile.
            if (effectManager == null && isSelf != true) {
                effectManager = new HomeEffectManager(this, mUser);
                effectManager.start();
            }
            if (pendantManager == null && isSelf != true) {
                pendantManager = new HeadPendantManager(this, mUser);
                inflateAndBindStub();
                // The guide is shown, and save() is called, only when the pendant manager reports
                // it is needed.
                if (pendantManager.isNeedShow()) {
                    guideRoot.setVisibility(View.VISIBLE);
                    pendantManager.save();
                } else {
                    guideRoot.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Code 0 stores the couple and the marriage info. The venue is shown only if the last tracked
     * activity is a NewFriendInfo. Codes 999, 101 and 102 each show their own toast, and other
     * codes are ignored.
     */
    @Override
    public void handleReuqestWedDetailsInfo(ALXmppEvent event) {
        super.handleReuqestWedDetailsInfo(event);
        dismissLoadingProgress();
        int event_type = event.getIntData();
        switch (event_type) {
            case 0:
                wedUser = (User) event.getData();
                wedPartnerUser = (User) event.getData1();
                marryInfo = (MarryInfo) event.getData2();
                if (App.myActivities.size() > 0 && App.myActivities.get(App.myActivities.size() - 1) instanceof NewFriendInfo) {
                    showWeddingVenue();
                }
                break;
            case 999:
                MyToastUtil.getInstance().showToastOnCenter(getString(2131627351));
                break;
            case 101:
                MyToastUtil.getInstance().showToastOnCenter(getString(2131627600));
                break;
            case 102:
                MyToastUtil.getInstance().showToastOnCenter(getString(2131628188));
                break;
            default:
                break;
        }


    }



    @Override
    public void handleShowNewMessageAnimation(ALXmppEvent event) {
        // Only the new-message hint event starts the icon animation.
        if (event.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
            DataUtils.setNewMessageHintAnim(this, newMessageIcon);
        }
    }


    @Override
    public void handleUserHomeAchievement(ALXmppEvent event) {
        super.handleUserHomeAchievement(event);
        dismissLoadingProgress();
        int responseCode = event.getResponseCode();
        if (responseCode == 0) {
            User user = (User) event.getData();
        }
    }


    /**
     * Code 0 needs a non-null MarryInfo in data2. An invited user gets clearData(). Anyone else
     * gets the block confirm dialog.
     */
    @Override
    public void handleWeddingInfo(ALXmppEvent event) {
        super.handleWeddingInfo(event);
        dismissLoadingProgress();
        int event_type = event.getIntData();
        switch (event_type) {
            case 0:
                MarryInfo marryInfo = (MarryInfo) event.getData2();
                if (marryInfo.isInvited()) {
                    clearData();
                } else {
                    showBlockConfirmDialog();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void iwCallback(final ImageWorkerParams imageWorkerParams) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    @Override
    public void loadBitmapDrawable() {
        super.loadBitmapDrawable();

    }

    /**
     * Same teardown as finish(), but it calls super.myNoTranstionFinish() and does not set
     * isReleased.
     */
    @Override
    public void myNoTranstionFinish() {
        isFinishing = true;
        mOrganization = null;
        super.myNoTranstionFinish();

        if (scrollView != null) {
            scrollView.setScrollChangeCallback(null);
        }
        scrollView = null;
        stopGiftAnimation();
        stopEffects();
        instance = null;
        voiceAnimation = null;
        // Both unregisters share one try. An exception from the first skips the second, and
        // neither field is nulled.
        try {
            if (actionReceiver != null) {
                unregisterReceiver(actionReceiver);
            }
            if (subscribeReceiver != null) {
                unregisterReceiver(subscribeReceiver);
            }
            actionReceiver = null;
            subscribeReceiver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacks(delayedTask);
            delayedTask = null;
            delayHandler = null;
        }
        isDataReady = false;
        animVisible = false;
        if (overlayView != null) {
            overlayView.setVisibility(View.GONE);
        }
        if (bgView1 != null) {
            bgView1.setImageLoadingListener(null);
            bgView1 = null;
        }
        if (bgView2 != null) {
            bgView2.setImageLoadingListener(null);
            bgView2 = null;
        }
        if (imageLoadingListener != null) {
            imageLoadingListener = null;
        }
        com.elvavan.cnmeach.common.util.animation.AnimationUtils.stopAnimation();
    }

}
