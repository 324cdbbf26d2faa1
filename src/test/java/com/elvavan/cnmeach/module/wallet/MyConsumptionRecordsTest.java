/*
 * Gives the account 120 gold, spends gold twice through the backend's gift handlers, then opens
 * the records screen from the wallet row and checks its rows and the balance left. The helpers
 * rows and row count only ConsumptionItem children of the list layout, so any other child of it is
 * neither counted nor indexed.
 */
package com.elvavan.cnmeach.module.wallet;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.view.ConsumptionItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.GiftsHandlers;

/** Wallet records: the wallet's records row lists what the stand-in's ledger holds, newest first. */
@RunWith(BackendRunner.class)
public class MyConsumptionRecordsTest {

	@Test
	public void theRecordsListWhatWasSpentNewestFirst() {
		MyWallet wallet = MyWalletTest.openWallet("120");
		GiftsHandlers gifts = GiftsHandlers.of(SignedIn.backend());
		gifts.spend(SignedIn.account().jid, "Rose to Lily", 10, "gold");
		gifts.spend(SignedIn.account().jid, "Crown for 30 days", 100, "gold");

		wallet.findViewById(R.id.tv_my_consumption_records).performClick();
		MyConsumptionRecords records = Robolectric.buildActivity(MyConsumptionRecords.class, SignedIn.follow(wallet)).setup().get();
		ViewGroup list = records.findViewById(R.id.list_layout);
		// The records arrive asynchronously, so this waits until both item rows exist; the
		// 100-gold spend was made second, so newest first puts it at index 0.
		SignedIn.waitFor(() -> rows(list) == 2);
		assertEquals("Crown for 30 days|-100 gold", row(list, 0));
		assertEquals("Rose to Lily|-10 gold", row(list, 1));
		// 120 minus 10 minus 100 leaves 10, read from the account's stored profile.
		assertEquals("10", SignedIn.account().get("gold", ""));
	}

	static int rows(ViewGroup list) {
		int n = 0;
		for (int i = 0; i < list.getChildCount(); i++) {
			n += list.getChildAt(i) instanceof ConsumptionItem ? 1 : 0;
		}
		return n;
	}

	static String row(ViewGroup list, int index) {
		for (int i = 0; i < list.getChildCount(); i++) {
			// index-- == 0 compares before decrementing, so index 1 skips the first
			// ConsumptionItem (1 becomes 0) and matches the second; other children never decrement
			// it, and null is returned when there are too few items.
			if (list.getChildAt(i) instanceof ConsumptionItem && index-- == 0) {
				ConsumptionItem item = (ConsumptionItem) list.getChildAt(i);
				return item.viewActionInfo.getText() + "|" + item.viewConsumeInfo.getText();
			}
		}
		return null;
	}
}
