/*
 * Opens the system notices screen in three ways: from the Messages tab row after a group master
 * removes the signed-in user, from a gift-style intent, and from a plain intent. The first test
 * sends iq stanzas through an OtherAccount, polls the Messages fragment's list for the system row,
 * and follows the started intent into OfflineMsgActivity. texts flattens the screen's view tree,
 * list rows included, so the removal text can be searched. The other two tests build the activity
 * straight from an intent and check a title or the tab colours.
 */
package com.elvavan.cnmeach.module.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import net.calnovan.IQSender;
import net.dalrira.DateRecords;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * System notices: my master removes me from his group; the stand-in's notice is the Messages tab's
 * system row, and the notice list shows it.
 */
@RunWith(BackendRunner.class)
public class OfflineMsgActivityTest {

	@Test
	public void theNoticeOfMyRemovalFromAGroupShows() throws Exception {
		MainActivity main = SignedIn.start();
		String me = SignedIn.account().jid;
		try (OtherAccount master = new OtherAccount(SignedIn.backend(), "Master Ike")) {
			// The master first invites me, and IQSender.joinInGroup is passed the master's user
			// name, the part of his jid before '@'.
			master.ask("<iq id='g1' type='set'><query xmlns='jabber:moblove:groupchat:invite'><jid>" + me + "</jid></query></iq>");
			IQSender.joinInGroup(master.account.jid.split("@")[0]);
			// The removal stanza is sent again on each poll until the backend answers with type
			// result.
			SignedIn.waitFor(() -> "result".equals(master.ask("<iq id='g2' type='set'><query xmlns='jabber:iq:plaza:groupchat:masterquit:group'><username>"
					+ me + "</username></query></iq>").att("type")));

			((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(MainActivity.TAB_MESSAGE).performClick();
			// One-element arrays let the polling lambda hand the list and the row index back out,
			// since a lambda can only capture effectively final locals.
			ListView[] list = new ListView[1];
			int[] row = { -1 };
			SignedIn.waitFor(() -> {
				ChatFriendFragment tab = (ChatFriendFragment) main.getSupportFragmentManager().findFragmentByTag("message");
				// The fragment or its view may not exist yet after the tab click, so a null list
				// just makes this poll fail.
				list[0] = tab == null || tab.getView() == null ? null : tab.getView().findViewById(R.id.chat_list);
				for (int i = 0; list[0] != null && i < list[0].getAdapter().getCount(); i++) {
					Object item = list[0].getAdapter().getItem(i);
					// A DateRecords with create type 3 counts as the system-notice row; the loop
					// keeps the last matching index, and -1 means none is listed yet.
					if (item instanceof DateRecords && ((DateRecords) item).getCreateType() == 3) {
						row[0] = i;
					}
				}
				return row[0] >= 0;
			});
			// Clicking the row starts OfflineMsgActivity from the main activity; the shadow's
			// recorded intent is then built by hand into the activity.
			shadowOf(list[0]).performItemClick(row[0]);
			OfflineMsgActivity notices = Robolectric.buildActivity(OfflineMsgActivity.class,
					shadowOf(main).getNextStartedActivity()).setup().get();
			View content = notices.getWindow().getDecorView();
			// The removal text comes from the backend, so the decor view's texts are gathered
			// again on each poll.
			SignedIn.waitFor(() -> texts(content).contains("Master Ike removed you from the group"));
		}
	}

	/**
	 * A gift's notice opens the notices as a gift's: TalreraService.buildNotificationIntent gives
	 * msg_type 14 and CLEAR_TOP. The screen opens by that intent: on this host (Android 15) the
	 * service cannot post the notice, as nothing makes its "default" channel.
	 */
	@Test
	public void aGiftsNoticeOpensTheNoticesUnderTheGiftTitle() {
		MainActivity main = SignedIn.start();
		Intent notice = new Intent(main, OfflineMsgActivity.class).putExtra("msg_type", 14).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		OfflineMsgActivity notices = Robolectric.buildActivity(OfflineMsgActivity.class, notice).setup().get();
		assertEquals(notices.getString(R.string.n_7f0e0bb6), // the gift-accept title
				((TextView) notices.findViewById(R.id.n_7f091795)).getText().toString());
	}

	/** Opened plainly, the notices show the system list, and its tab is the highlighted one. */
	@Test
	public void theNoticesOpenWithTheSystemTabHighlighted() {
		MainActivity main = SignedIn.start();
		OfflineMsgActivity notices = Robolectric.buildActivity(OfflineMsgActivity.class,
				new Intent(main, OfflineMsgActivity.class)).setup().get();
		int picked = notices.getResources().getColor(R.color.n_7f0601fa); // the picked tab's colour
		assertEquals(picked, ((TextView) notices.findViewById(R.id.n_7f09048e)).getCurrentTextColor()); // system
		assertTrue(picked != ((TextView) notices.findViewById(R.id.n_7f09107e)).getCurrentTextColor()); // second
	}

	/**
	 * Flattens a view tree into text, one line per TextView, in depth-first order. A ListView is
	 * read through its adapter, building every row with no convertView, so rows not laid out on
	 * screen still count; a list without an adapter gives an empty string. A view that is neither
	 * a TextView nor a ViewGroup also gives an empty string.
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
			// The CharSequence is turned into its string form by the concatenation, and the
			// newline keeps neighbouring texts from running together in contains checks.
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return sb.toString();
	}
}
