package com.elvavan.cnmeach.module.personalinfo;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.caltenor.view.image.AutoBgImageButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.GuidePage;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.listener.ViewEventListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.LayoutCache;
import com.elvavan.cnmeach.common.util.Picture_Util;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.elvavan.cnmeach.common.util.animation.AnimationEndListener;
import com.elvavan.cnmeach.common.view.HomeScorllView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.marry.ProposeActivity;
import com.elvavan.cnmeach.module.newmarry.weddingvenue.WeddingVenueActivity;
import com.elvavan.cnmeach.module.weiboshare.WeiboShareUtil;
import com.bun.miitmdid.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.ArrayList;
import java.util.List;
import net.dalrira.DateRecords;
import net.dalrira.MarryInfo;
import net.dalrira.VersionConfig;
import net.dalrira.Voiceintro;
import net.dalrira.WebPageConfig;

/**
 * Profile page for a user, opened for someone else or for the logged-in user (isSelf). It receives
 * scroll changes from HomeScorllView and view events through ViewEventListener.
 */
public class NewFriendInfo extends TitleBarActivity implements HomeScorllView.ScrollChangeCallback, ViewEventListener
{
    private TextView nameText;
    private TextView ageLabel;
    private TextView heightLabel;
    private TextView infoLabel;
    private TextView detailLabel;
    private ImageView genderIcon;
    private NetworkedCacheableImageView avatarView;

    private LinearLayout contentContainer;
    private RelativeLayout sornLayout;
    private LinearLayout bottomBtn1;
    private LinearLayout bottomBtn2;
    private LinearLayout bottomBtn3;
    private LinearLayout bottomBtn4;
    private LinearLayout menuContainer;

    public User mUser;

    private TextView chatText;
    private TextView giftText;
    private TextView followText;
    private ImageView newMessageIcon;
    MarryInfo marryInfo;
    private NetworkedCacheableImageView albumImage;

    private Animation enterAnimation;
    private ImageView detailIcon;
    private ImageView badgeIcon1;
    private NetworkedCacheableImageView albumImage1;
    private NetworkedCacheableImageView albumImage2;
    private NetworkedCacheableImageView albumImage3;
    private NetworkedCacheableImageView albumImage4;
    private NetworkedCacheableImageView albumImage5;
    private RecyclerView moreInfoRecycler;
    private MoreInfoAdapter moreInfoAdapter;
    private List<MoreInfoEntity> moreInfoEntities;
    private NetworkedCacheableImageView bgImage1;
    private NetworkedCacheableImageView bgImage2;
    private TextView giftText2;
    private TextView praiseText;
    private TextView blacklistText;
    private TextView voteText;
    private LinearLayout basicInfoLayout;
    private String countdownFormat;
    private TextView favoriteText;
    private TextView blackListText;

    private RelativeLayout carContainer;

    private NetworkedCacheableImageView avatarLarge;
    private NetworkedCacheableImageView friendAvatar1;
    private NetworkedCacheableImageView friendAvatar2;
    private NetworkedCacheableImageView friendAvatar3;
    private NetworkedCacheableImageView friendAvatar4;
    private NetworkedCacheableImageView friendAvatar5;
    private NetworkedCacheableImageView friendAvatar6;
    private NetworkedCacheableImageView friendAvatar7;
    private NetworkedCacheableImageView friendAvatar8;
    private NetworkedCacheableImageView giftImageFive;
    private NetworkedCacheableImageView coverImage2;
    private NetworkedCacheableImageView giftImageSix;
    private NetworkedCacheableImageView actionImage1;
    private NetworkedCacheableImageView actionImage2;
    private NetworkedCacheableImageView actionImage4;
    private NetworkedCacheableImageView fansAvatar1;
    private NetworkedCacheableImageView fansAvatar2;
    private NetworkedCacheableImageView fansAvatar3;
    private NetworkedCacheableImageView fansAvatar4;
    private NetworkedCacheableImageView fansAvatar5;

    private NetworkedCacheableImageView avatarView2;
    private HomeScorllView scrollView;

    private ImageView iconBg1;
    private ImageView iconBg2;
    private ImageView iconBg3;

