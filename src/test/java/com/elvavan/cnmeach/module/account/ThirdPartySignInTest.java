/*
 * Drives the log-in screen through third-party sign-in on a backend that refuses it, and checks
 * that the screen keeps its place and no account appears. Two tests tap a platform button and let
 * the sign-in run its course. They then assert a refusal toast, an unfinished screen, no further
 * started screen and an account count unchanged from just before the tap. The third test checks
 * that the receiver the screen registers for the sign-in result is not exported.
 */
package com.elvavan.cnmeach.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.entity.Events;
import com.talrera.common.register.RegisterBySinaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in with another platform: its stand-in refuses, the screen says so and stays. */
@RunWith(BackendRunner.class)
public class ThirdPartySignInTest {

	@Test
	public void weiboSignInIsRefusedAndTheLogInScreenSaysSo() {
		NewPageLonin login = Robolectric.buildActivity(NewPageLonin.class, SignedIn.toLogInScreen()).setup().get();
		// Counted before the tap, so the last assertion shows that the refused sign-in created no
		// account on the backend.
		int accounts = SignedIn.backend().store.accounts().size();
		login.findViewById(R.id.parentLoginWeiboLayoutIcon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.leftbutton).performClick(); // agrees to the SDK's access
		// Robolectric hands out each started intent once, so this takes the Sina screen's start
		// and the later null check sees only starts made after it.
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(RegisterBySinaActivity.class.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(RegisterBySinaActivity.class, next).setup();
		SignedIn.waitFor(() -> true);

		assertTrue(ShadowToast.showedToast("Sign-in refused"));
		assertFalse(login.isFinishing());
		assertEquals(null, shadowOf(login).getNextStartedActivity());
		assertEquals(accounts, SignedIn.backend().store.accounts().size());
	}

	@Test
	public void qqSignInOnTheOverseasPageIsRefusedAndThePageSaysSo() {
		NewPageLonin login = Robolectric.buildActivity(NewPageLonin.class, SignedIn.toLogInScreen()).setup().get();
		login.findViewById(R.id.login_two).performClick();
		NewPageLoginHaiWai overseas = Robolectric.buildActivity(NewPageLoginHaiWai.class, SignedIn.follow(login)).setup().get();
		// Counted only once the overseas page is open, so any account made on the way there is not
		// charged to the QQ tap.
		int accounts = SignedIn.backend().store.accounts().size();
		overseas.findViewById(R.id.login_qq_button).performClick();

		// The toast text is read from the app's resources, so the wait matches whatever text the
		// build supplies.
		SignedIn.waitFor(() -> ShadowToast.showedToast(overseas.getString(R.string.login_failed)));
		assertFalse(overseas.isFinishing());
		assertEquals(null, shadowOf(overseas).getNextStartedActivity());
		assertEquals(accounts, SignedIn.backend().store.accounts().size());
	}

	/** The platform's sign-in result is taken from this app only, so no other app can hand the screen an account. */
	@Test
	public void theSignInResultIsTakenFromThisAppOnly() {
		NewPageLonin login = Robolectric.buildActivity(NewPageLonin.class, SignedIn.toLogInScreen()).setup().get();
		login.findViewById(R.id.parentLoginWeiboLayoutIcon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.leftbutton).performClick();

		int receivers = 0;
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (wrapper.getIntentFilter().hasAction(Events.NOTIFY_UI_THIRD_PART_LOGIN_RESULT)) {
				// Masking keeps just the not-exported bit, which must be set on every receiver
				// that listens for the result action.
				assertEquals(Context.RECEIVER_NOT_EXPORTED, wrapper.flags & Context.RECEIVER_NOT_EXPORTED);
				receivers++;
			}
		}
		// Without this check the loop would also pass when no matching receiver was registered at
		// all.
		assertTrue(receivers > 0);
	}
}
