/*
 * Each test makes an account in the backend store, opens the log-in screen, types the phone or
 * e-mail and the password, and clicks log in after a three-second pause. It then checks that the
 * main screen is started and that App.myAccount belongs to the account that was made. pause() is
 * also called from CaptchaActivityTest.
 */
package com.elvavan.cnmeach.module.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import backend.Store;

/** Log in on the log-in screen's phone and e-mail tabs, with an account the stand-in holds. */
@RunWith(BackendRunner.class)
public class LogInTest {

	@Test
	public void aPhoneAndItsPasswordLogIn() throws Exception {
		// The account's phone includes the "86" dial code, while the user types only
		// "13900139000".
		Store.Account account = SignedIn.backend().store.create("phone4321", null, "8613900139000");
		NewPageLonin login = Robolectric.buildActivity(NewPageLonin.class, SignedIn.toLogInScreen()).setup().get();
		// Selects the phone tab so that its input fields are in use.
		login.findViewById(R.id.parentLoginPhoneLayoutIconLayout).performClick();
		((EditText) login.findViewById(R.id.parentLoginPhoneLayoutAccountLayoutInput)).setText("13900139000");
		((EditText) login.findViewById(R.id.parentLoginPhoneLayoutPassLayoutInput)).setText("phone4321");
		pause();
		login.findViewById(R.id.parentLoginPhoneLayoutLoginLayout).performClick();
		Intent next = SignedIn.follow(login);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Store.bare reduces the signed-in username to the bare id, which must be the new
		// account's jid.
		assertEquals(account.jid, Store.bare(App.myAccount.getUsername()));
	}

	@Test
	public void aPhoneOfAnotherCountryLogsInWithTheCodePicked() throws Exception {
		// Held as "852" + "61234567", which matches the number typed after Hong Kong is picked.
		Store.Account account = SignedIn.backend().store.create("hong4321", null, "85261234567");
		NewPageLonin login = Robolectric.buildActivity(NewPageLonin.class, SignedIn.toLogInScreen()).setup().get();
		login.findViewById(R.id.parentLoginPhoneLayoutIconLayout).performClick();
		pause();
		login.findViewById(R.id.fgIconCountT).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(login).getNextStartedActivityForResult();
		// Drops one more queued start, so the follow after log-in reads the log-in's own start.
		shadowOf(login).getNextStartedActivity();
		SelectCountryAndNumActivity countries = Robolectric.buildActivity(SelectCountryAndNumActivity.class, picker.intent)
				.setup().get();
		ListView list = countries.findViewById(R.id.groups);
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i).toString().startsWith("Hong Kong")) {
				list.performItemClick(null, i, i);
			}
		}
		// The picker's result is passed back by hand because the two activities were built
		// separately.
		shadowOf(login).receiveResult(picker.intent, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
		assertEquals("+852", ((TextView) login.findViewById(R.id.fgIconCountN)).getText().toString());
		((EditText) login.findViewById(R.id.parentLoginPhoneLayoutAccountLayoutInput)).setText("61234567");
		((EditText) login.findViewById(R.id.parentLoginPhoneLayoutPassLayoutInput)).setText("hong4321");
		pause();
		login.findViewById(R.id.parentLoginPhoneLayoutLoginLayout).performClick();
		Intent next = SignedIn.follow(login);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(account.jid, Store.bare(App.myAccount.getUsername()));
	}

	@Test
	public void theOverseasPageLogsInAPhone() throws Exception {
		Store.Account account = SignedIn.backend().store.create("over4321", null, "8613900139003");
		NewPageLonin login = Robolectric.buildActivity(NewPageLonin.class, SignedIn.toLogInScreen()).setup().get();
		login.findViewById(R.id.login_two).performClick();
		// The controller is kept so the page can be taken down at the end.
		ActivityController<NewPageLoginHaiWai> page = Robolectric.buildActivity(NewPageLoginHaiWai.class, SignedIn.follow(login)).setup();
		NewPageLoginHaiWai overseas = page.get();
		// Switches the overseas page to phone log-in before its fields are filled in.
		overseas.findViewById(R.id.phone_auto_select_btn).performClick();
		((EditText) overseas.findViewById(R.id.login_usernameInput_phone)).setText("13900139003");
		((EditText) overseas.findViewById(R.id.login_passwordInput_phone)).setText("over4321");
		pause();
		overseas.findViewById(R.id.phone_login_btn).performClick();
		Intent next = SignedIn.follow(overseas);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(account.jid, Store.bare(App.myAccount.getUsername()));
		// Gone as the main screen replaces it: the app's stack of screens is static and outlives
		// this test's app, where a later test's finish-all would finish it with a stale context.
		page.pause().stop().destroy();
	}

	@Test
	public void anEmailAndItsPasswordLogIn() throws Exception {
		Store.Account account = SignedIn.backend().store.create("mail4321", "lin@example.org", null);
		NewPageLonin login = Robolectric.buildActivity(NewPageLonin.class, SignedIn.toLogInScreen()).setup().get();
		login.findViewById(R.id.parentLoginEmailLayoutIconLayout).performClick();
		((EditText) login.findViewById(R.id.parentLoginEmailLayoutAccountLayoutInput)).setText("lin@example.org");
		((EditText) login.findViewById(R.id.parentLoginEmailLayoutPassLayoutInput)).setText("mail4321");
		pause();
		login.findViewById(R.id.parentLoginEmailLayoutLoginLayout).performClick();
		Intent next = SignedIn.follow(login);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(account.jid, Store.bare(App.myAccount.getUsername()));
	}

	/** The screen drops a click that comes within three seconds (of the wall clock) of the last. */
	static void pause() throws InterruptedException {
		// Idling the looper would not move this clock forward, so real time has to pass.
		Thread.sleep(3000);
	}
}
