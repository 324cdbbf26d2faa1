/*
 * Lists organization notices stored locally under the key orgmsg and lets the user delete one of
 * them or the whole list. setupContent binds the pull-to-refresh list and its adapter. fileNameOf
 * then loads the stored messages into noticeList and selectedList, which are kept in step, or
 * shows the empty view and saves a ChatInfo for org. A broadcast of ACTION_ORG_MESSAGE with a type
 * extra resets count and starts a RefreshTask. Long presses and option items open a confirm dialog
 * that removes one notice, or marks all read and clears the lists, and onOrgApplyReply reports a
 * server reply as a toast.
 */
package com.elvavan.cnmeach.branch.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.branch.adapter.NewNoticeAdapter;
import com.elvavan.cnmeach.branch.adapter.NoticeType;
import com.elvavan.cnmeach.branch.chat.ChatInfoStore;
import com.elvavan.cnmeach.menu.MenuBuilder;
import com.elvavan.cnmeach.menu.MenuContent;
import com.elvavan.cnmeach.newpack.activity.OrganizationDetailActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.util.ToastManager;
import com.elvavan.cnmeach.view.PullToRefreshBase;
import com.elvavan.cnmeach.view.PullToRefreshListView;

import java.util.ArrayList;

import net.dalrira.BroadcastActions;
import net.dalrira.ChatInfo;
import net.dalrira.ChatMessage;
import net.calnovan.TalreraService;
import net.calnovan.NetResponse;

