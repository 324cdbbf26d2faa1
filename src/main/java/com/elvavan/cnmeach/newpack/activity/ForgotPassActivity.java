/*
 * Starts password recovery either by phone number with a chosen country code or, when phoneMode is
 * false, by account name. The main button leads to submit, which validates the input and sends
 * either Requests.findPassword with a PasswordCallback or Session.findPasswordByPhone with the
 * code and number joined. onRequestResult opens FindPhonePasswordActivity on code 0 and shows an
 * error dialog for a few known codes. navigated blocks repeated navigation until onResume clears
 * it, and the country and its code come back from SelectCountryAndNumActivity through
 * onActivityResult.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.branch.activity.FindPhonePasswordActivity;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.ToastManager;
import net.calnovan.NetResponse;
import net.calnovan.Requests;
import net.calnovan.Session;

public class ForgotPassActivity extends BaseActivity
		implements View.OnClickListener {

	private boolean unusedFlag = false;

	private EditText phoneEdit;

    private TextView countryText;
    private TextView codeText;
    private RelativeLayout countryLayout;

	/**
	 * Starts true, so the screen opens in phone mode; onCreate calls updatePhoneMode to match the
	 * views to it.
	 */
	private boolean phoneMode = true;

	Handler handler = new ForgotPassHandler(this);
	/**
	 * Set after FindPhonePasswordActivity is opened so that later results are ignored; onResume
	 * resets it.
	 */
	private boolean navigated = false;

	private void initViews() {
		findViewById(R.id.forgot_pass_btn).setOnClickListener(this);
		findViewById(R.id.backBtn).setOnClickListener(this);
		findViewById(R.id.title_right_btn).setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.find_input_phone_username_edit);
        setViewClickListener(R.id.find_input_phone_username_tv, this);
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        countryLayout = (RelativeLayout) findViewById(R.id.find_input_phone_username_layout);
        countryLayout.setOnClickListener(this);
        countryText = (TextView) findViewById(R.id.find_input_phone_username_layout_tv);
        codeText = (TextView) findViewById(R.id.find_input_phone_username_layout_code);
	}

	private void hideSoftKeyboard() {
		InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
		manager.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
	}

	/**
	 * In account mode, empty input is rejected first and the rest goes through validatePhone,
	 * which shows its own toast on failure.
	 */
	private void submit() {
		String username = phoneEdit.getText().toString();
		if (!phoneMode) {
			if (username.length() <= 0 || username.equals("")) {
				ToastManager.getInstance().show(getString(R.string.no_found_user_infomation));
				return;
			} else if (validatePhone(username)) {
				showLoading();
				Requests.findPassword(username, new PasswordCallback(this));
			} else {
				ToastManager.getInstance().show(getString(R.string.activity_find_pass_error_4));
				return;
			}
		} else {
            // Phone mode sends nothing and shows no message when no network is available.
            if(App.isNetworkAvailable()){
                String phone            = phoneEdit.getText().toString();
                String phoneCode = codeText.getText().toString().trim();
                // replace removes every "+", not only the leading one, so "+44" becomes "44".
                if (phoneCode.startsWith("+")) {
                    phoneCode = phoneCode.replace("+", "");
                }
                // Only code 86 gets a full mobile-number check; any other code needs only
                // non-empty input.
                if ("86".equals(phoneCode)) {
                    if (!StringUtils.isMobileNumber(phone)) {
                        ToastManager.getInstance().show(getString(R.string.activity_set_code_error_1));
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(phone)) {
                        ToastManager.getInstance().show(getString(R.string.activity_set_code_error_1));
                        return;
                    }
                }

                // Code and number are joined with no separator: code "+44" and number "123" give
                // "44123".
                Session.getInstance().findPasswordByPhone(phoneCode + phone);
            }
		}
	}

	/**
	 * Switching modes always clears the input. Account mode hides the three country views and
	 * phone mode shows them again.
	 */
	private void updatePhoneMode() {
		if (!phoneMode) {
			phoneEdit.setHint(R.string.no_found_user_infomation);
			setViewText(R.id.title_content, R.string.title_pass);
			phoneEdit.setText("");
			setViewText(R.id.forgot_pass_btn_text, R.string.look_pass_right_bar);
            hideView(countryLayout);
            hideView(countryText);
            hideView(codeText);
			return;
		} else {
			phoneEdit.setHint(R.string.phone);
			phoneEdit.setText("");
			setViewText(R.id.title_content, R.string.title_par_pass);
			setViewText(R.id.forgot_pass_btn_text, R.string.next_btn_par_pass);
            showView(countryLayout);
            showView(countryText);
            showView(codeText);
			return;
		}
	}

	private void showFindResult(boolean success) {
		if (success) {
			ToastManager.getInstance().show(getString(R.string.activity_find_pass_error_5));
		} else {
			ToastManager.getInstance().show(getString(R.string.no_found_user_info_msg));
		}
	}

	private void showErrorDialog(String msg) {
		confirmDialog = ConfirmDialog.create(this, false);
		confirmDialog.setMessage(msg);
		confirmDialog.show();
	}

	/**
	 * On code 0 the next screen gets the same code-plus-number string that submit sent, rebuilt
	 * from the current field values.
	 */
	@Override
	public void onRequestResult(NetResponse msg) {
		super.onRequestResult(msg);
		if (!navigated) {
			int retCode = msg.getCode();
			if (retCode == 0) {
				Intent i = new Intent(this, FindPhonePasswordActivity.class);

                String phoneCode = codeText.getText().toString().trim();
                if (phoneCode.startsWith("+")) {
                    phoneCode = phoneCode.replace("+", "");
                }

				i.putExtra("phone", phoneCode + phoneEdit.getText().toString());
				openActivity(i);
				navigated = true;
			} else {
				// Codes 851 and 852 show the same message, and 853 also clears the input; any
				// other nonzero code shows nothing.
				switch (retCode) {
				case 510:
					showErrorDialog(getString(R.string.activity_set_code_error_1));
					break;
				case 851:
					showErrorDialog(getString(R.string.network_tip_user_not_exist));
					break;
				case 852:
					showErrorDialog(getString(R.string.network_tip_user_not_exist));
					break;
				case 853:
					showErrorDialog(getString(R.string.illegal_phone_number));
					try {
						phoneEdit.setText("");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
	}

    @Override
    public void onRequestFinished(NetResponse asyncResponse) {
        super.onRequestFinished(asyncResponse);

        // A finished request with code 0 closes this screen.
        if (asyncResponse.getCode() == 0) {
            finish();
        }
    }

    /**
     * Trimming affects only this check; the caller keeps its own untrimmed string.
     */
    public boolean validatePhone(String phone) {
		phone = phone.toString().trim();
		if (!StringUtils.isValidAccount(phone)) {
			ToastManager.getInstance().show(getString(R.string.activity_find_pass_error_4));
			phoneEdit.requestFocus();
			return false;
		}
		return true;
	}

	@Override
	public void finish() {
		super.finish();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only resultCode 20 is handled, whatever the request code. The "country" extra holds the
        // name followed by the "+" code, so "Name +44" sets the name to "Name " and the code to
        // "+44", whose "+" submit later strips.
        switch (resultCode){
            case 20:
                String countryName = data.getExtras().getString("country");
                String countryCode = "";
                if(!TextUtils.isEmpty(countryName)){
                    if(countryName.trim().indexOf("+") != -1){
                        countryCode = countryName.substring(countryName.trim().indexOf("+"));
                    }
                    countryName = countryName.substring(0,countryName.trim().indexOf("+"));
                }

                countryText.setText(countryName);
                codeText.setText(countryCode);
                break;
        }
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.forgot_pass_btn:
			// The event is logged before the network check, so it counts taps even when nothing is
			// sent.
			Analytics.onEvent(this, "CLICK_FIND_PASSWORD", new String[] { "动作" }, new String[] { "完成" });
			hideSoftKeyboard();
            if(App.isNetworkAvailable()){
                submit();
            }
			break;
            case R.id.find_input_phone_username_layout:
                Intent intent = new Intent(this,SelectCountryAndNumActivity.class);
                // Request code 11; onActivityResult does not compare it.
                startActivityForResult(intent,11);
                break;
		case R.id.find_input_phone_username_tv:
			// Toggles between phone and account mode and refreshes the hint, title, button text
			// and country views.
			phoneMode = !phoneMode;
			updatePhoneMode();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        App.registerActivity(this,"ForgotPassActivity");
		setContentLayout(R.layout.activity_find_pass);
		initViews();
		updatePhoneMode();
	}

	@Override
	protected void onResume() {
        super.onResume();
        setupView((View)findViewById(R.id.find_input_phone_username_edit));
        // Clearing navigated lets a later successful result open FindPhonePasswordActivity again
        // after the user comes back.
        navigated = false;
	}
}
