package com.elvavan.cnmeach.module.newmarry.weddinghall;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The wedding hall from the Discover tab's wedding tile: a couple that arranged its wedding for
 * the first day with room is listed with its start and as coming.
 */
@RunWith(BackendRunner.class)
public class NewWeddingHallActivityTest {

	/** The day of the wedding that hallWithTheWeddingOf arranged last. */
	public static String day;

	@Test
	public void anArrangedWeddingIsListedAsComing() throws Exception {
		NewWeddingHallActivity hall = hallWithTheWeddingOf(SignedIn.start(), "Ned", "Una");
		String couple = hall.getString(R.string.wedding_hall_item_nick, "Ned", "Una");
		String row = NewFriendInfoTest.texts(row(hall, couple));
		assertTrue(row, row.startsWith(couple + "\n" + day + " 10:30\n"));
		assertTrue(row, row.contains(hall.getString(R.string.wedding_state_coming_soon)));
	}

	/** groom proposes to bride, she agrees, he arranges the wedding for 10:30 of the first day with room; then the hall from the Discover tab. */
	public static NewWeddingHallActivity hallWithTheWeddingOf(MainActivity main, String groom, String bride) throws Exception {
		try (OtherAccount he = new OtherAccount(SignedIn.backend(), groom); OtherAccount she = new OtherAccount(SignedIn.backend(), bride)) {
			String marryId = he.iq("set", "jabber:moblove:marriage:request:send", "<tojid>" + she.account.jid + "</tojid>").find("marryid");
			she.iq("set", "jabber:moblove:marriage:response", "<jid>" + he.account.jid + "</jid><answer>agree</answer><txt>I do</txt>");
			day = arrange(he, marryId, "Till the end", "10:30");
		}
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(MainActivity.TAB_MEACH).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.rl_marry_layout) != null);
		main.findViewById(R.id.rl_marry_layout).performClick();
		return Robolectric.buildActivity(NewWeddingHallActivity.class, SignedIn.follow(main)).setup().get();
	}

	/**
	 * he arranges his wedding for time of the first day from tomorrow that the stand-in takes: it takes five
	 * weddings a day, and the weddings of earlier tests of this run fill days. Returns the day.
	 */
	public static String arrange(OtherAccount he, String marryId, String vow, String time) throws IOException {
		for (int days = 1; days <= 30; days++) {
			String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 24L * 3600 * 1000));
			if (!"error".equals(he.iq("set", "jabber:moblove:marriage:wedding:submit", "<txt>" + vow + "</txt><date>" + day
					+ "</date><marryid>" + marryId + "</marryid><starttime>" + time + "</starttime>").att("type"))) {
				return day;
			}
		}
		throw new AssertionError("no day took the wedding");
	}

	/** The hall's row that shows text, once the stand-in's list is in. */
	public static View row(NewWeddingHallActivity hall, String text) {
		RecyclerView list = hall.findViewById(R.id.newWeddingHall_rv);
		int[] next = {0};
		SignedIn.waitFor(() -> {
			if (NewFriendInfoTest.texts(list).contains(text)) {
				return true;
			}
			// the weddings of earlier tests come first: a row past the screen is laid out once scrolled to
			if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
				list.scrollToPosition(next[0]++ % list.getAdapter().getItemCount());
			}
			return false;
		});
		for (int i = 0; i < list.getChildCount(); i++) {
			if (NewFriendInfoTest.texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(text);
	}
}
