/*
 * An activity that lists "praise" message records from the local database in a pull-to-refresh
 * list. onCreate builds the views, registers a receiver for newly arriving praise messages, and
 * loads the first page on the main thread through loadRecords. Each pull-to-refresh loads further
 * records on a background task, starting at loadedCount. displayList is the list the adapter
 * reads, so every change to it is followed by notifyDataSetChanged. Leaving through finish or
 * myNoTranstionFinish marks praise records through updateMessageByType, sets the praise unread
 * flag, cancels the notification and unregisters the receiver.
 */
package com.elvavan.cnmeach.module.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.view.PullToRefreshBase;
import com.elvavan.cnmeach.common.view.PullToRefreshListView;
import com.elvavan.cnmeach.module.evaluate.SendPraiseActivity;
import com.elvavan.cnmeach.module.notice.NewNoticeAdapter;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.dalrira.DateRecords;

public class EvaluateActivity extends BaseActivity implements View.OnClickListener {

    public static final int REQUEST_COUNT = 20;

    // init emptyView
    private LinearLayout emptyView;
    private ImageButton closeButton;

    private TextView titleView;

    private PullToRefreshListView refreshListView;
    private ListView listView;

    /**
     * Built with displayList itself, so it shows whatever that list holds once
     * notifyDataSetChanged is called.
     */
    private NewNoticeAdapter adapter = null;

    /**
     * How many records this screen holds. It is the offset for the next database page, and
     * loadRecords queries only while it is zero.
     */
    private int loadedCount = 0;

    /**
     * Used by addMessage to ignore a message that is already held.
     */
    private ArrayList<net.dalrira.Message> messageList = new ArrayList<net.dalrira.Message>();
    /**
     * Rows the adapter shows: each pulled page goes to the front, and each broadcast message goes
     * to the end.
     */
    private ArrayList<net.dalrira.Message> displayList = new ArrayList<net.dalrira.Message>();
    private ArrayList<ArrayList<net.dalrira.Message>> groupedMessages = new ArrayList<ArrayList<net.dalrira.Message>>();

    /**
     * Passed to the adapter. For what 114 it forwards the Intent in obj to SendPraiseActivity;
     * every message, whatever its what, then sets the praise unread flag.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Intent intent = null;
            if(msg.obj!=null){
                intent = (Intent) msg.obj;
            }
            switch (msg.what) {
                case 114:
        			intent.setClass(EvaluateActivity.this,SendPraiseActivity.class);
        			intent.putExtra("isSetResultRequest", false);
					startMyActivity(intent);
                    break;
            } 
      
        	App.setDatingTaskUnreadMsg("praise",true);

        	
        	
        }
        
    };

    /**
     * Returns true on every path, which consumes the long press; a row whose id is -1 is consumed
     * without opening the delete dialog.
     */
    private AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            /*
             * 此处必须注意的是 一号意味着 此处的位置并非指在当前列表中的位置 而是在data中的绝对位置！！！
             * 而不是相对于当前屏幕的相对位置！！！
             */
            if (id == -1) {
                return true;
            }

