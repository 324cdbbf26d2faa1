/*
 * Each test opens the change-password screen through the Me tab and settings by way of open(),
 * types a new password twice and submits it. Afterwards it checks the toast and the password on
 * the backend account. A refused password must leave SignedIn.PASSWORD in place. next() waits for
 * the intent a screen starts, so that open() can build the following screen from it.
 */
package com.elvavan.cnmeach.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.setting.SystemSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Me tab, settings, modify password: the stand-in takes the new password. */
@RunWith(BackendRunner.class)
public class ChanagePwdTest {

	@Test
	public void aNewPasswordIsTakenByTheServer() {
		ChanagePwd page = open();
		((EditText) page.findViewById(R.id.new_pass1)).setText("newpass88");
		((EditText) page.findViewById(R.id.new_pass2)).setText("newpass88");
		page.findViewById(R.id.submit).performClick();
		// The screen finishes only after the server has answered, so the toast and the password
		// are checked after that.
		SignedIn.waitFor(page::isFinishing);
		assertEquals(page.getString(R.string.change_password_success), ShadowToast.getTextOfLatestToast());
		assertEquals("newpass88", SignedIn.account().password);
	}

	@Test
	public void twoDifferentNewPasswordsAreNotSent() {
		ChanagePwd page = open();
		((EditText) page.findViewById(R.id.new_pass1)).setText("newpass88");
		((EditText) page.findViewById(R.id.new_pass2)).setText("newpass89");
		page.findViewById(R.id.submit).performClick();
		// Two passwords that differ are refused on the screen itself, so the account keeps its old
		// password.
		assertEquals(page.getString(R.string.password_not_consistent), ShadowToast.getTextOfLatestToast());
		assertEquals(SignedIn.PASSWORD, SignedIn.account().password);
	}

	@Test
	public void aTooShortNewPasswordIsToldAsAPasswordLength() {
		ChanagePwd page = open();
		((EditText) page.findViewById(R.id.new_pass1)).setText("new88");
		((EditText) page.findViewById(R.id.new_pass2)).setText("new88");
		page.findViewById(R.id.submit).performClick();
		// A five-character password is refused with the prompt that states the length rule.
		assertEquals(page.getString(R.string.new_password_prompt), ShadowToast.getTextOfLatestToast());
		assertEquals(SignedIn.PASSWORD, SignedIn.account().password);
	}

	@Test
	public void skipLeavesTheScreenWithoutALoginMethod() {
		ChanagePwd page = open();
		page.findViewById(R.id.skip).performClick();
		assertTrue(page.isFinishing());
	}

	static ChanagePwd open() {
		MainActivity main = SignedIn.start();
		// The tab is found by its MainActivity.TAB_MORE tag rather than by its position in the
		// bar.
		main.findViewById(R.id.buttom).findViewWithTag(MainActivity.TAB_MORE).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.setting_layout) != null);
		main.findViewById(R.id.setting_layout).performClick();
		SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class, next(main)).setup().get();
		settings.findViewById(R.id.ll_modify_pwd).performClick();
		return Robolectric.buildActivity(ChanagePwd.class, next(settings)).setup().get();
	}

	static Intent next(Activity from) {
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns from the queue, so the one-slot
		// array keeps the value read inside the condition; a second call would return the next
		// start or null.
		SignedIn.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}
}
