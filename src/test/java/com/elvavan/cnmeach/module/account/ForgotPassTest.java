/*
 * Each test makes an account in the backend store, opens the forgot-password screen from the
 * log-in screen and submits a phone or an e-mail. For a phone, it reads the code the store
 * recorded under "passwd", enters it on the reset screen and then sets a new password. For an
 * e-mail, it checks the toast and whether the store marked a reset link. open() always starts from
 * a new log-in screen.
 */
package com.elvavan.cnmeach.module.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Forgot password from the log-in screen: reset by the phone's SMS code, or a mail to the e-mail. */
@RunWith(BackendRunner.class)
public class ForgotPassTest {

	@Test
	public void aPhoneGetsACodeAndSetsANewPassword() throws Exception {
		// The account's phone is held with its dial code, while the user types it without one.
		Store.Account account = SignedIn.backend().store.create("old43210", null, "8613900139002");
		ForgotPassActivity forgot = open();
		((EditText) forgot.findViewById(R.id.edit_input)).setText("13900139002");
		forgot.findViewById(R.id.title_right_imageview).performClick();
		Intent next = SignedIn.follow(forgot);
		// The code is read only after the next screen was started, since by then the request has
		// been answered.
		String code = SignedIn.backend().store.code("8613900139002", "passwd");

		FindPhonePasswordActivity reset = Robolectric.buildActivity(FindPhonePasswordActivity.class, next).setup().get();
		((EditText) reset.findViewById(R.id.et_check_code)).setText(code);
		reset.findViewById(R.id.bt_confirm).performClick();
		// The new-password fields only show once the code has been accepted.
		SignedIn.waitFor(() -> reset.findViewById(R.id.view_phone_reset_pwd_layout).getVisibility() == View.VISIBLE);
		((EditText) reset.findViewById(R.id.et_new_password)).setText("new43210");
		((EditText) reset.findViewById(R.id.et_confirm_password)).setText("new43210");
		Thread.sleep(600); // the button drops a click within half a second of the last
		reset.findViewById(R.id.bt_confirm).performClick();
		SignedIn.waitFor(reset::isFinishing);
		assertEquals(reset.getString(R.string.tip_password_change_success), ShadowToast.getTextOfLatestToast());
		// The check reads the same Account object that create returned.
		assertEquals("new43210", account.password);
	}

	@Test
	public void theResetTipHidesFourDigitsAndShowsTheRest() {
		// the first four digits come again later in the number
		SignedIn.backend().store.create("old43210", null, "8613801380138");
		ForgotPassActivity forgot = open();
		((EditText) forgot.findViewById(R.id.edit_input)).setText("13801380138");
		forgot.findViewById(R.id.title_right_imageview).performClick();
		Intent next = SignedIn.follow(forgot);

		FindPhonePasswordActivity reset = Robolectric.buildActivity(FindPhonePasswordActivity.class, next).setup().get();
		// Traced for 8613801380138: the first three digits "861" stay, the next four "3801" become
		// "****", and "380138" stays, which gives "861****380138".
		assertEquals(reset.getString(R.string.find_back_password_tip, "861****380138"),
				((TextView) reset.findViewById(R.id.tip)).getText().toString());
	}

	@Test
	public void anEmailOfAnAccountGetsTheResetMail() {
		Store.Account account = SignedIn.backend().store.create("old43210", "mei@example.org", null);
		ForgotPassActivity forgot = open();
		// Switches the input from phone to e-mail before the address is typed.
		forgot.findViewById(R.id.change_login_type).performClick();
		((EditText) forgot.findViewById(R.id.edit_input)).setText("mei@example.org");
		forgot.findViewById(R.id.title_right_imageview).performClick();
		SignedIn.waitFor(forgot::isFinishing);
		assertEquals(forgot.getString(R.string.email_have_already_send_to_you), ShadowToast.getTextOfLatestToast());
		// The store records the reset mail as a "resetlink" entry in the account's profile.
		assertEquals(true, account.profile.containsKey("resetlink"));
	}

	@Test
	public void anEmailNoAccountHoldsIsTold() {
		ForgotPassActivity forgot = open();
		forgot.findViewById(R.id.change_login_type).performClick();
		((EditText) forgot.findViewById(R.id.edit_input)).setText("nobody@example.org");
		forgot.findViewById(R.id.title_right_imageview).performClick();
		// The screen stays open on this path, so the wait watches for the toast instead of for
		// finishing.
		SignedIn.waitFor(() -> forgot.getString(R.string.please_confirm_your_email).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(false, forgot.isFinishing());
	}

	private static ForgotPassActivity open() {
		NewPageLonin login = Robolectric.buildActivity(NewPageLonin.class, SignedIn.toLogInScreen()).setup().get();
		// The forgot link starts the next screen within the click, so the intent can be read at
		// once without waiting.
		login.findViewById(R.id.parentLoginAccountForgetPswLayout).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(ForgotPassActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(ForgotPassActivity.class, next).setup().get();
	}
}
