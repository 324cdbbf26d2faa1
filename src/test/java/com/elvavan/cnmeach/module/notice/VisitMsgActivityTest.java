/*
 * Has another account request the signed-in user's vcard, then finds the visit row in the Messages
 * tab and opens VisitMsgActivity from the intent its click starts. The polling loop is the same as
 * the one in OfflineMsgActivityTest except for the create type it looks for. The OtherAccount is
 * closed by try-with-resources once the visitor screen has been checked.
 */
package com.elvavan.cnmeach.module.notice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.ChatFriendFragment;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;

import net.dalrira.DateRecords;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Visitors: a user looks at my profile, the visit notice is a row of the Messages tab, and its list
 * without the visitor card shows only how many looked, as the stand-in counted them.
 */
@RunWith(BackendRunner.class)
public class VisitMsgActivityTest {

	@Test
	public void withoutTheVisitorCardOnlyTheNumberOfVisitorsShows() throws Exception {
		MainActivity main = SignedIn.start();
		try (OtherAccount hal = new OtherAccount(SignedIn.backend(), "Hal Visitor")) {
			// A get iq in the uservcard2 namespace with my jid as username is the only contact the
			// other account makes before the row is awaited.
			hal.ask("<iq id='v1' type='get'><query xmlns='jabber:iq:moblove:uservcard2'><username>" + SignedIn.account().jid
					+ "</username></query></iq>");
			((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(MainActivity.TAB_MESSAGE).performClick();
			ListView[] list = new ListView[1];
			int[] row = { -1 };
			SignedIn.waitFor(() -> {
				ChatFriendFragment tab = (ChatFriendFragment) main.getSupportFragmentManager().findFragmentByTag("message");
				list[0] = tab == null || tab.getView() == null ? null : tab.getView().findViewById(R.id.chat_list);
				for (int i = 0; list[0] != null && i < list[0].getAdapter().getCount(); i++) {
					Object item = list[0].getAdapter().getItem(i);
					// Create type 15 marks the visit row here; the last matching index is kept,
					// and -1 means it is not listed yet.
					if (item instanceof DateRecords && ((DateRecords) item).getCreateType() == 15) {
						row[0] = i;
					}
				}
				return row[0] >= 0;
			});
			// The click records the started intent on the main activity's shadow, and the visitor
			// screen is then built from that intent by hand.
			shadowOf(list[0]).performItemClick(row[0]);
			VisitMsgActivity visitors = Robolectric.buildActivity(VisitMsgActivity.class,
					shadowOf(main).getNextStartedActivity()).setup().get();
			TextView count = visitors.findViewById(R.id.tv_visit_num);
			// The count is filled only after the screen hears from the backend, so the test waits
			// for any text before comparing it exactly with the expected text that carries the
			// count 1.
			SignedIn.waitFor(() -> count.getText().length() > 0);
			assertEquals("有1个人看过你", count.getText().toString());
			// The buy-card button is visible, as the signed-in user has no visitor card.
			assertEquals(View.VISIBLE, visitors.findViewById(R.id.btn_buy_card).getVisibility());
		}
	}
}
