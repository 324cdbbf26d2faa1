/*
 * Runs one live show room screen for either its owner or a viewer: it joins the room through
 * ShowConnection, receives server results through the listener callbacks it implements, and draws
 * room details, stage seats, chat, danmaku, gifts and full-screen effects. onCreate reads the room
 * from the intent before it builds the views, because the view setup branches on isOwner and
 * roomOwner. onStart then connects when no connection is up. Login and room-info results replace
 * showInfo and roomOwner and redraw everything through refreshViews. Effects go into two static
 * queues that playNextEffect drains one at a time under isEffectBusy, and release detaches the
 * singleton listeners on destroy.
 */
package com.elvavan.cnmeach.branch.show.activity;

import com.elvavan.cnmeach.R;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import com.caltenor.view.image.AutoBgButton;
import com.caltenor.view.tableview.TableViewCallback;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.module.album.ViewLargerPic;
import com.elvavan.cnmeach.common.adapter.MyPagerAdapter;
import com.elvavan.cnmeach.common.base.BaseFragment;
import com.elvavan.cnmeach.branch.show.ShowListener;
import com.elvavan.cnmeach.branch.show.ShowSession;
import com.elvavan.cnmeach.branch.show.connection.ShowConnection;
import com.elvavan.cnmeach.branch.show.core.ShowCommands;
import com.elvavan.cnmeach.branch.show.core.ShowManager;
import com.elvavan.cnmeach.branch.show.fragment.ContributionFragment;
import com.elvavan.cnmeach.branch.show.fragment.GiftFragment;
import com.elvavan.cnmeach.branch.show.fragment.MediaFragment;
import com.elvavan.cnmeach.branch.show.fragment.RankFragment;
import com.elvavan.cnmeach.branch.show.fragment.RankingFragment;
import com.elvavan.cnmeach.branch.show.fragment.ShowActionListener;
import com.elvavan.cnmeach.branch.show.fragment.TicketFragment;
import com.elvavan.cnmeach.branch.show.manager.ShowChatManager;
import com.elvavan.cnmeach.branch.show.manager.ShowEventManager;
import com.elvavan.cnmeach.branch.show.manager.ShowInputManager;
import com.elvavan.cnmeach.branch.show.manager.ShowMagicManager;
import com.elvavan.cnmeach.branch.show.manager.ShowMessageListener;
import com.elvavan.cnmeach.branch.show.manager.ShowPlaybackListener;
import com.elvavan.cnmeach.branch.show.manager.ShowStateListener;
import com.elvavan.cnmeach.branch.show.model.ShowDetail;
import com.elvavan.cnmeach.branch.show.model.ShowEvent;
import com.elvavan.cnmeach.branch.show.model.ShowMember;
import com.elvavan.cnmeach.branch.show.model.ShowMessage;
import com.elvavan.cnmeach.branch.show.view.ChatPageView;
import com.elvavan.cnmeach.branch.show.view.GiftPageView;
import com.elvavan.cnmeach.branch.show.view.MyVideoView;
import com.elvavan.cnmeach.branch.show.view.NewTableView;
import com.elvavan.cnmeach.branch.show.view.NewTableViewItem;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.module.piazza.MagicItem;
import com.elvavan.cnmeach.newpack.entity.PlazaItem;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.animation.EffectUtil;
import com.elvavan.cnmeach.newpack.util.effect.ProfileStore;
import com.elvavan.cnmeach.newpack.util.effect.ThemeType;
import com.elvavan.cnmeach.common.util.android.keyboard.ALKeyBoardManager;
import com.elvavan.cnmeach.newpack.util.helper.net.event.callback.NetEventListener;
import com.elvavan.cnmeach.newpack.util.popup.PopupFactory;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.MediaHelper;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.util.ToastManager;
import com.elvavan.cnmeach.common.ToastUtil;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.view.MarqueeStopListener;
import com.elvavan.cnmeach.common.view.MarqueeText;
import com.elvavan.cnmeach.view.MarqueeView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;
import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

import net.dalrira.BroadcastActions;
import net.dalrira.EggInfo;
import net.dalrira.GiftInfo;
import net.dalrira.GiftItem;
import net.dalrira.Gifts;
import net.dalrira.Photo;
import net.dalrira.UserInfo;
import net.calnovan.NetResponse;
import net.calnovan.PacketSender;

/**
 * Serves as the callback target for several singletons. initViews hands this instance to
 * ShowSession, ShowChatManager and ShowEventManager, and initIntentData hands it to
 * FreeFlowerManager; release gives each of them null again. Many methods read showInfo and
 * roomOwner without null checks, so they rely on initIntentData having found both.
 */
