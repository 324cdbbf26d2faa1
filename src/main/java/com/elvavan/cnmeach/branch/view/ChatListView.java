/*
 * A chat-record list for one tab, selected by tabIndex. refresh copies the records for that tab
 * from App.chatRecordManager into messages through loadMessages, passes them to the
 * ChatListAdapter and updates the footer's empty view. requestMessages starts a RequestTask whose
 * ChatRecordsLoadListener gets this, and it sets loadingInProgress, which makes refresh do nothing
 * while it is true. loadMessages reports whether any records exist by sending messages to
 * ChatListHandler. Item taps open a screen chosen by the record's message type. Access is guarded
 * by the instance monitor, the ChatListView class lock and the messages list's own lock.
 */
package com.elvavan.cnmeach.branch.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.activity.ChatMain;
import com.elvavan.cnmeach.activity.EvaluateActivity;
import com.elvavan.cnmeach.activity.HallMsgActivity;
import com.elvavan.cnmeach.activity.NoticeMsgActivity;
import com.elvavan.cnmeach.activity.OfflineMsgActivity;
import com.elvavan.cnmeach.activity.PlazaAtActivity;
import com.elvavan.cnmeach.activity.SecretaryActivity;
import com.elvavan.cnmeach.activity.VisitNoticeActivity;
import com.elvavan.cnmeach.branch.activity.OrgMessageActivity;
import com.elvavan.cnmeach.branch.adapter.ChatListAdapter;
import com.elvavan.cnmeach.newpack.activity.NewFastDatingActivity2;
import com.elvavan.cnmeach.newpack.base.log.debug.print.Logger;
import com.elvavan.cnmeach.newpack.core.common.LoadListener;
import com.elvavan.cnmeach.newpack.core.common.RequestTask;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.util.Analytics;

import java.util.ArrayList;

import net.dalrira.ChatInfo;

