/*
 * inviting makes each given account a warm friend: mutual contacts plus three messages each. It
 * then walks bottom tab 4 to relations, then to the invitation screen, and waits until
 * App.canWithMeSworn lists every friend. invite continues from there: it picks the friends in the
 * picker, hands the picker's result back to the invitation screen by hand, and waits for the group
 * to appear. One test calls the new group off and checks that the backend no longer knows it. The
 * other checks that the picker keeps its candidates across a stop and restart.
 */
package com.elvavan.cnmeach.module.friendliness;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.mine.MyRelationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Store;

/**
 * Swearing brotherhood from my relations: two intimate friends warm enough are picked and invited,
 * and the stand-in's new group shows the three of us, waiting for their answers.
 */
@RunWith(BackendRunner.class)
public class InviteSwornStatusActivityTest {

	@Test
	public void twoWarmFriendsAreInvitedToSwearAndItIsCalledOff() throws Exception {
		MainActivity main = SignedIn.start();
		try (OtherAccount ivy = new OtherAccount(SignedIn.backend(), "Ivy Warm");
				OtherAccount oskar = new OtherAccount(SignedIn.backend(), "Oskar Warm")) {
			InviteSwornStatusActivity invite = invite(main, ivy, oskar);
			TextView second = invite.findViewById(R.id.second_fellow_name);
			TextView third = invite.findViewById(R.id.third_fellow_name);
			// The two names are compared as sets because the test does not fix which of the two
			// slots each friend takes.
			SignedIn.waitFor(() -> java.util.Set.of("Ivy Warm", "Oskar Warm")
					.equals(new java.util.HashSet<>(java.util.List.of(second.getText().toString(), third.getText().toString()))));
			assertEquals(invite.getString(2131627104), ((TextView) invite.findViewById(R.id.status)).getText().toString());

			// The cancel button's tag carries the group id, which invite also waits for before
			// returning.
			String group = (String) invite.findViewById(R.id.cancel).getTag();
			invite.findViewById(R.id.cancel).performClick(); // calling the invitation off
			SignedIn.waitFor(invite::isFinishing);
			// Once the group is called off, a detail query for its id answers with type "error".
			assertEquals("error", ivy.iq("get", "jabber:moblove:intimate:detail", "<id>" + group + "</id>").att("type"));
		}
	}

	@Test
	public void thePickerStillListsTheFriendsWhenTheUserComesBackToIt() throws Exception {
		MainActivity main = SignedIn.start();
		try (OtherAccount ivy = new OtherAccount(SignedIn.backend(), "Ivy Back");
				OtherAccount oskar = new OtherAccount(SignedIn.backend(), "Oskar Back")) {
			InviteSwornStatusActivity invite = inviting(main, ivy, oskar).get();
			invite.findViewById(R.id.select_alley_panel).performClick();
			ActivityController<SelectSwornObjectActivity> picker = Robolectric
					.buildActivity(SelectSwornObjectActivity.class, SignedIn.follow(invite)).setup();
			ListView candidates = picker.get().findViewById(R.id.member_list);
			// Two candidates, one for each warm friend, must be listed before the lifecycle is
			// cycled.
			SignedIn.waitFor(() -> candidates.getAdapter() != null && candidates.getAdapter().getCount() == 2);
			// Runs a full stop and restart cycle. The list must then still be visible and still
			// hold 2 rows, without any wait.
			picker.pause().stop().restart().start().resume(); // away to another app and back
			assertEquals(View.VISIBLE, candidates.getVisibility());
			assertEquals(2, candidates.getAdapter().getCount());
		}
	}

	/**
	 * friends, each warm from three messages to me, are picked and invited to swear from my
	 * relations; returns the invitation's screen once it shows the stand-in's new group.
	 */
	public static InviteSwornStatusActivity invite(MainActivity main, OtherAccount... friends) throws Exception {
		ActivityController<InviteSwornStatusActivity> controller = inviting(main, friends);
		InviteSwornStatusActivity invite = controller.get();
		invite.findViewById(R.id.select_alley_panel).performClick();
		Intent selecting = SignedIn.follow(invite);
		SelectSwornObjectActivity select = Robolectric.buildActivity(SelectSwornObjectActivity.class, selecting).setup().get();
		ListView candidates = select.findViewById(R.id.member_list);
		// The count is at least the number of friends, and the first friends.length rows are
		// clicked, so the friends are expected to fill those positions.
		SignedIn.waitFor(() -> candidates.getAdapter() != null && candidates.getAdapter().getCount() >= friends.length);
		for (int i = 0; i < friends.length; i++) {
			shadowOf(candidates).performItemClick(i);
		}
		select.findViewById(R.id.addTv).performClick();
		// The picker finishes once its add button has set a result, and that result is read below.
		SignedIn.waitFor(select::isFinishing);

		// The picker was built apart from the invite screen, so its result code and intent are
		// delivered to it by hand. A pause and resume follow, as a real return to the screen would
		// bring.
		shadowOf(invite).receiveResult(selecting, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		controller.pause().resume();
		// A non-null cancel tag shows the screen now holds the new group's id.
		SignedIn.waitFor(() -> invite.findViewById(R.id.cancel).getTag() != null);
		return invite;
	}

	/** My relations' invitation screen, once it has each of the friends, warm from three messages to me, as a candidate. */
	private static ActivityController<InviteSwornStatusActivity> inviting(MainActivity main, OtherAccount... friends) throws Exception {
		Store store = SignedIn.backend().store;
		String me = SignedIn.account().jid;
		for (OtherAccount friend : friends) {
			store.addContact(me, friend.account.jid);
			store.addContact(friend.account.jid, me);
			for (int i = 0; i < 3; i++) {
				friend.say(me, "oath" + i, "brother?");
			}
		}
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.relations_layout) != null);
		main.findViewById(R.id.relations_layout).performClick();
		MyRelationActivity relations = Robolectric.buildActivity(MyRelationActivity.class, SignedIn.follow(main)).setup().get();
		relations.findViewById(R.id.scene3).performClick();
		ActivityController<InviteSwornStatusActivity> controller = Robolectric
				.buildActivity(InviteSwornStatusActivity.class, SignedIn.follow(relations)).setup();
		// the picker lists the candidates this screen has from the stand-in when it opens: they must be in
		SignedIn.waitFor(() -> java.util.Arrays.stream(friends).allMatch(friend ->
				App.canWithMeSworn.stream().anyMatch(fellow -> friend.account.jid.equals(fellow.getUsername()))));
		return controller;
	}
}
