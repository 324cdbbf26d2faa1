/*
 * Seeds the backend with a marriage between two other accounts and one love-zone post, then opens
 * the other couple's home by its marry id and checks the names, level, stars, experience and day
 * count it shows. The share button opens the gift popup, a recipient and a gift are picked, and
 * the test ends once the signed-in account's gold has dropped by the gift's price.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.view.gift.GiftPopWindow;
import com.elvavan.cnmeach.module.chat.OtherAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.MarryHandlers;

/**
 * Another couple's home, of an older version, opened by its intent with their marry id (nothing current
 * starts it): the couple, their level and heart as the stand-in counts them, and a gift sent to them.
 */
@RunWith(BackendRunner.class)
public class CheckOtherMarryHomeActivityTest {

	@Test
	public void theHomeShowsTheCoupleAndTakesAGift() throws Exception {
		SignedIn.start();
		// Gold starts at 100 so the end check is exact: the rose costs 10, so 100 - 10 leaves 90.
		SignedIn.backend().store.setProfile(SignedIn.account(), "gold", "100");
		String marryId;
		try (OtherAccount hal = new OtherAccount(SignedIn.backend(), "Hal Husband");
				OtherAccount ivy = new OtherAccount(SignedIn.backend(), "Ivy Wife")) {
			// The third argument of wed is 30 and the home shows day 31 of marriage. The love wall
			// test passes 9 and shows day 10.
			marryId = MarryHandlers.of(SignedIn.backend()).wed(hal.account.jid, ivy.account.jid, 30);
			ivy.iq("set", "jabber:moblove:marriage:lovezone:dynamic:send", "<txt>Sweet dreams</txt>");
		}
		ActivityController<CheckOtherMarryHomeActivity> screen = Robolectric.buildActivity(CheckOtherMarryHomeActivity.class,
				new Intent(App.ctx, CheckOtherMarryHomeActivity.class).putExtra("getMarryId", marryId)).setup();
		CheckOtherMarryHomeActivity home = screen.get();

		TextView name = home.findViewById(R.id.name);
		// The names arrive only after the backend answers, so the test waits on them. The other
		// fields are then read at once.
		SignedIn.waitFor(() -> "Hal Husband & Ivy Wife".equals(name.getText().toString()));
		assertEquals("LV1", ((TextView) home.findViewById(R.id.level)).getText().toString());
		assertEquals(1, ((LinearLayout) home.findViewById(R.id.grade)).getChildCount()); // one red star
		assertEquals("10/100", ((TextView) home.findViewById(R.id.experience_txt)).getText().toString());
		assertEquals("结婚第31天", ((TextView) home.findViewById(R.id.relationship_title)).getText().toString());

		home.findViewById(R.id.share_btn).performClick();
		// The gift popup is not a dialog, so it is taken from the application's shadow as the
		// latest popup window shown.
		PopupWindow gifts = shadowOf(home.getApplication()).getLatestPopupWindow();
		gifts.getContentView().findViewById(2131302032).performClick(); // the wife
		GiftPopWindow.button_layout.performClick(); // the rose, 10 gold
		// The purchase is settled at the backend asynchronously. Waiting on the stored gold field
		// proves the charge was made, not just the click.
		SignedIn.waitFor(() -> "90".equals(SignedIn.account().get("gold", "")));
		// Finishing the activity and then driving the controller through pause, stop and destroy
		// ends its lifecycle within the test.
		home.finish();
		screen.pause().stop().destroy();
	}
}
