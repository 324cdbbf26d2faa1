/*
 * Marries the signed-in user to a second account with 4 passed to wed, opens the wedding hall
 * through a helper shared with another test, taps its ranking entry and scans the ranking list for
 * the row holding the partner's nick. That row must also carry the user's nick and the formatted
 * day count, and the user's own place must be a plain number.
 */
package com.elvavan.cnmeach.module.auditorium;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.view.listview.PullRefreshAndLoadMoreNewView;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.newmarry.weddinghall.NewWeddingHallActivity;
import com.elvavan.cnmeach.module.newmarry.weddinghall.NewWeddingHallActivityTest;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.MarryHandlers;

/** The wedding ranking from the wedding hall: the marriages by love, then days married, and my place among them. */
@RunWith(BackendRunner.class)
public class WedRankListActivityTest {

	@Test
	public void myMarriageIsRankedWithItsDays() throws Exception {
		MainActivity main = SignedIn.start();
		try (OtherAccount pia = new OtherAccount(SignedIn.backend(), "Pia Wife")) {
			MarryHandlers.of(SignedIn.backend()).wed(SignedIn.account().jid, pia.account.jid, 4);
		}
		NewWeddingHallActivity hall = NewWeddingHallActivityTest.hallWithTheWeddingOf(main, "Rex", "Sue");
		hall.findViewById(R.id.wed_rank).performClick();
		WedRankListActivity ranking = Robolectric.buildActivity(WedRankListActivity.class, SignedIn.follow(hall)).setup().get();
		ListView list = ((PullRefreshAndLoadMoreNewView) ranking.findViewById(R.id.listview)).getListView();
		// wed is given 4 but the expected label is formatted with "5", so the count shown is one
		// more than that argument.
		String days = String.format(ranking.getString(R.string.wed_days), "5");
		// A one-element array lets the lambda record the row it finds, since locals captured by a
		// lambda must be effectively final.
		String[] row = { "" };
		SignedIn.waitFor(() -> {
			// Indices skip header and footer positions so only adapter items are drawn, each into
			// a fresh view.
			for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
				String texts = NewFriendInfoTest.texts(list.getAdapter().getView(i, null, list));
				if (texts.contains("Pia Wife")) {
					row[0] = texts;
				}
			}
			return !row[0].isEmpty();
		});
		assertTrue(row[0], row[0].contains(App.myVcard.getNick()) && row[0].contains(days));
		String mine = ((TextView) ranking.findViewById(R.id.rankText)).getText().toString();
		assertTrue(mine, mine.matches("我的排名：[0-9]+"));
	}
}
