/*
 * Runs an organization screen with two tabs: one lists recruiting and recommended organizations,
 * and the other shows the user's own organization with members, honors, VIPs, sign-in and level.
 * Requests go out as Events.ACTION_REQUEST_* broadcasts or XmppAdapter calls. Replies come back
 * two ways: through infoReceiver and orgActionReceiver, and through the overridden handle*
 * callbacks that receive ALXmppEvent results. The cached TalreraService.instance.myOrganization
 * and the field myOrgRole decide which views show. handleQuerySpectOrg replaces both from a
 * specific-organization query, and refreshMyOrgView redraws from them. onCreate builds views in a
 * fixed order, registers both receivers on the shared joinFilter, sends the first requests and
 * clicks one tab. finish, myNoTranstionFinish and onDestroy unregister the receivers and reset the
 * static and shared flags.
 */
package com.elvavan.cnmeach.module.organization;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.adapter.RankAdapter;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALNewBieGuideManager;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.AnimationUtil;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.ImageWorkerManager;
import com.elvavan.cnmeach.common.util.ImageWorkerParams;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.PopUtil;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.util.alutils.color.ALColorUtils;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.view.ALEditText2;
import com.elvavan.cnmeach.common.view.MyGameScrollView;
import com.elvavan.cnmeach.common.view.MyListView;
import com.elvavan.cnmeach.common.view.OrgRankView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.listview.PullRefreshAndLoadMoreView;
import com.elvavan.cnmeach.module.organization.view.TypeSelectDialog;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.PlazaFragment;
import com.bun.miitmdid.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.dalrira.FillDating;
import net.dalrira.OrgConfigInfoBean;
import net.dalrira.OrgFlagBean;
import net.dalrira.OrgHonor;
import net.dalrira.OrgLabelBean;
import net.dalrira.Organization;
import net.dalrira.OrganizationActiveRank;
import net.dalrira.OrganizationAllRank;
import net.dalrira.OrganizationInfor;
import net.dalrira.OrganizationItem;
import net.dalrira.OrganizationKGeRank;
import net.dalrira.OrganizationMember;
import net.dalrira.OrganizationWeiWangRank;
import net.dalrira.RecommendOrgInfo;
import net.calnovan.ALXmlCreator;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQSender;
import net.calnovan.TalreraService;
import net.calnovan.XmppAdapter;
import net.calnovan.XmppDomainConfigure;

/**
 * Organization screen with two tabs: 17 is the recommended and recruiting tab, 18 is the
 * my-organization tab. Its state comes from broadcasts, the overridden handle* methods and the
 * cached TalreraService.instance.myOrganization.
 */
