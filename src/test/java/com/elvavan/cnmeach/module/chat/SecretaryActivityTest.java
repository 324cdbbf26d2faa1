package com.elvavan.cnmeach.module.chat;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The secretary from the Messages tab's contacts: it greets me, and answers what I write to it. */
@RunWith(BackendRunner.class)
public class SecretaryActivityTest {

	@Test
	public void theSecretaryGreetsAndAnswersWhatIWrite() throws Exception {
		MainActivity main = SignedIn.start();
		ChatFriendFragmentTest.messagesTab(main);
		ChatFriendFragment tab = (ChatFriendFragment) main.getSupportFragmentManager().findFragmentByTag("message");
		tab.getView().findViewById(R.id.chat_tab_friend).performClick();
		tab.getView().findViewById(R.id.block_secretary_entry).performClick();
		SecretaryActivity secretary = Robolectric.buildActivity(SecretaryActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		View chat = secretary.findViewById(R.id.secretary_content_layout);
		SignedIn.waitFor(() -> NewFriendInfoTest.texts(chat).contains("I am your secretary"));

		((EditText) secretary.findViewById(R.id.input_content)).setText("where is my gift?");
		secretary.findViewById(R.id.send_btn).performClick();
		SignedIn.waitFor(() -> NewFriendInfoTest.texts(chat).contains("Your message \"where is my gift?\" is received."));
	}
}
