package com.elvavan.cnmeach.module.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.view.AlwaysUseWordItem;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Opening lines (the screen opens by its intent: nothing in the app starts it): the stand-in's lines
 * show, "another batch" asks for the next ones, and a line tapped is handed back to the chat.
 */
@RunWith(BackendRunner.class)
public class AccostedAssistantActivityTest {

	@Test
	public void anotherBatchOfLinesAndOneHandedBack() {
		MainActivity main = SignedIn.start();
		AccostedAssistantActivity lines = Robolectric.buildActivity(AccostedAssistantActivity.class,
				new Intent(main, AccostedAssistantActivity.class)).setup().get();
		ViewGroup words = lines.findViewById(R.id.viptip_content_ll);
		SignedIn.waitFor(() -> words.getChildCount() == 3);
		assertEquals("Your profile photo made me smile", line(words, 0));

		lines.findViewById(R.id.command_button).performClick();
		SignedIn.waitFor(() -> "What was the best part of your day?".equals(line(words, 0)));
		words.getChildAt(2).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(lines).getResultCode());
		assertEquals("What book are you reading?", shadowOf(lines).getResultIntent().getStringExtra("WORD"));
	}

	private static String line(ViewGroup words, int index) {
		return ((AlwaysUseWordItem) words.getChildAt(index)).tvAlwaysUseWord.getText().toString();
	}
}
