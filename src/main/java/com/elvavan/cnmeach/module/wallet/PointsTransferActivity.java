/*
 * Lets the user send points to another account through a request-and-reply exchange over in-app
 * broadcasts. On submit the inputs are checked, the target username and amount are stored in
 * fields, a user search is broadcast, and the inputs are disabled. The receiver routes the search
 * reply to a confirmation dialog. Confirming broadcasts the transfer request, and the receiver
 * turns the transfer reply into a message dialog or toast. Those fields carry the state between
 * the separate asynchronous steps, so a reply is matched only to the latest submit.
 */
package com.elvavan.cnmeach.module.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

public class PointsTransferActivity extends TitleBarActivity {
    /**
     * Passed to App.registerActivity when the screen is created.
     */
    private final String tag = "PointsTransferActivity";

    /**
     * Receives the replies to the search and transfer broadcasts this screen sends, plus a
     * page-opened event that hides the soft keyboard; intents with any other action fall through
     * unhandled.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String intentAction = intent.getAction();
            if (intentAction.equals(Events.NOTIFY_UI_GET_SEARCH_RESULT)) {
                handleSearchResult(intent);
            } else if (intentAction.equals(Events.NOTIFY_UI_POINTS_TRANSFER_RESULT)) {
                handleTransferResult(intent);
            } else if (intentAction.equals(Events.ACTION_PAGE_OPENED)) {
                hideKeyboard();
            }
        }
    };

    /**
     * The del view and the title-bar left button both close the screen, while btn starts the
     * submit flow.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.del:
                case R.id.left_button:
                    finish();
                    break;
                case R.id.btn:
                    submitTransfer();
                    break;
            }
        }
    };

    @Override
    public void finish() {
        // The receiver is unregistered both here and in onDestroy, and unregistering an
        // already-unregistered receiver throws IllegalArgumentException, so each call is wrapped
        // to absorb the second attempt.
        try {
            unregisterReceiver(resultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.finish();
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(resultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.NOTIFY_UI_GET_SEARCH_RESULT);
        filter.addAction(Events.NOTIFY_UI_POINTS_TRANSFER_RESULT);
        filter.addAction(Events.ACTION_PAGE_OPENED);
        // From API 33 a runtime receiver must state whether it is exported; RECEIVER_NOT_EXPORTED
        // keeps it from receiving other apps' broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(resultReceiver, filter);
        }
    }

    private void initView() {
        setCenterTextViewMessage(R.string.label_points_transfer);
        leftUseImageButton(false);
        setLeftButtonBackgroug(R.drawable.back_button);
        setLeftButtonClickListener(clickListener);

        accountInput = (EditText) findViewById(R.id.edit);
        pointsInput = (EditText) findViewById(R.id.num);
        transferButton = (Button) findViewById(R.id.btn);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        transferButton.setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        App.registerActivity(PointsTransferActivity.this, tag);
        setTitleBarActivityContentView(R.layout.point_dashang_layout);

        // Views are bound before the receiver is registered so that any reply handler finds the
        // input and progress fields already set.
        initView();
        initReceiver();
        initData();
    }

    private void initData() {

    }

    /**
     * Sends the uid and amount stored by submitTransfer; setPackage restricts delivery to
     * components of this app.
     */
    private void requestTransfer() {
        Intent intent = new Intent(Events.ACTION_REQUEST_TRANSFER_POINTS);
        intent.setPackage(getPackageName());
        intent.putExtra("uid", targetUid);
        intent.putExtra("points", pointsAmount);
        sendBroadcast(intent);
    }

