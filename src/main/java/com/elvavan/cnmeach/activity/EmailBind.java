/*
 * Binds an email address to the current account. The "emailbind" extra picks the mode: 1 shows the
 * already bound address and hides the form and send button. Otherwise the form is prefilled with
 * the user's email, or the account name when there is none, and a password field is shown and
 * required when the login type differs from passwordMode. submitEmail checks the input and sends a
 * BIND_EMAIL broadcast, and the reply comes back through onEmailResult. On success it stores the
 * address, opens EmailSendDetail and closes this screen.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.util.effect.EffectUtil;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.ToastManager;

import net.dalrira.BroadcastActions;
import net.calnovan.NetResponse;

public class EmailBind extends BaseActivity implements OnClickListener {

	private EditText emailEdit;
	private EditText passwordEdit;
	private TextView emailLabel;

	private String tagName = "EmailBind";
	private String emailAddress;

	private ImageButton backButton;
	private ImageButton sendButton;

	private ScrollView formScroll;
	private LinearLayout boundPanel;

	private final int timeoutMillis = 10000;
	private String passwordValue = "";
	/**
	 * Set only in initContent; when it stays false, submitEmail sends the empty passwordValue.
	 */
	private boolean needsPassword = false;
	private int passwordMode = 1;
	/**
	 * Is -1 when the extra is absent, which takes the form path like any value other than 1.
	 */
	private int bindMode;
	/**
	 * Rejected as a password in submitEmail, along with any string made of one repeated character.
	 */
	private final String weakPassword = "123456";

	private void initContent() {
		backButton = (ImageButton) this.findViewById(R.id.email_back_button);
		sendButton = (ImageButton) this.findViewById(R.id.sendButton);
		emailEdit = (EditText) this.findViewById(R.id.email_edit);
		emailLabel = (TextView) this.findViewById(R.id.email_text);
		passwordEdit = (EditText) this.findViewById(R.id.email_edit_password);
		boundPanel = (LinearLayout) this.findViewById(R.id.emailbind_bind_text);
		formScroll = (ScrollView) this.findViewById(R.id.emai_form_scroll);

		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);

		if (bindMode == 1) {
			boundPanel.setVisibility(View.VISIBLE);
			formScroll.setVisibility(View.GONE);
			emailLabel.setText(App.currentUser.getEmail());
			sendButton.setVisibility(View.GONE);
		} else {
			if (App.loginState.getLoginType() != passwordMode) {
				passwordEdit.setVisibility(View.VISIBLE);
				emailEdit.setBackgroundResource(R.drawable.email_text_top_bg);
				needsPassword = true;
			}

			boundPanel.setVisibility(View.GONE);
			formScroll.setVisibility(View.VISIBLE);
			if (!StringUtils.isEmpty(App.currentUser.getEmail())) {
				emailEdit.setText(App.currentUser.getEmail());
			} else {
				emailEdit.setText(App.currentUser.getAccount());
			}
		}

	}

	// true when every character equals the next one
	private boolean isRepeatedChars(String text) {

		// Counts positions whose character matches the next one, with the last position always
		// counted. "aaaaaa" gives 5 + 1 = 6, equal to the length, while "aaaaab" gives 4 + 1 = 5.
		// An empty string gives 0 == 0 and so true, but submitEmail never passes one shorter than
		// six characters.
		int index = 0;

		for (int i = 0; i < text.length(); i++) {

			if (i == text.length() - 1) {

				index++;
			} else {
				if (text.charAt(i) == text.charAt(i + 1)) {
					index++;
				}
			}

		}

		return index == text.length() ? true : false;

	}

	public void goToEmailSend() {
		Intent intent = new Intent();
		intent.setClass(this, EmailSendDetail.class);
		intent.putExtra("email", emailAddress);
		EffectUtil.playEffect();
		openActivity(intent);
	}

	/**
	 * Checks run in order and stop at the first failure with a toast: empty, not an email, then,
	 * only when a password is needed, under six characters or weak. The loading indicator is shown
	 * after the broadcast and hidden again in onEmailResult.
	 */
	public void submitEmail() {
		emailAddress = emailEdit.getText().toString().trim();
		if (TextUtils.isEmpty(emailAddress)) {
			ToastManager.getInstance().showWarning(getString(R.string.email_empty_hint));
			return;
		}
		if (!StringUtils.isEmail(emailAddress)) {
			ToastManager.getInstance().show(getString(R.string.mail_format_hint));
			return;
		}
		if (needsPassword) {
			passwordValue = passwordEdit.getText().toString().trim();
			if (passwordValue.length() < 6) {
				ToastManager.getInstance().show(getString(R.string.email_six_length));
				return;
			} else {
				if (passwordValue.equals(weakPassword) || isRepeatedChars(passwordValue)) {
					ToastManager.getInstance().show(getString(R.string.str_login_weakpwd));
					passwordEdit.requestFocus();
					return;
				}
			}
		}
		Intent intent = new Intent(BroadcastActions.BIND_EMAIL);
		intent.putExtra("emailadd", emailAddress);
		intent.putExtra("emailpas", passwordValue);
		sendBroadcast(intent);
		showLoading();
	}

	@Override
	public void onEmailResult(NetResponse result) {

		super.onEmailResult(result);
		hideLoading();
		int resultCode = result.getCode();
		// Codes 801, 802 and 803 map to specific messages and 0 means success; any other code
		// shows the generic failure toast.
		if (resultCode == 801) {
			ToastManager.getInstance().show(getString(R.string.email_already_exist));
		} else if (resultCode == 802) {
			ToastManager
					.getInstance().show(
							getString(R.string.wrong_mail_format));
		} else if (resultCode == 803) {
			ToastManager.getInstance().show(getString(R.string.email_binding_send_error));
		} else if (resultCode == 0) {
			// The address is stored locally only after the server accepts it, then passed on to
			// EmailSendDetail.
			App.currentUser.setEmail(emailAddress);
			goToEmailSend();
			finish();
		} else {
			ToastManager.getInstance().show(getString(R.string.email_bind_failed));
		}

	}

	@Override
	public void finish() {
		super.finish();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.email_back_button:
			this.finish();
			break;
		case R.id.sendButton:
			submitEmail();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		App.addActivity(this, tagName);
		this.setContentView(R.layout.newhome_email_bind_layout);

		// Read before initContent, which uses it to choose between the bound view and the form.
		bindMode = getIntent().getIntExtra("emailbind", -1);
		initContent();
	}

}
