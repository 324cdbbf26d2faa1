/*
 * Tests NewFriendInfo, the profile opened by tapping a user's cell in the main screen's Discover
 * grid. Each test seeds accounts, profile fields, gifts, medals, votes or messages in the backend
 * store and opens the profile through openProfileOf. It then waits on a view's text, a toast, a
 * dialog or the store. The more-menu tests go through openProfileOfNew, which also drains the
 * guide pages the profile starts, and through fromTheMenu. texts and openProfileOf are public so
 * other tests can reuse them, as ModifyRemarksActivityTest does with texts.
 */
package com.elvavan.cnmeach.module.personalinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.GiftsHandlers;
import backend.OrgHandlers;
import backend.ProfileHandlers;
import backend.Store;

/** A user's profile, opened from the Discover grid, shows what the stand-in holds of that user. */
@RunWith(BackendRunner.class)
public class NewFriendInfoTest {

	/**
	 * Gathers the text of a view tree depth first, one line per TextView, so a caller can search a
	 * whole grid cell or dialog with contains; views that are neither kind add only their
	 * children's text.
	 */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		if (view instanceof TextView) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** Signs in and opens the profile of the grid's cell that shows nick. */
	public static NewFriendInfo openProfileOf(String nick) {
		return openProfileOf(SignedIn.start(), nick);
	}