    /**
     * Checks run in order and stop at the first failure with a centred toast: account present,
     * account length 6 to 10, account not the user's own username, amount present, amount at least
     * 2000. For example, "bob" fails on length, while "alice01" with "1999" fails on the minimum.
     */
    private void submitTransfer() {
        String account = accountInput.getText().toString();
        String pointsStr = pointsInput.getText().toString();

        if (TextUtils.isEmpty(account)) {
            String msg = getString(R.string.prompt_sys_account_empty);
            MyToastUtil.getInstance().showToastOnCenter(msg);
            return;
        }

        int usernameLen = account.length();
        if (usernameLen < 6 || usernameLen > 10) {
            String msg = getString(R.string.prompt_sys_account_length_invalid);
            MyToastUtil.getInstance().showToastOnCenter(msg);
            return;
        }

        if (account.equals(App.myAccount.getUsername())) {
            String msg = getString(R.string.prompt_sys_account_can_not_be_your_self);
            MyToastUtil.getInstance().showToastOnCenter(msg);
            return;
        }

        if (TextUtils.isEmpty(pointsStr)) {
            String msg = getString(R.string.prompt_sys_points_empty);
            MyToastUtil.getInstance().showToastOnCenter(msg);
            return;
        }

        // Only a parsed value of 2000 or more passes, so 2000 is accepted and 1999 is rejected.
        long points = NumericUtils.parseLong(pointsStr, 0);
        if (points < 2000) {
            String msg = getString(R.string.prompt_sys_points_transfer_not_low_2000);
            MyToastUtil.getInstance().showToastOnCenter(msg);
            return;
        }

        // Stored before the search because requestSearchUser reads targetUid, and the confirm and
        // result steps later read both values.
        targetUid = account;
        pointsAmount = points;

        requestSearchUser();
        // The inputs stay disabled until the search finds nobody, the confirm dialog is cancelled
        // or cannot be shown, or a transfer result arrives.
        setInputsEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void requestSearchUser() {
        // Searches by username for the entered account and asks only for the range 0 to 1, so at
        // most the first match is expected back.
        Intent intent = new Intent(Events.ACTION_REQUEST_SEARCH_USER);
        intent.setPackage(getPackageName());
        intent.putExtra("type", "username");
        intent.putExtra("key", targetUid);
        intent.putExtra("start", 0);
        intent.putExtra("end", 1);
        sendBroadcast(intent);
    }

    /**
     * Locks or unlocks both inputs and the button together, so no second submit can start while a
     * request is in flight.
     */
    private void setInputsEnabled(boolean enabled) {
        accountInput.setEnabled(enabled);
        pointsInput.setEnabled(enabled);
        transferButton.setEnabled(enabled);
    }

    private void hideKeyboard() {
        try {
            App.imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleTransferResult(Intent intent) {
        // Controls are unlocked before the outcome is checked, so every result ends the in-flight
        // state.
        setInputsEnabled(true);
        progressBar.setVisibility(View.GONE);

        boolean success = intent.getBooleanExtra("success", false);
        // On success only the amount is cleared, leaving the account for a repeat transfer; the
        // shown amount comes from the reply, falling back to pointsAmount, and the nick comes from
        // targetUser set by the search step.
        if (success) {
            pointsInput.setText("");
            intent.getStringExtra("uid");
            long points = intent.getLongExtra("points", pointsAmount);
            String msg = String.format(
                    getString(R.string.msg_transfer_succeed),
                    targetUser.getNick(),
                    targetUid,
                    points);
            showMessageDialog(0, msg);
        } else {
            String errCode = intent.getStringExtra("errCode");
            String errMsg = intent.getStringExtra("errorDesc");

            // Codes 600, 601 and 602 get fixed dialog texts; codes 10001 to 10004 show the reply's
            // errorDesc as a toast, or a local text when it is empty; any other code gets a
            // generic failure dialog.
            if ("600".equals(errCode)) {
                String msg = getString(R.string.msg_transfer_account_invalid);
                showMessageDialog(0, msg);
            } else if ("601".equals(errCode)) {
                String msg = getString(R.string.prompt_sys_points_transfer_not_low_2000);
                showMessageDialog(0, msg);
            } else if ("602".equals(errCode)) {
                String msg = getString(R.string.msg_transfer_account_points_insufficient);
                showMessageDialog(0, msg);
            } else if ("10001".equals(errCode)) {
                if (TextUtils.isEmpty(errMsg))
                    MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.red_pacekt_info_inactive));
                else
                    MyToastUtil.getInstance().showToastOnCenter(errMsg);
            } else if ("10002".equals(errCode)) {
                if (TextUtils.isEmpty(errMsg))
                    MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.error_10002));
                else
                    MyToastUtil.getInstance().showToastOnCenter(errMsg);
            } else if ("10003".equals(errCode)) {
                if (TextUtils.isEmpty(errMsg))
                    MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.error_10003));
                else
                    MyToastUtil.getInstance().showToastOnCenter(errMsg);
            } else if ("10004".equals(errCode)) {
                if (TextUtils.isEmpty(errMsg))
                    MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.string_red_packet_input_error));
                else
                    MyToastUtil.getInstance().showToastOnCenter(errMsg);
            } else {
                String msg = getString(R.string.msg_transfer_internal_exception);
                showMessageDialog(0, msg);
            }
        }
    }

    private void handleSearchResult(Intent intent) {
        // A reply with no entries or a null first entry counts as an unknown account and unlocks
        // the inputs. Otherwise the first user becomes the target and a type 1 confirmation is
        // shown, with the inputs still locked.
        ArrayList<User> userList = (ArrayList<User>) intent.getSerializableExtra("list");
        if (userList.size() < 1 || userList.get(0) == null) {
            setInputsEnabled(true);
            progressBar.setVisibility(View.GONE);

            String msg = getString(R.string.msg_transfer_account_invalid);
            MyToastUtil.getInstance().showToastOnCenter(msg);
        } else {
            targetUser = userList.get(0);
            String msg = String.format(
                    getString(R.string.msg_transfer_confirm),
                    targetUser.getNick(),
                    targetUid,
                    pointsAmount);
            showConfirmDialog(1, msg);
        }
    }

    /**
     * Type 1 is the transfer confirmation. If another UI dialog is already showing, the
     * confirmation is skipped and the controls are unlocked, so the flow does not stay stuck in
     * its locked state.
     */
    private void showConfirmDialog(final int type, String msg) {
        if (App.isUIDialogShowing) {
            if (type == 1) {
                setInputsEnabled(true);
                progressBar.setVisibility(View.GONE);
            }
            return;
        }
        String head = getString(R.string.main_dialog_tip);
        String leftDesc = getString(R.string.activity_privacy_text_ensure);
        String rightDesc = getString(R.string.activity_privacy_text_cancal);
        boolean cancelable = false;
        boolean canceledOnTouchOutside = false;
        final AlertDialogUtil dialog = new AlertDialogUtil(this,
                cancelable,
                canceledOnTouchOutside,
                head,
                msg);
        dialog.setLeftButtonName(leftDesc);
        dialog.setRightButtonName(rightDesc);
        // The left button confirms and sends the transfer request. The inputs stay locked until
        // the transfer result arrives.
        dialog.setLeftKeyListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (type == 1) {
                    requestTransfer();
                }

                dialog.dismissDialog();
            }
        });

        // The right button cancels, so the inputs are unlocked here because no request will
        // follow.
        dialog.setRightKeyListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (type == 1) {
                    setInputsEnabled(true);
                    progressBar.setVisibility(View.GONE);
                }

                dialog.dismissDialog();
            }
        });

        dialog.showDialog();
    }

    /**
     * Shows an acknowledgement-only dialog with a single left button. It is dropped without notice
     * when another UI dialog is already showing.
     */
    private void showMessageDialog(final int type, String msg) {
        if (App.isUIDialogShowing) {
            return;
        }
        String head = getString(R.string.main_dialog_tip);
        boolean cancelable = false;
        boolean canceledOnTouchOutside = false;
        final AlertDialogUtil dialog = new AlertDialogUtil(this,
                cancelable,
                canceledOnTouchOutside,
                head,
                msg);
        dialog.setLeftButtonName(getString(R.string.activity_privacy_i_know));
        dialog.setLeftKeyListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });

        // An empty name is given for the right button, leaving the left acknowledgement as the
        // only labelled choice.
        dialog.setRightButtonName("");

        dialog.showDialog();
    }

    /**
     * Set by submitTransfer and handleSearchResult and read by the later steps, so a new submit
     * overwrites the target of any earlier one.
     */
    private User targetUser;
    private String targetUid;
    private long pointsAmount;

    private EditText accountInput;
    private EditText pointsInput;
    private Button transferButton;
    private ProgressBar progressBar;
}
