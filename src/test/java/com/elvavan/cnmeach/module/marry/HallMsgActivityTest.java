/*
 * Exercises the hall inbox, the screen behind the Messages tab's conversation row whose create
 * type is 11. Each test has the backend deliver something addressed to me: a proposal IQ, a
 * divorce IQ, or a raw chat stanza with msgtype 34 carrying a button. hallShowing then finds the
 * hall row, builds the hall from the intent MainActivity started, and waits until the first
 * message below the list headers contains the expected text. notice returns that first message's
 * button group, and its first child is the button the tests click.
 */
package com.elvavan.cnmeach.module.marry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

import backend.MarryHandlers;
import backend.Store;
import backend.Xml;

/**
 * A proposal to me comes as a hall message: the Messages tab's hall row opens the hall inbox, which shows it;
 * its button opens the proposal to answer. A divorce asked of me comes the same way: its Agree ends the marriage.
 */
@RunWith(BackendRunner.class)
public class HallMsgActivityTest {

	@Test
	public void aProposalToMeShowsInTheHallInboxAndItsButtonOpensIt() throws Exception {
		MainActivity main = SignedIn.start();
		// try-with-resources closes the second account's connection when each test ends.
		try (OtherAccount nia = new OtherAccount(SignedIn.backend(), "Nia Suitor")) {
			// Her set IQ naming my JID is what makes the proposal notice reach my hall.
			nia.iq("set", "jabber:moblove:marriage:request:send", "<tojid>" + SignedIn.account().jid + "</tojid>");
			HallMsgActivity hall = hallShowing(main, "Nia Suitor proposed to you");
			notice(hall).getChildAt(0).performClick();
			Intent[] next = new Intent[1];
			// The one-element array lets the lambda keep the intent it dequeued.
			// getNextStartedActivity removes the intent from the queue, so a second call would
			// miss it.
			SignedIn.waitFor(() -> (next[0] = shadowOf(hall).getNextStartedActivity()) != null);
			assertEquals(ProposeActivity.class.getName(), next[0].getComponent().getClassName());
			// The proposal page must target the proposer, passed as the "jid" extra.
			assertEquals(nia.account.jid, next[0].getStringExtra("jid"));
		}
	}

	@Test
	public void myWifesDivorceRequestIsAgreedToFromItsHallMessage() throws Exception {
		MainActivity main = SignedIn.start();
		try (OtherAccount una = new OtherAccount(SignedIn.backend(), "Una Wife")) {
			// wed records the marriage directly in the backend and returns its id. The divorce IQ
			// passes that id in userjid.
			String marryId = MarryHandlers.of(SignedIn.backend()).wed(SignedIn.account().jid, una.account.jid, 40);
			una.iq("set", "jabber:moblove:marriage:divorce", "<userjid>" + marryId + "</userjid><isneedgift>false</isneedgift>");
			HallMsgActivity hall = hallShowing(main, "Una Wife asks to divorce");
			notice(hall).getChildAt(0).performClick(); // Agree
			// A lovezone query for the marriage id that answers with type "error" counts as the
			// marriage being over. The wait polls until the Agree has been processed.
			SignedIn.waitFor(() -> "error".equals(una.iq("get", "jabber:moblove:marriage:lovezone", "<userid>" + marryId + "</userid>").att("type")));
		}
	}

	/** A hall message's task-list link that names no page (app://tasklist_new) is let be: the hall stays, nothing opens. */
	@Test
	public void aTaskListLinkWithoutItsPageLeavesTheHallAsItIs() {
		// This account only supplies a sender JID for the delivered stanza.
		Store.Account him = SignedIn.backend().store.create("pw123456", null, null);
		MainActivity main = SignedIn.start();
		Xml tasks = new Xml("button").att("name", "Tasks");
		// The button's name attribute is its label, and its text is the link the hall receives on
		// click.
		tasks.text = "app://tasklist_new";
		SignedIn.backend().stream.deliver(SignedIn.account().jid, new Xml("message").att("from", him.jid)
				.att("to", SignedIn.account().jid).att("id", "t1").att("type", "chat").att("msgtype", 34)
				.leaf("body", "New tasks are out").leaf("fromnick", "Tasks").leaf("fromavatar", "").with(tasks).toString());
		HallMsgActivity hall = hallShowing(main, "New tasks are out");
		notice(hall).getChildAt(0).performClick();
		SignedIn.waitFor(() -> true); // the hall handles what the link gave
		assertNull(shadowOf(hall).getNextStartedActivity());
		assertFalse(hall.isFinishing());
	}

	/** The hall inbox, from the Messages tab's hall row, once its first notice shows text. */
	private static HallMsgActivity hallShowing(MainActivity main, String text) {
		ListView conversations = ChatFriendFragmentTest.messagesTab(main);
		// row keeps the index of the last hall row seen, with -1 meaning none yet. The scan
		// repeats on every poll because the conversation list fills asynchronously.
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
		// The item click makes MainActivity start the hall, and that started intent is what builds
		// it.
		HallMsgActivity hall = Robolectric.buildActivity(HallMsgActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView messages = messages(hall);
		// The first real message sits at index getHeaderViewsCount(), because a ListView with
		// headers counts its headers first in the adapter it returns.
		SignedIn.waitFor(() -> messages.getAdapter().getCount() > messages.getHeaderViewsCount()
				&& NewFriendInfoTest.texts(messages.getAdapter().getView(messages.getHeaderViewsCount(), null, messages)).contains(text));
		// Intents the hall started while loading are drained, so a later getNextStartedActivity
		// sees only what the notice's button starts.
		while (shadowOf(hall).getNextStartedActivity() != null) {
			// the screens started before
		}
		return hall;
	}

	private static ListView messages(HallMsgActivity hall) {
		// The list is the refreshable view inside the PullToRefreshListView, not the wrapper
		// itself.
		return (ListView) ((com.elvavan.cnmeach.common.view.PullToRefreshListView) hall.findViewById(
				com.elvavan.cnmeach.R.id.listview)).getRefreshableView();
	}

	/** The buttons of the first notice. */
	private static ViewGroup notice(HallMsgActivity hall) {
		ListView messages = messages(hall);
		// Each call inflates a fresh row through getView, so clicks reach the listeners getView
		// binds.
		View notice = messages.getAdapter().getView(messages.getHeaderViewsCount(), null, messages);
		return (ViewGroup) notice.findViewById(com.elvavan.cnmeach.R.id.new_notice_buttons);
	}
}
