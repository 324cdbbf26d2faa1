/*
 * Covers the region picker reached from the hub's same-city row when the signed-in account has no
 * city: the row opens a dialog, and its center button starts the picker. One path taps a province
 * in a list, which starts a second picker of that province's cities, and then taps a city. The
 * other paths turn the province and city wheels and read the riseTxt label. Where a region is
 * saved, the tests wait for the account's stored city, and the first test then repeats same-city
 * to check the results.
 */
package com.elvavan.cnmeach.module.searchuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.WheelView;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/**
 * The search hub's row "same city" for a user with no region: the region is picked first (a
 * province, then its city), reaches the stand-in, and the search finds those of that city.
 */
@RunWith(BackendRunner.class)
public class SelectRegionActivityTest {

	/**
	 * Clicks every child whose flattened text contains the name, not only the first. A name
	 * contained in another row's text would click that row too.
	 */
	private static void tap(SelectRegionActivity regions, String name) {
		ViewGroup list = regions.findViewById(R.id.n_7f09132d);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (NewFriendInfoTest.texts(list.getChildAt(i)).contains(name)) {
				list.getChildAt(i).performClick();
			}
		}
	}

	/** "Same city" on the hub of a user with no region: the dialog agreed to, the region picker. */
	private static SelectRegionActivity regionPicker(SearchUserActivity hub) {
		hub.findViewById(R.id.same_city).performClick();
		// The picker is built from the hub's next started intent, which this confirming dialog
		// button is expected to produce.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center).performClick();
		return Robolectric.buildActivity(SelectRegionActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
	}

	@Test
	public void aRegionPickedFindsThoseOfTheSameCity() {
		Store store = SignedIn.backend().store;
		Store.Account guangzhou = store.create("pw123456", null, null);
		store.setProfile(guangzhou, "nick", "Gwen Guangzhou");
		store.setProfile(guangzhou, "city", "广州");
		Store.Account shanghai = store.create("pw123456", null, null);
		store.setProfile(shanghai, "nick", "Sam Shanghai");
		store.setProfile(shanghai, "city", "上海");
		MainActivity main = SignedIn.start();
		main.findViewById(R.id.iv_search).performClick();
		SearchUserActivity hub = Robolectric.buildActivity(SearchUserActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();

		SelectRegionActivity regions = regionPicker(hub);
		tap(regions, "广东");
		// Tapping a province starts a second SelectRegionActivity, built from the first picker's
		// next intent, which lists that province's cities.
		SelectRegionActivity cities = Robolectric.buildActivity(SelectRegionActivity.class,
				shadowOf(regions).getNextStartedActivity()).setup().get();
		tap(cities, "广州");
		// The city must reach the account before the hub is used again. The second same-city tap
		// then goes straight to results with no dialog, because the account now has a city.
		SignedIn.waitFor(() -> "广州".equals(SignedIn.account().get("city", "")));

		hub.findViewById(R.id.same_city).performClick();
		SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class,
				shadowOf(hub).getNextStartedActivity()).setup().get();
		ViewGroup found = results.findViewById(R.id.listview_result);
		SignedIn.waitFor(() -> FindByAccountActivityTest.texts(found).contains("Gwen Guangzhou"));
		assertFalse(FindByAccountActivityTest.texts(found).contains("Sam Shanghai"));
	}

	/** The wheels turned to a province and its second city, then Save in the title bar, keep that region. */
	@Test
	public void wheelsTurnedAndSavedKeepTheRegion() {
		MainActivity main = SignedIn.start();
		main.findViewById(R.id.iv_search).performClick();
		SearchUserActivity hub = Robolectric.buildActivity(SearchUserActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		SelectRegionActivity regions = regionPicker(hub);
		WheelView provinces = regions.findViewById(R.id.province_wheel);
		// The province's index is not hard-coded: the label is checked first, so no wheel change
		// is made if it already shows the wanted province, and after each setCurrentItem from
		// index 0 upward.
		for (int i = 0; !NewFriendInfoTest.texts(regions.findViewById(R.id.riseTxt)).startsWith("浙江"); i++) {
			provinces.setCurrentItem(i);
		}
		((WheelView) regions.findViewById(R.id.city_wheel)).setCurrentItem(1);
		// The label reads province, a hyphen, then city; trim drops the newline that texts
		// appends.
		String picked = NewFriendInfoTest.texts(regions.findViewById(R.id.riseTxt)).trim();

		regions.findViewById(R.id.title_bar_right_common).performClick();
		// The wait ends once the account's city is non-empty, which proves the save only because
		// this account starts with no city.
		SignedIn.waitFor(() -> !SignedIn.account().get("city", "").isEmpty());
		// Only the city part is stored under city, so the province and hyphen are added back
		// before comparing with the label.
		assertEquals(picked, "浙江-" + SignedIn.account().get("city", ""));
	}

	/** The wheel turned to a province that has no cities shows that province, with no city. */
	@Test
	public void aProvinceWithoutCitiesIsShownOnTheWheel() {
		MainActivity main = SignedIn.start();
		main.findViewById(R.id.iv_search).performClick();
		SearchUserActivity hub = Robolectric.buildActivity(SearchUserActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		SelectRegionActivity regions = regionPicker(hub);
		WheelView provinces = regions.findViewById(R.id.province_wheel);
		for (int i = 0; !NewFriendInfoTest.texts(regions.findViewById(R.id.riseTxt)).startsWith("北京"); i++) {
			provinces.setCurrentItem(i);
		}

		// With no city the label ends in a bare hyphen; trim removes only the trailing newline.
		assertEquals("北京-", NewFriendInfoTest.texts(regions.findViewById(R.id.riseTxt)).trim());
	}
}