public class OrgMessageActivity extends TitleBarActivity {
    private ListView listView;
    PullToRefreshListView refreshView;
    private ImageButton backButton;
    private TextView titleView;
    private LinearLayout emptyView;
    NewNoticeAdapter noticeAdapter = null;
    /**
     * Number of notices loaded; fileNameOf queries the database only while it is 0, addNotice
     * raises it and removeNotice lowers it.
     */
    int count = 0;
    /**
     * selectedList and noticeList are changed together by every add, remove and clear in this
     * class; noticeList is the list the adapter shows.
     */
    ArrayList selectedList = new ArrayList();
    ArrayList noticeList = new ArrayList();
    private ArrayList pendingList = new ArrayList();
    private Handler handler = new ActivityStyle(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
            // The position indexes noticeList directly, and a null entry opens no dialog.
            ChatMessage notice = (ChatMessage) OrgMessageActivity.this.noticeList.get(position);
            if (notice != null) {
                OrgMessageActivity.this.showConfirmDialog(2, 2131297082, notice);
            }
            return true;
        }
    };
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without a type extra are ignored; type 0 also clears the lists, and every
            // type then resets count and requests a refresh.
            if (intent != null && intent.hasExtra("type")) {
                int type = intent.getIntExtra("type", 0);
                switch (type) {
                    case 0:
                        OrgMessageActivity.this.clearLists();
                        break;
                }
                OrgMessageActivity.this.count = 0;
                OrgMessageActivity.this.requestRefresh();
            }
        }
    };
    private int requestType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContent((View) null);
    }

    @Override
    protected void setupContent(View mainView) {
        super.setupContent(mainView);
        App.registerActivity(this, getClass().getSimpleName());
        setBodyLayout(2130903444);
        setViewGone(2131168640);
        // applyConfig must run before registerActions and initViews because it binds backButton
        // and creates the adapter that fileNameOf notifies without a null check.
        applyConfig();
        registerRefreshReceiver();
        registerActions();
        initViews();
        // The same notification id is cancelled again in releaseResources.
        App.cancelNotification(-2073947323);
        setLeftButtonVisible(false);
    }

    private void applyConfig() {
        this.backButton = (ImageButton) findViewById(2131165217);
        this.titleView = (TextView) findViewById(2131165218);
        setViewText(this.titleView, getString(2131299729));
        setTitleBarText(getString(2131299729));
        setRightButtonVisible(false);
        initListView();
        // The adapter is given noticeList itself, so changes to that list show once
        // notifyDataSetChanged is called.
        this.noticeAdapter = new NewNoticeAdapter(this, this.noticeList, App.imageLoader, this.handler);
        this.noticeAdapter.noticeType = NoticeType.TYPE_ORG;
        this.listView.setAdapter(this.noticeAdapter);
        setClickListener(2131168641, this);
    }

    private void registerActions() {
        this.backButton.setOnClickListener(this);
    }

    private void initViews() {
        bindListView(this.listView);
        fileNameOf("orgmsg");
        if (this.noticeAdapter != null) {
            this.noticeAdapter.notifyDataSetChanged();
        }
    }

    final void markAllRead() {
        if (this.noticeList.size() > 0) {
            // Each notice is flagged read in place; the change shows only after the adapter is
            // notified below.
            for (ChatMessage notice : (ArrayList<ChatMessage>) this.noticeList) {
                notice.setRead(true);
            }
            if (this.noticeAdapter != null) {
                this.noticeAdapter.notifyDataSetChanged();
            }
            return;
        }
    }

    private void addNotice(ChatMessage msg) {
        // A message already present is removed and re-added, so it moves to the end instead of
        // appearing twice; contains and remove match by equals.
        if (this.selectedList.contains(msg)) {
            this.selectedList.remove(msg);
            this.noticeList.remove(msg);
        }
        this.selectedList.add(msg);
        this.noticeList.add(msg);
        if (this.noticeAdapter != null) {
            this.noticeAdapter.notifyDataSetChanged();
        }
        this.count++;
        this.refreshView.setVisibility(0);
        this.emptyView.setVisibility(8);
    }

    final void onDataLoaded() {
    }

    private void fileNameOf(String jid) {
        if (this.count == 0) {
            // With count at 0, this reads the stored messages for jid from the first position, and
            // the result's size becomes the new count.
            ArrayList localMessages = App.messageDb.queryMessages(jid, this.count);
            this.count = localMessages.size();
            if (localMessages.size() > 0) {
                this.selectedList.addAll(localMessages);
                this.refreshView.setVisibility(0);
                this.noticeList.addAll(localMessages);
                this.noticeAdapter.notifyDataSetChanged();
                this.emptyView.setVisibility(8);
                // Selecting the position equal to the list size scrolls to the last notice.
                this.listView.setSelection(this.noticeList.size());
            } else {
                this.refreshView.setVisibility(8);
                this.emptyView.setVisibility(0);
                // When nothing is stored, the list is hidden and a ChatInfo with jid org and chat
                // type 7 is saved through ChatInfoStore.
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setJid("org");
                chatInfo.setChatType(7);
                ChatInfoStore.getInstance().save(chatInfo);
            }
        }
        onDataLoaded();
    }

    private void removeNotice(ChatMessage msg) {
        if (msg != null) {
            this.selectedList.remove(msg);
            this.noticeList.remove(msg);
            ArrayList removeList = new ArrayList();
            removeList.add(msg);
            this.pendingList.remove(removeList);
            if (this.noticeAdapter != null) {
                this.noticeAdapter.notifyDataSetChanged();
            }
            // count drops only when msg is non-null, matching the one notice taken out of both
            // lists.
            this.count--;
        }
    }

    final synchronized void requestRefresh() {
        // synchronized keeps two threads from entering this method on the same instance at once;
        // each call starts a new RefreshTask with a single empty string argument.
        new RefreshTask(this).start(new String[]{""});
    }

    final void clearLists() {
        // Clears nothing if any list is null; it does not notify the adapter, so callers that need
        // a redraw do so afterwards, as the clear-all dialog does.
        if (this.selectedList != null && this.noticeList != null && this.pendingList != null) {
            this.selectedList.clear();
            this.noticeList.clear();
            this.pendingList.clear();
        }
    }

    private void requestNotices(String jid, String login, String from) {
        // The menu gets its items from MenuBuilder and a MenuContent of type 10 that carries jid
        // and, as its message, from.
        ArrayList sendStanzas = MenuBuilder.buildItems(this);
        MenuContent content = new MenuContent();
        content.type = 10;
        content.jid = jid;
        content.message = from;
        if (this.requestType == 14) {
        }
        super.showMoreMenu(sendStanzas, content, false, false, "50203", login);
    }

    private void initListView() {
        this.refreshView = (PullToRefreshListView) findViewById(2131168565);
        // The ListView inside the pull-to-refresh view gets the long-press listener, no divider
        // and a zero cache color hint.
        this.listView = (ListView) this.refreshView.getRefreshableView();
        this.listView.setOnItemLongClickListener(this.itemLongClickListener);
        this.listView.setDivider(null);
        this.listView.setCacheColorHint(0);
        ((TextView) findViewById(2131165296)).setText(getString(2131299757));
        setViewResource((View) findViewById(2131166344), 2130839067);
        setViewGone(2131166344);
        this.emptyView = (LinearLayout) findViewById(2131165295);
        // Pulling to refresh calls requestRefresh without resetting count, unlike the broadcast
        // receiver.
        this.refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                OrgMessageActivity.this.requestRefresh();
            }
        });
    }

    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_ORG_MESSAGE);
        registerReceiver(this.refreshReceiver, filter);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        App.cancelNotification(-2073947323);
        // On release, the unread count for orgmsg is cleared and the org entry is marked read.
        App.messageDb.clearUnreadCount("orgmsg");
        App.updateReadState("org", true);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so that failure is caught and logged instead of ending the release.
        try {
            unregisterReceiver(this.refreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOrgApplyReply(NetResponse resp) {
        super.onOrgApplyReply(resp);
        dismissLoadingDialog();
        String cmd = resp.getType();
        // The default message stays for any non-zero code not listed below; for code 0 the reply
        // type picks the message, with agree giving one string and any other type the other.
        String notice = getString(2131296875);
        int code = resp.getCode();
        if (code == 0) {
            notice = "agree".equals(cmd) ? getString(2131299730) : getString(2131299737);
        } else {
            switch (code) {
                case 801:
                    notice = getString(2131299731);
                    break;
                case 802:
                    notice = getString(2131299732);
                    break;
                case 803:
                // Codes 803 and 808 share a message, and 805 and 999 use that same message.
                case 808:
                    notice = getString(2131299733);
                    break;
                case 804:
                    notice = getString(2131299734);
                    break;
                case 805:
                case 999:
                    notice = getString(2131299733);
                    break;
                case 806:
                case 807:
                    notice = getString(2131299736);
                    break;
                default:
                    break;
            }
        }
        ToastManager.getInstance().showToast(notice);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case 2131165217:
                finish();
                return;
            case 2131168641:
                // Opens the organization detail only when the service holds a valid organization;
                // otherwise a long toast is shown.
                if (TalreraService.instance.myOrganization != null && TalreraService.instance.myOrganization.isValid()) {
                    Intent intent = new Intent(this, OrganizationDetailActivity.class);
                    intent.putExtra("id", TalreraService.instance.myOrganization.getId());
                    openActivity(intent);
                    return;
                }
                ToastManager.getInstance().showLongToast(getString(2131300036));
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Item 0 asks to delete a new empty ChatMessage, and item 1 asks to mark all notices
            // read and clear the list.
            case 0:
                showConfirmDialog(2, 2131297082, new ChatMessage());
                break;
            case 1:
                showConfirmDialog(3, 2131296387, new ChatMessage());
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showConfirmDialog(final int type, int msg, final ChatMessage notice) {
        final ConfirmDialog dialog = ConfirmDialog.createConfirm(this, false);
        dialog.setDialogTitle(getString(2131296308));
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                // Type 3 clears every list after marking the notices read; any other type removes
                // only the given notice.
                if (3 == type) {
                    OrgMessageActivity.this.markAllRead();
                    OrgMessageActivity.this.clearLists();
                    if (OrgMessageActivity.this.noticeAdapter != null) {
                        OrgMessageActivity.this.noticeAdapter.notifyDataSetChanged();
                    }
                } else {
                    OrgMessageActivity.this.removeNotice(notice);
                }
            }
        });
        dialog.setDialogMessage(getString(msg));
        dialog.showDialog();
    }
}
