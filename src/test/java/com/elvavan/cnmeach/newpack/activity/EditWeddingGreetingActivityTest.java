/*
 * Checks that the older wedding-greeting screen, opened straight by its intent with a marry id,
 * charges the greeting's price of 10 gold and sends nothing when the account holds less. Each test
 * signs in, sets the account's gold at the test backend, has two new accounts get engaged and
 * arrange a wedding, opens the screen on that marry id, submits a greeting, then checks the toast,
 * whether the screen closes and the gold left.
 */
package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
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


/**
 * A greeting to a wedding, from the screen of an older version; nothing current starts it, so it opens by its
 * intent after sign-in.
 */
@RunWith(BackendRunner.class)
public class EditWeddingGreetingActivityTest {

	@Test
	public void aGreetingToAWeddingCostsItsPrice() throws Exception {
		SignedIn.start();
		SignedIn.backend().store.setProfile(SignedIn.account(), "gold", "25");
		EditWeddingGreetingActivity screen = open(arrangedWedding("Hal", "Ivy"));
		String gold = screen.getString(R.string.wedding_greeting_gold);
		TextView notice = screen.findViewById(R.id.notiControl);
		// The price notice shows only after the screen's request answers, so its text is read once
		// it is visible.
		SignedIn.waitFor(() -> notice.getVisibility() == View.VISIBLE);
		assertEquals(screen.getString(R.string.wedding_greeting_request_success_info, "10", gold), notice.getText().toString());

		((TextView) screen.findViewById(R.id.et_write_greeting)).setText("Happy wedding");
		screen.findViewById(R.id.iv_submit).performClick();
		// On success the screen finishes itself, and waiting for that puts the toast and gold
		// checks after the send.
		SignedIn.waitFor(screen::isFinishing);
		assertEquals(screen.getString(R.string.wedding_greeting_success_info, "10", gold), ShadowToast.getTextOfLatestToast());
		// 25 gold less the price of 10 leaves 15.
		assertEquals("15", SignedIn.account().get("gold", ""));
	}

	@Test
	public void withoutGoldForItTheGreetingIsNotSent() throws Exception {
		SignedIn.start();
		SignedIn.backend().store.setProfile(SignedIn.account(), "gold", "5");
		EditWeddingGreetingActivity screen = open(arrangedWedding("Jan", "Kim"));
		((TextView) screen.findViewById(R.id.et_write_greeting)).setText("Happy wedding");
		screen.findViewById(R.id.iv_submit).performClick();
		// Error 102's toast is what the refused send shows, since 5 gold is under the price of 10.
		SignedIn.waitFor(() -> screen.getString(R.string.str_command_error_code_102).equals(ShadowToast.getTextOfLatestToast()));
		// A refused greeting keeps the screen open and the gold untouched.
		assertFalse(screen.isFinishing());
		assertEquals("5", SignedIn.account().get("gold", ""));
	}

	/**
	 * The marry id of the wedding two new users got engaged for and arranged for the first day with room.
	 */
	private static String arrangedWedding(String husband, String wife) throws Exception {
		try (OtherAccount he = new OtherAccount(SignedIn.backend(), husband);
				OtherAccount she = new OtherAccount(SignedIn.backend(), wife)) {
			he.iq("set", "jabber:moblove:marriage:request:send", "<tojid>" + she.account.jid + "</tojid>");
			// Her agreeing answer to his request carries the new marriage's id.
			String marryId = she.iq("set", "jabber:moblove:marriage:response",
					"<jid>" + he.account.jid + "</jid><answer>agree</answer>").find("marryid");
			NewWeddingHallActivityTest.arrange(he, marryId, "Our day", "12:0");
			return marryId;
		}
	}

	/**
	 * setup() runs the activity through create, start and resume, so its views exist and its first
	 * requests are sent on return.
	 */
	private static EditWeddingGreetingActivity open(String marryId) {
		return Robolectric.buildActivity(EditWeddingGreetingActivity.class,
				new Intent(App.ctx, EditWeddingGreetingActivity.class).putExtra("marryId", marryId)).setup().get();
	}
}
