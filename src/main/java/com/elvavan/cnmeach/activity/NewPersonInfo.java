/*
 * Builds and drives the signed-in user's own profile screen as an Android activity, reading
 * everything from the shared App.myVcard: header, voice intro, titles, photo wall, gifts,
 * appraisals, fans, and a relations tab with protectors, team, apprentices and marriage. onCreate
 * binds the views, registers the broadcast receivers and asks for fresh data by broadcast. Results
 * come back through those receivers and the event callbacks (onHomeVcardResult,
 * handleUserHomeRelative and others), which re-read App.myVcard and redraw sections. onStart
 * redraws the whole page and onStop/onPause stop playback and effects. Voice playback is a small
 * state machine (0 idle, 1 downloading, 2 playing) driven by voiceHandler, and title badges go
 * into fixed frames by id range, then float with the scroll offset.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.module.mall.AllMallMainActivity;
import com.elvavan.cnmeach.module.xazu.MasterAndApprenticeActivity;
import com.elvavan.cnmeach.module.organization.OrganizationDetailActivity;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.personalinfo.PersonalInfo;
import com.elvavan.cnmeach.module.personalinfo.InputActivity;
import com.elvavan.cnmeach.module.gift.SettingReceivedgiftActivity;
import com.elvavan.cnmeach.module.personalinfo.AppraiseInfo;
import com.elvavan.cnmeach.module.album.PhotoActivity;
import com.elvavan.cnmeach.module.album.ViewLargerPic;
import com.elvavan.cnmeach.module.album.CropImage;
import com.elvavan.cnmeach.module.marry.ProposeActivity;
import com.elvavan.cnmeach.module.kgehome.KgeHomeActivity;
import com.elvavan.cnmeach.module.protect.MyProtectActivity;
import com.elvavan.cnmeach.module.report.ReportUserActivity;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.common.view.HomeScorllView;
import com.elvavan.cnmeach.common.view.ProgressWheel.ProgressWheel;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.HorizontalListView;
import com.elvavan.cnmeach.common.entity.Events;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class NewPersonInfo extends TitleBarActivity implements HomeScorllView.ScrollChangeCallback {
    /**
     * Set to the running activity at the end of onCreate and cleared in finish, so other screens
     * can reach the live profile page through it.
     */
    public static NewPersonInfo instance;
    /**
     * Static, so it is shared by every instance. onCreate sets it after the views are bound. While
     * it is true, each showTitleGroup method expands its frame. refreshTitles clears it once it
     * has placed at least one title, so the expansion happens only on the first title pass after
     * creation.
     */
    private static boolean firstShow = false;
    private LinearLayout giftSlot1;
    private LinearLayout giftSlot2;
    private LinearLayout giftSlot3;
    private LinearLayout giftSlot4;
    private LinearLayout giftSlot5;
    private TextView appraiseText1;
    private TextView appraiseText2;
    private TextView headerNameText;
    private NetworkedCacheableImageView albumCoverImage;
    private ImageView statusIcon;
    private TextView voiceDurationText;
    private FrameLayout titleFrame20;
    private FrameLayout titleFrame10;
    private FrameLayout titleFrame0;
    private FrameLayout titleFrame30;
    private FrameLayout titleFrame2000;
    private FrameLayout titleFrame105;
    private FrameLayout titleFrame3000;
    private TextView titleDesc20;
    private TextView titleDesc10;
    private TextView titleDesc0;
    private TextView titleDesc30;
    private TextView titleName210;
    private TextView titleName220;
    private TextView titleName200;
    private TextView titleName230;
    private FrameLayout titleFrame220;
    private FrameLayout titleFrame210;
    private FrameLayout titleFrame200;
    private FrameLayout titleFrame230;
    private TextView titleDesc220;
    private TextView titleDesc210;
    private TextView titleDesc200;
    private TextView titleDesc230;
    private ImageButton voicePlayButton;
    private NetworkedCacheableImageView giftImage1;
    private NetworkedCacheableImageView giftImage2;
    private NetworkedCacheableImageView giftImage3;
    private NetworkedCacheableImageView giftImage4;
    private NetworkedCacheableImageView giftImage5;
    /**
     * Voice intro taken from App.myVcard. refreshProfile, applyPendingVoiceUpdate and
     * onVoiceChanged re-read it. When it is null, refreshVoiceView leaves the voice widgets as
     * they are and playVoice sends the user to PersonalInfo.
     */
    private net.dalrira.Voiceintro voiceInfo;
    private ImageView voiceLoadingImage;
    /**
     * Frame animation taken from voiceLoadingImage's background in initHeaderViews. It runs while
     * a voice download is pending, and startVoice and onStart stop it.
     */
    private AnimationDrawable voiceLoadingAnimation;
    /**
     * Local file that playVoice resolved for the voice intro. It is either the url itself when
     * that is an existing file, or the cached copy under App.AUDIO_PATH.
     */
    String voicePath;
    /**
     * Format for the remaining-time label. updateVoiceTime fills it with minutes, then seconds.
     */
    private String voiceTimeFormat;
    /**
     * Photo whose upload was broadcast after a crop. While it is non-null, openAlbum and
     * onPhotoClick do not open the photo picker again.
     */
    net.dalrira.UploadPhoto pendingPhoto;
    private TextView titleName10;
    private TextView titleName20;
    private TextView titleName0;
    private TextView titleName30;
    private NetworkedCacheableImageView titleImage210;
    private NetworkedCacheableImageView titleImage220;
    private NetworkedCacheableImageView titleImage200;
    private NetworkedCacheableImageView titleImage230;
    private NetworkedCacheableImageView titleImage105;
    NetworkedCacheableImageView floatingIconImage;
    NetworkedCacheableImageView decorationImage;
    private TextView decorationText;
    /**
     * Every title frame, in the fixed order set by collectTitleFrames. refreshTitles treats a
     * frame whose tag is null as free, and the list order decides which free frame an unplaced
     * title id lands in.
     */
    private ArrayList titleFrames;
    private NetworkedCacheableImageView headerImage;
    String defaultTip;
    private ImageView marriageStateIcon;
    private NetworkedCacheableImageView marriageImage;
    private LinearLayout marriageLayout;
    private TextView marriageTitleText;
    private RelativeLayout partnerLayout;
    private TextView partnerNameText;
    private TextView partnerCountText;
    private ImageView partnerLevelIcon;
    private ImageView partnerArrowIcon;
    private TextView partnerHintText;
    private ImageView kgeArrowIcon;
    private LinearLayout photoSection;
    private LinearLayout fanSlot1;
    private LinearLayout fanSlot2;
    private LinearLayout fanSlot3;
    private LinearLayout fanSlot4;
    private LinearLayout fanSlot5;
    private NetworkedCacheableImageView fanImage1;
    private NetworkedCacheableImageView fanImage2;
    private NetworkedCacheableImageView fanImage3;
    private NetworkedCacheableImageView fanImage4;
    private NetworkedCacheableImageView fanImage5;
    private LinearLayout fansEntry;
    private TextView appraiseCountText;
    private NetworkedCacheableImageView titleImage10;
    private NetworkedCacheableImageView titleImage20;
    private NetworkedCacheableImageView titleImage0;
    private NetworkedCacheableImageView titleImage30;
    private NetworkedCacheableImageView titleImage3000;
    private NetworkedCacheableImageView titleImage2000;
    private LinearLayout giftEmptyLayout;
    private LinearLayout appraiseEmptyLayout;
    private View signatureEntry;
    private LinearLayout protectHeader;
    private LinearLayout apprenticeHeader;
    private LinearLayout teamHeader;
    private LinearLayout protectContent;
    private LinearLayout apprenticeContent;
    private LinearLayout teamContent;
    private LinearLayout protectEmpty;
    private LinearLayout apprenticeEmpty;
    private LinearLayout teamEmpty;
    private TextView protectTitleText;
    private TextView apprenticeTitleText;
    private TextView teamTitleText;
    private TextView fansTitleText;
    private View idEntry;
    private TextView locationText;
    private ProgressWheel voiceProgressWheel;
    private ImageView newMessageIcon;
    ImageView protectIcon1;
    ImageView protectIcon2;
    ImageView protectIcon3;
    ImageView protectIcon4;
    ImageView protectIcon5;
    private TextView organizationText;
    private RelativeLayout photoHeader;
    private LinearLayout photoListLayout;
    private TextView kgeText;
    private TextView kgeSubText;
    private RelativeLayout kgeLayout;
    private TextView protectEmptyText;
    private LinearLayout giftEntry;
    private LinearLayout giftListLayout;
    private LinearLayout fansListLayout;
    private LinearLayout appraiseListLayout;
    private LinearLayout appraiseEntry;
    private LinearLayout appraiseContent;
    private RelativeLayout appraiseSecondRow;
    private TextView tabInfoText;
    private TextView tabRelationText;
    private ImageView tabInfoIndicator;
    private ImageView tabRelationIndicator;
    private TextView showIdText;
    private TextView signatureText;
    private ImageView vipIcon;
    private ImageView glamourIcon;
    private ImageView genderIcon;
    private LinearLayout kgeTextLayout;
    private LinearLayout kgeSubTextLayout;
    private TextView levelText;
    private ImageView levelIcon;
    private TextView giftCountText;
    private TextView appraiseDate1;
    private TextView appraiseDate2;
    private TextView appraiseDate3;
    private TextView appraiseText3;
    private TextView itemCountText;
    private TextView itemEmptyText;
    private TextView mallLinkText;
    NetworkedCacheableImageView photoImage1;
    NetworkedCacheableImageView photoImage2;
    NetworkedCacheableImageView photoImage3;
    NetworkedCacheableImageView photoImage4;
    NetworkedCacheableImageView photoImage5;
    private NetworkedCacheableImageView backgroundImage;
    private LinearLayout giftHeader;
    private LinearLayout fansHeader;
    private LinearLayout itemEmptyLayout;
    private ImageView giftArrowIcon;
    private FrameLayout photoFrame1;
    private FrameLayout photoFrame2;
    private FrameLayout photoFrame3;
    private FrameLayout photoFrame4;
    private FrameLayout photoFrame5;
    private LinearLayout mallRuleEntry;
    private HomeScorllView scrollView;
    private ImageView badgeIcon;
    private LinearLayout infoContent;
    private LinearLayout relationContent;
    private HorizontalListView itemListView;
    private android.widget.ArrayAdapter itemAdapter;
    private TextView titleBackText;
    private TextView titleMenuText;
    com.elvavan.cnmeach.common.util.AlertDialogUtil dialog;
    private TextView titleDesc105;
    private TextView titleName105;
    private RelativeLayout rootLayout;
    private ImageView backButton;
    private TextView fanCountText;
    TextView protectText1;
    TextView protectText2;
    TextView protectText3;
    TextView protectText4;
    TextView protectText5;
    private FrameLayout marriageHomeFrame;
    private NetworkedCacheableImageView marriageHomeImage;
    private LinearLayout marriageHomeLayout;
    private TextView marriageHomeText;
    private FrameLayout apprenticeFrame1;
    FrameLayout apprenticeFrame2;
    FrameLayout apprenticeFrame3;
    FrameLayout apprenticeFrame4;
    FrameLayout apprenticeFrame5;
    private NetworkedCacheableImageView apprenticeImage1;
    NetworkedCacheableImageView apprenticeImage2;
    NetworkedCacheableImageView apprenticeImage3;
    NetworkedCacheableImageView apprenticeImage4;
    NetworkedCacheableImageView apprenticeImage5;
    private ImageView bottomIcon;
    private LinearLayout headerContainer;
    FrameLayout teamFrame1;
    FrameLayout teamFrame2;
    FrameLayout teamFrame3;
    FrameLayout teamFrame4;
    FrameLayout teamFrame5;
    NetworkedCacheableImageView teamImage1;
    NetworkedCacheableImageView teamImage2;
    NetworkedCacheableImageView teamImage3;
    NetworkedCacheableImageView teamImage4;
    NetworkedCacheableImageView teamImage5;
    LinearLayout protectSlot1;
    LinearLayout protectSlot2;
    LinearLayout protectSlot3;
    LinearLayout protectSlot4;
    LinearLayout protectSlot5;
    FrameLayout protectFrame1;
    FrameLayout protectFrame2;
    FrameLayout protectFrame3;
    FrameLayout protectFrame4;
    FrameLayout protectFrame5;
    NetworkedCacheableImageView protectImage1;
    NetworkedCacheableImageView protectImage2;
    NetworkedCacheableImageView protectImage3;
    NetworkedCacheableImageView protectImage4;
    NetworkedCacheableImageView protectImage5;
    /**
     * Expansion flags, one per title frame. The toggle methods set a flag when they push their
     * frame down, onClick stores the flag they return, and onScrolled clears each set flag and
     * collapses its frame.
     */
    private boolean titleExpanded105;
    private boolean titleExpanded2000;
    private boolean titleExpanded20;
    private boolean titleExpanded30;
    private boolean titleExpanded10;
    private boolean titleExpanded0;
    private boolean titleExpanded220;
    private boolean titleExpanded230;
    private boolean titleExpanded210;
    private boolean titleExpanded200;
    boolean extraTitleExpanded;
    private boolean titleExpanded3000;
    private Bitmap effectBitmap;
    /**
     * Image options built in initImageOptions and used only by loadBackground.
     */
    private DisplayImageOptions backgroundOptions;
    private final String logTag;
    private ArrayList appraises;
    /**
     * The three voice states as named values; the rest of the code compares voiceState against the
     * literals 0, 1 and 2 directly.
     */
    private final int stateIdle;
    private final int stateLoading;
    private final int statePlaying;
    /**
     * Current voice state: 0 idle, 1 waiting for a download, 2 playing. onVoiceButtonClick ignores
     * clicks in state 1, and the voiceHandler tasks stop rescheduling once it returns to 0.
     */
    int voiceState;
    /**
     * Created fresh for each playback in startVoice and released and nulled in stopVoice. The
     * progress and remaining-time helpers treat null as a clip of length 1.
     */
    MediaPlayer mediaPlayer;
    /**
     * Source label passed to MediaHelper.photoDetail when the picker is opened. The album click
     * cases and the context menu set it before calling openAlbum.
     */
    private String albumSource;
    /**
     * True between onStop and the next onStart. playEffect does nothing while it is set.
     */
    boolean stopped;
    /**
     * Gate checked at the top of onClick. The constructor sets it to true.
     */
    private boolean clickEnabled;
    /**
     * Keys of the titles last placed in each frame. onClick looks these keys up in
     * App.myVcard.getTitles3() to read the title's plaza state when its image is tapped.
     */
    private String titleKey0;
    private String titleKey10;
    private String titleKey20;
    private String titleKey30;
    private String titleKey200;
    private String titleKey210;
    private String titleKey220;
    private String titleKey230;
    private String titleKey105;
    private String titleKey3000;
    /**
     * Title ids from refreshTitles' first pass that fell outside every known range. The same call
     * places them into free frames and then keeps them until the next refresh or finish.
     */
    private ArrayList unplacedTitles;
    boolean dataChanged;
    /**
     * Receives only the photo-list notification. It is registered separately from receiver in
     * registerReceivers and unregistered in finish and onExit.
     */
    private BroadcastReceiver photosReceiver;
    /**
     * Receives the profile, voice, gift, title and marriage update broadcasts listed in
     * registerReceivers.
     */
    private BroadcastReceiver receiver;
    /**
     * Posts the repeating voiceTimeTask (every second) and voiceProgressTask (every 10 ms) while a
     * voice plays. It is created in the constructor, so it runs its tasks on the thread that built
     * the activity.
     */
    private final Handler voiceHandler;
    private Runnable voiceTimeTask;
    private Runnable voiceProgressTask;
    Handler handler;
    private String[] requestKeys;
    private Handler uiHandler;
    private View.OnClickListener titleClickListener;
    /**
     * Set when reloadHome starts. While it is true, further reloadHome calls return without
     * showing progress or posting another refresh.
     */
    boolean reloading;
    private final int refreshWhat;
    private final int updateWhat;
    Handler refreshHandler;
    private boolean firstScroll;
    /**
     * Set when the background image is tapped. onActivityResult clears it when any result other
     * than RESULT_OK (-1) arrives.
     */
    boolean choosingBackground;
    private View.OnClickListener marriageClickListener;
    private View.OnClickListener protectClickListener;
    /**
     * Placeholder photo value. showPhoto and onPhotoClick compare against the same literal to show
     * and handle the add-photo tile.
     */
    private final String addPhotoTag;
    /**
     * Set by onVoiceChanged while voiceBusy is true, so a changed voice intro is applied only
     * after the current download or playback. applyPendingVoiceUpdate consumes it.
     */
    private boolean voiceUpdatePending;
    /**
     * True from the moment a download is requested or a player is prepared. While it is set,
     * onVoiceChanged defers its refresh. A failed prepare clears it.
     */
    boolean voiceBusy;
    // the older base's fields, its own now (the current base has none of them)
    com.elvavan.cnmeach.common.util.AlertDialogUtil tipDialog;
    /**
     * Shared guard for showTipDialog, closeTipDialog and showPlazaNotice. Whichever of them runs
     * first sets it, and after that the others do nothing for the life of this activity.
     */
    boolean dialogShown;
    /**
     * Read from the "first" intent extra in initLayout but immediately set to false there. The
     * back button therefore finishes the activity instead of opening MainActivity.
     */
    boolean isFirstLaunch;
    /**
     * Set in onHomeVcardResult. playEffect waits for it, so no home effect plays before the first
     * vcard result arrives.
     */
    boolean vcardReady;
    /**
     * Bitmap that onRelease recycles when it is non-null.
     */
    Bitmap titleAvatar;
    // App's older members with no current counterpart, its own now: nothing current sets them
    static boolean voiceTipDisabled;
    /**
     * Cleared by closeTipDialog.
     */
    static boolean showHomeGuide = true;
    /**
     * Cleared just before showPlazaNotice shows its dialog.
     */
    static boolean showNoticeDialog = true;
    /**
     * Cleared in onResume.
     */
    static boolean needRefreshHome;
    static boolean isCompactMode;
    /**
     * Image url loaded once by preloadPendingImage and then nulled, so it is consumed by the first
     * photo-list update that follows.
     */
    static String pendingImageUrl;
    /**
     * When non-empty, showDecoration shows the floating icon from this url with a bobbing
     * animation.
     */
    static String floatingIconUrl;
    static String shareUrl;

    /**
     * Only assigns fields. The receivers, handlers, runnables and listeners all capture this
     * activity. They are built here so that registerReceivers and the view setup in onCreate can
     * attach them, and the handlers bind to the looper of the thread that runs the constructor.
     */
    public NewPersonInfo() {
        logTag = "NewPersonInfo";
        appraises = new ArrayList<>();
        stateIdle = 0;
        stateLoading = 1;
        statePlaying = 2;
        voiceState = 0;
        mediaPlayer = null;
        albumSource = null;
        stopped = false;
        clickEnabled = true;
        titleKey0 = "";
        titleKey10 = "";
        titleKey20 = "";
        titleKey30 = "";
        titleKey200 = "";
        titleKey210 = "";
        titleKey220 = "";
        titleKey230 = "";
        titleKey105 = "";
        titleKey3000 = "";
        unplacedTitles = new ArrayList<>();
        dataChanged = false;
        photosReceiver = new NewPersonInfoPhotosReceiver(this);
        receiver = new NewPersonInfoReceiver(this);
        voiceHandler = new Handler();
        voiceTimeTask = new NewPersonInfoVoiceTimeTask(this);
        voiceProgressTask = new NewPersonInfoVoiceProgressTask(this);
        handler = new NewPersonInfoHandler(this);
        requestKeys = new String[]{Events.ACTION_REQUEST_GET_USER_INFOMATION};
        uiHandler = new NewPersonInfoUiHandler(this);
        titleClickListener = new NewPersonInfoTitleClickListener(this);
        reloading = false;
        refreshWhat = 1;
        updateWhat = 2;
        refreshHandler = new NewPersonInfoRefreshHandler(this);
        firstScroll = true;
        choosingBackground = false;
        marriageClickListener = new NewPersonInfoMarriageClickListener(this);
        protectClickListener = new NewPersonInfoProtectClickListener(this);
        addPhotoTag = "10086";
        voiceUpdatePending = false;
        voiceBusy = false;
    }

    /**
     * Loads a gift's image into view once per url-and-view pair. The key is the full image path
     * followed by the view's hashCode: for image path P and view hash 42 the key is P42.
     * isUrlLoaded and addLoadedUrl record that key, so a repeat refreshGifts does not reload the
     * same image into the same view. It returns null on every path.
     */
    private BitmapDrawable loadGiftImage(net.dalrira.GiftInfo gift, NetworkedCacheableImageView view) {
        if (gift.getImage() != null && gift.getImage().length() > 0) {
            // getNetImgPath turns the stored image id into the path that the image view loads.
            String s = App.getNetImgPath(gift.getImage());
            if (!isUrlLoaded(new StringBuilder(String.valueOf(s)).append(view.hashCode()).toString())) {
                addLoadedUrl(new StringBuilder(String.valueOf(s)).append(view.hashCode()).toString());
                view.loadImage(s, false, 100.0F, "NewPersonInfo", false, true);
            }
        }
        return null;
    }

    /** The current vcard's titles carry no description. */
    private String titleDescription(net.dalrira.CustTitles item) {
        return "";
    }

    /** The file of a downloaded url in dir (named as the url's last part), or null if not there. */
    private static String getLocalFile(String dir, String url) {
        // Only the last path segment of url is used. For dir D and url ".../voice/a.amr", the
        // lookup is D/a.amr, so two urls with the same file name map to one cached file.
        File file = new File(dir, new File(url).getName());
        return file.exists() ? file.getPath() : null;
    }

    private Drawable toDrawable(Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }

    /**
     * Shows and loads a photo only for a non-empty value. An empty value leaves the view exactly
     * as it was.
     */
    void loadPhoto(int index, String s, NetworkedCacheableImageView view) {
        if (!TextUtils.isEmpty(s)) {
            view.setVisibility(View.VISIBLE);
            view.loadImage(App.getNetImgPath(s), false, 100.0F, "NewPersonInfo");
        }
    }

    /**
     * Loads the user's small avatar and labels it with the relation's day count followed by the
     * days suffix string. For 12 days the text is "12" plus that suffix.
     */
    void bindRelationUser(int index, User user, NetworkedCacheableImageView view, ImageView icon,
            TextView text) {
        view.loadImage(App.getNetImgPath(user.getSmall_avatar()), false, false, 100.0F, "NewPersonInfo");
        text.setText(new StringBuilder(String.valueOf(user.getRelation().getDays())).append(getString(R.string.new_person_info_days)).toString());
    }

    private void setFansClickListener(BaseActivity activity, User user) {
        // The listener gets both this activity and the user, so a tap on the fans row can open
        // that user's fans.
        fansEntry.setOnClickListener(new NewPersonInfoFansClickListener(this, activity, user));
    }

    private void loadTitleImage(NetworkedCacheableImageView view, net.dalrira.CustTitles item) {
        // Makes the view visible before the load starts, so the frame shows even while the image
        // is still fetching.
        showView(view);
        view.loadImage(App.getNetImgPath(item.getFileid()), 0.0F, false, App.personalTitleImageDisplayOptions);
    }

    /**
     * Copies file to target in 1024-byte chunks, but only when the source exists, is a regular
     * file and is readable; otherwise nothing happens. Missing parent folders of target are
     * created first. An existing target is deleted only when overwrite is true. Open and read
     * errors are printed and swallowed.
     */
    private void copyFile(File file, File target, Boolean overwrite) {
        if (file.exists() && file.isFile() && file.canRead()) {
            if (!target.getParentFile().exists()) {
                target.getParentFile().mkdirs();
            }
            if (target.exists() && overwrite) {
                target.delete();
            }
            try {
                FileInputStream input = new FileInputStream(file);
                FileOutputStream output = new FileOutputStream(target);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = input.read(buffer);
                    // read returns -1 at end of stream, so a non-positive count ends the copy and
                    // closes both streams.
                    if (read <= 0) {
                        input.close();
                        output.close();
                        return;
                    }
                    output.write(buffer, 0, read);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the frame for titles 2000-2003 when the key is still present in getTitles3(). Unlike
     * the other groups, it tags the frame with the title item instead of the frame itself. That
     * tag is non-null, so refreshTitles counts the frame as taken, and onSpecialTitleClick reads
     * the item's id back from the tag. The frame keeps titleClickListener.
     */
    private void showTitleGroup2000(String key, int id) {
        net.dalrira.CustTitles item = (net.dalrira.CustTitles) App.myVcard.getTitles3().get(key);
        if (item != null) {
            ((TextView) findViewById(R.id.title_name_2000)).setText(item.getName());
            titleFrame2000.setVisibility(View.VISIBLE);
            if (firstShow) {
                expandTitle(titleFrame2000, App.dip2px(this, 140.0F));
            }
            loadTitleImage(titleImage2000, item);
            titleFrame2000.setTag(item);
            titleFrame2000.setOnClickListener(titleClickListener);
        }
    }

    /**
     * Loads a fan avatar once per url-and-view pair, using the same url-plus-hashCode key as
     * loadGiftImage. An empty avatar string skips the load.
     */
    private void loadFanAvatar(String s, NetworkedCacheableImageView view, String jid) {
        if (!TextUtils.isEmpty(s)) {
            String url = App.getNetImgPath(s);
            if (!isUrlLoaded(new StringBuilder(String.valueOf(url)).append(view.hashCode()).toString())) {
                addLoadedUrl(new StringBuilder(String.valueOf(url)).append(view.hashCode()).toString());
                view.loadImage(url, 100.0F, false, App.normalImageDisplayOptions);
            }
        }
    }

    /**
     * The first apprentice frame holds the master. An empty master jid hides both the image and
     * that frame. A set jid shows them and the apprentice content, and hides the empty hint. The
     * avatar load runs in both cases.
     */
    private void showMaster(String jid, String avatar, NetworkedCacheableImageView view) {
        if (com.elvavan.cnmeach.common.util.StringUtils.isEmpty(jid)) {
            hideView(view);
            hideView(apprenticeFrame1);
        } else {
            showView(view);
            showView(apprenticeContent);
            showView(apprenticeFrame1);
            hideView(apprenticeEmpty);
        }
        view.loadImage(App.getNetImgPath(avatar), false, 100.0F, null);
    }

    /**
     * Offers collapse, a plaza toggle and cancel. When selected is true the middle item is the
     * hide-on-plaza string, otherwise the show-on-plaza string. App.isUseNewDialog picks which
     * dialog style is built, and each style gets its own listener carrying the same id, key and
     * selected values.
     */
    private void showTitleDialog(String id, String key, boolean selected) {
        String[] items;
        if (selected) {
            items = new String[]{getString(R.string.new_person_info_title_collapse), getString(R.string.new_person_info_title_hide_on_plaza), getString(R.string.new_person_info_menu_cancel)};
        } else {
            items = new String[]{getString(R.string.new_person_info_title_collapse), getString(R.string.new_person_info_title_show_on_plaza), getString(R.string.new_person_info_menu_cancel)};
        }
        if (!App.isUseNewDialog) {
            com.elvavan.cnmeach.common.util.AlertDialogUtil customDialog = new com.elvavan.cnmeach.common.util.AlertDialogUtil(this, true, false,
                    getString(R.string.new_person_info_title_menu), items);
            customDialog.setItemListener(new NewPersonInfoTitleItemListener(this, customDialog, id, key, selected));
            customDialog.setPostiveButtonName(App.ctx.getString(R.string.cancel));
            customDialog.setPostiveButtonListener(new NewPersonInfoTitleCancelListener(this, customDialog));
            customDialog.showDialog();
        } else {
            com.elvavan.cnmeach.common.dialog.AlertDialogCreator confirmDialog = com.elvavan.cnmeach.common.dialog.AlertDialogCreator.createOneButtonWithListItemDialog(this, false, items);
            confirmDialog.setTitle(getString(R.string.new_person_info_title_menu));
            confirmDialog.setItemClickListener(new NewPersonInfoTitleMenuListener(this, confirmDialog, id, key, selected));
            confirmDialog.setCentralButtonName(getString(R.string.cancel));
            confirmDialog.showDialog();
        }
    }

    /**
     * Records the choose or cancel event and broadcasts SET_SQUARE_TITLE with the title id and a
     * "plaza" flag that is the inverse of selected. For example, selected true sends plaza=false.
     */
    void setSquareTitle(String id, boolean selected) {
        if (selected) {
            com.elvavan.cnmeach.common.util.UmengUtils.markEvent(this, "CHOOSE_SQUARE_TITLE", null, null);
        } else {
            com.elvavan.cnmeach.common.util.UmengUtils.markEvent(this, "CANCLE_SQUARE_TITLE", null, null);
        }
        Intent intent = new Intent(net.dalrira.BroadcastActions.SET_SQUARE_TITLE);
        intent.putExtra("", id);
        intent.putExtra("plaza", !selected);
        sendBroadcast(intent);
    }

    /**
     * The apprentice header stays visible in both branches. A non-empty list hands the avatar
     * loading to NewPersonInfoApprenticeLoader in the background, and an empty list shows the
     * empty hint instead of the content.
     */
    private void showApprentices(List list) {
        if (list.size() > 0) {
            showView(apprenticeContent);
            hideView(apprenticeEmpty);
            showView(apprenticeHeader);
            new NewPersonInfoApprenticeLoader(this, list).execute(new String[]{""});
        } else {
            hideView(apprenticeContent);
            showView(apprenticeEmpty);
            showView(apprenticeHeader);
        }
    }

    /**
     * Acts only when the team has at least one fellow. Otherwise the visibility that refreshTeam
     * already set is left as it is.
     */
    private void showTeam(net.dalrira.Intimate team) {
        if (team != null && team.getFellows() != null && team.getFellows().size() > 0) {
            showView(teamHeader);
            showView(teamContent);
            hideView(teamEmpty);
            new NewPersonInfoTeamLoader(this, team).execute(new String[]{""});
        }
    }

    void loadUserAvatar(User user, NetworkedCacheableImageView view) {
        view.loadImage(App.getNetImgPath(user.getSmall_avatar()), false, false, 100.0F, "NewPersonInfo");
    }

    /**
     * Shared by titles that have only a collapse option. If the frame is already expanded, it
     * shows a collapse/cancel menu and returns the flag still true. Otherwise it pushes the frame
     * down and returns true. Either way the caller's flag ends up true, and onScrolled is what
     * resets it in this class.
     */
    private boolean toggleSpecialTitle(View view, boolean expanded, String id) {
        if (expanded) {
            com.elvavan.cnmeach.common.dialog.AlertDialogCreator confirmDialog = com.elvavan.cnmeach.common.dialog.AlertDialogCreator.createOneButtonWithListItemDialog(this, false,
                    new String[]{getString(R.string.new_person_info_title_collapse), getString(R.string.new_person_info_menu_cancel)});
            confirmDialog.setTitle(getString(R.string.new_person_info_title_menu));
            confirmDialog.setItemClickListener(new NewPersonInfoSpecialTitleListener(this, confirmDialog, id));
            confirmDialog.setCentralButtonName(getString(R.string.cancel));
            confirmDialog.showDialog();
        } else {
            expandTitle(view, 140);
            expanded = true;
        }
        return expanded;
    }

    /**
     * If the frame is already expanded, it opens the full title menu with the plaza toggle.
     * Otherwise it expands the frame by 140 dp and reports it as expanded. Either path returns
     * true.
     */
    private boolean toggleTitle(View view, boolean expanded, String id, String key, boolean selected) {
        if (expanded) {
            showTitleDialog(id, key, selected);
        } else {
            expanded = true;
            expandTitle(view, App.dip2px(this, 140.0F));
        }
        return expanded;
    }

    /**
     * Needs the content view set first, so initLayout calls it right after
     * setTitleBarActivityContentView. The loading animation is read from the image's background,
     * so the layout must give that image an animation-list background. The title menu button is
     * registered for the context menu that onCreateContextMenu builds.
     */
    private void initHeaderViews() {
        newMessageIcon = (ImageView) findViewById(R.id.new_message_icon);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        voiceLoadingImage = (ImageView) findViewById(R.id.voice_loading_image);
        voiceLoadingAnimation = (AnimationDrawable) voiceLoadingImage.getBackground();
        headerNameText = (TextView) findViewById(R.id.header_name_text);
        albumCoverImage = (NetworkedCacheableImageView) findViewById(R.id.album_cover_image);
        statusIcon = (ImageView) findViewById(R.id.status_icon);
        voiceDurationText = (TextView) findViewById(R.id.voice_duration_text);
        voicePlayButton = (ImageButton) findViewById(R.id.voice_play_button);
        registerForContextMenu(findViewById(R.id.title_menu_button));
        titleName10 = (TextView) findViewById(R.id.title_name_10);
        titleName20 = (TextView) findViewById(R.id.title_name_20);
        titleName0 = (TextView) findViewById(R.id.title_name_0);
        titleName30 = (TextView) findViewById(R.id.title_name_30);
        titleImage10 = (NetworkedCacheableImageView) findViewById(R.id.title_image_10);
        titleImage20 = (NetworkedCacheableImageView) findViewById(R.id.title_image_20);
        titleImage0 = (NetworkedCacheableImageView) findViewById(R.id.title_image_0);
        titleImage30 = (NetworkedCacheableImageView) findViewById(R.id.title_image_30);
        titleImage3000 = (NetworkedCacheableImageView) findViewById(R.id.title_image_3000);
        titleImage2000 = (NetworkedCacheableImageView) findViewById(R.id.title_image_2000);
        titleImage105 = (NetworkedCacheableImageView) findViewById(R.id.title_image_105);
        titleFrame20 = (FrameLayout) findViewById(R.id.title_frame_20);
        titleFrame10 = (FrameLayout) findViewById(R.id.title_frame_10);
        titleFrame0 = (FrameLayout) findViewById(R.id.title_frame_0);
        titleFrame30 = (FrameLayout) findViewById(R.id.title_frame_30);
        titleFrame2000 = (FrameLayout) findViewById(R.id.title_frame_2000);
        titleFrame3000 = (FrameLayout) findViewById(R.id.title_frame_3000);
        // Frame 2000 is the only one in this group wired to the shared titleClickListener; the
        // other groups here listen on their image views instead.
        titleFrame2000.setOnClickListener(titleClickListener);
        titleFrame105 = (FrameLayout) findViewById(R.id.title_frame_105);
        titleName210 = (TextView) findViewById(R.id.title_name_210);
        titleName220 = (TextView) findViewById(R.id.title_name_220);
        titleName200 = (TextView) findViewById(R.id.title_name_200);
        titleName230 = (TextView) findViewById(R.id.title_name_230);
        titleImage210 = (NetworkedCacheableImageView) findViewById(R.id.title_image_210);
        titleImage220 = (NetworkedCacheableImageView) findViewById(R.id.title_image_220);
        titleImage200 = (NetworkedCacheableImageView) findViewById(R.id.title_image_200);
        titleImage230 = (NetworkedCacheableImageView) findViewById(R.id.title_image_230);
        titleFrame220 = (FrameLayout) findViewById(R.id.title_frame_220);
        titleFrame210 = (FrameLayout) findViewById(R.id.title_frame_210);
        titleFrame200 = (FrameLayout) findViewById(R.id.title_frame_200);
        titleFrame230 = (FrameLayout) findViewById(R.id.title_frame_230);
        // Frames 200-230 also get titleClickListener. Their images are wired to onClick later by
        // the showTitleGroup methods.
        titleFrame220.setOnClickListener(titleClickListener);
        titleFrame210.setOnClickListener(titleClickListener);
        titleFrame200.setOnClickListener(titleClickListener);
        titleFrame230.setOnClickListener(titleClickListener);
        titleDesc220 = (TextView) findViewById(R.id.title_desc_220);
        titleDesc210 = (TextView) findViewById(R.id.title_desc_210);
        titleDesc200 = (TextView) findViewById(R.id.title_desc_200);
        titleDesc230 = (TextView) findViewById(R.id.title_desc_230);
        titleDesc20 = (TextView) findViewById(R.id.title_desc_20);
        titleDesc10 = (TextView) findViewById(R.id.title_desc_10);
        titleDesc0 = (TextView) findViewById(R.id.title_desc_0);
        titleDesc30 = (TextView) findViewById(R.id.title_desc_30);
        titleBackText = (TextView) findViewById(R.id.title_back_text);
        titleMenuText = (TextView) findViewById(R.id.title_menu_text);
        titleDesc105 = (TextView) findViewById(R.id.title_desc_105);
        titleName105 = (TextView) findViewById(R.id.title_name_105);
        // Starts empty; showTitleGroup105 fills the name once a title in that range is placed.
        titleName105.setText("");
        floatingIconImage = (NetworkedCacheableImageView) findViewById(R.id.floating_icon_image);
        decorationImage = (NetworkedCacheableImageView) findViewById(R.id.decoration_image);
        decorationText = (TextView) findViewById(R.id.decoration_text);
        headerImage = (NetworkedCacheableImageView) findViewById(R.id.header_image);
        tabInfoText = (TextView) findViewById(R.id.tab_info_text);
        tabRelationText = (TextView) findViewById(R.id.tab_relation_text);
        tabInfoIndicator = (ImageView) findViewById(R.id.tab_info_indicator);
        tabRelationIndicator = (ImageView) findViewById(R.id.tab_relation_indicator);
        levelText = (TextView) findViewById(R.id.level_text);
        levelIcon = (ImageView) findViewById(R.id.level_icon);
        vipIcon = (ImageView) findViewById(R.id.vip_icon);
        glamourIcon = (ImageView) findViewById(R.id.glamour_icon);
        genderIcon = (ImageView) findViewById(R.id.gender_icon);
        organizationText = (TextView) findViewById(R.id.organization_text);
        badgeIcon = (ImageView) findViewById(R.id.badge_icon);
    }

    /**
     * Binds the two tab containers first, then the views of each tab. onClick swaps the visibility
     * of these two containers.
     */
    private void initContentViews() {
        infoContent = (LinearLayout) findViewById(R.id.info_content);
        relationContent = (LinearLayout) findViewById(R.id.relation_content);
        initProfileViews();
        initRelationViews();
    }

    private void initProfileViews() {
        itemListView = (HorizontalListView) findViewById(R.id.item_list_view);
        // Item taps go to NewPersonInfoItemClickListener; the list is filled by showItems.
        itemListView.setOnItemClickListener(new NewPersonInfoItemClickListener(this));
        photoSection = (LinearLayout) findViewById(R.id.photo_section);
        photoHeader = (RelativeLayout) findViewById(R.id.photo_header);
        photoListLayout = (LinearLayout) findViewById(R.id.photo_list_layout);
        showIdText = (TextView) findViewById(R.id.show_id_text);
        locationText = (TextView) findViewById(R.id.location_text);
        signatureText = (TextView) findViewById(R.id.signature_text);
        signatureEntry = findViewById(R.id.signature_layout);
        idEntry = findViewById(R.id.id_entry);
        idEntry.setOnClickListener(new NewPersonInfoIdClickListener(this));
        photoFrame1 = (FrameLayout) findViewById(R.id.photo_frame_1);
        photoFrame2 = (FrameLayout) findViewById(R.id.photo_frame_2);
        photoFrame3 = (FrameLayout) findViewById(R.id.photo_frame_3);
        photoFrame4 = (FrameLayout) findViewById(R.id.photo_frame_4);
        photoFrame5 = (FrameLayout) findViewById(R.id.photo_frame_5);
        photoImage1 = (NetworkedCacheableImageView) findViewById(R.id.photo_image_1);
        photoImage2 = (NetworkedCacheableImageView) findViewById(R.id.photo_image_2);
        photoImage3 = (NetworkedCacheableImageView) findViewById(R.id.photo_image_3);
        photoImage4 = (NetworkedCacheableImageView) findViewById(R.id.photo_image_4);
        photoImage5 = (NetworkedCacheableImageView) findViewById(R.id.photo_image_5);
        partnerLayout = (RelativeLayout) findViewById(R.id.partner_layout);
        partnerNameText = (TextView) findViewById(R.id.partner_name_text);
        partnerCountText = (TextView) findViewById(R.id.partner_count_text);
        partnerLevelIcon = (ImageView) findViewById(R.id.partner_level_icon);
        partnerArrowIcon = (ImageView) findViewById(R.id.partner_arrow_icon);
        kgeArrowIcon = (ImageView) findViewById(R.id.kge_arrow_icon);
        partnerHintText = (TextView) findViewById(R.id.partner_hint_text);
        kgeText = (TextView) findViewById(R.id.kge_text);
        kgeSubText = (TextView) findViewById(R.id.kge_sub_text);
        kgeLayout = (RelativeLayout) findViewById(R.id.kge_layout);
        kgeTextLayout = (LinearLayout) findViewById(R.id.kge_text_layout);
        kgeSubTextLayout = (LinearLayout) findViewById(R.id.kge_sub_text_layout);
        giftHeader = (LinearLayout) findViewById(R.id.gift_header);
        giftCountText = (TextView) findViewById(R.id.gift_count_text);
        giftArrowIcon = (ImageView) findViewById(R.id.gift_arrow_icon);
        giftEntry = (LinearLayout) findViewById(R.id.gift_entry);
        giftListLayout = (LinearLayout) findViewById(R.id.gift_list_layout);
        fansHeader = (LinearLayout) findViewById(R.id.fans_header);
        fanCountText = (TextView) findViewById(R.id.fan_count_text);
        fansEntry = (LinearLayout) findViewById(R.id.fans_entry);
        fansListLayout = (LinearLayout) findViewById(R.id.fans_list_layout);
        appraiseListLayout = (LinearLayout) findViewById(R.id.appraise_list_layout);
        appraiseEntry = (LinearLayout) findViewById(R.id.appraise_entry);
        appraiseCountText = (TextView) findViewById(R.id.appraise_count_text);
        appraiseContent = (LinearLayout) findViewById(R.id.appraise_content);
        appraiseSecondRow = (RelativeLayout) findViewById(R.id.appraise_second_row);
        giftEmptyLayout = (LinearLayout) findViewById(R.id.gift_empty_layout);
        appraiseEmptyLayout = (LinearLayout) findViewById(R.id.appraise_empty_layout);
        giftSlot1 = (LinearLayout) findViewById(R.id.gift_slot_1);
        giftSlot2 = (LinearLayout) findViewById(R.id.gift_slot_2);
        giftSlot3 = (LinearLayout) findViewById(R.id.gift_slot_3);
        giftSlot4 = (LinearLayout) findViewById(R.id.gift_slot_4);
        giftSlot5 = (LinearLayout) findViewById(R.id.gift_slot_5);
        giftImage1 = (NetworkedCacheableImageView) findViewById(R.id.gift_image_1);
        giftImage2 = (NetworkedCacheableImageView) findViewById(R.id.gift_image_2);
        giftImage3 = (NetworkedCacheableImageView) findViewById(R.id.gift_image_3);
        giftImage4 = (NetworkedCacheableImageView) findViewById(R.id.gift_image_4);
        giftImage5 = (NetworkedCacheableImageView) findViewById(R.id.gift_image_5);
        fanSlot1 = (LinearLayout) findViewById(R.id.fan_slot_1);
        fanSlot2 = (LinearLayout) findViewById(R.id.fan_slot_2);
        fanSlot3 = (LinearLayout) findViewById(R.id.fan_slot_3);
        fanSlot4 = (LinearLayout) findViewById(R.id.fan_slot_4);
        fanSlot5 = (LinearLayout) findViewById(R.id.fan_slot_5);
        fanImage1 = (NetworkedCacheableImageView) findViewById(R.id.fan_image_1);
        fanImage2 = (NetworkedCacheableImageView) findViewById(R.id.fan_image_2);
        fanImage3 = (NetworkedCacheableImageView) findViewById(R.id.fan_image_3);
        fanImage4 = (NetworkedCacheableImageView) findViewById(R.id.fan_image_4);
        fanImage5 = (NetworkedCacheableImageView) findViewById(R.id.fan_image_5);
        appraiseText1 = (TextView) findViewById(R.id.appraise_text_1);
        appraiseText2 = (TextView) findViewById(R.id.appraise_text_2);
        appraiseText3 = (TextView) findViewById(R.id.appraise_text_3);
        appraiseDate1 = (TextView) findViewById(R.id.appraise_date_1);
        appraiseDate2 = (TextView) findViewById(R.id.appraise_date_2);
        appraiseDate3 = (TextView) findViewById(R.id.appraise_date_3);
        fansTitleText = (TextView) findViewById(R.id.fans_title_text);
        itemEmptyText = (TextView) findViewById(R.id.item_empty_text);
        mallLinkText = (TextView) findViewById(R.id.mall_link_text);
        // Visible from the start, whatever the item count.
        mallLinkText.setVisibility(View.VISIBLE);
        // underline the link text
        mallLinkText.getPaint().setFlags(8);
        mallLinkText.getPaint().setAntiAlias(true);
        // This activity is the click listener here too; onClick routes mall_link_text and
        // mall_rule_entry by view id.
        mallLinkText.setOnClickListener(this);
        itemCountText = (TextView) findViewById(R.id.item_count_text);
        itemEmptyLayout = (LinearLayout) findViewById(R.id.item_empty_layout);
        mallRuleEntry = (LinearLayout) findViewById(R.id.mall_rule_entry);
        mallRuleEntry.setOnClickListener(this);
    }

    /**
     * Binds five protector, team and apprentice slots and the marriage home tile. Only the
     * apprentice content, the apprentice empty hint and the marriage home layout get this activity
     * as click listener here. The protector and team containers get their listeners in
     * refreshProtectors and refreshTeam.
     */
    private void initRelationViews() {
        protectSlot1 = (LinearLayout) findViewById(R.id.protect_slot_1);
        protectSlot2 = (LinearLayout) findViewById(R.id.protect_slot_2);
        protectSlot3 = (LinearLayout) findViewById(R.id.protect_slot_3);
        protectSlot4 = (LinearLayout) findViewById(R.id.protect_slot_4);
        protectSlot5 = (LinearLayout) findViewById(R.id.protect_slot_5);
        protectFrame1 = (FrameLayout) findViewById(R.id.protect_frame_1);
        protectFrame2 = (FrameLayout) findViewById(R.id.protect_frame_2);
        protectFrame3 = (FrameLayout) findViewById(R.id.protect_frame_3);
        protectFrame4 = (FrameLayout) findViewById(R.id.protect_frame_4);
        protectFrame5 = (FrameLayout) findViewById(R.id.protect_frame_5);
        protectImage1 = (NetworkedCacheableImageView) findViewById(R.id.protect_image_1);
        protectImage2 = (NetworkedCacheableImageView) findViewById(R.id.protect_image_2);
        protectImage3 = (NetworkedCacheableImageView) findViewById(R.id.protect_image_3);
        protectImage4 = (NetworkedCacheableImageView) findViewById(R.id.protect_image_4);
        protectImage5 = (NetworkedCacheableImageView) findViewById(R.id.protect_image_5);
        protectIcon1 = (ImageView) findViewById(R.id.protect_icon_1);
        protectIcon2 = (ImageView) findViewById(R.id.protect_icon_2);
        protectIcon3 = (ImageView) findViewById(R.id.protect_icon_3);
        protectIcon4 = (ImageView) findViewById(R.id.protect_icon_4);
        protectIcon5 = (ImageView) findViewById(R.id.protect_icon_5);
        protectText1 = (TextView) findViewById(R.id.protect_text_1);
        protectText2 = (TextView) findViewById(R.id.protect_text_2);
        protectText3 = (TextView) findViewById(R.id.protect_text_3);
        protectText4 = (TextView) findViewById(R.id.protect_text_4);
        protectText5 = (TextView) findViewById(R.id.protect_text_5);
        teamFrame1 = (FrameLayout) findViewById(R.id.team_frame_1);
        teamFrame2 = (FrameLayout) findViewById(R.id.team_frame_2);
        teamFrame3 = (FrameLayout) findViewById(R.id.team_frame_3);
        teamFrame4 = (FrameLayout) findViewById(R.id.team_frame_4);
        teamFrame5 = (FrameLayout) findViewById(R.id.team_frame_5);
        teamImage1 = (NetworkedCacheableImageView) findViewById(R.id.team_image_1);
        teamImage2 = (NetworkedCacheableImageView) findViewById(R.id.team_image_2);
        teamImage3 = (NetworkedCacheableImageView) findViewById(R.id.team_image_3);
        teamImage4 = (NetworkedCacheableImageView) findViewById(R.id.team_image_4);
        teamImage5 = (NetworkedCacheableImageView) findViewById(R.id.team_image_5);
        apprenticeFrame1 = (FrameLayout) findViewById(R.id.apprentice_frame_1);
        apprenticeFrame2 = (FrameLayout) findViewById(R.id.apprentice_frame_2);
        apprenticeFrame3 = (FrameLayout) findViewById(R.id.apprentice_frame_3);
        apprenticeFrame4 = (FrameLayout) findViewById(R.id.apprentice_frame_4);
        apprenticeFrame5 = (FrameLayout) findViewById(R.id.apprentice_frame_5);
        apprenticeImage1 = (NetworkedCacheableImageView) findViewById(R.id.apprentice_image_1);
        apprenticeImage2 = (NetworkedCacheableImageView) findViewById(R.id.apprentice_image_2);
        apprenticeImage3 = (NetworkedCacheableImageView) findViewById(R.id.apprentice_image_3);
        apprenticeImage4 = (NetworkedCacheableImageView) findViewById(R.id.apprentice_image_4);
        apprenticeImage5 = (NetworkedCacheableImageView) findViewById(R.id.apprentice_image_5);
        marriageHomeImage = (NetworkedCacheableImageView) findViewById(R.id.marriage_home_image);
        marriageHomeText = (TextView) findViewById(R.id.marriage_home_text);
        marriageHomeLayout = (LinearLayout) findViewById(R.id.marriage_home_layout);
        marriageHomeFrame = (FrameLayout) findViewById(R.id.marriage_home_frame);
        protectHeader = (LinearLayout) findViewById(R.id.protect_header);
        apprenticeHeader = (LinearLayout) findViewById(R.id.apprentice_header);
        teamHeader = (LinearLayout) findViewById(R.id.team_header);
        protectContent = (LinearLayout) findViewById(R.id.protect_content);
        apprenticeContent = (LinearLayout) findViewById(R.id.apprentice_content);
        teamContent = (LinearLayout) findViewById(R.id.team_content);
        protectEmpty = (LinearLayout) findViewById(R.id.protect_empty);
        apprenticeEmpty = (LinearLayout) findViewById(R.id.apprentice_empty);
        teamEmpty = (LinearLayout) findViewById(R.id.team_empty);
        protectTitleText = (TextView) findViewById(R.id.protect_title_text);
        apprenticeTitleText = (TextView) findViewById(R.id.apprentice_title_text);
        teamTitleText = (TextView) findViewById(R.id.team_title_text);
        setViewOnclickListener(apprenticeContent, this);
        setViewOnclickListener(apprenticeEmpty, this);
        setViewOnclickListener(marriageHomeLayout, this);
    }

    /**
     * Must run after initViews and initLayout, because it uses signatureEntry, photoHeader, the
     * tab texts and floatingIconImage, which those methods bind. onCreate calls it after both.
     * Every view here sends its clicks to onClick.
     */
    private void initClickListeners() {
        findViewById(R.id.title_left_layout).setOnClickListener(this);
        findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.title_menu_button).setOnClickListener(this);
        findViewById(R.id.background_image).setOnClickListener(this);
        findViewById(R.id.edit_profile_button).setOnClickListener(this);
        signatureEntry.setOnClickListener(this);
        findViewById(R.id.album_empty_button).setOnClickListener(this);
        findViewById(R.id.album_cover_image).setOnClickListener(this);
        setViewOnclickListener(appraiseEntry, this);
        setViewOnclickListener(giftEntry, this);
        findViewById(R.id.share_button).setOnClickListener(this);
        voicePlayButton.setOnClickListener(this);
        floatingIconImage.setOnClickListener(this);
        setViewOnclickListener(tabInfoText, this);
        setViewOnclickListener(tabRelationText, this);
        photoHeader.setOnClickListener(this);
    }

    /**
     * Each open method stops the running home animation before leaving, so it does not keep
     * playing behind the next screen.
     */
    private void openPersonalInfo() {
        stopEffect();
        startMyActivity(new Intent(this, PersonalInfo.class));
    }

    private void openSignatureEditor() {
        stopEffect();
        startMyActivity(new Intent(this, InputActivity.class));
    }

    private void openReceivedGifts() {
        stopEffect();
        startMyActivity(new Intent(this, SettingReceivedgiftActivity.class));
    }

    private void openAppraiseInfo() {
        stopEffect();
        // Finishes an AppraiseInfo screen that is still alive before starting a new one, so only
        // one stays on the stack.
        if (AppraiseInfo.instance != null) {
            AppraiseInfo.instance.finish();
        }
        startMyActivity(new Intent(this, AppraiseInfo.class));
    }

    /**
     * Clears the progress wheel before acting. Idle starts playback and playing stops it. In the
     * downloading state (1) the click only resets the wheel.
     */
    private void onVoiceButtonClick() {
        voiceProgressWheel.setProgress(0);
        switch (voiceState) {
            case 0:
                playVoice();
                break;
            case 2:
                stopVoice();
                break;
            default:
                break;
        }
    }

    /**
     * With no voice intro set, it opens PersonalInfo. Otherwise it uses the url as a path when
     * that file exists, and falls back to the cached copy under App.AUDIO_PATH. Without a local
     * file it broadcasts a DOWNLOAD_VOICE request with the full network url and the target folder,
     * and switches to state 1 with a disabled button and a spinner. The toast is shown in both the
     * found and the download case.
     */
    private void playVoice() {
        if (voiceInfo == null || com.elvavan.cnmeach.common.util.StringUtils.isEmpty(voiceInfo.getVoiceFileUrl())) {
            Intent intent = new Intent(this, PersonalInfo.class);
            stopEffect();
            startMyActivity(intent);
        } else {
            if (new File(voiceInfo.getVoiceFileUrl()).exists()) {
                voicePath = voiceInfo.getVoiceFileUrl();
            } else {
                voicePath = getLocalFile(App.AUDIO_PATH, voiceInfo.getVoiceFileUrl());
            }
            if (voicePath != null) {
                startVoice(voicePath);
            } else {
                // not cached yet: request the download and show the loading state
                voiceBusy = true;
                Intent intent = new Intent(net.dalrira.BroadcastActions.DOWNLOAD_VOICE);
                intent.putExtra("fileUrl", App.getNetImgPath(voiceInfo.getVoiceFileUrl()));
                intent.putExtra("filePath", App.AUDIO_PATH);
                sendBroadcast(intent);
                voiceState = 1;
                voicePlayButton.setBackgroundResource(R.drawable.new_person_info_voice_disabled);
                voiceLoadingImage.setVisibility(View.VISIBLE);
                voiceLoadingAnimation.start();
            }
            if (!voiceTipDisabled) {
                com.elvavan.cnmeach.util.ToastManager.getInstance().show(getString(R.string.new_person_info_voice_loading));
            }
        }
    }

    /**
     * Converts percent to wheel degrees: percent times 0.1 times 360 divided by 10 equals percent
     * times 3.6, so 50% gives 180. While playing it re-posts itself every 10 ms. In state 0 it
     * removes any pending run, and in state 1 it neither re-posts nor removes. Any exception is
     * printed and the loop stops.
     */
    final void updateVoiceProgress() {
        try {
            // getVoiceProgressPercent is an int, so the degrees move in steps of 3 or 4 (3.6 per
            // percent, truncated).
            int progress = (int) (getVoiceProgressPercent() * 0.1 * 360.0 / 10.0);
            voiceProgressWheel.setProgress(progress);
            switch (voiceState) {
                case 0:
                    voiceHandler.removeCallbacks(voiceProgressTask);
                    break;
                case 2:
                    {
                        voiceHandler.postDelayed(voiceProgressTask, 10L);
                        break;
                    }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the remaining seconds into minutes and seconds: 75 seconds gives 1 and 15 for
     * voiceTimeFormat. The label changes only while playing (state 2), when the task also re-posts
     * itself each second. State 0 cancels the pending run.
     */
    final void updateVoiceTime() {
        try {
            int seconds = getVoiceRemainingSeconds();
            String s = String.format(voiceTimeFormat, Integer.valueOf(seconds / 60), Integer.valueOf(seconds % 60));
            switch (voiceState) {
                case 0:
                    voiceHandler.removeCallbacks(voiceTimeTask);
                    break;
                case 2:
                    {
                        voiceHandler.postDelayed(voiceTimeTask, 1000L);
                        voiceDurationText.setText(s);
                        break;
                    }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no photos it opens the picker, unless an upload is still pending, in which case nothing
     * happens. With photos it opens PhotoActivity.
     */
    private void openAlbum() {
        if (App.myVcard.getPhotos().size() == 0) {
            if (pendingPhoto == null) {
                com.elvavan.cnmeach.common.util.MediaHelper.photoDetail(this, getString(R.string.new_person_info_pick_photo), albumSource);
            }
        } else {
            openPhotoActivity();
        }
    }

    final void openPhotoActivity() {
        stopEffect();
        startMyActivity(new Intent(this, PhotoActivity.class));
    }

    /**
     * Sets the state to idle first, so the progress and time tasks remove themselves on their next
     * run. It then stops, resets and releases the player and drops the reference. An
     * IllegalStateException from the player is printed and ignored, and the play icon and duration
     * text are restored after that in every case.
     */
    private void stopVoice() {
        voiceState = 0;
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                voiceProgressWheel.setProgress(0);
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        voicePlayButton.setBackgroundResource(R.drawable.new_person_info_voice_play);
        refreshVoiceView();
    }

    /**
     * Works in whole seconds by integer division. For example, a duration of 75500 ms and a
     * position of 20300 ms give 75 - 20 = 55. With no player both values count as 1, so the result
     * is 0.
     */
    private int getVoiceRemainingSeconds() {
        int position = 1;
        int duration;
        if (mediaPlayer != null) {
            duration = mediaPlayer.getDuration() / 1000;
            position = mediaPlayer.getCurrentPosition() / 1000;
        } else {
            duration = 1;
        }
        return duration - position;
    }

    private void openMasterAndApprentice() {
        startMyActivity(new Intent(this, MasterAndApprenticeActivity.class));
    }

    /**
     * Puts both tabs back to the normal color and indicator; selectTab then highlights one.
     */
    private void resetTabs() {
        tabInfoText.setTextColor(getResources().getColor(R.color.new_person_info_tab_normal));
        tabInfoIndicator.setBackgroundResource(R.drawable.new_person_info_tab_indicator);
        tabRelationText.setTextColor(getResources().getColor(R.color.new_person_info_tab_normal));
        tabRelationIndicator.setBackgroundResource(R.drawable.new_person_info_tab_indicator);
    }

    /**
     * Items are refresh, edit profile, edit album and cancel. Their order lines up with
     * onMenuItemSelected's cases: 0 reload, 1 profile, 2 album. The old and new dialog styles get
     * separate listeners.
     */
    private void showEditMenu() {
        String[] items = {getString(R.string.new_person_info_refresh), getString(R.string.new_person_info_edit_profile), getString(R.string.new_person_info_edit_album), getString(R.string.new_person_info_menu_cancel)};
        if (!App.isUseNewDialog) {
            com.elvavan.cnmeach.common.util.AlertDialogUtil customDialog = new com.elvavan.cnmeach.common.util.AlertDialogUtil(this, true, false,
                    getString(R.string.new_person_info_menu_title), items);
            customDialog.setPostiveButtonName(getString(R.string.cancel));
            customDialog.setPostiveButtonListener(new NewPersonInfoMenuCancelListener(this, customDialog));
            customDialog.setItemListener(new NewPersonInfoMenuItemListener(this, customDialog));
            customDialog.showDialog();
        } else {
            com.elvavan.cnmeach.common.dialog.AlertDialogCreator confirmDialog = com.elvavan.cnmeach.common.dialog.AlertDialogCreator.createOneButtonWithListItemDialog(this, false, items);
            confirmDialog.setTitle(getString(R.string.new_person_info_menu_title));
            confirmDialog.setItemClickListener(new NewPersonInfoMenuSelectListener(this, confirmDialog));
            confirmDialog.setCentralButtonName(getString(R.string.cancel));
            confirmDialog.showDialog();
        }
    }

    final void share() {
        // Opens the share popup for the home page type, with the current user's vcard as the
        // content.
        com.elvavan.cnmeach.common.util.share.ShareDialog.createSharePopupWindow(com.elvavan.cnmeach.common.util.share.ShareParamsFactory.TYPE_SHARE_FROM_HOMEPAGE, this, "", App.myVcard, null);
    }

    /**
     * Uses float math and truncates at the end: 30000 of 60000 ms gives 50. With no player,
     * position and duration both count as 1, giving 100.
     */
    private int getVoiceProgressPercent() {
        float position = 1.0F;
        float duration;
        if (mediaPlayer != null) {
            duration = mediaPlayer.getDuration();
            position = mediaPlayer.getCurrentPosition();
        } else {
            duration = 1.0F;
        }
        return (int) (position * 100.0F / duration);
    }

    /**
     * Runs at most once per activity because of dialogShown. The tip layout's text is hidden, and
     * its checkbox offers not to show the tip again. The old-style dialog cannot be dismissed with
     * back; the new style uses a two-button dialog with separate confirm and cancel listeners.
     */
    final void showTipDialog() {
        if (!dialogShown) {
            dialogShown = true;
            View view = App.layoutinflater.inflate(R.layout.new_person_info_tip, null);
            ((TextView) view.findViewById(R.id.tip_text)).setVisibility(View.GONE);
            CheckBox box = (CheckBox) view.findViewById(R.id.tip_check_box);
            box.setText(getString(R.string.new_person_info_no_more_tip));
            box.setOnCheckedChangeListener(new NewPersonInfoTipCheckListener(this));
            if (!App.isUseNewDialog) {
                tipDialog = new com.elvavan.cnmeach.common.util.AlertDialogUtil(this, true, false, getString(R.string.new_person_info_guide_title),
                        getString(R.string.new_person_info_guide_message), view);
                tipDialog.setPostiveButtonName(getString(R.string.new_person_info_guide_confirm));
                tipDialog.setPostiveButtonListener(new NewPersonInfoTipConfirmListener(this));
                tipDialog.setNegativeButtonName(getString(R.string.cancel));
                tipDialog.setNegativeButtonListener(new NewPersonInfoTipCancelListener(this));
                tipDialog.setCancelable(false);
                tipDialog.showDialog();
            } else {
                com.elvavan.cnmeach.common.dialog.AlertDialogCreator confirmDialog = com.elvavan.cnmeach.common.dialog.AlertDialogCreator.createTwoButtonWithCustomViewDialog(this, false,
                        view);
                confirmDialog.setTitle(getString(R.string.new_person_info_guide_title));
                confirmDialog.setMessage(getString(R.string.new_person_info_guide_message));
                confirmDialog.setRightButtonName(getString(R.string.new_person_info_guide_confirm));
                confirmDialog.setRightKeyListener(new NewPersonInfoTipDialogConfirmListener(this, confirmDialog));
                confirmDialog.setLeftKeyListener(new NewPersonInfoTipDialogCancelListener(this, confirmDialog));
                confirmDialog.showDialog();
            }
        }
    }

    /**
     * If no tip or notice has been shown yet, it marks one as shown and clears the static
     * showHomeGuide without showing anything. After that, showTipDialog and showPlazaNotice do
     * nothing on this activity.
     */
    final void closeTipDialog() {
        if (!dialogShown) {
            dialogShown = true;
            showHomeGuide = false;
            }
    }

    private void initFansSection() {
        layoutFanSlots();
        setFansClickListener(this, App.myVcard);
    }

    /**
     * Splits the screen width, less 16 dp of padding, into five square slots. For example, at 720
     * px and density 2: (720 - 32) / 5 = 137 px per slot, and images 137 - 32 = 105 px. Gravity 17
     * is CENTER and 16 is CENTER_VERTICAL.
     */
    private void layoutFanSlots() {
        int size = (int) ((App.screen_width - App.density * 16.0F) / 5.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.gravity = 17;
        fanSlot1.setLayoutParams(params);
        fanSlot2.setLayoutParams(params);
        fanSlot3.setLayoutParams(params);
        fanSlot4.setLayoutParams(params);
        fanSlot5.setLayoutParams(params);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams((int) (size - App.density * 16.0F),
                (int) (size - App.density * 16.0F));
        imageParams.gravity = 16;
        fanImage1.setLayoutParams(imageParams);
        fanImage2.setLayoutParams(imageParams);
        fanImage3.setLayoutParams(imageParams);
        fanImage4.setLayoutParams(imageParams);
        fanImage5.setLayoutParams(imageParams);
    }

    /**
     * Fetches the static pending image once through the image loader and clears it, so later
     * photo-list updates do not fetch it again.
     */
    private void preloadPendingImage() {
        if (!TextUtils.isEmpty(pendingImageUrl)) {
            ImageLoader.getInstance().loadImage(pendingImageUrl, new NewPersonInfoImageLoadListener(this));
            pendingImageUrl = null;
        }
    }

    /**
     * The main receiver's filter takes every profile-related action at once, and the photo-list
     * notice goes to its own receiver. Both registrations are undone in finish and in onExit.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter(net.dalrira.BroadcastActions.USER_INFO_CHANGED);
        filter.addAction(net.dalrira.BroadcastActions.VCARD_UPDATED);
        filter.addAction(net.dalrira.BroadcastActions.HOME_BACKGROUND_CHANGED);
        filter.addAction(net.dalrira.BroadcastActions.PHOTO_DELETED);
        filter.addAction(net.dalrira.BroadcastActions.SHARE_IMAGE_READY);
        filter.addAction(net.dalrira.BroadcastActions.PROFILE_REFRESH);
        filter.addAction(net.dalrira.BroadcastActions.VOICE_UPDATED);
        filter.addAction(net.dalrira.BroadcastActions.AVATAR_UPDATED);
        filter.addAction(net.dalrira.BroadcastActions.PHOTO_LIST_UPDATED);
        filter.addAction(net.dalrira.BroadcastActions.NETWORK_STATE_CHANGED);
        filter.addAction(net.dalrira.BroadcastActions.GIFT_RECEIVED);
        filter.addAction(net.dalrira.BroadcastActions.APPRAISE_ADDED);
        filter.addAction(net.dalrira.BroadcastActions.APPRAISE_DELETED);
        filter.addAction(net.dalrira.BroadcastActions.LOGIN_SUCCESS);
        filter.addAction(net.dalrira.BroadcastActions.PACKET_SEND_FAILED);
        filter.addAction(net.dalrira.BroadcastActions.FLOATING_ICON_UPDATED);
        filter.addAction(net.dalrira.BroadcastActions.KGE_UPDATED);
        filter.addAction(net.dalrira.BroadcastActions.FRIEND_INFO_LOADED);
        filter.addAction(net.dalrira.BroadcastActions.TITLE_UPDATED);
        filter.addAction(net.dalrira.BroadcastActions.MARRIAGE_UPDATED);
        filter.addAction(net.dalrira.BroadcastActions.PHOTO_UPLOADED);
        filter.addAction(Events.NOTIFY_UI_GET_MY_INFOMATION);
        registerReceiver(receiver, filter);
        IntentFilter photosFilter = new IntentFilter(Events.NOTIFY_UI_GET_USER_PHOTO_LIST);
        registerReceiver(photosReceiver, photosFilter);
    }

    /**
     * Does nothing offline. Otherwise it shows progress and fires four requests: friend info, the
     * user info and photo list via requestHomeVcard, and the two refresh notices. The answers come
     * back later through the receivers and event callbacks.
     */
    final void reloadHomeVcard() {
        if (App.isNetAviable()) {
            showLoadingProgress();
            requestFriendInfo();
            requestHomeVcard(App.myVcard.getJid());
            sendBroadcast(new Intent(net.dalrira.BroadcastActions.HOME_REFRESHED));
            sendBroadcast(new Intent(net.dalrira.BroadcastActions.VCARD_REQUESTED));
        }
    }

    /**
     * Re-reads voiceInfo before refreshBasicInfo, so the voice widgets show the current intro. It
     * then chooses between the empty album button and the avatar cover, redraws every section
     * through refreshSections, and sets the location and signature texts, falling back to hint
     * strings in the unset color.
     */
    final void refreshProfile() {
        voiceInfo = App.myVcard.getVoiceintro();
        headerNameText.setText(App.myVcard.getNick());
        showText(R.id.nick_text, App.myVcard.getNick());
        showText(R.id.grade_text, "" + App.myVcard.getGrade());
        setCenterTextViewMessage(App.myVcard.getNick());
        refreshBasicInfo();
        if (App.myVcard.getPhotos().size() == 0) {
            showAlbumCover(true);
        } else {
            showAlbumCover(false);
        }
        updateExtraInfo();
        refreshSections();
        com.elvavan.cnmeach.common.util.DataUtils.setSex(App.myVcard.getSex(), genderIcon);
        com.elvavan.cnmeach.common.util.DataUtils.setVip(App.myVcard.getViplevel(), vipIcon, false);
        showText(showIdText, User.getIdFromJid(App.myVcard.getJid()));
        // getProvince must be non-null here, because length() is called on it. A non-empty
        // province is shown as "province city".
        if (App.myVcard.getProvince().length() > 0) {
            showText(locationText, new StringBuilder(String.valueOf(App.myVcard.getProvince())).append(" ").append(App.myVcard.getCity()).toString());
            locationText.setTextColor(getResources().getColor(R.color.personal_info_value_text));
        } else {
            showText(locationText, getString(R.string.personal_info_location_hint));
            locationText.setTextColor(getResources().getColor(R.color.new_person_info_unset_text));
        }
        if (com.elvavan.cnmeach.common.util.StringUtils.isEmpty(App.myVcard.getSignature())) {
            showText(signatureText, getString(R.string.new_person_info_no_signature));
            signatureText.setTextColor(getResources().getColor(R.color.new_person_info_unset_text));
        } else {
            showText(signatureText, App.myVcard.getSignature());
            signatureText.setTextColor(getResources().getColor(R.color.personal_info_value_text));
        }
        showOrganization(App.myVcard);
    }

    /**
     * Sets the status icon, the voice widgets, the occupation line (only when a job name exists),
     * the titles, the honors and the partner row. It also hides the header image with
     * inVisibleView.
     */
    private void refreshBasicInfo() {
        com.elvavan.cnmeach.common.util.DataUtils.setStatus(String.valueOf(App.myVcard.getStatus()), statusIcon);
        String birthday = App.myVcard.getBirtyday();
        if (!com.elvavan.cnmeach.common.util.StringUtils.isEmpty(birthday)) {
            // The birthday's year is the text before the first '-'. Integer.parseInt throws when
            // that part is not a number.
            if (!com.elvavan.cnmeach.common.util.StringUtils.isEmpty(birthday) && birthday.indexOf("-") != -1) {
                String year = birthday.substring(0, birthday.indexOf("-"));
                Calendar instance = Calendar.getInstance();
                new StringBuilder(String.valueOf(instance.get(1) - Integer.parseInt(year))).toString();
            }
        }
        refreshVoiceView();
        if (App.myVcard.getJob() != null && !com.elvavan.cnmeach.common.util.StringUtils.isEmpty(App.myVcard.getJob().getname())) {
            showText(R.id.occupation_text, getString(R.string.new_person_info_occupation, App.myVcard.getJob().getname()));
        }
        refreshTitles();
        updateHonorViews(App.myVcard);
        inVisibleView(headerImage);
        refreshPartner();
    }

    /**
     * With a closest friend who has a username, it shows the friend's nick and VIP icon and opens
     * their entry on tap. Otherwise it shows the no-partner hint, and a tap goes to the
     * empty-state listener.
     */
    private void refreshPartner() {
        if (App.myVcard != null) {
            if (App.myVcard.getMaxIntimateFriend() != null && !TextUtils.isEmpty(App.myVcard.getMaxIntimateFriend().getUsername())) {
                showView(partnerLayout);
                showView(partnerLevelIcon);
                showView((View) partnerCountText);
                partnerNameText.setText(App.myVcard.getMaxIntimateFriend().getNick());
                // The friend's VIP level is a string; parseInt with default 0 turns bad or missing
                // values into level 0.
                com.elvavan.cnmeach.common.util.DataUtils.setVip(com.elvavan.cnmeach.common.util.NumericUtils.parseInt(App.myVcard.getMaxIntimateFriend().getViplevel(), 0), partnerLevelIcon, false);
                hideView(partnerCountText);
                showText(partnerHintText, "");
                partnerLayout.setOnClickListener(new NewPersonInfoPartnerClickListener(this));
                partnerArrowIcon.setBackgroundResource(R.drawable.arrow_list);
            } else {
                hideView(partnerLevelIcon);
                hideView(partnerCountText);
                showText(partnerHintText, R.string.new_person_info_no_partner);
                partnerHintText.setTextColor(getResources().getColor(R.color.new_person_info_hint_text));
                partnerArrowIcon.setBackgroundResource(R.drawable.arrow_list);
                partnerLayout.setOnClickListener(new NewPersonInfoPartnerEmptyClickListener(this));
            }
        }
    }

    /**
     * Rebuilds all title frames from App.myVcard.getTitles3(). Every frame is hidden and its tag
     * cleared first, because a null tag marks a frame as free. Keys are visited in the map's
     * iteration order and must be decimal integer strings. Two ids in the same range share one
     * frame, so the later one overwrites the earlier.
     */
    final void refreshTitles() {
        hideView(titleFrame20);
        hideView(titleFrame10);
        hideView(titleFrame0);
        hideView(titleFrame30);
        hideView(titleFrame2000);
        hideView(titleFrame105);
        hideView(titleFrame3000);
        hideView(titleFrame220);
        hideView(titleFrame210);
        hideView(titleFrame200);
        hideView(titleFrame230);
        hideView(findViewById(R.id.title_frame_extra));
        unplacedTitles.clear();
        if (titleFrames != null && titleFrames.size() > 0) {
            for (View view : (ArrayList<View>) titleFrames) {
                view.setTag(null);
            }
        }
        if (App.myVcard.getTitles3().size() > 0) {
            Iterator iterator = App.myVcard.getTitles3().keySet().iterator();
            for (int i = 0; i < App.myVcard.getTitles3().size(); i++) {
                String id = (String) iterator.next();
                // Integer.parseInt throws NumberFormatException for a key that is not a number,
                // which aborts the whole refresh.
                int key = Integer.parseInt(id);
                // each id range has its own slot; anything else is placed in a free slot below
                switch (key) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        showTitleGroup0(id);
                        break;
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                        showTitleGroup10(id);
                        break;
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                    case 29:
                        showTitleGroup20(id);
                        break;
                    case 30:
                    case 31:
                    case 32:
                    case 33:
                    case 34:
                    case 35:
                    case 36:
                    case 37:
                    case 38:
                    case 39:
                        showTitleGroup30(id);
                        break;
                    case 105:
                    case 106:
                    case 107:
                        showTitleGroup105(id);
                        break;
                    case 200:
                    case 201:
                    case 202:
                    case 203:
                    case 204:
                    case 205:
                    case 206:
                    case 207:
                    case 208:
                    case 209:
                        showTitleGroup200(id);
                        break;
                    case 210:
                    case 211:
                    case 212:
                    case 213:
                    case 214:
                    case 215:
                    case 216:
                    case 217:
                    case 218:
                    case 219:
                        showTitleGroup210(id);
                        break;
                    case 220:
                    case 221:
                    case 222:
                    case 223:
                    case 224:
                    case 225:
                    case 226:
                    case 227:
                    case 228:
                    case 229:
                        showTitleGroup220(id);
                        break;
                    case 230:
                    case 231:
                    case 232:
                    case 233:
                    case 234:
                    case 235:
                    case 236:
                    case 237:
                    case 238:
                    case 239:
                        showTitleGroup230(id);
                        break;
                    case 2000:
                    case 2001:
                    case 2002:
                    case 2003:
                        showTitleGroup2000(id, key);
                        break;
                    case 3000:
                        showTitleGroup3000(id);
                        break;
                    // Ids outside every range, for example 40, 100 or 240, wait here for the
                    // free-frame pass below.
                    default:
                        {
                            unplacedTitles.add(id);
                            break;
                        }
                }
            }
            // Each unplaced id goes to the first frame in titleFrames order whose tag is still
            // null. The show method it calls tags that frame, so the next id lands in the next
            // free one. Example: with ids "5" and "40", 5 fills frame 0, and 40 then goes to frame
            // 220, the first entry in the list.
            if (titleFrames != null && titleFrames.size() > 0) {
                for (String id : (ArrayList<String>) unplacedTitles) {
                    for (View view : (ArrayList<View>) titleFrames) {
                        if (view.getTag() == null) {
                            // Frame 2000 has no branch in this chain, so when it is the first free
                            // frame, the search moves past it to the next one.
                            if (view.getId() == titleFrame0.getId()) {
                                showTitleGroup0(id);
                                break;
                            }
                            if (view.getId() == titleFrame10.getId()) {
                                showTitleGroup10(id);
                                break;
                            }
                            if (view.getId() == titleFrame20.getId()) {
                                showTitleGroup20(id);
                                break;
                            }
                            if (view.getId() == titleFrame30.getId()) {
                                showTitleGroup30(id);
                                break;
                            }
                            if (view.getId() == titleFrame105.getId()) {
                                showTitleGroup105(id);
                                break;
                            }
                            if (view.getId() == titleFrame200.getId()) {
                                showTitleGroup200(id);
                                break;
                            }
                            if (view.getId() == titleFrame210.getId()) {
                                showTitleGroup210(id);
                                break;
                            }
                            if (view.getId() == titleFrame220.getId()) {
                                showTitleGroup220(id);
                                break;
                            }
                            if (view.getId() == titleFrame230.getId()) {
                                showTitleGroup230(id);
                                break;
                            }
                            if (view.getId() == titleFrame3000.getId()) {
                                showTitleGroup3000(id);
                                break;
                            }
                            if (view.getId() == findViewById(R.id.title_frame_extra).getId()) {
                                showExtraTitle(id);
                                break;
                            }
                        }
                    }
                }
            }
            // Cleared only when at least one title exists, so an empty title map keeps the
            // first-show expansion armed for a later refresh.
            firstShow = false;
        }
        updateTitleViews(App.myVcard);
        updateHonorViews(App.myVcard);
    }

    /**
     * Leaves everything as it is when no voice intro is loaded. With a voice url it shows the
     * recorded length and the play icon: 15 becomes "15" plus the seconds suffix. Without one it
     * shows "0" and the disabled icon. The wheel is cleared either way.
     */
    final void refreshVoiceView() {
        if (voiceInfo != null) {
            voiceProgressWheel.setProgress(0);
            if (voiceInfo.getVoiceFileUrl() != null && voiceInfo.getVoiceFileUrl().length() > 0) {
                voiceDurationText.setText(new StringBuilder(String.valueOf(voiceInfo.getAudioLen())).append(getString(R.string.new_person_info_seconds)).toString());
                voicePlayButton.setBackgroundResource(R.drawable.new_person_info_voice_play);
            } else {
                voicePlayButton.setBackgroundResource(R.drawable.new_person_info_voice_disabled);
                voiceDurationText.setText("0");
            }
        }
    }

    /**
     * With gifts, it shows the list, fills it and makes the entry clickable. Without, it hides the
     * entry and shows the empty layout. Appraisals follow the same pattern with their own views.
     * The fans row is redrawn last in both cases.
     */
    private void refreshGiftsAndAppraises() {
        if (App.myVcard.getGifts().size() > 0) {
            giftListLayout.setVisibility(View.VISIBLE);
            refreshGifts();
            giftEntry.setClickable(true);
        } else {
            giftEntry.setVisibility(View.GONE);
            giftEmptyLayout.setVisibility(View.VISIBLE);
        }
        if (App.myVcard.getAppraiseCount() > 0) {
            appraiseListLayout.setVisibility(View.VISIBLE);
            refreshAppraises();
            appraiseEntry.setClickable(true);
        } else {
            appraiseContent.setVisibility(View.GONE);
            appraiseEmptyLayout.setVisibility(View.VISIBLE);
        }
        showFans(App.myVcard);
    }

    /**
     * Hides the first two rows, then fills up to three appraisals in list order. Rows 1 and 2 come
     * back only if their entry is non-null. The color -16777216 is 0xFF000000, opaque black. An
     * empty list hides the whole list layout.
     */
    private void refreshAppraises() {
        appraiseText1.setVisibility(View.GONE);
        appraiseText2.setVisibility(View.GONE);
        appraiseSecondRow.setVisibility(View.GONE);
        appraises = App.myVcard.getUserPraiseList();
        if (appraises.size() > 0) {
            appraiseListLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < appraises.size(); i++) {
                net.dalrira.UserPraise appraise = (net.dalrira.UserPraise) appraises.get(i);
                if (appraise != null) {
                    switch (i) {
                        case 0:
                            appraiseText1.setTextColor(-16777216);
                            appraiseText1.setText(appraise.getText());
                            appraiseText1.setVisibility(View.VISIBLE);
                            appraiseDate1.setText(com.elvavan.cnmeach.common.util.ALTimeUtils.longParseDate(appraise.getPraiseSecond()));
                            break;
                        case 1:
                            appraiseText2.setTextColor(-16777216);
                            appraiseText2.setText(appraise.getText().toString());
                            appraiseText2.setVisibility(View.VISIBLE);
                            appraiseSecondRow.setVisibility(View.VISIBLE);
                            appraiseDate2.setText(com.elvavan.cnmeach.common.util.ALTimeUtils.longParseDate(appraise.getPraiseSecond()));
                            break;
                        case 2:
                            appraiseText3.setTextColor(-16777216);
                            appraiseText3.setVisibility(View.VISIBLE);
                            appraiseText3.setText(appraise.getText().toString());
                            appraiseDate3.setText(com.elvavan.cnmeach.common.util.ALTimeUtils.longParseDate(appraise.getPraiseSecond()));
                            break;
                        default:
                            break;
                    }
                }
            }
            return;
        }
        appraiseListLayout.setVisibility(View.GONE);
    }

    /**
     * Uses the same five-slot sizing as layoutFanSlots, for example 137 px slots with 105 px
     * images on a 720 px, density-2 screen.
     */
    private void layoutGiftSlots() {
        int size = (int) ((App.screen_width - App.density * 16.0F) / 5.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.gravity = 17;
        giftSlot1.setLayoutParams(params);
        giftSlot2.setLayoutParams(params);
        giftSlot3.setLayoutParams(params);
        giftSlot4.setLayoutParams(params);
        giftSlot5.setLayoutParams(params);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams((int) (size - App.density * 16.0F),
                (int) (size - App.density * 16.0F));
        imageParams.gravity = 16;
        giftImage1.setLayoutParams(imageParams);
        giftImage2.setLayoutParams(imageParams);
        giftImage3.setLayoutParams(imageParams);
        giftImage4.setLayoutParams(imageParams);
        giftImage5.setLayoutParams(imageParams);
    }

    /**
     * Picks the first five gifts into slots 1 to 5; the loop stops at the fifth or at the end of
     * the list. Missing slots become INVISIBLE rather than GONE, so the shown gifts keep their
     * positions. With 3 gifts, slots 1-3 show and 4-5 stay blank.
     */
    final void refreshGifts() {
        ArrayList list = App.myVcard.getGifts();
        int size = list.size();
        int i = 0;
        net.dalrira.GiftInfo gift4 = null;
        net.dalrira.GiftInfo gift3 = null;
        net.dalrira.GiftInfo gift2 = null;
        net.dalrira.GiftInfo gift1 = null;
        net.dalrira.GiftInfo gift5;
        while (true) {
            if (i >= size) {
                gift5 = null;
                break;
            }
            if (i == 0) {
                gift1 = (net.dalrira.GiftInfo) list.get(i);
            } else if (i == 1) {
                gift2 = (net.dalrira.GiftInfo) list.get(i);
            } else if (i == 2) {
                gift3 = (net.dalrira.GiftInfo) list.get(i);
            } else if (i == 3) {
                gift4 = (net.dalrira.GiftInfo) list.get(i);
            } else if (i == 4) {
                gift5 = (net.dalrira.GiftInfo) list.get(i);
                break;
            }
            i++;
        }
        if (gift1 != null) {
            giftSlot1.setVisibility(View.VISIBLE);
            loadGiftImage(gift1, giftImage1);
        } else {
            giftSlot1.setVisibility(View.INVISIBLE);
        }
        if (gift2 != null) {
            giftSlot2.setVisibility(View.VISIBLE);
            loadGiftImage(gift2, giftImage2);
        } else {
            giftSlot2.setVisibility(View.INVISIBLE);
        }
        if (gift3 != null) {
            giftSlot3.setVisibility(View.VISIBLE);
            loadGiftImage(gift3, giftImage3);
        } else {
            giftSlot3.setVisibility(View.INVISIBLE);
        }
        if (gift4 != null) {
            giftSlot4.setVisibility(View.VISIBLE);
            loadGiftImage(gift4, giftImage4);
        } else {
            giftSlot4.setVisibility(View.INVISIBLE);
        }
        if (gift5 != null) {
            giftSlot5.setVisibility(View.VISIBLE);
            loadGiftImage(gift5, giftImage5);
        } else {
            giftSlot5.setVisibility(View.INVISIBLE);
        }
    }

    private void updateExtraInfo() {}

    /**
     * The content view must be set before initHeaderViews binds anything. isFirstLaunch ends up
     * false, so this always takes the branch that hides the right button and shows the back arrow
     * and the menu text.
     */
    private void initLayout() {
        setTitleBarActivityContentView(R.layout.new_person_info);
        initHeaderViews();
        voiceTimeFormat = getResources().getString(R.string.plaza_audio_record_time);
        isFirstLaunch = getIntent().getBooleanExtra("first", false);
        isFirstLaunch = false;
        backButton = (ImageView) findViewById(R.id.back_button);
        hideLeftButton(isFirstLaunch);
        if (!isFirstLaunch) {
            hideRightButton(true);
            backButton.setImageResource(R.drawable.back_button);
            showView(titleMenuText);
        } else {
            backButton.setImageResource(R.drawable.new_person_info_back_home);
            hideView(titleBackText);
            hideView(titleMenuText);
        }
    }

    /**
     * Shows the add-photo drawable for the placeholder value and loads real ids through
     * getNetImgPath. The view's tag keeps the loaded url or the placeholder, and onPhotoClick's
     * listener reads it. An empty value makes the slot INVISIBLE so the row keeps its spacing.
     */
    void showPhoto(int index, String s, NetworkedCacheableImageView view) {
        if (!TextUtils.isEmpty(s)) {
            view.setVisibility(View.VISIBLE);
            // "10086" marks the add-photo placeholder
            if (!s.equals("10086")) {
                s = App.getNetImgPath(s);
                view.loadImage(s, false, 10.0F, "NewPersonInfo");
            } else {
                view.setImageResource(R.drawable.new_person_info_add_photo);
            }
            view.setTag(s);
            setPhotoClickListener(view, index);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Skips a null view; otherwise the listener keeps the slot index for onPhotoClick.
     */
    private void setPhotoClickListener(View view, int index) {
        if (view != null) {
            setViewOnclickListener(view, new NewPersonInfoPhotoClickListener(this, index));
        }
    }

    /**
     * The placeholder opens the picker, unless an upload is pending. Any other value opens
     * ViewLargerPic at that index, with the whole photo list and the user. An empty value does
     * nothing.
     */
    void onPhotoClick(String s, int index) {
        if (!TextUtils.isEmpty(s)) {
            new Intent();
            if (s.equals("10086")) {
                if (pendingPhoto == null) {
                    com.elvavan.cnmeach.common.util.MediaHelper.photoDetail(this, getString(R.string.new_person_info_pick_photo), albumSource);
                }
            } else {
                Intent intent = new Intent(this, ViewLargerPic.class);
                intent.putExtra("index", index);
                intent.putExtra("photos", App.myVcard.getPhotos());
                intent.putExtra("", true);
                intent.putExtra("user", App.myVcard);
                startMyActivity(intent);
            }
        }
    }

    /**
     * Only acts on a non-empty list. The avatars are filled by NewPersonInfoProtectLoader in the
     * background.
     */
    private void showProtectors(ArrayList list) {
        if (list.size() > 0) {
            showView(protectHeader);
            hideView(protectEmpty);
            showView(protectContent);
            new NewPersonInfoProtectLoader(this, list).execute(new String[]{""});
        }
    }

    /**
     * Shows the organization name only when one exists. It never hides organizationText, so a name
     * shown earlier stays until the view is changed elsewhere.
     */
    private void showOrganization(User user) {
        if (user.getOrganization() != null) {
            String name = user.getOrganization().getName();
            if (!TextUtils.isEmpty(name)) {
                organizationText.setVisibility(View.VISIBLE);
                organizationText.setText(name);
            }
        }
    }

    /**
     * Used for titles whose plaza state is 2, or, for frames 200-230, titles with no state. When
     * already expanded it offers only collapse and cancel. Otherwise it expands the frame, and in
     * both cases it returns true.
     */
    private boolean togglePlazaTitle(View view, boolean expanded, String id) {
        if (expanded) {
            com.elvavan.cnmeach.common.dialog.AlertDialogCreator confirmDialog = com.elvavan.cnmeach.common.dialog.AlertDialogCreator.createOneButtonWithListItemDialog(this, false,
                    new String[]{getString(R.string.new_person_info_title_collapse), getString(R.string.new_person_info_menu_cancel)});
            confirmDialog.setTitle(getString(R.string.new_person_info_title_menu));
            confirmDialog.setItemClickListener(new NewPersonInfoPlazaTitleListener(this, confirmDialog, id));
            confirmDialog.setCentralButtonName(getString(R.string.cancel));
            confirmDialog.showDialog();
        } else {
            expandTitle(view, 140);
            expanded = true;
        }
        return expanded;
    }

    /**
     * kgeCount is parsed with default 0, so a missing or non-numeric count hides both text rows.
     * The arrow icon is the same in both branches.
     */
    private void refreshKge() {
        if (com.elvavan.cnmeach.common.util.NumericUtils.parseInt(App.myVcard.kgeCount, 0) > 0) {
            showView(kgeTextLayout);
            showView(kgeSubTextLayout);
            kgeArrowIcon.setBackgroundResource(R.drawable.arrow_list);
        } else {
            hideView(kgeTextLayout);
            hideView(kgeSubTextLayout);
            kgeArrowIcon.setBackgroundResource(R.drawable.arrow_list);
        }
    }

    /**
     * The new Handler binds to the calling thread's looper, so the refresh task runs after the
     * current message finishes, not inside it.
     */
    private void postRefresh() {
        new Handler().post(new NewPersonInfoRefreshTask(this));
    }

    /**
     * Shows progress and posts one refresh; the reloading flag keeps a second tap from stacking
     * another refresh.
     */
    private void reloadHome() {
        if (!reloading) {
            reloading = true;
            showLoadingProgress();
            postRefresh();
        }
    }

    /**
     * Order matters. The scroll callback and the title frame list need the header views from
     * initLayout, and the slot sizing needs the views bound in initContentViews. The background
     * starts on the default drawable until loadBackground runs in onStart.
     */
    private void initViews() {
        backgroundImage = (NetworkedCacheableImageView) findViewById(R.id.background_image);
        backgroundImage.setBackgroundResource(R.drawable.new_person_info_default_background);
        scrollView = (HomeScorllView) findViewById(R.id.scroll_view);
        bottomIcon = (ImageView) findViewById(R.id.bottom_icon);
        headerContainer = (LinearLayout) findViewById(R.id.header_container);
        marriageStateIcon = (ImageView) findViewById(R.id.marriage_state_icon);
        marriageImage = (NetworkedCacheableImageView) findViewById(R.id.marriage_image);
        marriageLayout = (LinearLayout) findViewById(R.id.marriage_layout);
        marriageTitleText = (TextView) findViewById(R.id.marriage_title_text);
        voiceProgressWheel = (ProgressWheel) findViewById(R.id.voice_progress_wheel);
        int bottomMargin = ((ViewGroup.MarginLayoutParams) bottomIcon.getLayoutParams()).bottomMargin;
        initScrollView();
        collectTitleFrames();
        defaultTip = getString(R.string.new_person_info_default_tip);
        initContentViews();
        initKgeClick();
        layoutPhotoSlots();
        layoutTeamSlots();
        layoutProtectSlots();
        initFansSection();
        layoutGiftSlots();
        layoutMarriageHome();
        layoutApprenticeSlots();
    }

    /**
     * Frames are stored in this order: 220, 210, 200, 230, 20, 10, 0, 30, 2000, 105, 3000, extra.
     * refreshTitles searches them in this order for a free frame, so reordering changes where
     * unplaced titles appear.
     */
    private void collectTitleFrames() {
        titleFrames = new ArrayList<>();
        titleFrames.add(titleFrame220);
        titleFrames.add(titleFrame210);
        titleFrames.add(titleFrame200);
        titleFrames.add(titleFrame230);
        titleFrames.add(titleFrame20);
        titleFrames.add(titleFrame10);
        titleFrames.add(titleFrame0);
        titleFrames.add(titleFrame30);
        titleFrames.add(titleFrame2000);
        titleFrames.add(titleFrame105);
        titleFrames.add(titleFrame3000);
        titleFrames.add(findViewById(R.id.title_frame_extra));
    }

    private void initScrollView() {
        // Scroll movement reaches onMove and then onScrolled through this callback; finish and
        // onExit set it back to null.
        scrollView.setScrollChangeCallback(this);
    }

    /**
     * Redraws every content section from App.myVcard. showFanCount runs before
     * refreshGiftsAndAppraises, which calls showFans, so fanCountText ends up with showFans'
     * format.
     */
    final void refreshSections() {
        showAppraiseCount(App.myVcard);
        formatViewCount(App.myVcard);
        showFanCount(App.myVcard);
        showGiftCount(App.myVcard);
        loadPhotoWall(App.myVcard);
        updateExtraSection(App.myVcard);
        refreshGiftsAndAppraises();
        showDecoration(App.myVcard);
        refreshKge();
        refreshRelations();
    }

    /**
     * Shows "Lv " plus the experience level, for example "Lv 12". A missing level leaves the
     * previous text.
     */
    private void refreshLevel() {
        if (App.myVcard.getExperience() != null && !TextUtils.isEmpty(App.myVcard.getExperience().getLevel())) {
            showText(levelText, "Lv " + App.myVcard.getExperience().getLevel());
        }
    }

    /**
     * The apprentice empty hint is shown first. showApprentices and showMaster then switch to the
     * content when there is data; the master's frame is the first apprentice slot.
     */
    private void refreshRelations() {
        refreshTeam(App.myVcard);
        refreshProtectors(App.myVcard);
        showMarriageState(App.myVcard);
        showMarriageHome(App.myVcard);
        showView(R.id.apprentice_empty);
        showApprentices(App.myVcard.getRelation().getApprentice());
        showMaster(App.myVcard.getRelation().getMasterJid(), App.myVcard.getRelation().getMasterAvatar(), apprenticeImage1);
        setRelationTitles();
    }

    private void setRelationTitles() {
        protectTitleText.setText(getResources().getString(R.string.new_person_info_protect_title));
        apprenticeTitleText.setText(getResources().getString(R.string.new_person_info_apprentice_title));
        teamTitleText.setText(getResources().getString(R.string.new_person_info_team_title));
    }

    final void afterRefresh() {}

    /**
     * When the current user is the applicant, it passes the partner's jid; otherwise it passes the
     * user's own jid. Either way the applicant is passed first.
     */
    private void openPropose() {
        Intent intent = new Intent(this, ProposeActivity.class);
        intent.putExtra("", App.myVcard.getRelation().getApplicant());
        if (App.myVcard.getJid().equals(App.myVcard.getRelation().getApplicant())) {
            intent.putExtra("", App.myVcard.getRelation().getPartnerJid());
        } else {
            intent.putExtra("", App.myVcard.getJid());
        }
        startMyActivity(intent);
    }

    /**
     * The "other" extra is the partner when the current user applied, and the user's own jid
     * otherwise.
     */
    private void openMarry() {
        Intent intent = new Intent(this, MarryActivity.class);
        intent.putExtra("", App.myVcard.getRelation().getApplicant());
        if (App.myVcard.getJid().equals(App.myVcard.getRelation().getApplicant())) {
            intent.putExtra("other", App.myVcard.getRelation().getPartnerJid());
        } else {
            intent.putExtra("other", App.myVcard.getJid());
        }
        startMyActivity(intent);
    }

    /**
     * Simple one-button notice used by onMarriageClick when a proposal in state 2 came from the
     * other side.
     */
    private void showProposeWaitingDialog() {
        String message = getString(R.string.new_person_info_propose_waiting);
        com.elvavan.cnmeach.common.util.AlertDialogUtil customDialog = new com.elvavan.cnmeach.common.util.AlertDialogUtil(this, false, false,
                getString(R.string.str_hint), message);
        customDialog.setPostiveButtonName(getString(R.string.new_person_info_ok));
        customDialog.setPostiveButtonListener(new NewPersonInfoProposeWaitListener(this, customDialog));
        customDialog.showDialog();
    }

    /**
     * Same five-slot sizing as the fan row, but the frames are centered vertically (16) and the
     * images use FrameLayout params to match their parent frames.
     */
    private void layoutProtectSlots() {
        int size = (int) ((App.screen_width - App.density * 16.0F) / 5.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.gravity = 16;
        protectFrame1.setLayoutParams(params);
        protectFrame2.setLayoutParams(params);
        protectFrame3.setLayoutParams(params);
        protectFrame4.setLayoutParams(params);
        protectFrame5.setLayoutParams(params);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams((int) (size - App.density * 16.0F),
                (int) (size - App.density * 16.0F));
        imageParams.gravity = 16;
        protectImage1.setLayoutParams(imageParams);
        protectImage2.setLayoutParams(imageParams);
        protectImage3.setLayoutParams(imageParams);
        protectImage4.setLayoutParams(imageParams);
        protectImage5.setLayoutParams(imageParams);
    }

    /**
     * The apprentice frames are 10 px taller than wide; the images keep the usual size - 16 dp
     * square.
     */
    private void layoutApprenticeSlots() {
        int size = (int) ((App.screen_width - App.density * 16.0F) / 5.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size + 10);
        params.gravity = 16;
        apprenticeFrame1.setLayoutParams(params);
        apprenticeFrame2.setLayoutParams(params);
        apprenticeFrame3.setLayoutParams(params);
        apprenticeFrame4.setLayoutParams(params);
        apprenticeFrame5.setLayoutParams(params);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams((int) (size - App.density * 16.0F),
                (int) (size - App.density * 16.0F));
        imageParams.gravity = 16;
        apprenticeImage1.setLayoutParams(imageParams);
        apprenticeImage2.setLayoutParams(imageParams);
        apprenticeImage3.setLayoutParams(imageParams);
        apprenticeImage4.setLayoutParams(imageParams);
        apprenticeImage5.setLayoutParams(imageParams);
    }

    private void layoutTeamSlots() {
        int size = (int) ((App.screen_width - App.density * 16.0F) / 5.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.gravity = 16;
        teamFrame1.setLayoutParams(params);
        teamFrame2.setLayoutParams(params);
        teamFrame3.setLayoutParams(params);
        teamFrame4.setLayoutParams(params);
        teamFrame5.setLayoutParams(params);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams((int) (size - App.density * 16.0F),
                (int) (size - App.density * 16.0F));
        imageParams.gravity = 16;
        teamImage1.setLayoutParams(imageParams);
        teamImage2.setLayoutParams(imageParams);
        teamImage3.setLayoutParams(imageParams);
        teamImage4.setLayoutParams(imageParams);
        teamImage5.setLayoutParams(imageParams);
    }

    private void initPhotoListClick() {
        setViewOnclickListener(photoListLayout, new NewPersonInfoPhotoListClickListener(this));
    }

    private void layoutPhotoSlots() {
        int size = (int) ((App.screen_width - App.density * 16.0F) / 5.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.gravity = 16;
        photoFrame1.setLayoutParams(params);
        photoFrame2.setLayoutParams(params);
        photoFrame3.setLayoutParams(params);
        photoFrame4.setLayoutParams(params);
        photoFrame5.setLayoutParams(params);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams((int) (size - App.density * 16.0F),
                (int) (size - App.density * 16.0F));
        imageParams.gravity = 16;
        photoImage1.setLayoutParams(imageParams);
        photoImage2.setLayoutParams(imageParams);
        photoImage3.setLayoutParams(imageParams);
        photoImage4.setLayoutParams(imageParams);
        photoImage5.setLayoutParams(imageParams);
    }

    private void layoutMarriageHome() {
        int size = (int) ((App.screen_width - App.density * 16.0F) / 5.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.gravity = 16;
        marriageHomeFrame.setLayoutParams(params);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams((int) (size - App.density * 16.0F),
                (int) (size - App.density * 16.0F));
        imageParams.gravity = 16;
        marriageHomeImage.setLayoutParams(imageParams);
    }

    /**
     * Applies a voice change that onVoiceChanged deferred, at most once per deferral. startVoice
     * calls it when prepare fails.
     */
    final void applyPendingVoiceUpdate() {
        if (voiceUpdatePending) {
            voiceUpdatePending = false;
            voiceInfo = App.myVcard.getVoiceintro();
            refreshVoiceView();
        }
    }

    /**
     * The item arrays are empty in both branches; the list of choices comes from the dialog and
     * its listener. Whether a home picture is set decides between the change and the set listener.
     */
    private void showBackgroundMenu() {
        if (!TextUtils.isEmpty(App.myVcard.getHomePic())) {
            com.elvavan.cnmeach.common.dialog.AlertDialogCreator confirmDialog = com.elvavan.cnmeach.common.dialog.AlertDialogCreator.createNoButtonWithListItemDialog(this, false,
                    new String[]{});
            confirmDialog.setTitle(getString(R.string.new_person_info_background_menu));
            confirmDialog.setItemClickListener(new NewPersonInfoBackgroundChangeListener(this, confirmDialog));
            confirmDialog.showDialog();
        } else {
            com.elvavan.cnmeach.common.dialog.AlertDialogCreator confirmDialog = com.elvavan.cnmeach.common.dialog.AlertDialogCreator.createNoButtonWithListItemDialog(this, false,
                    new String[]{});
            confirmDialog.setTitle(getString(R.string.new_person_info_background_menu));
            confirmDialog.setItemClickListener(new NewPersonInfoBackgroundSetListener(this, confirmDialog));
            confirmDialog.showDialog();
        }
    }

    /**
     * Resets both the background and the image to the default, clears the stored home picture and
     * broadcasts the clear so the change can be saved.
     */
    final void clearBackground() {
        backgroundImage.setBackgroundResource(R.drawable.new_person_info_default_background);
        backgroundImage.setImageResource(R.drawable.new_person_info_default_background);
        App.myVcard.setHomePic("");
        sendBroadcast(new Intent(net.dalrira.BroadcastActions.HOME_BACKGROUND_CLEARED));
    }

    /**
     * Asks, by broadcast, for the current user's friend info; the answer arrives as
     * FRIEND_INFO_LOADED on receiver.
     */
    final void requestFriendInfo() {
        Intent intent = new Intent(net.dalrira.BroadcastActions.REQUEST_FRIEND_INFO);
        intent.putExtra("", App.myVcard.getJid());
        sendBroadcast(intent);
    }

    /**
     * The default background is shown while loading, for an empty url and on failure, so
     * loadBackground never leaves a blank area. Images are cached in memory and on disk, decoded
     * as RGB_565 (2 bytes per pixel) and faded in over 200 ms.
     */
    private void initImageOptions() {
        backgroundOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.new_person_info_default_background).showImageForEmptyUri(R.drawable.new_person_info_default_background).showImageOnFail(R.drawable.new_person_info_default_background).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(200, true, true, false)).considerExifParams(false).build();
    }

    private void initKgeClick() {
        setViewOnclickListener(kgeLayout, this);
    }

    private void openKgeHome() {
        Intent intent = new Intent(this, KgeHomeActivity.class);
        intent.putExtra("", App.myVcard.getJid());
        startMyActivity(intent);
    }

    /**
     * Moves a view's top margin by offset pixels, with limits. Going up, the margin stops at -37:
     * a top of 10 with an offset of -60 gives -50, so -37 is used. Going down, the cap depends on
     * the screen: 160 at 1440x2560, 110 above 720x1280, 90 at 720x1280, 60 at 540x960, and 65
     * otherwise. On 720x1280, a top of 50 with +60 gives 110, capped to 90.
     */
    private void offsetTopMargin(View view, int offset) {
        int margin = -37;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int topMargin = layoutParams.topMargin;
        if (offset < 0) {
            if (topMargin + offset >= -37) {
                margin = topMargin + offset;
            }
        } else {
            // the downward shift is capped per screen resolution
            margin = App.screen_width == 1440 && App.screen_height == 2560 ? topMargin + offset > 160 ? 160 : topMargin + offset
                    : App.screen_width > 720 && App.screen_height > 1280 ? topMargin + offset > 110 ? 110 : topMargin + offset
                    : App.screen_width == 720 && App.screen_height == 1280 ? topMargin + offset > 90 ? 90 : topMargin + offset
                    : App.screen_width == 540 && App.screen_height == 960 ? topMargin + offset > 60 ? 60 : topMargin + offset
                    : topMargin + offset > 65 ? 65 : topMargin + offset;
        }
        layoutParams.topMargin = margin;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Writes the fan count with the generic count format, sets the section title and then redraws
     * the five fan slots.
     */
    private void showFans(User user) {
        if (user != null) {
            String s = String.format(getResources().getString(R.string.new_person_info_count), Integer.valueOf(user.getFans_count()));
            fanCountText.setText(s);
            fansTitleText.setText(getResources().getString(R.string.new_person_info_fans_title));
            showFanSlots(user);
        }
    }

    /**
     * Same behavior as toggleSpecialTitle for the extra frame, with its own listener carrying the
     * title id.
     */
    final boolean toggleExtraTitle(View view, boolean expanded, String id) {
        if (expanded) {
            com.elvavan.cnmeach.common.dialog.AlertDialogCreator confirmDialog = com.elvavan.cnmeach.common.dialog.AlertDialogCreator.createOneButtonWithListItemDialog(this, false,
                    new String[]{getString(R.string.new_person_info_title_collapse), getString(R.string.new_person_info_menu_cancel)});
            confirmDialog.setTitle(getString(R.string.new_person_info_title_menu));
            confirmDialog.setItemClickListener(new NewPersonInfoExtraTitleListener(this, confirmDialog, id));
            confirmDialog.setCentralButtonName(getString(R.string.cancel));
            confirmDialog.showDialog();
        } else {
            expandTitle(view, 140);
            expanded = true;
        }
        return expanded;
    }

    /**
     * Pushes the view down 140 dp (converted with dip2px) through offsetTopMargin, so the
     * per-resolution cap there still applies.
     */
    private void expandTitle(View view, int offset) {
        offsetTopMargin(view, App.dip2px(this, 140.0F));
    }

    /**
     * With items, it sizes the list to wrap its content (-2) at one slot high with 8 dp side
     * margins and fills a simple adapter. With no items, it shows the empty layout at full width
     * (-1) and one slot high.
     */
    private void showItems(User user) {
        if (user != null) {
            ArrayList items = new ArrayList<>(); // the current vcard lists no items
            itemCountText.setText(String.format(getString(R.string.new_person_info_count), Integer.valueOf(items.size())));
            if (!items.isEmpty()) {
                int size = (int) ((App.screen_width - App.density * 16.0F) / 5.0F);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, size);
                params.setMargins((int) (App.density * 8.0F), 0, (int) (App.density * 8.0F), 0);
                itemListView.setLayoutParams(params);
                hideView(itemEmptyLayout);
                showView(itemListView);
                itemAdapter = new android.widget.ArrayAdapter(this, android.R.layout.simple_list_item_1, items);
                itemListView.setAdapter(itemAdapter);
            } else {
                itemEmptyText.setText(getString(R.string.new_person_info_no_items));
                int size = (int) ((App.screen_width - App.density * 16.0F) / 5.0F);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, size);
                itemEmptyLayout.setLayoutParams(params);
                hideView(itemListView);
                showView(itemEmptyLayout);
            }
        }
    }

    /**
     * Collects the avatar and jid of up to five fans and fills slots the same way refreshGifts
     * does. A slot without an avatar becomes INVISIBLE. With the empty list built here, all five
     * slots end up INVISIBLE while the row itself stays visible.
     */
    private void showFanSlots(User user) {
        if (user != null) {
            fansListLayout.setVisibility(View.VISIBLE);
            ArrayList list = new ArrayList<>(); // the current vcard lists no fans, only their count
            int size = list.size();
            String avatar1 = null;
            String avatar2 = null;
            String avatar3 = null;
            String avatar4 = null;
            String jid1 = null;
            String jid2 = null;
            String jid3 = null;
            String jid4 = null;
            int i = 0;
            String jid5;
            String avatar5;
            while (true) {
                if (i >= size) {
                    jid5 = null;
                    avatar5 = null;
                    break;
                }
                if (i == 0) {
                    avatar1 = ((net.dalrira.FanInfo) list.get(i)).getAvatar();
                    jid1 = ((net.dalrira.FanInfo) list.get(i)).getJid();
                } else if (i == 1) {
                    avatar2 = ((net.dalrira.FanInfo) list.get(i)).getAvatar();
                    jid2 = ((net.dalrira.FanInfo) list.get(i)).getJid();
                } else if (i == 2) {
                    avatar3 = ((net.dalrira.FanInfo) list.get(i)).getAvatar();
                    jid3 = ((net.dalrira.FanInfo) list.get(i)).getJid();
                } else if (i == 3) {
                    avatar4 = ((net.dalrira.FanInfo) list.get(i)).getAvatar();
                    jid4 = ((net.dalrira.FanInfo) list.get(i)).getJid();
                } else if (i == 4) {
                    avatar5 = ((net.dalrira.FanInfo) list.get(i)).getAvatar();
                    jid5 = ((net.dalrira.FanInfo) list.get(i)).getJid();
                    break;
                }
                i++;
            }
            if (avatar1 != null) {
                fanSlot1.setVisibility(View.VISIBLE);
                loadFanAvatar(avatar1, fanImage1, jid1);
            } else {
                fanSlot1.setVisibility(View.INVISIBLE);
            }
            if (avatar2 != null) {
                fanSlot2.setVisibility(View.VISIBLE);
                loadFanAvatar(avatar2, fanImage2, jid2);
            } else {
                fanSlot2.setVisibility(View.INVISIBLE);
            }
            if (avatar3 != null) {
                fanSlot3.setVisibility(View.VISIBLE);
                loadFanAvatar(avatar3, fanImage3, jid3);
            } else {
                fanSlot3.setVisibility(View.INVISIBLE);
            }
            if (avatar4 != null) {
                fanSlot4.setVisibility(View.VISIBLE);
                loadFanAvatar(avatar4, fanImage4, jid4);
            } else {
                fanSlot4.setVisibility(View.INVISIBLE);
            }
            if (avatar5 != null) {
                fanSlot5.setVisibility(View.VISIBLE);
                loadFanAvatar(avatar5, fanImage5, jid5);
                return;
            }
            fanSlot5.setVisibility(View.INVISIBLE);
            return;
        }
    }

    /**
     * Makes the header image visible before the load so the space is reserved while it fetches.
     */
    private void showHeaderImage(String s) {
        showView(headerImage);
        headerImage.loadImage(App.getNetImgPath(s), 0.0F, false, App.normalImageDisplayOptions);
    }

    private void updateTitleViews(User user) {}

    /**
     * Applies the photo list only when it belongs to the current user. It stores the list, marks
     * the photos as fetched, redraws the wall, fires the one-time pending image load and saves the
     * vcard so the list persists.
     */
    void onPhotosUpdated(Intent intent) {
        String jid = intent.getStringExtra("jid");
        ArrayList photos = (ArrayList) intent.getSerializableExtra("list");
        if (!TextUtils.isEmpty(jid) && jid.equals(App.myVcard.getJid())) {
            App.myVcard.setPhotos(photos);
            App.myVcard.setGotPhotos(true);
            loadPhotoWall(App.myVcard);
            preloadPendingImage();
            com.elvavan.cnmeach.module.account.AccountManager.saveMyVcard(App.myVcard);
        }
    }

    /**
     * Fills frame 105 when the key maps to a title. A plaza value of "1" shows the plaza mark, any
     * other non-empty value hides it, and an empty value leaves it as it was; parseInt throws for
     * non-numbers. The frame is tagged with itself to mark it as taken, and the image carries the
     * title item for onClick.
     */
    private void showTitleGroup105(String key) {
        net.dalrira.CustTitles item = (net.dalrira.CustTitles) App.myVcard.getTitles3().get(key);
        if (item != null) {
            titleFrame105.setVisibility(View.VISIBLE);
            titleName105.setText(item.getName());
            titleDesc105.setText(titleDescription(item));
            this.titleKey105 = key;
            if (!TextUtils.isEmpty(item.getPlaza())) {
                if (Integer.parseInt(item.getPlaza()) == 1) {
                    findViewById(R.id.title_plaza_mark_105).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.title_plaza_mark_105).setVisibility(View.GONE);
                }
            }
            loadTitleImage(titleImage105, item);
            if (firstShow) {
                expandTitle(titleFrame105, App.dip2px(this, 140.0F));
            }
            titleFrame105.setTag(titleFrame105);
            titleImage105.setTag(item);
            titleImage105.setOnClickListener(this);
        }
    }

    private void updateHonorViews(User user) {}

    /**
     * Recycles only when asked. onStop passes false, so stopping keeps the bitmaps, and
     * onReleaseImages passes true.
     */
    private void recycleImages(boolean recycle) {
        if (recycle) {
            recycleBitmap(albumCoverImage);
            recycleBitmap(photoImage1);
            recycleBitmap(photoImage2);
            recycleBitmap(photoImage3);
            recycleBitmap(photoImage4);
            recycleBitmap(photoImage5);
            recycleBitmap(giftImage1);
            recycleBitmap(giftImage2);
            recycleBitmap(giftImage3);
            recycleBitmap(giftImage4);
            recycleBitmap(fanImage1);
            recycleBitmap(fanImage2);
            recycleBitmap(fanImage3);
            recycleBitmap(fanImage4);
            recycleBitmap(teamImage1);
            recycleBitmap(teamImage2);
            recycleBitmap(teamImage3);
            recycleBitmap(teamImage4);
            recycleBitmap(teamImage5);
            recycleBitmap(headerImage);
        }
    }

    /**
     * Same as showTitleGroup105 for frame 230; ids 230-239 and unplaced ids use it.
     */
    private void showTitleGroup230(String key) {
        net.dalrira.CustTitles item = (net.dalrira.CustTitles) App.myVcard.getTitles3().get(key);
        if (item != null) {
            titleFrame230.setVisibility(View.VISIBLE);
            titleName230.setText(item.getName());
            titleDesc230.setText(titleDescription(item));
            this.titleKey230 = key;
            if (!TextUtils.isEmpty(item.getPlaza())) {
                if (Integer.parseInt(item.getPlaza()) == 1) {
                    findViewById(R.id.title_plaza_mark_230).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.title_plaza_mark_230).setVisibility(View.GONE);
                }
            }
            loadTitleImage(titleImage230, item);
            if (firstShow) {
                expandTitle(titleFrame230, App.dip2px(this, 140.0F));
            }
            titleFrame230.setTag(titleFrame230);
            titleImage230.setTag(item);
            titleImage230.setOnClickListener(this);
        }
    }

    /**
     * Hidden by default. Only marriage status 5 shows the home tile, labeled with the relation's
     * day count plus the days suffix.
     */
    private void showMarriageHome(User user) {
        hideView(marriageHomeLayout);
        if (user.getRelation() != null && user.getRelation().getMarStatus() == 5) {
            showView(marriageHomeLayout);
            showText(marriageHomeText, new StringBuilder(String.valueOf(user.getRelation().getDays())).append(getString(R.string.new_person_info_days)).toString());
        }
    }

    /**
     * Only frame 2000 is handled. Its tag holds the title item set by showTitleGroup2000, and the
     * returned flag is stored back.
     */
    void onSpecialTitleClick(View view) {
        switch (view.getId()) {
            case R.id.title_frame_2000:
                {
                    net.dalrira.CustTitles tag = (net.dalrira.CustTitles) view.getTag();
                    titleExpanded2000 = toggleSpecialTitle(titleFrame2000, titleExpanded2000, tag.getId());
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Same as showTitleGroup105 for frame 220, except the expansion runs before the image load.
     */
    private void showTitleGroup220(String key) {
        net.dalrira.CustTitles item = (net.dalrira.CustTitles) App.myVcard.getTitles3().get(key);
        if (item != null) {
            titleFrame220.setVisibility(View.VISIBLE);
            titleName220.setText(item.getName());
            titleDesc220.setText(titleDescription(item));
            this.titleKey220 = key;
            if (!TextUtils.isEmpty(item.getPlaza())) {
                if (Integer.parseInt(item.getPlaza()) == 1) {
                    findViewById(R.id.title_plaza_mark_220).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.title_plaza_mark_220).setVisibility(View.GONE);
                }
            }
            if (firstShow) {
                expandTitle(titleFrame220, App.dip2px(this, 140.0F));
            }
            loadTitleImage(titleImage220, item);
            titleFrame220.setTag(titleFrame220);
            titleImage220.setTag(item);
            titleImage220.setOnClickListener(this);
        }
    }

    /**
     * Hides the icon and layout, then shows them by status. Status 2 shows the unmarried icon only
     * when the current user proposed, and 4 or 6 show the married icon. Status 5 shows the title
     * text in the relation color. A missing color becomes "ffffff", for example "ff0000" becomes
     * "#ff0000", and a color parseColor rejects is printed and the default text color kept.
     */
    private void showMarriageState(User user) {
        hideView(marriageStateIcon);
        hideView(marriageLayout);
        if (user != null) {
            setViewOnclickListener(marriageStateIcon, marriageClickListener);
            setViewOnclickListener(marriageLayout, marriageClickListener);
            String color = user.getRelation().getColor();
            if (TextUtils.isEmpty(color)) {
                color = "ffffff";
            }
            switch (user.getRelation().getMarStatus()) {
                case 2:
                    if (user.getRelation().getApplicant().equals(App.myVcard.getJid())) {
                        showMarriageIcon(false);
                    }
                    break;
                case 4:
                case 6:
                    showMarriageIcon(true);
                    break;
                case 5:
                    {
                        showView(marriageLayout);
                        showText(marriageTitleText, user.getRelation().getDesc());
                        try {
                            marriageTitleText.setTextColor(Color.parseColor("#" + color));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showView(R.id.marriage_home_layout);
                        break;
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Clears both tabs and then highlights the tab with the given id; other ids leave both tabs
     * normal.
     */
    private void selectTab(int id) {
        resetTabs();
        switch (id) {
            case R.id.tab_info_text:
                tabInfoText.setTextColor(getResources().getColor(R.color.new_person_info_tab_selected));
                tabInfoIndicator.setBackgroundResource(R.drawable.new_person_info_tab_indicator_selected);
                break;
            case R.id.tab_relation_text:
                tabRelationText.setTextColor(getResources().getColor(R.color.new_person_info_tab_selected));
                tabRelationIndicator.setBackgroundResource(R.drawable.new_person_info_tab_indicator_selected);
                break;
            default:
                break;
        }
    }

    private void collapseTitle(View view) {
        // Pulls the view up by 140 dp; offsetTopMargin keeps the margin at or above -37.
        offsetTopMargin(view, App.dip2px(this, -140.0F));
    }

    /**
     * Same as showTitleGroup105 for frame 210.
     */
    private void showTitleGroup210(String key) {
        net.dalrira.CustTitles item = (net.dalrira.CustTitles) App.myVcard.getTitles3().get(key);
        if (item != null) {
            titleFrame210.setVisibility(View.VISIBLE);
            titleName210.setText(item.getName());
            titleDesc210.setText(titleDescription(item));
            this.titleKey210 = key;
            if (!TextUtils.isEmpty(item.getPlaza())) {
                if (Integer.parseInt(item.getPlaza()) == 1) {
                    findViewById(R.id.title_plaza_mark_210).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.title_plaza_mark_210).setVisibility(View.GONE);
                }
            }
            if (firstShow) {
                expandTitle(titleFrame210, App.dip2px(this, 140.0F));
            }
            loadTitleImage(titleImage210, item);
            titleFrame210.setTag(titleFrame210);
            titleImage210.setTag(item);
            titleImage210.setOnClickListener(this);
        }
    }

    /**
     * Statuses 0 and 3 show a toast, and 1 opens the proposal screen. Status 2 opens it for the
     * applicant and shows the waiting notice to the other side. Statuses 4 and 6 open the marriage
     * screen, and 5 opens the marriage home with the marry id.
     */
    void onMarriageClick(User user) {
        if (user != null) {
            switch (user.getRelation().getMarStatus()) {
                case 0:
                case 3:
                    com.elvavan.cnmeach.util.ToastManager.getInstance().show(getString(R.string.new_person_info_no_marriage));
                    break;
                case 1:
                    openPropose();
                    break;
                case 2:
                    if (user.getRelation().getApplicant().equals(App.myVcard.getJid())) {
                        openPropose();
                        break;
                    }
                    showProposeWaitingDialog();
                    break;
                case 4:
                case 6:
                    openMarry();
                    break;
                case 5:
                    {
                        Intent intent = new Intent(this, CheckMyMarryHomeActivity.class);
                        intent.putExtra("marryId", user.getRelation().getMarryId());
                        startMyActivity(intent);
                        break;
                    }
                default:
                    break;
            }
        }
    }

    /**
     * The container carries the user as its tag so protectClickListener can open MyProtectActivity
     * for them. All five slots start invisible. A non-empty protector list shows the content and
     * loads the avatars, and an empty list shows the closed hint.
     */
    private void refreshProtectors(User user) {
        if (user != null) {
            protectContent.setTag(user);
            protectContent.setOnClickListener(protectClickListener);
            inVisibleView(protectSlot1);
            inVisibleView(protectSlot2);
            inVisibleView(protectSlot3);
            inVisibleView(protectSlot4);
            inVisibleView(protectSlot5);
            if (user.getRelation().getProtectorList() != null && user.getRelation().getProtectorList().size() != 0) {
                showView(protectContent);
                hideView(protectEmptyText);
                hideView(protectEmpty);
                showProtectors(user.getRelation().getProtectorList());
            } else {
                hideView(protectContent);
                showView(protectEmpty);
                String s = getString(R.string.new_person_info_protect_closed);
                showText(protectEmptyText, s);
            }
        }
    }

    /**
     * Passes the user whose protectors are shown as the intent's user extra.
     */
    void openMyProtect(User user) {
        Intent intent = new Intent(this, MyProtectActivity.class);
        intent.putExtra("", user);
        startMyActivity(intent);
    }

    /**
     * No team shows the empty hint. A team whose status is not 6 and which the user has not joined
     * (isMeJoin is not 1) also shows the hint. Otherwise the content is shown, filled, and tagged
     * with the team id for the click listener. The status string is parsed with default 0.
     */
    private void refreshTeam(User user) {
        if (user != null) {
            if (user.getRelation().getIntimate() == null) {
                showView(teamHeader);
                hideView(teamContent);
                showView(teamEmpty);
            } else if (com.elvavan.cnmeach.common.util.NumericUtils.parseInt(user.getRelation().getIntimate().getStatus(), 0) != 6 && user.getRelation().getIntimate().getIsMeJoin() != 1) {
                showView(teamEmpty);
                hideView(teamContent);
                showView(teamHeader);
            } else {
                hideView(teamEmpty);
                showView(teamContent);
                showView(teamHeader);
                showTeam(user.getRelation().getIntimate());
                teamContent.setTag(user.getRelation().getIntimate().getId());
                teamContent.setOnClickListener(new NewPersonInfoTeamClickListener(this));
            }
        }
    }

    /**
     * Same as showTitleGroup105 for frame 200.
     */
    private void showTitleGroup200(String key) {
        net.dalrira.CustTitles item = (net.dalrira.CustTitles) App.myVcard.getTitles3().get(key);
        if (item != null) {
            titleFrame200.setVisibility(View.VISIBLE);
            titleName200.setText(item.getName());
            titleDesc200.setText(titleDescription(item));
            this.titleKey200 = key;
            if (!TextUtils.isEmpty(item.getPlaza())) {
                if (Integer.parseInt(item.getPlaza()) == 1) {
                    findViewById(R.id.title_plaza_mark_200).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.title_plaza_mark_200).setVisibility(View.GONE);
                }
            }
            if (firstShow) {
                expandTitle(titleFrame200, App.dip2px(this, 140.0F));
            }
            loadTitleImage(titleImage200, item);
            titleFrame200.setTag(titleFrame200);
            titleImage200.setTag(item);
            titleImage200.setOnClickListener(this);
        }
    }

    private void updateExtraSection(User user) {}

    /**
     * Same as showTitleGroup105 for frame 3000 (id 3000 only, or an unplaced id), with the name
     * view looked up by id each time.
     */
    private void showTitleGroup3000(String key) {
        net.dalrira.CustTitles item = (net.dalrira.CustTitles) App.myVcard.getTitles3().get(key);
        if (item != null) {
            ((TextView) findViewById(R.id.title_name_3000)).setText(item.getName());
            titleFrame3000.setVisibility(View.VISIBLE);
            this.titleKey3000 = key;
            if (!TextUtils.isEmpty(item.getPlaza())) {
                if (Integer.parseInt(item.getPlaza()) == 1) {
                    findViewById(R.id.title_plaza_mark_3000).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.title_plaza_mark_3000).setVisibility(View.GONE);
                }
            }
            if (firstShow) {
                expandTitle(titleFrame3000, App.dip2px(this, 140.0F));
            }
            loadTitleImage(titleImage3000, item);
            titleFrame3000.setTag(titleFrame3000);
            titleImage3000.setTag(item);
            titleImage3000.setOnClickListener(this);
        }
    }

    /**
     * The floating icon bobs between y 0.1 and -30 px, once per second, forever: repeat count -1
     * is INFINITE and repeat mode 2 is REVERSE. Tapping it in onClick clears the animation. With
     * no url, the icon is left as it was.
     */
    private void showDecoration(User user) {
        if (user != null) {
            if (!TextUtils.isEmpty(floatingIconUrl)) {
                showView(floatingIconImage);
                floatingIconImage.loadImage(App.getNetImgPath(floatingIconUrl), 0.0F, false, App.normalImageDisplayOptions);
                // bounce the floating icon up and down
                Animation animation = new TranslateAnimation(0.1F, 0.1F, 0.1F, -30.0F);
                animation.setDuration(1000L);
                animation.setRepeatCount(-1);
                animation.setRepeatMode(2);
                floatingIconImage.startAnimation(animation);
            }
            // the current vcard carries no home decoration (image, text, link)
        }
    }

    /**
     * An empty album hides the cover image and shows the add button; otherwise it loads the user's
     * avatar as the cover. The photo wall is reloaded in both cases.
     */
    void showAlbumCover(boolean empty) {
        if (empty) {
            albumCoverImage.setVisibility(View.GONE);
            findViewById(R.id.album_empty_button).setVisibility(View.VISIBLE);
            albumCoverImage.setImageResource(R.drawable.new_person_info_album_empty);
        } else {
            String url = App.getNetImgPath(App.myVcard.getAvatar());
            // Visibility 0 is VISIBLE, so the cover is only re-shown when it was hidden or gone.
            if (albumCoverImage.getVisibility() != 0) {
                albumCoverImage.setVisibility(View.VISIBLE);
            }
            findViewById(R.id.album_empty_button).setVisibility(View.GONE);
            albumCoverImage.loadImage(url, false, 200.0F, "NewPersonInfo");
        }
        loadPhotoWall(App.myVcard);
    }

    /**
     * Same as showTitleGroup105 for frame 30.
     */
    private void showTitleGroup30(String key) {
        net.dalrira.CustTitles item = (net.dalrira.CustTitles) App.myVcard.getTitles3().get(key);
        if (item != null) {
            titleFrame30.setVisibility(View.VISIBLE);
            titleName30.setText(item.getName());
            titleDesc30.setText(titleDescription(item));
            this.titleKey30 = key;
            if (!TextUtils.isEmpty(item.getPlaza())) {
                if (Integer.parseInt(item.getPlaza()) == 1) {
                    findViewById(R.id.title_plaza_mark_30).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.title_plaza_mark_30).setVisibility(View.GONE);
                }
            }
            if (firstShow) {
                expandTitle(titleFrame30, App.dip2px(this, 140.0F));
            }
            loadTitleImage(titleImage30, item);
            titleFrame30.setTag(titleFrame30);
            titleImage30.setTag(item);
            titleImage30.setOnClickListener(this);
        }
    }

    /**
     * Writes the appraisal count with the generic count format, for example 3 becomes the format
     * filled with 3.
     */
    private void showAppraiseCount(User user) {
        if (user != null) {
            String s = String.format(getString(R.string.new_person_info_count), Integer.valueOf(user.getAppraiseCount()));
            appraiseCountText.setText(s);
        }
    }

    /**
     * Shows the icon and picks the married or unmarried drawable; showMarriageState decides which.
     */
    private void showMarriageIcon(boolean married) {
        showView(marriageStateIcon);
        if (married) {
            marriageStateIcon.setBackgroundResource(R.drawable.new_person_info_married);
        } else {
            marriageStateIcon.setBackgroundResource(R.drawable.new_person_info_unmarried);
        }
    }

    /**
     * Same as showTitleGroup105 for frame 20.
     */
    private void showTitleGroup20(String key) {
        net.dalrira.CustTitles item = (net.dalrira.CustTitles) App.myVcard.getTitles3().get(key);
        if (item != null) {
            titleFrame20.setVisibility(View.VISIBLE);
            titleName20.setText(item.getName());
            titleDesc20.setText(titleDescription(item));
            this.titleKey20 = key;
            if (!TextUtils.isEmpty(item.getPlaza())) {
                if (Integer.parseInt(item.getPlaza()) == 1) {
                    findViewById(R.id.title_plaza_mark_20).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.title_plaza_mark_20).setVisibility(View.GONE);
                }
            }
            if (firstShow) {
                expandTitle(titleFrame20, App.dip2px(this, 140.0F));
            }
            loadTitleImage(titleImage20, item);
            titleFrame20.setTag(titleFrame20);
            titleImage20.setTag(item);
            titleImage20.setOnClickListener(this);
        }
    }

    private void formatViewCount(User user) {
        if (user != null) {
            String.format(getString(R.string.new_person_info_visits), Integer.valueOf(com.elvavan.cnmeach.common.util.NumericUtils.parseInt(user.getVisits(), 0)));
        }
    }

    /**
     * Same as showTitleGroup105 for frame 10.
     */
    private void showTitleGroup10(String key) {
        net.dalrira.CustTitles item = (net.dalrira.CustTitles) App.myVcard.getTitles3().get(key);
        if (item != null) {
            titleFrame10.setVisibility(View.VISIBLE);
            titleName10.setText(item.getName());
            titleDesc10.setText(titleDescription(item));
            this.titleKey10 = key;
            if (!TextUtils.isEmpty(item.getPlaza())) {
                if (Integer.parseInt(item.getPlaza()) == 1) {
                    findViewById(R.id.title_plaza_mark_10).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.title_plaza_mark_10).setVisibility(View.GONE);
                }
            }
            if (firstShow) {
                expandTitle(titleFrame10, App.dip2px(this, 140.0F));
            }
            loadTitleImage(titleImage10, item);
            titleFrame10.setTag(titleFrame10);
            titleImage10.setTag(item);
            titleImage10.setOnClickListener(this);
        }
    }

    /**
     * Uses the fan-specific format. refreshSections later runs showFans, which rewrites the same
     * view with the generic format.
     */
    private void showFanCount(User user) {
        if (user != null) {
            String s = String.format(getString(R.string.new_person_info_fan_count), Integer.valueOf(user.getFans_count()));
            fanCountText.setText(s);
        }
    }

    /**
     * Index 0 reloads the page and 2 opens the album. For index 1 the intent is first built for
     * ReportUserActivity, but setClass replaces that target, so PersonalInfo opens.
     */
    void onMenuItemSelected(int index) {
        switch (index) {
            case 0:
                reloadHome();
                break;
            case 1:
                {
                    Intent intent = new Intent(this, ReportUserActivity.class);
                    intent.setClass(this, PersonalInfo.class);
                    stopEffect();
                    startMyActivity(intent);
                    break;
                }
            case 2:
                openAlbum();
                break;
            default:
                break;
        }
    }

    /**
     * Same as showTitleGroup105 for frame 0, which takes ids 0-9 and is also a fallback frame for
     * unplaced ids.
     */
    private void showTitleGroup0(String key) {
        net.dalrira.CustTitles item = (net.dalrira.CustTitles) App.myVcard.getTitles3().get(key);
        if (item != null) {
            titleFrame0.setVisibility(View.VISIBLE);
            titleName0.setText(item.getName());
            titleDesc0.setText(titleDescription(item));
            this.titleKey0 = key;
            if (!TextUtils.isEmpty(item.getPlaza())) {
                if (Integer.parseInt(item.getPlaza()) == 1) {
                    findViewById(R.id.title_plaza_mark_0).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.title_plaza_mark_0).setVisibility(View.GONE);
                }
            }
            if (firstShow) {
                expandTitle(titleFrame0, App.dip2px(this, 140.0F));
            }
            loadTitleImage(titleImage0, item);
            titleFrame0.setTag(titleFrame0);
            titleImage0.setTag(item);
            titleImage0.setOnClickListener(this);
        }
    }

    /**
     * Writes the gift count with the generic count format.
     */
    private void showGiftCount(User user) {
        if (user != null) {
            String s = String.format(getString(R.string.new_person_info_count), Integer.valueOf(user.getGiftCount()));
            giftCountText.setText(s);
        }
    }

    /**
     * Called with each scroll offset. Every expanded frame is first collapsed by 140 dp and its
     * flag cleared, then all twelve frames are shifted by the offset. Collapsing first means an
     * expanded frame returns to its resting place before it follows the scroll.
     */
    void onScrolled(int offset) {
        if (titleExpanded2000) {
            titleExpanded2000 = false;
            collapseTitle(titleFrame2000);
        }
        if (titleExpanded3000) {
            titleExpanded3000 = false;
            collapseTitle(titleFrame3000);
        }
        if (titleExpanded105) {
            titleExpanded105 = false;
            collapseTitle(titleFrame105);
        }
        if (titleExpanded30) {
            titleExpanded30 = false;
            collapseTitle(titleFrame30);
        }
        if (titleExpanded20) {
            titleExpanded20 = false;
            collapseTitle(titleFrame20);
        }
        if (titleExpanded10) {
            titleExpanded10 = false;
            collapseTitle(titleFrame10);
        }
        if (titleExpanded0) {
            titleExpanded0 = false;
            collapseTitle(titleFrame0);
        }
        if (titleExpanded2000) {
            titleExpanded2000 = false;
            collapseTitle(titleFrame2000);
        }
        if (titleExpanded3000) {
            titleExpanded3000 = false;
            collapseTitle(titleFrame3000);
        }
        if (titleExpanded105) {
            titleExpanded105 = false;
            collapseTitle(titleFrame105);
        }
        if (titleExpanded230) {
            titleExpanded230 = false;
            collapseTitle(titleFrame230);
        }
        if (titleExpanded220) {
            titleExpanded220 = false;
            collapseTitle(titleFrame220);
        }
        if (titleExpanded210) {
            titleExpanded210 = false;
            collapseTitle(titleFrame210);
        }
        if (titleExpanded200) {
            titleExpanded200 = false;
            collapseTitle(titleFrame200);
        }
        if (extraTitleExpanded) {
            extraTitleExpanded = false;
            collapseTitle(findViewById(R.id.title_frame_extra));
        }
        // Hidden frames move too, so a frame shown later already sits where the scroll has left
        // the others.
        offsetTopMargin(titleFrame30, offset);
        offsetTopMargin(titleFrame20, offset);
        offsetTopMargin(titleFrame10, offset);
        offsetTopMargin(titleFrame0, offset);
        offsetTopMargin(titleFrame2000, offset);
        offsetTopMargin(titleFrame105, offset);
        offsetTopMargin(titleFrame3000, offset);
        offsetTopMargin(titleFrame230, offset);
        offsetTopMargin(titleFrame220, offset);
        offsetTopMargin(titleFrame210, offset);
        offsetTopMargin(titleFrame200, offset);
        offsetTopMargin(findViewById(R.id.title_frame_extra), offset);
    }

    /**
     * Stops the app's music service and the home effect music so only the voice plays. prepare is
     * synchronous. On failure it clears voiceBusy, applies any deferred voice change and runs the
     * completion listener directly to reset the controls. On success it starts playback, sets
     * state 2 and starts the time and progress loops, which need that state to keep re-posting.
     */
    void startVoice(String path) {
        App.stopMusicControlService();
        voicePlayButton.setBackgroundResource(R.drawable.new_person_info_voice_stop);
        voiceLoadingImage.setVisibility(View.GONE);
        voiceLoadingAnimation.stop();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            voiceBusy = true;
        } catch (Exception e) {
            e.printStackTrace();
            voiceBusy = false;
            applyPendingVoiceUpdate();
            new NewPersonInfoVoiceCompletionListener(this).onCompletion(mediaPlayer);
            return;
        }
        voiceProgressWheel.setProgress(0);
        mediaPlayer.start();
        com.elvavan.cnmeach.common.util.animation.AnimationUtils.stopEffectMusic();
        mediaPlayer.setOnCompletionListener(new NewPersonInfoVoiceCompletionListener(this));
        mediaPlayer.setOnErrorListener(new NewPersonInfoVoiceErrorListener(this));
        voiceState = 2;
        updateVoiceTime();
        updateVoiceProgress();
    }

    /**
     * Re-attaches the photo list click and loads the wall in the background with
     * NewPersonInfoPhotoLoader; a null user does nothing.
     */
    private void loadPhotoWall(User user) {
        if (user != null) {
            initPhotoListClick();
            showView(photoSection);
            new NewPersonInfoPhotoLoader(this, user).execute(new String[]{""});
        }
    }

    /**
     * Shares dialogShown with the tip dialog, so it runs at most once and not after a tip. The
     * message is the notice format filled with the title name. The static showNoticeDialog is
     * cleared before the dialog appears.
     */
    void showPlazaNotice(String name) {
        if (!dialogShown) {
            dialogShown = true;
            View view = App.layoutinflater.inflate(R.layout.new_person_info_tip, null);
            view.findViewById(R.id.tip_text).setVisibility(View.GONE);
            CheckBox box = (CheckBox) view.findViewById(R.id.tip_check_box);
            box.setText(getString(R.string.new_person_info_no_more_tip));
            box.setOnCheckedChangeListener(new NewPersonInfoNoticeCheckListener(this));
            String message = String.format(getString(R.string.new_person_info_plaza_notice_message), name);
            com.elvavan.cnmeach.common.util.AlertDialogUtil customDialog = new com.elvavan.cnmeach.common.util.AlertDialogUtil(this, true, false,
                    getResources().getString(R.string.new_person_info_plaza_notice_title), message, view);
            customDialog.setNegativeButtonName(getString(R.string.cancel));
            customDialog.setNegativeButtonListener(new NewPersonInfoNoticeCancelListener(this, customDialog));
            customDialog.setPostiveButtonName(getString(R.string.new_person_info_plaza_notice_confirm));
            customDialog.setPostiveButtonListener(new NewPersonInfoNoticeConfirmListener(this, customDialog));
            showNoticeDialog = false;
            customDialog.showDialog();
        }
    }

    /**
     * backgroundOptions supply the default background for loading, failure and an empty url. The
     * image is stretched to fill the view (FIT_XY).
     */
    void loadBackground(User user) {
        String url;
        url = App.getNetImgPath(user.getHomePic());
        backgroundImage.loadImage(url, 0.0F, false, backgroundOptions, ImageView.ScaleType.FIT_XY);
    }

    private boolean isImageEffect(int kind) {
        // Only kind 1 counts as an image effect.
        return kind == 1;
    }

    /**
     * Records the visit event and opens the given url in WebViewActivity through a WebPageConfig.
     */
    void openFunMeach(String s) {
        com.elvavan.cnmeach.common.util.UmengUtils.markEvent(this, "VIEW_FUN_MEACH", null, null);
        net.dalrira.WebPageConfig config = new net.dalrira.WebPageConfig();
        config.setUrl(s);
        startMyActivity(new Intent(this, WebViewActivity.class).putExtra("config", config));
    }

    private void loadEffectImage(User user) {
        // the current vcard carries no picture effect (only getHomeEffects, played by playEffect)
    }

    /**
     * A missing title hides the extra frame. Otherwise it shows the name and tags the frame with
     * itself so refreshTitles treats it as taken. The description row shows only for a non-empty
     * description, and titleDescription returns "" for every title. Taps on the name go to a
     * listener holding the title.
     */
    private void showExtraTitle(String key) {
        net.dalrira.CustTitles item = (net.dalrira.CustTitles) App.myVcard.getTitles3().get(key);
        if (item == null) {
            hideView(R.id.title_frame_extra);
        } else {
            showView(R.id.title_frame_extra);
            showText(R.id.title_name_extra, item.getName());
            if (!TextUtils.isEmpty(titleDescription(item))) {
                showView(R.id.title_desc_extra);
                showText(R.id.title_desc_extra, titleDescription(item));
            } else {
                hideView(R.id.title_desc_extra);
            }
            findViewById(R.id.title_frame_extra).setTag(findViewById(R.id.title_frame_extra));
            setViewOnclickListener(R.id.title_name_extra, new NewPersonInfoExtraTitleClickListener(this, item));
        }
    }

    /**
     * Does nothing offline. The relation answer comes back through handleUserHomeRelative, which
     * dismisses the progress shown here.
     */
    private void requestRelationVcard(String jid) {
        if (App.isNetAviable()) {
            showLoadingProgress();
            net.calnovan.IQSender.getMyRelation(jid);
        }
    }

    /**
     * Two broadcasts: the user info request and the photo list for jid. Their answers arrive as
     * NOTIFY_UI_GET_MY_INFOMATION on receiver and NOTIFY_UI_GET_USER_PHOTO_LIST on photosReceiver.
     */
    private void requestHomeVcard(String jid) {
        if (App.isNetAviable()) {
            showLoadingProgress();
            sendBroadcast(new Intent(Events.ACTION_REQUEST_GET_USER_INFOMATION));
            sendBroadcast(new Intent(Events.ACTION_REQUEST_GET_USER_PHOTO_LIST).putExtra("jid", jid));
        }
    }

    /**
     * Recycles every image listed in recycleImages.
     */
    public void onReleaseImages() {
        recycleImages(true);
    }

    /**
     * Stops whatever home animation AnimationUtils is running; the open methods, onPause and
     * playEffect call it.
     */
    public void stopEffect() {
        com.elvavan.cnmeach.common.util.animation.AnimationUtils.stopAnimation();
    }

    @Override
    public void onMove(int offset) {
        // HomeScorllView's callback, registered in initScrollView; it moves the title frames
        // through onScrolled.
        onScrolled(offset);
    }

    /**
     * Clears the image, then picks the drawable for states 1 to 3; any other state stays empty.
     */
    public void setStateIcon(ImageView view, int state) {
        view.setImageResource(0);
        switch (state) {
            case 1:
                view.setImageResource(R.drawable.new_person_info_state_1);
                break;
            case 2:
                view.setImageResource(R.drawable.new_person_info_state_2);
                break;
            case 3:
                view.setImageResource(R.drawable.new_person_info_state_3);
                break;
            default:
                view.setImageResource(0);
                break;
        }
    }

    /**
     * Plays the user's home effect only while the activity is started and after the first vcard
     * result arrived. It stops the current effect first, so effects never stack, and a null or
     * TYPE_NULL effect leaves nothing playing.
     */
    public void playEffect(User user) {
        if (!stopped && vcardReady && user != null) {
            stopEffect();
            if (user.getHomeEffects() != null && user.getHomeEffects() != com.elvavan.cnmeach.common.util.animation.AnimationUtils.AnimationType.TYPE_NULL) {
                com.elvavan.cnmeach.common.util.animation.AnimationUtils.showAnimationBackground(this, user.getHomeEffects());
            }
        }
    }

    /**
     * A response code of 0 counts as success and triggers a full reload; any other code only hides
     * the progress.
     */
    public void onAlbumResult(ALXmppEvent event) {
        dismissLoadingProgress();
        if (event.getResponseCode() == 0) {
            reloadHomeVcard();
        }
    }

    public void onInitTitle() {
    }

    /**
     * Only the isDone flag decides anything; when it is set, the effect image and the home effect
     * are redone.
     */
    public void onUploadResult(Intent intent) {
        if (intent != null) {
            boolean done = intent.getBooleanExtra("isDone", false);
            intent.getStringExtra("path");
            intent.getStringExtra("fileId");
            intent.getSerializableExtra("bitmap");
            if (done) {
                loadEffectImage(App.myVcard);
                playEffect(App.myVcard);
            }
        }
    }

    public void onStopMedia() {
        // Stops the voice the same way as pausing does.
        stopVoice();
    }

    public void onRelease() {
        // Recycles titleAvatar when it is set; it is not nulled, so the bitmap stays recycled.
        if (titleAvatar != null) {
            titleAvatar.recycle();
        }
    }

    /**
     * Hides the progress started by requestRelationVcard and redraws the relations tab from
     * App.myVcard.
     */
    public void onRelationVcardResult(ALXmppEvent event) {
        dismissLoadingProgress();
        refreshRelations();
    }

    /**
     * vcardReady is set before playEffect so the effect can start now. The level, basic info and
     * profile are redrawn, and the fans and items sections follow, all from App.myVcard.
     */
    public void onHomeVcardResult() {
        dismissLoadingProgress();
        refreshLevel();
        vcardReady = true;
        playEffect(App.myVcard);
        User user = App.myVcard;
        refreshBasicInfo();
        refreshProfile();
        showFans(user);
        showItems(user);
    }

    /**
     * Hides the progress and redraws gifts, appraisals and fans.
     */
    public void onGiftAppraiseResult(ALXmppEvent event) {
        dismissLoadingProgress();
        refreshGiftsAndAppraises();
    }

    /**
     * Detaches the scroll callback and drops the scroll view, then unregisters both receivers.
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * printed. Because both calls share one try, a failure on the first leaves the second receiver
     * as it was.
     */
    public void onExit() {
        if (scrollView != null) {
            scrollView.setScrollChangeCallback(null);
        }
        scrollView = null;

        try {
            unregisterReceiver(receiver);
            unregisterReceiver(photosReceiver);
            receiver = null;
            photosReceiver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onGeneralEvent(ALXmppEvent event) {
        // Only the new-message event animates the message icon; other event types are ignored
        // here.
        if (event.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
            com.elvavan.cnmeach.common.util.DataUtils.setNewMessageHintAnim(this, newMessageIcon);
        }
    }

    /**
     * Stores the relation only for a successful answer about the current user. The relations tab
     * is redrawn in every case.
     */
    @Override
    public void handleUserHomeRelative(ALXmppEvent event) {
        if (event.getResponseCode() == 0) {
            net.dalrira.Relation relation = (net.dalrira.Relation) event.getData();
            if (relation != null && App.myVcard.getJid().equals(relation.getJid())) {
                App.myVcard.setRelation(relation);
            }
        }
        onRelationVcardResult(event);
    }

    @Override
    public void handleShowNewMessageAnimation(ALXmppEvent event) {
        // The base class handles the event first, then the message icon is animated.
        super.handleShowNewMessageAnimation(event);
        onGeneralEvent(event);
    }

    public void updateImageState(boolean release) {
        // Passes the flag to recycleImages, where false does nothing.
        recycleImages(release);
    }

    /**
     * super.finish runs before the receivers are dropped. Each receiver is unregistered in its own
     * try, so one failing does not stop the other. The static instance is cleared so no one
     * reaches a finished page through it.
     */
    @Override
    public void finish() {
        if (scrollView != null) {
            scrollView.setScrollChangeCallback(null);
        }
        super.finish();
        try {
            unregisterReceiver(receiver);
            receiver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(photosReceiver);
            photosReceiver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        instance = null;
        unplacedTitles.clear();
    }

    /**
     * Applies the new voice intro right away when idle. Otherwise it only marks it pending, and
     * startVoice's failure path applies it through applyPendingVoiceUpdate.
     */
    public void onVoiceChanged() {
        // while a voice is downloading or playing, defer the refresh
        if (voiceBusy) {
            voiceUpdatePending = true;
        } else {
            voiceInfo = App.myVcard.getVoiceintro();
            refreshVoiceView();
        }
    }

    public void onRefresh() {
        // Refresh hook; afterRefresh has an empty body, so nothing is redrawn here.
        afterRefresh();
    }

    /**
     * Makes sure App.IMAGE_PATH exists before any crop writes into it. Result code -1 is
     * RESULT_OK. Requests 2 and 3 send the picked image to CropImage for a square 640x640 crop,
     * which returns as request 7. Request 7 broadcasts the upload and marks it pending.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        File file = new File(App.IMAGE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (resultCode != -1 && choosingBackground) {
            choosingBackground = false;
        }
        if (requestCode == 2) {
            if (resultCode == -1) {
                // MediaHelper.tmpuri holds the image for this request; without it there is nothing
                // to crop.
                Uri uri = com.elvavan.cnmeach.common.util.MediaHelper.tmpuri;
                if (uri != null) {
                    Intent cropIntent = new Intent(this, CropImage.class);
                    cropIntent.putExtra("aspectX", 1);
                    cropIntent.putExtra("aspectY", 1);
                    cropIntent.putExtra("outputX", 640);
                    cropIntent.putExtra("outputY", 640);
                    cropIntent.putExtra("return-data", false);
                    String path = uri.getPath();
                    // The crop keeps the source file's name inside App.IMAGE_PATH: a source
                    // ".../x.jpg" is saved as IMAGE_PATH/x.jpg.
                    cropIntent.putExtra("save_path",
                            new File(new StringBuilder(String.valueOf(App.IMAGE_PATH)).append("/")
                            .append(new File(path).getName()).toString()).getPath());
                    cropIntent.putExtra("image-path", path);
                    cropIntent.putExtra("scale", true);
                    startActivityForResult(cropIntent, 7);
                }
            }
        } else if (requestCode == 3) {
            if (resultCode == -1 && intent != null) {
                Uri data = intent.getData();
                if (data != null) {
                    // FileUtil resolves the uri to a file path; when it cannot, the uri's own path
                    // is used.
                    String path = com.elvavan.cnmeach.common.util.FileUtil.getFilePathByUri(data) != null ? com.elvavan.cnmeach.common.util.FileUtil.getFilePathByUri(data)
                            : data.getPath();
                    Intent cropIntent = new Intent(this, CropImage.class);
                    cropIntent.putExtra("aspectX", 1);
                    cropIntent.putExtra("aspectY", 1);
                    cropIntent.putExtra("outputX", 640);
                    cropIntent.putExtra("outputY", 640);
                    cropIntent.putExtra("return-data", false);
                    // The output file is named by the current time in milliseconds times 3, with
                    // no extension, inside App.IMAGE_PATH.
                    File target = new File(new StringBuilder(String.valueOf(App.IMAGE_PATH)).append("/")
                            .append(System.currentTimeMillis() * 3L).toString());
                    cropIntent.putExtra("image-path", path);
                    cropIntent.putExtra("save_path", target.getPath());
                    cropIntent.putExtra("scale", true);
                    startActivityForResult(cropIntent, 7);
                }
            }
        } else if (requestCode == 7 && resultCode == -1) {
            // the crop screen returns the saved file path as the action
            String action = intent.getAction();
            // Only an existing file is uploaded. Its name is the text after the last '/':
            // "/a/b/c.jpg" gives "c.jpg".
            if (action != null && new File(action).exists()) {
                Intent uploadIntent = new Intent(net.dalrira.BroadcastActions.UPLOAD_PHOTO);
                uploadIntent.putExtra("path", action);
                uploadIntent.putExtra("name", action.substring(action.lastIndexOf("/") + 1, action.length()));
                sendBroadcast(uploadIntent);
                net.dalrira.UploadPhoto photo = new net.dalrira.UploadPhoto();
                photo.setPath(action);
                photo.setThumbPath(action);
                // Blocks the add-photo picker until this upload is dealt with.
                pendingPhoto = photo;
                showLoadingProgress();
            }
        }
    }

    /**
     * Every click passes the clickEnabled gate and the base handler first. Any view except the
     * menu, back and voice buttons stops the voice before acting. Title images read the title's
     * plaza state: "1" keeps selected true, "2" gets the collapse-only menu, and other values get
     * the full menu with selected false.
     */
    @Override
    public void onClick(View view) {
        boolean selected = true;
        if (clickEnabled) {
            super.onClick(view);
            // Leaving the voice button out keeps onVoiceButtonClick able to see the playing state
            // and stop it itself.
            if (view.getId() != R.id.title_menu_button && view.getId() != R.id.back_button && view.getId() != R.id.voice_play_button) {
                stopVoice();
            }
            switch (view.getId()) {
                case R.id.gift_entry:
                    com.elvavan.cnmeach.common.util.UmengUtils.markEvent(this, "VIEW_MY_GIFT", null, null);
                    openReceivedGifts();
                    break;
                case R.id.appraise_entry:
                    com.elvavan.cnmeach.common.util.UmengUtils.markEvent(this, "VIEW_MY_PRAISE", null, null);
                    openAppraiseInfo();
                    break;
                case R.id.album_cover_image:
                    // Records the event with a fixed source label and uses the same label for the
                    // picker, so the album opened from the cover and from album_entry reports the
                    // same source.
                    com.elvavan.cnmeach.common.util.UmengUtils.markEvent(this, "EDIT_MY_ALBUM", new String[]{""},
                            new String[]{"\u6211\u7684\u4e3b\u9875\u754c\u9762"});
                    albumSource = "\u6211\u7684\u4e3b\u9875\u754c\u9762";
                    openAlbum();
                    break;
                case R.id.title_menu_button:
                    showEditMenu();
                    break;
                case R.id.signature_layout:
                    com.elvavan.cnmeach.common.util.UmengUtils.markEvent(this, "EDIT_SIGNATURE",
                            new String[]{"", ""},
                            new String[]{"\u6211\u7684\u4e3b\u9875\u754c\u9762", ""});
                    openSignatureEditor();
                    break;
                case R.id.background_image:
                    // Marks the pick as a background change so onActivityResult can clear it when
                    // the pick is cancelled.
                    choosingBackground = true;
                    showBackgroundMenu();
                    break;
                case R.id.album_entry:
                    com.elvavan.cnmeach.common.util.UmengUtils.markEvent(this, "EDIT_MY_ALBUM", new String[]{""},
                            new String[]{"\u6211\u7684\u4e3b\u9875\u754c\u9762"});
                    albumSource = "\u6211\u7684\u4e3b\u9875\u754c\u9762";
                    openAlbum();
                    break;
                case R.id.share_button:
                    share();
                    break;
                case R.id.edit_profile_button:
                    com.elvavan.cnmeach.common.util.UmengUtils.markEvent(this, "EDIT_MY_VCARD", new String[]{""},
                            new String[]{"\u6211\u7684\u4e3b\u9875\u754c\u9762"});
                    openPersonalInfo();
                    break;
                case R.id.voice_play_button:
                    com.elvavan.cnmeach.common.util.UmengUtils.markEvent(this, "PLAY_USER_VOICE",
                            new String[]{"", ""},
                            new String[]{"\u6211\u7684\u4e3b\u9875\u754c\u9762", ""});
                    onVoiceButtonClick();
                    break;
                case R.id.fun_meach_entry:
                    com.elvavan.cnmeach.common.util.UmengUtils.markEvent(this, "VIEW_FUN_MEACH", null, null);
                    break;
                case R.id.favorited_entry:
                    com.elvavan.cnmeach.common.util.UmengUtils.markEvent(this, "VIEW_FAVORITED", null, null);
                    startMyActivity(new Intent(this, com.elvavan.cnmeach.module.chat.CollectionActivity.class));
                    break;
                case R.id.organization_entry:
                    if (App.myVcard.getOrganization() != null && !TextUtils.isEmpty(App.myVcard.getOrganization().getId())) {
                        Intent intent = new Intent(this, OrganizationDetailActivity.class);
                        intent.putExtra("", App.myVcard.getOrganization().getId());
                        startMyActivity(intent);
                    }
                    break;
                case R.id.back_button:
                    // isFirstLaunch is always false after initLayout, so back finishes the page.
                    if (isFirstLaunch) {
                        startMyActivity(new Intent(this, com.elvavan.cnmeach.module.home.MainActivity.class));
                        break;
                    }
                    finish();
                    break;
                case R.id.photo_header:
                    // Opens PhotoActivity with startActivity directly, without stopping the effect
                    // the way openPhotoActivity does.
                    startActivity(new Intent(this, PhotoActivity.class));
                    break;
                case R.id.mall_rule_entry:
                    {
                        net.dalrira.WebPageConfig config = new net.dalrira.WebPageConfig();
                        config.setUrl(net.dalrira.WebUrls.MALL_HELP);
                        Intent intent = new Intent();
                        intent.setClass(this, WebViewActivity.class);
                        intent.putExtra("config", config);
                        startMyActivity(intent);
                        break;
                    }
                case R.id.mall_link_text:
                    {
                        Intent intent = new Intent(this, AllMallMainActivity.class);
                        intent.putExtra("isFromUserCenter", true);
                        startMyActivity(intent);
                        break;
                    }
                case R.id.kge_layout:
                    openKgeHome();
                    break;
                case R.id.tab_info_text:
                    relationContent.setVisibility(View.GONE);
                    infoContent.setVisibility(View.VISIBLE);
                    selectTab(view.getId());
                    break;
                case R.id.tab_relation_text:
                    relationContent.setVisibility(View.VISIBLE);
                    infoContent.setVisibility(View.GONE);
                    selectTab(view.getId());
                    // Switching to the relations tab asks for a fresh relation record each time.
                    requestRelationVcard(App.myVcard.getJid());
                    break;
                // For titles 0-30 and 105, an empty plaza state does nothing, and the title key
                // must still map to a title because getPlaza is called on it.
                case R.id.title_image_105:
                    {
                        String state = ((net.dalrira.CustTitles) App.myVcard.getTitles3().get(titleKey105)).getPlaza();
                        net.dalrira.CustTitles tag = (net.dalrira.CustTitles) view.getTag();
                        if (tag != null && !TextUtils.isEmpty(state)) {
                            if (Integer.parseInt(state) != 1) {
                                selected = false;
                            }
                            if (Integer.parseInt(state) == 2) {
                                titleExpanded105 = togglePlazaTitle(titleFrame105, titleExpanded105, tag.getId());
                                break;
                            }
                            titleExpanded105 = toggleTitle(titleFrame105, titleExpanded105, tag.getId(), titleKey105, selected);
                        }
                        break;
                    }
                case R.id.title_image_0:
                    {
                        String state = ((net.dalrira.CustTitles) App.myVcard.getTitles3().get(titleKey0)).getPlaza();
                        net.dalrira.CustTitles tag = (net.dalrira.CustTitles) view.getTag();
                        if (tag != null && !TextUtils.isEmpty(state)) {
                            if (Integer.parseInt(state) != 1) {
                                selected = false;
                            }
                            if (Integer.parseInt(state) == 2) {
                                titleExpanded0 = togglePlazaTitle(titleFrame0, titleExpanded0, tag.getId());
                                break;
                            }
                            titleExpanded0 = toggleTitle(titleFrame0, titleExpanded0, tag.getId(), titleKey0, selected);
                        }
                        break;
                    }
                case R.id.title_image_30:
                    {
                        String state = ((net.dalrira.CustTitles) App.myVcard.getTitles3().get(titleKey30)).getPlaza();
                        net.dalrira.CustTitles tag = (net.dalrira.CustTitles) view.getTag();
                        if (tag != null && !TextUtils.isEmpty(state)) {
                            if (Integer.parseInt(state) != 1) {
                                selected = false;
                            }
                            if (Integer.parseInt(state) == 2) {
                                titleExpanded30 = togglePlazaTitle(titleFrame30, titleExpanded30, tag.getId());
                                break;
                            }
                            titleExpanded30 = toggleTitle(titleFrame30, titleExpanded30, tag.getId(), titleKey30, selected);
                        }
                        break;
                    }
                case R.id.title_image_10:
                    {
                        String state = ((net.dalrira.CustTitles) App.myVcard.getTitles3().get(titleKey10)).getPlaza();
                        net.dalrira.CustTitles tag = (net.dalrira.CustTitles) view.getTag();
                        if (tag != null && !TextUtils.isEmpty(state)) {
                            if (Integer.parseInt(state) != 1) {
                                selected = false;
                            }
                            if (Integer.parseInt(state) == 2) {
                                titleExpanded10 = togglePlazaTitle(titleFrame10, titleExpanded10, tag.getId());
                                break;
                            }
                            titleExpanded10 = toggleTitle(titleFrame10, titleExpanded10, tag.getId(), titleKey10, selected);
                        }
                        break;
                    }
                case R.id.title_image_20:
                    {
                        String state = ((net.dalrira.CustTitles) App.myVcard.getTitles3().get(titleKey20)).getPlaza();
                        net.dalrira.CustTitles tag = (net.dalrira.CustTitles) view.getTag();
                        if (tag != null && !TextUtils.isEmpty(state)) {
                            if (Integer.parseInt(state) != 1) {
                                selected = false;
                            }
                            if (Integer.parseInt(state) == 2) {
                                titleExpanded20 = togglePlazaTitle(titleFrame20, titleExpanded20, tag.getId());
                                break;
                            }
                            titleExpanded20 = toggleTitle(titleFrame20, titleExpanded20, tag.getId(), titleKey20, selected);
                        }
                        break;
                    }
                // Frame 3000 checks that its title still exists before reading the plaza state, so
                // a removed title makes the tap do nothing.
                case R.id.title_image_3000:
                    {
                        net.dalrira.CustTitles tag = (net.dalrira.CustTitles) view.getTag();
                        if (tag != null && App.myVcard.getTitles3().get(titleKey3000) != null) {
                            String state = ((net.dalrira.CustTitles) App.myVcard.getTitles3().get(titleKey3000)).getPlaza();
                            if (!TextUtils.isEmpty(state)) {
                                if (Integer.parseInt(state) != 1) {
                                    selected = false;
                                }
                                if (Integer.parseInt(state) == 2) {
                                    titleExpanded3000 = togglePlazaTitle(titleFrame3000, titleExpanded3000, tag.getId());
                                    break;
                                }
                                titleExpanded3000 = toggleTitle(titleFrame3000, titleExpanded3000, tag.getId(), titleKey3000, selected);
                            }
                        }
                        break;
                    }
                // For titles 200-230, an empty plaza state falls back to the collapse-only menu,
                // the same as state 2.
                case R.id.title_image_200:
                    {
                        String state = ((net.dalrira.CustTitles) App.myVcard.getTitles3().get(titleKey200)).getPlaza();
                        net.dalrira.CustTitles tag = (net.dalrira.CustTitles) view.getTag();
                        if (tag != null) {
                            if (!TextUtils.isEmpty(state)) {
                                if (Integer.parseInt(state) != 1) {
                                    selected = false;
                                }
                                if (Integer.parseInt(state) == 2) {
                                    titleExpanded200 = togglePlazaTitle(titleFrame200, titleExpanded200, tag.getId());
                                    break;
                                }
                                titleExpanded200 = toggleTitle(titleFrame200, titleExpanded200, tag.getId(), titleKey200, selected);
                                break;
                            }
                            titleExpanded200 = togglePlazaTitle(titleFrame200, titleExpanded200, tag.getId());
                        }
                        break;
                    }
                case R.id.title_image_230:
                    {
                        String state = ((net.dalrira.CustTitles) App.myVcard.getTitles3().get(titleKey230)).getPlaza();
                        net.dalrira.CustTitles tag = (net.dalrira.CustTitles) view.getTag();
                        if (tag != null) {
                            if (!TextUtils.isEmpty(state)) {
                                if (Integer.parseInt(state) != 1) {
                                    selected = false;
                                }
                                if (Integer.parseInt(state) == 2) {
                                    titleExpanded230 = togglePlazaTitle(titleFrame230, titleExpanded230, tag.getId());
                                    break;
                                }
                                titleExpanded230 = toggleTitle(titleFrame230, titleExpanded230, tag.getId(), titleKey230, selected);
                                break;
                            }
                            titleExpanded230 = togglePlazaTitle(titleFrame230, titleExpanded230, tag.getId());
                        }
                        break;
                    }
                case R.id.title_image_210:
                    {
                        String state = ((net.dalrira.CustTitles) App.myVcard.getTitles3().get(titleKey210)).getPlaza();
                        net.dalrira.CustTitles tag = (net.dalrira.CustTitles) view.getTag();
                        if (tag != null) {
                            if (!TextUtils.isEmpty(state)) {
                                if (Integer.parseInt(state) != 1) {
                                    selected = false;
                                }
                                if (Integer.parseInt(state) == 2) {
                                    titleExpanded210 = togglePlazaTitle(titleFrame210, titleExpanded210, tag.getId());
                                    break;
                                }
                                titleExpanded210 = toggleTitle(titleFrame210, titleExpanded210, tag.getId(), titleKey210, selected);
                                break;
                            }
                            titleExpanded210 = togglePlazaTitle(titleFrame210, titleExpanded210, tag.getId());
                        }
                        break;
                    }
                case R.id.title_image_220:
                    {
                        String state = ((net.dalrira.CustTitles) App.myVcard.getTitles3().get(titleKey220)).getPlaza();
                        net.dalrira.CustTitles tag = (net.dalrira.CustTitles) view.getTag();
                        if (tag != null) {
                            if (!TextUtils.isEmpty(state)) {
                                if (Integer.parseInt(state) != 1) {
                                    selected = false;
                                }
                                if (Integer.parseInt(state) == 2) {
                                    titleExpanded220 = togglePlazaTitle(titleFrame220, titleExpanded220, tag.getId());
                                    break;
                                }
                                titleExpanded220 = toggleTitle(titleFrame220, titleExpanded220, tag.getId(), titleKey220, selected);
                                break;
                            }
                            titleExpanded220 = togglePlazaTitle(titleFrame220, titleExpanded220, tag.getId());
                        }
                        break;
                    }
                case R.id.floating_icon_image:
                    // The tap ends the bobbing animation and announces the click by broadcast.
                    floatingIconImage.clearAnimation();
                    sendBroadcast(new Intent(net.dalrira.BroadcastActions.FLOATING_ICON_CLICKED));
                    break;
                case R.id.album_empty_button:
                    // Opens the picker straight away, without the pending-upload check that
                    // openAlbum makes.
                    com.elvavan.cnmeach.common.util.MediaHelper.photoDetail(this, getString(R.string.new_person_info_pick_photo), "\u6211\u7684\u4e3b\u9875\u754c\u9762");
                    break;
                case R.id.marriage_home_layout:
                    {
                        Intent intent = new Intent(this, CheckMyMarryHomeActivity.class);
                        intent.putExtra("marryId", App.myVcard.getRelation().getMarryId());
                        startMyActivity(intent);
                        break;
                    }
                case R.id.apprentice_content:
                case R.id.apprentice_empty:
                    openMasterAndApprentice();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Item ids 1, 2 and 3 match the ones added in onCreateContextMenu: edit profile, edit album
     * and refresh. The base handler still gets every item.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent intent = new Intent();
        switch (item.getItemId()) {
            case 1:
                {
                    stopEffect();
                    com.elvavan.cnmeach.common.util.UmengUtils.markEvent(this, "EDIT_MY_VCARD", new String[]{""},
                            new String[]{"\u6211\u7684\u4e3b\u9875\u83dc\u5355"});
                    intent.setClass(this, PersonalInfo.class);
                    startMyActivity(intent);
                    break;
                }
            case 2:
                com.elvavan.cnmeach.common.util.UmengUtils.markEvent(this, "EDIT_MY_ALBUM", new String[]{""},
                        new String[]{"\u6211\u7684\u4e3b\u9875\u83dc\u5355"});
                albumSource = "\u6211\u7684\u4e3b\u9875\u83dc\u5355";
                openAlbum();
                break;
            case 3:
                reloadHome();
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Order matters. The image options must exist before any background load, initLayout sets the
     * content view and header views, and initViews needs those. Receivers are registered before
     * reloadHomeVcard so its answers are not missed. firstShow is armed last, so the first
     * onStart's title pass expands the frames. Swipe-to-finish is turned off.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        App.registerActivity(this, "NewPersonInfo");
        initImageOptions();
        initLayout();
        onInitTitle();
        initViews();
        initTitleBarStyle();
        registerReceivers();
        reloadHomeVcard();
        showFans(App.myVcard);
        initClickListeners();
        firstShow = true;
        instance = this;
        enableSlidFinish(false);
    }

    /**
     * Ids 1 to 3 are the values onContextItemSelected switches on, all in group 0 and order 0.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
        super.onCreateContextMenu(menu, view, info);
        menu.add(0, 1, 0, getString(R.string.new_person_info_edit_profile));
        menu.add(0, 2, 0, getString(R.string.new_person_info_edit_album));
        menu.add(0, 3, 0, getString(R.string.new_person_info_refresh));
    }

    /**
     * onRelease recycles the title avatar before the base teardown. Then the frame list is emptied
     * and the root layout's drawables are unbound.
     */
    @Override
    protected void onDestroy() {
        onRelease();
        super.onDestroy();
        if (titleFrames != null) {
            titleFrames.clear();
            titleFrames = null;
        }
        unbindDrawables(rootLayout);
    }

    /**
     * Leaving the screen always stops the voice and the home effect.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopVoice();
        stopEffect();
    }

    /**
     * Clears the refresh request flag and replays the home effect; playEffect still waits for
     * vcardReady.
     */
    @Override
    protected void onResume() {
        super.onResume();
        needRefreshHome = false;
        playEffect(App.myVcard);
    }

    /**
     * Stops a loading animation left over from a download that was interrupted; any error there is
     * printed. Then it redraws the whole page from App.myVcard, loads the background and clears
     * stopped so effects can play.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            voiceLoadingImage.setVisibility(View.GONE);
            voiceLoadingAnimation.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshProfile();
        refreshSections();
        loadBackground(App.myVcard);
        stopped = false;
    }

    /**
     * Sets stopped so playEffect does nothing while the page is hidden; updateImageState(false)
     * keeps the bitmaps.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
        updateImageState(false);
    }

    public void refreshTitleBar() {
        boolean compactMode = isCompactMode;
    }

    public void initTitleBarStyle() {
        if (findViewById(R.id.home_title_bar) != null) {
            boolean compactMode = isCompactMode;
        }
    }
}
