/*
 * Shows the system notice list, filled from the message database's "tips" messages and from
 * new-notice broadcasts, and switches between the list and an empty-state layout. onCreate sets
 * the content view, then initViews wires the pull-to-refresh list and adapter, applyConfig
 * registers the receiver, and refreshData loads the stored tips. noticeList backs the adapter,
 * tipsList holds the same messages for duplicate checks, and noticeCount decides whether the
 * database is queried. Leaving through finish or reloadView marks every tip read in the database
 * and unregisters the receiver.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.adapter.NewNoticeAdapter;
import com.elvavan.cnmeach.branch.chat.ChatInfoStore;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.view.PullToRefreshListView;

import java.util.ArrayList;

import net.dalrira.BroadcastActions;
import net.dalrira.ChatInfo;
import net.dalrira.ChatMessage;

public class NoticeMsgActivity extends TitleBarActivity implements View.OnClickListener {

    private LinearLayout notifyEmptyLayout;
    PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * Created in initViews over noticeList; it is null before that and again after onDestroy,
     * hence the null checks before each notify.
     */
    NewNoticeAdapter noticeAdapter = null;
    ArrayList noticeList = new ArrayList();
    private ArrayList tempNoticeList = new ArrayList();
    ArrayList tipsList = new ArrayList();
    /**
     * Number of loaded notices. loadTips reads the database only while this is 0, so any nonzero
     * value skips the reload.
     */
    int noticeCount = 0;
    private int selectedPosition = -1;
    private Handler handler = new NoticeMsgHandler(this);

    /**
     * Builds a confirm dialog whose listener receives flag and msg. onOptionsItemSelected passes 2
     * for delete-all and 3 for mark-all-read.
     */
    private void showConfirmDialog(int flag, int resId, ChatMessage msg) {
        ConfirmDialog dialog = ConfirmDialog.create(this, false);
        dialog.setTitleText(getString(R.string.notice_ok));
        dialog.setConfirmListener(new NoticeConfirmListener(this, dialog, flag, msg));
        dialog.setMessageText(getString(resId));
        dialog.showDialog();
    }

    private AdapterView.OnItemLongClickListener itemLongClickListener = new NoticeLongClickListener(this);
    private BroadcastReceiver noticeReceiver = new NoticeReceiver(this);

    /**
     * Duplicates are rejected through tipsList.contains, which relies on ChatMessage equality. A
     * message delivered twice is added once and counted once. Any accepted message hides the empty
     * layout.
     */
    private void addNotice(ChatMessage msg) {
        if (!tipsList.contains(msg)) {
            tipsList.add(msg);
            noticeList.add(msg);
            if (noticeAdapter != null) {
                noticeAdapter.notifyDataSetChanged();
            }
            noticeCount++;
            refreshListView.setVisibility(View.VISIBLE);
            notifyEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * registerActions must run before the adapter is built, because listView is only assigned
     * there and setAdapter would fail on null.
     */
    private void initViews() {

        setTitleText(R.string.system_secretary);
        setRightButtonVisible(false);
        setLeftButtonVisible(true);
        setTitleBarListener(new NoticeTitleBarListener(this));
        registerActions();
        
        noticeAdapter = new NewNoticeAdapter(NoticeMsgActivity.this, noticeList,
        		App.inflater, handler);
        listView.setAdapter(noticeAdapter);

    }

    /**
     * The receiver registered here is unregistered in finish, reloadView and onDestroy.
     */
    private void applyConfig() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_NEW_NOTICE);
        registerReceiver(noticeReceiver, filter);
    }

    private void registerActions() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.notice_friend_listview);

        // Adapter, long-click listener and divider settings go on the inner ListView, not on the
        // pull-to-refresh wrapper.
        listView = (ListView) refreshListView.getRefreshableView();
        listView.setOnItemLongClickListener(itemLongClickListener);
        listView.setDivider(null);
        listView.setCacheColorHint(0);
        
        ((TextView)findViewById(R.id.empty_list_tip_text)).setText(getString(R.string.contact_no_notice));
        
        setViewImage((View) findViewById(R.id.empty_list_tip_person),R.drawable.ic_empty_nobody);
        notifyEmptyLayout = (LinearLayout) findViewById(R.id.notify_empty_layout);
        
        refreshListView.setOnRefreshListener(new NoticeRefreshListener(this));

    }

    private void refreshData() {
    	setupListView(listView);
        loadTips();
        if (noticeAdapter != null) {
        	noticeAdapter.notifyDataSetChanged();
        }
    }

    final synchronized void requestNotices() {
    	new NoticeLoadTask(this).runTask(new String[]{""});
        
    }

    final void onTipsLoaded() {
    }

    /**
     * The count, which is 0 here, is passed to the database query. A non-empty result shows the
     * list and selects the position just past the last item, so the newest entries come into view.
     * An empty result shows the empty layout and saves a ChatInfo with jid "at" and type 5.
     */
    final void loadTips() {

        // 系统公告
        if (this.noticeCount == 0) {
            ArrayList tips = App.messageDb.getMessages("tips", this.noticeCount);
            this.noticeCount = tips.size();
            this.tipsList.addAll(tips);
            if (tipsList.size() > 0) {
            	refreshListView.setVisibility(View.VISIBLE);
                this.noticeList.addAll(tipsList);
                if (noticeAdapter != null) {
                	noticeAdapter.notifyDataSetChanged();
                }
                notifyEmptyLayout.setVisibility(View.GONE);
                listView.setSelection(this.noticeList.size());
            } else {
            	refreshListView.setVisibility(View.GONE);
            	notifyEmptyLayout.setVisibility(View.VISIBLE);
                if (noticeAdapter != null) {
                	noticeAdapter.notifyDataSetChanged();
                }
                ChatInfo advInfo=new ChatInfo();
                advInfo.setJid("at");
                advInfo.setType(5);
                ChatInfoStore.getInstance().save(advInfo);
                
            }
        }

        onTipsLoaded();
    }

    /**
     * Sets only the in-memory read flags; the database is marked read in finish and reloadView.
     */
    final void markAllRead() {
        if (noticeList.size() > 0) {
            for (ChatMessage cm : (ArrayList<ChatMessage>) noticeList) {
                cm.setRead(true);
            }
            if (noticeAdapter != null) {
            	noticeAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initTitle() {
    }

    /**
     * noticeCount is not reset here, so a later loadTips queries again only if the count is
     * already 0.
     */
    final void clearAll() {
        if (tipsList != null && noticeList != null && tempNoticeList != null) {
            tipsList.clear();
            noticeList.clear();
            tempNoticeList.clear();
        }
    }

    /**
     * noticeCount drops by one for any non-null msg.
     */
    private void removeNotice(ChatMessage msg) {
        if (msg != null) {
            tipsList.remove(msg);
            noticeList.remove(msg);
            if (noticeAdapter != null) {
            	noticeAdapter.notifyDataSetChanged();
            }
            noticeCount--;
        }
    }

    /**
     * Marks the "tips" messages and the "at" read state as read. Unregistering sits in a try
     * because unregisterReceiver throws when the receiver is no longer registered, which happens
     * once finish or onDestroy has already run.
     */
    @Override
    public void reloadView() {
        super.reloadView();
        App.setNoticeState(-2073947326);
        App.messageDb.markAllRead("tips");
        App.setReadState("at", true);
        try {
            unregisterReceiver(noticeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Performs the same read-marking and unregistering as reloadView, but with a different notice
     * state. onDestroy unregisters again later, and the try catches that repeat.
     */
    @Override
    public void finish() {

        super.finish();
        App.setNoticeState(-2073947321);
        App.messageDb.markAllRead("tips");
        App.setReadState("at", true);
        try {
            unregisterReceiver(noticeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.back_button:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * The content view must be set before initViews looks up views. The receiver is registered
     * before refreshData, so notices broadcast during the initial load still arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.addActivity(this,"NoticeMsgActivity");
        setTitleBarContentView(R.layout.roster_list);
        initViews();
        initTitle();
        applyConfig();
        refreshData();
        App.setNoticeState(-2073947321);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(noticeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(noticeAdapter!=null){
        	noticeAdapter=null;
        }
        // Clears cache entries under the same tag this activity registered with in addActivity.
        App.getInstance((Context) this).getCacheManager().clearCache(true,"NoticeMsgActivity");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 0:
            // A fresh ChatMessage stands in for msg, because these actions apply to every notice.
            showConfirmDialog(2, R.string.notice_delete_all_sure,
                    new ChatMessage());
            break;
        
        case 1:
            showConfirmDialog(3, R.string.notice_mark_all_hint,
                    new ChatMessage());
            break;
        default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

}
