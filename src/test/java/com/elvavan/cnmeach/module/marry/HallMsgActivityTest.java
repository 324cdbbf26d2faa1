package com.elvavan.cnmeach.module.marry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.ChatFriendFragmentTest;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import net.dalrira.DateRecords;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * A proposal to me comes as a hall message: the Messages tab's hall row opens the hall inbox, which shows it;
 * its button opens the proposal to answer.
 */
@RunWith(BackendRunner.class)
public class HallMsgActivityTest {

	@Test
	public void aProposalToMeShowsInTheHallInboxAndItsButtonOpensIt() throws Exception {
		MainActivity main = SignedIn.start();
		try (OtherAccount nia = new OtherAccount(SignedIn.backend(), "Nia Suitor")) {
			nia.iq("set", "jabber:moblove:marriage:request:send", "<tojid>" + SignedIn.account().jid + "</tojid>");
			ListView conversations = ChatFriendFragmentTest.messagesTab(main);
			int[] row = { -1 };
			SignedIn.waitFor(() -> {
				for (int i = 0; i < conversations.getAdapter().getCount(); i++) {
					Object item = conversations.getAdapter().getItem(i);
					if (item instanceof DateRecords && ((DateRecords) item).getCreateType() == 11) {
						row[0] = i;
					}
				}
				return row[0] >= 0;
			});
			shadowOf(conversations).performItemClick(row[0]);
			HallMsgActivity hall = Robolectric.buildActivity(HallMsgActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
			ListView messages = (ListView) ((com.elvavan.cnmeach.common.view.PullToRefreshListView) hall.findViewById(
					com.elvavan.cnmeach.R.id.listview)).getRefreshableView();
			SignedIn.waitFor(() -> messages.getAdapter().getCount() > messages.getHeaderViewsCount()
					&& NewFriendInfoTest.texts(messages.getAdapter().getView(messages.getHeaderViewsCount(), null, messages))
							.contains("Nia Suitor proposed to you"));
			while (shadowOf(hall).getNextStartedActivity() != null) {
				// the screens started before
			}
			View notice = messages.getAdapter().getView(messages.getHeaderViewsCount(), null, messages);
			((ViewGroup) notice.findViewById(com.elvavan.cnmeach.R.id.new_notice_buttons)).getChildAt(0).performClick();
			Intent[] next = new Intent[1];
			SignedIn.waitFor(() -> (next[0] = shadowOf(hall).getNextStartedActivity()) != null);
			assertEquals(ProposeActivity.class.getName(), next[0].getComponent().getClassName());
			assertEquals(nia.account.jid, next[0].getStringExtra("jid"));
		}
	}
}
