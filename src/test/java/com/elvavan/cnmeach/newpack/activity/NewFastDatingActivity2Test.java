package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.view.TinderItemView;
import com.elvavan.cnmeach.common.view.TinderView;
import com.elvavan.cnmeach.module.chat.ChatMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.Store;

/**
 * The older fast dating, opened by its intent after sign-in: its cards are the people of the
 * other sex the stand-in gives (jabber:iq:dating:get:multipartner), its count my chances there
 * (jabber:iq:chance:remain); a card swiped away asks the stand-in for one more, a date starts
 * a chat with the top card's user, and a luck heart bought from the popup adds its chance for its
 * jindou (jabber:iq:chance:add:useprop).
 */
@RunWith(BackendRunner.class)
public class NewFastDatingActivity2Test {

	/** The popup's grid of offers. */
	private static GridView grid(View view) {
		if (view instanceof GridView) {
			return (GridView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			GridView found = grid(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void theCardsComeFromTheStandInAndASwipedCardBringsTheNext() {
		Store store = SignedIn.backend().store;
		for (String nick : new String[] {"Card Carla", "Card Cleo"}) {
			Store.Account her = store.create("pw123456", null, null);
			store.setProfile(her, "nick", nick);
			store.setProfile(her, "sex", "female");
		}
		SignedIn.start();
		store.setProfile(SignedIn.account(), "sex", "male");
		store.setProfile(SignedIn.account(), "jindou", "1000");

		NewFastDatingActivity2 screen = Robolectric.buildActivity(NewFastDatingActivity2.class,
				new Intent(App.ctx, NewFastDatingActivity2.class)).setup().get();
		TinderView cards = (TinderView) screen.findViewById(R.id.tinderView);
		// two cards or more: the stand-in also holds the women of the tests run before, up to the five asked for
		SignedIn.waitFor(() -> cards.getChildCount() >= 2
				&& screen.getString(R.string.fast_dating_partner_count, 3).contentEquals(((TextView) screen.findViewById(R.id.heart_count_text)).getText()));
		int shown = cards.getChildCount();
		TinderItemView top = (TinderItemView) cards.getChildAt(shown - 1);
		assertEquals(top.mPartner.getNick(), top.nick.getText().toString());

		TinderItemView next = (TinderItemView) cards.getChildAt(shown - 2);
		View last = cards.getChildAt(0);

		// Swiped away, as the card leaves the stack: the stand-in is asked for one more, which goes
		// under the cards left: the next of its women in turn, or, when it gave them all, the first
		// again, the card swiped away.
		cards.removeView(top);
		cards.mListener.onLeftExit(top);
		SignedIn.waitFor(() -> cards.getChildCount() == shown);
		assertEquals(next, cards.getChildAt(shown - 1));
		assertEquals(last, cards.getChildAt(1));
		String brought = ((TinderItemView) cards.getChildAt(0)).mPartner.getJid();
		if (shown < 5) {
			assertEquals(top.mPartner.getJid(), brought);
		}
		for (int i = 1; i < shown; i++) {
			assertNotEquals(((TinderItemView) cards.getChildAt(i)).mPartner.getJid(), brought);
		}

		screen.findViewById(R.id.action_view).performClick();
		Intent chat = shadowOf(screen).getNextStartedActivity();
		assertEquals(ChatMain.class.getName(), chat.getComponent().getClassName());

		SignedIn.waitFor(() -> screen.candidates != null && !screen.candidates.isEmpty());
		screen.findViewById(R.id.moreButton).performClick();
		GridView offers = grid(screen.popup.getContentView());
		offers.getAdapter().getView(0, null, offers).findViewById(R.id.tv_buy_luck_heart_button).performClick();
		// the date took one of the three chances (jabber:iq:chat:settype); the heart bought adds one (the count
		// read 3 before the date took its chance too, so the purchase is waited for first)
		SignedIn.waitFor(() -> "900".equals(SignedIn.account().get("jindou", "")));
		SignedIn.waitFor(() -> screen.getString(R.string.fast_dating_partner_count, 3).contentEquals(((TextView) screen.findViewById(R.id.heart_count_text)).getText()));
		screen.finish();
	}
}
