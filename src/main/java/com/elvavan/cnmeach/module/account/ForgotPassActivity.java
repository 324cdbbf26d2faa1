/*
 * Lets a user start a password reset by email or by phone, with one toggle switching the form. The
 * next icon runs sendResetRequest. The email path hands the HTTP result to resultHandler, which
 * toasts it and closes the screen when the address was found. The phone path starts a 60-second
 * countdown and requests a code, and a response code of 0 in handleCreatePhoneResetVerifyCode
 * opens FindPhonePasswordActivity with the full number. A successful reset result also closes this
 * screen.
 */
package com.elvavan.cnmeach.module.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;

import net.dalrira.HttpResultWrap;
import net.calnovan.ALXmppEvent;
import net.calnovan.HttpDataAsynHelper;
import net.calnovan.PhoneAccountProtocolManager;

public class ForgotPassActivity extends BaseActivity implements View.OnClickListener {

	private TextView countryNameView;
	private TextView countryCodeView;

	private RelativeLayout countryLayout;
	private EditText editInput;
	private boolean isPhoneMode = true;

	/**
	 * Seconds left before another phone code may be requested, and 0 means a request is allowed.
	 * Only the phone path starts the timer, so email requests never wait on it.
	 */
	int countdownSeconds = 0;
	/**
	 * Runs 60 s and ticks every second. For example, a tick with 42,700 ms left stores 42 because
	 * the division truncates, and onFinish sets it back to 0.
	 */
	private CountDownTimer codeTimer = new CountDownTimer(60 * 1000, 1000) {
		@Override
		public void onFinish() {
			countdownSeconds = 0;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			countdownSeconds = (int) (millisUntilFinished / 1000);
		}
	};

