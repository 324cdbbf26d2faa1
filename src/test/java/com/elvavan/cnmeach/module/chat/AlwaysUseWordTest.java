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
 * Common phrases (the screen opens by its intent: nothing in the app starts it, nor did any
 * first-commit chat screen): the stand-in's phrases show, and one tapped is handed back to the chat.
 */
@RunWith(BackendRunner.class)
public class AlwaysUseWordTest {

	@Test
	public void aCommonPhraseIsHandedBack() {
		MainActivity main = SignedIn.start();
		AlwaysUseWord phrases = Robolectric.buildActivity(AlwaysUseWord.class, new Intent(main, AlwaysUseWord.class))
				.setup().get();
		ViewGroup words = phrases.findViewById(R.id.viptiplayout_tip_ll);
		SignedIn.waitFor(() -> words.getChildCount() == 3);
		AlwaysUseWordItem second = (AlwaysUseWordItem) words.getChildAt(1);
		assertEquals("What are you up to?", second.tvAlwaysUseWord.getText().toString());

		second.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(phrases).getResultCode());
		assertEquals("What are you up to?", shadowOf(phrases).getResultIntent().getStringExtra("WORD"));
	}
}
