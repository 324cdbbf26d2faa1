/*
 * Opens photo verification from the Me tab and presses submit with no photo given; the test passes
 * when the dialog shown then holds the incomplete message.
 */
package com.elvavan.cnmeach.module.vauth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Photo verification from the Me tab's badge: nothing is sent before both photos are given. */
@RunWith(BackendRunner.class)
public class NewVauthActivityTest {

	@Test
	public void verificationWithoutThePhotosIsRefused() {
		MainActivity main = SignedIn.start();
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.vauth_image) != null);
		// Taking every recorded start first leaves the badge click's intent as the one that
		// SignedIn.follow receives next.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// earlier starts of the main screen
		}
		main.findViewById(R.id.vauth_image).performClick();
		NewVauthActivity vauth = Robolectric.buildActivity(NewVauthActivity.class, SignedIn.follow(main)).setup().get();

		vauth.findViewById(R.id.activity_new_vauth_activity_submit_button).performClick();
		String incomplete = vauth.getString(R.string.vauth_passed_unlock_incomplete);
		// The check runs at once, without waiting, so the refusal dialog must already be showing
		// when the click returns.
		assertTrue(NewFriendInfoTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(incomplete));
	}
}
