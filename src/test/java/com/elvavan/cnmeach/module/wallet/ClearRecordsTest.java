/*
 * Two flows through wallet screens. The first spends gold twice, deletes the consumption records,
 * spends again and reopens the records to check that only the new spend is listed. The second
 * awards 10 and 30 points, clears the points list and reopens the wallet to check that the balance
 * is still 40. Both confirm through agree.
 */
package com.elvavan.cnmeach.module.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.GiftsHandlers;
import backend.PointsHandlers;

/** Deleting the wallet's records of money and clearing the points records, each from its screen. */
@RunWith(BackendRunner.class)
public class ClearRecordsTest {

	@Test
	public void theRecordsDeletedAreGoneWhenTheScreenIsOpenedAgain() {
		MyWallet wallet = MyWalletTest.openWallet("120");
		GiftsHandlers gifts = GiftsHandlers.of(SignedIn.backend());
		// Both spends are made before the records screen opens, so its first load fetches two
		// rows.
		gifts.spend(SignedIn.account().jid, "Rose to Lily", 10, "gold");
		gifts.spend(SignedIn.account().jid, "Crown for 30 days", 100, "gold");
		MyConsumptionRecords records = openRecords(wallet);
		SignedIn.waitFor(() -> MyConsumptionRecordsTest.rows(records.findViewById(R.id.list_layout)) == 2);

		shadowOf(records).clickMenuItem(2);
		agree();
		// The empty container becoming visible shows that the deletion has been applied to the
		// list on screen.
		SignedIn.waitFor(() -> records.findViewById(R.id.rl_empty_container).getVisibility() == View.VISIBLE);

		gifts.spend(SignedIn.account().jid, "Lily to Rose", 5, "gold");
		// A new screen makes a fresh fetch instead of reusing the first screen's adapter; with the
		// two old records deleted, it should list only the 5-gold spend.
		MyConsumptionRecords again = openRecords(wallet);
		ViewGroup list = again.findViewById(R.id.list_layout);
		SignedIn.waitFor(() -> MyConsumptionRecordsTest.rows(list) > 0);
		// Waiting for any row and then asserting exactly one reports old rows left behind as a
		// failure, where waiting for a count of one would only time out.
		assertEquals(1, MyConsumptionRecordsTest.rows(list));
		assertEquals("Lily to Rose|-5 gold", MyConsumptionRecordsTest.row(list, 0));
	}

	@Test
	public void thePointsRecordsClearedLeaveTheBalance() {
		MyWallet wallet = MyWalletTest.openWallet("0");
		PointsHandlers points = PointsHandlers.of(SignedIn.backend());
		points.award(SignedIn.account().jid, "Daily sign-in", 10);
		points.award(SignedIn.account().jid, "Task done", 30);
		wallet.findViewById(R.id.right_btn).performClick();
		MyPointsListActivity records = Robolectric.buildActivity(MyPointsListActivity.class, SignedIn.follow(wallet)).setup().get();
		ListView list = records.findViewById(R.id.gift_list);
		// The adapter count includes footer views, so two records means 2 plus the footer count.
		SignedIn.waitFor(() -> list.getAdapter().getCount() == 2 + list.getFooterViewsCount());

		records.findViewById(R.id.clear_button).performClick();
		agree();
		SignedIn.waitFor(() -> records.findViewById(R.id.rly_gift_list_nodata).getVisibility() == View.VISIBLE);

		// A wallet rebuilt from its own intent fetches the balance again: 10 + 30 = 40 points,
		// unchanged by clearing the records.
		MyWallet walletAgain = Robolectric.buildActivity(MyWallet.class, wallet.getIntent()).setup().get();
		TextView balance = walletAgain.findViewById(R.id.tv_my_points);
		SignedIn.waitFor(() -> "40".equals(balance.getText().toString()));
	}

	private static MyConsumptionRecords openRecords(MyWallet wallet) {
		wallet.findViewById(R.id.tv_my_consumption_records).performClick();
		return Robolectric.buildActivity(MyConsumptionRecords.class, SignedIn.follow(wallet)).setup().get();
	}

	/** Agrees to the confirmation dialog shown (its left button). */
	private static void agree() {
		// The dialog may appear only after the preceding click returns, so this waits until one is
		// showing.
		SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center).performClick();
	}
}
