/*
 * Runs a points-transfer screen in two round trips over in-app broadcasts. submitTransfer checks
 * the typed username and amount, stores them in fields and broadcasts a user search. The search
 * reply fills targetUser and opens a confirm dialog built from the stored username and amount. The
 * transfer reply re-enables the form and shows a result dialog. resultReceiver is registered in
 * onCreate and unregistered in both finish and onDestroy.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.util.NumberUtil;
import com.elvavan.cnmeach.util.CustomDialog;
import com.elvavan.cnmeach.util.ToastUtil;

import java.util.ArrayList;

public class PointsTransferActivity extends TitleBarActivity {

    private final String tag;
    private String targetUsername;
    private long transferPoints;
    /**
     * Smallest amount accepted: 1999 is rejected with a toast, 2000 goes on to the user search.
     */
    private final int minTransferPoints;
    /**
     * Set from the first search result; handleDataResult reads its nickname for the success
     * message.
     */
    private net.dalrira.UserInfo targetUser;
    private EditText usernameInput;
    private EditText pointsInput;
    private Button transferButton;
    ProgressBar progressBar;
    private BroadcastReceiver resultReceiver;
    private View.OnClickListener clickListener;

    public PointsTransferActivity() {
        tag = "PointsTransferActivity";
        minTransferPoints = 2000;
        resultReceiver = new PointsTransferReceiver(this);
        clickListener = new PointsTransferClickListener(this);
    }

    /**
     * Static bridge so helper classes holding this activity can reach the private handler that
     * takes the search result.
     */
    static void access$1600(PointsTransferActivity activity, Intent intent) {
        activity.handleImageResult(intent);
    }

    static void access$1700(PointsTransferActivity activity, boolean flag) {
        activity.setInputsEnabled(flag);
    }

    private void initViews() {
        setTitleRes(2131297826);
        setLeftImageMode(false);
        setLeftBackground(2130841069);
        setLeftClickListener(clickListener);
        usernameInput = (EditText) findViewById(2131169312);
        pointsInput = (EditText) findViewById(2131169315);
        transferButton = (Button) findViewById(2131169317);
        progressBar = (ProgressBar) findViewById(2131165380);
        transferButton.setOnClickListener(clickListener);
    }

    private void applyConfig() {
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(net.dalrira.Events.USER_SEARCH_RESULT);
        intentfilter.addAction(net.dalrira.Events.POINTS_TRANSFER_RESULT);
        intentfilter.addAction(net.dalrira.Events.POINTS_TRANSFER_FAILED);
        registerReceiver(resultReceiver, intentfilter);
    }

    private void registerActions() {
    }

    final void hideKeyboard() {
        try {
            // getCurrentFocus() is null when no view has focus, and the catch absorbs the
            // resulting exception.
            App.inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own toast: empty
     * username, length outside 6 to 10 inclusive, the current user's own name, empty amount, and
     * amount below minTransferPoints.
     */
    final void submitTransfer() {
        String s = usernameInput.getText().toString();
        String s1 = pointsInput.getText().toString();
        if (TextUtils.isEmpty(s)) {
            ToastUtil.getInstance().showToast(getString(2131297832));
            return;
        }
        if (s.length() < 6 || s.length() > 10) {
            ToastUtil.getInstance().showToast(getString(2131297833));
            return;
        }
        if (s.equals(App.currentUser.getUsername())) {
            ToastUtil.getInstance().showToast(getString(2131297840));
            return;
        }
        if (TextUtils.isEmpty(s1)) {
            ToastUtil.getInstance().showToast(getString(2131297834));
            return;
        }
        long l = NumberUtil.parseLong(s1, 0);
        if (l < (long) minTransferPoints) {
            ToastUtil.getInstance().showToast(getString(2131297835));
            return;
        } else {
            // Target and amount are kept in fields because the confirm text, sendTransfer and the
            // result text read them after the broadcasts return.
            targetUsername = s;
            transferPoints = l;
            queryUser();
            // The form stays disabled and the spinner visible until a search or transfer reply
            // turns them back.
            setInputsEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            return;
        }
    }

    /**
     * Requests only the range 0 to 1 by exact username, and the result handler looks only at
     * element 0.
     */
    private void queryUser() {
        Intent intent = new Intent(net.dalrira.Events.SEARCH_USER);
        intent.putExtra("type", "username");
        intent.putExtra("key", targetUsername);
        intent.putExtra("start", 0);
        intent.putExtra("end", 1);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Sends the stored username under the "uid" key together with the amount stored by
     * submitTransfer.
     */
    final void sendTransfer() {
        Intent intent = new Intent(net.dalrira.Events.TRANSFER_POINTS);
        intent.putExtra("uid", targetUsername);
        intent.putExtra("points", transferPoints);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    static void access$1900(PointsTransferActivity activity, Intent intent) {
        activity.handleDataResult(intent);
    }

    private void showConfirmDialog(int i, String s) {
        // With the app in the background no dialog is shown, so the form is unlocked here to avoid
        // leaving it disabled.
        if (App.isInBackground) {
            setInputsEnabled(true);
            progressBar.setVisibility(View.GONE);
            return;
        } else {
            String s1 = getString(2131297522);
            String s2 = getString(2131296439);
            String s3 = getString(2131296441);
            CustomDialog dialog = new CustomDialog(this, false, false, s1, s);
            dialog.setPositiveButtonText(s2);
            dialog.setNegativeButtonText(s3);
            // The integer passed in is handed on to both button listeners along with the dialog.
            dialog.setPositiveListener(new PointsTransferConfirmListener(this, i, dialog));
            dialog.setNegativeListener(new PointsTransferCancelListener(this, i, dialog));
            dialog.showDialog();
            return;
        }
    }

    private void showResultDialog(int i, String s) {
        // No background unlock is needed here because handleDataResult re-enables the form before
        // calling this.
        if (App.isInBackground) {
            return;
        } else {
            String s1 = getString(2131297522);
            CustomDialog dialog = new CustomDialog(this, false, false, s1, s);
            dialog.setPositiveButtonText(getString(2131296443));
            dialog.setPositiveListener(new PointsTransferResultListener(this, dialog));
            // The empty negative text leaves the dialog with just one acknowledgement button.
            dialog.setNegativeButtonText("");
            dialog.showDialog();
            return;
        }
    }

    private void setInputsEnabled(boolean flag) {
        usernameInput.setEnabled(flag);
        pointsInput.setEnabled(flag);
        transferButton.setEnabled(flag);
    }

    private void handleImageResult(Intent intent) {
        // An empty list or a null first entry counts as "no such user": unlock the form and show a
        // toast. Otherwise the first entry becomes targetUser, and the spinner stays up while the
        // confirm dialog is open.
        ArrayList arraylist = (ArrayList) intent.getSerializableExtra("list");
        if (arraylist.size() < 1 || arraylist.get(0) == null) {
            setInputsEnabled(true);
            progressBar.setVisibility(View.GONE);
            ToastUtil.getInstance().showToast(getString(2131297836));
            return;
        } else {
            targetUser = (net.dalrira.UserInfo) arraylist.get(0);
            showConfirmDialog(1, String.format(getString(2131297837), new Object[]{targetUser.getNickname(), targetUsername, Long.valueOf(transferPoints)}));
            return;
        }
    }

    private void handleDataResult(Intent intent) {
        // The form is unlocked first so that every outcome, success or any error code, leaves it
        // editable.
        setInputsEnabled(true);
        progressBar.setVisibility(View.GONE);
        if (intent.getBooleanExtra("success", false)) {
            // Only the amount is cleared on success, so the same recipient can be reused.
            pointsInput.setText("");
            String s = intent.getStringExtra("uid");
            // Falls back to the stored transferPoints when the reply carries no amount.
            long l = intent.getLongExtra("points", transferPoints);
            showResultDialog(0, String.format(getString(2131297838), new Object[]{targetUser.getNickname(), targetUsername, Long.valueOf(l)}));
        } else {
            String s1 = intent.getStringExtra("errCode");
            // Code 600 reuses the text shown for an empty search result, and 601 reuses the
            // below-minimum text. 602 has its own text, and any other code, including a missing
            // one, gets a generic message.
            if ("600".equals(s1))
                showResultDialog(0, getString(2131297836));
            else if ("601".equals(s1))
                showResultDialog(0, getString(2131297835));
            else if ("602".equals(s1))
                showResultDialog(0, getString(2131297839));
            else
                showResultDialog(0, getString(2131297841));
        }
    }

    @Override
    public void finish() {
        try {
            // finish and onDestroy both unregister; the second call throws because the receiver is
            // gone, and the catch absorbs it.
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

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        App.addActivity(this, "PointsTransferActivity");
        // The layout must be inflated before initViews looks up views. The receiver is registered
        // afterwards, so replies always find the views present.
        inflateCustomView(2130903516);
        initViews();
        applyConfig();
        registerActions();
    }
}
