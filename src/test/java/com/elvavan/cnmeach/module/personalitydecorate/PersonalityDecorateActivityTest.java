/*
 * Opens the dress-up hub from the Me tab and checks that its home effect grid holds one effect
 * named Snow. Tapping it must start the buy screen, whose price line reads 60 gold per month.
 */
package com.elvavan.cnmeach.module.personalitydecorate;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.mall.PropsBuyPropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The dress-up hub from the Me tab: the stand-in's home page effects; one tapped opens its ways to buy. */
@RunWith(BackendRunner.class)
public class PersonalityDecorateActivityTest {

	@Test
	public void aHomeEffectOfTheHubOpensItsWaysToBuy() {
		MainActivity main = SignedIn.start();
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
		// The Me tab's content loads after the tab tap, so the test polls for the dress-up row
		// before clicking it.
		SignedIn.waitFor(() -> main.findViewById(R.id.dress_up_layout) != null);
		main.findViewById(R.id.dress_up_layout).performClick();
		PersonalityDecorateActivity hub = Robolectric.buildActivity(PersonalityDecorateActivity.class, SignedIn.follow(main)).setup().get();
		GridView effects = hub.findViewById(R.id.homepage_grid);
		SignedIn.waitFor(() -> effects.getAdapter().getCount() == 1);
		// The row view comes straight from the adapter and is reused as the clicked view below.
		View snow = effects.getAdapter().getView(0, null, effects);
		assertEquals("Snow", ((TextView) snow.findViewById(R.id.name_text)).getText().toString());

		effects.performItemClick(snow, 0, 0);
		PropsBuyPropActivity buy = Robolectric.buildActivity(PropsBuyPropActivity.class, SignedIn.follow(hub)).setup().get();
		// The buy screen's options arrive later; the test waits for one child in that raw-id group
		// before reading its price text.
		SignedIn.waitFor(() -> ((ViewGroup) buy.findViewById(2131300928)).getChildCount() == 1);
		assertEquals("60 gold / 1 month(s)", ((TextView) buy.findViewById(2131302692)).getText().toString());
	}
}
