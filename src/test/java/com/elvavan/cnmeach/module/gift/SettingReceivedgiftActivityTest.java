/*
 * Checks the received-gifts screen reached from the main screen's fifth bottom tab. Gifts given to
 * the user through the backend show as a grid of kinds with counts, as a detail list of givers for
 * one kind, and in a givers tab ranked by gold given. open, cell and text are shared helpers: open
 * taps the tab and then the gifts row, cell joins a grid cell's title and count, and text reads
 * one TextView.
 */
package com.elvavan.cnmeach.module.gift;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.GiftsHandlers;
import backend.Store;

/** Received gifts: the Me tab's gifts row lists the gifts received; its givers tab ranks who gave the most. */
@RunWith(BackendRunner.class)
public class SettingReceivedgiftActivityTest {

	@Test
	public void theGiversOfMyGiftsAreRankedByWhatTheyGave() {
		Store store = SignedIn.backend().store;
		Store.Account tom = store.create("pw123456", null, null);
		store.setProfile(tom, "nick", "Tom Giver");
		Store.Account ann = store.create("pw123456", null, null);
		store.setProfile(ann, "nick", "Ann Giver");
		MainActivity main = SignedIn.start();
		GiftsHandlers gifts = GiftsHandlers.of(SignedIn.backend());
		// Gift 101 is the rose at 10 gold; Tom's two gifts add to 40 and Ann's one to 520, 560 in
		// all.
		gifts.give(tom.jid, SignedIn.account().jid, "101");
		gifts.give(ann.jid, SignedIn.account().jid, "201");
		gifts.give(tom.jid, SignedIn.account().jid, "102");

		SettingReceivedgiftActivity received = open(main);
		// Switches to the givers tab.
		received.findViewById(R.id.right_tag_text).performClick();
		ListView givers = received.findViewById(R.id.rank_list);
		// Both rows must be built with their titles before they are read.
		SignedIn.waitFor(() -> givers.getChildCount() >= 2 && givers.getChildAt(1).findViewById(R.id.title) != null);

		// Ranked by gold given, not by number of gifts: Ann's one gift of 520 comes before Tom's
		// two worth 40.
		assertEquals("Ann Giver", text(givers.getChildAt(0), R.id.title));
		assertEquals("Gave 520 gold", text(givers.getChildAt(0), R.id.subtitle));
		assertEquals("Tom Giver", text(givers.getChildAt(1), R.id.title));
		assertEquals("Gave 40 gold", text(givers.getChildAt(1), R.id.subtitle));
		assertEquals("Gifts worth 560 gold received", text(received.getWindow().getDecorView(), R.id.rank_summary));
		// Three gifts received in all.
		assertEquals("3", text(received.getWindow().getDecorView(), R.id.number));
	}

	/** My gifts tab: each gift received once, with how many of it. */
	@Test
	public void theGiftsReceivedAreCountedByKind() {
		Store.Account tom = SignedIn.backend().store.create("pw123456", null, null);
		MainActivity main = SignedIn.start();
		GiftsHandlers gifts = GiftsHandlers.of(SignedIn.backend());
		gifts.give(tom.jid, SignedIn.account().jid, "101");
		gifts.give(tom.jid, SignedIn.account().jid, "201");
		gifts.give(tom.jid, SignedIn.account().jid, "101");

		GridView grid = open(main).findViewById(R.id.myreceivegift_gridview);
		// Two 101s and one 201 make two kinds.
		SignedIn.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		assertEquals("Rose x2", cell(grid, 0));
		assertEquals("Diamond ring x1", cell(grid, 1));
	}

	/** A gift of my gifts tab opens its detail: its price and who gave it, how many times, the latest giver first. */
	@Test
	public void aGiftReceivedShowsWhoGaveItAndHowOften() {
		Store store = SignedIn.backend().store;
		Store.Account tom = store.create("pw123456", null, null);
		store.setProfile(tom, "nick", "Tom Giver");
		Store.Account ann = store.create("pw123456", null, null);
		store.setProfile(ann, "nick", "Ann Giver");
		MainActivity main = SignedIn.start();
		GiftsHandlers gifts = GiftsHandlers.of(SignedIn.backend());
		gifts.give(tom.jid, SignedIn.account().jid, "101");
		gifts.give(tom.jid, SignedIn.account().jid, "101");
		gifts.give(ann.jid, SignedIn.account().jid, "101");

		SettingReceivedgiftActivity received = open(main);
		GridView grid = received.findViewById(R.id.myreceivegift_gridview);
		// Three roses from two givers make one kind.
		SignedIn.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		org.robolectric.Shadows.shadowOf(grid).performItemClick(0);
		ReceiveGiftDetailInfoActivity detail = Robolectric.buildActivity(ReceiveGiftDetailInfoActivity.class,
				org.robolectric.Shadows.shadowOf(received).getNextStartedActivity()).setup().get();
		ListView senders = detail.findViewById(R.id.senderList);
		// One row per giver, not per gift.
		SignedIn.waitFor(() -> senders.getAdapter() != null && senders.getAdapter().getCount() == 2);
		assertEquals("10", text(detail.getWindow().getDecorView(), R.id.giftPriceText));
		android.view.View first = senders.getAdapter().getView(0, null, senders);
		android.view.View second = senders.getAdapter().getView(1, null, senders);
		// Ann gave last, so she is listed first.
		assertEquals("Ann Giver Gave 1", text(first, R.id.sender_name) + " " + text(first, R.id.send_gift_count));
		assertEquals("Tom Giver Gave 2", text(second, R.id.sender_name) + " " + text(second, R.id.send_gift_count));
	}

	/** The received gifts screen from the Me tab's gifts row. */
	static SettingReceivedgiftActivity open(MainActivity main) {
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
		// The row exists only once that tab has been built.
		SignedIn.waitFor(() -> main.findViewById(R.id.gift_layout) != null);
		main.findViewById(R.id.gift_layout).performClick();
		return Robolectric.buildActivity(SettingReceivedgiftActivity.class, SignedIn.follow(main)).setup().get();
	}

	static String cell(GridView grid, int position) {
		// A null convertView makes the adapter build the cell afresh, whether or not it is laid
		// out.
		android.view.View cell = grid.getAdapter().getView(position, null, grid);
		return text(cell, R.id.gift_item_title) + " " + text(cell, R.id.count_item);
	}

	static String text(android.view.View in, int id) {
		// Expects the view to hold a TextView with this id.
		return ((TextView) in.findViewById(id)).getText().toString();
	}
}
