/*
 * Sends gifts from another user's profile. pickerOpened creates a second account named Rose Taker,
 * signs in with the given gold, finds her cell on the main screen's grid, opens her profile and
 * from it the gift picker; pickerFor also taps the first gift, the rose. The tests send it with
 * the popup's button and check the toast, the recharge dialog or the wallet, or read a limited
 * gift's stock. toast and cellOf are view-search helpers shared with other tests.
 */
package com.elvavan.cnmeach.module.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.view.gift.GiftPopWindow;
import com.elvavan.cnmeach.module.account.NewPageLonin;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.GiftsHandlers;
import backend.Store;

/** Send a gift: from a profile reached on the Discover grid, through the gift picker. */
@RunWith(BackendRunner.class)
public class GiftCategoryActivityTest {

	/** Signs in holding this much gold, opens the gift picker from the profile of another user and taps the rose. */
	static GiftCategoryActivity pickerFor(String gold) {
		GiftCategoryActivity picker = pickerOpened(gold);
		View[] rose = new View[1];
		SignedIn.waitFor(() -> (rose[0] = picker.findViewById(R.id.first_gift_image)) != null && rose[0].isShown());
		rose[0].performClick();
		return picker;
	}

	/** Signs in holding this much gold and opens the gift picker from the profile of another user. */
	static GiftCategoryActivity pickerOpened(String gold) {
		Store store = SignedIn.backend().store;
		// She is created before sign-in so that she exists when the grid loads.
		Store.Account her = store.create("pw123456", null, null);
		store.setProfile(her, "nick", "Rose Taker");
		store.setProfile(her, "sex", "female");
		NewPageLonin login = SignedIn.logIn(SignedIn.PASSWORD);
		// Gold is set after sign-in, when the account exists, and before the main screen loads it.
		store.setProfile(SignedIn.account(), "gold", gold);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, SignedIn.follow(login)).setup().get();

		RecyclerView grid = main.findViewById(R.id.recyclerView);
		View[] cell = new View[1];
		SignedIn.waitFor(() -> (cell[0] = cellOf(grid, "Rose Taker")) != null);
		cell[0].performClick();
		NewFriendInfo profile = Robolectric.buildActivity(NewFriendInfo.class, SignedIn.follow(main)).setup().get();
		// Waits for the profile to build the view tapped next, which opens the picker.
		SignedIn.waitFor(() -> profile.findViewById(2131296698) != null);
		profile.findViewById(2131296698).performClick();
		return Robolectric.buildActivity(GiftCategoryActivity.class, SignedIn.follow(profile)).setup().get();
	}

	@Test
	public void aGiftSentFromAProfileIsPaidFromTheWalletOfTheSender() {
		pickerFor("100");
		GiftPopWindow.button_layout.performClick();
		// The rose costs 10 gold, so 100 leaves the 90 checked next.
		SignedIn.waitFor(() -> "You sent Rose, costing 10 gold".equals(toast()));
		assertEquals("90", SignedIn.account().get("gold", ""));
	}

	@Test
	public void aGiftDearerThanTheWalletAsksForARecharge() {
		// With 4 gold the 10-gold rose is 6 short, and nothing is paid.
		pickerFor("4");
		GiftPopWindow.button_layout.performClick();
		SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& NewFriendInfoTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("You are 6 gold short."));
		assertEquals("4", SignedIn.account().get("gold", ""));
	}

	/** A limited gift tells what is left of it, which those given by anyone have taken from. */
	@Test
	public void aLimitedGiftTellsWhatIsLeft() {
		// One snow lotus passes between two fresh accounts, neither of them the user, so the stock
		// shown counts gifts given by anyone.
		GiftsHandlers.of(SignedIn.backend()).give(SignedIn.backend().store.create("pw", null, null).jid,
				SignedIn.backend().store.create("pw", null, null).jid, "401");
		GiftCategoryActivity picker = pickerOpened("100");
		View[] lotus = new View[1];
		SignedIn.waitFor(() -> (lotus[0] = EditGiftAcitivtyTest.imageOf(picker.getWindow().getDecorView(), "Snow lotus")) != null);
		lotus[0].performClick();
		SignedIn.waitFor(() -> "4 left".equals(GiftPopWindow.limit_text.getText().toString()));
		// Stock remains, so the send button stays enabled.
		assertTrue(GiftPopWindow.button_layout.isEnabled());
	}

	/** The text of the latest toast drawn with a view of its own. */
	public static String toast() {
		View view = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
		// Null when there is no toast or when its view has no text view with R.id.text.
		return view == null || view.findViewById(R.id.text) == null ? null : ((TextView) view.findViewById(R.id.text)).getText().toString();
	}

	static View cellOf(View view, String text) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View child = ((ViewGroup) view).getChildAt(i);
				// Only a direct child of a RecyclerView can match, so the whole cell is returned
				// rather than the text inside it; other groups are searched depth first.
				if (view instanceof RecyclerView ? NewFriendInfoTest.texts(child).contains(text) : false) {
					return child;
				}
				View found = cellOf(child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