    private NetworkedCacheableImageView avatarView3;
    private ImageView blacklistIcon;
    private ImageButton actionButton;
    private final String logTag;

    private RelativeLayout guideRoot;
    private ViewStub giftStub;
    private AutoBgImageButton backButton;
    private ImageView backIcon;

    private NetworkedCacheableImageView.ALImageLoadingListener imageLoadingListener;

    private BroadcastReceiver actionReceiver;

    private BroadcastReceiver subscribeReceiver;

    private boolean isLoadingPhotos;

    private boolean animVisible;

    private boolean animReady;

    private boolean isSelf;

    private Handler loadingHandler;
    private static Handler delayHandler;
    private Runnable delayedTask;


    private int currentPageIndex;
    private String favourAlias;
    private String userJid;
    private View overlayView;
    private Voiceintro voiceIntro;

    private LinearLayout moreInfoLayout;
    private LinearLayout avatarCell;
    private View headerView, footerView;
    private LinearLayout friendCell;
    private LinearLayout voiceCell;
    private LinearLayout giftCell;
    private LinearLayout partyCell;
    private LinearLayout medalCell;
    private LinearLayout fansCell;
    private LinearLayout photoCell;
    private LinearLayout extraInfoLayout;

    View.OnClickListener menuClickListener;


    /**
     * 打开评论页面
     */
    private void openAppraise() {
        // Effects and the gift animation are stopped before leaving the page, so they do not keep
        // running behind the next activity.
        stopEffects();
        stopGiftAnimation();

        // AppraiseInfo.instance is static, so an appraise page that is already open is finished
        // first. This keeps only one on the stack before a new one starts for this jid.
        if (AppraiseInfo.instance != null) {
            AppraiseInfo.instance.finish();
        }

        {
            Intent intent = new Intent(this, AppraiseInfo.class);
            intent.putExtra("jid", mUser.getJid());
            intent.putExtra("ishow", false);
            startMyActivity(intent);
        }
    }

    private void openCarWebPage() {
        // Nothing happens when mUser is null or has no cars. The web page opens only when there is
        // at least one car.
        if (mUser != null && mUser.getCars() != null && !mUser.getCars().isEmpty()) {
            WebPageConfig config = new WebPageConfig();
            config.setTitle(null);
            config.setUrl(VersionConfig.CAR_H5_URL);
            // The page receives the user id taken from the jid as its data, not the full jid.
            config.data = mUser.getIdFromJid();
            Intent intent = new Intent();
            intent.setClass(NewFriendInfo.this, WebViewActivity.class);
            intent.putExtra("config", config);
            intent.putExtra("UrlGoToType", 3);
            startMyActivity(intent);
        }
    }

    private void openReceiveGifts() {
        stopEffects();
        stopGiftAnimation();
        Intent intent = new Intent(this, RecieveGiftsAcivity.class);
        intent.putExtra("jid", mUser.getJid());
        startMyActivity(intent);
    }

    private void openAvatarPreview() {
        stopEffects();
        stopGiftAnimation();

        // 启动自定义头像查看页面
        Intent intent = new Intent(this, PreviewAvatorActivity.class);
        intent.putExtra("imageBigUrl", mUser.getLarge_avatar());
        intent.putExtra("isMyAvatar", false);
        startActivity(intent);
    }

    /**
     * Proposal where the logged-in user is the applicant and the viewed user is the partner.
     */
    private void startProposeAsSelf() {
        Intent startIntent = new Intent(NewFriendInfo.this, ProposeActivity.class);
        startIntent.putExtra("jid", App.myVcard.getJid());
        startIntent.putExtra("marJid", mUser.getJid());
        startIntent.putExtra("avatar", mUser.getSmall_avatar());
        startMyActivity(startIntent);
    }