	private void sendResetRequest() {
		String strEditInput = editInput.getText().toString();
		if (!isPhoneMode) {
			if (strEditInput.length() > 0 && !strEditInput.equals("")) {
				if (emailFormat(strEditInput)) {

					showLoadingProgress();


					// Both callbacks send the same message, arg1 = 1 and obj = the found flag,
					// delayed 2000 ms, and an error counts as not found.
					HttpDataAsynHelper.forgotPasswordMail(strEditInput, new HttpDataAsynHelper.Callback() {
						@Override
						public void onError(Exception e) {
							Message msg = resultHandler.obtainMessage();
							msg.arg1 = 1;
							msg.obj = false;
							resultHandler.sendMessageDelayed(msg, 2000);
						}

						@Override
						public void onSuccess(Bundle bundle) {

							boolean isFind = bundle.getBoolean("isfind");

							Message msg = resultHandler.obtainMessage();
							msg.arg1 = 1;
							msg.obj = isFind;
							resultHandler.sendMessageDelayed(msg, 2000);
						}

						@Override
						public void onSuccess(HttpResultWrap result) {

						}
					});
				} else {
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.email_warn));
				}
			} else {
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.email));
			}
		} else {
			// When the network check fails, the phone path does nothing, not even a toast.
			if (App.isNetAviable()) {
				String ephone = editInput.getText().toString();
				String countryCode = countryCodeView.getText().toString().trim();
				if (countryCode.contains("+")) {
					countryCode = countryCode.replace("+", "");
				}

				// Only code 86 gets a full number check through StringUtil.isPhoneCorrect, and any
				// other code just has to be non-empty.
				if ("86".equals(countryCode)) {
					if (!StringUtil.isPhoneCorrect(ephone)) {
						MyToastUtil.getInstance().showToastOnCenter(getString(R.string.t_input_phone));
						return;
					}
				} else {
					if (TextUtils.isEmpty(ephone)) {
						MyToastUtil.getInstance().showToastOnCenter(getString(R.string.t_input_phone));
						return;
					}
				}

				// The countdown starts before the request goes out and is not reset here, so even
				// a rejected request blocks another try until it ends.
				codeTimer.start();
				// The plus sign was stripped above, so a view showing "+86" and input "5551234"
				// send "865551234", with no separator.
				PhoneAccountProtocolManager.getInstance().createPhoneResetPwdVerifyCode(countryCode + ephone);
			}
		}
	}

	private void hideKeyboard() {
		((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				editInput.getWindowToken(), 0);
	}

	private void initViews() {

		findViewById(R.id.title_right_imageview).setOnClickListener(this);
		findViewById(R.id.title_icon_left).setOnClickListener(this);
		findViewById(2131301896).setOnClickListener(this);
		editInput = (EditText) findViewById(R.id.edit_input);

		this.setViewOnclickListener(R.id.change_login_type, this);
		editInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			                          int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			                              int after) {
			}

			// The next icon is grey while the input is empty and normal otherwise, and the
			// setText("") calls in applyInputMode also pass through here.
			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s.toString().toString())) {
					findViewById(R.id.title_right_imageview).setBackgroundResource(R.drawable.picture_next_grey);
				} else {
					findViewById(R.id.title_right_imageview).setBackgroundResource(R.drawable.picture_next);
				}
			}
		});

		countryLayout = (RelativeLayout) findViewById(R.id.rl_country);
		countryLayout.setOnClickListener(this);
		countryNameView = (TextView) findViewById(R.id.tv_countryname);
		countryCodeView = (TextView) findViewById(R.id.tv_country);

	}

	/**
	 * Trims the text before checking it. On failure it toasts, moves focus back to the input and
	 * returns false.
	 */
	public boolean emailFormat(String strEmail) {
		boolean bFormat = true;
		if (!StringUtil.checkEmail(strEmail.toString().trim())) {
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.email_warn));
			editInput.requestFocus();
			bFormat = false;
		}
		return bFormat;
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void handleCreatePhoneResetVerifyCode(ALXmppEvent event) {
		super.handleCreatePhoneResetVerifyCode(event);
		// Repeated events after navigating are ignored until onResume clears the flag.
		if (navigated)
			return;

		if (event.getResponseCode() == 0) {
			Intent intent = new Intent(this, FindPhonePasswordActivity.class);
			// The number is rebuilt from the views at event time, the same way sendResetRequest
			// builds it, so the next screen receives for example "865551234".
			String countryCode = countryCodeView.getText().toString().trim();
			if (countryCode.contains("+")) {
				countryCode = countryCode.replace("+", "");
			}
			intent.putExtra("phone", countryCode + editInput.getText().toString());
			startMyActivity(intent);
			navigated = true;
		} else {
			int responseCode = event.getResponseCode();
			// Other non-zero codes show nothing. 851 and 852 share one message, 853 also empties
			// the input, and 510 shows the same prompt as a failed number check.
			switch (responseCode) {
				case 851:
				case 852:
					showMessageDialog(getString(R.string.can_not_send_verift_code));
					break;
				case 853://旧用户登录
					showMessageDialog(getString(R.string.can_not_recived_phone_code_old_user));
					try {
						editInput.setText("");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 510:
					showMessageDialog(getString(R.string.t_input_phone));
					break;
			}
		}
	}

	@Override
	public void handleResetPhonePwdResult(ALXmppEvent event) {
		super.handleResetPhonePwdResult(event);
		if (event.getResponseCode() == 0) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 20 is acted on, so any other result leaves the country views unchanged.
		if (resultCode == 20) {
			Bundle countryBundle = data.getExtras();
			// The extra holds a name followed by a code, split at the plus sign. For example,
			// "China +86" gives name "China " and code "+86", and the plus is stripped later when
			// the code is read. An empty extra blanks both views.
			String countryPlusNumber = countryBundle.getString("country");
			String countryName = "";
			String countryCode = "";

			if (!TextUtils.isEmpty(countryPlusNumber)) {
				if (countryPlusNumber.trim().indexOf("+") != -1) {
					countryCode = countryPlusNumber.substring(countryPlusNumber.trim().indexOf("+"));
				}
				countryName = countryPlusNumber.substring(0, countryPlusNumber.trim().indexOf("+"));
			}
			countryNameView.setText(countryName);
			countryCodeView.setText(countryCode);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_icon_left:
				finish();
				break;
			case R.id.title_right_imageview:
				UmengUtils.markEvent(ForgotPassActivity.this, "CLICK_FIND_PASSWORD", new String[]{"动作"}, new String[]{"完成"});
				hideKeyboard();
				// A running countdown blocks the request and toasts how many seconds remain. The
				// network check comes before sendResetRequest, so a click while offline does
				// nothing.
				if (countdownSeconds == 0) {
					if (App.isNetAviable()) {
						sendResetRequest();
					}
				} else {
					Toast.makeText(this, "已发送验证码，" + countdownSeconds + "秒后可再次发送", Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.change_login_type:
				// applyInputMode() clears the input, so switching mode discards what was typed.
				isPhoneMode = !isPhoneMode;
				applyInputMode();
				break;
			case R.id.rl_country:
				Intent countyIntent = new Intent(this, SelectCountryAndNumActivity.class);
				startActivityForResult(countyIntent, 11);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "ForgotPassActivity");
		setContentRes(R.layout.activity_forgot_pass);
		// initViews must come first, because applyInputMode uses editInput and the country views
		// it assigns.
		initViews();
		applyInputMode();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setupView(findViewById(R.id.edit_input));
		// Lets a later successful code event open the phone reset screen again after the user
		// comes back here.
		navigated = false;
	}

	private void showEmailResultToast(boolean isFind) {

		if (isFind) {

			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.email_have_already_send_to_you));

		} else {

			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.please_confirm_your_email));
		}

	}


	/**
	 * A no-argument Handler binds to the looper of the thread that builds the activity, so the
	 * email result's toast and finish run on that thread. Only arg1 == 1 is handled.
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.arg1) {

				// 邮件找回密码的结果
				case 1:
					// Unboxes the Boolean placed in obj. True means the email was found, so the
					// screen closes after the toast.
					boolean bool = (boolean) msg.obj;

					dismissLoadingProgress();
					showEmailResultToast(bool);

					if (bool)
						finish();

					break;

			}

		}
	};


	private boolean navigated = false;

	/**
	 * Email mode hides the country picker and both country labels, and phone mode shows them
	 * again. onCreate also calls this to set up the starting mode.
	 */
	private void applyInputMode() {
		if (!isPhoneMode) {
			editInput.setHint(R.string.email);
			showText(R.id.title_centerview, R.string.reset_passwd_by_mail);
			editInput.setText("");
			showText(R.id.tv_input_name, R.string.account_setting_email);
			goneView(countryLayout);
			goneView(countryNameView);
			goneView(countryCodeView);
		} else {
			editInput.setHint(R.string.t_phone_number);
			editInput.setText("");
			showText(R.id.title_centerview, R.string.reset_passwd_by_phone);
			showText(R.id.tv_input_name, R.string.t_phone);
			showView(countryLayout);
			showView(countryNameView);
			showView(countryCodeView);
		}
	}

	private void showMessageDialog(String msg) {
		// Each call builds a new one-button dialog and stores it in mDialogCreator, replacing the
		// earlier reference.
		mDialogCreator = AlertDialogCreator.createOneButtonNormalDialog(this, false);
		mDialogCreator.setMessage(msg);
		mDialogCreator.showDialog();
	}
}
