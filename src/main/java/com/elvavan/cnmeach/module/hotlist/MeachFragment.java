/*
 * Shows four ranking pages in a ViewPager: nvshen, fuhao, xinren and organization, at the page
 * indices given by GODDESS_LIST_TYPE to ORGANIZATION_TYPE. Each page loads its data in windows
 * that start at 0..19. User rankings go out through requestRankData and sendRankRequest as a
 * broadcast built from currentRankData plus the page's window, and their replies arrive in
 * updateXmppEvent. Organization rankings go out through requestOrgWeiWangRank or
 * requestOrgActiveRank and come back to rankReceiver, which hands them to orgHandler. An append
 * method splits each reply into up to three header entries, drawn by fillTopThreeUsers or
 * fillTopThreeOrgs, and list rows shown by the adapter, then moves the window forward by the reply
 * size.
 */
package com.elvavan.cnmeach.module.hotlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.adapter.RankAdapter;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.BaseFragment;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALSexFormatter;
import com.elvavan.cnmeach.common.util.CarLogoUtil;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.GifHeadBorderLoadUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.CommonViewManager;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.listview.PullRefreshAndLoadMoreNewView;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.organization.OrganizationDetailActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.OrganizationRankDetailsActive;
import net.dalrira.OrganizationRankDetailsWeiWang;
import net.dalrira.OrganizationWeiWangRank;
import net.dalrira.RankData;
import net.dalrira.RankingUser;
import net.dalrira.RecommendOrgInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

import pl.droidsonroids.gif.GifImageView;

/**
 * Lifecycle order is onCreateView, then initUI, scheduleInitialLoad and setListener, and finally
 * destroy, which unregisters the receiver that initUI registered. Pull-to-refresh and load-more on
 * each page post a message to that page's Handler, and the Handler sends the request. Tapping a
 * tab switches pages, and tapping the tab of the page already shown opens a scope menu.
 */
