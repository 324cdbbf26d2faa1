/*
 * Checks the venue of a wedding that has not started. The hall helper makes the couple's wedding,
 * and a click on its row gives the intent the venue activity is built from. No wedding is begun on
 * the backend, unlike in the animation test, so the enter click ends in a toast rather than a new
 * screen.
 */
package com.elvavan.cnmeach.module.newmarry.weddingvenue;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.newmarry.weddinghall.NewWeddingHallActivity;
import com.elvavan.cnmeach.module.newmarry.weddinghall.NewWeddingHallActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A wedding's venue from its row in the hall: the couple, the day and time, and no entering before it starts. */
@RunWith(BackendRunner.class)
public class WeddingVenueActivityTest {

	@Test
	public void theVenueOfAComingWeddingCannotBeEnteredYet() throws Exception {
		NewWeddingHallActivity hall = NewWeddingHallActivityTest.hallWithTheWeddingOf(SignedIn.start(), "Vic", "Wen");
		NewWeddingHallActivityTest.row(hall, hall.getString(R.string.wedding_hall_item_nick, "Vic", "Wen")).performClick();
		WeddingVenueActivity venue = Robolectric.buildActivity(WeddingVenueActivity.class, SignedIn.follow(hall)).setup().get();

		TextView title = venue.findViewById(R.id.tv_wedding_venue_title);
		String couple = venue.getString(R.string.wedding_venue_title, "Vic", "Wen");
		// The title is awaited first, so the time field is read only after the venue's data has
		// been shown.
		SignedIn.waitFor(() -> couple.equals(title.getText().toString()));
		// The expected time joins the hall test's shared day with a space and 10:30.
		assertEquals(NewWeddingHallActivityTest.day + " 10:30", ((TextView) venue.findViewById(R.id.tv_wedding_time)).getText().toString());
		venue.findViewById(R.id.tv_wedding_venue_enter).performClick();
		// The toast is read right after the click, with no wait, as the refusal comes without a
		// backend round trip.
		assertEquals("婚礼还没开始，请稍后再来", ShadowToast.getTextOfLatestToast());
	}
}
