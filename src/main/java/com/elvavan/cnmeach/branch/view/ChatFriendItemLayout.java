/*
 * A contacts and favorites panel built around a ListView. initView inflates the layout, adds a
 * footer (load-more button and empty view) and a header (fans, favorites and secretary rows), then
 * binds a FavoriteListAdapter over myFavoriteDatas and wires the side bar and the search input.
 * Loading and searching go through task objects that receive this. Those tasks fill the shared
 * lists and counters, and updateList and updateHeaderCounts then push that state into the views.
 * The public activity field must be set before reload, initDialogs, updateList or any click, since
 * all of them use it; construction itself does not.
 */
package com.elvavan.cnmeach.branch.view;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.activity.CollectionActivity;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.activity.SecretaryActivity;
import com.elvavan.cnmeach.adapter.FavoriteListAdapter;
import com.elvavan.cnmeach.branch.manager.SingletonManager;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.view.CustomEditText;
import com.elvavan.cnmeach.view.SideBar;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatFriendItemLayout extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    private LayoutInflater inflater;
    private View inflatedView;
    ListView listView;
    public BaseActivity activity;
    public SideBar sideBar;
    CustomEditText searchInput;
    private LinearLayout searchContainer;
    private Button footerButton;
    private TextView unreadBadge;
    private ImageView headerIcon;
    private TextView fansLabel;
    private TextView favoritesLabel;
    private ImageView secretaryIcon;
    private TextView secretaryLabel;
    private View secretaryExtra;
    private View secretaryRow;
    /**
     * unreadCount, fansCount and favoritesCount are rendered only by updateHeaderCounts, so the
     * header changes only when that method is called.
     */
    int unreadCount;
    int fansCount;
    int favoritesCount;

    /**
     * The adapter is built over this same list, and on an item click a row's id indexes into it
     * when the search box is empty.
     */
    ArrayList myFavoriteDatas = new ArrayList();
    /**
     * Search results; on an item click the row id indexes into this list whenever the search box
     * holds non-blank text.
     */
    ArrayList searchContacts = new ArrayList();
    FavoriteListAdapter adapter = null;

    public int tabIndex = 0;
    private boolean initialized = false;
    /**
     * The count compared with the loaded list size in updateList and checked in showListView.
     */
    int totalCount = 0;
    private boolean pendingRefresh = false;
    RelativeLayout emptyView;
    private TextView emptyText;
    RelativeLayout loadingView;
    ConfirmDialog confirmDialog;
    ConfirmDialog optionsDialog;
    /**
     * Holds the adapter id of the last long-pressed row, so the dialog listeners built with this
     * can tell which entry to act on.
     */
    int longPressPosition;
    /**
     * Field initializers run before the constructor body, so this is already true when initView
     * reads it. Changing it after construction does not change the side bar's visibility.
     */
    public boolean hideSideBar = true;
    public boolean searchMode = false;

    public ChatFriendItemLayout(Context context) {
        super(context);
        initView(context);
    }

    public ChatFriendItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.chat_friend_item, this);

        listView = (ListView) findViewById(R.id.lv);
        emptyText = (TextView) findViewById(R.id.empty_text);
        loadingView = (RelativeLayout) findViewById(R.id.loadingView);

        loadingView.setVisibility(View.GONE);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setCacheColorHint(0);
        // Header and footer are added before setAdapter, so the ListView wraps the adapter with
        // them. The footer is added first, but it still sits below the data rows.
        listView.addFooterView(createFooterView());
        listView.addHeaderView(createHeaderView());
        adapter = new FavoriteListAdapter(myFavoriteDatas, context);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setVisibility(VISIBLE);
        if (hideSideBar) {
            sideBar.setVisibility(GONE);
        }
        // The side bar gets the list and adapter so it can drive the list's scroll position.
        sideBar.setListView(listView, adapter);
        listView.setAdapter(adapter);

        searchInput = (CustomEditText) findViewById(R.id.search_input);
        searchContainer = (LinearLayout) findViewById(R.id.search_container);
        searchInput.setmClearInputDataCallBack(new SearchClearCallback(this));

        searchInput.addTextChangedListener(new SearchTextWatcher(
                this));

        searchContainer.setOnClickListener(new SearchContainerClickListener(
                this));
        // Asks the shared SingletonManager to refresh its data as soon as the panel is built.
        SingletonManager.getInstance().refreshData();
    }

    protected void searchFriends(String keyword) {
        SearchFriendsTask searchTask = new SearchFriendsTask(this, keyword);
        searchTask.start("");
    }

    final void scheduleRefresh() {
        // new Handler() binds to the looper of the calling thread, so this must be called on a
        // thread that has one. The refresh runs on a later pass of that loop, not inline.
        new Handler().post(new FavoriteRefreshRunnable(this));
    }

    private View createHeaderView() {
        // inflatedView is reused by both the header and the footer builders. After initView it
        // refers to the header, because the header is built second.
        inflatedView = inflater.inflate(R.layout.chat_friend_item_header, null);
        unreadBadge = (TextView) inflatedView.findViewById(R.id.microwatchTag);
        fansLabel = (TextView) inflatedView.findViewById(R.id.newFriendCountTxt);
        favoritesLabel = (TextView) inflatedView
                .findViewById(R.id.subtitle);
        inflatedView.findViewById(R.id.btn_favorites).setOnClickListener(this);
        inflatedView.findViewById(R.id.btn_fans).setOnClickListener(this);
        headerIcon = (ImageView) inflatedView.findViewById(R.id.settingsItemIcon);
        // The header starts with plain titles; updateHeaderCounts later appends the counts.
        headerIcon.setImageResource(R.drawable.contact_icon_recent_visitor);
        fansLabel.setText(App.appContext
                .getString(R.string.contact_news_fans_title));
        favoritesLabel.setText(App.appContext
                .getString(R.string.contact_news_fav_title));

        secretaryIcon = (ImageView) inflatedView.findViewById(R.id.secretaryIcon);
        secretaryLabel = (TextView) inflatedView.findViewById(R.id.secretaryTitle);
        secretaryExtra = inflatedView.findViewById(R.id.secretaryExtra);
        secretaryRow = inflatedView.findViewById(R.id.btn_secretary);
        secretaryRow.setOnClickListener(this);
        secretaryIcon.setImageResource(R.drawable.contact_icon_secretary);
        secretaryLabel.setText(R.string.help_secretary_item_title);

        return inflatedView;
    }

    private View createFooterView() {
        inflatedView = inflater.inflate(R.layout.refresh, null);
        footerButton = (Button) inflatedView.findViewById(R.id.morebutton);
        emptyView = (RelativeLayout) inflatedView.findViewById(R.id.emptyView);
        emptyView.setVisibility(View.GONE);
        footerButton.setOnClickListener(new FavoriteLoadMoreClickListener(this));
        return inflatedView;
    }

    /**
     * Only the creation and start of the task are synchronized; what it loads and when it reports
     * back is up to LoadFavoritesTask.
     */
    final synchronized void getMyFavoriteData() {
        LoadFavoritesTask task = new LoadFavoritesTask(this);
        task.start("");
    }

    /**
     * Shows the list, gives the adapter the current data, and then compares the loaded size with
     * totalCount. If totalCount is 20 and 12 entries are loaded, the footer's empty view is shown
     * with the not-found text; once 20 or more are loaded it is hidden.
     */
    final void updateList() {
        showListView();
        adapter.setData(myFavoriteDatas);
        if (myFavoriteDatas.size() >= totalCount) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyText.setText(activity.getString(R.string.friends_searching_not_found));
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With a totalCount of zero nothing changes here, so whatever visibility the list and the
     * loading view had is kept.
     */
    private void showListView() {
        if (totalCount > 0) {
            listView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the long-press options list, with two entries, and the removal confirmation. Both
     * need activity to be set, and both listeners receive this so they can read longPressPosition.
     */
    public void initDialogs() {
        optionsDialog = ConfirmDialog.createListDialog(activity, false, new String[]{
                activity.getString(R.string.chat_item_dialog_remove),
                activity.getString(R.string.chat_item_dialog_remove_contact)});
        optionsDialog.setListener(new FavoriteOptionsListener(
                this));

        confirmDialog = ConfirmDialog.createConfirmDialog(activity, false);
        confirmDialog.setMessage(activity.getString(R.string.fans_item_dialog_confirm_to_remove));
        confirmDialog.setListener(new RemoveFavoriteConfirmListener(
                this));
    }

    /**
     * Writes each count after its title, so a fansCount of 5 gives the fans title followed by
     * "(5)".
     */
    final void updateHeaderCounts() {
        fansLabel.setText(App.appContext
                .getString(R.string.contact_news_fans_title) + "(" + fansCount + ")");
        favoritesLabel.setText(App.appContext
                .getString(R.string.contact_news_fav_title) + "(" + favoritesCount + ")");
        // The badge is cleared and hidden first, and then rebuilt from unreadCount.
        unreadBadge.setText("");
        unreadBadge.setVisibility(View.GONE);
        if (unreadCount > 0) {
            // From 1 to 9 the digit is shown; 10 or more shows "N", so 12 displays as "N". Zero or
            // a negative count keeps the badge hidden.
            if (unreadCount < 10) {
                unreadBadge.setText(unreadCount + "");
            } else {
                unreadBadge.setText("N");
            }
            unreadBadge.setVisibility(View.VISIBLE);
        } else {
            unreadBadge.setVisibility(View.GONE);
        }
    }

    private void fetchFriendList() {
        FetchFriendListTask task = new FetchFriendListTask(this);
        task.start("");
    }

    /**
     * Shows the activity's loading progress before starting the load; reloadIfEmpty does the same
     * but only while myFavoriteDatas is empty.
     */
    public synchronized void reload() {
        activity.showLoadingProgress();
        getMyFavoriteData();
    }

    public void reloadIfEmpty() {
        if (myFavoriteDatas.size() == 0) {
            activity.showLoadingProgress();
            getMyFavoriteData();
        }
    }

    public void refreshFriendList() {
        fetchFriendList();
    }

    /**
     * The fans and favorites rows open the same CollectionActivity and are told apart only by the
     * boolean "fans" extra. The secretary row uses startActivity instead of the activity's
     * launchActivity.
     */
    @Override
    public void onClick(View v) {

        Intent intent;
        switch (v.getId()) {
            case R.id.btn_fans:
                intent = new Intent(activity, CollectionActivity.class);
                intent.putExtra("fans", true);
                activity.launchActivity(intent);
                break;
            case R.id.btn_favorites:
                intent = new Intent(activity, CollectionActivity.class);
                intent.putExtra("fans", false);
                activity.launchActivity(intent);
                break;

            case R.id.btn_secretary:
                intent = new Intent(activity, SecretaryActivity.class);
                activity.startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // ListView gives an id of -1 for header and footer rows, so those taps are skipped. For
        // data rows the adapter's id is used as the index into the list.
        if (id != -1) {
            position = (int) id;

            Analytics.logEvent(activity, "VIEW_HOME_PAGE", new String[]{"界面"}, new String[]{"我的收藏界面"});
            Intent intent = new Intent(activity, NewFriendInfo.class);
            // While a search keyword is entered, positions refer to the search results
            if (searchInput.getText().toString().trim().length() != 0) {
                intent.putExtra("user", (Serializable) searchContacts.get(position));
            } else {
                intent.putExtra("user", (Serializable) myFavoriteDatas.get(position));
            }

            activity.launchActivity(intent);
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {

        // Returning true consumes the long press, so the normal item click does not also fire.
        // Header and footer rows are ignored but still consumed.
        if (id != -1) {
            longPressPosition = (int) id;
            optionsDialog.show();
        }
        return true;
    }

}
