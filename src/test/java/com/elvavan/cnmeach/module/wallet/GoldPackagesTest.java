package com.elvavan.cnmeach.module.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.GiftsHandlers;

/**
 * Gold packages: the wallet asks the stand-in for its recharge packages and the user's balances;
 * the gold shown is what the stand-in holds now, and the gold recharge button takes the first package
 * to the recharge screen.
 */
@RunWith(BackendRunner.class)
public class GoldPackagesTest {

	@Test
	public void theWalletShowsTheGoldOfTheServerAndRechargesItsFirstPackage() {
		MyWallet wallet = MyWalletTest.openWallet("120");
		GiftsHandlers.of(SignedIn.backend()).spend(SignedIn.account().jid, "Rose to Lily", 20, "gold");

		MyWallet again = Robolectric.buildActivity(MyWallet.class, wallet.getIntent()).setup().get();
		TextView gold = again.findViewById(R.id.tv_my_gold);
		SignedIn.waitFor(() -> "100".equals(gold.getText().toString()));

		again.findViewById(R.id.tv_do_gold_recharge).performClick();
		Intent recharge = shadowOf(again).getNextStartedActivity();
		assertEquals(NewRechargeGoogleActivity.class.getName(), recharge.getComponent().getClassName());
		assertEquals("1", recharge.getStringExtra("id"));
		NewRechargeGoogleActivity screen = Robolectric.buildActivity(NewRechargeGoogleActivity.class, recharge).setup().get();
		// the package's price is the amount the recharge screen shows
		assertEquals("6", screen.<TextView>findViewById(R.id.amount_edittext).getText().toString());
	}
}
