/*
 * Opens the contacts page of the Messages tab and checks that the list shows only users whose
 * follow link runs both ways with mine, and that the coin on a row gives coins to that user.
 * Follow links are seeded in the backend Store or by roster sets from OtherAccount connections.
 * Effects on the other user are read from messages his reader thread queues, and the list is
 * checked only after SignedIn.waitFor sees it filled.
 */
package com.elvavan.cnmeach.module.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import backend.Xml;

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
			// Bob's later roster set completes the pair with this one-way link, while Carl follows
			// me without my link back, so only Bob should be a contact.
			store.addContact(me, bob.account.jid); // I followed Bob before
			bob.send("<iq id='f1' type='set'><query xmlns='jabber:iq:roster'><item jid='" + me + "'/></query></iq>");
			carl.send("<iq id='f2' type='set'><query xmlns='jabber:iq:roster'><item jid='" + me + "'/></query></iq>");
			// Waits until the backend has recorded both roster sets before the list is loaded.
			SignedIn.waitFor(() -> store.followersOf(me).size() == 2);

			ChatFriendFragmentTest.messagesTab(main);
			ChatFriendFragment tab = (ChatFriendFragment) main.getSupportFragmentManager().findFragmentByTag("message");
			tab.getView().findViewById(R.id.chat_tab_friend).performClick();
			ListView contacts = tab.getView().findViewById(R.id.list_chat_friends);
			SignedIn.waitFor(() -> texts(contacts).contains("Bob Mutual"));
			assertFalse(texts(contacts).contains("Carl Fan"));
		}
	}

	/**
	 * The coin on a contact's row gives him the day's silver coins: the stand-in puts them in his wallet
	 * and tells him by a message (type 53) he can give back from.
	 */
	@Test
	public void theCoinOnAContactsRowGivesHimTheDaysSilverCoins() throws Exception {
		MainActivity main = SignedIn.start();
		Store store = SignedIn.backend().store;
		String me = SignedIn.account().jid;
		try (OtherAccount bob = new OtherAccount(SignedIn.backend(), "Bob Mutual")) {
			// Both links are written straight into the Store with no roster iq, so Bob is a mutual
			// contact at once.
			store.addContact(me, bob.account.jid);
			store.addContact(bob.account.jid, me);

			ChatFriendFragmentTest.messagesTab(main);
			ChatFriendFragment tab = (ChatFriendFragment) main.getSupportFragmentManager().findFragmentByTag("message");
			tab.getView().findViewById(R.id.chat_tab_friend).performClick();
			ListView contacts = tab.getView().findViewById(R.id.list_chat_friends);
			SignedIn.waitFor(() -> texts(contacts).contains("Bob Mutual"));
			// Adapter positions count header rows first, so the first contact row is at the header
			// count; the row is built fresh from the adapter and its coin icon clicked.
			contacts.getAdapter().getView(contacts.getHeaderViewsCount(), null, contacts).findViewById(R.id.collect_task_icon).performClick();

			// Blocks, through SignedIn.waitFor, until Bob's reader thread has queued a message
			// with a body or a file.
			Xml told = bob.nextMessage();
			assertEquals("53", told.att("msgtype"));
			assertEquals("10", bob.account.get("jindou", ""));
			// String.valueOf turns a missing toast into the text "null", so the comparison stays
			// false instead of throwing while waiting.
			SignedIn.waitFor(() -> "赠送成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		}
	}

	/**
	 * Unlike the texts helper in CollectionActivityTest, this one expects the adapter to be set
	 * already.
	 */
	private static String texts(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(NewFriendInfoTest.texts(list.getAdapter().getView(i, null, list)));
		}
		return sb.toString();
	}
}
