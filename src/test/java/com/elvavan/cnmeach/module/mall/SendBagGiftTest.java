/*
 * Sends one prop from the backpack to another user, driven end to end through the signed-in mall.
 * A recipient account is first created in the backend store with a nickname and a sex. The mall's
 * own-props tab then shows the bag, and the first cell's dialog leads to the user picker. The
 * picker searches for her by the local part of her JID and sends. The test waits for the sent
 * toast and for the first cell's count to read 2.
 */
package com.elvavan.cnmeach.module.mall;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Send a prop from the backpack: one rose of the bag's cell goes to the user found by her number. */
@RunWith(BackendRunner.class)
public class SendBagGiftTest {

	@Test
	public void aRoseOfTheBackpackGoesToTheUserFoundByHerNumber() {
		// The recipient must exist in the store before the picker's search runs, or the search has
		// nothing to find.
		Store.Account her = SignedIn.backend().store.create("pw123456", null, null);
		SignedIn.backend().store.setProfile(her, "nick", "Rose Taker");
		SignedIn.backend().store.setProfile(her, "sex", "female");
		AllMallMainActivity mall = AllMallMainActivityTest.openMall("101", 3);
		ListView gifts = mall.findViewById(R.id.gifts_list);
		// Two rendered gift rows show that the mall's first load has finished before the tab is
		// switched.
		SignedIn.waitFor(() -> gifts.getChildCount() == 2);
		mall.findViewById(R.id.rl_tab_props_mine).performClick();
		// The bag's list is looked up by a raw resource id and only appears once the tab's content
		// is in place, so the lookup waits until it is non-null.
		SignedIn.waitFor(() -> mall.findViewById(2131299433) != null);
		ListView bag = mall.findViewById(2131299433);
		SignedIn.waitFor(() -> bag.getAdapter().getCount() > 0);
		// iv_icon1 is the first cell's icon in row 0. Clicking it opens the prop's dialog, whose
		// giveaway button starts the user picker.
		bag.getAdapter().getView(0, null, bag).findViewById(R.id.iv_icon1).performClick();
		SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.giveaway_gift).performClick();

		// The picker is built from the intent the mall started, as fetched by SignedIn.follow.
		SendGiftChooiceUserActivity send = Robolectric.buildActivity(SendGiftChooiceUserActivity.class, SignedIn.follow(mall)).setup().get();
		((EditText) send.findViewById(R.id.input)).setText(her.jid.split("@")[0]);
		send.findViewById(R.id.mall_searchbar_search_button).performClick();
		ListView found = send.findViewById(R.id.search_result_list);
		// The search runs asynchronously. The first result is clicked only once the adapter exists
		// and holds a row, and send is pressed only after that choice enables the button.
		SignedIn.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
		found.getAdapter().getView(0, null, found).performClick();
		SignedIn.waitFor(() -> send.findViewById(R.id.btn_send).isEnabled());
		send.findViewById(R.id.btn_send).performClick();

		SignedIn.waitFor(() -> "Gift bag sent.".equals(ShadowToast.getTextOfLatestToast()));
		// The bag's first row is re-rendered from its adapter on each poll, so the count reflects
		// the data refreshed after sending, not the view inflated before.
		SignedIn.waitFor(() -> "2".equals(((TextView) bag.getAdapter().getView(0, null, bag).findViewById(R.id.tv_num1)).getText().toString()));
	}
}
