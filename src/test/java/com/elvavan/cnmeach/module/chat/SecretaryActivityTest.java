package com.elvavan.cnmeach.module.chat;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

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
		SignedIn.waitFor(() -> texts(chat).contains("I am your secretary"));

		((EditText) secretary.findViewById(R.id.input_content)).setText("where is my gift?");
		secretary.findViewById(R.id.send_btn).performClick();
		SignedIn.waitFor(() -> texts(chat).contains("Your message \"where is my gift?\" is received."));
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return sb.toString();
	}
}
