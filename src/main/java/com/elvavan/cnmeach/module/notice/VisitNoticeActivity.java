/*
 * Shows the stored "visit" notices in a pull-to-refresh list and keeps them in step with the local
 * database and incoming pushes. onCreate builds the views and registers a broadcast receiver for
 * leave-message pushes. It then loads the first page synchronously through loadRecords, and each
 * pull loads a further page on a background task. offset counts the records held in memory and is
 * used as the database start position of the next page, so every add, remove and clear adjusts it.
 * Long-press and the options menu open a confirm dialog that deletes one record, deletes all, or
 * marks all displayed, then reloads. Finishing cancels a notification, updates the visit records
 * and unregisters the receiver.
 */
package com.elvavan.cnmeach.module.notice;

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
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ChatHistoryManager;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.view.PullToRefreshBase;
import com.elvavan.cnmeach.common.view.PullToRefreshListView;
import com.elvavan.cnmeach.module.evaluate.SendPraiseActivity;
import com.elvavan.cnmeach.module.gift.GiftCategoryActivity;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.dalrira.DateRecords;
import net.dalrira.Message;

public class VisitNoticeActivity extends BaseActivity implements View.OnClickListener {
    public static final int REQUEST_COUNT = 20;

    /**
     * Start position for the next loadMessageRecord call; loadRecords queries the database only
     * while this is 0.
     */
    private int offset = 0;

    private TextView title;

    private ImageButton backButton;

    private ListView listView;

    private PullToRefreshListView refreshListView;

    private LinearLayout emptyLayout;

    private ArrayList<Message> allMessages = new ArrayList<Message>();

    /**
     * The adapter shows this list (see initViews). Pulled pages are appended to allMessages but
     * inserted at the top here, so the two lists hold the same records in different orders.
     */
    private ArrayList<Message> displayMessages = new ArrayList<Message>();

    private ArrayList<ArrayList<Message>> messageGroups = new ArrayList<ArrayList<Message>>();

    private NewNoticeAdapter noticeAdapter = null;


