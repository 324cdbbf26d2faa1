/*
 * Signs in with 100 gold, lets another account message the user, opens that conversation and sends
 * a gift through the chat's gift button and the picker's popup. It then checks the gift row in the
 * chat, the gold left, and that the backend's message history carries the gift to her.
 */
package com.elvavan.cnmeach.module.gift;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.view.gift.GiftPopWindow;
import com.elvavan.cnmeach.module.account.NewPageLonin;
import com.elvavan.cnmeach.module.chat.ChatFriendFragmentTest;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Send a gift from chat: the chat's gift button opens the picker; the gift sent shows in the chat. */
@RunWith(BackendRunner.class)
public class ChatGiftTest {

	@Test
	public void aGiftSentFromTheChatIsPaidAndShowsInTheConversation() throws Exception {
		NewPageLonin login = SignedIn.logIn(SignedIn.PASSWORD);
		// Gold is set before the main screen is built, so the wallet holds 100 when the gift is
		// paid.
		SignedIn.backend().store.setProfile(SignedIn.account(), "gold", "100");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, SignedIn.follow(login)).setup().get();
		// try-with-resources closes her account when the test ends, whatever the outcome.
		try (OtherAccount her = new OtherAccount(SignedIn.backend(), "Rose Chat")) {
			her.say(SignedIn.account().jid, "g1", "hello");
			ListView conversations = ChatFriendFragmentTest.messagesTab(main);
			SignedIn.waitFor(() -> conversations.getAdapter().getCount() > 1);
			shadowOf(conversations).performItemClick(0);
			ChatMain chat = Robolectric.buildActivity(ChatMain.class, shadowOf(main).getNextStartedActivity()).setup().get();
			ListView messages = chat.findViewById(R.id.chat_main_list);

			chat.findViewById(R.id.chat_main_gift).performClick();
			GiftCategoryActivity picker = Robolectric.buildActivity(GiftCategoryActivity.class, SignedIn.follow(chat)).setup().get();
			View[] rose = new View[1];
			// A one-slot array lets the lambda hand out the view it finds; the rose must be shown,
			// not just present, before it takes a click.
			SignedIn.waitFor(() -> (rose[0] = picker.findViewById(R.id.first_gift_image)) != null && rose[0].isShown());
			rose[0].performClick();
			GiftPopWindow.button_layout.performClick();

			// Two rows: her greeting and the gift.
			SignedIn.waitFor(() -> messages.getAdapter().getCount() == 2);
			View row = messages.getAdapter().getView(1, null, messages);
			assertEquals("You gave Rose to Rose Chat", ((TextView) row.findViewById(R.id.chat_like_text)).getText().toString());
			// 100 gold less the rose's 10.
			assertEquals("90", SignedIn.account().get("gold", ""));
			// and she is told of it by the giver
			SignedIn.waitFor(() -> SignedIn.backend().store.history().stream().anyMatch(
					m -> m.contains(her.account.jid) && m.contains("<gift id='101'")));
		}
	}
}
