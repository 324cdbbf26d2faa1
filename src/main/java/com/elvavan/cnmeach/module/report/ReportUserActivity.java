/*
 * Collects a reason from a fixed list and a required comment, then files a report against one of
 * four target kinds chosen by the report_type extra. onCreate reads the target's identifiers from
 * the launching intent and builds the view. The submit branch of onClick checks the network and
 * the comment, then either broadcasts a request or calls IQSender directly. Replies come back
 * through handleChatbarReport, handleReportEvent or onEventMainThread, which toast the outcome and
 * close the screen except on a failed onEventMainThread reply. A receiver registered in onCreate
 * hides the keyboard whenever a page-opened event is broadcast.
 */
package com.elvavan.cnmeach.module.report;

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
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.AppUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;

import net.dalrira.SecretReportEvent;
import net.calnovan.ALXmppEvent;
import net.calnovan.IQSender;

public class ReportUserActivity extends TitleBarActivity {

    /**
     * Values of the report_type extra; onClick picks the submit path by them, and any value not
     * listed falls through to reportUser.
     */
    public static final int TYPE_REPORT_USER = 0;
    public static final int TYPE_REPORT_CHATBAR = 1;
    public static final int TYPE_REPORT_MIMI = 2;
    public static final int TYPE_REPORT_MIYOU = 3;
    /**
     * Passed as the last argument of reqMiYouReport.
     */
    public static final String FROM_TYPE_MIYOU = "7";

    private final String tag = "ReportUserActivity";
    private EditText commentInput;
    private View reasonView;
    private String[] reasons = null;
    /**
     * Index into reasons; it starts at 0, so the first reason is preselected, and only the reason
     * dialog changes it.
     */
    private int selectedIndex = 0;
    private String targetJid;
    private boolean forShow = false;
    private String msgId;
    private String msgType;
    private int reportType = TYPE_REPORT_USER;//举报类型,见 TYPE_REPORT_*
    private String barId;//举报聊吧的房间id

