/*
 * Lets the user either change the account password or, in bind mode (intent extra isBind), bind a
 * custom user name and password to the account. onCreate picks the mode and adjusts labels and
 * fields. submit validates the inputs and broadcasts a request restricted to the app package. A
 * BroadcastReceiver, registered only between onResume and onPause, turns the result broadcasts
 * into handler messages. The handler decides the outcome: it shows toasts, cancels the 10-second
 * timeout message and finishes the screen on success. When App.isThreeLoginSet is false the screen
 * acts as a first-time login setup, with a skip link and no old-password check.
 */
package com.elvavan.cnmeach.module.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AppUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.view.ALEditText2;

public class ChanagePwd extends BaseActivity {

    private final String TAG = "ChangePwd";
    private TextView titleView, subtitleView;
    private TextView skipView, oldPasswordHint, forgotPasswordView;
    private ImageButton backButton;
    private TextView submitButton;
    private ALEditText2 oldPasswordInput, confirmPasswordInput, newPasswordInput;
    /**
     * Read once in onCreate; it chooses both the form layout and which request submit sends.
     */
    private boolean isBindMode = false;
    private IntentFilter intentFilter;
    /**
     * Rejected as a new password, along with strings made of one repeated character (see
     * isAllSameChar).
     */
    private final String WEAK_PASSWORD = "123456";
    private EditText usernameInput;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, TAG);
        setContentRes(R.layout.page_login_password_change);
        initViews();
        // Change-password mode is the default when the extra is absent.
        isBindMode = getIntent().getBooleanExtra("isBind", false);
        if (isBindMode) {
            titleView.setText(getString(R.string.action_bind_phone));
            subtitleView.setText(getString(R.string.bind_username_pwd_prompt));
            oldPasswordHint.setText(getString(R.string.password_2));
            oldPasswordInput.setHint(getString(R.string.bind_old_username_pwd_prompt));
            newPasswordInput.setHint(getString(R.string.bind_new_password));
            usernameInput.setText(App.myAccount.getUsername());
            // The visible-password variation keeps this field's text readable in bind mode.
            oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Bind mode uses only two fields, so the confirmation field is hidden and submit never
            // reads it in this mode.
            confirmPasswordInput.setVisibility(View.GONE);
        } else {
            subtitleView.setText(R.string.change_password_prompt);
            usernameInput.setText(App.myCustomName);
            oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Skip is hidden here but shown again below in the setup case.
            skipView.setVisibility(View.GONE);
        }
        // With no login method set yet there is no old password to verify, so the forgot-password
        // link is hidden and skip lets the user leave without setting one.
        if (!App.isThreeLoginSet) {
            titleView.setText(getString(R.string.set_login_method));
            // In bind mode this field carries the user name that submit requires.
            if (!isBindMode) {
                goneView(oldPasswordInput);
            }
            goneView(forgotPasswordView);
            skipView.setText(getString(R.string.app_skip));
            showView(skipView);
        }
        // The filter must exist before onResume, which registers the receiver with it.
        registerActions();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws if the receiver is not currently registered; such an exception
        // is only logged.
        try {
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        setupView(findViewById(R.id.title));
        super.onResume();
        // Registered on every resume and removed on every pause, so results that arrive while the
        // screen is in the background do not reach it.
        registerReceiver(receiver, intentFilter);
    }

    private void openForgotPassword() {
        Intent intent = new Intent(this, ForgotPassActivity.class);
        intent.putExtra("from", true);
        startMyActivity(intent);
    }

    /**
     * Accepts 6 to 16 characters inclusive: a 5-character string fails, a 16-character one passes
     * and a 17-character one fails.
     */
    private boolean isValidLength(String input) {
        return input.length() >= 6 && input.length() <= 16;
    }

    private void registerActions() {
        // Covers the three result actions the receiver handles; the same filter is reused on every
        // registration.
        intentFilter = new IntentFilter();
        intentFilter.addAction(Events.NOTIFY_UI_GET_BIND_CUSTOM_ACCOUNT_RESULT);
        intentFilter.addAction(Events.NOTIFY_UI_CHANGE_PASSWORD_SUCCESS);
        intentFilter.addAction(Events.NOTIFY_UI_CHANGE_PASSWORD_FAIL);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // The loading progress is dismissed first, before the action is dispatched.
            dismissLoadingProgress();
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(Events.NOTIFY_UI_GET_BIND_CUSTOM_ACCOUNT_RESULT)) {
                    // A missing result extra counts as failure.
                    boolean success = intent.getBooleanExtra("result", false);
                    if (success) {
                        // The outcome is handed to the handler, which also cancels the pending
                        // timeout.
                        handler.sendEmptyMessage(HANDLER_BIND_SUCCESS);
                    } else {
                        handler.sendEmptyMessage(HANDLER_BIND_FAILED);
                    }
                } else if (action.equals(Events.NOTIFY_UI_CHANGE_PASSWORD_SUCCESS)) {
                    handler.sendEmptyMessage(HANDLER_CHANGE_PASSOWRD_SUCCESS);
                } else if (action.equals(Events.NOTIFY_UI_CHANGE_PASSWORD_FAIL)) {
                    handler.sendEmptyMessage(HANDLER_CHANGE_PASSOWRD_FAIL);
                }
            }
        }

    };

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        subtitleView = (TextView) findViewById(R.id.subtitle);
        oldPasswordHint = (TextView) findViewById(R.id.tv_enter_old_pass);
        skipView = (TextView) findViewById(R.id.skip);
        usernameInput = (EditText) findViewById(R.id.username);
        oldPasswordInput = (ALEditText2) findViewById(R.id.old_pass);
        confirmPasswordInput = (ALEditText2) findViewById(R.id.new_pass2);
        newPasswordInput = (ALEditText2) findViewById(R.id.new_pass1);
        submitButton = (TextView) findViewById(R.id.submit);
        forgotPasswordView = (TextView) findViewById(R.id.tv_forget_password);

        forgotPasswordView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openForgotPassword();
            }
        });
        skipView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The analytics event is logged on every tap, even when validation then rejects
                // the input.
                UmengUtils.markEvent(ChanagePwd.this, "EDIT_PASSWORD", new String[]{"动作"}, new String[]{"提交"});
                submit();
            }
        });

        backButton = (ImageButton) findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching anywhere on the root hides the keyboard; returning false lets the touch
                // keep propagating.
                App.imm.hideSoftInputFromWindow(backButton.getWindowToken(), 0);
                return false;
            }
        });
        oldPasswordInput.getText().toString();
        confirmPasswordInput.getText().toString();
        newPasswordInput.getText().toString();

        oldPasswordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirmPasswordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        newPasswordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void submit() {
        if (isBindMode) {
            // The text is trimmed first, so surrounding spaces neither count toward the 6 to 16
            // length nor reach the request.
            String old_pwd = oldPasswordInput.getText().toString().trim();
            if (!isValidLength(old_pwd)) {
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.bind_old_username_pwd_prompt1));
                return;
            }
            String new_pwd = newPasswordInput.getText().toString().trim();
            if (!isValidLength(new_pwd)) {
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.bind_password_length_prompt));
                return;
            }
            // Refreshes the shared App.isNetWorkAviable flag before deciding; with no connection
            // only a toast is shown and nothing is sent.
            App.isNetWorkAviable = AppUtils.isNetworkConnected();
            if (App.isNetWorkAviable) {
                Intent intent = new Intent();
                intent.setAction(Events.ACTION_REQUEST_BIND_CUSTOM_ACCOUNT);
                intent.setPackage(getPackageName());
                // The text of oldPasswordInput goes out as the name extra, and the new password as
                // pwd.
                intent.putExtra("name", old_pwd);
                intent.putExtra("pwd", new_pwd);
                // START makes the progress non-cancelable. TIMEOUT fires after 10 seconds unless a
                // success or failure message removes it first.
                handler.sendEmptyMessage(HANDLER_BIND_START);
                handler.sendEmptyMessageDelayed(HANDLER_BIND_TIMEOUT, 10000);
                // setPackage limits delivery to receivers in this app's own package.
                sendBroadcast(intent);
            } else {
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.toast_can_not_change));
            }

        } else {
            // Old-password checks apply only when a login method already exists. In setup mode an
            // empty old password passes and is sent as an empty orgPwd.
            if (oldPasswordInput.getText().toString().trim().length() == 0 && App.isThreeLoginSet) {
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.old_password_is_empty));
                oldPasswordInput.requestFocus();
                return;
            } else if (!isValidLength(oldPasswordInput.getText().toString().trim()) && App.isThreeLoginSet) {
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.old_password_prompt));
                oldPasswordInput.requestFocus();
                return;
            }
            // The confirmation field is validated before the new-password field, so its errors
            // show first. The weak-password rule is checked here only, and the equality check
            // below carries it over to the new password.
            if (confirmPasswordInput.getText().toString().trim().length() == 0) {
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.confirm_password_is_empty));
                confirmPasswordInput.requestFocus();
                return;
            } else if (!isValidLength(confirmPasswordInput.getText().toString().trim())) {
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.new_password_prompt));
                confirmPasswordInput.requestFocus();
                return;
            } else if (confirmPasswordInput.getText().toString().trim().equals(WEAK_PASSWORD) || isAllSameChar(confirmPasswordInput.getText().toString().trim())) {
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.weak_password));
                confirmPasswordInput.requestFocus();
                return;
            }
            if (newPasswordInput.getText().toString().trim().length() == 0) {
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.new_password_is_empty));
                newPasswordInput.requestFocus();
                return;
            } else if (!isValidLength(newPasswordInput.getText().toString().trim())) {
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.new_password_prompt));
                newPasswordInput.requestFocus();
                return;
            }

            // Both values are compared after trimming, so "abc123 " and "abc123" count as equal.
            if (!confirmPasswordInput.getText().toString().trim().equals(newPasswordInput.getText().toString().trim())) {
                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.password_not_consistent));
                return;
            }

            // When App.isSendDataEnable returns false, nothing is sent and this method shows no
            // message.
            if (App.isSendDataEnable()) {
                showLoadingProgress();
                Intent intent = new Intent();
                intent.setAction(Events.ACTION_REQUEST_CHANGE_PASSWORD);
                intent.setPackage(getPackageName());
                intent.putExtra("pwd", newPasswordInput.getText().toString().trim());
                intent.putExtra("orgPwd", oldPasswordInput.getText().toString().trim());
                handler.sendEmptyMessage(HANDLER_CHANGE_PASSOWRD_START);
                handler.sendEmptyMessageDelayed(HANDLER_CHANGE_PASSOWRD_TIMEOUT, 10000);
                sendBroadcast(intent);
            }
        }

    }

    /**
     * Walks adjacent pairs, returning false at the first pair that differs and true on reaching
     * the last character. "aaaaaa" gives true; "aaaaab" gives false when i is 4. An empty string
     * skips the loop and returns true, but submit only calls this after the length check.
     */
    private boolean isAllSameChar(String input) {
        boolean result = true;
        for (int i = 0; i < input.length(); i++) {
            if (i == input.length() - 1) {
                return true;
            } else {
                if (input.charAt(i) == input.charAt(i + 1)) {

                } else {
                    return false;
                }
            }
        }
        return result;
    }

    /**
     * Handler message codes: 0 to 3 belong to binding and 4 to 7 to password change; each TIMEOUT
     * is cancelled only by the SUCCESS or FAIL of the same flow.
     */
    private static final int HANDLER_BIND_START = 0;
    private static final int HANDLER_BIND_TIMEOUT = 1;
    private static final int HANDLER_BIND_SUCCESS = 2;
    private static final int HANDLER_BIND_FAILED = 3;
    private static final int HANDLER_CHANGE_PASSOWRD_START = 4;
    private static final int HANDLER_CHANGE_PASSOWRD_TIMEOUT = 5;
    private static final int HANDLER_CHANGE_PASSOWRD_SUCCESS = 6;
    private static final int HANDLER_CHANGE_PASSOWRD_FAIL = 7;

    /**
     * Built in a field initializer, so it uses the looper of the thread that constructs the
     * activity, and toasts and finish run there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case HANDLER_BIND_START:
                    setLoadingProgressCancelAble(false);
                    break;
                case HANDLER_BIND_TIMEOUT:
                    dismissLoadingProgress();
                    // A timeout only dismisses the progress and keeps the screen open; a result
                    // that arrives later is still handled.
                    MyToastUtil.getInstance().showToastOnCenter(getString(R.string.bind_failed_time_out));
                    break;
                case HANDLER_BIND_SUCCESS:
                    dismissLoadingProgress();
                    MyToastUtil.getInstance().showToastOnCenter(getString(R.string.bind_success));

                    handler.removeMessages(HANDLER_BIND_TIMEOUT);
                    finish();
                    break;
                case HANDLER_BIND_FAILED:
                    dismissLoadingProgress();
                    MyToastUtil.getInstance().showToastOnCenter(getString(R.string.bind_failed));
                    handler.removeMessages(HANDLER_BIND_TIMEOUT);
                    break;
                case HANDLER_CHANGE_PASSOWRD_START:
                    setLoadingProgressCancelAble(false);
                    break;
                case HANDLER_CHANGE_PASSOWRD_TIMEOUT:
                    dismissLoadingProgress();
                    MyToastUtil.getInstance().showToastOnCenter(getString(R.string.modify_failed_time_out));
                    break;
                case HANDLER_CHANGE_PASSOWRD_SUCCESS:
                    dismissLoadingProgress();
                    MyToastUtil.getInstance().showToastOnCenter(getString(R.string.change_password_success));
                    // Records that a login password now exists, so the next visit to this screen
                    // requires the old password.
                    App.isThreeLoginSet = true;
                    handler.removeMessages(HANDLER_CHANGE_PASSOWRD_TIMEOUT);
                    finish();
                    break;
                case HANDLER_CHANGE_PASSOWRD_FAIL:
                    dismissLoadingProgress();
                    MyToastUtil.getInstance().showToastOnCenter(getString(R.string.change_password_failed));
                    handler.removeMessages(HANDLER_CHANGE_PASSOWRD_TIMEOUT);
                    break;
            }
        }

        ;
    };

}
