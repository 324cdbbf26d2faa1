package com.elvavan.cnmeach.module.chat;

import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Store;

/** The contacts page of the Messages tab: the users who follow each other with me, as the stand-in pairs them. */
@RunWith(BackendRunner.class)
public class FriendFragmentTest {

	@Test
	public void contactsAreTheUsersWhoFollowEachOtherWithMe() throws Exception {
		MainActivity main = SignedIn.start();
		Store store = SignedIn.backend().store;
		String me = SignedIn.account().jid;
		try (OtherAccount bob = new OtherAccount(SignedIn.backend(), "Bob Mutual");
				OtherAccount carl = new OtherAccount(SignedIn.backend(), "Carl Fan")) {
			store.addContact(me, bob.account.jid); // I followed Bob before
			bob.send("<iq id='f1' type='set'><query xmlns='jabber:iq:roster'><item jid='" + me + "'/></query></iq>");
			carl.send("<iq id='f2' type='set'><query xmlns='jabber:iq:roster'><item jid='" + me + "'/></query></iq>");
			SignedIn.waitFor(() -> store.followersOf(me).size() == 2);

			ChatFriendFragmentTest.messagesTab(main);
			ChatFriendFragment tab = (ChatFriendFragment) main.getSupportFragmentManager().findFragmentByTag("message");
			tab.getView().findViewById(R.id.chat_tab_friend).performClick();
			ListView contacts = tab.getView().findViewById(R.id.list_chat_friends);
			SignedIn.waitFor(() -> texts(contacts).contains("Bob Mutual"));
			assertFalse(texts(contacts).contains("Carl Fan"));
		}
	}

	private static String texts(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(NewFriendInfoTest.texts(list.getAdapter().getView(i, null, list)));
		}
		return sb.toString();
	}
}