    /**
     * Hides the soft keyboard when another page announces it has opened.
     */
    private BroadcastReceiver pageOpenedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Events.ACTION_PAGE_OPENED)) {
                try {
                    // If nothing has focus, getCurrentFocus returns null; the resulting exception
                    // is caught and printed, so the receiver cannot crash the activity.
                    App.imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * The chosen reason goes under "type" and the typed comment under "reason" in this broadcast.
     */
    private void reportChatbar() {
        Intent intent = new Intent(Events.ACTION_REQUEST_TO_REPORT_CHATBAR);
        intent.putExtra("bar_id", barId);
        intent.putExtra("type", reasons[selectedIndex]);
        intent.putExtra("reason", commentInput.getText().toString().trim());

        sendBroadcast(intent);
    }

    /**
     * Unlike the chat-room request, here the reason goes under "reason" and the comment under
     * "comment", with forShow passed along.
     */
    private void reportUser() {
        Intent intent = new Intent(Events.ACTION_REQUEST_REPORT_USER);
        intent.putExtra("jid", targetJid);
        intent.putExtra("reason", reasons[selectedIndex]);
        intent.putExtra("forshow", forShow);
        intent.putExtra("comment", commentInput.getText().toString().trim());
        // msgid is added only when the launcher supplied a non-empty one, and it is always paired
        // with msgtype "2".
        if (!TextUtils.isEmpty(msgId)) {
            intent.putExtra("msgid", msgId);
            intent.putExtra("msgtype", "2");
        }
        sendBroadcast(intent);
    }

    private void showReasonDialog() {
        // The dialog has no buttons; picking an entry stores its index and refreshes the label,
        // and cancelling leaves the previous choice in place.
        AlertDialogCreator creater = AlertDialogCreator.createNoButtonWithListItemDialog(this, false, reasons);
        creater.setCancelable(true);
        creater.setItemClickListener(new AlItemOnClickListener() {
            @Override
            public void OnClick(int i) {
                selectedIndex = i;
                showSelectedReason();
            }
        });
        creater.showDialog();
    }

    private void showSelectedReason() {
        // Requires reasons to hold at least one entry, since selectedIndex starts at 0.
        showText(R.id.reason_type, reasons[selectedIndex]);
    }

    public void finish() {
        super.finish();
        // This method and onDestroy both unregister; whichever runs second gets the exception
        // Android throws for a receiver that is not registered, and the catch absorbs it.
        try {
            unregisterReceiver(pageOpenedReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleChatbarReport(ALXmppEvent baseEvent) {
        super.handleChatbarReport(baseEvent);
        // Response 0 shows the success toast; any other code shows nothing, and the screen closes
        // either way.
        if (baseEvent.getResponseCode() == 0) {
            MyToastUtil.getInstance().showToastOnCenter(getString(2131627776));
        } else {
            baseEvent.getResponseCode();
        }
        finish();
    }

    @Override
    public void handleReportEvent(ALXmppEvent baseEvent) {
        super.handleReportEvent(baseEvent);
        // On success the toast depends on forShow; code 101 has its own toast, and other codes
        // show none. The screen finishes in every case.
        if (baseEvent.getResponseCode() == 0) {
            if (!forShow) {
                MyToastUtil.getInstance().showToastOnCenter(getString(2131627776));
            } else {
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.has_killed));
            }
        } else if (baseEvent.getResponseCode() == 101) {
            MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.no_enough_mibi_over_limit));
        }

        finish();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.back:
                finish();
                break;
            case R.id.subbutton:
                UmengUtils.markEvent(this, "REPORT", new String[]{"动作"}, new String[]{"提交"});
                // Refreshes the shared App.isNetWorkAviable flag before deciding, so other code
                // also sees the latest state.
                App.isNetWorkAviable = AppUtils.isNetworkConnected();

                if (!App.isNetWorkAviable) {
                    MyToastUtil.getInstance().showToastOnCenter(getString(R.string.no_net_toast));
                    return;
                }

                // A whitespace-only comment is rejected here for every report type.
                if (commentInput.getText().toString().trim().length() == 0) {
                    MyToastUtil.getInstance().showToastOnCenter(getString(R.string.input_not_null));
                    return;
                }

                // Chat-room and user reports go out as broadcasts, while the other two types call
                // IQSender directly; the TYPE_REPORT_MIMI result arrives in onEventMainThread.
                if (reportType == TYPE_REPORT_CHATBAR) {
                    reportChatbar();
                } else if (reportType == TYPE_REPORT_MIMI) {
                    IQSender.reqSecretReport(targetJid, reasons[selectedIndex], commentInput.getText().toString().trim());
                } else if (reportType == TYPE_REPORT_MIYOU) {
                    IQSender.reqMiYouReport(targetJid, reasons[selectedIndex], commentInput.getText().toString().trim(),FROM_TYPE_MIYOU);
                } else {
                    reportUser();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, tag);
        reasons = getResources().getStringArray(R.array.reasons);
        // Missing string extras stay null; report_type defaults to TYPE_REPORT_USER and forshow to
        // false.
        targetJid = getIntent().getStringExtra("jid");
        forShow = getIntent().getBooleanExtra("forshow", false);
        msgId = getIntent().getStringExtra("msgid");
        msgType = getIntent().getStringExtra("msgtype");
        reportType = getIntent().getIntExtra("report_type", TYPE_REPORT_USER);
        barId = getIntent().getStringExtra("bar_id");
        initViews();
        // Must follow initViews so the reason label exists when reasons[0] is first shown.
        showSelectedReason();
        registerPageReceiver();
    }

    public void onEventMainThread(SecretReportEvent baseEvent) {
        // Unlike the other result handlers, a non-zero code leaves the screen open so the user can
        // submit again.
        if (baseEvent.code == 0) {
            MyToastUtil.getInstance().showToastOnCenter("举报成功");
            finish();
        } else {
            MyToastUtil.getInstance().showToastOnCenter("举报失败");
        }
    }

    @Override
    protected void onResume() {
        // Repeats the back-button setup from initViews on every resume, before the base class
        // resumes.
        setupView(findViewById(R.id.back));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(pageOpenedReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void initViews() {
        setSligConfig(SligConfig.NON);
        setTitleBarActivityContentView(R.layout.report_user);
        // The content is set first so the views below can be found; the title bar is then hidden.
        hideTitleBar();
        reasonView = findViewById(2131301887);
        commentInput = (EditText) findViewById(R.id.comment_input);
        View submitButton = findViewById(R.id.subbutton);
        View backButton = findViewById(R.id.back);
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Tapping the reason row opens the picker dialog.
        reasonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReasonDialog();
            }
        });
        setupView(findViewById(R.id.back));
    }

    private void registerPageReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Events.ACTION_PAGE_OPENED);
        // Matched by the unregister calls in finish and onDestroy.
        registerReceiver(pageOpenedReceiver, intentFilter);
    }
}
