package com.elvavan.cnmeach.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.talrera.common.register.RegisterBySinaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in with another platform: its stand-in refuses, the screen says so and stays. */
@RunWith(BackendRunner.class)
public class ThirdPartySignInTest {

	@Test
	public void weiboSignInIsRefusedAndTheLogInScreenSaysSo() {
		NewPageLonin login = Robolectric.buildActivity(NewPageLonin.class, SignedIn.toLogInScreen()).setup().get();
		int accounts = SignedIn.backend().store.accounts().size();
		login.findViewById(R.id.parentLoginWeiboLayoutIcon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.leftbutton).performClick(); // agrees to the SDK's access
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(RegisterBySinaActivity.class.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(RegisterBySinaActivity.class, next).setup();
		SignedIn.waitFor(() -> true);

		assertTrue(ShadowToast.showedToast("Sign-in refused"));
		assertFalse(login.isFinishing());
		assertEquals(null, shadowOf(login).getNextStartedActivity());
		assertEquals(accounts, SignedIn.backend().store.accounts().size());
	}
}
