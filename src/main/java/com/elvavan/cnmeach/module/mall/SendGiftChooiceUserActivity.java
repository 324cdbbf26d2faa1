/*
 * Lets the user pick who receives a gift. The user can choose from a local list read through
 * App.dbUtil, from a list the server returns in pages, or from a search that first filters both
 * lists by nickname and can then ask the server by broadcast. A tap in any of the three adapters
 * reaches selectHandler, which stores selectedUser, clears the check mark left in the other lists
 * and enables the send button. Sending opens EditGiftAcitivty for custom gifts, which come back
 * through onActivityResult, and broadcasts a give or buy-to-bag request for the rest. Replies
 * arrive in resultReceiver, which fills lists, updates balances, writes the local chat record,
 * shows error prompts and finishes the activity on success.
 */
package com.elvavan.cnmeach.module.mall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.adapter.RankAdapter;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.ChatHistoryManager;
import com.elvavan.cnmeach.common.util.MyBalanceUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.view.CustomEditText;
import com.elvavan.cnmeach.common.view.CustomEditText.ClearInputDataCallBack;
import com.elvavan.cnmeach.common.view.PullToRefreshListView;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.chat.FriendsDataProcesser;
import com.elvavan.cnmeach.module.gift.EditGiftAcitivty;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.bun.miitmdid.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.dalrira.DateRecords;
import net.dalrira.Gifts;
import net.calnovan.TalreraService;

