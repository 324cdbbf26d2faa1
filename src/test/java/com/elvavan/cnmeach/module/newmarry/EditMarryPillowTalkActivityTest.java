/*
 * Drives the pillow-talk editor through the app's screens with Robolectric against a backend. In
 * the first test, the signed-in account is wed to a second account and writes a note on the
 * picture-and-text page after moving to the voice page and back, and the note is then looked for
 * in the marriage home's list. The second test fills the editor with 300 characters and checks
 * that one more is refused. Each test reaches the editor from OurMarryHomeActivityTest.ourHome,
 * building it from the Intent SignedIn.follow yields after the home's click.
 */
package com.elvavan.cnmeach.module.newmarry;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.MarryHandlers;

/**
 * Writing pillow talk from our marriage home, on the picture-and-text tab picked back from the voice
 * tab: the stand-in keeps it and the home lists it.
 */
@RunWith(BackendRunner.class)
public class EditMarryPillowTalkActivityTest {

	@Test
	public void pillowTalkWrittenShowsInOurHome() throws Exception {
		MainActivity main = SignedIn.start();
		try (OtherAccount joy = new OtherAccount(SignedIn.backend(), "Joy Wife")) {
			// The other account is closed as soon as the marriage exists; the rest runs from the
			// signed-in side only.
			MarryHandlers.of(SignedIn.backend()).wed(SignedIn.account().jid, joy.account.jid, 1);
		}
		OurMarryHomeActivity home = OurMarryHomeActivityTest.ourHome(main);
		TextView wife = home.findViewById(2131303071);
		SignedIn.waitFor(() -> "Joy Wife".equals(wife.getText().toString()));

		home.findViewById(R.id.ll_pillow_talk).performClick();
		EditMarryPillowTalkActivity edit = Robolectric.buildActivity(EditMarryPillowTalkActivity.class, SignedIn.follow(home)).setup().get();
		ViewPager pages = edit.findViewById(R.id.viewpager);
		edit.findViewById(R.id.rl_tab_voice).performClick();
		// Waiting for page 1 first makes the return to page 0 a real change rather than the
		// pager's starting page.
		SignedIn.waitFor(() -> pages.getCurrentItem() == 1);
		edit.findViewById(R.id.rl_tab_image_text).performClick(); // back to picture and text
		SignedIn.waitFor(() -> pages.getCurrentItem() == 0);
		((EditText) edit.findViewById(R.id.send_msg_edittext)).setText("Sweet dreams, Joy");
		edit.findViewById(R.id.title_bar_right_common).performClick();

		SignedIn.waitFor(edit::isFinishing);
		RecyclerView list = home.findViewById(R.id.recyclerView);
		// A count of 2 means one note besides the list's first item; scrolling to position 1 gets
		// that row laid out before its text is searched.
		SignedIn.waitFor(() -> list.getAdapter().getItemCount() == 2);
		list.scrollToPosition(1);
		SignedIn.waitFor(() -> NewFriendInfoTest.texts(list).contains("Sweet dreams, Joy"));
	}

	@Test
	public void theCharacterTypedPastThreeHundredIsTakenBackAndTheCursorStaysAtTheEnd() throws Exception {
		MainActivity main = SignedIn.start();
		try (OtherAccount joy = new OtherAccount(SignedIn.backend(), "Joy Wife")) {
			MarryHandlers.of(SignedIn.backend()).wed(SignedIn.account().jid, joy.account.jid, 1);
		}
		OurMarryHomeActivity home = OurMarryHomeActivityTest.ourHome(main);
		home.findViewById(R.id.ll_pillow_talk).performClick();
		EditMarryPillowTalkActivity edit = Robolectric.buildActivity(EditMarryPillowTalkActivity.class, SignedIn.follow(home)).setup().get();
		EditText text = edit.findViewById(R.id.send_msg_edittext);
		StringBuilder full = new StringBuilder();
		for (int i = 0; i < 300; i++) {
			full.append('a');
		}
		text.setText(full);
		text.setSelection(300);

		// 300 'a' characters fill the editor, and inserting "b" at the cursor (300) would make
		// 301; the assertions expect the 300 'a' characters back and the cursor still at 300.
		text.getText().insert(text.getSelectionStart(), "b");

		assertEquals(full.toString(), text.getText().toString());
		assertEquals(300, text.getSelectionStart());
	}
}