public class ChatListView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    private LayoutInflater inflater;
    private View footerView;
    ListView listView;
    public BaseActivity activity;
    private Button footerButton;
    private RelativeLayout emptyView;
    LinearLayout listContainer;
    ChatListAdapter adapter;
    public int tabIndex = 0;
    private AutoBgButton fastDatingButton;

    /**
     * The list handed to the adapter. Code that reads or rebuilds it holds its monitor.
     */
    ArrayList messages = new ArrayList();
    /**
     * Set by requestMessages; while true, refresh leaves the list and adapter untouched.
     */
    boolean loadingInProgress = false;
    private int totalCount = 0;

    /**
     * Created during construction, so it is bound to the looper of the thread that builds the
     * view.
     */
    Handler handler = new ChatListHandler(this);

    public ChatListView(Context context) {
        super(context);
        initView(context);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.chat_list_view, this);

        listView = (ListView) findViewById(R.id.chat_list);

        listView.addFooterView(createFooterView());
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setCacheColorHint(0);

        adapter = new ChatListAdapter(context);
        listView.setAdapter(adapter);
        fastDatingButton = (AutoBgButton) findViewById(R.id.bt_fast_dating);
        fastDatingButton.setOnClickListener(this);

        listContainer = (LinearLayout) findViewById(R.id.ll_list_container);
    }

    /**
     * Records of types 3 to 6 get the admin string as the dialog title, and every other type gets
     * its nickname. The dialog offers two entries, and its listener receives both this view and
     * the record.
     */
    private void showItemDialog(final ChatInfo chatInfo) {
        String name = activity.getString(R.string.admin);
        switch (chatInfo.getMsgType()) {
            case 3:
            case 4:
            case 5:
            case 6:
                break;
            default:
                name = chatInfo.getNickname();
                break;
        }
        String title = name;
        ConfirmDialog.createTitledListDialog(activity, false, title, new String[]{activity.getString(R.string.chat_item_dialog_remove),
                activity.getString(R.string.chat_item_dialog_remove_contact)}, new ChatRecordDialogListener(this,
                chatInfo)).show();
    }

    /**
     * Compares the loaded records with the known total: with 10 messages and a totalCount of 25
     * the footer's empty view shows, and with 25 or more it hides.
     */
    final void updateEmptyView() {
        if (messages.size() >= totalCount) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears and refills messages from the manager's records for tabIndex. When records exist it
     * posts state 2 and updates totalCount. When there are none it posts state 1 and keeps the
     * previous totalCount.
     */
    final synchronized void loadMessages() {
        synchronized (messages) {
            messages.clear();
            if (App.chatRecordManager.getChatRecords(tabIndex).size() > 0) {
                postStateMessage(false);
                messages.addAll(App.chatRecordManager.getChatRecords(tabIndex));
                totalCount = App.chatRecordManager.getChatRecordTotal();
            } else {
                postStateMessage(true);
            }
        }
    }

    /**
     * Takes the same class lock as loadIfEmpty and refresh, so setting loadingInProgress cannot
     * interleave with a refresh check.
     */
    private synchronized void requestMessages() {
        synchronized (ChatListView.class) {
            loadingInProgress = true;
            RequestTask task = new RequestTask(loadListener);
            task.start("");
        }
    }

    private View createFooterView() {
        footerView = inflater.inflate(R.layout.refresh, null);
        footerButton = (Button) footerView.findViewById(R.id.morebutton);
        emptyView = (RelativeLayout) footerView.findViewById(R.id.emptyView);
        emptyView.setVisibility(View.GONE);
        footerButton.setOnClickListener(new ChatLoadMoreClickListener(this));
        return footerView;
    }

    /**
     * Starts a request only when the list is currently empty, for example on first display before
     * any refresh has filled it.
     */
    public void loadIfEmpty() {
        synchronized (ChatListView.class) {
            if (messages != null && messages.size() == 0) {
                requestMessages();
            }
        }
    }

    /**
     * Rebuilds from the manager, hands the list to the adapter with the postLoader flag, and
     * notifies it. The empty view is then updated against totalCount. A refresh called during a
     * request is dropped, not deferred.
     */
    public synchronized void refresh(boolean postLoader) {
        synchronized (ChatListView.class) {
            if (!loadingInProgress) {
                if (messages != null) {
                    if (adapter != null) {
                        loadMessages();
                        adapter.setData(messages, postLoader);
                        adapter.notifyDataSetChanged();
                    }
                    if (emptyView != null) {
                        updateEmptyView();
                    }
                }
            }
        }
    }

    public void onShown() {

    }

    /**
     * Sends message 1 to the handler when there are no records, otherwise message 2.
     */
    public void postStateMessage(boolean state) {
        if (state)
            handler.sendEmptyMessage(1);
        else
            handler.sendEmptyMessage(2);
    }

    /**
     * Initialized with the other field initializers, which run before the constructor calls
     * initView, so requestMessages always finds it set.
     */
    private LoadListener loadListener = new ChatRecordsLoadListener(this);

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.bt_fast_dating:
                intent = new Intent(activity, NewFastDatingActivity2.class);
                activity.startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An id of -1 marks the footer row. With no header, position maps straight onto the
        // adapter's items.
        if (id != -1) {
            int listPosition = position - 1;
            synchronized (messages) {
                ChatInfo chatInfo = (ChatInfo) parent.getAdapter().getItem(position);
                if (chatInfo != null) {

                    Intent intent = null;

                    Logger.logDebug("系统消息 type================" + chatInfo.getMsgType());

                    // Types 3 to 9 and 11 each open their own screen. Every other type is treated
                    // as a conversation: ChatMain is opened with CLEAR_TOP and the record under
                    // "info", and an analytics event is logged.
                    switch (chatInfo.getMsgType()) {
                        case 3:
                            // 离线消息
                            intent = new Intent(activity, OfflineMsgActivity.class);
                            break;
                        case 4:
                            intent = new Intent(activity, EvaluateActivity.class);

                            break;
                        case 5:
                            // 广场@我
                            intent = new Intent(activity, PlazaAtActivity.class);
                            break;
                        case 6:
                            // 来访提醒
                            intent = new Intent(activity, VisitNoticeActivity.class);

                            break;
                        case 7:

                            intent = new Intent(activity, OrgMessageActivity.class);
                            break;
                        case 8:

                            intent = new Intent(activity, SecretaryActivity.class);

                            break;
                        case 9:
                            // 系统消息
                            intent = new Intent(activity, NoticeMsgActivity.class);

                            break;
                        case 11:

                            intent = new Intent(activity, HallMsgActivity.class);

                            break;
                        default:
                            // 默认为聊天消息
                            intent = new Intent(activity, ChatMain.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("info", chatInfo);
                            Analytics.logEvent(activity, "VIEW_DATE_RECORD", new String[]{"正在约会"}, new String[]{"是"});

                            break;
                    }
                    Logger.logInfo("recordsType" + chatInfo.getMsgType());

                    if (intent != null) {
                        activity.launchActivity(intent);
                    }
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        if (id != -1) {
            synchronized (messages) {
                // This reads the inner adapter rather than the parent's wrapper; with no header
                // rows both give the same item for the same position.
                ChatInfo chatInfo = (ChatInfo) adapter.getItem(position);
                if (chatInfo != null) {
                    // Type 8 records open the secretary screen on tap and get no removal dialog on
                    // long press.
                    if (chatInfo.getMsgType() != 8) {
                        showItemDialog(chatInfo);
                    }
                }
            }
        }
        return true;
    }

}
