/*
 * Collects a feedback comment and an optional email, hands them on as a FEEDBACK_SUBMIT broadcast,
 * then closes the screen. A tap on the submit button goes through onClick, which records an
 * analytics event, to submitFeedback, which checks the input and sends the broadcast; the back
 * button just finishes.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.ToastManager;

import net.dalrira.BroadcastActions;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Feedback extends BaseActivity implements OnClickListener {

	private final String pageName = "Feedback";

	private EditText emailInput;
	private EditText commentInput;
	private ImageButton submitButton, backButton;

	private String emailRegex = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
	private Pattern emailPattern = Pattern.compile(emailRegex);

	private void bindViews() {
		emailInput = ((EditText) findViewById(R.id.email_input));
		commentInput = ((EditText) findViewById(R.id.comment_input));

		submitButton = ((ImageButton) findViewById(R.id.submit_btn));
		backButton = (ImageButton) findViewById(R.id.back_btn);

		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		applyViewStyle((View) findViewById(R.id.back_btn));
	}

	/**
	 * Does nothing at all when offline. A non-empty trimmed comment is required. The email is
	 * optional, but a non-empty one must match emailPattern, or focus returns to the email field
	 * with a warning.
	 */
	private void submitFeedback() {
		if (App.isConnected()) {
			if (commentInput.getText().toString().trim().length() > 0) {
				if (emailInput.getText().toString().trim().length() > 0) {
					if (isValidEmail(emailInput.getText().toString().trim())) {
						Intent intent = new Intent(BroadcastActions.FEEDBACK_SUBMIT);
						intent.putExtra("comment", commentInput.getText()
								.toString().trim());
						intent.putExtra("email", emailInput.getText()
								.toString().trim());
						sendBroadcast(intent);
						ToastManager.getInstance().show(
								getString(R.string.activity_4_5_feedback_submit_success_warning));
						finish();
					} else {
						emailInput.requestFocus();
						ToastManager
								.getInstance()
								.show(getString(R.string.activity_4_5_feedback_wrong_email_warning));
					}
				} else {
					// no email
					Intent intent = new Intent(BroadcastActions.FEEDBACK_SUBMIT);
					// With a blank email the same broadcast is sent, and its email extra holds the
					// blank trimmed text.
					intent.putExtra("comment", commentInput.getText().toString()
							.trim());
					intent.putExtra("email", emailInput.getText().toString()
							.trim());
					sendBroadcast(intent);
					ToastManager.getInstance().show(
							getString(R.string.activity_4_5_feedback_submit_success_warning));
					finish();
				}
			} else {
				commentInput.requestFocus();
				ToastManager
						.getInstance()
						.show(getString(R.string.activity_4_5_feedback_not_write_warning));
			}
		}
	}

	private boolean isValidEmail(String emailStr) {
		// matches() requires the whole trimmed string to fit the pattern, not just part of it.
		Matcher matcher = emailPattern.matcher(emailStr);
		return matcher.matches();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, pageName);
		setContentLayout(R.layout.feedback_activity);

		bindViews();
	}

	@Override
	protected void onResume() {
		applyViewStyle((View) findViewById(R.id.back_btn));
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			// The event is logged on every tap, before any checks, so rejected submissions are
			// counted too.
			Analytics.onEvent(this, "EDIT_FEEDBACK",
					new String[] { "动作" }, new String[] { "提交" });
			submitFeedback();
			break;
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
