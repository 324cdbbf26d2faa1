/*
 * Three checks of the app's start, run under BackendRunner with SignedIn driving the launch and
 * log-in screens. The tests read back what the app produced: started service and activity intents,
 * the signed-in account and toasts.
 */
package com.elvavan.cnmeach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elvavan.cnmeach.module.account.NewPageLonin;
import com.elvavan.cnmeach.module.home.MainActivity;

import net.calnovan.TalreraService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start: the app comes up, starts its service, and a user logs in to the stand-in. */
@RunWith(BackendRunner.class)
public class StartTest {

	@Test
	public void aFreshInstallAgreesAndReachesTheLogInPage() {
		// This test starts nothing itself, so the app's start under the runner must already have
		// queued this service intent. If nothing was queued, the next line fails with a
		// NullPointerException rather than an assertion.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(TalreraService.class.getName(), service.getComponent().getClassName());
		assertEquals(NewPageLonin.class.getName(), SignedIn.toLogInScreen().getComponent().getClassName());
	}

	@Test
	public void logInWithAccountAndPasswordReachesTheMainScreen() {
		// SignedIn.follow turns the log-in screen's result into the intent of the next activity.
		// The account checked below is the one SignedIn created at the backend.
		Intent next = SignedIn.follow(SignedIn.logIn(SignedIn.PASSWORD));
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(SignedIn.account().jid, App.myAccount.getUsername());
	}

	@Test
	public void aWrongPasswordIsRefusedAndTheScreenSaysSo() {
		NewPageLonin login = SignedIn.logIn("wrong-" + SignedIn.PASSWORD);
		// The refusal comes back asynchronously, so the test first waits for any toast and only
		// then checks which text it showed.
		SignedIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.showedToast(login.getString(R.string.prompt_login_fail)));
		// No next activity was started from the log-in screen, so the user stays on it.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}
}
