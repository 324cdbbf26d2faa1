/*
 * Binds an e-mail address to the account, or, when the "emailbind" extra is 1, only shows the
 * address already sent. sendBindEmail validates the input and broadcasts a bind request.
 * handleBindEmainStatus receives the result code and, on success, stores the address and opens
 * EmailSendDetail. Accounts whose login type is not e-mail must also give a password, which is
 * checked for length and simplicity before sending.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.animation.AnimationUtils;
import com.bun.miitmdid.R;

import net.calnovan.ALXmppEvent;

public class EmailBind extends BaseActivity implements View.OnClickListener {
	private String logTag = "EmailBind";
	private String email;
	private String password = "";
	/**
	 * Comes from the "emailbind" extra and is -1 when absent; only 1 selects the sent-notice view.
	 */
	private int bindMode;
	/**
	 * Set in initViews for logins other than e-mail. sendBindEmail reads the password field only
	 * when this is true; otherwise password stays empty in the broadcast.
	 */
	private boolean needPassword = false;
	private EditText email_input_text;
	private EditText passwordEdit;
	private TextView email_text;
	private ScrollView sv_email_input_layout;
	private LinearLayout ll_email_sent;
	private ImageButton back;
	private ImageButton done;

	/**
	 * The login type value that marks an e-mail account.
	 */
	private int emailLoginType = 1;

	/**
	 * Rejected as too simple, along with any password made of one repeated character.
	 */
	private final String defaultPassword = "123456";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(EmailBind.this, logTag);
		this.setContentView(R.layout.auth_auth_login_layout);
		bindMode = getIntent().getIntExtra("emailbind", -1);

		initViews();
	}

	private void initViews() {
		back = (ImageButton) findViewById(R.id.header_title_btn_cancel);
		done = (ImageButton) findViewById(R.id.header_title_btn_done);
		email_input_text = (EditText) findViewById(R.id.auth_auth_login_respass);
		email_text = (TextView) findViewById(R.id.auth_email_register_tv_email);
		passwordEdit = (EditText) findViewById(R.id.auth_auth_login_password);
		ll_email_sent = (LinearLayout) findViewById(R.id.ll_email_sent);
		sv_email_input_layout = (ScrollView) findViewById(R.id.sv_email_input_layout);

		back.setOnClickListener(this);
		done.setOnClickListener(this);
		if (bindMode == 1) {
			ll_email_sent.setVisibility(View.VISIBLE);
			sv_email_input_layout.setVisibility(View.GONE);
			email_text.setText(App.myVcard.getEmail_addr());
			done.setVisibility(View.GONE);
		} else {
			// accounts not logged in by e-mail must also set a password
			if (App.myAccount.getLoginType() != emailLoginType) {
				passwordEdit.setVisibility(View.VISIBLE);
				email_input_text
						.setBackgroundResource(R.drawable.auth_auth_login_rltop_shape);
				needPassword = true;
			}
			ll_email_sent.setVisibility(View.GONE);
			sv_email_input_layout.setVisibility(View.VISIBLE);
			// Prefills the bound address if there is one, else the account's other e-mail value.
			if (!StringUtil.isEmpty(App.myVcard.getEmail_addr()))
				email_input_text.setText(App.myVcard.getEmail_addr());
			else
				email_input_text.setText(App.myVcard.getEmail());
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void handleBindEmainStatus(ALXmppEvent event) {
		super.handleBindEmainStatus(event);
		// Every status first dismisses the progress that sendBindEmail showed. Then 801, 802 and
		// 803 each give their own toast, 0 is success, and anything else gets a generic error.
		dismissLoadingProgress();
		int status = event.getIntData();
		if (status == 801) {
			MyToastUtil.getInstance().showToastOnCenter(
					getString(R.string.iq_system_register_failed_email_exist));
		} else if (status == 802) {
			MyToastUtil.getInstance().showToastOnCenter(
					getString(R.string.iq_system_register_failed_invalid_email));
		} else if (status == 803) {
			MyToastUtil.getInstance().showToastOnCenter(
					getString(R.string.iq_system_register_failed));
		} else if (status == 0) {
			// The address is stored only after the server accepts it; email is the trimmed value
			// captured by sendBindEmail.
			App.myVcard.setEmail_addr(email);
			showEmailSendDetail();
			finish();
		} else {
			MyToastUtil.getInstance().showToastOnCenter(
					getString(R.string.warn_register_error));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_title_btn_cancel:
			finish();
			break;
		case R.id.header_title_btn_done:
			sendBindEmail();
			break;
		}
	}

	public void sendBindEmail() {
		// The checks run in order, and each failure shows a toast and returns before anything is
		// sent.
		email = email_input_text.getText().toString().trim();
		if (TextUtils.isEmpty(email)) {
			MyToastUtil.getInstance().showCenterToastOnCenter(
					getString(R.string.iq_auth_login_email_is_null));

			return;
		}
		if (!StringUtil.checkEmail(email)) {
			MyToastUtil.getInstance().showToastOnCenter(
					getString(R.string.warn_register_check_email));
			return;
		}
		if (needPassword) {
			password = passwordEdit.getText().toString().trim();
			// The length check runs on the trimmed text, so " 12345 " fails with 5 characters.
			if (password.length() < 6) {
				MyToastUtil.getInstance().showToastOnCenter(
						getString(R.string.warn_register_check_password));
				return;
			}
			if (password.equals(defaultPassword) || isAllSameChar(password)) {
				// too simple, not allowed
				MyToastUtil.getInstance().showToastOnCenter(
						getString(R.string.warn_register_simplePword));
				((EditText) passwordEdit).requestFocus();
				return;
			}
		}

		Intent intent = new Intent(Events.ACTION_REQUEST_BIND_EMAIL);
		intent.putExtra("emailadd", email);
		intent.putExtra("emailpas", password);
		sendBroadcast(intent);
		// The progress stays up until handleBindEmainStatus dismisses it.
		this.showLoadingProgress();
	}

	public void showEmailSendDetail() {
		Intent intent = new Intent();
		intent.setClass(EmailBind.this, EmailSendDetail.class);
		intent.putExtra("email", email);
		AnimationUtils.stopAnimation();
		startMyActivity(intent);
	}

	private boolean isAllSameChar(String password) {
		// Compares each character with the next, and one mismatch returns false. "aaaaaa" gives
		// true and "aaaaab" fails at the last pair; empty or one-character input gives true.
		for (int i = 0; i < password.length(); i++) {
			if (i != password.length() - 1) {
				if (password.charAt(i) != password.charAt(i + 1)) {
					return false;
				}
			}
		}
		return true;
	}
}
