/*
 * Opens a wedding invitation straight from its intent by marriage id. For a couple engaged through
 * the app's own request and response queries, with a wedding arranged by the hall test's helper,
 * it shows the couple's vow and leaves the hall button disabled. An id the backend does not know
 * brings the invalid-wedding toast and leaves the content empty.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.newmarry.weddinghall.NewWeddingHallActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A wedding invitation of an older version, opened by its intent: the vow the couple arranged their wedding with. */
@RunWith(BackendRunner.class)
public class WeddingInvitationActivityTest {

	@Test
	public void theInvitationShowsTheCouplesVow() throws Exception {
		SignedIn.start();
		String marryId;
		try (OtherAccount fay = new OtherAccount(SignedIn.backend(), "Fay");
				OtherAccount gil = new OtherAccount(SignedIn.backend(), "Gil")) {
			fay.iq("set", "jabber:moblove:marriage:request:send", "<tojid>" + gil.account.jid + "</tojid>");
			// The agree response carries the new marriage id, and the invitation is opened by that
			// id.
			marryId = gil.iq("set", "jabber:moblove:marriage:response",
					"<jid>" + fay.account.jid + "</jid><answer>agree</answer>").find("marryid");
			// Fay arranges the wedding with the vow "Come and see us wed" at "12:0", and the
			// invitation should show that vow.
			NewWeddingHallActivityTest.arrange(fay, marryId, "Come and see us wed", "12:0");
		}
		WeddingInvitationActivity card = Robolectric.buildActivity(WeddingInvitationActivity.class,
				new Intent(App.ctx, WeddingInvitationActivity.class).putExtra("marryId", marryId)).setup().get();

		TextView content = card.findViewById(R.id.tv_content);
		SignedIn.waitFor(() -> "Come and see us wed".equals(content.getText().toString()));
		assertFalse(card.findViewById(R.id.btn_hall).isEnabled());
	}

	@Test
	public void anUnknownWeddingIsInvalid() throws Exception {
		SignedIn.start();
		WeddingInvitationActivity card = Robolectric.buildActivity(WeddingInvitationActivity.class,
				new Intent(App.ctx, WeddingInvitationActivity.class).putExtra("marryId", "999999")).setup().get();
		SignedIn.waitFor(() -> card.getString(R.string.wedding_is_invalid).equals(ShadowToast.getTextOfLatestToast()));
		// The vow text stays empty when the wedding is refused.
		assertEquals("", ((TextView) card.findViewById(R.id.tv_content)).getText().toString());
	}
}