	/** Opens from the main screen the profile of the grid's cell that shows nick. */
	public static NewFriendInfo openProfileOf(MainActivity main, String nick) {
		ViewGroup grid = main.findViewById(R.id.recyclerView);
		// The grid fills from the backend after sign-in, so this waits until some cell shows the
		// nick.
		SignedIn.waitFor(() -> texts(grid).contains(nick));
		while (shadowOf(main).getNextStartedActivity() != null) {
			// earlier starts of the main screen
		}
		// Clicks the first cell whose text contains the nick, then stops.
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (texts(grid.getChildAt(i)).contains(nick)) {
				grid.getChildAt(i).performClick();
				break;
			}
		}
		// follow(main) takes the intent that click started, which is why older starts were drained
		// first.
		return Robolectric.buildActivity(NewFriendInfo.class, SignedIn.follow(main)).setup().get();
	}

	@Test
	public void theProfileShowsTheUsersNickAndSignature() {
		Store store = SignedIn.backend().store;
		Store.Account olga = store.create("pw123456", null, null);
		store.setProfile(olga, "nick", "Olga Profile");
		store.setProfile(olga, "sex", "female");
		store.setProfile(olga, "sig", "Sailing on weekends");
		NewFriendInfo profile = openProfileOf("Olga Profile");

		SignedIn.waitFor(() -> "Olga Profile".equals(((TextView) profile.findViewById(R.id.txt_host)).getText().toString())
				&& "Sailing on weekends".equals(((TextView) profile.findViewById(R.id.signature_text)).getText().toString()));
	}

	/** A user in the operators' vote shows it on her profile, and a vote there counts for her (jabber:iq:meachact:join). */
	@Test
	public void aVoteOnAProfileCountsForTheUser() {
		// profileInAVote returns only once the count reads 0, so a count of 1 below can only come
		// from this vote.
		NewFriendInfo profile = profileInAVote("Vera Voted", "vote-spring", "Spring star", "Vote for the spring star");
		TextView votes = profile.findViewById(R.id.vote_mounts);
		profile.findViewById(R.id.vote_image).performClick();
		// The dialog's second centre button confirms the vote.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center).performClick();
		SignedIn.waitFor(() -> "1".contentEquals(votes.getText()));
	}

	/** A second vote for the same user is refused (409): her count stays as it was. */
	@Test
	public void aSecondVoteForTheSameUserLeavesHerCount() {
		NewFriendInfo profile = profileInAVote("Rita Revoted", "vote-summer", "Summer star", "Vote for the summer star");
		TextView votes = profile.findViewById(R.id.vote_mounts);
		profile.findViewById(R.id.vote_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center).performClick();
		SignedIn.waitFor(() -> "1".contentEquals(votes.getText()));

		// A refused vote changes nothing on screen, so there is no direct sign of its answer to
		// wait for.
		profile.findViewById(R.id.vote_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center).performClick();
		// following her afterwards goes over the same connection: once it shows, the vote's answer is in
		profile.findViewById(R.id.n_7f090346).performClick();
		SignedIn.waitFor(() -> profile.getString(R.string.canclefavourite)
				.equals(((TextView) profile.findViewById(R.id.collectionr_button)).getText().toString()));
		// Read after the follow has shown, the count is still 1: the refused second vote added
		// nothing.
		assertEquals("1", votes.getText().toString());
	}

	@Test
	public void theProfileCountsTheGiftsTheUserReceived() {
		Store store = SignedIn.backend().store;
		Store.Account gina = store.create("pw123456", null, null);
		store.setProfile(gina, "nick", "Gina Gifted");
		store.setProfile(gina, "sex", "female");
		Store.Account giver = store.create("pw123456", null, null);
		// One giver gives two gifts and the count below is 2, so each gift counts, not each giver.
		GiftsHandlers.of(SignedIn.backend()).give(giver.jid, gina.jid, "101");
		GiftsHandlers.of(SignedIn.backend()).give(giver.jid, gina.jid, "102");
		NewFriendInfo profile = openProfileOf("Gina Gifted");

		SignedIn.waitFor(() -> "2".equals(((TextView) profile.findViewById(R.id.gift_count_text)).getText().toString()));
	}

	@Test
	public void theProfileCountsTheMedalsTheUserLit() {
		Store store = SignedIn.backend().store;
		Store.Account mona = store.create("pw123456", null, null);
		store.setProfile(mona, "nick", "Mona Medal");
		store.setProfile(mona, "sex", "female");
		// The label is formatted with 1, the number of medal keys set, not with the stored value
		// 2.
		store.setProfile(mona, "medal.1", "2");
		NewFriendInfo profile = openProfileOf("Mona Medal");

		String lit = String.format(profile.getString(2131625410), 1);
		SignedIn.waitFor(() -> lit.equals(((TextView) profile.findViewById(R.id.n_7f090275)).getText().toString()));
	}

	/** The action line tells the intimacy of the two: 100 for each message between them. */
	@Test
	public void theProfileShowsTheIntimacyOfTheTwo() throws Exception {
		try (OtherAccount hana = new OtherAccount(SignedIn.backend(), "Hana Hot")) {
			SignedIn.backend().store.setProfile(hana.account, "sex", "female");
			MainActivity main = SignedIn.start();
			hana.say(SignedIn.account().jid, "hot1", "hi");
			hana.say(SignedIn.account().jid, "hot2", "how are you");
			// Both messages are in the store's history before the profile opens, so the intimacy
			// counts both.
			SignedIn.waitFor(() -> SignedIn.backend().store.history().stream().anyMatch(m -> m.contains("hot2")));
			NewFriendInfo profile = openProfileOf(main, "Hana Hot");

			// Two messages at 100 each make 200, appended straight after the resource text.
			String action = profile.getString(2131628498) + 200;
			SignedIn.waitFor(() -> action.equals(((TextView) profile.findViewById(R.id.best_moment)).getText().toString()));
		}
	}

	@Test
	public void theMoreMenuInvitesTheUserToMyOrganization() {
		NewFriendInfo profile = openProfileOfNew("Ivy Invited");
		// The organization is made after the profile opens and before the menu tap; the invite
		// adds to its invited set.
		OrgHandlers.Org org = OrgHandlers.create(SignedIn.backend(), SignedIn.account().jid, "Lagoon " + SignedIn.account().jid, 4);
		fromTheMenu(profile, R.id.gift_text2);
		SignedIn.waitFor(() -> org.invited.size() == 1);
		// The single invited jid is mapped back to its account so its nick can be checked.
		assertEquals("Ivy Invited", SignedIn.backend().store.account(org.invited.iterator().next()).get("nick", ""));
	}

	/** A woman of this nick in an operators' vote: her profile, once it shows her count of 0. */
	private static NewFriendInfo profileInAVote(String nick, String vote, String title, String description) {
		Store store = SignedIn.backend().store;
		Store.Account her = store.create("pw123456", null, null);
		store.setProfile(her, "nick", nick);
		store.setProfile(her, "sex", "female");
		// startVote puts her jid in the vote named by vote, with its title, description and image.
		ProfileHandlers.startVote(store, vote, title, description, "vote.png", her.jid);
		NewFriendInfo profile = openProfileOf(nick);
		SignedIn.waitFor(() -> "0".contentEquals(((TextView) profile.findViewById(R.id.vote_mounts)).getText()));
		return profile;
	}

	private static NewFriendInfo openProfileOfNew(String nick) {
		Store store = SignedIn.backend().store;
		Store.Account other = store.create("pw123456", null, null);
		store.setProfile(other, "nick", nick);
		store.setProfile(other, "sex", "female");
		NewFriendInfo profile = openProfileOf(nick);
		SignedIn.waitFor(() -> nick.equals(((TextView) profile.findViewById(R.id.txt_host)).getText().toString()));
		// Draining also empties the queue, so a later test can assert that a tap started nothing,
		// or read the next start directly.
		while (shadowOf(profile).getNextStartedActivity() != null) {
			// the guide pages the profile shows first
		}
		return profile;
	}

	/** Opens the profile's "more" menu and taps its item. */
	private static void fromTheMenu(NewFriendInfo profile, int item) {
		// This view opens the more menu; bottom_layout2 being shown proves the menu is up before
		// an item is tapped.
		profile.findViewById(R.id.n_7f0901cf).performClick();
		assertTrue(profile.findViewById(R.id.bottom_layout2).isShown());
		profile.findViewById(item).performClick();
	}

	@Test
	public void theMoreMenuBlocksTheUserAndTakesHerBack() {
		NewFriendInfo profile = openProfileOfNew("Bea Blocked");
		Store store = SignedIn.backend().store;
		fromTheMenu(profile, R.id.blacklist_text);
		// Blocking asks for confirmation first; the second tap below, which unblocks, clicks no
		// dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center).performClick();
		SignedIn.waitFor(() -> profile.getString(2131625249).equals(ShadowToast.getTextOfLatestToast()));
		// blockedBy lists the accounts this user blocks, here only Bea.
		assertEquals(1, store.blockedBy(SignedIn.account().jid).size());

		fromTheMenu(profile, R.id.blacklist_text);
		SignedIn.waitFor(() -> profile.getString(2131625838).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(store.blockedBy(SignedIn.account().jid).isEmpty());
	}

	/** The menu forbids her to speak in the plaza, for my gold: the item then offers to lift it. */
	@Test
	public void theMoreMenuForbidsHerToSpeakInThePlaza() {
		NewFriendInfo profile = openProfileOfNew("Mo Muted");
		SignedIn.backend().store.setProfile(SignedIn.account(), "gold", "150");
		fromTheMenu(profile, R.id.favorite_text1);
		// leftbutton confirms the ban; it costs 100 gold, so 150 drops to 50 and the item's label
		// changes.
		ShadowDialog.getLatestDialog().findViewById(R.id.leftbutton).performClick();
		SignedIn.waitFor(() -> "广场解禁".equals(((TextView) profile.findViewById(R.id.favorite_text1)).getText().toString()));
		assertEquals("50", SignedIn.account().get("gold", ""));
	}

	@Test
	public void aRemarkFromTheMenuIsForAFollowedUser() {
		NewFriendInfo profile = openProfileOfNew("Fay Followed");
		fromTheMenu(profile, R.id.praise_text);
		// Before she is followed, the remark item only shows a toast and starts nothing.
		assertEquals(profile.getString(2131624818), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(profile).getNextStartedActivity());

		profile.findViewById(R.id.n_7f090346).performClick();
		// Waits for the contact in the store and then for the button label, so the menu tap below
		// finds her followed.
		SignedIn.waitFor(() -> SignedIn.backend().store.contactsOf(SignedIn.account().jid).size() == 1);
		SignedIn.waitFor(() -> profile.getString(R.string.canclefavourite)
				.equals(((TextView) profile.findViewById(R.id.collectionr_button)).getText().toString()));
		fromTheMenu(profile, R.id.praise_text);
		assertEquals(ModifyRemarksActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFollowedUserIsUnfollowed() {
		NewFriendInfo profile = openProfileOfNew("Una Unfollowed");
		profile.findViewById(R.id.n_7f090346).performClick();
		SignedIn.waitFor(() -> profile.getString(R.string.canclefavourite)
				.equals(((TextView) profile.findViewById(R.id.collectionr_button)).getText().toString()));
		// Once the label shows the cancel text, the same button unfollows.
		profile.findViewById(R.id.n_7f090346).performClick();
		SignedIn.waitFor(() -> SignedIn.backend().store.contactsOf(SignedIn.account().jid).isEmpty()
				&& profile.getString(R.string.txt_favourite)
						.equals(((TextView) profile.findViewById(R.id.collectionr_button)).getText().toString()));
	}
}
