package com.elvavan.cnmeach.module.wallet;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.GiftsHandlers;

/**
 * Recharge from the wallet: an offer, then Alipay. The stand-in keeps the order the screen placed;
 * the payment itself does not happen here, so the screen says so and the gold stays as it was.
 */
@RunWith(BackendRunner.class)
public class ChargeGoogleConfirmActivityTest {

	/** With 120 gold, the wallet's first offer paid by the way of that index; returns the offer's screen. */
	private static ChargeGoogleConfirmActivity payBy(int way) {
		MyWallet wallet = MyWalletTest.openWallet("120");
		ListView offers = wallet.findViewById(R.id.lv_recharge_list);
		offers.performItemClick(offers.getChildAt(0), 0, 0);
		ChargeGoogleConfirmActivity confirm = Robolectric.buildActivity(ChargeGoogleConfirmActivity.class,
				SignedIn.follow(wallet)).setup().get();
		((ViewGroup) confirm.findViewById(R.id.table_payment_item)).getChildAt(way).performClick();
		return confirm;
	}

	@Test
	public void aRechargeThatIsNotPaidLeavesTheGoldAsItWas() {
		payBy(0);

		GiftsHandlers stand = GiftsHandlers.of(SignedIn.backend());
		SignedIn.waitFor(() -> ShadowToast.shownToastCount() > 0 && ShadowToast.getTextOfLatestToast().endsWith("nothing was paid"));
		assertEquals("6 ", stand.ordersOf(SignedIn.account().jid));
		assertEquals("120", SignedIn.account().get("gold", ""));
	}

	@Test
	public void thePrepaidCardWayGroupsTheCardNumberByFours() {
		ChargeGoogleConfirmActivity confirm = payBy(1);

		NewRechargeGoogleActivity card = Robolectric.buildActivity(NewRechargeGoogleActivity.class,
				SignedIn.follow(confirm)).setup().get();
		EditText cardNo = card.findViewById(R.id.card_no_edittext);
		cardNo.setText("1234567890");
		assertEquals("1234 5678 90", cardNo.getText().toString());
	}
}
