/*
 * Two flows are checked. In the first, a profile is opened for an account set up in the backend, a
 * praise is sent from the screen its praise button starts, and the test waits for the toast that
 * confirms it. In the second, another account sends a praise stanza, the conversation it creates
 * is opened from the messages tab, and its first message must carry the text and the reciprocation
 * label.
 */
package com.elvavan.cnmeach.module.evaluate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.ChatFriendFragmentTest;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/**
 * Praising a user from the profile: the stand-in takes the words and the profile says so; a praise
 * another user gives shows in the conversation with her as a praise to return.
 */
@RunWith(BackendRunner.class)
public class SendPraiseActivityTest {

	@Test
	public void aPraiseIsTakenAndTheProfileSaysSo() {
		Store store = SignedIn.backend().store;
		Store.Account pia = store.create("pw123456", null, null);
		store.setProfile(pia, "nick", "Pia Praise");
		store.setProfile(pia, "sex", "female");
		NewFriendInfo profile = NewFriendInfoTest.openProfileOf("Pia Praise");
		// The praise button is only pressed once the profile has loaded this user's name.
		SignedIn.waitFor(() -> "Pia Praise".equals(((TextView) profile.findViewById(R.id.txt_host)).getText().toString()));
		profile.findViewById(R.id.n_7f0901df).performClick();
		// The praise screen is built from the intent the profile started, not launched by
		// Robolectric itself.
		SendPraiseActivity praise = Robolectric.buildActivity(SendPraiseActivity.class, SignedIn.follow(profile)).setup().get();

		((TextView) praise.findViewById(R.id.evaluate_text)).setText("Kind and funny");
		praise.findViewById(R.id.send).performClick();
		String taken = profile.getString(2131627913);
		// The toast uses a custom view, so its text is read from that view's R.id.text child.
		// getLatestToast is null before any toast, and getView can be null for a plain toast,
		// hence the guards.
		SignedIn.waitFor(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
				&& taken.equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString()));
	}

	@Test
	public void aPraiseFromAnotherUserShowsAsHerConversation() throws Exception {
		MainActivity main = SignedIn.start();
		try (OtherAccount pat = new OtherAccount(SignedIn.backend(), "Pat Praiser")) {
			// The praise is sent as an IQ set addressed to the signed-in user's jid.
			pat.iq("set", "jabber:iq:moblove:praise", "<jid>" + SignedIn.account().jid + "</jid><content>Kind and funny</content>");
			ListView list = ChatFriendFragmentTest.messagesTab(main);
			SignedIn.waitFor(() -> NewFriendInfoTest.texts(list).contains("Pat Praiser"));
			// Earlier queued starts are drained, so the next started activity after the row click
			// is the chat.
			while (shadowOf(main).getNextStartedActivity() != null) {
				// earlier starts of the main screen
			}
			shadowOf(list).performItemClick(0);
			ChatMain chat = Robolectric.buildActivity(ChatMain.class, shadowOf(main).getNextStartedActivity()).setup().get();
			ListView messages = chat.findViewById(R.id.chat_main_list);
			// Row 0 is the praise itself, the only message the conversation is expected to hold.
			String praised = NewFriendInfoTest.texts(messages.getAdapter().getView(0, null, messages));
			assertTrue(praised.contains("Kind and funny") && praised.contains(chat.getString(R.string.opion_reciprocation)));
		}
	}
}
