package com.elvavan.cnmeach.module.personalinfo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Store;

/**
 * The older profile screen, FriendInfo. Nothing in the current app starts it (its one caller, a row
 * of UserApprenticeActivity, is gone), so it opens by its intent after sign-in, with what its callers
 * put there: a User holding the jid and the nick.
 */
@RunWith(BackendRunner.class)
public class FriendInfoTest {

	private static ActivityController<FriendInfo> opening(MainActivity main, Store.Account other, String nick) {
		User user = new User();
		user.setJid(other.jid);
		user.setNick(nick);
		return Robolectric.buildActivity(FriendInfo.class, new Intent(main, FriendInfo.class).putExtra("user", user));
	}

	private static FriendInfo open(MainActivity main, Store.Account other, String nick) {
		return opening(main, other, nick).setup().get();
	}

	private static String text(FriendInfo info, int id) {
		return ((TextView) info.findViewById(id)).getText().toString();
	}

	@Test
	public void theScreenShowsWhatTheStandInHoldsOfTheUser() {
		MainActivity main = SignedIn.start();
		Store store = SignedIn.backend().store;
		Store.Account hana = store.create("pw123456", null, null);
		store.setProfile(hana, "nick", "Hana Older");
		store.setProfile(hana, "sex", "female");
		store.setProfile(hana, "height", "168");
		store.setProfile(hana, "province", "Zhejiang");
		store.setProfile(hana, "city", "Hangzhou");
		FriendInfo info = open(main, hana, "Hana Older");

		SignedIn.waitFor(() -> "168".equals(text(info, R.id.n_7f090466)));
		assertEquals("Zhejiang Hangzhou", text(info, R.id.n_7f09191a));
		assertEquals("Hana Older", text(info, R.id.n_7f091978));
	}

	/** The button subscribes to the user's online notices; the stand-in's answer turns its word. */
	@Test
	public void theSubscribeButtonWorksOnceTheUsersInformationCame() {
		MainActivity main = SignedIn.start();
		Store store = SignedIn.backend().store;
		Store.Account finn = store.create("pw123456", null, null);
		store.setProfile(finn, "nick", "Finn Followed");
		store.setProfile(finn, "sex", "male");
		FriendInfo info = open(main, finn, "Finn Followed");
		View follow = info.findViewById(R.id.n_7f0901d2);
		SignedIn.waitFor(follow::isClickable);

		follow.performClick();
		SignedIn.waitFor(() -> info.getString(2131626145).equals(text(info, R.id.n_7f0901d3)));
	}

	/** A profile opened over another and closed with back leaves the one below working. */
	@Test
	public void theProfileBelowStillSubscribesAfterOneOpenedOverItCloses() {
		MainActivity main = SignedIn.start();
		Store store = SignedIn.backend().store;
		Store.Account finn = store.create("pw123456", null, null);
		store.setProfile(finn, "nick", "Finn Followed");
		Store.Account hana = store.create("pw123456", null, null);
		store.setProfile(hana, "nick", "Hana Older");
		ActivityController<FriendInfo> below = opening(main, finn, "Finn Followed").setup();
		FriendInfo info = below.get();
		View follow = info.findViewById(R.id.n_7f0901d2);
		SignedIn.waitFor(follow::isClickable);
		below.pause();
		FriendInfo over = open(main, hana, "Hana Older");
		SignedIn.waitFor(over.findViewById(R.id.n_7f0901d2)::isClickable);
		over.onBackPressed();
		below.resume();

		follow.performClick();
		SignedIn.waitFor(() -> info.getString(2131626145).equals(text(info, R.id.n_7f0901d3)));
	}
}