public class MeachFragment extends BaseFragment {
    /**
     * These values are page indices and ranking kinds at once. setupPager adds the pages in this
     * order, so each value is both the ViewPager item and the rankType that requestRankData reads.
     * updateRankHeaderText and updateTabHighlight switch on the same numbers.
     */
    public static final int GODDESS_LIST_TYPE = 0;
    public static final int NABOB_LIST_TYPE = 1;
    public static final int NEW_PEOPLE_LIST_TYPE = 2;
    public static final int ORGANIZATION_TYPE = 3;
    /**
     * These values select which organization ranking the org page uses. orgTabType holds one of
     * them and makes orgHandler call requestOrgWeiWangRank or requestOrgActiveRank. appendOrgRank
     * passes the same value to the adapter and to fillTopThreeOrgs, so the list and the header
     * show one metric.
     */
    public static final int TYPE_ORG_PRESTIGE = 0;
    public static final int TYPE_ORG_ACTIVE = 1;
    /**
     * Selects the scope branch in requestRankData. Values 0 and 2 set scope "week" and values 1
     * and 3 set scope "total". With 0 and 1 an empty area becomes "all", while 2 and 3 pass the
     * area unchanged. onPageSelected sets it back to 0 on every page change.
     */
    int scopeIndex;
    int firstTypeScope;
    int secondTypeScope;
    int thirdTypeScope;
    int orgTypeScope;
    /**
     * Receives the two organization ranking replies listed in registerRankReceiver. The details go
     * to orgHandler as message 224 for the WeiWang ranking or 225 for the active ranking. The
     * user's own organization rank and gap text go to the org header through updateRankHeaderText.
     */
    private BroadcastReceiver rankReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Progress and the pull view's loading state end before the extra is checked, so a
            // reply with null details still stops the spinner.
            mActivity.dismissLoadingProgress();
            orgRefresh.onLoadCompleted();
            int myOrgRank;
            String myOrgGap;
            if (Events.NOTIFY_UI_GET_ORGANIZATION_WEI_WANG_RANK.equals(action)) {
                OrganizationRankDetailsWeiWang detailsWeiWang = (OrganizationRankDetailsWeiWang) intent.getSerializableExtra("detailsWeiWang");
                // Null details end handling here, so neither the org lists nor the header text
                // change.
                if (detailsWeiWang == null) {
                    return;
                }
                // The append is queued rather than done here. sendMessage only enqueues, so
                // orgHandler handles 224 after onReceive returns, and the header text set below
                // sees the lists as they were before this reply.
                Message message = orgHandler.obtainMessage();
                message.what = 224;
                message.obj = detailsWeiWang;
                orgHandler.sendMessage(message);
                myOrgRank = detailsWeiWang.myOrgRank;
                myOrgGap = detailsWeiWang.myOrgGap;
            } else if (Events.NOTIFY_UI_GET_ORGANIZATION_ACTIVE_RANK.equals(action)) {
                OrganizationRankDetailsActive detailsActive = (OrganizationRankDetailsActive) intent.getSerializableExtra("detailsActive");
                if (detailsActive == null) {
                    return;
                }
                Message message = orgHandler.obtainMessage();
                message.what = 225;
                message.obj = detailsActive;
                orgHandler.sendMessage(message);
                myOrgRank = detailsActive.myOrgRank;
                myOrgGap = detailsActive.myOrgGap;
            } else {
                // Only an action outside the filter reaches this branch. Rank -1 selects the
                // format that shows only the gap text, which is empty here.
                myOrgRank = -1;
                myOrgGap = "";
            }
            updateRankHeaderText(ORGANIZATION_TYPE, myOrgRank, myOrgGap);
        }
    };
    private TextView nvshenHeaderText, fuhaoHeaderText, xinrenHeaderText, orgHeaderText;
    private View nvshenHeaderView, xinrenHeaderView, fuhaoHeaderView, meiliHeaderView, orgHeaderView;
    private View tabIndicator1, tabIndicator2, tabIndicator3, tabIndicator4;
    /**
     * These fields hold the podium slots of whichever header was built last, because every
     * createXTab method reassigns them. Each method attaches its click listeners right after the
     * lookup, so every header keeps its own listeners.
     */
    private RelativeLayout topLayout1, topLayout2, topLayout3;
    /**
     * Each page has one pull-to-refresh view and the ListView inside it. The pull view owns the
     * load-more state, and its startIndex and isRefreshing decide whether a reply counts as a
     * first page.
     */
    private PullRefreshAndLoadMoreNewView nvshenRefresh, fuhaoRefresh, meiliRefresh, xinrenRefresh, orgRefresh;
    private ListView nvshenListView, fuhaoListView, meiliListView, xinrenListView, orgListView;
    /**
     * Each adapter is built over the matching *RankUsers list below. The fragment only changes
     * those lists in place and then calls notifyDataSetChanged.
     */
    private RankListAdapter nvshenAdapter, meiliAdapter;
    private RankBillionaireListAdapter fuhaoAdapter, xinrenAdapter;
    private OrgRankAdapter orgAdapter;
    /**
     * showRankPopup builds a new scope menu on each open. dismissPopup closes the latest menu, and
     * closing it runs popupDismissListener.
     */
    private PopupWindow rankPopup;
    private LayoutInflater layoutInflater;
    private TextView titleText;
    private Button rightButton;
    private ImageButton prevButton;
    private ImageButton nextButton;
    private ViewPager viewPager;
    private RankAdapter pagerAdapter;
    // 城市
    private String userCity = App.myLocation;
    /**
     * This tag goes to the adapters' setRecyleTag and to every loadImage call in loadAvatar. It is
     * the simple name of MainActivity, not of this fragment.
     */
    private String tagName = MainActivity.class.getSimpleName();
    /**
     * The area sent with requests after the area picker returns. initUI seeds it from
     * App.getBindErea and onActivityResult replaces it.
     */
    String bindArea = "";
    /**
     * The last request built by requestRankData, shared by the three user-ranking pages. Each page
     * Handler resends it with that page's own window, so it must describe the page shown, and
     * onPageSelected rebuilds it on every page change for that reason.
     */
    private RankData currentRankData;
    /**
     * For each user ranking, *TopUsers holds at most three entries drawn in the list header and
     * *RankUsers holds every later entry shown by the adapter. The append methods make the split.
     */
    private ArrayList<RankingUser> nvshenRankUsers = new ArrayList<>();
    private ArrayList<RankingUser> nvshenTopUsers = new ArrayList<>();
    private ArrayList<RankingUser> fuhaoRankUsers = new ArrayList<>();
    private ArrayList<RankingUser> fuhaoTopUsers = new ArrayList<>();
    private ArrayList<RankingUser> meiliRankUsers = new ArrayList<>();
    ArrayList<RankingUser> meiliTopUsers = new ArrayList<>();
    private ArrayList<RankingUser> xinrenRankUsers = new ArrayList<>();
    private ArrayList<RankingUser> xinrenTopUsers = new ArrayList<>();
    /**
     * The organization version of the split: orgTopList feeds the header through fillTopThreeOrgs
     * and orgRankList feeds OrgRankAdapter.
     */
    private ArrayList<OrganizationWeiWangRank> orgRankList = new ArrayList<>();
    private ArrayList<OrganizationWeiWangRank> orgTopList = new ArrayList<>();
    // type
    int rankType = 0;
    /**
     * Selects the organization ranking that refresh, load-more and orgHandler work on.
     * onPageSelected sets it to TYPE_ORG_PRESTIGE on every page change.
     */
    int orgTabType = 0;
    /**
     * Windows of the two organization rankings. orgHandler adds each non-empty reply's size to
     * both ends of the matching window, so end minus start stays 19.
     */
    int orgWeiWangStart = 0;
    int orgWeiWangEnd = 19;
    int orgActiveStart = 0;
    int orgActiveEnd = 19;
    // 加载more 用
    private boolean nvshenFirstLoad;
    /**
     * Request window of each user ranking. Refresh and the reset methods set it to 0 and 19, and
     * each non-empty reply adds its size to both ends. For example, a reply of 20 moves 0..19 to
     * 20..39, so the next load-more asks for the following slice.
     */
    private int nvshenStart = 0;
    private int nvshenEnd = 19;
    private boolean fuhaoFirstLoad;
    private int fuhaoStart = 0;
    private int fuhaoEnd = 19;
    private boolean meiliFirstLoad;
    private int meiliStart = 0;
    private int meiliEnd = 19;
    private boolean xinrenFirstLoad;
    private int xinrenStart = 0;
    private int xinrenEnd = 19;
    private boolean orgFirstLoad;
    private int pendingStart = 0;
    private int pendingEnd = 19;
    private RelativeLayout tabLayout1, tabLayout2, tabLayout3, tabLayout4;
    /**
     * When the scope menu closes, this re-applies the highlight for rankType, the page shown.
     */
    private PopupWindow.OnDismissListener popupDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            updateTabHighlight(rankType);
        }
    };
    private Runnable nvshenTimeoutTask = new Runnable() {
        @Override
        public void run() {
        }
    };
    private Runnable fuhaoTimeoutTask = new Runnable() {
        @Override
        public void run() {
        }
    };
    private Runnable meiliTimeoutTask = new Runnable() {
        @Override
        public void run() {
        }
    };
    private Runnable xinrenTimeoutTask = new Runnable() {
        @Override
        public void run() {
        }
    };
    private Runnable orgTimeoutTask = new Runnable() {
        @Override
        public void run() {
        }
    };
    /**
     * Holds the pages in ViewPager order. setupPager fills it once and hands it to RankAdapter.
     */
    private List<View> pageViews = new ArrayList<View>();
    private ImageView newMessageHint;
    private TextView tabText1, tabText2, tabText3, tabText4;
    /**
     * Row positions count the header rows. Row 1 is ignored and row n opens nvshenRankUsers.get(n
     * - 2). For example, row 2 opens the fourth user of the ranking, because the first three sit
     * in the header.
     */
    private AdapterView.OnItemClickListener nvshenItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RankingUser user = new RankingUser();
            if (position != 1) {
                user = nvshenRankUsers.get(position - 2);
                openUserProfile(user);
            }
        }
    };
    /**
     * Refresh rewinds the window to 0..19, while load-more keeps the window that earlier replies
     * advanced. Both only queue a message, and nvshenHandler sends the request. When sending is
     * disabled the pull view is told the load finished, so its spinner stops.
     */
    private PullRefreshAndLoadMoreNewView.RankViewLoadStateListener nvshenLoadListener = new PullRefreshAndLoadMoreNewView.RankViewLoadStateListener() {

        @Override
        public void onRefresh(PullRefreshAndLoadMoreNewView view) {
            if (App.isSendDataEnable()) {
                mActivity.showLoadingProgress();
                nvshenStart =
                        0;
                nvshenEnd =
                        19;
                Message message = nvshenHandler.obtainMessage();
                // nvshenHandler switches on arg1, not what, so the code must go in arg1.
                message.arg1 =
                        223;
                nvshenHandler.sendMessage(message);
            } else {
                nvshenRefresh.onLoadCompleted();
            }
        }

        @Override
        public void onLoadMore(PullRefreshAndLoadMoreNewView view) {
            if (App.isSendDataEnable()) {
                mActivity.showLoadingProgress();
                Message message = nvshenHandler.obtainMessage();
                message.arg1 =
                        223;
                nvshenHandler.sendMessage(message);
            } else {
                nvshenRefresh.onLoadCompleted();
            }
        }
    };
    /**
     * Uses the same row mapping as nvshenItemClick, into fuhaoRankUsers.
     */
    private AdapterView.OnItemClickListener fuhaoItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RankingUser user = new RankingUser();
            if (position != 1) {
                user = fuhaoRankUsers.get(position - 2);
                openUserProfile(user);
            }
        }
    };
    /**
     * Uses the same refresh and load-more scheme as nvshenLoadListener, with the fuhao window and
     * fuhaoHandler.
     */
    private PullRefreshAndLoadMoreNewView.RankViewLoadStateListener fuhaoLoadListener = new PullRefreshAndLoadMoreNewView.RankViewLoadStateListener() {

        @Override
        public void onRefresh(PullRefreshAndLoadMoreNewView view) {
            if (App.isSendDataEnable()) {
                mActivity.showLoadingProgress();
                fuhaoStart =
                        0;
                fuhaoEnd =
                        19;
                Message message = fuhaoHandler.obtainMessage();
                message.arg1 =
                        223;
                fuhaoHandler.sendMessage(message);
            } else {
                fuhaoRefresh.onLoadCompleted();
            }
        }

        @Override
        public void onLoadMore(PullRefreshAndLoadMoreNewView view) {
            if (App.isSendDataEnable()) {
                mActivity.showLoadingProgress();
                Message message = fuhaoHandler.obtainMessage();
                message.arg1 =
                        223;
                fuhaoHandler.sendMessage(message);
            } else {
                fuhaoRefresh.onLoadCompleted();
            }
        }
    };
    private AdapterView.OnItemClickListener meiliItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RankingUser user = new RankingUser();
            if (position != 1) {
                user = meiliRankUsers.get(position - 2);
                openUserProfile(user);
            }
        }
    };
    private PullRefreshAndLoadMoreNewView.RankViewLoadStateListener meiliLoadListener = new PullRefreshAndLoadMoreNewView.RankViewLoadStateListener() {

        @Override
        public void onRefresh(PullRefreshAndLoadMoreNewView view) {
            if (App.isSendDataEnable()) {
                mActivity.showLoadingProgress();
                meiliStart =
                        0;
                meiliEnd =
                        19;
                Message message = meiliHandler.obtainMessage();
                message.arg1 =
                        223;
                meiliHandler.sendMessage(message);
            } else {
                meiliRefresh.onLoadCompleted();
            }
        }

        @Override
        public void onLoadMore(PullRefreshAndLoadMoreNewView view) {
            if (App.isSendDataEnable()) {
                mActivity.showLoadingProgress();
                Message message = meiliHandler.obtainMessage();
                message.arg1 =
                        223;
                meiliHandler.sendMessage(message);
            } else {
                meiliRefresh.onLoadCompleted();
            }
        }
    };
    /**
     * Uses the same row mapping as nvshenItemClick, into xinrenRankUsers.
     */
    private AdapterView.OnItemClickListener xinrenItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RankingUser user = new RankingUser();
            if (position != 1) {
                user = xinrenRankUsers.get(position - 2);
                openUserProfile(user);
            }
        }
    };
    /**
     * Uses the same refresh and load-more scheme as nvshenLoadListener, with the xinren window and
     * xinrenHandler.
     */
    private PullRefreshAndLoadMoreNewView.RankViewLoadStateListener xinrenLoadListener = new PullRefreshAndLoadMoreNewView.RankViewLoadStateListener() {

        @Override
        public void onRefresh(PullRefreshAndLoadMoreNewView view) {
            if (App.isSendDataEnable()) {
                mActivity.showLoadingProgress();
                xinrenStart =
                        0;
                xinrenEnd =
                        19;
                Message message = xinrenHandler.obtainMessage();
                message.arg1 =
                        223;
                xinrenHandler.sendMessage(message);
            } else {
                xinrenRefresh.onLoadCompleted();
            }
        }

        @Override
        public void onLoadMore(PullRefreshAndLoadMoreNewView view) {
            if (App.isSendDataEnable()) {
                mActivity.showLoadingProgress();
                Message message = xinrenHandler.obtainMessage();
                message.arg1 =
                        223;
                xinrenHandler.sendMessage(message);
            } else {
                xinrenRefresh.onLoadCompleted();
            }
        }
    };
    private PullRefreshAndLoadMoreNewView.RankViewLoadStateListener orgRefreshListener = new PullRefreshAndLoadMoreNewView.RankViewLoadStateListener() {

        @Override
        public void onRefresh(PullRefreshAndLoadMoreNewView view) {

        }

        @Override
        public void onLoadMore(PullRefreshAndLoadMoreNewView view) {

        }
    };
    private AdapterView.OnItemClickListener orgRefreshItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            reloadPage(position - 2, false);
        }
    };
    private Runnable reloadPageTask = new Runnable() {
        @Override
        public void run() {
        }
    };
    /**
     * Uses the same row mapping as nvshenItemClick. The entry at position - 2 of orgRankList opens
     * its organization detail instead of a profile.
     */
    private AdapterView.OnItemClickListener orgItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            OrganizationWeiWangRank rank = new OrganizationWeiWangRank();
            if (position != 1) {
                rank = orgRankList.get(position - 2);
                openOrganizationDetail(rank);
            }
        }
    };
    /**
     * Refresh rewinds only the window of the ranking that orgTabType selects, and the other
     * organization window keeps its position. The message sets what, which is the field orgHandler
     * switches on.
     */
    private PullRefreshAndLoadMoreNewView.RankViewLoadStateListener orgLoadListener = new PullRefreshAndLoadMoreNewView.RankViewLoadStateListener() {

        @Override
        public void onRefresh(PullRefreshAndLoadMoreNewView view) {
            if (App.isSendDataEnable()) {
                mActivity.showLoadingProgress();
                if (orgTabType == TYPE_ORG_PRESTIGE) {
                    //重置
                    orgWeiWangStart =
                            0;
                    orgWeiWangEnd =
                            19;
                } else {
                    //重置
                    orgActiveStart =
                            0;
                    orgActiveEnd =
                            19;
                }
                Message message = orgHandler.obtainMessage();
                message.what =
                        223;
                orgHandler.sendMessage(message);
            } else {
                orgRefresh.onLoadCompleted();
            }
        }

        @Override
        public void onLoadMore(PullRefreshAndLoadMoreNewView view) {
            if (App.isSendDataEnable()) {
                mActivity.showLoadingProgress();
                Message message = orgHandler.obtainMessage();
                message.what = 223;
                orgHandler.sendMessage(message);
            } else {
                orgRefresh.onLoadCompleted();
            }
        }
    };
    /**
     * Sends the request when arg1 is 223. Sending is checked again because the message is handled
     * after it was posted. With no currentRankData yet, which only requestRankData builds, nothing
     * is sent.
     */
    private Handler nvshenHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 223:
                    if (!App.isSendDataEnable()) {
                        return;
                    }
                    mActivity.showLoadingProgress();
                    if (currentRankData == null) {
                        return;
                    }
                    sendRankRequest(currentRankData, "" + nvshenStart, "" + nvshenEnd);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Works like nvshenHandler, using the fuhao window.
     */
    private Handler fuhaoHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 223:
                    if (!App.isSendDataEnable()) {
                        return;
                    }
                    mActivity.showLoadingProgress();
                    if (currentRankData == null) {
                        return;
                    }
                    sendRankRequest(currentRankData, "" + fuhaoStart, "" + fuhaoEnd);
                    break;
                default:
                    break;
            }
        }
    };
    private Handler meiliHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 223:
                    if (!App.isSendDataEnable()) {
                        return;
                    }
                    mActivity.showLoadingProgress();
                    if (currentRankData == null) {
                        return;
                    }
                    sendRankRequest(currentRankData, "" + meiliStart, "" + meiliEnd);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Works like nvshenHandler, using the xinren window.
     */
    private Handler xinrenHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 223:
                    if (!App.isSendDataEnable()) {
                        return;
                    }
                    mActivity.showLoadingProgress();
                    if (currentRankData == null) {
                        return;
                    }
                    sendRankRequest(currentRankData, "" + xinrenStart, "" + xinrenEnd);
                    break;
                default:
                    break;
            }
        }
    };
    private Handler orgRefreshHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 223:
                    if (!App.isSendDataEnable()) {
                        return;
                    }
                    mActivity.showLoadingProgress();
                    if (currentRankData == null) {
                        return;
                    }
                    sendRankRequest(currentRankData, "" + pendingStart, "" + pendingEnd);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Runs organization requests and replies on one queue. Code 223 requests the ranking
     * orgTabType selects with its current window, 224 carries WeiWang details from rankReceiver,
     * and 225 carries active details.
     */
    private Handler orgHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //网络请求
                case 223: {
                    if (!App.isSendDataEnable()) {
                        return;
                    }
                    mActivity.showLoadingProgress();
                    if (orgTabType == TYPE_ORG_PRESTIGE) {
                        requestOrgWeiWangRank(orgWeiWangStart, orgWeiWangEnd);
                    } else {
                        requestOrgActiveRank(orgActiveStart, orgActiveEnd);
                    }
                }
                break;
                case 224: {
                    OrganizationRankDetailsWeiWang details_weiwang = (OrganizationRankDetailsWeiWang) msg.obj;
                    ArrayList<OrganizationWeiWangRank> organizationWeiWangRankList = details_weiwang.getOrganizationWeiWangRankList();
                    //说明第一次加载 要加载头部
                    if (orgRefresh.startIndex == 0 || orgRefresh.isRefreshing()) {
                        orgTopList.clear();
                        orgRankList.clear();
                        handler.postDelayed(orgTimeoutTask, 3500);
                    }
                    //只有当list 大于0 才有效果
                    if (organizationWeiWangRankList != null && organizationWeiWangRankList.size() > 0) {
                        // For example, window 0..19 and a reply of 20 give 20..39. The count
                        // includes the entries that go to the header, so the next request starts
                        // after every entry received so far.
                        orgWeiWangStart += details_weiwang.getOrganizationWeiWangRankList().size();
                        orgWeiWangEnd += details_weiwang.getOrganizationWeiWangRankList().size();
                        appendOrgRank(details_weiwang.isOrganizationMore(), organizationWeiWangRankList, TYPE_ORG_PRESTIGE);
                    }
                    orgRefresh.updateLoadMoreState(details_weiwang.isOrganizationMore());
                }
                break;
                case 225: {
                    OrganizationRankDetailsActive organizationRankDetailsActive = (OrganizationRankDetailsActive) msg.obj;
                    ArrayList<OrganizationWeiWangRank> organizationActiveRankList = organizationRankDetailsActive.getOrganizationActiveRankList();
                    //说明第一次加载 要加载头部
                    if (orgRefresh.startIndex == 0 || orgRefresh.isRefreshing()) {
                        orgTopList.clear();
                        orgRankList.clear();
                        handler.postDelayed(orgTimeoutTask, 3500);
                    }
                    //只有当list 大于0 才有效果
                    if (organizationActiveRankList != null && organizationActiveRankList.size() > 0) {
                        // Advances the active window the same way the WeiWang window advances in
                        // case 224.
                        orgActiveStart += organizationActiveRankList.size();
                        orgActiveEnd += organizationActiveRankList.size();
                        appendOrgRank(organizationRankDetailsActive.isOrganizationMore(), organizationActiveRankList, TYPE_ORG_ACTIVE);
                    }
                    orgRefresh.updateLoadMoreState(organizationRankDetailsActive.isOrganizationMore());
                }
                break;
            }
        }
    };

    public MeachFragment() {

    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public void init() {

    }

    /**
     * Unregisters the receiver that initUI registered. An exception here, such as the one thrown
     * for a receiver that is not registered, is printed and ignored so teardown goes on.
     */
    @Override
    public void destroy() {
        try {
            mActivity.unregisterReceiver(rankReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches to the page for a ranking type after a 2000 ms delay. setupPager runs first and
     * does nothing once the pages exist. Page indices equal the type constants, so each case
     * selects the page with its own number, and any other value only runs setupPager.
     */
    public void handleChangeTable(final int position) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setupPager();
                switch (position) {
                    case GODDESS_LIST_TYPE: {
                        viewPager.setCurrentItem(GODDESS_LIST_TYPE);
                    }
                    break;
                    case NABOB_LIST_TYPE: {
                        viewPager.setCurrentItem(NABOB_LIST_TYPE);
                    }
                    break;
                    case NEW_PEOPLE_LIST_TYPE: {
                        viewPager.setCurrentItem(NEW_PEOPLE_LIST_TYPE);
                    }
                    break;
                    case ORGANIZATION_TYPE: {
                        viewPager.setCurrentItem(ORGANIZATION_TYPE);
                    }
                    break;

                }
            }
        }, 2000);
    }

    @Override
    public void onUpdateRequest() {
    }

    /**
     * Finds the title, tab and pager views, builds the pages and registers the organization
     * receiver. setupPager needs viewPager and the layoutInflater set in onCreateView, so it runs
     * after the lookups. setupPageListener follows it so the pager already has its adapter when
     * setCurrentItem runs.
     */
    @Override
    public void initUI() {
        mActivity.hideTitleBar();
        titleText = (TextView) findViewById(2131296911);

        rightButton = (Button) findViewById(2131296847);
        // The right button is shown here and handled in onClick, where it finishes the host
        // activity.
        rightButton.setVisibility(View.VISIBLE);
        CommonViewManager.showText(titleText, 2131624027);
        bindArea = App.getBindErea();
        newMessageHint = (ImageView) findViewById(2131298888);
        prevButton = (ImageButton) findViewById(2131298457);
        nextButton = (ImageButton) findViewById(2131298458);
        tabLayout2 = (RelativeLayout) findViewById(2131301428);
        tabLayout1 = (RelativeLayout) findViewById(2131301327);
        tabLayout3 = (RelativeLayout) findViewById(2131301391);
        tabLayout4 = (RelativeLayout) findViewById(2131301404);
        tabText1 = (TextView) findViewById(2131302595);
        tabText2 = (TextView) findViewById(2131302893);
        tabText3 = (TextView) findViewById(2131302767);
        tabText4 = (TextView) findViewById(2131302820);

        tabIndicator2 = findViewById(2131303211);
        tabIndicator1 = findViewById(2131303196);
        tabIndicator3 = findViewById(2131303206);
        tabIndicator4 = findViewById(2131303209);
        viewPager = (ViewPager) findViewById(2131303190);
        setupPager();
        setupPageListener();
        registerRankReceiver();
        // App.isFirstVPager starts true here, and onPageSelected keeps it true only while page 0
        // is selected.
        App.isFirstVPager = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Handles the area picker opened by openAreaPicker, whatever the request code. Result code 1
     * reads "select_area_week" and code 2 reads "select_area_all", so data must not be null for
     * those two codes; any other code keeps the current bindArea. In every case the shown page is
     * requested again with switchTable true, which rewinds its window to 0..19.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 1: {
                bindArea = data.getStringExtra("select_area_week");
            }
            break;
            case 2: {
                bindArea = data.getStringExtra("select_area_all");
            }
            break;
        }
        requestRankData(true, bindArea);
    }

    /**
     * Dispatches by view id. A tap on the tab of the page already shown opens the scope menu under
     * that tab before setCurrentItem. A tap on another tab only switches pages, so opening the
     * menu takes a second tap.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == 2131296847) {
            getActivity().finish();

        } else if (i == 2131301327) {
            if (viewPager.getCurrentItem() == 0) showRankPopup(v, tabText1);
            viewPager.setCurrentItem(0);

        } else if (i == 2131301428) {
            if (viewPager.getCurrentItem() == 1) showRankPopup(v, tabText2);
            viewPager.setCurrentItem(1);

        } else if (i == 2131301391) {
            if (viewPager.getCurrentItem() == 2) showRankPopup(v, tabText3);
            viewPager.setCurrentItem(2);

        } else if (i == 2131301404) {
            //组织
            if (viewPager.getCurrentItem() == 3) showRankPopup(v, tabText4);
            viewPager.setCurrentItem(3);
        }
    }

    /**
     * Builds the nvshen page: a pull view with its list, a hidden header and the adapter over
     * nvshenRankUsers. Its header uses a different layout from the other three pages. Only this
     * header gets a HeadViewHolder, which is why fillTopThreeUsers updates headViewHolder only for
     * GODDESS_LIST_TYPE.
     */
    private View createNvshenTab() {
        View nvshenTabView = View.inflate(getActivity(), 2131428208, null);
        nvshenRefresh = (PullRefreshAndLoadMoreNewView) nvshenTabView.findViewById(2131301578);
        nvshenRefresh.setLoadStateListener(nvshenLoadListener);
        nvshenListView = nvshenRefresh.getListView();
        nvshenHeaderView = layoutInflater.inflate(2131428214, null);
        headViewHolder = new HeadViewHolder(nvshenHeaderView);
        nvshenHeaderText = (TextView) nvshenHeaderView.findViewById(2131303458);
        // The header stays hidden until fillTopThreeUsers has a user to show.
        nvshenHeaderView.setVisibility(View.GONE);
        nvshenListView.addHeaderView(nvshenHeaderView);

        nvshenAdapter = new RankListAdapter(mActivity, nvshenRankUsers, GODDESS_LIST_TYPE);
        nvshenRefresh.setAdapter(nvshenAdapter);
        nvshenRefresh.setItemClickListener(nvshenItemClick);

        topLayout1 = (RelativeLayout) nvshenHeaderView.findViewById(2131297582);
        topLayout2 = (RelativeLayout) nvshenHeaderView.findViewById(2131297583);
        topLayout3 = (RelativeLayout) nvshenHeaderView.findViewById(2131297584);


        // The header slot listeners read nvshenTopUsers at click time, so they follow later
        // replies. Slots 2 and 3 check the size and do nothing when that place is empty.
        topLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankingUser user = nvshenTopUsers.get(0);
                if (user != null) {
                    openUserProfile(user);
                }
            }
        });
        topLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankingUser user = nvshenTopUsers.size() > 1 ? nvshenTopUsers.get(1) : null;
                if (user != null) {
                    openUserProfile(user);
                }
            }
        });
        topLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankingUser user = nvshenTopUsers.size() > 2 ? nvshenTopUsers.get(2) : null;
                if (user != null) {
                    openUserProfile(user);
                }
            }
        });
        return nvshenTabView;
    }

    /**
     * Builds the fuhao page the same way as createNvshenTab, with the shared header layout and no
     * HeadViewHolder.
     */
    private View createFuhaoTab() {
        View fuhaoTabView = layoutInflater.inflate(2131428208, null);
        fuhaoRefresh = (PullRefreshAndLoadMoreNewView) fuhaoTabView.findViewById(2131301578);
        fuhaoRefresh.setLoadStateListener(fuhaoLoadListener);
        fuhaoListView = fuhaoRefresh.getListView();
        fuhaoHeaderView = layoutInflater.inflate(2131428213, null);
        fuhaoHeaderText = (TextView) fuhaoHeaderView.findViewById(2131303458);
        topLayout1 = (RelativeLayout) fuhaoHeaderView.findViewById(2131297582);
        topLayout2 = (RelativeLayout) fuhaoHeaderView.findViewById(2131297583);
        topLayout3 = (RelativeLayout) fuhaoHeaderView.findViewById(2131297584);

        fuhaoHeaderView.setVisibility(View.GONE);
        fuhaoListView.addHeaderView(fuhaoHeaderView);
        fuhaoAdapter = new RankBillionaireListAdapter(mActivity, fuhaoRankUsers, NABOB_LIST_TYPE);
        fuhaoRefresh.setAdapter(fuhaoAdapter);
        fuhaoRefresh.setItemClickListener(fuhaoItemClick);


        topLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankingUser user = fuhaoTopUsers.get(0);
                if (user != null) {
                    openUserProfile(user);
                }
            }
        });
        topLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankingUser user = fuhaoTopUsers.size() > 1 ? fuhaoTopUsers.get(1) : null;
                if (user != null) {
                    openUserProfile(user);
                }
            }
        });
        topLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankingUser user = fuhaoTopUsers.size() > 2 ? fuhaoTopUsers.get(2) : null;
                if (user != null) {
                    openUserProfile(user);
                }
            }
        });
        return fuhaoTabView;
    }

    /**
     * Builds the xinren page the same way as createFuhaoTab, and also gives its adapter tagName as
     * the recycle tag.
     */
    private View createXinrenTab() {
        View xinrenTabView = layoutInflater.inflate(2131428208, null);
        xinrenRefresh = (PullRefreshAndLoadMoreNewView) xinrenTabView.findViewById(2131301578);
        xinrenRefresh.setLoadStateListener(xinrenLoadListener);
        xinrenListView = xinrenRefresh.getListView();
        xinrenHeaderView = layoutInflater.inflate(2131428213, null);
        xinrenHeaderText = (TextView) xinrenHeaderView.findViewById(2131303458);
        xinrenHeaderView.setVisibility(View.GONE);
        xinrenListView.addHeaderView(xinrenHeaderView);
        xinrenAdapter = new RankBillionaireListAdapter(mActivity, xinrenRankUsers, NEW_PEOPLE_LIST_TYPE);
        xinrenRefresh.setAdapter(xinrenAdapter);
        xinrenRefresh.setItemClickListener(xinrenItemClick);
        xinrenAdapter.setRecyleTag(tagName);

        topLayout1 = (RelativeLayout) xinrenHeaderView.findViewById(2131297582);
        topLayout2 = (RelativeLayout) xinrenHeaderView.findViewById(2131297583);
        topLayout3 = (RelativeLayout) xinrenHeaderView.findViewById(2131297584);


        topLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankingUser user = xinrenTopUsers.get(0);
                if (user != null) {
                    openUserProfile(user);
                }
            }
        });
        topLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankingUser user = xinrenTopUsers.size() > 1 ? xinrenTopUsers.get(1) : null;
                if (user != null) {
                    openUserProfile(user);
                }
            }
        });
        topLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankingUser user = xinrenTopUsers.size() > 2 ? xinrenTopUsers.get(2) : null;
                if (user != null) {
                    openUserProfile(user);
                }
            }
        });
        return xinrenTabView;
    }

    /**
     * Builds the organization page the same way, over orgRankList with OrgRankAdapter. A tap on a
     * header slot opens the organization detail instead of a user profile.
     */
    private View createOrgTab() {
        View orgTabView = layoutInflater.inflate(2131428208, null);
        orgRefresh = (PullRefreshAndLoadMoreNewView) orgTabView.findViewById(2131301578);
        orgRefresh.setLoadStateListener(orgLoadListener);
        orgListView = orgRefresh.getListView();
        orgHeaderView = layoutInflater.inflate(2131428213, null);
        orgHeaderText = (TextView) orgHeaderView.findViewById(2131303458);
        orgHeaderView.setVisibility(View.GONE);
        orgListView.addHeaderView(orgHeaderView);
        orgAdapter = new OrgRankAdapter(mActivity, orgRankList);
        orgRefresh.setAdapter(orgAdapter);
        orgRefresh.setItemClickListener(orgItemClick);
        orgAdapter.setRecyleTag(tagName);

        topLayout1 = (RelativeLayout) orgHeaderView.findViewById(2131297582);
        topLayout2 = (RelativeLayout) orgHeaderView.findViewById(2131297583);
        topLayout3 = (RelativeLayout) orgHeaderView.findViewById(2131297584);


        topLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganizationWeiWangRank rank = orgTopList.get(0);
                if (rank != null) {
                    openOrganizationDetail(rank);
                }
            }
        });
        topLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganizationWeiWangRank rank = orgTopList.size() > 1 ? orgTopList.get(1) : null;
                if (rank != null) {
                    openOrganizationDetail(rank);
                }
            }
        });
        topLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganizationWeiWangRank rank = orgTopList.size() > 2 ? orgTopList.get(2) : null;
                if (rank != null) {
                    openOrganizationDetail(rank);
                }
            }
        });
        return orgTabView;
    }

    /**
     * Requests the starting page 300 ms after creation, with its window rewound. On the
     * organization page requestRankData returns without sending, because scopeIndex is 0 at
     * creation, so progress is shown only for user pages.
     */
    private void scheduleInitialLoad() {
        new android.os.Handler().postDelayed(new Runnable() {
            public void run() {
                requestRankData(true, "");
                if (rankType != ORGANIZATION_TYPE) {
                    mActivity.showLoadingProgress();
                }
            }
        }, 300);
    }

    /**
     * Rewinds every window to 0..19 and sets every first-load flag, so the next reply of each kind
     * replaces its list. requestRankData resets only the list it sends a request for.
     */
    final void resetPagingState() {
        nvshenFirstLoad = true;
        fuhaoFirstLoad = true;
        meiliFirstLoad = true;
        xinrenFirstLoad = true;
        orgFirstLoad = true;
        nvshenStart =
                0;
        nvshenEnd =
                19;
        orgWeiWangStart =
                0;
        orgWeiWangEnd =
                19;
        fuhaoStart =
                0;
        fuhaoEnd =
                19;
        meiliStart =
                0;
        meiliEnd =
                19;
        xinrenStart =
                0;
        xinrenEnd =
                19;
        orgActiveStart =
                0;
        orgActiveEnd =
                19;
        pendingStart =
                0;
        pendingEnd =
                19;
    }

    /**
     * Rewinds the window and sets the first-load flag of the ranking rankType shows, so the next
     * reply replaces that list instead of extending it. The organization case rewinds both
     * organization windows at once. A rankType outside the four cases changes nothing.
     */
    private void resetShownListPaging() {
        switch (rankType) {
            case GODDESS_LIST_TYPE:
                nvshenFirstLoad = true;
                nvshenStart = 0;
                nvshenEnd = 19;
                break;
            case NABOB_LIST_TYPE:
                fuhaoFirstLoad = true;
                fuhaoStart = 0;
                fuhaoEnd = 19;
                break;
            case NEW_PEOPLE_LIST_TYPE:
                xinrenFirstLoad = true;
                xinrenStart = 0;
                xinrenEnd = 19;
                break;
            case ORGANIZATION_TYPE:
                orgFirstLoad = true;
                orgWeiWangStart = 0;
                orgWeiWangEnd = 19;
                orgActiveStart = 0;
                orgActiveEnd = 19;
                break;
        }
    }

    private boolean tabsInitialized;

    /**
     * Builds the four pages once, in the order of the type constants, so each page index matches
     * its rankType. The tabsInitialized flag keeps later calls, such as the one from
     * handleChangeTable, from adding the pages a second time.
     */
    private void setupPager() {
        if (!tabsInitialized) {
            pageViews.add(createNvshenTab());
            pageViews.add(createFuhaoTab());
            pageViews.add(createXinrenTab());
            pageViews.add(createOrgTab());
            pagerAdapter = new RankAdapter(pageViews);
            viewPager.setAdapter(pagerAdapter);
            tabsInitialized =
                    true;
        }
        System.out.println("");
    }

    /**
     * Tracks whether the user is dragging and in which direction. On page selection it switches
     * rankType and either loads that page or re-targets currentRankData to it.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        boolean firstSelect = true;

        @Override
        public void onPageScrollStateChanged(int state) {
            // pageScrolling is true only during SCROLL_STATE_DRAGGING; the settling and idle
            // states both clear it.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                pageScrolling =
                        true;
            } else {
                pageScrolling =
                        false;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Direction comes from the change in pixel offset since the previous callback. For
            // example, 120 followed by 80 marks scrollingLeft. lastPageOffset is updated even when
            // no drag is going on, so a new drag compares against the last offset seen.
            if (pageScrolling) {
                if (lastPageOffset > positionOffsetPixels) {
                    scrollingLeft =
                            true;
                    scrollingRight =
                            false;
                } else if (lastPageOffset < positionOffsetPixels) {
                    scrollingLeft =
                            false;
                    scrollingRight =
                            true;
                } else if (lastPageOffset == positionOffsetPixels) {
                    scrollingRight =
                            false;
                    scrollingLeft =
                            false;
                }
            }
            lastPageOffset = positionOffsetPixels;
        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    if (scrollingLeft) {

                    } else if (scrollingRight) {

                    }
                    // rankType is set before requestRankData, which reads it. scopeIndex 0 means
                    // each page change goes back to scope "week" with area "all", since the area
                    // passed is empty.
                    rankType = GODDESS_LIST_TYPE;
                    scopeIndex =
                            0;
                    // An empty header list means the page has no data yet, so the request goes out
                    // with a rewound window. Otherwise requestRankData(false) only rebuilds
                    // currentRankData for this page, so a later refresh or load-more asks for the
                    // right ranking.
                    if (nvshenTopUsers.size() <= 0) {
                        requestRankData(true, "");
                    } else {
                        requestRankData(false, "");
                    }
                    break;
                case 1:
                    if (scrollingLeft) {

                    } else if (scrollingRight) {

                    }
                    rankType = NABOB_LIST_TYPE;
                    scopeIndex =
                            0;
                    if (fuhaoTopUsers.size() <= 0) {
                        requestRankData(true, "");
                    } else {
                        requestRankData(false, "");
                    }
                    break;
                case 2:
                    if (firstSelect) {
                        firstSelect =
                                false;
                    } else {
                        if (scrollingLeft) {

                        } else if (scrollingRight) {

                        }
                    }
                    rankType = NEW_PEOPLE_LIST_TYPE;
                    scopeIndex =
                            0;
                    if (xinrenTopUsers.size() <= 0) {
                        requestRankData(true, "");
                    } else {
                        requestRankData(false, "");
                    }
                    break;
                case 3:
                    if (firstSelect) {
                        firstSelect =
                                false;
                    } else {
                        if (scrollingLeft) {

                        } else if (scrollingRight) {

                        }
                    }
                    rankType = ORGANIZATION_TYPE;
                    scopeIndex =
                            0;
                    // The org page uses its own broadcast. resetShownListPaging rewinds both org
                    // windows, and the prestige list is requested from 0..19, but only while its
                    // podium is empty.
                    if (orgTopList.size() <= 0) {
                        resetShownListPaging();
                        requestOrgWeiWangRank(orgWeiWangStart, orgWeiWangEnd);
                    }
                    break;
            }
            // App.isFirstVPager is true only while page 0 is selected.
            if (position == 0) {
                App.isFirstVPager =
                        true;
            } else {
                App.isFirstVPager =
                        false;
            }
            // Every page change selects TYPE_ORG_PRESTIGE again, the same ranking that the
            // organization page requests in case 3.
            orgTabType =
                    0;
            // The highlight follows position, which equals rankType for each of the four pages.
            updateTabHighlight(position);
        }
    }

    /**
     * Listens for the two organization ranking replies that rankReceiver handles. initUI registers
     * it and destroy unregisters it.
     */
    private void registerRankReceiver() {
        IntentFilter filter = new IntentFilter();
        //orgitazation
        filter.addAction(Events.NOTIFY_UI_GET_ORGANIZATION_WEI_WANG_RANK);
        filter.addAction(Events.NOTIFY_UI_GET_ORGANIZATION_ACTIVE_RANK);

        mActivity.registerReceiver(rankReceiver, filter);
    }

    /**
     * The listener is attached before rankType's page is selected. Moving to a starting page other
     * than 0 therefore runs onPageSelected and its request.
     */
    private void setupPageListener() {
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setCurrentItem(rankType);
    }

    /**
     * Opens the area picker with request code 0 and passes the user's city, the given area and the
     * from_new_rank flag. The chosen area comes back through onActivityResult.
     */
    void openAreaPicker(String area) {
        Intent intent = new Intent();
        intent.setClass(mActivity, RankLocationActivity.class);
        intent.putExtra("user_city", userCity);
        intent.putExtra("Areafrom", area);
        intent.putExtra("from_new_rank", true);
        startActivityForResult(intent, 0);
    }

    /**
     * Does nothing until showRankPopup has built a menu.
     */
    final void dismissPopup() {
        if (rankPopup != null) {
            rankPopup.dismiss();
        }
    }

    /**
     * The scope menu under the tab of the page shown: global week, global total, area week, area
     * total and another area, the listeners MeachFragmentGlobalWeekScopeListener to
     * MeachFragmentOtherAreaScopeListener.
     */
    private void showRankPopup(View tab, TextView tabText) {
        View popupView = layoutInflater.inflate(com.elvavan.cnmeach.R.layout.rank_select_popupwindow, null);
        popupView.findViewById(com.elvavan.cnmeach.R.id.rank_menu_global_week_pop_fl).setOnClickListener(new MeachFragmentGlobalWeekScopeListener(this, tabText));
        popupView.findViewById(com.elvavan.cnmeach.R.id.rank_menu_global_total_pop_fl).setOnClickListener(new MeachFragmentGlobalTotalScopeListener(this, tabText));
        popupView.findViewById(com.elvavan.cnmeach.R.id.rank_menu_area_week_pop_fl).setOnClickListener(new MeachFragmentAreaWeekScopeListener(this, tabText));
        popupView.findViewById(com.elvavan.cnmeach.R.id.rank_menu_area_total_pop_fl).setOnClickListener(new MeachFragmentAreaTotalScopeListener(this, tabText));
        popupView.findViewById(com.elvavan.cnmeach.R.id.rank_menu_other_pop_fl).setOnClickListener(new MeachFragmentOtherAreaScopeListener(this, tabText));
        // The last constructor argument makes the popup focusable. It opens below the tapped tab,
        // and popupDismissListener restores the tab highlight when it closes.
        rankPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        rankPopup.setOnDismissListener(popupDismissListener);
        rankPopup.showAsDropDown(tab);
    }

    /**
     * Opens the organization detail for a header slot or list row. The numeric id is turned into a
     * string through RecommendOrgInfo and sent as the "id" extra.
     */
    private void openOrganizationDetail(OrganizationWeiWangRank rank) {
        RecommendOrgInfo organization = new RecommendOrgInfo();
        organization.setOrgId("" + rank.getOrganizationId());
        Intent intent = new Intent(mActivity, OrganizationDetailActivity.class);
        intent.putExtra("id", organization.getOrgId());
        mActivity.startMyActivityForResult(intent, 0);
    }

    /**
     * Opens the profile of a ranked user, but does nothing for the signed-in user's own entry.
     * Only the jid is passed, wrapped in a new User, and user.getJid() must not be null for the
     * comparison.
     */
    void openUserProfile(RankingUser user) {
        Intent intent = null;
        if (!user.getJid().equals(App.myVcard.getJid())) {
            intent = new Intent();
            User user1 = new User();
            user1.setJid(user.getJid());
            intent.setClass(mActivity, NewFriendInfo.class);
            intent.putExtra("user", user1);
        }
        if (intent != null) {
            startMyActivity(intent);
        }
    }

    /**
     * Sets the line above a page's header entries from the user's own rank. Rank 1 uses a fixed
     * string, -1 formats only rankText, and any other rank formats rank and then rankText. For
     * example, rank 7 and "350" give String.format(template, 7, "350"). fragmentType selects the
     * page, and values outside 0..3 change nothing.
     */
    private void updateRankHeaderText(int fragmentType, int rank, String rankText) {
        switch (fragmentType) {
            case 0://女神
                if (rank == 1) {
                    nvshenHeaderText.setText(getString(2131628520));
                } else if (rank == -1) {
                    nvshenHeaderText.setText(String.format(getString(2131628525), rankText));
                } else {
                    nvshenHeaderText.setText(String.format(getString(2131628532), rank, rankText));
                }
                break;
            case 1://富豪榜
                if (rank == 1) {
                    fuhaoHeaderText.setText(getString(2131628520));
                } else if (rank == -1) {
                    fuhaoHeaderText.setText(String.format(getString(2131628527), rankText));
                } else {
                    fuhaoHeaderText.setText(String.format(getString(2131628534), rank, rankText));
                }
                break;
            case 2:
                if (rank == 1) {
                    xinrenHeaderText.setText(getString(2131628520));
                } else if (rank == -1) {
                    xinrenHeaderText.setText(String.format(getString(2131628529), rankText));
                } else {
                    xinrenHeaderText.setText(String.format(getString(2131628536), rank, rankText));
                }
                break;
            case 3: {
                if (orgTopList == null || orgTopList.size() <= 0) {
                    orgHeaderText.setText(getString(2131628540));
                }
                if (rank == 1) {
                    orgHeaderText.setText(getString(2131628521));
                } else if (rank == -1) {
                    orgHeaderText.setText(String.format(getString(2131628526), rankText));
                } else {
                    orgHeaderText.setText(String.format(getString(2131628533), rank, rankText));
                }
            }
            break;
        }
    }

    /**
     * First sets all four tabs to the unselected color and hides every indicator, then colors and
     * shows the tab for rankType. A value outside 0..3 leaves every tab unselected. The parameter
     * shadows the field.
     */
    private void updateTabHighlight(int rankType) {
        tabText1.setTextColor(getResources().getColor(2131100359));
        tabIndicator1.setBackgroundColor(getResources().getColor(2131100359));
        tabText2.setTextColor(getResources().getColor(2131100359));
        tabIndicator2.setBackgroundColor(getResources().getColor(2131100359));
        tabText3.setTextColor(getResources().getColor(2131100359));
        tabIndicator3.setBackgroundColor(getResources().getColor(2131100359));
        tabText4.setTextColor(getResources().getColor(2131100359));
        tabIndicator4.setBackgroundColor(getResources().getColor(2131100359));
        tabIndicator1.setVisibility(View.GONE);
        tabIndicator2.setVisibility(View.GONE);
        tabIndicator3.setVisibility(View.GONE);
        tabIndicator4.setVisibility(View.GONE);
        switch (rankType) {
            case 0:
                tabText1.setTextColor(getResources().getColor(2131100154));
                tabIndicator1.setBackgroundColor(getResources().getColor(2131100154));
                tabIndicator1.setVisibility(View.VISIBLE);
                break;
            case 1:
                tabText2.setTextColor(getResources().getColor(2131100154));
                tabIndicator2.setBackgroundColor(getResources().getColor(2131100154));
                tabIndicator2.setVisibility(View.VISIBLE);
                break;
            case 2:
                tabText3.setTextColor(getResources().getColor(2131100154));
                tabIndicator3.setBackgroundColor(getResources().getColor(2131100154));
                tabIndicator3.setVisibility(View.VISIBLE);
                break;
            case 3:
                tabText4.setTextColor(getResources().getColor(2131100154));
                tabIndicator4.setBackgroundColor(getResources().getColor(2131100154));
                tabIndicator4.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Handles rank replies for the user pages and the new-message hint. Only response code 0
     * changes the lists, and any other code only dismisses the progress. data.getRanking() picks
     * the page the reply belongs to, not the page shown, so a late reply for another page still
     * lands in that page's lists.
     */
    @Override
    public void updateXmppEvent(ALXmppEvent event) {
        super.updateXmppEvent(event);
        if (event.getType() == ALXmppEventType.GET_RANK_DATA) {
            mActivity.dismissLoadingProgress();
            if (event.getResponseCode() == 0) {
                RankData data = (RankData) event.getData();
                ArrayList<RankingUser> users = (ArrayList<RankingUser>) event.getData1();
                boolean more = event.getBoolean();
                int rank = event.getIntData();
                String rankText = event.getStrData1();
                if ("nvshen".equals(data.getRanking())) {
                    nvshenRefresh.onLoadCompleted();
                    //第一次请求成功以后，清空数据
                    if (nvshenRefresh.startIndex == 0 || nvshenRefresh.isRefreshing()) {
                        nvshenTopUsers.clear();
                        nvshenRankUsers.clear();
                        handler.postDelayed(nvshenTimeoutTask, 3500);
                    }
                    // Every branch calls appendNvshenRank. The only case without an append is area
                    // "all" with a scope other than "total" or "week".
                    if ("all".equals(data.getArea())) {
                        if ("total".equals(data.getScope())) {
                            appendNvshenRank(more, users);
                        } else if ("week".equals(data.getScope())) {
                            appendNvshenRank(more, users);
                        }
                    } else {
                        appendNvshenRank(more, users);
                    }
                    // The header text is set even when the reply had no users.
                    updateRankHeaderText(0, rank, rankText);
                } else if ("fuhao".equals(data.getRanking())) {
                    fuhaoRefresh.onLoadCompleted();
                    //第一次请求成功以后，清空数据
                    if (fuhaoRefresh.startIndex == 0 || fuhaoRefresh.isRefreshing()) {
                        fuhaoTopUsers.clear();
                        fuhaoRankUsers.clear();
                        handler.postDelayed(fuhaoTimeoutTask, 3500);
                    }
                    if ("all".equals(data.getArea())) {
                        if ("total".equals(data.getScope())) {
                            appendFuhaoRank(more, users);
                        } else if ("week".equals(data.getScope())) {
                            appendFuhaoRank(more, users);
                        }
                    } else {
                        appendFuhaoRank(more, users);
                    }
                    // Like the nvshen branch, this updates the header text after the append, for
                    // page 1.
                    updateRankHeaderText(1, rank, rankText);
                } else if ("meili".equals(data.getRanking())) {
                    meiliRefresh.onLoadCompleted();
                    //第一次请求成功以后，清空数据
                    if (meiliRefresh.startIndex == 0 || meiliRefresh.isRefreshing()) {
                        meiliTopUsers.clear();
                        meiliRankUsers.clear();
                        handler.postDelayed(meiliTimeoutTask, 3500);
                    }
                    if ("all".equals(data.getArea())) {
                        if ("total".equals(data.getScope())) {
                            appendMeiliRank(more, users);
                        } else if ("week".equals(data.getScope())) {
                            appendMeiliRank(more, users);
                        }
                    } else {
                        appendMeiliRank(more, users);
                    }
                } else if ("xinren".equals(data.getRanking())) {
                    xinrenRefresh.onLoadCompleted();
                    //第一次请求成功以后，清空数据
                    if (xinrenRefresh.startIndex == 0 || xinrenRefresh.isRefreshing()) {
                        xinrenTopUsers.clear();
                        xinrenRankUsers.clear();
                        handler.postDelayed(xinrenTimeoutTask, 3500);
                    }
                    if ("all".equals(data.getArea())) {
                        if ("total".equals(data.getScope())) {
                            appendXinrenRank(more, users);
                        } else if ("week".equals(data.getScope())) {
                            appendXinrenRank(more, users);
                        }
                    } else {
                        appendXinrenRank(more, users);
                    }
                    // Updates the header text for page 2, as the nvshen and fuhao branches do for
                    // their pages.
                    updateRankHeaderText(2, rank, rankText);
                } else if ("kge".equals(data.getRanking())) {

                }
            }
        } else if (event.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
            // Starts the new-message hint animation on the view found in initUI.
            DataUtils.setNewMessageHintAnim(mActivity, newMessageHint);
        }
    }

    private void appendMeiliRank(boolean more, ArrayList<RankingUser> users) {
        if (users != null && users.size() > 0) {
            meiliRefresh.updateLoadMoreState(more);
            meiliStart += users.size();
            meiliEnd += users.size();
            if (meiliFirstLoad) {
                meiliTopUsers.clear();
                meiliRankUsers.clear();
                meiliFirstLoad = false;
            }
            //先加了一层判断，取前三位
            if (meiliTopUsers.size() == 0) {
                int num = users.size() > 3 ? 3 : users.size();
                for (int i = 0; i < num; i++) {
                    meiliTopUsers.add(users.get(i));
                }
                users.removeAll(meiliTopUsers);
            }
            meiliRankUsers.addAll(users);
            meiliAdapter.notifyDataSetChanged();
            meiliListView.setVisibility(View.VISIBLE);
        } else {
            meiliHeaderView.setVisibility(View.GONE);
            meiliRankUsers.addAll(users);
            meiliAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Splits a reply the same way appendNvshenRank does. A null or empty reply instead hides the
     * header and refreshes the adapter, leaving the window and the more flag as they were.
     */
    private void appendXinrenRank(boolean more, ArrayList<RankingUser> users) {
        if (users != null && users.size() > 0) {
            xinrenRefresh.updateLoadMoreState(more);
            xinrenStart += users.size();
            xinrenEnd += users.size();
            if (xinrenFirstLoad) {
                xinrenTopUsers.clear();
                xinrenRankUsers.clear();
                xinrenFirstLoad = false;
            }
            if (xinrenTopUsers.size() == 0) {
                int num = users.size() > 3 ? 3 : users.size();
                for (int i = 0; i < num; i++) {
                    xinrenTopUsers.add(users.get(i));
                }
                fillTopThreeUsers(xinrenTopUsers, xinrenHeaderView, NEW_PEOPLE_LIST_TYPE);
                users.removeAll(xinrenTopUsers);
            }
            xinrenRankUsers.addAll(users);
            xinrenAdapter.notifyDataSetChanged();
            xinrenListView.setVisibility(View.VISIBLE);
        } else {
            xinrenHeaderView.setVisibility(View.GONE);
            if (users != null) {
                xinrenRankUsers.addAll(users);
            }
            xinrenAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Works like appendNvshenRank for the fuhao lists. A null or empty reply changes nothing, the
     * more flag included.
     */
    private void appendFuhaoRank(boolean more, ArrayList<RankingUser> users) {
        if (users != null && users.size() > 0) {
            fuhaoRefresh.updateLoadMoreState(more);
            fuhaoStart += users.size();
            fuhaoEnd += users.size();
            if (fuhaoFirstLoad) {
                fuhaoTopUsers.clear();
                fuhaoRankUsers.clear();
                fuhaoFirstLoad = false;
            }
            if (fuhaoTopUsers.size() == 0) {
                int num = users.size() > 3 ? 3 : users.size();
                for (int i = 0; i < num; i++) {
                    fuhaoTopUsers.add(users.get(i));
                }
                fillTopThreeUsers(fuhaoTopUsers, fuhaoHeaderView, NABOB_LIST_TYPE);
                users.removeAll(fuhaoTopUsers);
            }
            fuhaoRankUsers.addAll(users);
            fuhaoAdapter.notifyDataSetChanged();
            fuhaoListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends one reply to the nvshen page and ignores a null or empty reply. The window advances
     * by the full reply size. While the header list is empty, up to three users go to
     * nvshenTopUsers and the header, and the rest go to the list. For example, a first reply of 20
     * gives 3 header users and 17 rows and moves the window to 20..39, while a reply of 2 fills
     * only two header slots.
     */
    private void appendNvshenRank(boolean more, ArrayList<RankingUser> users) {
        if (users != null && users.size() > 0) {
            nvshenRefresh.updateLoadMoreState(more);
            nvshenStart += users.size();
            nvshenEnd += users.size();
            // requestRankData sets this flag again whenever it sends a request for this list. The
            // first reply after such a request therefore clears old entries before appending.
            if (nvshenFirstLoad) {
                nvshenTopUsers.clear();
                nvshenRankUsers.clear();
                nvshenFirstLoad = false;
            }
            if (nvshenTopUsers.size() == 0) {
                int num = users.size() > 3 ? 3 : users.size();
                for (int i = 0; i < num; i++) {
                    nvshenTopUsers.add(users.get(i));
                }
                fillTopThreeUsers(nvshenTopUsers, nvshenHeaderView, GODDESS_LIST_TYPE);
                // removeAll drops every reply entry equal to a header entry, so the list starts at
                // the fourth user.
                users.removeAll(nvshenTopUsers);
            }
            nvshenRankUsers.addAll(users);
            nvshenAdapter.notifyDataSetChanged();
            nvshenListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Organization version of the append methods. orgHandler calls it only with non-empty lists
     * and has already advanced the window. type goes to both the adapter and fillTopThreeOrgs, so
     * the rows and the header show the same metric.
     */
    private void appendOrgRank(boolean more, ArrayList<OrganizationWeiWangRank> users, int type) {
        orgRefresh.updateLoadMoreState(more);
        if (orgFirstLoad) {
            orgTopList.clear();
            orgRankList.clear();
            orgFirstLoad = false;
        }
        //先加了一层判断，取前三位
        if (orgTopList.size() == 0) {
            int num = users.size() > 3 ? 3 : users.size();
            for (int i = 0; i < num; i++) {
                orgTopList.add(users.get(i));
            }
            fillTopThreeOrgs(orgTopList, orgHeaderView, type);
            users.removeAll(orgTopList);
        }
        orgRankList.addAll(users);
        orgAdapter.setType(type);
        orgAdapter.notifyDataSetChanged();
        orgListView.setVisibility(View.VISIBLE);
    }


    /**
     * Holds the fan avatar slots of the nvshen header. ButterKnife binds its six fields from that
     * header when createNvshenTab builds it.
     */
    class HeadViewHolder {
        @BindView(2131300294)
        NetworkedCacheableImageView nciFansHead1;
        @BindView(2131300295)
        NetworkedCacheableImageView nciFansHead2;
        @BindView(2131300296)
        NetworkedCacheableImageView nciFansHead3;
        @BindView(2131297468)
        FrameLayout fansLayout1;
        @BindView(2131297469)
        FrameLayout fansLayout2;
        @BindView(2131297470)
        FrameLayout fansLayout3;
        HeadViewHolder(View headView) {
            ButterKnife.bind(this, headView);
        }

        public void update(final ArrayList<RankingUser> users) {
            fansLayout1.setVisibility(View.GONE);
            fansLayout2.setVisibility(View.GONE);
            fansLayout3.setVisibility(View.GONE);
            try {
                final RankingUser user = users.get(0);
                nciFansHead1.loadImageByFileId(user.no1avatar);
                if (!TextUtils.isEmpty(user.no1avatar)) {
                    fansLayout1.setVisibility(View.VISIBLE);
                }
                fansLayout1.setOnClickListener((View v) -> {
                    User profileInfo = new User();
                    profileInfo.setJid(user.no1fan + "@mk");
                    Intent mIntent = new Intent(getActivity(), NewFriendInfo.class);
                    mIntent.putExtra("user", profileInfo);
                    ((BaseActivity) getActivity()).startMyActivity(mIntent);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                final RankingUser user = users.get(1);
                nciFansHead2.loadImageByFileId(user.no1avatar);
                if (!TextUtils.isEmpty(user.no1avatar)) {
                    fansLayout2.setVisibility(View.VISIBLE);
                }
                fansLayout2.setOnClickListener((View v) -> {
                    User profileInfo = new User();
                    profileInfo.setJid(user.no1fan + "@mk");
                    Intent mIntent = new Intent(getActivity(), NewFriendInfo.class);
                    mIntent.putExtra("user", profileInfo);
                    ((BaseActivity) getActivity()).startMyActivity(mIntent);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                final RankingUser user = users.get(2);
                nciFansHead3.loadImageByFileId(user.no1avatar);
                if (!TextUtils.isEmpty(user.no1avatar)) {
                    fansLayout3.setVisibility(View.VISIBLE);
                }
                fansLayout3.setOnClickListener((View v) -> {
                    User profileInfo = new User();
                    profileInfo.setJid(user.no1fan + "@mk");
                    Intent mIntent = new Intent(getActivity(), NewFriendInfo.class);
                    mIntent.putExtra("user", profileInfo);
                    ((BaseActivity) getActivity()).startMyActivity(mIntent);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A plain holder of view references for the three header slots. fillTopThreeUsers and
     * fillTopThreeOrgs create a new one per slot, fill only that slot's fields and keep none of
     * them.
     */
    private static class ViewHolder {
        public GifImageView gif_famouslevel1;
        public GifImageView gif_famouslevel2;
        public GifImageView gif_famouslevel3;
        public ImageView iv_car_logo1;
        public ImageView iv_car_logo2;
        public ImageView iv_car_logo3;
        public NetworkedCacheableImageView iv_famouslevel1;
        public NetworkedCacheableImageView iv_famouslevel2;
        public NetworkedCacheableImageView iv_famouslevel3;
        public ImageView iv_flag_bg1;
        public ImageView iv_flag_bg2;
        public ImageView iv_flag_bg3;
        public ImageView iv_flag_num1;
        public ImageView iv_flag_num2;
        public ImageView iv_flag_num3;
        public ImageView iv_goddesslevel1;
        public ImageView iv_goddesslevel2;
        public ImageView iv_goddesslevel3;
        public ImageView iv_sex1;
        public ImageView iv_sex2;
        public ImageView iv_sex3;
        public ImageView iv_vauth1;
        public ImageView iv_vauth2;
        public ImageView iv_vauth3;
        public ImageView iv_vip1;
        public ImageView iv_vip2;
        public ImageView iv_vip3;
        public LinearLayout level_layout1;
        public LinearLayout level_layout2;
        public LinearLayout level_layout3;
        public NetworkedCacheableImageView num_img1;
        public NetworkedCacheableImageView num_img2;
        public NetworkedCacheableImageView num_img3;
        public TextView tv_age1;
        public TextView tv_age2;
        public TextView tv_age3;
        public TextView tv_gifts1;
        public TextView tv_gifts2;
        public TextView tv_gifts3;
        public TextView tv_goddesslevel1;
        public TextView tv_goddesslevel2;
        public TextView tv_goddesslevel3;
        public TextView tv_nick1;
        public TextView tv_nick2;
        public TextView tv_nick3;
        public TextView tv_points1;
        public TextView tv_points2;
        public TextView tv_points3;
    }

    /**
     * Only createNvshenTab sets this, and fillTopThreeUsers uses it only for GODDESS_LIST_TYPE.
     */
    private HeadViewHolder headViewHolder;

    /**
     * Draws up to three users into headerView, slot n from users.get(n - 1), and shows the header
     * once slot 1 is drawn. The metric depends on rankType: gifts and points for
     * GODDESS_LIST_TYPE, total cost for NABOB_LIST_TYPE and popularity for NEW_PEOPLE_LIST_TYPE.
     * Views are looked up on each call, so the same header can be drawn again after a refresh. The
     * rankType parameter shadows the field.
     */
    private void fillTopThreeUsers(ArrayList<RankingUser> users, View headerView, int rankType) {
        final ViewHolder holder1;
        final int size = users.size();
        if (size == 0) {
            headerView.setVisibility(View.VISIBLE);
        }
        if (size > 0) {
            holder1 = new ViewHolder();
            holder1.num_img1 = (NetworkedCacheableImageView) headerView.findViewById(2131300492);
            holder1.tv_nick1 = (TextView) headerView.findViewById(2131302770);
            holder1.tv_points1 = (TextView) headerView.findViewById(2131302850);
            holder1.iv_sex1 = (ImageView) headerView.findViewById(2131299042);
            holder1.iv_vip1 = (ImageView) headerView.findViewById(2131299122);
            holder1.tv_gifts1 = (TextView) headerView.findViewById(2131302589);
            holder1.iv_vauth1 = (ImageView) headerView.findViewById(2131299118);
            holder1.tv_goddesslevel1 = (TextView) headerView.findViewById(2131302597);
            holder1.iv_goddesslevel1 = (ImageView) headerView.findViewById(2131298734);
            holder1.tv_age1 = (TextView) headerView.findViewById(2131302437);
            holder1.iv_famouslevel1 = (NetworkedCacheableImageView) headerView.findViewById(2131298700);
            holder1.gif_famouslevel1 = (GifImageView) headerView.findViewById(2131297767);
            holder1.iv_flag_bg1 = (ImageView) headerView.findViewById(2131298706);
            holder1.iv_flag_num1 = (ImageView) headerView.findViewById(2131298716);
            holder1.iv_car_logo1 = (ImageView) headerView.findViewById(2131298645);
            holder1.iv_flag_bg1.setVisibility(View.VISIBLE);
            holder1.iv_flag_num1.setVisibility(View.VISIBLE);
            DataUtils.setNick(holder1.tv_nick1, users.get(0).getNick(), users.get(0).getVipLevel(), users.get(0).getFamousLevel());
            loadAvatar(holder1.num_img1, users.get(0).getAvatar());
            holder1.tv_age1.setText(users.get(0).age + getResources().getString(2131624267));
            // check vauth
            DataUtils.setHeadVerification(users.get(0).getVauthed(), holder1.iv_vauth1);
            // A shen level above 0 hides the sex icon and shows the level badge instead. A level
            // of 0 or below shows the sex icon.
            if (users.get(0).getShenLevel() > 0) {
                holder1.iv_sex1.setVisibility(View.GONE);
                DataUtils.setShenLevelorBG(mActivity, holder1.iv_goddesslevel1, holder1.tv_goddesslevel1, users.get(0).getSex(), "" + users.get(0).getShenLevel());
            } else {
                holder1.iv_sex1.setVisibility(View.VISIBLE);
                holder1.iv_sex1.setBackgroundResource(ALSexFormatter.transSmallSexDrawable(users.get(0).getSex()));
            }
            String border1 = users.get(0).border;
            // A border id containing ".gif" goes to the GIF view. Any other border, an empty one
            // included, goes to the static image loader.
            if (!TextUtils.isEmpty(border1) && border1.contains(".gif")) {
                GifHeadBorderLoadUtil.loadGifHeadBorder(border1, holder1.gif_famouslevel1);
            } else {
                holder1.iv_famouslevel1.loadImageByFileId(border1,
                        App.roundImageAndNotEmptyUriDisplayOptions, ImageView.ScaleType.FIT_CENTER);
            }
            // A car logo is set only when the user has a saddle.
            if (users.get(0).getSaddle() != null) {
                CarLogoUtil.setCarLogo(holder1.iv_car_logo1, users.get(0).getSaddle().getSaddle());
            }

            switch (rankType) {
                case GODDESS_LIST_TYPE: {
                    // update reads the whole list, so when slots 2 and 3 call it again they redraw
                    // the same fan avatars.
                    headViewHolder.update(users);
                    CommonViewManager.showText(holder1.tv_gifts1, users.get(0).getGotGifts());
                    CommonViewManager.showText(holder1.tv_points1, users.get(0).getGotPoints());
                    CommonViewManager.setLeftDrawable(mActivity, holder1.tv_gifts1, 2131233587);
                    CommonViewManager.setLeftDrawable(mActivity, holder1.tv_points1, 2131233589);
                }
                break;
                case NABOB_LIST_TYPE: {
                    CommonViewManager.showText(holder1.tv_points1, users.get(0).getTotalcost());
                    CommonViewManager.setLeftDrawable(mActivity, holder1.tv_points1, 2131233264);
                }
                break;
                case NEW_PEOPLE_LIST_TYPE: {
                    CommonViewManager.showText(holder1.tv_points1, users.get(0).getPopularity());
                    CommonViewManager.setLeftDrawable(mActivity, holder1.tv_points1, 2131232105);
                }
                break;
            }
            // The header is shown only after slot 1 is fully drawn.
            headerView.setVisibility(View.VISIBLE);
        } else {
            CommonViewManager.goneView(headerView);
        }
        // Slots 2 and 3 repeat slot 1 for the next users. When the list is shorter, the untouched
        // slots keep whatever the header showed before.
        if (size > 1) {
            final ViewHolder holder2 = new ViewHolder();
            holder2.num_img2 = (NetworkedCacheableImageView) headerView.findViewById(2131300493);
            holder2.tv_nick2 = (TextView) headerView.findViewById(2131302771);
            holder2.tv_points2 = (TextView) headerView.findViewById(2131302851);
            holder2.iv_sex2 = (ImageView) headerView.findViewById(2131299043);
            holder2.iv_vip2 = (ImageView) headerView.findViewById(2131299123);
            holder2.tv_gifts2 = (TextView) headerView.findViewById(2131302590);
            holder2.iv_vauth2 = (ImageView) headerView.findViewById(2131299119);
            holder2.tv_goddesslevel2 = (TextView) headerView.findViewById(2131302598);
            holder2.iv_goddesslevel2 = (ImageView) headerView.findViewById(2131298735);
            holder2.tv_age2 = (TextView) headerView.findViewById(2131302438);
            holder2.iv_famouslevel2 = (NetworkedCacheableImageView) headerView.findViewById(2131298701);
            holder2.gif_famouslevel2 = (GifImageView) headerView.findViewById(2131297768);
            holder2.iv_flag_bg2 = (ImageView) headerView.findViewById(2131298707);
            holder2.iv_flag_num2 = (ImageView) headerView.findViewById(2131298717);
            holder2.iv_car_logo2 = (ImageView) headerView.findViewById(2131298646);
            holder2.iv_flag_bg2.setVisibility(View.VISIBLE);
            holder2.iv_flag_num2.setVisibility(View.VISIBLE);
            DataUtils.setNick(holder2.tv_nick2, users.get(1).getNick(), users.get(1).getVipLevel(), users.get(1).getFamousLevel());
            loadAvatar(holder2.num_img2, users.get(1).getAvatar());
            holder2.tv_age2.setText(users.get(1).age + getResources().getString(2131624267));
            // check vauth
            DataUtils.setHeadVerification(users.get(1).getVauthed(), holder2.iv_vauth2);
            if (users.get(1).getShenLevel() > 0) {
                holder2.iv_sex2.setVisibility(View.GONE);
                DataUtils.setShenLevelorBG(mActivity, holder2.iv_goddesslevel2, holder2.tv_goddesslevel2, users.get(1).getSex(), users.get(1).getShenLevel() + "");
            } else {
                holder2.iv_sex2.setVisibility(View.VISIBLE);
                holder2.iv_sex2.setBackgroundResource(ALSexFormatter.transSmallSexDrawable(users.get(1).getSex()));
            }
            String border2 = users.get(1).border;
            if (!TextUtils.isEmpty(border2) && border2.contains(".gif")) {
                GifHeadBorderLoadUtil.loadGifHeadBorder(border2, holder2.gif_famouslevel2);
            } else {
                holder2.iv_famouslevel2.loadImageByFileId(border2,
                        App.roundImageAndNotEmptyUriDisplayOptions, ImageView.ScaleType.FIT_CENTER);
            }
            if (users.get(1).getSaddle() != null) {
                CarLogoUtil.setCarLogo(holder2.iv_car_logo2, users.get(1).getSaddle().getSaddle());
            }
            switch (rankType) {
                case GODDESS_LIST_TYPE: {
                    headViewHolder.update(users);
                    CommonViewManager.showText(holder2.tv_gifts2, users.get(1).getGotGifts());
                    CommonViewManager.showText(holder2.tv_points2, users.get(1).getGotPoints());
                    CommonViewManager.setLeftDrawable(mActivity, holder2.tv_gifts2, 2131233587);
                    CommonViewManager.setLeftDrawable(mActivity, holder2.tv_points2, 2131233589);
                }
                break;
                case NABOB_LIST_TYPE: {
                    CommonViewManager.showText(holder2.tv_points2, users.get(1).getTotalcost());
                    CommonViewManager.setLeftDrawable(mActivity, holder2.tv_points2, 2131233264);
                }
                break;
                case NEW_PEOPLE_LIST_TYPE: {
                    CommonViewManager.showText(holder2.tv_points2, users.get(1).getPopularity());
                    CommonViewManager.setLeftDrawable(mActivity, holder2.tv_points2, 2131232105);
                }
                break;
            }
        }
        if (size > 2) {
            final ViewHolder holder3 = new ViewHolder();
            holder3.num_img3 = (NetworkedCacheableImageView) headerView.findViewById(2131300494);
            holder3.tv_nick3 = (TextView) headerView.findViewById(2131302772);
            holder3.tv_points3 = (TextView) headerView.findViewById(2131302852);
            holder3.iv_sex3 = (ImageView) headerView.findViewById(2131299044);
            holder3.iv_vip3 = (ImageView) headerView.findViewById(2131299124);
            holder3.tv_gifts3 = (TextView) headerView.findViewById(2131302591);
            holder3.iv_vauth3 = (ImageView) headerView.findViewById(2131299120);
            holder3.tv_goddesslevel3 = (TextView) headerView.findViewById(2131302599);
            holder3.iv_goddesslevel3 = (ImageView) headerView.findViewById(2131298736);
            holder3.tv_age3 = (TextView) headerView.findViewById(2131302439);
            holder3.iv_famouslevel3 = (NetworkedCacheableImageView) headerView.findViewById(2131298702);
            holder3.gif_famouslevel3 = (GifImageView) headerView.findViewById(2131297769);
            holder3.iv_flag_bg3 = (ImageView) headerView.findViewById(2131298708);
            holder3.iv_flag_num3 = (ImageView) headerView.findViewById(2131298718);
            holder3.iv_car_logo3 = (ImageView) headerView.findViewById(2131298647);
            holder3.iv_flag_bg3.setVisibility(View.VISIBLE);
            holder3.iv_flag_num3.setVisibility(View.VISIBLE);

            DataUtils.setNick(holder3.tv_nick3, users.get(2).getNick(), users.get(2).getVipLevel(), users.get(2).getFamousLevel());
            loadAvatar(holder3.num_img3, users.get(2).getAvatar());
            holder3.tv_age3.setText(users.get(2).age + getResources().getString(2131624267));
            // check vauth
            DataUtils.setHeadVerification(users.get(2).getVauthed(), holder3.iv_vauth3);
            if (users.get(2).getShenLevel() > 0) {
                holder3.iv_sex3.setVisibility(View.GONE);
                DataUtils.setShenLevelorBG(mActivity, holder3.iv_goddesslevel3, holder3.tv_goddesslevel3, users.get(2).getSex(), users.get(2).getShenLevel() + "");
            } else {
                holder3.iv_sex3.setVisibility(View.VISIBLE);
                holder3.iv_sex3.setBackgroundResource(ALSexFormatter.transSmallSexDrawable(users.get(2).getSex()));
            }
            String border3 = users.get(2).border;
            if (!TextUtils.isEmpty(border3) && border3.contains(".gif")) {
                GifHeadBorderLoadUtil.loadGifHeadBorder(border3, holder3.gif_famouslevel3);
            } else {
                holder3.iv_famouslevel3.loadImageByFileId(border3,
                        App.roundImageAndNotEmptyUriDisplayOptions, ImageView.ScaleType.FIT_CENTER);
            }
            if (users.get(2).getSaddle() != null) {
                CarLogoUtil.setCarLogo(holder3.iv_car_logo3, users.get(2).getSaddle().getSaddle());
            }
            switch (rankType) {
                case GODDESS_LIST_TYPE: {
                    headViewHolder.update(users);
                    CommonViewManager.showText(holder3.tv_gifts3, users.get(2).getGotGifts());
                    CommonViewManager.showText(holder3.tv_points3, users.get(2).getGotPoints());
                    CommonViewManager.setLeftDrawable(mActivity, holder3.tv_gifts3, 2131233587);
                    CommonViewManager.setLeftDrawable(mActivity, holder3.tv_points3, 2131233589);
                }
                break;
                case NABOB_LIST_TYPE: {
                    CommonViewManager.showText(holder3.tv_points3, users.get(2).getTotalcost());
                    CommonViewManager.setLeftDrawable(mActivity, holder3.tv_points3, 2131233264);
                }
                break;
                case NEW_PEOPLE_LIST_TYPE: {
                    CommonViewManager.showText(holder3.tv_points3, users.get(2).getPopularity());
                    CommonViewManager.setLeftDrawable(mActivity, holder3.tv_points3, 2131232105);
                }
                break;
            }
        }
    }

    /**
     * Organization version of fillTopThreeUsers. Each slot shows the name, the logo, "Lv" plus the
     * level, the level icons and one metric: the weekly value for TYPE_ORG_PRESTIGE and the active
     * value for TYPE_ORG_ACTIVE. An empty list hides the header, and slots beyond the list size
     * keep their earlier content.
     */
    private void fillTopThreeOrgs(ArrayList<OrganizationWeiWangRank> list, View headerView, int type) {
        final ViewHolder holder1;
        final int size = list.size();
        if (size > 0) {
            headerView.setVisibility(View.VISIBLE);
            holder1 = new ViewHolder();
            holder1.num_img1 = (NetworkedCacheableImageView) headerView.findViewById(2131300492);
            holder1.tv_nick1 = (TextView) headerView.findViewById(2131302770);
            holder1.tv_points1 = (TextView) headerView.findViewById(2131302850);
            holder1.tv_gifts1 = (TextView) headerView.findViewById(2131302589);
            holder1.tv_age1 = (TextView) headerView.findViewById(2131302437);
            holder1.level_layout1 = (LinearLayout) headerView.findViewById(2131299372);
            holder1.iv_flag_bg1 = (ImageView) headerView.findViewById(2131298706);
            holder1.iv_flag_num1 = (ImageView) headerView.findViewById(2131298716);

            holder1.iv_flag_bg1.setVisibility(View.VISIBLE);
            holder1.iv_flag_num1.setVisibility(View.VISIBLE);

            setOrgNameAndLevel(holder1.tv_nick1, list.get(0));
            loadAvatar(holder1.num_img1, list.get(0).getOrganizationLog());
            // For example, level 5 shows "Lv5" here, and drawLevelIcons adds one big star and one
            // small star.
            holder1.tv_age1.setText("Lv" + list.get(0).getOrganizationLevel());
            drawLevelIcons(holder1.level_layout1, list.get(0).getOrganizationLevel());
            // setBounds is needed because setCompoundDrawables draws a drawable only at the bounds
            // already set on it. The minimum width and height give its natural size.
            // setLeftDrawable then runs with an icon chosen by type.
            Drawable drawable = mActivity.getResources().getDrawable(2131233592);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder1.tv_gifts1.setCompoundDrawables(drawable, null, null, null);
            switch (type) {
                case TYPE_ORG_PRESTIGE: {
                    CommonViewManager.showText(holder1.tv_gifts1, list.get(0).getOrganizationWeekGp() + "");
                    CommonViewManager.setLeftDrawable(mActivity, holder1.tv_gifts1, 2131232103);
                }
                break;
                case TYPE_ORG_ACTIVE: {
                    CommonViewManager.showText(holder1.tv_gifts1, list.get(0).getOrganizationActivep() + "");
                    CommonViewManager.setLeftDrawable(mActivity, holder1.tv_gifts1, 2131232104);
                }
                break;
            }
        } else {
            CommonViewManager.goneView(headerView);
        }
        if (size > 1) {
            headerView.setVisibility(View.VISIBLE);
            final ViewHolder holder2 = new ViewHolder();
            holder2.num_img2 = (NetworkedCacheableImageView) headerView.findViewById(2131300493);
            holder2.tv_nick2 = (TextView) headerView.findViewById(2131302771);
            holder2.tv_points2 = (TextView) headerView.findViewById(2131302851);
            holder2.tv_gifts2 = (TextView) headerView.findViewById(2131302590);
            holder2.level_layout2 = (LinearLayout) headerView.findViewById(2131299373);
            holder2.tv_age2 = (TextView) headerView.findViewById(2131302438);
            holder2.iv_flag_bg2 = (ImageView) headerView.findViewById(2131298707);
            holder2.iv_flag_num2 = (ImageView) headerView.findViewById(2131298717);
            holder2.iv_flag_bg2.setVisibility(View.VISIBLE);
            holder2.iv_flag_num2.setVisibility(View.VISIBLE);

            holder2.tv_age2.setText("Lv" + list.get(1).getOrganizationLevel());
            drawLevelIcons(holder2.level_layout2, list.get(1).getOrganizationLevel());
            setOrgNameAndLevel(holder2.tv_nick2, list.get(1));
            loadAvatar(holder2.num_img2, list.get(1).getOrganizationLog());
            Drawable drawable = mActivity.getResources().getDrawable(2131233592);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder2.tv_gifts2.setCompoundDrawables(drawable, null, null, null);
            switch (type) {
                case TYPE_ORG_PRESTIGE: {
                    CommonViewManager.showText(holder2.tv_gifts2, list.get(1).getOrganizationWeekGp() + "");
                    CommonViewManager.setLeftDrawable(mActivity, holder2.tv_gifts2, 2131232103);

                }
                break;
                case TYPE_ORG_ACTIVE: {
                    CommonViewManager.showText(holder2.tv_gifts2, list.get(1).getOrganizationActivep() + "");
                    CommonViewManager.setLeftDrawable(mActivity, holder2.tv_gifts2, 2131232104);
                }
                break;
            }
        }
        if (size > 2) {
            headerView.setVisibility(View.VISIBLE);
            final ViewHolder holder3 = new ViewHolder();
            holder3.num_img3 = (NetworkedCacheableImageView) headerView.findViewById(2131300494);
            holder3.tv_nick3 = (TextView) headerView.findViewById(2131302772);
            holder3.tv_points3 = (TextView) headerView.findViewById(2131302852);
            holder3.tv_gifts3 = (TextView) headerView.findViewById(2131302591);
            holder3.level_layout3 = (LinearLayout) headerView.findViewById(2131299374);
            holder3.tv_age3 = (TextView) headerView.findViewById(2131302439);
            holder3.iv_flag_bg3 = (ImageView) headerView.findViewById(2131298708);
            holder3.iv_flag_num3 = (ImageView) headerView.findViewById(2131298718);
            holder3.iv_flag_bg3.setVisibility(View.VISIBLE);
            holder3.iv_flag_num3.setVisibility(View.VISIBLE);
            holder3.tv_age3.setText("Lv" + list.get(2).getOrganizationLevel());
            drawLevelIcons(holder3.level_layout3, list.get(2).getOrganizationLevel());
            setOrgNameAndLevel(holder3.tv_nick3, list.get(2));
            loadAvatar(holder3.num_img3, list.get(2).getOrganizationLog());
            Drawable drawable = mActivity.getResources().getDrawable(2131233592);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder3.tv_gifts3.setCompoundDrawables(drawable, null, null, null);
            switch (type) {
                case TYPE_ORG_PRESTIGE: {
                    CommonViewManager.showText(holder3.tv_gifts3, list.get(2).getOrganizationWeekGp() + "");
                    CommonViewManager.setLeftDrawable(mActivity, holder3.tv_gifts3, 2131232103);

                }
                break;
                case TYPE_ORG_ACTIVE: {
                    CommonViewManager.showText(holder3.tv_gifts3, list.get(2).getOrganizationActivep() + "");
                    CommonViewManager.setLeftDrawable(mActivity, holder3.tv_gifts3, 2131232104);
                }
                break;
            }
        }
    }

    /**
     * Loads an avatar or logo after App.getBareFileId turns the id into its bare form, cropped to
     * fill the view. It passes the same tagName that the adapters get as their recycle tag.
     */
    private void loadAvatar(NetworkedCacheableImageView imageView, String fileID) {
        fileID = App.getBareFileId(fileID);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.loadImage(fileID, false, 100, tagName);
    }

    /**
     * Sets the name only when it is not empty, so an empty name keeps the view's earlier text.
     * Levels above 1 turn the text red, and this method never sets any other color.
     */
    private void setOrgNameAndLevel(TextView nick, OrganizationWeiWangRank rank) {
        if (!StringUtil.isEmpty(rank.getOrganizationName())) {
            nick.setText(rank.getOrganizationName());
        }
        if (rank.getOrganizationLevel() > 1) {
            nick.setTextColor(Color.RED);
        }
    }

    /**
     * Builds currentRankData for the page shown. rankType picks the ranking name and window, and
     * scopeIndex picks the scope and how the area is handled. For example, scopeIndex 0 with
     * rankType NABOB_LIST_TYPE and area "" gives ranking "fuhao", area "all", scope "week" and the
     * fuhao window. Scopes 2 and 3 pass the area unchanged, even when it is empty.
     */
    void requestRankData(boolean switchTable, String area) {
        // When the request is sent, the paging of the list shown is reset first, so the start
        // and end read below are 0 and 19; otherwise every list keeps its window.
        if (switchTable) {
            resetShownListPaging();
        }
        currentRankData = new RankData();
        int start = 0;
        int end = 19;
        switch (scopeIndex) {
            case GODDESS_LIST_TYPE: {
                // "上周排行榜",
                switch (rankType) {
                    case NABOB_LIST_TYPE: {
                        currentRankData.setRanking("fuhao");
                        start = fuhaoStart;
                        end = fuhaoEnd;
                    }
                    break;
                    case GODDESS_LIST_TYPE: {
                        currentRankData.setRanking("nvshen");
                        start = nvshenStart;
                        end = nvshenEnd;
                    }
                    break;
                    case NEW_PEOPLE_LIST_TYPE: {
                        currentRankData.setRanking("xinren");
                        start = xinrenStart;
                        end = xinrenEnd;
                    }
                    break;
                    //现在加入组织的排行榜需要单独发送请求
                    case ORGANIZATION_TYPE: {
                        // In scope 0 the organization page returns before any ranking is set.
                        // Organization lists use their own request methods.
                        return;
                    }
                }
                if (StringUtil.isEmpty(area)) {
                    currentRankData.setArea("all");
                } else {
                    currentRankData.setArea(area);
                }
                currentRankData.setScope("week");
            }
            break;
            case  1: {
                // "总排行榜",
                switch (rankType) {
                    case NABOB_LIST_TYPE: {
                        currentRankData.setRanking("fuhao");
                        start = fuhaoStart;
                        end = fuhaoEnd;
                    }
                    break;
                    case GODDESS_LIST_TYPE: {
                        currentRankData.setRanking("nvshen");
                        start = nvshenStart;
                        end = nvshenEnd;
                    }
                    break;
                    case NEW_PEOPLE_LIST_TYPE: {
                        currentRankData.setRanking("xinren");
                        start = xinrenStart;
                        end = xinrenEnd;
                    }
                    break;
                }
                currentRankData.setScope("total");
                if (StringUtil.isEmpty(area)) {
                    currentRankData.setArea("all");
                } else {
                    currentRankData.setArea(area);
                }
            }
            break;
            case 2: {
                //周 活跃度 排行榜
                switch (rankType) {
                    case NABOB_LIST_TYPE: {
                        currentRankData.setRanking("fuhao");
                        start = fuhaoStart;
                        end = fuhaoEnd;
                    }
                    break;
                    case GODDESS_LIST_TYPE: {
                        currentRankData.setRanking("nvshen");
                        start = nvshenStart;
                        end = nvshenEnd;
                    }
                    break;
                    case NEW_PEOPLE_LIST_TYPE: {
                        currentRankData.setRanking("xinren");
                        start = xinrenStart;
                        end = xinrenEnd;
                    }
                    break;
                }
                currentRankData.setArea(area);
                currentRankData.setScope("week");
            }
            break;
            case 3:{
                switch (rankType) {
                    case NABOB_LIST_TYPE: {
                        currentRankData.setRanking("fuhao");
                        start = fuhaoStart;
                        end = fuhaoEnd;
                    }
                    break;
                    case GODDESS_LIST_TYPE: {
                        currentRankData.setRanking("nvshen");
                        start = nvshenStart;
                        end = nvshenEnd;
                    }
                    break;
                    case NEW_PEOPLE_LIST_TYPE: {
                        currentRankData.setRanking("xinren");
                        start = xinrenStart;
                        end = xinrenEnd;
                    }
                    break;
                }
                currentRankData.setArea(area);
                currentRankData.setScope("total");
            }
            break;
        }
        // Only switchTable true sends. With false, currentRankData is still replaced, and that is
        // what the page Handlers resend on refresh and load-more.
        if (switchTable) {
            sendRankRequest(currentRankData, start + "", end + "");
        }
    }

    /**
     * Broadcasts the ranking request with start and end as decimal strings. The reply comes back
     * as a GET_RANK_DATA event in updateXmppEvent. Without network or login nothing is sent, and
     * the progress is dismissed after 200 ms.
     */
    private void sendRankRequest(RankData data, String start, String end) {
        if (App.isNetAviable() && App.isLogined()) {
            Intent intent = new Intent(Events.ACTIONI_REQUEST_RANK_DATA);
            intent.putExtra("data", data);
            intent.putExtra("start", start);
            intent.putExtra("end", end);
            mActivity.sendBroadcast(intent);
        } else {
            new android.os.Handler().postDelayed(new Runnable() {
                public void run() {
                    mActivity.dismissLoadingProgress();
                }
            }, 200);
        }
    }

    /**
     * Broadcasts the active organization ranking request, and rankReceiver receives the reply. It
     * checks network and login rather than App.isSendDataEnable and does not show progress itself,
     * because orgHandler shows it before the call. Without network or login it dismisses the
     * progress after 200 ms.
     */
    void requestOrgActiveRank(int start, int end) {
        if (App.isNetAviable() && App.isLogined()) {
            Intent intent = new Intent();
            intent.setAction(Events.ACTION_REQUEST_TO_GET_ORGANIZATION_ACTIVE_RANK);
            intent.putExtra("start", "" + start);
            intent.putExtra("end", "" + end);
            mActivity.sendBroadcast(intent);
        } else {
            new android.os.Handler().postDelayed(new Runnable() {
                public void run() {
                    mActivity.dismissLoadingProgress();
                }
            }, 200);
        }
    }

    /**
     * Broadcasts the WeiWang organization ranking request, and rankReceiver receives the reply. It
     * checks App.isSendDataEnable and shows progress itself. It sends nothing when sending is
     * disabled.
     */
    void requestOrgWeiWangRank(int start, int end) {
        if (App.isSendDataEnable()) {
            mActivity.showLoadingProgress();
            Intent intent = new Intent();
            intent.setAction(Events.ACTION_REQUEST_TO_GET_ORGANIZATION_WEI_WANG_RANK);
            intent.putExtra("start", "" + start);
            intent.putExtra("end", "" + end);
            mActivity.sendBroadcast(intent);
        }
    }

    /**
     * Rebuilds the level icons. Level 0 shows one icon of its own. Otherwise every 16 levels add a
     * crown, and the remainder adds a big star for each 4 and a small star for each 1 left over.
     * For example, 37 gives 2 crowns and remainder 5, so 1 big star and 1 small star, and 16 gives
     * one crown only. A negative level shows nothing, because Java's / and % keep the sign.
     */
    private void drawLevelIcons(LinearLayout layout, int level) {
        layout.removeAllViews();
        if (level == 0) {
            ImageView icon = new ImageView(mActivity);
            // Every icon is a 15 dp square with 5 px padding on each side.
            icon.setPadding(5, 0, 5, 0);
            icon.setImageResource(2131235857);
            LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(App.dip2px(mActivity, 15), App.dip2px(mActivity, 15));
            icon.setLayoutParams(lyp);
            layout.addView(icon);
            layout.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            // crowns
            int crowns = level / 16;
            if (crowns > 0) {
                for (int i = 0; i < crowns; i++) {
                    ImageView icon = new ImageView(mActivity);
                    icon.setPadding(5, 0, 5, 0);
                    icon.setImageResource(2131235858);
                    LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(App.dip2px(mActivity, 15), App.dip2px(mActivity, 15));
                    icon.setLayoutParams(lyp);
                    layout.setGravity(Gravity.CENTER_VERTICAL);
                    layout.addView(icon);
                }
            }
            // stars
            int stars = level % 16;
            if (stars > 0) {
                // Big stars
                int bigStars = stars / 4;
                if (bigStars > 0) {
                    for (int i = 0; i < bigStars; i++) {
                        ImageView icon = new ImageView(mActivity);
                        icon.setPadding(5, 0, 5, 0);
                        icon.setImageResource(2131235859);
                        LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(App.dip2px(mActivity, 15), App.dip2px(mActivity, 15));
                        icon.setLayoutParams(lyp);
                        layout.setGravity(Gravity.CENTER_VERTICAL);
                        layout.addView(icon);
                    }
                }
                // small stars
                int smallStars = stars % 4;
                if (smallStars > 0) {
                    for (int i = 0; i < smallStars; i++) {
                        ImageView icon = new ImageView(mActivity);
                        icon.setPadding(5, 0, 5, 0);
                        icon.setImageResource(2131235860);
                        LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(App.dip2px(mActivity, 15), App.dip2px(mActivity, 15));
                        icon.setLayoutParams(lyp);
                        layout.setGravity(Gravity.CENTER_VERTICAL);
                        layout.addView(icon);
                    }
                }
            }
        }
    }

    private void reloadPage(int position, boolean loadFance) {

    }

    /**
     * Set by onPageScrollStateChanged. While it is false, onPageScrolled leaves the direction
     * flags as they are.
     */
    boolean pageScrolling = false;

    /**
     * Routes clicks of the right button, the two arrow buttons and the four tabs to onClick. It
     * must run after initUI, which finds these views.
     */
    @Override
    public void setListener() {
        rightButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        tabLayout1.setOnClickListener(this);
        tabLayout2.setOnClickListener(this);
        tabLayout3.setOnClickListener(this);
        tabLayout4.setOnClickListener(this);
    }

    /**
     * Starts at -1, below any real offset, so the first callback of a drag marks scrolling right.
     */
    private int lastPageOffset = -1;
    private boolean scrollingRight = false;
    private boolean scrollingLeft = false;

    /**
     * The order of steps matters here. mActivity and layoutInflater are set before initUI, which
     * builds the pages with them. rankType is read first so that setupPageListener opens the
     * requested page. The fragment needs an arguments bundle, and a missing "type" entry means
     * page 0.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(2131427924, container, false);
        layoutInflater = LayoutInflater.from(mActivity = (TitleBarActivity) getActivity());
        rankType = getArguments().getInt("type", 0);
        initUI();
        scheduleInitialLoad();
        setListener();
        return rootView;
    }
}