    /**
     * The applicant always comes from the relation. The partner is the relation's lover when the
     * viewed user is the applicant, and the viewed user otherwise.
     */
    private void startProposeForRelation() {
        Intent startIntent = new Intent(NewFriendInfo.this, ProposeActivity.class);
        startIntent.putExtra("jid", mUser.getRelation().getApplicant());
        startIntent.putExtra("avatar", mUser.getSmall_avatar());
        if (mUser.getJid().equals(mUser.getRelation().getApplicant())) {
            startIntent.putExtra("marJid", mUser.getRelation().getLoverJid());
        } else {
            startIntent.putExtra("marJid", mUser.getJid());
        }
        startMyActivity(startIntent);
    }

    private void onRelationButtonClick() {
        // Page 0 plays the voice intro and page 2 releases the player. Any other page index does
        // nothing.
        if (currentPageIndex == 0) {
            playVoiceIntro();
        } else if (currentPageIndex == 2) {
            releaseVoicePlayer();
        }
    }

    private void showWeddingVenue() {
        WeddingVenueActivity.start(NewFriendInfo.this, marryInfo.getMarryId());
    }

    private void showFirstConfirmDialog() {
        String msg = this.getString(R.string.ab_update_16);
        final AlertDialogUtil dialog = new AlertDialogUtil(NewFriendInfo.this, false, false, getString(R.string.model_algorithm_2_13), msg);
        dialog.setLeftButtonName(getString(R.string.ab_update_17));
        // Only the left button gets a listener, and it just dismisses the dialog.
        dialog.setLeftKeyListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        dialog.setRightButtonName("");
        dialog.showDialog();
    }

    private void inflateAndBindStub() {
        // ViewStub.inflate may be called only once. A second call throws, because the stub has
        // left the hierarchy. The views below exist only after this call.
        giftStub.inflate();
        guideRoot = (RelativeLayout) findViewById(R.id.first_guide_cnt);
        guideRoot.setOnClickListener(this);
        backButton = (AutoBgImageButton) findViewById(R.id.ab_back_imgbtn);
        backButton.setOnClickListener(this);
    }

