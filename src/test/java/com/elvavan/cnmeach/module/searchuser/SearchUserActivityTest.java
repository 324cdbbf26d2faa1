package com.elvavan.cnmeach.module.searchuser;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.Store;

/** The search hub's row "same zodiac": the stand-in finds the users born under the asker's sign. */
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
		store.setProfile(SignedIn.account(), "constellations", "巨蟹座");
		main.findViewById(R.id.iv_search).performClick();
		SearchUserActivity hub = Robolectric.buildActivity(SearchUserActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();

		hub.findViewById(R.id.same_constalation).performClick();
		SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class,
				shadowOf(hub).getNextStartedActivity()).setup().get();
		ViewGroup found = results.findViewById(R.id.listview_result);
		SignedIn.waitFor(() -> FindByAccountActivityTest.texts(found).contains("Cara Cancer"));
		assertFalse(FindByAccountActivityTest.texts(found).contains("Leo Lion"));
	}
}
