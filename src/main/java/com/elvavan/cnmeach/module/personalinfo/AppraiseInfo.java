/*
 * Activity that lists the praises received by a user, with paging and deletion. initViews builds
 * the adapter over praiseList, attaches a load-more footer, registers resultReceiver and triggers
 * the first request. requestHandler broadcasts each page request with its index range.
 * resultReceiver appends the filtered results, updates the summary, footer and empty state, and
 * removes entries on delete results. Long presses in show mode offer deletion through a broadcast,
 * and avatar taps go through userClickHandler to NewFriendInfo. The static instance is set in
 * onCreate and cleared when the activity finishes.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.alutils.iapjumper.ALIapJumpUtils;

import java.util.ArrayList;

import net.dalrira.Award;
import net.dalrira.UserPraise;

@SuppressWarnings("unchecked")
public class AppraiseInfo extends TitleBarActivity {

    /**
     * The same tag registers the activity, tags the adapter's image loads and scopes the bitmap
     * cache trims.
     */
    private static String logTag = "AppraiseInfo";

    /**
     * Set in onCreate and cleared in finish and myNoTranstionFinish. Other code can reach the
     * running screen through it while it is open.
     */
    public static AppraiseInfo instance = null;

    private TextView summaryText;
    private ListView praiseListView;// 点赞列表
    private AppraiseAdapter praiseAdapter;// 点赞列表
    private String targetJid;
    private ALIapJumpUtils jumpUtils;
    private RelativeLayout loadMoreLayout;
    private Button loadMoreButton;
    private View loadMoreFooter;

    /**
     * Read from the "ishow" extra, defaulting to true. It enables long-press deletion and is
     * passed to the adapter.
     */
    private boolean isShowMode = true;

    private TextView subtitleText;

    /**
     * Shared by reference with the adapter. Every change here is followed by notifyDataSetChanged.
     */
    private ArrayList<UserPraise> praiseList = new ArrayList<UserPraise>();// 点赞列表。在获得的所有点赞列表中需要过滤掉jid为空的点赞。

    /**
     * The first request asks for 0 to 19. Load more sets start to the number of items received, less
     * those deleted, and end to that number plus pageSize: after 20 items it asks for 20 to 39.
     */
    private int startIndex = 0;// 用于加载更多。
    /**
     * Counts entries as received, before empty-jid filtering, minus successful deletions. The next
     * page offset is derived from it.
     */
    private int fetchedCount = 0;
    private int endIndex = 19;
    private int pageSize = 19;

    /**
     * Indexes travel as strings. While sending is disabled no request is made and no progress is
     * shown. The jid extra is added only when a target was given.
     */
    private Handler requestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!App.isSendDataEnable()) {
                return;
            }

            showLoadingProgress();
            Intent it = new Intent();
            it.setAction(Events.ACTION_REQUEST_GET_USER_PRAISE_LIST);
            it.putExtra("startIndex", "" + startIndex);
            it.putExtra("endIndex", "" + endIndex);
            if (targetJid != null) {
                it.putExtra("jid", targetJid);
            }
            sendBroadcast(it);
        }
    };

    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent it) {
            // Progress is dismissed for every handled action, including delete results, which ends
            // the progress the newer delete dialog shows.
            dismissLoadingProgress();
            if (it == null) {
                return;
            }

            String action = it.getAction();
            if (action.equals(Events.NOTIFY_UI_GET_USER_PRAISE_LIST)) {
                boolean more = it.getBooleanExtra("more", false);
                Award award = (Award) it.getSerializableExtra("award");
                // A missing flag counts as the user's own list, so the award summary is filled in.
                boolean isMyPraiseList = it.getBooleanExtra("isMyPraiseList", true);
                if (isMyPraiseList) {
                    String showTextFormat = getResources().getString(R.string.show_heart_summary_text_format);
                    summaryText.setText(String.format(showTextFormat, award.getCount(), award.getRewarded(), award.getNeedCount(), award.getRewarding()));
                }

                // Re-enables the button that the load-more tap disabled, once the result arrives.
                loadMoreButton.setEnabled(true);
                if (!more) {
                    // Once removed, the footer is not added back by the code here, so paging ends
                    // for this screen.
                    praiseListView.removeFooterView(loadMoreFooter);
                } else {
                    loadMoreLayout.setVisibility(View.VISIBLE);
                }

                ArrayList<UserPraise> result = (ArrayList<UserPraise>) it.getSerializableExtra("list");
                // Counting before filtering keeps offsets aligned with the server's positions. If
                // 20 arrive and 2 have an empty jid, 18 are shown but the next request still
                // starts at 20.
                fetchedCount += result.size();
                // filterEmptyJid edits the received list in place and returns that same list.
                result = filterEmptyJid(result);
                if (result != null && result.size() > 0) {
                    praiseList.addAll(result);
                    praiseAdapter.notifyDataSetChanged();
                    isDataReceive = true;
                }

                // The empty state depends on the whole displayed list, not this page, so an empty
                // later page does not replace earlier entries.
                if (AppraiseInfo.this.praiseList.size() == 0) {
                    isDataReceive = false;
                    findViewById(R.id.network_isnot_connected).setVisibility(View.VISIBLE);

                    String hrefTag = ALIapJumpUtils.getHrefTag("app://halloffame", getString(R.string.heart_references));
                    String dataText = String.format(getString(R.string.show_heart_does_not_have_halloffame), hrefTag);
                    jumpUtils.setJumpText((TextView) findViewById(R.id.network_isnot_info), dataText);
                    return;
                }
            } else if (action.equals(Events.NOTIFY_UI_DELETE_PRAISE_RESULT)) {
                // 删除点赞
                String sid = it.getStringExtra("sid");

                // A probe carrying only the sid is matched through UserPraise.equals for both
                // contains and remove.
                UserPraise deleteUserPraise = new UserPraise();
                deleteUserPraise.setSid(sid);
                if (praiseList.contains(deleteUserPraise)) {
                    praiseList.remove(deleteUserPraise);
                    // Keeps the next offset in step with the server after a removal: after 20
                    // fetched and one deleted, the next page starts at 19.
                    fetchedCount--;
                    praiseAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    private void initReceiver() {
        // One receiver handles both list and delete results. It is unregistered in finish,
        // myNoTranstionFinish and onDestroy.
        IntentFilter filter = new IntentFilter(Events.NOTIFY_UI_GET_USER_PRAISE_LIST);
        filter.addAction(Events.NOTIFY_UI_DELETE_PRAISE_RESULT);
        registerReceiver(resultReceiver, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        App.registerActivity(this, logTag);
        setTitleBarActivityContentView(R.layout.appraise_main);
        // May be null. In that case requests carry no jid extra.
        targetJid = getIntent().getStringExtra("jid");
        isShowMode = getIntent().getBooleanExtra("ishow", true);
        jumpUtils = new ALIapJumpUtils(this);
        initViews();
    }

    private void initLoadMore() {
        loadMoreFooter = App.layoutinflater.inflate(R.layout.loadmore, null);
        loadMoreLayout = (RelativeLayout) loadMoreFooter.findViewById(R.id.item1);
        loadMoreButton = (Button) loadMoreFooter.findViewById(R.id.loading);
        // initViews calls this before setAdapter. Older platform versions reject addFooterView
        // once an adapter is set.
        praiseListView.addFooterView(loadMoreFooter);
        // Hidden until a result reports that more entries exist.
        loadMoreLayout.setVisibility(View.GONE);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 加载更多
                loadMoreButton.setEnabled(false);
                // Offsets come from the count of received entries, including those dropped for an
                // empty jid.
                startIndex = fetchedCount;
                endIndex = fetchedCount + pageSize;
                // The button stays disabled until the next list result, so repeated taps cannot
                // send overlapping requests.
                requestHandler.sendEmptyMessage(0);// 通知更新流数据
            }
        });
    }

    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(AppraiseInfo.this);

        leftUseImageButton(false);
        setSligConfig(SligConfig.NON);
        hideRightButton(true);

        setCenterTextViewMessage(R.string.show_heart_center_title);

        summaryText = (TextView) findViewById(R.id.top_title);
        subtitleText = (TextView) findViewById(R.id.textView1);
        praiseListView = (ListView) findViewById(R.id.list_higtark);
        // The adapter receives praiseList itself and routes avatar taps to userClickHandler.
        praiseAdapter = new AppraiseAdapter(praiseList, this, isShowMode, userClickHandler);
        praiseAdapter.setRecyleTag(logTag);
        initLoadMore();
        praiseListView.setAdapter(praiseAdapter);
        initReceiver();

        // Only show mode allows long-press deletion. The divider is the same in both modes.
        if (isShowMode) {
            praiseListView.setOnItemLongClickListener(itemLongClickListener);
            praiseListView.setDivider(getResources().getDrawable(R.drawable.shape_list_divider));
        } else {
            praiseListView.setDivider(getResources().getDrawable(R.drawable.shape_list_divider));
        }
        // The first request uses the initial range.
        requestHandler.sendEmptyMessage(0);// 通知更新流数据
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        instance = null;
        // finish, myNoTranstionFinish and onDestroy each try to unregister. A second unregister
        // throws IllegalArgumentException, which is caught here.
        try {
            unregisterReceiver(resultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    @Override
    public void myNoTranstionFinish() {
        super.myNoTranstionFinish();
        instance = null;
        try {
            unregisterReceiver(resultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(resultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the same tag the adapter gave its image loads, so this trims that screen's bitmaps.
        App.getApplication(this).getBitmapCache().trimMemory(true, logTag);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        setupView(findViewById(R.id.btn_back));
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping hides any pending progress so it is not left on screen when the user comes
        // back.
        dismissLoadingProgress();
        App.getApplication(this).getBitmapCache().trimMemory(false, logTag);
    }

    private ArrayList<UserPraise> filterEmptyJid(ArrayList<UserPraise> result) {
        // Removes in place. Stepping i back after a removal rechecks the element that shifted into
        // slot i. For [a, "", "", b], i=1 is checked twice, and the result is [a, b].
        for (int i = 0; i < result.size(); i++) {
            UserPraise item = result.get(i);
            String jid = item.getJid();
            if (StringUtil.isEmpty(jid)) {
                result.remove(i);
                i--;
            }
        }

        return result;
    }

    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // The footer's position equals praiseList.size(), so long presses on it are ignored.
            // Returning false leaves the event unconsumed.
            if (App.isSendDataEnable() && position < praiseList.size()) {
                showDeleteDialog(position);
            }
            return false;
        }
    };

    private void showDeleteDialog(final int position) {
        // Entries without a sid cannot be deleted, so no dialog is shown for them.
        final String sid = praiseList.get(position).getSid();
        if (StringUtil.isEmpty(sid)) {
            return;
        }
        // Item 0 requests deletion and item 1 only closes the dialog.
        final String[] items = new String[] { getString(R.string.cmm_delete), getString(R.string.show_heart_delete_dialog_item_text_2) };
        // Two dialog styles are chosen by App.isUseNewDialog. Only the newer one shows progress
        // before broadcasting, and the receiver dismisses it when the delete result arrives.
        if (!App.isUseNewDialog) {
            dialog = new AlertDialogUtil(this, true, false, "", items, false);
            dialog.setItemListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            Intent it = new Intent(Events.ACTION_REQUEST_DELETE_PRAISE);
                            it.putExtra("sid", sid);
                            sendBroadcast(it);
                            dialogDismiss();
                            break;
                        case 1:
                            dialogDismiss();
                            break;
                    }
                }
            });
            dialog.showDialog();
        } else {
            AlertDialogCreator adc = AlertDialogCreator.createNoButtonWithListItemDialog(this, false, items);
            adc.setCancelable(true);
            adc.setItemClickListener(new AlItemOnClickListener() {
                @Override
                public void OnClick(int which) {
                    switch (which) {
                        case 0:
                            showLoadingProgress();
                            Intent it = new Intent(Events.ACTION_REQUEST_DELETE_PRAISE);
                            it.putExtra("sid", sid);
                            sendBroadcast(it);
                            dialogDismiss();
                            break;
                        case 1:
                            dialogDismiss();
                            break;
                    }
                }
            });
            adc.showDialog();
        }
    }

    /**
     * Builds a User holding only the tapped jid. If it equals App.myVcard, the activity stack is
     * flagged to finish and NewFriendInfo opens. If a NewFriendInfo screen is already open, it is
     * reused and this screen closes. Otherwise a new NewFriendInfo opens, and this screen also
     * finishes without transition when the jid is empty.
     */
    private Handler userClickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String jid = (String) msg.obj;
            User user = new User();
            user.setJid(jid);
            if (user.equals(App.myVcard)) {
                setFinishAllActivityStackRequest();
                Intent it = new Intent(AppraiseInfo.this, NewFriendInfo.class);
                it.putExtra("user", user);
                startMyActivity(it);
            } else {
                if (NewFriendInfo.instance != null) {
                    NewFriendInfo.instance.reSetUser(user);
                    AppraiseInfo.this.finish();
                } else {
                    Intent it = new Intent(AppraiseInfo.this, NewFriendInfo.class);
                    it.putExtra("user", user);
                    startMyActivity(it);
                    if (TextUtils.isEmpty(jid)) {
                        App.getApplication(AppraiseInfo.this).getBitmapCache().trimMemory(true, logTag); // 打掉图片缓存
                        AppraiseInfo.this.myNoTranstionFinish();
                    }
                }
            }
        }
    };
}
