/*
 * Checks that gifts sent within a marriage count toward the lovers' ranking. The user gets 100
 * gold and is wed to a second account in the backend. From the couple home's gift popup, the user
 * sends the wife a 10-gold rose. A wedding hall is then reached through a shared helper, and its
 * ranking entry opens MarriageRankActivity. There a row naming the wife must show 10, and the
 * user's own rank line must read "我的排名：" followed by digits.
 */
package com.elvavan.cnmeach.module.marry;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.view.gift.GiftPopWindow;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.newmarry.OurMarryHomeActivity;
import com.elvavan.cnmeach.module.newmarry.OurMarryHomeActivityTest;
import com.elvavan.cnmeach.module.newmarry.weddinghall.NewWeddingHallActivity;
import com.elvavan.cnmeach.module.newmarry.weddinghall.NewWeddingHallActivityTest;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.MarryHandlers;

/** The lovers' ranking from the wedding hall: each marriage with the gold its gifts came to. */
@RunWith(BackendRunner.class)
public class MarriageRankActivityTest {

	@Test
	public void theGoldOfOurGiftsShowsInTheLoversRanking() throws Exception {
		MainActivity main = SignedIn.start();
		SignedIn.backend().store.setProfile(SignedIn.account(), "gold", "100");
		try (OtherAccount tea = new OtherAccount(SignedIn.backend(), "Tea Wife")) {
			// The wife's connection closes right after the marriage is recorded, since the couple
			// home only needs the backend record.
			MarryHandlers.of(SignedIn.backend()).wed(SignedIn.account().jid, tea.account.jid, 1);
		}
		OurMarryHomeActivity home = OurMarryHomeActivityTest.ourHome(main);
		TextView wife = home.findViewById(2131303071);
		// The wife's name showing in the home view means the marriage data has loaded before the
		// gift is sent.
		SignedIn.waitFor(() -> "Tea Wife".equals(wife.getText().toString()));
		home.findViewById(R.id.ll_send_gift).performClick();
		PopupWindow gifts = shadowOf(home.getApplication()).getLatestPopupWindow();
		gifts.getContentView().findViewById(2131302032).performClick(); // the wife
		GiftPopWindow.button_layout.performClick(); // the rose, 10 gold
		// The balance going from 100 to 90 confirms the rose was charged before the ranking is
		// read.
		SignedIn.waitFor(() -> "90".equals(SignedIn.account().get("gold", "")));

		// The hall comes from the shared helper with an unrelated couple; only its marriage_rank
		// entry matters here.
		NewWeddingHallActivity hall = NewWeddingHallActivityTest.hallWithTheWeddingOf(main, "Abe", "Bea");
		hall.findViewById(R.id.marriage_rank).performClick();
		MarriageRankActivity ranking = Robolectric.buildActivity(MarriageRankActivity.class, SignedIn.follow(hall)).setup().get();
		ListView list = ranking.findViewById(R.id.marriage_rank_list);
		String[] row = { "" };
		// Every row is rendered on each poll, and the last one naming the wife is kept. An empty
		// row[0] means it has not arrived yet.
		SignedIn.waitFor(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				String texts = NewFriendInfoTest.texts(list.getAdapter().getView(i, null, list));
				if (texts.contains("Tea Wife")) {
					row[0] = texts;
				}
			}
			return !row[0].isEmpty();
		});
		// "10\n" requires the 10 to end a line, so a total such as 100 does not pass.
		assertTrue(row[0], row[0].contains("10\n"));
		String mine = ((TextView) ranking.findViewById(R.id.marriage_rank_my_rank)).getText().toString();
		assertTrue(mine, mine.matches("我的排名：[0-9]+"));
	}
}
