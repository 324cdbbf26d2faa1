/*
 * Covers binding an e-mail address from the personal-info page. One test binds a free address,
 * follows on to the sent-mail page and asks for a resend; the other tries an address another
 * account already holds. Both reach EmailBind through open(), which walks from the main screen's
 * Me tab, and both check the screen and the backend's store.
 */
package com.elvavan.cnmeach.module.personalinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Me tab, personal info, bind e-mail: the stand-in binds it and the sent-mail page names it. */
@RunWith(BackendRunner.class)
public class EmailBindTest {

	@Test
	public void anEmailIsBoundAndTheMailPageNamesIt() {
		EmailBind bind = open();
		((EditText) bind.findViewById(R.id.auth_auth_login_respass)).setText("nora@example.org");
		bind.findViewById(R.id.header_title_btn_done).performClick();
		// follow takes the intent the done button started; EmailSendDetail is built from it, so
		// the bind has to have answered by this point.
		Intent next = SignedIn.follow(bind);
		EmailSendDetail sent = Robolectric.buildActivity(EmailSendDetail.class, next).setup().get();
		assertEquals("A mail was sent to nora@example.org", ((TextView) sent.findViewById(R.id.send_detail_label)).getText().toString());
		assertEquals("nora@example.org", SignedIn.account().email);

		// the mail sent again (jabber:iq:email:sendagain) goes to the address bound, and the page closes
		sent.findViewById(R.id.send_detail_resend_button).performClick();
		SignedIn.waitFor(sent::isFinishing);
		// The last record in the store's mail list is the resent mail, and its "to" field must be
		// the bound address.
		assertEquals("nora@example.org", SignedIn.backend().store.records("mail").get(SignedIn.backend().store.records("mail").size() - 1).get("to"));
	}

	@Test
	public void anEmailAnotherAccountHoldsIsRefused() {
		// The other account is created with this address before sign-in, so the bind collides with
		// it.
		SignedIn.backend().store.create("other123", "taken@example.org", null);
		EmailBind bind = open();
		((EditText) bind.findViewById(R.id.auth_auth_login_respass)).setText("taken@example.org");
		bind.findViewById(R.id.header_title_btn_done).performClick();
		String taken = bind.getString(R.string.iq_system_register_failed_email_exist);
		SignedIn.waitFor(() -> taken.equals(ShadowToast.getTextOfLatestToast()));
		// A refused bind leaves the address unbound and the screen open, so the user can try
		// another.
		assertEquals(null, SignedIn.account().email);
		assertEquals(false, bind.isFinishing());
	}

	private static EmailBind open() {
		MainActivity main = SignedIn.start();
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.personal_info_layout) != null);
		// Without draining, follow(main) could return an older start of the main screen instead of
		// the personal-info page.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// earlier starts of the main screen
		}
		main.findViewById(R.id.personal_info_layout).performClick();
		PersonalInfo info = Robolectric.buildActivity(PersonalInfo.class, SignedIn.follow(main)).setup().get();
		info.findViewById(R.id.email_bind_button).performClick();
		return Robolectric.buildActivity(EmailBind.class, SignedIn.follow(info)).setup().get();
	}
}
