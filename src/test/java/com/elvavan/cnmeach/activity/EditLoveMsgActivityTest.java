/*
 * Two runs of the letter editor. In the first, a marriage is seeded so the wall opens empty. The
 * wall's right side button yields the editor intent, and the wall is paused and stopped while the
 * editor types and sends. Once the editor finishes, the wall is brought back and must list the new
 * letter. In the second, the editor is opened with a bare intent and must refuse an empty send.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import backend.MarryHandlers;

/** A love letter of an older version, written from the love wall (opened by its intent) and kept by the stand-in. */
@RunWith(BackendRunner.class)
public class EditLoveMsgActivityTest {

	@Test
	public void aLetterWrittenIsOnTheWall() throws Exception {
		SignedIn.start();
		try (OtherAccount gil = new OtherAccount(SignedIn.backend(), "Gil")) {
			MarryHandlers.of(SignedIn.backend()).wed(SignedIn.account().jid, gil.account.jid, 3);
		}
		ActivityController<LoveHomeActivity> walls = Robolectric.buildActivity(LoveHomeActivity.class,
				new Intent(App.ctx, LoveHomeActivity.class)).setup();
		LoveHomeActivity wall = walls.get();
		// The empty hint shows once the wall has loaded with no letters, so a letter found later
		// can only come from the editor.
		SignedIn.waitFor(() -> wall.findViewById(R.id.empty_hint).getVisibility() == android.view.View.VISIBLE);

		wall.findViewById(R.id.right_siderbtn).performClick();
		Intent write = Shadows.shadowOf(wall).getNextStartedActivity();
		// The wall is paused and stopped while the editor runs, as it would be when covered by it.
		walls.pause().stop();
		EditLoveMsgActivity editor = Robolectric.buildActivity(EditLoveMsgActivity.class, write).setup().get();
		((TextView) editor.findViewById(R.id.edit_text)).setText("See you at the lake");
		// The counter shows the typed length over the limit: "See you at the lake" has 19
		// characters, hence 19/1000.
		assertEquals("19/1000", ((TextView) editor.findViewById(R.id.count_text)).getText().toString());
		editor.findViewById(R.id.send_btn).performClick();
		// The editor finishes only after the send completes, so this wait stands for the backend
		// having taken the letter.
		SignedIn.waitFor(editor::isFinishing);

		// The wall goes back through restart, start and resume, as if the editor had closed. The
		// wait below expects its list to hold the new letter.
		walls.restart().start().resume();
		ListView list = wall.findViewById(R.id.listview);
		SignedIn.waitFor(() -> NewFriendInfoTest.texts(list).contains("See you at the lake"));
	}

	@Test
	public void anEmptyLetterIsNotSent() throws Exception {
		SignedIn.start();
		EditLoveMsgActivity editor = Robolectric.buildActivity(EditLoveMsgActivity.class,
				new Intent(App.ctx, EditLoveMsgActivity.class)).setup().get();
		editor.findViewById(R.id.send_btn).performClick();
		// Without a marriage or any text, neither finishing nor a loading spinner shows, so no
		// send was started.
		assertTrue(!editor.isFinishing() && !editor.isLoadingProgressShowing());
	}
}
