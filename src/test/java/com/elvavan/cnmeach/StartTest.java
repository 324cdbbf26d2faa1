package com.elvavan.cnmeach;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.elvavan.cnmeach.module.account.GetAccountActivity;
import com.elvavan.cnmeach.module.startup.WelcomeActivity;

import net.calnovan.TalreraService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The start: the app comes up, starts its service, and a fresh install lands on the log-in page. */
@RunWith(BackendRunner.class)
public class StartTest {

	@Test
	public void aFreshInstallAgreesAndReachesTheLogInPage() {
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(TalreraService.class.getName(), service.getComponent().getClassName());

		// The host grants what the manifest asks for, as a user who allows it would.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				android.Manifest.permission.READ_PHONE_STATE,
				android.Manifest.permission.READ_EXTERNAL_STORAGE,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next = null;
		for (int step = 0; step < 40 && next == null; step++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				dialog.findViewById(R.id.leftbutton).performClick();
			}
			next = shadowOf(welcome).getNextStartedActivity();
		}
		assertEquals(GetAccountActivity.class.getName(), next.getComponent().getClassName());
	}
}
