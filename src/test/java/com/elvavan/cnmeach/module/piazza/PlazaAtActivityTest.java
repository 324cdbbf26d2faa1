/*
 * Checks that plaza posts naming the signed-in user reach the PlazaAtActivity list in the order
 * they were posted. A second account publishes two mentions. The Messages tab's chat list is then
 * polled for the DateRecords row whose create type is 5, and that row is clicked. The activity the
 * click records is built, and its rows are read as text, first after load and again after a third
 * mention arrives while the screen is open. The helper `mention` sends the raw publish query. The
 * helpers `mentions` and `texts` flatten the list's visible text into the lines that start with
 * "@you ".
 */
package com.elvavan.cnmeach.module.piazza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.view.PullToRefreshListView;
import com.elvavan.cnmeach.module.chat.ChatFriendFragment;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;

import net.dalrira.DateRecords;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Plaza @-mentions: a post on the plaza that names me is a row of the Messages tab, and its list shows the post's words. */
@RunWith(BackendRunner.class)
public class PlazaAtActivityTest {

	@Test
	public void aPostThatNamesMeShowsAmongTheMentions() throws Exception {
		MainActivity main = SignedIn.start();
		// try-with-resources closes the second account when the test ends, including when an
		// assertion fails.
		try (OtherAccount lea = new OtherAccount(SignedIn.backend(), "Lea Poster")) {
			mention(lea, "@you come to the plaza");
			mention(lea, "@you bring a kite");
			((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(MainActivity.TAB_MESSAGE).performClick();
			// One-element arrays let the polling lambda, which can only capture effectively final
			// locals, hand its findings back; -1 means no matching row yet.
			ListView[] list = new ListView[1];
			int[] row = { -1 };
			SignedIn.waitFor(() -> {
				ChatFriendFragment tab = (ChatFriendFragment) main.getSupportFragmentManager().findFragmentByTag("message");
				// Right after the tab click the fragment or its view may not exist yet; a null
				// list skips the loop and the poll tries again.
				list[0] = tab == null || tab.getView() == null ? null : tab.getView().findViewById(R.id.chat_list);
				// When several rows match, the last index found wins.
				for (int i = 0; list[0] != null && i < list[0].getAdapter().getCount(); i++) {
					Object item = list[0].getAdapter().getItem(i);
					if (item instanceof DateRecords && ((DateRecords) item).getCreateType() == 5) {
						row[0] = i;
					}
				}
				return row[0] >= 0;
			});
			shadowOf(list[0]).performItemClick(row[0]);
			// Robolectric does not launch started activities by itself, so the screen is built
			// from the intent the row click recorded.
			PlazaAtActivity mentions = Robolectric.buildActivity(PlazaAtActivity.class,
					shadowOf(main).getNextStartedActivity()).setup().get();
			ListView rows = ((PullToRefreshListView) mentions.findViewById(R.id.notice_refresh_listview)).getRefreshableView();
			// the stored mentions read in the order they came, and one that comes while the list is open goes last
			SignedIn.waitFor(() -> mentions(rows).size() == 2);
			assertEquals(Arrays.asList("@you come to the plaza", "@you bring a kite"), mentions(rows));
			mention(lea, "@you stay for tea");
			SignedIn.waitFor(() -> mentions(rows).size() == 3);
			assertEquals(Arrays.asList("@you come to the plaza", "@you bring a kite", "@you stay for tea"), mentions(rows));
		}
	}

	private static void mention(OtherAccount author, String body) throws Exception {
		// The body goes into the query's body element as given, and the signed-in account's jid is
		// set as the addressee.
		author.ask("<iq id='p1' type='set'><query xmlns='jabber:iq:plaza:publish'><body>" + body + "</body><jid>"
				+ SignedIn.account().jid + "</jid><group></group></query></iq>");
	}

	/** The mention lines of the list, top to bottom. */
	private static List<String> mentions(ListView rows) {
		// Only lines starting with "@you " are kept, so names or other labels in the rows drop
		// out; "Lea Poster\n@you bring a kite\n" yields ["@you bring a kite"].
		List<String> lines = new ArrayList<>();
		for (String line : texts(rows).split("\n")) {
			if (line.startsWith("@you ")) {
				lines.add(line);
			}
		}
		return lines;
	}

	/**
	 * Recurses depth-first: a ListView contributes every adapter row built fresh through getView,
	 * a TextView contributes its text plus a newline, and another ViewGroup contributes its
	 * children in order.
	 */
	private static String texts(View view) {
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			StringBuilder sb = new StringBuilder();
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				sb.append(texts(list.getAdapter().getView(i, null, list)));
			}
			return sb.toString();
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder sb = new StringBuilder();
		// A leaf that is neither a TextView nor a ViewGroup fails the instanceof test and
		// contributes an empty string.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return sb.toString();
	}
}
