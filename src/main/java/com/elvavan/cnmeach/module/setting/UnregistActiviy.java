/*
 * Account-closing screen. The confirm button does nothing until the agreement box is checked; then
 * it opens a confirmation dialog whose left key broadcasts a close-account request. The screen's
 * own receiver waits for the success action, clears the remembered login user id and exits the
 * app.
 */
package com.elvavan.cnmeach.module.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AppUtils;

public class UnregistActiviy extends TitleBarActivity {

    /**
     * Every received broadcast first dismisses the loading progress. Only the success action then
     * clears lastLoginUserId with commit, which writes synchronously before exitApp runs, and
     * finishes without a transition.
     */
    private BroadcastReceiver closeAccountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dismissLoadingProgress();
            String action = intent.getAction();
            if ("talrera_molove_cn_action_request_closeaccounts_success".equals(action)) {
                App.settings.edit().putString("lastLoginUserId", "").commit();
                AppUtils.exitApp(UnregistActiviy.this);
                myNoTranstionFinish();
            }
        }
    };

    private void setupAgreementCheck() {
        CheckBox agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
        final TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        // Starts as a no-op listener, so tapping before agreeing has no effect.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box swaps in a listener that opens the dialog and turns the button
                // red. Unchecking restores a no-op listener and a gray background, so each toggle
                // replaces the previous listener.
                if (isChecked) {
                    tv_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showUnregistDialog();
                        }
                    });
                    tv_confirm.setBackground(ContextCompat.getDrawable(UnregistActiviy.this, R.drawable.btn_all_red));
                } else {
                    tv_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    tv_confirm.setBackground(ContextCompat.getDrawable(UnregistActiviy.this, R.drawable.btn_all_gray));
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setupView(null);

        enableSlidFinish(true);
    }

    @Override
    protected void setupView(View messageSource) {
        super.setupView(messageSource);
        App.registerActivity(this, UnregistActiviy.class.getSimpleName());
        setTitleBarActivityContentView(R.layout.acty_unregist);
        setCenterTextViewMessage(R.string.unregist_account);
        leftUseImageButton(false);
        hideRightButton(true);
        setLeftButtonClickListener(this);
        // Registered during setup, before the checkbox is wired, so the success broadcast can be
        // received once a close request has been sent.
        IntentFilter filter = new IntentFilter();
        filter.addAction("talrera_molove_cn_action_request_closeaccounts_success");
        registerReceiver(closeAccountReceiver, filter);
        setupAgreementCheck();
    }

    private void showUnregistDialog() {
        final AlertDialogCreator dialog = AlertDialogCreator.createTwoButtonNormalDialog(this, false);

        dialog.setLeftKeyListener(new AlOnClickListener() {
            @Override
            public void onClick() {
                // Sent through the application context. The result comes back as the success
                // action handled by closeAccountReceiver.
                Intent i = new Intent(Events.ACTION_REQUEST_TO_CLOSEACCOUNT);
                App.ctx.sendBroadcast(i);
                dialog.dismissDialog();
            }
        });


        dialog.setMessage(getString(R.string.set_usually_loggedin_hint));
        dialog.setTitle(getString(R.string.exit));

        dialog.showDialog();
    }
}
