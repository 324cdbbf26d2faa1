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

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The wedding hall from the Discover tab's wedding tile: a couple that arranged its wedding for
 * tomorrow is listed with its start and as coming.
 */
@RunWith(BackendRunner.class)
public class NewWeddingHallActivityTest {

	public static final String TOMORROW = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000));

	@Test
	public void anArrangedWeddingIsListedAsComing() throws Exception {
		NewWeddingHallActivity hall = hallWithTheWeddingOf(SignedIn.start(), "Ned", "Una");
		String couple = hall.getString(R.string.wedding_hall_item_nick, "Ned", "Una");
		String row = NewFriendInfoTest.texts(row(hall, couple));
		assertTrue(row, row.startsWith(couple + "\n" + TOMORROW + " 10:30\n"));
		assertTrue(row, row.contains(hall.getString(R.string.wedding_state_coming_soon)));
	}

	/** groom proposes to bride, she agrees, he arranges the wedding for tomorrow 10:30; then the hall from the Discover tab. */
	public static NewWeddingHallActivity hallWithTheWeddingOf(MainActivity main, String groom, String bride) throws Exception {
		try (OtherAccount he = new OtherAccount(SignedIn.backend(), groom); OtherAccount she = new OtherAccount(SignedIn.backend(), bride)) {
			String marryId = he.iq("set", "jabber:moblove:marriage:request:send", "<tojid>" + she.account.jid + "</tojid>").find("marryid");
			she.iq("set", "jabber:moblove:marriage:response", "<jid>" + he.account.jid + "</jid><answer>agree</answer><txt>I do</txt>");
			he.iq("set", "jabber:moblove:marriage:wedding:submit", "<txt>Till the end</txt><date>" + TOMORROW
					+ "</date><marryid>" + marryId + "</marryid><starttime>10:30</starttime>");
		}
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(MainActivity.TAB_MEACH).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.rl_marry_layout) != null);
		main.findViewById(R.id.rl_marry_layout).performClick();
		return Robolectric.buildActivity(NewWeddingHallActivity.class, SignedIn.follow(main)).setup().get();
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
