/*
 * Drives the close-account flow through the real screens and checks that the backend's store no
 * longer holds the account afterwards. open() signs in, walks from the Me tab to settings and then
 * to the close-account page, and builds each screen from the intent the one before it started, so
 * the steps must run in that order. The test then checks that confirm does nothing until the
 * agreement box is ticked, and that the dialog's button removes the account and finishes the page.
 */
package com.elvavan.cnmeach.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Me tab, settings, close account: after the agreement the stand-in closes it and the app exits. */
@RunWith(BackendRunner.class)
public class UnregistActiviyTest {

	@Test
	public void anAgreedCloseEndsTheAccountAndTheApp() {
		UnregistActiviy page = open();
		// Counts the dialogs already shown, so the unticked tap can be checked to add none,
		// whatever the main screen showed before.
		int dialogs = ShadowDialog.getShownDialogs().size();
		page.findViewById(R.id.tv_confirm).performClick(); // not agreed yet: nothing happens
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

		((CheckBox) page.findViewById(R.id.cb_agree)).setChecked(true);
		page.findViewById(R.id.tv_confirm).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center).performClick();
		// The account is closed asynchronously, so the test waits for the page to finish before it
		// reads the store.
		SignedIn.waitFor(page::isFinishing);
		assertNull(SignedIn.backend().store.account(SignedIn.account().jid));
		assertTrue(page.isFinishing());
	}

	private static UnregistActiviy open() {
		MainActivity main = SignedIn.start();
		main.findViewById(R.id.buttom).findViewWithTag(MainActivity.TAB_MORE).performClick();
		// setting_layout exists only once the Me tab's content is built, so the test waits for it
		// before clicking.
		SignedIn.waitFor(() -> main.findViewById(R.id.setting_layout) != null);
		main.findViewById(R.id.setting_layout).performClick();
		// Robolectric does not launch started activities, so SystemSettingTest.next supplies the
		// intent that main started, and the activity is built from it.
		SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class, SystemSettingTest.next(main))
				.setup().get();
		settings.findViewById(R.id.ll_unregist_profile).performClick();
		return Robolectric.buildActivity(UnregistActiviy.class, SystemSettingTest.next(settings)).setup().get();
	}
}
