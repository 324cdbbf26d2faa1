/*
 * Builds the greeting screen from a bare intent, ticks one contact in its grid, presses submit,
 * and checks that the contact's account receives the greeting text as a message body.
 */
package com.elvavan.cnmeach.notused;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** One-key greet of an older version, opened by its intent: the user I follow, picked, gets a greeting. */
@RunWith(BackendRunner.class)
public class KeySayHelloActivityTest {

	@Test
	public void thePickedUserIsGreeted() throws Exception {
		SignedIn.start();
		// Try-with-resources closes Ann's OtherAccount even when an assertion fails.
		try (OtherAccount ann = new OtherAccount(SignedIn.backend(), "Ann")) {
			// Makes Ann a contact of the signed-in account so that she can be listed in the grid
			// for pick to select.
			SignedIn.backend().store.addContact(SignedIn.account().jid, ann.account.jid);
			KeySayHelloActivity screen = Robolectric.buildActivity(KeySayHelloActivity.class,
					new Intent(App.ctx, KeySayHelloActivity.class)).setup().get();
			KeyAttentionActivityTest.pick(screen.findViewById(R.id.gridView), ann.account.jid);
			screen.findViewById(R.id.submmitButton).performClick();

			assertEquals("你好", ann.nextMessage().find("body"));
		}
	}
}
