/*
 * Opens SecretaryActivity from the contacts page, sends it two texts and checks each answer, then
 * destroys the screen and opens a new one to check that the whole conversation is shown again in
 * order. The first screen's ActivityController is kept so its lifecycle can be ended before
 * reopening. The same fragment's entry is clicked both times, and each screen is built from the
 * intent recorded on the main activity.
 */
package com.elvavan.cnmeach.module.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The secretary from the Messages tab's contacts: it greets me, and answers what I write to it. */
@RunWith(BackendRunner.class)
public class SecretaryActivityTest {

	@Test
	public void theSecretaryGreetsAndAnswersWhatIWrite() throws Exception {
		MainActivity main = SignedIn.start();
		ChatFriendFragmentTest.messagesTab(main);
		ChatFriendFragment tab = (ChatFriendFragment) main.getSupportFragmentManager().findFragmentByTag("message");
		tab.getView().findViewById(R.id.chat_tab_friend).performClick();
		// The controller, not just the activity, is kept so the first screen can later be paused,
		// stopped and destroyed.
		ActivityController<SecretaryActivity> first = openSecretary(main, tab);
		SecretaryActivity secretary = first.get();
		View chat = secretary.findViewById(R.id.secretary_content_layout);
		SignedIn.waitFor(() -> NewFriendInfoTest.texts(chat).contains("I am your secretary"));

		String[] questions = {"where is my gift?", "when does it come?"};
		// Each question waits for its answer before the next is sent, which fixes the order the
		// reopened screen must show.
		for (String question : questions) {
			((EditText) secretary.findViewById(R.id.input_content)).setText(question);
			secretary.findViewById(R.id.send_btn).performClick();
			SignedIn.waitFor(() -> NewFriendInfoTest.texts(chat).contains("Your message \"" + question + "\" is received."));
		}

		// closed with its back button, then opened again: my texts and its answers in the order they came
		secretary.findViewById(R.id.chat_titlebar_back_btn).performClick();
		// The back click alone does not run the lifecycle under Robolectric; destroying the first
		// screen makes the second one load the conversation on its own.
		first.pause().stop().destroy();
		View again = openSecretary(main, tab).get().findViewById(R.id.secretary_content_layout);
		List<String> expected = Arrays.asList("Hello " + App.myVcard.getNick() + ", I am your secretary: write to me.",
				questions[0], "Your message \"" + questions[0] + "\" is received.",
				questions[1], "Your message \"" + questions[1] + "\" is received.");
		// The first question appearing on the new screen shows the history has loaded.
		SignedIn.waitFor(() -> Arrays.asList(NewFriendInfoTest.texts(again).split("\n")).contains(questions[0]));
		// Only lines in the expected list are kept, dropping other text on the screen such as
		// titles, so the assertion checks presence and order; a line shown twice would still make
		// it fail.
		List<String> shown = new ArrayList<>();
		for (String line : NewFriendInfoTest.texts(again).split("\n")) {
			if (expected.contains(line)) {
				shown.add(line);
			}
		}
		assertEquals(expected, shown);
	}

	/** The secretary's entry of the Messages tab's contacts, and the screen it opens. */
	private static ActivityController<SecretaryActivity> openSecretary(MainActivity main, ChatFriendFragment tab) {
		// The entry click is only recorded as a started intent, so the screen is built from that
		// intent here.
		tab.getView().findViewById(R.id.block_secretary_entry).performClick();
		return Robolectric.buildActivity(SecretaryActivity.class, shadowOf(main).getNextStartedActivity()).setup();
	}
}
