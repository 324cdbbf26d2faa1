/*
 * Drives a wedding from the hall to its animation. NewWeddingHallActivityTest's helper makes the
 * couple's wedding, and a click on its row yields the venue intent. MarryHandlers begins that
 * wedding on the backend before the venue activity is built from that intent. The venue's title is
 * awaited so the enter click hits a loaded screen. The intent the venue then starts builds the
 * animation activity, whose oath views fill later.
 */
package com.elvavan.cnmeach.module.newmarry.weddingscene.weddinganimation;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.newmarry.weddinghall.NewWeddingHallActivity;
import com.elvavan.cnmeach.module.newmarry.weddinghall.NewWeddingHallActivityTest;
import com.elvavan.cnmeach.module.newmarry.weddingvenue.WeddingVenueActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.MarryHandlers;

/** The first entry into a wedding under way, from the hall's venue: the wedding's animation shows the couple's vows. */
@RunWith(BackendRunner.class)
public class WeddingAnimationActivityTest {

	@Test
	public void theFirstEntryShowsTheVows() throws Exception {
		NewWeddingHallActivity hall = NewWeddingHallActivityTest.hallWithTheWeddingOf(SignedIn.start(), "Cal", "Dee");
		NewWeddingHallActivityTest.row(hall, hall.getString(R.string.wedding_hall_item_nick, "Cal", "Dee")).performClick();
		Intent toVenue = SignedIn.follow(hall);
		// The wedding is begun by the marry id the venue intent carries, before the venue is set
		// up, so the venue's first load sees it under way.
		MarryHandlers.of(SignedIn.backend()).beginWedding(toVenue.getStringExtra(WeddingVenueActivity.MARRY_ID));
		WeddingVenueActivity venue = Robolectric.buildActivity(WeddingVenueActivity.class, toVenue).setup().get();
		TextView title = venue.findViewById(R.id.tv_wedding_venue_title);
		String couple = venue.getString(R.string.wedding_venue_title, "Cal", "Dee");
		// The lambda can read title and couple because both are effectively final locals; the wait
		// ends once the venue's data has filled the title.
		SignedIn.waitFor(() -> couple.equals(title.getText().toString()));

		venue.findViewById(R.id.tv_wedding_venue_enter).performClick();
		WeddingAnimationActivity animation = Robolectric.buildActivity(WeddingAnimationActivity.class, SignedIn.follow(venue)).setup().get();
		TextView groom = animation.findViewById(R.id.tv_bridegroom_oath);
		// The groom's oath is awaited, then the bride's is read without waiting, and assertTrue
		// reports her text as its message if the check fails.
		SignedIn.waitFor(() -> groom.getText().toString().contains("Till the end"));
		String bride = ((TextView) animation.findViewById(R.id.tv_bride_oath)).getText().toString();
		assertTrue(bride, bride.contains("I do"));
	}
}