    /**
     * NewNoticeAdapter gets this handler in initViews. For what 114 and 122, obj must be an
     * Intent, because it is used without a null check. Case 0 only flags the visit unread state.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Intent it = null;
            if (msg.obj != null) {
                it = (Intent) msg.obj;
            }
            switch (msg.what) {
                case 0:
                    App.setDatingTaskUnreadMsg("visit", true);
                    break;
                case 114:
                    it.setClass(VisitNoticeActivity.this, SendPraiseActivity.class);
                    it.putExtra("isSetResultRequest", false);
                    startMyActivity(it);
                    break;
                case 122:
                    User toUser = (User) it.getSerializableExtra("user");
                    // A fresh Intent is built so only the user extra is forwarded, not the other
                    // extras of the incoming one.
                    it = new Intent(VisitNoticeActivity.this, GiftCategoryActivity.class);
                    it.putExtra("user", toUser);
                    startMyActivity(it);
                    UmengUtils.markEvent(VisitNoticeActivity.this, "NOTICE_PRESENT_GIFT_IN_RETURN", null, null);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    public void finish() {
        super.finish();
        App.cancelNotification(-2073947324);
        App.dbUtil.updateMessageByType("visit");
        App.setDatingTaskUnreadMsg("visit", true);
        try {
            unregisterReceiver(messageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same cleanup as finish, for the exit path without a transition.
     */
    public void myNoTranstionFinish() {
        super.myNoTranstionFinish();
        App.cancelNotification(-2073947324);
        App.dbUtil.updateMessageByType("visit");
        App.setDatingTaskUnreadMsg("visit", true);
        try {
            unregisterReceiver(messageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "VisitNoticeActivity");
        setContentRes(2131428128);
        showView(R.id.action_bar);
        boolean isVisit = getIntent().getBooleanExtra("isVisit", true);
        // initViews must run first, because loadRecords uses the list, empty layout and adapter
        // that it creates.
        initViews();
        registerMessageReceiver();
        bindListeners();
        loadInitialMessages();
        App.cancelNotification(-2073947324);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(messageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (noticeAdapter != null) {
            noticeAdapter = null;
        }
        // Trims the shared bitmap cache for entries tagged with this activity's name.
        App.getApplication(VisitNoticeActivity.this).getBitmapCache().trimMemory(true, "VisitNoticeActivity");
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Item 0 asks to delete all visit records (strategy 2), item 1 asks to mark all
            // displayed (strategy 3); the Message argument is not used by either strategy.
            case 0:
                showConfirmDialog(2, 2131625101, new Message());
                break;
            case 1:
                showConfirmDialog(3, 2131625133, new Message());
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    private void initViews() {
        backButton = (ImageButton) this.findViewById(R.id.action_back);
        title = (TextView) this.findViewById(R.id.title);
        showText(title, getString(2131628375));
        initListView();
        // The adapter holds displayMessages itself, so changing that list and calling
        // notifyDataSetChanged is enough to refresh the rows.
        noticeAdapter = new NewNoticeAdapter(this, displayMessages, App.layoutinflater, handler);
        listView.setAdapter(noticeAdapter);
    }

    private void registerMessageReceiver() {
        IntentFilter pushFilter = new IntentFilter();
        pushFilter.addAction(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE);
        registerReceiver(messageReceiver, pushFilter);
    }

    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A push is shown only when the database lists its message id under the visit type;
            // other leave messages on the same action are ignored.
            Message msg = (Message) intent.getSerializableExtra("msg");
            if (action.equals(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE) && msg != null) {
                String type = App.dbUtil.getLeaveMessageTypeById(msg.getMsgId());
                if("visit".equals(type)){
                    addMessage(msg);
                    App.setDatingTaskUnreadMsg("visit", true);
                }
            }
        }

        ;
    };

    /**
     * The database read runs on the worker thread. offset, allMessages and displayMessages
     * change only in onPostExecute on the main thread.
     */
    private synchronized void loadMoreMessages() {
        // Copies offset into a final local so the background read can use it; the field is only
        // advanced later in onPostExecute.
        final int start = offset;

        new AsyncTask<String, String, ArrayList<Message>>() {

            @Override
            protected ArrayList<Message> doInBackground(String... params) {
                return App.dbUtil.loadMessageRecord("visit", start);
            }

            @Override
            protected void onPostExecute(ArrayList<Message> result) {
                super.onPostExecute(result);
                // For example, with offset 20 and a page of 15, offset becomes 35, the 15 are
                // appended to allMessages and inserted at the top of displayMessages. A null or
                // empty page changes nothing.
                if (result != null && result.size() > 0) {
                    VisitNoticeActivity.this.offset += result.size();
                    allMessages.addAll(result);
                    displayMessages.addAll(0, result);
                    if (noticeAdapter != null)
                        noticeAdapter.notifyDataSetChanged();
                    int messageSize = result.size();
                }
                updateUnreadCount();
                // Runs on every path, so the pull indicator is closed even when no new records
                // came back.
                refreshListView.onRefreshComplete();
            }

        }.execute("");
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
    }

    private void loadInitialMessages() {
        this.setAbsListViewOnScrollListener(listView);
        loadRecords("visit");
        if (noticeAdapter != null) {
            noticeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Changes only the in-memory flags; the database side is updated by strategy 3 in
     * showConfirmDialog before this is called.
     */
    private void markAllDisplayed() {
        if (displayMessages.size() > 0) {
            for (Message msg : displayMessages) {
                msg.setDisplayed(true);
            }
            if (noticeAdapter != null) {
                noticeAdapter.notifyDataSetChanged();
            }
        }
    }

    private void updateUnreadCount() {
        int count = App.dbUtil.loadNumMessageRecordByVisitActivity();
        int mUnreadCount = allMessages.size();
    }

    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // An id of -1 is ignored, but the long press is still reported as handled.
            if (id == -1) {
                return true;
            }
            // Locks displayMessages while reading the row so the message passed to the dialog
            // matches the list at that moment.
            synchronized (displayMessages) {
                Message message = displayMessages.get(position);
                if (message != null) {
                    showConfirmDialog(1, 2131624509, message);
                }
                return true;
            }
        }
    };

    private void initListView() {
        refreshListView = (PullToRefreshListView) this.findViewById(R.id.refresh_list);
        listView = refreshListView.getRefreshableView();
        listView.setOnItemLongClickListener(itemLongClickListener);
        listView.setDivider(null);
        listView.setCacheColorHint(0);
        TextView emptyText = (TextView) this.findViewById(R.id.empty_text);
        emptyText.setText(getString(2131627068));
        View emptyBGImg = this.findViewById(R.id.empty_bg_img);
        setBackgroundRes(emptyBGImg, 2131232545);
        // The empty-state image gets its background and is then hidden, so only the empty text
        // shows.
        goneView(R.id.empty_bg_img);
        emptyLayout = (LinearLayout) this.findViewById(R.id.empty_layout);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull asks for the page that starts at the current offset.
                loadMoreMessages();
            }
        });
    }

    /**
     * strategy picks what the left button does: 1 deletes the given message, 2 deletes every visit
     * record and resets offset, 3 updates visit records and marks every shown item displayed. Each
     * path then calls loadRecords, which queries again only if offset is now 0. For example,
     * deleting the only loaded message takes offset from 1 to 0 and triggers a reload.
     */
    private void showConfirmDialog(final int strategy, int prompt, final Message message) {
        final AlertDialogCreator dialog = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
        dialog.setTitle(VisitNoticeActivity.this.getString(2131624660));
        dialog.setLeftKeyListener(new AlOnClickListener() {

            @Override
            public void onClick() {
                dialog.dismissDialog();
                if (strategy == 1) {
                    App.dbUtil.deletMessageRecordByMsgId(message.getMsgId());
                    removeMessage(message);
                } else if (strategy == 2) {
                    App.dbUtil.deleteAllMessageRecord("visit");
                    // Must be reset before loadRecords below, or that call would skip the database
                    // query.
                    VisitNoticeActivity.this.offset = 0;
                    clearMessages();
                } else if (strategy == 3) {
                    App.dbUtil.updateMessageByType("visit");
                    markAllDisplayed();
                }
                App.setDatingTaskUnreadMsg("visit", true);
                loadRecords("visit");
            }
        });
        dialog.setMessage(getString(prompt));
        dialog.showDialog();
    }

    private void loadRecords(String type) {
        // Loads only when nothing is in memory; otherwise only the unread count is refreshed.
        if (offset == 0) {
            ArrayList<Message> messages = App.dbUtil.loadMessageRecord(type, offset);
            // The first page sets offset to its own size, so a later pull starts right after it.
            offset = messages.size();
            if (messages.size() > 0) {
                allMessages.addAll(messages);
                refreshListView.setVisibility(View.VISIBLE);
                displayMessages.addAll(messages);
                noticeAdapter.notifyDataSetChanged();
                emptyLayout.setVisibility(View.GONE);
                // Scrolls to the end of the list after the first page is shown.
                listView.setSelection(displayMessages.size());
            } else {
                refreshListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                // With no visit records left, the visit entry is removed from the chat history by
                // building a DateRecords with jid "visit" and create type 6.
                DateRecords dateRecords = new DateRecords();
                dateRecords.setJid("visit");
                dateRecords.setCreateType(6);
                ChatHistoryManager.getChatHistoryManager().deleteChatHistoryItem(dateRecords);
            }
        }
        updateUnreadCount();
    }

    private void removeMessage(Message message) {
        if (message != null) {
            // Removal uses Message.equals. messageGroups loses only a group equal to a one-element
            // list holding this message.
            allMessages.remove(message);
            displayMessages.remove(message);
            ArrayList<Message> list = new ArrayList<Message>();
            list.add(message);
            messageGroups.remove(list);
            if (noticeAdapter != null)
                noticeAdapter.notifyDataSetChanged();
            // One fewer record in memory moves the next page start back by one, matching the
            // record removed from the database in strategy 1.
            offset--;
        }
    }

    private void clearMessages() {
        if (allMessages == null || displayMessages == null || messageGroups == null) {
            return;
        }
        allMessages.clear();
        displayMessages.clear();
        messageGroups.clear();
    }

    private void addMessage(Message message) {

        if (allMessages.contains(message)) {
            /** 同一条消息重复推送，将旧的删除
             * 防止收到同一条visit消息*/
            allMessages.remove(message);
            displayMessages.remove(message);
        }
        // New pushes go to the end of both lists, unlike pulled pages, which go to the top of
        // displayMessages.
        allMessages.add(message);
        displayMessages.add(message);
        if (noticeAdapter != null)
            noticeAdapter.notifyDataSetChanged();
        offset++;
        // Switches back from the empty layout that loadRecords shows when it found no records.
        refreshListView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }
}
