/*
 * Seeds a marriage between the signed-in account and one other account, with a single letter from
 * that account. It then opens the love wall with a plain intent. Once the backend has answered, it
 * checks the letter list, the hidden loading view, the day count and the couple title.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.MarryHandlers;

/** The love wall of an older version, opened by its intent: the couple and the love letters the stand-in keeps. */
@RunWith(BackendRunner.class)
public class LoveHomeActivityTest {

	@Test
	public void theWallListsTheLettersOfMyMarriage() throws Exception {
		SignedIn.start();
		try (OtherAccount fay = new OtherAccount(SignedIn.backend(), "Fay")) {
			// A third argument of 9 shows as day 10 below, the same one-day step as the other
			// home's 30 showing day 31.
			MarryHandlers.of(SignedIn.backend()).wed(SignedIn.account().jid, fay.account.jid, 9);
			fay.iq("set", "jabber:moblove:marriage:lovezone:dynamic:send", "<txt>Good night, dear</txt>");
		}
		LoveHomeActivity wall = Robolectric.buildActivity(LoveHomeActivity.class,
				new Intent(App.ctx, LoveHomeActivity.class)).setup().get();

		// The list is waited on twice: first until it is visible with an adapter, then until its
		// rows hold the letter text.
		SignedIn.waitFor(() -> wall.findViewById(R.id.listview).getVisibility() == android.view.View.VISIBLE
				&& ((ListView) wall.findViewById(R.id.listview)).getAdapter() != null);
		ListView list = wall.findViewById(R.id.listview);
		SignedIn.waitFor(() -> NewFriendInfoTest.texts(list).contains("Good night, dear"));
		// With the letters shown, the loading view must no longer be visible.
		assertNotEquals(View.VISIBLE, wall.findViewById(R.id.loading).getVisibility());
		assertEquals("结婚第10天", ((TextView) wall.findViewById(R.id.second_info)).getText().toString());
		// Only the title's ending with the other account's nickname is checked; its front is left
		// unchecked.
		assertTrue(((TextView) wall.findViewById(R.id.couple_name)).getText().toString().endsWith("和Fay的情书"));
	}
}
