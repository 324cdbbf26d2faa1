/*
 * Shows a confirmation screen after a binding email has been sent, with the address filled into a
 * hint. The user can close it, ask for the email again, or move on to EmailBind. A resend
 * broadcasts a request and shows a loading indicator. onSendResult dismisses the indicator and
 * finishes on error code 0; on any other code it shows a failure toast and stays open so the user
 * can retry.
 */
package com.elvavan.cnmeach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.util.ToastManager;
import net.dalrira.BroadcastActions;
import net.calnovan.NetResponse;

public class EmailSendDetail extends TitleBarActivity implements
		View.OnClickListener {

	private Button resendButton;
	private Button bindButton;
	private TextView hintText;

	private ImageButton closeButton;
	/**
	 * Set to this in onCreate, so the null test in onTitleTap passes once onCreate has run.
	 */
	private Context currentActivity;
	private String email;


	private void initViews() {
		closeButton = (ImageButton) findViewById(R.id.email_sending_close_btn);
		resendButton = (Button) findViewById(R.id.challenge_for_flower_btn);
		bindButton = (Button) findViewById(R.id.challenge_for_text_btn);
		hintText = (TextView) findViewById(R.id.challenge_for_text_hint_tv);
		String localCopy = getString(R.string.email_send_detail_hint_text);
		// Only the literal "%$s" is replaced. String.replace throws NullPointerException when the
		// "email" extra was absent and email is null.
		localCopy = localCopy.replace("%$s", email);
		hintText.setText(localCopy);
		closeButton.setOnClickListener(this);
		resendButton.setOnClickListener(this);
		bindButton.setOnClickListener(this);
	}

	private void applyConfig() {
		Intent intent = new Intent();
		intent.setClass(this, EmailBind.class);
		startMyActivity(intent);
	}

	public void resendEmail() {

		// When App.canSendRequest() is false, nothing is broadcast and no loading indicator
		// appears.
		if (App.canSendRequest()) {
			Intent intent = new Intent(
					BroadcastActions.MEACH_RESEND_BINDGING_EMAIL_ACTION);
			sendBroadcast(intent);
			showLoadingProgress();
		}
	}

	@Override
	public void onTitleTap() {
		// Because currentActivity is non-null after onCreate, this branch runs even while the
		// activity is finishing.
		if (!isFinishing() || null != currentActivity) {
			ToastManager.getInstance().showToast(App.context.getString(R.string.warning_canel_dealing));
			App.service.cancelRequest(1);
			finish();
		}
	}

	@Override
	public void onSendResult(NetResponse result) {
		super.onSendResult(result);
		dismissLoadingProgress();
		if (result.getErrorCode() == 0) {
			ToastManager.getInstance().showCustomToast(getString(R.string.phone_bind_send_detail_resend_success_hint));
			finish();
		} else {
			ToastManager.getInstance().showCustomToast(getString(R.string.phone_bind_send_detail_resend_failed_hint));
		}

	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.email_sending_close_btn:
			finish();
			break;

		// The id held in bindButton triggers a resend, while the id held in resendButton opens
		// EmailBind and closes this screen.
		case R.id.challenge_for_text_btn:
			resendEmail();
			break;

		case R.id.challenge_for_flower_btn:
			applyConfig();
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		App.registerActivity(this, "EmailSendDetail");

		setTitleBarContentView(R.layout.email_sending_layout);

		// Must be read before initViews, which substitutes it into the hint text.
		email = getIntent().getStringExtra("email");
		currentActivity = this;

		hideTitleLayout();
		setAttachment(TitleBarMode.NON);

		setFinishOnBack(true);

		initViews();

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

}
