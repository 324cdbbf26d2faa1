/*
 * Lets the user pick people from the shared candidate list `App.canWithMeSworn` and submit them,
 * either to form a new sworn group or to add them to an existing one. All requests and replies
 * travel as broadcasts. `onCreate` reads an optional `intimateId`. When that id is present it asks
 * for the group details, whose reply sets `addMode`, and it always asks for the join condition,
 * whose reply fills `exp` and `hotDegree` into the header. Row taps keep each fellow's checked
 * flag and `selectedFellows` in step, and the submit button sends their usernames as `"jids"`. The
 * receiver either returns the group id to the caller or swaps the list into a failure view that
 * explains why members could not join.
 */
package com.elvavan.cnmeach.module.friendliness;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.dalrira.Fellow;
import net.dalrira.Intimate;

public class SelectSwornObjectActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageButton backButton;
    private ImageButton submitButton;

    /**
     * After `refreshCandidateList` runs, this is the same list object as `App.canWithMeSworn`, so
     * setting checked flags here changes the shared list as well.
     */
    private ArrayList<Fellow> candidateFellows;
    private MyIntimateFriendAdapter adapter;
    private ListView listView;
    private LinearLayout emptyLayout;

    private final String tag = "SelectSwornObjectActivity";

    private TextView messageText;
    private TextView hintText;

    /**
     * Stays 0 until a successful condition reply, as `hotDegree` stays null, so header text built
     * earlier lacks these values.
     */
    private int exp;
    private String hotDegree;

    /**
     * Holds the same `Fellow` objects as `candidateFellows`, in the order they were tapped;
     * `contains` guards keep each fellow in it at most once.
     */
    private ArrayList<Fellow> selectedFellows = new ArrayList<Fellow>();
    private String intimateId;

    /**
     * Becomes true only when the details reply has no error code and status 6; it makes submit add
     * members to `intimateId` instead of forming a new group.
     */
    private boolean addMode = false;

    private Intimate intimate;
    private ImageView iconView;

    /**
     * Handles the replies to every request this screen broadcasts. Each reply that follows a
     * loading dialog dismisses it first.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Broadcasts without an action are ignored.
            if (action != null) {
                if (action.equals(Events.NOTIFY_UI_GET_WITH_MY_FRIEND_SWORN_IS_SUCCESS)) {
                    dismissLoadingProgress();
                    // A reply without a `"code"` extra defaults to 0 and is treated as success.
                    int code = intent.getIntExtra("code", 0);
                    switch (code) {
                        // Success hands the group id back to the caller and closes the screen.
                        case 0:
                            intimate = (Intimate) intent.getSerializableExtra("intimate");
                            returnIntimateResult(intimate);
                            break;

                        case 503:
                            MyToastUtil.getInstance().showToastOnCenter(getString(R.string.c_system_error));
                            break;
                        case 601:
                            MyToastUtil.getInstance().showToastOnCenter(getString(R.string.c_swornError_601));
                            break;
                        case 602:
                            intimate = (Intimate) intent.getSerializableExtra("intimate");
                            // the first fellow with a known failure type decides what is shown
                            for (Fellow fellow : intimate.getFellows()) {
                                // A type that is missing or does not parse becomes 0, which
                                // matches no case, so the loop moves on to the next fellow; if no
                                // fellow matches, nothing changes on screen.
                                int fellowCode = NumericUtils.parseInt(fellow.getType(), 0);
                                switch (fellowCode) {
                                    case 101:
                                        showFellowList(intimate.getFellows());
                                        return;
                                    case 102:
                                        // Every row's nick is overwritten with the notice text, so
                                        // the failure list shows the reason where names would be.
                                        for (Fellow fellow2 : intimate.getFellows()) {
                                            fellow2.setNick(getString(R.string.c_snwornErroe_102));
                                        }
                                        showFellowListWithNotice(intimate.getFellows(), false,
                                                getString(R.string.c_snwornErroe_102));
                                        return;
                                    case 103:
                                        showFellowListWithNotice(intimate.getFellows(), false,
                                                getString(R.string.c_swornError_103));
                                        return;
                                    case 104:
                                        // Only type 104 marks the failure as one of relation; 102
                                        // and 103 mark it as one of experience.
                                        showFellowListWithNotice(intimate.getFellows(), true,
                                                getString(R.string.c_swornError_602));
                                        return;

                                }
                            }

                            break;
                    }
                } else if (action.equals(Events.NOTIFY_UI_GET_SWORN_COMPLETE)) {
                    // The remote side reports the sworn process finished, so this screen closes
                    // without setting a result.
                    finish();
                } else if (action.equals(Events.NOTIFY_UI_ADD_SWORN_MEMBER_RESULT)) {
                    dismissLoadingProgress();
                    int code = intent.getIntExtra("code", 0);
                    // Unlike the new-group reply, this one also maps codes 101 and 102 to plain
                    // toasts; any code not listed only dismisses the dialog.
                    switch (code) {
                        case 0:
                            intimate = (Intimate) intent.getSerializableExtra("intimate");
                            returnIntimateResult(intimate);

                            break;
                        case 503:
                            MyToastUtil.getInstance().showToastOnCenter(getString(R.string.c_system_error));
                            break;
                        case 101:
                            MyToastUtil.getInstance().showToastOnCenter(getString(R.string.c_swornError_101));
                            break;
                        case 102:
                            MyToastUtil.getInstance().showToastOnCenter(getString(R.string.c_swornError_102));
                            break;
                        case 601:
                            MyToastUtil.getInstance().showToastOnCenter(getString(R.string.c_swornError_601));
                            break;

                        case 602:
                            intimate = (Intimate) intent.getSerializableExtra("intimate");
                            // the first fellow with a known failure type decides what is shown
                            for (Fellow fellow : intimate.getFellows()) {
                                int fellowCode = NumericUtils.parseInt(fellow.getType(), 0);
                                switch (fellowCode) {
                                    case 101:
                                        showFellowList(intimate.getFellows());
                                        return;
                                    case 102:
                                        for (Fellow fellow2 : intimate.getFellows()) {
                                            fellow2.setNick(getString(R.string.c_snwornErroe_102));
                                        }
                                        showFellowListWithNotice(intimate.getFellows(), false,
                                                getString(R.string.c_snwornErroe_102));
                                        return;
                                    case 103:
                                        showFellowListWithNotice(intimate.getFellows(), false,
                                                getString(R.string.c_swornError_103));
                                        return;
                                    case 104:
                                        showFellowListWithNotice(intimate.getFellows(), true,
                                                getString(R.string.c_swornError_602));
                                        return;

                                }
                            }

                            break;

                    }
                } else if (action.equals(Events.NOTIFY_UI_SWORN_DETAILS_RESULT)) {
                    dismissLoadingProgress();
                    Bundle data = intent.getBundleExtra("data");
                    // The reply is read from a `"data"` bundle, not from direct extras as in the
                    // other branches.
                    intimate = (Intimate) data.getSerializable("intimate");
                    int errorCode = intimate != null ? NumericUtils.parseInt(intimate.getErrorCode(), 0) : 0;
                    if (errorCode == 0) {
                        int status = NumericUtils.parseInt(intimate.getStatus(), 0);
                        // Status 6 switches to add mode. The last argument is the number of free
                        // places out of 5: a group of 3 fellows gives `"2"`.
                        if (status == 6) {
                            String text = String.format(getString(R.string.c_selectSworn_message),
                                    exp + "",
                                    hotDegree,
                                    (5 - intimate.getFellows().size()) + "");
                            showText(messageText, text);

                            addMode = true;
                        } else {
                            String text = String.format(getString(R.string.c_selectSworn_message2),
                                    hotDegree,
                                    exp);

                            addMode = false;
                            showText(messageText, text);
                        }
                    } else {
                        String text = String.format(getString(R.string.c_selectSworn_message2),
                                hotDegree,
                                exp);
                        addMode = false;
                        showText(messageText, text);
                    }

                } else if (action.equals(Events.NOTIFY_UI_SWORN_CONDITION_RESULT)) {
                    // Only a successful condition reply reveals the top bar and stores the values.
                    // Otherwise the bar keeps whatever visibility it had.
                    int code = intent.getIntExtra("code", 0);
                    if (code == 0) {
                        showView(R.id.topBar);
                        exp = intent.getIntExtra("exp", 0);
                        hotDegree = intent.getStringExtra("hotdegree");

                        // Which text is shown depends on whether the details reply has already
                        // arrived and set `addMode`. If the condition reply comes first, the
                        // new-group text shows until the details reply overwrites `messageText`.
                        if (addMode) {
                            String text = String.format(getString(R.string.c_selectSworn_message),
                                    exp + "",
                                    hotDegree,
                                    (5 - intimate.getFellows().size()) + "");
                            showText(messageText, text);
                            showText(hintText, String.format(getString(R.string.c_selectSworn_hint),
                                    hotDegree));
                        } else {
                            String text = String.format(getString(R.string.c_selectSworn_message2),
                                    hotDegree,
                                    exp);
                            showText(messageText, text);
                            showText(hintText, String.format(getString(R.string.c_selectSworn_hint),
                                    hotDegree));
                        }

                    }
                }
            }
        }

    };

    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.NOTIFY_UI_GET_WITH_MY_FRIEND_SWORN_IS_SUCCESS);
        filter.addAction(Events.NOTIFY_UI_GET_SWORN_COMPLETE);
        filter.addAction(Events.NOTIFY_UI_ADD_SWORN_MEMBER_RESULT);
        filter.addAction(Events.NOTIFY_UI_SWORN_DETAILS_RESULT);
        filter.addAction(Events.NOTIFY_UI_SWORN_CONDITION_RESULT);
        // From API 33 a runtime-registered receiver must declare whether it is exported;
        // `RECEIVER_NOT_EXPORTED` keeps it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(resultReceiver, filter);
        }
    }

    /**
     * Called from both `finish` and `onDestroy`, so the second call hits an already unregistered
     * receiver; the catch absorbs the exception that `unregisterReceiver` throws in that case.
     */
    private void unregisterResultReceiver() {
        try {
            unregisterReceiver(resultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // Unregistering here, and again in onDestroy, stops results from being handled while the
        // activity is closing.
        unregisterResultReceiver();
        // Drops the selection so the fellows chosen here are not held after the screen closes.
        selectedFellows.clear();
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.addTv:
                // The same button either adds members to the existing group or starts a new one,
                // depending on the details reply.
                if (addMode) {
                    addSwornMembers(intimateId);
                } else {
                    requestWithFriends();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, tag);
        setContentRes(R.layout.activity_select_sworn_object);
        // A null or empty id means a new group is being formed.
        intimateId = getIntent().getStringExtra("intimateId");

        bindViews();
        initTitleBar();
        bindListeners();
        initReceiver();

        // Details are requested only for an existing group, so `addMode` stays false otherwise.
        if (intimateId != null && !TextUtils.isEmpty(intimateId)) {
            requestSwornDetails(intimateId);
        }

        // The condition is requested in both modes because its values fill the header either way.
        requestSwornCondition();
    }

    @Override
    protected void onDestroy() {
        unregisterResultReceiver();
        super.onDestroy();
        // Releases the bitmaps cached under this screen's tag.
        App.getApplication(this).getBitmapCache().trimMemory(true, tag);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so each return to this screen rebuilds the list with every
        // candidate unchecked.
        refreshCandidateList();
    }

    private void requestSwornCondition() {
        // Offline, the request is dropped silently, with no dialog and no toast.
        if (!App.isNetAviable())
            return;
        Intent intent = new Intent(Events.ACTION_REQUEST_GET_SWORN_CONDITION);
        sendBroadcast(intent);
    }

    private void initTitleBar() {
        showText(titleView, getString(R.string.c_more_open_sworn_add_canwithme_swornmember));
        showView(submitButton);
    }

    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.back_btn);
        submitButton = (ImageButton) findViewById(R.id.addTv);

        iconView = (ImageView) findViewById(R.id.iv_top_icon);

        listView = (ListView) findViewById(R.id.member_list);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        titleView = (TextView) findViewById(R.id.title);

        messageText = (TextView) findViewById(R.id.tv_top_message);
        hintText = (TextView) findViewById(R.id.tv_top_hint);
    }

    private void requestWithFriends() {
        if (!App.isNetAviable())
            return;
        Intent intent = new Intent(Events.ACTION_REQUEST_GET_WITH_MY_FRIEND_SWORN);
        ArrayList<String> jids = new ArrayList<String>();

        // An empty selection shows the 601 toast instead of sending a request.
        if (selectedFellows != null && selectedFellows.size() > 0) {
            for (Fellow fellow : selectedFellows) {
                jids.add(fellow.getUsername());
            }

            intent.putStringArrayListExtra("jids", jids);
            showLoadingProgress();
            sendBroadcast(intent);
        } else {
            MyToastUtil.getInstance().showToastOnCenter(getString(R.string.c_swornError_601));
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // `position` indexes `candidateFellows` directly, which relies on the adapter
                // showing that same list in the same order.
                Fellow fellow = candidateFellows.get(position);
                if (fellow.isChecked()) {
                    fellow.setChecked(false);

                    if (adapter != null) {
                        // Only the tapped row's drawable is changed, so the list does not need a
                        // full redraw.
                        adapter.setNotCheckedStatusDrawable(view);
                    }
                    if (selectedFellows.contains(fellow)) {
                        selectedFellows.remove(fellow);
                    }

                } else {
                    fellow.setChecked(true);
                    if (adapter != null) {
                        adapter.setCheckedStatusDrawable(view);
                    }
                    if (!selectedFellows.contains(fellow)) {
                        selectedFellows.add(fellow);
                    }
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void refreshCandidateList() {
        // Clears the old list only if it is not the shared one; clearing the shared list itself
        // would empty `App.canWithMeSworn`.
        if (candidateFellows != null && candidateFellows != App.canWithMeSworn) {
            candidateFellows.clear();
        }

        if (App.canWithMeSworn.size() > 0) {
            showView(listView);
            hideView(emptyLayout);

            // Keeps a reference to the shared list, not a copy, so the adapter sees later changes
            // to it after `notifyDataSetChanged`.
            candidateFellows = (ArrayList<Fellow>) App.canWithMeSworn;

            for (Fellow fellow : candidateFellows) {
                fellow.setChecked(false);
            }

            // The adapter is built once; later refreshes only notify it, since it already holds
            // this list.
            if (adapter == null) {
                adapter = new MyIntimateFriendAdapter(this, candidateFellows, true, false);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            // With no candidates, the header, list and submit button are hidden and the empty
            // layout takes their place.
            hideView(R.id.topBar);
            hideView(R.id.member_list);
            hideView(submitButton);
            showView(emptyLayout);
        }
    }

    /**
     * Turns the screen into the failure view for type 101. The title, texts and hint change, and
     * the submit button is hidden so nothing can be resent from this view.
     */
    private void showFellowList(ArrayList<Fellow> list) {
        hideView(submitButton);
        showView(iconView);
        showText(titleView, getString(R.string.could_not_add_member_title));
        showText(messageText, getString(R.string.could_not_add_member_message));
        showText(hintText, String.format(getString(R.string.could_not_add_member_hint), hotDegree));

        // The message is shown in red to mark the request as failed.
        setTextColor(R.id.tv_top_message, "#ff0000");

        if (adapter != null) {
            adapter = null;
        }
        // A new adapter replaces the candidate adapter. Row taps no longer toggle selection.
        listView.setOnItemClickListener(null);
        // Unlike the candidate adapter, this one is built with the third argument false and the
        // fourth true.
        adapter = new MyIntimateFriendAdapter(this, list, false, true);

        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
    }

    /**
     * Failure view for types 102 to 104. Exactly one of the relation and experience flags is set,
     * chosen by `failForRelation`, and `noice` is the text the adapter is given for the rows.
     */
    private void showFellowListWithNotice(ArrayList<Fellow> list, boolean failForRelation, String noice) {
        hideView(submitButton);
        showView(iconView);
        showText(titleView, getString(R.string.could_not_add_member_title));
        showText(messageText, getString(R.string.could_not_add_member_message));
        showText(hintText, String.format(getString(R.string.could_not_add_member_hint), hotDegree));

        setTextColor(R.id.tv_top_message, "#ff0000");

        if (adapter != null) {
            adapter = null;
        }
        // Row taps are disabled here as well, so the rows cannot change `selectedFellows`.
        listView.setOnItemClickListener(null);
        adapter = new MyIntimateFriendAdapter(this, list, false, false);
        if (failForRelation) {
            adapter.setFailForRelation(true);
            adapter.setFailForExp(false);
        } else {
            adapter.setFailForExp(true);
            adapter.setFailForRelation(false);

        }
        adapter.setNoticeContent(noice);

        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
    }

    private void requestSwornDetails(String intimateId) {
        if (!App.isNetAviable())
            return;
        // The group id is sent under the key `"swornId"`; the reply arrives as
        // `NOTIFY_UI_SWORN_DETAILS_RESULT`.
        Intent intent = new Intent(Events.ACTION_REQUEST_SWORN_DETAILS);
        intent.putExtra("swornId", intimateId);
        showLoadingProgress();
        sendBroadcast(intent);
    }

    private void addSwornMembers(String intimateId) {
        if (!App.isNetAviable())
            return;
        Intent intent = new Intent(Events.ACTION_REQUEST_ADD_SWORN_MEMBER);
        ArrayList<String> jids = new ArrayList<String>();

        if (selectedFellows != null && selectedFellows.size() > 0) {
            // The dialog is shown only once there is something to send. An empty selection leaves
            // no dialog open.
            showLoadingProgress();
            for (Fellow fellow : selectedFellows) {
                jids.add(fellow.getUsername());
            }

            // The group id tells the handler which existing group receives the listed members.
            intent.putExtra("intimateId", intimateId);
            intent.putStringArrayListExtra("jids", jids);

            sendBroadcast(intent);
        } else {
            MyToastUtil.getInstance().showToastOnCenter(getString(R.string.c_swornError_601));
        }
    }

    /**
     * Returns the group id to the caller with result code 100. `finish` then unregisters the
     * receiver, so no further replies are handled.
     */
    private void returnIntimateResult(Intimate intimate) {
        Intent intent = new Intent();
        intent.putExtra("intimateId", intimate.getId());
        setResult(100, intent);
        finish();
    }

}
