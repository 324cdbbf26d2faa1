/*
 * Tells the user that a confirmation mail was sent to the address in the "email" extra, with
 * buttons to go back, change the address or resend. Change reopens EmailBind in its input mode and
 * closes this screen. Resend broadcasts a request, and handleSendBindEmainlAgain closes the screen
 * on status 0. bindEmailSuceess marks the e-mail as bound in App.myVcard and closes the screen.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.bun.miitmdid.R;

import net.calnovan.ALXmppEvent;

public class EmailSendDetail extends TitleBarActivity implements View.OnClickListener {

	private Context context;
	private String email;
	private TextView messageText;
	private Button changeEmailButton;
	private Button resendButton;
	private ImageButton backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "EmailSendDetail");
		this.setTitleBarActivityContentView(R.layout.auth_email_register_sent);
		Intent intent = getIntent();
		email = intent.getStringExtra("email");
		context = this;
		hideTitleBar();
		this.setSligConfig(SligConfig.NON);
		this.setFinishActivityRequest(true);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.header_title_btn_cancel);
		changeEmailButton = (Button) findViewById(R.id.send_detail_change_button);
		resendButton = (Button) findViewById(R.id.send_detail_resend_button);
		messageText = (TextView) findViewById(R.id.send_detail_label);
		// The literal token "%$s" in the string resource is swapped for the address with a plain
		// replace, not a format call.
		String labelStr = getString(R.string.detail_label).replace("%$s", email);
		messageText.setText(labelStr);

		backButton.setOnClickListener(this);
		changeEmailButton.setOnClickListener(this);
		resendButton.setOnClickListener(this);
	}

	private void openEmailBind() {
		Intent intent = new Intent();
		// No "emailbind" extra is set, so EmailBind reads -1 and shows the input form.
		intent.setClass(EmailSendDetail.this, EmailBind.class);
		startMyActivity(intent);
	}

	@Override
	public void bindEmailSuceess() {
		// Returns early only when the activity is finishing and context is null; context is set in
		// onCreate.
		if (this.isFinishing() && context == null) {
			return;
		} else {
			MyToastUtil.getInstance().showToastOnCenter(
					App.ctx.getString(R.string.status_email_success_hold_on));
			App.myVcard.setEmailIsBind(1);
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void handleSendBindEmainlAgain(ALXmppEvent event) {
		super.handleSendBindEmainlAgain(event);
		dismissLoadingProgress();
		// The progress from sendAgain is dismissed first in every case, and status 0 means the
		// mail went out.
		if (event.getIntData() == 0) {
			MyToastUtil.getInstance().showCustomToastOnCenter(
					getString(R.string.detail_resend_success));
			finish();
		} else {
			MyToastUtil.getInstance().showCustomToastOnCenter(
					getString(R.string.detail_resend_failed));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_title_btn_cancel:
			finish();
			break;
		case R.id.send_detail_change_button:
			openEmailBind();
			finish();
			break;
		case R.id.send_detail_resend_button:
			sendAgain();
			break;
		}
	}

	public void sendAgain() {
		// When App.isSendDataEnable() is false, nothing is sent and no progress is shown.
		if (!App.isSendDataEnable()) {
			return;
		}

		sendBroadcast(new Intent(Events.ACTION_REQUEST_BIND_EMAIL_SEND_AGAIN));
		this.showLoadingProgress();
	}
}
