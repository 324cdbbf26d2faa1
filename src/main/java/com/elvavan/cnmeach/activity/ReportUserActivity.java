/*
 * Lets the user report another user. A reason is chosen from the report_console array through a
 * list dialog, a non-empty comment is required, and a REPORT_USER broadcast then carries the
 * target jid, the reason, the forshow flag, the comment and, when given, the message id. The reply
 * reaches onReportResult, which shows a toast that depends on the code and then finishes.
 * reportReceiver only hides loading. It is unregistered in both finish and onDestroy, and each
 * call catches and logs the exception thrown by the second unregistration.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.mode.TitleBarMode;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.ToastManager;

import net.dalrira.BroadcastActions;
import net.calnovan.NetResponse;

public class ReportUserActivity extends TitleBarActivity {

	/**
	 * Loaded in onCreate before showReason runs, because selectedReason indexes this array.
	 */
	private String[] reasons = null;
	/**
	 * Index into reasons; 0, the first reason, is the default.
	 */
	int selectedReason = 0;
	private final String logTag = "ReportUserActivity";

    private String targetJid;
    /**
     * Chooses which success message is shown and is forwarded in the report broadcast.
     */
    private boolean forShow = false;
    private View contentView;
    private EditText commentInput;
    private String msgId;
    private String msgType;
	
    /**
     * Extras and reasons are read before initViews and showReason, because showReason indexes
     * reasons immediately.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, logTag);
        reasons = getResources().getStringArray(R.array.report_console);
        targetJid = getIntent().getStringExtra("jid");
        forShow = getIntent().getBooleanExtra("forshow", false);
        msgId = getIntent().getStringExtra("msgid");
        msgType = getIntent().getStringExtra("msgtype");
        initViews();
        showReason();
        registerActions();
    }
    
    /**
     * The layout is inflated before any findViewById call. Send and back clicks go to this
     * activity's onClick, and tapping the content area opens the reason list.
     */
    private void initViews() {
        setAttachment(TitleBarMode.NON);
        inflateCustomView(R.layout.report_user_page);
        hideTitleLayout();
    	contentView = findViewById(R.id.report_content);
    	commentInput = (EditText) findViewById(R.id.report_comments);
    	findViewById(R.id.send_report).setOnClickListener(this);
    	findViewById(R.id.btn_back).setOnClickListener(this);
    	contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReasonDialog();
            }
        });
    	setBackButton((View) findViewById(R.id.btn_back));
    }
    
    /**
     * Stops with a toast when the network is down or the trimmed comment is empty, so an input of
     * "   " is rejected. Otherwise the report is broadcast. msgid is added only when it is
     * non-empty, and msgtype is then always sent as "2".
     */
    private void applyConfig() {
        if (!App.isNetworkAvailable) {
            ToastManager.getInstance().show(
                    getString(R.string.network_not_connected));
            return;
        } else if (commentInput.getText().toString().trim().length()==0){
            ToastManager.getInstance().show(
            		getString(R.string.alert_input_comments));
            return;
        }
        Intent intent = new Intent(BroadcastActions.REPORT_USER);
        intent.putExtra("jid", targetJid);
        intent.putExtra("reason", reasons[selectedReason]);
    	intent.putExtra("forshow", forShow);
    	intent.putExtra("comment", commentInput.getText().toString().trim());
    	if (!TextUtils.isEmpty(msgId)) {
    		intent.putExtra("msgid", msgId);
    		intent.putExtra("msgtype", "2");
    	}
        sendBroadcast(intent);
    }
    
    private void registerActions() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.REPORT_USER_RESULT);
        registerReceiver(reportReceiver, filter);
    }
    
    /**
     * A which of -1 resets the choice to the first reason, so showReason never indexes reasons
     * with -1.
     */
    final void showReasonDialog() {
        ConfirmDialog dialog = ConfirmDialog.createList(this, false, reasons);
        dialog.setCancelable(true);
        dialog.setOnDlgClickListener(new ConfirmDialog.OnDlgClickListenter() {
            @Override
            public void onClick(int which) {
                selectedReason = which;
                if (selectedReason != -1) {
                    showReason();
                } else {
                    selectedReason = 0;
                    showReason();
                }
            }
        });
        dialog.show();
    }

    final void showReason() {
        setTextById(R.id.report_reason, reasons[selectedReason]);
    }
    
    private BroadcastReceiver reportReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            hideLoading();
        }
    };

    /**
     * Code 0 shows the success toast that matches forShow, code 101 shows a failure toast, and any
     * other code shows nothing. The activity finishes in every case.
     */
    @Override
    public void onReportResult(NetResponse response) {
        super.onReportResult(response);
        if (response.getCode() == 0) {
            if (!forShow)
                ToastManager.getInstance().show(getString(R.string.alert_report_success));
            else
                ToastManager.getInstance().show(getString(R.string.alert_report_success_for_show));
        } else if (response.getCode() == 101) {
            ToastManager.getInstance().showError(
                    getString(R.string.client_fail_tip));
        }
        finish();
    }
    
    @Override
    protected void onResume() {
        setBackButton((View) findViewById(R.id.btn_back));
        super.onResume();
    }
    
    @Override
    public void finish() {
        super.finish();
        try {
            unregisterReceiver(reportReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(reportReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Submitting logs a REPORT analytics event before applyConfig validates the input and sends
     * the report.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        case R.id.send_report:
            Analytics.onEvent(ReportUserActivity.this, "REPORT", 
                    new String[] {"动作"}, 
                    new String[] {"提交"});
            applyConfig();
            break;
        default:
            break;
        }
    }
    
}
