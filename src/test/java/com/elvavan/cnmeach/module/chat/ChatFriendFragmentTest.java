package com.elvavan.cnmeach.module.chat;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The Messages tab: a message another user sent through the stand-in is a conversation row. */
@RunWith(BackendRunner.class)
public class ChatFriendFragmentTest {

	/** Opens the Messages tab of the main screen and returns its conversation list. */
	public static ListView messagesTab(MainActivity main) {
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(MainActivity.TAB_MESSAGE).performClick();
		ListView[] list = new ListView[1];
		SignedIn.waitFor(() -> {
			ChatFriendFragment tab = (ChatFriendFragment) main.getSupportFragmentManager().findFragmentByTag("message");
			list[0] = tab == null || tab.getView() == null ? null : tab.getView().findViewById(R.id.chat_list);
			return list[0] != null;
		});
		return list[0];
	}

	/** The row of the list at position, as it shows. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void aMessageFromAnotherUserShowsAsAConversation() throws Exception {
		MainActivity main = SignedIn.start();
		try (OtherAccount bob = new OtherAccount(SignedIn.backend(), "Bob Tab")) {
			bob.say(SignedIn.account().jid, "tab1", "are you there?");
			ListView list = messagesTab(main);
			SignedIn.waitFor(() -> list.getAdapter().getCount() > 1);
			View row = row(list, 0);
			assertEquals("Bob Tab", ((TextView) row.findViewById(R.id.chat_list_item_nick)).getText().toString());
			assertEquals("are you there?", ((TextView) row.findViewById(R.id.chat_list_item_msg)).getText().toString());
			assertEquals("1", ((TextView) row.findViewById(R.id.chat_list_item_unread)).getText().toString());
		}
	}
}
