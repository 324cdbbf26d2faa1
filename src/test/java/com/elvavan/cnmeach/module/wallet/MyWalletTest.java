/*
 * Holds openWallet, which the other wallet tests reuse: it signs in, stores the gold balance on
 * the account's profile, then goes through the Me tab to the wallet and waits for the recharge
 * offers. The test here checks that balance and the first offer's gold and price.
 */
package com.elvavan.cnmeach.module.wallet;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.account.NewPageLonin;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(BackendRunner.class)
public class MyWalletTest {

	/** Signs in as a new account holding this much gold, opens the Me tab and its wallet row. */
	static MyWallet openWallet(String gold) {
		NewPageLonin login = SignedIn.logIn(SignedIn.PASSWORD);
		// Set before MainActivity is built, so the wallet's first request already sees this
		// balance.
		SignedIn.backend().store.setProfile(SignedIn.account(), "gold", gold);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, SignedIn.follow(login)).setup().get();
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.wallet_layout) != null);
		main.findViewById(R.id.wallet_layout).performClick();
		MyWallet wallet = Robolectric.buildActivity(MyWallet.class, SignedIn.follow(main)).setup().get();
		ListView offers = wallet.findViewById(R.id.lv_recharge_list);
		// Waits for three offers and for at least one laid-out row, so callers' getChildAt(0)
		// finds a row.
		SignedIn.waitFor(() -> offers.getAdapter() != null && offers.getAdapter().getCount() == 3 && offers.getChildCount() > 0);
		return wallet;
	}

	@Test
	public void theWalletShowsTheBalanceAndTheOffersOfTheServer() {
		MyWallet wallet = openWallet("120");
		ListView offers = wallet.findViewById(R.id.lv_recharge_list);
		assertEquals("120", ((TextView) wallet.findViewById(R.id.tv_my_gold)).getText().toString());
		// The first offer row shows the gold amount and the price as the adapter formats them.
		assertEquals("60金币", ((TextView) offers.getChildAt(0).findViewById(R.id.item_gold_num)).getText().toString());
		assertEquals("￥6", ((TextView) offers.getChildAt(0).findViewById(R.id.item_rmb_num)).getText().toString());
	}
}