    private void buildImageOptions() {
        new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ui_main_page_default_avatar)
                .showImageForEmptyUri(R.drawable.ui_main_page_default_avatar).showImageOnFail(R.drawable.ui_main_page_default_avatar).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }

    private void initBottomButtons() {
        bottomBtn1 = (LinearLayout) findViewById(R.id.bottom_btn_1);
        bottomBtn2 = (LinearLayout) findViewById(R.id.bottom_btn_2);
        bottomBtn3 = (LinearLayout) findViewById(R.id.bottom_btn_3);
        bottomBtn4 = (LinearLayout) findViewById(R.id.bottom_btn_4);
        bottomBtn1.setOnClickListener(this);
        bottomBtn2.setOnClickListener(this);
        bottomBtn3.setOnClickListener(this);
        bottomBtn4.setOnClickListener(this);
    }

    private void initMoreInfoList() {
        moreInfoRecycler = (RecyclerView) findViewById(R.id.more_info_list);
        moreInfoEntities = new ArrayList<>();

        // A three-column grid. canScrollVertically returns false, so the grid does not scroll by
        // itself and the outer HomeScorllView scrolls the whole page.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;  // 网格自身不纵向滚动
            }
        };
        moreInfoRecycler.setLayoutManager(layoutManager);
        moreInfoRecycler.setHasFixedSize(true);

        // The adapter starts with the empty list created just above.
        moreInfoAdapter = new MoreInfoAdapter(R.layout.friendinfo_more_info_item, moreInfoEntities);
        moreInfoRecycler.setAdapter(moreInfoAdapter);
    }

    private void initInfoTextViews() {
        sornLayout = (RelativeLayout) findViewById(R.id.sorn_layout);
        favoriteText = (TextView) findViewById(R.id.favorite_text1);
        blackListText = (TextView) findViewById(R.id.black_list_text1);
        blacklistIcon = (ImageView) findViewById(R.id.blacklist_icon);
        giftText2 = (TextView) findViewById(R.id.gift_text2);
        praiseText = (TextView) findViewById(R.id.praise_text);
        blacklistText = (TextView) findViewById(R.id.blacklist_text);
        voteText = (TextView) findViewById(R.id.vote_text);
        basicInfoLayout = (LinearLayout) findViewById(R.id.basic_info_layout);
        // menuClickListener must be assigned before this method runs. Otherwise these views get a
        // null listener and their clicks do nothing.
        favoriteText.setOnClickListener(menuClickListener);
        blackListText.setOnClickListener(menuClickListener);
        giftText2.setOnClickListener(menuClickListener);
        praiseText.setOnClickListener(menuClickListener);
        blacklistText.setOnClickListener(menuClickListener);
        voteText.setOnClickListener(menuClickListener);
        basicInfoLayout.setOnClickListener(menuClickListener);
    }

    private void initViews3() {
        avatarView3 = (NetworkedCacheableImageView) findViewById(R.id.avatar_view3);
        badgeIcon1 = (ImageView) findViewById(R.id.badge_icon1);
        avatarView = (NetworkedCacheableImageView) findViewById(R.id.avatar_view);

        moreInfoLayout = (LinearLayout) findViewById(R.id.more_info_layout);
        nameText = (TextView) findViewById(R.id.name_text);

        carContainer = (RelativeLayout) findViewById(R.id.car_container_real);

        // scrollView must be found before bindScrollCallback, which calls setScrollChangeCallback
        // on it.
        scrollView = (HomeScorllView) findViewById(R.id.scrollView);
        bindScrollCallback();

        initAnimations();

        setViewOnclickListener(avatarView3, this);

        initExtraViews();
        layoutFriendGrid();
        layoutMedalGrid();
        layoutFansGrid();
        layoutVoiceGrid();
        // Details are reloaded after the grids are laid out and before the avatar and photo grids,
        // badges and listeners are set up.
        reloadDetails();

        layoutAvatarGrid();
        layoutPhotoGrid();
        resetBadgeImages();
        bindClickListeners();
        initInfoTextViews();
        initBottomButtons();
    }

    private void initAnimations() {

        headerView = findViewById(R.id.header_two);
        footerView = findViewById(R.id.footer);

        // 初始化动画
        enterAnimation = AnimationUtils.loadAnimation(this, R.anim.enter_animation);
        AnimationUtils.loadAnimation(this, R.anim.exit_animation);

        enterAnimation.setAnimationListener(new AnimationEndListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

    }

    private void bindScrollCallback() {
        scrollView.setScrollChangeCallback(this);
    }

    /**
     * The subscribe results use their own receiver. It must be unregistered before the activity is
     * destroyed, or Android reports a leaked receiver.
     */
    private void registerSubscribeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.NOTIFY_UI_SUBSCRIBE_USER_SUCCESS);
        filter.addAction(Events.NOTIFY_UI_SUBSCRIBE_USER_FAIL);
        filter.addAction(Events.NOTIFY_UI_UNSUBSCRIBE_USER_SUCCESS);
        registerReceiver(subscribeReceiver, filter);
    }

    private void initContentView() {
        // A layout already held by LayoutCache is reused. Without one, the layout is inflated from
        // its resource id.
        if (LayoutCache.getView(R.layout.caltenor_new_friendinfo_layout) != null) {
            setTitleBarActivityContentView(LayoutCache.getView(R.layout.caltenor_new_friendinfo_layout));
        } else {
            setTitleBarActivityContentView(R.layout.caltenor_new_friendinfo_layout);
        }
        // All findViewById calls must come after the content view is set, or they return null.
        hideTitleBar();

        newMessageIcon = (ImageView) findViewById(R.id.new_message_icon);
        initWidget();

        countdownFormat = this.getResources().getString(R.string.friendinfo_countdown_format_2);

        if (!isSelf) {

            // The guide is shown only once, and only when viewing another user. The flag is saved
            // before the guide starts, so it does not come back even if the page closes early.
            if (!PreferenceUtils.getBooleanVal("isReadFriendInfo", false)) {
                PreferenceUtils.saveBooleanVal("isReadFriendInfo", true);
                // post delays the guide until the view is attached, so GuidePage can find its
                // target views in the decor view. detailIcon must already be set by initWidget.
                detailIcon.post(new Runnable() {
                    @Override
                    public void run() {
                        GuidePage.GuideConfig guideConfig = new GuidePage.GuideConfig();
                        guideConfig.guideMap.put(R.drawable.guide_img_7, new GuidePage.Point(getWindow().getDecorView(), R.id.get_more_info_box, true));
                        // The second marker is moved 10dp up and 10dp left, converted to pixels
                        // for the screen density.
                        guideConfig.guideMap.put(R.drawable.timeboy, new GuidePage.Point(getWindow().getDecorView(), R.id.music_icon, -App.dip2px(NewFriendInfo.this, 10.0F), -App.dip2px(NewFriendInfo.this, 10.0F)));
                        GuidePage.start(NewFriendInfo.this, guideConfig);
                    }
                });
            }
        }
    }

    private void initExtraViews() {
        contentContainer = (LinearLayout) findViewById(R.id.content_container);

        initDetailViews();

        initViews();
    }

    /**
     * A single receiver handles downloads, user info, favorites, blacklist, praise, photos,
     * marriage, sworn and gift results. NOTIFY_UI_GET_USER_PHOTO_LIST answers
     * requestPhotoListIfNeeded.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS);
        filter.addAction(Events.NOTIFY_UI_DOWNLOAD_ICON_FAIL);
        filter.addAction(Events.NOTIFY_UI_THE_DOWNLOAD_VOICE_FILE_RESULT);
        filter.addAction(Events.NOTIFY_UI_GET_USER_INFOMATION);
        filter.addAction(Events.NOTIFY_UI_GET_USER_EXTRA_INFOMATION);
        filter.addAction(Events.NOTIFY_UI_DOWNLOAD_GIFT_PICTURE_SUCCESS);
        filter.addAction(Events.NOTIFY_UI_GET_ADD_FAVORITE_RESULT);
        filter.addAction(Events.NOTIFY_UI_GET_DELETE_FAVORITE_RESULT);
        filter.addAction(Events.NOTIFY_UI_THE_USER_ADD_BLACK_LIST_RESULT);
        filter.addAction(Events.NOTIFY_UI_THE_USER_DEL_BLACK_LIST_RESULT);
        filter.addAction(Events.NOTIFY_UI_PRAISE_USER_SUCCESS);
        filter.addAction(Events.NOTIFY_UI_PRAISE_USER_FAIL);

        filter.addAction(Events.ACTION_REQUEST_RESULT_ADD_SPECIAL);
        filter.addAction(Events.ACTION_REQUEST_RESULT_DEL_SPECIAL);
        filter.addAction(Events.ACTION_REQUEST_ACTIVITY_VOTE_SUCCESS);
        filter.addAction(Events.NOTIFY_UI_GET_USER_PHOTO_LIST);

        filter.addAction(Events.NOTIFY_UI_SWORN_BROKEN);

        filter.addAction(Events.NOTIFY_UI_INVATE_USER_TO_ORGANIZATION_RESULT);
        filter.addAction(Events.NOTIFY_UI_MARRY_INFO_RESULT);

        filter.addAction(Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS);
        filter.addAction(Events.NOTIFY_UI_GIVE_GIFTS_FAIL);

        filter.addAction(Events.NOTIFY_UI_SWORN_DETAILS_RESULT);

        registerReceiver(actionReceiver, filter);

        registerSubscribeReceiver();

    }

    private void updateActionBar() {
        // actionButton is shown in both branches, and the other two views swap visibility. For
        // other users the click listener is removed from the hidden view.
        if (isSelf) {
            actionButton.setVisibility(View.VISIBLE);
            findViewById(2131297661).setVisibility(View.GONE);
            findViewById(2131298670).setVisibility(View.VISIBLE);
            findViewById(2131298670).setOnClickListener(this);
        } else {
            actionButton.setVisibility(View.VISIBLE);
            findViewById(2131297661).setVisibility(View.VISIBLE);
            findViewById(2131298670).setVisibility(View.GONE);
            findViewById(2131298670).setOnClickListener(null);
        }
    }

    private void showSecondConfirmDialog() {
        String msg = this.getString(R.string.ab_update_21);
        final AlertDialogUtil dialog = new AlertDialogUtil(NewFriendInfo.this, false, false, getString(R.string.model_algorithm_2_13), msg);
        dialog.setLeftButtonName(getString(R.string.ab_update_17));
        dialog.setLeftKeyListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        dialog.setRightButtonName("");
        dialog.showDialog();
    }

    /**
     * Order matters here. Listeners are set, running effects stop, old resources are released, and
     * only then is the new user bound and merged. Caches are trimmed last.
     */
    private void resetAndReload() {
        initListeners();
        stopEffects();
        stopGiftAnimation();
        releaseResources();
        bindUserData();
        mergeUserInfo(mUser);
        findViewById(2131297661).setVisibility(View.GONE);
        findViewById(2131296698).setVisibility(View.GONE);

        // Trims the shared bitmap cache under this page's tag after the new user has been bound.
        App.getApplication(this).getBitmapCache().trimMemory(true, "NewFriendInfo");
        clearLoadedUrl();
    }

    private void recycleAllBitmaps() {
        recycleBitmap(avatarLarge);
        recycleBitmap(friendAvatar1);
        recycleBitmap(friendAvatar2);
        recycleBitmap(friendAvatar3);
        recycleBitmap(friendAvatar4);
        recycleBitmap(friendAvatar5);
        recycleBitmap(friendAvatar6);
        recycleBitmap(friendAvatar7);
        recycleBitmap(friendAvatar8);

        recycleBitmap(giftImageFive);
        recycleBitmap(coverImage2);
        recycleBitmap(giftImageSix);

        recycleBitmap(albumImage);
        recycleBitmap(albumImage1);
        recycleBitmap(albumImage3);
        recycleBitmap(albumImage4);
        recycleBitmap(albumImage5);

        recycleBitmap(actionImage1);
        recycleBitmap(actionImage2);
        recycleBitmap(avatarView2);
        recycleBitmap(actionImage4);

        recycleBitmap(fansAvatar1);
        recycleBitmap(fansAvatar2);
        recycleBitmap(fansAvatar3);
        recycleBitmap(fansAvatar4);
        recycleBitmap(fansAvatar5);

        recycleBitmap(albumImage2);
    }

    /**
     * The photo list is requested only while the user has none. The answer comes back as a
     * broadcast, not as a return value.
     */
    private void requestPhotoListIfNeeded() {
        if (mUser == null)
            return;
        if (!mUser.isGotPhotos()) {
            Intent intent = new Intent(Events.ACTION_REQUEST_GET_USER_PHOTO_LIST);
            intent.putExtra("jid", mUser.getJid());
            sendBroadcast(intent);
        }
    }

    /**
     * Cached chat data is refreshed only when a date record for this jid already exists. Unknown
     * users add nothing to the database.
     */
    private void updateDateRecords() {
        if (mUser == null)
            return;
        // The record object is built only to get the jid that looks up the stored record.
        DateRecords dateRecords = new DateRecords(mUser.getJid());
        DateRecords dr = App.dbUtil.getDateRecordByJid(dateRecords.getJid());
        if (dr != null) {
            App.dbUtil.updateChatHistoryItemBlackState(dateRecords.getJid(), mUser.isBlackme(), mUser.isInblacklist());
            // A null avatar keeps the stored one instead of clearing it.
            if (mUser.getSmall_avatar() != null) {

                App.dbUtil.setDateRecordAvatar(dateRecords.getJid(), mUser.getSmall_avatar());
            }
            App.dbUtil.setDateRecordNick(dateRecords.getJid(), mUser.getNick());
            App.dbUtil.setDateRecordDistanceFromMe(dateRecords.getJid(), mUser.getDistance());
            // The in-memory record in the task list is updated too, so the open chat list shows
            // the new nick and distance without reading the database.
            DateRecords dateRecordByJid = App.getDatingRecordFromTaskList(dateRecords.getJid());
            if (dateRecordByJid != null) {
                if (mUser.getThumbAvatar() != null) {
                    dateRecordByJid.setImageFileId(mUser.getThumbAvatar());
                }
                dateRecordByJid.setNick(mUser.getNick());
                dateRecordByJid.setDistance(mUser.getDistance());
            }
        }
    }

    private void releaseResources() {
        // delayHandler is static, so it is shared by every instance of this page. Removing the
        // pending task and nulling the handler applies to all of them.
        if (delayHandler != null) {
            delayHandler.removeCallbacks(delayedTask);
            delayedTask = null;
            delayHandler = null;
        }
        animReady = false;
        animVisible = false;
        if (overlayView != null) {
            overlayView.setVisibility(View.GONE);
            overlayView = null;
        }
        if (bgImage1 != null) {
            bgImage1.setImageLoadingListener(null);
            bgImage1 = null;
        }
        if (bgImage2 != null) {
            bgImage2.setImageLoadingListener(null);
            bgImage2 = null;
        }
        // Image loading listeners are detached before the references are dropped, so late image
        // callbacks no longer reach these views.
        if (imageLoadingListener != null) {
            imageLoadingListener = null;
        }
    }

    private void applyNoteName() {
        // Only a non-empty alias replaces the note name. Null or empty leaves it unchanged.
        if (!TextUtils.isEmpty(favourAlias)) {
            mUser.setNoteName(favourAlias);
        }
    }

    private void updateTextColors() {
        chatText.setTextColor(getResources().getColor(com.luck.picture.lib.R.color.black));
        iconBg1.setBackgroundResource(R.drawable.ui_home_bg);
        giftText.setTextColor(getResources().getColor(com.luck.picture.lib.R.color.black));
        iconBg2.setBackgroundResource(R.drawable.ui_home_bg);
        followText.setTextColor(getResources().getColor(com.luck.picture.lib.R.color.black));
        iconBg3.setBackgroundResource(R.drawable.ui_home_bg);
    }

    private void saveShareImage() {
        // Posting defers the capture until the current message has been handled, so the share
        // layout is drawn first.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                final Picture_Util pictureUtil = new Picture_Util();
                // The share bitmap is rendered from share_content_layout_3 and saved under
                // App.SHARE_IMAGE_SAVE_PATH.
                final Bitmap shareBitmap = pictureUtil.prepare(NewFriendInfo.this, R.id.share_content_layout_3);
                WeiboShareUtil.saveBitmap(App.SHARE_IMAGE_SAVE_PATH, shareBitmap, new WeiboShareUtil.SaveImageCallback() {
                    @Override
                    public void onSaveSuccess(String path) {

                        // Both bitmaps are recycled on success and on failure. Neither may be used
                        // after these calls.
                        pictureUtil.recycleBitmap();
                        shareBitmap.recycle();
                        // Message 1 reports a successful save and message 2 a failure.
                        // loadingHandler must be set before a save can finish.
                        loadingHandler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onSaveFail() {
                        pictureUtil.recycleBitmap();
                        shareBitmap.recycle();
                        loadingHandler.sendEmptyMessage(2);
                    }
                });
            }
        });
    }

    private void toggleSubscription() {
        // Nothing is sent while App.isSendDataEnable() is false.
        if (!App.isSendDataEnable()) {
            return;
        }
        // A subscription of "to" sends an unsubscribe request, and any other value sends a
        // subscribe request. getSubscription must not return null here.
        if (mUser.getSubscription().equals("to")) {
            Intent intent = new Intent(Events.ACTION_REQUEST_UNSUBSCRIBE_USER);
            intent.putExtra("jid", mUser.getJid());
            sendBroadcast(intent);
        } else {
            Intent intent = new Intent(Events.ACTION_REQUEST_SUBSCRIBE_USER);
            intent.putExtra("jid", mUser.getJid());
            sendBroadcast(intent);
        }
    }

    private void ensureProfileLoaded() {
        // && binds tighter than ||. The block runs when both nick and sex are non-empty, or
        // whenever isLoadingPhotos is still false. It is set to true here and never reset in this
        // method.
        if (!TextUtils.isEmpty(mUser.getNick()) && !TextUtils.isEmpty(mUser.getSex()) || !isLoadingPhotos) {
            isLoadingPhotos = true;
            // The loading progress cannot be cancelled by the user while the share image is saved.
            setLoadingProgressCancelAble(false);
            showLoadingProgress();
            saveShareImage();
        }
    }
}
