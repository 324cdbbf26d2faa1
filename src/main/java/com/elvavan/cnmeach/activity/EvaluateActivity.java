/*
 * Shows the stored "praise" messages in a pull-to-refresh list and keeps them in step with the
 * database and the unread state. onCreate builds the views and the adapter and registers a
 * receiver for PRAISE_UPDATE. refreshList then binds the adapter and loads rows from App.database,
 * so initViews must run first: it creates both the adapter and the views that loadItems shows or
 * hides. items and adapterItems are kept as parallel lists, and praiseCount tracks their size.
 * Leaving through finish or onExit cancels the notification, clears the group's unread marks and
 * unregisters the receiver.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.adapter.NewNoticeAdapter;
import com.elvavan.cnmeach.branch.chat.ChatInfoManager;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.view.PullToRefreshListView;

import net.dalrira.BroadcastActions;
import net.dalrira.ChatInfo;
import net.dalrira.ChatMessage;

import java.util.ArrayList;
import java.util.Iterator;

public class EvaluateActivity extends BaseActivity implements
        OnClickListener {

    /**
     * Created in initViews over adapterItems and set back to null in onDestroy, so every notify
     * call checks it first.
     */
    NewNoticeAdapter adapter = null;
    /**
     * Number of loaded messages. loadItems only queries the database while it is 0, and addItem
     * and removeItem move it by one.
     */
    int praiseCount = 0;

    /**
     * Holds the same messages as adapterItems; addItem tests membership against this list to skip
     * duplicates.
     */
    ArrayList items = new ArrayList();
    ArrayList adapterItems = new ArrayList();

    private TextView titleText;
    private ImageButton backButton;
    private ArrayList pendingItems = new ArrayList();

    /**
     * Passed to the adapter so its rows can post messages back to this activity.
     */
    private Handler handler = new PraiseHandler(this);

    private ListView listView;

    PullToRefreshListView refreshLayout;
    private LinearLayout emptyView;

    private int selectedIndex = -1;

    private OnItemLongClickListener longClickListener = new PraiseLongClickListener(this);

    //绑定adapter并加载评价列表
    private void refreshList() {
        // The adapter must already exist here; binding before initViews would leave the list
        // without one.
        listView.setAdapter(adapter);
        applyViewStyle(listView);
        // Only the "praise" group is read, and only while praiseCount is still 0, so a second
        // refreshList call does not duplicate rows.
        loadItems("praise");
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 先初始化标题栏, 然后初始化listView（初始化的是滑动控件）,再创建adapter
     */
    private void initViews() {

        backButton = (ImageButton) findViewById(R.id.title_bar_back_btn);
        titleText = (TextView) findViewById(R.id.title_bar_title);
        setTitleText(titleText,
                getString(R.string.activity_4_9_evaluate_title));

        initListView();


        //初始化adapter
        adapter = new NewNoticeAdapter(this, adapterItems, App.imageLoader, handler);

    }

    /**
     * type and item are handed unchanged to ConfirmDialogListener, which runs when the user
     * confirms; msgId is a string resource used as the dialog body.
     */
    private void showConfirmDialog(final int type,
                                   int msgId, final ChatMessage item) {
        final ConfirmDialog dialog = ConfirmDialog.create(this, false);
        dialog.setDialogTitle(getString(R.string.app_operation_tip));
        dialog.setOnConfirmListener(new ConfirmDialogListener(this, dialog, type, item));
        dialog.setDialogMessage(getString(msgId));
        dialog.showDialog();
    }

    private void removeItem(ChatMessage item) {
        if (item != null) {
            items.remove(item);
            adapterItems.remove(item);
            ArrayList pendingList = new ArrayList();
            pendingList.add(item);
            pendingItems.remove(pendingList);

            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }

            // The count drops by one for each non-null item passed, whether or not it was in the
            // lists.
            praiseCount--;
        }
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
    }

    /**
     * 初始PullRefreshLayout中间ListView的功能
     */
    private void initListView() {

        refreshLayout = (PullToRefreshListView) findViewById(R.id.like_pullfresh_layout);


        //获取PullRefreshLayout中的listView
        listView = ((ListView) refreshLayout.getRefreshableView());

        //添加长按监听器
        listView.setOnItemLongClickListener(longClickListener);

        listView.setDivider(null);
        // A transparent cache hint lets the row background show while the list scrolls.
        listView.setCacheColorHint(0);

        TextView listSelect = (TextView) findViewById(R.id.header_show_bottom);
        listSelect.setText(getString(R.string.view_1_bottom_select_title));

        applyBackground(findViewById(R.id.selected_indicate),
                R.drawable.all_selected);

        //当收到数据为空的时候，emptyView存在并cover住PullRefreshLayout
        emptyView = (LinearLayout) findViewById(R.id.empty_view);

        // Pull-down gestures are forwarded to RefreshListener together with this activity.
        refreshLayout
                .setOnRefreshListener(new RefreshListener(this));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    final void selectAll() {
        // Marks every row selected and redraws; an empty list is left alone with no redraw.
        if (adapterItems.size() > 0) {
            Iterator<ChatMessage> iterator = adapterItems.iterator();
            while (iterator.hasNext()) {
                iterator.next().setSelected(true);
            }

            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    final void saveState() {
        App.database.save();
    }

    /**
     * 请求评价数据
     */
    final synchronized void requestPraiseData() {
        // Synchronized on the activity so two callers cannot start the task at the same moment;
        // the task receives a one-element argument array.
        new PraiseRequestTask(this).execute(new String[]{""});
    }

    /**
     * 清空items、adapterItems、pendingItems这3个List对象
     */
    final void clearAll() {

        // praiseCount is not touched here, and loadItems only queries while that count is 0.
        if (this.items == null || this.adapterItems == null
                || this.pendingItems == null) {
            return;
        }
        this.items.clear();
        adapterItems.clear();
        pendingItems.clear();

    }

    //注册评价更新的广播接收器
    private void registerPraiseReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.PRAISE_UPDATE);
        registerReceiver(refreshReceiver, intentFilter);

    }

    private void addItem(ChatMessage item) {


        // Duplicates are found through ChatMessage equality against items; a repeated message
        // changes nothing, not even the count.
        if (!items.contains(item)) {
            items.add(item);
            adapterItems.add(item);
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }

            praiseCount++;

            // Any added row means the list is no longer empty, so the empty placeholder is hidden.
            refreshLayout.setVisibility(ListView.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void loadItems(String group) {
        //只在计数为0时加载列表
        if (praiseCount == 0) {
            // praiseCount is always 0 at this point, so 0 goes in as the second query argument;
            // the count then becomes the number of rows returned, e.g. 5 rows give praiseCount 5.
            ArrayList temp = App.database.queryMessages(group, praiseCount);
            praiseCount = temp.size();

            if (temp.size() > 0) {
                items.addAll(temp);

                refreshLayout.setVisibility(View.VISIBLE);

                adapterItems.addAll(temp);

                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }

                emptyView.setVisibility(View.GONE);

                // Selecting position items.size() scrolls the list to its end, so the last message
                // is in view.
                listView.setSelection(items.size());
            } else {
                refreshLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                // With no stored messages, the "praise" entry is written to ChatInfoManager with
                // type 4, and the empty view replaces the list.
                ChatInfo cInfo = new ChatInfo();
                cInfo.setGroup("praise");
                cInfo.setType(4);
                ChatInfoManager.getInstance().update(cInfo);
            }
        }

        // Runs whether or not a query happened.
        saveState();
    }

    @Override
    public void onExit() {
        super.onExit();
        App.cancelNotification(-2073947354);
        App.database.clearUnread("praise");
        App.setGroupRead("praise", true);

        // finish and onExit both unregister; if the receiver is already gone the call throws, and
        // the exception is caught here.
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
        App.database.clearUnread("praise");
        App.setGroupRead("praise", true);

        try {
            unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver refreshReceiver = new PraiseRefreshReceiver(
            this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "EvaluateActivity");

        setContentLayout(R.layout.evaluate_layout);

        showView(2131168640);

        initViews();

        //注册广播接收器
        registerPraiseReceiver();

        bindClickListeners();

        refreshList();

        App.cancelNotification(-2073947354);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // After this, the null checks guarding notifyDataSetChanged in this class skip the redraw.
        if (null != adapter) {
            adapter = null;
        }

        App.get(this).getPageTracker()
                .setPageState(true, "EvaluateActivity");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Menu item 0 asks to delete all with dialog type 2, and item 1 asks to clear the
            // selection with type 3. Both pass a fresh, empty ChatMessage as the item.
            case 0:
                showConfirmDialog(2,
                        R.string.activity_6_1_notice_delete_all_inner, new ChatMessage());
                break;
            case 1:
                showConfirmDialog(3,
                        R.string.activity_6_1_notice_empty_selected, new ChatMessage());
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


}