public class SendGiftChooiceUserActivity extends BaseActivity implements
        OnClickListener {

    /**
     * Page size shared by the server favorite-list request and the search window. Each server
     * request spans this many rows past its start, so a start of 0 asks for rows 0 to 19.
     */
    private static int defaultPageSize = 19;
    /**
     * Hidden while a server search is loading and shown again by no path in this class once
     * updateListMode enters search mode.
     */
    private Button searchButton;

    /**
     * Builds the footer of the first tab's list. Its button moves favoritePage forward and reloads
     * that page from the database. The footer's loading layout starts hidden and is shown by a
     * reload only while fewer rows are held than the stored total.
     */
    private View createFavoriteFooter() {
        favoriteFooterView = LayoutInflater.from(this).inflate(
                R.layout.lookback_footer, null);
        favoriteLoadMoreButton = (Button) favoriteFooterView
                .findViewById(R.id.btnFooterLookBack);

        favoriteLoadMoreLayout = (RelativeLayout) favoriteFooterView
                .findViewById(R.id.loadingLayout);
        favoriteLoadMoreLayout.setVisibility(View.GONE);
        favoriteLoadMoreButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The page number is advanced before the load because loadFavoriteUsers reads
                // favoritePage when its background step runs.
                favoritePage = favoritePage + 1;
                loadFavoriteUsers();
            }
        });
        return favoriteFooterView;
    }

    private ImageButton backButton;
    private ImageButton sendButton;

    /**
     * Search box whose clear callback and text watcher, both installed in initViews, switch the
     * screen between tab mode and search mode.
     */
    private CustomEditText searchInput;
    private RelativeLayout favoriteTab;
    private RelativeLayout recentTab;
    private TextView favoriteTabText;
    private TextView recentTabText;
    private ListView searchListView;
    private LinearLayout emptyResultLayout;
    private LinearLayout resetLayout;
    private TextView searchLoadingText;
    /**
     * Trimmed text of the search box, refreshed on every edit by the text watcher.
     */
    private String searchKey;
    private ImageView favoriteIndicator;
    private ImageView recentIndicator;
    private LinearLayout favoriteContainer;
    /**
     * Adapter of the search result list. It shares selectHandler with the two tab adapters so one
     * selection covers all three lists.
     */
    private SendgiftSelectUserAdapter searchAdapter;
    private LinearLayout searchContainer;
    private PullToRefreshListView searchRefreshList;
    private ListView searchResultListView;
    private boolean isSearching;
    /**
     * Set from the launching intent's isPackage extra; it sends the send button's click to
     * sendBagGift instead of sendGift.
     */
    private boolean isPackageGift;
    /**
     * Bag id from the launching intent. A non-empty value also makes a successful give end with
     * the bag toast instead of the chat record step.
     */
    private String bagId;
    private TextView titleText;
    /**
     * Loading view of the first tab. While it is visible, the tab code keeps the empty layout
     * hidden.
     */
    private LinearLayout favoriteLoadingLayout;

    private RelativeLayout favoriteEmptyLayout;

    private ListView favoriteListView;

    private RelativeLayout recentEmptyLayout;
    private TextView recentEmptyText;

    private ListView recentListView;

    /**
     * Holds the two tab pages. Swiping to a page clicks the matching tab, and tab clicks set the
     * page, so the two stay in step.
     */
    private ViewPager viewPager;
    private SendgiftSelectUserAdapter favoriteAdapter;
    private LinearLayout recentLoadingLayout;

    private RankAdapter pagerAdapter;

    /**
     * Pages of the ViewPager in order: index 0 is the first tab and index 1 the second.
     * onPageSelected and switchTab rely on this order.
     */
    private List<View> pageViews = new ArrayList<View>();

    private IntentFilter receiverFilter = null;

    /**
     * Rows of the first tab. loadFavoriteUsers and handleRefreshXianghu read them from the local
     * database one page at a time and replace the whole list each time.
     */
    private ArrayList<User> favoriteUsers = new ArrayList<User>();
    /**
     * Rows of the second tab. Server replies are appended here, and the list's size is the start
     * of the next request range.
     */
    private ArrayList<User> recentUsers = new ArrayList<User>();

    /**
     * What the search adapter shows: either a local nickname filter of the two tab lists or a copy
     * of searchUsers after a server reply.
     */
    private ArrayList<User> searchResults = new ArrayList<User>();

    /**
     * Rows gathered from server search replies across pages. It is cleared when the search text
     * changes or the search is reset.
     */
    private ArrayList<User> searchUsers = new ArrayList<User>();
    private SendgiftSelectUserAdapter recentAdapter;

    /**
     * Window for server search requests. It is reset to 0 and defaultPageSize whenever the search
     * text changes.
     */
    private int searchStart = 0;
    private int searchEnd = defaultPageSize;

    /**
     * Total row count stored in the database. It is compared with favoriteUsers.size() to decide
     * whether the load-more footer shows.
     */
    private int favoriteTotalCount = 0;
    /**
     * Page index passed to getAllFavoriteForMyListByHot. It only grows, through the first tab's
     * footer button.
     */
    private int favoritePage = 0;
    /**
     * A value of 1 means the first tab (ViewPager page 0) is on screen and 2 means the second. The
     * selection handler uses it to decide which other lists to clear.
     */
    private int currentTab = 1;
    /**
     * A value of 1 shows the tab container and 2 shows the search container; see updateListMode.
     */
    private int currentListMode = 1;
    /**
     * Gift to send, taken from the launching intent's gift extra. When it is null, both send
     * methods do nothing.
     */
    private Gifts selectedGift;

    /**
     * Receiver of the gift. It is set from selectHandler messages and set to null when a search
     * reset drops the selection.
     */
    private User selectedUser = new User();

    /**
     * Both balances stay -1 until a recharge package list reply carries numeric values.
     */
    private long goldBalance = -1;
    private long yuanbaoBalance = -1;
    /**
     * Price of the gift last passed to a send method, as a decimal string. The balance dialogs
     * read it to compute the shortfall.
     */
    private String giftPrice = "0";

    /**
     * Notice flag from the launching intent's checked extra. It is passed through as isAllNotice
     * when sending.
     */
    private boolean isChecked = false;
    private Button favoriteLoadMoreButton;
    private RelativeLayout favoriteLoadMoreLayout;
    private View favoriteFooterView;
    private Button recentRefreshButton;
    private View recentFooterView;
    private RelativeLayout recentRefreshLayout;
    private TextView loadMoreText;
    private ImageView favoriteEmptyImage;
    private ALIapJumpUtils iapJumpHelper;

    /**
     * Receives selections posted by the three adapters, with what set to 0 and the chosen User as
     * obj. It keeps the new user, clears the check mark that the other lists still hold at their
     * adapter's oldPosition, and enables the send button. The list that was tapped is not touched
     * here.
     */
    private Handler selectHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 0) {
                selectedUser = (User) msg.obj;
                // In tab mode the visible tab decides which lists to clear: on tab 1 the second
                // tab's list and the search list, on tab 2 the first tab's list and the search
                // list.
                if (currentListMode == 1) {
                    switch (currentTab) {
                        case 1:
                            // oldPosition is only used when it lies inside the list, so a list
                            // that shrank since the last tap cannot make get throw
                            // IndexOutOfBoundsException.
                            if (SendGiftChooiceUserActivity.this.recentAdapter != null && recentUsers != null && recentUsers.size() > 0 && SendGiftChooiceUserActivity.this.recentAdapter.oldPosition <= (recentUsers.size() - 1)) {
                                recentUsers.get(SendGiftChooiceUserActivity.this.recentAdapter.oldPosition).isSendGiftCheck = false;
                                SendGiftChooiceUserActivity.this.recentAdapter.isClicked = false;
                                SendGiftChooiceUserActivity.this.recentAdapter.notifyDataSetChanged();
                            }

                            if (SendGiftChooiceUserActivity.this.searchAdapter != null && searchResults != null && searchResults.size() > 0 && SendGiftChooiceUserActivity.this.searchAdapter.oldPosition <= (searchResults.size() - 1)) {
                                searchResults.get(SendGiftChooiceUserActivity.this.searchAdapter.oldPosition).isSendGiftCheck = false;
                                SendGiftChooiceUserActivity.this.searchAdapter.isClicked = false;
                                SendGiftChooiceUserActivity.this.searchAdapter.notifyDataSetChanged();
                            }
                            break;
                        case 2:
                            if (SendGiftChooiceUserActivity.this.favoriteAdapter != null && favoriteUsers != null && favoriteUsers.size() > 0 && SendGiftChooiceUserActivity.this.favoriteAdapter.oldPosition <= (favoriteUsers.size() - 1)) {
                                favoriteUsers.get(SendGiftChooiceUserActivity.this.favoriteAdapter.oldPosition).isSendGiftCheck = false;
                                SendGiftChooiceUserActivity.this.favoriteAdapter.isClicked = false;
                                SendGiftChooiceUserActivity.this.favoriteAdapter.notifyDataSetChanged();
                            }

                            if (SendGiftChooiceUserActivity.this.searchAdapter != null && searchResults != null && searchResults.size() > 0 && SendGiftChooiceUserActivity.this.searchAdapter.oldPosition <= (searchResults.size() - 1)) {
                                searchResults.get(SendGiftChooiceUserActivity.this.searchAdapter.oldPosition).isSendGiftCheck = false;
                                SendGiftChooiceUserActivity.this.searchAdapter.isClicked = false;
                                SendGiftChooiceUserActivity.this.searchAdapter.notifyDataSetChanged();
                            }
                            break;

                        default:
                            break;
                    }
                } else {
                    // In search mode both tab lists are cleared, and the search list is left to
                    // its own adapter.
                    if (SendGiftChooiceUserActivity.this.recentAdapter != null && recentUsers != null && recentUsers.size() > 0 && SendGiftChooiceUserActivity.this.recentAdapter.oldPosition <= (recentUsers.size() - 1)) {
                        recentUsers.get(SendGiftChooiceUserActivity.this.recentAdapter.oldPosition).isSendGiftCheck = false;
                        SendGiftChooiceUserActivity.this.recentAdapter.isClicked = false;
                        SendGiftChooiceUserActivity.this.recentAdapter.notifyDataSetChanged();
                    }

                    if (SendGiftChooiceUserActivity.this.favoriteAdapter != null && favoriteUsers != null && favoriteUsers.size() > 0 && SendGiftChooiceUserActivity.this.favoriteAdapter.oldPosition <= (favoriteUsers.size() - 1)) {
                        favoriteUsers.get(SendGiftChooiceUserActivity.this.favoriteAdapter.oldPosition).isSendGiftCheck = false;
                        SendGiftChooiceUserActivity.this.favoriteAdapter.isClicked = false;
                        SendGiftChooiceUserActivity.this.favoriteAdapter.notifyDataSetChanged();
                    }
                }
                // Any selection makes sending possible. The button starts disabled in initViews
                // and is disabled again when a search reset drops the selection.
                SendGiftChooiceUserActivity.this.sendButton.setEnabled(true);
                SendGiftChooiceUserActivity.this.sendButton.setImageResource(R.drawable.mm_title_btn_send_on);
            }
        }
    };

    /**
     * Reloads the first tab synchronously on the calling thread. It reads the count and the
     * current favoritePage from the database, then repeats the view steps of loadFavoriteUsers'
     * onPostExecute.
     */
    @Override
    public void handleRefreshXianghu() {
        super.handleRefreshXianghu();
        favoriteTotalCount = App.dbUtil.getFavotiteForMyCount();
        favoriteUsers = App.dbUtil.getAllFavoriteForMyListByHot(favoritePage);
        favoriteLoadingLayout.setVisibility(View.GONE);
        if (favoriteUsers != null && favoriteUsers.size() > 0) {
            favoriteListView.setVisibility(View.VISIBLE);
            favoriteEmptyLayout.setVisibility(View.GONE);
        } else {
            // The loading layout was hidden a few lines earlier, so this check always passes and
            // an empty list shows the empty layout.
            if (favoriteLoadingLayout.getVisibility() == View.GONE) {
                favoriteListView.setVisibility(View.GONE);
                favoriteEmptyLayout.setVisibility(View.VISIBLE);
            }
        }

        favoriteAdapter.setDataSet(favoriteUsers);
        // Load-more stays hidden once the held rows reach the stored total. With 19 of 19 it is
        // hidden; with 19 of 40 it is shown with the load-more text.
        if (favoriteUsers.size() >= favoriteTotalCount) {
            favoriteLoadMoreLayout.setVisibility(View.GONE);
        } else {
            loadMoreText.setText(getString(R.string.load_more));
            favoriteLoadMoreLayout.setVisibility(View.VISIBLE);
        }
        favoriteAdapter.notifyDataSetChanged();
    }

    /**
     * Handles every action registered in registerBroadcaset. Each intent first dismisses the
     * loading progress, and actions without a branch below get nothing else.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                dismissLoadingProgress();
                String action = intent.getAction();
                // A server page for the second tab. Its rows are appended to recentUsers, and the
                // more extra decides whether the footer offers another request.
                if (action.equals(Events.NOTIFY_UI_GET_MY_FAVORITE_LIST)) {
                    favoriteLoadingLayout.setVisibility(View.GONE);
                    boolean more = intent.getBooleanExtra("more", false);
                    ArrayList<User> getFavoiteList = (ArrayList<User>) intent
                            .getSerializableExtra("data");
                    // A missing data extra leaves the list unchanged, but the visibility below is
                    // still refreshed from what is already held.
                    if (getFavoiteList != null) {
                        recentUsers.addAll(getFavoiteList);
                    }
                    if (recentUsers != null && recentUsers.size() > 0) {
                        recentListView.setVisibility(View.VISIBLE);
                        recentEmptyLayout.setVisibility(View.GONE);
                        recentAdapter.setDataSet(recentUsers);
                    } else {
                        recentListView.setVisibility(View.GONE);
                        recentEmptyLayout.setVisibility(View.VISIBLE);
                    }

                    // When more is absent it defaults to false, which hides the second tab's
                    // footer.
                    if (!more) {
                        recentRefreshLayout.setVisibility(View.GONE);
                    } else {
                        recentRefreshLayout.setVisibility(View.VISIBLE);
                    }
                } else if (action.equals(Events.NOTIFY_UI_GET_SEARCH_RESULT)) {
                    // A server search page: the pull indicator is stopped, then the rows are
                    // appended and the window is advanced.
                    searchRefreshList.onRefreshComplete();
                    ArrayList<User> arrayListExtra = (ArrayList<User>) intent
                            .getSerializableExtra("list");

                    if (arrayListExtra != null && arrayListExtra.size() > 0) {
                        searchUsers.addAll(arrayListExtra);
                        // The window moves past the rows now held. After a first page of 19 rows,
                        // start becomes 20 and end becomes 19 + 20 = 39.
                        searchStart = searchUsers.size() + 1;
                        searchEnd += (defaultPageSize + 1);
                        // Sorting the whole accumulated list keeps the merged pages in nickname
                        // order rather than in arrival order.
                        sortByNick(searchUsers);
                    }

                    // Search results are replaced even when the reply was empty, so the search
                    // container then shows the empty layout.
                    searchResults.clear();
                    searchResults.addAll(searchUsers);
                    currentListMode = 2;
                    updateListMode(currentListMode);
                } else if (action
                        .equals(Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS)) {
                    // A non-empty bag id means the give came from sendBagGift. The toast is shown,
                    // the activity finishes, and the chat record step is skipped.
                    if (!TextUtils.isEmpty(bagId)) {
                        MyToastUtil.getInstance().showToastOnCenter(
                                getString(R.string.send_buy_bag_success));
                        finish();
                    } else {
                        Gifts gift = (Gifts) intent.getSerializableExtra("gift");
                        String moneyType = intent.getStringExtra("moneytype");
                        // The toast names the gift and its cost. The unit is yuanbao only when
                        // moneytype equals MONEY_TYPE_YUANBAO, and gold otherwise, including when
                        // the extra is missing.
                        String moneyTip = getString(R.string.gold);
                        if (Gifts.MONEY_TYPE_YUANBAO.equals(moneyType)) {
                            moneyTip = getString(R.string.yuanbao);
                        }
                        if (gift != null) {
                            String gold = getString(R.string.give)
                                    + gift.getName()
                                    + getString(R.string.consume) + gift.getCost()
                                    + moneyTip;
                            MyToastUtil.getInstance().showCustomToastOnCenter(
                                    gold);

                            // The gift is written as a type 14 message in the chat with
                            // selectedUser so that the conversation shows it.
                            String jid = selectedUser.getJid();
                            DateRecords exsitRecord = App
                                    .getDatingRecordFromTaskList(jid);
                            // With an existing dating record, the message is written here only
                            // when ChatMain.instance is null.
                            if (exsitRecord != null) {
                                if (ChatMain.instance == null) {
                                    exsitRecord = App
                                            .getDatingRecordFromTaskList(jid);
                                    net.dalrira.Message m = new net.dalrira.Message();
                                    m.setType(14);
                                    m.setGifts(gift);
                                    if (jid != null) {
                                        m.setJid(jid);
                                        m.setTo(jid);
                                        m.setToNick(exsitRecord.getNick());
                                    }
                                    // The sender fields come from App.myVcard, and the receiver
                                    // nick comes from the dating record.
                                    m.setFrom(App.myVcard.getJid());
                                    m.setFromNick(App.myVcard.getNick());
                                    m.setDate(new Date(System.currentTimeMillis()));
                                    m.setDisplayed(true);
                                    // The record is reordered by last message both before and
                                    // after its last message time is set from the new message.
                                    App.reorderDatingTaskByLastMsg(
                                            App.getDatingRecordFromTaskList(jid),
                                            m);
                                    App.dbUtil.saveDateRecordMessage(m);
                                    // The gift is saved with the message id so the two stay
                                    // linked.
                                    gift.setMsgId(m.getMsgId());
                                    App.dbUtil.saveMyLikeGift(gift);
                                    exsitRecord.setLastMsgTime(m.getTime()
                                            .getTime());
                                    App.reorderDatingTaskByLastMsg(exsitRecord,
                                            m);// 这边根据最新消息时间放置
                                }
                            } else {// 不存在会话
                                // Without a record, the user's nick and sex are required.
                                // Returning here also skips the balance refresh and the finish
                                // below.
                                if (selectedUser == null) {
                                    return;
                                }
                                String nick = selectedUser.getNick();
                                String sex = selectedUser.getSex();
                                if (TextUtils.isEmpty(nick)
                                        || TextUtils.isEmpty(sex)) {
                                    return;
                                }

                                net.dalrira.Message m = new net.dalrira.Message();
                                m.setType(14);
                                m.setGifts(gift);
                                if (jid != null) {
                                    m.setJid(jid);
                                    m.setTo(jid);
                                    m.setToNick(selectedUser.getNick());
                                }
                                m.setFrom(App.myVcard.getJid());
                                m.setFromNick(selectedUser.getNick());
                                m.setDate(new Date(System.currentTimeMillis()));
                                m.setDisplayed(true);
                                // The avatar of the selected user is stored on the message.
                                m.setFromAvatar(selectedUser.getAvatar());
                                App.dbUtil.saveDateRecordMessage(m);
                                gift.setMsgId(m.getMsgId());
                                App.dbUtil.saveMyLikeGift(gift);
                                // A new chat history entry is inserted for the message, and the
                                // dating task is marked as having no unread message.
                                ChatHistoryManager.getChatHistoryManager()
                                        .insertNewChatHistoryByMe(m, 0);
                                App.setDatingTaskUnreadMsg(jid, false);
                                // The record is looked up again after the history insert and is
                                // only updated and reordered when found.
                                exsitRecord = App
                                        .getDatingRecordFromTaskList(jid);
                                if (exsitRecord != null) {
                                    exsitRecord.setLastMsgTime(m.getTime()
                                            .getTime());
                                    App.reorderDatingTaskByLastMsg(exsitRecord,
                                            m);
                                }
                            }
                        }
                        // Asks for fresh balances, then closes the screen.
                        sendBroadcast(new Intent(Events.ACTION_REQUEST_RECHARGE_PACKAGE_LIST));
                        finish();
                    }
                } else if (action
                        .equals(Events.NOTIFY_UI_GIVE_GIFTS_FAIL)) {
                    // A code of 0 or a missing extra shows nothing. 405 opens the shortfall dialog
                    // based on goldBalance; 601 and 602 open the balance dialog for gold or
                    // yuanbao; 844 opens the props mall prompt. Most other listed codes show a
                    // toast with the code appended, and unlisted codes fall back to the generic
                    // send-failure text.
                    int errorCode = intent.getIntExtra("code", 0);
                    String code = "";
                    if (errorCode != 0) {
                        if (errorCode == 404) {
                            // Example: code 404 shows the server error text followed by "404".
                            code = getString(R.string.Request_EServer) + errorCode;
                            MyToastUtil.getInstance().showToastOnCenter(code);
                        } else if (errorCode == 405) {
                            showInsufficientBalanceDialog();
                        } else if (errorCode == 406) {
                            code = getString(R.string.Request_EForAll) + errorCode;
                            MyToastUtil.getInstance().showToastOnCenter(code);
                        } else if (errorCode == 407) {
                            code = getString(R.string.no_time_gift) + errorCode;
                            MyToastUtil.getInstance().showToastOnCenter(code);
                        } else if (errorCode == 821) {
                            code = getString(R.string.Request_EForFrequent) + errorCode;
                            MyToastUtil.getInstance().showToastOnCenter(code);
                            
                        } else if (errorCode == 601) {
                            showBalanceDialog(errorCode);
                        } else if (errorCode == 602) {
                            showBalanceDialog(errorCode);
                        } else if (errorCode == 608) {
                            code = getString(R.string.your_status_is_week_on_all_channel) + errorCode;
                            MyToastUtil.getInstance().showCenterToastOnCenter(code);
                        } else if (errorCode == 611) {
                            code = getString(R.string.user_can_not_receive_this_gift) + errorCode;
                            MyToastUtil.getInstance().showCenterToastOnCenter(code);
                        } else if (errorCode == 612) {
                            code = getString(R.string.this_gift_can_not_given_to_others) + errorCode;
                            MyToastUtil.getInstance().showCenterToastOnCenter(code);
                        } else if (errorCode == 844) {
                            showPropsMallDialog();
                        }else if (errorCode == 816) {
                            code = getString(R.string.expression_not_support_send_to_zhuli);
                            MyToastUtil.getInstance().showCenterToastOnCenter(code);
                        } else if (errorCode == 620) {
                            MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.service_exception));
                        } else if (errorCode == 621) {
                            MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.service_exception));
                        }else if (errorCode == 622) {
                            MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.this_person_can_not_send_gift));
                        } else {
                            code = getString(R.string.send_gift_fail) + errorCode;
                            MyToastUtil.getInstance().showCenterToastOnCenter(code);
                        }
                    }
                }else if (action
                        .equals(Events.NOTIFY_UI_GET_RECHARGE_PACKAGE_LIST)) {
                    String gold = intent.getStringExtra("gold");
                    String yuanbao = intent.getStringExtra("yuanbao");

                    // Balances update only from numeric strings. Integer.parseInt throws
                    // NumberFormatException for digit strings beyond int range.
                    if (!StringUtil.isEmpty(gold) && isNumeric(gold)) {
                        goldBalance = Integer.parseInt(gold);
                        String goldNum = String.format(
                                getString(R.string.goldnum), goldBalance);
                    }

                    // A non-numeric yuanbao value keeps the previous yuanbao balance.
                    if (!StringUtil.isEmpty(yuanbao)) {
                        if (isNumeric(yuanbao)) {
                            yuanbaoBalance = Integer.parseInt(yuanbao);
                        }
                        String goldNum = String.format(
                                getString(R.string.goldnum_yuanbao),
                                goldBalance, yuanbaoBalance);
                    }
                }
            }
        }
    };

    /**
     * Loads the first tab from the database and asks the server for the first page of the second
     * tab. Both steps use views built by initViews.
     */
    private void initData() {
        loadFavoriteUsers();
        requestFavoriteList();
    }

    /**
     * finish, myNoTranstionFinish and onDestroy each unregister the receiver. Any call after the
     * first throws IllegalArgumentException because the receiver is no longer registered, and the
     * catch absorbs it.
     */
    public void finish() {
        super.finish();
        App.unregisterActivity(this);
        try {
            unregisterReceiver(resultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回铜币差额
     *
     * @return
     */
    public int getGoiddifference() {
        // Gold shortfall for the last gift: the price minus goldBalance, or the full price when
        // the balance is 0. A price of "50" with goldBalance 30 gives 20. A price that is not all
        // digits gives 0.
        String price = giftPrice;
        int diff = 0;
        if (price != null && price.length() > 0 && price.matches("\\d*")) {
            int giftPrice = Integer.parseInt(price);
            if (goldBalance != 0) {
                diff = (int) (giftPrice - goldBalance);
            } else {
                diff = giftPrice;
            }
        }
        return diff;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 belongs to the EditGiftAcitivty opened for custom gifts. Only an OK
        // result sends the gift.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            giveCustomGift(data);
        }
    }

    /**
     * Same unregister steps as finish, for the exit path without a transition.
     */
    public void myNoTranstionFinish() {
        super.myNoTranstionFinish();
        App.unregisterActivity(this);
        try {
            unregisterReceiver(resultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches clicks for the reset area, the search button, back, send and the two tabs. The
     * tab cases store currentTab before calling switchTab.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            // A reset drops the current selection only when the search adapter had one. It then
            // unchecks every row in all three lists, returns to tab mode and empties both search
            // lists.
            case R.id.mall_searchbar_reset_layout:
                if (searchAdapter != null) {
                    if (searchAdapter.isClicked) {
                        selectedUser = null;
                        searchAdapter.isClicked = false;
                        sendButton.setEnabled(false);
                        sendButton
                                .setImageResource(R.drawable.mm_title_btn_send_off);

                        if (searchResults != null && searchResults.size() > 0) {
                            for (int i = 0; i < searchResults.size(); i++) {
                                searchResults.get(i).isSendGiftCheck = false;
                            }
                        }

                        if (favoriteAdapter != null && favoriteUsers != null && favoriteUsers.size() > 0) {
                            for (int i = 0; i < favoriteUsers.size(); i++) {
                                favoriteUsers.get(i).isSendGiftCheck = false;
                            }
                            favoriteAdapter.isClicked = false;
                            favoriteAdapter.notifyDataSetChanged();
                        }

                        if (recentAdapter != null && recentUsers != null && recentUsers.size() > 0) {
                            for (int i = 0; i < recentUsers.size(); i++) {
                                recentUsers.get(i).isSendGiftCheck = false;
                            }
                            recentAdapter.isClicked = false;
                            recentAdapter.notifyDataSetChanged();
                        }
                    }

                    searchAdapter.notifyDataSetChanged();
                }
                currentListMode = 1;
                updateListMode(1);
                searchResults.clear();
                searchUsers.clear();
                // Removing the compound drawables hides the clear icon that the text watcher
                // added.
                searchInput.setCompoundDrawables(null, null, null, null);
                break;
            case R.id.mall_searchbar_search_button:
                // The loading text replaces the search button only when the request could be sent.
                if (requestSearch(searchInput.getText().toString())) {
                    showLoadingProgress();
                    searchLoadingText.setVisibility(View.VISIBLE);
                    searchButton.setVisibility(View.GONE);
                }
                break;
            case R.id.back:
                cancelAndExit();
                break;
            case R.id.btn_send:
                // Bag gifts go through sendBagGift with the bag id, and other gifts through
                // sendGift. Both return early when no gift or user is set.
                if (isPackageGift) {
                    sendBagGift(selectedGift, selectedUser, isChecked, bagId);
                } else {
                    sendGift(selectedGift, selectedUser, isChecked);
                }
                break;
            case R.id.sendgift_receive_user_tab_favorite:
                currentTab = 1;
                switchTab(currentTab);
                break;
            case R.id.sendgift_receive_user_tab_recent:
                currentTab = 2;
                switchTab(currentTab);
                break;
        }
    }

    /**
     * Order matters here. The receiver is registered before initData sends requests so that
     * replies are caught, and initViews must run before initData because the loaders touch its
     * views.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "SendGiftChooiceUserActivity");
        // Intent extras: checked is the notice flag, gift is the Gifts to send, and isPackage and
        // bagid select the bag path.
        isChecked = getIntent().getBooleanExtra("checked", false);
        selectedGift = (Gifts) getIntent().getSerializableExtra("gift");
        isPackageGift = getIntent().getBooleanExtra("isPackage", false);
        bagId = getIntent().getStringExtra("bagid");
        setContentRes(R.layout.mall_searchbar);
        registerBroadcaset();
        initViews();
        initData();
        enableSldFinish(false);
        loadFavoriteUsers();
    }

    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(resultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Bitmap cache entries under this activity's name are trimmed with true on destroy and
        // with false on stop. The same name is the recycle tag set on the three adapters.
        App.getApplication(this).getBitmapCache()
                .trimMemory(true, "SendGiftChooiceUserActivity");
    }

    /**
     * Back is consumed and ends with RESULT_CANCELED, as the back button does.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelAndExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
        App.getApplication(this).getBitmapCache()
                .trimMemory(false, "SendGiftChooiceUserActivity");
    }

    /**
     * Registers resultReceiver for seven actions. The time-gift result and gift-receive-error
     * actions have no branch in onReceive, so for them it only dismisses the loading progress.
     */
    protected void registerBroadcaset() {
        super.registerBroadcaset();
        receiverFilter = new IntentFilter(
                Events.NOTIFY_UI_GET_MY_FAVORITE_LIST);
        receiverFilter.addAction(Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS);
        receiverFilter.addAction(Events.NOTIFY_UI_GIVE_GIFTS_FAIL);
        receiverFilter.addAction(Events.NOTIFY_UI_GET_RECHARGE_PACKAGE_LIST);
        receiverFilter.addAction(Events.NOTIFY_UI_SEND_TIME_GIFT_RESULT);
        receiverFilter.addAction(Events.ACTION_NOTIFY_GIFT_RECEIVE_ERROR);
        receiverFilter.addAction(Events.NOTIFY_UI_GET_SEARCH_RESULT);
        registerReceiver(resultReceiver, receiverFilter);
    }

    /**
     * Sends the custom gift edited in EditGiftAcitivty. The id, jid, notice and voclen come from
     * the returned gift, which sendGift filled before opening the editor, and fileid and txt come
     * from the editor. Nothing is sent when App.isSendDataEnable() is false.
     */
    private void giveCustomGift(Intent data) {
        String fileid = data.getStringExtra("fileid");
        String txt = data.getStringExtra("txt");
        Gifts gift = (Gifts) data.getSerializableExtra("gift");
        ALlog.e("fileid " + fileid);
        ALlog.e("txt " + txt);
        if (App.isSendDataEnable()) {
            // The progress stays up until the success or failure broadcast reaches resultReceiver,
            // which dismisses it.
            showLoadingProgress();
            Intent intent = new Intent();
            intent.setAction(Events.ACTION_REQUEST_GIVE_GIFT_TO_USER);
            intent.putExtra("id", gift.getId());
            intent.putExtra("jid", gift.getJid());
            intent.putExtra("notice", gift.isNotice());
            intent.putExtra("fileid", fileid);
            intent.putExtra("txt", txt);
            intent.putExtra("voclen", gift.getVoclen());
            sendBroadcast(intent);
        }
    }

    /**
     * Cancels with an empty result intent, so the caller's onActivityResult gets RESULT_CANCELED
     * with non-null data.
     */
    private void cancelAndExit() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    /**
     * Finds the views, builds the two ViewPager pages in order, wires the clicks, and installs the
     * clear callback and text watcher that drive search mode.
     */
    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.back);
        sendButton = (ImageButton) findViewById(R.id.btn_send);
        searchInput = (CustomEditText) findViewById(R.id.input);
        favoriteTab = (RelativeLayout) findViewById(R.id.sendgift_receive_user_tab_favorite);
        recentTab = (RelativeLayout) findViewById(R.id.sendgift_receive_user_tab_recent);
        favoriteTabText = (TextView) findViewById(R.id.sendgift_receive_user_tab_favorite_text);
        recentTabText = (TextView) findViewById(R.id.sendgift_receive_user_tab_recent_text);
        favoriteIndicator = (ImageView) findViewById(R.id.sendgift_receive_user_tab_favorite_indicator);
        recentIndicator = (ImageView) findViewById(R.id.sendgift_receive_user_tab_recent_indicator);
        favoriteContainer = (LinearLayout) findViewById(R.id.favorite_container);
        searchContainer = (LinearLayout) findViewById(R.id.search_container);
        searchResultListView = (ListView) findViewById(R.id.search_result_list);
        titleText = (TextView) findViewById(R.id.title);
        searchRefreshList = (PullToRefreshListView) findViewById(R.id.search_result_listview);
        searchListView = (ListView) searchRefreshList.getRefreshableView();
        searchButton = (Button) findViewById(R.id.mall_searchbar_search_button);
        emptyResultLayout = (LinearLayout) findViewById(R.id.mall_searchbar_result_empty_layout);

        searchLoadingText = (TextView) findViewById(R.id.loadingtext);
        resetLayout = (LinearLayout) findViewById(R.id.mall_searchbar_reset_layout);

        // The search adapter is created here but only attached to searchResultListView in
        // updateListMode.
        searchAdapter = new SendgiftSelectUserAdapter(this, selectHandler);
        searchAdapter.setRecyleTag("SendGiftChooiceUserActivity");

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Page order must match onPageSelected and switchTab: page 0 is the first tab and page 1
        // the second.
        pageViews.add(createFavoriteTab());
        pageViews.add(createRecentTab());

        pagerAdapter = new RankAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                if (arg0 == 0) {
                    // Swiping acts like tapping the matching tab, so onClick updates currentTab,
                    // the tab colors and the tab's list.
                    favoriteTab.performClick();
                } else {
                    recentTab.performClick();
                }

            }
        });

        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        favoriteTab.setOnClickListener(this);
        recentTab.setOnClickListener(this);

        searchButton.setOnClickListener(this);
        resetLayout.setOnClickListener(this);

        // The clear button of the search box does the same reset as the reset area, and also sets
        // isSearching to false.
        searchInput
                .setmClearInputDataCallBack(new ClearInputDataCallBack() {

                    @Override
                    public void clearCallBack() {
                        if (searchAdapter != null) {
                            if (searchAdapter.isClicked) {
                                selectedUser = null;
                                searchAdapter.isClicked = false;
                                sendButton.setEnabled(false);
                                sendButton
                                        .setImageResource(R.drawable.mm_title_btn_send_off);

                                if (searchResults!=null&&searchResults.size() > 0) {
                                    for (int i = 0; i < searchResults.size(); i++) {
                                        searchResults.get(i).isSendGiftCheck = false;
                                    }
                                }

                                if (favoriteAdapter != null && favoriteUsers != null && favoriteUsers.size() > 0) {
                                    for (int i = 0; i < favoriteUsers.size(); i++) {
                                        favoriteUsers.get(i).isSendGiftCheck = false;
                                    }
                                    favoriteAdapter.isClicked = false;
                                    favoriteAdapter.notifyDataSetChanged();
                                }

                                if (recentAdapter != null && recentUsers != null && recentUsers.size() > 0) {
                                    for (int i = 0; i < recentUsers.size(); i++) {
                                        recentUsers.get(i).isSendGiftCheck = false;
                                    }
                                    recentAdapter.isClicked = false;
                                    recentAdapter.notifyDataSetChanged();

                                }
                            }

                            searchAdapter.notifyDataSetChanged();
                        }
                        currentListMode = 1;
                        updateListMode(currentListMode);
                        isSearching = false;
                        searchResults.clear();
                        searchUsers.clear();
                        searchInput.setCompoundDrawables(null, null, null,
                                null);
                    }
                });

        searchInput
                .addTextChangedListener(new TextWatcher() {
                    // Each edit recomputes the mode. Non-empty text shows a clear icon, resets the
                    // server window to 0..19, empties the server results and filters the local
                    // lists. Empty text drops the selection in the same way as the reset and
                    // returns to the tabs.
                    @Override
                    public void afterTextChanged(Editable s) {
                        favoriteLoadingLayout
                                .setVisibility(View.GONE);
                        searchKey = searchInput.getText()
                                .toString().trim();
                        int length = searchKey.length();

                        if (length > 0) {
                            Drawable drawable = getResources()
                                    .getDrawable(
                                            R.drawable.search_clear);
                            // setCompoundDrawables needs the drawable's bounds to be set already,
                            // so they are set to its minimum size.
                            drawable.setBounds(0, 0,
                                    drawable.getMinimumWidth(),
                                    drawable.getMinimumHeight());
                            searchInput.setCompoundDrawables(
                                    null, null, drawable, null);
                            // Any new text restarts server paging, so the next search asks for
                            // rows 0 to 19.
                            searchStart = 0;
                            searchEnd = defaultPageSize;
                            searchUsers.clear();
                            // The local filter runs before the mode switch because updateListMode
                            // decides between list and empty layout from searchResults.
                            filterUsers(searchKey);
                            currentListMode = 2;
                            updateListMode(currentListMode);
                        } else {
                            searchStart = 0;
                            searchEnd = defaultPageSize;
                            if (searchAdapter != null) {
                                if (searchAdapter.isClicked) {
                                    selectedUser = null;
                                    searchAdapter.isClicked = false;
                                    sendButton.setEnabled(false);
                                    sendButton
                                            .setImageResource(R.drawable.mm_title_btn_send_off);

                                    if (searchResults != null&&searchResults.size() > 0) {
                                        for (int i = 0; i < searchResults.size(); i++) {
                                            searchResults.get(i).isSendGiftCheck = false;
                                        }
                                    }

                                    if (favoriteAdapter != null && favoriteUsers != null && favoriteUsers.size() > 0) {
                                        for (int i = 0; i < favoriteUsers.size(); i++) {
                                            favoriteUsers.get(i).isSendGiftCheck = false;
                                        }
                                        favoriteAdapter.isClicked = false;
                                        favoriteAdapter.notifyDataSetChanged();
                                    }

                                    if (recentAdapter != null && recentUsers != null && recentUsers.size() > 0) {
                                        for (int i = 0; i < recentUsers.size(); i++) {
                                            recentUsers.get(i).isSendGiftCheck = false;
                                        }
                                        recentAdapter.isClicked = false;
                                        recentAdapter.notifyDataSetChanged();

                                    }
                                }

                                searchAdapter.notifyDataSetChanged();
                            }
                            currentListMode = 1;
                            updateListMode(currentListMode);
                            isSearching = false;
                            searchResults.clear();
                            searchUsers.clear();
                            searchInput.setCompoundDrawables(
                                    null, null, null, null);
                        }
                    }

                    @Override
                    public void beforeTextChanged(
                            CharSequence s, int start,
                            int count, int after) {

                    }

                    @Override
                    public void onTextChanged(
                            CharSequence s, int start,
                            int before, int count) {

                    }
                });

        // Sending stays off until selectHandler reports a user.
        sendButton.setEnabled(false);
        sendButton.setImageResource(R.drawable.mm_title_btn_send_off);
    }

    /**
     * Requests the next page of the second tab from the service. The range runs from the count
     * already held to that count plus defaultPageSize, for example (0, 19) and then (19, 38).
     * Nothing happens while the service or its adapter is null. The reply arrives as
     * NOTIFY_UI_GET_MY_FAVORITE_LIST.
     */
    private void requestFavoriteList() {
        if (TalreraService.instance != null && TalreraService.adapter != null) {
            recentEmptyLayout.setVisibility(View.GONE);
            showLoadingProgress();
            TalreraService.adapter
                    .xmppGetMyFavoriteList(recentUsers.size(),
                            recentUsers.size() + defaultPageSize);
        }
    }

    /**
     * Shown for failure code 844. Confirming opens PropsMallMainActivity with first set to false.
     */
    private void showPropsMallDialog() {
        final AlertDialogCreator creator = AlertDialogCreator
                .createTwoButtonNormalDialog(this, false);
        creator.setMessage(getString(R.string.yes_no_to_purchase_props));
        creator.setLeftButtonName(getString(R.string.word_confirm));
        creator.setLeftKeyListener(new AlOnClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                intent.setClass(SendGiftChooiceUserActivity.this,
                        PropsMallMainActivity.class);
                intent.putExtra("first", false);
                startMyActivity(intent);
            }
        });
        creator.showDialog();
    }

    /**
     * 费用不足时弹出对话框
     */
    private void showInsufficientBalanceDialog() {

        // The message is filled with the gold shortfall from getGoiddifference.
        String tips = getResources().getString(
                R.string.XPopup_BuyBalance_text3);
        final String message = String.format(tips,
                getGoiddifference());
        // App.isUseNewDialog chooses the dialog type. The older dialog gets a later button that
        // only dismisses and a left button that opens MyWallet. The newer one wires only the left
        // button to MyWallet.
        if (!App.isUseNewDialog) {
            final AlertDialogUtil alertDialog;
            alertDialog = new AlertDialogUtil(this,
                    false, false, getResources().getString(
                    R.string.XPopup_BuyBalance_title),
                    message, null);
            alertDialog.setRightButtonName(getString(R.string.get_later));
            alertDialog
                    .setRightKeySelector(R.drawable.btn_bg_selector);
            alertDialog
                    .setRightKeyListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismissDialog();
                        }
                    });
            alertDialog
                    .setLeftKeyListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            alertDialog.dismissDialog();
                            Intent intent = new Intent(
                                    SendGiftChooiceUserActivity.this,
                                    MyWallet.class);
                            startMyActivity(intent);
                        }
                    });
            alertDialog.showDialog();
        } else {
            final AlertDialogCreator creator = AlertDialogCreator
                    .createTwoButtonNormalDialog(this, false);
            creator.setTitle(getString(R.string.XPopup_BuyBalance_title));
            creator.setMessage(message);
            creator.setLeftKeyListener(new AlOnClickListener() {
                @Override
                public void onClick() {
                    creator.dismissDialog();
                    Intent intent = new Intent(
                            SendGiftChooiceUserActivity.this,
                            MyWallet.class);
                    startMyActivity(intent);
                }
            });

            creator.showDialog();
        }
    }

    /**
     * Builds the second tab's footer. Its button asks the server for the next range, which starts
     * at the current number of rows.
     */
    private View createRecentFooter() {
        recentFooterView = LayoutInflater.from(this).inflate(
                R.layout.lookback_footer, null);
        recentRefreshButton = (Button) recentFooterView
                .findViewById(R.id.btnFooterLookBack);
        recentRefreshLayout = (RelativeLayout) recentFooterView
                .findViewById(R.id.loadingLayout);
        recentRefreshLayout.setVisibility(View.GONE);
        recentRefreshButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                requestFavoriteList();
            }
        });
        return recentFooterView;
    }

    /**
     * Reads the stored total and the favoritePage page off the main thread, then updates the first
     * tab on the main thread in onPostExecute.
     */
    private void loadFavoriteUsers() {
        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {
                favoriteTotalCount = App.dbUtil
                        .getFavotiteForMyCount();
                favoriteUsers = App.dbUtil
                        .getAllFavoriteForMyListByHot(favoritePage);
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                // An empty result calls FriendsDataProcesser.requestXianghu, unless
                // AccountManager.isCheckUserFriends() is true.
                if (favoriteUsers.size() == 0) {
                    if (!AccountManager.isCheckUserFriends()) {
                        FriendsDataProcesser
                                .getDefault()
                                .requestXianghu();
                    }
                }
                // The loading layout is hidden first, so the empty layout below is shown whenever
                // there are no rows.
                favoriteLoadingLayout.setVisibility(View.GONE);
                if (favoriteUsers != null
                        && favoriteUsers.size() > 0) {
                    favoriteListView.setVisibility(View.VISIBLE);
                    favoriteEmptyLayout
                            .setVisibility(View.GONE);
                } else {
                    if (favoriteLoadingLayout.getVisibility() == View.GONE) {
                        favoriteListView.setVisibility(View.GONE);
                        favoriteEmptyLayout
                                .setVisibility(View.VISIBLE);
                    }
                }

                favoriteAdapter
                        .setDataSet(favoriteUsers);
                // A total of 45 with 19 rows held shows the load-more footer; 45 of 45 hides it.
                if (favoriteUsers.size() >= favoriteTotalCount) {
                    favoriteLoadMoreLayout
                            .setVisibility(View.GONE);
                } else {
                    loadMoreText.setText(getString(R.string.load_more));
                    favoriteLoadMoreLayout
                            .setVisibility(View.VISIBLE);
                }
                favoriteAdapter.notifyDataSetChanged();
            }

        }.execute("");

    }

    /**
     * Sets default colors, then colors the texts and indicators for position 1 or 2. Any other
     * value keeps the defaults, in which the first tab's text has the clicked color.
     */
    private void updateTabColors(int position) {
        favoriteTabText.setTextColor(getResources().getColor(
                R.color.dating_type_selector_text_clicked));
        recentTabText.setTextColor(getResources().getColor(
                R.color.dating_type_selector_text_normal));
        
        if (position == 1) {
            favoriteTabText.setTextColor(getResources().getColor(R.color.dating_type_selector_text_clicked));
            // The tab that is not selected uses a fixed grey text color instead of the normal
            // resource color.
            recentTabText.setTextColor(Color.parseColor("#7f7f7f"));
            favoriteIndicator.setBackgroundColor(getResources().getColor(R.color.dating_type_selector_text_clicked));
            recentIndicator.setBackgroundColor(getResources().getColor(R.color.dating_type_selector_text_normal));
        } else if (position == 2) {
            recentTabText.setTextColor(getResources().getColor(R.color.dating_type_selector_text_clicked));
            favoriteTabText.setTextColor(Color.parseColor("#7f7f7f"));
            recentIndicator.setBackgroundColor(getResources().getColor(R.color.dating_type_selector_text_clicked));
            favoriteIndicator.setBackgroundColor(getResources().getColor(R.color.dating_type_selector_text_normal));
        }
    }

    /**
     * Shortfall for the balance dialog. MyBalanceUtils works it out from the price, as yuanbao
     * when checked is true and as gold otherwise, and Math.abs drops the sign. A price that is not
     * all digits gives 0.
     */
    public long getGoiddifference(boolean checked) {
        String price = giftPrice;
        long diff = 0;

        if (price != null && price.length() > 0
                && price.matches("\\d*")) {
            int giftPrice = Integer.parseInt(price);
            if (checked) {
                diff = MyBalanceUtils.myJindouDiference(giftPrice);
            } else {
                diff = MyBalanceUtils.getDiference(giftPrice);
            }
        }
        return Math.abs(diff);
    }

    /**
     * Shows page 0 or 1 and refreshes that tab's list or empty layout. The first tab keeps its
     * empty layout hidden while its loading layout is visible; the second tab has no such check.
     */
    private void switchTab(int position) {
        switch (position) {
            case 1:
                updateTabColors(position);
                viewPager.setCurrentItem(0);
                if (favoriteUsers != null && favoriteUsers.size() > 0) {
                    favoriteListView.setVisibility(View.VISIBLE);
                    favoriteEmptyLayout.setVisibility(View.GONE);
                    favoriteAdapter.setDataSet(favoriteUsers);
                } else {
                    if (favoriteLoadingLayout.getVisibility() == View.GONE) {
                        favoriteListView.setVisibility(View.GONE);
                        favoriteEmptyLayout.setVisibility(View.VISIBLE);
                        
                    }
                }
                break;
            case 2:
                updateTabColors(position);
                viewPager.setCurrentItem(1);
                if (recentUsers != null && recentUsers.size() > 0) {
                    recentListView.setVisibility(View.VISIBLE);
                    recentEmptyLayout.setVisibility(View.GONE);
                    recentAdapter.setDataSet(recentUsers);
                } else {
                    recentListView.setVisibility(View.GONE);
                    recentEmptyLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 费用不足时弹出对话框
     */
    private void showBalanceDialog(int code) {

        String tips = getResources().getString(
                R.string.XPopup_BuyBalance_text3);
        boolean checked = false; 
        // Code 602 picks the yuanbao text and shortfall; any other code keeps the gold text.
        if (code == 602) {
            tips = getResources().getString(R.string.XPopup_BuyGold_text3);
            checked = true;
        }
        final String message = String.format(tips, getGoiddifference(checked));
        // The dialog choice and buttons follow the same pattern as showInsufficientBalanceDialog;
        // only the message differs.
        if (!App.isUseNewDialog) {
            final AlertDialogUtil alertDialog;
            alertDialog = new AlertDialogUtil(this,
                    false, false, getResources().getString(
                    R.string.XPopup_BuyBalance_title),
                    message, null);
            alertDialog.setRightButtonName(getString(R.string.get_later));
            alertDialog
                    .setRightKeySelector(R.drawable.btn_bg_selector);
            alertDialog
                    .setRightKeyListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            alertDialog.dismissDialog();
                        }
                    });
            alertDialog
                    .setLeftKeyListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            alertDialog.dismissDialog();
                            Intent intent = new Intent(
                                    SendGiftChooiceUserActivity.this,
                                    MyWallet.class);
                            startMyActivity(intent);
                        }
                    });
            alertDialog.showDialog();
        } else {
            final AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
            creator.setMessage(message);
            creator.setTitle(getString(R.string.XPopup_BuyBalance_title));
            creator.setLeftKeyListener(new AlOnClickListener() {
                @Override
                public void onClick() {
                    creator.dismissDialog();
                    Intent intent = new Intent(
                            SendGiftChooiceUserActivity.this,
                            MyWallet.class);
                    startMyActivity(intent);
                }
            });

            creator.showDialog();
        }
    }

    /**
     * Local search. It walks the second tab's list and then the first, keeps users whose nickname
     * contains the key ignoring case, and skips users that contains already finds, which uses
     * User.equals. The result is sorted by nickname into searchResults. For example, the key "an"
     * matches "Anna" and "Dan".
     */
    private void filterUsers(String searchKey) {
        ArrayList<User> filterList = new ArrayList<User>();
        if (recentUsers.size() > 0) {
            for (int i = 0; i < recentUsers.size(); i++) {
                User user = recentUsers.get(i);
                if (!filterList.contains(user)) {
                    if (user.getNick().toLowerCase()
                            .contains(searchKey.toLowerCase())) {
                        filterList.add(recentUsers.get(i));
                    }
                }
            }
        }
        if (favoriteUsers.size() > 0) {
            for (int i = 0; i < favoriteUsers.size(); i++) {
                User user = favoriteUsers.get(i);
                if (!filterList.contains(user)) {
                    if (user.getNick().toLowerCase()
                            .contains(searchKey.toLowerCase())) {
                        filterList.add(favoriteUsers.get(i));
                    }
                }
            }
        }
        // The temporary list is copied into searchResults and then emptied, so the two lists share
        // no storage.
        sortByNick(filterList);
        searchResults.clear();
        searchResults.addAll(filterList);
        filterList.clear();
    }

    /**
     * Builds the first tab's page. Its loading layout starts visible so the empty layout stays
     * hidden until the first load finishes. The footer is added before setAdapter.
     */
    private View createFavoriteTab() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.sendgift_select_user, null);
        RelativeLayout album_loading = (RelativeLayout) view
                .findViewById(R.id.rl1);
        album_loading.setVisibility(View.GONE);
        favoriteEmptyLayout = (RelativeLayout) view
                .findViewById(R.id.zhuli_says_layout);
        loadMoreText = (TextView) view.findViewById(R.id.says_text);
        favoriteEmptyImage = (ImageView) view.findViewById(R.id.iv);
        favoriteEmptyImage.setImageResource(R.drawable.my_no_attention_icon);
        favoriteEmptyLayout.setVisibility(View.GONE);
        favoriteListView = (ListView) view
                .findViewById(R.id.sendgift_select_user_list);
        favoriteLoadingLayout = (LinearLayout) view
                .findViewById(R.id.loadingLayout);
        favoriteLoadingLayout.setVisibility(View.VISIBLE);
        favoriteListView.addFooterView(createFavoriteFooter());
        favoriteAdapter = new SendgiftSelectUserAdapter(this,
                selectHandler);
        favoriteAdapter.setRecyleTag("SendGiftChooiceUserActivity");
        favoriteListView.setAdapter(favoriteAdapter);
        // Both tab lists get the base class scroll listener.
        setAbsListViewOnScrollListener(favoriteListView);
        showText(loadMoreText, R.string.text_is_none_favor);
        view.findViewById(R.id.view_divide).setVisibility(View.GONE);
        return view;
    }

    /**
     * Sends a uid search with the current window as decimal strings, hides the keyboard and
     * returns true. It returns false without sending when App.isSendDataEnable() is false. The
     * reply arrives as NOTIFY_UI_GET_SEARCH_RESULT.
     */
    private boolean requestSearch(String searchKey) {
        if (!App.isSendDataEnable()) {
            return false;
        }
        showLoadingProgress();
        Intent intent = new Intent();
        intent.setAction(Events.ACTION_REQUEST_SEARCH_USER);
        intent.putExtra("key", searchKey);
        intent.putExtra("type", "uid");
        intent.putExtra("start", "" + searchStart);
        intent.putExtra("end", "" + searchEnd);
        App.imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        sendBroadcast(intent);
        return true;
    }

    /**
     * Mode 2 hides every search view and dismisses the progress, then shows either the result list
     * bound to searchResults or the empty layout. The pull-to-refresh list stays hidden. Values
     * other than 1 and 2 change nothing.
     */
    private void updateListMode(int mode) {
        if (mode == 1) {
            favoriteContainer.setVisibility(View.VISIBLE);
            searchContainer.setVisibility(View.GONE);
        } else if (mode == 2) {
            favoriteContainer.setVisibility(View.GONE);
            searchContainer.setVisibility(View.VISIBLE);
            dismissLoadingProgress();
            searchLoadingText.setVisibility(View.GONE);
            emptyResultLayout.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            searchResultListView.setVisibility(View.GONE);
            searchRefreshList.setVisibility(View.GONE);
            if (searchResults.size() > 0) {
                searchResultListView.setVisibility(View.VISIBLE);
                searchResultListView.setAdapter(searchAdapter);
                searchAdapter.setDataSet(searchResults);
            } else {
                emptyResultLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns true when every char lies between 48 and 57, the ASCII codes of '0' to '9'. An empty
     * string returns true, so callers check for emptiness first. For example, "120" is numeric and
     * "-5" is not.
     */
    private boolean isNumeric(String str) {
        int i = 0;
        int strLen = str.length();
        for (i = strLen; --i >= 0; ) {
            int chr = str.charAt(i);
            if (chr < 48 || chr > 57)
                return false;
        }
        return true;
    }

    private View createRecentTab() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.sendgift_select_user, null);
        RelativeLayout album_loading = (RelativeLayout) view
                .findViewById(R.id.rl1);
        album_loading.setVisibility(View.GONE);
        recentLoadingLayout = (LinearLayout) view
                .findViewById(R.id.loadingLayout);
        recentEmptyLayout = (RelativeLayout) view
                .findViewById(R.id.zhuli_says_layout);
        recentEmptyText = (TextView) view.findViewById(R.id.says_text);
        recentEmptyLayout.setVisibility(View.GONE);

        recentListView = (ListView) view
                .findViewById(R.id.sendgift_select_user_list);
        recentAdapter = new SendgiftSelectUserAdapter(this,
                selectHandler);
        recentAdapter.setRecyleTag("SendGiftChooiceUserActivity");
        recentListView.addFooterView(createRecentFooter());
        recentListView.setAdapter(recentAdapter);
        setAbsListViewOnScrollListener(recentListView);
        iapJumpHelper = new ALIapJumpUtils(this);

        String looklook =  ALIapJumpUtils.getHrefTag("app://looklook", getString(R.string.looklook));
        String ranking =  ALIapJumpUtils.getHrefTag("app://ranking", getString(R.string.ranking));
        String halloffame =  ALIapJumpUtils.getHrefTag("app://halloffame", getString(R.string.halloffame));
        String squaremessage =  ALIapJumpUtils.getHrefTag("app://squaremessage", getString(R.string.squaremessage));


        // The four links fill the prompt's placeholders in the order looklook, ranking,
        // halloffame, squaremessage.
        String tips = String.format(getString(R.string.recent_contact_prompt_message),looklook,ranking,halloffame,squaremessage);
        iapJumpHelper.setJumpText(recentEmptyText,tips);
        view.findViewById(R.id.view_divide).setVisibility(View.GONE);

        return view;
    }

    /**
     * Sorts in place by nickname using a Collator for Locale.CHINA. A null nickname is treated as
     * empty, so such users sort first. Any exception from the sort is swallowed.
     */
    private void sortByNick(List<User> users) {

        try {
            Collections.sort(users, new Comparator<Object>() {
                @Override
                public int compare(Object object1, Object object2) {
                    User user1 = (User) object1;
                    User user2 = (User) object2;

                    String name1 = user1.getNick() == null ? "" : user1
                            .getNick();
                    String name2 = user2.getNick() == null ? "" : user2
                            .getNick();
                    return Collator.getInstance(Locale.CHINA).compare(name1,
                            name2);
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * 选择礼物-发送礼物功能，包括个性礼物和普通礼物
     *
     * @param gift        当前选择的礼物
     * @param selectUser  当前选择的用户
     * @param isAllNotice 是否全站通告
     */
    private void sendGift(Gifts gift, User selectUser, boolean isAllNotice) {
        // Records a SEND_GIFT event with the gift id, whether its type is "free", and the notice
        // flag, before any other check runs.
        if (gift != null && selectUser != null) {
            UmengUtils.markEvent(this, "SEND_GIFT", new String[]{
                    "礼物ID","是否免费", "是否全站通告"}, new String[]{gift.getId(), "free".equals(gift.getType()) ? "是" : "否", isAllNotice ? "是" : "否"});
            if (!App.isSendDataEnable())
                return;
            try {
                // A user without a jid cannot be addressed. Users blocked in either direction get
                // a toast, and nothing is sent.
                if (selectUser == null
                        || TextUtils.isEmpty(selectUser.getJid())) {
                    return;
                }
                if (selectUser != null) {
                    if (selectUser.isBlackme()) {
                        MyToastUtil.getInstance().showToastOnCenter(
                                getString(R.string.sorry_for_that_he_add_you_to_black));
                        return;
                    }
                    if (selectUser.isInblacklist()) {
                        MyToastUtil
                                .getInstance()
                                .showToastOnCenter(
                                        getString(R.string.before_give_a_gift_you_must_send_a_message));
                        return;
                    }
                }
                int price;
                try {
                    // The price for the current user comes from getPriceOf(App.myVcard). If that
                    // is not an integer string, the plain price is used, and a second failure is
                    // caught below and only logged.
                    price = Integer.parseInt(gift.getPriceOf(App.myVcard));
                } catch (NumberFormatException e) {
                    price = Integer.parseInt(gift.getPrice());
                }
                // error code passed on to the balance dialog when funds are short
                int errorCode = 601;
                // giftPrice is stored before the balance check so that the dialog opened below can
                // compute the shortfall.
                giftPrice = price + "";
                boolean enough = false;
                // Yuanbao gifts check that balance and switch the dialog code to 602; other gifts
                // check gold.
                if(gift.getMoneyType().equals(Gifts.MONEY_TYPE_YUANBAO)){
                    errorCode = 602;
                    enough = MyBalanceUtils.myJindouEnough(price);
                }else{
                    enough = MyBalanceUtils.myGoldEnough(price);
                }
                if (enough) {
                    // Custom gifts are sent later from onActivityResult, so the target jid and
                    // notice flag are stored on the gift before the editor opens with request code
                    // 100.
                    if (gift.isCustomGift()) {
                        Intent intent = new Intent(this,
                                EditGiftAcitivty.class);
                        gift.setNotice(isAllNotice);
                        gift.setJid(selectUser.getJid());
                        gift.setNotice(isAllNotice);
                        intent.putExtra("gift", gift);
                        startMyActivityForResult(intent, 100);
                    } else {
                        // Plain gifts are sent by broadcast together with a balance refresh. The
                        // loading progress stays up until the success or failure broadcast reaches
                        // resultReceiver.
                        Intent intent = new Intent();
                        intent.setAction(Events.ACTION_REQUEST_GIVE_GIFT_TO_USER);
                        intent.putExtra("id", gift.getId());
                        intent.putExtra("jid", selectUser.getJid());
                        intent.putExtra("notice", isAllNotice);
                        sendBroadcast(intent);
                        sendBroadcast(new Intent(Events.ACTION_REQUEST_RECHARGE_PACKAGE_LIST));

                        showLoadingProgress();
                    }
                }else {
                    // Too little balance opens the balance dialog instead of sending.
                    showBalanceDialog(errorCode);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Gives a gift out of a bag. It runs the same user checks and price lookup as sendGift, but
     * with no balance gate and no event record. Plain gifts go out as a buy-to-package request
     * with bagtype "give" and the bag id.
     */
    private void sendBagGift(Gifts gift, User selectUser,
                             boolean isAllNotice, String bagid) {
        if (gift != null && selectUser != null) {
            if (!App.isSendDataEnable())
                return;
            try {
                if (selectUser == null
                        || TextUtils.isEmpty(selectUser.getJid())) {
                    return;
                }
                if (selectUser != null) {
                    if (selectUser.isBlackme()) {
                        MyToastUtil.getInstance().showToastOnCenter(
                                getString(R.string.sorry_for_that_he_add_you_to_black));
                        return;
                    }
                    if (selectUser.isInblacklist()) {
                        MyToastUtil
                                .getInstance()
                                .showToastOnCenter(
                                        getString(R.string.before_give_a_gift_you_must_send_a_message));
                        return;
                    }
                }
                int price;
                try {
                    price = Integer.parseInt(gift.getPriceOf(App.myVcard));
                } catch (NumberFormatException e) {
                    price = Integer.parseInt(gift.getPrice());
                }
                // giftPrice is still updated, so a later balance dialog can show the shortfall.
                giftPrice = price + "";
                boolean enough = false;
                if(gift.getMoneyType().equals(Gifts.MONEY_TYPE_YUANBAO)){
                    enough = MyBalanceUtils.myJindouEnough(price);
                }else{
                    enough = MyBalanceUtils.myGoldEnough(price);
                }
                // Custom bag gifts take the same editor path as in sendGift, returning through
                // onActivityResult with request code 100.
                if (gift.isCustomGift()) {
                    Intent intent = new Intent(this,
                            EditGiftAcitivty.class);
                    gift.setNotice(isAllNotice);
                    gift.setJid(selectUser.getJid());
                    gift.setNotice(isAllNotice);
                    intent.putExtra("gift", gift);
                    startMyActivityForResult(intent, 100);
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Events.ACTION_REQUEST_BUY_GIFT_TO_PACKAGE);
                    intent.putExtra("id", gift.getId());
                    intent.putExtra("jid", selectUser.getJid());
                    intent.putExtra("notice", isAllNotice);
                    intent.putExtra("bagtype", "give");
                    intent.putExtra("bagid", bagid);
                    sendBroadcast(intent);
                    // A balance refresh follows the bag request, and the progress waits for the
                    // success or failure broadcast.
                    sendBroadcast(new Intent(Events.ACTION_REQUEST_RECHARGE_PACKAGE_LIST));
                    showLoadingProgress();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
