/*
 * Drives the second half of a phone-based password reset. The phone number arrives as the "phone"
 * intent extra, the user enters a verification code, and once the server accepts it the screen
 * switches to new-password fields. A 60-second countdown on getCodeButton (the btn_know view)
 * keeps that button disabled between code requests. It starts on the first onStart and restarts
 * after each successful onGetVerifyCodeResult. Every on...Result callback dismisses the loading
 * indicator before reading the response code, and awaitingCode, cleared only by a successful
 * onVerifyCodeResult, decides whether a submit click checks the new password.
 */
package com.elvavan.cnmeach.branch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.util.alutils.ClickHandler;
import com.elvavan.cnmeach.newpack.util.alutils.color.ColorUtil;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.ToastManager;
import com.elvavan.cnmeach.view.ALEditText2;

import net.calnovan.NetResponse;

public class FindPhonePasswordActivity extends TitleBarActivity {
    String phone;
    private TextView phoneHintView;
    ALEditText2 codeEdit;
    ALEditText2 passwordEdit;
    ALEditText2 extraEdit;
    Button getCodeButton;
    private Button submitButton;

    /**
     * True until the server accepts the code; while true, clicks on btn_reset_password do nothing.
     */
    boolean awaitingCode = true;

    private final String placeholderCode = "123456";
    private final int tickIntervalMs = 1000;
    private final int maxCountdownSeconds = 60;
    /**
     * Seconds left on the resend countdown, shared by onStart, onGetVerifyCodeResult and
     * countdownTask; it goes back to 60 whenever a countdown ends or restarts.
     */
    int remainingSeconds = maxCountdownSeconds;
    boolean initialized = true;
    /**
     * One tick per second on uiHandler: it decrements the count, then either shows the new count
     * and posts itself again, or at zero restores the label and color, resets to 60 and re-enables
     * btn_know. Starting from 60, the labels run (59) down to (1), and the 60th tick, about a
     * minute in, ends the countdown.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            remainingSeconds = remainingSeconds - 1;
            if (remainingSeconds > 0) {
                getCodeButton.setText(getString(2131299720) + "(" + remainingSeconds + ")");
                uiHandler.postDelayed(this, tickIntervalMs);
            } else {
                getCodeButton.setText(getString(2131299720));
                getCodeButton.setTextColor(ColorUtil.getColor(FindPhonePasswordActivity.this, R.color.title_bg));
                remainingSeconds = maxCountdownSeconds;
                findViewById(R.id.btn_know).setEnabled(true);
            }
        }
    };

    /**
     * With close set, the dialog cannot be cancelled, so the user must press its button, which
     * then also finishes the activity.
     */
    private void showMessageDialog(String text, final boolean close) {
        confirmDialog = ConfirmDialog.create(this, false);
        confirmDialog.setMessage(text);
        confirmDialog = ConfirmDialog.create(this, false);
        confirmDialog.setMessage(text);
        if (close) {
            confirmDialog.setCancelable(false);
        }
        confirmDialog.setOnFinishListener(new ConfirmDialog.OnFinishListener() {
            @Override
            public void onFinish(boolean isClickOk, int nClickBtn) {
                confirmDialog.dismiss();
                if (close) {
                    finish();
                }
            }
        });
        confirmDialog.show();
        confirmDialog.show();

    }

    // True when every character of the text equals the next one.
    private boolean fileNameOf(String pwd) {
        // Walks adjacent pairs and returns false at the first pair that differs, so "aab" stops at
        // index 1. Text of length zero or one has no pair and yields true.
        boolean seriese = false;
        for (int i = 0; i < pwd.length(); i++) {
            if (i != pwd.length() - 1 && pwd.charAt(i) != pwd.charAt(i + 1)) {
                return seriese;
            }
        }
        seriese = true;
        return seriese;
    }
    @Override
    public void onGetVerifyCodeResult(NetResponse result) {
        super.onGetVerifyCodeResult(result);
        dismissLoading();
        if (result.getCode() == 0) {
            remainingSeconds = maxCountdownSeconds;
            findViewById(R.id.btn_know).setEnabled(false);
            uiHandler.postDelayed(countdownTask, tickIntervalMs);
            getCodeButton.setText(getString(2131299720) + "(" + remainingSeconds + ")");
            getCodeButton.setTextColor(ColorUtil.getColor(this, R.color.gray_text));

        }else{
            findViewById(R.id.btn_know).setEnabled(true);
            switch (result.getCode()) {
                case 508:
                    showMessageDialog(getString(R.string.net_erro_hint),false);
                    break;
                case 510:
                    showMessageDialog(getString(R.string.net_erro_hint),false);
                    break;
                case 851:
                    showMessageDialog(getString(2131299751),false);
                    break;
                case 852:
                    showMessageDialog(getString(2131299719),false);
                    break;
            }
        }
    }

