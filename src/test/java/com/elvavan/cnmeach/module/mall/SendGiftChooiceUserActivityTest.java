/*
 * Sends a gold-priced gift from the mall to another user. A recipient account is seeded in the
 * backend store, and the signed-in user logs in and is given 100 gold. The user then goes from the
 * Me tab's props entry to the mall and picks the first gift, whose popup button opens the user
 * picker. The picker searches for her by the local part of her JID and sends. The toast's price
 * and the stored balance must agree: 100 minus the 10-gold rose leaves 90.
 */
package com.elvavan.cnmeach.module.mall;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.view.gift.GiftPopWindow;
import com.elvavan.cnmeach.module.account.NewPageLonin;
import com.elvavan.cnmeach.module.gift.GiftCategoryActivityTest;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.Store;

/** Send to a user: a gift of the mall goes to a user found by her number; the stand-in charges the sender. */
@RunWith(BackendRunner.class)
public class SendGiftChooiceUserActivityTest {

	@Test
	public void aGiftOfTheMallGoesToTheUserFoundByHerNumber() {
		Store.Account her = SignedIn.backend().store.create("pw123456", null, null);
		SignedIn.backend().store.setProfile(her, "nick", "Lily Taker");
		SignedIn.backend().store.setProfile(her, "sex", "female");
		NewPageLonin login = SignedIn.logIn(SignedIn.PASSWORD);
		// The balance is written on the signed-in account after login, so the backend charges
		// against a known 100.
		SignedIn.backend().store.setProfile(SignedIn.account(), "gold", "100");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, SignedIn.follow(login)).setup().get();
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
		// The bottom bar's fifth child (index 4) leads to the view holding props_layout. The wait
		// covers the time until that view appears.
		SignedIn.waitFor(() -> main.findViewById(R.id.props_layout) != null);
		main.findViewById(R.id.props_layout).performClick();
		AllMallMainActivity mall = Robolectric.buildActivity(AllMallMainActivity.class, SignedIn.follow(main)).setup().get();
		ListView gifts = mall.findViewById(R.id.gifts_list);
		SignedIn.waitFor(() -> gifts.getChildCount() == 2);
		gifts.getChildAt(0).findViewById(R.id.first_gift_image).performClick();
		// GiftPopWindow.button_layout is static and may be null before any popup exists, so the
		// wait checks both that it is set and that it is shown.
		SignedIn.waitFor(() -> GiftPopWindow.button_layout != null && GiftPopWindow.button_layout.isShown());
		GiftPopWindow.button_layout.performClick();

		SendGiftChooiceUserActivity send = Robolectric.buildActivity(SendGiftChooiceUserActivity.class, SignedIn.follow(mall)).setup().get();
		((EditText) send.findViewById(R.id.input)).setText(her.jid.split("@")[0]);
		// The search key is the JID's part before '@'; for example, "u42@host" gives "u42".
		send.findViewById(R.id.mall_searchbar_search_button).performClick();
		ListView found = send.findViewById(R.id.search_result_list);
		SignedIn.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
		found.getAdapter().getView(0, null, found).performClick();
		SignedIn.waitFor(() -> send.findViewById(R.id.btn_send).isEnabled());
		send.findViewById(R.id.btn_send).performClick();

		// GiftCategoryActivityTest.toast() supplies the toast text. Once it names the 10-gold
		// charge, the store read gives 100 − 10 = 90.
		SignedIn.waitFor(() -> "You sent Rose, costing 10 gold".equals(GiftCategoryActivityTest.toast()));
		assertEquals("90", SignedIn.account().get("gold", ""));
	}
}
