/*
 * Awards points through the backend's points handlers, walks from sign-in through the Me tab to
 * the wallet, and checks the balance and the records screen opened from the wallet's title button.
 * The first test checks that the balance is the sum and that the records run newest first. The
 * second fills exactly 20 records, then asks for the next page, which is empty, and checks that
 * the rows stay and the more button hides. The row helper builds a row view from the adapter and
 * joins its description and points text.
 */
package com.elvavan.cnmeach.module.wallet;

import static org.junit.Assert.assertEquals;

import android.view.View;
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

import backend.PointsHandlers;

/** Points: the wallet shows what the stand-in's records add up to; its title button lists them, newest first. */
@RunWith(BackendRunner.class)
public class MyPointsListActivityTest {

	@Test
	public void theWalletShowsThePointsAndTheirRecordsNewestFirst() {
		NewPageLonin login = SignedIn.logIn(SignedIn.PASSWORD);
		PointsHandlers points = PointsHandlers.of(SignedIn.backend());
		points.award(SignedIn.account().jid, "Daily sign-in", 10);
		points.award(SignedIn.account().jid, "Task done", 30);
		points.award(SignedIn.account().jid, "Sent to a friend", -5);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, SignedIn.follow(login)).setup().get();
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
		// The fifth child of the bottom bar opens the Me tab; the wallet row exists only once that
		// tab's view is built, hence the wait.
		SignedIn.waitFor(() -> main.findViewById(R.id.wallet_layout) != null);
		main.findViewById(R.id.wallet_layout).performClick();
		MyWallet wallet = Robolectric.buildActivity(MyWallet.class, SignedIn.follow(main)).setup().get();
		TextView balance = wallet.findViewById(R.id.tv_my_points);
		// 10 + 30 - 5 = 35.
		SignedIn.waitFor(() -> "35".equals(balance.getText().toString()));

		wallet.findViewById(R.id.right_btn).performClick();
		MyPointsListActivity records = Robolectric.buildActivity(MyPointsListActivity.class, SignedIn.follow(wallet)).setup().get();
		ListView list = records.findViewById(R.id.gift_list);
		// The adapter's count includes the list's footer views, so three records plus the footers.
		SignedIn.waitFor(() -> list.getAdapter().getCount() == 3 + list.getFooterViewsCount());

		assertEquals("Sent to a friend|-5 points", row(list, 0));
		// Position 2 holds the oldest of the three awards.
		assertEquals("Daily sign-in|+10 points", row(list, 2));
	}

	@Test
	public void anEmptyNextPageKeepsTheRowsAndHidesTheMoreButton() {
		NewPageLonin login = SignedIn.logIn(SignedIn.PASSWORD);
		PointsHandlers points = PointsHandlers.of(SignedIn.backend());
		for (int i = 1; i <= 20; i++) {
			points.award(SignedIn.account().jid, "Daily sign-in " + i, 10);
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class, SignedIn.follow(login)).setup().get();
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.wallet_layout) != null);
		main.findViewById(R.id.wallet_layout).performClick();
		MyWallet wallet = Robolectric.buildActivity(MyWallet.class, SignedIn.follow(main)).setup().get();
		wallet.findViewById(R.id.right_btn).performClick();
		MyPointsListActivity records = Robolectric.buildActivity(MyPointsListActivity.class, SignedIn.follow(wallet)).setup().get();
		ListView list = records.findViewById(R.id.gift_list);
		SignedIn.waitFor(() -> list.getAdapter().getCount() == 20 + list.getFooterViewsCount());
		// Position 20 is just past the 20 records, the first footer, whose more layout shows after
		// a full page.
		View footer = list.getAdapter().getView(20, null, list);
		View more = footer.findViewById(R.id.layout_more);
		assertEquals(View.VISIBLE, more.getVisibility());

		// a full page: its more button asks for the next one, which holds no records
		footer.findViewById(R.id.btn_more).performClick();
		// Waits for either outcome, so reaching the no-data panel also ends the wait and the
		// asserts below report it.
		SignedIn.waitFor(() -> more.getVisibility() == View.GONE
				|| records.findViewById(R.id.rly_gift_list_nodata).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, records.findViewById(R.id.rly_gift_list_nodata).getVisibility());
		assertEquals(View.GONE, more.getVisibility());
		// The empty page neither added nor removed rows.
		assertEquals(20 + list.getFooterViewsCount(), list.getAdapter().getCount());
	}

	static String row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row for this position alone.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.desp)).getText() + "|" + ((TextView) row.findViewById(R.id.points)).getText();
	}
}
