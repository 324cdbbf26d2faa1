/*
 * Makes two accounts mutual contacts of the signed-in user and has them send one and two messages.
 * It then opens the intimate-friends screen, lays out its list rows, and checks both the order and
 * the intimacy shown for each friend.
 */
package com.elvavan.cnmeach.module.friendliness;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.Store;

/**
 * My intimate friends (a screen nothing starts: opened by its intent): friends in each other's
 * contacts, warmest first, with the intimacy the stand-in counts from their messages.
 */
@RunWith(BackendRunner.class)
public class MyIntimateFriendsActivityTest {

	@Test
	public void friendsAreListedWarmestFirst() throws Exception {
		SignedIn.start();
		Store store = SignedIn.backend().store;
		String me = SignedIn.account().jid;
		try (OtherAccount kai = new OtherAccount(SignedIn.backend(), "Kai Cool");
				OtherAccount ivy = new OtherAccount(SignedIn.backend(), "Ivy Warm")) {
			for (OtherAccount friend : new OtherAccount[] {kai, ivy}) {
				store.addContact(me, friend.account.jid);
				store.addContact(friend.account.jid, me);
			}
			kai.say(me, "warm1", "hi");
			ivy.say(me, "warm2", "hi");
			ivy.say(me, "warm3", "how are you");
			MyIntimateFriendsActivity friends = Robolectric.buildActivity(MyIntimateFriendsActivity.class).setup().get();
			ListView list = friends.findViewById(R.id.lv_swornFriendList);
			String relationship = friends.getString(R.string.text_relationship);
			SignedIn.waitFor(() -> {
				// populateItems lays the adapter's rows out as list children, which texts reads;
				// without it the list has no row views.
				shadowOf(list).populateItems();
				// Kai is waited for because Kai is expected last in the list.
				return NewFriendInfoTest.texts(list).contains("Kai Cool");
			});
			String rows = NewFriendInfoTest.texts(list);
			// indexOf gives -1 for a missing name, so this order check alone would pass without
			// Ivy; the contains checks below rule that out.
			assertTrue(rows, rows.indexOf("Ivy Warm") < rows.indexOf("Kai Cool"));
			// With one message earning 100, Ivy's two messages give 200 and Kai's one gives 100,
			// each shown after the relationship label.
			assertTrue(rows, rows.contains("Ivy Warm\n" + relationship + "200\n"));
			assertTrue(rows, rows.contains("Kai Cool\n" + relationship + "100\n"));
		}
	}
}
