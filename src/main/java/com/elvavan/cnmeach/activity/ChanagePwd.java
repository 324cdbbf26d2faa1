/*
 * Changes the login password or, when the "isBind" extra is true, binds an account name and
 * password. onCreate relabels the three password fields for the chosen mode and for
 * App.hasPassword. submitChange checks the input and broadcasts CHANGE_PASSWORD or BIND_ACCOUNT to
 * this package, and it sends one message to timeoutHandler at once and another after 10 seconds.
 * ChangePwdReceiver handles the result and error broadcasts. It is registered in onResume and
 * unregistered in onPause, so results reach it only while the page is in the foreground. The text
 * watchers and button listeners are separate classes that are each given this activity.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.ForgotPassActivity;
import com.elvavan.cnmeach.util.ToastManager;
import com.elvavan.cnmeach.view.ALEditText2;
import net.dalrira.BroadcastActions;

public class ChanagePwd extends BaseActivity {

	private final String tag = "ChangePwd";
	/**
	 * submitChange rejects a new password equal to this value.
	 */
	private final String defaultPwd = "123456";
	/**
	 * Read from the intent in onCreate. true selects the bind-account mode.
	 */
	private boolean isBind = false;
	private EditText accountEdit;
	ALEditText2 newPwdEdit;
	ALEditText2 oldPwdEdit;
	ALEditText2 confirmEdit;

	private IntentFilter filter;
	private TextView forgotText;
	private TextView titleText;
	ImageButton clearButton;
	private TextView subtitleText;
	private TextView oldLabel;
	private TextView newLabel;
	private TextView tipText;
	private TextView bindTipText;
	ImageButton eyeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerPage(this, tag);
		setLayout(R.layout.chanagepwd);
		initViews();
		// Read after initViews, so the views exist before the mode relabels them.
		isBind = getIntent().getBooleanExtra("isBind", false);
		// In bind mode oldPwdEdit holds the account name as visible text and confirmEdit holds the
		// password. submitChange sends them as "name" and "pwd". newPwdEdit and the tip are
		// hidden.
		if (isBind) {
			titleText.setText(getString(R.string.bind_password_title));
			subtitleText.setText(getString(R.string.bind_password));
			oldLabel.setText(getString(R.string.bind_password_old_pwd));
			oldPwdEdit.setHint(getString(R.string.bind_password_new_pwd));
			newLabel.setText(getString(R.string.bind_password_new_confirm_pwd));
			confirmEdit
					.setHint(getString(R.string.bind_password_new_confirm_pwdInput));
			accountEdit.setText(App.currentUser.getAccount());
			oldPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
					| InputType.TYPE_TEXT_VARIATION_NORMAL);
			confirmEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			newPwdEdit.setVisibility(View.GONE);
			tipText.setVisibility(View.GONE);
		} else {
			subtitleText.setText(R.string.change_password);
			accountEdit.setText(App.loginAccount);
			oldPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			confirmEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			bindTipText.setVisibility(View.GONE);
		}

		// With no password yet, the title changes, the forgot link is hidden and a tip is shown.
		// In change mode the old password field is hidden too, and submitChange skips the
		// old-password checks when App.hasPassword is false.
		if (!App.hasPassword) {
			titleText.setText(getString(R.string.string_set_passwd_title));
			if (!isBind) {
				hideView(oldPwdEdit);
			}
			hideView(forgotText);
			bindTipText.setText(getString(R.string.setpwd_tips_str));
			showView(bindTipText);
		}

		// The filter is built once and reused by each registerReceiver call in onResume.
		createFilter();
	}

	private void createFilter() {
		filter = new IntentFilter();
		filter.addAction(BroadcastActions.CHANGE_PASSWORD_RESULT);
		filter.addAction(BroadcastActions.BIND_ACCOUNT_RESULT);
		filter.addAction(BroadcastActions.BIND_ACCOUNT_ERROR);
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_name);
		subtitleText = (TextView) findViewById(R.id.title_subname);
		tipText = (TextView) findViewById(R.id.keep_account_tips);
		oldLabel = (TextView) findViewById(R.id.old_password_label);
		newLabel = (TextView) findViewById(R.id.confirm_pwd_label);
		bindTipText = (TextView) findViewById(R.id.bind_account);
		accountEdit = (EditText) findViewById(R.id.account_edit);
		oldPwdEdit = (ALEditText2) findViewById(R.id.password_origin);
		newPwdEdit = (ALEditText2) findViewById(R.id.password_edit);
		confirmEdit = (ALEditText2) findViewById(R.id.confirm_edit);
		clearButton = (ImageButton) findViewById(R.id.password_char_action);
		forgotText = (TextView) findViewById(R.id.forgot_password);
		forgotText.setOnClickListener(new ForgotPasswordClickListener(this));
		clearButton.setOnClickListener(new ClearButtonListener(this));
		eyeButton = (ImageButton) findViewById(R.id.password_toggle);
		eyeButton.setOnClickListener(new EyeButtonListener(this));
		findViewById(2131165542).setOnTouchListener(new BackTouchListener(this));
		// Sets the clear icon from the initial field contents. The unclear icon appears only when
		// all three fields are empty.
		String c = oldPwdEdit.getText().toString();
		String d = newPwdEdit.getText().toString();
		String e = confirmEdit.getText().toString();
		if (TextUtils.isEmpty(c) && TextUtils.isEmpty(d)
				&& TextUtils.isEmpty(e)) {
			clearButton.setImageResource(R.drawable.create_new_room_unclear_1);
		} else {
			clearButton.setImageResource(R.drawable.create_new_room_clear_1);
		}
		oldPwdEdit.addTextChangedListener(new OldPwdWatcher(this));
		newPwdEdit.addTextChangedListener(new NewPwdWatcher(this));
		confirmEdit.addTextChangedListener(new ConfirmPwdWatcher(this));
	}

	final void openForgotPassword() {
		Intent intent = new Intent(ChanagePwd.this, ForgotPassActivity.class);
		intent.putExtra("from", true);
		openActivity(intent);
	}

	Handler timeoutHandler = new ChangePwdTimeoutHandler(this);

	/**
	 * Checks the fields for the current mode and, when they pass, broadcasts the request to this
	 * package. Each failed check shows a toast and sends nothing.
	 */
	final void submitChange() {
		if (isBind) { // 绑定账户
			// Bind mode needs both the name and the password to be 6 to 16 characters after
			// trimming, and then App.isConnected.
			if (isValidLength(oldPwdEdit.getText().toString().trim())) {
				if (isValidLength(confirmEdit.getText().toString().trim())) {
					if (App.isConnected) {

						Intent packetIntent = new Intent();
						packetIntent.setAction(BroadcastActions.BIND_ACCOUNT);
						packetIntent.setPackage(getPackageName());
						packetIntent.putExtra("name", oldPwdEdit.getText()
								.toString());
						packetIntent.putExtra("pwd", confirmEdit.getText()
								.toString());
						// Message 0 goes to timeoutHandler at once and message 1 after 10000 ms.
						// The change path does the same with 4 and 5.
						timeoutHandler.sendEmptyMessage(0);
						timeoutHandler.sendEmptyMessageDelayed(1, 10000);
						sendBroadcast(packetIntent);

					} else {
						ToastManager
								.getInstance()
								.show(getString(R.string.password_too_short_hint));
					}
				} else {
					ToastManager
							.getInstance()
							.show(getString(R.string.password_confim_length_wrong_hint));
				}
			} else {
				ToastManager
						.getInstance()
						.show(getString(2131296598));
			}
		} else { // 修改登陆密码
			// Checks run in a fixed order and the first failure wins: empty old, old length, empty
			// new, new length, default or single repeated character, empty confirm, confirm
			// length, mismatch. The first two apply only when App.hasPassword is true.
			if (oldPwdEdit.getText().toString().trim().length() == 0
					&& App.hasPassword) {
				ToastManager.getInstance().show(
						getString(R.string.password_origin_null_hint));
				oldPwdEdit.requestFocus();
			} else if (!isValidLength(oldPwdEdit.getText().toString().trim())
					&& App.hasPassword) {
				ToastManager
						.getInstance()
						.show(getString(R.string.password_origin_length_wrong_hint));
				oldPwdEdit.requestFocus();
			} else if (newPwdEdit.getText().toString().trim().length() == 0) {
				ToastManager.getInstance().show(
						getString(R.string.password_new_null_hint));
				newPwdEdit.requestFocus();
			} else if (!isValidLength(newPwdEdit.getText().toString().trim())) {
				ToastManager
						.getInstance()
						.show(getString(R.string.password_new_length_wrong_hint));
				newPwdEdit.requestFocus();
			} else if (newPwdEdit.getText().toString().trim().equals(defaultPwd)
					|| isAllSameChar(newPwdEdit.getText().toString().trim())) {
				ToastManager.getInstance().show(getString(R.string.same_char_password_tips));
				newPwdEdit.requestFocus();
			} else if (confirmEdit.getText().toString().trim().length() == 0) {
				ToastManager.getInstance().show(
						getString(R.string.password_confim_null_hint));
				confirmEdit.requestFocus();
			} else if (!isValidLength(confirmEdit.getText().toString().trim())) {
				ToastManager
						.getInstance()
						.show(getString(R.string.password_confim_length_wrong_hint_new));
				confirmEdit.requestFocus();
			} else if (!newPwdEdit.getText().toString().trim()
					.equals(confirmEdit.getText().toString().trim())) {
				ToastManager
						.getInstance()
						.show(getString(R.string.password_confim_length_wrong_not_same));
			} else {
				// Sends the trimmed passwords, and "pwd" takes the confirm field, which equals the
				// new one at this point. Nothing is sent when App.checkConnection() is false.
				if (App.checkConnection()) {
					showLoading();
					Intent packetIntent = new Intent();
					packetIntent.setAction(BroadcastActions.CHANGE_PASSWORD);
					packetIntent.setPackage(getPackageName());
					packetIntent.putExtra("pwd", confirmEdit.getText()
							.toString().trim());
					packetIntent.putExtra("orgPwd", oldPwdEdit.getText()
							.toString().trim());
					timeoutHandler.sendEmptyMessage(4);
					timeoutHandler.sendEmptyMessageDelayed(5, 10000);
					sendBroadcast(packetIntent);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * The length must be 6 to 16 inclusive. For example, 5 gives false, 6 and 16 give true, and 17
	 * gives false.
	 */
	private boolean isValidLength(String pwd) {
		int length = pwd.length();
		if (length < 6 || length > 16) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * True when each character equals the one after it, and the last index is skipped because it
	 * has no next character. An empty string gives true. "111111" gives true, while "111121"
	 * returns false at i=3, where '1' is followed by '2'.
	 */
	private boolean isAllSameChar(String pwd) {
		for (int i = 0; i < pwd.length(); i++) {
			if (i != pwd.length() - 1 && pwd.charAt(i) != pwd.charAt(i + 1))
				return false;
		}
		return true;
	}

	@Override
	public void finish() {
		super.finish();

	}

	private BroadcastReceiver receiver = new ChangePwdReceiver(this);

	@Override
	protected void onPause() {
		super.onPause();

		// unregisterReceiver throws when the receiver is not registered, and the catch keeps
		// onPause from failing.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		// attachView gets the title before super.onResume(). The receiver is registered afterwards
		// and paired with the unregister in onPause.
		attachView(findViewById(R.id.title_name));
		super.onResume();
		registerReceiver(receiver, filter);

	}

}
