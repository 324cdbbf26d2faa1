package com.elvavan.cnmeach.module.friendliness;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.Store;
import backend.Xml;

/**
 * The invitee's answer: a warm friend invites me to swear; the invitation (opened by the intent a
 * notice's or hall message's link gives: no current stanza parser fills their link buttons) offers
 * agree, and after agreeing the stand-in's group counts me as agreed; while another has not answered I may
 * still leave it.
 */
@RunWith(BackendRunner.class)
public class InviteSwornAnswerTest {

	@Test
	public void theInvitedFriendAgreesToSwearThenLeaves() throws Exception {
		MainActivity main = SignedIn.start();
		Store store = SignedIn.backend().store;
		String me = SignedIn.account().jid;
		try (OtherAccount jon = new OtherAccount(SignedIn.backend(), "Jon Elder");
				OtherAccount kit = new OtherAccount(SignedIn.backend(), "Kit Younger")) {
			for (String friend : new String[] { me, kit.account.jid }) {
				store.addContact(friend, jon.account.jid);
				store.addContact(jon.account.jid, friend);
				for (int i = 0; i < 3; i++) {
					jon.say(friend, "oath" + i, "brother?");
				}
			}
			String group = jon.iq("set", "jabber:moblove:intimate:invite", "<who>" + me + "</who><who>" + kit.account.jid + "</who>")
					.child("query").child("intimate").att("id");

			Intent link = new Intent(main, InviteSwornStatusActivity.class).putExtra("intimateId", group)
					.putExtra("isInvited", true);
			InviteSwornStatusActivity invite = Robolectric.buildActivity(InviteSwornStatusActivity.class, link).setup().get();
			View answer = invite.findViewById(R.id.n_7f0908e8);
			SignedIn.waitFor(() -> answer.getVisibility() == View.VISIBLE && group.equals(invite.findViewById(R.id.agree).getTag()));
			invite.findViewById(R.id.agree).performClick();
			SignedIn.waitFor(() -> answer.getVisibility() != View.VISIBLE
					&& invite.findViewById(R.id.status_layout).getVisibility() == View.VISIBLE);

			Xml fellows = jon.iq("get", "jabber:moblove:intimate:detail", "<id>" + group + "</id>").child("query").child("intimate");
			assertEquals("1", fellows.children.get(1).att("agreestate"));

			View exit = invite.findViewById(R.id.exit); // two agreed, Kit not yet: I may still leave
			SignedIn.waitFor(() -> exit.getVisibility() == View.VISIBLE && group.equals(exit.getTag()));
			exit.performClick();
			SignedIn.waitFor(invite::isFinishing);
			fellows = jon.iq("get", "jabber:moblove:intimate:detail", "<id>" + group + "</id>").child("query").child("intimate");
			assertEquals(2, fellows.children.size());
		}
	}
}
