package com.elvavan.cnmeach.module.game;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Card pick: a pick costs the stand-in's price in gold and shows the reward it dealt to that card. */
@RunWith(BackendRunner.class)
public class ChooiceCardActivityTest {

	/** Signs in with the given gold and opens the game (the game centre and notices open it by this intent). */
	private static ChooiceCardActivity open(String gold) {
		MainActivity main = SignedIn.start();
		SignedIn.backend().store.setProfile(SignedIn.account(), "gold", gold);
		ChooiceCardActivity game = Robolectric.buildActivity(ChooiceCardActivity.class, new Intent(main, ChooiceCardActivity.class)).setup().get();
		// the cards take taps once the stand-in has told the price of a pick
		SignedIn.waitFor(() -> game.findViewById(R.id.card_btn_left_up).hasOnClickListeners());
		return game;
	}

	@Test
	public void aPickedCardShowsTheRewardWon() {
		ChooiceCardActivity game = open("30");
		game.findViewById(R.id.card_btn_left_up).performClick();
		TextView reward = game.findViewById(R.id.card_left_middle_up_text_content);
		SignedIn.waitFor(() -> reward.getText().length() > 0);
		Store.Account me = SignedIn.account();
		int won = Integer.parseInt(me.get("gold", "0")) - 30 + 10;
		assertEquals(won + "金币", reward.getText().toString());
	}

	@Test
	public void aPickWithoutTheGoldIsRefused() {
		ChooiceCardActivity game = open("5");
		game.findViewById(R.id.card_btn_left_up).performClick();
		SignedIn.waitFor(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("5", SignedIn.account().get("gold", ""));
		assertEquals(true, game.findViewById(R.id.card_btn_left_up).isClickable());
	}
}
