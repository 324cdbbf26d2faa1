/*
 * Drives CollectionActivity, opened from the Messages tab's friend page, and checks its first
 * pager page against accounts seeded in the backend Store. Each test seeds accounts and follow
 * links, either straight in the Store or by a roster set from a connected OtherAccount, then signs
 * in and opens a block by clicking through the tab. The page fills asynchronously, so every check
 * on it goes through SignedIn.waitFor. The texts helper flattens a view tree, including every
 * adapter row of a ListView, into newline-separated text for contains checks.
 */
package com.elvavan.cnmeach.module.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Contacts, who follows me: the users who follow me, as the stand-in keeps them, and not those I follow. */
@RunWith(BackendRunner.class)
public class CollectionActivityTest {

	@Test
	public void whoFollowsMeListsMyFollowers() throws Exception {
		MainActivity main = SignedIn.start();
		Store store = SignedIn.backend().store;
		String me = SignedIn.account().jid;
		try (OtherAccount erin = new OtherAccount(SignedIn.backend(), "Erin Follower")) {
			// Fred exists only in the Store with no connection, and the single contact link runs
			// from me to Fred, so he must not count as a follower.
			Store.Account fred = store.create("other123", null, null);
			store.setProfile(fred, "nick", "Fred Followed");
			store.addContact(me, fred.jid); // I follow Fred, Fred does not follow me
			// Erin follows me through a roster set on her own connection, and the wait below holds
			// until the backend has recorded it, so the page loaded later sees exactly one
			// follower.
			erin.send("<iq id='f1' type='set'><query xmlns='jabber:iq:roster'><item jid='" + me + "'/></query></iq>");
			SignedIn.waitFor(() -> store.followersOf(me).size() == 1);

			// The returned list is not needed: the call switches to the tab and waits until the
			// fragment's view exists, so findFragmentByTag and getView below are not null.
			ChatFriendFragmentTest.messagesTab(main);
			ChatFriendFragment tab = (ChatFriendFragment) main.getSupportFragmentManager().findFragmentByTag("message");
			tab.getView().findViewById(R.id.chat_tab_friend).performClick();
			tab.getView().findViewById(R.id.block_friend).performClick();
			// Robolectric records the intent the block click starts but does not launch it, so the
			// activity is built from that intent by hand.
			CollectionActivity followers = Robolectric.buildActivity(CollectionActivity.class,
					shadowOf(main).getNextStartedActivity()).setup().get();
			ViewPager pager = followers.findViewById(R.id.collect_favorite_viewpager);
			ListView list = pager.getChildAt(0).findViewById(R.id.toMe_listview);
			// Erin's name showing proves the list has loaded, so the absence check on Fred after
			// it is not passing only because the list is still empty.
			SignedIn.waitFor(() -> texts(list).contains("Erin Follower"));
			assertFalse(texts(list).contains("Fred Followed"));
		}
	}

	/** With no one following me, the page offers the newest people of the other sex as cards (jabber:iq:recmmend:latest). */
	@Test
	public void withNoFollowersThePageOffersTheNewestPeople() {
		Store store = SignedIn.backend().store;
		Store.Account nina = store.create("other123", null, null);
		store.setProfile(nina, "nick", "Nina Newest");
		store.setProfile(nina, "sex", "female");
		MainActivity main = SignedIn.start();
		// My sex is set after signing in but before the page is opened, so the request for the
		// newest people of the other sex sees it and matches Nina.
		store.setProfile(SignedIn.account(), "sex", "male");

		CollectionActivity followers = open(main, R.id.block_friend);
		View page = ((ViewPager) followers.findViewById(R.id.collect_favorite_viewpager)).getChildAt(0);
		// getText gives a CharSequence, hence contentEquals rather than equals.
		SignedIn.waitFor(() -> "Nina Newest".contentEquals(((TextView) page.findViewById(R.id.collect_recommend0_user_nick)).getText()));
	}

	/** Following no one, "add all" on my page's cards follows the four people offered and says so. */
	@Test
	public void addingAllOfferedPeopleFollowsThem() {
		Store store = SignedIn.backend().store;
		// Four accounts of the other sex, one for each of the cards numbered 0 to 3.
		for (String nick : new String[] {"Ann", "Bea", "Cleo", "Dora"}) {
			Store.Account other = store.create("other123", null, null);
			store.setProfile(other, "nick", nick);
			store.setProfile(other, "sex", "female");
		}
		MainActivity main = SignedIn.start();
		store.setProfile(SignedIn.account(), "sex", "male");

		CollectionActivity mine = open(main, R.id.block_fans);
		View page = ((ViewPager) mine.findViewById(R.id.collect_favorite_viewpager)).getChildAt(0);
		// Waiting for the fourth card's nick to be non-empty means all four cards are filled
		// before "add all" is clicked.
		SignedIn.waitFor(() -> ((TextView) page.findViewById(R.id.collect_recommend3_user_nick)).getText().length() > 0);
		page.findViewById(R.id.collect_my_recommend_linear_small_refresh_add1).performClick();
		SignedIn.waitFor(() -> mine.getString(R.string.attension_user_success).equals(ShadowToast.getTextOfLatestToast()));
		// With no contacts before, a count of four means every offered card was followed.
		assertEquals(4, store.contactsOf(SignedIn.account().jid).size());
	}

	/** The Messages tab's friend page, then its block (who follows me, or whom I follow). */
	static CollectionActivity open(MainActivity main, int block) {
		ChatFriendFragmentTest.messagesTab(main);
		ChatFriendFragment tab = (ChatFriendFragment) main.getSupportFragmentManager().findFragmentByTag("message");
		tab.getView().findViewById(R.id.chat_tab_friend).performClick();
		tab.getView().findViewById(block).performClick();
		return Robolectric.buildActivity(CollectionActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/**
	 * Rows that a ListView has not attached as children are still read, because its adapter builds
	 * each one; for example, a row with a nick and a message TextView adds "nick\nmsg\n".
	 */
	static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		// ListView is tested before ViewGroup because it is also a ViewGroup, and the generic
		// branch would read only the attached children instead of every adapter row.
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			// A list with no adapter yet contributes nothing rather than failing.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				sb.append(texts(list.getAdapter().getView(i, null, list)));
			}
		} else if (view instanceof TextView) {
			sb.append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
