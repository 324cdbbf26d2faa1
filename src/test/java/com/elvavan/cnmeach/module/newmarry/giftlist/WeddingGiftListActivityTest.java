/*
 * Weds the signed-in account, holding 100 gold, to another account, sends a marriage gift from the
 * home's gift popup to the partner, and opens the wedding gift list. The list must show a gold
 * total of 10, a silver total of 0 and the sender's nick among the givers. The partner's nick is
 * awaited first so the home has the couple loaded before the popup opens.
 */
package com.elvavan.cnmeach.module.newmarry.giftlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.view.gift.GiftPopWindow;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.newmarry.OurMarryHomeActivity;
import com.elvavan.cnmeach.module.newmarry.OurMarryHomeActivityTest;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.MarryHandlers;

/** A marriage gift sent to the couple from our marriage home is counted in the wedding's gift list. */
@RunWith(BackendRunner.class)
public class WeddingGiftListActivityTest {

	@Test
	public void aGiftSentToTheCoupleShowsInTheWeddingGiftList() throws Exception {
		MainActivity main = SignedIn.start();
		SignedIn.backend().store.setProfile(SignedIn.account(), "gold", "100");
		try (OtherAccount ivy = new OtherAccount(SignedIn.backend(), "Ivy Wife")) {
			MarryHandlers.of(SignedIn.backend()).wed(SignedIn.account().jid, ivy.account.jid, 2);
		}
		OurMarryHomeActivity home = OurMarryHomeActivityTest.ourHome(main);
		TextView wife = home.findViewById(2131303071);
		SignedIn.waitFor(() -> "Ivy Wife".equals(wife.getText().toString()));

		home.findViewById(R.id.ll_send_gift).performClick();
		PopupWindow gifts = shadowOf(home.getApplication()).getLatestPopupWindow();
		gifts.getContentView().findViewById(2131302032).performClick(); // the wife; my own slot is hidden
		GiftPopWindow.button_layout.performClick(); // the first marriage gift, the rose
		// The gift costs 10 gold: the stored value going from 100 to 90 shows the purchase reached
		// the backend.
		SignedIn.waitFor(() -> "90".equals(SignedIn.account().get("gold", "")));

		home.findViewById(2131302699).performClick();
		WeddingGiftListActivity list = Robolectric.buildActivity(WeddingGiftListActivity.class, SignedIn.follow(home)).setup().get();
		RecyclerView givers = list.findViewById(R.id.rv_gift_list);
		// A gold total of 10 matches the gold paid; it is awaited along with a non-empty list
		// because both come from the backend.
		SignedIn.waitFor(() -> givers.getAdapter().getItemCount() >= 1 && "10".equals(
				((TextView) list.findViewById(R.id.tv_gold_count)).getText().toString()));
		// Nothing was paid in silver, so that total stays 0.
		assertEquals("0", ((TextView) list.findViewById(R.id.tv_silver_count)).getText().toString());
		assertTrue(NewFriendInfoTest.texts(givers).contains(App.myVcard.getNick()));
	}
}
