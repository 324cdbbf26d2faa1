/*
 * Checks two rows of the search hub against accounts seeded in the backend store. The zodiac test
 * gives two other accounts different signs and sets the signed-in account's own sign after start.
 * It then opens the results screen and expects only the matching nick. The random test taps the
 * drifting row and reads the user carried by the NOTIFY_UI_RECEIVE_AVENTURE_USER broadcast. It
 * checks that this user is a stored account other than the signed-in one, and that the hub's
 * loading indicator is gone once the main looper idles.
 */
package com.elvavan.cnmeach.module.searchuser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.Store;
import net.dalrira.DateRecords;

/** The search hub: its row "same zodiac" and its random search, answered from the stand-in's users. */
@RunWith(BackendRunner.class)
public class SearchUserActivityTest {

	@Test
	public void theSameZodiacFindsThoseOfTheAskersSign() {
		Store store = SignedIn.backend().store;
		Store.Account cancer = store.create("pw123456", null, null);
		store.setProfile(cancer, "nick", "Cara Cancer");
		store.setProfile(cancer, "constellations", "巨蟹座");
		Store.Account leo = store.create("pw123456", null, null);
		store.setProfile(leo, "nick", "Leo Lion");
		store.setProfile(leo, "constellations", "狮子座");
		MainActivity main = SignedIn.start();
		// The asker's sign is set after SignedIn.start but before the hub opens. Its value matches
		// Cara's and not Leo's, which is exactly what the two checks below tell apart.
		store.setProfile(SignedIn.account(), "constellations", "巨蟹座");
		main.findViewById(R.id.iv_search).performClick();
		SearchUserActivity hub = Robolectric.buildActivity(SearchUserActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();

		hub.findViewById(R.id.same_constalation).performClick();
		SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class,
				shadowOf(hub).getNextStartedActivity()).setup().get();
		ViewGroup found = results.findViewById(R.id.listview_result);
		// Cara is waited for before Leo's absence is asserted, so the negative check cannot pass
		// on a list that has not filled yet.
		SignedIn.waitFor(() -> FindByAccountActivityTest.texts(found).contains("Cara Cancer"));
		assertFalse(FindByAccountActivityTest.texts(found).contains("Leo Lion"));
	}

	/** The hub's random search: the stand-in picks one of its users, the screen is told of him and its loading ends. */
	@Test
	public void theRandomSearchMeetsAUserOfTheStandIn() {
		Store store = SignedIn.backend().store;
		store.setProfile(store.create("pw123456", null, null), "nick", "Rita Random");
		MainActivity main = SignedIn.start();
		main.findViewById(R.id.iv_search).performClick();
		SearchUserActivity hub = Robolectric.buildActivity(SearchUserActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();

		hub.findViewById(R.id.drifting).performClick();
		DateRecords met = (DateRecords) SignedIn.broadcast(Events.NOTIFY_UI_RECEIVE_AVENTURE_USER).getSerializableExtra("user");
		// The broadcast user must be an account the store actually holds, and the next line rules
		// out the signed-in account itself.
		assertNotNull(store.account(met.getJid()));
		assertNotEquals(SignedIn.account().jid, met.getJid());
		// Runs whatever is queued on the main looper before the loading check, so the check sees
		// the hub after the answer has been handled.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(hub.isLoadingProgressShowing());
	}
}
