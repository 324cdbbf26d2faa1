/*
 * Lets a user who is registering by phone set a password, then reacts to the server's register
 * response. The phone and code from the intent are kept in fields; on success (code 0) they are
 * forwarded with the trimmed password to EnterPersonInfoActivity, and on failure an error dialog
 * shows a message picked by response code. CompleteClickListener handles the completion button and
 * RegisterErrorDialogListener the dialog's confirm.
 */
package com.elvavan.cnmeach.branch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.EnterPersonInfoActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.view.ALEditText2;

import net.calnovan.NetResponse;

public class CreatePwdActivity extends TitleBarActivity {
    
    ALEditText2 pwdEditText;

    private final String tag10 = "CreatePwdActivity";
    
    private final String defaultPwd = "123456";
    
    String phone = "";
    
    String code = "";
    
    private void showErrorDialog(String warn, boolean applicable) {
        confirmDialog = ConfirmDialog.createSimple(this, false);
        confirmDialog.setMessage(warn);
        // Only the "already registered" case (852) makes the dialog non-cancelable; the same flag
        // is passed on to RegisterErrorDialogListener.
        if (applicable) {
            confirmDialog.setCancelable(false);
        }
        confirmDialog.setConfirmListener(new RegisterErrorDialogListener(this, applicable));
        confirmDialog.show();
    }

    private void initViews() {
        pwdEditText = (ALEditText2)findViewById(R.id.edt_pwd);
        findViewById(R.id.btn_complete).setOnClickListener(new CompleteClickListener(this));
    }
    
    /**
     * Returns true when every character equals the next, e.g. "1111" gives true, "1121" gives
     * false at the second pair, and an empty or one-character string gives true. The local tag10
     * hides the field of the same name.
     */
    private boolean fileNameOf(String str) {
        boolean tag10 = false;
        for (int i = 0; i < str.length(); i++) {
            if (i != str.length() - 1) {
                if (str.charAt(i) != str.charAt(i + 1)) {
                    return tag10;
                }
            }
        }
        return tag10 = true;
    }
    
    @Override
    public void onRegisterResponse(NetResponse resp) {
        super.onRegisterResponse(resp);
        dismissProgress();

        // Code 0 is success; any other code keeps the generic register-error text unless it is one
        // of the three listed below.
        if (resp.getCode() == 0) {// 注册成功
            Intent intent2 = new Intent(this,EnterPersonInfoActivity.class);
            intent2.putExtra("phone", phone);
            intent2.putExtra("code", code);

            // The password is trimmed, so leading or trailing spaces typed by the user are not
            // sent on.
            intent2.putExtra("", pwdEditText.getText().toString().trim());
            openPage(intent2);
            // Success is tracked as event "13" and failure as "16", both under "mobile".
            trackEvent("mobile", "13");
        }else{
            String error = this.getString(R.string.wo_register_error);
            boolean ac = false;
            switch (resp.getCode()) {
            case 852:// 手机号码被注册
                
                error = getString(R.string.wo_phone_number_has_be_registered);
                ac = true;
                break;
            case 509:// 超过注册用户上限
                error = getString(R.string.wo_register_over_count);
                break;
            case 855:// 手机号码错误
                error = getString(R.string.wo_invalid_phone_num);
                break;
            }
            showErrorDialog(error, ac);
            trackEvent("mobile", "16");
        }
    
    }
    
    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
    }

    @Override
    protected void setupView(View root) {
        super.setupView(root);
        setAttachment(TitleBarMode.NON);
        setLeftImageMode(false);
        setTitleLabel(getString(R.string.wo_password));
        setLeftHidden(true);
        inflateCustomView(R.layout.activity_input_password);
        initViews();
    }
    
    @Override
    protected void initData() {
        super.initData();
    }
    
    @Override
    public void onClick(View view) {
        super.onClick(view);
        view.getId();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, tag10);
        Intent intent = getIntent();
        // Read before setupView so that both are set before any response arrives. getStringExtra
        // returns null when an extra is missing, which replaces the "" defaults.
        phone = intent.getStringExtra("phone");
        code = intent.getStringExtra("code");
        setupView(null);
        initData();
    }
    
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
        // releaseResources runs before super.onDestroy, while the page's state still exists.
        releaseResources();
        super.onDestroy();
    }
}
