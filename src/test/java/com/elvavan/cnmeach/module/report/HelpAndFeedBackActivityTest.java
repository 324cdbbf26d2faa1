/*
 * Opens the help screen by its intent and clicks the row whose texts include the write-comment
 * string. On the feedback screen it submits a comment without an email, then waits for a backend
 * feedback record with the account's jid and that content.
 */
package com.elvavan.cnmeach.module.report;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Map;

/**
 * Help (nothing in the app starts it: it opens by its intent): its "write a comment" row opens the
 * feedback screen, whose words reach the stand-in.
 */
@RunWith(BackendRunner.class)
public class HelpAndFeedBackActivityTest {

	@Test
	public void theCommentRowSendsFeedback() {
		MainActivity main = SignedIn.start();
		HelpAndFeedBackActivity help = Robolectric.buildActivity(HelpAndFeedBackActivity.class,
				new Intent(main, HelpAndFeedBackActivity.class)).setup().get();
		ViewGroup rows = help.findViewById(R.id.listview);
		String comment = help.getString(R.string.write_comment);
		// Rows are matched by their visible text rather than by position, and only the first match
		// is clicked.
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (NewFriendInfoTest.texts(rows.getChildAt(i)).contains(comment)) {
				rows.getChildAt(i).performClick();
				break;
			}
		}
		Feedback feedback = Robolectric.buildActivity(Feedback.class, SignedIn.follow(help)).setup().get();
		((TextView) feedback.findViewById(R.id.feedback_comment)).setText("Where is the help video?");
		// No email is typed, so this submit must go through with the comment alone.
		feedback.findViewById(R.id.feedback_submitbtn).performClick();

		String me = SignedIn.account().jid;
		SignedIn.waitFor(() -> SignedIn.backend().store.records("feedback").stream().anyMatch((Map<String, String> f) ->
				me.equals(f.get("jid")) && "Where is the help video?".equals(f.get("content"))));
	}
}
