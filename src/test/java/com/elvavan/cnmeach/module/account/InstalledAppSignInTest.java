/*
 * Marks a package as installed, clicks a sign-in icon on the landing or log-in screen and agrees
 * in the dialog that appears. It then builds the sign-in screen that was started, which is
 * refused. The shared check is that a refusal toast appears, the screen is still open, no further
 * screen was started and the store's account count is unchanged. With nothing installed, the QQ
 * icon shows only a toast asking for the app.
 */
package com.elvavan.cnmeach.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.talrera.common.register.RegisterByQQActivity;
import com.talrera.common.register.RegisterByWechatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-in with QQ or WeChat, whose apps are on the device: the log-in screens open the platform's
 * sign-in, its stand-in refuses, the screen says so and stays; without the app it asks for it.
 */
@RunWith(BackendRunner.class)
public class InstalledAppSignInTest {

	@Test
	public void qqSignInFromTheLandingIsRefusedAndTheLandingSaysSo() {
		// The package is registered with Robolectric's package manager, so the app's check for the
		// installed app finds it.
		install("com.tencent.mobileqq");
		NewPageLonin login = Robolectric.buildActivity(NewPageLonin.class, SignedIn.toLogInScreen()).setup().get();
		// Back leads to the landing, which is read from its static instance field because this
		// test never builds it itself.
		login.findViewById(R.id.parentLoginBackButton).performClick(); // back to the landing
		GetAccountActivity landing = GetAccountActivity.instance;
		// Saved first so the end can check that the refused sign-in made no account.
		int accounts = SignedIn.backend().store.accounts().size();
		landing.findViewById(R.id.btn_qq_login).performClick();
		refusedAndStays(landing, RegisterByQQActivity.class, accounts);
	}

	@Test
	public void weChatSignInFromTheLogInScreenIsRefusedAndTheScreenSaysSo() {
		install("com.tencent.mm");
		NewPageLonin login = Robolectric.buildActivity(NewPageLonin.class, SignedIn.toLogInScreen()).setup().get();
		int accounts = SignedIn.backend().store.accounts().size();
		login.findViewById(R.id.parentLoginWeixinLayoutIcon).performClick();
		refusedAndStays(login, RegisterByWechatActivity.class, accounts);
	}

	@Test
	public void withoutTheQQAppTheLogInScreenAsksForIt() {
		NewPageLonin login = Robolectric.buildActivity(NewPageLonin.class, SignedIn.toLogInScreen()).setup().get();
		login.findViewById(R.id.parentLoginQQLayoutIcon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.leftbutton).performClick();

		assertTrue(ShadowToast.showedToast(login.getString(com.talrera.common.R.string.please_installed_qq)));
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	private static void install(String packageName) {
		PackageInfo app = new PackageInfo();
		app.packageName = packageName;
		// A bare PackageInfo carrying only the package name is enough to register the app as
		// installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
	}

	private static void refusedAndStays(Activity screen, Class<? extends Activity> signIn, int accounts) {
		ShadowDialog.getLatestDialog().findViewById(R.id.leftbutton).performClick(); // agrees to the SDK's access
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(signIn.getName(), next.getComponent().getClassName());
		// Building the sign-in screen runs its platform sign-in, which the backend refuses.
		Robolectric.buildActivity(signIn, next).setup();
		SignedIn.waitFor(() -> true);

		assertTrue(ShadowToast.showedToast(screen.getString(com.talrera.common.R.string.user_refuse)));
		assertFalse(screen.isFinishing());
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
		// The same number of accounts as before shows the refusal created nothing.
		assertEquals(accounts, SignedIn.backend().store.accounts().size());
	}
}