            synchronized (displayList) {
                net.dalrira.Message msg = displayList.get(position);
                if (msg != null) {
                    showConfirmDialog(1, R.string.dlg_title_delete_this_message, msg);
                }
            }
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "EvaluateActivity");
        setContentRes(R.layout.layout_notice_activity);
        showView(R.id.ad_top_view);
        // initViews must run before setupAdapter, because setupAdapter uses the listView and
        // adapter it creates.
        initViews();
        registerLeaveMessageReceiver();
        bindListeners();
        setupAdapter();

        App.cancelNotification(-2073947354);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is already
            // gone, as it is after finish, and the catch absorbs that.
            unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adapter != null) {
            adapter = null;
        }
        App.getApplication(this).getBitmapCache().trimMemory(true, "EvaluateActivity");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item 0 opens confirmation type 2 (delete all) and item 1 opens type 3 (mark all read);
        // both are given an empty Message because those types do not read it.
        switch (item.getItemId()) {
            case 0:
                showConfirmDialog(2, R.string.dialog_title_delete_all, new net.dalrira.Message());
                break;
            case 1:
                /* mark all as hasreaded */
                showConfirmDialog(3, R.string.menu_mark_as_readed, new net.dalrira.Message());
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    private void initViews() {
        closeButton = (ImageButton) findViewById(R.id.ad_top_iv_left);
        titleView = (TextView) findViewById(R.id.title);
        showText(titleView, getString(R.string.help_ben_help_evluate_title));
        initListView();
        adapter = new NewNoticeAdapter(this, displayList, App.layoutinflater,handler);
    }

    private void registerLeaveMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE);
        registerReceiver(refreshReceiver, filter);
    }

    private synchronized void loadMoreRecords() {
        // The offset is captured when the task starts, so the background query uses that count
        // even if loadedCount changes before it runs.
        final int offset = loadedCount;

        new AsyncTask<String, String, ArrayList<net.dalrira.Message>>() {

            @Override
            protected ArrayList<net.dalrira.Message> doInBackground(String... params) {
                /*
                 * 此处查询记录 然后显示
                 */
                ArrayList<net.dalrira.Message> msgs = App.dbUtil.loadMessageRecord(
                        "praise", offset);
                return msgs;

            }

            @Override
            protected void onPostExecute(ArrayList<net.dalrira.Message> result) {
                super.onPostExecute(result);
                if (result != null && result.size() > 0) {
                    loadedCount += result.size();
                    messageList.addAll(result);
                    // Inserting at index 0 puts the new page above the rows already shown, while
                    // messageList just appends.
                    displayList.addAll(0, result);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    result.size();
                }
                // Stops the pull-to-refresh indicator whether or not any rows came back.
                refreshListView.onRefreshComplete();
                refreshUnreadCount();

            }

        }.execute("");
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
    }

    private void setupAdapter() {
        listView.setAdapter(adapter);
        setAbsListViewOnScrollListener(listView);
        // Runs the first database query on the main thread, before the list is shown.
        loadRecords("praise");
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void markAllDisplayed() {
        if (displayList.size() > 0) {
            for (int i = 0; i < displayList.size(); i++) {
                net.dalrira.Message msg = displayList.get(i);
                msg.setDisplayed(true);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void refreshUnreadCount() {

        App.dbUtil.loadNumMessageRecordByPraiseActivity();
    }

    private void initListView() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.ad_list_view);
        listView = refreshListView.getRefreshableView();
        listView.setOnItemLongClickListener(longClickListener);
        listView.setDivider(null);
        listView.setCacheColorHint(0);
        TextView header = (TextView) findViewById(R.id.bg_text);
        String text = getString(R.string.title_peaise_activity_nsta);
        header.setText(text);
        setBackgroundRes(findViewById(R.id.bg_pic), R.drawable.notice_activity_top_bg);
        emptyView = (LinearLayout) findViewById(R.id.ad_empty_linear);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadMoreRecords();
            }
        });

    }

    /**
     * Only the left key acts: type 1 deletes one message, type 2 deletes all praise records and
     * resets loadedCount, and type 3 marks all as read. loadRecords runs afterwards but queries
     * again only when loadedCount is 0. For example, deleting one of five leaves loadedCount at 4,
     * so nothing reloads; after a delete-all it is 0, so the empty view appears if no records
     * remain.
     */
    private void showConfirmDialog(final int type, int tipId, final net.dalrira.Message message) {
        final AlertDialogCreator dialog = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
        dialog.setTitle(getString(R.string.msg_sys_success));
        dialog.setLeftKeyListener(new AlOnClickListener() {

            @Override
            public void onClick() {
                dialog.dismissDialog();
                if (type == 1) {
                    App.dbUtil.deletMessageRecordByMsgId(message.getMsgId());
                    removeMessage(message);
                } else if (type == 2) {
                    App.dbUtil.deleteAllMessageRecord("praise");
                    loadedCount = 0;
                    clearMessages();
                } else if (type == 3) {
                	App.dbUtil.updateMessageByType("praise");
                	
                    markAllDisplayed();
                }
            	App.setDatingTaskUnreadMsg("praise",true);

    	        loadRecords("praise");
            }
        });
        dialog.setMessage(getString(tipId));
        dialog.showDialog();
    }

    /**
     * Fills the list only while loadedCount is 0, from offset 0. If the query finds nothing, it
     * hides the list, shows the empty view and removes the chat-history entry whose jid is
     * "praise". setSelection(messageList.size()) scrolls to the last row.
     */
    private void loadRecords(String msgType) {
        if (loadedCount == 0) {
            ArrayList<net.dalrira.Message> msgs = App.dbUtil
                    .loadMessageRecord(msgType, loadedCount);
            loadedCount = msgs.size();
            if (msgs.size() > 0) {
                messageList.addAll(msgs);
                refreshListView.setVisibility(View.VISIBLE);
                displayList.addAll(msgs);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                emptyView.setVisibility(View.GONE);
                listView.setSelection(messageList.size());
            } else {
                refreshListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                DateRecords records = new DateRecords();
                records.setJid("praise");
                records.setCreateType(4);
                ChatHistoryManager.getChatHistoryManager().deleteChatHistoryItem(records);
            }
        }
        refreshUnreadCount();
    }

    @Override
    public void onClick(View v) {

        // The close button is the only view wired to this listener.
        if (v.getId() == R.id.ad_top_iv_left) {
            finish();
        }
    }

    @Override
    public void myNoTranstionFinish() {
        super.myNoTranstionFinish();
        App.cancelNotification(-2073947354);
        App.dbUtil.updateMessageByType("praise");
     	App.setDatingTaskUnreadMsg("praise",true);

        try {
            unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        App.cancelNotification(-2073947354);
        App.dbUtil.updateMessageByType("praise");
     	App.setDatingTaskUnreadMsg("praise",true);

        try {
            unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a message only when the action matches, the intent carries a Message in "msg", and the
     * database reports its type as praise.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            net.dalrira.Message msg = (net.dalrira.Message) intent.getSerializableExtra("msg");

            if (action.equals(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE) && msg != null) {
                if ("praise".equals(App.dbUtil
                        .getLeaveMessageTypeById(msg.getMsgId()))) {
                    addMessage(msg);
                    App.setDatingTaskUnreadMsg("praise",true);

                }
            }
        }
    };

    /**
     * Every removal relies on Message.equals. groupedMessages is asked to drop a one-element list
     * equal to [message]. Decrementing loadedCount keeps the next page's offset in step with the
     * deleted record.
     */
    private void removeMessage(net.dalrira.Message message) {
        if (message != null) {
            messageList.remove(message);
            displayList.remove(message);
            ArrayList<net.dalrira.Message> messages = new ArrayList<net.dalrira.Message>();
            messages.add(message);
            groupedMessages.remove(messages);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            loadedCount--;
        }
    }

    /**
     * Leaves loadedCount alone; the delete-all path resets it before calling this.
     */
    private void clearMessages() {
        if (messageList != null && displayList != null && groupedMessages != null) {
            messageList.clear();
            displayList.clear();
            groupedMessages.clear();
        }
    }

    private void addMessage(net.dalrira.Message msg) {
        // A message already in messageList, by equals, is dropped, so a repeated broadcast adds no
        // second row.
        if (messageList.contains(msg))
            return;

        messageList.add(msg);

        displayList.add(msg);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Counting the pushed message moves the next page's offset past it.
        loadedCount++;

        // Shows the list again in case it was empty and the empty view was showing.
        refreshListView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }
}