    @Override
    public void onResetPasswordResult(NetResponse result) {
        super.onResetPasswordResult(result);
        dismissLoading();

        if (result.getCode() == 0) {
            ToastManager.getInstance().show(getString(2131296604));
            finish();
        }else{
            String info = getString(R.string.net_erro_hint);
            switch (result.getCode()) {
                case 509:
                    info = getString(2131299712);
                    break;
            }
            showMessageDialog(info,false);
        }

    }

    @Override
    public void onVerifyCodeResult(NetResponse result) {
        super.onVerifyCodeResult(result);
        dismissLoading();
        if (result.getCode() == 0) {
            awaitingCode = false;
            uiHandler.removeCallbacks(countdownTask);
            hideView(R.id.btn_get_code_layout);
            showView(R.id.password_layout);
            hideView(R.id.find_phone_password_4_layout);
            submitButton.setText(R.string.reset_pwd_success);
            phoneHintView.setText(getString(2131299718));
        }else{
            String info = getString(R.string.net_erro_hint);
            boolean close =false;
            switch (result.getCode()) {
                case 509:
                    info = getString(2131299712);
                    break;
                case 852:
                    info = getString(2131299713);
                    close = true;
                    break;
                case 855:
                    info = getString(2131299752);
                    break;
                default:
                    break;
            }
            showMessageDialog(info, close);

        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Removes any pending tick so countdownTask does not run after release.
        uiHandler.removeCallbacks(countdownTask);
    }

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
        Intent mIntent = getIntent();
        phone = mIntent.getStringExtra("phone");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // beforeInitView must come before initView, which formats the stored phone number into the
        // masked hint.
        beforeInitView();
        initView(null);

    }


    @Override
    protected void initView(View container) {
        super.initView(container);
        App.trackActivity(this, getClass().getSimpleName());
        setContentLayout(R.layout.find_phone_password);
        setTitleText(R.string.reset_pwd_title);
        setViewClickListener(R.id.btn_know, clickListener);
        setViewClickListener(R.id.btn_reset_password, clickListener);
        phoneHintView = (TextView) findViewById(R.id.phone_hint);
        getCodeButton = (Button)findViewById(R.id.btn_know);
        submitButton = (Button) findViewById(R.id.btn_reset_password);
        codeEdit = (ALEditText2)findViewById(R.id.code_edit);
        passwordEdit = (ALEditText2)findViewById(R.id.new_password);
        extraEdit = (ALEditText2)findViewById(R.id.new_password_extra);
        showBackButton(true);
        showRightButton(false);
        setTitleBarMode(TitleBarMode.NON);
        phoneHintView.setText(getString(2131299717, StringUtils.maskPhone(phone)));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // hasStarted keeps the countdown from restarting each time the activity comes back to the
        // foreground.
        if (!hasStarted) {
            hasStarted = true;
            findViewById(R.id.btn_know).setEnabled(false);
            getCodeButton.setText(getString(2131299720) + "(" + remainingSeconds + ")");
            getCodeButton.setTextColor(ColorUtil.getColor(this, R.color.gray_text));
            uiHandler.postDelayed(countdownTask, tickIntervalMs);
        }
    }

    /**
     * validateClick accepts every click, so handleOnClickListener runs for both registered
     * buttons; its switch acts on btn_reset_password alone.
     */
    private ClickHandler clickListener = new ClickHandler() {

        @Override
        public boolean validateClick() {
            return true;
        }

        @Override
        public void handleOnClickListener(View v) {
            switch (v.getId()) {
                case R.id.btn_reset_password:
                    if (!awaitingCode) {
                        checkNewPassword(passwordEdit.getText().toString(), extraEdit.getText().toString());
                    }
                    break;
            }
        }
    };

    /**
     * Rejects a password made of one repeated character (via fileNameOf, so "1111" and an empty
     * string both fail) and a confirmation that differs. For example, "abc1" typed twice passes.
     */
    protected boolean checkNewPassword(String new1, String new2) {
        if (fileNameOf(new1)) {
            return false;
        }
        if (!new1.equals(new2)) {
            return false;
        }
        return true;
    }

}
