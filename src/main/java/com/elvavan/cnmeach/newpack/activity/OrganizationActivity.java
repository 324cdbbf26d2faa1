/*
 * Runs the organization screen: one tab shows the ranked and recommended organizations and a paged
 * contribution list, and the other shows the user's own organization with leaders, members,
 * honors, VIP members, funds, level and sign-in state. Requests go out as broadcasts or through
 * TalreraService.sender and PacketSender. Answers come back through the on...Result callbacks,
 * which store data in fields such as rankList, orgList and myOrganization and then call the render
 * methods. orgState is filled from the detail response and steers refreshOrgState, the options
 * menu and several click cases. onCreate binds every view before the first request goes out,
 * because the callbacks write straight into those views.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.OrganizationRankDetailsActivity;
import com.elvavan.cnmeach.branch.state.AppSettings;
import com.elvavan.cnmeach.branch.view.listview.PullLoadStateListener;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreView;
import com.elvavan.cnmeach.newpack.adapter.ContributionAdapter;
import com.elvavan.cnmeach.newpack.adapter.OnJoinClickListener;
import com.elvavan.cnmeach.newpack.adapter.OrgListAdapter;
import com.elvavan.cnmeach.newpack.adapter.RecommendOrgAdapter;
import com.elvavan.cnmeach.newpack.core.stack.ActivityStack;
import com.elvavan.cnmeach.newpack.listener.ConfirmClickListener;
import com.elvavan.cnmeach.newpack.share.ShareHelper;
import com.elvavan.cnmeach.newpack.util.BlogLauncher;
import com.elvavan.cnmeach.newpack.util.NewMessageHint;
import com.elvavan.cnmeach.newpack.util.ParseUtil;
import com.elvavan.cnmeach.newpack.util.alutils.resource.ColorUtil;
import com.elvavan.cnmeach.newpack.view.BitmapRecycler;
import com.elvavan.cnmeach.newpack.view.RankPageView;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.CommonDialog;
import com.elvavan.cnmeach.newpack.view.pathscroll.MyScrollViewForPath;
import com.elvavan.cnmeach.pager.BallPagerAdapter;
import com.elvavan.cnmeach.util.ConfirmDialog;
import com.elvavan.cnmeach.util.DrawableUtil;
import com.elvavan.cnmeach.util.EventLogger;
import com.elvavan.cnmeach.util.NetworkCallback;
import com.elvavan.cnmeach.util.PopupHelper;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.ToastManager;
import com.elvavan.cnmeach.view.ALEditText2;
import com.elvavan.cnmeach.view.MyGameScrollView;
import com.elvavan.cnmeach.view.MyListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dalrira.BroadcastActions;
import net.dalrira.OrgCard;
import net.dalrira.OrgListItem;
import net.dalrira.OrgMember;
import net.dalrira.OrgSummary;
import net.dalrira.Organization;
import net.dalrira.RecommendedOrg;
import net.dalrira.SignInResult;
import net.calnovan.EventType;
import net.calnovan.TalreraService;
import net.calnovan.NetResponse;
import net.calnovan.PacketFactory;
import net.calnovan.PacketSender;

/**
 * Besides its own clicks, it also serves as the load-more listener of the contribution list
 * (onLoadMore), the join callback of the recommended adapter (onJoinClick) and the network result
 * sink for the TitleBarActivity callbacks overridden below.
 */
