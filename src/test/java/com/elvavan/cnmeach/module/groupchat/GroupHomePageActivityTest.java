/*
 * Checks a group's home and member list as a member sees them. The signed-in account is invited
 * into another account's group and joins it, and the chat is opened through
 * GroupChatActivityTest.openMastersGroup. From the chat's right button the test opens the home and
 * waits for the count "2人". From the home it opens the member list, which must hold the master
 * first and the signed-in account second.
 */
package com.elvavan.cnmeach.module.groupchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;

import net.calnovan.IQSender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The group's home from its chat: how many are in it, and its members, the master first, as the stand-in keeps them. */
@RunWith(BackendRunner.class)
public class GroupHomePageActivityTest {

	@Test
	public void theHomeCountsTheMembersAndListsThem() throws Exception {
		MainActivity main = SignedIn.start();
		try (OtherAccount master = new OtherAccount(SignedIn.backend(), "Master Kai")) {
			String group = master.account.jid.split("@")[0];
			master.ask("<iq id='g1' type='set'><query xmlns='jabber:moblove:groupchat:invite'><jid>" + SignedIn.account().jid
					+ "</jid></query></iq>");
			IQSender.joinInGroup(group);
			GroupChatActivity chat = GroupChatActivityTest.openMastersGroup(main, 2);
			// The home is opened only once the chat's title has text, so the chat has loaded
			// before its right button is tapped.
			SignedIn.waitFor(() -> ((TextView) chat.findViewById(R.id.tv_nick_textview)).getText().length() > 0);
			chat.findViewById(R.id.right_image).performClick();
			GroupHomePageActivity home = Robolectric.buildActivity(GroupHomePageActivity.class,
					shadowOf(chat).getNextStartedActivity()).setup().get();
			TextView count = home.findViewById(R.id.tv_group_members);
			SignedIn.waitFor(() -> count.getText().toString().equals("2人"));

			home.findViewById(R.id.view_group_member).performClick();
			GroupChatMembersActivity members = Robolectric.buildActivity(GroupChatMembersActivity.class,
					shadowOf(home).getNextStartedActivity()).setup().get();
			RecyclerView list = members.findViewById(R.id.recyclerView);
			// The adapter can be absent until the members arrive, so both the null check and the
			// count are part of the wait.
			SignedIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
			GroupChatMembersAdapter adapter = (GroupChatMembersAdapter) list.getAdapter();
			// Index 0 must be the master and index 1 the signed-in account, so the order is
			// asserted, not only who is in the list.
			assertEquals("Master Kai", adapter.getData().get(0).nick);
			assertTrue(adapter.getData().get(1).jid.equals(SignedIn.account().jid));
		}
	}
}
