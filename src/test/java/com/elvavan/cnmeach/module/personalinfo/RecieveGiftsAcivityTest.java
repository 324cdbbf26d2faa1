/*
 * Checks that another user's profile lists the gifts she received, grouped by kind with a count.
 * The test creates her and a giver on the backend, records three gifts, opens her profile, taps
 * more gifts and reads the grid's two cells.
 */
package com.elvavan.cnmeach.module.personalinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.GiftsHandlers;
import backend.Store;

/** A user's received gifts, from her profile's "more gifts": each gift she got once, with its count. */
@RunWith(BackendRunner.class)
public class RecieveGiftsAcivityTest {

	@Test
	public void theGiftsOfHerProfileAreTheOnesSheReceivedWithTheirCounts() {
		Store store = SignedIn.backend().store;
		Store.Account rita = store.create("pw123456", null, null);
		store.setProfile(rita, "nick", "Rita Received");
		store.setProfile(rita, "sex", "female");
		Store.Account giver = store.create("pw123456", null, null);
		// Gift 101 is given twice and 201 once, so the grid should hold two cells, the first
		// counted twice.
		GiftsHandlers.of(SignedIn.backend()).give(giver.jid, rita.jid, "101");
		GiftsHandlers.of(SignedIn.backend()).give(giver.jid, rita.jid, "201");
		GiftsHandlers.of(SignedIn.backend()).give(giver.jid, rita.jid, "101");
		NewFriendInfo profile = NewFriendInfoTest.openProfileOf("Rita Received");
		SignedIn.waitFor(() -> "Rita Received".equals(((TextView) profile.findViewById(R.id.txt_host)).getText().toString()));
		while (shadowOf(profile).getNextStartedActivity() != null) {
			// the guide pages the profile shows first
		}

		profile.findViewById(R.id.btn_more_gift).performClick();
		RecieveGiftsAcivity gifts = Robolectric.buildActivity(RecieveGiftsAcivity.class, SignedIn.follow(profile)).setup().get();
		GridView grid = gifts.findViewById(R.id.userGiftGrid);
		// The grid fills from the server after the screen opens, so its count is polled rather
		// than read once.
		SignedIn.waitFor(() -> grid.getAdapter().getCount() == 2);
		assertEquals("Rose x2", cell(grid, 0));
		assertEquals("Diamond ring x1", cell(grid, 1));
	}

	/**
	 * Renders a cell straight from the adapter and joins its title and count with a space, giving
	 * strings such as the one for two of a gift.
	 */
	private static String cell(GridView grid, int position) {
		View cell = grid.getAdapter().getView(position, null, grid);
		return ((TextView) cell.findViewById(R.id.gift_item_title)).getText() + " "
				+ ((TextView) cell.findViewById(R.id.count_item)).getText();
	}
}