public class OrganizationActivity extends TitleBarActivity implements View.OnClickListener, PullLoadStateListener,
		OnJoinClickListener, NetworkCallback {
	/**
	 * Static, so it is shared by every instance and outlives the activity. selectTab writes 17 for
	 * the first tab and 18 for the second, and onCleanUp and finish both reset it to 0.
	 */
	static int currentTab = 17;
	/**
	 * Static and only ever set to false in this class, so refreshVipHint posts its delayed action
	 * the first time it sees unread requests and not again while the class stays loaded.
	 */
	private static boolean firstLoad = true;
	private LayoutInflater inflater;
	private RelativeLayout noOrgLayout;
	private Button createOrgButton;
	private ImageButton createOrgImageButton;
	private TextView helpView;
	private RelativeLayout myOrgLayout;
	private NetworkedCacheableImageView orgLogo;
	private TextView orgName;
	private TextView orgLevelBadge;
	private LinearLayout requestBoxLayout;
	private Button refreshRankButton;
	private LinearLayout honorRankCard;
	private LinearLayout charmRankCard;
	private LinearLayout contributionRankCard;
	private LinearLayout devotionRankCard;
	private NetworkedCacheableImageView honorTopPortrait;
	private NetworkedCacheableImageView charmTopPortrait;
	private NetworkedCacheableImageView contributionTopPortrait;
	private NetworkedCacheableImageView devotionTopPortrait;
	private TextView honorTopName;
	private TextView honorTopValue;
	private TextView charmTopName;
	private TextView charmTopValue;
	private TextView contributionTopName;
	private TextView contributionTopValue;
	private TextView devotionTopName;
	private TextView devotionTopValue;
	private ImageView refreshRankIcon;
	private ViewPager contributionRankPager;
	private MyListView recommendListView;
	RecommendOrgAdapter recommendAdapter;
	private AutoBgButton recommendRefreshButton;
	private TextView vipLevelInstruction;
	private TextView vipLevelsLink;
	private MyGameScrollView infoScrollView;
	private TextView pendingCountView;
	private TextView requestCountView;
	private View footerView;
	private Button loadButton;
	private RelativeLayout loadListLayout;
	private TextView requestHelpView;
	private OrgListAdapter adapter;
	/**
	 * OrgListItem entries from onOrgListResult. It stays null until the first response; that
	 * response's list becomes the field, and later pages are appended to it. updateMember edits or
	 * removes entries in place.
	 */
	private ArrayList orgList;
	/**
	 * Paging flag copied from each organization list response.
	 */
	private boolean hasMore;
	private LinearLayout contributionRankLayout;
	private LinearLayout charmRankLayout;
	private LinearLayout honorRankLayout;
	private ViewPager honorRankPager;
	private ViewPager charmRankPager;
	RelativeLayout charmRankHolder;
	RelativeLayout honorRankHolder;
	RelativeLayout contributionRankHolder;
	/**
	 * Result string of the last successful rank response, stored by onOrgRankResult.
	 */
	String rankListExtra;
	private LinearLayout memberListContainer;
	private ImageView newMessageHint;
	private NetworkedCacheableImageView headerOrgLogo;
	private TextView headerOrgName;
	private TextView headerOrgLevel;
	private TextView headerOrgLevelDesc;
	private RelativeLayout headerOrgCard;
	private Button headerJoinButton;
	private Button headerInfoButton;
	private ImageView membersIcon;
	private ImageView honorsIcon;
	private ImageView leadersIcon;
	private LinearLayout recommendRight;
	private RelativeLayout recommendCard;
	private NetworkedCacheableImageView recommendLogo;
	private TextView recommendName;
	private TextView recommendLevel;
	private Button recommendJoinButton;
	private AutoBgButton enterOfficialOrgButton;
	private TextView requestDivider;
	private TextView recommendTitle;
	private TextView hotMembersTitle;
	private AutoBgButton headerActionButton;
	private PullRefreshAndLoadMoreView memberListView;
	private ContributionAdapter memberListAdapter;
	private TextView payNoticeView;
	private NetworkedCacheableImageView rankLogo1;
	private NetworkedCacheableImageView rankLogo2;
	private NetworkedCacheableImageView rankLogo3;
	private NetworkedCacheableImageView rankLogo4;
	private NetworkedCacheableImageView rankLogo5;
	private NetworkedCacheableImageView rankLogo6;
	private NetworkedCacheableImageView rankLogo7;
	private NetworkedCacheableImageView rankLogo8;
	private TextView rankName8;
	private TextView rankName7;
	private TextView rankName6;
	private TextView rankName5;
	private TextView rankName4;
	private TextView rankName3;
	private TextView rankName2;
	private TextView rankName1;
	private TextView leaderName;
	private TextView viceLeaderName1;
	private TextView viceLeaderName2;
	private LinearLayout membersLayout;
	private LinearLayout membersExtraLayout;
	private NetworkedCacheableImageView memberAvatar1;
	private NetworkedCacheableImageView memberAvatar2;
	private NetworkedCacheableImageView memberAvatar3;
	private NetworkedCacheableImageView memberAvatar4;
	private NetworkedCacheableImageView memberAvatar5;
	private NetworkedCacheableImageView memberAvatar6;
	private TextView memberCountView;
	private TextView orgTitleView;
	private FrameLayout leaderFrame;
	private FrameLayout viceLeaderFrame1;
	private FrameLayout viceLeaderFrame2;
	private FrameLayout memberFrame1;
	private FrameLayout memberFrame2;
	private FrameLayout memberFrame3;
	private FrameLayout memberFrame4;
	private FrameLayout memberFrame5;
	private NetworkedCacheableImageView leaderAvatar;
	private NetworkedCacheableImageView viceLeaderAvatar1;
	private NetworkedCacheableImageView viceLeaderAvatar2;
	private TextView leaderEmptyHint;
	private TextView viceEmptyHint1;
	OrgSummary orgSummary;
	private TextView requestCountHint;
	private TextView memberCountHint;
	private View headerView;
	private ImageButton backButton;
	private ImageButton signInButton;
	private TextView levelText;
	private TextView expText;
	private LinearLayout vipHintLayout;
	private ProgressBar expProgress;
	private TextView orgNoticeView;
	private RelativeLayout leaderLayout;
	private RelativeLayout viceLeaderLayout1;
	private RelativeLayout viceLeaderLayout2;
	private TextView leaderPosition;
	private TextView vicePosition1;
	private TextView vicePosition2;
	int pendingValue;
	/**
	 * Set by refreshVipHint: true only when the session reports a positive request count for a
	 * role 1 or 2 member; false in every other branch it reaches.
	 */
	boolean hasUnread;
	private TextView vipTitleView;
	private TextView fundsView;
	private TextView vipEmptyHint;
	private TextView vipHelpLink;
	private LinearLayout vipLayout;
	private LinearLayout fundsLayout;
	private FrameLayout vipFrame1;
	private FrameLayout vipFrame2;
	private FrameLayout vipFrame3;
	private FrameLayout vipFrame4;
	private FrameLayout vipFrame5;
	private NetworkedCacheableImageView vipAvatar1;
	private NetworkedCacheableImageView vipAvatar2;
	private NetworkedCacheableImageView vipAvatar3;
	private NetworkedCacheableImageView vipAvatar4;
	private NetworkedCacheableImageView vipAvatar5;
	private NetworkedCacheableImageView vipAvatar6;
	WaitingDialog progressDialog;
	private LinearLayout levelIconsLayout;
	private TextView viceEmptyHint2;
	LinearLayout requestListLayout;
	private NetworkedCacheableImageView requestAvatar;
	TextView chatEntryView;
	Button actionButton;
	ProgressBar loadingProgress;
	private NetworkedCacheableImageView backgroundImage;
	private TextView levelHelpView;
	private RelativeLayout levelInfoLayout;
	private MyScrollViewForPath pathScrollView;
	private FrameLayout pathHeader;
	private LinearLayout contentLayout;
	private Button signButton;
	private LinearLayout honorsLayout;
	private LinearLayout leadersLayout;
	private LinearLayout honorSlot1;
	private LinearLayout honorSlot2;
	private LinearLayout honorSlot3;
	private LinearLayout honorSlot4;
	private NetworkedCacheableImageView honorImage1;
	private NetworkedCacheableImageView honorImage2;
	private NetworkedCacheableImageView honorImage3;
	private NetworkedCacheableImageView honorImage4;
	/**
	 * Organization from the latest detail response. When orgState is 0, refreshOrgState falls back
	 * to the session organization if this is still null. The options menu and the quit message
	 * also read it.
	 */
	Organization myOrganization;
	private BallPagerAdapter honorPagerAdapter;
	private BallPagerAdapter charmPagerAdapter;
	private BallPagerAdapter contributionPagerAdapter;
	private RankPageView honorPage1;
	private RankPageView honorPage2;
	private RankPageView charmPage1;
	private RankPageView charmPage2;
	private RankPageView contributionPage1;
	private RankPageView contributionPage2;
	/**
	 * Assigned only in onOrgDetailResult, when the detail is for id 1000 and the user level is at
	 * least 3. enterOfficialOrg receives it from the click on enterOfficialOrgButton, which is
	 * made visible in the same branch.
	 */
	private Organization officialOrganization;
	/**
	 * Used as the tag for every image load, for App.addActivity, for the adapter and for the page
	 * tracker, so all of these share one key.
	 */
	private final String tag = "OrganizationActivity";
	/**
	 * Tracks whether the activity is between onStart and onStop.
	 */
	private boolean stopped = false;
	/**
	 * A single filter object that collects the actions added by both registerActionReceiver and
	 * registerChatReceiver. Every call to either method adds to it, and the cleanup paths
	 * re-register chatReceiver with it before unregistering.
	 */
	IntentFilter actionFilter = new IntentFilter();
	/**
	 * Paging window for requestOrgList. The first request asks for 0 to 20. After each response
	 * onOrgListResult moves startIndex to the list size and endIndex to size + 20, so after 20
	 * items the next request asks for 20 to 40.
	 */
	private int startIndex = 0;
	private int endIndex = startIndex + 20;
	/**
	 * Lets onResume skip refreshMyOrg on the first resume, since onCreate has just requested
	 * everything that call would refresh.
	 */
	private boolean firstResume = true;
	/**
	 * Set when the first page of the organization list arrives. Until then selectTab keeps the
	 * member content hidden on both tabs instead of choosing a layout.
	 */
	private boolean orgListLoaded = false;
	/**
	 * Read in onCreate from the launching intent's isFromFaxian boolean extra, with false as the
	 * default.
	 */
	private boolean fromDiscover = false;
	private int rankStart = 0;
	private int rankEnd = rankStart + 19;
	ArrayList recommendList = new ArrayList<>();
	boolean detailLoaded = false;
	/**
	 * Organizations for the eight-slot grid in the list header. onOrgRankResult replaces it,
	 * showMemberGrid draws from it, and the grid slot clicks in onClick index into it by position.
	 */
	private ArrayList rankList = new ArrayList<>();
	/**
	 * Replaced by the extra data of each successful rank response. showHeaderCard renders it, and
	 * the header card and header join button in onClick read its id.
	 */
	private Organization headerOrganization = new Organization();
	/**
	 * The same list object is handed to memberListAdapter and is only cleared or appended to,
	 * never reassigned. That lets addAll followed by notifyDataSetChanged update the contribution
	 * list without rebinding the adapter.
	 */
	private ArrayList contributionList = new ArrayList<>();
	/**
	 * Same value as the page size literal sent in requestContributionList and the step added to
	 * endIndex.
	 */
	private final int pageSize = 20;
	/**
	 * Paging flag copied from each successful rank response.
	 */
	boolean rankHasMore = false;
	/**
	 * Rendered by showRecommendCard when the user level is 3 or below.
	 */
	Organization featuredOrganization = new Organization();
	/**
	 * Each of these three flags lets its setXRanks method build that pager only once. onCleanUp
	 * and finish clear them, so the pages are rebuilt after a reset.
	 */
	private boolean honorPagesReady = false;
	private boolean contributionPagesReady = false;
	private boolean charmPagesReady = false;
	private ArrayList honorRanks = new ArrayList<>();
	private ArrayList contributionRanks = new ArrayList<>();
	private ArrayList charmRanks = new ArrayList<>();
	private BroadcastReceiver chatReceiver = new qd(this);
	private View.OnClickListener clickListener = new qo(this);
	/**
	 * True while the first tab is selected. refreshMyOrg reads it to decide whether the member
	 * content may be shown or hidden.
	 */
	private boolean orgTabSelected = true;
	/**
	 * Cleared the first time the second tab is opened for a non-member. That stops
	 * onRankRefreshResult from sending its own extra refresh.
	 */
	private boolean firstCreateTab = true;
	/**
	 * -1 until a detail response arrives, then that response's role. With 0 the action button
	 * joins the organization; with any other value it opens the chat. The menu, notice, VIP hint
	 * and background click all branch on 1, 2 or 3.
	 */
	int orgState = -1;
	/**
	 * Id passed to joinOrg, leaveOrg, requestOrgDetail and the honors, funds and VIP screens.
	 * refreshMyOrg sets it from the session organization, and the header join button sets it to
	 * headerOrganization before joining.
	 */
	String orgId = null;
	/**
	 * Jid of the first entry in the sorted leader list, written by showOrganization.
	 */
	private String leaderJid = "";
	private BroadcastReceiver orgReceiver = new qy(this);
	/**
	 * Same values as the divisors drawLevelIcons uses for its first and second icon kinds.
	 */
	private final int pinLevelStep = 16;
	private final int flowerLevelStep = 4;
	/**
	 * Replaced with fresh lists by initPageLists. Each list holds the two RankPageView pages that
	 * a BallPagerAdapter is built from.
	 */
	private List honorPages = new ArrayList<>();
	private List charmPages = new ArrayList<>();
	private List contributionPages = new ArrayList<>();
	private ConfirmClickListener upgradeClickListener = new re(this);

	/**
	 * Switches the two tabs. The first tab shows the ranking header sections; the second hides
	 * them and shows either the member content or the info scroll view. Both branches hide all
	 * three rank holders. The member check runs only after the organization list has loaded, so
	 * early calls from onCreate keep the member content hidden.
	 */
	private void selectTab(int tabId) {
		switch (tabId) {
		case 2131165218:
			currentTab = 17;
			orgTabSelected = true;
			setBackgroundRes(2131165218, 2130841807);
			setBackgroundRes(2131167511, 2130840406);
			((TextView) findViewById(2131165218)).setTextColor(ColorUtil.getColor(this, 2131427450));
			((TextView) findViewById(2131167511)).setTextColor(ColorUtil.getColor(this, 2131427451));
			setGone(honorRankHolder);
			setGone(charmRankHolder);
			setGone(contributionRankHolder);
			setShown(2131168665);
			setShown(2131168667);
			setShown(2131168668);
			setShown(2131168685);
			setShown(2131168703);
			setShown(2131168752);
			setShown(2131168702);
			setShown(2131168705);
			setShown(2131168753);
			// Member plus loaded list: only the member block is hidden, and the ranking sections
			// made visible above stay up. Otherwise the info view and its companion are removed as
			// well.
			if (orgListLoaded) {
				if (TalreraService.session.myOrganization != null && TalreraService.session.myOrganization.isMember()) {
					setHidden(2131167250);
				} else {
					setGone(infoScrollView);
					setGone(2131168738);
				}
			} else {
				setGone(infoScrollView);
				setGone(2131168738);
				setHidden(2131167250);
			}
			showMemberGrid();
			break;
		case 2131167511:
			currentTab = 18;
			orgTabSelected = false;
			setBackgroundRes(2131167511, 2130841809);
			setBackgroundRes(2131165218, 2130840405);
			((TextView) findViewById(2131167511)).setTextColor(ColorUtil.getColor(this, 2131427450));
			((TextView) findViewById(2131165218)).setTextColor(ColorUtil.getColor(this, 2131427451));
			setGone(honorRankHolder);
			setGone(charmRankHolder);
			setGone(contributionRankHolder);
			setGone(2131168665);
			setGone(2131168667);
			setGone(2131168668);
			setGone(2131168685);
			setGone(2131168703);
			setGone(2131168752);
			setGone(2131168702);
			setGone(2131168705);
			setGone(2131168753);
			// Nothing happens here before the list loads. In that case refreshMyOrg, called from
			// onOrgListResult, shows the right view later because it checks orgTabSelected.
			if (orgListLoaded) {
				if (TalreraService.session.myOrganization != null && TalreraService.session.myOrganization.isMember()) {
					setShown(2131167250);
					break;
				}
				// Non-members on this tab always trigger requestRefresh. Clearing the flag only
				// stops onRankRefreshResult from adding a second refresh.
				if (firstCreateTab) {
					firstCreateTab = false;
				}
				requestRefresh();
				showView(infoScrollView);
			}
			break;
		default:
			break;
		}
	}

	// Every 16 levels get one icon, every further 4 levels another, the rest one icon per level
	private void drawLevelIcons(LinearLayout llShowStars, int value) {
		// Worked example: value 23 gives 23 / 16 = 1 icon of the first kind. The remainder 7 gives
		// 7 / 4 = 1 icon of the second kind and 7 % 4 = 3 of the third, so five icons in all. The
		// layout is emptied first, so each call replaces the previous icons.
		showView(llShowStars);
		llShowStars.removeAllViews();
		// Zero draws one icon with its own resource and without the 15 dp layout params. A
		// negative value draws nothing, since every quotient and remainder is then at most zero.
		if (value == 0) {
			ImageView imageView = new ImageView(this);
			imageView.setPadding(5, 0, 5, 0);
			imageView.setImageResource(2130841835);
			llShowStars.addView(imageView);
		} else {
			int level1 = value / 16;
			if (level1 > 0) {
				for (int i = 0; i < level1; i++) {
					ImageView imageView = new ImageView(this);
					imageView.setPadding(5, 0, 5, 0);
					imageView.setImageResource(2130841836);
					imageView.setLayoutParams(new LinearLayout.LayoutParams(App.dip2px(this, 15.0F), App.dip2px(this, 15.0F)));
					llShowStars.addView(imageView);
				}
			}
			int level2 = value % 16;
			if (level2 > 0) {
				int level2Size = level2 / 4;
				if (level2Size > 0) {
					for (int i = 0; i < level2Size; i++) {
						ImageView imageView = new ImageView(this);
						imageView.setPadding(5, 0, 5, 0);
						imageView.setImageResource(2130841838);
						imageView.setLayoutParams(new LinearLayout.LayoutParams(App.dip2px(this, 15.0F), App.dip2px(this, 15.0F)));
						llShowStars.addView(imageView);
					}
				}
				int level3 = level2 % 4;
				if (level3 > 0) {
					for (int i = 0; i < level3; i++) {
						ImageView imageView = new ImageView(this);
						imageView.setPadding(5, 0, 5, 0);
						imageView.setImageResource(2130841839);
						imageView.setLayoutParams(new LinearLayout.LayoutParams(App.dip2px(this, 15.0F), App.dip2px(this, 15.0F)));
						llShowStars.addView(imageView);
					}
				}
			}
		}
	}

	/**
	 * Static pass-through to the private showInputDialog, for code that holds an activity
	 * reference but cannot call the private method.
	 */
	static void access$2600(OrganizationActivity activity, String s, boolean z) {
		activity.showInputDialog(s, z);
	}

	/**
	 * Static pass-through to setHonorRanks.
	 */
	static void access$2700(OrganizationActivity activity, ArrayList list) {
		activity.setHonorRanks(list);
	}

	/**
	 * Loads a URL only when it is non-empty and not yet reported as loaded; it is marked before
	 * the load starts. The key is the bare URL, so the same logo URL on another view is skipped by
	 * this path.
	 */
	private void loadImageOnce(String url, NetworkedCacheableImageView iv) {
		if (!StringUtils.isEmpty(url) && !isLoaded(url)) {
			markLoaded(url);
			iv.loadImage(url, false, 0.0F, tag, false, false, false);
		}
	}

	/**
	 * The key for isLoaded and markLoaded is the URL with the float appended, for example a URL
	 * plus "1.0". The scale never reaches loadImage and only separates keys, such as the leader
	 * slot (0.0) from the member slots (1.0). Unlike loadImageOnce, this does not filter an empty
	 * URL.
	 */
	private void loadImageWithScale(String url, NetworkedCacheableImageView iv, float scale) {
		if (!isLoaded(url + scale)) {
			markLoaded(url + scale);
			iv.loadImage(url, false, 10.0F, tag);
		}
	}

	/**
	 * A flag of exactly "1" picks url1 (the card image). A null, empty or other flag picks url2
	 * (the alternate image). Keying uses the chosen URL alone.
	 */
	private void loadHonorImage(String url1, String url2, NetworkedCacheableImageView iv, String flag) {
		String fixUrl;
		if (!StringUtils.isEmpty(flag) && flag.equals("1")) {
			fixUrl = url1;
		} else {
			fixUrl = url2;
		}
		if (!isLoaded(fixUrl)) {
			markLoaded(fixUrl);
			iv.loadImage(fixUrl, false, 0.0F, tag, false);
		}
	}

	/**
	 * Builds a one-off input dialog whose tip shows the amount and a unit in orange. altUnit swaps
	 * the unit string. Confirm and cancel get listeners that hold the edit field and the dialog,
	 * so the entered text is read when confirm is pressed, not here.
	 */
	private void showInputDialog(String amount, boolean altUnit) {
		Dialog inputDialog = new Dialog(this);
		// The dialog is shown before its content and window attributes are set. The window exists
		// by then, so the transparent background, layout and attributes below apply to the visible
		// dialog.
		inputDialog.show();
		inputDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		inputDialog.setContentView(2130903189);
		WindowManager.LayoutParams lp = inputDialog.getWindow().getAttributes();
		// Gravity 17 is Gravity.CENTER. Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT, so
		// the dialog spans the screen width and sizes its height to its content.
		inputDialog.getWindow().setGravity(17);
		lp.width = -1;
		lp.height = -2;
		inputDialog.getWindow().setAttributes(lp);
		Button confirm = (Button) inputDialog.getWindow().findViewById(2131166215);
		Button cancel = (Button) inputDialog.getWindow().findViewById(2131166220);
		ALEditText2 ed = (ALEditText2) inputDialog.getWindow().findViewById(2131166218);
		TextView ed2 = (TextView) inputDialog.getWindow().findViewById(2131166219);
		((TextView) inputDialog.findViewById(2131166212)).setText(getString(2131299903));
		TextView tipsTv = (TextView) inputDialog.findViewById(2131166226);
		String unithint = getString(2131298222);
		String unit = altUnit ? getString(2131296333) : unithint;
		// The amount and unit are wrapped in a font tag inside HTML, so Html.fromHtml renders only
		// that part in #ffa600, between two plain string resources.
		tipsTv.setText(Html.fromHtml(getString(2131299904) + "<font color='#ffa600'>" + amount + unit + "</font>"
				+ getString(2131299906)));
		ed.requestFocus();
		ed2.setText(getString(2131299905));
		ed.setHint(getString(2131299917));
		ed.requestFocus();
		ed.setTextColor(getResources().getColor(2131427377));
		ed.setCursorVisible(true);
		// The field starts empty. The watcher is attached after this setText, so the clear does
		// not reach it.
		ed.setText("");
		ed.addTextChangedListener(new rb(this));
		confirm.setOnClickListener(new rc(this, ed, inputDialog));
		cancel.setOnClickListener(new rd(this, inputDialog));
	}

	/**
	 * Finds the list entry whose id equals id. With kickout the first match is removed and the
	 * method returns at once. Otherwise every match takes the logo and name of part, and a null
	 * part leaves entries as they are. A null or empty orgList is a no-op.
	 */
	private void updateMember(boolean kickout, String id, Organization part) {
		if (orgList != null && orgList.size() > 0) {
			for (int i = 0; i < orgList.size(); i++) {
				OrgListItem item = (OrgListItem) orgList.get(i);
				if (item.getId().equals(id)) {
					if (kickout) {
						orgList.remove(i);
						return;
					}
					if (part != null) {
						item.setLogo(part.getLogo());
						item.setName(part.getName());
					}
				}
			}
		}
	}

	/**
	 * Binds the detail views and wires their clicks. It reads backgroundBitmap, so loadResources
	 * must run first. applyTileLayout sizes frames bound earlier in this method, so it must stay
	 * after those lookups. It also registers orgReceiver through registerActionReceiver.
	 */
	private void initDetailViews() {
		setHidden(2131165216);
		membersIcon = (ImageView) findViewById(2131168904);
		honorsIcon = (ImageView) findViewById(2131168864);
		leadersIcon = (ImageView) findViewById(2131168883);
		signInButton = (ImageButton) findViewById(2131168850);
		memberCountHint = (TextView) findViewById(2131165357);
		orgLogo = (NetworkedCacheableImageView) findViewById(2131168713);
		enterOfficialOrgButton = (AutoBgButton) findViewById(2131168860);
		enterOfficialOrgButton.setOnClickListener(this);
		orgName = (TextView) findViewById(2131168661);
		orgLevelBadge = (TextView) findViewById(2131168715);
		levelText = (TextView) findViewById(2131166761);
		vipHintLayout = (LinearLayout) findViewById(2131168856);
		vipHintLayout.setOnClickListener(this);
		expText = (TextView) findViewById(2131166003);
		expProgress = (ProgressBar) findViewById(2131165960);
		orgNoticeView = (TextView) findViewById(2131168861);
		leaderLayout = (RelativeLayout) findViewById(2131168891);
		viceLeaderLayout1 = (RelativeLayout) findViewById(2131168885);
		viceLeaderLayout2 = (RelativeLayout) findViewById(2131168897);
		leaderPosition = (TextView) findViewById(2131168892);
		vicePosition1 = (TextView) findViewById(2131168886);
		vicePosition2 = (TextView) findViewById(2131168898);
		leaderName = (TextView) findViewById(2131168896);
		viceLeaderName1 = (TextView) findViewById(2131168890);
		viceLeaderName2 = (TextView) findViewById(2131168902);
		membersLayout = (LinearLayout) findViewById(2131168905);
		memberFrame1 = (FrameLayout) findViewById(2131168906);
		memberFrame2 = (FrameLayout) findViewById(2131168908);
		memberFrame3 = (FrameLayout) findViewById(2131168910);
		memberFrame4 = (FrameLayout) findViewById(2131168912);
		memberFrame5 = (FrameLayout) findViewById(2131168914);
		membersExtraLayout = (LinearLayout) findViewById(2131168916);
		memberAvatar1 = (NetworkedCacheableImageView) findViewById(2131168907);
		memberAvatar2 = (NetworkedCacheableImageView) findViewById(2131168909);
		memberAvatar3 = (NetworkedCacheableImageView) findViewById(2131168911);
		memberAvatar4 = (NetworkedCacheableImageView) findViewById(2131168913);
		memberAvatar5 = (NetworkedCacheableImageView) findViewById(2131168915);
		memberAvatar6 = (NetworkedCacheableImageView) findViewById(2131168917);
		vipLayout = (LinearLayout) findViewById(2131168921);
		fundsLayout = (LinearLayout) findViewById(2131168874);
		vipEmptyHint = (TextView) findViewById(2131168934);
		vipHelpLink = (TextView) findViewById(2131168935);
		vipTitleView = (TextView) findViewById(2131168920);
		fundsView = (TextView) findViewById(2131168755);
		vipFrame1 = (FrameLayout) findViewById(2131168922);
		vipFrame2 = (FrameLayout) findViewById(2131168924);
		vipFrame3 = (FrameLayout) findViewById(2131168926);
		vipFrame4 = (FrameLayout) findViewById(2131168928);
		vipFrame5 = (FrameLayout) findViewById(2131168930);
		vipAvatar1 = (NetworkedCacheableImageView) findViewById(2131168923);
		vipAvatar2 = (NetworkedCacheableImageView) findViewById(2131168925);
		vipAvatar3 = (NetworkedCacheableImageView) findViewById(2131168927);
		vipAvatar4 = (NetworkedCacheableImageView) findViewById(2131168929);
		vipAvatar5 = (NetworkedCacheableImageView) findViewById(2131168931);
		vipAvatar6 = (NetworkedCacheableImageView) findViewById(2131168933);
		vipLayout.setOnClickListener(this);
		fundsLayout.setOnClickListener(this);
		vipHelpLink.setOnClickListener(this);
		requestListLayout = (LinearLayout) findViewById(2131168936);
		requestAvatar = (NetworkedCacheableImageView) findViewById(2131168937);
		actionButton = (Button) findViewById(2131168392);
		loadingProgress = (ProgressBar) findViewById(2131165380);
		chatEntryView = (TextView) findViewById(2131168767);
		memberCountView = (TextView) findViewById(2131168903);
		orgTitleView = (TextView) findViewById(2131166794);
		leaderFrame = (FrameLayout) findViewById(2131168893);
		viceLeaderFrame1 = (FrameLayout) findViewById(2131168887);
		viceLeaderFrame2 = (FrameLayout) findViewById(2131168899);
		leaderEmptyHint = (TextView) findViewById(2131168895);
		viceEmptyHint1 = (TextView) findViewById(2131168889);
		viceEmptyHint2 = (TextView) findViewById(2131168901);
		leadersLayout = (LinearLayout) findViewById(2131168884);
		leaderAvatar = (NetworkedCacheableImageView) findViewById(2131168894);
		viceLeaderAvatar1 = (NetworkedCacheableImageView) findViewById(2131168888);
		viceLeaderAvatar2 = (NetworkedCacheableImageView) findViewById(2131168900);
		backgroundImage = (NetworkedCacheableImageView) findViewById(2131168853);
		// Uses backgroundBitmap, which onCreate loads in loadResources before calling this method.
		setViewBackground(2131168853, backgroundBitmap);
		levelHelpView = (TextView) findViewById(2131168918);
		levelInfoLayout = (RelativeLayout) findViewById(2131168857);
		pathScrollView = (MyScrollViewForPath) findViewById(2131168851);
		pathHeader = (FrameLayout) findViewById(2131168852);
		pathScrollView.setParams(pathHeader);
		signButton = (Button) findViewById(2131168859);
		contentLayout = (LinearLayout) findViewById(2131168855);
		// Content sits below the path header: it fills its parent, with gravity 0 (no gravity) and
		// a top margin from a dimension resource.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
		layoutParams.gravity = 0;
		layoutParams.topMargin = getResources().getDimensionPixelSize(2131230748);
		contentLayout.setLayoutParams(layoutParams);
		honorsLayout = (LinearLayout) findViewById(2131168865);
		honorSlot1 = (LinearLayout) findViewById(2131168866);
		honorSlot2 = (LinearLayout) findViewById(2131168868);
		honorSlot3 = (LinearLayout) findViewById(2131168870);
		honorSlot4 = (LinearLayout) findViewById(2131168872);
		honorImage1 = (NetworkedCacheableImageView) findViewById(2131168867);
		honorImage2 = (NetworkedCacheableImageView) findViewById(2131168869);
		honorImage3 = (NetworkedCacheableImageView) findViewById(2131168871);
		honorImage4 = (NetworkedCacheableImageView) findViewById(2131168873);
		honorsLayout.setOnClickListener(this);
		backgroundImage.setOnClickListener(this);
		signInButton.setOnClickListener(this);
		requestListLayout.setOnClickListener(this);
		actionButton.setOnClickListener(this);
		chatEntryView.setOnClickListener(this);
		// The members block gets its own listener instead of this activity's onClick, which has no
		// case for that id.
		membersLayout.setOnClickListener(new rj(this));
		orgLogo.setOnClickListener(this);
		levelHelpView.setOnClickListener(this);
		applyTileLayout();
		pathScrollView.setOnTouchListener(new qj(this));
		initBottomBar();
		registerActionReceiver();
		refreshRankButton = (Button) findViewById(2131165732);
		refreshRankButton.setOnClickListener(this);
		honorRankCard = (LinearLayout) findViewById(2131165716);
		charmRankCard = (LinearLayout) findViewById(2131165720);
		contributionRankCard = (LinearLayout) findViewById(2131165724);
		devotionRankCard = (LinearLayout) findViewById(2131165728);
		setShown(honorRankCard);
		setShown(charmRankCard);
		setShown(contributionRankCard);
		setShown(devotionRankCard);
		honorRankCard.setOnClickListener(this);
		charmRankCard.setOnClickListener(this);
		contributionRankCard.setOnClickListener(this);
		devotionRankCard.setOnClickListener(this);
		honorTopPortrait = (NetworkedCacheableImageView) findViewById(2131168740);
		charmTopPortrait = (NetworkedCacheableImageView) findViewById(2131168743);
		contributionTopPortrait = (NetworkedCacheableImageView) findViewById(2131168746);
		devotionTopPortrait = (NetworkedCacheableImageView) findViewById(2131168749);
		honorTopName = (TextView) findViewById(2131168741);
		honorTopValue = (TextView) findViewById(2131168742);
		charmTopName = (TextView) findViewById(2131168744);
		charmTopValue = (TextView) findViewById(2131168745);
		contributionTopName = (TextView) findViewById(2131168747);
		contributionTopValue = (TextView) findViewById(2131168748);
		devotionTopName = (TextView) findViewById(2131168750);
		devotionTopValue = (TextView) findViewById(2131168751);
		// The four top-entry labels start empty. The rank cards are shown right away, so they
		// would otherwise display the layout's placeholder text before any data arrives.
		honorTopName.setText("");
		honorTopValue.setText("");
		charmTopName.setText("");
		charmTopValue.setText("");
		contributionTopName.setText("");
		contributionTopValue.setText("");
		devotionTopName.setText("");
		devotionTopValue.setText("");
		refreshRankIcon = (ImageView) findViewById(2131168739);
		refreshRankIcon.setOnClickListener(this);
	}

	/**
	 * Adds five organization actions to the shared filter and registers orgReceiver with it.
	 * registerChatReceiver later adds more actions to the same filter object for chatReceiver.
	 */
	private void registerActionReceiver() {
		actionFilter.addAction(BroadcastActions.ACTION_ORG_HONOR_RANK_RESULT);
		actionFilter.addAction(BroadcastActions.ACTION_ORG_CHARM_RANK_RESULT);
		actionFilter.addAction(BroadcastActions.ACTION_ORG_INFO_CHANGED);
		actionFilter.addAction(BroadcastActions.ACTION_ORG_MEMBER_CHANGED);
		actionFilter.addAction(BroadcastActions.ACTION_ORG_REQUEST_CHANGED);
		registerReceiver(orgReceiver, actionFilter);
	}

	/**
	 * Renders the own-organization block from orgState. With -1 only the badge and VIP hint are
	 * refreshed. A non-zero role uses the session organization and returns early, before those two
	 * refreshes, if that is null. Role 0 uses myOrganization, falling back to the session copy.
	 */
	private void refreshOrgState() {
		if (orgState != -1) {
			if (orgState != 0) {
				if (TalreraService.session.myOrganization == null) {
					return;
				}
				actionButton.setVisibility(View.GONE);
				showOrganization(TalreraService.session.myOrganization);
				orgTitleView.setText(getString(2131298126));
				String notice = TalreraService.session.myOrganization.getNotice();
				if (!StringUtils.isEmpty(notice)) {
					orgNoticeView.setText(notice);
				} else if (orgState != 3) {
					orgNoticeView.setText(getString(2131298191));
					orgNoticeView.setOnClickListener(new qk(this));
				} else {
					orgNoticeView.setOnClickListener(null);
				}
				// This second check decides the notice view's final listener: a new listener for
				// every non-zero role except 3, and none for role 3. It overrides any listener set
				// just above.
				if (orgState != 3) {
					orgNoticeView.setOnClickListener(new ql(this));
				} else {
					orgNoticeView.setOnClickListener(null);
				}
				signButton.setVisibility(View.GONE);
				String signed = TalreraService.session.myOrganization.getSigned();
				// Signed is exactly "1": the sign button loses its click and the sign area is
				// styled as done. Any other value, including null or empty, keeps the activity as
				// the click handler and the grey style.
				if (!StringUtils.isEmpty(signed) && signed.equals("1")) {
					signButton.setOnClickListener(null);
					setBackgroundRes(2131166020, 2130840342);
					setTextColor(2131166021, "#ff9a17");
					setText(2131166021, getString(2131298304));
				} else {
					signButton.setOnClickListener(this);
					setBackgroundRes(2131166020, 2130840341);
					setTextColor(2131166021, "#d2d2d2");
				}
			} else {
				if (myOrganization == null) {
					myOrganization = TalreraService.session.myOrganization;
				}
				if (myOrganization != null) {
					showOrganization(myOrganization);
					signInButton.setVisibility(View.GONE);
					signButton.setVisibility(View.GONE);
					orgTitleView.setText(myOrganization.getName());
					String notice = myOrganization.getNotice();
					if (!StringUtils.isEmpty(notice)) {
						orgNoticeView.setText(notice);
					}
					orgNoticeView.setOnClickListener(null);
					// For organization id 1000 the action button is hidden when the user level
					// parses above 3. A missing or non-numeric level counts as 0, so the button
					// stays visible.
					if (myOrganization.getId().equals("1000")
							&& ParseUtil.parseInt(App.instance.getMyInfo().getLevel(), 0) > 3) {
						actionButton.setVisibility(View.GONE);
					} else {
						actionButton.setVisibility(View.VISIBLE);
						actionButton.setBackgroundResource(2130840338);
					}
				}
			}
		}
		// Runs for every orgState, including -1, so the badge and request row stay current even
		// before detail arrives.
		updateNoticeBadge();
		refreshVipHint();
	}

	/**
	 * Shows the request row avatar only for members with role 1 or 2 whose session request count
	 * is positive. The count must be empty or decimal text, as it goes straight to
	 * Integer.parseInt. When orgRequestInfo is null, hasUnread and the row visibility stay as they
	 * were.
	 */
	final void refreshVipHint() {
		if (TalreraService.session != null && TalreraService.session.myOrganization != null
				&& (orgState == 1 || orgState == 2)) {
			if (TalreraService.session.orgRequestInfo != null) {
				String unreadRequests = TalreraService.session.orgRequestInfo.getRequestCount();
				if (!StringUtils.isEmpty(unreadRequests)) {
					if (Integer.parseInt(unreadRequests) > 0) {
						loadImageWithScale(App.getImageUrl(TalreraService.session.orgRequestInfo.getLatestAvatar()),
								requestAvatar, 0.0F);
						// The static firstLoad makes this delayed action fire once, 100 ms after
						// the first positive count, not on every refresh.
						if (firstLoad) {
							firstLoad = false;
							new Handler().postDelayed(new qm(this), 100L);
						}
						hasUnread = true;
					} else {
						requestListLayout.setVisibility(View.GONE);
						hasUnread = false;
					}
				} else {
					requestListLayout.setVisibility(View.GONE);
					hasUnread = false;
				}
			}
		} else {
			requestListLayout.setVisibility(View.GONE);
			hasUnread = false;
		}
	}

	/**
	 * Worked example: a screen width of 1080 and density 2.75 give tile (1080 - 30) / 5 - 2 * 4 =
	 * 202 px, because the density is truncated to an int before multiplying. The honor slots get
	 * 1080 / 4 - 2 * 3 = 264 px. One params object is shared by all five member frames and another
	 * by the four honor slots.
	 */
	private void applyTileLayout() {
		int tileSize = (App.screenWidth - 30) / 5 - (int) App.density * 4;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tileSize, tileSize);
		memberFrame1.setLayoutParams(lp);
		memberFrame2.setLayoutParams(lp);
		memberFrame3.setLayoutParams(lp);
		memberFrame4.setLayoutParams(lp);
		memberFrame5.setLayoutParams(lp);
		vipFrame1.setLayoutParams(lp);
		vipFrame2.setLayoutParams(lp);
		vipFrame3.setLayoutParams(lp);
		vipFrame4.setLayoutParams(lp);
		vipFrame5.setLayoutParams(lp);
		int balanceTileSize = App.screenWidth / 4 - (int) App.density * 3;
		LinearLayout.LayoutParams balanceLp = new LinearLayout.LayoutParams(balanceTileSize, balanceTileSize);
		honorSlot1.setLayoutParams(balanceLp);
		honorSlot2.setLayoutParams(balanceLp);
		honorSlot3.setLayoutParams(balanceLp);
		honorSlot4.setLayoutParams(balanceLp);
	}

	/**
	 * Switching into mode 1 also marks the organization chat as not ready. Re-entering while
	 * already in mode 1 keeps the ready flag and only calls startOrgChat.
	 */
	final void enterOrgChat() {
		if (AppSettings.orgMode != 1) {
			AppSettings.orgMode = 1;
			App.orgChatReady = false;
		}
		startOrgChat();
	}

	/**
	 * Picks menu entries by role: four for role 1, five for role 2, three for role 3.
	 * handleMenuAction relies on these exact orders. A null myOrganization or any other role
	 * leaves the array null, and the dialog is still built with it. App.newDialogStyle chooses
	 * between the two dialog classes.
	 */
	final void showOptionsMenu() {
		String[] rightMenuData = null;
		if (myOrganization != null) {
			if (orgState == 1) {
				rightMenuData = new String[] { getString(2131298854), getString(2131298131), getString(2131300095),
						getString(2131296956) };
			} else if (orgState == 2) {
				rightMenuData = new String[] { getString(2131298854), getString(2131298131), getString(2131298132),
						getString(2131300095), getString(2131296956) };
			} else if (orgState == 3) {
				rightMenuData = new String[] { getString(2131298132), getString(2131300095), getString(2131296956) };
			}
		}
		if (!App.newDialogStyle) {
			ConfirmDialog confirmDialog = new ConfirmDialog(this, true, false, getString(2131297319), rightMenuData);
			confirmDialog.setButtonText(getString(2131296441));
			confirmDialog.setListener(new qq(this, confirmDialog));
			confirmDialog.setCancelListener(new qr(this, confirmDialog));
			confirmDialog.show();
		} else {
			CommonDialog confirmDialog = CommonDialog.createList(this, false, rightMenuData);
			confirmDialog.setTitle(getString(2131297319));
			confirmDialog.setListener(new qs(this, rightMenuData));
			confirmDialog.show();
		}
	}

	/**
	 * Offline does nothing and shows no loading. Online it broadcasts the join request for orgId,
	 * which must be set beforehand; the result arrives through the receivers, not as a return
	 * value.
	 */
	final void joinOrg() {
		if (App.isOnline()) {
			showLoading();
			Intent intent = new Intent(BroadcastActions.ACTION_JOIN_ORG);
			intent.putExtra("id", orgId);
			sendBroadcast(intent);
		}
	}

	/**
	 * Same broadcast pattern as joinOrg but without a loading indicator.
	 */
	final void leaveOrg() {
		if (App.isOnline()) {
			Intent intent = new Intent(BroadcastActions.ACTION_LEAVE_ORG);
			intent.putExtra("id", orgId);
			sendBroadcast(intent);
		}
	}

	/**
	 * Quit confirmation in either dialog style. The quit itself happens in the listeners attached
	 * here, not in this method.
	 */
	private void showQuitDialog() {
		String message = getResources().getString(2131298162);
		if (!App.newDialogStyle) {
			ConfirmDialog confirmDialog = new ConfirmDialog(this, false, false, getResources().getString(2131296308),
					message, null);
			confirmDialog.setCloseText(getString(2131296441));
			confirmDialog.setIcon(2130838511);
			confirmDialog.setConfirmListener(new qu(this, confirmDialog));
			confirmDialog.setListener(new qv(this, confirmDialog));
			confirmDialog.show();
		} else {
			CommonDialog confirmDialog = CommonDialog.createConfirm(this, false);
			confirmDialog.setTitle(getString(2131296308));
			confirmDialog.setMessage(message);
			confirmDialog.setListener(new qw(this));
			confirmDialog.show();
		}
	}

	/**
	 * Binds the level icon row and three bottom-bar actions to their own listeners instead of the
	 * shared onClick.
	 */
	private void initBottomBar() {
		levelIconsLayout = (LinearLayout) findViewById(2131167695);
		setupView(levelIconsLayout);
		setOnClickListener(2131166800, new qx(this));
		setOnClickListener(2131166716, new qz(this));
		setOnClickListener(2131166801, new ra(this));
	}

	/**
	 * Shown from onOrgDetailResult for any role other than 0 and -1.
	 */
	private void showManageButtons() {
		setShown(2131166013);
		setShown(2131166801);
	}

	final void onOrgListLoaded() {
	}

	/**
	 * Called from onDestroy after releaseResources, so every network image view bound in
	 * initDetailViews gives up its bitmap. The grid and header logos are not in this list.
	 */
	private void recycleImages() {
		recycleImage(leaderAvatar);
		recycleImage(viceLeaderAvatar1);
		recycleImage(viceLeaderAvatar2);
		recycleImage(backgroundImage);
		recycleImage(honorImage1);
		recycleImage(honorImage2);
		recycleImage(honorImage3);
		recycleImage(honorImage4);
		recycleImage(memberAvatar1);
		recycleImage(memberAvatar2);
		recycleImage(memberAvatar3);
		recycleImage(memberAvatar4);
		recycleImage(memberAvatar5);
		recycleImage(memberAvatar6);
		recycleImage(requestAvatar);
		recycleImage(orgLogo);
		recycleImage(vipAvatar1);
		recycleImage(vipAvatar2);
		recycleImage(vipAvatar3);
		recycleImage(vipAvatar4);
		recycleImage(vipAvatar5);
		recycleImage(vipAvatar6);
	}

	/**
	 * Broadcasts a rank refresh request when online; the answer arrives in onRankRefreshResult.
	 */
	private void requestRefresh() {
		if (App.isOnline()) {
			Intent intent = new Intent();
			intent.setAction(BroadcastActions.ACTION_REQUEST_ORG_RANKS);
			sendBroadcast(intent);
		}
	}

	/**
	 * Builds two pages for each ranking, honor (type 0), charm (1) and contribution (2); each
	 * second page is built with the extra false argument. The setXRanks methods fill these page
	 * objects, so this must run before any rank data arrives, which onCreate ensures by calling it
	 * before any request.
	 */
	private void initPageLists() {
		contributionPages = new ArrayList<>();
		honorPages = new ArrayList<>();
		charmPages = new ArrayList<>();
		honorPage1 = new RankPageView(getApplicationContext());
		honorPage2 = new RankPageView(getApplicationContext(), false);
		honorPage1.setType(0);
		honorPage2.setType(0);
		charmPage1 = new RankPageView(getApplicationContext());
		charmPage2 = new RankPageView(getApplicationContext(), false);
		charmPage1.setType(1);
		charmPage2.setType(1);
		contributionPage1 = new RankPageView(getApplicationContext());
		contributionPage2 = new RankPageView(getApplicationContext(), false);
		contributionPage1.setType(2);
		contributionPage2.setType(2);
		contributionPages.add(contributionPage1);
		contributionPages.add(contributionPage2);
		charmPages.add(charmPage1);
		charmPages.add(charmPage2);
		honorPages.add(honorPage1);
		honorPages.add(honorPage2);
	}

	/**
	 * Sends the sign repair packet with the same namespace as its element and query. Loading is
	 * shown only when online, and onSignRepairResult dismisses it.
	 */
	final void repairSignIn() {
		if (App.isOnline()) {
			showLoading();
			PacketSender.send(PacketSender.build(new ArrayList<>(),
					PacketFactory.getInstance().create("jabber:iq:organzations:sign:repair"),
					"jabber:iq:organzations:sign:repair"));
		}
	}

	private void showErrorDialog() {
		CommonDialog confirmDialog = CommonDialog.createAlert(this, false);
		confirmDialog.setTitle(getString(2131299855));
		confirmDialog.setMessage(getString(2131299859));
		confirmDialog.show();
	}

	/**
	 * Shown only to users at level 3 or below who are not members. It renders headerOrganization,
	 * so a rank response must have supplied it first. The level label is fixed to "Lv∞" here,
	 * whatever the organization's level.
	 */
	final void showHeaderCard() {
		if (ParseUtil.parseInt(App.instance.getMyInfo().getLevel(), 0) <= 3
				&& (TalreraService.session.myOrganization == null || !TalreraService.session.myOrganization.isMember())) {
			showView(headerOrgCard);
			headerOrgLogo.loadImage(App.getImageUrl(headerOrganization.getLogo()), false, 10.0F, tag);
			headerOrgName.setText(headerOrganization.getName());
			headerOrgLevel.setText("Lv\u221e");
			headerOrgLevelDesc.setText(String.format(getString(2131299514), getString(2131300111)));
		}
	}

	/**
	 * Fills the eight-slot grid from rankList. Up to 4 entries use the first row and remove the
	 * second row; 5 or more show both rows. Unused slots are made invisible, not gone, so filled
	 * slots keep their positions. An empty list changes no slot.
	 */
	private void showMemberGrid() {
		int size = rankList.size();
		setShown(2131168685);
		// Example: 3 entries fill slots 1 to 3 and hide slot 4; 6 entries fill the first row plus
		// slots 5 and 6 and hide 7 and 8.
		if (size <= 4) {
			setGone(2131168685);
			switch (size) {
			case 1:
				setShown(2131168669);
				rankName1.setText(((Organization) rankList.get(0)).getName());
				rankLogo1.loadImage(App.getImageUrl(((Organization) rankList.get(0)).getLogo()), false, 10.0F, tag);
				setInvisible(2131168673);
				setInvisible(2131168677);
				setInvisible(2131168681);
				break;
			case 2:
				setShown(2131168669);
				rankName1.setText(((Organization) rankList.get(0)).getName());
				rankLogo1.loadImage(App.getImageUrl(((Organization) rankList.get(0)).getLogo()), false, 10.0F, tag);
				setShown(2131168673);
				rankName2.setText(((Organization) rankList.get(1)).getName());
				rankLogo2.loadImage(App.getImageUrl(((Organization) rankList.get(1)).getLogo()), false, 10.0F, tag);
				setInvisible(2131168677);
				setInvisible(2131168681);
				break;
			case 3:
				setShown(2131168669);
				rankName1.setText(((Organization) rankList.get(0)).getName());
				rankLogo1.loadImage(App.getImageUrl(((Organization) rankList.get(0)).getLogo()), false, 10.0F, tag);
				setShown(2131168673);
				rankName2.setText(((Organization) rankList.get(1)).getName());
				rankLogo2.loadImage(App.getImageUrl(((Organization) rankList.get(1)).getLogo()), false, 10.0F, tag);
				setShown(2131168677);
				rankName3.setText(((Organization) rankList.get(2)).getName());
				rankLogo3.loadImage(App.getImageUrl(((Organization) rankList.get(2)).getLogo()), false, 10.0F, tag);
				setInvisible(2131168681);
				break;
			case 4:
				setShown(2131168669);
				rankName1.setText(((Organization) rankList.get(0)).getName());
				rankLogo1.loadImage(App.getImageUrl(((Organization) rankList.get(0)).getLogo()), false, 10.0F, tag);
				setShown(2131168673);
				rankName2.setText(((Organization) rankList.get(1)).getName());
				rankLogo2.loadImage(App.getImageUrl(((Organization) rankList.get(1)).getLogo()), false, 10.0F, tag);
				setShown(2131168677);
				rankName3.setText(((Organization) rankList.get(2)).getName());
				rankLogo3.loadImage(App.getImageUrl(((Organization) rankList.get(2)).getLogo()), false, 10.0F, tag);
				setShown(2131168681);
				rankName4.setText(((Organization) rankList.get(3)).getName());
				rankLogo4.loadImage(App.getImageUrl(((Organization) rankList.get(3)).getLogo()), false, 10.0F, tag);
				break;
			default:
				break;
			}
		} else {
			// With five or more entries the first row is always complete, so all four of its slots
			// are filled before the switch handles the second row.
			setShown(2131168685);
			setShown(2131168669);
			rankName1.setText(((Organization) rankList.get(0)).getName());
			rankLogo1.loadImage(App.getImageUrl(((Organization) rankList.get(0)).getLogo()), false, 10.0F, tag);
			setShown(2131168673);
			rankName2.setText(((Organization) rankList.get(1)).getName());
			rankLogo2.loadImage(App.getImageUrl(((Organization) rankList.get(1)).getLogo()), false, 10.0F, tag);
			setShown(2131168677);
			rankName3.setText(((Organization) rankList.get(2)).getName());
			rankLogo3.loadImage(App.getImageUrl(((Organization) rankList.get(2)).getLogo()), false, 10.0F, tag);
			setShown(2131168681);
			rankName4.setText(((Organization) rankList.get(3)).getName());
			rankLogo4.loadImage(App.getImageUrl(((Organization) rankList.get(3)).getLogo()), false, 10.0F, tag);
			switch (size) {
			case 5:
				setShown(2131168686);
				rankName5.setText(((Organization) rankList.get(4)).getName());
				rankLogo5.loadImage(App.getImageUrl(((Organization) rankList.get(4)).getLogo()), false, 10.0F, tag);
				setInvisible(2131168690);
				setInvisible(2131168694);
				setInvisible(2131168698);
				break;
			case 6:
				setShown(2131168686);
				rankName5.setText(((Organization) rankList.get(4)).getName());
				rankLogo5.loadImage(App.getImageUrl(((Organization) rankList.get(4)).getLogo()), false, 10.0F, tag);
				setShown(2131168690);
				rankName6.setText(((Organization) rankList.get(5)).getName());
				rankLogo6.loadImage(App.getImageUrl(((Organization) rankList.get(5)).getLogo()), false, 10.0F, tag);
				setInvisible(2131168694);
				setInvisible(2131168698);
				break;
			case 7:
				setShown(2131168686);
				rankName5.setText(((Organization) rankList.get(4)).getName());
				rankLogo5.loadImage(App.getImageUrl(((Organization) rankList.get(4)).getLogo()), false, 10.0F, tag);
				setShown(2131168690);
				rankName6.setText(((Organization) rankList.get(5)).getName());
				rankLogo6.loadImage(App.getImageUrl(((Organization) rankList.get(5)).getLogo()), false, 10.0F, tag);
				setShown(2131168694);
				rankName7.setText(((Organization) rankList.get(6)).getName());
				rankLogo7.loadImage(App.getImageUrl(((Organization) rankList.get(6)).getLogo()), false, 10.0F, tag);
				setInvisible(2131168698);
				break;
			// Eight or more entries land here; only the first eight are shown.
			default:
				setShown(2131168686);
				rankName5.setText(((Organization) rankList.get(4)).getName());
				rankLogo5.loadImage(App.getImageUrl(((Organization) rankList.get(4)).getLogo()), false, 10.0F, tag);
				setShown(2131168690);
				rankName6.setText(((Organization) rankList.get(5)).getName());
				rankLogo6.loadImage(App.getImageUrl(((Organization) rankList.get(5)).getLogo()), false, 10.0F, tag);
				setShown(2131168694);
				rankName7.setText(((Organization) rankList.get(6)).getName());
				rankLogo7.loadImage(App.getImageUrl(((Organization) rankList.get(6)).getLogo()), false, 10.0F, tag);
				setShown(2131168698);
				rankName8.setText(((Organization) rankList.get(7)).getName());
				rankLogo8.loadImage(App.getImageUrl(((Organization) rankList.get(7)).getLogo()), false, 10.0F, tag);
				break;
			}
		}
	}

	/**
	 * Shows loading whenever online, even if TalreraService.sender is null and no request is sent.
	 */
	private void requestRankList() {
		if (App.isOnline()) {
			showLoading();
			if (TalreraService.sender != null) {
				TalreraService.sender.requestOrgRanks();
			}
		}
	}

	/**
	 * The offset comes from memberListView.startIndex, and the page size is sent as the text "20".
	 * This method reads memberListView, so it must run after initMemberList.
	 */
	private void requestContributionList() {
		if (App.isOnline() && TalreraService.sender != null) {
			TalreraService.sender.requestContributions("" + memberListView.startIndex, "20");
		}
	}

	/**
	 * Static, so it can be called without an instance. It shows over whatever activity
	 * ActivityStack reports on top, with strings from App.context.
	 */
	public static void showJoinedNotice() {
		String message = App.context.getResources().getString(2131299583);
		String title = App.context.getString(2131297522);
		String confirm = App.context.getString(2131298532);
		CommonDialog confirmDialog = CommonDialog.createNotice(ActivityStack.getInstance().getTopActivity(), false);
		confirmDialog.setMessage(message);
		confirmDialog.setTitle(title);
		confirmDialog.setButtonText(confirm);
		confirmDialog.setListener(new ri());
		confirmDialog.show();
	}

	public static void showHeaderNotice() {
		String message = App.context.getResources().getString(2131300112);
		String title = App.context.getString(2131300113);
		String confirm = App.context.getString(2131298532);
		CommonDialog confirmDialog = CommonDialog.createNotice(ActivityStack.getInstance().getTopActivity(), false);
		confirmDialog.setMessage(message);
		confirmDialog.setTitle(title);
		confirmDialog.setButtonText(confirm);
		confirmDialog.setListener(new qe());
		confirmDialog.show();
	}

	public static void showRankNotice() {
		String message = App.context.getResources().getString(2131299395);
		String title = App.context.getString(2131299394);
		String confirm = App.context.getString(2131298638);
		CommonDialog confirmDialog = CommonDialog.createWarning(ActivityStack.getInstance().getTopActivity(), false);
		confirmDialog.setMessage(message);
		confirmDialog.setTitle(title);
		confirmDialog.setButtonText(confirm);
		confirmDialog.setListener(new qf());
		confirmDialog.show();
	}

	/**
	 * Compares the level needed to create an organization with the user's level. A missing profile
	 * or an empty level counts as 0. Example: needed "10" and user "8" gives 10 > 8, so an alert
	 * with the formatted requirement is shown instead of the create screen. orgRequestInfo must be
	 * present and its level numeric.
	 */
	public static void startCreateOrg() {
		int orgLevel = Integer.parseInt(TalreraService.session.orgRequestInfo.getCreateLevel());
		String userLevel;
		int nowUserLevel;
		if (App.instance.getMyInfo() != null && !StringUtils.isEmpty(userLevel = App.instance.getMyInfo().getLevel())) {
			nowUserLevel = Integer.parseInt(userLevel);
		} else {
			nowUserLevel = 0;
		}
		if (orgLevel <= nowUserLevel) {
			Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), OrganizationCreateActivity.class);
			ActivityStack.getInstance().getTopActivity().launch(intent);
		} else {
			fileNameOf(String.format(App.context.getString(2131298093), String.valueOf(orgLevel)));
		}
	}

	/**
	 * Binds the list-tab views. It builds the footer and the OrgListAdapter, and sets up the
	 * recommended list with recommendList as its data. clickListener handles the recommend
	 * controls, while this activity handles the organization and rank layouts.
	 */
	private void initViews() {
		initTitleBar();
		setTitleRes(2131298082);
		inflater = LayoutInflater.from(this);
		initBackButton(findViewById(2131165217));
		noOrgLayout = (RelativeLayout) findViewById(2131168706);
		createOrgImageButton = (ImageButton) findViewById(2131168709);
		createOrgButton = (Button) findViewById(2131168532);
		helpView = (TextView) findViewById(2131168708);
		myOrgLayout = (RelativeLayout) findViewById(2131168712);
		pendingCountView = (TextView) findViewById(2131168714);
		requestBoxLayout = (LinearLayout) findViewById(2131168718);
		requestCountView = (TextView) findViewById(2131168722);
		requestHelpView = (TextView) findViewById(2131168719);
		// The help text is wrapped in u tags so Html.fromHtml renders it underlined.
		requestHelpView.setText(Html.fromHtml("<u>" + getString(2131298089) + "</u>"));
		createFooterView();
		adapter = new OrgListAdapter(this);
		adapter.setTag(tag);
		createOrgImageButton.setOnClickListener(this);
		createOrgButton.setOnClickListener(this);
		requestBoxLayout.setOnClickListener(this);
		myOrgLayout.setOnClickListener(this);
		noOrgLayout.setOnClickListener(this);
		honorRankLayout = (LinearLayout) findViewById(2131168726);
		contributionRankLayout = (LinearLayout) findViewById(2131168731);
		charmRankLayout = (LinearLayout) findViewById(2131168735);
		honorRankLayout.setOnClickListener(this);
		contributionRankLayout.setOnClickListener(this);
		charmRankLayout.setOnClickListener(this);
		honorRankPager = (ViewPager) findViewById(2131168728);
		contributionRankPager = (ViewPager) findViewById(2131168732);
		charmRankPager = (ViewPager) findViewById(2131168736);
		honorRankHolder = (RelativeLayout) findViewById(2131168724);
		contributionRankHolder = (RelativeLayout) findViewById(2131168729);
		charmRankHolder = (RelativeLayout) findViewById(2131168733);
		recommendListView = (MyListView) findViewById(2131168517);
		recommendAdapter = new RecommendOrgAdapter(recommendList, tag, this, true);
		recommendListView.setOnItemClickListener(new rf(this));
		recommendListView.setAdapter(recommendAdapter);
		recommendRefreshButton = (AutoBgButton) findViewById(2131168513);
		recommendRefreshButton.setOnClickListener(clickListener);
		recommendRight = (LinearLayout) findViewById(2131168518);
		vipLevelInstruction = (TextView) findViewById(2131168516);
		vipLevelInstruction.setOnClickListener(clickListener);
		recommendCard = (RelativeLayout) findViewById(2131168521);
		recommendCard.setOnClickListener(clickListener);
		recommendLogo = (NetworkedCacheableImageView) findViewById(2131168525);
		recommendName = (TextView) findViewById(2131168528);
		recommendLevel = (TextView) findViewById(2131168530);
		recommendJoinButton = (Button) findViewById(2131168526);
		recommendJoinButton.setOnClickListener(clickListener);
		vipLevelsLink = (TextView) findViewById(2131168520);
		// The anchor only makes Html.fromHtml produce a URLSpan over the label. The loop below
		// swaps that span for a custom one carrying the same href, so the tap never goes to a
		// browser.
		String contentStr = "<a href=\"hello\">" + getString(2131299512) + "</a>";
		vipLevelsLink.setText(Html.fromHtml(contentStr));
		vipLevelsLink.setMovementMethod(LinkMovementMethod.getInstance());
		infoScrollView = (MyGameScrollView) findViewById(2131168737);
		CharSequence text = vipLevelsLink.getText();
		// clearSpans drops the URLSpan from the copy. Each span is then re-added at its old start
		// and end with flag 33, which is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. LinkMovementMethod, set
		// above, is what routes taps on the text to spans.
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) vipLevelsLink.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();
			for (URLSpan url : urls) {
				style.setSpan(new rl(this, url.getURL()), sp.getSpanStart(url), sp.getSpanEnd(url), 33);
			}
			vipLevelsLink.setText(style);
		}
		requestDivider = (TextView) findViewById(2131168511);
		requestDivider.setTextColor(Color.parseColor("#585858"));
		recommendTitle = (TextView) findViewById(2131168514);
		recommendTitle.setTextColor(Color.parseColor("#8a8a8a"));
		hotMembersTitle = (TextView) findViewById(2131168515);
		hotMembersTitle.setTextColor(Color.parseColor("#626262"));
		memberListContainer = (LinearLayout) findViewById(2131168752);
	}

	/**
	 * Builds the load-more footer with its loading row hidden. The button has its own listener,
	 * and the view is kept in footerView.
	 */
	private View createFooterView() {
		footerView = LayoutInflater.from(this).inflate(2130903625, null);
		loadButton = (Button) footerView.findViewById(2131169954);
		loadListLayout = (RelativeLayout) footerView.findViewById(2131165891);
		loadListLayout.setVisibility(View.GONE);
		loadButton.setOnClickListener(new rg(this));
		return footerView;
	}

	/**
	 * Sends the current paging window. onOrgListResult advances startIndex and endIndex after each
	 * response, so repeated calls fetch the next page.
	 */
	final void requestOrgList() {
		if (App.isOnline()) {
			showLoading();
			Intent intent = new Intent(BroadcastActions.ACTION_REQUEST_ORG_LIST);
			intent.putExtra("startIndex", startIndex);
			intent.putExtra("endIndex", endIndex);
			sendBroadcast(intent);
		}
	}

	/**
	 * Adds five actions to the shared filter, two of them already added by registerActionReceiver,
	 * and registers chatReceiver with the whole filter.
	 */
	private void registerChatReceiver() {
		actionFilter.addAction(BroadcastActions.ACTION_ORG_CHAT_MESSAGE);
		actionFilter.addAction(BroadcastActions.ACTION_ORG_REQUEST_CHANGED);
		actionFilter.addAction(BroadcastActions.ACTION_ORG_MEMBER_CHANGED);
		actionFilter.addAction(BroadcastActions.ACTION_NEW_MESSAGE_COUNT);
		actionFilter.addAction(BroadcastActions.ACTION_ORG_RANK_RESULT);
		registerReceiver(chatReceiver, actionFilter);
	}

	/**
	 * For a member: requests fresh detail, hides the non-member views, loads the logo and
	 * re-renders through refreshOrgState. The member block is shown only while the second tab is
	 * selected. For a non-member it hides the own-organization row, and on the second tab it shows
	 * the info scroll view.
	 */
	final void refreshMyOrg() {
		System.out.println("----------flushMyorg");
		if (TalreraService.session.myOrganization != null && TalreraService.session.myOrganization.isMember()) {
			if (!orgTabSelected) {
				setShown(2131167250);
			}
			orgId = String.valueOf(TalreraService.session.myOrganization.getId());
			requestOrgDetail(String.valueOf(TalreraService.session.myOrganization.getId()));
			noOrgLayout.setVisibility(View.GONE);
			infoScrollView.setVisibility(View.GONE);
			setGone(2131168738);
			String orgLogoUrl = App.getImageUrl(TalreraService.session.myOrganization.getLogo());
			orgLogo.loadImage(orgLogoUrl, false, 11.0F, tag);
			refreshOrgState();
		} else {
			myOrgLayout.setVisibility(View.GONE);
			if (!orgTabSelected) {
				setHidden(2131167250);
				showView(infoScrollView);
			}
		}
	}

	/**
	 * Shows the pending badge for a positive request count. It then also shows it when the
	 * session's hasOrgNotice flag is set, even with no requests. When the session or its request
	 * info is null, the first step leaves the badge unchanged. A non-empty count must be numeric
	 * for Integer.parseInt.
	 */
	final void updateNoticeBadge() {
		if (TalreraService.session != null && TalreraService.session.orgRequestInfo != null) {
			String count = TalreraService.session.orgRequestInfo.getRequestCount();
			if (!StringUtils.isEmpty(count)) {
				if (Integer.parseInt(count) > 0) {
					pendingCountView.setVisibility(View.VISIBLE);
				} else {
					pendingCountView.setVisibility(View.GONE);
				}
			} else {
				pendingCountView.setVisibility(View.GONE);
			}
		}
		if (pendingCountView.getVisibility() == View.GONE && TalreraService.session != null
				&& TalreraService.session.hasOrgNotice) {
			pendingCountView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Level 3 or below shows the featured organization card. Higher levels hide the card and push
	 * the right column down. Example: density 2 gives margins of 32 px left, 60 px top and 40 px
	 * bottom.
	 */
	final void showRecommendCard() {
		recommendCard.setVisibility(View.GONE);
		if (ParseUtil.parseInt(App.instance.getMyInfo().getLevel(), 0) <= 3) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
			lp.gravity = 3;
			lp.setMargins((int) (App.density * 16.0F), (int) (App.density * 10.0F), 0, (int) (20.0F * App.density));
			recommendCard.setVisibility(View.VISIBLE);
			recommendLogo.loadImage(App.getImageUrl(featuredOrganization.getLogo()), false, 10.0F, tag);
			recommendName.setText(featuredOrganization.getName());
			recommendLevel.setText(String.format(getString(2131299514), getString(2131300111)));
		} else {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
			lp.gravity = 3;
			lp.setMargins((int) (App.density * 16.0F), (int) (30.0F * App.density), 0, (int) (20.0F * App.density));
			recommendRight.setLayoutParams(lp);
			recommendCard.setVisibility(View.GONE);
		}
	}

	/**
	 * Creates the contribution list view with the header from createHeaderView. The grid logos and
	 * names that showMemberGrid writes to exist only after this runs. Tab and back clicks go to
	 * clickListener, and the list is added to memberListContainer at full size.
	 */
	private void initMemberList() {
		setOnClickListener(2131165218, clickListener);
		setOnClickListener(2131167511, clickListener);
		setOnClickListener(2131165217, clickListener);
		setOnClickListener(2131165355, clickListener);
		backButton = (ImageButton) findViewById(2131165217);
		backButton.setImageResource(2130841069);
		newMessageHint = (ImageView) findViewById(2131165311);
		requestCountHint = (TextView) findViewById(2131165349);
		memberCountHint = (TextView) findViewById(2131165357);
		setOnClickListener(2131168753, clickListener);
		memberListAdapter = new ContributionAdapter(this);
		memberListView = new PullRefreshAndLoadMoreView(this, memberListAdapter, createHeaderView());
		// The adapter gets the contributionList object itself, which the result callbacks append
		// to and clear.
		memberListAdapter.setData(contributionList);
		memberListView.setAdapter(memberListAdapter);
		memberListView.clearItemClickListener();
		memberListView.setLoadStateListener(this);
		memberListView.setDivider(getResources().getDrawable(2130840411));
		memberListView.setDividerHeight(1);
		memberListView.setOnClickListener(new qi(this));
		payNoticeView = (TextView) findViewById(2131168531);
		// The fixed amount is wrapped in a font tag, so only that part renders in #ffa600 between
		// the two string resources.
		String noticTxt = getString(2131299907) + "<font color='#ffa600'>300000\u94f6\u5e01</font>"
				+ getString(2131299908);
		payNoticeView.setText(Html.fromHtml(noticTxt));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
		memberListView.setLayoutParams(layoutParams);
		memberListContainer.addView(memberListView);
	}

	/**
	 * Inflates the grid header and binds its eight logo and name pairs. The eight slot containers
	 * click through this activity's onClick, which maps each to a rankList index. The header card
	 * and its two buttons are bound here too.
	 */
	private View createHeaderView() {
		headerView = LayoutInflater.from(this).inflate(2130903448, null);
		headerActionButton = (AutoBgButton) headerView.findViewById(2131168704);
		headerActionButton.setOnClickListener(clickListener);
		rankLogo1 = (NetworkedCacheableImageView) headerView.findViewById(2131168670);
		rankLogo2 = (NetworkedCacheableImageView) headerView.findViewById(2131168674);
		rankLogo3 = (NetworkedCacheableImageView) headerView.findViewById(2131168678);
		rankLogo4 = (NetworkedCacheableImageView) headerView.findViewById(2131168682);
		rankLogo5 = (NetworkedCacheableImageView) headerView.findViewById(2131168687);
		rankLogo6 = (NetworkedCacheableImageView) headerView.findViewById(2131168691);
		rankLogo7 = (NetworkedCacheableImageView) headerView.findViewById(2131168695);
		rankLogo8 = (NetworkedCacheableImageView) headerView.findViewById(2131168699);
		rankName8 = (TextView) headerView.findViewById(2131168701);
		rankName7 = (TextView) headerView.findViewById(2131168697);
		rankName6 = (TextView) headerView.findViewById(2131168693);
		rankName5 = (TextView) headerView.findViewById(2131168689);
		rankName4 = (TextView) headerView.findViewById(2131168684);
		rankName3 = (TextView) headerView.findViewById(2131168680);
		rankName2 = (TextView) headerView.findViewById(2131168676);
		rankName1 = (TextView) headerView.findViewById(2131168672);
		headerView.findViewById(2131168698).setOnClickListener(this);
		headerView.findViewById(2131168694).setOnClickListener(this);
		headerView.findViewById(2131168690).setOnClickListener(this);
		headerView.findViewById(2131168686).setOnClickListener(this);
		headerView.findViewById(2131168681).setOnClickListener(this);
		headerView.findViewById(2131168677).setOnClickListener(this);
		headerView.findViewById(2131168673).setOnClickListener(this);
		headerView.findViewById(2131168669).setOnClickListener(this);
		headerView.findViewById(2131168665).setOnClickListener(clickListener);
		headerOrgLogo = (NetworkedCacheableImageView) headerView.findViewById(2131168525);
		headerOrgName = (TextView) headerView.findViewById(2131168528);
		headerOrgLevel = (TextView) headerView.findViewById(2131168529);
		headerOrgLevelDesc = (TextView) headerView.findViewById(2131168530);
		headerOrgCard = (RelativeLayout) headerView.findViewById(2131168521);
		headerJoinButton = (Button) headerView.findViewById(2131168526);
		headerInfoButton = (Button) headerView.findViewById(2131168523);
		headerOrgCard.setOnClickListener(this);
		headerJoinButton.setOnClickListener(this);
		headerInfoButton.setOnClickListener(this);
		return headerView;
	}

	/**
	 * Static pass-through to selectTab.
	 */
	static void access$3300(OrganizationActivity activity, int i) {
		activity.selectTab(i);
	}

	/**
	 * Static pass-through to requestOrgDetail.
	 */
	static void access$3400(OrganizationActivity activity, String s) {
		activity.requestOrgDetail(s);
	}

	/**
	 * Static pass-through to setContributionRanks.
	 */
	static void access$3500(OrganizationActivity activity, ArrayList list) {
		activity.setContributionRanks(list);
	}

	/**
	 * Static pass-through to handleJoinResult.
	 */
	static void access$3600(OrganizationActivity activity, boolean z) {
		activity.handleJoinResult(z);
	}

	/**
	 * Stores the list, but fills the pages only the first time after a reset. Later lists update
	 * honorRanks while the pager keeps its first data. Indices 0 to 4 go to the first page and 5
	 * onward to the second; with 8 entries that is 5 and 3. A null or empty list changes nothing.
	 */
	private void setHonorRanks(ArrayList list) {
		if (list != null && list.size() > 0) {
			honorRanks.clear();
			honorRanks.addAll(list);
			if (!honorPagesReady) {
				honorPagesReady = true;
				for (int i = 0; i < honorRanks.size(); i++) {
					if (i > 4) {
						honorPage2.getDatas().add(honorRanks.get(i));
					} else {
						honorPage1.getDatas().add(honorRanks.get(i));
					}
				}
				honorPage2.setUser1st(false);
				honorPage2.refresh();
				honorPage1.refresh();
				honorPagerAdapter = new BallPagerAdapter(honorPages);
				honorRankPager.setAdapter(honorPagerAdapter);
			}
		}
	}

	// The organization with id 1000 is shown without levels, members or honors
	private void showOrganization(Organization organization) {
		if (organization != null) {
			loadImageOnce(App.getImageUrl(organization.getLogo()), orgLogo);
			String backgroundUrl = App.getImageUrl(organization.getBackground());
			// The background loads only when App.getImageUrl yields a non-empty URL, so a missing
			// background keeps the previous image.
			if (!StringUtils.isEmpty(backgroundUrl)) {
				backgroundImage.loadImage(backgroundUrl, 0.0F, false, App.bigImageKey, ImageView.ScaleType.FIT_XY);
			}
			orgName.setText(organization.getName());
			if (organization.getId().equals("1000")) {
				orgLevelBadge.setVisibility(View.GONE);
			} else {
				// The badge text comes from the rank title when present. Otherwise an empty rank
				// gives a fixed string, and a non-empty rank is formatted into a template.
				orgLevelBadge.setBackgroundResource(levelIconRes(organization.getRankLevel()));
				orgLevelBadge.setVisibility(View.VISIBLE);
				if (!StringUtils.isEmpty(organization.getRankTitle())) {
					orgLevelBadge.setText(organization.getRankTitle());
				} else if (TextUtils.isEmpty(organization.getRank())) {
					orgLevelBadge.setText(2131298110);
				} else {
					orgLevelBadge.setText(String.format(getString(2131298087), organization.getRank()));
				}
			}
			String disLevel = "Lv0";
			if (!StringUtils.isEmpty(organization.getLevel())) {
				disLevel = "LV" + organization.getLevel();
			}
			if (!StringUtils.isEmpty(organization.getLevelTitle())) {
				new StringBuilder(String.valueOf(disLevel)).append(" ").append(organization.getLevelTitle()).toString();
			}
			// The level label always comes from here: "Lv" plus the raw level, or "Lv∞" for id
			// 1000. The disLevel text built above does not reach any view.
			String shownLevel = organization.getId().equals("1000") ? "Lv\u221e" : "Lv" + organization.getLevel();
			levelText.setText(shownLevel);
			if (!organization.getId().equals("1000")) {
				drawLevelIcons(levelIconsLayout, organization.getLevelStars());
			}
			if (organization.getId().equals("1000")) {
				expText.setText("Exp\u221e");
				expProgress.setProgress(100);
				expProgress.setMax(100);
			} else {
				expText.setText(getString(2131298143) + " " + organization.getExp() + "/" + organization.getMaxExp());
				// Example: exp "450" and max "1000" give 450 * 100 / 1000 = 45 percent, computed
				// in long to avoid int overflow on large values. If either is empty the bar is 0.
				int percent = !StringUtils.isEmpty(organization.getExp()) && !StringUtils.isEmpty(organization.getMaxExp())
						? (int) (Long.parseLong(organization.getExp()) * 100L / Long.parseLong(organization.getMaxExp()))
						: 0;
				expProgress.setProgress(percent);
				expProgress.setMax(100);
			}
			if (organization.getId().equals("1000")) {
				memberCountView.setText(String.format(getString(2131298187), getString(2131300093), getString(2131300093)));
			} else {
				memberCountView.setText(String.format(getString(2131298187), String.valueOf(organization.getMemberCount()),
						String.valueOf(organization.getMaxMembers())));
			}
			if (organization.getId().equals("1000")) {
				showView(membersIcon);
				showView(leadersIcon);
				setGone(leadersLayout);
				setGone(membersLayout);
				setGone(levelHelpView);
			} else {
				// A null leader list leaves every leader and member view as it was from the last
				// render.
				ArrayList data = organization.getLeaders();
				if (data != null) {
					sortMembers(data);
					OrgMember viceLeader1 = null;
					OrgMember viceLeader2 = null;
					OrgMember secondMember = null;
					OrgMember thirdMember = null;
					OrgMember fourthMember = null;
					OrgMember fifthMember = null;
					int len = data.size();
					int i = 0;
					OrgMember leader;
					// After sortMembers, index 0 is the leader and i points past it. Example: 6
					// entries with only entry 1 having role 2 give viceLeader1 = entry 1 and i =
					// 2. That leaves 4 members, entries 2 to 5, in slots 1 to 4, and slot 5
					// becomes invisible.
					if (len > 0) {
						leader = (OrgMember) data.get(0);
						leaderJid = leader.getJid();
						i = 1;
					} else {
						leader = null;
					}
					// Vice leaders have role 2 and follow the leader
					if (len > 1 && ((OrgMember) data.get(i)).getRole() == 2) {
						viceLeader1 = (OrgMember) data.get(i);
						i++;
					}
					if (len > 2 && ((OrgMember) data.get(i)).getRole() == 2) {
						viceLeader2 = (OrgMember) data.get(i);
						i++;
					}
					OrgMember firstMember;
					// The cases fall through on purpose. Each case assigns its own slot and then
					// every lower one, so 4 remaining entries fill fourth, third, second and
					// first. Counts 6 and 7 still fill only five slots.
					switch (len - i) {
					case 6:
					case 7: {
						OrgMember sixthMember = (OrgMember) data.get(i + 5);
					}
					case 5:
						fifthMember = (OrgMember) data.get(i + 4);
					case 4:
						fourthMember = (OrgMember) data.get(i + 3);
					case 3:
						thirdMember = (OrgMember) data.get(i + 2);
					case 2:
						secondMember = (OrgMember) data.get(i + 1);
					case 1:
						firstMember = (OrgMember) data.get(i);
						break;
					default:
						firstMember = null;
						break;
					}
					// With no leader, the empty hint replaces name and avatar, and the click is
					// removed. Missing vice leaders instead get a placeholder drawable.
					if (leader != null) {
						leaderEmptyHint.setVisibility(View.GONE);
						leaderName.setText(leader.getName());
						loadImageWithScale(App.getImageUrl(leader.getAvatar()), leaderAvatar, 0.0F);
						leaderLayout.setOnClickListener(new rk(this, leader.getJid()));
					} else {
						leaderEmptyHint.setVisibility(View.VISIBLE);
						leaderName.setText("");
						leaderAvatar.setImageDrawable(null);
						leaderLayout.setOnClickListener(null);
					}
					if (viceLeader1 != null) {
						viceLeaderName1.setText(viceLeader1.getName());
						loadImageWithScale(App.getImageUrl(viceLeader1.getAvatar()), viceLeaderAvatar1, 0.0F);
						viceLeaderLayout1.setOnClickListener(new rk(this, viceLeader1.getJid()));
					} else {
						viceLeaderName1.setText("");
						viceLeaderAvatar1.setImageDrawable(getResources().getDrawable(2130837642));
						viceLeaderLayout1.setOnClickListener(null);
					}
					if (viceLeader2 != null) {
						viceLeaderName2.setText(viceLeader2.getName());
						loadImageWithScale(App.getImageUrl(viceLeader2.getAvatar()), viceLeaderAvatar2, 0.0F);
						viceLeaderLayout2.setOnClickListener(new rk(this, viceLeader2.getJid()));
					} else {
						viceLeaderName2.setText("");
						viceLeaderAvatar2.setImageDrawable(getResources().getDrawable(2130837642));
						viceLeaderLayout2.setOnClickListener(null);
					}
					// Empty member slots are made invisible, not gone, so the remaining tiles keep
					// their grid positions.
					if (firstMember != null) {
						memberFrame1.setVisibility(View.VISIBLE);
						loadImageWithScale(App.getImageUrl(firstMember.getAvatar()), memberAvatar1, 1.0F);
						memberFrame1.setOnClickListener(new rj(this));
					} else {
						memberFrame1.setVisibility(View.INVISIBLE);
					}
					if (secondMember != null) {
						memberFrame2.setVisibility(View.VISIBLE);
						loadImageWithScale(App.getImageUrl(secondMember.getAvatar()), memberAvatar2, 1.0F);
						memberFrame2.setOnClickListener(new rj(this));
					} else {
						memberFrame2.setVisibility(View.INVISIBLE);
					}
					if (thirdMember != null) {
						memberFrame3.setVisibility(View.VISIBLE);
						loadImageWithScale(App.getImageUrl(thirdMember.getAvatar()), memberAvatar3, 1.0F);
						memberFrame3.setOnClickListener(new rj(this));
					} else {
						memberFrame3.setVisibility(View.INVISIBLE);
					}
					if (fourthMember != null) {
						memberFrame4.setVisibility(View.VISIBLE);
						loadImageWithScale(App.getImageUrl(fourthMember.getAvatar()), memberAvatar4, 1.0F);
						memberFrame4.setOnClickListener(new rj(this));
					} else {
						memberFrame4.setVisibility(View.INVISIBLE);
					}
					if (fifthMember != null) {
						memberFrame5.setVisibility(View.VISIBLE);
						loadImageWithScale(App.getImageUrl(fifthMember.getAvatar()), memberAvatar5, 1.0F);
						memberFrame5.setOnClickListener(new rj(this));
					} else {
						memberFrame5.setVisibility(View.INVISIBLE);
					}
				}
			}
			if (organization.getId().equals("1000")) {
				showView(honorsIcon);
				setGone(honorsLayout);
			} else {
				ArrayList balance = organization.getHonors();
				// Up to four honors are shown. A list of 5 fills the same four slots as 4, because
				// there are only four slots.
				if (balance != null && balance.size() > 0) {
					setShown(2131168862);
					honorsLayout.setVisibility(View.VISIBLE);
					OrgCard org1 = null, org2 = null, org3 = null, org4 = null;
					switch (balance.size()) {
					case 1:
						org1 = (OrgCard) balance.get(0);
						break;
					case 2:
						org2 = (OrgCard) balance.get(1);
						org1 = (OrgCard) balance.get(0);
						break;
					case 3:
						org3 = (OrgCard) balance.get(2);
						org2 = (OrgCard) balance.get(1);
						org1 = (OrgCard) balance.get(0);
						break;
					case 4:
					case 5:
						org4 = (OrgCard) balance.get(3);
						org3 = (OrgCard) balance.get(2);
						org2 = (OrgCard) balance.get(1);
						org1 = (OrgCard) balance.get(0);
						break;
					default:
						break;
					}
					if (org1 != null) {
						honorSlot1.setVisibility(View.VISIBLE);
						String imgUrl = org1.getImage();
						String flag = org1.getFlag();
						loadHonorImage(imgUrl, org1.getAltImage(), honorImage1, flag);
					} else {
						honorSlot1.setVisibility(View.INVISIBLE);
					}
					if (org2 != null) {
						honorSlot2.setVisibility(View.VISIBLE);
						String imgUrl = org2.getImage();
						String flag = org2.getFlag();
						loadHonorImage(imgUrl, org2.getAltImage(), honorImage2, flag);
					} else {
						honorSlot2.setVisibility(View.INVISIBLE);
					}
					if (org3 != null) {
						honorSlot3.setVisibility(View.VISIBLE);
						String imgUrl = org3.getImage();
						String flag = org3.getFlag();
						loadHonorImage(imgUrl, org3.getAltImage(), honorImage3, flag);
					} else {
						honorSlot3.setVisibility(View.INVISIBLE);
					}
					if (org4 != null) {
						honorSlot4.setVisibility(View.VISIBLE);
						String imgUrl = org4.getImage();
						String flag = org4.getFlag();
						loadHonorImage(imgUrl, org4.getAltImage(), honorImage4, flag);
					} else {
						honorSlot4.setVisibility(View.INVISIBLE);
					}
				} else {
					setHidden(2131168862);
					honorsLayout.setVisibility(View.GONE);
				}
			}
			if (organization.getId().equals("1000")) {
				setGone(2131168919);
			} else {
				ArrayList levels = organization.getVipMembers();
				// Up to five VIP avatars fill the five frames in order. vipLayout is clickable
				// only while there is at least one VIP member.
				if (levels != null && levels.size() > 0) {
					vipLayout.setClickable(true);
					setShown(2131168919);
					setGone(vipEmptyHint);
					setGone(vipHelpLink);
					OrgMember vip1 = null, vip2 = null, vip3 = null, vip4 = null, vip5 = null;
					switch (levels.size()) {
					case 1:
						vip1 = (OrgMember) levels.get(0);
						break;
					case 2:
						vip2 = (OrgMember) levels.get(1);
						vip1 = (OrgMember) levels.get(0);
						break;
					case 3:
						vip3 = (OrgMember) levels.get(2);
						vip2 = (OrgMember) levels.get(1);
						vip1 = (OrgMember) levels.get(0);
						break;
					case 4:
						vip4 = (OrgMember) levels.get(3);
						vip3 = (OrgMember) levels.get(2);
						vip2 = (OrgMember) levels.get(1);
						vip1 = (OrgMember) levels.get(0);
						break;
					case 5:
						vip5 = (OrgMember) levels.get(4);
						vip4 = (OrgMember) levels.get(3);
						vip3 = (OrgMember) levels.get(2);
						vip2 = (OrgMember) levels.get(1);
						vip1 = (OrgMember) levels.get(0);
						break;
					default:
						break;
					}
					if (vip1 != null) {
						vipFrame1.setVisibility(View.VISIBLE);
						loadImageWithScale(App.getImageUrl(vip1.getAvatar()), vipAvatar1, 1.0F);
					} else {
						vipFrame1.setVisibility(View.INVISIBLE);
					}
					if (vip2 != null) {
						vipFrame2.setVisibility(View.VISIBLE);
						loadImageWithScale(App.getImageUrl(vip2.getAvatar()), vipAvatar2, 1.0F);
					} else {
						vipFrame2.setVisibility(View.INVISIBLE);
					}
					if (vip3 != null) {
						vipFrame3.setVisibility(View.VISIBLE);
						loadImageWithScale(App.getImageUrl(vip3.getAvatar()), vipAvatar3, 1.0F);
					} else {
						vipFrame3.setVisibility(View.INVISIBLE);
					}
					if (vip4 != null) {
						vipFrame4.setVisibility(View.VISIBLE);
						loadImageWithScale(App.getImageUrl(vip4.getAvatar()), vipAvatar4, 1.0F);
					} else {
						vipFrame4.setVisibility(View.INVISIBLE);
					}
					if (vip5 != null) {
						vipFrame5.setVisibility(View.VISIBLE);
						loadImageWithScale(App.getImageUrl(vip5.getAvatar()), vipAvatar5, 1.0F);
					} else {
						vipFrame5.setVisibility(View.INVISIBLE);
					}
				} else {
					// With no VIP members, all five frames are hidden but keep their space, the
					// block stops taking clicks, and the empty hint and help link appear.
					setInvisible(2131168922);
					setInvisible(2131168924);
					setInvisible(2131168926);
					setInvisible(2131168928);
					setInvisible(2131168930);
					vipLayout.setClickable(false);
					showView((View) vipEmptyHint);
					showView((View) vipHelpLink);
				}
			}
		}
	}

	static void access$3900(OrganizationActivity activity, String s) {
		activity.requestContributionReward(s);
	}

	static void access$4000(OrganizationActivity activity, ArrayList list) {
		activity.setCharmRanks(list);
	}

	/**
	 * Unlike the honor and charm versions, this clears and refills both pages on every non-empty
	 * list. Only the adapter is created once. The 0 to 4 and 5+ split matches setHonorRanks.
	 */
	private void setContributionRanks(ArrayList list) {
		if (list != null && list.size() > 0) {
			contributionRanks.clear();
			contributionRanks.addAll(list);
			contributionPage2.getDatas().clear();
			contributionPage1.getDatas().clear();
			for (int i = 0; i < list.size(); i++) {
				if (i > 4) {
					contributionPage2.getDatas().add(list.get(i));
				} else {
					contributionPage1.getDatas().add(list.get(i));
				}
			}
			contributionPage2.setUser1st(false);
			contributionPage2.refresh();
			contributionPage1.refresh();
			if (!contributionPagesReady) {
				contributionPagesReady = true;
				contributionPagerAdapter = new BallPagerAdapter(contributionPages);
				contributionRankPager.setAdapter(contributionPagerAdapter);
			}
		}
	}

	/**
	 * Switches to mode 2. If a different organization's chat is stored, it leaves that chat,
	 * clears the stored org and stops the chat before saving the new one. Re-entering the same
	 * organization skips the stop and just starts the chat again.
	 */
	private void enterOfficialOrg(Organization organization) {
		if (AppSettings.orgMode != 2) {
			AppSettings.orgMode = 2;
		}
		if (!TextUtils.isEmpty(AppSettings.orgId) && !AppSettings.orgId.equals(organization.getId())) {
			TalreraService.session.leaveOrgChat();
			AppSettings.orgId = null;
			AppSettings.organization = null;
			stopOrgChat();
		}
		AppSettings.orgId = organization.getId();
		AppSettings.organization = organization;
		startOrgChat();
	}

	static void access$4200(OrganizationActivity activity, int i) {
		activity.handleMenuAction(i);
	}

	/**
	 * Same first-time-only page fill as setHonorRanks, over charmRanks.
	 */
	private void setCharmRanks(ArrayList list) {
		if (list != null && list.size() > 0) {
			charmRanks.clear();
			charmRanks.addAll(list);
			if (!charmPagesReady) {
				charmPagesReady = true;
				for (int i = 0; i < charmRanks.size(); i++) {
					if (i > 4) {
						charmPage2.getDatas().add(charmRanks.get(i));
					} else {
						charmPage1.getDatas().add(charmRanks.get(i));
					}
				}
				charmPage2.setUser1st(false);
				charmPage1.refresh();
				charmPage2.refresh();
				charmPagerAdapter = new BallPagerAdapter(charmPages);
				charmRankPager.setAdapter(charmPagerAdapter);
			}
		}
	}

	/**
	 * Sorts in place with the comparator created here. Any exception from the sort is swallowed,
	 * leaving the list in whatever order the sort left it.
	 */
	private void sortMembers(ArrayList list) {
		try {
			Collections.sort(list, new qn(this));
		} catch (Exception e) {
		}
	}

	/**
	 * Static alert with a fixed title and the given message, shown over the top activity in
	 * whichever dialog style App.newDialogStyle selects.
	 */
	public static void fileNameOf(String msg) {
		if (!App.newDialogStyle) {
			ConfirmDialog confirmDialog = new ConfirmDialog(ActivityStack.getInstance().getTopActivity(), false, false,
					App.context.getResources().getString(2131296308), msg, null);
			confirmDialog.setCancelable(false);
			confirmDialog.setListener(new qh(confirmDialog));
			confirmDialog.show();
		} else {
			CommonDialog confirmDialog = CommonDialog.createAlert(ActivityStack.getInstance().getTopActivity(), false);
			confirmDialog.setMessage(msg);
			confirmDialog.setTitle(App.context.getString(2131296308));
			confirmDialog.show();
		}
	}

	/**
	 * Opens a square popup as wide as the screen. It first shows the cached small logo decoded
	 * from disk, if a cache path exists, and then loads the large URL over it. Tapping the popup
	 * view goes to the listener that holds the window.
	 */
	private void showLargeLogo(String url, String bigPictureUrl) {
		View peopleDetailView = LayoutInflater.from(this).inflate(2130903464, null);
		NetworkedCacheableImageView mImageView = (NetworkedCacheableImageView) peopleDetailView.findViewById(2131168836);
		mImageView.setLayoutParams(new LinearLayout.LayoutParams(App.screenWidth, App.screenWidth));
		String filePath = App.getCachePath(App.cacheDir, url);
		if (!StringUtils.isEmpty(filePath)) {
			mImageView.setImageBitmap(DrawableUtil.decodeFile(filePath, 1));
		}
		mImageView.loadImage(bigPictureUrl, false, 0.0F, tag, false, false, false);
		PopupWindow attentionWindow = PopupHelper.createPopup(this, peopleDetailView);
		attentionWindow.showAtLocation(findViewById(2131165218), 17, 0, 0);
		peopleDetailView.setOnClickListener(new qp(this, attentionWindow));
	}

	/**
	 * On success the header card becomes invisible and the joined notice appears. On failure the
	 * message is formatted with myOrganization's name when known, and the template is shown
	 * unformatted otherwise.
	 */
	private void handleJoinResult(boolean joined) {
		if (joined) {
			headerOrgCard.setVisibility(View.INVISIBLE);
			showJoinedNotice();
		} else {
			String message = getResources().getString(2131298163);
			if (myOrganization != null) {
				message = String.format(message, myOrganization.getName());
			}
			if (!App.newDialogStyle) {
				ConfirmDialog confirmDialog = new ConfirmDialog(this, false, false, getResources().getString(2131296308),
						message, null);
				confirmDialog.setCancelable(false);
				confirmDialog.setListener(new qt(this, confirmDialog));
				confirmDialog.show();
			} else {
				CommonDialog confirmDialog = CommonDialog.createAlert(this, false);
				confirmDialog.setTitle(getString(2131296308));
				confirmDialog.setMessage(message);
				confirmDialog.show();
			}
		}
	}

	/**
	 * Shows loading when online even if id is empty, in which case no request goes out. On a
	 * request, the inline progress bar is hidden right after the broadcast.
	 */
	private void requestOrgDetail(String id) {
		if (App.isOnline()) {
			showLoading();
			if (!StringUtils.isEmpty(id)) {
				Intent intent = new Intent(BroadcastActions.ACTION_REQUEST_ORG_DETAIL);
				intent.putExtra("id", id);
				sendBroadcast(intent);
				loadingProgress.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows loading whenever online, even if TalreraService.sender is null.
	 */
	private void requestContributionReward(String id) {
		if (App.isOnline()) {
			showLoading();
			if (TalreraService.sender != null) {
				TalreraService.sender.requestContributionReward(id);
			}
		}
	}

	/**
	 * Positions index into the role-dependent arrays built in showOptionsMenu, so the same
	 * position means a different entry per role. For example, 2 is the third entry for role 1, the
	 * quit entry for role 2 and the last entry for role 3. Any change to those arrays must be
	 * mirrored here.
	 */
	private void handleMenuAction(int position) {
		switch (position) {
		case 0: {
			if (orgState == 3) {
				showQuitDialog();
				break;
			}
			Intent intent = new Intent(this, OrganizationInputActivity.class);
			intent.putExtra("editType", 118);
			launch(intent);
			break;
		}
		// Roles 1 and 2 open the manager with request code 0, which onActivityResult uses to
		// update or remove list entries. Role 3 opens the same sign-in page that other positions
		// open for the other roles.
		case 1:
			if (orgState == 1) {
				Intent intent = new Intent(this, OrganizationManagerActivity.class);
				intent.putExtra("mOrganization", myOrganization);
				launchForResult(intent, 0);
				break;
			}
			if (orgState == 2) {
				Intent intent = new Intent(this, OrganizationManagerActivity.class);
				intent.putExtra("mOrganization", myOrganization);
				launchForResult(intent, 0);
				break;
			}
			if (orgState == 3) {
				BlogLauncher.getInstance().open(this, "21", "qiandao");
			}
			break;
		case 2:
			if (orgState == 2) {
				showQuitDialog();
				break;
			}
			if (orgState == 3) {
				break;
			}
			BlogLauncher.getInstance().open(this, "21", "qiandao");
			break;
		case 3:
			if (orgState == 2) {
				BlogLauncher.getInstance().open(this, "21", "qiandao");
				break;
			}
			if (orgState == 3) {
				showQuitDialog();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Rank levels 1 to 3 each have their own badge background. Every other value, including 0 and
	 * negatives, gets the default.
	 */
	private int levelIconRes(int num) {
		int resId = 2130841853;
		switch (num) {
		case 1:
			resId = 2130841850;
			break;
		case 2:
			resId = 2130841851;
			break;
		case 3:
			resId = 2130841852;
			break;
		default:
			break;
		}
		return resId;
	}

	/**
	 * The requested amount is formatted into the confirm button text. upgradeClickListener handles
	 * the confirmation.
	 */
	private void showUpgradeDialog(int requested) {
		CommonDialog confirmDialog = CommonDialog.createAlert(this, false);
		confirmDialog.setTitle(getString(2131299855));
		confirmDialog.setMessage(getString(2131299856));
		confirmDialog.setConfirmText(getString(2131299857, String.valueOf(requested)));
		confirmDialog.setConfirmListener(upgradeClickListener);
		confirmDialog.show();
	}

	@Override
	public void onLoadMore(PullRefreshAndLoadMoreView view) {
		// Offline, the list's loading state is stopped at once so the footer does not keep
		// spinning.
		if (App.isOnline()) {
			requestContributionList();
		} else {
			memberListView.stopLoading();
		}
	}

	@Override
	public void onJoinClick(RecommendedOrg org) {
		// Joins the recommended organization directly by its id, without touching orgId.
		if (App.isOnline()) {
			showLoading();
			Intent intent = new Intent(BroadcastActions.ACTION_JOIN_ORG);
			intent.putExtra("id", org.getId());
			sendBroadcast(intent);
		}
	}

	@Override
	public void onSignRepairResult(NetResponse response) {
		super.onSignRepairResult(response);
		dismissLoading();
		// Code 0 with a reward and a positive day count marks the session organization as signed
		// and styles the button as done. The toast appears for any non-null stats, and
		// refreshMyOrg re-renders. Error codes 101 to 103 get their own toasts; any other code is
		// silent.
		if (response.getCode() == 0) {
			SignInResult stats = (SignInResult) response.getData();
			if (stats != null) {
				if (stats.getDays() > 0 && stats.getReward() != null) {
					signButton.setOnClickListener(null);
					setBackgroundRes(2131166020, 2130840342);
					setTextColor(2131166021, "#ff9a17");
					if (TalreraService.session.myOrganization != null) {
						TalreraService.session.myOrganization.setSigned("1");
					}
				}
				ToastManager.getInstance().showToast(
						getString(2131299858, String.valueOf(stats.getDays()), stats.getReward()));
			}
			refreshMyOrg();
		} else {
			switch (response.getCode()) {
			case 101:
				ToastManager.getInstance().showToast(getString(2131299860));
				break;
			case 102:
				ToastManager.getInstance().showToast(getString(2131299861));
				break;
			case 103:
				ToastManager.getInstance().showToast(getString(2131299862));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onOrgListResult(NetResponse response) {
		super.onOrgListResult(response);
		dismissLoading();
		ArrayList value = (ArrayList) response.getExtraData();
		hasMore = response.hasMore();
		// The first response's list becomes orgList, even if it is null. Later pages are appended.
		// A null or empty later page leaves the list as it is.
		if (orgList != null) {
			if (value != null && value.size() > 0) {
				orgList.addAll(value);
			}
		} else {
			orgList = value;
		}
		// Only the first page triggers the member layout. If that page was null, orgList stays
		// null, startIndex stays 0, and the next response is again treated as the first page.
		if (startIndex == 0) {
			orgListLoaded = true;
			refreshMyOrg();
			onOrgListLoaded();
		}
		// Example: after 20 items startIndex becomes 20 and endIndex 40, so requestOrgList asks
		// for the next page.
		if (orgList != null) {
			startIndex = orgList.size();
			endIndex = startIndex + 20;
		}
	}

	@Override
	public void onBalanceResult(NetResponse response) {
		super.onBalanceResult(response);
		StringUtils.isEmpty(response.getSilverReward());
	}

	@Override
	public void onOrgDetailResult(NetResponse response) {
		super.onOrgDetailResult(response);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		dismissLoading();
		loadingProgress.setVisibility(View.GONE);
		String result = response.getResult();
		// An empty result means success. The role from the data becomes orgState, and any non-zero
		// role replaces the session organization. Result "801" shows a toast; other results are
		// ignored.
		if (StringUtils.isEmpty(result)) {
			myOrganization = (Organization) response.getData();
			orgState = myOrganization.getRole();
			if (orgState != 0) {
				TalreraService.session.myOrganization = myOrganization;
				if (orgState != -1) {
					showManageButtons();
					if (!myOrganization.getId().equals("1000")) {
						showView(fundsLayout);
					} else {
						setGone(fundsLayout);
					}
					// Funds are shown with a unit suffix. The funds row is visible for every
					// organization except id 1000.
					setText(fundsView, String.valueOf(myOrganization.getFunds()) + getString(2131296333));
				}
			}
			refreshOrgState();
			// This uses level 3 or above, while refreshOrgState hides the action button above
			// level 3. At exactly level 3 both the official button and the action button appear
			// for id 1000.
			if (ParseUtil.parseInt(App.instance.getMyInfo().getLevel(), 0) >= 3 && myOrganization.getId().equals("1000")) {
				enterOfficialOrgButton.setVisibility(View.VISIBLE);
				officialOrganization = myOrganization;
			}
			// The pending-notice flag is cleared once detail has loaded, after refreshOrgState has
			// already read it for the badge.
			if (TalreraService.session.hasOrgNotice) {
				TalreraService.session.hasOrgNotice = false;
			}
		} else if (result.equals("801")) {
			ToastManager.getInstance().showCenterToast(getString(2131298211));
		}
	}

	@Override
	public void loadResources() {
		// Loads the bitmap that initDetailViews sets as the path background. releaseResources
		// recycles it.
		super.loadResources();
		backgroundBitmap = DrawableUtil.loadBitmap(2130840403);
	}

	@Override
	public void releaseResources() {
		super.releaseResources();
		BitmapRecycler.recycle(backgroundBitmap);
	}

	@Override
	public void onOrgRankResult(NetResponse response) {
		super.onOrgRankResult(response);
		dismissLoading();
		// Only code 0 changes state. headerOrganization is replaced even when the data list is
		// null, but the grid and header card are redrawn only when data is present.
		if (response.getCode() == 0) {
			rankList.clear();
			// clear() empties the old list object before the field is replaced by the response
			// list. If the data is null, rankList stays empty and the grid is not redrawn.
			ArrayList data = (ArrayList) response.getData();
			rankList = data != null ? data : rankList;
			rankListExtra = response.getResult();
			rankHasMore = response.hasMore();
			headerOrganization = (Organization) response.getExtraData();
			if (data != null) {
				setGone(2131168711);
				showMemberGrid();
				showHeaderCard();
			}
		}
	}

	@Override
	public void onContributionListResult(NetResponse response) {
		super.onContributionListResult(response);
		// Appends the page and updates the load-more flag. The offset for the next request comes
		// from memberListView.startIndex, which this method leaves unchanged.
		if (response.getCode() == 0) {
			memberListView.stopLoading();
			boolean hasData = response.hasMore();
			ArrayList paticipants = (ArrayList) response.getData();
			contributionList.addAll(paticipants);
			memberListAdapter.notifyDataSetChanged();
			memberListView.setHasMore(hasData);
		}
	}

	@Override
	public void onContributionRewardResult(NetResponse response) {
		super.onContributionRewardResult(response);
		dismissLoading();
		switch (response.getCode()) {
		// Success resets the offset and empties the list before reloading, so the refreshed
		// contribution data replaces the old rows instead of being appended.
		case 0:
			memberListView.startIndex = 0;
			if (contributionList != null) {
				contributionList.clear();
			}
			requestContributionList();
			break;
		case 101:
			ToastManager.getInstance().showToast(getString(2131299940));
			break;
		case 102:
			ToastManager.getInstance().showToast(getString(2131299941));
			break;
		case 103:
			ToastManager.getInstance().showToast(getString(2131299942));
			break;
		case 104:
			ToastManager.getInstance().showToast(getString(2131299943));
			break;
		case 999:
			ToastManager.getInstance().showToast(getString(2131299944));
			break;
		default:
			break;
		}
	}

	@Override
	public void onSignInResult(NetResponse response) {
		super.onSignInResult(response);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		loadingProgress.setVisibility(View.GONE);
		String coins = response.getResult();
		int rewardCount = response.getRewardCount();
		String errorCode = response.getErrorCode();
		int totalCoins = response.getCount();
		boolean needFund = response.hasMore();
		String silver = response.getSilverReward();
		String exp = response.getExpReward();
		String item = response.getItemReward();
		// A null error code means success. Each reward part is included only when it parses above
		// zero, and non-numeric text counts as 0. Example: coins "50", exp "0" and silver ""
		// produce the success text plus only the coin part.
		if (errorCode == null) {
			if (rewardCount > 0 && coins != null) {
				signButton.setOnClickListener(null);
				setBackgroundRes(2131166020, 2130840342);
				setTextColor(2131166021, "#ff9a17");
				if (TalreraService.session.myOrganization != null) {
					TalreraService.session.myOrganization.setSigned("1");
				}
				String coinsHint = getString(2131300098);
				String coinTxt;
				if (ParseUtil.parseInt(coins, 0) <= 0) {
					coinTxt = "";
				} else {
					coinTxt = String.format(coinsHint, coins);
				}
				String expHint = getString(2131300099);
				String expTxt;
				if (ParseUtil.parseInt(exp, 0) <= 0) {
					expTxt = "";
				} else {
					expTxt = String.format(expHint, exp);
				}
				String silverHint = getString(2131300100);
				String silverTxt;
				if (ParseUtil.parseInt(silver, 0) <= 0) {
					silverTxt = "";
				} else {
					silverTxt = String.format(silverHint, silver);
				}
				String itemHint = getString(2131300101);
				String itemTxt;
				if (ParseUtil.parseInt(item, 0) <= 0) {
					itemTxt = "";
				} else {
					itemTxt = String.format(itemHint, item);
				}
				if (rewardCount == 1) {
					String success = getString(2131300102);
					String message = success + coinTxt + expTxt + silverTxt + itemTxt;
					ToastManager.getInstance().showCenterToast(message);
				} else {
					String success = getString(2131300102);
					String message = success + coinTxt + expTxt + silverTxt + itemTxt;
					ToastManager.getInstance().showCenterToast(message);
				}
			}
			// The funding flag comes from response.hasMore(). With fewer than 1 coin the plain
			// error dialog is shown; otherwise the upgrade dialog offers the coin count. Error 803
			// takes the same choice.
			if (needFund) {
				if (totalCoins < 1) {
					showErrorDialog();
				} else {
					showUpgradeDialog(totalCoins);
				}
			}
		} else if (errorCode.equals("801")) {
			ToastManager.getInstance().showCenterToast(getString(2131298307));
		} else if (errorCode.equals("802")) {
			ToastManager.getInstance().showCenterToast(getString(2131298308));
		} else if (errorCode.equals("803")) {
			if (totalCoins < 1) {
				showErrorDialog();
			} else {
				showUpgradeDialog(totalCoins);
			}
		} else if (errorCode.equals("101")) {
			ToastManager.getInstance().showCenterToast(getString(2131300096));
		} else if (errorCode.equals("102")) {
			ToastManager.getInstance().showCenterToast(getString(2131300097));
		} else if (errorCode.equals("103")) {
			ToastManager.getInstance().showCenterToast(getString(2131300097));
		} else if (errorCode.equals("104")) {
			ToastManager.getInstance().showCenterToast(getString(2131300096));
		}
		// Runs after every outcome, so the sign state and detail are re-requested even after an
		// error toast.
		refreshMyOrg();
	}

	@Override
	public void onCleanUp() {
		super.onCleanUp();
		// Registering chatReceiver right before unregistering it means that unregister call always
		// finds a registration, so it cannot throw for an unknown receiver. Clearing the ready
		// flags lets the setXRanks methods rebuild their pages if rank data arrives later.
		try {
			registerReceiver(chatReceiver, actionFilter);
			unregisterReceiver(chatReceiver);
			unregisterReceiver(orgReceiver);
			honorPagesReady = false;
			contributionPagesReady = false;
			charmPagesReady = false;
			detailLoaded = false;
			App.orgPageState = 0;
			currentTab = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onEventResult(NetResponse response) {
		super.onEventResult(response);
		// Only the new-message event is handled; other events are left to the base class.
		if (response.getEvent() == EventType.SHOW_NEW_MESSAGE_HINT) {
			NewMessageHint.show(this, newMessageHint);
		}
	}

	@Override
	public void finish() {
		// Same teardown as onCleanUp, done before super.finish so the receivers and static state
		// are reset even when finish is called without onCleanUp.
		try {
			registerReceiver(chatReceiver, actionFilter);
			unregisterReceiver(chatReceiver);
			unregisterReceiver(orgReceiver);
			honorPagesReady = false;
			contributionPagesReady = false;
			charmPagesReady = false;
			detailLoaded = false;
			App.orgPageState = 0;
			currentTab = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	@Override
	public void onRankRefreshResult(NetResponse response) {
		super.onRankRefreshResult(response);
		dismissLoading();
		if (response.getCode() == 0) {
			// Members get the member block. Non-members get the info view, and the first time this
			// path runs it also sends one more refresh request.
			if (TalreraService.session.myOrganization != null && TalreraService.session.myOrganization.isMember()) {
				setShown(2131167250);
			} else {
				if (firstCreateTab) {
					firstCreateTab = false;
					requestRefresh();
				}
				showView(infoScrollView);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 comes from the detail and manager screens. Code "801" removes that id from
		// orgList, and otherwise a returned organization updates its list entry. Requests 1, 2 and
		// 4 re-request detail, and 1 also posts a delayed action after 100 ms. Other request
		// codes, such as 88, are not handled here.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK && data != null) {
				String code = data.getStringExtra("code");
				Organization organization = (Organization) data.getSerializableExtra("mOrganization");
				String id = data.getStringExtra("id");
				if (!StringUtils.isEmpty(id)) {
					if (code != null) {
						if (code.equals("801")) {
							updateMember(true, id, null);
						}
					} else if (organization != null) {
						updateMember(false, id, organization);
					}
				}
			}
		} else if (requestCode == 4) {
			if (resultCode == RESULT_OK) {
				requestOrgDetail(orgId);
			}
		} else if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				requestOrgDetail(orgId);
				new Handler().postDelayed(new qg(this), 100L);
			}
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			requestOrgDetail(orgId);
		}
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		// The four rank cards open recommendList entries 0 to 3, each only when the list is long
		// enough. Results come back with request code 0.
		case 2131165716:
			if (recommendList != null && recommendList.size() >= 1) {
				Intent intent = new Intent(this, OrganizationDetailActivity.class);
				intent.putExtra("id", String.valueOf(((RecommendedOrg) recommendList.get(0)).getId()));
				intent.putExtra("isCreate", false);
				launchForResult(intent, 0);
			}
			break;
		case 2131165720:
			if (recommendList != null && recommendList.size() >= 2) {
				Intent intent = new Intent(this, OrganizationDetailActivity.class);
				intent.putExtra("id", String.valueOf(((RecommendedOrg) recommendList.get(1)).getId()));
				intent.putExtra("isCreate", false);
				launchForResult(intent, 0);
			}
			break;
		case 2131165724:
			if (recommendList != null && recommendList.size() >= 3) {
				Intent intent = new Intent(this, OrganizationDetailActivity.class);
				intent.putExtra("id", String.valueOf(((RecommendedOrg) recommendList.get(2)).getId()));
				intent.putExtra("isCreate", false);
				launchForResult(intent, 0);
			}
			break;
		case 2131165728:
			if (recommendList != null && recommendList.size() >= 4) {
				Intent intent = new Intent(this, OrganizationDetailActivity.class);
				intent.putExtra("id", String.valueOf(((RecommendedOrg) recommendList.get(3)).getId()));
				intent.putExtra("isCreate", false);
				launchForResult(intent, 0);
			}
			break;
		case 2131165732:
			requestRefresh();
			break;
		case 2131168392:
			// With role 0 the button joins and is disabled with a new background right away. It is
			// not re-enabled in this method.
			if (orgState != 0) {
				enterOrgChat();
				break;
			}
			joinOrg();
			actionButton.setEnabled(false);
			actionButton.setBackgroundResource(2130839228);
			break;
		case 2131168521:
			if (headerOrganization != null) {
				Intent intent = new Intent(this, OrganizationDetailActivity.class);
				intent.putExtra("id", String.valueOf(headerOrganization.getId()));
				intent.putExtra("isCreate", false);
				launchForResult(intent, 0);
			}
			break;
		case 2131168523:
			showHeaderNotice();
			break;
		case 2131168526:
			// The header join button opens the chat for members. For non-members it copies
			// headerOrganization's id into orgId before joinOrg sends it.
			if (TalreraService.session.myOrganization != null && TalreraService.session.myOrganization.isMember()) {
				enterOrgChat();
				break;
			}
			orgId = headerOrganization.getId();
			joinOrg();
			break;
		case 2131168532:
		case 2131168709:
			startCreateOrg();
			break;
		// Grid slots map to rankList indices 0 to 7. The size checks skip taps on slots whose
		// entries are missing.
		case 2131168669:
			if (rankList != null && rankList.size() >= 1) {
				Intent intent = new Intent(this, OrganizationDetailActivity.class);
				intent.putExtra("id", String.valueOf(((Organization) rankList.get(0)).getId()));
				intent.putExtra("isCreate", false);
				launchForResult(intent, 0);
			}
			break;
		case 2131168673:
			if (rankList != null && rankList.size() >= 2) {
				Intent intent = new Intent(this, OrganizationDetailActivity.class);
				intent.putExtra("id", String.valueOf(((Organization) rankList.get(1)).getId()));
				intent.putExtra("isCreate", false);
				launchForResult(intent, 0);
			}
			break;
		case 2131168677:
			if (rankList != null && rankList.size() >= 3) {
				Intent intent = new Intent(this, OrganizationDetailActivity.class);
				intent.putExtra("id", String.valueOf(((Organization) rankList.get(2)).getId()));
				intent.putExtra("isCreate", false);
				launchForResult(intent, 0);
			}
			break;
		case 2131168681:
			if (rankList != null && rankList.size() >= 4) {
				Intent intent = new Intent(this, OrganizationDetailActivity.class);
				intent.putExtra("id", String.valueOf(((Organization) rankList.get(3)).getId()));
				intent.putExtra("isCreate", false);
				launchForResult(intent, 0);
			}
			break;
		case 2131168686:
			if (rankList != null && rankList.size() >= 5) {
				Intent intent = new Intent(this, OrganizationDetailActivity.class);
				intent.putExtra("id", String.valueOf(((Organization) rankList.get(4)).getId()));
				intent.putExtra("isCreate", false);
				launchForResult(intent, 0);
			}
			break;
		case 2131168690:
			if (rankList != null && rankList.size() >= 6) {
				Intent intent = new Intent(this, OrganizationDetailActivity.class);
				intent.putExtra("id", String.valueOf(((Organization) rankList.get(5)).getId()));
				intent.putExtra("isCreate", false);
				launchForResult(intent, 0);
			}
			break;
		case 2131168694:
			if (rankList != null && rankList.size() >= 7) {
				Intent intent = new Intent(this, OrganizationDetailActivity.class);
				intent.putExtra("id", String.valueOf(((Organization) rankList.get(6)).getId()));
				intent.putExtra("isCreate", false);
				launchForResult(intent, 0);
			}
			break;
		case 2131168698:
			if (rankList != null && rankList.size() >= 8) {
				Intent intent = new Intent(this, OrganizationDetailActivity.class);
				intent.putExtra("id", String.valueOf(((Organization) rankList.get(7)).getId()));
				intent.putExtra("isCreate", false);
				launchForResult(intent, 0);
			}
			break;
		case 2131168708:
			BlogLauncher.getInstance().open(this, 21);
			break;
		case 2131168712: {
			Intent intent = new Intent(this, OrganizationDetailActivity.class);
			// Reads the session organization without a null check, so this row is expected to be
			// visible only when the user has one.
			intent.putExtra("id", TalreraService.session.myOrganization.getId());
			intent.putExtra("isCreate", false);
			launchForResult(intent, 0);
			break;
		}
		case 2131168713:
			// Role 0 shows myOrganization's logo and other roles show the session organization's.
			// Nothing opens until detail has set orgState, or when the large logo URL is empty.
			if (orgState != -1) {
				String bigUrl;
				String smallUrl;
				if (orgState != 0) {
					String logo = TalreraService.session.myOrganization.getLogo();
					bigUrl = App.getImageUrl(TalreraService.session.myOrganization.getLogoLarge());
					smallUrl = App.getImageUrl(logo);
				} else {
					String logo = myOrganization.getLogo();
					bigUrl = App.getImageUrl(myOrganization.getLogoLarge());
					smallUrl = App.getImageUrl(logo);
				}
				if (!StringUtils.isEmpty(bigUrl)) {
					showLargeLogo(smallUrl, bigUrl);
				}
			}
			break;
		case 2131168716:
			BlogLauncher.getInstance().open(this, 23);
			break;
		case 2131168726: {
			Intent intent = new Intent(this, OrganizationRankDetailsActivity.class);
			intent.putExtra("rank_flag", getString(2131298959));
			launch(intent);
			break;
		}
		case 2131168731: {
			Intent intent = new Intent(this, OrganizationRankDetailsActivity.class);
			intent.putExtra("rank_flag", getString(2131299525));
			launch(intent);
			break;
		}
		case 2131168735: {
			Intent intent = new Intent(this, OrganizationRankDetailsActivity.class);
			intent.putExtra("rank_flag", getString(2131298961));
			launch(intent);
			break;
		}
		case 2131168739:
			showRankNotice();
			break;
		case 2131168767: {
			// The delayed action is posted for every role, including 0, where no chat is entered
			// first.
			if (orgState != 0) {
				enterOrgChat();
			}
			new Handler().postDelayed(new rh(this), 100L);
			break;
		}
		case 2131168853:
			// Role 1 opens the background editor, other non-zero roles get a toast, and role 0
			// does nothing.
			if (orgState != 0) {
				if (orgState == 1) {
					launch(new Intent(this, OrganizationBackgroudActivity.class));
					break;
				}
				ToastManager.getInstance().showCenterToast(getString(2131298250));
			}
			break;
		case 2131168856:
			BlogLauncher.getInstance().open(this, 22, false);
			break;
		case 2131168857:
			BlogLauncher.getInstance().open(this, 22);
			break;
		case 2131168859:
			sendBroadcast(new Intent(BroadcastActions.ACTION_ORG_SIGN_IN));
			EventLogger.onEvent(this, "CLICK_SIGN_IN", null, null);
			break;
		case 2131168860:
			enterOfficialOrg(officialOrganization);
			break;
		case 2131168865:
			// orgId must be set before the honors layout is tapped. Organization 1000 has no
			// honors screen.
			if (!orgId.equals("1000")) {
				EventLogger.onEvent(this, "CLICK_COLUMN_ORGNIZATION", null, null);
				Intent intent = new Intent(this, OrganizationHonorsActivity.class);
				intent.putExtra("orgid", orgId);
				launch(intent);
			}
			break;
		case 2131168874: {
			Intent intent = new Intent(this, OrganizationFundsActivity.class);
			intent.putExtra("orgid", orgId);
			if (myOrganization != null) {
				intent.putExtra("fundNum", myOrganization.getFunds());
			}
			launch(intent);
			break;
		}
		case 2131168918:
			BlogLauncher.getInstance().open(this, 22);
			break;
		case 2131168921: {
			Intent intent = new Intent(this, OrganizationVipActivity.class);
			intent.putExtra("orgid", orgId);
			launchForResult(intent, 88);
			break;
		}
		case 2131168935:
			BlogLauncher.getInstance().open(this, getString(2131298926));
			break;
		case 2131168936:
			launchForResult(new Intent(this, OrganizationReqlistActivity.class), 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		// Order matters here. loadResources comes before initDetailViews, which uses the bitmap.
		// initMemberList comes before requestContributionList, which reads the list view. All
		// views are bound before any request can answer.
		super.onCreate(bundle);
		initWindow();
		fromDiscover = getIntent().getBooleanExtra("isFromFaxian", false);
		App.addActivity(this, tag);
		setContent(2130903450);
		showTitleBar(false);
		loadResources();
		initViews();
		initPageLists();
		initMemberList();
		initDetailViews();
		enableRefresh(true);
		requestRankList();
		requestContributionList();
		enableSlideBack(false);
		registerChatReceiver();
		requestOrgList();
		requestRefresh();
		ShareHelper.register(getResources().getString(2131298657), this, getResources().getString(2131298652),
				getResources().getString(2131298643), 2130839304, 21);
		((TextView) findViewById(2131165218)).setTextColor(ColorUtil.getColor(this, 2131427450));
		((TextView) findViewById(2131167511)).setTextColor(ColorUtil.getColor(this, 2131427451));
		// The starting tab is chosen by simulating a click on it, so it goes through the listener
		// initMemberList attached to these views.
		if (TalreraService.session.myOrganization != null && TalreraService.session.myOrganization.isMember()) {
			findViewById(2131167511).performClick();
		} else {
			findViewById(2131165218).performClick();
		}
	}

	@Override
	protected void onDestroy() {
		// Resources are released and images recycled here. Only chatReceiver is unregistered in
		// this path, using the same register-then-unregister pairing as onCleanUp.
		releaseResources();
		super.onDestroy();
		App.get(this).getPageTracker().setPageState(true, tag);
		adapter.release();
		adapter = null;
		recycleImages();
		try {
			registerReceiver(chatReceiver, actionFilter);
			unregisterReceiver(chatReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		// The back button is bound again on each resume, before the base class resumes.
		initBackButton(findViewById(2131165217));
		super.onResume();
		// Later resumes refresh the organization; on the first resume this is skipped, since
		// onCreate has just requested it. App.orgPageState stays 1 while resumed until a cleanup
		// path sets it back to 0.
		if (!firstResume) {
			refreshMyOrg();
		}
		updateNoticeBadge();
		refreshVipHint();
		firstResume = false;
		refreshOrgState();
		App.orgPageState = 1;
	}

	@Override
	protected void onStart() {
		super.onStart();
		stopped = false;
	}

	@Override
	protected void onStop() {
		// The flag is set before the base class stops, and the page tracker is told the page left
		// view after it.
		stopped = true;
		super.onStop();
		App.get(this).getPageTracker().setPageState(false, tag);
	}
}
