/*
 * Drives one path through the app against the backend. The user's level is set to 3 in the store,
 * and the profile page is opened so the app's card picks the level up. Another account then
 * messages in, its conversation is opened from the messages tab, and the chat's add panel launches
 * ApprenticeActivity. Its send button is tried first with blank words and then with real ones.
 * Each screen is built by hand from the intent the one before it started, so the steps must run in
 * this order.
 */
package com.elvavan.cnmeach.module.personalinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.ChatFriendFragmentTest;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.MasterHandlers;

/**
 * Taking an apprentice from a chat's "+" panel, once the stand-in has the user at level 3: words
 * are needed, and the invitation the stand-in keeps carries them.
 */
@RunWith(BackendRunner.class)
public class ApprenticeActivityTest {

	@Test
	public void aMasterInvitesTheOtherToBeHisApprentice() throws Exception {
		MainActivity main = SignedIn.start();
		String me = SignedIn.account().jid;
		// The level goes into the store first; App.myVcard only carries it after the profile page
		// refetches the card below.
		SignedIn.backend().store.setProfile(SignedIn.account(), "level", "3");
		// My own profile page asks the stand-in for my card again.
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.personal_info_layout) != null);
		// Drains every intent started so far, so SignedIn.follow(main) below returns the one the
		// personal-info tap starts rather than an older one.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// earlier starts of the main screen
		}
		main.findViewById(R.id.personal_info_layout).performClick();
		Robolectric.buildActivity(PersonalInfo.class, SignedIn.follow(main)).setup();
		// Waiting here puts level 3 into the app's card before the chat and its panel are opened.
		SignedIn.waitFor(() -> "3".equals(App.myVcard.getExperience().getLevel()));

		try (OtherAccount ivy = new OtherAccount(SignedIn.backend(), "Ivy Pupil")) {
			ivy.say(me, "master1", "teach me");
			ListView conversations = ChatFriendFragmentTest.messagesTab(main);
			// More than one row means Ivy's conversation has arrived beside the row already there;
			// the tap below takes position 0.
			SignedIn.waitFor(() -> conversations.getAdapter().getCount() > 1);
			shadowOf(conversations).performItemClick(0);
			ChatMain chat = Robolectric.buildActivity(ChatMain.class, shadowOf(main).getNextStartedActivity()).setup().get();
			chat.findViewById(R.id.chat_main_add).performClick();
			GridView panel = (GridView) ((ViewGroup) chat.findViewById(R.id.chatGiftview)).getChildAt(0);
			// Position 4 of the panel's first grid page starts ApprenticeActivity, and
			// SignedIn.follow(chat) picks up that start.
			shadowOf(panel).performItemClick(4);
			ApprenticeActivity invite = Robolectric.buildActivity(ApprenticeActivity.class, SignedIn.follow(chat)).setup().get();

			TextView words = invite.findViewById(R.id.editPersonIntro);
			// Words of only spaces count as empty, so the click shows the prompt toast and sends
			// nothing.
			words.setText("  ");
			invite.findViewById(R.id.send_Button).performClick();
			assertEquals("请输入要跟徒弟说的话", ShadowToast.getTextOfLatestToast());

			words.setText("Study the stars with me");
			invite.findViewById(R.id.send_Button).performClick();
			SignedIn.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
			// The invitation is looked up by the pupil's jid and the master's jid, so a match
			// proves the words went from this user to Ivy.
			assertEquals("Study the stars with me", MasterHandlers.of(SignedIn.backend()).invitation(ivy.account.jid, me));
		}
	}
}