@Deprecated
public class OrganizationActivityOld extends TitleBarActivity implements
		ImageWorkerManager.ImageWorkerCallBack, View.OnClickListener,
		TuiJianOrgListAdapter.ClickCreatOrgBtnListen,
		PullRefreshAndLoadMoreView.RankViewLoadStateListener {
	/**
	 * Many methods compare an organization id against this value. When it matches,
	 * bindOrganization and bindOrgDetails show an infinite level and experience and hide the rank
	 * tag, member rows, honors and VIP section, and MemberOnclickListener does nothing.
	 */
	public static final String NOVICE_ORG_ID = "1000";
	// 当前Tab标记：17 为推荐部族Tab，18 为我的部族Tab
	private static int currentTab = 17;
	/**
	 * Static, so the slide-down animation of the request banner runs at most once for all
	 * instances in the process; no shown code sets it back to true.
	 */
	private static boolean bannerAnimPending = true;
	private final String tag = "OrganizationActivityOld";
	/**
	 * One filter object shared by both receivers. registerJoinReceiver adds its actions first,
	 * then registerInfoReceiver adds more to the same object, so infoReceiver's registration
	 * covers the union of both action sets.
	 */
	IntentFilter joinFilter = new IntentFilter();

	/** ***排行榜与推荐部族部分****** */
	private RelativeLayout orgHeadLayout;
	private Button createButton;
	private ImageButton backButton;
	private TextView titleText;
	private RelativeLayout emptyOrgLayout;
	private NetworkedCacheableImageView orgLogo;
	private TextView orgNameText;
	private TextView rankTag;
	private LinearLayout myOrgLayout;
	private TextView requestBadge;
	private TextView memberText;
	private View footerView;
	private Button retryButton;
	private RelativeLayout footerLayout;
	private TextView ruleText;
	private OrganizationAdapter orgAdapter;
	private ArrayList<OrganizationItem> orgItems;
	/**
	 * Paging window for ACTION_REQUEST_ORGANIZATION_GETALL. handleGetAllOrgs moves startIndex to
	 * the number of items held and endIndex 20 past it; after a first page of 20 items the next
	 * request asks for 20 to 40.
	 */
	private int startIndex = 0;
	private int endIndex = startIndex + 20;
	/**
	 * onResume uses this to send the first specific query on the first resume and to call
	 * refreshMyOrg on every later one.
	 */
	private boolean firstResume = true;
	/**
	 * Set only when handleGetAllOrgs receives the page that starts at index 0; switchTab shows the
	 * my-organization container or the no-organization scroll only after that.
	 */
	private boolean dataLoaded = false;
	private LinearLayout tabLayout1;
	private LinearLayout tabLayout3;
	private LinearLayout rankLayout;
	private int zhaoMuPage = 0;
	private ViewPager orgPager;
	private ViewPager activeRankPager;
	private RelativeLayout activeRankLayout;
	private RelativeLayout weiWangRankLayout;
	private RelativeLayout kgeRankLayout;
	private Button refreshButton;
	private LinearLayout recommendItem1;
	private LinearLayout recommendItem2;
	private LinearLayout recommendItem3;
	private LinearLayout recommendItem4;
	private NetworkedCacheableImageView recommendLogo1;
	private NetworkedCacheableImageView recommendLogo2;
	private NetworkedCacheableImageView recommendLogo3;
	private NetworkedCacheableImageView recommendLogo4;
	private TextView recommendName1;
	private TextView recommendDesc1;
	private TextView recommendName2;
	private TextView recommendDesc2;
	private TextView recommendName3;
	private TextView recommendDesc3;
	private TextView recommendName4;
	private TextView recommendDesc4;
	private ImageView shareIcon;
	private ViewPager kgeRankPager;
	private MyListView recommendList;
	private ArrayList<RecommendOrgInfo> recommendInfos = new ArrayList<>();
	private TuiJianOrgListAdapter recommendAdapter;
	private AutoBgButton createOrgButton2;
	private TextView createOrgText;
	private TextView createOrgTextView;
	private MyGameScrollView noOrgScroll;
	private TextView tabTextRank;
	private TextView tabTextZhaoMu;
	/**
	 * Lets infoReceiver copy the recommend list from the first successful recommend broadcast
	 * only; finish and myNoTranstionFinish reset it.
	 */
	private boolean recommendRequested = false;

	/** ***部族招募部分****** */
	private AutoBgButton zhaoMuJoinButton;
	private PullRefreshAndLoadMoreView zhaoMuListView;
	private OrganizationZhaoMuAdapter zhaoMuAdapter;
	private TextView zhaoMuTip;
	/**
	 * Replaced wholesale by handleReuqestOrgZhaoMuInfo. bindZhaoMuMembers draws up to eight of its
	 * entries in the header grid, and the grid cells in onClick index into it by position.
	 */
	private ArrayList<Organization> zhaoMuList = new ArrayList<>();
	/**
	 * Organization returned with the recruit info. The novice card draws its logo and name from
	 * it, and the novice card and its join button in onClick use its id.
	 */
	private Organization zhaoMuOrg = new Organization();
	private NetworkedCacheableImageView zhaoMuLogo1;
	private NetworkedCacheableImageView zhaoMuLogo2;
	private NetworkedCacheableImageView zhaoMuLogo3;
	private NetworkedCacheableImageView zhaoMuLogo4;
	private NetworkedCacheableImageView zhaoMuLogo5;
	private NetworkedCacheableImageView zhaoMuLogo6;
	private NetworkedCacheableImageView zhaoMuLogo7;
	private NetworkedCacheableImageView zhaoMuLogo8;
	private TextView zhaoMuName8;
	private TextView zhaoMuName7;
	private TextView zhaoMuName6;
	private TextView zhaoMuName5;
	private TextView zhaoMuName4;
	private TextView zhaoMuName3;
	private TextView zhaoMuName2;
	private TextView zhaoMuName1;
	/**
	 * Backing list of the paged recruit list. Each successful page is appended to it, and a
	 * successful recruit post clears it before the first page is fetched again.
	 */
	private ArrayList<Organization> zhaoMuItems = new ArrayList<>();
	/**
	 * Current recruit text and a flag that showInputDialog uses to pick the unit string shown
	 * after that text.
	 */
	private String zhaoMuText;
	private boolean zhaoMuAllowed = false;
	private LinearLayout zhaoMuContainer;
	private ImageView newMessageHint;

	/** ***新人部族卡片****** */
	private NetworkedCacheableImageView noviceOrgLogo;
	private TextView noviceOrgName;
	private TextView noviceOrgLevel;
	private TextView noviceOrgDesc;
	private RelativeLayout noviceOrgCard;
	private Button noviceJoinButton;
	private Button noviceSetButton;
	private Button noviceNoticeButton;
	private ImageView rightDecor1;
	private ImageView rightDecor2;
	private ImageView rightDecor3;
	private LinearLayout tabLayout0;
	/**
	 * Set from each recommend broadcast; clickListener joins it when a non-member taps the view
	 * 2131296707 wired to that listener.
	 */
	private Organization noviceOrg = new Organization();
	private RelativeLayout recommendCard;
	private AutoBgButton createOrgButton;
	private TextView signCountText;
	private RecommendOrgInfo newRecommendInfo;
	private LinearLayout orgInfoPanel;
	private RelativeLayout contactLayout;

	/** ***排行榜数据****** */
	private boolean weiWangLoaded = false;
	private boolean kgeLoaded = false;
	private boolean activeLoaded = false;
	private ArrayList<OrganizationWeiWangRank> weiWangRanks = new ArrayList<>();
	private ArrayList<OrganizationKGeRank> kgeRanks = new ArrayList<>();
	private ArrayList<OrganizationActiveRank> activeRanks = new ArrayList<>();
	private OrganizationAllRank allRank;
	private TextView gloryText;
	private TextView orgIdText;
	private View headerView;
	private ImageButton moreButton;
	private ImageButton settingsButton;
	private TextView memberCountBadge;
	private TextView rankText;
	private LinearLayout tabLayout32;
	private ProgressBar expProgress;
	private TextView signatureText;
	/**
	 * True while the tab at R.id.title is current. refreshMyOrg toggles the my-organization
	 * container and the no-organization scroll only when this is false, so the first tab's layout
	 * is left alone.
	 */
	private boolean firstTabSelected = true;
	/**
	 * While true, a successful handleGetRenMingOrgBossResult for a non-member sends one recommend
	 * request and clears it; switchTab also clears it.
	 */
	private boolean recommendFirstRequest = true;

	/** ***我的部族详情部分****** */
	private RelativeLayout memberFriend1;
	private RelativeLayout memberFriend2;
	private RelativeLayout memberFriend3;
	private TextView memberNick1;
	private TextView memberNick2;
	private TextView memberNick3;
	private LinearLayout memberLayout;
	private NetworkedCacheableImageView member4Avatar;
	private NetworkedCacheableImageView member7Avatar;
	private NetworkedCacheableImageView member5Avatar;
	private NetworkedCacheableImageView member6Avatar;
	private NetworkedCacheableImageView member8Avatar;
	private TextView memberCountText;
	private TextView orgStatusText;
	private FrameLayout member4Frame;
	private FrameLayout member7Frame;
	private FrameLayout member5Frame;
	private FrameLayout member6Frame;
	private FrameLayout member8Frame;
	private NetworkedCacheableImageView wjRankAvatar1;
	private NetworkedCacheableImageView rankAvatar2;
	private NetworkedCacheableImageView rankAvatar3;
	private TextView noHonorText;
	private LinearLayout bannerTipLayout;
	private NetworkedCacheableImageView bannerAvatar;
	private TextView tabIndicatorText;
	private Button joinButton;
	private ProgressBar loadingBar;
	private NetworkedCacheableImageView orgBackground;
	private TextView openPlazaText;
	private RelativeLayout bannerLayout;
	private ScrollView orgScrollView;
	private FrameLayout bottomFrame2;
	private LinearLayout contentLayout;
	private Button signInButton;
	private LinearLayout honorLayout;
	private LinearLayout leaderLayout;
	private LinearLayout honorPos1;
	private LinearLayout honorPos2;
	private LinearLayout honorPos3;
	private LinearLayout honorPos4;
	private NetworkedCacheableImageView honor1Icon;
	private NetworkedCacheableImageView honor2Icon;
	private NetworkedCacheableImageView honor3Icon;
	private NetworkedCacheableImageView honor4Icon;
	private Organization currentOrg;
	/**
	 * Role taken from the last specific query's getMyorg(); -1 until one arrives. The code treats
	 * 0 as viewing without membership (join button shown), lets 1 and 2 post recruits and see join
	 * requests, lets only 1 open the background editor, and gives 3 a leave item first in the
	 * menu.
	 */
	private int myOrgRole = -1;
	/**
	 * Id of the organization last queried or joined. Dissolve and kick broadcasts act only when
	 * their id matches it, and several screens opened from onClick receive it as their org id.
	 */
	private String selectedOrgId = null;
	// 按下时的纵坐标，用于判断下滑手势
	private int touchStartY;
	/**
	 * True when updateRequestBanner found pending join requests; the scroll view's touch listener
	 * only slides the banner back down while this is true.
	 */
	private boolean bannerVisible;
	private TextView fundText;
	private TextView fundValue;
	private TextView vipLabel1;
	private TextView vipLabel2;
	private LinearLayout vipLayout;
	private LinearLayout bottomLayout;
	private RelativeLayout fundLayout;
	private FrameLayout vipFrame1;
	private FrameLayout bottomFrame;
	private FrameLayout contentFrame;
	private FrameLayout vipFrame4;
	private FrameLayout vipFrame5;
	private NetworkedCacheableImageView vipAvatar1;
	private NetworkedCacheableImageView vipAvatar2;
	private NetworkedCacheableImageView vipAvatar3;
	private NetworkedCacheableImageView vipAvatar4;
	private NetworkedCacheableImageView vipAvatar5;
	private String firstMemberJid = "";
	/**
	 * At most one timeout task is tracked. showLeaveConfirm finishes any previous one before
	 * starting another, and every orgActionReceiver broadcast, handleOrgSign and
	 * handleQuerySpectOrg finish it.
	 */
	private ProcessTask processTask;
	private LinearLayout levelIconsLayout;

	/** ***排行榜视图****** */
	private List<View> weiWangPageViews = new ArrayList<>();
	private RankAdapter weiWangAdapter;
	private List<View> activePageViews = new ArrayList<>();
	private RankAdapter activeAdapter;
	private List<View> kgePageViews = new ArrayList<>();
	private RankAdapter kgeAdapter;
	private OrgRankView weiWangRankView1;
	private OrgRankView weiWangRankView2;
	private OrgRankView activeRankView1;
	private OrgRankView activeRankView2;
	private OrgRankView kgeRankView1;
	private OrgRankView kgeRankView2;
	/**
	 * Set in handleQuerySpectOrg in the same step that makes createOrgButton visible, so that
	 * button's click always finds an organization to open in the plaza.
	 */
	private Organization myVipOrg;

	/** ***部族详情（旗帜、标签、等级）****** */
	private NetworkedCacheableImageView flagImage;
	private TextView flagName;
	private LinearLayout labelsLayout;
	private TextView labelEmptyText;
	private TextView orgTypeText;
	private TextView levelText;
	private TextView expText;
	private ProgressBar expBar;
	TextView statTextOne;
	TextView statTextTwo;
	TextView statTextThree;
	TextView[] statTexts;
	/**
	 * Replaced only when handleOrgFlagConf gets at least three flags; bindOrgDetails looks up the
	 * organization's flag only under the same size rule.
	 */
	private ArrayList<OrgFlagBean> flagList = new ArrayList<>();

	/**
	 * Receives the info, join-success, kick, all-rank and recommend broadcasts through the shared
	 * joinFilter.
	 */
	private BroadcastReceiver infoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Dismisses the loading progress for every action this receiver gets, including ones
			// that did not start it.
			dismissLoadingProgress();
			if (action.equals(Events.NOTIFY_UI_ORGANIZATION_JION_SUCCESS)) {
				refreshMyOrg();
			} else if (action.equals(Events.NOTIFY_UI_ORGANIZATION_INFOR)) {
				refreshRequestBadge();
				updateRequestBanner();
				refreshMyOrg();
			} else if (action
					.equals(Events.NOTIFY_UI_ORGANIZATION_KICKOUT_BY_OTHER)) {
				refreshMyOrg();
			} else if (action
					.equals(Events.NOTIFY_UI_GET_ORGANIZATION_ALL_RANK)) {
				// A missing allRank extra returns before any layout is touched, so all three rank
				// sections keep what they showed.
				allRank = (OrganizationAllRank) intent
						.getSerializableExtra("allRank");
				if (allRank == null) {
					return;
				}
				goneView(2131301580);
				ArrayList<OrganizationWeiWangRank> weiWangRankList = allRank
						.getWeiWangRankList();
				ArrayList<OrganizationKGeRank> songScoreRanks = allRank
						.getkGeRankList();
				ArrayList<OrganizationActiveRank> activeRankList = allRank
						.getActiveRankList();
				// Each rank type is handled alone: a null or empty list hides only that type's
				// layout, and the other two still bind.
				if (weiWangRankList != null && weiWangRankList.size() > 0) {
					setWeiWangRanks(weiWangRankList);
				} else {
					goneView(weiWangRankLayout);
				}
				if (songScoreRanks != null && songScoreRanks.size() > 0) {
					setKGeRanks(songScoreRanks);
				} else {
					goneView(kgeRankLayout);
				}
				if (activeRankList != null && activeRankList.size() > 0) {
					setActiveRanks(activeRankList);
				} else {
					goneView(activeRankLayout);
				}
				onRanksUpdated();
			} else if (Events.NOTIFY_UI_GET_RECOMMEND_ORG.equals(action)
					&& intent.getIntExtra("code", 0) == 0) {
				// Only a code of 0 reaches here, and a missing code extra defaults to 0. The list
				// is copied once per recommendRequested cycle, but later broadcasts still replace
				// noviceOrg and newRecommendInfo and redraw the card.
				if (!recommendRequested) {
					recommendRequested = true;
					ArrayList<RecommendOrgInfo> temp = (ArrayList<RecommendOrgInfo>) intent
							.getSerializableExtra("recommendOrgInfoList");
					// A null or empty list keeps the previous recommendations instead of clearing
					// them.
					if (temp != null && !temp.isEmpty()) {
						recommendInfos.clear();
						recommendInfos.addAll(temp);
					}
					if (recommendInfos != null && recommendInfos.size() > 0) {
						recommendAdapter.notifyDataSetChanged();
					}
				}
				noviceOrg = (Organization) intent.getSerializableExtra("noviceOrg");
				newRecommendInfo = (RecommendOrgInfo) intent
						.getSerializableExtra("new_recommend");
				refreshRecommend();
			}
		}
	};

	/**
	 * Listener for the tab headers, the more button, the recruit post button and the recommend and
	 * create links; the activity's own onClick handles the views given this activity as listener.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case 2131296707: {
				// A user whose cached organization is valid goes straight to the plaza instead of
				// sending a join request.
				Organization myOrg = TalreraService.instance.myOrganization;
				if (myOrg != null && myOrg.isMyOrgAvalidate()) {
					gotoPlazaMyOrg();
					break;
				}
				selectedOrgId = noviceOrg.getId();
				requestJoinOrg();
				break;
			}
			case 2131298495:
				WebViewManager.getInstance().gotoPlayMeachActivity(
						OrganizationActivityOld.this, 21);
				break;
			case 2131300202:
				switchTab(2131300202);
				UmengUtils.markEvent(OrganizationActivityOld.this,
						"ORG_CLICK_MY_ORG_TAB", null, null);
				break;
			case 2131300642: {
				Intent intent = new Intent();
				intent.setClass(OrganizationActivityOld.this,
						FindOrgByAccountActivity.class);
				startMyActivity(intent);
				break;
			}
			case 2131301393: {
				Intent intent = new Intent(OrganizationActivityOld.this,
						OrganizationDetailActivity.class);
				intent.putExtra("id", NOVICE_ORG_ID);
				startMyActivity(intent);
				break;
			}
			case R.id.title:
				switchTab(R.id.title);
				break;
			// Forwards to a click on the R.id.title tab, so the same switchTab path and colors
			// apply.
			case 2131302407:
				findViewById(R.id.title).performClick();
				break;
			case 2131302410:
				showOrgFuliDialog();
				break;
			case 2131302414:
				createOrg();
				break;
			// The recruit post button. Non-members and members whose role is not 1 or 2 get the
			// same toast. An organization whose getOpen() is "0" is refused with another toast.
			// Otherwise the input dialog opens with the current recruit text.
			case 2131303109: {
				Organization myOrg = TalreraService.instance.myOrganization;
				if (myOrg != null && myOrg.isMyOrgAvalidate()) {
					if (myOrgRole != 1 && myOrgRole != 2) {
						MyToastUtil.getInstance().showCenterToastOnCenter(
								getString(2131627137));
						break;
					}
					// getOpen() is compared with "0" via "0".equals, so a null value does not
					// block posting.
					if ("0".equals(TalreraService.instance.myOrganization
							.getOpen())) {
						MyToastUtil.getInstance().showCenterToastOnCenter(
								getString(2131628551));
						break;
					}
					showInputDialog(zhaoMuText, zhaoMuAllowed);
					break;
				}
				MyToastUtil.getInstance().showCenterToastOnCenter(
						getString(2131627137));
				break;
			}
			// Posts SHOW_NEI_PAGER on the default EventBus before finishing, so the receiving
			// screen switches pages as this one closes.
			case 2131303244: {
				ALXmppEvent event = new ALXmppEvent();
				event.setType(ALXmppEventType.SHOW_NEI_PAGER);
				EventBus.getDefault().post(event);
				finish();
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Handles join, exit, dissolve, kick, info and join-success broadcasts through the shared
	 * joinFilter.
	 */
	private BroadcastReceiver orgActionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Every action here ends the leave timeout and hides the loading bar first, whichever
			// request it answers.
			if (processTask != null) {
				processTask.finish();
			}
			loadingBar.setVisibility(View.GONE);
			if (action.equals(Events.NOTIFY_UI_ORGANIZATION_JION)) {
				// onResume sets App.joinOrgIndex to 1 and finish resets it to 0, so join replies
				// are acted on only between those calls.
				if (App.joinOrgIndex == 1) {
					joinButton.setEnabled(true);
					joinButton.setBackgroundResource(2131234335);
					// A null or empty code means the server decided, and isPass picks the success
					// or failure dialog. Codes 801 to 804 each show their own toast, and any other
					// code only re-enables the button.
					String code = intent.getStringExtra("code");
					boolean isPass = intent.getBooleanExtra("isPass", false);
					if (StringUtil.isNull(code)) {
						showJoinResult(isPass);
					} else if (code.equals("801")) {
						MyToastUtil.getInstance().showToastOnCenter(
								getString(2131627313));
					} else if (code.equals("803")) {
						MyToastUtil.getInstance().showToastOnCenter(
								getString(2131627315));
					} else if (code.equals("802")) {
						MyToastUtil.getInstance().showToastOnCenter(
								getString(2131627314));
					} else if (code.equals("804")) {
						MyToastUtil.getInstance().showToastOnCenter(
								getString(2131627183));
					}
				}
			} else if (action.equals(Events.NOTIFY_UI_ORGANIZATION_EXIT)) {
				MyToastUtil.getInstance().showToastOnCenter(
						getString(2131627312));
				// Clears a boolean preference whose key is a string resource; the same key is
				// cleared on dissolve and on kick.
				App.settings.edit().putBoolean(getResources().getString(2131625168), false).commit();
				showNoviceOrgCard();
			} else if (action.equals(Events.NOTIFY_UI_ORGANIZATION_INFOR)) {
				refreshRequestBadge();
				updateRequestBanner();
			} else if (action
					.equals(Events.NOTIFY_UI_ORGANIZATION_DISSOLVE)) {
				String id = intent.getStringExtra("id");
				// Dissolve and kick notices for other organizations are ignored; only an id equal
				// to selectedOrgId shows the toast and refreshes.
				if (!StringUtil.isNull(id) && selectedOrgId != null && selectedOrgId.equals(id)) {
					MyToastUtil.getInstance().showToastOnCenter(
							getString(2131627309));
					App.settings.edit().putBoolean(getResources().getString(2131625168), false).commit();
					refreshMyOrg();
				}
			} else if (action
					.equals(Events.NOTIFY_UI_ORGANIZATION_KICKOUT_BY_OTHER)) {
				String id = intent.getStringExtra("id");
				if (!StringUtil.isNull(id) && selectedOrgId != null && selectedOrgId.equals(id)) {
					MyToastUtil.getInstance().showToastOnCenter(
							getString(2131627253));
					App.settings.edit().putBoolean(getResources().getString(2131625168), false).commit();
					refreshMyOrg();
				}
			} else if (action
					.equals(Events.NOTIFY_UI_ORGANIZATION_JION_SUCCESS)) {
				// Re-queries only when the joined organization is the one currently selected.
				Organization org = (Organization) intent
						.getSerializableExtra("mOrganization");
				if (org != null) {
					String id = org.getId();
					if (id.equals(selectedOrgId)) {
						initData(id);
					}
				}
			}
		}
	};

	/**
	 * Used as the center button of the upgrade dialog; a tap sends the sign repair request.
	 */
	private AlOnClickListener repairListener = new AlOnClickListener() {
		@Override
		public void onClick() {
			sendRepairRequest();
		}
	};

	/**
	 * Static so it can run from MyURLSpan and other screens; it starts activities through the
	 * current activity from ActivityManager. The required level comes from
	 * mOrganizationInfor.getExplevel() and must parse as an int, or parseInt throws.
	 */
	public static void createOrg() {
		int needExp = Integer
				.parseInt(TalreraService.instance.mOrganizationInfor
						.getExplevel());
		String level;
		int myLevel;
		// No experience object or an empty level counts as level 0.
		if (App.myVcard.getExperience() != null
				&& !StringUtil.isNull(level = App.myVcard.getExperience().getLevel())) {
			myLevel = Integer.parseInt(level);
		} else {
			myLevel = 0;
		}
		// Example: explevel "5" and user level "3" shows the failure dialog formatted with "5"; a
		// user level of 5 or more opens OrganizationCreateActivity.
		if (needExp <= myLevel) {
			Intent intent = new Intent(ActivityManager.getActivityManager()
					.getCurrentActivity(), OrganizationCreateActivity.class);
			ActivityManager.getActivityManager().getCurrentActivity()
					.startMyActivity(intent);
		} else {
			showCreatefailDialog(String.format(
					App.ctx.getString(2131627216), "" + needExp));
		}
	}

	/**
	 * Requests one page of all organizations using the startIndex/endIndex window;
	 * handleGetAllOrgs dismisses the progress. Offline, nothing is sent and no progress shows.
	 */
	private void initData() {
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			Intent intent = new Intent(Events.ACTION_REQUEST_ORGANIZATION_GETALL);
			intent.putExtra("startIndex", this.startIndex);
			intent.putExtra("endIndex", this.endIndex);
			sendBroadcast(intent);
		}
	}

	/**
	 * Static and built on the current activity. Its left button opens the detail screen for
	 * App.orgId unless currentTab is 18, where the organization is already on screen.
	 */
	public static void showAddNoviceOrgSuccessDialog() {
		String info = App.ctx.getResources().getString(2131626594);
		String title = App.ctx.getString(2131627764);
		String btnLeftLabel = App.ctx.getString(2131623939);
		AlertDialogCreator ac = AlertDialogCreator
				.createAddOrgSuccessDialog(ActivityManager
						.getActivityManager().getCurrentActivity(), false);
		ac.setMessage(info);
		ac.setTitle(title);
		ac.setLeftButtonName(btnLeftLabel);
		ac.setLeftKeyListener(new AlOnClickListener() {
			@Override
			public void onClick() {
				// currentTab is 0 after finish, so once this screen has closed the button still
				// opens the detail screen.
				if (OrganizationActivityOld.currentTab != 18) {
					Intent intent = new Intent(ActivityManager
							.getActivityManager().getCurrentActivity(),
							OrganizationDetailActivity.class);
					intent.putExtra("id", App.orgId);
					ActivityManager.getActivityManager().getCurrentActivity()
							.startMyActivity(intent);
				}
			}
		});
		ac.showDialog();
	}

	/**
	 * Like the other dialogs here, App.isUseNewDialog picks between the AlertDialogUtil and
	 * AlertDialogCreator implementations; the old one is made non-cancelable and closes only
	 * through its button.
	 */
	public static void showCreatefailDialog(String msg) {
		if (!App.isUseNewDialog) {
			final AlertDialogUtil dialogUtils = new AlertDialogUtil(
					ActivityManager.getActivityManager().getCurrentActivity(),
					false, false,
					App.ctx.getResources().getString(2131624660), msg, null);
			dialogUtils.setCancelable(false);
			dialogUtils.setLeftKeyListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogUtils.dismissDialog();
				}
			});
			dialogUtils.showDialog();
		} else {
			AlertDialogCreator ac = AlertDialogCreator
					.createOneButtonNormalDialog(ActivityManager
							.getActivityManager().getCurrentActivity(), false);
			ac.setMessage(msg);
			ac.setTitle(App.ctx.getString(2131624660));
			ac.showDialog();
		}
	}

	public static void showNoviceOrgDialog() {
		String info = App.ctx.getResources().getString(2131627107);
		String title = App.ctx.getString(2131627106);
		String btnLeftLabel = App.ctx.getString(2131623939);
		AlertDialogCreator ac = AlertDialogCreator
				.createAddOrgSuccessDialog(ActivityManager
						.getActivityManager().getCurrentActivity(), false);
		ac.setMessage(info);
		ac.setTitle(title);
		ac.setLeftButtonName(btnLeftLabel);
		ac.setLeftKeyListener(new AlOnClickListener() {
			@Override
			public void onClick() {
			}
		});
		ac.showDialog();
	}

	public static void showOrgFuliDialog() {
		String info = App.ctx.getResources().getString(2131627150);
		String title = App.ctx.getString(2131627149);
		String btnLeftLabel = App.ctx.getString(2131623937);
		AlertDialogCreator ac = AlertDialogCreator
				.createOrgFuliDialog(ActivityManager.getActivityManager()
						.getCurrentActivity(), false);
		ac.setMessage(info);
		ac.setTitle(title);
		ac.setLeftButtonName(btnLeftLabel);
		ac.setLeftKeyListener(new AlOnClickListener() {
			@Override
			public void onClick() {
			}
		});
		ac.showDialog();
	}

	/**
	 * Recycles mDrawable, built by loadBitmapDrawable; onDestroy calls this before
	 * super.onDestroy.
	 */
	@Override
	public void destroyBitmapDrawable() {
		super.destroyBitmapDrawable();
		RecycleBitmapUtils.recycleBitmap(mDrawable);
	}

	/**
	 * Unregisters both receivers, resets the load and recommend flags and the static join and tab
	 * markers, then finishes.
	 */
	@Override
	public void finish() {
		try {
			// Registering infoReceiver right before unregistering it gives the unregister call a
			// registration to remove, since unregistering an unknown receiver throws
			// IllegalArgumentException. The flag resets below run only when both unregister calls
			// return normally.
			registerReceiver(this.infoReceiver, this.joinFilter);
			unregisterReceiver(this.infoReceiver);
			unregisterReceiver(this.orgActionReceiver);
			weiWangLoaded = false;
			kgeLoaded = false;
			activeLoaded = false;
			recommendRequested = false;
			App.joinOrgIndex = 0;
			// 0 matches neither tab value, so code that checks currentTab sees no tab as current
			// after this screen closes.
			currentTab = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	/**
	 * Appends each page of all organizations. The first reply adopts the list object itself, and
	 * later non-empty pages are appended to it.
	 */
	@Override
	public void handleGetAllOrgs(ALXmppEvent event) {
		super.handleGetAllOrgs(event);
		dismissLoadingProgress();
		ArrayList<OrganizationItem> arrayList = (ArrayList<OrganizationItem>) event.getData1();
		event.getBoolean();
		// If the first reply carries null, orgItems stays null and the window is not moved, so the
		// next request asks for the first page again.
		if (this.orgItems != null) {
			if (arrayList != null && arrayList.size() > 0) {
				this.orgItems.addAll(arrayList);
			}
		} else {
			this.orgItems = arrayList;
		}
		// Only the page that started at index 0 marks data as loaded and refreshes the
		// my-organization views; later pages only extend the list.
		if (this.startIndex == 0) {
			this.dataLoaded = true;
			refreshMyOrg();
			onRanksUpdated();
		}
		// Example: 20 items held gives startIndex 20 and endIndex 40; a further page of 5 gives 25
		// and 45.
		if (this.orgItems != null) {
			this.startIndex = this.orgItems.size();
			this.endIndex = this.startIndex + 20;
		}
	}

	/**
	 * On response code 0, members see the my-organization container and non-members the
	 * no-organization scroll; other codes change nothing.
	 */
	@Override
	public void handleGetRenMingOrgBossResult(ALXmppEvent event) {
		super.handleGetRenMingOrgBossResult(event);
		dismissLoadingProgress();
		if (event.getResponseCode() == 0) {
			Organization myOrg = TalreraService.instance.myOrganization;
			if (myOrg != null && myOrg.isMyOrgAvalidate()) {
				showView(2131297670);
			} else {
				// The recommend request is sent at most once from here, guarded by
				// recommendFirstRequest.
				if (recommendFirstRequest) {
					recommendFirstRequest = false;
					requestRecommendOrg();
				}
				showView(noOrgScroll);
			}
		}
	}

	@Override
	public void handleGreateOrg(ALXmppEvent event) {
		super.handleGreateOrg(event);
		StringUtil.isNull(event.getStrData3());
	}

	/**
	 * Keeps the previous flagList when the config is missing or has fewer than three flags.
	 */
	@Override
	public void handleOrgFlagConf(ALXmppEvent event) {
		super.handleOrgFlagConf(event);
		OrgConfigInfoBean bean = (OrgConfigInfoBean) event.getData();
		if (bean != null && bean.getFlagList() != null
				&& bean.getFlagList().size() >= 3) {
			flagList = bean.getFlagList();
		}
	}

	/**
	 * Result of a sign-in sent with ACTION_REQUEST_ORGANIZATION_SIGNED. A null error code means
	 * success, and the numeric codes pick toasts or dialogs; refreshMyOrg runs at the end in every
	 * case.
	 */
	@Override
	public void handleOrgSign(ALXmppEvent event) {
		super.handleOrgSign(event);
		if (processTask != null) {
			processTask.finish();
		}
		loadingBar.setVisibility(View.GONE);
		String gloryAdded = event.getStrData1();
		int continuation = event.getIntData();
		String errorCode = event.getStrData2();
		int grade = event.getIntData1();
		boolean isLuck = event.getBoolean();
		String expAdded = event.getStrData3();
		String renownAdded = event.getStrData4();
		String fundAdded = event.getStrData5();
		// Success is detected by a null error code, not an empty one; any non-null code that
		// matches no branch shows nothing.
		if (errorCode == null) {
			// A positive continuation with a glory value disables the sign button and marks the
			// cached organization signed "1", which refreshMyOrgView reads to keep the signed
			// look.
			if (continuation > 0 && gloryAdded != null) {
				signInButton.setOnClickListener(null);
				setBackgroundRes(2131296678, 2131234339);
				setTextColor(2131296680, "#ff9a17");
				// Writing "1" into the cached organization keeps the signed state until the next
				// query replaces it.
				Organization org = TalreraService.instance.myOrganization;
				if (org != null) {
					org.setSigned("1");
				}
				// Each reward part is included only when it parses to a positive int. Example:
				// glory "10", renown "0", exp null gives the formatted glory part and empty renown
				// and exp parts.
				String gloryStr = getString(2131627175);
				if (NumericUtils.parseInt(gloryAdded, 0) > 0) {
					gloryStr = String.format(gloryStr, gloryAdded);
				} else {
					gloryStr = "";
				}
				String renownStr = getString(2131627172);
				if (NumericUtils.parseInt(renownAdded, 0) > 0) {
					renownStr = String.format(renownStr, renownAdded);
				} else {
					renownStr = "";
				}
				String expStr = getString(2131627170);
				if (NumericUtils.parseInt(expAdded, 0) > 0) {
					expStr = String.format(expStr, expAdded);
				} else {
					expStr = "";
				}
				String fundStr = getString(2131627171);
				if (NumericUtils.parseInt(fundAdded, 0) > 0) {
					fundStr = String.format(fundStr, fundAdded);
				} else {
					fundStr = "";
				}
				// The toast text is built the same way whatever the continuation count.
				if (continuation == 1) {
					String toastShowText = getString(2131627173) + gloryStr + renownStr
							+ expStr + fundStr;
					MyToastUtil.getInstance().showToastOnCenter(toastShowText);
				} else {
					String toastShowText = getString(2131627173) + gloryStr + renownStr
							+ expStr + fundStr;
					MyToastUtil.getInstance().showToastOnCenter(toastShowText);
				}
			}
			// A lucky sign-in with grade below 1 shows the error dialog; otherwise the upgrade
			// dialog offers a repair, and error code 803 makes the same choice.
			if (isLuck) {
				if (grade < 1) {
					showErrorDialog();
				} else {
					showUpgradeDialog(grade);
				}
			}
		} else if (errorCode.equals("801")) {
			// Codes 101 and 104 share one message, and 102 and 103 share another.
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627329));
		} else if (errorCode.equals("802")) {
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627330));
		} else if (errorCode.equals("803")) {
			if (grade < 1) {
				showErrorDialog();
			} else {
				showUpgradeDialog(grade);
			}
		} else if (errorCode.equals("101")) {
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627169));
		} else if (errorCode.equals("102")) {
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627168));
		} else if (errorCode.equals("103")) {
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627168));
		} else if (errorCode.equals("104")) {
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627169));
		}
		// Always refreshes, which re-queries the organization when the cache holds a valid one, so
		// the views match the server after any outcome.
		refreshMyOrg();
	}

	/**
	 * Alternate sign-in result that carries a FillDating object. Success follows the same
	 * disable-and-mark steps as handleOrgSign, and codes 101 to 103 map to toasts.
	 */
	@Override
	public void handleOrganizationFillDating(ALXmppEvent event) {
		super.handleOrganizationFillDating(event);
		dismissLoadingProgress();
		if (event.getResponseCode() == 0) {
			FillDating data = (FillDating) event.getData();
			if (data != null) {
				// The button is disabled only when continuation is positive and glory is present,
				// but the toast with continuation and glory shows for any non-null data.
				if (data.getContinuation() > 0 && data.getGlory() != null) {
					signInButton.setOnClickListener(null);
					setBackgroundRes(2131296678, 2131234339);
					setTextColor(2131296680, "#ff9a17");
					Organization org = TalreraService.instance.myOrganization;
					if (org != null) {
						org.setSigned("1");
					}
				}
				// The continuation is turned into a string before formatting, so the resource's
				// placeholders receive two strings.
				MyToastUtil.getInstance().showCenterToastOnCenter(
						getString(2131626061, "" + data.getContinuation(), data.getGlory()));
			}
			refreshMyOrg();
		} else {
			switch (event.getResponseCode()) {
			case 101:
				MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131626056));
				break;
			case 102:
				MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131626057));
				break;
			case 103:
				MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131626058));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Reply to the specific-organization query sent by initData(String). An empty error code
	 * carries the organization: it becomes currentOrg, its getMyorg() becomes myOrgRole, and
	 * refreshMyOrgView redraws from them. Error 801 shows a toast, and other codes only close the
	 * loading UI.
	 */
	@Override
	public void handleQuerySpectOrg(ALXmppEvent event) {
		super.handleQuerySpectOrg(event);
		if (processTask != null) {
			processTask.finish();
		}
		dismissLoadingProgress();
		loadingBar.setVisibility(View.GONE);
		String errorCode = event.getStrData1();
		if (StringUtil.isNull(errorCode)) {
			currentOrg = (Organization) event.getData();
			// The server's role decides the cache. 0 keeps the cached organization. Any other
			// value, -1 included, replaces TalreraService.instance.myOrganization with this result,
			// but -1 does not show the member views.
			myOrgRole = currentOrg.getMyorg();
			if (myOrgRole != 0) {
				TalreraService.instance.myOrganization = currentOrg;
				if (myOrgRole != -1) {
					showMyOrgViews();
					if (!currentOrg.getId().equals(NOVICE_ORG_ID)) {
						showView(bottomLayout);
					} else {
						goneView(bottomLayout);
					}
					showText(fundValue, currentOrg.getFundgold() + getString(2131624609));
				}
			}
			refreshMyOrgView();
			// A user above level 3 who is viewing the novice organization gets the create button,
			// and the organization is kept for its plaza link; this reads getExperience() without
			// a null check.
			if (NumericUtils.parseInt(App.myVcard.getExperience().getLevel(), 0) > 3
					&& currentOrg.getId().equals(NOVICE_ORG_ID)) {
				createOrgButton.setVisibility(View.VISIBLE);
				myVipOrg = currentOrg;
			}
			TalreraService instance = TalreraService.instance;
			// Clears the join-success flag once a query result has been used, so
			// refreshRequestBadge stops forcing the badge visible.
			if (instance.isOrgJoinSuccess) {
				instance.isOrgJoinSuccess = false;
			}
		} else if (errorCode.equals("801")) {
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627225));
		}
	}

	/**
	 * Replaces the recruit grid data, recruit text, post permission flag and novice organization
	 * on response code 0.
	 */
	@Override
	public void handleReuqestOrgZhaoMuInfo(ALXmppEvent event) {
		super.handleReuqestOrgZhaoMuInfo(event);
		dismissLoadingProgress();
		if (event.getResponseCode() == 0) {
			// The old list is cleared before the field is replaced by the event's list.
			if (zhaoMuList != null) {
				zhaoMuList.clear();
			}
			zhaoMuList = (ArrayList<Organization>) event.getData();
			zhaoMuText = event.getStrData1();
			zhaoMuAllowed = event.getBoolean();
			zhaoMuOrg = (Organization) event.getData1();
			// An empty or missing list returns before the grid and novice card are redrawn, so
			// they keep what they last showed.
			if (zhaoMuList == null || zhaoMuList.size() <= 0) {
				return;
			}
			goneView(2131301580);
			bindZhaoMuMembers();
			showNoviceOrgCard();
		}
	}

	/**
	 * Each successful page is appended to zhaoMuItems and the adapter is notified; hasMore tells
	 * the list whether to keep offering load-more.
	 */
	@Override
	public void handleReuqestOrgZhaoMuList(ALXmppEvent event) {
		super.handleReuqestOrgZhaoMuList(event);
		if (event.getResponseCode() == 0) {
			zhaoMuListView.onLoadCompleted();
			boolean hasMore = event.getBoolean();
			ArrayList<Organization> zhaoMuItemsTemp = (ArrayList<Organization>) event.getData();
			// The page list is added without a null check, so a successful response must carry a
			// list.
			zhaoMuItems.addAll(zhaoMuItemsTemp);
			zhaoMuAdapter.notifyDataSetChanged();
			zhaoMuListView.updateLoadMoreState(hasMore);
		}
	}

	/**
	 * Outcome of posting recruit text. Code 0 restarts the recruit list from its first page. The
	 * 1000x codes prefer the server's text and fall back to a resource. Codes 101 to 104 and 999
	 * show fixed toasts, and unknown codes show nothing.
	 */
	@Override
	public void handleSetOrgZhaoMu(ALXmppEvent event) {
		super.handleSetOrgZhaoMu(event);
		dismissLoadingProgress();
		int responseCode = event.getResponseCode();
		String extraStr = event.getStrData1();
		switch (responseCode) {
		case 0:
			// Resetting the list's start index and clearing the items before the request makes the
			// new post appear in a fresh first page instead of being appended.
			zhaoMuListView.startIndex = 0;
			if (zhaoMuItems != null) {
				zhaoMuItems.clear();
			}
			requestZhaoMuList();
			break;
		case 999:
			MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131626025));
			break;
		case 101:
			MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131626021));
			break;
		case 102:
			MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131626022));
			break;
		case 103:
			MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131626023));
			break;
		case 104:
			MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131626024));
			break;
		// For 10001 to 10004, a non-empty strData1 from the server is shown as is; an empty one
		// falls back to the resource message for that code.
		case 10001:
			if (TextUtils.isEmpty(extraStr)) {
				MyToastUtil.getInstance().showToastOnCenter(
						getResources().getString(2131624634));
			} else {
				MyToastUtil.getInstance().showToastOnCenter(extraStr);
			}
			break;
		case 10002:
			if (TextUtils.isEmpty(extraStr)) {
				MyToastUtil.getInstance().showToastOnCenter(
						getResources().getString(2131625158));
			} else {
				MyToastUtil.getInstance().showToastOnCenter(extraStr);
			}
			break;
		case 10003:
			if (TextUtils.isEmpty(extraStr)) {
				MyToastUtil.getInstance().showToastOnCenter(
						getResources().getString(2131625076));
			} else {
				MyToastUtil.getInstance().showToastOnCenter(extraStr);
			}
			break;
		case 10004:
			if (TextUtils.isEmpty(extraStr)) {
				MyToastUtil.getInstance().showToastOnCenter(
						getResources().getString(2131624299));
			} else {
				MyToastUtil.getInstance().showToastOnCenter(extraStr);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only SHOW_NEW_MESSAGE_HINT events animate the new-message hint; other event types pass to
	 * super only.
	 */
	@Override
	public void handleShowNewMessageAnimation(ALXmppEvent event) {
		super.handleShowNewMessageAnimation(event);
		if (event.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
			DataUtils.setNewMessageHintAnim(this, newMessageHint);
		}
	}

	/**
	 * Posts to the UI thread so showImage touches views there, whatever thread the image worker
	 * calls back on; a null params object does nothing.
	 */
	@Override
	public void iwCallback(final ImageWorkerParams imageParams) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (imageParams != null) {
					ImageWorkerManager.getInstance().showImage(imageParams,
							imageParams.getFileId());
				}
			}
		});
	}

	/**
	 * Builds the background drawable that initViews applies; onCreate calls this before initViews
	 * so the drawable exists then.
	 */
	@Override
	public void loadBitmapDrawable() {
		super.loadBitmapDrawable();
		mDrawable = BitmapUtil.createBitmapDrawable(2131234383);
	}

	/**
	 * Same cleanup as finish, but it runs after super.myNoTranstionFinish and does not call
	 * super.finish.
	 */
	@Override
	public void myNoTranstionFinish() {
		super.myNoTranstionFinish();
		// infoReceiver is registered right before its unregister call, as in finish, so that call
		// has a registration to remove.
		try {
			registerReceiver(this.infoReceiver, this.joinFilter);
			unregisterReceiver(this.infoReceiver);
			unregisterReceiver(this.orgActionReceiver);
			weiWangLoaded = false;
			kgeLoaded = false;
			activeLoaded = false;
			recommendRequested = false;
			App.joinOrgIndex = 0;
			currentTab = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Request codes match launches in this class. 0 comes from detail and manager screens and
	 * updates or removes a list item. 1 comes from the join-request list and re-queries, then
	 * slides the banner up. 2 comes from the members screen and re-queries. Code 88 from the VIP
	 * screen matches no branch.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// From a detail screen: code "801" removes the item with that id, otherwise a returned
		// organization updates the item's name and logo; an empty id does nothing.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK && data != null) {
				String code = data.getStringExtra("code");
				Organization org = (Organization) data.getSerializableExtra("mOrganization");
				String id = data.getStringExtra("id");
				if (!StringUtil.isNull(id)) {
					if (code != null) {
						if (code.equals("801")) {
							updateOrgItem(true, id, null);
						}
					} else if (org != null) {
						updateOrgItem(false, id, org);
					}
				}
			}
		} else if (requestCode == 4) {
			// A result for request code 4 re-queries the selected organization.
			if (resultCode == RESULT_OK) {
				initData(selectedOrgId);
			}
		} else if (requestCode == 1) {
			// After handling the requests, re-queries and slides the request banner up 100 ms
			// later by a dimension resource's height.
			if (resultCode == RESULT_OK) {
				initData(selectedOrgId);
				// The short delay lets the re-query's layout changes start before the banner
				// animates.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						AnimationUtil.upAnim(bannerTipLayout,
								(int) getResources().getDimension(2131165466));
					}
				}, 100L);
			}
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			initData(selectedOrgId);
		}
	}

	/**
	 * Delegates to the base class's doOnBackPressed without calling super.onBackPressed.
	 */
	@Override
	public void onBackPressed() {
		doOnBackPressed();
	}

	/**
	 * Click handler for every view given this activity as listener; super.onClick runs first for
	 * the base title bar's own views.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		// The join button. Any role but 0 goes to the plaza. Role 0 sends a join request and
		// disables the button until orgActionReceiver re-enables it on the join reply.
		case 2131296329:
			if (myOrgRole != 0) {
				gotoPlazaMyOrg();
				break;
			}
			requestJoinOrg();
			joinButton.setEnabled(false);
			joinButton.setBackgroundResource(2131232720);
			break;
		// The request banner opens the join-request list with request code 1, whose result
		// re-queries and hides the banner.
		case 2131296333:
			startMyActivityForResult(new Intent(this, OrganizationReqlistActivity.class), 1);
			break;
		// The novice card's join button joins zhaoMuOrg, or goes to the plaza when the cached
		// organization is valid.
		case 2131296707: {
			Organization myOrg = TalreraService.instance.myOrganization;
			if (myOrg != null && myOrg.isMyOrgAvalidate()) {
				gotoPlazaMyOrg();
				break;
			}
			selectedOrgId = zhaoMuOrg.getId();
			requestJoinOrg();
			break;
		}
		case 2131296724:
			showNoviceOrgDialog();
			break;
		case 2131297956:
			WebViewManager.getInstance().gotoPlayMeachActivity(this, 22);
			break;
		// Honors open only for organizations other than the novice one; selectedOrgId must be set
		// first.
		case 2131298182:
			if (!selectedOrgId.equals(NOVICE_ORG_ID)) {
				UmengUtils.markEvent(this, "CLICK_COLUMN_ORGNIZATION", null, null);
				Intent intent = new Intent(this, OrganizationHonorsActivity.class);
				intent.putExtra("orgid", selectedOrgId);
				startMyActivity(intent);
			}
			break;
		case 2131298321:
			showOrgFuliDialog();
			break;
		case 2131299589:
			WebViewManager.getInstance().gotoPlayMeachActivity(this, 22, false);
			break;
		// Logo tap with role -1 does nothing. A member role uses the cached organization's logos
		// and role 0 uses currentOrg's. The popup opens only when the large-logo id is non-empty,
		// with the small logo as a local preview.
		case 2131299726: {
			int myRole = this.myOrgRole;
			if (myRole != -1) {
				String originid;
				String logoId;
				if (myRole != 0) {
					String logo = TalreraService.instance.myOrganization.getLogo();
					originid = App.getBareFileId(TalreraService.instance.myOrganization.getLargelogo());
					logoId = App.getBareFileId(logo);
				} else {
					String logo = currentOrg.getLogo();
					originid = App.getBareFileId(currentOrg.getLargelogo());
					logoId = App.getBareFileId(logo);
				}
				if (!StringUtil.isNull(originid)) {
					showImagePopup(logoId, originid);
				}
			}
			break;
		}
		case 2131299980:
			WebViewManager.getInstance().gotoPlayMeachActivity(this, 22);
			break;
		case 2131300347:
			requestRecommendOrg();
			break;
		// Background tap: role 0 does nothing, role 1 opens the background editor, and any other
		// role, -1 included, gets a toast.
		case 2131300643: {
			int myRole = this.myOrgRole;
			if (myRole != 0) {
				if (myRole == 1) {
					startMyActivity(new Intent(this, OrganizationBackgroudActivity.class));
					break;
				}
				MyToastUtil.getInstance().showToastOnCenter(getString(2131627281));
			}
			break;
		}
		case 2131301393:
			if (zhaoMuOrg != null) {
				Intent intent = new Intent(this, OrganizationDetailActivity.class);
				intent.putExtra("id", "" + zhaoMuOrg.getId());
				intent.putExtra("isCreate", false);
				startMyActivityForResult(intent, 0);
			}
			break;
		case 2131301399: {
			Intent intent = new Intent(this, OrganizationFundsActivity.class);
			intent.putExtra("orgid", selectedOrgId);
			if (currentOrg != null) {
				intent.putExtra("fundNum", currentOrg.getFundgold());
			}
			startMyActivity(intent);
			break;
		}
		case 2131301608:
			WebViewManager.getInstance().gotoPlayMeachActivity(this, 21);
			break;
		// Needs a cached organization, since its id is read without a null check.
		case 2131301802: {
			Intent intent = new Intent(this, OrganizationDetailActivity.class);
			intent.putExtra("id", TalreraService.instance.myOrganization.getId());
			intent.putExtra("isCreate", false);
			startMyActivityForResult(intent, 0);
			break;
		}
		case 2131301817:
			sendBroadcast(new Intent(Events.ACTION_REQUEST_ORGANIZATION_SIGNED));
			UmengUtils.markEvent(this, "CLICK_SIGN_IN", null, null);
			break;
		// Non-zero roles go to the plaza; the slide-up of the indicator text is scheduled whether
		// or not that happens.
		case 2131302281:
			if (myOrgRole != 0) {
				gotoPlazaMyOrg();
			}
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					AnimationUtil.upAnim(tabIndicatorText,
							(int) getResources().getDimension(2131165466));
				}
			}, 100L);
			break;
		// Opens the plaza for the organization saved when the create button was shown.
		case 2131303248:
			gotoPlazaOfOrg(myVipOrg);
			break;
		case 2131303334:
			WebViewManager.getInstance().gotoRenownValueActivity(this, getString(2131627345));
			break;
		case 2131303337: {
			Intent intent = new Intent(this, OrganizationVipActivity.class);
			intent.putExtra("orgid", selectedOrgId);
			startMyActivityForResult(intent, 88);
			break;
		}
		case 2131303381:
			WebViewManager.getInstance().gotoPlayMeachActivity(this, 23);
			break;
		// Both views start the level-checked creation path.
		case 2131297165:
		case 2131297166:
			createOrg();
			break;
		// The three rank sections open the same details screen, told apart by the rank_flag
		// string.
		case 2131300127: {
			Intent intent = new Intent(this, OrganizationRankDetailsActivity.class);
			intent.putExtra("rank_flag", getString(2131627297));
			startMyActivity(intent);
			break;
		}
		case 2131300128: {
			Intent intent = new Intent(this, OrganizationRankDetailsActivity.class);
			intent.putExtra("rank_flag", getString(2131627299));
			startMyActivity(intent);
			break;
		}
		case 2131300129: {
			Intent intent = new Intent(this, OrganizationRankDetailsActivity.class);
			intent.putExtra("rank_flag", getString(2131627300));
			startMyActivity(intent);
			break;
		}
		// The eight recruit grid cells map to list positions 0 to 7, each guarded by the list
		// size. Example: with three entries, the fourth cell is ignored. Results come back with
		// request code 0.
		case 2131300657:
			if (zhaoMuList != null && zhaoMuList.size() >= 1) {
				Intent intent = new Intent(this, OrganizationDetailActivity.class);
				intent.putExtra("id", "" + zhaoMuList.get(0).getId());
				intent.putExtra("isCreate", false);
				startMyActivityForResult(intent, 0);
			}
			break;
		case 2131300658:
			if (zhaoMuList != null && zhaoMuList.size() >= 2) {
				Intent intent = new Intent(this, OrganizationDetailActivity.class);
				intent.putExtra("id", "" + zhaoMuList.get(1).getId());
				intent.putExtra("isCreate", false);
				startMyActivityForResult(intent, 0);
			}
			break;
		case 2131300659:
			if (zhaoMuList != null && zhaoMuList.size() >= 3) {
				Intent intent = new Intent(this, OrganizationDetailActivity.class);
				intent.putExtra("id", "" + zhaoMuList.get(2).getId());
				intent.putExtra("isCreate", false);
				startMyActivityForResult(intent, 0);
			}
			break;
		case 2131300660:
			if (zhaoMuList != null && zhaoMuList.size() >= 4) {
				Intent intent = new Intent(this, OrganizationDetailActivity.class);
				intent.putExtra("id", "" + zhaoMuList.get(3).getId());
				intent.putExtra("isCreate", false);
				startMyActivityForResult(intent, 0);
			}
			break;
		case 2131300661:
			if (zhaoMuList != null && zhaoMuList.size() >= 5) {
				Intent intent = new Intent(this, OrganizationDetailActivity.class);
				intent.putExtra("id", "" + zhaoMuList.get(4).getId());
				intent.putExtra("isCreate", false);
				startMyActivityForResult(intent, 0);
			}
			break;
		case 2131300662:
			if (zhaoMuList != null && zhaoMuList.size() >= 6) {
				Intent intent = new Intent(this, OrganizationDetailActivity.class);
				intent.putExtra("id", "" + zhaoMuList.get(5).getId());
				intent.putExtra("isCreate", false);
				startMyActivityForResult(intent, 0);
			}
			break;
		case 2131300663:
			if (zhaoMuList != null && zhaoMuList.size() >= 7) {
				Intent intent = new Intent(this, OrganizationDetailActivity.class);
				intent.putExtra("id", "" + zhaoMuList.get(6).getId());
				intent.putExtra("isCreate", false);
				startMyActivityForResult(intent, 0);
			}
			break;
		case 2131300664:
			if (zhaoMuList != null && zhaoMuList.size() >= 8) {
				Intent intent = new Intent(this, OrganizationDetailActivity.class);
				intent.putExtra("id", "" + zhaoMuList.get(7).getId());
				intent.putExtra("isCreate", false);
				startMyActivityForResult(intent, 0);
			}
			break;
		// The four recommend items map to positions 0 to 3 of recommendInfos with the same size
		// guard.
		case 2131301159:
			if (recommendInfos != null && recommendInfos.size() >= 1) {
				Intent intent = new Intent(this, OrganizationDetailActivity.class);
				intent.putExtra("id", "" + recommendInfos.get(0).getOrgId());
				intent.putExtra("isCreate", false);
				startMyActivityForResult(intent, 0);
			}
			break;
		case 2131301160:
			if (recommendInfos != null && recommendInfos.size() >= 2) {
				Intent intent = new Intent(this, OrganizationDetailActivity.class);
				intent.putExtra("id", "" + recommendInfos.get(1).getOrgId());
				intent.putExtra("isCreate", false);
				startMyActivityForResult(intent, 0);
			}
			break;
		case 2131301161:
			if (recommendInfos != null && recommendInfos.size() >= 3) {
				Intent intent = new Intent(this, OrganizationDetailActivity.class);
				intent.putExtra("id", "" + recommendInfos.get(2).getOrgId());
				intent.putExtra("isCreate", false);
				startMyActivityForResult(intent, 0);
			}
			break;
		case 2131301162:
			if (recommendInfos != null && recommendInfos.size() >= 4) {
				Intent intent = new Intent(this, OrganizationDetailActivity.class);
				intent.putExtra("id", "" + recommendInfos.get(3).getOrgId());
				intent.putExtra("isCreate", false);
				startMyActivityForResult(intent, 0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Called by the recommend adapter's button; it sends a join request for that organization's
	 * id, not a create request.
	 */
	@Override
	public void onClickCreateOrgBtn(RecommendOrgInfo org) {
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			Intent intent = new Intent(Events.ACTION_REQUEST_ORGANIZATION_JION);
			intent.putExtra("id", org.getOrgId());
			sendBroadcast(intent);
		}
	}

	/**
	 * Setup order matters. initRankViews finds the recruit container that initHeader adds the list
	 * into. loadBitmapDrawable runs before initViews, which applies its drawable. initViews
	 * registers orgActionReceiver before registerInfoReceiver adds the rest of the actions to
	 * joinFilter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishAllActivityStackRequest();
		getIntent().getBooleanExtra("isFromFaxian", false);
		App.registerActivity(this, tag);
		setTitleBarActivityContentView(2131428062);
		leftUseImageButton(false);
		loadBitmapDrawable();
		// Builds the two-page rank views that the rank setters fill later.
		initRankViews();
		initZhaoMuList();
		initHeader();
		initOrgDetailViews();
		// initViews also registers orgActionReceiver through registerJoinReceiver.
		initViews();
		setFinishActivityRequest(true);
		requestZhaoMuInfo();
		requestZhaoMuList();
		enableSlidFinish(false);
		// Registered after the first requests are set up and before initData sends the
		// all-organizations request.
		registerInfoReceiver();
		// The all-organizations reply sets dataLoaded, which switchTab checks later.
		initData();
		requestRecommendOrg();
		ALNewBieGuideManager.showGuildDialoge(
				getResources().getString(2131625165), this,
				getResources().getString(2131624644),
				getResources().getString(2131624813), 2131232811, 21);
		((TextView) findViewById(R.id.title)).setTextColor(ALColorUtils.getColor(this, 2131100356));
		((TextView) findViewById(2131300202)).setTextColor(ALColorUtils.getColor(this, 2131100357));
		// Members start on the my-organization tab and everyone else on the recruit tab, through
		// performClick, so the normal switchTab path runs.
		Organization myOrg = TalreraService.instance.myOrganization;
		if (myOrg != null && myOrg.isMyOrgAvalidate()) {
			findViewById(2131300202).performClick();
		} else {
			findViewById(R.id.title).performClick();
		}
	}

	/**
	 * Frees the background drawable, trims the bitmap cache for this tag, clears the adapter,
	 * recycles member, honor and VIP images, then unregisters both receivers.
	 */
	@Override
	protected void onDestroy() {
		destroyBitmapDrawable();
		super.onDestroy();
		App.getApplication(this).getBitmapCache().trimMemory(true, tag);
		orgAdapter.clear();
		orgAdapter = null;
		recycleImages();
		// Each receiver is registered right before it is unregistered, so neither unregister call
		// fails after finish has already removed it.
		try {
			registerReceiver(this.infoReceiver, this.joinFilter);
			unregisterReceiver(this.infoReceiver);
			registerReceiver(this.orgActionReceiver, this.joinFilter);
			unregisterReceiver(this.orgActionReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Load-more and pull-to-refresh both request the next page at the list's current start index;
	 * offline, the list is told loading ended so its indicator stops.
	 */
	@Override
	public void onLoadMore(PullRefreshAndLoadMoreView view) {
		if (App.isSendDataEnable()) {
			requestZhaoMuList();
		} else {
			zhaoMuListView.onLoadCompleted();
		}
	}

	@Override
	public void onRefresh(PullRefreshAndLoadMoreView view) {
		if (App.isSendDataEnable()) {
			requestZhaoMuList();
		} else {
			zhaoMuListView.onLoadCompleted();
		}
	}

	/**
	 * The first resume sends the specific query for selectedOrgId, and later resumes go through
	 * refreshMyOrg. It then updates the badge and banner, redraws from the current role, and sets
	 * App.joinOrgIndex to 1 so join replies are handled.
	 */
	@Override
	protected void onResume() {
		// Sets up the more button's view before the base onResume runs.
		setupView(findViewById(2131303244));
		super.onResume();
		if (!firstResume) {
			refreshMyOrg();
		} else {
			// selectedOrgId may still be null on the first resume; with an empty id no query is
			// sent.
			initData(selectedOrgId);
		}
		refreshRequestBadge();
		updateRequestBanner();
		firstResume = false;
		refreshMyOrgView();
		// orgActionReceiver checks this value before acting on join results.
		App.joinOrgIndex = 1;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Trims this tag's cached bitmaps with false here, and with true in onDestroy.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		App.getApplication(this).getBitmapCache().trimMemory(false, tag);
	}

	/**
	 * Confirming leave starts a ProcessTask, which shows a progress dialog for up to about 31
	 * seconds, and sends the exit request. Any orgActionReceiver broadcast, including the exit
	 * notice, ends the task early.
	 */
	private void showLeaveConfirm() {
		String tips = getResources().getString(2131627233);
		if (!App.isUseNewDialog) {
			final AlertDialogUtil dialogUtils = new AlertDialogUtil(this,
					false, false, getResources().getString(2131624660), tips,
					null);
			dialogUtils.setRightButtonName(getString(2131624518));
			dialogUtils.setRightKeySelector(2131231946);
			dialogUtils.setRightKeyListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogUtils.dismissDialog();
				}
			});
			dialogUtils.setLeftKeyListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogUtils.dismissDialog();
					if (processTask != null) {
						processTask.finish();
					}
					processTask = new ProcessTask();
					processTask.execute("");
					requestExitOrg();
				}
			});
			dialogUtils.showDialog();
		} else {
			AlertDialogCreator ac = AlertDialogCreator
					.createTwoButtonNormalDialog(this, false);
			ac.setTitle(getString(2131624660));
			ac.setMessage(tips);
			ac.setLeftKeyListener(new AlOnClickListener() {
				@Override
				public void onClick() {
					if (processTask != null) {
						processTask.finish();
					}
					processTask = new ProcessTask();
					processTask.execute("");
					requestExitOrg();
				}
			});
			ac.showDialog();
		}
	}

	private void showMyOrgViews() {
		showView(2131297661);
		showView(2131296698);
	}

	/**
	 * Fills up to eight recruit cells in two rows of four. The second row container is gone when
	 * four or fewer entries exist. Unused cells are INVISIBLE so filled cells keep their
	 * positions.
	 */
	private void bindZhaoMuMembers() {
		int zhaoMuSize = zhaoMuList.size();
		showView(2131299292);
		// With zero entries no case matches, so the first row's cells keep their previous state
		// while the second row is hidden.
		if (zhaoMuSize <= 4) {
			goneView(2131299292);
			switch (zhaoMuSize) {
			case 1:
				showView(2131300657);
				zhaoMuName1.setText(zhaoMuList.get(0).getName());
				zhaoMuLogo1.loadImage(App.getBareFileId(zhaoMuList.get(0).getLogo()), false, 10.0F, tag);
				inVisibleView(2131300658);
				inVisibleView(2131300659);
				inVisibleView(2131300660);
				break;
			case 2:
				showView(2131300657);
				zhaoMuName1.setText(zhaoMuList.get(0).getName());
				zhaoMuLogo1.loadImage(App.getBareFileId(zhaoMuList.get(0).getLogo()), false, 10.0F, tag);
				showView(2131300658);
				zhaoMuName2.setText(zhaoMuList.get(1).getName());
				zhaoMuLogo2.loadImage(App.getBareFileId(zhaoMuList.get(1).getLogo()), false, 10.0F, tag);
				inVisibleView(2131300659);
				inVisibleView(2131300660);
				break;
			case 3:
				showView(2131300657);
				zhaoMuName1.setText(zhaoMuList.get(0).getName());
				zhaoMuLogo1.loadImage(App.getBareFileId(zhaoMuList.get(0).getLogo()), false, 10.0F, tag);
				showView(2131300658);
				zhaoMuName2.setText(zhaoMuList.get(1).getName());
				zhaoMuLogo2.loadImage(App.getBareFileId(zhaoMuList.get(1).getLogo()), false, 10.0F, tag);
				showView(2131300659);
				zhaoMuName3.setText(zhaoMuList.get(2).getName());
				zhaoMuLogo3.loadImage(App.getBareFileId(zhaoMuList.get(2).getLogo()), false, 10.0F, tag);
				inVisibleView(2131300660);
				break;
			case 4:
				showView(2131300657);
				zhaoMuName1.setText(zhaoMuList.get(0).getName());
				zhaoMuLogo1.loadImage(App.getBareFileId(zhaoMuList.get(0).getLogo()), false, 10.0F, tag);
				showView(2131300658);
				zhaoMuName2.setText(zhaoMuList.get(1).getName());
				zhaoMuLogo2.loadImage(App.getBareFileId(zhaoMuList.get(1).getLogo()), false, 10.0F, tag);
				showView(2131300659);
				zhaoMuName3.setText(zhaoMuList.get(2).getName());
				zhaoMuLogo3.loadImage(App.getBareFileId(zhaoMuList.get(2).getLogo()), false, 10.0F, tag);
				showView(2131300660);
				zhaoMuName4.setText(zhaoMuList.get(3).getName());
				zhaoMuLogo4.loadImage(App.getBareFileId(zhaoMuList.get(3).getLogo()), false, 10.0F, tag);
				break;
			default:
				break;
			}
		} else {
			// Five or more entries fill the first row fully. Example: six entries fill cells 5 and
			// 6 and leave 7 and 8 invisible; more than eight show only the first eight.
			showView(2131299292);
			showView(2131300657);
			zhaoMuName1.setText(zhaoMuList.get(0).getName());
			zhaoMuLogo1.loadImage(App.getBareFileId(zhaoMuList.get(0).getLogo()), false, 10.0F, tag);
			showView(2131300658);
			zhaoMuName2.setText(zhaoMuList.get(1).getName());
			zhaoMuLogo2.loadImage(App.getBareFileId(zhaoMuList.get(1).getLogo()), false, 10.0F, tag);
			showView(2131300659);
			zhaoMuName3.setText(zhaoMuList.get(2).getName());
			zhaoMuLogo3.loadImage(App.getBareFileId(zhaoMuList.get(2).getLogo()), false, 10.0F, tag);
			showView(2131300660);
			zhaoMuName4.setText(zhaoMuList.get(3).getName());
			zhaoMuLogo4.loadImage(App.getBareFileId(zhaoMuList.get(3).getLogo()), false, 10.0F, tag);
			switch (zhaoMuSize) {
			case 5:
				showView(2131300661);
				zhaoMuName5.setText(zhaoMuList.get(4).getName());
				zhaoMuLogo5.loadImage(App.getBareFileId(zhaoMuList.get(4).getLogo()), false, 10.0F, tag);
				inVisibleView(2131300662);
				inVisibleView(2131300663);
				inVisibleView(2131300664);
				break;
			case 6:
				showView(2131300661);
				zhaoMuName5.setText(zhaoMuList.get(4).getName());
				zhaoMuLogo5.loadImage(App.getBareFileId(zhaoMuList.get(4).getLogo()), false, 10.0F, tag);
				showView(2131300662);
				zhaoMuName6.setText(zhaoMuList.get(5).getName());
				zhaoMuLogo6.loadImage(App.getBareFileId(zhaoMuList.get(5).getLogo()), false, 10.0F, tag);
				inVisibleView(2131300663);
				inVisibleView(2131300664);
				break;
			case 7:
				showView(2131300661);
				zhaoMuName5.setText(zhaoMuList.get(4).getName());
				zhaoMuLogo5.loadImage(App.getBareFileId(zhaoMuList.get(4).getLogo()), false, 10.0F, tag);
				showView(2131300662);
				zhaoMuName6.setText(zhaoMuList.get(5).getName());
				zhaoMuLogo6.loadImage(App.getBareFileId(zhaoMuList.get(5).getLogo()), false, 10.0F, tag);
				showView(2131300663);
				zhaoMuName7.setText(zhaoMuList.get(6).getName());
				zhaoMuLogo7.loadImage(App.getBareFileId(zhaoMuList.get(6).getLogo()), false, 10.0F, tag);
				inVisibleView(2131300664);
				break;
			default:
				showView(2131300661);
				zhaoMuName5.setText(zhaoMuList.get(4).getName());
				zhaoMuLogo5.loadImage(App.getBareFileId(zhaoMuList.get(4).getLogo()), false, 10.0F, tag);
				showView(2131300662);
				zhaoMuName6.setText(zhaoMuList.get(5).getName());
				zhaoMuLogo6.loadImage(App.getBareFileId(zhaoMuList.get(5).getLogo()), false, 10.0F, tag);
				showView(2131300663);
				zhaoMuName7.setText(zhaoMuList.get(6).getName());
				zhaoMuLogo7.loadImage(App.getBareFileId(zhaoMuList.get(6).getLogo()), false, 10.0F, tag);
				showView(2131300664);
				zhaoMuName8.setText(zhaoMuList.get(7).getName());
				zhaoMuLogo8.loadImage(App.getBareFileId(zhaoMuList.get(7).getLogo()), false, 10.0F, tag);
				break;
			}
		}
	}

	/**
	 * Shows the novice card only for users below level 3 without a valid organization, using
	 * zhaoMuOrg's logo and name and an infinite level label.
	 */
	private void showNoviceOrgCard() {
		if (NumericUtils.parseInt(App.myVcard.getExperience().getLevel(), 0) < 3) {
			Organization myOrg = TalreraService.instance.myOrganization;
			if (myOrg == null || !myOrg.isMyOrgAvalidate()) {
				showView(noviceOrgCard);
				noviceOrgLogo.loadImage(App.getBareFileId(zhaoMuOrg.getLogo()), false, 10.0F, tag);
				noviceOrgName.setText(zhaoMuOrg.getName());
				noviceOrgLevel.setText("Lv\u221e");
				noviceOrgDesc.setText(String.format(getString(2131627148), getString(2131626790)));
			}
		}
	}

	/**
	 * Switching the plaza to type 1 also clears App.isLoginOrgPlaza; when it is already type 1
	 * that flag is left as is.
	 */
	private void gotoPlazaMyOrg() {
		if (PlazaFragment.SHOW_TYPE != 1) {
			PlazaFragment.SHOW_TYPE = 1;
			App.isLoginOrgPlaza = false;
		}
		gotoPlaza();
	}

	/**
	 * For a member of a valid organization it selects and re-queries that organization, hides the
	 * header and no-organization views, reloads the logo and redraws. Otherwise it hides the
	 * empty-organization layout and, on the second tab, shows the no-organization scroll.
	 */
	private void refreshMyOrg() {
		System.out.println("----------flushMyorg");
		Organization org = TalreraService.instance.myOrganization;
		if (org != null && org.isMyOrgAvalidate()) {
			if (!firstTabSelected) {
				showView(2131297670);
			}
			// The id is built by string concatenation, so a null id becomes "null" and still
			// passes the empty check in initData.
			selectedOrgId = "" + TalreraService.instance.myOrganization.getId();
			initData("" + TalreraService.instance.myOrganization.getId());
			orgHeadLayout.setVisibility(View.GONE);
			noOrgScroll.setVisibility(View.GONE);
			goneView(2131300432);
			String logo = App.getBareFileId(TalreraService.instance.myOrganization.getLogo());
			orgLogo.loadImage(logo, false, 100.0F, tag);
			refreshMyOrgView();
		} else {
			// Both branches write views; firstTabSelected only limits which container changes.
			emptyOrgLayout.setVisibility(View.GONE);
			if (!firstTabSelected) {
				hideView(2131297670);
				showView(noOrgScroll);
			}
		}
	}

	/**
	 * Redraws by role: -1 only updates the badge and banner, a member role binds the cached
	 * organization with sign-in and signature controls, and 0 binds it as a viewed organization
	 * with the join button.
	 */
	private void refreshMyOrgView() {
		int myRole = this.myOrgRole;
		// Before the first query returns, myOrgRole is -1 and no organization is bound.
		if (myRole != -1) {
			if (myRole != 0) {
				if (TalreraService.instance.myOrganization == null) {
					return;
				}
				joinButton.setVisibility(View.GONE);
				bindOrganization(TalreraService.instance.myOrganization);
				orgStatusText.setText(getString(2131627272));
				String sign = TalreraService.instance.myOrganization.getSig();
				// The two blocks below combine so that every role but 3 ends with a click listener
				// that opens the signature editor, and role 3 ends with none.
				if (!StringUtil.isNull(sign)) {
					signatureText.setText(sign);
				} else if (myOrgRole != 3) {
					signatureText.setText(getString(2131627228));
					signatureText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(OrganizationActivityOld.this, OrganizationInputActivity.class);
							intent.putExtra("editType", 117);
							startMyActivity(intent);
						}
					});
				} else {
					signatureText.setOnClickListener(null);
				}
				// This block sets the final signature listener whatever the signature text is.
				if (myOrgRole != 3) {
					signatureText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(OrganizationActivityOld.this, OrganizationInputActivity.class);
							intent.putExtra("editType", 117);
							startMyActivity(intent);
						}
					});
				} else {
					signatureText.setOnClickListener(null);
				}
				signInButton.setVisibility(View.GONE);
				// "1" means already signed: the button is disabled and shown in the signed color
				// and label. Any other value makes it clickable again with the unsigned color.
				String signedStr = TalreraService.instance.myOrganization.getSigned();
				if (!StringUtil.isNull(signedStr) && signedStr.equals("1")) {
					signInButton.setOnClickListener(null);
					setBackgroundRes(2131296678, 2131234339);
					setTextColor(2131296680, "#ff9a17");
					showText(2131296680, getString(2131627327));
				} else {
					signInButton.setOnClickListener(this);
					setBackgroundRes(2131296678, 2131234338);
					setTextColor(2131296680, "#d2d2d2");
				}
			} else {
				// Role 0 draws the cached organization and keeps currentOrg pointing at it for the
				// menu and member listeners.
				Organization myOrg = TalreraService.instance.myOrganization;
				currentOrg = myOrg;
				if (myOrg != null) {
					bindOrganization(myOrg);
					settingsButton.setVisibility(View.GONE);
					signInButton.setVisibility(View.GONE);
					orgStatusText.setText(currentOrg.getName());
					String sign = currentOrg.getSig();
					if (!StringUtil.isNull(sign)) {
						signatureText.setText(sign);
					}
					signatureText.setOnClickListener(null);
					// Users above level 3 cannot join the novice organization, so the join button
					// hides for it.
					if (currentOrg.getId().equals(NOVICE_ORG_ID)
							&& NumericUtils.parseInt(App.myVcard.getExperience().getLevel(), 0) > 3) {
						joinButton.setVisibility(View.GONE);
					} else {
						joinButton.setVisibility(View.VISIBLE);
						joinButton.setBackgroundResource(2131234335);
					}
				}
			}
		}
		// Badge and banner refresh for every role, including -1.
		refreshRequestBadge();
		updateRequestBanner();
	}

	/**
	 * Inflates a footer whose retry button resends the all-organizations request; the footer
	 * layout starts hidden.
	 */
	private View createRetryView() {
		footerView = LayoutInflater.from(this).inflate(2131428288, null);
		retryButton = (Button) footerView.findViewById(2131297728);
		footerLayout = (RelativeLayout) footerView.findViewById(2131300130);
		footerLayout.setVisibility(View.GONE);
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});
		return footerView;
	}

	/**
	 * Level icons stay hidden until showLevelIcons draws them; the three listeners open the role
	 * menu, send a sign-in and open the plaza.
	 */
	private void bindClickListeners() {
		levelIconsLayout = (LinearLayout) findViewById(2131299371);
		hideView(levelIconsLayout);
		setViewOnclickListener(2131296719, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOrgMenu();
			}
		});
		setViewOnclickListener(2131296677, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Events.ACTION_REQUEST_ORGANIZATION_SIGNED);
				sendBroadcast(intent);
				UmengUtils.markEvent(OrganizationActivityOld.this, "CLICK_SIGN_IN", null, null);
			}
		});
		setViewOnclickListener(2131296698, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoPlazaMyOrg();
			}
		});
	}

	// 我的部族详情View初始化
	private void initViews() {
		// Binds the my-organization views; setupImageSizes and the touch listener below need the
		// frames found here.
		hideView(2131302293);
		rightDecor1 = (ImageView) findViewById(2131298917);
		rightDecor1.setImageResource(2131234342);
		rightDecor2 = (ImageView) findViewById(2131298915);
		rightDecor3 = (ImageView) findViewById(2131298916);
		settingsButton = (ImageButton) findViewById(2131296779);
		orgIdText = (TextView) findViewById(2131300823);
		orgLogo = (NetworkedCacheableImageView) findViewById(2131299726);
		createOrgButton = (AutoBgButton) findViewById(2131303248);
		createOrgButton.setOnClickListener(this);
		orgNameText = (TextView) findViewById(2131300281);
		rankTag = (TextView) findViewById(2131302317);
		memberCountBadge = (TextView) findViewById(2131299375);
		tabLayout32 = (LinearLayout) findViewById(2131299589);
		tabLayout32.setOnClickListener(this);
		rankText = (TextView) findViewById(2131297436);
		expProgress = (ProgressBar) findViewById(2131297437);
		signatureText = (TextView) findViewById(2131300644);
		memberFriend1 = (RelativeLayout) findViewById(2131299962);
		memberFriend2 = (RelativeLayout) findViewById(2131299965);
		memberFriend3 = (RelativeLayout) findViewById(2131299968);
		memberNick1 = (TextView) findViewById(2131299960);
		memberNick2 = (TextView) findViewById(2131299964);
		memberNick3 = (TextView) findViewById(2131299967);
		memberLayout = (LinearLayout) findViewById(2131299983);
		member4Frame = (FrameLayout) findViewById(2131299974);
		member7Frame = (FrameLayout) findViewById(2131299975);
		member5Frame = (FrameLayout) findViewById(2131299976);
		member6Frame = (FrameLayout) findViewById(2131299977);
		member8Frame = (FrameLayout) findViewById(2131299978);
		member4Avatar = (NetworkedCacheableImageView) findViewById(2131299969);
		member7Avatar = (NetworkedCacheableImageView) findViewById(2131299970);
		member5Avatar = (NetworkedCacheableImageView) findViewById(2131299971);
		member6Avatar = (NetworkedCacheableImageView) findViewById(2131299972);
		member8Avatar = (NetworkedCacheableImageView) findViewById(2131299973);
		vipLayout = (LinearLayout) findViewById(2131303337);
		bottomLayout = (LinearLayout) findViewById(2131300685);
		fundLayout = (RelativeLayout) findViewById(2131301399);
		vipLabel1 = (TextView) findViewById(2131300435);
		vipLabel2 = (TextView) findViewById(2131303334);
		fundText = (TextView) findViewById(2131303335);
		fundValue = (TextView) findViewById(2131297709);
		vipFrame1 = (FrameLayout) findViewById(2131303329);
		bottomFrame = (FrameLayout) findViewById(2131303330);
		contentFrame = (FrameLayout) findViewById(2131303331);
		vipFrame4 = (FrameLayout) findViewById(2131303332);
		vipFrame5 = (FrameLayout) findViewById(2131303333);
		vipAvatar1 = (NetworkedCacheableImageView) findViewById(2131303324);
		vipAvatar2 = (NetworkedCacheableImageView) findViewById(2131303325);
		vipAvatar3 = (NetworkedCacheableImageView) findViewById(2131303326);
		vipAvatar4 = (NetworkedCacheableImageView) findViewById(2131303327);
		vipAvatar5 = (NetworkedCacheableImageView) findViewById(2131303328);
		vipLayout.setOnClickListener(this);
		fundLayout.setOnClickListener(this);
		vipLabel2.setOnClickListener(this);
		bannerTipLayout = (LinearLayout) findViewById(2131296333);
		bannerAvatar = (NetworkedCacheableImageView) findViewById(2131296332);
		joinButton = (Button) findViewById(2131296329);
		loadingBar = (ProgressBar) findViewById(2131300892);
		tabIndicatorText = (TextView) findViewById(2131302281);
		memberCountText = (TextView) findViewById(2131299981);
		orgStatusText = (TextView) findViewById(2131300647);
		noHonorText = (TextView) findViewById(2131299961);
		leaderLayout = (LinearLayout) findViewById(2131299519);
		wjRankAvatar1 = (NetworkedCacheableImageView) findViewById(2131299959);
		rankAvatar2 = (NetworkedCacheableImageView) findViewById(2131299963);
		rankAvatar3 = (NetworkedCacheableImageView) findViewById(2131299966);
		orgBackground = (NetworkedCacheableImageView) findViewById(2131300643);
		// Needs mDrawable, so loadBitmapDrawable must run before this method.
		setBackground(2131300643, mDrawable);
		openPlazaText = (TextView) findViewById(2131299980);
		bannerLayout = (RelativeLayout) findViewById(2131297956);
		orgScrollView = (ScrollView) findViewById(2131297267);
		bottomFrame2 = (FrameLayout) findViewById(2131297134);
		signInButton = (Button) findViewById(2131301817);
		contentLayout = (LinearLayout) findViewById(2131296523);
		// Replaces the content layout's params with full-size params and a top margin from a
		// dimension resource.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rlp.topMargin = getResources().getDimensionPixelSize(2131165463);
		contentLayout.setLayoutParams(rlp);
		honorLayout = (LinearLayout) findViewById(2131298182);
		honorPos1 = (LinearLayout) findViewById(2131298150);
		honorPos2 = (LinearLayout) findViewById(2131298151);
		honorPos3 = (LinearLayout) findViewById(2131298152);
		honorPos4 = (LinearLayout) findViewById(2131298153);
		honor1Icon = (NetworkedCacheableImageView) findViewById(2131298146);
		honor2Icon = (NetworkedCacheableImageView) findViewById(2131298147);
		honor3Icon = (NetworkedCacheableImageView) findViewById(2131298148);
		honor4Icon = (NetworkedCacheableImageView) findViewById(2131298149);
		honorLayout.setOnClickListener(this);
		orgBackground.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		bannerTipLayout.setOnClickListener(this);
		joinButton.setOnClickListener(this);
		tabIndicatorText.setOnClickListener(this);
		memberLayout.setOnClickListener(new MemberOnclickListener());
		orgLogo.setOnClickListener(this);
		openPlazaText.setOnClickListener(this);
		// Sizes the member, VIP and honor frames found above; those fields must be set before this
		// call.
		setupImageSizes();
		// Records the raw Y on each down event, and on move, up or cancel slides the hidden banner
		// down once the finger is 20 px or more below that point. Example: down at 300 and move to
		// 325 is 25 px, which triggers it. Returning false leaves scrolling to the scroll view.
		orgScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				int currentY = (int) event.getRawY();
				if (action != MotionEvent.ACTION_DOWN) {
					// 下滑超过 20 像素时展开申请提示条
					if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE
							|| action == MotionEvent.ACTION_CANCEL)
							&& currentY - touchStartY >= 20
							&& bannerVisible
							&& bannerTipLayout.getVisibility() == View.GONE) {
						AnimationUtil.downAnim(bannerTipLayout,
								(int) getResources().getDimension(2131165466));
					}
				} else {
					touchStartY = currentY;
				}
				return false;
			}
		});
		bindClickListeners();
		// Registered here, before registerInfoReceiver adds more actions to the same joinFilter.
		registerJoinReceiver();
		refreshButton = (Button) findViewById(2131300347);
		refreshButton.setOnClickListener(this);
		recommendItem1 = (LinearLayout) findViewById(2131301159);
		recommendItem2 = (LinearLayout) findViewById(2131301160);
		recommendItem3 = (LinearLayout) findViewById(2131301161);
		recommendItem4 = (LinearLayout) findViewById(2131301162);
		// Recommend items start invisible with empty texts; clicks on them are guarded by the size
		// of recommendInfos.
		inVisibleView(recommendItem1);
		inVisibleView(recommendItem2);
		inVisibleView(recommendItem3);
		inVisibleView(recommendItem4);
		recommendItem1.setOnClickListener(this);
		recommendItem2.setOnClickListener(this);
		recommendItem3.setOnClickListener(this);
		recommendItem4.setOnClickListener(this);
		recommendLogo1 = (NetworkedCacheableImageView) findViewById(2131300585);
		recommendLogo2 = (NetworkedCacheableImageView) findViewById(2131300586);
		recommendLogo3 = (NetworkedCacheableImageView) findViewById(2131300587);
		recommendLogo4 = (NetworkedCacheableImageView) findViewById(2131300588);
		recommendName1 = (TextView) findViewById(2131300624);
		recommendDesc1 = (TextView) findViewById(2131300632);
		recommendName2 = (TextView) findViewById(2131300625);
		recommendDesc2 = (TextView) findViewById(2131300633);
		recommendName3 = (TextView) findViewById(2131300626);
		recommendDesc3 = (TextView) findViewById(2131300634);
		recommendName4 = (TextView) findViewById(2131300627);
		recommendDesc4 = (TextView) findViewById(2131300635);
		recommendName1.setText("");
		recommendDesc1.setText("");
		recommendName2.setText("");
		recommendDesc2.setText("");
		recommendName3.setText("");
		recommendDesc3.setText("");
		recommendName4.setText("");
		recommendDesc4.setText("");
		shareIcon = (ImageView) findViewById(2131298321);
		shareIcon.setOnClickListener(this);
	}

	// 首页头部View初始化
	private void initHeader() {
		// The two tab headers and the more button go to clickListener, not the activity's onClick.
		setViewOnclickListener(R.id.title, clickListener);
		setViewOnclickListener(2131300202, clickListener);
		setViewOnclickListener(2131303244, clickListener);
		setViewOnclickListener(2131301896, clickListener);
		moreButton = (ImageButton) findViewById(2131303244);
		moreButton.setImageResource(2131235065);
		newMessageHint = (ImageView) findViewById(2131298888);
		gloryText = (TextView) findViewById(2131299992);
		orgIdText = (TextView) findViewById(2131300823);
		setViewOnclickListener(2131298495, clickListener);
		// Builds the recruit list around the header from createZhaoMuHeader, so the header's logo
		// and name fields exist once this returns.
		zhaoMuAdapter = new OrganizationZhaoMuAdapter(this);
		zhaoMuListView = new PullRefreshAndLoadMoreView(this,
				zhaoMuAdapter, createZhaoMuHeader());
		zhaoMuAdapter.setItems(zhaoMuItems);
		zhaoMuListView.setAdapter(zhaoMuAdapter);
		// Item clicks are disabled on the list itself; the view click listener reads the
		// Organization stored as the tapped view's tag and opens its detail with request code 0.
		zhaoMuListView.disableItemClick();
		zhaoMuListView.setLoadStateListener(this);
		zhaoMuListView.setDivider(getResources().getDrawable(2131234393));
		zhaoMuListView.setDividerHeight(1);
		zhaoMuListView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Organization organization = (Organization) v.getTag();
				Intent intent = new Intent(OrganizationActivityOld.this,
						OrganizationDetailActivity.class);
				intent.putExtra("id", organization.getId());
				intent.putExtra("isCreate", false);
				startMyActivityForResult(intent, 0);
			}
		});
		zhaoMuTip = (TextView) findViewById(2131300430);
		// Joins two string resources around a fixed amount in an HTML font tag, which
		// Html.fromHtml renders highlighted.
		String res = getString(2131625653) + "<font color='#ffa600'>300000\u94f6\u5e01</font>" + getString(2131625654);
		zhaoMuTip.setText(Html.fromHtml(res));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		zhaoMuListView.setLayoutParams(params);
		// zhaoMuContainer is found by initRankViews, which onCreate runs before this method.
		zhaoMuContainer.addView(zhaoMuListView);
	}

	/**
	 * Finds the flag, label and level views, groups the three label views in statTexts for
	 * bindLabels, and requests the organization config; flagList stays empty until
	 * handleOrgFlagConf supplies one.
	 */
	private void initOrgDetailViews() {
		flagImage = (NetworkedCacheableImageView) findViewById(2131298709);
		flagName = (TextView) findViewById(2131302564);
		labelsLayout = (LinearLayout) findViewById(2131301401);
		labelEmptyText = (TextView) findViewById(2131302809);
		orgTypeText = (TextView) findViewById(2131302805);
		levelText = (TextView) findViewById(2131302810);
		expText = (TextView) findViewById(2131302815);
		expBar = (ProgressBar) findViewById(2131300742);
		statTextOne = (TextView) findViewById(2131302660);
		statTextTwo = (TextView) findViewById(2131302661);
		statTextThree = (TextView) findViewById(2131302662);
		// Fixed at three views, which bounds how many labels bindLabels can show.
		statTexts = new TextView[] { statTextOne, statTextTwo, statTextThree };
		// Sent once per screen creation; the flag list lookups in bindOrgDetails depend on its
		// reply.
		IQSender.requestOrgConfigInfo();
	}

	// 初始化排行榜与推荐部族部分
	private void initRankViews() {
		// Hides the base title bar, since the header carries its own tabs and buttons.
		hideTitleBar();
		setCenterTextViewMessage(2131627180);
		LayoutInflater.from(this);
		setupView(findViewById(2131303244));
		orgHeadLayout = (RelativeLayout) findViewById(2131300434);
		backButton = (ImageButton) findViewById(2131297165);
		createButton = (Button) findViewById(2131297166);
		titleText = (TextView) findViewById(2131301608);
		emptyOrgLayout = (RelativeLayout) findViewById(2131301802);
		requestBadge = (TextView) findViewById(2131300335);
		myOrgLayout = (LinearLayout) findViewById(2131301804);
		memberText = (TextView) findViewById(2131300437);
		ruleText = (TextView) findViewById(2131301080);
		// Underlines the rule text by wrapping it in an HTML u tag.
		ruleText.setText(Html.fromHtml("<u>" + getString(2131627301) + "</u>"));
		createRetryView();
		orgAdapter = new OrganizationAdapter(this);
		orgAdapter.setRecyleTag(tag);
		backButton.setOnClickListener(this);
		createButton.setOnClickListener(this);
		myOrgLayout.setOnClickListener(this);
		emptyOrgLayout.setOnClickListener(this);
		orgHeadLayout.setOnClickListener(this);
		orgInfoPanel = (LinearLayout) findViewById(2131299583);
		contactLayout = (RelativeLayout) findViewById(2131301400);
		rankLayout = (LinearLayout) findViewById(2131300129);
		tabLayout1 = (LinearLayout) findViewById(2131300128);
		tabLayout3 = (LinearLayout) findViewById(2131300127);
		rankLayout.setOnClickListener(this);
		tabLayout1.setOnClickListener(this);
		tabLayout3.setOnClickListener(this);
		orgPager = (ViewPager) findViewById(2131303388);
		kgeRankPager = (ViewPager) findViewById(2131298211);
		activeRankPager = (ViewPager) findViewById(2131296311);
		weiWangRankLayout = (RelativeLayout) findViewById(2131303390);
		kgeRankLayout = (RelativeLayout) findViewById(2131298238);
		activeRankLayout = (RelativeLayout) findViewById(2131296312);
		recommendList = (MyListView) findViewById(2131302406);
		recommendAdapter = new TuiJianOrgListAdapter(this, recommendInfos, tag, this, true);
		// Opens the tapped recommendation's detail with request code 0, so its result goes through
		// updateOrgItem.
		recommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				RecommendOrgInfo org = recommendInfos.get(position);
				Intent intent = new Intent(OrganizationActivityOld.this,
						OrganizationDetailActivity.class);
				intent.putExtra("id", org.getOrgId());
				intent.putExtra("isCreate", false);
				startMyActivityForResult(intent, 0);
			}
		});
		recommendList.setAdapter(recommendAdapter);
		createOrgButton2 = (AutoBgButton) findViewById(2131302410);
		createOrgButton2.setOnClickListener(clickListener);
		tabLayout0 = (LinearLayout) findViewById(2131299463);
		createOrgText = (TextView) findViewById(2131302407);
		createOrgText.setOnClickListener(clickListener);
		recommendCard = (RelativeLayout) findViewById(2131301381);
		recommendCard.setOnClickListener(clickListener);
		createOrgTextView = (TextView) findViewById(2131302414);
		createOrgTextView.setOnClickListener(clickListener);
		noOrgScroll = (MyGameScrollView) findViewById(2131300431);
		// Only Spannable text is rebuilt. Each URLSpan is replaced by a MyURLSpan over the same
		// range, so a tap starts createOrg instead of following the link.
		CharSequence charSequenceObject = createOrgTextView.getText();
		if (charSequenceObject instanceof Spannable) {
			int end = charSequenceObject.length();
			Spannable spannable = (Spannable) createOrgTextView.getText();
			URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(charSequenceObject);
			// clearSpans also drops any other styling copied from the original text; only the link
			// ranges get a span back.
			spannableStringBuilder.clearSpans();
			// 将链接替换为点击后创建部族的自定义Span
			for (URLSpan oldUrlSpan : urlSpans) {
				spannableStringBuilder.setSpan(new MyURLSpan(oldUrlSpan.getURL()),
						spannable.getSpanStart(oldUrlSpan), spannable.getSpanEnd(oldUrlSpan),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			createOrgTextView.setText(spannableStringBuilder);
		}
		tabTextRank = (TextView) findViewById(2131303116);
		tabTextRank.setTextColor(Color.parseColor("#8a8a8a"));
		tabTextZhaoMu = (TextView) findViewById(2131303132);
		tabTextZhaoMu.setTextColor(Color.parseColor("#626262"));
		zhaoMuContainer = (LinearLayout) findViewById(2131303464);
		signCountText = (TextView) findViewById(2131302942);
		signCountText.setOnClickListener(new MemberOnclickListener());
		noviceNoticeButton = (Button) findViewById(2131296724);
		noviceNoticeButton.setOnClickListener(this);
	}

	// 排行榜分页视图
	private void initZhaoMuList() {
		// Creates two pages per rank type. The type values 0, 1 and 2 separate weiwang, active and
		// kge, and the second page of each is built with false and later told not to mark a first
		// place.
		kgePageViews = new ArrayList<>();
		weiWangPageViews = new ArrayList<>();
		activePageViews = new ArrayList<>();
		weiWangRankView1 = new OrgRankView(getApplicationContext());
		// The page views use the application context, not the activity.
		weiWangRankView2 = new OrgRankView(getApplicationContext(), false);
		weiWangRankView1.setType(0);
		weiWangRankView2.setType(0);
		activeRankView1 = new OrgRankView(getApplicationContext());
		activeRankView2 = new OrgRankView(getApplicationContext(), false);
		activeRankView1.setType(1);
		activeRankView2.setType(1);
		kgeRankView1 = new OrgRankView(getApplicationContext());
		kgeRankView2 = new OrgRankView(getApplicationContext(), false);
		kgeRankView1.setType(2);
		kgeRankView2.setType(2);
		kgePageViews.add(kgeRankView1);
		kgePageViews.add(kgeRankView2);
		activePageViews.add(activeRankView1);
		activePageViews.add(activeRankView2);
		weiWangPageViews.add(weiWangRankView1);
		weiWangPageViews.add(weiWangRankView2);
	}

	/**
	 * Inflates the recruit header. The eight grid cells and the novice card controls go to the
	 * activity's onClick, and the find-by-account link goes to clickListener.
	 */
	private View createZhaoMuHeader() {
		headerView = LayoutInflater.from(this).inflate(2131428061, null);
		zhaoMuJoinButton = (AutoBgButton) headerView.findViewById(2131303109);
		zhaoMuJoinButton.setOnClickListener(clickListener);
		zhaoMuLogo1 = (NetworkedCacheableImageView) headerView.findViewById(2131300649);
		zhaoMuLogo2 = (NetworkedCacheableImageView) headerView.findViewById(2131300650);
		zhaoMuLogo3 = (NetworkedCacheableImageView) headerView.findViewById(2131300651);
		zhaoMuLogo4 = (NetworkedCacheableImageView) headerView.findViewById(2131300652);
		zhaoMuLogo5 = (NetworkedCacheableImageView) headerView.findViewById(2131300653);
		zhaoMuLogo6 = (NetworkedCacheableImageView) headerView.findViewById(2131300654);
		zhaoMuLogo7 = (NetworkedCacheableImageView) headerView.findViewById(2131300655);
		zhaoMuLogo8 = (NetworkedCacheableImageView) headerView.findViewById(2131300656);
		zhaoMuName8 = (TextView) headerView.findViewById(2131300680);
		zhaoMuName7 = (TextView) headerView.findViewById(2131300679);
		zhaoMuName6 = (TextView) headerView.findViewById(2131300678);
		zhaoMuName5 = (TextView) headerView.findViewById(2131300677);
		zhaoMuName4 = (TextView) headerView.findViewById(2131300676);
		zhaoMuName3 = (TextView) headerView.findViewById(2131300675);
		zhaoMuName2 = (TextView) headerView.findViewById(2131300674);
		zhaoMuName1 = (TextView) headerView.findViewById(2131300673);
		// Cells are wired to this activity, where each id maps to a fixed position in zhaoMuList.
		headerView.findViewById(2131300664).setOnClickListener(this);
		headerView.findViewById(2131300663).setOnClickListener(this);
		headerView.findViewById(2131300662).setOnClickListener(this);
		headerView.findViewById(2131300661).setOnClickListener(this);
		headerView.findViewById(2131300660).setOnClickListener(this);
		headerView.findViewById(2131300659).setOnClickListener(this);
		headerView.findViewById(2131300658).setOnClickListener(this);
		headerView.findViewById(2131300657).setOnClickListener(this);
		// Opens the find-by-account screen through clickListener.
		headerView.findViewById(2131300642).setOnClickListener(clickListener);
		noviceOrgLogo = (NetworkedCacheableImageView) headerView.findViewById(2131298918);
		noviceOrgName = (TextView) headerView.findViewById(2131302789);
		noviceOrgLevel = (TextView) headerView.findViewById(2131302788);
		noviceOrgDesc = (TextView) headerView.findViewById(2131302787);
		noviceOrgCard = (RelativeLayout) headerView.findViewById(2131301393);
		noviceJoinButton = (Button) headerView.findViewById(2131296707);
		noviceSetButton = (Button) headerView.findViewById(2131296724);
		noviceOrgCard.setOnClickListener(this);
		noviceJoinButton.setOnClickListener(this);
		noviceSetButton.setOnClickListener(this);
		return headerView;
	}

	/**
	 * Renders newRecommendInfo through the recommend adapter's view builder into a single card,
	 * hiding the count and glory fields, or hides the card for users at level 3 or above.
	 */
	private void refreshRecommend() {
		// Same below-level-3 rule as showNoviceOrgCard; no experience object counts as level 0.
		if (App.myVcard.getExperience() == null
				|| NumericUtils.parseInt(App.myVcard.getExperience().getLevel(), 0) < 3) {
			recommendCard.setVisibility(View.VISIBLE);
			// The container is emptied first, so repeated recommend broadcasts replace the card
			// instead of stacking cards.
			RelativeLayout layout = (RelativeLayout) findViewById(2131301394);
			layout.removeAllViews();
			View view = recommendAdapter.setContentView(newRecommendInfo, null);
			TuiJianOrgListAdapter.RankViewHolder holder = (TuiJianOrgListAdapter.RankViewHolder) view.getTag();
			holder.tuijian_org_num.setVisibility(View.GONE);
			holder.tuijian_org_glory.setVisibility(View.GONE);
			layout.addView(view);
		} else {
			recommendCard.setVisibility(View.GONE);
		}
	}

	private void showErrorDialog() {
		AlertDialogCreator ac = AlertDialogCreator.createOneButtonNormalDialog(this, false);
		ac.setTitle(getString(2131625775));
		ac.setMessage(getString(2131627074));
		ac.showDialog();
	}

	/**
	 * Releases the bitmaps of every fixed image view bound in bindOrganization; onDestroy calls it
	 * after clearing the adapter.
	 */
	private void recycleImages() {
		recycleBitmap(wjRankAvatar1);
		recycleBitmap(rankAvatar2);
		recycleBitmap(rankAvatar3);
		recycleBitmap(orgBackground);
		recycleBitmap(honor1Icon);
		recycleBitmap(honor2Icon);
		recycleBitmap(honor3Icon);
		recycleBitmap(honor4Icon);
		recycleBitmap(member4Avatar);
		recycleBitmap(member7Avatar);
		recycleBitmap(member5Avatar);
		recycleBitmap(member6Avatar);
		recycleBitmap(member8Avatar);
		recycleBitmap(bannerAvatar);
		recycleBitmap(orgLogo);
		recycleBitmap(vipAvatar1);
		recycleBitmap(vipAvatar2);
		recycleBitmap(vipAvatar3);
		recycleBitmap(vipAvatar4);
		recycleBitmap(vipAvatar5);
	}

	/**
	 * Callers set selectedOrgId first; the reply arrives as a NOTIFY_UI_ORGANIZATION_JION
	 * broadcast in orgActionReceiver.
	 */
	private void requestJoinOrg() {
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			Intent intent = new Intent(Events.ACTION_REQUEST_ORGANIZATION_JION);
			intent.putExtra("id", selectedOrgId);
			sendBroadcast(intent);
		}
	}

	/**
	 * Shows no progress of its own; the ProcessTask started by showLeaveConfirm covers the wait.
	 */
	private void requestExitOrg() {
		if (App.isSendDataEnable()) {
			Intent intent = new Intent(Events.ACTION_REQUEST_ORGANIZATION_EXIT);
			intent.putExtra("id", selectedOrgId);
			sendBroadcast(intent);
		}
	}

	/**
	 * Offline or with no adapter, nothing is sent; the loading progress shows only when sending is
	 * enabled.
	 */
	private void requestZhaoMuInfo() {
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			XmppAdapter adapter = TalreraService.adapter;
			if (adapter != null) {
				adapter.xmppRequestOrgZhaoMuInfo();
			}
		}
	}

	private void requestZhaoMuList() {
		if (App.isSendDataEnable()) {
			XmppAdapter adapter = TalreraService.adapter;
			if (adapter != null) {
				// Requests a page of 20 starting at the list view's own start index, which
				// handleSetOrgZhaoMu resets to 0.
				adapter.xmppRequestOrgZhaoMuListInfo("" + zhaoMuListView.startIndex, "20");
			}
		}
	}

	/**
	 * Adds the join, exit, dissolve, kick and join-success actions and registers orgActionReceiver
	 * with the filter.
	 */
	private void registerJoinReceiver() {
		joinFilter.addAction(Events.NOTIFY_UI_ORGANIZATION_JION);
		joinFilter.addAction(Events.NOTIFY_UI_ORGANIZATION_EXIT);
		joinFilter.addAction(Events.NOTIFY_UI_ORGANIZATION_DISSOLVE);
		joinFilter.addAction(Events.NOTIFY_UI_ORGANIZATION_KICKOUT_BY_OTHER);
		joinFilter.addAction(Events.NOTIFY_UI_ORGANIZATION_JION_SUCCESS);
		registerReceiver(orgActionReceiver, joinFilter);
	}

	/**
	 * Adds the info, join-success, kick, all-rank and recommend actions to the same filter, then
	 * registers infoReceiver with all of them.
	 */
	private void registerInfoReceiver() {
		joinFilter.addAction(Events.NOTIFY_UI_ORGANIZATION_INFOR);
		joinFilter.addAction(Events.NOTIFY_UI_ORGANIZATION_JION_SUCCESS);
		joinFilter.addAction(Events.NOTIFY_UI_ORGANIZATION_KICKOUT_BY_OTHER);
		joinFilter.addAction(Events.NOTIFY_UI_GET_ORGANIZATION_ALL_RANK);
		joinFilter.addAction(Events.NOTIFY_UI_GET_RECOMMEND_ORG);
		registerReceiver(infoReceiver, joinFilter);
	}

	/**
	 * Sends a bare recommend request broadcast; infoReceiver handles NOTIFY_UI_GET_RECOMMEND_ORG
	 * broadcasts.
	 */
	private void requestRecommendOrg() {
		if (App.isSendDataEnable()) {
			Intent intent = new Intent();
			intent.setAction(Events.ACTION_REQUEST_GET_RECOMMEND_ORG);
			sendBroadcast(intent);
		}
	}

	/**
	 * Sizes the member and VIP frames five to a row and the honor slots four to a row, square in
	 * both cases.
	 */
	private void setupImageSizes() {
		// App.density is cast to int before multiplying. Example: width 1080 and density 3.0 give
		// (1050 / 5) - 12 = 198 px; a density of 2.75 counts as 2.
		int imageWidthNormal = (App.screen_width - 30) / 5 - (int) App.density * 4;
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				imageWidthNormal, imageWidthNormal);
		member4Frame.setLayoutParams(params2);
		member7Frame.setLayoutParams(params2);
		member5Frame.setLayoutParams(params2);
		member6Frame.setLayoutParams(params2);
		member8Frame.setLayoutParams(params2);
		vipFrame1.setLayoutParams(params2);
		bottomFrame.setLayoutParams(params2);
		contentFrame.setLayoutParams(params2);
		vipFrame4.setLayoutParams(params2);
		vipFrame5.setLayoutParams(params2);
		// Example: width 1080 and density 3.0 give 270 - 9 = 261 px per honor slot.
		int imageWidthBiggest = App.screen_width / 4 - (int) App.density * 3;
		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
				imageWidthBiggest, imageWidthBiggest);
		honorPos1.setLayoutParams(params4);
		honorPos2.setLayoutParams(params4);
		honorPos3.setLayoutParams(params4);
		honorPos4.setLayoutParams(params4);
	}

	/**
	 * Item lists by role: 1 has four entries, 2 has five and 3 has three, and each ends with the
	 * same resource string. Role 0 or -1, or no currentOrg, gives null items. The tapped position,
	 * not its text, goes to onActionChosen.
	 */
	private void showOrgMenu() {
		final String[] items;
		if (currentOrg != null) {
			int myRole = this.myOrgRole;
			if (myRole == 1) {
				items = new String[] { getString(2131627906), getString(2131627271),
						getString(2131627634), getString(2131625473) };
			} else if (myRole == 2) {
				items = new String[] { getString(2131627906), getString(2131627271),
						getString(2131627270), getString(2131627634), getString(2131625473) };
			} else if (myRole == 3) {
				items = new String[] { getString(2131627270), getString(2131627634),
						getString(2131625473) };
			} else {
				items = null;
			}
		} else {
			items = null;
		}
		// Both dialog styles filter the closing item the same way before calling onActionChosen.
		if (!App.isUseNewDialog) {
			final AlertDialogUtil dialogUtils = new AlertDialogUtil(this, true,
					false, getString(2131626810), items);
			dialogUtils.setPostiveButtonName(getString(2131624518));
			dialogUtils.setPostiveButtonListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialogUtils.dismissDialog();
				}
			});
			dialogUtils.setItemListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialogUtils.dismissDialog();
					// The old dialog closes itself first, then ignores the closing item.
					if (items[which].equals(getString(2131625473))) {
						return;
					}
					onActionChosen(which);
				}
			});
			dialogUtils.showDialog();
		} else {
			AlertDialogCreator ac = AlertDialogCreator
					.createNoButtonWithListItemDialog(this, false, items);
			ac.setTitle(getString(2131626810));
			ac.setItemClickListener(new AlItemOnClickListener() {
				@Override
				public void OnClick(int which) {
					// In the new dialog the last item, the same string in every role list, only
					// closes the menu. The old dialog skips it the same way.
					if (items[which].equals(getString(2131625473))) {
						return;
					}
					onActionChosen(which);
				}
			});
			ac.showDialog();
		}
	}

	/**
	 * Builds a set IQ with no child elements for the sign repair namespace, addressed to the
	 * domain configured for that namespace.
	 */
	private void sendRepairRequest() {
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			ALXmlCreator.sendXmppRequest(ALXmlCreator.createSetIqXml(new ArrayList<>(),
					XmppDomainConfigure.getALXmppDomainConfig()
							.getDomainByNameSpace("jabber:iq:organzations:sign:repair"),
					"jabber:iq:organzations:sign:repair"));
		}
	}

	/**
	 * Copies the list and, on the first call only, splits it into the two pages: indices 0 to 4 go
	 * to the first and the rest to the second. Example: eight ranks give five and three. Later
	 * calls refresh weiWangRanks while the pages keep their first contents.
	 */
	private void setWeiWangRanks(ArrayList<OrganizationWeiWangRank> rankList) {
		if (rankList != null && rankList.size() > 0) {
			weiWangRanks.clear();
			weiWangRanks.addAll(rankList);
			if (!weiWangLoaded) {
				weiWangLoaded = true;
				// The pages are appended to, not cleared, which matches the load-once guard above.
				for (int i = 0; i < weiWangRanks.size(); i++) {
					if (i > 4) {
						weiWangRankView2.getDatas().add(weiWangRanks.get(i));
					} else {
						weiWangRankView1.getDatas().add(weiWangRanks.get(i));
					}
				}
				weiWangRankView2.setUser1st(false);
				weiWangRankView2.show();
				weiWangRankView1.show();
				weiWangAdapter = new RankAdapter(weiWangPageViews);
				orgPager.setAdapter(weiWangAdapter);
			}
		}
	}

	/**
	 * Unlike the weiwang and active setters, this clears and refills both pages on every call, and
	 * only creates the pager adapter once.
	 */
	private void setKGeRanks(ArrayList<OrganizationKGeRank> rankList) {
		if (rankList != null && rankList.size() > 0) {
			kgeRanks.clear();
			kgeRanks.addAll(rankList);
			// Clearing first keeps repeated broadcasts from duplicating ranks.
			kgeRankView2.getDatas().clear();
			kgeRankView1.getDatas().clear();
			for (int i = 0; i < rankList.size(); i++) {
				if (i > 4) {
					kgeRankView2.getDatas().add(rankList.get(i));
				} else {
					kgeRankView1.getDatas().add(rankList.get(i));
				}
			}
			kgeRankView2.setUser1st(false);
			kgeRankView2.show();
			kgeRankView1.show();
			if (!kgeLoaded) {
				kgeLoaded = true;
				kgeAdapter = new RankAdapter(kgePageViews);
				kgeRankPager.setAdapter(kgeAdapter);
			}
		}
	}

	/**
	 * Sends the specific-organization query whose reply reaches handleQuerySpectOrg; with an empty
	 * id no query is sent.
	 */
	private void initData(String id) {
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			if (!StringUtil.isNull(id)) {
				Intent intent = new Intent(Events.ACTION_REQUEST_ORGANIZATION_SPECIFIC_QUERY);
				intent.putExtra("id", id);
				sendBroadcast(intent);
				// The inline loading bar is hidden as soon as the query is sent; the progress
				// dialog stays until the reply.
				loadingBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Labels must hold at most three entries, one per statTexts view; each shown label gets its
	 * text and a background color from OrgConstant.
	 */
	private void bindLabels(ArrayList<OrgLabelBean> labels) {
		for (int i = 0; i < labels.size(); i++) {
			statTexts[i].setText(labels.get(i).getName());
			OrgConstant.setViewBgColor(statTexts[i]);
			showView(statTexts[i]);
		}
	}

	/**
	 * Same first-call split as the weiwang setter: indices 0 to 4 on page one and the rest on page
	 * two.
	 */
	private void setActiveRanks(ArrayList<OrganizationActiveRank> rankList) {
		if (rankList != null && rankList.size() > 0) {
			activeRanks.clear();
			activeRanks.addAll(rankList);
			if (!activeLoaded) {
				activeLoaded = true;
				for (int i = 0; i < activeRanks.size(); i++) {
					if (i > 4) {
						activeRankView2.getDatas().add(activeRanks.get(i));
					} else {
						activeRankView1.getDatas().add(activeRanks.get(i));
					}
				}
				activeRankView2.setUser1st(false);
				activeRankView1.show();
				activeRankView2.show();
				activeAdapter = new RankAdapter(activePageViews);
				activeRankPager.setAdapter(activeAdapter);
			}
		}
	}

	/**
	 * Shows the request badge when mOrganizationInfor reports a positive request count and hides
	 * it for zero or an empty count. A missing service or info object leaves it as it was. reqcnt
	 * must parse as an int.
	 */
	private void refreshRequestBadge() {
		TalreraService instance = TalreraService.instance;
		if (instance != null) {
			OrganizationInfor infor = instance.mOrganizationInfor;
			if (infor != null) {
				String reqcnt = infor.getReqcnt();
				if (!StringUtil.isNull(reqcnt)) {
					if (Integer.parseInt(reqcnt) > 0) {
						requestBadge.setVisibility(View.VISIBLE);
					} else {
						requestBadge.setVisibility(View.GONE);
					}
				} else {
					requestBadge.setVisibility(View.GONE);
				}
			}
		}
		// A pending join success forces the badge visible when the count would hide it;
		// handleQuerySpectOrg clears that flag.
		if (requestBadge.getVisibility() == View.GONE) {
			TalreraService service = TalreraService.instance;
			if (service != null && service.isOrgJoinSuccess) {
				requestBadge.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Sorts members in ascending getLevel() order, so level 1 comes first and bindOrganization
	 * treats it as the leader. Example: levels 3, 1, 2 become 1, 2, 3. Exceptions from the sort
	 * are ignored.
	 */
	private void sortMembers(ArrayList<OrganizationMember> members) {
		try {
			Collections.sort(members, new Comparator() {
				@Override
				public int compare(Object object1, Object object2) {
					OrganizationMember member1 = (OrganizationMember) object1;
					OrganizationMember member2 = (OrganizationMember) object2;
					return member1.getLevel() - member2.getLevel();
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Only roles 1 and 2 with a positive request count get the banner: it loads the last
	 * requester's avatar, slides down once per process, and marks bannerVisible. Other roles,
	 * empty counts and zero counts hide it. Roles 1 and 2 with no info object return without
	 * changing it.
	 */
	private void updateRequestBanner() {
		TalreraService instance = TalreraService.instance;
		if (instance != null && instance.myOrganization != null) {
			int myRole = this.myOrgRole;
			if (myRole == 1 || myRole == 2) {
				OrganizationInfor infor = TalreraService.instance.mOrganizationInfor;
				if (infor != null) {
					String reqcnt = infor.getReqcnt();
					if (!StringUtil.isNull(reqcnt)) {
						if (Integer.parseInt(reqcnt) > 0) {
							loadUniqueImage(App.getBareFileId(TalreraService.instance.mOrganizationInfor
									.getLastavatar()), bannerAvatar, 0.0F);
							// The 100 ms delay lets layout settle before the slide, and the static
							// flag keeps it to one slide per process.
							if (bannerAnimPending) {
								bannerAnimPending = false;
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										AnimationUtil.downAnim(bannerTipLayout,
												(int) getResources().getDimension(2131165466));
									}
								}, 100L);
							}
							bannerVisible = true;
							return;
						}
						bannerTipLayout.setVisibility(View.GONE);
						bannerVisible = false;
						return;
					}
					bannerTipLayout.setVisibility(View.GONE);
					bannerVisible = false;
				}
				return;
			}
		}
		bannerTipLayout.setVisibility(View.GONE);
		bannerVisible = false;
	}

	/**
	 * Shows the grade in the second message; the center button runs repairListener, which sends
	 * the repair request.
	 */
	private void showUpgradeDialog(int grade) {
		AlertDialogCreator ac = AlertDialogCreator.createOneButtonNormalDialog(this, false);
		ac.setTitle(getString(2131625775));
		ac.setMessage(getString(2131625773));
		ac.setSecondMessage(getString(2131625774, "" + grade));
		ac.setCenterKeyListener(repairListener);
		ac.showDialog();
	}

	/**
	 * Delete removes the first item with the id and returns. An update writes the returned
	 * organization's logo and name into every item with that id.
	 */
	private void updateOrgItem(boolean isDelete, String id, Organization org) {
		if (this.orgItems != null && this.orgItems.size() > 0) {
			for (int i = 0; i < this.orgItems.size(); i++) {
				OrganizationItem item = this.orgItems.get(i);
				if (item.getId().equals(id)) {
					if (isDelete) {
						this.orgItems.remove(i);
						return;
					}
					if (org != null) {
						item.setLogo(org.getLogo());
						item.setName(org.getName());
					}
				}
			}
		}
	}

	/**
	 * Sets the plaza to type 2 and points it at this organization. A different organization
	 * already open in the plaza is exited and its trace cleared first. org must be non-null.
	 */
	private void gotoPlazaOfOrg(Organization org) {
		if (PlazaFragment.SHOW_TYPE != 2) {
			PlazaFragment.SHOW_TYPE = 2;
		}
		// An empty viewOrgId, or one equal to the target, skips the exit, so reopening the same
		// organization keeps its state.
		if (!TextUtils.isEmpty(PlazaFragment.viewOrgId) && !PlazaFragment.viewOrgId.equals(org.getId())) {
			TalreraService.instance.sendPlazaExitSpecOrg();
			PlazaFragment.viewOrgId = null;
			PlazaFragment.viewOrg = null;
			clearRightViewOrgTrace();
		}
		PlazaFragment.viewOrgId = org.getId();
		PlazaFragment.viewOrg = org;
		gotoPlaza();
	}

	/**
	 * Switches between the two tabs; ids other than R.id.title and 2131300202 change nothing. Both
	 * branches hide all three rank layouts.
	 */
	private void switchTab(int tabId) {
		// The R.id.title tab sets currentTab to 17, shows the recruit views and hides the
		// my-organization container. The other tab sets 18 and hides the recruit views.
		if (tabId != 2131300202) {
			if (tabId == R.id.title) {
				currentTab = 17;
				firstTabSelected = true;
				setBackgroundRes(R.id.title, 2131235835);
				setBackgroundRes(2131300202, 2131234386);
				((TextView) findViewById(R.id.title)).setTextColor(ALColorUtils.getColor(this, 2131100356));
				((TextView) findViewById(2131300202)).setTextColor(ALColorUtils.getColor(this, 2131100357));
				goneView(weiWangRankLayout);
				goneView(activeRankLayout);
				goneView(kgeRankLayout);
				showView(2131300642);
				showView(2131302192);
				showView(2131299291);
				showView(2131299292);
				showView(2131302251);
				showView(2131303464);
				showView(2131298475);
				showView(2131298476);
				showView(2131298495);
				// Before the first all-organizations page, both containers stay hidden.
				if (dataLoaded) {
					Organization myOrg = TalreraService.instance.myOrganization;
					if (myOrg != null && myOrg.isMyOrgAvalidate()) {
						hideView(2131297670);
					} else {
						goneView(noOrgScroll);
						goneView(2131300432);
					}
				} else {
					goneView(noOrgScroll);
					goneView(2131300432);
					hideView(2131297670);
				}
				// Redraws the grid from zhaoMuList, which must be non-null here.
				bindZhaoMuMembers();
			}
		} else {
			currentTab = 18;
			firstTabSelected = false;
			setBackgroundRes(2131300202, 2131235837);
			setBackgroundRes(R.id.title, 2131234385);
			((TextView) findViewById(2131300202)).setTextColor(ALColorUtils.getColor(this, 2131100356));
			((TextView) findViewById(R.id.title)).setTextColor(ALColorUtils.getColor(this, 2131100357));
			goneView(weiWangRankLayout);
			goneView(activeRankLayout);
			goneView(kgeRankLayout);
			goneView(2131300642);
			goneView(2131302192);
			goneView(2131299291);
			goneView(2131299292);
			goneView(2131302251);
			goneView(2131303464);
			goneView(2131298475);
			goneView(2131298476);
			goneView(2131298495);
			// After data has loaded, non-members trigger a recommend request on every switch to
			// this tab and see the no-organization scroll.
			if (dataLoaded) {
				Organization myOrg = TalreraService.instance.myOrganization;
				if (myOrg != null && myOrg.isMyOrgAvalidate()) {
					showView(2131297670);
				} else {
					// Clearing the flag here stops handleGetRenMingOrgBossResult from sending
					// another recommend request.
					if (recommendFirstRequest) {
						recommendFirstRequest = false;
					}
					requestRecommendOrg();
					showView(noOrgScroll);
				}
			}
		}
	}

	/**
	 * Types 1 to 4 each set a string; any other type leaves the previous text while the view still
	 * turns visible.
	 */
	private void showOrgType(int type) {
		orgTypeText.setVisibility(View.VISIBLE);
		if (type == 1) {
			orgTypeText.setText(getString(2131627190));
		} else if (type == 2) {
			orgTypeText.setText(getString(2131627188));
		} else if (type == 3) {
			orgTypeText.setText(getString(2131627189));
		} else if (type == 4) {
			orgTypeText.setText(getString(2131627191));
		}
	}

	/**
	 * Draws one organization into the my-organization views: logo, background, rank tag, level
	 * badge and icons, experience bar, member count, leader and member avatars, honors and VIPs.
	 * It then calls bindOrgDetails. The novice organization gets fixed infinite values and has
	 * most sections hidden.
	 */
	private void bindOrganization(Organization org) {
		if (org == null) {
			return;
		}
		loadUniqueImageDefault(App.getBareFileId(org.getLogo()), orgLogo);
		String backGround = App.getBareFileId(org.getBackground());
		if (!StringUtil.isNull(backGround)) {
			orgBackground.loadImage(backGround, 0.0F, false,
					App.commonImageDisplayOpt, ImageView.ScaleType.FIT_XY);
		}
		orgNameText.setText(org.getName());
		// Rank tag text priority is the title, then a default string when rank is empty, then the
		// rank formatted into a resource string; the background depends on rankStrToInt().
		if (org.getId().equals(NOVICE_ORG_ID)) {
			rankTag.setVisibility(View.GONE);
		} else {
			rankTag.setBackgroundResource(getRankBackground(org.rankStrToInt()));
			rankTag.setVisibility(View.VISIBLE);
			if (!StringUtil.isNull(org.getTitle())) {
				rankTag.setText(org.getTitle());
			} else if (TextUtils.isEmpty(org.getRank())) {
				rankTag.setText(2131627273);
			} else {
				rankTag.setText(String.format(getString(2131627296), org.getRank()));
			}
		}
		String levelString = "Lv0";
		if (!StringUtil.isNull(org.getExpLevel())) {
			levelString = "LV" + org.getExpLevel();
		}
		if (!StringUtil.isNull(org.getExpTitle())) {
			levelString = levelString + " " + org.getExpTitle();
		}
		// The badge shows Lv∞ for the novice organization and Lv plus getExpLevel() otherwise, for
		// example Lv7.
		levelString = org.getId().equals(NOVICE_ORG_ID) ? "Lv\u221e" : "Lv" + org.getExpLevel();
		memberCountBadge.setText(levelString);
		if (!org.getId().equals(NOVICE_ORG_ID)) {
			showLevelIcons(levelIconsLayout, org.getLevel());
		}
		if (org.getId().equals(NOVICE_ORG_ID)) {
			rankText.setText("Exp\u221e");
			expProgress.setProgress(100);
			expProgress.setMax(100);
		} else {
			rankText.setText(getString(2131627243) + " " + org.getExpCur() + "/" + org.getExpNext());
			// Percent uses long arithmetic so large experience values do not overflow. Example:
			// cur "450" and next "1000" give 45. An empty value or a next of "0" gives 0.
			int expPercent = 0;
			if (!StringUtil.isNull(org.getExpCur()) && !StringUtil.isNull(org.getExpNext())
					&& !org.getExpNext().equals("0")) {
				// Both values must parse as longs or parseLong throws.
				expPercent = (int) (Long.parseLong(org.getExpCur()) * 100L / Long.parseLong(org.getExpNext()));
			}
			expProgress.setProgress(expPercent);
			expProgress.setMax(100);
		}
		// The novice organization fills both count placeholders with the same resource string.
		if (org.getId().equals(NOVICE_ORG_ID)) {
			memberCountText.setText(String.format(getString(2131627227),
					getString(2131625385), getString(2131625385)));
		} else {
			memberCountText.setText(String.format(getString(2131627227),
					"" + org.getMemberCur(), "" + org.getMemberMax()));
		}

		if (org.getId().equals(NOVICE_ORG_ID)) {
			showView(rightDecor1);
			showView(rightDecor3);
			goneView(leaderLayout);
			goneView(memberLayout);
			goneView(openPlazaText);
		} else {
			// After sorting, the first member is the leader, up to two following level-2 members
			// fill the second and third slots, and the rest fill the bottom frames in the order
			// m4, m7, m5, m6, m8.
			ArrayList<OrganizationMember> members = org.getMembers();
			if (members != null) {
				sortMembers(members);
				int size = members.size();
				OrganizationMember m1 = null;
				OrganizationMember m2 = null;
				OrganizationMember m3 = null;
				OrganizationMember m4 = null;
				OrganizationMember m5 = null;
				OrganizationMember m6 = null;
				OrganizationMember m7 = null;
				OrganizationMember m8 = null;
				int index = 0;
				// 第一位是部长，其后 level 为 2 的最多两位副部长
				if (size > 0) {
					m1 = members.get(0);
					firstMemberJid = m1.getJid();
					index = 1;
				}
				// index is 1 here whenever size is at least 1, so the size checks keep get(index)
				// within the list.
				if (size > 1 && members.get(index).getLevel() == 2) {
					m2 = members.get(index);
					index++;
				}
				if (size > 2 && members.get(index).getLevel() == 2) {
					m3 = members.get(index);
					index++;
				}
				// Remaining count after the leader and deputies. Example: levels 1, 2, 3, 3, 3
				// give index 2 and three remaining, which fill m4, m7 and m5. Six or seven
				// remaining fill five frames, and more than seven leave all five frames invisible.
				switch (size - index) {
				case 1:
					m4 = members.get(index);
					break;
				case 2:
					m4 = members.get(index);
					m7 = members.get(index + 1);
					break;
				case 3:
					m4 = members.get(index);
					m7 = members.get(index + 1);
					m5 = members.get(index + 2);
					break;
				case 4:
					m4 = members.get(index);
					m7 = members.get(index + 1);
					m5 = members.get(index + 2);
					m6 = members.get(index + 3);
					break;
				// Six and seven fall through into case 5, so they show five members.
				case 6:
				case 7: {
					OrganizationMember m9 = members.get(index + 5);
				}
				case 5:
					m4 = members.get(index);
					m7 = members.get(index + 1);
					m5 = members.get(index + 2);
					m6 = members.get(index + 3);
					m8 = members.get(index + 4);
					break;
				default:
					break;
				}
				// No leader shows the no-honor text and clears the leader's nick, avatar and
				// click.
				if (m1 != null) {
					noHonorText.setVisibility(View.GONE);
					memberNick1.setText(m1.getNick());
					loadUniqueImage(App.getBareFileId(m1.getAvatar()), wjRankAvatar1, 0.0F);
					memberFriend1.setOnClickListener(new MemberToFriendOnclickListener(m1.getJid()));
				} else {
					noHonorText.setVisibility(View.VISIBLE);
					memberNick1.setText("");
					wjRankAvatar1.setImageDrawable(null);
					memberFriend1.setOnClickListener(null);
				}
				if (m2 != null) {
					memberNick2.setText(m2.getNick());
					loadUniqueImage(App.getBareFileId(m2.getAvatar()), rankAvatar2, 0.0F);
					memberFriend2.setOnClickListener(new MemberToFriendOnclickListener(m2.getJid()));
				} else {
					memberNick2.setText("");
					rankAvatar2.setImageDrawable(getResources().getDrawable(2131230982));
					memberFriend2.setOnClickListener(null);
				}
				if (m3 != null) {
					memberNick3.setText(m3.getNick());
					loadUniqueImage(App.getBareFileId(m3.getAvatar()), rankAvatar3, 0.0F);
					memberFriend3.setOnClickListener(new MemberToFriendOnclickListener(m3.getJid()));
				} else {
					memberNick3.setText("");
					rankAvatar3.setImageDrawable(getResources().getDrawable(2131230982));
					memberFriend3.setOnClickListener(null);
				}
				// Empty bottom frames become INVISIBLE, not GONE, so filled frames keep their grid
				// positions.
				if (m4 != null) {
					member4Frame.setVisibility(View.VISIBLE);
					loadUniqueImage(App.getBareFileId(m4.getAvatar()), member4Avatar, 1.0F);
					member4Frame.setOnClickListener(new MemberOnclickListener());
				} else {
					member4Frame.setVisibility(View.INVISIBLE);
				}
				if (m7 != null) {
					member7Frame.setVisibility(View.VISIBLE);
					loadUniqueImage(App.getBareFileId(m7.getAvatar()), member7Avatar, 1.0F);
					member7Frame.setOnClickListener(new MemberOnclickListener());
				} else {
					member7Frame.setVisibility(View.INVISIBLE);
				}
				if (m5 != null) {
					member5Frame.setVisibility(View.VISIBLE);
					loadUniqueImage(App.getBareFileId(m5.getAvatar()), member5Avatar, 1.0F);
					member5Frame.setOnClickListener(new MemberOnclickListener());
				} else {
					member5Frame.setVisibility(View.INVISIBLE);
				}
				if (m6 != null) {
					member6Frame.setVisibility(View.VISIBLE);
					loadUniqueImage(App.getBareFileId(m6.getAvatar()), member6Avatar, 1.0F);
					member6Frame.setOnClickListener(new MemberOnclickListener());
				} else {
					member6Frame.setVisibility(View.INVISIBLE);
				}
				if (m8 != null) {
					member8Frame.setVisibility(View.VISIBLE);
					loadUniqueImage(App.getBareFileId(m8.getAvatar()), member8Avatar, 1.0F);
					member8Frame.setOnClickListener(new MemberOnclickListener());
				} else {
					member8Frame.setVisibility(View.INVISIBLE);
				}
			}
		}

		// The novice organization shows a decoration and hides honors entirely.
		if (org.getId().equals(NOVICE_ORG_ID)) {
			showView(rightDecor2);
			goneView(honorLayout);
		} else {
			// Up to four honors show. Five honors also show the first four, and six or more hit
			// default and leave all four slots invisible.
			ArrayList<OrgHonor> orgHonors = org.getHonors();
			if (orgHonors != null && orgHonors.size() > 0) {
				showView(2131300581);
				honorLayout.setVisibility(View.VISIBLE);
				OrgHonor honor1 = null;
				OrgHonor honor2 = null;
				OrgHonor honor3 = null;
				OrgHonor honor4 = null;
				// Each slot loads the lit image when lighten is "1" and the other file id
				// otherwise.
				switch (orgHonors.size()) {
				case 1:
					honor1 = orgHonors.get(0);
					break;
				case 2:
					honor1 = orgHonors.get(0);
					honor2 = orgHonors.get(1);
					break;
				case 3:
					honor1 = orgHonors.get(0);
					honor2 = orgHonors.get(1);
					honor3 = orgHonors.get(2);
					break;
				case 4:
				case 5:
					honor1 = orgHonors.get(0);
					honor2 = orgHonors.get(1);
					honor3 = orgHonors.get(2);
					honor4 = orgHonors.get(3);
					break;
				default:
					break;
				}
				// Empty honor slots stay INVISIBLE to hold their place in the row.
				if (honor1 != null) {
					honorPos1.setVisibility(View.VISIBLE);
					String fileid = honor1.getFileid();
					String lighten = honor1.getLighten();
					loadHonorImage(fileid, honor1.getFileid2(), honor1Icon, lighten);
				} else {
					honorPos1.setVisibility(View.INVISIBLE);
				}
				if (honor2 != null) {
					honorPos2.setVisibility(View.VISIBLE);
					String fileid = honor2.getFileid();
					String lighten = honor2.getLighten();
					loadHonorImage(fileid, honor2.getFileid2(), honor2Icon, lighten);
				} else {
					honorPos2.setVisibility(View.INVISIBLE);
				}
				if (honor3 != null) {
					honorPos3.setVisibility(View.VISIBLE);
					String fileid = honor3.getFileid();
					String lighten = honor3.getLighten();
					loadHonorImage(fileid, honor3.getFileid2(), honor3Icon, lighten);
				} else {
					honorPos3.setVisibility(View.INVISIBLE);
				}
				if (honor4 != null) {
					honorPos4.setVisibility(View.VISIBLE);
					String fileid = honor4.getFileid();
					String lighten = honor4.getLighten();
					loadHonorImage(fileid, honor4.getFileid2(), honor4Icon, lighten);
				} else {
					honorPos4.setVisibility(View.INVISIBLE);
				}
			} else {
				hideView(2131300581);
				honorLayout.setVisibility(View.GONE);
			}
		}

		// VIPs fill up to five frames. With none, the frames hide, the section stops being
		// clickable and the two labels show. More than five hits default and leaves all five
		// frames invisible while the section still shows.
		if (org.getId().equals(NOVICE_ORG_ID)) {
			goneView(2131300681);
		} else {
			ArrayList<OrganizationMember> orgVips = org.getOrganizationVips();
			if (orgVips != null && orgVips.size() > 0) {
				vipLayout.setClickable(true);
				showView(2131300681);
				goneView(vipLabel1);
				goneView(vipLabel2);
				OrganizationMember vip1 = null;
				OrganizationMember vip2 = null;
				OrganizationMember vip3 = null;
				OrganizationMember vip4 = null;
				OrganizationMember vip5 = null;
				// The frames fill in list order: the first five VIPs map to frames one to five.
				switch (orgVips.size()) {
				case 1:
					vip1 = orgVips.get(0);
					break;
				case 2:
					vip1 = orgVips.get(0);
					vip2 = orgVips.get(1);
					break;
				case 3:
					vip1 = orgVips.get(0);
					vip2 = orgVips.get(1);
					vip3 = orgVips.get(2);
					break;
				case 4:
					vip1 = orgVips.get(0);
					vip2 = orgVips.get(1);
					vip3 = orgVips.get(2);
					vip4 = orgVips.get(3);
					break;
				case 5:
					vip1 = orgVips.get(0);
					vip2 = orgVips.get(1);
					vip3 = orgVips.get(2);
					vip4 = orgVips.get(3);
					vip5 = orgVips.get(4);
					break;
				default:
					break;
				}
				if (vip1 != null) {
					vipFrame1.setVisibility(View.VISIBLE);
					loadUniqueImage(App.getBareFileId(vip1.getAvatar()), vipAvatar1, 1.0F);
				} else {
					vipFrame1.setVisibility(View.INVISIBLE);
				}
				if (vip2 != null) {
					bottomFrame.setVisibility(View.VISIBLE);
					loadUniqueImage(App.getBareFileId(vip2.getAvatar()), vipAvatar2, 1.0F);
				} else {
					bottomFrame.setVisibility(View.INVISIBLE);
				}
				if (vip3 != null) {
					contentFrame.setVisibility(View.VISIBLE);
					loadUniqueImage(App.getBareFileId(vip3.getAvatar()), vipAvatar3, 1.0F);
				} else {
					contentFrame.setVisibility(View.INVISIBLE);
				}
				if (vip4 != null) {
					vipFrame4.setVisibility(View.VISIBLE);
					loadUniqueImage(App.getBareFileId(vip4.getAvatar()), vipAvatar4, 1.0F);
				} else {
					vipFrame4.setVisibility(View.INVISIBLE);
				}
				if (vip5 != null) {
					vipFrame5.setVisibility(View.VISIBLE);
					loadUniqueImage(App.getBareFileId(vip5.getAvatar()), vipAvatar5, 1.0F);
				} else {
					vipFrame5.setVisibility(View.INVISIBLE);
				}
			} else {
				// Hides the five frames by their ids, which are the same views as the VIP frame
				// fields.
				inVisibleView(2131303329);
				inVisibleView(2131303330);
				inVisibleView(2131303331);
				inVisibleView(2131303332);
				inVisibleView(2131303333);
				vipLayout.setClickable(false);
				showView(vipLabel1);
				showView(vipLabel2);
			}
		}

		if (org.getSigncount() != null) {
			signCountText.setVisibility(View.GONE);
			signCountText.setText(getString(2131628018, org.getSigncount()));
		} else {
			signCountText.setVisibility(View.GONE);
		}
		bindOrgDetails(org);
		// Runs after bindOrgDetails so the novice organization's contact, label and info views end
		// hidden even though that method filled them.
		if (org.getId().equals(NOVICE_ORG_ID)) {
			inVisibleView(2131301400);
			inVisibleView(2131302809);
			goneView(2131299583);
		}
	}

	/**
	 * Skips views whose image key was already loaded; the key is the url plus the round value.
	 * Example: "abc" with 1.0 becomes "abc1.0", so the same url with another round value loads
	 * again.
	 */
	private void loadUniqueImage(String logoUrl, NetworkedCacheableImageView imageView, float round) {
		if (isUrlLoaded(logoUrl + round)) {
			return;
		}
		addLoadedUrl(logoUrl + round);
		imageView.loadImage(logoUrl, false, 100.0F, tag);
	}

	/**
	 * Empty ids are skipped, and the key is the url alone, unlike loadUniqueImage.
	 */
	private void loadUniqueImageDefault(String logoUrl, NetworkedCacheableImageView imageView) {
		if (!StringUtil.isNull(logoUrl)) {
			if (isUrlLoaded(logoUrl)) {
				return;
			}
			addLoadedUrl(logoUrl);
			imageView.loadImage(logoUrl, false, 100.0F, tag, false, false, false);
		}
	}

	/**
	 * Lighten "1" chooses the first file id, anything else the second; the chosen url is recorded
	 * so it loads once.
	 */
	private void loadHonorImage(String f1, String f2, NetworkedCacheableImageView iconView, String lighten) {
		String url;
		if (!StringUtil.isNull(lighten) && lighten.equals("1")) {
			url = f1;
		} else {
			url = f2;
		}
		if (isUrlLoaded(url)) {
			return;
		}
		addLoadedUrl(url);
		iconView.loadImage(url, false, 0.0F, tag, false);
	}

	/**
	 * Shows the large logo in a screen-wide square popup centered on the screen (17 is
	 * Gravity.CENTER). A locally cached small logo is shown first while the large one loads, and
	 * tapping the popup dismisses it.
	 */
	private void showImagePopup(String smallUrl, String url) {
		View addPopup = LayoutInflater.from(this).inflate(2131428076, null);
		NetworkedCacheableImageView imageView = (NetworkedCacheableImageView) addPopup.findViewById(2131298322);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(App.screen_width, App.screen_width));
		// The small file is decoded only when it exists locally; otherwise the view waits for the
		// network image.
		String smallLocalFileName = App.getLocalFileByFileId(App.ICON_PATH, smallUrl);
		if (!StringUtil.isNull(smallLocalFileName)) {
			imageView.setImageBitmap(BitmapUtil.decodeFile(smallLocalFileName, 1));
		}
		imageView.loadImage(url, false, 0.0F, tag, false, false, false);
		final PopupWindow popupWindow = PopUtil.getPlazaGiftShowPopupWindow(this, addPopup);
		// The popup needs a view attached to the window; the title view serves as its anchor.
		popupWindow.showAtLocation((View) findViewById(R.id.title), 17, 0, 0);
		addPopup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Success hides the novice card and shows the join-success dialog. Failure formats the
	 * resource message with currentOrg's name when one is known.
	 */
	private void showJoinResult(boolean isSuccess) {
		if (isSuccess) {
			noviceOrgCard.setVisibility(View.INVISIBLE);
			showAddNoviceOrgSuccessDialog();
		} else {
			String showText = getResources().getString(2131627311);
			if (currentOrg != null) {
				showText = String.format(showText, currentOrg.getName());
			}
			if (!App.isUseNewDialog) {
				final AlertDialogUtil dialogUtils = new AlertDialogUtil(this,
						false, false, getResources().getString(2131624660), showText, null);
				dialogUtils.setCancelable(false);
				dialogUtils.setLeftKeyListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogUtils.dismissDialog();
					}
				});
				dialogUtils.showDialog();
			} else {
				AlertDialogCreator ac = AlertDialogCreator.createOneButtonNormalDialog(this, false);
				ac.setTitle(getString(2131624660));
				ac.setMessage(showText);
				ac.showDialog();
			}
		}
	}

	// 每 16 级一个大图标，每 4 级一个中图标，余下为小图标
	private void showLevelIcons(LinearLayout iconsLayout, int level) {
		// Example: level 37 gives 2 big icons (32), then 5 left gives 1 medium and 1 small, four
		// icons in all. Level 0 shows one special icon without fixed size params.
		showView(iconsLayout);
		iconsLayout.removeAllViews();
		if (level == 0) {
			ImageView iconView = new ImageView(this);
			iconView.setPadding(5, 0, 5, 0);
			iconView.setImageResource(2131235857);
			iconsLayout.addView(iconView);
			return;
		}
		// Big and medium icons come from integer division and the small ones from the remainder,
		// so the icon counts always add back to the level as 16, 4 and 1.
		int big = level / 16;
		if (big > 0) {
			for (int i = 0; i < big; i++) {
				ImageView iconView = new ImageView(this);
				iconView.setPadding(5, 0, 5, 0);
				iconView.setImageResource(2131235858);
				iconView.setLayoutParams(new LinearLayout.LayoutParams(
						App.dip2px(this, 15.0F), App.dip2px(this, 15.0F)));
				iconsLayout.addView(iconView);
			}
		}
		int left = level % 16;
		if (left > 0) {
			int mid = left / 4;
			if (mid > 0) {
				for (int i = 0; i < mid; i++) {
					ImageView iconView = new ImageView(this);
					iconView.setPadding(5, 0, 5, 0);
					iconView.setImageResource(2131235859);
					iconView.setLayoutParams(new LinearLayout.LayoutParams(
							App.dip2px(this, 15.0F), App.dip2px(this, 15.0F)));
					iconsLayout.addView(iconView);
				}
			}
			int small = left % 4;
			if (small > 0) {
				for (int i = 0; i < small; i++) {
					ImageView iconView = new ImageView(this);
					iconView.setPadding(5, 0, 5, 0);
					iconView.setImageResource(2131235860);
					iconView.setLayoutParams(new LinearLayout.LayoutParams(
							App.dip2px(this, 15.0F), App.dip2px(this, 15.0F)));
					iconsLayout.addView(iconView);
				}
			}
		}
	}

	/**
	 * Dialog for posting recruit text. The title shows orgName followed by a gold or glory unit
	 * chosen by effectByGold. The confirm button validates the entry and sends it.
	 */
	private void showInputDialog(String orgName, boolean effectByGold) {
		final Dialog dialog = new Dialog(this);
		// The dialog is shown before setContentView, and its window background becomes transparent
		// and full width.
		dialog.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(2131427647);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		dialog.getWindow().setGravity(17);
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lp);
		Button yesButton = (Button) dialog.getWindow().findViewById(2131299350);
		Button noButton = (Button) dialog.getWindow().findViewById(2131301241);
		final ALEditText2 valueText = (ALEditText2) dialog.getWindow().findViewById(2131297274);
		TextView tipValueText = (TextView) dialog.getWindow().findViewById(2131301603);
		((TextView) dialog.findViewById(2131297278)).setText(getString(2131625847));
		TextView title = (TextView) dialog.findViewById(2131303463);
		String gloryUnit = getString(2131628553);
		// The unit shown after the current recruit text depends on the flag from the recruit info
		// reply.
		String unit = effectByGold ? getString(2131624609) : gloryUnit;
		title.setText(Html.fromHtml(getString(2131628558) + "<font color='#ffa600'>" + orgName + unit + "</font>"
				+ getString(2131628560)));
		valueText.requestFocus();
		tipValueText.setText(getString(2131628559));
		valueText.setHint(getString(2131628569));
		valueText.requestFocus();
		valueText.setTextColor(getResources().getColor(2131099968));
		valueText.setCursorVisible(true);
		valueText.setText("");
		valueText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed text over 15 characters is refused with a toast and the dialog stays
				// open.
				if (valueText.getText().toString().trim().length() > 15) {
					MyToastUtil.getInstance().showCenterToastOnCenter("\u6700\u5927\u957f\u5ea6\u4e3a15\u4f4d");
					return;
				}
				String text = valueText.getText().toString().trim();
				// Checks the built-in banned words first, then App.forbiddentList; the first
				// banned word found is named in the toast and stops the send.
				for (String forbiddentStr : getResources().getStringArray(2130903094)) {
					if (text.contains(forbiddentStr)) {
						String msg = String.format(getString(2131627094), forbiddentStr);
						MyToastUtil.getInstance().showToastOnCenter(msg);
						return;
					}
				}
				try {
					// Empty entries are skipped, and any exception while scanning the list is
					// printed and the text is sent anyway.
					for (String forbiddentStr : App.forbiddentList) {
						if (TextUtils.isEmpty(forbiddentStr) || !text.contains(forbiddentStr)) {
							continue;
						}
						String msg = String.format(getString(2131627094), forbiddentStr);
						MyToastUtil.getInstance().showToastOnCenter(msg);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sends the untrimmed text, though validation used the trimmed one.
				sendSetZhaoMu(valueText.getText().toString());
				dialog.dismiss();
			}
		});
		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Sends the recruit text through the XmppAdapter; offline nothing is sent, and with no adapter
	 * only the progress shows.
	 */
	private void sendSetZhaoMu(String zhaoMuStr) {
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			XmppAdapter adapter = TalreraService.adapter;
			if (adapter != null) {
				adapter.xmppSetOrgZhaomu(zhaoMuStr);
			}
		}
	}

	/**
	 * Binds type, flag, labels and the level bar. An untyped organization opens the type picker
	 * for roles 1 and 2. Managers with no labels get a clickable prompt to the label screen, and
	 * others get a plain notice.
	 */
	private void bindOrgDetails(Organization org) {
		// Type 0 with role 1 or 2 opens TypeSelectDialog on the type text; other roles see no
		// type.
		if (org.getOrg_type() == 0) {
			if (org.getMyorg() == 1 || org.getMyorg() == 2) {
				new TypeSelectDialog(this, orgTypeText);
			}
		} else {
			showOrgType(org.getOrg_type());
		}
		String flagId = org.getFlag_id();
		int expPercent = 0;
		// Flags are looked up only when flagList holds at least three; a missing match leaves the
		// previous flag image and still sets the name.
		if (flagId != null) {
			if (flagList != null && flagList.size() >= 3) {
				OrgFlagBean flag = null;
				for (OrgFlagBean bean : flagList) {
					if (!TextUtils.isEmpty(bean.getId()) && bean.getId().equals(org.getFlag_id())) {
						flag = bean;
						break;
					}
				}
				if (flag != null) {
					flagImage.loadImage(flag.getFileid(), 0.0F, false, App.commonImageDisplayOpt);
				}
				flagName.setText(org.getFlag_name());
			}
		}
		// Labels are shown through bindLabels, which expects at most three.
		if (org.getLabels() != null && org.getLabels().size() > 0) {
			goneView(labelEmptyText);
			showView(labelsLayout);
			bindLabels(org.getLabels());
		} else {
			// Only roles 1 and 2 get the prompt with a click that opens OrganizationLabelActivity.
			if (org.getMyorg() != 1 && org.getMyorg() != 2) {
				labelEmptyText.setText(getString(2131624903));
				labelEmptyText.setBackgroundResource(2131235170);
			} else {
				labelEmptyText.setText(getString(2131627146));
				labelEmptyText.setBackgroundResource(2131235169);
				labelEmptyText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(OrganizationActivityOld.this, OrganizationLabelActivity.class);
						startMyActivity(intent);
					}
				});
			}
			showView(labelEmptyText);
			goneView(labelsLayout);
		}
		String level;
		if (org.getId().equals(NOVICE_ORG_ID)) {
			expText.setText("Exp\u221e");
			expBar.setProgress(100);
			expBar.setMax(100);
			level = "Lv\u221e";
		} else {
			level = "Lv" + org.getExpLevel();
			expText.setText(getString(2131627235) + " " + org.getExpCur() + "/" + org.getExpNext());
			// Same percent rule as bindOrganization. Example: 300 of 1200 gives 25; an empty value
			// or a next of "0" gives 0.
			int progress = !StringUtil.isNull(org.getExpCur()) && !StringUtil.isNull(org.getExpNext())
					&& !org.getExpNext().equals("0")
					? (int) (Long.parseLong(org.getExpCur()) * 100L / Long.parseLong(org.getExpNext()))
					: expPercent;
			expBar.setProgress(progress);
			expBar.setMax(100);
		}
		levelText.setText(level);
	}

	/**
	 * Maps a menu position to an action by role, using showOrgMenu's lists. Role 1: 0 edit, 1
	 * manage, 2 web page. Role 2: 0 edit, 1 manage, 2 leave, 3 web page. Role 3: 0 leave, 1 web
	 * page. The closing item never arrives here.
	 */
	private void onActionChosen(int which) {
		if (which == 0) {
			if (myOrgRole == 3) {
				showLeaveConfirm();
			} else {
				Intent intent = new Intent(this, OrganizationInputActivity.class);
				intent.putExtra("editType", 118);
				startMyActivity(intent);
			}
		} else if (which == 1) {
			int myRole = this.myOrgRole;
			if (myRole == 1) {
				Intent intent = new Intent(this, OrganizationManagerActivity.class);
				intent.putExtra("mOrganization", currentOrg);
				startMyActivityForResult(intent, 0);
			} else if (myRole == 2) {
				Intent intent = new Intent(this, OrganizationManagerActivity.class);
				intent.putExtra("mOrganization", currentOrg);
				startMyActivityForResult(intent, 0);
			} else if (myRole == 3) {
				WebViewManager.getInstance().gotoPlayMeachActivity(this, "21", "qiandao");
			}
		} else if (which == 2) {
			int myRole = this.myOrgRole;
			if (myRole == 2) {
				showLeaveConfirm();
			} else if (myRole == 3) {
				showLeaveConfirm();
			} else {
				WebViewManager.getInstance().gotoPlayMeachActivity(this, "21", "qiandao");
			}
		} else if (which == 3) {
			int myRole = this.myOrgRole;
			if (myRole == 2) {
				WebViewManager.getInstance().gotoPlayMeachActivity(this, "21", "qiandao");
			} else if (myRole == 3) {
				showLeaveConfirm();
			}
		}
	}

	private void onRanksUpdated() {
	}

	/**
	 * Ranks 1, 2 and 3 each get their own drawable; every other rank, 0 included, shares one.
	 */
	private int getRankBackground(int rank) {
		return rank != 1 ? rank != 2 ? rank != 3 ? 2131235873 : 2131235872 : 2131235871 : 2131235870;
	}

	// 退出部族请求发出后的超时计时（最多 30 秒）
	private class ProcessTask extends AsyncTask<String, String, String> {
		private ProgressDialog progressDialog;
		/**
		 * Volatile because finish runs on the UI thread while doInBackground polls it on a
		 * background thread.
		 */
		public volatile boolean done = true;
		/**
		 * Seconds waited so far; finish jumps it past 30 so the loop ends at its next check.
		 */
		private volatile int wasteTime = 0;

		/**
		 * Cancels the dialog before stopping the loop, so onPostExecute finds it closed and shows
		 * no timeout toast.
		 */
		public void finish() {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			wasteTime = 31;
			done = false;
		}

		@Override
		protected String doInBackground(String... args) {
			// Sleeps one second while wasteTime is 30 or less, so an unfinished run lasts about 31
			// seconds. finish() sets wasteTime to 31 and clears done, which ends the loop at its next check,
			// within one sleep.
			while (done) {
				if (wasteTime <= 30) {
					try {
						Thread.sleep(1000L);
						wasteTime++;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					done = false;
					break;
				}
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(OrganizationActivityOld.this, getString(2131627559),
					getString(2131627589), true, true);
		}

		/**
		 * The toast shows only when the dialog is still open, which means the wait timed out
		 * rather than being ended by finish.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
				Toast.makeText(OrganizationActivityOld.this, 2131624661, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Opens the member list for currentOrg with request code 2, whose result re-queries; nothing
	 * happens for the novice organization or without currentOrg.
	 */
	private class MemberOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (currentOrg != null && !currentOrg.getId().equals(NOVICE_ORG_ID)) {
				Intent intent = new Intent(OrganizationActivityOld.this,
						OrganizationMembersActivity.class);
				intent.putExtra("id", currentOrg.getId());
				intent.putExtra("myorg", myOrgRole);
				startMyActivityForResult(intent, 2);
			}
		}
	}

	/**
	 * Opens the profile screen for the member's jid; both branches build the same intent, and an
	 * empty jid does nothing.
	 */
	private class MemberToFriendOnclickListener implements View.OnClickListener {
		private String jid;

		private MemberToFriendOnclickListener(String jid) {
			this.jid = jid;
		}

		@Override
		public void onClick(View v) {
			if (!StringUtil.isNull(this.jid)) {
				if (jid.equals(App.myVcard.getJid())) {
					Intent intent = new Intent(OrganizationActivityOld.this, NewFriendInfo.class);
					User u = new User();
					u.setJid(jid);
					intent.putExtra("user", u);
					startMyActivity(intent);
				} else {
					User u = new User();
					u.setJid(jid);
					Intent intent = new Intent(OrganizationActivityOld.this, NewFriendInfo.class);
					intent.putExtra("user", u);
					startMyActivity(intent);
				}
			}
		}
	}

	/**
	 * Replaces a link in the create text; a tap always runs createOrg whatever URL it holds, and
	 * the link is drawn in a fixed color.
	 */
	private class MyURLSpan extends ClickableSpan {
		private String url;

		MyURLSpan(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			createOrg();
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(Color.parseColor("#fda939"));
		}
	}
}
