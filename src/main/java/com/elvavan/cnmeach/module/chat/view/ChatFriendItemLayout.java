/*
 * A list page for the user's favorites, built as a LinearLayout. Its header has the WeChat-friend,
 * fans, group and secretary entries, and its footer is a "load more" button. Counts and pages of
 * favorite users come from App.dbUtil through AsyncTask subclasses, which store them in fields.
 * refreshListView and updateCountLabels then push those fields into the adapter and labels. Typing
 * in the search box swaps the adapter between allFriends and searchResults. Long-pressing a row
 * deletes that favorite and sends a broadcast. The host must assign mActivity before loading and
 * call initDialog before the first long press, because both paths dereference those fields.
 */
package com.elvavan.cnmeach.module.chat.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.anim.YaoYiYaoRotate;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AppUtils;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.view.CustomEditText;
import com.elvavan.cnmeach.common.view.SideBar;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.chat.CollectAdapter2;
import com.elvavan.cnmeach.module.chat.CollectionActivity;
import com.elvavan.cnmeach.module.chat.FriendsDataProcesser;
import com.elvavan.cnmeach.module.chat.SecretaryActivity;
import com.elvavan.cnmeach.module.chat.WeChatFriendActivity;
import com.elvavan.cnmeach.module.groupchat.GroupChatListActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.bun.miitmdid.R;
import com.daimajia.androidanimations.library.FastAnimation;

import java.util.ArrayList;

