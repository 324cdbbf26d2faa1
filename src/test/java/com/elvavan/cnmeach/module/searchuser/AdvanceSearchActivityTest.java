/*
 * Seeds one female and one male account, then opens advanced search from the main screen's search
 * icon and the hub. It picks the first sex option in the condition screen and runs the search. The
 * condition screen is started for a result, so the test builds it from the recorded intent and
 * hands its result back with receiveResult.
 */
package com.elvavan.cnmeach.module.searchuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

/** Advanced search from the search hub: a sex condition chosen, and the people the stand-in finds. */
@RunWith(BackendRunner.class)
public class AdvanceSearchActivityTest {

	@Test
	public void theChosenSexNarrowsTheResults() {
		Store store = SignedIn.backend().store;
		Store.Account her = store.create("pw123456", null, null);
		store.setProfile(her, "nick", "Ada Adv");
		store.setProfile(her, "sex", "female");
		Store.Account him = store.create("pw123456", null, null);
		store.setProfile(him, "nick", "Bob Adv");
		store.setProfile(him, "sex", "male");
		MainActivity main = SignedIn.start();
		main.findViewById(R.id.iv_search).performClick();
		SearchUserActivity hub = Robolectric.buildActivity(SearchUserActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		hub.findViewById(R.id.seach_advance).performClick();
		AdvanceSearchActivity advance = Robolectric.buildActivity(AdvanceSearchActivity.class,
				shadowOf(hub).getNextStartedActivity()).setup().get();

		advance.findViewById(R.id.sex_button).performClick();
		Intent edit = shadowOf(advance).getNextStartedActivityForResult().intent;
		SetAdvanceSearchConActivity condition = Robolectric.buildActivity(SetAdvanceSearchConActivity.class, edit).setup().get();
		((ViewGroup) condition.findViewById(R.id.container)).getChildAt(0).performClick();
		// Robolectric does not pass results between activities built by hand, so receiveResult
		// delivers the condition screen's result intent to the advance screen.
		shadowOf(advance).receiveResult(edit, Activity.RESULT_OK, shadowOf(condition).getResultIntent());
		assertEquals("女生", ((TextView) advance.findViewById(R.id.sex_textView2)).getText().toString());

		advance.findViewById(R.id.search_button).performClick();
		SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class,
				shadowOf(advance).getNextStartedActivity()).setup().get();
		ListView list = results.findViewById(R.id.listview_result);
		// the rows the list holds, not those in view: with the women of the tests run before, the
		// list is longer than the screen and scrolled to its load-more button, which has the focus
		SignedIn.waitFor(() -> nicks(list).contains("Ada Adv"));
		// Bob is male, so his absence shows the sex condition reached the backend's search.
		assertFalse(nicks(list).contains("Bob Adv"));
	}

	/**
	 * Only items that are User objects are read, so other rows add nothing. A missing adapter
	 * gives an empty list.
	 */
	private static List<String> nicks(ListView list) {
		List<String> nicks = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof User) {
				nicks.add(((User) list.getAdapter().getItem(i)).getNick());
			}
		}
		return nicks;
	}
}