public class TalreraShowTimeActivity extends TitleBarActivity implements DialogClickListener,
		ShowListener, ShowActionListener, ShowStateListener, ShowMessageListener,
		ShowPlaybackListener, NetEventListener, MarqueeStopListener {
	/**
	 * Set in onCreate to the newest instance; release does not reset it.
	 */
	public static TalreraShowTimeActivity currentInstance;
	/**
	 * Static, so it outlives this activity. handleStageMembers recomputes it from each stage list,
	 * and leaving through the back key or the exit button sets it false. It gates comment sending,
	 * the photo buttons, the live upload and the share popup colours.
	 */
	public static boolean isOnStage;
	/**
	 * Static queue shared by every instance. It holds every effect type except red packets and
	 * gold eggs, in arrival order. release removes only its HUA_QIAN_YUE_XIA and CHA_ZI_YAN_HONG
	 * entries, so other entries wait for a later screen.
	 */
	private static ArrayList normalEffectQueue = new ArrayList<>();
	/**
	 * Static queue for REDPACKET and GOLDEGG entries. playNextEffect serves it before
	 * normalEffectQueue, so while the screen is resumed a waiting egg holds back every ordinary
	 * effect.
	 */
	private static ArrayList priorityEffectQueue = new ArrayList<>();
	/**
	 * True from onCreate until release runs from onDestroy.
	 */
	public static boolean isActive = false;
	/**
	 * Owner of the room. It is first taken from the intent's ShowDetail; the login and room-info
	 * handlers replace it with the server's copy.
	 */
	UserInfo roomOwner;
	private TextView durationText;
	TextView tipText;
	View sideMenuView;
	private View sideMenuBar;
	private ImageView coverImage;
	LinearLayout inputBar;
	EditText messageInput;
	private View bottomBarTab;
	private View inputHintView;
	private GiftFragment giftFragment;
	private RankFragment rankFragment;
	private TicketFragment ticketFragment;
	private ContributionFragment contributionFragment;
	private boolean hasLoadedTextMessages;
	/**
	 * Upload address and key from the latest onStreamReady or onRecordReady; startLiveSession
	 * sends them once the user confirms the recording.
	 */
	String streamUrl;
	String streamKey;
	RelativeLayout rootLayout;
	private LinearLayout fragmentContainer;
	/**
	 * Vertical offset passed to showAtLocation when the share popup opens over fragmentContainer.
	 */
	int popupYOffset;
	/**
	 * Role names from R.array.show_time_roles, loaded in initIntentData. showRoomPicker offers
	 * them and matches selectedTitle against them with equals.
	 */
	String[] roleNames;
	/**
	 * Added once in initViews to show_media_container, then shown or hidden through
	 * toggleChatFragment; message and media results are forwarded to it.
	 */
	MediaFragment mediaFragment;
	private String selectedTitle;
	/**
	 * Role asked for but not yet confirmed. handleSetRoleResult copies it into selectedTitle only
	 * when awaitingTitleUpdate is set and the result code is 0.
	 */
	String pendingTitle;
	private SeekBar progressSeekBar;
	/**
	 * Follow icon drawable, loaded once by updateLiveStatus and reused.
	 */
	private Drawable levelIcon;
	Animation tipAnimation;
	/**
	 * Owner avatar view and owner speaking view, with the frame animations taken from their
	 * backgrounds; onPause stops both animations.
	 */
	private ImageView leftFlameView;
	private ImageView rightFlameView;
	private AnimationDrawable leftFlameAnim;
	private AnimationDrawable rightFlameAnim;
	private ImageView seatOneAvatar;
	private ImageView seatTwoAvatar;
	private ImageView seatThreeAvatar;
	private View seatOneView;
	private View seatTwoView;
	private View seatThreeView;
	/**
	 * Current room state. handleShowLoginSuccess and handleGetShowRoomInfo replace it whole;
	 * handleUpdateShowDetail, handleShowConfig and the flower handlers patch single fields.
	 */
	ShowDetail showInfo;
	private VideoView videoView;
	private MyVideoView myVideoView;
	/**
	 * Set when playNextEffect starts an effect or an egg intro. onAnimationFinished clears it, and
	 * so does playNextEffect itself for types that play nothing, so at most one effect runs at a
	 * time.
	 */
	private boolean isEffectBusy;
	/**
	 * The older base's flag: the room is joined (its login answered, or the connection still up).
	 */
	boolean isShowReady;
	View slideOutPanel;
	/**
	 * User being replied to, set by replyTo. sendChatMessage sends it along with the next text and
	 * then clears it.
	 */
	private UserInfo pendingRequest;
	private ProgressBar giftProgressBar;
	private TextView commentButton;
	private ImageView emoticonButton;
	private RelativeLayout emoticonPanel;
	private MyPagerAdapter pagerAdapter;
	/**
	 * Whether emoticonPanel is open. showGiftPanel sets it; resetBottomBar, the panel button and
	 * the input panel button clear it.
	 */
	private boolean isEmoticonPanelOpen;
	private ForbidViewPager tabPager;
	private ChatPageView chatPageView;
	private GiftPageView giftPageView;
	View chatTab;
	View giftTab;
	private ImageView chatTabIndicator;
	private ImageView giftTabIndicator;
	private TextView chatTabText;
	private TextView giftTabText;
	private View panelOverlay;
	private ImageView heatAnimView;
	EditText giftCountInput;
	private RelativeLayout rootContainer;
	private LinearLayout moreButtonBar;
	EditText danmakuInput;
	private ImageView levelBadge;
	private ImageView flowerIconView;
	private TextView flowerCountText;
	RankingFragment rankingFragment;
	private TextView giftNameText;
	private TextView giftPriceText;
	private LinearLayout giftInfoBar;
	AutoBgButton sendButton;
	Button shareButton;
	ImageView snapshotImage;
	ImageView decreaseCount;
	ImageView increaseCount;
	TextView scoreDeltaText;
	MarqueeView marqueeView;
	TextView announcementText;
	private ViewFlipper carouselFlipper;
	DanmakuSurfaceView danmakuView;
	private BaseDanmakuParser danmakuParser;
	MarqueeText marqueeText;
	/**
	 * Animation, view and message of the current speaker; handleSpeakerAnim keeps the three in
	 * step.
	 */
	private AnimationDrawable currentSpeakerAnim;
	private View currentSpeakerView;
	private ShowMessage currentSpeaker;
	PopupWindow flowerPopup;
	View flowerPopupView;
	private TextView flowerTitleText;
	private TextView flowerSubText;
	PopupWindow menuPopup;
	private NewTableView menuTableView;
	/**
	 * Row views are created on first use and reused by every later showMoreMenu call.
	 */
	private NewTableViewItem ownerMenuItem;
	NewTableViewItem toggleMenuItem;
	NewTableViewItem privateChatMenuItem;
	private NewTableViewItem kickMenuItem;
	private NewTableViewItem banMenuItem;
	/**
	 * Share popup view with its title and item texts, built once by showSharePopup.
	 */
	private View moreMenuView;
	PopupWindow moreMenuPopup;
	private TextView moreMenuTitleText;
	private TextView moreMenuItemOne;
	private TextView moreMenuItemTwo;
	private final String tag = "TalreraShowTimeActivity";
	/**
	 * Same value as the recorded-video request code that onActivityResult tests as a literal.
	 */
	private final int requestRecordVideo = 10032;
	/**
	 * Matches the length filter of 30 that initViews and openTextInput put on messageInput.
	 */
	private final int textLimit = 30;
	/**
	 * Matches the length filter of 20 that openDanmakuInput puts on danmakuInput.
	 */
	private final int mediaLimit = 20;
	public boolean isOwner = false;
	/**
	 * Message code that showTipText posts to hide the tip, with a delay equal to tipDelayMs;
	 * release removes it.
	 */
	private final int msgHideTip = 100;
	private final int tipDelayMs = 2000;
	private final int maxRetry = 3;
	private boolean hasRequestedJoinFlag = false;
	private boolean isResumed = false;
	boolean sideMenuOpen = false;
	private int currentTabId = -1;
	private ArrayList pendingMessages = new ArrayList<>();
	private final int requestPhotos = 10001;
	private ArrayList topList = new ArrayList<>();
	private GiftInfo selectedGift = new GiftInfo();
	boolean isDanmakuMode = false;
	/**
	 * Result code that showGiftLimitDialog also tests as a literal, together with 822.
	 */
	private final int errorCodeA = 602;
	private final int errorCodeB = 601;
	/**
	 * Same value as the handler message that release removes along with 100, 9000 and 9001.
	 */
	private final int msgDelayedTip = 3000;
	String balanceText = "10000";
	private boolean hasLoadedHistory = false;
	/**
	 * Message code posted by setDanmakuText and removed in release.
	 */
	private final int msgTipText = 9000;
	/**
	 * Message code posted by onRefreshStats and removed in release.
	 */
	private final int msgRefreshStats = 9001;
	private String priceLabel = "10000";
	private List pageList = new ArrayList<>();
	/**
	 * Upper and lower bounds that adjustGiftCount and initViews apply to giftCountInput, written
	 * there as literals.
	 */
	private final int maxGiftCount = 99;
	private final int minGiftCount = 1;
	/**
	 * Registered in initIntentData for the money, gift, follow and unfollow actions, and
	 * unregistered in release.
	 */
	private BroadcastReceiver showActionReceiver = new ShowActionReceiver(this);
	Runnable refreshRunnable = new RefreshRunnable(this);
	/**
	 * Handler that carries the delayed messages and effect runs posted by this screen; release
	 * removes those it knows.
	 */
	private Handler messageHandler = new ShowHandler(this);
	private boolean isRefreshing = false;
	private final int maxQueue = 10;
	private Animation.AnimationListener sideMenuListener = new SideMenuToggleListener(this);
	View.OnClickListener clickHandler = new ShowClickHandler(this);
	private TableViewCallback tableAdapter = new MenuItemClickListener(this);
	Animation.AnimationListener animationListener = new EffectAnimationListener(this);
	/**
	 * Posted 1000 ms after each enqueue and after each finished animation; release removes any
	 * pending run.
	 */
	Runnable effectDequeueTask = new EffectDequeueRunnable(this);
	/**
	 * Whether mediaFragment is meant to be visible; onPictureMessage keeps the picture hidden
	 * while it is true.
	 */
	boolean isFragmentShowing = false;
	/**
	 * handleSetRoleResult ignores results while this is false and clears it after handling one.
	 */
	boolean awaitingTitleUpdate = false;
	String pendingNotice = "";
	private MarqueeText.ScrollEndListener marqueeListener = new ShowMarqueeListener(this);
	/**
	 * getLastGiftPrice subtracts this from the stored price whenever it is non-zero.
	 */
	long timeOffset = -1L;
	long lastTickTime = -1L;
	/**
	 * Price of the last sent gift as a decimal string, written by sendGift and read by
	 * getLastGiftPrice.
	 */
	private String sentGiftPrice = "0";
	/**
	 * Index chosen in the role dialog, or -1 when nothing is chosen.
	 */
	int selectedRank = 0;
	/**
	 * Notice text without markup, written by setDanmakuText before it posts message 9000.
	 */
	String plainTextMessage = "";
	/**
	 * Room name being edited. showRenameDialog seeds it with the current name, and
	 * handleModifyRoomName writes it into showInfo on success.
	 */
	String editingNickname = "";

	/**
	 * Does nothing while effects are switched off in ShowSession, so effects raised then are lost
	 * rather than held back. REDPACKET and GOLDEGG go to the priority queue, and every other type
	 * goes to the normal queue. Each call posts its own effectDequeueTask run 1000 ms later, so a
	 * burst of enqueues schedules a burst of dequeue attempts.
	 */
	final void enqueueEffect(EffectType type, Object data, String fromId, String toId) {
		if (ShowSession.getInstance().isEffectEnabled()) {
			if (type != EffectType.REDPACKET && type != EffectType.GOLDEGG) {
				EffectEntry entry = new EffectEntry(this);
				entry.type = type;
				entry.data = data;
				entry.fromId = fromId;
				entry.toId = toId;
				normalEffectQueue.add(entry);
				messageHandler.postDelayed(effectDequeueTask, 1000L);
			} else {
				// Both priority types need data to be an EggInfo. An egg whose type is "1" is
				// marked gold, which makes playNextEffect play an intro before the egg itself.
				boolean isGold = "1".equals(((EggInfo) data).getType());
				EffectEntry entry = new EffectEntry(this);
				entry.isGold = isGold;
				entry.type = type;
				entry.data = data;
				entry.fromId = fromId;
				entry.toId = toId;
				priorityEffectQueue.add(entry);
				messageHandler.postDelayed(effectDequeueTask, 1000L);
			}
		}
	}

	/**
	 * All conditions must hold: effects enabled, activity not destroyed, room joined and a theme
	 * present. Running effects are cleared first, so a TYPE_NULL theme leaves the stage empty
	 * while any other theme is then played.
	 */
	private void setAttachment(ShowDetail showdetail) {
		if (ShowSession.getInstance().isEffectEnabled() && !isDestroyed() && isShowReady && showdetail != null
				&& showdetail.theme != null) {
			stopPlayback();
			if (showdetail.theme != ThemeType.TYPE_NULL) {
				ProfileStore.playTheme(showdetail.theme);
			}
		}
	}

	/**
	 * Passing null stops the scroll before removing the listener, which release relies on; a
	 * missing marqueeText makes the call a no-op.
	 */
	private void setMarqueeListener(MarqueeText.ScrollEndListener listener) {
		if (marqueeText != null) {
			if (listener == null) {
				marqueeText.stopScroll();
			}
			marqueeText.setListener(listener);
		}
	}

	/**
	 * Adds one right-to-left scrolling item with a random start delay, and only once the danmaku
	 * view is prepared. The delay is abs(n) * base * factor ms, where n is wordsLength plus 0 to 2
	 * or wordsLength minus 0 or 1, base is 100 to 1099 and factor lies in [0, 1). Example:
	 * wordsLength 5, n = 6, base 500 and factor 0.5 give 1500 ms after the view's current time.
	 * Text size is 25 * (density - 0.6), so a density of 2.0 gives 35.
	 */
	private void sendDanmaku(String text, int wordsLength, boolean isMine) {
		if (danmakuView != null && danmakuView.isPrepared()) {
			BaseDanmaku danmakuItem = DanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
			Random random = new Random();
			random.nextFloat();
			float factor = random.nextFloat();
			int base = random.nextInt(1000) + 100;
			int delay = (int) (Math.abs(random.nextBoolean() ? random.nextInt(3) + wordsLength
					: wordsLength - random.nextInt(2)) * base * factor);
			try {
				// Markup is stripped for display; if parsing throws, the raw text is used instead.
				text = Html.fromHtml(text).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (App.isLogEnable()) {
				ALlog.d("\u5f39\u5e55\u5ef6\u65f6 " + delay);
			}
			danmakuItem.text = text;
			danmakuItem.padding = 5;
			danmakuItem.priority = 1;
			danmakuItem.time = danmakuView.getCurrentTime() + delay;
			danmakuItem.textSize = 25.0F * (danmakuParser.getDisplayer().getDensity() - 0.6F);
			// Only items the user sent get a border colour, which sets them apart from other
			// people's items.
			if (isMine) {
				danmakuItem.borderColor = -1;
			}
			danmakuItem.textColor = -1;
			danmakuItem.textShadowColor = -16777216;
			danmakuView.addDanmaku(danmakuItem);
		}
	}

	/**
	 * Null views are skipped, so callers can pass avatar views that may be absent.
	 */
	private void loadImageInto(String url, ImageView imageview) {
		if (imageview != null) {
			App.displayImage(url, imageview, App.normalImageDisplayOptions);
		}
	}

	/**
	 * Formats showInfo.contribution into the contribution tab's label.
	 */
	private void showContributionCount() {
		showText(R.id.show_contribution_tab, getString(R.string.show_time_contribution, showInfo.contribution));
	}

	private void updateExtraInfo() {
	}

	/**
	 * A positive count writes the number and makes the view visible. Zero or less writes an empty
	 * string but leaves visibility as it was. Example: 3 shows "3", and 0 shows nothing.
	 */
	private void showFlowerTreeCount() {
		String content = "";
		ALlog.d("\u514d\u8d39\u677e\u82b1\u6811" + showInfo.freeFlowerCount);
		if (showInfo.freeFlowerCount > 0) {
			content = new StringBuilder(String.valueOf(showInfo.freeFlowerCount)).toString();
			showView(R.id.show_free_flower_count_text);
		}
		showText(R.id.show_free_flower_count_text, content);
	}

	/**
	 * Skipped when the count is empty or "0", so the previous text stays. Both labels use the
	 * integer value, and unparsable text shows as 0.
	 */
	private void showPraiseCount() {
		if (!TextUtils.isEmpty(showInfo.praiseCount) && !"0".equals(showInfo.praiseCount)) {
			showText(R.id.show_praise_count_text,
					getString(R.string.show_time_praise_count, Integer.valueOf(NumericUtils.parseInt(showInfo.praiseCount, 0))));
			showText(flowerCountText,
					getString(R.string.show_time_flower_count, Integer.valueOf(NumericUtils.parseInt(showInfo.praiseCount, 0))));
		}
	}

	/**
	 * Empty or "0" notices are skipped and leave the old text in place.
	 */
	private void showAnnouncement() {
		if (!TextUtils.isEmpty(showInfo.notice) && !"0".equals(showInfo.notice)) {
			showText(R.id.show_notice_text, getString(R.string.show_time_notice, showInfo.notice));
		}
	}

	/**
	 * Same rule as showAnnouncement: an empty or "0" welcome text is ignored.
	 */
	private void showWelcomeText() {
		if (!TextUtils.isEmpty(showInfo.welcome) && !"0".equals(showInfo.welcome)) {
			showText(R.id.show_welcome_text, getString(R.string.show_time_welcome, showInfo.welcome));
		}
	}

	/**
	 * Redraws the viewer count label from showInfo.viewerCount.
	 */
	final void showTotalViewers() {
		showText(R.id.show_viewer_count_text, getString(R.string.show_time_viewer_count, showInfo.viewerCount));
	}

	/**
	 * Refreshes the room name, the number, the level badge and both owner avatar views;
	 * setAttachment then replays the room theme under its own conditions. An unparsable level
	 * becomes 0.
	 */
	private void refreshShowInfo() {
		showText(R.id.show_room_name_text, showInfo.roomName);
		showText(R.id.show_room_number_text, showInfo.roomNumber);
		loadImageInto(showInfo.avatarUrl, leftFlameView);
		App.displayImage(showInfo.avatarUrl, coverImage, App.roundImageDisplayOptions);
		setAttachment(showInfo);
		StringUtils.upDateShowLevel(levelBadge, NumericUtils.parseInt(showInfo.level, 0));
	}

	/**
	 * Asks EffectUtil to clear its effects; onPause and setAttachment call it.
	 */
	final void stopPlayback() {
		EffectUtil.clear();
	}

	/**
	 * Stops any speaking animation, hides the three seats and clears their tags, then fills the
	 * seats in list order. Only the first three stage members get a seat, and later ones are
	 * skipped. handleSpeakerAnim matches sender jids against the tags set here.
	 */
	private void refreshSeatViews() {
		handleSpeakerAnim(null);
		hideView(R.id.show_seat_1);
		hideView(R.id.show_seat_2);
		hideView(R.id.show_seat_3);
		seatOneView.setTag(null);
		seatTwoView.setTag(null);
		seatThreeView.setTag(null);
		if (showInfo.stageMembers.size() > 0) {
			int index = 0;
			for (ShowMember member : (ArrayList<ShowMember>) showInfo.stageMembers) {
				switch (index) {
					case 0:
						showView(R.id.show_seat_1);
						loadImageInto(member.avatar, seatOneAvatar);
						seatOneView.setTag(member);
						break;
					case 1:
						showView(R.id.show_seat_2);
						loadImageInto(member.avatar, seatTwoAvatar);
						seatTwoView.setTag(member);
						break;
					case 2:
						showView(R.id.show_seat_3);
						loadImageInto(member.avatar, seatThreeAvatar);
						seatThreeView.setTag(member);
						break;
					default:
						break;
				}
				index++;
			}
			return;
		}
	}

	/**
	 * There are three cases. The owner sees the own-show label. A follower sees the followed label
	 * with no icon. Anyone else sees the follow label with a 10 dp icon that is loaded once and
	 * reused. The viewer count is redrawn in every case.
	 */
	final void updateLiveStatus() {
		if (isOwner) {
			showText(R.id.show_follow_text, R.string.show_time_my_show);
		} else if (showInfo.isFollowed) {
			showText(R.id.show_follow_text, R.string.show_time_followed);
			durationText.setCompoundDrawables(null, null, null, null);
		} else {
			showText(R.id.show_follow_text, R.string.show_time_follow);
			if (levelIcon == null) {
				levelIcon = App.ctx.getResources().getDrawable(R.drawable.show_time_follow_icon);
			}
			levelIcon.setBounds(0, 0, App.dip2px(App.ctx, 10.0F), App.dip2px(App.ctx, 10.0F));
			durationText.setCompoundDrawables(levelIcon, null, null, null);
		}
		showTotalViewers();
	}

	private void startLiveSession() {
		// Starts only while connected and for a stage member or the owner. It uploads the url and
		// key stored by onStreamReady or onRecordReady and re-enables the controls that
		// onRecordPanelOpened disabled.
		if (App.isSendDataEnable() && (isOnStage || isOwner)) {
			showLoadingProgress();
			ShowChatManager.getInstance().uploadMedia(true, streamUrl, null, streamKey, null);
			tabPager.setDisableScroll(false);
			goneView(R.id.show_record_mask);
			chatTab.setEnabled(true);
			giftTab.setEnabled(true);
			bottomBarTab.setEnabled(true);
			moreButtonBar.setEnabled(true);
		}
	}

	/**
	 * Opens emoticonPanel and hides the panel hint; resetBottomBar and the panel button undo this.
	 */
	private void showGiftPanel() {
		isEmoticonPanelOpen = true;
		showView(emoticonPanel);
		goneView(R.id.show_panel_hint);
		emoticonButton.setBackgroundResource(R.drawable.show_time_panel_open);
	}

	/**
	 * Page order matters: the chat page is item 0 and the gift page item 1, matching the
	 * setCurrentItem calls of the panel tabs in onClick.
	 */
	private void initViewPager() {
		tabPager = (ForbidViewPager) findViewById(R.id.show_panel_pager);
		chatPageView = new ChatPageView(this, this, tabPager);
		giftPageView = new GiftPageView(this, this);
		pageList.add(chatPageView);
		pageList.add(giftPageView);
		pagerAdapter = new MyPagerAdapter(pageList);
		tabPager.setAdapter(pagerAdapter);
	}

	/**
	 * Switches the input bar to danmaku mode. isDanmakuMode routes the send button to
	 * sendDanmakuMessage, input is limited to 20 characters, and ShowChatManager is bound to
	 * danmakuInput in place of messageInput.
	 */
	private void openDanmakuInput() {
		goneView(R.id.show_viewer_bar);
		showView(R.id.show_input_bar);
		isDanmakuMode = true;
		goneView(R.id.show_message_input);
		showView(R.id.show_danmaku_input);
		goneView(R.id.show_attach_button);
		goneView(R.id.show_panel_button);
		ShowChatManager.getInstance().bindInput(danmakuInput, inputHintView, bottomBarTab);
		InputFilter[] filters = {new InputFilter.LengthFilter(20)};
		danmakuInput.setFilters(filters);
		danmakuInput.requestFocus();
		danmakuInput.setHint("\u82b1\u8d39200\u94f6\u5e01");
		ALKeyBoardManager.showKeyBoard(this);
	}

	/**
	 * Stage members can comment. Everyone else gets a disabled button, and a viewer who is off
	 * stage also has the bottom bar reset, which closes any open input. The owner's bar is left
	 * alone.
	 */
	final void updateCommentState() {
		if (isOnStage) {
			commentButton.setTextColor(getResources().getColor(R.color.show_time_text_on));
			commentButton.setEnabled(true);
		} else {
			commentButton.setTextColor(getResources().getColor(R.color.show_time_text_off));
			commentButton.setEnabled(false);
			if (!isOwner) {
				resetBottomBar();
			}
		}
	}

	/**
	 * Sends the gift request as a broadcast that names the selected gift, the owner's jid, the
	 * room and the raw count text. The receiver registered in initIntentData listens for the gift
	 * success and failure actions.
	 */
	private void sendGift() {
		if (selectedGift != null && App.isSendDataEnable()) {
			Intent intent = new Intent();
			intent.setAction(Events.ACTION_REQUEST_GIVE_GIFT_TO_USER);
			intent.putExtra("id", selectedGift.getId());
			intent.putExtra("jid", roomOwner.getJid());
			intent.putExtra("roomId", showInfo.roomId);
			intent.putExtra("giftNum", giftCountInput.getText().toString());
			int price;
			try {
				// The price is used when it parses as an integer; otherwise 0, as getLastGiftPrice
				// gives for any text that is not all digits. The result feeds getLastGiftPrice for
				// the cost dialog.
				price = Integer.parseInt(selectedGift.getPrice());
			} catch (NumberFormatException e) {
				price = 0;
			}
			// Stored before the broadcast, so a later showGiftCostDialog reports this gift's
			// price.
			sentGiftPrice = new StringBuilder(String.valueOf(price)).toString();
			sendBroadcast(intent);
		}
	}

	final void showRoomPicker() {
		int i = 0;
		// The current single-choice dialog (AlertDialogUtil) takes its title and selection when
		// made; a pick is selectedRank, which RoleConfirmListener reads. With no current title
		// nothing is selected (-1), and confirm without a pick sets nothing. Otherwise the
		// matching role is preselected; with duplicate names the last match wins.
		String title;
		selectedRank = -1;
		if (TextUtils.isEmpty(selectedTitle)) {
			title = getString(R.string.show_time_pick_role);
		} else {
			title = getString(R.string.show_time_current_role, selectedTitle);
			for (; i < roleNames.length; i++) {
				if (selectedTitle.equals(roleNames[i])) {
					selectedRank = i;
				}
			}
		}
		AlertDialogUtil confirmdialog = new AlertDialogUtil(this, false, false, title, roleNames, selectedRank,
				(dialog, which) -> selectedRank = which);
		confirmdialog.setLeftKeyListener(new RoleConfirmListener(this));
		confirmdialog.setRightKeyListener(new RoleCancelListener(this));
		confirmdialog.showDialog();
	}

	/**
	 * Runs only when the panel is not already visible. It hides the keyboard and the attach bar
	 * before showing the panel, so the two never show together.
	 */
	private void showInputPanel() {
		if (!(findViewById(R.id.show_input_panel).getVisibility() == View.VISIBLE)) {
			ALKeyBoardManager.dismissKeyBoard(this);
			goneView(inputBar);
			showView(R.id.show_input_panel);
		}
	}

	/**
	 * Rebuilds the row list on each call but reuses the row views and the popup. The owner gets
	 * five rows (rename, danmaku toggle, effects toggle, kick, ban), while a viewer gets only the
	 * two toggles, so a row's position means different things for the two roles. The first row
	 * takes the top background.
	 */
	private void showMoreMenu() {
		if (menuTableView == null) {
			menuTableView = new NewTableView(this);
			menuTableView.tableAdapter = tableAdapter;
		}
		ArrayList list = new ArrayList<>();
		if (isOwner) {
			if (ownerMenuItem == null) {
				ownerMenuItem = new NewTableViewItem(this);
			}
			ownerMenuItem.title.setText(getString(R.string.show_time_menu_rename));
			ownerMenuItem.title.setTextColor(getResources().getColor(R.color.show_time_menu_text));
			ownerMenuItem.setBackgroundResource(R.drawable.show_time_menu_item_top);
			list.add(ownerMenuItem);
		}
		if (toggleMenuItem == null) {
			toggleMenuItem = new NewTableViewItem(this);
		}
		// The label names the action a tap will take, so it shows the off wording while danmaku is
		// on.
		if (ShowSession.getInstance().isDanmakuEnabled()) {
			toggleMenuItem.title.setText(getString(R.string.show_time_danmaku_off));
		} else {
			toggleMenuItem.title.setText(getString(R.string.show_time_danmaku_on));
		}
		toggleMenuItem.title.setTextColor(getResources().getColor(R.color.show_time_menu_text));
		if (isOwner) {
			toggleMenuItem.setBackgroundResource(R.drawable.show_time_menu_item);
		} else {
			toggleMenuItem.setBackgroundResource(R.drawable.show_time_menu_item_top);
		}
		list.add(toggleMenuItem);
		if (privateChatMenuItem == null) {
			privateChatMenuItem = new NewTableViewItem(this);
		}
		// privateChatMenuItem carries the effects toggle, labelled from ShowSession's current
		// effect setting.
		if (ShowSession.getInstance().isEffectEnabled()) {
			privateChatMenuItem.title.setText(getString(R.string.show_time_effect_off));
		} else {
			privateChatMenuItem.title.setText(getString(R.string.show_time_effect_on));
		}
		privateChatMenuItem.title.setTextColor(getResources().getColor(R.color.show_time_menu_text));
		privateChatMenuItem.setBackgroundResource(R.drawable.show_time_menu_item);
		list.add(privateChatMenuItem);
		if (isOwner) {
			if (kickMenuItem == null) {
				kickMenuItem = new NewTableViewItem(this);
			}
			kickMenuItem.title.setText(R.string.show_time_menu_kick);
			kickMenuItem.title.setTextColor(getResources().getColor(R.color.show_time_menu_text));
			kickMenuItem.setBackgroundResource(R.drawable.show_time_menu_item);
			list.add(kickMenuItem);
			if (banMenuItem == null) {
				banMenuItem = new NewTableViewItem(this);
			}
			banMenuItem.title.setText(R.string.show_time_menu_ban);
			banMenuItem.title.setTextColor(getResources().getColor(R.color.show_time_menu_text));
			banMenuItem.setBackgroundResource(R.drawable.show_time_menu_item);
			list.add(banMenuItem);
		}
		menuTableView.setViews(list);
		menuTableView.rebuildViews();
		// Created once and anchored to the show root, then shown 50 px below the menu button on
		// every call.
		if (menuPopup == null) {
			menuPopup = PopupFactory.create(findViewById(R.id.show_root));
			menuPopup.setOnDismissListener(new MenuDismissListener(this));
		}
		menuPopup.setContentView(menuTableView);
		menuPopup.showAsDropDown(findViewById(R.id.show_menu_button), 0, 50);
	}

	/**
	 * The owner never sends chat from here. Blank input, disabled sending or a missing connection
	 * leaves the input untouched. The text sent comes from ShowChatManager, not straight from
	 * messageInput, and pendingRequest goes along with it and is then cleared, which ends reply
	 * mode.
	 */
	private void sendChatMessage() {
		if (!isOwner && messageInput.getText().toString().trim().length() != 0 && App.isSendDataEnable()
				&& ShowConnection.getInstance().isConnected()) {
			hideInputPanel();
			String text = ShowChatManager.getInstance().getInputText();
			ShowSession.getInstance().sendTextMessage(text, pendingRequest);
			messageInput.setText("");
			messageInput.setHint("");
			pendingRequest = null;
		}
	}

	/**
	 * Needs a message that ShowManager is currently playing, because the barrage attaches to that
	 * message's id; without one, a toast explains and the input is kept. The id is read again just
	 * before sending.
	 */
	private void sendDanmakuMessage() {
		if (!isOwner && danmakuInput.getText().toString().trim().length() != 0) {
			if (ShowManager.getInstance().getCurrentMessage() == null) {
				ToastManager.getInstance().show(getString(R.string.show_time_no_current_message));
			} else if (App.isSendDataEnable() && ShowConnection.getInstance().isConnected()) {
				hideInputPanel();
				String text = ShowChatManager.getInstance().getInputText();
				if (ShowManager.getInstance().getCurrentMessage() != null) {
					ShowSession.getInstance().sendBarrage(ShowManager.getInstance().getCurrentMessage().id, text);
				}
				danmakuInput.setText("");
				danmakuInput.setHint("\u82b1\u8d39200\u94f6\u5e01");
			}
		}
	}

	/**
	 * Sets the keyboard adjust first. The attach bar opens only if it is hidden; the input panel
	 * is then made invisible, the keyboard closed, and ShowInputManager attached to the bar and
	 * input.
	 */
	private void openMessageInput() {
		setKeyboardAdjust(false);
		if (!(inputBar.getVisibility() == View.VISIBLE)) {
			showView(inputBar);
			inVisibleView(R.id.show_input_panel);
			ALKeyBoardManager.dismissKeyBoard(this);
			ShowInputManager.getInstance().attach(inputBar, messageInput);
		}
	}

	/**
	 * Allowed once the room is joined and while free flowers remain, or while showInfo is absent;
	 * a count of 0 blocks it. The packet goes straight over ShowConnection, and only when sending
	 * is enabled and the connection is up.
	 */
	final void sendPraise() {
		if (isShowReady && (showInfo == null || showInfo.freeFlowerCount != 0)) {
			String packet = PacketSender.build(null, ShowCommands.getInstance().getCommand("praise"), "praise");
			if (App.isSendDataEnable() && ShowConnection.getInstance().isConnected()) {
				showLoadingProgress();
				ShowConnection.getInstance().send(packet);
			}
		}
	}

	/**
	 * Counterpart of openDanmakuInput for chat text. It clears isDanmakuMode, shows the attach
	 * button, limits input to 30 characters and binds ShowChatManager to messageInput.
	 */
	private void openTextInput() {
		goneView(R.id.show_viewer_bar);
		showView(R.id.show_input_bar);
		isDanmakuMode = false;
		showView(R.id.show_message_input);
		goneView(R.id.show_danmaku_input);
		showView(R.id.show_attach_button);
		goneView(R.id.show_panel_button);
		ShowChatManager.getInstance().bindInput(messageInput, inputHintView, bottomBarTab);
		InputFilter[] filters = {new InputFilter.LengthFilter(30)};
		messageInput.setFilters(filters);
		messageInput.requestFocus();
		ALKeyBoardManager.showKeyBoard(this);
	}

	/**
	 * The owner cannot follow their own room. showInfo.isFollowed decides between follow and
	 * unfollow. The request is a broadcast carrying the owner's jid, and the receiver from
	 * initIntentData also listens for the follow result actions.
	 */
	final void toggleFollow() {
		if (!isOwner) {
			if (showInfo.isFollowed) {
				showLoadingProgress();
				Intent intent = new Intent(BroadcastActions.ACTION_UNFOLLOW);
				intent.putExtra("jid", roomOwner.getJid());
				sendBroadcast(intent);
			} else {
				showLoadingProgress();
				Intent intent = new Intent(BroadcastActions.ACTION_FOLLOW);
				intent.putExtra("jid", roomOwner.getJid());
				sendBroadcast(intent);
			}
		}
	}

	private void hideInputPanel() {
		ALKeyBoardManager.dismissKeyBoard(this);
		goneView(inputBar);
	}

	/**
	 * The view's background must already be the heat frame animation; callers set that resource
	 * just before calling.
	 */
	private void startHeartAnimation() {
		AnimationDrawable background = (AnimationDrawable) heatAnimView.getBackground();
		if (background != null) {
			background.start();
		}
	}

	/**
	 * Stops the frames if they are running and then drops the background, so the next start needs
	 * the resource set again.
	 */
	private void stopHeartAnimation() {
		AnimationDrawable background = (AnimationDrawable) heatAnimView.getBackground();
		if (background != null && background.isRunning()) {
			background.stop();
		}
		heatAnimView.setBackgroundResource(0);
	}

	/**
	 * Builds the view and the popup once and reuses them. Item colours follow isOnStage on each
	 * call. The title uses the gold wording when the config marked gold sharing, and both titles
	 * use shareValue from handleShowConfig. Nothing opens if fragmentContainer is missing.
	 */
	private void showSharePopup() {
		if (fragmentContainer != null) {
			if (moreMenuView == null) {
				moreMenuView = App.layoutinflater.inflate(R.layout.talrera_show_time_share, null);
				moreMenuTitleText = (TextView) moreMenuView.findViewById(R.id.show_share_title_text);
				moreMenuItemOne = (TextView) moreMenuView.findViewById(R.id.show_share_item_one_text);
				moreMenuItemTwo = (TextView) moreMenuView.findViewById(R.id.show_share_item_two_text);
				moreMenuView.findViewById(R.id.show_share_item_one).setOnClickListener(new ShareItemOneListener(this));
				moreMenuView.findViewById(R.id.show_share_item_two).setOnClickListener(new ShareItemTwoListener(this));
				moreMenuView.findViewById(R.id.show_share_item_three).setOnClickListener(new ShareItemThreeListener(this));
			}
			if (moreMenuPopup == null) {
				moreMenuPopup = new PopupWindow(moreMenuView, -2, -2, true);
				moreMenuPopup.setContentView(moreMenuView);
				moreMenuPopup.setFocusable(true);
				moreMenuPopup.setTouchable(true);
				moreMenuPopup.setAnimationStyle(R.style.ShowTimeSharePopup);
				moreMenuPopup.setBackgroundDrawable(new PaintDrawable());
			}
			if (isOnStage) {
				moreMenuItemOne.setTextColor(getResources().getColor(R.color.show_time_text_on));
				moreMenuItemTwo.setTextColor(getResources().getColor(R.color.show_time_text_on));
			} else {
				moreMenuItemOne.setTextColor(getResources().getColor(R.color.show_time_share_text_off));
				moreMenuItemTwo.setTextColor(getResources().getColor(R.color.show_time_share_text_off));
			}
			String normalTitle = getString(R.string.show_time_share_title, ShowSession.getInstance().getShowDetail().shareValue);
			String shareTitle = ShowSession.getInstance().getShowDetail().isGoldShare
					? getString(R.string.show_time_share_title_gold, ShowSession.getInstance().getShowDetail().shareValue) : normalTitle;
			moreMenuTitleText.setText(shareTitle);
			moreMenuPopup.showAtLocation(fragmentContainer, 83, 0, popupYOffset);
		}
	}

	/**
	 * Closes both the input panel and the attach bar.
	 */
	final void hideBottomPanels() {
		goneView(R.id.show_input_panel);
		goneView(R.id.show_attach_bar);
	}

	/**
	 * Closes emoticonPanel and restores the role's default bar: the owner keeps the input bar with
	 * its hint, and a viewer returns to the viewer bar.
	 */
	private void resetBottomBar() {
		goneView(emoticonPanel);
		emoticonButton.setBackgroundResource(R.drawable.show_time_panel_closed);
		isEmoticonPanelOpen = false;
		if (isOwner) {
			showView(R.id.show_input_bar);
			showView(R.id.show_panel_hint);
			goneView(R.id.show_viewer_bar);
		} else {
			goneView(R.id.show_input_bar);
			showView(R.id.show_viewer_bar);
		}
	}

	/**
	 * Rebuilds the flipper from the owner's photos. One photo stays still, two or more fade in
	 * turn, and no photos leaves it empty because the old views are removed first.
	 */
	private void loadCarouselImages() {
		carouselFlipper.stopFlipping();
		carouselFlipper.removeAllViews();
		if (roomOwner.getPhotos().size() > 0) {
			for (int i = 0; i < roomOwner.getPhotos().size(); i++) {
				Photo photo = (Photo) roomOwner.getPhotos().get(i);
				ImageView view = new ImageView(App.ctx);
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				carouselFlipper.addView(view, new LinearLayout.LayoutParams(-1, -1));
				App.displayImage(photo.getPicPath(), view, App.commonImageDisplayOpt);
			}
			if (roomOwner.getPhotos().size() >= 2) {
				carouselFlipper.setInAnimation(this, android.R.anim.fade_in);
				carouselFlipper.setOutAnimation(this, android.R.anim.fade_out);
				carouselFlipper.startFlipping();
			}
			return;
		}
	}

	/**
	 * The stroke style is global and is set even when the view is missing; the parser and callback
	 * are attached only when the view exists.
	 */
	private void initDanmaku() {
		danmakuView = (DanmakuSurfaceView) findViewById(R.id.show_danmaku_view);
		DanmakuGlobalConfig.DEFAULT.setDanmakuStyle(DanmakuGlobalConfig.DANMAKU_STYLE_STROKEN, 3.0F);
		if (danmakuView != null) {
			danmakuView.setCallback(new DanmakuCallback(this));
			danmakuParser = new ShowDanmakuParser(this);
			danmakuView.prepare(danmakuParser);
			danmakuView.showFPS(false);
			danmakuView.enableDanmakuDrawingCache(true);
		}
	}

	/**
	 * The price comes from getLastGiftPrice; App.isUseNewDialog picks either the older two-button
	 * dialog or ConfirmDialog.
	 */
	final void showGiftCostDialog() {
		String message = String.format(getResources().getString(R.string.show_time_gift_cost_message), Integer.valueOf(getLastGiftPrice()));
		if (!App.isUseNewDialog) {
			AlertDialogUtil alert = new AlertDialogUtil(this, false, false,
					getResources().getString(R.string.show_time_alert_title), message, null);
			alert.setLeftButtonName(getString(R.string.cancel));
			alert.setLeftKeyListener(new BalanceConfirmListener(this, alert));
			alert.setRightKeyListener(new BalanceCancelListener(this, alert));
			alert.showDialog();
		} else {
			ConfirmDialog confirmdialog = ConfirmDialog.createConfirm(this, false);
			confirmdialog.setTitleText(getString(R.string.show_time_alert_title));
			confirmdialog.setContent(message);
			confirmdialog.setConfirmListener(new BalanceDismissListener(this, confirmdialog));
			confirmdialog.showDialog();
		}
	}

	/**
	 * The flag is written before anything shows, so the guide appears once even if the user leaves
	 * midway; handleShowLoginSuccess reads it with a default of true. Only step 1 and its header
	 * and tab guides start visible.
	 */
	private void showFirstRunTips() {
		App.settings.edit().putBoolean(getString(R.string.show_time_first_guide_key), false).commit();
		hideTitleBar();
		showView(R.id.show_guide_layer);
		showView(R.id.show_guide_step_1);
		showView(R.id.show_header_guide);
		showView(R.id.show_tab_guide);
		goneView(R.id.show_guide_step_2);
		goneView(R.id.show_stage_guide);
		goneView(R.id.show_guide_step_3);
		goneView(R.id.show_guide_step_4);
		goneView(R.id.show_guide_step_5);
		goneView(R.id.show_ticket_guide);
		showView(R.id.show_guide_confirm);
		findViewById(R.id.show_guide_close).setOnClickListener(new GuideCloseListener(this));
		findViewById(R.id.show_guide_confirm).setOnClickListener(new GuideConfirmListener(this));
	}

	/**
	 * The dialog is shown before its content is set, and its window size and placement are
	 * adjusted afterwards. Confirm starts disabled, and NicknameTextWatcher holds the button. The
	 * field starts with the current room name and the cursor at its end, and editingNickname keeps
	 * that name for handleModifyRoomName.
	 */
	final void showRenameDialog() {
		Dialog dialog = new Dialog(this);
		dialog.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.talrera_show_time_rename);
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		dialog.getWindow().setGravity(17);
		attributes.width = -1;
		attributes.height = -2;
		dialog.getWindow().setAttributes(attributes);
		Button confirmButton = (Button) dialog.getWindow().findViewById(R.id.show_rename_confirm);
		Button cancelButton = (Button) dialog.getWindow().findViewById(R.id.show_rename_cancel);
		EditText nameInput = (EditText) dialog.getWindow().findViewById(R.id.show_rename_input);
		TextView costText = (TextView) dialog.getWindow().findViewById(R.id.show_rename_cost_text);
		nameInput.requestFocus();
		costText.setText(String.format(getString(R.string.show_time_rename_cost), priceLabel));
		editingNickname = showInfo.roomName;
		nameInput.setText(editingNickname);
		nameInput.requestFocus();
		nameInput.setSelection(editingNickname.length());
		nameInput.setTextColor(getResources().getColor(R.color.personal_info_tag_text));
		nameInput.setCursorVisible(true);
		confirmButton.setEnabled(false);
		confirmButton.setBackgroundResource(R.drawable.show_time_rename_confirm);
		nameInput.addTextChangedListener(new NicknameTextWatcher(this, confirmButton));
		confirmButton.setOnClickListener(new NicknameConfirmListener(this, dialog));
		cancelButton.setOnClickListener(new NicknameCancelListener(this, dialog));
	}

	/**
	 * Keeps at most one speaking animation running. Null stops it and forgets it. A picture
	 * message stops it but keeps the reference. A message other than currentSpeaker moves the
	 * animation to its sender: the owner's speaking view or the seat whose tag jid matches. The
	 * same message again does nothing.
	 */
	private void handleSpeakerAnim(ShowMessage message) {
		if (message == null) {
			if (currentSpeakerAnim != null) {
				currentSpeakerAnim.stop();
				currentSpeakerView.setBackgroundResource(0);
				// Clearing and then reassigning the animation resource gives the view a new
				// drawable that starts at its first frame.
				currentSpeakerView.setBackgroundResource(R.anim.show_time_speaking);
				goneView(currentSpeakerView);
				currentSpeakerAnim = null;
			}
		} else if ("pic".equals(message.type)) {
			if (currentSpeakerAnim != null) {
				currentSpeakerAnim.stop();
				currentSpeakerView.setBackgroundResource(0);
				currentSpeakerView.setBackgroundResource(R.anim.show_time_speaking);
				goneView(currentSpeakerView);
			}
		} else if (currentSpeaker == null || !currentSpeaker.equals(message)) {
			if (currentSpeakerAnim != null) {
				currentSpeakerAnim.stop();
				currentSpeakerView.setBackgroundResource(0);
				currentSpeakerView.setBackgroundResource(R.anim.show_time_speaking);
				goneView(currentSpeakerView);
			}
			currentSpeaker = message;
			// Owner messages use rightFlameView. Stage members are matched to seats through the
			// tags set by refreshSeatViews, and a sender with no seat gets no animation.
			if (message.senderJid.equals(roomOwner.getJid())) {
				currentSpeakerAnim = (AnimationDrawable) rightFlameView.getBackground();
				currentSpeakerView = rightFlameView;
				showView(currentSpeakerView);
				currentSpeakerAnim.start();
			} else if (showInfo.stageMembers != null && showInfo.stageMembers.size() > 0) {
				if (seatOneView.getTag() != null && ((ShowMember) seatOneView.getTag()).jid.equals(message.senderJid)) {
					currentSpeakerAnim = (AnimationDrawable) seatOneView.getBackground();
					currentSpeakerView = seatOneView;
					showView(currentSpeakerView);
					currentSpeakerAnim.start();
				} else if (seatTwoView.getTag() != null
						&& ((ShowMember) seatTwoView.getTag()).jid.equals(message.senderJid)) {
					currentSpeakerAnim = (AnimationDrawable) seatTwoView.getBackground();
					currentSpeakerView = seatTwoView;
					showView(currentSpeakerView);
					currentSpeakerAnim.start();
				} else if (seatThreeView.getTag() != null
						&& ((ShowMember) seatThreeView.getTag()).jid.equals(message.senderJid)) {
					currentSpeakerAnim = (AnimationDrawable) seatThreeView.getBackground();
					currentSpeakerView = seatThreeView;
					showView(currentSpeakerView);
					currentSpeakerAnim.start();
				}
			}
		}
	}

	/**
	 * Runs only when danmaku is enabled and the list is not empty. Each event becomes one
	 * scrolling item, flagged as the user's own when the sender jid equals the user's jid.
	 */
	private void showDanmakuList(ArrayList list) {
		if (ShowSession.getInstance().isDanmakuEnabled() && list != null && list.size() > 0) {
			ShowEvent first = (ShowEvent) list.get(0);
			ShowMessage probe = new ShowMessage();
			probe.id = first.messageId;
			long now = System.currentTimeMillis() / 1000L;
			if (ShowSession.getInstance().getMessages().contains(probe)) {
				long time = ((ShowMessage) ShowSession.getInstance().getMessages()
						.get(ShowSession.getInstance().getMessages().indexOf(probe))).time;
			}
			for (ShowEvent event : (ArrayList<ShowEvent>) list) {
				boolean isMine = !TextUtils.isEmpty(event.senderJid) && App.myVcard.getJid().equals(event.senderJid);
				sendDanmaku(event.text, (int) event.wordCount, isMine);
			}
		}
	}

	/**
	 * Redraws every room-derived view from showInfo. A seek bar at 100 means playback ended, so
	 * the clock reads 00:00 instead of the played time. The photo carousel loads only after the
	 * room is joined.
	 */
	private void refreshViews(String source) {
		updateLiveStatus();
		if (progressSeekBar.getProgress() == 100) {
			setTimeText("00:00");
		} else {
			setTimeText(formatDuration(ShowSession.getInstance().getPlayedSeconds()));
		}
		refreshShowInfo();
		refreshSeatViews();
		showContributionCount();
		updateExtraInfo();
		showFlowerTreeCount();
		showPraiseCount();
		showTotalViewers();
		showAnnouncement();
		showWelcomeText();
		if (isShowReady) {
			loadCarouselImages();
		}
	}

	/**
	 * Keeps the count between 1 and 99 and sets both buttons' looks from the result. Example: "5"
	 * with plus gives 6, and "99" stays 99 with plus disabled. Unparsable text counts as 1, so
	 * minus leaves it and shows minus disabled. The final count is passed to rankingFragment when
	 * it exists.
	 */
	private void adjustGiftCount(boolean increase) {
		int count = NumericUtils.parseInt(giftCountInput.getText().toString(), 1);
		if (increase) {
			if (count < 99) {
				count++;
				giftCountInput.setText("" + count);
			}
		} else if (count > 1) {
			count--;
			giftCountInput.setText("" + count);
		}
		if (count <= 1) {
			decreaseCount.setBackgroundResource(R.drawable.show_time_minus_disabled);
		} else {
			decreaseCount.setBackgroundResource(R.drawable.show_time_minus);
		}
		if (count >= 99) {
			increaseCount.setBackgroundResource(R.drawable.show_time_plus_disabled);
		} else {
			increaseCount.setBackgroundResource(R.drawable.show_time_plus);
		}
		if (rankingFragment != null) {
			rankingFragment.setGiftCount(count);
		}
	}

	private void setTimeText(String text) {
		showText(R.id.show_play_time_text, text);
	}

	/**
	 * State-loss commits let this run after the state is saved without throwing. When showing, the
	 * owner flag is set on the fragment first.
	 */
	final void toggleChatFragment(boolean show) {
		if (show) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			mediaFragment.setOwner(isOwner);
			transaction.show(mediaFragment);
			transaction.commitAllowingStateLoss();
		} else {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.hide(mediaFragment);
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Each tip restarts the entrance animation and cancels the earlier hide message, so the latest
	 * tip stays 2000 ms from its own arrival.
	 */
	private void showTipText(String text) {
		tipText.setVisibility(View.VISIBLE);
		tipText.setText(Html.fromHtml(text));
		tipAnimation = AnimationUtils.loadAnimation(this, R.anim.show_time_tip_in);
		tipText.startAnimation(tipAnimation);
		messageHandler.removeMessages(100);
		messageHandler.sendEmptyMessageDelayed(100, 2000L);
	}

	/**
	 * Checks characters from the end. The empty string counts as numeric, while a sign or a space
	 * makes the result false. Example: "120" gives true and "-1" gives false.
	 */
	private boolean isNumeric(String text) {
		int length = text.length();
		while (--length >= 0) {
			char charAt = text.charAt(length);
			if (charAt < '0' || charAt > '9') {
				return false;
			}
		}
		return true;
	}

	/**
	 * Converts elapsed units of a 600-unit cycle into the remaining share. Example: 150 is 25
	 * percent elapsed, so the bar shows 75; 600 shows 0.
	 */
	private void updateProgress(int elapsed) {
		int percent = (int) (elapsed / 600.0F * 100.0F);
		ALlog.d("\u514d\u8d39\u82b1\uff0c\u66f4\u65b0\u8fdb\u5ea6" + (100 - percent));
		giftProgressBar.setProgress(100 - percent);
	}

	/**
	 * Only a non-empty result posts message 9000; if parsing throws, the previous plainTextMessage
	 * is kept.
	 */
	private void setDanmakuText(String text) {
		try {
			plainTextMessage = Html.fromHtml(text).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(plainTextMessage)) {
			messageHandler.sendEmptyMessage(9000);
		}
	}

	/**
	 * true and false pick two different soft input modes for the window; replyTo asks for true and
	 * openMessageInput for false.
	 */
	final void setKeyboardAdjust(boolean state) {
		if (state) {
			getWindow().setSoftInputMode(19);
		} else {
			getWindow().setSoftInputMode(32);
		}
	}

	/**
	 * Always closes the bottom panels and resets the bar, even on a repeat tap, which then changes
	 * nothing else. Each tab's fragment is created on first use and reused. The bars then follow
	 * the fragment: rank shows the rank bar only to non-owners, ranking shows the gift send bar,
	 * the gift tab shows the viewer bar to viewers and the input bar to the owner, and other tabs
	 * show none.
	 */
	private void selectTab(int tabId) {
		hideBottomPanels();
		resetBottomBar();
		if (currentTabId == -1 || currentTabId != tabId) {
			if (currentTabId != -1) {
				findViewById(currentTabId).setSelected(false);
			}
			currentTabId = tabId;
			findViewById(currentTabId).setSelected(true);
			BaseFragment fragment = null;
			switch (tabId) {
				// The ranking fragment gets this listener and topList when created; later lists
				// reach it through setGifts.
				case R.id.show_ranking_tab:
					if (rankingFragment == null) {
						rankingFragment = new RankingFragment();
						rankingFragment.listener = this;
						rankingFragment.gifts = topList;
					}
					fragment = rankingFragment;
					break;
				case R.id.show_gift_tab:
					if (giftFragment == null) {
						giftFragment = new GiftFragment();
					}
					fragment = giftFragment;
					break;
				case R.id.show_rank_tab:
					if (rankFragment == null) {
						rankFragment = new RankFragment();
					}
					fragment = rankFragment;
					break;
				case R.id.show_contribution_tab:
					if (contributionFragment == null) {
						contributionFragment = new ContributionFragment();
					}
					fragment = contributionFragment;
					break;
				case R.id.show_ticket_tab:
					if (ticketFragment == null) {
						ticketFragment = new TicketFragment();
					}
					fragment = ticketFragment;
					break;
				default:
					break;
			}
			if (fragment == rankFragment) {
				goneView(R.id.show_rank_bar);
				goneView(R.id.show_gift_send_bar);
				goneView(R.id.show_input_bar);
				goneView(R.id.show_viewer_bar);
				goneView(R.id.show_bottom_background);
				// Ownership is decided here by comparing jids, not through isOwner.
				if (!App.myVcard.getJid().equals(roomOwner.getJid())) {
					showView(R.id.show_rank_bar);
					showView(R.id.show_bottom_background);
				}
			} else if (fragment == rankingFragment) {
				showView(R.id.show_gift_send_bar);
				goneView(R.id.show_rank_bar);
				goneView(R.id.show_viewer_bar);
			} else {
				goneView(R.id.show_gift_send_bar);
				goneView(R.id.show_rank_bar);
				goneView(R.id.show_input_bar);
				goneView(R.id.show_viewer_bar);
				goneView(R.id.show_bottom_background);
				if (fragment == giftFragment) {
					if (!App.myVcard.getJid().equals(roomOwner.getJid())) {
						showView(R.id.show_viewer_bar);
						updateCommentState();
					} else {
						showView(R.id.show_input_bar);
					}
					showView(R.id.show_bottom_background);
				}
			}
			// replace removes whatever fragment the container held before.
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.show_fragment_container, fragment);
			transaction.commitAllowingStateLoss();
		}
	}

	final void showGiftLimitDialog(int code) {
		String message = getResources().getString(R.string.show_time_gift_limit);
		if (code == 602 || code == 822) {
			message = getResources().getString(R.string.show_time_gift_limit);
		}
		// App.isUseNewDialog chooses between the older two-button dialog and ConfirmDialog, each
		// with its own listeners.
		if (!App.isUseNewDialog) {
			AlertDialogUtil alert = new AlertDialogUtil(this, false, false,
					getResources().getString(R.string.show_time_alert_title), message, null);
			alert.setLeftButtonName(getString(R.string.cancel));
			alert.setLeftKeyListener(new ErrorConfirmListener(this, alert));
			alert.setRightKeyListener(new ErrorCancelListener(this, alert));
			alert.showDialog();
		} else {
			ConfirmDialog confirmdialog = ConfirmDialog.createConfirm(this, false);
			confirmdialog.setContent(message);
			confirmdialog.setTitleText(getString(R.string.show_time_alert_title));
			confirmdialog.setConfirmListener(new ErrorDismissListener(this, confirmdialog));
			confirmdialog.showDialog();
		}
	}

	/**
	 * Shows the absolute change, so a drop from 12 to 10 reads "+2" and no change reads "+0".
	 */
	private void showPlusAnimation(int delta) {
		int abs = Math.abs(delta);
		showView((View) scoreDeltaText);
		showText(scoreDeltaText, "+" + abs);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.fast_dating_increase);
		animation.setAnimationListener(new BadgeAnimationListener(this));
		scoreDeltaText.startAnimation(animation);
	}

	/**
	 * Undoes what this instance registered: the session and manager listeners, pending handler
	 * messages and effect runs, the speaking animation, the danmaku view, the marquee listener and
	 * the receiver. isActive is cleared near the end.
	 */
	public void release() {
		ShowSession.getInstance().setListener((ShowListener) null);
		ShowSession.getInstance().removeListeners();
		messageHandler.removeMessages(100);
		messageHandler.removeMessages(3000);
		messageHandler.removeMessages(9001);
		messageHandler.removeMessages(9000);
		messageHandler.removeCallbacks(effectDequeueTask);
		// The queue is static, so other entries stay for a later screen and only these two types
		// are removed. After each removal i steps back so the next entry is not skipped. Example:
		// for [A, X, X, B], where X is removed, i goes to 1, back to 0, to 1 again, and the queue
		// ends as [A, B].
		if (normalEffectQueue != null && normalEffectQueue.size() > 0) {
			for (int i = 0; i < normalEffectQueue.size(); i++) {
				if (((EffectEntry) normalEffectQueue.get(i)).type == EffectType.HUA_QIAN_YUE_XIA
						|| ((EffectEntry) normalEffectQueue.get(i)).type == EffectType.CHA_ZI_YAN_HONG) {
					normalEffectQueue.remove(i);
					i--;
				}
			}
		}
		if (refreshRunnable != null) {
			refreshRunnable = null;
		}
		FreeFlowerManager.getInstance().listener = null;
		ShowChatManager.getInstance().setListener(null);
		if (currentSpeakerAnim != null) {
			currentSpeakerAnim.stop();
			currentSpeakerAnim = null;
		}
		if (!ShowConnection.getInstance().isConnected()) {
			ShowConnection.getInstance().disconnect();
		}
		ShowEventManager.getInstance().setListener((ShowPlaybackListener) null);
		if (danmakuView != null) {
			danmakuView.release();
		}
		setMarqueeListener(null);
		isActive = false;
		// unregisterReceiver throws when the receiver is not registered; the exception is printed
		// and ignored.
		try {
			unregisterReceiver(showActionReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNetworkConnected() {
	}

	@Override
	public void onNetworkDisconnected() {
	}

	/**
	 * Marks the room joined, stores the server's ShowDetail in ShowSession and redraws. On a
	 * reconnect, where ShowSession still holds messages, nothing is requested again. Otherwise it
	 * asks for text and media history, status, online members and stage members, plus the gift
	 * list for a viewer who has none yet.
	 */
	@Override
	public void handleShowLoginSuccess(NetResponse response) {
		dismissLoadingProgress();
		if (response.getData() != null) {
			isShowReady = true;
			showInfo = (ShowDetail) response.getData();
			selectedTitle = showInfo.role;
			// Host and port are copied from the previous owner onto the new one before it replaces
			// roomOwner, so the ShowDetail stored in ShowSession still carries the address that
			// onStart connects to.
			String serverHost = roomOwner.serverHost;
			String serverPort = roomOwner.serverPort;
			showInfo.owner.serverHost = serverHost;
			showInfo.owner.serverPort = serverPort;
			roomOwner = showInfo.owner;
			ShowSession.getInstance().setShowDetail(showInfo);
			refreshViews("handleShowLoginSuccess");
			if (App.settings.getBoolean(getString(R.string.show_time_first_guide_key), true)) {
				showFirstRunTips();
			}
			if (ShowSession.getInstance().getMessages() != null
					&& ShowSession.getInstance().getMessages().size() > 0) {
				if (App.isLogEnable()) {
					ALlog.d("\u91cd\u8fde\u6765\u7684\uff0c\u4e0d\u5728\u8bf7\u6c42");
				}
			} else {
				ShowSession.getInstance().requestMessages("text", ShowSession.getInstance().getRequestTime());
				ShowSession.getInstance().requestMessages("media", ShowSession.getInstance().getRequestTime());
				ShowSession.getInstance().requestShowStatus();
				ShowSession.getInstance().requestOnlineMembers(ShowSession.getInstance().getShowDetail().owner.roomJid);
				ShowSession.getInstance().requestStageMembers(ShowSession.getInstance().getShowDetail().owner.roomJid);
				if (!isOwner && !hasLoadedHistory) {
					ShowSession.getInstance().requestGiftList();
				}
			}
		}
	}

	/**
	 * Passes the money update to rankingFragment as a synthetic local-money response.
	 */
	@Override
	public void onMoneyUpdated() {
		if (rankingFragment != null) {
			NetResponse response = new NetResponse();
			response.setType(NetResponse.XMPP_UPDATE_LOCAL_MONEY_EVENT);
			rankingFragment.handleResponse(response);
		}
	}

	/**
	 * Codes 104 and 105 each show a toast, leave the show and close the screen; any other failure
	 * is ignored here.
	 */
	@Override
	public void handleShowLoginFailed(NetResponse response) {
		if (response.getResultCode() == 104) {
			ToastManager.getInstance().show(getString(R.string.show_time_login_kicked));
			ShowSession.getInstance().exitShow();
			finish();
		} else if (response.getResultCode() == 105) {
			ToastManager.getInstance().show(getString(R.string.show_time_login_banned));
			ShowSession.getInstance().exitShow();
			finish();
		}
	}

	@Override
	public void handleShowLogout(NetResponse response) {
	}

	/**
	 * Frees the effect slot and schedules the next dequeue 1000 ms later.
	 */
	@Override
	public void onAnimationFinished() {
		isEffectBusy = false;
		messageHandler.postDelayed(effectDequeueTask, 1000L);
	}

	/**
	 * On success it queues the HUA_QIAN_YUE_XIA effect and stores the remaining count; below 3,
	 * the FreeFlowerManager cycle is started again.
	 */
	@Override
	public void handleSendFreeFlower(NetResponse response) {
		dismissLoadingProgress();
		if (response.getResultCode() == 0) {
			enqueueEffect(EffectType.HUA_QIAN_YUE_XIA, null, null, null);
			int count = response.getIntValue();
			showInfo.freeFlowerCount = count;
			showFlowerTreeCount();
			if (showInfo.freeFlowerCount < 3) {
				FreeFlowerManager.getInstance().start();
			}
		}
	}

	@Override
	public void handleShowTip(NetResponse response) {
		showTipText((String) response.getData());
	}

	@Override
	public void handleShowActionResult(NetResponse response) {
		dismissLoadingProgress();
		if (response.getResultCode() == 0) {
			ToastManager.getInstance().show(getString(R.string.show_time_action_done));
		}
	}

	/**
	 * Each response goes to contributionFragment first. Code 0 shows a toast only for a kick.
	 * Codes 101 to 104 each show their own message, 105 shows the generic failure, and any other
	 * code shows nothing.
	 */
	@Override
	public void handleShowPresence(NetResponse response) {
		response.getValue();
		String action = response.getSubValue();
		if (contributionFragment != null) {
			contributionFragment.handleResponse(response);
		}
		String message = getString(R.string.show_time_action_failed);
		switch (response.getResultCode()) {
			case 0:
				if (!"enter".equals(action) && "kick".equals(action)) {
					ToastManager.getInstance().show(getString(R.string.show_time_kicked_done));
				}
				return;
			case 101:
				message = getString(R.string.show_time_presence_failed_101);
				break;
			case 102:
				message = getString(R.string.show_time_presence_failed_102);
				break;
			case 103:
				message = getString(R.string.show_time_presence_failed_103);
				break;
			case 104:
				message = getString(R.string.show_time_presence_failed_104);
				break;
			case 105:
				break;
			default:
				{
					getString(R.string.show_time_presence_failed);
					return;
				}
		}
		ToastManager.getInstance().show(message);
	}

	/**
	 * A successful send is drawn at once as the user's own item with wordsLength 0, so its random
	 * delay stays below 2198 ms. Code 101 shows the recharge notice and 102 the generic failure;
	 * other codes are silent.
	 */
	@Override
	public void handleSendBarrageResult(NetResponse response) {
		dismissLoadingProgress();
		if (response.getResultCode() == 0) {
			sendDanmaku(response.getMessage(), 0, true);
			ToastManager.getInstance().show(getString(R.string.show_time_action_done));
		} else {
			String message = getString(R.string.show_time_action_failed);
			switch (response.getResultCode()) {
				case 101:
					showOneButtonNoticeDialog(getString(R.string.activity_my_wallet_gold_recharge_gold), null);
					break;
				case 102:
					showOneButtonNoticeDialog(message, null);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Only failures are handled: 900 shows the recharge notice, and 901 and 902 show their own
	 * notices; other codes are silent.
	 */
	@Override
	public void handleSendShowGiftResult(NetResponse response) {
		dismissLoadingProgress();
		if (response.getResultCode() != 0) {
			switch (response.getResultCode()) {
				case 900:
					showOneButtonNoticeDialog(getString(R.string.activity_my_wallet_gold_recharge_gold), null);
					break;
				case 901:
					showOneButtonNoticeDialog(getString(R.string.show_time_gift_failed_901), null);
					break;
				case 902:
					showOneButtonNoticeDialog(getString(R.string.show_time_gift_failed_902), null);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * An empty packet id is dropped. Otherwise a new EggInfo with the id and sender, marked new,
	 * goes to the priority queue as REDPACKET.
	 */
	@Override
	public void handleRedPacket(NetResponse response) {
		String packetId = (String) response.getData();
		String sender = response.getValue();
		if (!TextUtils.isEmpty(packetId)) {
			EggInfo egg = new EggInfo();
			egg.setId(packetId);
			egg.setSender(sender);
			egg.isNew = true;
			enqueueEffect(EffectType.REDPACKET, egg, null, null);
		}
	}

	/**
	 * Formats as mm:ss, padding each part to two digits, with no hour field. Examples: 75 gives
	 * "01:15", 3600 gives "60:00" and 6000 gives "100:00".
	 */
	public String formatDuration(long seconds) {
		String minutes = new StringBuilder(String.valueOf((int) seconds / 60)).toString();
		String rest = new StringBuilder(String.valueOf((int) seconds % 60)).toString();
		String paddedMinutes = minutes.length() == 1 ? "0" + minutes : minutes;
		String paddedSeconds = rest.length() == 1 ? "0" + rest : rest;
		return new StringBuilder(String.valueOf(paddedMinutes)).append(":").append(paddedSeconds).toString();
	}

	/**
	 * Clears the picture and the speaking animation and resets the clock to 00:00.
	 */
	@Override
	public void onPlaybackStopped() {
		snapshotImage.setImageBitmap(null);
		goneView(snapshotImage);
		handleSpeakerAnim(null);
		setTimeText("00:00");
	}

	@Override
	public void onFreeFlowerTick(int elapsed) {
		updateProgress(elapsed);
	}

	/**
	 * Zero seconds is written as 00:00 directly; the seek bar update is skipped when the bar is
	 * missing.
	 */
	@Override
	public void onPlayProgress(int seconds, int progress) {
		if (seconds == 0) {
			setTimeText("00:00");
		} else {
			setTimeText(formatDuration(seconds));
		}
		if (progressSeekBar != null) {
			progressSeekBar.setProgress(progress);
		}
	}

	/**
	 * Also moves the speaking animation to the message's sender before updating the clock and the
	 * seek bar.
	 */
	@Override
	public void onMessageProgress(int progress, int seconds, ShowMessage message) {
		handleSpeakerAnim(message);
		if (seconds == 0) {
			setTimeText("00:00");
		} else {
			setTimeText(formatDuration(seconds));
		}
		if (progressSeekBar != null) {
			progressSeekBar.setProgress(progress);
		}
	}

	/**
	 * Order matters here. commentButton, emoticonButton and emoticonPanel are found before
	 * selectTab, which calls updateCommentState and resetBottomBar on them, and roomOwner and
	 * isOwner must already be set by initIntentData.
	 */
	protected void initViews(View view) {
		App.registerActivity(this, getClass().getSimpleName());
		setTitleBarActivityContentView(R.layout.talrera_show_time);
		hideTitleBar();
		ShowChatManager.getInstance().setListener(this);
		progressSeekBar = (SeekBar) findViewById(R.id.show_play_progress);
		durationText = (TextView) findViewById(R.id.show_follow_text);
		tipText = (TextView) findViewById(R.id.show_tip_text);
		leftFlameView = (ImageView) findViewById(R.id.show_owner_avatar);
		rightFlameView = (ImageView) findViewById(R.id.show_owner_speaking);
		leftFlameAnim = (AnimationDrawable) leftFlameView.getBackground();
		rightFlameAnim = (AnimationDrawable) rightFlameView.getBackground();
		myVideoView = (MyVideoView) findViewById(R.id.show_video_view);
		videoView = myVideoView.videoView;
		sideMenuView = findViewById(R.id.show_side_menu);
		slideOutPanel = findViewById(R.id.show_side_panel);
		sideMenuBar = findViewById(R.id.show_side_menu_bar);
		commentButton = (TextView) findViewById(R.id.show_comment_button);
		emoticonButton = (ImageView) findViewById(R.id.show_panel_icon);
		emoticonPanel = (RelativeLayout) findViewById(R.id.show_panel);
		moreButtonBar = (LinearLayout) findViewById(R.id.show_panel_button);
		setViewOnclickListener(findViewById(R.id.show_stage), clickHandler);
		setViewOnclickListener(R.id.show_exit_button, this);
		setViewOnclickListener(R.id.show_ranking_tab, this);
		setViewOnclickListener(R.id.show_text_button, this);
		setViewOnclickListener(R.id.show_danmaku_button, this);
		setViewOnclickListener(commentButton, this);
		setViewOnclickListener(moreButtonBar, this);
		setViewOnclickListener(R.id.show_recording_indicator, this);
		setViewOnclickListener(R.id.show_record_mask, this);
		setViewOnclickListener(R.id.show_contribution_tab, this);
		setViewOnclickListener(R.id.show_rank_tab, this);
		setViewOnclickListener(R.id.show_follow_button, clickHandler);
		setViewOnclickListener(R.id.show_extra_button, clickHandler);
		setViewOnclickListener(R.id.show_praise_button, clickHandler);
		seatOneAvatar = (ImageView) findViewById(R.id.show_seat_1_avatar);
		seatTwoAvatar = (ImageView) findViewById(R.id.show_seat_2_avatar);
		seatThreeAvatar = (ImageView) findViewById(R.id.show_seat_3_avatar);
		seatOneView = findViewById(R.id.show_seat_1_speaking);
		seatTwoView = findViewById(R.id.show_seat_2_speaking);
		seatThreeView = findViewById(R.id.show_seat_3_speaking);
		// The owner starts on the input bar with only the panel button visible; a viewer starts on
		// the viewer bar, with the comment state taken from isOnStage.
		if (isOwner) {
			showView(R.id.show_input_bar);
			goneView(R.id.show_share_button);
			goneView(R.id.show_viewer_bar);
			goneView(R.id.show_message_input);
			goneView(R.id.show_attach_button);
			showView(R.id.show_panel_button);
			goneView(R.id.show_gift_send_bar);
			goneView(R.id.show_danmaku_input);
		} else {
			showView(R.id.show_viewer_bar);
			goneView(R.id.show_input_bar);
			updateCommentState();
		}
		boolean freeFlowerRunning = FreeFlowerManager.getInstance().isRunning;
		coverImage = (ImageView) findViewById(R.id.show_owner_cover_image);
		coverImage.setOnClickListener(new CoverClickListener(this));
		inputBar = (LinearLayout) findViewById(R.id.show_attach_bar);
		messageInput = (EditText) findViewById(R.id.show_message_input);
		// Same 30-character limit that openTextInput applies again.
		InputFilter[] filters = {new InputFilter.LengthFilter(30)};
		messageInput.setFilters(filters);
		danmakuInput = (EditText) findViewById(R.id.show_danmaku_input);
		setViewOnclickListener(R.id.show_menu_button, this);
		setViewOnclickListener(R.id.show_attach_button, this);
		setViewOnclickListener(R.id.show_send_text_button, this);
		rootContainer = (RelativeLayout) findViewById(R.id.show_root);
		setViewOnclickListener(R.id.show_gift_tab, this);
		setViewOnclickListener(R.id.show_rank_tab, this);
		setViewOnclickListener(R.id.show_contribution_tab, this);
		setViewOnclickListener(R.id.show_ticket_tab, this);
		setViewOnclickListener(R.id.show_share_button, this);
		setViewOnclickListener(R.id.show_input_panel_button, this);
		bottomBarTab = findViewById(R.id.show_input_panel_button);
		inputHintView = findViewById(R.id.show_send_text_button);
		messageInput.setOnClickListener(new MessageInputClickListener(this));
		danmakuInput.setOnClickListener(new GiftInputClickListener(this));
		selectTab(R.id.show_gift_tab);
		rootLayout = (RelativeLayout) findViewById(R.id.show_input_bar);
		fragmentContainer = (LinearLayout) findViewById(R.id.show_fragment_container);
		rootLayout.getViewTreeObserver().addOnPreDrawListener(new PreDrawListenerImpl(this));
		fragmentContainer.setOnClickListener(this);
		if (mediaFragment == null) {
			mediaFragment = new MediaFragment();
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.show_media_container, mediaFragment);
		transaction.commitAllowingStateLoss();
		// The media fragment is shown and then hidden in two commits, so it ends hidden with
		// isFragmentShowing false, which onPictureMessage reads.
		isFragmentShowing = true;
		toggleChatFragment(isFragmentShowing);
		isFragmentShowing = false;
		toggleChatFragment(isFragmentShowing);
		carouselFlipper = (ViewFlipper) findViewById(R.id.show_photo_flipper);
		findViewById(R.id.show_dismiss_area).setOnTouchListener(new OverlayTouchListener(this));
		findViewById(R.id.show_root).setOnTouchListener(new RootTouchListener(this));
		setViewOnclickListener(R.id.show_media_container, clickHandler);
		setViewOnclickListener(R.id.show_camera_button, this);
		setViewOnclickListener(R.id.show_gallery_button, this);
		ShowSession.getInstance().setListener((ShowListener) this);
		levelBadge = (ImageView) findViewById(R.id.show_level_icon);
		flowerIconView = (ImageView) findViewById(R.id.show_flower_icon);
		flowerCountText = (TextView) findViewById(R.id.show_flower_count_text);
		giftInfoBar = (LinearLayout) findViewById(R.id.show_gift_hint_bar);
		giftCountInput = (EditText) findViewById(R.id.show_gift_count_input);
		giftCountInput.setText("1");
		giftCountInput.addTextChangedListener(new GiftCountWatcher(this));
		giftNameText = (TextView) findViewById(R.id.show_gift_name_text);
		giftPriceText = (TextView) findViewById(R.id.show_gift_price_text);
		sendButton = (AutoBgButton) findViewById(R.id.show_gift_send_button);
		setViewOnclickListener(sendButton, this);
		setViewOnclickListener(R.id.show_gift_count_plus, this);
		setViewOnclickListener(R.id.show_gift_count_minus, this);
		// Stays disabled until onGiftSelected receives a non-null gift.
		sendButton.setClickable(false);
		sendButton.setBackgroundResource(R.drawable.show_time_send_disabled);
		ShowEventManager.getInstance().setListener(this);
		initDanmaku();
		marqueeText = (MarqueeText) findViewById(R.id.show_marquee_text);
		marqueeView = (MarqueeView) findViewById(R.id.show_marquee_view);
		announcementText = (TextView) findViewById(R.id.show_announcement_text);
		marqueeView.setStopListen(this);
		setMarqueeListener(marqueeListener);
		shareButton = (Button) findViewById(R.id.show_share_button);
		snapshotImage = (ImageView) findViewById(R.id.show_picture_image);
		decreaseCount = (ImageView) findViewById(R.id.show_gift_count_minus);
		increaseCount = (ImageView) findViewById(R.id.show_gift_count_plus);
		// With the initial text "1", the minus button starts disabled and the plus button enabled,
		// the same rule adjustGiftCount applies.
		int count = NumericUtils.parseInt(giftCountInput.getText().toString(), 1);
		if (count <= 1) {
			decreaseCount.setBackgroundResource(R.drawable.show_time_minus_disabled);
		} else {
			decreaseCount.setBackgroundResource(R.drawable.show_time_minus);
		}
		if (count >= 99) {
			increaseCount.setBackgroundResource(R.drawable.show_time_plus_disabled);
		} else {
			increaseCount.setBackgroundResource(R.drawable.show_time_plus);
		}
		scoreDeltaText = (TextView) findViewById(R.id.show_praise_delta_text);
		snapshotImage.setOnClickListener(this);
		giftProgressBar = (ProgressBar) findViewById(R.id.show_free_flower_progress);
		chatTab = findViewById(R.id.show_panel_chat_tab);
		giftTab = findViewById(R.id.show_panel_gift_tab);
		chatTabIndicator = (ImageView) findViewById(R.id.show_panel_chat_indicator);
		giftTabIndicator = (ImageView) findViewById(R.id.show_panel_gift_indicator);
		chatTabText = (TextView) findViewById(R.id.show_panel_chat_text);
		giftTabText = (TextView) findViewById(R.id.show_panel_gift_text);
		panelOverlay = findViewById(R.id.show_panel_confirm_layer);
		setViewOnclickListener(chatTab, this);
		setViewOnclickListener(giftTab, this);
		setViewOnclickListener(R.id.show_panel_cancel_button, this);
		setViewOnclickListener(R.id.show_panel_send_button, this);
		initViewPager();
		heatAnimView = (ImageView) findViewById(R.id.show_heat_image);
		giftCountInput.setSelection(giftCountInput.getText().length());
	}

	/**
	 * Records the playing message in ShowEventManager, hides any picture and moves the speaking
	 * animation to the message's sender.
	 */
	@Override
	public void onMessagePlay(ShowMessage message) {
		ShowEventManager.getInstance().setCurrentMessage(message);
		snapshotImage.setImageBitmap(null);
		goneView(snapshotImage);
		handleSpeakerAnim(message);
	}

	/**
	 * Forwards to ShowSession with the flag moved to third place and s3 to fourth; the other
	 * arguments keep their order.
	 */
	@Override
	public void sendMedia(String s1, String s2, String s3, boolean flag, String s4, String s5, String s6) {
		ShowSession.getInstance().sendMediaMessage(s1, s2, flag, s3, s4, s5, s6);
	}

	@Override
	public void onUploadResult(String s, boolean flag, int i) {
		dismissLoadingProgress();
	}

	/**
	 * A null gift changes nothing. A real one enables sending, hides the hint bar and shows the
	 * name and price, with the unit string chosen by isGoldGift.
	 */
	@Override
	public void onGiftSelected(GiftInfo gift) {
		if (gift != null) {
			sendButton.setClickable(true);
			sendButton.setBackgroundResource(R.drawable.show_time_send);
			goneView(giftInfoBar);
			giftNameText.setText(gift.getName());
			String currency = getString(R.string.anim_reward_unit_jindou);
			String unit = gift.isGoldGift ? getString(R.string.show_time_unit_gold) : currency;
			showText(giftPriceText, getString(R.string.show_time_gift_price, gift.getPrice(), unit));
			selectedGift = gift;
		}
	}

	/**
	 * The owner cannot reply. For a viewer it switches to the gift tab, opens text input with a
	 * hint naming the URI-decoded nick, and shows the keyboard through a Timer task 100 ms later.
	 * pendingRequest carries the target into sendChatMessage.
	 */
	public void replyTo(UserInfo user) {
		if (!isOwner && user != null) {
			pendingRequest = user;
			selectTab(R.id.show_gift_tab);
			String hint = String.format(getString(R.string.show_time_reply_hint), Uri.decode(user.getNick()));
			messageInput.setHint(Html.fromHtml(hint));
			openTextInput();
			messageInput.setFocusable(true);
			messageInput.setFocusableInTouchMode(true);
			messageInput.requestFocus();
			new Timer().schedule(new ShowKeyboardTask(this), 100L);
			setKeyboardAdjust(true);
		}
	}

	/**
	 * A successful, non-empty notice is handed to setDanmakuText.
	 */
	@Override
	public void handleShowNotice(NetResponse response) {
		if (response.getResultCode() == 0) {
			String notice = response.getValue();
			if (!TextUtils.isEmpty(notice)) {
				setDanmakuText(notice);
			}
		}
	}

	/**
	 * Stores the server's free flower count and redraws it.
	 */
	@Override
	public void handleFreeFlowerCount(NetResponse response) {
		if (response.getResultCode() == 0) {
			int count = response.getIntValue();
			showInfo.freeFlowerCount = count;
			showFlowerTreeCount();
		}
	}

	/**
	 * On 0 the name from the rename dialog is shown and kept. Codes 101 and 102 show a toast, and
	 * other codes are silent.
	 */
	@Override
	public void handleModifyRoomName(NetResponse response) {
		dismissLoadingProgress();
		int code = response.getResultCode();
		if (code == 0) {
			showText(R.id.show_room_name_text, editingNickname);
			ToastManager.getInstance().show("\u4fee\u6539\u6210\u529f");
			showInfo.roomName = editingNickname;
		} else {
			switch (code) {
				case 101:
					ToastManager.getInstance().show(getString(R.string.plaza_audio_record_shortfall_title));
					break;
				case 102:
					ToastManager.getInstance().show(getString(R.string.show_time_rename_refused));
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void handleShowTextMessageResult(NetResponse response) {
		if (response.getResultCode() == 0 && giftFragment != null) {
			giftFragment.handleResponse(response);
		}
	}

	@Override
	public void handleShowMediaMessage(NetResponse response) {
		if (mediaFragment != null) {
			mediaFragment.handleResponse(response);
		}
	}

	/**
	 * Stops a recording already running in ShowManager, together with its speaking animation,
	 * before showing the recording indicator.
	 */
	@Override
	public void onRecordingStarted() {
		if (ShowManager.getInstance().isRecording()) {
			ShowManager.getInstance().stopRecording();
			handleSpeakerAnim(null);
		}
		showView(R.id.show_recording_indicator);
	}

	/**
	 * Results that arrive while no role change is pending are ignored.
	 */
	@Override
	public void handleSetRoleResult(NetResponse response) {
		if (awaitingTitleUpdate) {
			awaitingTitleUpdate = false;
			if (response.getResultCode() == 0) {
				selectedTitle = pendingTitle;
			}
		}
	}

	/**
	 * Hides the indicator and stops playback if ShowManager is playing.
	 */
	@Override
	public void onRecordingCancelled() {
		goneView(R.id.show_recording_indicator);
		if (ShowManager.getInstance().isPlaying()) {
			ShowManager.getInstance().stopPlaying();
			handleSpeakerAnim(null);
		}
	}

	/**
	 * Plays at most one effect per call. Priority entries come first: while resumed and idle, the
	 * head entry is played, or its gold intro is, and the call returns. While paused and idle,
	 * heads that do not involve the user and are not of the kept types are discarded. The normal
	 * queue is handled the same way only when no priority effect started.
	 */
	public void playNextEffect() {
		if (priorityEffectQueue != null && priorityEffectQueue.size() > 0) {
			EffectEntry first = (EffectEntry) priorityEffectQueue.get(0);
			boolean played;
			if (isResumed) {
				if (!isEffectBusy) {
					// isGold is cleared before returning, so on the next call the entry is played
					// rather than introduced again.
					if (first.isGold) {
						ProfileStore.playGoldEggIntro();
						first.isGold = false;
						isEffectBusy = true;
						return;
					}
					EffectEntry entry = null;
					// The loop takes only the head entry and removes it.
					Iterator iterator = priorityEffectQueue.iterator();
					while (iterator.hasNext()) {
						entry = (EffectEntry) iterator.next();
						EggInfo egg = (EggInfo) entry.data;
						priorityEffectQueue.remove(entry);
						break;
					}
					if (entry != null) {
						isEffectBusy = true;
						switch (entry.type) {
							case REDPACKET:
								ProfileStore.playRedPacket((EggInfo) entry.data);
								played = true;
								break;
							case GOLDEGG:
								ProfileStore.playGoldEgg((EggInfo) entry.data);
								played = true;
								break;
							default:
								played = true;
								break;
						}
					} else {
						played = false;
					}
				} else {
					played = false;
				}
			} else if ((first.fromId == null || !first.fromId.equals(App.myVcard.getJid()))
					&& (first.toId == null || !first.toId.equals(App.myVcard.getJid()))
					&& !first.type.equals(EffectType.UFO) && !first.type.equals(EffectType.GOLDEGG)
					&& !first.type.equals(EffectType.SWORN_COMPLETE)
					&& !first.type.equals(EffectType.MERRY_CHRISTMAS_PWOPLE_COME)
					&& !first.type.equals(EffectType.MERRY_CHRISMAS) && !first.type.equals(EffectType.HAPPY_NEW_YEAR)) {
				if (first.type.equals(EffectType.REDPACKET)) {
					if (!isEffectBusy) {
						priorityEffectQueue.remove(first);
						played = false;
					} else {
						played = false;
					}
				} else {
					if (!isEffectBusy) {
						priorityEffectQueue.remove(first);
					}
					played = false;
				}
			} else {
				played = false;
			}
			if (played) {
				return;
			}
		}
		if (normalEffectQueue != null && normalEffectQueue.size() > 0) {
			EffectEntry first = (EffectEntry) normalEffectQueue.get(0);
			if (isResumed) {
				if (!isEffectBusy) {
					// The head is removed and isEffectBusy set before dispatch, so the next entry
					// waits until onAnimationFinished frees the slot.
					EffectEntry entry = (EffectEntry) normalEffectQueue.remove(0);
					isEffectBusy = true;
					switch (entry.type) {
						case MAGIC_1:
							// Each magic type records a PLAY_MAGIC event carrying its number
							// before it plays.
							UmengUtils.markEvent(this, "PLAY_MAGIC", new String[]{"\u7c7b\u522b"}, new String[]{"1"});
							ProfileStore.playMagicOne();
							break;
						case MAGIC_2:
							UmengUtils.markEvent(this, "PLAY_MAGIC", new String[]{"\u7c7b\u522b"}, new String[]{"2"});
							ProfileStore.playMagicTwo(((MagicItem) entry.data).getJid());
							break;
						case MAGIC_3:
							UmengUtils.markEvent(this, "PLAY_MAGIC", new String[]{"\u7c7b\u522b"}, new String[]{"3"});
							ProfileStore.playMagicThree(((MagicItem) entry.data).getJid());
							break;
						case MAGIC_4:
							UmengUtils.markEvent(this, "PLAY_MAGIC", new String[]{"\u7c7b\u522b"}, new String[]{"4"});
							ProfileStore.playMagicFour(((MagicItem) entry.data).getJid());
							break;
						case MAGIC_5:
							{
								UmengUtils.markEvent(this, "PLAY_MAGIC", new String[]{"\u7c7b\u522b"}, new String[]{"5"});
								MagicItem magic = (MagicItem) entry.data;
								String target = magic.getJid();
								String gender = magic.getSex();
								// A gender of "male" selects true; an empty or any other value
								// selects false.
								ProfileStore.playMagicFive(target, !StringUtils.isEmpty(gender) ? gender.equals("male") : false);
								break;
							}
						case MAGIC_6:
							UmengUtils.markEvent(this, "PLAY_MAGIC", new String[]{"\u7c7b\u522b"}, new String[]{"6"});
							ProfileStore.playMagicSix(((MagicItem) entry.data).getJid());
							break;
						case UFO:
							ProfileStore.playUfo(((Gifts) entry.data).getFileId());
							break;
						case MERRY_CHRISMAS:
							ProfileStore.playChristmas();
							break;
						case HAPPY_NEW_YEAR:
							ProfileStore.playNewYear();
							break;
						case NEW_PEOPLE_KING:
							{
								PlazaItem item = new PlazaItem();
								ShowMember member = (ShowMember) entry.data;
								item.setNick(member.nick);
								item.setAvatar(member.avatar);
								ProfileStore.playNewPeopleKing(item.getNick(), item.getAvatar());
								break;
							}
						case RICH_PEOPLE_KING:
							{
								PlazaItem item = new PlazaItem();
								ShowMember member = (ShowMember) entry.data;
								item.setNick(member.nick);
								item.setAvatar(member.avatar);
								ProfileStore.playRichPeopleKing(item.getNick(), item.getAvatar());
								break;
							}
						case GODDESS_COMING:
							{
								PlazaItem item = new PlazaItem();
								ShowMember member = (ShowMember) entry.data;
								item.setNick(member.nick);
								item.setAvatar(member.avatar);
								ProfileStore.playGoddessComing(item.getNick(), item.getAvatar());
								break;
							}
						case MEILI_KING:
							{
								PlazaItem item = new PlazaItem();
								ShowMember member = (ShowMember) entry.data;
								item.setNick(member.nick);
								item.setAvatar(member.avatar);
								ProfileStore.playMeiliKing(item.getNick(), item.getAvatar());
								break;
							}
						case SUPER_MINGREN:
							{
								PlazaItem item = new PlazaItem();
								ShowMember member = (ShowMember) entry.data;
								item.setNick(member.nick);
								item.setAvatar(member.avatar);
								ProfileStore.playSuperCelebrity(item.getNick(), item.getAvatar());
								break;
							}
						case ZHIZUN_MINGREN:
							{
								PlazaItem item = new PlazaItem();
								ShowMember member = (ShowMember) entry.data;
								item.setNick(member.nick);
								item.setAvatar(member.avatar);
								ProfileStore.playSupremeCelebrity(item.getNick(), item.getAvatar());
								break;
							}
						case PUTONG_MINGREN:
							{
								PlazaItem item = new PlazaItem();
								ShowMember member = (ShowMember) entry.data;
								item.setNick(member.nick);
								item.setAvatar(member.avatar);
								ProfileStore.playNormalCelebrity(item.getNick(), item.getAvatar());
								break;
							}
						case VIP_NUMBER_ONE:
							{
								PlazaItem item = new PlazaItem();
								ShowMember member = (ShowMember) entry.data;
								item.setNick(member.nick);
								item.setAvatar(member.avatar);
								ProfileStore.playVipNumberOne(item.getNick(), item.getAvatar());
								break;
							}
						case VIP_COMING:
							{
								PlazaItem item = new PlazaItem();
								ShowMember member = (ShowMember) entry.data;
								item.setNick(member.nick);
								item.setAvatar(member.avatar);
								ProfileStore.playVipComing(item.getNick(), item.getAvatar());
								break;
							}
						case SUPER_PALACE:
							{
								// The member's extra and target names and avatars are loaded into
								// a PlazaItem, and its palace getters supply the four arguments.
								ShowMember member = (ShowMember) entry.data;
								PlazaItem item = new PlazaItem();
								item.setExtraAvatar(member.extraAvatar);
								item.setExtraNick(member.extraNick);
								item.setTargetAvatar(member.targetAvatar);
								item.setTargetNick(member.targetNick);
								ProfileStore.playSuperPalace(item.getPalaceSender(), item.getPalaceSenderIcon(),
										item.getPalaceReceiver(), item.getPalaceReceiverIcon());
								break;
							}
						case MAGIC_7:
							ProfileStore.playMagicSeven();
							break;
						// Nothing is played for this type, so the slot is freed straight away.
						case KONG_MING_DENG:
							isEffectBusy = false;
							break;
						case QIXI_WELCOME:
							{
								PlazaItem item = new PlazaItem();
								ShowMember member = (ShowMember) entry.data;
								item.setNick(member.nick);
								item.setAvatar(member.avatar);
								ProfileStore.playQixiWelcome(item.getNick(), item.getAvatar());
								break;
							}
						case FLY_PIG:
							{
								PlazaItem item = new PlazaItem();
								ShowMember member = (ShowMember) entry.data;
								item.setNick(member.nick);
								item.setAvatar(member.avatar);
								ProfileStore.playFlyingAnimal(item.getNick(), item.getAvatar(), false);
								break;
							}
						case FLY_HORSE:
							{
								PlazaItem item = new PlazaItem();
								ShowMember member = (ShowMember) entry.data;
								item.setNick(member.nick);
								item.setAvatar(member.avatar);
								ProfileStore.playFlyingAnimal(item.getNick(), item.getAvatar(), true);
								break;
							}
						case GENERAL_GIFT_ANIM:
							{
								GiftInfo gift = new GiftInfo();
								ShowMember member = (ShowMember) entry.data;
								gift.setIcon(member.extraAvatar);
								gift.setName(member.giftName);
								gift.setId(member.giftId);
								ShowMagicManager.getInstance().playGiftAnimation(this, gift);
								break;
							}
						case GOLD_ROSE:
							{
								GiftItem item = (GiftItem) entry.data;
								ProfileStore.playGoldRose(item.fromName, item.toName);
								break;
							}
						case GOLD_PERSON:
							{
								GiftItem item = (GiftItem) entry.data;
								ProfileStore.playGoldPerson(item.fromName, item.toName);
								break;
							}
						case YING_GUANG_BANG:
							{
								GiftItem item = (GiftItem) entry.data;
								ProfileStore.playGlowStick(item.fromName, item.toName);
								break;
							}
						case HUA_QIAN_YUE_XIA:
							ProfileStore.playHuaQianYueXia();
							break;
						case CHA_ZI_YAN_HONG:
							ProfileStore.playChaZiYanHong(roomOwner.getAvatar());
							break;
						case HUA_TUAN_JIN_CU:
							{
								GiftItem item = (GiftItem) entry.data;
								ProfileStore.playHuaTuanJinCu(ShowSession.getInstance().getShowDetail().avatarUrl,
										item.fromName, item.isFirst);
								break;
							}
						case ROSE_ZHI_XIN:
							{
								GiftItem item = (GiftItem) entry.data;
								ProfileStore.playRoseZhiXin(item.fromName,
										ShowSession.getInstance().getShowDetail().avatarUrl,
										item.isFirst);
								break;
							}
						// Unknown types play nothing and free the slot.
						default:
							isEffectBusy = false;
							break;
					}
				}
			} else if ((first.fromId == null || !first.fromId.equals(App.myVcard.getJid()))
					&& (first.toId == null || !first.toId.equals(App.myVcard.getJid()))
					&& !first.type.equals(EffectType.UFO) && !first.type.equals(EffectType.GOLDEGG)
					&& !first.type.equals(EffectType.SWORN_COMPLETE)
					&& !first.type.equals(EffectType.MERRY_CHRISTMAS_PWOPLE_COME)
					&& !first.type.equals(EffectType.MERRY_CHRISMAS)
					&& !first.type.equals(EffectType.PUTONG_MINGREN) && !first.type.equals(EffectType.ZHIZUN_MINGREN)
					&& !first.type.equals(EffectType.SUPER_MINGREN) && !first.type.equals(EffectType.GODDESS_COMING)
					&& !first.type.equals(EffectType.MEILI_KING) && !first.type.equals(EffectType.NEW_PEOPLE_KING)
					&& !first.type.equals(EffectType.RICH_PEOPLE_KING) && !first.type.equals(EffectType.VIP_COMING)
					&& !first.type.equals(EffectType.VIP_NUMBER_ONE) && !first.type.equals(EffectType.SUPER_PALACE)
					&& !first.type.equals(EffectType.KONG_MING_DENG) && !first.type.equals(EffectType.QIXI_WELCOME)
					&& !first.type.equals(EffectType.FLY_PIG)
					&& !first.type.equals(EffectType.FLY_HORSE) && !first.type.equals(EffectType.HAPPY_NEW_YEAR)
					&& !first.type.equals(EffectType.YING_GUANG_BANG) && !first.type.equals(EffectType.GOLD_ROSE)
					&& !first.type.equals(EffectType.GOLD_PERSON)
					&& !first.type.equals(EffectType.HUA_QIAN_YUE_XIA) && !first.type.equals(EffectType.HUA_TUAN_JIN_CU)
					&& !first.type.equals(EffectType.CHA_ZI_YAN_HONG) && !first.type.equals(EffectType.ROSE_ZHI_XIN)) {
				if (first.type.equals(EffectType.REDPACKET)) {
					if (!isEffectBusy) {
						normalEffectQueue.remove(first);
					}
				} else if (!isEffectBusy) {
					normalEffectQueue.remove(first);
				}
			}
		}
	}

	/**
	 * On success, a value of "gold" switches the share wording to gold, and the int value becomes
	 * shareValue. Flower price, flower unit, share url, balance and rename price replace earlier
	 * values only when non-empty, while shareStatus is always overwritten.
	 */
	@Override
	public void handleShowConfig(NetResponse response) {
		if (response.getResultCode() == 0) {
			if ("gold".equals(response.getValue())) {
				ShowSession.getInstance().getShowDetail().isGoldShare = true;
			} else {
				ShowSession.getInstance().getShowDetail().isGoldShare = false;
			}
			ShowSession.getInstance().getShowDetail().shareValue = new StringBuilder(
					String.valueOf(response.getIntValue())).toString();
			if (!TextUtils.isEmpty(response.getMessage())) {
				ShowSession.getInstance().getShowDetail().flowerPrice = response.getMessage();
			}
			if (!TextUtils.isEmpty((String) response.getData())) {
				ShowSession.getInstance().getShowDetail().flowerUnit = (String) response.getData();
			}
			if (!TextUtils.isEmpty(response.getSubValue())) {
				ShowSession.getInstance().getShowDetail().shareUrl = response.getSubValue();
				showInfo.shareUrl = response.getSubValue();
			}
			if (!TextUtils.isEmpty(response.getBalance())) {
				balanceText = response.getBalance();
				ShowSession.getInstance().getShowDetail().shareCoins = response.getBalance();
				showInfo.shareCoins = response.getBalance();
			}
			ShowSession.getInstance().getShowDetail().shareStatus = response.getFlag();
			showInfo.shareStatus = response.getFlag();
			if (!TextUtils.isEmpty(response.getRenamePrice())) {
				priceLabel = response.getRenamePrice();
			}
		}
	}

	/**
	 * Maps the member's numeric effectType to an effect. Values 1 to 10, 12 and 13 map to fixed
	 * types with the member as data, and 11 loads the gift from the local database for a UFO.
	 * Unparsable or other values are ignored.
	 */
	@Override
	public void handleShowEffect(NetResponse response) {
		ShowMember member = (ShowMember) response.getData();
		if (member != null) {
			switch (NumericUtils.parseInt(member.effectType, 0)) {
				case 1:
					enqueueEffect(EffectType.NEW_PEOPLE_KING, member, null, null);
					break;
				case 2:
					enqueueEffect(EffectType.RICH_PEOPLE_KING, member, null, null);
					break;
				case 3:
					enqueueEffect(EffectType.GODDESS_COMING, member, null, null);
					break;
				case 4:
					enqueueEffect(EffectType.MEILI_KING, member, null, null);
					break;
				case 5:
					enqueueEffect(EffectType.SUPER_MINGREN, member, null, null);
					break;
				case 6:
					enqueueEffect(EffectType.ZHIZUN_MINGREN, member, null, null);
					break;
				case 7:
					enqueueEffect(EffectType.PUTONG_MINGREN, member, null, null);
					break;
				case 8:
					enqueueEffect(EffectType.QIXI_WELCOME, member, null, null);
					break;
				case 9:
					enqueueEffect(EffectType.FLY_PIG, member, null, null);
					break;
				case 10:
					enqueueEffect(EffectType.FLY_HORSE, member, null, null);
					break;
				case 11:
					{
						// Without a giftId no UFO effect is queued.
						String giftId = member.giftId;
						if (giftId != null) {
							Gifts gift = App.dbUtil.loadCurGiftById(giftId);
							enqueueEffect(EffectType.UFO, gift, null, null);
						}
						break;
					}
				case 12:
					enqueueEffect(EffectType.SUPER_PALACE, member, null, null);
					break;
				case 13:
					enqueueEffect(EffectType.GENERAL_GIFT_ANIM, member, null, null);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Needs a contribution of at least 10: "9" shows a toast, "10" opens the popup, and unparsable
	 * text counts as 0. The view is inflated once. Later opens clear both option selections and
	 * refresh the price texts, and option one is selected each time.
	 */
	public void showFlowerPopup() {
		if (NumericUtils.parseLong(showInfo.contribution, 0) < 10L) {
			ToastManager.getInstance().show(getString(R.string.show_time_flower_need_contribution));
		} else {
			if (flowerPopupView == null) {
				flowerPopupView = App.layoutinflater.inflate(R.layout.talrera_show_time_flower, null);
				flowerTitleText = (TextView) flowerPopupView.findViewById(R.id.show_flower_title_text);
				flowerSubText = (TextView) flowerPopupView.findViewById(R.id.show_flower_sub_text);
				showText(flowerTitleText, getString(R.string.show_time_flower_title, ShowSession.getInstance().getShowDetail().flowerPrice));
				showText(flowerSubText, getString(R.string.show_time_flower_sub, ShowSession.getInstance().getShowDetail().flowerPrice));
				flowerPopupView.findViewById(R.id.show_flower_close).setOnClickListener(new FlowerCloseListener(this));
				flowerPopupView.findViewById(R.id.show_flower_confirm).setOnClickListener(new FlowerConfirmListener(this));
				flowerPopupView.findViewById(R.id.show_flower_option_one).setOnClickListener(new FlowerOptionOneListener(this));
				flowerPopupView.findViewById(R.id.show_flower_option_two).setOnClickListener(new FlowerOptionTwoListener(this));
			} else {
				flowerPopupView.findViewById(R.id.show_flower_option_two).setSelected(false);
				flowerPopupView.findViewById(R.id.show_flower_option_one).setSelected(false);
				showText(flowerTitleText, getString(R.string.show_time_flower_title, ShowSession.getInstance().getShowDetail().flowerPrice));
				showText(flowerSubText, getString(R.string.show_time_flower_sub, ShowSession.getInstance().getShowDetail().flowerPrice));
			}
			if (flowerPopup == null) {
				flowerPopup = PopupFactory.create(findViewById(R.id.show_root));
				flowerPopup.setContentView(flowerPopupView);
				flowerPopup.setAnimationStyle(R.style.ShowTimeFlowerPopup);
				flowerPopup.update();
				flowerPopup.setOnDismissListener(new FlowerPopupDismissListener(this));
			}
			flowerPopupView.findViewById(R.id.show_flower_option_one).setSelected(true);
			PopupFactory.showAtBottom(findViewById(R.id.show_root), flowerPopup);
		}
	}

	/**
	 * For "text" history, buffered live messages are added unless already present, the list goes
	 * to giftFragment, and the buffer is emptied; "media" history goes to mediaFragment. Setting
	 * hasLoadedTextMessages makes later live messages skip the buffer.
	 */
	@Override
	public void handleShowMessages(NetResponse response) {
		dismissLoadingProgress();
		if (response.getResultCode() == 0) {
			ArrayList list = (ArrayList) response.getData();
			String type = response.getValue();
			response.getSubValue();
			if ("text".equals(type)) {
				hasLoadedTextMessages = true;
				if (list != null && pendingMessages != null && pendingMessages.size() > 0) {
					for (ShowMessage message : (ArrayList<ShowMessage>) pendingMessages) {
						if (!list.contains(message)) {
							list.add(message);
						}
					}
				}
				if (giftFragment != null) {
					giftFragment.handleResponse(response);
				}
				if (pendingMessages != null && pendingMessages.size() > 0) {
					pendingMessages.clear();
				}
			} else if ("media".equals(type) && mediaFragment != null) {
				mediaFragment.handleResponse(response);
			}
		}
	}

	/**
	 * The flag flips before the animation starts, so rapid taps alternate between in and out even
	 * mid-animation. Both directions make the views visible first, and sideMenuListener sees only
	 * the panel's animation.
	 */
	public void toggleSideMenu() {
		sideMenuOpen = !sideMenuOpen;
		if ((findViewById(R.id.show_info_panel).getVisibility() == View.VISIBLE)) {
			hideView(R.id.show_info_panel);
			goneView(R.id.show_info_hint);
		}
		if (sideMenuOpen) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.show_time_panel_in);
			animation.setAnimationListener(sideMenuListener);
			showView(slideOutPanel);
			slideOutPanel.startAnimation(animation);
			Animation menuAnimation = AnimationUtils.loadAnimation(this, R.anim.show_time_menu_in);
			showView(sideMenuView);
			sideMenuView.startAnimation(menuAnimation);
		} else {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.show_time_panel_out);
			animation.setAnimationListener(sideMenuListener);
			showView(slideOutPanel);
			slideOutPanel.startAnimation(animation);
			Animation menuAnimation = AnimationUtils.loadAnimation(this, R.anim.show_time_menu_out);
			showView(sideMenuView);
			sideMenuView.startAnimation(menuAnimation);
		}
	}

	@Override
	public void handleNewShowMessage(NetResponse response) {
		// Once the text history has loaded, live text goes straight to giftFragment.
		if (hasLoadedTextMessages) {
			if (giftFragment != null) {
				giftFragment.handleResponse(response);
			}
		} else if (response.getResultCode() == 0) {
			// messages arriving before the history is loaded are kept and merged later
			ShowMessage message = (ShowMessage) response.getData();
			if (message != null && !pendingMessages.contains(message)) {
				pendingMessages.add(message);
			}
		}
		// mediaFragment receives every new message, whether or not it was buffered.
		if (mediaFragment != null) {
			mediaFragment.handleResponse(response);
		}
	}

	/**
	 * Empties the free flower progress bar.
	 */
	@Override
	public void onFreeFlowerReset() {
		giftProgressBar.setProgress(0);
	}

	/**
	 * Fills the free flower progress bar.
	 */
	@Override
	public void onFreeFlowerReady() {
		giftProgressBar.setProgress(100);
	}

	/**
	 * Applies a partial update, where empty strings and a rank of -1 mean unchanged. A new praise
	 * count first plays the difference, for example 10 to 13 shows "+3". After the redraw, the
	 * rank texts and ShowSession's copy are updated, and the heat animation follows isHot.
	 */
	@Override
	public void handleUpdateShowDetail(NetResponse response) {
		ShowDetail detail = (ShowDetail) response.getData();
		if (!TextUtils.isEmpty(detail.contribution)) {
			showInfo.contribution = detail.contribution;
		}
		if (!TextUtils.isEmpty(detail.praiseCount)) {
			showPlusAnimation(NumericUtils.parseInt(detail.praiseCount, 0) - NumericUtils.parseInt(showInfo.praiseCount, 0));
			showInfo.praiseCount = detail.praiseCount;
		}
		if (detail.rank != -1) {
			showInfo.rank = detail.rank;
		}
		if (!TextUtils.isEmpty(detail.level)) {
			showInfo.level = detail.level;
		}
		if (!TextUtils.isEmpty(detail.roomName)) {
			showText(R.id.show_room_name_text, detail.roomName);
			showInfo.roomName = detail.roomName;
		}
		if (!TextUtils.isEmpty(detail.welcome)) {
			showInfo.welcome = detail.welcome;
		}
		if (!TextUtils.isEmpty(detail.notice)) {
			showInfo.notice = detail.notice;
		}
		refreshViews("handleUpdateShowDetail");
		if (!TextUtils.isEmpty(detail.rankPosition) && !TextUtils.isEmpty(detail.rankGap)) {
			if (NumericUtils.parseInt(detail.rankPosition, -1) == -1) {
				showText(R.id.show_rank_position_text, getString(R.string.show_time_not_ranked));
			} else {
				showText(R.id.show_rank_position_text, response.getValue());
			}
			showText(R.id.show_rank_gap_text, getString(R.string.show_time_rank_gap, detail.rankGap));
		}
		if (ShowSession.getInstance().getShowDetail() != null) {
			if (!TextUtils.isEmpty(detail.contribution)) {
				ShowSession.getInstance().getShowDetail().contribution = detail.contribution;
			}
			if (!TextUtils.isEmpty(detail.praiseCount)) {
				ShowSession.getInstance().getShowDetail().praiseCount = detail.praiseCount;
			}
			if (detail.rank != -1) {
				ShowSession.getInstance().getShowDetail().rank = detail.rank;
			}
			if (!TextUtils.isEmpty(detail.level)) {
				ShowSession.getInstance().getShowDetail().level = detail.level;
			}
			if (rankFragment != null) {
				rankFragment.handleResponse(response);
			}
		}
		if (detail.isHot) {
			heatAnimView.setBackgroundResource(R.anim.show_time_heat);
			showView(heatAnimView);
			startHeartAnimation();
		} else {
			goneView(heatAnimView);
			stopHeartAnimation();
		}
	}

	@Override
	public void onFreeFlowerCountChanged() {
		showFlowerTreeCount();
	}

	/**
	 * Returns 0 unless sentGiftPrice is a non-empty run of digits, so a negative price stored as
	 * "-5" gives 0. A valid price is reduced by timeOffset whenever that is non-zero.
	 */
	public int getLastGiftPrice() {
		int price = 0;
		if (sentGiftPrice != null && sentGiftPrice.length() > 0 && sentGiftPrice.matches("\\d*")) {
			price = Integer.parseInt(sentGiftPrice);
			if (timeOffset != 0L) {
				price = (int) (price - timeOffset);
			}
		}
		return price;
	}

	/**
	 * Posts message 9001 to the handler rather than refreshing here.
	 */
	@Override
	public void onRefreshStats() {
		messageHandler.sendEmptyMessage(9001);
	}

	/**
	 * Undoes onRecordPanelOpened: the mask goes, the tabs and buttons are enabled again and paging
	 * resumes; playback is stopped.
	 */
	@Override
	public void onRecordPanelClosed() {
		goneView(R.id.show_record_mask);
		chatTab.setEnabled(true);
		giftTab.setEnabled(true);
		bottomBarTab.setEnabled(true);
		moreButtonBar.setEnabled(true);
		tabPager.setDisableScroll(false);
		if (ShowManager.getInstance().isPlaying()) {
			ShowManager.getInstance().stopPlaying();
			handleSpeakerAnim(null);
		}
	}

	/**
	 * A value of -1 or an unparsable value shows the not-ranked text; otherwise the value itself
	 * is shown. The gap is formatted from the sub value.
	 */
	@Override
	public void handleShowRankInfo(NetResponse response) {
		if (response.getResultCode() == 0) {
			if (NumericUtils.parseInt(response.getValue(), -1) == -1) {
				showText(R.id.show_rank_position_text, getString(R.string.show_time_not_ranked));
			} else {
				showText(R.id.show_rank_position_text, response.getValue());
			}
			showText(R.id.show_rank_gap_text, getString(R.string.show_time_rank_gap, response.getSubValue()));
		}
		if (rankFragment != null) {
			rankFragment.handleResponse(response);
		}
	}

	/**
	 * Stops recording, covers the panel with the record mask, disables the tabs and buttons and
	 * locks paging until the panel closes or a recording is confirmed or cancelled.
	 */
	@Override
	public void onRecordPanelOpened() {
		if (ShowManager.getInstance().isRecording()) {
			ShowManager.getInstance().stopRecording();
			handleSpeakerAnim(null);
		}
		showView(R.id.show_record_mask);
		chatTab.setEnabled(false);
		giftTab.setEnabled(false);
		bottomBarTab.setEnabled(false);
		moreButtonBar.setEnabled(false);
		tabPager.setDisableScroll(true);
	}

	@Override
	public void handleShowMemberList(NetResponse response) {
		if (contributionFragment != null) {
			contributionFragment.handleResponse(response);
		}
	}

	/**
	 * Code 906 sets its own message and falls through to the toast of 905. Code 905 alone shows
	 * the generic failure, and other codes are silent.
	 */
	@Override
	public void handleShowManageResult(NetResponse response) {
		if (contributionFragment != null) {
			contributionFragment.handleResponse(response);
		}
		String message = getString(R.string.show_time_action_failed);
		switch (response.getResultCode()) {
			case 906:
				message = getString(R.string.show_time_manage_failed_906);
			case 905:
				ToastManager.getInstance().show(message);
				break;
			default:
				break;
		}
	}

	/**
	 * Finds out from the old list whether the user was on stage, using a ShowMember that holds
	 * only the user's jid, and then scans the new list. Toasts mark joining or leaving the stage
	 * unless the response is silent. The old list is replaced in place, and the seats and comment
	 * state are redrawn.
	 */
	@Override
	public void handleStageMembers(NetResponse response) {
		boolean isStillOnStage = false;
		ShowMember me = new ShowMember();
		me.jid = App.myVcard.getJid();
		boolean wasOnStage = showInfo.stageMembers.contains(me);
		isOnStage = false;
		ArrayList list = (ArrayList) response.getData();
		if (list != null) {
			goneView(R.id.show_on_stage_mark);
			if (list.size() > 0) {
				for (ShowMember member : (ArrayList<ShowMember>) list) {
					if (member.jid.equals(App.myVcard.getJid())) {
						showView(R.id.show_on_stage_mark);
						if (!response.isSilent && !wasOnStage) {
							ToastManager.getInstance().show(getString(R.string.show_time_on_stage));
						}
						isOnStage = true;
						isStillOnStage = true;
						break;
					}
				}
			}
			showInfo.stageMembers.clear();
			showInfo.stageMembers.addAll(list);
			refreshSeatViews();
			updateCommentState();
			if (wasOnStage && !isStillOnStage && !response.isSilent) {
				ToastManager.getInstance().show(getString(R.string.show_time_off_stage));
			}
		}
		if (contributionFragment != null) {
			contributionFragment.handleResponse(response);
		}
	}

	@Override
	public void handleShowClosed(NetResponse response) {
		ShowSession.getInstance().exitShow();
		finish();
	}

	@Override
	public void handleShowBanResult(NetResponse response) {
		if (contributionFragment != null) {
			contributionFragment.handleResponse(response);
		}
	}

	@Override
	public void handleShowKickResult(NetResponse response) {
		if (contributionFragment != null) {
			contributionFragment.handleResponse(response);
		}
	}

	/**
	 * hasLoadedHistory stops the login and room-info handlers from asking again. The list object
	 * itself is replaced, so an existing rankingFragment is handed the new one.
	 */
	@Override
	public void handleShowGiftList(NetResponse response) {
		if (response.getResultCode() == 0) {
			hasLoadedHistory = true;
			topList.clear();
			topList = (ArrayList) response.getData();
			if (rankingFragment != null) {
				rankingFragment.setGifts(topList);
			}
		}
	}

	/**
	 * Does for the room-info path what handleShowLoginSuccess does: the room and owner are
	 * replaced, the room is marked joined and redrawn, and online members are requested. Only the
	 * owner sees a ticket count.
	 */
	@Override
	public void handleGetShowRoomInfo(NetResponse response) {
		if (response.getResultCode() == 0) {
			ShowDetail detail = (ShowDetail) response.getData();
			roomOwner = detail.owner;
			showInfo = detail;
			selectedTitle = detail.role;
			isShowReady = true;
			ShowSession.getInstance().setShowDetail(showInfo);
			refreshViews("handleGetShowRoomInfo");
			ShowSession.getInstance().requestOnlineMembers(ShowSession.getInstance().getShowDetail().owner.roomJid);
			if (isOwner) {
				if (NumericUtils.parseInt(ShowSession.getInstance().getShowDetail().ticketCount, 0) == 0) {
					return;
				}
				showView(R.id.show_ticket_count_text);
				showText(R.id.show_ticket_count_text, ShowSession.getInstance().getShowDetail().ticketCount);
			} else {
				goneView(R.id.show_ticket_count_text);
			}
			if (!isOwner && !hasLoadedHistory) {
				ShowSession.getInstance().requestGiftList();
			}
			if (showInfo != null) {
				if (showInfo.isHot) {
					heatAnimView.setBackgroundResource(R.anim.show_time_heat);
					showView(heatAnimView);
					startHeartAnimation();
				} else {
					goneView(heatAnimView);
					stopHeartAnimation();
				}
			}
		}
	}

	/**
	 * Only the owner sees the count; a value of 0 or less, or an unparsable one, hides it. The raw
	 * value is also stored in ShowSession and handed to ticketFragment.
	 */
	@Override
	public void handleTicketCount(NetResponse response) {
		if (response.getResultCode() == 0) {
			int count = NumericUtils.parseInt(response.getValue(), 0);
			if (isOwner) {
				if (count <= 0) {
					goneView(R.id.show_ticket_count_text);
				} else {
					showView(R.id.show_ticket_count_text);
					showText(R.id.show_ticket_count_text, "" + count);
				}
				ShowSession.getInstance().getShowDetail().ticketCount = response.getValue();
				if (ticketFragment != null) {
					ticketFragment.setTicketCount(count);
				}
			} else {
				goneView(R.id.show_ticket_count_text);
			}
		}
	}

	/**
	 * Counts below 1 are ignored. Types 201 to 203 queue one effect whatever the count, while 204
	 * and 205 queue one entry per unit and mark only the first. Example: a count of 3 queues three
	 * entries with isFirst true, false, false. Each copy carries typeCode, icon and fromName.
	 */
	@Override
	public void handleShowGiftEffect(NetResponse response) {
		if (response.getResultCode() == 0) {
			GiftItem gift = (GiftItem) response.getData();
			if (gift != null) {
				int count = NumericUtils.parseInt(gift.count, 0);
				int typeCode = NumericUtils.parseInt(gift.typeCode, 0);
				if (count >= 1) {
					switch (typeCode) {
						case 201:
							enqueueEffect(EffectType.YING_GUANG_BANG, gift, null, null);
							break;
						case 202:
							enqueueEffect(EffectType.GOLD_ROSE, gift, null, null);
							break;
						case 203:
							enqueueEffect(EffectType.GOLD_PERSON, gift, null, null);
							break;
						case 204:
							for (int i = 0; i < count; i++) {
								GiftItem single = new GiftItem();
								if (i == 0) {
									single.isFirst = true;
								} else {
									single.isFirst = false;
								}
								single.typeCode = gift.typeCode;
								single.icon = gift.icon;
								single.fromName = gift.fromName;
								enqueueEffect(EffectType.HUA_TUAN_JIN_CU, single, null, null);
							}
							break;
						case 205:
							for (int i = 0; i < count; i++) {
								GiftItem single = new GiftItem();
								if (i == 0) {
									single.isFirst = true;
								} else {
									single.isFirst = false;
								}
								single.typeCode = gift.typeCode;
								single.icon = gift.icon;
								single.fromName = gift.fromName;
								enqueueEffect(EffectType.ROSE_ZHI_XIN, single, null, null);
							}
							break;
						default:
							break;
					}
				}
			}
		}
	}

	/**
	 * Handles picture messages only. The picture is tagged with its message for the enlarge tap in
	 * onClick and shown only while the media fragment is hidden.
	 */
	@Override
	public void onPictureMessage(ShowMessage message) {
		if (message != null && "pic".equals(message.type)) {
			snapshotImage.setImageBitmap(null);
			ShowEventManager.getInstance().setCurrentMessage(message);
			snapshotImage.setTag(message);
			goneView(snapshotImage);
			App.displayImage(message.fileId, snapshotImage, App.commonImageDisplayOpt);
			if (isFragmentShowing) {
				goneView(snapshotImage);
			} else {
				showView(snapshotImage);
			}
			if (App.isLogEnable()) {
				ALlog.d("\u5f00\u59cb\u663e\u793a\u56fe\u7247");
			}
		}
	}

	@Override
	public void onBarrageReceived(ArrayList list) {
		if (list.size() > 0) {
			showDanmakuList(list);
		}
	}

	/**
	 * Keeps a non-empty url and key for startLiveSession and uploads at once when the network is
	 * up. The recording indicator is hidden, and playback stopped, in every case.
	 */
	@Override
	public void onStreamReady(String url, String key) {
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key)) {
			streamKey = key;
			streamUrl = url;
			if (App.isNetAviable()) {
				showLoadingProgress();
				ShowChatManager.getInstance().uploadMedia(true, url, null, key, null);
			}
		}
		goneView(R.id.show_recording_indicator);
		if (ShowManager.getInstance().isPlaying()) {
			ShowManager.getInstance().stopPlaying();
			handleSpeakerAnim(null);
		}
	}

	/**
	 * The receiver is registered before the extras are checked, so release can unregister it even
	 * when the screen finishes early. The owner flag comes from comparing the owner's jid with the
	 * user's own jid.
	 */
	protected void initIntentData() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_UPDATE_MONEY);
		filter.addAction(Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS);
		filter.addAction(Events.NOTIFY_UI_GIVE_GIFTS_FAIL);
		filter.addAction(BroadcastActions.ACTION_FOLLOW);
		filter.addAction(BroadcastActions.ACTION_UNFOLLOW);
		filter.addAction(BroadcastActions.ACTION_FOLLOW_RESULT);
		filter.addAction(BroadcastActions.ACTION_UNFOLLOW_RESULT);
		filter.addAction(BroadcastActions.ACTION_SHOW_GIFT_RESULT);
		registerReceiver(showActionReceiver, filter);
		// The room arrives as the serializable "host" extra; a missing room or owner finishes the
		// screen.
		showInfo = (ShowDetail) getIntent().getSerializableExtra("host");
		if (showInfo == null) {
			finish();
		} else {
			roomOwner = showInfo.owner;
			if (roomOwner == null) {
				finish();
			} else {
				if (roomOwner.getJid().equals(App.myVcard.getJid())) {
					isOwner = true;
				}
				FreeFlowerManager.getInstance().listener = this;
				roleNames = getResources().getStringArray(R.array.show_time_roles);
			}
		}
	}

	/**
	 * A valid url and key store the upload target and show the confirm overlay, whose send button
	 * calls startLiveSession and whose cancel button restores the controls. Missing values restore
	 * the controls at once.
	 */
	@Override
	public void onRecordReady(String url, String key) {
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key)) {
			streamKey = key;
			streamUrl = url;
			showView(panelOverlay);
			hideView(R.id.show_panel_tabs);
		} else {
			tabPager.setDisableScroll(false);
			goneView(R.id.show_record_mask);
			chatTab.setEnabled(true);
			giftTab.setEnabled(true);
			bottomBarTab.setEnabled(true);
			moreButtonBar.setEnabled(true);
		}
		if (ShowManager.getInstance().isPlaying()) {
			ShowManager.getInstance().stopPlaying();
			handleSpeakerAnim(null);
		}
	}

	/**
	 * Handles four request codes: requestRecordVideo, requestPhotos, 2 for the camera and 3 for
	 * the gallery, the last two matching the codes passed to MediaHelper in onClick.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		int height = 640;
		super.onActivityResult(requestCode, resultCode, intent);
		// Only shows a toast with the returned paths; nothing is uploaded here.
		if (requestCode == 10032) {
			if (resultCode == -1) {
				Toast.makeText(this,
						"\u62cd\u6444\u89c6\u9891\u6210\u529f.\u89c6\u9891\u8def\u5f84" + intent.getStringExtra("path")
						+ " \u7f29\u7565\u56fe\u8def\u5f84 " + intent.getStringExtra("imagePath"), 0).show();
			} else {
				Toast.makeText(this, "\u65e0\u6cd5\u62cd\u6444\u89c6\u9891", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == 10001) {
			if (resultCode == -1) {
				// The returned photo list replaces the owner's photos, and the carousel is
				// rebuilt.
				ArrayList photos = (ArrayList) intent.getSerializableExtra("photosList");
				roomOwner.setPhotos(photos);
				loadCarouselImages();
			}
		} else if (requestCode == 2) {
			if (resultCode == -1) {
				// The camera image is read from MediaHelper.tmpuri rather than from the result
				// intent.
				Uri uri = MediaHelper.tmpuri;
				if (App.isNetAviable() && uri != null) {
					String path = uri.getPath();
					boolean landscape = BitmapUtil.isBitmapWidthGreaterThanHeight(path);
					int width;
					// Resize target: images smaller than 480 by 640 pass width and height 0, wider
					// images get 640 by 480, and the rest get a width of 480 with the preset
					// height of 640.
					if (BitmapUtil.isBitmapSmallerThanRequest(path, 480, 640)) {
						height = 0;
						width = 0;
					} else if (landscape) {
						width = 640;
						height = 480;
					} else {
						width = 480;
					}
					Bitmap bitmap = BitmapUtil.getResizeBitmap(path, width, height);
					if (bitmap == null) {
						return;
					}
					File dir = new File(new StringBuilder(String.valueOf(App.IMAGE_PATH)).append("/").toString());
					if (!dir.exists()) {
						dir.mkdirs();
					}
					File file = new File(new StringBuilder(String.valueOf(App.IMAGE_PATH)).append("/")
							.append(new File(path).getName()).toString());
					BitmapUtil.compressBitmap(this, bitmap, Uri.fromFile(file));
					// Thumbnail height is 80, or 60 on screens narrower than 480, capped at the
					// bitmap's height. A taller bitmap is cropped, starting at a quarter of its
					// width and height, to 120 dp wide; if the crop throws, the full bitmap is
					// used. The result goes through compressImagebybase64.
					int thumbHeight = 80;
					if (App.screen_width < 480) {
						thumbHeight = 60;
					}
					if (bitmap.getHeight() <= thumbHeight) {
						thumbHeight = bitmap.getHeight();
					}
					if (bitmap.getHeight() > thumbHeight) {
						try {
							bitmap = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 4, bitmap.getHeight() / 4,
									App.dip2px(this, 120.0F), App.dip2px(this, thumbHeight));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					String thumbnail = "";
					try {
						thumbnail = BitmapUtil.compressImagebybase64(bitmap);
						bitmap.recycle();
					} catch (Exception e) {
						e.printStackTrace();
					}
					showLoadingProgress();
					// Pictures are uploaded with false and a thumbnail, while the stream uploads
					// pass true and no thumbnail.
					ShowChatManager.getInstance().uploadMedia(false, file.getAbsolutePath(), null, null, thumbnail);
				}
			}
		} else if (requestCode == 3 && resultCode == -1 && intent != null) {
			Uri data = intent.getData();
			if (App.isNetAviable() && data != null) {
				String path;
				// The path from FileUtil is preferred; the URI's own path is the fallback.
				if (FileUtil.getFilePathByUri(data) != null) {
					path = FileUtil.getFilePathByUri(data);
				} else {
					path = data.getPath();
				}
				File source = FileUtil.getFileByPath(path);
				if (source != null && source.length() > 0L) {
					if (FileUtil.getMIMEType(source).endsWith("image/*")) {
						File dir = new File(new StringBuilder(String.valueOf(App.IMAGE_PATH)).append("/").toString());
						if (!dir.exists()) {
							dir.mkdirs();
						}
						// The copy is named from the current time and is written only if no such
						// file exists yet.
						File file = new File(new StringBuilder(String.valueOf(App.IMAGE_PATH)).append("/")
								.append(System.currentTimeMillis() * 2L).toString());
						boolean landscape = BitmapUtil.isBitmapWidthGreaterThanHeight(path);
						int width;
						if (BitmapUtil.isBitmapSmallerThanRequest(path, 480, 640)) {
							height = 0;
							width = 0;
						} else if (landscape) {
							width = 640;
							height = 480;
						} else {
							width = 480;
						}
						Bitmap bitmap = BitmapUtil.getResizeBitmap(path, width, height);
						if (bitmap != null) {
							if (!file.exists()) {
								BitmapUtil.compressBitmap(this, bitmap, Uri.fromFile(file));
							}
							int thumbHeight = 80;
							if (App.screen_width < 480) {
								thumbHeight = 60;
							}
							if (bitmap.getHeight() <= thumbHeight) {
								thumbHeight = bitmap.getHeight();
							}
							if (bitmap.getHeight() > thumbHeight) {
								try {
									bitmap = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 4, bitmap.getHeight() / 4,
											App.dip2px(this, 120.0F), App.dip2px(this, thumbHeight));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							String thumbnail = "";
							try {
								thumbnail = BitmapUtil.compressImagebybase64(bitmap);
								bitmap.recycle();
							} catch (Exception e) {
								e.printStackTrace();
							}
							showLoadingProgress();
							ShowChatManager.getInstance().uploadMedia(false, file.getAbsolutePath(), null, null, thumbnail);
						}
					} else {
						ToastUtil.showToast(this, getString(R.string.show_time_not_image));
					}
				} else {
					ToastUtil.showToast(this, getString(R.string.show_time_image_missing));
				}
			}
		}
	}

	/**
	 * Leaves the room completely, exactly as the exit button does: it closes the menu,
	 * disconnects, exits the session, clears isOnStage and finishes.
	 */
	@Override
	public void onBackPressed() {
		if (menuPopup != null) {
			menuPopup.dismiss();
		}
		ShowConnection.getInstance().disconnect();
		ShowSession.getInstance().exitShow();
		isOnStage = false;
		finish();
	}

	/**
	 * Dispatches taps from the views registered in initViews to the tab, input, panel, gift and
	 * media helpers.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.show_ranking_tab:
			case R.id.show_gift_tab:
			case R.id.show_rank_tab:
			case R.id.show_contribution_tab:
			case R.id.show_ticket_tab:
				selectTab(view.getId());
				break;
			case R.id.show_root:
				ALKeyBoardManager.dismissKeyBoard(this);
				break;
			// Toggles emoticonPanel; closing it restores the hint and the closed icon.
			case R.id.show_panel_button:
				if (isEmoticonPanelOpen) {
					goneView(emoticonPanel);
					showView(R.id.show_panel_hint);
					emoticonButton.setBackgroundResource(R.drawable.show_time_panel_closed);
					isEmoticonPanelOpen = false;
				} else {
					showGiftPanel();
				}
				hideBottomPanels();
				break;
			// Toggles the visibility of the info panel.
			case R.id.show_stage:
				if ((findViewById(R.id.show_info_panel).getVisibility() == View.VISIBLE)) {
					hideView(R.id.show_info_panel);
					break;
				}
				showView(R.id.show_info_panel);
				break;
			case R.id.show_picture_image:
				{
					ShowMessage message = (ShowMessage) view.getTag();
					if (message != null) {
						Intent intent = new Intent(this, ViewLargerPic.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("fileid", message.fileId);
						intent.putExtra("isIcon", false);
						startMyActivity(intent);
					}
					break;
				}
			case R.id.show_exit_button:
				if (menuPopup != null) {
					menuPopup.dismiss();
				}
				ShowConnection.getInstance().disconnect();
				ShowSession.getInstance().exitShow();
				isOnStage = false;
				finish();
				break;
			case R.id.show_menu_button:
				showMoreMenu();
				break;
			case R.id.show_follow_button:
				toggleFollow();
				break;
			// Restores the role's default bar and closes the panels.
			case R.id.show_dismiss_area:
				if (isOwner) {
					showView(R.id.show_message_input);
					showView(R.id.show_attach_button);
					goneView(R.id.show_panel_button);
				} else {
					showView(R.id.show_viewer_bar);
					goneView(R.id.show_input_bar);
					updateCommentState();
				}
				hideBottomPanels();
				break;
			case R.id.show_praise_button:
				sendPraise();
				break;
			// Switches to the input bar that shows only the panel button and its hint.
			case R.id.show_comment_button:
				goneView(R.id.show_viewer_bar);
				goneView(R.id.show_message_input);
				goneView(R.id.show_attach_button);
				showView(R.id.show_input_bar);
				showView(R.id.show_panel_button);
				showView(R.id.show_panel_hint);
				break;
			case R.id.show_danmaku_button:
				openDanmakuInput();
				break;
			case R.id.show_text_button:
				openTextInput();
				break;
			case R.id.show_share_button:
				hideBottomPanels();
				ALKeyBoardManager.dismissKeyBoard(this);
				showSharePopup();
				break;
			case R.id.show_attach_button:
				openMessageInput();
				break;
			case R.id.show_input_panel_button:
				showInputPanel();
				if (isEmoticonPanelOpen) {
					goneView(emoticonPanel);
					showView(R.id.show_panel_hint);
					emoticonButton.setBackgroundResource(R.drawable.show_time_panel_closed);
					isEmoticonPanelOpen = false;
				}
				break;
			// isDanmakuMode, set by the two open methods, picks the send path.
			case R.id.show_send_text_button:
				if (!isDanmakuMode) {
					sendChatMessage();
					break;
				}
				sendDanmakuMessage();
				break;
			case R.id.show_panel_chat_tab:
				showView(chatTabIndicator);
				inVisibleView(giftTabIndicator);
				chatTabText.setTextColor(getResources().getColor(R.color.show_time_tab_selected));
				giftTabText.setTextColor(getResources().getColor(R.color.show_time_tab_normal));
				tabPager.setCurrentItem(0);
				break;
			case R.id.show_panel_gift_tab:
				inVisibleView(chatTabIndicator);
				showView(giftTabIndicator);
				chatTabText.setTextColor(getResources().getColor(R.color.show_time_tab_normal));
				giftTabText.setTextColor(getResources().getColor(R.color.show_time_tab_selected));
				tabPager.setCurrentItem(1);
				break;
			// Cancelling the confirm overlay resets the gift page and restores the tabs and
			// controls without uploading.
			case R.id.show_panel_cancel_button:
				inVisibleView(panelOverlay);
				showView(R.id.show_panel_tabs);
				if (giftPageView != null) {
					giftPageView.reset();
				}
				tabPager.setDisableScroll(false);
				goneView(R.id.show_record_mask);
				chatTab.setEnabled(true);
				giftTab.setEnabled(true);
				bottomBarTab.setEnabled(true);
				moreButtonBar.setEnabled(true);
				break;
			// Confirming uploads through startLiveSession, which also restores the controls when
			// its conditions hold.
			case R.id.show_panel_send_button:
				inVisibleView(panelOverlay);
				showView(R.id.show_panel_tabs);
				startLiveSession();
				if (giftPageView != null) {
					giftPageView.reset();
				}
				break;
			case R.id.show_gift_send_button:
				sendGift();
				break;
			case R.id.show_gift_count_minus:
				adjustGiftCount(false);
				break;
			case R.id.show_gift_count_plus:
				adjustGiftCount(true);
				break;
			// Only stage members and the owner may attach photos; the request codes match those
			// tested in onActivityResult.
			case R.id.show_camera_button:
				if (!isOnStage && !isOwner) {
					ToastManager.getInstance().show(getString(R.string.show_time_photo_need_stage));
					break;
				}
				MediaHelper.takePhoto(this, 2);
				break;
			case R.id.show_gallery_button:
				if (!isOnStage && !isOwner) {
					ToastManager.getInstance().show(getString(R.string.show_time_photo_need_stage));
					break;
				}
				// Gallery picks also need external storage.
				if (MediaHelper.sdcardExist()) {
					MediaHelper.selectPicture(this, 3);
					break;
				}
				ToastUtil.showToast(App.ctx, App.ctx.getString(R.string.show_time_no_sdcard));
				break;
			default:
				break;
		}
	}

	/**
	 * initIntentData runs before initViews because the view setup reads isOwner and roomOwner.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		initIntentData();
		initViews(null);
		currentInstance = this;
		isActive = true;
	}

	@Override
	protected void onDestroy() {
		// release runs after the superclass teardown.
		super.onDestroy();
		release();
	}

	/**
	 * Stops both owner animations, marks the screen not resumed so playNextEffect discards
	 * background effects, and clears running effects.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (rightFlameAnim != null) {
			rightFlameAnim.stop();
		}
		if (leftFlameAnim != null) {
			leftFlameAnim.stop();
		}
		isResumed = false;
		stopPlayback();
	}

	/**
	 * The page listener is set again on each resume; ResumeRunnable runs 2000 ms later, and the
	 * room theme is replayed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		tabPager.setOnPageChangeListener(new ShowPageChangeListener(this));
		isResumed = true;
		messageHandler.postDelayed(new ResumeRunnable(this), 2000L);
		setAttachment(showInfo);
	}

	/**
	 * Without a connection it connects to the owner's host and port, using the user's password,
	 * the room jid and a resource made of the user's jid, "/android-" and the app version. It then
	 * clears local messages and resets the tabs and the media fragment for a fresh load. With a
	 * connection it marks the room joined and asks only for stage members. Both paths redraw the
	 * views.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		try {
			ShowSession.getInstance().refreshSession();
			if (!ShowConnection.getInstance().isConnected()) {
				hasRequestedJoinFlag = false;
				if (!hasRequestedJoinFlag && App.isSendDataEnable()) {
					// Without a stored room detail the method returns before refreshViews.
					if (ShowSession.getInstance().getShowDetail() == null) {
						return;
					}
					showLoadingProgress();
					hasRequestedJoinFlag = true;
					ShowConnection.getInstance().connect(ShowSession.getInstance().getShowDetail().owner.serverHost,
							ShowSession.getInstance().getShowDetail().owner.serverPort, App.myAccount.getPassword(),
							ShowSession.getInstance().getShowDetail().owner.roomJid,
							new StringBuilder(String.valueOf(App.myVcard.getJid())).append("/android-")
									.append(App.curVersion).toString());
				}
				if (giftFragment != null) {
					giftFragment.clearMessages();
				}
				ShowSession.getInstance().getMessages().clear();
				selectTab(R.id.show_gift_tab);
				if (mediaFragment != null) {
					NetResponse response = new NetResponse();
					response.setType(NetResponse.SHOW_CLEAR_UPDATE);
					mediaFragment.handleResponse(response);
				}
			} else {
				hasRequestedJoinFlag = true;
				isShowReady = true;
				hasLoadedTextMessages = true;
				ShowSession.getInstance().requestStageMembers(ShowSession.getInstance().getShowDetail().owner.roomJid);
			}
			refreshViews("onStart");
		} catch (Exception e) {
			// failures while restoring the room are ignored
		}
	}

	/**
	 * Stops the photo carousel while the screen is hidden; loadCarouselImages starts it again.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (carouselFlipper != null) {
			carouselFlipper.stopFlipping();
		}
	}

	/**
	 * Same reset as onPlaybackStopped, but it leaves the clock alone.
	 */
	@Override
	public void onPlaybackCleared() {
		snapshotImage.setImageBitmap(null);
		goneView(snapshotImage);
		handleSpeakerAnim(null);
	}
}
