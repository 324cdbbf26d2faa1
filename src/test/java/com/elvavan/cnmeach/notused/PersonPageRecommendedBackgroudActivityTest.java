/*
 * Offers two priced backgrounds at the backend and marks only one as bought by the signed-in user.
 * It then opens the recommended-background screen and checks that the first grid row offers a free
 * download and the second offers a purchase. Clicking the first row must store that background's
 * large file id as the user's iconbackground profile field and close the screen.
 */
package com.elvavan.cnmeach.notused;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;

import backend.OldHandlers;

/**
 * The recommended backgrounds of the personal page, of an older version, opened by its intent: a background
 * the user bought is offered for use, one he did not is for sale; using the bought one makes it his page's
 * background at the stand-in.
 */
@RunWith(BackendRunner.class)
public class PersonPageRecommendedBackgroudActivityTest {

	@Test
	public void theBoughtBackgroundIsUsed() {
		SignedIn.start();
		// Sea costs 100 and Hill 200, and each gets two uploaded pictures from picture(); only
		// Sea's handle is kept, for its buyers and largefileid.
		OldHandlers.Background sea = OldHandlers.offerBackground(SignedIn.backend(), "Sea", picture("sea_s.png"),
				picture("sea.png"), 100);
		OldHandlers.offerBackground(SignedIn.backend(), "Hill", picture("hill_s.png"), picture("hill.png"), 200);
		// Only Sea lists the signed-in user as buyer, so row 0 should read as the free download
		// and row 1 as buy.
		sea.buyers.add(SignedIn.account().jid);

		PersonPageRecommendedBackgroudActivity screen = Robolectric.buildActivity(PersonPageRecommendedBackgroudActivity.class,
				new Intent(App.ctx, PersonPageRecommendedBackgroudActivity.class)).setup().get();
		GridView grid = screen.findViewById(R.id.backgroudsGridView);
		// The grid fills asynchronously, so the test polls until both rows exist before reading
		// their labels.
		SignedIn.waitFor(() -> grid.getChildCount() == 2);
		assertEquals(screen.getString(R.string.personpage_backgroud_free_download), label(grid, 0));
		assertEquals(screen.getString(R.string.myshop_background_buy_btn), label(grid, 1));

		grid.getChildAt(0).findViewById(R.id.bottom_layout).performClick();
		// Polls the backend profile until iconbackground equals Sea's large file id, which shows
		// the click reached the server.
		SignedIn.waitFor(() -> sea.largefileid.equals(SignedIn.backend().store.profileOf(SignedIn.account()).get("iconbackground")));
		assertEquals(true, screen.isFinishing());
	}

	private static String picture(String name) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 32x32 bitmap compressed to PNG gives the upload valid image bytes; only the
		// returned file id is used.
		Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		return SignedIn.backend().store.putFile(null, "photo", null, name, png.toByteArray()).id;
	}

	private static String label(GridView grid, int row) {
		return ((TextView) grid.getChildAt(row).findViewById(R.id.bottom_layout_tv)).getText().toString();
	}
}