public class ChatFriendItemLayout extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Null until createHeaderView runs; redpacket shakes this view.
     */
    private TextView redPacketView;
    private TextView wechatFriendsText;
    private ListView listView;
    private TextView emptyHintText;
    private ImageView backgroundImage;
    private TextView friendsCountText;
    private TextView favoritesCountText;
    private TextView badgeText;
    /**
     * Index side bar; initView shows it only when the list is not sorted by hotness.
     */
    public SideBar indexBar;
    private LayoutInflater inflater;
    /**
     * Reassigned by both createLoadMoreFooter and createHeaderView, so it ends up holding only the
     * header inflated last.
     */
    private View inflatedView;
    private ImageView iconImage;
    /**
     * Red dot on the WeChat entry; hidden once the "ISWeChatFriendActivityClick" preference is
     * true.
     */
    private View weChatBadge; // 微信新增红点圆点
    /**
     * Replaced wholesale by each favorites load, so the adapter must be handed the new list
     * through setData.
     */
    private ArrayList<User> allFriends = new ArrayList<User>();
    /**
     * Replaced by each search; only meaningful while the search box has non-blank text.
     */
    private ArrayList<User> searchResults = new ArrayList<User>();
    private CollectAdapter2 adapter = null;
    private CustomEditText searchEdit;
    private RelativeLayout noResultLayout;
    private RelativeLayout emptyHintLayout;
    private Button loadMoreButton;
    private ImageView clearSearchButton;
    public User giveCoinsUser;
    public BaseActivity mActivity;
    /**
     * Page offset passed to the favorites query; the footer button increments it.
     */
    public int myoffset = 0;
    /**
     * List index saved by a long press and read later by both dialogs; it indexes searchResults or
     * allFriends depending on the search text.
     */
    private int selectedPosition;
    private AlertDialogCreator itemDialog;
    private AlertDialogCreator deleteDialog;
    public TextView tv_group_title;
    private ImageView secretaryIcon;
    private TextView secretaryText;
    private View secretaryDivider;
    private View secretaryEntry;
    private int toMyFavoriteCount = 0;
    private int myFavoritesCount = 0;
    private int weixinCount = 0;
    private int historyCount = 0;
    /**
     * Total favorite count from the database; refreshListView compares it with allFriends.size()
     * to decide whether to show the footer hint.
     */
    private int favoriteTotal = 0;

    /**
     * True by default, so initView hides the side bar and getMyFavoriteData uses the
     * hotness-ordered query unless this is changed before loading.
     */
    public boolean isOrderByHot = true;

    /**
     * One-shot flag: the next completed load scrolls the list to its top and clears it.
     */
    public boolean isGotoFirstRequest = false;

    public ChatFriendItemLayout(Context context) {
        super(context);
        initView(context);
    }

    public ChatFriendItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The lock covers only starting the task, not the reads done later in doInBackground. All five
     * counts and the current page are refreshed together, and the page replaces allFriends rather
     * than being appended to it.
     */
    private synchronized void getMyFavoriteData(){
        new AsyncTask<String, String, String>() {
            @Override
            protected void onPreExecute() {
                mActivity.showLoadingProgress();
            }

            @Override
            protected String doInBackground(String... params) {
                favoriteTotal = App.dbUtil.getFavotiteForMyCount();
                historyCount = App.dbUtil.getFavotiteHistoryCount();
                toMyFavoriteCount = App.dbUtil.getFavotiteToMyCount2();
                weixinCount = App.dbUtil.getWeixinNum();
                myFavoritesCount = App.dbUtil.getMyFavoritesCount2();
                ArrayList<User> list;
                if (isOrderByHot) {
                    list = App.dbUtil.getAllFavoriteForMyListByHot(myoffset);
                } else {
                    list = App.dbUtil.getAllFavoriteForMyList(myoffset);
                }
                allFriends = list;
                return null;
            }

            @Override
            protected void onPostExecute(String apps) {
                // An empty result asks FriendsDataProcesser to run requestXianghu, unless
                // AccountManager.isCheckUserFriends() already reports true.
                if (allFriends.size() == 0 && !AccountManager.isCheckUserFriends()) {
                    FriendsDataProcesser.getDefault().requestXianghu();
                }
                mActivity.dismissLoadingProgress();
                // The list is refreshed before the labels, and the scroll to the top happens last,
                // after the adapter holds the new data.
                refreshListView();
                updateCountLabels();

                if (isGotoFirstRequest) {
                    isGotoFirstRequest = false;
                    listView.setSelection(0);
                }
            }
        }.execute("");
    }

    /**
     * Must run after mActivity is set and before any long press, because onItemLongClick calls
     * itemDialog.showDialog() directly.
     */
    public void initDialog() {
        itemDialog = AlertDialogCreator.createNoButtonWithListItemDialog(mActivity, false, new String[]{mActivity.getString(R.string.action_delete_favorite), mActivity.getString(R.string.title_action_send_msg)});
        itemDialog.setItemClickListener(new AlItemOnClickListener() {
            @Override
            public void OnClick(int which) {
                switch (which) {
                    case 0:
                        // The same non-blank test used by the search watcher decides which list
                        // selectedPosition belongs to.
                        if (searchEdit.getText().toString().trim().length() != 0) {
                            deleteDialog.setMessage(mActivity.getString(R.string.title_confirm_delete_favorite) + searchResults.get(selectedPosition).getNick());
                        } else {
                            deleteDialog.setMessage(mActivity.getString(R.string.title_confirm_delete_favorite) + allFriends.get(selectedPosition).getNick());
                        }
                        deleteDialog.showDialog();
                        break;
                }
                itemDialog.dismissDialog();
            }
        });
        deleteDialog = AlertDialogCreator.createTwoButtonNormalDialog(mActivity, false);
        deleteDialog.setMessage(mActivity.getString(R.string.title_confirm_delete_favorite));
        deleteDialog.setLeftKeyListener(new AlOnClickListener() {
            @Override
            public void onClick() {
                // Nothing is removed or broadcast unless App.isSendDataEnable() is true, but the
                // dialog is dismissed either way.
                if (App.isSendDataEnable()) {
                    UmengUtils.markEvent(mActivity, "DELETE_FAVORITE", new String[] { "动作" }, new String[] { "我的收藏界面" });

                    Intent intent = new Intent(Events.ACTION_REQUEST_DELETE_USER_FROM_MY_FAVORITE_LIST);
                    if (searchEdit.getText().toString().trim().length() != 0) {
                        intent.putExtra("jid", searchResults.get(selectedPosition).getJid());
                        // Walks backwards so removing an entry does not shift the indexes still to
                        // be visited. Every allFriends entry with the same jid is removed, not
                        // just the first.
                        for (int i = allFriends.size() - 1; i >= 0; i--) {
                            if (searchResults.get(selectedPosition).getJid().equals(allFriends.get(i).getJid())) {
                                allFriends.remove(i);
                            }
                        }
                        // Removed only after the loop, because the loop reads
                        // searchResults.get(selectedPosition) on every pass.
                        searchResults.remove(selectedPosition);
                    } else {
                        intent.putExtra("jid", allFriends.get(selectedPosition).getJid());
                        allFriends.remove(selectedPosition);
                    }
                    // The adapter holds whichever list setData last gave it, which is the one just
                    // edited.
                    adapter.notifyDataSetChanged();
                    mActivity.sendBroadcast(intent);
                }

                deleteDialog.dismissDialog();
            }
        });
    }

    /**
     * Shows the progress indicator; getMyFavoriteData's onPreExecute shows it again before
     * loading.
     */
    public synchronized void loadFriends() {
        mActivity.showLoadingProgress();
        getMyFavoriteData();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Both the friend and fans blocks open CollectionActivity; only the boolean "fans"
            // extra tells the two apart.
            case R.id.block_friend:
                intent = new Intent(mActivity, CollectionActivity.class);
                intent.putExtra("fans", false);
                mActivity.startMyActivity(intent);

                break;
            case R.id.block_fans:
                intent = new Intent(mActivity, CollectionActivity.class);
                intent.putExtra("fans", true);
                mActivity.startMyActivity(intent);
                break;
            case R.id.block_group_entry:
                GroupChatListActivity.start(mActivity);

                break;
            case R.id.block_we_chat:
                // Hides the dot now and stores the flag, so createHeaderView keeps it hidden the
                // next time the header is built.
                weChatBadge.setVisibility(INVISIBLE);
                PreferenceUtils.saveBooleanVal("ISWeChatFriendActivityClick", true);
                WeChatFriendActivity.start(mActivity);
                break;
            case R.id.block_secretary_entry:
                intent = new Intent(mActivity, SecretaryActivity.class);
                mActivity.startActivity(intent);
                break;
        }
    }

    /**
     * Loads only when nothing has been loaded yet, so switching back to this page does not reload
     * a filled list.
     */
    public void onFriendSelected() {
        if (allFriends.size() == 0) {
            mActivity.showLoadingProgress();
            getMyFavoriteData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // HeaderViewListAdapter reports id -1 for header and footer rows; a tap there just clears
        // the search.
        if (id == -1) {
            clearSearchInput();
            return;
        }
        // position counts the header row, so the row id is used as the list index instead. This
        // works only if the adapter's ids are list positions.
        position = (int) id;
        UmengUtils.markEvent(mActivity, "VIEW_HOME_PAGE", new String[] { "界面" }, new String[] { "我的收藏界面" });

        Intent intent = new Intent(mActivity, NewFriendInfo.class);
        String search = searchEdit.getText().toString();

        try {
            if (search.trim().length() != 0) {
                intent.putExtra("user", searchResults.get(position));
            } else {
                intent.putExtra("user", allFriends.get(position));
            }
            mActivity.startMyActivity(intent);

            // Clearing the text fires the TextWatcher, which puts the full list back.
            clearSearchInput();
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press on header and footer rows, so no dialog appears
        // for them.
        if (id == -1) {
            return true;
        }
        selectedPosition = (int) id;
        itemDialog.showDialog();
        return true;
    }

    /**
     * 摇晃红包提示
     */
    public void redpacket() {
        // Plays a 15-degree shake rotation on the red-packet label for 3000 ms.
        FastAnimation.with(new YaoYiYaoRotate(15f)).duration(3000L).playOn(redPacketView); // 摇晃
    }

    public void updateData() {
    }

    public void refreshNumbers(){
        loadCounts();
    }

    /**
     * onPreExecute dismisses the progress indicator rather than showing it. weixinCount is not
     * re-read here, so the WeChat label keeps its last loaded value.
     */
    private void loadCounts() {
        new AsyncTask<String, String, String>() {
            @Override
            protected void onPreExecute() {
                mActivity.dismissLoadingProgress();
            }

            @Override
            protected String doInBackground(String... params) {
                try {
                    favoriteTotal = App.dbUtil.getFavotiteForMyCount();
                    historyCount = App.dbUtil.getFavotiteHistoryCount();
                    toMyFavoriteCount = App.dbUtil.getFavotiteToMyCount2();
                    myFavoritesCount = App.dbUtil.getMyFavoritesCount2();
                } catch (IllegalStateException e) {

                }
                return null;
            }

            @Override
            protected void onPostExecute(String apps) {
                mActivity.dismissLoadingProgress();
                updateCountLabels();
            }
        }.execute("");
    }

    /**
     * Same effect as the clear button: the emptied text triggers the watcher's refresh, then the
     * keyboard is hidden.
     */
    private void clearSearchInput() {
        try {
            searchEdit.setText("");
            hideKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only ever makes the list visible; with favoriteTotal of 0 it leaves the current visibility
     * untouched.
     */
    private void showListIfNeeded(){
        if(favoriteTotal > 0){
            listView.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
        }
    }

    private void updateCountLabels() {
        wechatFriendsText.setText("微信好友" + "(" + weixinCount + ")");
        friendsCountText.setText(App.ctx.getString(R.string.title_contact_entry_me_favoritie) + "(" + toMyFavoriteCount + ")");
        favoritesCountText.setText(App.ctx.getString(R.string.title_contact_entry_my_favoritie) + "(" + myFavoritesCount + ")");

        // The badge is reset first, so a count that drops to 0 clears an older number.
        badgeText.setText("");
        badgeText.setVisibility(GONE);

        if (historyCount > 0) {
            // Values 1 to 9 are shown as the digit; from 10 up the badge shows "N". For example,
            // historyCount 12 displays "N".
            if (historyCount < 10) {
                badgeText.setText(historyCount + "");
            } else {
                badgeText.setText("N");
            }
            badgeText.setVisibility(View.VISIBLE);
        } else {
            badgeText.setVisibility(View.GONE);
        }
    }

    private View createLoadMoreFooter() {
        // The footer starts with its hint hidden; refreshListView shows the hint after a load
        // leaves allFriends shorter than favoriteTotal.
        inflatedView = inflater.inflate(R.layout.load_more_footer, null);
        loadMoreButton = (Button) inflatedView.findViewById(R.id.btn_load_more);
        emptyHintLayout = (RelativeLayout) inflatedView.findViewById(R.id.layout_empty);
        emptyHintLayout.setVisibility(View.GONE);
        loadMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to the next offset and reloads; the page returned for that offset becomes
                // the whole of allFriends.
                myoffset++;
                getMyFavoriteData();
            }
        });
        return inflatedView;
    }

    private View createHeaderView() {
        inflatedView = inflater.inflate(R.layout.collect_header, null);
        View view = inflatedView.findViewById(R.id.block_we_chat);
        view.setOnClickListener(this);
        wechatFriendsText = (TextView) inflatedView.findViewById(R.id.tv_we_chat_friends);
        redPacketView = (TextView) inflatedView.findViewById(R.id.red_packet_news);
        weChatBadge = inflatedView.findViewById(R.id.iv_we_chat_unread_news);

        // The dot is hidden once the WeChat entry has been opened at least once, as recorded by
        // onClick.
        boolean newMsg = PreferenceUtils.getBooleanVal("ISWeChatFriendActivityClick", false);
        if (newMsg) {
            weChatBadge.setVisibility(INVISIBLE);
        } else {
            weChatBadge.setVisibility(VISIBLE);
        }

        badgeText = (TextView) inflatedView.findViewById(R.id.iv_new_fans_unread_news);
        friendsCountText = (TextView) inflatedView.findViewById(R.id.tv_friends_num);
        favoritesCountText = (TextView) inflatedView.findViewById(R.id.title);
        tv_group_title = (TextView) inflatedView.findViewById(R.id.tv_group_title);
        inflatedView.findViewById(R.id.block_friend).setOnClickListener(this);
        inflatedView.findViewById(R.id.block_fans).setOnClickListener(this);
        inflatedView.findViewById(R.id.block_group_entry).setOnClickListener(this);

        iconImage = (ImageView) inflatedView.findViewById(R.id.image);
        iconImage.setImageResource(R.drawable.contact_recent_image_l);
        // Plain titles at first; updateCountLabels later adds "(count)" to each one.
        friendsCountText.setText(App.ctx.getString(R.string.title_contact_entry_me_favoritie));
        favoritesCountText.setText(App.ctx.getString(R.string.title_contact_entry_my_favoritie));
        tv_group_title.setText("群组");
        secretaryIcon = (ImageView) inflatedView.findViewById(R.id.iv_secrety_icon);
        secretaryText = (TextView) inflatedView.findViewById(R.id.tv_secrety_text);
        secretaryDivider = inflatedView.findViewById(R.id.divider_secrety);
        secretaryEntry = inflatedView.findViewById(R.id.block_secretary_entry);
        secretaryEntry.setOnClickListener(this);
        secretaryIcon.setImageResource(R.drawable.hongniangpinglun);
        secretaryText.setText(R.string.tip_secretary_title);
        return inflatedView;
    }

    // Hide the soft keyboard
    private void hideKeyboard() {

        // Posting defers the hide to the next pass of the current thread's Looper, so this needs a
        // thread that has one.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                App.imm.hideSoftInputFromWindow(searchEdit.getApplicationWindowToken(), 0);
            }
        });
    }

    /**
     * Runs from both constructors, after field initializers, so messageHandler already exists when
     * the adapter receives it.
     */
    private void initView(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.page_chat_friends, this);

        listView = (ListView) findViewById(R.id.list_chat_friends);
        emptyHintText = (TextView) findViewById(R.id.tv_search_empty_hint);
        backgroundImage = (ImageView) findViewById(R.id.img_empty_bg);
        backgroundImage.setImageBitmap(AppUtils.readBitMap(context, R.drawable.pic_peopel_bg));
        noResultLayout = (RelativeLayout) findViewById(R.id.search_empty_layout);
        noResultLayout.setVisibility(View.GONE);

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setCacheColorHint(0);
        // Header and footer are added before setAdapter, which older Android versions require for
        // ListView.
        listView.addFooterView(createLoadMoreFooter());
        listView.addHeaderView(createHeaderView());

        // The adapter starts on the empty initial allFriends list; later loads pass their new
        // lists through setData.
        adapter = new CollectAdapter2( allFriends,context, messageHandler,false);
        indexBar = (SideBar) findViewById(R.id.right_sidebar);
        indexBar.setVisibility(View.VISIBLE);
        // isOrderByHot is still its default true here, so the side bar starts hidden unless the
        // field is changed and the layout rebuilt.
        if (isOrderByHot) {
            indexBar.setVisibility(View.GONE);
        }
        indexBar.setListView(listView, adapter);
        listView.setAdapter(adapter);

        searchEdit = (CustomEditText) findViewById(R.id.search_edit);
        clearSearchButton = (ImageView) findViewById(R.id.iv_clear_search);

        // The CustomEditText clear callback restores the full list directly and hides the
        // keyboard.
        searchEdit.setmClearInputDataCallBack(new CustomEditText.ClearInputDataCallBack() {
            @Override
            public void clearCallBack() {
                refreshListView();
                hideKeyboard();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String filter = searchEdit.getText().toString();
                // Whitespace-only text counts as empty, so it shows the full list instead of
                // running a search.
                if (filter.trim().length() != 0) {
                    clearSearchButton.setVisibility(View.VISIBLE);
                    searchFavorites(filter);
                } else {
                    clearSearchButton.setVisibility(View.GONE);
                    refreshListView();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        clearSearchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
                hideKeyboard();
            }
        });
        // Runs checkFriendVersion on a separate thread so view construction does not wait for it.
        new Thread(() -> {
            FriendsDataProcesser.getDefault().checkFriendVersion();
        }).start();
    }

    /**
     * Each keystroke with non-blank text starts its own query. The database search result replaces
     * searchResults.
     */
    private void searchFavorites(final String keyword) {
        new AsyncTask<String, String, String>() {
            @Override
            protected void onPreExecute() {
                mActivity.showLoadingProgress();
                emptyHintLayout.setVisibility(View.GONE);
            }

            @Override
            protected String doInBackground(String... params) {
                ArrayList<User> list = App.dbUtil.SearchFavoriteForMyList(keyword);
                searchResults = list;
                return null;
            }

            @Override
            protected void onPostExecute(String apps) {
                mActivity.dismissLoadingProgress();
                // If the box was cleared while the query ran, the result is dropped so it cannot
                // overwrite the full list already restored.
                if (searchEdit.getText().toString().trim().length() == 0) {
                    return;
                }
                // An empty result leaves visibility as it was, but setData below still hands the
                // empty list to the adapter.
                if (searchResults.size() > 0) {
                    listView.setVisibility(VISIBLE);
                    noResultLayout.setVisibility(View.GONE);
                }
                adapter.setData(searchResults);
            }
        }.execute("");
    }

    private Handler messageHandler = new Handler() {
        // Overrides dispatchMessage and runs the base handleMessage. A message with what == 0
        // stores its obj as giveCoinsUser.
        @Override
        public void dispatchMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                giveCoinsUser = (User) msg.obj;
            }
        }
    };

    /**
     * Shows the list when favoriteTotal > 0 and hands the adapter the full list. The footer hint
     * appears only when fewer rows are loaded than exist: with favoriteTotal 50 and 20 loaded, the
     * hint is shown; with 50 loaded, it is hidden.
     */
    private void refreshListView() {
        showListIfNeeded();
        adapter.setData(allFriends);
        if(allFriends.size() >= favoriteTotal){
            emptyHintLayout.setVisibility(GONE);
        }else{
            emptyHintText.setText(mActivity.getString(R.string.title_no_more_favoritie));
            emptyHintLayout.setVisibility(VISIBLE);
        }
    }
}
